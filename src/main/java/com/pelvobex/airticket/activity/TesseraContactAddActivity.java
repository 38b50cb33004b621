/*
 * Android screen that collects a traveller's Chinese surname, given name, optional ID card number
 * and mobile number, and saves them to the server. On creation it binds the views first and then
 * reads the intent extras, because the extras are written into those views. If the "json" extra
 * holds an existing traveller, that object prefills the form and is kept in voComTraveller. The
 * confirm button runs makeSure, which validates the fields in a fixed order, writes them into that
 * same object, serializes it and posts it through TicketToNet. On a success reply the sent JSON is
 * returned as the activity result.
 */
package com.pelvobex.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.pelvobex.airticket.http.TicketToNet;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogMessage;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TesseraContactAddActivity extends Activity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mName1;
    private TextView mName2;
    private TextView mIdCard;
    private EditText mPhone;
    /**
     * Record id copied from the incoming traveller and written back on save; it stays null when no
     * traveller JSON was passed in.
     */
    private Integer mRecId;
    private View vIdCardLayout;
    /**
     * Parsed from the "json" extra and then changed in place by makeSure, so fields the screen
     * never shows, such as other identify entries, are carried into the saved JSON. If it is null
     * at save time, a new object is created.
     */
    private VoComTraveller voComTraveller;
    /**
     * Read from the "needIdCard" extra, defaulting to true. When false, the ID row is hidden and
     * makeSure skips both the ID checks and the rebuilding of the identify list.
     */
    private boolean mNeedIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tessera_activity_contact_add);

        // Must precede initIntent, which writes into the views that initView looks up.
        initView();
        initIntent();
    }

    private void initView() {
        View tesseraContactAdd_back = findViewById(R.id.tessera_contactAdd_back);
        View tesseraContactAdd_sure = findViewById(R.id.tessera_contactAdd_sure);
        View tesseraContactAdd_explain = findViewById(R.id.tessera_contactAdd_explain);
        mTitle = (TextView) findViewById(R.id.tessera_contactAdd_title);
        mName1 = (TextView) findViewById(R.id.tessera_contactAdd_edit_name1);
        mName2 = (TextView) findViewById(R.id.tessera_contactAdd_edit_name2);
        mIdCard = (TextView) findViewById(R.id.tessera_contactAdd_id);
        mPhone = (EditText) findViewById(R.id.tessera_contactAdd_phone);
        vIdCardLayout = findViewById(R.id.tessera_contactAdd_id_layout);

        tesseraContactAdd_back.setOnClickListener(this);
        tesseraContactAdd_sure.setOnClickListener(this);
        tesseraContactAdd_explain.setOnClickListener(this);
        // Runs on both gaining and losing focus and uppercases the whole ID text, so a trailing
        // lowercase x is saved as X.
        mIdCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String s = mIdCard.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    mIdCard.setText(s.toUpperCase());
                }
            }
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        String title = intent.getStringExtra("title");
        mNeedIdCard = intent.getBooleanExtra("needIdCard", true);

        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        vIdCardLayout.setVisibility(mNeedIdCard ? View.VISIBLE : View.GONE);
        // With no JSON or an unparseable one, the form stays blank and voComTraveller and mRecId
        // stay null, so the save builds a new record.
        if (TextUtils.isEmpty(json)) return;
        voComTraveller = GsonUtils.fromJson(json, VoComTraveller.class);
        if (voComTraveller == null) return;

        mName1.setText(TextUtils.isEmpty(voComTraveller.cnSurname) ? "" : voComTraveller.cnSurname);
        mName2.setText(TextUtils.isEmpty(voComTraveller.cnName) ? "" : voComTraveller.cnName);
        // The phone is prefilled only for area code "+86". Saving always sets "+86" and requires
        // exactly 11 digits, so numbers with other area codes are left for the user to re-enter.
        if (TextUtils.equals(voComTraveller.areaCode, "+86")) {
            mPhone.setText(TextUtils.isEmpty(voComTraveller.mobile) ? "" : voComTraveller.mobile);
        }
        if (voComTraveller.identifyList != null && voComTraveller.identifyList.size() > 0) {
            for (int i = 0; i < voComTraveller.identifyList.size(); i++) {
                VoComTravellerIdentify identify = voComTraveller.identifyList.get(i);
                // Only the first identify entry with type id 1 fills the ID field; the other
                // entries stay untouched in the list.
                if (identify.getIdentifyTypeId() == 1) {
                    mIdCard.setText(TextUtils.isEmpty(identify.identifyCode) ? "" : identify.identifyCode);
                    break;
                }
            }
        }
        mRecId = voComTraveller.recId;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tessera_contactAdd_back) {
            finish();
        } else if (i == R.id.tessera_contactAdd_sure) {
            // makeSure can throw. The exception is printed, a failure message is shown, and the
            // screen stays open.
            try {
                this.makeSure();
            } catch (Exception e) {
                e.printStackTrace();
                Utils.toast(this, "保存失败，请稍后再试!");
            }
        } else if (i == R.id.tessera_contactAdd_explain) {
            DialogMessage dialogMessage = new DialogMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", "姓名填写与说明");
            bundle.putString("content", getResources().getString(R.string.tesseraNameExplain));
            dialogMessage.setArguments(bundle);
            dialogMessage.show(getFragmentManager(), "DialogMessage");
        }
    }

    /**
     * Each check shows a toast and returns on its first failure, so nothing is sent until every
     * check passes. The login check comes first and opens the login screen when no chat activity
     * id is stored.
     */
    private void makeSure() throws Exception {
        String chatActivityId = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(chatActivityId)) {
            Utils.toast(this, "请先登录");
            AiyouUtils.openLogin(this);
            return;
        }
        if (TextUtils.isEmpty(mName1.getText().toString())) {
            Utils.toast(this, "请输入姓");
            return;
        }
        if (TextUtils.isEmpty(mName2.getText().toString())) {
            Utils.toast(this, "请输入名字");
            return;
        } else {
            String n1 = mName1.getText().toString();
            String n2 = mName2.getText().toString();
            // The limit applies to the combined length: a surname of 10 characters plus a given
            // name of 20 passes, but a name of 21 makes 31 and is rejected.
            if ((n1.length() + n2.length()) > 30) {
                Utils.toast(this, "姓名总长度不可超过30字符");
                return;
            }
        }
        if (!Utils.isChinaName(mName1.getText().toString())) {
            Utils.toast(this, "姓名不能包含特殊符号、数字、表情等内容");
            return;
        }
        if (!Utils.isChinaName(mName2.getText().toString())) {
            Utils.toast(this, "姓名不能包含特殊符号、数字、表情等内容");
            return;
        }
        // Only the surname's first character is checked here; the given name just has to pass
        // isChinaName.
        if (!Utils.isChinaFirst(mName1.getText().toString())) {
            Utils.toast(this, "姓名第一个字必须为汉字");
            return;
        }

        if (mNeedIdCard) {
            if (TextUtils.isEmpty(mIdCard.getText().toString())) {
                Utils.toast(this, "请输入身份证号码");
                return;
            }
            String info = Utils.checkIdCard(mIdCard.getText().toString());
            if (!TextUtils.isEmpty(info)) {
                Utils.toast(this, "你输入了一个无效的身份证号，请检查并重新输入");
                return;
            }
        }
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            Utils.toast(this, "请输入手机号码");
            return;
        }
        if (!Utils.checkMobile(mPhone.getText().toString())) {
            Utils.toast(this, "请输入有效的手机号");
            return;
        }
        // This applies even to numbers that pass checkMobile, so any length other than 11 is
        // rejected.
        if (mPhone.getText().toString().length() != 11) {
            Utils.toast(this, "请输入有效的手机号");
            return;
        }
        if (voComTraveller == null) {
            voComTraveller = new VoComTraveller();
        }
        boolean numeric = Utils.isNumeric(chatActivityId);
        voComTraveller.recId = mRecId;
        // A non-numeric chat activity id is saved as user id 0. If parseInt throws here, the
        // exception reaches the catch in onClick, which shows the failure toast.
        voComTraveller.userId = Integer.parseInt(numeric ? chatActivityId : "0");
        voComTraveller.cnSurname = mName1.getText().toString();
        voComTraveller.cnName = mName2.getText().toString();
        voComTraveller.mobile = mPhone.getText().toString();
        voComTraveller.areaCode = "+86";

        if (mNeedIdCard) {
            String idCard = mIdCard.getText().toString();
            // The birthday and sex come from the ID number through Utils, so they are overwritten
            // on every save that asks for an ID.
            voComTraveller.birthday = Utils.checkIdCardBirthday(idCard);    // 出生日期
            voComTraveller.sex = Utils.checkIdCardIsMan(idCard) ? "Male" : "Female";    // Male = 男, Female = 女

            // 构造身份证
            VoComTravellerIdentify voComTravellerIdentify = new VoComTravellerIdentify();
            voComTravellerIdentify.setIdentifyTypeId(1);
            voComTravellerIdentify.identifyTypeName = "身份证";
            voComTravellerIdentify.identifyCode = idCard;
            // An existing entry is matched by the type name "身份证", not by type id 1 as on load.
            // The loop stops after one removal, so at most one old ID entry is dropped, and the
            // new one is then appended at the end of the list.
            if (voComTraveller.identifyList != null && voComTraveller.identifyList.size() > 0) {
                for (int i = 0; i < voComTraveller.identifyList.size(); i++) {
                    if (TextUtils.equals("身份证", voComTraveller.identifyList.get(i).identifyTypeName)) {
                        voComTraveller.identifyList.remove(i);
                        break;
                    }
                }
            } else {
                voComTraveller.identifyList = new ArrayList<>();
            }
            voComTraveller.identifyList.add(voComTravellerIdentify);
        }

        // 保存到服务器
        final String json = GsonUtils.getGson().toJson(voComTraveller);
        Utils.hideSoftKeyboard(TesseraContactAddActivity.this, mPhone);
        LogUtils.d("saveUserInfo:" + json);
        // The request is asynchronous. An exception thrown inside these callbacks is not caught by
        // the try block in onClick.
        TicketToNet.getInstance().saveUserInfo(this, 0, json, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String jsonResult = response.get();
                LogUtils.d("saveUserInfo:response:" + jsonResult);
                JSONObject object = new JSONObject(jsonResult);
                String retcode = object.optString("retcode");
                String retmsg = object.optString("retmsg");
                // Only the string "0" counts as success. The caller then gets the saved traveller
                // under the same "json" key this screen reads as input.
                if (TextUtils.equals(retcode, "0")) {
                    Utils.toast(TesseraContactAddActivity.this, "保存成功");
                    Intent intent = new Intent();
                    intent.putExtra("json", json);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The server's own message is preferred. The generic failure text is shown
                    // only when retmsg is absent or empty.
                    if (!TextUtils.isEmpty(retmsg)) {
                        Utils.toast(TesseraContactAddActivity.this, retmsg);
                    } else {
                        Utils.toast(TesseraContactAddActivity.this, "保存失败，请稍后再试!");
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // On a transport failure the screen stays open with the user's input intact, so
                // pressing confirm again resends the request.
                Utils.toast(TesseraContactAddActivity.this, "保存失败，请稍后再试!");
            }
        });
    }
}
