package com.pelvobex.smallo.implement;

public interface PagerChangerListener {
    /**
     * Passes the new page position and the type the pager was registered with.
     */
    void pagerChange(int position, int type);
    void pagerScroll(int state,int type);
}
