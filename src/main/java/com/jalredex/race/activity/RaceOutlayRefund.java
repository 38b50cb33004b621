/*
 * Collects a refund reason for one fee and submits it to the server. onCreate binds views, then
 * reads feeId and feeName from the intent and puts the fee name into the title. The confirm button
 * sends the fee id and the reason text through ToNetRace.setRefundFee. A retcode of "0" shows a
 * success toast, posts EventBusReRefund so that RaceOutlayMember reloads, and closes the screen.
 * Any other response shows the server's retmsg if there is one, otherwise a generic failure toast,
 * and the screen stays open.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.EventBusReRefund;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RaceOutlayRefund extends Activity {

    @BindView(R.id.race_outlay_refund_title)
    TextView vTitle;
    @BindView(R.id.race_outlay_refund_reason)
    EditText vReason;

    /**
     * Read from the "feeId" extra and sent unchanged; it is 0 when the extra is absent.
     */
    private int mFeeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_outlay_refund);
        ButterKnife.bind(this);
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mFeeId = intent.getIntExtra("feeId", 0);
        String feeName = intent.getStringExtra("feeName");
        // A missing feeName extra is null, and string concatenation then shows the text "null"
        // after the prefix.
        vTitle.setText("收款内容：" + feeName);
    }

    private void initView() {

    }

    @OnClick({R.id.race_outlay_refund_back, R.id.race_outlay_refund_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_outlay_refund_back) {
            finish();
        } else if (id == R.id.race_outlay_refund_sure) {
            sure();
        }
    }

    private void sure() {
        // The reason is sent exactly as typed, even when it is empty, because no check is made
        // before the request.
        ToNetRace.getInstance().setRefundFee(this, mFeeId, vReason.getText().toString(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String responseStr = response.get();
                LogUtils.d("setRefundFee:" + responseStr);
                RaceTakeInfo takeInfo = GsonUtils.fromJson(responseStr, RaceTakeInfo.class);
                if (takeInfo != null && TextUtils.equals(takeInfo.retcode, "0")) {
                    Utils.toast(RaceOutlayRefund.this, "申请成功");
                    EventBus.getDefault().post(new EventBusReRefund());
                    finish();
                } else if (takeInfo != null && !TextUtils.isEmpty(takeInfo.retmsg)) {
                    Utils.toast(RaceOutlayRefund.this, takeInfo.retmsg);
                } else {
                    Utils.toast(RaceOutlayRefund.this, "设置失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A transport failure shows the same generic toast as a response that has neither
                // a success code nor a message.
                Utils.toast(RaceOutlayRefund.this, "设置失败");
            }
        });
    }
}
