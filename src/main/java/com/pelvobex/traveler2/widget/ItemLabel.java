/*
 * Shows a short text tag. The seven fixed category words (游, 吃, 走, 玩, 住, 买, 其他) get black text on
 * yellow_bg, and any other text gets yellow text on label_yellow_bg.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentRelativeLayout;

public class ItemLabel extends PercentRelativeLayout{
    private String mLabel;
    private TextView mTvLabel;

    /**
     * Can only be built from code. label must be non-null, because initData calls equals on it.
     */
    public ItemLabel(Context context,String label) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_label,this);

        mLabel = label;

        initView();
        initData();
    }

    private void initView() {
        mTvLabel = (TextView) findViewById(R.id.tv_label);
    }

    private void initData() {
        mTvLabel.setText(mLabel);
        // This is an exact match only; any other label, including one that contains these words,
        // takes the outlined style.
        if (mLabel.equals("游") || mLabel.equals("吃") || mLabel.equals("走") || mLabel.equals("玩") || mLabel.equals("住") || mLabel.equals("买")
                || mLabel.equals("其他")) {
            mTvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            mTvLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.yellow_bg));
        } else {
            mTvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow_ffc600));
            mTvLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_yellow_bg));
        }
    }
}
