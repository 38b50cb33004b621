/*
 * Collects a traveller's names, one ID document and contact data, plus sex, birthday, nationality,
 * expiry and issue place for non-ID-card documents, and saves the traveller through IUserBiz.
 * onCreate reads intent extras, then either seeds a new VoComTraveller or loads one via
 * queryComTraveller, and picks the default document type from LineDataModel's flight flags.
 * InitViewByData, setIDView and addIDView fill the views and bind an identify. That identify's
 * watcher stores the typed number and derives birthday and sex from a valid ID card number.
 * Confirm validates, copies the views back, and saveOrUpdateComTraveller rebuilds the document
 * list, sends it and refreshes the matching LineDataModel route customer.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.Constants;
import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.OneValueModel;
import com.pelvobex.cn.model.UserModel.ComTravellerModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.model.entity.line.VoOrderItem;
import com.pelvobex.cn.model.entity.line.VoRouteCustomer;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.tribe.weekend.bean.VoComTravellerIdentify;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.DataUtil;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.IDCardUtil;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.newpro.ui.activity.SelectNationActivity;
import com.pelvobex.newpro.ui.view.SelectIDDialog;
import com.pelvobex.newpro.util.DateUtil;
import com.pelvobex.newpro.util.InputUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.DialogMessage;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AddTouristActivity extends BaseActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.et_cf_name)
    EditText etCfName;
    @BindView(R.id.iv_name_rule)
    ImageView ivNameRule;
    @BindView(R.id.tv_cn_fname)
    TextView tv_cn_fname;
    @BindView(R.id.tv_cn_name)
    TextView tv_cn_name;
    @BindView(R.id.et_cl_name)
    EditText etClName;
    @BindView(R.id.et_ef_name)
    EditText etEfName;
    @BindView(R.id.et_el_name)
    EditText etElName;
    @BindView(R.id.tv_en_fname)
    TextView tvEnFname;
    @BindView(R.id.et_en_fname)
    EditText etEnFname;
    @BindView(R.id.iv_enname_rule)
    ImageView ivEnnameRule;
    @BindView(R.id.tv_en_name)
    TextView tvEnName;
    @BindView(R.id.et_en_name)
    EditText etEnName;
    @BindView(R.id.tv_birthday_add_tourist)
    TextView tvBirthdayAddTourist;
    @BindView(R.id.prl_phone_zoom)
    PercentRelativeLayout prlPhoneZoom;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_idnum)
    EditText etIdnum;

    @BindView(R.id.tv_id_limiteddate)
    TextView tvIdLimiteddate;
    @BindView(R.id.rl_tv_id_limiteddate)
    RelativeLayout rlTvIdLimiteddate;
    @BindView(R.id.tv_id_city)
    TextView tvIdCity;
    @BindView(R.id.rl_tv_id_city)
    RelativeLayout rlTvIdCity;

    @BindView(R.id.ll_id_cards_input)
    LinearLayout llIdCardsInput;
    @BindView(R.id.ll_cn_name)
    LinearLayout llCnName;
    @BindView(R.id.ll_en_name)
    LinearLayout llEnName;
    @BindView(R.id.ll_add_id_card)
    LinearLayout llAddIdCard;
    @BindView(R.id.tv_confirm_add_tourist)
    TextView tvConfirmAddTourist;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.iv_nation)
    ImageView ivNation;
    @BindView(R.id.ll_selected_nation)
    LinearLayout llSelectedNation;
    @BindView(R.id.scb_female)
    SmoothCheckBox scbFemale;
    @BindView(R.id.scb_male)
    SmoothCheckBox scbMale;
    @BindView(R.id.tv_phone_zoom)
    TextView tvPhoneZoom;
    @BindView(R.id.iv_selectIdType)
    ImageView iv_selectIdType;
    @BindView(R.id.iv_date_picker)
    ImageView ivDatePicker;

    @BindView(R.id.tv_id_limiteddate_show)
    TextView tvIdLimiteddateShow;
    @BindView(R.id.tv_id_cityt_show)
    TextView tvIdCitytShow;

    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;

    @BindView(R.id.tv_tourist_prompt)
    TextView tv_tourist_prompt;

    @BindView(R.id.ll_birthday)
    LinearLayout ll_birthday;
    /**
     * 游客
     */
    private VoComTraveller traveller;
    /**
     * Formats dates chosen in the expiry and birthday pickers as yyyy-MM-dd, which is ten
     * characters. Both pickers check for that length before parsing a shown value back as their
     * start date.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    private IUserBiz userBiz;
    /**
     * Numeric document type that follows the label in tvtIdtype: changeIdType sets 1 for 身份证, 2
     * for 护照, 5 for 台湾通行证 and 4 for 台胞证. It is passed to SelectIDDialog as the current choice, and
     * DataUtil.identifyIntToStr turns it back into a type id string when the identify list is
     * built for saving.
     */
    private int idtypeId = 1;
    /**
     * Earliest accepted document expiry, as a yyyy-MM-dd string. onCreate derives it from the trip
     * end date, or from today when no end date is set, through DateUtil's month and day helpers
     * with 6 and 1. The expiry picker opens on it and rejects dates that give a negative gap
     * against it.
     */
    private String lastDate;
    private int preId = 1;
    private int nattionIndex = 0;
    /**
     * True when the caller passed TOURISTS_TYPE_ORDER. It decides whether the document is shown
     * through the fixed etIdnum field (setIDView) or through rows inflated into llIdCardsInput
     * (addIDView). It also decides whether InitViewByData clears those rows first.
     */
    private boolean isFromOrder = false;
    /**
     * Passed to SelectIDDialog. onCreate sets it true for a non-international trip without Taiwan
     * and false otherwise, matching the 身份证 or 护照 default chosen there.
     */
    private boolean isContain = true;
    private String indentifyName;
    private String indentifyCode;
    /**
     * Expiry picked in the date dialog; it stays null until a picked date passes the lastDate
     * check. Confirm rewrites the last identify's place and expiry only when both this and
     * selectedPlace are non-null.
     */
    private String identifyEffectiveDate = null;
    /**
     * The identify currently bound to the ID number input. setIDView and addIDView replace it.
     */
    private VoComTravellerIdentify identify = new VoComTravellerIdentify();
    /**
     * Traveller id from the intent. A missing extra gives 0, which means add mode; any other value
     * puts the screen in edit mode and triggers queryComTraveller.
     */
    private int recId;
    private String touristType;

    /**
     * Issue place of the current document. onCreate presets it to nation1 in most paths, and the
     * place picker replaces it; its nameCn and code2 go into the identify when saving.
     */
    private NationalityInfo selectedPlace;

    /**
     * Stays true until a type is confirmed in SelectIDDialog. In edit mode, setIDView and
     * addIDView load the stored number into the input only while it is true; after a type change,
     * setIdNum fills the field instead.
     */
    private boolean isFirst = true;
    /**
     * Compared with OPERATOR_TYPE_EDIT and OPERATOR_TYPE_ADD; a null value matches neither. In
     * that case the stored number is always loaded into the input, and a type change appends a new
     * identify instead of replacing the last one.
     */
    private String operatorType;
    /**
     * True when recId is non-zero. saveOrUpdateComTraveller uses it to choose between rewriting
     * the matching document and replacing the whole list with the one entered here. SelectIDDialog
     * also receives it.
     */
    private boolean isEdit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView and ButterKnife.bind must come before any view field is used. userBiz
        // must exist before queryComTraveller or the focus listeners call it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tourist);
        ButterKnife.bind(this);
        userBiz = new UserBizImpl(this);
        setEmoji();
        Intent intent = getIntent();
        // Absent string extras leave their fields null and recId at 0. A null indentifyCode
        // selects the default-type branch further down.
        if (intent != null) {
            recId = intent.getIntExtra("recId", 0);
            indentifyName = intent.getStringExtra("indentifyName");
            indentifyCode = intent.getStringExtra("IndentifyCode");
            touristType = intent.getStringExtra(Constants.TOURISTS_TYPE);
            operatorType = intent.getStringExtra(Constants.OPERATOR_TYPE);
        }

        // ChooseTouristsActivity.isHasPlane is a static flag. When it is set, the phone hint says
        // the number is required, and the confirm handler enforces this with Utils.checkMobile.
        if (ChooseTouristsActivity.isHasPlane) {
            etPhoneNum.setHint("必填，用于接收航班变动通知");
        }

        // The shared document list from LineDataModel, kept apart from traveller's own list.
        // isHasIdType, setIdNum and the edit branch of saveOrUpdateComTraveller read it.
        identifyList = LineDataModel.getInstance().getIdentifyList();

        // In order mode the add-document button is hidden and the type row opens SelectIDDialog.
        // Otherwise the type row is not clickable, and further documents are added through
        // ll_add_id_card.
        if (Constants.TOURISTS_TYPE_ORDER.equals(touristType)) {
            llAddIdCard.setVisibility(View.GONE);
            isFromOrder = true;
            iv_selectIdType.setVisibility(View.VISIBLE);
            rlIdtype.setClickable(true);
        } else {
            llAddIdCard.setVisibility(View.VISIBLE);
            iv_selectIdType.setVisibility(View.INVISIBLE);
            rlIdtype.setClickable(false);
        }

        // A new traveller starts with area code +86, so InitViewByData limits the phone field to
        // 11 characters. In edit mode the fields stay empty until queryComTraveller returns.
        if (recId == 0) {
            traveller = new VoComTraveller();
            traveller.setAreaCode("+86");
            InitViewByData();
            tvTitle.setText("添加游客");
        } else {
            tvTitle.setText("编辑游客");
            isEdit = true;
            //查询数据
            queryComTraveller();
        }

        // The English name inputs accept letters and digits only; the ID number input gets the
        // second InputUtils filter.
        InputUtils.setJustNumAndLetter(etEnFname);
        InputUtils.setJustNumAndLetter(etEnName);
        InputUtils.setJustNumAndLetter2(etIdnum);
        // The trip end date from the line requirements is used when present; otherwise today's
        // date, in the same format, becomes the base for lastDate.
        String endDate;
        if (LineDataModel.getInstance().getVoLineBaseRequire() != null && !TextUtils.isEmpty(LineDataModel.getInstance().getVoLineBaseRequire().getEndDate())) {
            endDate = LineDataModel.getInstance().getVoLineBaseRequire().getEndDate();
        } else {
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        lastDate = DateUtil.getSpecifiedDay(DateUtil.getSpicalDateByMonth(endDate, 6), 1);
        // Fixed nationality records used as defaults. nation1 serves 身份证, 护照 and 台湾通行证 and is the
        // preset issue place; nation4 serves 台胞证 in changeIdType.
        nation1 = new NationalityInfo("CN", "中国人民共和国", "China", "zhongguoaa", "zg", "TC3", "SEA", "86");
        nation4 = new NationalityInfo("TW", "中国人民共和国-台湾", "Taiwan", "zhongguoaataiwan", "tw", "TC3", "SEA", "886");


        // This local identify shadows the field of the same name and is never bound to an input;
        // it is only appended to traveller's list. In edit mode traveller is still null here
        // unless the load has already returned, so this default is not added.
        VoComTravellerIdentify identify = new VoComTravellerIdentify();
        if (TextUtils.isEmpty(indentifyCode)) {
            // Non-international trips without Taiwan default to 身份证. The scan sets the shared
            // isContainPlane flag when any selected order item has type 1; this code sets the flag
            // but never clears it.
            if (!LineDataModel.getInstance().isInternationalFlight() && !LineDataModel.getInstance().isContainTaiWan) {
                List<VoOrderItem> selectedList = LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList();
                if (selectedList != null) {
                    for (VoOrderItem voOrderItem : selectedList) {
                        if (voOrderItem.getType() == 1) {
                            LineDataModel.getInstance().isContainPlane = true;
                            break;
                        }
                    }
                }
                // Inside this branch the last two tests are already known to be true, so whether
                // the prompt shows depends on isContainPlane alone.
                if (LineDataModel.getInstance().isContainPlane && !LineDataModel.getInstance().isInternationalFlight() && !LineDataModel.getInstance().isContainTaiWan) {
                    tv_tourist_prompt.setVisibility(View.VISIBLE);
                } else {
                    tv_tourist_prompt.setVisibility(View.GONE);
                }
                tvtIdtype.setText("身份证");
                idtypeId = 1;
                identify.setIdentifyTypeId("ID_CARD");
                identify.setIdentifyTypeName("身份证");
                ll_sex.setVisibility(View.GONE);
                ll_birthday.setVisibility(View.GONE);
                llSelectedNation.setVisibility(View.GONE);
                nattionIndex = 0;
                tvNation.setText("中国人民共和国");
                selectedNation = nation1;
                isContain = true;
                llCnName.setVisibility(View.VISIBLE);
                llEnName.setVisibility(View.GONE);
            } else {
                // International or Taiwan trips default to 护照, with English name rows and the
                // document extras shown. The nationality text is left empty so that confirm asks
                // for it. The issue place is preset to nation1, but tvIdCitytShow stays blank.
                tv_tourist_prompt.setVisibility(View.GONE);

                tvtIdtype.setText("护照");
                identify.setIdentifyTypeId("PASSPORT");
                idtypeId = 2;
                llIdOther.setVisibility(View.VISIBLE);
                identify.setIdentifyTypeName("护照");
                nattionIndex = 0;
                tvNation.setText("");
                isContain = false;
                llCnName.setVisibility(View.GONE);
                llEnName.setVisibility(View.VISIBLE);
                selectedPlace = nation1;
            }
            identify.setIdentifyCode("");
            if (traveller != null && traveller.getIdentifyList() != null) {
                traveller.getIdentifyList().add(identify);
            }
        } else {
            // When the caller passes a document code, only the type named by indentifyName is
            // applied through changeIdType; the code itself is not put into any view here.
            selectedPlace = nation1;
            if (!LineDataModel.getInstance().isInternationalFlight() && !LineDataModel.getInstance().isContainTaiWan) {
                isContain = true;
            } else {
                isContain = false;
            }
            changeIdType(indentifyName);
        }

        // When the Chinese surname field loses focus holding a non-empty value that differs from
        // the stored one, the value goes to queryEnglishLanguage, and a non-empty result fills
        // etEfName. Failures are ignored and the field keeps its text. The callback reads its
        // model from obj[1].
        etCfName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(etCfName.getText().toString()) && !etCfName.getText().toString().equals(traveller.getCnSurname())) {
                    userBiz.queryEnglishLanguage(etCfName.getText().toString().trim(), new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            OneValueModel model = (OneValueModel) obj[1];
                            if (model != null && !TextUtils.isEmpty(model.getData().getData())) {
                                etEfName.setText(model.getData().getData());

                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {

                        }
                    });
                }
            }
        });

        // Same lookup for the given name, filling etElName. Both listeners read traveller, so they
        // rely on it being non-null by the time focus leaves the field.
        etClName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(etClName.getText().toString()) && !etClName.getText().toString().equals(traveller.getCnName())) {
                    userBiz.queryEnglishLanguage(etClName.getText().toString().trim(), new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            OneValueModel model = (OneValueModel) obj[1];
                            if (model != null && !TextUtils.isEmpty(model.getData().getData())) {
                                etElName.setText(model.getData().getData());
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String message) {

                        }
                    });
                }
            }
        });

        // The two boxes act as one choice: a tap on either box flips both and writes the matching
        // sex. Trace: female is checked, the user taps female, male becomes checked and sex is set
        // to "Male".
        scbFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scbFemale.isChecked()) {
                    scbFemale.setChecked(false, false);
                    scbMale.setChecked(true, false);
                    traveller.setSex("Male");
                } else {
                    scbFemale.setChecked(true, false);
                    scbMale.setChecked(false, false);
                    traveller.setSex("Female");
                }
            }
        });

        // Mirror of the female handler: tapping a checked male box switches to female, and tapping
        // an unchecked one switches to male.
        scbMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scbMale.isChecked()) {
                    scbFemale.setChecked(true, false);
                    scbMale.setChecked(false, false);
                    traveller.setSex("Female");
                } else {
                    scbFemale.setChecked(false, false);
                    scbMale.setChecked(true, false);
                    traveller.setSex("Male");
                }

            }
        });

    }

    /**
     * Filled in onCreate from LineDataModel. It may be null, which isHasIdType and setIdNum treat
     * as no stored documents.
     */
    private List<VoComTravellerIdentify> identifyList;

    /**
     * Emoji filters cover both Chinese name fields, both name-conversion fields and email. The two
     * English name inputs get letter-and-digit filters from InputUtils in onCreate instead.
     */
    private void setEmoji() {
        Utils.setEmoji3Filter(this, etCfName);
        Utils.setEmoji3Filter(this, etClName);
        Utils.setEmoji3Filter(this, etEfName);
        Utils.setEmoji3Filter(this, etElName);
        Utils.setEmoji3Filter(this, etEmail);
    }

    /**
     * Pushes traveller into the views. It runs for a new traveller, after a load and after a
     * document type is added. Empty traveller fields leave the matching view as it is, so earlier
     * text is not cleared.
     */
    private void InitViewByData() {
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

        // Phone length follows the area code: +86 allows 11 characters and any other code allows
        // 15. Example: area code +852 sets a 15-character limit.
        if (!TextUtils.isEmpty(traveller.getAreaCode())) {
            tvPhoneZoom.setText(traveller.getAreaCode());
            int lengthMax = 15;
            if (TextUtils.equals(traveller.getAreaCode(), "+86")) {
                lengthMax = 11;
            }
            etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthMax)});
        }

        if (!TextUtils.isEmpty(traveller.getMobile())) {
            etPhoneNum.setText(traveller.getMobile());
        }
        if (!TextUtils.isEmpty(traveller.getEmail())) {
            etEmail.setText(traveller.getEmail());
        }

        // Only "Male" and "Female" set the boxes; any other value leaves them unchanged. The
        // mobile is written again here, after the length filter is in place.
        if (!TextUtils.isEmpty(traveller.getSex())) {
            String sex = traveller.getSex();
            switch (sex) {
                case "Male":
                    scbMale.setChecked(true, false);
                    scbFemale.setChecked(false, false);
                    break;
                case "Female":
                    scbMale.setChecked(false, false);
                    scbFemale.setChecked(true, false);
                    break;
            }
            etPhoneNum.setText(traveller.getMobile());
        }

        // In add-document mode the rows are rebuilt from scratch on each call, so repeated calls
        // do not stack rows. Order mode reuses the fixed etIdnum field and needs no clearing.
        if (!isFromOrder) {
            llIdCardsInput.removeAllViews();
        }

        // Only the first identify gets a view. The loop continues only to find a 身份证 entry, whose
        // number fixes sex and birthday, so those controls are locked. Example: for [护照, 身份证],
        // index 0 shows the 护照 row and index 1 locks the controls.
        if (!traveller.getIdentifyList().isEmpty()) {
            List<VoComTravellerIdentify> identifyList = traveller.getIdentifyList();
            for (int i = 0; i < identifyList.size(); i++) {
                if (i == 0) {
                    VoComTravellerIdentify identify = traveller.getIdentifyList().get(i);
                    if (!isFromOrder) {
                        addIDView(identify);
                    } else {
                        setIDView(identify);
                    }
                }
                if (identifyList.get(i).getIdentifyTypeName().equals("身份证")) {
                    scbFemale.setClickable(false);
                    scbMale.setClickable(false);
                    ll_birthday.setClickable(false);
                    break;
                }
            }
        } else {
            // An empty list gets a blank 身份证 entry, so one identify is always bound to an input.
            VoComTravellerIdentify identify = new VoComTravellerIdentify();
            identify.setIdentifyTypeId("ID_CARD");
            identify.setIdentifyTypeName("身份证");
            identify.setIdentifyCode("");
            traveller.getIdentifyList().add(identify);
            if (!isFromOrder) {
                addIDView(identify);
            } else {
                setIDView(identify);
            }
        }

    }


    @BindView(R.id.ll_id_other)
    LinearLayout llIdOther;

    @BindView(R.id.rl_idtype)
    RelativeLayout rlIdtype;

    @BindView(R.id.tvt_idtype)
    TextView tvtIdtype;

    /**
     * Binds identify as the current document and shows its type. Views are switched and refilled
     * from traveller only in edit mode with a known type name; for a new traveller, onCreate and
     * changeIdType have already set visibility. idtypeId follows DataUtil.identifyStrToInt of the
     * type id.
     */
    private void setIDView(VoComTravellerIdentify identify) {
        this.identify = identify;
        tvtIdtype.setText(identify.getIdentifyTypeName());
        if (identify.getIdentifyTypeName() == null || recId == 0 || traveller == null) {
        } else {
            idtypeId = DataUtil.identifyStrToInt(identify.getIdentifyTypeId());
            if (identify.getIdentifyTypeName().equals("身份证")) {
                llIdOther.setVisibility(View.GONE);
                llSelectedNation.setVisibility(View.GONE);
                ll_sex.setVisibility(View.GONE);
                ll_birthday.setVisibility(View.GONE);
                llSelectedNation.setVisibility(View.GONE);
                etCfName.setText(traveller.getCnSurname());
                etClName.setText(traveller.getCnName());
                llCnName.setVisibility(View.VISIBLE);
                llEnName.setVisibility(View.GONE);
            } else {
                llIdOther.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);
                ll_sex.setVisibility(View.VISIBLE);
                ll_birthday.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);
                llCnName.setVisibility(View.GONE);
                llEnName.setVisibility(View.VISIBLE);
                etEnFname.setText(traveller.getEnSurname());
                etEnName.setText(traveller.getEnName());
                if (!TextUtils.isEmpty(identify.getIdentifyEffectiveDate())) {
                    tvIdLimiteddateShow.setText(identify.getIdentifyEffectiveDate());
                }
                if (!TextUtils.isEmpty(identify.getIdentifyPlaceName())) {
                    tvIdCitytShow.setText(identify.getIdentifyPlaceName());
                }
                tvNation.setText(traveller.getNationalityName());
            }
        }

        // The identify travels in the view tag. Every call adds one more watcher, and all of them
        // read the tag, so each watcher writes into the most recently bound identify.
        etIdnum.setTag(identify);
        etIdnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoComTravellerIdentify identify = (VoComTravellerIdentify) etIdnum.getTag();
                identify.setIdentifyCode(etIdnum.getText().toString());
                // Only 身份证 numbers are decoded. An empty result from IDCardValidate counts as a
                // valid number, and only then are birthday and sex derived.
                if ("ID_CARD".equals(identify.getIdentifyTypeId())) {
                    String code = etIdnum.getText().toString();
                    try {
                        if (TextUtils.isEmpty(IDCardUtil.IDCardValidate(code))) {
                            // Birth date digits: a 15-character number gives "19" plus characters
                            // 6 to 11, and an 18-character number gives characters 6 to 13.
                            // Example: characters 6 to 13 reading YYYYMMDD become YYYY-MM-DD in
                            // both the view and traveller.
                            String dateStr = code.length() == 15 ? "19" + code.substring(6, 12) : code.substring(6, 14);
                            String birStr = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, 8);
                            tvBirthdayAddTourist.setText(birStr);
                            traveller.setBirthday(birStr);

                            String sex = "";
                            // The sex digit is the last character of a 15-character number or the
                            // second-to-last of an 18-character one. An even digit means female
                            // and an odd digit means male. Example: a 7 at index 16 gives Male.
                            if (code.length() == 15) {
                                sex = code.substring(14, 15);
                            } else if (code.length() == 18) {
                                sex = code.substring(16, 17);
                            }
                            if (Integer.parseInt(sex) % 2 == 0) {
                                scbFemale.setChecked(true, false);
                                scbMale.setChecked(false, false);
                                traveller.setSex("Female");
                            } else {
                                scbFemale.setChecked(false, false);
                                scbMale.setChecked(true, false);
                                traveller.setSex("Male");
                            }

                            // A decoded number locks the birthday and sex controls; a number that
                            // fails validation unlocks them so they can be set by hand. A
                            // ParseException from validation is printed, and the previous values
                            // stay.
                            ivDatePicker.setClickable(false);
                            scbFemale.setClickable(false);
                            scbMale.setClickable(false);
                            ll_birthday.setClickable(false);
                        } else {
                            ll_birthday.setClickable(true);
                            ivDatePicker.setClickable(true);
                            scbFemale.setClickable(true);
                            scbMale.setClickable(true);

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Setting the text fires the watcher at once, so a stored 身份证 number also fills birthday
        // and sex. In edit mode this load happens only while isFirst is true.
        if (operatorType != null && operatorType.equals(Constants.OPERATOR_TYPE_EDIT)) {
            if (isFirst) {
                etIdnum.setText(identify.getIdentifyCode());
            }
        } else {
            etIdnum.setText(identify.getIdentifyCode());
        }
    }

    /**
     * Inflates one labelled input row per call into llIdCardsInput, tags it with identify, and
     * gives it the same decoding watcher as setIDView. The label is the type name followed by a
     * colon.
     */
    private void addIDView(VoComTravellerIdentify identify) {
        this.identify = identify;

        View view = LayoutInflater.from(this).inflate(R.layout.item_id_card_input, null);
        TextView type = (TextView) view.findViewById(R.id.tv_id_card_type);
        type.setText(identify.getIdentifyTypeName() + ":");
        final EditText input = (EditText) view.findViewById(R.id.et_ids);
        input.setTag(identify);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VoComTravellerIdentify identify = (VoComTravellerIdentify) input.getTag();
                identify.setIdentifyCode(input.getText().toString());
                if ("ID_CARD".equals(identify.getIdentifyTypeId())) {
                    String code = input.getText().toString();
                    try {
                        if (TextUtils.isEmpty(IDCardUtil.IDCardValidate(code))) {
                            String dateStr = code.length() == 15 ? "19" + code.substring(6, 12) : code.substring(6, 14);
                            String birStr = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, 8);
                            tvBirthdayAddTourist.setText(birStr);
                            traveller.setBirthday(birStr);

                            String sex = "";
                            if (code.length() == 15) {
                                sex = code.substring(14, 15);
                            } else if (code.length() == 18) {
                                sex = code.substring(16, 17);
                            }
                            if (Integer.parseInt(sex) % 2 == 0) {
                                scbFemale.setChecked(true, false);
                                scbMale.setChecked(false, false);
                                traveller.setSex("Female");
                            } else {
                                scbFemale.setChecked(false, false);
                                scbMale.setChecked(true, false);
                                traveller.setSex("Male");
                            }

                            ivDatePicker.setClickable(false);
                            scbFemale.setClickable(false);
                            scbMale.setClickable(false);
                            ll_birthday.setClickable(false);
                        } else {
                            ll_birthday.setClickable(true);
                            ivDatePicker.setClickable(true);
                            scbFemale.setClickable(true);
                            scbMale.setClickable(true);

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (operatorType != null && operatorType.equals(Constants.OPERATOR_TYPE_EDIT)) {
            if (isFirst) {
                input.setText(identify.getIdentifyCode());
            }
        } else {
            input.setText(identify.getIdentifyCode());
        }

        llIdCardsInput.addView(view);
    }

    /**
     * Shows the loading dialog and asks userBiz for the traveller by recId. Both outcomes dismiss
     * the dialog before doing anything else.
     */
    private  void queryComTraveller(){
        showLoadingDialog();
        userBiz.queryComTraveller(recId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                try {
                    // The callback's first argument is a JSON string whose "data" field is itself
                    // parsed into ComTravellerModel. When no traveller can be read, a message is
                    // shown and the screen closes.
                    JSONObject jsonBody = new JSONObject((String) obj[0]);
                    String item = jsonBody.getString("data");
                    ComTravellerModel model = GsonUtils.fromJson(item, ComTravellerModel.class);
                    if (model != null) {
                        // InitViewByData runs only once traveller holds the loaded data, using the
                        // isFromOrder value already set in onCreate.
                        traveller = model.getData();
                        InitViewByData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (traveller == null) {
                    showToast("游客信息加载失败");
                    finish();
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                showToast("游客信息加载失败");
                finish();
            }
        });
    }

    /**
     * Looks for the type name in the shared identifyList, not in traveller's own list. A null
     * list, null entries and null names all count as no match. Example: a list holding a 护照 entry
     * with idtypename 护照 returns true.
     */
    private boolean isHasIdType(String idtypename) {
        boolean isHas = false;
        if (identifyList != null) {
            for (VoComTravellerIdentify vo : identifyList) {
                if (vo != null && vo.getIdentifyTypeName() != null && vo.getIdentifyTypeName().equals(idtypename)) {
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    /**
     * Builds the final document list on traveller, logs it and sends it. Success refreshes the
     * route customer and closes the screen; failure shows the server message and keeps the form
     * open.
     */
    private void saveOrUpdateComTraveller(VoComTraveller traveller) {
        showLoadingDialog();
        // An empty sex is turned into null before sending.
        if (TextUtils.isEmpty(traveller.getSex())) {
            traveller.setSex(null);
        }

        //删除空证件号
        for (int i = 0; i < traveller.getIdentifyList().size(); i++) {
            // Entries are nulled by index rather than removed, so the loop's indices stay valid.
            // removeAll with a one-null list then drops every null at once. Example: [A with code
            // "", B with a code] becomes [null, B] and then [B].
            VoComTravellerIdentify nullIden = traveller.getIdentifyList().get(i);
            if (TextUtils.isEmpty(nullIden.getIdentifyCode())) {
                traveller.getIdentifyList().set(i, null);
            }
        }

        List<VoComTravellerIdentify> nullList = new ArrayList<>();
        nullList.add(null);
        traveller.getIdentifyList().removeAll(nullList);

        String idTypename = tvtIdtype.getText().toString();
        // When editing a traveller picked in ChooseTouristsActivity, the traveller's list is
        // replaced by a copy of that row's documents (identifyList); the shared list itself is left
        // as it is. Otherwise the traveller keeps the documents entered on this screen.
        if (identifyList != null && Constants.OPERATOR_TYPE_EDIT.equals(operatorType)) {
            traveller.getIdentifyList().clear();
            traveller.getIdentifyList().addAll(identifyList);
        }

        // A type absent from the shared list is appended as a new identify built from the form.
        // Its expiry comes from identifyEffectiveDate, which can still be null.
        if (!isHasIdType(idTypename)) {
            VoComTravellerIdentify identifyVo = new VoComTravellerIdentify();
            if (selectedPlace != null) {
                identifyVo.setIdentifyPlaceName(selectedPlace.nameCn);
                identifyVo.setIdentifyPlaceCode(selectedPlace.code2);
            }
            identifyVo.setIdentifyCode(etIdnum.getText().toString());
            identifyVo.setIdentifyEffectiveDate(identifyEffectiveDate);
            identifyVo.setIdentifyTypeName(idTypename);
            identifyVo.setIdentifyTypeId(DataUtil.identifyIntToStr(idtypeId));
            identifyVo.setIdentifyCode(etIdnum.getText().toString());
            traveller.getIdentifyList().add(identifyVo);
        } else {
            // In edit mode, the first traveller document with the same type name is taken out,
            // rewritten from the form with the shown expiry text, and appended at the end. If none
            // matches, a new identify is used.
            if (isEdit) {
                VoComTravellerIdentify identifyVo = null;
                for (VoComTravellerIdentify voComTravellerIdentify : traveller.getIdentifyList()) {
                    if (voComTravellerIdentify != null && voComTravellerIdentify.getIdentifyTypeName().equals(idTypename)) {
                        identifyVo = voComTravellerIdentify;
                        traveller.getIdentifyList().remove(voComTravellerIdentify);
                        break;
                    }
                }
                if (identifyVo == null) identifyVo = new VoComTravellerIdentify();
                if (selectedPlace != null) {
                    identifyVo.setIdentifyPlaceName(selectedPlace.nameCn);
                    identifyVo.setIdentifyPlaceCode(selectedPlace.code2);
                }
                identifyVo.setIdentifyCode(etIdnum.getText().toString());
                identifyVo.setIdentifyEffectiveDate(tvIdLimiteddateShow.getText().toString());
                identifyVo.setIdentifyTypeName(idTypename);
                identifyVo.setIdentifyTypeId(DataUtil.identifyIntToStr(idtypeId));
                identifyVo.setIdentifyCode(etIdnum.getText().toString());
                traveller.getIdentifyList().add(identifyVo);
            }
        }

        // For a new traveller the list is cleared and then holds exactly one identify built from
        // the current form, whatever the steps above left in it.
        if (!isEdit) {
            traveller.getIdentifyList().clear();
            VoComTravellerIdentify identifyVo = new VoComTravellerIdentify();
            if (selectedPlace != null) {
                identifyVo.setIdentifyPlaceName(selectedPlace.nameCn);
                identifyVo.setIdentifyPlaceCode(selectedPlace.code2);
            }
            identifyVo.setIdentifyCode(etIdnum.getText().toString());
            identifyVo.setIdentifyEffectiveDate(tvIdLimiteddateShow.getText().toString());
            identifyVo.setIdentifyTypeName(idTypename);
            identifyVo.setIdentifyTypeId(DataUtil.identifyIntToStr(idtypeId));
            identifyVo.setIdentifyCode(etIdnum.getText().toString());
            traveller.getIdentifyList().add(identifyVo);
        }

        for (VoComTravellerIdentify voComTravellerIdentify : traveller.getIdentifyList()) {
            LogUtils.d("测试", "证件名称 ：" + voComTravellerIdentify.getIdentifyTypeName() + " ; 签发地："
                    + voComTravellerIdentify.getIdentifyPlaceName() + " ; 签发地号：" + voComTravellerIdentify.getIdentifyPlaceCode());
        }


        LogUtils.d("测试4", "保存参数：" + traveller.toString());
        // On success, if the route customer list is non-empty and traveller has a recId, the first
        // customer whose getRedId equals that recId gets a fresh replacement built from traveller.
        userBiz.saveOrUpdateComTraveller(traveller, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LogUtils.d("测试4", "保存成功：");
                if (!LineDataModel.getInstance().getVoRouteCustomerList().isEmpty() && traveller.getRecId() != null) {
                    for (int i = 0; i < LineDataModel.getInstance().getVoRouteCustomerList().size(); i++) {
                        VoRouteCustomer customer = LineDataModel.getInstance().getVoRouteCustomerList().get(i);
                        if (customer.getRedId() == traveller.getRecId().intValue()) {
                            PelvoBexLog.d(customer.toString());

                            VoRouteCustomer newCustome = new VoRouteCustomer();
                            newCustome.setMobile(traveller.getMobile());
                            newCustome.setAreaCode(traveller.getAreaCode());
                            newCustome.setBirthday(traveller.getBirthday());
                            newCustome.setRedId(traveller.getRecId());
                            // Sex maps to isMale as 1 or 0; a null or other value leaves isMale
                            // unset. MyDateUtils.getPeopleType maps to isAdult: 1 gives 1, 2 gives
                            // 0, 3 gives -1, and any other result leaves it unset.
                            switch (traveller.getSex() == null ? "" : traveller.getSex()) {
                                case "Male":
                                    newCustome.setIsMale(1);
                                    break;
                                case "Female":
                                    newCustome.setIsMale(0);
                                    break;
                            }
                            switch (MyDateUtils.getPeopleType(traveller.getBirthday())) {
                                case 1:
                                    newCustome.setIsAdult(1);
                                    break;
                                case 2:
                                    newCustome.setIsAdult(0);
                                    break;
                                case 3:
                                    newCustome.setIsAdult(-1);
                                    break;
                            }

                            // Document data comes from each traveller identify whose type id
                            // equals the customer's and whose code is non-empty; a later match
                            // overwrites an earlier one. The name pair is chosen by the type id of
                            // the field identify, the one bound to the input. ID_CARD and OFFICER
                            // use Chinese names, PASSPORT, TAIWAN and PERMIT use English names,
                            // and either pair is used only when both parts are non-empty.
                            for (VoComTravellerIdentify voComTravellerIdentify : traveller.getIdentifyList()) {
                                if (customer.getIndentifyType().equals(voComTravellerIdentify.getIdentifyTypeId()) && !TextUtils.isEmpty(voComTravellerIdentify.getIdentifyCode())) {
                                    PelvoBexLog.d(customer.toString());
                                    PelvoBexLog.d(traveller.toString());
                                    newCustome.setIndentifyType(voComTravellerIdentify.getIdentifyTypeId());
                                    newCustome.setIndentifyCode(voComTravellerIdentify.getIdentifyCode());
                                    newCustome.setIndentifyName(voComTravellerIdentify.getIdentifyTypeName());
                                    if ("ID_CARD".equals(identify.getIdentifyTypeId())) {
                                        if (!TextUtils.isEmpty(traveller.getCnSurname()) && !TextUtils.isEmpty(traveller.getCnName())) {
                                            newCustome.setFirstName(traveller.getCnSurname());
                                            newCustome.setLastName(traveller.getCnName());
                                        }
                                    } else if ("PASSPORT".equals(identify.getIdentifyTypeId())) {
                                        if (!TextUtils.isEmpty(traveller.getEnSurname()) && !TextUtils.isEmpty(traveller.getEnName())) {
                                            newCustome.setFirstName(traveller.getEnSurname());
                                            newCustome.setLastName(traveller.getEnName());
                                        }
                                    } else if ("OFFICER".equals(identify.getIdentifyTypeId())) {
                                        if (!TextUtils.isEmpty(traveller.getCnSurname()) && !TextUtils.isEmpty(traveller.getCnName())) {
                                            newCustome.setFirstName(traveller.getCnSurname());
                                            newCustome.setLastName(traveller.getCnName());
                                        }
                                    } else if ("TAIWAN".equals(identify.getIdentifyTypeId())) {
                                        if (!TextUtils.isEmpty(traveller.getEnSurname()) && !TextUtils.isEmpty(traveller.getEnName())) {
                                            newCustome.setFirstName(traveller.getEnSurname());
                                            newCustome.setLastName(traveller.getEnName());
                                        }
                                    } else if ("PERMIT".equals(identify.getIdentifyTypeId())) {
                                        if (!TextUtils.isEmpty(traveller.getEnSurname()) && !TextUtils.isEmpty(traveller.getEnName())) {
                                            newCustome.setFirstName(traveller.getEnSurname());
                                            newCustome.setLastName(traveller.getEnName());
                                        }
                                    }
                                }
                            }
                            // Only edit mode removes the old customer. The new one is appended in
                            // both modes, ChooseTouristsActivity.updateSelectMap is raised, and
                            // the search stops at the first match.
                            if (Constants.OPERATOR_TYPE_EDIT.equals(operatorType)) {
                                LineDataModel.getInstance().getVoRouteCustomerList().remove(customer);
                            }

                            LineDataModel.getInstance().getVoRouteCustomerList().add(newCustome);
                            ChooseTouristsActivity.updateSelectMap = true;
                            break;
                        }
                    }
                }
                // The screen closes on success whether or not a customer matched.
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                LogUtils.d("测试4", "保存失败：" + message);
                showToast(message);
            }
        });
    }

    @Override
    @OnClick({R.id.ib_back, R.id.iv_name_rule, R.id.iv_enname_rule, R.id.rl_idtype, R.id.rl_tv_id_limiteddate,
            R.id.rl_tv_id_city, R.id.ll_add_id_card, R.id.tv_confirm_add_tourist, R.id.ll_selected_nation,
            R.id.prl_phone_zoom, R.id.ll_birthday})
    public void onClick(View view) {
        // Every bound view is handled here, dispatched by id.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Both rule icons show the same message dialog, with its title and the nameExplain
            // text passed as arguments.
            case R.id.iv_name_rule:
            case R.id.iv_enname_rule:
                DialogMessage dialogMessage = new DialogMessage();
                Bundle bundle = new Bundle();
                bundle.putString("title", "姓名填写与说明");
                bundle.putString("content", getResources().getString(R.string.nameExplain));
                dialogMessage.setArguments(bundle);
                dialogMessage.show(getFragmentManager(), "DialogMessage");
                break;
            // On confirm, changeIdType first updates the views for the dialog's choice, then
            // typeid overrides the idtypeId that changeIdType set. In add mode with a non-empty
            // list, the last identify is replaced; otherwise the new one is appended. setIDView
            // then binds it to etIdnum, and in edit mode setIdNum refills the fields from the
            // stored documents.
            case R.id.rl_idtype:
                SelectIDDialog myDialog = new SelectIDDialog(this, idtypeId, isContain, 0, isEdit);
                myDialog.setDialogListener(new SelectIDDialog.DiaogListener() {
                    @Override
                    public void ensure(String idtypename, int typeid) {

                        VoComTravellerIdentify identify = new VoComTravellerIdentify();
                        isFirst = false;
                        changeIdType(idtypename);
                        idtypeId = typeid;
                        identify.setIdentifyTypeId(DataUtil.identifyIntToStr(idtypeId));
                        identify.setIdentifyTypeName(idtypename);
                        if (traveller != null && traveller.getIdentifyList() != null && traveller.getIdentifyList().size() > 0
                                && operatorType != null && operatorType.equals(Constants.OPERATOR_TYPE_ADD)) {
                            traveller.getIdentifyList().remove(traveller.getIdentifyList().size() - 1);
                            LogUtils.d("测试", "移除了");
                        } else {
                            LogUtils.d("测试", "没移除");
                        }
                        traveller.getIdentifyList().add(identify);

                        setIDView(identify);
                        if (operatorType != null && operatorType.equals(Constants.OPERATOR_TYPE_EDIT)) {
                            setIdNum(idtypename);
                        }

                    }
                });
                myDialog.show();
                break;
            case R.id.rl_tv_id_limiteddate:
                // The picker opens on the shown expiry when it is a full ten-character date,
                // otherwise on lastDate. A picked date with a negative gap from lastDate clears
                // the field and shows the validity rule. Any other date is shown and stored in
                // identifyEffectiveDate.
                String idDateStr = tvIdLimiteddateShow.getText().toString();
                Date idDate = new Date();
                if (!TextUtils.isEmpty(idDateStr) && idDateStr.length() == 10) {
                    idDate.setTime(Utils.getSimpleDateToLong2(idDateStr));
                } else {
                    idDate.setTime(Utils.getSimpleDateToLong2(lastDate));
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                String idDateStr = mFormatter.format(date);

                                int count = DateUtil.getGapCount(DateUtil.getNewDate(lastDate), date);
                                if (count < 0) {
                                    tvIdLimiteddateShow.setText("");
                                    ToastUtils.showToast(AddTouristActivity.this, "证件已过期，证件有效期须限制在定制行程的出游日期最后一天的六个月之后");
                                } else {
                                    tvIdLimiteddateShow.setText(idDateStr);
                                    identifyEffectiveDate = idDateStr;
                                }
                            }
                        })
                        .setInitialDate(idDate)
                        .setIs24HourTime(true).setShowTime(false)
                        .build()
                        .show();
                break;
            // Opens the place list. The reply comes back through onActivityResult, which
            // dispatches on the result code.
            case R.id.rl_tv_id_city:
                Intent intent0 = new Intent(this, SelectNationActivity.class);
                intent0.putExtra(Constants.NATION_TYPE, Constants.NATION_TYPE_PLACE);
                startActivityForResult(intent0, 1);
                break;
            case R.id.ll_add_id_card:
                // Offers only types not yet on traveller's list. Example: a traveller with a 身份证
                // entry sees 护照, 台湾通行证 and 台胞证; with all four present, no picker opens.
                String[] idOptionsTemp = {"身份证", "护照", "台湾通行证", "台胞证"};
                List<String> osTemp = new ArrayList<>();
                osTemp.add("身份证");
                osTemp.add("护照");
                osTemp.add("台湾通行证");
                osTemp.add("台胞证");
                for (String idOption : idOptionsTemp) {
                    for (VoComTravellerIdentify voComTravellerIdentify : traveller.getIdentifyList()) {
                        if (voComTravellerIdentify.getIdentifyTypeName().equals(idOption)) {
                            osTemp.remove(idOption);
                        }
                    }
                }
                if (!osTemp.isEmpty()) {
                    OptionPicker idPicker = new OptionPicker(this, osTemp.toArray(new String[osTemp.size()]));
                    idPicker.setOffset(3);
                    idPicker.setSelectedIndex(0);
                    idPicker.setTextSize(11);
                    idPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int position) {
                            VoComTravellerIdentify identify = new VoComTravellerIdentify();
                            switch (option) {
                                case "身份证":
                                    // The picked type is written into a new identify,
                                    // which is then appended to the traveller's list.
                                    // InitViewByData rebuilds the rows afterwards.
                                    identify.setIdentifyTypeId("ID_CARD");
                                    break;
                                case "护照":
                                    identify.setIdentifyTypeId("PASSPORT");
                                    break;
                                case "台湾通行证":
                                    identify.setIdentifyTypeId("PERMIT");
                                    break;
                                case "台胞证":
                                    identify.setIdentifyTypeId("TAIWAN");
                                    break;
                            }
                            identify.setIdentifyTypeName(option);
                            identify.setIdentifyCode("");
                            traveller.getIdentifyList().add(identify);
                            InitViewByData();
                        }
                    });
                    idPicker.show();
                }
                break;

            case R.id.ll_birthday:
                // The birthday picker opens on the shown date when it has ten characters,
                // otherwise on a fixed default. The picked date goes to both the label and
                // traveller, which the birthday check at confirm reads.
                String birthday = tvBirthdayAddTourist.getText().toString();
                Date date = new Date();
                if (!TextUtils.isEmpty(birthday) && birthday.length() == 10) {
                    date.setTime(Utils.getSimpleDateToLong2(birthday));
                } else {
                    date.setTime(Utils.getSimpleDateToLong2("1990-01-01"));
                }
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(new SlideDateTimeListener() {
                            @Override
                            public void onDateTimeSet(Date date) {
                                String birthday = mFormatter.format(date);
                                tvBirthdayAddTourist.setText(birthday);
                                traveller.setBirthday(birthday);
                            }
                        })
                        .setInitialDate(date)
                        .setIs24HourTime(true).setShowTime(false)
                        .build()
                        .show();
                break;
            case R.id.ll_selected_nation:
                // Nationality list with request code 0; the reply is matched by
                // NATION_TYPE_NATION_CODE as the result code.
                Intent intent = new Intent(this, SelectNationActivity.class);
                intent.putExtra(Constants.NATION_TYPE, Constants.NATION_TYPE_NATION);
                startActivityForResult(intent, 0);
                break;

            case R.id.prl_phone_zoom:
                // The dialog starts on the current code. A non-null choice updates the label and
                // the phone length limit: 11 for +86, 15 otherwise.
                String globalCode = tvPhoneZoom.getText().toString();
                GlobalCodeDialog globalCodeDialog =
                        new GlobalCodeDialog(this, globalCode, new GlobalCodeDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(String globalCode) {
                                if (globalCode != null) {
                                    tvPhoneZoom.setText(globalCode);
                                    int lengthMax = 15;
                                    if (TextUtils.equals(globalCode, "+86")) {
                                        lengthMax = 11;
                                    }
                                    etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthMax)});
                                }
                            }
                        });
                globalCodeDialog.show();
                break;
            case R.id.tv_confirm_add_tourist:
                boolean isready = false;
                String idTypename = tvtIdtype.getText().toString();

                // Checks run in order, and the first failure shows a message and leaves onClick
                // without saving. The document number is required for every type and is copied
                // into the bound identify first.
                if (TextUtils.isEmpty(etIdnum.getText().toString())) {
                    showToast("至少输入一种证件号");
                    break;
                }
                identify.setIdentifyCode(etIdnum.getText().toString());
                if (!TextUtils.isEmpty(idTypename)) {
                    switch (idTypename) {
                        case "身份证":
                            if (TextUtils.isEmpty(etCfName.getText().toString())) {
                                showToast("请输入中文姓");
                                break;
                            }
                            String regx = "[\\u4e00-\\u9fa5]+";
                            if (!etCfName.getText().toString().matches(regx)) {
                                showToast("中文名称第一个汉字不可用拼音替代");
                                break;
                            }

                            if (TextUtils.isEmpty(etClName.getText().toString())) {
                                showToast("请输入中文名");
                                break;
                            }
                            // A ParseException from validation is printed, and the number then
                            // counts as valid.
                            try {
                                if (!TextUtils.isEmpty(IDCardUtil.IDCardValidate(identify.getIdentifyCode()))) {
                                    showToast("请输入正确的身份证号码");
                                    break;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            isready = true;
                            break;
                        case "护照":
                            if (TextUtils.isEmpty(etEnFname.getText().toString())) {
                                showToast("请输入英文姓");
                                break;
                            }
                            if (TextUtils.isEmpty(etEnName.getText().toString())) {
                                showToast("请输入英文名");
                                break;
                            }
                            // Passport numbers must be 5 to 15 characters: 4 is rejected, 5 and 15
                            // pass, and 16 is rejected. 台胞证 uses the same bounds.
                            if (5 > identify.getIdentifyCode().length()) {
                                showToast("护照证件号码不可少于5位");
                                break;
                            }
                            if (identify.getIdentifyCode().length() > 15) {
                                showToast("护照证件号码不可多于15位");
                                break;
                            }
                            isready = true;
                            break;
                        // 台湾通行证 needs only the English names; its number length is not checked.
                        case "台湾通行证":
                            if (TextUtils.isEmpty(etEnFname.getText().toString())) {
                                showToast("请输入英文姓");
                                break;
                            }
                            if (TextUtils.isEmpty(etEnName.getText().toString())) {
                                showToast("请输入英文名");
                                break;
                            }
                            isready = true;
                            break;

                        case "台胞证":
                            if (TextUtils.isEmpty(etEnFname.getText().toString())) {
                                showToast("请输入英文姓");
                                break;
                            }
                            if (TextUtils.isEmpty(etEnName.getText().toString())) {
                                showToast("请输入英文名");
                                break;
                            }
                            if (5 > identify.getIdentifyCode().length()) {
                                showToast("台胞证件号码不可少于5位");
                                break;
                            }
                            if (identify.getIdentifyCode().length() > 15) {
                                showToast("台胞证件号码不可多于15位");
                                break;
                            }
                            isready = true;
                            break;
                        // An unknown type label, like an empty one, needs no further type check.
                        default:
                            isready = true;
                            break;
                    }
                } else {
                    isready = true;
                }

                // stop at the first failed check of the selected ID type
                if (!isready) {
                    break;
                }

                // Any document other than 身份证 needs both an expiry and an issue place shown.
                if (!TextUtils.isEmpty(tvtIdtype.getText().toString()) && !"身份证".equals(tvtIdtype.getText().toString())) {
                    if (TextUtils.isEmpty(tvIdLimiteddateShow.getText().toString())) {
                        showToast("请选择证件有效日期");
                        break;
                    }
                    if (TextUtils.isEmpty(tvIdCitytShow.getText().toString())) {
                        showToast("请选择签发地");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(etEnFname.getText().toString()) && !TextUtils.isEmpty(etEnName.getText().toString())) {
                    // The trimmed English surname plus given name may be at most 26 characters.
                    // For example, 10 plus 17 gives 27 and opens the explanation dialog.
                    if (etEnFname.getText().toString().trim().length() + etEnName.getText().toString().trim().length() > 26) {
                        ShowOneButtonNormalDialog("提示", "英文姓+英文名总长度不能超过26个字符，如Alejandro GomezMonteverde  可缩写为英文姓 Monteverde  英文名为  A  G",
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        break;
                    }
                }


                // Sex and birthday are read from traveller, which the checkboxes, the birthday
                // picker and ID number decoding keep up to date. They are not required for 身份证.
                if (!TextUtils.equals(idTypename, "身份证") && TextUtils.isEmpty(traveller.getSex())) {
                    showToast("请选择性别");
                    break;
                }
                if (!TextUtils.equals(idTypename, "身份证") && TextUtils.isEmpty(traveller.getBirthday())) {
                    showToast("请选择出生日期");
                    break;
                }

                // Non-ID-card types need a nationality shown. onCreate's passport default leaves
                // it empty, so it must then be picked.
                if (!TextUtils.isEmpty(tvtIdtype.getText().toString()) && !TextUtils.equals(tvtIdtype.getText().toString(), "身份证")) {
                    if (TextUtils.isEmpty(tvNation.getText().toString())) {
                        showToast("请选择国籍");
                        break;
                    }
                }

                // When the trip has a flight, mobile and area code are mandatory and must pass
                // Utils.checkMobile together.
                if (ChooseTouristsActivity.isHasPlane) {
                    String areaCode = tvPhoneZoom.getText().toString();
                    String mobile = etPhoneNum.getText().toString();
                    if (TextUtils.isEmpty(mobile)) {
                        Utils.toast(this, "请输入您的手机号!");
                        break;
                    }
                    if (TextUtils.isEmpty(areaCode)) {
                        Utils.toast(this, "请选择手机的区号!");
                        break;
                    }
                    boolean isMobile = Utils.checkMobile(areaCode, mobile);
                    if (!isMobile) {
                        Utils.toast(this, "请手机号码不正确!");
                        break;
                    }
                }

                // Any entered mobile is checked against the area code even without a flight; an
                // empty one is set to null.
                if (!TextUtils.isEmpty(etPhoneNum.getText().toString())) {
                    boolean isradyMoble = Utils.checkMobile(tvPhoneZoom.getText().toString(), etPhoneNum.getText().toString());
                    if (!isradyMoble) {
                        showToast("手机号格式有误");
                        break;
                    }
                } else {
                    traveller.setMobile(null);
                }
                // A non-empty email must pass BaseUtils.isEMail; an empty one is set to null.
                if (!TextUtils.isEmpty(etEmail.getText().toString())) {
                    boolean isEmail = BaseUtils.isEMail(etEmail.getText().toString());
                    if (!isEmail) {
                        showToast("邮箱地址格式有误");
                        break;
                    }
                } else {
                    traveller.setEmail(null);
                }
                // When selectedPlace and identifyEffectiveDate are both non-null, the last
                // identify in traveller's list is taken out, given the current number, place and
                // expiry, and put back, so it stays last.
                if (traveller != null && traveller.getIdentifyList() != null && traveller.getIdentifyList().size() > 0) {
                    if (selectedPlace != null && identifyEffectiveDate != null) {
                        VoComTravellerIdentify voComTravellerIdentify = traveller.getIdentifyList().get(traveller.getIdentifyList().size() - 1);
                        traveller.getIdentifyList().remove(voComTravellerIdentify);
                        voComTravellerIdentify.setIdentifyCode(etIdnum.getText().toString());
                        voComTravellerIdentify.setIdentifyPlaceName(selectedPlace.nameCn);
                        voComTravellerIdentify.setIdentifyPlaceCode(selectedPlace.code2);
                        voComTravellerIdentify.setIdentifyEffectiveDate(identifyEffectiveDate);
                        traveller.getIdentifyList().add(voComTravellerIdentify);
                    }
                }

                // Name fields are copied only when non-empty, so an empty input keeps the stored
                // value. These writes stay on traveller even if the length check below stops the
                // save.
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
                traveller.setBirthday(tvBirthdayAddTourist.getText().toString());
                traveller.setAreaCode(tvPhoneZoom.getText().toString());
                traveller.setMobile(TextUtils.isEmpty(etPhoneNum.getText().toString()) ? null : etPhoneNum.getText().toString());
                traveller.setEmail(TextUtils.isEmpty(etEmail.getText().toString()) ? null : etEmail.getText().toString());
                // Nationality is written only when one has been chosen or set by default.
                if (selectedNation != null) {
                    traveller.setNationalityCode(selectedNation.code2);
                    traveller.setNationalityName(selectedNation.nameCn);
                }
                if (!TextUtils.isEmpty(traveller.getCnSurname()) && !TextUtils.isEmpty(traveller.getCnName())) {
                    // A Chinese surname plus given name longer than 30 characters is refused. For
                    // example, 2 plus 29 gives 31.
                    if ((traveller.getCnSurname() + traveller.getCnName()).length() > 30) {
                        showToast("中文姓名不可超过30个汉字");
                        break;
                    }
                }
                // Empty name strings become null before sending.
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

                saveOrUpdateComTraveller(traveller);
                break;
            default:
                break;
        }
    }

    /**
     * Sets visibility and idtypeId for a document label, and fills a default nationality only when
     * none is shown. idtypename must not be null, since a switch on a null String throws
     * NullPointerException; an unknown label changes nothing.
     */
    private void changeIdType(String idtypename) {
        switch (idtypename) {
            case "身份证":
                llIdOther.setVisibility(View.GONE);
                llSelectedNation.setVisibility(View.GONE);
                ll_sex.setVisibility(View.GONE);
                ll_birthday.setVisibility(View.GONE);
                llSelectedNation.setVisibility(View.GONE);
                if (TextUtils.isEmpty(tvNation.getText().toString())) {
                    nattionIndex = 0;
                    tvNation.setText("中国人民共和国");
                    selectedNation = nation1;
                }
                llCnName.setVisibility(View.VISIBLE);
                llEnName.setVisibility(View.GONE);
                idtypeId = 1;
                break;
            case "护照":
                llIdOther.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);
                ll_sex.setVisibility(View.VISIBLE);
                ll_birthday.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);

                llCnName.setVisibility(View.GONE);
                llEnName.setVisibility(View.VISIBLE);
                idtypeId = 2;
                if (TextUtils.isEmpty(tvNation.getText().toString())) {
                    nattionIndex = 0;
                    tvNation.setText("中国人民共和国");
                    selectedNation = nation1;
                }
                break;
            case "台湾通行证":
                llIdOther.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);
                ll_sex.setVisibility(View.VISIBLE);
                ll_birthday.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);


                if (TextUtils.isEmpty(tvNation.getText().toString())) {
                    nattionIndex = 0;
                    tvNation.setText("中国人民共和国");
                    selectedNation = nation1;
                }
                llCnName.setVisibility(View.GONE);
                llEnName.setVisibility(View.VISIBLE);
                idtypeId = 5;
                break;
            case "台胞证":
                llIdOther.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);
                ll_sex.setVisibility(View.VISIBLE);
                ll_birthday.setVisibility(View.VISIBLE);
                llSelectedNation.setVisibility(View.VISIBLE);
                idtypeId = 4;
                // 台胞证 defaults to nation4, while the other three labels default to nation1.
                if (TextUtils.isEmpty(tvNation.getText().toString())) {
                    nattionIndex = 3;
                    tvNation.setText("中国人民共和国-台湾");
                    selectedNation = nation4;
                }
                llCnName.setVisibility(View.GONE);
                llEnName.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Refills the name fields from traveller by type: Chinese names for 身份证 or an empty label,
     * English names otherwise. It then fills number, expiry and place from the shared
     * identifyList.
     */
    private void setIdNum(String idtypename1) {
        if (traveller == null || TextUtils.isEmpty(idtypename1) || idtypename1.contains("身份证")) {
            etCfName.setText(traveller.getCnSurname());
            etClName.setText(traveller.getCnName());
        } else {
            etEnFname.setText(traveller.getEnSurname());
            etEnName.setText(traveller.getEnName());
        }
        if (identifyList == null || identifyList.size() < 0) {
            return;
        }
        // Each non-matching entry clears the number, expiry and place, and the first match fills
        // them and stops the loop. Example: [身份证, 护照] with 护照 clears at index 0 and fills at index
        // 1; with no match, all three stay empty.
        for (VoComTravellerIdentify voComTravellerIdentify : identifyList) {
            LogUtils.d("测试", "setIdNUM  :   identifyTypeName = " + idtypename1 + "  ;  listName = " + voComTravellerIdentify.getIdentifyTypeName());
            if (voComTravellerIdentify != null && voComTravellerIdentify.getIdentifyTypeName() != null && voComTravellerIdentify.getIdentifyTypeName().equals(idtypename1)) {
                etIdnum.setText(voComTravellerIdentify.getIdentifyCode());
                if (!TextUtils.isEmpty(voComTravellerIdentify.getIdentifyEffectiveDate())) {
                    tvIdLimiteddateShow.setText(voComTravellerIdentify.getIdentifyEffectiveDate());
                } else {
                    tvIdLimiteddateShow.setText("");
                }
                if (!TextUtils.isEmpty(voComTravellerIdentify.getIdentifyPlaceName())) {
                    tvIdCitytShow.setText(voComTravellerIdentify.getIdentifyPlaceName());
                    LogUtils.d("测试", "签发地不为空");
                } else {
                    LogUtils.d("测试", "签发地为空");
                    tvIdCitytShow.setText("");
                }
                LogUtils.d("测试", "setIdNUM  : 填充  code = " + voComTravellerIdentify.getIdentifyCode() + " ; 签发地" + voComTravellerIdentify.getIdentifyPlaceName() + " ；有效期 = " + voComTravellerIdentify.getIdentifyEffectiveDate());
                break;
            } else {
                etIdnum.setText("");
                tvIdLimiteddateShow.setText("");
                tvIdCitytShow.setText("");
            }

        }
    }

    /**
     * Reports the session start to the analytics agent; onPause reports its end.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Written to traveller's nationality code and name at confirm. It is set from the nation1 or
     * nation4 defaults or from the nationality picker.
     */
    private NationalityInfo selectedNation;//护照-所属国家
    private NationalityInfo nation1;        //中国
    private NationalityInfo nation4;        //中国-台湾

    /**
     * Dispatches on resultCode, not requestCode, and ignores null data, missing extras or a
     * missing NATION_KEY value. A nationality updates tvNation and selectedNation; a place updates
     * tvIdCitytShow and selectedPlace.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                NationalityInfo nationBean = (NationalityInfo) extras.getSerializable(Constants.NATION_KEY);
                if (nationBean != null) {

                    switch (resultCode) {
                        case Constants.NATION_TYPE_NATION_CODE:
                            tvNation.setText(nationBean.nameCn);
                            selectedNation = nationBean;
                            break;
                        case Constants.NATION_TYPE_PLACE_CODE:
                            tvIdCitytShow.setText(nationBean.nameCn);
                            selectedPlace = nationBean;
                            break;
                    }
                }
            }
        }
    }


}
