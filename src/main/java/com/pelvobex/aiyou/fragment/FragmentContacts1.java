/*
 * Shows the signed-in user's contacts under a header row with new-friend and friend-map entries,
 * beside a letter bar that jumps to the first contact of each initial. A load asks
 * GetGroupMemberBinlog for the friend list, and setData then merges in add or delete events
 * buffered from EventBus, fills missing remarks, sorts, puts the "iotour" entry first when it has
 * a stored icon, and refreshes the adapter and letter index. Icons and the contacts table are then
 * written to DbMessage on a background thread. The static isInitList flag stops overlapping loads,
 * and EventBus registration lasts from iniView to onDestroyView.
 */
package com.pelvobex.aiyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.FriendMapActivity;
import com.pelvobex.aiyou.activity.NewFriendActivity;
import com.pelvobex.aiyou.adapter.AiyouContacts1BaseAdapter;
import com.pelvobex.aiyou.bean.EventButRefreshContact;
import com.pelvobex.aiyou.bean.EventNotifyContact1List;
import com.pelvobex.aiyou.widget.ContactLetterBar;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChatPublicActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventBusCancelInitContact;
import com.jalredex.chat.bean.EventBusContactDot;
import com.jalredex.chat.bean.EventBusContastTransaction;
import com.jalredex.chat.bean.EventBusDelContact;
import com.jalredex.chat.bean.EventButModifyRemarkName;
import com.jalredex.chat.bean.FriendInfo;
import com.jalredex.chat.bean.FriendListInfo;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.PublicServiceProfileList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentContacts1 extends AiyouBaseFragment implements AdapterView.OnItemClickListener ,View.OnClickListener{
	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) {
		}
		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
		}
	};
	private RefreshListView mListView;
	private AiyouContacts1BaseAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter in iniView; after that it is only cleared,
	 * added to or removed from, never reassigned.
	 */
	public ArrayList<FriendInfo> mFriendInfos;
	private Request<String> mStringRequest;
	private ContactLetterBar mContactLetterbar;
	/**
	 * Maps a letter to the index in mFriendInfos of its first contact, not counting the list
	 * header; it is rebuilt by setLetterIndex after each load.
	 */
	private HashMap<String, Integer> mLetterIndexesHashMap;
	/**
	 * Add or delete events buffered by user id until the next setData applies and clears them; a
	 * later event for the same id replaces the earlier one.
	 */
	private HashMap<String, EventBusContastTransaction> mTransactionsByUserId;
	private TextView mDotNotify;
	private SharedPFUtils mSharedPFUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aiyou_contacts_1, null);
		// iniView must run before initList, because it registers for events and creates mListView,
		// mFriendInfos and the adapter that the load uses.
		iniView(view, inflater);
		initList();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static flag is reset so that a recreated view can load again, and saveDot keeps the
		// new-friend dot state for the next initDot.
		EventBus.getDefault().unregister(this);
		if (mStringRequest != null) mStringRequest.cancel();
		isInitList = false;
		saveDot();
	}

	@Subscribe
	public void onEventMainThread(EventButRefreshContact event) {
		mDotNotify.setVisibility(event.isShow ? View.VISIBLE : View.GONE);
		// Sets the dot from the event and then reloads the whole list.
		initList();
	}

	@Subscribe
	public void onEvent(EventButModifyRemarkName event) {
		for (int i = 0; i < mFriendInfos.size(); i++) {
			final FriendInfo friendInfo = mFriendInfos.get(i);
			// Only the first contact with a matching id takes the new remark.
			if (TextUtils.equals(friendInfo.userId, event.userId)) {
				friendInfo.remark = event.remark;
				break;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onEventMainThread(EventNotifyContact1List event) {
		initList();
	}

	@Subscribe
	public void onEventMainThread(EventBusCancelInitContact event) {
		initList();
	}

	@Subscribe
	public void onEventMainThread(EventBusDelContact dc) {
		LogUtils.d("EventBusDelContact:contace:",dc);
		// Drops the deleted contact from the shown list at once, without waiting for a reload.
		if (dc != null && !TextUtils.isEmpty(dc.userId) && mFriendInfos != null) {
			for (int i = 0; i < mFriendInfos.size(); i++) {
				final FriendInfo friendInfo = mFriendInfos.get(i);
				if (TextUtils.equals(friendInfo.userId, dc.userId)) {
					mFriendInfos.remove(i);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Subscribe
	public void onEvent(EventBusContastTransaction event) {
		// The map is created lazily, because these events can arrive before any load has run.
		if (mTransactionsByUserId == null) mTransactionsByUserId = new HashMap<>();
		mTransactionsByUserId.put(event.userId, event);
	}

	/**
	 * Static, so it is shared by every instance of this fragment. It is true while a friend-list
	 * request is pending, cleared at the end of setData and in onDestroyView, and set by
	 * pull-to-refresh.
	 */
	private static boolean isInitList = false;
	public void initList() {
		// The check and set of the flag and the list-view calls all run on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing loads without a signed-in user id, or while another load is still
				// running.
				if (TextUtils.isEmpty(ChatActivity.userId) || isInitList){
					return;
				}
				isInitList = true;
				// Cancels a still-running request so that only the newest response reaches
				// setData.
				if (mStringRequest != null) {
					mStringRequest.cancel();
				}
				mListView.openHeaderView();
				mStringRequest = GetGroupMemberBinlog.getInstance().getFriendList(getActivity(), new GetGroupMemberBinlog.CallBackFriend() {
					@Override
					public void bean(FriendListInfo info) {
						setData(info);
					}
				});
			}
		});
	}

	/**
	 * 退出登陆的时候刷新数据
	 */
	public void logout() {
		mFriendInfos.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Sorts in place. Contacts whose firstChar is A–Z come first, ordered by full pinyin. All
	 * others follow, ordered by character code. Example: 'B' against '#' gives a=false and b=true,
	 * so the result is -1 and B sorts first. If either pinyin is null, or either item is null, the
	 * pair compares as equal.
	 */
	private void sort(ArrayList<FriendInfo> list) {
		Collections.sort(list, new Comparator<FriendInfo>() {
			@Override
			public int compare(FriendInfo lhs, FriendInfo rhs) {
				int retInt = 0;
				boolean a, b;
				if (lhs == null || rhs == null) {
					return 0;
				}
				if (null != lhs.getPinyingAll() & null != rhs.getPinyingAll()) {
					a = !(lhs.firstChar >= 'A' && lhs.firstChar <= 'Z');
					b = !(rhs.firstChar >= 'A' && rhs.firstChar <= 'Z');
					// names starting with a letter come before all others
					if (a && b) {
						retInt = lhs.firstChar - rhs.firstChar;
					} else if (a) {
						retInt = 1;
					} else if (b) {
						retInt = -1;
					} else {
						retInt = lhs.getPinyingAll().compareTo(rhs.getPinyingAll());
					}
				}
				return retInt;
			}
		});
	}

	private void completeList() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mListView.completeRefreshShowToast();
			}
		});
	}

	/**
	 * The map is cleared and refilled rather than replaced, so getLetterPosition always reads the
	 * current indexes.
	 */
	private void setLetterIndex() {
		if (mLetterIndexesHashMap == null) mLetterIndexesHashMap = new HashMap<>();
		mLetterIndexesHashMap.clear();
		mLetterIndexesHashMap.putAll(getLetterIndexesHashMap());
		initLetterBar(mContactLetterbar, mLetterIndexesHashMap);
	}

	/**
	 * Adds the fixed "iotour" entry only when DbMessage already holds an icon path for it. setData
	 * calls this after clear and before addAll, so the entry can only sit at index 0, which
	 * getLetterIndexesHashMap, addpublicNumber and onItemClick all test.
	 */
	private void addIoTour() {
		FriendInfo friendInfo = new FriendInfo();
		friendInfo.tag = "IO小秘书";
		friendInfo.userId = "iotour";
		String icoPahtForDb = DbMessage.getInstance(getActivity()).getIcoPahtForDb(friendInfo.userId);
		if (!TextUtils.isEmpty(icoPahtForDb)) {
			friendInfo.portraitUri = icoPahtForDb;
			mFriendInfos.add(friendInfo);
		}
	}

	/**
	 * Each message re-runs checkContectStatus, so the status is polled until it reaches the wanted
	 * value. The no-argument Handler uses the looper of the thread that builds the fragment.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			checkContectStatus();
		}
	};
	public void checkContectStatus(){
		RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIMClient.getInstance().getCurrentConnectionStatus();
		LogUtils.d("PublicService:checkContectStatus:"+currentConnectionStatus);
		// Only a status value of 0 goes on to the public-service lookup; any other status retries
		// after 10*1000 ms, which is 10 seconds.
		if (currentConnectionStatus.getValue() == 0) {
			addpublicNumber();
		}else {
			mHandler.sendEmptyMessageDelayed(0,10*1000);
		}
	}
	/**
	 * Runs an exact search for the "iotour" public service and uses the first match. If the list
	 * already starts with the "iotour" entry, its portrait is updated, and the client subscribes
	 * when it does not follow the service yet. Any match has its icon, target id and name saved,
	 * and the adapter is refreshed on both success and error.
	 */
	public void addpublicNumber() {
		RongIMClient client = RongIMClient.getInstance();
		client.searchPublicService(RongIMClient.SearchType.EXACT, "iotour", new RongIMClient.ResultCallback<PublicServiceProfileList>() {
			@Override
			public void onSuccess(PublicServiceProfileList publicServiceProfileList) {
				LogUtils.d("PublicServiceProfileList:已执行");
				ArrayList<PublicServiceProfile> publicServiceData = publicServiceProfileList.getPublicServiceData();
				LogUtils.d("PublicServiceProfileList:publicServiceData==null:"+(publicServiceData == null));
				if (publicServiceData != null && publicServiceData.size() > 0) {
					LogUtils.d("PublicServiceProfileList:size:"+publicServiceData.size());
					final PublicServiceProfile publicServiceProfile = publicServiceData.get(0);
					if (mFriendInfos != null && mFriendInfos.size() > 0 && TextUtils.equals(mFriendInfos.get(0).userId, "iotour")){
						final FriendInfo friendInfo = mFriendInfos.get(0);
						friendInfo.portraitUri = publicServiceProfile.getPortraitUri().toString();
						if (!publicServiceProfile.isFollow()) {
							RongIMClient.getInstance().subscribePublicService(Conversation.PublicServiceType.PUBLIC_SERVICE, "iotour", new RongIMClient.OperationCallback() {
								@Override
								public void onSuccess() {
									LogUtils.d("subscribePublicService:onSuccess");
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									LogUtils.d("subscribePublicService:ErrorCode:"+errorCode.getMessage());
								}
							});
						}
					}
					IcoPathInfo icoPathInfo = new IcoPathInfo();
					icoPathInfo.setIcoPath(publicServiceProfile.getPortraitUri().toString());
					icoPathInfo.setReceiverId(publicServiceProfile.getTargetId());
					icoPathInfo.setName(publicServiceProfile.getName());
					LogUtils.d("PublicService:IcoPathInfo:"+ GsonUtils.getGson().toJson(icoPathInfo));
					DbMessage.getInstance(getActivity()).updateOrSaveIco(icoPathInfo);
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtils.d("PublicServiceProfileList:Error:"+errorCode.getMessage());
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void saveContactToDb() {
		saveContactToDb(mFriendInfos);
	}

	/**
	 * Deletes the whole ContactsTable and then writes one row per contact, tagged with the current
	 * ChatActivity.userId. setData calls it off the UI thread with a copied list.
	 */
	private void saveContactToDb(ArrayList<FriendInfo> list) {
		DbMessage.getInstance(getActivity()).delTable(ContactsTable.class);
		for (FriendInfo info : list) {
			ContactsTable contactsTable = new ContactsTable();
			contactsTable.setUser_id(ChatActivity.userId);
			contactsTable.setName(info.tag);
			contactsTable.setReceiver_id(info.userId);
			contactsTable.setIco_path(info.portraitUri);
			DbMessage.getInstance(getActivity()).updateContactsTable(contactsTable);
		}
	}

	private void iniView(View view, LayoutInflater inflater) {
		// Registration happens here, so onDestroyView unregisters once per created view.
		EventBus.getDefault().register(this);
		View header = inflater.inflate(R.layout.fragment_aiyou_contacts_1_header, null);
		// Must run before initDot, which reads the mDotNotify view that initView finds in the
		// header.
		initView(header);
		mListView = (RefreshListView) view.findViewById(R.id.aiyou_contacts_1_listview);
		mContactLetterbar = (ContactLetterBar) view.findViewById(R.id.aiyou_contacts_1_letter_bar);
		TextView overlay = (TextView) view.findViewById(R.id.aiyou_contacts_1_letter_bar_overlay);
		initLetterbar(mContactLetterbar,overlay);
		mListView.addHeaderView(header);
		mFriendInfos = new ArrayList<>();
		mAdapter = new AiyouContacts1BaseAdapter(getActivity(), mFriendInfos);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mSharedPFUtils = SharedPFUtils.getInstance(getActivity());
		initDot();
		mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onPullRefresh() {
				// Setting the flag makes any initList call ignore itself while this refresh runs;
				// refresh itself skips the flag check.
				if (mStringRequest != null) {
					mStringRequest.cancel();
				}
				isInitList = true;
				refresh();
			}

			@Override
			public void onLoadingMore() {
			}
		});
	}

	/**
	 * Like initList, but it also ends the pull-to-refresh animation after setData has run.
	 */
	private void refresh() {
		mStringRequest = GetGroupMemberBinlog.getInstance().getFriendList(getActivity(), new GetGroupMemberBinlog.CallBackFriend() {
			@Override
			public void bean(FriendListInfo info) {
				setData(info);
				completeList();
			}
		});
	}

	private void setData(FriendListInfo info) {
		if (info != null && info.data != null && info.data.list != null) {
			ArrayList<FriendInfo> list = info.data.list;
			// Applies buffered events to the server list. Example: a pending event for id u5 with
			// addOrDel 1, where u5 is missing, appends a contact built from the event's icon and
			// nickname; with addOrDel 2 the first u5 entry is removed.
			if (mTransactionsByUserId != null && mTransactionsByUserId.size() > 0) {
				for (Map.Entry<String, EventBusContastTransaction> entry : mTransactionsByUserId.entrySet()) {
					String key = entry.getKey();
					EventBusContastTransaction val = entry.getValue();
					// 2 removes the contact from the list, 1 adds it when missing
					if (val.addOrDel == 2) {
						for (int i = 0; i < list.size(); i++) {
							FriendInfo friendInfo = list.get(i);
							if (TextUtils.equals(friendInfo.userId, key)) {
								list.remove(i);
								break;
							}
						}
					} else if (val.addOrDel == 1) {
						boolean has = false;
						for (int i = 0; i < list.size(); i++) {
							FriendInfo friendInfo = list.get(i);
							if (TextUtils.equals(friendInfo.userId, key)) {
								has = true;
								break;
							}
						}
						if (!has) {
							FriendInfo newInfo = new FriendInfo();
							newInfo.portraitUri = val.ico;
							newInfo.userId = val.userId;
							newInfo.tag = val.nikeName;
							list.add(newInfo);
						}
					}
				}
				mTransactionsByUserId.clear();
			}
			for (int i = 0; i < list.size(); i++) {
				final FriendInfo friendInfo = list.get(i);
				// A contact without a remark takes the one from AiyouUtils.getRemarkName, and its
				// pinyin field is cleared whenever the remark is replaced this way.
				if (TextUtils.isEmpty(friendInfo.remark)) {
					friendInfo.pinyin = null;
					friendInfo.remark = AiyouUtils.getRemarkName(friendInfo.userId);
				}
			}
			sort(list);
			// Order matters here: clear, then addIoTour puts the fixed entry at index 0, then the
			// sorted friends follow it.
			mFriendInfos.clear();
			addIoTour();
			mFriendInfos.addAll(list);
			mAdapter.notifyDataSetChanged();
			setLetterIndex();
			// The background thread works on a copy, so later changes to mFriendInfos on the UI
			// thread do not change what it writes.
			final ArrayList<FriendInfo> snapshot = new ArrayList<>(mFriendInfos);
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < snapshot.size(); i++) {
						FriendInfo friendInfo = snapshot.get(i);
						IcoPathInfo icoPathInfo = new IcoPathInfo();
						icoPathInfo.setIcoPath(friendInfo.portraitUri);
						icoPathInfo.setReceiverId(friendInfo.userId);
						icoPathInfo.setName(friendInfo.tag);
						DbMessage.getInstance(getActivity()).updateOrSaveIco(icoPathInfo);
					}
					try {
						saveContactToDb(snapshot);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// Runs even when info or its list is null, so a manually opened refresh header is closed
		// and the flag is reset in every case.
		if (mListView.isManualOpen) {
			mListView.completeNoToastRefresh();
		}
		isInitList = false;
	}

	private void initLetterbar(ContactLetterBar mContactLetterbar, TextView overlay) {
		mContactLetterbar.setOverlay(overlay);
		mContactLetterbar.setOnLetterChangedListener(new ContactLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				if (letter != null) {
					// A map index becomes a list row by adding the header count. Example: a first
					// 'C' contact at index 3 with one header selects row 4. When getLetterPosition
					// returns -1 the letter is absent and the list does not move.
					int position = getLetterPosition(letter);
					if (position == -2) mListView.setSelection(0);
					else if (position != -1) mListView.setSelection(mListView.getHeaderViewsCount() + position);
				}
			}
		});
	}

	public int getLetterPosition(String letter) {
		int retInt = -1;
		if (mLetterIndexesHashMap != null) {
			Integer integer = mLetterIndexesHashMap.get(letter);
			if (integer != null) retInt = integer;
		}
		return retInt;
	}

	/**
	 * Records the index where each run of equal getPingyin values starts. An "iotour" entry at
	 * index 0 is never indexed, and index 1 is always recorded after it. Example: [iotour, Anna,
	 * Amy, Bob] gives A→1 and B→3. Because the list is sorted, each letter has one run.
	 */
	public HashMap<String, Integer> getLetterIndexesHashMap() {
		HashMap<String, Integer> letterIndexesHashMap = new HashMap<>();
		String currentLetter;
		for (int i = 0; i < mFriendInfos.size(); i++) {
			FriendInfo friendInfo = mFriendInfos.get(i);
			currentLetter = friendInfo.getPingyin();
			if (i == 0) {
				if (!TextUtils.equals(friendInfo.userId, "iotour")) {
					letterIndexesHashMap.put(currentLetter, i);
				}
			} else {
				String previousLetter = mFriendInfos.get(i - 1).getPingyin();
				if (!TextUtils.equals(currentLetter, previousLetter) || (i == 1 && TextUtils.equals(mFriendInfos.get(0).userId, "iotour"))) {
					letterIndexesHashMap.put(currentLetter, i);
				}
			}
		}
		return letterIndexesHashMap;
	}

	/**
	 * Keeps the letters of ContactLetterBar.allLetter that have contacts, in allLetter's order,
	 * and always adds "#". The result is written to the shared static letter array, and the
	 * visibility change then lays out and draws the bar again.
	 */
	private void initLetterBar(ContactLetterBar mContactLetterbar, HashMap<String, Integer> mLetterIndexesHashMap) {
		if (mContactLetterbar != null && mLetterIndexesHashMap != null) {
			ArrayList<String> letter = new ArrayList<>();
			int index;
			String s;
			for (index = 0; index < ContactLetterBar.allLetter.length; index++) {
				s = ContactLetterBar.allLetter[index];
				if (mLetterIndexesHashMap.containsKey(s)) letter.add(s);
			}
			letter.add("#");
			String[] array = letter.toArray(new String[letter.size()]);
			ContactLetterBar.letter = array;
			mContactLetterbar.setVisibility(View.GONE);
			mContactLetterbar.setVisibility(View.VISIBLE);
		}
	}

	private void saveDot() {
		// Stores "show" while the dot is visible and null while it is hidden, per user, under the
		// key that initDot reads.
		mSharedPFUtils.saveWithUserId("newFriendNotify",mDotNotify.getVisibility() == View.GONE ? null : "show");
	}

	private void initDot() {
		String readWithUserId = mSharedPFUtils.readWithUserId("newFriendNotify");
		mDotNotify.setVisibility( readWithUserId == null ? View.GONE : View.VISIBLE);
	}

	private void initView(View header) {
		mDotNotify = (TextView) header.findViewById(R.id.aiyou_contacts_new_notify);
		RelativeLayout mNewFriend = (RelativeLayout) header.findViewById(R.id.contacts_add_friend);
		RelativeLayout mMapFriend = (RelativeLayout) header.findViewById(R.id.contacts_map_friend);
		mNewFriend.setOnClickListener(this);
		mMapFriend.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.d("onItemClick:"+position);
		// Row 0 is the header, so a list index is position - 1. Row 1 opens the public-service
		// chat when it holds the "iotour" entry.
		if (position > 0) {
			if (position == 1 && TextUtils.equals("iotour", mFriendInfos.get(position - 1).userId)) {
				Intent intent = new Intent(getActivity(), ChatPublicActivity.class);
				intent.putExtra("receiver", "iotour");
				intent.putExtra("type", "iotour");
				intent.putExtra("name", "IO小秘书");
				intent.putExtra("ico", mFriendInfos.get(position-1).portraitUri);
				startActivity(intent);
			} else {
				final FriendInfo friendInfo = mFriendInfos.get(position - 1);
				LogUtils.d("onItemClick:"+(position-1));
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("type", "单聊");
				// The chat title is the remark, or the tag when there is no remark.
				intent.putExtra("name", TextUtils.isEmpty(friendInfo.remark) ? friendInfo.tag : friendInfo.remark);
				intent.putExtra("receiver", friendInfo.userId);
				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.contacts_add_friend) {
			Intent intent1 = new Intent(getActivity(), NewFriendActivity.class);
			startActivity(intent1);
			// Opening the new-friend screen hides the dot and posts EventBusContactDot so that
			// other listeners can clear theirs.
			mDotNotify.setVisibility(View.GONE);
			EventBus.getDefault().post(new EventBusContactDot());
		} else if (id == R.id.contacts_map_friend) {
			Intent intent = new Intent(getActivity(), FriendMapActivity.class);
			startActivity(intent);
		}
	}
}
