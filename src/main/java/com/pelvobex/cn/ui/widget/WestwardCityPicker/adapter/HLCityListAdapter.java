/*
 * Feeds a ListView for picking a city: the first three rows are a location row, a history-city
 * grid and a hot-city grid, and every later row is one city name. The constructor puts three
 * placeholder cities at the front of the given list so that each row position equals a list index.
 * It then records where each pinyin first-letter group starts, which getLetterPosition uses to
 * jump from an index letter to a row. getView builds each row by its type, and the grids, the city
 * rows and the location row all report taps through the one OnCityClickListener. The location row
 * reads the picker activity's AMap location and matches its city name against the local database.
 */
package com.pelvobex.cn.ui.widget.WestwardCityPicker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.ui.widget.CityPicker.utils.PinyinUtils;
import com.pelvobex.cn.ui.widget.CityPicker.view.WrapHeightGridView;
import com.pelvobex.cn.ui.widget.WestwardCityPicker.WestwardCityPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 汇旅城市列表，定位、历史、热门、其他城市
 */

public class HLCityListAdapter extends BaseAdapter {
    /**
     * Kept as an Activity so that initLocation can read the location held by
     * WestwardCityPickerActivity.
     */
    private Activity mContext;
    /**
     * mCities is the caller's own list, changed in place, with placeholders at indices 0 to 2, so
     * row position and list index are the same.
     */
    private List<HLCity> mCities, mHotCities, mHistoryCities;
    /**
     * Maps a first letter to the index of the first row in its group; the three placeholders share
     * pinyin "0", so only index 0 is stored for their letter.
     */
    private HashMap<String, Integer> letterIndexes;
    /**
     * Has the same length as the list and holds a letter only at indices that start a new group;
     * every other slot is null.
     */
    private String[] sections;
    private LayoutInflater inflater;
    private OnCityClickListener onCityClickListener;
    private DbManager dbManager;
    /**
     * Must match the four values getItemViewType returns, 0 to 3.
     */
    private static final int VIEW_TYPE_COUNT = 4;
    private HLCity locatedCity = new HLCity();

    public HLCityListAdapter(Activity context, List<HLCity> list, List<HLCity> hotCities, List<HLCity> historyCities) {
        mContext = context;
        mHotCities = hotCities;
        this.mHistoryCities = historyCities;
        mCities = list;
        inflater = LayoutInflater.from(context);
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        if (list == null) {
            list = new ArrayList<HLCity>();
        }
        // Placeholder names match the labels that getLetterPosition checks, and their rows are
        // drawn by view types 0 to 2, so their fields are never shown.
        HLCity loc = new HLCity();
        loc.setCityId(0);
        loc.setCityName("定位");
        loc.setPinyin("0");
        HLCity his = new HLCity();
        his.setCityId(1);
        his.setCityName("历史");
        his.setPinyin("0");
        HLCity pro = new HLCity();
        pro.setCityId(2);
        pro.setCityName("热门");
        pro.setPinyin("0");
        // These inserts change the caller's list, so that list must be mutable, and passing one
        // that already holds placeholders would add them again.
        list.add(0, loc);
        list.add(1, his);
        list.add(2, pro);
        int size = list.size();
        letterIndexes = new HashMap<String, Integer>();
        sections = new String[size];
        // Example: if rows 3 to 5 have pinyin first letters X, X and Y, the loop stores X→3 and
        // Y→5, and rows 4 is skipped because it repeats the letter above.
        for (int index = 0; index < size; index++) {
            //当前汉语拼音首字母
            String currentLetter = PinyinUtils.getFirstLetter(list.get(index).getPinyin());
            //上个汉语拼音首字母，如果不存在为""
            String previousLetter = index >= 1 ? PinyinUtils.getFirstLetter(list.get(index - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index);
                sections[index] = currentLetter;
            }
        }
    }

