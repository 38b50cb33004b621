/*
 * Shows a keyword search screen that runs a paged search through ToHttp.getSearchList and lists
 * the results in a RefreshListView, opening TravelerDetail with the row's recId when a row is
 * tapped. search() starts again at page 1 with a page size of 20 and replaces the rows, while
 * onLoadingMore() asks for the next page with the same keyword and appends it. Both write into
 * mDataList, the one list the adapter was given, so each change ends with notifyDataSetChanged.
 * mSearchSeq goes up with each new search, and load-more replies that began under an older value
 * are dropped. The top-right button reads as cancel or search depending on whether the edit box
 * has text, and onClick decides what to do by reading that label.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerSearchAdapter;
import com.pelvobex.traveler.bean.TravelerSearchInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class TravelerSearch extends Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

    private TravelerSearchAdapter mAdapter;
    /**
     * This is the same ArrayList instance handed to the adapter in initView, so it must be changed
     * in place rather than reassigned, or the list view would stop seeing updates.
     */
    private ArrayList<TravelerSearchInfo.TravelerSearchData> mDataList;

    private EditText mEdit;
    private TextView mCancel;
    private View mEditClean, mNoList;
    private RefreshListView mListView;
    private LoadingDialogRios mLoading;
    /**
     * Both are set only by search(); onLoadingMore reuses them, and until the first search both
     * are 0.
     */
    private int mCurrentPage, mPageSize;
    /**
     * The keyword of the last search; load-more sends this rather than the current edit text, so
     * later pages match the first page even after the box is edited.
     */
    private String mSeekName;
    /**
     * Generation counter for searches; a load-more callback compares its captured copy with this
     * to detect that a newer search replaced the list.
     */
    private int mSearchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_search);
        initView();
    }

    private void initView() {
        mListView = (RefreshListView) findViewById(R.id.traveler_search_listview);
        mCancel = (TextView) findViewById(R.id.traveler_search_cancel);
        mEdit = (EditText) findViewById(R.id.traveler_search_edit);
        Utils.setEmoji3Filter(this, mEdit);
        mEditClean = findViewById(R.id.traveler_search_edit_clean);
        mNoList = findViewById(R.id.traveler_search_no_list);
        mEdit.addTextChangedListener(this);
        mCancel.setOnClickListener(this);
        mEditClean.setOnClickListener(this);
        mDataList = new ArrayList<>();
        mAdapter = new TravelerSearchAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        mLoading = new LoadingDialogRios(this);
        // The keyboard's search action runs the same search() as the button; returning false
        // leaves the event unconsumed for the default editor handling.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == (EditorInfo.IME_ACTION_SEARCH)){
                    search();
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String s1 = s.toString();
        // The label set here is the state onClick reads, so these texts must stay identical to the
        // one compared there.
        if(!TextUtils.isEmpty(s1) && s1.length() > 0){
            mCancel.setText("搜索");
            mEditClean.setVisibility(View.VISIBLE);
        }else{
            mCancel.setText("取消");
            mEditClean.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_search_edit_clean) {
            // Clearing the text fires afterTextChanged, which switches the label back to cancel
            // and hides this clear button.
            mEdit.setText("");
        } else if (id == R.id.traveler_search_cancel) {
            // Cancel closes the screen; any other label means the box has text, so the tap
            // searches instead.
            if(TextUtils.equals("取消", mCancel.getText().toString())){
                finish();
            }else{
                search();
            }
        }
    }

    /**
     * Does nothing at all for an empty keyword: no dialog, no request, and the counter and page
     * are left unchanged.
     */
    private void search() {
        mSeekName = mEdit.getText().toString();
        if(!TextUtils.isEmpty(mSeekName)){
            mLoading.show();
            // Bumped before the request so any load-more still in flight holds an older value and
            // is ignored when it returns.
            mSearchSeq++;
            mCurrentPage = 1;
            mPageSize = 20;
            ToHttp.getInstance().getSearchList(this, 0, mCurrentPage, mPageSize, mSeekName, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json  = response.get();
                    LogUtils.d("getSearchList:" + json);
                    TravelerSearchInfo tsi = GsonUtils.fromJson(json, TravelerSearchInfo.class);
                    // A usable reply needs a parsed object, a non-null data block and retcode "0";
                    // anything else shows the empty view.
                    if(tsi != null && tsi.data != null && TextUtils.equals(tsi.retcode, "0")){
                        if(tsi.data.dataList != null && tsi.data.dataList.size() > 0){
                            mDataList.clear();
                            mDataList.addAll(tsi.data.dataList);
                            // The footer offers more only when the page came back full: 20 rows
                            // with page size 20 gives true, 13 rows gives false.
                            mListView.completeFootViewNoToast(tsi.data.dataList.size() == mPageSize);
                            mAdapter.notifyDataSetChanged();
                            mNoList.setVisibility(View.GONE);
                        }else{
                            mNoList.setVisibility(View.VISIBLE);
                            mListView.completeFootViewNoToast(false);
                        }
                    }else{
                        mNoList.setVisibility(View.VISIBLE);
                        mListView.completeFootViewNoToast(false);
                    }
                    // Reached from both branches, so the loading dialog is closed whatever the
                    // reply contained.
                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mListView.completeFootViewNoToast(false);
                    mLoading.dismiss();
                    mNoList.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into mDataList.
        TravelerSearchInfo.TravelerSearchData tsd = mDataList.get(position);
        Intent intent = new Intent(this, TravelerDetail.class);
        intent.putExtra("recId", tsd.recId);
        startActivity(intent);
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        // The page number is advanced before the request and stays advanced whatever the outcome.
        mCurrentPage++;
        // Captures the generation this request belongs to, so the callbacks can tell whether a new
        // search has started since.
        final int seq = mSearchSeq;
        ToHttp.getInstance().getSearchList(this, 0, mCurrentPage, mPageSize, mSeekName, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                // For example, page 2 is requested while mSearchSeq is 1, then the user searches
                // again and it becomes 2; this reply returns early instead of appending
                // old-keyword rows to the new list.
                if(seq != mSearchSeq){
                    return;
                }
                String json  = response.get();
                LogUtils.d("getSearchList:" + json);
                TravelerSearchInfo tsi = GsonUtils.fromJson(json, TravelerSearchInfo.class);
                if(tsi != null && tsi.data != null && TextUtils.equals(tsi.retcode, "0")){
                    if(tsi.data.dataList != null && tsi.data.dataList.size() > 0){
                        // Appended, not cleared, so earlier pages stay above the new rows.
                        mDataList.addAll(tsi.data.dataList);
                        mListView.completeFootViewNoToast(tsi.data.dataList.size() == mPageSize);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // An empty page shows a nothing-found toast and turns the footer off.
                        Utils.toast(TravelerSearch.this, "没有您要找的旅咖说!");
                        mListView.completeFootViewNoToast(false);
                    }
                }else{
                    Utils.toast(TravelerSearch.this, "搜索失败,请稍后再试");
                    mListView.completeFootViewNoToast(false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if(seq != mSearchSeq){
                    return;
                }
                Utils.toast(TravelerSearch.this, "搜索失败,请稍后再试");
                mListView.completeFootViewNoToast(false);
            }
        });
    }
}
