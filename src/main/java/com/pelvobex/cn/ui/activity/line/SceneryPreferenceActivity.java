/*
 * Lets the user pick scenery theme and scenery type preferences for a line and submits them. The
 * theme and type options are fixed lists built in initData and shown in two grids through
 * SceneryPreferenceAdapter. The current choices are not kept in this activity: they live in the
 * shared LineDataModel singleton, which each grid's item click edits and which each adapter is
 * also given. The next button sends the line id and both choice lists through IVoLineBaseBiz, and
 * only a successful save moves on to the confirmation screen.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLSceneryPreference;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoLinePreference;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.SceneryPreferenceAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择景点主题与景点类型偏好
 */
public class SceneryPreferenceActivity extends BaseActivity {

    /**
     * Two grids, one for themes and one for scenery types, each bound to its own adapter and click
     * listener.
     */
    private GridView gvTheme, gvType;
    private SceneryPreferenceAdapter themeAdapter, typeAdapter;
    /**
     * Options on offer, filled once by initData; the user's choices are held separately in
     * LineDataModel.
     */
    private List<HLSceneryPreference> themeList = new ArrayList<HLSceneryPreference>();
    private List<HLSceneryPreference> sceneryTypeList = new ArrayList<HLSceneryPreference>();
    private TextView tvCheckMoreTheme, tvCheckMoreType;
    private IVoLineBaseBiz lineBaseBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenery_preference);

        // title, next and back are not declared in this class and are assigned here from the
        // layout.
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("景点偏好");
        next = (Button) findViewById(R.id.bt_next_scenery_preference);
        // The activity itself is the click listener, so every click registered with this is routed
        // through onClick below.
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);

        gvTheme = (GridView) findViewById(R.id.gv_scenery_theme);
        gvType = (GridView) findViewById(R.id.gv_scenery_type);

        lineBaseBiz = new VoLineBaseImpl(this);
        // 主题
        initData();
        // initData runs first so both option lists are filled by the time they are handed to the
        // adapters, along with the matching selection list from LineDataModel.
        themeAdapter = new SceneryPreferenceAdapter(this, themeList, LineDataModel.getInstance().getTopicList());
        // 景点类型
        typeAdapter = new SceneryPreferenceAdapter(this, sceneryTypeList, LineDataModel.getInstance().getTypeList());

        tvCheckMoreTheme = (TextView) findViewById(R.id.tv_check_more_theme);
        tvCheckMoreTheme.setOnClickListener(this);
        tvCheckMoreType = (TextView) findViewById(R.id.tv_check_more_type);
        tvCheckMoreType.setOnClickListener(this);

        // The more links set up above let the user expand each grid later through setShowAll.
        gvTheme.setAdapter(themeAdapter);
        gvType.setAdapter(typeAdapter);

        // 设置各自的响应事件
        gvTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a fresh preference from the tapped option, then toggles it: if an equal
                // one is already chosen it is removed, otherwise it is added. Tapping a theme
                // option twice therefore leaves the list as it started.
                VoLinePreference voLinePreference = new VoLinePreference();
                voLinePreference.setPreferenceId(themeAdapter.getItem(position).getId());
                voLinePreference.setPreferenceName(themeAdapter.getItem(position).getName());
                // contains and remove use equals on a newly built object, so the toggle only works
                // as far as VoLinePreference equality matches on the id and name set here.
                if (LineDataModel.getInstance().getTopicList().contains(voLinePreference)) {
                    LineDataModel.getInstance().getTopicList().remove(voLinePreference);
                    // The adapter is refreshed on both paths so the grid redraws after every
                    // change to the selection list.
                    themeAdapter.notifyDataSetChanged();
                    return;
                }
                LineDataModel.getInstance().getTopicList().add(voLinePreference);
                themeAdapter.notifyDataSetChanged();
            }
        });
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as the theme grid, applied to the type options and LineDataModel's
                // type list.
                VoLinePreference voLinePreference = new VoLinePreference();
                voLinePreference.setPreferenceId(typeAdapter.getItem(position).getId());
                voLinePreference.setPreferenceName(typeAdapter.getItem(position).getName());
                if (LineDataModel.getInstance().getTypeList().contains(voLinePreference)) {
                    LineDataModel.getInstance().getTypeList().remove(voLinePreference);
                    typeAdapter.notifyDataSetChanged();
                    return;
                }
                LineDataModel.getInstance().getTypeList().add(voLinePreference);
                typeAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Back explicitly opens the hotel screen and closes this one, rather than relying
                // on the back stack. The choices already made stay in LineDataModel.
                Intent intent = new Intent(this, ChooseHotelActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_check_more_theme:
                // Once expanded, the link is hidden, since there is nothing further to show.
                themeAdapter.setShowAll(true);
                tvCheckMoreTheme.setVisibility(View.GONE);
                break;
            case R.id.tv_check_more_type:
                typeAdapter.setShowAll(true);
                tvCheckMoreType.setVisibility(View.GONE);
                break;
            case R.id.bt_next_scenery_preference:
                // The screen does not advance here; moving on happens only in the save callback.
                SavePerference();
                break;
            default:
                break;
        }

    }

    /**
     * Each option pairs a numeric id, a display name and an image resource. The ids, not the
     * names, identify the option in the saved preferences.
     */
    private void initData() {
        themeList.add(new HLSceneryPreference(106, "经典观光", R.mipmap.theme_mingsheng));
        themeList.add(new HLSceneryPreference(101, "文化民俗", R.mipmap.theme_wenhuaminsu));
        themeList.add(new HLSceneryPreference(111, "自然风光", R.mipmap.theme_ziranfengguang));
        themeList.add(new HLSceneryPreference(103, "休闲娱乐", R.mipmap.theme_xiuxianyule));
        themeList.add(new HLSceneryPreference(107, "美食特产", R.mipmap.theme_meishi));
        themeList.add(new HLSceneryPreference(108, "蜜月", R.mipmap.theme_miyue));
        themeList.add(new HLSceneryPreference(109, "亲子", R.mipmap.theme_qinzi));
        themeList.add(new HLSceneryPreference(110, "宗教", R.mipmap.theme_zongjiao));
        themeList.add(new HLSceneryPreference(104, "户外", R.mipmap.theme_huwai));
        themeList.add(new HLSceneryPreference(102, "红色旅游", R.mipmap.theme_hongselvxing));
        sceneryTypeList.add(new HLSceneryPreference(1, "名城古镇", R.mipmap.type_mingchengguzhen));
        sceneryTypeList.add(new HLSceneryPreference(2, "雪山冰川", R.mipmap.type_xueshanbingchuan));
        sceneryTypeList.add(new HLSceneryPreference(3, "沙漠戈壁", R.mipmap.type_shamogebi));
        sceneryTypeList.add(new HLSceneryPreference(4, "草原", R.mipmap.type_caoyuan));
        sceneryTypeList.add(new HLSceneryPreference(5, "山峰峡谷", R.mipmap.type_shanfengxiagu));
        sceneryTypeList.add(new HLSceneryPreference(6, "江河湖海", R.mipmap.type_jianghehuhai));
        sceneryTypeList.add(new HLSceneryPreference(7, "宗教场所", R.mipmap.type_zongjiaochangsuo));
        sceneryTypeList.add(new HLSceneryPreference(8, "历史遗址", R.mipmap.type_lishiyizhi));
        sceneryTypeList.add(new HLSceneryPreference(9, "地质奇观", R.mipmap.type_dizhiqiguan));
        sceneryTypeList.add(new HLSceneryPreference(10, "瀑布", R.mipmap.type_pubu));
        sceneryTypeList.add(new HLSceneryPreference(11, "森林", R.mipmap.type_senlin));
        sceneryTypeList.add(new HLSceneryPreference(12, "梯田", R.mipmap.type_titian));
        sceneryTypeList.add(new HLSceneryPreference(13, "田园村寨", R.mipmap.type_tianyuancunzai));
        sceneryTypeList.add(new HLSceneryPreference(14, "温泉", R.mipmap.type_wenquan));
        sceneryTypeList.add(new HLSceneryPreference(15, "博物馆", R.mipmap.type_bowuguan));
        sceneryTypeList.add(new HLSceneryPreference(16, "野生动物", R.mipmap.type_yeshengdongwu));
        sceneryTypeList.add(new HLSceneryPreference(17, "商业街", R.mipmap.type_shanyejie));
        sceneryTypeList.add(new HLSceneryPreference(18, "城市地标", R.mipmap.type_chengshidibiao));
        sceneryTypeList.add(new HLSceneryPreference(19, "夜游", R.mipmap.type_yeshi));
        sceneryTypeList.add(new HLSceneryPreference(20, "主题公园", R.mipmap.type_gongyuan));
        sceneryTypeList.add(new HLSceneryPreference(21, "演艺", R.mipmap.type_yangyi));
        sceneryTypeList.add(new HLSceneryPreference(23, "园林", R.mipmap.type_yuanling));
        sceneryTypeList.add(new HLSceneryPreference(24, "学府", R.mipmap.type_xuefu));
    }

    /**
     * Submits the current line id with both selection lists as they stand at the moment of the
     * click. Empty lists are passed on unchanged.
     */
    private void SavePerference() {
        lineBaseBiz.savePerference(LineDataModel.getInstance().getLineId(),
                LineDataModel.getInstance().getTopicList(),
                LineDataModel.getInstance().getTypeList(),
                new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        // On success the confirmation screen opens and this one finishes, so back
                        // from there does not return here.
                        startActivity(new Intent(SceneryPreferenceActivity.this, ConfirmChooseActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        // On failure the user stays on this screen with the choices intact in
                        // LineDataModel, so pressing next again retries with the same data.
                        Toast.makeText(SceneryPreferenceActivity.this, "数据提交失败！请重试...",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, reported when the page becomes visible and paired with
        // the call in onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics session that was opened in onResume.
        MobclickAgent.onPause(this);
    }
}
