/*
 * Renders each traveller in the contact picker as a row with up to four document lines, and
 * handles choosing one document per traveller. The document lines are the ID card, passport,
 * Taiwan travel permit and Taiwan compatriot permit. getView builds the row from a VoComTraveller,
 * hides incomplete documents, and restores the checked box from the traveller's own four-slot
 * chooses array. Taps on a document line go to CheckBoxClick, which checks age type, nationality
 * and document expiry, and enforces the activity's shared mNumMax and mUse passenger counters. It
 * then toggles the selection and reports it to the activity through addChoose or lowChoose. The
 * edit icon passes the traveller as JSON to the edit screen and records the row in the static
 * mPosition.
 */
package com.pelvobex.airticket.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TicketContactActivity;
import com.pelvobex.airticket.activity.TicketContactAddNewActivity;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.util.Calendar;
import java.util.List;

public class TicketContactListAdapter extends BaseAdapter {
	
	private TicketContactActivity mActivity;
	private List<VoComTraveller> mDataList;
	/**
	 * Row index of the traveller last sent to the edit screen, set in the edit click just before
	 * startActivityForResult; being static, it is shared by every instance of this adapter.
	 */
	public static int mPosition;
	
	public TicketContactListAdapter(TicketContactActivity mActivity,List<VoComTraveller> mDataList) {
		this.mActivity = mActivity;
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the picker shows no rows instead of failing.
		return mDataList == null ? 0 : mDataList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when there is no recycled view; the holder caches the child
			// lookups so later binds only rewrite data.
			convertView = View.inflate(mActivity, R.layout.ticket_contact_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VoComTraveller vo = mDataList.get(position);
		// The age category is computed against the activity's mStartDate; it later sets the name
		// suffix, hides the boxes for "婴儿" and blocks "儿童" when the flight disallows it.
		final String ageType = Utils.getAgeType(vo.birthday, mActivity.mStartDate, 12);
		
		//点击事件
		CheckBoxClick checkBoxClick = new CheckBoxClick(holder, position, ageType);
		// One listener serves all four document lines; it tells them apart by view id.
		holder.layout1.setOnClickListener(checkBoxClick);
		holder.layout2.setOnClickListener(checkBoxClick);
		holder.layout3.setOnClickListener(checkBoxClick);
		holder.layout4.setOnClickListener(checkBoxClick);
		
		// Disabled so they only display the state; taps are taken by the surrounding layout rows
		// instead.
		holder.checkBox1.setEnabled(false);
		holder.checkBox2.setEnabled(false);
		holder.checkBox3.setEnabled(false);
		holder.checkBox4.setEnabled(false);
		
		// An empty ageType would leave just "  ()", so that suffix is dropped; e.g. cnSurname "A",
		// cnName "B", no English names and ageType "儿童" give "AB    (儿童)".
		String type = "  ("+ageType+")";
		holder.name.setText((vo.cnSurname == null ? "" : vo.cnSurname)+(vo.cnName == null ? "" : vo.cnName)+"  "+
				(vo.enSurname == null ? "" : vo.enSurname)+(vo.enName == null ? "" : vo.enName)+ (TextUtils.equals("  ()", type) ? "" : type));
		
		//显示证件
		holder.layout1.setVisibility(View.GONE);
		// Every line starts hidden so a recycled view never keeps documents from the traveller it
		// showed before.
		holder.layout2.setVisibility(View.GONE);
		holder.layout3.setVisibility(View.GONE);
		holder.layout4.setVisibility(View.GONE);
		// A null identifyList shows no row. Type ids map to rows as 1 to layout1, 2 to layout2, 5 to
		// layout3 and 4 to layout4; any other id shows nothing.
		for (int i = 0; vo.identifyList != null && i < vo.identifyList.size(); i++) {
			VoComTravellerIdentify id = vo.identifyList.get(i);
			if (id.getIdentifyTypeId() == 1) {
				holder.layout1.setVisibility(View.VISIBLE);
			}else if(id.getIdentifyTypeId() == 2) {
				holder.layout2.setVisibility(View.VISIBLE);
			}else if(id.getIdentifyTypeId() == 5) {
				holder.layout3.setVisibility(View.VISIBLE);
			}else if(id.getIdentifyTypeId() == 4) {
				holder.layout4.setVisibility(View.VISIBLE);
			}
			
			//身份证
			if (id.getIdentifyTypeId() == 1) {
				// A line stays visible only when complete: an ID card needs a code longer than 14
				// characters, passports and compatriot permits need more than 4 characters plus an
				// effective date and issuing place, and the travel permit needs a non-null code
				// plus date and place.
				if (id.identifyCode != null && id.identifyCode.length() > 14) {
					holder.id1.setText("身份证: "+id.identifyCode);
				}else {
					holder.layout1.setVisibility(View.GONE);
				}
			}else
			//护照
			if (id.getIdentifyTypeId() == 2) {
				if (id.identifyCode != null && id.identifyCode.length() > 4) {
					holder.id2.setText("护照: "+id.identifyCode);
				}else {
					holder.layout2.setVisibility(View.GONE);
				}
				
				if (TextUtils.isEmpty(id.identifyEffectiveDate)) {
					holder.layout2.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(id.identifyPlaceName)) {
					holder.layout2.setVisibility(View.GONE);
				}
			}else
			//台湾通行证
			if (id.getIdentifyTypeId() == 5) {
				if (id.identifyCode != null) {
					holder.id3.setText("台湾通行证 : "+id.identifyCode);
				}else {
					holder.layout3.setVisibility(View.GONE);
				}
				
				if (TextUtils.isEmpty(id.identifyEffectiveDate)) {
					holder.layout3.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(id.identifyPlaceName)) {
					holder.layout3.setVisibility(View.GONE);
				}
			}else
			//台胞证
			if (id.getIdentifyTypeId() == 4) {
				if (id.identifyCode != null && id.identifyCode.length() > 4) {
					holder.id4.setText("台胞证: "+id.identifyCode);
				}else {
					holder.layout4.setVisibility(View.GONE);
				}
				
				if (TextUtils.isEmpty(id.identifyEffectiveDate)) {
					holder.layout4.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(id.identifyPlaceName)) {
					holder.layout4.setVisibility(View.GONE);
				}
			}
		}
		
		//判断是否显示说明
		if (holder.layout1.getVisibility() == View.GONE 
				&& holder.layout2.getVisibility() == View.GONE
				&& holder.layout3.getVisibility() == View.GONE
				&& holder.layout4.getVisibility() == View.GONE) {
			// The note shows when no line is visible, or when isCN is false and only the ID card
			// line is showing, since outside that case the ID card alone does not count.
			holder.explain.setVisibility(View.VISIBLE);
		}else 
			if (!mActivity.isCN && 
					holder.layout2.getVisibility() == View.GONE
					&& holder.layout3.getVisibility() == View.GONE
					&& holder.layout4.getVisibility() == View.GONE) {
				holder.explain.setVisibility(View.VISIBLE);
			}else {
				holder.explain.setVisibility(View.GONE);
			}
		
		// The selection lives on the traveller as four slots, index 0 to 3 in the order ID card,
		// passport, travel permit, compatriot permit; a missing or wrong-sized array is replaced
		// by all false.
		if (vo.chooses == null || vo.chooses.length != 4) {
			vo.chooses = new boolean[4];
		}
		// 10 means no slot is chosen; the first true slot wins, so {false,true,false,false} gives
		// 1 and checks only the passport box.
		int choose = 10;
		for (int i = 0; i < vo.chooses.length; i++) {
			if (vo.chooses[i]) {
				choose = i;
				break;
			}
		}
		holder.checkBox1.setChecked(choose == 0);//身份证
		holder.checkBox2.setChecked(choose == 1);//护照
		holder.checkBox3.setChecked(choose == 2);//台湾通行证
		holder.checkBox4.setChecked(choose == 3);//台胞证
		
		//婴儿没选框
		boolean isBaby = TextUtils.equals(ageType, "婴儿");
		// INVISIBLE keeps the boxes' space in the row, unlike GONE.
		holder.checkBox1.setVisibility(isBaby ? View.INVISIBLE : View.VISIBLE);
		holder.checkBox2.setVisibility(isBaby ? View.INVISIBLE : View.VISIBLE);
		holder.checkBox3.setVisibility(isBaby ? View.INVISIBLE : View.VISIBLE);
		holder.checkBox4.setVisibility(isBaby ? View.INVISIBLE : View.VISIBLE);
		
		//手机号为空时显示说明并隐藏选框
		boolean isEmpty = TextUtils.isEmpty(vo.mobile);
		// A traveller with no mobile number gets the note whatever the document checks decided,
		// and its boxes are hidden.
		if (isEmpty) {
			holder.explain.setVisibility(View.VISIBLE);
			holder.checkBox1.setVisibility(View.INVISIBLE);
			holder.checkBox2.setVisibility(View.INVISIBLE);
			holder.checkBox3.setVisibility(View.INVISIBLE);
			holder.checkBox4.setVisibility(View.INVISIBLE);
		}
		// Removing the listeners makes infant and no-mobile rows unselectable; it has to come
		// after the listeners set above, which are attached on every bind.
		if (isBaby || isEmpty) {
			holder.layout1.setOnClickListener(null);
			holder.layout2.setOnClickListener(null);
			holder.layout3.setOnClickListener(null);
			holder.layout4.setOnClickListener(null);
		}
		
		// The JSON is built at bind time, so the edit screen receives the traveller as it was when
		// the row was last drawn.
		final String json = GsonUtils.getGson().toJson(vo);
		final ViewHolder finalHolder = holder;
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, TicketContactAddNewActivity.class);
				intent.putExtra("json", json);
				intent.putExtra("isCN", mActivity.isCN);
				// The preselected index uses the same 0 to 3 order as chooses: the first visible
				// line wins, the ID card only when isCN is true, and with none visible it stays 0.
				int i = 0;
				if (finalHolder.layout1.getVisibility() == View.VISIBLE && mActivity.isCN) {
					i = 0;
				}else if (finalHolder.layout2.getVisibility() == View.VISIBLE) {
					i = 1;
				}else if (finalHolder.layout3.getVisibility() == View.VISIBLE) {
					i = 2;
				}else if (finalHolder.layout4.getVisibility() == View.VISIBLE) {
					i = 3;
				}
				intent.putExtra("choose", i);
				mPosition = position;
				mActivity.startActivityForResult(intent, TicketContactActivity.requestCode_edit);
			}
		});
		
		return convertView;
	}

	/**
	 * Click handler for one row's document lines; holder, position and ageType are captured when
	 * the row is bound.
	 */
	private class CheckBoxClick implements View.OnClickListener {
		private ViewHolder holder;
		private int position;
		private String ageType;
		
		public CheckBoxClick(ViewHolder holder, int position, String ageType) {
			this.holder = holder;
			this.position = position;
			this.ageType = ageType;
		}
		
		@Override
		public void onClick(View v) {
			
			// Checkbox ids and layout ids both map to the same document number, 1 to 4.
			int i = v.getId();
			if (i == R.id.ticket_contact_list_item_checkbox1 || i == R.id.ticket_contact_list_item_id_layout_1) {
				setTitle(1);
			} else if (i == R.id.ticket_contact_list_item_checkbox2 || i == R.id.ticket_contact_list_item_id_layout_2) {
				setTitle(2);
			} else if (i == R.id.ticket_contact_list_item_checkbox3 || i == R.id.ticket_contact_list_item_id_layout_3) {
				setTitle(3);
			} else if (i == R.id.ticket_contact_list_item_checkbox4 || i == R.id.ticket_contact_list_item_id_layout_4) {
				setTitle(4);
			}
		}

		private void setTitle(int i) {
			// A "儿童" traveller cannot select anything when the activity's isSupportChile is false;
			// the dialog ends the click.
			if (!mActivity.isSupportChile && TextUtils.equals(ageType, "儿童")) {
				Utils.dailog(mActivity, "该航班不支持购买儿童票");
			} else {
				// The ID card skips these checks; any other document needs nationality code and
				// name, and its matching identity entry needs an effective date, an issuing place
				// and an expiry more than six months away.
				if (i != 1) {
					int identifyTypeId = i;
					if (i == 3) {
						identifyTypeId = 5;//实际台湾通行证类型是5
					}
					List<VoComTravellerIdentify> identifyList = mDataList.get(position).identifyList;
					VoComTraveller voComTraveller = mDataList.get(position);
					if (TextUtils.isEmpty(voComTraveller.nationalityCode) || 
							TextUtils.isEmpty(voComTraveller.nationalityName)) {
						Utils.dailog(mActivity, "国籍没有填写,请先编辑.");
						return;
					}
					// Only the first entry with the matching type is checked; if none matches, the
					// selection goes ahead without these checks.
					for (int j = 0; j < identifyList.size(); j++) {
						VoComTravellerIdentify vo = identifyList.get(j);
						if (vo.getIdentifyTypeId() == identifyTypeId) {
							String date = vo.identifyEffectiveDate;
							
							if (TextUtils.isEmpty(date)) {
								Utils.dailog(mActivity, "有效期没有填写,请先编辑.");
								return;
							}
							if (TextUtils.isEmpty(vo.identifyPlaceName)) {
								Utils.dailog(mActivity, "签发地没有填写,请先编辑.");
								return;
							}
							// The first 10 characters are parsed as the date, and a shorter value
							// or one without a dash is refused with the same message; e.g. an
							// expiry four months away makes now plus six months later, so the
							// difference is positive and the choice is refused.
							if (date.length() >= 10 && date.contains("-")) {
								long simpleDateToLong2 = Utils.getSimpleDateToLong2(date.substring(0, 10));
								Calendar instance = Calendar.getInstance();
								instance.setTimeInMillis(System.currentTimeMillis());
								instance.add(Calendar.MONTH, 6);
								long timeInMillis = instance.getTimeInMillis();
								if (timeInMillis - simpleDateToLong2 > 0) {
									Utils.dailog(mActivity, "你的证件有效期离旅行结束日期不足六个月,请选择其他出行证件进行下单.");
									return;
								}
							}else {
								Utils.dailog(mActivity, "你的证件有效期离旅行结束日期不足六个月,请选择其他出行证件进行下单.");
								return;
							}
							break;
						}
					}
				}
				
				final int clickID = i;
				//尚未选择证件时需检查乘机人数上限
				if (!(holder.checkBox1.isChecked() 
						|| holder.checkBox2.isChecked() 
						|| holder.checkBox3.isChecked()
						|| holder.checkBox4.isChecked())) {
					// Only a traveller with no box checked takes a new seat from mNumMax; e.g.
					// with mNumMax 3 and mUse 3 the toast shows and nothing is selected, while
					// already-counted travellers go straight to the toggle.
					if (mActivity.mNumMax - mActivity.mUse > 0) {
						mActivity.mUse ++;
						mActivity.setExplain();
						clickCheckbox(clickID);
					} else {
						Utils.toast(mActivity, "已达到乘机人数上限");
					}
				} else {
					clickCheckbox(clickID);
				}
			}
		}
		
		private void clickCheckbox(final int clickID) {
			VoComTraveller vo = mDataList.get(position);
			// Tapping the checked document clears the selection, gives the seat back in mUse and
			// calls lowChoose; tapping another document checks it and reports it through
			// addChoose, leaving mUse as it is.
			switch (clickID) {
			case 1://身份证
				if (holder.checkBox1.isChecked()) {
					setCheckbox(10, position);
					mActivity.mUse --;
					mActivity.setExplain();
					mActivity.lowChoose(vo.recId);
				} else {
					setCheckbox(clickID, position);
					addChoose(vo);
				}
				break;
			case 2://护照
				if (holder.checkBox2.isChecked()) {
					setCheckbox(10, position);
					mActivity.mUse --;
					mActivity.setExplain();
					mActivity.lowChoose(vo.recId);
				} else {
					setCheckbox(clickID, position);
					addChoose(vo);
				}
				break;
			case 3://台湾通行证
				if (holder.checkBox3.isChecked()) {
					setCheckbox(10, position);
					mActivity.mUse --;
					mActivity.setExplain();
					mActivity.lowChoose(vo.recId);
				} else {
					setCheckbox(clickID, position);
					addChoose(vo);
				}
				break;
			case 4://台胞证
				if (holder.checkBox4.isChecked()) {
					setCheckbox(10, position);
					mActivity.mUse --;
					mActivity.setExplain();
					mActivity.lowChoose(vo.recId);
				} else {
					setCheckbox(clickID, position);
					addChoose(vo);
				}
				break;
			}
		}
			
		private void addChoose(VoComTraveller vo) {
			// The first true slot in chooses names the document; if none is true the last name is
			// used.
			String type = vo.chooses[0] ? "身份证" 
					: vo.chooses[1] ? "护照" 
							: vo.chooses[2] ? "台湾通行证" : "台胞证";
			mActivity.addChoose(vo.recId, type);
		}

		/**
		 * i is the document number 1 to 4, or 10 to clear; slot j becomes true only when j equals
		 * i-1, so 10 clears all four, and the boxes are set directly so the row changes without a
		 * rebind.
		 */
		private void setCheckbox(int i, int position) {
			boolean[] chooses = mDataList.get(position).chooses;
			if (chooses == null || chooses.length != 4) {
				chooses = new boolean[4];
			}
			for (int j = 0; j < 4; j++) {
				chooses[j] = j == i-1;//选择证件
			}
			
			holder.checkBox1.setChecked(i == 1);
			holder.checkBox2.setChecked(i == 2);
			holder.checkBox3.setChecked(i == 3);
			holder.checkBox4.setChecked(i == 4);
		}
	}
	
	/**
	 * Holds a row's child views, looked up once when the row is inflated.
	 */
	private static class ViewHolder {
		public ViewHolder(View convertView) {
			edit = (ImageView) convertView.findViewById(R.id.ticket_contact_list_item_edit);
			name = (TextView) convertView.findViewById(R.id.ticket_contact_list_item_name);
			explain = convertView.findViewById(R.id.ticket_contact_list_item_explain);
			id1 = (TextView) convertView.findViewById(R.id.ticket_contact_list_item_id_1);
			id2 = (TextView) convertView.findViewById(R.id.ticket_contact_list_item_id_2);
			id3 = (TextView) convertView.findViewById(R.id.ticket_contact_list_item_id_3);
			id4 = (TextView) convertView.findViewById(R.id.ticket_contact_list_item_id_4);
			layout1 = convertView.findViewById(R.id.ticket_contact_list_item_id_layout_1);
			layout2 = convertView.findViewById(R.id.ticket_contact_list_item_id_layout_2);
			layout3 = convertView.findViewById(R.id.ticket_contact_list_item_id_layout_3);
			layout4 = convertView.findViewById(R.id.ticket_contact_list_item_id_layout_4);
			checkBox1 = (SmoothCheckBox) convertView.findViewById(R.id.ticket_contact_list_item_checkbox1);
			checkBox2 = (SmoothCheckBox) convertView.findViewById(R.id.ticket_contact_list_item_checkbox2);
			checkBox3 = (SmoothCheckBox) convertView.findViewById(R.id.ticket_contact_list_item_checkbox3);
			checkBox4 = (SmoothCheckBox) convertView.findViewById(R.id.ticket_contact_list_item_checkbox4);
		}
		ImageView edit;
		TextView name,id1,id2,id3,id4;
		View explain,layout1,layout2,layout3,
				layout4;
		SmoothCheckBox checkBox1,checkBox2,checkBox3,checkBox4;
	}
}
