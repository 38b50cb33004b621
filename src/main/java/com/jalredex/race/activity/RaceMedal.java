/*
 * Shows a race group's medals in a grid and, for a group creator, turns the count button into an
 * entry point for creating medals. onCreate binds the views, builds the adapter over mDataList,
 * then reads the intent: an ArrayList passed as "bean" is shown directly, otherwise the list is
 * fetched from the network by group id. setData totals the player's received medals, flags each
 * item, and replaces the adapter's list in place. The list is fetched again after an
 * EventBusReMedal event or when the creation screen returns RESULT_OK, and tapping a grid item
 * opens a detail dialog.
 */
package com.jalredex.race.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.adapter.RaceMedalAdapter;
import com.jalredex.race.bean.EventBusReMedal;
import com.jalredex.race.bean.RaceMedalInfo;
import com.jalredex.race.widget.DialogMedalDetail;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class RaceMedal extends Activity implements AdapterView.OnItemClickListener{
    @BindView(R.id.race_medal_num)
    TextView vNumBtn;
    @BindView(R.id.race_medal_gridview)
    GridView vGridView;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll rather
     * than replaced.
     */
    private ArrayList<RaceMedalInfo.List> mDataList;
    private RaceMedalAdapter mAdapter;
    public int isCreator;//1:创建者  0:不是
    private int mGroupInfoId;
    /**
     * Request code for the medal creation screen, matched again in onActivityResult.
     */
    private int RequestCode_new = 1122;
    public int mMyMedal;//玩家获得的奖章

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_race_medal);
        ButterKnife.bind(this);
        // initView must run before initIntent, because initIntent may call setData, which returns
        // early while mDataList is still null.
        initView();
        initIntent();
        // Registration comes after the first load starts, so events posted before this point are
        // not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusReMedal event){
        initMedal();
    }

    /**
     * Sums receiveCount over items whose myReceiveHonor is present; for example, counts 2, 0 and 1
     * give mMyMedal 3 and isHasMedal true, false and true.
     */
    private void setIsHasMedel(ArrayList<RaceMedalInfo.List> list) {
        mMyMedal = 0;
        for (int i = 0; i < list.size(); i++) {
            RaceMedalInfo.List info = list.get(i);
            if (info!=null && info.myReceiveHonor!=null){
                mMyMedal += info.myReceiveHonor.receiveCount;
                info.isHasMedal = (info.myReceiveHonor.receiveCount > 0);
            }
        }
        // Only non-creators see the count; for a creator the button shows the add image with empty
        // text.
        if (isCreator!=1){
            vNumBtn.setText("已获得"+mMyMedal+"个");
        }
    }

    /**
     * Sets the label straight from the given number without recounting, so mMyMedal keeps its old
     * value.
     */
    public void setNumBtn(int num){
        vNumBtn.setText("已获得"+num+"个");
    }

    private void initIntent() {
        Intent intent = getIntent();
        Serializable bean = intent.getSerializableExtra("bean");
        // Missing extras default to 0, so the screen then acts as a non-creator view for group id
        // 0.
        isCreator = intent.getIntExtra("creator",0);
        mGroupInfoId = intent.getIntExtra("groupInfoId",0);
        if (isCreator==1){
            vNumBtn.setBackgroundResource(R.mipmap.race_medal_add);
            vNumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RaceMedal.this,RaceMedalNew.class);
                    intent.putExtra("groupInfoId",mGroupInfoId);
                    startActivityForResult(intent,RequestCode_new);
                }
            });
            vNumBtn.setText("");
        }else{
            vNumBtn.setBackgroundResource(R.drawable.shape_blue_btn_gray);
        }
        // A passed list is shown as given, without the sort applied to fetched lists.
        if (bean!=null && bean instanceof ArrayList){
            ArrayList<RaceMedalInfo.List> mListMedal = (ArrayList<RaceMedalInfo.List>) bean;
            setData(mListMedal);
        }else{
            initMedal();
        }
    }

    private void initMedal() {
        // The group id is sent as a string, and the result comes back through the listener's
        // callbacks.
        ToNetRace.getInstance().getMedalList(this,mGroupInfoId+"",new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("getMedalList:home:"+json);
                RaceMedalInfo info = GsonUtils.fromJson(json, RaceMedalInfo.class);
                if (info != null && info.data!=null && info.data.list!=null){
                    // Sorting uses the items' natural order, so RaceMedalInfo.List must be
                    // Comparable.
                    Collections.sort(info.data.list);
                    setData(info.data.list);
                }else{
                    // A server message is shown when present; otherwise a generic "try again
                    // later" toast.
                    if (info!=null && !TextUtils.isEmpty(info.retmsg)){
                        Utils.toast(RaceMedal.this,info.retmsg);
                    }else{
                        //失败
                        Utils.toast(RaceMedal.this,"不能获取数据,请稍后在试！");
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(RaceMedal.this,"不能获取数据,请稍后在试！");
            }
        });
    }

    private void setData(ArrayList<RaceMedalInfo.List> listMedal) {
        // A null list is ignored, as is any call made before initView has created mDataList.
        if (listMedal==null || mDataList==null) return;
        setIsHasMedel(listMedal);

        mDataList.clear();
        mDataList.addAll(listMedal);
        mAdapter.notifyDataSetChanged();
        // An empty list shown to a creator adds a toast urging them to create medals for members.
        if (mDataList.size()==0 && isCreator==1){
            Utils.toast(this,"亲，你还没颁发任何勋章，赶紧为你的成员创建勋章吧！");
        }
    }

    private void initView() {
        mDataList=new ArrayList<>();
        mAdapter = new RaceMedalAdapter(this,mDataList);
        vGridView.setAdapter(mAdapter);
        vGridView.setOnItemClickListener(this);
    }

    @OnClick({R.id.race_medal_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.race_medal_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mDataList, which is the same list the adapter displays.
        DialogMedalDetail dialog = new DialogMedalDetail(isCreator,mDataList.get(position));
        dialog.show(getFragmentManager(),"DialogMedalDetail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the creation request triggers a reload; any other result leaves the
        // grid as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode==RequestCode_new){
                    initMedal();
                }
                break;
        }
    }
}
