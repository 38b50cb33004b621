/*
 * Makes the back key just finish the activity unless a subclass overrides it.
 */
package com.pelvobex.smallo.ui.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

    @Override
    public void onBackPressed() {
        finish();
    }
}
