/*
 * Builds one ItemLabel child for each string of a label list, after sorting the list into a fixed
 * label order. setList stores the caller's list, sorts it in place and rebuilds every child
 * through initData. getListSize reports the size of the last list set, or 0 before any list has
 * been set.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.AutoLinearLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomAddLinearLayout extends AutoLinearLayout {

    private Context mContext;
    private List<String> mLabelList;

    public CustomAddLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The caller's list is sorted in place, so it must be mutable and its new order is visible to
     * the caller. It must not be null, since Collections.sort would throw.
     */
    public void setList(List<String> mlist) {
        mLabelList = mlist;
        Collections.sort(mLabelList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return getPostion(lhs) - getPostion(rhs);
            }

            // Ranks the six known labels 0 to 5 in the order listed and any other string 6.
            // Collections.sort is stable, so unknown labels keep their relative order after the
            // known ones.
            private int getPostion(String ss) {
                if (TextUtils.equals("游",ss)) {
                    return 0;
                } else if(TextUtils.equals("吃",ss)) {
                    return 1;
                } else if(TextUtils.equals("走",ss)) {
                    return 2;
                } else if(TextUtils.equals("买",ss)) {
                    return 3;
                } else if(TextUtils.equals("住",ss)) {
                    return 4;
                } else if(TextUtils.equals("其它",ss)) {
                    return 5;
                } else {
                    return 6;
                }
            }
        });
        initData();
    }


    public int getListSize() {
        return mLabelList == null ? 0 : mLabelList.size();
    }


    private void initData(){
        int count = mLabelList.size();
        LogUtils.d("mLabelList:",mLabelList);
        // Clearing first keeps the children in step with the list when setList is called again.
        removeAllViews();
        for (int a=0;a<count;a++) {
            String tempStr = mLabelList.get(a);
            ItemLabel child = new ItemLabel(mContext,tempStr);
            addView(child);
        }

    }
}
