/*
 * Asks the user to pick one of two options, shown as rows with SmoothCheckBoxes, and reports the
 * choice through a CallBack when one of two buttons is tapped. Box 1 starts checked. Tapping a row
 * checks that row's box and clears the other, so the two rows act as a radio pair. The dialog
 * never dismisses itself; the callback receives the dialog and must close it. onStart sizes the
 * window to 80% of the screen width.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class DialogFavoriteTraveler extends DialogFragment {
    private SmoothCheckBox mCheckbox1;
    private SmoothCheckBox mCheckbox2;

    private Activity mActivity;
    private CallBack callBack;

    // CallBack 接口
    public interface CallBack {
        /**
         * type is 1 for the first button and 2 for the second; oneDay is whether checkbox 1 is
         * checked at the moment of the tap.
         */
        void confirm(DialogFavoriteTraveler dialog, int type, boolean oneDay);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // 80% of the screen width, truncated; for example 720 px gives 576 px.
        layoutParams.width = (int) (dm.widthPixels * 0.8f);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.dialog_favorite_traveler, null);

        initView(view);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void initView(View view) {
        TextView vBtn1 = (TextView) view.findViewById(R.id.dialog_hint_btn_1);
        View mLayout1 = view.findViewById(R.id.race_favorite_checkbox_1_layout);
        View mLayout2 = view.findViewById(R.id.race_favorite_checkbox_2_layout);
        mCheckbox1 = (SmoothCheckBox) view.findViewById(R.id.race_favorite_checkbox_1);
        mCheckbox2 = (SmoothCheckBox) view.findViewById(R.id.race_favorite_checkbox_2);

        // Default selection is the first option, so oneDay is true if the user taps a button
        // without touching a row.
        mCheckbox1.setChecked(true);

        mLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both boxes are set on every tap so exactly one stays checked; the confirm
                // handlers read only box 1.
                mCheckbox1.setChecked(true);
                mCheckbox2.setChecked(false);
            }
        });

        mLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckbox1.setChecked(false);
                mCheckbox2.setChecked(true);
            }
        });

        vBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // The dialog stays open after the callback; the receiver decides whether to
                    // dismiss it using the dialog passed in.
                    callBack.confirm(DialogFavoriteTraveler.this, 1, mCheckbox1.isChecked());
                }
            }
        });

        TextView vBtn2 = (TextView) view.findViewById(R.id.dialog_hint_btn_2);
        vBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.confirm(DialogFavoriteTraveler.this, 2, mCheckbox1.isChecked());
                }
            }
        });

    }

    /**
     * The callback is only held in this field, so a dialog rebuilt by the system has none and its
     * buttons do nothing until setCallBack is called again.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
