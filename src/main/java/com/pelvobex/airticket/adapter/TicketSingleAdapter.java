/*
 * Binds each departure flight to a list row: departure and arrival times, airport names with a
 * terminal suffix from TUtils.getJetquay, price, first flight number, duration, airline icon,
 * plane type and stop details. Missing flight-number, icon or plane-type data clears its view, so
 * a recycled row does not show the previous flight's values. A tap forwards the row position to
 * the host's onItemClick when the host is TicketSingleActivity or TicketTwoActivity. The airline
 * icon is found through two parallel static arrays.
 */
package com.pelvobex.airticket.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketTwoActivity;
import com.pelvobex.airticket.bean.DataTicket;
import com.pelvobex.airticket.widget.TUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

public class TicketSingleAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<DataTicket> mDataTicket;
    /**
     * Index i here matches index i in mIcoIds, so both arrays must keep the same length and order.
     * setAirportIco relies on that pairing.
     */
    private static final String[] mCode2s = new String[]{"CA", "X2", "WH", "CZ", "SZ", "CJ", "F6", "Z2", "HU", "2Z", "3W", "MU", "MF", "XO", "3Q", "3U", "FM", "G8", "WU", "G4", "ZH", "IV", "SC", "JD"};
    /**
     * Each entry is the icon for the code at the same index in mCode2s.
     */
    private static final int[] mIcoIds = new int[]{R.mipmap.ticket_airport_ico_ca, R.mipmap.ticket_airport_ico_x2, R.mipmap.ticket_airport_ico_wh, R.mipmap.ticket_airport_ico_cz, R.mipmap.ticket_airport_ico_sz, R.mipmap.ticket_airport_ico_cj, R.mipmap.ticket_airport_ico_f6, R.mipmap.ticket_airplane, R.mipmap.ticket_airport_ico_hu, R.mipmap.ticket_airport_ico_2z, R.mipmap.ticket_airport_ico_3w, R.mipmap.ticket_airport_ico_mu, R.mipmap.ticket_airport_ico_mf, R.mipmap.ticket_airport_ico_x0, R.mipmap.ticket_airport_ico_3q, R.mipmap.ticket_airport_ico_3u, R.mipmap.ticket_airport_ico_fm, R.mipmap.ticket_airport_ico_g8, R.mipmap.ticket_airport_ico_wu, R.mipmap.ticket_airport_ico_g4, R.mipmap.ticket_airport_ico_zh, R.mipmap.ticket_airport_ico_iv, R.mipmap.ticket_airport_ico_sc, R.mipmap.ticket_airport_ico_jd};
    private static final String[] mAirportNames = new String[]{"中国国际航空公司", "中国新华航空公司", "中国西北航空公司", "中国南方航空公司", "中国西南航空公司", "中国北方航空公司", "浙江航空公司", "中原航空公司", "海南航空公司", "长安航空公司", "南京航空公司", "中国东方航空公司", "厦门航空有限公司", "新疆航空公司", "云南航空公司", "四川航空公司", "上海航空公司", "长城航空公司", "武汉航空公司", "贵州航空公司", "深圳航空公司", "福建航空公司", "山东航空公司", "金鹿航空公司"};

    public TicketSingleAdapter(Activity activity, List<DataTicket> dataTicket) {
        mActivity = activity;
        mDataTicket = dataTicket;
    }

    @Override
    public int getCount() {
        return mDataTicket.size();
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
            // Inflated only for a new row; later binds reuse the tagged holder.
            convertView = View.inflate(mActivity, R.layout.airplane_single_1_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DataTicket dataTicket = mDataTicket.get(position);
        // Both times are shown exactly as strings from the departure detail object.
        holder.time1.setText(dataTicket.dptFlightDetailVo.dptTime);
        holder.time2.setText(dataTicket.dptFlightDetailVo.arrTime);
        LogUtils.d("dataTicket.dptJetquay:" + dataTicket.dptJetquay + "   dataTicket.arrJetquay:" + dataTicket.arrJetquay);
        holder.airport1.setText(dataTicket.dptFlightDetailVo.dptAirPortName + TUtils.getJetquay(dataTicket.dptJetquay));
        holder.airport2.setText(dataTicket.dptFlightDetailVo.arrAirPortName + TUtils.getJetquay(dataTicket.arrJetquay));
        holder.price.setText("¥" + dataTicket.adultBarePrice);
        // Only the first flight number is shown. A null or empty list clears the view.
        if (dataTicket.dptFlightDetailVo.flightNum != null && dataTicket.dptFlightDetailVo.flightNum.size() > 0)
            holder.airportFlight.setText(dataTicket.dptFlightDetailVo.flightNum.get(0));
        else
            holder.airportFlight.setText("");
        // The duration is in minutes and is made non-negative before it is split. For example, 135
        // shows as 2时15分, and -90 shows as 1时30分.
        int flightTimes = Math.abs(dataTicket.dptFlightDetailVo.flightTimes);
        LogUtils.d("flightTimes:" + flightTimes);
        holder.allTime.setText(flightTimes / 60 + "时" + flightTimes % 60 + "分");
        // Cleared first because setAirportIco sets nothing for an unknown code. Otherwise a
        // recycled row would keep the previous airline's icon.
        holder.airportIco.setImageDrawable(null);
        if (dataTicket.dptFlightDetailVo.companyCode2 != null && dataTicket.dptFlightDetailVo.companyCode2.size() > 0) {
            // The icon comes from the first company code only. A code that is not in mCode2s
            // leaves the image empty.
            setAirportIco(holder.airportIco, dataTicket.dptFlightDetailVo.companyCode2.get(0));
        }
        List<String> planeTypeFullName = dataTicket.dptFlightDetailVo.planeTypeFullName;
        if (planeTypeFullName != null && planeTypeFullName.size() > 0) {
            String fullName = planeTypeFullName.get(0);
            // A null first entry leaves only the label prefix.
            holder.planeTypeFullName.setText("机型" + (fullName != null ? fullName : ""));
        } else {
            holder.planeTypeFullName.setText("");
        }

        // Any positive isStop shows the stop views. One stop shows the stop city through
        // Utils.set5Lenght, and more than one shows the count, e.g. 2次. A stop count of 0 or less
        // leaves the city text as it was.
        if (dataTicket.dptFlightDetailVo.isStop > 0) {
            holder.vStop.setVisibility(View.VISIBLE);
            holder.vStopCity.setVisibility(View.VISIBLE);
            if (dataTicket.dptFlightDetailVo.stopNum == 1)
                holder.vStopCity.setText(Utils.set5Lenght(dataTicket.dptFlightDetailVo.stopCityArr));
            else if (dataTicket.dptFlightDetailVo.stopNum > 1)
                holder.vStopCity.setText(dataTicket.dptFlightDetailVo.stopNum + "次");
        } else {
            // INVISIBLE rather than GONE keeps the space these views take, so the row layout does
            // not shift.
            holder.vStop.setVisibility(View.INVISIBLE);
            holder.vStopCity.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is created on each bind and captures this call's position, so a
        // recycled view reports the row it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other host type, the tap does nothing.
                if (mActivity instanceof TicketSingleActivity) {
                    TicketSingleActivity activity = (TicketSingleActivity) mActivity;
                    activity.onItemClick(position);
                } else if (mActivity instanceof TicketTwoActivity) {
                    TicketTwoActivity activity = (TicketTwoActivity) mActivity;
                    activity.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Scans the codes in order and stops at the first match. A null or unlisted code matches
     * nothing and leaves the image view unchanged. For example, "MU" sits at index 11, so it sets
     * the icon at index 11 of mIcoIds.
     */
    public static void setAirportIco(ImageView airportIco, String code2) {
        for (int i = 0; i < mCode2s.length; i++) {
            if (TextUtils.equals(mCode2s[i], code2)) {
                airportIco.setImageResource(mIcoIds[i]);
                break;
            }
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        TextView time1, time2, airport1, airport2, price, airportFlight, allTime, planeTypeFullName, vStop, vStopCity;
        ImageView airportIco;

        public ViewHolder(View convertView) {
            time1 = (TextView) convertView.findViewById(R.id.airplane_one_itme_time_1);
            time2 = (TextView) convertView.findViewById(R.id.airplane_one_itme_time_2);
            airport1 = (TextView) convertView.findViewById(R.id.airplane_one_itme_airport_1);
            airport2 = (TextView) convertView.findViewById(R.id.airplane_one_itme_airport_2);
            price = (TextView) convertView.findViewById(R.id.airplane_one_itme_price);
            airportFlight = (TextView) convertView.findViewById(R.id.airplane_one_itme_airport_flight);
            allTime = (TextView) convertView.findViewById(R.id.airplane_one_itme_time_all);
            planeTypeFullName = (TextView) convertView.findViewById(R.id.airplane_one_itme_planeTypeFullName);
            airportIco = (ImageView) convertView.findViewById(R.id.airplane_one_itme_airport_ico);
            vStop = (TextView) convertView.findViewById(R.id.airplane_one_itme_stop);
            vStopCity = (TextView) convertView.findViewById(R.id.airplane_one_itme_city);
        }
    }

}
