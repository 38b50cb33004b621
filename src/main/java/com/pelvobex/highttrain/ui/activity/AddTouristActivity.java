/*
 * Lets the user create a new traveller or edit an existing one, including that traveller's
 * identity documents. The caller passes a record id and an optional set of allowed document type
 * keys. Id 0 starts from an empty traveller; any other id fetches the record over the network as
 * request 1, and the form and document list are filled when the response arrives. Document
 * add/edit and nationality picking run as child activities, and their results update the shared
 * traveller object and the set of held document types. Confirm copies the form into the traveller,
 * validates it and posts it as request 2; retcode "0" returns RESULT_OK to the caller.
 */
package com.pelvobex.highttrain.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.R;
import com.pelvobex.highttrain.adapter.IdentifyAdapter;
import com.pelvobex.highttrain.adapter.SelectKeyValueAdapter;
import com.pelvobex.highttrain.bean.KeyValueItem;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.highttrain.network.ToNetHighttrain;
import com.pelvobex.highttrain.ui.view.SelectIDDialog;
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

public class AddTouristActivity extends BaseActivity {
    @BindView(R.color.gray_holo_dark) TextView tvBirthdayAddTourist;
    @BindView(R.color.grayE0) EditText etEnFname;// 英文姓
    @BindView(R.color.gray_999999) ListView lvIdentify;
    @BindView(R.color.gray_C1C1C1) View vAddIdCard;
    @BindView(R.color.group_bg_light) TextView tvPhoneZoom;// 区号
    @BindView(R.color.group_green) EditText etPhoneNum;
    @BindView(R.color.group_yellow) EditText etEmail;
    @BindView(R.color.divider) TextView tvTitle;
    @BindView(R.color.green) TextView tvNation;

    /**
     * Request codes for the identity child activity, told apart in onActivityResult; the
     * nationality picker uses request code 0.
     */
    static final int req_code_identifyAdd = 101;
    static final int req_code_identifyEdit = 102;

    @BindView(R.color.gray66) EditText etCfName;
    @BindView(R.color.gray_666666) EditText etEnName;
    @BindView(R.color.grayAA) EditText etClName;
    @BindView(R.color.gray_cut_line) SmoothCheckBox scbFemale;
    @BindView(R.color.gray_F8F8F8) SmoothCheckBox scbMale;
    DialogMessage dialogMessage;

    /**
     * Produces the ten-character yyyy-MM-dd strings that onBirthdayClick checks for when it reuses
     * the label text as the picker's start date.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read from the intent in getIntentData, where it decides between starting an empty traveller
     * and fetching an existing one.
     */
    private int recId = 0;// 游客ID，不为0为编辑
    /**
     * Type id of the selected area code, passed to SelectIDDialog as the preselected entry and
     * replaced by its ensure callback.
     */
    private int preId = 1; // 区号
    /**
     * Single object that form fields and child-activity results write into; replaced by the
     * fetched record in edit mode and sent as the save request body.
     */
    private VoComTraveller traveller;
    /**
     * Document types this screen offers, filled once by initIdentifyList and filtered by
     * limitIdentify.
     */
    private List<KeyValueItem> identifyList = new ArrayList<>();
    /**
     * An empty set means every document type is allowed.
     */
    private Set<String> limitIdentify = new HashSet<>();
    /**
     * Type keys of the documents the traveller already holds; a type is added only when absent, so
     * each type appears at most once on this screen.
     */
    private Set<String> currentIdentify = new HashSet<>();
    private IdentifyAdapter mAdapter;
    /**
     * Kept as a field so the item-click callback can dismiss the dialog that created it.
     */
    SelectKeyValueDialog identifyDialog;

