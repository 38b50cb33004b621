/*
 * Fetches the refund rules for a theme given by the themeId extra and shows them in
 * tvRefundExplain, one rule per line. The request uses code 1, and the listener acts only on that
 * code. A failed request, an unparsable reply, or a reply without refundRules is each passed to
 * onError(true).
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.pelvobex.zhutiyou.entity.SmallRefundExplainVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;

public class SmallRefundExplainActivity extends BaseActivity {

    @BindView(R.id.tv_refund_explain)
    TextView tvRefundExplain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_refund_explain);
        ButterKnife.bind(this);
        // themeId comes from the extra that startActivity sets and is sent unchanged.
        String themeId = getIntent().getStringExtra("themeId");
        // ButterKnife.bind runs before the request so that tvRefundExplain is set by the time the
        // reply arrives.
        ToNetZhuTi.getInstance().getSmallRefundRule(this,1,themeId,mHttpListener);
    }

    public static void startActivity(Context context,String themeId) {
        context.startActivity(new Intent(context,SmallRefundExplainActivity.class)
                .putExtra("themeId",themeId));
    }

    @OnClick(R.id.ib_back)
    public void onBackClick(View v) {
        finish();
    }

    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:",response.get());
            // Replies with any other what value are ignored once the dialog is dismissed.
            if (what == 1) {
                SmallRefundExplainVo item = null;
                // If parsing fails, the reply is treated as an error here and the check below is
                // skipped.
                try {
                    item = GsonUtils.fromJson(response.get(),SmallRefundExplainVo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(true);
                    return;
                }
                // A parsed reply whose refundRules is null counts as an error. An empty array
                // instead leaves the text empty.
                if (item != null && item.refundRules != null) {
                    StringBuilder builder = new StringBuilder();

                    // Each rule gets a trailing newline, so rules a and b become a, newline, b,
                    // newline.
                    for (int i = 0; i < item.refundRules.length; i++) {
                        builder.append(item.refundRules[i]+"\n");
                    }
                    tvRefundExplain.setText(builder.toString());
                } else {
                    onError(true);
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:",exception.getMessage());
            onError(true);
        }
    };
}
