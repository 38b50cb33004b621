/*
 * Shows the quote status of one small-group consult: it reads the consult id from the launching
 * intent, fetches the detail with request code 1, and swaps a fragment into fl_container based on
 * the deal status. The detail fetch and the cancel request (code 2) share one listener,
 * mhHttpListener, which tells them apart by its what value. The parsed SmallVo is kept in mItem
 * and exposed through getSmallVo. isValid gates the cancel button, and a successful cancel opens
 * SmallOfferActivity with that same item and closes this screen.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.SmallVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.Fragment.QuoteDoneFragment;
import com.pelvobex.zhutiyou.ui.Fragment.QuotingFragment;
import com.pelvobex.zhutiyou.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.zhutiyou.util.CheckUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallQuoteActivity extends FragmentActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Read from the intent extra in initData and sent again with the cancel request.
     */
    String smallConsultId;

    /**
     * Null until a detail reply parses. Cancelling needs isValid to be true, and isValid is set
     * only after mItem is parsed, so the cancel success branch can read mItem.themeId.
     */
    SmallVo mItem;

    /**
     * True when consultStatus equals VALID ignoring case. cancelClick does nothing while it is
     * false.
     */
    boolean isValid;

    private LoadingDialogRios mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_quote);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Callers must pass the consult id here, because initData reads it from the smallConsultId
     * extra.
     */
    public static void startActivity(Context context,String smallConsultId){
        context.startActivity(new Intent(context,SmallQuoteActivity.class)
        .putExtra("smallConsultId",smallConsultId));
    }

    private void initData() {
        smallConsultId = getIntent().getStringExtra("smallConsultId");
        showLoadingDialog();
        // Request code 1 routes the reply to the detail branch of mhHttpListener.
        ToNetZhuTi.getInstance().getSmallDetail(this,1,smallConsultId,mhHttpListener);
    }

    /**
     * Used by both requests. A what of 1 means the detail fetch and 2 means the cancel, matching
     * the codes passed to ToNetZhuTi.
     */
    HttpListener<String> mhHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();
            LogUtils.d("请求结果:",response.get());
            try {
                if (what == 1) {
                    mItem = GsonUtils.fromJson(response.get(),SmallVo.class);
                    // A reply that parses to nothing is reported as an error, and no fragment is
                    // shown.
                    if (mItem == null) {
                        CheckUtil.onError(true,SmallQuoteActivity.this);
                    } else {
                        // Set before the status check so a PEND reply also records whether
                        // cancelling is allowed. For example, consultStatus valid becomes VALID
                        // and passes.
                        isValid =  "VALID".equals(mItem.consultStatus.toUpperCase());
                        // Any dealStatus other than PEND or DONE leaves the container empty.
                        if ("PEND".equals(mItem.dealStatus)) {
                            // commitAllowingStateLoss lets the swap go through even if the reply
                            // arrives after the activity has saved its state.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,new QuotingFragment()).commitAllowingStateLoss();
                        } else if ("DONE".equals(mItem.dealStatus)){
                            isValid = "VALID".equals(mItem.consultStatus.toUpperCase());
                            // The cancel button is shown only for a DONE quote that is still
                            // valid. For PEND, its visibility stays as the layout set it.
                            tvCancel.setVisibility(isValid ? View.VISIBLE : View.GONE);
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,new QuoteDoneFragment()).commitAllowingStateLoss();
                        }
                    }
                } else if (what == 2) {
                    String retmsg = new JSONObject(response.get()).getString("retmsg");
                    // The match ignores case, so Success counts too. An empty retmsg goes to the
                    // error branch.
                    if (!TextUtils.isEmpty(retmsg) && "success".equals(retmsg.toLowerCase())) {
                        // The static flag on ThemeInfoActivity is set before this screen finishes.
                        ThemeInfoActivity.needRefresh = true;
                        SmallOfferActivity.startActivity(SmallQuoteActivity.this,mItem.themeId,mItem);
                        finish();
                    } else {
                        CheckUtil.onError(false,SmallQuoteActivity.this);
                    }
                }
            } catch (Exception e) {
                // Any parse failure or missing field in either branch lands here and is reported
                // as an error.
                LogUtils.d("testlog",e.getMessage());
                CheckUtil.onError(true,SmallQuoteActivity.this);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:",exception.getMessage());
            CheckUtil.onError(true,SmallQuoteActivity.this);
        }
    };

    /**
     * Hides only the view. isValid is left unchanged.
     */
    public void hideCancel() {
        tvCancel.setVisibility(View.GONE);
    }

    @OnClick(R.id.ib_back)
    public void backClick(View view) {
       finish();
    }

    /**
     * Created on the first cancel click and reused after that.
     */
    ConfrimOrCancelDialog confrimOrCancelDialog;

    @OnClick(R.id.tv_cancel)
    public void cancelClick(View view) {
        //取消此次报团申请
        if (isValid) {
            // The button listener is attached only once, when the dialog is first built.
            if (confrimOrCancelDialog == null) {
                confrimOrCancelDialog = new ConfrimOrCancelDialog(SmallQuoteActivity.this);
                confrimOrCancelDialog.initContent("","撤销此次报团申请？","取消","确定",new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        // 2 is the right-hand button, labelled 确定. Any other button just closes
                        // the dialog.
                        if (leftOrRight == 2) {
                            showLoadingDialog();
                            ToNetZhuTi.getInstance().cancelConsult(SmallQuoteActivity.this,2,smallConsultId,mhHttpListener);
                        }
                        confrimOrCancelDialog.dismiss();
                    }
                });
            }
            confrimOrCancelDialog.show();
        }
    }

    public void showLoadingDialog() {
        // One dialog is reused by both requests, and its title is reset each time it is shown.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public SmallVo getSmallVo() {
        return mItem;
    }
}
