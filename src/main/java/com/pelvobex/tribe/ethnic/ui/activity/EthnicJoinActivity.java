/*
 * Lets the user apply to join one ethnic group, identified by an int id from the launching intent.
 * On create it asks for the user's info; each time it resumes while flagged it reloads the group
 * detail, and both replies go to one shared listener that routes on a request code. The group
 * detail decides which sections show and which checks submission must pass: a paid fee, an invite
 * code, a verification message, real-name status and uploaded proof images. Paying goes through a
 * separate order request that opens the order screen by reflection and flags a delayed detail
 * reload for the return. Leaving after paying offers a refund and finishes the page about three
 * seconds later.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.adapter.AddRequirePicAdapter;
import com.pelvobex.tribe.ethnic.bean.EthnicDetailItem;
import com.pelvobex.tribe.ethnic.bean.UploadFilesVo;
import com.pelvobex.tribe.ethnic.bean.UserInfoReflect;
import com.pelvobex.tribe.ethnic.bean.req.ApplyEthnicGroupReqVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.utils.AuthInfoUtil;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.tribe.weekend.ui.view.DialogConfirm;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.race.bean.OrderRetureInfo;
import com.jalredex.race.bean.RaceOrderGroupFee;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：EthnicJoinActivity 加入族群
 */

public class EthnicJoinActivity extends BaseActivity {

