/*
 * Runs the group section: it gathers group beans from responses into an ordered set without
 * duplicates, picks three to show, and redraws the list on the main thread. controlData takes a
 * response, or falls back to the held groups. readyData chooses the three beans, and
 * refreshGroupView posts message 5 to the parent helper's handler, which calls refreshView.
 * removeDatas drops a dismissed group and refills either the whole section or only that card.
 * setRoot must come first, because setGroupDatas, refreshView and the visibility changes use the
 * views it stores.
 */
package com.pelvobex.smallo.utils;

import android.os.Message;
import android.view.View;
import android.view.ViewParent;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.entity.net.response.SmallOResponse.Data.GroupListBean;
import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.GroupItemView;
import com.pelvobex.smallo.ui.customview.LinearLayoutLikeListView;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

/**
 * Views 管理
 */

public class SmallOGroupUIUtils implements OnItemClickLikeListListener {

    private LinearLayoutLikeListView groupListView;// 旅行群列表

    /**
     * Every distinct group received so far, in arrival order. A bean equal to one already held is
     * not added again. onDestroy sets this to null.
     */
    private LinkedHashSet<GroupListBean> groupListItemBeen = new LinkedHashSet<>();

    public static final int ITEM_COUNT = 3;
    /**
     * The ITEM_COUNT beans chosen by readyData for refreshView to bind, by slot.
     */
    private GroupListBean[] readyDatas;
    private SmallOlayoutBean root;
    /**
     * Random start offset passed to FactoryUtils.getIndex.
     */
    private int groupIndex;
    /**
     * Set by setGroupDatas to whether the latest response added a new group. It is static, so it
     * outlives the instance.
     */
    public static boolean needRefresh = true;


    private static SmallOGroupUIUtils smallOGroupUIUtils;

    private SmallOAdvanceActivity smallOAdvanceActivity;

    private SmallOGroupUIUtils(SmallOAdvanceActivity smallOAdvanceActivity) {
        this.smallOAdvanceActivity = smallOAdvanceActivity;
    }

    public static void init(SmallOAdvanceActivity smallOAdvanceActivity) {
        if (smallOGroupUIUtils == null) {
            synchronized (SmallOGroupUIUtils.class) {
                if (smallOGroupUIUtils == null) {
                    smallOGroupUIUtils = new SmallOGroupUIUtils(smallOAdvanceActivity);
                }
            }
        }
    }

    public static SmallOGroupUIUtils getInstance() {
        return smallOGroupUIUtils;
    }

    /**
     * Fallback when there is no response. Held groups are reused only if there are at least
     * ITEM_COUNT * 2 = 6 of them. With 5 or fewer it returns false, and the caller shows its
     * toast.
     */
    private boolean refreshGroupDatas() {
        boolean isRefresh = false;
        if (groupListItemBeen != null && groupListItemBeen.size() >= ITEM_COUNT * 2) {
            isRefresh = true;
        }
        if (isRefresh) {
            refreshGroupView();
        }
        return isRefresh;
    }

    /**
     * Does nothing until setRoot supplies root. An empty or null list hides the section but keeps
     * the groups already held.
     */
    private void setGroupDatas(SmallOResponse smallOResoonse) {
        if (root != null) {
            if (smallOResoonse.getData().getGroupList() != null && smallOResoonse.getData().getGroupList().size() > 0) {
                // 群列表
                List<GroupListBean> groupListLs = smallOResoonse.getData().getGroupList();
                int preSize = groupListItemBeen.size();
                groupListItemBeen.addAll(groupListLs);
                int afterSize = groupListItemBeen.size();
                // Example: 4 held, and the response brings 3, of which 1 is new. preSize is 4,
                // afterSize is 5, so needRefresh is true.
                needRefresh = preSize != afterSize;
                // Redraws even when nothing new arrived, which gives a fresh random pick.
                refreshGroupView();
                if (root.getVisibility() == View.GONE) {
                    root.setVisibility(View.VISIBLE);
                }
            } else {
                if (root.getVisibility() == View.VISIBLE) {
                    root.setVisibility(View.GONE);
                }
            }
        }

    }

    private void refreshGroupView() {

        readyData();

        // 启动视图刷新操作
        Message msg = Message.obtain();
        msg.what = 5;
        SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(msg);
    }

