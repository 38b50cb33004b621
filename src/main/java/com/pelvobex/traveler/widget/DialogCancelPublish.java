/*
 * Shows a centred, untitled confirmation dialog with two buttons. It hands the user's choice to a
 * caller-supplied CallBack: false for the cancel button and true for the confirm button. The
 * dialog does not dismiss itself; the callback receives the fragment so the caller can close it.
 */
package com.pelvobex.traveler.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvobex.traveler.R;

/**
 * 是否放弃编辑游记dialog
 */

public class DialogCancelPublish extends DialogFragment implements View.OnClickListener{


    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateDialog, so the Dialog
     * constructor gets a non-null context.
     */
    private Activity mActivity;
    /**
     * Optional; when none is set, button taps do nothing.
     */
    private CallBack callBack;

    @Override
    public void onAttach(Activity act) {
        mActivity = act;
        super.onAttach(act);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // The width is 80% of the screen width, truncated, so 1080 px gives 864 px. This is done
        // in onStart because the dialog window exists by then.
        layoutParams.width = (int) (dm.widthPixels * (0.8f));
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_cancel_or_publish, null);

        initView(view);

        dialog.setContentView(view);
        // Taps outside the window do not close it, so the user has to use a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        view.findViewById(R.id.dialog_publish_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.callBack(DialogCancelPublish.this,false);
                }
            }
        });
        view.findViewById(R.id.dialog_publish_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null){
                    callBack.callBack(DialogCancelPublish.this,true);
                }
            }
        });
    }

    public interface CallBack{
        void callBack(DialogCancelPublish fragment, boolean publish);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
