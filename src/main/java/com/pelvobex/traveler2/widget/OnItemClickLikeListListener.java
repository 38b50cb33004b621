/*
 * Click callback reporting a child's tag index and the child's view.
 */
package com.pelvobex.traveler2.widget;

import android.view.View;

public interface OnItemClickLikeListListener {
    void onItemClickListener(int position, View v);
}
