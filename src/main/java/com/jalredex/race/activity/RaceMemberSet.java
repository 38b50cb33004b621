/*
 * Shows a group's member settings: a header of actions above a list of pending join applications.
 * onCreate reads the group id and the manager and help-tribe flags from the intent, builds the
 * header and adapter, fetches the applications from the server, and registers with EventBus. An
 * apply-record event refetches the list and a finish event closes the screen; onDestroy removes
 * the registration. Each header tap opens another activity and passes it the group id.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.adapter.RaceMemberAdapter;
import com.jalredex.race.bean.BeventBusApplyRecord;
import com.jalredex.race.bean.BeventBusFinishRaceSet;
import com.jalredex.race.bean.RaceApplyInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class RaceMemberSet extends Activity {

    @BindView(R.id.race_member_listview) ListView vListview;
    /**
     * The adapter shares this list. It is filled in place so the adapter keeps seeing the same
     * instance.
     */
    private ArrayList<RaceApplyInfo.DataList> mDataList;
    private RaceMemberAdapter mAdapter;
    private int mGroupInfoId;
    /**
     * These flags are ints, and addHead treats only the value 1 as true.
     */
    private int isManager;
    private int isHelpTribe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_member_set);
        ButterKnife.bind(this);
        // initIntent must run first because addHead uses isManager and isHelpTribe. initView must
        // come before initList so that mAdapter exists when the response arrives.
        initIntent();
        initView();
        initList();
        EventBus.getDefault().register(this);
    }
    /**
     * Refetches the pending applications whenever an apply-record event is posted.
     */
    @Subscribe
    public void onEvent(BeventBusApplyRecord beventBusApplyRecord) {
        initList();
    }
    @Subscribe
    public void onEvent(BeventBusFinishRaceSet mRaceSetFinish) {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initList() {
        // The group id is sent as a string, for example 42 becomes "42", and the status is fixed
        // to PEND so only pending entries are requested.
        ToNetRace.getInstance().getApplyRecord(this, mGroupInfoId + "", "PEND", "1", "1000",
            new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getApplyRecord:" + json);
                    RaceApplyInfo raceApplyInfo = GsonUtils.fromJson(json, RaceApplyInfo.class);
                    // If the response lacks data or its dataList, the current list stays
                    // unchanged.
                    if (raceApplyInfo != null && raceApplyInfo.data != null
                        && raceApplyInfo.data.dataList != null) {
                        // clear and addAll replace the rows in the same instance the adapter was
                        // built on. initView already creates the list, so the null check only
                        // matters if the order of calls changes.
                        if (mDataList == null) mDataList = new ArrayList<>();
                        mDataList.clear();
                        mDataList.addAll(raceApplyInfo.data.dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception,
                    int responseCode, long networkMillis) {
                }
            });
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Missing extras default to 0, which means not a manager and not a help tribe.
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        isManager = intent.getIntExtra("isManager", 0);
        isHelpTribe = intent.getIntExtra("isHelpTribe", 0);
    }

    private void initView() {
        mDataList = new ArrayList<RaceApplyInfo.DataList>();
        mAdapter = new RaceMemberAdapter(this, mDataList, 2);
        // The header is added before setAdapter because ListView on older platform versions
        // rejects a header added after an adapter is set.
        addHead();

        vListview.setAdapter(mAdapter);

    }

    private void addHead() {
        View inflate = View.inflate(this, R.layout.activity_race_member_head, null);
        // A single listener handles every header action and dispatches on the clicked view's id.
        HeadOnClick headOnClick = new HeadOnClick();
        inflate.findViewById(R.id.race_member_del).setOnClickListener(headOnClick);
        View apply = inflate.findViewById(R.id.race_member_apply);
        inflate.findViewById(R.id.race_member_apply_line);
        apply.setOnClickListener(headOnClick);
        View condition = inflate.findViewById(R.id.race_member_condition);
        View conditionLine = inflate.findViewById(R.id.race_member_condition_line);
        condition.setOnClickListener(headOnClick);
        View presbyterLine = inflate.findViewById(R.id.race_member_presbyter_line);
        View presbyter = inflate.findViewById(R.id.race_member_presbyter);
        presbyter.setOnClickListener(headOnClick);
        View bossLine = inflate.findViewById(R.id.race_member_boss_line);
        View boss = inflate.findViewById(R.id.race_member_boss);
        boss.setOnClickListener(headOnClick);
        View transferLine = inflate.findViewById(R.id.race_member_transfer_line);
        View transfer = inflate.findViewById(R.id.race_member_transfer);
        transfer.setOnClickListener(headOnClick);
        View memberLevel = inflate.findViewById(R.id.race_member_level_manager);
        memberLevel.setOnClickListener(headOnClick);
        View memberLevelLine = inflate.findViewById(R.id.race_member_level_manager_line);

        // Non-managers lose the presbyter, transfer, condition and member-level entries; the del
        // and apply entries stay visible for everyone.
        if (isManager != 1) {
            presbyterLine.setVisibility(View.GONE);
            presbyter.setVisibility(View.GONE);

            transferLine.setVisibility(View.GONE);
            transfer.setVisibility(View.GONE);

            condition.setVisibility(View.GONE);
            conditionLine.setVisibility(View.GONE);

            memberLevel.setVisibility(View.GONE);
            memberLevelLine.setVisibility(View.GONE);
        }
        // Boss is shown only when both flags are 1, and condition is hidden for help tribes even
        // for managers. For example, isManager 1 with isHelpTribe 0 shows everything except boss,
        // while isManager 0 with isHelpTribe 1 leaves only del and apply.
        if (isHelpTribe == 1) {
            condition.setVisibility(View.GONE);
            conditionLine.setVisibility(View.GONE);
            if (isManager != 1) {
                bossLine.setVisibility(View.GONE);
                boss.setVisibility(View.GONE);
            }
        } else {
            bossLine.setVisibility(View.GONE);
            boss.setVisibility(View.GONE);
        }

        // Added as a list header so the actions scroll together with the application rows.
        vListview.addHeaderView(inflate);
    }

    class HeadOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // del, presbyter and transfer open RaceChoose with includeMe false, so the current
            // user is excluded. boss sends no includeMe and leaves the chooser's default in place.
            if (id == R.id.race_member_del) {
                Intent intent = new Intent(RaceMemberSet.this, RaceChoose.class);
                intent.putExtra("type", "del");
                intent.putExtra("includeMe", false);
                intent.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intent);
            } else if (id == R.id.race_member_apply) {
                Intent intent = new Intent(RaceMemberSet.this, RaceApply.class);
                intent.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intent);
            } else if (id == R.id.race_member_condition) {
                Intent intent = new Intent(RaceMemberSet.this, RaceJoin.class);
                intent.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intent);
            } else if (id == R.id.race_member_presbyter) {
                Intent intent = new Intent(RaceMemberSet.this, RaceChoose.class);
                intent.putExtra("type", "presbyter");
                intent.putExtra("includeMe", false);
                intent.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intent);
            } else if (id == R.id.race_member_boss) {
                Intent intent = new Intent(RaceMemberSet.this, RaceChoose.class);
                intent.putExtra("type", "boss");
                intent.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intent);
            } else if (id == R.id.race_member_transfer) {
                Intent intent = new Intent(RaceMemberSet.this, RaceChoose.class);
                intent.putExtra("type", "transfer");
                intent.putExtra("includeMe", false);
                intent.putExtra("groupInfoId", mGroupInfoId);
                startActivity(intent);
            } else if (id == R.id.race_member_level_manager) {//成员等级管理
                RaceMemberLevel.startActivity(RaceMemberSet.this,mGroupInfoId);
            }
        }
    }

    @OnClick(R.id.race_member_back)
    public void onClickedFinish() {
        finish();
    }
}
