/*
 * Callback interface: an implementation receives a SwipeMenu in create and configures it there.
 */
package com.pelvobex.tribe.weekend.ui.widget.swipemenulistview;

import com.pelvobex.highttrain.ui.widget.swipemenulistview.SwipeMenu;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}
