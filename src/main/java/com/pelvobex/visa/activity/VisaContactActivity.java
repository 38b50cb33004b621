/*
 * Shows a fetched list of saved travellers, restores which of them were already chosen, and
 * returns the chosen rows to the caller as JSON. The intent supplies the maximum count ("num") and
 * the earlier picks ("json"). initData fetches the list and copies each earlier pick's choosed
 * flag onto the fetched row with the same recId. onCreate's order matters: initView creates the
 * adapter and dialog, initIntent fills mChooseList, and only then can initData merge them. An OK
 * result from the add screen fetches the list again.
 */
package com.pelvobex.visa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.visa.adapter.VisaContactAdapter;
import com.pelvobex.visa.bean.UserListInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VisaContactActivity extends Activity{
    @BindView(R.id.visa_contact_num_use)
    TextView mUseNumView;
    @BindView(R.id.visa_contact_num_choose)
    TextView mChooseNumView;
    @BindView(R.id.visa_contact_list)
    ListView mListview;
    private VisaContactAdapter mAdapter;
    private LoadingDialogRios mLoading;
    private ArrayList<UserListInfo.VoComTraveller>  mDataList;
    /**
     * Count shown in mChooseNumView; setChoose updates the label and this field together.
     */
    public int mNumChoose;
    /**
     * Limit from the "num" extra. It defaults to 0, so without that extra checkChoose rejects any
     * count above zero.
     */
    private int mNumAll;
    /**
     * The caller's picks, used by setChooseItem each time the list is fetched; may be null, which
     * setChoose and setChooseItem both tolerate.
     */
    private ArrayList<UserListInfo.VoComTraveller> mChooseList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_act_contact);
        ButterKnife.bind(this);
        initView();
        initIntent();
        initData();
    }
    private void initData() {
        String userId = Utils.getChatActivityId(this);
        // Without a user id no request is made. The login screen is opened by class name through
        // reflection, and if that class is absent only a stack trace is printed.
        if(TextUtils.isEmpty(userId))
        {
            Utils.toast(this, "请先登录" );
            try {
                String action = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class<?> aClass = Class.forName(action);
                Intent intent = new Intent(this, aClass);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else {

            mLoading.show();
            ToNetWeekend.getInstance().queryComTravellerList(this, 0, 1, 100, "", "VISA", new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("queryUserList:" + json);
                    mLoading.dismiss();
                    // The reply is parsed straight into UserListInfo.Data; a null result or a
                    // missing dataList leaves the shown list unchanged.
                    UserListInfo.Data userList = GsonUtils.fromJson(json, UserListInfo.Data.class);
                    if (userList != null && userList.dataList != null && mDataList != null) {
                        // Flags are merged into the new rows before they replace the old ones, so
                        // the adapter's next redraw already shows the picks.
                        setChooseItem(userList.dataList);
                        mDataList.clear();
                        mDataList.addAll(userList.dataList);
                        mAdapter.notifyDataSetChanged();
                        LogUtils.d("tuli.data.dataList:" + GsonUtils.toJson(mDataList));
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mLoading.dismiss();
                }
            });
        }
    }

    /**
     * Copies the choosed value of each earlier pick that has a positive recId onto the first
     * fetched row with an equal recId. Picks with null or non-positive ids, or with no match, are
     * skipped. For example, picks 5 and 9 against rows 9, 7, 5 set flags on the third and first
     * rows.
     */
    private void setChooseItem(List<UserListInfo.VoComTraveller> dataList) {
        if (mChooseList != null && dataList != null) {
            for (int i = 0; i < mChooseList.size(); i++) {
                Integer recId = mChooseList.get(i).recId;
                if (recId != null) {
                    if (recId > 0) {
                        for (int j = 0; j < dataList.size(); j++) {
                            Integer recIdTemp = dataList.get(j).recId;
                            if (recIdTemp != null && Utils.equalsInt(recId , recIdTemp)) {
                                dataList.get(j).choosed = mChooseList.get(i).choosed;
                                break;
                            }
                        }
                    }

                }
            }
        }

    }

    private void initIntent() {
        Intent intent = getIntent();
        mNumAll = intent.getIntExtra("num", 0);
        // Builds the limit label with the digits of mNumAll coloured by the colour resource.
        mUseNumView.setText(Utils.setTextColorInText("最多可添加"+mNumAll+"人",mNumAll+"",ContextCompat.getColor(this,R.color.aiyou_red_keyun)));
        String json = intent.getStringExtra("json");
       ArrayList<UserListInfo.VoComTraveller>  list = (ArrayList<UserListInfo.VoComTraveller>) GsonUtils
                .fromJson(json, new TypeToken<ArrayList<UserListInfo.VoComTraveller>>() {}.getType());
        mChooseList = list;
        // The caller's picks count as already added, so the label starts at their number, or at 0
        // when none were passed.
        setChoose(list != null ? list.size() :0);
    }

    private void initView() {
        mDataList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mAdapter = new VisaContactAdapter(this,mDataList);
        mListview.setAdapter(mAdapter);
        mLoading= new LoadingDialogRios(this);
    }

    @OnClick({R.id.visa_contact_back, R.id.visa_contact_add,R.id.visa_contact_sure})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.visa_contact_back) {
            finish();
        } else if (id == R.id.visa_contact_add) {
            Intent intent = new Intent(this,VisaContactAddActivity.class);
            // The result arrives in onActivityResult, which does not check this request code.
            startActivityForResult(intent, 11111);
        } else if (id == R.id.visa_contact_sure) {
            makeSure();
        }
    }

    /**
     * 设置已添加
     */
    public void setChoose(int num){
        mChooseNumView.setText("已添加"+num+"人");
        mNumChoose = num;
    }

    /**
     * 获得已添加
     */
    public int getChoose(){
        return mNumChoose;
    }

    /**
     * 检查是否超标
     */
    public boolean checkChoose(int num){
        // For example, with a limit of 3, a count of 3 passes, while 4 shows the limit toast and
        // returns false.
        if(num>mNumAll){
            Utils.toast(this, "最多可添加" + mNumAll + "人");
            return false;
        }else{
            return true;
        }
    }

    /**
     * 确定
     */
    private void makeSure() {
        ArrayList<UserListInfo.VoComTraveller> chooseList=new ArrayList<>();
        // Only rows whose choosed flag is above zero are returned; an empty selection still
        // finishes with RESULT_OK.
        for(int i=0;i<mDataList.size();i++){
            UserListInfo.VoComTraveller vo= mDataList.get(i);
            if(vo.choosed>0){
                chooseList.add(vo);
            }
        }
        Intent intent = new Intent();

        String ss = GsonUtils.toJson(chooseList);

        intent.putExtra("json", ss);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result fetches the list again, and the flags on the new rows come from
        // mChooseList, the picks passed in the intent.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }
}
