/*
 * Shows a centered dialog that previews a shared item (its image and title) with the chosen
 * contacts in a grid, and on confirm sends the item to each contact as a separate request.
 * makeSure splits the contacts into single chats (numeric receiver id) and groups, builds one
 * MessageInfo per contact, resets the shared counters and passes both lists to sendShareMessage.
 * Each network callback raises the success or failure counter and posts the running total to
 * mHandler, which acts only when that total reaches mAllNum. onCreateDialog has to run before any
 * click, because it sets mActivity and mLoading, which the send path uses.
 */
package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.adapter.ShareSendIcoAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventBusRefreshEventList;
import com.jalredex.chat.bean.EventBusRefreshMsgList;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * @描述: 分享线路到聊天,主题游专用
 */

public class DialogShareTheme extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the activity set in onCreateDialog. Every toast,
     * the adapter and every send call below read it.
     */
    private Activity mActivity;
    /**
     * Grid that shows the chosen contacts' icons through ShareSendIcoAdapter.
     */
    private GridView vGridView;
    /**
     * Recipients; makeSure reads each entry's receiver id, name and icon path, and the first entry
     * decides the heading text.
     */
    private ArrayList<ContactsTable> mChooseInfos;

    private String mType;
    private String mShareImagePath;
    private String mShareContent;
    private String mShareTitle;
    /**
     * Passed unchanged into every message built in makeSure; it is final, so it keeps the
     * constructor value.
     */
    private final String mRecId;

    /**
     * Fragments are re-created through a public no-arg constructor; that path gets an empty
     * recipient list and null share data, so confirm then only shows the "choose one first" toast.
     */
    public DialogShareTheme() {
        this(new ArrayList<ContactsTable>(), null, null, null, null, null, null);
    }

    public DialogShareTheme(ArrayList<ContactsTable> chooseInfos, String shareType, String shareImagePath, String shareContent, String title, String recId, String shareSender) {
        mChooseInfos = chooseInfos;
        mType = shareType;
        mShareImagePath = shareImagePath;
        mShareContent = shareContent;
        mShareTitle = title;
        mRecId = recId;
        mShareSender = shareSender;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come first: initView hands mActivity to the adapter, and the toasts and send calls
        // read it later.
        this.mActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        initView(view);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.CENTER);//设置窗口居中
        alertDialog.setCanceledOnTouchOutside(true);
        // Created after initView; makeSure shows it and mHandler dismisses it, and both buttons
        // belong to this dialog's view, so no click can come before this line.
        mLoading = new LoadingDialogRios(mActivity);
        return alertDialog;
    }

    private void initView(View view) {
        ImageView vIco = (ImageView) view.findViewById(R.id.dialog_share_ico);
        TextView vTitle = (TextView) view.findViewById(R.id.dialog_share_content);
        View vBack = view.findViewById(R.id.dialog_share_cancel);
        View vSure = view.findViewById(R.id.dialog_share_sure);
        vBack.setOnClickListener(this);
        vSure.setOnClickListener(this);

        vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);
        ShareSendIcoAdapter shareSendIcoAdapter = new ShareSendIcoAdapter(mActivity, mChooseInfos);
        vGridView.setAdapter(shareSendIcoAdapter);

        // Loads the share image into the preview icon with the common xUtils image options.
        x.image().bind(vIco, mShareImagePath, Utils.getXimageOption());
        // The heading depends only on the first recipient: a numeric receiver id such as "10023"
        // gives the friends text, and any other id gives the activity-group text. With an empty
        // list the layout's own heading stays.
        if (mChooseInfos!=null&&mChooseInfos.size()>0) {
            TextView tv_share_title= (TextView) view.findViewById(R.id.dialog_share_title);
            ContactsTable contactsTable = mChooseInfos.get(0);
            boolean isNumeric = Utils.isNumeric(contactsTable.getReceiver_id());
            String notify=isNumeric?"分享给以下好友":"分享给以下活动组/群";
            tv_share_title.setText(notify);
        }
        vTitle.setText(mShareTitle);
    }

    @Override
    public void onClick(View view) {
        // initView registers this listener only on the cancel and confirm buttons.
        int id = view.getId();
        if (id == R.id.dialog_share_cancel) {
            this.dismiss();
        } else if (id == R.id.dialog_share_sure) {
            try {
                makeSure();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counters filled by the request callbacks and reset in makeSure before any send; mAllNum is
     * the number of messages built for one confirm.
     */
    private int mSuccesses = 0;
    private int mFail = 0;
    private int mAllNum = 0;
    private LoadingDialogRios mLoading;
    /**
     * Sender value that makeSure copies into every message.
     */
    private String mShareSender;
    /**
     * Built with the default Handler constructor, so its messages run on the looper of the thread
     * that constructs this fragment; the counters are read and the UI is updated there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries successes plus failures at the moment of posting, so only the message
            // that completes the batch goes on. Example: three recipients post arg1 values 1, 2
            // and 3, and only the one with 3 is handled.
            if (msg.arg1 != mAllNum) return;
            // All-success path: refresh the event and message lists, toast, report true to the
            // callback, then close the loading dialog and this dialog.
            if (mSuccesses == mAllNum) {
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                Utils.toast(mActivity, "发送成功");
                if (callBack != null) {
                    callBack.callBack(true);
                }
                mLoading.dismiss();
                // isAdded keeps dismiss from running once the fragment has left its activity.
                if (isAdded()) DialogShareTheme.this.dismiss();
            } else if (mFail > 0 && (mSuccesses + mFail) == mAllNum) {
                Utils.toast(mActivity, mSuccesses + "发送成功," + mFail + "发送失败");
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                mLoading.dismiss();
                if (isAdded()) DialogShareTheme.this.dismiss();
            }
        }
    };

    /**
     * Every message is built before any is sent, so mAllNum is known before the first callback can
     * arrive.
     */
    private void makeSure() throws JSONException {
        //发起正式请求
        if (mChooseInfos == null || mChooseInfos.size() == 0) {
            // With a missing or empty selection nothing is sent and the loading dialog is not
            // shown.
            Utils.toast(mActivity, "请先选择一个");
        } else {
            mLoading.setTitle("");
            mLoading.show();
            //提前分为群组和个人
            JSONArray arrayRecIdUser = new JSONArray();
            JSONArray arrayRecIdGroup = new JSONArray();
            ArrayList<MessageInfo> mMsgListUser = new ArrayList<>();
            ArrayList<MessageInfo> mMsgListGroup = new ArrayList<>();
            for (int i = 0; i < mChooseInfos.size(); i++) {
                ContactsTable contactsTable = mChooseInfos.get(i);
                String recId = contactsTable.getReceiver_id();
                // The receiver id decides the chat kind: a numeric id means a single chat (type
                // 1), and any other id means a group (type 3), whose id also fills groupId; single
                // chats keep groupId empty.
                boolean isNumeric = Utils.isNumeric(recId);
                //默认消息类型：单聊
                int conversationType = 1;
                if (!isNumeric) {
                    //群聊
                    conversationType = 3;
                }
                String groupId = "";//群组id
                if (conversationType == 3) {
                    groupId = contactsTable.getReceiver_id();
                }
                // One local MessageInfo per recipient with a fresh UUID; sendShareMessage reads
                // its image, line id, sender, name, text and UUID back for the request.
                MessageInfo msg = ChatMsgItem.addShareWifiMessage(MessageInfo.TYPE_Share, conversationType, 1, contactsTable.getReceiver_id(), contactsTable.getName(),
                        contactsTable.getIco_path(), groupId, mShareTitle, mRecId, mShareContent, mShareImagePath, mShareSender,
                        mType, 1, Utils.getUUID());
                // Each kind's id array and message list are filled together, so index i in one
                // matches index i in the other.
                if (conversationType == 3) {
                    mMsgListGroup.add(msg);
                    arrayRecIdGroup.put(recId);
                } else {
                    mMsgListUser.add(msg);
                    arrayRecIdUser.put(recId);
                }
            }
            // The counters are reset after building and before sending, so totals from an earlier
            // confirm cannot close this batch early.
            mAllNum = mMsgListUser.size() + mMsgListGroup.size();
            mSuccesses = 0;
            mFail = 0;
            //发送个人消息
            sendShareMessage(true, mMsgListUser, arrayRecIdUser);
            //发送群组消息
            sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);
        }
    }

    /**
     * @param isUser 是否是个人聊天
     * @param mList
     * @param arrayRecId
     * @throws JSONException
     */
    private void sendShareMessage(boolean isUser, ArrayList<MessageInfo> mList, JSONArray arrayRecId) throws JSONException {
        // An empty list sends nothing; the other kind's callbacks can still reach mAllNum on their
        // own.
        if (mList == null||mList.size()==0) return;
            for (int i = 0; i < mList.size(); i++) {
                final MessageInfo msg = mList.get(i);
                // Each request targets one receiver, taken from the id array at the same index as
                // the message.
                JSONArray jsonArray = new JSONArray().put(arrayRecId.getString(i));
                // Every message goes as its own request, so there is one callback per recipient,
                // and the callbacks may arrive in any order.
                RongSendMessage.getInstance(mActivity).sendShareTravelerChat(0, isUser, ChatActivity.userId, jsonArray, mType, msg.getImageUrl(), msg.getLineId(), msg.getSender(),
                        msg.getIntrodurtion_name(), msg.getText(), msg.getUuid(), new HttpListener<String>() {
                            @Override
                            public void onSucceed(int what, Response<String> response) throws JSONException {
                                String s = response.get();
                                LogUtils.d("sendShareChat:" + s);
                                JSONObject jsonObject = new JSONObject(s);
                                // Only a retcode of "0" counts as success; optString gives an
                                // empty string for a missing field, which counts as failure.
                                String resultCode = jsonObject.optString("retcode");
                                //分享成功
                                if (TextUtils.equals("0", resultCode)) {
                                    mSuccesses++;
                                } else {
                                    mFail++;
                                }
                                // The total is posted before the database work, so the handler may
                                // finish and dismiss while rows are still being written.
                                mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                                MessageInfo mDbMessageInfo;
                                try {
                                    //判断本地是否有，没有保存。有修改
                                    mDbMessageInfo = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class).where("send_time", "=", msg.getSend_time()).and("receiver_id", "=", msg.getReceiver_id()).findFirst();
                                    if (mDbMessageInfo == null) {
                                        DbMessage.getInstance(mActivity).save(msg);
                                    } else {
                                        DbMessage.getInstance(mActivity).getMananger().update(mDbMessageInfo, "send_state");
                                    }
                                    //并保存会话
                                    ChatMsgItem.saveConversa(mActivity, 0, msg, ChatActivity.userId, "分享" + mShareTitle);
                                } catch (DbException e) {
                                    // Database errors are only printed; the counters were already
                                    // updated above.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                LogUtils.d("----------------sendShareChat:","HttpListenerInMessage:what:onFailed");
                                // A network failure counts the same as a non-zero retcode, and no
                                // local row is saved.
                                mFail++;
                                mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
                            }
                        });

            }
    }

    /**
     * Optional; only the all-success path of mHandler calls it, passing true.
     */
    private CallBack callBack;

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Listener the caller sets through setCallback to learn that every recipient succeeded.
     */
    public interface CallBack {
        public void callBack(boolean isSuccess);
    }
}
