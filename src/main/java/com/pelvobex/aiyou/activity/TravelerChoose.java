/*
 * Shows a list the user can pick a travel entry from. initList fills it from two requests, one for
 * published entries and one for drafts, and both append into the single mDataList shown by
 * TravelerChooseAdapter. Picking a row asks for confirmation, posts that row on EventBus and
 * closes the screen. The new-entry button opens TravelerShowToNew only after initPublichCount has
 * returned the publish count and the member grade allows it. The screen registers on EventBus in
 * onCreate, unregisters in onDestroy, and closes itself when an EventButTravelerChooseFinish event
 * arrives.
 */
package com.pelvobex.aiyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvobex.aiyou.adapter.TravelerChooseAdapter;
import com.pelvobex.aiyou.bean.EventButTravelerChooseFinish;
import com.pelvobex.aiyou.bean.TravelerDraftInfo;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogGlobal;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelerChoose extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private ListView         mListView;
    private ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> mDataList;
    private TravelerChooseAdapter mAdapter;
    private View mNoList;
    /**
     * -1 means the publish count has not arrived yet; onClick uses this to retry the request
     * instead of applying the limit.
     */
    private int mPubLishCount=-1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_choose);
        // initView must run first because it creates mDataList, mAdapter and mNoList, which the
        // reply callbacks started by initList read.
        initView();
        initList();
        initPublichCount();
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * TravelerShowToNew posts this event when a new entry is saved, so this chooser closes along
     * with it.
     */
    @Subscribe
    public void onEvent(EventButTravelerChooseFinish ss) {
        finish();
    }

    private void initPublichCount() {
        ToHttp.getInstance().getPublishCount(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                JSONObject jsonObj = new JSONObject(json);
                // getJSONObject and getInt throw JSONException when data or sumCount is missing,
                // which leaves mPubLishCount at its previous value.
                JSONObject data = jsonObj.getJSONObject("data");
                mPubLishCount= data.getInt("sumCount");
                LogUtils.d("mPubLishCount:"+mPubLishCount+"   getPublishCount:" + json);
            }

            // A failed request leaves mPubLishCount unchanged, so a count that is still -1 makes
            // the new button retry.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    private void initList() {
        // Both requests below use this parsed id and the same arguments 0, 1 and 200.
        final int userId = Utils.parseInt(Utils.getChatActivityId(this));
        // The two replies can arrive in either order, so each appends its rows to whatever the
        // other has already added.
        ToHttp.getInstance().getSeeMoreList(this, 0, 1, 200,userId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getSeeMoreList:" + json);
                TravelerSeeMoreInfo tsm = GsonUtils.fromJson(json, TravelerSeeMoreInfo.class);
                // A reply counts as valid only when it has a data object and retcode "0". Anything
                // else shows the empty view, even if draft rows are already present.
                if (tsm == null || tsm.data == null || !TextUtils.equals("0", tsm.retcode)) {
                    Utils.toast(TravelerChoose.this, "查询失败,请稍后再试");
                    mNoList.setVisibility(View.VISIBLE);
                    return;
                } else {
                    if (tsm.data.detailList != null && tsm.data.detailList.size() > 0) {
                        mDataList.addAll(tsm.data.detailList);
                        mAdapter.notifyDataSetChanged();
                        if(mDataList.size()==0){
                            mNoList.setVisibility(View.VISIBLE);
                        }else {
                            mNoList.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page keeps the empty view hidden when draft rows have already
                        // arrived.
                        mNoList.setVisibility(mDataList.size()==0 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(TravelerChoose.this, "查询失败,请稍后再试");
                mNoList.setVisibility(View.VISIBLE);
            }
        });

        // This reply appends rows and hides mNoList once the list holds any row.
        ToHttp.getInstance().getTravelerDraft(this, 0, 1, 200,userId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getTravelerDraft:" + json);
                // A reply that fails to parse or lacks dataList is ignored, and the other request
                // then decides visibility.
                TravelerDraftInfo tdi = GsonUtils.fromJson(json, TravelerDraftInfo.class);
                if (tdi != null && tdi.data != null && tdi.data.dataList != null) {
                    ArrayList<TravelerDraftInfo.TravelerDraftData> dataList = tdi.data.dataList;
                    ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> list=new ArrayList<>();
                    // Each draft is copied into a see-more row: title, recId and imgUrl carry
                    // over, and updateTime fills dateDay.
                    for (int i = 0; i < dataList.size(); i++) {
                        TravelerDraftInfo.TravelerDraftData tdd = dataList.get(i);
                        TravelerSeeMoreInfo.TravelerSeeMorData tsmd = new TravelerSeeMoreInfo().creatTravelerSeeMorData();
                        tsmd.title= tdd.title;
                        tsmd.dateDay= tdd.updateTime;
                        tsmd.recId= tdd.recId;
                        tsmd.imgUrl= tdd.imgUrl;
                        list.add(tsmd);
                    }
                    mDataList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    if (mDataList.size() > 0) {
                        mNoList.setVisibility(View.GONE);
                    }
                }
            }

            // Draft failures are ignored, so the published list alone decides the empty view.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });

    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.traveler_choose_listvisw);
        mDataList=new ArrayList<>();
        mAdapter=new TravelerChooseAdapter(this,mDataList);
        mListView.setAdapter(mAdapter);
        View back = findViewById(R.id.traveler_choose_cancel);
        View sure = findViewById(R.id.traveler_choose_new);
        mNoList = findViewById(R.id.traveler_choose_no_list);
        // Stays hidden until a reply shows the list is empty.
        mNoList.setVisibility(View.GONE);

        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_choose_cancel) {
            finish();
        } else if (id == R.id.traveler_choose_new) {
            // When the count is not yet known, the request is started again and the user is asked
            // to retry.
            if(mPubLishCount==-1){
                initPublichCount();
                Utils.toast(this, "正在查询发布数量!请稍后再试.");
                return;
            }
            // A null grade is treated as a failed grade lookup, and nothing is opened.
            if (ContentUrl.grade == null) {
                Utils.toast(this, "查询会员等级失败.");
            } else if(mPubLishCount-5>=0&&TextUtils.equals(ContentUrl.grade,"COMMON")){
                Utils.dailog(this,"您已达到发布上限，无法新增旅咖说！");
            }else {
                Intent intent = new Intent(this, TravelerShowToNew.class);
                startActivity(intent);
            }
        }
    }

    private void makeSure(TravelerSeeMoreInfo.TravelerSeeMorData  travelerSeeMorData) {
        // Subscribers receive the chosen row object itself, posted as an event of its runtime
        // class.
        EventBus.getDefault().post(travelerSeeMorData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDataList directly, which matches the adapter built on the same list.
        final TravelerSeeMoreInfo.TravelerSeeMorData tsmd = mDataList.get(position);
        Utils.dialogGlobal(this, "提示", "选择同步“" + tsmd.title + "”?", new DialogGlobal.CallBack() {
            @Override
            public void confirm(DialogGlobal dialog) {
                // Confirming posts the row, closes the dialog and then closes this screen.
                makeSure(tsmd);
                dialog.dismiss();
                finish();
            }
        });
    }


}
