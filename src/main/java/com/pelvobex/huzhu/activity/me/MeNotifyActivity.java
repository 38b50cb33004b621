/*
 * Shows six notification switches, loads their server state, and writes every switch back whenever
 * any one is tapped. On create, the view is built before the fetch (request 0) because the fetch
 * shows the dialog made in initView. The response sets each switch by its notifyCode. Each tap
 * rebuilds all six entries from the switches and posts them (request 1). It also stores the same
 * on/off values as a NotifySwitch in NotifyUtils and a saved object file. Both requests share one
 * listener told apart by the what id.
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
import com.jalredex.chat.bean.NotifySwitch;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.NotifyUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeNotifyActivity extends Activity implements View.OnClickListener {
    private Switch mSwitchMenoy;
    private Switch mSwitchTravel;
    private Switch mSwitchMessage;
    private Switch mSwitchOrder;
    private Switch mSwitchSystem;
    private Switch mSwitchShow;

    private LoadingDialogRios mProgressDialog;
    /**
     * Six reusable entries, one per switch; onClick uses list index to pick the code and switch,
     * so the list must hold exactly six in that order.
     */
    private ArrayList<MeSetNotifyInfo> meSetNotifyInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_notify);
        initView();
        initSwitch();
        // Runs after the fetch starts; the list is read only in onClick.
        initJson();
    }

    private void initJson() {
        meSetNotifyInfos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            MeSetNotifyInfo meSetInfo = new MeSetNotifyInfo();
            meSetNotifyInfos.add(meSetInfo);
        }
    }

    private void initSwitch() {
        mProgressDialog.show();
        // Request 0 loads the current settings with an empty body; its response drives the switch
        // states.
        ToNetHuZhu.getInstance().postMeNotify(this, 0, "", httpListener);
    }

    private void initView() {
        mSwitchMenoy = (Switch) findViewById(R.id.switch_notify_money);
        mSwitchTravel = (Switch) findViewById(R.id.switch_notify_travel);
        mSwitchMessage = (Switch) findViewById(R.id.switch_notify_message);
        mSwitchOrder = (Switch) findViewById(R.id.switch_notify_order);
        mSwitchSystem = (Switch) findViewById(R.id.switch_notify_system);
        mSwitchShow = (Switch) findViewById(R.id.switch_notify_show);
        ImageView mBack = (ImageView) findViewById(R.id.activity_me_notify_back);
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("更新中...");
        mSwitchMenoy.setOnClickListener(this);
        mSwitchTravel.setOnClickListener(this);
        mSwitchMessage.setOnClickListener(this);
        mSwitchOrder.setOnClickListener(this);
        mSwitchSystem.setOnClickListener(this);
        mSwitchShow.setOnClickListener(this);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Sends the full set of six settings on each tap, not just the switch that changed.
        MePrivacyInfo mePrivacyInfo = new MePrivacyInfo();
        NotifySwitch notifySwitch = new NotifySwitch();
        // Index order: 0 ORDER, 1 TRAVEL, 2 WEALTH (money switch), 3 SYSEM, 4 TOUR_SHOW, 5
        // ITRAVEL_CHAT (message switch).
        for (int i = 0; i < meSetNotifyInfos.size(); i++) {
            MeSetNotifyInfo meNotifyInfo = meSetNotifyInfos.get(i);
            if (i == 0) {
                meNotifyInfo.notifyCode = "ORDER";
                notifySwitch.isOpenOrder = mSwitchOrder.isChecked();
                // The server encodes on as 0 and off as 1, the reverse of isChecked, e.g. a
                // checked order switch sends state 0.
                meNotifyInfo.state = mSwitchOrder.isChecked() ? 0 : 1;
            } else if (i == 1) {
                meNotifyInfo.notifyCode = "TRAVEL";
                notifySwitch.isOpenTravel = mSwitchTravel.isChecked();
                meNotifyInfo.state = mSwitchTravel.isChecked() ? 0 : 1;
            } else if (i == 2) {
                meNotifyInfo.notifyCode = "WEALTH";
                notifySwitch.isOpenTreasure = mSwitchMenoy.isChecked();
                meNotifyInfo.state = mSwitchMenoy.isChecked() ? 0 : 1;
            } else if (i == 3) {
                meNotifyInfo.notifyCode = "SYSEM";
                notifySwitch.isOpenSystem = mSwitchSystem.isChecked();
                meNotifyInfo.state = mSwitchSystem.isChecked() ? 0 : 1;
            } else if (i == 4) {
                meNotifyInfo.notifyCode = "TOUR_SHOW";
                notifySwitch.isOpenShow = mSwitchShow.isChecked();
                meNotifyInfo.state = mSwitchShow.isChecked() ? 0 : 1;
            } else if (i == 5) {
                meNotifyInfo.notifyCode = "ITRAVEL_CHAT";
                notifySwitch.isOpenMessage = mSwitchMessage.isChecked();
                meNotifyInfo.state = mSwitchMessage.isChecked() ? 0 : 1;
            }
            // The same six entry objects are overwritten and added to a fresh MePrivacyInfo each
            // tap, so earlier taps leave no extra entries.
            mePrivacyInfo.notifyObjectViewList.add(meNotifyInfo);
        }
        String json = GsonUtils.getGson().toJson(mePrivacyInfo);
        LogUtils.d("json:postUpdateMeNotify::" + json);
        // Request 1 posts the update; its response is ignored by the listener.
        ToNetHuZhu.getInstance().postUpdateMeNotify(this, 1, json, httpListener);
        LogUtils.d("json:notifySwitch::" + GsonUtils.toJson(notifySwitch));
        // The in-memory switch set and the saved file are updated right away, without waiting for
        // the server reply.
        NotifyUtils.getInstance().mNotifySwitch = notifySwitch;
        Utils.saveObject(this, notifySwitch, NotifyUtils.FileName_notifySwitch);

        int validStart = v.getId();
        // The message switch is also saved as the "isOpenNotify" preference string
        // ("true"/"false") and mirrored in NotifyUtils.
        if (validStart == R.id.switch_notify_message) {
            SharedPFUtils.getInstance(this).save("isOpenNotify", String.valueOf(mSwitchMessage.isChecked()));
            NotifyUtils.getInstance().isOpenNotify = mSwitchMessage.isChecked();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("-----------------", "postMeNotify: " + response.get());
            // Only the fetch response (what == 0) is parsed; update replies need no UI change.
            if (what == 1) {
                return;
            }
            String json = response.get();
            // Expects an object whose notifyView holds a notifyObjectViewList array of
            // {notifyCode, state} items.
            JSONArray array = new JSONObject(json).getJSONObject("notifyView").getJSONArray("notifyObjectViewList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject == null) {
                    Utils.toast(MeNotifyActivity.this, "获取数据失败，请稍后再试！");
                    return;
                }
                String notifyCode = jsonObject.getString("notifyCode");
                if (notifyCode == null) {
                    Utils.toast(MeNotifyActivity.this, "获取数据失败，请稍后再试！");
                    return;
                }
                int state = jsonObject.getInt("state");
                // Codes not among the six are skipped; switches absent from the list keep their
                // layout state.
                if (notifyCode.equals("ORDER")) {
                    mSwitchOrder.setChecked(state == 0);
                } else if (notifyCode.equals("TRAVEL")) {
                    mSwitchTravel.setChecked(state == 0);
                } else if (notifyCode.equals("WEALTH")) {
                    mSwitchMenoy.setChecked(state == 0);
                } else if (notifyCode.equals("SYSEM")) {
                    mSwitchSystem.setChecked(state == 0);
                } else if (notifyCode.equals("TOUR_SHOW")) {
                    mSwitchShow.setChecked(state == 0);
                } else if (notifyCode.equals("ITRAVEL_CHAT")) {
                    mSwitchMessage.setChecked(state == 0);
                }
            }
            // Dismissed only after every listed item has been applied to its switch.
            mProgressDialog.dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            // Any failure of either request dismisses the dialog and shows the load-failed
            // message.
            mProgressDialog.dismiss();
            Utils.toast(MeNotifyActivity.this, "获取数据失败，请稍后再试！");
        }
    };
}
