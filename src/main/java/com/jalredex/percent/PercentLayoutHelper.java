package com.jalredex.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The support library's percent helper, with the layout info also giving each percentage as a
 * PercentVal (percent and what it is measured against) for PercentUtils. The support attributes
 * (app:layout_widthPercent …) measure against the parent, so their base is BASE_WIDTH for widths
 * and BASE_HEIGHT for heights.
 */
public class PercentLayoutHelper extends android.support.percent.PercentLayoutHelper {

    public PercentLayoutHelper(ViewGroup host) {
        super(host);
    }

    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        return PercentLayoutInfo.from(android.support.percent.PercentLayoutHelper.getPercentLayoutInfo(context, attrs));
    }

    public static class PercentLayoutInfo extends android.support.percent.PercentLayoutHelper.PercentLayoutInfo {

        public enum BASEMODE {
            BASE_WIDTH, BASE_HEIGHT, BASE_SCREEN_WIDTH, BASE_SCREEN_HEIGHT
        }

        public static class PercentVal {
            public float percent = -1;
            public BASEMODE basemode;

            public PercentVal(float percent, BASEMODE basemode) {
                this.percent = percent;
                this.basemode = basemode;
            }
        }

        /** null when the width has no percentage. */
        public PercentVal widthPercent;
        /** null when the height has no percentage. */
        public PercentVal heightPercent;

        /**
         * Copies the support info (null gives an empty info) and adds the PercentVal views.
         */
        static PercentLayoutInfo from(android.support.percent.PercentLayoutHelper.PercentLayoutInfo src) {
            PercentLayoutInfo info = new PercentLayoutInfo();
            android.support.percent.PercentLayoutHelper.PercentLayoutInfo base = info;
            if (src != null) {
                base.widthPercent = src.widthPercent;
                base.heightPercent = src.heightPercent;
                base.leftMarginPercent = src.leftMarginPercent;
                base.topMarginPercent = src.topMarginPercent;
                base.rightMarginPercent = src.rightMarginPercent;
                base.bottomMarginPercent = src.bottomMarginPercent;
                base.startMarginPercent = src.startMarginPercent;
                base.endMarginPercent = src.endMarginPercent;
                base.aspectRatio = src.aspectRatio;
            }
            info.widthPercent = base.widthPercent >= 0 ? new PercentVal(base.widthPercent, BASEMODE.BASE_WIDTH) : null;
            info.heightPercent = base.heightPercent >= 0 ? new PercentVal(base.heightPercent, BASEMODE.BASE_HEIGHT) : null;
            return info;
        }
    }
}
