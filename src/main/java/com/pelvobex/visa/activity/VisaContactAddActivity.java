/*
 * Lets the user enter or edit one traveller's Chinese and English names and one passport or Taiwan
 * permit number, then saves the record to a server. onCreate binds the views, adds emoji filters
 * and pinyin auto-fill, and initIntent pre-fills the form from a traveller JSON in the "json"
 * extra. The parsed object, mVoComTraveller, is the shared state that sets the mode. The confirm
 * button calls makeSure when it is null, which builds a new record, or editSure when it is set,
 * which updates that object in place. Both check the same fields in the same order, POST the JSON
 * through saveUserInfo and, on retcode "0", return that JSON as the RESULT_OK extra.
 */
package com.pelvobex.visa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.keyun.R;
import com.pelvobex.visa.bean.UserListInfo;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogChoose;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.chat.widget.quickindex.PinyinUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisaContactAddActivity extends Activity {

    @BindView(R.id.visa_contact_title)
    TextView mTitle;
    @BindView(R.id.visa_contactAdd_edit_name1)
    EditText mEditName1;
    @BindView(R.id.visa_contactAdd_edit_name2)
    EditText mEditName2;
    @BindView(R.id.visa_contactAdd_edit_name3)
    EditText mEditName3;
    @BindView(R.id.visa_contactAdd_edit_name4)
    EditText mEditName4;
    @BindView(R.id.visa_contactAdd_cert)
    TextView mCert;
    @BindView(R.id.visa_contactAdd_cert_number)
    EditText mCertNumber;
    /**
     * Null in add mode and set only by initIntent. editSure changes this same object, and getRecId
     * removes entries from its identifyList.
     */
    private UserListInfo.VoComTraveller mVoComTraveller;
    /**
     * Shown before each save request and dismissed in both the success and the failure callbacks.
     */
    private LoadingDialogRios mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visa_act_contact_add);
        // Binding must run before initView and initIntent, because both read the bound fields
        // right away and would hit null views otherwise.
        ButterKnife.bind(this);
        initView();
        initIntent();
    }

    private void initView() {
        Utils.setEmoji3Filter(this, mEditName1);
        Utils.setEmoji3Filter(this, mEditName2);
        Utils.setEmoji3Filter(this, mEditName3);
        Utils.setEmoji3Filter(this, mEditName4);
        mLoading = new LoadingDialogRios(this);
        // When the Chinese surname field loses focus, the English surname field is overwritten
        // with its pinyin, so anything typed there by hand is replaced each time focus leaves the
        // Chinese field.
        mEditName1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    mEditName3.setText(PinyinUtils.getPinyinName(mEditName1.getText().toString()));
                }
            }
        });
        // Same rule for the given name: leaving the Chinese given-name field rewrites the English
        // given-name field.
        mEditName2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b){
                    mEditName4.setText(PinyinUtils.getPinyinName(mEditName2.getText().toString()));
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("json");
        String title = intent.getStringExtra("title");
        // With no title extra, the screen shows the default "add traveller" title.
        mTitle.setText(TextUtils.isEmpty(title) ? "新增游客信息" : title);
        // With no JSON the screen stays in add mode, because mVoComTraveller remains null.
        if (TextUtils.isEmpty(stringExtra)) return;
        mVoComTraveller = GsonUtils.fromJson(stringExtra,
                UserListInfo.VoComTraveller.class);
        // If parsing gives null, the form stays blank and the confirm button later takes the add
        // path.
        if (mVoComTraveller == null) return;
        mEditName1.setText(TextUtils.isEmpty(mVoComTraveller.cnSurname) ? "" : mVoComTraveller.cnSurname);
        mEditName2.setText(TextUtils.isEmpty(mVoComTraveller.cnName) ? "" : mVoComTraveller.cnName);
        mEditName3.setText(TextUtils.isEmpty(mVoComTraveller.enSurname) ? "" : mVoComTraveller.enSurname);
        mEditName4.setText(TextUtils.isEmpty(mVoComTraveller.enName) ? "" : mVoComTraveller.enName);
        // Only the first identity with type id 2 (passport) or 5 (Taiwan permit) is shown. Other
        // types are skipped, and if none match, mCert keeps its layout text.
        if (mVoComTraveller.identifyList != null && mVoComTraveller.identifyList.size() > 0) {
            for (int i = 0; i < mVoComTraveller.identifyList.size(); i++) {
                UserListInfo.VoComTravellerIdentify id = mVoComTraveller.identifyList.get(i);
                if (id.getIdentifyTypeId() == 2) {
                    mCertNumber.setText(TextUtils.isEmpty(id.identifyCode) ? "" : id.identifyCode);
                    mCert.setText("护照");
                    break;
                } else if (id.getIdentifyTypeId() == 5) {
                    mCert.setText("台湾通行证");
                    mCertNumber.setText(TextUtils.isEmpty(id.identifyCode) ? "" : id.identifyCode);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.visa_contact_back, R.id.visa_contact_sure, R.id.visa_contactAdd_explain, R.id.visa_contactAdd_cert_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.visa_contact_back:
                Utils.hideSoftInput(view);
                finish();
                break;
            case R.id.visa_contact_sure:
                try {
                    // The mode comes only from whether a traveller arrived in the intent, not from
                    // what the user typed.
                    if(mVoComTraveller==null) {
                        makeSure();
                    }else{
                        editSure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.visa_contactAdd_cert_layout:
                ArrayList<String> list = new ArrayList<>();
                list.add("护照");
                list.add("台湾通行证");
                DialogChoose dialogChooseWheel = new DialogChoose();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", list);
                // Preselects index 0 only when the label reads passport exactly. Any other text,
                // such as the layout default, preselects index 1.
                bundle.putInt("choose", TextUtils.equals("护照", mCert.getText().toString()) ? 0 : 1);
                dialogChooseWheel.setArguments(bundle);
                // The choice only relabels mCert. The position is ignored and the number field is
                // left as it is.
                dialogChooseWheel.setCallback(new DialogChoose.CallBack() {
                    @Override
                    public void callback(String result, int position) {
                        mCert.setText(result);
                    }
                });
                dialogChooseWheel.show(getFragmentManager(), "DialogChooseWheel");
                break;
            case R.id.visa_contactAdd_explain:
                DialogMessage dialogMessage = new DialogMessage();
                Bundle bundles = new Bundle();
                bundles.putString("title", "姓名填写与说明");
                bundles.putString("content",getResources().getString(R.string.visaNameExplain));
                dialogMessage.setArguments(bundles);
                dialogMessage.show(getFragmentManager(),"DialogMessage");
                break;
        }
    }

    /**
     * Edit path: validates the form, writes the values into mVoComTraveller, replaces its matching
     * identity entry and sends the whole object.
     */
    private void editSure() throws Exception {
        String id = Utils.getChatActivityId(this);
        // Here login is judged by an empty id. On failure the login screen is opened by class name
        // through reflection, so a missing class is only logged and the method still returns.
        if (TextUtils.isEmpty(id)) {
            Utils.toast(this, "请先登录");
            try {
                String classname = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class<?> c = null;
                c = Class.forName(classname);
                Intent in = new Intent(VisaContactAddActivity.this, c);
                startActivity(in);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        // Checks run in a fixed order and stop at the first failure, each showing its own toast:
        // Chinese surname present and starting with a Chinese character, Chinese given name, both
        // English names, combined length, character rules, certificate number.
        if (TextUtils.isEmpty(mEditName1.getText().toString())) {
            Utils.toast(this, "请输入中文姓");
            return;
        }
        if (! Utils.isChinaFirst(mEditName1.getText().toString())) {
            Utils.toast(this, "中文名称第一个字必须为汉字");
            return;
        }
        if (TextUtils.isEmpty(mEditName2.getText().toString())) {
            Utils.toast(this, "请输入中文名");
            return;
        }
        if (TextUtils.isEmpty(mEditName3.getText().toString())) {
            Utils.toast(this, "请输入英文姓");
            return;
        }
        if (TextUtils.isEmpty(mEditName4.getText().toString())) {
            Utils.toast(this, "请输入英文名");
            return;
        }

        String chineseName1 = mEditName1.getText().toString();
        String chineseName2 = mEditName2.getText().toString();
        //校验长度
        if (chineseName1.length()+chineseName2.length()>30 ) {
            Utils.toast(this, "中文姓名总长度不可超过30字符");
            return;
        }
        if (! Utils.isChinaName(chineseName1)) {
            Utils.toast(this, "中文名称不能为特殊字符和数字");
            return;
        }
        if (! Utils.isChinaName(chineseName2)) {
            Utils.toast(this, "中文名称不能为特殊字符和数字");
            return;
        }

        if (TextUtils.isEmpty(mCertNumber.getText().toString())) {
            Utils.toast(this, "请输入身份证号码");
            return;
        }
        // A non-numeric id is stored as userId 0.
        mVoComTraveller.userId = Integer.parseInt(Utils.isNumeric(id) ? id : "0");
        mVoComTraveller.cnSurname = mEditName1.getText().toString();
        mVoComTraveller.cnName = mEditName2.getText().toString();
        mVoComTraveller.enSurname = mEditName3.getText().toString();
        mVoComTraveller.enName = mEditName4.getText().toString();
        // Anything other than the exact passport label, including the layout's default text, is
        // saved as type 5.
        boolean passport = TextUtils.equals("护照", mCert.getText());
        int identifyTypeId = passport ? 2 : 5;
        // Makes sure the list exists, so the append below works on a traveller whose JSON had no
        // identities.
        if (mVoComTraveller.identifyList == null) mVoComTraveller.identifyList = new ArrayList<>();
        UserListInfo.VoComTravellerIdentify voId = new UserListInfo().createVoId();
        // Reuses the server record id of the old entry of the same type and removes that entry.
        // For example, with [passport rec 7, permit rec 9] and passport chosen, the list becomes
        // [permit 9, passport 7 with the new number]. If there is no match, recId is null.
        voId.recId = getRecId(passport);
        voId.identifyCode = mCertNumber.getText().toString();
        voId.setIdentifyTypeId(identifyTypeId);
        voId.identifyTypeName = identifyTypeId == 2 ? "护照" : "台湾通行证";
        mVoComTraveller.identifyList.add(voId);
        // This exact string is both the request body and, on success, the result returned to the
        // caller.
        final String json = GsonUtils.getGson("choosed").toJson(mVoComTraveller);
        LogUtils.d("saveUserInfo:" + json);
        Utils.hideSoftKeyboard(this, mCertNumber);
        mLoading.show();
        saveUserInfo(this, 0, json, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String result = response.get();
                LogUtils.d("saveUserInfo:response:" + result);
                JSONObject jsonObject = new JSONObject(result);
                String retcode = jsonObject.optString("retcode");
                String retmsg = jsonObject.optString("retmsg");
                // optString yields "" for missing keys, so a reply without retcode or retmsg falls
                // through to the generic failure toast. A non-JSON body makes the JSONObject
                // constructor throw JSONException, which onSucceed declares.
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(VisaContactAddActivity.this, "保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("json", json);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (!TextUtils.isEmpty(retmsg)) {
                    Utils.toast(VisaContactAddActivity.this, retmsg);
                } else {
                    Utils.toast(VisaContactAddActivity.this, "保存失败，请稍后再试!");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(VisaContactAddActivity.this, "保存失败，请稍后再试!");
            }
        });

    }

    /**
     * Add path: same checks as editSure, but it builds a new traveller with exactly one identity
     * entry.
     */
    private void makeSure() throws Exception {
        String id = Utils.getChatActivityId(this);
        // Login is tested with AiyouUtils.isLogin here, yet the id read above still supplies
        // userId, which becomes 0 if it is not numeric.
        if (!AiyouUtils.isLogin()) {
            Utils.toast(this, "请先登录");
            try {
                String classname = "com.pelvobex.cn.ui.activity.LoginRegisterActivity";
                Class<?> c = null;
                c = Class.forName(classname);
                Intent in = new Intent(VisaContactAddActivity.this, c);
                startActivity(in);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        if (TextUtils.isEmpty(mEditName1.getText().toString())) {
            Utils.toast(this, "请输入中文姓");
            return;
        }
        if (! Utils.isChinaFirst(mEditName1.getText().toString())) {
            Utils.toast(this, "中文名称第一个字必须为汉字");
            return;
        }
        if (TextUtils.isEmpty(mEditName2.getText().toString())) {
            Utils.toast(this, "请输入中文名");
            return;
        }
        if (TextUtils.isEmpty(mEditName3.getText().toString())) {
            Utils.toast(this, "请输入英文姓");
            return;
        }
        if (TextUtils.isEmpty(mEditName4.getText().toString())) {
            Utils.toast(this, "请输入英文名");
            return;
        }

        String chineseName1 = mEditName1.getText().toString();
        String chineseName2 = mEditName2.getText().toString();
        //校验长度
        if (chineseName1.length()+chineseName2.length()>30 ) {
            Utils.toast(this, "中文姓名总长度不可超过30字符");
            return;
        }
        if (! Utils.isChinaName(chineseName1)) {
            Utils.toast(this, "中文名称不能为特殊字符和数字");
            return;
        }
        if (! Utils.isChinaName(chineseName2)) {
            Utils.toast(this, "中文名称不能为特殊字符和数字");
            return;
        }

        if (TextUtils.isEmpty(mCertNumber.getText().toString())) {
            Utils.toast(this, "请输入身份证号码");
            return;
        }
        // A fresh object, so fields not set below keep whatever createVo gives them.
        UserListInfo.VoComTraveller voComTraveller = new UserListInfo().createVo();
        voComTraveller.userId = Integer.parseInt(Utils.isNumeric(id) ? id : "0");
        voComTraveller.cnSurname = mEditName1.getText().toString();
        voComTraveller.cnName = mEditName2.getText().toString();
        voComTraveller.enSurname = mEditName3.getText().toString();
        voComTraveller.enName = mEditName4.getText().toString();
        UserListInfo.VoComTravellerIdentify voComTravellerIdentify = new UserListInfo().createVoId();
        boolean passport = TextUtils.equals("护照", mCert.getText());
        voComTravellerIdentify.setIdentifyTypeId(passport ? 2 : 5);
        voComTravellerIdentify.identifyTypeName = passport?"护照":"台湾通行证";
        voComTravellerIdentify.identifyCode = mCertNumber.getText().toString();
        if (mVoComTraveller != null)
        {
            voComTravellerIdentify.recId= getRecId(passport);
        }
        // Always a new one-element list, so the record carries only the identity chosen on this
        // screen.
        voComTraveller.identifyList = new ArrayList<>();
        voComTraveller.identifyList.add(voComTravellerIdentify);
        final String json = GsonUtils.getGson("choosed").toJson(voComTraveller);
        Utils.hideSoftKeyboard(this, mCertNumber);
        LogUtils.d("saveUserInfo:" + json);
        mLoading.show();
        saveUserInfo(this, 0, json, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                mLoading.dismiss();
                String result = response.get();
                LogUtils.d("saveUserInfo:response:" + result);
                JSONObject jsonObject = new JSONObject(result);
                String retcode = jsonObject.optString("retcode");
                String retmsg = jsonObject.optString("retmsg");
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(VisaContactAddActivity.this, "保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("json", json);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (!TextUtils.isEmpty(retmsg)) {
                    Utils.toast(VisaContactAddActivity.this, retmsg);
                } else {
                    Utils.toast(VisaContactAddActivity.this, "保存失败，请稍后再试!");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
                Utils.toast(VisaContactAddActivity.this, "保存失败，请稍后再试!");
            }
        });
    }

    /**
     * Finds the first identity in mVoComTraveller matching the chosen type (2 for passport, 5
     * otherwise), removes it from the list and returns its recId. It returns null when there is no
     * traveller, no list or no match. Calling it changes the list, so callers must append the
     * replacement themselves, as editSure does.
     */
    private Integer getRecId(boolean passport) {
        if (mVoComTraveller != null && mVoComTraveller.identifyList != null) {
            List<UserListInfo.VoComTravellerIdentify> identifyList = mVoComTraveller.identifyList;
            for (int i = 0; i < identifyList.size(); i++) {
                UserListInfo.VoComTravellerIdentify identify = identifyList.get(i);
                int identifyTypeId = identify.getIdentifyTypeId();
                if (passport) {
                    if (identifyTypeId == 2) {
                        // Removing inside the loop is harmless only because the method returns
                        // right after.
                        identifyList.remove(i);
                        return identify.recId;
                    }
                } else {
                    if (identifyTypeId == 5) {
                        identifyList.remove(i);
                        return identify.recId;
                    }
                }
            }
        }
        return null;
    }

    /**
     * POSTs the JSON as the request body through a token-carrying string request. The what value
     * is passed on to the listener callbacks unchanged.
     */
    public  void saveUserInfo(Context context, int what, String json, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://admin.travel-service.example:28887/support/rest/traveller/saveOrUpdateComTraveller", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }
}
