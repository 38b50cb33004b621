/*
 * Provides a single lazily created GlobalListener through getInstance, which uses double-checked
 * locking so concurrent first calls create only one instance; the class has no instance members.
 */
package com.pelvobex.aiyou.listener;

public class GlobalListener {

    private static final String TAG = "-----------------------";

    private static GlobalListener mInstance;

    public static GlobalListener getInstance() {
        if (mInstance == null) {
            synchronized (GlobalListener.class) {
                if (mInstance == null) {
                    mInstance = new GlobalListener();
                }
            }
        }

        return mInstance;
    }



}
