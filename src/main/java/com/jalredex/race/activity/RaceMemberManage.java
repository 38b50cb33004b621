/*
 * Shows one group's members and medals for the current user and opens related member and medal
 * screens. onCreate binds views, reads the group id from the intent, colours the settings icon
 * from pending apply records, registers on EventBus and loads members. Each member result first
 * fixes the user's role in isManager, then starts a medal fetch, then sorts members with role
 * holders first and shows up to twenty in a grid of at most four rows. Medal results are sorted
 * and shown twenty at a time or in full, and the medal text reads isManager. EventBus events
 * reload either list or close the screen.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.listener.GetGroupMemberBinlog;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.NoScrollGridView;
import com.jalredex.race.adapter.RaceManageGridAdapter_1;
import com.jalredex.race.adapter.RaceManageGridAdapter_2;
import com.jalredex.race.bean.EventBusFinishMember;
import com.jalredex.race.bean.EventBusMemberGradeChange;
import com.jalredex.race.bean.EventBusReMedal;
import com.jalredex.race.bean.EventBusReMember;
import com.jalredex.race.bean.RaceApplyInfo;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.util.RaceBusinessUtil;
import com.jalredex.race.widget.DialogMedalDetail;
import com.jalredex.race.widget.DialogRaceDetail;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class RaceMemberManage extends Activity {

    @BindView(R.id.vScrollView)
    ScrollView vScrollView;
    @BindView(R.id.vInfo1)
    ImageView vInfo1;
    @BindView(R.id.vInfo2)
    ImageView vInfo2;
    @BindView(R.id.vInfo2Text)
    TextView vInfo2Text;
    @BindView(R.id.vNumber)
    TextView vNumber;
    @BindView(R.id.vDetail)
    TextView vDetail;
    @BindView(R.id.vGridview1)
    GridView vGridview1;
    @BindView(R.id.vGridview2)
    NoScrollGridView vGridview2;
    @BindView(R.id.vLine)
    View vLine;
    @BindView(R.id.vMemberSeeMore)
    View vMemberSeeMore;
    @BindView(R.id.vMsg)
    TextView vMsg;
    @BindView(R.id.vMedalSeeMore)
    TextView vMedalSeeMore;
    @BindView(R.id.vHint)
    TextView vHint;
    @BindView(R.id.ivEmptyMedal)
    ImageView ivEmptyMedal;

    /**
     * Written with the JSON of mMemberAll just before RaceMemberSeeMore is started; being static,
     * it keeps the last value across instances.
     */
    public static String vIntentJson;

    /**
     * Backing list of mAdapterPeople, created in initView before the adapter; later loads clear
     * and refill it in place so the adapter keeps the same reference.
     */
    private ArrayList<RaceMemberInfo.GroupMembers> mListPeople;
    private RaceManageGridAdapter_1 mAdapterPeople;

    /**
     * Full sorted medal list from the latest response, replaced on each fetch; null until the
     * first medal response arrives.
     */
    private ArrayList<RaceMedalInfo.List> mListMedalAll;
    /**
     * The medals actually shown, shared with mAdapterMedal and refilled in place by
     * addMedalToShow.
     */
    private ArrayList<RaceMedalInfo.List> mListMedal;
    private RaceManageGridAdapter_2 mAdapterMedal;

    /**
     * Full sorted member list from the last load; null until the first callback, which
     * onClickedDetail checks for.
     */
    private ArrayList<RaceMemberInfo.GroupMembers> mMemberAll;

    /**
     * Read from the "groupInfoId" extra, defaulting to 0; initApplyRecord sends no request when it
     * is 0.
     */
    private int mGroupInfoId;
    /**
     * 0 for a member, 1 for 族长, 2 for 长老, set by setManager; it keeps its old value when the
     * current user is not in the loaded list.
     */
    public int isManager;
    /**
     * Maps a pinyin first character to the index in mMemberAll where that letter's run starts,
     * built by setLetter.
     */
    private HashMap<String, Integer> mLetter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must build the adapters before any member callback uses them, and initIntent
        // must set mGroupInfoId before the apply-record and member requests read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_member_manage);
        ButterKnife.bind(this);
        initView();
        initIntent();
        initApplyRecord();
        EventBus.getDefault().register(this);

        initMember(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusReMedal event) {
        initMedal();
    }

    @Subscribe
    public void onEvent(EventBusReMember event) {
        initMember(false);
    }

    @Subscribe
    public void onEvent(EventBusMemberGradeChange eventBusMemberGradeChange) {
        // Passes true, so members are requested through getMemberForNet rather than getMemberAll.
        initMember(true);
    }

    @Subscribe
    public void onEvent(EventBusFinishMember event) {
        finish();
    }

    private void initApplyRecord() {

        if (mGroupInfoId != 0) {
            // Asks for apply records with status "PEND"; any entry in dataList selects the red
            // icon, none the plain one, and a failure leaves the icon as it is.
            ToNetRace.getInstance().getApplyRecord(this, "" + mGroupInfoId, "PEND", "1", "1", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getApplyRecord:" + json);

                    RaceApplyInfo bean = GsonUtils.fromJson(json, RaceApplyInfo.class);

                    if ((bean != null && bean.data != null && bean.data.dataList != null && bean.data.dataList.size() > 0))
                        vInfo1.setImageResource(R.mipmap.race_group_member_set_red);
                    else
                        vInfo1.setImageResource(R.mipmap.race_group_member_set);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    private void initMember(boolean isUpdateAll) {

        GetGroupMemberBinlog.CallBackMember callback = new GetGroupMemberBinlog.CallBackMember() {
            @Override
            public void bean(RaceMemberInfo bean) {

                // An incomplete response returns without touching the screen, so the previous list
                // stays shown.
                if (bean == null || bean.data == null || bean.data.list == null)
                    return;

                // Works on a copy so sorting and removal do not change the response's own list.
                ArrayList<RaceMemberInfo.GroupMembers> listTemp = new ArrayList<>();
                listTemp.addAll(bean.data.list);
                // setManager runs before initMedal fires its request, so isManager is already set
                // when the medal response picks its text.
                setManager(listTemp);
                initMedal();

                if (listTemp != null) {
                    // The count shows the total, including members beyond the twenty in the grid.
                    vNumber.setText("成员(" + listTemp.size() + ")");
                    mMemberAll = sort(listTemp);

                    if (mListPeople == null)
                        mListPeople = new ArrayList<>();
                    mListPeople.clear();

                    // With 35 members the grid gets the first 20 and the see-more view appears;
                    // with 20 or fewer all are shown and it is hidden.
                    if (mMemberAll.size() <= 20) {
                        mListPeople.addAll(mMemberAll);

                        vMemberSeeMore.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < 20; i++)
                            mListPeople.add(mMemberAll.get(i));

                        vMemberSeeMore.setVisibility(View.VISIBLE);
                    }

                    mAdapterPeople.notifyDataSetChanged();
                    // The grid height depends on the adapter count, so it is recomputed after the
                    // list changes.
                    setGridViewHeightBasedOnChildren();

                    // The level-name flag comes from RaceBusinessUtil for this group, and the
                    // second notify redraws cells with it.
                    mAdapterPeople.setShowMemberLevelName(RaceBusinessUtil.getGroupIsMemberGradeOpen(RaceMemberManage.this, mGroupInfoId));
                    mAdapterPeople.notifyDataSetChanged();
                }
            }
        };
        if (isUpdateAll) {
            new GetGroupMemberBinlog().getMemberForNet(RaceMemberManage.this, null, mGroupInfoId, callback);
        } else {
            new GetGroupMemberBinlog().getMemberAll(RaceMemberManage.this, null, mGroupInfoId, callback);
        }
    }

    //按拼音排序后，族长、长老、isPelvobex、isBoss 的成员依次排在最前
    private ArrayList<RaceMemberInfo.GroupMembers> sort(ArrayList<RaceMemberInfo.GroupMembers> list) {

        // Pinyin starting with "#" sorts after all other pinyin; two of the same kind compare as
        // strings, so "li" comes before "#x". A null member or null pinyin compares equal to
        // anything.
        Collections.sort(list, new Comparator<RaceMemberInfo.GroupMembers>() {
            @Override
            public int compare(RaceMemberInfo.GroupMembers lhs, RaceMemberInfo.GroupMembers rhs) {
                if (lhs != null && rhs != null && (lhs.getPinyin() != null & rhs.getPinyin() != null)) {
                    boolean lStartHash = lhs.getPinyin().startsWith("#");
                    boolean rStartHash = rhs.getPinyin().startsWith("#");
                    if (lStartHash && rStartHash) {
                        return lhs.getPinyin().compareTo(rhs.getPinyin());
                    } else if (!lStartHash) {
                        if (rStartHash)
                            return -1;
                        else
                            return lhs.getPinyin().compareTo(rhs.getPinyin());
                    }
                    return 1;
                }
                return 0;
            }
        });

        // The loop order sets precedence: the first "族长" only (break), then every "长老", then
        // isPelvobex == 1, then isBoss == 1. A member matching several lands in the earliest group.
        // Removed members keep their pinyin order.
        ArrayList<RaceMemberInfo.GroupMembers> listNew = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RaceMemberInfo.GroupMembers datalist = list.get(i);
            if (TextUtils.equals("族长", datalist.groupRoles)) {
                listNew.add(datalist);
                // Only the first 族长 is taken, so the break makes an index correction unneeded.
                list.remove(i);
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            RaceMemberInfo.GroupMembers datalist = list.get(i);
            if (TextUtils.equals("长老", datalist.groupRoles)) {
                listNew.add(datalist);
                list.remove(i);
                // Stepping back rechecks the element that shifted into this index; two adjacent 长老
                // at 3 and 4 are both moved.
                i--;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            RaceMemberInfo.GroupMembers datalist = list.get(i);
            if (datalist.isPelvobex == 1) {
                listNew.add(datalist);
                list.remove(i);
                i--;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            RaceMemberInfo.GroupMembers datalist = list.get(i);
            if (datalist.isBoss == 1) {
                listNew.add(datalist);
                list.remove(i);
                i--;
            }
        }

        // The letter index is built from the unprioritised rest, offset by the prioritised count,
        // because that rest is appended after them.
        setLetter(listNew.size(), list);
        listNew.addAll(list);

        return listNew;
    }

    /**
     * Records each index where the first pinyin character differs from the previous one. With size
     * 3 and rest "an","ai","bo", 'a' maps to 3 and 'b' to 5; a later run with the same letter
     * overwrites the earlier index.
     */
    private void setLetter(int size, ArrayList<RaceMemberInfo.GroupMembers> list) {
        mLetter = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getPinyin().substring(0, 1);
            if (i == 0) {
                mLetter.put(letter, size + i);
            } else {
                String pre_letter = list.get(i - 1).getPinyin().substring(0, 1);
                if (!TextUtils.equals(pre_letter, letter)) {
                    mLetter.put(letter, size + i);
                }
            }
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);

    }

    /**
     * Finds the current user's entry by matching Utils.getChatActivityId against userId; if none
     * matches, role and views stay unchanged.
     */
    private void setManager(ArrayList<RaceMemberInfo.GroupMembers> listTemp) {
        if (listTemp == null || listTemp.size() == 0)
            return;

        RaceMemberInfo.GroupMembers mMember = null;
        for (int i = 0; i < listTemp.size(); i++) {
            RaceMemberInfo.GroupMembers bean = listTemp.get(i);
            if (TextUtils.equals(Utils.getChatActivityId(this), bean.userId)) {
                mMember = bean;
                break;
            }
        }
        if (mMember != null) {
            isManager = 0;//0成员   1.族长   2.长老

            if (TextUtils.equals(mMember.groupRoles, "族长"))//族长
                isManager = 1;
            else if (TextUtils.equals(mMember.groupRoles, "长老"))//长老
                isManager = 2;

            // The settings icon vInfo1 appears for 族长 and 长老 only.
            if (isManager != 0) vInfo1.setVisibility(View.VISIBLE);
            else vInfo1.setVisibility(View.GONE);

            // For non-族长 the text is cleared here and later replaced by the medal count in
            // setIsHasMedel.
            if (isManager == 1)
                vInfo2Text.setText("管理");
            else
                vInfo2Text.setText("");
        }
    }

    /**
     * Sums receiveCount over entries that have myReceiveHonor and flags each with a positive
     * count. The beans are the same objects held in mListMedalAll, so the adapter sees the flags.
     */
    private void setIsHasMedel(ArrayList<RaceMedalInfo.List> list) {
        int totalCount = 0;

        for (int i = 0; i < list.size(); i++) {
            RaceMedalInfo.List bean = list.get(i);
            if (bean == null || bean.myReceiveHonor == null)
                continue;

            totalCount = totalCount + bean.myReceiveHonor.receiveCount;
            bean.isHasMedal = bean.myReceiveHonor.receiveCount > 0 ? true : false;
        }

        vInfo2Text.setText(isManager == 1 ? "管理" : "你已获勋章" + totalCount + "个");

        // Uses mListMedal, which addMedalToShow fills just before this call, to choose between the
        // empty image and the grid.
        if (mListMedal.isEmpty()) {
            ivEmptyMedal.setVisibility(View.VISIBLE);
            vGridview2.setVisibility(View.GONE);
        } else {
            ivEmptyMedal.setVisibility(View.GONE);
            vGridview2.setVisibility(View.VISIBLE);
        }

        // The hint shows only with no medals, with wording chosen by whether the user is 族长.
        vHint.setVisibility(mListMedal.size() == 0 ? View.VISIBLE : View.GONE);
        if (isManager == 1) {
            vHint.setText("亲，你还没派发任何勋章，赶紧为你的成员创建勋章吧！");
        } else {
            vHint.setText("族群还没有勋章光荣榜哦！");
        }
    }

    //获取所有勋章
    public void initMedal() {
        ToNetRace.getInstance().getMedalList(this, "" + mGroupInfoId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getMedalList:" + json);

                RaceMedalInfo mRaceMedalInfo = GsonUtils.fromJson(json, RaceMedalInfo.class);

                if (mRaceMedalInfo != null && mRaceMedalInfo.data != null && mRaceMedalInfo.data.list != null) {
                    // Sorted in the element type's natural order before being copied into
                    // mListMedalAll.
                    Collections.sort(mRaceMedalInfo.data.list);
                    LogUtils.d("getMedalList:2:", mRaceMedalInfo.data.list);
                    mListMedalAll = new ArrayList<>();
                    mListMedalAll.addAll(mRaceMedalInfo.data.list);
                    // Every refresh collapses the view back to the first twenty, and it must run
                    // before setIsHasMedel reads mListMedal.
                    addMedalToShow(false);
                    setIsHasMedel(mRaceMedalInfo.data.list);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    private void addMedalToShow(boolean isShowAll) {
        // Refills the shown medals without scrolling.
        addMedalToShow(isShowAll,false);
    }

    /**
     * Requires mListMedalAll to be set. With 25 medals, true shows all 25 with the collapse label;
     * false shows 20 with the expand label and scrolls to vLine if asked. The button shows only
     * when the total exceeds twenty.
     */
    private void addMedalToShow(boolean isShowAll,boolean isScrollTo) {

        if (mListMedal == null)
            mListMedal = new ArrayList<>();
        mListMedal.clear();

        if (isShowAll) {
            mListMedal.addAll(mListMedalAll);
            vMedalSeeMore.setText("收起勋章 ∧");
        } else {
            if (mListMedalAll.size() > 20) {
                for (int i = 0; i < 20; i++)
                    mListMedal.add(mListMedalAll.get(i));
                vMedalSeeMore.setText("查看更多勋章 ∨");

                if(isScrollTo){
                    int y = (int) vLine.getY();
                    LogUtils.d("vScrollView:" + y);
                    vScrollView.scrollTo(0, y);
                }
            } else {
                mListMedal.addAll(mListMedalAll);
            }
        }

        if (mListMedalAll.size() <= 20)
            vMedalSeeMore.setVisibility(View.GONE);
        else
            vMedalSeeMore.setVisibility(View.VISIBLE);

        LogUtils.d("vScrollView:mListMedalAll:" + mListMedalAll.size());

        mAdapterMedal.notifyDataSetChanged();
    }


    private void initView() {

        // Both see-more views start hidden until data shows there is more than twenty.
        vMemberSeeMore.setVisibility(View.GONE);
        vMsg.setVisibility(View.INVISIBLE);
        vMedalSeeMore.setVisibility(View.GONE);

        if (mListPeople == null)
            mListPeople = new ArrayList<>();
        mAdapterPeople = new RaceManageGridAdapter_1(this, mListPeople);
        vGridview1.setAdapter(mAdapterPeople);

        if (mListMedal == null)
            mListMedal = new ArrayList<>();
        mAdapterMedal = new RaceManageGridAdapter_2(this, mListMedal);
        vGridview2.setAdapter(mAdapterMedal);

        vGridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mListMedal, the same list the adapter draws from.
                DialogMedalDetail dialog = new DialogMedalDetail(isManager, mListMedal.get(position));
                dialog.show(getFragmentManager(), "DialogMedalDetail");
            }
        });

        vGridview1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent chain from intercepting touches so the grid can scroll inside
                // the outer ScrollView; returning false lets the grid handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        vGridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RaceMemberInfo.GroupMembers bean = mListPeople.get(position);

                AiyouUtils.openMeInfo(RaceMemberManage.this, bean.userId);
            }
        });

        // With no members yet the count is 0, so the grid starts at zero height.
        setGridViewHeightBasedOnChildren();
        vInfo1.setVisibility(View.GONE);
    }

    /**
     * Takes screenWidth * 0.78 as the height of four rows and counts rows of five, rounded up and
     * capped at four. At width 1080 and 12 members: 3 rows, 3 * 842.4 / 4 = 631.8, set as 631.
     */
    public void setGridViewHeightBasedOnChildren() {
        int screenWidth = Utils.getScreenWidth(this);
        float cellHeight = screenWidth * 0.78f;

        int partialRow = mAdapterPeople.getCount() % 5 == 0 ? 0 : 1;

        int rowCount = mAdapterPeople.getCount() / 5 + partialRow;
        if (rowCount <= 4)
            rowCount = rowCount;
        else
            rowCount = 4;
        float endHeight = rowCount * cellHeight / 4;

        ViewGroup.LayoutParams params = vGridview1.getLayoutParams();
        params.height = (int) endHeight;
        vGridview1.setLayoutParams(params);

        LogUtils.d("setGridViewHeightBasedOnChildren:" + params.height);
    }

    @OnClick(R.id.back)
    public void onClickedBack() {
        finish();
    }

    @OnClick({R.id.vInfo2, R.id.vInfo2Text})
    public void onClickedInfo2() {
        // Only 族长 can open RaceMedal; it passes the group id, the medals currently shown and the
        // role value.
        if (isManager == 1) {
            Intent intent = new Intent(this, RaceMedal.class);
            intent.putExtra("groupInfoId", mGroupInfoId);
            intent.putExtra("bean", mListMedal);
            intent.putExtra("creator", isManager);//equals 1表示是创建者
            startActivity(intent);
        }
    }

    @OnClick(R.id.vMemberSeeMore)
    public void onClickedMemberSeemore() {
        Intent intent = new Intent(this, RaceMemberSeeMore.class);
        intent.putExtra("groupInfoId", mGroupInfoId);
        // Serialised here rather than put in the intent, and it must be set before startActivity.
        vIntentJson = GsonUtils.toJson(mMemberAll);
        startActivity(intent);
    }

    @OnClick(R.id.vMedalSeeMore)
    public void onClickedSeeMore() {
        // The button's current label decides the direction: the expand label shows all, otherwise
        // the list collapses and scrolls back to vLine.
        addMedalToShow(TextUtils.equals(vMedalSeeMore.getText().toString(), "查看更多勋章 ∨"), true);
    }

    @OnClick(R.id.vInfo1)
    public void onClickedInfo() {
        // Resets the icon to its plain form before opening RaceMemberSet, forwarding isHelpTribe
        // from this activity's own intent with 0 as default.
        vInfo1.setImageResource(R.mipmap.race_group_member_set);
        Intent intent = new Intent(RaceMemberManage.this, RaceMemberSet.class);
        intent.putExtra("groupInfoId", mGroupInfoId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("isHelpTribe", getIntent().getIntExtra("isHelpTribe", 0));
        startActivity(intent);
    }

    @OnClick(R.id.vDetail)
    public void onClickedDetail() {
        // Nothing opens until a member load has set mMemberAll; the dialog gets the full sorted
        // list, the letter index and the level-name flag.
        if (mMemberAll == null || mMemberAll.size() == 0)
            return;
        DialogRaceDetail dialogRaceDetail = new DialogRaceDetail(mMemberAll, mLetter, mAdapterPeople.isShowMemberLevelName());
        dialogRaceDetail.show(getFragmentManager(), "DialogRaceDetail");
    }

}
