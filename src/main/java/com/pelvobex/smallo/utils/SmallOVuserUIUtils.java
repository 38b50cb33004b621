/*
 * Shows or hides the "have friends" ViewPager and its layout, feeds it a super-member list from
 * network responses, and runs its wrap-around paging and load-more. controlData passes each
 * response to setFriendsDatas, which stores the list and posts message 4 to the
 * SmallOAdvanceActivityUIUtils handler. refreshView later builds the adapter or appends to it. The
 * callbacks pagerChange and pagerScroll keep a looping pager: a page change records a target
 * index, and the pager jumps there once scrolling is idle. Call init before getInstance, and call
 * setRoot and setFriendsViewpager before responses arrive. onDestroy clears the shared instance.
 */
package com.pelvobex.smallo.utils;

import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvobex.smallo.adapter.HaveFriendsViewPagerAdapter;
import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.request.AdvanceBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.implement.PagerChangerListener;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;

import java.util.Collection;
import java.util.List;

public class SmallOVuserUIUtils implements PagerChangerListener {

    /**
     * Single shared instance. It is null until init runs and again after onDestroy.
     */
    private static SmallOVuserUIUtils smallOVuserUIUtils;
    private SmallOAdvanceActivity smallOAdvanceActivity;
    private ViewPager haveFriends;
    private SmallOlayoutBean root;
    /**
     * Page to jump to once scrolling stops. pagerChange sets it and pagerScroll applies it.
     */
    private int currentIndex = 1;
    /**
     * Set by pagerChange and cleared by pagerScroll, so the jump happens once per page change.
     */
    private boolean mIsChanged = false;

    /**
     * Last non-empty member list from a response. refreshView and removeDatas read it, so it must
     * be set before either runs.
     */
    private List<SmallOResponse.Data.SuperMemberListBean> superMemberList;

    private SmallOVuserUIUtils(SmallOAdvanceActivity smallOAdvanceActivity) {
        this.smallOAdvanceActivity = smallOAdvanceActivity;
    }

    /**
     * Double-checked creation: only the first activity passed is kept. Later calls ignore their
     * argument until onDestroy resets the instance.
     */
    public static void init(SmallOAdvanceActivity smallOAdvanceActivity) {
        if (smallOVuserUIUtils == null) {
            synchronized (SmallOVuserUIUtils.class) {
                if (smallOVuserUIUtils == null) {
                    smallOVuserUIUtils = new SmallOVuserUIUtils(smallOAdvanceActivity);
                }
            }
        }
    }

    public static SmallOVuserUIUtils getInstance() {
        return smallOVuserUIUtils;
    }

    public void setRoot(SmallOlayoutBean root) {
        this.root = root;
    }

    public void setFriendsViewpager(ViewPager viewPager) {
        this.haveFriends = viewPager;
    }

    private void setFriendsDatas(SmallOResponse response, boolean canNotify) {
        // Without both views the response is dropped silently. controlData has already checked
        // getData() for null.
        if (haveFriends == null || root == null) {
            return;
        }

        if (response.getData().getSuperMemberList() == null
                || response.getData().getSuperMemberList().isEmpty()) {
            // Views are switched only when currently visible, so repeated empty responses change
            // nothing.
            if (haveFriends.getVisibility() == View.VISIBLE) {
                root.setVisibility(View.GONE);
                haveFriends.setVisibility(View.GONE);
            }
            return;
        }
        superMemberList = response.getData().getSuperMemberList();
        // The adapter is not touched here; the activity's handler gets message 4 with canNotify
        // boxed as a Boolean in obj.
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = canNotify;
        SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(msg);

        if (haveFriends.getVisibility() == View.GONE) {
            haveFriends.setVisibility(View.VISIBLE);
            root.setVisibility(View.VISIBLE);
        }
    }

    public void controlData(int whichTab, SmallOResponse response) {
        if (response == null || response.getData() == null) {
            return;
        }
        // Only tab 0 passes true, which lets refreshView create the adapter; every other tab can
        // only append.
        setFriendsDatas(response, whichTab == 0);
    }

    public PagerAdapter getAdapter() {
        return haveFriends.getAdapter();
    }

