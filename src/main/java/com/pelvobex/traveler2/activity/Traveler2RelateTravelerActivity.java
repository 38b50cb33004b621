/*
 * Lets the user pick entries from two paged lists, their own published items and other users'
 * items, and returns the picks as ProductInfo objects in the result Intent. Both lists share one
 * HttpListener, which tells responses apart by the request code each query passes (1 for the own
 * list, 2 for the other list) and then updates that list's page counter, backing list and adapter.
 * The other list is first fetched when its tab is first opened. A slider animation switches tabs
 * and sets isRight only when it ends. Selections in either adapter decide whether the finish
 * button shows, and an OK result from the search screen is passed straight back to the caller.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerMyListSelectAdapter;
import com.pelvobex.traveler2.adapter.TravelerOtherListSelectAdapter;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.bean.Traveler2ListItem.Data.Traveler2ListVo;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Traveler2RelateTravelerActivity extends BaseActivity {

    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.v_slider)
    View vSlider;
    @BindView(R.id.tv_my_traveler)
    TextView tvMyTraveler;
    @BindView(R.id.tv_other_traveler)
    TextView tvOtherTraveler;
    @BindView(R.id.lv_my_traveler)
    RefreshListView lvMyTraveler;
    @BindView(R.id.lv_other_traveler)
    RefreshListView lvOtherTraveler;
    @BindView(R.id.prl_search_empty)
    PercentRelativeLayout prlSearchEmpty;

    /**
     * True while the other-users tab is showing; it changes only when the slider animation ends,
     * so the tab handlers compare against the tab shown before any running slide.
     */
    boolean isRight = false;
    /**
     * Page size sent with each query; a page shorter than this means there are no more pages.
     */
    final int pageSize = 8;
    /**
     * Page numbers start at 1. A load-more increments the counter before requesting, and
     * onLoadFailed decrements it again, so a failed load-more is retried at the same page.
     */
    int myListPageNo = 1;
    int otherListPageNo = 1;
    /**
     * Stay true until the first successful response for each list. While true, a loading dialog is
     * shown and no refresh completion is signalled.
     */
    boolean myListFirstLoad = true;
    boolean otherListFirstLoad = true;
    /**
     * Request code for the search screen, checked in onActivityResult.
     */
    final int REQ_SEARCH = 999;
    TravelerMyListSelectAdapter myListAdapter;
    TravelerOtherListSelectAdapter otherListAdapter;
    /**
     * Backing lists shared with the adapters. Page-1 responses clear them and later pages append,
     * each followed by notifyDataSetChanged.
     */
    List<Traveler2ListVo> myTravelerList = new ArrayList<>();
    List<Traveler2ListVo> otherTravelerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler2_relate_traveler);
        ButterKnife.bind(this);
        init();
        // Only the own list loads at start; the other list waits until its tab is opened.
        loadMyList();
    }

    private void init() {
        // 我的攻略
        myListAdapter = new TravelerMyListSelectAdapter(getContext(), myTravelerList,true);
        lvMyTraveler.setAdapter(myListAdapter);
        lvMyTraveler.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // A pull refresh restarts at page 1, which makes the response handler clear the
                // list before appending.
                myListPageNo = 1;
                loadMyList();
            }

            @Override
            public void onLoadingMore() {
                // The counter is incremented first so the request asks for the next page;
                // onLoadFailed rolls it back on failure.
                myListPageNo ++;
                loadMyList();
            }
        });
        myListAdapter.setItemClickListener(new TravelerMyListSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                // Each selection change re-checks whether the finish button should show.
                setBtnSureVisibility();
            }
        });

        // 其他人的攻略
        otherListAdapter = new TravelerOtherListSelectAdapter(getActivity(),otherTravelerList,true);
        lvOtherTraveler.setAdapter(otherListAdapter);
        lvOtherTraveler.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                otherListPageNo = 1;
                loadOtherList();
            }

            @Override
            public void onLoadingMore() {
                otherListPageNo ++;
                loadOtherList();
            }
        });
        otherListAdapter.setItemClickListener(new TravelerOtherListSelectAdapter.ItemClickListener() {
            @Override
            public void onItemClick() {
                setBtnSureVisibility();
            }
        });
    }

    private void setBtnSureVisibility() {
        // Counts selections across both adapters; e.g. 0 own plus 2 other gives 2, so the finish
        // button shows.
        int size = 0;
        if (myListAdapter != null) {
            size += myListAdapter.getSelectItems().size();
        }
        if (otherListAdapter != null) {
            size += otherListAdapter.getSelectItems().size();
        }
        tvFinish.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void loadMyList() {
        // Loading a list also brings it to front and hides the other list and the empty view.
        lvMyTraveler.setVisibility(View.VISIBLE);
        lvOtherTraveler.setVisibility(View.GONE);
        prlSearchEmpty.setVisibility(View.GONE);
        if (myListFirstLoad) {
            showLoadingDialog();
        }
        // Request code 1 routes the response to the own-list branch of mHttpListener.
        ToNetTraveler2.getInstance().queryMySuperDetail(getContext(), 1, myListPageNo, pageSize, "publish", "", mHttpListener);
    }

    private void loadOtherList() {
        lvOtherTraveler.setVisibility(View.VISIBLE);
        lvMyTraveler.setVisibility(View.GONE);
        prlSearchEmpty.setVisibility(View.GONE);
        if (otherListFirstLoad) {
            showLoadingDialog();
        }
        // Request code 2 routes the response to the other-list branch of mHttpListener.
        ToNetTraveler2.getInstance().queryRandomSupers(getContext(), 2, otherListPageNo, pageSize,"",null,"",mHttpListener);
    }

    /**
     * Returns null when the body, its data or dataList is missing, after a toast with the server's
     * retmsg or a generic network message if retmsg is empty. An empty dataList is returned as is
     * and is not treated as a failure.
     */
    private List<Traveler2ListVo> getList(String result) {
        List<Traveler2ListVo> list = null;
        Traveler2ListItem response = GsonUtils.fromJson(result, Traveler2ListItem.class);
        if (response != null && response.data != null && response.data.dataList != null) {
            list = response.data.dataList;
        } else {
            String errorMessage = "网络异常，请稍后再试";
            if (response != null && !TextUtils.isEmpty(response.retmsg)) {
                errorMessage = response.retmsg;
            }
            showToast(errorMessage);
        }
        return list;
    }

    /**
     * For a failed load-more, the page step is undone and the footer reset; e.g. a failed page 3
     * sets the counter back to 2, so the next load-more asks for 3 again. For a failed page-1
     * load, the refresh indicator is closed only after the first successful load, since before
     * that the loading dialog is used.
     */
    private void onLoadFailed(int what) {
        if (what == 1) {
            if (myListPageNo > 1) {
                myListPageNo--;
                lvMyTraveler.completeFootViewNoToast(true);
            } else if (!myListFirstLoad) {
                lvMyTraveler.completeRefreshShowToast();
            }
        } else if (what == 2) {
            if (otherListPageNo > 1) {
                otherListPageNo--;
                lvOtherTraveler.completeFootViewNoToast(true);
            } else if (!otherListFirstLoad) {
                lvOtherTraveler.completeRefreshShowToast();
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        // Cancel result: nothing is returned to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.tv_finish)
    public void onTvFinishClicked() {
        // Own selections come first, then other users' selections, each in the order
        // getSelectItems returns them.
        ArrayList<ProductInfo> list = new ArrayList<>();
        if (myListAdapter != null) {
            addToList(list,myListAdapter.getSelectItems());
        }
        if (otherListAdapter != null) {
            addToList(list,otherListAdapter.getSelectItems());
        }
        Intent intent = new Intent();
        // The ArrayList goes through the Serializable overload of putExtra under the key "list".
        intent.putExtra("list",list);
        setResult(RESULT_OK,intent);
        finish();
    }

    @OnClick(R.id.iv_search)
    public void onSearchClicked() {
        // An OK result from this screen is handled in onActivityResult.
        startActivityForResult(new Intent(getContext(), Traveler2SearchForRelate.class), REQ_SEARCH);
    }

    /**
     * Maps each selected entry to a ProductInfo with business type "Super" and appends it to list
     * in selection order.
     */
    private void addToList(ArrayList<ProductInfo> list, List<Traveler2ListVo> selectItems) {
        for (int i = 0; i < selectItems.size(); i ++) {
            ProductInfo productInfo = new ProductInfo();

            Traveler2ListVo item = selectItems.get(i);

            productInfo.businessType = "Super";
            productInfo.businessId = item.superId;
            productInfo.fileUrl = item.imgUrl;
            productInfo.businessTitle = item.title;
            productInfo.createTime = item.createTime;
            productInfo.remark = item.introduce;

            list.add(productInfo);
        }
    }

    @OnClick(R.id.tv_my_traveler)
    public void onTvMyTravelerClicked() {
        // Acts only when the other tab is showing; the empty view replaces the list when the own
        // list has no entries.
        if (isRight) {
            switchSlider(false);
            lvOtherTraveler.setVisibility(View.GONE);
            if (myTravelerList.isEmpty()) {
                prlSearchEmpty.setVisibility(View.VISIBLE);
                lvMyTraveler.setVisibility(View.GONE);
            } else {
                prlSearchEmpty.setVisibility(View.GONE);
                lvMyTraveler.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.tv_other_traveler)
    public void onTvOtherTravelerClicked() {
        // Acts only when the own tab is showing. The first visit fetches the other list, and later
        // visits show what is already loaded.
        if (!isRight) {
            switchSlider(true);
            if (otherListFirstLoad) {
                loadOtherList();
            }
            lvOtherTraveler.setVisibility(View.VISIBLE);
            prlSearchEmpty.setVisibility(View.GONE);
            lvMyTraveler.setVisibility(View.GONE);
        }
    }

    private void switchSlider(boolean toRight) {
        int screenWidth = Utils.getScreenWidth(getContext());
        // The slide distance is 355/750 of the screen width; e.g. a 1080 px screen gives
        // (int)(1080*355/750.0f) = 511 px.
        int tvWidth = (int) (screenWidth * 355 / 750.0f);
        ObjectAnimator nullAnim = new ObjectAnimator();
        // Moves the slider from 0 to tvWidth for the right tab, or from tvWidth back to 0 for the
        // left tab.
        ObjectAnimator anim = nullAnim.ofFloat(vSlider, "translationX", toRight ? 0 : tvWidth, toRight ? tvWidth : 0);
        anim.setDuration(ANIM_SLIDER_DURATION);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both tabs are unclickable while the slider moves, so a second switch cannot
                // start mid-slide.
                tvMyTraveler.setClickable(false);
                tvOtherTraveler.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Text colours swap once the slide ends, and the tabs become clickable again.
                tvMyTraveler.setTextColor(Color.parseColor(toRight ? "#44516d" : "#ffffff"));
                tvOtherTraveler.setTextColor(Color.parseColor(toRight ? "#ffffff" : "#44516d"));
                tvMyTraveler.setClickable(true);
                tvOtherTraveler.setClickable(true);
                isRight = toRight;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private final static int ANIM_SLIDER_DURATION = 100;

    /**
     * Shared callback for both lists; what is the request code passed by loadMyList (1) or
     * loadOtherList (2).
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            boolean hasMore;
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {

                List<Traveler2ListVo> list = getList(response.get());
                if (list != null) {
                    // A full page means more may follow; e.g. 8 items with pageSize 8 keeps
                    // load-more on, while 5 items turns it off.
                    hasMore = list.size() >= pageSize;
                    // Page 1 (first load or pull refresh) replaces the list; the refresh indicator
                    // is closed only after the first load, since the first load uses the loading
                    // dialog.
                    if (myListPageNo == 1) {
                        myTravelerList.clear();
                        if (list.isEmpty()) {
                            lvMyTraveler.setVisibility(View.GONE);
                            prlSearchEmpty.setVisibility(View.VISIBLE);
                        }
                        if (!myListFirstLoad) {
                            lvMyTraveler.completeRefreshShowToast();
                        }
                    }
                    lvMyTraveler.completeFootViewNoToast(hasMore);
                    // Cleared only on success, so a failed first load still shows the loading
                    // dialog on the next try.
                    myListFirstLoad = false;
                    myTravelerList.addAll(list);
                    myListAdapter.notifyDataSetChanged();
                } else {
                    // getList has already shown a toast for the missing list, so this only rolls
                    // back paging.
                    onLoadFailed(what);
                }
            } else if (what == 2) {
                List<Traveler2ListVo> list = getList(response.get());
                if (list != null) {
                    hasMore = list.size() >= pageSize;
                    if (otherListPageNo == 1) {
                        otherTravelerList.clear();
                        if (!otherListFirstLoad) {
                            lvOtherTraveler.completeRefreshShowToast();
                        }
                    }
                    lvOtherTraveler.completeFootViewNoToast(hasMore);
                    otherListFirstLoad = false;
                    otherTravelerList.addAll(list);
                    otherListAdapter.notifyDataSetChanged();
                } else {
                    onLoadFailed(what);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception,
                int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.toString());
            showToast("网络异常，请稍后再试");
            // Network failures roll back paging the same way as an unparseable response.
            onLoadFailed(what);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the search screen is forwarded: its Intent goes
        // unchanged to this screen's caller, and this screen closes.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQ_SEARCH) {
                if (data != null) {
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
        }
    }
}
