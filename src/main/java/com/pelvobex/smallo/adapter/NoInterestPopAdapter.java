/*
 * Lists reasons as tappable text rows that toggle between a chosen and a normal style, keeping the
 * chosen texts in clickReason for the caller to read once the picks are done. The state lives on
 * each row's tag and in clickReason, which getView consults when it rebuilds rows. When reasons is
 * null the constructor leaves the list empty and clickReason null, so no rows appear and
 * getClickReason returns null.
 */
package com.pelvobex.smallo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.R;

import java.util.ArrayList;
import java.util.List;

public class NoInterestPopAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> reasons = new ArrayList<>();
    private ArrayList<String> clickReason;

    private Context context;

    public NoInterestPopAdapter(Context context, List<String> reasons) {
        if (reasons == null) {
            return;
        }
        this.context = context;
        this.reasons = reasons;
        clickReason = new ArrayList<>();
    }

    @Override public int getCount() {
        return reasons.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated fresh on every call; each row's tag and style are restored from
        // clickReason, which keeps the earlier picks.
        View inflate = LayoutInflater.from(context).inflate(R.layout.no_interest_pop_item, null);
        TextView content = (TextView) inflate.findViewById(R.id.tv_no_interest_reason);
        content.setText(reasons.get(position));
        if (clickReason.contains(reasons.get(position))) {
            content.setTextColor(context.getResources().getColor(R.color.red_bg));
            content.setBackgroundResource(R.drawable.no_interest_pop_text_choose);
            content.setTag("check");
        } else {
            content.setTag("unCheck");
        }
        content.setOnClickListener(this);
        return inflate;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_interest_reason:
                TextView content = (TextView) v;
                String tag = (String) v.getTag();
                // getView sets a tag on every row before attaching this listener, so the tag is
                // one of the two values here.
                if (tag.equalsIgnoreCase("unCheck")) {
                    content.setTextColor(context.getResources().getColor(R.color.red_bg));
                    content.setBackgroundResource(R.drawable.no_interest_pop_text_choose);
                    content.setTag("check");

                    // Reasons are matched by text, so two rows with the same text share one chosen
                    // state and a removal drops a single copy.
                    clickReason.add(content.getText().toString());
                } else if (tag.equalsIgnoreCase("check")) {
                    content.setTextColor(context.getResources().getColor(R.color.black_gray));
                    content.setBackgroundResource(R.drawable.no_interest_pop_text_normal);
                    content.setTag("unCheck");

                    clickReason.remove(content.getText().toString());
                }
                break;
        }
    }

    /**
     * Returns the live list, which keeps changing while the rows are still being tapped.
     */
    public ArrayList<String> getClickReason() {
        return clickReason;
    }
}
