/*
 * Lists rule entries, each with its content, a formatted time and an expand toggle for long
 * content. Expansion is stored per position in mExpanded, so it survives row recycling and each
 * rebind restores it. The title view is shown only on the row at position 1.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceRuleInfo;

import java.util.ArrayList;

public class RaceRuleAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<RaceRuleInfo.List> mList;
    /**
     * Keyed by list position, and a missing key reads false, which means collapsed. Entries do not
     * move if the list's order changes.
     */
    private SparseBooleanArray mExpanded = new SparseBooleanArray();

    public RaceRuleAdapter(Activity activity,ArrayList<RaceRuleInfo.List> list){
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null?0:mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Every row reports a null item and id 0, so callers must read rows from the list itself.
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
            view = View.inflate(mActivity, R.layout.activity_race_rule_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RaceRuleInfo.List data = mList.get(i);
        // Only the second row, position 1, shows the title.
        holder.vTitle.setVisibility(i==1?View.VISIBLE:View.GONE);
        holder.vContent.setText(Utils.setText(data.rules));
        holder.vTime.setText(Utils.getSimpleTime(data.createTime));
        // The toggle appears only when the raw rules text is over 46 characters, so 46 hides it
        // and 47 shows it. A null rules value also hides it.
        holder.vSeemore.setVisibility(data.rules == null || data.rules.length()<=46?View.GONE:View.VISIBLE);
        // The label and the line limit are restored from mExpanded, so a recycled row reflects its
        // own position and not the row it showed before.
        holder.vSeemore.setText(mExpanded.get(i)?"收起 ∧":"展开 ∨");
        holder.vContent.setMaxLines(mExpanded.get(i)?1000:2);
        // Copies captured by the anonymous click listener.
        final ViewHolder finalHolder = holder;
        final int position = i;
        holder.vSeemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(finalHolder.vSeemore.getText().toString(),"展开 ∨")){
                    finalHolder.vSeemore.setText("收起 ∧");
                    finalHolder.vContent.setMaxLines(1000);
                    // Saving the choice lets the next bind of this position keep it.
                    mExpanded.put(position, true);
                }else {
                    finalHolder.vSeemore.setText("展开 ∨");
                    finalHolder.vContent.setMaxLines(2);
                    mExpanded.put(position, false);
                }
                // Rebinds the visible rows, which re-applies each row's state from mExpanded.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.race_rule_title)
        TextView vTitle;
        @BindView(R.id.race_rule_content)
        TextView vContent;
        @BindView(R.id.race_rule_seemore)
        TextView vSeemore;
        @BindView(R.id.race_rule_time)
        TextView vTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
