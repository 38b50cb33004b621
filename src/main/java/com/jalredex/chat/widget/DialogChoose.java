/*
 * Shows a centred list of labels passed in the arguments bundle under "list", with one inflated
 * row per label and the row at index "choose" marked by a green dot. Each row carries its position
 * as a tag, so a single click handler can map a tapped row back to its label and pass both to the
 * registered CallBack before closing. The caller must supply arguments and set the callback before
 * any tap, since taps do nothing without a callback.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredex.chat.R;

import java.util.ArrayList;

public class DialogChoose extends DialogFragment implements View.OnClickListener {

    /**
     * Labels read from the arguments, kept so onClick can look up the label for a tapped row's
     * index.
     */
    private ArrayList<String> mList;
    private CallBack callBack;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
        initView(mView);

        Dialog dialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        dialog.setContentView(mView);
        return dialog;
    }

    private void initView(LinearLayout parent) {

        Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss();
        } else {
            mList = bundle.getStringArrayList("list");
            // Defaults to 0, so the first row is marked when no choice is passed, and an index
            // outside the list marks no row at all.
            int indexChoose = bundle.getInt("choose", 0);
            if (mList == null) {
                dismiss();
            } else {
                for (int i = 0; i < mList.size(); i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_item, null);
                    parent.addView(view);
                    // The tag holds the row's position as an Integer, which onClick unboxes to
                    // index into mList.
                    view.setTag(i);
                    view.setOnClickListener(this);

                    TextView tv = view.findViewById(R.id.dialog_choose_label);
                    tv.setText(mList.get(i));

                    if (i == indexChoose) {
                        View vChoose = view.findViewById(R.id.dialog_choose_choose);
                        vChoose.setBackgroundResource(R.drawable.shape_green_dot_2);
                    }

                    // Hides the separator under the final row only, so the list has no trailing
                    // line.
                    if (i == mList.size() - 1) {
                        view.findViewById(R.id.dialog_choose_line).setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Dialog width is 90% of the screen width, e.g. 1080 px gives 972 px.
        params.width = (int) (displayMetrics.widthPixels * 0.9f);
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // With no callback set, the tap is ignored and the dialog stays open.
        if (callBack != null && mList != null && index < mList.size()) {
            callBack.callback(mList.get(index), index);
            dismiss();
        }
    }

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callback(String label, int index);
    }
}
