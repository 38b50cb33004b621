/*
 * Shows a form that creates a new participant or edits an existing one, checks the entered name,
 * mobile and ID-card number, and sends the record to the server. In create mode getIntentData
 * starts an empty traveller; in edit mode it requests the record (what 1), and initViews fills the
 * form from the reply. On save, validate copies the field text into traveller and then a save
 * request (what 2) is sent. Both replies go to one listener that branches on the what code. After
 * a successful save, modifyCustomer patches the matching cached customer and the chooser screen is
 * flagged to refresh.
 */
package com.pelvobex.tribe.weekend.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.base.BaseActivity;
import com.pelvobex.tribe.weekend.bean.CustomerAx;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.tribe.weekend.bean.WeekendDataModel;
import com.pelvobex.tribe.weekend.http.ToNetWeekend;
import com.pelvobex.tribe.weekend.util.IDCardUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMemberActivity extends BaseActivity {

    /**
     * Created in getIntentData for a new entry, or parsed from the query reply when editing;
     * validate writes the form values into it before it is sent.
     */
    private VoComTraveller traveller;
    /**
     * The ID_CARD identity taken from the loaded list by initViews, or created by validate when
     * the record has none.
     */
    private VoComTravellerIdentify currentIdentify;

    @BindView(R.id.et_cf_name)
    EditText etCfName;
    @BindView(R.id.et_cl_name)
    EditText etClName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_zoom)
    TextView tvPhoneZoom;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_identify_code)
    EditText etIdentifyCode;
    @BindView(R.id.vCnName)
    View vCnName;

    /**
     * Record id from the intent; 0 when the extra is absent, which selects create mode.
     */
    int recId;
    private int preId = 1;
    /**
     * Created on first use in showRuleDialog and reused by later clicks.
     */
    DialogMessage dialogMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_member);
        // Binding must come before setEmoji and getIntentData, because both touch bound views.
        ButterKnife.bind(this);
        setEmoji();
        getIntentData();
    }

    /**
     * 启动此Activity
     *
     * @param context
     */
    public static void startActivity(Context context) {
        // No recId extra is set, so getIntentData reads 0 and opens an empty form.
        Intent intent = new Intent(context, CreateMemberActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动此Activity
     *
     * @param context
     */
    public static void startActivity(Context context, int recId) {
        Intent intent = new Intent(context, CreateMemberActivity.class);
        // A positive recId switches the screen to edit mode and triggers a query for that record.
        intent.putExtra("recId", recId);
        context.startActivity(intent);
    }


    @OnClick({R.id.ib_back, R.id.tv_save, R.id.iv_name_rule, R.id.prl_phone_zoom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_save:
                // The save request is sent only when every check in validate passes; each failed
                // check has already shown its own toast.
                if (validate()) {
                    showLoadingDialog();
                    // Request code 2 routes the reply to the save branch of mHttpListener.
                    ToNetWeekend.getInstance().saveOrUpdateComTraveller(getContext(), 2, traveller, mHttpListener);
                }
                break;

            case R.id.iv_name_rule:
                showRuleDialog();
                break;

            case R.id.prl_phone_zoom: {
                // The current code is passed in so the dialog can start from it.
                String phoneZoom = tvPhoneZoom.getText().toString();
                GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, phoneZoom, new GlobalCodeDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(String data) {
                        if (data != null) {
                            tvPhoneZoom.setText(data);

                            // Country code +86 limits the number to 11 characters and any other
                            // code allows 15. setFilters replaces the field's filter list, so only
                            // this length limit applies afterwards.
                            int maxLength = 15;
                            if (TextUtils.equals(data, "+86")) {
                                maxLength = 11;
                            }
                            etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                        }
                    }
                });
                globalCodeDialog.show();
            }
            break;
        }
    }

    /**
     * 获取上个界面传递过来的数据
     */
    private void getIntentData() {
        recId = getIntent().getIntExtra("recId", 0);
        if (recId > 0) {
            //编辑参与者
            tvTitle.setText("编辑参与者");
            showLoadingDialog();
            // Request code 1; traveller stays null until the reply arrives and is parsed.
            ToNetWeekend.getInstance().queryComTraveller(getContext(), 1, recId, mHttpListener);
        } else {
            //创建参与者
            tvTitle.setText("新增参与者");
            traveller = new VoComTraveller();
        }
    }

    /**
     * 弹出已规则对话框
     */
    private void showRuleDialog() {
        // The arguments are set only once, when the fragment is first built.
        if (dialogMessage == null) {
            dialogMessage = new DialogMessage();
            Bundle bundle = new Bundle();
            bundle.putString("title", "姓名填写与说明");
            bundle.putString("content", getResources().getString(R.string.nameExplain));
            dialogMessage.setArguments(bundle);
        }
        dialogMessage.show(getFragmentManager(), "DialogMessage");
    }

    /**
     * 使输入的emoji无效
     */
    private void setEmoji() {
        Utils.setEmoji3Filter(this, etCfName);
        Utils.setEmoji3Filter(this, etClName);
    }

    /**
     * Returns true only when IDCardValidate gives an empty message. In that case it also writes
     * the sex and birthday derived from the number into traveller, skipping any that come back
     * empty. Any exception leaves the result false.
     */
    private boolean getGenderAndBirthday(String identifyCode) {
        boolean flag = false;
        try {
            String IDMsg = IDCardUtil.IDCardValidate(identifyCode);
            //身份证号码格式无误
            if (TextUtils.isEmpty(IDMsg)) {
                String gender = IDCardUtil.getGenderByIdCard(identifyCode);
                String birthday = IDCardUtil.getBirthByIdCard(identifyCode);
                if (!TextUtils.isEmpty(gender)) {
                    traveller.setSex(gender);
                }
                if (!TextUtils.isEmpty(birthday)) {
                    traveller.setBirthday(birthday);
                }
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Called only after the query reply. Fields are set only for non-empty values, so the
        // layout defaults remain for the rest.
        if (traveller != null) {
            if (!TextUtils.isEmpty(traveller.getCnSurname())) {
                etCfName.setText(traveller.getCnSurname());
            }
            if (!TextUtils.isEmpty(traveller.getCnName())) {
                etClName.setText(traveller.getCnName());
            }

            if (!TextUtils.isEmpty(traveller.getAreaCode())) {
                tvPhoneZoom.setText(traveller.getAreaCode());
                // Same length rule as in the code picker: 11 characters for +86, otherwise 15.
                int maxLength = 15;
                if (TextUtils.equals(traveller.getAreaCode(), "+86")) {
                    maxLength = 11;
                }

                etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            if (!TextUtils.isEmpty(traveller.getMobile())) {
                etPhoneNum.setText(traveller.getMobile());
            }

            // Takes the first identity whose type id is ID_CARD and ignores the others. If none
            // exists, currentIdentify stays null and validate creates one.
            if (traveller.getIdentifyList() != null) {
                for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                    VoComTravellerIdentify temp = traveller.getIdentifyList().get(i);
                    if (TextUtils.equals("ID_CARD", temp.getIdentifyTypeId())) {
                        currentIdentify = temp;
                        etIdentifyCode.setText(temp.getIdentifyCode());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies form values into traveller, then checks them in this order: ID number present, ID
     * format, both name parts present, combined length, first surname character, characters of
     * each name part, and the mobile if given. Returns true only when all checks pass. An emptied
     * text field leaves the earlier value of traveller in place.
     */
    private boolean validate() {
        boolean valid = false;
        // The emptiness test uses the untrimmed text but the trimmed text is stored. Input of only
        // spaces therefore stores "", which the name check below rejects.
        if (!TextUtils.isEmpty(etCfName.getText().toString())) {
            traveller.setCnSurname(etCfName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(etClName.getText().toString())) {
            traveller.setCnName(etClName.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            // The area code is stored only together with a non-empty mobile number.
            traveller.setAreaCode(tvPhoneZoom.getText().toString());
            traveller.setMobile(etPhoneNum.getText().toString().trim());
        }

        if (currentIdentify == null) {
            currentIdentify = new VoComTravellerIdentify();
            currentIdentify.setIdentifyTypeId("ID_CARD");
            currentIdentify.setIdentifyTypeName("身份证");
            currentIdentify.setTravellerId(traveller.getRecId());
        }
        // Written on every call, so repeated save attempts reuse the same identity object.
        currentIdentify.setIdentifyCode(etIdentifyCode.getText().toString().trim());

        if (TextUtils.isEmpty(currentIdentify.getIdentifyCode())) {
            showToast("证件号码不准为空");
            return valid;
        }

        // Besides checking the format, this also fills sex and birthday into traveller.
        boolean result = getGenderAndBirthday(currentIdentify.getIdentifyCode());

        if (!result) {
            showToast("证件号码格式错误");
        } else if (TextUtils.isEmpty(traveller.getCnSurname()) || TextUtils.isEmpty(traveller.getCnName())) {
            showToast("姓名不准为空");
        } else {

            // Both parts are already non-empty here, so this block always runs.
            if (!TextUtils.isEmpty(traveller.getCnSurname()) || !TextUtils.isEmpty(traveller.getCnName())) {
                // Counts characters, for example a 20-character surname plus an 11-character given
                // name gives 31 and is rejected.
                if (traveller.getCnSurname().length() + traveller.getCnName().length() > 30) {
                    showToast("中文姓名总长度不可超过30字符");
                    return valid;
                }
                if (!Utils.isChinaFirst(traveller.getCnSurname())) {
                    showToast("中文姓 第一个汉字不可用拼音替代");
                    return valid;
                }
                if (!Utils.isChinaName(traveller.getCnSurname())){
                    showToast("中文名称不能为特殊字符和数字");
                    return valid;
                }
                if (!Utils.isChinaName(traveller.getCnName())){
                    showToast("中文名称不能为特殊字符和数字");
                    return valid;
                }
            }


            //手机号码
            if (!TextUtils.isEmpty(traveller.getMobile())) {
                // The number is checked against the area code chosen in tvPhoneZoom.
                boolean isMobile = Utils.checkMobile(traveller.getAreaCode(), traveller.getMobile());
                if (!isMobile) {
                    Utils.toast(this, "手机号码格式错误");
                    return valid;
                }
            }

            // Only an identity without a record id (null or 0) is attached, and only when the list
            // holds no entry of the same type yet. This stops a second ID_CARD entry from being
            // added on repeated saves.
            if (currentIdentify.getRecId() == null || currentIdentify.getRecId().equals(0)) {
                boolean hasSameType = false;
                for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
                    if (traveller.getIdentifyList().get(i).getIdentifyTypeId().equals(currentIdentify.getIdentifyTypeId())) {
                        //编辑
                        hasSameType = true;
                        break;
                    }
                }
                if (!hasSameType) {
                    traveller.getIdentifyList().add(currentIdentify);
                }
            }
            valid = true;
        }
        return valid;
    }

    /**
     * 修改修正人列表内存中的对象
     */
    private void modifyCustomer() {
        // Runs after a successful save. It finds the cached customer whose ids equals the
        // traveller's recId and copies the ID-card number, display name, mobile and area code into
        // it. If several ID_CARD entries exist, the last one wins.
        if (WeekendDataModel.getInstance().cusList != null) {
            for (int i = 0; i < WeekendDataModel.getInstance().cusList.size(); i++) {
                CustomerAx temp = WeekendDataModel.getInstance().cusList.get(i);
                if (traveller.getRecId().equals(temp.getIds())) {
                    for (int j = 0; j < traveller.getIdentifyList().size(); j++) {
                        VoComTravellerIdentify vo = traveller.getIdentifyList().get(j);
                        if (TextUtils.equals(vo.getIdentifyTypeId(), "ID_CARD")) {
                            temp.setCertNo(vo.getIdentifyCode());
                        }
                    }

                    // If the Chinese surname is empty or the text "null", the display name is the
                    // English surname and name joined by a space. Otherwise the Chinese parts are
                    // joined with no space.
                    if (TextUtils.isEmpty(traveller.getCnSurname()) || "null".equals(traveller.getCnSurname())) {
                        temp.setCustomerName(traveller.getEnSurname() + " " + traveller.getEnName());
                    } else {
                        temp.setCustomerName(traveller.getCnSurname() + traveller.getCnName());
                    }
                    temp.setMobile(traveller.getMobile());
                    temp.setGlobalCode(traveller.getAreaCode());

                    break;
                }

            }
        }
    }

    /**
     * Handles replies for code 1 (load the record for editing) and code 2 (save). Parse errors in
     * either branch end in onError.
     */
    private HttpListener<String> mHttpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            String tipInfo = "";
            LogUtils.d("请求结果:", response.get());
            try {
                if (what == 1) {
                    //请求结果
                    dismissLoadingDialog();

                    try {
                        JSONObject result = new JSONObject(response.get());
                        // The record arrives as a JSON string under the key "list" and is then
                        // mapped by Gson.
                        tipInfo = result.getString("list");
                        traveller = GsonUtils.fromJson(tipInfo, VoComTraveller.class);
                    } catch (Exception e) {
                        // When parsing fails, traveller keeps its earlier value; in edit mode that
                        // is null, so the form is not filled.
                        onError(true);
                        e.printStackTrace();
                    }
                    if (traveller != null) {
                        initViews();
                    } else {
                        onError(true);
                    }
                } else if (what == 2) {
                    //请求结果
                    dismissLoadingDialog();
                    JSONObject object = new JSONObject(response.get());

                    String retcode = object.getString("retcode");
                    // A retcode of "0" means success. Any other code shows the server's retmsg and
                    // keeps the form open for correction.
                    if (TextUtils.equals(retcode, "0")) {
                        modifyCustomer();
                        // A static flag that ChooseMemberActivity reads to reload its list.
                        ChooseMemberActivity.needToRefresh = true;
                        showToast("操作成功");
                        finish();
                    } else {
                        showToast(object.getString("retmsg"));
                    }

                }
            } catch (Exception e) {
                LogUtils.d("testlog", e.getMessage());
                onError(true);
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                             long networkMillis) {
            // The loading dialog must be closed here as well, or it would stay on screen after a
            // network error.
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            onError(true);
        }
    };


}
