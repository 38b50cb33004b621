/*
 * Groups a percent-layout row with its divider view so that both can be shown or hidden with one
 * call.
 */
package com.pelvobex.smallo.entity;

import android.view.View;

import com.jalredex.percent.PercentRelativeLayout;

public class SmallOlayoutBean {
    public PercentRelativeLayout root;
    public View line;

    public SmallOlayoutBean(PercentRelativeLayout root, View line) {
        this.root = root;
        this.line = line;
    }

    /**
     * Either view may be null, and each non-null one receives the same visibility value, for
     * example View.GONE.
     */
    public void setVisibility(int visibility) {
        if (root!=null) {
            root.setVisibility(visibility);
        }
        if (line!=null) {
            line.setVisibility(visibility);
        }
    }

    /**
     * Reads only root. Because setVisibility always sets both views together, root's value also
     * stands for line's.
     */
    public int getVisibility() {
        return root.getVisibility();
    }
}
