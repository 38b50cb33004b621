/*
 * Keeps one shared instance that collects feed items into an insertion-ordered set with no
 * duplicates and shows up to six of them in a three-column grid. controlData either merges a fresh
 * response or, without one, reuses the items already stored. Both paths pick a random starting
 * offset, fill readyDatas and post message 3 to the activity's handler. refreshView then binds
 * readyDatas into the grid, and the static ITEM_COUNT and needRefresh carry state from the data
 * step to the view step. init must run before getInstance returns non-null, and setRoot must run
 * before any method that touches views.
 */
package com.pelvobex.smallo.utils;

import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.entity.net.response.SmallOResponse.Data.SupersListBean;
import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.LinearLayoutLikeGridView;
import com.pelvobex.smallo.ui.customview.TravelerReadMeItemView;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentRelativeLayout;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public class SmallOSuperUIUtils implements OnItemClickLikeListListener{
    private SmallOlayoutBean root;
    private SmallOAdvanceActivity smallOAdvanceActivity;
    /**
     * Insertion-ordered set, so re-sent items that compare equal are stored once, and a change in
     * size shows whether anything new arrived.
     */
    private LinkedHashSet<SupersListBean> supersList = new LinkedHashSet<>();
    /**
     * Items picked for the current grid, one per slot, with indices 0 to ITEM_COUNT-1; readyData
     * fills it and refreshView reads it.
     */
    private SupersListBean[] readyDatas;
    private static final int ITEM_COLUMN = 3;
    /**
     * Number of grid slots, set to the stored item count clamped to at most 6; it is static, so
     * its value outlives an instance.
     */
    private static int ITEM_COUNT = 6;
    /**
     * True when the last merge added at least one new item or a removal reshaped the grid;
     * refreshView reads it to choose between rebuilding and rebinding.
     */
    public static boolean needRefresh = true;
    private LinearLayoutLikeGridView linearLayoutLikeGridView;

    /**
     * Random start offset of the last pick, reused by removeDatas when it chooses a replacement
     * item.
     */
    private int nextInt;

    private SmallOSuperUIUtils(SmallOAdvanceActivity smallOAdvanceActivity) {
        this.smallOAdvanceActivity = smallOAdvanceActivity;
    }

    private static SmallOSuperUIUtils smallOSuperUIUtils;

    /**
     * Double-checked creation under the class lock; a later call with another activity keeps the
     * first instance, which holds the first activity until onDestroy.
     */
    public static void init(SmallOAdvanceActivity smallOAdvanceActivity) {
        if(smallOSuperUIUtils == null){
            synchronized (SmallOSuperUIUtils.class){
                if(smallOSuperUIUtils == null){
                    smallOSuperUIUtils = new SmallOSuperUIUtils(smallOAdvanceActivity);
                }
            }
        }
    }

    public static SmallOSuperUIUtils getInstance(){
        return smallOSuperUIUtils;
    }

    /**
     * Returns whether the section has data to show. A null response, or one without data, falls
     * back to the stored set instead of hiding the section.
     */
    public boolean controlData(SmallOResponse smallOResponse) {
        boolean refreshResult = false;
        if (smallOResponse == null || smallOResponse.getData() == null) {
            refreshResult = refreshReadMeDatas();
        } else {
            refreshResult = setReadMeDatas(smallOResponse);
        }
        return refreshResult;
    }

    /**
     * A redraw from the stored set needs at least 12 items; with fewer, false is returned and
     * nothing is posted.
     */
    private boolean refreshReadMeDatas() {
        if(supersList != null && supersList.size() >= 12){
            refreshReadMeView();
            return true;
        }
        return false;
    }

    /**
     * Does nothing and returns false until setRoot has set root. A missing or empty list hides the
     * section and returns false.
     */
    private boolean setReadMeDatas(SmallOResponse smallOResponse) {
        boolean canUse = false;
        if (root != null) {
            canUse = smallOResponse.getData().getSupersList() != null && smallOResponse.getData().getSupersList().size() > 0 ? true
                    : false;
            if (canUse) {
                if (root.getVisibility() == View.GONE) {
                    root.setVisibility(View.VISIBLE);
                }
                List<SupersListBean> datas = smallOResponse.getData().getSupersList();
                int oldSize = supersList.size();
                // addAll skips duplicates: 10 stored plus 4 incoming, 2 of them already present,
                // gives 12 and needRefresh true; if all 4 were present the size stays 10 and
                // needRefresh becomes false.
                supersList.addAll(datas);
                needRefresh = oldSize != supersList.size();
                int showSize = supersList.size();
                // Clamp: 4 stored items give ITEM_COUNT 4, and 9 give 6.
                if(showSize > 6) showSize = 6;
                ITEM_COUNT = showSize;
                refreshReadMeView();
            } else {
                if (root.getVisibility() == View.VISIBLE) {
                    root.setVisibility(View.GONE);
                }
            }
        }
        return canUse;
    }

    private void refreshReadMeView() {
        // Data must be picked before the message is posted, because the handler's redraw reads
        // readyDatas.
        readyData();

        Message message = Message.obtain();
        message.what = 3;
        SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(message);
    }

    /**
     * Needs a non-empty set, since Random.nextInt rejects a bound of 0; every caller reaches here
     * only with items stored. The offset lies in 0..superSize-1, and FactoryUtils.getIndex turns
     * offset and slot into an index into the snapshot array.
     */
    private void readyData() {
        readyDatas = new SupersListBean[ITEM_COUNT];
        int superSize = supersList.size();
        SupersListBean[] allDatas = supersList.toArray(new SupersListBean[superSize]);
        nextInt = new Random().nextInt(superSize);
        for (int i = 0; i < ITEM_COUNT; i++) {
            readyDatas[i] = allDatas[FactoryUtils.getIndex(nextInt, i, superSize)];
        }
    }

    @Override
    public void onItemClickListener(int position, View childView) {
        LogUtils.d("这是旅咖说的点击事件");
        if(childView instanceof TravelerReadMeItemView){
            SupersListBean readMeItemDatas = ((TravelerReadMeItemView)childView).getReadMeItemDatas();
            AiyouUtils.openNewTravelerDetail(smallOAdvanceActivity, readMeItemDatas.getSuperType(),
                    readMeItemDatas.getSuperId());
        }
    }

    /**
     * Must run before refreshView or removeDatas: it finds the grid inside root's view and
     * registers this object for its item clicks.
     */
    public void setRoot(SmallOlayoutBean root) {
        this.root = root;
        linearLayoutLikeGridView = (LinearLayoutLikeGridView) root.root.findViewById(R.id.lllg_traveler_read_me_content);
        linearLayoutLikeGridView.setOnItemClickLikeListListener(this);
    }

    public void refreshView() {
        // Rows are rebound in place when there are at least ITEM_COUNT/3 rows and either two full
        // rows are due or nothing new arrived. Otherwise the grid is rebuilt with new item views. With
        // ITEM_COUNT 4, one row (4/3 = 1) is enough only when needRefresh is false.
        if (linearLayoutLikeGridView.getChildCount() >= ITEM_COUNT / ITEM_COLUMN && (ITEM_COUNT / ITEM_COLUMN >= 2 || !needRefresh)) {
            // Walks every row and every item view in it, handing out readyDatas in order, so the
            // item views across all rows must not outnumber readyDatas.
            int childCount = linearLayoutLikeGridView.getChildCount();
            int dataIndex = 0;
            for (int i = 0; i < childCount; i++) {
                LinearLayout childAt = (LinearLayout) linearLayoutLikeGridView.getChildAt(i);
                int childCount2 = childAt.getChildCount();
                for(int j = 0; j < childCount2; j++){
                    View childView = childAt.getChildAt(j);
                    if (childView instanceof TravelerReadMeItemView) {
                        ((TravelerReadMeItemView) childView).setReadMeItemDatas(readyDatas[dataIndex]);
                        dataIndex++;
                    }
                }
            }
        } else {
            // Rebuild: each new item view gets the activity as its not-interested listener, and
            // getNeedWeight decides the weight flag for each slot.
            linearLayoutLikeGridView.removeAllViews();
            for (int i = 0; i < ITEM_COUNT; i++) {
                TravelerReadMeItemView travelerReadMeItemView = new TravelerReadMeItemView(smallOAdvanceActivity);
                travelerReadMeItemView.setNoInterestListener(smallOAdvanceActivity);
                travelerReadMeItemView.setReadMeItemDatas(readyDatas[i]);
                linearLayoutLikeGridView.bindView(travelerReadMeItemView,R.color.transparent, getNeedWeight(i));
            }
        }
    }

    /**
     * Worked values: ITEM_COUNT 6 gives true for every slot; 4 gives true for slots 0 to 2 and
     * false for slot 3; 2 gives false for both slots.
     */
    private boolean getNeedWeight(int contentIndex){
        return ITEM_COUNT >= ITEM_COLUMN && (contentIndex < ITEM_COLUMN || ITEM_COUNT % ITEM_COLUMN == 0);
    }

    /**
     * 删除一个数据
     *
     * @param noInterestView
     * @param type
     * @param noInterest
     */
    public void removeDatas(View noInterestView, String type, Object noInterest) {
        // Only a SupersListBean with a positive numeric type is removed; Integer.valueOf throws
        // NumberFormatException when type is not numeric.
        if (noInterest != null && noInterest instanceof SupersListBean
                && Integer.valueOf(type) > 0) {
            supersList.remove(noInterest);
            // With more than 8 items left, only the tapped item's view is refilled in place. Its
            // parent must be a PercentRelativeLayout inside a TravelerReadMeItemView, and the
            // replacement comes from a new snapshot using the stored offset and slot 5.
            if(supersList.size() > 8){
                ViewParent readMeParent = noInterestView.getParent();
                if(readMeParent instanceof PercentRelativeLayout){
                    ViewParent readMeItem = readMeParent.getParent();

                    if(readMeItem instanceof TravelerReadMeItemView){
                        SupersListBean[] allDatas = supersList.toArray(new SupersListBean[supersList.size()]);
                        ((TravelerReadMeItemView) readMeItem).setReadMeItemDatas(allDatas[FactoryUtils.getIndex(nextInt, 5, allDatas.length)]);
                    }
                }
            } else {
                // With 8 or fewer left, an empty set hides the section; otherwise the slot count
                // is recomputed and a full rebuild forced, so 5 items left give ITEM_COUNT 5.
                if(supersList.size() == 0){
                    root.setVisibility(View.GONE);
                } else {
                    int showSize = supersList.size();
                    if(showSize > 6) showSize = 6;
                    ITEM_COUNT = showSize;
                    needRefresh = true;
                    refreshReadMeView();
                }
            }
        }
    }

    /**
     * Drops the data and the shared instance; getInstance returns null until init runs again.
     */
    public void onDestroy() {
        supersList = null;
        readyDatas = null;
        smallOSuperUIUtils = null;
    }
}
