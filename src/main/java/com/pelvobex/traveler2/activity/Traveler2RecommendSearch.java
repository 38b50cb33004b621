/*
 * Lets the user search recommendations by keyword, filtered by a destination code and level taken
 * from the launching intent, and shows the results in a paged list. Typing swaps the trailing
 * button between a close label and a search label and shows a clear icon. A new search starts from
 * the keyboard's search action or from that button; it resets paging, clears the list and shows a
 * loading dialog. Pulling past the list footer loads the next page with the saved keyword. Each
 * page is appended to one list shared with the adapter, and the empty-state view appears only when
 * nothing has been loaded.
 */
package com.pelvobex.traveler2.activity;

import android.app.Activity;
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

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.Traveler2RSearchAdapter;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentLinearLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class Traveler2RecommendSearch extends Activity {


    @BindView(R.id.traveler2_recomment_search_edit_clean)
    ImageView vEditClean;

    @BindView(R.id.traveler2_recomment_search_edit)
    EditText vEdit;
    @BindView(R.id.traveler2_recomment_search_cancel)
    TextView vCancel;
    @BindView(R.id.traveler2_recomment_search_listView)
    RefreshListView vListView;
    @BindView(R.id.traveler2_recomment_search_nolist)
    PercentLinearLayout vNolist;
    /**
     * Backing list passed to the adapter and changed in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Traveler2HomeTouristInfo.DataList> mDataList;
    private Traveler2RSearchAdapter mAdapter;
    /**
     * searchStart sets this to 0 and search increments it before each request, so a new search
     * asks for page 1 and each load-more asks for the next page.
     */
    private int mCurrentPage = 1;
    /**
     * Also decides whether more pages exist: a page with exactly this many items keeps load-more
     * enabled.
     */
    private int mPageSize = 10;
    private LoadingDialogRios mLoading;
    /**
     * Defaults to 0 when the intent has no such extra, and is passed unchanged to every request.
     */
    private int mDestinationCode;
    private int mDestinationLevel;
    /**
     * Keyword of the latest search, reused by load-more so later pages match the first.
     */
    private String mKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler2_recomment_search);
        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
        initIntent();
    }



    private void initIntent() {
        Intent intent = getIntent();
        mDestinationCode = intent.getIntExtra("destinationCode",0);
        mDestinationLevel = intent.getIntExtra("destinationLevel",0);

    }

    public String getEditString(){
        return vEdit.getText().toString();
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        // The empty-state view stays hidden until a search comes back with nothing.
        vNolist.setVisibility(View.GONE);

        mDataList = new ArrayList<>();
        mAdapter = new Traveler2RSearchAdapter(this,mDataList);
        vListView.setAdapter(mAdapter);

        vEditClean.setVisibility(View.INVISIBLE);

        vEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label set here is what onViewClicked compares against to choose between
                // closing and searching, so the literals in both places must stay the same.
                boolean isEmpty = TextUtils.isEmpty(editable.toString());
                if(isEmpty){
                    vEditClean.setVisibility(View.INVISIBLE);
                    vCancel.setText("取消");
                }else{
                    vCancel.setText("搜索");
                    vEditClean.setVisibility(View.VISIBLE);
                }
            }
        });

        vEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action, KeyEvent event) {
                boolean success = false;
                // Only the search action is consumed; it returns true even for empty text, which
                // does nothing, and other actions return false so default handling still runs.
                if(action == EditorInfo.IME_ACTION_SEARCH){
                    String search = vEdit.getText().toString();
                    if (!TextUtils.isEmpty(search)){
                        searchStart(search);
                        Utils.hideSoftInput2(view);
                    }
                    success = true;
                }
                return success;
            }
        });

        vListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
            }

            @Override
            public void onLoadingMore() {

                // search increments the page, so with 10 items loaded this requests page 2 for the
                // same keyword.
                search(mKey);
            }
        });

    }

    private void searchStart(String search) {
        // Zero so that the increment in search lands on page 1 and takes the reset branch.
        mCurrentPage = 0;
        search(search);
    }

    private void search(String search) {
        mKey = search;
        mCurrentPage++;

        // a new search starts over; further pages are appended
        if(mCurrentPage == 1){
            // Old results are cleared before the request, and the loading dialog is shown only for
            // a first page; later pages rely on the list footer instead.
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            mLoading.show();
        }

        ToNetTraveler2.getInstance().getRecommendSuper(Traveler2RecommendSearch.this, mCurrentPage, mPageSize,mDestinationCode,mDestinationLevel,search, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String result = response.get();
                LogUtils.d("getRecommendSuper:" + result);
                Traveler2HomeTouristInfo info = GsonUtils.fromJson(result, Traveler2HomeTouristInfo.class);
                // A null response, null data or an empty list is handled the same way as reaching
                // the end of the results.
                if(info != null && info.data != null && info.data.dataList != null && info.data.dataList.size() > 0){
                    mDataList.addAll(info.data.dataList);
                    mAdapter.notifyDataSetChanged();
                    // For example, 10 items out of a page size of 10 keeps load-more on, while 7
                    // items marks this as the last page.
                    vListView.completeFootViewNoToast(info.data.dataList.size() == mPageSize);
                    vNolist.setVisibility(View.GONE);
                    vListView.setVisibility(View.VISIBLE);
                }else{
                    // An empty later page keeps the items already shown; the empty state appears
                    // only if no page has loaded anything.
                    if(mDataList.isEmpty()){
                        vNolist.setVisibility(View.VISIBLE);
                        vListView.setVisibility(View.GONE);
                    }
                    vListView.completeFootViewNoToast(false);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // After a failure, load-more is turned off and the items already shown stay in
                // place.
                vListView.completeFootViewNoToast(false);
                vNolist.setVisibility(View.GONE);
                mLoading.dismiss();
            }
        });
    }

    @OnClick({R.id.traveler2_recomment_search_edit_clean, R.id.traveler2_recomment_search_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.traveler2_recomment_search_edit_clean:
                // Clearing the text fires afterTextChanged, which hides this icon and restores the
                // close label.
                vEdit.setText("");
                break;
            case R.id.traveler2_recomment_search_cancel:
                // The current label, set by the text watcher, decides whether this button closes
                // the screen or runs a search.
                String text = vCancel.getText().toString();
                if (TextUtils.equals("取消", text)) {
                    finish();
                } else {
                    Utils.hideSoftInput2(vEdit);
                    searchStart(vEdit.getText().toString());
                }
                break;
        }
    }
}
