/*
 * Builds an alert with a title, a message and at most one confirm button, all taken from the
 * builder when create runs. If setPositiveButton was never called, the dialog has no buttons and
 * can only be closed by cancelling it or from code.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、一个按钮
 */
public class NormalOneButtonDialog extends AlertDialog {

    public NormalOneButtonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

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

        public NormalOneButtonDialog create() {
            NormalOneButtonDialog dialog = new NormalOneButtonDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveButtonText != null) {
                // A given listener runs first, and then AlertDialog closes the dialog.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
            }
            return dialog;
        }
    }
}
