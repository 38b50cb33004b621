/*
 * Collects a fee request's name, explanation, amount, payers and expiry on one screen and sends it
 * to the server through ToNetRace.createFee. onCreate reads the "groupInfoId" extra and an
 * optional "bean" extra; a RaceOutlayDetailInfo.Data bean switches the screen to edit mode and
 * prefills the fields. Payers and expiry are picked in RaceChoose and RaceOutlayIndate through
 * startActivityForResult. Their results update isAll, mLists, mPayersChosen and the labels that
 * sure() later reads to build the request map. A retcode of "0" posts EventBusRaceCollect and
 * closes the screen.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jalredex.chat.R;
import com.jalredex.chat.R2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.EventBusRaceCollect;
import com.jalredex.race.bean.RaceMemberInfo;
import com.jalredex.race.bean.RaceOutlayDetailInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 发起收款
 */

public class RaceOutlayCollection extends Activity {
    /**
     * Request codes that onActivityResult matches to tell a payer-selection result from an expiry
     * result.
     */
    public static final int RequestCode_choose= 22;//选择收款人
    public static final int RequestCode_indate= 23;
    @BindView(R2.id.race_outlay_collection_name)
    EditText vName;
    @BindView(R2.id.race_outlay_collection_explain)
    EditText vExplain;
    @BindView(R2.id.race_outlay_collection_people)
    TextView vPeople;
    @BindView(R2.id.race_outlay_collection_price)
    EditText vPrice;
    @BindView(R2.id.race_outlay_collection_indate)
    TextView vIndate;
    private int mGroupInfoId;
    /**
     * Starts true, so a new request whose payers were never picked is sent as isAll=1 with no
     * payerIds.
     */
    private boolean isAll = true;
    /**
     * Filled only from a partial RaceChoose selection, and read by sure() only while isAll is
     * false.
     */
    private ArrayList<RaceMemberInfo.GroupMembers>mLists;
    private   ArrayList<RaceOutlayDetailInfo.Members>mWaitPayMembers;//待缴费人
    private RaceOutlayDetailInfo.Data mData;//编辑时传入的收款
    /**
     * Any RaceChoose result sets this to true; while it stays false in edit mode, sure() resends
     * the original wait-pay members.
     */
    private boolean mPayersChosen;//编辑时是否重新选择了收款人

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_outlay_collection);
        ButterKnife.bind(this);
        // initView attaches the price watcher before initData writes the stored fee, so a
        // prefilled fee also passes through the decimal trimming.
        initView();
        initIntent();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, and sure() sends nothing for 0.
        mGroupInfoId = intent.getIntExtra("groupInfoId", 0);
        Serializable bean = intent.getSerializableExtra("bean");
        // Beans of any other type are ignored, which leaves the screen in create mode.
        if(bean!=null&&bean instanceof RaceOutlayDetailInfo.Data){
            mData = (RaceOutlayDetailInfo.Data)bean;
        }
    }

    private void initData() {
        // Prefills only when the bean carries its groupFeeVo; otherwise the screen behaves as a
        // new request.
        if(mData!=null&&mData.groupFeeVo!=null){
            vExplain.setText(Utils.setText(mData.groupFeeVo.feeExplain));
            vName.setText(Utils.setText(mData.groupFeeVo.feeName));
            vPrice.setText(""+mData.groupFeeVo.fee);
            mWaitPayMembers = mData.waitPayMembers;
            // Joins nicknames with commas and no trailing comma, e.g. three members give "A,B,C".
            if(mWaitPayMembers!=null&&mWaitPayMembers.size()>0){
                String allName="";
                for(int i=0;i<mWaitPayMembers.size();i++){
                    allName+=mWaitPayMembers.get(i).groupNickName;
                    if(i!=mWaitPayMembers.size()-1){
                        allName+=",";
                    }
                }
                vPeople.setText(allName);
            }
            vIndate.setText(Utils.setText(mData.groupFeeVo.expireTime));
        }
    }

    private void initView() {
        Utils.setEmoji3Filter(this,vName);
        Utils.setEmoji3Filter(this,vExplain);
        vPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //保留两位小数
                String ss = s.toString();
                if(ss!=null){
                    
                    // ".5" is rewritten to "0.5" with the cursor at the end; setText fires
                    // afterTextChanged again with the new value, and the method returns.
                    if(ss.startsWith(".")){//避免输入.
                        vPrice.setText("0"+ss);
                        vPrice.setSelection(vPrice.getText().length());
                        return;
                    }
                    int i = ss.indexOf(".");
                    if(i>0){
                        // Counts the digits after the point, e.g. "12.345" has the point at index
                        // 2 and length 6, so 6-1-2=3, which is over 2 and triggers reformatting.
                        int index = ss.length()-1-i;
                        if(index>2){//保留两位小数
                            String s2 = Utils.doubleFormat(Utils.parseDouble(ss));
                            vPrice.setText(s2);
                            vPrice.setSelection(s2.length());
                        }
                    }
                }

            }
        });
    }
    @OnClick({R2.id.race_outlay_collection_back, R2.id.race_outlay_collection_people_layout,
            R2.id.race_outlay_collection_indate_layout,R2.id.race_outlay_collection_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.race_outlay_collection_back) {//返回
            finish();
        } else if (id == R.id.race_outlay_collection_people_layout) {//收款人
            Intent intent = new Intent(this, RaceChoose.class);
            // Opens RaceChoose with type "choose" and includeMe false, scoped to this group; its
            // result comes back under RequestCode_choose.
            intent.putExtra("type", "choose");
            intent.putExtra("includeMe", false);
            intent.putExtra("groupInfoId", mGroupInfoId);
            startActivityForResult(intent, RequestCode_choose);
        } else if (id == R.id.race_outlay_collection_indate_layout) {//选择期限
            Intent intent2 = new Intent(this, RaceOutlayIndate.class);
            startActivityForResult(intent2, RequestCode_indate);
        } else if (id == R.id.race_outlay_collection_sure) {//确定
            // Checks run in order name, explanation, amount, and only the first empty one is
            // reported; payers and expiry are not checked here.
            if(TextUtils.isEmpty(vName.getText().toString())){
                Utils.toast(this,"请填写费用名称.");
            }else if(TextUtils.isEmpty(vExplain.getText().toString())){
                Utils.toast(this,"请填写费用说明.");
            }else if(TextUtils.isEmpty(vPrice.getText().toString())){
                Utils.toast(this,"请填写金额.");
            }else{
                try {
                    sure();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sure() throws JSONException {
        // With no group id, no request is sent and nothing is shown.
        if(mGroupInfoId!=0) {
            HashMap<String, String> map = new HashMap<>();
            String expired="";
            // The long-term label that onActivityResult shows for an empty date is sent back as an
            // empty expireTime; any other label text is sent unchanged.
            if( TextUtils.equals(vIndate.getText().toString(),"长期有效")){
                expired ="";
            }else{
                expired = vIndate.getText().toString();
            }
            map.put("expireTime", expired );
            map.put("fee", "" +Utils.parseDouble( vPrice.getText().toString()) );
            map.put("feeExplain", vExplain.getText().toString());
            map.put("feeName", vName.getText().toString());
            map.put("groupInfoId", "" + mGroupInfoId);
            map.put("isAll",(isAll?1:0)+"");//是否全体收款1全体，0部分人员
            // In edit mode, until RaceChoose returns a new selection, the request is partial and
            // the payers are the original wait-pay members. If there are no wait-pay members,
            // payerIds is omitted.
            if(mData!=null&&mData.groupFeeVo!=null){
                // Marks the request as a replacement for the edited fee, identified by
                // mData.groupFeeId.
                map.put("oldGroupFeeId",mData.groupFeeId+"");//编辑的时候
            }
            if(mData!=null&&mData.groupFeeVo!=null&&!mPayersChosen){
                map.put("isAll","0");
                if(mWaitPayMembers!=null&&mWaitPayMembers.size()>0){
                    JSONArray array = new JSONArray();//收款人的id
                    for(int i=0;i<mWaitPayMembers.size();i++){
                        String userId = mWaitPayMembers.get(i).userId + "";
                        array.put(userId);
                    }
                    map.put("payerIds",array.toString());
                }
            }else if(!isAll&&mLists!=null){
                JSONArray array = new JSONArray();//收款人的id
                for(int i=0;i<mLists.size();i++){
                    String userId = mLists.get(i).userId;
                    array.put(userId);
                }
                map.put("payerIds",array.toString());
            }
            // The response body is parsed as RaceTakeInfo, and success is decided only by a
            // retcode equal to "0".
            ToNetRace.getInstance().createFee(this, map, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("createFee:"+json);
                    RaceTakeInfo info = GsonUtils.fromJson(json,RaceTakeInfo.class);
                    if(info!=null&&TextUtils.equals(info.retcode,"0")){
                        Utils.toast(RaceOutlayCollection.this,"创建成功");
                        // Posts the collect event before finishing so subscribers can refresh
                        // their fee lists.
                        EventBus.getDefault().post(new EventBusRaceCollect());
                        finish();
                    }else{
                        // Shows the server's retmsg when one is present; otherwise it shows the
                        // generic failure text, which network errors also show.
                        if(info!=null&&!TextUtils.isEmpty(info.retmsg)){
                            Utils.toast(RaceOutlayCollection.this,info.retmsg);
                        }else{
                            Utils.toast(RaceOutlayCollection.this,"创建失败");
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(RaceOutlayCollection.this,"创建失败");
                }
            });
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Cancelled results are ignored, so the previous payer or expiry selection stays in
        // effect.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case RequestCode_choose:
                    String json = data.getStringExtra("json");
                    // A missing isAll extra counts as a partial selection.
                    isAll = data.getBooleanExtra("isAll",false);
                    // Set even when everyone is chosen, so from now on sure() follows isAll
                    // instead of the original wait-pay members.
                    mPayersChosen = true;
                    if(isAll){
                            vPeople.setText("全体成员");
                    }else{
                        mLists = GsonUtils.fromJson(json, new TypeToken<ArrayList<RaceMemberInfo.GroupMembers>>(){}.getType());
                        LogUtils.d("onActivityResul:" + json);
                        if(mLists!=null){
                            String allName="";
                            // Every nickname gets a trailing comma, which the next step strips,
                            // e.g. "A,B," becomes "A,B"; an empty list leaves the label empty.
                            for(int i=0;i<mLists.size();i++){
                                allName+=mLists.get(i).groupNickName;
                                allName+=",";
                            }
                            if(allName.length()>1){
                                allName = allName.substring(0,allName.length()-1);
                            }
                            vPeople.setText(allName);
                        }
                    }
                    break;
                case RequestCode_indate:
                    String date = data.getStringExtra("date");
                    // An empty or missing date means no expiry; sure() turns this label back into
                    // an empty expireTime.
                    if(TextUtils.isEmpty(date)){//长期有效
                        vIndate.setText("长期有效");
                    }else{
                        vIndate.setText(date);
                    }
                    break;
            }
        }
    }
}
