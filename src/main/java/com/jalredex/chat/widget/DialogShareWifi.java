/*
 * Shows a centered dialog that previews a shared item (image and title) with a grid of the chosen
 * contacts, and on confirm sends one share message to each contact. makeSure builds a MessageInfo
 * per contact. A numeric receiver id marks a private conversation and any other id a group one.
 * sendShareMessage then issues one request per recipient. Every reply bumps the shared success or
 * failure counter and posts its running total to mHandler, which acts only once that total equals
 * mAllNum: it broadcasts refresh events, toasts the outcome, notifies the CallBack and dismisses.
 * Each reply reaching onSucceed, whatever its retcode, also saves or updates the message locally
 * and refreshes its conversation.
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
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.adapter.ShareSendIcoAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventBusAddMessageInfo;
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

public class DialogShareWifi extends DialogFragment implements View.OnClickListener{

	private GridView vGridView;

	private  final String mRecId;
	private Activity mActivity;
	private ArrayList<ContactsTable> mChooseInfos;
	private String mType;
	private String mShareImagePath;
	private String mShareContent;
	private String mShareTitle;
	private String mShareSender;
	private String mExtra;
	private LoadingDialogRios mLoading;
	/**
	 * Holds the first built message whose receiver matches the chat currently open in
	 * ChatActivity; it is posted to that chat only when every send succeeds.
	 */
	private MessageInfo isIncludeMessageInfo;//判断 当前会话是否有"发送wifi" 此值有值 则添加到会话界面
	private CallBack callBack;

	/**
	 * With an empty contact list and null share fields, confirming shows the "choose one" toast
	 * instead of sending.
	 */
	public DialogShareWifi() {
		this(new ArrayList<ContactsTable>(), null, null, null, null, null, null, null);
	}

	public DialogShareWifi(ArrayList<ContactsTable> chooseInfos,
							String type,
							String shareImagePath,
							String shareContent,
							String shareTitle,
							String shareRecId,
							String shareSender,
							String extra) {
		this.mChooseInfos = chooseInfos;
		this.mType = type;
		this.mShareImagePath = shareImagePath;
		this.mShareContent = shareContent;
		this.mShareTitle = shareTitle;
		this.mRecId = shareRecId;
		this.mShareSender = shareSender;
		this.mExtra = extra;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mActivity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog_apply_friend);
		View view = View.inflate(mActivity, R.layout.dialog_share, null);
		initView(view);
		builder.setView(view);
		final AlertDialog alertDialog = builder.create();
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		alertDialog.setCanceledOnTouchOutside(true);
		mLoading = new LoadingDialogRios(mActivity);
		return alertDialog;
	}

	private void initView(View view) {
		ImageView ico = (ImageView) view.findViewById(R.id.dialog_share_ico);
		TextView content = (TextView) view.findViewById(R.id.dialog_share_content);
		View btnCancel = view.findViewById(R.id.dialog_share_cancel);
		View btnSure = view.findViewById(R.id.dialog_share_sure);
		btnCancel.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		vGridView = (GridView) view.findViewById(R.id.dialog_share_autoLineview);
		ShareSendIcoAdapter adapter = new ShareSendIcoAdapter(mActivity, mChooseInfos);
		vGridView.setAdapter(adapter);
		x.image().bind(ico, mShareImagePath, Utils.getXimageOption());
		content.setText(mShareTitle);

		// The heading is decided by the first contact alone: a numeric receiver id is read as a
		// friend, anything else as an activity group or group.
		if (mChooseInfos != null && mChooseInfos.size() > 0){
			TextView dialog_share_title = (TextView) view.findViewById(R.id.dialog_share_title);
			ContactsTable info = mChooseInfos.get(0);
			boolean isUser = Utils.isNumeric(info.getReceiver_id());
			dialog_share_title.setText(isUser ? "分享给以下好友" : "分享给以下活动组/群");
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dialog_share_cancel) {
			dismiss();

		} else if (id == R.id.dialog_share_sure) {
			// A JSONException, for example from parsing mExtra as a JSON object, is only printed.
			try {
				makeSure();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Shared between makeSure and the network callbacks; makeSure resets them before any request
	 * is sent, and mAllNum is the total number of messages to send.
	 */
	private int mSuccesses = 0;
	private int mFail = 0;
	private int mAllNum = 0;

	private void makeSure() throws JSONException {

		if (mChooseInfos == null || mChooseInfos.size() == 0){
			Utils.toast(mActivity, "请先选择一个");
			return;
		}

		mLoading.setTitle("");
		mLoading.show();

		JSONArray arrayRecIdUser = new JSONArray();  //发送给人
		JSONArray arrayRecIdGroup = new JSONArray();  //发送给组、群
		ArrayList<MessageInfo> mMsgListUser = new ArrayList<>();
		ArrayList<MessageInfo> mMsgListGroup = new ArrayList<>();
		for (int i = 0; i < mChooseInfos.size(); i++) {
			ContactsTable ct = mChooseInfos.get(i);
			String receiver_id = ct.getReceiver_id();
			boolean isUser = Utils.isNumeric(receiver_id);
			// 1: private conversation, 3: group conversation
			int type = isUser ? 1 : 3;
			// Group messages carry the receiver id as their group id; private ones carry an empty
			// string.
			String xGroupid = type == 3 ? ct.getReceiver_id() : "";
			MessageInfo messageInfo = ChatMsgItem.addShareWifiMessage(MessageInfo.TYPE_Share,
					type,
					1,
					ct.getReceiver_id(),
					ct.getName(),
					ct.getIco_path(),
					xGroupid,
					mShareTitle,
					mRecId,
					mShareContent,
					mShareImagePath,
					mShareSender,
					mType,
					1,
					Utils.getUUID(),
					mExtra);

			if (type == 3){
				mMsgListGroup.add(messageInfo);
				arrayRecIdGroup.put(receiver_id);
			} else {
				mMsgListUser.add(messageInfo);
				arrayRecIdUser.put(receiver_id);
			}

			// Only the first matching message is kept, so later contacts never replace it.
			setMessageInfo(messageInfo);
		}

		// Example: two friends and one group give mAllNum 3, and the handler finishes when the
		// third reply arrives.
		mAllNum = mMsgListUser.size() + mMsgListGroup.size();
		mSuccesses = 0;
		mFail = 0;

		//发送内容给好友(支持批量)
		sendShareMessage(true, mMsgListUser, arrayRecIdUser);
		//发送内容给活动组/群(支持批量)
		sendShareMessage(false, mMsgListGroup, arrayRecIdGroup);
	}

	private void setMessageInfo(MessageInfo messageInfo) {
		boolean sameConversationId = TextUtils.equals(ChatActivity.receiverId, messageInfo.getReceiver_id());
		if (isIncludeMessageInfo == null && sameConversationId){
			isIncludeMessageInfo = messageInfo;
		}
	}

	/*分享给 好友、群*/
	private void sendShareMessage(final boolean singleMessage, final ArrayList<MessageInfo> mMsgList, JSONArray jsonArrayRecId) throws JSONException {
		// An empty list sends nothing, so sharing only with friends or only with groups still
		// completes through the other call.
		if (mMsgList == null || mMsgList.size() == 0) return;

		// For WifiAndPhoneCard, mExtra is wrapped under the key WifiAndPhoneCardType. For the
		// listed types, mExtra is parsed as a JSON object when it is non-empty. Any other type
		// sends a null extra.
		JSONObject extra = null;
		if (TextUtils.equals("WifiAndPhoneCard", mType)) {
			extra = new JSONObject();
			extra.put("WifiAndPhoneCardType", mExtra);
		} else if (TextUtils.equals("AirTicket", mType) || TextUtils.equals("Help0", mType)
				|| TextUtils.equals("Help1", mType) || TextUtils.equals("GroupCard", mType)
				|| TextUtils.equals("Together", mType) || TextUtils.equals("Hotel", mType)) {
			if (!TextUtils.isEmpty(mExtra))
				extra = new JSONObject(mExtra);
		}

		for (int i = 0; i < mMsgList.size(); i++) {
			final MessageInfo msgInfo = mMsgList.get(i);
			// jsonArrayRecId was filled in the same order as mMsgList, so index i gives this
			// message's receiver; each request targets a single recipient.
			JSONArray recIdArray = new JSONArray().put(jsonArrayRecId.getString(i));
			RongSendMessage.getInstance(mActivity)
					.sendShareTravelerChat(
							0,
							singleMessage,
							ChatActivity.userId,
							recIdArray, //聊天的对象
							mType,
							msgInfo.getImageUrl(),//imgurl
							msgInfo.getLineId(),//lineid
							msgInfo.getSender(), //msgicon
							msgInfo.getIntrodurtion_name(),//titile
							msgInfo.getText(),//content
							msgInfo.getUuid(),//uuid
							extra,
							new HttpListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) throws JSONException {
					String sendShare = response.get();
					LogUtils.d("sendShareChat:" + sendShare);
					JSONObject object = new JSONObject(sendShare);
					// Only a retcode of "0" counts as success; a missing retcode reads as "" and
					// counts as a failure.
					if (!TextUtils.equals("0", object.optString("retcode"))) {
						mFail++;
					} else {
						mSuccesses++;
					}
					// arg1 carries how many replies have arrived so far.
					mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
					try {
						// Looks for a stored row with the same send_time and receiver_id. If there
						// is none, the message is inserted; otherwise the send_state column of the
						// stored row is written.
						MessageInfo info = DbMessage.getInstance(mActivity).getMananger().selector(MessageInfo.class).where("send_time", "=", msgInfo.getSend_time()).and("receiver_id", "=", msgInfo.getReceiver_id()).findFirst();
						if (info == null) {
							DbMessage.getInstance(mActivity).save(msgInfo);
						} else {
							DbMessage.getInstance(mActivity).getMananger().update(info, "send_state");
						}

						//会话数据更新
						ChatMsgItem.saveConversa(mActivity, 0, msgInfo, ChatActivity.userId, "分享" + mShareTitle);

					} catch (DbException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
					LogUtils.d("----------------sendShareChat:","HttpListenerInMessage:what:onFailed");
					// A transport failure counts the same as a non-zero retcode, so the total
					// still reaches mAllNum.
					mFail++;
					mHandler.obtainMessage(0, mSuccesses + mFail, 0).sendToTarget();
				}
			});
		}


	}

	public interface CallBack{
		/**
		 *
		 * @param isAll true 全部成功
		 */
		void callBack(boolean isAll);
	}

	public void setCallback(CallBack callback){
		callBack = callback;
	}

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that constructs this
	 * dialog.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies before the last are ignored. Example: with three messages, totals 1 and 2
			// return here and only 3 goes on.
			if (msg.arg1 != mAllNum) return;

			// Full success also adds the message to the open chat, if one matched, before
			// refreshing the lists.
			if (mSuccesses == mAllNum) {
				if (isIncludeMessageInfo != null){
					EventBus.getDefault().post(new EventBusAddMessageInfo().setMsg(isIncludeMessageInfo));
				}
				EventBus.getDefault().post(new EventBusRefreshEventList());
				EventBus.getDefault().post(new EventBusRefreshMsgList());
				Utils.toast(mActivity, "发送成功");
				if (callBack != null) callBack.callBack(true);
				mLoading.dismiss();
				if (isAdded()) dismiss();
			} else if (mFail > 0 && mSuccesses + mFail == mAllNum){

				Utils.toast(mActivity, mSuccesses + "发送成功," + mFail + "发送失败");
				if (callBack != null) callBack.callBack(false);
				EventBus.getDefault().post(new EventBusRefreshEventList());
				EventBus.getDefault().post(new EventBusRefreshMsgList());
				mLoading.dismiss();
				if (isAdded()) dismiss();
			}
		}
	};

}
