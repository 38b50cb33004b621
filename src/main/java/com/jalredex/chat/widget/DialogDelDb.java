/*
 * Confirmation dialog for clearing the stored message records of one conversation, chosen by the
 * type and receiver id passed to the constructor. On OK, a registered callback receives result(1)
 * and the dialog deletes nothing itself. Without a callback, delDb removes the messages, notifies
 * the receive listener, blanks the conversation's last-message text, posts a refresh event and
 * shows a toast. Either way the dialog then closes.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventBusRefreshMessage;
import com.jalredex.chat.rong.RongMessageReceiveListener;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.ex.DbException;

public class DialogDelDb extends DialogFragment {
      /**
       * No-argument constructor that the system uses when it recreates the fragment; the fields
       * then keep their default values.
       */
      public DialogDelDb() {
      }

      /**
       * type and mRecevierId live only in fields, not in the arguments bundle, so they are lost
       * when the system recreates the fragment, which onCreate checks for.
       */
      public DialogDelDb(int type, String mRecevierId) {
           this.type = type;
           this.mRecevierId = mRecevierId;
      }

      private String mRecevierId;
      private CallBack callBack;
      private int type;

      @Override
      public void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           // Restored by the system, it no longer knows which records to clear: it closes instead.
           if (savedInstanceState != null && mRecevierId == null) {
                // setShowsDialog(false) stops the fragment from creating and showing its dialog
                // before it is dismissed.
                setShowsDialog(false);
                dismiss();
           }
      }

      @Override
      public Dialog onCreateDialog(Bundle savedInstanceState) {
           Dialog dialog = new Dialog(getActivity(), R.style.dialog_comment);
           View inflate = View.inflate(getActivity(), R.layout.dialog_sure, null);
           TextView okTv = (TextView) inflate.findViewById(R.id.dialog_sure_ok);
           TextView contentTv = (TextView) inflate.findViewById(R.id.dialog_sure_content);
           TextView titleTv = (TextView) inflate.findViewById(R.id.dialog_sure_title);
           View cancelTv = inflate.findViewById(R.id.dialog_sure_dismiss);
           cancelTv.setVisibility(View.VISIBLE);
           contentTv.setText("确定要清空记录?");
           titleTv.setText("提示");
           dialog.setContentView(inflate);
           cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     dismiss();
                }
           });
           okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // 发送删除回调
                     if (callBack != null) {
                          callBack.result(1);
                     } else {
                          delDb();
                     }
                     dismiss();
                }
           });
           return dialog;
      }

      /**
       * Deletes the messages for the type and receiver, then looks up the conversation row for
       * this receiver and ChatActivity.userId. Only when that row exists is its last-message text
       * cleared and saved, the refresh event posted and the toast shown. A DbException at any step
       * is printed and skips the remaining steps.
       */
      private void delDb() {
           try {
                DbMessage.getInstance(getActivity()).delMessageList(type, mRecevierId);
                // The static listener is optional and is notified only when it is set.
                if (RongMessageReceiveListener.onReceiveListener != null) {
                     RongMessageReceiveListener.onReceiveListener.onDelMessage();
                }
                Conversa first = DbMessage.getInstance(getActivity()).getMananger().selector(Conversa.class).where("receiver_id", "=", mRecevierId).and("user_id", "=", ChatActivity.userId).findFirst();
                if (first != null) {
                     first.setSay("");
                     LogUtils.d("delDb:" + first.toString());
                     DbMessage.getInstance(getActivity()).getMananger().update(first);
                     EventBus.getDefault().post(new EventBusRefreshMessage());
                     Utils.toast(getActivity(), "删除成功");
                }
           } catch (DbException e) {
                e.printStackTrace();
           }
      }


      public void setCallback(CallBack callBack) {
           this.callBack = callBack;
      }

      public interface CallBack {
           void result(int status);
      }
}
