/*
 * Renders the tourist list held by LineDataModel as rows that show the name with an adult or child
 * label, a masked ID number and a phone number. Each row also lets the user delete the tourist,
 * open an edit screen, or pick the tourist as the link man. The adapter keeps no list of its own:
 * count, items and deletion all go through LineDataModel.getInstance().getVoRouteCustomerList(),
 * so changes made elsewhere appear after notifyDataSetChanged. The single selection lives in
 * selectedRedId and is compared with each row's redId on every bind. Picking a row reports its
 * customer through setLinkManListener.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.cn.ui.activity.line.AddTouristActivity;
import com.pelvobex.cn.ui.activity.line.AddTouristNoIdenActivity;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.DataUtil;

public class TouristAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts at -1 and holds the redId of the last customer whose checkbox was clicked. Every row
     * whose redId equals it is drawn checked.
     */
    private int selectedRedId = -1;
    /**
     * Told which customer was chosen after each checkbox click. It may be null, and then a click
     * only updates the checks.
     */
    private setLinkManListener listener;

    public TouristAdapter(Context mContext, setLinkManListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reads the shared singleton list on each call, so the count reflects removals made by the
        // delete button below.
        return LineDataModel.getInstance().getVoRouteCustomerList().size();
    }

    public interface setLinkManListener {
        void OnSetLinkMan(VoRouteCustomer customer);
    }

    @Override
    public VoRouteCustomer getItem(int position) {
        return LineDataModel.getInstance().getVoRouteCustomerList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tourist_info, null);
            //解析出出Item子View
            viewHolder.ivCut = (ImageView) convertView.findViewById(R.id.iv_cut_tourist);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name_tourist_info);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone_tourist_info);
            viewHolder.tvIDS = (TextView) convertView.findViewById(R.id.tv_id_tourist_info);
            viewHolder.scb = (SmoothCheckBox) convertView.findViewById(R.id.scb_tourist);
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right_eidt);
            viewHolder.llSetLinkMan = (LinearLayout) convertView.findViewById(R.id.ll_set_linkman);
            convertView.setTag(viewHolder);
        } else {
            //拿出ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //给Item填充数据
        viewHolder.ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the customer shown at this position from the shared list and redraws, so
                // later rows move up one position.
                LineDataModel.getInstance().getVoRouteCustomerList().remove(getItem(position));
                notifyDataSetChanged();
            }
        });
        viewHolder.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isHavePlane, the edit screen also receives the ID name and code besides
                // recId, which carries the customer's redId. Otherwise only recId goes to the
                // screen without ID fields.
                if (LineDataModel.getInstance().isHavePlane()) {
                    mContext.startActivity(new Intent(mContext, AddTouristActivity.class)
                            .putExtra("recId", getItem(position).getRedId())
                            .putExtra("indentifyName", getItem(position).getIndentifyName())
                            .putExtra("IndentifyCode", getItem(position).getIndentifyCode()));
                } else {
                    mContext.startActivity(new Intent(mContext, AddTouristNoIdenActivity.class)
                            .putExtra("recId", getItem(position).getRedId()));
                }
            }
        });
        // First and last name are joined with no separator. For example, first "A" and last "B"
        // with isAdult 1 give "AB(成人)". A name part that is null or empty is skipped.
        String name = "";
        if (!TextUtils.isEmpty(getItem(position).getFirstName())) {
            name += getItem(position).getFirstName();
        }
        if (!TextUtils.isEmpty(getItem(position).getLastName())) {
            name += getItem(position).getLastName();
        }
        // Only adults (isAdult 1) show the set-link-man row. Values other than 0 and 1 add no
        // suffix and leave that row's visibility unchanged.
        switch (getItem(position).getIsAdult()) {
            case 0:
                name += "(儿童)";
                viewHolder.llSetLinkMan.setVisibility(View.GONE);
                break;
            case 1:
                name += "(成人)";
                viewHolder.llSetLinkMan.setVisibility(View.VISIBLE);
                break;
        }
        viewHolder.tvName.setText(name);
        // An area code "+86" and mobile "123456" show as "手机号：+86 123456". Without a mobile, the
        // text is cleared and the line hidden.
        if (!TextUtils.isEmpty(getItem(position).getMobile())) {
            viewHolder.tvPhone.setText("手机号：" + getItem(position).getAreaCode() + " " + getItem(position).getMobile());
            viewHolder.tvPhone.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvPhone.setText("");
            viewHolder.tvPhone.setVisibility(View.GONE);
        }
        // ID text appears only when isHavePlane is set and the customer has an ID code. Otherwise
        // it is hidden.
        if (LineDataModel.getInstance().isHavePlane() && !TextUtils.isEmpty(getItem(position).getIndentifyCode())) {
            viewHolder.tvIDS.setVisibility(View.VISIBLE);
            // Types 1 to 5 all mask the same way. Any other type clears and hides tvIDS.
            switch (DataUtil.identifyStrToInt(getItem(position).getIndentifyType())) {
                case 1:
                    // The regex replaces each non-blank character that has at least three
                    // non-blank characters before it and four after, checked against the unmasked
                    // input. So "123456789012" becomes "123*****9012", and codes of seven
                    // characters or fewer stay unmasked.
                    viewHolder.tvIDS.setText(getItem(position).getIndentifyName() + ":" + getItem(position).getIndentifyCode().replaceAll("(?<=\\S{3})\\S(?=\\S{4})", "*"));
                    break;
                case 2:
                    viewHolder.tvIDS.setText(getItem(position).getIndentifyName() + ":" + getItem(position).getIndentifyCode().replaceAll("(?<=\\S{3})\\S(?=\\S{4})", "*"));
                    break;
                case 3:
                    viewHolder.tvIDS.setText(getItem(position).getIndentifyName() + ":" + getItem(position).getIndentifyCode().replaceAll("(?<=\\S{3})\\S(?=\\S{4})", "*"));
                    break;
                case 4:
                    viewHolder.tvIDS.setText(getItem(position).getIndentifyName() + ":" + getItem(position).getIndentifyCode().replaceAll("(?<=\\S{3})\\S(?=\\S{4})", "*"));
                    break;
                case 5:
                    viewHolder.tvIDS.setText(getItem(position).getIndentifyName() + ":" + getItem(position).getIndentifyCode().replaceAll("(?<=\\S{3})\\S(?=\\S{4})", "*"));
                    break;
                // Codes outside 1 to 5 show no ID text.
                default:
                    viewHolder.tvIDS.setText("");
                    viewHolder.tvIDS.setVisibility(View.GONE);
                    break;
            }

        } else {
            viewHolder.tvIDS.setVisibility(View.GONE);
        }

        // Sets the check on every bind, because a recycled row may still carry another customer's
        // check state.
        if (selectedRedId == getItem(position).getRedId()) {
            viewHolder.scb.setChecked(true, false);
        } else {
            viewHolder.scb.setChecked(false, false);
        }

        viewHolder.scb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the choice, then redraws so that only matching rows stay checked, and
                // finally notifies the listener.
                selectedRedId = getItem(position).getRedId();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.OnSetLinkMan(getItem(position));
                }
            }
        });

        //返回View对象
        return convertView;
    }


    /**
     * Caches the row's child views in its tag, so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView ivCut;
        TextView tvName;
        TextView tvPhone;
        TextView tvIDS;
        SmoothCheckBox scb;
        ImageView ivRight;
        LinearLayout llSetLinkMan;
    }

}
