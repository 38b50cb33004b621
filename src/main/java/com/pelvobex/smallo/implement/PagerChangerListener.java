package com.pelvobex.smallo.implement;

public interface PagerChangerListener {
    /**
     * Passes both the previous and the new page position.
     */
    void pagerChange(int oldPosition, int currentPosition);
    void pagerScroll(int position,int recordPosition);
}
