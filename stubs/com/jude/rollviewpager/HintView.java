// Stand-in replacement for RollViewPager (com.jude.rollviewpager): the page indicator a RollPagerView shows.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length);

    void setCurrent(int current);
}
