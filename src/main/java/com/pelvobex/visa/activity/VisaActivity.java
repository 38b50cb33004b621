/*
 * Shows a paged, searchable list of VisaListInfo entries loaded through VisaHttp into a
 * RefreshListView. mCurrentPage and mKey are the shared state: a search resets to page 1 with the
 * new key, and load-more advances the page. initList captures both values for each request, so
 * replies for a superseded page or key are dropped. Page 1 replaces the rows and later pages
 * append, and an EventBusCloseActivity event finishes the screen.
 */
package com.pelvobex.visa.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.EventBusCloseActivity;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.adapter.VisaAdapter;
import com.pelvobex.visa.bean.VisaListInfo;
import com.pelvobex.visa.http.VisaHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class VisaActivity extends Activity implements AdapterView.OnItemClickListener {

    @BindView(R.id.visa_act_search_edit)
    EditText mSearchEdit;
    @BindView(R.id.visa_act_listview)
    RefreshListView mListview;
    /**
     * Page number of the latest request, starting at 1; moved back one when a later page fails.
     */
    private int mCurrentPage;
    private int mPageSize = 10;
    /**
     * The same instance is handed to mAdapter in initView, so rows reach the list only by mutating
     * it in place and calling notifyDataSetChanged.
     */
    private ArrayList<VisaListInfo.DataList> mDataList;
    private VisaAdapter mAdapter;
    private LoadingDialogRios mLoading;
    private String mKey;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_act_main);
        ButterKnife.bind(this);
        // Must run before mLoading.show() and initList, because it creates the dialog, the adapter
        // and the list listeners.
        initView();
        mCurrentPage = 1;
        mKey = "";
        mLoading.show();
        initList(mKey);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(EventBusCloseActivity ss) {
        finish();
    }
    private void initList(final String key) {
        // Snapshot of the page so the callback can tell whether the user has since searched or
        // paged again.
        final int page = mCurrentPage;
        new VisaHttp().getVisaList(this, page, mPageSize, key, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                // Dismissed before the staleness check, so even an ignored reply closes the
                // dialog.
                mLoading.dismiss();
                // For example, typing "a" then "ab" sends two page-1 requests. When the "a" reply
                // arrives mKey is already "ab", so it is ignored and cannot overwrite the newer
                // results.
                if (page != mCurrentPage || !TextUtils.equals(key, mKey)) {
                    return;
                }
                String json = response.get();
                LogUtils.d("getVisaList:" + json);
                VisaListInfo data = GsonUtils.fromJson(json, VisaListInfo.class);
                int currentSize = 0;
                if (data != null) {
                    if (TextUtils.equals("0", data.retcode)) {
                        if (data.data != null && data.data.dataList != null) {
                            if (mDataList == null) {
                                mDataList = new ArrayList<>();
                            }
                            // Page 1 means a new search or the first load, so earlier rows are
                            // discarded first.
                            if (page == 1) {
                                mDataList.clear();
                            }
                            mDataList.addAll(data.data.dataList);
                            mAdapter.notifyDataSetChanged();
                            currentSize = data.data.dataList.size();
                        }
                    }
                }
                // Receives true only when a full page arrived, 10 of 10. Fewer rows, a retcode
                // other than "0", or an unparsable reply all pass false.
                mListview.completeFootViewNoToast(currentSize == mPageSize);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                // Undoes the increment from onLoadingMore, so the next load-more asks for the same
                // page again. For example, a failure on page 3 leaves mCurrentPage at 2.
                if (mCurrentPage > 1)
                    mCurrentPage--;
                mListview.completeFootViewNoToast(true);
            }
        });
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        mDataList = new ArrayList<>();
        mAdapter = new VisaAdapter(this, mDataList);
        addHead();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clean button's reset, starts a fresh page-1 query with
                // the new text.
                search(s.toString());
            }
        });
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden only on touch-down and only when Utils.isHideInput
                // returns true for the focused view. Returning false leaves scrolling and item
                // clicks to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View v1 = getCurrentFocus();
                    if (Utils.isHideInput(v1, event))
                    {
                        Utils.hideSoftInput(v1);
                    }
                }
                return false;
            }
        });
        mListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // Advanced before the request because initList reads mCurrentPage.
                mCurrentPage++;
                initList(mKey);
            }
        });
    }

    private void addHead() {
        View view = View.inflate(this, R.layout.visa_main_head, null);
        mListview.addHeaderView(view);

    }

    @OnClick({R.id.visa_act_back, R.id.visa_act_search_clean})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.visa_act_back) {
            finish();
        } else if (id == R.id.visa_act_search_clean) {
            // The empty text fires the TextWatcher, which reloads page 1 with an empty key.
            mSearchEdit.setText("");
        }
    }

    private void search(String key) {
        key = key == null ? "":key;
        mKey = key;
        mCurrentPage = 1;
        initList(mKey);
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
