/*
 * Shows the signed-in user's saved contacts for ticket orders and returns the chosen ones as JSON.
 * onCreate wires the views, reads the title and the limits from the intent, and then loads the
 * list from the server. Each load sorts complete entries first, drops entries that have nothing to
 * identify them, and reapplies the selection. On the first load the selection comes from the
 * intent's json; after a contact is added, it comes from chooseList. The title sets single choice,
 * or multi choice capped by max and checked against min on confirm. A long press deletes on the
 * server, and an edit result replaces the row at the adapter's mPosition.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.adapter.TesseraContactAdapter;
import com.pelvobex.airticket.bean.tessera.TesseraUserListInfo;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人
 */
public class TesseraContactActivity extends Activity implements View.OnClickListener{
    private TesseraContactAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is changed in place and never reassigned, so each
     * change needs notifyDataSetChanged to show.
     */
    private List<VoComTraveller> mDataList;
    /**
     * mExplain shows how many are selected; mExplainMax shows the allowed maximum.
     */
    private TextView mExplain,mExplainMax;
    public TextView mAdd;
    private View mExplainLayout;
    private LoadingDialogRios mLoading;
    private TextView mTitle;
    /**
     * Taken from the max and min extras; both are 0 when absent.
     */
    private int mMax,mMin;
    public boolean mNeedIdCard;

