/*
 * Lets a user compose an agreement for a group and send it to the server. onCreate binds the
 * views, sets the default choices, reads the group id from the launching intent and requests the
 * member's gold egg balance. Clicks then fill in the dates, the members picked in RaceChoose and
 * two checkbox pairs that act like radio buttons. Publishing runs validate(), which copies the
 * form into the shared reqVo and may pause to fetch the balance or offer a recharge. Every network
 * reply comes back through one listener keyed by WhatType codes, and accountGoldEgg is the balance
 * that parseEgg writes and validate reads.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.req.ArrangementCreateReqVo;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.ConfrimOrCancelDialog;
import com.pelvobex.tribe.weekend.util.CharLengthFilter;
import com.pelvobex.tribe.weekend.util.DateUtil;
import com.pelvobex.tribe.weekend.util.FormatUtils;
import com.jalredex.chat.activity.WebEggChangeActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.race.activity.RaceChoose;
import com.jalredex.race.bean.RaceMemberInfo;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起约定
 */

public class ArrangementPublishActivity extends BaseActivity {

    /**
     * Anchor for the hint popup; its position on screen decides where showPopupWindow draws the
     * popup.
     */
    @BindView(R.id.iv_question)
    ImageView ivQuestion;
    /**
     * Created lazily on the first tap of the question icon and reused for later taps.
     */
    private PopupWindow popupWindow;

    /**
     * onViewClicked keeps this pair mutually exclusive; scbHelp checked maps to OFFER_HELP,
     * otherwise SEEK_HELP is sent.
     */
    @BindView(R.id.scb_help)
    SmoothCheckBox scbHelp;
    @BindView(R.id.scb_SeekHelp)
    SmoothCheckBox scbSeekHelp;
    /**
     * Reward in gold eggs for each chosen member; validate parses it as an int and multiplies it
     * by the member count for the balance check.
     */
    @BindView(R.id.et_egg)
    EditText et_egg;

    /**
     * Second exclusive pair, for visibility: scbPublic checked sends isOpen "1", otherwise "0".
     */
    @BindView(R.id.scb_public)
    SmoothCheckBox scbPublic;
    @BindView(R.id.scb_private)
    SmoothCheckBox scbPrivate;

    /**
     * Shows the chosen date formatted with sdf; validate and the date listeners parse this text
     * back, so it must stay in sdf's pattern.
     */
    @BindView(R.id.tv_startTime)
    TextView tv_startTime;
    @BindView(R.id.tv_endTime)
    TextView tv_endTime;
    @BindView(R.id.tv_target)
    TextView tv_target;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Request codes that let onActivityResult tell member selection apart from the recharge
     * screen.
     */
    static final int CHOOSE_MEMBER_REQ_CODE = 10010;
    static final int EXCHANGE_EGG = 10020;
    /**
     * Comes from the intent extra, or 0 when the extra is absent; it is sent to RaceChoose and
     * copied into reqVo.
     */
    int groupInfoId;

    /**
     * One request object filled in stages: groupInfoId at startup and every other field in
     * validate just before sending.
     */
    ArrangementCreateReqVo reqVo = new ArrangementCreateReqVo();
    /**
     * Date-only pattern, so parsed dates fall at local midnight and the seconds sent mark the
     * start of the day.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Cleared and refilled on each member selection, handed to RaceChoose as the current selection
     * and assigned into reqVo.
     */
    List<String> agreeUserIds = new ArrayList<>();
    /**
     * Stays null until a balance reply parses as a float; while it is null, validate refetches the
     * balance instead of comparing.
     */
    Float accountGoldEgg = null;

