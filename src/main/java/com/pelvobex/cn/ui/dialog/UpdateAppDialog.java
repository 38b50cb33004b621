/*
 * Builds an update prompt that cannot be cancelled, holding a title, a TextView with the release
 * notes at an adjustable alignment, and optional download and cancel buttons. Titles and button
 * texts can be given as strings or as resource ids. The builder resolves resource ids immediately
 * through the context, so the context must be usable when those setters run. create lays out the
 * notes in code with 20 dp padding on the sides and 10 dp on top, then hands the view to the
 * dialog.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 版本更新对话框：标题、更新说明、下载和取消两个按钮
 */
public class UpdateAppDialog extends AlertDialog {

    public UpdateAppDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * START by default, so the notes align to the leading edge unless setGravity is called;
         * Gravity.CENTER, for example, centres each line.
         */
        private int gravity = Gravity.START;
        private CharSequence positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // getText returns a CharSequence that can keep styled spans from the resource, and the
            // CharSequence fields hold it unchanged.
            this.title = context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** 更新说明的对齐方式 */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public UpdateAppDialog create() {
            UpdateAppDialog dialog = new UpdateAppDialog(context);
            dialog.setTitle(title);
            TextView content = new TextView(context);
            // 20 dp in pixels, truncated; at density 2.0 that gives 40 px sides, 20 px top and no
            // bottom padding, so the text runs down to the buttons.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding / 2, padding, 0);
            content.setGravity(gravity);
            content.setText(message);
            dialog.setView(content);
            // Back presses and outside taps do not close the dialog, so only the buttons end it.
            dialog.setCancelable(false);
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
