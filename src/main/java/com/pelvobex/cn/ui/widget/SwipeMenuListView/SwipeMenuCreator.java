package com.pelvobex.cn.ui.widget.SwipeMenuListView;

/**
 * Interface definition for a callback to be invoked to create a menu for each
 * ListView item.
 * 
 */
public interface SwipeMenuCreator {

    /**
     * Adds items to the supplied menu rather than returning one.
     */
    void create(SwipeMenu menu);

}
