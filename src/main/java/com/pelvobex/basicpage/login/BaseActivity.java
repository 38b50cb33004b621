package com.pelvobex.basicpage.login;

import android.content.Context;

/**
 * The app's BaseActivity (loading dialog, back key, saved user) for the account screens, which
 * also ask for their context through getContext().
 */
public class BaseActivity extends com.pelvobex.cn.ui.activity.BaseActivity {

    public Context getContext() {
        return this;
    }
}
