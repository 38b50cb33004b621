/*
 * Modal progress dialog with no title and a transparent background, showing a counter that keeps
 * moving while it is open. show() starts a Timer that posts message 0 to the handler every 2 ms
 * after a 20 ms delay. The handler steps calState up to 5000, then down to 0, and repeats, writing
 * the number into tvCalState. setState(1) stops that timer, sets the text to 1, swaps the progress
 * layout for the success view, and dismisses the dialog two seconds later. setTitle does nothing,
 * and onKeyDown reports every key as unhandled without calling the default.
 */
package com.pelvobex.cn.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.common.R;
import com.pelvobex.cn.utils.BitmapUtil;

import java.util.Timer;
import java.util.TimerTask;

//计算酒店时的进度条
public class CalHotelDialog extends Dialog{
    private OnFinishListener listener;

    private TextView tvCalState,tvCalSuccess;
    private LinearLayout llCalHotel;
    private Context context;
    private static final char SUFFIX = '.';
    private static final int CHNAGE_TITLE_DELAYMILLIS = 300;
    private static final int MAX_SUFFIX_NUMBER = 3;
    private static final int CHANGE_TITLE_WHAT = 0x001;
    private TimerTask timerTask;
    private Timer timer;
    private int calState = 0;
    

    
    private boolean isAdd = true;

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the dialog. The Timer thread posts here, so every view update happens on that
     * thread.
     */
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
                     handler.sendEmptyMessageDelayed(CHANGE_TITLE_WHAT,CHNAGE_TITLE_DELAYMILLIS);
                 } else {
                     num = 0;
                 }
             }else if(msg.what==0){
            	 // Bounce counter: while isAdd is true it rises to 5000, then flips and falls to
            	 // 0. At one tick per 2 ms, each half cycle takes at least about 10 s (5000 × 2
            	 // ms).
            	 if (isAdd) {
                     calState++;
                        if (calState >= 5000) {
                            isAdd = false;
                        }
                    } else {
                        calState--;
                        if (calState <= 0) {
                            isAdd = true;
                        }
                    }
                if(tvCalState !=null){
                	tvCalState.setText(""+calState);
                }
            }else if(msg.what==2){
            	if(tvCalState !=null){
                   	tvCalState.setText("1");
                   }
            }
        }
    };
    
   
    
    public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener{
    	public abstract void onFinish();
    }

    public CalHotelDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalHotelDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        // requestFeature must run before any content is set, which is why it comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_cal_hotel_layout);
        
        tvCalState=(TextView) this.findViewById(R.id.tv_cal_state);
        llCalHotel=(LinearLayout) this.findViewById(R.id.ll_cal_hotel);
        tvCalSuccess=(TextView) this.findViewById(R.id.tv_cal_hotel_success);
    }



    @Override
    public void show() {
        if (context != null) {
            super.show();
            // A fresh Timer and task are created on each show, because a cancelled Timer cannot
            // schedule again.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask, 20, 2);
        }

    }

    /**
     * Expects show() to have run, since timer and timerTask are only assigned there. Stopping them
     * first means no more ticks are posted once the dialog closes.
     */
    @Override
    public void dismiss() {
        timerTask.cancel();
        timer.cancel();
        if (context != null) {
            super.dismiss();
        }
         
    }
    /**
     * Only state 1 has an effect; every other value is ignored.
     */
    public void setState(int state){
    	switch (state) {
		case 1://计算成功
			timerTask.cancel();
	        timer.cancel();
	        handler.sendEmptyMessage(2);
	        llCalHotel.setVisibility(View.GONE);
	        tvCalSuccess.setVisibility(View.VISIBLE);
	        // A one-shot Timer waits 2000 ms, cancels itself so its thread ends, then calls
	        // dismiss(). Cancelling the already stopped main timer again inside dismiss() has no
	        // further effect.
	        final Timer timer1 = new Timer();
	        TimerTask timerTask1 = new TimerTask() {
	    	      @Override
	    	      public void run() {
	    	    	  timer1.cancel();
	    	    	  dismiss();
	    	      }
	    	    };

	    	    timer1.schedule(timerTask1, 2000);
	    	    	
			break;

		default:
			break;
		}
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }


    /**
     * Null-tolerant helper for callers whose dialog may never have been created.
     */
    public static void dismissDialog(CalHotelDialog loadingDialog) {
        if (loadingDialog != null) {
        	loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


	@Override
	public void setTitle(CharSequence title) {
	}
	
}
