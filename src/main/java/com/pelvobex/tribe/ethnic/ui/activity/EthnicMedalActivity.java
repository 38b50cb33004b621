/*
 * Shows a group invitation screen on behalf of an inviting user, whose id, avatar, nick name and
 * invite code arrive as intent extras. The inviter header is filled from those extras, then the
 * group info is requested through ToNetEthnic and the parsed EthnicDetailVo is bound into the
 * views and action buttons. EventBus events and login/logout broadcasts only set the refresh or
 * finish flags, and onResume acts on them later. The item field is shared by the HTTP callback,
 * bindData, the event handlers and the click listeners, and it stays null until the first
 * successful response.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicDetailItem;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.view.DialogFeeExplain;
import com.pelvobex.tribe.ethnic.ui.view.DialogSecurity;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.NotifyUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.x;
import com.pelvobex.cn.utils.BaseUtils;

/**
 * 族群-勋章页面
 */
public class EthnicMedalActivity extends BaseActivity {

    //    类型
    @BindView(R.id.fl_type)
    public FlowLayout fl_type;
    //    图片
    @BindView(R.id.iv_pic)
    public ImageView iv_pic;
    //    群名称
    @BindView(R.id.tv_group_title)
    public TextView tv_group_title;
    //    头像
    @BindView(R.id.iv_avatar_zz)
    public ImageView iv_avatar_zz;
    //    昵称
    @BindView(R.id.tv_nick_name_zz)
    public TextView tv_nick_name_zz;
    //    性别
    @BindView(R.id.iv_sex_zz)
    public ImageView iv_sex_zz;
    //    简介
    @BindView(R.id.tv_intro)
    public TextView tv_intro;
    //    标签
    @BindView(R.id.tv_tags)
    public TextView tv_tags;
    //    加入人数
    @BindView(R.id.tv_join_num)
    public TextView tv_join_num;
    //    标语
    @BindView(R.id.tv_slogan)
    public TextView tv_slogan;
    //    任务
    @BindView(R.id.tv_task)
    public TextView tv_task;
    //    条件
    @BindView(R.id.pll_condition)
    public View pll_condition;
    //    人工审核
    @BindView(R.id.tv_isManualAudit)
    public TextView tv_isManualAudit;
    //    是否实名
    @BindView(R.id.tv_isCheck)
    public TextView tv_isCheck;
    //    是否收费
    @BindView(R.id.pll_isFree)
    public View pll_isFree;
    //    收费
    @BindView(R.id.tv_isFree)
    public TextView tv_isFree;
    @BindView(R.id.pll_check_explain)
    public View pll_check_explain;
    //    加入与探访按钮单按钮
    @BindView(R.id.pll_one_button)
    public View pll_one_button;
    //    满员或者加入
    @BindView(R.id.tv_join_full)
    public TextView tv_join_full;
    //    加入与探访按钮双按钮
    @BindView(R.id.pll_two_button)
    public View pll_two_button;
    //    探访
    @BindView(R.id.tv_visit)
    public TextView tv_visit;
    //    加入
    @BindView(R.id.tv_join)
    public TextView tv_join;
    /**
     * Inviter avatar, filled from the intent extras in getIntentData rather than from the network
     * response.
     */
    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.iv_sex)
    public ImageView iv_sex;
    @BindView(R.id.tvNickName)
    public TextView tvNickName;
    /**
     * Set in getIntentData by string concatenation, so a missing extra is rendered as the text
     * "null".
     */
    @BindView(R.id.tv_inviteCode)
    public TextView tv_inviteCode;
    /**
     * Text is rebuilt in bindData from the group name on every bind.
     */
    @BindView(R.id.tvInvite_hint)
    public TextView tvInvite_hint;
    /**
     * Hidden by bindData when detail.purpose is empty.
     */
    @BindView(R.id.pll_task)
    public View pll_task;
    /**
     * Created lazily by showDialog on first use and reused afterwards.
     */
    DialogSecurity dialogSecurity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, and getIntentData must follow bind, because
        // it writes to bound views and starts the first load.
        setContentView(R.layout.activity_ethnic_medal);
        ButterKnife.bind(this);
        getIntentData();
        initReceiver();
        // Paired with the unregister in onDestroy, so the subscriber methods below receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending refresh wins over finish; if both flags are set, only the reload runs and
        // finish stays set for a later resume.
        if (refresh) {
            refresh = false;
            loadData();
        } else if (finish) {
            // item is null when no load has succeeded yet; the toast is then skipped but the
            // screen still closes.
            if (item != null) {
                Utils.toast(getContext(), "群组(" + item.groupName + ")已经被解散");
            }
            finish();
        }
    }

    /**
     * Listens for the login-success and logout actions so that a login state change triggers a
     * reload on the next resume.
     */
    private void initReceiver() {
        IntentFilter offIntentFilter = new IntentFilter();
        offIntentFilter.addAction("com.pelvobex.LoginSuccess");
        offIntentFilter.addAction("com.pelvobex.LoginOut");
        mReceiver = new LoginLogoutReceiver();
        BaseUtils.registerAppReceiver(this, mReceiver, offIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mReceiver is set in onCreate, so the null check only matters if initReceiver never ran.
        if (mReceiver != null) unregisterReceiver(mReceiver);
    }

    /**
     * Only marks the data stale; the request is issued from onResume, so nothing is loaded while
     * the screen is in the background.
     */
    @Subscribe
    public void onEvent(EventBusRefreshEthnicList event) {
        refresh = true;
    }

    /**
     * Written by the event handlers and the receiver, and read and cleared in onResume.
     */
    boolean refresh = false;
    boolean finish = false;

    @Subscribe
    public void onEvent(final EventBusGroupOperate event) {
        // Events for other groups, and any event that arrives before item is loaded, are ignored.
        if (event != null && item != null && TextUtils.equals(event.groupId, item.groupId)) {
            // On quit, the local join and apply state is reset and the buttons are rebound at
            // once. The rebind is posted to the UI thread because a subscriber with default
            // threading runs on the posting thread. refresh is also set so the server copy is
            // fetched on the next resume.
            if (TextUtils.equals(event.type, "Quit")) {
                refresh = true;
                if (item != null) {
                    item.isJoin = 0;
                    item.isApply = 0;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindData();
                        }
                    });
                }
            } else if (TextUtils.equals(event.type, "Dismiss")) {
                // When the app is in the background, closing is deferred to onResume through the
                // finish flag; otherwise the screen toasts and closes immediately.
                if (NotifyUtils.getInstance().isRunningBackground(getContext())) {
                    finish = true;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.toast(getContext(), "群组(" + event.groupName + ")已经被解散");
                            finish();
                        }
                    });
                }
            }
        }
    }

    LoginLogoutReceiver mReceiver;

    /**
     * Inner class, so it can set the outer activity's refresh flag directly.
     */
    class LoginLogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions are handled the same way, because the membership fields in the response
            // can differ by login state.
            if ("com.pelvobex.LoginSuccess".equals(action) || "com.pelvobex.LoginOut".equals(action)) {
                LogUtils.d("testlog", "onReceive,action:" + action);
                refresh = true;
            }
        }

    }

    /**
     * Launcher that packs the four strings read back by getIntentData.
     */
    public static void startActivity(Context context, String userId, String avatar, String nickName, String inviteCode) {
        Intent intent = new Intent(context, EthnicMedalActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickName", nickName);
        intent.putExtra("inviteCode", inviteCode);
        context.startActivity(intent);
    }

    String userId, nickName, inviteCode, avatar;

    /**
     * Called once from onCreate. The avatar is loaded only when non-empty, and the first network
     * load starts at the end of this method.
     */
    private void getIntentData() {
        userId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        inviteCode = getIntent().getStringExtra("inviteCode");
        avatar = getIntent().getStringExtra("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            x.image().bind(ivAvatar, avatar, Utils.getXimageOptionFixCenter());
        }
        tvNickName.setText(nickName);
        tv_inviteCode.setText("" + inviteCode);
        loadData();
    }

    /**
     * The request uses what 0, which is the only case mHttpListener handles. The loading dialog is
     * dismissed in both callback paths for that case.
     */
    private void loadData() {
        showLoadingDialog();
        ToNetEthnic.getInstance().selectMyFirstHelpTribeInfo(getContext(), userId, Utils.getChatActivityId(getContext()), 0, mHttpListener);
    }


    /***
     * 请求结果回调
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            // Only request code 0 is handled; other codes are logged and otherwise ignored.
            switch (what) {
                case 0: {
                    try {
                        dismissLoadingDialog();
                        EthnicDetailItem ethnicDetailItem = GsonUtils.fromJson(response.get(), EthnicDetailItem.class);
                        // Binding needs both the wrapper and its data; otherwise the error branch
                        // builds a message from retmsg and retcode.
                        if (ethnicDetailItem != null && ethnicDetailItem.data != null) {
                            item = ethnicDetailItem.data;
                            bindData();
                        } else {
                            // The fallback message is kept when the wrapper is null or retmsg is
                            // empty. retCode stays 0 when the wrapper is null, so only an explicit
                            // retcode of 403 closes the screen. For example, a retcode of 403 with
                            // an empty retmsg reports the fallback message and then finishes.
                            String msg = "数据异常";
                            int retCode = 0;
                            if (ethnicDetailItem != null) {
                                if (!TextUtils.isEmpty(ethnicDetailItem.retmsg)) {
                                    msg = ethnicDetailItem.retmsg;
                                }
                                retCode = ethnicDetailItem.retcode;
                            }
                            onError(false, msg);
                            if (retCode == 403) {
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Catches parse failures as well as any exception thrown while binding the
                        // views.
                        LogUtils.d("testlog", e.getMessage());
                        onError(true);
                    }
                    break;
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Network failure path: the dialog is dismissed before reporting, just as in the
            // success path.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };
    /**
     * The current group. It is replaced on each successful load and mutated in place by the quit
     * event.
     */
    EthnicDetailItem.EthnicDetailVo item;

    /**
     * Requires item to be non-null. It rebuilds every field and button listener, so calling it
     * repeatedly, as the quit event does, is expected.
     */
    private void bindData() {
        if (item.groupType != null) {
            // clear tags from a previous bind so a refresh does not duplicate them
            fl_type.removeAllViews();
            // Entries with an empty typeName are skipped, so the tag count can be lower than
            // groupType.size().
            for (int i = 0; i < item.groupType.size(); i++) {
                View vType = View.inflate(getContext(), R.layout.item_ethnic_type_float, null);
                TextView tvType = (TextView) vType.findViewById(R.id.tv_type);
                String typeName = item.groupType.get(i).typeName;
                if (!TextUtils.isEmpty(typeName)) {
                    tvType.setText(typeName);
                    fl_type.addView(vType);
                }
            }
        }
        tvInvite_hint.setText("邀请您加入" + item.groupName + "IO游友星球，\n享受IO游友星球特权");
        if (!TextUtils.isEmpty(item.image))
            x.image().bind(iv_pic, item.image);
        tv_group_title.setText(item.groupName);
        if (!TextUtils.isEmpty(item.creatorImage))
            x.image().bind(iv_avatar_zz, item.creatorImage, Utils.getXimageOptionFixCenter());
        tv_nick_name_zz.setText(item.createUserName);
        // Any value other than "男", including null, shows the female icon.
        iv_sex_zz.setImageResource(TextUtils.equals("男", item.creatorSex) ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female);
        tv_intro.setText(item.discription);
        if (item.groupTag != null) {
            // Tags are joined with two trailing spaces and then trimmed, so ["a","b"] becomes "a
            // b  " and ends up as "a  b".
            StringBuilder tagBuilder = new StringBuilder();
            for (int i = 0; i < item.groupTag.size(); i++) {
                tagBuilder.append(item.groupTag.get(i) + "  ");
            }
            tv_tags.setText(tagBuilder.toString().trim());
        }
        tv_join_num.setText(item.userCount + "人参与");
        if (item.detail != null) {
            tv_slogan.setText(item.detail.catchword);
            pll_task.setVisibility(TextUtils.isEmpty(item.detail.purpose) ? View.GONE : View.VISIBLE);
            tv_task.setText(item.detail.purpose);
            // The block is hidden only when all four flags and the fee add up to 0. For example,
            // isRealCheck 1 with the others 0 gives 1, so the block is shown.
            boolean hideCondition = item.detail.isManualAudit + item.detail.isRealCheck + item.detail.isZmxyCheck + item.detail.fee == 0;
            if (hideCondition) {
                pll_condition.setVisibility(View.GONE);
            } else {
                pll_condition.setVisibility(View.VISIBLE);
                tv_isManualAudit.setVisibility(item.detail.isManualAudit == 1 ? View.VISIBLE : View.GONE);
                tv_isCheck.setVisibility(item.detail.isRealCheck + item.detail.isZmxyCheck > 0 ? View.VISIBLE : View.GONE);
                if (item.detail.isRealCheck + item.detail.isZmxyCheck > 0) {
                    tv_isCheck.setVisibility(View.VISIBLE);
                    String checkText;
                    // A sum of 2 means both checks apply. Otherwise isRealCheck decides: real 1
                    // with zmxy 0 asks for identity, and real 0 with zmxy 1 asks for credit.
                    if (item.detail.isRealCheck + item.detail.isZmxyCheck == 2) {
                        checkText = " • 需要完成真实身份认证及信誉认证";
                    } else if (item.detail.isRealCheck == 1) {
                        checkText = " • 需要完成真实身份认证";
                    } else {
                        checkText = " • 需要完成信誉认证";
                    }
                    tv_isCheck.setText(checkText);
                } else {
                    tv_isCheck.setVisibility(View.GONE);
                }
                // The fee row appears only when fee > 0; tapping it opens the fee explanation
                // through onViewClicked.
                pll_isFree.setVisibility(item.detail.fee > 0 ? View.VISIBLE : View.GONE);
                tv_isFree.setText(item.detail.fee > 0 ? " • 需要交纳" + item.detail.fee + "元会费" : "");
            }
        }
        // There are three button layouts. A member sees one "enter" button. A non-member of a
        // group without visiting sees one join or pending button. A non-member of a group with
        // visiting sees a visit button and a join button.
        if (item.isJoin > 0) {
            pll_one_button.setVisibility(View.VISIBLE);
            pll_two_button.setVisibility(View.GONE);
            tv_join_full.setText("进入族群");
            tv_join_full.setBackgroundResource(R.drawable.green_shape_5dp_corners_solid);
            tv_join_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a status of "NORMAL" or "正常" lets the user through; any other value,
                    // including null, opens the security dialog instead.
                    if (!TextUtils.equals("NORMAL", item.status) && !TextUtils.equals("正常", item.status)) {
                        showDialog();
                    } else {
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("receiver", item.groupId);
                        intent.putExtra("name", item.groupName);
                        intent.putExtra("type", "活动");
                        intent.putExtra("Creator", false);
                        intent.putExtra("typeEvent", 5);
                        // Members open the chat with race 1, while visitors use race 2 further
                        // down.
                        intent.putExtra("race", 1);
                        startActivity(intent);
                    }
                }
            });
        } else {
            // isAllowVisit 0 means visiting is not offered, so only the single button is shown.
            if (item.isAllowVisit == 0) {
                pll_one_button.setVisibility(View.VISIBLE);
                pll_two_button.setVisibility(View.GONE);
                if (item.isApply > 0) {
                    tv_join_full.setText("待审核");
                    tv_join_full.setBackgroundResource(R.drawable.d_gray_shape_5dp_corners_solid);
                    // Clearing the listener makes the pending button inert; it also drops any
                    // listener left over from an earlier bind.
                    tv_join_full.setOnClickListener(null);
                } else {
                    tv_join_full.setText("我要加入");
                    tv_join_full.setBackgroundResource(R.drawable.green_shape_5dp_corners_solid);
                    tv_join_full.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isLogin gates the action, and nothing further happens when it
                            // returns false.
                            if (isLogin()) {
                                if (!TextUtils.equals("NORMAL", item.status) && !TextUtils.equals("正常", item.status)) {
                                    showDialog();
                                } else {
                                    // Join state is checked again at click time because the quit
                                    // event can change item after the listener was attached.
                                    if (item.isJoin == 0 && item.isApply == 0) {
                                        EthnicJoinActivity.startActivity(getContext(), item.groupInfoId);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                pll_one_button.setVisibility(View.GONE);
                pll_two_button.setVisibility(View.VISIBLE);
                // The visit path passes item.name as the chat title, whereas the member path
                // passes item.groupName.
                tv_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLogin()) {
                            if (!TextUtils.equals("NORMAL", item.status) && !TextUtils.equals("正常", item.status)) {
                                showDialog();
                            } else {
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtra("receiver", item.groupId);
                                intent.putExtra("name", item.name);
                                intent.putExtra("type", "活动");
                                intent.putExtra("Creator", false);
                                intent.putExtra("typeEvent", 5);
                                intent.putExtra("race", 2);
                                startActivity(intent);
                            }
                        }
                    }
                });
                // The label and background follow isApply, but the listener is always set. A
                // pending applicant's tap is therefore stopped by the isApply check inside
                // onClick.
                tv_join.setText(item.isApply > 0 ? "待审核" : "我要加入");
                tv_join.setBackgroundResource(item.isApply > 0 ? R.drawable.d_gray_shape_5dp_corners_solid : R.drawable.green_shape_5dp_corners_solid);
                tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLogin()) {
                            if (!TextUtils.equals("NORMAL", item.status) && !TextUtils.equals("正常", item.status)) {
                                showDialog();
                            } else {
                                if (item.isJoin == 0 && item.isApply == 0) {
                                    EthnicJoinActivity.startActivity(getContext(), item.groupInfoId);
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Lazily creates a single dialog instance and reuses it.
     */
    private void showDialog() {
        if (dialogSecurity == null) {
            dialogSecurity = new DialogSecurity(getContext());
        }
        dialogSecurity.show();
    }


    @OnClick({R.id.pll_isFree, R.id.ib_back})
    public void onViewClicked(View v) {
        int viewId = v.getId();
        if (viewId == R.id.pll_isFree) {
            // A tap on the fee row before data has loaded is ignored.
            if (item != null && item.detail != null) {
                DialogFeeExplain dialogFeeExplain = new DialogFeeExplain(getContext(), item.detail.feeExplain);
                dialogFeeExplain.show();
            }
        } else if (viewId == R.id.ib_back) {
            finish();
        }
    }
}
