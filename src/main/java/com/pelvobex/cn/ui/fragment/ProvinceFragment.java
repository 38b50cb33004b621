/*
 * Shows provinces in a grid, each cell with an image chosen by province id, its scenery count, and
 * how many destinations from the shared LineDataModel list lie in that province. Tapping a cell
 * reports its name and id to an OnProvinceSelectListener and records the province in pId, which
 * marks the selected cell. The host fills the grid with setProvinceList and calls refresh after
 * the shared list changes, so the counts are recomputed.
 */
package com.pelvobex.cn.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.ProvinceViewModel;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;

import java.util.ArrayList;
import java.util.List;

public class ProvinceFragment extends Fragment {

    private GridView gridView;
    /**
     * Rows read directly by the adapter. setProvinceList puts the caller's list reference here
     * rather than a copy.
     */
    private List<ProvinceViewModel> provinceViewModels = new ArrayList<>();
    private ProvinceAdapter adapter = new ProvinceAdapter();
    /**
     * Id of the last tapped province. -1 means no cell shows the selected mark until a province is
     * tapped.
     */
    private int pId = -1;

    private Activity activity;

    private OnProvinceSelectListener listener;

    public void setOnProvinceSelectListener(OnProvinceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The list must not be null, because the adapter calls size() on it during the next layout.
     */
    public void setProvinceList(List<ProvinceViewModel> list) {
        provinceViewModels = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts come from LineDataModel on every getView call, so a redraw is all that is needed
     * after destinations change.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_province, null);
        gridView = (GridView) view.findViewById(R.id.gv_province);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so it must be set before any tap.
                // pId is updated after the callback, and the redraw then moves the selected mark
                // to this cell.
                listener.onProvinceSelect(adapter.getItem(position).getName(), adapter.getItem(position).getId());
                pId = adapter.getItem(position).getId();
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Maps the province ids listed below to drawables. Any other id, for example 0, falls back to
     * city_scenery. Both 500000 and 500100 map to the same image.
     */
    public int getProvinceImg(int id) {
        int img = R.mipmap.city_scenery;
        switch (id) {
            case 110000://北京市
                img = R.mipmap.beijing;
                break;
            case 120000://天津
                img = R.mipmap.tianjing;
                break;
            case 130000://河北
                img = R.mipmap.hebei;
                break;
            case 140000://山西
                img = R.mipmap.shanxi;
                break;
            case 150000://内蒙古
                img = R.mipmap.neimenggu;
                break;
            case 210000://辽宁
                img = R.mipmap.liaoning;
                break;
            case 220000://吉林
                img = R.mipmap.jilin;
                break;
            case 230000://黑龙江
                img = R.mipmap.heilongjiang;
                break;
            case 310000://上海
                img = R.mipmap.shanghai;
                break;
            case 320000://江苏
                img = R.mipmap.jiangsu;
                break;
            case 330000://浙江
                img = R.mipmap.zhejiang;
                break;
            case 340000://安徽
                img = R.mipmap.anhui;
                break;
            case 350000://福建
                img = R.mipmap.fujian;
                break;
            case 360000://江西
                img = R.mipmap.jiangxi;
                break;
            case 370000://山东
                img = R.mipmap.shandong;
                break;
            case 410000://河南
                img = R.mipmap.henan;
                break;
            case 420000://湖北
                img = R.mipmap.hubei;
                break;
            case 430000://湖南
                img = R.mipmap.hunan;
                break;
            case 440000://广东
                img = R.mipmap.guangdong;
                break;
            case 450000://广西
                img = R.mipmap.province_guangxi;
                break;
            case 460000://海南
                img = R.mipmap.hainan;
                break;
            case 500000://重庆
                img = R.mipmap.province_chongqing;
                break;
            case 500100://重庆
                img = R.mipmap.province_chongqing;
                break;
            case 510000://四川
                img = R.mipmap.province_sichuan_;
                break;
            case 520000://贵州
                img = R.mipmap.province_guizhou;
                break;
            case 530000://云南
                img = R.mipmap.province_yunnan;
                break;
            case 540000://西藏
                img = R.mipmap.province_xizang;
                break;
            case 610000://陕西
                img = R.mipmap.province_shanxi;
                break;
            case 620000://甘肃
                img = R.mipmap.province_gansu;
                break;
            case 630000://青海
                img = R.mipmap.province_qinghai;
                break;
            case 640000://宁夏
                img = R.mipmap.province_ningxia;
                break;
            case 650000://新疆
                img = R.mipmap.province_xinjiang;
                break;
            case 710000://台湾
                img = R.mipmap.taiwan;
                break;
            case 810000://香港
                img = R.mipmap.xianggang;
                break;
            case 820000://澳门
                img = R.mipmap.aomen;
                break;
        }
        return img;
    }

    /**
     * 选择时的回调
     */
    public interface OnProvinceSelectListener {
        /**
         * 选中父城市时回调
         *
         * @param cityName 选中的城市名字
         */
        void onProvinceSelect(String cityName, int pId);
    }

    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinceViewModels.size();
        }

        @Override
        public ProvinceViewModel getItem(int position) {
            return provinceViewModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled cell is assumed to carry its ViewHolder in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_province_grid, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_province_name);
                viewHolder.num = (TextView) convertView.findViewById(R.id.tv_scenery_num);
                viewHolder.sNum = (TextView) convertView.findViewById(R.id.tv_s_num);
                viewHolder.ivProvince = (ImageView) convertView.findViewById(R.id.iv_province);
                viewHolder.ivProvinceSelected = (ImageView) convertView.findViewById(R.id.iv_province_selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(getItem(position).getName());
            viewHolder.num.setText(getItem(position).getSceneryNum() + "个景点");
            // Counts selected destinations whose province id equals this cell's id, skipping
            // isAuto == 1 recommend entries. For example, two sights plus one recommend entry in
            // the province give 2. The count is also written back into the row model.
            int sNum = 0;
            for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                if (destination.getProvinceId() == getItem(position).getId()) {
                    if (destination.getIsAuto() == 1) {//如果是智能推荐就不加
                        continue;
                    } else {
                        sNum++;
                    }
                }
            }
            getItem(position).setsNum(sNum);
            viewHolder.sNum.setText(sNum + "");


            ProvinceViewModel item = getItem(position);
            int id = item.getId();
            int provinceImg = getProvinceImg(id);
            viewHolder.ivProvince.setImageResource(provinceImg);
            // The mark is set explicitly in both cases because grid cells are recycled, and only
            // the cell whose id matches pId shows it.
            if (getItem(position).getId() == pId) {
                viewHolder.ivProvinceSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivProvinceSelected.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches each cell's child views in its tag so recycled cells skip the view lookups.
         */
        private class ViewHolder {
            ImageView ivProvince;
            ImageView ivProvinceSelected;
            TextView name;
            TextView num;
            TextView sNum;
        }
    }
}
