/*
 * A full-screen action dialog for a user's page with remove-friend, report and cancel buttons,
 * each reporting its button code to the listener passed in. The remove-friend button and its
 * divider show only when the user is a friend, and tapping the area outside the panel dismisses
 * the dialog.
 */
package com.pelvobex.cn.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvobex.cn.R;

public class UserIndexDialog extends Dialog {

    boolean mIsFriend;
    ButtonClickListener mListener;

    public UserIndexDialog(Context context, boolean isFriend, ButtonClickListener listener) {
        super(context, R.style.Translucent_NoTitle);
        mIsFriend = isFriend;
        mListener = listener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_user_index);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.v_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // GONE rather than INVISIBLE, so the layout closes the gap when the user is not a friend.
        findViewById(R.id.tv_removeFriend).setVisibility(mIsFriend ? View.VISIBLE : View.GONE);
        findViewById(R.id.v_line).setVisibility(mIsFriend ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_removeFriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons do not dismiss the dialog themselves, so the listener must call
                // dismiss if the dialog should close; with a null listener they do nothing.
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.REMOVE_FRIEND);
                }
            }
        });

        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.REPORT);
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onButtonClick(ButtonClickListener.CANCEL);
                }
            }
        });
    }

    /**
     * Button codes passed to onButtonClick: 1 remove friend, 2 report, 3 cancel.
     */
    public interface ButtonClickListener {

        int REMOVE_FRIEND = 1;
        int REPORT = 2;
        int CANCEL = 3;

        void onButtonClick(int buttonId);
    }

}
