/*
 * Builds a selectable list of lines by merging two requests for the signed-in user, then shows the
 * merged result in pages. init starts both requests with codes 1 and 2 on one listener. Each reply
 * adds its items to allItems, skipping lineIds already seen, and records success or failure in
 * initResultMap. initResultHandler waits until both codes are recorded, sorts allItems newest
 * first, then shows either the empty panel or the first page. Later pages are copied from allItems
 * into mData, the adapter's list, when the list view asks for more, and the selected items go back
 * to the caller on finish.
 */
package com.pelvobex.traveler2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.utils.CommonDateUtil;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.adapter.TravelerLineSelectAdapter;
import com.pelvobex.traveler2.bean.LineItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class TravelerRelateLineActivity extends BaseActivity implements RefreshListView.OnRefreshListener {
    @BindView(R.id.lv_main_list)
    RefreshListView lvMainList;
    @BindView(R.id.prl_search_empty)
    PercentRelativeLayout prlSearchEmpty;

    TravelerLineSelectAdapter mAdapter;
    /**
     * Outcome per request code, 1 or 2. The handler acts only once both keys are present, so a
     * repeated report for one code overwrites its entry instead of adding to the count.
     */
    Map<Integer, Boolean> initResultMap = new HashMap<>();
    /**
     * lineIds already in allItems, so a line returned by both requests is kept once.
     */
    Set<Integer> lineIdSet = new HashSet<>();
    /**
     * Full merged and sorted result, while mData holds only the pages shown so far and is the list
     * the adapter reads.
     */
    List<LineItem.Data.LineVo> allItems = new ArrayList<>();
    List<LineItem.Data.LineVo> mData = new ArrayList<>();
    String errorMsg = "网络异常，请稍后再试";

    /**
     * Page index starting at 1; onLoadingMore raises it before loadNextPage reads it.
     */
    int pageNo = 1;
    final int pageSize = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveler_relate_line);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mAdapter = new TravelerLineSelectAdapter(getContext(), mData);
        lvMainList.setAdapter(mAdapter);
        lvMainList.setOnRefreshListener(this);

        String userId = Utils.getChatActivityId(getContext());
        // Without a user id neither request is sent, so the loading dialog is not shown and the
        // list stays empty.
        if (TextUtils.isEmpty(userId)) {
            AiyouUtils.openLogin(getContext());
        } else {
            showLoadingDialog();
            // Both requests share mHttpListener and are told apart by the what code: replies to 1
            // are read from data.dataList, replies to 2 from data.list.
            ToNetTraveler2.getInstance().queryDesignRoute(getContext(), 1, userId, mHttpListener);
            ToNetTraveler2.getInstance().queryRouteByUserId(getContext(), 2, userId, mHttpListener);
        }
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            if (what == 1 || what == 2) {
                LineItem item = GsonUtils.fromJson(response.get(), LineItem.class);
                // A reply that parses but has no data counts as a failure, and its retmsg, when
                // present, replaces errorMsg.
                if(item != null && item.data != null){
                    addToList(what == 1 ? item.data.dataList : item.data.list);
                    saveResultState(what, true);
                } else {
                    if(item != null && !TextUtils.isEmpty(item.retmsg)) {
                        errorMsg = item.retmsg;
                    }
                    saveResultState(what, false);
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("请求错误:", exception.toString());
            // A network failure is recorded too, so the handler can still reach its count of two.
            saveResultState(what, false);
        }
    };

    /**
     * With 12 items and pageSize 5, page 3 gives start 10 and end 14, clamped to 11, so
     * subList(10, 12) adds two items; page 4 fails the check because 12 is not above 15, and the
     * footer is told there is no more.
     */
    private void loadNextPage() {
        if (allItems.size() > (pageNo - 1) * pageSize) {
            int start = (pageNo - 1) * pageSize;
            int end = pageNo * pageSize - 1;
            if (allItems.size() <= end) {
                end = allItems.size() - 1;
            }
            mData.addAll(allItems.subList(start, end + 1));
            lvMainList.completeFootViewNoToast(true);
            mAdapter.notifyDataSetChanged();
        } else {
            lvMainList.completeFootViewNoToast(false);
        }
    }

    /**
     * The outcome is stored before message 0 is posted, so the handler sees this code already in
     * the map.
     */
    private void saveResultState(Integer what, boolean state) {
        initResultMap.put(what, state);
        initResultHandler.sendEmptyMessage(0);
    }

    /**
     * Keeps the first item seen for each lineId, in arrival order; a null or empty list adds
     * nothing.
     */
    private void addToList(List<LineItem.Data.LineVo> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                LineItem.Data.LineVo item = list.get(i);
                if (!lineIdSet.contains(item.lineId)) {
                    lineIdSet.add(item.lineId);
                    allItems.add(item);
                }
            }
        }
    }

    /**
     * Message 0 is posted after each request ends; message 1 is posted by sortList once allItems
     * is ready to show.
     */
    Handler initResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Only after both codes report: if neither succeeded the dialog closes with a
                // toast, and if at least one did, whatever was merged is sorted and shown.
                if (initResultMap.size() == 2) {
                    if (!initResultMap.containsValue(true)) {
                        dismissLoadingDialog();
                        showToast("网络异常，请稍后再试");
                    } else {
                        sortList();
                    }
                }
            } else if (msg.what == 1) {
                dismissLoadingDialog();
                // Both requests can succeed with no items, which shows the empty panel instead of
                // the list.
                if (allItems.isEmpty()) {
                    prlSearchEmpty.setVisibility(View.VISIBLE);
                    lvMainList.setVisibility(View.GONE);
                } else {
                    lvMainList.setVisibility(View.VISIBLE);
                    prlSearchEmpty.setVisibility(View.GONE);
                    loadNextPage();
                }
            }
        }
    };

    private void sortList() {
        // Lists of zero or one item need no sort, but message 1 is still sent so the result is
        // shown.
        if (allItems.size() > 1) {
            Collections.sort(allItems, new Comparator<LineItem.Data.LineVo>() {
                @Override
                public int compare(LineItem.Data.LineVo lhs, LineItem.Data.LineVo rhs) {
                    // Later addTime sorts first, and equal times give 0. A date that fails
                    // to parse sorts last.
                    int returnValue = 0;
                    long time1 = parseAddTime(lhs.addTime);
                    long time2 = parseAddTime(rhs.addTime);
                    if(time1 < time2){returnValue = 1;} else if(time1 > time2){returnValue = -1;}
                    return returnValue;
                }
            });
        }
        initResultHandler.sendEmptyMessage(1);
    }

    private long parseAddTime(String addTime) {
        try {
            // Any exception from parsing falls back to the smallest long value.
            return CommonDateUtil.parseStr(addTime).getTime();
        } catch (Exception e) {
            LogUtils.e("testlog","sortList():"+e.toString());
            return Long.MIN_VALUE;
        }
    }


    @OnClick(R.id.iv_back)
    public void onIvBackClicked() {
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @OnClick(R.id.tv_finish)
    public void onTvFinishClicked() {
        Intent intent = new Intent();
        // Returns what the adapter reports as selected, under the key list.
        intent.putExtra("list", mAdapter.getSelectedItems());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadingMore() {
        pageNo ++;
        loadNextPage();
    }
}
