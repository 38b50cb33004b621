/*
 * Fills a grid of provinces loaded from the local database and shows each one's name. The
 * constructor runs initData, which gets province ids from getProvenceId and loads each id as an
 * HLProvince, keeping the order of the ids. getProvenceId first uses ids stored in HLHotProvince;
 * if findAll returns null it matches a fixed list of names in HLProvince instead; and if neither
 * gives anything it returns eleven built-in ids.
 */
package com.pelvobex.cn.ui.widget.WestwardCityPicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLHotProvince;
import com.pelvobex.cn.entity.HLProvince;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class HotCityGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<HLProvince> mProvinces;
    private DbManager dbManager;
    /**
     * An empty list from findAll skips the name lookup, so an empty HLHotProvince table leads
     * straight to the built-in ids.
     */
    private int[] getProvenceId() {
        // Default ids, returned unchanged when no hot provinces are found or the query throws
        // before they are replaced.
        int[] provinceIds = new int[]{
                500000,
                510000,
                520000,
                530000,
                540000,
                610000,
                620000,
                630000,
                640000,
                650000, 450000,
        };
        // Used only when findAll returns null; each name must equal HLProvince.name exactly, names
        // with no row are dropped, and the built list is only kept in memory.
        String[] provinceStr = new String[]{
                "四川", "甘肃", "重庆", "贵州", "宁夏", "青海",
                "陕西",
                "云南",
                "西藏",
                "新疆", "广西", "台湾", "吉林", "黑龙江", "上海", "江苏", "安徽", "江西",
                "山东", "河南", "河北", "湖北", "湖南",
                "香港", "澳门", "钓鱼岛", "天津", "山西", "辽宁",
                "内蒙古"
        };
        // Replaces the manager that the constructor already set, so both point at the same
        // database config.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        List<HLHotProvince> hotProList = new ArrayList<>();
        try {
            hotProList = dbManager.findAll(HLHotProvince.class);
            if (hotProList == null) {
              hotProList = new ArrayList<>();
                for (String p : provinceStr) {
                    HLProvince pr = dbManager.selector(HLProvince.class).where("name", "=", p).findFirst();
                    HLHotProvince pro = new HLHotProvince();
                    if (pr != null) {
                        pro.setName(pr.getName());
                        pro.setProvinceId(pr.getId());
                        hotProList.add(pro);
                    }
                }
            }
            if (hotProList != null && hotProList.size() > 0) {
                // The array is resized to the list, so a null entry leaves 0 in its slot.
                provinceIds = new int[hotProList.size()];
                for (int i=0;i<hotProList.size();i++) {
                    HLHotProvince pro = hotProList.get(i);
                    if (pro != null) {
                        provinceIds[i] = pro.getProvinceId();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return provinceIds;
    }
    /**
     * All database reads run on the calling thread during construction, so the grid is complete
     * once the constructor returns.
     */
    public HotCityGridAdapter(Context context) {
        mContext = context;
        mProvinces = new ArrayList<>();
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        initData();
    }

    private void initData() {
        int[] ids = getProvenceId();
        for (int id : ids) {
            try {
               // Ids with no row or a failed query are skipped, so the grid can hold fewer
               // provinces than there are ids.
               HLProvince p = dbManager.findById(HLProvince.class, id);
               if (p != null) {
                   mProvinces.add(p);
               }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return mProvinces == null ? 0 : mProvinces.size();
    }

    @Override
    public HLProvince getItem(int position) {
        return mProvinces == null ? null : mProvinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HotCityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new HotCityViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }

        // Reads mProvinces directly, which the constructor always sets to a list, so positions up
        // to getCount minus one are valid.
        HLProvince province = mProvinces.get(position);
        holder.name.setText(province.getName());
        return convertView;
    }

    public static class HotCityViewHolder {
        TextView name;
    }
}
