/*
 * Shows one page at a time of a user's fans or of the users they follow; intent extras choose the
 * user and the list type. startActivity packs the userId and type extras. onCreate binds views,
 * reads the extras into fields, attaches an adapter over the shared userList and requests page 0.
 * Pull-to-refresh resets pageNo to 0 and load-more increments it. Both then call loadData, whose
 * network result reaches mHttpListener, which merges rows into userList and updates the empty,
 * footer and refresh views.
 */
package com.pelvobex.cn.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.UserModel.UserListModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.adapter.UserListAdapter;
import com.pelvobex.cn.ui.widget.MyRefreshListView;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表
 */
public class UserListActivity extends BaseActivity implements MyRefreshListView.OnRefreshListener {
    @BindView(R.id.lv_user)
    MyRefreshListView mListView;
    @BindView(R.id.tv_noDataHint)
    TextView tv_noDataHint;
    @BindView(R.id.pll_no_data)
    View pll_no_data;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * The user whose list is shown; it is compared with ChatActivity.userId to decide isSelf.
     */
    String userId;

    /**
     * Any value other than ListType.ATTENTION is treated as the fans list, both in the title text
     * and in the request.
     */
    int listType;

    /**
     * Zero-based page index sent with each request. Load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    int pageNo = 0;
    final int pageSize = 10;

    /**
     * Stays true until a response adds rows to the list. While true, loadData shows the loading
     * dialog and a refresh completion shows no toast. A page-0 response with no rows leaves it
     * true.
     */
    private boolean firstLoad = true;
    /**
     * Shared with mAdapter, which is created over this same list. It is cleared only when a page-0
     * request succeeds.
     */
    List<UserListModel.UserListVo> userList = new ArrayList<>();

    UserListAdapter mAdapter;
    boolean isSelf;

    @Override
    public void onPullRefresh() {
        pageNo = 0;
        loadData();
    }

    @Override
    public void onLoadingMore() {
        pageNo++;
        loadData();
    }

    /**
     * 列表模式
     */
    public interface ListType {
        /**
         * FANS is also what getIntent().getIntExtra yields when no type extra was passed.
         */
        int FANS = 0, ATTENTION = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes to tv_title and tv_noDataHint.
        getIntentData();
        mListView.setOnRefreshListener(this);
        mAdapter = new UserListAdapter(this, userList);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    /**
     * 进入页面
     *
     * @param context 上下文
     * @param userId  用户id
     * @param type    展示的列表类型
     */
    public static void startActivity(Context context, String userId, int type) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        userId = getIntent().getStringExtra("userId");
        // TextUtils.equals also returns true when both ids are null.
        isSelf = TextUtils.equals(userId, ChatActivity.userId);
        listType = getIntent().getIntExtra("type", 0);
        // For example, the own user with ATTENTION gives "我的关注", and another user with FANS gives
        // "TA的粉丝".
        tv_title.setText((isSelf?"我":"TA") + (listType == ListType.ATTENTION ? "的关注" : "的粉丝"));

        String hint;
        if (isSelf) {
            if (listType == ListType.ATTENTION) {
                hint = "你还没有关注任何人，去找一个小伙伴吧";
            } else {
                hint = "你还没有粉丝，看来你还要再增加点魅力";
            }
        } else {
            if (listType == ListType.ATTENTION) {
                hint = "TA喜欢一个人静静地，没有关注任何人";
            } else {
                hint = "TA还没有粉丝，返回TA的主页，关注TA并成为TA的第一个粉丝吧";
            }
        }
        tv_noDataHint.setText(hint);

    }

    /**
     * 加载数据
     */
    private void loadData() {

        if (firstLoad) {
            showLoadingDialog();
        }

        // Both requests use the same listener, so the response handling does not know which list
        // it came from.
        if (listType == ListType.ATTENTION) {
            //获取我关注的人列表
            ToNet.getInstance().getMyAttentionList(this, pageNo, pageSize, userId, mHttpListener);
        } else {
            //获取我的粉丝
            ToNet.getInstance().getFansList(this, pageNo, pageSize, userId, mHttpListener);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 网络请求监听
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            UserListModel model = null;
            try {
                model = GsonUtils.fromJson(response.get(), UserListModel.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                onError(true);
            }
            // A response that cannot be parsed into a model ends with the error toast and the
            // activity finishing.
            if (model == null) {
                onError(true);
                return;
            }
            if (model.dataList == null) {
                model.dataList = new ArrayList<>();
            }
            // Page 0 replaces the list contents, and later pages are appended.
            if (pageNo == 0) {
                userList.clear();
                if (!firstLoad) {
                    mListView.completeRefreshShowToast();
                }
            } else {
                mListView.completeFootView();
            }
            // If page 0 comes back empty, the no-data panel replaces the list. An empty later page
            // keeps the list visible and only turns the footer state off.
            if (model.dataList.isEmpty() && pageNo == 0) {
                //首页 没有数据的情况，显示为空
                mListView.setVisibility(View.GONE);
                pll_no_data.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                pll_no_data.setVisibility(View.GONE);
                // The size is compared with the literal 10 rather than pageSize. For example, 7
                // rows sets the footer state to false, and exactly 10 sets it to true, so one more
                // load-more is offered.
                if (model.dataList.size() != 10) {
                    mListView.setFooterTextState(false);
                } else {
                    mListView.setFooterTextState(true);
                }

                firstLoad = false;
                userList.addAll(model.dataList);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // On failure the dialog is closed, a failed later page is taken back and the footer or
            // refresh header completed; the list and its visibility are left unchanged.
            LogUtils.d("请求错误:", exception.getMessage());
            dismissLoadingDialog();
            if (pageNo > 0) {
                // If page 2 fails, pageNo returns to 1, so the next load-more asks for page 2
                // again.
                pageNo--;
                mListView.completeFootView();
            } else if (!firstLoad) {
                mListView.completeRefreshShowToast();
            }
        }
    };

    /**
     * Shows a network-error toast, and closes the screen when finish is true; every call shown
     * passes true.
     */
    private void onError(boolean finish) {
        showToast("网络异常，请稍后再试");
        if (finish) {
            finish();
        }
    }
}
