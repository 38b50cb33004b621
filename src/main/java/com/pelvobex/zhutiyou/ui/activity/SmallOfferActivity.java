/*
 * Collects a small-group quote request for one theme and submits it to the server. The request
 * holds adult and child counts, a travel date, a contact name, a phone number with its country
 * code and a free-text requirement. onCreate either reuses the theme held by ThemeDataModel or
 * fetches it by ID, and initViews fills the form only once mTheme is set. It fills it from saved
 * contact details and then from any SmallVo passed in the Intent. The theme query (what = 2) and
 * the submission (what = 1) both report to mHttpListener, which switches on that code. After a
 * successful submit, dismissing the confirmation dialog opens SmallQuoteActivity and closes this
 * screen.
 */
package com.pelvobex.zhutiyou.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.highttrain.ui.view.SelectIDDialog;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.SmallQuoteResult;
import com.pelvobex.zhutiyou.entity.SmallVo;
import com.pelvobex.zhutiyou.entity.ThemeDataModel;
import com.pelvobex.zhutiyou.entity.ThemeVo;
import com.pelvobex.zhutiyou.http.ToNetZhuTi;
import com.pelvobex.zhutiyou.ui.view.DialogConfirm;
import com.pelvobex.zhutiyou.util.CheckUtil;
import com.pelvobex.zhutiyou.util.ToastUtil;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.widget.GlobalCodeDialog;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * @附注：报价
 */

public class SmallOfferActivity extends FragmentActivity {


