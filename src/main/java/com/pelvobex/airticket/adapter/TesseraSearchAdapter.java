/*
 * Lists scenery search results as plain TextViews, one per item, colouring the first spot in each
 * name where the activity's current search text appears. The search text is read from the activity
 * each time a row is bound, so a change shows only on rows bound after it.
 */
package com.pelvobex.airticket.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.airticket.activity.TesseraSearchActivity;
import com.pelvobex.airticket.bean.tessera.VoSceneryList;

import java.util.List;

/**
 * 景点搜索结果：景点名里输入的文字（activity 的 mColorText）标色
 */
public class TesseraSearchAdapter extends BaseAdapter {
    private TesseraSearchActivity mActivity;
    private List<VoSceneryList> mDataList;

    public TesseraSearchAdapter(TesseraSearchActivity activity, List<VoSceneryList> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // New rows get 12 dp padding (36 pixels at density 3), 15 sp text and a dark grey colour;
        // recycled rows keep these.
        TextView name = (TextView) view;
        if (name == null) {
            name = new TextView(mActivity);
            int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density);
            name.setPadding(padding, padding, padding, padding);
            name.setTextSize(15);
            name.setTextColor(Color.parseColor("#333333"));
        }
        // A null name shows as an empty row and never matches.
        String text = mDataList.get(position).sceneryName == null ? "" : mDataList.get(position).sceneryName;
        SpannableString span = new SpannableString(text);
        String key = mActivity.mColorText;
        // Only the first match is coloured, and indexOf is case-sensitive; with the name "West
        // Lake Park" and the key "Lake", start is 5 and the span covers 5 to 9.
        if (!TextUtils.isEmpty(key)) {
            int start = text.indexOf(key);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8A00")), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        name.setText(span);
        return name;
    }
}