    /**
     * Request code for adding a contact; a successful result reloads the whole list.
     */
    private static final int requestCode_add = 10351;
    public static final int requestCode_edit = 10352;
    /**
     * recIds of the selected contacts, saved by getChoose before a reload. It stays null until the
     * first add result, and the load uses that null to decide to restore from the intent instead.
     */
    private ArrayList<Integer> chooseList;
    /**
     * True for the 取票人 title: at most one row is chosen, and the result is a single object rather
     * than an array.
     */
    private boolean isSingleChoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tessera_activity_contact);

        // initView creates mDataList, mLoading and the text views that initIntent and initData
        // use, so it must run first.
        initView();
        initIntent();
        initData();
    }

    private void initData() {
        String chatActivityId = Utils.getChatActivityId(this);
        // With no id the user is sent to the login screen, loaded by class name. This screen stays
        // open with an empty list and does not reload on return.
        if(TextUtils.isEmpty(chatActivityId)){
            Utils.toast(this,"请先登录");
            try {
                String className = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class<?> clazz = Class.forName(className);
                Intent intent = new Intent(this,clazz);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else {
            mLoading.show();
            String type = "TICKET";
            TicketToNet.getInstance().queryUserList(this, 0, 0, 120, "", type, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String json = response.get();
                    LogUtils.d("queryUserList:" + json);
                    mLoading.dismiss();
                    TesseraUserListInfo tuli = GsonUtils.fromJson(json, TesseraUserListInfo.class);
                    // If any part of the parsed reply is null, the current list is left as it is.
                    if (tuli != null && tuli.data != null && tuli.data.dataList != null && mDataList != null) {
                        sortList(tuli.data.dataList);
                        mDataList.clear();
                        mDataList.addAll(tuli.data.dataList);
                        // removeNoID runs after the sort, so what remains keeps the sorted order.
                        removeNoID();
                        if(chooseList==null){
                            setChoose(getIntent());
                        }else {
                            setChoose();
                        }
                        mAdapter.notifyDataSetChanged();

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
     * Stable partition: entries with a mobile and a valid identity move to the front and the rest
     * follow, each group in its original order. Example: [A with no mobile, B complete, C
     * complete] becomes [B, C, A].
     */
    private void sortList(List<VoComTraveller> dataList) {
        if(dataList!=null){
            ArrayList<VoComTraveller> unDataList = new ArrayList<>();
            ArrayList<VoComTraveller> list = new ArrayList<>();

            for (int i=0;i<dataList.size();i++){
                VoComTraveller vo = dataList.get(i);
                List<VoComTravellerIdentify> idList = vo.identifyList;
                if(!TextUtils.isEmpty(vo.mobile)&&hasData(idList)){
                    list.add(vo);
                }else{
                    unDataList.add(vo);
                }
            }

            dataList.clear();
            dataList.addAll(list);
            dataList.addAll(unDataList);

            LogUtils.d("sortList:list:"+GsonUtils.toJson(list));
            LogUtils.d("sortList:unDataList:"+GsonUtils.toJson(unDataList));
        }
    }

    /**
     * True when some identity has type id 1 and a code longer than 14 characters. A 14-character
     * code fails, while 15 or 18 characters pass; an empty list gives false.
     */
    private boolean hasData(List<VoComTravellerIdentify> idList) {
        boolean result = false;
        for (int j = 0;j<idList.size();j++){
            VoComTravellerIdentify voi = idList.get(j);
            if(voi.getIdentifyTypeId()==1){
                if(voi.identifyCode != null&&voi.identifyCode.length()>14){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 取出列表中已经选中的联系人
     */
    private void getChoose() {
        // Reads the choose flags before initData rebuilds the list, so the selection can be
        // reapplied by recId to the newly parsed objects.
        if(mDataList!=null){
            if(chooseList==null){
                chooseList = new ArrayList<>();
            }
            chooseList.clear();
            for (int i = 0;i<mDataList.size();i++){
                VoComTraveller vo = mDataList.get(i);
                if(vo.choose){
                    chooseList.add(vo.recId);
                }
            }
        }
    }

    /**
     * 列表中选中已经选中的联系人
     */
    private void setChoose() {
        if(chooseList!=null&&mDataList!=null){
            int num = 0;
            for(int i =0 ;i<mDataList.size();i++){
                VoComTraveller vo = mDataList.get(i);
                // contains compares with equals, so entries match by recId value.
                if(chooseList.contains(vo.recId)){
                    vo.choose = true;
                    num++;
                }
            }

            // Only sets flags and never clears them, so num counts saved ids still present;
            // contacts gone from the server drop out of the count.
            mExplain.setText(""+num);
        }
    }

    /**
     * 移除无手机号、无姓名且无身份证的联系人
     */
    private void removeNoID() {
        // Removes only entries that lack mobile, surname and name and also have no identity of
        // type id 1, whatever its code. After a removal, i-- makes the loop recheck the index the
        // next entry moved into: removing index 0 of [X, Y] sets i to -1, and the increment brings
        // it back to Y at 0.
        for(int i=0;i<mDataList.size();i++){
            VoComTraveller vo = mDataList.get(i);
            if(TextUtils.isEmpty(vo.mobile)&&TextUtils.isEmpty(vo.cnSurname)&&TextUtils.isEmpty(vo.cnName)){
                boolean isHasID = false;
                for(int j =0 ;j<vo.identifyList.size(); j++){
                    VoComTravellerIdentify identify = vo.identifyList.get(j);
                    if(identify.getIdentifyTypeId()==1){
                        isHasID = true;
                        break;
                    }
                }
                if(!isHasID){
                    mDataList.remove(i);
                    i--;
                }
            }
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mMax = intent.getIntExtra("max",0);
        mMin = intent.getIntExtra("min",0);
        // Defaults to true and is passed on to the add screen only when adding travellers.
        mNeedIdCard = intent.getBooleanExtra("needIdCard",true);
        mTitle.setText(TextUtils.isEmpty(title)?"":title);
        // Only these two titles change the layout; any other title keeps multi choice and leaves
        // the max label unset.
        if(TextUtils.equals(title,"出游人")){
            mExplainMax.setText(""+mMax);
        }else if(TextUtils.equals(title,"取票人")){
            mExplainLayout.setVisibility(View.GONE);
            isSingleChoose = true;
            mAdd.setText("新增取票人");
        }
    }

    /**
     * Marks each entry whose recId equals one in the intent's json list. The break stops at the
     * first match, so each incoming entry is counted at most once.
     */
    private void setChoose(Intent intent) {
        String json = intent.getStringExtra("json");
        if(!TextUtils.isEmpty(json)){
            Type type = new TypeToken<List<VoComTraveller>>(){}.getType();
            List<VoComTraveller> list = (List<VoComTraveller>) GsonUtils.fromJson(json,type);
            if(list!=null&&mDataList!=null){
                int num = 0;
                for (int i = 0;i<list.size();i++){
                    VoComTraveller voi = list.get(i);
                    for(int j = 0;j<mDataList.size();j++){
                        VoComTraveller voj = mDataList.get(j);
                        if(Utils.equalsInt(voj.recId,voi.recId)){
                            voj.choose = true;
                            num++;
                            break;
                        }
                    }
                }
                mExplain.setText(""+num);
            }
        }
    }

    private void initView() {
        mDataList = new ArrayList<>();

        ListView mListView = (ListView) findViewById(R.id.tessera_contact_listview);
        // The adapter holds this same list object, so later in-place edits show after
        // notifyDataSetChanged.
        mAdapter = new TesseraContactAdapter(this,mDataList);
        mListView.setAdapter(mAdapter);
        mExplain = (TextView) findViewById(R.id.tessera_contact_explain_number);
        mExplainMax = (TextView) findViewById(R.id.tessera_contact_explain_number_max);
        View back = findViewById(R.id.tessera_contact_back);
        View sure = findViewById(R.id.tessera_contact_sure);
        mExplainLayout = findViewById(R.id.tessera_contact_explain_number_layout);
        mAdd = (TextView) findViewById(R.id.tessera_contact_add);
        mTitle = (TextView) findViewById(R.id.tessera_contact_title);

        mLoading = new LoadingDialogRios(this);

        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        mAdd.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: the tapped row becomes the only chosen one, and tapping it again
                // keeps it chosen.
                if(isSingleChoose){
                    for (int i= 0;i<mDataList.size();i++){
                        VoComTraveller voComTraveller = mDataList.get(i);
                        voComTraveller.choose = position == i;
                    }
                }else {
                    View explain = view.findViewById(R.id.tessera_contact_item_explain);
                    // In multi choice, rows whose explain view is visible ignore taps.
                    if(explain.getVisibility() == View.GONE){
                        VoComTraveller voComTraveller = mDataList.get(position);
                        // Toggles first, then counts every chosen row, and undoes the toggle if
                        // the count exceeds mMax. Example: with mMax 2 and two rows chosen, a
                        // third tap counts 3 and is reverted. With no max extra, mMax is 0, so any
                        // new selection is reverted.
                        voComTraveller.choose = !voComTraveller.choose;
                        int choose = 0;
                        for(int i =0 ;i<mDataList.size();i++){
                            VoComTraveller vo = mDataList.get(i);
                            if(vo!=null&&vo.choose){
                                choose++;
                            }
                        }
                        if(choose>mMax){
                            Utils.toast(TesseraContactActivity.this,"当前已达到单个订单最大购买量");
                            voComTraveller.choose = !voComTraveller.choose;
                        }else {
                            mExplain.setText(""+choose);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(TesseraContactActivity.this);
                builder.setMessage("确定删除?");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VoComTraveller voComTraveller = mDataList.get(position);
                        if (voComTraveller != null) {
                            TicketToNet.getInstance().delUserInfo(TesseraContactActivity.this, 0, voComTraveller.recId, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) throws JSONException {
                                    String json = response.get();
                                    LogUtils.d("delUserInfo:" + json);
                                    JSONObject object = new JSONObject(json);
                                    String retcode = object.optString("retcode");
                                    String retmsg = object.optString("retmsg");
                                    // A retcode of "0" means success; otherwise retmsg is shown
                                    // when present, or a generic message when it is not.
                                    if (TextUtils.equals(retcode, "0")) {
                                        Utils.toast(TesseraContactActivity.this, "删除成功");
                                        // Removes by the position captured at the long press, then
                                        // recounts the chosen rows, since the deleted row may have
                                        // been one of them.
                                        mDataList.remove(position);
                                        int choose = 0;
                                        for (int i = 0; i < mDataList.size(); i++) {
                                            VoComTraveller vo = mDataList.get(i);
                                            if (vo != null && vo.choose) {
                                                choose++;
                                            }
                                        }
                                        mExplain.setText("" + choose);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        if (!TextUtils.isEmpty(retmsg)) {
                                            Utils.toast(TesseraContactActivity.this, retmsg);
                                        } else {
                                            Utils.toast(TesseraContactActivity.this, "删除失败，请稍后再试!");
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                                    Utils.toast(TesseraContactActivity.this, "删除失败，请稍后再试!");
                                }
                            });
                        }
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the item click handler does not also
                // run.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tessera_contact_back){
            finish();
        }else if(id == R.id.tessera_contact_sure){
            makeSure();
        }else if(id == R.id.tessera_contact_add){
            Intent intent = new Intent(this,TesseraContactAddActivity.class);
            // The add button's text, changed in initIntent for single choice, decides which title
            // the add screen gets; only the traveller path passes needIdCard.
            if(TextUtils.equals("新增取票人",mAdd.getText().toString())){
                intent.putExtra("title","添加取票人");
            }else {
                intent.putExtra("title","添加出游人");
                intent.putExtra("needIdCard",mNeedIdCard);
            }
            startActivityForResult(intent,requestCode_add);
        }
    }

    private void makeSure() {
        if(mDataList==null){
            Utils.toast(this,"获取数据失败，请重新打开！");
        }else{
            // Single choice returns the first chosen entry as one JSON object; if none is chosen,
            // nothing happens and the screen stays open.
            if(isSingleChoose){
                for (int i=0;i<mDataList.size();i++){
                    VoComTraveller voComTraveller = mDataList.get(i);
                    if(voComTraveller.choose){
                        String json = GsonUtils.getGson().toJson(voComTraveller);
                        Intent intent = new Intent();
                        intent.putExtra("json",json);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                    }
                }
            }else {

                List<VoComTraveller> list = new ArrayList<>();
                for(int i = 0;i<mDataList.size();i++){
                    VoComTraveller voComTraveller = mDataList.get(i);
                    if(voComTraveller.choose){
                        list.add(voComTraveller);
                    }
                }
                // min is checked before duplicate mobiles; with min at 0, an empty selection
                // returns an empty JSON array.
                if(list.size()<mMin){
                    Utils.toast(this,"单个订单购买量最少为 "+mMin+" 张");
                }else if(sameMobile(list)){
                    Utils.toast(this,"出游人的手机号不能相同!");
                }else {
                    String json = GsonUtils.getGson().toJson(list);
                    LogUtils.d("mDataList:"+json);
                    Intent intent = new Intent();
                    intent.putExtra("json",json);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }
    }

    /**
     * Compares every pair once, and TextUtils.equals treats two null mobiles as equal. Example:
     * mobiles [a, b, a] match at i 0, j 2 and give true. The break leaves only the inner loop, but
     * result stays true.
     */
    private boolean sameMobile(List<VoComTraveller> list) {
        boolean result = false;
        if(list!=null){
            for (int i=0;i<list.size();i++){
                VoComTraveller voComTraveller = list.get(i);
                String mobile = voComTraveller.mobile;
                for (int j=i+1;j<list.size();j++){
                    VoComTraveller voj = list.get(j);
                    if(TextUtils.equals(mobile,voj.mobile)){
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled add, changes nothing.
        if(resultCode == RESULT_OK){
            if(requestCode == requestCode_add){
                String json = data.getStringExtra("json");
                if(!TextUtils.isEmpty(json)){
                    // Saves the current selection before reloading so it survives the rebuilt
                    // list; the new contact is not selected unless its recId is already in
                    // chooseList.
                    getChoose();
                    initData();
                    LogUtils.d("onActivityResult:"+json);
                }
            }else if(requestCode == requestCode_edit){
                String json = data.getStringExtra("json");
                if(!TextUtils.isEmpty(json)){
                    LogUtils.d("onActivityResult:"+json);
                    VoComTraveller voComTraveller = GsonUtils.fromJson(json,VoComTraveller.class);
                    // The edited entry replaces the row at the adapter's static mPosition. It is
                    // not re-sorted, and the count in mExplain is not updated.
                    mDataList.remove(TesseraContactAdapter.mPosition);
                    mAdapter.notifyDataSetChanged();
                    mDataList.add(TesseraContactAdapter.mPosition,voComTraveller);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
