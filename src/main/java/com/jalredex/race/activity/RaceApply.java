/*
 * Shows the join applications of one group, taken from the intent's groupInfoId, in a list that
 * loads ten records per page. It also offers a button that approves every application still in
 * "PEND" status after a confirmation dialog. mDataList is shared with the adapter and filled in
 * place by initList. mPageCurrent is moved forward by load-more, moved back on failure, and reset
 * to 1 by the event handler. A successful audit posts BeventBusApplyRecord, which this activity
 * receives itself, so the list reloads from page 1. It also posts EventBusReMember for other
 * subscribers.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.RefreshListView;
import com.jalredex.race.adapter.RaceMemberAdapter;
import com.jalredex.race.bean.BeventBusApplyRecord;
import com.jalredex.race.bean.EventBusReMember;
import com.jalredex.race.bean.RaceApplyInfo;
import com.jalredex.race.bean.RaceApplyPost;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class RaceApply extends Activity {
    @BindView(R.id.race_apply_listview)
    RefreshListView vListview;
    @BindView(R.id.race_apply_sure)
    View vSure;

    private RaceMemberAdapter mAdapter;
    /**
     * The same instance is given to the adapter in initView, so rows must be changed inside this
     * list. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<RaceApplyInfo.DataList> mDataList;
    /**
     * Filled by onClickedSure with the pending applicants and read by agreeAll once the dialog is
     * confirmed.
     */
    private ArrayList<RaceApplyInfo.DataList> mTempList;
    /**
     * Stays 0 when the intent has no groupInfoId extra, and initList then sends no request.
     */
    private int mGroupInfoId;
    /**
     * The 1-based page number sent with each request.
     */
    private int mPageCurrent;
    private int mPageSize;
    private LoadingDialogRios mLoading;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_apply);
        ButterKnife.bind(this);
        initIntent();
        // Must run before initList, because the request callback uses mAdapter and the list view
        // created here.
        initView();
        EventBus.getDefault().register(this);

        // Paging values must be set before the first initList, which sends them as strings.
        mPageSize=10;
        mPageCurrent=1;
        initList();
    }

    /**
     * Fetches the first page again, so the list is cleared first.
     */
    @Subscribe
    public void onEvent(BeventBusApplyRecord ss){
        // auditApply posts this event after a successful audit, so approving refreshes the records
        // starting from page 1.
        mPageCurrent=1;
        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a finished activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    private void initIntent() {
        mGroupInfoId = getIntent().getIntExtra("groupInfoId", 0);
    }

    /**
     * 获取申请记录
     */
    private void initList() {
        // With no group id, no request is made at all.
        if (mGroupInfoId != 0) {
            ToNetRace.getInstance().getApplyRecord(this, mGroupInfoId + "", null, mPageCurrent + "", mPageSize + "", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getApplyRecord:" + json);
                    RaceApplyInfo info = GsonUtils.fromJson(json, RaceApplyInfo.class);
                    // A missing body, missing data or missing list skips the update and only
                    // completes the footer with false.
                    if (info != null && info.data != null && info.data.dataList != null) {
                        if (mDataList == null) {
                            mDataList = new ArrayList<RaceApplyInfo.DataList>();
                        }
                        // The first page replaces the rows, and later pages are appended.
                        if (mPageCurrent == 1)
                            mDataList.clear();
                        mDataList.addAll(info.data.dataList);
                        mAdapter.notifyDataSetChanged();
                        // Passes true only when the page came back full. With mPageSize 10, 10
                        // rows give true and 7 give false.
                        vListview.completeFootViewNoToast(info.data.dataList.size() != mPageSize ? false : true);
                    } else {
                        vListview.completeFootViewNoToast(false);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // Undoes the increment made in onLoadingMore, so the next load-more asks for
                    // the same page again. Page 1 is never lowered.
                    if (mPageCurrent > 1)
                        mPageCurrent--;
                    vListview.completeFootViewNoToast(true);
                }
            });
        }
    }

    private void initView() {
        mLoading=new LoadingDialogRios(this);
        if (mDataList == null) {
            mDataList = new ArrayList<RaceApplyInfo.DataList>();
        }
        mAdapter=new RaceMemberAdapter(this,mDataList,1);
        vListview.setAdapter(mAdapter);

        vListview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullRefresh() {

            }

            @Override
            public void onLoadingMore() {
                // The page number advances before the request and is stepped back if the request
                // fails.
                mPageCurrent++;
                initList();
            }
        });
    }

    @OnClick(R.id.race_apply_back)
    public void onClickedFinish() {
        finish();
    }

    @OnClick(R.id.race_apply_sure)
    public void onClickedSure() {
        // No applicants loaded at all gives the same hint as having none pending.
        if (mDataList==null || mDataList.size()==0){
            Utils.toast(this,"还没有申请的用户哦");
            return;
        }
        vSure.setEnabled(false);
        mTempList=new ArrayList<RaceApplyInfo.DataList>();
        for (int i = 0; i < mDataList.size(); i++) {
            RaceApplyInfo.DataList data = mDataList.get(i);
            // Only rows whose status is exactly "PEND" are collected. Rows with any other status
            // are left out of the bulk approval.
            if (TextUtils.equals(data.status,"PEND")){
                mTempList.add(data);
            }
        }
        vSure.setEnabled(true);
        if (mTempList.size()==0){
            Utils.toast(this,"还没有申请的用户哦");
        }else{
            final DialogHint dialogHint= new DialogHint();
            Bundle bundle=new Bundle();
            bundle.putString("content","确认全部同意吗?");
            bundle.putString("btn1","取消");
            bundle.putString("btn2","全部同意");
            dialogHint.setArguments(bundle);
            dialogHint.setCallBack(new DialogHint.CallBack() {
                @Override
                public void confirm(DialogHint d, int click) {
                    // A click value of 1 is taken as the cancel button. Any other value approves
                    // everyone, and the dialog closes in both cases.
                    if (click!=1){
                        agreeAll();
                    }
                    d.dismiss();
                }
            });
            dialogHint.show(getFragmentManager(),"DialogHint");
        }
    }

    /**
     * 全部同意
     */
    private void agreeAll() {
        if (mTempList!=null && mTempList.size()!=0){
            ArrayList<Integer> toUserIds=new ArrayList<Integer>();
            for (int i = 0; i < mTempList.size(); i++) {
                RaceApplyInfo.DataList data = mTempList.get(i);
                toUserIds.add(Integer.valueOf(data.userId));
            }
            // Sends no invitation code and isJoin 1, which means join per the auditApply docs.
            auditApply(toUserIds,null,1);
        }
    }

    /**
     * 申请审核
     * @param toUserIds   用户ID集
     * @param isJoin  是否加入
     */
    private void auditApply(ArrayList<Integer> toUserIds,String invitationCode,int isJoin) {
       // An empty or null id list sends nothing and shows no loading dialog.
       if (toUserIds!=null && toUserIds.size()!=0){
           RaceApplyPost post=new RaceApplyPost();
           post.groupInfoId=mGroupInfoId;
           post.invitationCode=invitationCode;
           post.isJoin=isJoin;
           post.toUserIds=toUserIds;
           // Each callback below dismisses this dialog, on success and on failure alike.
           mLoading.show();
           ToNetRace.getInstance().auditApply(this, GsonUtils.toJson(post), new HttpListener<String>() {
               @Override
               public void onSucceed(int what, Response<String> response) throws JSONException {
                   mLoading.dismiss();
                   String json = response.get();
                   LogUtils.d("auditApply:" + json);
                   RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                   // A retcode of "0" means success. Otherwise the server's retmsg is shown if
                   // present, and a generic failure message if not.
                   if (info!=null && TextUtils.equals(info.retcode,"0")){
                       Utils.toast(RaceApply.this,"操作成功");
                       // Received by this activity's onEvent, which reloads the list from the
                       // first page.
                       EventBus.getDefault().post(new BeventBusApplyRecord());
                       EventBus.getDefault().post(new EventBusReMember());
                   }else if (info!=null && !TextUtils.isEmpty(info.retmsg)){
                       Utils.toast(RaceApply.this,info.retmsg);
                   }else{
                       Utils.toast(RaceApply.this,"操作失败,请稍后在试！");
                   }

               }

               @Override
               public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                   Utils.toast(RaceApply.this,"操作失败,请稍后在试！");
                   mLoading.dismiss();
               }
           });
       }
    }
}
