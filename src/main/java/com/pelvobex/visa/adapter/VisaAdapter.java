/*
 * Lists visa offers in an AdapterView, building one row per VisaListInfo.DataList. getView
 * inflates a row only when no recycled view is given and keeps its ViewHolder in the view's tag.
 * It then fills the name, the address, the issuer, the image, the price and three status labels.
 * Tapping the row or its sure button starts VisaDetailActivity, with that item's visaId passed as
 * the "visaId" extra. The red and gray colours are looked up once in the constructor, and setLabel
 * compares against red to pick a label's background.
 */
package com.pelvobex.visa.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvobex.keyun.R;
import com.pelvobex.visa.activity.VisaDetailActivity;
import com.pelvobex.visa.bean.VisaListInfo;

import java.util.ArrayList;

import org.xutils.x;

public class VisaAdapter extends BaseAdapter {
    public Activity mActivity;
    /**
     * The caller's list is stored by reference, so the adapter sees any change the caller makes to
     * it.
     */
    private ArrayList<VisaListInfo.DataList> mDataList;
    private final int red;
    private final int gray;

    public VisaAdapter(Activity activity, ArrayList<VisaListInfo.DataList> dataList) {
        mActivity = activity;
        mDataList = dataList;
        red = ContextCompat.getColor(mActivity, R.color.aiyou_red_keyun);
        gray = ContextCompat.getColor(mActivity, R.color.gray);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the list asks for no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when items are added, removed
        // or moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound through ButterKnife only on the first use of a view. A
        // recycled view brings back its existing holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.visa_main_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VisaListInfo.DataList info = mDataList.get(position);
        // Listeners are set again on every call because rows are reused. Each one captures this
        // position's info, so a recycled row opens the item it shows now, not the one it showed
        // before.
        holder.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, VisaDetailActivity.class);
                intent.putExtra("visaId", info.visaId);
                mActivity.startActivity(intent);
            }
        });
        holder.name.setText(info.visaName);
        holder.address.setText("送签地: " + info.sendAddress);
        holder.title.setText(info.createOrgName);
        // Only the first file's URL is loaded, through the xUtils image loader. A null or empty
        // file list shows the bundled default image instead.
        if (info.visaFileList != null && info.visaFileList.size() > 0) {
            x.image().bind(holder.image, info.visaFileList.get(0).fileUrl);
        } else {
            holder.image.setImageResource(R.mipmap.visa_main_default_image);
        }
        // Concatenating with an empty string hands setText text rather than a bare number.
        holder.price.setText("" + info.price);

        //设置标签颜色
        setLabel(holder.label1, TextUtils.equals(info.materialTexture, "ELECTRONIC") ? "电子签" : "纸质", red);
        // Label 1 above is always red. TextUtils.equals returns true only for exactly
        // "ELECTRONIC", so a null or any other materialTexture shows the paper wording. Labels 2
        // and 3 are red only when their flag is exactly 1; 0 or any other value shows the gray
        // wording.
        if (info.isContainInsure == 1) {
            setLabel(holder.label2, "含保险", red);
        } else {
            setLabel(holder.label2, "不含保险", gray);
        }

        if (info.isCanQuick == 1) {
            setLabel(holder.label3, "可加急", red);
        } else {
            setLabel(holder.label3, "不可加急", gray);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, VisaDetailActivity.class);
                intent.putExtra("visaId", info.visaId);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * The background is chosen by comparing colour values. For example, setLabel(label2, "不含保险",
     * gray) sets a transparent background, while any call that passes red gets the red outlined
     * shape.
     */
    private void setLabel(TextView label, String text, int color) {
        label.setTextColor(color);
        if (red == color) {
            label.setBackgroundResource(R.drawable.shape_red_btn_side);
        } else {
            label.setBackgroundResource(R.color.tran);
        }
        label.setText(text);
    }

    /**
     * The annotated fields are filled by ButterKnife.bind through
     * VisaAdapter$ViewHolder_ViewBinding. Each id must exist in visa_main_list_item, or binding
     * throws.
     */
    static class ViewHolder {
        @BindView(R.id.visa_list_item_name)
        TextView name;
        @BindView(R.id.visa_list_item_unit)
        TextView unit;
        @BindView(R.id.visa_list_item_price)
        TextView price;
        @BindView(R.id.visa_list_item_image)
        ImageView image;
        @BindView(R.id.visa_list_item_title)
        TextView title;
        @BindView(R.id.visa_list_item_address)
        TextView address;
        @BindView(R.id.visa_list_item_sure)
        TextView sure;
        @BindView(R.id.visa_list_item_label1)
        TextView label1;
        @BindView(R.id.visa_list_item_label2)
        TextView label2;
        @BindView(R.id.visa_list_item_label3)
        TextView label3;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
