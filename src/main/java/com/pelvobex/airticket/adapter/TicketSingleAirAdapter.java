/*
 * Lists the fare options of one flight inside TicketSingleAirActivity, one row per
 * TicketPriceInfo, showing price, cabin type name and a marker when the child sale price is zero.
 * One button opens TicketExtiSingleActivity with the fare's flightPriceApiId. The other button
 * sends a logged-out user to login and otherwise starts TicketOrderSingle1Activity. That order
 * screen receives the fare as JSON, the host's mJsonDataTicket and the host intent's "address"
 * extra.
 */
package com.pelvobex.airticket.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TicketExtiSingleActivity;
import com.pelvobex.airticket.activity.TicketOrderSingle1Activity;
import com.pelvobex.airticket.activity.TicketOrderSingle2Activity;
import com.pelvobex.airticket.activity.TicketSingleAirActivity;
import com.pelvobex.airticket.bean.TicketPriceInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;

import java.util.List;

public class TicketSingleAirAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity because the order button reads its mJsonDataTicket field and
     * its intent.
     */
    private TicketSingleAirActivity mActivity;
    private List<TicketPriceInfo> mTicketPriceInfos;

    public TicketSingleAirAdapter(TicketSingleAirActivity activity, List<TicketPriceInfo> ticketPriceInfos) {
        mActivity = activity;
        mTicketPriceInfos = ticketPriceInfos;
    }

    @Override
    public int getCount() {
        return mTicketPriceInfos.size();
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
            convertView = View.inflate(mActivity, R.layout.airplane_single_air_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TicketPriceInfo ticketPriceInfo = mTicketPriceInfos.get(position);
        // Serialized at bind time, so the order screen gets the fare as it stood when the row was
        // last bound.
        final String json = GsonUtils.getGson().toJson(ticketPriceInfo);

        // Listeners are set on each bind so a recycled row's buttons act on the fare it now shows.
        holder.exitTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TicketExtiSingleActivity.class);
                intent.putExtra("id", ticketPriceInfo.flightPriceApiId);
                mActivity.startActivity(intent);
            }
        });
        holder.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a login, only the login screen opens, with the "ticket" tag, and no
                // order screen starts.
                if (!AiyouUtils.isLogin()) {
                    AiyouUtils.openLogin(mActivity, "ticket");
                } else {
                    // Called with the host before the order screen is started.
                    TicketOrderSingle2Activity.addActivity(mActivity);
                    Intent intent = new Intent(mActivity, TicketOrderSingle1Activity.class);
                    intent.putExtra("json", json);
                    intent.putExtra("JsonDataTicket", mActivity.mJsonDataTicket);
                    intent.putExtra("address", mActivity.getIntent().getStringExtra("address"));
                    mActivity.startActivity(intent);
                }

            }
        });
        // A null fare shows ¥0.0 and an empty cabin name.
        holder.price.setText("¥" + (ticketPriceInfo == null ? 0.0 : ticketPriceInfo.adultBarePrice));
        holder.type.setText(ticketPriceInfo == null || ticketPriceInfo.cabinTypeName == null ? "" : ticketPriceInfo.cabinTypeName);
        // The marker appears only when the child sale price is exactly 0.0. Otherwise it is GONE
        // and takes no space.
        holder.noBaby.setVisibility(ticketPriceInfo.childSalePrice == 0.0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout exitTicket;
        TextView sure, type, price;
        View noBaby;
        ImageView ico;

        public ViewHolder(View convertView) {
            exitTicket = (LinearLayout) convertView.findViewById(R.id.airplane_one_itme_exti_ticket);
            sure = (TextView) convertView.findViewById(R.id.airplane_single_itme_sure);
            type = (TextView) convertView.findViewById(R.id.airplane_single_itme_type);
            price = (TextView) convertView.findViewById(R.id.airplane_single_itme_price);
            noBaby = convertView.findViewById(R.id.airplane_one_itme_nobaby);
        }
    }

}
