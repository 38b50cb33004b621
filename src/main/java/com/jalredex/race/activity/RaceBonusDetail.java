/*
 * Shows the details of a bonus packet. A list header holds an icon, a name, a message, the current
 * user's amount and a result text, and the rows below list the receivers. The intent supplies
 * either a JSON MessageInfo or fallback packetId and userId extras. The network callbacks write
 * into the header views and into the list shared with the adapter, so views must be bound and
 * built before the intent is read.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.adapter.RaceBonusDetailAdapter;
import com.jalredex.race.bean.RaceBonusDetailInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RaceBonusDetail extends Activity {

    /**
     * Null until ButterKnife.bind runs in onCreate; addHead and initView use it, so binding must
     * come first.
     */
    @BindView(R.id.ib_chat_bottom_robot)
    ListView vListView;
    //activity成员
    private ImageView mIco;
    private TextView mName,mType,mSay,mMoney,mMoneyUnit,mMoneyExplain,mResult;
    private RaceBonusDetailAdapter mAdapter;
    private LoadingDialogRios mLoading;
    /**
     * Same list instance the adapter holds; it is only ever appended to, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<RaceBonusDetailInfo.PacketReceiveVos> mDataList;
    /**
     * Stays false until a detail response arrives, then true only when packetType equals "BEAN".
     */
    public boolean isEggType;
    /**
     * Defaults to 0 when the extra is absent and is passed unchanged to the detail request.
     */
    private int mGroupInfoId;
    private MessageInfo mMessageInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_bonus_detail);
        // Order matters: views are bound, then the header and adapter are built, and only then can
        // initIntent start requests whose callbacks touch them.
        ButterKnife.bind(this);
        initView();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        String messageInfo = intent.getStringExtra("messageInfo");
        // When this yields null, the packetId/userId extras are used instead.
        mMessageInfo = GsonUtils.fromJson(messageInfo, MessageInfo.class);
        if (mMessageInfo != null) {
            int bid = mMessageInfo.getBonusPacketId();
            initData(bid);

            DbMessage mDbMessage = DbMessage.getInstance(this);
            // For a TYPE_Bonus message the icon comes from the static ChatActivity.userIco and the
            // name from the own nickname; otherwise both are looked up by receiver id in the local
            // database.
            x.image().bind(mIco, mMessageInfo.getMessage_type() == MessageInfo.TYPE_Bonus ? ChatActivity.userIco : mDbMessage.getIcoPahtForDb(mMessageInfo.getReceiver_id()), Utils.getXimageOption_80());
            mName.setText(mMessageInfo.getMessage_type() == MessageInfo.TYPE_Bonus ? Utils.getNickName(this):AiyouUtils.getRemarkName(mMessageInfo.getReceiver_id(),mDbMessage.getNameForDb(mMessageInfo.getReceiver_id(), ChatActivity.receiverId)));
        } else {
            int mPacketId = intent.getIntExtra("packetId", 0);
            String mUserId = intent.getStringExtra("userId");
            // A packetId of 0 or below skips the request, leaving the amount hidden and the list
            // empty; an empty userId likewise leaves icon and name unset.
            if (mPacketId > 0) {
                initData(mPacketId);
            }
            if (!TextUtils.isEmpty(mUserId)) {
                initUserDetail(mUserId);
            }
        }
    }

    private void initData(int bonusPacketId) {
        // Shown here and dismissed in both onSucceed and onFailed.
        mLoading.show();
        ToNetRace.getInstance().getBonusDetail(this, mGroupInfoId, bonusPacketId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String josn = response.get();
                LogUtils.d("getBonusDetail:" + josn);
                RaceBonusDetailInfo info = GsonUtils.fromJson(josn, RaceBonusDetailInfo.class);
                // With data, the header and list are filled; without it, the server's retmsg is
                // toasted when present, else a generic failure message.
                if (info != null && info.data != null) {
                    setData(info.data);
                    if (info.data.packetReceiveVos != null) {
                        // Rows are appended, not replaced, so calling initData twice would
                        // duplicate receivers.
                        mDataList.addAll(info.data.packetReceiveVos);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(RaceBonusDetail.this, info.retmsg);
                } else {
                    Utils.toast(RaceBonusDetail.this, "获取失败,请稍后在试！");
                }
                mLoading.dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceBonusDetail.this, "获取失败,请稍后在试！");
                mLoading.dismiss();
            }
        });
    }

    private void setData(RaceBonusDetailInfo.Data data) {
        if (data != null) {
            mSay.setText(Utils.setText(data.message));
            isEggType = TextUtils.equals(data.packetType, "BEAN");
            mType.setVisibility(TextUtils.equals(data.sendWay, "TOTAL") ? View.VISIBLE : View.GONE);
            double money = getMyBonus(data.packetReceiveVos);
            // A gold-egg amount is truncated by the int cast, e.g. 12.0 shows "12" and 2.9 shows
            // "2"; otherwise the double prints as-is, e.g. 3.5 gives "3.5".
            mMoney.setText(isEggType ? (int) money + "" : money + "");
            // A zero amount (including "not among receivers") hides both the amount and its
            // explanation, though unit text is still set.
            mMoney.setVisibility(money == 0 ? View.GONE : View.VISIBLE);
            mMoneyExplain.setVisibility(money == 0 ? View.GONE : View.VISIBLE);
            mMoneyExplain.setText(isEggType ? "已存入金蛋账户" : "已存入钱包，可提现");
            mMoneyUnit.setText(isEggType ? "个金蛋" : "元");
            mResult.setText(Utils.setText(data.content));
        }
    }


    //获取名字头像
    private void initUserDetail(String userId) {
        // onSucceed reads "name" and "portraitUri" with getString, which throws JSONException if
        // either key is missing; failures are ignored and the header keeps whatever it had.
        RongGroupMessage.getInstance().getUeserDetail(this, 0, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                LogUtils.d("getUeserDetail:" + response.get());
                JSONObject jsonObject = new JSONObject(response.get());
                String name = jsonObject.getString("name");
                String portraitUri = jsonObject.getString("portraitUri");
                x.image().bind(mIco, portraitUri, Utils.getXimageOption_80());
                mName.setText(name);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        }, userId);
    }

    /**
     * Returns the amount of the first receiver whose receiverId, as a string, equals
     * Utils.getChatActivityId, e.g. receivers {101: 2.0, 205: 1.5} with id "205" give 1.5. A null
     * list or no match gives 0.
     */
    private double getMyBonus(ArrayList<RaceBonusDetailInfo.PacketReceiveVos> packetReceiveVos) {
        if (packetReceiveVos != null) {
            for (int i = 0; i < packetReceiveVos.size(); i++) {
                RaceBonusDetailInfo.PacketReceiveVos packetReceiveVo = packetReceiveVos.get(i);
                if (TextUtils.equals(packetReceiveVo.receiverId + "", Utils.getChatActivityId(this))) {
                    return packetReceiveVo.packetAmount;
                }
            }
        }
        return 0;
    }

    private void initView() {
        // Built before any request so initData can show it.
        mLoading = new LoadingDialogRios(this);
        addHead();
        mDataList = new ArrayList<>();
        mAdapter = new RaceBonusDetailAdapter(this, mDataList);
        vListView.setAdapter(mAdapter);
    }

    private void addHead() {
        View inflate = View.inflate(this, R.layout.activity_race_bonus_detail_head, null);
        mIco = ((ImageView) inflate.findViewById(R.id.race_bonus_detail_head_ico));
        mName = ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_name));
        mType = ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_type));
        mSay = ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_say));
        mMoney = ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_money));
        mMoneyUnit = ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_money_unit));
        mMoneyExplain = ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_money_explain));
        mResult= ((TextView) inflate.findViewById(R.id.race_bonus_detail_head_result));
        // Hidden until setData finds a nonzero amount for the current user.
        mMoney.setVisibility(View.GONE);
        mMoneyExplain.setVisibility(View.GONE);
        // Added before initView calls setAdapter.
        vListView.addHeaderView(inflate);
    }


    @OnClick(R.id.iv_chat_detail_back)
    public void onViewClicked() {
        finish();
    }
}
