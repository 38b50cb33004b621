/*
 * Shows the fee items of one group as member rows and reloads them when a refund is requested or a
 * payment succeeds. onCreate hides the empty view, builds the adapter over mDataList, reads the
 * group id, loads the list and then subscribes to EventBus. An EventBusReRefund event, which the
 * refund screen posts, triggers a reload. Payment results arrive through onActivityResult; on
 * success it broadcasts the paid state for the fee record stored in
 * RaceOutlayMemberAdapter.feeRecordId and reloads the list.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.EventBusEthnicPay;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.race.adapter.RaceOutlayMemberAdapter;
import com.jalredex.race.bean.EventBusReRefund;
import com.jalredex.race.bean.RaceOutlayGenearchInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class RaceOutlayMember extends Activity {


    @BindView(R.id.race_outlay_member_hint)
    TextView vHint;
    @BindView(R.id.race_outlay_member_noList)
    TextView vNoList;
    @BindView(R.id.race_outlay_member_listview)
    ListView vListview;

    private RaceOutlayMemberAdapter mAdapter;
    private ArrayList<RaceOutlayGenearchInfo.DataList> mDataList;
    /**
     * Read from the "groupInfoId" extra; 0 when the extra is absent, and initList then does
     * nothing.
     */
    private int mGroupInfoId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_outlay_member);
        ButterKnife.bind(this);
        initView();
        // initView must come first so that mAdapter exists when the list callback runs, and
        // initIntent must come before initList so that the group id is set.
        initIntent();
        initList();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusReRefund ss) {
        // A refund request on any fee reloads the whole list; the event carries no data that this
        // method reads.
        initList();
    }

    private void initList() {
        if (mGroupInfoId != 0) {
            ToNetRace.getInstance().getGroupFee(this, mGroupInfoId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String responseStr = response.get();
                    LogUtils.d("getGroupFee:" + responseStr);
                    RaceOutlayGenearchInfo info = GsonUtils.fromJson(responseStr, RaceOutlayGenearchInfo.class);
                    if (info != null && info.data != null && info.data.dataList != null) {
                        if (mDataList == null) {
                            mDataList = new ArrayList<>();
                        }
                        // Refilled in place so the adapter built in initView keeps working on the
                        // same instance.
                        mDataList.clear();
                        mDataList.addAll(info.data.dataList);
                        mAdapter.notifyDataSetChanged();
                        // The empty-state view starts hidden in initView and is switched here to
                        // match the list.
                        if (mDataList.size() == 0) {
                            vNoList.setVisibility(View.VISIBLE);
                        } else {
                            vNoList.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }


    private void initIntent() {
        Intent intent = getIntent();
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        LogUtils.d("mGroupInfoId:" + mGroupInfoId);
    }

    private void initView() {
        vNoList.setVisibility(View.GONE);
        mDataList = new ArrayList<>();
        mAdapter = new RaceOutlayMemberAdapter(this, mDataList);
        vListview.setAdapter(mAdapter);
    }


    @OnClick(R.id.race_outlay_member_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra defaults to 1, so only an explicit 0 counts as a successful payment.
            int payResult = data.getIntExtra("payResultCode", 1);//0成功
            if (payResult == 0) {
                //支付成功后跟新支付状态
                EventBus.getDefault().post(new EventBusEthnicPay().build(RaceOutlayMemberAdapter.feeRecordId, "已付款"));
                initList();
            }
        }
    }
}
