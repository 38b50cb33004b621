/*
 * Fills rows that explain a ticket, each with an icon, a title and main content from a
 * TesseraExplainInfo. Only a row whose title equals one fixed string gets the marker view and the
 * optional second and third content blocks. Each block is shown only when its text is not empty.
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
import com.pelvobex.airticket.bean.tessera.TesseraExplainInfo;

import java.util.ArrayList;

public class TesseraExplainAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<TesseraExplainInfo> mDataList;

    public TesseraExplainAdapter(Activity activity, ArrayList<TesseraExplainInfo> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mActivity, R.layout.tessera_explain_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TesseraExplainInfo explainInfo = mDataList.get(i);
        holder.ico.setImageResource(explainInfo.icoId);
        holder.title.setText(explainInfo.title);
        holder.content.setText(explainInfo.content);

        // Matching is by exact title text, so any other title, including null, takes the else
        // branch below.
        if (TextUtils.equals(explainInfo.title, "预定说明")) {
            holder.star.setVisibility(View.VISIBLE);

            // Each extra block is hidden when its text is null or empty. That avoids an empty
            // section.
            if (TextUtils.isEmpty(explainInfo.content2)) {
                holder.layout2.setVisibility(View.GONE);
            } else {
                holder.content2.setText(explainInfo.content2);
                holder.layout2.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(explainInfo.content3)) {
                holder.layout3.setVisibility(View.GONE);
            } else {
                holder.content3.setText(explainInfo.content3);
                holder.layout3.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the marker's space so the layout stays aligned. Both extra blocks
            // are hidden explicitly because a recycled view may still show them from an earlier
            // row.
            holder.star.setVisibility(View.INVISIBLE);
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder {
        ImageView ico;
        View layout2, layout3;
        TextView title;
        TextView content;
        TextView content2;
        TextView content3;
        View star;

        public ViewHolder(View v) {
            ico = (ImageView) v.findViewById(R.id.tessera_explain_item_image);
            title = (TextView) v.findViewById(R.id.tessera_explain_item_title);
            content = (TextView) v.findViewById(R.id.tessera_explain_item_content);
            star = v.findViewById(R.id.tessera_explain_item_content_star);
            content2 = (TextView) v.findViewById(R.id.tessera_explain_item_content2);
            layout2 = v.findViewById(R.id.tessera_explain_item_content_layout2);
            content3 = (TextView) v.findViewById(R.id.tessera_explain_item_content3);
            layout3 = v.findViewById(R.id.tessera_explain_item_content_layout3);
        }
    }
}
