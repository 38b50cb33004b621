/*
 * Shows a no-eggs dialog with three actions: close, open an invite page, or go to the egg exchange
 * screen. The invite action loads its activity class by name and passes a fixed page address as
 * the url extra; if the class cannot be found, the exception is printed and nothing opens. The
 * deposit action starts the exchange screen for a result with request code 100 on the host
 * activity, so that activity's onActivityResult receives it, then dismisses the dialog.
 */
package com.pelvobex.aiyou.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.activity.WebEggChangeActivity;

/**
 * 没有金蛋弹框
 */
public class DialogWanghongNoEgg extends DialogFragment implements View.OnClickListener {
    private CallBack callback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.wanghong_dialog_no_egg, null);
        initView(view);
        return new AlertDialog.Builder(getActivity())
                .setView(view).create();
    }

    private void initView(View view) {
        View back = view.findViewById(R.id.wanghong_dialog_no_egg_back);
        View invite = view.findViewById(R.id.wanghong_dialog_no_egg_invite);
        View deposit = view.findViewById(R.id.wanghong_dialog_no_egg_deposit);
        back.setOnClickListener(this);
        invite.setOnClickListener(this);
        deposit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wanghong_dialog_no_egg_back) {
            dismiss();
        } else if (id == R.id.wanghong_dialog_no_egg_invite) {
            Activity activity = getActivity();
            try {
                // Looked up by name at run time, so no compile-time reference to that activity is
                // needed. The dialog stays open on this path.
                Class returnClass=Class.forName("com.pelvobex.huzhu.activity.HuZhuActivity");
                Intent intent = new Intent(activity, returnClass);
                String url= "https://app.example:18811/web_app/webApp/view/anchorActivity/invitationDiscount.html?appFrom=android&pageFrom=Invite";
                intent.putExtra("url",url);
                activity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.wanghong_dialog_no_egg_deposit) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, WebEggChangeActivity.class);
            activity.startActivityForResult(intent, 100);
            dismiss();
        }
    }

    public interface CallBack {
        void callback(int action);
    }

    public void setCallBack(CallBack callBack) {
        this.callback = callBack;
    }
}
