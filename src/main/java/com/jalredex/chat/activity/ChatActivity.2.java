package com.jalredex.chat.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshMessage;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.RaceGiftInfo;
import com.jalredex.chat.emjoy.EmjoyBtnClick;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.listener.EditListener;
import com.jalredex.chat.listener.LayoutListener;
import com.jalredex.chat.listener.RaceOnClick;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChatMsgItem;
import com.jalredex.chat.widget.VirtualViewPager;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions //动态添加权限的类
public class ChatActivity extends Activity implements View.OnClickListener,VirtualViewPager.OnPageChangeListener {
    /**
     * These fields are static, so every instance shares them, and they hold whatever the most
     * recently set-up chat stored.
     */
    public static String mChatType; //聊天类型
    public static String userId = "";//用ID
    public static String receiverId = "";//对界id
    public static String receiverName = "";
    public static String receiverIco = "";

    public ListView mListView;
    public EditText mEdit;
    private ImageView mEditDelOne;
    private ImageView mEmjoyImage,mSwitchSpeak;
    public ImageView mMediaAddBtn;
    private ImageView mGroupInfoBtn;
    private ImageView mShowDetail;
    public ChatListAdapter mAdapter;
    private LinearLayout mMediaBtn24;
    private View pll211;
    private LinearLayout mIntroduction,mSendLayout,mSendLayoutAll;
    private LinearLayout mOutlay;
    private LinearLayout mGiveEgg;
    private LinearLayout mIntroduceGroup;
    private View mMediaLayout;

    private ViewPager mViewPager;
    private LinearLayout mPointLayout;

    private RelativeLayout mEmjoyLayout;
    private TextView mName, mEventNotify;//群名称,事件通知
    private TextView mPressText;
    private TextView mSendText1;
    private EmjoyPagerAdapter mEmjoyPagerAdapter;
    private ImageView mBack;
    private View mHintHuzhu;
    private EditListener mEditListener;
    public LoadingDialogRios mLoading;

    public int mRaceType;
    public int mTypeEvent;
    public String mGroupId;

    private ArrayList<MessageInfo> mMessageInfos;//所有聊天对象信息
    private boolean mConversaUpdateTime;

    private View vRaceShadow;
    private RelativeLayout vRaceLayout0;
    private LinearLayout vRaceLayout;
    private View vTodown;
    private View vRaceUpdate;
    private View vRaceNotifyDot;
    private View vStarListShadow;
    private View mRaceStarList;
    private TextView vWeekendBtnNotice;
    private TextView vWeekendBtnApply;

    private View vRemindLayout;
    private View vRemindNewLayout;
    private TextView tvRemindNewMsg;

    private PercentRelativeLayout prlMenu1;
    private PercentRelativeLayout prlMenu2;
    private View llIndicator;
    private View vIndicator1;
    private View vIndicator2;
    private VirtualViewPager vvpMenu;

    public int mRaceGroupInfoId;

