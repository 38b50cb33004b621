/*
 * Builds a list of fifteen trip rows, each with a collapsible info panel, a price-explanation link
 * and a cancel link. getView inflates a row or reuses one, caches its child views in a ViewHolder,
 * resets the panel to collapsed and refills it with four timeline entries through travelAddView.
 * It then attaches new listeners for that row. OnOffClick toggles one row's panel and animates its
 * arrow, while CancelClick and the adapter's own onClick show dialogs. The adapter itself is the
 * price-link listener for every row, so all rows share that one handler.
 */
package com.pelvobex.keyun.adapter;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.keyun.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class SureTravelAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Layout codes read by the switch in travelAddView. getView passes its loop index 0 to 3, so
     * entries take these codes in order, and TYPE_no (3) has no case of its own and falls to the
     * default branch.
     */
    private static final int TYPE_morning = 0;
    private static final int TYPE_afternoon = 1;
    private static final int TYPE_night = 2;
    private static final int TYPE_no = 3;
    private Activity mActivity;

    public SureTravelAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // The row count is fixed at 15 whatever the data. getItem and getItemId return null and 0
        // for every position.
        return 15;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its ViewHolder is stored as the tag. The
        // else branch reads that tag back, so every row must first pass through this branch.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.sure_travel_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may have been expanded and its arrow rotated by OnOffClick. Each bind
        // therefore collapses the panel and sets the rotation back to 0 before the row is shown.
        viewHolder.travelInfo.setVisibility(View.GONE);
        viewHolder.arrow.setImageResource(R.mipmap.aiyou_todown);
        ViewHelper.setRotation(viewHolder.arrow, 0);
        // A new OnOffClick on each bind captures this holder's views, so a tap toggles only the
        // row that was tapped.
        viewHolder.onOffInfo.setOnClickListener(new OnOffClick(viewHolder));
        // Clearing first keeps a recycled row at exactly four entries instead of adding four more
        // on every bind.
        viewHolder.travelInfoLayout.removeAllViews();
        // Indices 0, 1, 2 and 3 hit the TYPE_morning, TYPE_afternoon, TYPE_night and default
        // branches of travelAddView, in that order.
        for (int i = 0; i < 4; i++) {
            travelAddView(viewHolder.travelInfoLayout, i, "");
        }
        //价格说明
        viewHolder.explain.setOnClickListener(this);
        //取消
        viewHolder.cancel.setOnClickListener(new CancelClick(position));
        return convertView;
    }

    /**
     * Keeps the position captured at bind time. A recycled row gets a new instance, so the
     * position shown is the one last bound to that view.
     */
    class CancelClick implements View.OnClickListener {

        private int position;

        public CancelClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The message gets the position appended, so position 3 gives a message ending in
            // ":3". Both buttons pass null listeners, so either one only dismisses the dialog.
            new AlertDialog.Builder(mActivity).setMessage("确认取消该段包车:" + position)
                    .setPositiveButton("确认",null)
                    .setNegativeButton("取消",null)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(mActivity).setMessage("基本里程：10元\n基本里程外单价：10元\n基本时间：：\n基本时间外单价：")
                .setPositiveButton("确认",null)
                .show();
    }

    class OnOffClick implements View.OnClickListener {

        private LinearLayout travelInfo;
        private ImageView arrow;

        public OnOffClick(ViewHolder viewHolder) {
            travelInfo = viewHolder.travelInfo;
            arrow = viewHolder.arrow;
        }

        @Override
        public void onClick(View v) {
            // The direction is chosen from the state before the toggle: an open panel turns 180 to
            // 360 as it closes, and a closed one turns 360 to 180 as it opens. Since getView
            // resets rotation to 0, which looks the same as 360, the first open starts from the
            // downward arrow.
            if (travelInfo.getVisibility() == View.VISIBLE) {
                ObjectAnimator.ofFloat(arrow, "rotation", 180, 360).setDuration(300).start();
            } else {
                ObjectAnimator.ofFloat(arrow, "rotation", 360, 180).setDuration(300).start();
            }
            // The visibility flips right after the 300 ms animation starts. The panel shows or
            // hides at once while the arrow is still turning.
            travelInfo.setVisibility(travelInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Inflates one timeline entry and appends it to the given layout. The connecting line is
     * centred horizontally, then placed below the dot for TYPE_morning, given no vertical rule for
     * TYPE_afternoon, or placed above the dot for TYPE_night; any other type hides the dot.
     */
    private void travelAddView(LinearLayout travelInfo, int type, String text) {
        View travelInfoItem = View.inflate(mActivity, R.layout.sure_travel_info_item, null);
        TextView textView = (TextView) travelInfoItem.findViewById(R.id.sure_travel_info_item_text);
        View dot = travelInfoItem.findViewById(R.id.sure_travel_info_item_dot);
        View line = travelInfoItem.findViewById(R.id.sure_travel_info_item_line);
        // Copying the inflated line's params keeps its width and height while the RelativeLayout
        // rules are added to the copy.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(line.getLayoutParams());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        switch (type) {
            case TYPE_morning:
                layoutParams.addRule(RelativeLayout.BELOW, R.id.sure_travel_info_item_dot);
                break;
            case TYPE_afternoon:

                break;
            case TYPE_night:
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.sure_travel_info_item_dot);
                break;
            default:
                dot.setVisibility(View.GONE);
                break;
        }
        line.setLayoutParams(layoutParams);
        travelInfo.addView(travelInfoItem);
    }

    /**
     * Looks up the row's child views once per inflated row, so later binds of a recycled view skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView explain;
        TextView cancel;
        RelativeLayout onOffInfo;
        LinearLayout travelInfo;
        LinearLayout travelInfoLayout;
        ImageView arrow;

        public ViewHolder(View convertView) {
            explain = (TextView) convertView.findViewById(R.id.sure_travel_price_explain);
            cancel = (TextView) convertView.findViewById(R.id.sure_travel_cancel);
            onOffInfo = (RelativeLayout) convertView.findViewById(R.id.sure_travel_item_on_off);
            travelInfo = (LinearLayout) convertView.findViewById(R.id.sure_travel_item_info);
            travelInfoLayout = (LinearLayout) convertView.findViewById(R.id.sure_travel_item_info_layout);
            arrow = (ImageView) convertView.findViewById(R.id.sure_travel_arrow);
        }
    }
}
