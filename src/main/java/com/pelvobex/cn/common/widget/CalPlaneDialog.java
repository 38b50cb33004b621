/*
 * Progress dialog for a plane search: no title, a transparent background, and step labels plus a
 * moving counter. show() starts a Timer that posts message 0 every 2 ms after 20 ms. The handler
 * bounces calState between 0 and 30000 and writes it into tvCalState. setState moves through the
 * steps: 1 hides the ok icon and the plane label and darkens the route label; 2 shows the icon and
 * greys the plane label; 3 stops the counter, resets it, shows "1" and the success view, and two
 * seconds later calls the listener. setTitle is ignored, and onKeyDown reports every key as
 * unhandled without calling the default.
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
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.R;
import com.pelvobex.cn.utils.BitmapUtil;

import java.util.Timer;
import java.util.TimerTask;

//计算飞机票时的进度条
public class CalPlaneDialog extends Dialog{
    private OnFinishListener listener;

	private TextView detail_tv,tvCalPlane,tvCalRoute,tvCalState,tvCalSuccess;
    private ImageView okState;
    private Animation operatingAnim;
    private Context context;
    private static final char SUFFIX = '.';
    private static final int CHNAGE_TITLE_DELAYMILLIS = 300;
    private static final int MAX_SUFFIX_NUMBER = 3;
    private static final int CHANGE_TITLE_WHAT = 0x001;
    private TimerTask timerTask;
    private Timer timer;
    private int calState = 0;
    private int num = 0;
    
    private boolean isAdd = true;

    /**
     * Bound to the creating thread's Looper, so ticks posted from the Timer thread update views
     * there.
     */
    private Handler handler = new Handler() {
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
            	 // Rises from 0 to 30000, then falls back to 0. At one tick per 2 ms, each rise
            	 // takes at least about 60 s (30000 × 2 ms).
            	 if (isAdd) {
                     calState++;
                        if (calState >= 30000) {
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

    public CalPlaneDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalPlaneDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        // requestFeature has to come before content is set, hence its place ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(BitmapUtil.getInstance().getStateListDrawableColor(Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT,Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_cal_plane_layout);
        detail_tv = (TextView) this.findViewById(R.id.detail_tv);
        tvCalState=(TextView) this.findViewById(R.id.tv_cal_state);
        okState=(ImageView) this.findViewById(R.id.iv_cal_ok);
        tvCalPlane=(TextView) this.findViewById(R.id.tv_cal_plane);
        tvCalRoute=(TextView) this.findViewById(R.id.tv_cal_roude);
        tvCalSuccess=(TextView) this.findViewById(R.id.tv_cal_success);
    }



    @Override
    public void show() {
        if (context != null) {
            super.show();
            // Each show builds a new Timer and task, because a cancelled Timer cannot be reused.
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

    @Override
    public void dismiss() {
        // Relies on show() having assigned timer and timerTask. Cancelling them stops further tick
        // messages.
        timerTask.cancel();
        timer.cancel();
        if (context != null) {
            super.dismiss();
        }
         
    }



    /**
     * Both setTitle overloads end here, so titles never appear; the visible text is driven only
     * through setState.
     */
    @Override
    public void setTitle(CharSequence title) {
    }
    /**
     * Values outside 1 to 3 change nothing. State 3 also needs setListener to have been called
     * beforehand.
     */
    public void setState(int state){
    	switch (state) {
		case 1://计算路径
				okState.setVisibility(View.GONE);
				tvCalPlane.setVisibility(View.GONE);
				tvCalRoute.setTextColor(context.getResources().getColor(R.color.black));
			break;
		case 2://计算价格
			okState.setVisibility(View.VISIBLE);
			tvCalPlane.setTextColor(context.getResources().getColor(R.color.gray));
			tvCalRoute.setTextColor(context.getResources().getColor(R.color.black));
		break;
		case 3://计算成功
			timerTask.cancel();
	        timer.cancel();
	        // Resetting to 0 means a later show() counts up from 0 again rather than from the old
	        // value.
	        calState = 0;
	        handler.sendEmptyMessage(2);
	        okState.setVisibility(View.GONE);
	        tvCalPlane.setVisibility(View.GONE);
	        tvCalRoute.setVisibility(View.GONE);
	        tvCalSuccess.setVisibility(View.VISIBLE);
	        // After 2000 ms, onFinish runs on the Timer's background thread, and this dialog is
	        // not dismissed here. The listener must close it and move any UI work onto the main
	        // thread.
	        final Timer timer1 = new Timer();
	        TimerTask timerTask1 = new TimerTask() {
	    	      @Override
	    	      public void run() {
	    	    	  timer1.cancel();
	    	    	  listener.onFinish();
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


    public static void dismissDialog(CalPlaneDialog loadingDialog) {
        if (loadingDialog != null) {
        	loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
	
}
