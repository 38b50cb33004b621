/*
 * Builds a confirm-delete AlertDialog from the fragment's arguments and passes the fragment to a
 * CallBack when the user confirms. The owner sets the callback through setCallBack before the user
 * taps delete.
 */
package com.pelvobex.traveler.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

/**
 * Asks before deleting a part of a post. The question is the "content" argument (a default one
 * when absent); confirming calls CallBack.del, which closes the dialog itself.
 */
public class DialogDel extends DialogFragment {

    public interface CallBack {
        void del(DialogDel dialog);
    }

    /**
     * Not saved with the fragment's state; while it is null, the delete button only closes the
     * dialog.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments and a missing "content" key both fall back to the default question.
        String content = getArguments() == null ? null : getArguments().getString("content");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(content == null ? "确定删除吗?" : content)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallBack != null) {
                            // Passes the fragment, not the DialogInterface; AlertDialog also
                            // dismisses itself once this handler returns.
                            mCallBack.del(DialogDel.this);
                        }
                    }
                })
                .setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        // Requested on the built but not yet shown dialog, because window features must be set
        // before the content is installed.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return alertDialog;
    }
}
