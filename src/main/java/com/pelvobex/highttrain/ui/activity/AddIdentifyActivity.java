/*
 * Screen for entering or editing one identity document of a traveller and handing it back to the
 * caller as a result. Callers start it through the static startActivityForResult. If no existing
 * VoComTravellerIdentify is passed, the screen creates one (new mode); otherwise it edits the
 * passed object. ID_CARD documents need only a number that passes IDCardUtil. Every other type
 * also needs an issuing place, picked in a nation-selection screen and returned through
 * onActivityResult, and an expiry date at least six months ahead. onConfirm validates and returns
 * the object with RESULT_OK.
 */
package com.pelvobex.highttrain.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.R;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.highttrain.constant.HightTypeConstant;
import com.pelvobex.cn.utils.IDCardUtil;
import com.pelvobex.highttrain.util.ToastUtil;
import com.pelvobex.zhutiyou.base.BaseActivity;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddIdentifyActivity extends BaseActivity {

    /**
     * Formats the picked expiry date as year-month-day with dashes; the same string is both shown
     * and stored on the identify object.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.color.divider)
    TextView tvTitle;
    @BindView(R.color.f6)
    EditText etIdentifyCode;
    @BindView(R.color.gradientCenter)
    TextView tvDate;
    @BindView(R.color.foreground_material_light)
    View vSelectedDate;

    @BindView(R.color.gradientStart)
    View vSelectedPlace;
    @BindView(R.color.gray)
    TextView tvPalce;

    VoComTravellerIdentify identify;
    String identifyTypeId;
    String identifyTypeName;
    /**
     * True only for the ID_CARD type id; it decides both which inputs are shown and which
     * validation onConfirm applies.
     */
    boolean isIdCard;
    boolean isEdit = true;  //是否是编辑证件信息，true代表编辑，false代表新增


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelvobex.zhutiyou.R.layout.activity_add_identify);
        // Views must be bound before initViews writes to them, and getIntentData must run first
        // because initViews reads identify, isEdit and isIdCard.
        ButterKnife.bind(this);

        getIntentData();
        initViews();
    }


    /**
     * Passing null for identify opens the screen in new mode; the result comes back to the
     * caller's onActivityResult under requestCode, in the extra "identify".
     */
    public static void startActivityForResult(Activity activity, String identifyTypeId, String identifyTypeName, VoComTravellerIdentify identify, int requestCode) {

        Intent intent = new Intent(activity, AddIdentifyActivity.class);

        intent.putExtra("identifyTypeId", identifyTypeId);
        intent.putExtra("identifyTypeName", identifyTypeName);
        intent.putExtra("identify", identify);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取intent传来的数据
     */
    private void getIntentData() {
        identifyTypeId = getIntent().getStringExtra("identifyTypeId");

        identifyTypeName = getIntent().getStringExtra("identifyTypeName");
        Object obj = getIntent().getSerializableExtra("identify");
        // In new mode a fresh object takes the type id and name from the extras; in edit mode the
        // passed object is used as-is and its own type fields are not overwritten.
        if (obj == null) {
            isEdit = false;
            identify = new VoComTravellerIdentify();
            identify.setIdentifyTypeId(identifyTypeId);
            identify.setIdentifyTypeName(identifyTypeName);
        } else {
            isEdit = true;
            identify = (VoComTravellerIdentify) obj;
        }

        // Decided from the type id extra, not from the identify object, so an edited document is
        // treated as the type the caller passed.
        isIdCard = "ID_CARD".equals(identifyTypeId);

    }

    private void initViews() {

        if (!TextUtils.isEmpty(identifyTypeName)) {
            tvTitle.setText(identifyTypeName);
        }

        // ID cards hide the expiry-date and issuing-place rows; in new mode every field keeps its
        // layout default.
        if (isIdCard) {
            vSelectedDate.setVisibility(View.GONE);
            vSelectedPlace.setVisibility(View.GONE);

            if (isEdit && !TextUtils.isEmpty(identify.getIdentifyCode())) {
                etIdentifyCode.setText(identify.getIdentifyCode());
            }

        } else {
            vSelectedDate.setVisibility(View.VISIBLE);
            vSelectedPlace.setVisibility(View.VISIBLE);

            if (isEdit) {
                if (!TextUtils.isEmpty(identify.getIdentifyCode())) {
                    etIdentifyCode.setText(identify.getIdentifyCode());
                }
                if (!TextUtils.isEmpty(identify.getIdentifyEffectiveDate())) {
                    tvDate.setText(identify.getIdentifyEffectiveDate());
                }

                if (!TextUtils.isEmpty(identify.getIdentifyPlaceName())) {
                    tvPalce.setText(identify.getIdentifyPlaceName());
                }
            }
        }
    }


    @OnClick(2131558523)
    public void onBack(View v) {
        finish();
    }

    @OnClick(2131558525)
    public void onConfirm(View v) {
        // The trimmed number is stored on identify before any check, so even a rejected attempt
        // leaves it on the object.
        identify.setIdentifyCode(etIdentifyCode.getText().toString().trim());

        if (TextUtils.isEmpty(identify.getIdentifyCode())) {
            ToastUtil.show(this, "请填写证件号");
            return;
        } else {
            // 身份验证
            if (isIdCard) {
                try {
                    // A non-empty result from IDCardValidate is taken as invalid and rejects the
                    // entry; a ParseException ends the method without a toast.
                    if (!TextUtils.isEmpty(IDCardUtil.IDCardValidate(identify.getIdentifyCode()))) {
                        ToastUtil.show(this, "请输入正确的身份证号码");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            } else {
                // Passport and Taiwan numbers must have 5 to 15 characters: "A123" (4) is too
                // short and 16 characters is too long. Other non-ID types skip the length check.
                if ("PASSPORT".equals(identifyTypeId)) {
                    if (5 > identify.getIdentifyCode().length()) {
                        ToastUtil.show(this, "护照证件号码不可少于5位");
                        return;
                    } else if (identify.getIdentifyCode().length() > 15) {
                        ToastUtil.show(this, "护照证件号码不可多于15位");
                        return;
                    }
                } else if ("TAIWAN".equals(identifyTypeId)) {
                    if (5 > identify.getIdentifyCode().length()) {
                        ToastUtil.show(this, "台胞证件号码不可少于5位");
                        return;
                    } else if (identify.getIdentifyCode().length() > 15) {
                        ToastUtil.show(this, "台胞证件号码不可多于15位");
                        return;
                    }
                }

                // Every non-ID type, whatever its length rule, also needs an issuing place and an
                // expiry date; only the place and date callbacks below set them.
                if (TextUtils.isEmpty(identify.getIdentifyPlaceCode())) {
                    ToastUtil.show(this, "请选择签发地");
                    return;
                }

                if (TextUtils.isEmpty(identify.getIdentifyEffectiveDate())) {
                    ToastUtil.show(this, "请选择证件有效日期");
                    return;
                }
            }

            // Reuses the launching intent, so the original extras travel back together with the
            // updated identify.
            Intent intent = getIntent();
            intent.putExtra("identify", identify);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(2131558529)
    public void onDateClick(View v) {
        Date date = new Date();
        // The picker opens on today and shows only the date; listenerEff checks the choice.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listenerEff)
                .setInitialDate(date)
                .setIs24HourTime(true)
                .setShowTime(false)
                .build()
                .show();
    }

    @OnClick(2131558532)
    public void onPalceClick(View v) {
        try {
            // The selection screen is loaded by class name; if it cannot be found or started, the
            // exception is printed and nothing else happens.
            Class aclass = Class.forName("com.pelvobex.newpro.ui.activity.SelectNationActivity");
            Intent it = new Intent(this, aclass);
            it.putExtra(HightTypeConstant.NATION_TYPE, HightTypeConstant.NATION_TYPE_PLACE);
            startActivityForResult(it, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; only resultCode NATION_TYPE_PLACE_CODE is handled. The extra
        // is round-tripped through Gson JSON so it can be read as NationalityInfo whatever
        // concrete type was put in.
        if (data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                String json = GsonUtils.toJson(b.getSerializable(HightTypeConstant.NATION_KEY));
                NationalityInfo nationBean = GsonUtils.fromJson(json,
                        NationalityInfo.class);
                if (nationBean != null) {
                    // resultCode 1：返回选择的签发地
                    switch (resultCode) {
                        case HightTypeConstant.NATION_TYPE_PLACE_CODE:
                            tvPalce.setText(nationBean.nameCn);
                            identify.setIdentifyPlaceCode(nationBean.code2);
                            identify.setIdentifyPlaceName(nationBean.nameCn);
                            break;
                    }
                }
            }
        }

    }

    private SlideDateTimeListener listenerEff = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(System.currentTimeMillis());
            // The earliest allowed expiry is now plus six months, compared in milliseconds. A date
            // three months ahead gives a positive difference and is rejected, while a date exactly
            // six months ahead or later is accepted and stored.
            ca.add(Calendar.MONTH, 6);  // 当前日期往后6个月
            Date sixMonth = ca.getTime();

            if (sixMonth.getTime() - date.getTime() > 0) {
                Utils.dailog(AddIdentifyActivity.this,
                        "你的证件有效期需大于旅行结束日6个月");
                tvDate.setText("");
            } else {
                String dateStro = mFormatter.format(date);
                tvDate.setText(dateStro);
                identify.setIdentifyEffectiveDate(dateStro);
            }
        }

        @Override
        public void onDateTimeCancel() {
        }

    };
}
