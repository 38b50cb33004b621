/*
 * Shows the profile and chat settings for one private conversation partner, whose id arrives as
 * the receiverId intent extra. onCreate reads that id and starts a profile request whose listener
 * fills in the avatar and display name. It then restores the top and message switches from the
 * local database and shared preferences. Switch changes write straight back to those stores, while
 * deleting history and editing the remark name go out as EventBus events. The activity stays
 * registered on EventBus from onCreate until onDestroy for contact deletion, remark changes and
 * login dismissal.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.EventBusRemarkNameModifier;
import com.pelvobex.cn.widget.SwitchButton;
import com.jalredex.chat.R;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusDelContact;
import com.jalredex.chat.bean.EventBusFinishChatActivity;
import com.jalredex.chat.bean.EventBusRefreshMessage;
import com.jalredex.chat.bean.EventButModifyRemarkName;
import com.jalredex.chat.bean.LoginDialogDismiss;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogDelDb;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ChatSingleInfoActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView mIco;
    private TextView vName;
    private String receiverId;
    /**
     * Set from the profile response's tag field; until that response arrives it is null, and the
     * remark edit event carries that null.
     */
    private String mNickName;
    private SwitchButton mSwitchTop, mSwitchMessage;
    private LoadingDialogRios mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_single_info);
        initView();
        // initNet must run before initSwitchBtn because it sets receiverId, which the database and
        // preference lookups key on.
        initNet();
        // initView already attached this listener; detaching it while the saved state is applied
        // stops onCheckedChanged from writing a new priority back to the database.
        mSwitchTop.setOnCheckedChangeListener(null);
        initSwitchBtn();
        mSwitchTop.setOnCheckedChangeListener(this);
        EventBus.getDefault().register(this);
        // Passing false keeps the report entry visible and wires up its click; true would hide it.
        setReport(false);
    }

    /*** 举报入口，创建者隐藏此view*/
    public void setReport(boolean creator) {
        View vReport = findViewById(R.id.aiyou_groud_notify_report);
        if (creator) {
            vReport.setVisibility(View.GONE);
        } else {
            vReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Name and id are URL-encoded so spaces or an ampersand in them can't break
                    // the query string.
                    AiyouUtils.openWebUrl(ChatSingleInfoActivity.this,
                            "https://reports.example:18811/web_app/webApp/view/myIO/messageReport.html?pagePost=PERSONAL&reportName="
                            + Uri.encode(vName.getText().toString()) + "&reportId="
                            + Uri.encode(receiverId));
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 删除该好友
     */
    @Subscribe
    public void onEventMainThread(EventBusDelContact dc) {
        // Compares against ChatActivity's static receiverId rather than this screen's field, and
        // closes when that contact is the one deleted.
        if (dc != null && TextUtils.equals(dc.userId, ChatActivity.receiverId)) {
            finish();
        }
    }


    /**
     * 修改备注
     */
    @Subscribe
    public void onEventMainThread(EventButModifyRemarkName ss) {
        if (ss != null && TextUtils.equals(ss.userId, receiverId)) {
            vName.setText(AiyouUtils.getRemarkName(receiverId, ss.remark));
        }
    }

    /**
     * 取消登录后重新打开登录页
     */
    @Subscribe
    public void onEvent(LoginDialogDismiss ss) {
        AiyouUtils.openLogin(this);
    }

    private void initSwitchBtn() {
        try {
            // Looks up the conversation by receiver only and takes the first match.
            Conversa conversa = DbMessage.getInstance(this).getMananger().selector(Conversa.class).where("receiver_id", "=", receiverId).findFirst();
            if (conversa == null) {
                mSwitchTop.setChecked(false);
            } else {
                // Unpinning writes 1 and pinning writes the current time in milliseconds, so any
                // value of 2 or more reads as on; a missing row reads as off.
                if (conversa.getPriority() < 2) {
                    mSwitchTop.setChecked(false);
                } else {
                    mSwitchTop.setChecked(true);
                }
            }
            // Preferences hold one JSON object per logged-in user, stored under userId +
            // MessageRing, that maps receiver ids to booleans, for example {"42":true}.
            String read = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
            LogUtils.d("read(ChatActivity.userId + \"MessageRing\"):" + read);
            if (TextUtils.isEmpty(read)) {
                mSwitchMessage.setChecked(false);
            } else {
                JSONObject jsonObject = new JSONObject(read);
                // optBoolean yields false when this receiver has no entry yet.
                boolean b = jsonObject.optBoolean(receiverId);
                if (b) {
                    mSwitchMessage.setChecked(true);
                } else {
                    mSwitchMessage.setChecked(false);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initNet() {
        receiverId = getIntent().getStringExtra("receiverId");
        RongGroupMessage.getInstance().getUeserDetail(this, 0, mHttpListener, receiverId);
    }

    private void initView() {
        mLoading = new LoadingDialogRios(this);
        RelativeLayout mDelDb = (RelativeLayout) findViewById(R.id.message_info_dbdel);
        mDelDb.setOnClickListener(this);
        RelativeLayout vRemarkName = (RelativeLayout) findViewById(R.id.message_info_remakName);
        vRemarkName.setOnClickListener(this);
        findViewById(R.id.message_info_back).setOnClickListener(this);
        mIco = (ImageView) findViewById(R.id.chat_single_info_ico);
        vName = (TextView) findViewById(R.id.chat_single_info_name);
        mSwitchTop = (SwitchButton) findViewById(R.id.activity_single_info_switch_top);
        mSwitchMessage = (SwitchButton) findViewById(R.id.activity_single_info_switch_message);
        mSwitchTop.setOnCheckedChangeListener(this);
        mSwitchMessage.setOnCheckedChangeListener(this);
        mIco.setOnClickListener(this);
    }


    /**
     * Deletes the stored messages for this receiver and tells the receive listener, if one is
     * registered. It then blanks the say field of the conversation row for this receiver and
     * current user. A DbException stops the sequence before the toast.
     */
    private void delDb(int type, String mRecevierId) {
        try {
            DbMessage.getInstance(this).delMessageList(type, mRecevierId);
            RongMessageReceiveListener.OnReceiveListener onReceiveListener = RongMessageReceiveListener.onReceiveListener;
            if (onReceiveListener != null) {
                onReceiveListener.onDelMessage();
            }
            Conversa mConversa = DbMessage.getInstance(this).getMananger().selector(Conversa.class)
                    .where("receiver_id", "=", mRecevierId)
                    .and("user_id", "=", ChatActivity.userId)
                    .findFirst();
            if (mConversa != null) {
                mConversa.setSay("");
                DbMessage.getInstance(this).getMananger().update(mConversa);
            }
            LogUtils.d("delDb:", mConversa);
            Utils.toast(this, "删除成功");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.message_info_dbdel) {
            // The dialog's result value is ignored. Any callback deletes type 1 history, posts
            // refresh and finish-chat events, then closes this screen.
            DialogDelDb dialogDelDb = new DialogDelDb(1, receiverId);
            dialogDelDb.setCallback(new DialogDelDb.CallBack() {
                @Override
                public void result(int y) {
                    delDb(1, receiverId);
                    EventBus.getDefault().post(new EventBusRefreshMessage());
                    EventBus.getDefault().post(new EventBusFinishChatActivity());
                    finish();
                }
            });
            dialogDelDb.show(getFragmentManager(), "del_message_group");
        } else if (id == R.id.message_info_remakName) {//修改备注
            // This screen does not edit the name itself; it posts everything a subscriber needs,
            // including itself and the loading dialog, and changes vName only when an
            // EventButModifyRemarkName for this user arrives.
            EventBusRemarkNameModifier ev = new EventBusRemarkNameModifier();
            ev.activity = this;
            ev.userId = receiverId;
            ev.nickName = mNickName;
            ev.remarkName = vName.getText().toString();
            ev.mLoading = mLoading;
            EventBus.getDefault().post(ev);
        } else if (id == R.id.message_info_back) {
            finish();
        } else if (id == R.id.chat_single_info_ico) {
            AiyouUtils.openMeInfo(this, receiverId);
        }
    }

    public void saveSwitchMessage(boolean isChecked) {
        try {
            // Without the logged-in user id the preferences key can't be built, so nothing is
            // saved.
            if (TextUtils.isEmpty(ChatActivity.userId)) {
                Utils.toast(this, "请重新打开");
            } else {
                String read = SharedPFUtils.getInstance(this).read(ChatActivity.userId + "MessageRing");
                JSONObject json;

                // Starts from the saved object when there is one, so other receivers' settings are
                // kept and only this receiver's entry changes.
                if (!TextUtils.isEmpty(read)) {
                    json = new JSONObject(read);
                    json.put(receiverId, isChecked);
                } else {
                    json = new JSONObject();
                    json.put(receiverId, isChecked);
                }
                SharedPFUtils.getInstance(this).save(ChatActivity.userId + "MessageRing", json.toString());
                // Also writes the value into the JSON object the receive listener returns,
                // alongside the preferences copy.
                RongMessageReceiveListener messageReceiveListener = RongMessageReceiveListener.getInstance(getApplication());
                JSONObject jsonObject = messageReceiveListener.getMessageRingJSON();
                jsonObject.put(receiverId, isChecked);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.activity_single_info_switch_message) {
            saveSwitchMessage(isChecked);
        } else if (id == R.id.activity_single_info_switch_top) {
            // Builds a partial conversation holding only user, private type, receiver and
            // priority, and hands it to upDateConversation.
            Conversa mConversa = new Conversa();
            mConversa.setUserId(ChatActivity.userId);
            mConversa.setConversation_type(Conversation.ConversationType.PRIVATE.getValue());
            mConversa.setReceiver_id(receiverId);
            if (isChecked) {
                // Pinning stores the current time, so a more recently pinned chat gets a larger
                // priority; unpinning stores 1, below the threshold of 2 that initSwitchBtn
                // checks.
                mConversa.setPriority(System.currentTimeMillis());
            } else {
                mConversa.setPriority(1L);
            }
            DbMessage.getInstance(this).upDateConversation(mConversa);
        }
    }


    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.d("-----------------", "getUeserDetail: " + response.get());
            try {
                // Both fields are read before either view is touched, so a missing portraitUri or
                // tag throws JSONException, caught below, and leaves the avatar, name and
                // mNickName unchanged.
                JSONObject jsonObject = new JSONObject(response.get());
                String portraitUri = jsonObject.getString("portraitUri");
                mNickName = jsonObject.getString("tag");
                x.image().bind(mIco, portraitUri, Utils.getXimageOption());
                vName.setText(AiyouUtils.getRemarkName(receiverId, mNickName));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failure is only logged; the screen keeps its layout defaults.
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
        }
    };
}
