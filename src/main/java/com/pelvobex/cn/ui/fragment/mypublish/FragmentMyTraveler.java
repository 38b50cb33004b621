/*
 * Shows the user's own published traveler posts in a paged pull-to-refresh list, with deletion and
 * read-marking of entries. onCreateView inflates the layout once and reuses it, and the first
 * inflation runs init, which wires the adapter and the delete and refresh listeners and then
 * requests the first page. loadData sends a query for the current pageNo, and mHttpListener merges
 * the result into travelerList, which the adapter shares. Page 1 replaces the list and later pages
 * append to it. A failed later page steps pageNo back, and firstLoad decides whether the loading
 * dialog is shown.
 */
package com.pelvobex.cn.ui.fragment.mypublish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.activity.me.MyPublishActivity;
import com.pelvobex.cn.ui.adapter.MyTravelerAdapter;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.http.ToNetTraveler2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyTraveler extends Fragment{

    @BindView(R.id.lv_traveler)
    RefreshListView lvTraveler;
    @BindView(R.id.prl_traveler_search_empty)
    PercentRelativeLayout prlTravelerSearchEmpty;
    Unbinder unbinder;
    String errorMsg = "网络异常，请稍后再试";
    MyTravelerAdapter myTravelerAdapter;//我的旅行征集Adapter
    List<Traveler2ListItem.Data.Traveler2ListVo> travelerList = new ArrayList<>();
    int pageNo = 1;
    final int pageSize = 8;

    View rootView;

    MyPublishActivity mActivity;

    public boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // When the view is recreated, the cached rootView can still be attached to its old
            // container, so it is detached before being returned again.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.view_my_publish_traveler, null);
            // Binding and init run only on this first inflation, so the listeners and the initial
            // request are not repeated when the view is reused.
            unbinder = ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {
        // The cast requires the host to be MyPublishActivity, and the toast and dialog helpers
        // below route through this reference.
        mActivity = (MyPublishActivity) getActivity();
        // The adapter holds this same list instance, so the view is updated by changing
        // travelerList and then calling notifyDataSetChanged.
        myTravelerAdapter = new MyTravelerAdapter(mActivity, travelerList);

        //设置旅行征集删除监听器
        myTravelerAdapter.setDeleteListener(new MyTravelerAdapter.DeleteListener() {
            @Override
            public void onDelete(final int superId, final int position) {
                //删除旅行征集
                showLoadingDialog();
                ToNetTraveler2.getInstance().updateSuperDelete(mActivity, 2, "", superId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("请求结果:", response.get());
                        dismissLoadingDialog();
                        JSONObject jsonObject = new JSONObject(response.get());
                        String retcode = jsonObject.optString("retcode");
                        String retmsg = jsonObject.optString("retmsg");
                        // Only retcode "0" counts as success. Any other code shows the server's
                        // retmsg, or the default network message when retmsg is empty.
                        if ("0".equals(retcode)) {
                            //成功，删除对应旅行征集
                            if (travelerList.size() > position) {
                                // position was captured when delete was tapped, so the size check
                                // prevents removing past the end if the list shrank before the
                                // reply arrived.
                                travelerList.remove(position);
                                myTravelerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showToast(TextUtils.isEmpty(retmsg) ? errorMsg : retmsg);
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        dismissLoadingDialog();
                        LogUtils.d("请求错误:", exception.toString());
                        showToast(errorMsg);
                    }
                });
            }
        });

        lvTraveler.setAdapter(myTravelerAdapter);//设置旅行征集Adapter
        lvTraveler.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                //下拉刷新,回到第一页
                pageNo = 1;
                // Resetting to page 1 makes the listener clear the old entries instead of
                // appending to them.
                loadData();
            }

            @Override
            public void onLoadingMore() {
                //加载更多
                pageNo = pageNo + 1;
                // pageNo advances before the request is sent, and the listener steps it back if
                // that page fails.
                loadData();
            }
        });

        loadData();
    }

    public void loadData() {
        // The dialog appears only until a response with data clears firstLoad. After that, the
        // list's own header and footer indicators show progress.
        if (firstLoad) {
            showLoadingDialog();
        }
        ToNetTraveler2.getInstance().queryMySuperDetail(getActivity(), 1, pageNo, pageSize, null, null, mHttpListener);
    }

    /**
     * 创建者已阅读，将对应旅行征集标记为已读并刷新列表
     * @param superId
     */
    public void notifyCreatorRead(int superId) {
        // Returns early when there is nothing to update, including when it is called before init
        // has created the adapter.
        if (superId <= 0 || travelerList == null || travelerList.isEmpty() || myTravelerAdapter == null) {
            return;
        }
        for (int i=0; i<travelerList.size(); i++) {
            Traveler2ListItem.Data.Traveler2ListVo vo = travelerList.get(i);
            // Only the first unread entry with this superId is flipped. An entry that is already
            // read causes no redraw.
            if (vo.superId == superId && vo.createRead == 0) {
                vo.createRead = 1;
                myTravelerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 处理旅行征集列表结果
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            if (what == 1) {  //我的旅行请求
                // firstLoad being false while pageNo is 1 means a pull-to-refresh produced this
                // response, so the header refresh is ended.
                if (!firstLoad && pageNo == 1) {  //非第一次加载，并且当前是第一页，代表下拉刷新
                    lvTraveler.completeNoToastRefresh();  //以非toast形式完成刷新操作
                }
                Traveler2ListItem jsonMyTravel = GsonUtils.fromJson(response.get(), Traveler2ListItem.class);
                if (jsonMyTravel == null || jsonMyTravel.data == null) {
                    String toastToUse = errorMsg;
                    if (jsonMyTravel != null && !TextUtils.isEmpty(jsonMyTravel.retmsg)) {
                        toastToUse = jsonMyTravel.retmsg;
                    }
                    // Example: if page 3 returns no usable data, pageNo goes back to 2, and the
                    // next onLoadingMore asks for page 3 again.
                    if (pageNo > 1) {
                        pageNo = pageNo - 1;
                        lvTraveler.completeFootViewNoToast(true);
                    }
                    showToast(toastToUse);
                    return ;
                }
                // firstLoad is cleared only once a response carries data, so a failing first load
                // keeps using the dialog on retry.
                firstLoad = false;
                // Only an empty first page switches to the empty layout. An empty later page falls
                // through and just ends load-more.
                if ((jsonMyTravel.data.dataList == null || jsonMyTravel.data.dataList.isEmpty()) && pageNo == 1) {
                    //第一页就无数据，显示Empty样式
                    prlTravelerSearchEmpty.setVisibility(View.VISIBLE);
                    lvTraveler.setVisibility(View.GONE);
                    return ;
                }
                if (lvTraveler != null && myTravelerAdapter != null) {
                    if (pageNo == 1) {  //第一页，清空原有数据
                        travelerList.clear();
                    }
                    //只有当返回的数据不少于每页显示条目数，加载更多才显示出来
                    lvTraveler.completeFootViewNoToast(jsonMyTravel.data.dataList != null && jsonMyTravel.data.dataList.size() >= pageSize);
                    if (jsonMyTravel.data.dataList != null && !jsonMyTravel.data.dataList.isEmpty()) {
                        travelerList.addAll(jsonMyTravel.data.dataList);
                    }
                    myTravelerAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.toString());
            if (what == 1) {  //我的旅行请求
                if (!firstLoad && pageNo == 1) {  //非第一次加载，并且是第一页（说明当前是下拉刷新）,以非toast形式刷新
                    lvTraveler.completeNoToastRefresh();
                }
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                    lvTraveler.completeFootViewNoToast(true);
                }
            }
            // The adapter refresh and the toast run for every failure, not only when what is 1.
            myTravelerAdapter.notifyDataSetChanged();
            showToast(errorMsg);
        }
    };

    /**
     * Toast与加载框的辅助方法
     * @param msg
     */
    private void showToast(String msg) {
        // These helpers do nothing until init has stored the activity.
        if (mActivity != null) {
            mActivity.showToast(msg);
        }
    }
    private void showLoadingDialog() {
        if (mActivity != null) {
            mActivity.showLoadingDialog();
        }
    }
    private void dismissLoadingDialog() {
        if (mActivity != null) {
            mActivity.dismissLoadingDialog();
        }
    }
}
