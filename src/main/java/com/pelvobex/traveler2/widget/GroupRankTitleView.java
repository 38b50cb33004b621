/*
 * Draws a single tab: a text label over an underline. setChoose switches between the selected
 * style (white, bold, underline shown) and the unselected style (#686b80, normal, underline
 * hidden). GroupRankTitleGroupView is the caller of setChoose.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentRelativeLayout;

public class GroupRankTitleView extends PercentRelativeLayout {

    private TextView content;
    private View line;

    public GroupRankTitleView(Context context) {
        this(context , null);
    }

    public GroupRankTitleView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public GroupRankTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setBackgroundColor(Color.parseColor("#282a37"));
        LayoutInflater.from(context).inflate(R.layout.group_rank_title_view, this, true);

        content = (TextView) findViewById(R.id.tv_group_rank_title_view_content);
        line = findViewById(R.id.v_group_rank_line);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContent(@StringRes int id) {
        content.setText(id);
    }

    /**
     * Hidden uses INVISIBLE rather than GONE, so the underline keeps its space and the tab's
     * height does not change between states. The underline always takes the same colour as the
     * text.
     */
    public void setChoose(boolean isChoose) {
        int colorInt;
        if (isChoose) {
            colorInt = Color.parseColor("#ffffff");
            line.setVisibility(VISIBLE);
            content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            colorInt = Color.parseColor("#686b80");
            line.setVisibility(INVISIBLE);
            content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        content.setTextColor(colorInt);
        line.setBackgroundColor(colorInt);
    }
}
