/*
 * Interface for percent-sizing queries on a view parent and its layout parameters; each
 * implementer decides how these are answered.
 */
package org.xutils.image;

import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 处理视图百分比相关的功能
 */

public interface PercentService {
    boolean isPercentLayout(ViewParent viewGroup);

    float getPercent(Object viewGroup);

    /**
     * @param viewGroup Layout的参数
     */
    Object getWidthPercent(ViewGroup.LayoutParams viewGroup);

    boolean isBw(Object obj);

    boolean isBsw(Object obj);

}
