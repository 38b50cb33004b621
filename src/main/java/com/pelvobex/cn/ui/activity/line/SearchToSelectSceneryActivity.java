/*
 * Lets the user search a local scenery table by sightName or pinyin and tap results to add them
 * to, or remove them from, the required destinations. Each edit in the search box runs a SQLite
 * query through the xUtils DbManager. The query is limited to province ids loaded once in
 * onCreate, or to a fixed list of province names when that load left the list null. Rows are
 * copied into resultList, which the inner adapter reads directly, so each change to it is followed
 * by notifyDataSetChanged. Picks live in the shared LineDataModel singleton, which both the tap
 * handler and getView read, so they outlive this screen when it closes.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLHotProvince;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchToSelectSceneryActivity extends BaseActivity{
    private ListView lvSearch;
    private EditText etSearch;
    private Button btConfirm;
    private SearchListAdapter adapter;
    private DbManager dbManager;
    /**
     * Backing list for SearchListAdapter. It is only cleared and refilled in place, never
     * replaced, so the adapter always reads this same instance.
     */
    private List<HLScenery> resultList = new ArrayList<HLScenery>();
    private TextView tvCancel;
    /**
     * Loaded once in onCreate. It stays null if that load throws, and a null list switches every
     * search to the fixed province-name query.
     */
    private List<HLHotProvince> hlHotProvinceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_to_select_scenery);
        // Opened first because both the hot-province load and the text watcher below query through
        // it.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());

        etSearch = (EditText) findViewById(R.id.et_search_scenery);
        lvSearch = (ListView) findViewById(R.id.lv_search_scenery);
        adapter = new SearchListAdapter();
        lvSearch.setAdapter(adapter);
        btConfirm = (Button) findViewById(R.id.bt_confirm_search_scenery);
        // The activity itself handles confirm and back clicks, which both just finish the screen.
        btConfirm.setOnClickListener(SearchToSelectSceneryActivity.this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(SearchToSelectSceneryActivity.this);

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HLScenery scenery = adapter.getItem(position);
                VoRequireDestination destination = new VoRequireDestination();
                // Destination type code: CITY maps to 1, GROUP to 3, and any other type, such as
                // SIGHT or BWTJ, maps to 2.
                if (scenery.getDestinationType().equals("CITY")) {
                    destination.setType(1);
                } else {
                   if (scenery.getDestinationType().equals("GROUP")) {
                       destination.setType(3);
                   } else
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

                // Tapping toggles the pick in the shared list. contains and remove rely on
                // VoRequireDestination's equals to find an earlier pick built from the same row.
                if (LineDataModel.getInstance().getVoRequireDestinations().contains(destination)) {
                    LineDataModel.getInstance().getVoRequireDestinations().remove(destination);
                } else {
                    LineDataModel.getInstance().getVoRequireDestinations().add(destination);
                }
                PelvoBexLog.d(LineDataModel.getInstance().getVoRequireDestinations().toString());
                // Redraw so getView re-checks the selection list and moves the highlight and tick.
                adapter.notifyDataSetChanged();
            }
        });
        try {
            // Read only here, so provinces added to the table later are not picked up until the
            // screen is created again.
            hlHotProvinceList  = dbManager.findAll(HLHotProvince.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty box clears the results without touching the database.
                if (TextUtils.isEmpty(keyword)) {
                    resultList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // quotes are doubled so the keyword stays inside the SQL string literal
                    String safeKeyword = keyword.replace("'", "''");
                    try {
                        List<DbModel> list = null;
                        if (hlHotProvinceList != null) {
                            String idstrs = "";
                            // Builds a quoted, comma-separated id list for the SQL in clause; for
                            // example, ids 11 and 23 give '11','23', before the trim below.
                            for (HLHotProvince hlHotProvince : hlHotProvinceList) {
                                idstrs+= "'" + hlHotProvince.getProvinceId() + "',";
                            }
                            // Drops the trailing comma, so '11','23', becomes '11','23'. An empty
                            // province list leaves the string empty and untouched.
                            if (!TextUtils.isEmpty(idstrs) && idstrs.length() > 2) {
                                idstrs = idstrs.substring(0, idstrs.length() - 1);
                                PelvoBexLog.d(idstrs);
                            }
                            // Matches the keyword anywhere in either the sightName or the pinyin
                            // column. The parentheses keep the or inside the province filter
                            // instead of letting it bypass it.
                            list = dbManager.findDbModelAll(new SqlInfo("select * from hlscenery where provinceId in (" + idstrs + ") and (sightName like '%" + safeKeyword + "%' or pinyin like '%" + safeKeyword + "%')"));
                        } else {
                                // Same keyword match, but restricted by province name to a fixed
                                // list instead of by id.
                                list = dbManager.findDbModelAll(new SqlInfo("select * from hlscenery where provinceName in ('四川省','甘肃省','重庆省','贵州省','台湾','宁夏回族自治区','青海省','陕西省','云南省','西藏自治区','新疆维吾尔自治区','广西壮族自治区') and (sightName like '%" + safeKeyword + "%' or pinyin like '%" + safeKeyword + "%')"));
                        }
                        // A null result returns early, leaving the previous results on screen and
                        // skipping the redraw.
                        if (list == null) {
                            return;
                        }
                        // Old results are cleared only once the query has returned.
                        resultList.clear();
                        // Each row is copied column by column into a fresh HLScenery, so these
                        // column names must match the hlscenery table.
                        for (DbModel dbModel : list) {
                            HLScenery scenery = new HLScenery();
                            scenery.setProvinceName(dbModel.getString("provinceName"));
                            scenery.setProvinceId(dbModel.getInt("provinceId"));
                            scenery.setCityId(dbModel.getInt("cityId"));
                            scenery.setCityName(dbModel.getString("cityName"));
                            scenery.setSightType(dbModel.getInt("sightType"));
                            scenery.setShortName(dbModel.getString("shortName"));
                            scenery.setPinyin(dbModel.getString("pinyin"));
                            scenery.setLatitude(dbModel.getDouble("latitude"));
                            scenery.setLongitude(dbModel.getDouble("longitude"));
                            scenery.setDestinationType(dbModel.getString("destinationType"));
                            scenery.setSightName(dbModel.getString("sightName"));
                            scenery.setSightId(dbModel.getInt("sightId"));
                            scenery.setFreeTime(dbModel.getInt("freeTime"));
                            scenery.setPicUrl(dbModel.getString("picUrl"));
                            resultList.add(scenery);
                        }
                        PelvoBexLog.d(resultList.toString());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // This also runs after a DbException, redrawing whatever resultList holds at
                    // that point.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Back and confirm both close the screen; the picks are already in LineDataModel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
            case R.id.bt_confirm_search_scenery:
                finish();
                break;
        }
    }


    /**
     * Shows resultList directly, so the rows reflect changes to it only after
     * notifyDataSetChanged.
     */
    private class SearchListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public HLScenery getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the holder of a recycled row. A view without a tag is treated as new and
            // inflated.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SearchToSelectSceneryActivity.this).inflate(R.layout.item_scenery_list, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_scenery_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_scenery_name);
                // Keeps the layout's original name colours so a recycled row can undo the orange
                // used for BWTJ entries.
                holder.nameColors = holder.name.getTextColors();
                holder.des = (TextView) convertView.findViewById(R.id.tv_scenery_des);
                holder.details = (TextView) convertView.findViewById(R.id.tv_scenery_details);
                holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
                holder.llView = (LinearLayout) convertView.findViewById(R.id.ll_scenery_view);
                holder.llBG = (LinearLayout) convertView.findViewById(R.id.ll_scenery_bg);
                holder.selected = (ImageView) convertView.findViewById(R.id.iv_scenery_image_selected);
                holder.empty = convertView.findViewById(R.id.empty_view);
                convertView.setTag(holder);
            }
            // Appends a shortened province name. The longer suffix is stripped before its shorter
            // tail, so a name ending in the longer one loses all of it rather than keeping its
            // first characters.
            holder.name.setText(getItem(position).getSightName() + " · " + getItem(position).getProvinceName().replace("省","").replace("维吾尔自治区","").replace("自治区",""));
            if (getItem(position).getFreeTime() > 0) {
                holder.des.setVisibility(View.VISIBLE);
                // freeTime is split as minutes: 135 gives 2 hours 15 minutes, while 45 gives h =
                // 0, so only the minutes are shown.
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
            // Captured as final for the details listener. That listener is replaced on every bind,
            // so a recycled row always opens its current sight.
            final  int id = getItem(position).getSightId();
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sight id travels as a String extra under "sightId".
                    startActivity(new Intent(SearchToSelectSceneryActivity.this, SceneryDetailWebActivity.class)
                            .putExtra("sightId", "" + id));
                }
            });
            // Recycled rows may still carry an earlier item's highlight, so it is reset before the
            // picks are checked.
            holder.llBG.setBackgroundResource(R.color.white);
            holder.selected.setVisibility(View.GONE);
            // Selection is matched by sightId alone, not by full destination equality.
            for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                if (destination.getSightId() == getItem(position).getSightId()) {
                    holder.llBG.setBackgroundResource(R.color.light_yellow);
                    holder.selected.setVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(getItem(position).getPicUrl())) {
                // The type checks below may set a fixed icon on the same view.
                x.image().bind(holder.image, getItem(position).getPicUrl());
            }
            // Details visibility and name colour return to their defaults here, because the type
            // branches below change them and views are recycled.
            holder.details.setVisibility(View.VISIBLE);
            holder.name.setTextColor(holder.nameColors);
            // Chosen by destination type. CITY gets the city icon; BWTJ gets the recommendation
            // icon with fixed text in orange; GROUP or SIGHT rows without a picture get the group
            // icon. Each of these hides the details link.
            if (getItem(position).getDestinationType().equals("CITY")) {
                holder.image.setImageResource(R.mipmap.city_scenery);
                holder.details.setVisibility(View.GONE);
            } else {
                if (getItem(position).getDestinationType().equals("BWTJ")) {
                    holder.image.setImageResource(R.mipmap.province_bangwotuijian);
                    holder.details.setVisibility(View.GONE);
                    // Forced visible here since the freeTime check above may have hidden it.
                    holder.des.setVisibility(View.VISIBLE);
                    holder.des.setText("根据您下一步选择的游玩时间跟景点偏好为您智能推荐景点");
                    holder.name.setTextColor(getResources().getColor(R.color.orange));
                } else {
                    if (getItem(position).getDestinationType().equals("GROUP") && TextUtils.isEmpty(getItem(position).getPicUrl())) {
                        holder.image.setImageResource(R.mipmap.group_scenery);
                        holder.details.setVisibility(View.GONE);
                    } else {
                        if (getItem(position).getDestinationType().equals("SIGHT") && TextUtils.isEmpty(getItem(position).getPicUrl())) {
                            holder.image.setImageResource(R.mipmap.group_scenery);
                            holder.details.setVisibility(View.GONE);
                        }
                    }
                }
            }
            LogUtils.d("测试", "** 搜索景点url = " + getItem(position).getPicUrl());
            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            ImageView image;
            TextView name;
            ColorStateList nameColors;
            TextView des;
            TextView details;
            TextView tvLetter;
            LinearLayout llView;
            LinearLayout llBG;
            ImageView selected;
            View empty;
        }

    }


    /**
     * Reports resume and pause to Umeng analytics, pairing its session timing with the activity
     * lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
