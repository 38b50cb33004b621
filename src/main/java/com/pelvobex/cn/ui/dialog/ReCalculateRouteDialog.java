/*
 * Builds an alert shown after the trip frame changes, offering to recalculate the route or keep
 * the current plan. The title, both button texts and both handlers come from the builder. The body
 * text is fixed inside create.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 行程框架调整后：重新计算路线，或确认当前行程
 */
public class ReCalculateRouteDialog extends AlertDialog {

    public ReCalculateRouteDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 对话框用自己的说明文字，这里的内容不显示
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public ReCalculateRouteDialog create() {
            ReCalculateRouteDialog dialog = new ReCalculateRouteDialog(context);
            dialog.setTitle(title);
            dialog.setMessage("行程已调整，可重新计算路线，或确认当前行程");
            // Both buttons are added with no null check, so whatever the setters stored, including
            // null, is passed straight to the dialog.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
            return dialog;
        }
    }
}
