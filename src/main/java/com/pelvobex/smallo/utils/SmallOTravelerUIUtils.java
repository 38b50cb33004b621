/*
 * Keeps one shared instance that sorts list items into three keyed groups, "together", "help" and
 * "forhelp", and drives a tab strip and a ViewPager with one page per group that has data. Data
 * arrives through controlData in one of three ways: setTravelerDatas merges a full response when
 * netType is 0, a JSON page for the current tab is merged into the matching groups, and with no
 * data at all the stored maps are reused. Each path that changes data posts message 1 to the
 * activity's handler with a true or false obj. refreshView then optionally rebuilds the tabs and
 * hands the maps to the adapter. travelerTypes flags which groups have data; it decides which tabs
 * exist and how a page index maps to a group key. init, then setRoot, must run before the other
 * methods.
 */
package com.pelvobex.smallo.utils;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.adapter.SmallOTravelerAdapter;
import com.pelvobex.smallo.entity.SmallOlayoutBean;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.pelvobex.smallo.entity.net.response.SmallOResponse.Data.TogethersBean;
import com.pelvobex.smallo.entity.net.response.TogetherBean;
import com.pelvobex.smallo.entity.net.response.TogetherListBean;
import com.pelvobex.smallo.implement.OnItemClickLikeListListener;
import com.pelvobex.smallo.implement.PagerChangerListener;
import com.pelvobex.smallo.ui.activity.SmallOAdvanceActivity;
import com.pelvobex.smallo.ui.customview.LinearLayoutLikeListView;
import com.pelvobex.smallo.ui.customview.TravelerWithFriendsItemView;
import com.pelvobex.smallo.ui.customview.ViewPagerTabItemRelativeLayout;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class SmallOTravelerUIUtils implements PagerChangerListener, OnItemClickLikeListListener {
    private SmallOlayoutBean root; // SmallO的主布局根
    private SmallOAdvanceActivity smallOAdvanceActivity;
    // 判断是否有这三个type的数据
    private HashMap<String, Boolean> travelerTypes = new HashMap<>();
    /**
     * Items per group key, each held in an insertion-ordered set so items that compare equal are
     * stored once.
     */
    private HashMap<String, LinkedHashSet<TogetherListBean>> travelerDatas = new HashMap<>();
    /**
     * The order of these keys fixes tab and page order, and the code reads them by index
     * throughout.
     */
    public String[] travelerTypesString = {"together", "help", "forhelp"};
    private ViewPager travelerViewPager;
    private LinearLayoutLikeListView travelerTab;
    private SmallOTravelerAdapter smallOTravelerAdapter;
    /**
     * Whether the last JSON merge added new "together" items; helpNeedRefresh does the same for
     * "help" and "forhelp" together.
     */
    public static boolean togetherNeedRefresh = true;
    public static boolean helpNeedRefresh = true;

    private SmallOTravelerUIUtils(SmallOAdvanceActivity smallOAdvanceActivity) {
        this.smallOAdvanceActivity = smallOAdvanceActivity;
    }

    private static SmallOTravelerUIUtils smallOTravelerUIUtils;

    /**
     * Same double-checked creation as the other UI helpers; a later call with another activity
     * keeps the first instance.
     */
    public static void init(SmallOAdvanceActivity smallOAdvanceActivity) {
        if(smallOTravelerUIUtils == null){
            synchronized (SmallOTravelerUIUtils.class){
                if(smallOTravelerUIUtils == null){
                    smallOTravelerUIUtils = new SmallOTravelerUIUtils(smallOAdvanceActivity);
                }
            }
        }
    }

    public static SmallOTravelerUIUtils getInstance(){
        return smallOTravelerUIUtils;
    }

    /**
     * 判断是否有数据，有的话就会显示这个板块
     */
    public boolean controlData(int netType, SmallOResponse smallOResponse, String json) {
        boolean canUse = false;
        // A parsed response with data or a non-empty JSON string counts as data and makes the
        // result true, even when the JSON page adds nothing.
        if ((smallOResponse != null && smallOResponse.getData() != null) || !TextUtils.isEmpty(json)) {
            canUse = true;
            // netType 0 uses the response object and ignores json; any other value parses json and
            // ignores the response.
            if (netType == 0) {
                setTravelerDatas(smallOResponse);
            } else {
                TogetherBean.Data tData = GsonUtils.fromJson(json, TogetherBean.class).getData();
                // The merge target depends on the page on screen. The "together" page takes only
                // the together list. Any other page merges both the help and forhelp lists, so a
                // help page also fills forhelp.
                String currentType = getTravelerType(travelerViewPager.getCurrentItem());
                if(!TextUtils.isEmpty(currentType)){
                    if(currentType.equalsIgnoreCase(travelerTypesString[0])){
                        LinkedHashSet<TogetherListBean> togetherDatas = travelerDatas.get(currentType);
                        if(togetherDatas == null){
                            togetherDatas = new LinkedHashSet<>();
                        }
                        int oldSize = togetherDatas.size();
                        togetherDatas.addAll(getRefreshDatas(currentType, tData));
                        // For example, 5 stored and 3 incoming with 1 duplicate gives 7, so
                        // togetherNeedRefresh becomes true; if all 3 were duplicates it becomes
                        // false.
                        togetherNeedRefresh = oldSize != togetherDatas.size();
                        travelerDatas.put(currentType, togetherDatas);
                    } else {
                        boolean refreshState = false;
                        String[] sNeedGets = {travelerTypesString[1], travelerTypesString[2]};
                        for(String sNeedGet : sNeedGets){
                            LinkedHashSet<TogetherListBean> helpDatas = travelerDatas.get(sNeedGet);
                            if(helpDatas == null){
                                helpDatas = new LinkedHashSet<>();
                            }
                            int oldSize = helpDatas.size();
                            helpDatas.addAll(getRefreshDatas(sNeedGet, tData));
                            // True if either set grew; the loop always visits both keys.
                            refreshState = refreshState | oldSize != helpDatas.size();
                            travelerDatas.put(sNeedGet, helpDatas);
                        }
                        helpNeedRefresh = refreshState;
                    }
                    // Passing null merges nothing and only posts message 1 with obj false.
                    setTravelerDatas(null);
                }
            }
        } else {
            canUse = refreshtravelerDatas();
        }
        return canUse;
    }

    /**
     * 获取需要刷新的数据了
     *
     * @param currentType
     * @param tData
     * @return
     */
    private List<TogetherListBean> getRefreshDatas(String currentType, TogetherBean.Data tData) {
        // Returns a new list, empty when the key matches none of the three or the matching list is
        // null, so callers can addAll it without checks.
        List<TogetherListBean> datas = new ArrayList<>();
        if (currentType.equalsIgnoreCase(travelerTypesString[0])) {
            if (tData.getTogetherList() != null) {
                datas.addAll(tData.getTogetherList());
            }
        } else if (currentType.equalsIgnoreCase(travelerTypesString[1])) {
            if (tData.getHelpList() != null) {
                datas.addAll(tData.getHelpList());
            }
        } else if (currentType.equalsIgnoreCase(travelerTypesString[2])) {
            if (tData.getForhelpList() != null) {
                datas.addAll(tData.getForhelpList());
            }
        }
        return datas;
    }

    /**
     * Redraw from the stored maps: returns true only when the current page's group holds more than
     * 4 items, and then posts message 1 with obj false. With 4 items it returns false and posts
     * nothing.
     */
    private boolean refreshtravelerDatas() {
        boolean canUse = false;
        if(travelerDatas.size() <= 0 || !isHaveTravelerDatas()){
            canUse = false;
        } else {
            canUse = true;
        }
        if(canUse){
            Message message = Message.obtain();
            message.what = 1;
            message.obj = false;
            SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(message);
        }
        return canUse;
    }

    private boolean isHaveTravelerDatas() {
        // A negative index means the current page; an empty key means no flagged group covers it.
        String currentType = getTravelerType(-1);
        boolean hasDatas = !TextUtils.isEmpty(currentType);
        if(hasDatas){
            LinkedHashSet<TogetherListBean> togetherDatas = travelerDatas.get(currentType);
            hasDatas = togetherDatas != null && togetherDatas.size() > 4;
        }
        return hasDatas;
    }

    /**
     * Maps a page index to a type key, skipping every type flagged as empty. A negative type
     * means the current page. With flags false, true, true and page 1, the
     * loop steps past "together" to index 2 and returns "forhelp". This relies on setRoot having
     * put a flag for every key.
     */
    public String getTravelerType(int type) {
        String returnValue = "";
        int currentIndex = travelerViewPager.getCurrentItem();
        currentIndex = type < 0 ? currentIndex : type;
        int travelerTypesStringLenght = travelerTypesString.length;
        for (int i = 0; i < travelerTypesStringLenght; i++) {
            boolean hasData = travelerTypes.get(travelerTypesString[i]);
            if (hasData) {
                if (currentIndex == 0) {
                    returnValue = travelerTypesString[i];
                    break;
                }
                currentIndex--;
            }
        }
        return returnValue;
    }

    /**
     * With a response, merges its together, help and forhelp lists into the stored sets and raises
     * the flag of each group it fills; flags are only set to true here. Whether the section shows
     * depends on the help and together lists alone. A response carrying only a forhelp list counts
     * as empty: the section is hidden and that list is not merged. Nothing is merged while root is
     * null.
     */
    private void setTravelerDatas(SmallOResponse smallOResponse) {
        boolean canUse = true;
        if (smallOResponse != null) {
            if (root != null && smallOResponse.getData().getTogethers() != null) {
                TogethersBean togethers = smallOResponse.getData().getTogethers();
                canUse = (togethers.getHelpList() != null && togethers.getHelpList().size() != 0)
                        || (togethers.getTogetherList() != null && togethers.getTogetherList().size() != 0) ? true
                        : false;
                if (canUse) {
                    if (root.getVisibility() == View.GONE) {
                        root.setVisibility(View.VISIBLE);
                    }
                    if (togethers.getTogetherList() != null && togethers.getTogetherList().size() > 0) {
                        List<TogetherListBean> dataList = togethers.getTogetherList();
                        LinkedHashSet<TogetherListBean> datas = travelerDatas.get(travelerTypesString[0]);
                        if(datas == null){
                            datas = new LinkedHashSet<>();
                        }
                        datas.addAll(dataList);
                        travelerDatas.put(travelerTypesString[0], datas);
                        travelerTypes.put(travelerTypesString[0], datas.size() == 0 ? false : true);
                    }
                    if (togethers.getHelpList() != null && togethers.getHelpList().size() > 0) {
                        List<TogetherListBean> dataList = togethers.getHelpList();
                        LinkedHashSet<TogetherListBean> datas = travelerDatas.get(travelerTypesString[1]);
                        if(datas == null){
                            datas = new LinkedHashSet<>();
                        }
                        datas.addAll(dataList);
                        travelerDatas.put(travelerTypesString[1], datas);

                        travelerTypes.put(travelerTypesString[1], datas.size() == 0 ? false : true);
                    }
                    if (togethers.getForhelpList() != null && togethers.getForhelpList().size() > 0) {
                        List<TogetherListBean> dataList = togethers.getForhelpList();
                        LinkedHashSet<TogetherListBean> datas = travelerDatas.get(travelerTypesString[2]);
                        if(datas == null){
                            datas = new LinkedHashSet<>();
                        }
                        datas.addAll(dataList);
                        travelerDatas.put(travelerTypesString[2], datas);

                        travelerTypes.put(travelerTypesString[2], datas.size() == 0 ? false : true);
                    }
                } else {
                    if (root.getVisibility() == View.VISIBLE) {
                        root.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Posted on every call, including when root is null or the section was hidden; obj is true
        // when a response was passed and false otherwise.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = smallOResponse == null ? false : true;
        SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(message);
    }

    /**
     * Turns the page's key into a display label; any key other than the first two, including an
     * empty one, gets the third label.
     */
    private String getShowTravelerType(int type) {
        String travelerType = getTravelerType(type);

        if (travelerType.equalsIgnoreCase(travelerTypesString[0])) {
            travelerType = "一起游";
        } else if (travelerType.equalsIgnoreCase(travelerTypesString[1])) {
            travelerType = "帮助";
        } else {
            travelerType = "求助";
        }
        return travelerType;
    }

    @Override
    public void pagerChange(int position, int type) {
        // Tab highlighting is updated only for type 1.
        if (type == 1) {
            // Each tab's tag holds its page index, set in refreshView; the tab whose tag equals
            // the current page is drawn as chosen and every other tagged tab as not chosen.
            int childCount = travelerTab.getChildCount();
            View childView;
            for (int i = 0; i < childCount; i++) {
                childView = travelerTab.getChildAt(i);
                Object tagObject = childView.getTag();
                if(tagObject != null){
                    // 选中的就变总点颜色
                    ViewPagerTabItemRelativeLayout tab = (ViewPagerTabItemRelativeLayout) childView;
                    tab.isChooseWithInvalidate((travelerViewPager.getCurrentItem() == (Integer)tagObject));
                }
            }
        }
    }

    @Override
    public void pagerScroll(int state, int type) {

    }

    /**
     * Must run after init and before any method that reads the pager or the flags. It finds the
     * tab strip and pager and registers this object for tab clicks, page changes and item clicks.
     * It keeps up to three pages on each side alive and sets every flag false so getTravelerType
     * can unbox them. The adapter starts with no data, which refreshView supplies.
     */
    public void setRoot(SmallOlayoutBean root) {
        this.root = root;
        travelerTab = (LinearLayoutLikeListView) root.root
                .findViewById(R.id.llllv_viewpager_tab);
        travelerTab.setOnItemClickLikeListListener(SmallOTravelerUIUtils.this);
        travelerViewPager = (ViewPager) root.root
                .findViewById(R.id.vp_small_o_content);
        travelerViewPager
                .addOnPageChangeListener(new PageChangeUtils(1, this));
        travelerViewPager.setOffscreenPageLimit(3);

        int travelerTypesStringLenght = travelerTypesString.length;
        for (int i = 0; i < travelerTypesStringLenght; i++) {
            travelerTypes.put(travelerTypesString[i], false);
        }

        smallOTravelerAdapter = new SmallOTravelerAdapter(smallOAdvanceActivity, null, null);
        smallOTravelerAdapter.setOnItemClickLikeListListener(SmallOTravelerUIUtils.this);
        travelerViewPager.setAdapter(smallOTravelerAdapter);
    }

    @Override
    public void onItemClickListener(int position, View childView) {
        if(childView instanceof TravelerWithFriendsItemView){
            TravelerWithFriendsItemView childViewHere = (TravelerWithFriendsItemView) childView;
            String type = childViewHere.getType();
            LogUtils.d(type + "被点击了，标题是" + ((TravelerWithFriendsItemView) childView).getTogetherListBean().getTitle());
            if(type.equalsIgnoreCase("together")){
                AiyouUtils.openWebUrl(smallOAdvanceActivity, "https://admin.travelsite.example:18811/travel_web_app/webApp/view/tripTogether/trip-together-detail.html?pageFrom=openUrl&appFrom=android&detailId=" + childViewHere.getTogetherListBean().getRecId());
            } else {
                AiyouUtils.openWebUrl(smallOAdvanceActivity, "https://admin.travelsite.example:18811/travel_web_app/webApp/view/travelHelp/travel-help-detail.html?pageFrom=indexPage&appFrom=android&recId=" + childViewHere.getTogetherListBean().getRecId());
            }
        } else if(childView instanceof ViewPagerTabItemRelativeLayout){
            travelerViewPager.setCurrentItem(position ,false);
        }
    }

    /**
     * When isDetroy is true, the tabs are rebuilt from the flags: one tab per flagged group,
     * tagged 0, 1, 2 in key order so tags match page indices, with the first tab chosen and the
     * pager reset to page 0. Flags false, true, true give tags 0 and 1, labelled for help and
     * forhelp through getShowTravelerType. In every case the adapter receives the same map objects
     * and is told to redraw.
     */
    public void refreshView(boolean isDetroy) {


        if(isDetroy){
            travelerTab.removeAllViews();
            int travelerTypesStringSize = travelerTypesString.length;
            int index = 0;
            for(int i = 0; i < travelerTypesStringSize; i++){
                Boolean needShow = travelerTypes.get(travelerTypesString[i]);
                if(needShow != null && needShow){
                    ViewPagerTabItemRelativeLayout viewPagerTabItemRelativeLayout = new ViewPagerTabItemRelativeLayout(smallOAdvanceActivity);
                    viewPagerTabItemRelativeLayout.setTag(index);
                    viewPagerTabItemRelativeLayout.setContent(getShowTravelerType(index));
                    viewPagerTabItemRelativeLayout.isChooseWithInvalidate(index == 0);
                    travelerTab.bindViewWithDividerHorizontal(viewPagerTabItemRelativeLayout, R.color.transparent, DisplayUtils.dpToPx(3, smallOAdvanceActivity.getResources()));
                    index++;
                }
            }
            travelerViewPager.setCurrentItem(0 ,false);
        }

        smallOTravelerAdapter.setDatas(travelerDatas);
        smallOTravelerAdapter.setTypes(travelerTypes);
        smallOTravelerAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the maps, the adapter and the shared instance; getInstance returns null until init
     * runs again.
     */
    public void onDestroy() {
        smallOTravelerAdapter = null;
        travelerDatas = null;
        travelerTypes = null;
        smallOTravelerUIUtils = null;
    }

    public void removeDatas(View view, String type, String recId, Object noInterest) {
        // Only a TogetherListBean with a positive numeric recId is removed; Integer.valueOf throws
        // on a non-numeric recId, and an unknown type key or an empty group changes nothing.
        if(noInterest == null) return;
        if(noInterest instanceof TogetherListBean && Integer.valueOf(recId) > 0){
            LinkedHashSet<TogetherListBean> dataList = travelerDatas.get(type);
            if(dataList != null && dataList.size() > 0){
                dataList.remove(noInterest);
                travelerDatas.put(type, dataList);
                // With 3 or fewer left, the group's flag is recomputed and message 1 is posted
                // with obj true only when the group became empty: going from 4 to 3 posts false,
                // and going from 1 to 0 clears the flag and posts true.
                if(dataList.size() <= 3){
                    travelerTypes.put(type, dataList.size() == 0 ? false : true);
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = dataList.size() == 0 ? true : false;
                    SmallOAdvanceActivityUIUtils.getInstance().handler.sendMessage(message);
                } else{
                    // With more than 3 left, only the item view holding the tapped view is
                    // refilled in place. The pick comes from a fresh snapshot using the view's tag
                    // and slot 1, so that tag must be an Integer.
                    ViewParent parent = view.getParent();
                    if(parent instanceof TravelerWithFriendsItemView){
                        TravelerWithFriendsItemView childView = (TravelerWithFriendsItemView) parent;
                        TogetherListBean[] setDatas = dataList.toArray(new TogetherListBean[dataList.size()]);
                        childView.setDatas(setDatas[FactoryUtils.getIndex((Integer) childView.getTag(), 1, dataList.size())], type);
                    }
                }
            }
        }
    }
}
