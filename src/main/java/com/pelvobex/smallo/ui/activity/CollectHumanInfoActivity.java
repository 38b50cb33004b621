/*
 * Collects the user's sex, birth date and home city, pre-fills them from a cached preference reply
 * stored under collects_net_lc_info, and sends the answers to the server. On create it restores
 * saved answers and starts a phone-number location lookup (request 2), offering that place and the
 * GPS city as one-tap choices. Finish sends the form as request 0 when the cached reply's
 * getIsRecInfoIntegral is positive, otherwise as 10086, which on success updates the cache and
 * shows a points popup. Every exit goes through back(), which rewrites the cache and returns
 * result code 3.
 */
package com.pelvobex.smallo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aliyun.vod.common.utils.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.smallo.entity.LocationAddress;
import com.pelvobex.smallo.entity.net.request.CollectInfoBean;
import com.pelvobex.smallo.entity.net.response.BaseResponse;
import com.pelvobex.smallo.entity.net.response.PhoneAddressBean;
import com.pelvobex.smallo.entity.net.response.QueryLoveBean;
import com.pelvobex.smallo.net.ToNet;
import com.pelvobex.smallo.ui.customview.GivePointPopupwindow;
import com.pelvobex.traveler2.activity.Traveler2QueryCityActivity;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.percent.PercentRelativeLayout;
import com.jalredex.race.widget.DialogHint;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

public class CollectHumanInfoActivity extends BaseActivity implements View.OnClickListener, HttpListener<String>, DialogHint.CallBack, PopupWindow.OnDismissListener {

