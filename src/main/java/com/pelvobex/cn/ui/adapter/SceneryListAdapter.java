/*
 * Backs a list of scenic spots for one province at a time, read from a map of province id to spot
 * list that the caller supplies. When isDisLike is false, rows start with a hot block that
 * initHotScenery builds from fixed database ids, followed by the province's regular spots.
 * setProvinceId picks the province, rebuilds the first-letter jump table and refreshes the view.
 * onSelect toggles a row in whichever selection store the constructor set up: seleteMap keyed by
 * sight id, or the caller's destinations list, changed in place. getView reads the same store to
 * tick each row's check box, and addSelect preloads it.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.HLProvince;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.keyun.widget.CityPicker.utils.PinyinUtils;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * In the non-isDisLike mode, position p below the hot count n maps to hot[p] and any later
 * position to regular[p - n]. getCount, getItem, setProvinceId and getView all apply this same
 * offset, so changing a hot block's size moves every letter index.
 */
public class SceneryListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Key into sceneryListMap and hotSceneryListMap. It starts at 0, so setProvinceId must be
     * called with a key present in those maps before the list asks for rows.
     */
    private int provinceId = 0;
    private List<VoRequireDestination> destinations;
    private Map<Integer, List<HLScenery>> sceneryListMap;//每个省对应的景点列表数据
    /**
     * Scratch list that getSeleteSceneryList refills; every call returns this same instance.
     */
    private List<HLScenery> SeleteScenery = new ArrayList<>();
    /**
     * Null in the four-argument constructor, so only the two-argument form records picks here.
     * Keys are sight ids, so two spots with the same sight id count as one pick.
     */
    private Map<Integer, HLScenery> seleteMap;//已经选择了的景点集合
    /**
     * Maps a first letter to the position of the first row with that letter, hot-block offset
     * included. setProvinceId rebuilds it and getLetterPosition reads it.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<String, Integer>();
    /**
     * Hot rows per province id, filled by initHotScenery. It stays empty when isDisLike is true
     * because the constructor skips that call.
     */
    private HashMap<Integer, List<HLScenery>> hotSceneryListMap = new HashMap<>();
    private DbManager dbManager;
    /**
     * When true there is no hot block: positions map straight onto the regular list and headers
     * come from letters alone. Only the four-argument constructor can set it.
     */
    private boolean isDisLike;

    /**
     * Selection mode backed by seleteMap, with destinations null. isDisLike stays false, so all
     * hot lists are built here by database reads during construction.
     */
    public SceneryListAdapter(Context context, Map<Integer, List<HLScenery>> list) {
        this.mContext = context;
        this.sceneryListMap = list;
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        seleteMap = new HashMap<Integer, HLScenery>();
        destinations = null;
        initHotScenery();
    }

    /**
     * Selection mode backed by the given destinations list, which onSelect and addSelect edit in
     * place so the caller sees every change. seleteMap is null here, and hot lists are built only
     * when isDislike is false.
     */
    public SceneryListAdapter(Context context, Map<Integer, List<HLScenery>> list, List<VoRequireDestination> destinations, boolean isDislike) {
        this.sceneryListMap = list;
        this.mContext = context;
        this.destinations = destinations;
        this.isDisLike = isDislike;
        seleteMap = null;
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        if (!isDislike) {
            initHotScenery();
        }


    }


    /**
     * Switches the shown province and rebuilds letterIndexes by walking its regular list,
     * recording each index where the first letter differs from the entry before. Example: letters
     * A, A, B with a seven-row hot block store A→7 and B→9; with isDisLike true they store A→0 and
     * B→2. The province must be a key of sceneryListMap.
     */
    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
        letterIndexes.clear();
        for (int i = 0, length = sceneryListMap.get(provinceId).size(); i < length; i++) {
            // The first entry is compared against an empty string, so it opens a group unless its
            // own letter is empty too.
            String letter = i == 0 ? "" : PinyinUtils.getFirstLetter(sceneryListMap.get(provinceId).get(i - 1).getPinyin());
            String currentLetter = PinyinUtils.getFirstLetter(sceneryListMap.get(provinceId).get(i).getPinyin());
            if (!TextUtils.equals(letter, currentLetter)) {
                if (isDisLike) {
                    letterIndexes.put(currentLetter, i);
                } else {
                    // Hot entries sit at the top of the list, so every letter index is shifted by
                    // their count. This needs a hot list for provinceId, and the constructors
                    // build those lists whenever isDisLike is false.
                    letterIndexes.put(currentLetter, i + hotSceneryListMap.get(provinceId).size());
                }

            }
        }
        // Rows must be redrawn because getCount and getItem now read another province.
        notifyDataSetChanged();
    }

    /**
     * Builds one hot list for each fixed province id below. Each list starts with a synthetic
     * "帮我推荐" entry whose sight id and province id are both the province's id, followed by database
     * spots looked up by id in the order shown. Each province has its own try block, so a
     * DbException cuts that list short at the failing lookup, but the partial list is still stored
     * and later provinces still load.
     */
    private void initHotScenery() {
        HLProvince hlProvince = new HLProvince();
        //热门景点
        List<HLScenery> sichuanHotSightList = new ArrayList<>();
        HLScenery autoScenery_sichuan = null;
        try {
            // The province row supplies the id and name copied into the synthetic first entry.
            hlProvince = dbManager.findById(HLProvince.class, 510000);
            // A new object is made per province, so no two hot lists share their first entry even
            // though the variable is reused.
            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            // The sight id ends up equal to the province id, which is what seleteMap keys and the
            // destinations match in getView compare against.
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            sichuanHotSightList.add(autoScenery_sichuan);

            // Entries are added in display order, so a position in this list is the row position
            // shown in getView.
            sichuanHotSightList.add(dbManager.findById(HLScenery.class, 510100));
            sichuanHotSightList.add(dbManager.findById(HLScenery.class, 1));
            sichuanHotSightList.add(dbManager.findById(HLScenery.class, 5894));
            sichuanHotSightList.add(dbManager.findById(HLScenery.class, 6236));
            sichuanHotSightList.add(dbManager.findById(HLScenery.class, 6446));
            sichuanHotSightList.add(dbManager.findById(HLScenery.class, 7048));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Stored even after a failed lookup, so getCount still finds a list for this province.
        hotSceneryListMap.put(510000, sichuanHotSightList);

        List<HLScenery> gansuHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 620000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            gansuHotSightList.add(autoScenery_sichuan);


            gansuHotSightList.add(dbManager.findById(HLScenery.class, 5159));
            gansuHotSightList.add(dbManager.findById(HLScenery.class, 5247));
            gansuHotSightList.add(dbManager.findById(HLScenery.class, 620100));
            gansuHotSightList.add(dbManager.findById(HLScenery.class, 620700));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(620000, gansuHotSightList);

        List<HLScenery> chongqingHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 500000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            chongqingHotSightList.add(autoScenery_sichuan);

            chongqingHotSightList.add(dbManager.findById(HLScenery.class, 4471));
            chongqingHotSightList.add(dbManager.findById(HLScenery.class, 7383));
            chongqingHotSightList.add(dbManager.findById(HLScenery.class, 7346));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(500000, chongqingHotSightList);

        List<HLScenery> guizhouHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 520000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            guizhouHotSightList.add(autoScenery_sichuan);

            guizhouHotSightList.add(dbManager.findById(HLScenery.class, 2));
            guizhouHotSightList.add(dbManager.findById(HLScenery.class, 520100));
            guizhouHotSightList.add(dbManager.findById(HLScenery.class, 5190));
            guizhouHotSightList.add(dbManager.findById(HLScenery.class, 5136));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(520000, guizhouHotSightList);

        List<HLScenery> ningxiaHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 640000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            ningxiaHotSightList.add(autoScenery_sichuan);

            ningxiaHotSightList.add(dbManager.findById(HLScenery.class, 4462));
            ningxiaHotSightList.add(dbManager.findById(HLScenery.class, 640100));
            ningxiaHotSightList.add(dbManager.findById(HLScenery.class, 4373));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(640000, ningxiaHotSightList);

        List<HLScenery> qinghaiHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 630000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            qinghaiHotSightList.add(autoScenery_sichuan);

            qinghaiHotSightList.add(dbManager.findById(HLScenery.class, 4505));
            qinghaiHotSightList.add(dbManager.findById(HLScenery.class, 4737));
            qinghaiHotSightList.add(dbManager.findById(HLScenery.class, 4437));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(630000, qinghaiHotSightList);

        List<HLScenery> shanxiHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 610000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            shanxiHotSightList.add(autoScenery_sichuan);

            shanxiHotSightList.add(dbManager.findById(HLScenery.class, 610100));
            shanxiHotSightList.add(dbManager.findById(HLScenery.class, 6796));
            shanxiHotSightList.add(dbManager.findById(HLScenery.class, 7026));
            shanxiHotSightList.add(dbManager.findById(HLScenery.class, 7079));
            shanxiHotSightList.add(dbManager.findById(HLScenery.class, 6614));
            shanxiHotSightList.add(dbManager.findById(HLScenery.class, 610600));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(610000, shanxiHotSightList);

        List<HLScenery> yunnanHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 530000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            yunnanHotSightList.add(autoScenery_sichuan);

            yunnanHotSightList.add(dbManager.findById(HLScenery.class, 532900));
            yunnanHotSightList.add(dbManager.findById(HLScenery.class, 530100));
            yunnanHotSightList.add(dbManager.findById(HLScenery.class, 530700));
            yunnanHotSightList.add(dbManager.findById(HLScenery.class, 5325));
            yunnanHotSightList.add(dbManager.findById(HLScenery.class, 5));
            yunnanHotSightList.add(dbManager.findById(HLScenery.class, 6));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(530000, yunnanHotSightList);


        List<HLScenery> xizangHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 540000);

            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            xizangHotSightList.add(autoScenery_sichuan);

            xizangHotSightList.add(dbManager.findById(HLScenery.class, 4590));
            xizangHotSightList.add(dbManager.findById(HLScenery.class, 540100));
            xizangHotSightList.add(dbManager.findById(HLScenery.class, 542600));
            xizangHotSightList.add(dbManager.findById(HLScenery.class, 4540));
        } catch (DbException e) {
            e.printStackTrace();
        }
        hotSceneryListMap.put(540000, xizangHotSightList);

        List<HLScenery> xinjiangHotSightList = new ArrayList<>();
        try {
            hlProvince = dbManager.findById(HLProvince.class, 650000);
            autoScenery_sichuan = new HLScenery();
            autoScenery_sichuan.setSightName("帮我推荐");
            autoScenery_sichuan.setPinyin("bangwotuijian");
            autoScenery_sichuan.setSightId(0);
            autoScenery_sichuan.setSightId(hlProvince.getId());
            autoScenery_sichuan.setProvinceId(hlProvince.getId());
            autoScenery_sichuan.setProvinceName(hlProvince.getName());
            xinjiangHotSightList.add(autoScenery_sichuan);

            xinjiangHotSightList.add(dbManager.findById(HLScenery.class, 6732));
            xinjiangHotSightList.add(dbManager.findById(HLScenery.class, 653100));
            xinjiangHotSightList.add(dbManager.findById(HLScenery.class, 5992));
            xinjiangHotSightList.add(dbManager.findById(HLScenery.class, 652100));
            xinjiangHotSightList.add(dbManager.findById(HLScenery.class, 650100));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Provinces not listed above get no hot list, so in the non-isDisLike mode provinceId must
        // be one of these keys.
        hotSceneryListMap.put(650000, xinjiangHotSightList);

    }

    /**
     * Returns the row to scroll to for an index-bar letter, or -1 when no regular entry of the
     * current province starts with it. Before setProvinceId has run, every letter gives -1.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    /**
     * Regular spot count plus, unless isDisLike, the hot count. For example, 40 spots and a
     * seven-row hot block give 47 rows.
     */
    @Override
    public int getCount() {
        int cityCount = 0;
        if (isDisLike) {
            cityCount = sceneryListMap.get(provinceId).size();
        } else {
            cityCount = sceneryListMap.get(provinceId).size() + hotSceneryListMap.get(provinceId).size();
        }
        return cityCount;
    }

    /**
     * Positions below the hot count come from the hot list, the rest from the regular list shifted
     * down by that count. With seven hot rows, position 3 returns hot[3] and position 10 returns
     * regular[3].
     */
    @Override
    public HLScenery getItem(int position) {
        return isDisLike ? sceneryListMap.get(provinceId).get(position) :
                position < hotSceneryListMap.get(provinceId).size() ?
                        hotSceneryListMap.get(provinceId).get(position) :
                        sceneryListMap.get(provinceId).get(position - hotSceneryListMap.get(provinceId).size());
    }

    /**
     * The position serves as the id, so ids only hold for the current province and data.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills a recycled or new row with the spot name, the check state from the active selection
     * store and the letter header.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in its tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_scenery, null);
            holder.sceneryName = (TextView) convertView.findViewById(R.id.tv_scenery_name_list_item);
            holder.isChoose = (SmoothCheckBox) convertView.findViewById(R.id.scb_scenery);
            holder.tvletter = (TextView) convertView.findViewById(R.id.tv_letter_scenery_list);
            holder.llScenery = (LinearLayout)convertView.findViewById(R.id.ll_scenery_search);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sceneryName.setText(getItem(position).getSightName());
        // Reset first because a recycled row keeps the previous row's tick; the branches below
        // tick it only when this spot is selected.
        holder.isChoose.setChecked(false,false);
        if (seleteMap != null) {
            // Looked up by sight id, so a picked spot stays ticked after switching to another
            // province and back.
            if (seleteMap.get(getItem(position).getSightId()) != null) {

                holder.isChoose.setChecked(true,false);
                PelvoBexLog.d("Map中已经选择的景点--->" + seleteMap.get(getItem(position).getSightId()));
            } else {
                holder.isChoose.setChecked(false,false);

            }
        }
        if (destinations != null) {

            // Matches on sight id alone. The synthetic entry's sight id is its province id, which
            // onSelect also stores as the destination's sight id, so a picked synthetic entry is
            // ticked too.
            for (VoRequireDestination destination : destinations) {
                if (destination.getSightId() == getItem(position).getSightId()) {
                    holder.isChoose.setChecked(true,false);
                    PelvoBexLog.d("Destination中已经选择的景点--->" + destination.getSightId() + "  " + destination.getSightName());
                    break;
                }
            }
        }
        // The box only displays state; selection changes come through onSelect and addSelect,
        // which refresh the list.
        holder.isChoose.setClickable(false);
        // A header shows when the spot's first letter differs from the row above and is neither
        // empty nor "定位". Otherwise it is hidden, which also clears a header left over on a
        // recycled row.
        if(isDisLike){
            if (position >= 0) {
                String currentLetter = PinyinUtils.getFirstLetter(getItem(position).getPinyin());
                String previousLetter = position >= 1 ? PinyinUtils.getFirstLetter(getItem(position - 1).getPinyin()) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    if (TextUtils.equals(currentLetter,"定位")){
                        holder.tvletter.setVisibility(View.GONE);
                    }else if (TextUtils.isEmpty(currentLetter)){
                        holder.tvletter.setVisibility(View.GONE);
                    }else {
                        holder.tvletter.setVisibility(View.VISIBLE);
                        holder.tvletter.setText(currentLetter);
                    }
                } else {
                    holder.tvletter.setVisibility(View.GONE);
                }
            }
        }else {
          // Hot rows get no letter header. The first regular row compares its letter with the last
          // hot row, so its header stays hidden when both share a letter.
          if (position >= hotSceneryListMap.get(provinceId).size()) {
              String currentLetter = PinyinUtils.getFirstLetter(getItem(position).getPinyin());
                String previousLetter = position >= 1 ? PinyinUtils.getFirstLetter(getItem(position - 1).getPinyin()) : "";
                if (!TextUtils.equals(currentLetter, previousLetter)) {
                    if (TextUtils.equals(currentLetter,"定位")){
                        holder.tvletter.setVisibility(View.GONE);
                    }else if (TextUtils.isEmpty(currentLetter)){
                        holder.tvletter.setVisibility(View.GONE);
                    }else {
                        holder.tvletter.setVisibility(View.VISIBLE);
                        holder.tvletter.setText(currentLetter);
                    }
                } else {
                    holder.tvletter.setVisibility(View.GONE);
                }
            }else {
              holder.tvletter.setVisibility(View.GONE);
          }
            // Row 1, the first database spot in the hot block, carries the "热门景点" header over the
            // hot spots.
            if (position==1){
                holder.tvletter.setVisibility(View.VISIBLE);
                holder.tvletter.setText("热门景点");
                PelvoBexLog.d("热门景点数----->"+hotSceneryListMap.get(provinceId).size());
            }
            // The synthetic entry is recognised by its name and labelled "推荐". This check runs
            // last, so its label overrides the settings above, and any database spot with this
            // exact name gets the same label.
            if (getItem(position).getSightName().equals("帮我推荐")){
                holder.tvletter.setVisibility(View.VISIBLE);
                holder.tvletter.setText("推荐");
            }
        }

        return convertView;
    }

    /**
     * Cached child views of one row, kept in that row's tag.
     */
    private static class ViewHolder {
        TextView sceneryName;
        SmoothCheckBox isChoose;
        TextView tvletter;
        LinearLayout llScenery;
    }

    /**
     * Copies seleteMap's values into the shared scratch list in HashMap iteration order, not pick
     * order, and returns an empty list when seleteMap is null. A list returned earlier is cleared
     * and refilled by the next call.
     */
    public List<HLScenery> getSeleteSceneryList() {
        SeleteScenery.clear();
        if (seleteMap != null) {
            Collection<HLScenery> collection = seleteMap.values();
            for (HLScenery scenery : collection) {
                SeleteScenery.add(scenery);
            }
        }

        return SeleteScenery;
    }


    /**
     * Toggles the spot at a row position in the active selection store, then refreshes the list.
     */
    public void onSelect(int position) {
        // Destinations mode: the spot becomes a VoRequireDestination that is added, or removed
        // when the list already holds an equal one. The match uses VoRequireDestination.equals, so
        // a newly built object finds the earlier one only if that method compares these fields.
        if (destinations != null) {
            HLScenery scenery = getItem(position);
            VoRequireDestination destination = new VoRequireDestination();
            // The synthetic entry becomes an automatic pick: type 1, isAuto 1, and the province id
            // in the sight id field.
            if (scenery.getSightName().equals("帮我推荐")) {
                destination.setType(1);
                destination.setIsAuto(1);
                destination.setSightName(scenery.getSightName());

                destination.setSightId(scenery.getProvinceId());
                destination.setProvinceId(scenery.getProvinceId());
                destination.setProvinceName(scenery.getProvinceName());
            } else {
                // Destination type code: CITY gives 1, GROUP gives 3 and any other value gives 2.
                if (scenery.getDestinationType().equals("CITY")) {
                    destination.setType(1);
                } else if (scenery.getDestinationType().equals("GROUP")) {
                    destination.setType(3);
                } else {
                    destination.setType(2);
                }
                destination.setProvinceId(scenery.getProvinceId());
                destination.setProvinceName(scenery.getProvinceName());
                // Here the city name is copied from the spot itself, whereas addSelect reads it
                // from the database.
                destination.setCityId(scenery.getCityId());
                destination.setCityName(scenery.getCityName());
                destination.setSightId(scenery.getSightId());
                destination.setSightName(scenery.getSightName());
                destination.setProvinceId(scenery.getProvinceId());
                destination.setProvinceName(scenery.getProvinceName());
            }
            if (destinations.contains(destination)) {
                destinations.remove(destination);
            } else {
                destinations.add(destination);
            }
            PelvoBexLog.d(destinations.toString());
        } else {
            // Map mode: an absent sight id is added together with its spot, and a present one is
            // removed.
            if (seleteMap != null) {
                //切换此景点的选中状态
                if (seleteMap.get(getItem(position).getSightId()) == null) {
                    seleteMap.put(getItem(position).getSightId(), getItem(position));
                } else {
                    seleteMap.remove(getItem(position).getSightId());
                }
            }
        }

        notifyDataSetChanged();
    }


    //添加已选景点
    public void addSelect(List<HLScenery> list) {

        // Preloads earlier picks. In map mode each spot is put by sight id, replacing any entry
        // with that id. In destinations mode each spot is converted as in onSelect and then
        // toggled, so a spot already in the list is removed, and passing the same spot twice
        // leaves it out.
        for (HLScenery scenery : list) {
            if (seleteMap != null) {
                seleteMap.put(scenery.getSightId(), scenery);
                PelvoBexLog.d("seleteMap ----> " + seleteMap.toString());
            }
            if (destinations != null) {
                VoRequireDestination destination = new VoRequireDestination();
                if (scenery.getSightName().equals("帮我推荐")) {
                    destination.setType(1);
                    destination.setIsAuto(1);
                    destination.setSightName(scenery.getSightName());
                    destination.setSightId(scenery.getProvinceId());
                    destination.setProvinceId(scenery.getProvinceId());
                    destination.setProvinceName(scenery.getProvinceName());
                } else {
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
                    // The city name is read from the database, not from the scenery. If the lookup
                    // throws DbException or finds no city, the city name stays unset and the
                    // destination is still toggled.
                    try {
                        HLCity city = dbManager.findById(HLCity.class, scenery.getCityId());
                        if (city != null) {
                            destination.setCityName(city.getCityName());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    destination.setSightId(scenery.getSightId());
                    destination.setSightName(scenery.getSightName());
                    destination.setProvinceId(scenery.getProvinceId());
                    destination.setProvinceName(scenery.getProvinceName());
                }
                if (destinations.contains(destination)) {
                    destinations.remove(destination);
                } else {
                    destinations.add(destination);
                }
            }
        }
        // One refresh after the whole batch rather than one per spot.
        notifyDataSetChanged();
    }
}
