/*
 * Lets the user pick a bus service for a travel line (whole-journey charter, pick-up bus, or no
 * charter), plus seat count, car type, driver-guide and insurance options. Each choice is written
 * straight into the bus requirement held by the LineDataModel singleton. onCreate binds the views,
 * seeds defaults from the model and the incoming "isSelected" extra, then calls initDataToView,
 * which repaints the controls from the model. The mode click handlers change the model and call
 * initDataToView again, so screen and model stay in step. The next button saves the requirement
 * through IVoLineBaseBiz and moves on to ConfirmJourneyActivity only when the save succeeds.
 */
package com.pelvobex.cn.ui.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.WebViewActivity;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.ui.widget.ToggleButton.ToggleButton;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.Tags;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 服务选择主界面
 */
public class ChooseServiceOfLineActivity extends BaseActivity {

    private ImageView chartered;    //包车全程
    private ImageView pickUP;     //接送巴士
    private ImageView noChartered;  //无需包车
    private LinearLayout llSiJiJianDaoYou;   //包车时司机安导游选项
    private TextView tvSiJiJianDaoYouTiShi; //司机安导游提示
    private LinearLayout charteredDetails;  //包车详情
    private TextView seatCount; //选择座位数
    private TextView carType;   //选择车辆型号
    private LinearLayout llSeatCount;   //选择座位数布局
    private LinearLayout llCarType;   //选择车辆型号布局
    private TextView tvInsureDetail;    //保险详情
    private TextView tvInsurancePrice;  //保险价格
    private ToggleButton isDriveGuide;  //司机安导游
    private ToggleButton isBaoXian;     //是否需要保险
    /**
     * Wraps the insurance row. onCreate hides it when any destination has province id 710000 and
     * shows it otherwise.
     */
    private LinearLayout safe;



    /**
     * Index matters here. The seat picker treats position 0 as no preference and stores an empty
     * seat, while other entries are stored as their own text, such as "6".
     */
    private String[] seatCountOptions = {"智能推荐", "4", "6", "9",};
    /**
     * Positions double as car type codes. A pick at position 2 is stored as "2", and
     * initDataToView maps "2" back to carTypeOptions[2]. An empty or unknown code shows the text
     * at index 0.
     */
    private String[] carTypeOptions = {"智能推荐", "经济型", "舒适型", "商务型", "豪华型"};

    private LinearLayout llPickUpBus; //接送巴士布局

    /**
     * Created in onCreate with this activity. Only the next button uses it, to save the bus
     * requirement.
     */
    private IVoLineBaseBiz lineBaseBiz;

