/*
 * Callback taking a MyScrollView with its new and previous x and y scroll offsets.
 */
package com.pelvobex.cn.ui.widget.ScrollView;

public interface ScrollingListener {
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldX, int oldY);
}
