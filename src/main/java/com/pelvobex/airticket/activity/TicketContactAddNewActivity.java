/*
 * Lets the user create or edit an air-ticket traveller with one certificate (ID card, passport,
 * Taiwan travel permit or Taiwan compatriot permit) and then saves it to the server. onCreate
 * looks up the views and reads the intent. The traveller then comes from a server query by record
 * id, from JSON in the intent, or starts blank, and setData copies it into the form and keeps it
 * in mVoComTravellerOld. The certificate label text is shared state: setShowView, setData and
 * makeSure each read it to decide which rows, names and identify type apply, and every certificate
 * change reruns setData on the kept traveller. Nationality and issue place come back from
 * ChooseNationalityActivity through onActivityResult, and dates come from slide pickers; makeSure
 * validates the form, writes it back into the kept traveller, posts its JSON and returns that JSON
 * to the caller on success.
 */
package com.pelvobex.airticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.reflect.TypeToken;
import com.pelvobex.airticket.R;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.airticket.bean.tessera.TesseraUserInfo;
import com.pelvobex.airticket.bean.tessera.VoComTraveller;
import com.pelvobex.airticket.bean.tessera.VoComTravellerIdentify;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogChoose;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click listener for every clickable view that initView wires up; onClick
 * dispatches on the view id.
 */
public class TicketContactAddNewActivity extends FragmentActivity implements View.OnClickListener {

