/*
 * Shows one invitation code with its usage, its status and the list of people who applied with it.
 * onCreate reads the code (0 when the extra is absent) and binds an adapter over mList. It then
 * sends two independent requests: one fills the count and status views, the other refills mList
 * and notifies the adapter. Their answers touch different views, so either may arrive first.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceInviteInfo;
import com.jalredex.race.bean.RaceInviteListInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * An invitation code shared in chat (StarInvitationCode): how many of its places are used and who
 * has applied with it. The code comes as the int extra "code".
 */
public class RaceInvite extends Activity {

    @BindView(R.id.race_invite_code)
    TextView vCode;
    @BindView(R.id.race_invite_count)
    TextView vCount;
    @BindView(R.id.race_invite_status)
    TextView vStatus;
    @BindView(R.id.race_invite_listview)
    ListView vListView;

    /**
     * Backing list of the adapter; initList refills it in place, so the adapter keeps the same
     * instance.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private int mCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_invite);
        ButterKnife.bind(this);
        mCode = getIntent().getIntExtra("code", 0);
        vCode.setText("邀请码：" + mCode);
        // Set up before the requests start, so initList's answer always finds an adapter to
        // notify.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mList);
        vListView.setAdapter(mAdapter);
        initInfo();
        initList();
    }

    private void initInfo() {
        ToNetRace.getInstance().getInvitaInfo(this, mCode, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                RaceInviteInfo info = GsonUtils.fromJson(response.get(), RaceInviteInfo.class);
                if (info != null && info.data != null) {
                    // Shows used places over all places; for example, sendCount 3 and
                    // invitationCount 10 show as 3/10.
                    vCount.setText("已使用 " + info.data.sendCount + "/" + info.data.invitationCount);
                    // DOING is the only state in which the code still lets people in.
                    vStatus.setText(TextUtils.equals(info.data.status, "DOING") ? "邀请中" : "已失效");
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    // An answer without data shows the server's retmsg when there is one; an
                    // unparsable answer, or one with no retmsg, changes nothing.
                    Utils.toast(RaceInvite.this, info.retmsg);
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceInvite.this, "获取邀请信息失败,请稍后在试！");
            }
        });
    }

    private void initList() {
        ToNetRace.getInstance().getInvitaJoinList(this, mCode, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                RaceInviteListInfo info = GsonUtils.fromJson(response.get(), RaceInviteListInfo.class);
                if (info != null && info.data != null && info.data.dataList != null) {
                    // Cleared first so a repeated answer replaces the rows instead of adding to
                    // them.
                    mList.clear();
                    for (RaceInviteListInfo.DataList data : info.data.dataList) {
                        // A blank nickname falls back to the mobile number.
                        String name = TextUtils.isEmpty(data.nickName) ? Utils.setText(data.mobile) : data.nickName;
                        // Only status FAIL reads as not passed; any other status, including none,
                        // reads as joined.
                        mList.add(name + "    " + (TextUtils.equals(data.status, "FAIL") ? "未通过" : "已加入"));
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }

    @OnClick(R.id.race_invite_back)
    public void onBack(View view) {
        finish();
    }
}
