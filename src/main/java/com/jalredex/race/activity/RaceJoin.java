/*
 * Lets the user view and change a group's join conditions and save them to the server. onCreate
 * binds the views, starts an async query for the user's certification flag into realNameAuth,
 * reads the group ids from the Intent, then fetches the current detail and mirrors its 0/1 flags
 * onto two radio-like checkbox pairs and three toggle boxes. onBoxClicked keeps each pair
 * exclusive and shows or hides the matching sub-panel. On confirm, onViewClicked checks the global
 * user record when fees are requested, then sure() validates the form, posts a RaceInformationPost
 * and finishes once the server returns retcode "0". realNameAuth is written by getAuthInfo and
 * onActivityResult and read by the auth label's click handler.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.UserInfoReflect;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpManager;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SpannableStringUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.chat.widget.SmoothSquareBox;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.bean.RaceDetailinfo;
import com.jalredex.race.bean.RaceInformationPost;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RaceJoin extends Activity {

    @BindView(R.id.race_condition_checkbox_1)
    SmoothCheckBox vCheckbox1;
    @BindView(R.id.race_condition_checkbox_2)
    SmoothCheckBox vCheckbox2;
    @BindView(R.id.race_condition_SquareBox_1)
    SmoothSquareBox vSquareBox1;
    @BindView(R.id.race_condition_SquareBox_3)
    SmoothSquareBox vSquareBox3;
    @BindView(R.id.race_condition_fee)
    EditText vFee;
    @BindView(R.id.race_condition_fee_explain)
    EditText vFeeExplain;
    @BindView(R.id.race_condition_auth)
    TextView vAuth;
    @BindView(R.id.race_condition_hide)
    PercentLinearLayout vHide1;
    @BindView(R.id.race_condition_hide_2)
    TextView vHide2;
    @BindView(R.id.race_condition_hide_3)
    PercentLinearLayout vHide3;
    @BindView(R.id.race_condition_checkbox_3)
    SmoothCheckBox vCheckbox3;
    @BindView(R.id.race_condition_checkbox_4)
    SmoothCheckBox vCheckbox4;
    @BindView(R.id.race_condition_SquareBox_4)
    SmoothSquareBox vSquareBox4;
    @BindView(R.id.race_condition_need_condition)
    EditText vNeedCondition;

    private String mGroupId;
    private int mGroupInfoId;
    private LoadingDialogRios mLoading;
    private boolean realNameAuth;
    /**
     * Request code passed when opening real-name auth; onActivityResult does not compare it, so
     * any RESULT_OK result updates realNameAuth.
     */
    private int realNameReqCode = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_join);
        ButterKnife.bind(this);
        // getAuthInfo and initData only start requests, and their callbacks touch views, so
        // ButterKnife.bind must come first; initIntent must precede initData because initData
        // sends mGroupInfoId.
        getAuthInfo();
        initView();
        initIntent();
        initData();
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        SpannableStringUtils span = new SpannableStringUtils();
        String text = "若需要收取会费，您需要通过实名认证。未进行认证？去认证>";
        // The span offsets are counted back from the end, so they still cover the trailing link
        // text if the leading sentence changes length.
        int length = text.length();
        span.setOnClickText(this, vAuth, text, length - 10, length - 1, new SpannableStringUtils.CallBack() {
            @Override
            public void onClick() {

            }
        });
        vAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already-certified users get the success page; everyone else gets a two-button
                // prompt.
                if (realNameAuth) {
                    AiyouUtils.openRealNameAuthSuccess(RaceJoin.this);
                } else {
                    DialogHint dialogHint = new DialogHint();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "亲，若需要收取会费，您要完成实名认证。");
                    bundle.putString("btn1", "残忍拒绝");
                    bundle.putString("btn2", "去认证");
                    dialogHint.setArguments(bundle);
                    dialogHint.setCallBack(new DialogHint.CallBack() {
                        @Override
                        public void confirm(DialogHint dialog, int i) {
                            // Any button index other than 1 launches real-name auth for a result,
                            // which comes back through onActivityResult and may set realNameAuth.
                            if (i != 1) {
                                AiyouUtils.openRealNameAuth(RaceJoin.this, realNameReqCode);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialogHint.show(getFragmentManager(), "DialogHint");
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        // Defaults to 0 when the extra is absent, and that 0 is then sent to getInfoDetail and in
        // the saved post.
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
    }

    private void initData() {
        ToNetRace.getInstance().getInfoDetail(this, mGroupInfoId, Utils.getChatActivityId(this), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getInfoDetail:" + result);
                RaceDetailinfo mInfo = GsonUtils.fromJson(result, RaceDetailinfo.class);
                // If any level of the parsed response is null, setData is skipped and the views
                // keep their layout defaults.
                if (mInfo != null && mInfo.data != null && mInfo.data.detail != null) {
                    setData(mInfo.data.detail);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Maps the server's 0/1 flags onto the form: isSystemCheck 1 selects checkbox 2 and shows
     * vHide1; isManualAudit 1 selects checkbox 4, shows vHide3 and hides vHide2. Any value other
     * than 1 is treated as the "off" choice.
     */
    private void setData(RaceDetailinfo.Detail detail) {
        if (detail.isSystemCheck == 1) {
            vCheckbox1.setChecked(false);
            vCheckbox2.setChecked(true);
            vHide1.setVisibility(View.VISIBLE);
        } else {
            vCheckbox1.setChecked(true);
            vCheckbox2.setChecked(false);
            vHide1.setVisibility(View.GONE);
        }
        vSquareBox1.setCheck(detail.isRealCheck == 1);
        vSquareBox3.setCheck(detail.isPayFee == 1);
        // String concatenation turns the fee into text, so a null feeExplain or needCondition is
        // replaced by "" separately below, but fee is shown as whatever its string form is.
        vFee.setText(detail.fee + "");
        vFeeExplain.setText(detail.feeExplain == null ? "" : detail.feeExplain);
        if (detail.isManualAudit == 1) {
            vCheckbox3.setChecked(false);
            vCheckbox4.setChecked(true);
            vHide3.setVisibility(View.VISIBLE);
            vHide2.setVisibility(View.GONE);
        } else {
            vCheckbox3.setChecked(true);
            vCheckbox4.setChecked(false);
            vHide3.setVisibility(View.GONE);
            vHide2.setVisibility(View.VISIBLE);
        }
        vSquareBox4.setCheck(detail.isCondition == 1);
        vNeedCondition.setText(detail.needCondition == null ? "" : detail.needCondition);
    }

    @OnClick({R.id.race_condition_back, R.id.race_condition_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_condition_back) {
            finish();
        } else if (id == R.id.race_condition_sure) {
            LogUtils.d("ContentUrl.userAllInfo:", ContentUrl.userAllInfo);
            // The fee checks run only when checkbox 1 is not selected and fee collection is
            // ticked. Because there are no braces, the final else belongs to this outer if, so
            // without fee collection sure() runs directly.
            if (!vCheckbox1.isChecked() && vSquareBox3.getCheck())
                if (ContentUrl.userAllInfo != null && TextUtils.equals("true", ContentUrl.userAllInfo.zmCertificationPassed) && Utils.parseInt(ContentUrl.userAllInfo.zmScore) >= 650) {
                    sure();
                } else if (ContentUrl.userAllInfo != null && !TextUtils.isEmpty(ContentUrl.userAllInfo.zmScore) && Utils.parseInt(ContentUrl.userAllInfo.zmScore) < 650) {
                    DialogHint dialogHint = new DialogHint();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "亲，您的芝麻信用分未达650分，暂时不能收取会费。请修改成员加入条件。");
                    bundle.putString("btn1", "hide");
                    bundle.putString("btn2", "我知道了");
                    dialogHint.setArguments(bundle);
                    dialogHint.setCallBack(new DialogHint.CallBack() {
                        @Override
                        public void confirm(DialogHint dialog, int i) {
                            dialog.dismiss();
                        }
                    });
                    dialogHint.show(getFragmentManager(), "DialogHint");
                } else {
                    DialogHint dialogHint = new DialogHint();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", "亲，若需要收取会费，您要完成实名认证以及芝麻信用认证。");
                    bundle.putString("btn1", "残忍拒绝");
                    bundle.putString("btn2", "去认证");
                    dialogHint.setArguments(bundle);
                    dialogHint.setCallBack(new DialogHint.CallBack() {
                        @Override
                        public void confirm(DialogHint dialog, int i) {
                            // As in initView, button index 1 only dismisses; any other index opens
                            // the certification web page.
                            if (i != 1) {
                                AiyouUtils.openWebUrl(RaceJoin.this,
                                        "https://admin.trip-service.example:18811/web_app/webApp/view/sesameAll/sesame.html");
                            }
                            dialog.dismiss();
                        }
                    });
                    dialogHint.show(getFragmentManager(), "DialogHint");
                }
            else
                sure();
        }
    }

    /**
     * Builds the post from the current view state, validates it, and sends it. Validation failures
     * toast and return before the loading dialog is shown, so nothing needs dismissing.
     */
    private void sure() {
        RaceInformationPost post = new RaceInformationPost();
        post.groupInfoId = mGroupInfoId;
        post.detail = post.createDetail();
        // isRealCheck, isPayFee, fee and feeExplain are filled only when checkbox 2 is selected;
        // otherwise only isSystemCheck 0 is set and the rest keep createDetail's values.
        if (vCheckbox2.isChecked()) {
            post.detail.isSystemCheck = 1;
            post.detail.isRealCheck = vSquareBox1.getCheck() ? 1 : 0;
            post.detail.isPayFee = vSquareBox3.getCheck() ? 1 : 0;
            if (vSquareBox3.getCheck()) {
                post.detail.fee = Utils.parseDouble(vFee.getText().toString());
                post.detail.feeExplain = vFeeExplain.getText().toString();
                // The explanation is checked before the amount, so a form missing both reports
                // only the explanation first.
                if (TextUtils.isEmpty(post.detail.feeExplain)) {
                    Utils.toast(this, "收取会费需要填写会费用途及使用说明");
                    return;
                }
                // A fee of exactly 0 is rejected, e.g. a field containing "0" or "0.00".
                if (post.detail.fee == 0) {
                    Utils.toast(this, "收取会费需要填写会费金额");
                    return;
                }
            }
        } else {
            post.detail.isSystemCheck = 0;
        }
        // needCondition is read and required only when manual audit and the condition box are both
        // on.
        if (vCheckbox4.isChecked()) {//手动审核
            post.detail.isManualAudit = 1;
            if (vSquareBox4.getCheck()) {//特定条件同意加入
                post.detail.isCondition = 1;
                post.detail.needCondition = vNeedCondition.getText().toString();
                if (TextUtils.isEmpty(post.detail.needCondition)) {
                    Utils.toast(this, "请填写加入条件");
                    return;
                }
            }
        } else {
            post.detail.isManualAudit = 0;
        }
        String postData = GsonUtils.toJson(post);
        // Both callbacks dismiss this dialog, on success before parsing and on failure after the
        // toast.
        mLoading.show();
        ToNetRace.getInstance().updateGroupInfo(RaceJoin.this, 0, postData, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                mLoading.dismiss();
                LogUtils.d("updateGroupInfo:" + result);
                RaceTakeInfo raceTakeInfo = GsonUtils.fromJson(result, RaceTakeInfo.class);
                // Only a parsed reply with retcode "0" counts as saved and closes the screen; a
                // parse failure or any other code keeps the user on the form.
                if (raceTakeInfo != null && TextUtils.equals("0", raceTakeInfo.retcode)) {
                    Utils.toast(RaceJoin.this, "保存成功");
                    finish();
                } else {
                    Utils.toast(RaceJoin.this, "保存失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceJoin.this, "保存失败");
                mLoading.dismiss();
            }
        });
    }

    /**
     * The clickable wrapper layouts, not the boxes themselves, drive the state: checkbox 1/2 and
     * 3/4 act as exclusive pairs, and each square box flips on every tap.
     */
    @OnClick({R.id.race_condition_checkbox_1_Layout, R.id.race_condition_checkbox_2_Layout, R.id.race_condition_SquareBox_1L,
            R.id.race_condition_SquareBox_3L, R.id.race_condition_checkbox_3_Layout, R.id.race_condition_checkbox_4_Layout,
            R.id.race_condition_SquareBox_4L})
    public void onBoxClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_condition_checkbox_1_Layout) {
            vCheckbox1.setChecked(true);
            vCheckbox2.setChecked(false);
            vHide1.setVisibility(View.GONE);
        } else if (id == R.id.race_condition_checkbox_2_Layout) {
            vCheckbox1.setChecked(false);
            vCheckbox2.setChecked(true);
            vHide1.setVisibility(View.VISIBLE);
        } else if (id == R.id.race_condition_SquareBox_1L) {
            vSquareBox1.setCheck(!vSquareBox1.getCheck());
        } else if (id == R.id.race_condition_SquareBox_3L) {
            vSquareBox3.setCheck(!vSquareBox3.getCheck());
        } else if (id == R.id.race_condition_checkbox_3_Layout) {
            // Choosing checkbox 3 shows vHide2 and hides vHide3, matching setData's handling of
            // isManualAudit 0.
            vCheckbox3.setChecked(true);
            vCheckbox4.setChecked(false);
            vHide2.setVisibility(View.VISIBLE);
            vHide3.setVisibility(View.GONE);
        } else if (id == R.id.race_condition_checkbox_4_Layout) {
            vCheckbox3.setChecked(false);
            vCheckbox4.setChecked(true);
            vHide2.setVisibility(View.GONE);
            vHide3.setVisibility(View.VISIBLE);
        } else if (id == R.id.race_condition_SquareBox_4L) {
            vSquareBox4.setCheck(!vSquareBox4.getCheck());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed auth leaves realNameAuth unchanged; a missing "result" extra sets
        // it to false.
        if (resultCode == RESULT_OK)
            realNameAuth = data.getBooleanExtra("result", false);
    }

    /**
     * 获取用户信息
     */
    private void getAuthInfo() {
        // The reply is read from data.userInfo; if either key is missing, getJSONObject throws
        // JSONException, which onSucceed declares. Only a null Gson result shows the network-error
        // toast.
        NoHttpManager.getInstance().queryUserInfo(this, ChatActivity.userId, 22, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                JSONObject object = new JSONObject(response.get());
                String string = object.getJSONObject("data")
                        .getJSONObject("userInfo").toString();
                UserInfoReflect userInfo = GsonUtils.fromJson(string, UserInfoReflect.class);
                if (userInfo == null) {
                    Toast.makeText(RaceJoin.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // realNameAuth becomes true only when zmCertificationPassed is exactly "true".
                    realNameAuth = TextUtils.equals("true", userInfo.getZmCertificationPassed());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }
}
