/*
 * Lays out row 0 as a header, with the location line above a three-column grid of history cities,
 * and rows 1 to n as the cities, each shifted down by one. The constructor records the row where
 * each pinyin initial begins, and getLetterPosition hands that row to a letter bar for jumping.
 * updateLocateState changes the header text and what a tap on the location line does. City taps
 * from the list, the grid and the location line all go to the single OnCityClickListener.
 */
package com.pelvobex.keyun.widget.HLCityPicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.keyun.R;
import com.pelvobex.keyun.widget.CityPicker.model.LocateState;
import com.pelvobex.keyun.widget.CityPicker.utils.PinyinUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 城市列表：第一行是定位城市和历史城市网格，其后按拼音首字母分组
 */
public class HLCityListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<HLCity> mCities;
    private List<HLCity> mHistoryCities;
    /**
     * Maps an initial to the list row, not the city index, of the first city with that initial.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private OnCityClickListener onCityClickListener;
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    private TextView mLocate;
    /**
     * 历史城市的网格，适配器为 HotCityGridAdapter
     */
    public GridView mGridView;

    public HLCityListAdapter(Context context, List<HLCity> cities, List<HLCity> historyCities) {
        mContext = context;
        mCities = cities;
        mHistoryCities = historyCities;
        inflater = LayoutInflater.from(context);
        // Example: initials A, A, B give "A" → 1 and "B" → 3, where the +1 skips the header row. A
        // group starts only where the initial differs from the previous city's, so the list must
        // already be grouped by initial; a letter that recurs later overwrites its earlier entry.
        for (int index = 0; index < mCities.size(); index++) {
            String currentLetter = PinyinUtils.getFirstLetter(mCities.get(index).getPinyin());
            String previousLetter = index >= 1 ? PinyinUtils.getFirstLetter(mCities.get(index - 1).getPinyin()) : "";
            if (!TextUtils.equals(currentLetter, previousLetter)) {
                letterIndexes.put(currentLetter, index + 1);
            }
        }
        mGridView = new GridView(context);
        mGridView.setNumColumns(3);
        mGridView.setAdapter(new HotCityGridAdapter(context, mHistoryCities));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCityClickListener != null) {
                    // The grid's own adapter supplies the tapped city, so taps follow whatever
                    // list that adapter holds.
                    onCityClickListener.onCityClick(((HotCityGridAdapter) parent.getAdapter()).getItem(position));
                }
            }
        });
    }

    /**
     * 更新定位状态
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        // The redraw rebuilds the header text through getHeadView.
        notifyDataSetChanged();
    }

    /**
     * 获取字母对应的行，"定位" "热门" 为第一行；没有该字母时返回 -1
     */
    public int getLetterPosition(String letter) {
        if (TextUtils.equals(letter, "定位") || TextUtils.equals(letter, "热门")) {
            return 0;
        }
        Integer integer = letterIndexes.get(letter);
        // The -1 leaves it to the caller to skip letters that have no cities.
        return integer == null ? -1 : integer;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // A null city list still yields the header row.
        return mCities == null ? 1 : mCities.size() + 1;
    }

    @Override
    public HLCity getItem(int position) {
        return position == 0 || mCities == null ? null : mCities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return getHeadView();
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
        final HLCity city = getItem(position);
        name.setText(city.getCityName());
        String currentLetter = PinyinUtils.getFirstLetter(city.getPinyin());
        // A city row shows its initial as a heading only when it differs from the row above; row 1
        // compares with "" and so always shows it.
        String previousLetter = position >= 2 ? PinyinUtils.getFirstLetter(getItem(position - 1).getPinyin()) : "";
        if (!TextUtils.equals(currentLetter, previousLetter)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(currentLetter);
        } else {
            letter.setVisibility(View.GONE);
        }
        // The listener sits on the name view and is rebound on each call, so a recycled row
        // reports its current city.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city);
                }
            }
        });
        return convertView;
    }

    private View getHeadView() {
        // The header is built once and then reused, because mGridView can have only one parent and
        // adding it a second time would throw.
        if (mLocate == null) {
            LinearLayout head = new LinearLayout(mContext);
            head.setOrientation(LinearLayout.VERTICAL);
            mLocate = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            mLocate.setPadding(padding, padding, padding, padding);
            mLocate.setTextColor(Color.parseColor("#23ba91"));
            mLocate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCityClickListener == null) {
                        return;
                    }
                    // While locating, a tap does nothing; after a failure it asks for a retry, and
                    // after a success it reports the matching list city, if there is one.
                    if (locateState == LocateState.FAILED) {
                        onCityClickListener.onLocateClick();
                    } else if (locateState == LocateState.SUCCESS) {
                        HLCity city = findCity(locatedCity);
                        if (city != null) {
                            onCityClickListener.onCityClick(city);
                        }
                    }
                }
            });
            head.addView(mLocate);
            head.addView(mGridView);
        }
        switch (locateState) {
            case LocateState.LOCATING:
                mLocate.setText("定位中...");
                break;
            case LocateState.SUCCESS:
                mLocate.setText("当前定位城市：" + locatedCity);
                break;
            case LocateState.FAILED:
                mLocate.setText("定位失败，点击重试");
                break;
        }
        // The header is returned through mLocate's parent, which is the LinearLayout built above.
        return (View) mLocate.getParent();
    }

    /** 定位到的城市在列表里的那一项（名称包含定位城市名） */
    private HLCity findCity(String name) {
        if (TextUtils.isEmpty(name) || mCities == null) {
            return null;
        }
        for (HLCity city : mCities) {
            // Matching goes both ways and takes the first city in list order, so a located "广州"
            // finds "广州市".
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
}
