/*
 * Shows attribute labels as tags the user can toggle, allowing at most two to be chosen. Each
 * row's text color and background follow the entry's choosed flag. A click changes that flag on
 * the shared list and calls notifyDataSetChanged, so every row is redrawn from the flags.
 * Selection state therefore lives in the list entries, not in the views.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceTypeInfo;

import java.util.ArrayList;

public class RaceLabelAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<RaceTypeInfo.AttrValueList> mLists;
    /**
     * Index 0 is the text color of a chosen label and index 1 of an unchosen one; the click
     * handler tells the states apart by comparing against index 0.
     */
    int[] colors = {0xff2bbb94, 0xffbdbdbd};

    public RaceLabelAdapter(Activity activity, ArrayList<RaceTypeInfo.AttrValueList> lists) {
        mActivity = activity;
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_label_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        final RaceTypeInfo.AttrValueList info = mLists.get(position);
        holder.tv.setText(info.attrName + "");
        if (info.choosed) {
            holder.tv.setTextColor(colors[0]);
            holder.tv.setBackgroundResource(R.drawable.shape_race_label_green);
        } else {
            holder.tv.setTextColor(colors[1]);
            holder.tv.setBackgroundResource(R.drawable.shape_race_label_gray);
        }

        final ViewHolder clickHolder = holder;
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current text color stands for its state, so a row drawn with colors[0]
                // is deselected and any other row is selected.
                int color = clickHolder.tv.getCurrentTextColor();
                if (color != colors[0]) {
                    // Counts chosen entries and stops as soon as the count reaches 2. For example,
                    // with entries 0 and 3 chosen, the count hits 2 at i = 3 and the limit toast
                    // shows. With one entry chosen, the loop finishes and the clicked entry
                    // becomes the second.
                    int count = 0;
                    for (int i = 0; i < mLists.size(); i++) {
                        RaceTypeInfo.AttrValueList list = mLists.get(i);
                        if (list.choosed) count++;
                        if (count == 2) {
                            Utils.toast(mActivity, "最多选择2个");
                            return;
                        }
                    }
                    // position is the one captured when this row was last bound;
                    // notifyDataSetChanged rebinds the rows, which also installs fresh listeners.
                    mLists.get(position).choosed = true;
                    notifyDataSetChanged();
                } else {
                    mLists.get(position).choosed = false;
                    notifyDataSetChanged();
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView tv;

        ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.race_label_item_text);
        }
    }

}
