/*
 * Loads and shows the details of one group identified by the groupInfoId extra, then offers enter,
 * visit or join actions depending on the user's membership. onCreate picks one of two layouts by
 * whether a non-empty "userId" extra was passed (share mode), binds the views, reads the extras
 * and starts the requests. Both requests report to the shared mHttpListener: request 0 fills item
 * and calls bindData, and request 1 stores rcmMobile, which is later passed to the join screen.
 * EventBus events either act at once or set the refresh and finish flags, which onResume consumes.
 */
package com.pelvobex.tribe.ethnic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicDetailItem;
import com.pelvobex.tribe.ethnic.bean.UserInfoReflect;
import com.pelvobex.tribe.ethnic.http.ToNetEthnic;
import com.pelvobex.tribe.ethnic.ui.view.DialogFeeExplain;
import com.pelvobex.tribe.ethnic.ui.view.DialogSecurity;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.ui.view.FlowLayout;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusGroupOperate;
import com.jalredex.chat.bean.EventBusRefreshEthnicList;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.NotifyUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class EthnicDetailActivity extends BaseActivity{
    @BindView(R.color.foreground_material_dark)
    public ImageView ivAvatar;

    @BindView(R.color.gradientCenter)
    public TextView tvNickName;

    @BindView(R.color.foreground_material_light)
    public ImageView iv_sex;

    @BindView(2131558845)
    public ImageView iv_pic;

    @BindView(2131558846)
    public TextView tv_group_title;

    @BindView(2131558848)
    public ImageView iv_avatar_zz;

    @BindView(2131558850)
    public TextView tv_nick_name_zz;

    @BindView(2131558849)
    public ImageView iv_sex_zz;

    @BindView(2131558855)
    public TextView tv_intro;

    @BindView(2131558847)
    public FlowLayout fl_type;

    @BindView(2131558852)
    public TextView tv_tags;

    @BindView(2131558853)
    public TextView tv_join_num;

    @BindView(2131558854)
    public TextView tv_slogan;

    @BindView(2131558857)
    public View pll_task;

    @BindView(2131558858)
    public TextView tv_task;

    @BindView(2131558859)
    public View pll_condition;

    @BindView(2131558860)
    public TextView tv_isManualAudit;

    @BindView(2131558861)
    public TextView tv_isCheck;

    @BindView(2131558862)
    public View pll_isFree;

    @BindView(2131558863)
    public TextView tv_isFree;

    @BindView(2131558864)
    public View pll_check_explain;


    @BindView(2131558868)
    public View pll_one_button;

    @BindView(2131558869)
    public TextView tv_join_full;

    @BindView(2131558865)
    public View pll_two_button;

    @BindView(2131558866)
    public TextView tv_visit;

    @BindView(2131558867)
    public TextView tv_join;

    /**
     * Nullable so that binding does not fail when the chosen layout lacks this view; it is only
     * made visible when the detail request returns retcode 403.
     */
    @Nullable
    @BindView(2131558844)
    public View vNoList;

    /**
     * Created lazily by showDialog on first use and reused on later calls.
     */
    DialogSecurity dialogSecurity;

    /**
     * Defaults to 0 when the extra is missing, and is sent with every detail request.
     */
    int groupInfoId;
    /**
     * Stays null until the first detail response with data arrives, so the event handler and the
     * fee click check it before use.
     */
    EthnicDetailItem.EthnicDetailVo item;

    /**
     * userId, nickName and avatar are only filled in share mode, so they stay null otherwise.
     * rcmMobile is only set once request 1 succeeds.
     */
    String userId, nickName, avatar, rcmMobile;

    /**
     * refresh and finish are deferred actions that onResume consumes. showShareInfo is fixed in
     * onCreate and also selects row layouts, button backgrounds and the dialog style.
     */
    boolean refresh = false, finish = false, showShareInfo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, a missing or empty "userId" extra gives false, which selects the white
        // style layout.
        showShareInfo = !TextUtils.isEmpty(getIntent().getStringExtra("userId"));
        setContentView(showShareInfo ? R.layout.activity_ethnic_detail_share :
                R.layout.activity_ethnic_detail_white_style);
        // Binding must follow setContentView, because the bound views come from whichever layout
        // was just set.
        ButterKnife.bind(this);

        // Starts the network requests before registering for events, so an event posted before
        // registration is not received.
        getIntentData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // refresh wins over finish. The flag is cleared before reloading so that each event causes
        // only one reload.
        if(refresh){
            refresh = false;
            loadData();
        }else if (finish){
            // The toast names the group only when detail data was loaded, but the screen closes
            // either way.
            if(item != null)Utils.toast(getContext(), "群组(" + item.groupName + ")已经被解散");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusRefreshEthnicList event) {
        refresh = true;
    }

    @Subscribe
    public void onEvent(final EventBusGroupOperate event) {
        // Events are ignored until item is loaded and are only handled for the group shown here.
        if(event == null || item == null) return;
        if(TextUtils.equals(event.groupId, item.groupId)){
            if(TextUtils.equals(event.type, "Quit")){
                // After quitting, the membership flags are reset locally so the join buttons
                // appear at once, and refresh schedules a full reload on the next resume.
                refresh = true;
                if(item != null){
                    item.isJoin = 0;
                    item.isApply = 0;
                    // Subscribers without a thread mode run on the posting thread, so view updates
                    // are moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindData();
                        }
                    });
                }
            }else if (TextUtils.equals(event.type, "Dismiss")){
                // If the app is in the background, closing is deferred to onResume through the
                // finish flag; otherwise the page shows a toast and closes now.
                if (NotifyUtils.getInstance().isRunningBackground(getContext())){
                    finish = true;
                }else {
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

    private void getIntentData() {
        groupInfoId = getIntent().getIntExtra("groupInfoId", 0);

        if(showShareInfo) {
            userId = getIntent().getStringExtra("userId");
            nickName = getIntent().getStringExtra("nickName");
            avatar = getIntent().getStringExtra("avatar");

            // The avatar is only loaded for a non-empty URL. The displayed name comes from
            // getRemarkName with the sharer's userId.
            if (!TextUtils.isEmpty(avatar))
                x.image().bind(ivAvatar, avatar, Utils.getXimageOptionFixCenter());
            tvNickName.setText(AiyouUtils.getRemarkName(userId, nickName));
        }

        loadData();
    }

    private void loadData() {
        // This dialog is dismissed only by the request 0 success path or by onFailed.
        showLoadingDialog();
        String chatActivityId = Utils.getChatActivityId(getContext());
        // Request code 0 is the group detail. A missing chat activity id is sent as an empty
        // string.
        ToNetEthnic.getInstance().selectEthnicGroups(getContext(), groupInfoId, TextUtils.isEmpty(chatActivityId) ? "" : chatActivityId, 0, mHttpListener);
        if(showShareInfo) {
            // Request code 1 fetches the sharer's user info and is only sent in share mode.
            ToNetEthnic.getInstance().queryUserInfo(getContext(), userId, 1, mHttpListener);
        }
    }

    /**
     * Requires item to be non-null. Called after each detail response with data and after a Quit
     * event, so every section must be fully reset from item on each call.
     */
    private void bindData() {

        if (item.groupType != null) {
            // Cleared first so that rebinding does not duplicate the chips. Types with an empty
            // name are inflated but never added.
            fl_type.removeAllViews();
            for(int i = 0; i <item.groupType.size(); i++){

                View vType = View.inflate(getContext(), showShareInfo ? R.layout.item_ethnic_type_float
                        : R.layout.item_ethnic_type_float_violet, null);
                TextView tvType = (TextView) vType.findViewById(R.id.tv_type);

                String typeName = item.groupType.get(i).typeName;
                if(!TextUtils.isEmpty(typeName)){
                    tvType.setText(typeName);
                    fl_type.addView(vType);
                }
            }
        }


        if (!TextUtils.isEmpty(item.image)) {
            x.image().bind(iv_pic, item.image, Utils.getXimageOptionFixCenter());
        }


        tv_group_title.setText(item.groupName);

        if (!TextUtils.isEmpty(item.creatorImage)) {
            x.image().bind(iv_avatar_zz, item.creatorImage, Utils.getXimageOptionFixCenter());
        }
        tv_nick_name_zz.setText(AiyouUtils.getRemarkName(item.userId, item.createUserName));
        iv_sex_zz.setImageResource(TextUtils.equals("男", item.creatorSex) ? R.mipmap.icon_sex_male : R.mipmap.icon_sex_female);

        tv_intro.setText(item.discription);

        if (item.groupTag != null) {
            StringBuilder tagBuilder = new StringBuilder();
            for (int i = 0; i < item.groupTag.size(); i++) {
                // Each tag is followed by two spaces, and trim drops the trailing ones: for
                // example, ["a","b"] gives "a  b  " and then "a  b".
                tagBuilder.append(item.groupTag.get(i) + "  ");
            }
            tv_tags.setText(tagBuilder.toString().trim());
        }

        // For example, a userCount of 12 shows "12人参与".
        tv_join_num.setText(item.userCount + "人参与");

        if (item.detail != null) {
            tv_slogan.setText(item.detail.catchword);

            pll_task.setVisibility(TextUtils.isEmpty(item.detail.purpose) ? View.GONE : View.VISIBLE);
            tv_task.setText(item.detail.purpose);


            // The condition block is hidden only when all four values add up to 0; for example,
            // isRealCheck 1 with the rest 0 gives a sum of 1, so the block is shown.
            boolean hideCondition = (item.detail.isManualAudit + item.detail.isRealCheck +
                    item.detail.isZmxyCheck + item.detail.fee) == 0;

            if(hideCondition){
                pll_condition.setVisibility(View.GONE);
            }else {
                pll_condition.setVisibility(View.VISIBLE);

                tv_isManualAudit.setVisibility(item.detail.isManualAudit == 1 ? View.VISIBLE : View.GONE);
                //信誉认证和实名认证
                tv_isCheck.setVisibility(item.detail.isRealCheck + item.detail.isZmxyCheck > 0 ? View.VISIBLE : View.GONE);
                if (item.detail.isRealCheck + item.detail.isZmxyCheck > 0){
                    tv_isCheck.setVisibility(View.VISIBLE);

                    String checkText;
                    // A sum of 2 gives the combined text. Otherwise isRealCheck 1 selects the
                    // real-identity text, and any other positive sum falls to the other text.
                    if(item.detail.isRealCheck + item.detail.isZmxyCheck == 2){
                        checkText = " • 需要完成真实身份认证及信誉认证";
                    }else if(item.detail.isRealCheck == 1){
                        checkText = " • 需要完成真实身份认证";
                    }else {
                        checkText = " • 需要完成信誉认证";
                    }

                    tv_isCheck.setText(checkText);
                }else {
                    tv_isCheck.setVisibility(View.GONE);
                }

                // For example, a fee of 50 shows " • 需要交纳50元会费". Tapping this row opens the fee
                // explanation dialog.
                pll_isFree.setVisibility(item.detail.fee > 0 ? View.VISIBLE : View.GONE);
                tv_isFree.setText(item.detail.fee > 0 ? " • 需要交纳" + item.detail.fee + "元会费" : "");
            }
        }


        // The active button background depends on the mode. Pending or disabled buttons use the
        // gray shape instead.
        int ableBg = showShareInfo ? R.drawable.green_shape_5dp_corners_solid : R.drawable.pink_shape_5dp_corners_solid;

        // There are three button states: a member gets a single enter button; a non-member of a
        // group without visiting gets a single join or pending button; otherwise visit and join
        // are shown side by side.
        if(item.isJoin > 0){
            pll_one_button.setVisibility(View.VISIBLE);
            pll_two_button.setVisibility(View.GONE);

            tv_join_full.setText("进入族群");
            tv_join_full.setBackgroundResource(ableBg);
            tv_join_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A status of either "NORMAL" or "正常" counts as usable, and any other status
                    // opens the security dialog instead. Entering as a member sends race 1, while
                    // visiting sends race 2.
                    if(TextUtils.equals("NORMAL", item.status) || TextUtils.equals("正常", item.status)){
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("receiver", item.groupId);
                        intent.putExtra("name",item.groupName);
                        intent.putExtra("type","活动");
                        intent.putExtra("Creator", false);
                        intent.putExtra("typeEvent",5);
                        intent.putExtra("race",1);
                        startActivity(intent);
                    }else {
                        showDialog();
                    }
                }
            });

        } else {
            if(item.isAllowVisit == 0) {
                pll_one_button.setVisibility(View.VISIBLE);
                pll_two_button.setVisibility(View.GONE);

                // A pending application shows a gray button and has its click listener removed.
                if (item.isApply > 0) {
                    tv_join_full.setText("待审核");
                    tv_join_full.setBackgroundResource(R.drawable.d_gray_shape_5dp_corners_solid);
                    tv_join_full.setOnClickListener(null);
                } else {
                    tv_join_full.setText("我要加入");
                    tv_join_full.setBackgroundResource(ableBg);
                    tv_join_full.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The action only proceeds when isLogin() returns true.
                            if (isLogin()) {

                                if(TextUtils.equals("NORMAL", item.status) || TextUtils.equals("正常", item.status)){
                                    // The flags are checked again at click time, because item can
                                    // change through a Quit event or a reload. rcmMobile may still
                                    // be null if request 1 has not returned or was never sent.
                                    if (item.isJoin == 0 && item.isApply == 0){
                                        EthnicJoinActivity.startActivity(getContext(), item.groupInfoId, nickName, rcmMobile);
                                    }
                                }else {
                                    showDialog();
                                }
                            }
                        }
                    });
                }

            } else {
                pll_one_button.setVisibility(View.GONE);
                pll_two_button.setVisibility(View.VISIBLE);

                tv_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(isLogin()){

                            if(TextUtils.equals("NORMAL", item.status) || TextUtils.equals("正常", item.status)){
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtra("receiver", item.groupId);
                                intent.putExtra("name",item.name);
                                intent.putExtra("type","活动");
                                intent.putExtra("Creator", false);
                                intent.putExtra("typeEvent",5);
                                intent.putExtra("race",2);
                                startActivity(intent);
                            }else {
                                showDialog();
                            }
                        }
                    }
                });


                // A pending application gets the gray pending look, but the listener is still set;
                // the isApply check below then makes the click do nothing.
                tv_join.setText(item.isApply > 0 ? "待审核" : "我要加入");

                tv_join.setBackgroundResource(item.isApply > 0 ? R.drawable.d_gray_shape_5dp_corners_solid : ableBg);
                tv_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isLogin()) {
                            if(TextUtils.equals("NORMAL", item.status) || TextUtils.equals("正常", item.status)){

                                if (item.isJoin == 0 && item.isApply == 0) {
                                    EthnicJoinActivity.startActivity(getContext(), item.groupInfoId, nickName, rcmMobile);
                                }
                            }else {
                                showDialog();
                            }
                        }
                    }
                });
            }
        }
    }

    private void showDialog() {
        if(dialogSecurity == null){
            // The second argument is true outside share mode, which selects the dialog's other
            // style.
            dialogSecurity = new DialogSecurity(getContext(), !showShareInfo);
        }
        dialogSecurity.show();
    }

    /**
     * Both requests use this one listener, and the what code tells them apart: 0 for detail, 1 for
     * user info.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("请求结果:", response.get());

            try {
                if (what == 0) {

                    dismissLoadingDialog();

                    EthnicDetailItem detailItem = GsonUtils.fromJson(response.get(), EthnicDetailItem.class);
                    // item is replaced only when data is present, so a failed reload keeps the
                    // previous content.
                    if (detailItem != null && detailItem.data != null) {

                        item = detailItem.data;
                        bindData();
                    } else {
                        // The fallback message "数据异常" is replaced by retmsg when the server sends
                        // a non-empty one.
                        String msg = "数据异常";
                        int retCode = 0;

                        if (detailItem != null) {
                            msg = TextUtils.isEmpty(detailItem.retmsg) ? msg : detailItem.retmsg;
                            retCode = detailItem.retcode;
                        }

                        // Retcode 403 shows the empty view instead of an error message.
                        if (retCode == 403) {
                            vNoList.setVisibility(View.VISIBLE);
                        } else {
                            onError(false, msg);
                        }

                    }
                }else if(1 == what){
                    //查推荐人手机号
                    JSONObject jo = new JSONObject(response.get());
                    // Reads data.userInfo as a JSON string and parses it. A missing key throws a
                    // JSONException, which is handled by the catch below.
                    String userInfo = jo.getJSONObject("data").getJSONObject("userInfo").toString();
                    UserInfoReflect userInfoReflect = GsonUtils.fromJson(userInfo, UserInfoReflect.class);
                    if (userInfoReflect!= null) {
                        rcmMobile = userInfoReflect.getMobile();
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or from bindData ends in the generic error handling.
                LogUtils.d("testlog", e.getMessage());
                onError(false);
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A failure of either request dismisses the loading dialog and reports a generic
            // error.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(false);
        }
    };

    /**
     * The fee row opens the fee explanation only after the detail has loaded. The back button
     * closes the page.
     */
    @OnClick({R.id.pll_isFree, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pll_isFree:
                if (item != null && item.detail != null) {
                    DialogFeeExplain dialogFeeExplain = new DialogFeeExplain(getContext(), item.detail.feeExplain);
                    dialogFeeExplain.show();
                }
                break;

            case R.id.ib_back:
                finish();
                break;
        }
    }
}
