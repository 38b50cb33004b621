/*
 * Shows the details of one or two flight tickets in a full-width dialog: a first block of views
 * filled from mDataTicket and a second "_b" block filled from mDataTicket2. The constructor stores
 * the data, onCreateDialog inflates the layout and calls initView to copy each ticket's
 * dptFlightDetailVo into its views, and the close icon dismisses the fragment. Both tickets are
 * written to the saved state as JSON strings under "ticket" and "ticket2" and parsed back in
 * onCreate, so a recreated instance can rebuild the same views before onCreateDialog runs.
 */
package com.pelvobex.airticket.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TicketSingleAdapter;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.bean.TicketPriceInfo;
import com.pelvobex.airticket.widget.TUtils;
import com.jalredex.chat.utils.GsonUtils;

/**
 * The lint check is suppressed because the constructor takes arguments. The flight data is kept
 * in these fields, and in the saved state across a recreation, not in an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class DialogTicketDedail extends DialogFragment {
	
	/**
	 * Source of the first block of views; when it is null, initView fills nothing and both blocks
	 * keep their inflated contents.
	 */
	private DataTicket mDataTicket;
	/**
	 * Source of the "_b" block, which is shown only when this is non-null; the check sits inside
	 * the mDataTicket branch, so it is never read when the first ticket is null.
	 */
	private DataTicket mDataTicket2;
	/**
	 * Set only by the four-argument constructor and not written to the saved state, so after the
	 * framework rebuilds the dialog through the no-argument constructor this and mTicketPriceInfo2
	 * are null.
	 */
	private TicketPriceInfo mTicketPriceInfo;
	private TicketPriceInfo mTicketPriceInfo2;
	
	/**
	 * Used by the framework when it recreates the dialog. onCreate then restores the tickets from
	 * the saved state.
	 */
	public DialogTicketDedail() {
	}
	
	/**
	 * Stores the references as given, with no null checks, so any argument may be null and
	 * initView decides what to show.
	 */
	public DialogTicketDedail(DataTicket dataTicket, DataTicket dataTicket2, 
			TicketPriceInfo ticketPriceInfo, TicketPriceInfo mTicketPriceInfo2) {
		
		this.mDataTicket = dataTicket;
		this.mDataTicket2 = dataTicket2;
		this.mTicketPriceInfo = ticketPriceInfo;
		this.mTicketPriceInfo2 = mTicketPriceInfo2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only after a recreation and only while the fields are still empty, so tickets
		// already set on this instance are not overwritten; mDataTicket2 is restored in the same
		// branch, keyed on mDataTicket being null.
		if (savedInstanceState != null && mDataTicket == null) {
			mDataTicket = GsonUtils.fromJson(savedInstanceState.getString("ticket"), DataTicket.class);
			mDataTicket2 = GsonUtils.fromJson(savedInstanceState.getString("ticket2"), DataTicket.class);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys here must match the ones read in onCreate, otherwise getString returns null
		// there and the parsed tickets are lost.
		outState.putString("ticket", GsonUtils.toJson(mDataTicket));
		outState.putString("ticket2", GsonUtils.toJson(mDataTicket2));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		// Inflated with a null parent, so the window size is set explicitly below instead of
		// coming from a parent's layout params.
		View inflate = View.inflate(getActivity(), R.layout.ticket_dialog_detail, null);
		initView(inflate);
		mDialog.setContentView(inflate);
		// Width fills the screen while height follows the content, so the dialog grows when the
		// second block is shown.
		mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return mDialog;
	}

	/**
	 * Looks up two parallel sets of views, plain ids for the first ticket and "_b" ids for the
	 * second, and fills each set with the same steps.
	 */
	private void initView(View inflate) {
		ImageView mDismiss = (ImageView)inflate.findViewById(R.id.ticket_dialog_detail_dismiss);
		LinearLayout mLayout2 = (LinearLayout)inflate.findViewById(R.id.ticket_dialog_detail_layout_b);
		ImageView mIco = (ImageView)inflate.findViewById(R.id.ticket_dialog_detail_ico);
		TextView mTime1 = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_time1);
		TextView mTime2 = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_time2);
		TextView mAirport1 = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_airport1);
		TextView mAirport2 = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_airport2);
		TextView mTimeAll = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_time_all);
		TextView mType = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_type);
		TextView mName = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_name);
		TextView vStop = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_stop);
		TextView vStopCity = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_city);
		
		ImageView mIco_b = (ImageView)inflate.findViewById(R.id.ticket_dialog_detail_ico_b);
		TextView mTime1_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_time1_b);
		TextView mTime2_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_time2_b);
		TextView mAirport1_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_airport1_b);
		TextView mAirport2_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_airport2_b);
		TextView mTimeAll_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_time_all_b);
		TextView mType_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_type_b);
		TextView mName_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_name_b);
		TextView vStop_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_stop_b);
		TextView vStopCity_b = (TextView)inflate.findViewById(R.id.ticket_dialog_detail_city_b);
		
		// Dismissing through the fragment, not the Dialog, also removes the fragment from its
		// manager.
		mDismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogTicketDedail.this.dismiss();
			}
		});
		
		if(mDataTicket != null){
			
			// Only the first company code is used for the logo; an empty list leaves the icon as
			// inflated.
			if(mDataTicket!=null && mDataTicket.dptFlightDetailVo != null && mDataTicket.dptFlightDetailVo.companyCode2.size() > 0){
				TicketSingleAdapter.setAirportIco(mIco, mDataTicket.dptFlightDetailVo.companyCode2.get(0));
			}
			// Both lists must be non-empty; for example companyName ["A"] and flightNum ["B1"]
			// give the text "A B1".
			if(mDataTicket!=null && mDataTicket.dptFlightDetailVo != null && mDataTicket.dptFlightDetailVo.companyName.size() > 0 && mDataTicket.dptFlightDetailVo.flightNum.size() > 0){
				mName.setText(mDataTicket.dptFlightDetailVo.companyName.get(0) + " " + mDataTicket.dptFlightDetailVo.flightNum.get(0));
			}
			// From here the code reads dptFlightDetailVo without a null check, so a ticket without
			// that detail throws at this line.
			mTime1.setText(mDataTicket.dptFlightDetailVo.dptTime);
			mTime2.setText(mDataTicket.dptFlightDetailVo.arrTime);
			// The airport name gets the text returned by TUtils.getJetquay for the ticket's
			// dptJetquay appended directly, with no separator added here.
			mAirport1.setText(mDataTicket.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(mDataTicket.dptJetquay));
			mAirport2.setText(mDataTicket.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(mDataTicket.arrJetquay));
			
			// Split with integer division into hours (时) and minutes (分); for example 135 gives
			// 135/60 = 2 and 135%60 = 15, shown as "2时15分".
			int fullTime = mDataTicket.dptFlightDetailVo.flightTimes;
			mTimeAll.setText(fullTime/60 + "时" + fullTime%60 +"分");
			if(mDataTicket!=null && mDataTicket.dptFlightDetailVo != null &&
					mDataTicket.dptFlightDetailVo.planeTypeFullName != null &&
					mDataTicket.dptFlightDetailVo.planeTypeFullName.size()>0){
				// Prefixed with "机型" (aircraft type); only the first list entry is shown.
				mType.setText("机型" + mDataTicket.dptFlightDetailVo.planeTypeFullName.get(0));
			}
			// With isStop > 0, stopNum 1 shows the city in stopCityArr and stopNum 3 shows "3次"; a
			// stopNum of 0 or less makes both labels visible but leaves the city text as inflated.
			if(mDataTicket.dptFlightDetailVo.isStop > 0){
				vStop.setVisibility(View.VISIBLE);
				vStopCity.setVisibility(View.VISIBLE);
				if(mDataTicket.dptFlightDetailVo.stopNum == 1){
					vStopCity.setText(mDataTicket.dptFlightDetailVo.stopCityArr);
				}else if(mDataTicket.dptFlightDetailVo.stopNum > 1){
					vStopCity.setText(mDataTicket.dptFlightDetailVo.stopNum + "次");
				}
			}else{
				// INVISIBLE, not GONE, keeps the labels' space so the row keeps its layout when
				// there is no stop.
				vStop.setVisibility(View.INVISIBLE);
				vStopCity.setVisibility(View.INVISIBLE);
			}
			
			// GONE removes the second block from the layout, so the WRAP_CONTENT height shrinks to
			// the first block alone.
			if(mDataTicket2 == null){
				mLayout2.setVisibility(View.GONE);
			}else{
				mLayout2.setVisibility(View.VISIBLE);
				// From here the first block's steps are repeated for the second ticket with the
				// "_b" views, so a change to one block usually has to be copied to the other.
				if(mDataTicket2!=null && mDataTicket2.dptFlightDetailVo != null && mDataTicket2.dptFlightDetailVo.companyCode2.size() > 0){
					TicketSingleAdapter.setAirportIco(mIco_b, mDataTicket2.dptFlightDetailVo.companyCode2.get(0));
				}
				if(mDataTicket2!=null && mDataTicket2.dptFlightDetailVo != null && mDataTicket2.dptFlightDetailVo.companyName.size() > 0 && mDataTicket2.dptFlightDetailVo.flightNum.size() > 0){
					mName_b.setText(mDataTicket2.dptFlightDetailVo.companyName.get(0) + " " + mDataTicket2.dptFlightDetailVo.flightNum.get(0));
				}
				mTime1_b.setText(mDataTicket2.dptFlightDetailVo.dptTime);
				mTime2_b.setText(mDataTicket2.dptFlightDetailVo.arrTime);
				mAirport1_b.setText(mDataTicket2.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(mDataTicket2.dptJetquay));
				mAirport2_b.setText(mDataTicket2.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(mDataTicket2.arrJetquay));
				
				// Same minute split as the first block; for example 90 gives "1时30分".
				int fullTime2 = mDataTicket2.dptFlightDetailVo.flightTimes;
				mTimeAll_b.setText(fullTime2/60 + "时" + fullTime2%60 +"分");
				if(mDataTicket2!=null && mDataTicket2.dptFlightDetailVo != null &&
						mDataTicket2.dptFlightDetailVo.planeTypeFullName != null &&
						mDataTicket2.dptFlightDetailVo.planeTypeFullName.size()>0){
					mType_b.setText("机型" + mDataTicket2.dptFlightDetailVo.planeTypeFullName.get(0));
				}
				
				// Same stop rules as the first block: one stop shows the city, more show the count
				// with "次".
				if(mDataTicket2.dptFlightDetailVo.isStop > 0){
					vStop_b.setVisibility(View.VISIBLE);
					vStopCity_b.setVisibility(View.VISIBLE);
					if(mDataTicket2.dptFlightDetailVo.stopNum == 1){
						vStopCity_b.setText(mDataTicket2.dptFlightDetailVo.stopCityArr);
					}else if(mDataTicket2.dptFlightDetailVo.stopNum > 1){
						vStopCity_b.setText(mDataTicket2.dptFlightDetailVo.stopNum + "次");
					}
				}else{
					vStop_b.setVisibility(View.INVISIBLE);
					vStopCity_b.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
