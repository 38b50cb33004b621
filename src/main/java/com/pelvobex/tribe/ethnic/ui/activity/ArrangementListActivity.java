/*
 * Shows one group's arrangements as a paged list loaded from the network 15 rows at a time, and
 * lets the user open, approve or reject an entry. List loads and approve/reject calls all report
 * to one shared listener, which branches on the request code. A list response on page 1 replaces
 * the rows, and a later page appends to them. A successful approve or reject resets to page 1 and
 * reloads. The static needToRefresh flag lets another screen ask for a reload the next time this
 * one resumes.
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

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.ArrangementListAdapter;
import com.pelvobex.tribe.ethnic.bean.ArrangementListItem;
import com.pelvobex.tribe.ethnic.bean.req.ArrangementReplyReqVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.widget.MyRefreshListView;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArrangementListActivity extends BaseActivity implements MyRefreshListView.OnRefreshListener {
    @BindView(R.color.gray_holo_dark)
    MyRefreshListView mRefreshListView;
    @BindView(R.color.gray_holo_light)
    View vNoDataHint;
    ArrangementListAdapter mArrangementListAdapter;
    /**
     * The next page to request, starting at 1; it only advances after a successful list response,
     * so a failed request retries the same page.
     */
    int page = 1;
    final int size = 15;
    int groupInfoId;
    /**
     * While true, a page-1 response skips the refresh-complete toast; it is cleared once rows are
     * appended and also by pull-to-refresh.
     */
    boolean firstLoad = true;
    List<ArrangementListItem.Data.ArrangementListVo> dataList = new ArrayList<>();

    /**
     * Static, so one flag is shared by every instance; the next onResume here clears it and
     * reloads from page 1.
     */
    public static boolean needToRefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrangement_list);
        ButterKnife.bind(this);
        initViews();
        // This triggers the first load, so it must run after initViews: the response handler calls
        // the adapter that initViews creates.
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that one request causes only one reload.
        if (needToRefresh) {
            needToRefresh = false;
            page = 1;
            firstLoad = true;
            loadData(true);
        }
    }

    public static void startActivity(Context context,int groupInfoId) {
        Intent intent = new Intent(context, ArrangementListActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        context.startActivity(intent);
    }

    private void initViews() {
        // The click type picks the action: 3 opens the detail screen, 1 approves with request code
        // 2 and "SUCCESS", 2 rejects with code 3 and "FAIL", and any other type is ignored.
        mArrangementListAdapter = new ArrangementListAdapter(this, dataList, new ArrangementListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int clickType, int recId) {
                if (clickType == 3) {
                    ArrangementDetailActivity.startActivity(getContext(),recId);
                } else if (clickType == 1) {
                    ArrangementReplyReqVo reqVo = new ArrangementReplyReqVo(String.valueOf(recId), "SUCCESS");
                    showLoadingDialog();
                    ToNetEthnic.getInstance().auditAgree(getContext(), 2, reqVo, mHttpListener);
                } else if (clickType == 2) {
                    ArrangementReplyReqVo reqVo = new ArrangementReplyReqVo(String.valueOf(recId), "FAIL");
                    showLoadingDialog();
                    ToNetEthnic.getInstance().auditAgree(getContext(), 3, reqVo, mHttpListener);
                }

            }
        });
        mRefreshListView.setAdapter(mArrangementListAdapter);
        mRefreshListView.setOnRefreshListener(this);
    }

    private void getIntentData() {
        // If the extra is missing, this falls back to 0 and the list is requested for group 0.
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        loadData(true);
    }

    private void loadData(boolean showLoading) {
        if (showLoading)
            showLoadingDialog();
        ToNetEthnic.getInstance().selectMyAgreeList(getContext(), groupInfoId, page, size, 1, mHttpListener);
    }


    @OnClick({R.id.ib_back, R.id.iv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_add:
                ArrangementPublishActivity.startActivity(getContext(),groupInfoId);
                break;
        }
    }

    // what: 1 = list request, 2 = agree, 3 = reject
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (1 == what) {
                    dismissLoadingDialog();
                    ArrangementListItem item = GsonUtils.fromJson(response.get(), ArrangementListItem.class);
                    if (item != null && item.data != null && item.data.dataList != null && TextUtils.equals(item.retcode, "0")) {
                        // Page 1 means a fresh load, so old rows are cleared first; the toast
                        // appears only when firstLoad is false, as after a pull-to-refresh.
                        if (page == 1) {
                            dataList.clear();
                            mArrangementListAdapter.notifyDataSetChanged();
                            if (!firstLoad){
                                mRefreshListView.completeRefreshShowToast();

                            }
                        } else {
                            mRefreshListView.completeFootView();
                        }

                        // An empty first page shows the hint and leaves page and firstLoad
                        // unchanged, whereas an empty later page still advances page.
                        if (item.data.dataList.isEmpty() && page ==1){
                            vNoDataHint.setVisibility(View.VISIBLE);
                        }else {
                            vNoDataHint.setVisibility(View.GONE);
                            // A short page, for example 9 rows, sets the footer state false;
                            // exactly 15 rows sets it true because another page may follow.
                            if (item.data.dataList.size() != size) {
                                mRefreshListView.setFooterTextState(false);
                            } else {
                                mRefreshListView.setFooterTextState(true);
                            }
                            page++;
                            firstLoad = false;
                            dataList.addAll(item.data.dataList);
                            mArrangementListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null body, missing data or a retcode other than "0" goes through the
                        // same onError(false) path as a network failure.
                        onError(false);
                    }
                } else if (2 == what || 3 == what){
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    // On success the list reloads from page 1, so the approved or rejected entry
                    // shows its new state.
                    if (TextUtils.equals("0", jsonObject.getString("retcode"))) {
                        String str;
                        if (what == 2){
                            str  = "已同意";
                        }else {
                            str = "已拒绝";
                        }
                        showToast(str);
                        page = 1;
                        firstLoad = true;
                        loadData(true);
                    } else {
                        // getString throws JSONException when retmsg is absent; the catch below
                        // then routes it to onError.
                        String str = TextUtils.isEmpty(jsonObject.getString("retmsg")) ? "" : jsonObject.getString("retmsg");
                        showToast(str);
                    }
                }
            } catch (Exception e) {
                // Any parse or key error is logged and handled as a failure; both branches above
                // have already dismissed the loading dialog.
                LogUtils.d("testlog", e.getMessage());
                onError(false);

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // This runs for every request code, so the dialog closes whether a list load or an
            // approve/reject call failed.
            dismissLoadingDialog();
            LogUtils.d("请求错误:",exception.getMessage());
            onError(false);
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
        // This requests the current page, which the last successful list response has already
        // advanced.
        loadData(false);
    }
}