    private CheckBox male, female;
    private TextView location, tvMale, tvFemale;
    private TextView birthday, town;
    private PercentRelativeLayout birthRoot, townRoot;
    private TimePickerView pvTime;
    private PercentLinearLayout townLocation;
    private LoadingDialogRios loadingDialogRios;
    private View space;
    /**
     * gpsAddress comes from the app's stored location and phoneAddress from the request 2 reply;
     * each backs one of the two quick-pick labels.
     */
    private LocationAddress gpsAddress, phoneAddress;
    /**
     * Cached preference reply read in onCreate; readySave edits it in place and back() writes it
     * out again, so the cache always reflects the last saved answers.
     */
    private QueryLoveBean queryLoveBean;
    /**
     * Address behind the city shown in town; readyNet and readySave read its province and id
     * whenever town holds a real city, so each place that changes town's text also sets this
     * field.
     */
    private LocationAddress locationAddress;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_human_info);
            space = findViewById(R.id.v_space);
            TextView back = findViewById(R.id.tv_back_activity);
            TextView finishCollect = findViewById(R.id.tv_finish_collect_shopping);
            finishCollect.setOnClickListener(this);
            back.setOnClickListener(this);
            male = findViewById(R.id.btn_male);
            tvMale = findViewById(R.id.tv_male);
            male.setOnClickListener(this);
            female = findViewById(R.id.btn_female);
            tvFemale = findViewById(R.id.tv_female);
            female.setOnClickListener(this);
            birthday = findViewById(R.id.tv_birthday_content);
            birthday.setOnClickListener(this);
            town = findViewById(R.id.tv_town_content);
            town.setOnClickListener(this);
            townLocation = findViewById(R.id.pll_location);
            // The GPS label appears only when a city is known; otherwise the quick-pick row stays
            // hidden until the phone lookup succeeds.
            if (PelvoBexApplication.location != null && !TextUtils.isEmpty(PelvoBexApplication.location.getCity())) {
                location = findViewById(R.id.tv_town_loc_1);
                String city = PelvoBexApplication.location.getCity();
                String province = PelvoBexApplication.location.getProvince();
                // When province and city match, say both are Beijing, city is blanked so the
                // address carries the name once.
                gpsAddress = new LocationAddress(province, province.equalsIgnoreCase(city) ? "" : city, 0);
                // The leading + is stripped again when the label is tapped and is part of the text
                // matched against the phone location.
                location.setText("+" + city);
                location.setOnClickListener(this);
                townLocation.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
            } else {
                townLocation.setVisibility(View.GONE);
            }

            // The birth and town rows open step by step: picking a sex reveals birth, and picking
            // a date reveals town.
            birthRoot = findViewById(R.id.prl_birthday_info);
            birthRoot.setVisibility(View.GONE);
            townRoot = findViewById(R.id.prl_town_info);
            townRoot.setVisibility(View.GONE);

            // Saved answers are restored only when the cached reply marks points as granted and at
            // least one of sex, birth date or city is non-empty.
            String datas = Utils.readObject(this, "collects_net_lc_info", String.class);
            queryLoveBean = GsonUtils.fromJson(datas, QueryLoveBean.class);
            if (queryLoveBean != null && queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null) {
                if (queryLoveBean.getData().getUserLikeInfo().getIsRecInfoIntegral() > 0) {
                    if (!TextUtils.isEmpty(queryLoveBean.getData().getUserLikeInfo().getSex()) || !TextUtils.isEmpty(queryLoveBean.getData().getUserLikeInfo().getBirthDate()) || !TextUtils.isEmpty(queryLoveBean.getData().getUserLikeInfo().getLocationCityName())) {
                        QueryLoveBean.DataBean.UserLikeInfoBean userLikeInfo = queryLoveBean.getData().getUserLikeInfo();
                        // Any sex other than Male, including an empty one, is shown with female
                        // checked.
                        if ("Male".equalsIgnoreCase(userLikeInfo.getSex())) {
                            showMale(true, Color.parseColor("#8d7df6"));
                            showFemale(false, Color.parseColor("#dcdce7"));
                        } else {
                            showFemale(true, Color.parseColor("#8d7df6"));
                            showMale(false, Color.parseColor("#dcdce7"));
                        }
                        String birthDate = userLikeInfo.getBirthDate();
                        if (!TextUtils.isEmpty(birthDate)) {
                            // The cached date must have three dash-separated parts, e.g.
                            // 1991-04-11, which becomes 1991年04月11日.
                            String[] split = birthDate.split("-");
                            birthday.setText(split[0] + "年" + split[1] + "月" + split[2] + "日");
                        }

                        birthVisibility();

                        String locationCityName = userLikeInfo.getLocationCityName();
                        if (!TextUtils.isEmpty(locationCityName)) {
                            town.setText(locationCityName);
                            // Province falls back to the city name and the id comes from the
                            // cache, so readyNet and readySave can resend the same address
                            // unchanged.
                            String province = userLikeInfo.getLoc1();
                            if (TextUtils.isEmpty(province)) {
                                province = locationCityName;
                            }
                            locationAddress = new LocationAddress(province, province.equalsIgnoreCase(locationCityName) ? "" : locationCityName, userLikeInfo.getLocationCityId());
                        }

                        townRoot.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Request id 2 tags the phone-location lookup; its errors stay silent in both
            // onSucceed and onFailed.
            ToNet.getInstance().getPhoneAddress(CollectHumanInfoActivity.this, 2, CollectHumanInfoActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_activity:
                back();
                break;
            case R.id.tv_finish_collect_shopping:
                // With points already granted the form goes as request 0, which on success saves
                // and leaves; otherwise an untouched form (no sex and both placeholders still
                // shown) raises a dialog instead of a request, and any other form goes as 10086.
                if (queryLoveBean != null && queryLoveBean.getData() != null && queryLoveBean.getData().getUserLikeInfo() != null && queryLoveBean.getData().getUserLikeInfo().getIsRecInfoIntegral() > 0) {
                    ToNet.getInstance().updateCollectInfo(CollectHumanInfoActivity.this, 0, readyNet(), this);
                } else {
                    if (!female.isChecked() && !male.isChecked() && birthday.getText().toString().equalsIgnoreCase("请输入出生日期") && town.getText().toString().equalsIgnoreCase("请输入所在城市")) {
                        // The dialog answers through confirm(): type 1 leaves via back(), any
                        // other type only closes the dialog.
                        Utils.dialogHint(this, "提示", "亲,填写信息可以获得200积分哦!", "不了", "继续填写", this);
                    } else {
                        ToNet.getInstance().updateCollectInfo(CollectHumanInfoActivity.this, 10086, readyNet(), this);
                    }
                }
                break;
            case R.id.btn_male:
                showMale(true, Color.parseColor("#8d7df6"));
                showFemale(false, Color.parseColor("#dcdce7"));
                birthVisibility();
                break;
            case R.id.btn_female:
                showFemale(true, Color.parseColor("#8d7df6"));
                showMale(false, Color.parseColor("#dcdce7"));
                birthVisibility();
                break;
            case R.id.tv_birthday_content:
                // The picker allows dates from 1 January 1930 to today; Calendar months count from
                // zero, so 0 is January.
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.set(1930, 0, 1);
                endDate.setTime(new Date());

                Calendar selectDate = Calendar.getInstance();
                String day = birthday.getText().toString();
                if (day.equalsIgnoreCase("请输入出生日期")) {
                    // An empty field opens the picker on 11 April 1991, since month 3 is April in
                    // Calendar's zero-based count.
                    selectDate.set(1991, 3, 11);
                } else {
                    // Otherwise the shown text, e.g. 1991年04月11日, is read at fixed positions back
                    // into 1991, 3 and 11, which needs a four-digit year and two-digit month and
                    // day.
                    selectDate.set(getYear(day), getMonth(day), getDay(day));
                }
                pvTime = new TimePickerBuilder(CollectHumanInfoActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, final View v) {
                        // Picking a date reveals the town row, the last step of the form.
                        townRoot.setVisibility(View.VISIBLE);
                        // This layout is the one getYear, getMonth, getDay and getNetBirday read
                        // by position and by its 年, 月 and 日 marks.
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy年MM月dd日");
                        birthday.setText(formater.format(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false}).setCancelText("取消").setSubmitText("确定").setOutSideCancelable(false).isCyclic(false)
                        .setSubmitColor(Color.parseColor("#8d7df6"))
                        .setCancelColor(Color.parseColor("#333333"))
                        .setBgColor(Color.WHITE)
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(selectDate)
                        .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                        .isDialog(false)//是否显示为对话框样式
                        .build();
                pvTime.show();
                break;
            case R.id.tv_town_content:
                Intent intent = new Intent(this, Traveler2QueryCityActivity.class);
                // The pick returns in onActivityResult, which checks only the result code, not
                // this request code 0.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_town_loc_1:
            case R.id.tv_town_loc_2:
                // Both quick-pick labels share this branch: the tapped label chooses the address
                // source, and its text minus the + becomes the shown city.
                locationAddress = view.getId() == R.id.tv_town_loc_1 ? gpsAddress : phoneAddress;
                town.setText(((TextView) view).getText().toString().trim().replace("+", ""));
                break;
        }
    }

    /**
     * Builds the upload from the visible fields, sending empty strings where placeholders still
     * show. It also creates and shows the loading dialog, so each call is followed by a request
     * whose reply runs dismissDialog.
     */
    @NonNull
    private CollectInfoBean readyNet() {
        CollectInfoBean collectInfoBean = new CollectInfoBean();
        // Sex is FEMALE only when female is checked, so a form with neither box checked still
        // sends MALE.
        collectInfoBean.sex = female.isChecked() ? "FEMALE" : "MALE";
        collectInfoBean.birthDate = birthday.getText().toString().equalsIgnoreCase("请输入出生日期") ? "" : getNetBirday();
        if (town.getText().toString().equalsIgnoreCase("请输入所在城市")) {
            collectInfoBean.loc1 = "";
            collectInfoBean.loc2 = "";
        } else {
            collectInfoBean.loc1 = locationAddress.province;
            collectInfoBean.loc2 = town.getText().toString();
            // locationId is left unset when no city has been chosen.
            collectInfoBean.locationId = locationAddress.locationId;
        }
        loadingDialogRios = new LoadingDialogRios(this);
        loadingDialogRios.show();
        return collectInfoBean;
    }

    private int getDay(String day) {
        String substring = day.substring(8, 10);
        return Integer.parseInt(substring);
    }

    /**
     * Returns a zero-based month for Calendar.set, e.g. 04 gives 3.
     */
    private int getMonth(String day) {
        String substring = day.substring(5, 7);
        return Integer.parseInt(substring) - 1;
    }

    private int getYear(@NonNull String day) {
        String substring = day.substring(0, 4);
        return Integer.parseInt(substring);
    }

    /**
     * Checked state and label colour change together; callers pass the accent colour for the
     * chosen side and grey for the other.
     */
    private void showMale(boolean maleChecked, int color) {
        male.setChecked(maleChecked);
        tvMale.setTextColor(color);
    }

    private void showFemale(boolean femaleChecked, int color) {
        female.setChecked(femaleChecked);
        tvFemale.setTextColor(color);
    }

    /**
     * Reveals the birth row and hides the spacer view; calling it again changes nothing, as each
     * step checks the current visibility first.
     */
    private void birthVisibility() {
        if (birthRoot.getVisibility() == View.GONE) {
            birthRoot.setVisibility(View.VISIBLE);
        }
        if (space.getVisibility() == View.VISIBLE) {
            space.setVisibility(View.GONE);
        }
    }

    /**
     * Turns 1991年04月11日 into 1991-04-11, the dashed form that onCreate splits when restoring a
     * cached date.
     */
    private String getNetBirday(){
        return birthday.getText().toString().replace("年", "-").replace("月", "-").replace("日", "");
    }

    /**
     * Every reply first hides the loading dialog and is read as a BaseResponse; only retcode 0
     * counts as success, and the what value picks the branch.
     */
    @Override
    public void onSucceed(int what, Response<String> response) throws JSONException {
        dismissDialog();
        BaseResponse baseResponse = GsonUtils.fromJson(response.get(), BaseResponse.class);
        if (baseResponse.getRetcode().equalsIgnoreCase("0")) {
            switch (what) {
                case 10086:
                    // For 10086 the cache is written right away with points marked granted, then
                    // the popup shows; closing it reaches back() through onDismiss.
                    readySave();
                    Utils.saveObject(CollectHumanInfoActivity.this, GsonUtils.toJson(queryLoveBean), "collects_net_lc_info");
                    GivePointPopupwindow gp = new GivePointPopupwindow(CollectHumanInfoActivity.this, R.mipmap.point200_bg);
                    gp.setOnDismissListener(CollectHumanInfoActivity.this);
                    gp.show(getWindow().getDecorView());
                    break;
                case 0:
                    // Request 0 copies the answers into the bean and leaves, and back() writes the
                    // cache.
                    readySave();
                    back();
                    break;
                case 2:
                    PhoneAddressBean phoneAddressBean = GsonUtils.fromJson(response.get(), PhoneAddressBean.class);
                    if (phoneAddressBean != null && phoneAddressBean.getData() != null && phoneAddressBean.getData().getMobileLocation() != null) {
                        String province = phoneAddressBean.getData().getMobileLocation().getProvince();
                        String city = phoneAddressBean.getData().getMobileLocation().getCity();
                        if (!TextUtils.isEmpty(province)) {
                            TextView location = findViewById(R.id.tv_town_loc_2);
                            location.setOnClickListener(CollectHumanInfoActivity.this);
                            townLocation.setVisibility(View.VISIBLE);

                            // The phone address has no location id, so choosing it sends id 0.
                            phoneAddress = new LocationAddress(province, city, 0);
                            // The label shows the city, or the province when the city is empty;
                            // e.g. Guangdong with no city shows +Guangdong.
                            String locationString = "+" + (TextUtils.isEmpty(city) ? province : city);
                            // Skip the phone location when it repeats the GPS location
                            if (this.location == null || !this.location.getText().toString().contains(locationString)) {
                                location.setText(locationString);
                                location.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        } else {
            // A failed save shows a toast, while a failed phone lookup stays silent.
            if (what != 2)
                ToastUtil.showToast(CollectHumanInfoActivity.this, "保存失败，请检查你的网络是否正常！");
        }
    }

    /**
     * Copies the form into the cached bean with the same placeholder rules as readyNet and sets
     * the points value to 200, so later opens pre-fill and later finishes go as request 0. Without
     * a cached bean nothing is stored.
     */
    private void readySave() {
        if (queryLoveBean == null || queryLoveBean.getData() == null || queryLoveBean.getData().getUserLikeInfo() == null) {
            return;
        }
        QueryLoveBean.DataBean.UserLikeInfoBean userLikeInfo = queryLoveBean.getData().getUserLikeInfo();
        userLikeInfo.setBirthDate(birthday.getText().toString().equalsIgnoreCase("请输入出生日期") ? "" : getNetBirday());
        userLikeInfo.setSex(female.isChecked() ? "FEMALE" : "MALE");
        userLikeInfo.setLocationCityName(town.getText().toString().equalsIgnoreCase("请输入所在城市") ? "" : town.getText().toString());
        // The province and id go with the city, so the pre-fill rebuilds the address just sent.
        userLikeInfo.setLoc1(town.getText().toString().equalsIgnoreCase("请输入所在城市") ? "" : locationAddress.province);
        userLikeInfo.setLocationCityId(town.getText().toString().equalsIgnoreCase("请输入所在城市") ? 0 : locationAddress.locationId);
        userLikeInfo.setIsRecInfoIntegral(200);
        queryLoveBean.getData().setUserLikeInfo(userLikeInfo);
    }

    /**
     * Only save requests (0 and 10086) report a failure; a failed phone lookup passes silently.
     */
    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        dismissDialog();
        if (what == 0 || what == 10086)
            ToastUtil.showToast(CollectHumanInfoActivity.this, "保存失败，请检查你的网络是否正常！");
    }

    /**
     * Handles the unfilled-form dialog: type 1 leaves the screen without sending anything, any
     * other type keeps the user on the form.
     */
    @Override
    public void confirm(DialogHint dialog, int type) {
        if (type == 1) {
            back();
        } else {
            dialog.dismiss();
        }
    }

    private void dismissDialog() {
        if (loadingDialogRios != null && loadingDialogRios.isShowing()) {
            loadingDialogRios.dismiss();
        }
    }

    /**
     * The back key goes through back() so the cache is saved and result 3 set, instead of
     * BaseActivity's plain finish.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Common exit: writes the bean to the cache under collects_net_lc_info, returns result code 3
     * with no data and finishes.
     */
    private void back() {
        Utils.saveObject(CollectHumanInfoActivity.this, GsonUtils.toJson(queryLoveBean), "collects_net_lc_info");
        setResult(3, null);
        finish();
    }

    /**
     * Any RESULT_OK is taken as a city pick whose item extra holds a DestinationInfo; the id is
     * the city code, or the province code when no city code is given, and the shown name falls
     * back from city to province the same way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case Activity.RESULT_OK:
                DestinationInfo destinationInfo = (DestinationInfo) data.getSerializableExtra("item");
                locationAddress = new LocationAddress(destinationInfo.provinceName, destinationInfo.cityName, destinationInfo.cityCode != null ? destinationInfo.cityCode : destinationInfo.provinceCode);
                town.setText(TextUtils.isEmpty(destinationInfo.cityName) ? destinationInfo.provinceName : destinationInfo.cityName);
                break;
        }
    }

    /**
     * Closing the points popup ends the screen through back().
     */
    @Override
    public void onDismiss() {
        back();
    }
}