    @BindView(R.id.iv_maskShadow)
    ImageView ivMaskShadow;
    @BindView(R.id.tv_ethnicGroupName)
    TextView tvEthnicGroupName;
    @BindView(R.id.tv_starHint)
    TextView tvStarHint;
    @BindView(R.id.pll_toggle)
    View pllToggle;
    @BindView(R.id.tv_groupRules)
    TextView tvGroupRules;
    @BindView(R.id.pll_recommend)
    View pllRecommend;
    @BindView(R.id.tv_rcmUser)
    TextView tvRcmUser;
    @BindView(R.id.pll_invite)
    View pllInvite;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_check_message)
    EditText etCheckMessage;
    @BindView(R.id.tv_joinRequire)
    TextView tvJoinRequire;
    @BindView(R.id.pll_joinRequire)
    View pllJoinRequire;
    @BindView(R.id.gv_img)
    GridView gvImg;
    @BindView(R.id.tv_isRealCheck)
    TextView tv_isRealCheck;
    @BindView(R.id.tv_isPay)
    TextView tv_isPay;
    @BindView(R.id.tv_needToPay)
    TextView tvNeedToPay;
    @BindView(R.id.pll_isPayFee)
    View pllIsPayFee;
    @BindView(R.id.prl_isRealCheck)
    View prlIsRealCheck;
    @BindView(R.id.et_rcmPhone)
    EditText etRcmPhone;
    @BindView(R.id.et_inviteCode)
    EditText etInviteCode;
    @BindView(R.id.pll_applyInfo)
    View pllApplyInfo;
    @BindView(R.id.tv_applyUsername)
    TextView tvApplyUsername;
    @BindView(R.id.tv_joinEthnicGroup)
    TextView tv_joinEthnicGroup;
    @BindView(R.id.iv_toggle)
    ImageView ivToggle;
    @BindView(R.id.tv_toggle)
    TextView tvToggle;


    /**
     * Paths of the chosen proof images, shared with the grid adapter; the picker callback keeps it
     * at 9 entries or fewer.
     */
    ArrayList<String> imgList = new ArrayList<>();
    AddRequirePicAdapter picAdapter;
    /**
     * Group detail from the last successful DETAIL reply; null until then, so every handler that
     * reads it checks for null first.
     */
    EthnicDetailItem.EthnicDetailVo mEthnicDetailVo;
    int groupInfoId;
    /**
     * When true, the next onResume shows the loading dialog and fetches the group detail. The
     * DETAIL reply clears it, so coming back from the picker or real-name screens does not reload;
     * only a successful fee order sets it again.
     */
    public boolean needToRefresh = true;
    /**
     * Set with needToRefresh by the fee order path, so that the reload after returning from the
     * order screen waits 1.5 seconds; onResume clears it after one use.
     */
    private boolean needToWait = false;
    /**
     * Recommender nickname and mobile from the launching intent; both are null when the page is
     * started without them.
     */
    String rcmUser;
    String rcmUserMobile;
    String userMobile;

    /**
     * One request object reused for every submit attempt; validate fills its fields, so values set
     * on an earlier attempt stay unless overwritten.
     */
    ApplyEthnicGroupReqVo reqVo = new ApplyEthnicGroupReqVo();

    /**
     * 是否实名验证
     */
    boolean isRealName;
    /**
     * Request code for the real-name screen, matched in onActivityResult to read the verification
     * result.
     */
    int realNameReqCode = 201;
    /**
     * True while the rules text is collapsed to 6 lines; bindData sets it when it collapses the
     * rules and each toggle tap flips it.
     */
    boolean isToggle = false;

    /**
     * Shared listener for the detail, submit, refund and user-info requests; the what argument is
     * one of the WhatType codes and picks the branch. Any exception thrown inside a branch, such
     * as a missing JSON key, is caught and handled as onError(false).
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            try {
                if (WhatType.DETAIL == what) {
                    dismissLoadingDialog();
                    EthnicDetailItem detailItem = GsonUtils.fromJson(response.get(), EthnicDetailItem.class);
                    // A reply that parses but has no data counts as an error, and bindData is not
                    // called.
                    if (null != detailItem && null != detailItem.data) {
                        mEthnicDetailVo = detailItem.data;
                        bindData();
                    } else {
                        onError(true);
                    }
                    // Cleared even when the reply had no data, so onResume does not retry this
                    // request on its own.
                    needToRefresh = false;
                } else if (WhatType.SUBMIT == what) {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only a retcode of "0" counts as success; anything else shows the server's
                    // retmsg as a toast and leaves the page open.
                    if (TextUtils.equals(jsonObject.getString("retcode"), "0")) {

                        // Tells EventBus subscribers that the group list has changed before either
                        // result dialog is shown.
                        EventBus.getDefault().post(new EventBusRefreshEthnicList());

                        // isManualAudit 0 means the user has joined at once; closing the dialog
                        // opens the group chat and finishes this page. Otherwise the application
                        // awaits approval and closing the dialog only finishes the page.
                        if (mEthnicDetailVo.detail.isManualAudit == 0) {//不需要审核的
                            DialogConfirm dialogConfirm
                                    = new DialogConfirm(getContext(), "提示", "亲，你已经成功加入了“" + mEthnicDetailVo.groupName + "”族群。现在进入IO圈中，跟志同道合的游友畅聊吧！",
                                    "知道了");
                            dialogConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (mEthnicDetailVo != null) {
                                        Intent intent = new Intent(getContext(), ChatActivity.class);
                                        // The chat is opened with the group's groupId, not the
                                        // groupInfoId this page was started with.
                                        intent.putExtra("receiver", mEthnicDetailVo.groupId);//groupId
                                        intent.putExtra("name", mEthnicDetailVo.groupName);
                                        intent.putExtra("type", "活动");
                                        intent.putExtra("Creator", false);
                                        intent.putExtra("typeEvent", 5);
                                        intent.putExtra("race", 1);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                            dialogConfirm.show();
                        } else {//需要审核的
                            DialogConfirm dialogConfirm
                                    = new DialogConfirm(getContext(), "你的加入申请已发送给族长，耐心等待族长的验证吧！", "温馨提示：你可以在IO圈-通讯录-族群中查看申请记录。",
                                    "知道了");
                            dialogConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            dialogConfirm.show();
                        }
                    } else {
                        showToast(jsonObject.getString("retmsg"));
                    }

                } else if (WhatType.REFUND == what) {
                    dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.get());
                    // After a successful refund the page finishes 3 seconds later through
                    // finishHandler; on failure it only shows a toast.
                    if (TextUtils.equals(jsonObject.getString("retcode"), "0")) {
                        showToast("已缴纳的会费将会退回至您的钱包中，请到钱包账户中查看。");
                        finishHandler.sendEmptyMessageDelayed(0, 3 * 1000);
                    } else {
                        showToast("会费退款异常，请稍后再试");
                    }
                } else if (WhatType.USERINFO == what) {
                    // The loading dialog is dismissed here only once details have loaded; before
                    // that the pending detail reply still owns it and dismisses it itself.
                    if (null != mEthnicDetailVo) {
                        dismissLoadingDialog();
                    }
                    // The user object sits at data.userInfo in the reply; a missing key throws and
                    // is handled by the catch below as onError(false).
                    UserInfoReflect userInfo = GsonUtils.fromJson(new JSONObject(response.get()).getJSONObject("data").getJSONObject("userInfo").toString(), UserInfoReflect.class);
                    if (userInfo == null) {
                        onError(true);
                    } else {
                        // Real-name status counts as passed only when the field equals the string
                        // "true".
                        isRealName = TextUtils.equals("true", userInfo.getZmCertificationPassed());
                        tv_isRealCheck.setText(isRealName ? "已认证" : "未认证，去实名认证 >");
                        userMobile = userInfo.getMobile();
                        // The recommender row depends on the user's mobile, so it is computed
                        // again here if details arrived first; if details arrive later, bindData
                        // computes it with the mobile set here.
                        if (null != mEthnicDetailVo) {
                            pllRecommend.setVisibility(mEthnicDetailVo.isHelpTribe == 0 && !TextUtils.isEmpty(rcmUser) && !TextUtils.equals(rcmUserMobile, userMobile) ?  View.VISIBLE : View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(false);
        }
    };

    /**
     * Finishes the page for a message with what 0; the refund success branch posts it with a 3
     * second delay so the toast can be read.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0)
                finish();
        }
    };

    /**
     * Request codes passed to each call as what, so the shared listener can tell the replies
     * apart.
     */
    interface WhatType {
        int DETAIL = 1;
        int SUBMIT = 2;
        int REFUND = 3;
        int USERINFO = 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode moves the window instead of resizing it when the keyboard opens over the input
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_ethnic_join);
        // Views must be bound before initViews and bindData touch them.
        ButterKnife.bind(this);
        initViews();
        // Intent data must be read here, before onResume, which sends groupInfoId in the detail
        // request.
        getIntentData();
        // The user-info request starts once per creation, while the detail request starts in
        // onResume, so the two replies may arrive in either order.
        ToNetEthnic.getInstance().queryUserInfo(getContext(), ChatActivity.userId, WhatType.USERINFO, mHttpListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needToRefresh) {
            showLoadingDialog();
            // After a fee order the reload is delayed by 1500 ms; this is the only case that
            // waits, and the flag is reset so later resumes reload at once.
            if (needToWait) {
                needToWait = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToNetEthnic.getInstance().selectEthnicGroups(getContext(), groupInfoId, ChatActivity.userId, WhatType.DETAIL, mHttpListener);
                    }
                }, 1500);
            } else {
                ToNetEthnic.getInstance().selectEthnicGroups(getContext(), groupInfoId, ChatActivity.userId, WhatType.DETAIL, mHttpListener);
            }
        }
    }

    /**
     * Starts the page with a recommender; the row showing the recommender appears only for groups
     * whose isHelpTribe is 0 and when the mobile passed differs from the user's own.
     */
    public static void startActivity(Context context, int groupInfoId, String rcmUserNickName, String rcmUserMobile) {
        Intent intent = new Intent(context, EthnicJoinActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        intent.putExtra("rcmUser", rcmUserNickName);
        intent.putExtra("rcmUserMobile", rcmUserMobile);
        context.startActivity(intent);
    }

    /**
     * Starts the page without a recommender, so rcmUser stays null and the recommender row stays
     * hidden.
     */
    public static void startActivity(Context context, int groupInfoId) {
        Intent intent = new Intent(context, EthnicJoinActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        context.startActivity(intent);
    }

    private void getIntentData() {
        // A missing id reads as 0 and is still sent to the detail request.
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        rcmUser = getIntent().getStringExtra("rcmUser");
        rcmUserMobile = getIntent().getStringExtra("rcmUserMobile");
    }

    private void initViews() {
        // The verification message is limited by CharLengthFilter with a limit of 200.
        etCheckMessage.setFilters(new InputFilter[]{new CharLengthFilter(getContext(), 200)});
        picAdapter = new AddRequirePicAdapter(getContext(), imgList);
        gvImg.setAdapter(picAdapter);
        gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the position right after the last image opens the picker; taps on
                // existing images do nothing here.
                if (position == imgList.size()) { //添加图片
                    dialogCamera = new DialogCamera();
                    Bundle bundle = new Bundle();
                    // The picker is asked for at most the free slots, for example 2 when 7 images
                    // are already chosen.
                    bundle.putInt("count", 9 - imgList.size());
                    bundle.putBoolean("type", false);
                    dialogCamera.setArguments(bundle);
                    dialogCamera.setCallBack(new DialogCamera.CallBack() {
                        @Override
                        public void callback(final ArrayList<String> paths) {
                            // The picker's result is trimmed to 9 in case it returns more than
                            // asked: with 7 images and 4 returned, size is 11, minus is 2, and
                            // index 9 is removed twice, leaving the first 9.
                            imgList.addAll(paths);
                            int size = imgList.size();
                            if (size > 9) {
                                int minus = size - 9;
                                for (int i = 0; i < minus; i++) {
                                    imgList.remove(9);
                                }
                            }
                            picAdapter.notifyDataSetChanged();
                        }
                    });
                    dialogCamera.show(getSupportFragmentManager(), "EthnicJoinActivity");
                }
            }
        });
    }

    private void bindData() {
        // The estimate adds FormatUtils.getChineseCount(groupRules) to the length, then divides by
        // 42 with integer division. A length of 200 with a count of 100 gives 300 / 42 = 7, above
        // 6, so the rules collapse; a total of 252 gives exactly 6 and stays open.
        int chinesCount = mEthnicDetailVo.groupRules.length() + FormatUtils.getChineseCount(mEthnicDetailVo.groupRules);
        int lines = chinesCount / 42;
        if (lines > 6) {
            tvGroupRules.setMaxLines(6);
            ivMaskShadow.setVisibility(View.VISIBLE);
            pllToggle.setVisibility(View.VISIBLE);
            isToggle = true;
        } else {
            pllToggle.setVisibility(View.GONE);
            ivMaskShadow.setVisibility(View.GONE);
        }
        tvGroupRules.setText(mEthnicDetailVo.groupRules);
        tvEthnicGroupName.setText(mEthnicDetailVo.groupName);
        tvStarHint.setVisibility(mEthnicDetailVo.isHelpTribe > 0 ? View.VISIBLE : View.GONE);
        pllInvite.setVisibility(mEthnicDetailVo.isHelpTribe > 0 ? View.VISIBLE : View.GONE);
        // The recommender row needs a non-help tribe, a recommender name, and a recommender mobile
        // that differs from the user's own. userMobile is read as it stands when this runs, and the
        // row is computed again when user info arrives.
        pllRecommend.setVisibility(mEthnicDetailVo.isHelpTribe == 0 && !TextUtils.isEmpty(rcmUser) && !TextUtils.equals(rcmUserMobile, userMobile) ?  View.VISIBLE : View.GONE);
        // The recommender text is set even when the row is hidden, so a null nickname or mobile
        // only affects hidden text.
        tvRcmUser.setText(rcmUser + "(" + Utils.phoneFormat(rcmUserMobile) + ")");
        // Without a detail object none of the join options, fee or real-name sections are updated
        // and keep their layout state.
        if(null != mEthnicDetailVo.detail) {
            pllApplyInfo.setVisibility(mEthnicDetailVo.detail.isManualAudit > 0 ? View.VISIBLE : View.GONE);
            tv_joinEthnicGroup.setText(mEthnicDetailVo.detail.isManualAudit > 0 ?  "同意规章并发送入群申请" : "同意规章并加入该族群");
            tvApplyUsername.setText(Utils.getNickName(getContext()));
            pllJoinRequire.setVisibility(mEthnicDetailVo.detail.isCondition > 0 ? View.VISIBLE : View.GONE);
            // An empty condition text leaves the label's text from the layout.
            if (!TextUtils.isEmpty(mEthnicDetailVo.detail.needCondition)) {
                tvJoinRequire.setText(mEthnicDetailVo.detail.needCondition);
            }
            prlIsRealCheck.setVisibility(mEthnicDetailVo.detail.isRealCheck > 0 ? View.VISIBLE : View.GONE);
            pllIsPayFee.setVisibility(mEthnicDetailVo.detail.isPayFee > 0 ? View.VISIBLE : View.GONE);
            tvNeedToPay.setText("需要缴纳会费" + mEthnicDetailVo.detail.fee + "元");
            //payFee0否 1是
            tv_isPay.setText(mEthnicDetailVo.detail.payFee == 0 ? "去支付 >" : "已支付");

        }
    }

    private void validate() {
        // The group id is written to the request even if the detail check below returns early.
        reqVo.groupInfoId = String.valueOf(groupInfoId);

        if (mEthnicDetailVo == null || mEthnicDetailVo.detail == null) {
            return;
        }

        String inviteCode = etInviteCode.getText().toString();

        // When the group charges a fee, submitting is refused until payFee shows it has been paid.
        if (mEthnicDetailVo.detail.isPayFee > 0 && mEthnicDetailVo.detail.payFee == 0) {
            showToast("请先缴纳会费");
            return;
        }

        // Help tribes require an invite code; for other groups the code field is not read into the
        // request.
        if (mEthnicDetailVo.isHelpTribe > 0) {
            if (TextUtils.isEmpty(inviteCode)) {
                showToast("请填写邀请码");
                return;
            }
            reqVo.invitationCode = inviteCode;
        }
        // The recommender mobile goes in every request and is null when the page was started
        // without a recommender.
        reqVo.invitationMobile = rcmUserMobile;
        reqVo.isAllFriends = cbAgree.isChecked() ? "1" : "0";

        // Groups without manual audit skip the message, real-name and proof checks and submit at
        // once.
        if (mEthnicDetailVo.detail.isManualAudit > 0) {//需要审核的
            String checkMsg = etCheckMessage.getText().toString().trim();
            if (TextUtils.isEmpty(checkMsg)) {
                showToast("请填写的验证信息");
                return;
            } else {
                reqVo.checkMessage = checkMsg;
            }

            // Opening real-name verification stops the submission. The user submits again after
            // verifying.
            if (mEthnicDetailVo.detail.isRealCheck > 0 && !isRealName) {
                AiyouUtils.openRealNameAuth(getActivity(), realNameReqCode);
                return;
            }

            // With conditions, the images upload first and the submit starts only from the upload
            // success reply, which is why the loading dialog stays up across both requests.
            if (mEthnicDetailVo.detail.isCondition > 0) {
                if (imgList.isEmpty()) {
                    showToast("请上传的相关证明资料");
                    return;
                }
                showLoadingDialog();
                // The upload call takes 101 as its request code, which the inner listener does not
                // check; its own failure paths dismiss the dialog and show the upload error.
                ToNetEthnic.getInstance().uploadFileList(getContext(), 101, imgList, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("请求结果:", response.get());
                        UploadFilesVo filesVo = GsonUtils.fromJson(response.get(), UploadFilesVo.class);
                        if (null != filesVo && null != filesVo.data) {
                            StringBuilder result = new StringBuilder();
                            // The returned file URLs are joined with commas and no trailing comma;
                            // a list a, b, c becomes "a,b,c".
                            for (int i = 0; i < filesVo.data.fileList.size(); i++) {
                                result.append(filesVo.data.fileList.get(i));
                                result.append(i + 1 < filesVo.data.fileList.size() ? "," : "");
                            }
                            reqVo.datumUrl = result.toString();
                            ToNetEthnic.getInstance().applyEthnicGroups(getContext(), WhatType.SUBMIT, reqVo, mHttpListener);
                        } else {
                            dismissLoadingDialog();
                            onError(false, "网络异常，上传图片失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        dismissLoadingDialog();
                        LogUtils.d("请求错误:", exception.getMessage());
                        onError(false, "网络异常，上传图片失败，请稍后再试");
                    }
                }, new OnUploadListener() {
                    // Only the upload error callback acts; the start, cancel, progress and finish
                    // callbacks are left empty.
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onCancel(int what) {

                    }

                    @Override
                    public void onProgress(int what, int progress) {

                    }

                    @Override
                    public void onFinish(int what) {

                    }

                    @Override
                    public void onError(int what, Exception exception) {
                        dismissLoadingDialog();
                        LogUtils.d("请求错误:", exception.getMessage());
                        // Qualified with the activity because this listener has its own onError
                        // method, which would otherwise hide the activity's.
                        EthnicJoinActivity.this.onError(false, "网络异常，上传图片失败，请稍后再试");
                    }
                });

            } else {
                showLoadingDialog();
                ToNetEthnic.getInstance().applyEthnicGroups(getContext(), WhatType.SUBMIT, reqVo, mHttpListener);
            }
        } else {
            showLoadingDialog();
            ToNetEthnic.getInstance().applyEthnicGroups(getContext(), WhatType.SUBMIT, reqVo, mHttpListener);
        }
    }

    /**
     * Handles the reply to the fee order request; on success it opens the order screen for
     * payment, on a reply without data it shows a toast.
     */
    private HttpListener<String> mOrderHttpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            OrderRetureInfo info = GsonUtils.fromJson(response.get(), OrderRetureInfo.class);
            if (null != info && null != info.data) {

                String className = "com.pelvobex.cn.ui.activity.OrderInfoActivity";
                String tagsClassName = "com.pelvobex.cn.utils.Tags";
                try {
                    // Both flags are set before leaving, so the detail is fetched again, after a
                    // delay, when the user comes back from payment and the new payFee is shown.
                    needToRefresh = true;
                    needToWait = true;
                    // The order type and order screen class are looked up by name at runtime; any
                    // failure here is caught and only printed, and the order screen is not opened.
                    int orderType = (Integer) AuthInfoUtil.getStaticProperty(tagsClassName, "OrderTypeRecharge");
                    Class clazz = Class.forName(className);
                    Intent intent = new Intent(getContext(), clazz);
                    intent.putExtra("orderId", "" + info.data.orderId);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("isNeedCoupon", false);
                    intent.putExtra("isNeedDiKou", false);
                    intent.putExtra("isNeedCash", true);
                    intent.putExtra("finish", true);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dismissLoadingDialog();
                showToast("提交订单失败");
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(false);
        }
    };

    /**
     * Kept so that onActivityResult can forward picker results to the open picker dialog.
     */
    private DialogCamera dialogCamera;

    @OnClick({R.id.ib_back, R.id.pll_toggle, R.id.tv_joinEthnicGroup, R.id.tv_isPay, R.id.tv_isRealCheck
    })
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            // Back navigation follows the same rules as onBackPressed; the two differ only in the
            // message code they post, and mHandler finishes for both.
            if (mEthnicDetailVo == null || mEthnicDetailVo.detail == null) {
                finish();
            } else if (mEthnicDetailVo.detail.isPayFee > 0 && mEthnicDetailVo.detail.payFee > 0) {
                final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                dialog.initContent("提示", "亲，你已经缴纳了会费，确定要离开当前页面吗？", "是，离开并退款", "不，继续申请加入", new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int leftOrRight) {
                        // Button 1 is the leave-and-refund button: it sends the refund request and
                        // finishes after 3 seconds whatever the reply; any other button only
                        // closes the dialog.
                        if (leftOrRight == 1) {
                            showLoadingDialog();
                            ToNetEthnic.getInstance().returnApplyFee(getContext(), groupInfoId + "", WhatType.REFUND, mHttpListener);
                            mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        } else if (id == R.id.pll_toggle) {
            // While collapsed, a tap expands the rules to at most 999 lines, hides the shadow and
            // shows the collapse label; while expanded, it collapses back to 6 lines. The flag is
            // flipped last, so each ternary reads the state from before the tap.
            tvGroupRules.setMaxLines(isToggle ? 999 : 6);
            ivMaskShadow.setVisibility(isToggle ? View.GONE : View.VISIBLE);
            tvToggle.setText(isToggle ? "收起" : "展开");
            ivToggle.setImageResource(isToggle ? R.mipmap.arrow_up_white : R.mipmap.arrow_down_white);
            isToggle = !isToggle;
        } else if (id == R.id.tv_joinEthnicGroup) {
            validate();
        } else if (id == R.id.tv_isPay) {
            // A payment starts only when the group has a fee, it is unpaid, the amount is above
            // zero and applyFeeId is numeric; in any other case the tap does nothing.
            if (mEthnicDetailVo == null || mEthnicDetailVo.detail == null || mEthnicDetailVo.detail.isPayFee <= 0 ||
                    mEthnicDetailVo.detail.payFee != 0 || mEthnicDetailVo.detail.fee <= 0) {
                //不用支付
            } else if (FormatUtils.isNumeric(mEthnicDetailVo.detail.applyFeeId)) {
                //走支付
                RaceOrderGroupFee fee = new RaceOrderGroupFee();
                fee.amount = mEthnicDetailVo.detail.fee;
                fee.feeType = "APPLY";
                fee.groupInfoId = mEthnicDetailVo.groupInfoId;
                fee.orderSource = "APP_ANDROID";
                // parseInt is safe here only because the numeric check above passed.
                fee.groupFeeId = Integer.parseInt(mEthnicDetailVo.detail.applyFeeId);
                showLoadingDialog();
                ToNetRace.getInstance().saveOrderGroupFee(getContext(), GsonUtils.toJson(fee), mOrderHttpListener);
            }
        } else if (id == R.id.tv_isRealCheck) {
            // A verified user is shown the success screen; otherwise verification opens with the
            // request code checked in onActivityResult.
            if (isRealName) {
                AiyouUtils.openRealNameAuthSuccess(getActivity());
            } else {
                AiyouUtils.openRealNameAuth(getActivity(), realNameReqCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picker dialog first, since the picker's camera or
        // gallery results return to this activity.
        if (dialogCamera != null) {
            dialogCamera.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == realNameReqCode) {
                // Only an OK result for the real-name request updates the status, read from the
                // "result" extra with false as default.
                isRealName = data.getBooleanExtra("result", false);
                tv_isRealCheck.setText(isRealName ? "已认证" : "未认证，去实名认证 >");
            }
        }
    }

    /**
     * Finishes the page for either code 0 or 1, posted 3 seconds after a refund is requested from
     * the back button or the system back key.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The page is finished below, so that the refund dialog can still be shown
        if (mEthnicDetailVo == null || mEthnicDetailVo.detail == null) {
            finish();
        } else if (mEthnicDetailVo.detail.isPayFee > 0 && mEthnicDetailVo.detail.payFee > 0) {
            final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
            dialog.initContent("提示", "亲，你已经缴纳了会费，确定要离开当前页面吗？", "是，离开并退款", "不，继续申请加入", new ConfrimOrCancelDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(int leftOrRight) {
                    if (leftOrRight == 1) {
                        showLoadingDialog();
                        ToNetEthnic.getInstance().returnApplyFee(getContext(), groupInfoId + "", WhatType.REFUND, mHttpListener);
                        mHandler.sendEmptyMessageDelayed(1, 3 * 1000);

                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }
}
