/*
 * Shows a full-width action sheet at the bottom of the screen with send, delete and cancel
 * entries. Send and delete are reported to CallBack by index, and cancel dismisses the sheet. The
 * delete entry is hidden when RaceFavoriteHome.isManager is 0.
 */
package com.jalredex.race.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalredex.chat.R;
import com.jalredex.race.activity.RaceFavoriteHome;

public class DialogRaceDetailBtn extends DialogFragment implements View.OnClickListener {

    private CallBack callBack;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_race_detail_btn, null);
        initView(mView);
        Dialog mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        mDialog.setContentView(mView);
        return mDialog;
    }

    private void initView(View mView) {
        View vSend = mView.findViewById(R.id.dialog_race_detail_btn_send);
        View vLine = mView.findViewById(R.id.dialog_race_detail_btn_line);
        View vDel = mView.findViewById(R.id.dialog_race_detail_btn_del);
        // The shared static flag is read once, when the dialog is built, so a later change does
        // not affect an open sheet.
        if (RaceFavoriteHome.isManager == 0) {
            vDel.setVisibility(View.GONE);
        }
        View vCancel = mView.findViewById(R.id.dialog_race_detail_btn_cancel);

        vSend.setOnClickListener(this);
        // A GONE view takes no clicks, so this listener only fires when the delete entry is shown.
        vDel.setOnClickListener(this);
        vCancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p =
                getDialog().getWindow().getAttributes();
        p.width = dm.widthPixels;
        // The sheet spans the full display width and sits at the bottom edge.
        p.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Send reports index 0 and delete reports index 1. Neither dismisses the sheet, so the
        // callback must close it, and without a callback both do nothing.
        if (i == R.id.dialog_race_detail_btn_send) {
            if (callBack != null) {
                callBack.callback(DialogRaceDetailBtn.this, 0);
            }
        } else if (i == R.id.dialog_race_detail_btn_del) {
            if (callBack != null) {
                callBack.callback(DialogRaceDetailBtn.this, 1);
            }
        } else if (i == R.id.dialog_race_detail_btn_cancel) {
            dismiss();
        }
    }

    public void setCallback(CallBack callback) {
        this.callBack = callback;
    }

    public interface CallBack {
        void callback(DialogRaceDetailBtn dialog, int index);
    }
}
