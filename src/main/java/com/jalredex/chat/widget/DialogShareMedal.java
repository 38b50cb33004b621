/*
 * Confirmation dialog for sharing a medal: it shows the medal image and title with the chosen
 * recipients and, on confirm, sends one share message per recipient. makeSure splits recipients
 * into one-to-one and group lists by whether their id is numeric, builds each message with
 * ChatMsgItem.addShareWifiMessage and passes both lists to sendShareMessage, which makes one
 * request per message. Each reply adds to mSuccesses or mFail and posts to mHandler, which decides
 * once per confirmation, guarded by mDone, whether to report success or a partial failure and
 * close. Successful replies also save the message and conversation locally.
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
 * 分享勋章
 */
public class DialogShareMedal extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the activity of this dialog, set when it runs
     * onCreateDialog.
     */
    private Activity mActivity;
    /**
     * Per-confirmation tallies: mAllNum is the number of messages built, and the other two grow by
     * one per reply.
     */
    private int mSuccesses = 0, mFail = 0, mAllNum = 0;
    /**
     * Set once the final outcome has been handled so that later handler messages do nothing;
     * makeSure clears it.
     */
    private boolean mDone;

    private String mShareImagePath;

    private GridView vGridView;
    private String mType;
    private String mShareContent;
    private ArrayList<ContactsTable> mChooseInfos;
    private LoadingDialogRios mLoading;

    private String mShareSender;
    /**
     * Passed unchanged into every message built by makeSure.
     */
    private final String mRecId;
    private String mShareTitle;
    private CallBack callBack;

    /**
     * The no-argument form leaves the recipient list empty and every share field null, so
     * confirming only shows the selection toast.
     */
    public DialogShareMedal() {
        this(new ArrayList<ContactsTable>(), null, null, null, null, null, null);
    }

    /**
     * 分享勋章
     *
     * @param chooseInfos    发送给哪些好友
     * @param shareImagePath 图标
     */
    public DialogShareMedal(ArrayList<ContactsTable> chooseInfos, String type, String shareImagePath,
                            String content, String title,String recId,String sender) {
        mChooseInfos = chooseInfos;
        mType = type;
        mShareImagePath = shareImagePath;
        mShareContent = content;
        mShareTitle = title;
        mRecId = recId;
        mShareSender = sender;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mActivity and mLoading are only set here, so clicks and sends rely on the dialog having
        // been created.
        mActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        initView(view);
        builder.setView(view);
        AlertDialog d = builder.create();
        d.getWindow().setGravity(Gravity.CENTER);
        d.setCanceledOnTouchOutside(true);
        mLoading = new LoadingDialogRios(mActivity);
        return d;
    }

    private void initView(View view) {
        ImageView vIco = (ImageView) view.findViewById(R.id.dialog_share_ico);
        TextView vContent = (TextView) view.findViewById(R.id.dialog_share_content);
        View vBack = view.findViewById(R.id.dialog_share_cancel);
        View vSure = view.findViewById(R.id.dialog_share_sure);
        vBack.setOnClickListener(this);
        vSure.setOnClickListener(this);

        vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);
        ShareSendIcoAdapter ssia = new ShareSendIcoAdapter(mActivity, mChooseInfos);
        vGridView.setAdapter(ssia);

        x.image().bind(vIco, mShareImagePath, Utils.getXimageOption());

        // The text line under the image shows the title; mShareContent is only sent, never
        // displayed.
        vContent.setText(mShareTitle);
        // The heading wording follows only the first recipient's id: a numeric id gives the
        // friends wording, any other the groups wording.
        if (mChooseInfos != null && mChooseInfos.size() > 0) {
            TextView vTitle = (TextView) view.findViewById(R.id.dialog_share_title);
            ContactsTable contactsTable = mChooseInfos.get(0);
            boolean singleMessage = Utils.isNumeric(contactsTable.getReceiver_id());
            vTitle.setText(singleMessage ? "分享给以下好友" : "分享给以下活动组/群");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_share_cancel) {
            dismiss();
        } else if (id == R.id.dialog_share_sure) {
            try {
                makeSure();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void makeSure() throws JSONException {
        // Without a recipient nothing is sent and no loading dialog appears.
        if (mChooseInfos == null || mChooseInfos.size() == 0) {
            Utils.toast(mActivity, "请先选择一个");
            return;
        }
        mLoading.setTitle("");
        mLoading.show();
        JSONArray arrayRecIdUser = new JSONArray();
        JSONArray arrayRecIdGroup = new JSONArray();
        ArrayList<MessageInfo> mMsgListUser = new ArrayList();
        ArrayList<MessageInfo> mMsgListGroup = new ArrayList();
        // A numeric receiver id yields conversation type 1 and the user lists, and any other
        // yields type 3 and the group lists; the message and id lists grow together, so their
        // indexes line up.
        for (int i = 0; i < mChooseInfos.size(); i++) {
            ContactsTable ct = mChooseInfos.get(i);
            final String mSendReceiverId = ct.getReceiver_id();
            boolean singleMessage = Utils.isNumeric(mSendReceiverId);
            int conversaType = singleMessage ? 1 : 3;
            String groupId = conversaType != 3 ? "" : ct.getReceiver_id();
            // The fixed arguments 14 and 1 and a fresh UUID are passed for each recipient, while
            // the title, recId, content, image, sender and mType are the same for all.
            MessageInfo messageInfo = ChatMsgItem.addShareWifiMessage(
                    14, conversaType, 1, ct.getReceiver_id(),
                    ct.getName(), ct.getIco_path(), groupId, mShareTitle, mRecId, mShareContent,
                    mShareImagePath, mShareSender, mType, 1, Utils.getUUID());
            if (conversaType == 3) {
                mMsgListGroup.add(messageInfo);
                arrayRecIdGroup.put(mSendReceiverId);
            } else {
                mMsgListUser.add(messageInfo);
                arrayRecIdUser.put(mSendReceiverId);
            }
        }
        mAllNum = mMsgListUser.size() + mMsgListGroup.size();
        mSuccesses = 0;
        mFail = 0;
        // mDone must be cleared along with the counters, or the handler would ignore every reply
        // of a repeated confirmation.
        mDone = false;
        sendShareMessage(true, mMsgListUser, arrayRecIdUser);
        sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);
    }

    private void sendShareMessage(boolean singleMessage, ArrayList<MessageInfo> mMsgList, JSONArray jsonArrayRecId) throws JSONException {

        // An empty list returns before any request, and mAllNum already counted no messages for
        // it.
        if (mMsgList == null || mMsgList.size() == 0) {
            return;
        }

        for (int i = 0; i < mMsgList.size(); i++) {
            final MessageInfo msgInfo = mMsgList.get(i);
            // Each request targets a single id, the i-th in the array, which matches the i-th
            // message.
            JSONArray jsonArray = new JSONArray().put(jsonArrayRecId.getString(i));
            RongSendMessage.getInstance(mActivity)
                    .sendShareTravelerChat(0, singleMessage, ChatActivity.userId, jsonArray, mType, msgInfo.getImageUrl(),
                            msgInfo.getLineId(), msgInfo.getSender(), msgInfo.getIntrodurtion_name(), msgInfo.getText(), msgInfo.getUuid(),
                            new HttpListener<String>() {

                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    String json = response.get();
                                    LogUtils.d("sendShareChat:" + json);
                                    // Only retcode "0" counts as success; any other value,
                                    // including a missing one, counts as failure.
                                    if (TextUtils.equals("0", new JSONObject(json).optString("retcode"))) {
                                        mSuccesses++;
                                    } else {
                                        mFail++;
                                    }
                                    // The count is updated in the callback and the outcome check
                                    // is queued to mHandler ahead of the database work below.
                                    mHandler.sendEmptyMessage(0);
                                    try {
                                        // The message is looked up by its send_time and
                                        // receiver_id: a new one is saved, and an existing one has
                                        // only its send_state column written.
                                        MessageInfo messageForDb = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class)
                                                .where("send_time", "=", msgInfo.getSend_time())
                                                .and("receiver_id", "=", msgInfo.getReceiver_id()).findFirst();//在数据库中找到该消息
                                        if (messageForDb == null) {
                                            DbMessage.getInstance(mActivity).save(msgInfo);//存储消息
                                        } else {
                                            DbMessage.getInstance(mActivity).getMananger().update(messageForDb, "send_state");//更新消息发送状态
                                        }
                                        // The conversation is written with zero unread and a
                                        // preview of "分享" followed by the share title.
                                        ChatMsgItem.saveConversa(mActivity,0, msgInfo, ChatActivity.userId,"分享" + mShareTitle);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    LogUtils.d("----------------sendShareChat:", "HttpListenerInMessage:what:onFailed");
                                    // A failed request counts as a failure without touching the
                                    // database.
                                    mFail++;
                                    mHandler.sendEmptyMessage(0);
                                }
                            });
        }
    }

    /**
     * Created without a Looper argument, so its messages run on the looper of the thread that
     * built this fragment; every outcome decision goes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Two replies can both be counted before either queued message runs, so both messages
            // may see the final totals; the flag lets only the first one report.
            if (mDone) {
                return;
            }
            // With mAllNum 3 and three successes the toast says sent. With 2 successes and 1
            // failure, the else branch fires once the third reply lands and toasts "2发送成功,1发送失败".
            if (mSuccesses == mAllNum) {
                mDone = true;
                EventBus.getDefault().post(new EventBusRefreshEventList());
                EventBus.getDefault().post(new EventBusRefreshMsgList());
                Utils.toast(mActivity, "发送成功");
                if (callBack != null)
                    callBack.callBack(true);
                mLoading.dismiss();
                if (isAdded()) dismiss();
            } else {
                // A partial outcome waits until every reply is in and at least one failed; it
                // refreshes the lists like the success path but does not call the callback.
                if (mFail > 0 && (mSuccesses + mFail == mAllNum)) {
                    mDone = true;
                    Utils.toast(mActivity, mSuccesses + "发送成功," + mFail + "发送失败");
                    EventBus.getDefault().post(new EventBusRefreshEventList());
                    EventBus.getDefault().post(new EventBusRefreshMsgList());
                    mLoading.dismiss();
                    if (isAdded()) dismiss();
                }
            }
        }
    };

    /**
     * Reports true only after every message succeeded.
     */
    public interface CallBack {
        public void callBack(boolean share);
    }

    /**
     * Optional; a null callback is skipped.
     */
    public void setCallback(CallBack callback) {
        this.callBack = callback;
    }
}
