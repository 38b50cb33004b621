/*
 * Lays out price options two per row, each as its name, a colon and a ¥ price whose amount is
 * coloured. getCount halves the item count, rounding up. For row p, getView reads items 2p and
 * 2p+1 and hides the second cell when that index is past the end.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.StockPriceVo;
import com.jalredex.chat.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PriceSetAdapter extends BaseAdapter {

    /**
     * Filled by copying the constructor's list, so later adds or removes on the caller's list do
     * not show here.
     */
    List<StockPriceVo> mData = new ArrayList<>();
    Context mContext;

    public PriceSetAdapter(Context context, List<StockPriceVo> list) {
        mData.addAll(list);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Rows = ceil(size / 2): 4 items give 2 rows, and 5 items give (5 + 1) / 2 = 3 rows.
        return mData == null ? 0 : (mData.size() % 2 == 0 ? mData.size() : mData.size() + 1) / 2;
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
            convertView = View.inflate(mContext, R.layout.item_price_set, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StockPriceVo priceVo1 = mData.get(position * 2);
        // The pattern ##0.00 always shows two decimals and at least one integer digit, so 5
        // becomes "¥5.00" and 0.5 becomes "¥0.50".
        String price1 = "¥" + new DecimalFormat("##0.00").format(priceVo1.price);
        String set1 = priceVo1.priceName + "：" + price1;
        // Utils.setTextColorInText receives the whole label, the price part and the colour
        // #F36040.
        holder.tvSet.setText(Utils.setTextColorInText(set1, price1, Color.parseColor("#F36040")));

        // With 5 items, row 2 reads index 4 and index 5 fails this check, so the second cell is
        // hidden. A recycled row gets VISIBLE back whenever the second item exists.
        if (position * 2 + 1 < mData.size()) {
            holder.tvSet2.setVisibility(View.VISIBLE);
            StockPriceVo priceVo2 = mData.get(position * 2 + 1);
            String price2 = "¥" + new DecimalFormat("##0.00").format(priceVo2.price);
            String set2 = priceVo2.priceName + "：" + price2;
            holder.tvSet2.setText(Utils.setTextColorInText(set2, price2, Color.parseColor("#F36040")));
        } else {
            holder.tvSet2.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        View convertView;

        TextView tvSet;
        TextView tvSet2;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            tvSet = (TextView) convertView.findViewById(R.id.tv_price_set);
            tvSet2 = (TextView) convertView.findViewById(R.id.tv_price_set2);
        }

    }
}
