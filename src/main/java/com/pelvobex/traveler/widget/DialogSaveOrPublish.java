/*
 * Shows a centered confirmation dialog, 80% of the screen width, with two toggleable checkboxes.
 * Touching outside does not close it. An optional "content" argument replaces its message text.
 * The confirm button hands the dialog itself and both checkbox states to the registered CallBack,
 * leaving any dismissal to the caller, while cancel just dismisses.
 */
package com.pelvobex.traveler.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.jalredex.chat.widget.SmoothCheckBox;

public class DialogSaveOrPublish extends DialogFragment implements View.OnClickListener {

    private Activity mActivity;
    private CallBack callBack;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = (int) (dm.widthPixels * 0.8f);
        attributes.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(attributes);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_save_or_publish, null);
        initView(view);
        dialog.setContentView(view);
        // Only the cancel button closes the dialog; taps outside it do nothing.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    private void initView(View view) {
        view.findViewById(R.id.dialog_publish_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.dialog_publish_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox fields are read at click time, after initView has assigned them
                // further down. Without a registered callback, the confirm button does nothing.
                if (callBack != null) callBack.issue(DialogSaveOrPublish.this, mCheckbox1.isChecked(), mCheckbox2.isChecked());
            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            String mContent = arguments.getString("content");
            // A missing or empty "content" argument keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(mContent)) {
                TextView content = (TextView) view.findViewById(R.id.dialog_del_content);
                content.setText(mContent);
            }
        }

        mCheckbox1 = (SmoothCheckBox) view.findViewById(R.id.dialog_publish_checkbox1);
        mCheckbox2 = (SmoothCheckBox) view.findViewById(R.id.dialog_publish_checkbox2);


        View mCheckbox1_layout = view.findViewById(R.id.dialog_publish_checkbox1_layout);
        View mCheckbox2_layout = view.findViewById(R.id.dialog_publish_checkbox2_layout);

        // Taps on each whole row go to onClick, which toggles that row's checkbox with its
        // animation.
        mCheckbox1_layout.setOnClickListener(this);
        mCheckbox2_layout.setOnClickListener(this);
    }

    private SmoothCheckBox mCheckbox1;
    private SmoothCheckBox mCheckbox2;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_publish_checkbox1_layout) {
            mCheckbox1.toggleWithAnim();
        } else if (id == R.id.dialog_publish_checkbox2_layout) {
            mCheckbox2.toggleWithAnim();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the dialog so the caller can dismiss it after acting on the two choices.
     */
    public interface CallBack {
        void issue(DialogSaveOrPublish dialog, boolean isChecked1, boolean isChecked2);
    }
}
