/*
 * Binds a list of traveller documents to TextViews built in code and reports the document of a
 * tapped row through OnItemClickListener. getView creates and styles a row only when no recycled
 * view is passed in, and sets the text and click handler on every call.
 */
package com.pelvobex.highttrain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;

import java.util.List;

/**
 * 游客的证件列表：证件类型和号码，点一行编辑该证件
 */
public class IdentifyAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onClicked(VoComTravellerIdentify identify);
    }

    private Context mContext;
    private List<VoComTravellerIdentify> mData;
    private OnItemClickListener mListener;

    public IdentifyAdapter(Context context, List<VoComTravellerIdentify> data, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public VoComTravellerIdentify getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row this method returned earlier, so the cast holds. Styling happens
        // only when a new row is made.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setTextColor(Color.parseColor("#333333"));
        }
        final VoComTravellerIdentify identify = getItem(position);
        // Shows the type name, two spaces, then the number. A null number gives just the name
        // followed by the spaces.
        text.setText(identify.getIdentifyTypeName() + "  " + (identify.getIdentifyCode() == null ? "" : identify.getIdentifyCode()));
        // Set again on each bind so that a recycled row reports the document it now shows, not the
        // one it was made for.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked(identify);
                }
            }
        });
        return text;
    }
}
