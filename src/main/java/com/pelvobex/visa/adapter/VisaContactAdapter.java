/*
 * Feeds a list of travellers to the contact screen, one row per VoComTraveller. Each row shows the
 * name, a masked passport number and a masked type-5 certificate, and each certificate row has a
 * checkbox. Tapping a certificate row calls setChoose, which stores the choice in the traveller's
 * choosed field, updates the activity's selected count and redraws the list. getView then sets the
 * checkboxes from choosed. The edit icon opens VisaContactAddActivity with the traveller
 * serialized to JSON.
 */
package com.pelvobex.visa.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.activity.VisaContactActivity;
import com.pelvobex.visa.activity.VisaContactAddActivity;
import com.pelvobex.visa.bean.UserListInfo.VoComTraveller;
import com.pelvobex.visa.bean.UserListInfo.VoComTravellerIdentify;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.percent.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class VisaContactAdapter extends BaseAdapter {
	public VisaContactActivity mActivity;
	/**
	 * The list is shared with the caller. getCount treats null as empty, but getItem and getView
	 * index it directly.
	 */
	private ArrayList<VoComTraveller> mDataList;

	public VisaContactAdapter(VisaContactActivity activity,
			ArrayList<VoComTraveller> mDataList) {
		super();
		this.mActivity = activity;
		this.mDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Gives a correct answer only after both setCert calls have set the two rows' visibility.
	 */
	private boolean noCertShown(ViewHolder holder){
		return holder.mIdLayout1.getVisibility() == View.GONE && holder.mIdLayout2.getVisibility() == View.GONE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.visa_contact_item,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder finalHolder = holder;
		// Listeners are reattached on every call so that a recycled row acts on its current
		// position, not the one it was built for.
		holder.mIdLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChoose(position, finalHolder, 1);
			}
		});
		holder.mIdLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setChoose(position, finalHolder, 2);
			}
		});
		VoComTraveller data = mDataList.get(position);
		// choosed holds a single value, so at most one of the two boxes is checked.
		holder.mCheckbox1.setChecked(data.choosed == 1);
		holder.mCheckbox2.setChecked(data.choosed == 2);
		holder.mName.setText(getName(data));
		setCert(2, holder, data);
		setCert(5, holder, data);
		holder.mExplain.setVisibility(noCertShown(holder)? View.VISIBLE : View.GONE);
		holder.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, VisaContactAddActivity.class);
				intent.putExtra("title", "编辑游客信息");
				intent.putExtra("json", GsonUtils.toJson(mDataList.get(position)));
				mActivity.startActivityForResult(intent, 11111);
			}
		});
		return convertView;
	}

	private void setCert(int type, ViewHolder holder, VoComTraveller data) {
		List<VoComTravellerIdentify> dataList = data.identifyList;
		if(dataList != null){
			for (int i = 0; i < dataList.size(); i++) {
				VoComTravellerIdentify identify = dataList.get(i);
				// Only the first identity of the requested type whose code is longer than three
				// characters is shown. The return below skips any later match.
				if(identify.getIdentifyTypeId() == type && identify.identifyCode != null && identify.identifyCode.length() > 3){
					if(type == 2){
						holder.mIdLayout1.setVisibility(View.VISIBLE);
						String code = identify.identifyCode;
						// Keeps the first and last three characters, so the code E12345678 is
						// shown as 护照:E12******678.
						holder.mId1.setText("护照:" + code.substring(0, 3)
								+ "******"
								+ code.substring(code.length() - 3, code.length()));
					}else if(type == 5){
						holder.mIdLayout2.setVisibility(View.VISIBLE);
						String code = identify.identifyCode;
						holder.mId2.setText("台湾通行证:" + code.substring(0, 3)
								+ "******"
								+ code.substring(code.length() - 3, code.length()));
					}
					return ;
				}
			}
		}
		// no matching certificate: hide the row, also on recycled views
		if(type == 2){
			holder.mIdLayout1.setVisibility(View.GONE);
		}else if(type == 5){
			holder.mIdLayout2.setVisibility(View.GONE);
		}
	}

	private String getName(VoComTraveller data) {
		String cnSurname = data.cnSurname == null ? "" : data.cnSurname; // 中文姓
		String cnName = data.cnName == null ? "" : data.cnName; // 中文名
		String enSurname = data.enSurname == null ? "" : data.enSurname; // 英文姓
		String enName = data.enName == null ? "" : data.enName; // 英文名
		// Null parts become empty strings. For example, Li, Ming, LI, MING gives "LiMing LI MING",
		// and all nulls give two spaces.
		return  cnSurname + cnName + " " + enSurname + " " + enName;
	}

	/**
	 * 状态选中
	 * 
	 * @param position
	 * @param holder
	 * @param num
	 */
	private void setChoose(int position, ViewHolder holder, int num) {
		VoComTraveller data = mDataList.get(position);
		boolean isChoose = false;
		if (num == 1) {
			isChoose = holder.mCheckbox1.isChecked();
		} else {
			isChoose = holder.mCheckbox2.isChecked();
		}
		// Clicking a checked box sets choosed to 0 and lowers the count. Clicking row 1 while
		// choosed is 2 switches it to 1 without changing the count. Clicking row 1 while choosed
		// is 0 first passes the count plus one to checkChoose, and nothing changes if that returns
		// false.
		if (isChoose) {
			data.choosed = 0;
			mActivity.setChoose(--mActivity.mNumChoose);
		} else {
			if (data.choosed == 0) {
				if(!mActivity.checkChoose(mActivity.mNumChoose + 1)){
					return;
				}
				mActivity.setChoose(++mActivity.mNumChoose);
			}
			data.choosed = num;
		}
		// Redraws every row so both checkboxes are reset from choosed.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		@BindView(R.id.visa_contact_item_edit)
		ImageView mEdit;
		@BindView(R.id.visa_contact_item_name)
		TextView mName;
		@BindView(R.id.visa_contact_item_explain)
		TextView mExplain;
		@BindView(R.id.visa_contact_item_id_1)
		TextView mId1;
		@BindView(R.id.visa_contact_item_checkbox1)
		SmoothCheckBox mCheckbox1;
		@BindView(R.id.visa_contact_item_id_layout_1)
		PercentLinearLayout mIdLayout1;
		@BindView(R.id.visa_contact_item_id_2)
		TextView mId2;
		@BindView(R.id.visa_contact_item_checkbox2)
		SmoothCheckBox mCheckbox2;
		@BindView(R.id.visa_contact_item_id_layout_2)
		PercentLinearLayout mIdLayout2;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
