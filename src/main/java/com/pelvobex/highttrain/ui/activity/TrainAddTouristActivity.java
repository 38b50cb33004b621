/*
 * Lets the user add a new traveller or edit a stored one, with an identity document, Chinese and
 * English names, sex, birthday and nationality, then saves it to the server and returns RESULT_OK
 * to the caller. onCreate binds the views, reads the extras (record id, notice flag, allowed
 * document types) and either starts from an empty traveller or fetches the stored one. One
 * listener, mHttpListener, handles every response and tells them apart by request code.
 * currentIdentify is the document being edited, and switchByIdentify redraws the form for it. When
 * that document is an ID card, sex and birthday come from the typed number instead of the pickers.
 * validate copies the form into traveller before onConfirm posts it.
 */
package com.pelvobex.highttrain.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.R;
import com.pelvobex.cn.utils.EncodeUtil;
import com.pelvobex.highttrain.adapter.SelectKeyValueAdapter;
import com.pelvobex.highttrain.bean.KeyValueItem;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.highttrain.ui.view.SelectKeyValueDialog;
import com.pelvobex.tribe.weekend.util.IDCardUtil;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class TrainAddTouristActivity extends BaseActivity {
    /**
     * ButterKnife.bind in onCreate fills each of these view fields, so none of them can be read
     * before that call.
     */
    @BindView(R.color.gray66)
    EditText etCfName;
    @BindView(R.color.grayAA)
    EditText etClName;
    @BindView(R.color.grayE0)
    EditText etEnFname;
    @BindView(R.color.gray_666666)
    EditText etEnName;
    @BindView(R.color.divider)
    TextView tvTitle;
    @BindView(R.color.gray2TranBackground)
    TextView tvPrompt;
    @BindView(R.color.gray_deep)
    View vBirthday;
    @BindView(R.color.gray3)
    View vCnName;
    @BindView(R.color.grayDC)
    View vEnName;
    @BindView(R.color.gray_tran_66)
    View vNation;
    @BindView(R.color.gray_DBDBDB)
    View vSex;
    @BindView(R.color.home_text_des)
    TextView tvIdType;
    @BindView(R.color.green)
    TextView tvNation;
    @BindView(R.color.gray_holo_dark)
    TextView tvBirthdayAddTourist;
    @BindView(R.color.home_text_normal)
    EditText etIdentifyCode;
    @BindView(R.color.gray_cut_line)
    SmoothCheckBox scbFemale;
    @BindView(R.color.gray_F8F8F8)
    SmoothCheckBox scbMale;

    /**
     * Set from the "showNotice" extra; it only decides whether tvPrompt is visible.
     */
    private boolean showNotice;
    /**
     * Writes picker dates in the ten-character yyyy-MM-dd form that onBirthdayClick checks for
     * when it reads the label back.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 0 means add mode. Any other value is the server id of the traveller that getIntentData
     * queries with request code 1.
     */
    private int recId = 0;
    /**
     * Stays null in edit mode until the request-1 response is parsed. Many handlers read it
     * without a null check.
     */
    private VoComTraveller traveller;
    private int preId = 1;
    /**
     * The document shown in etIdentifyCode. It is either an element of traveller's identify list,
     * so edits reach the list directly, or a new object that validate appends.
     */
    private VoComTravellerIdentify currentIdentify;
    /**
     * Options for the type dialog, filled once by initIdentifyList. createIdByLimit0 also looks up
     * display names here.
     */
    private List<KeyValueItem> identifyList = new ArrayList<>();
    SelectKeyValueDialog identifyDialog;
    /**
     * The allowed type ids in the caller's order, or null when the extra is missing. The order
     * decides which document initIdentify picks.
     */
    String[] limitArr = null;
    /**
     * The same ids as limitArr, kept as a set for membership tests. An empty set means every type
     * is allowed.
     */
    private Set<String> limitIdentify = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused field stays visible, instead of resizing the
        // layout under the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(com.pelvobex.zhutiyou.R.layout.activity_train_add_tourist);
        // Binding must come before setEmoji and getIntentData, because both touch the bound views.
        ButterKnife.bind(this);
        setEmoji();
        getIntentData();
        initEvents();
    }

    /**
     * The varargs arrive as a String[]. Arrays are Serializable, so getIntentData can cast the
     * extra straight back to String[]. With no varargs an empty array is sent, which leaves
     * limitIdentify empty and allows all four types.
     */
    public static void  startActivityForResult(Activity activity,int recId,boolean showNotice,int requestCoude, String...limitIdentify){
        Intent intent = new Intent(activity,TrainAddTouristActivity.class);
        intent.putExtra("recId",recId);
        intent.putExtra("showNotice",showNotice);
        intent.putExtra("limitIdentify",(Serializable) limitIdentify);
        activity.startActivityForResult(intent, requestCoude);
    }


    /**
     * Chooses the starting document. In add mode, or when the stored traveller has no documents,
     * it uses the first allowed type, or an ID card when there is no limit. Otherwise it reuses a
     * stored document.
     */
    private void initIdentify() {
        if (recId == 0) {
            if(limitArr!=null && limitArr.length!=0){
                createIdByLimit0();
            }else {
                currentIdentify = new VoComTravellerIdentify();
                currentIdentify.setIdentifyTypeId("ID_CARD");
                currentIdentify.setIdentifyTypeName("身份证");
            }
        } else if (traveller.getIdentifyList() != null && !traveller.getIdentifyList().isEmpty()) {
            if(limitArr!=null && limitArr.length!=0){
                // The break only leaves the inner loop, so later limit entries overwrite earlier
                // ones. With limitArr {PASSPORT, TAIWAN} and a traveller holding both, the TAIWAN
                // document ends up current.
                for (int i = 0; i <limitArr.length ; i++) {
                    for (int j = 0; j < traveller.getIdentifyList().size(); j++) {
                        if(traveller.getIdentifyList().get(j).getIdentifyTypeId().equals(limitArr[i])){
                            currentIdentify = traveller.getIdentifyList().get(j);
                            break;
                        }
                    }
                }
                // currentIdentify is still null here because initIdentify runs once, right after
                // the load. A traveller holding none of the allowed types gets a new document of
                // the first allowed type.
                if(currentIdentify==null){
                    createIdByLimit0();
                }
            }else {
                // With no limit, the first stored document is shown.
                currentIdentify = traveller.getIdentifyList().get(0);
            }

        } else {
            if(limitArr!=null && limitArr.length!=0){
                createIdByLimit0();
            }else {
                currentIdentify = new VoComTravellerIdentify();
                currentIdentify.setIdentifyTypeId("ID_CARD");
                currentIdentify.setIdentifyTypeName("身份证");
            }
        }
        // Every branch above sets currentIdentify, which switchByIdentify reads without a null
        // check.
        switchByIdentify();
    }

    /**
     * Builds an empty document of limitArr[0] and takes its label from identifyList. If the id is
     * not one of the four keys initIdentifyList adds, no match is found and the name stays unset.
     */
    private  void createIdByLimit0(){
            if(limitArr!=null && limitArr.length!=0){
                currentIdentify = new VoComTravellerIdentify();
                currentIdentify.setIdentifyTypeId(limitArr[0]);
                for (int i = 0; i < identifyList.size(); i++) {
                    if (limitArr[0].equals(identifyList.get(i).key)) {
                        currentIdentify.setIdentifyTypeName(identifyList.get(i).value);
                        break;
                    }
                }
            }
    }

    private void getIntentData() {
        recId = getIntent().getIntExtra("recId", 0);
        showNotice = getIntent().getBooleanExtra("showNotice", false);
        Object object = getIntent().getSerializableExtra("limitIdentify");
        if(object!=null){
            // The cast holds because startActivityForResult stores the varargs array itself.
            limitArr = (String[]) object;
            for (int i = 0; i <limitArr.length ; i++) {
                limitIdentify.add(limitArr[i]);
            }
        }
        tvPrompt.setVisibility(showNotice?View.VISIBLE:View.GONE);
        // Must run before initIdentify, because createIdByLimit0 looks names up in identifyList.
        initIdentifyList();
        if (recId == 0) {
            tvTitle.setText("添加游客");
            traveller = new VoComTraveller();
            initIdentify();
            // Runs after traveller is created because setSex does nothing while traveller is null.
            // A new traveller therefore defaults to Male.
            setSex(true);
        } else {
            tvTitle.setText("编辑游客");
            // The loading dialog is dismissed in mHttpListener once the request-1 response or a
            // failure arrives.
            showLoadingDialog();
            ToNetHighttrain.getInstance().queryComTraveller(this, 1, recId, mHttpListener);
        }
    }


    private void initEvents() {
        etCfName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup fires when the Chinese surname field loses focus. Its response (code
                // 3) fills etEnFname.
                if (!hasFocus) {
                    String text = etCfName.getText().toString().trim();
                    // The lookup is skipped when the text equals traveller's surname. That value
                    // is set only by the loaded record or by validate, so in add mode every blur
                    // with text sends a request.
                    if (!TextUtils.isEmpty(text) == true && !text.equals(traveller.getCnSurname())) {
                        ToNetHighttrain.getInstance().queryEnglishLanguage(TrainAddTouristActivity.this, 3, EncodeUtil.enCode(text), mHttpListener);
                    }
                }
            }
        });

        etClName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = etClName.getText().toString().trim();
                    // The same rule applies to the given name. Code 4 fills etEnName.
                    if (!TextUtils.isEmpty(text) == true && !text.equals(traveller.getCnName())) {
                        ToNetHighttrain.getInstance().queryEnglishLanguage(TrainAddTouristActivity.this, 4, EncodeUtil.enCode(text), mHttpListener);
                    }
                }
            }
        });
        etIdentifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Derivation only happens for an ID card, and only once IDCardUtil.IDCardValidate
                // returns an empty result. Partial numbers typed along the way are skipped.
                if (currentIdentify != null) {
                    String code = s.toString();
                    if("ID_CARD".equals(currentIdentify.getIdentifyTypeId())&& !TextUtils.isEmpty(code)){
                        // Exceptions from the ID utilities are only printed, so typing continues
                        // unaffected.
                        try {
                            if (TextUtils.isEmpty(IDCardUtil.IDCardValidate(code))) {
                                currentIdentify.setIdentifyCode(code);
                                getGenderAndBirthday(currentIdentify);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    //将证件类型加载进列表中
    private void initIdentifyList() {
        // Each type is added when no limit was given or the limit names it. The list keeps this
        // fixed order whatever order limitArr has; a limit of {PASSPORT} gives a one-entry list. A
        // second call would add duplicates.
        if(limitIdentify.isEmpty()||limitIdentify.contains("ID_CARD")){
            identifyList.add(new KeyValueItem("ID_CARD","身份证"));
        }
        if(limitIdentify.isEmpty()||limitIdentify.contains("PASSPORT")){
            identifyList.add(new KeyValueItem("PASSPORT","护照"));
        }
        if(limitIdentify.isEmpty()||limitIdentify.contains("TAIWAN")){
            identifyList.add(new KeyValueItem("TAIWAN","台胞证"));
        }
        if(limitIdentify.isEmpty()||limitIdentify.contains("PERMIT")){
            identifyList.add(new KeyValueItem("PERMIT","台湾通行证"));
        }
    }

    /**
     * Copies the loaded traveller into the form. Only non-empty values overwrite a view, so blank
     * fields leave it as it was.
     */
    private void initViews() {
        if (traveller != null) {
            if (!TextUtils.isEmpty(traveller.getCnSurname())) {
                etCfName.setText(traveller.getCnSurname());
            }
            if (!TextUtils.isEmpty(traveller.getCnName())) {
                etClName.setText(traveller.getCnName());
            }
            if (!TextUtils.isEmpty(traveller.getEnSurname())) {
                etEnFname.setText(traveller.getEnSurname());
            }
            if (!TextUtils.isEmpty(traveller.getEnName())) {
                etEnName.setText(traveller.getEnName());
            }
            if (!TextUtils.isEmpty(traveller.getBirthday())) {
                tvBirthdayAddTourist.setText(traveller.getBirthday());
            }
            if (!TextUtils.isEmpty(traveller.getSex())) {
                // Any sex value other than "Male" checks the female box.
                setSex(traveller.getSex().equals("Male"));
            }
            // The nationality name is shown only when a code is present.
            if (!TextUtils.isEmpty(traveller.getNationalityCode())) {
                tvNation.setText(traveller.getNationalityName());
            }
        }
    }

    private void setEmoji() {
        Utils.setEmoji3Filter(this, etCfName);
        Utils.setEmoji3Filter(this, etClName);
        Utils.setEmoji3Filter(this, etEnFname);
        Utils.setEmoji3Filter(this, etEnName);
    }

    /**
     * The request code tells the responses apart: 1 loads the traveller, 2 saves it, and 3 and 4
     * return English forms of the surname and given name.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Dismissed on every response, including name lookups that never showed the dialog.
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The traveller arrives as a JSON string under "list", which Gson then parses
                    // into VoComTraveller.
                    String jsonStr = jsonObject.getString("list");
                    traveller = GsonUtils.fromJson(jsonStr, VoComTraveller.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                if (traveller != null) {
                    // initIdentify must run before initViews. It reads traveller's document list
                    // and redraws the document fields.
                    initIdentify();
                    initViews();
                } else {
                    onError(true);
                }
            } else if (what == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // A retcode of "0" counts as saved. The caller gets back its own launch intent
                    // as result data, then the screen closes. Any other code passes retmsg to
                    // onError.
                    if ("0".equals(jsonObject.getString("retcode"))) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        onError(false,jsonObject.getString("retmsg"));
                    }
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
            } else if (what == 3 || what == 4) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The English text sits in data.list. Parse failures are only logged, so the
                    // field keeps whatever the user typed.
                    String str = jsonObject.getJSONObject("data").getString("list");
                    if (what == 3) {
                        etEnFname.setText(str);
                    } else if (what == 4) {
                        etEnName.setText(str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            // Every failed request ends in onError(true), including the background name lookups.
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    /**
     * Keeps the two boxes mutually exclusive and stores "Male" or "Female". Does nothing until
     * traveller exists.
     */
    private void setSex(boolean isMale) {
        if (traveller != null) {
            scbMale.setChecked(isMale);
            scbFemale.setChecked(!isMale);
            traveller.setSex(isMale ?"Male":"Female");
        }
    }

    /**
     * Copies the form into traveller, then checks it in order. Each failing check shows one
     * message and returns false; true is reached only after every check passes. A blank name field
     * is not copied, so clearing it keeps the previous value on traveller.
     */
    private boolean validate() {
        boolean valid = false;

        if (!TextUtils.isEmpty(etCfName.getText().toString())) {
            traveller.setCnSurname(etCfName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(etClName.getText().toString())) {
            traveller.setCnName(etClName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(etEnFname.getText().toString())) {
            traveller.setEnSurname(etEnFname.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(etEnName.getText().toString())) {
            traveller.setEnName(etEnName.getText().toString().trim());
        }
        // The document number is always copied, even when empty, so the check below sees the
        // current field.
        currentIdentify.setIdentifyCode(etIdentifyCode.getText().toString().trim());
        if(TextUtils.isEmpty(currentIdentify.getIdentifyCode())){
            ToastUtil.show(this,"请填写证件号");
        }else {
            if("PASSPORT".equals(currentIdentify.getIdentifyTypeId())){
                // Passport numbers must be 5 to 15 characters inclusive: 4 is rejected and 15
                // accepted. Taiwan compatriot permits use the same range below; other types have
                // no length rule here.
                if(5 > currentIdentify.getIdentifyCode().length()){
                    ToastUtil.show(this,"护照证件号码不可少于5位");
                    return valid;
                }else if(currentIdentify.getIdentifyCode().length() > 15){
                    ToastUtil.show(this,"护照证件号码不可多于15位");
                    return valid;
                }
            }else if("TAIWAN".equals(currentIdentify.getIdentifyTypeId())){
                if(5 > currentIdentify.getIdentifyCode().length()){
                    ToastUtil.show(this,"台胞证件号码不可少于5位");
                    return valid;
                }else if(currentIdentify.getIdentifyCode().length() > 15){
                    ToastUtil.show(this,"台胞证件号码不可多于15位");
                    return valid;
                }
            }
            // An ID card needs both Chinese name parts. Any other document needs both English
            // parts.
            if("ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && (TextUtils.isEmpty(traveller.getCnSurname())||TextUtils.isEmpty(traveller.getCnName()))){
                ToastUtil.show(this,"请填写中文名称");
            }else if(!"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && (TextUtils.isEmpty(traveller.getEnSurname())||TextUtils.isEmpty(traveller.getEnName()))){
                ToastUtil.show(this,"请填写英文名称");
            }else{

                // Chinese checks run whenever either Chinese part is set, for every document type.
                // Null parts count as length 0, so a surname of 2 and a given name of 29 (31 in
                // total) is rejected.
                if(!(TextUtils.isEmpty(traveller.getCnSurname()) && TextUtils.isEmpty(traveller.getCnName()))){
                    if((traveller.getCnSurname() == null ? 0 : traveller.getCnSurname().length()) + (traveller.getCnName() == null ? 0 : traveller.getCnName().length()) > 30){
                        ToastUtil.show(this,"中文姓名总长度不可超过30字符");
                        return valid;
                    }else if(!Utils.isChinaFirst(traveller.getCnSurname())){
                        ToastUtil.show(this,"中文姓 第一个汉字不可用拼音替代");
                        return valid;
                    }else if(!Utils.isChinaName(traveller.getCnSurname())){
                        ToastUtil.show(this,"中文名称不能为特殊字符和数字");
                        return valid;
                    }else if(!Utils.isChinaName(traveller.getCnName())){
                        ToastUtil.show(this,"中文名称不能为特殊字符和数字");
                        return valid;
                    }
                }
                // English checks run whenever either English part is set. Both parts must pass
                // isEnName before the combined length is tested.
                if (!(TextUtils.isEmpty(traveller.getEnSurname()) && TextUtils.isEmpty(traveller.getEnName()))) {
                    if (!Utils.isEnName(traveller.getEnSurname()) || !Utils.isEnName(traveller.getEnName())) {
                        ToastUtil.show(this, "请填写正确的英文名称");
                        return valid;
                    }else if((traveller.getEnSurname().length() + traveller.getEnName().length()) > 26){
                        Utils.dailog(this, "英文姓+英文名总长度不能超过26个字符，如" +
                                        "Alejandro Gomez" +
                                        "Monteverde" +
                                        "  可缩写为英文姓 Monteverde  " +
                                        "" +
                                        "英文名为  A " +
                                        " G ");
                        return valid;
                    }
                }

                // The form never sets a mobile number, so this check applies only to a number
                // carried by the loaded record, together with its area code.
                if (!TextUtils.isEmpty(traveller.getMobile())) {
                    // 必须得进行手机验证
                    boolean isMobile = Utils.checkMobile(traveller.getAreaCode(), traveller.getMobile());
                    if (!isMobile) {
                        Utils.toast(this, "手机号码不正确!");
                        return valid;
                    }
                }

                // For an ID card these three values come from the number. Every other type must
                // have them chosen by hand.
                if(!"ID_CARD".equals(currentIdentify.getIdentifyTypeId())){
                    if (TextUtils.isEmpty(traveller.getSex())) {
                        Utils.toast(this, "请选择性别!");
                        return valid;
                    }
                    if (TextUtils.isEmpty(traveller.getBirthday())) {
                        Utils.toast(this, "请选择生日!");
                        return valid;
                    }
                    if (TextUtils.isEmpty(traveller.getNationalityCode())) {
                        Utils.toast(this, "请选择国籍!");
                        return valid;
                    }
                }

                // A document with no server id (null or 0) is appended unless the list already
                // holds one of the same type. This keeps one document per type.
                if (currentIdentify.getRecId()==null || currentIdentify.getRecId().equals(0)) {
                    boolean hasAdd = false;
                    for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                        if(traveller.getIdentifyList().get(i).getIdentifyTypeId().equals(currentIdentify.getIdentifyTypeId())){
                            hasAdd = true;
                            break;
                        }
                    }
                    if (!hasAdd) {
                        traveller.getIdentifyList().add(currentIdentify);
                    }
                }
                valid=true;
            }
        }

        return valid;
    }

    @OnClick(2131558551)
    public void onMaleClick(View v) {
        // Manual sex choice is blocked while the current document is an ID card, or while the
        // traveller already has an ID card saved on the server. In those cases sex stays derived
        // from the number.
        if(currentIdentify!=null && !"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !isContainsIdCard()){
            setSex(true);
        }
    }

    @OnClick(2131558552)
    public void onFemaleClick(View v) {
        if(currentIdentify!=null && !"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !isContainsIdCard()){
            setSex(false);
        }
    }

    @OnClick(2131558542)
    public void onNameRuleClick(View v) {
        // Both name-rule links open the same explanation dialog.
        showRuleDialog();
    }

    @OnClick(2131558565)
    public void onEnNameRuleClick(View v) {
        showRuleDialog();
    }

    @OnClick(2131558553)
    public void onBirthdayClick(View v) {
        // Uses the same guard as the sex boxes, but reads currentIdentify without a null check.
        if(!"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !isContainsIdCard()){
            String birthday = tvBirthdayAddTourist.getText().toString();
            Date date = new Date();
            // A stored ten-character date such as 1985-06-30 seeds the picker. Anything else falls
            // back to 1990-01-01.
            if(!TextUtils.isEmpty(birthday)&&birthday.length()==10){
                date.setTime(Utils.getSimpleDateToLong2(birthday));
            }else {
                date.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
            }
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            // The chosen date goes to both the label and traveller, so validate
                            // sees it without reading the label.
                            String format = mFormatter.format(date);
                            tvBirthdayAddTourist.setText(format);
                            traveller.setBirthday(format);
                        }
                    })
                    .setInitialDate(date)
                    .setIs24HourTime(true)
                    .setShowTime(false)
                    .build()
                    .show();
        }
    }

    @OnClick(2131558557)
    public void onNationClick(View v) {
        try {
            // The nation picker is loaded by class name. If loading fails, the error is only
            // printed and the tap does nothing.
            Class clazz = Class.forName("com.pelvobex.newpro.ui.activity.SelectNationActivity");
            Intent intent = new Intent(this, clazz);
            intent.putExtra(HightTypeConstant.NATION_TYPE, HightTypeConstant.NATION_TYPE_NATION);
            // Uses request code 0. onActivityResult picks out the reply by its result code, not
            // this request code.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(2131558523)
    public void onBackClick(View v) {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    @OnClick(2131558535)
    public void onConfirm(View v){
        // Only a fully valid traveller is posted, with request code 2. The loading dialog shown
        // here is dismissed by mHttpListener.
        if(validate()){
            showLoadingDialog();
            ToNetHighttrain.getInstance().saveOrUpdateComTraveller(this, 2, traveller, mHttpListener);
        }
    }

    @OnClick(2131558567)
    public void onIdTypeClick(View v) {
        if(!identifyList.isEmpty()){
            if(identifyDialog == null){
                // The dialog is built once from identifyList and reused on later taps.
                identifyDialog = new SelectKeyValueDialog(this,identifyList, new SelectKeyValueAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(KeyValueItem item) {
                        // Picking a type the traveller already holds brings back that stored
                        // document and its number. Otherwise an empty document of the picked type
                        // is created, and validate appends it later.
                        boolean flag = false;
                        if (traveller.getIdentifyList() != null && !traveller.getIdentifyList().isEmpty()) {
                            for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                                if(item.key.equals( traveller.getIdentifyList().get(i).getIdentifyTypeId())){
                                    currentIdentify = traveller.getIdentifyList().get(i);
                                    flag = true;
                                    break;
                                }
                            }
                            if(!flag){
                                currentIdentify = new VoComTravellerIdentify();
                                currentIdentify.setIdentifyTypeId(item.key);
                                currentIdentify.setIdentifyTypeName(item.value);
                            }
                        } else {
                            currentIdentify = new VoComTravellerIdentify();
                            currentIdentify.setIdentifyTypeId(item.key);
                            currentIdentify.setIdentifyTypeName(item.value);
                        }
                        switchByIdentify();
                        identifyDialog.dismiss();
                    }
                });
            }
            identifyDialog.show();
        }
    }

    DialogMessage dialogMessage;
    private void showRuleDialog() {
        // Built once with the title and the nameExplain text, then reshown on each tap.
        if (dialogMessage == null) {
            dialogMessage = new DialogMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", "姓名填写与说明");
            bundle.putString("content", getResources().getString(com.pelvobex.zhutiyou.R.string.nameExplain));
            dialogMessage.setArguments(bundle);
        }
        dialogMessage.show(getFragmentManager(), "DialogMessage");
    }

    /**
     * True only for an ID card document the server has already saved (recId not null and not 0).
     * An ID card added in this session but not yet saved does not count.
     */
    private boolean isContainsIdCard() {
        boolean contains = false;
        List<VoComTravellerIdentify> list = traveller.getIdentifyList();
        if(list !=null && !list.isEmpty()){
            for (int i = 0; i < list.size(); i++) {
                VoComTravellerIdentify identify = list.get(i);
                if("ID_CARD".equals(identify.getIdentifyTypeId())&& identify.getRecId()!=null && !identify.getRecId().equals(0)){
                    return true;
                }
            }
        }
        return contains;
    }

    private void getGenderAndBirthday(VoComTravellerIdentify identify){
        if("ID_CARD".equals(identify.getIdentifyTypeId())){
            // Sex and birthday are both read from the ID number by IDCardUtil. Empty results leave
            // the current values alone.
            String sex = IDCardUtil.getGenderByIdCard(identify.getIdentifyCode());
            String birthDay = IDCardUtil.getBirthByIdCard(identify.getIdentifyCode());
            if(!TextUtils.isEmpty(sex)){
                traveller.setSex(sex);
                // setSex sets the checkboxes and stores sex on traveller again as "Male" or
                // "Female"; any other non-empty result checks the female box.
                setSex(sex.equals("Male"));
            }
            if(!TextUtils.isEmpty(birthDay)){
                traveller.setBirthday(birthDay);
                tvBirthdayAddTourist.setText(birthDay);
            }
        }
    }

    private void switchByIdentify() {
        tvIdType.setText(currentIdentify.getIdentifyTypeName());
        // Setting the text fires the afterTextChanged watcher. A valid ID card number therefore
        // re-derives sex and birthday at once, while clearing the field does nothing there.
        if(!TextUtils.isEmpty(currentIdentify.getIdentifyCode())){
            etIdentifyCode.setText(currentIdentify.getIdentifyCode());
        }else {
            etIdentifyCode.setText("");
        }

        // For ID cards, the sex, birthday and nationality rows are hidden because the number
        // supplies sex and birthday.
        if ("ID_CARD".equals(currentIdentify.getIdentifyTypeId())) {
            vSex.setVisibility(View.GONE);
            vBirthday.setVisibility(View.GONE);
            vNation.setVisibility(View.GONE);
        } else {
            vSex.setVisibility(View.VISIBLE);
            vBirthday.setVisibility(View.VISIBLE);
            vNation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The nationality extra goes through Gson and back to turn the Serializable into a
                // NationalityInfo. Only the nation-picker result code is handled: its code2
                // becomes the nationality code, and nameCn becomes the stored and shown name.
                String jsonStr = GsonUtils.toJson(extras.getSerializable(HightTypeConstant.NATION_KEY));
                NationalityInfo nationBean = GsonUtils.fromJson(jsonStr, NationalityInfo.class);
                if (nationBean != null) {
                    switch (resultCode) {
                        case HightTypeConstant.NATION_TYPE_NATION_CODE:
                            tvNation.setText(nationBean.nameCn);
                            traveller.setNationalityCode(nationBean.code2);
                            traveller.setNationalityName(nationBean.nameCn);
                            break;
                    }
                }
            }
        }

    }
}