    @BindView(R.id.tv_small_title)
    TextView tvSmallTitle;
    @BindView(R.id.tv_small_hint)
    TextView tvSmallHint;
    @BindView(R.id.iv_adult_minus)
    View vAdultMinus;
    @BindView(R.id.iv_adult_add)
    View vAdultAdd;
    @BindView(R.id.tv_adult_num)
    TextView tvAdultNum;
    @BindView(R.id.iv_child_minus)
    View vChlidMinus;
    @BindView(R.id.iv_child_add)
    View vChildAdd;
    @BindView(R.id.tv_child_num)
    TextView tvChildNum;
    @BindView(R.id.et_require)
    EditText etRequire;
    @BindView(R.id.tv_input_length)
    TextView tvInputLength;
    @BindView(R.id.tv_starttime)
    TextView tvStartTime;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.tv_min_num)
    TextView tvMinNum;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    SelectIDDialog idDialog;
    int preId = 1;
    /**
     * Theme the form is built from; initViews and the submit checks read typeName, themeTitle,
     * smallMinPeople and themeId from it.
     */
    private ThemeVo mTheme;
    private LoadingDialogRios mLoadingDialog;
    /**
     * Earlier quote passed by the three-argument startActivity, null otherwise; when present
     * reLoadData copies it over the defaults.
     */
    private SmallVo smallVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on entry although the form holds three EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_small_offer);
        ButterKnife.bind(this);
        mTheme = ThemeDataModel.getInstance().theme;

        String themeId = getIntent().getStringExtra("themeId");//如果缓存的主题为空、或主题ID不同，则重新访问网络
        smallVo = (SmallVo) getIntent().getSerializableExtra("smallVo");

        // When the theme must be fetched, the views stay empty until request code 2 returns and
        // onSucceed calls initViews; if that request fails the activity finishes.
        if (mTheme == null || !mTheme.themeId.equals(themeId)) {
            showLoadingDialog();
            ToNetZhuTi.getInstance().queryThemeById(SmallOfferActivity.this, 2, themeId, mHttpListener);
        } else {
            initViews();
        }

    }

    /**
     * Opens a blank form for the theme; no SmallVo extra is added, so reLoadData leaves the
     * defaults in place.
     */
    public static void startActivity(Context context, String themeId) {
        context.startActivity(new Intent(context, SmallOfferActivity.class).putExtra("themeId", themeId));
    }
    /**
     * Opens the form prefilled from an earlier quote; SmallVo travels as a Serializable extra and
     * is read back with getSerializableExtra.
     */
    public static void startActivity(Context context, String themeId,SmallVo smallVo) {
        context.startActivity(new Intent(context, SmallOfferActivity.class).putExtra("themeId", themeId).putExtra("smallVo",smallVo));
    }
    /**
     * Requires mTheme to be non-null. It is called once, either from onCreate for a cached theme
     * or from onSucceed after request 2.
     */
    private void initViews() {
        initHintText();
        initFormData();

        // The bracketed type name is both the title prefix and the part passed to
        // setTextColorInText to be tinted #F36040, e.g. type "A" and title "B" give "【A】B".
        String s = "【" + mTheme.themeTypeVo.typeName + "】";
        String title = s + mTheme.themeTitle;
        tvSmallTitle.setText(Utils.setTextColorInText(title, s, Color.parseColor("#F36040")));
        tvMinNum.setText("(" + mTheme.smallMinPeople + "人起团)");


        etRequire.clearFocus();
        etName.clearFocus();
        etPhone.clearFocus();
        // The adult count starts at the minimum group size and is tinted through changeColor, so a
        // non-zero start shows highlighted.
        tvAdultNum.setText(String.valueOf(mTheme.smallMinPeople));
        changeColor(mTheme.smallMinPeople, tvAdultNum);
        tvChildNum.setText(String.valueOf(0));

        // Every callback refreshes the counter; limitLength reads etRequire itself, so the
        // callback arguments are not used.
        etRequire.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                limitLength();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                limitLength();
            }

            @Override
            public void afterTextChanged(Editable s) {
                limitLength();
            }
        });

        // Runs last, so a passed SmallVo overrides both the saved contact details from
        // initFormData and the theme defaults set above.
        reLoadData();
    }

    /**
     * Counts live only as the text of tvAdultNum: each click parses it, changes it by one and
     * writes it back. The adult count stops at 0, and the minimum group size is checked only on
     * submit.
     */
    @OnClick(R.id.iv_adult_minus)
    public void adultMinus(View v) {
        int i = Integer.parseInt(tvAdultNum.getText().toString().trim());
        if (i > 0) {
            i--;
            changeColor(i, tvAdultNum);
            tvAdultNum.setText(String.valueOf(i));
        }
    }

    @OnClick(R.id.iv_adult_add)
    public void adultAdd(View v) {
        int i = Integer.parseInt(tvAdultNum.getText().toString().trim());
        i++;
        changeColor(i, tvAdultNum);
        tvAdultNum.setText(String.valueOf(i));
    }

    /**
     * i >= 1 matches the adult check i > 0, so the child count also never goes below 0.
     */
    @OnClick(R.id.iv_child_minus)
    public void childMinus(View v) {
        int i = Integer.parseInt(tvChildNum.getText().toString().trim());
        if (i >= 1) {
            i--;
            changeColor(i, tvChildNum);
            tvChildNum.setText(String.valueOf(i));
        }
    }

    /**
     * There is no upper bound here; each click adds one.
     */
    @OnClick(R.id.iv_child_add)
    public void childAdd(View v) {
        int i = Integer.parseInt(tvChildNum.getText().toString().trim());
        i++;
        changeColor(i, tvChildNum);
        tvChildNum.setText(String.valueOf(i));
    }

    /**
     * Non-zero counts get a #23b990 background with white text, zero gets white with #333333 text,
     * e.g. 2 is highlighted and 0 is plain.
     */
    private void changeColor(int num, TextView tvNum) {
        tvNum.setBackgroundColor(num > 0 ? Color.parseColor("#23b990") : Color.WHITE);
        tvNum.setTextColor(num <=0 ? Color.parseColor("#333333") : Color.WHITE);
    }

    /**
     * The picker starts on today and forbids earlier days; the time part is hidden, so
     * listenerEnter receives only a date worth keeping.
     */
    @OnClick(R.id.prl_choose_date)
    public void chooseDate(View v) {
        Date now = new Date();
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listenerEnter)
                .setInitialDate(now)
                .setMinDate(now)
                .setIs24HourTime(false)
                .setShowTime(false)
                .build()
                .show();

    }

    @OnClick(R.id.prl_phone_zoom)
    public void phoneZoomClick(View v) {
        final String code = tvPhoneCode.getText().toString();
        GlobalCodeDialog globalCodeDialog = new GlobalCodeDialog(this, code, new GlobalCodeDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String globalCode) {
                if (globalCode != null) {
                    tvPhoneCode.setText(globalCode);
                    // +86 limits the phone field to 11 characters and any other code to 15;
                    // setFilters replaces earlier filters, and initFormData and reLoadData apply
                    // the same rule.
                    int length = TextUtils.equals(globalCode, "+86") ? 11 : 15;
                    etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
                }
            }
        });
        globalCodeDialog.show();
    }

    @OnClick(R.id.ib_back)
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Checks run in a fixed order and only the first failing message is shown. The order is
     * contact missing, date missing, phone invalid for the code, zero travellers, then total below
     * smallMinPeople. E.g. 1 adult + 1 child with a minimum of 4 fails the last check and shows
     * "最少成团人数为4".
     */
    @OnClick(R.id.tv_submit)
    public void onSubitClick(View v) {

        String err = "";
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String date = tvStartTime.getText().toString();
        String smallRequire = etRequire.getText().toString().trim();
        String code = tvPhoneCode.getText().toString();
        int adult = Integer.parseInt(tvAdultNum.getText().toString());
        int child = Integer.parseInt(tvChildNum.getText().toString());
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
            err = "请填写联系方式";
        } else if (TextUtils.isEmpty(date)) {
            err = "请选择出游日期";
        } else if (!Utils.checkMobile(code, phone)) {
            err = "请填写正确的手机号";
        } else if (adult + child <= 0) {
            err = "老板，您还没添加出行人数呢";
        } else if (adult + child < mTheme.smallMinPeople) {
            err = "最少成团人数为" + mTheme.smallMinPeople;
        }
        if (!TextUtils.isEmpty(err)) {
            ToastUtil.showMid(this, err);
            return;
        }
        showLoadingDialog();
        // Request code 1 routes the reply to the submit branch of mHttpListener, which also
        // dismisses the loading dialog.
        ToNetZhuTi.getInstance().saveSmallQuote(this, 1, code, name, phone, adult, child, date, smallRequire, mTheme.themeId, mHttpListener);
    }

    /**
     * Prefills from values Utils returns for this context, leaving a field as laid out when its
     * value is empty; reLoadData may overwrite these afterwards.
     */
    private void initFormData() {
        String mobile = Utils.getMobile(this);
        if (!TextUtils.isEmpty(mobile)) {
            etPhone.setText(mobile);
        }
        String realName = Utils.getRealName(this);
        if (!TextUtils.isEmpty(realName)) {
            etName.setText(realName);
        }
        String nationalCode = Utils.getNationalCode(this);
        if (!TextUtils.isEmpty(nationalCode)) {
            tvPhoneCode.setText(nationalCode);
            int length = TextUtils.equals(nationalCode, "+86") ? 11 : 15;
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    /**
     * Writes the picked date as yyyy-MM-dd, and that text is what onSubitClick sends to
     * saveSmallQuote.
     */
    SlideDateTimeListener listenerEnter = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // 选择出游日期
            tvStartTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        }
    };


    /**
     * Shared by both requests; what is the code passed to ToNetZhuTi (1 submit, 2 theme query),
     * and every outcome first dismisses the loading dialog.
     */
    HttpListener<String> mHttpListener = new HttpListener<String>() {


        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            dismissLoadingDialog();

            final SmallQuoteResult result;
            LogUtils.d("请求结果:", response.get());
            try {

                switch (what) {
                    case 1:
                        result = GsonUtils.fromJson(response.get(), SmallQuoteResult.class);
                        // A reply without smallConsultId counts as a failure and goes to
                        // CheckUtil.onError with no dialog.
                        if (result == null || TextUtils.isEmpty(result.smallConsultId)) {
                            CheckUtil.onError(true, SmallOfferActivity.this);
                            return;
                        } else {
                            ThemeInfoActivity.needRefresh=true;
                            DialogConfirm dlg = new DialogConfirm(SmallOfferActivity.this, "提交成功", "咨询已提交商家进行报价，系统已将该主题收藏在【我-已收藏的活动】内，您可以进行快捷查看");
                            // Navigation waits for the dialog to close: only on dismiss does
                            // SmallQuoteActivity open with the new smallConsultId and this screen
                            // finish. result is final so this listener can read it.
                            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    SmallQuoteActivity.startActivity(SmallOfferActivity.this,result.smallConsultId);
                                    SmallOfferActivity.this.finish();
                                }
                            });
                            dlg.show();
                        }
                        break;
                    case 2:
                        // Replaces the cached or null theme with the parsed one; initViews runs
                        // only when parsing yields an object.
                        mTheme = GsonUtils.fromJson(response.get(), ThemeVo.class);
                        if (mTheme == null) {
                            CheckUtil.onError(true, SmallOfferActivity.this);
                        } else {
                            initViews();
                        }
                        break;
                }

            } catch (Exception e) {
                // Any exception from parsing or view setup in either branch ends here, with a
                // toast and CheckUtil.onError.
                ToastUtil.show(SmallOfferActivity.this, "网络异常，请稍后再试");
                CheckUtil.onError(true, SmallOfferActivity.this);

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            dismissLoadingDialog();
            LogUtils.d("请求错误:", exception.getMessage());
            ToastUtil.show(SmallOfferActivity.this, "网络异常，请稍后再试");
            // Only a failed theme query closes the screen, since the form cannot be built without
            // a theme; a failed submit keeps the entered data for another try.
            if (what == 2) {
                SmallOfferActivity.this.finish();
            }
        }
    };

    /**
     * A missing globalCode falls back to +86, and the length filter is set before linkMobile is
     * written. Because TextView applies filters to setText, a stored number longer than the limit
     * is cut to it.
     */
    private void reLoadData() {
        if (smallVo != null) {
            tvAdultNum.setText("" + smallVo.planAdultNum);
            tvChildNum.setText("" + smallVo.planChildNum);
                changeColor(smallVo.planAdultNum,tvAdultNum);
                changeColor(smallVo.planChildNum,tvChildNum);

            etRequire.setText(smallVo.smallRequire);
            tvPhoneCode.setText(TextUtils.isEmpty(smallVo.globalCode) ? "+86" : smallVo.globalCode);

            int length = TextUtils.equals(tvPhoneCode.getText().toString(), "+86") ? 11 : 15;
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

            etName.setText(smallVo.linkMan);
            etPhone.setText(smallVo.linkMobile);
            tvStartTime.setText(smallVo.planGoDate);
        }
    }

    //小包团提示文案
    private void initHintText() {
        // The first three characters get #F36040 and a pixel size scaled from a 750-wide design,
        // 36 * screenWidth / 750. With integer division this gives 36 on a 750-pixel screen and 43
        // on 900.
        int screenWidth = Utils.getScreenWidth(SmallOfferActivity.this);
        int textSize = 36 * screenWidth / 750;
        String hintText = "小包团支持个性化订购，在满足最少成团人数的条件下，可申请独立成团出行。";
        SpannableStringBuilder span = new SpannableStringBuilder(hintText);

        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#F36040"));
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(textSize);

        span.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(span2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSmallHint.setText(span);
    }


    /**
     * Shows characters remaining out of 500, clamped at 0: 120 typed gives "380/500" and 600 gives
     * "0/500"; this only reports and does not shorten the text.
     */
    private void limitLength() {
        String str = etRequire.getText().toString();

        if (str.length() >= 500) {
            tvInputLength.setText("0/500");
        } else {
            int len = 500 - str.length();
            tvInputLength.setText(len + "/500");
        }
    }

    /**
     * The dialog is created on first use and reused, and its title is reset on every call.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogRios(this);
        }
        mLoadingDialog.setTitle("查询中...");
        mLoadingDialog.show();
    }

    /**
     * Does nothing if showLoadingDialog has never run.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


}
