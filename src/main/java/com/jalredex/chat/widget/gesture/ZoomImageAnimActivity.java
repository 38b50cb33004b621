package com.jalredex.chat.widget.gesture;

import android.os.Bundle;

/**
 * ZoomImageActivity that fades in and out instead of sliding. Extras, pager, saving and download
 * are ZoomImageActivity's, whose permission results also serve this screen.
 */
public class ZoomImageAnimActivity extends ZoomImageActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
