/*
 * Shows the travellers chosen for an order as list rows, each with a name, a masked identity
 * number (only when the activity's mNeedIdCard is set), a masked mobile number and an image that
 * removes the traveller when tapped. The adapter keeps the caller's list rather than a copy, so a
 * removal also changes that list. After a removal it writes the new count into the activity's
 * mNumber view and calls setPrice, so the shown total follows the list.
 */
package com.pelvobex.airticket.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TesseraOrderActivity;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;

import java.util.List;

public class TesseraOrderAdapter extends BaseAdapter
{
    private TesseraOrderActivity mActivity;

    private List<VoComTraveller> mDataList;

    public TesseraOrderAdapter(TesseraOrderActivity activity, List<VoComTraveller> dataList)
    {
        mActivity = activity;

        mDataList = dataList;
    }


    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are drawn.
        return mDataList == null ? 0 : mDataList.size();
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

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the view lookups.
     */
    private static class ViewHolder
    {
        public ViewHolder(View view)
        {
            image = view.findViewById(R.id.tessera_order_listview_item_image);
            name = (TextView) view.findViewById(R.id.tessera_order_listview_item_name);
            id_2 = (TextView) view.findViewById(R.id.tessera_order_listview_item_id);
            mobile = (TextView) view.findViewById(R.id.tessera_order_listview_item_mobile);
        }

        View image;

        TextView name;

        TextView id_2;

        TextView mobile;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        // A new row is inflated and tagged only when there is none to recycle.
        if (convertView == null)
        {
            convertView = View.inflate(mActivity, R.layout.tessera_order_listview_item, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Removes the traveller and refreshes count and price
        viewHolder.image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is set again on each bind because a recycled row may now show
                // another position. Shrinking the list first lets the count text and setPrice see
                // the new size, and notifyDataSetChanged then redraws the rows.
                mDataList.remove(position);

                mActivity.mNumber.setText(mDataList.size()+"");

                mActivity.setPrice();

                notifyDataSetChanged();
            }
        });

        VoComTraveller traveller = mDataList.get(position);

        if (traveller.cnSurname != null && traveller.cnName != null)
        {
            viewHolder.name.setText(traveller.cnSurname + traveller.cnName);
        }

        if (mActivity.mNeedIdCard)
        {
            viewHolder.id_2.setVisibility(View.VISIBLE);

            // Clears text a recycled row may still hold, so a traveller with no matching identity
            // shows a blank line.
            viewHolder.id_2.setText("");

            if (traveller.identifyList != null)
            {
                for (int i = 0; i < traveller.identifyList.size(); i++)
                {
                    VoComTravellerIdentify mIdentify = traveller.identifyList.get(i);

                    // Only identities of type 1 with a code longer than 14 characters are shown,
                    // and the loop stops at the first such one. An 18-character code shows as its
                    // first 4 characters, eight asterisks and its last 3.
                    if (mIdentify.getIdentifyTypeId() == 1)
                    {
                        if (mIdentify.identifyCode != null && mIdentify.identifyCode.length() > 14)
                        {
                            viewHolder.id_2.setText("身份证: " + mIdentify.identifyCode.substring(0, 4) +
                                    "********" + mIdentify.identifyCode.substring(mIdentify.identifyCode.length() - 3, mIdentify.identifyCode.length()));

                            break;
                        }
                    }
                }
            }
        }
        else
        {
            viewHolder.id_2.setVisibility(View.GONE);
        }

        if (traveller.mobile != null && traveller.mobile.length() > 7)
        {
            // Keeps the first 3 and last 4 digits, so 13812345678 shows as 138****5678. A number
            // of 7 characters or fewer, or a null one, gives empty text.
            viewHolder.mobile.setText("手机号: " + traveller.mobile.substring(0, 3) +
                    "****" + traveller.mobile.substring(traveller.mobile.length() - 4, traveller.mobile.length()));
        }
        else
        {
            viewHolder.mobile.setText("");
        }

        return convertView;
    }
}
