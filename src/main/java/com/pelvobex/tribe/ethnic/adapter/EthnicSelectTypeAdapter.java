/*
 * Shows the group type options and lets the user toggle up to max of them, keeping the chosen
 * attrValue ids as strings in selectedIds in the order they were picked. Each bind picks the
 * selected or plain icon through TypeIconMatcher by checking membership in that list, and every
 * toggle rebinds all rows through notifyDataSetChanged. getSelectedIds turns the selection into
 * TypeVo entries for the create request, and setSelectedIds preloads an earlier selection.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCreateReqVo;
import com.pelvobex.tribe.ethnic.utils.TypeIconMatcher;

import java.util.ArrayList;
import java.util.List;

public class EthnicSelectTypeAdapter extends BaseAdapter {
    Context mContext;
    List<EthnicTypeList.EthnicTypeVo> mData;
    /**
     * Cap on the number of selected types; a tap on an unselected type at this count only shows a
     * toast.
     */
    int max = 2;
    /**
     * Ids are kept as String.valueOf(attrValue) and matched by string equality, so ids passed to
     * setSelectedIds must use the same form to show as selected.
     */
    List<String> selectedIds = new ArrayList<>();

    public EthnicSelectTypeAdapter(Context mContext, List<EthnicTypeList.EthnicTypeVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // mData must not be null here, unlike a null-safe count.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ethnic_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EthnicTypeList.EthnicTypeVo data = mData.get(position);
        holder.tv_type.setText(data.attrName);

        // Membership in selectedIds alone decides the icon, so a recycled row always shows the
        // state of the type now bound to it.
        if (selectedIds.contains(String.valueOf(data.attrValue))) {
            holder.iv_type.setImageResource(TypeIconMatcher.match(data.attrValue, true));
        } else {
            holder.iv_type.setImageResource(TypeIconMatcher.match(data.attrValue, false));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIds.contains(String.valueOf(data.attrValue))) {
                    // The String argument selects List.remove(Object), so the id is removed by
                    // value, not by index.
                    selectedIds.remove(String.valueOf(data.attrValue));
                } else {
                    // With max 2 and two ids chosen, a third tap leaves the list unchanged; one
                    // type must be deselected first.
                    if (selectedIds.size() < max) {
                        selectedIds.add(String.valueOf(data.attrValue));
                    } else {
                        Toast.makeText(mContext, "最多选择两个分类", Toast.LENGTH_SHORT).show();
                    }
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Builds a fresh TypeVo per id in selection order; an empty selection gives an empty list.
     */
    public List<EthnicCreateReqVo.TypeVo> getSelectedIds() {
        List<EthnicCreateReqVo.TypeVo> groupType = new ArrayList<>();
        for (int i = 0; i < selectedIds.size(); i++) {
            EthnicCreateReqVo.TypeVo type = new EthnicCreateReqVo.TypeVo();
            type.typeId = selectedIds.get(i);
            groupType.add(type);
        }
        return groupType;
    }

    public void setSelectedIds(List<EthnicCreateReqVo.TypeVo> groupType) {
        // A null argument keeps the current selection; otherwise it is replaced. The max limit is
        // not applied here, so a longer list is taken as given.
        if (groupType != null) {
            selectedIds.clear();
            for (int i = 0; i < groupType.size(); i++) {
                selectedIds.add(groupType.get(i).typeId);
            }
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {

        private ImageView iv_type;
        private TextView tv_type;

        public ViewHolder(View view) {
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
