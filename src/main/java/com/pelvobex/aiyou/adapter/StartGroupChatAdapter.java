/*
 * Binds each contact in mStartChatInfos to a recycled start_chat_item row. getView picks the
 * checkbox variant from the contact's type and builds a name line, plus an optional nickname line,
 * highlighted against the public colorKey. It loads the avatar through xUtils and shows a letter
 * header when isShowIndex finds the row's position among the mLetterIndexes values. colorKey and
 * mLetterIndexes are read on every bind, so a caller changes them and then refreshes the list.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.widget.SmoothCheckBox;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.x;

public class StartGroupChatAdapter extends BaseAdapter {
	/** 选中数据 */
	public ArrayList<ContactsTable> mChooseInfos;
	/** 上下文 */
	public Activity mActivity;
	/**
	 * Text to highlight. It is null until a caller sets it, and while it is empty, rows with a
	 * remark name never show the nickname line.
	 */
	public String colorKey;
	/** 条目对应的字母 */
	public HashMap<String, Integer> mLetterIndexes;
	/** 选择改变监听器 */
	public CheckListener mCheckListener;
	/** 全部好友数据 */
	public ArrayList<ContactsTable> mStartChatInfos;
	private final int color_2;

	private StartRecyclerAdapter mStartRecyclerAdapter;
	/**
	 * Stores the lists by reference without copying them. The letter map starts empty, so no
	 * headers appear until a caller fills mLetterIndexes.
	 */
	public StartGroupChatAdapter(Activity activity, ArrayList<ContactsTable> infos, ArrayList<ContactsTable> chooseInfos, StartRecyclerAdapter startRecyclerAdapter) {
		mActivity = activity;
		mStartChatInfos = infos;
		mChooseInfos = chooseInfos;
		mStartRecyclerAdapter = startRecyclerAdapter;
		mCheckListener = new CheckListener();
		color_2 = ContextCompat.getColor(mActivity, R.color.aiyou_red);
		mLetterIndexes = new HashMap<String, Integer>();
	}

	@Override
	public int getCount() {
		return mStartChatInfos.size();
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
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.start_chat_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactsTable contactsTable = mStartChatInfos.get(position);
		// Both branches set visibility on both checkboxes because a recycled row may still show
		// the other variant from its previous contact. Type 1 rows ignore isChoose() and always
		// show the gray box checked.
		if (contactsTable.getType() == 1) {// 存在群组
			holder.checkbox.setVisibility(View.GONE);
			holder.checkboxGray.setVisibility(View.VISIBLE);
			holder.checkboxGray.setChecked(true);
		} else {
			holder.checkboxGray.setVisibility(View.GONE);
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.checkbox.setChecked(contactsTable.isChoose());
		}
		if (TextUtils.isEmpty(contactsTable.remarkName)) {
			holder.name.setText(Utils.setTextColorInText(Utils.setText(contactsTable.getName()), colorKey, color_2));
			holder.name2.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(colorKey)) {
				holder.name.setText(Utils.setText(contactsTable.remarkName));
				holder.name2.setVisibility(View.GONE);
			} else {
				holder.name.setText(Utils.setTextColorInText(contactsTable.remarkName, colorKey, color_2));
				String indexName = contactsTable.getName();
				// The nickname line appears only when the raw name contains colorKey, and the
				// match is case-sensitive. For example, remark "Boss", name "Ali" and key "li"
				// show the line, while name "Bob" hides it.
				if (TextUtils.isEmpty(indexName) || colorKey == null || !indexName.contains(colorKey)) {
					holder.name2.setVisibility(View.GONE);
				} else {
					holder.name2.setText(Utils.setTextColorInText("昵称: " + Utils.setText(contactsTable.getName()), colorKey, color_2));
					holder.name2.setVisibility(View.VISIBLE);
				}
			}
		}
		x.image().bind(holder.ico, contactsTable.getIco_path(), Utils.getXimageOption());
		// Null means no mLetterIndexes entry points at this row, so the header is hidden to clear
		// text left over from recycling.
		String showIndex = isShowIndex(position);
		if (showIndex != null) {
			holder.vIndex.setVisibility(View.VISIBLE);
			holder.vIndex.setText(showIndex);
		} else {
			holder.vIndex.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Scans every map entry on each call and returns the key whose value equals position, or null.
	 * If several keys share a position, HashMap iteration order decides which one wins. For
	 * example, {A=0, B=3} gives "B" for row 3 and null for row 1.
	 */
	private String isShowIndex(int position) {
		String key = null;
		int value;
		for (Iterator<Map.Entry<String, Integer>> iter = mLetterIndexes.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Integer> entry = iter.next();
			key = entry.getKey();
			value = entry.getValue();
			if (value == position) {
				return key;
			}
		}

		return null;
	}
	private class CheckListener implements SmoothCheckBox.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(SmoothCheckBox checkBox, boolean checked) {
		}
	}

	private static class ViewHolder {
		TextView vIndex, name, name2;
		ImageView ico;
		SmoothCheckBox checkbox, checkboxGray;

		public ViewHolder(View convertView) {
			checkbox = (SmoothCheckBox) convertView.findViewById(R.id.start_chat_item_checkbox);
			checkboxGray = (SmoothCheckBox) convertView.findViewById(R.id.start_chat_item_checkbox_gray);
			name = (TextView) convertView.findViewById(R.id.start_chat_item_name);
			name2 = (TextView) convertView.findViewById(R.id.start_chat_item_name_2);
			vIndex = (TextView) convertView.findViewById(R.id.start_chat_item_index);
			ico = (ImageView) convertView.findViewById(R.id.start_chat_item_ico);
		}
	}
}
