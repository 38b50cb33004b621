/*
 * Lists the fee items of one group, loaded by the group id from the intent, and lets the user open
 * an item's detail or start a new collection. onCreate binds views, starts the real-name check,
 * builds the adapter over mDataList, reads the group id, loads the list and then subscribes to
 * EventBus, so an EventBusRaceCollect event reloads the list. Starting a collection needs two
 * things: realNameAuth, which getAuthInfo sets asynchronously, and a cached
 * ContentUrl.userAllInfo. When the cache is empty, getMemberInfo fills it and calls gotoCollection
 * again. onResume refreshes the cached user and repeats the auth check until it passes.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.TWUserInfo;
import com.jalredex.chat.bean.UserAllInfo0;
import com.jalredex.chat.bean.UserInfoReflect;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpManager;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.adapter.RaceOutlayGenearchAdapter;
import com.jalredex.race.bean.EventBusRaceCollect;
import com.jalredex.race.bean.RaceOutlayGenearchInfo;
import com.jalredex.race.widget.DialogRaceAuth;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RaceOutlayGenearch extends Activity {


    @BindView(R.id.race_outlay_no_list)
    View vNoList;
    @BindView(R.id.race_outlay_genearch_listview)
    ListView vListView;

    private RaceOutlayGenearchAdapter mAdapter;
    private ArrayList<RaceOutlayGenearchInfo.DataList> mDataList;
    /**
     * Group id read from the "groupInfoId" extra; 0 means the extra was absent, and initList then
     * sends no request.
     */
    private int mGroupInfoId;
    /**
     * Request code handed to the real-name auth screen; the outcome is picked up by onResume
     * calling getAuthInfo again.
     */
    private int realNameReqCode = 1002;
    /**
     * False until a getAuthInfo response reports passed certification, so a tap on add before that
     * response arrives shows the auth dialog.
     */
    private boolean realNameAuth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_outlay_genearch);
        ButterKnife.bind(this);
        getAuthInfo();
        // initView must run before initList because the list callback calls notifyDataSetChanged
        // on mAdapter, and initIntent must run before initList so that mGroupInfoId is already
        // set.
        initView();
        initIntent();
        initList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusRaceCollect ss) {
        // Any collection event reloads the whole list from the server; the event's contents are
        // not read.
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the shared user cache on every resume, including the first one right after
        // onCreate.
        initUserInfo();
        // Re-checks authentication, which may have been completed on another screen.
        if (!realNameAuth) {
            getAuthInfo();
        }
    }


    private void initUserInfo() {
        // Stores the user in the static ContentUrl.userAllInfo only when every level of the parsed
        // response is non-null; a failed or partial response leaves the previous cache in place.
        ToNetRace.getInstance().getUserInfo(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String responseStr = response.get();
                LogUtils.d("getUserInfo:" + responseStr);
                UserAllInfo0 userAllInfo0 = GsonUtils.fromJson(responseStr, UserAllInfo0.class);
                if (userAllInfo0 != null && userAllInfo0.data != null && userAllInfo0.data.userInfo != null) {
                    ContentUrl.userAllInfo = userAllInfo0.data.userInfo;
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }


    private void initList() {
        // With no group id, no request is sent, and the list and empty view stay as initView left
        // them.
        if (mGroupInfoId != 0) {
            ToNetRace.getInstance().getGroupFee(this, mGroupInfoId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String responseStr = response.get();
                    LogUtils.d("getGroupFee:" + responseStr);
                    RaceOutlayGenearchInfo info = GsonUtils.fromJson(responseStr, RaceOutlayGenearchInfo.class);
                    if (info != null && info.data != null && info.data.dataList != null) {
                        if (mDataList == null) {
                            mDataList = new ArrayList<>();
                        }
                        // Cleared and refilled in place, which keeps the instance that was handed
                        // to the adapter in initView.
                        mDataList.clear();
                        mDataList.addAll(info.data.dataList);
                        mAdapter.notifyDataSetChanged();
                        // The empty view shows only after a successful response with zero items; a
                        // failed or malformed response leaves both the list and the empty view
                        // unchanged.
                        vNoList.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }

    }


    private void initIntent() {
        Intent intent = getIntent();
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
    }

    private void initView() {
        mDataList = new ArrayList<>();
        mAdapter = new RaceOutlayGenearchAdapter(this, mDataList);
        vListView.setAdapter(mAdapter);
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RaceOutlayGenearchInfo.DataList info = mDataList.get(i);
                // Rows without groupFeeVo are ignored; the others open the detail screen with
                // their groupFeeId.
                if (info != null && info.groupFeeVo != null) {
                    Intent intent = new Intent(RaceOutlayGenearch.this, RaceOutlayDetail.class);
                    intent.putExtra("groupFeeId", info.groupFeeVo.groupFeeId);
                    startActivity(intent);
                }
            }
        });
    }


    @OnClick({R.id.race_outlay_genearch_back, R.id.race_outlay_genearch_add})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_outlay_genearch_back) {//返回
            finish();
        } else if (id == R.id.race_outlay_genearch_add) {
            gotoCollection();
        }
    }

    private void gotoCollection() {
        // Three cases follow: not certified shows the auth dialog, certified with a cached user
        // opens the collection screen, and certified without a cached user fetches the user first.
        if (!realNameAuth) {//没有实名认证
            DialogRaceAuth dialogRaceAuth = new DialogRaceAuth();
            Bundle args = new Bundle();
            args.putString("content", "亲，发起收款需要您通过实名认证，请去完成实名认证。");
            args.putString("btn1", "稍后再去");
            args.putString("btn2", "去认证");
            dialogRaceAuth.setArguments(args);
            dialogRaceAuth.setCallBack(new DialogRaceAuth.CallBack() {
                @Override
                public void confirm(DialogRaceAuth dialog, int button) {
                    // Only button value 2 opens the real-name auth screen; any other value just
                    // closes the dialog.
                    if (button == 2) {
                        AiyouUtils.openRealNameAuth(RaceOutlayGenearch.this, realNameReqCode);
                    }
                    dialog.dismiss();
                }
            });
            dialogRaceAuth.show(getFragmentManager(), "DialogRaceAuth");
        } else if (ContentUrl.userAllInfo != null) {
            Intent intent = new Intent(RaceOutlayGenearch.this, RaceOutlayCollection.class);
            intent.putExtra("groupInfoId", mGroupInfoId);
            startActivity(intent);
        } else {
            // After the user is fetched and cached, getMemberInfo calls gotoCollection again, and
            // that call then takes the branch above; a null id is passed to the lookup as is.
            getMemberInfo(null);
        }
    }

    private void getMemberInfo(String id) {
        RongUser.getInstance().getUserInfoForUserId(RaceOutlayGenearch.this, 0, id, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String responseStr = response.get();
                LogUtils.d("getUserInfo:" + responseStr);
                TWUserInfo twUserInfo = GsonUtils.fromJson(responseStr, TWUserInfo.class);
                // If the response has no user, the cache stays empty and gotoCollection is not
                // called again, so the tap has no visible effect.
                if (twUserInfo != null && twUserInfo.data != null && twUserInfo.data.userInfo != null) {
                    ContentUrl.userAllInfo = twUserInfo.data.userInfo;
                    gotoCollection();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    private void getAuthInfo() {
        // Reads data.userInfo from the raw JSON; getJSONObject throws JSONException when either
        // key is missing, and the listener signature lets that exception propagate. realNameAuth
        // becomes true only for the exact string "true", and a later response carrying any other
        // value sets it back to false.
        NoHttpManager.getInstance().queryUserInfo(this, ChatActivity.userId, 22, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.get());
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject userInfo = data.getJSONObject("userInfo");
                UserInfoReflect userInfoReflect = GsonUtils.fromJson(userInfo.toString(), UserInfoReflect.class);
                if (userInfoReflect == null) {
                    Toast.makeText(RaceOutlayGenearch.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                realNameAuth = TextUtils.equals("true", userInfoReflect.getZmCertificationPassed());
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }
}
