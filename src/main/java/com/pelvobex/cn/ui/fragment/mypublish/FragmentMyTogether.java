/*
 * Fragment that lists the user's published together entries in a pull-to-refresh list, eight at a
 * time, with a delete action on each row. Requests go through a business-layer object built from
 * the host activity. loadData asks for the current pageNo, and the reply is merged into
 * togetherList, which the adapter reads directly. Pull refresh resets pageNo to 1, load-more
 * increments it, and a failed request rolls the increment back. firstLoad chooses between the
 * activity's loading dialog and the list's own refresh indicators.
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
import com.pelvobex.cn.model.MyTogetherModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.ui.activity.me.MyPublishActivity;
import com.pelvobex.cn.ui.adapter.MyTogetherAdapter;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyTogether extends Fragment {
    View rootView;
    Unbinder unbinder;
    @BindView(R.id.lv_together)
    RefreshListView lvTogether;
    @BindView(R.id.prl_together_search_empty)
    PercentRelativeLayout prlTogetherSearchEmpty;
    MyPublishActivity mActivity;
    private IVoLineBaseBiz lineBaseBiz;
    MyTogetherAdapter myTogetherAdapter;
    String errorMsg = "网络异常，请稍后再试";
    int pageNo = 1;
    final int pageSize = 8;
    /**
     * Cleared on the first reply carrying a data block; until then, loads show the blocking
     * dialog.
     */
    public boolean firstLoad = true;
    List<MyTogetherModel.Data.DataList> togetherList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the cached view after the first inflate. Detaching it from the old parent is
        // required because a View can belong to only one parent, and binding and init happen only
        // once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.view_my_publish_together, null);
            unbinder = ButterKnife.bind(this, rootView);
            init();
        }
        return rootView;
    }

    private void init() {
        mActivity = (MyPublishActivity) getActivity();
        // Created here, so both loadData and delete need init to have run first.
        lineBaseBiz = new VoLineBaseImpl(mActivity);
        myTogetherAdapter = new MyTogetherAdapter(mActivity, togetherList);
        myTogetherAdapter.setDeleteListener(new MyTogetherAdapter.DeleteListener() {
            @Override
            public void onDelete(int id, final int position) {
                showLoadingDialog();
                // Deletion is a status change to remove on the server; the local row is dropped
                // only after retcode 0.
                lineBaseBiz.updaterDetailStatus(id, "remove", new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {
                        dismissLoadingDialog();
                        // A reply that is not valid JSON is caught and reported with the fallback
                        // message instead of being thrown out of the callback.
                        try {
                            LogUtils.d("请求结果:",obj[0].toString());
                            JSONObject jsonObject = new JSONObject(obj[0].toString());
                            String retcode = jsonObject.optString("retcode");
                            String retmsg = jsonObject.optString("retmsg");
                            if ("0".equals(retcode)){
                                // The bounds check skips the removal if the list shrank or was
                                // reloaded while the request ran.
                                if (togetherList.size()>position){
                                    togetherList.remove(position);
                                    myTogetherAdapter.notifyDataSetChanged();
                                }
                            }else {
                                showToast(TextUtils.isEmpty(retmsg)?errorMsg:retmsg);
                            }
                        } catch (JSONException e) {
                            showToast(errorMsg);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        dismissLoadingDialog();
                        LogUtils.d("请求错误:",message);
                        showToast(errorMsg);
                    }
                });
            }
        });
        lvTogether.setAdapter(myTogetherAdapter);
        lvTogether.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {
                pageNo = 1;
                loadData();
            }

            @Override
            public void onLoadingMore() {
                // Incremented before the request; onFailed decrements it, so the next load-more
                // asks for the same page.
                pageNo++;
                loadData();
            }
        });
    }

    public void loadData(){
        if(firstLoad){
            showLoadingDialog();
        }
        // Filters by the string publish and by the id that Utils.getChatActivityId returns for the
        // host.
        lineBaseBiz.myTogetherDetailList(pageNo,pageSize,
                "publish", Utils.getChatActivityId(mActivity),new OnBizListener() {
                    // There is no what-code here, so every success reply is handled; obj[0] is
                    // expected to hold the raw reply text.
                    @Override
                    public void onSuccess(Object... obj) {
                        LogUtils.d("请求结果:",obj[0].toString());
                        dismissLoadingDialog();
                        // Only a pull refresh after the first load needs its header completed; the
                        // very first load used the dialog instead.
                        if(!firstLoad&&pageNo==1){
                            lvTogether.completeNoToastRefresh();
                        }
                        MyTogetherModel model = GsonUtils.fromJson(obj[0].toString(),MyTogetherModel.class);
                        if (model!=null&&model.data!=null){
                            firstLoad = false;
                            // An empty first page switches to the empty state; an empty later page
                            // keeps the list and just stops paging. For example, pageNo 2 with
                            // zero rows passes false to the footer and appends nothing.
                            if ((model.data.dataList!=null&&!model.data.dataList.isEmpty())||pageNo!=1) {
                                if(pageNo==1){
                                    togetherList.clear();
                                }
                                // Equivalent to size >= pageSize: a full page of 8 keeps load-more
                                // enabled, while 7 or fewer rows or a null list disables it.
                                lvTogether.completeFootViewNoToast(model.data.dataList==null||model.data.dataList.size()<pageSize?false:true);
                                if(model.data.dataList!=null&&!model.data.dataList.isEmpty()){
                                    togetherList.addAll(model.data.dataList);
                                }
                                myTogetherAdapter.notifyDataSetChanged();
                            }else {
                                prlTogetherSearchEmpty.setVisibility(View.VISIBLE);
                                lvTogether.setVisibility(View.GONE);
                            }
                        }else{
                            // When the model or its data is null, the server's retmsg is shown if
                            // present; otherwise the fallback text is shown.
                            String msg = errorMsg;
                            if(model!=null&&!TextUtils.isEmpty(model.retmsg)){
                                msg = model.retmsg;
                            }
                            showToast(msg);
                        }
                    }

                    @Override
                    public void onFailed(int resultCode, String message) {
                        dismissLoadingDialog();
                        LogUtils.d("请求错误:",message);
                        // A failed refresh completes the header; a failed load-more undoes the
                        // increment and re-enables the footer for a retry.
                        if(!firstLoad &&pageNo==1){
                            lvTogether.completeNoToastRefresh();
                        }else if(pageNo>1){
                            pageNo--;
                            lvTogether.completeFootViewNoToast(true);
                        }
                        showToast(errorMsg);
                    }
                });
    }

    /**
     * All three helpers do nothing before init sets mActivity.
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
