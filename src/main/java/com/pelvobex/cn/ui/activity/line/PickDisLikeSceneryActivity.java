/*
 * Lets the user pick sights from a fixed set of six provinces and returns the chosen sights to the
 * caller as JSON. initData loads those provinces and, for each one, its sights sorted by pinyin
 * initial into a map keyed by province id. Tapping a province on the left switches which map entry
 * the sight adapter shows, and the adapter holds the selection. A keyword search scans every
 * loaded sight, opens a result screen under request code 10, and passes whatever that screen
 * returns to the adapter. Confirm serialises the adapter's selection into a SearchResultModel
 * under the list extra.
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
import com.pelvobex.cn.utils.PelvoBexLog;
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

public class PickDisLikeSceneryActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.ib_back_to_map)
    ImageButton ibBackToMap;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.lv_scenic)
    ListView lvScenic;
    @BindView(R.id.bt_confirm)
    Button btNext;


    /**
     * Opened once in onCreate and used only by initData.
     */
    private DbManager dbManager;
    private ImageView backImageView;
    private ImageView searchScenery;
    private EditText etSearchScenery;
    private List<HLProvince> provinceList = new ArrayList<>();
    /**
     * Sights per province id, filled once by initData and passed to the sight adapter, which shows
     * the entry for the province id it is given.
     */
    private Map<Integer,List<HLScenery>> sceneryListMap = new HashMap<>();
    private ProvinceListAdapter provinceListAdapter;
    private SceneryListAdapter sceneryListAdapter;
    private List<VoRequireDestination> voRequireDestinations = new ArrayList<>();
    /**
     * Province names are looked up in this order, and names missing from the database are skipped,
     * so the left list may hold fewer than six.
     */
    private String[] provinces = {"四川","云南","贵州","西藏","新疆","青海"};
    /**
     * Reused by every search and cleared at its start, so a new query does not carry over the
     * previous query's matches.
     */
    private List<HLScenery> searchResult = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_city);
        // Binding must follow setContentView so the annotated views exist; it also routes taps on
        // the back and confirm buttons to onClick.
        ButterKnife.bind(this);

        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());

        backImageView = (ImageView)findViewById(R.id.ib_back_to_map);
        backImageView.setOnClickListener(this);

        searchScenery = (ImageView)findViewById(R.id.iv_search_scenery);
        searchScenery.setOnClickListener(this);

        etSearchScenery = (EditText) findViewById(R.id.et_search_scenery);

        // Data is loaded before the adapters are built because they receive this list and this
        // map.
        initData();
        provinceListAdapter = new ProvinceListAdapter(this,provinceList,true);
        sceneryListAdapter = new SceneryListAdapter(this,sceneryListMap);
        // With no provinces loaded, the sight adapter is given no province id.
        if(provinceList.size() > 0){
            sceneryListAdapter.setProvinceId(provinceList.get(0).getId());
        }
        lvCity.setAdapter(provinceListAdapter);
        lvScenic.setAdapter(sceneryListAdapter);

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sceneryListAdapter.setProvinceId(provinceList.get(position).getId());
                // Hiding and showing the list around setAnimation replays the slide-in from the
                // right each time a province is tapped.
                lvScenic.setVisibility(View.GONE);
                lvScenic.setVisibility(View.VISIBLE);
                lvScenic.setAnimation(AnimationUtils.makeInAnimation(PickDisLikeSceneryActivity.this,false));
            }
        });

        lvScenic.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state lives in the adapter; confirm later reads it through
                // getSeleteSceneryList.
                sceneryListAdapter.onSelect(position);
            }
        });
    }

    private void initData(){

        try {
            //获取省份列表
            for (String p:
                    provinces) {
                // Provinces are matched by exact name. A DbException at any point stops loading
                // and keeps whatever was read before it.
                HLProvince s = dbManager.selector(HLProvince.class).where("name", "=", p).findFirst();
                if(s != null){
                    provinceList.add(s);
                }
            }

            for (HLProvince p:
                    provinceList) {
                List<HLCity> cities = new ArrayList<>();
                List<HLScenery> sceneries = dbManager.selector(HLScenery.class).where("provinceId","=",p.getId()).findAll();

                // Only the first pinyin letter is compared; Collections.sort is stable, so sights
                // with the same initial keep their database order.
                Collections.sort(sceneries, new HLSceneryComparator());
                sceneryListMap.put(p.getId(),sceneries);
            }


        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ib_back_to_map, R.id.bt_confirm})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back_to_map:
                finish();
                break;
            case R.id.iv_search_scenery:
                // An empty field does nothing; otherwise the raw text is used as the keyword.
                if(!TextUtils.isEmpty(etSearchScenery.getText().toString())){
                    searchScenery(etSearchScenery.getText().toString());
                }
                break;
            case R.id.bt_confirm:
                List<HLScenery> sceneryList = sceneryListAdapter.getSeleteSceneryList();
                SearchResultModel searchResultModel = new SearchResultModel();
                searchResultModel.setList(sceneryList);
                Intent intent = new Intent();
                // The result is sent as a SearchResultModel in JSON under the list key, the same
                // key and form exchanged with the search screen.
                intent.putExtra("list",new Gson().toJson(searchResultModel));
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * 搜索景区
     */
    private void searchScenery(String keywork){
        PelvoBexLog.d(keywork);
        searchResult.clear();
        // Matching is a case-sensitive substring test on pinyin first and sight name second; the
        // else-if keeps a sight that matches both from being added twice. If nothing matches, no
        // screen opens.
        for (List<HLScenery> l:sceneryListMap.values()
             ) {
            for (HLScenery s:l
                 ) {
                if(s.getPinyin() != null && s.getPinyin().indexOf(keywork) > -1){
                    searchResult.add(s);
                }else if(s.getSightName().indexOf(keywork) > -1){
                    searchResult.add(s);
                }
            }
        }
        if(searchResult.size() > 0){
            PelvoBexLog.d(searchResult.toString());
            SearchResultModel searchResultModel = new SearchResultModel();
            searchResultModel.setList(searchResult);
            Intent intent = new Intent(this,SearchSceneryResultActivity.class);
            intent.putExtra("list",new Gson().toJson(searchResultModel));
            // Request code 10 ties the reply to the matching case in onActivityResult.
            startActivityForResult(intent,10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10:
                if(resultCode == RESULT_OK){
                    SearchResultModel searchResultModel = new SearchResultModel();
                    Gson gson = new Gson();
                    // The reply is parsed back into a SearchResultModel, and its list is handed to
                    // the adapter's addSelect.
                    searchResultModel = gson.fromJson(data.getStringExtra("list"),searchResultModel.getClass());
                    sceneryListAdapter.addSelect(searchResultModel.getList());
                }
                break;
        }
    }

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

    private class HLSceneryComparator implements Comparator<HLScenery>{

        @Override
        public int compare(HLScenery lhs, HLScenery rhs) {
            // A null or empty pinyin sorts before any letter.
            String a = (lhs.getPinyin() != null && lhs.getPinyin().length() > 0) ? lhs.getPinyin().substring(0, 1) : "";
            String b = (rhs.getPinyin() != null && rhs.getPinyin().length() > 0) ? rhs.getPinyin().substring(0, 1) : "";
            // Only initials are compared, so pinyin values starting with ba and bi compare equal.
            return a.compareTo(b);
        }
    }

    /**
     * Unlike the sight comparator, a missing or empty pinyin on either side makes the pair compare
     * equal instead of sorting first.
     */
    private class HLCityComparator implements Comparator<HLCity>{

        @Override
        public int compare(HLCity lhs, HLCity rhs) {
            int result = 0;
            if(lhs.getPinyin() != null && lhs.getPinyin().length() > 0 && rhs.getPinyin() != null && rhs.getPinyin().length() > 0){
                String a = lhs.getPinyin().substring(0, 1);
                String b = rhs.getPinyin().substring(0, 1);
                result = a.compareTo(b);
            }
            return result;
        }
    }


}
