/*
 * Lets the user add a new traveller or edit a saved one by choosing an ID document type, filling
 * in names, contact details and document details, and then saving through the network. onCreate
 * binds the views, adds emoji filters and reads the intent. In add mode it builds an empty
 * traveller and picks a starting document at once. In edit mode it requests the saved traveller
 * (request code 1) and sets up the form only when mHttpListener receives it. currentIdentify is
 * the shared state: switchByIdentify redraws the form for it, and the ID_CARD type hides the sex,
 * birthday, nationality, place and expiry sections because sex and birthday are derived from the
 * number. onConfirm runs validate, which copies the form into traveller, and then saves it
 * (request code 2); the nationality and place pickers report back through onActivityResult.
 */
package com.pelvobex.highttrain.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 添加游客
 */

public class AddTouristSidActivity extends BaseActivity {

    @BindView(R.color.divider)
    TextView tvTitle;
    @BindView(R.color.gray2TranBackground)
    TextView tvPrompt;

    @BindView(R.color.gray66)
    EditText etCfName;
    @BindView(R.color.gray_666666)
    EditText etEnName;
    @BindView(R.color.grayAA)
    EditText etClName;
    @BindView(R.color.grayE0)
    EditText etEnFname;
    @BindView(R.color.home_text_normal)
    EditText etIdentifyCode;//证件号
    @BindView(R.color.group_yellow)
    EditText etEmail;//邮箱
    @BindView(R.color.group_green)
    EditText etPhoneNum;//手机号
    @BindView(R.color.gray3)
    View vCnName;
    @BindView(R.color.grayDC)
    View vEnName;

    @BindView(R.color.home_text_des)
    TextView tvIdType;//证件类型
    @BindView(R.color.gradientCenter)
    TextView tvDate;//证件有效期
    @BindView(R.color.gray)
    TextView tvPalce;//签发地
    @BindView(R.color.gray_DBDBDB)
    View vSex;
    @BindView(R.color.gray_F8F8F8)
    SmoothCheckBox scbMale;//男
    @BindView(R.color.gray_cut_line)
    SmoothCheckBox scbFemale;//女
    @BindView(R.color.gray_holo_dark)
    TextView tvBirthdayAddTourist;//生日
    @BindView(R.color.gray_deep)
    View vBirthday;
    @BindView(R.color.gradientStart)
    View vSelectedPlace;//签发地布局
    @BindView(R.color.foreground_material_light)
    View vSelectedDate;//证件有效期布局
    @BindView(R.color.green)
    TextView tvNation;//国籍
    @BindView(R.color.gray_tran_66)
    View vNation;//国籍布局
    @BindView(R.color.group_bg_light)
    TextView tvPhoneZoom;//手机区号


