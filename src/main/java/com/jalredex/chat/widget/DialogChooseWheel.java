/*
 * Shows a bottom sheet with a WheelView listing the strings passed in the arguments bundle under
 * "list", plus cancel and confirm buttons. Confirm reads the wheel's current item and index, hands
 * them to the registered CallBack and then closes the sheet, while cancel only closes it. The
 * callback must be set before confirm is pressed, because confirm does nothing without it.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalredex.chat.R;

import java.util.ArrayList;

public class DialogChooseWheel extends DialogFragment {

    /**
     * Kept as a field because the confirm listener reads the selection from it after initView has
     * returned.
     */
    private WheelView mWheelView;
    private CallBack callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_wheel, null);
        initView(mView);

        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(mView);
        return dialog;
    }

    private void initView(View parent) {

        Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss();
        } else {
            ArrayList<String> mList = bundle.getStringArrayList("list");
            if (mList == null) {
                dismiss();
            } else {
                mWheelView = parent.findViewById(R.id.dialog_choose_wheel_view_wv);
                // Offset and starting selection index 0 are set before the items are supplied.
                mWheelView.setOffset(1);
                mWheelView.setSeletion(0);
                mWheelView.setItems(mList);

                TextView tvCancel = parent.findViewById(R.id.dialog_choose_wheel_cancel);
                TextView tvSure = parent.findViewById(R.id.dialog_choose_wheel_sure);


                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a callback, confirm neither reports a choice nor dismisses, so
                        // the sheet stays open.
                        if (callBack != null) {
                            callBack.callback(mWheelView.getSeletedItem(), mWheelView.getSeletedIndex());
                            dismiss();
                        }
                    }
                });

            }
        }

    }


    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Full screen width and anchored to the bottom edge rather than centred.
        params.width = displayMetrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callback(String label, int index);
    }

}
