/*
 * Offers a full-width picker anchored to the bottom of the screen that chooses among fixed number
 * strings and reports the choice through CallBackSetData. The NumberPicker works with indexes into
 * the strings array, from 0 to strings.length - 1, and the listener maps each index back to its
 * text. The callback fires once with the first entry while the dialog is built and again on every
 * change. setCallback must therefore be called before onCreateDialog runs for the initial value to
 * be delivered. Both buttons only dismiss, so the last value reported stands as the choice.
 */
package com.jalredex.chat.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.jalredex.chat.R;

public class DialogNumberChoose extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.dialog_number_choose, null);

        final NumberPicker mNumberPicker = (NumberPicker) inflate.findViewById(R.id.dialog_NumberPicker);

        View mCancel = inflate.findViewById(R.id.dialog_NumberPicker_cancel);
        View mSure = inflate.findViewById(R.id.dialog_NumberPicker_sure);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        // The picker displays these texts but holds their positions: index 2 shows "7", and the
        // last index, 13, shows "44".
        final String[] strings = {"4", "6", "7", "8", "9", "10", "14", "16", "18", "19", "20", "24", "26", "44"};
        mNumberPicker.setDisplayedValues(strings);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(strings.length - 1);
        mNumberPicker.setValue(0);
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (callBackSetData != null) {
                    // newVal is always an index inside the min/max range set above, so
                    // strings[newVal] stays in bounds.
                    callBackSetData.callback(strings[newVal]);
                }
            }
        });

        AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.dialog_comment).setView(inflate).create();
        mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reports the default entry "4" at once, because the change listener fires only when the
        // user moves the picker.
        if (callBackSetData != null) {
            callBackSetData.callback(strings[0]);
        }
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        // Full display width plus BOTTOM gravity makes the dialog span the lower edge of the
        // screen.
        params.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(params);

    }


    @Override
    public void onClick(View v) {

        // Cancel and sure are handled the same way: both only close, and cancel does not withdraw
        // values already sent to the callback.
        dismiss();
    }


    private CallBackSetData callBackSetData;

    public interface CallBackSetData {
        void callback(String number);
    }

    public void setCallback(CallBackSetData callBackSetData) {
        this.callBackSetData = callBackSetData;
    }
}
