/*
 * Lets the user pick one scenic spot from two linked lists: a fixed set of provinces on the left
 * and the chosen province's sceneries on the right, plus a keyword search that opens
 * SearchOneSceneryResultActivity. onCreate runs initData before building the adapters, and
 * initData fills provinceList and sceneryListMap from the local xUtils database, so both adapters
 * share those lists. Tapping a scenery, or getting RESULT_OK back from the search screen, finishes
 * with RESULT_OK and a "sightId" extra. The confirm button instead returns the adapter's selected
 * sceneries as a Gson-serialized SearchResultModel under "list".
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLCity;
import com.pelvobex.cn.entity.HLProvince;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.SearchResultModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.adapter.ProvinceListAdapter;
import com.pelvobex.cn.ui.adapter.SceneryListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 选择单个目的地
 */
public class PickOneSceneryActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.ib_back_to_map)
    ImageButton ibBackToMap;
    private ImageView backImageView;

    @BindView(R.id.lv_city)
    ListView lvCity;

    @BindView(R.id.lv_scenic)
    ListView lvScenic;
    private ProvinceListAdapter provinceListAdapter;
    /**
     * Provinces found in the database, kept in the order of the provinces array; an index here is
     * the same as the row position in lvCity.
     */
    private List<HLProvince> provinceList = new ArrayList<>();
    /**
     * Maps a province id to its sceneries, sorted by first pinyin letter; initData fills it once
     * and SceneryListAdapter shows whichever list setProvinceId selects.
     */
    private Map<Integer, List<HLScenery>> sceneryListMap = new HashMap<>();
    private SceneryListAdapter sceneryListAdapter;
    /**
     * The launching intent, reused as the result so the caller gets back its own extras plus
     * "sightId".
     */
    private Intent resultIntent;

    private DbManager dbManager;
    @BindView(R.id.bt_confirm)
    Button btNext;

    private List<VoRequireDestination> voRequireDestinations = new ArrayList<>();

    /**
     * Names that initData looks up one by one; a name with no matching row is skipped, so
     * provinceList can hold fewer than ten entries.
     */
    private String[] provinces = {"四川", "甘肃", "重庆", "贵州", "宁夏", "青海", "陕西", "云南", "西藏", "新疆"};

    private ImageView searchScenery;
    private EditText etSearchScenery;
    private List<HLScenery> searchResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        resultIntent = getIntent();

        // Must be assigned before initData, which runs every query through it.
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());

        backImageView = (ImageView) findViewById(R.id.ib_back_to_map);
        backImageView.setOnClickListener(this);

        searchScenery = (ImageView) findViewById(R.id.iv_search_scenery);
        searchScenery.setOnClickListener(this);
        etSearchScenery = (EditText) findViewById(R.id.et_search_scenery);
        // Has to run before the adapters are created, because they are given the lists it fills.
        initData();
        provinceListAdapter = new ProvinceListAdapter(this, provinceList, true);

        sceneryListAdapter = new SceneryListAdapter(this, sceneryListMap);
        // With no provinces loaded, no province id is set, and the scenery list has nothing
        // selected to show.
        if (provinceList.size() > 0) {
            sceneryListAdapter.setProvinceId(provinceList.get(0).getId());
        }

        lvCity.setAdapter(provinceListAdapter);
        lvScenic.setAdapter(sceneryListAdapter);

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sceneryListAdapter.setProvinceId(provinceList.get(position).getId());

                //刷新动画
                lvScenic.setVisibility(View.GONE);
                lvScenic.setVisibility(View.VISIBLE);
                lvScenic.setAnimation(AnimationUtils.makeInAnimation(PickOneSceneryActivity.this, false));
            }
        });

        lvScenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list of the province currently shown by the adapter.
                resultIntent.putExtra("sightId", sceneryListAdapter.getItem(position).getSightId());
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

    }


    /**
     * Runs one query per name in provinces, then one per province found. A DbException stops the
     * work and keeps whatever was loaded so far, so the lists can be partial or empty.
     */
    private void initData() {
        try {
            for (String p : provinces) {
                HLProvince province = dbManager.selector(HLProvince.class).where("name", "=", p).findFirst();
                if (province != null) {
                    provinceList.add(province);
                }
            }
            for (HLProvince province : provinceList) {
                List<HLCity> list = new ArrayList<>();
                List<HLScenery> sceneryList = dbManager.selector(HLScenery.class).where("provinceId", "=", province.getId()).findAll();
                // Compares only the first pinyin letter, so "emei" and "erlang" tie;
                // Collections.sort is stable, so tied entries keep their database order.
                Collections.sort(sceneryList, new HLSceneryComparator());
                sceneryListMap.put(province.getId(), sceneryList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives clicks from the ButterKnife bindings (back, confirm) and from the listeners set by
     * hand in onCreate (back, search icon).
     */
    @Override
    @OnClick({R.id.ib_back_to_map, R.id.bt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back_to_map:
                finish();
                break;
            case R.id.iv_search_scenery:
                // An empty field does nothing; otherwise the text is passed on exactly as typed,
                // spaces included.
                if (!TextUtils.isEmpty(etSearchScenery.getText().toString())) {
                    searchScenery(etSearchScenery.getText().toString());
                }
                break;
            case R.id.bt_confirm:
                // Confirm builds a new intent rather than reusing resultIntent, so the caller's
                // extras are not sent back here.
                List<HLScenery> sceneryList = sceneryListAdapter.getSeleteSceneryList();
                SearchResultModel searchResultModel = new SearchResultModel();
                searchResultModel.setList(sceneryList);
                Intent intent = new Intent();
                intent.putExtra("list", new Gson().toJson(searchResultModel));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void searchScenery(String keyword) {
        Intent intent = new Intent(this, SearchOneSceneryResultActivity.class);
        intent.putExtra("keyword", keyword);
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves this screen open so the user can keep browsing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Intent resultIntent = new Intent();
                    // Passes on the sightId chosen on the search screen, or 0 if it is missing,
                    // and closes this screen as well.
                    resultIntent.putExtra("sightId", data.getIntExtra("sightId", 0));
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs each onResume call matched by an onPause call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Orders cities by the first pinyin character only; if either pinyin is null or empty, the
     * pair compares as equal.
     */
    private class HLCityComparator implements Comparator<HLCity> {

        @Override
        public int compare(HLCity lhs, HLCity rhs) {
            int result = 0;
            if (lhs.getPinyin() != null && lhs.getPinyin().length() > 0 && rhs.getPinyin() != null && rhs.getPinyin().length() > 0) {
                String one = lhs.getPinyin().substring(0, 1);
                String two = rhs.getPinyin().substring(0, 1);
                result = one.compareTo(two);
            }
            return result;
        }


    }

    /**
     * Orders sceneries by first pinyin character; a null or empty pinyin becomes "", so it sorts
     * before any letter ("" < "a").
     */
    private class HLSceneryComparator implements Comparator<HLScenery> {

        @Override
        public int compare(HLScenery lhs, HLScenery rhs) {
            String one = (lhs.getPinyin() != null && lhs.getPinyin().length() > 0) ? lhs.getPinyin().substring(0, 1) : "";
            String two = (rhs.getPinyin() != null && rhs.getPinyin().length() > 0) ? rhs.getPinyin().substring(0, 1) : "";
            return one.compareTo(two);
        }


    }

}
