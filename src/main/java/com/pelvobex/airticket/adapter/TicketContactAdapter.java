/*
 * Binds contact rows for a ticket order with the same layout and view ids as
 * TicketContact2Adapter, but keeps more of the document number visible. Each row shows the name
 * with the ticket type, and the document type with the masked number. Row views are cached in a
 * holder stored on the row's tag.
 */
package com.pelvobex.airticket.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.bean.TicketContactInfo;

import java.util.ArrayList;

public class TicketContactAdapter extends BaseAdapter
{
    private Activity mActivity;

    private ArrayList<TicketContactInfo> mContactLists;

    public TicketContactAdapter(Activity activity, ArrayList<TicketContactInfo> contactInfos)
    {
        mActivity = activity;

        mContactLists = contactInfos;
    }


    @Override
    public int getCount()
    {
        // Reads the list's size directly, so the list passed in must not be null.
        return mContactLists.size();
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

    private static class ViewHolder
    {
        public ViewHolder(View view)
        {
            name = (TextView) view.findViewById(R.id.ticket_order_single_2_contact_item_name);
            id_2 = (TextView) view.findViewById(R.id.ticket_order_single_2_contact_item_id);
        }

        TextView name;

        TextView id_2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        if (convertView == null)
        {
            convertView = View.inflate(mActivity, R.layout.ticket_order_single2_contact_item, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TicketContactInfo info = mContactLists.get(position);

        // Both values null or equal give one ticket label. Otherwise the outbound and return types
        // appear separately.
        if (TextUtils.equals(info.typeAge, info.typeAgeBack))
        {
            viewHolder.name.setText(info.name0 + info.name1 + "(" + info.typeAge + "票)");
        }
        else
        {
            viewHolder.name.setText(info.name0 + info.name1 + "(去程:" + info.typeAge + "票/返程:" + info.typeAgeBack + "票)");
        }

        String str;

        // Masks the middle of the document number
        if (info.typeNumber != null && info.typeNumber.length() >= 4)
        {
            // Keeps the first and last 4 characters, so E12345678 shows as E123****5678. Numbers
            // shorter than 4 characters are shown whole, and a null one gives empty text.
            str = info.typeNumber.substring(0, 4) + "****" +  info.typeNumber.substring(info.typeNumber.length() - 4, info.typeNumber.length());
        }
        else if (info.typeNumber == null)
        {
            str = "";
        }
        else
        {
            str = info.typeNumber;
        }

        viewHolder.id_2.setText(info.type + ": " + str);

        return convertView;
    }
}
