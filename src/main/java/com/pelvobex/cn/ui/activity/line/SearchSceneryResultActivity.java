/*
 * Runs one keyword search over the local scenery table as the screen opens, then lists the matches
 * with picks marked against a LineDataModel list. The query keeps spots in the provinces of the
 * required destinations, drops CITY and GROUP rows and spots already required, and matches the
 * keyword anywhere in sightName or pinyin. The adapter is given the disliked list or the required
 * list, per the isDisLike extra, so taps change that shared list, and SearchSceneryActivity
 * redraws from it in onResume. The back and confirm buttons both just finish.
 */
package com.pelvobex.cn.ui.activity.line;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.ScenerySearchResultListAdapter;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchSceneryResultActivity extends BaseActivity {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_scenery_result)
    ListView lvSceneryResult;
    @BindView(R.id.bt_confirm_search_scenery_result)
    Button btConfirmSearchSceneryResult;
    private List<HLScenery> sceneryList = new ArrayList<>();
    private ScenerySearchResultListAdapter adapter;
    private String keyword;
    private DbManager dbManager;
    private boolean isDisLike;
    private String[] provinces = {"%四川省%", "%甘肃省%", "%重庆市%", "%贵州省%", "%宁夏回族自治区%", "%青海省%", "%陕西省%", "%云南省%", "%西藏自治区%", "%新疆维吾尔自治区%"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_scenery_result);
        ButterKnife.bind(this);
        tvTitle.setText("");
        dbManager = x.getDb(PelvoBexApplication.getDaoConfig());
        isDisLike = getIntent().getBooleanExtra("isDisLike", false);
        keyword = getIntent().getStringExtra("keyword");
        PelvoBexLog.d("keyword  ----> " + keyword);
        String idsstr = "";
        // With required sight ids 5 and 7 this gives "'5','7',"; the trailing comma is stripped
        // further down.
        for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
            idsstr += "'" + LineDataModel.getInstance().getVoRequireDestinations().get(i).getSightId() + "',";
        }
        String pidstr = "";
        // Province ids repeat when several picks share a province, for example "'23','23',", and
        // repeats in an IN list do not change the result.
        for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
            pidstr += "'" + LineDataModel.getInstance().getVoRequireDestinations().get(i).getProvinceId() + "',";
        }
        try {
            // escape single quotes so the keyword stays inside the SQL string literal
            String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
            String sql = "select * from hlscenery" + " where provinceId in (" + pidstr + ") and destinationType not in ('CITY','GROUP') and sightId not in (" + idsstr + ")" + " and (sightName like" + " " + "'%" + safeKeyword +"%'" + " or pinyin like" + " " + "'%" + safeKeyword + "%'" + ")";
            // String.replace changes every match, so this one call closes both the provinceId list
            // and the sightId list.
            sql = sql.replace("',)","')");
            PelvoBexLog.d(sql);
           List<DbModel> dbModels = dbManager.findDbModelAll(new SqlInfo(sql));
            // Cleared before filling so the list holds only this query's rows.
            sceneryList.clear();
            for (DbModel model : dbModels) {
                HLScenery scenery = new HLScenery();
                scenery.setProvinceName(model.getString("provinceName"));
                scenery.setProvinceId(model.getInt("provinceId"));
                scenery.setCityId(model.getInt("cityId"));
                scenery.setCityName(model.getString("cityName"));
                scenery.setSightType(model.getInt("sightType"));
                scenery.setShortName(model.getString("shortName"));
                scenery.setPinyin(model.getString("pinyin"));
                scenery.setLatitude(model.getDouble("latitude"));
                scenery.setLongitude(model.getDouble("longitude"));
                scenery.setDestinationType(model.getString("destinationType"));
                scenery.setSightName(model.getString("sightName"));
                scenery.setSightId(model.getInt("sightId"));
                sceneryList.add(scenery);
            }
            PelvoBexLog.d(sceneryList.toString());
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (isDisLike) {
            // The result list goes to the adapter together with the shared selection list of the
            // mode chosen by the caller.
            adapter = new ScenerySearchResultListAdapter(this, sceneryList,LineDataModel.getInstance().getDisListDestinations());
        } else {
            adapter = new ScenerySearchResultListAdapter(this, sceneryList,LineDataModel.getInstance().getVoRequireDestinations());
        }
        lvSceneryResult.setAdapter(adapter);
        lvSceneryResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.onSelete(position);
            }
        });
    }

    /**
     * ButterKnife attaches this handler to both ids when bind runs in onCreate, so no click
     * listener is set by hand.
     */
    @OnClick({R.id.ib_back, R.id.bt_confirm_search_scenery_result})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_confirm_search_scenery_result:
                finish();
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
}
