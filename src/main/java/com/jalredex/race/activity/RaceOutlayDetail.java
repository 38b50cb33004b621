/*
 * Loads one fee's detail, selected by the "groupFeeId" extra, and shows it in a ListView. The list
 * has a header for price, status, name and terms, and a footer button that ends collection.
 * initList fetches the detail through ToNetRace.getFeeDetail, keeps it in mInfo and mData, fills
 * the header through setData and rebuilds the rows through setList. setList flattens the refund,
 * unpaid and paid members into one adapter list and sets each member's type, section title and
 * seeMore flag. Ending collection asks for confirmation, calls closeOutlay and, on success, posts
 * EventBusRaceCollect and reloads the detail.
 */
package com.jalredex.race.activity;

import android.app.Activity;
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

import com.jalredex.chat.R;
import com.jalredex.chat.R2;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.adapter.RaceOutlayDetailAdapter;
import com.jalredex.race.bean.EventBusRaceCollect;
import com.jalredex.race.bean.RaceOutlayDetailInfo;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.DialogHint;
import com.jalredex.race.widget.DialogRaceFee;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 收款详情
 */

public class RaceOutlayDetail extends Activity {
    @BindView(R2.id.race_choose_listView)
    ListView vListView;
    /**
     * Defaults to 0 when the extra is missing, and initList then loads nothing.
     */
    public int mGroupFeeId;
    public RaceOutlayDetailInfo mInfo;
    private RaceOutlayDetailAdapter mAdapter;
    private TextView vHeadPrice;
    private ImageView vHeadStateImage;
    private TextView vHeadStateText;
    private TextView vHeadName;
    private TextView vHeadTime;
    private TextView vHeadExpired;
    /**
     * The same list instance is handed to the adapter in initView; setList clears and refills it
     * in place before calling notifyDataSetChanged.
     */
    private ArrayList<RaceOutlayDetailInfo.Members> mDataList;
    private View mFootBtn;
    public RaceOutlayDetailInfo.Data mData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_outlay_detail);
        ButterKnife.bind(this);
        // The header, footer and adapter must exist before the detail response reaches setData and
        // setList, so initView runs before initList.
        initView();
        initIntent();
        initList();
    }

    private void initIntent() {
        mGroupFeeId = getIntent().getIntExtra("groupFeeId", 0);
    }

    private void initList() {
        if(mGroupFeeId!=0){
            ToNetRace.getInstance().getFeeDetail(this, mGroupFeeId, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("getFeeDetail:"+json);
                    mInfo = GsonUtils.fromJson(json, RaceOutlayDetailInfo.class);
                    if(mInfo != null && mInfo.data != null){
                        mData = mInfo.data;
                        setData(mInfo.data);
                        // The first display collapses all three sections to at most five rows
                        // each.
                        setList(false,false,false);
                    }
                }

                // A failed load is ignored, leaving the header and list empty.
                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }
            });
        }
    }

    /**
     * Each flag expands one section; rows are always ordered refund, then unpaid, then paid, and
     * nothing happens before the detail has loaded.
     */
    public void setList(boolean refund,boolean waitPay,boolean payed){
        if(mInfo!=null&&mInfo.data!=null){
            if(mDataList==null){
                mDataList = new ArrayList<>();
            }
            mDataList.clear();
            addDataList(mInfo.data.refundMembers,"人申请退款",refund);//申请退款的人，类型2
            addDataList(mInfo.data.waitPayMembers,"人未付款",waitPay);//未付款的人，类型0
            addDataList(mInfo.data.payedMembers,"人已付款",payed);//已付款的人，类型1
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addDataList(   ArrayList<RaceOutlayDetailInfo.Members> members,String state,boolean isAll) {
        // Null or empty sections are skipped completely, so they get neither rows nor a title.
        if(members!=null&&members!=null&&members.size()>0){//该类有人时才添加
            ArrayList<RaceOutlayDetailInfo.Members> membersAdd  = addToList(members,state,isAll);
            setTitleAndFoot(membersAdd,state,members.size());
        }
    }
    //是否全部显示，若全部显示，不用加查看更多 isAll false 表示只显示5个
    private  ArrayList<RaceOutlayDetailInfo.Members> addToList( ArrayList<RaceOutlayDetailInfo.Members> members,String state,boolean isAll) {
        // The type comes from the end of the label setList passes: the unpaid label gives 0, the
        // paid label gives 1, and anything else, here the refund label, gives 2.
        int type;//  0未付款 1已付款 2申请退款的人
        if(state.endsWith("未付款")){
            type=0;
        }else if(state.endsWith("已付款")){
            type =1;
        }else {
            type=2;
        }
        ArrayList<RaceOutlayDetailInfo.Members> memberAdd = new ArrayList<>();
        for (int i = 0; i <members.size() ; i++) {
            RaceOutlayDetailInfo.Members member = members.get(i);
            member.type = type;
            // Members are the same objects on every setList call, so seeMore is reset here and
            // only setTitleAndFoot marks the last row again.
            member.seeMore=0;
            mDataList.add(member);
            memberAdd.add(member);
            if(isAll){
            }else{
                // When collapsed, the loop stops after index 4, so eight members add only indices
                // 0 to 4.
                if(i==4){
                    break;
                }
            }
        }
        return memberAdd;

    }
    /**
     * 设置每个模块的标题 和  是否需要查看更多
     */
    private void setTitleAndFoot(ArrayList<RaceOutlayDetailInfo.Members> list, String state, int size) {
        if(list!=null&&list.size()!=0){
            // shownCount is the full section size when expanded and at most five when collapsed,
            // since addToList adds no other count.
            int shownCount = list.size();
            RaceOutlayDetailInfo.Members firstMember = list.get(0);
            // Only the first row of a section carries the title, e.g. 3 unpaid out of a totalNum
            // of 10 gives "3/10" followed by the unpaid label.
            firstMember.title =size+"/"+mInfo.data.totalNum+state;
            // For 8 members, the collapsed view shows 5 rows and marks the last with 1, while the
            // expanded view shows 8 and marks the last with 2; a section of 5 or fewer marks its
            // last row with 5.
            if(size>5){//如果全部数据大于5,添加foot
                if(shownCount==5){
                    RaceOutlayDetailInfo.Members lastMember = list.get(shownCount-1);
                    lastMember.seeMore  =1;//未展开的
                }else if(shownCount>5){
                    RaceOutlayDetailInfo.Members lastMember = list.get(shownCount-1);
                    lastMember.seeMore  =2;//展开时尾部的
                }
            }else{//如果全部数据不大于5，不用添加
                RaceOutlayDetailInfo.Members lastMember = list.get(shownCount-1);
                lastMember.seeMore  =5;
            }
        }
    }

    private void setData(RaceOutlayDetailInfo.Data data) {
        if(data==null||data.groupFeeVo==null){
            return;
        }
        vHeadPrice.setText(""+data.groupFeeVo.fee);
        vHeadStateText.setText(data.groupFeeVo.feeStatusName);
        // The status name picks the icon; only the collecting status shows the end-collection
        // footer button, and unknown statuses hide it with no icon change.
        if( TextUtils.equals(data.groupFeeVo.feeStatusName,"已收齐") ) {
            vHeadStateImage.setImageResource(R.mipmap.race_outlay_detail_state_1);
            mFootBtn.setVisibility(View.GONE);
        }else if ( TextUtils.equals(data.groupFeeVo.feeStatusName,"收款中") ) {
            vHeadStateImage.setImageResource(R.mipmap.race_outlay_detail_state_3);
            mFootBtn.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals(data.groupFeeVo.feeStatusName,"已结束")){
            vHeadStateImage.setImageResource(R.mipmap.race_outlay_detail_state_2);
            mFootBtn.setVisibility(View.GONE);
        }else{
            mFootBtn.setVisibility(View.GONE);
        }
        vHeadName.setText(data.groupFeeVo.feeName);
        String time="";
        // Builds one line from the whole-group marker, the fee per person and the expiry, e.g.
        // isAll 1 and fee 20 give "全体成员  20元/人  " followed by expireTime.
        if(data.groupFeeVo.isAll==1){
            time = "全体成员  ";
        }
        time = time+data.groupFeeVo.fee+"元/人  ";
        time = time+data.groupFeeVo.expireTime;
        vHeadTime.setText(time);
        // The expired label depends on feeStatus being "CLOSE", not on the status name used above.
        vHeadExpired.setVisibility(TextUtils.equals(data.groupFeeVo.feeStatus,"CLOSE")?View.VISIBLE:View.GONE);
    }

    private void initView() {
        addHead();
        addFoot();
        mDataList = new ArrayList<>();
        mAdapter = new RaceOutlayDetailAdapter(this,mDataList);
        vListView.setAdapter(mAdapter);
    }

    private void addHead() {
        // The header is inflated with no parent and added before setAdapter in initView, which
        // older ListView versions require for header views.
        View inflate = View.inflate(this,R.layout.activity_race_outlay_detail_head,null);
        vHeadPrice = (TextView) inflate.findViewById(R.id.race_outlay_detail_head_price);
        vHeadStateImage = (ImageView) inflate.findViewById(R.id.race_outlay_detail_head_state_image);
        vHeadStateText = (TextView) inflate.findViewById(R.id.race_outlay_detail_head_state_text);
        vHeadName = (TextView) inflate.findViewById(R.id.race_outlay_detail_head_name);
        vHeadTime = (TextView) inflate.findViewById(R.id.race_outlay_detail_head_time);
        vHeadExpired = (TextView) inflate.findViewById(R.id.race_outlay_detail_head_expired);
        vListView.addHeaderView(inflate);
    }
    private void addFoot() {
        View inflate = View.inflate(this, R.layout.activity_race_outlay_detail_foot, null);
        mFootBtn = inflate.findViewById(R.id.race_outlay_collection_over);
        mFootBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogHint receives its text and two button labels through the arguments bundle.
                DialogHint dialogHint = new DialogHint();
                Bundle bundle = new Bundle();
                bundle.putString("content","确定结束收款?");
                bundle.putString("btn1","取消");
                bundle.putString("btn2","确定");
                dialogHint.setArguments(bundle);
                dialogHint.setCallBack(new DialogHint.CallBack() {
                    @Override
                    public void confirm(DialogHint dialog, int click) {
                        // Any click value other than 1 ends collection, and the dialog is
                        // dismissed in both cases.
                        if(click!=1){
                            closeOutlay();
                        }
                        dialog.dismiss();
                    }
                });
                dialogHint.show(getFragmentManager(),"DialogHint");
            }
        });
        vListView.addFooterView(inflate);
    }
 //关闭收款
    private void closeOutlay() {
        // Closing needs a loaded detail with its groupFeeVo; before the first successful load, the
        // button does nothing.
        boolean loaded =mInfo!=null;
        loaded = loaded&&(mInfo.data!=null);
        if(loaded){
            if(mInfo.data.groupFeeVo!=null){
                // The button stays disabled while the request runs, to block repeat taps; both
                // success and failure enable it again.
                mFootBtn.setEnabled(false);
                ToNetRace.getInstance().closeOutlay(this, mInfo.data.groupFeeId, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        String json = response.get();
                        LogUtils.d("HttpCommon:"+json);
                        mFootBtn.setEnabled(true);
                        RaceTakeInfo info = GsonUtils.fromJson(json,RaceTakeInfo.class);
                        if(info!=null&&TextUtils.equals(info.retcode,"0")){
                            Utils.toast(RaceOutlayDetail.this,"结束成功");
                            EventBus.getDefault().post(new EventBusRaceCollect());
                            // Reloading refreshes the header, so a changed status hides the footer
                            // button, and redraws every section collapsed.
                            initList();
                        }else{
                            if(info!=null&&!TextUtils.isEmpty(info.retmsg)){
                                Utils.toast(RaceOutlayDetail.this,info.retmsg);
                            }else{
                                Utils.toast(RaceOutlayDetail.this,"结束失败,请稍后在试！");
                            }
                        }

                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        Utils.toast(RaceOutlayDetail.this,"结束失败,请稍后在试！");
                        mFootBtn.setEnabled(true);
                    }
                });
            }
        }

    }

    @OnClick({R2.id.race_choose_outlay_back, R2.id.race_choose_outlay_explain})
    public void onViewClicked( View view) {
        int id = view.getId();
        if (id == R.id.race_choose_outlay_back) {//返回
            finish();
        } else if (id == R.id.race_choose_outlay_explain) {//查看备注
            // The explanation dialog opens only once the detail has loaded, and it is passed the
            // fee's feeExplain text.
            if(mInfo!=null&&mInfo.data!=null&&mInfo.data.groupFeeVo!=null){
                DialogRaceFee dialog = new DialogRaceFee();
                Bundle bundle = new Bundle();
                bundle.putString("feeExplain",mInfo.data.groupFeeVo.feeExplain);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(),"DialogRaceFee");
            }
        }
    }
}