    private TextView mTitle, mNamelabel1, mNamelabel2,mNotify;
    private EditText mName1, mName2,mCertNumber, mMobile, mEmail;
    private TextView mBirthdayText, mAreaNumber;
    private SmoothCheckBox mCheckbox1, mCheckbox2;
    private TextView mCertLabel;
    private LoadingDialogRios mLoading;
    /**
     * Server record id of the traveller being edited, where 0 means a new traveller. setData fills
     * it from the loaded traveller, and makeSure sends 0 as a null recId.
     */
    private int mRecId;
    private TextView mNationality;
    private TextView mEffectiveAddressText,mEffectiveDate;
    /**
     * Assigned only when the traveller arrives as JSON in the intent. getIDCardSex and
     * getIDCardBirthDay read the ID card from this field alone, so after a load by record id they
     * find nothing and return their defaults, 3 and an empty string.
     */
    private VoComTraveller vo;
    private View mEffectiveTime,mSexLayout;
    private View mEffectiveAddressLayout;
    private String mCertLabelTemp;
    /**
     * Certificate index: 0 is the ID card, 1 the passport, 2 the Taiwan travel permit, and any
     * other value the Taiwan compatriot permit, as the label mapping in initIntent shows. setData
     * turns it into an identify type id.
     */
    private int mChoose;
    /**
     * The two request codes for ChooseNationalityActivity; onActivityResult tells the two results
     * apart by them.
     */
    private int Request_EffectiveAddress = 1112;
    private int Request_Nationality = 1111;
    /**
     * The chosen nationality and issue place. They are set by onActivityResult, by setData when a
     * matching non-ID identify entry exists, or (nationality only) from the hot list in the
     * certificate dialog. makeSure reads both for every non-ID certificate type.
     */
    private NationalityInfo mNationalityInfo,mAddressInfo;
    private View mNationalityLayout;
    /**
     * Taken from the intent and defaults to true. When false, the ID card is not offered, and the
     * dialog's list indexes are one lower than mChoose.
     */
    private boolean isCN;
    /**
     * Parsed from the hot.json asset; the certificate dialog uses it only when it holds exactly
     * four entries.
     */
    private ArrayList<NationalityInfo> mNationalityHot;
    /**
     * The traveller being edited. setData stores the loaded one here, and makeSure updates this
     * same object in place (creating it if null) and serializes it, so fields the form does not
     * show are sent back as they were loaded.
     */
    private VoComTraveller mVoComTravellerOld;
    private View mBirthdayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_add_contact_new);
        // initView must run first, because initIntent writes into the views it looks up.
        initView();
        initIntent();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.ticket_add_contact_title);
        mNotify = (TextView) findViewById(R.id.ticket_add_contact_edit_notify_1);
        mNamelabel1 = (TextView) findViewById(R.id.ticket_add_contact_edit_name_label1);
        mNamelabel2 = (TextView) findViewById(R.id.ticket_add_contact_edit_name_label2);
        mCertLabel = (TextView) findViewById(R.id.ticket_add_contact_certificate_label);
        mEffectiveDate = (TextView) findViewById(R.id.ticket_add_contact_id_effective_date);
        mEffectiveDate.setOnClickListener(this);
        View certLabelV = findViewById(R.id.ticket_add_contact_certificate_label_v);
        mCertLabel.setOnClickListener(this);
        certLabelV.setOnClickListener(this);
        mCertNumber = (EditText) findViewById(R.id.ticket_add_contact_certificate_number);
        mName1 = (EditText) findViewById(R.id.ticket_add_contact_edit_name1);
        mName2 = (EditText) findViewById(R.id.ticket_add_contact_edit_name2);
        // Both name fields get this filter once; setShowView later adds a filter that depends on
        // the certificate type.
        Utils.setEmoji3Filter(this, mName1);
        Utils.setEmoji3Filter(this, mName2);
        mCheckbox1 = (SmoothCheckBox) findViewById(R.id.ticket_add_contact_checkbox1);
        mCheckbox2 = (SmoothCheckBox) findViewById(R.id.ticket_add_contact_checkbox2);
        TextView mSure = (TextView) findViewById(R.id.ticket_add_contact_sure);
        mNationality = (TextView) findViewById(R.id.ticket_add_contact_nationality);
        mNationality.setOnClickListener(this);
        mEffectiveTime = findViewById(R.id.ticket_add_contact_layout_effective_time);
        mSexLayout = findViewById(R.id.ticket_add_contact_sex_layout);

        mEffectiveTime.setOnClickListener(this);
        mEffectiveAddressLayout = findViewById(R.id.ticket_add_contact_layout_start_address);
        mNationalityLayout = findViewById(R.id.ticket_add_contact_nationality_layout);
        mEffectiveAddressText = (TextView) findViewById(R.id.ticket_add_contact_layout_start_address_text);
        mNationalityLayout.setOnClickListener(this);
        mEffectiveAddressText.setOnClickListener(this);
        mEffectiveAddressLayout.setOnClickListener(this);
        mBirthdayText = (TextView) findViewById(R.id.ticket_add_contact_birthday_text);
        mMobile = (EditText) findViewById(R.id.ticket_add_contact_phone);
        mEmail = (EditText) findViewById(R.id.ticket_add_contact_emain);
        mAreaNumber = (TextView) findViewById(R.id.ticket_add_contact_area_number);
        mBirthdayLayout = findViewById(R.id.ticket_add_contact_birthday_calendar_layout_2);
        ImageView mBack = (ImageView) findViewById(R.id.ticket_add_contact_back);
        ImageView mNameExplain = (ImageView) findViewById(R.id.ticket_add_contact_name_explain);
        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mNameExplain.setOnClickListener(this);
        mAreaNumber.setOnClickListener(this);
        mCheckbox1.setOnClickListener(this);
        mCheckbox2.setOnClickListener(this);
        LogUtils.d("calenderLayout:" + mBirthdayLayout + " this" + this);
        mBirthdayLayout.setOnClickListener(this);
        mLoading = new LoadingDialogRios(this);
        // If the asset yields null, mNationalityHot stays null and the certificate dialog skips
        // its nationality preset.
        String listHot = AssetsUtils.getStringFromAssetsBig("hot.json", this);
        if (listHot != null) {
            LogUtils.d("nationality:listHot:"+listHot);
            mNationalityHot = GsonUtils.fromJson(listHot,
                    new TypeToken<ArrayList<NationalityInfo>>() {
                    }.getType());
        }

    }

    /**
     * Reads the extras json, recId, isCN and choose. It then takes one of three paths: recId > 0
     * loads from the server, a non-empty json is parsed and shown, otherwise the form starts
     * blank.
     */
    private void initIntent() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        LogUtils.d("json:" + json);
         int recId = intent.getIntExtra("recId", 0);
        isCN = intent.getBooleanExtra("isCN", true);
        mChoose = intent.getIntExtra("choose", 0);
        mNotify.setVisibility(isCN ? View.VISIBLE : View.GONE);
        // Example: isCN false and no choose extra give mChoose 0, which is raised to 1, so the
        // label becomes 护照 (passport).
        if (!isCN && mChoose == 0){
            mChoose = 1;
        }
        String s= null;
        if (mChoose == 0){ // 选择了 身份证
            s = "身份证";
        }else if (mChoose == 1){//选择了 护照
            s = "护照";
        }else if (mChoose == 2){//选择了 台湾通行证
            s = "台湾通行证";
        }else {
            s = "台胞证";
        }
        mCertLabel.setText(s);
        if (recId > 0) {
            mTitle.setText("编辑乘机人");
            initData(recId);
        } else {
            if (!TextUtils.isEmpty(json)) {
                mTitle.setText("编辑乘机人");
                vo = GsonUtils.fromJson(json, VoComTraveller.class);
                setData(vo);
            } else {
                // On the new-traveller path the label is set again from isCN alone, replacing the
                // one derived from mChoose above; mChoose itself keeps its value.
                mCertLabel.setText(isCN ? "身份证":"护照");
                // 设置显示
                setShowView();
            }

        }
    }

    /**
     * Derives the layout from the label text alone. The ID card shows Chinese surname and
     * given-name labels and hides the validity, issue place, sex, birthday and nationality rows;
     * any other type shows English labels and all of those rows.
     */
    private void setShowView(){
        boolean isCert = TextUtils.equals("身份证", mCertLabel.getText().toString());
        mNamelabel1.setText(isCert ? "中文姓" : "英文姓(Last Name)");
        mNamelabel2.setText(isCert ? "中文名" : "英文名(First Name)");
        mEffectiveTime.setVisibility(isCert ? View.GONE:View.VISIBLE);
        mEffectiveAddressLayout.setVisibility(isCert ? View.GONE:View.VISIBLE);

        mSexLayout.setVisibility(isCert ? View.GONE : View.VISIBLE);

        mBirthdayLayout.setVisibility(isCert ? View.GONE : View.VISIBLE);
        mNationalityLayout.setVisibility(isCert ? View.GONE:View.VISIBLE);

        if (isCert) {
            Utils.setNullFilter(mName1);
            Utils.setNullFilter(mName2);
        } else {
            Utils.setNumberFilter(mName1);
            Utils.setNumberFilter(mName2);
        }
    }
    /**
     * Fills the form from a traveller. Names come from the Chinese or English fields according to
     * mChoose. The certificate fields come from the first identify entry whose type id matches;
     * then birthday, phone, email, record id and sex follow. A null traveller only clears the two
     * name fields.
     */
    private void setData(VoComTraveller vo) {
        LogUtils.d("setData:", vo);
        // The identify type id to look for: mChoose 0, 1 and 2 give 1, 2 and 5, and any other
        // value gives 4. It stays 0 only when vo is null.
        int choise = 0;
        setShowView();
        if (vo == null) {
            mName1.setText("");
            mName2.setText("");
        } else {
            mVoComTravellerOld = vo;
            if (mChoose == 0){
                mName1.setText(vo.cnSurname == null ? "" : vo.cnSurname);
                mName2.setText(vo.cnName == null ? "" : vo.cnName);
                choise = 1;
            }else {
                mName1.setText(vo.enSurname == null ? "" : vo.enSurname);
                mName2.setText(vo.enName == null ? "" : vo.enName);
                if (mChoose == 1) {//护照
                    choise = 2;
                }else if (mChoose == 2){//台湾
                    choise = 5;
                }else{//台胞证 4
                    choise = 4;
                }
            }
            List<VoComTravellerIdentify> identifyList = vo.identifyList;
            if (identifyList != null) {
                for (int i = 0; i < identifyList.size(); i++) {
                    VoComTravellerIdentify voComTravellerIdentify = identifyList.get(i);
                    if (voComTravellerIdentify.getIdentifyTypeId() == choise) {
                        // For the ID card only the number is shown. Other types also fill issue
                        // place, validity and nationality, and rebuild mNationalityInfo and
                        // mAddressInfo from the stored codes and names.
                        if (choise == 1){// 身份证
                            mCertNumber.setText(""+voComTravellerIdentify.identifyCode);
                            break;
                        }
                        mCertNumber.setText(""+voComTravellerIdentify.identifyCode);
                        mEffectiveAddressText.setText(voComTravellerIdentify.identifyPlaceName == null ? "" : voComTravellerIdentify.identifyPlaceName);
                        mEffectiveDate.setText(voComTravellerIdentify.identifyEffectiveDate == null ? "" : voComTravellerIdentify.identifyEffectiveDate);
                        mNationality.setText(vo.nationalityName);
                        mNationalityInfo = new NationalityInfo();
                        mAddressInfo = new NationalityInfo();
                        mAddressInfo.code2 = voComTravellerIdentify.identifyPlaceCode;
                        mAddressInfo.nameCn = voComTravellerIdentify.identifyPlaceName;
                        mNationalityInfo.code2 = vo.nationalityCode;
                        mNationalityInfo.nameCn = vo.nationalityName;
                        break;
                    }
                }
            }
            mBirthdayText.setText(vo.birthday == null ? "" : vo.birthday);
            mAreaNumber.setText(vo.areaCode == null ? "" : vo.areaCode);
            mMobile.setText(vo.mobile == null ? "" : vo.mobile);
            AiyouUtils.setPhoneLenght(mMobile);
            mEmail.setText(vo.email == null ? "" : vo.email);
            // A null recId becomes 0 here, and makeSure turns 0 back into null.
            mRecId = vo.recId == null ? 0 : vo.recId;
            // A sex value other than exactly Male or Female leaves both boxes unchecked.
            mCheckbox1.setChecked(TextUtils.equals("Male", vo.sex));
            mCheckbox2.setChecked(TextUtils.equals("Female", vo.sex));
        }
    }

    /**
     * Fetches the traveller by record id while the loading dialog is shown. A response with
     * retcode "0" and a non-null data.list fills the form. Any other response shows an error toast
     * and closes the activity. On a network failure only the dialog is dismissed, and the form
     * stays as initIntent left it.
     */
    private void initData(int recId) {
        mLoading.show();
        TicketToNet.getInstance().queryUserInfo(this, 0, recId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String str = response.get();
                LogUtils.d("queryUserInfo:" + str);
                mLoading.dismiss();
                TesseraUserInfo bean = GsonUtils.fromJson(str, TesseraUserInfo.class);
                if (bean != null && TextUtils.equals(bean.retcode, "0")
                        && bean != null && bean.data != null && bean.data.list != null) {
                    setData(bean.data.list);
                } else {
                    Utils.toast(TicketContactAddNewActivity.this, "获取数据失败,请稍后再试!");
                    finish();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                mLoading.dismiss();
            }
        });
    }

    /**
     * 1 checks the male box and 2 the female box; any other value clears both.
     */
    public void setSexCheckbox(int info) {
        mCheckbox1.setChecked(info == 1);
        mCheckbox2.setChecked(info == 2);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before every action, so pickers and dialogs do not open under it.
        Utils.hideSoftKeyboard(this, v);
        int i = v.getId();
        if (i == R.id.ticket_add_contact_certificate_label || i == R.id.ticket_add_contact_certificate_label_v) {
            // The list order follows mChoose. With isCN, indexes 0 to 3 are ID card, passport,
            // Taiwan travel permit and compatriot permit; without it the ID card is missing and
            // each index is one lower.
            ArrayList<String> list = new ArrayList<>();
            if (isCN){
                list.add("身份证");
            }
            list.add("护照");
            list.add("台湾通行证");
            list.add("台胞证");
            DialogChoose dialogChoose = new DialogChoose();
            Bundle bundle = new Bundle();
            String curChoose = mCertLabel.getText().toString();

            int choose = 0;
            if (TextUtils.equals(curChoose, "身份证")) {
                choose = 0;
            } else if (TextUtils.equals(curChoose, "护照")) {
                choose = 1;
            } else if (TextUtils.equals(curChoose, "台湾通行证")) {
                choose = 2;
            } else {
                choose = 3;
            }
            // Example: isCN false and label 护照 give choose 1, lowered to 0, which is the
            // passport's position in the shorter list.
            if (!isCN){
                choose = choose -1;
            }
            bundle.putInt("choose", choose);
            bundle.putStringArrayList("list", list);
            dialogChoose.setArguments(bundle);
            dialogChoose.setCallback(new DialogChoose.CallBack() {
                @Override
                public void callback(String name, int choose) {
                    // The certificate fields are cleared first because setData refills them only
                    // when the stored traveller has an entry of the new type; otherwise they stay
                    // blank.
                    mCertNumber.setText("");
                    mEffectiveAddressText.setText("");
                    mEffectiveDate.setText("");
                    mNationality.setText("");
                    mCertLabelTemp = mCertLabel.getText().toString();
                    mCertLabel.setText(name);
                    // mChoose takes the dialog's list index, shifted by one when the "身份证" entry
                    // is absent. setData then maps it to an identify
                    // type: 0 to 1, 1 to 2, 2 to 5 and anything else to 4.
                    mChoose = isCN ? choose : choose + 1;
                    if (TextUtils.equals("护照", name) || TextUtils.equals("台湾通行证", name)){
                        // A nationality is preset from the hot list only when it has exactly four
                        // entries: its first entry for 护照 and 台湾通行证, its fourth for 台胞证. setData
                        // below may replace it with the stored one.
                        if (mNationalityHot != null && mNationalityHot.size() == 4) {
                            mNationalityInfo = mNationalityHot.get(0);
                            mNationality.setText("" + mNationalityInfo.nameCn);
                        }
                    }else if (TextUtils.equals("台胞证", name)){
                        if (mNationalityHot != null && mNationalityHot.size() == 4) {
                            mNationalityInfo = mNationalityHot.get(3);
                            mNationality.setText( "" + mNationalityInfo.nameCn);
                        }
                    }
                    // setData also calls setShowView, so the layout switches to the new type here;
                    // with no stored traveller it only clears the names.
                    setData(mVoComTravellerOld);
                }
            });
            dialogChoose.show(getFragmentManager(), "DialogChoose");
        } else if (i == R.id.ticket_add_contact_nationality_layout || i == R.id.ticket_add_contact_nationality) {
            // The picked nationality comes back in onActivityResult under Request_Nationality.
            Intent intent = new Intent(this, ChooseNationalityActivity.class);
            intent.putExtra("type", ChooseNationalityActivity.Type_Nationality);
            startActivityForResult(intent, Request_Nationality);
        } else if (i == R.id.ticket_add_contact_layout_start_address
                || i == R.id.ticket_add_contact_layout_start_address_text) {
            // The picked issue place comes back under Request_EffectiveAddress and fills
            // mAddressInfo, which makeSure needs for non-ID types.
            Intent intent = new Intent(this, ChooseNationalityActivity.class);
            intent.putExtra("type", ChooseNationalityActivity.Type_Address);
            startActivityForResult(intent, Request_EffectiveAddress);
        } else if (i == R.id.ticket_add_contact_layout_effective_time
                || i == R.id.ticket_add_contact_id_effective_date) {
            // The current validity date becomes the picker's start only when it is 10 characters
            // long, the length of the yyyy-MM-dd text the picker writes; otherwise the picker
            // opens on now.
            String effective = mEffectiveDate.getText().toString();
            Date date = new Date();
            if (!TextUtils.isEmpty(effective) && effective.length() == 10) {
                date.setTime(Utils.getSimpleDateToLong2(effective));
            }
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(listenerEff)
                    .setInitialDate(date)
                    .setIs24HourTime(true)
                    .setShowTime(false)
                    .build()
                    .show();
        } else if (i == R.id.ticket_add_contact_birthday_calendar || i == R.id.ticket_add_contact_birthday_calendar_layout_2) {
            // A non-empty birthday derived from the stored ID card locks the field. The picker
            // opens only when there is none, starting from the current value or else from
            // 1990-01-01.
            String ageStr = getIDCardBirthDay();

            if (TextUtils.isEmpty(ageStr)) {
                String birth = mBirthdayText.getText().toString();
                Date date = new Date();
                if (!TextUtils.isEmpty(birth) && birth.length() == 10) {
                    date.setTime(Utils.getSimpleDateToLong2(birth));
                } else {
                    date.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(date)
                        .setIs24HourTime(true)
                        .setShowTime(false)
                        .build()
                        .show();
            }else{
                Utils.toast(TicketContactAddNewActivity.this,"出生日期须与身份证一致，不可修改");
            }

        } else if (i == R.id.ticket_add_contact_back) {
            finish();
        } else if (i == R.id.ticket_add_contact_name_explain) {
            DialogMessage dialogMessage = new DialogMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", "姓名填写与说明");
            bundle.putString("content", getResources().getString(R.string.nameExplain));
            dialogMessage.setArguments(bundle);
            dialogMessage.show(getFragmentManager(), "DialogMessage");

        } else if (i == R.id.ticket_add_contact_sure) {
            // Exceptions thrown while validating or building the request are caught and only
            // printed, so the activity stays open.
            try {
                makeSure();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (i == R.id.ticket_add_contact_checkbox1) {
            // The sex from the stored ID card decides which box may be chosen; a choice that
            // conflicts with it shows a toast saying it must match the ID card.
            int idCardSex = getIDCardSex();
            if (idCardSex == 1 || idCardSex == 3 && mCheckbox1.isEnabled()) {
                setSexCheckbox(1);
            } else {
                Utils.toast(this, "性别须与身份证一致，不可修改");
            }

        } else if (i == R.id.ticket_add_contact_checkbox2) {
            int idCardSex = getIDCardSex();
            if (idCardSex == 2 || idCardSex == 3 && mCheckbox1.isEnabled()) {
                setSexCheckbox(2);
            } else {
                Utils.toast(this, "性别须与身份证一致，不可修改");
            }

        } else if (i == R.id.ticket_add_contact_area_number) {
            AiyouUtils.setPhoneAndDis2Style(this, mAreaNumber, mMobile);
        }
    }

    // 1 男, 2 女, 3 无身份证信息
    private int getIDCardSex() {
        if (vo != null) {
            List<VoComTravellerIdentify> identifyList = vo.identifyList;
            if (identifyList != null) {
                for (int i = 0; i < identifyList.size(); i++) {
                    VoComTravellerIdentify voComTravellerIdentify = identifyList.get(i);
                    if (voComTravellerIdentify.getIdentifyTypeId() == 1) {
                        String identifyCode = voComTravellerIdentify.identifyCode;
                        // The digit read is the last character of a 15-character ID, otherwise the
                        // second-to-last character, which for an 18-character ID is the 17th digit;
                        // odd maps to 1 (male) and even to 2 (female).
                        if (!TextUtils.isEmpty(identifyCode)) {
                            // Example: an 18-character code gives end 17, so substring(16, 17)
                            // reads the 17th character; if it is 7, the result is 1.
                            int end = identifyCode.length() == 15 ? 15 : identifyCode.length() - 1;
                            int parseInt = Integer.valueOf(identifyCode.substring(end - 1, end));
                            return parseInt % 2 == 1 ? 1 : 2;
                        }
                    }
                }
            }
        }
        // Also reached when vo is null, has no entry of type 1, or that entry's code is empty.
        return 3;
    }

    // 确保 按钮点了
    private void makeSure() throws Exception {
        // Requires a logged-in user id. Without one, it opens the login screen and stops before
        // any validation.
        String uid = Utils.getChatActivityId(this);
        if (TextUtils.isEmpty(uid)) {
            Utils.toast(this, "请先登录");
            try {
                // The login activity is looked up by name at run time; if the class is not found,
                // the stack trace is printed and nothing opens.
                Class<?> cls = Class.forName("com.pelvobex.cn.ui.activity.LoginRegisterActivity");
                Intent intent = new Intent(this, cls);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        String name1 = mName1.getText().toString();
        String name2 = mName2.getText().toString();
        String mobile = mMobile.getText().toString();
        String area = null;
        String idCardNumber = mCertNumber.getText().toString();
        String birthDay = mBirthdayText.getText().toString();


        //  身份证
        if (TextUtils.equals("身份证", mCertLabel.getText().toString())) {
            // The ID number is optional here. When it is given, Utils.checkIdCard must return an
            // empty message; otherwise that message is shown.
            if (!TextUtils.isEmpty(idCardNumber)) {
                String info = Utils.checkIdCard(idCardNumber);
                if (!TextUtils.isEmpty(info)) {
                    Utils.toast(this, info);
                    return;
                }
            }

            // The checks run in order, and the first failing one shows its toast and stops: both
            // names present, combined length at most 30, first character, then the character
            // checks on each name.
            if (TextUtils.isEmpty(name1)) {
                Utils.toast(this, "请输入中文姓");
                return;
            }
            if (TextUtils.isEmpty(name2)) {
                Utils.toast(this, "请输入中文名");
                return;
            }
            // Example: a 2-character surname and a 29-character given name total 31 and are
            // rejected.
            int num = name1.length() + name2.length();
            if (num > 30) {
                Utils.toast(this, "中文姓名总长度不可超过30字符");
                return;
            }
            if (!Utils.isChinaFirst(name1)) {
                Utils.toast(this, "中文姓 第一个汉字不可用拼音替代");
                return;
            }
            if (!Utils.isChinaName(name1)) {
                Utils.toast(this, "中文名称不能为特殊字符和数字");
                return;
            }

            if (!Utils.isChinaName(name2)) {
                Utils.toast(this, "中文名称不能为特殊字符和数字");
                return;
            }
        } else {
            // Numbers for the other types must be 5 to 15 characters long when given; an empty
            // number passes.
            if (!TextUtils.isEmpty(idCardNumber)) {
                if (idCardNumber.length() < 5 || idCardNumber.length() > 15) {
                    Utils.toast(this, "证件号码不可少于5位,大于15位");
                    return;
                }
            }
            if (TextUtils.isEmpty(name1)) {
                Utils.toast(this, "请输入英文姓");
                return;
            }
            if (TextUtils.isEmpty(name2)) {
                Utils.toast(this, "请输入英文名");
                return;
            }
            // Example: surname Monteverde (10) plus given name AlejandroGomez (14) totals 24 and
            // passes, while 27 characters would open the dialog and stop.
            int num = name1.length() + name2.length();
            if (num > 26) {
                Utils.dailog(TicketContactAddNewActivity.this, "英文姓+英文名总长度不能超过26个字符，" +
                        "如Alejandro GomezMonteverde  可缩写为英文姓 Monteverde  英文名为  A  G ");
                return;
            }
            // Non-ID types also require sex, birthday, issue place, validity date and nationality,
            // each judged only by whether its field or checkbox is filled.
            if (!mCheckbox1.isChecked() && !mCheckbox2.isChecked()) {
                Utils.toast(this, "请选择性别!");
                return;
            }
            if (TextUtils.isEmpty(birthDay)) {
                Utils.toast(this, "请选择生日!");
                return;
            }
            if (TextUtils.isEmpty(mEffectiveAddressText.getText().toString())) {
                Utils.toast(this, "请选择签发地!");
                return;
            }
            if (TextUtils.isEmpty(mEffectiveDate.getText().toString())) {
                Utils.toast(this, "请选择有效期!");
                return;
            }
            if (TextUtils.isEmpty(mNationality.getText().toString())) {
                Utils.toast(this, "请选择国籍!");
                return;
            }
        }
        // Area code and mobile are required for every certificate type, and they must pass
        // Utils.checkMobile together before anything is sent.
        area = mAreaNumber.getText().toString();
        if (TextUtils.isEmpty(area)) {
            Utils.toast(this, "请选择手机的区号!");
            return;
        }
        if (TextUtils.isEmpty(mobile)){
            Utils.toast(this, "请输入您的手机号!");
            return;
        }

        boolean isAreaAcurrate = Utils.checkMobile(area, mobile);


        if (isAreaAcurrate) {

            // A new traveller is created only when none was loaded; otherwise the loaded one is
            // updated in place.
            if (mVoComTravellerOld == null){
                mVoComTravellerOld = new VoComTraveller();
            }
            name1 = name1.replace(" ", "").replace(" ", "");
            name2 = name2.replace(" ", "").replace(" ", "");
            // A non-numeric uid is sent as userId 0.
            boolean isNum = Utils.isNumeric(uid);
            mVoComTravellerOld.recId = mRecId == 0 ? null : mRecId;
            mVoComTravellerOld.userId = Integer.parseInt(isNum ? uid : "0");
                    if (TextUtils.equals("身份证", mCertLabel.getText().toString())) {
                        mVoComTravellerOld.cnSurname = TextUtils.isEmpty(name1) ? null:name1;
                        mVoComTravellerOld.cnName = TextUtils.isEmpty(name2) ? null:name2;
                        // For an ID card, sex and birthday come from the number, not the
                        // checkboxes or the birthday field. Without a number the loaded ones stay.
                        if (!TextUtils.isEmpty(idCardNumber)) {
                            mVoComTravellerOld.sex = Utils.checkIdCardIsMan(idCardNumber) ? "Male" : "Female";
                            mVoComTravellerOld.birthday =  Utils.checkIdCardBirthday(idCardNumber);
                        }
                    } else {
                        mVoComTravellerOld.enSurname = TextUtils.isEmpty(name1) ? null:name1;
                        mVoComTravellerOld.enName = TextUtils.isEmpty(name2) ? null:name2;
                        // With the male box unchecked, Female is stored; validation above already
                        // ensured that one box is checked.
                        mVoComTravellerOld.sex = mCheckbox1.isChecked() ? "Male" : "Female";
                        mVoComTravellerOld.birthday = birthDay;
                        mVoComTravellerOld.nationalityName = mNationalityInfo.nameCn;
                        mVoComTravellerOld.nationalityCode = mNationalityInfo.code2;
                    }
                    // 加到 乘机人列表里面
                    String email = mEmail.getText().toString();
                    area = mAreaNumber.getText().toString();
                    mVoComTravellerOld.email = TextUtils.isEmpty(email)?null:email;
                    mVoComTravellerOld.mobile = TextUtils.isEmpty(mobile)?null:mobile;
                    mVoComTravellerOld.areaCode = TextUtils.isEmpty(area)?null:area;
                    if (mVoComTravellerOld.identifyList == null)
                        mVoComTravellerOld.identifyList = new ArrayList<>();

                    VoComTravellerIdentify voComTravellerIdentify = new VoComTravellerIdentify();
                    String item = mCertLabel.getText().toString();
                    // These type ids must match the ones setData, getIDCardSex and getIDCardBirthDay
                    // look up. An unmatched label keeps type 0.
                    int type = 0;
                    if (TextUtils.equals("身份证", item)){
                        type = 1;
                    }else if (TextUtils.equals("护照", item)){
                        type = 2;
                    }else if (TextUtils.equals("台胞证", item)){
                        type = 4;
                    }else if (TextUtils.equals("台湾通行证", item)){
                        type = 5;
                    }
                    voComTravellerIdentify.setIdentifyTypeId(type);
                    voComTravellerIdentify.identifyTypeName = item;
                    voComTravellerIdentify.identifyCode = idCardNumber;
                    // Issue place and validity are stored only for non-ID types, taken from
                    // mAddressInfo and the validity field.
                    if (!TextUtils.equals("身份证", mCertLabel.getText().toString())) {
                        voComTravellerIdentify.identifyPlaceCode = mAddressInfo.code2;
                        voComTravellerIdentify.identifyPlaceName = mAddressInfo.nameCn;
                        voComTravellerIdentify.identifyEffectiveDate = mEffectiveDate.getText().toString();
                    }
                    // An existing entry of the same type is removed, and its recId is carried over
                    // to the new entry. Entries of other types stay in the list, so one traveller
                    // can hold several certificates.
                    for (int i = 0; i < mVoComTravellerOld.identifyList.size(); i++) {
                        if (mVoComTravellerOld.identifyList.get(i).getIdentifyTypeId() == voComTravellerIdentify.getIdentifyTypeId()) {
                            VoComTravellerIdentify travellerIdentify = mVoComTravellerOld.identifyList.remove(i);
                            voComTravellerIdentify.recId = travellerIdentify.recId;
                            break;
                        }
                    }
                    mVoComTravellerOld.identifyList.add(voComTravellerIdentify);


            // Serialized after all edits; this same string is returned to the caller under "json"
            // on success.
            String json = GsonUtils.getGson().toJson(mVoComTravellerOld);

            Utils.hideSoftKeyboard(this, mName1);
            LogUtils.d("saveUserInfo:" + json);
            mLoading.show();
            // On retcode "0" the activity returns RESULT_OK with the saved JSON and finishes.
            // Otherwise the server's retmsg, or a generic message when retmsg is empty, is shown
            // and the form stays open.
            TicketToNet.getInstance().saveUserInfo(this, 0, json, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) throws JSONException {
                    String str = response.get();
                    LogUtils.d("saveUserInfo:response:" + str);
                    JSONObject jsonObject = new JSONObject(str);
                    String retmsg = jsonObject.optString("retmsg");
                    String retcode = jsonObject.optString("retcode");
                    if (TextUtils.equals(retcode, "0")) {
                        Utils.toast(TicketContactAddNewActivity.this, "保存成功");

                        Intent intent = new Intent();
                        intent.putExtra("json", json);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (!TextUtils.isEmpty(retmsg)) {
                        Utils.toast(TicketContactAddNewActivity.this, retmsg);
                    } else {
                        Utils.toast(TicketContactAddNewActivity.this, "保存失败，请稍后再试!");
                    }
                    mLoading.dismiss();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Utils.toast(TicketContactAddNewActivity.this, "保存失败，请稍后再试!");
                    mLoading.dismiss();
                }
            });
        }else {
            Utils.toast(this, "请手机号码不正确!");
        }
    }

    /**
     * 根据身份证号获取出生日期(yyyy-MM-dd)
     */
    private String getIDCardBirthDay() {
        String age = "";
        if (vo != null) {
            List<VoComTravellerIdentify> identifyList = vo.identifyList;
            if (identifyList != null) {
                for (int i = 0; i < identifyList.size(); i++) {
                    VoComTravellerIdentify voComTravellerIdentify = identifyList.get(i);
                    if (voComTravellerIdentify.getIdentifyTypeId() == 1) {
                        String identifyCode = voComTravellerIdentify.identifyCode;
                        if (!TextUtils.isEmpty(identifyCode)) {
                            String birthday = "";
                            // The date ends up at indexes 6 to 14. An 18-character code keeps its
                            // first 17 characters, and a 15-character code gets "19" inserted
                            // after its sixth character.
                            if (identifyCode.length() == 18) {
                                birthday = identifyCode.substring(0, 17);
                            } else if (identifyCode.length() == 15) {
                                birthday = identifyCode.substring(0, 6) + "19" + identifyCode.substring(6, 15);
                            }
                            String y = birthday.substring(6, 10);
                            String m = birthday.substring(10, 12);
                            String d = birthday.substring(12, 14);
                            // Example: a 15-character code whose characters 7 to 12 are 850312
                            // becomes 17 characters with 19850312 from index 6, giving 1985-03-12.
                            age = y + "-" + m + "-" + d;
                            return age;
                        }
                    }
                }
            }
        }
        // Empty when vo, its ID card entry or the code is missing; onClick takes empty to mean the
        // birthday may be edited.
        return age;
    }

    /**
     * Formats picked dates as yyyy-MM-dd, the 10-character form that the date click handlers check
     * for before parsing a stored value.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Writes the picked birthday into the field; cancelling leaves the field unchanged.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            String format = mFormatter.format(date);
            mBirthdayText.setText(format);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    /**
     * Accepts a validity date only if it is at least six months after the current moment; an
     * earlier date shows a dialog and clears the field.
     */
    private SlideDateTimeListener listenerEff = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            Calendar calendar = Calendar.getInstance();
            long time = System.currentTimeMillis();
            calendar.setTimeInMillis(time);
            calendar.add(Calendar.MONTH, 6);
            Date dateT = calendar.getTime();
            // Example: a date three months from now gives a positive l and is rejected; a date a
            // year ahead gives a negative l and is stored.
            long l = dateT.getTime() - date.getTime();
            if (l > 0){

                Utils.dailog(TicketContactAddNewActivity.this,"你的证件有效期需大于旅行结束日6个月");
                mEffectiveDate.setText("");
            }else {
                String format = mFormatter.format(date);
                mEffectiveDate.setText(format);
            }

        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled choice keeps the previous object. The returned
        // Serializable "info" replaces the nationality or issue place, and its Chinese name is
        // shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == Request_Nationality) {
                mNationalityInfo = (NationalityInfo) data.getSerializableExtra("info");
                LogUtils.d("Request_Nationality:", mNationalityInfo);
                mNationality.setText(mNationalityInfo.nameCn);
            } else if (requestCode == Request_EffectiveAddress) {
                mAddressInfo = (NationalityInfo) data.getSerializableExtra("info");
                LogUtils.d("Request_EffectiveAddress:", mAddressInfo);
                mEffectiveAddressText.setText(mAddressInfo.nameCn);
            }
        }
    }
}