    /**
     * what codes sent with each request so the shared mHttpListener can tell the replies apart.
     */
    private interface WhatType {
        int PUBLISH = 1;
        int EGG = 2;
        int EGG_RELOAD = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决底部的输入框始终压着键盘的问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_arrangement_publish);
        ButterKnife.bind(this);
        // Views must be bound before initViews touches them.
        initViews();
        getIntentData();
        // Fetches the balance at startup so it is usually ready when the user publishes.
        getGoldEggInfo(WhatType.EGG);
    }

    /**
     * Entry point for other screens; the group id travels as the "groupInfoId" extra read by
     * getIntentData.
     */
    public static void startActivity(Context context, int groupInfoId) {
        Intent intent = new Intent(context, ArrangementPublishActivity.class);
        intent.putExtra("groupInfoId", groupInfoId);
        context.startActivity(intent);
    }

    private void getIntentData() {
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        reqVo.groupInfoId = groupInfoId;
    }

    /**
     * The loading dialog shown here is dismissed by each onSucceed branch and by onFailed.
     */
    private void getGoldEggInfo(int whatType) {
        showLoadingDialog();
        ToNetEthnic.getInstance().queryMemberAccount(getContext(), whatType, mHttpListener);
    }

    @OnClick({R.id.ib_back, R.id.scb_help, R.id.scb_SeekHelp, R.id.scb_public, R.id.scb_private,
            R.id.iv_question, R.id.pll_choose, R.id.pll_startTime, R.id.pll_endTime, R.id.tv_publish})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.scb_help) {
            // Tapping an already checked box does nothing, so a pair can never end up with both
            // boxes unchecked.
            if (!scbHelp.isChecked()) {
                scbHelp.setChecked(true, true);
                scbSeekHelp.setChecked(false);
            }
        } else if (id == R.id.scb_SeekHelp) {
            if (!scbSeekHelp.isChecked()) {
                scbSeekHelp.setChecked(true, true);
                scbHelp.setChecked(false);
            }
        } else if (id == R.id.scb_public) {
            if (!scbPublic.isChecked()) {
                scbPublic.setChecked(true, true);
                scbPrivate.setChecked(false);
            }
        } else if (id == R.id.scb_private) {
            if (!scbPrivate.isChecked()) {
                scbPrivate.setChecked(true, true);
                scbPublic.setChecked(false);
            }
        } else if (id == R.id.iv_question) {
            showPopupWindow();
        } else if (id == R.id.pll_choose) {
            // Opens member selection in choose mode, without the current user and preloaded with
            // the ids already picked; the result arrives in onActivityResult.
            Intent intent = new Intent(this, RaceChoose.class);
            intent.putExtra("title", "选择约定对象");
            intent.putExtra("includeMe", false);
            intent.putExtra("type", "choose");
            intent.putExtra("userIds", (Serializable) agreeUserIds);
            intent.putExtra("groupInfoId", groupInfoId);
            startActivityForResult(intent, CHOOSE_MEMBER_REQ_CODE);
        } else if (id == R.id.pll_startTime) {
            // The minimum date is today, so past days cannot be picked; time selection is hidden
            // and only the date is used.
            Date now = new Date();
            //选大于当前时间的
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listenerEnter)
                    .setInitialDate(now)
                    .setMinDate(now)
                    .setIs24HourTime(false)
                    .setShowTime(false)
                    .build()
                    .show();
        } else if (id == R.id.pll_endTime) {
            Date now = new Date();
            //选大于当前时间的
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listenerEnter2)
                    .setInitialDate(now)
                    .setMinDate(now)
                    .setIs24HourTime(false)
                    .setShowTime(false)
                    .build()
                    .show();
        } else if (id == R.id.tv_publish) {
            publish();
        }
    }

    /**
     * A request is sent only when validate passes; if validate started a balance refetch instead,
     * publish is called again from the EGG_RELOAD reply.
     */
    private void publish() {
        if (validate()) {
            showLoadingDialog();
            ToNetEthnic.getInstance().createAgree(getContext(), WhatType.PUBLISH, reqVo, mHttpListener);
        }
    }

    /**
     * Checks fields in order and stops at the first failure with a toast; only a full pass writes
     * the form into reqVo.
     */
    private boolean validate() {
        String startTime = tv_startTime.getText().toString();
        if (TextUtils.isEmpty(startTime)) { //开始时间
            // The field's hint text doubles as the prompt to pick a date.
            showToast(tv_startTime.getHint().toString());
            return false;
        }
        String endTime = tv_endTime.getText().toString();
        if (TextUtils.isEmpty(endTime)) { //结束时间
            showToast(tv_endTime.getHint().toString());
            return false;
        }
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) { //约定内容
            showToast("请填写约定内容");
            return false;
        }
        if (agreeUserIds.isEmpty()) { //约定对象
            showToast("请选择约定对象");
            return false;
        }
        String eggStr = et_egg.getText().toString();
        if (TextUtils.isEmpty(eggStr)) { //帮助金蛋
            showToast("请输入帮助报酬");
            return false;
        }
        int egg = Integer.parseInt(eggStr);
        if (egg < 0) { //帮助金蛋
            showToast("请输入帮助报酬");
            return false;
        }
        // The balance check applies only to seek-help agreements with a positive reward, for
        // example 5 eggs for 3 members needs 15, so a balance of 12 opens the recharge dialog.
        if (!scbHelp.isChecked() && egg > 0) { //我求助他助
            //判断金蛋是否足够
            if (accountGoldEgg == null) {
                // The EGG_RELOAD reply stores the balance and calls publish again, which reruns
                // this validation.
                getGoldEggInfo(WhatType.EGG_RELOAD);
                return false;
            }
            if (accountGoldEgg < egg * agreeUserIds.size()) {
                //弹出提示对话框
                final ConfrimOrCancelDialog dialog = new ConfrimOrCancelDialog(getContext());
                dialog.initContent("", "你的金蛋余额不足，请先充值金蛋再发起约定。", "充值", "取消", new ConfrimOrCancelDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(int which) {
                        //充值
                        if (which == 1) {
                            Intent intent = new Intent(getContext(), WebEggChangeActivity.class);
                            intent.putExtra("noJump", true);
                            // The recharge screen returns with EXCHANGE_EGG, and onActivityResult
                            // then reloads the balance.
                            startActivityForResult(intent, EXCHANGE_EGG);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return false;
            }
        }
        //将日期转换成秒传给后端
        try {
            // Milliseconds since the epoch divided by 1000 gives seconds, which are then cast to
            // int.
            reqVo.startTime = (int) (sdf.parse(startTime).getTime() / 1000);
            reqVo.endTime = (int) (sdf.parse(endTime).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("日期格式异常，请尝试重新选择");
            return false;
        }
        // Both pairs are exclusive, so each checked state maps to exactly one value.
        reqVo.agreeType = scbHelp.isChecked() ? "OFFER_HELP" : "SEEK_HELP";
        reqVo.rewardBean = String.valueOf(egg); //金蛋
        reqVo.agreeContent = content;
        reqVo.isOpen = scbPublic.isChecked() ? "1" : "0";
        reqVo.agreeUserIds = agreeUserIds;
        return true;
    }

    private void initViews() {
        scbHelp.setChecked(true);
        scbPublic.setChecked(true);
        //内容字符上限为400
        etContent.setFilters(new InputFilter[]{Utils.getEmojiFilter(this), new CharLengthFilter(400)});
    }

    private void showPopupWindow() {
        if (popupWindow == null) {
            View view = View.inflate(getContext(), R.layout.item_arrangement_hint, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // 设置弹出窗体可点击
            popupWindow.setTouchable(true);
            // 解决PopupWindow屏幕监听的处理
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样touch其他地方的时候不会消失
                }
            });
            // Tapping anywhere on the popup content closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        int[] location = new int[2];
        ivQuestion.getLocationOnScreen(location);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Popup height is estimated from the screen width at a 270:750 ratio, for example 1080 px
        // wide gives 1080*270/750 = 388; subtracting that from the icon's top places the popup
        // above it.
        int height = screenWidth * 270 / 750;
        // 显示在问号图标上方
        popupWindow.showAtLocation(ivQuestion, Gravity.NO_GRAVITY, 0, location[1] - height);
    }

    /**
     * The most recent selection parsed from RaceChoose.
     */
    private ArrayList<RaceMemberInfo.GroupMembers> mLists;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous selection and balance stay in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_MEMBER_REQ_CODE) {
                String json = data.getStringExtra("json");
                LogUtils.d("RaceChoose:" + json);
                // RaceChoose returns the selection as a JSON array of group members.
                mLists = (ArrayList<RaceMemberInfo.GroupMembers>) GsonUtils.fromJson(json, new TypeToken<ArrayList<RaceMemberInfo.GroupMembers>>() {
                }.getType());
                // The list is cleared before refilling so it matches only the latest selection; an
                // empty selection leaves it empty, which makes validate fail.
                agreeUserIds.clear();
                if (mLists == null || mLists.isEmpty()) {
                    tv_target.setText("");
                } else {
                    //展示选择的约定对象
                    StringBuffer buffer = new StringBuffer();
                    // The label shows up to two names joined by "、" and adds a count when there
                    // are more, for example four members gives "A、B等4人".
                    if (mLists.size() > 0) {
                        String groupNickName = mLists.get(0).groupNickName;
                        if (TextUtils.isEmpty(mLists.get(0).groupNickName)) {
                            groupNickName = mLists.get(0).groupNickName;
                        }
                        // The display name comes from AiyouUtils.getRemarkName using the user id
                        // and the group nickname.
                        String remark = AiyouUtils.getRemarkName(mLists.get(0).userId, groupNickName);
                        buffer.append(remark);
                    }
                    if (mLists.size() > 1) {
                        String groupNickName = mLists.get(1).groupNickName;
                        if (TextUtils.isEmpty(mLists.get(1).groupNickName)) {
                            groupNickName = mLists.get(1).groupNickName;
                        }
                        String remark = AiyouUtils.getRemarkName(mLists.get(1).userId, groupNickName);
                        buffer.append("、" + remark);
                    }
                    if (mLists.size() > 2) {
                        buffer.append("等" + mLists.size() + "人");
                    }
                    tv_target.setText(buffer.toString());

                    //添加约定对象
                    for (int i = 0; i < mLists.size(); i++) {
                        agreeUserIds.add(mLists.get(i).userId);
                    }
                }
            } else if (requestCode == EXCHANGE_EGG) {
                // After a recharge, reload the balance so a new publish attempt compares against
                // the new amount.
                getGoldEggInfo(WhatType.EGG);
            }
        }
    }

    /**
     * Start date listener: when an end date is already set and DateUtil.daysBetween(start, end) is
     * negative, the pick is rejected; if the end text fails to parse, the pick is accepted.
     */
    SlideDateTimeListener listenerEnter = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            //检查结束时间是否大于开始时间
            String endTimeStr = tv_endTime.getText().toString();
            if (!TextUtils.isEmpty(endTimeStr)) {
                try {
                    Date endDate = sdf.parse(endTimeStr);
                    if (DateUtil.daysBetween(date, endDate) < 0) {
                        showToast("结束时间需大于开始时间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_startTime.setText(sdf.format(date));
        }
    };
    /**
     * End date listener mirroring the start one, comparing the stored start date against the new
     * end date.
     */
    SlideDateTimeListener listenerEnter2 = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            String startTimeStr = tv_startTime.getText().toString();
            if (!TextUtils.isEmpty(startTimeStr)) {
                try {
                    Date startDate = sdf.parse(startTimeStr);
                    if (DateUtil.daysBetween(startDate, date) < 0) {
                        showToast("结束时间需大于开始时间");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_endTime.setText(sdf.format(date));
        }
    };

    /**
     * A single listener serves all three request types and branches on the what code.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());
            if (WhatType.PUBLISH == what) {
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // retcode "0" means success; needToRefresh signals ArrangementListActivity to
                    // reload before this screen closes.
                    if (TextUtils.equals(jsonObject.getString("retcode"), "0")) {
                        showToast("发布约定成功");
                        ArrangementListActivity.needToRefresh = true;
                        finish();
                    } else {
                        //判断retmsg字段是否有值
                        String retcodeMsg = jsonObject.getString("retmsg");
                        // Shows the server's retmsg, or a generic message when retmsg is empty.
                        onError(false, TextUtils.isEmpty(retcodeMsg) ? "数据异常，请稍后再试" : retcodeMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(false);
                }
            } else if (WhatType.EGG == what) {
                dismissLoadingDialog();
                parseEgg(response.get());
            } else if (WhatType.EGG_RELOAD == what) {
                dismissLoadingDialog();
                parseEgg(response.get());
                // If the reply did not yield a balance, a toast is shown instead of retrying
                // publish, which prevents an endless refetch loop.
                if (accountGoldEgg != null) {
                    publish(); //继续执行发起约定
                } else {
                    showToast("查询金蛋余额失败，请稍后再试");
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Any failed request only dismisses the dialog and reports an error; an EGG_RELOAD
            // failure does not retry publish.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    /**
     * Reads data.memberAccount.bean; any parse error or non-numeric value leaves accountGoldEgg as
     * it was.
     */
    private void parseEgg(String json) {
        try {
            JSONObject obj1 = new JSONObject(json);
            JSONObject data1 = obj1.getJSONObject("data");
            JSONObject memberAccount1 = data1.getJSONObject("memberAccount");
            // optString yields an empty string when bean is missing, which fails the numeric check
            // below.
            String bean = memberAccount1.optString("bean");

            if (FormatUtils.isFloatNumeric(bean)) {
                Float egg = Float.parseFloat(bean);
                accountGoldEgg = egg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