    public void setAdapterData(List<SmallOResponse.Data.SuperMemberListBean> list) {
        haveFriends.setAdapter(new HaveFriendsViewPagerAdapter(smallOAdvanceActivity, list));
        // Registers this object, through PageChangeUtils, for page changes and opens at item 4.
        haveFriends.addOnPageChangeListener(new PageChangeUtils(4, this));
        haveFriends.setCurrentItem(4);
    }

    @Override
    public void pagerChange(int index, int whichTab) {

        PagerAdapter adapter = haveFriends.getAdapter();
        HaveFriendsViewPagerAdapter haveFriendsViewPagerAdapter;
        if (adapter instanceof HaveFriendsViewPagerAdapter) {
            haveFriendsViewPagerAdapter = (HaveFriendsViewPagerAdapter) adapter;
        } else {
            return;
        }

        int count = haveFriendsViewPagerAdapter.getCount();
        mIsChanged = true;
        // Wrap-around mapping. With count 16: index 0 maps to 10 (16 - 6), index 13 (16 - 3) maps
        // to 3, and any other index stays as is. The jump itself waits for pagerScroll.
        if (index == 0) {
            currentIndex = count - 6;
        } else if (index == count - 3) {
            currentIndex = 3;
        } else {
            currentIndex = index;
        }

        // Load more only when the adapter asks for it and holds at least 5 items. With size 10,
        // any index from 7 up triggers a request.
        boolean needRefresh = haveFriendsViewPagerAdapter.isNeedRefresh();
        if (needRefresh) {
            Collection source = haveFriendsViewPagerAdapter.getSource();
            int size = source.size();
            if (size < 5) {
                return;
            } else {
                if (index >= size - 3) {
                    /*请求数据，刷新页面*/
                    haveFriendsViewPagerAdapter.setNeedRefresh(false);
                    // The flag is cleared before the request so further swipes do not send
                    // duplicates. This asks for 12 items of type 4, with the activity as both
                    // context and callback.
                    AdvanceBean advanceBean = new AdvanceBean();
                    int currentType = 4;
                    advanceBean.queryType = FactoryUtils.getQueryType(currentType);
                    advanceBean.pageSize = "12";
                    ToNet.getInstance().getAdvanceInfo(smallOAdvanceActivity, currentType, advanceBean, smallOAdvanceActivity);
                }
            }
        }
    }

    @Override
    public void pagerScroll(int state, int whichTab) {

        // Waiting for SCROLL_STATE_IDLE keeps the swipe animation intact; passing false then jumps
        // without animating.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsChanged) {
            mIsChanged = false;
            haveFriends.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * True creates the adapter if none exists, otherwise appends. False requires an existing
     * adapter and throws a RuntimeException without one.
     */
    public void refreshView(boolean canNotifyOtherTypes) {
        PagerAdapter adapter = getAdapter();
        if (canNotifyOtherTypes) {
            if (adapter == null) {
                setAdapterData(superMemberList);
            } else {
                ((HaveFriendsViewPagerAdapter) adapter).addDatas(superMemberList);
            }
        } else {
            if (adapter == null) {
                throw new RuntimeException("逻辑有问题");
            } else {
                ((HaveFriendsViewPagerAdapter) adapter).addDatas(superMemberList);
            }
        }
    }

    public void removeDatas(String productId, Object obj) {
        if (!(obj instanceof SmallOResponse.Data.SuperMemberListBean)) {
            return;
        }

        // productId must be a decimal integer above zero; Integer.valueOf throws
        // NumberFormatException on anything else.
        if (Integer.valueOf(productId) <= 0) {
            return;
        }

        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        } else {
            // The item is removed from both the stored list and the adapter so the two stay in
            // step.
            superMemberList.remove(obj);
            HaveFriendsViewPagerAdapter haveFriendsViewPagerAdapter = (HaveFriendsViewPagerAdapter) getAdapter();
            haveFriendsViewPagerAdapter.remove(obj);
        }
    }

    public void onDestroy() {
        superMemberList = null;
        // Clearing the static field lets the next init create a fresh instance bound to a new
        // activity.
        smallOVuserUIUtils = null;
    }
}
