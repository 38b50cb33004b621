package com.pelvobex.cn.entitys;

import android.app.Activity;

import com.pelvobex.cn.common.widget.LoadingDialogRios;

/**
 * The constructor sets nothing, so every field starts null until the sender fills it.
 */
public class EventBusRemarkNameModifier {
    public EventBusRemarkNameModifier() {
    }

    public Activity activity;
    public LoadingDialogRios mLoading;
    public String userId;
    public String nickName;

    public String remarkName;
}