    /**
     * ButterKnife.bind must run before setEmoji and getIntentData because both touch bound views.
     * In edit mode the fetch is asynchronous, so identifyList is already filled when initViews
     * later calls hasAllOfferedIdentify.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(com.pelvobex.zhutiyou.R.layout.activity_add_tourist2);
        ButterKnife.bind(this);
        setEmoji();
        getIntentData();
        initIdentifyList();
    }

    /**
     * The set is cast to Serializable for the extra; a HashSet qualifies, but a Set implementation
     * that is not Serializable would fail this cast with ClassCastException.
     */
    public static void startActivityForResult(Activity activity, int recId, Set<String> limitIdentify, int requestCode) {
        Intent intent = new Intent(activity, AddTouristActivity.class);
        intent.putExtra("recId", recId);
        intent.putExtra("limitIdentify", (Serializable) limitIdentify);
        activity.startActivityForResult(intent, requestCode);
    }

    private void getIntentData() {
        recId = getIntent().getIntExtra("recId", 0);
        // If the extra is missing, limitIdentify keeps its empty default, which means no
        // restriction.
        Serializable obj = getIntent().getSerializableExtra("limitIdentify");
        if (obj != null) {
            limitIdentify = (Set<String>) obj;
        }
        if (recId == 0) {
            tvTitle.setText("添加游客");
            traveller = new VoComTraveller();
            // A new traveller defaults to male; setSex also writes "Male" into the traveller.
            setSex(true);
            initAdapter();
        } else {
            tvTitle.setText("编辑游客");
            // The loading dialog is dismissed in both onSucceed and onFailed of mHttpListener.
            showLoadingDialog();
            // The 1 is the request tag; mHttpListener routes what == 1 to the load branch.
            ToNetHighttrain.getInstance().queryComTraveller(this, 1, recId, mHttpListener);
        }
    }

    /**
     * Each of the four types is offered when the limit set is empty or names it, always in this
     * fixed order. Example: limitIdentify = {"PASSPORT"} gives a one-entry list, so a single
     * passport is enough to hide the add button.
     */
    private void initIdentifyList() {
        if (limitIdentify.isEmpty() || limitIdentify.contains("ID_CARD")) {
            identifyList.add(new KeyValueItem("ID_CARD", "身份证"));
        }
        if (limitIdentify.isEmpty() || limitIdentify.contains("PASSPORT")) {
            identifyList.add(new KeyValueItem("PASSPORT", "护照"));
        }
        if (limitIdentify.isEmpty() || limitIdentify.contains("TAIWAN")) {
            identifyList.add(new KeyValueItem("TAIWAN", "台胞证"));
        }
        if (limitIdentify.isEmpty() || limitIdentify.contains("PERMIT")) {
            identifyList.add(new KeyValueItem("PERMIT", "台湾通行证"));
        }
    }

