/*
 * Shows type entries as text rows with one highlighted. The row whose attrValue equals selectedId
 * gets the green background and the others get gray. A click moves the highlight and reports the
 * entry to OnItemClickListener.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;

import java.util.List;

public class EthnicSingleSelectTypeAdapter extends BaseAdapter {
    Context mContext;
    List<EthnicTypeList.EthnicTypeVo> mData;
    OnItemClickListener mListener;

    /**
     * The constructor replaces this 0 with currentId, and later clicks replace it again.
     */
    int selectedId = 0;

    public EthnicSingleSelectTypeAdapter(Context context, List<EthnicTypeList.EthnicTypeVo> data, int currentId, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
        selectedId = currentId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Without a recycled view, a row is inflated and its holder is kept in the tag; recycled
        // rows get their holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ethnic_type_for_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EthnicTypeList.EthnicTypeVo data = mData.get(position);

        holder.tv_type.setText(data.attrName);
        holder.tv_type.setBackgroundResource(
                data.attrValue == selectedId ?
                        R.drawable.green_shape_2dp_corners_solid :
                        R.drawable.gray_10fff_shape_2dp_corners_solid);

        // Set on every bind because a recycled view may have shown another position. The selection
        // changes only when mListener is non-null, and notifyDataSetChanged runs before the
        // callback, so every row is redrawn against the new selectedId.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    selectedId = data.attrValue;
                    notifyDataSetChanged();
                    mListener.onItemClick(data);
                }
            }
        });


        return convertView;
    }

    public class ViewHolder {

        private TextView tv_type;

        public ViewHolder(View view) {
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(EthnicTypeList.EthnicTypeVo info);
    }
}
