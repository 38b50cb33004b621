/*
 * Lets the user pick scenic spots from two lists: provinces on the left and the chosen province's
 * spots on the right, both loaded once from the local xUtils database in initData before the
 * adapters are built. Picks are kept in the LineDataModel singleton, in its disliked list or its
 * required list depending on the isDisLike extra. That same list is handed to the scenery adapter
 * and drawn as removable chips by AddScenery. A spot tap, a chip deletion and onResume each
 * rebuild the chips and redraw the adapters, so every view follows the shared list. A keyword
 * search opens SearchSceneryResultActivity, and confirm either closes the screen or, once a spot
 * is chosen, moves on to BasicRequirementActivity.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.HLProvince;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.SearchResultModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.ProvinceListAdapter;
import com.pelvobex.cn.ui.adapter.SceneryListAdapter;
import com.pelvobex.cn.ui.widget.ScenerySideLetterBar;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchSceneryActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private ListView lvCity, lvScenic;

    private ScenerySideLetterBar mLetterBar;
    private Button confirm;
    private ProvinceListAdapter provinceListAdapter;
    private List<HLProvince> provinceList = new ArrayList<HLProvince>();
    /**
     * Maps a province id to that province's spots, sorted by the first pinyin letter; the scenery
     * adapter shows the entry for whichever id was last passed to setProvinceId.
     */
    private Map<Integer, List<HLScenery>> sceneryListMap = new HashMap<Integer, List<HLScenery>>();
    private SceneryListAdapter sceneryListAdapter;
    private EditText etSearchScenery;
    private LinearLayout linearLayout;
    private RelativeLayout rlScenerys;
    private ImageButton ibBackToMap;
    private List<VoRequireDestination> voRequireDestinations = new ArrayList<>();
    /**
     * 来的那个页面 true为不喜欢的一条线路
     */
    private boolean isPickDisLike;
    private DbManager dbManager;
    /**
     * Filled only by getDisLikeProvince, and read only on the dislike path of initData.
     */
    private int[] proviceIds;
    private ImageView searchScenery;
    private ImageView backImageView;
    /**
     * In normal mode each name is looked up against the province name column; names with no row
     * are skipped, so the left list keeps this order minus any missing provinces.
     */
    private String[] provinces = {"四川", "甘肃", "重庆", "贵州", "宁夏", "青海", "陕西", "云南", "西藏", "新疆"};
    private List<HLScenery> searchResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        // Must be set before initData, which runs every query through it.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        backImageView = (ImageView) findViewById(R.id.ib_back_to_map);
        backImageView.setOnClickListener(this);
        // Read before initData and before the adapters are chosen, because both branch on it.
        isPickDisLike = getIntent().getBooleanExtra("isDisLike", false);
        initData();
        searchScenery = (ImageView) findViewById(R.id.iv_search_scenery);
        searchScenery.setOnClickListener(this);
        etSearchScenery = (EditText) findViewById(R.id.et_search_scenery);
        etSearchScenery.setOnEditorActionListener(this);
        if(isPickDisLike) {
            provinceListAdapter = new ProvinceListAdapter(this, provinceList,true);
        } else {
            provinceListAdapter = new ProvinceListAdapter(this, provinceList,false);
        }
        // The adapter receives the list it marks and edits: the disliked list in dislike mode, the
        // required list otherwise, which is the same list AddScenery draws as chips.
        if(isPickDisLike){

            sceneryListAdapter = new SceneryListAdapter(this, sceneryListMap, LineDataModel.getInstance().getDisListDestinations(),true);
        } else {
            sceneryListAdapter = new SceneryListAdapter(this, sceneryListMap, LineDataModel.getInstance().getVoRequireDestinations(),false);
        }
        // An empty province list, from no matching rows or a failed load, leaves no province
        // selected and the right list without data.
        if (provinceList.size() > 0) {
            sceneryListAdapter.setProvinceId(provinceList.get(0).getId());
        }
        lvCity = (ListView) findViewById(R.id.lv_city);
        lvCity.setAdapter(provinceListAdapter);
        lvScenic = (ListView) findViewById(R.id.lv_scenic);
        lvScenic.setAdapter(sceneryListAdapter);

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceListAdapter.setPosition(position);
                sceneryListAdapter.setProvinceId(provinceList.get(position).getId());
                // Hiding and re-showing the list, then attaching a slide-in animation, makes the
                // right pane animate in again on every province tap.
                lvScenic.setVisibility(View.GONE);
                lvScenic.setVisibility(View.VISIBLE);
                lvScenic.setAnimation(AnimationUtils.makeInAnimation(SearchSceneryActivity.this, false));
            }
        });

        lvScenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onSelect changes the shared selection list; the chips are then rebuilt from it
                // and the province list is redrawn.
                sceneryListAdapter.onSelect(position);
                AddScenery();
                provinceListAdapter.notifyDataSetChanged();
            }
        });
        ibBackToMap = (ImageButton) findViewById(R.id.ib_back_to_map);
        ibBackToMap.setOnClickListener(this);
        confirm = (Button) findViewById(R.id.bt_confirm);
        confirm.setOnClickListener(this);
        if (isPickDisLike){
            confirm.setText("确定");
        } else {
            confirm.setText("下一步");
        }
        // Repeats the first-province setup with position 0 so the left list also highlights that
        // row.
        if (provinceList.size() > 0) {
            provinceListAdapter.setPosition(0);
            sceneryListAdapter.setProvinceId(provinceList.get(0).getId());
        }
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (ScenerySideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new ScenerySideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter turns a letter into a row index, and the list jumps straight to it.
                int position = sceneryListAdapter.getLetterPosition(letter);
                lvScenic.setSelection(position);
            }
        });
        rlScenerys = (RelativeLayout) findViewById(R.id.rl_scenerys);
        linearLayout = (LinearLayout) findViewById(R.id.ll_scenerys);
        // Draws the chips for picks made before this screen opened; it has to come after
        // rlScenerys and linearLayout are found, because AddScenery uses both.
        AddScenery();
    }

    /**
     * Fills provinceList and sceneryListMap. In dislike mode the provinces are those of the
     * required destinations, and each province's spots come from raw SQL without CITY or GROUP
     * rows or spots already required. In normal mode the provinces are the fixed names, each with
     * all its spots. A DbException is only printed, which keeps whatever was loaded before it.
     */
    private void initData() {
        try {
            provinceList.clear();
            if (isPickDisLike){
                // 获取过滤的省份
                getDisLikeProvince();
                for (int id : proviceIds) {
                    HLProvince province = dbManager.findById(HLProvince.class, id);
                    if (province != null) {
                        provinceList.add(province);
                    }
                }
                for (HLProvince province : provinceList) {
                    List<HLScenery> sceneryList = new ArrayList<>();
                    // The string is rebuilt for every province, though its content is the same
                    // each time.
                    String idsstr = "";
                    for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
                        // With required sight ids 5 and 7 this builds "'5','7',", a quoted list
                        // with a trailing comma.
                        idsstr += "'" + LineDataModel.getInstance().getVoRequireDestinations().get(i).getSightId() + "',";
                    }
                    String sql = "select * from hlscenery"+ " where provinceId = " + province.getId() + " and destinationType not in ('CITY','GROUP') and sightId not in (" + idsstr +  ")";
                    // Drops the trailing comma once the list is closed: "sightId not in
                    // ('5','7',)" becomes "sightId not in ('5','7')".
                    sql = sql.replace("',)","')");
                    PelvoBexLog.d(sql);
                    List<DbModel> dbModels = dbManager.findDbModelAll(new SqlInfo(sql));
                    // Raw rows come back as DbModel, so each column is copied into an HLScenery by
                    // name.
                    for (DbModel model : dbModels) {
                        HLScenery scenery = new HLScenery();
                        scenery.setSightId(model.getInt("sightId"));
                        scenery.setSightName(model.getString("sightName"));
                        scenery.setDestinationType(model.getString("destinationType"));
                        scenery.setLongitude(model.getDouble("longitude"));
                        scenery.setLatitude(model.getDouble("latitude"));
                        scenery.setPinyin(model.getString("pinyin"));
                        scenery.setShortName(model.getString("shortName"));
                        scenery.setSightType(model.getInt("sightType"));
                        scenery.setCityId(model.getInt("cityId"));
                        scenery.setCityName(model.getString("cityName"));
                        scenery.setProvinceId(model.getInt("provinceId"));
                        scenery.setProvinceName(model.getString("provinceName"));
                        sceneryList.add(scenery);
                    }
                    // Collections.sort is stable, so spots that share a first letter keep the
                    // order the query returned.
                    Collections.sort(sceneryList, new HLSceneryComparator());
                    sceneryListMap.put(province.getId(), sceneryList);
                }
            } else {
                for (String p : provinces) {
                    HLProvince province = dbManager.selector(HLProvince.class).where("name", "=", p).findFirst();
                    if (province != null) {
                        provinceList.add(province);
                    }
                }
                for (HLProvince province : provinceList) {
                    List<HLScenery> sceneryList = new ArrayList<>();
                    // The empty list made on the line above is replaced by the query result.
                    sceneryList = dbManager.selector(HLScenery.class).where("provinceId", "=", province.getId()).findAll();
                    Collections.sort(sceneryList, new HLSceneryComparator());
                    sceneryListMap.put(province.getId(), sceneryList);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the distinct province ids of the required destinations, in first-seen order. For
     * destinations in provinces 23, 23 and 28, idTemp holds "23" and "28", and proviceIds becomes
     * {23, 28}.
     */
    private void getDisLikeProvince() {
        List<String> idTemp = new ArrayList<>();
        for (VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()){
            if (!idTemp.contains("" + destination.getProvinceId())) {
                idTemp.add("" + destination.getProvinceId());
            }
        }
        proviceIds = new int[idTemp.size()];
        for (int i = 0; i < idTemp.size(); i++) {
            String idStr = idTemp.get(i);
            proviceIds[i] = Integer.valueOf(idStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_to_map:
                finish();
                break;
            case R.id.iv_search_scenery:
                // This path passes the text with its spaces; the keyboard search path removes
                // them.
                if (!TextUtils.isEmpty(etSearchScenery.getText().toString())) {
                    searchScenery(etSearchScenery.getText().toString());
                }
                break;
            case R.id.bt_confirm:
                if (isPickDisLike) {
                    //不喜欢，直接调用销毁方法
                    finish();
                } else {
                    // A null or an empty required list both stop the user here with the same
                    // toast.
                    if (LineDataModel.getInstance().getVoRequireDestinations() == null) {
                        showToast("请选择你想去的景点");
                        return;
                    }
                    if (LineDataModel.getInstance().getVoRequireDestinations().isEmpty()) {
                        showToast("请选择你想去的景点");
                        return;
                    }
                    Intent intent = new Intent("com.pelvobex.finishgd");
                    sendBroadcast(intent);
                    PelvoBexLog.d(LineDataModel.getInstance().getVoRequireDestinations().toString());
                    startActivity(new Intent(this, BasicRequirementActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Passes the keyword and the mode on, so the result screen picks the same selection list as
     * this one; it is started with request code 1.
     */
    private void searchScenery(String keyword) {
        Intent intent = new Intent(this, SearchSceneryResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("isDisLike", isPickDisLike);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // An empty search returns true to consume the action, while a real search returns false
        // and leaves the editor's default handling to run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            // Removes every plain space, so "jiu zhai" is searched as "jiuzhai".
            text = text.replace(" ", "");
            searchScenery(text);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 11 is handled: its "list" extra is parsed from JSON
        // into a SearchResultModel, and those entries are added to the adapter's selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    SearchResultModel typeModel = new SearchResultModel();
                    SearchResultModel resultModel = new Gson().fromJson(data.getStringExtra("list"), typeModel.getClass());
                    sceneryListAdapter.addSelect(resultModel.getList());
                    break;
            }
        }
    }

    /**
     * The result screen's adapter is given the same LineDataModel list, so on return both adapters
     * and the chips are redrawn from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (sceneryListAdapter != null){
            sceneryListAdapter.notifyDataSetChanged();
        }
        if (provinceListAdapter != null)
            provinceListAdapter.notifyDataSetChanged();
        AddScenery();
    }

    /**
     * Rebuilds the chip row from the current mode's list. A null or empty list hides both
     * containers; otherwise each destination gets one inflated chip, which shows the province name
     * when isAuto is 1 and the sight name otherwise. Its delete icon removes that destination,
     * rebuilds the row and redraws both adapters.
     */
    private void AddScenery() {

        PelvoBexLog.d("AddScenery");
        if (isPickDisLike){
            if (LineDataModel.getInstance().getDisListDestinations() == null){
                rlScenerys.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            } else {
                if (LineDataModel.getInstance().getDisListDestinations().isEmpty()){
                    rlScenerys.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                } else {
                    rlScenerys.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                // Clearing before adding keeps repeated calls from doubling the chips; it also
                // runs for an empty list, which removes the chip left behind by the last deletion.
                linearLayout.removeAllViews();
                for (final VoRequireDestination destination : LineDataModel.getInstance().getDisListDestinations()) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_search_scenery, null);
                    TextView name = (TextView) view.findViewById(R.id.tv_name_gd_scenery);
                    if (destination.getIsAuto() == 1) {
                        name.setText(destination.getProvinceName());
                    } else {
                        name.setText(destination.getSightName());
                    }
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_delete_gd_scenery);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the destination this chip captured, by equals, so only its
                            // first match in the list goes.
                            LineDataModel.getInstance().getDisListDestinations().remove(destination);
                            AddScenery();
                            provinceListAdapter.notifyDataSetChanged();
                            sceneryListAdapter.notifyDataSetChanged();
                        }
                    });
                    linearLayout.addView(view);
                }
            }
        } else {
            if (LineDataModel.getInstance().getVoRequireDestinations() == null){
                rlScenerys.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            } else {
                if (LineDataModel.getInstance().getVoRequireDestinations().isEmpty()){
                    rlScenerys.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                } else {
                    rlScenerys.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                linearLayout.removeAllViews();
                for (final VoRequireDestination destination : LineDataModel.getInstance().getVoRequireDestinations()) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_search_scenery, null);
                    TextView name = (TextView) view.findViewById(R.id.tv_name_gd_scenery);
                    if (destination.getIsAuto() == 1) {
                        name.setText(destination.getProvinceName());
                    } else {
                        name.setText(destination.getSightName());
                    }
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_delete_gd_scenery);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LineDataModel.getInstance().getVoRequireDestinations().remove(destination);
                            AddScenery();
                            provinceListAdapter.notifyDataSetChanged();
                            sceneryListAdapter.notifyDataSetChanged();
                        }
                    });
                    linearLayout.addView(view);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class HLCityComparator implements Comparator<HLCity> {
        @Override
        public int compare(HLCity lhs, HLCity rhs) {
            String lhsInitial = lhs.getPinyin().substring(0, 1);
            String rhsInitial = rhs.getPinyin().substring(0, 1);
            return lhsInitial.compareTo(rhsInitial);
        }
    }

    /**
     * Orders by the first pinyin letter only. A null or empty pinyin sorts before any letter.
     */
    private class HLSceneryComparator implements Comparator<HLScenery> {
        @Override
        public int compare(HLScenery lhs, HLScenery rhs) {
            String lhsInitial = (lhs.getPinyin() != null && lhs.getPinyin().length() > 0) ? lhs.getPinyin().substring(0, 1) : "";
            String rhsInitial = (rhs.getPinyin() != null && rhs.getPinyin().length() > 0) ? rhs.getPinyin().substring(0, 1) : "";
            return lhsInitial.compareTo(rhsInitial);
        }
    }
}
