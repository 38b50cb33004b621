/*
 * Provides a borderless, untitled loading dialog with an optional detail line and back-key
 * control, built from any Context. show and dismiss apply an Activity-destroyed guard when the
 * Context is an Activity; setTitle drives the visibility of the detail text, and onKeyDown uses
 * the flag and listener from their setters to decide whether the back key closes the dialog and
 * who is told about it.
 */
package com.pelvobex.cn.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelvobex.cn.common.R;
import com.pelvobex.cn.utils.BitmapUtil;

public class RecaluteLoadingDialog extends Dialog {

    private TextView detail_tv;

    private static final char SUFFIX = '.';

    private static final int CHANGE_TITLE_WHAT = 0x0001;

    private static final int CHNAGE_TITLE_DELAYMILLIS = 300;

    private Context context;

    private static final int MAX_SUFFIX_NUMBER = 3;

    private Animation operatingAnim;
    private BackKeyDownListener listener;
    /**
     * 开启一个handler通过判断isShowing来确定是否是关闭当前加载框
     */
    private Handler handler = new Handler() {
        private int num = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHANGE_TITLE_WHAT:
                    StringBuilder changTitle = new StringBuilder();
                    // num cycles 1, 2, 3, 1 because it is reset before the increment once it
                    // reaches MAX_SUFFIX_NUMBER.
                    if (num >= MAX_SUFFIX_NUMBER) {
                        num = 0;
                    }
                    num++;
                    for (int i = 0; i < num; i++) {
                        changTitle.append(SUFFIX);
                    }
                    // The message reposts itself every 300 ms only while the dialog is showing;
                    // the first message handled after it is hidden resets num, so a later run
                    // starts again from 1.
                    if (RecaluteLoadingDialog.this.isShowing()) {
                        handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT,
                                CHNAGE_TITLE_DELAYMILLIS);
                    } else {
                        num = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public RecaluteLoadingDialog(Context context) {
        super(context);
        // The Context is kept so show and dismiss can check whether an owning Activity has been
        // destroyed.
        this.context = context;
        init();
    }

    public RecaluteLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(
                BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT,
                        Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.recalute_dialog_loading_layout);
        // setTitle relies on this view from the layout set just above.
        detail_tv = (TextView) findViewById(R.id.detail_tv);
    }

    /**
     * False by default, so the back key leaves the dialog open until setBackKeyToDismiss(true) is
     * called.
     */
    private boolean isBackKeyToDismiss = false;

    @Override
    public void show() {
        if(context != null){
            // A non-Activity Context, or a device below API 17 where isDestroyed does not exist,
            // shows without the destroyed check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity){
                Activity activity = (Activity)context;
                if(!activity.isDestroyed()){
                    super.show();
                }
            }else{
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        if(context != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity){
                Activity activity = (Activity)context;
                if(!activity.isDestroyed()){
                    // On API 17 and later with an Activity, the close is skipped when the dialog
                    // is not showing or the Activity is destroyed; other paths call super.dismiss
                    // directly.
                    if(isShowing()) {
                        super.dismiss();
                    }
                }
            }else{
                super.dismiss();
            }
        }
    }

    public void setBackKeyToDismiss(boolean isBackKeyToDismiss) {
        this.isBackKeyToDismiss = isBackKeyToDismiss;
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty or null title hides the detail line; the default text set here is not seen
        // while the view is gone.
        if (TextUtils.isEmpty(title)) {
            detail_tv.setText("正在加载");
            detail_tv.setVisibility(View.GONE);
        } else {
            detail_tv.setText(title);
            detail_tv.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * Lets callers close a dialog reference that may still be null without checking it themselves.
     */
    public static void dismissDialog(RecaluteLoadingDialog loadingDialog) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the flag is set the dialog is closed before the listener runs; the listener
                // is told about the back key whether or not the flag is set.
                if(isBackKeyToDismiss){
                    dismiss();
                }
                if(listener != null){
                    listener.onBackKeyDown();
                }
                break;
        }
        // Returning false reports the key as not handled here, for every key code including back.
        return false;
    }

    public void setBackKeyDownListener(BackKeyDownListener listener) {
        this.listener = listener;
    }

    public interface BackKeyDownListener {
        void onBackKeyDown();
    }

}
