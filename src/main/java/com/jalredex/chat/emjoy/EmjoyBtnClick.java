/*
 * Handles taps on the three tab buttons under the emoji panel. Each tap builds a new pager adapter
 * for that tab, installs it on the shared ViewPager and highlights the tapped button. When the
 * activity's mRaceType equals RaceType_see, any tap only shows the race dialog and the panel is
 * left as it was. Only the first tab's adapter gets a callback, which puts the chosen emoji into
 * the text field.
 */
package com.jalredex.chat.emjoy;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;

import java.util.ArrayList;

public class EmjoyBtnClick implements View.OnClickListener {

	private ChatActivity mActivity;
	private ViewPager mViewPager;
	private EmjoyPagerAdapter mEmjoyPagerAdapter;
	private LinearLayout mPointLayout;
	/**
	 * Must hold at least three buttons in tab order, because setBtnBackgroud reads indexes 0 to 2.
	 */
	private ArrayList<View> mBtnArray;
	private EditText mEdit;

	public EmjoyBtnClick(ChatActivity chatActivity, ViewPager viewPager,
			EmjoyPagerAdapter emjoyPagerAdapter, LinearLayout pointLayout,
			ArrayList<View> btnArray, EditText edit) {
		this.mActivity = chatActivity;
		this.mViewPager = viewPager;
		this.mEmjoyPagerAdapter = emjoyPagerAdapter;
		this.mPointLayout = pointLayout;
		this.mBtnArray = btnArray;
		this.mEdit = edit;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (mActivity.mRaceType == ChatActivity.RaceType_see) {
			mActivity.showRaceDialog();
		} else {
			if (id == R.id.chat_send_text_viewpager_btn_1) {
				// A new adapter on each tap rebuilds its pages and redraws the page dots in
				// mPointLayout.
				EmjoyPagerAdapter mEmjoyPagerAdapter = new EmjoyPagerAdapter(
						mActivity, mViewPager, mPointLayout);

				mEmjoyPagerAdapter.setOnAddEmjoy(new OnAddEmjoy() {

					@Override
					public void addEmjoy(SpannableString ss) {

						int index = mEdit.getSelectionStart();// 获取光标所在位置
						Editable editable = mEdit.getEditableText(); // 获取EditText的文字
						// A selection start of -1 (no cursor) or at the end appends. For example,
						// with text "ab" and the cursor at 1, the emoji goes between a and b.
						if (index < 0 || index >= editable.length()) {
							editable.append(ss);// 放在edittext字符串的末尾
						} else {
							editable.insert(index, ss);// 光标所在位置插入文字
						}
					}
				});

				mViewPager.setAdapter(mEmjoyPagerAdapter);
				setBtnBackgroud(0);
			} else if (id == R.id.chat_send_text_viewpager_btn_2) {
				EmjoyPagerAdapter2 mEmjoyPagerAdapter = new EmjoyPagerAdapter2(
						mActivity, mViewPager, mPointLayout);
				mViewPager.setAdapter(mEmjoyPagerAdapter);
				setBtnBackgroud(1);
			} else if (id == R.id.chat_send_text_viewpager_btn_3) {
				EmjoyPagerAdapter3 mEmjoyPagerAdapter = new EmjoyPagerAdapter3(
						mActivity, mViewPager, mPointLayout);
				mViewPager.setAdapter(mEmjoyPagerAdapter);
				setBtnBackgroud(2);
			}
		}

	}

	/**
	 * The tab at position turns gray and the other two turn transparent, so exactly one of the
	 * three buttons looks selected.
	 */
	private void setBtnBackgroud(int position) {

		int gray = ContextCompat.getColor(mActivity, R.color.gray);
		int tran = ContextCompat.getColor(mActivity, R.color.tran);

		mBtnArray.get(0).setBackgroundColor(position == 0 ? gray : tran);
		mBtnArray.get(1).setBackgroundColor(position == 1 ? gray : tran);
		mBtnArray.get(2).setBackgroundColor(position == 2 ? gray : tran);
	}
}
