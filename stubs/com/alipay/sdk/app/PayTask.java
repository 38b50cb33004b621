package com.alipay.sdk.app;

/*
 * Stand-in for the Alipay SDK (not the app's code; billing is not rebuilt): every payment answers unpaid. pay()
 * returns Alipay's result text with resultStatus 6001 (the user left the payment), never 9000 (paid); the status
 * sits in one private field, which only a test may change.
 */

import android.app.Activity;

public class PayTask {

    private static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Returns "resultStatus={6001};memo={...};result={}". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + sResultStatus + "};memo={Payment not made};result={}";
    }
}
