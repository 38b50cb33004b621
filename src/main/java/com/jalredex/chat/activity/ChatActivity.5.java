package com.jalredex.chat.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.EventBusRefreshGroup;
import com.jalredex.chat.bean.EventNotifyDot;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.WeekendDetailInfo;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLinearLayout;
import com.jalredex.chat.widget.VirtualViewPager;
import com.jalredex.race.bean.RaceAlertInfo;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.util.RaceBusinessUtil;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.x;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChatActivity extends Activity implements View.OnClickListener,VirtualViewPager.OnPageChangeListener {
    public static String userId = "";
    public static String userIco = "";
    public static String mChatType;

    public ChatListAdapter mAdapter;

    public LoadingDialogRios mLoading;
    public int mRaceType;

    public int mRaceGroupInfoId;
    public String mGroupId;
    public ImageView mMediaAddBtn;
    public int mTypeEvent;
    public int mUserCount;
    private List<MessageInfo> mSingleMessageList;

    private View vWeekendLayout;
    private int mWeekendId;
    private AutoLinearLayout vWeekendProductLayout;
    private TextView vWeekendBtnApply;
    private TextView vWeekendBtnNotice;
    private View vWeekenTile;

    /**
     * The nickname is stored under the current chat activity id together with the group id, so
     * each group keeps its own name for this user.
     */
    public static void setMyGroupNickName(Context context, String groupId, String groupNickname) {
        IcoPathInfo infoGroupName = new IcoPathInfo();
        infoGroupName.setReceiverId(Utils.getChatActivityId(context), groupId);
        infoGroupName.setName(groupNickname);
        DbMessage.getInstance(context).updateOrSaveName(infoGroupName);
    }

    private View vRaceNotifyDot;
    private ImageView mGroupInfoBtn;

    private void initRaceGroupMember(final boolean isShowLoading) {
        // Without a group id nothing is requested and the loading dialog is never shown.
        if (TextUtils.isEmpty(mGroupId)) {
            Utils.toast(ChatActivity.this, "不能获取组ID");
            return;
        }
        if (isShowLoading)
            mLoading.show();

        new GetGroupMemberBinlog().getMemberAll(ChatActivity.this, mGroupId, 0, new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(final RaceMemberInfo info) {
                // Dismissed on every outcome, including calls made with isShowLoading false.
                mLoading.dismiss();
                LogUtils.d("RaceMemberInfo:", info);
                // retcode "0" with a member list is success; "403" means the group was dissolved,
                // so other screens are told to drop this id before closing. Any other reply,
                // including null, also closes the chat.
                if (info != null && TextUtils.equals(info.retcode, "0") && info.data != null && info.data.list != null) {
                    mUserCount = info.data.list.size();
                    if (info.data.list != null) {
                        // Cache member icons and names off the main thread, then refresh the list
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                final ArrayList<RaceMemberInfo.GroupMembers> mGroupMembers = info.data.list;
                                for (int i = 0; i < mGroupMembers.size(); i++) {
                                    RaceMemberInfo.GroupMembers members = mGroupMembers.get(i);

                                    IcoPathInfo infoGroupName = new IcoPathInfo();
                                    infoGroupName.setIcoPath(members.portraitUri);
                                    infoGroupName.setReceiverId(members.userId, members.groupId);
                                    infoGroupName.setName(AiyouUtils.setName(members.groupNickName, members.tag));
                                    DbMessage.getInstance(ChatActivity.this).updateOrSaveIco(infoGroupName);

                                    // The current user's own entry also updates the static userIco
                                    // and the locally stored group nickname.
                                    if (TextUtils.equals(userId, members.userId)) {
                                        userIco = members.portraitUri;
                                        setMyGroupNickName(ChatActivity.this, members.groupId, members.groupNickName);
                                    }
                                }

                                // Database writes stay on the worker thread, but adapter changes
                                // must run on the main thread, so they are posted back here.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Group level badges are applied only when mTypeEvent is
                                        // 5; the list is refreshed in every case.
                                        if (mTypeEvent == 5) {
                                            mAdapter.showGroupLevel(mGroupMembers);
                                            mAdapter.setShowGroupLevel(RaceBusinessUtil.getGroupIsMemberGradeOpen(ChatActivity.this,mRaceGroupInfoId));
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                    }
                } else if (info != null && TextUtils.equals(info.retcode, "403")) {
                    Utils.toast(ChatActivity.this, "群已经解散");
                    EventBus.getDefault().post(new EventBusRefreshGroup().setRemoveId(mGroupId));
                    finish();
                } else {
                    Utils.toast(ChatActivity.this, "群成员不能获取");
                    finish();
                }
            }
        });
    }


    private void initWeekend() {

        View view1 = findViewById(R.id.chat_message_huzhu_info_layout);
        View weekenLayout = findViewById(R.id.activity_chat_pager_weekend);
        vWeekenTile = findViewById(R.id.chat_message_weeken_title);
        // Groups whose id starts with "zmq_a" show the weekend panel in place of the huzhu info
        // layout; the weekend title stays hidden until setWeekendData fills the panel.
        if (mGroupId != null && mGroupId.startsWith("zmq_a")) {
            view1.setVisibility(View.GONE);
            weekenLayout.setVisibility(View.VISIBLE);
            vWeekenTile.setVisibility(View.GONE);

            // The weekend id is whatever follows the "zmq_a" prefix in the group id, so "zmq_a123"
            // gives 123; only a positive id triggers the detail request.
            mWeekendId = Utils.parseInt(mGroupId.replace("zmq_a", ""));
            if (mWeekendId > 0) {
                ToNetRace.getInstance().getWeekendDetail(this, mWeekendId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {

                        String json = response.get();
                        LogUtils.d("getWeekendDetail:" + json);

                        WeekendDetailInfo info = GsonUtils.fromJson(json, WeekendDetailInfo.class);
                        if (info != null && TextUtils.equals(info.retcode, "0") && info.data != null && info.data.activityVo != null) {
                            setWeekendData(info.data.activityVo);
                        } else if (info != null && info.retmsg != null) {
                            Utils.toast(ChatActivity.this, info.retmsg);
                        } else {
                            Utils.toast(ChatActivity.this, "格调周末信息获取失败,请稍后在试！");
                        }

                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
            }
        } else {
            view1.setVisibility(View.VISIBLE);
            weekenLayout.setVisibility(View.GONE);
            vWeekenTile.setVisibility(View.GONE);
        }
    }

    private void setWeekendData(final WeekendDetailInfo.ActivityVo data) {

        ImageView vWeekendImage = (ImageView) findViewById(R.id.chat_weekend_image);
        TextView vWeekendPrice = (TextView) findViewById(R.id.chat_weekend_price);

        vWeekendLayout = findViewById(R.id.chat_weekend_layout);
        View vWeekendLabel1 = findViewById(R.id.chat_weekend_price_label);
        View vWeekendShadow = findViewById(R.id.chat_letter_bar_fit_shadow);
        View vWeekendLabel2 = findViewById(R.id.chat_weekend_price_label2);
        View vWeekendTitle = findViewById(R.id.chat_weekend_title_layout);

        vWeekendProductLayout = (AutoLinearLayout) findViewById(R.id.chat_weekend_layout_product);

        x.image().bind(vWeekendImage, data.thumb, Utils.getXimageOption_80());

        // A free activity hides both price labels and shows "免费" instead of the formatted minimum
        // price.
        if (data.isFree == 1) {
            vWeekendLabel1.setVisibility(View.INVISIBLE);
            vWeekendLabel2.setVisibility(View.INVISIBLE);
        }
        vWeekendPrice.setText(data.isFree == 1 ? "免费" : "" + Utils.doubleFormat(data.minPrice));

        // actimeType 2 books through the calendar screen, so no package rows are listed for it.
        if (data.actimeType != 2) {
            addWeekendItem(data);
        }
        vWeekendBtnApply.setClickable(true);

        // Order matters: expired wins over off-shelf (status other than 1), which wins over stock
        // checks. These grey states attach no click listener.
        if (data.isExpire == 1) {
            vWeekendBtnApply.setText("不可购买");
            vWeekendBtnApply.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        } else if (data.status != 1) {
            vWeekendBtnApply.setText("已下架");
            vWeekendBtnApply.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        } else if (data.actimeType == 2) {
            // Only a count of exactly 0 is treated as sold out; any other value opens the
            // calendar.
            if (data.cycLeftStocks == 0) {
                vWeekendBtnApply.setText("已售馨");
                vWeekendBtnApply.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
            } else {
                vWeekendBtnApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        gotoWeekendCalendar();
                    }
                });
            }
        } else {
            // The button is enabled if at least one package has leftStocks above 0; a null or
            // empty package list counts as sold out.
            boolean isHas = false;
            if (data.actimeType != 2) {
                if (data.packPrice != null) {

                    for (int i = 0; i < data.packPrice.size(); i++) {
                        if (data.packPrice.get(i).leftStocks > 0) {
                            isHas = true;
                            break;
                        }
                    }
                }
                if (!isHas) {
                    vWeekendBtnApply.setText("已售馨");
                    vWeekendBtnApply.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
                } else {
                    vWeekendBtnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With exactly one package the order opens directly; otherwise the
                            // package panel is toggled so the user picks one.
                            if (data.packPrice != null && data.packPrice.size() == 1) {
                                gotoWeekendOrder(data.packPrice.get(0));
                            } else {
                                vWeekendLayout.setVisibility(vWeekendLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
        vWeekendBtnNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNotice();
            }
        });
        vWeekendTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail page opens only while the activity is on shelf (status 1).
                if (data.status == 1) {
                    AiyouUtils.openWeekendDetail(ChatActivity.this, mWeekendId);
                }
            }
        });
        vWeekendShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vWeekendLayout.setVisibility(vWeekendLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        vWeekendTitle.setVisibility(View.VISIBLE);
        vWeekenTile.setVisibility(View.VISIBLE);
    }

    private void gotoWeekendCalendar() {

        // An id of 0 means no weekend id was parsed from the group id, so nothing is opened.
        if (mWeekendId != 0) {
            try {
                // The target screen is resolved by class name at runtime; if the class is absent,
                // the exception is caught and nothing opens.
                String clzssName = "com.pelvobex.tribe.weekend.ui.activity.WeekendCalendarActivity";
                Class aClass = Class.forName(clzssName);

                Intent intent = new Intent(this, aClass);
                intent.putExtra("activityId", mWeekendId);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void addWeekendItem(final WeekendDetailInfo.ActivityVo data) {
        if (data != null && data.packPrice != null) {
            final ArrayList<WeekendDetailInfo.StockPriceVo> packPrice = data.packPrice;
            for (int i = 0; i < packPrice.size(); i++) {
                WeekendDetailInfo.StockPriceVo vo = packPrice.get(i);
                View weekendItem = getWeekendItem(vo);
                vWeekendProductLayout.addView(weekendItem);
            }
            // The click position indexes packPrice, which matches the order in which the rows were
            // added above; packages with no stock left ignore the click.
            vWeekendProductLayout.setOnItemClickListener(new AutoLinearLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LogUtils.d("WeekendOrderActivity:" + mWeekendId);
                    WeekendDetailInfo.StockPriceVo vo = packPrice.get(position);
                    if (vo.leftStocks != 0) {
                        gotoWeekendOrder(vo);
                    }
                }
            });
        }
    }

    private void gotoWeekendOrder(WeekendDetailInfo.StockPriceVo vo) {
        if (mWeekendId != 0) {
            try {
                // Resolved by name like the calendar screen; a missing class leaves the user on
                // the chat.
                String clzssName = "com.pelvobex.tribe.weekend.ui.activity.WeekendOrderActivity";
                Class aClass = Class.forName(clzssName);

                Intent intent = new Intent(this, aClass);
                intent.putExtra("activityId", mWeekendId);
                // The chosen package is passed as a JSON string under "priceVo", next to the
                // activity id.
                intent.putExtra("priceVo", GsonUtils.toJson(vo));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private View getWeekendItem(WeekendDetailInfo.StockPriceVo vo) {
        View inflate = View.inflate(this, R.layout.activity_chat_pager_weekend_item, null);

        TextView vName = (TextView) inflate.findViewById(R.id.chat_weekend_item_name);
        TextView vPrice = (TextView) inflate.findViewById(R.id.chat_weekend_item_price);
        TextView vCount = (TextView) inflate.findViewById(R.id.chat_weekend_item_count);
        vName.setText(Utils.setText(vo.priceName) + " : ");
        vPrice.setText("¥ " + Utils.doubleFormat(vo.price));
        vCount.setText("余" + vo.leftStocks + "份");
        // A sold-out package keeps its row but the count is greyed.
        if (vo.leftStocks == 0) {
            vCount.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
        }
        return inflate;
    }

    private void initRaceAlert(int mRaceGroupInfoId) {
        // Alerts are fetched only when mRaceType is neither 0 nor 2.
        if (mRaceType != 0 && mRaceType != 2) {
            ToNetRace.getInstance().getAlert(this, mRaceGroupInfoId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {

                    String json = response.get();
                    LogUtils.d("initRaceAlert:" + json);

                    RaceAlertInfo info = GsonUtils.fromJson(json, RaceAlertInfo.class);
                    if (info != null && info.data != null) {
                        View d1 = findViewById(R.id.chat_message_race_dot_1);
                        View d2 = findViewById(R.id.chat_message_race_dot_2);
                        View d3 = findViewById(R.id.chat_message_race_dot_3);
                        View d4 = findViewById(R.id.chat_message_race_dot_4);

                        // A flag equal to 1 shows its dot; any other value uses INVISIBLE, which
                        // keeps the layout space so neighbouring items do not shift.
                        d1.setVisibility(info.data.isNewMemberAlert == 1 ? View.VISIBLE : View.INVISIBLE);
                        d2.setVisibility(info.data.isNewCollectAlert == 1 ? View.VISIBLE : View.INVISIBLE);
                        d3.setVisibility(info.data.isNewActivityAlert == 1 ? View.VISIBLE : View.INVISIBLE);
                        d4.setVisibility(info.data.isNewAgreeAlert == 1 ? View.VISIBLE : View.INVISIBLE);

                        vRaceNotifyDot.setVisibility(info.data.isNewNoticeAlert == 1 ? View.VISIBLE : View.INVISIBLE);

                        // The fee alert switches both icons to their red-dot versions; nothing
                        // here switches them back.
                        if (info.data.isNewFeeAlert == 1) {
                            ImageView image23 = (ImageView) findViewById(R.id.media_btn_2row_3_image);
                            image23.setImageResource(R.mipmap.race_chat_btn_qmoney_red);
                            mMediaAddBtn.setImageResource(R.mipmap.chat_add_red_dot);
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }

    }

    /**
     * Stops at the first member whose id equals userId and reveals the group info button; if none
     * match, the button is left as it was.
     */
    private boolean checkInGroup(ArrayList<RaceMemberInfo.GroupMembers> allMember) {
        for (int i = 0; i < allMember.size(); i++) {
            RaceMemberInfo.GroupMembers members = allMember.get(i);
            if (userId.equals(members.userId)) {
                mGroupInfoBtn.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.d("onPause");

        // Voice playback is stopped whenever the chat leaves the foreground.
        RecordUtils.getInstance(ChatActivity.this).stopPaly();

        hideDot();
    }

    private void hideDot() {
        // With no messages, no dot event is sent.
        if (mSingleMessageList.size() > 0) {
            EventNotifyDot eventNotifyDot = new EventNotifyDot();
            MessageInfo messageInfo = mSingleMessageList.get(mSingleMessageList.size() - 1);
            messageInfo.getNo_read();

            // "活动" clears dot type 0, while single and group chats both clear type 1; any other
            // chat type sends the event with default field values.
            if (mChatType.equals("活动")) {
                eventNotifyDot.type = 0;
                eventNotifyDot.visible = View.GONE;
            } else if (mChatType.equals("单聊")) {
                eventNotifyDot.type = 1;
                eventNotifyDot.visible = View.GONE;
            } else if (mChatType.equals("群聊")) {
                eventNotifyDot.type = 1;
                eventNotifyDot.visible = View.GONE;
            }
            RongMessageReceiveListener.OnReceiveShowDot onReceiveShowDot = RongMessageReceiveListener.getInstance(getApplication()).onReceiveShowDot;
            if (onReceiveShowDot != null) {
                onReceiveShowDot.onShowDot(eventNotifyDot);
            }
        }
    }
}
