/*
 * Lets the user search a paged list of themes and choose one, then either returns the choice to
 * the caller or opens an activity-creation screen with it. onCreate binds the views, attaches the
 * adapter and search-field handlers, and only then reads the extras and starts the first load,
 * because that step needs the adapter. loadListData sends a request with the trimmed search text
 * and pageNo, and the shared HTTP listener handles the reply. The reply handler decides between
 * replacing and appending by reading pageNo and firstLoad when the reply arrives. Pull-to-refresh,
 * load-more and search all go through this same path.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.highttrain.ui.widget.MyRefreshListView;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.ThemeSelectAdapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.ZhuTiListModel;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ThemeSelectActivity extends BaseActivity {
    /**
     * Chosen from the launching intent: when true, confirming returns the selection as a result;
     * when false, confirming starts another activity.
     */
    boolean setResult = false;
    @BindView(R.id.lv_main_list)
    MyRefreshListView lvMainList;
    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;
    ThemeSelectAdapter mAdapter;
    /**
     * Preselected theme id from the intent, passed to the adapter; confirmation reads the
     * adapter's selection rather than this field.
     */
    String mSelectedId;
    /**
     * The same list instance is given to the adapter, so clearing or appending here and calling
     * notifyDataSetChanged updates the displayed rows.
     */
    List<ZhuTiVo> themeList = new ArrayList<>();
    /**
     * A reply with fewer than 10 items is taken to mean there are no more pages.
     */
    final int pageSize = 10;
    /**
     * 1-based number of the next page to request; only a successful non-empty reply advances it.
     */
    int pageNo = 1;
    /**
     * True during a load that shows the loading dialog; a pull refresh reply with this false shows
     * the refresh toast.
     */
    boolean firstLoad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);
        initViews();
        initEvents();
        // Must follow initViews, because it sets the adapter's selection and triggers the first
        // load.
        getIntentData();
    }

    private void getIntentData() {
        setResult = getIntent().getBooleanExtra("setResult", false);
        mSelectedId = getIntent().getStringExtra("selectedId");
        mAdapter.setSelectedId(mSelectedId);
        loadListData(true);
    }

    private void initViews() {
        mAdapter = new ThemeSelectAdapter(this, themeList);
        lvMainList.setAdapter(mAdapter);
        lvMainList.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * A first load resets to page 1 and shows the dialog. Otherwise the current pageNo is
     * requested. The search key is read from the field on every call.
     */
    private void loadListData(boolean isFirstLoad) {
        firstLoad = isFirstLoad;
        if (firstLoad) {
            pageNo = 1;
            showLoadingDialog();
        }
        String key = etSearchKey.getText().toString().trim();
        // Only the search key and the paging values vary between calls; the other arguments are
        // fixed.
        ToNetZhuTi.getInstance().getZhuTiList(this, 1, "", "", "", key, "", "", pageNo, pageSize, mHttpListener);
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            ZhuTiListModel model = null;
            // If parsing fails the handler reports an error and returns before pageNo changes, so
            // the next load-more asks for the same page again.
            try {
                model = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
            } catch (Exception e) {
                onError(true);
                e.printStackTrace();
                return;
            }
            if (model != null && model.list != null) {
                // A page-1 reply replaces the list, and the refresh toast appears only for a pull
                // refresh, not for a dialog load; a later page only ends the footer's loading
                // state.
                if (pageNo == 1) {
                    themeList.clear();
                    if (!firstLoad) {
                        lvMainList.completeRefreshShowToast();
                    }
                } else {
                    lvMainList.completeFootView();
                }
                // An empty first page swaps the list for the empty view and leaves pageNo at 1; an
                // empty later page keeps the list visible and still advances pageNo.
                if (model.list.isEmpty() && pageNo == 1) {
                    lvMainList.setVisibility(View.GONE);
                    vSearchEmpty.setVisibility(View.VISIBLE);
                } else {
                    vSearchEmpty.setVisibility(View.GONE);
                    lvMainList.setVisibility(View.VISIBLE);
                    // For example, 10 items leave the footer ready to load more, while 7 items
                    // mark the end of the results.
                    if(model.list.size() != pageSize){
                        lvMainList.setFooterTextState(false);
                    }else{
                        lvMainList.setFooterTextState(true);
                    }
                    pageNo++;
                    firstLoad = false;
                    themeList.addAll(model.list);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                onError(true);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            // Mirrors the success path's end-of-loading UI but leaves pageNo unchanged, so a retry
            // requests the same page.
            if (pageNo == 1) {
                if (!firstLoad) {
                    lvMainList.completeRefreshShowToast();
                }
            } else {
                lvMainList.completeFootView();
            }
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    MyRefreshListView.OnRefreshListener mOnRefreshListener = new MyRefreshListView.OnRefreshListener() {
        @Override
        public void onPullRefresh() {
            // Pulling resets to page 1 without the dialog; the reply then sees pageNo 1 with
            // firstLoad false, clears the list and shows the refresh toast.
            pageNo = 1;
            loadListData(false);
        }

        @Override
        public void onLoadingMore() {
            // Requests pageNo as the last successful reply left it.
            loadListData(false);
        }
    };

    @OnClick({R.id.ib_back, R.id.ib_theme_search, R.id.iv_search_clear, R.id.tv_ok})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_theme_search:
                loadListData(true);
                break;
            case R.id.tv_ok:
                // Confirming requires a selection in the adapter; otherwise a toast asks the user
                // to pick a theme and the screen stays open.
                if (mAdapter != null && !TextUtils.isEmpty(mAdapter.getSelectedId())) {
                    if (setResult) {
                        Intent intent = new Intent();
                        intent.putExtra("relaActivityType", "THEME");
                        // The adapter's selected id must be a numeric string, since it is sent on
                        // as an int.
                        intent.putExtra("relaActivityId", Integer.parseInt(mAdapter.getSelectedId()));
                        intent.putExtra("relaActivityTitle", mAdapter.getSelectedTitle());
                        intent.putExtra("relaActivityPic", mAdapter.getSelectedPic());
                        setResult(RESULT_OK, intent);
                    } else {
                        try {
                            // The target activity is resolved by name at runtime; if it cannot be
                            // loaded or started, the exception is only printed and the screen
                            // still finishes.
                            String clzssName = "com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityCreateActivity";
                            Class aClass = Class.forName(clzssName);
                            Intent intent = new Intent(this, aClass);
                            // Forwards the group id this screen was launched with, or 0 if none
                            // was given.
                            intent.putExtra("groupInfoId", getIntent().getIntExtra("groupInfoId", 0));
                            intent.putExtra("relaActivityType", "THEME");
                            intent.putExtra("relaActivityId", Integer.parseInt(mAdapter.getSelectedId()));
                            intent.putExtra("relaActivityTitle", mAdapter.getSelectedTitle());
                            intent.putExtra("relaActivityPic", mAdapter.getSelectedPic());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after both branches, so a confirmed selection always closes this
                    // screen.
                    finish();
                } else {
                    showToast("请选择一个主题");
                }
                break;
            case R.id.iv_search_clear:
                // Clearing the text fires afterTextChanged, which hides the clear icon; the list
                // is not reloaded until the next search.
                etSearchKey.setText("");
                break;
            default:
                break;
        }
    }

    private void initEvents() {
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the icon's space in the layout, so the search field does not
                // shift as the icon appears and disappears.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware search key, and returns
                // true so the event goes no further.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    pageNo = 1;
                    loadListData(true);
                    return true;
                }
                return false;
            }
        });
    }


}
