/*
 * Backs a ListView of friend requests held as NewFriendTable rows, shown in the reverse of the
 * order the caller supplied. getView binds each row's name, label, avatar and an action button
 * whose text and look follow the row's state. One onClick handles both the delete and the action
 * button, finding the row through the position stored in the view's tag. Accepting a request in
 * time sends an add-contact request, and httpListener, keyed by that position, marks the row
 * added, saves it and records the contact. Adding opens DialogApplyFriend, whose callback sets the
 * row to "等待认证" with a new timestamp; every change is written through DbMessage and redrawn with
 * notifyDataSetChanged.
 */
package com.pelvobex.aiyou.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.NewFriendActivity;
import com.pelvobex.aiyou.bean.EventButRefreshContact;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventBusContactDot;
import com.jalredex.chat.bean.EventBusContastTransaction;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.bean.NewFriendTable;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongSendMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.xutils.ex.DbException;
import org.xutils.x;

public class NewFriendAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Holds the very list object the caller passed, not a copy, so changes made here and in the
	 * caller's list affect each other.
	 */
	private List<NewFriendTable> mNewFriendTables;
	private NewFriendActivity mActivity;

	public NewFriendAdapter(NewFriendActivity searchActivity,
			List<NewFriendTable> newFriendTables) {
		mActivity = searchActivity;
		// The caller's list is reversed in place, so the caller sees the new order as well; a list
		// given as [A, B, C] is displayed C, B, A.
		Collections.reverse(newFriendTables);
		mNewFriendTables = newFriendTables;
	}

	@Override
	public int getCount() {
		return mNewFriendTables.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the ViewHolder kept
		// in the tag gives the child views without looking them up again.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.new_friend_item,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewFriendTable newFriendTable = mNewFriendTables.get(position);

		initBtnBackgroud(holder.btn, newFriendTable);
		holder.name.setText(AiyouUtils.getRemarkName(newFriendTable.getReceiver_id(), newFriendTable.getName()));
		holder.say.setText(newFriendTable.getLable());
		// with an empty icon path, bind only once per position (tracked in isReadNet)
		if(!TextUtils.isEmpty(newFriendTable.getIco_path()) || (isReadNet != null && isReadNet.length > position && isReadNet[position] == 1)){
			x.image().bind(holder.ico, newFriendTable.getIco_path(), Utils.getXimageOption());
		}else if(isReadNet != null && isReadNet.length > position && isReadNet[position] == 0){
			isReadNet[position] = 1;
			x.image().bind(holder.ico, newFriendTable.getIco_path(), Utils.getXimageOption());
		}
		// Both click targets carry the row position as a boxed Integer, which onClick casts back.
		// Tags and listeners are set on every bind because a recycled view may now stand for
		// another position.
		holder.del.setTag(position);
		holder.del.setOnClickListener(this);

		holder.btn.setTag(position);
		holder.btn.setOnClickListener(this);

		// The id is copied into a final local so the anonymous listener opens the profile of the
		// user in this row.
		final String receiver_id = newFriendTable.getReceiver_id();
		holder.ico.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AiyouUtils.openMeInfo(mActivity,receiver_id);
			}
		});
		return convertView;
	}

	/**
	 * Caches the five child views of one new_friend_item row.
	 */
	private class ViewHolder {
		TextView name;
		TextView btn;
		TextView del;
		TextView say;
		ImageView ico;

		public ViewHolder(View convertView) {
			name = (TextView) convertView
					.findViewById(R.id.new_friend_item_name);
			btn = (TextView) convertView.findViewById(R.id.new_friend_item_btn);
			del = (TextView) convertView.findViewById(R.id.new_friend_item_del);
			say = (TextView) convertView.findViewById(R.id.new_friend_item_say);
			ico = (ImageView) convertView.findViewById(R.id.new_friend_item_ico);
		}
	}

	/**
	 * Sets the button's text, text color and background from the row's state string. Any state
	 * other than the five handled here leaves the button exactly as the recycled view last had it.
	 */
	private void initBtnBackgroud(TextView btn, NewFriendTable newFriendTable) {
		String state = newFriendTable.getState();
		if (state.equals("已添加")) {
			btn.setTextColor(ContextCompat.getColor(mActivity, R.color.gray66));
			btn.setText("已添加");
			btn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
		} else if (state.equals("接受")) {
			btn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
			btn.setText("接受");
			btn.setBackgroundResource(R.drawable.shape_new_friend_btn_green);
		} else if (state.equals("添加")) {
			btn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
			btn.setText("添加");
			btn.setBackgroundResource(R.drawable.shape_new_friend_btn_blue);
		} else if (state.equals("拒绝")) {
			btn.setTextColor(ContextCompat.getColor(mActivity, R.color.gray66));
			btn.setText("拒绝");
			btn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
		} else if (state.equals("等待认证")) {
			// A pending request expires once its age exceeds ContentUrl.getApplyTime(). For
			// example, with 60000 returned and a request created 90000 ms ago, 90000 > 60000, so
			// the row shows a blue "添加" button instead of "等待认证".
			if ((System.currentTimeMillis() - newFriendTable.getCreateTime()) > ContentUrl.getApplyTime()) {
				btn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
				btn.setText("添加");
				btn.setBackgroundResource(R.drawable.shape_new_friend_btn_blue);
			} else {
				btn.setTextColor(ContextCompat.getColor(mActivity, R.color.gray66));
				btn.setText("等待认证");
				btn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The tag is the position set in getView. Both the delete and the action button carry one,
		// so this unboxing cast works for either of them.
		final int new_friend_item_del = (int) v.getTag();
		LogUtils.d("new_friend_item_btn:" + "tag:" + new_friend_item_del);
		if (i == R.id.new_friend_item_del) {
			// The row is deleted from the database before it is removed from the list. Later rows
			// then move down by one, and the notifyDataSetChanged rebind gives their views the new
			// position tags.
			DbMessage.getInstance(mActivity).del(mNewFriendTables.get(new_friend_item_del));
			mNewFriendTables.remove(new_friend_item_del);
			notifyDataSetChanged();
		} else if (i == R.id.new_friend_item_btn) {
			TextView textView = (TextView) v;
			final NewFriendTable newFriendTable = mNewFriendTables.get(new_friend_item_del);
			// Dispatch goes by the button's displayed text, not by the stored state. An expired
			// "等待认证" row, which initBtnBackgroud labels "添加", therefore takes the applyFriend
			// branch below.
			if (textView.getText().toString().equals("接受")) {
				// This is the same expiry test as in initBtnBackgroud: an "接受" request older than
				// ContentUrl.getApplyTime() can no longer be accepted, so a dialog offers to send
				// a new application instead.
				if ((System.currentTimeMillis() - newFriendTable.getCreateTime()) > ContentUrl.getApplyTime()) {
					AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
							.setMessage("游友请求已经过期,请主动添加对方.")
							.setTitle("提示")
							.setNegativeButton("取消", null)
							.setPositiveButton("添加", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											String userId = Utils.getChatActivityId(mActivity);
											// Applying needs a logged-in user. An empty id only
											// shows a toast, and the dialog stays open.
											if (TextUtils.isEmpty(userId)) {
												Utils.toast(mActivity, "请登录!");
											} else {
												applyFriend(new_friend_item_del, newFriendTable);
												dialog.dismiss();
											}
										}
									}).create();
					alertDialog.show();
					// Called after show() because the dialog's buttons are set up when it is first
					// shown; before that, the reflected button fields would not yet hold the
					// buttons.
					setDialogBtnColor(alertDialog);
				} else {
					// The row position goes in as the request's what code, so
					// httpListener.onSucceed can find the row again with
					// mNewFriendTables.get(what).
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(newFriendTable.getReceiver_id());
					RongSendMessage.getInstance(mActivity).sendAddContact("TY",new_friend_item_del,ChatActivity.userId,jsonArray,"","",httpListener);
				}
			} else if (textView.getText().toString().equals("添加")) {
				applyFriend(new_friend_item_del, newFriendTable);
			}
		}
	}

	/**
	 * Opens DialogApplyFriend for the row's receiver id. On its success callback, the row at the
	 * given position is set to "等待认证" and its createTime is reset to now, which restarts the
	 * expiry window checked by initBtnBackgroud. The change is then saved and redrawn. The
	 * callback looks the row up by position again rather than using the passed object.
	 */
	private void applyFriend(final int new_friend_item_del, final NewFriendTable newFriendTable) {
		DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
		Bundle bundle = new Bundle();
		bundle.putString("userId", newFriendTable.getReceiver_id());
		dialogApplyFriend.setArguments(bundle);
		dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
			@Override
			public void success(boolean isSuccess) {
				Utils.toast(mActivity, "申请成功");
				NewFriendTable newFriendTableUpdate = mNewFriendTables.get(new_friend_item_del);
				newFriendTableUpdate.setState("等待认证");
				newFriendTableUpdate.setCreateTime(System.currentTimeMillis());
				DbMessage.getInstance(mActivity).upDate(newFriendTableUpdate);
				notifyDataSetChanged();
			}
		});
		dialogApplyFriend.show(mActivity.getFragmentManager(), "DialogApplyFriend");
	}

	/**
	 * 修改alertDialog按钮颜色 反射
	 */
	private void setDialogBtnColor(AlertDialog dialog) {
		// Reads the support AlertDialog's private mAlert controller by reflection, then its
		// mButtonPositive and mButtonNegative fields. The positive button is recolored to
		// aiyou_green with fake-bold text and the negative button to aiyou_text_color_gray. A
		// missing field or refused access is only printed, and the dialog keeps its colors.
		try {
			Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
			mAlert.setAccessible(true);
			Object mAlertController = mAlert.get(dialog);
			Field mButtonPositive = mAlertController.getClass().getDeclaredField("mButtonPositive");
			mButtonPositive.setAccessible(true);
			Button mPositiveButton = (Button) mButtonPositive.get(mAlertController);
			mPositiveButton.setTextColor(ContextCompat.getColor(mActivity, R.color.aiyou_green));
			TextPaint tp = mPositiveButton.getPaint();
			tp.setFakeBoldText(true);
			Field mButtonNegative = mAlertController.getClass().getDeclaredField("mButtonNegative");
			mButtonNegative.setAccessible(true);
			Button mNegativeButton = (Button) mButtonNegative.get(mAlertController);
			mNegativeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.aiyou_text_color_gray));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success, parses the body as UserInfo and copies its tag and portraitUri into the row at
	 * index what as name and icon path, then redraws; failures are ignored.
	 */
	private HttpListener<String> mHttpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
			LogUtils.d("newFriendTable:" + response.get());
			UserInfo userInfo = GsonUtils.fromJson(response.get(), UserInfo.class);
			NewFriendTable newFriendTable = mNewFriendTables.get(what);
			newFriendTable.setName(userInfo.tag);
			newFriendTable.setIco_path(userInfo.portraitUri);
			notifyDataSetChanged();
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

		}
	};
	/**
	 * Handles the sendAddContact reply; what is the row position passed when the request was sent,
	 * and failures are ignored.
	 */
	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
			LogUtils.d("sendAddContact(TY:" + response.get());
			NewFriendTable newFriendTable = mNewFriendTables.get(what);
			newFriendTable.setState("已添加");
			notifyDataSetChanged();
			try {
				// Only the state column is updated, so the stored row's other fields stay as they
				// are in the database.
				DbMessage.getInstance(mActivity).getMananger().update(newFriendTable, "state");
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Posts a refresh event with isShow false and isCancelQuest true, plus an
			// EventBusContactDot, to EventBus subscribers. The accepted user is then stored as a
			// contact.
			EventButRefreshContact eb = new EventButRefreshContact();
			eb.isShow = false;
			eb.isCancelQuest = true;
			EventBus.getDefault().post(eb);
			EventBus.getDefault().post(new EventBusContactDot());
			addContact(newFriendTable.getName(), newFriendTable.getReceiver_id(), newFriendTable.getIco_path());
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

		}
	};

	/**
	 * Saves the user as a ContactsTable owned by the current chat user id. It posts an
	 * EventBusContastTransaction with addOrDel 1 that carries the same name, id and icon, and
	 * finally caches the icon path.
	 */
	private void addContact(String name, String receiver_id, String portraitUri) {
		ContactsTable contactsTable = new ContactsTable();
		contactsTable.setIco_path(portraitUri);
		contactsTable.setName(name);
		contactsTable.setReceiver_id(receiver_id);
		contactsTable.setUser_id(Utils.getChatActivityId(mActivity));
		LogUtils.d("addContact:", contactsTable);
		DbMessage.getInstance(mActivity).updateContactsTable(contactsTable);

		EventBusContastTransaction eleteContact = new EventBusContastTransaction();
		eleteContact.addOrDel = 1;
		eleteContact.ico = portraitUri;
		eleteContact.userId = receiver_id;
		eleteContact.nikeName = name;
		EventBus.getDefault().post(eleteContact);

		saveIcoPathInfo(contactsTable.getName(), contactsTable.getReceiver_id(), contactsTable.getIco_path());
	}

	/**
	 * Stores name and icon path under the receiver id through updateOrSaveIco.
	 */
	private void saveIcoPathInfo(String name, String receiver_id,String portraitUri) {
		IcoPathInfo icoPathInfo = new IcoPathInfo();
		icoPathInfo.setName(name);
		icoPathInfo.setReceiverId(receiver_id);
		icoPathInfo.setIcoPath(portraitUri);
		DbMessage.getInstance(mActivity).updateOrSaveIco(icoPathInfo);
	}

	/**
	 * Per-position flags read by getView only for rows with an empty icon path, and assigned from
	 * outside the adapter. While it is null, such rows are never bound, and it must be at least as
	 * long as the list to cover every row.
	 */
	public int[] isReadNet;
}
