/*
 * Lets the user pick up to nine contacts or groups as targets for sharing or forwarding content,
 * then hands the picks to a dialog chosen by the "type" extra. onCreate binds the views and
 * listeners, then initIntent reads the extras and fills the list, either from the local contact
 * database or from the static event list of groups. Tapping a row toggles its checkbox and adds
 * the row to or removes it from mChooseInfos, which also backs the horizontal selection strip. The
 * list slides down by 50dp while the strip has items and slides back up when it is empty. Choosing
 * groups starts a second instance of this activity in group mode, and the JSON list it returns
 * under "json" is merged into the selection in onActivityResult.
 */
package com.jalredex.chat.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.ui.Util;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ShareAiyouRecyclerAdapter;
import com.jalredex.chat.adapter.ShareToAiyouAdapter;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.DialogRetransmit;
import com.jalredex.chat.widget.DialogRetransmitList;
import com.jalredex.chat.widget.DialogShare;
import com.jalredex.chat.widget.DialogShareGroup;
import com.jalredex.chat.widget.DialogShareMedal;
import com.jalredex.chat.widget.DialogShareTheme;
import com.jalredex.chat.widget.DialogShareWeekend;
import com.jalredex.chat.widget.DialogShareWifi;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.chat.widget.quickindex.DialogShareTraveler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareToAiyouActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Rows shown in the ListView, filled from the database or the group list and replaced in place
	 * by search results; the list adapter and the letter index both read it by position.
	 */
	public ArrayList<ContactsTable> mStartChatInfos;
	public  ShareToAiyouAdapter mStartChatAdapter;
	private ListView mListview;
	private String mType;
	private String mTitle;
	/**
	 * Groups chosen earlier, parsed from the "chooseGroup" extra or from a returned result;
	 * setGroupChooseFirst consumes it and sets it back to null.
	 */
	public ArrayList<ContactsTable> mChooseGroupList;
	private RecyclerView mRecyclerView;
	private ShareAiyouRecyclerAdapter mStartRecyclerAdapter;
	/**
	 * Current selection, shared with both adapters; entries are matched to rows by receiver id,
	 * because they are not always the same objects as the rows.
	 */
	private ArrayList<ContactsTable> mChooseInfos;
	private TextView mSure;

	/**
	 * 0 means share and 1 means forward; the two retransmit types force 1, otherwise the
	 * "shareType" extra decides.
	 */
	private int shareType = 0;
	public EditText mEditText;
	
	private LoadingDialogRios mProgressDialog; 
    /**
     * Pixel height the list is pushed down by to reveal the selection strip.
     */
    private int recyclerViewHight;
    private boolean isGroupList;
	private TextView vTitle;
	private View vChooseGroup;
	private static final String Type_Theme = "THEME";
	private static final String Type_StarMedal = "StarMedal";
	private static final String Type_Ethnic = "ClanGroup";
	private static final String Type_Retransmit = "retransmit";
	private static final String Type_RetransmitList = "retransmitList";
	private static final String Type_Message = "Message";
	private static final String Type_GroupCard = "GroupCard";
	private static final String Type_Weekend = "Weekend";
	private static final String Type_Wifi = "WifiAndPhoneCard";
	private static final String Type_Traveler = "Traveler";
	private static final String Type_DZ = "DZ";
	private static final String Type_AirTicket = "AirTicket";
	private static final String Type_Race = "Race";
	private String mShareImagePath;
	private String mShareContent;
	private String mShareUrl;
	private String mShareLineId;
	private String mRecId;
	private String mTitleTraveler;
	/**
	 * Tags the group picker's result so onActivityResult can tell it apart.
	 */
	private static final int requestCode_group = 21323;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_share_to_aiyou);
	    // initView must run first because the listeners attach to the views it finds; initIntent
	    // runs last because it fills the lists through the adapters created there.
	    initView();
	    initRecyclerViewHight();
	    initListener();
	    initIntent();
    }
	
	private void initRecyclerViewHight() {
		// 50dp converted to pixels, for example 150 px at a density of 3.
		recyclerViewHight = Util.dpToPx(50, getResources());
	}
	private ImageView vClean;
	private void initListener(){
		InputFilter inputFilter  = new InputFilter() {//去除英文下划线
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Returning "" drops the whole inserted chunk when any of its spans is an
				// UnderlineSpan; returning null accepts the source unchanged.
				SpannableString spannableString = new SpannableString(source);
				Object[] spans = spannableString.getSpans(0, spannableString.length(), Object.class);
				if(spans != null){
					for(Object span : spans){
						if(span instanceof UnderlineSpan){
							return "";
						}
					}
				}
				return null;
			}
		};
		mEditText.setFilters(new InputFilter[]{inputFilter});
		 //编辑框的内容发生改变之后的回调接口   
		 mEditText.addTextChangedListener(new TextWatcher() {  
		        @Override  
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
		        }  
		  
		        @Override  
		        public void onTextChanged(CharSequence s, int start, int before, int count) {  
		        }  
		  
		        @Override  
		        public void afterTextChanged(Editable s) {  
		        	String key = s.toString();    //获取输入的字符串
		        	// The clear icon shows only while there is text, and every edit, including
		        	// clearing, reruns the search.
		        	if(!TextUtils.isEmpty(key) && key.length() > 0){
		        		vClean.setVisibility(View.VISIBLE);
		        	}else{
		        		vClean.setVisibility(View.GONE);
		        	}
		        	searchName(key);
		        }  
		    });  
		 
		 vClean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which hides this icon and reloads the
				// full list.
				mEditText.setText("");
			}
		});
	}
	
	
	private ArrayList<ContactsTable> mAllList;
	/**
	 * Empty text reloads from the source (groups or database) instead of from mAllList, which also
	 * reapplies the check marks. Otherwise the match is a case-sensitive substring test on the
	 * name or the remark name. For example, "王" keeps both a row named "老王" and a row whose remark
	 * is "王总". A row named exactly IO小秘书 can only match through its remark name.
	 */
	private void searchName(String text){
		if(TextUtils.isEmpty(text)){
			if(isGroupList){
				initListForGroup();
			}else{
				initList();
			}
		}else{
			 //保存搜索结果
			ArrayList<ContactsTable> tempList = new ArrayList<ContactsTable>();
			 if(mAllList != null){
				 for(int i=0;i<mAllList.size();i++){
					 //遍历原始数据，看是否包含key
					 ContactsTable clEntity = mAllList.get(i);
					 String name = clEntity.getName();
					 if(!TextUtils.isEmpty(name) && !TextUtils.equals(name, "IO小秘书") && name.contains(text)){
						 tempList.add(clEntity);
					 }else if(!TextUtils.isEmpty(clEntity.remarkName) && clEntity.remarkName.contains(text)){
						 tempList.add(clEntity);
					 }
				 }
				 // Results replace the list in place so the adapters, which hold this same list,
				 // see them; if mAllList is null nothing changes.
				 mStartChatInfos.clear();
				 mStartChatInfos.addAll(tempList); 
				 // Resets the button label to plain 确定, without the count.
				 mSure.setText("确定");
				 mStartChatAdapter.notifyDataSetChanged();
				 mStartRecyclerAdapter.notifyDataSetChanged();
			 }
		}
	}
	private String mGroupImage, mGroupName, mGroupId;
	private ArrayList<MessageInfo> mMsgList;
	private MessageInfo mMessageInfo;
	private String mShareSender;
	/**
	 * The type decides which extras are read, and the first matching branch wins. mRecId and
	 * mShareLineId default to "0" when absent. mShareSender starts as the nickname, and some
	 * branches replace it with the chat id.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mTitle = intent.getStringExtra("title");
		mShareSender = Utils.getNickName(this);
		if(TextUtils.equals(Type_Traveler, mType)){
			mShareImagePath = intent.getStringExtra("image");
			mShareContent = intent.getStringExtra("content");
			mTitleTraveler = intent.getStringExtra("name");
			mRecId = intent.getStringExtra("recId");
			LogUtils.d("initIntent:mRecId:"+mRecId+"  mTitleTraveler:"+mTitleTraveler);
			if(TextUtils.isEmpty(mRecId)){
				mRecId = "0";
			}
		}else if(TextUtils.equals(Type_Wifi, mType)
				|| TextUtils.equals("Visa", mType)
				|| TextUtils.equals(Type_Ethnic, mType)
				|| TextUtils.equals("AirTicket", mType)
				|| TextUtils.equals("StarGoInvitation", mType)
				|| TextUtils.equals("Tesserae", mType)
				|| TextUtils.equals("Hotel", mType)
				|| TextUtils.equals("Help0", mType)
				|| TextUtils.equals("Help1", mType)
				|| TextUtils.equals("Together", mType)
				|| TextUtils.equals("FreedomOrGift", mType)){
			mShareImagePath = intent.getStringExtra("image");
			mShareContent = intent.getStringExtra("content");
			mTitle = intent.getStringExtra("name");
			mShareSender = Utils.getChatActivityId(this);
			mRecId = intent.getStringExtra("recId");
			LogUtils.d("initIntent:mRecId:"+mRecId+"  mTitle:"+mTitle+"  mShareContent:"+mShareContent+"  mShareImagePath:"+mShareImagePath);
			if(TextUtils.isEmpty(mRecId)){
				mRecId = "0";
			}
		}else if(TextUtils.equals(Type_RetransmitList, mType)){
			// Forward mode is fixed here, so the "shareType" extra read below is ignored for this
			// type.
			shareType = 1;
			vTitle.setText("选择转发对象");
			String json = intent.getStringExtra("json");
			// The forwarded messages arrive as a JSON array and are parsed into mMsgList for
			// DialogRetransmitList.
			mMsgList = GsonUtils.fromJson(json, new TypeToken<ArrayList<MessageInfo>>(){}.getType());
		}else if(TextUtils.equals(Type_Retransmit, mType)){
			shareType = 1;
			vTitle.setText("选择转发对象");
			String json = intent.getStringExtra("json");
			mMessageInfo = GsonUtils.fromJson(json, MessageInfo.class);
		}else if(TextUtils.equals(Type_GroupCard, mType)){
			mGroupImage = intent.getStringExtra("groupImage");
			mGroupName = intent.getStringExtra("groupName");
			mGroupId = intent.getStringExtra("groupId");
			mShareSender = Utils.getChatActivityId(this);
		}else if(TextUtils.equals(Type_Theme, mType)
				|| TextUtils.equals(Type_Ethnic, mType)
				|| TextUtils.equals(Type_Weekend, mType)
				|| TextUtils.equals(Type_StarMedal, mType)){
			mShareImagePath = intent.getStringExtra("image");
			mShareContent = intent.getStringExtra("content");
			mTitle = intent.getStringExtra("name");
			mRecId = intent.getStringExtra("recId");
			LogUtils.d("testlog:mRecId:"+mRecId+"  mTitle:"+mTitle+"  mShareContent:"+mShareContent+"  mShareImagePath:"+mShareImagePath);
			if(TextUtils.isEmpty(mRecId)){
				mRecId = "0";
			}
		}else{
			mShareImagePath = intent.getStringExtra("image");
			mShareContent = intent.getStringExtra("content");
			mShareUrl = intent.getStringExtra("url");
			mShareLineId = intent.getStringExtra("lineId");
			if(TextUtils.isEmpty(mShareLineId)){
				mShareLineId = "0";
			}
		}
		LogUtils.d("mTitle:"+mTitle);
		// The extra is read only when no retransmit branch has already forced forward mode.
		if(shareType == 0){
			shareType = intent.getIntExtra("shareType", 0);
		}
		isGroupList = intent.getBooleanExtra("isGroupList", false);
		String json = intent.getStringExtra("chooseGroup");
		// Counts targets already chosen outside this screen; it counts toward the limit of nine in
		// onItemClick.
		mNum = intent.getIntExtra("num", 0);
		// Group mode titles the screen 选择转发对象 or 分享给 by mode; any other case loads contacts from
		// the database.
		if(shareType == 1 && isGroupList){
			setGroupList(json,"选择转发对象");
		}else if(shareType == 0 && isGroupList){
			setGroupList(json,"分享给");
		}else{
			initList();
		}
    }
	/**
	 * Hides the search box, its divider and the group entry row, because this instance lists only
	 * groups. Any groups passed in are parsed so they can be pre-checked.
	 */
	private void setGroupList(String json, String title) {
		vTitle.setText(title);
		View vEdit = findViewById(R.id.share_to_friend_search_layout);
		vEdit.setVisibility(View.GONE);
		View vEditLine = findViewById(R.id.share_to_choose_group_layout_line);
		vEditLine.setVisibility(View.GONE);
		vChooseGroup.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(json)){
			mChooseGroupList = GsonUtils.fromJson(json,new TypeToken<ArrayList<ContactsTable>>(){}.getType());	
		}
		initListForGroup();
		mSure.setText("确定");
	}
	private int mNum = 0;
	private View prlContent;
	/**
	 * mChooseInfos is handed to both adapters, and the list adapter also gets the recycler
	 * adapter, so both stay in step with one list. mAllList starts empty so a search before
	 * loading finds nothing instead of failing.
	 */
	private void initView() {
		prlContent = findViewById(R.id.prl_content);
		mListview = (ListView)findViewById(R.id.share_to_listview);	
		mRecyclerView = (RecyclerView)findViewById(R.id.share_to_recyclerview);	
		mSure = (TextView)findViewById(R.id.share_to_sure);	
		vTitle = (TextView)findViewById(R.id.share_to_title);
		vChooseGroup = findViewById(R.id.share_to_choose_group_layout);
		mTitleLayout = findViewById(R.id.share_to_title_layout);
		ImageView mBack = (ImageView)findViewById(R.id.share_to_back);
		vClean = (ImageView)findViewById(R.id.share_to_friend_search_clean);
		vClean.setVisibility(View.INVISIBLE);
		mEditText = (EditText) findViewById(R.id.share_to_friend_search_edit);
		mStartChatInfos = new ArrayList<ContactsTable>();
		mStartChatInfos.clear();
		mChooseInfos = new ArrayList<ContactsTable>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

		mStartRecyclerAdapter = new ShareAiyouRecyclerAdapter(this, mChooseInfos);
	    mRecyclerView.setAdapter(mStartRecyclerAdapter);
	    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mStartChatAdapter = new ShareToAiyouAdapter(this, mStartChatInfos, mChooseInfos,mStartRecyclerAdapter);
		mListview.setAdapter(mStartChatAdapter);
		mStartChatAdapter.notifyDataSetChanged();
		mListview.setOnItemClickListener(this);
		mSure.setOnClickListener(this);
		vChooseGroup.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mProgressDialog = new LoadingDialogRios(this);
		mAllList = new ArrayList<ContactsTable>();

		ChooseGroupLetterBar vLetterBar = (ChooseGroupLetterBar)findViewById(R.id.choose_group_letter_bar);
		vLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {

			@Override
			public void onLetterChanged(String letter) {
				// getLetterPosition returns -1 when the letter has no row.
				int position = getLetterPosition(letter);
				mListview.setSelection(position);
			}
		});
	}
	/**
	 * Looks up the first row index stored for a letter in the adapter's letter map; it returns -1
	 * for an empty letter or an unknown one.
	 */
	public int getLetterPosition(String letter){
		int position = -1;
		if(TextUtils.isEmpty(letter)){
			return position;
		}
		Integer p = mStartChatAdapter.mLetterIndexes.get(letter);
		if(p != null){
			position = p;
		}
		return position;
	}
	/**
	 * Records the index of each row whose pinyin initial differs from the previous row's. For
	 * example, the pinyin "an", "bai", "bo", "chen" gives A→0, B→1 and C→3. A row is skipped if it
	 * or the row before it has no pinyin, and initials are compared case-sensitively. Entries are
	 * only added or overwritten here, never removed.
	 */
	public void setLetterBar(){
		for(int i=0;i<mStartChatInfos.size();i++){
			ContactsTable contact = mStartChatInfos.get(i);
			String pingyin = contact.getPinying();
			if(!TextUtils.isEmpty(pingyin) && pingyin.length() > 0){
				if(i == 0){
					 pingyin = pingyin.substring(0, 1);
					 mStartChatAdapter.mLetterIndexes.put(pingyin, i);
				}else if(i > 0){
					ContactsTable contact2 = mStartChatInfos.get(i-1);
					String pingyin2 = contact2.getPinying();
					if(!TextUtils.isEmpty(pingyin2) && pingyin2.length() > 0){
						pingyin = pingyin.substring(0, 1);
						String pingyin3 = pingyin2.substring(0, 1);
						//如果跟上一个item的首字母不同，就放入map中
						if(!TextUtils.equals(pingyin, pingyin3)){
							mStartChatAdapter.mLetterIndexes.put(pingyin, i);
						}
					}
				}
			}
		}
		LogUtils.d("mLetterIndexes:",mStartChatAdapter.mLetterIndexes);
	}
	private void initListForGroup() {
		// Reads the static group list; when it is null nothing is loaded and the current rows
		// stay.
		ArrayList<EventListInfo> result = ContentUrl.mEventList_all;
		if(result != null){
			if(mStartChatInfos == null){
				mStartChatInfos = new ArrayList<ContactsTable>();
			}
			mStartChatInfos.clear();
			for(int i=0;i<result.size();i++){
				EventListInfo eventListInfo = result.get(i);
				ContactsTable contactsTable = new ContactsTable();
				contactsTable.setUser_id(ChatActivity.userId);
				contactsTable.setName(eventListInfo.getName());
				// The group id becomes the receiver id, so selection matching by receiver id works
				// the same as for contacts.
				contactsTable.setReceiver_id(eventListInfo.getGroupId());
				contactsTable.setIco_path(eventListInfo.getImage());
				contactsTable.setIco_path(eventListInfo.getImage());
				contactsTable.setType(eventListInfo.getType());
				mStartChatInfos.add(contactsTable);
			}
			// Order matters: sort first, because setLetterBar stores positions, then pre-check the
			// passed groups, re-check the current selection, refresh, snapshot for search and
			// index the letters.
			sort(mStartChatInfos);
			setGroupChooseFirst();
			setCheckForChoose();
			mStartChatAdapter.notifyDataSetChanged();
			addToAllList();
			setLetterBar();
		}
	}
	
	/**
	 * Snapshot of the full list, so a search filters everything instead of the previous results.
	 */
	private void addToAllList(){
		if(mAllList == null){
			mAllList = new ArrayList<ContactsTable>();
		}
		mAllList.clear();
		mAllList.addAll(mStartChatInfos);
	}
	/**
	 * Checks each row whose receiver id matches a passed group, then replaces the selection with
	 * the passed objects themselves. Setting the list to null makes this run once, and
	 * callAnimation expands the strip.
	 */
	private void setGroupChooseFirst() {
		if(mChooseGroupList != null){
			for(int i=0;i<mChooseGroupList.size();i++){
				ContactsTable cg = mChooseGroupList.get(i);
				for(int j=0;j<mStartChatInfos.size();j++){
					ContactsTable sc = mStartChatInfos.get(j);
					if(TextUtils.equals(sc.getReceiver_id(), cg.getReceiver_id())){
						sc.setChoose(true);
						break;
					}
				}
			}
			mChooseInfos.clear();
			mChooseInfos.addAll(mChooseGroupList);
			mChooseGroupList = null;
			mStartRecyclerAdapter.notifyDataSetChanged();
			callAnimation();
		}
	}
	private void initList() {
		// Contacts are loaded for the current chat id.
		List<ContactsTable> entityList = DbMessage.getInstance(this).getEntityList(Utils.getChatActivityId(this),ContactsTable.class);
		if(entityList != null){
			for(int i=0;i<entityList.size();i++){
				ContactsTable contactsTable = entityList.get(i);
				// Removes only the first row that is both named IO小秘书 and has receiver id iotour;
				// breaking right away keeps the removal from disturbing the loop index.
				if(TextUtils.equals(contactsTable.getName(), "IO小秘书") && TextUtils.equals(contactsTable.getReceiver_id(), "iotour")){
					entityList.remove(i);
					break;
				}
			}
			for(int i=0;i<entityList.size();i++){
				ContactsTable contactsTable = entityList.get(i);
				// Remark names must be filled before the search runs, since searchName matches on
				// them.
				contactsTable.remarkName = AiyouUtils.getRemarkName(contactsTable.getReceiver_id());
			}
			sort(entityList);
			mStartChatInfos.clear();
			mStartChatInfos.addAll(entityList);
			setCheckForChoose();
			mStartRecyclerAdapter.notifyDataSetChanged();
			mStartChatAdapter.notifyDataSetChanged();
			addToAllList();
			setLetterBar();
		}	
    }
	
	/**
	 * Rows whose firstChar is A–Z come first, ordered by pinyin; all others follow, ordered by
	 * firstChar value. For example, 'B' against '#' returns -1, so B is placed first. Rows that are
	 * null or have no pinyin come last and compare as equal to each other.
	 */
	private void sort(List<ContactsTable> result) {
		Collections.sort(result, new Comparator<ContactsTable>() {
        	
            @Override
            public int compare(ContactsTable lhs, ContactsTable rhs) {
                if(lhs != null && lhs.getPinying() != null && rhs != null && rhs.getPinying() != null){
	                boolean lb = !(lhs.firstChar >= 'A' && lhs.firstChar <= 'Z') ;
	                boolean rb = !(rhs.firstChar >= 'A' && rhs.firstChar <= 'Z');
	                if (lb && rb) {
	                    // Two non-letter initials compare by char value; for example '#' (35)
	                    // against '1' (49) gives -14, so '#' goes first.
	                    return lhs.firstChar - rhs.firstChar;
	                } else if (lb) {
	                    return 1;
	                } else if (rb) {
	                    return -1;
	                } else {
	                    return lhs.getPinying().compareTo(rhs.getPinying());
	                }
                }else{
                	boolean ln = lhs == null || lhs.getPinying() == null;
                	boolean rn = rhs == null || rhs.getPinying() == null;
                	// The side without pinyin scores 1, so a null lhs against a normal rhs gives 1
                	// - 0 = 1.
                	return (ln ? 1 : 0) - (rn ? 1 : 0);
                }
            }
        });
	}
	
	/**
	 * Reapplies check marks after the rows are rebuilt as new objects, matching by receiver id. It
	 * only sets flags to true and never clears them.
	 */
	private void setCheckForChoose() {
		if(mChooseInfos != null && mChooseInfos.size() > 0){
			for(int i=0;i<mChooseInfos.size();i++){
				ContactsTable ct = mChooseInfos.get(i);
				for(int j=0;j<mStartChatInfos.size();j++){
					ContactsTable sct = mStartChatInfos.get(j);
					if(TextUtils.equals(ct.getReceiver_id(), sct.getReceiver_id())){
						sct.setChoose(true);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Shows the count, for example 确定(3), and lets the strip expand or collapse to match.
	 */
	public void setNumText(){
		mSure.setText("确定"+"("+mChooseInfos.size()+")");
		callAnimation();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's current state is read from its checkbox view, not from the data.
		SmoothCheckBox checkbox = (SmoothCheckBox)view.findViewById(R.id.share_to_item_checkbox);
		if(checkbox.isChecked()){
			removeChoose(position);
			mStartChatInfos.get(position).setChoose(false);
		}else{
			// The selection plus mNum must stay below nine. For example, with mNum 2 and 7 already
			// chosen the total is 9, so the tap is refused with a toast.
			if((mChooseInfos != null && mChooseInfos.size()+mNum >= 9) ){
				Utils.toast(this, "最多只能选择9个");
				return;
			}else{
				mStartChatInfos.get(position).setChoose(true);
				mChooseInfos.add(mStartChatInfos.get(position));
			}			
		}
		checkbox.toggleWithAnim();
		// After the toggle, the row's flag follows the checkbox's new state.
		mStartChatInfos.get(position).setChoose(checkbox.isChecked());
		mStartRecyclerAdapter.notifyDataSetChanged();
		mSure.setText("确定("+mChooseInfos.size()+")");
		if(mChooseInfos.size() > 0){
			// Scrolls the strip so the newest pick is visible.
			mRecyclerView.smoothScrollToPosition(mChooseInfos.size() - 1);
		}
		callAnimation();
	}
	
	/**
	 * Removes the first selection entry with the row's receiver id, because entries from group
	 * JSON are different objects from the rows.
	 */
	private void removeChoose(int position) {
		ContactsTable ct = mStartChatInfos.get(position);
		for(int i=0;i<mChooseInfos.size();i++){
			ContactsTable choose = mChooseInfos.get(i);
			if(TextUtils.equals(choose.getReceiver_id(), ct.getReceiver_id())){
				mChooseInfos.remove(i);
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.share_to_sure) {
			makeSure();
		} else if (viewId == R.id.share_to_back) {
			finish();
		} else if (viewId == R.id.share_to_choose_group_layout) {
			// Opens another instance in group mode and passes along all the share data, so that
			// instance can finish the share with the groups picked there.
			Intent i = new Intent(this,ShareToAiyouActivity.class);
			i.putExtra("isGroupList", true);
			// The mode is taken from the title text, which initIntent and setGroupList set per
			// mode.
			if(TextUtils.equals(vTitle.getText().toString(), "选择转发对象")){
				i.putExtra("shareType", 1);
			}else{
				i.putExtra("shareType", 0);
			}
			i.putExtra("title", mTitle);
			// Falls back to the traveler title when there is no general title.
			i.putExtra("name", TextUtils.isEmpty(mTitle) ? mTitleTraveler : mTitle);
			i.putExtra("url", mShareUrl);
			i.putExtra("groupImage", mGroupImage);
			i.putExtra("groupId", mGroupId);
			i.putExtra("groupName", mGroupName);
			i.putExtra("image", mShareImagePath);
			i.putExtra("recId", mRecId);
			i.putExtra("sender", mShareSender);
			i.putExtra("content", mShareContent);
			i.putExtra("lineId", mShareLineId);
			i.putExtra("type", mType);
			// Carries the message list for list forwarding and the single message otherwise.
			i.putExtra("json", TextUtils.equals(Type_RetransmitList, mType) ? GsonUtils.toJson(mMsgList) : GsonUtils.toJson(mMessageInfo));
			i.putExtra("extra", getIntent().getStringExtra("extra"));
			startActivityForResult(i,requestCode_group);
		}
	}

	private View mTitleLayout;

	private void makeSure() {
		// An empty selection gets a toast worded for the current mode, and the share stops there.
		if(mChooseInfos.size() == 0){
			if(shareType == 1 && !isGroupList){
				Utils.toast(this, "请选择你要转发的好友");
			}else if(shareType == 1 && isGroupList){
				Utils.toast(this, "请选择你要转发的活动组或群");
			}else if(shareType == 0 && isGroupList){
				Utils.toast(this, "请选择你要分享的活动组或群");
			}else{
				Utils.toast(this, "请选择你要分享的好友");
			}
			return;
		}
		// Each branch builds a dialog fragment for its type, and each dialog's callback finishes
		// this activity; a type that matches no branch shows nothing.
		if(TextUtils.equals(Type_Traveler, mType)){
			DialogShareTraveler dialogShare = new DialogShareTraveler(mChooseInfos, mType, mShareImagePath, mShareContent, mTitleTraveler, mTitle,mRecId,mShareSender);
			dialogShare.setCallback(new DialogShareTraveler.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShare.show(getFragmentManager(), "DialogShareTraveler");
		}else if(TextUtils.equals(Type_Wifi, mType) 
				|| TextUtils.equals("Visa", mType) 
				|| TextUtils.equals("StarGoInvitation", mType)
				|| TextUtils.equals("FreedomOrGift", mType)
				|| TextUtils.equals("Tesserae", mType)
				|| TextUtils.equals("Hotel", mType)
				|| TextUtils.equals("Help0", mType)
				|| TextUtils.equals("Help1", mType)
				|| TextUtils.equals("Together", mType)
				|| TextUtils.equals("AirTicket", mType)){
			String extra = "";
			// Only these types take the "extra" string from the intent; the others pass "".
			if(TextUtils.equals(Type_Wifi, mType) || TextUtils.equals("Help0", mType)
					|| TextUtils.equals("Help1", mType)
					|| TextUtils.equals("Together", mType)
					|| TextUtils.equals("AirTicket", mType)
					|| TextUtils.equals("Hotel", mType)){
				extra = getIntent().getStringExtra("extra");
			}
			
			DialogShareWifi dialogShare = new DialogShareWifi(mChooseInfos, mType, mShareImagePath, mShareContent, mTitle,mRecId,mShareSender,extra);
			dialogShare.setCallback(new DialogShareWifi.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShare.show(getFragmentManager(), "DialogShareWifi");
		}else if(TextUtils.equals(Type_RetransmitList, mType)){
			DialogRetransmitList retransmit = new DialogRetransmitList(mChooseInfos, mMsgList);
			retransmit.setCallback(new DialogRetransmitList.CallBack() {
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			retransmit.show(getFragmentManager(), "DialogRetransmitList");
		}else if(TextUtils.equals(Type_Retransmit, mType)){
			DialogRetransmit retransmit = new DialogRetransmit(mChooseInfos, mMessageInfo);
			retransmit.setCallback(new DialogRetransmit.CallBack() {
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			retransmit.show(getFragmentManager(), "DialogRetransmit");
		}else if(TextUtils.equals(Type_Theme, mType)){
			DialogShareTheme dialogShare = new DialogShareTheme(mChooseInfos, mType, mShareImagePath, mShareContent, mTitle,mRecId,mShareSender);
			dialogShare.setCallback(new DialogShareTheme.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShare.show(getFragmentManager(), "DialogShareTheme");
		}else if(TextUtils.equals(Type_Ethnic, mType)){
			// Fixed JSON extra that labels the shared group as 族群.
			String extra = "{\"groupType\":\"族群\"}";
			DialogShareGroup dialogShareGroup = new DialogShareGroup(mChooseInfos, mShareImagePath, mRecId, mTitle,mShareSender,extra);
			dialogShareGroup.setCallback(new DialogShareGroup.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShareGroup.show(getFragmentManager(), "DialogShareGproup");
		}else if(TextUtils.equals(Type_Weekend, mType)){
			DialogShareWeekend dialogShare = new DialogShareWeekend(mChooseInfos, mType, mShareImagePath, mShareContent, mTitle,mRecId,mShareSender);
			dialogShare.setCallback(new DialogShareWeekend.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShare.show(getFragmentManager(), "DialogShareWeekend");
		}else if(TextUtils.equals(Type_StarMedal, mType)){
			DialogShareMedal dialogShare = new DialogShareMedal(mChooseInfos, mType, mShareImagePath, mShareContent, mTitle,mRecId,mShareSender);
			dialogShare.setCallback(new DialogShareMedal.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShare.show(getFragmentManager(), "DialogShareWeekend");
		}else if(TextUtils.equals(Type_GroupCard, mType)){
			// A group id starting with "group" is labelled 群聊, anything else 活动组; mGroupId must be
			// non-null here.
			String extra = "{\"groupType\":\""+(mGroupId.startsWith("group") ? "群聊" : "活动组")+"\"}";
			DialogShareGroup dialogShareGroup = new DialogShareGroup(mChooseInfos, mGroupImage, mGroupId, mGroupName,mShareSender,extra);
			dialogShareGroup.setCallback(new DialogShareGroup.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShareGroup.show(getFragmentManager(), "DialogShareGroup");
		}else if(TextUtils.equals(Type_DZ, mType)){
			DialogShare dialogShare = new DialogShare(mChooseInfos, mShareImagePath, mShareContent,mShareUrl, mTitle, mShareLineId,mShareSender);
			dialogShare.setCallback(new DialogShare.CallBack() {
				
				@Override
				public void callBack(boolean b) {
					finish();
				}
			});
			dialogShare.show(getFragmentManager(), "DialogShare");
		}
	}
	private void setChoose() {
		if(mChooseInfos == null){
			mChooseInfos = new ArrayList<ContactsTable>();
		}
		mChooseInfos.clear();
		for(int i=0;i<mStartChatInfos.size();i++){
			ContactsTable ct = mStartChatInfos.get(i);
			if(ct.isChoose()){
				mChooseInfos.add(ct);
			}
		}
		if(mChooseGroupList != null && mChooseGroupList.size() > 0){
			mChooseInfos.addAll(mChooseGroupList);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only OK results for the group request are handled.
	    if (resultCode == Activity.RESULT_OK) {
	    	if (requestCode == requestCode_group ) {
	    		String groupJson = data.getStringExtra("json");
	    		mChooseGroupList = GsonUtils.fromJson(groupJson,new TypeToken<ArrayList<ContactsTable>>(){}.getType());
	    		if(mChooseGroupList != null){
	    			// The selection is rebuilt from this list's checked rows before the returned
	    			// groups are appended, so groups from an earlier pick are replaced rather than
	    			// stacked.
	    			reSetChoose();
	    			mChooseInfos.addAll(mChooseGroupList);
	    			mStartRecyclerAdapter.notifyDataSetChanged();
	    			mSure.setText("确定"+"("+mChooseInfos.size()+")");
	    		}
	    	}
	    }
    }
	/**
	 * Keeps only the rows of this list that are currently checked.
	 */
	private void reSetChoose() {
		mChooseInfos.clear();
		if(mStartChatInfos != null){
			for(int i=0;i<mStartChatInfos.size();i++){
				ContactsTable cs = mStartChatInfos.get(i);
				if(cs.isChoose()){
					mChooseInfos.add(cs);
				}
			}
		}
    }
	
	private void removeDouble() {
		for(int i=0;i<mChooseInfos.size();i++){
			for(int d = i+1;d<mChooseInfos.size();d++){
				if(TextUtils.equals(mChooseInfos.get(i).getReceiver_id(), mChooseInfos.get(d).getReceiver_id())){
					mChooseInfos.remove(d);
					d--;
				}
			}
		}
	}
	
	/**
	 * Expands when the strip has items and the list is not pushed down, and collapses when the
	 * strip is empty and expanded; in any other case it does nothing, so repeated calls do not
	 * restart the animation.
	 */
	private void callAnimation() {
		int duration = 300;
		if(mStartRecyclerAdapter.getItemCount() > 0 && !isExpand()){
			
			ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setFloatValues(0f, 1f);
			
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float value = (Float) valueAnimator.getAnimatedValue();
					// The margin grows with the animated fraction; halfway through, with a 150 px
					// strip, the margin is 75.
					int topMargin =(int) (value*recyclerViewHight);
					modifListViewLayoutMarginTop(topMargin);
				}
			});
			valueAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animator) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animator) {
					// Pins the margin to its final full height once the animation ends.
					modifListViewLayoutMarginTop(recyclerViewHight);
				}
				
				@Override
				public void onAnimationCancel(Animator animator) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animator) {
					
				}
			});
			valueAnimator.setDuration(duration);
			valueAnimator.start();					
		}else if(mStartRecyclerAdapter.getItemCount() < 1 && isExpand()) {
			
			ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setFloatValues(0f, 1f);
			
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float value = (Float) valueAnimator.getAnimatedValue();
					// Runs the same fraction in reverse; at 0.25 with 150 px the margin is 112.
					int topMargin =(int) ((1f-value)*recyclerViewHight);
					modifListViewLayoutMarginTop(topMargin);
				}
			});
			valueAnimator.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animator) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animator) {
					modifListViewLayoutMarginTop(0);
					
				}
				
				@Override
				public void onAnimationCancel(Animator animator) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animator) {
					
				}
			});
			valueAnimator.setDuration(duration);
			valueAnimator.start();
			
		}
	}
	/**
	 * Any positive top margin counts as expanded; prlContent's layout params must be
	 * RelativeLayout.LayoutParams.
	 */
	public boolean isExpand(){
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)prlContent.getLayoutParams();
		return rlp.topMargin > 0;
	}
	private void modifListViewLayoutMarginTop(int topMargin){
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)prlContent.getLayoutParams();
		// The params are changed in place, and requestLayout applies the new margin.
		rlp.topMargin = topMargin;
		prlContent.requestLayout();
	}
	
}