    /**
     * Formats picked dates as yyyy-MM-dd, which is 10 characters long; onBirthdayClick checks for
     * that same length before it parses the shown birthday back into a date.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created empty in add mode and replaced by the parsed server response in edit mode; validate
     * writes the form values into it, and this object is what gets saved.
     */
    private VoComTraveller traveller;//当前游客
    /**
     * Traveller record id from the intent; 0 means add mode, and any other value makes
     * getIntentData load that record.
     */
    private int recId = 0;
    private int preId = 1;
    /**
     * The document the form currently shows and edits: either an entry of traveller's identify
     * list or a new object that validate appends on save. It stays null until initIdentify runs,
     * which in edit mode happens only after the load response arrives.
     */
    private VoComTravellerIdentify currentIdentify;
    /**
     * Created on the first type click and reused afterwards; it lists identifyList.
     */
    SelectKeyValueDialog identifyDialog;
    /**
     * Type choices (key = type id, value = display name), filled once by initIdentifyList in the
     * fixed order ID_CARD, PASSPORT, TAIWAN, PERMIT, keeping only the allowed types.
     */
    private List<KeyValueItem> identifyList = new ArrayList<>();
    private boolean showNotice;//是否显示提示信息
    /**
     * Allowed type ids in the caller's order; null or empty means no limit. Its first entry
     * becomes the default type when no saved document matches.
     */
    String[] limitArr = null;//限制的证件类型
    /**
     * Same ids as limitArr, held as a set for membership tests; an empty set means every type is
     * allowed.
     */
    private Set<String> limitIdentify = new HashSet<>();//限制的证件类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(com.pelvobex.zhutiyou.R.layout.activity_add_tourist_sid);
        // Binding must come first because setEmoji and getIntentData both touch the bound fields.
        ButterKnife.bind(this);
        setEmoji();
        getIntentData();
        // The text watcher is attached only after getIntentData. In edit mode, the later
        // switchByIdentify call sets the saved code and so fires the watcher, which re-derives sex
        // and birthday from a valid ID card number.
        initEvents();
    }

    /**
     * 跳转到此页面
     *
     * @param recId         游客ID
     * @param showNotice    是否显示提示信息
     * @param requestCode   回调码
     * @param limitIdentify 限制证件类型 若不限制 不传  如 "ID_CARD","PASSPORT","TAIWAN"
     */
    public static void startActivityForResult(Activity activity, int recId, boolean showNotice, int requestCode, String... limitIdentify) {
        Intent intent = new Intent(activity, AddTouristSidActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("showNotice", showNotice);
        // The varargs parameter arrives as a String[], which is Serializable, and getIntentData
        // casts it back. A call with no limits passes an empty array, so limitArr is empty and
        // limitIdentify stays empty; both of these mean no limit.
        intent.putExtra("limitIdentify", (Serializable) limitIdentify);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 初始化证件类型
     */
    private void initIdentify() {
        // Picks the starting document. With no limit the choice is a new ID_CARD (add mode, or no
        // saved documents) or the first saved document; with a limit it is handled below.
        if (recId == 0) {
            if (limitArr == null || limitArr.length == 0) {
                currentIdentify = new VoComTravellerIdentify();
                currentIdentify.setIdentifyTypeId("ID_CARD");
                currentIdentify.setIdentifyTypeName("身份证");
            } else {
                createIdByLimit0();
            }
        } else {
            if (traveller.getIdentifyList() != null && !traveller.getIdentifyList().isEmpty()) {
                if (limitArr == null || limitArr.length == 0) {//不限制证件类型
                    currentIdentify = traveller.getIdentifyList().get(0);
                } else {//限制证件类型  从列表中取对应的限定类型证件
                    // The outer loop walks the allowed types in caller order. Example: limitArr
                    // {"PASSPORT","ID_CARD"} with a saved list of ID_CARD then PASSPORT picks the
                    // saved passport, because caller order sets the priority and list order does
                    // not.
                    outer:
                    for (int i = 0; i < limitArr.length; i++) {
                        for (int j = 0; j < traveller.getIdentifyList().size(); j++) {
                            if (traveller.getIdentifyList().get(j).getIdentifyTypeId().equals(limitArr[i])) {
                                currentIdentify = traveller.getIdentifyList().get(j);
                                break outer;
                            }
                        }
                    }
                    // None of the saved documents has an allowed type, so a new document of the
                    // first allowed type is made.
                    if (currentIdentify == null) {
                        createIdByLimit0();
                    }
                }
            } else {
                if (limitArr == null || limitArr.length == 0) {
                    currentIdentify = new VoComTravellerIdentify();
                    currentIdentify.setIdentifyTypeId("ID_CARD");
                    currentIdentify.setIdentifyTypeName("身份证");
                } else {
                    createIdByLimit0();
                }
            }
        }
        // Every branch above assigns currentIdentify. createIdByLimit0 returns early only for an
        // empty limit, and the branches that call it have already ruled that out, so
        // switchByIdentify receives a non-null document.
        switchByIdentify();
    }

    /**
     * Builds a new document of type limitArr[0] and takes its display name from identifyList. If
     * that id is not one of the four known keys, nothing matches and the name is left unset.
     */
    private void createIdByLimit0() {
        if (limitArr == null || limitArr.length == 0) {
            return;
        }
        currentIdentify = new VoComTravellerIdentify();
        currentIdentify.setIdentifyTypeId(limitArr[0]);
        for (int i = 0; i < identifyList.size(); i++) {
            if (limitArr[0].equals(identifyList.get(i).key)) {
                currentIdentify.setIdentifyTypeName(identifyList.get(i).value);
                break;
            }
        }
    }

    /*****************************************************************
     *      逻辑方法
     ****************************************************************/
    private void getIntentData() {
        // The default of 0 puts the screen in add mode when the extra is missing.
        recId = getIntent().getIntExtra("recId", 0);
        showNotice = getIntent().getBooleanExtra("showNotice", false);

        Object obj = getIntent().getSerializableExtra("limitIdentify");//限制可使用的证件类型
        if (obj != null) {
            // The cast matches the String[] that startActivityForResult stores.
            limitArr = (String[]) obj;
            for (int i = 0; i < limitArr.length; i++) {
                limitIdentify.add(limitArr[i]);
            }
        }
        tvPrompt.setVisibility(showNotice ? View.VISIBLE : View.GONE);
        // Must run before initIdentify, because createIdByLimit0 reads display names from
        // identifyList.
        initIdentifyList();//加载证件类型数据
        if (recId == 0) {
            tvTitle.setText("添加游客");
            traveller = new VoComTraveller();//给当前游客开辟内存
            initIdentify();
            // A new traveller defaults to Male. setSex does nothing without a traveller, so this
            // call has to come after the traveller is created.
            setSex(true);
        } else {
            tvTitle.setText("编辑游客");
            showLoadingDialog();
            // Request code 1 marks the load. mHttpListener runs initIdentify and initViews only
            // when it gets this response.
            ToNetHighttrain.getInstance().queryComTraveller(this, 1, recId, mHttpListener);
        }
    }

    // 初始化事件监听
    private void initEvents() {
        etIdentifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null while the edit-mode load is still pending, so typing at that point is
                // ignored.
                if (currentIdentify != null) {
                    String code = s.toString();
                    if ("ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !TextUtils.isEmpty(code)) {
                        try {
                            // An empty result from IDCardValidate counts as valid, both here and
                            // in validate. Only then is the code stored and sex and birthday
                            // derived, so a partly typed number changes nothing.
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

    /**
     * 初始化证件类型数据
     */
    private void initIdentifyList() {
        // Each type is kept when there is no limit or when it is listed. For example, the limit
        // {"TAIWAN","PASSPORT"} yields PASSPORT then TAIWAN, because the order here is fixed.
        if (limitIdentify.isEmpty() || limitIdentify.contains("ID_CARD"))
            identifyList.add(new KeyValueItem("ID_CARD", "身份证"));
        if (limitIdentify.isEmpty() || limitIdentify.contains("PASSPORT"))
            identifyList.add(new KeyValueItem("PASSPORT", "护照"));
        if (limitIdentify.isEmpty() || limitIdentify.contains("TAIWAN"))
            identifyList.add(new KeyValueItem("TAIWAN", "台胞证"));
        if (limitIdentify.isEmpty() || limitIdentify.contains("PERMIT"))
            identifyList.add(new KeyValueItem("PERMIT", "台湾通行证"));
    }

    /**
     * 初始化界面数据
     */
    private void initViews() {
        // Copies the loaded traveller into the form, writing only non-empty values. The document
        // fields are filled separately by switchByIdentify.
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
            if (!TextUtils.isEmpty(traveller.getAreaCode())) {
                tvPhoneZoom.setText(traveller.getAreaCode());
                //设置手机号长度
                int length = TextUtils.equals(traveller.getAreaCode(), "+86") ? 11 : 15;
                etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
            }
            if (!TextUtils.isEmpty(traveller.getMobile())) {
                etPhoneNum.setText(traveller.getMobile());
            }
            if (!TextUtils.isEmpty(traveller.getEmail())) {
                etEmail.setText(traveller.getEmail());
            }
            if (!TextUtils.isEmpty(traveller.getSex())) {
                // Any stored value other than "Male" checks Female, and setSex writes that value
                // back into traveller.
                setSex(traveller.getSex().equals("Male"));
            }
            // Presence is tested on the nationality code, but the label shows the nationality
            // name.
            if (!TextUtils.isEmpty(traveller.getNationalityCode())) {
                tvNation.setText(traveller.getNationalityName());
            }
        }
    }

    /**
     * Emoji filters go on the name and email fields only; the phone and document number fields get
     * none.
     */
    private void setEmoji() {
        Utils.setEmoji3Filter(this, etCfName);
        Utils.setEmoji3Filter(this, etClName);
        Utils.setEmoji3Filter(this, etEnFname);
        Utils.setEmoji3Filter(this, etEnName);
        Utils.setEmoji3Filter(this, etEmail);
    }

    /**
     * Keeps the two check boxes mutually exclusive and mirrors the choice into traveller as "Male"
     * or "Female".
     */
    private void setSex(boolean selMale) {
        if (traveller != null) {
            scbMale.setChecked(selMale);
            scbFemale.setChecked(!selMale);
            traveller.setSex(selMale ? "Male" : "Female");
        }
    }

    /**
     * 校验输入并填充游客信息
     */
    private boolean validate() {
        // Copies the form into traveller and currentIdentify, then checks the rules in order,
        // showing the first failure and returning false. The copying happens before any check, so
        // a failed attempt still leaves the typed values in the model. Empty fields are skipped,
        // so clearing a field does not remove a value stored earlier.
        if (currentIdentify == null) {
            return false;
        }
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
        //手机号
        if (!TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            traveller.setAreaCode(tvPhoneZoom.getText().toString());
            traveller.setMobile(etPhoneNum.getText().toString().trim());
        }
        // The code is read from the field here as well, so the value saved does not depend on the
        // watcher.
        currentIdentify.setIdentifyCode(etIdentifyCode.getText().toString().trim());
        if (TextUtils.isEmpty(currentIdentify.getIdentifyCode())) {
            ToastUtil.show(this, "请填写证件号");
            return false;
        }
        //身份证验证
        if ("ID_CARD".equals(currentIdentify.getIdentifyTypeId())) {
            try {
                if (!TextUtils.isEmpty(IDCardUtil.IDCardValidate(currentIdentify.getIdentifyCode()))) {
                    ToastUtil.show(this, "请输入正确的身份证号码");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Passport and Taiwan compatriot numbers must be 5 to 15 characters long. For example,
            // 4 characters gets the too-short message and 16 gets the too-long message.
            if ("PASSPORT".equals(currentIdentify.getIdentifyTypeId())) {
                if (5 > currentIdentify.getIdentifyCode().length()) {
                    ToastUtil.show(this, "护照证件号码不可少于5位");
                    return false;
                }
                if (currentIdentify.getIdentifyCode().length() > 15) {
                    ToastUtil.show(this, "护照证件号码不可多于15位");
                    return false;
                }
            } else if ("TAIWAN".equals(currentIdentify.getIdentifyTypeId())) {
                if (5 > currentIdentify.getIdentifyCode().length()) {
                    ToastUtil.show(this, "台胞证件号码不可少于5位");
                    return false;
                }
                if (currentIdentify.getIdentifyCode().length() > 15) {
                    ToastUtil.show(this, "台胞证件号码不可多于15位");
                    return false;
                }
            }
            //非身份证需要签发地和有效期
            if (TextUtils.isEmpty(currentIdentify.getIdentifyPlaceCode())) {
                ToastUtil.show(this, "请选择签发地");
                return false;
            }
            if (TextUtils.isEmpty(currentIdentify.getIdentifyEffectiveDate())) {
                ToastUtil.show(this, "请选择证件有效日期");
                return false;
            }
        }

        // ID_CARD requires both Chinese name parts, and every other type requires both English
        // name parts.
        if ("ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && (TextUtils.isEmpty(traveller.getCnSurname()) || TextUtils.isEmpty(traveller.getCnName()))) {
            ToastUtil.show(this, "请填写中文名称");
            return false;
        }
        if (!"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && (TextUtils.isEmpty(traveller.getEnSurname()) || TextUtils.isEmpty(traveller.getEnName()))) {
            ToastUtil.show(this, "请填写英文名称");
            return false;
        }
        // The Chinese name rules run only when both parts are filled. For example, a 2-character
        // surname plus a 29-character given name is 31 characters, over the limit of 30.
        if (!TextUtils.isEmpty(traveller.getCnSurname()) && !TextUtils.isEmpty(traveller.getCnName())) {
            //中文姓名的总长度不可以超过30
            if ((traveller.getCnSurname().length() + traveller.getCnName().length()) > 30) {
                ToastUtil.show(this, "中文姓名总长度不可超过30字符");
                return false;
            }

            //第一个汉字不可以为拼音
            if (!Utils.isChinaFirst(traveller.getCnSurname())) {
                ToastUtil.show(this, "中文姓 第一个汉字不可用拼音替代");
                return false;
            }
            //若是中文名称 则要检测是否有特殊字符或者数字
            if (!Utils.isChinaName(traveller.getCnSurname())) {
                ToastUtil.show(this, "中文名称不能为特殊字符和数字");
                return false;
            }
            if (!Utils.isChinaName(traveller.getCnName())) {
                ToastUtil.show(this, "中文名称不能为特殊字符和数字");
                return false;
            }
        }

        //英文姓和名的格式及长度检查
        if (!TextUtils.isEmpty(traveller.getEnSurname()) && !TextUtils.isEmpty(traveller.getEnName())) {
            if (!Utils.isEnName(traveller.getEnSurname()) || !Utils.isEnName(traveller.getEnName())) {
                ToastUtil.show(this, "请填写正确的英文名称");
                return false;
            }
            // The limit counts both parts with no separator. For example, "Monteverde" (10) plus
            // "AG" (2) is 12 and passes, while 27 is rejected with a dialog instead of a toast.
            if ((traveller.getEnSurname().length() + traveller.getEnName().length()) > 26) {
                Utils.dailog(this, "英文姓+英文名总长度不能超过26个字符，如Alejandro GomezMonteverde  可缩写为英文姓 Monteverde  英文名为  A  G ");
                return false;
            }
        }


        //手机号验证
        if (!TextUtils.isEmpty(traveller.getMobile())) {
            // The area code is always stored alongside a non-empty mobile (see above), so the
            // check uses the pair the user entered.
            boolean checkMobile = Utils.checkMobile(traveller.getAreaCode(), traveller.getMobile());
            if (!checkMobile) {
                Utils.toast(this, "手机号码不正确!");
                return false;
            }
        }

        //非身份证验证
        if (!"ID_CARD".equals(currentIdentify.getIdentifyTypeId())) {
            if (TextUtils.isEmpty(traveller.getSex())) {
                Utils.toast(this, "请选择性别!");
                return false;
            }
            if (TextUtils.isEmpty(traveller.getBirthday())) {
                Utils.toast(this, "请选择生日!");
                return false;
            }
            if (TextUtils.isEmpty(traveller.getNationalityCode())) {
                Utils.toast(this, "请选择国籍!");
                return false;
            }
        }

        // Email is optional and is stored only when it passes the format check.
        String email = etEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            if (!Utils.checkEmail(email)) {
                Utils.toast(this, "邮箱格式不正确!");
                return false;
            }
            traveller.setEmail(email);
        }
        // A document with no server recId is new, and it is appended only if traveller has no
        // document of the same type yet. This means that confirming again after a failed save does
        // not add it twice.
        if (currentIdentify.getRecId() == null || currentIdentify.getRecId().equals(0)) {
            boolean had = false;
            for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                if (traveller.getIdentifyList().get(i).getIdentifyTypeId().equals(currentIdentify.getIdentifyTypeId())) {
                    had = true;
                    break;
                }
            }
            if (!had) {
                traveller.getIdentifyList().add(currentIdentify);
            }
        }
        return true;
    }

    /*****************************************************************
     *      事件监听
     ****************************************************************/
    @OnClick(2131558551)
    public void onMaleClick(View v) {
        // Sex can be changed by hand only for a non-ID_CARD document, and only when the traveller
        // has no saved ID card; in every other case sex follows the ID number.
        if (currentIdentify != null && !"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !isContainsIdCard()) {
            setSex(true);
        }
    }

    @OnClick(2131558552)
    public void onFemaleClick(View v) {
        if (currentIdentify != null && !"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !isContainsIdCard()) {
            setSex(false);
        }
    }

    /**
     * 中文姓名规则提示
     */
    @OnClick(2131558542)
    public void onNameRuleClick(View v) {
        // Both name hint buttons open the same rule dialog.
        showRuleDialog();
    }

    /**
     * 英文姓名规则提示
     */
    @OnClick(2131558565)
    public void onEnNameRuleClick(View v) {
        showRuleDialog();
    }

    /**
     * 生日选择
     */
    @OnClick(2131558553)
    public void onBirthdayClick(View v) {
        // Uses the same lock as the sex buttons. The picker opens at the shown birthday when that
        // is a 10-character date, and otherwise at 1990-01-01.
        if (!"ID_CARD".equals(currentIdentify.getIdentifyTypeId()) && !isContainsIdCard()) {
            String birthdayStr = tvBirthdayAddTourist.getText().toString();
            Date defaultDate = new Date();
            if (!TextUtils.isEmpty(birthdayStr) && (birthdayStr.length() == 10)) {
                defaultDate.setTime(Utils.getSimpleDateToLong2(birthdayStr));
            } else {
                defaultDate.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
            }
            new SlideDateTimePicker.Builder(getSupportFragmentManager())
                    .setListener(new SlideDateTimeListener() {
                        @Override
                        public void onDateTimeSet(Date date) {
                            // Formatting with mFormatter keeps the yyyy-MM-dd form that the length
                            // check above relies on.
                            String str = mFormatter.format(date);
                            tvBirthdayAddTourist.setText(str);
                            traveller.setBirthday(str);
                        }
                    })
                    .setInitialDate(defaultDate)
                    .setIs24HourTime(true)
                    .setShowTime(false)
                    .build()
                    .show();
        }
    }

    /**
     * 国籍选择
     */
    @OnClick(2131558557)
    public void onNationClick(View v) {
        try {
            // The picker activity is looked up by class name at run time; if the lookup throws,
            // the exception is caught and nothing opens. The result is handled by resultCode in
            // onActivityResult, not by this request code.
            Class<?> toClazz = Class.forName("com.pelvobex.newpro.ui.activity.SelectNationActivity");
            Intent intent = new Intent(AddTouristSidActivity.this, toClazz);
            intent.putExtra(HightTypeConstant.NATION_TYPE, HightTypeConstant.NATION_TYPE_NATION);
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机区号
     */
    @OnClick(2131558560)
    public void onPhoneZoomClick(View v) {
        String content = tvPhoneZoom.getText().toString();
        GlobalCodeDialog dialog = new GlobalCodeDialog(this, content, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String code) {
                if (code != null) {
                    tvPhoneZoom.setText(code);
                    // A null code leaves both the area code and the length limit unchanged.
                    // Otherwise +86 allows 11 digits and anything else allows 15.
                    int length = TextUtils.equals(code, "+86") ? 11 : 15;
                    //设置手机号长度
                    etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                }
            }
        });
        dialog.show();
    }

    /**
     * 返回
     */
    @OnClick(2131558523)
    public void onBackClick(View v) {
        // Closes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * 确定
     */
    @OnClick(2131558535)
    public void onConfirm(View v) {
        // Sends only after validate has filled traveller; request code 2 marks this as the save in
        // mHttpListener.
        if (validate()) {
            showLoadingDialog();
            ToNetHighttrain.getInstance().saveOrUpdateComTraveller(this, 2, traveller, mHttpListener);
        }
    }

    /**
     * 证件有效期选择  时间选择器
     */
    @OnClick(2131558529)
    public void onDateClick(View v) {
        // The expiry picker always opens at today, not at a date already chosen.
        Date defaultDate = new Date();
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listenerEff)
                .setInitialDate(defaultDate)
                .setIs24HourTime(true)
                .setShowTime(false)
                .build()
                .show();
    }


    /**
     * 证件签发地 选择国家或地区
     */
    @OnClick(2131558532)
    public void onPalceClick(View v) {
        try {
            Class<?> toClazz = Class.forName("com.pelvobex.newpro.ui.activity.SelectNationActivity");
            Intent intent = new Intent(AddTouristSidActivity.this, toClazz);
            intent.putExtra(HightTypeConstant.NATION_TYPE, HightTypeConstant.NATION_TYPE_PLACE);
            // Opens the same picker in place mode; onActivityResult tells the two apart by
            // resultCode.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 证件类型选择
     */
    @OnClick(2131558567)
    public void onIdTypeClick(View v) {
        // identifyList can be empty when every limited id is unknown, in which case no dialog is
        // shown.
        if (identifyList.isEmpty()) {
            return;
        }
        // The dialog is built once, but its listener reads traveller on every click, so it still
        // works after the edit-mode load replaces traveller.
        if (identifyDialog == null) {
            identifyDialog = new SelectKeyValueDialog(this, identifyList, new SelectKeyValueAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(KeyValueItem item) {
                    // Picking a type reuses the traveller's existing document of that type,
                    // keeping its code, place and date; otherwise it starts a fresh document.
                    // Picking does not add the document to the list; validate does that on save.
                    if (traveller.getIdentifyList() == null || traveller.getIdentifyList().isEmpty()) {
                        currentIdentify = new VoComTravellerIdentify();
                        currentIdentify.setIdentifyTypeId(item.key);
                        currentIdentify.setIdentifyTypeName(item.value);
                    } else {
                        boolean had = false;
                        for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                            if (item.key.equals(traveller.getIdentifyList().get(i).getIdentifyTypeId())) {
                                currentIdentify = traveller.getIdentifyList().get(i);
                                had = true;
                                break;
                            }
                        }
                        if (!had) {
                            currentIdentify = new VoComTravellerIdentify();
                            currentIdentify.setIdentifyTypeId(item.key);
                            currentIdentify.setIdentifyTypeName(item.value);
                        }
                    }
                    switchByIdentify();
                    identifyDialog.dismiss();
                }
            });
        }
        identifyDialog.show();
    }

    // 姓名填写与说明
    DialogMessage dialogMessage;

    private void showRuleDialog() {
        // The dialog fragment is created once with the title and the name explanation text, and
        // then reused.
        if (dialogMessage == null) {
            dialogMessage = new DialogMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", "姓名填写与说明");
            bundle.putString("content", getResources().getString(com.pelvobex.zhutiyou.R.string.nameExplain));
            dialogMessage.setArguments(bundle);
        }
        // This dialog uses the platform fragment manager, while the date pickers use
        // getSupportFragmentManager.
        dialogMessage.show(getFragmentManager(), "DialogMessage");
    }


    private SlideDateTimeListener listenerEff = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // The chosen date is compared against the current time plus six months. Anything
            // earlier clears both the label and the stored date, so validate will ask for a new
            // choice.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MONTH, 6);
            Date monthAdd6 = calendar.getTime();
            // Only a positive difference is rejected, so a date exactly six months from now is
            // accepted.
            if ((monthAdd6.getTime() - date.getTime()) > 0) {
                Utils.dailog(AddTouristSidActivity.this, "你的证件有效期需大于旅行结束日6个月");
                tvDate.setText("");
                currentIdentify.setIdentifyEffectiveDate("");
            } else {
                String str = mFormatter.format(date);
                tvDate.setText(str);
                currentIdentify.setIdentifyEffectiveDate(str);
            }
        }

        @Override
        public void onDateTimeCancel() {
        }
    };


    //是否已存在已保存的身份证
    private boolean isContainsIdCard() {
        // Only an ID card with a non-zero server recId counts, so a typed but unsaved ID card does
        // not lock sex and birthday.
        List<VoComTravellerIdentify> identifyList = traveller.getIdentifyList();
        if (identifyList == null || identifyList.isEmpty()) {
            return false;
        }
        for (int i = 0; i < identifyList.size(); i++) {
            VoComTravellerIdentify identify = identifyList.get(i);
            if ("ID_CARD".equals(identify.getIdentifyTypeId()) && identify.getRecId() != null && !identify.getRecId().equals(0)) {
                return true;
            }
        }
        return false;
    }

    //通过身份证获取到生日和性别
    private void getGenderAndBirthday(VoComTravellerIdentify identify) {
        // Sex and birthday are taken from the number, and each is written only when IDCardUtil
        // returns a non-empty value.
        if ("ID_CARD".equals(identify.getIdentifyTypeId())) {
            String gender = IDCardUtil.getGenderByIdCard(identify.getIdentifyCode());
            String birth = IDCardUtil.getBirthByIdCard(identify.getIdentifyCode());
            if (!TextUtils.isEmpty(gender)) {
                traveller.setSex(gender);
                setSex(gender.equals("Male"));
            }
            if (!TextUtils.isEmpty(birth)) {
                traveller.setBirthday(birth);
                tvBirthdayAddTourist.setText(birth);
            }
        }
    }


    //根据证件类型切换界面
    private void switchByIdentify() {
        // Shows the document's type and code. Setting the code fires the watcher, so switching to
        // a document holding a valid ID card number re-derives sex and birthday.
        tvIdType.setText(currentIdentify.getIdentifyTypeName());
        if (!TextUtils.isEmpty(currentIdentify.getIdentifyCode())) {
            etIdentifyCode.setText(currentIdentify.getIdentifyCode());
        } else {
            etIdentifyCode.setText("");
        }
        //非身份证类型处理
        if (!"ID_CARD".equals(currentIdentify.getIdentifyTypeId())) {
            vSelectedDate.setVisibility(View.VISIBLE);
            vSelectedPlace.setVisibility(View.VISIBLE);
            vSex.setVisibility(View.VISIBLE);
            vBirthday.setVisibility(View.VISIBLE);

            vEnName.setVisibility(View.VISIBLE);
            vCnName.setVisibility(View.GONE);

            vNation.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(currentIdentify.getIdentifyEffectiveDate())) {
                tvDate.setText(currentIdentify.getIdentifyEffectiveDate());
            } else {
                tvDate.setText("");
            }
            // The place is tested by code but shown by name, matching validate's check on the
            // place code.
            if (!TextUtils.isEmpty(currentIdentify.getIdentifyPlaceCode())) {
                tvPalce.setText(currentIdentify.getIdentifyPlaceName());
            } else {
                tvPalce.setText("");
            }
        } else {
            vSelectedDate.setVisibility(View.GONE);
            vSelectedPlace.setVisibility(View.GONE);
            vSex.setVisibility(View.GONE);
            vBirthday.setVisibility(View.GONE);

            vEnName.setVisibility(View.GONE);
            vCnName.setVisibility(View.VISIBLE);

            vNation.setVisibility(View.GONE);
        }
    }

    /*****************************************************************
     *      网络请求
     ****************************************************************/
    // 回调监听
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // The "list" field is parsed as a single traveller object and replaces the
                    // current one.
                    String str = json.getString("list");
                    traveller = GsonUtils.fromJson(str, VoComTraveller.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                // In edit mode traveller is null until this point, so if parsing fails,
                // initIdentify and initViews never run and currentIdentify stays null.
                if (traveller != null) {
                    initIdentify();
                    initViews();
                } else {
                    onError(true);
                }
            } else if (what == 2) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    String retCode = json.getString("retcode");
                    // A retcode of "0" means the save succeeded: the activity returns RESULT_OK
                    // with its own starting intent and closes. Any other retcode passes retmsg on
                    // to onError.
                    if ("0".equals(retCode)) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        String msg = json.getString("retmsg");
                        onError(false, msg);
                    }
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };


    //当选择好国籍和签发地以后
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both pickers return here and are told apart by resultCode. The extra is converted to
        // NationalityInfo through a Gson round trip, so any serializable object with matching
        // fields maps onto it.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String json = GsonUtils.toJson(bundle.getSerializable(HightTypeConstant.NATION_KEY));
                NationalityInfo nationBean = GsonUtils.fromJson(json, NationalityInfo.class);
                if (nationBean != null) {
                    switch (resultCode) {
                        case HightTypeConstant.NATION_TYPE_NATION_CODE:
                            tvNation.setText(nationBean.nameCn);
                            // The two-letter code is stored as the nationality code, and the
                            // Chinese name is both stored and shown.
                            traveller.setNationalityCode(nationBean.code2);
                            traveller.setNationalityName(nationBean.nameCn);
                            break;
                        case HightTypeConstant.NATION_TYPE_PLACE_CODE:
                            tvPalce.setText(nationBean.nameCn);
                            // The issue place is written into the document being edited, which is
                            // what validate checks for types other than ID_CARD.
                            currentIdentify.setIdentifyPlaceCode(nationBean.code2);
                            currentIdentify.setIdentifyPlaceName(nationBean.nameCn);
                            break;
                    }
                }
            }
        }
    }
}
