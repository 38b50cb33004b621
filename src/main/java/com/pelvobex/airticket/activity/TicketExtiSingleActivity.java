/*
 * Fetches one record through TicketToNet.getRefundChangeInfo and shows its text fields in a single
 * TextView. onCreate inflates the layout, wires a back button that finishes and a phone button
 * that opens the dialer, and then reads the "id" extra. A nonzero id shows a loading dialog and
 * starts the request. The success callback parses the body into TicketExitInfo and builds the
 * label text, while failure only hides the dialog.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.bean.TicketExitData;
import com.pelvobex.airticket.bean.TicketExitInfo;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class TicketExtiSingleActivity extends Activity implements View.OnClickListener {
    private LoadingDialogRios mLoading;
    private TextView mChengRen1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_exit_single);
        initView();
        // initView must run first, because initIntent uses mLoading and mChengRen1, which are
        // created there.
        initIntent();
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        final View mBack = findViewById(R.id.ticket_exit_single_finish);
        final View mPhone = findViewById(R.id.ticket_exit_single_phone);
        mChengRen1 = (TextView) findViewById(R.id.ticket_exit_single_chenren1);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        // An intent without "id" yields 0, which skips the request, so the dialog is never shown
        // and the view keeps its layout text.
        int id = intent.getIntExtra("id", 0);
        if (id != 0) {
            mLoading.show();
            TicketToNet.getInstance().getRefundChangeInfo(this, 0, id, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // The dialog is dismissed before parsing, so it closes even when the body is
                    // empty or yields no data.
                    mLoading.dismiss();
                    String result = response.get();
                    LogUtils.d("getRefundChangeInfo:" + result);
                    if (!TextUtils.isEmpty(result)) {
                        TicketExitInfo info = GsonUtils.fromJson(result, TicketExitInfo.class);
                        if (info != null && info.data != null) {
                            TicketExitData data = info.data;
                            // With an empty returnText, only changeText is shown, unlabeled.
                            // Otherwise each non-null field gets its own label and the parts are
                            // joined with no separator. For example, changeText "A", modifText
                            // null and returnText "B" give the change label + "A" + the return
                            // label + "B".
                            if (TextUtils.isEmpty(data.returnText)) {
                                mChengRen1.setText(data.changeText == null ? "" : data.changeText);
                            } else {
                                String c = data.changeText == null ? "" : "变更:" + data.changeText;
                                String m = data.modifText == null ? "" : "转签:" + data.modifText;
                                String r = data.returnText == null ? "" : "退票:" + data.returnText;
                                mChengRen1.setText(c + m + r);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // On failure the text view keeps whatever the layout gave it.
                    mLoading.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
