/*
 * Adapts a list of TicketPricePairInfo pairs into rows for TicketTwoAirActivity. Each row pairs an
 * outbound price (tpi1) with a return price (tpi2). It shows their summed adult bare price, a
 * cabin label and a notice about child fares. The rule view opens TicketExtiTwoActivity with both
 * price ids. The confirm button first checks login, then opens TicketOrderSingle1Activity with
 * both prices as JSON plus ticket data read from the activity's fields and intent. The list is the
 * one passed to the constructor, and every call reads it fresh.
 */
package com.pelvobex.airticket.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TicketExtiTwoActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketOrderSingle2Activity;
import com.pelvobex.airticket.activity.TicketTwoAirActivity;
import com.pelvobex.airticket.bean.TicketPricePairInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.UtilsDouble;

import java.util.List;

public class TicketTwoAirAdapter extends BaseAdapter
{
	private TicketTwoAirActivity mActivity;
	private List<TicketPricePairInfo> mPriceTwoInfos;
	
	public TicketTwoAirAdapter(TicketTwoAirActivity activity,List<TicketPricePairInfo> mTicketPriceInfos)
	{
		mActivity = activity;
		mPriceTwoInfos = mTicketPriceInfos;
	}

	@Override
	public int getCount()
	{
		// Row count is the size of the constructor's list, so that list must not be null.
		return mPriceTwoInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Inflates and looks up views only for a new row; a recycled row reuses the ViewHolder
		// stored in its tag.
		if(convertView == null)
		{
			convertView = View.inflate(mActivity, R.layout.airplane_single_air_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		final TicketPricePairInfo tppi = mPriceTwoInfos.get(position);
		// Both prices are serialized when the row is bound, so a click sends the values from that
		// moment, not later edits.
		final String json1 = GsonUtils.getGson().toJson(tppi.tpi1);
		final String json2 = GsonUtils.getGson().toJson(tppi.tpi2);
		// setOnClickListener replaces any listener from the row's earlier use, so a recycled view
		// never acts on an old pair.
		holder.exitTicket.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, TicketExtiTwoActivity.class);
				intent.putExtra("id", tppi.tpi1.flightPriceApiId);
				intent.putExtra("id2", tppi.tpi2.flightPriceApiId);
				mActivity.startActivity(intent);
			}
		});
		holder.sure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When not logged in, only the login screen opens with "ticket"; nothing here
				// resumes the order afterward.
				if(!AiyouUtils.isLogin())
				{
					AiyouUtils.openLogin(mActivity, "ticket");
				}
				else 
				{
					TicketOrderSingle2Activity.addActivity(mActivity);
					Intent intent = new Intent(mActivity, TicketOrderSingle1Activity.class);
					intent.putExtra("json", json1);
					intent.putExtra("json2", json2);
					// These three extras are passed through unchanged from the hosting activity's
					// fields and its own launch intent.
					intent.putExtra("JsonDataTicket2", mActivity.mJsonDataTicket2);
					intent.putExtra("JsonDataTicket", mActivity.mJsonDataTicket);
					intent.putExtra("address", mActivity.getIntent().getStringExtra("address"));
					mActivity.startActivity(intent);
				}
			}
		});
		// A null side counts as 0 in the sum, e.g. bare prices 500 and 620 give
		// UtilsDouble.add(500, 620) after the yuan sign.
		holder.price.setText("¥"+UtilsDouble.add(tppi.tpi1 == null ? 0 : tppi.tpi1.adultBarePrice,tppi.tpi2 == null ? 0 : tppi.tpi2.adultBarePrice));
		LogUtils.d("tppi.tpi1.adultBarePrice:"+tppi.tpi1.adultBarePrice+"  tppi.tpi2.adultBarePrice:"+tppi.tpi2.adultBarePrice);
		// Equal cabin names give one label, e.g. "(去+返)经济舱"; different names give "(去)经济舱 +
		// (返)头等舱".
		if(TextUtils.equals(tppi.tpi1.cabinTypeName, tppi.tpi2.cabinTypeName))
			holder.type.setText("(去+返)"+tppi.tpi1.cabinTypeName);
		else 
			holder.type.setText("(去)"+tppi.tpi1.cabinTypeName+" + (返)"+tppi.tpi2.cabinTypeName);
		// The notice is hidden only when both child sale prices are nonzero; a 0 on either side,
		// e.g. 0 and 300, shows it.
		holder.noBaby.setVisibility(tppi.tpi1.childSalePrice != 0 && tppi.tpi2.childSalePrice != 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}
	
	/**
	 * Holds the row's five views, found once per inflated row; every id must exist in
	 * airplane_single_air_item.
	 */
	private static class ViewHolder
	{
		LinearLayout exitTicket;
		TextView sure,type,price;
		View noBaby;
		
		public ViewHolder(View convertView)
		{
			exitTicket = (LinearLayout) convertView.findViewById(R.id.airplane_one_itme_exti_ticket);
			sure = (TextView) convertView.findViewById(R.id.airplane_single_itme_sure);
			type = (TextView) convertView.findViewById(R.id.airplane_single_itme_type);
			price = (TextView) convertView.findViewById(R.id.airplane_single_itme_price);
			noBaby = convertView.findViewById(R.id.airplane_one_itme_nobaby);
		}
	}
}
