/*
 * Shows a title-less, top-aligned dialog that closes itself four seconds after onCreate runs.
 * onCreate schedules a one-shot TimerTask. When the task fires on the Timer's background thread,
 * it posts an empty message to the handler, which calls dismiss(). It then stops the Timer and
 * notifies the optional DismissListener, which is read at that moment.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;

import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.BitmapUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AlreadySaveRouteDialog extends Dialog {

    private DismissListener listener;

    public AlreadySaveRouteDialog(Context context) {
        super(context);
    }

    public AlreadySaveRouteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(0x00000000, 0x00000000, 0x00000000, 0x00000000));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_already_save_route);
        getWindow().setGravity(Gravity.TOP);
        // Declared final so the anonymous task can cancel the Timer from inside run().
        final Timer timer = new Timer();
        //根据Timer和TimerTask实现定时操作数据
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //发送消息 拿到主线程的Looper,调用sendMessage ,执行到handleMessage中进行UI操作
                handler.sendEmptyMessage(0);
                // The task runs only once, so cancelling here lets the Timer's thread end after
                // this single run.
                timer.cancel();
                // This runs on the Timer thread, so the listener is called off the main thread and
                // may run before the posted dismiss() has happened.
                if (listener != null){
                    listener.onDismiss();//告知外部dialog消失，外部回调执行操作完成之后的事，
                }
            }
        };
        timer.schedule(task, 4000);//scheduledRun 传入task，四秒之后执行
    }

    /**
     * Created while the dialog object is constructed, so it is bound to the Looper of the
     * constructing thread, and dismiss() runs there instead of on the Timer thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismiss();
        }
    };

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener{
        void onDismiss();
    }
}
