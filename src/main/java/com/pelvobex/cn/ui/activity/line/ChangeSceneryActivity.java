/*
 * Lets the user replace the sight on one day of a travel line: it searches sights in pages of 10,
 * shows them in a pull-to-refresh list and submits the chosen sight. The intent extras and the
 * shared LineDataModel fill one reusable VoSearchSight query that every load path sends through
 * lineBaseBiz. Results are merged into sightList, which the adapter displays. A Handler turns
 * message codes into footer and refresh states. On a successful update the new route model
 * replaces that day's entry in LineDataModel, and a ReCalculateRouteEvent may be posted on
 * EventBus.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.events.ReCalculateRouteEvent;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.QuerySightListModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoLineSight;
import com.pelvobex.cn.model.entity.line.VoSearchSight;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.ChangeSceneryListAdapter;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:更换景点
 */
public class ChangeSceneryActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private IVoLineBaseBiz lineBaseBiz;
    private RefreshListView sceneryList;

    private int cityId;
    private int routeId;//行程id
    private int dateNo;
    private ChangeSceneryListAdapter adapter;

    private EditText searchText;
    /**
     * Reused for every request, whether initial load, search, pull refresh or load more, so a name
     * set by a search stays in place for later paging and refreshes.
     */
    private VoSearchSight searchSight;
    /**
     * Next page that load-more will request. It is set to the loaded page plus one after a full
     * load and incremented after each successful load-more.
     */
    private int pageNum = 1;
    private Button confirm;
    private String sightName = "";
    private ImageView ivRefreash;

    private boolean isLoadMore = true;
    /**
     * Copied from the intent. When true, a successful update posts the recalculation event
     * whatever sight was chosen.
     */
    private static boolean isLands;//当前更换的景点,是否是岛屿


    /**
     * The same list instance is given to the adapter, so every load path changes it in place and
     * then calls notifyDataSetChanged.
     */
    private List<VoLineSight> sightList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_scenery);
        lineBaseBiz = new VoLineBaseImpl(this);
        sceneryList = (RefreshListView) findViewById(R.id.lv_scenery_search);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        searchText = (EditText) findViewById(R.id.et_search_scenery_change_scenery);
        searchText.setOnEditorActionListener(this);

        Intent intent = getIntent();

        searchSight = new VoSearchSight();
        searchSight.setLineId(LineDataModel.getInstance().getLineId());

        // The "roudId" extra is read twice: here as the query's product id, and below as routeId
        // for the update call.
        searchSight.setProductId(intent.getIntExtra("roudId", 0));
        searchSight.setDateNo(intent.getIntExtra("dateNo", 0));
        searchSight.setPeriod(intent.getIntExtra("period", 0));

        cityId = intent.getIntExtra("cityId", 0);
        routeId = intent.getIntExtra("roudId", 0);
        dateNo = intent.getIntExtra("dateNo", 0);
        isLands = intent.getBooleanExtra("isLands", false);

        PelvoBexLog.d("cityId ---> " + cityId);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("更换景点");

        // The first page is requested right away, and its results land in sightList, the list the
        // adapter below wraps.
        querySightList(pageNum);


        adapter = new ChangeSceneryListAdapter(ChangeSceneryActivity.this, sightList);
        sceneryList.setAdapter(adapter);

        sceneryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getItem(position) != null) {// 避免脚布局响应点击事件 引发空指针异常
                    adapter.setSelect(position);
                }
            }
        });


        sceneryList.setOnRefreshListener(refreshListener);

        confirm = (Button) findViewById(R.id.bt_confirm_search_scenery);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current selection map, which is keyed by Integer and holds
                // sight ids as values.
                updateRouteSight(adapter.getSelectMap());
            }
        });

        ivRefreash = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefreash.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:// 返回
                finish();
                break;
            case R.id.iv_on_refresh:// 重新加载
                // A failed load hides the list, so this makes it visible again before reloading
                // from page 1.
                sceneryList.setVisibility(View.VISIBLE);
                querySightList(1);
                break;
            default:
                break;
        }
    }

    ///更换景点
    private void updateRouteSight(Map<Integer, Integer> selectMap) {
        // With nothing selected the screen closes without any request.
        if (selectMap.size() == 0) {
            finish();
        } else {
            // The selected values are copied into a fixed 100-slot array, and only the first one
            // is sent as the new sight id.
            Integer[] siteIds = new Integer[100];
            selectMap.values().toArray(siteIds);

            lineBaseBiz.updateRouteSight(routeId, siteIds[0], new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    // The callback puts its result at index 1 of its arguments.
                    LineRouteModel m = (LineRouteModel) obj[1];
                    // dateNo is used as a 1-based day number, so for example dateNo 3 replaces the
                    // route model at index 2.
                    LineDataModel.getInstance().getLineRouteModels().set(dateNo - 1, m);
                    TravelFrameworkActivity.isChangeFramework = true;
                    finish();
                    if (isLands) {//如果行程定义岛屿的 ,直接发布更改事件
                        EventBus.getDefault().post(new ReCalculateRouteEvent());
                    } else {
                        //判断当前景点是否为岛屿,
                        if (adapter.getSelectedSight().getIslands() == 1) {
                            EventBus.getDefault().post(new ReCalculateRouteEvent());
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // Shows the server message when there is one, and otherwise a generic retry
                    // prompt.
                    showToast(TextUtils.isEmpty(message) ? "更换景点失败，请重试" : message);
                }
            });

        }
    }

    /**
     * 查询景点
     *
     * @param pNum 页码
     */
    private void querySightList(int pNum) {
        searchSight.setCurrentPage(pNum);
        // Page size is fixed at 10. The load-more handler uses the same number to decide whether
        // more pages exist.
        searchSight.setPageSize(10);
        showLoadingDialog();
        lineBaseBiz.querySightList(searchSight, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                QuerySightListModel model = (QuerySightListModel) obj[1];
                PelvoBexLog.d(model.toString());
                if (null != model && null != model.getData()) {
                    // An empty page only shows a toast, so the earlier list and pageNum stay as
                    // they were.
                    if (model.getData().getSightList().isEmpty()) {
                        showToast("没有找到你想要的景点哦，换个姿势再试试");
                    } else {
                        sightList.clear();
                        sightList.addAll(model.getData().getSightList());
                        // Message 0 re-enables the footer text for this fresh result set.
                        handler.sendEmptyMessage(0);
                        adapter.notifyDataSetChanged();
                        // The page counter moves to the page after the one just loaded, e.g. to
                        // 2 after the first page, so load-more asks for the next page.
                        pageNum = pNum + 1;
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the list is hidden and only the refresh icon stays to reload it.
                handler.sendEmptyMessage(0);
                sceneryList.setVisibility(View.GONE);
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 执行搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a query. Empty text returns true and consumes the
        // action without searching, and other actions fall through and return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            searchSight.setSightName(text);
            // A new search always starts again at page 1 with the name filter stored in
            // searchSight.
            querySightList(1);
        }
        return false;
    }

    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {

        /*
         下拉刷新，刷新第一页
         */
        @Override
        public void onPullRefresh() {
            PelvoBexLog.d("onRefresh");
            // Pull refresh always asks for page 1 and leaves pageNum alone.
            searchSight.setCurrentPage(1);
            searchSight.setPageSize(10);
            lineBaseBiz.querySightList(searchSight, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    QuerySightListModel model = (QuerySightListModel) obj[1];
                    PelvoBexLog.d(model.toString());
                    //不改变分页，过滤已加载的数据，将新数据加在列表头部
                    if (model.getData().getSightList() != null) {
                        for (VoLineSight sight : model.getData().getSightList()) {
                            if (!sightList.contains(sight)) {
                                // Each new sight is inserted at the head, so new items end up in
                                // reverse server order: if A then B arrive and neither is listed,
                                // the list begins B, A.
                                sightList.add(0, sight);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Message 3 closes the refresh header and is sent on both success and failure.
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    handler.sendEmptyMessage(3);
                }
            });


        }


        /*
         上拉加载更多，加载下一页的数据，每页10条
         */
        @Override
        public void onLoadingMore() {
            PelvoBexLog.d("onLoadMore");

            // Requests the page held in pageNum, for example page 2 after the first load.
            searchSight.setCurrentPage(pageNum);
            searchSight.setPageSize(10);
            lineBaseBiz.querySightList(searchSight, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    QuerySightListModel model = (QuerySightListModel) obj[1];
                    if (model.getData().getSightList() != null) {
                        for (VoLineSight sight : model.getData().getSightList()) {
                            if (!sightList.contains(sight)) {//判段是否已经加载该数据
                                sightList.add(sight);
                            }
                        }
                        if (model.getData().getSightList().size() < 10) {
                            //没有更多数据，服务器返回不够十个则为没有更多
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                        // The page counter moves forward only on success, so a failed load-more
                        // asks for the same page next time.
                        pageNum++;
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // On failure the footer is closed but still shown as able to load more.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    };

    /**
     * Message codes: 0 enables the footer text; 1 closes the footer and keeps load-more enabled; 2
     * closes it and marks that there is no more data; 3 closes the pull-refresh header and enables
     * the footer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    sceneryList.setFooterTextState(true);
                    break;
                case 1:
                    sceneryList.completeFootView();
                    sceneryList.setFooterTextState(true);
                    break;
                case 2:
                    sceneryList.completeFootView();
                    sceneryList.setFooterTextState(false);
                    break;
                case 3:
                    sceneryList.completeRefreshShowToast();
                    sceneryList.setFooterTextState(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen, and onPause below ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
