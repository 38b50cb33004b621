/*
 * Shows a list of join-application records in a ListView and closes on the back button. onCreate
 * binds the views, attaches a RaceJoinAuthAdapter to mDataList, then requests the records. On
 * success the list's contents are replaced in place and the adapter is notified.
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
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.adapter.RaceJoinAuthAdapter;
import com.jalredex.race.bean.RaceApplyAuthList;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class RaceJoinAuth extends Activity {

    @BindView(R.id.tjls_listview)
    ListView vListview;
    private RaceJoinAuthAdapter mAdapter;
    private ArrayList<RaceApplyAuthList.DataList> mDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_join_auth);
        ButterKnife.bind(this);
        initView();
        initList();
    }

    private void initView() {
        // The adapter keeps this list instance, so later refreshes must change its contents rather
        // than assign a new list.
        if (mDataList == null) mDataList = new ArrayList<>();
        mAdapter = new RaceJoinAuthAdapter(this, mDataList);
        vListview.setAdapter(mAdapter);
    }

    private void initList() {
        ToNetRace.getInstance().Race_apply_auth(this, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String result = response.get();
                LogUtils.d("getApplyRecord:" + result);
                RaceApplyAuthList raceApplyAuthList = GsonUtils.fromJson(result, RaceApplyAuthList.class);
                if (raceApplyAuthList != null && raceApplyAuthList.data != null && raceApplyAuthList.data.dataList != null) {
                    // Clearing and refilling the shared list, then calling notifyDataSetChanged,
                    // makes the adapter show exactly the new records; a null response or null
                    // dataList leaves the current rows unchanged.
                    if (mDataList == null)
                        mDataList = new ArrayList<>();
                    mDataList.clear();
                    mDataList.addAll(raceApplyAuthList.data.dataList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @OnClick(R.id.tjls_back)
    public void onViewClicked() {
        finish();
    }
}
