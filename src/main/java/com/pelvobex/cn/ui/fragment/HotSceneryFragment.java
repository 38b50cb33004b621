/*
 * Shows a list of hot sceneries that the user toggles in and out of the shared destination list in
 * LineDataModel, and reports each tap to an OnHotSelectListener. The host fills the list with
 * setHotList. That call also loads each sight's holiday periods from the local xUtils database
 * into holidayTimeMap, and getView turns them into clickable holiday labels. Tapping a label asks
 * IBaseBiz for that holiday's details while a loading dialog shows, and on success shows them in a
 * SceneryHolidayDialog. onAttach must run before setHotList and before any label tap, because it
 * supplies the activity that the holiday dialog needs and creates the biz object.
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

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.entity.HLHolidayTime;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.BaseModel.FindHolidayModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.BaseBizImpl;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity;
import com.pelvobex.cn.ui.dialog.SceneryHolidayDialog;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;
import org.xutils.x;

public class HotSceneryFragment extends Fragment {

    private ListView lvHotScenery;
    /**
     * Rows read directly by the adapter. setHotList puts the caller's list reference here rather
     * than a copy, so later changes to that list appear on the next refresh.
     */
    private List<HLScenery> hotScenerys = new ArrayList<>();
    private HotSceneryAdapter adapter = new HotSceneryAdapter();
    private Activity activity;
    private OnHotSelectListener listener;
    private SceneryHolidayDialog dialog;
    /**
     * Holiday periods keyed by sight id and filled by initHoliday. Entries are only ever added or
     * overwritten and never removed, so ids from an earlier list stay in the map.
     */
    private Map<Integer, List<HLHolidayTime>> holidayTimeMap = new HashMap<>();

    public void setOnHotSelectListener(OnHotSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows, creates a new holiday dialog if the fragment is attached, and reloads
     * holidays from the database. Returns the new row count, for example 0 for an empty list. The
     * list must not be null, because initHoliday iterates over it.
     */
    public int setHotList(List<HLScenery> list) {
        hotScenerys = list;
        adapter.notifyDataSetChanged();
        if (activity != null) {
            dialog = new SceneryHolidayDialog(activity);
        }
        // Rows are first redrawn without holiday labels, then initHoliday redraws them again once
        // the map is filled.
        initHoliday();
        return hotScenerys.size();
    }

    /**
     * Redraws rows so the selection highlights, which getView reads from LineDataModel, follow
     * changes made to the destination list from outside this fragment.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_scenery, null);
        lvHotScenery = (ListView) view.findViewById(R.id.lv_hot_scenery);
        lvHotScenery.setAdapter(adapter);
        lvHotScenery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a destination from the tapped row and toggles it in the shared list. The
                // toggle works only if VoRequireDestination equality matches this new object
                // against the one added by an earlier tap on the same row.
                HLScenery scenery = adapter.getItem(position);
                VoRequireDestination destination = new VoRequireDestination();
                // The recommend row stores its province id as the sight id and is flagged isAuto =
                // 1, which ProvinceFragment leaves out of its per-province count.
                if (scenery.getSightName().equals("帮我推荐")) {
                    destination.setType(1);
                    destination.setIsAuto(1);
                    destination.setSightName(scenery.getSightName());
                    destination.setSightId(scenery.getProvinceId());
                    destination.setProvinceId(scenery.getProvinceId());
                    destination.setProvinceName(scenery.getProvinceName());
                } else {
                    // Type code: CITY gives 1, GROUP gives 3, and any other destination type gives
                    // 2.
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
                if (LineDataModel.getInstance().getVoRequireDestinations().contains(destination)) {
                    LineDataModel.getInstance().getVoRequireDestinations().remove(destination);
                } else {
                    LineDataModel.getInstance().getVoRequireDestinations().add(destination);
                }
                PelvoBexLog.d(LineDataModel.getInstance().getVoRequireDestinations().toString());
                // Redraws first so the highlight reflects the toggle before the listener receives
                // the row.
                adapter.notifyDataSetChanged();
                // setOnHotSelectListener must have been called before any row tap, because the
                // listener is called without a null check.
                listener.onHotSelect(adapter.getItem(position));
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity. It is kept for inflating rows, building dialogs
        // and starting the details screen.
        activity = (Activity) context;
        // The biz object exists only after attach, so findHoliday cannot run before then.
        baseBiz = new BaseBizImpl(context);
    }

    /**
     * Builds one holiday label. hId and date are captured so that tapping the label requests that
     * holiday and passes the date text on to the dialog.
     */
    private View getHotSceneryHoliday(String text, final int hId, final String date) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_hot_s_holiday, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_hot_s_holiday_text);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findHoliday(hId + "", date);
            }
        });
        return view;
    }

    /**
     * Runs one query per scenery for HLHolidayTime rows whose sightId matches, and a null result
     * leaves any earlier entry in place. A DbException ends the loop, keeps the entries loaded so
     * far, skips the redraw, and is only printed.
     */
    private void initHoliday() {
        try {
            for (HLScenery scenery : hotScenerys) {
                List<HLHolidayTime> hlHolidayTimeList = x.getDb(PelvoBexApplication.getDaoConfig())
                        .selector(HLHolidayTime.class)
                        .where("sightId", "=", scenery.getSightId()).findAll();
                if (hlHolidayTimeList != null) {
                    holidayTimeMap.put(scenery.getSightId(), hlHolidayTimeList);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private IBaseBiz baseBiz;

    /**
     * Shows the loading dialog and then requests the holiday by id, and both callbacks dismiss the
     * dialog. On success the model is read from obj[1]. The holiday dialog opens only if the data
     * and its holiday are present and setHotList has already created the dialog. On failure the
     * message is shown as a toast.
     */
    private void findHoliday(String id, final String date) {
        showLoadingDialog();
        baseBiz.findHoliday(id, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                FindHolidayModel model = (FindHolidayModel) obj[1];
                if (model != null && model.getData() != null
                        && model.getData().getHoliday() != null) {
                    if (dialog != null) {
                        dialog.setHoliday(model.getData().getHoliday());
                        dialog.setDateStr(date);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                PelvoBexApplication.ShowToast(message);
            }
        });
    }

    private LoadingDialog loadingDialog;

    /**
     * Creates the dialog lazily on first use with the attached activity. The isShowing check stops
     * repeated calls from showing it again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismisses the loading dialog if a holiday request is still pending when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Turns a date with exactly two dashes into its last two parts, for example "yyyy-MM-dd"
     * becomes "MM/dd". Any other shape is returned unchanged.
     */
    private String getFromDate(String date) {
        String[] strings = date.split("-");
        if (strings.length == 3) {
            return strings[1] + "/" + strings[2];
        }
        return date;
    }

    /**
     * Reads the hotScenerys field on every call, so a list swapped in by setHotList takes effect
     * at the next notify.
     */
    private class HotSceneryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotScenerys.size();
        }

        @Override
        public HLScenery getItem(int position) {
            return hotScenerys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new row when there is no view to recycle or the recycled view carries no
            // holder in its tag.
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
                holder.llHolidays = (LinearLayout) convertView.findViewById(R.id.ll_hot_scenery_holidays);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The title is the sight name plus the province name with suffixes removed. The longer
            // suffixes are stripped before the bare "自治区", because removing that first would leave
            // the longer suffixes' prefixes behind.
            holder.name.setText(getItem(position).getSightName() + " · " + getItem(position).getProvinceName()
                    .replace("省", "")
                    .replace("维吾尔自治区", "")
                    .replace("壮族自治区", "")
                    .replace("回族自治区", "")
                    .replace("回族自治区", "")
                    .replace("自治区", "")
            );

            // freeTime is treated as minutes. For example, 135 gives 2 hours 15 minutes, while 45
            // gives only the minutes part. Zero or a negative value hides the line.
            if (getItem(position).getFreeTime() > 0) {
                holder.des.setVisibility(View.VISIBLE);
                int h = getItem(position).getFreeTime() / 60;
                int m = getItem(position).getFreeTime() % 60;
                if (h > 0) {
                    holder.des.setText("游玩时长：" + h + "小时" + m + "分钟");
                } else {
                    holder.des.setText("游玩时长：" + m + "分钟");
                }
            } else {
                holder.des.setVisibility(View.GONE);
            }

            // The captured sight id is sent to SceneryDetailWebActivity as a string extra named
            // sightId.
            final int id = getItem(position).getSightId();
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, SceneryDetailWebActivity.class)
                            .putExtra("sightId", id + "")
                    );
                }
            });
            if (position == hotScenerys.size() - 1) { //最后一行
                holder.empty.setVisibility(View.VISIBLE);
            } else {
                holder.empty.setVisibility(View.GONE);
            }
            // Rows are recycled, so the highlight is reset first. Any selected destination with
            // the same sight id then marks this row.
            holder.llBG.setBackgroundResource(R.color.white);
            holder.selected.setVisibility(View.GONE);
            for (VoRequireDestination dest : LineDataModel.getInstance().getVoRequireDestinations()) {
                if (dest.getSightId() == getItem(position).getSightId()) {
                    holder.llBG.setBackgroundResource(R.color.light_yellow);
                    holder.selected.setVisibility(View.VISIBLE);
                }
            }
            // Details is made visible again for each row because the type branches below may hide
            // it.
            holder.details.setVisibility(View.VISIBLE);
            holder.name.setTextColor(getResources().getColor(R.color.black));

            holder.image.setTag(Utils.getScreenWidth(getActivity()) / 3);
            if(!TextUtils.isEmpty(getItem(position).getPicUrl())) {
                x.image().bind(holder.image, getItem(position).getPicUrl());
            }
            // CITY and BWTJ rows always hide details. BWTJ also uses its fixed image and text and
            // an orange name, even when freeTime is zero. GROUP and SIGHT fall back to the group
            // image and hide details only when there is no picture URL. Other types keep the bound
            // picture and visible details.
            if (getItem(position).getDestinationType().equals("CITY")) { //城市
                if (TextUtils.isEmpty(getItem(position).getPicUrl())) {
                    holder.image.setImageResource(R.mipmap.city_scenery);
                }else{
                    x.image().bind(holder.image,getItem(position).getPicUrl());
                }
                holder.details.setVisibility(View.GONE);
            } else if (getItem(position).getDestinationType().equals("BWTJ")) { //帮我推荐
                holder.image.setImageResource(R.mipmap.province_bangwotuijian);
                holder.details.setVisibility(View.GONE);
                holder.des.setVisibility(View.VISIBLE);
                holder.des.setText("根据您下一步选择的游玩时间跟景点偏好为您智能推荐景点");
                holder.name.setTextColor(getResources().getColor(R.color.orange));
            } else if (getItem(position).getDestinationType().equals("GROUP")) { //组合
                if (TextUtils.isEmpty(getItem(position).getPicUrl())) {
                    holder.image.setImageResource(R.mipmap.group_scenery);
                    holder.details.setVisibility(View.GONE);
                }
            } else if (getItem(position).getDestinationType().equals("SIGHT")) { //景点
                if (TextUtils.isEmpty(getItem(position).getPicUrl())) {
                    holder.image.setImageResource(R.mipmap.group_scenery);
                    holder.details.setVisibility(View.GONE);
                }
            }

            LogUtils.d("测试", "** 热门景点url = " + getItem(position).getPicUrl());
            // Old labels are cleared because recycled rows keep their children. Each period
            // becomes one label: a single month/day when start equals end, otherwise a
            // start-to-end range, followed by the holiday name.
            holder.llHolidays.removeAllViews();
            List<HLHolidayTime> hlHolidayTimeList = holidayTimeMap.get(getItem(position).getSightId());
            if (hlHolidayTimeList != null) {
                List<String> holidays = new ArrayList<>();
                for (HLHolidayTime time : hlHolidayTimeList) {
                    String h;
                    String date;
                    if (time.getStartTime().equals(time.getEndTime())) {
                        h = getFromDate(time.getStartTime()) + " " + time.getHolidayName();
                        date = getFromDate(time.getStartTime());
                    } else {
                        h = getFromDate(time.getStartTime()) + " - " + getFromDate(time.getEndTime()) + " " + time.getHolidayName();
                        date = getFromDate(time.getStartTime()) + " - " + getFromDate(time.getEndTime());
                    }
                    holidays.add(h);
                    holder.llHolidays.addView(getHotSceneryHoliday(h, time.getHolidayId(), date));
                }
            }
            return convertView;
        }

        /**
         * Caches each row's child views and is stored as the row's tag, so recycled rows skip the
         * view lookups.
         */
        private class ViewHolder {
            LinearLayout llView;
            LinearLayout llBG;
            LinearLayout llHolidays;
            TextView tvLetter;
            ImageView image;
            ImageView selected;
            TextView name;
            TextView des;
            TextView details;
            View empty;
        }
    }

    /**
     * 选择时的回调
     */
    public interface OnHotSelectListener {
        /**
         * 选中景点时回调
         *
         * @param scenery 选中的景点
         */
        void onHotSelect(HLScenery scenery);
    }
}
