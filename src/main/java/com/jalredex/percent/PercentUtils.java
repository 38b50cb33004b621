/*
 * Implements the xUtils PercentService interface for the percent layouts. It reports whether a
 * parent is one of the three percent containers and reads the width spec from their LayoutParams.
 * It then answers questions about that spec. getWidthPercent returns the spec as a plain Object,
 * and that Object is what the other methods take. Each of them tests its type before casting, so
 * any other value, including null, gets a default answer.
 */
package com.jalredex.percent;

import android.view.ViewGroup;
import android.view.ViewParent;

import org.xutils.image.PercentService;

public class PercentUtils implements PercentService {
    @Override
    public boolean isPercentLayout(ViewParent parent) {
        // Only these three container types count. Any other parent, or null, gives false.
        return parent instanceof PercentRelativeLayout || parent instanceof PercentLinearLayout || parent instanceof PercentFrameLayout;
    }

    @Override
    public boolean isBsw(Object widthPercent) {
        boolean ret = false;
        if (widthPercent instanceof PercentLayoutHelper.PercentLayoutInfo.PercentVal) {
            PercentLayoutHelper.PercentLayoutInfo.PercentVal pv = (PercentLayoutHelper.PercentLayoutInfo.PercentVal) widthPercent;
            if (pv.basemode == PercentLayoutHelper.PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH) ret = true;
        }
        return ret;
    }

    @Override
    public boolean isBw(Object widthPercent) {
        boolean ret = false;
        if (widthPercent instanceof PercentLayoutHelper.PercentLayoutInfo.PercentVal) {
            PercentLayoutHelper.PercentLayoutInfo.PercentVal pv = (PercentLayoutHelper.PercentLayoutInfo.PercentVal) widthPercent;
            if (pv.basemode == PercentLayoutHelper.PercentLayoutInfo.BASEMODE.BASE_WIDTH) ret = true;
        }
        return ret;
    }

    @Override
    public float getPercent(Object widthPercent) {
        // Anything that is not a PercentVal, such as the null from getWidthPercent, yields 1.0, a
        // full-size ratio.
        float ret = 1.0f;
        if (widthPercent instanceof PercentLayoutHelper.PercentLayoutInfo.PercentVal) {
            PercentLayoutHelper.PercentLayoutInfo.PercentVal pv = (PercentLayoutHelper.PercentLayoutInfo.PercentVal) widthPercent;
            ret = pv.percent;
        }
        return ret;
    }

    @Override
    public Object getWidthPercent(ViewGroup.LayoutParams lp) {
        // LayoutParams of any other type leave info null, so the method returns null.
        PercentLayoutHelper.PercentLayoutInfo info = null;
        if (lp instanceof PercentRelativeLayout.LayoutParams) {
            PercentRelativeLayout.LayoutParams param = (PercentRelativeLayout.LayoutParams) lp;
            info = param.getPercentLayoutInfo();
        } else if (lp instanceof PercentLinearLayout.LayoutParams) {
            PercentLinearLayout.LayoutParams param = (PercentLinearLayout.LayoutParams) lp;
            info = param.getPercentLayoutInfo();
        } else if (lp instanceof PercentFrameLayout.LayoutParams) {
            PercentFrameLayout.LayoutParams param = (PercentFrameLayout.LayoutParams) lp;
            info = param.getPercentLayoutInfo();
        }

        // Yields info.widthPercent when info exists, and null otherwise, including when the layout
        // declared no width percent.
        return info != null && info.widthPercent != null ? info.widthPercent : null;
    }
}
