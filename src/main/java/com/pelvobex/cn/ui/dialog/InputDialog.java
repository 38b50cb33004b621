/*
 * Builds an alert holding a single EditText with confirm and cancel buttons, where the confirm
 * button does not close the dialog by itself. create registers the confirm button with no
 * listener. Once the dialog is shown, create replaces that button's click handler so that a tap
 * hands the dialog and the trimmed input to getInputTextListener, which decides whether to
 * dismiss. The cancel button keeps the normal behaviour of running its listener and then closing.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框对话框：确定时把输入交给 getInputTextListener，由它决定何时关闭
 */
public class InputDialog extends AlertDialog {

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * Receives the dialog so the caller can dismiss it after checking the text; the text is the
     * input with surrounding whitespace trimmed and may be empty.
     */
    public interface getInputTextListener {
        void onInput(Dialog dialog, String text);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private getInputTextListener inputTextListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 确定键的点击交给 getInputTextListener
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setGetInputTextListener(getInputTextListener listener) {
            this.inputTextListener = listener;
            return this;
        }

        public InputDialog create() {
            final InputDialog dialog = new InputDialog(context);
            final EditText editText = new EditText(context);
            dialog.setTitle(title);
            dialog.setView(editText);
            // The null listener still creates the button; the cast picks the
            // DialogInterface.OnClickListener overload over the Message one.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, (DialogInterface.OnClickListener) null);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonClickListener);
            dialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // getButton returns the button only after the dialog is shown, hence the
                    // onShow hook; a View.OnClickListener replaces AlertDialog's own handler,
                    // which would otherwise dismiss on every tap.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (inputTextListener != null) {
                                inputTextListener.onInput(dialog, editText.getText().toString().trim());
                            }
                        }
                    });
                }
            });
            return dialog;
        }
    }
}
