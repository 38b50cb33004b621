/*
 * Lets the user set one custom transport leg (plane, train, car or other) for a day of a travel
 * line. The leg's cities, airports, times and flight or train number are collected into a draft
 * VoRequireCustom and sent through IVoLineBaseBiz. The "type" extra picks the mode. Type 1 edits a
 * framework leg whose cities come from LineDataModel's change target, and after saving it
 * re-queries that day's route and closes. Types 2 and 3 save and then run a route calculation.
 * Type 4 saves the outbound day, then resets the form for the return day before calculating.
 * Airport lists load asynchronously whenever a city is set.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.common.widget.CalPlaneDialog;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineModel.AirportOfCityModel;
import com.pelvobex.cn.model.LineModel.FlightInfoModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.entity.line.VoAirport;
import com.pelvobex.cn.model.entity.line.VoRequireCustom;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.dialog.InputDialog;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.ui.widget.TimePicker;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.jalredex.chat.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/*自定义交通*/
public class CustomerTrafficActivity extends BaseActivity {

    /**
     * Tappable rows that open the city pickers and time pickers. Each mode in onCreate sets which
     * city rows stay clickable.
     */
    private RelativeLayout rlStartCity, rlEndCity, rlStartTime, rlEndTime; // 自定义交通组件
    private TextView tvStartCity, tvEndCity, tvStartTime, tvEndTime, tvTrafficType; // 自定义交通跟随组件
    /**
     * type selects the mode (1 to 4). dateNo and backDateNo are the day numbers passed in.
     * dateNoIndex is the day being edited now: it starts at dateNo and is moved to backDateNo
     * after the type-4 outbound save.
     */
    private int type, lineId, dateNo,backDateNo,dateNoIndex; // 页面类型及日期参数
    /**
     * Every network call goes through this object, and each listener reads its payload from
     * obj[1].
     */
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * These boxes behave as one radio group: each click in onClick checks one box and unchecks the
     * other three.
     */
    private SmoothCheckBox scbPlane, scbTrain, scbCar, scbOther; // 交通类型
    private LinearLayout llTrafficNo, llStartAirport, llEndAirport; //根据交通类型显示或隐藏的布局
    private TextView tvStartAirport, tvEndAirport, etTrafficNo; // 出发机场、到达机场和车次航班输入框
    /**
     * Draft that holds every choice on the screen. saveCustomTraffic copies its fields into a new
     * VoRequireCustom for the request, and type 4 clears parts of it for the return day.
     */
    private VoRequireCustom requireCustom = new VoRequireCustom(); //保存自定义交通需求实体类
    /**
     * Both lists are replaced wholesale by the airport query results. Picker indexes are applied
     * to whichever list is held when an option is picked.
     */
    private List<VoAirport> startPorts = new ArrayList<>(); //出发城市对应机场集合
    private List<VoAirport> endPorts = new ArrayList<>(); //到达城市对应机场集合
    /**
     * Progress dialog for route calculation. CalculateRoute sets it to state 1 when it opens it,
     * and to state 3 once the calculation succeeds.
     */
    private CalPlaneDialog calPlaneDialog; //试算进度弹框
    /**
     * Flight and train numbers are kept apart from requireCustom's trafficId. saveCustomTraffic
     * sends PlaneNo for Plane, TrainNo for Train, and neither for other types.
     */
    private String PlaneNo ="", TrainNo=""; //保存航班号和车次

