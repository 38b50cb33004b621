/*
 * Shows a paged, pull-to-refresh list of a group's activities and lets a manager approve or reject
 * entries. The group id, manager flag and race flag come from the launching intent. List loads and
 * audit calls report to one HTTP listener, which tells them apart by request code: 1 for a list
 * page and 2 for an audit. Pull-refresh, load-more, onResume and the audit path share the page
 * counter and firstLoad flag, and each resets or reuses them before calling loadData. A static
 * needToRefresh flag lets any code ask for a reload on the next resume.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.R;
import com.pelvobex.tribe.ethnic.adapter.EthnicActivityListAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicAtyListItem;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.view.DialogChooseRelate;
import com.pelvobex.tribe.ethnic.ui.view.DialogEthnicAtyHint;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.activity.WeekendSelectActivity;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.DialogReject;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EthnicActivityListActivity extends BaseActivity implements MyRefreshListView.OnRefreshListener {

    /**
     * Static, so any code may set it; onResume clears it and reloads from page 1 with the full
     * loading dialog.
     */
    public static boolean needToRefresh = false;

    @BindView(R.id.ll_loading)
    View vSearchEmpty;
    @BindView(R.id.lv_activity_list)
    MyRefreshListView lvActivityList;
    @BindView(R.id.iv_add)
    View iv_add;

    EthnicActivityListAdapter mAdapter;

    /**
     * Next page to request, starting at 1; it only advances after a successful page is added, so
     * load-more asks for the page after the last one shown.
     */
    int page = 1;
    /**
     * Expected page size; a reply with exactly 15 items sets the footer state true, and any other
     * count sets it false.
     */
    final int pageSize = 15;
    /**
     * True until a page has been shown; while true, a page-1 reply skips the refresh toast, so the
     * initial load and reloads after an audit or resume stay silent.
     */
    boolean firstLoad = true;
    List<EthnicAtyListItem.Data.EthnicAtyListVo> dataList = new ArrayList<>();

    int groupInfoId;
    /**
     * Read from the "manager" extra, default 0, and handed to the adapter in initViews.
     */
    int manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ethnic_activity_list);
        ButterKnife.bind(this);

        // getIntentData must run before initViews because the adapter is built with manager, which
        // getIntentData reads; it also starts the first load.
        getIntentData();
        initViews();
    }

    public static void startActivity(Context context, int groupInfoId) {
        Intent intent = new Intent(context, EthnicActivityListActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        context.startActivity(intent);
    }

    DialogChooseRelate dialogChooseRelate;
    DialogEthnicAtyHint dialogEthnicAtyHint;

    @OnClick({R.id.ib_back, R.id.iv_add, R.id.pll_question})
    public void onViewClicked(View v) {
        int clickedId = v.getId();
        if (clickedId == R.id.ib_back) {
            finish();
        } else if (clickedId == R.id.iv_add) {
            // Built once and reused; its callback reads groupInfoId at the moment it fires.
            if (dialogChooseRelate == null) {
                dialogChooseRelate = new DialogChooseRelate(new DialogChooseRelate.OnItemClickListener() {
                    @Override
                    public void onClick(String type) {
                        if (TextUtils.equals(type, "WEEK")) {
                            WeekendSelectActivity.startActivity(getContext(), groupInfoId);
                        } else if (TextUtils.equals(type, "TOGETHER")) {
                            String url = "https://admin.trip-portal.example:18811/web_app/webApp/view/myIO/myTogetherList.html?groupInfoId=" + groupInfoId;
                            AiyouUtils.openWebUrl(getActivity(), url);
                        } else if (TextUtils.equals(type, "MUTUAL")) {
                            String url = "https://admin.trip-portal.example:18811/web_app/webApp/view/myIO/myMutualList.html?groupInfoId=" + groupInfoId;
                            AiyouUtils.openWebUrl(getActivity(), url);
                        } else if (TextUtils.equals(type, "THEME")) {
                            // The theme screen is looked up by class name at run time; if the
                            // class cannot be found, the exception is printed and nothing opens.
                            try {
                                String clzssName = "com.pelvobex.zhutiyou.ui.activity.ThemeSelectActivity";
                                Class themeClass = Class.forName(clzssName);
                                Intent intent = new Intent(getContext(), themeClass);
                                intent.putExtra("groupInfoId", groupInfoId);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            // Skips show while the dialog is already attached, visible or being removed, so
            // repeated taps do not add the same fragment twice.
            if (!dialogChooseRelate.isAdded() && !dialogChooseRelate.isVisible() && !dialogChooseRelate.isRemoving()) {
                dialogChooseRelate.show(getSupportFragmentManager(), "EthnicActivityListActivity");
            }
        } else if (clickedId == R.id.pll_question) {
            if (dialogEthnicAtyHint == null) {
                dialogEthnicAtyHint = new DialogEthnicAtyHint(getContext());
            }
            dialogEthnicAtyHint.show();
        }
    }

    private void getIntentData() {
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        manager = getIntent().getIntExtra("manager", 0);
        int isRace = getIntent().getIntExtra("race", 0);
        // A "race" extra of 2 hides the add button; the default 0 shows it.
        iv_add.setVisibility(isRace == 2 ? View.GONE : View.VISIBLE);
        if (groupInfoId <= 0) {//族群ID无效，异常
            onError(true, "数据异常，请稍后再试");
        }
        // Requests the first page with the loading dialog; page is 1 and firstLoad is true at this
        // point.
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needToRefresh) {
            needToRefresh = false;
            // Resetting page and setting firstLoad true makes the reply replace the list without
            // the refresh toast.
            page = 1;
            firstLoad = true;
            loadData(true);
        }
    }

    private void initViews() {
        mAdapter = new EthnicActivityListAdapter(getActivity(), dataList, manager);
        mAdapter.setmListener(new EthnicActivityListAdapter.AuditClickListener() {
            @Override
            public void onAuditClick(int recId, String type) {
                // "DOING" is sent at once with an empty reason; any other type first asks for a
                // reason in a reject dialog.
                if (TextUtils.equals(type, "DOING")) {
                    showLoadingDialog();
                    ToNetEthnic.getInstance().auditActivies(getContext(), 2, recId, type, "", mHttpListener);
                } else {
                    DialogReject dialog = new DialogReject("请告知成员拒绝的原因");
                    dialog.setCallBack(new DialogReject.CallBack() {
                        @Override
                        public void confirm(DialogReject dialog, int click, String content) {
                            // Only click 1 sends the audit with the typed reason; the dialog is
                            // dismissed on every click.
                            if (click == 1) {
                                showLoadingDialog();
                                ToNetEthnic.getInstance().auditActivies(getContext(), 2, recId, type, content, mHttpListener);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getFragmentManager(), "DialogReject");
                }
            }
        });
        lvActivityList.setAdapter(mAdapter);
        lvActivityList.setOnRefreshListener(this);
    }

    private void loadData(boolean showLoading) {
        if (showLoading) showLoadingDialog();
        // Request code 1 marks this as a list load for mHttpListener; the argument after pageSize
        // is 1 on every call.
        ToNetEthnic.getInstance().selectActivitiesList(getContext(), groupInfoId, page, pageSize, 1, mHttpListener);
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (1 == what) {
                    dismissLoadingDialog();
                    EthnicAtyListItem item = GsonUtils.fromJson(response.get(), EthnicAtyListItem.class);
                    // A null body, missing data or list, or a retcode other than "0" all go to
                    // onError and leave the list unchanged.
                    if (item == null || item.data == null || item.data.dataList == null || !TextUtils.equals(item.retcode, "0")) {
                        onError(true);
                    } else {
                        // Page 1 replaces the list, so it is cleared first; a later page only
                        // completes the footer view and then appends.
                        if (page == 1) {
                            dataList.clear();
                            if (!firstLoad) lvActivityList.completeRefreshShowToast();
                        } else {
                            lvActivityList.completeFootView();
                        }
                        // Only an empty first page shows the empty view, and the cleared list is
                        // still pushed to the adapter. An empty later page falls to the else
                        // branch, sets the footer state false and still advances page.
                        if (item.data.dataList.isEmpty() && page == 1) {
                            vSearchEmpty.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            vSearchEmpty.setVisibility(View.GONE);
                            // Example: a first reply of 15 items sets the footer true and page to
                            // 2; a second reply of 7 items sets it false and page to 3.
                            if (item.data.dataList.size() != pageSize) {
                                lvActivityList.setFooterTextState(false);
                            } else {
                                lvActivityList.setFooterTextState(true);
                            }
                            page++;
                            firstLoad = false;
                            dataList.addAll(item.data.dataList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (2 == what) {
                    dismissLoadingDialog();
                    String json = response.get();
                    JSONObject object = new JSONObject(json);
                    String retcode = object.getString("retcode");
                    String retmsg = object.optString("retmsg");
                    if (TextUtils.equals(retcode, "0")) {
                        Utils.toast(getContext(), "审核成功");
                        // After a successful audit, the list is reloaded from page 1 with the
                        // loading dialog and no refresh toast.
                        firstLoad = true;
                        page = 1;
                        loadData(true);
                    } else {
                        // Falls back to a fixed message when the server sends no retmsg.
                        Utils.toast(getContext(), TextUtils.isEmpty(retmsg) ? "数据异常，请稍后再试" : retmsg);
                    }
                }
            } catch (Exception e) {
                // Any parse or cast failure in either branch ends in onError; both branches have
                // already dismissed the loading dialog before parsing.
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Both request codes dismiss the dialog and report the same error.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    @Override
    public void onPullRefresh() {
        // The page is reset and firstLoad cleared, so the response shows the refresh toast.
        page = 1;
        firstLoad = false;
        loadData(false);
    }

    @Override
    public void onLoadingMore() {
        // page already points at the next page, because it was advanced when the last page was
        // added.
        loadData(false);
    }
}
