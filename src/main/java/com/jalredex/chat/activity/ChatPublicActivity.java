/*
 * Runs one chat screen for a public-service conversation: it loads stored messages for the peer
 * from DbMessage, shows them through ChatListPublicAdapter, and lets the user send text, emoji,
 * voice, images, location, egg and introduction messages. Each addXxxMessage method appends a
 * pending MessageInfo to the list shared with the adapter and rewrites the conversation row; a
 * matching send method then delivers it, either through RongIMClient (text) or RongSendMessage and
 * NoHttp uploads. Send callbacks set send_state to 1 or 2 and insert or update the DB row found by
 * send_time and message_type. The user and peer live in static fields shared by every instance,
 * and a handler polls the IM connection until it can search for and subscribe to the "iotour"
 * public service. onDestroy detaches the receive listener, stops the poll and writes the
 * conversation row back.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChatListPublicAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.EventBusRefreshMessage;
import com.jalredex.chat.bean.EventNotifyDot;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.emjoy.OnAddEmjoy;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.NoHttpUpLoadFile;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.BitmapOptUtils;
import com.jalredex.chat.utils.CameraUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.FileSizeUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.RecordUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ChatPublicActivity extends Activity implements View.OnClickListener {
    /**
     * These statics are shared by every instance of this activity and read as
     * ChatPublicActivity.userId in this class; userId outlives the activity, while the receiver
     * fields are overwritten from the intent on each initIntent call.
     */
    public static String userId = "";
    public static String userName = "";
    public static String receiverId = "";
    public static String receiverName = "";
    public static String userIco = "";
    public static String receiverIco = "";
    /**
     * Stays 0 until initIntent sees the "iotour" type and stores the PUBLIC_SERVICE value; every
     * add and send method passes this value on as the message's conversation type.
     */
    public static int conversationType = 0;
    /**
     * Written as group_id into image, voice, egg and location messages; text and introduction
     * messages do not get it.
     */
    private String mGroupId = "iotour";
    /**
     * Despite the "resultCode" names, onActivityResult compares these three values against
     * requestCode.
     */
    public static final int GiveEggActivity_resultCode = 1001;
    public static final int GroupInfo_resultCode = 1021;
    public static final int Introduction_resultCode = 1003;
    public EditText mEdit;
    /**
     * Backing list shared with mAdapter; every add or clear in this class is followed by
     * notifyDataSetChanged so the ListView matches it.
     */
    private ArrayList<MessageInfo> mMessageInfos;
    private ListView mListView;
    private ArrayList<UserInfo> mUserInfos;
    private ChatListPublicAdapter mAdapter;
    private ImageView mSwitchSpeak;
    private TextView mPressText;
    private ViewPager mViewPager;
    private EmjoyPagerAdapter mEmjoyPagerAdapter;
    private ImageView mEmjoyImage;
    private RelativeLayout mEmjoyLayout;
    private LinearLayout mPointLayout;
    private TextView mSendText1;
    /**
     * Read from the intent extra "type"; only "iotour" gets special loading, and the send methods
     * compare it against a second literal to decide isSingle.
     */
    private String mChatType;
    private RelativeLayout mMediaLayout;
    private ImageView mMediaAddBtn;
    private LinearLayout mGiveEgg;
    private ImageView mShowDetail;
    private ImageView mGroupInfoBtn;
    private ImageView mEditDelOne;
    private LoadingDialogRios mProgressDialog;
    /**
     * Filled on the compression worker thread and read afterwards on the UI thread inside
     * runOnUiThread, once the loop has finished.
     */
    private ArrayList<String> mNewPaths;
    private TextView mName;
    private TextView mEventNotify;
    private ImageView mBack;
    /**
     * Rows loaded from DbMessage for the "iotour" type; for any other type the earlier value is
     * kept, or an empty list if it was null. hideDot reads its last element.
     */
    private List<MessageInfo> mSingleMessageList;

    /**
     * Any message to this handler triggers a connection check. checkContectStatus reposts to it
     * every 10000 ms until the status value is 0, so the loop only ends on that value or at destroy.
     */
    private Handler mHandlerIotour = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkContectStatus();
        }
    };
    /**
     * what 0 finishes the activity (sent 200 ms after the group-info result); what 1 scrolls to
     * the newest row and is posted 300 ms after the panel or keyboard changes in onClick.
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
                    // getCount() - 1 is -1 when the list is empty.
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pager_public);
        // userId is static, so the saved "login" value is only read when no earlier instance has
        // already filled it.
        if (TextUtils.isEmpty(userId)) {
            String stringValue = SharedPFUtils.getInstance(ChatPublicActivity.this).read("login");
            if (TextUtils.isEmpty(stringValue)) {
                Utils.toast(this, "请重新登录");
                // Returning here skips view setup, so none of the views, listeners or the
                // connection poll exist for this instance.
                this.finish();
                return;
            } else {
                userId = stringValue;
            }
        }
        // Order matters: initListener uses mPressText, mViewPager, mEmjoyPagerAdapter and mEdit
        // created in initView, and initIntent needs mAdapter and mName.
        initView();
        initListener();
        initIntent();
        // Starts the connection poll 100 ms after creation; the message is handled by
        // mHandlerIotour, which calls checkContectStatus.
        mHandlerIotour.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Appends an in-memory row that carries only the error type and receiver id, for the adapter
     * to render; nothing is written to the database.
     */
    private void addErrorMessage() {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setMessage_type(MessageInfo.TYPE_Error);
        messageInfo.setReceiver_id(receiverId);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called from onDestroy; for "iotour" it upserts the conversation row with noRead 0 and the
     * current receiver name and icon, leaving say and last_time unset on this Conversa.
     */
    private void initMessageListForMain() {
        if ("iotour".equals(mChatType)) {
            Conversa conversa = new Conversa();
            conversa.setUserId(userId);
            conversa.setNoRead(0);
            conversa.setIco_path(receiverIco);
            conversa.setReceiver_id(receiverId);
            conversa.setReceiver_name(receiverName);
            conversa.setConversation_type(Conversation.ConversationType.PUBLIC_SERVICE.getValue());
            DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
            LogUtils.d("initMessageListForMain:", conversa);
        }
    }

    /**
     * Looks up every view, wires the shared click listener, and creates the message list and its
     * adapter over mMessageInfos and mUserInfos.
     */
    private void initView() {
        mEdit = (EditText) findViewById(R.id.chat_edittext);
        mEdit.requestFocus();
        mListView = (ListView) findViewById(R.id.chat_message_list);
        mSwitchSpeak = ((ImageView) findViewById(R.id.chat_switch_speak));
        mPressText = ((TextView) findViewById(R.id.chat_press_speak));
        mSendText1 = (TextView) findViewById(R.id.chat_send_text_1);
        mEmjoyImage = (ImageView) findViewById(R.id.chat_message_emjoy);
        mEditDelOne = (ImageView) findViewById(R.id.chat_send_text_viewpager_del);
        mShowDetail = (ImageView) findViewById(R.id.chat_message_huzhu_info);
        mViewPager = (ViewPager) findViewById(R.id.chat_emjoy_viewpager);
        mEmjoyLayout = (RelativeLayout) findViewById(R.id.chat_message_emjoy_show);
        mPointLayout = (LinearLayout) findViewById(R.id.linearlayout_viewpager_point);
        mMediaLayout = (RelativeLayout) findViewById(R.id.chat_message_media_show);
        mMediaAddBtn = (ImageView) findViewById(R.id.chat_message_add);
        mGroupInfoBtn = (ImageView) findViewById(R.id.chat_message_group_info);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.media_image);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.media_camera);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.media_address);
        mGiveEgg = (LinearLayout) findViewById(R.id.media_goldEgg);
        mName = (TextView) findViewById(R.id.chat_message_name);
        mEventNotify = (TextView) findViewById(R.id.chat_message_group_notify);
        mBack = (ImageView) findViewById(R.id.chat_message_back);
        // The emoji adapter is given the pager and the dot layout; onPageSelected later indexes
        // the dot layout's children by page number.
        mEmjoyPagerAdapter = new EmjoyPagerAdapter(this, mViewPager, mPointLayout);
        mViewPager.setAdapter(mEmjoyPagerAdapter);
        mSwitchSpeak.setOnClickListener(this);
        mEmjoyImage.setOnClickListener(this);
        mMediaAddBtn.setOnClickListener(this);
        mGroupInfoBtn.setOnClickListener(this);
        mEditDelOne.setOnClickListener(this);
        mShowDetail.setOnClickListener(this);
        mEdit.clearFocus();

        // The IME send action goes through the same sendTextToService as the send button; other
        // actions return false so the default editor handling still runs.
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendTextToService();
                    handled = true;
                }
                return handled;
            }
        });
        mEdit.setOnClickListener(this);
        mMessageInfos = new ArrayList<>();
        mUserInfos = new ArrayList<>();
        mAdapter = new ChatListPublicAdapter(this, mMessageInfos, mUserInfos);
        mListView.setAdapter(mAdapter);
        // Clears the saved "DotAiyou" flag, then posts EventBusMainDot so subscribers can redraw
        // their dot from that flag.
        SharedPFUtils.getInstance(ChatPublicActivity.this).saveBoolean("DotAiyou", false);
        EventBus.getDefault().post(new EventBusMainDot());
    }

    /**
     * Reads the peer from the launching intent and reloads the whole visible list from the
     * database; initListener calls it again for every incoming public message, so it has to stay
     * safe to repeat.
     */
    private void initIntent() {
        Intent intent = getIntent();
        mChatType = intent.getStringExtra("type");
        receiverName = intent.getStringExtra("name");
        receiverIco = intent.getStringExtra("ico");
        receiverId = intent.getStringExtra("receiver");
        LogUtils.d("ChatActivity:receiverName:" + receiverName);
        LogUtils.d("ChatActivity:receiverId:" + receiverId);
        LogUtils.d("ChatActivity:mChatType:" + mChatType);
        LogUtils.d("ChatActivity:receiverIco:" + receiverIco);
        // With no type the activity finishes and the list is left empty.
        if (TextUtils.isEmpty(mChatType)) {
            Utils.toast(this, "Chat--消息类型错误");
            finish();
        } else {
            mName.setText(receiverName);
            if (mChatType.equals("iotour")) {
                conversationType = Conversation.ConversationType.PUBLIC_SERVICE.getValue();
                // Only the "iotour" branch loads rows; for other types mSingleMessageList keeps
                // whatever value it held before.
                mSingleMessageList = DbMessage.getInstance(ChatPublicActivity.this).getMessagePublicService(receiverId);
                mGroupInfoBtn.setVisibility(View.GONE);
            }
            // Clearing before addAll keeps a repeated reload from duplicating rows.
            mMessageInfos.clear();
            if (mSingleMessageList == null) {
                mSingleMessageList = new ArrayList<>();
            }
            mMessageInfos.addAll(mSingleMessageList);
            mAdapter.notifyDataSetChanged();
            // Jumps to the last row without animation; the index is -1 when there are no messages.
            mListView.setSelection(mMessageInfos.size() - 1);
        }
    }

    /**
     * Reads the connection status once per call; a value of 0 runs addpublicNumber and schedules
     * nothing more, and any other value posts the next check.
     */
    public void checkContectStatus() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
        LogUtils.d("PublicService:checkContectStatus:" + connectionStatus);
        if (connectionStatus.getValue() == 0) {
            addpublicNumber();
        } else {
            mHandlerIotour.sendEmptyMessageDelayed(0, 10000);
        }
    }

    /**
     * Searches for the "iotour" public service and uses only the first result. It subscribes when
     * that profile is not yet followed, and in every non-empty case stores its icon info and a
     * conversation row.
     */
    public void addpublicNumber() {
        RongIMClient rongIMClient = RongIMClient.getInstance();
        rongIMClient.searchPublicService(RongIMClient.SearchType.EXACT, "iotour", new RongIMClient.ResultCallback<PublicServiceProfileList>() {

            @Override
            public void onSuccess(PublicServiceProfileList publicServiceProfileList) {
                LogUtils.d("PublicServiceProfileList:已执行");
                ArrayList<PublicServiceProfile> publicServiceData = publicServiceProfileList.getPublicServiceData();
                LogUtils.d("PublicServiceProfileList:publicServiceData==null:" + (publicServiceData == null));
                // A null or empty result list means nothing is subscribed or saved.
                if (publicServiceData != null && publicServiceData.size() > 0) {
                    LogUtils.d("PublicServiceProfileList:size:" + publicServiceData.size());
                    PublicServiceProfile publicServiceProfile = publicServiceData.get(0);
                    // The subscribe result is only logged; the icon and conversation writes below
                    // run whether or not the subscribe succeeds.
                    if (!publicServiceProfile.isFollow()) {
                        RongIMClient.getInstance().subscribePublicService(Conversation.PublicServiceType.PUBLIC_SERVICE, "iotour", new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                LogUtils.d("subscribePublicService:onSuccess");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LogUtils.d("subscribePublicService:ErrorCode:" + errorCode.getMessage());
                            }
                        });
                    }
                    // Stores the profile's portrait URI, target id and name through
                    // updateOrSaveIco, so other screens can look up the service's icon by receiver
                    // id.
                    IcoPathInfo icoPathInfo = new IcoPathInfo();
                    icoPathInfo.setIcoPath(publicServiceProfile.getPortraitUri().toString());
                    icoPathInfo.setReceiverId(publicServiceProfile.getTargetId());
                    icoPathInfo.setName(publicServiceProfile.getName());
                    LogUtils.d("PublicService:IcoPathInfo:" + GsonUtils.getGson().toJson(icoPathInfo));
                    DbMessage.getInstance(ChatPublicActivity.this).updateOrSaveIco(icoPathInfo);
                    // The conversation row uses the profile's target id rather than receiverId
                    // from the intent, with noRead 0.
                    Conversa conversa = new Conversa();
                    conversa.setUserId(userId);
                    conversa.setNoRead(0);
                    conversa.setIco_path(publicServiceProfile.getPortraitUri().toString());
                    conversa.setReceiver_id(publicServiceProfile.getTargetId());
                    conversa.setReceiver_name(publicServiceProfile.getName());
                    conversa.setConversation_type(Conversation.ConversationType.PUBLIC_SERVICE.getValue());
                    DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.d("PublicServiceProfileList:Error:" + errorCode.getMessage());
            }
        });
    }


    /**
     * hideDot runs each time the screen leaves the foreground, not only on exit.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("onPause");
        hideDot();
    }

    /**
     * Only acts when messages were loaded. It builds an EventNotifyDot, sets type 1 and GONE for
     * "iotour", and hands it to the listener held on the RongMessageReceiveListener singleton when
     * one is registered.
     */
    private void hideDot() {
        if (mSingleMessageList != null && mSingleMessageList.size() > 0) {
            EventNotifyDot eventNotifyDot = new EventNotifyDot();
            MessageInfo messageInfo = mSingleMessageList.get(mSingleMessageList.size() - 1);
            int no_read = messageInfo.getNo_read();
            // For other chat types the event is sent with its default type and visibility values.
            if (mChatType.equals("iotour")) {
                eventNotifyDot.type = 1;
                eventNotifyDot.visible = View.GONE;
            }
            // The listener is a public field on the singleton and may be null, so it is checked
            // before the call.
            RongMessageReceiveListener.OnReceiveShowDot showDotListener = RongMessageReceiveListener.getInstance(getApplication()).onReceiveShowDot;
            if (showDotListener != null) {
                showDotListener.onShowDot(eventNotifyDot);
            }
        }
    }

    /**
     * Wires the incoming-message listener, voice recording, list touch, emoji paging and
     * insertion, back button and send button.
     */
    private void initListener() {
        // Registers this activity as the singleton's public-service receiver; onDestroy sets it
        // back to null. Each incoming message reloads the list from the database on the UI thread,
        // instead of appending the single message.
        RongMessageReceiveListener.getInstance(getApplication()).setReceiveListenerPublic(new RongMessageReceiveListener.OnReceiveListenerPublic() {
            @Override
            public void onReceive(int type, MessageContent messageContent, io.rong.imlib.model.Message message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initIntent();
                    }
                });
            }

            // Clears only the in-memory list and redraws it; the database is not touched here.
            @Override
            public void onDelMessage() {
                mMessageInfos.clear();
                mAdapter.notifyDataSetChanged();
            }
        });
        // The RecordUtils singleton serves both as the press-to-talk touch listener and as the
        // recorder that reports each finished recording through onRecordComplete.
        mPressText.setOnTouchListener(RecordUtils.getInstance(this));
        RecordUtils.getInstance(this).onCreate(ChatPublicActivity.this, new RecordUtils.OnRecordListener() {
            @Override
            public void onRecordComplete(float time, String path) {
                LogUtils.d("---------------------", "-onRecordComplete  path:" + path + "   time:" + time);
                // The recorded file path and duration become a voice message, which is shown first
                // and then sent with sendVoiceToService.
                MessageInfo messageInfo = addVoiceMessage(MessageInfo.TYPE_VOICE, conversationType, 0, receiverId, receiverName, userIco, path, time);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mAdapter.getCount() - 1);
                sendVoiceToService(messageInfo);
            }
        });
        // Touching the list hides the keyboard and both panels; returning false lets the list
        // still scroll and handle the touch.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(ChatPublicActivity.this, mEdit);
                mEmjoyLayout.setVisibility(View.GONE);
                mMediaLayout.setVisibility(View.GONE);
                return false;
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Expects one TextView dot per emoji page in mPointLayout: the selected page's dot
                // is drawn pink and all others plain.
                for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                    TextView textView = (TextView) mPointLayout.getChildAt(i);
                    textView.setBackgroundResource(i == position ? R.drawable.shape_viewpager_point_pink : R.drawable.shape_viewpager_point);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mEmjoyPagerAdapter.setOnAddEmjoy(new OnAddEmjoy() {
            @Override
            public void addEmjoy(SpannableString spannable) {
                int editIndex = mEdit.getSelectionStart();  // 获取光标所在位置
                Editable editable = mEdit.getEditableText();
                // A cursor of -1 or at the end appends. For "ab", cursor 2 equals the length and
                // appends, while cursor 1 inserts between the two letters.
                if (editIndex < 0 || editIndex >= editable.length()) {
                    editable.append(spannable);
                } else {
                    editable.insert(editIndex, spannable);  // 光标所在位置插入文字
                }
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSendText1.setOnClickListener(this);
    }

    /**
     * Dispatches the clicks of every view that registered this activity as its listener, by view
     * id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggles between the text field and the press-to-talk bar; the button shows the icon of
        // the mode it would switch to, and both panels close.
        if (id == R.id.chat_switch_speak) {
            Utils.hideSoftKeyboard(this, mEdit);
            if (mEdit.getVisibility() == View.VISIBLE) {
                mSwitchSpeak.setImageResource(R.drawable.chat_keyboard_back);
                mEdit.setVisibility(View.GONE);
                mPressText.setVisibility(View.VISIBLE);
            } else {
                mSwitchSpeak.setImageResource(R.mipmap.banner_voice);
                mEdit.setVisibility(View.VISIBLE);
                mPressText.setVisibility(View.GONE);
            }
            mEmjoyLayout.setVisibility(View.GONE);
            mMediaLayout.setVisibility(View.GONE);

        } else if (id == R.id.chat_message_emjoy) {
            // The emoji panel toggles its own visibility, forces the text field back in place of
            // the press-to-talk bar, and closes the media panel.
            mEmjoyLayout.setVisibility(mEmjoyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            mPressText.setVisibility(View.GONE);
            mEdit.setVisibility(View.VISIBLE);
            mMediaLayout.setVisibility(View.GONE);
            Utils.hideSoftKeyboard(this, mEdit);
            // The scroll to the newest row is delayed 300 ms through mHandler instead of being run
            // at once.
            mHandler.sendEmptyMessageDelayed(1, 300);
        } else if (id == R.id.chat_send_text_1) {
            sendTextToService();
        } else if (id == R.id.chat_message_add) {
            // Opening the media panel closes the emoji panel; closing it leaves the emoji panel as
            // it was.
            if (mMediaLayout.getVisibility() == View.GONE) {
                mMediaLayout.setVisibility(View.VISIBLE);
                mEmjoyLayout.setVisibility(View.GONE);
            } else {
                mMediaLayout.setVisibility(View.GONE);
            }
            Utils.hideSoftKeyboard(this, mEdit);
            mHandler.sendEmptyMessageDelayed(1, 300);
        } else if (id == R.id.chat_edittext) {
            LogUtils.d("mEmjoyLayout:" + (mEmjoyLayout.getVisibility() == View.VISIBLE));
            mEmjoyLayout.setVisibility(View.GONE);
            mMediaLayout.setVisibility(View.GONE);
            Utils.showSoftKeyboard(this, v);
            mHandler.sendEmptyMessageDelayed(1, 300);
        } else if (id == R.id.chat_send_text_viewpager_del) {
            // Deletes backwards from the cursor, removing a whole bracketed emoji token of three
            // or four characters when one ends there, and a single character otherwise.
            int index = mEdit.getSelectionStart();
            String text = mEdit.getText().toString();
            // nothing to delete in front of the cursor when it is at the start
            if (!text.equals("") && index > 0) {
                // Example: "hi[ab]" with the cursor at 6 has "]" at 5 and "a" at 3, so the
                // four-character check finds "[" at 2 and deletes 2 to 6, leaving "hi". "[a]" with
                // the cursor at 3 finds "[" at 0 and deletes all three characters.
                if (index >= 3) {
                    String substring2 = text.substring(index - 1, index);
                    LogUtils.d("substring2:" + substring2);
                    if (substring2.equals("]")) {
                        String substring1 = text.substring(index - 3, index - 2);
                        if (substring1.equals("[")) {
                            mEdit.getText().delete(index - 3, index);
                            return;
                        } else {
                            // index > 3 keeps index - 4 from going negative; with the cursor at
                            // exactly 3, only the three-character form can match.
                            if (index > 3) {
                                String substring11 = text.substring(index - 4, index - 3);
                                if (substring11.equals("[")) {
                                    mEdit.getText().delete(index - 4, index);
                                    return;
                                } else {
                                    LogUtils.d("substring11:" + substring11);
                                }
                            }
                            LogUtils.d("substring1:" + substring1);
                        }
                    }
                }
                // Reached when no token matched, including a "]" without a matching "[" at either
                // position; only the one character before the cursor is removed.
                mEdit.getText().delete(index - 1, index);
            }

        }
    }

    /**
     * Empty input is ignored. Otherwise the message is added to the list as pending (state 0),
     * sent, and the field is cleared straight away without waiting for the send result.
     */
    public void sendTextToService() {
        String say = mEdit.getText().toString();
        if (!TextUtils.isEmpty(say)) {
            MessageInfo messageInfo = addTextMessage(say, MessageInfo.TYPE_TEXT, conversationType, 0, receiverId, receiverName, receiverIco, true);
            sendToWebService(messageInfo);
            mEdit.setText("");
        }
    }

    /**
     * Sends the text through RongIMClient as a PUBLIC_SERVICE message to receiverId, with empty
     * push content and push data. Success and error both rewrite the shown message's state and
     * persist it.
     */
    private void sendToWebService(final MessageInfo messageInfo) {
        TextMessage message = new TextMessage(messageInfo.getText());
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PUBLIC_SERVICE, receiverId, message, "", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(io.rong.imlib.model.Message message) {
                LogUtils.d("RongIMClient.getInstance().sendMessage:onAttached");
            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                LogUtils.d("RongIMClient.getInstance().sendMessage:onSuccess");
                // Changing the same MessageInfo object that sits in mMessageInfos is what lets
                // notifyDataSetChanged show the new state.
                messageInfo.setSend_state(1);
                mAdapter.notifyDataSetChanged();
                try {
                    // addTextMessage never saves the message, so on the first callback this lookup
                    // by send_time plus message_type usually finds nothing and the message is
                    // inserted. Later matches update only the send_state column.
                    MessageInfo message_info = DbMessage.getInstance(ChatPublicActivity.this).getMananger().selector(MessageInfo.class)
                            .where("send_time", "=", messageInfo.getSend_time())
                            .and("message_type", "=", messageInfo.getMessage_type()).findFirst();
                    if (message_info == null) {
                        DbMessage.getInstance(ChatPublicActivity.this).save(messageInfo);
                    } else {
                        message_info.setSend_state(1);
                        DbMessage.getInstance(ChatPublicActivity.this).getMananger().update(message_info, new String[]{"send_state"});
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                // State 2 marks a failed send; it is persisted the same way as success, so the
                // failure survives a reload.
                messageInfo.setSend_state(2);
                mAdapter.notifyDataSetChanged();
                LogUtils.d("RongIMClient.getInstance().sendMessage:onError:" + errorCode.getMessage());
                try {
                    MessageInfo message_info = DbMessage.getInstance(ChatPublicActivity.this).getMananger().selector(MessageInfo.class)
                            .where("send_time", "=", messageInfo.getSend_time())
                            .and("message_type", "=", messageInfo.getMessage_type()).findFirst();
                    if (message_info == null) {
                        DbMessage.getInstance(ChatPublicActivity.this).save(messageInfo);
                    } else {
                        message_info.setSend_state(2);
                        DbMessage.getInstance(ChatPublicActivity.this).getMananger().update(message_info, new String[]{"send_state"});
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a pending text message (state 0, fresh UUID), appends and scrolls to it, and upserts
     * the conversation row with the text as its preview and the send time as last_time. The
     * message itself is not saved here; that happens in the send callbacks.
     */
    private MessageInfo addTextMessage(String say, int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath, boolean sendState) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setText(say);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay(say);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
        return messageInfo;
    }

    /**
     * The parameters describe the introduced contact and go into the introdurtion fields, while
     * the message's own receiver, name and icon come from the static current peer. No UUID is set
     * on this message.
     */
    private MessageInfo addIntroductionMessage(String say, int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiverId);
        messageInfo.setReceiver_name(receiverName);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setText(say);
        messageInfo.setIco_path(receiverIco);

        messageInfo.setIntrodurtion_image(icoPath);
        messageInfo.setIntrodurtion_name(receiver_name);
        messageInfo.setIntrodurtion_id(receiver_id);

        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);

        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay(say);
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
        return messageInfo;
    }

    /**
     * imageUrl holds the local file path; the later upload returns the remote path, which goes out
     * in the send call without being written back to this object.
     */
    private MessageInfo addImageMessage(String text, int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath, String path) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setImageUrl(path);
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setText(text);
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);
        messageInfo.setUuid(Utils.getUUID());
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        // The conversation preview is a fixed literal rather than message content; voice, egg and
        // location use their own literals the same way.
        conversa.setSay("图片");
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
        return messageInfo;
    }

    /**
     * Voice messages use the icon argument supplied by the caller; the recorder path passes
     * userIco.
     */
    private MessageInfo addVoiceMessage(int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath, String path, float voiceTime) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setVoiceUrl(path);
        // The float duration is truncated to int, so 3.8 becomes 3.
        messageInfo.setVoiceTime((int) voiceTime);
        messageInfo.setUuid(Utils.getUUID());
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setText("");
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay("语音");
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
        return messageInfo;
    }

    /**
     * Unlike the other builders, the caller supplies the send state; onActivityResult passes 1 and
     * saves the message straight away, because no send call follows for eggs.
     */
    private MessageInfo addEggMessage(int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath, int count, String message, int send_state) {
        LogUtils.d(" addEggMessage:addEggMessage:");
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(send_state);
        messageInfo.setEgg(count);
        messageInfo.setEggMessage(message);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay("金蛋");
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
        return messageInfo;
    }

    /**
     * Builds a pending location message with coordinates and address, stamped with mGroupId and a
     * fresh UUID.
     */
    private MessageInfo addLocationMessage(int messageType, int conversationType, int noRead, String receiver_id, String receiver_name, String icoPath,
                                           double latitude, double longitude, String poiAddress) {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setLatitude(latitude);
        messageInfo.setLongitude(longitude);
        messageInfo.setAddress(poiAddress);
        messageInfo.setUuid(Utils.getUUID());
        messageInfo.setGroup_id(mGroupId);
        messageInfo.setUserId(userId);
        messageInfo.setReceiver_id(receiver_id);
        messageInfo.setReceiver_name(receiver_name);
        messageInfo.setConversation_type(conversationType);
        messageInfo.setMessage_type(messageType);
        messageInfo.setIco_path(icoPath);
        messageInfo.setSend_time(System.currentTimeMillis());
        messageInfo.setNo_read(noRead);
        messageInfo.setSend_state(0);
        mMessageInfos.add(messageInfo);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mAdapter.getCount() - 1);
        Conversa conversa = new Conversa();
        conversa.setUserId(userId);
        conversa.setSay("位置");
        conversa.setLast_time(messageInfo.getSend_time());
        conversa.setReceiver_id(messageInfo.getReceiver_id());
        conversa.setReceiver_name(messageInfo.getReceiver_name());
        conversa.setIco_path(messageInfo.getIco_path());
        conversa.setConversation_type(messageInfo.getConversation_type());
        conversa.setNoRead(noRead);
        DbMessage.getInstance(ChatPublicActivity.this).upDateConversation(conversa);
        return messageInfo;
    }

    /**
     * The receiver is wrapped in a one-element JSONArray. The second argument to RongSendMessage
     * is 0 for introductions, 1 for text, 2 for location, 3 for voice and 4 for images in this
     * class, and HttpListenerInMessage reports the result back onto the given message.
     */
    public void sendSingleMessage(final MessageInfo messageInfo) {
        boolean isSingle = mChatType.equals("单聊");
        RongSendMessage.getInstance(ChatPublicActivity.this).sendTextChat(isSingle, 1, userId
                , new JSONArray().put(receiverId), "RC:TxtMsg", messageInfo.getText(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * The whole MessageInfo is passed on, so the introduction fields set in addIntroductionMessage
     * are available to the sender.
     */
    public void sendIntroductionMessage(final MessageInfo messageInfo) {
        boolean isSingle = mChatType.equals("单聊");
        RongSendMessage.getInstance(ChatPublicActivity.this).sendIntroductionChat(isSingle, 0, ChatPublicActivity.userId,
                new JSONArray().put(receiverId), messageInfo, new HttpListenerInMessage(messageInfo));
    }

    /**
     * latitude and longitude are unboxed into double parameters, so both must be non-null.
     */
    public void sendLocationMessage(Double latitude, Double longitude, String poiAddress) {
        MessageInfo messageInfo = addLocationMessage(MessageInfo.TYPE_LOCATION, conversationType, 0, receiverId, receiverName, receiverIco, latitude, longitude, poiAddress);
        sendLocationToService(messageInfo);
    }

    public void sendLocationToService(final MessageInfo messageInfo) {
        boolean isSingle = mChatType.equals("单聊");
        RongSendMessage.getInstance(ChatPublicActivity.this).sendLocationChat(isSingle, 2, ChatPublicActivity.userId,
                new JSONArray().put(receiverId), messageInfo.getLatitude(), messageInfo.getLongitude(), messageInfo.getAddress(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * Sends the local recording path and the truncated duration; no upload step comes first here,
     * unlike images.
     */
    public void sendVoiceToService(final MessageInfo messageInfo) {
        boolean isSingle = mChatType.equals("单聊");
        RongSendMessage.getInstance(ChatPublicActivity.this).sendVoiceChat(isSingle, 3, ChatPublicActivity.userId,
                new JSONArray().put(receiverId), messageInfo.getVoiceUrl(), messageInfo.getVoiceTime(), messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
    }

    /**
     * Compresses large images, uploads the file, then sends the returned remote path as an image
     * message. If compression fails, the original file is uploaded instead.
     */
    public void sendImageToService(final MessageInfo messageInfo) {
        String urls = messageInfo.getImageUrl();
        File file = new File(urls);
        LogUtils.d("FileBinary:file.length():" + file.length());
        // 1024 * 450 = 460800 bytes: a 600 KB photo is downsampled and re-encoded, while a 300 KB
        // photo is uploaded as it is.
        if (file.length() > 1024 * 450) {
            try {
                // Every large image reuses the same temp.jpg in the app's files directory, so each
                // call overwrites the previous temp file.
                File file1 = new File(getFilesDir(), "temp.jpg");
                int simpleSize1 = BitmapOptUtils.getSimpleSize(urls, 550);
                Bitmap minBitmap1 = BitmapOptUtils.getMinBitmap(urls, simpleSize1);
                FileOutputStream out1 = new FileOutputStream(file1);
                minBitmap1.compress(Bitmap.CompressFormat.JPEG, 90, out1);
                out1.close();
                // urls is only redirected once the re-encoded file has been written and closed; an
                // IOException leaves it on the original path.
                urls = file1.getAbsolutePath();
                LogUtils.d("FileBinary:file1.length():" + file1.length());
                LogUtils.d("FileBinary:file1.urls:" + urls);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        NoHttpUpLoadFile.getInstance().uploadFileNoHttp(this, 0, urls, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.d("uploadFileNoHttp:" + response.get());
                try {
                    // Expects a JSON object whose "fileList" array holds the remote path as its
                    // first element. A JSONException is only printed, and the message then stays
                    // in state 0.
                    String path = new JSONObject(response.get()).getJSONArray("fileList").getString(0);
                    boolean isSingle = mChatType.equals("单聊");
                    RongSendMessage.getInstance(ChatPublicActivity.this).sendImageChat(isSingle, 4, userId
                            , new JSONArray().put(receiverId), path, messageInfo.getUuid(), new HttpListenerInMessage(messageInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------", "uploadFileNoHttp---onFailed: ");
                // A failed upload is marked state 2 on screen only; unlike the send callbacks,
                // nothing is written to the database here.
                Utils.toast(ChatPublicActivity.this, "图片上传失败,消息取消发送");
                messageInfo.setSend_state(2);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The first back press closes an open emoji panel and is consumed; an open media panel does
     * not stop back from closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEmjoyLayout.getVisibility() == View.VISIBLE) {
                mEmjoyLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only RESULT_OK results are handled: request 10210 returns picked image paths, 100 takes the
     * camera file from CameraUtils.fileUri, and the three constants handle egg, group info and
     * introduction results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("-----------------", "chatactivty---requestCode:" + requestCode);
        LogUtils.d("-----------------", "chatactivty---resultCode:" + resultCode);
        if (resultCode == RESULT_OK) {// RESULT_OK = -1
            String path = "";
            if (requestCode == 10210) {
                LogUtils.d("-----------------", "resultCode == RESULT_OK");
                ArrayList<String> paths = data.getStringArrayListExtra("path");
                // Picked images are compressed on a worker thread before sending, while the camera
                // image in the next branch is sent directly and only compressed inside
                // sendImageToService if it is large.
                compressForImage(paths);
            } else if (requestCode == 100) {
                path = CameraUtils.fileUri.getPath();
                sendImage(path);
            } else if (requestCode == GiveEggActivity_resultCode) {
                int anInt = data.getIntExtra("count", 0);
                String message = data.getStringExtra("message");
                // The egg message is stored with the PRIVATE conversation type value instead of
                // conversationType, and it is saved right away because no send step follows.
                MessageInfo messageInfo = addEggMessage(MessageInfo.TYPE_EGG, Conversation.ConversationType.PRIVATE.getValue(), 0, receiverId, receiverName, receiverIco, anInt, message, 1);
                DbMessage.getInstance(ChatPublicActivity.this).save(messageInfo);
            } else if (requestCode == GroupInfo_resultCode) {
                LogUtils.d("ChatAcityvity--finish");
                // Finishing goes through mHandler with a 200 ms delay instead of calling finish
                // here.
                mHandler.sendEmptyMessageDelayed(0, 200);
            } else if (requestCode == Introduction_resultCode) {
                String json = data.getStringExtra("json");
                LogUtils.d("setResult-contactsTables:" + json);
                // The "json" extra is parsed with a Gson TypeToken into a list of ContactsTable.
                ArrayList<ContactsTable> contactsTables = (ArrayList<ContactsTable>) GsonUtils.fromJson(json, new TypeToken<ArrayList<ContactsTable>>() {
                }.getType());
                sendIntroductionToService(contactsTables);
            }
        }
    }

    /**
     * Each contact becomes its own introduction message, added and sent in list order; an empty
     * list sends nothing.
     */
    private void sendIntroductionToService(ArrayList<ContactsTable> contactsTables) {
        for (int i = 0; i < contactsTables.size(); i++) {
            ContactsTable contactsTable = contactsTables.get(i);
            MessageInfo messageInfo = addIntroductionMessage("", MessageInfo.TYPE_Introduction, conversationType, 0, contactsTable.getReceiver_id(), contactsTable.getName(), contactsTable.getIco_path());
            sendIntroductionMessage(messageInfo);
        }
    }

    /**
     * Shows a progress dialog, then downsamples each picked image on a new thread and writes it as
     * a JPEG in the app's files directory. Back on the UI thread, it sends each written file
     * through sendImage and dismisses the dialog.
     */
    @NeedsPermission("android.permission.WRITE_EXTERNAL_STORAGE")
    public void compressForImage(final ArrayList<String> paths) {
        mProgressDialog = new LoadingDialogRios(this);
        mProgressDialog.setTitle("压缩图片...");
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mNewPaths = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {

                    // Each image is decoded with the sample size BitmapOptUtils derives for 550
                    // before being re-encoded at JPEG quality 100.
                    int simpleSize1 = BitmapOptUtils.getSimpleSize(paths.get(i), 550);
                    Bitmap minBitmap1 = BitmapOptUtils.getMinBitmap(paths.get(i), simpleSize1);
                    // The check uses the external storage state even though the file goes to
                    // getFilesDir; when it is not mounted, that image is skipped.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        try {
                            String path1 = getFilesDir().getAbsolutePath();
                            File dir = new File(path1);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                            String date = sDateFormat.format(new Date());
                            // The name is the yyyyMMdd_HHmmss timestamp plus the loop index, so
                            // images written within the same second of one batch still get
                            // distinct files.
                            File file1 = new File(path1, date + i + ".jpg");
                            FileOutputStream out1 = new FileOutputStream(file1);
                            minBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                            out1.close();

                            LogUtils.d("-----------------", " Image:file1.length():" + FileSizeUtils.getAutoFileOrFilesSize(file1.getAbsolutePath()) + "  simpleSize:" + simpleSize1);
                            mNewPaths.add(file1.getAbsolutePath());
                        } catch (IOException e) {
                            // An image whose write fails is left out of mNewPaths and is never
                            // sent.
                            e.printStackTrace();
                        }
                    } else {
                        Utils.toast(ChatPublicActivity.this, "存储卡不能读写");
                    }
                }
                // Sending and dismissing run on the UI thread after the whole loop, so images are
                // added to the list in the order they were picked.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mNewPaths.size(); i++) {
                            String path = mNewPaths.get(i);
                            sendImage(path);
                        }
                        mAdapter.notifyDataSetChanged();
                        mListView.smoothScrollToPosition(mMessageInfos.size() - 1);
                        mProgressDialog.dismiss();
                    }
                });
            }

        }).start();

    }

    /**
     * Shows the image message as pending first, then starts the compress, upload and send chain
     * for it.
     */
    private void sendImage(String path) {
        MessageInfo messageInfo = addImageMessage("", MessageInfo.TYPE_IMAGE, conversationType, 0, receiverId, receiverName, receiverIco, path);
        sendImageToService(messageInfo);
    }

    /**
     * Tears down in order: the recorder dialog, the receive listener (so no reload reaches a
     * destroyed screen), the pending connection polls, then the conversation write, which runs
     * before the refresh event is posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordUtils.getInstance(this).destoryDiglog();
        RongMessageReceiveListener.getInstance(getApplication()).setReceiveListenerPublic(null);
        mHandlerIotour.removeCallbacksAndMessages(null);
        initMessageListForMain();
        EventBus.getDefault().post(new EventBusRefreshMessage());
    }

    /**
     * Per-message result handler for RongSendMessage calls; it keeps the MessageInfo shown in the
     * list, so changing its state redraws that row.
     */
    class HttpListenerInMessage implements HttpListener<String> {

        private MessageInfo messageInfo;

        public HttpListenerInMessage(MessageInfo messageInfo) {
            this.messageInfo = messageInfo;
        }

        /**
         * On success it marks state 1, redraws, and inserts the message or updates only send_state
         * on the row matched by send_time and message_type.
         */
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:" + what + "  response:" + response.get());
            messageInfo.setSend_state(1);
            mAdapter.notifyDataSetChanged();
            try {
                MessageInfo message_info = DbMessage.getInstance(ChatPublicActivity.this).getMananger().selector(MessageInfo.class)
                        .where("send_time", "=", messageInfo.getSend_time())
                        .and("message_type", "=", messageInfo.getMessage_type()).findFirst();
                if (message_info == null) {
                    DbMessage.getInstance(ChatPublicActivity.this).save(messageInfo);
                } else {
                    message_info.setSend_state(1);
                    DbMessage.getInstance(ChatPublicActivity.this).getMananger().update(message_info, new String[]{"send_state"});
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        /**
         * On failure it marks state 2 and persists it with the same lookup, so a failed message
         * stays failed after a reload.
         */
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("----------------what-", "HttpListenerInMessage:what:onFailed");
            messageInfo.setSend_state(2);
            mAdapter.notifyDataSetChanged();
            try {
                MessageInfo message_info = DbMessage.getInstance(ChatPublicActivity.this).getMananger().selector(MessageInfo.class)
                        .where("send_time", "=", messageInfo.getSend_time())
                        .and("message_type", "=", messageInfo.getMessage_type()).findFirst();
                if (message_info == null) {
                    DbMessage.getInstance(ChatPublicActivity.this).save(messageInfo);
                } else {
                    message_info.setSend_state(2);
                    DbMessage.getInstance(ChatPublicActivity.this).getMananger().update(message_info, new String[]{"send_state"});
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
