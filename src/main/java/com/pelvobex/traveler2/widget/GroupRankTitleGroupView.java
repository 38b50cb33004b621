/*
 * Holds a horizontal row of six GroupRankTitleView tabs and keeps exactly one of them selected.
 * initView inflates the tabs, labels them and selects the first. A click deselects the old tab,
 * selects the tapped one and reports the new index through GroupTitleOnClickListener. setPosition
 * moves the selection from code without notifying the listener. The position field and the views
 * array together form the shared selection state.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvobex.traveler.R;
import com.jalredex.percent.PercentLinearLayout;

public class GroupRankTitleGroupView extends PercentLinearLayout implements View.OnClickListener{

    /**
     * Index into views of the selected tab; it starts at 0 to match content1 being chosen in
     * initView.
     */
    private int position = 0;//初始为第一个

    /**
     * Filled by initView in tab order, so indexes 0–5 are the same positions reported to the
     * listener.
     */
    private GroupRankTitleView [] views = new GroupRankTitleView[6];

    /**
     * Only the XML constructor exists, so this view is created by layout inflation.
     */
    public GroupRankTitleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#282a37"));

        // The inflated layout must contain six GroupRankTitleView children with these ids, or the
        // casts and setContent calls below fail.
        LayoutInflater.from(context).inflate(R.layout.view_group_rank_title_group,this,true);
        GroupRankTitleView content1 = (GroupRankTitleView) findViewById(R.id.grtv_content_1);
        content1.setContent("综合");
        content1.setOnClickListener(this);
        content1.setChoose(true);
        views[0] = content1;

        GroupRankTitleView content2 = (GroupRankTitleView) findViewById(R.id.grtv_content_2);
        content2.setContent("文化");
        content2.setOnClickListener(this);
        content2.setChoose(false);
        views[1] = content2;

        GroupRankTitleView content3 = (GroupRankTitleView) findViewById(R.id.grtv_content_3);
        content3.setContent("飙升");
        content3.setOnClickListener(this);
        content3.setChoose(false);
        views[2] = content3;

        GroupRankTitleView content4 = (GroupRankTitleView) findViewById(R.id.grtv_content_4);
        content4.setContent("财富");
        content4.setOnClickListener(this);
        content4.setChoose(false);
        views[3] = content4;

        GroupRankTitleView content5 = (GroupRankTitleView) findViewById(R.id.grtv_content_5);
        content5.setContent("人气");
        content5.setOnClickListener(this);
        content5.setChoose(false);
        views[4] = content5;

        GroupRankTitleView content6 = (GroupRankTitleView) findViewById(R.id.grtv_content_6);
        content6.setContent("活力");
        content6.setOnClickListener(this);
        content6.setChoose(false);
        views[5] = content6;
    }

    @Override
    public void onClick(View v) {
        // click becomes true only when the selection actually changes, so tapping the current tab
        // neither restyles it nor notifies the listener.
        boolean click = false;
        int id = v.getId();
        if (id == R.id.grtv_content_1) {
            if (position != 0) {
                // The old tab is deselected before position is overwritten, clearing its underline
                // and bold text.
                views[position].setChoose(false);
                position = 0;
                views[position].setChoose(true);
                click = true;
            }
        } else if (id == R.id.grtv_content_2) {
            if (position != 1) {
                views[position].setChoose(false);
                position = 1;
                views[position].setChoose(true);
                click = true;
            }
        } else if (id == R.id.grtv_content_3) {
            if (position != 2) {
                views[position].setChoose(false);
                position = 2;
                views[position].setChoose(true);
                click = true;
            }
        } else if (id == R.id.grtv_content_4) {
            if (position != 3) {
                views[position].setChoose(false);
                position = 3;
                views[position].setChoose(true);
                click = true;
            }
        } else if (id == R.id.grtv_content_5) {
            if (position != 4) {
                views[position].setChoose(false);
                position = 4;
                views[position].setChoose(true);
                click = true;
            }
        } else if (id == R.id.grtv_content_6) {
            if (position != 5) {
                views[position].setChoose(false);
                position = 5;
                views[position].setChoose(true);
                click = true;
            }
        }
        if (click && groupTitleOnClickListener != null) {
            groupTitleOnClickListener.onClickTitle(v, position);
        }
    }

    /**
     * Changes the selection without calling the listener. The position must be 0–5, or the array
     * access throws.
     */
    public void setPosition(int position) {
        if (this.position != position) {
            views[position].setChoose(true);
            views[this.position].setChoose(false);
            this.position = position;
        }
    }

    /**
     * Receives the tapped tab view and its new index, 0–5.
     */
    public interface GroupTitleOnClickListener{
        void onClickTitle(View v, int position);
    }
    private GroupTitleOnClickListener groupTitleOnClickListener;

    public void setGroupTitleOnClickListener(GroupTitleOnClickListener groupTitleOnClickListener) {
        this.groupTitleOnClickListener = groupTitleOnClickListener;
    }
}
