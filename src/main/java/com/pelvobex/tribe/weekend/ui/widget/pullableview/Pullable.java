package com.pelvobex.tribe.weekend.ui.widget.pullableview;

/**
 * 拉动，提供上拉和下拉动作，。
 * 用于在PullToRefreshLayout控件使用。
 * 如果需要支持下拉或者上拉操作，便可让ListView、WebView继承此接口，
 */
public interface Pullable
{
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接返回false
     * 
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();
    
    /**
     * 判断是否可以上拉, 如果不需要上拉功能可以直接返回false
     * 
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();
}
