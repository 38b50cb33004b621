/*
 * Shows the user's own show entries as a paged, checkable list, first from a locally cached copy
 * and then from the server. onCreate builds the views, loads the cached list into mDatalist, then
 * calls initList for the first page. Pull-to-refresh and load-more send the same request with
 * different request codes: 0 for the initial load, 1 for refresh, 3 for more. The shared
 * httpListener handles every response, replacing and re-caching the list for codes 0 and 1,
 * appending for 3, and closing the matching header or footer state. Tapping a row toggles its
 * check and moves the counter, and confirming posts the whole list through EventBus and closes.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerShowAdapter;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.pelvobex.traveler.bean.EventBusChooseShow;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelerShow extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

    private TextView mChooseText;
    private RefreshListView mListView;
    private ArrayList<AiYouShowInfo.DataList> mDatalist;
    private TravelerShowAdapter mAdapter;

    /**
     * refreshList also compares each batch against this size: a batch of exactly 10 items turns
     * the footer's "more" state on, while 7 items turns it off.
     */
    private int mPage = 10;         //每次的分页大小   当第一次加载的时候是默认先加载10条
    private int mCurrentPage;        //当前的页数
    /**
     * Blocks overlapping initial loads. It is set in initList and cleared only when a request with
     * code 0 succeeds or fails.
     */
    private boolean isInitList;
    private LoadingDialogRios mLoading;
    private View mNoList;
    private String path;
    private String dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_show);
        initView();
        readShowList();
        initList();
    }

    private void readShowList() {
        // Uses the same "meShowlist" storage path that saveShowList writes. This runs after
        // initView, so mDatalist already exists when the cached items are added.
        path = ContentUrl.getStorageObject(TravelerShow.this, "meShowlist");
        Object containObject = Utils.readObject(path);
        LogUtils.d("saveObject:readShowList:", containObject);
        // Anything other than an ArrayList is ignored. The cast is unchecked, so the stored items
        // are taken to be DataList entries.
        if(containObject != null && containObject instanceof ArrayList){
             ArrayList<AiYouShowInfo.DataList> result = (ArrayList)containObject;
             if(mDatalist != null && result!= null){
                 mDatalist.clear();
                 refreshList(result);
             }
        }
    }

    private void initView() {
        mChooseText = (TextView) findViewById(R.id.traveler_show_choose);
        mListView = (RefreshListView) findViewById(R.id.traveler_show_listvist);
        mNoList = findViewById(R.id.traveler_show_noList);
        mDatalist = new ArrayList<>();
        mAdapter = new TravelerShowAdapter(TravelerShow.this, mDatalist);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(TravelerShow.this);
        mListView.setOnRefreshListener(TravelerShow.this);

        View mBack = findViewById(R.id.traveler_show_back);
        View mSure = findViewById(R.id.traveler_show_sure);
        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mLoading = new LoadingDialogRios(TravelerShow.this);
    }

    public void initList() {
        // No request is sent without a logged-in user id, or while an earlier initial load is
        // still pending.
        if (TextUtils.isEmpty(ChatActivity.userId) || isInitList) {
            return;
        }
        isInitList = true;
        mCurrentPage = 0;
        // The blocking dialog appears only when the cache supplied nothing to show.
        if (mLoading != null && mDatalist != null && mDatalist.size() == 0) {
            mLoading.show();
        }
        // Code 0 marks the initial load. The offset is 0 and the size is mPage.
        ToHttp.getInstance().getOwnerShow(TravelerShow.this, 0, mCurrentPage, mPage, httpListener);
    }


    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "getOwnerShow: " + response.get());
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }

            // Only a refresh checks for retcode "202". It stops the header spinner and leaves the
            // current list unchanged.
            if (what == 1) {
                JSONObject jsonObject = new JSONObject(response.get());
                String retcode = jsonObject.optString("retcode");
                if ("202".equals(retcode)) {
                    mListView.completeNoToastRefresh();
                    return;
                }
            }

            // Responses with any other request code are ignored here.
            if (what == 1 || what == 3 || what == 0) {
                AiYouShowInfo showInfo = GsonUtils.fromJson(response.get(), AiYouShowInfo.class);
                // If parsing fails, a toast is shown, the indicator that matches the request code
                // is stopped, and the init guard is released for code 0.
                if (showInfo == null) {
                    Utils.toast(TravelerShow.this, "show 列表错误");
                    if (what == 1 || what == 0) {
                        mListView.completeNoToastRefresh();
                    } else if (what == 3) {
                        mListView.completeFootViewNoToast(false);
                    }
                    if (what == 0) {
                        isInitList = false;
                    }
                    return;
                }

                if (showInfo.dataList == null) {
                    if (what == 1 || what == 0) {
                        mListView.completeNoToastRefresh();
                    } else if (what == 3) {
                        mListView.completeFootViewNoToast(false);
                    }
                    if (what == 0) {
                        isInitList = false;
                    }
                    return;
                }

                // 记得清空
                if (what == 0 || what == 1) {      //第一次或者是刷新的时候是将原有的数据清空后再添加新的数据;
                    // The first save writes an empty cache. The save after refreshList then stores
                    // the fresh page.
                    mDatalist.clear();
                    saveShowList();
                }
                refreshList(showInfo.dataList);

                if (what == 0 || what == 1) {
                    saveShowList();
                }

                if (mListView.isManualOpen) {  //如果是头部拉攻状，让正在刷新的时候显示完成的状态
                    mListView.completeNoToastRefresh();
                } else if (what == 1) {
                    mListView.completeRefreshShowToast();
                } else if (what == 3) {
                    mListView.completeFootViewNoToast();
                }
                // The guard is released only after the list and the indicators are settled.
                if (what == 0) {
                    isInitList = false;
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "getOwnerShow-onFailed: " + exception.getMessage());
            //错误返回需要回调加载更多并且显示加载错误
            if (what == 1 || what == 0) {
                mListView.completeNoToastRefresh();
            } else if (what == 3) {
                mListView.completeFootViewNoToast(false);
            }

            if (what == 0) {
                isInitList = false;
            }

            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }
    };

    /**
     * Always appends to the list. Callers clear mDatalist first when the batch should replace it.
     * The empty view shows only when the combined list has no items.
     */
    private void refreshList(ArrayList<AiYouShowInfo.DataList> showInfo) {// 用于处理初始化或刷新数据方法
        mDatalist.addAll(showInfo);

        mListView.setFooterTextState(showInfo.size() == mPage);

        if (mDatalist.size() == 0) {
            mNoList.setVisibility(View.VISIBLE);
        } else {
            mNoList.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();
    }

    private void saveShowList() {
        path = ContentUrl.getStorageObject(TravelerShow.this, "meShowlist");
        dir = ContentUrl.getStorageObjectDir(TravelerShow.this);
        LogUtils.d("saveObject:saveShowList");
        Utils.saveObject(TravelerShow.this, mDatalist, path, dir);
    }

    public void setChooseText(int choose) {
        mChooseText.setText("" + choose);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_show_back) {
            finish();
        } else if (id == R.id.traveler_show_sure) {
            makeSure();
        }
    }

    /**
     * The whole list is posted, chosen and unchosen items alike, so subscribers must filter on
     * each item's travelerChoose flag.
     */
    private void makeSure() {
        EventBusChooseShow busShow = new EventBusChooseShow();
        busShow.datalist = mDatalist;
        EventBus.getDefault().post(busShow);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checkbox is toggled first and its new state read back, so the item's flag follows
        // what is on screen. The counter is parsed from its own text and moved by one: "2" becomes
        // "3" when checking and "1" when unchecking.
        SmoothCheckBox smoothCheckBox = (SmoothCheckBox) view.findViewById(R.id.travler_show_item_checkbox);
        LogUtils.d("SmoothCheckBox:" + smoothCheckBox);
        smoothCheckBox.toggleWithAnim();
        mDatalist.get(position).travelerChoose = smoothCheckBox.isChecked();
        String choose = mChooseText.getText().toString();
        int chosennum = Utils.parseInt(choose);
        mChooseText.setText(mDatalist.get(position).travelerChoose ? "" + (chosennum + 1) : "" + (chosennum - 1));
    }

    @Override
    public void onPullRefresh() {
        // Code 1 with offset 0 asks for the first page again, and on success the list is replaced.
        ToHttp.getInstance().getOwnerShow(TravelerShow.this, 1, 0, mPage, httpListener);
    }

    @Override
    public void onLoadingMore() {
        // Load-more sends code 3 with the recId of the last shown item as the cursor, so the next
        // page continues after the list's current end.
        mCurrentPage++;
        if (mDatalist != null) {
            AiYouShowInfo.DataList dataList = mDatalist.get(mDatalist.size() - 1);
            int recId = dataList.recId;
            ToHttp.getInstance().getOwnerShow(TravelerShow.this, 3, recId, mPage, httpListener);
        }
    }
}
