/*
 * Shows a group's full member list in a grid. The members arrive as JSON in the static
 * RaceMemberManage.vIntentJson rather than as an intent extra. initIntent parses that JSON, clears
 * the static so it is read only once, and builds the grid adapter only for a non-empty list.
 * onCreate then tells the adapter whether to show member level names, based on the group id taken
 * from the intent.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.race.adapter.RaceManageGridAdapter_1;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.util.RaceBusinessUtil;

import java.util.ArrayList;

public class RaceMemberSeeMore extends Activity {

    @BindView(R.id.race_member_seemore_gridview) GridView vGridview;
    private RaceManageGridAdapter_1 mAdapterPeople;
    /**
     * Read from the intent extra groupInfoId; it is 0 when the extra is absent.
     */
    private int mGroupInfoId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_member_seemore);
        ButterKnife.bind(this);
        initIntent();
        // The adapter is only created when member data was handed over
        if (mAdapterPeople != null) {
            mAdapterPeople.setShowMemberLevelName(RaceBusinessUtil.getGroupIsMemberGradeOpen(this,mGroupInfoId));
            mAdapterPeople.notifyDataSetChanged();
        }
    }

    private void initIntent() {
        mGroupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        if (RaceMemberManage.vIntentJson != null) {
            ArrayList<RaceMemberInfo.GroupMembers> mMemberAll = GsonUtils.fromJson(RaceMemberManage.vIntentJson,
                new TypeToken<ArrayList<RaceMemberInfo.GroupMembers>>() {}.getType());
            // Cleared right after parsing, so a later launch with no fresh JSON shows an empty
            // grid instead of reusing this list.
            RaceMemberManage.vIntentJson = null;
            // A null or empty result leaves mAdapterPeople null, and onCreate checks for that
            // before using it.
            if (mMemberAll != null && mMemberAll.size() > 0) {
                mAdapterPeople = new RaceManageGridAdapter_1(this, mMemberAll);
                vGridview.setAdapter(mAdapterPeople);
            }
        }
    }

    @OnClick(R.id.race_member_seemore_back)
    public void onViewClicked() {
        finish();
    }
}