    /**
     * 获取指定字母的位置
     */
    public int getLetterPosition(String letter) {
        // The three labels are not letters and map to the fixed top rows; any other string is
        // looked up in letterIndexes, and -1 means no row starts with it.
        if (TextUtils.equals(letter, "定位")) {
            return 0;
        } else if (TextUtils.equals(letter, "历史")) {
            return 1;
        } else if (TextUtils.equals(letter, "热门")) {
            return 2;
        } else {
            Integer integer = letterIndexes.get(letter);
            return integer == null ? -1 : integer;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 to 2 each get their own type, and every city row shares type 3, so only city rows
        // are recycled for one another.
        return position >= 3 ? 3 : position;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public HLCity getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 0 to 2 inflate a new view on every call and ignore convertView, so their grids,
        // listeners and location check are rebuilt each time they scroll into view.
        int layoutType = getItemViewType(position);
        switch (layoutType) {
            case 0:
                convertView = inflater.inflate(R.layout.view_hotel_location, parent, false);
                initLocation(convertView);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.view_hotel_history_city, parent, false);
                // With no history cities only the title is hidden, and the grid gets no adapter.
                if (mHistoryCities == null || mHistoryCities.isEmpty()) {

                    convertView.findViewById(R.id.iv_tvHistoryTitle).setVisibility(View.GONE);
                } else {
                    convertView.findViewById(R.id.iv_tvHistoryTitle).setVisibility(View.VISIBLE);
                    WrapHeightGridView gvHistoryCity = (WrapHeightGridView) convertView.findViewById(R.id.gv_history_city);
                    // The grid adapter wraps the same history list, so a tapped grid position maps
                    // straight to the HLCity that is passed to the listener.
                    final HotelCityGridAdapter historyAdapter = new HotelCityGridAdapter(mContext, mHistoryCities);
                    gvHistoryCity.setAdapter(historyAdapter);
                    gvHistoryCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (onCityClickListener != null) {
                                HLCity city = historyAdapter.getItem(position);
                                onCityClickListener.onCityClick(city);
                            }
                        }
                    });
                }
                break;
            case 2:
                convertView = inflater.inflate(R.layout.view_hotel_hot_city, parent, false);
                WrapHeightGridView gvHotCity = (WrapHeightGridView) convertView.findViewById(R.id.gv_hot_city);
                // Works like the history grid but has no empty check, so mHotCities is handed to
                // the grid adapter as it is.
                final HotelCityGridAdapter hotAdapter = new HotelCityGridAdapter(mContext, mHotCities);
                gvHotCity.setAdapter(hotAdapter);
                gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            HLCity city = hotAdapter.getItem(position);
                            onCityClickListener.onCityClick(city);
                        }
                    }
                });
                break;
            case 3:
            default:
                // The holder keeps the two TextViews on the view's tag, so a recycled type-3 view
                // skips findViewById.
                final CityViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
                    holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                // Type 3 starts at position 3, so a previous row always exists; at position 3 that
                // row is the hot-city placeholder with pinyin "0".
                if (position >= 1) {
                    final HLCity city = mCities.get(position);
                    holder.name.setText(city.getCityName());
                    // Compared with the static HotelMainActivity.currentCityId, so the currently
                    // chosen city is shown green and all others grey.
                    if (city.getCityId() != HotelMainActivity.currentCityId) {
                        holder.name.setTextColor(Color.parseColor("#5c5c5c"));
                    } else {
                        holder.name.setTextColor(Color.parseColor("#23ba91"));
                    }

                    //当前汉语拼音首字母
                    String currentLetter = PinyinUtils.getFirstLetter(mCities.get(position).getPinyin());
                    //上个汉语拼音首字母，如果不存在为""
                    String previousLetter = position >= 1 ? PinyinUtils.getFirstLetter(mCities.get(position - 1).getPinyin()) : "";
                    // Shows the letter header only on the first row of a group, so with X, X, Y at
                    // rows 3 to 5 the headers appear on rows 3 and 5. GONE is set explicitly
                    // because a recycled view keeps its last visibility.
                    if (!TextUtils.equals(currentLetter, previousLetter)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentLetter);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }
                    // The listener is replaced on every bind, so a recycled view reports the city
                    // it shows now and not the one it showed before.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCityClickListener != null) {
                                onCityClickListener.onCityClick(city);
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    /**
     * Can be set after rows are built, because every click handler reads this field at tap time.
     */
    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }


    public interface OnCityClickListener {
        void onCityClick(HLCity city);
    }

    public static class CityViewHolder {
        TextView letter, name;
    }

    /**
     * 初始化定位信息
     */
    private void initLocation(final View view) {
        // Puts the location row into one of four states: matched city, located city missing from
        // the database, empty city name with retry, or no location at all.
        final TextView tv_location_city = (TextView) view.findViewById(R.id.tv_location_city);
        final TextView tv_not_in_db_city = (TextView) view.findViewById(R.id.tv_not_in_db_city);
        final TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        final TextView tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        // Retry runs this method again on the same view and reads the activity's location again,
        // so the result only changes once that location has changed.
        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HLCityListAdapter.this.initLocation(view);
            }
        });

        // Fetches the database again if the field is null, so the query below always has a
        // manager.
        if (dbManager == null) {
            dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        }
        AMapLocation mLocation = null;
        // A location is only read when the adapter is hosted by WestwardCityPickerActivity; any
        // other activity is handled as if no location exists.
        if (mContext instanceof WestwardCityPickerActivity) {
            mLocation = ((WestwardCityPickerActivity) mContext).mLocation;
        }
        if (mLocation != null) {
            final String aMapCityName = mLocation.getCity();
            if (!TextUtils.isEmpty(aMapCityName)) {
                try {
                    // LIKE with % on both sides matches any stored name that contains the AMap
                    // city name; when several rows match, only the first one returned is used.
                    final HLCity locatedCity = dbManager.selector(HLCity.class).where("cityName", "LIKE", "%" + aMapCityName + "%").findFirst();
                    if (locatedCity != null) {
                        //搜索到的城市在数据库中有数据
                        tv_location_city.setVisibility(View.VISIBLE);
                        tv_not_in_db_city.setVisibility(View.GONE);
                        tv_retry.setVisibility(View.GONE);
                        tv_hint.setVisibility(View.GONE);

                        tv_location_city.setText(locatedCity.getCityName());
                        // Uses the same current-city test as the list rows: a green border and
                        // text for the current city, grey otherwise.
                        tv_location_city.setBackgroundResource(locatedCity.getCityId() == HotelMainActivity.currentCityId
                                ? R.drawable.green_shape_5_corners_white_solid : R.drawable.gray_shape_5_corners_white_solid);
                        tv_location_city.setTextColor(locatedCity.getCityId() == HotelMainActivity.currentCityId
                                ? Color.parseColor("#23ba91") : Color.parseColor("#666666"));
                        tv_location_city.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onCityClickListener != null) {
                                    onCityClickListener.onCityClick(locatedCity);
                                }
                            }
                        });
                    } else {
                        //数据库中无数据
                        tv_location_city.setVisibility(View.GONE);
                        tv_not_in_db_city.setVisibility(View.VISIBLE);
                        tv_retry.setVisibility(View.GONE);
                        tv_hint.setVisibility(View.VISIBLE);

                        // The raw AMap name is shown as plain text with no click listener, because
                        // there is no HLCity to pass on.
                        tv_not_in_db_city.setText(aMapCityName);
                        tv_hint.setText("很抱歉，我们还没有" + aMapCityName + "的酒店信息");
                    }
                } catch (Exception e) {
                    // On a database error the stack trace is only printed, and the row keeps the
                    // visibility it was inflated with.
                    e.printStackTrace();
                }
            } else {
                //网络错误，定位结果为空
                tv_location_city.setVisibility(View.GONE);
                tv_not_in_db_city.setVisibility(View.GONE);
                tv_retry.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.VISIBLE);

                tv_hint.setText("似乎断开了网络连接，请检查网络");
            }
        } else {
            //mLocation 为空，未开启定位权限
            tv_location_city.setVisibility(View.GONE);
            tv_not_in_db_city.setVisibility(View.GONE);
            tv_retry.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);

            tv_hint.setText("请开启定位权限");
        }
    }
}
