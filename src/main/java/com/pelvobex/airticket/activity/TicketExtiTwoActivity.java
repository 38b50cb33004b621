/*
 * Does the same lookup for two ids at once: "id" fills mGoChengRen1 and "id2" fills
 * mBackChengRen1, each from its own getRefundChangeInfo request. Both requests share one loading
 * dialog. The isLoadingOpen flag acts as a one-step countdown, so only the second completion
 * closes the dialog, whichever order the callbacks arrive in. When "id2" is 0, the code after the
 * first request takes the place of the second completion.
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

public class TicketExtiTwoActivity extends Activity implements View.OnClickListener {
    private LoadingDialogRios mLoading;
    /**
     * mGoChengRen1 receives the result for "id" and mBackChengRen1 the result for "id2".
     */
    private TextView mGoChengRen1, mBackChengRen1;

    // Set while the first of the pending requests has not yet finished; the last one to finish dismisses the dialog
    private boolean isLoadingOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_exit_two);
        initView();
        initIntent();
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        final View mBack = findViewById(R.id.ticket_exit_two_back_finish);
        final View mPhone = findViewById(R.id.ticket_exit_two_go_phone);
        mGoChengRen1 = (TextView) findViewById(R.id.ticket_exit_two_go_chengren1);
        mBackChengRen1 = (TextView) findViewById(R.id.ticket_exit_two_back_chengren1);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        int id = intent.getIntExtra("id", 0);
        int id2 = intent.getIntExtra("id2", 0);
        // If "id" is 0, no request is made even when "id2" is nonzero, so both views keep their
        // layout text and no dialog appears.
        if (id != 0) {
            mLoading.show();
            // Trace with two ids: the flag is true here, the first callback to finish sets it
            // false, and the second sees false and dismisses.
            isLoadingOpen = true;
            TicketToNet.getInstance().getRefundChangeInfo(this, 0, id, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // The first callback to run only clears the flag and leaves the dismissal to
                    // the other completion.
                    if (isLoadingOpen) {
                        isLoadingOpen = false;
                    } else {
                        mLoading.dismiss();
                    }
                    String result = response.get();
                    LogUtils.d("getRefundChangeInfo:" + result);
                    if (!TextUtils.isEmpty(result)) {
                        TicketExitInfo info = GsonUtils.fromJson(result, TicketExitInfo.class);
                        if (info != null && info.data != null) {
                            TicketExitData data = info.data;
                            // An empty returnText shows changeText alone. Otherwise each non-null
                            // field is prefixed with its label and the parts are joined directly.
                            if (TextUtils.isEmpty(data.returnText)) {
                                mGoChengRen1.setText(data.changeText == null ? "" : data.changeText);
                            } else {
                                String c = data.changeText == null ? "" : "变更:" + data.changeText;
                                String m = data.modifText == null ? "" : "转签:" + data.modifText;
                                String r = data.returnText == null ? "" : "退票:" + data.returnText;
                                mGoChengRen1.setText(c + m + r);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // A failed request still counts as one completion, so the dialog closes once
                    // the other request finishes.
                    if (isLoadingOpen) {
                        isLoadingOpen = false;
                    } else {
                        mLoading.dismiss();
                    }
                }
            });
            // Without a second id, this block takes the place of the second completion. If the
            // first callback has not run yet, it clears the flag so that callback will dismiss the
            // dialog. If the callback already ran and cleared the flag, it dismisses the dialog
            // here.
            if (id2 == 0) {
                if (isLoadingOpen) {
                    isLoadingOpen = false;
                } else {
                    mLoading.dismiss();
                }
                // Returning here skips the second request, so mBackChengRen1 keeps its layout
                // text.
                return;
            }
            // The second request follows the same flag protocol, and its result goes to
            // mBackChengRen1.
            TicketToNet.getInstance().getRefundChangeInfo(this, 0, id2, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    // Whichever of the two requests finishes last sees the flag already cleared
                    // and closes the dialog.
                    if (isLoadingOpen) {
                        isLoadingOpen = false;
                    } else {
                        mLoading.dismiss();
                    }
                    String result = response.get();
                    LogUtils.d("getRefundChangeInfo:" + result);
                    if (!TextUtils.isEmpty(result)) {
                        TicketExitInfo info = GsonUtils.fromJson(result, TicketExitInfo.class);
                        if (info != null && info.data != null) {
                            TicketExitData data = info.data;
                            // The same text rule as for the first request is applied here to
                            // mBackChengRen1.
                            if (TextUtils.isEmpty(data.returnText)) {
                                mBackChengRen1.setText(data.changeText == null ? "" : data.changeText);
                            } else {
                                String c = data.changeText == null ? "" : "变更:" + data.changeText;
                                String m = data.modifText == null ? "" : "转签:" + data.modifText;
                                String r = data.returnText == null ? "" : "退票:" + data.returnText;
                                mBackChengRen1.setText(c + m + r);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // Failure clears the flag or dismisses the dialog just like success, so a
                    // failed second request cannot leave the dialog open.
                    if (isLoadingOpen) {
                        isLoadingOpen = false;
                    } else {
                        mLoading.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
