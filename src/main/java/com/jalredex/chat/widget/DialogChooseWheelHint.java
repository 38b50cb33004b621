/*
 * Shows a bottom-sheet wheel picker for the strings passed under "list", or a text hint in place
 * of the wheel when the list cannot be shown. The arguments "netState", "list" and "date" decide
 * what appears: a netState of 2 shows a network-error message, and an absent or empty list shows a
 * sold-out notice that includes the date string. Confirm passes the wheel's current item and index
 * to the CallBack if one is set and closes the sheet either way, while cancel only closes it.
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

public class DialogChooseWheelHint extends DialogFragment {

    private WheelView mWheelView;
    private String mDateStr;

    private CallBack callBack;
    private int state_net_pass = 1;
    private int state_net_error = 2;
    /**
     * Stays 0 when no arguments are given, which matches neither state constant, so the list check
     * alone decides what is shown.
     */
    private int mNetState;

    private ArrayList<String> mList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_wheel_hint, null);
        initView(mView);

        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(mView);
        return dialog;
    }

    private void initView(View parent) {

        mWheelView = parent.findViewById(R.id.dialog_choose_wheel_view_wv);
        mWheelView.setOffset(2);
        mWheelView.setSeletion(0);
        TextView tvCancel = parent.findViewById(R.id.dialog_choose_wheel_cancel);
        TextView vTextHint = parent.findViewById(R.id.dialog_choose_wheel_view_wv_text);
        // The hint starts hidden and is shown only in the two branches below, each of which also
        // hides the wheel.
        vTextHint.setVisibility(View.GONE);
        TextView tvSure = parent.findViewById(R.id.dialog_choose_wheel_sure);


        Bundle bundle = getArguments();
        if (bundle != null) {
            mList = bundle.getStringArrayList("list");
            mNetState = bundle.getInt("netState",0);
            mDateStr = bundle.getString("date");
        }

        // The network check comes first, so an error state shows its message even when a non-empty
        // list was passed.
        if(mNetState == state_net_error){
            mWheelView.setVisibility(View.GONE);
            vTextHint.setVisibility(View.VISIBLE);
            vTextHint.setText("网络异常，请稍后再试！");
        }else if(mList ==null || mList.size() ==0){
            mWheelView.setVisibility(View.GONE);
            vTextHint.setVisibility(View.VISIBLE);
            vTextHint.setText("该门票"+mDateStr+"的所有场次已经售罄了，请您选购其他日期或其他门票。很抱歉给您造成不便，请您谅解。");
        }
        // Runs in every branch, including when the wheel has been hidden and mList is null or
        // empty.
        mWheelView.setItems(mList);


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.callback(mWheelView.getSeletedItem(), mWheelView.getSeletedIndex());
                }
                // Dismiss runs whether or not a callback is set, so confirm always closes the
                // sheet, including in the hint states.
                dismiss();
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Full width at the bottom edge, the same placement used by the plain wheel dialog.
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
