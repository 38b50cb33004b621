package com.pelvobex.aiyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.activity.NewShowActivity;
import com.pelvobex.aiyou.activity.SendShowActivity;
import com.pelvobex.aiyou.adapter.ShowBaseAdapter;
import com.pelvobex.aiyou.bean.EventBusRefreshShowId;
import com.pelvobex.aiyou.http.ToNet;
import com.pelvobex.traveler.bean.AiYouShowInfo;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.EventBusMainDot;
import com.jalredex.chat.bean.EventBusRefreshNoReadShow;
import com.jalredex.chat.bean.EventNotifyShow;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.SharedPFUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogCamera;
import com.jalredex.chat.widget.RefreshListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class FragmentShow extends AiyouBaseFragment {

	private RefreshListView mListView;
	private ShowBaseAdapter mAdapter;
	private ArrayList<AiYouShowInfo.DataList> mDatalist;
	private int mPage = 10;
	private DialogCamera mDialogCamera;
	private View mNoList, mNotifyHeader;
	private Context mContext;
	private TextView mHeaderCount, mName;
	private ImageView mHeaderIco,mIco;
	private HttpListener<String> httpListener = new HttpListener<String>() {
		@Override
		public void onSucceed(int what, Response<String> response) throws JSONException {
			// Request codes: 0 is the first load from initList, 1 a pull refresh, 3 a load-more
			// page and 2 the user detail from initIco.
			if(what==1||what==3||what==0){
				LogUtils.d("-----------------","getCanSeeSHow: "+response.get());
				AiYouShowInfo aiYouShowInfo = GsonUtils.fromJson(response.get(),AiYouShowInfo.class);
				if(aiYouShowInfo==null){
					Utils.toast(getActivity(),"show 列表错误");
					// Every exit for request 0 must clear isInitList, or initList will never send
					// another request.
					if(what==0){
						isInitList=false;
					}
					complete(what);
					if(what==3){
						mListView.completeFootViewNoToast(false);
					}
					return;
				}
				if(aiYouShowInfo.dataList==null){
					if(what==0){
						isInitList=false;
					}
					complete(what);
					if(what==3){
						mListView.completeFootViewNoToast(false);
					}
					return;
				}
				// Only requests 0 and 1 replace the list. The cache is written once with the
				// emptied list and again after the new page is added. Load-more pages (3) are
				// appended but never saved.
				if(what==0||what==1){
					mDatalist.clear();
					saveShowList();
				}
				refreshList(aiYouShowInfo.dataList);
				if(what==0||what==1){
					saveShowList();
				}
				if(what==3){
					mListView.completeFootViewNoToast();
				}
				if(what==0){
					isInitList=false;
				}
			}else if(what==2){
				LogUtils.d("-----------------","getUeserDetail: "+response.get());
               UserInfo userInfo = GsonUtils.fromJson(response.get(),UserInfo.class);
				if(userInfo==null){
					return;
				}
				mName.setText(userInfo.tag);
				ContentUrl.nickName = userInfo.tag;
				SharedPFUtils.getInstance(getActivity()).save("nickName",ContentUrl.nickName);
				ChatActivity.userIco = userInfo.portraitUri;
				x.image().bind(mIco, userInfo.portraitUri, Utils.getXimageOptionCircular());
			}
			// Reached only when a refresh or load-more parsed into a non-null list. It clears the
			// "DotAiyou" flag and tells the main screen to update its dot.
			if(what==1||what==3){
				SharedPFUtils.getInstance(getActivity()).saveBoolean("DotAiyou",false);
				EventBus.getDefault().post(new EventBusMainDot());
			}
			complete(what);
		}

		@Override
		public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
			LogUtils.d("-----------------","getCanSeeSHow-onFailed: "+exception.getMessage());
			// A manually opened header is closed even when the failure came from a load-more
			// request.
			if(what==1||what==0||mListView.isManualOpen){
				mListView.completeNoToastRefresh();
			}else if(what==3){
				mListView.completeFootViewNoToast(false);
			}
			if(what==0){
				isInitList=false;
			}
		}
	};
	private String path;
	private String dir;
	private boolean isInitList;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aiyou_show, null);
		initView(view, inflater);
		// This is paired with the unregister in onDestroyView, so onCreateView must run once per
		// registration.
		EventBus.getDefault().register(this);
		// This comes after initView, which sets path and creates mDatalist. Cached items show
		// until the first request replaces them.
		readShowList();
		initList();
		initNoReadIntent();
		return view;
	}

	private void initNoReadIntent() {
		Intent intent = getActivity().getIntent();
		String userUri = intent.getStringExtra("ico");
		int count = intent.getIntExtra("count", 0);
		// The header is removed before it is added so it is never attached twice.
		if (count > 0&&!TextUtils.isEmpty(userUri) && mHeaderIco != null && mListView!=null && mNotifyHeader!=null ) {
			mHeaderCount.setText(count + "条新动态");
			x.image().bind(mHeaderIco, userUri, Utils.getXimageOption());
			mListView.removeHeaderView(mNotifyHeader);
			mListView.addHeaderView(mNotifyHeader);
		}
	}

	@Override
	public void onAttach(final Context context) {
		// Kept for the camera callback, which starts SendShowActivity after the dialog returns.
		this.mContext = context;
		super.onAttach(context);
	}

	private void initIco() {
		if (!TextUtils.isEmpty(ChatActivity.userId)) {
			mName.setText(ContentUrl.nickName);
			x.image().bind(mIco, ChatActivity.userIco, Utils.getXimageOptionCircular());
			RongGroupMessage.getInstance().getUeserDetail(getActivity(),2,httpListener,ChatActivity.userId);
		}
	}

	@Subscribe
	public void onEvent(EventNotifyShow eventNotifyShow) {
		initList();
	}

	@Subscribe
	public void onEventMainThread(final EventBusRefreshShowId eventBus) {
		LogUtils.d("EventBusRefreshShowId:"+GsonUtils.toJson(eventBus));
		// A removal takes precedence over a refresh. Only the first item with a matching recId is
		// affected.
		if(eventBus.removeRecId>0&&mDatalist!=null){
			for(int i=0;i<mDatalist.size();i++){
				AiYouShowInfo.DataList dataList = mDatalist.get(i);
				if(dataList.recId==eventBus.removeRecId){
					mDatalist.remove(i);
					mAdapter.notifyDataSetChanged();
					return;
				}
			}
		}else if(eventBus.refreshRecId>0&&mDatalist!=null){
			ToNet.getInstance().getShowDetail(getActivity(),0,eventBus.refreshRecId,new HttpListener<String>() {
				@Override
				public void onSucceed(int what, Response<String> response) throws JSONException {
					LogUtils.d("getShowDetail:"+response.get());
					AiYouShowInfo aiYouShowInfo = GsonUtils.fromJson(response.get(),AiYouShowInfo.class);
					if(aiYouShowInfo!=null&&TextUtils.equals(aiYouShowInfo.retcode,"0")&&aiYouShowInfo.data!=null){
						for(int i=0;i<mDatalist.size();i++){
							AiYouShowInfo.DataList dataList = mDatalist.get(i);
							// The fetched item replaces the old one at the same index, so its
							// position in the list does not change.
							if(dataList.recId==eventBus.refreshRecId){
								mDatalist.remove(i);
								mDatalist.add(i,aiYouShowInfo.data);
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}

				@Override
				public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 初始化列表
	 */
	public void initList() {
		LogUtils.d("initListRunning:"+isInitList);
		// Nothing loads until ChatActivity.userId is known. isInitList stops a second first-page
		// load while one is in flight.
		if (!TextUtils.isEmpty(ChatActivity.userId)&&!isInitList) {
			isInitList=true;
			initIco();
			mCurrentPage = 0;
			if (mListView != null) {
				mListView.openHeaderView();
			}
			// The paging argument is "cursor/size". Cursor 0 asks for the newest page, e.g.
			// "0/10".
			ToNet.getInstance().getCanSeeSHow(getActivity(),0,"0/" + mPage,httpListener);
		}
	}

	/**
	 * A manual pull closes without a toast. A non-manual refresh (1) shows one. A non-manual first
	 * load (0) needs no completion.
	 */
	private void complete(int what) {
		if(what==1||what==0){
			if(mListView.isManualOpen){
				mListView.completeNoToastRefresh();
			}else if(what==1) {
				mListView.completeRefreshShowToast();
			}
		}
	}

	private void initView(View view, LayoutInflater inflater) {
		mListView = (RefreshListView) view.findViewById(R.id.aiyou_show_listview);
		setRefreshListview();
		initHeaderView(inflater);
		mDatalist = new ArrayList<>();
		mAdapter = new ShowBaseAdapter(getActivity(), mDatalist, this);
		mListView.setAdapter(mAdapter);
		path = ContentUrl.getStorageObject(getActivity(), "showlist");
		dir = ContentUrl.getStorageObjectDir(getActivity());
	}

	private void refreshList(ArrayList<AiYouShowInfo.DataList> dataList) {
		mDatalist.addAll(dataList);
		// A full page means more may follow. With mPage = 10, a 10-item page leaves the footer
		// active and a 7-item page does not. Cached lists are judged the same way.
		mListView.setFooterTextState(dataList.size() == mPage);
		if (mDatalist.size() == 0) {
			mNoList.setVisibility(View.VISIBLE);
		} else {
			mNoList.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();
	}

	private void saveShowList() {
		LogUtils.d("saveObject:saveShowList");
		Utils.saveObject(getActivity(), mDatalist, path, dir);
	}

	private void readShowList() {
		// The cache file holds the list exactly as saveShowList wrote it. Anything that is not an
		// ArrayList is ignored.
		Object readObject = Utils.readObject(path);
		LogUtils.d("saveObject:readShowList:", readObject);
		if (readObject != null && readObject instanceof ArrayList) {
			ArrayList<AiYouShowInfo.DataList> dataList = (ArrayList<AiYouShowInfo.DataList>) readObject;
			if (mDatalist != null && dataList != null) {
				mDatalist.clear();
				refreshList(dataList);
			}
		}
	}

	private void initHeaderView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fragment_aiyou_show_header, null);
		ImageView mPublishCamera = (ImageView) root.findViewById(R.id.aiyou_show_head_camera);
		mPublishCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mDialogCamera = new DialogCamera();
				DialogCamera.callParent = 0;
				mDialogCamera.setCallBack(new DialogCamera.CallBack() {
					@Override
					public void callback(ArrayList<String> paths) {
						Intent intent = new Intent(mContext, SendShowActivity.class);
						intent.putStringArrayListExtra("path", paths);
						mContext.startActivity(intent);
					}
				});
				mDialogCamera.show(getActivity().getSupportFragmentManager(), "FragmentShow");
			}
		});
		mNoList = root.findViewById(R.id.aiyou_show_listview_publish);
		mIco = (ImageView) root.findViewById(R.id.aiyou_show_head_item_ico);
		mName = (TextView) root.findViewById(R.id.aiyou_show_head_name);
		mListView.addHeaderView(root);
		// The notify header is built here but attached only when there are unread items.
		mNotifyHeader = inflater.inflate(R.layout.fragment_aiyou_show_notify_header, null);
		mHeaderCount = (TextView) mNotifyHeader.findViewById(R.id.new_show_header_count);
		mHeaderIco = (ImageView) mNotifyHeader.findViewById(R.id.new_show_header_image);
		LinearLayout layout = (LinearLayout) mNotifyHeader.findViewById(R.id.new_show_header_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				EventBus.getDefault().post(new EventBusRefreshNoReadShow());
				startActivity(new Intent(getActivity(), NewShowActivity.class));
				// The text is reset to "0条新动态" so setHeartCount can still parse a number after the
				// header is dismissed.
				mHeaderCount.setText("0条新动态");
				mListView.removeHeaderView(mNotifyHeader);
				SharedPFUtils.getInstance(getActivity()).saveBoolean("isLoadNotify",false);
			}
		});
		mIco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				AiyouUtils.openMeInfo(getActivity(), Utils.getChatActivityId(getActivity()));
			}
		});
	}

	private void initNoReadShow() {
		ToNet.getInstance().noReadShow(getActivity(),0,Utils.getChatActivityId(getActivity()),new HttpListener<String>() {
			@Override
			public void onSucceed(final int what, final Response<String> response) throws JSONException {
				String json = response.get();
				LogUtils.d("noReadShow:"+json);
				JSONObject mJsonObject = new JSONObject(json);
				String retcode = mJsonObject.optString("retcode");
				if (!TextUtils.isEmpty(retcode) && retcode.equals("0")) {
					JSONObject data = mJsonObject.getJSONObject("data");
					if(data!=null){
						int count = data.optInt("count");
						String userUri = data.optString("userUri");
						if(count>0&&!TextUtils.isEmpty(userUri)){
							mHeaderCount.setText(count + "条新动态");
							x.image().bind(mHeaderIco, userUri, Utils.getXimageOption());
							mListView.removeHeaderView(mNotifyHeader);
							mListView.addHeaderView(mNotifyHeader);
						}else{
							mListView.removeHeaderView(mNotifyHeader);
						}
					}
				}
			}

			@Override
			public void onFailed(final int what, final String url, final Object tag, final Exception exception, final int responseCode, final long networkMillis) {

			}
		});
	}

	public void setHeartCount(final int count, String headIco) {
		// The header text must keep the form "<number>条新动态". The number is read back and the new
		// count added, e.g. "3条新动态" plus 2 gives "5条新动态".
		String text = mHeaderCount.getText().toString();
		int index = text.indexOf("条新动态");
		String substring = text.substring(0, index);
		int i = Integer.parseInt(substring);
		mHeaderCount.setText(count + i + "条新动态");
		mListView.removeHeaderView(mNotifyHeader);
		mListView.addHeaderView(mNotifyHeader);
	}

	private int mCurrentPage = 0;
	private void setRefreshListview() {
		mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onPullRefresh() {
				mCurrentPage = 0;
				ToNet.getInstance().getCanSeeSHow(getActivity(),1,"0/" + mPage,httpListener);
				initIco();
				initNoReadShow();
			}

			@Override
			public void onLoadingMore() {
				// Later pages are requested by the recId of the last loaded item, e.g. "1234/10",
				// not by page number.
				mCurrentPage++;
				if (mDatalist != null) {
					AiYouShowInfo.DataList dataList = mDatalist.get(mDatalist.size() - 1);
					int recId = dataList.recId;
					ToNet.getInstance().getCanSeeSHow(getActivity(),3,recId + "/" + mPage,httpListener);
				}
			}
		});
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mDialogCamera != null) {
			mDialogCamera.onActivityResult(requestCode, resultCode, data);
		}
	}
}
