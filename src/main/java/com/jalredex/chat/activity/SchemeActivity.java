/*
 * Hands this activity to ShareUtils.show and closes at once, setting no layout of its own.
 */
package com.jalredex.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalredex.chat.utils.ShareUtils;

public class SchemeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtils.show(this);
        finish();
    }
}
