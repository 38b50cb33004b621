/*
 * Shows one user's entries, taking the user id from the intent, loading page 1 with up to 200 rows
 * through ToHttp.getSeeMoreList and setting the nickname header through AiyouUtils.getRemarkName.
 * reform() groups consecutive entries that share dateDay into TravelerSeeMoreInfo.Data groups held
 * in mDatalist, the list the adapter displays. The intent extras control the screen: a userId of 0
 * closes it at once, "person" shows or hides the header row, and "exit" decides whether tapping
 * that row closes the screen or opens the user's profile.
 */
package com.pelvobex.traveler.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.traveler.R;
import com.pelvobex.traveler.adapter.TravelerSeemoreAdapter;
import com.pelvobex.traveler.bean.TravelerSeeMoreInfo;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;

public class TravelerSeeMore extends Activity implements View.OnClickListener {

    private ListView mListView;
    private TextView mNikeName;
    private LoadingDialogRios mLoading;

    private View mPerson;
    private TravelerSeemoreAdapter mAdapter;
    /**
     * One entry per day group, not per item; this is the list the adapter was built with and
     * reform() refills it in place.
     */
    private ArrayList<TravelerSeeMoreInfo.Data> mDatalist;

    /**
     * Read from the "userId" extra; 0, including when the extra is missing, means there is nothing
     * to load.
     */
    private int mUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveler_activity_seemore);
        initView();
        // initView must run first, because initList uses mPerson, mLoading and mDatalist, which
        // are set there.
        initList();
    }

    private void initList() {
        mUserId = getIntent().getIntExtra("userId", 0);
        boolean person = getIntent().getBooleanExtra("person", true);
        mPerson.setVisibility(person ? View.VISIBLE : View.GONE);
        // With no user id the screen finishes and no request is sent.
        if (mUserId == 0) {
            finish();
        } else {
            mLoading.show();
            // Only page 1 with a size of 200 is ever requested; nothing here loads further pages.
            ToHttp.getInstance().getSeeMoreList(this, 0, 1, 200, mUserId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getSeeMoreList:" + json);
                    TravelerSeeMoreInfo tsm = GsonUtils.fromJson(json, TravelerSeeMoreInfo.class);
                    if (tsm != null && tsm.data != null && TextUtils.equals("0", tsm.retcode)) {
                        if (tsm.data.nickname != null) {
                            // Concatenating with "" turns the int id into the String that
                            // getRemarkName takes.
                            mNikeName.setText(AiyouUtils.getRemarkName("" + mUserId, tsm.data.nickname));
                        }
                        reform(tsm.data.detailList);
                    } else {
                        Utils.toast(TravelerSeeMore.this, "查询更多失败,请稍后再试");
                    }
                    mLoading.dismiss();
                    // The list is hidden when there are no groups, both after a reply and after a
                    // failure.
                    mListView.setVisibility(mDatalist == null || mDatalist.size() == 0 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(TravelerSeeMore.this, "查询更多失败,请稍后再试");
                    mLoading.dismiss();
                    mListView.setVisibility(mDatalist == null || mDatalist.size() == 0 ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    /**
     * Grouping only merges neighbours, so the input needs to be ordered by day: days A, A, B, A
     * give three groups, [A, A], [B] and [A]. A null list leaves the current groups alone and
     * skips the refresh.
     */
    private void reform(ArrayList<TravelerSeeMoreInfo.TravelerSeeMorData> detailList) {
        if (detailList != null) {
            if (mDatalist == null) {
                mDatalist = new ArrayList<>();
            }
            // Cleared first so a reload replaces the groups instead of adding to them.
            mDatalist.clear();
            for (int i = 0; i < detailList.size(); i++) {
                TravelerSeeMoreInfo.TravelerSeeMorData tsmd = detailList.get(i);
                if(i == 0){
                    addData(tsmd);
                    continue;
                }
                TravelerSeeMoreInfo.TravelerSeeMorData tsmdPre = detailList.get(i - 1);
                if (TextUtils.equals(tsmd.dateDay, tsmdPre.dateDay)) {
                    // The previous entry has the same day and was the last one placed, so the last
                    // group is the one that holds it.
                    mDatalist.get(mDatalist.size() - 1).detailList.add(tsmd);
                } else {
                    addData(tsmd);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a new day group containing just this entry and appends it to mDatalist.
     */
    private void addData(TravelerSeeMoreInfo.TravelerSeeMorData tsmd){
        TravelerSeeMoreInfo.Data data = new TravelerSeeMoreInfo.Data();
        data.detailList = new ArrayList<>();
        data.detailList.add(tsmd);
        mDatalist.add(data);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.traveler_seemore_listvisw);
        mDatalist = new ArrayList<>();
        mAdapter = new TravelerSeemoreAdapter(this, mDatalist);
        mListView.setAdapter(mAdapter);
        View back = findViewById(R.id.traveler_seemore_back);
        mPerson = findViewById(R.id.traveler_seemore_person);
        mNikeName = (TextView) findViewById(R.id.traveler_seemore_nikeName);
        back.setOnClickListener(this);
        mPerson.setOnClickListener(this);
        mLoading = new LoadingDialogRios(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.traveler_seemore_back) {
            finish();
        } else if (id == R.id.traveler_seemore_person) {
            // With "exit" set the header row only closes the screen; otherwise it opens the
            // profile for mUserId.
            if (getIntent().getBooleanExtra("exit", false)) {
                finish();
            } else {
                AiyouUtils.openMeInfo(this, "" + mUserId);
            }
        }
    }
}
