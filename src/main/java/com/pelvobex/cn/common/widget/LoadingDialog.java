/*
 * Loading dialog with no title and a transparent background, plus an optional message line. show()
 * and dismiss() do nothing when context is null. On API 17 and above, when the context is an
 * Activity, they act only if that Activity is not destroyed, and dismiss also requires the dialog
 * to be showing. setTitle drives the message line and hides it for empty text. The back key can
 * optionally dismiss the dialog, and it always notifies a listener if one is registered.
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

public class LoadingDialog extends Dialog {
	private TextView detail_tv;
    private Animation operatingAnim;
    private BackKeyDownListener listener;
    public interface BackKeyDownListener{
        public  void onBackKeyDown();
    }
    private Context context;
    private static final char SUFFIX = '.';
    private static final int CHNAGE_TITLE_DELAYMILLIS = 300;
    private static final int MAX_SUFFIX_NUMBER = 3;
    private static final int CHANGE_TITLE_WHAT = 0x001;
    private Handler handler = new Handler() {
        private int num = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANGE_TITLE_WHAT) {
                StringBuilder suffixSb = new StringBuilder();
                if (num >= MAX_SUFFIX_NUMBER) {
                    num = 0;
                }
                num++;
                for (int i = 0; i < num; i++) {
                    suffixSb.append(SUFFIX);
                }
                if (isShowing()) {
                    handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT, CHNAGE_TITLE_DELAYMILLIS);
                } else {
                    num = 0;
                }
            }
        }
    };
    /**
     * Off by default. When turned on, onKeyDown calls dismiss() for the back key.
     */
    private boolean isBackKeyToDismiss = false;

    public void setBackKeyToDismiss(boolean isBackKeyToDismiss) {
        this.isBackKeyToDismiss = isBackKeyToDismiss;
    }

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading_layout);
        detail_tv = (TextView) this.findViewById(R.id.detail_tv);
    }



    @Override
    public void show() {
        if (context != null) {
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), hence the version check.
            // Adding a window for a destroyed Activity fails, so show is skipped in that case.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 &&context instanceof Activity){
                Activity activity=(Activity) context;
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
        if (context != null) {
            // Same guard as in show(), plus isShowing(). Older versions and non-Activity contexts
            // dismiss without either check.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&context instanceof Activity){
                Activity activity=(Activity) context;
                if(!activity.isDestroyed()&&isShowing()){
                    super.dismiss();
                }
            }else{
                super.dismiss();
            }
        }
         
    }



    /**
     * A null or empty title hides the line. For example, setTitle("") leaves the placeholder text
     * set but GONE, while setTitle("Saving") shows that text.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            detail_tv.setText("正在加载");
            detail_tv.setVisibility(View.GONE);
        } else {
            detail_tv.setText(title);
            detail_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }


    /**
     * Null-tolerant helper, so callers need not check whether their dialog was ever created.
     */
    public static void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * On back, the optional dismiss runs first, then the listener. The listener is called even
     * when the dialog stays open. Every key, back included, is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBackKeyToDismiss) {
                dismiss();
            }
            if(listener!=null){
                listener.onBackKeyDown();
            }
        }
        return false;
    }

    public void setBackKeyDownListener(BackKeyDownListener listener){
        this.listener=listener;
    }
}