    /**
     * Binds the views, reads the intent extras, prefills the draft for the mode, and starts
     * airport queries for any city already known. It also wires the traffic-number field to an
     * input dialog that looks up flights.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_traffic);
        rlStartCity = (RelativeLayout) findViewById(R.id.rl_choose_go_start_city_customer_traffic);
        rlStartCity.setOnClickListener(this);
        rlEndCity = (RelativeLayout) findViewById(R.id.rl_choose_go_arrive_city_customer_traffic);
        rlEndCity.setOnClickListener(this);
        rlStartTime = (RelativeLayout) findViewById(R.id.rl_go_start_time_customer_traffic);
        rlStartTime.setOnClickListener(this);
        rlEndTime = (RelativeLayout) findViewById(R.id.rl_go_arrive_time_customer_traffic);
        rlEndTime.setOnClickListener(this);
        tvStartCity = (TextView) findViewById(R.id.tv_go_start_city_customer_traffic);
        tvEndCity = (TextView) findViewById(R.id.tv_go_arrive_city_customer_traffic);
        tvStartTime = (TextView) findViewById(R.id.tv_go_start_time_customer_traffic);
        tvEndTime = (TextView) findViewById(R.id.tv_go_arrive_time_customer_traffic);
        next = (Button) findViewById(R.id.bt_next_customer_traffic);
        next.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("自定义交通");
        tvTrafficType = (TextView) findViewById(R.id.tv_go_traffic_type);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        lineBaseBiz = new VoLineBaseImpl(this);

        // Missing extras become 0. A type of 0 matches no case below, so no city or airport is
        // prefilled.
        type = getIntent().getIntExtra("type", 0);
        lineId = getIntent().getIntExtra("lineId", 0);
        dateNo = getIntent().getIntExtra("dateNo", 0);
        backDateNo = getIntent().getIntExtra("backDateNo", 0);
        // dateNoIndex, not dateNo, is what the flight date, the route query and the type-4 day
        // switch read later.
        dateNoIndex = dateNo;
        requireCustom.setLineId(lineId);
        requireCustom.setDateNo(dateNo + "");
        PelvoBexLog.d("ChangeTrafficTarget  ----> " + LineDataModel.getInstance().getChangeTrafficTarget());
        switch (type) {
            case 1:
                // Type 1 takes both cities from the change target, so both city rows are locked
                // and isRouteFrame is 1. Airports for both cities are then queried, and the first
                // of each is preselected.
                requireCustom.setStartCityName(LineDataModel.getInstance().getChangeTrafficTarget().getStartCityName());
                requireCustom.setStartCityId(LineDataModel.getInstance().getChangeTrafficTarget().getStartCityId() + "");
                requireCustom.setArriveCityName(LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityName());
                requireCustom.setArriveCityId(LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityId() + "");
                requireCustom.setIsRouteFrame(1);
                tvStartCity.setText(LineDataModel.getInstance().getChangeTrafficTarget().getStartCityName());
                tvEndCity.setText(LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityName());
                //刚进入此页面时，默认加载出发和到达机场名称
                queryStartAirport(LineDataModel.getInstance().getChangeTrafficTarget().getStartCityId());
                queryEndAirport(LineDataModel.getInstance().getChangeTrafficTarget().getArriveCityId());
                rlEndCity.setClickable(false);
                rlStartCity.setClickable(false);
                break;
            case 2:
                // Type 2 is the return leg: the arrival city is fixed to the base requirement's
                // back city, and the start city is left for the user to pick.
                tvEndCity.setText(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
                rlEndCity.setClickable(false);
                rlStartCity.setClickable(true);
                title.setText("自定义回程交通");
                requireCustom.setArriveCityId(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityId()+"");
                requireCustom.setArriveCityName(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
                requireCustom.setIsRouteFrame(0);
                queryEndAirport(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityId());
                break;
            case 3:
                // Types 3 and 4 set up the same outbound leg from the base requirement's start
                // city. They differ only in what happens after a successful save.
                tvStartCity.setText(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
                rlEndCity.setClickable(true);
                rlStartCity.setClickable(false);
                title.setText("自定义去程交通");
                requireCustom.setIsRouteFrame(0);
                requireCustom.setStartCityName(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
                requireCustom.setStartCityId(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityId()+"");
                queryStartAirport(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityId());
                break;
            case 4:
                tvStartCity.setText(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
                rlEndCity.setClickable(true);
                rlStartCity.setClickable(false);
                title.setText("自定义去程交通");
                requireCustom.setIsRouteFrame(0);
                requireCustom.setStartCityName(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
                requireCustom.setStartCityId(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityId()+"");
                queryStartAirport(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityId());
                break;

        }
        //弹框初始化
        if (calPlaneDialog == null) {
            // A fresh activity reaches here with calPlaneDialog still null, so each activity
            // instance creates one dialog.
            calPlaneDialog = new CalPlaneDialog(this);
        }

        //选择交通类型
        scbPlane = (SmoothCheckBox) findViewById(R.id.scb_customer_plane);
        // The plane box starts checked. requireCustom's traffic type is written only when a box is
        // clicked.
        scbPlane.setOnClickListener(this);
        scbPlane.setChecked(true,false);
        scbTrain = (SmoothCheckBox) findViewById(R.id.scb_customer_train);
        scbTrain.setOnClickListener(this);
        scbCar = (SmoothCheckBox) findViewById(R.id.scb_customer_car);
        scbCar.setOnClickListener(this);
        scbOther = (SmoothCheckBox) findViewById(R.id.scb_customer_other);
        scbOther.setOnClickListener(this);

        //这几个是填写自定义交通里的一些信息的布局
        llTrafficNo = (LinearLayout) findViewById(R.id.ll_custemer_traffic_no);
        llStartAirport = (LinearLayout) findViewById(R.id.rl_custemer_start_airport);
        llStartAirport.setOnClickListener(this);
        llEndAirport = (LinearLayout) findViewById(R.id.rl_custemer_end_airport);
        llEndAirport.setOnClickListener(this);
        tvStartAirport = (TextView) findViewById(R.id.tv_custemer_start_airport);
        tvEndAirport = (TextView) findViewById(R.id.tv_custemer_end_airport);
        // The traffic number is a TextView, not an editor. Text arrives through InputDialog, and
        // for planes it is first run through a flight lookup.
        etTrafficNo = (TextView) findViewById(R.id.et_traffic_no_custemer);
        etTrafficNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputDialog.Builder builder = new InputDialog.Builder(CustomerTrafficActivity.this);
                //判断输入的是飞机还是车次
                if (requireCustom.getTrafficType().equals("Plane")){
                    // The dialog title follows the traffic type. Car and Other set no title,
                    // though their number row is hidden.
                    builder.setTitle("请输入航班号");
                }else if ((requireCustom.getTrafficType().equals("Train"))){
                    builder.setTitle("请输入车次");
                }
                builder.setPositiveButton("确定",null);
                builder.setNegativeButton("取消",null);
                builder.setGetInputTextListener(new InputDialog.getInputTextListener() {
                    @Override
                    public void onInput(final Dialog dialog, final String inputString) {
                        // Empty input just closes the dialog and leaves the current number
                        // untouched.
                        if (TextUtils.isEmpty(inputString)){
                            dialog.dismiss();
                        }else {
                            //判断如果输入的是车次，则不做航班接口查询
                            if (requireCustom.getTrafficType().equals("Train")){
                                // Train numbers are stored as typed, with no lookup. They reach
                                // the request only through TrainNo.
                                etTrafficNo.setText(inputString);
                                dialog.dismiss();
                                TrainNo = inputString;
                            }else{
                                showLoadingDialog();
                                String date = "";
                                //判断选择的天数，再作判断，如果是第一天，传出发日期，结束日就传结束日期，否则判断当前天数天后的日期
                                if (dateNoIndex ==1){
                                    // The flight date comes from the day being edited. Day 1 uses
                                    // the start date, the last day (dateCount) uses the end date,
                                    // and any other day adds dateNoIndex-1 days to the start date.
                                    // For example, day 3 gives the start date plus 2 days.
                                    date = LineDataModel.getInstance().getVoLineBaseRequire().getStartDate();
                                }else if (dateNoIndex == LineDataModel.getInstance().getVoLineBaseRequire().getDateCount()){
                                    date = LineDataModel.getInstance().getVoLineBaseRequire().getEndDate();
                                }else {
                                    date = MyDateUtils.getDateAfter(LineDataModel.getInstance().getVoLineBaseRequire().getStartDate(),dateNoIndex-1);
                                }
                                // The flight lookup runs with the typed number and the derived
                                // date. The input dialog stays open until a callback decides the
                                // outcome.
                                lineBaseBiz.queryFlightInfo(inputString, date, new OnBizListener() {
                                    @Override
                                    public void onSuccess(Object... obj) {
                                        dismissLoadingDialog();
                                        // The result is used only if the type is still Plane and
                                        // data came back. Otherwise the loading indicator closes
                                        // but the input dialog stays open and nothing is saved.
                                        FlightInfoModel model = (FlightInfoModel) obj[1];
                                        if (requireCustom.getTrafficType().equals("Plane") && model != null && model.getData() != null ) {
                                            dialog.dismiss();
                                            etTrafficNo.setText(inputString);
                                            tvStartAirport.setText(model.getData().getStartAirportName());
                                            tvEndAirport.setText(model.getData().getArriveAirportName());
                                            tvStartCity.setText(model.getData().getStartCityName());
                                            tvEndCity.setText(model.getData().getArriveCityName());
                                            tvStartTime.setText(model.getData().getStartTime());
                                            tvEndTime.setText(model.getData().getArriveTime());
                                            // A found flight overwrites the cities, times and
                                            // airports shown and stored. It also sets cityId and
                                            // cityName to the arrival city, which satisfies
                                            // saveCustomTraffic's city check without using the
                                            // city picker.
                                            requireCustom.setStartCityId(model.getData().getStartCityId() + "");
                                            requireCustom.setStartCityName(model.getData().getStartCityName());
                                            requireCustom.setArriveCityId(model.getData().getArriveCityId() + "");
                                            requireCustom.setArriveCityName(model.getData().getArriveCityName());
                                            requireCustom.setTrafficId(inputString);
                                            //保存航班号
                                            PlaneNo = inputString;
                                            requireCustom.setStartTime(model.getData().getStartTime());
                                            requireCustom.setArriveTime(model.getData().getArriveTime());
                                            requireCustom.setStartAirportId(model.getData().getStartAirportId()+"");
                                            requireCustom.setStartAirportName(model.getData().getStartAirportName());
                                            requireCustom.setArriveAirportId(model.getData().getArriveAirportId()+"");
                                            requireCustom.setArriveAirportName(model.getData().getArriveAirportName());
                                            requireCustom.setCityName(model.getData().getArriveCityName());
                                            requireCustom.setCityId(model.getData().getArriveCityId());
                                        }
                                    }

                                    @Override
                                    public void onFailed(int resultCode, String message) {
                                        //即便是航班信息没请求到，也要保存用户输的航班号
                                        dialog.dismiss();
                                        // On a failed lookup, the typed flight number is still
                                        // kept as PlaneNo and trafficId. The user is told the
                                        // flight was not found and can fill the other fields by
                                        // hand.
                                        etTrafficNo.setText(inputString);
                                        PlaneNo = inputString;
                                        requireCustom.setTrafficId(inputString);
                                        showToast("抱歉，没有找到您的航班信息");
                                        dismissLoadingDialog();
                                    }
                                });
                            }
                        }
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Handles every view registered with this activity as its click listener. Taps on the type
     * boxes, city rows, airport rows, time rows, back and next are routed to their actions here.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int[] pIds;
        switch (v.getId()) {
            // Back opens ChoosePlaneTicket with the original intent extras, including dateNo
            // rather than dateNoIndex, and closes this screen.
            case R.id.ib_back:
                intent = new Intent(this,ChoosePlaneTicket.class);
                intent.putExtra("type",type);
                intent.putExtra("lineId",lineId);
                intent.putExtra("dateNo",dateNo);
                intent.putExtra("backDateNo",backDateNo);
                startActivity(intent);
                finish();
                break;
            // Plane shows the number row and both airport rows, and labels the number row as a
            // flight number.
            case R.id.scb_customer_plane:
                //定义交通类型为Plane，并做显示隐藏操作
                requireCustom.setTrafficType("Plane");
                llTrafficNo.setVisibility(View.VISIBLE);
                llStartAirport.setVisibility(View.VISIBLE);
                llEndAirport.setVisibility(View.VISIBLE);
                scbPlane.setChecked(true,false);
                scbTrain.setChecked(false,false);
                scbCar.setChecked(false,false);
                scbOther.setChecked(false,false);
                tvTrafficType.setText("航班号");
                break;
            // Train keeps the number row but hides the airport rows. Airport values already in
            // requireCustom stay there but are not copied into the request for Train.
            case R.id.scb_customer_train:
                //定义交通类型为Train，并做显示隐藏操作
                requireCustom.setTrafficType("Train");
                llTrafficNo.setVisibility(View.VISIBLE);
                llStartAirport.setVisibility(View.GONE);
                llEndAirport.setVisibility(View.GONE);
                scbPlane.setChecked(false,false);
                scbTrain.setChecked(true,false);
                scbCar.setChecked(false,false);
                scbOther.setChecked(false,false);
                tvTrafficType.setText("车次");
                break;
            // Car and Other hide the number and airport rows. tvTrafficType keeps whatever label
            // was set last.
            case R.id.scb_customer_car:
                //定义交通类型为Car，并做显示隐藏操作
                requireCustom.setTrafficType("Car");
                llTrafficNo.setVisibility(View.GONE);
                llStartAirport.setVisibility(View.GONE);
                llEndAirport.setVisibility(View.GONE);
                scbPlane.setChecked(false,false);
                scbTrain.setChecked(false,false);
                scbCar.setChecked(true,false);
                scbOther.setChecked(false,false);

                break;
            case R.id.scb_customer_other:
                //定义交通类型为Other，并做显示隐藏操作
                requireCustom.setTrafficType("Other");
                llTrafficNo.setVisibility(View.GONE);
                llStartAirport.setVisibility(View.GONE);
                llEndAirport.setVisibility(View.GONE);
                scbPlane.setChecked(false,false);
                scbTrain.setChecked(false,false);
                scbCar.setChecked(false,false);
                scbOther.setChecked(true,false);
                break;
            // The province ids of all destinations are deduplicated and passed to the city picker.
            // Request code 2 marks the result as the start city in onActivityResult.
            case R.id.rl_choose_go_start_city_customer_traffic:
                //选择城市，调用HLCityPickerActivity
                pIds = new int[LineDataModel.getInstance().getVoRequireDestinations().size()];
                for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
                    pIds[i] = LineDataModel.getInstance().getVoRequireDestinations().get(i).getProvinceId();
                }
                pIds = BaseUtils.array_unique(pIds);
                intent = new Intent(this, HLCityPickerActivity.class);
                intent.putExtra("pIds", pIds);
                startActivityForResult(intent, 2);
                break;

            case R.id.rl_custemer_start_airport:
                //选择机场，调用OptionPicker
                if (!startPorts.isEmpty()) {
                    // With no airports loaded for the start city, the tap does nothing.
                    String[] goStartOptions = new String[startPorts.size()];
                    for (int i = 0; i < startPorts.size(); i++) {
                        goStartOptions[i] = startPorts.get(i).getAirportName();
                    }
                    OptionPicker StartPicker = new OptionPicker(this, goStartOptions);
                    StartPicker.setOffset(1);
                    StartPicker.setSelectedIndex(0);
                    StartPicker.setTextSize(11);
                    StartPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int index) {
                            tvStartAirport.setText(option);
                            requireCustom.setStartAirportName(option);
                            // The picked index is looked up in startPorts at pick time. Index 0 is
                            // the first airport, matching the preselection made by
                            // queryStartAirport.
                            requireCustom.setStartAirportId(startPorts.get(index).getAirportId());
                        }
                    });
                    StartPicker.show();
                }
                break;
            case R.id.rl_choose_go_arrive_city_customer_traffic:
                //选择城市，调用HLCityPickerActivity
                pIds = new int[LineDataModel.getInstance().getVoRequireDestinations().size()];
                for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
                    pIds[i] = LineDataModel.getInstance().getVoRequireDestinations().get(i).getProvinceId();
                }
                pIds = BaseUtils.array_unique(pIds);
                intent = new Intent(this, HLCityPickerActivity.class);
                intent.putExtra("pIds", pIds);
                // Request code 1 marks the picker result as the arrival city.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_custemer_end_airport:
                //选择机场，调用OptionPicker
                if (!endPorts.isEmpty()) {
                    String[] EndOptions = new String[endPorts.size()];
                    for (int i = 0; i < endPorts.size(); i++) {
                        EndOptions[i] = endPorts.get(i).getAirportName();
                    }
                    OptionPicker EndPicker = new OptionPicker(this, EndOptions);
                    EndPicker.setOffset(1);
                    EndPicker.setSelectedIndex(0);
                    EndPicker.setTextSize(11);
                    EndPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int index) {
                            tvEndAirport.setText(option);
                            requireCustom.setArriveAirportName(option);
                            requireCustom.setArriveAirportId(endPorts.get(index).getAirportId());
                        }
                    });
                    EndPicker.show();
                }
                break;
            case R.id.rl_go_start_time_customer_traffic:
                //选择出发时间，调用TimePicker
                final TimePicker startTimePicker = new TimePicker(this, 0);
                // A start time is accepted freely while no arrival time is set. Otherwise it must
                // pass compareTime against the arrival.
                startTimePicker.setTopLineVisible(true);
                startTimePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    //选择时间，判断出发时间是否早于到达时间
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        if (!TextUtils.isEmpty(requireCustom.getArriveTime())){
                            // compareTime takes the arrival first and the candidate start second.
                            // Only a true result stores the new start; false shows a toast and
                            // keeps the previous value.
                            if (MyDateUtils.compareTime(requireCustom.getArriveTime(),hour+":"+minute)){
                                tvStartTime.setText(hour+":"+minute);
                                requireCustom.setStartTime(hour+":"+minute);
                            }else {
                                showToast("亲，到达时间需晚于出发时间，请重新输入。");
                            }
                        }else {
                            tvStartTime.setText(hour+":"+minute);
                            requireCustom.setStartTime(hour+":"+minute);
                        }
                    }
                });
                startTimePicker.show();
                break;
            case R.id.rl_go_arrive_time_customer_traffic:
                //选择到达时间，调用TimePicker
                final TimePicker backTimePicker = new TimePicker(this, 0);
                // This mirrors the start-time picker. The candidate arrival goes first to
                // compareTime and the stored start goes second.
                backTimePicker.setTopLineVisible(true);
                backTimePicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    //选择时间，判断到达时间是否大于出发时间
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        if (!TextUtils.isEmpty(requireCustom.getStartTime())){
                            if (MyDateUtils.compareTime(hour+":"+minute,requireCustom.getStartTime())){
                                tvEndTime.setText(hour+":"+minute);
                                requireCustom.setArriveTime(hour+":"+minute);
                            }else {
                                showToast("亲，到达时间需晚于出发时间，请重新输入。");
                            }
                        }else {
                            tvEndTime.setText(hour+":"+minute);
                            requireCustom.setArriveTime(hour+":"+minute);
                        }

                    }
                });
                backTimePicker.show();
                break;
            // Next saves the leg. Validation and what follows depend on type.
            case R.id.bt_next_customer_traffic:
                //下一步
                saveCustomTraffic();
                break;

        }
    }

    /**
     * 保存自定义交通
     */
    private void saveCustomTraffic() {
        //如果是去程和回程，判断需求的完整性
        if (type!=1){
            // For types other than 1, the checks run in this order: city, arrival time, start
            // time. The first one missing shows a toast and stops the save. cityName is filled
            // only by a city pick or a flight lookup.
            if (requireCustom.getCityName() == null) {
                PelvoBexApplication.ShowToast("请选择城市");
                return;
            }
            if (requireCustom.getArriveTime() == null) {
                PelvoBexApplication.ShowToast("请选择到达时间点");
                return;
            }
            if (requireCustom.getStartTime() == null) {
                PelvoBexApplication.ShowToast("请选择出发时间点");
                return;
            }
        }
        // The request is built from a copy of the draft's fields. Flight number and airports are
        // added only for Plane, and the train number only for Train.
        VoRequireCustom require = new VoRequireCustom();
        require.setIsRouteFrame(requireCustom.getIsRouteFrame());
        require.setLineId(requireCustom.getLineId());
        require.setDateNo(requireCustom.getDateNo());
        require.setCityId(requireCustom.getCityId());
        require.setCityName(requireCustom.getCityName());
        require.setStartCityId(requireCustom.getStartCityId());
        require.setStartCityName(requireCustom.getStartCityName());
        require.setStartTime(requireCustom.getStartTime());
        require.setArriveTime(requireCustom.getArriveTime());
        require.setArriveCityId(requireCustom.getArriveCityId());
        require.setArriveCityName(requireCustom.getArriveCityName());
        require.setTrafficType(requireCustom.getTrafficType());
        //判断交通类型决定要保存什么信息
        if (requireCustom.getTrafficType().equals("Plane")){
            require.setTrafficId(PlaneNo);
            require.setStartAirportId(requireCustom.getStartAirportId());
            require.setStartAirportName(requireCustom.getStartAirportName());
            require.setArriveAirportId(requireCustom.getArriveAirportId());
            require.setArriveAirportName(requireCustom.getArriveAirportName());
        }else if (requireCustom.getTrafficType().equals("Train")){
            require.setTrafficId(TrainNo);
        }
        // The loading dialog opened here is closed by each path below: queryLineRoute,
        // CalculateRoute, the type-4 reset, or the failure callback.
        showLoadingDialog();
        lineBaseBiz.saveCustomTraffic(require, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // A successful save leads, by mode, to reloading the route (type 1), calculating
                // (types 2 and 3), or the day-switch logic (type 4).
                switch (type) {
                    case 1:
                        queryLineRoute();
                        break;
                    case 2:
                        CalculateRoute();
                        break;
                    case 3:
                        CalculateRoute();
                        break;
                    case 4:
                    //如果当前已是回程那天就开始试算，否则转到回程那天继续自定义交通
                        if (dateNoIndex == backDateNo){
                            // Type 4 calculates only once the day just saved is the return day.
                            // With dateNo 1 and backDateNo 5, the first save resets the form for
                            // day 5, and the second save, with dateNoIndex 5, triggers the
                            // calculation.
                            CalculateRoute();
                        }else {
                            PelvoBexApplication.ShowToast("请继续自定义回程交通");
                            //清除当前页自定义交通保存的相关信息
                            requireCustom.setCityName(null);
                            // Clearing cityName and both times makes the completeness checks apply
                            // again for the return leg. The arrival is then set to the back city,
                            // just as type 2 does.
                            requireCustom.setStartTime(null);
                            requireCustom.setArriveTime(null);
                            requireCustom.setArriveCityId(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityId()+"");
                            requireCustom.setArriveCityName(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
                            requireCustom.setStartCityId("");
                            requireCustom.setStartCityName("");
                            requireCustom.setTrafficId("");
                            requireCustom.setStartAirportId("");
                            requireCustom.setStartAirportName("");
                            requireCustom.setArriveAirportId("");
                            requireCustom.setArriveAirportName("");
                            PlaneNo = "";
                            TrainNo = "";
                            tvStartCity.setText("");
                            tvEndCity.setText(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
                            tvStartTime.setText("");
                            tvEndTime.setText("");
                            title.setText("自定义回程交通");
                            // From here on, dateNoIndex is the return day, so both the draft's
                            // dateNo and any later flight date use it.
                            dateNoIndex = backDateNo;
                            requireCustom.setDateNo(dateNoIndex + "");

                            rlEndCity.setClickable(false);
                            rlStartCity.setClickable(true);
                            tvEndAirport.setText("");
                            tvStartAirport.setText("");
                            etTrafficNo.setText("");
                            // Only the return city's airports are reloaded. startPorts keeps its
                            // old list until a new start city is picked.
                            queryEndAirport(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityId());
                            dismissLoadingDialog();
                        }
                        break;
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // The failure message from the save call is shown as it arrived, and the form
                // keeps its contents for another try.
                BaseUtils.showToast(CustomerTrafficActivity.this, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 重新查询当天行程
     */
    private void queryLineRoute() {
        // Reloads the route of the day just edited, using LineDataModel's line id. On failure only
        // the loading dialog closes, and the screen stays open.
        lineBaseBiz.queryLineRoute(LineDataModel.getInstance().getLineId(), dateNoIndex, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineRouteModel model = (LineRouteModel) obj[1];
                // dateNoIndex is 1-based, so day 3 replaces list index 2. The static flag is set
                // before finishing this screen.
                LineDataModel.getInstance().getLineRouteModels().set((dateNoIndex-1),model);
                TravelFrameworkActivity.isChangeFramework = true;
                finish();
                dismissLoadingDialog();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 试算
     */
    private void CalculateRoute() {
        // The loading dialog is swapped for the calculation dialog in state 1. It is opened only
        // if it is not already showing.
        dismissLoadingDialog();
        if (!calPlaneDialog.isShowing()) {
            calPlaneDialog.show();
            calPlaneDialog.setState(1);
        }
        //整个流程的最后一步，点击下一步完成保存后的试算
        lineBaseBiz.calculateRoute(LineDataModel.getInstance().getLineId(), new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // After a successful calculation, the cached day routes and confirmation lists are
                // emptied when present, so older per-day results are dropped.
                if (LineDataModel.getInstance().getLineRouteModels() != null) {
                    LineDataModel.getInstance().getLineRouteModels().clear();
                    PelvoBexLog.d("重新计算，清空行程框架");
                }
                if (LineDataModel.getInstance().getConfirmRouteModelList() != null){
                    LineDataModel.getInstance().getConfirmRouteModelList().clear();
                    PelvoBexLog.d("重新计算，清空行程确认");
                }
                // The finish listener is attached before the dialog moves to state 3. Its onFinish
                // posts message 0 to the handler, which leaves this screen.
                calPlaneDialog.setListener(new CalPlaneDialog.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        handler.sendEmptyMessage(0);
                    }
                });
                if (calPlaneDialog.isShowing()) {
                    calPlaneDialog.setState(3);
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                // On failure the dialog closes and the user stays here. Pressing next again
                // repeats both the save and the calculation.
                Toast.makeText(CustomerTrafficActivity.this, "亲，服务器刚刚忙晕了，请再尝试一次！", Toast.LENGTH_LONG).show();
                if (calPlaneDialog.isShowing()) {
                    calPlaneDialog.dismiss();
                }
            }
        });
    }

    /**
     * Created while the activity is constructed, with no explicit looper, so messages are handled
     * on the thread that built it. Message 0 closes the dialog, opens TravelFrameworkActivity and
     * finishes this screen.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (calPlaneDialog.isShowing()){
                        calPlaneDialog.dismiss();
                    }
                    startActivity(new Intent(CustomerTrafficActivity.this, TravelFrameworkActivity.class));
                    finish();
                    break;
            }
        }
    };

    //查询城市机场
    private void queryStartAirport(int cityId) {
        // Loads the airports of the start city into startPorts and preselects the first one in
        // both the view and the draft. A null model is ignored. An empty list clears the text but
        // leaves any earlier airport in requireCustom.
        showLoadingDialog();
        lineBaseBiz.queryCityToAirport(cityId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                // The result must hold a non-null data object, since getData() is dereferenced
                // whenever the model is non-null.
                AirportOfCityModel model = (AirportOfCityModel) obj[1];
                if (model != null) {
                    startPorts = model.getData().getList();
                    if (startPorts.isEmpty()) {
                        tvStartAirport.setText("");
                    } else {
                        tvStartAirport.setText(startPorts.get(0).getAirportName());
                        requireCustom.setStartAirportName(startPorts.get(0).getAirportName());
                        requireCustom.setStartAirportId(startPorts.get(0).getAirportId());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Mirror of queryStartAirport for the arrival side. It fills endPorts and the draft's arrival
     * airport from the first entry.
     */
    private void queryEndAirport(int cityId) {
        showLoadingDialog();
        lineBaseBiz.queryCityToAirport(cityId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                AirportOfCityModel model = (AirportOfCityModel) obj[1];
                if (model != null) {
                    endPorts = model.getData().getList();
                    if (endPorts.isEmpty()) {
                        tvEndAirport.setText("");
                    } else {
                        tvEndAirport.setText(endPorts.get(0).getAirportName());
                        requireCustom.setArriveAirportName(endPorts.get(0).getAirportName());
                        requireCustom.setArriveAirportId(endPorts.get(0).getAirportId());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Both request codes write the picked city into cityId and
        // cityName, so the most recently picked city is the leg's city, and a missing id becomes
        // 0.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    // Code 1 is the arrival city: it updates the arrival fields and reloads the
                    // arrival airports.
                    requireCustom.setCityId(data.getIntExtra("picked_city_id",0));
                    requireCustom.setCityName(data.getStringExtra("picked_city_name"));
                    tvEndCity.setText(data.getStringExtra("picked_city_name"));
                    requireCustom.setArriveCityName(data.getStringExtra("picked_city_name"));
                    requireCustom.setArriveCityId(data.getIntExtra("picked_city_id",0)+"");
                    queryEndAirport(data.getIntExtra("picked_city_id",0));
                    break;
                case 2:
                    // Code 2 is the start city: it updates the start fields and reloads the start
                    // airports.
                    requireCustom.setCityId(data.getIntExtra("picked_city_id",0));
                    requireCustom.setCityName(data.getStringExtra("picked_city_name"));
                    tvStartCity.setText(data.getStringExtra("picked_city_name"));
                    requireCustom.setStartCityId(data.getIntExtra("picked_city_id", 0)+"");
                    requireCustom.setStartCityName(data.getStringExtra("picked_city_name"));
                    queryStartAirport(data.getIntExtra("picked_city_id",0));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // An exception from dismissing the dialog is logged and swallowed, so super.onDestroy
        // still runs.
        try {
            calPlaneDialog.dismiss();
        } catch (Exception e) {
            LogUtils.d("calPlaneDialog取消失败！");
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page-session tracking is paired with the MobclickAgent.onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
