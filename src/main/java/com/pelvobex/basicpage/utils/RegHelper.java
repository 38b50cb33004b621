package com.pelvobex.basicpage.utils;

import android.os.Handler;
import android.os.Looper;

import com.jalredex.chat.bean.EventBusSmsSecond;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信验证码倒计时, shared by the register, forget-password, bind and change-password screens so a
 * code cannot be asked for again too soon on any of them. setSecond starts the countdown; every
 * second an EventBusSmsSecond with the seconds left is posted, down to 0.
 */
public class RegHelper {

    private static RegHelper mInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int second;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            second--;
            EventBus.getDefault().post(new EventBusSmsSecond(second));
            if (second > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static RegHelper getInstance() {
        if (mInstance == null) {
            mInstance = new RegHelper();
        }
        return mInstance;
    }

    /**
     * Seconds left before another code may be sent; 0 or less when one may.
     */
    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        mHandler.removeCallbacks(mTick);
        this.second = second;
        EventBus.getDefault().post(new EventBusSmsSecond(second));
        if (second > 0) {
            mHandler.postDelayed(mTick, 1000);
        }
    }
}
