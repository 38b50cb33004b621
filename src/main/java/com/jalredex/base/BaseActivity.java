package com.jalredex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.pelvobex.cn.common.widget.LoadingDialogRios;

/**
 * Base for the tribe's file screens. onCreate reads the intent (handleIntent), sets the layout
 * from getLayoutResId, binds its views with ButterKnife and then calls init; the order lets init
 * use both the extras and the views.
 */
public abstract class BaseActivity extends Activity {

    protected Activity mActivity;
    private LoadingDialogRios mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        handleIntent(getIntent());
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getLayoutResId();

    protected abstract void handleIntent(Intent intent);

    protected abstract void init();

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In onDestroy the activity already counts as destroyed and LoadingDialogRios ignores
        // dismiss(), so a finishing or recreated activity drops its loading dialog here.
        if (isFinishing() || isChangingConfigurations())
            dismissLoadingDialog();
    }
}
