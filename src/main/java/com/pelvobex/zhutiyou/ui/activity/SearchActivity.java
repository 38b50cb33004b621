/*
 * Runs a keyword search for theme items and shows the results page by page in a refreshable list.
 * A query comes from the SEARCH_KEY intent extra, the search button, the keyboard search key or
 * the input listener. Each of these resets pageNo to 1 and calls loadData, which requests page
 * pageNo of pageSize items with mHttpListener as the callback. The listener parses the reply, then
 * either replaces or extends themeList, advances pageNo and switches between the list and the
 * empty view. Pull-refresh restarts at page 1, while load-more reuses the shared pageNo. firstLoad
 * controls the loading dialog and the refresh-completion toast.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.ThemeListAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.ZhuTiListModel;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.util.InputUtils;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.prl_search)
    PercentRelativeLayout prlSearch;
    @BindView(R.id.title_map)
    PercentLinearLayout titleMap;
    @BindView(R.id.ib_theme_search)
    ImageView ibThemeSearch;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.mRefreshListView)
    MyRefreshListView mListView;
    @BindView(R.id.rl_theme_search_empty)
    View vThemeSearchEmpty;

    /**
     * Intent extra key read by getIntentData; a non-empty value starts a search as soon as the
     * screen opens.
     */
    public static final String SEARCH_KEY = "SEARCH_KEY";

    /**
     * Query sent with every page request; pull-refresh and load-more reuse it, so it must be set
     * before loadData runs.
     */
    String searchContent = "";
    final int pageSize = 10;   //请求个数
    /**
     * Next 1-based page to request; it advances only after a non-empty page arrives, so a failed
     * or empty load asks for the same page again.
     */
    int pageNo = 1; //请求页码
    /**
     * Stays true until the first non-empty page; while true, loadData shows the loading dialog and
     * page-1 completion skips the refresh toast.
     */
    private boolean firstLoad = true;

    ThemeListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    List<ZhuTiVo> themeList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initEvent() {

        //搜索框输入监听
        InputUtils.setSearchEditeLisener(etSearchKey, ibThemeSearch, ivSearchClear, new InputUtils.SearchInputListener() {
            @Override
            public void inputTextOperator(String text) {
                // The field is read again here, so text that trims to empty shows a toast instead
                // of searching.
                search(etSearchKey);
            }

            @Override
            public void inputEmptyOperator() {
                // Clearing the field forgets the last query, so a later pull-refresh sends an
                // empty keyword.
                searchContent = "";
                showSoftKeyboard();
            }
        });

        // 主题搜索按钮
        ibThemeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearchKey);
            }
        });

        //键盘确定键，回车键监听
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the null check; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    search(etSearchKey);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Example: input "  tea " sets searchContent to "tea" and pageNo to 1, so paging starts over
     * with the new query.
     */
    private void search(EditText et) {
        String text = et.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            searchContent = text;
            pageNo = 1;
            loadData();
        } else {
            ToastUtil.show(this, "请输入查询内容");
        }

    }

    private void toZtListActivity(String destination) {
        Intent intent = new Intent(this, ZtListActivity.class);
        intent.putExtra("destination", destination);
        startActivity(intent);
        finish();
    }


    private void loadData() {
        if (firstLoad) {
            showLoadingDialog();
        }
        // The leading 1 is the request code that onSucceed checks; only the keyword, page and page
        // size vary between calls.
        ToNetZhuTi.getInstance().getZhuTiList(this, 1, "", "", "", searchContent, "", "", pageNo, pageSize, mHttpListener);
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            // Replies with any other request code are ignored, but the dialog above is still
            // dismissed.
            if (what == 1) {
                ZhuTiListModel model = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
                // Page 1 replaces the list and closes the pull header; later pages only close the
                // footer spinner.
                if (pageNo == 1) {
                    themeList.clear();
                    if (!firstLoad) {
                        mListView.completeRefreshShowToast();
                    }
                } else {
                    mListView.completeFootView();
                }
                if (model != null && model.list != null) {
                    // An empty page after the first means there are no more results, so the footer
                    // switches to its end state and the current items stay.
                    if (model.list.isEmpty() && pageNo > 1) {
                        mListView.setFooterTextState(false);
                    } else if (model.list.isEmpty()) {
                        vThemeSearchEmpty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        showSoftKeyboard();
                    } else {
                        vThemeSearchEmpty.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // A short page is treated as the last one: 7 items with pageSize 10 gives
                        // false; exactly 10 gives true, and an empty next page is handled above.
                        if (model.list.size() != pageSize) {
                            mListView.setFooterTextState(false);
                        } else {
                            mListView.setFooterTextState(true);
                        }
                        // pageNo advances only here, so the next load-more fetches the following
                        // page.
                        pageNo++;
                        firstLoad = false;
                        themeList.addAll(model.list);
                        // The adapter is created on the first non-empty page and only notified
                        // after that.
                        if (mAdapter == null) {
                            mAdapter = new ThemeListAdapter(SearchActivity.this, themeList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null model or list is reported as a network problem.
                    ToastUtil.show(SearchActivity.this, "网络异常，请稍后再试");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.getMessage());
            dismissLoadingDialog();
            // A failure leaves pageNo and themeList unchanged and only stops the header or footer
            // animation.
            if (pageNo == 1) {
                if (!firstLoad) {
                    mListView.completeRefreshShowToast();
                }
            } else {
                mListView.completeFootView();
            }
        }
    };


    private void initView() {
        setContentView(R.layout.activity_search);
        // Binding must come before getIntentData, which writes into etSearchKey.
        ButterKnife.bind(this);
        getIntentData();
        mListView.setOnRefreshListener(mOnRefreshListener);
    }

    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        //下拉刷新
        public void onPullRefresh() {
            pageNo = 1;
            loadData();
        }
        //加载更多
        public void onLoadingMore() {
            // pageNo is not reset here; this relies on the value advanced by the last successful
            // page.
            loadData();
        }
    };

    private void getIntentData() {
        searchContent = getIntent().getStringExtra(SEARCH_KEY);
        if (!TextUtils.isEmpty(searchContent)) {
            etSearchKey.setText(searchContent);
            loadData();
        } else {
            showSoftKeyboard();
        }
    }


    /**
     * 显示软键盘
     */
    private void showSoftKeyboard() {
        // The Handler posts to the calling thread's looper, so focus and the keyboard request run
        // 100 ms later rather than during the current call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearchKey.requestFocus();
                etSearchKey.setFocusable(true);
                InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etSearchKey, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
    }

    @OnClick({R.id.ib_theme_search, R.id.iv_search_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_theme_search:
                break;
            case R.id.iv_search_clear:
                break;
            case R.id.tv_cancel:
                break;
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick(View v) {
        // Cancel closes the search screen.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the activity stops, so it does not stay open over the next
        // screen.
        if(etSearchKey != null)
            Utils.hideSoftKeyboard(this,etSearchKey);
    }
}
