/*
 * Acts as a search picker that returns one theme to its caller when a row is tapped. It opens with
 * the keyboard shown and the search field focused, and it makes no request until the user
 * searches. Searches and load-more go through loadListData and a shared HTTP listener that
 * replaces the list on page 1, appends on later pages and advances pageNo. Pull-to-refresh is
 * wired but does nothing. A tap puts the theme's fields into the launching intent, sets it as the
 * result and finishes.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.adapter.ThemeSelect2Adapter;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.ZhuTiListModel;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ThemeSelectActivity2 extends BaseActivity {

    /**
     * True while a search with the loading dialog is in flight; a successful non-empty reply sets
     * it false.
     */
    boolean firstLoad = true;
    ThemeSelect2Adapter mAdapter;


    @BindView(R.id.lv_main_list)
    RefreshListView lvMainList;
    @BindView(R.id.et_search_key)
    EditText etSearchKey;
    @BindView(R.id.iv_search_clear)
    ImageView ivClear;
    @BindView(R.id.v_search_empty)
    View vSearchEmpty;

    /**
     * Shared with the adapter, so changes here appear after notifyDataSetChanged.
     */
    List<ZhuTiVo> themeList = new ArrayList<>();
    /**
     * A reply with exactly 10 items leaves loading more enabled; any other size ends it.
     */
    final int pageSize = 10;
    int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select2);
        // Asks for the keyboard to be shown when the window gains focus; together with the focus
        // request in initViews, the user can start typing at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ButterKnife.bind(this);
        initViews();
        // No load starts here, so the list stays empty until the first search.
        initEvents();
    }

    private void initViews() {
        mAdapter = new ThemeSelect2Adapter(this, themeList);
        lvMainList.setAdapter(mAdapter);
        lvMainList.setOnRefreshListener(mOnRefreshListener);
        lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions past the end of themeList, such as on a footer row, are
                // ignored.
                if(position < themeList.size()){
                    ZhuTiVo item = themeList.get(position);
                    // Reuses the launching intent, so its original extras go back to the caller
                    // together with the chosen theme's fields.
                    Intent intent = getIntent();
                    intent.putExtra("twoType", item.themeType);
                    intent.putExtra("title", item.themeTitle);
                    intent.putExtra("recId", item.themeId);
                    intent.putExtra("price", item.personalLowest);
                    intent.putExtra("pic", item.themePic);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        etSearchKey.requestFocus();
    }

    @OnClick({R.id.tv_cancel,  R.id.ib_theme_search, R.id.iv_search_clear})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.ib_theme_search:
                loadListData(true);
                break;
            case R.id.iv_search_clear:
                etSearchKey.setText("");
                break;
            default:
                break;
        }
    }

    private RefreshListView.OnRefreshListener mOnRefreshListener = new RefreshListView.OnRefreshListener() {
        // Left empty, so pulling down does not reload the list.
        @Override
        public void onPullRefresh() {

        }

        @Override
        public void onLoadingMore() {
            loadListData(false);
        }
    };

    /**
     * A search resets to page 1 and shows the dialog; load-more requests the current pageNo with
     * the current search text.
     */
    private void loadListData(boolean isFirstLoad) {
        firstLoad = isFirstLoad;
        if (firstLoad) {
            pageNo = 1;
            showLoadingDialog();
        }
        String key = etSearchKey.getText().toString().trim();
        ToNetZhuTi.getInstance().getZhuTiList(this, 1, "", "", "", key, "", "", pageNo, pageSize, mHttpListener);
    }

   HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            ZhuTiListModel model = null;
            try {
                model = GsonUtils.fromJson(response.get(), ZhuTiListModel.class);
            } catch (Exception e) {
                onError(true);
                e.printStackTrace();
                return;
            }
            if (model != null && model.list != null) {
                // A page-1 reply replaces the list; a later page first ends the footer's loading
                // state.
                if (pageNo == 1) {
                    themeList.clear();
                } else {
                    lvMainList.completeFootViewNoToast(false);
                }
                // An empty first page shows the empty view and leaves pageNo at 1.
                if (model.list.isEmpty() && pageNo == 1) {
                    lvMainList.setVisibility(View.GONE);
                    vSearchEmpty.setVisibility(View.VISIBLE);
                } else {
                    vSearchEmpty.setVisibility(View.GONE);
                    lvMainList.setVisibility(View.VISIBLE);
                    // For example, 10 items keep load-more enabled, while 4 items stop it.
                    lvMainList.completeFootViewNoToast(model.list.size() == pageSize);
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
            LogUtils.d("请求错误:", exception.getMessage());
            // After a failure, load-more stays enabled and pageNo is unchanged, so the next
            // attempt retries the same page.
            lvMainList.completeFootViewNoToast(true);
            onError(true);
        }
    };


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
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    // Search from the keyboard or a hardware search key restarts at page 1, and
                    // the event is consumed.
                    pageNo = 1;
                    loadListData(true);
                    return true;
                }
                return false;
            }
        });
    }

}