    /**
     * Copies only non-empty traveller fields, so empty server values leave the view defaults in
     * place. Any sex value other than "Male" checks the female box, and the nationality name is
     * shown only when a nationality code exists.
     */
    private void initViews() {
        if (traveller != null) {
            if (!TextUtils.isEmpty(traveller.getCnSurname())) etCfName.setText(traveller.getCnSurname());
            if (!TextUtils.isEmpty(traveller.getCnName())) etClName.setText(traveller.getCnName());
            if (!TextUtils.isEmpty(traveller.getEnSurname())) etEnFname.setText(traveller.getEnSurname());
            if (!TextUtils.isEmpty(traveller.getEnName())) etEnName.setText(traveller.getEnName());
            if (!TextUtils.isEmpty(traveller.getBirthday())) tvBirthdayAddTourist.setText(traveller.getBirthday());
            if (!TextUtils.isEmpty(traveller.getAreaCode())) tvPhoneZoom.setText(traveller.getAreaCode());
            if (!TextUtils.isEmpty(traveller.getMobile())) etPhoneNum.setText(traveller.getMobile());
            if (!TextUtils.isEmpty(traveller.getEmail())) etEmail.setText(traveller.getEmail());
            if (!TextUtils.isEmpty(traveller.getSex())) setSex(traveller.getSex().equals("Male"));
            if (!TextUtils.isEmpty(traveller.getMobile())) etPhoneNum.setText(traveller.getMobile());
            if (!TextUtils.isEmpty(traveller.getNationalityCode())) tvNation.setText(traveller.getNationalityName());

            // Rebuilds the held-type set from the loaded documents; two documents of the same type
            // count once.
            if (traveller.getIdentifyList() != null && !traveller.getIdentifyList().isEmpty()) {
                currentIdentify.clear();
                for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                    if (!currentIdentify.contains(traveller.getIdentifyList().get(i).getIdentifyTypeId())) {
                        currentIdentify.add(traveller.getIdentifyList().get(i).getIdentifyTypeId());
                    }
                }
                // Hide the add button when the loaded identities cover every offered type.
                if (hasAllOfferedIdentify()) {
                    vAddIdCard.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True when every offered type is held; also true when identifyList is empty. Example: offered
     * {ID_CARD, PASSPORT} and held {ID_CARD} gives false.
     */
    private boolean hasAllOfferedIdentify() {
        for (KeyValueItem item : identifyList) {
            if (!currentIdentify.contains(item.key)) return false;
        }
        return true;
    }

    /**
     * Created only once. The adapter is given traveller.getIdentifyList(); onActivityResult
     * changes that same list and then calls notifyDataSetChanged.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new IdentifyAdapter(this, traveller.getIdentifyList(), new IdentifyAdapter.OnItemClickListener() {
                @Override public void onClicked(VoComTravellerIdentify identify) {
                    // Tapping a row opens the existing document for editing; its result comes back
                    // under req_code_identifyEdit.
                    AddIdentifyActivity.startActivityForResult(AddTouristActivity.this, identify.getIdentifyTypeId(), identify.getIdentifyTypeName(), identify, req_code_identifyEdit);
                }
            });
            lvIdentify.setAdapter(mAdapter);
        }
    }



    /**
     * Keeps the two checkboxes and traveller.sex in step; does nothing while traveller is still
     * null, as in edit mode before the fetch returns.
     */
    private void setSex(boolean isMale) {
        if (traveller != null) {
            scbMale.setChecked(isMale);
            scbFemale.setChecked(!isMale);
            traveller.setSex(isMale ? "Male" : "Female");
        }
    }
    /**
     * The dialog is built once on first use and shown again on later clicks.
     */
    private void showRuleDialog() {
        if (dialogMessage == null) {
            dialogMessage = new DialogMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", "姓名填写与说明");
            bundle.putString("content", getResources().getString(com.pelvobex.zhutiyou.R.string.nameExplain));
            dialogMessage.setArguments(bundle);
        }
        dialogMessage.show(getFragmentManager(), "DialogMessage");
    }
    @OnClick(R.id.fl_male) public void onMaleClick(View v) {
        // With an ID card held, sex comes from the card number in getGenderAndBirthday, so manual
        // changes are ignored.
        if (!currentIdentify.contains("ID_CARD")) {
            setSex(true);
        }
    }

    @OnClick(R.id.fl_female) public void onFemaleClick(View v) {
        if (!currentIdentify.contains("ID_CARD")) {
            setSex(false);
        }
    }

    /**
     * Offers only the types not yet held. Choosing one launches the identity activity with a null
     * document, meaning a new entry returned under req_code_identifyAdd.
     */
    @OnClick(R.id.iv_add_id_card) public void onAddIdClick(View v) {
        if (!hasAllOfferedIdentify()) {
            List<KeyValueItem> showList = new ArrayList<>();
            for (int i = 0; i < identifyList.size(); i++) {
                if (!currentIdentify.contains(identifyList.get(i).key)) {
                    showList.add(identifyList.get(i));
                }
            }
            if (!showList.isEmpty()) {
                identifyDialog = new SelectKeyValueDialog(this, showList, new SelectKeyValueAdapter.OnItemClickListener() {
                    @Override public void onItemClick(KeyValueItem item) {
                        AddIdentifyActivity.startActivityForResult(AddTouristActivity.this, item.key, item.value, null, req_code_identifyAdd);
                        if (identifyDialog != null) identifyDialog.dismiss();
                    }
                });
                identifyDialog.show();
            }
        }
    }

    @OnClick(R.id.iv_back_add_tourist)
    public void onBackClick(View v) {
        finish();
    }

    /**
     * validate also copies the form into traveller, so it must run before the traveller is sent; 2
     * tags the response as a save.
     */
    @OnClick(R.id.bt_confirm_add_tourist)
    public void onConfirm(View v) {
        if (validate()) {
            showLoadingDialog();
            ToNetHighttrain.getInstance().saveOrUpdateComTraveller(this, 2, traveller, mHttpListener);
        }
    }

    /**
     * Returns true from only one path; every other failure shows a message and either returns
     * false at once or falls through to the final return false. Text is copied only when a field
     * is non-empty, so a cleared field keeps the traveller's earlier value.
     */
    private boolean validate() {
        if (!TextUtils.isEmpty(etCfName.getText().toString())) traveller.setCnSurname(etCfName.getText().toString().trim());
        if (!TextUtils.isEmpty(etClName.getText().toString())) traveller.setCnName(etClName.getText().toString().trim());
        if (!TextUtils.isEmpty(etEnFname.getText().toString())) traveller.setEnSurname(etEnFname.getText().toString().trim());
        if (!TextUtils.isEmpty(etEnName.getText().toString())) traveller.setEnName(etEnName.getText().toString().trim());
        // The area code is stored only together with a mobile number, so without a number neither
        // is stored.
        if (!TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            traveller.setAreaCode(tvPhoneZoom.getText().toString());
            traveller.setMobile(etPhoneNum.getText().toString().trim());
        }
        // At least one document is required before any name checks run.
        if (traveller.getIdentifyList() != null && !traveller.getIdentifyList().isEmpty()) {
            // A held ID card requires both Chinese name parts; without an ID card, any other
            // document requires both English name parts.
            if (currentIdentify.contains("ID_CARD") && (TextUtils.isEmpty(traveller.getCnSurname()) || TextUtils.isEmpty(traveller.getCnName()))) {
                ToastUtil.show(this, "请填写中文名称");
            } else if (!currentIdentify.contains("ID_CARD") && currentIdentify.size() > 0 && (TextUtils.isEmpty(traveller.getEnSurname()) || TextUtils.isEmpty(traveller.getEnName()))) {
                ToastUtil.show(this, "请填写英文名称");
            } else {
                if (!TextUtils.isEmpty(traveller.getCnSurname()) || !TextUtils.isEmpty(traveller.getCnName())) {
                    // Lengths are summed null-safely. Example: a 2-character surname plus a
                    // 29-character given name gives 31, which is rejected.
                    if (((traveller.getCnSurname() == null ? 0 : traveller.getCnSurname().length()) + (traveller.getCnName() == null ? 0 : traveller.getCnName().length())) > 30) {
                        ToastUtil.show(this, "中文姓名总长度不可超过30字符");
                        return false;
                    }
                    // The first-character check applies to the surname only; the character-set
                    // check then applies to each part.
                    if(!Utils.isChinaFirst(traveller.getCnSurname())){
                        ToastUtil.show(this, "中文姓 第一个汉字不可用拼音替代");
                        return false;
                    }
                    if(!Utils.isChinaName(traveller.getCnSurname())){
                        ToastUtil.show(this, "中文名称不能为特殊字符和数字");
                        return false;
                    }
                    if(!Utils.isChinaName(traveller.getCnName())){
                        ToastUtil.show(this, "中文名称不能为特殊字符和数字");
                        return false;
                    }
                }
                // Once either English part is set, both must pass isEnName before the lengths are
                // summed.
                if (!TextUtils.isEmpty(traveller.getEnSurname()) || !TextUtils.isEmpty(traveller.getEnName())) {
                    if (!Utils.isEnName(traveller.getEnSurname()) || !Utils.isEnName(traveller.getEnName())) {
                        ToastUtil.show(this, "请填写正确的英文名称");
                        return false;
                    }
                    // Example: surname "Monteverde" (10) plus a 16-character given name gives 26
                    // and passes; one character more is rejected.
                    if ((traveller.getEnSurname().length() + traveller.getEnName().length()) > 26) {
                        Utils.dailog(this,"英文姓+英文名总长度不能超过26个字符，如Alejandro GomezMonteverde  可缩写为英文姓 Monteverde  英文名为  A  G ");
                        return false;
                    }
                }
                // Sex and birthday are required; the mobile number is checked against the area
                // code only when one was entered.
                if (TextUtils.isEmpty(traveller.getSex())) {
                    Utils.toast(this, "请选择性别!");
                } else if (TextUtils.isEmpty(traveller.getBirthday())) {
                    Utils.toast(this, "请选择生日!");
                } else {
                    if (!TextUtils.isEmpty(traveller.getMobile())) {
                        boolean isMobile = Utils.checkMobile(traveller.getAreaCode(), traveller.getMobile());
                        if (!isMobile) {
                            Utils.toast(this, "手机号码不正确!");
                            return false;
                        }
                    }
                    if (TextUtils.isEmpty(traveller.getNationalityCode())) {
                        Utils.toast(this, "请选择国籍!");
                    } else {
                        // Email is optional, but a non-empty value must pass checkEmail and is
                        // written to the traveller only after it passes.
                        String email = etEmail.getText().toString().trim();
                        if (!TextUtils.isEmpty(email)) {
                            if (!Utils.checkEmail(email)) {
                                Utils.toast(this, "邮箱格式不正确!");
                                return false;
                            } else {
                                traveller.setEmail(email);
                            }
                        }
                        return true;
                    }
                }
            }
        } else {
            ToastUtil.show(this, "请添加证件信息");
        }
        return false;
    }

    @OnClick(R.id.tv_name_rule) public void onNameRuleClick(View v){
        showRuleDialog();
    }

    @OnClick(R.id.llyt_birthday_add_tourist) public void onBirthdayClick(View v) {
        // With an ID card held, the birthday comes from the card, so the picker is not opened.
        if (!currentIdentify.contains("ID_CARD")) {
            String birthday = tvBirthdayAddTourist.getText().toString();
            Date date = new Date();
            // Reuses the label date only when it has the ten-character yyyy-MM-dd form; otherwise
            // the picker opens at 1990-01-01.
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 10)
                date.setTime(Utils.getSimpleDateToLong2(birthday));
            else
                date.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
            // Date-only picker; the chosen date is formatted with mFormatter into both the label
            // and the traveller.
            new SlideDateTimePicker.Builder(getSupportFragmentManager()).setListener(new SlideDateTimeListener() {
                @Override public void onDateTimeSet(Date date) {
                    String format = mFormatter.format(date);
                    tvBirthdayAddTourist.setText(format);
                    traveller.setBirthday(format);
                }
            }).setInitialDate(date).setIs24HourTime(true).setShowTime(false).build().show();
        }
    }

    @OnClick(R.id.llyt_nation)
    public void onNationClick(View v) {
        try {
            // The picker activity is loaded by class name at runtime; if loading or starting it
            // throws, the error is only printed and the click does nothing.
            Class clazz = Class.forName("com.pelvobex.newpro.ui.activity.SelectNationActivity");
            Intent intent = new Intent(this, clazz);
            intent.putExtra(HightTypeConstant.NATION_TYPE, HightTypeConstant.NATION_TYPE_NATION);
            // Request code 0 is handled by the first case of onActivityResult.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.llyt_phone_zoom)
    public void onPhoneZoomClick(View v) {
        // The dialog opens with preId selected; the label text it sets is what validate later
        // stores as the area code.
        SelectIDDialog  areaCodeDialog = new SelectIDDialog(this, preId,true,1,false);
        areaCodeDialog.setDialogListener(new SelectIDDialog.DiaogListener() {
            @Override   public void ensure(String idtypename, int typeid) {
                preId = typeid;
                tvPhoneZoom.setText(idtypename);
            }
        });
        areaCodeDialog.show();
    }

    private void initEvents() {

    }
    /**
     * Applies the emoji filter to the four name fields and the email field; the phone field is not
     * included.
     */
    private void setEmoji() {
        Utils.setEmoji3Filter(this, etCfName);
        Utils.setEmoji3Filter(this, etClName);
        Utils.setEmoji3Filter(this, etEnFname);
        Utils.setEmoji3Filter(this, etEnName);
        Utils.setEmoji3Filter(this, etEmail);
    }
    /**
     * Acts only on ID_CARD documents and derives sex and birthday from the document number; an
     * empty result leaves the current value unchanged.
     */
    private void getGenderAndBirthday(VoComTravellerIdentify identify) {
        if ("ID_CARD".equals(identify.getIdentifyTypeId())) {
            String sex = IDCardUtil.getGenderByIdCard(identify.getIdentifyCode());
            String birthDay = IDCardUtil.getBirthByIdCard(identify.getIdentifyCode());
            if (!TextUtils.isEmpty(sex)) {
                traveller.setSex(sex);
                setSex(sex.equals("Male"));
            }
            if (!TextUtils.isEmpty(birthDay)) {
                traveller.setBirthday(birthDay);
                tvBirthdayAddTourist.setText(birthDay);
            }
        }
    }
    /**
     * One listener serves both requests: what == 1 is the load from getIntentData, and what == 2
     * is the save from onConfirm.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override public void onSucceed(int what, Response<String> response) {
            dismissLoadingDialog();
            LogUtils.d("请求结果:", response.get());
            if (what == 1) {
                try {
                    // The traveller object is read from the "list" field of the response JSON.
                    String item = new JSONObject(response.get()).getString("list");
                    traveller = GsonUtils.fromJson(item, VoComTraveller.class);
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }
                // The form and adapter are filled only after a traveller has been parsed.
                if (traveller != null) {
                    initViews();
                    initAdapter();
                } else {
                    onError(true);
                }
            } else if (what == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // retcode "0" means saved; the launching intent is returned with RESULT_OK so
                    // the caller can refresh.
                    if ("0".equals(jsonObject.getString("retcode"))) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        // Any other retcode passes the server's retmsg text to onError.
                        onError(false, jsonObject.getString("retmsg"));
                    }
                } catch (Exception e) {
                    onError(true);
                    e.printStackTrace();
                }

            }
        }

        @Override public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            // Logs the exception message, then reports through the same onError(true) path as a
            // parse failure.
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The returned extra is converted to JSON and back to NationalityInfo, so
                        // any serializable object with matching field names converts. Only the
                        // NATION_TYPE_NATION_CODE result code is applied, storing code2 as the
                        // code and nameCn as the name.
                        String str = GsonUtils.toJson(extras.getSerializable( HightTypeConstant.NATION_KEY));
                        NationalityInfo nationBean= GsonUtils.fromJson(str,NationalityInfo.class);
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
                break;
            case req_code_identifyAdd:
                if (resultCode == RESULT_OK) {
                    VoComTravellerIdentify identifyAdd = (VoComTravellerIdentify) data.getSerializableExtra("identify");
                    if (identifyAdd != null) {
                        // When the traveller already has a server record id, the new document is
                        // linked to it.
                        if (traveller.getRecId() != null && traveller.getRecId() != 0) identifyAdd.setTravellerId(traveller.getRecId());
                        // A document whose type is already held is not added to the list, but its
                        // sex and birthday are still applied below.
                        if (!currentIdentify.contains(identifyAdd.getIdentifyTypeId())) {
                            currentIdentify.add(identifyAdd.getIdentifyTypeId());
                            traveller.getIdentifyList().add(identifyAdd);
                            mAdapter.notifyDataSetChanged();
                            // Adding the last missing offered type hides the add button.
                            if (hasAllOfferedIdentify()) {
                                vAddIdCard.setVisibility(View.GONE);
                            }
                        }
                        getGenderAndBirthday(identifyAdd);
                    }
                }
                break;
            case req_code_identifyEdit:
                if (resultCode == RESULT_OK) {
                    VoComTravellerIdentify identifyEdit = (VoComTravellerIdentify) data.getSerializableExtra("identify");
                    if (identifyEdit != null) {// 修改
                        // Every list entry whose recId matches the edited document is replaced in
                        // place; sex and birthday are then re-derived in case the ID number
                        // changed.
                        for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                            if (identifyEdit.getRecId().equals(traveller.getIdentifyList().get(i).getRecId())) {
                                traveller.getIdentifyList().set(i, identifyEdit);
                            }
                        }
                        getGenderAndBirthday(identifyEdit);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
