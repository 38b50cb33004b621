package com.jalredex.chat.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether to leave the current page. "确定" hands the dialog to the callback, which closes it
 * (and the page); "取消" only closes the dialog.
 */
public class DialogSureHint extends DialogFragment {

    private CallBack callBack;

    public interface CallBack {
        void del(DialogSureHint dialog);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确定离开当前页面吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.del(DialogSureHint.this);
                        } else {
                            dismiss();
                        }
                    }
                })
                .create();
    }
}
