/*
 * Shows a read-only message whose title and body come from the "title" and "content" arguments.
 * onStart sizes the dialog to the full screen width and 70% of the display height. If either
 * argument is missing or empty, initView dismisses the fragment; the close image also dismisses
 * it.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;

public class DialogMessage extends DialogFragment implements View.OnClickListener {


    private ImageView mExit;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View mView = View.inflate(getActivity(), R.layout.dialog_message, null);
        initView(mView);
        mDialog.setContentView(mView);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getAttributes();
        // Height comes from the display metrics; on a 1920-pixel-tall display the dialog gets
        // (int)(1920 * 0.7) = 1344 pixels.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.heightPixels * 0.7));
    }

    private void initView(View mView) {
        mExit = (ImageView) mView.findViewById(R.id.chat_dialog_message_back_1);
        TextView mContent = (TextView) mView.findViewById(R.id.chat_dialog_message_content);
        TextView mTitle = (TextView) mView.findViewById(R.id.chat_dialog_message_title);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            String content = bundle.getString("content");
            // Both strings are required, so missing either one closes the dialog rather than
            // showing a half-filled message.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                dismiss();
            } else {
                mTitle.setText(title);
                mContent.setText(content);
            }
        } else {
            dismiss();
        }

        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
        }

    }
}
