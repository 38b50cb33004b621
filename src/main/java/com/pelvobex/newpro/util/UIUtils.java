/*
 * Inflates a layout with no parent, so the caller must attach the returned view itself.
 */
package com.pelvobex.newpro.util;

import android.view.View;

import org.xutils.x;

/**
 * 界面工具
 */
public class UIUtils {

    public static View inflate(int layoutId) {
        return View.inflate(x.app(), layoutId, null);
    }
}
