/*
 * Builds a hint dialog with one closing button from the dialog_hint layout. The fragment runs
 * onCreateDialog before onStart. onCreateDialog fills the title and body, hides the first button
 * and its divider, and wires the second button to dismiss. onStart then sizes the window from the
 * screen width and centres it.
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

/**
 * Tells what the tribe's favourites are and how to use them, on the dialog_hint layout with one
 * button that closes it.
 */
public class DialogFavoriteHint extends DialogFragment {

    /**
     * Activity the dialog is built on; the one-argument constructor sets it, and onCreateDialog
     * falls back to getActivity() when it is still null.
     */
    private Activity mActivity;

    public DialogFavoriteHint() {
        // Used when the system recreates the dialog; onCreateDialog then takes the activity it is attached to.
    }

    public DialogFavoriteHint(Activity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizing happens here because the dialog's window exists only once onCreateDialog has run;
        // the width is 80% of the screen, so a 1080-pixel-wide display gives an 864-pixel dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = (int) (dm.widthPixels * 0.8f);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mActivity == null) mActivity = getActivity();
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(mActivity, R.layout.dialog_hint, null);
        ((TextView) view.findViewById(R.id.dialog_hint_title)).setText("族群收藏");
        ((TextView) view.findViewById(R.id.dialog_hint_content)).setText(
                "族群成员在聊天中长按消息即可收藏到族群收藏，也可以上传文件。族长和管理员可以置顶、删除收藏并为收藏设置标签。");
        // Hiding the first button together with its divider line leaves the second button as the
        // only one.
        view.findViewById(R.id.dialog_hint_btn_1).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_hint_btn_line).setVisibility(View.GONE);
        TextView vBtn = (TextView) view.findViewById(R.id.dialog_hint_btn_2);
        vBtn.setText("知道了");
        vBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogFragment's dismiss closes the dialog and removes the fragment as well.
                dismiss();
            }
        });

        dialog.setContentView(view);
        return dialog;
    }
}
