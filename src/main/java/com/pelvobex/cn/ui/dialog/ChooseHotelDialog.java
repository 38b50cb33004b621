/*
 * Builds an alert telling the user that airport transfer needs a hotel on the first day and on the
 * last night. The two buttons take their text and click handlers from the builder. The title and
 * message are fixed in create, so only the buttons vary between callers.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 接送机需要酒店：首日和最后一晚都要有酒店，提示添加酒店或不要接送机
 */
public class ChooseHotelDialog extends AlertDialog {

    public ChooseHotelDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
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

        public ChooseHotelDialog create() {
            ChooseHotelDialog dialog = new ChooseHotelDialog(context);
            dialog.setTitle("提示");
            dialog.setMessage("接送机需要第一天和最后一晚都安排酒店");
            // Both buttons are passed through with no null check on their text, unlike
            // NormalDialog's builder.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonClickListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
            return dialog;
        }
    }
}
