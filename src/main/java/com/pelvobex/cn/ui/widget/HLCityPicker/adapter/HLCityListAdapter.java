/*
 * Adapts a city list in which row 0 is a location row and rows 1..n are the cities in list order.
 * A letter header shows on the first city of each run of cities with the same initial letter. The
 * constructor records the row where each letter's run starts, and getLetterPosition uses that map
 * so an index bar can jump to a letter. updateLocateState changes what row 0 shows and how it
 * reacts to a tap. City taps and location taps both go to one OnCityClickListener.
 */
package com.pelvobex.cn.ui.widget.HLCityPicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.ui.widget.CityPicker.model.LocateState;
import com.pelvobex.cn.ui.widget.CityPicker.utils.PinyinUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 城市列表：第一行是定位城市，其后按拼音首字母分组
 */
public class HLCityListAdapter extends BaseAdapter {
    /**
     * Row 0 uses a TextView built in code, and every other row uses the inflated city item layout.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    private Context mContext;
    private LayoutInflater inflater;
    private List<HLCity> mCities;
    /**
     * Maps a letter to the adapter row of the first city in its run. It is filled once in the
     * constructor, so later changes to the list do not update it.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private OnCityClickListener onCityClickListener;
    /**
     * The adapter starts in the locating state until updateLocateState is called.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;

    public HLCityListAdapter(Context context, List<HLCity> cities) {
        mContext = context;
        mCities = cities;
        inflater = LayoutInflater.from(context);
        for (int index = 0; index < mCities.size(); index++) {
            String currentLetter = PinyinUtils.getFirstLetter(mCities.get(index).getPinyin());
            // The first city is compared against "", so it always starts a run.
            String previousLetter = index >= 1 ? PinyinUtils.getFirstLetter(mCities.get(index - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                // The +1 skips the location row: if the first "B" city is list item 5, "B" maps to
                // row 6. If a letter appears in several separate runs, put overwrites, so the last
                // run's start is kept.
                letterIndexes.put(currentLetter, index + 1);
            }
        }
    }

    /**
     * 更新定位状态
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * 获取字母对应的行，"定位" "热门" 为第一行；没有该字母时返回 -1
     */
    public int getLetterPosition(String letter) {
        // Both of these labels scroll to the location row at the top.
        if (TextUtils.equals(letter, "定位") || TextUtils.equals(letter, "热门")) {
            return 0;
        }
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // There is always at least one row, the location row, even when the list is null.
        return mCities == null ? 1 : mCities.size() + 1;
    }

    @Override
    public HLCity getItem(int position) {
        // Row 0 and a null list both give null; every other row n maps to list item n-1.
        return position == 0 || mCities == null ? null : mCities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The ListView passes back only a recycled view of the same view type, so this cast
            // meets only a location TextView.
            TextView locate = (TextView) convertView;
            if (locate == null) {
                locate = new TextView(mContext);
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                locate.setPadding(padding, padding, padding, padding);
                locate.setTextSize(15);
                locate.setTextColor(Color.parseColor("#23ba91"));
            }
            // Any other state value leaves the text that a reused view already had.
            switch (locateState) {
                case LocateState.LOCATING:
                    locate.setText("定位中...");
                    break;
                case LocateState.SUCCESS:
                    locate.setText("当前定位城市：" + locatedCity);
                    break;
                case LocateState.FAILED:
                    locate.setText("定位失败，点击重试");
                    break;
            }
            // The handler reads locateState and locatedCity when the row is tapped. A failed state
            // asks the listener to retry locating, a success state reports the matching city, and
            // the locating state does nothing.
            locate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) {
                        return;
                    }
                    if (locateState == LocateState.FAILED) {
                        onCityClickListener.onLocateClick();
                    } else if (locateState == LocateState.SUCCESS) {
                        HLCity city = findCity(locatedCity);
                        // When no city in the list matches the located name, the tap is ignored.
                        if (city != null) {
                            onCityClickListener.onCityClick(city);
                        }
                    }
                }
            });
            return locate;
        }
        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
            holder = new CityViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        final HLCity city = getItem(position);
        holder.name.setText(city.getCityName());
        String currentLetter = PinyinUtils.getFirstLetter(city.getPinyin());
        // Row 1 is compared against "", so it always shows a header. Later rows compare with the
        // row above: if rows 3 and 4 both start with "G", row 4 hides its header.
        String previousLetter = position >= 2 ? PinyinUtils.getFirstLetter(getItem(position - 1).getPinyin()) : "";
        if (!TextUtils.equals(currentLetter, previousLetter)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(currentLetter);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        // Only the name view takes taps, so tapping the letter header does nothing.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city);
                }
            }
        });
        return convertView;
    }

    /** 定位到的城市在列表里的那一项（名称包含定位城市名） */
    private HLCity findCity(String name) {
        if (TextUtils.isEmpty(name) || mCities == null) {
            return null;
        }
        for (HLCity city : mCities) {
            // A match in either direction counts, so a located "广州" matches "广州市". With several
            // matches, the first in list order wins.
            if (!TextUtils.isEmpty(city.getCityName()) && (city.getCityName().contains(name) || name.contains(city.getCityName()))) {
                return city;
            }
        }
        return null;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCityClickListener {
        void onCityClick(HLCity city);

        void onLocateClick();
    }

    public static class CityViewHolder {
        TextView letter, name;
    }
}
