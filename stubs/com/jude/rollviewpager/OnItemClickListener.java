// Stand-in replacement for RollViewPager (com.jude.rollviewpager): a tap on the shown page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