    /**
     * Writes the conversation row for the current receiver with its unread count reset to 0 and
     * then tells listeners to reload. "单聊" is stored as PRIVATE, and "群聊" and "活动" are both stored
     * as GROUP. mChatType must not be null, since equals is called on it directly.
     */
    private void initMessageListForMain() {
        if (mChatType.equals("单聊")) {
            Conversa conversa = new Conversa();
            conversa.setUserId(userId);
            conversa.setNoRead(0);
            conversa.setReceiver_id(receiverId);
            conversa.setReceiver_name(receiverName);
            conversa.setIco_path(receiverIco);
            // The last time is the current time only when mConversaUpdateTime is set; otherwise it
            // is stored as 0. Only the private branch stores an icon path.
            conversa.setLast_time(mConversaUpdateTime ? System.currentTimeMillis() : 0);
            conversa.setConversation_type(Conversation.ConversationType.PRIVATE.getValue());
            DbMessage.getInstance(this).upDateConversationNoSave(conversa);
        } else if (mChatType.equals("群聊")) {
            Conversa conversa = new Conversa();
            conversa.setUserId(userId);
            conversa.setNoRead(0);
            conversa.setReceiver_id(receiverId);
            conversa.setReceiver_name(receiverName);
            conversa.setLast_time(System.currentTimeMillis());
            conversa.setLast_time(mConversaUpdateTime ? System.currentTimeMillis() : 0);
            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
            DbMessage.getInstance(this).upDateConversationNoSave(conversa);
        } else if (mChatType.equals("活动")) {
            Conversa conversa = new Conversa();
            conversa.setUserId(userId);
            conversa.setNoRead(0);
            conversa.setReceiver_id(receiverId);
            conversa.setReceiver_name(receiverName);
            conversa.setLast_time(System.currentTimeMillis());
            conversa.setLast_time(mConversaUpdateTime ? System.currentTimeMillis() : 0);
            conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
            DbMessage.getInstance(this).upDateConversationNoSave(conversa);
        }
        // This event is posted on every call, including when mChatType matches none of the three
        // branches and nothing is written.
        EventBus.getDefault().post(new EventBusRefreshMessage());
    }