    /**
     * The set must be non-empty, because nextInt(0) throws; each caller shown guarantees this.
     * Each slot reads the snapshot at the index getIndex derives from groupIndex, the slot number
     * and the set size.
     */
    private void readyData() {
        readyDatas = new GroupListBean[ITEM_COUNT];

        GroupListBean[] set = groupListItemBeen.toArray(new GroupListBean[groupListItemBeen.size()]);
        Random random = new Random();

        groupIndex = random.nextInt(set.length);

        for (int i = 0; i < ITEM_COUNT; i++) {
            readyDatas[i] = set[FactoryUtils.getIndex(groupIndex, i, groupListItemBeen.size())];
        }
    }

    @Override
    public void onItemClickListener(int position, View view) {
        // Expects the list to pass the clicked GroupItemView itself. Its bean's group info id is
        // opened together with three empty strings.
        GroupListBean groupListItemBean = ((GroupItemView) view).getGroupListItemBean();
        LogUtils.d("这是族群的点击事件");
        AiyouUtils.openEthnicDetail(smallOAdvanceActivity, groupListItemBean.getGroupInfoId(), "", "", "");
    }

    public void setRoot(SmallOlayoutBean root) {
        this.root = root;
        groupListView = (LinearLayoutLikeListView) root.root.findViewById(R.id.pll_group_list);
        groupListView.setOnItemClickLikeListListener(this);
    }

    /**
     * Returns true for any response that has data, even one with no groups. Only the fallback path
     * can return false.
     */
    public boolean controlData(SmallOResponse smallOResoonse) {
        boolean isRefresh = false;
        if (smallOResoonse != null && smallOResoonse.getData() != null) {
            setGroupDatas(smallOResoonse);
            isRefresh = true;
        } else {
            isRefresh = refreshGroupDatas();
        }
        return isRefresh;
    }

    public void refreshView() {
        // With fewer than 3 children the cards are not built yet. Three GroupItemViews are
        // created, wired to the activity for not-interested events, and added with a transparent
        // 15dp divider.
        if (groupListView.getChildCount() < 3) {
            for (int i = 0; i < ITEM_COUNT; i++) {
                GroupItemView groupItemView = new GroupItemView(smallOAdvanceActivity);
                groupItemView.setNoInterestListener(smallOAdvanceActivity);
                groupItemView.setGroupListItemBean(readyDatas[i]);
                groupListView.bindViewWithDivider(groupItemView, R.color.transparent, DisplayUtils.dpToPx(15.0F, smallOAdvanceActivity.getResources()));
            }
        } else {
            // Otherwise the existing cards are rebound in child order, skipping children that are
            // not GroupItemView.
            int index = 0;
            int childCount = groupListView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = groupListView.getChildAt(i);
                if (childAt instanceof GroupItemView) {
                    GroupItemView childAtGroupItemView = (GroupItemView) childAt;
                    childAtGroupItemView.setGroupListItemBean(readyDatas[index]);
                    index++;
                }
            }
        }
    }

    public void removeDatas(View view, String moudleId, Object objectBean) {
        // moudleId must parse as an integer, or Integer.valueOf throws NumberFormatException. Ids
        // of zero or less, and beans of other types, are ignored.
        if (objectBean instanceof GroupListBean && Integer.valueOf(moudleId) > 0) {
            groupListItemBeen.remove(objectBean);
            if (groupListItemBeen.size() == 0) {
                root.setVisibility(View.GONE);
            } else {
                // With 4 (ITEM_COUNT + 1) or fewer groups left, readyData picks again from the
                // remaining groups and the section is redrawn.
                if (groupListItemBeen.size() <= ITEM_COUNT + 1) {

                    readyData();

                    Message msg = Message.obtain();
                    msg.what = 5;
                    SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(msg);

                } else {
                    // The dismissed view sits directly inside its card, so its parent is the
                    // GroupItemView to refill. Only that card gets a new bean, taken at offset 2
                    // from a fresh random start.
                    ViewParent parent = view.getParent();
                    if (parent instanceof GroupItemView) {
                        GroupItemView groupItemView = (GroupItemView) parent;

                        GroupListBean[] groupListBeens = groupListItemBeen.toArray(new GroupListBean[groupListItemBeen.size()]);
                        Random random = new Random();

                        groupIndex = random.nextInt(groupListBeens.length);

                        GroupListBean groupListBean = groupListBeens[FactoryUtils.getIndex(groupIndex, 2, groupListItemBeen.size())];

                        groupItemView.setGroupListItemBean(groupListBean);
                    }
                }
            }
        }
    }

    /**
     * Drops the held groups and the singleton, so the next init starts empty. refreshGroupDatas
     * already handles the null set.
     */
    public void onDestroy() {

        groupListItemBeen = null;

        smallOGroupUIUtils = null;

    }
}
