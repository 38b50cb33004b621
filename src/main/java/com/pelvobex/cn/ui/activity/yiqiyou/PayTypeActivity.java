/*
 * Collects the payment terms of a shared detail held in the YQYData singleton: who pays (AA,
 * youTreat or myTreat), a prepayment, a penalty amount with its start date, and a prepayment
 * explanation. The tap handlers and date picker write straight into that detail. checkInput
 * validates the detail, then saveDetail submits it through lineBaseBiz. On success it writes local
 * chat group-creation records, posts EventBus events and opens a web page; when editing, it also
 * notifies both discussion groups before finishing. Drafts round-trip through one cache key as
 * five fields joined by SPLITE_0: cacheHistory writes them and initHistory reads them back.
 */
package com.pelvobex.cn.ui.activity.yiqiyou;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.databinding.ActivityPayTypeBinding;
import com.pelvobex.cn.entity.events.YQYPublishSuccEvent;
import com.pelvobex.cn.entity.events.YQYPublishSuccEventMe;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.newpro.util.CacheUtils;
import com.jalredex.chat.bean.CreateGroupMessageData;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate, after the data-binding layout is set, so no field
 * below may be touched before that call.
 */
public class PayTypeActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.bt_next)
    Button btNext;

    @BindView(R.id.tv_aa)
    TextView tvAa;//AA
    @BindView(R.id.tv_you_treat)
    TextView tvYouTreat;//你请我
    @BindView(R.id.tv_my_treat)
    TextView tvMyTreat;//我请你

    @BindView(R.id.et_violate_money)
    EditText etViolateMoney;//违约金
    @BindView(R.id.et_payment)
    EditText etPayment;//预收款
    @BindView(R.id.ll_pay_explain)
    LinearLayout llPayExplain;
    @BindView(R.id.et_pay_explain)
    EditText etPayExplain;//预收款说明

    @BindView(R.id.ll_pick_up_start_time)
    LinearLayout llPickUpStartTime;
    @BindView(R.id.tv_pick_up_start_time)
    TextView tvPickUpStartTime;//违约金生效日期

    @BindView(R.id.ll_other)
    LinearLayout ll_other;
    @BindView(R.id.ll_violate_money)
    LinearLayout llViolateMoney;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title_pay_type)
    RelativeLayout rlTitlePayType;


    /**
     * Created in onCreate and used only by saveDetail to submit the detail.
     */
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Draft text read from the cache in onCreate and handed to initHistory when an existing entry
     * is being edited.
     */
    private String mess;
    /**
     * Separator between the five cached fields, in the order cost type, payment, penalty, penalty
     * start date, explanation.
     */
    private final String SPLITE_0 = "###1_0_1###";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is given the shared detail first, so the layout shows its current values
        // before any draft is applied.
        ActivityPayTypeBinding activityPayTypeBinding = DataBindingUtil.setContentView(PayTypeActivity.this, R.layout.activity_pay_type);
        activityPayTypeBinding.setDetail(YQYData.getInstance().getDetail());
        ButterKnife.bind(this);
        lineBaseBiz = new VoLineBaseImpl(this);
        // Editing an existing entry that is not a copy locks the penalty amount and its start
        // date; new entries and copies leave both editable.
        if ((YQYData.getInstance().isEdit()) && (!YQYData.getInstance().isCopy())) {
            etViolateMoney.setEnabled(false);
            tvPickUpStartTime.setEnabled(false);
        } else {
            etViolateMoney.setEnabled(true);
            tvPickUpStartTime.setEnabled(true);
        }
        mess = CacheUtils.getString("yiqiyou_fabu_third");
        // A copy clears the binding's detail, so the fields start blank. A draft is restored only
        // in the isEditting case, never for a copy.
        if (YQYData.getInstance().isCopy()) {
            activityPayTypeBinding.setDetail(null);
        } else if (YQYData.getInstance().isEditting()) {
            initHistory(mess);
        }
    }

    @OnClick({R.id.ib_back, R.id.bt_next, R.id.tv_aa, R.id.tv_you_treat, R.id.tv_my_treat, R.id.tv_pick_up_start_time})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                // Back opens TagActivity explicitly before finishing, rather than relying on the
                // back stack.
                startActivity(new Intent(PayTypeActivity.this, TagActivity.class));
                finish();
                break;
            case R.id.bt_next:
                // Publishing goes through validation first; saveDetail is reached only from
                // checkInput.
                isNeedFinish = false;
                Utils.mobclickAgent(this, "YQY_publish");
                checkInput();
                break;
            case R.id.tv_aa:
                // The blue-selected and gray-unselected styles are set by hand only in copy mode.
                // Outside it, these taps change just the cost type and the ll_other visibility.
                if (YQYData.getInstance().isCopy()) {
                    tvAa.setBackgroundResource(R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners);
                    tvAa.setTextColor(Color.parseColor("#ffffff"));
                    tvYouTreat.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvYouTreat.setTextColor(Color.parseColor("#8c8c8c"));
                    tvMyTreat.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvMyTreat.setTextColor(Color.parseColor("#8c8c8c"));
                }
                // The extra fields are shown for AA and youTreat. myTreat hides them with
                // INVISIBLE, so the layout keeps their space.
                ll_other.setVisibility(View.VISIBLE);
                YQYData.getInstance().getDetail().setCostType("AA");
                break;
            case R.id.tv_you_treat:
                if (YQYData.getInstance().isCopy()) {
                    tvYouTreat.setBackgroundResource(R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners);
                    tvYouTreat.setTextColor(Color.parseColor("#ffffff"));
                    tvAa.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvAa.setTextColor(Color.parseColor("#8c8c8c"));
                    tvMyTreat.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvMyTreat.setTextColor(Color.parseColor("#8c8c8c"));
                }
                ll_other.setVisibility(View.VISIBLE);
                YQYData.getInstance().getDetail().setCostType("youTreat");
                break;
            case R.id.tv_my_treat:
                if (YQYData.getInstance().isCopy()) {
                    tvMyTreat.setBackgroundResource(R.drawable.blue_shape_with_gray_stroke1dp_no_padding_20_corners);
                    tvMyTreat.setTextColor(Color.parseColor("#ffffff"));
                    tvAa.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvAa.setTextColor(Color.parseColor("#8c8c8c"));
                    tvYouTreat.setBackgroundResource(R.drawable.white_shape_with_gray_stroke1dp_20corners);
                    tvYouTreat.setTextColor(Color.parseColor("#8c8c8c"));
                }
                YQYData.getInstance().getDetail().setCostType("myTreat");
                ll_other.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_pick_up_start_time:
                // Only a ten-character text, matching the yyyy-MM-dd shape that mFormatter writes,
                // is parsed as the picker's starting date. Otherwise the picker opens on the
                // current time.
                String birthday = tvPickUpStartTime.getText().toString();
                Date date = new Date();
                if (!TextUtils.isEmpty(birthday) && birthday.length() == 10) {
                    date.setTime(Utils.getSimpleDateToLong2(birthday));
                } else {
                    date.setTime(new Date().getTime());
                }

                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            //用户选择的时间
                            @Override
                            public void onDateTimeSet(Date date) {
                                // mFormatter gives yyyy-MM-dd, the same form that the date checks
                                // below and the cache receive.
                                String format = mFormatter.format(date);

                                // A date already past is refused with a toast, and nothing is
                                // stored.
                                if (MyDateUtils.isPastDate(format)) {
                                    showToast("所选日期，已经过期了");
                                } else {

                                    // A compareDate result of zero or less is refused, so an equal
                                    // start date also fails. A common detail compares against
                                    // getPlayStartTime; a line detail uses getLineStartTime
                                    // instead.
                                    if (YQYData.getInstance().getDetail().getDetailType().equals("common")) {
                                        if (MyDateUtils.compareDate(YQYData.getInstance().getDetail().getPlayStartTime(), format) <= 0) {
                                            showToast("所选日期，必须在行程开始日期之前");
                                            return;
                                        }
                                    } else if (YQYData.getInstance().getDetail().getDetailType().equals("line")) {
                                        // The line start time is written with Chinese year, month
                                        // and day markers; each is replaced by a hyphen before
                                        // comparing. For example, a text of the form Y年M月D日
                                        // becomes Y-M-D-.
                                        String replace = YQYData.getInstance().getDetail().getLineStartTime().replace("年", "-").replace("月", "-").replace("日", "-");
                                        if (MyDateUtils.compareDate(replace, format) <= 0) {
                                            showToast("所选日期，必须在行程开始日期之前");
                                            return;
                                        }
                                    }

                                    // The date is written to the detail and the view only after
                                    // every check above has passed.
                                    YQYData.getInstance().getDetail().setUpStartTime(format);
                                    tvPickUpStartTime.setText(format);
                                }
                            }

                        }).setInitialDate(date)
                        .setIs24HourTime(true)
                        .setShowTime(false)
                        .build()
                        .show();
                break;
        }
    }

    /**
     * Reads the values from the shared detail, not from the EditTexts. Whatever is stored there
     * when the button is tapped is what gets validated.
     */
    public void checkInput() {

        // myTreat clears the payment and skips every other check, since the extra fields are
        // hidden for that type.
        if (YQYData.getInstance().getDetail().getCostType().equals("myTreat")) {

            YQYData.getInstance().getDetail().setPayment("");

        } else {
            //需要验证预付款 付款说明  违约金 违约金有效开始时间
            if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getPayment())) {
                showToast("请设置预收款");
                return;
            }

            // The penalty, start date and explanation are required only when the payment is above
            // zero. For example, a payment of "0" passes straight to caching and saving with the
            // other three fields blank.
            double p = Double.valueOf(YQYData.getInstance().getDetail().getPayment());

            if (p > 0) {
                if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getViolateMoney())) {
                    showToast("请设置违约金");
                    return;
                }

                double v = Double.valueOf(YQYData.getInstance().getDetail().getViolateMoney());

                // The start date is needed only for a positive penalty. A penalty of "0" skips it
                // but still requires the explanation.
                if (v > 0 && TextUtils.isEmpty(YQYData.getInstance().getDetail().getUpStartTime())) {
                    showToast("请设置违约金生效日期");
                    return;
                }

                if (TextUtils.isEmpty(YQYData.getInstance().getDetail().getPayExplain())) {
                    showToast("请输入预收款说明");
                    return;
                }
            }
        }
        // The draft is cached before the request starts, so it survives even if the activity dies
        // while the request is in flight.
        cacheHistory();
        saveDetail();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the login screen opened by initHistory. If the user is still not
        // logged in, login is not opened again.
        if (requestCode == 0) {
            //从登录页返回后，重新加载缓存的值
            if (!YQYData.getInstance().isCopy() && PelvoBexApplication.getUser_2() != null) {
                initHistory(null);
            }
        }
    }

    /**
     * Needs a logged-in user. Otherwise it opens the login screen with request code 0 and returns
     * without restoring anything.
     */
    private void initHistory(String mess) {

        if (PelvoBexApplication.getUser_2() == null) {
            startActivityForResult(new Intent(PayTypeActivity.this, LoginRegisterActivity.class), 0);
            return;
        }

        // A null or empty argument, as passed from onActivityResult, falls back to the cached
        // draft text.
        if (TextUtils.isEmpty(mess)) {
            mess = CacheUtils.getString("yiqiyou_fabu_third");
        }


        if (!TextUtils.isEmpty(mess)) {
            String[] history = mess.split(SPLITE_0);
            // Only a split into exactly five parts is applied; any other count leaves the detail
            // and the views untouched. Single-space parts, written by cacheHistory for empty
            // fields, are turned back into empty strings.
            if (history != null && history.length == 5) {
                for (int i = 0; i < history.length; i++) {
                    if (" ".equals(history[i])) history[i] = "";
                }

                YQYData.getInstance().getDetail().setCostType(history[0]);
                YQYData.getInstance().getDetail().setPayment(history[1]);
                YQYData.getInstance().getDetail().setViolateMoney(history[2]);
                YQYData.getInstance().getDetail().setUpStartTime(history[3]);
                YQYData.getInstance().getDetail().setPayExplain(history[4]);

                String payType = history[0];
                // Marks the matching button as selected. An unknown or empty cost type selects
                // none of them.
                if (payType != null) {
                    switch (payType) {
                        case "AA":
                            tvAa.setSelected(true);
                            break;
                        case "youTreat":
                            tvYouTreat.setSelected(true);
                            break;
                        case "myTreat":
                            tvMyTreat.setSelected(true);
                            break;
                    }
                }
                etPayment.setText(history[1]);
                etViolateMoney.setText(history[2]);
                tvPickUpStartTime.setText(history[3]);
                etPayExplain.setText(history[4]);
            }
        }


    }

    /**
     * Snapshots the five payment fields from the detail into the draft cache, or clears the cache
     * when there is nothing worth keeping.
     */
    private void cacheHistory() {
        String payType = YQYData.getInstance().getDetail().getCostType(); //0
        String payment = YQYData.getInstance().getDetail().getPayment(); //1
        String violateMoney = YQYData.getInstance().getDetail().getViolateMoney();//2
        String upStartTime = YQYData.getInstance().getDetail().getUpStartTime();//3
        String payExplain = YQYData.getInstance().getDetail().getPayExplain();//4

        // The cost type alone does not count as a draft. If the payment, penalty, start date and
        // explanation are all empty, CacheUtils.clearAll is called and nothing is written.
        if (TextUtils.isEmpty(payment)
                && TextUtils.isEmpty(violateMoney)
                && TextUtils.isEmpty(upStartTime)
                && TextUtils.isEmpty(payExplain)) {
            CacheUtils.clearAll();
        } else {
            // Empty fields become a single space because String.split drops trailing empty
            // strings. Without this, an empty explanation would yield four parts, and initHistory
            // would reject the draft. For example, cost type "AA", payment "100" and the rest
            // empty are stored as "AA", "100", " ", " ", " " joined by SPLITE_0.
            if (TextUtils.isEmpty(payType)) payType = " ";
            if (TextUtils.isEmpty(payment)) payment = " ";
            if (TextUtils.isEmpty(violateMoney)) violateMoney = " ";
            if (TextUtils.isEmpty(upStartTime)) upStartTime = " ";
            if (TextUtils.isEmpty(payExplain)) payExplain = " ";
            String mess = payType + SPLITE_0
                    + payment + SPLITE_0
                    + violateMoney + SPLITE_0
                    + upStartTime + SPLITE_0
                    + payExplain;
            CacheUtils.putString("yiqiyou_fabu_third", mess);

        }


    }

    //发布一起游
    public void saveDetail() {
        showLoadingDialog();
        // Line details are sent without their explanation list.
        if (YQYData.getInstance().getDetail().getDetailType().equals("line")) {
            YQYData.getInstance().getDetail().setExplainList(null);
        }
        LogUtils.d("发布", YQYData.getInstance().getDetail());
        lineBaseBiz.saveTogetherDetail(YQYData.getInstance().getDetail(), new OnBizListener() {
            @Override
            public void onSuccess(Object... params) {
                PelvoBexLog.d("一起游发布成功");
                LogUtils.d("发布", "发布成功了");
                CacheUtils.clearAll();
                // Set before parsing, so onDestroy will not write the cache back after it has just
                // been cleared.
                isPublished = true;

                String jsonStr = (String) params[0];
                String detailId = "";
                try {
                    LogUtils.d("saveTogetherDetail:" + jsonStr);
                    // detailId is assigned before the two discussion ids are read. If either
                    // discussion key is missing, the JSONException skips both chat records, but
                    // the detail id already read is kept.
                    JSONObject data = new JSONObject(jsonStr).getJSONObject("data");
                    detailId = data.getString("detailId");
                    String appointDiscussId = data.getString("appointDiscussId");
                    String commonDiscussId = data.getString("commonDiscussId");
                    String title = YQYData.getInstance().getDetail().getTitle();

                    setMessageInfo(appointDiscussId, title, false);
                    setMessageInfo(commonDiscussId, title, true);

                    PelvoBexLog.d("Detail ID ---> " + detailId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty id leaves the id already stored in YQYData unchanged.
                if (!TextUtils.isEmpty(detailId)) {
                    YQYData.getInstance().setDetailId(detailId);
                }
                // An edit posts YQYPublishSuccEventMe and always opens the web page here. A new
                // publish posts YQYPublishSuccEvent instead, and its web page is opened either
                // here or, when isFromCJ is true, in the else branch further down.
                if (YQYData.getInstance().isEdit()) {
                    YQYPublishSuccEventMe yqySuccEventMe = new YQYPublishSuccEventMe();
                    yqySuccEventMe.detailId = detailId;
                    EventBus.getDefault().post(yqySuccEventMe);

                    final Intent webIntent = new Intent(PayTypeActivity.this,
                            WebViewActivity.class).
                            putExtra("url",
                                    Tags.getWebServerUrl()
                                            + "/pelvobex_web_app/webApp/view/tripTogether/trip-together-index.html");
                    startActivity(webIntent);
                } else {
                    YQYPublishSuccEvent event = new YQYPublishSuccEvent();
                    event.detailId = detailId;
                    EventBus.getDefault().post(event);
                    Intent webIntent = new Intent(PayTypeActivity.this,
                            WebViewActivity.class).
                            putExtra("url",
                                    Tags.getWebServerUrl()
                                            + "/pelvobex_web_app/webApp/view/tripTogether/trip-together-index.html");
                    if (!YQYData.getInstance().isFromCJ()) {
                        startActivity(webIntent);
                    }
                }
                //编辑时通知群组修改，否则直接结束
                if (YQYData.getInstance().isEdit()) {
                    sendChat();
                } else {
                    if (YQYData.getInstance().isFromCJ()) {
                        Intent webIntent = new Intent(PayTypeActivity.this,
                                WebViewActivity.class).
                                putExtra("url",
                                        Tags.getWebServerUrl()
                                                + "/pelvobex_web_app/webApp/view/tripTogether/trip-together-index.html");
                        startActivity(webIntent);
                    }
                    dismissLoadingDialog();
                    finish();
                }
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
                LogUtils.d("发布", "发布失败了：" + errorMsg);
                cacheHistory();

            }
        });

    }

    /**
     * Saves one local group-created message to DbMessage and to the conversation list.
     * targetUserId serves as both the target and the group id. Only the call for the common
     * discussion, with goTrip true, posts the event-list refresh.
     */
    private void setMessageInfo(String targetUserId, String title, boolean goTrip) {
        CreateGroupMessageData createGroupMessageData = new CreateGroupMessageData();
        createGroupMessageData.content = "创建了活动组";
        createGroupMessageData.nickName = "你";
        createGroupMessageData.type = "create";
        createGroupMessageData.groupId = targetUserId;
        createGroupMessageData.handlerUserId = Utils.getChatActivityId(this);
        MessageInfo messageInfo = ChatMsgItem.addCreateGroupMessage(17, 3, 0,
                Utils.getChatActivityId(this), title, "", targetUserId, createGroupMessageData.groupId,
                createGroupMessageData.content, createGroupMessageData.nickName, createGroupMessageData.handlerUserId,
                createGroupMessageData.type, 1, createGroupMessageData.uuid, createGroupMessageData.targetUserId,
                createGroupMessageData.targetNickName);

        DbMessage.getInstance(this).save(messageInfo);
        ChatMsgItem.saveConversa(this, 0, messageInfo, "", "你创建了活动组");
        if (goTrip) {
            EventBus.getDefault().post(new EventBusRefreshEventList());
        }
    }

    /**
     * The date format behind the picker result and the ten-character check at the picker.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Caching on destroy keeps the draft whenever the page closes without a publish.
        if (!isPublished) {
            cacheHistory();
        }
    }

    /**
     * Sends a modification notice to both discussion ids stored on the detail. Success and failure
     * both reset YQYData through setNull, dismiss the dialog and finish, so a failed notice does
     * not block leaving the page.
     */
    private void sendChat() {
        String userId = Utils.getChatActivityId(this);
        String title = YQYData.getInstance().getDetail().getTitle();
        String appointDiscussId = YQYData.getInstance().getDetail().getAppointDiscussId();
        String commonDiscussId = YQYData.getInstance().getDetail().getCommonDiscussId();

        RongSendMessage.getInstance(this).sendTogetherModifier(0, false, userId, new JSONArray().put(appointDiscussId).put(commonDiscussId), userId, title, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("sendTogetherModifier:" + json);
                YQYData.setNull();
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                YQYData.setNull();
                dismissLoadingDialog();
                finish();
            }
        });
    }

    private boolean isNeedFinish = true;

    /**
     * Set true only in saveDetail's success callback, and read in onDestroy.
     */
    private boolean isPublished = false;
}
