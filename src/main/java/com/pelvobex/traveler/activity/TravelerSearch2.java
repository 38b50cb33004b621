/*
 * Offers a search box whose keyword is sent to ToHttp.getSearchList page by page, and shows the
 * matches through TravelerSearchAdapter2 in a RefreshListView; tapping a match starts
 * TravelerDetail with that item's recId. A new search resets to page 1 with 20 rows and replaces
 * the rows, and pulling for more asks for the next page under the same keyword and appends to the
 * rows. mDataList is shared with the adapter, so every change is made in place and followed by
 * notifyDataSetChanged. mSearchSeq counts searches, and load-more replies from before the latest
 * search are thrown away. One button acts as cancel or search according to its current label,
 * which afterTextChanged keeps in step with whether the box is empty.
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
import com.pelvobex.traveler.adapter.TravelerSearchAdapter2;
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

public class TravelerSearch2 extends Activity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

    private TravelerSearchAdapter2 mAdapter;
    /**
     * Passed to the adapter once in initView; replacing this reference instead of mutating it
     * would leave the adapter showing a stale list.
     */
    private ArrayList<TravelerSearchInfo.TravelerSearchData> mDataList;

    private EditText mEdit;
    private TextView mCancel;
    private View mEditClean, mNoList;
    private RefreshListView mListView;
    private LoadingDialogRios mLoading;
    /**
     * Assigned only in search(); load-more keeps using these values, and both are 0 until a search
     * has run.
     */
    private int mCurrentPage, mPageSize;
    /**
     * Last submitted keyword; later pages use it so they stay consistent with page 1 even if the
     * user has typed since.
     */
    private String mSeekName;
    /**
     * Incremented by every search that is actually sent; load-more callbacks use it to spot
     * replies that belong to a replaced result set.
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
        mAdapter = new TravelerSearchAdapter2(this, mDataList);
        mListView.setAdapter(mAdapter);
        mLoading = new LoadingDialogRios(this);
        // Pressing search on the keyboard behaves like tapping the search button; false is
        // returned so the event is not marked as handled.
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
        // The label chosen here doubles as state: onClick compares it with the cancel text, so
        // both places must use the same strings.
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
            // Emptying the box triggers afterTextChanged, which restores the cancel label and
            // hides the clear button.
            mEdit.setText("");
        } else if (id == R.id.traveler_search_cancel) {
            // With the cancel label the screen closes; otherwise there is text and the tap runs a
            // search.
            if(TextUtils.equals("取消", mCancel.getText().toString())){
                finish();
            }else{
                search();
            }
        }
    }

    /**
     * A blank keyword returns without showing the dialog, sending a request or touching the
     * counter.
     */
    private void search() {
        mSeekName = mEdit.getText().toString();
        if(!TextUtils.isEmpty(mSeekName)){
            mLoading.show();
            // Raised before sending so load-more replies issued under the previous value fail
            // their check and are skipped.
            mSearchSeq++;
            mCurrentPage = 1;
            mPageSize = 20;
            ToHttp.getInstance().getSearchList(this, 0, mCurrentPage, mPageSize, mSeekName, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json  = response.get();
                    LogUtils.d("getSearchList:" + json);
                    TravelerSearchInfo tsi = GsonUtils.fromJson(json, TravelerSearchInfo.class);
                    // Rows are shown only for a parsed reply with data and retcode "0"; every
                    // other case shows the empty view.
                    if(tsi != null && tsi.data != null && TextUtils.equals(tsi.retcode, "0")){
                        if(tsi.data.dataList != null && tsi.data.dataList.size() > 0){
                            mDataList.clear();
                            mDataList.addAll(tsi.data.dataList);
                            // More pages are offered only for a full page: 20 rows against a page
                            // size of 20 gives true, 7 rows gives false.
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
                    // Runs after either branch, so the dialog is dismissed whether or not rows
                    // came back.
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
        // The position from the click goes straight into mDataList as an index.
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
        // Moves to the next page before asking and does not step back if the request fails.
        mCurrentPage++;
        // Remembers which search this request belongs to so a reply arriving after a newer search
        // can be ignored.
        final int seq = mSearchSeq;
        ToHttp.getInstance().getSearchList(this, 0, mCurrentPage, mPageSize, mSeekName, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                // For example, page 3 is requested with seq 4, then a new search makes mSearchSeq
                // 5; this reply then returns early and leaves the new list untouched.
                if(seq != mSearchSeq){
                    return;
                }
                String json  = response.get();
                LogUtils.d("getSearchList:" + json);
                TravelerSearchInfo tsi = GsonUtils.fromJson(json, TravelerSearchInfo.class);
                if(tsi != null && tsi.data != null && TextUtils.equals(tsi.retcode, "0")){
                    if(tsi.data.dataList != null && tsi.data.dataList.size() > 0){
                        // Adds the page after the rows already shown rather than replacing them.
                        mDataList.addAll(tsi.data.dataList);
                        mListView.completeFootViewNoToast(tsi.data.dataList.size() == mPageSize);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // No rows on this page means no further matches, so a toast is shown and
                        // the footer is turned off.
                        Utils.toast(TravelerSearch2.this, "没有您要找的旅咖说!");
                        mListView.completeFootViewNoToast(false);
                    }
                }else{
                    Utils.toast(TravelerSearch2.this, "搜索失败,请稍后再试");
                    mListView.completeFootViewNoToast(false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if(seq != mSearchSeq){
                    return;
                }
                Utils.toast(TravelerSearch2.this, "搜索失败,请稍后再试");
                mListView.completeFootViewNoToast(false);
            }
        });
    }
}
