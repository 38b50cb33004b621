package com.jalredex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open and close with an animation: the children of a group
 * that opens fade in. Its adapter extends AnimatedExpandableListAdapter and supplies the children
 * through getRealChildrenCount and getRealChildView.
 */
public class AnimExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 300;

    public AnimExpandableListView(Context context) {
        super(context);
    }

    public AnimExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Opens the group; its children fade in over 300 ms once they are laid out.
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        boolean expanded = expandGroup(groupPos);
        post(new Runnable() {
            @Override
            public void run() {
                long groupPacked = getPackedPositionForGroup(groupPos);
                int groupFlat = getFlatListPosition(groupPacked);
                int first = getFirstVisiblePosition();
                for (int i = 0; i < getChildCount(); i++) {
                    long packed = getExpandableListPosition(first + i);
                    if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                            && getPackedPositionGroup(packed) == groupPos && first + i > groupFlat) {
                        View child = getChildAt(i);
                        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                        fade.setDuration(ANIMATION_DURATION);
                        child.startAnimation(fade);
                    }
                }
            }
        });
        return expanded;
    }

    /**
     * Closes the group.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * Adapter for AnimExpandableListView: children are given through the "real" methods.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
