/*
 * Lists the passengers added to an order, showing each name with its ticket age type and chosen
 * document. Tapping a row or its arrow opens the contact edit screen for that passenger, first
 * storing the row and document type in static fields of TicketOrderSingle1Activity. The delete
 * icon asks for confirmation, removes the passenger from the shared list, rebinds the rows and
 * calls the activity's setPrice and updateNum.
 */
package com.pelvobex.airticket.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TicketContactAddNewActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.bean.TicketContactInfo;

import java.util.ArrayList;

public class TicketOrderAdapter extends BaseAdapter {
	
	private TicketOrderSingle1Activity mActivity;
	private ArrayList<TicketContactInfo> mContacts;
	
	public TicketOrderAdapter(TicketOrderSingle1Activity mActivity,ArrayList<TicketContactInfo> mContacts) {
		this.mActivity = mActivity;
		this.mContacts = mContacts;
	}

	@Override
	public int getCount() {
		// mContacts must not be null, since its size is read with no check.
		return mContacts.size();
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
			convertView = View.inflate(mActivity, R.layout.airplane_order_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TicketContactInfo tci = mContacts.get(position);
		// Equal non-empty outbound and return age types give one label, e.g. "(儿童票)"; if either is
		// empty there is no label; otherwise both are shown, marked 去程 and 返程.
		if (!TextUtils.isEmpty(tci.typeAge) && TextUtils.equals(tci.typeAge, tci.typeAgeBack) ) {
			holder.name.setText(tci.name0 + tci.name1+"("+tci.typeAge+"票)");
		}else if (TextUtils.isEmpty(tci.typeAge) || TextUtils.isEmpty(tci.typeAgeBack)) {
			holder.name.setText(tci.name0 + tci.name1);
		}else {
			holder.name.setText(tci.name0 + tci.name1+"(去程:"+tci.typeAge+"票/返程:"+tci.typeAgeBack+"票)");
		}
		
		holder.sfzID.setText(tci.type+": "+tci.typeNumber);//证件类型号码
		
		// A new listener is made on each bind so it holds this row's current position.
		LayoutClick click = new LayoutClick(position);
		holder.layout.setOnClickListener(click);
		holder.arrow.setOnClickListener(click);
		
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mActivity).setMessage("确认删除联系人?")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is the one captured at bind time; notifyDataSetChanged rebinds
						// the rows so later clicks use the shifted positions, then setPrice and
						// updateNum run on the shortened list.
						mContacts.remove(position);
						notifyDataSetChanged();
						mActivity.setPrice();
						mActivity.updateNum();
						dialog.dismiss();
					}
				}).show();
			}
		});
		
		return convertView;
	}

	private static class ViewHolder {
		public ViewHolder(View convertView) {
			layout = (LinearLayout) convertView.findViewById(R.id.ticket_order_item_layout);
			del = (ImageView) convertView.findViewById(R.id.ticket_order_item_del);
			arrow = (ImageView) convertView.findViewById(R.id.ticket_order_item_layout_arrow);
			sfzID = (TextView) convertView.findViewById(R.id.ticket_order_item_sfz_id);
			name = (TextView) convertView.findViewById(R.id.ticket_order_item_name);
		}
		LinearLayout layout;
		TextView name,sfzID;
		ImageView del,arrow;
	}
	
	class LayoutClick implements View.OnClickListener {
		private int position;

		public LayoutClick(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, TicketContactAddNewActivity.class);
			// The row and document type go into static fields of the activity rather than into the
			// intent.
			TicketOrderSingle1Activity.RequestCode_ticket_contact_edit_position = position;
			TicketContactInfo ticketContactInfo = mContacts.get(position);
			TicketOrderSingle1Activity.RequestCode_ticket_contact_edit_id_type = ticketContactInfo.type;//设置证件类型
			intent.putExtra("recId", ticketContactInfo.retId);
			// isCN comes from isCn2 only when a second ticket's price JSON and its departure
			// flight detail are both present; otherwise it comes from isCn1.
			if (!TextUtils.isEmpty(mActivity.mJson2TicketPriceInfo) && mActivity.mDataTicket2 != null 
					&& mActivity.mDataTicket2.dptFlightDetailVo != null) {
				intent.putExtra("isCN", mActivity.isCn2());
			}else {
				intent.putExtra("isCN", mActivity.isCn1());
			}
			// Maps the document name to the 0 to 3 choose index used by the edit screen; any other
			// name, including "台胞证", gives 3.
			int choose = TextUtils.equals(ticketContactInfo.type, "身份证") ? 0 
					: TextUtils.equals(ticketContactInfo.type, "护照") ? 1 
							: TextUtils.equals(ticketContactInfo.type, "台湾通行证") ? 2 : 3;
			intent.putExtra("choose", choose);
			mActivity.startActivityForResult(intent, TicketOrderSingle1Activity.RequestCode_ticket_contact_edit);
		}
	}
	
}
