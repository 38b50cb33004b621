/*
 * Bottom sheet offering three photo actions plus cancel. Each action button dismisses the dialog
 * first and then, if a listener has been set, calls its matching method: onClear, onPick or
 * onTake. The empty area, the cancel button and a touch outside the window only close it, without
 * notifying anyone. The window gets full screen width and a height of 220dp in init, which the
 * one-argument constructor calls.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.BitmapUtil;

public class PickPhotoDialog extends Dialog {


    private Context context;
    private OnPickPhotoDialogListener listener;

    public PickPhotoDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PickPhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void init() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        // Unlike the message input dialog, this one is cancelled by an outside touch.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pick_photo_layout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        int screenW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = screenW;
        lp.height =  BaseUtils.dp2px(context, 220f);
        dialogWindow.setAttributes(lp);

        // Taps on this layout region dismiss the dialog, just as cancel does.
        LinearLayout llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        TextView clear = (TextView) findViewById(R.id.tv_clear);
        TextView pick = (TextView) findViewById(R.id.tv_pick);
        TextView take = (TextView) findViewById(R.id.tv_take);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);

        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the sheet closes whatever the listener does, and
                // it still closes when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onClear();
                }
            }
        });

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPick();
                }
            }
        });

        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onTake();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Optional; with none set, the action buttons only close the dialog.
     */
    public void setListener(OnPickPhotoDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Gets exactly one call per action tap, made after dismiss.
     */
    public interface OnPickPhotoDialogListener {
        void onClear();
        void onPick();
        void onTake();
    }


}
