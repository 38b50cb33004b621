/*
 * Fragment that lists the user's own mutual entries in a pull-to-refresh list, eight at a time,
 * and lets each row be deleted. loadData sends the query for the current pageNo, and the shared
 * mHttpListener merges the reply into mutualList, which the adapter reads directly. Pull refresh
 * resets pageNo to 1 and load-more increments it before loading; a failed load-more rolls it back.
 * firstLoad decides whether the blocking loading dialog is shown and whether the refresh header
 * needs completing. Toasts and dialogs go through the host MyPublishActivity.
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
import com.pelvobex.cn.model.MyMutualModel;
import com.pelvobex.cn.ui.activity.me.MyPublishActivity;
import com.pelvobex.cn.ui.adapter.MyMutualAdapter;
import com.pelvobex.huzhu.http.ToNetHuZhu;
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

public class FragmentMyMutual extends Fragment {
    View rootView;
    Unbinder unbinder;
    @BindView(R.id.lv_mutual)
    RefreshListView lvMutual;
    @BindView(R.id.prl_mutual_search_empty)
    PercentRelativeLayout prlMutualSearchEmpty;
    MyPublishActivity mActivity;
    MyMutualAdapter myMutualAdapter;
    /**
     * Fallback toast text used when the server gives no retmsg or the request fails.
     */
    String errorMsg = "网络异常，请稍后再试";
    int pageNo = 1;
    final int pageSize = 8;
    /**
     * Stays true until the first reply with a non-null data block; while it is true, loads show
     * the activity's dialog instead of relying on the list's own indicators.
     */
    public boolean firstLoad = true;
    List<MyMutualModel.Data.DataList> mutualList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. It must be detached from its
        // previous parent because a View can have only one parent. Binding and init run only on
        // the first inflate.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.view_my_publish_mutual, null);
            unbinder = ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {
        // The host must be a MyPublishActivity, or this cast throws ClassCastException.
        mActivity = (MyPublishActivity) getActivity();

        myMutualAdapter = new MyMutualAdapter(getActivity(), mutualList);
        myMutualAdapter.setDeleteListener(new MyMutualAdapter.DeleteListener() {
            @Override
            public void onDelete(int id, final int position) {
                showLoadingDialog();
                ToNetHuZhu.getInstance().delPCMutual(getActivity(), 1, id, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int i, Response<String> response) throws JSONException {
                        LogUtils.d("请求结果:",response.get());
                        dismissLoadingDialog();
                        JSONObject jsonObject = new JSONObject(response.get());
                        String retcode = jsonObject.optString("retcode");
                        String retmsg = jsonObject.optString("retmsg");
                        if ("0".equals(retcode)){
                            // The size check guards against the list having been reloaded or
                            // shortened while the delete request was in flight, which would leave
                            // position stale.
                            if (mutualList.size()>position){
                                mutualList.remove(position);
                                myMutualAdapter.notifyDataSetChanged();
                            }
                        }else {
                            showToast(TextUtils.isEmpty(retmsg)?errorMsg:retmsg);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s, Object o, Exception e, int i1, long l) {
                        dismissLoadingDialog();
                        LogUtils.d("请求错误:",e.toString());
                        showToast(errorMsg);
                    }
                });

            }

            @Override
            public void onEdit(int id) {

            }
        });
        lvMutual.setAdapter(myMutualAdapter);
        lvMutual.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                // Pull refresh restarts from page 1; a page-1 reply replaces the whole list
                // instead of appending to it.
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {
                // Incremented before the request; the listener decrements it again if that page
                // fails, so the next load-more retries the same page.
                pageNo++;
                loadData();
            }
        });
    }

    /**
     * Nothing in init calls this, so the first page is fetched only when something else calls
     * loadData.
     */
    public void loadData(){
        if(firstLoad){
            showLoadingDialog();
        }
        ToNetHuZhu.getInstance().queryMutualByUserId(mActivity,1,pageNo,pageSize,0,mHttpListener);

    }
    //请求监听
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int i, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:",response.get());
            dismissLoadingDialog();
            // Replies whose what-code is not 1 are ignored, apart from dismissing the dialog.
            if (i == 1){
                if(!firstLoad&&pageNo==1){
                    lvMutual.completeNoToastRefresh();
                }
                MyMutualModel model = GsonUtils.fromJson(response.get(),MyMutualModel.class);
                if (model!=null&&model.data!=null){
                    firstLoad = false;
                    // Only an empty first page shows the empty state; an empty later page just
                    // ends paging. For example, pageNo 3 returning no rows skips the clear, passes
                    // false to the footer and adds nothing.
                    if ((model.data.dataList!=null&&!model.data.dataList.isEmpty())||pageNo!=1) {
                        if(pageNo==1){
                            mutualList.clear();
                        }
                        // The footer offers more only when the page came back full: 8 rows gives
                        // true, 5 rows gives false.
                        lvMutual.completeFootViewNoToast(model.data.dataList!=null&&model.data.dataList.size()>=pageSize);
                        if(model.data.dataList!=null&&!model.data.dataList.isEmpty()){
                            mutualList.addAll(model.data.dataList);
                        }
                        myMutualAdapter.notifyDataSetChanged();
                    }else {
                        prlMutualSearchEmpty.setVisibility(View.VISIBLE);
                        lvMutual.setVisibility(View.GONE);
                    }
                }else{
                    // A missing model or data block undoes a load-more increment and re-enables
                    // the footer, so the same page can be requested again.
                    if(pageNo>1){
                        pageNo--;
                        lvMutual.completeFootViewNoToast(true);
                    }
                    String msg = errorMsg;
                    if(model!=null&&!TextUtils.isEmpty(model.retmsg)){
                        msg = model.retmsg;
                    }
                    showToast(msg);
                }

            }
        }

        @Override
        public void onFailed(int i, String s, Object o, Exception e, int i1, long l) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:",e.toString());
            if (i == 1){
                if(!firstLoad &&pageNo==1){
                    lvMutual.completeNoToastRefresh();
                }else if(pageNo>1){
                    pageNo--;
                    lvMutual.completeFootViewNoToast(true);
                }
            }
            // The toast is shown even when the what-code is not 1.
            showToast(errorMsg);
        }
    };

    /**
     * These three helpers do nothing while mActivity is null, which it is until init runs.
     */
    private void showToast(String msg){
        if(mActivity!=null){
            mActivity.showToast(msg);
        }
    }

    private void showLoadingDialog(){
        if(mActivity!=null){
            mActivity.showLoadingDialog();
        }
    }
    private void dismissLoadingDialog(){
        if(mActivity!=null){
            mActivity.dismissLoadingDialog();
        }
    }
}
