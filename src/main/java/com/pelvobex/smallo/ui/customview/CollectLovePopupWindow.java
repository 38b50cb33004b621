/*
 * A full-screen popup that shows an inflated panel centred over a given anchor view. It closes
 * through the close icon or when a touch is released outside the panel. The popup is focusable and
 * outside touches are disabled, so closing goes through the root's own touch listener rather than
 * PopupWindow's outside-touch handling.
 */
package com.pelvobex.smallo.ui.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelvobex.cn.R;

public class CollectLovePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View root;

    public CollectLovePopupWindow(Context context) {
        this.context = context;
        initView(context);
        setPopupWindow();
    }

    private void initView(final Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.collect_love_popup, null);
        ImageView close = (ImageView) root.findViewById(R.id.iv_go_to_train_close);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_to_train_close:
                dismiss();
                break;
        }
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        setContentView(root);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // The listener is set on the full-screen root, so it receives every touch that no child
        // handles.
        root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The panel bounds are read again on each touch from its laid-out position. They
                // are compared directly against the event coordinates, which are in the root's
                // space.
                int top = root.findViewById(R.id.rl_popup_top).getTop();
                int left = root.findViewById(R.id.rl_popup_top).getLeft();
                int right = root.findViewById(R.id.rl_popup_top).getRight();
                int bottom = root.findViewById(R.id.rl_popup_top).getBottom();
                int y = (int) event.getY();
                int x = (int) event.getX();

                // dismiss when the touch is released outside the top panel
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < top || y > bottom) || (x < left || x > right)) {
                        dismiss();
                    }
                }

                // Returning true consumes every event, including presses inside the panel that no
                // child handles, so they go no further.
                return true;
            }
        });
    }

    private void setBg(float f) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);

    }

    public void show(View v) {
        // Uses Gravity.CENTER with zero offsets; the anchor view supplies the window token.
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }


}