    private void initView() {
        vRaceLayout0 = (RelativeLayout) findViewById(R.id.chat_message_race_btn0);
        vRaceLayout = (LinearLayout) findViewById(R.id.chat_message_race_btn);
        vRaceShadow = findViewById(R.id.chat_message_race_btn_shadow);
        vRaceLayout0.setVisibility(View.GONE);
        vRaceShadow.setVisibility(View.GONE);
        vRaceUpdate = findViewById(R.id.chat_message_race_update);
        vRaceNotifyDot = findViewById(R.id.chat_message_race_dot);
        vRaceNotifyDot.setVisibility(View.GONE);
        vTodown = findViewById(R.id.chat_message_todown);
        vStarListShadow = findViewById(R.id.chat_letter_bar_fit_shadow);
        mRaceStarList = findViewById(R.id.activity_chat_pager_starlist);
        vTodown.setVisibility(View.GONE);
        vRaceUpdate.setVisibility(View.GONE);
        vWeekendBtnNotice = (TextView) findViewById(R.id.chat_weekend_btn_notice);
        vWeekendBtnApply = (TextView) findViewById(R.id.chat_weekend_btn_apply);

        vRemindLayout = findViewById(R.id.chat_message_remind);
        vRemindLayout.setOnClickListener(this);
        mEdit = (EditText) findViewById(R.id.chat_edittext);
        mEdit.requestFocus();

        mListView = (ListView) findViewById(R.id.chat_message_list);//内容
        mSwitchSpeak = (ImageView) findViewById(R.id.chat_switch_speak);//语音
        mPressText = (TextView) findViewById(R.id.chat_press_speak);//文本
        mSendText1 = (TextView) findViewById(R.id.chat_send_text_1);
        mEmjoyImage = (ImageView) findViewById(R.id.chat_message_emjoy);
        mEditDelOne = (ImageView) findViewById(R.id.chat_send_text_viewpager_del);
        mShowDetail = (ImageView) findViewById(R.id.chat_message_huzhu_info);
        mShowDetail.setVisibility(View.GONE);
        mViewPager = (ViewPager) findViewById(R.id.chat_emjoy_viewpager);
        mPointLayout = (LinearLayout) findViewById(R.id.linearlayout_viewpager_point);
        mSendLayout = (LinearLayout) findViewById(R.id.chat_send_layout);
        mSendLayoutAll = (LinearLayout) findViewById(R.id.chat_send_layout_all);
        mMediaLayout = findViewById(R.id.chat_message_media_show);
        mMediaLayout.setVisibility(View.GONE);
        prlMenu1 = (PercentRelativeLayout) findViewById(R.id.prl_menu_1);
        prlMenu2 = (PercentRelativeLayout) findViewById(R.id.prl_menu_2);
        vvpMenu = (VirtualViewPager) findViewById(R.id.vvp_menu);
        llIndicator = findViewById(R.id.ll_indicator);
        vvpMenu.setOnPageChangeListener(this);
        vIndicator1 = findViewById(R.id.v_indicator1);
        vIndicator2 = findViewById(R.id.v_indicator2);
        // 两页菜单各占满屏宽，布局完成后再设置
        prlMenu1.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) prlMenu1.getLayoutParams();
                p.width = Utils.getScreenWidth(ChatActivity.this);
                prlMenu1.requestLayout();
                p = (LinearLayout.LayoutParams) prlMenu2.getLayoutParams();
                p.width = Utils.getScreenWidth(ChatActivity.this);
                prlMenu2.requestLayout();
                // The page count 2 matches prlMenu1 and prlMenu2, and the page width passed here
                // has to equal the width just given to each menu.
                vvpMenu.initViewPager(2,Utils.getScreenWidth(ChatActivity.this));
            }
        });
        // The second menu page and its indicator start hidden, so only the first page shows until
        // something makes them visible.
        prlMenu2.setVisibility(View.GONE);
        llIndicator.setVisibility(View.GONE);


        mEmjoyLayout = (RelativeLayout) findViewById(R.id.chat_message_emjoy_show);
        mMediaAddBtn = (ImageView) findViewById(R.id.chat_message_add);

        mGroupInfoBtn = (ImageView) findViewById(R.id.chat_message_group_info);

        LinearLayout mImageChoose = (LinearLayout) findViewById(R.id.media_image);
        LinearLayout mCamera = (LinearLayout) findViewById(R.id.media_camera);
        LinearLayout mAddress = (LinearLayout) findViewById(R.id.media_address);
        mIntroduceGroup = (LinearLayout) findViewById(R.id.media_group);
        mIntroduction = (LinearLayout) findViewById(R.id.media_introduction);
        mOutlay = (LinearLayout) findViewById(R.id.media_outlay);
        mGiveEgg = (LinearLayout) findViewById(R.id.media_goldEgg);
        mMediaBtn24 = (LinearLayout) findViewById(R.id.media_btn_2row_4_layout);

        mHintHuzhu = findViewById(R.id.chat_message_huzhu_hint);

        LayoutListener mLayoutListener = new LayoutListener(this);
        mImageChoose.setOnClickListener(mLayoutListener);
        mCamera.setOnClickListener(mLayoutListener);
        mAddress.setOnClickListener(mLayoutListener);
        mGiveEgg.setOnClickListener(mLayoutListener);
        mOutlay.setOnClickListener(mLayoutListener);
        mIntroduction.setOnClickListener(mLayoutListener);
        mIntroduceGroup.setOnClickListener(mLayoutListener);
        mMediaBtn24.setOnClickListener(mLayoutListener);

        pll211 = findViewById(R.id.pll_2_1_1);
        pll211.setOnClickListener(mLayoutListener);

        mName = (TextView) findViewById(R.id.chat_message_name);
        mEventNotify = (TextView) findViewById(R.id.chat_message_group_notify);
        mEventNotify.setVisibility(View.GONE);

        mBack = (ImageView) findViewById(R.id.chat_message_back);
        View btn1 = findViewById(R.id.chat_send_text_viewpager_btn_1);
        View btn2 = findViewById(R.id.chat_send_text_viewpager_btn_2);
        View btn3 = findViewById(R.id.chat_send_text_viewpager_btn_3);
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(btn1);
        viewList.add(btn2);
        viewList.add(btn3);
        EmjoyBtnClick emjoyBtnClick = new EmjoyBtnClick(this, mViewPager, mEmjoyPagerAdapter, mPointLayout, viewList, mEdit);
        btn1.setOnClickListener(emjoyBtnClick);
        btn2.setOnClickListener(emjoyBtnClick);
        btn3.setOnClickListener(emjoyBtnClick);
        mEmjoyPagerAdapter = new EmjoyPagerAdapter(this, mViewPager, mPointLayout);
        mViewPager.setAdapter(mEmjoyPagerAdapter);

        mSwitchSpeak.setOnClickListener(this);
        mEmjoyImage.setOnClickListener(this);
        mMediaAddBtn.setOnClickListener(this);
        mGroupInfoBtn.setOnClickListener(this);
        mEditDelOne.setOnClickListener(this);
        mShowDetail.setOnClickListener(this);

        // Focus requested earlier is dropped here, so the field does not start out focused once
        // setup ends.
        mEdit.clearFocus();
        mEditListener = new EditListener(this, mMediaAddBtn, mEmjoyLayout, mSendText1, mEdit);
        mEdit.addTextChangedListener(mEditListener);
        mEdit.setOnClickListener(this);

        mMessageInfos = new ArrayList<>();
        mAdapter = new ChatListAdapter(this, mMessageInfos);
        mListView.setAdapter(mAdapter);

        mLoading = new LoadingDialogRios(this);

        vRemindNewLayout = findViewById(R.id.chat_message_remind_new);
        vRemindNewLayout.setOnClickListener(this);
        tvRemindNewMsg = (TextView) findViewById(R.id.tv_remind_new_msg);

    }

    /**
     * Derives mRaceType and sets up the race bar. When mRaceType is still 0 and mTypeEvent is 5,
     * the receiverId prefix chooses it: "helpTribe" gives 3 and "ethnic" gives 1. Any other
     * receiver with type 0 keeps the race views hidden.
     */
    private void initRace() {
        if (mRaceType == 0 && mTypeEvent == 5 && receiverId != null && receiverId.startsWith("helpTribe")) {
            mRaceType = 3;
        } else if (mRaceType == 0 && mTypeEvent == 5 && receiverId != null && receiverId.startsWith("ethnic")) {
            mRaceType = 1;
        }
        if (mRaceType > 0) {
            vRaceShadow.setVisibility(View.VISIBLE);
            vRaceLayout.setVisibility(View.VISIBLE);
            vRaceLayout0.setVisibility(View.VISIBLE);
            if (mListView != null && mMessageInfos != null) {
                // Jumps to the last row after 300 ms, reading the adapter count at the moment the
                // runnable runs rather than now.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(mAdapter.getCount() - 1);
                    }
                }, 300);

            }
            // vRaceLayout needs at least four children, because getChildAt returns null past the
            // last child and the listener call would then throw.
            for (int i = 0; i < 4; i++) {
                View item = vRaceLayout.getChildAt(i);
                item.setOnClickListener(new RaceOnClick(this));
            }
            // This also overrides a type passed in from outside. For example, mRaceType 1 with
            // receiverId "helpTribe…" and mTypeEvent 5 becomes 3. Only type 2 is kept as it is.
            if (mRaceType != 2 && mTypeEvent == 5 && receiverId != null && receiverId.startsWith(
                    "helpTribe")) {
                mRaceType = 3;
            }
        } else {
            vRaceShadow.setVisibility(View.GONE);
            vRaceLayout0.setVisibility(View.GONE);
        }
        // Type 1 needs no extra setup, type 2 loads history, and type 3 builds the star list panel
        // with its toggles.
        if (mRaceType == 1) {
        } else if (mRaceType == 2) {
            initHistoryMessage();
        } else if (mRaceType == 3) {

            vTodown.setVisibility(View.VISIBLE);
            LogUtils.d("ContentUrl.userAllInfo:", ContentUrl.userAllInfo);
            // The upgrade entry appears only for a "COMMON" freedom level. TextUtils.equals also
            // copes with a null freedom, which then counts as not matching.
            if (ContentUrl.userAllInfo != null && TextUtils.equals(ContentUrl.userAllInfo.freedom, "COMMON")) {
                vRaceUpdate.setVisibility(View.VISIBLE);
                vRaceUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AiyouUtils.openStarMedalMe(ChatActivity.this,userId);
                    }
                });
            }

            vStarListShadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRaceStarList.setVisibility(View.GONE);
                }
            });

            vTodown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow and the title both toggle the star list, while the shadow behind
                    // it can only hide it.
                    mRaceStarList.setVisibility(mRaceStarList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            initStarGroupList();
            initStarListData();
            // The title acts as a toggle only in type 3. Other types leave mName without a click
            // listener.
            mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRaceStarList.setVisibility(mRaceStarList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only runs for a helpTribe receiver with mTypeEvent 5. The flag is read by class name through
     * Utils.getStaticProperty, so a null result skips everything and no message is added.
     */
    private void addFeedomOrGiftMessage() {
        if (mTypeEvent == 5 && receiverId != null && receiverId.startsWith("helpTribe")) {
            Integer isPacketMessage = (Integer) Utils.getStaticProperty("com.pelvobex.aiyou.fragment.AiYouFragment", "isPacketMessage");
            LogUtils.d("addFeedomOrGiftMessage:isPacketMessage:" + isPacketMessage);
            // 礼包消息尚未发过时，本地插入礼包和特权两条消息，并通知服务端已发
            if (isPacketMessage != null && isPacketMessage == 0) {
                String uuid = "";
                // Each gift gets its own id from Utils.getUUID(), while the message uuid passed
                // next stays an empty string for both messages.
                RaceGiftInfo raceGiftInfo = new RaceGiftInfo().build("" + mRaceGroupInfoId, "Gift", "IO游友星球成员优惠大礼包送到!赶快打开看看!", "https://app.example:18811/web_app/webApp/view/assets/appImg/freedom.jpg", Utils.getUUID());
                MessageInfo msgGift = ChatMsgItem.addRaceGift(Utils.getChatActivityId(this), uuid, mGroupId, null, null, 21, 3, 0, System.currentTimeMillis(), 1, raceGiftInfo.uuid, raceGiftInfo.content, raceGiftInfo.type, raceGiftInfo.recId, raceGiftInfo.image);
                // Each message is stored first and then recorded as the conversation's latest
                // entry, so after both saves the conversation shows the second message.
                DbMessage.getInstance(this).save(msgGift);
                ChatMsgItem.saveConversa(this, 1, msgGift, uuid, "星球礼包");

                raceGiftInfo = new RaceGiftInfo().build("" + mRaceGroupInfoId, "Freedom", "欢迎加入IO游友星球！你有一个特权礼包待领取！", "https://app.example:18811/web_app/webApp/view/assets/appImg/freedom.jpg", Utils.getUUID());
                MessageInfo msgGift2 = ChatMsgItem.addRaceGift(Utils.getChatActivityId(this), uuid, mGroupId, null, null, 21, 3, 0, System.currentTimeMillis(), 1, raceGiftInfo.uuid, raceGiftInfo.content, raceGiftInfo.type, raceGiftInfo.recId, raceGiftInfo.image);
                DbMessage.getInstance(this).save(msgGift2);
                ChatMsgItem.saveConversa(this, 1, msgGift2, uuid, "星球礼包");
                // Both messages go into the in-memory list before a single notify, so the adapter
                // redraws once. If the list is null, they exist only in the database.
                if (mMessageInfos != null) {
                    mMessageInfos.add(msgGift);
                    mMessageInfos.add(msgGift2);
                    mAdapter.notifyDataSetChanged();
                }

                // The server is told the gift was sent after the local inserts. Its reply is only
                // logged and a failure does nothing, so the local messages stay whatever the
                // outcome.
                ToNetRace.getInstance().updateIsPacketMessage(this, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String requestStr = response.get();
                        LogUtils.d("updateIsPacketMessage:" + requestStr);
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int
                            responseCode, long networkMillis) {

                    }
                });
            }
        }
    }


}
