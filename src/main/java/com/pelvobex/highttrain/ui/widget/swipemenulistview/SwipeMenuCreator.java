/*
 * Single-method callback that receives a SwipeMenu to act on.
 */
package com.pelvobex.highttrain.ui.widget.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
