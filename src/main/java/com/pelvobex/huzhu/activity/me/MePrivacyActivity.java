/*
 * Loads four privacy switch states from the server when opened, and posts all four back whenever
 * any switch is tapped. onCreate binds the views and creates the dialog, shows it while starting
 * the read request (code 0), then builds four reusable entries. One listener serves both requests:
 * for a read it sets each switch from the reply and dismisses the dialog; for the update (code 1)
 * it only logs the reply.
 */
package com.pelvobex.huzhu.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.pelvobex.aiyou.bean.MeSetNotifyInfo;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.huzhu.R;
import com.pelvobex.huzhu.bean.MePrivacyInfo;
import com.pelvobex.huzhu.http.ToNetHuZhu;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MePrivacyActivity extends Activity implements View.OnClickListener {

    private LoadingDialogRios mProgressDialog;

    private Switch mSwitchPhone;
    private Switch mSwitchName;
    private Switch mSwitchRecommend;
    private Switch mSwitchAddFriend;
    /**
     * Four entries created once and overwritten in place on every click, index 0 to 3 for phone,
     * real name, recommend and add friend.
     */
    private ArrayList<MeSetNotifyInfo> meSetNotifyInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_priva);

        // initView must run first, because initSwitch calls show on the dialog that initView
        // creates.
        initView();
        initSwitch();
        initJson();
    }

    private void initJson() {
        meSetNotifyInfos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            MeSetNotifyInfo meSetNotifyInfo = new MeSetNotifyInfo();
            meSetNotifyInfos.add(meSetNotifyInfo);
        }
    }

    private void initSwitch() {
        mProgressDialog.show();
        // Request code 0 marks this as the read; the listener parses only replies whose code is
        // not 1.
        ToNetHuZhu.getInstance().postMePrivate(this, 0, "", httpListener);
    }

    //监听
    private HttpListener<String> httpListener = new HttpListener<String>() {
        // Walks notifyView.notifyObjectViewList and sets the switch whose notifyCode matches,
        // skipping unknown codes. State 0 checks a switch and any other value unchecks it, e.g.
        // FRIENDS_VERIFY with state 1 leaves the add-friend switch off. A missing key makes the
        // org.json getters throw the declared JSONException.
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String json = response.get();
            LogUtils.d("-----------------", "postMePrivate: " + json);
            // Code 1 is the update sent from onClick; its reply is only logged, so the switches
            // keep what the user set.
            if (what != 1) {
                JSONObject jsonObject = new JSONObject(response.get());
                JSONObject notifyView = jsonObject.getJSONObject("notifyView");
                JSONArray notifyObjectViewList = notifyView.getJSONArray("notifyObjectViewList");
                for (int i = 0; i < notifyObjectViewList.length(); i++) {
                    JSONObject jsonObject1 = notifyObjectViewList.getJSONObject(i);
                    // A failing entry shows a toast and ends the loop, so later entries are not
                    // applied.
                    if (jsonObject1 == null) {
                        Utils.toast(MePrivacyActivity.this, "数据异常");
                        return;
                    }
                    String notifyCode = jsonObject1.getString("notifyCode");
                    if (notifyCode == null) {
                        Utils.toast(MePrivacyActivity.this, "数据异常");
                        return;
                    }
                    int state = jsonObject1.getInt("state");
                    if (notifyCode.equals("MOBILE_SEARCH")) {
                        mSwitchPhone.setChecked(state == 0 ? true : false);
                    } else if (notifyCode.equals("REAL_NAME_SEARCH")) {
                        mSwitchName.setChecked(state == 0 ? true : false);
                    } else if (notifyCode.equals("RECOMMAND_MOBILE_FRIEND")) {
                        mSwitchRecommend.setChecked(state == 0 ? true : false);
                    } else if (notifyCode.equals("FRIENDS_VERIFY")) {
                        mSwitchAddFriend.setChecked(state == 0 ? true : false);
                    }
                }
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            mProgressDialog.dismiss();
            Utils.toast(MePrivacyActivity.this, "更新失败");
        }
    };

    /**
     * Registers this activity as click listener on every switch, so a tap on any of them sends the
     * full set.
     */
    private void initView() {
        mSwitchPhone = (Switch) findViewById(R.id.switch_priva_phone);
        mSwitchName = (Switch) findViewById(R.id.switch_priva_name);
        mSwitchRecommend = (Switch) findViewById(R.id.switch_priva_recommend);
        mSwitchAddFriend = (Switch) findViewById(R.id.switch_priva_add_friend);
        ImageView mBack = (ImageView) findViewById(R.id.activity_me_priva_back);

        mSwitchPhone.setOnClickListener(this);
        mSwitchName.setOnClickListener(this);
        mSwitchRecommend.setOnClickListener(this);
        mSwitchAddFriend.setOnClickListener(this);

        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("更新中...");

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds all four entries from the current checked states and posts them in one request with
     * code 1, using the read path's mapping: checked is 0, unchecked is 1. With only the phone
     * switch checked it sends MOBILE_SEARCH 0, REAL_NAME_SEARCH 1, RECOMMAND_MOBILE_FRIEND 1,
     * FRIENDS_VERIFY 1.
     */
    @Override
    public void onClick(View v) {
        MePrivacyInfo info = new MePrivacyInfo();
        // The index picks the code, so this loop relies on initJson having created exactly four
        // entries in this order.
        for (int i = 0; i < meSetNotifyInfos.size(); i++) {
            MeSetNotifyInfo meSetNotifyInfo = meSetNotifyInfos.get(i);
            if (i == 0) {
                meSetNotifyInfo.notifyCode = "MOBILE_SEARCH";
                meSetNotifyInfo.state = mSwitchPhone.isChecked() ? 0 : 1;
            } else if (i == 1) {
                meSetNotifyInfo.notifyCode = "REAL_NAME_SEARCH";
                meSetNotifyInfo.state = mSwitchName.isChecked() ? 0 : 1;
            } else if (i == 2) {
                meSetNotifyInfo.notifyCode = "RECOMMAND_MOBILE_FRIEND";
                meSetNotifyInfo.state = mSwitchRecommend.isChecked() ? 0 : 1;
            } else if (i == 3) {
                meSetNotifyInfo.notifyCode = "FRIENDS_VERIFY";
                meSetNotifyInfo.state = mSwitchAddFriend.isChecked() ? 0 : 1;
            }
            info.notifyObjectViewList.add(meSetNotifyInfo);
        }
        // Gson writes the wrapper as an object with a notifyObjectViewList array, the same key the
        // read path parses under notifyView.
        String json = GsonUtils.getGson().toJson(info);
        LogUtils.d("json:" + "postUpdateMePrivate:" + ":" + json);
        ToNetHuZhu.getInstance().postUpdateMePrivate(MePrivacyActivity.this, 1, json, httpListener);
    }
}
