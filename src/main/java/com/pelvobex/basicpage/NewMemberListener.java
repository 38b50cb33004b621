/*
 * Callbacks for left and right click actions, each given the clicked view.
 */
package com.pelvobex.basicpage;

import android.view.View;

public interface NewMemberListener {
    void onClickLeft(View view);
    void onClickRight(View view);
}
