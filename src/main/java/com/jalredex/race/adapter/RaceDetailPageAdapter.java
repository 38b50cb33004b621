/*
 * Pager adapter that shows one group member per page, building each page from a layout in setView
 * and keying it by the page view itself. A page first fills the office tag, avatar, sex, names and
 * buttons from the in-memory member entry. It then asks ToNetRace for detail data and, on success,
 * fills address, introduction, counts, tags, privileges and the friend button text. The friend
 * button's label doubles as its state: initBtnList sets 加游友, the reply or the apply dialog may
 * change it, and the click handler branches on the text shown. The @ button posts an event and
 * closes both the dialog and the activity.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;
import com.jalredex.race.bean.EventBusAtei;
import com.jalredex.race.bean.RaceMemberDetailInfo;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.widget.DialogRaceDetail;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.x;

public class RaceDetailPageAdapter extends PagerAdapter {
    /**
     * Dialog that hosts this pager; it is dismissed when the @ button is pressed.
     */
    private DialogRaceDetail mDailog;
    private Activity mActivity;
    private ArrayList<RaceMemberInfo.GroupMembers> mListPeople;
    private boolean isShowMemberLevelName;

    public RaceDetailPageAdapter(DialogRaceDetail dialog, Activity activity, ArrayList<RaceMemberInfo.GroupMembers> listPeople) {
        this.mDailog = dialog;
        this.mActivity = activity;
        this.mListPeople = listPeople;
    }

    /**
     * The flag is read only while a page is built, in the non-role branch of setView, so pages
     * already instantiated are not rebuilt by this setter.
     */
    public void setShowMemberLevelName(boolean showMemberLevelName) {
        isShowMemberLevelName = showMemberLevelName;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager never asks setView for a position.
        return mListPeople == null ? 0 : mListPeople.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches its key only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call inflates a fresh page, so no page views are reused.
        View view = setView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //加载单个页面
    private View setView(int position) {
        // Inflated without a parent; instantiateItem attaches it to the container.
        final View view=View.inflate(mActivity,R.layout.activity_race_detail_item,null);
        final ViewHolder holder = new ViewHolder(view);
        final RaceMemberInfo.GroupMembers members = mListPeople.get(position);

        // The two role strings take precedence over the grade tag. A member with either role shows
        // the role text with its own background, whatever isShowMemberLevelName says.
        if (TextUtils.equals(members.groupRoles, "族长") || TextUtils.equals(members.groupRoles, "长老")) {
            holder.vOffice.setText(members.groupRoles);
            holder.vOffice.setVisibility(View.VISIBLE);
            if (TextUtils.equals(members.groupRoles, "族长")) {
                holder.vOffice.setBackgroundResource(R.drawable.zq_tags_zuzhang);
            } else if (TextUtils.equals(members.groupRoles, "长老")) {
                holder.vOffice.setBackgroundResource(R.drawable.zq_tags_zhanglao);
            }
        }else {
            // If the flag is off or the grade name is empty, the tag is hidden. If both are set,
            // the grade name is shown and memberGradeValue picks the background, e.g. a value of 3
            // gives the zq_tags_tucao drawable.
            if (isShowMemberLevelName) {
                if (TextUtils.isEmpty(members.memberGradeName)) {
                    holder.vOffice.setVisibility(View.GONE);
                } else {
                    holder.vOffice.setVisibility(View.VISIBLE);
                    holder.vOffice.setText(members.memberGradeName);
                    switch (members.memberGradeValue) {
                        case 1://浅水
                            holder.vOffice.setBackgroundResource(R.drawable.zq_tags_qianshui);
                            break;
                        case 2://冒泡
                            holder.vOffice.setBackgroundResource(R.drawable.zq_tags_maopao);
                            break;
                        case 3://吐槽
                            holder.vOffice.setBackgroundResource(R.drawable.zq_tags_tucao);
                            break;
                        case 4://活跃
                            holder.vOffice.setBackgroundResource(R.drawable.zq_tags_huoyue);
                            break;
                        case 5://老道
                            holder.vOffice.setBackgroundResource(R.drawable.zq_tags_laodao);
                            break;
                        case 6://传说
                            holder.vOffice.setBackgroundResource(R.drawable.zq_tags_chuanshuo);
                            break;
                        // A grade value outside 1 to 6 hides the tag even though its text was
                        // already set.
                        default:
                            holder.vOffice.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                holder.vOffice.setVisibility(View.GONE);
            }
        }

        //异步加载头像
        x.image().bind(holder.vIco, members.portraitUri, Utils.getXimageOptionCircular());
        //设置性别
        holder.vSex.setImageResource(TextUtils.equals("男", members.sex) ? R.mipmap.race_sex_man : R.mipmap.race_sex_woman);
        //设置姓名
        holder.vName.setText(AiyouUtils.getRemarkName(members.userId, members.groupNickName));
        //设置本群昵称
        holder.vGroupName.setText("本群昵称:" + AiyouUtils.setName(members.groupNickName, members.tag));
        LogUtils.d("本群昵称:" + AiyouUtils.setName(members.groupNickName, members.tag) + "   members.groupNickName:" + members.groupNickName);

        // Buttons are wired before the id check and the request, so the friend button starts as
        // 加游友 until a reply changes it.
        initBtnList(holder,members);

        // When Utils.getChatActivityId returns this member's userId, both buttons become
        // INVISIBLE, keeping their space in the layout but not showing them.
        if (TextUtils.equals(Utils.getChatActivityId(mActivity),members.userId)){
            holder.vBtnAddFriend.setVisibility(View.INVISIBLE);
            holder.vBtnAtei.setVisibility(View.INVISIBLE);
        }

        //获取信息
        ToNetRace.getInstance().getMemberInfo(mActivity, members.groupInfoId, members.userId, new HttpListener<String>() {
            // Runs when the detail request succeeds. The callback writes into the holder captured
            // for this page, so each reply fills only its own page's views.
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getMemberInfo:" + json);
                RaceMemberDetailInfo info = GsonUtils.fromJson(json, RaceMemberDetailInfo.class);
                // A null parse result or null data leaves the page as built above. Otherwise the
                // button text ends as 私聊 for relationStatus TY, 申请中 for SQ and 加游友 for any other
                // value, and the click handler reads that text back.
                if (info != null && info.data != null) {
                    //是否通过认证
                    holder.vInfo.setVisibility(info.data.zmCertificationPassed == 1 ? View.VISIBLE : View.GONE);

                    // The address is province and city joined by a hyphen, each passed through
                    // Utils.setText first.
                    holder.vAddress.setText(Utils.setText(info.data.province) + "-" + Utils.setText(info.data.city));
                    holder.vDescribe.setText(Utils.setText(info.data.introduce));
                    // Each count label puts its number in brackets on a second line, e.g. a
                    // supersCount of 7 shows 旅咖说, a line break, then (7).
                    holder.vPublish1.setText("旅咖说" + "\n(" + info.data.supersCount + ")");
                    holder.vPublish2.setText("一起游" + "\n(" + info.data.togetherCount + ")");
                    holder.vPublish3.setText("游友互助" + "\n(" + info.data.mutualCount + ")");
                    holder.vPublish4.setText("族群" + "\n(" + info.data.ethnicCount + ")");
                    //设置标签，以及权限
                    holder.vLabel.setText(getLabel(info.data.tagList));
                    // An isInterTribe of 1 shows the privilege row; any other value makes it
                    // INVISIBLE rather than GONE, so it keeps its space.
                    holder.vPrivilegeLayout.setVisibility(info.data.isInterTribe == 1 ? View.VISIBLE : View.INVISIBLE);
                    // Both privilege icons follow this one test and are shown only when freedom
                    // equals NOBLE.
                    boolean isPrivilege4 = TextUtils.equals("NOBLE", info.data.freedom);
                    holder.vPrivilege4.setVisibility(isPrivilege4 ? View.VISIBLE : View.GONE);
                    holder.vPrivilege5.setVisibility(isPrivilege4 ? View.VISIBLE : View.GONE);
                    //设置控制按钮
                    holder.vBtnAddFriend.setText(TextUtils.equals(info.data.relationStatus,"TY")?"私聊":TextUtils.equals(info.data.relationStatus,"SQ")?"申请中":"加游友");
                }
            }
            // A failed request is ignored, so the page keeps only what setView filled from the
            // member entry.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
        return view;
    }

    /**
     * Joins the tags with each followed by two spaces, so ["a","b"] gives "a  b  "; a null or
     * empty list gives an empty string.
     */
    private String getLabel(ArrayList<String> list) {
        String labelText = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                labelText += list.get(i) + "  ";
            }
        }
        return labelText;
    }

    /**
     * Sets click handling for the avatar, the friend button and the @ button; each handler
     * captures this page's holder and member.
     */
    private void initBtnList(final ViewHolder holder, final RaceMemberInfo.GroupMembers members) {

        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity,members.userId);
            }
        });


        //初始化加游友
        holder.vBtnAddFriend.setText("加游友");
        // Branches on the label shown at click time. 私聊 opens a single chat with the member, 加游友
        // opens the apply dialog, and 申请中 or any other text does nothing.
        holder.vBtnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("私聊",holder.vBtnAddFriend.getText().toString())){

                    Intent intentChat = new Intent(mActivity, ChatActivity.class);
                    intentChat.putExtra("receiver", members.userId);
                    intentChat.putExtra("name", members.groupNickName);
                    intentChat.putExtra("type", "单聊");
                    intentChat.putExtra("updateTime", false);
                    mActivity.startActivity(intentChat);

                }else if (TextUtils.equals("加游友",holder.vBtnAddFriend.getText().toString())){
                    // The dialog receives the member id through its arguments bundle.
                    DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
                    Bundle bundle= new Bundle();
                    bundle.putString("userId",members.userId);
                    dialogApplyFriend.setArguments(bundle);
                    dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                        @Override
                        public void success(boolean isSuccess) {
                            Utils.toast(mActivity, "申请成功");
                            // On success the member entry is marked as applied and the label
                            // switches to 申请中, so a further click falls through both branches.
                            members.isApply = true;
                            holder.vBtnAddFriend.setText("申请中");
                        }
                    });
                    dialogApplyFriend.show(mActivity.getFragmentManager(), "DialogApplyFriend");
                }
            }
        });

        //初始化@他
        holder.vBtnAtei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusAtei eventBusAtei = new EventBusAtei();
                eventBusAtei.AterUserId = members.userId;
                // An empty group nickname falls back to AiyouUtils.setName with the member tag;
                // otherwise the group nickname is used as is.
                eventBusAtei.AterNickName = TextUtils.isEmpty(members.groupNickName) ? AiyouUtils.setName(members.groupNickName, members.tag) : members.groupNickName;
                EventBus.getDefault().post(eventBusAtei);
                // Dismisses the hosting dialog and then finishes the activity, so the @ action
                // leaves this screen entirely.
                mDailog.dismiss();
                mActivity.finish();
            }
        });
    }

    /**
     * Holds the views of one page, filled by ButterKnife through the generated binding class in
     * the constructor.
     */
    class ViewHolder {
        //用户头像
        @BindView(R.id.race_detail_item_ico)
        ImageView vIco;
        //用户性别
        @BindView(R.id.race_detail_item_sex)
        ImageView vSex;
        //用户名字
        @BindView(R.id.race_detail_item_name)
        TextView vName;
        //本群昵称
        @BindView(R.id.race_detail_item_groupName)
        TextView vGroupName;
        //是否通过认证
        @BindView(R.id.race_detail_item_info)
        ImageView vInfo;
        //地址
        @BindView(R.id.race_detail_item_address)
        TextView vAddress;
        //加游友/私聊按钮
        @BindView(R.id.race_detail_item_btn_addFriend)
        TextView vBtnAddFriend;
        /**
         * The @ button, made INVISIBLE in setView when the member id matches
         * Utils.getChatActivityId.
         */
        @BindView(R.id.race_detail_item_btn_atei)
        TextView vBtnAtei;
        //简介
        @BindView(R.id.race_detail_item_describe)
        TextView vDescribe;
        //发布1
        @BindView(R.id.race_detail_item_publish_1)
        TextView vPublish1;
        //发布2
        @BindView(R.id.race_detail_item_publish_2)
        TextView vPublish2;
        //发布3
        @BindView(R.id.race_detail_item_publish_3)
        TextView vPublish3;
        //发布4
        @BindView(R.id.race_detail_item_publish_4)
        TextView vPublish4;
        //标签
        @BindView(R.id.race_detail_item_label)
        TextView vLabel;
        //权限布局
        @BindView(R.id.race_detail_item_privilege_layout)
        View vPrivilegeLayout;
        //权限4
        @BindView(R.id.race_detail_item_privilege_4)
        ImageView vPrivilege4;
        //权限5
        @BindView(R.id.race_detail_item_privilege_5)
        ImageView vPrivilege5;
        /**
         * Tag showing either a group role or a member grade, as chosen in setView.
         */
        @BindView(R.id.race_detail_item_office)
        TextView vOffice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
