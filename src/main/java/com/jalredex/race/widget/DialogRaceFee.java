/*
 * Shows a fee explanation in a dialog fragment. onCreateDialog inflates the layout, initView fills
 * the text from the "feeExplain" argument after passing it through Utils.setText, and the cancel
 * image dismisses the dialog through onClick.
 */
package com.jalredex.race.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.Utils;

public class DialogRaceFee extends DialogFragment implements View.OnClickListener {

    private CallBack callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View view = View.inflate(getActivity(), R.layout.dialog_race_fee, null);
        initView(view);
        dialog.setContentView(view);
        return dialog;
    }

    private void initView(View view) {
        ImageView mDismiss = (ImageView) view.findViewById(R.id.dialog_race_fee_cancel);
        TextView content = (TextView) view.findViewById(R.id.dialog_race_fee_content);
        Bundle bundle = getArguments();
        // With no arguments bundle, the content view keeps whatever text the layout gives it.
        if(bundle != null) {
            String feeExplain = bundle.getString("feeExplain");
            content.setText(Utils.setText(feeExplain));
        }
        mDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel image is registered with this listener, so the id check matches every
        // click it gets.
        if (v.getId() == R.id.dialog_race_fee_cancel) {
            dismiss();
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void success(boolean isSuccess);
    }

}