    /**
     * Seeded from the intent extra and kept in step with the insurance toggle, then forwarded to
     * ConfirmJourneyActivity. initDataToView turns the toggle on only when both this flag and the
     * model's isInsure are set.
     */
    private boolean isSelected = false; //是否选择购买保险

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_of_line);
        lineBaseBiz = new VoLineBaseImpl(this);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.service_of_line);
        next = (Button) findViewById(R.id.bt_next_choose_service_of_line);
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        chartered = (ImageView) findViewById(R.id.iv_chartered_whold_journey);
        chartered.setOnClickListener(this);
        pickUP = (ImageView) findViewById(R.id.iv_pick_up_bus);
        pickUP.setOnClickListener(this);
        noChartered = (ImageView) findViewById(R.id.iv_no_chartered);
        noChartered.setOnClickListener(this);
        llSiJiJianDaoYou = (LinearLayout) findViewById(R.id.ll_sijijiandaoyou);
        tvSiJiJianDaoYouTiShi = (TextView) findViewById(R.id.tv_sijijiandaoyoutishi);

        charteredDetails = (LinearLayout) findViewById(R.id.ll_chartered_details);
        seatCount = (TextView) findViewById(R.id.tv_seat_count_choose_service_of_line);
        carType = (TextView) findViewById(R.id.tv_car_type_choose_service_of_line);
        llSeatCount = (LinearLayout) findViewById(R.id.ll_choose_seat_count_choose_service_of_line);
        llSeatCount.setOnClickListener(this);
        llCarType = (LinearLayout) findViewById(R.id.ll_car_type_choose_service_of_line);
        llCarType.setOnClickListener(this);
        tvInsureDetail = (TextView) findViewById(R.id.tv_insure_detail);
        tvInsureDetail.setOnClickListener(this);
        tvInsurancePrice = (TextView) findViewById(R.id.tv_insurance_price);

        llPickUpBus = (LinearLayout) findViewById(R.id.ll_pick_up_bus);
        safe = (LinearLayout) findViewById(R.id.ll_safe);

        // Fills an empty line id on the bus requirement from the model's numeric line id, turned
        // into text by concatenation; for example, 42 becomes "42".
        if (TextUtils.isEmpty(LineDataModel.getInstance().getVoBusRequire().getLineId())) {
            LineDataModel.getInstance().getVoBusRequire().setLineId(LineDataModel.getInstance().getLineId() + "");
        }
        // The insurance price text depends on trip length. A date count of 10 or less shows the 25
        // yuan price, and 11 or more shows 30 yuan.
        if(LineDataModel.getInstance().getVoLineBaseRequire().getDateCount() <= 10){
            tvInsurancePrice.setText(" \u00a525元/份，最高赔付20万。");
        } else {
            tvInsurancePrice.setText(" \u00a530元/份，最高赔付20万。");
        }

        // Looked up here, ahead of the intent block, because that block switches this toggle on or
        // off right away.
        isBaoXian = (ToggleButton) findViewById(R.id.tb_baoxian_choose_service_of_line);
        Intent intent = getIntent();
        // The extra sets both the model's isInsure flag (1 or 0) and the toggle state. Without the
        // extra the value defaults to false, so insurance starts off. If the intent is null,
        // isInsure keeps whatever the model already held.
        if (intent != null) {
            isSelected = intent.getBooleanExtra("isSelected", false);
            LogUtils.d("测试", "choose界面  isSelected = " + isSelected);
            if(isSelected){
                LineDataModel.getInstance().getVoBusRequire().setIsInsure(1);
                isBaoXian.setToggleOn();
            } else {
                LineDataModel.getInstance().getVoBusRequire().setIsInsure(0);
                isBaoXian.setToggleOff();
            }
        } else {
            LogUtils.d("测试", "choose界面  intent为空 " + isSelected);
        }

        // Scans the destinations and stops at the first one with province id 710000. A null list
        // leaves the flag false, so the insurance row stays visible.
        boolean isContainTaiwan = false;
        List<VoRequireDestination> destinations = LineDataModel.getInstance().getVoRequireDestinations();

        if(destinations != null){
            for(int i = 0; i < destinations.size(); i++){
                if(destinations.get(i).getProvinceId() == 710000){
                    isContainTaiwan = true;
                    break;
                }
            }
        }

        safe.setVisibility(isContainTaiwan ? View.GONE : View.VISIBLE);

        isDriveGuide = (ToggleButton) findViewById(R.id.tb_drive_and_guide_choose_service_of_line);
        // The driver-guide flag is stored as the strings "1" and "0", which are the values
        // initDataToView compares against.
        isDriveGuide.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                if (isOn) {
                    LineDataModel.getInstance().getVoBusRequire().setIsDriverGuide("1");
                } else {
                    LineDataModel.getInstance().getVoBusRequire().setIsDriverGuide("0");
                }
            }
        });

        //当是否需要保险开关开时，需要购买保险
        isBaoXian.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean isOn) {
                if (isOn) {
                    LineDataModel.getInstance().getVoBusRequire().setIsInsure(1);
                    isSelected = true;
                } else {
                    LineDataModel.getInstance().getVoBusRequire().setIsInsure(0);
                    isSelected = false;
                }
            }
        });

        // Runs last so that every view and toggle it touches has already been found.
        initDataToView();

    }

    //判断是否是包车全程、接送巴士、无需包车。并初始化界面
    private void initDataToView() {
        //交通类型为3时，接送巴士消失
        if(LineDataModel.getInstance().getVoLineRequireTraffic() != null &&
                LineDataModel.getInstance().getVoLineRequireTraffic().getTrafficType() == 3){
            // Traffic type 3 hides the pick-up bus option. Nothing in this class shows it again,
            // so it stays hidden for the life of the screen.
            llPickUpBus.setVisibility(View.GONE);
        }
        //包车全程
        if (LineDataModel.getInstance().getVoBusRequire().getBusType().equals("1")) {
            // Bus type "1" shows the details panel and the driver-guide row and highlights only
            // the charter image. "2" keeps the details but hides the driver-guide row. "3" hides
            // the details panel. Any other value matches no branch and leaves the images as they
            // were.
            charteredDetails.setVisibility(View.VISIBLE);
            chartered.setImageResource(R.mipmap.chartered_bus_select);
            pickUP.setImageResource(R.mipmap.pick_up);
            noChartered.setImageResource(R.mipmap.no_chartered_bus);
            llSiJiJianDaoYou.setVisibility(View.VISIBLE);
        }
        //接送巴士
        else if (LineDataModel.getInstance().getVoBusRequire().getBusType().equals("2")) {
            charteredDetails.setVisibility(View.VISIBLE);
            chartered.setImageResource(R.mipmap.chartered_bus);
            pickUP.setImageResource(R.mipmap.pick_up_select);
            noChartered.setImageResource(R.mipmap.no_chartered_bus);
            llSiJiJianDaoYou.setVisibility(View.GONE);
        }
        //无需包车
        else if (LineDataModel.getInstance().getVoBusRequire().getBusType().equals("3")) {
            charteredDetails.setVisibility(View.GONE);
            chartered.setImageResource(R.mipmap.chartered_bus);
            pickUP.setImageResource(R.mipmap.pick_up);
            noChartered.setImageResource(R.mipmap.no_chartered_bus_select);
        }



        //司机带导游
        if (LineDataModel.getInstance().getVoBusRequire().getIsDriverGuide().equals("1")) {
            // Any value other than "1" counts as off.
            isDriveGuide.setToggleOn();
        } else {
            isDriveGuide.setToggleOff();
        }

        //是否需要保险
        if (LineDataModel.getInstance().getVoBusRequire().getIsInsure() == 1 && isSelected) {
            isBaoXian.setToggleOn();
        } else {
            isBaoXian.setToggleOff();
        }

        //车辆级别
        if (LineDataModel.getInstance().getVoBusRequire().getCarType().equals("0")) {
            // Maps the stored code "0" to "4" onto the option labels. The empty code set by a mode
            // change falls through to the default text.
            carType.setText(carTypeOptions[0]);
        } else if (LineDataModel.getInstance().getVoBusRequire().getCarType().equals("1")) {
            carType.setText(carTypeOptions[1]);
        } else if (LineDataModel.getInstance().getVoBusRequire().getCarType().equals("2")) {
            carType.setText(carTypeOptions[2]);
        } else if (LineDataModel.getInstance().getVoBusRequire().getCarType().equals("3")) {
            carType.setText(carTypeOptions[3]);
        } else if (LineDataModel.getInstance().getVoBusRequire().getCarType().equals("4")) {
            carType.setText(carTypeOptions[4]);
        } else {
            carType.setText("智能推荐");
        }


        //座位数
        if (!TextUtils.isEmpty(LineDataModel.getInstance().getVoBusRequire().getSeat())) {
            // Seat holds the picked text, or an empty string for no preference, which shows the
            // default text.
            seatCount.setText(LineDataModel.getInstance().getVoBusRequire().getSeat());
        } else {
            seatCount.setText("智能推荐");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Going back reopens TravelFrameworkActivity only when route models are loaded and
                // the line id is not -1. In every case this screen then closes.
                int lineId = LineDataModel.getInstance().getLineId();

                if(LineDataModel.getInstance().getLineRouteModels() != null && lineId != -1) {
                    startActivity(new Intent(ChooseServiceOfLineActivity.this, TravelFrameworkActivity.class));
                }

                finish();
                break;
            case R.id.iv_chartered_whold_journey:
                charteredDetails.setVisibility(View.VISIBLE);
                chartered.setImageResource(R.mipmap.chartered_bus_select);
                pickUP.setImageResource(R.mipmap.pick_up);
                noChartered.setImageResource(R.mipmap.no_chartered_bus);
                // Switching mode clears seat and car type so earlier picks don't carry over. The
                // driver-guide flag resets to "0" here but to "1" for the other two modes, and
                // initDataToView then repaints the toggles and labels from these values.
                LineDataModel.getInstance().getVoBusRequire().setBusType("1");
                LineDataModel.getInstance().getVoBusRequire().setSeat("");
                LineDataModel.getInstance().getVoBusRequire().setCarType("");
                LineDataModel.getInstance().getVoBusRequire().setIsDriverGuide("0");
                initDataToView();
                break;
            case R.id.iv_pick_up_bus:
                charteredDetails.setVisibility(View.VISIBLE);
                chartered.setImageResource(R.mipmap.chartered_bus);
                pickUP.setImageResource(R.mipmap.pick_up_select);
                noChartered.setImageResource(R.mipmap.no_chartered_bus);
                LineDataModel.getInstance().getVoBusRequire().setBusType("2");
                LineDataModel.getInstance().getVoBusRequire().setSeat("");
                LineDataModel.getInstance().getVoBusRequire().setCarType("");
                LineDataModel.getInstance().getVoBusRequire().setIsDriverGuide("1");
                initDataToView();
                break;
            case R.id.iv_no_chartered:
                charteredDetails.setVisibility(View.GONE);
                chartered.setImageResource(R.mipmap.chartered_bus);
                pickUP.setImageResource(R.mipmap.pick_up);
                noChartered.setImageResource(R.mipmap.no_chartered_bus_select);
                LineDataModel.getInstance().getVoBusRequire().setBusType("3");
                LineDataModel.getInstance().getVoBusRequire().setSeat("");
                LineDataModel.getInstance().getVoBusRequire().setCarType("");
                LineDataModel.getInstance().getVoBusRequire().setIsDriverGuide("1");
                initDataToView();
                break;
            case R.id.ll_choose_seat_count_choose_service_of_line:
                //选择座位数
                OptionPicker seatCountPicker = new OptionPicker(this, seatCountOptions);
                // The picker asks for index 1 as its starting selection, not the no-preference
                // entry at 0.
                seatCountPicker.setOffset(2);
                seatCountPicker.setSelectedIndex(1);
                seatCountPicker.setTextSize(11);
                seatCountPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        seatCount.setText(option);
                        // Position 0 is the no-preference entry. It is stored as an empty seat so
                        // that initDataToView later shows the default text.
                        if (position == 0) {
                            LineDataModel.getInstance().getVoBusRequire().setSeat("");
                        } else {
                            LineDataModel.getInstance().getVoBusRequire().setSeat(option);
                        }
                    }
                });
                seatCountPicker.show();
                break;
            case R.id.ll_car_type_choose_service_of_line:
                //选择车型
                OptionPicker carTypePicker = new OptionPicker(this, carTypeOptions);
                carTypePicker.setOffset(2);
                carTypePicker.setSelectedIndex(1);
                carTypePicker.setTextSize(11);
                carTypePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option, int position) {
                        carType.setText(option);
                        // Stores the index, not the label, as the car type code; for example,
                        // picking "豪华型" stores "4".
                        LineDataModel.getInstance().getVoBusRequire().setCarType(position + "");
                    }
                });
                carTypePicker.show();
                break;
            // Opens the insurance details page in WebViewActivity. The page address is built from
            // the configured web server address plus a fixed path.
            case R.id.tv_insure_detail:
                //保险详情
                startActivity(
                        new Intent(ChooseServiceOfLineActivity.this, WebViewActivity.class)
                                .putExtra("url", Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/app/insureDetail.html"));
                break;
            case R.id.bt_next_choose_service_of_line:
                // The save is asynchronous and the screen advances only from onSuccess. onFailed
                // shows a toast and leaves the user here with all choices still in the model,
                // ready to retry.
                lineBaseBiz.saveServiceRequire(LineDataModel.getInstance().getVoBusRequire(), new OnBizListener() {
                    @Override
                    public void onSuccess(Object... obj) {

                        // Clears the confirmed route list so ConfirmJourneyActivity starts from an
                        // empty list.
                        LineDataModel.getInstance().getConfirmRouteModelList().clear();

                        // Passes isSelected forward so the next screen keeps the insurance choice.
                        // finish then removes this screen from the back stack.
                        startActivity(
                                new Intent(ChooseServiceOfLineActivity.this, ConfirmJourneyActivity.class)
                                        .putExtra("isSelected", isSelected)
                        );
                        finish();
                    }

                    @Override
                    public void onFailed(int result, String messge) {
                        PelvoBexApplication.ShowToast("保存失败，请重试……");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void OnBackKey() {
        super.OnBackKey();
        // Adds a log entry on top of the base back-key handling and changes nothing else.
        PelvoBexLog.d("OnBackKey");
    }

    //友盟定制页面时间统计
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics library can measure the
        // time spent on this page.
        MobclickAgent.onResume(this);
        // Logs the line id and the bus requirement as JSON each time the screen comes back to the
        // foreground.
        LogUtils.d("getLineId():" + LineDataModel.getInstance().getLineId() + "  getVoBusRequire:" + GsonUtils.toJson(LineDataModel.getInstance().getVoBusRequire()));

        LogUtils.d("getLineId():",LineDataModel.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
