/*
 * Builds an alert with a title, a message and optional confirm and cancel buttons. Its create
 * logic is the same as NormalDialog's, so only the returned type differs. The setters store values
 * and return the builder for chaining, and create reads them into a new dialog.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框（第二种样式）：标题、内容、两个按钮
 */
public class NormalDialog2 extends AlertDialog {

    public NormalDialog2(Context context) {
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

        public NormalDialog2 create() {
            NormalDialog2 dialog = new NormalDialog2(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // Buttons with null text are left out, so calling only setPositiveButton("OK", null)
            // yields a single OK button that just closes the dialog.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
            }
            return dialog;
        }
    }
}
