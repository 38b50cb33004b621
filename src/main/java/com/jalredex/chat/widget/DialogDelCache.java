/*
 * Asks the user to confirm clearing cached web data. On confirmation it calls
 * DataCleanUtils.clearWebViewCacheNew and toasts the number of deleted files when it is above
 * zero, or a plain completion message otherwise. Cancel has no listener, so it only closes the
 * dialog.
 */
package com.jalredex.chat.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.jalredex.chat.utils.DataCleanUtils;
import com.jalredex.chat.utils.Utils;

public class DialogDelCache extends DialogFragment {
      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState) {
           AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
           builder.setMessage("确定要清理缓存?").
                     setPositiveButton("确认", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                               int num = DataCleanUtils.clearWebViewCacheNew(getActivity());
                               if (num > 0) {
                                    Utils.toast(getActivity(), "清理完成,删除文件数:" + num);
                               } else {
                                    Utils.toast(getActivity(), "清理完成");
                               }
                          }
                     }).
                     setNegativeButton("取消", null);
           AlertDialog alertDialog = builder.create();
           // Window features must be requested before the dialog is shown; this leaves only the
           // message and the buttons.
           alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           return alertDialog;
      }
}
