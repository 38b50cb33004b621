/*
 * Centered dialog showing a message together with an image chosen from that message. The
 * constructor stores the message and listener, and init then sizes the window to full width and
 * 310dp, shows the message and picks the image. The close button only dismisses; confirm dismisses
 * and then calls the listener if one was given. Outside touches are ignored, and onKeyDown does
 * not handle keys.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.BitmapUtil;

public class UpLeverDialog extends Dialog {
    private Context context;
    private ImageView imageView;
    private Button cancel;
    private Button confirm;
    private String message;
    private TextView text;
    private UpLeverDialogOnClick listener;

    public UpLeverDialog(Context context, String message, UpLeverDialogOnClick listener) {
        super(context);
        this.context = context;
        this.message = message;
        this.listener = listener;
        init();
    }

    private void init() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_uplever_layout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        int screenW = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenH = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        lp.width = screenW;
        lp.height = BaseUtils.dp2px(context, 310f);
        dialogWindow.setAttributes(lp);
        imageView = (ImageView) findViewById(R.id.iv_up_lever);
        cancel = (Button) findViewById(R.id.iv_close_uplever_dialog);
        confirm = (Button) findViewById(R.id.iv_confirm_uplever_dialog);
        text = (TextView) findViewById(R.id.message);

        // A null or empty message leaves both the text and the layout's default image untouched.
        if (!TextUtils.isEmpty(message)) {
            text.setText(message);
            // Only an exact match with one of the three literals below swaps the image; any other
            // message is shown with the default image.
            switch (message) {
                case "“人气礼包”":
                    imageView.setImageResource(R.mipmap.up_renqi);
                    break;
                case "“新锐礼包”":
                    imageView.setImageResource(R.mipmap.up_xinrui);
                    break;
                case "“荣耀礼包”":
                    imageView.setImageResource(R.mipmap.up_rongyao);
                    break;
            }
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even with a null listener, and the
                // callback runs once per tap.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Callback for the confirm button only; cancel never calls it.
     */
    public interface UpLeverDialogOnClick {
        void onClick();
    }
}
