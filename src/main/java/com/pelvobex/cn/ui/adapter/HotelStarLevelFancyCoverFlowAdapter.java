/*
 * Supplies the cards of a cover-flow picker for hotel star levels. Each card shows a level name, a
 * row of stars and a pair of up/down check boxes. Only the card at seletePosition is highlighted
 * and has clickable boxes. A click on either box keeps the two boxes opposite each other and
 * reports 1 or 2 through OnSeleteListener. When a card's level matches the hotel level saved in
 * LineDataModel, the saved level type replaces the default box state, so an earlier choice is
 * shown again.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoLineHotelLevel;
import com.pelvobex.cn.ui.widget.FancyCoverFlow.FancyCoverFlow;
import com.pelvobex.cn.ui.widget.FancyCoverFlow.FancyCoverFlowAdapter;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.ui.widget.StarLevel;

import java.util.List;

public class HotelStarLevelFancyCoverFlowAdapter extends FancyCoverFlowAdapter {
    /**
     * Card size in pixels, computed from 160 by 220 dp in the constructor and applied to the
     * layout params of every newly inflated card.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    /**
     * Index of the highlighted card. It starts at 0, and changing it does not redraw anything by
     * itself.
     */
    private int seletePosition;

    public void setListener(HotelStarLevelFancyCoverFlowAdapter.OnSeleteListener listener) {
        this.listener = listener;
    }

    /**
     * A do-nothing default, so box clicks made before setListener is called still have a listener
     * to call.
     */
    private HotelStarLevelFancyCoverFlowAdapter.OnSeleteListener listener = new HotelStarLevelFancyCoverFlowAdapter.OnSeleteListener() {
        @Override
        public void onSelete(int type) {

        }
    };

    public interface OnSeleteListener {
        public void onSelete(int type);
    }

    List<VoLineHotelLevel> voLineHotelLevels;
    private Context mContext;

    public HotelStarLevelFancyCoverFlowAdapter(List<VoLineHotelLevel> voLineHotelLevels, Context mContext) {
        this.voLineHotelLevels = voLineHotelLevels;
        this.mContext = mContext;
        mItemWidth = dp2px(160);
        mItemHeight = dp2px(220);
    }

    public int dp2px(float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 160 dp gives 160 * 2 + 0.5 = 320.5, which
        // the cast truncates to 320.
        return (int) (dipValue * scale + 0.5f);
    }


    @Override
    public int getCount() {
        return voLineHotelLevels.size();
    }

    @Override
    public VoLineHotelLevel getItem(int position) {
        return voLineHotelLevels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(final int position, View reusableView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (reusableView == null) {
            viewHolder = new ViewHolder();
            reusableView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hotel_star, null);
            viewHolder.levelName = (TextView) reusableView.findViewById(R.id.tv_hotel_level);
            viewHolder.starLevel = (StarLevel) reusableView.findViewById(R.id.starLevel_hotel_level);
            viewHolder.up = (SmoothCheckBox) reusableView.findViewById(R.id.scb_hotel_up);
            viewHolder.down = (SmoothCheckBox) reusableView.findViewById(R.id.scb_hotel_down);
            viewHolder.root = (LinearLayout) reusableView.findViewById(R.id.ll_root);
            viewHolder.ll_up_or_down = (LinearLayout) reusableView.findViewById(R.id.ll_choose_star_up_or_down);
            reusableView.setLayoutParams(new FancyCoverFlow.LayoutParams(mItemWidth, mItemHeight));
            reusableView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) reusableView.getTag();
        }
        // A levelId of 0 hides the up/down boxes, and a levelId of 10000 hides the stars. Every
        // other id shows both. Both branches set visibility because a reused card may come from
        // either case.
        if (getItem(position).getLevelId() == 0) {
            viewHolder.ll_up_or_down.setVisibility(View.GONE);
        } else {
            viewHolder.ll_up_or_down.setVisibility(View.VISIBLE);
        }
        if (getItem(position).getLevelId() == 10000) {
            viewHolder.starLevel.setVisibility(View.GONE);
        } else {
            viewHolder.starLevel.setVisibility(View.VISIBLE);
        }
        viewHolder.levelName.setText(getItem(position).getLevelName());
        viewHolder.starLevel.setShowGrayStar(false);
        viewHolder.starLevel.setLevel(getItem(position).getLevelValue());
        viewHolder.starLevel.setCenter(true);
        final ViewHolder holder = viewHolder;
        // After a tap on the up box, down is set to the opposite of up, and the callback gets 1
        // when up ends checked and 2 otherwise. The down box mirrors this, so 1 always means up is
        // checked and 2 means down is checked.
        viewHolder.up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.up.setChecked(!holder.up.isChecked());
                holder.down.setChecked(!holder.up.isChecked());
                if (holder.up.isChecked()) {
                    listener.onSelete(1);
                } else {
                    listener.onSelete(2);
                }
            }
        });
        viewHolder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.down.setChecked(!holder.down.isChecked());
                holder.up.setChecked(!holder.down.isChecked());
                if (holder.down.isChecked()) {
                    listener.onSelete(2);
                } else {
                    listener.onSelete(1);
                }
            }
        });
        // Only the selected card gets the highlighted background and clickable boxes, with up
        // checked by default. Every other card gets both boxes unchecked and not clickable. These
        // calls use the two-argument setChecked, unlike the click handlers.
        if (position == seletePosition) {
            viewHolder.root.setBackgroundResource(R.drawable.white_shape_with_gree_stroke2dp);
            viewHolder.up.setClickable(true);
            viewHolder.down.setClickable(true);
            viewHolder.up.setChecked(true, false);
            viewHolder.down.setChecked(false, false);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.white_shape);
            viewHolder.up.setClickable(false);
            viewHolder.down.setClickable(false);
            viewHolder.up.setChecked(false, false);
            viewHolder.down.setChecked(false, false);
        }
        // Runs after the selection defaults so that the saved choice wins: a saved level type of 1
        // checks up, and any other value checks down. This also applies to a matching card that is
        // not the selected one.
        if (getItem(position).getLevelId() == LineDataModel.getInstance().getSaveHotelRequireModel().getData().getHotelLevelId()) {
            if (LineDataModel.getInstance().getSaveHotelRequireModel().getData().getHotelLevelType() == 1) {
                viewHolder.up.setChecked(true, false);
                viewHolder.down.setChecked(false, false);
            } else {
                viewHolder.up.setChecked(false, false);
                viewHolder.down.setChecked(true, false);
            }
        }
        return reusableView;
    }


    /**
     * Only stores the index; nothing is redrawn here, so the cover flow must be refreshed for the
     * highlight to move.
     */
    public void setSeletePosition(int sp) {
        seletePosition = sp;
    }

    private class ViewHolder {
        TextView levelName;
        StarLevel starLevel;
        SmoothCheckBox up;
        SmoothCheckBox down;
        LinearLayout root;
        LinearLayout ll_up_or_down;
    }
}
