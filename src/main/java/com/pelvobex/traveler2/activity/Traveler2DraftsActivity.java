/*
 * Shows a paged list of the user's drafts. It fetches eight items per page through
 * queryMySuperDetail in "edit" mode, and the result arrives in mHttpListener. Pull-to-refresh
 * resets pageNo to 1 and load-more advances it; both then call loadData. Page 1 replaces mData,
 * later pages append to it, and the adapter is notified. Tapping a draft reopens it in
 * TravelerPublishActivity for editing, and a BusTraveler2VideoPublishSuccess event from EventBus
 * closes this screen.
 */
package com.pelvobex.traveler2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerMyListSelectAdapter;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.bean.BusTraveler2VideoPublishSuccess;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class Traveler2DraftsActivity extends BaseActivity {

    @BindView(R.id.lvMainList)
    RefreshListView lvMainList;
    @BindView(R.id.prl_search_empty)
    PercentRelativeLayout prlSearchEmpty;

    /**
     * Backing list shared with the adapter; it is changed in place, and notifyDataSetChanged makes
     * the adapter show the changes.
     */
    List<Traveler2ListItem.Data.Traveler2ListVo> mData = new ArrayList<>();
    TravelerMyListSelectAdapter mAdapter;
    /**
     * Stays true until the first response that carries a list. It decides whether loadData shows
     * the loading dialog and whether a refresh toast is shown.
     */
    boolean firstLoad = true;

    /**
     * Page index starting at 1. onLoadingMore raises it before the request is sent, and
     * onLoadFailed rolls it back if the request fails.
     */
    int pageNo = 1;
    /**
     * Also the threshold for hasNext: a page with fewer than 8 items ends load-more.
     */
    final int pageSize = 8;
    boolean isOpenForTravelerHome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler2_drafts);
        ButterKnife.bind(this);
        init();
        loadData();
        // Unregistered in onDestroy, so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusTraveler2VideoPublishSuccess e){
        finish();
    }
    private void init(){
        // Defaults to false when the launching intent lacks the extra; the value is passed
        // unchanged to the publish screen.
        isOpenForTravelerHome = getIntent().getBooleanExtra("isOpenForTravelerHome", false);
        mAdapter = new TravelerMyListSelectAdapter(getContext(), mData, false);
        lvMainList.setAdapter(mAdapter);
        lvMainList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {
                pageNo++;
                loadData();
            }
        });
        lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int superId = mData.get(position).superId;
                TravelerPublishActivity.startActivity(getContext(), "edit", superId, isOpenForTravelerHome);
            }
        });
    }

    private void loadData(){
        // Only the first load blocks with a dialog; refresh and load-more rely on the list's own
        // indicators.
        if(firstLoad){
            showLoadingDialog();
        }
        // The 1 passed here is the request code that onSucceed checks as what == 1.
        ToNetTraveler2.getInstance().queryMySuperDetail(getContext(), 1, pageNo, pageSize, "edit", "", mHttpListener);

    }

    private void onLoadFailed(){
        // Undoes the increment from onLoadingMore so the same page is requested again. Example:
        // loading page 3 fails, pageNo returns to 2, and the next load-more asks for 3 again.
        if(pageNo > 1){
            pageNo--;
            lvMainList.completeFootViewNoToast(true);
        }else if(!firstLoad){
            lvMainList.completeRefreshShowToast();
        }
    }

    HttpListener<String> mHttpListener = new HttpListener<String>(){

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            if(what == 1){
                Traveler2ListItem mItm = GsonUtils.fromJson(response.get(), Traveler2ListItem.class);
                List<Traveler2ListItem.Data.Traveler2ListVo> mList = null;
                // A failed parse, a missing data or a missing dataList all count as failure; the
                // server's retmsg replaces the default message when it is non-empty.
                if(mItm != null && mItm.data != null && mItm.data.dataList != null){
                    mList = mItm.data.dataList;
                }else{
                    String message = "网络异常，请稍后再试";
                    if(mItm != null && !TextUtils.isEmpty(mItm.retmsg))
                        message = mItm.retmsg;
                    showToast(message);
                    onLoadFailed();
                }
                //更新列表数据
                if(mList != null){
                    // Example: 8 items gives hasNext true; 5 items gives false.
                    boolean hasNext = mList.size() >= pageSize ? true : false;
                    if(pageNo == 1){
                        mData.clear();

                        // An empty first page hides the list and shows the empty-state layout.
                        if(mList.isEmpty()){
                            lvMainList.setVisibility(View.GONE);
                            prlSearchEmpty.setVisibility(View.VISIBLE);
                        }

                        if(!firstLoad)
                            lvMainList.completeRefreshShowToast();
                    }
                    lvMainList.completeFootViewNoToast(hasNext);
                    // Cleared only here, so a first load that failed still shows the dialog on
                    // retry.
                    firstLoad = false;
                    mData.addAll(mList);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A network error takes the same path as a bad response: dismiss the dialog, show a
            // toast, then roll back via onLoadFailed.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.toString());
            showToast("网络异常，请稍后再试");
            onLoadFailed();
        }
    };

    @OnClick(R.id.parent_layout_source_title_back)
    public void onViewClicked() {
        finish();
    }

}
