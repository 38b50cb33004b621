/*
 * Adds or edits a traveller who has no identity document: Chinese and English names, birthday, and
 * a phone number with its area code. onCreate picks the mode from the "recId" extra. Zero starts a
 * blank traveller with area code +86; any other value loads the record through queryComTraveller
 * and fills the form with InitViewByData. The traveller field is state shared by the whole screen:
 * the date picker writes into it, and the confirm click checks the fields, copies them into it and
 * passes it to saveOrUpdateComTraveller. After a successful save, any matching entry in the shared
 * LineDataModel customer list is replaced and the screen closes.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.OneValueModel;
import com.pelvobex.cn.model.UserModel.ComTravellerModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.IDCardUtil;
import com.pelvobex.cn.utils.MyDateUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 无证游客的添加编辑
 */
public class AddTouristNoIdenActivity extends BaseActivity {
    /**
     * Business layer behind all three network calls (English-name lookup, load, save); it is
     * created in onCreate after view binding.
     */
    private IUserBiz userBiz;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.iv_name_rule)
    ImageView ivNameRule;
    @BindView(R.id.et_cf_name)
    EditText etCfName;
    @BindView(R.id.et_cl_name)
    EditText etClName;
    @BindView(R.id.et_ef_name)
    EditText etEfName;
    @BindView(R.id.et_el_name)
    EditText etElName;
    @BindView(R.id.iv_date_picker)
    ImageView ivDatePicker;
    @BindView(R.id.tv_birthday_add_tourist)
    TextView tvBirthdayAddTourist;
    @BindView(R.id.tv_phone_zoom)
    TextView tvPhoneZoom;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_confirm_add_tourist)
    TextView tvConfirmAddTourist;
    /**
     * Record being edited. It is null until onCreate creates it in add mode, or until the load
     * succeeds in edit mode, which is why the confirm branch checks for null.
     */
    private VoComTraveller traveller;
    /**
     * Record id from the intent; 0 selects add mode.
     */
    private int recId;
    /**
     * Formats picked dates as yyyy-MM-dd, ten characters, which matches the length test in the
     * date-picker branch of onClick.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tourist_no_iden);
        // Binding must run before setEmoji and the focus listeners, because both use the bound
        // views.
        ButterKnife.bind(this);
        userBiz = new UserBizImpl(this);
        setEmoji();
        // A missing extra defaults to 0, so the screen opens in add mode.
        recId = getIntent().getIntExtra("recId", 0);
        if (recId == 0) {
            traveller = new VoComTraveller();
            // The default area code is set before InitViewByData, so the phone field starts with
            // the +86 label and an 11-character limit.
            traveller.setAreaCode("+86");
            InitViewByData();
            tvTitle.setText("添加游客");
        } else {
            tvTitle.setText("编辑游客");
            // In edit mode the form stays empty until the load callback fills it.
            queryComTraveller();
        }

        //加载前往英文名
        etCfName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs when focus leaves the field, not on every keystroke.
                if (hasFocus == false) {
                    // The lookup runs only when the text is non-empty and differs from the stored
                    // Chinese surname, so tabbing through an unchanged record keeps its English
                    // surname.
                    if (TextUtils.isEmpty(etCfName.getText().toString()) == false && !(etCfName.getText().toString().equals(traveller.getCnSurname()))) {
                        userBiz.queryEnglishLanguage(etCfName.getText().toString().trim(), new OnBizListener() {
                            @Override
                            public void onSuccess(Object... obj) {
                                // The translation is read from the second callback argument as
                                // OneValueModel; a non-empty result replaces whatever is in the
                                // English surname field.
                                OneValueModel model = (OneValueModel) obj[1];
                                if (model != null && TextUtils.isEmpty(model.getData().getData()) == false) {
                                    etEfName.setText(model.getData().getData());
                                }
                            }

                            // A failed lookup is ignored and the English field is left as it is.
                            @Override
                            public void onFailed(int resultCode, String message) {

                            }
                        });
                    }
                }
            }
        });
        // Same flow for the given name: a changed Chinese given name fills the English given-name
        // field.
        etClName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    if (TextUtils.isEmpty(etClName.getText().toString()) == false && !(etClName.getText().toString().equals(traveller.getCnName()))) {
                        userBiz.queryEnglishLanguage(etClName.getText().toString().trim(), new OnBizListener() {
                            @Override
                            public void onSuccess(Object... obj) {
                                OneValueModel model = (OneValueModel) obj[1];
                                if (model != null && TextUtils.isEmpty(model.getData().getData()) == false) {
                                    etElName.setText(model.getData().getData());
                                }
                            }

                            @Override
                            public void onFailed(int resultCode, String message) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Applies the emoji filter to the four name fields only; the phone field is not filtered.
     */
    private void setEmoji() {
        Utils.setEmoji3Filter(this, etCfName);
        Utils.setEmoji3Filter(this, etClName);
        Utils.setEmoji3Filter(this, etEfName);
        Utils.setEmoji3Filter(this, etElName);
    }

    /**
     * Copies each non-empty traveller value into its view. Empty values leave the view untouched
     * rather than clearing it.
     */
    private void InitViewByData() {
        if (traveller != null) {
            if (TextUtils.isEmpty(traveller.getCnSurname()) == false) {
                etCfName.setText(traveller.getCnSurname());
            }
            if (TextUtils.isEmpty(traveller.getCnName()) == false) {
                etClName.setText(traveller.getCnName());
            }
            if (TextUtils.isEmpty(traveller.getEnSurname()) == false) {
                etEfName.setText(traveller.getEnSurname());
            }
            if (TextUtils.isEmpty(traveller.getEnName()) == false) {
                etElName.setText(traveller.getEnName());
            }
            if (TextUtils.isEmpty(traveller.getBirthday()) == false) {
                tvBirthdayAddTourist.setText(traveller.getBirthday());
            }
            if (TextUtils.isEmpty(traveller.getAreaCode()) == false) {
                tvPhoneZoom.setText(traveller.getAreaCode());
                // Maximum phone length: 11 for +86 and 15 for any other code, so "+852" gives 15.
                int i = 11;
                if (TextUtils.equals(traveller.getAreaCode(),"+86")){
                    i = 11;
                }else {
                    i = 15;
                }
                etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
            }
            if (TextUtils.isEmpty(traveller.getMobile()) == false) {
                etPhoneNum.setText(traveller.getMobile());
            }
            // Hides the date picker when any identity of type ID_CARD gets an empty message back
            // from IDCardValidate; the birthday can then no longer be changed here.
            if (traveller.getIdentifyList() != null && traveller.getIdentifyList().isEmpty() == false) {
                for (VoComTravellerIdentify id : traveller.getIdentifyList()) {
                    try {
                        if ("ID_CARD".equals(id.getIdentifyTypeId()) && TextUtils.isEmpty(IDCardUtil.IDCardValidate(id.getIdentifyCode()))){
                            ivDatePicker.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void queryComTraveller() {
        // The loading dialog is dismissed in both callbacks, but not when an empty result returns
        // early.
        showLoadingDialog();
        userBiz.queryComTraveller(recId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // An empty result returns without a message, and traveller stays null.
                if (obj == null || obj.length == 0) {
                    return;
                }
                try {
                    // obj[0] is a JSON string; its "data" object is parsed by Gson into
                    // ComTravellerModel, whose own getData holds the traveller.
                    JSONObject jsonObject = new JSONObject(obj[0].toString());
                    String data = jsonObject.getJSONObject("data").toString();
                    ComTravellerModel comTravellerModel = GsonUtils.fromJson(data, ComTravellerModel.class);
                    if (comTravellerModel == null || comTravellerModel.getData() == null) {
                        return;
                    }
                    traveller = comTravellerModel.getData();
                    InitViewByData();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("网络异常，请稍后再试");
                }
            }

            // A failed load only dismisses the dialog and shows no message.
            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    private void saveOrUpdateComTraveller() {
        showLoadingDialog();
        // An empty sex value is sent as null instead of as an empty string.
        if (TextUtils.isEmpty(traveller.getSex())) {
            traveller.setSex(null);
        }
        userBiz.saveOrUpdateComTraveller(traveller, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // 特殊操作，如果所编辑联系人已经在 列表中，则更新选中列表
                if (!LineDataModel.getInstance().getVoRouteCustomerList().isEmpty() && traveller.getRecId() !=null) {
                    for (int i = 0; i < LineDataModel.getInstance().getVoRouteCustomerList().size(); i++) {
                        VoRouteCustomer vrc = LineDataModel.getInstance().getVoRouteCustomerList().get(i);
                        if (vrc.getRedId() == traveller.getRecId().intValue()) {
                            PelvoBexLog.d(vrc.toString());

                            // A new customer object is built from the saved traveller rather than
                            // changing the old entry in place.
                            VoRouteCustomer newCustome = new VoRouteCustomer();
                            //更新新编辑好的游客数据
                            newCustome.setMobile(traveller.getMobile());
                            newCustome.setAreaCode(traveller.getAreaCode());
                            // Empty names were set to null at confirm, so this falls back to
                            // English. For example, a null Chinese surname and the English surname
                            // "Smith" give the first name "Smith".
                            if (TextUtils.isEmpty(traveller.getCnSurname())) {
                                newCustome.setFirstName(traveller.getEnSurname());
                            } else {
                                newCustome.setFirstName(traveller.getCnSurname());
                            }
                            if (TextUtils.isEmpty(traveller.getCnName())) {
                                newCustome.setLastName(traveller.getEnName());
                            } else {
                                newCustome.setLastName(traveller.getCnName());
                            }
                            newCustome.setBirthday(traveller.getBirthday());
                            newCustome.setRedId(traveller.getRecId());
                            //计算，游客成人、儿童
                            switch (MyDateUtils.getPeopleType(traveller.getBirthday())) {
                                case 1://成人
                                    newCustome.setIsAdult(1);
                                    break;
                                case 2://儿童
                                    newCustome.setIsAdult(0);
                                    break;
                                case 3://婴儿
                                    newCustome.setIsAdult(-1);
                                    break;
                            }

                            //删除旧数据
                            if (traveller.getRecId() != null && traveller.getRecId() != 0) {
                                LineDataModel.getInstance().getVoRouteCustomerList().remove(vrc);
                            }

                            //添加新数据
                            LineDataModel.getInstance().getVoRouteCustomerList().add(newCustome);
                            // Static flag telling ChooseTouristsActivity to rebuild its selection
                            // map; break then ends the loop right after the list has changed.
                            ChooseTouristsActivity.updateSelectMap = true;
                            break;
                        }
                    }
                }
                // The screen closes after a successful save whether or not a list entry matched.
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the screen stays open with the server message, so the user can retry.
                dismissLoadingDialog();
                showToast(message);
            }
        });
    }

    @Override
    @OnClick({R.id.ib_back, R.id.tv_confirm_add_tourist, R.id.iv_name_rule, R.id.tv_phone_zoom, R.id.iv_date_picker})
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.ib_back:
                finish();
                break;
            //提交
            case R.id.tv_confirm_add_tourist:
                // Null when the edit-mode load failed or has not returned yet.
                if (traveller == null) {
                    showToast("网络异常，请稍后再试");
                    return;
                }
                // Checks run in order and the first failure shows its message and stops: at least
                // one name; Chinese surname and given name together; English surname and given
                // name together; English length; birthday; phone format.
                if (TextUtils.isEmpty(etCfName.getText().toString()) && TextUtils.isEmpty(etClName.getText().toString()) && TextUtils.isEmpty(etEfName.getText().toString()) && TextUtils.isEmpty(etElName.getText().toString())) {
                    showToast("请至少输入一种姓名");
                    return;
                }

                if (TextUtils.isEmpty(etCfName.getText().toString()) == false && TextUtils.isEmpty(etClName.getText().toString())) {
                    showToast("请输入中文名");
                    return;
                }
                if (TextUtils.isEmpty(etClName.getText().toString()) == false) {
                    if (TextUtils.isEmpty(etCfName.getText().toString())) {
                        showToast("请输入中文姓");
                        return;
                    }
                    // The whole Chinese surname must consist of characters in U+4E00–U+9FA5. For
                    // example "李" passes, while "Li" is rejected with the pinyin message.
                    String regx = "[\\u4e00-\\u9fa5]+";
                    if (!etCfName.getText().toString().matches(regx)) {
                        showToast("中文名称第一个汉字不可用拼音替代");
                        return;
                    }
                }
                if (TextUtils.isEmpty(etEfName.getText().toString()) == false && TextUtils.isEmpty(etElName.getText().toString())) {
                    showToast("请输入英文名");
                    return;
                }
                if (TextUtils.isEmpty(etElName.getText().toString()) == false && TextUtils.isEmpty(etEfName.getText().toString())) {
                    showToast("请输入英文姓");
                    return;
                }
                if (TextUtils.isEmpty(etEfName.getText().toString()) == false && TextUtils.isEmpty(etElName.getText().toString()) == false) {
                    // Only checked when both English parts are present. For example, 10 plus 17
                    // characters is 27, which is over 26, so the dialog opens and nothing is
                    // saved.
                    if (etEfName.getText().toString().length() + etElName.getText().toString().length() > 26) {
                        ShowOneButtonNormalDialog("提示", "英文姓+英文名总长度不能超过26个字符，如Alejandro GomezMonteverde  可缩写为英文姓 Monteverde  英文名为  A  G", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                }

                // The birthday is checked on traveller, not the label; the date picker writes
                // both, and edit mode loads it from the record.
                if (TextUtils.isEmpty(traveller.getBirthday())) {
                    showToast("请选择出生日期");
                    return;
                }

                // The phone number is optional; a non-empty number is checked against the area
                // code currently shown in the label.
                if (TextUtils.isEmpty(etPhoneNum.getText().toString()) == false) {
                    if (Utils.checkMobile(tvPhoneZoom.getText().toString(), etPhoneNum.getText().toString()) == false) {
                        showToast("手机号格式有误");
                        return;
                    }
                } else {
                    traveller.setMobile(null);
                }

                // Form values are copied into traveller only after the checks above pass.
                traveller.setCnSurname(etCfName.getText().toString());
                traveller.setCnName(etClName.getText().toString());
                traveller.setEnSurname(etEfName.getText().toString());
                traveller.setEnName(etElName.getText().toString());
                traveller.setBirthday(tvBirthdayAddTourist.getText().toString());
                traveller.setAreaCode(tvPhoneZoom.getText().toString());
                traveller.setMobile(TextUtils.isEmpty(etPhoneNum.getText().toString()) ? null : etPhoneNum.getText().toString());

                // Applies only when both Chinese parts are present. For example, a 2-character
                // surname and a 29-character given name make 31, which is rejected.
                if (TextUtils.isEmpty(traveller.getCnSurname()) == false && TextUtils.isEmpty(traveller.getCnName()) == false && (traveller.getCnSurname() + traveller.getCnName()).length() > 30) {
                    showToast("中文姓名不可超过30个汉字");
                    return;
                }

                // Empty name strings are sent as null; the list update after saving tests these
                // with isEmpty.
                if (TextUtils.isEmpty(traveller.getCnName())) {
                    traveller.setCnName(null);
                }

                if (TextUtils.isEmpty(traveller.getCnSurname())) {
                    traveller.setCnSurname(null);
                }

                if (TextUtils.isEmpty(traveller.getEnSurname())) {
                    traveller.setEnSurname(null);
                }

                if (TextUtils.isEmpty(traveller.getEnName())) {
                    traveller.setEnName(null);
                }


                saveOrUpdateComTraveller();
                break;
            case R.id.iv_name_rule:
                //弹出姓名填写说明
                DialogMessage dialogMessage = new DialogMessage();
                Bundle bundle =  new Bundle();
                bundle.putString("title","姓名填写与说明");
                bundle.putString("content",getResources().getString(R.string.nameExplain));
                dialogMessage.setArguments(bundle);
                dialogMessage.show(getFragmentManager(),"DialogMessage");
                break;
            case R.id.tv_phone_zoom:
                //弹出国际区号选择器
                //选中项
                String zoom = tvPhoneZoom.getText().toString();
                //弹窗
                GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, zoom, new GlobalCodeDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String globalCode) {
                        if (globalCode != null) {
                            tvPhoneZoom.setText(globalCode);
                            int i = 11;
                            if (TextUtils.equals(globalCode,"+86")){
                                i = 11;
                            }else {
                                i = 15;
                            }
                            etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
                        }
                    }
                });
                globalCodeDialog.show();
                break;
            case R.id.iv_date_picker:
                // The picker starts at the shown birthday when it is exactly ten characters long
                // (yyyy-MM-dd), otherwise at 1990-01-01.
                String bir = tvBirthdayAddTourist.getText().toString();
                Date myTime = new Date();
                if (!TextUtils.isEmpty(bir) && bir.length() == 10) {
                    myTime.setTime(Utils.getSimpleDateToLong2(bir));
                } else {
                    myTime.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
                }
                // Date-only picker; the time part is hidden.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                // The picked date goes to both the label and traveller, because
                                // the confirm check reads the birthday from traveller.
                                String month = mFormatter.format(date);
                                tvBirthdayAddTourist.setText(month);
                                traveller.setBirthday(month);
                            }
                        })
                        .setInitialDate(myTime)
                        .setIs24HourTime(true)
                        .setShowTime(false)
                        .build()
                        .show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
