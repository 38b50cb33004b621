/*
 * Shows a scrollable list of scenic destinations, lets the user toggle each one in or out of a
 * shared selection, and jumps to letter sections from a side index bar. A caller passes in the
 * list through setSceneryList, which also records where each first-letter run begins. The adapter
 * draws rows from that same list, and the side bar looks up positions in the recorded map.
 * Clicking a row builds a VoRequireDestination, adds or removes it in the list held by the
 * LineDataModel singleton, redraws the rows so highlighting follows that list, and then calls the
 * select listener.
 */
package com.pelvobex.cn.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity;
import com.pelvobex.keyun.widget.CityPicker.utils.PinyinUtils;
import com.pelvobex.cn.ui.widget.ScenerySideLetterBar;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class AllSceneryFragment extends Fragment {
    private Activity activity;
    /**
     * Backing data for the adapter; setSceneryList replaces it with the caller's list by
     * reference.
     */
    private List<HLScenery> scenerys = new ArrayList<>();

    private ListView lvScenery;

    /**
     * Maps a first letter to the list position where its run of items starts; rebuilt on each
     * setSceneryList call and read by the side letter bar through getLetterPosition.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();

    private SceneryAdapter adapter = new SceneryAdapter();

    private ScenerySideLetterBar mLetterBar;

    /**
     * Set this before rows can be clicked, because onItemClick calls it directly after every
     * toggle.
     */
    private OnScenerySelectListener listener;

    public void setOnScenerySelectListener(OnScenerySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Installs a new list, rebuilds letterIndexes and redraws, returning the item count. For
     * pinyin first letters A, A, B the map becomes {A:0, B:2}: item 0 differs from the empty
     * previous letter, item 1 matches its predecessor and is skipped, and item 2 starts a new run.
     * If a letter's run appears again later, put overwrites it, so the map keeps the last run's
     * start.
     */
    public int setSceneryList(List<HLScenery> list) {
        this.scenerys = list;
        int size = scenerys.size();
        letterIndexes.clear();
        for (int i = 0; i < size; i++) {
            String firstLetter = PinyinUtils.getFirstLetter(scenerys.get(i).getPinyin());
            String lastLetter = "";
            if (i >= 1) {
                lastLetter = PinyinUtils.getFirstLetter(scenerys.get(i - 1).getPinyin());
            }
            // Items whose first letter comes back as a double-quote character get no index entry.
            if (!TextUtils.equals(firstLetter, "\"")) {
                if (!TextUtils.equals(firstLetter, lastLetter)) {
                    letterIndexes.put(firstLetter, i);

                }
            }
        }
        // Needed so the ListView redraws from the new list.
        adapter.notifyDataSetChanged();
        return size;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for row inflation and for the detail-page Intent; the cast assumes the host context
        // is an Activity.
        activity = (Activity) context;
    }

    /**
     * Redraws rows, for example after the shared selection in LineDataModel changes elsewhere.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_scenery, null);

        lvScenery = (ListView) view.findViewById(R.id.lv_all_scenery);
        lvScenery.setAdapter(adapter);
        TextView tvOverlay = (TextView) view.findViewById(R.id.tv_letter_overlay);
        mLetterBar = (ScenerySideLetterBar) view.findViewById(R.id.scenerySideLetterBar);
        mLetterBar.setOverlay(tvOverlay);
        // Scrolls the list to the first item of the touched letter; getLetterPosition gives -1
        // when the letter has no entry.
        mLetterBar.setOnLetterChangedListener(new ScenerySideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = adapter.getLetterPosition(letter);
                PelvoBexLog.d(position + "");
                lvScenery.setSelection(position);
            }
        });
        lvScenery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HLScenery scenery = adapter.getItem(position);
                VoRequireDestination destination = new VoRequireDestination();
                // The "帮我推荐" entry is stored as type 1 with isAuto 1, using the province id as
                // both sight id and province id and leaving the city fields unset.
                if (scenery.getSightName().equals("帮我推荐")) {
                    destination.setType(1);
                    destination.setIsAuto(1);
                    destination.setSightName(scenery.getSightName());
                    destination.setSightId(scenery.getProvinceId());
                    destination.setProvinceId(scenery.getProvinceId());
                    destination.setProvinceName(scenery.getProvinceName());
                } else {
                    // Other entries map destination type CITY to 1, GROUP to 3 and anything else
                    // to 2, and copy province, city and sight fields from the item.
                    if (scenery.getDestinationType().equals("CITY")) {
                        destination.setType(1);
                    } else if (scenery.getDestinationType().equals("GROUP")) {
                        destination.setType(3);
                    } else {
                        destination.setType(2);
                    }
                    destination.setProvinceId(scenery.getProvinceId());
                    destination.setProvinceName(scenery.getProvinceName());
                    destination.setCityId(scenery.getCityId());
                    destination.setCityName(scenery.getCityName());

                    destination.setSightId(scenery.getSightId());
                    destination.setSightName(scenery.getSightName());
                    destination.setProvinceId(scenery.getProvinceId());
                    destination.setProvinceName(scenery.getProvinceName());
                }


                // Toggles the selection; because a fresh object is built on each click, whether
                // contains finds it depends on VoRequireDestination's equality.
                if (LineDataModel.getInstance().getVoRequireDestinations().contains(destination)) {
                    // 如果选中那么移除该destination, 取消选中
                    LineDataModel.getInstance().getVoRequireDestinations().remove(destination);
                } else { // 否则添加到destinations中。
                    LineDataModel.getInstance().getVoRequireDestinations().add(destination);
                }
                PelvoBexLog.d(LineDataModel.getInstance().getVoRequireDestinations().toString());
                // Redraws so each row's highlight, which getView reads from the same shared list,
                // reflects the toggle before the listener runs.
                adapter.notifyDataSetChanged();

                listener.onSelect(adapter.getItem(position));
            }
        });
        return view;
    }

    /**
     * Notified with the clicked item after its selection has been toggled.
     */
    public interface OnScenerySelectListener {
        void onSelect(HLScenery scenery);
    }

    /**
     * Reads the outer scenerys list and letterIndexes directly, so it shows whatever
     * setSceneryList last installed.
     */
    private class SceneryAdapter extends BaseAdapter {


        public SceneryAdapter() {
        }

        @Override
        public int getCount() {
            return scenerys.size();
        }

        @Override
        public HLScenery getItem(int position) {
            return scenerys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the start position recorded for a letter, or -1 when none was recorded.
         */
        public int getLetterPosition(String letter) {
            Integer integer = letterIndexes.get(letter);
            return integer == null ? -1 : integer;
        }

        /**
         * Fills one row with the name and shortened province, play time, letter header, last-row
         * spacer, selection highlight and an image chosen by destination type. Row views are
         * reused through the ViewHolder stored in the tag. The highlight, header, spacer, details
         * button and name colour are set on every call, so recycled rows don't keep a previous
         * item's state for those.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view without a holder tag is treated like a new one and inflated fresh.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_scenery_list, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_scenery_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_scenery_name);
                holder.des = (TextView) convertView.findViewById(R.id.tv_scenery_des);
                holder.details = (TextView) convertView.findViewById(R.id.tv_scenery_details);
                holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.llView = (LinearLayout) convertView.findViewById(R.id.ll_scenery_view);
                holder.llBG = (LinearLayout) convertView.findViewById(R.id.ll_scenery_bg);
                holder.selected = (ImageView) convertView.findViewById(R.id.iv_scenery_image_selected);
                holder.empty = convertView.findViewById(R.id.empty_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            String city = "";

            // Strips province suffixes for display; for example, "广西壮族自治区" becomes "广西" and "河南省"
            // becomes "河南".
            city = getItem(position).getProvinceName().replace("省", "").replace("维吾尔自治区", "")
                    .replace("壮族自治区", "").replace("回族自治区", "").replace("回族自治区", "").replace("自治区", "");

            holder.name.setText(getItem(position).getSightName() + " · " + city);
            if (getItem(position).getFreeTime() > 0) {
                holder.des.setVisibility(View.VISIBLE);
                // The free time is split as minutes. For example, 90 gives hour 1 and min 30,
                // shown as "游玩时长：1小时30分钟", while 120 shows "游玩时长：2小时" because a zero part is left
                // out.
                int hour = getItem(position).getFreeTime() / 60;
                int min = getItem(position).getFreeTime() % 60;
                String text = "游玩时长：";
                if (hour > 0) {
                    text += hour + "小时";
                }
                if (min > 0) {
                    text += min + "分钟";
                }
                holder.des.setText(text);
            } else {
                holder.des.setVisibility(View.GONE);
            }

            // Captured as final so the click listener opens the detail page for this row's sight
            // id, passed as the string extra "sightId".
            final int id = getItem(position).getSightId();
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, SceneryDetailWebActivity.class).putExtra("sightId", id + ""));
                }
            });
            // A letter header appears only on the first row of a run whose letter differs from the
            // previous row's. It stays hidden at position 0, and also for "定位", an empty letter,
            // or a letter starting with a digit.
            if (position >= 1) {
                String firstLetter = PinyinUtils.getFirstLetter(getItem(position).getPinyin());
                String lastLetter = "";
                if (position >= 1) {
                    lastLetter = PinyinUtils.getFirstLetter(getItem(position - 1).getPinyin());
                }
                if (!TextUtils.equals(firstLetter, lastLetter)) {
                    if (TextUtils.equals(firstLetter, "定位")) {
                        holder.tvLetter.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(firstLetter)) {
                        holder.tvLetter.setVisibility(View.GONE);
                    } else if (Character.isDigit(firstLetter.charAt(0))) {
                        holder.tvLetter.setVisibility(View.GONE);
                    } else {
                        holder.tvLetter.setVisibility(View.VISIBLE);
                        holder.tvLetter.setText(firstLetter);
                    }

                } else {
                    holder.tvLetter.setVisibility(View.GONE);
                }
            } else {
                holder.tvLetter.setVisibility(View.GONE);
            }

            // Only the last row shows the spacer view.
            if (position == scenerys.size() - 1) {
                holder.empty.setVisibility(View.VISIBLE);
            } else {
                holder.empty.setVisibility(View.GONE);
            }

            // Resets the row to unselected, then highlights it if any selected destination has
            // this item's sight id; matching here is by sight id alone, not by the full
            // destination.
            holder.llBG.setBackgroundResource(R.color.white);
            holder.selected.setVisibility(View.GONE);

            for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                if (destination.getSightId() == getItem(position).getSightId()) {
                    holder.llBG.setBackgroundResource(R.color.light_yellow);
                    holder.selected.setVisibility(View.VISIBLE);
                }
            }
            holder.details.setVisibility(View.VISIBLE);
            holder.name.setTextColor(getResources().getColor(R.color.black));
            // Stores a third of the screen width on the image view's tag before any image is
            // bound.
            holder.image.setTag(Utils.getScreenWidth(getActivity()) / 3);
            if (!TextUtils.isEmpty(getItem(position).getPicUrl())) {
                x.image().bind(holder.image, getItem(position).getPicUrl());
            }
            // CITY and BWTJ rows hide the details button. CITY falls back to a city image when
            // there is no URL, while BWTJ always uses a fixed image, a fixed description and
            // orange name text, overriding the play-time text set above. GROUP and SIGHT rows use
            // the group image and hide details only when there is no URL.
            if (getItem(position).getDestinationType().equals("CITY")) {
                if (TextUtils.isEmpty(getItem(position).getPicUrl())) {
                    holder.image.setImageResource(R.mipmap.city_scenery);
                } else {
                    x.image().bind(holder.image, getItem(position).getPicUrl());
                }
                holder.details.setVisibility(View.GONE);
            } else if (getItem(position).getDestinationType().equals("BWTJ")) {
                holder.image.setImageResource(R.mipmap.province_bangwotuijian);
                holder.details.setVisibility(View.GONE);
                holder.des.setVisibility(View.VISIBLE);
                holder.des.setText("根据您下一步选择的游玩时间跟景点偏好为您智能推荐景点");
                holder.name.setTextColor(getResources().getColor(R.color.orange));
            } else if (getItem(position).getDestinationType().equals("GROUP")) {
                if (TextUtils.isEmpty(getItem(position).getPicUrl())) {
                    holder.image.setImageResource(R.mipmap.group_scenery);
                    holder.details.setVisibility(View.GONE);
                }
            } else if (getItem(position).getDestinationType().equals("SIGHT")) {
                if (TextUtils.isEmpty(getItem(position).getPicUrl())) {
                    holder.image.setImageResource(R.mipmap.group_scenery);
                    holder.details.setVisibility(View.GONE);
                }
            }
            LogUtils.d("测试", "** 全部景点url = " + getItem(position).getPicUrl());
            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView image;
            TextView name;
            TextView des;
            TextView details;
            ImageView selected;
            TextView tvLetter;
            LinearLayout llView;
            LinearLayout llBG;
            View empty;
        }
    }
}
