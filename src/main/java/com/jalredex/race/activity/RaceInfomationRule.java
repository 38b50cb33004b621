/*
 * Shows a group's rules in a list. onCreate binds the views, then initView attaches an adapter to
 * an empty list, and only then does initList request the rules for the group id passed in the
 * intent. The adapter holds the same list object, so appending to mList and calling
 * notifyDataSetChanged is how the reply reaches the screen.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.race.adapter.RaceRuleAdapter;
import com.jalredex.race.bean.RaceRuleInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class RaceInfomationRule extends Activity {

    @BindView(R.id.activity_race_information_rule_listview)
    ListView vListView;
    private RaceRuleAdapter mAdapter;
    private ArrayList<RaceRuleInfo.List> mList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_information_rule);
        ButterKnife.bind(this);
        initView();
        initList();
    }

    private void initList() {
        // A missing extra reads as 0, in which case no request is made and the list stays empty.
        int groupInfoId = getIntent().getIntExtra("groupInfoId", 0);
        if (groupInfoId != 0) {
            ToNetRace.getInstance().getGroupRule(this, groupInfoId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    RaceRuleInfo raceRuleInfo = GsonUtils.fromJson(json, RaceRuleInfo.class);
                    // Each level of the parsed reply is checked because a partial or malformed
                    // body leaves fields null, and then nothing is added.
                    if (raceRuleInfo != null && raceRuleInfo.data != null && raceRuleInfo.data.list != null) {
                        mList.addAll(raceRuleInfo.data.list);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    /**
     * Must run before initList so that mList and mAdapter exist by the time the network callback
     * appends to them.
     */
    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new RaceRuleAdapter(this, mList);
        vListView.setAdapter(mAdapter);
    }

    @OnClick(R.id.activity_race_information_rule_back)
    public void onViewClicked() {
        finish();
    }
}
