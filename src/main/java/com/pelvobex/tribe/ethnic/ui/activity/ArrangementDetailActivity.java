/*
 * Loads one arrangement by its recId, shows it, and lets the user withdraw it. onCreate sends the
 * detail request and the cancel button sends a cancel request. Both answers come back to
 * mHttpListener, which tells them apart by the what code and checks retcode. It then binds the
 * data, closes the screen after a withdrawal, or shows an error. The cancel button is shown only
 * from bindData, when the current user created the arrangement and it is still running.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.ArrangementDetailItem;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCancelActivityReqVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.xutils.x;

/**
 * One arrangement (赞同票): who raised it, its message and content, and how its approvers answered.
 * Its creator may withdraw it while it is still running.
 */
public class ArrangementDetailActivity extends BaseActivity {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_users)
    TextView tvUsers;
    @BindView(R.id.tv_cancel)
    View tvCancel;

    int recId;
    /**
     * Formats createTime to minute precision in the device's default time zone.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Request codes passed as what.
     */
    interface WhatType {
        int Detail = 1;
        int Cancel = 2;
    }

    public static void startActivity(Context context, int recId) {
        Intent intent = new Intent(context, ArrangementDetailActivity.class);
        // The key must match the one onCreate reads back with getIntExtra.
        intent.putExtra("recId", recId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrangement_detail);
        ButterKnife.bind(this);
        recId = getIntent().getIntExtra("recId", 0);
        // A missing extra reads as 0, so a launch without a recId shows the error and sends no
        // request.
        if (recId <= 0) {
            onError(true, "数据异常，请稍后再试");
            return;
        }
        showLoadingDialog();
        ToNetEthnic.getInstance().selectAgree(getContext(), recId, WhatType.Detail, mHttpListener);
    }

    @OnClick({R.id.ib_back, R.id.tv_cancel})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        } else if (v.getId() == R.id.tv_cancel) {
            showLoadingDialog();
            // The cancel request reuses mHttpListener; WhatType.Cancel is what routes its answer
            // to the withdraw branch.
            ToNetEthnic.getInstance().cancelAgree(getContext(), WhatType.Cancel, new EthnicCancelActivityReqVo(recId), mHttpListener);
        }
    }

    private void bindData(ArrangementDetailItem.Data.AgreeAndAgreeUserVo vo) {
        if (!TextUtils.isEmpty(vo.creatorHeadPic)) {
            x.image().bind(ivAvatar, vo.creatorHeadPic, Utils.getXimageOptionFixCenter());
        }
        tvName.setText(vo.creatorNickName);
        // Any status other than DOING is shown as ended.
        tvStatus.setText(TextUtils.equals(vo.status, "DOING") ? "进行中" : "已结束");
        // String.valueOf turns a non-null message of any type into text; null shows as empty.
        tvTitle.setText(vo.agreeMessage == null ? "" : String.valueOf(vo.agreeMessage));
        tvContent.setText(vo.agreeContent);
        // createTime is in seconds.
        tvTime.setText(sdf.format(vo.createTime * 1000L));
        // Null answer lists count as zero through size. For example, two agreed, a null pending
        // list and one refused gives counts 2, 0 and 1.
        tvUsers.setText("已同意 " + size(vo.successList) + " 人，待回复 " + size(vo.pendList) + " 人，已拒绝 " + size(vo.failList) + " 人");
        // Only the creator may withdraw a running arrangement.
        tvCancel.setVisibility(TextUtils.equals(String.valueOf(vo.creatorId), Utils.getChatActivityId(getContext()))
                && TextUtils.equals(vo.status, "DOING") ? View.VISIBLE : View.GONE);
    }

    private int size(java.util.List<?> list) {
        return list == null ? 0 : list.size();
    }

    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            dismissLoadingDialog();
            try {
                ArrangementDetailItem item = GsonUtils.fromJson(response.get(), ArrangementDetailItem.class);
                // Only retcode "0" counts as success. Any other code passes the server's retmsg to
                // onError, and a body that parsed to nothing passes null.
                if (item == null || !TextUtils.equals(item.retcode, "0")) {
                    onError(false, item == null ? null : item.retmsg);
                } else if (what == WhatType.Detail) {
                    // A success without the arrangement object is treated like bad data.
                    if (item.data != null && item.data.agreeAndAgreeUser != null) {
                        bindData(item.data.agreeAndAgreeUser);
                    } else {
                        onError(true, "数据异常，请稍后再试");
                    }
                } else if (what == WhatType.Cancel) {
                    showToast("已撤销");
                    // Sets ArrangementListActivity.needToRefresh before finishing, so that screen
                    // can learn a withdrawal happened.
                    ArrangementListActivity.needToRefresh = true;
                    finish();
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            onError(false);
        }
    };
}
