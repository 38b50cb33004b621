/*
 * Lets the user pick members of a group, loaded asynchronously for the group id passed in the
 * intent, and returns the picks as JSON. Three lists hold the members. mAllList keeps the full
 * loaded set, mStartChatInfos holds what the ListView shows (all members or a name-search subset),
 * and mChooseInfos holds the picks shown as a horizontal strip in the RecyclerView. Both adapters
 * share these lists, so each change is followed by notifyDataSetChanged. When the pick count
 * changes, the confirm label is rewritten with the count and the content panel is animated down to
 * reveal the strip or back up to hide it.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.ui.Util;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.adapter.ChooseRemindAdapter;
import com.jalredex.chat.adapter.ChooseRemindRecyclerAdapter;
import com.jalredex.chat.bean.ChatEditInfo;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.listener.EditListener;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.ChooseGroupLetterBar;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.race.bean.RaceMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChooseRemindActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, ChooseRemindRecyclerAdapter.IconOnclickListener {
	private RecyclerView mRecyclerView;
	private ChooseRemindRecyclerAdapter mStartRecyclerAdapter;
	/**
	 * Picks in tap order. This same instance is passed to both adapters in initView, so it is
	 * changed in place and never replaced.
	 */
	private ArrayList<ContactsTable> mChooseInfos;
	private ListView vListview;
	public EditText mEditText;
	private TextView mSure;
	private ChooseGroupLetterBar vLetterBar;
	public  ChooseRemindAdapter mAdapter;
	/**
	 * Full member list minus the current user, filled only after loading finishes; searches filter
	 * from it, so a search typed before then matches nothing.
	 */
	private ArrayList <ContactsTable>mAllList;
	private LoadingDialogRios mProgressDialog;
	private LoadingDialogRios mLoading;

	/**
	 * Rows the ListView shows; the positions passed to onItemClick index into this list, and it is
	 * cleared and refilled in place because ChooseRemindAdapter holds the same instance.
	 */
	public ArrayList<ContactsTable> mStartChatInfos;
	private View btnCheckAllContact;
	/**
	 * Current search text, or null when the search box is empty.
	 */
	public String mColorText;
	private SmoothCheckBox cbSelectAll;
	private View vClear;
	public ArrayList<ContactsTable> mChooseGroupList;
	private View prlContent;
	/**
	 * Height of the picks strip in pixels (75dp), used as the expanded top margin of prlContent.
	 */
	private int recyclerViewHight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView creates the lists, adapters and dialogs that initListener
		// registers on and that initList fills and shows.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_remind);
		initView();
		initRecyclerViewHight();

		initListener();
		initList();
	}

	private void initRecyclerViewHight() {
		this.recyclerViewHight = Util.dpToPx(75,getResources());
	}

	private void initListener() {
		// Returning false lets the ListView still handle the touch for scrolling and item clicks;
		// only ACTION_DOWN hides the keyboard.
		vListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.hideSoftKeyboard(ChooseRemindActivity.this, v);
				}
				return false;
			}
		});
		// Rejects any inserted text carrying an UnderlineSpan: returning "" replaces the insertion
		// with nothing, while null accepts the source unchanged.
		InputFilter fil = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				SpannableString spanText = new SpannableString(source);
				Object[] spanObjs = spanText.getSpans(0, spanText.length(), Object.class);
				if (spanObjs != null) {
					for (Object obj : spanObjs) {
						if (obj instanceof UnderlineSpan) {
							return "";
						}
					}
				}
				return null;
			}
		};
		mEditText.setFilters(new InputFilter[]{fil});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the clear button's space in the layout.
				if(s!=null&&s.length()!=0){
					vClear.setVisibility(View.VISIBLE);
				}else{
					vClear.setVisibility(View.INVISIBLE);
				}
				// Each edit re-runs the search, so clearing the box through vClear restores the
				// full sorted list via searchName.
				searchName(s.toString());
			}
		});
		mStartRecyclerAdapter.setIconOnclickListener(this);
	}

	private void searchName(String s) {
		// An empty query restores and re-sorts the full list. A non-empty one keeps entries whose
		// name contains the query, case-sensitively ("Dan" matches "an", "ANDY" does not), except
		// the one literal name excluded here; that entry can still match through its remark name.
		// Results follow mAllList's order, which was copied from the sorted list.
		if(TextUtils.isEmpty(s)){
			initListForAll();
			mColorText=null;
		}else{
			mColorText=s;
			ArrayList<ContactsTable> tempList = new ArrayList<>();
			if(mAllList!=null ){
				for(int i=0;i< mAllList.size();i++){
					ContactsTable contactsTable = mAllList.get(i);
					String name = contactsTable.getName();
					if(!TextUtils.isEmpty(name) && !TextUtils.equals(name,"IO小秘书") && name.contains(s) ){
						tempList.add(contactsTable);
					}else if(!TextUtils.isEmpty(contactsTable.remarkName)&& contactsTable.remarkName.contains(s)){
						tempList.add(contactsTable);
					}
				}
				// Refilled in place so ChooseRemindAdapter, which holds this same list, sees the
				// result.
				mStartChatInfos.clear();
				mStartChatInfos.addAll(tempList);
				// The label shows the pick count in parentheses, e.g. three picks give "确定(3)";
				// with no picks it is bare.
				mSure.setText(mChooseInfos.size() > 0 ? "确定(" + mChooseInfos.size() + ")" : "确定");
				mAdapter.notifyDataSetChanged();;
				mStartRecyclerAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 恢复列表，重新加载
	 */
	private void initListForAll(){
		// Called on an empty search; relies on mAllList already holding the loaded members.
		mStartChatInfos.clear();
		mStartChatInfos.addAll(mAllList);
		sort(mStartChatInfos);
		setLetterBar();
		mStartRecyclerAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}


	private void initView() {
		// Select-all row; its visibility is set later in initList from the isOwner extra.
		this.btnCheckAllContact = findViewById(R.id.race_choose_item_checkbox_layout);
		this.cbSelectAll = (SmoothCheckBox) findViewById(R.id.race_choose_item_checkbox);
		btnCheckAllContact.setOnClickListener(this);
		prlContent = findViewById(R.id.prl_content);

		vListview = (ListView) findViewById(R.id.share_to_listview);
		vLetterBar = (ChooseGroupLetterBar) findViewById(R.id.tribe_letter_bar);
		TextView overlay = (TextView) findViewById(R.id.tribe_overlay);
		vLetterBar.setOverlay(overlay);
		// A letter tap jumps the list to the first row for that letter, as recorded in
		// mLetterIndexes by setLetterBar.
		vLetterBar.setOnLetterChangedListener(new ChooseGroupLetterBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String letter) {
				int position = mAdapter.getLetterPosition(letter);
				vListview.setSelection(position);
			}
		});
		mRecyclerView = (RecyclerView) findViewById(R.id.share_to_recyclerview);
		mSure = (TextView) findViewById(R.id.share_to_sure);
		ImageView mBack = (ImageView) findViewById(R.id.share_to_back);
		vClear = findViewById(R.id.choose_remind_edit_clear);
		vClear.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.share_to_friend_search_edit);
		mStartChatInfos = new ArrayList<>();
		mStartChatInfos.clear();
		mChooseInfos = new ArrayList<>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Horizontal strip of picks above the main list.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mStartRecyclerAdapter = new ChooseRemindRecyclerAdapter(this, mChooseInfos);
		mRecyclerView.setAdapter(mStartRecyclerAdapter);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// The list adapter receives the strip's adapter too, alongside both shared lists.
		mAdapter = new ChooseRemindAdapter(this, mStartChatInfos,
				mChooseInfos, mStartRecyclerAdapter);
		vListview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		vListview.setOnItemClickListener(this);
		mSure.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mProgressDialog = new LoadingDialogRios(this);
		mAllList = new ArrayList<>();
		mLoading = new LoadingDialogRios(this);
	}

	/**
	 * Rule: entries whose first char is A–Z come before all others. Example: 'B' against '#' gives
	 * -1. Two A–Z entries are ordered by pinyin, and two others by char code. A null entry or null
	 * pinyin goes last.
	 */
	private void sort(ArrayList<ContactsTable> result) {
		Collections.sort(result, new Comparator<ContactsTable>() {
			@Override
			public int compare(ContactsTable lhs, ContactsTable rhs) {
				// Starts at 1, so a non-letter lhs against an A–Z rhs falls through every branch
				// and returns 1, placing lhs after.
				int result = 1;
				// Each side scores 1 when it or its pinyin is missing, so two missing entries
				// compare equal (1 - 1 = 0).
				if (lhs == null || lhs.getPinying() == null || rhs == null
						|| rhs.getPinying() == null)
					return (lhs == null || lhs.getPinying() == null ? 1 : 0) - (rhs == null || rhs.getPinying() == null ? 1 : 0);
				else {
					boolean b1 = !(lhs.firstChar >= 'A' && lhs.firstChar <= 'Z');
					boolean b2 = !(rhs.firstChar >= 'A' && rhs.firstChar <= 'Z');
					if (b1 && b2)
						result = lhs.firstChar - rhs.firstChar;
					else if (!b1) {
						if (b2)
							result = -1;
						else
							result = lhs.getPinying().compareTo(
									rhs.getPinying());
					}
				}
				return result;
			}
		});
	}

	/**
	 * Records, for each pinyin first letter, the index where that letter first appears in the
	 * sorted list. Example: pinyins "an","ba","bo","ci" give a→0, b→1, c→3. A row whose previous
	 * row has empty pinyin is not recorded, and existing keys are overwritten, never removed.
	 */
	private void setLetterBar() {
		for (int i = 0; i < mStartChatInfos.size(); i++) {
			ContactsTable item = mStartChatInfos.get(i);
			String pingyin = item.getPinying();
			if (!TextUtils.isEmpty(pingyin) && pingyin.length() > 0) {
				if (i == 0) {
					String letter = pingyin.substring(0, 1);
					mAdapter.mLetterIndexes.put(letter, i);
				} else if (i > 0) {
					ContactsTable _item = mStartChatInfos.get(i - 1);
					String _pingyin = _item.getPinying();
					if (!TextUtils.isEmpty(_pingyin) && _pingyin.length() > 0) {
						String letter = pingyin.substring(0, 1);
						String _letter = _pingyin.substring(0, 1);
						if (!TextUtils.equals(letter, _letter)) {
							mAdapter.mLetterIndexes.put(letter, i);
						}
					}
				}
			}
		}
		LogUtils.d("mLetterIndexes:", mAdapter.mLetterIndexes);
	}


	/**
	 * Snapshot of the loaded members taken after sorting, used as the source for every search.
	 */
	private void addToAllList() {
		if(mAllList==null){
			mAllList = new ArrayList<>();
		}

		mAllList.clear();
		mAllList.addAll(mStartChatInfos);

	}

	private void initList() {
		// Extras read: groupInfoId (default 0), groupId, and isOwner (default false), which alone
		// decides whether select-all is shown.
		int groupInfoId = getIntent().getIntExtra("groupInfoId",0);
		String groupId = getIntent().getStringExtra("groupId");
		boolean isOwner = getIntent().getBooleanExtra("isOwner",false);
		btnCheckAllContact.setVisibility(isOwner?View.VISIBLE:View.GONE);
		mLoading.show();
		new GetGroupMemberBinlog().getMemberAll(this,groupId, groupInfoId, new GetGroupMemberBinlog.CallBackMember() {
			@Override
			public void bean(RaceMemberInfo bean) {
				// Dismissed before the null checks so the dialog closes even when the response
				// carries no list.
				mLoading.dismiss();
				if(bean==null || bean.data == null || bean.data.list == null){
					return;
				}
				ArrayList<RaceMemberInfo.GroupMembers> mGroupMembers= bean.data.list;
				if(mGroupMembers != null && mGroupMembers.size() > 0){
					ArrayList<ContactsTable> entityList = new ArrayList<ContactsTable>();
					String myId = Utils.getChatActivityId(ChooseRemindActivity.this);
					for (int i=0;i<mGroupMembers.size();i++){
						RaceMemberInfo.GroupMembers members = mGroupMembers.get(i);
						// Skips the current user so they cannot pick themselves.
						if(TextUtils.equals(myId,members.userId)){
							continue;
						}
						ContactsTable contactsTable = new ContactsTable();
						contactsTable.setData(myId,members.userId,members.portraitUri,members.groupNickName);
						contactsTable.remarkName=AiyouUtils.getRemarkName(members.userId);
						entityList.add(contactsTable);
					}
					mStartChatInfos.clear();
					mStartChatInfos.addAll(entityList);
					sort(mStartChatInfos);
					setLetterBar();

					mStartRecyclerAdapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();

					// Comes after sorting, so mAllList, and therefore search results, keep the
					// sorted order.
					addToAllList();
				}
			}
		});
	}

	/**
	 * Pre-marks as chosen each shown member whose receiver id equals a userId in
	 * EditListener.mChatEditInfo, taking only the first matching row per entry. It appends to
	 * mChooseInfos without clearing it first.
	 */
	private void setCheckForChoose() {
		if(mChooseInfos==null){
			mChooseInfos = new ArrayList<>();
		}
		if(EditListener.mChatEditInfo!=null && EditListener.mChatEditInfo.size()>0){
			for(int i=0;i<EditListener.mChatEditInfo.size();i++){
				ChatEditInfo info = EditListener.mChatEditInfo.get(i);
				for(int j=0;j<mStartChatInfos.size();j++){
					ContactsTable sct = mStartChatInfos.get(j);
					if(TextUtils.equals(info.userId, sct.getReceiver_id())){
						sct.setChoose(true);
						mChooseInfos.add(sct);
						break;
					}
				}
			}

		}
		mStartRecyclerAdapter.notifyDataSetChanged();
	}

	/**************************************************************稍微自定义,多选******************************************************************************************/

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The nine-pick cap only blocks checking another row; unchecking is always allowed.
		SmoothCheckBox checkbox = (SmoothCheckBox) view.findViewById(R.id.share_to_item_checkbox);
		if(!checkbox.isChecked() && mChooseInfos!=null && mChooseInfos.size()>=9){
			Utils.toast(this,"最多只能选择9个");
		}else {
			// toggleWithAnim flips the state first, so isChecked below reads the new state.
			checkbox.toggleWithAnim();
			if (!checkbox.isChecked()) {
				removeChoose(position);
				mStartChatInfos.get(position).setChoose(false);
			} else {
				mStartChatInfos.get(position).setChoose(true);
				mChooseInfos.add(mStartChatInfos.get(position));
			}
			// Re-applies the checkbox state to the row, the same value the branch above set.
			mStartChatInfos.get(position).setChoose(checkbox.isChecked());
			mStartRecyclerAdapter.notifyDataSetChanged();
			if (mChooseInfos.size() > 0) {
				mSure.setText("确定(" + mChooseInfos.size() + ")");
			} else {
				mSure.setText("确定");
			}
			if(mChooseInfos.size()>0){
				// Scrolls the strip to the newest pick at its end.
				mRecyclerView.smoothScrollToPosition(mChooseInfos.size()-1);
			}
			callAnimation();
			// Any uncheck also clears the select-all box.
			if(!checkbox.isChecked()){
				cbSelectAll.setChecked(false);
			}
		}
	}

	/**
	 * 调用动画
	 */
	private void callAnimation() {
		int duration =300;
		// Expands when the strip has picks but the panel is collapsed, and collapses when the
		// strip is empty but the panel is expanded; otherwise nothing animates. Example: with
		// recyclerViewHight 150px, an animated value of 0.4 sets a top margin of 60px when
		// expanding and 90px when collapsing.
		if(mStartRecyclerAdapter.getItemCount()>0 && !isExpand()){
			final ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setFloatValues(0,1);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float value= (float) valueAnimator.getAnimatedValue();
					int topMargin  =(int) (recyclerViewHight *value);
					modifListViewLayoutMarginTop(topMargin);

				}
			});
			valueAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Sets the end margin explicitly instead of relying on the last update frame.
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
		}else if(mStartRecyclerAdapter.getItemCount()<1 && isExpand()){
			final ValueAnimator valueAnimator = new ValueAnimator();
			valueAnimator.setFloatValues(0,1);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float value= (float) valueAnimator.getAnimatedValue();
					int topMargin  =(int) ((1-value) *recyclerViewHight);
					modifListViewLayoutMarginTop(topMargin);

				}
			});
			valueAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {

				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Sets the collapsed margin to exactly 0, which is what isExpand tests
					// against.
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

	private void modifListViewLayoutMarginTop(int topMargin) {
		// Expects prlContent's parent to be a RelativeLayout; requestLayout makes the changed
		// margin take effect.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) prlContent.getLayoutParams();
		rlp.topMargin = topMargin;
		prlContent.requestLayout();
	}

	/**
	 * Matches by receiver id rather than object identity and removes only the first match.
	 */
	private void removeChoose(int position) {
		ContactsTable ct = mStartChatInfos.get(position);
		for(int i=0;i<mChooseInfos.size();i++){
			ContactsTable choose = mChooseInfos.get(i);
			if(TextUtils.equals(choose.getReceiver_id(),ct.getReceiver_id())){
				mChooseInfos.remove(i);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_to_sure) {//确定按钮
			makeSure();
		} else if (id == R.id.choose_remind_edit_clear) {
			mEditText.setText("");
		} else if (id == R.id.share_to_back) {//返回
			finish();
		} else if (id == R.id.race_choose_item_checkbox_layout) {//全选
			cbSelectAll.toggleWithAnim();
			if(cbSelectAll.isChecked()){
				mChooseInfos.clear();
				for(ContactsTable contactsTable : mStartChatInfos){
					contactsTable.setChoose(true);
					mChooseInfos.add(contactsTable);
				}
				mAdapter.notifyDataSetChanged();
				mStartRecyclerAdapter.notifyDataSetChanged();
			}else{
				// Unchecking clears all picks, while only the rows currently shown get their
				// choose flag reset.
				mChooseInfos.clear();
				for(ContactsTable table :mStartChatInfos){
					table.setChoose(false);
				}
				mAdapter.notifyDataSetChanged();
				mStartRecyclerAdapter.notifyDataSetChanged();
			}
			if (mChooseInfos.size() > 0) {
				mSure.setText("确定(" + mChooseInfos.size() + ")");
			} else {
				mSure.setText("确定");
			}
			callAnimation();
		}
	}

	private void makeSure() {
		// Needs at least one pick; otherwise finishes with RESULT_OK and the picks as a JSON
		// string under the "json" extra.
		if(mChooseInfos.size()==0){
			Utils.toast(this,"最少选择一个");
		}else{
			Intent intent = new Intent();
			String json = GsonUtils.toJson(mChooseInfos);
			intent.putExtra("json", json);
			LogUtils.d("mChooseInfos:"+json);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The panel counts as expanded whenever its top margin is above zero, including mid-animation.
	 */
	public boolean isExpand() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) prlContent.getLayoutParams();
		return rlp.topMargin > 0;
	}

	@Override
	public void iconOnclick() {
		if (mChooseInfos.size() > 0) {
			mSure.setText("确定(" + mChooseInfos.size() + ")");
		} else {
			mSure.setText("确定");
		}
		callAnimation();
	}
}
