/*
 * Shows a borderless, untitled loading dialog tied to an Activity, with a counter that lets
 * several callers share one dialog. show(int) sets the counter, and each dismiss call either uses
 * up one count or, once the counter is zero, really closes the dialog; show and dismiss do nothing
 * when the Activity is null, or when it is destroyed on API 17 and later.
 */
package com.pelvobex.cn.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import com.pelvobex.cn.common.R;
import com.pelvobex.cn.utils.BitmapUtil;

public class LoadingDialogRios extends Dialog {

    private Activity mActivity;
    private int mCount;

    public LoadingDialogRios(Activity context) {
        super(context);
        init(context);
    }

    public LoadingDialogRios(Activity context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Activity context) {
        mActivity = context;
        // The no-title feature is requested before setContentView because a window feature has to
        // be set before content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading_layout_rios);
    }

    public void show(int count){
        // The real close takes one dismiss call, so show(3) gives mCount 2 and the third dismiss
        // closes the dialog; plain show() leaves the counter as it is.
        mCount = count - 1;
        show();
    }

    @Override
    public void show() {
        if (mActivity != null) {
            // isDestroyed exists only from API 17, so older devices show without that check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!mActivity.isDestroyed()) {
                    super.show();
                }
            } else {
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        if (mCount <= 0) {
            if (mActivity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!mActivity.isDestroyed() && isShowing()) {
                        super.dismiss();
                    }
                } else {
                    super.dismiss();
                }
            }
        } else {
            mCount--;
        }
    }

    public void setBackKeyToDismiss(boolean isBackKeyToDismiss) {
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

}
