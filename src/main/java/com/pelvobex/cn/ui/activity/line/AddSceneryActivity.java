/*
 * Lets the user search for a scenic spot and add it to one day of a travel route, then saves it
 * through the line business layer. The activity is started with lineId, dateNo, period, productId
 * and cityId extras. The first four also fill a VoSearchSight query that every request reuses, 10
 * items per page. querySightList replaces the list with one page, while the pull-refresh and
 * load-more listeners merge new sights into it. The Handler turns result codes 0 to 3 into footer
 * and refresh states of the list. On confirm, the chosen sight is saved with the isAfter flag from
 * the two check boxes, and the day's route in LineDataModel is replaced with the server's reply.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.pelvobex.cn.ui.adapter.AddSceneryListAdapter;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.jalredex.chat.widget.RefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddSceneryActivity extends BaseActivity implements TextView.OnEditorActionListener {

    /**
     * Injected by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.et_search_scenery_add_scenery)
    EditText etSearchSceneryAddScenery;

    private RefreshListView lvSceneryAdd;
    private VoSearchSight searchSight;
    private IVoLineBaseBiz lineBaseBiz;
    private LinearLayout llScbs;
    @BindView(R.id.scb_isAfter_add_scenery)
    SmoothCheckBox scbIsAfterAddScenery;
    @BindView(R.id.scb_isBefore)
    SmoothCheckBox scbIsBefore;
    private AddSceneryListAdapter adapter;
    @BindView(R.id.bt_confirm_add_scenery)
    Button btConfirmAddScenery;

    /**
     * Copied from the intent extras. dateNo serves as a 1-based index into the line's route list
     * when saving.
     */
    private int lineId;
    private int dateNo;
    private int period;
    private int productId;
    private int cityId;
    /**
     * The next page for load-more to request. querySightList sets it to the page it loaded plus
     * one, and each successful load-more advances it by one.
     */
    private int pageNum = 1;
    /**
     * 1 or 0, sent with the save request. It follows the "after" check box and starts at 1 with
     * that box checked.
     */
    private int isAfter;
    private String sightName = "";
    private boolean isLoadMore = true;
    private ImageView ivRefresh;

    /**
     * The adapter is built over this same list, so changes appear only after notifyDataSetChanged.
     */
    private List<VoLineSight> sightList = new ArrayList<>();
    /**
     * Maps result codes to list states: 0 after a refresh or query; 1 after a page that may have
     * more, or after a failed load-more; 2 when a page came back short, so there is no more; 3
     * when a pull refresh failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://下拉刷新
                    lvSceneryAdd.setFooterTextState(true);
                    break;
                case 1://上拉加载更多
                    lvSceneryAdd.completeFootView();
                    lvSceneryAdd.setFooterTextState(true);
                    break;
                case 2://没有更多数据
                    lvSceneryAdd.completeFootView();
                    lvSceneryAdd.setFooterTextState(false);
                    break;
                case 3://刷新有异常
                    lvSceneryAdd.completeRefreshShowToast();
                    lvSceneryAdd.setFooterTextState(true);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scenery);
        ButterKnife.bind(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.add_scenery);
        // next and back are inherited fields. next refers to the same confirm button as
        // btConfirmAddScenery.
        next = (Button) findViewById(R.id.bt_confirm_add_scenery);
        llScbs = (LinearLayout) findViewById(R.id.ll_add_scenery_scbs);
        lvSceneryAdd = (RefreshListView) findViewById(R.id.lv_scenery_add);

        etSearchSceneryAddScenery.setOnEditorActionListener(this);
        next.setOnClickListener(this);
        lineBaseBiz = new VoLineBaseImpl(this);

        Intent intent = getIntent();

        searchSight = new VoSearchSight();
        // Extras missing from the intent default to 0.
        searchSight.setLineId(intent.getIntExtra("lineId", 0));
        searchSight.setDateNo(intent.getIntExtra("dateNo", 0));
        searchSight.setPeriod(intent.getIntExtra("period", 0));
        searchSight.setProductId(intent.getIntExtra("productId", 0));

        cityId = intent.getIntExtra("cityId", 0);
        lineId = intent.getIntExtra("lineId", 0);
        dateNo = intent.getIntExtra("dateNo", 0);
        period = intent.getIntExtra("period", 0);
        productId = intent.getIntExtra("productId", 0);

        // Without a product id the before/after boxes are hidden, and isAfter stays 1.
        if (productId == 0) {
            llScbs.setVisibility(View.GONE);
        }
        isAfter = 1;
        scbIsAfterAddScenery.setChecked(true, false);


        title = (TextView) findViewById(R.id.tv_title);

        // The callback uses adapter, which is assigned just below, so the result must arrive after
        // onCreate returns.
        querySightList(pageNum);

        adapter = new AddSceneryListAdapter(this, sightList);
        lvSceneryAdd.setAdapter(adapter);
        lvSceneryAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions for which the adapter returns no item are ignored.
                if (adapter.getItem(position) == null) {
                    return;
                }
                // The selection is kept in the adapter. saveRouteSight later reads it through
                // getSelectMap and getSelectedSight.
                adapter.setSelect(position);
            }
        });
        lvSceneryAdd.setOnRefreshListener(refreshListener);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        ivRefresh = (ImageView) findViewById(R.id.iv_on_refresh);
        ivRefresh.setOnClickListener(this);
    }


    private RefreshListView.OnRefreshListener refreshListener = new RefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            PelvoBexLog.d("onRefresh");
            // A pull refresh always asks for page 1 with 10 items. It merges the results into the
            // existing list, skipping sights the list already contains, and does not touch
            // pageNum.
            searchSight.setPageSize(10);
            searchSight.setCurrentPage(1);
            lineBaseBiz.querySightList(searchSight, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    QuerySightListModel model = (QuerySightListModel) obj[1];
                    PelvoBexLog.d(model.toString());
                    for (VoLineSight sight : model.getData().getSightList()) {
                        if (!sightList.contains(sight)) {
                            sightList.add(sight);
                        }
                    }
                    if (model.getData().getSightList() != null) {
                        handler.sendEmptyMessage(0);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    handler.sendEmptyMessage(3);
                }
            });
        }

        @Override
        public void onLoadingMore() {
            PelvoBexLog.d("onLoadMore");
            searchSight.setPageSize(10);
            // Requests pageNum and advances it only on success, so after a failure the same page
            // is requested again next time.
            searchSight.setCurrentPage(pageNum);
            lineBaseBiz.querySightList(searchSight, new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    QuerySightListModel model = (QuerySightListModel) obj[1];
                    for (VoLineSight sight : model.getData().getSightList()) {
                        if (!sightList.contains(sight)) {
                            sightList.add(sight);
                        }
                    }
                    // A page of fewer than 10 sights is taken as the last one. For example, 7
                    // results send code 2 and the footer shows no more data, while 10 results send
                    // code 1.
                    if (model.getData().getSightList().size() < 10) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    pageNum++;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    // A failure sends code 1, the same state as a full page, so the footer still
                    // allows loading more.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    };

    /**
     * ButterKnife wires the two check boxes, back and refresh to this method. The confirm button
     * reaches it through the listener set on next in onCreate.
     */
    @OnClick({R.id.scb_isBefore, R.id.scb_isAfter_add_scenery, R.id.ib_back, R.id.iv_on_refresh})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_confirm_add_scenery:
                saveRouteSight(adapter.getSelectMap());
                break;
            case R.id.scb_isBefore:
                // The two boxes act as a pair: tapping either one flips both, so they stay
                // opposite. isAfter follows the "after" box, 1 when it is checked and 0 when it is
                // not.
                if (scbIsBefore.isChecked()) {
                    scbIsBefore.setChecked(false, true);
                    scbIsAfterAddScenery.setChecked(true, true);
                    isAfter = 1;
                } else {
                    scbIsAfterAddScenery.setChecked(false, true);
                    scbIsBefore.setChecked(true, true);
                    isAfter = 0;
                }
                break;
            case R.id.scb_isAfter_add_scenery:
                if (scbIsAfterAddScenery.isChecked()) {
                    scbIsAfterAddScenery.setChecked(false, true);
                    scbIsBefore.setChecked(true, true);
                    isAfter = 0;
                } else {
                    scbIsAfterAddScenery.setChecked(true, true);
                    scbIsBefore.setChecked(false, true);
                    isAfter = 1;
                }
                break;
            case R.id.iv_on_refresh:
                // Shows the list again after a failed query hid it, and reloads page 1.
                lvSceneryAdd.setVisibility(View.VISIBLE);
                querySightList(1);
                break;
        }
    }

    private void saveRouteSight(Map<Integer, Integer> selectMap) {
        // An empty selection just closes the screen without saving.
        if (selectMap.size() == 0) {
            finish();
        } else {
            // The selected ids are copied out of the map's values, and only the first is sent, so
            // one sight is saved per confirm.
            Integer[] sightIds = new Integer[100];
            selectMap.values().toArray(sightIds);
            showLoadingDialog();
            lineBaseBiz.saveRouteSight(lineId, dateNo, period, productId, isAfter, sightIds[0], new OnBizListener() {
                @Override
                public void onSuccess(Object... obj) {
                    LineRouteModel model = (LineRouteModel) obj[1];
                    // Replaces this day's route, at index dateNo - 1 (day 1 is index 0), with the
                    // route the server returned.
                    LineDataModel.getInstance().getLineRouteModels().set(dateNo - 1, model);
                    // A static flag on TravelFrameworkActivity that marks the route as changed.
                    TravelFrameworkActivity.isChangeFramework = true;
                    finish();
                    dismissLoadingDialog();
                    // When the selected sight's getIslands returns 1, a ReCalculateRouteEvent is
                    // posted on the default EventBus for its subscribers.
                    if (adapter.getSelectedSight() != null) {
                        if (adapter.getSelectedSight().getIslands() == 1) {
                            EventBus.getDefault().post(new ReCalculateRouteEvent());
                        }
                    }
                }

                @Override
                public void onFailed(int resultCode, String message) {
                    Toast.makeText(AddSceneryActivity.this, R.string.add_fail, Toast.LENGTH_SHORT).show();
                    dismissLoadingDialog();
                }
            });
        }
    }

    private void querySightList(int pNum) {
        // Loads one page of 10 and replaces the list with it. Used for the first load, for
        // searches and for manual refresh.
        searchSight.setPageSize(10);
        searchSight.setCurrentPage(pNum);
        showLoadingDialog();
        lineBaseBiz.querySightList(searchSight, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                QuerySightListModel model = (QuerySightListModel) obj[1];
                // A missing model or missing data ends quietly once the dialog is closed. An empty
                // result keeps the old list and shows a "nothing found" toast.
                if (model == null || model.getData() == null) {
                    return;
                }
                PelvoBexLog.d(model.toString());
                if (model.getData().getSightList().isEmpty()) {
                    showToast("没有找到你想要的景点哦，换个姿势再试试");
                    return;
                }
                sightList.clear();
                sightList.addAll(model.getData().getSightList());

                handler.sendEmptyMessage(0);
                adapter.notifyDataSetChanged();
                // After loading page 1, the next load-more asks for page 2.
                pageNum = pNum + 1;
            }

            @Override
            public void onFailed(int resultCode, String message) {
                handler.sendEmptyMessage(0);
                dismissLoadingDialog();
                // On failure the list is hidden until the refresh icon shows it again.
                lvSceneryAdd.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString();
            // An empty search is consumed without a request. A non-empty name stays in searchSight
            // and is used by later paging and refreshes.
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            searchSight.setSightName(text);
            querySightList(1);
        }

        // Returning false lets the editor's default handling of the action continue.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, this gives the analytics SDK page-level session
        // tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
