/*
 * Collects the transport requirements for the line being planned and saves them before the hotel
 * step. onCreate takes the traffic record from the LineDataModel singleton, or a new one, and
 * binds every view. When a record already existed it paints the screen through initViewByData and
 * resetData. Tab, toggle, seek bar, picker and dialog handlers all write into that one traffic
 * object. Four per-leg trip-number strings are the only other shared state. The Next button
 * validates type 1 and calls SaveLineRequireTraffic, which sends a trimmed copy to the server and
 * hands the full object back to the singleton only on success.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.LineModel.AirportOfCityModel;
import com.pelvobex.cn.model.LineModel.FlightInfoModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.IVolineTrafficBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VoLineBaseImpl;
import com.pelvobex.cn.model.biz.implment.VolineTrafficImpl;
import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.dialog.InputDialog;
import com.pelvobex.cn.ui.widget.HLCityPicker.HLCityPickerActivity;
import com.pelvobex.cn.ui.widget.OptionPicker;
import com.pelvobex.cn.ui.widget.ScrollView.MyScrollView;
import com.pelvobex.cn.ui.widget.SeekBarPressure;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.ui.widget.TimePicker;
import com.pelvobex.cn.ui.widget.ToggleButton.ToggleButton;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen for choosing traffic, driven by the integer traffic type on the record. Type 0 shows the
 * airplane panel, where only go and back hour ranges matter. Type 1 shows the customer panel, with
 * a vehicle per leg, cities, clock times, trip numbers and airports. Type 3 hides both panels and
 * shows llNoTraffic. A type 2 record leaves the panels as they are when painted.
 */
public class ChooseTrafficActivity extends BaseActivity {
    /**
     * The working record every handler reads and writes. It comes from LineDataModel when one
     * exists there, otherwise it is created empty in onCreate, and it is stored back into
     * LineDataModel only after a successful save.
     */
    private VoLineRequireTraffic traffic;
    private TextView textViewTitle;
    private LinearLayout linearLayoutTabAirplane, linearLayoutTabCustomer;
    private TextView textViewAirplane, textViewCustomer;
    private LinearLayout linearLayoutAirplane, linearLayoutCustomer, llNoTraffic;
    private RelativeLayout relativeLayoutGoStartTime, relativeLayoutGoArriveTime;
    private RelativeLayout relativeLayoutBackStartTime, relativeLayoutBackArriveTime;
    private TextView textViewGoStartTime, textViewGoArriveTime;
    private TextView textViewBackStartTime, textViewBackArriveTime;
    private RelativeLayout relativeLayoutChooseGoStartCity, relativeLayoutChooseGoArriveCity;
    private RelativeLayout relativeLayoutChooseBackStartCity, relativeLayoutChooseBackArriveCity;
    private TextView textViewGoStartCity, textViewGoArriveCity;
    private TextView textViewBackStartCity, textViewBackArriveCity;
    private Button btDirectRoute, btTransfer;
    private Button next;
    private ImageView plane, custemer;
    private LinearLayout llNoPlaneTips;
    private MyScrollView scrollView;
    /**
     * Dual-thumb bars for the go and back hour ranges; their listeners copy the thumb positions
     * into the record's start and end hours.
     */
    private SeekBarPressure goTimeBar, backTimeBar;
    /**
     * Switch for whether traffic is wanted at all; turning it off sets type 3 and turning it on
     * restores trafficTemp.
     */
    private ToggleButton tbIsChooseTraffic;
    /**
     * The type the toggle restores when it is switched back on. It starts at the restored type when
     * that is not 3, else at the int default 0, which selects airplane mode.
     */
    private int trafficTemp;
    /**
     * Four boxes per leg that the click handlers keep mutually exclusive: checking one unchecks
     * the other three and sets the leg's traffic type string to Plane, Train, Car or Other.
     */
    private SmoothCheckBox scbGoPlane, scbGoTrain, scbGoCar, scbGoOther, scbBackPlane, scbBackTrain, scbBackCar, scbBackOther;
    /**
     * Rows for the trip number and the two airports of each leg; Plane shows all three, Train only
     * the number row, and Car or Other hides them all.
     */
    private LinearLayout llGoTrafficNo, llBacTrafficNo, llGoStartAirport, llGoEndAirport, llBackStartAirport, llBackEndAirport;
    private TextView tvGoTrafficType, tvBackTrafficType;
    private TextView tvGoTrafficNo, tvBackTrafficNo, tvGoStartAirport, tvGoEndAirport, tvBackStartAirport, tvBackEndAirport;

    /**
     * Both biz objects are created at the end of onCreate, so the flight lookup in the number
     * dialogs and the airport queries depend on that assignment having run first.
     */
    private IVolineTrafficBiz volineTrafficBiz;
    private IVoLineBaseBiz lineBaseBiz;
    /**
     * Flight and train numbers are kept apart per leg, so SaveLineRequireTraffic can send the
     * number that matches the leg's current type even after the user switches between Plane and
     * Train. The record's own go and back traffic ids hold whichever number was entered last.
     */
    private String goPlaneNo = "";
    private String goTrainNo = "";
    private String backPlaneNo = "";
    private String backTrainNo = "";

    /**
     * Builds the screen in a fixed order: pick the record, bind views and listeners, prefill
     * cities, set the toggle, set up the number dialogs, create the biz objects, then repaint from
     * the record when one was restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_traffic);
        // A null record in the singleton means the traffic step has not been saved yet, so a fresh
        // record is used and it is not written back to the singleton here.
        if (LineDataModel.getInstance().getVoLineRequireTraffic() == null) {
            traffic = new VoLineRequireTraffic();
        } else {
            traffic = LineDataModel.getInstance().getVoLineRequireTraffic();
        }
        textViewTitle = (TextView) findViewById(R.id.tv_title);
        textViewTitle.setText(R.string.choose_traffic);
        linearLayoutTabAirplane = (LinearLayout) findViewById(R.id.ll_tab_choose_traffic_airplane);
        linearLayoutTabAirplane.setOnClickListener(this);
        linearLayoutTabCustomer = (LinearLayout) findViewById(R.id.ll_tab_choose_traffic_customer);
        linearLayoutTabCustomer.setOnClickListener(this);
        linearLayoutAirplane = (LinearLayout) findViewById(R.id.ll_choose_traffic_airplane);
        linearLayoutCustomer = (LinearLayout) findViewById(R.id.ll_choose_traffic_customer);
        llNoTraffic = (LinearLayout) findViewById(R.id.ll_no_traffic);
        textViewAirplane = (TextView) findViewById(R.id.tv_airplane);
        textViewCustomer = (TextView) findViewById(R.id.tv_customer);
        relativeLayoutGoStartTime = (RelativeLayout) findViewById(R.id.rl_go_start_time);
        relativeLayoutGoStartTime.setOnClickListener(this);
        relativeLayoutGoArriveTime = (RelativeLayout) findViewById(R.id.rl_go_arrive_time);
        relativeLayoutGoArriveTime.setOnClickListener(this);
        relativeLayoutBackStartTime = (RelativeLayout) findViewById(R.id.rl_back_start_time);
        relativeLayoutBackStartTime.setOnClickListener(this);
        relativeLayoutBackArriveTime = (RelativeLayout) findViewById(R.id.rl_back_arrive_time);
        relativeLayoutBackArriveTime.setOnClickListener(this);
        textViewGoStartTime = (TextView) findViewById(R.id.tv_go_start_time);
        textViewGoArriveTime = (TextView) findViewById(R.id.tv_go_arrive_time);
        textViewBackStartTime = (TextView) findViewById(R.id.tv_back_start_time);
        textViewBackArriveTime = (TextView) findViewById(R.id.tv_back_arrive_time);
        relativeLayoutChooseGoStartCity = (RelativeLayout) findViewById(R.id.rl_choose_go_start_city);
        relativeLayoutChooseGoStartCity.setOnClickListener(this);
        relativeLayoutChooseGoArriveCity = (RelativeLayout) findViewById(R.id.rl_choose_go_arrive_city);
        relativeLayoutChooseGoArriveCity.setOnClickListener(this);
        relativeLayoutChooseBackStartCity = (RelativeLayout) findViewById(R.id.rl_choose_back_start_city);
        relativeLayoutChooseBackStartCity.setOnClickListener(this);
        relativeLayoutChooseBackArriveCity = (RelativeLayout) findViewById(R.id.rl_choose_back_arrive_city);
        relativeLayoutChooseBackArriveCity.setOnClickListener(this);
        textViewGoStartCity = (TextView) findViewById(R.id.tv_go_start_city);
        textViewGoArriveCity = (TextView) findViewById(R.id.tv_go_arrive_city);
        textViewBackStartCity = (TextView) findViewById(R.id.tv_back_start_city);
        textViewBackArriveCity = (TextView) findViewById(R.id.tv_back_arrive_city);
        // The go start city and the back arrive city always come from the base requirement when it
        // exists, overwriting any names already on a restored record. The customer panel has no
        // handler here that changes them.
        if (LineDataModel.getInstance().getVoLineBaseRequire() != null) {
            textViewGoStartCity.setText(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
            traffic.setGoStartCityName(LineDataModel.getInstance().getVoLineBaseRequire().getStartCityName());
            textViewBackArriveCity.setText(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
            traffic.setBackArriveCityName(LineDataModel.getInstance().getVoLineBaseRequire().getBackCityName());
        }

        plane = (ImageView) findViewById(R.id.iv_plane_choose_traffic);
        custemer = (ImageView) findViewById(R.id.iv_customer_choose_traffic);
        llNoPlaneTips = (LinearLayout) findViewById(R.id.ll_no_plane_tips);
        btDirectRoute = (Button) findViewById(R.id.bt_direct_route);
        btDirectRoute.setOnClickListener(this);
        btTransfer = (Button) findViewById(R.id.bt_transfer);
        btTransfer.setOnClickListener(this);
        next = (Button) findViewById(R.id.bt_next_choose_traffic);
        next.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.ib_back);
        back.setOnClickListener(this);
        goTimeBar = (SeekBarPressure) findViewById(R.id.seekBar_go_time);
        // Only onProgressChanged does work; the before and after hooks are left empty.
        goTimeBar.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow,
                                          double progressHigh) {
                // The double positions are cast to int, which truncates, so a thumb at 7.9 stores
                // hour 7.
                traffic.setGoStartHour((int) progressLow);
                traffic.setGoEndHour((int) progressHigh);
            }

            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressAfter() {

            }
        });
        backTimeBar = (SeekBarPressure) findViewById(R.id.seekBar_back_time);
        backTimeBar.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow,
                                          double progressHigh) {
                // Same truncation for the back leg, writing the back start and end hours.
                traffic.setBackStartHour((int) progressLow);
                traffic.setBackEndHour((int) progressHigh);
            }

            @Override
            public void onProgressBefore() {

            }

            @Override
            public void onProgressAfter() {

            }
        });
        tbIsChooseTraffic = (ToggleButton) findViewById(R.id.tb_is_choose_traffic);
        tbIsChooseTraffic.setOnClickListener(new View.OnClickListener() {
            // getToggleOnState is read before the toggle is flipped, so the branch follows the
            // state before this click. An on state becomes off with type 3, and an off state
            // becomes on with trafficTemp.
            @Override
            public void onClick(View v) {
                // Type 3 means no traffic is required; trafficTemp keeps the type of the selected tab
                if (tbIsChooseTraffic.getToggleOnState()) {
                    tbIsChooseTraffic.toggleOff();
                    traffic.setTrafficType(3);
                } else {
                    tbIsChooseTraffic.toggleOn();
                    traffic.setTrafficType(trafficTemp);
                }
                // Repaints panels and widgets for the type just set, including the hour bars and
                // texts through resetData.
                initViewByData();
            }
        });
        // Puts the toggle in line with the record on entry; trafficTemp is updated only when the
        // record's type is not 3.
        if (traffic.getTrafficType() == 3) {
            tbIsChooseTraffic.toggleOff();
        } else {
            tbIsChooseTraffic.toggleOn();
            trafficTemp = traffic.getTrafficType();
        }

        scbGoPlane = (SmoothCheckBox) findViewById(R.id.scb_go_plane);
        scbGoPlane.setOnClickListener(this);
        scbGoTrain = (SmoothCheckBox) findViewById(R.id.scb_go_train);
        scbGoTrain.setOnClickListener(this);
        scbGoCar = (SmoothCheckBox) findViewById(R.id.scb_go_car);
        scbGoCar.setOnClickListener(this);
        scbGoOther = (SmoothCheckBox) findViewById(R.id.scb_go_other);
        scbGoOther.setOnClickListener(this);

        scbBackPlane = (SmoothCheckBox) findViewById(R.id.scb_back_plane);
        scbBackPlane.setOnClickListener(this);
        scbBackTrain = (SmoothCheckBox) findViewById(R.id.scb_back_train);
        scbBackTrain.setOnClickListener(this);
        scbBackCar = (SmoothCheckBox) findViewById(R.id.scb_back_car);
        scbBackCar.setOnClickListener(this);
        scbBackOther = (SmoothCheckBox) findViewById(R.id.scb_back_other);
        scbBackOther.setOnClickListener(this);

        llGoTrafficNo = (LinearLayout) findViewById(R.id.ll_go_traffic_no);
        llBacTrafficNo = (LinearLayout) findViewById(R.id.ll_back_traffic_no);
        llGoStartAirport = (LinearLayout) findViewById(R.id.rl_go_start_airport);
        llGoStartAirport.setOnClickListener(this);
        llGoEndAirport = (LinearLayout) findViewById(R.id.rl_go_end_airport);
        llGoEndAirport.setOnClickListener(this);
        llBackStartAirport = (LinearLayout) findViewById(R.id.rl_back_start_airport);
        llBackStartAirport.setOnClickListener(this);
        llBackEndAirport = (LinearLayout) findViewById(R.id.rl_back_end_airport);
        llBackEndAirport.setOnClickListener(this);

        tvGoTrafficType = (TextView) findViewById(R.id.tv_go_traffic_type);
        tvBackTrafficType = (TextView) findViewById(R.id.tv_back_traffic_type);

        tvGoStartAirport = (TextView) findViewById(R.id.tv_go_start_airport);
        tvGoEndAirport = (TextView) findViewById(R.id.tv_go_end_airport);
        tvBackStartAirport = (TextView) findViewById(R.id.tv_back_start_airport);
        tvBackEndAirport = (TextView) findViewById(R.id.tv_back_end_airport);

        scrollView = (MyScrollView) findViewById(R.id.sv_traffic);
        // Tapping the go number opens an input dialog; what happens to the text depends on the go
        // leg's traffic type at the moment of input.
        tvGoTrafficNo = (TextView) findViewById(R.id.et_go_traffic_no);
        tvGoTrafficNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputDialog.Builder builder = new InputDialog.Builder(ChooseTrafficActivity.this);
                // Both buttons get null listeners; the text arrives through
                // setGetInputTextListener, and every path in onInput dismisses the dialog itself.
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", null);
                // The title shows the flight-number prompt for Plane and the train-number prompt
                // for Train; for any other type string no title is set.
                if (traffic.getGoTrafficType().equals("Plane")) {
                    builder.setTitle("请输入航班号");
                } else if (traffic.getGoTrafficType().equals("Train")) {
                    builder.setTitle("请输入车次");
                }

                builder.setGetInputTextListener(new InputDialog.getInputTextListener() {
                    @Override
                    public void onInput(final Dialog dialog, final String text) {
                        // A train number is stored as typed with no lookup, empty text included,
                        // in the label, goTrainNo and the record's go traffic id.
                        if (traffic.getGoTrafficType().equals("Train")) {
                            tvGoTrafficNo.setText(text);
                            goTrainNo = text;
                            traffic.setGoTrafficId(text);
                            dialog.dismiss();
                        } else {
                            // Any non-Train go type is treated as a flight here. Empty input just
                            // closes the dialog and leaves the earlier number in place.
                            if (TextUtils.isEmpty(text)) {
                                dialog.dismiss();
                                return;
                            }
                            showLoadingDialog();
                            // The flight is looked up by number on the trip's start date; the
                            // loading dialog is dismissed in both callbacks.
                            lineBaseBiz.queryFlightInfo(text, LineDataModel.getInstance().getVoLineBaseRequire().getStartDate(), new OnBizListener() {
                                @Override
                                public void onSuccess(Object... obj) {
                                    dismissLoadingDialog();
                                    dialog.dismiss();
                                    // The biz layer passes the parsed FlightInfoModel as the
                                    // second callback argument.
                                    FlightInfoModel model = (FlightInfoModel) obj[1];
                                    if (model != null && model.getData() != null) {
                                        // The flight is accepted only when its start city id
                                        // equals the base requirement's start city id. On a match
                                        // the label, both airports, both clock times and the go
                                        // arrive city are filled from the flight. On a mismatch a
                                        // toast explains it and nothing is written. A null model
                                        // or null data also writes nothing, but the dialog still
                                        // closes.
                                        if (model.getData().getStartCityId() == LineDataModel.getInstance().getVoLineBaseRequire().getStartCityId()) {
                                            tvGoTrafficNo.setText(text);
                                            tvGoStartAirport.setText(model.getData().getStartAirportName());
                                            tvGoEndAirport.setText(model.getData().getArriveAirportName());
                                            textViewGoStartTime.setText(model.getData().getStartTime());
                                            textViewGoArriveTime.setText(model.getData().getArriveTime());
                                            textViewGoArriveCity.setText(model.getData().getArriveCityName());

                                            // Appending an empty string turns the airport ids into
                                            // the String form the record stores.
                                            traffic.setGoStartAirportId(model.getData().getStartAirportId() + "");
                                            traffic.setGoStartAirportName(model.getData().getStartAirportName());
                                            traffic.setGoArriveAirportId(model.getData().getArriveAirportId() + "");
                                            traffic.setGoArriveAirportName(model.getData().getArriveAirportName());
                                            traffic.setGoArriveCityId(model.getData().getArriveCityId());
                                            traffic.setGoArriveCityName(model.getData().getArriveCityName());
                                            traffic.setGoStartTime(model.getData().getStartTime());
                                            traffic.setGoArriveTime(model.getData().getArriveTime());

                                            // goPlaneNo is set together with the record's id, so
                                            // the saved flight number matches the one that passed
                                            // the city check.
                                            traffic.setGoTrafficId(text);
                                            goPlaneNo = text;
                                        } else {
                                            showToast("该航班出发地，与行程出发地不相同");
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int resultCode, String message) {
                                    dialog.dismiss();
                                    tvGoTrafficNo.setText(text);
                                    traffic.setGoTrafficId(text);
                                    goPlaneNo = text;
                                    showToast("抱歉，没有找到您的航班信息");
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    }
                });
                builder.create().show();
            }
        });
        // Back-leg counterpart of the go number dialog, with the same Train and flight paths.
        tvBackTrafficNo = (TextView) findViewById(R.id.et_back_traffic_no);
        tvBackTrafficNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputDialog.Builder builder = new InputDialog.Builder(ChooseTrafficActivity.this);
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", null);
                if (traffic.getBackTrafficType().equals("Plane")) {
                    builder.setTitle("请输入航班号");
                } else if (traffic.getBackTrafficType().equals("Train")) {
                    builder.setTitle("请输入车次");
                }

                builder.setGetInputTextListener(new InputDialog.getInputTextListener() {
                    @Override
                    public void onInput(final Dialog dialog, final String text) {
                        // Train input is stored as typed in the label, backTrainNo and the
                        // record's back traffic id.
                        if (traffic.getBackTrafficType().equals("Train")) {
                            dialog.dismiss();
                            tvBackTrafficNo.setText(text);
                            backTrainNo = text;
                            traffic.setBackTrafficId(text);
                        } else {
                            if (TextUtils.isEmpty(text)) {
                                dialog.dismiss();
                                return;
                            }
                            showLoadingDialog();
                            // The back flight is looked up on the trip's end date rather than the
                            // start date.
                            lineBaseBiz.queryFlightInfo(text, LineDataModel.getInstance().getVoLineBaseRequire().getEndDate(), new OnBizListener() {
                                @Override
                                public void onSuccess(Object... obj) {
                                    dismissLoadingDialog();
                                    dialog.dismiss();
                                    FlightInfoModel model = (FlightInfoModel) obj[1];
                                    if (model != null && model.getData() != null) {
                                        // The back flight must arrive in the base requirement's
                                        // back city. On a match the back start city, its id, both
                                        // clock times and both airports are filled from the
                                        // flight, with ids turned into strings. Otherwise a toast
                                        // explains the mismatch.
                                        if (model.getData().getArriveCityId() == LineDataModel.getInstance().getVoLineBaseRequire().getBackCityId()) {
                                            tvBackTrafficNo.setText(text);
                                            tvBackStartAirport.setText(model.getData().getStartAirportName());
                                            tvBackEndAirport.setText(model.getData().getArriveAirportName());
                                            textViewBackStartTime.setText(model.getData().getStartTime());
                                            textViewBackArriveTime.setText(model.getData().getArriveTime());
                                            textViewBackStartCity.setText(model.getData().getStartCityName());

                                            traffic.setBackStartTime(model.getData().getStartTime());
                                            traffic.setBackArriveTime(model.getData().getArriveTime());
                                            traffic.setBackStartCityId(model.getData().getStartCityId());
                                            traffic.setBackStartCityName(model.getData().getStartCityName());

                                            backPlaneNo = text;
                                            traffic.setBackTrafficId(text);
                                            traffic.setBackStartAirportId(model.getData().getStartAirportId() + "");
                                            traffic.setBackStartAirportName(model.getData().getStartAirportName());
                                            traffic.setBackArriveAirportId(model.getData().getArriveAirportId() + "");
                                            traffic.setBackArriveAirportName(model.getData().getArriveAirportName());
                                        } else {
                                            showToast("该航班到达地，与行程返回地不相同");
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int resultCode, String message) {
                                    dialog.dismiss();
                                    tvBackTrafficNo.setText(text);
                                    backPlaneNo = text;
                                    traffic.setBackTrafficId(text);
                                    showToast("抱歉，没有找到您的航班信息");
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    }
                });
                builder.create().show();
            }
        });

        volineTrafficBiz = new VolineTrafficImpl(this);
        lineBaseBiz = new VoLineBaseImpl(this);

        // Only a restored record is painted; a fresh one keeps the layout's own initial
        // visibility, and resetData is not run.
        if (LineDataModel.getInstance().getVoLineRequireTraffic() != null) {
            initViewByData();
        }
    }

    /**
     * Sets tab colors, tab icons and panel visibility for the record's type, then always calls
     * resetData. The first color marks the selected tab label and the second the other label. Type
     * 3 colors the customer tab like type 1, but hides both panels.
     */
    private void initViewByData() {
        switch (traffic.getTrafficType()) {
            case 0:
                linearLayoutCustomer.setVisibility(View.GONE);
                textViewAirplane.setTextColor(Color.parseColor("#23C196"));
                textViewCustomer.setTextColor(Color.parseColor("#787878"));
                plane.setImageResource(R.mipmap.icon_airplane_press);
                custemer.setImageResource(R.mipmap.custom_normal);
                linearLayoutAirplane.setVisibility(View.VISIBLE);
                llNoTraffic.setVisibility(View.GONE);
                // In airplane mode llNoPlaneTips follows isExistAirport from the saved line
                // requirement: 0 hides it, and 1, 2 or 3 show it. Any other value, or a missing
                // saved model, leaves its visibility unchanged.
                if (LineDataModel.getInstance().getSaveLineRequireModel() != null &&
                        LineDataModel.getInstance().getSaveLineRequireModel().getData() != null) {
                    switch (LineDataModel.getInstance().getSaveLineRequireModel().getData().getIsExistAirport()) {
                        case 0:
                            llNoPlaneTips.setVisibility(View.GONE);
                            break;
                        case 1:
                            llNoPlaneTips.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            llNoPlaneTips.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            llNoPlaneTips.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                break;
            case 1:
                linearLayoutAirplane.setVisibility(View.GONE);
                textViewAirplane.setTextColor(Color.parseColor("#787878"));
                textViewCustomer.setTextColor(Color.parseColor("#23C196"));
                plane.setImageResource(R.mipmap.icon_airplane_normal);
                custemer.setImageResource(R.mipmap.custom_press);
                linearLayoutCustomer.setVisibility(View.VISIBLE);
                llNoTraffic.setVisibility(View.GONE);
                llNoPlaneTips.setVisibility(View.GONE);
                break;
            case 3:
                textViewAirplane.setTextColor(Color.parseColor("#787878"));
                textViewCustomer.setTextColor(Color.parseColor("#23C196"));
                plane.setImageResource(R.mipmap.icon_airplane_normal);
                custemer.setImageResource(R.mipmap.custom_press);
                linearLayoutAirplane.setVisibility(View.GONE);
                linearLayoutCustomer.setVisibility(View.GONE);
                llNoTraffic.setVisibility(View.VISIBLE);
                llNoPlaneTips.setVisibility(View.GONE);
                break;
        }
        resetData();
    }

    /**
     * Pushes the record into the widgets: both hour bars, the custom-panel cities and times, four
     * airport labels and two number labels. Null strings are shown as empty text. A null or
     * unrecognised leg type string leaves that leg's boxes and rows as they are.
     */
    private void resetData() {
        // The high end of each bar is set before the low end, for go and then for back.
        goTimeBar.setProgressHigh(traffic.getGoEndHour());
        goTimeBar.setProgressLow(traffic.getGoStartHour());
        backTimeBar.setProgressHigh(traffic.getBackEndHour());
        backTimeBar.setProgressLow(traffic.getBackStartHour());
        textViewGoArriveCity.setText(traffic.getGoArriveCityName() == null ? "" : traffic.getGoArriveCityName());
        textViewGoStartTime.setText(traffic.getGoStartTime() == null ? "" : traffic.getGoStartTime());
        textViewGoArriveTime.setText(traffic.getGoArriveTime() == null ? "" : traffic.getGoArriveTime());
        textViewBackStartCity.setText(traffic.getBackStartCityName() == null ? "" : traffic.getBackStartCityName());
        textViewBackStartTime.setText(traffic.getBackStartTime() == null ? "" : traffic.getBackStartTime());
        textViewBackArriveTime.setText(traffic.getBackArriveTime() == null ? "" : traffic.getBackArriveTime());

        tvGoStartAirport.setText(traffic.getGoStartAirportName() == null ? "" : traffic.getGoStartAirportName());
        tvGoEndAirport.setText(traffic.getGoArriveAirportName() == null ? "" : traffic.getGoArriveAirportName());
        tvBackStartAirport.setText(traffic.getBackStartAirportName() == null ? "" : traffic.getBackStartAirportName());
        tvBackEndAirport.setText(traffic.getBackArriveAirportName() == null ? "" : traffic.getBackArriveAirportName());

        tvGoTrafficNo.setText(traffic.getGoTrafficId() == null ? "" : traffic.getGoTrafficId());
        tvBackTrafficNo.setText(traffic.getBackTrafficId() == null ? "" : traffic.getBackTrafficId());

        // Rebuilds each leg's exclusive check state and row visibility from the stored type
        // string, mirroring the checkbox click handlers but passing false as the second setChecked
        // argument.
        if (traffic.getGoTrafficType() != null) {
            if (traffic.getGoTrafficType().equals("Plane")) {
                scbGoPlane.setChecked(true, false);
                scbGoTrain.setChecked(false, false);
                scbGoCar.setChecked(false, false);
                scbGoOther.setChecked(false, false);
                llGoTrafficNo.setVisibility(View.VISIBLE);
                tvGoTrafficType.setText("航班号");
                llGoStartAirport.setVisibility(View.VISIBLE);
                llGoEndAirport.setVisibility(View.VISIBLE);
            } else if (traffic.getGoTrafficType().equals("Train")) {
                scbGoPlane.setChecked(false, false);
                scbGoTrain.setChecked(true, false);
                scbGoCar.setChecked(false, false);
                scbGoOther.setChecked(false, false);
                llGoTrafficNo.setVisibility(View.VISIBLE);
                tvGoTrafficType.setText("车次");
                llGoStartAirport.setVisibility(View.GONE);
                llGoEndAirport.setVisibility(View.GONE);
            } else if (traffic.getGoTrafficType().equals("Car")) {
                scbGoPlane.setChecked(false, false);
                scbGoTrain.setChecked(false, false);
                scbGoCar.setChecked(true, false);
                scbGoOther.setChecked(false, false);
                llGoTrafficNo.setVisibility(View.GONE);
                llGoStartAirport.setVisibility(View.GONE);
                llGoEndAirport.setVisibility(View.GONE);
            } else if (traffic.getGoTrafficType().equals("Other")) {
                scbGoPlane.setChecked(false, false);
                scbGoTrain.setChecked(false, false);
                scbGoCar.setChecked(false, false);
                scbGoOther.setChecked(true, false);
                llGoTrafficNo.setVisibility(View.GONE);
                llGoStartAirport.setVisibility(View.GONE);
                llGoEndAirport.setVisibility(View.GONE);
            }
        }
        if (traffic.getBackTrafficType() != null) {
            if (traffic.getBackTrafficType().equals("Plane")) {
                scbBackPlane.setChecked(true, false);
                scbBackTrain.setChecked(false, false);
                scbBackCar.setChecked(false, false);
                scbBackOther.setChecked(false, false);
                llBacTrafficNo.setVisibility(View.VISIBLE);
                tvBackTrafficType.setText("航班号");
                llBackStartAirport.setVisibility(View.VISIBLE);
                llBackEndAirport.setVisibility(View.VISIBLE);
            } else if (traffic.getBackTrafficType().equals("Train")) {
                scbBackPlane.setChecked(false, false);
                scbBackTrain.setChecked(true, false);
                scbBackCar.setChecked(false, false);
                scbBackOther.setChecked(false, false);
                llBacTrafficNo.setVisibility(View.VISIBLE);
                tvBackTrafficType.setText("车次");
                llBackStartAirport.setVisibility(View.GONE);
                llBackEndAirport.setVisibility(View.GONE);
            } else if (traffic.getBackTrafficType().equals("Car")) {
                scbBackPlane.setChecked(false, false);
                scbBackTrain.setChecked(false, false);
                scbBackCar.setChecked(true, false);
                scbBackOther.setChecked(false, false);
                llBacTrafficNo.setVisibility(View.GONE);
                llBackStartAirport.setVisibility(View.GONE);
                llBackEndAirport.setVisibility(View.GONE);
            } else if (traffic.getBackTrafficType().equals("Other")) {
                scbBackPlane.setChecked(false, false);
                scbBackTrain.setChecked(false, false);
                scbBackCar.setChecked(false, false);
                scbBackOther.setChecked(true, false);
                llBacTrafficNo.setVisibility(View.GONE);
                llBackStartAirport.setVisibility(View.GONE);
                llBackEndAirport.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single click dispatcher for every view that registered this activity as its listener, keyed
     * by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back explicitly starts BasicRequirementActivity and finishes this screen, rather
            // than relying on the back stack.
            case R.id.ib_back:
                startActivity(new Intent(this, BasicRequirementActivity.class));
                finish();
                break;
            // Choosing the airplane tab sets type 0 and trafficTemp 0. It clears the go arrive
            // city and both leg times on both legs, then turns the toggle on. Airports, city ids,
            // trip numbers and leg types stay on the record. resetData runs twice here, once
            // inside initViewByData and again afterwards.
            case R.id.ll_tab_choose_traffic_airplane:
                llNoTraffic.setVisibility(View.GONE);
                textViewAirplane.setTextColor(Color.parseColor("#23C196"));
                textViewCustomer.setTextColor(Color.parseColor("#787878"));
                plane.setImageResource(R.mipmap.icon_airplane_press);
                custemer.setImageResource(R.mipmap.custom_normal);
                linearLayoutAirplane.setVisibility(View.VISIBLE);
                traffic.setTrafficType(0);
                trafficTemp = 0;
                traffic.setGoArriveCityName(null);
                traffic.setGoStartTime(null);
                traffic.setGoArriveTime(null);
                traffic.setBackStartCityName(null);
                traffic.setBackStartTime(null);
                traffic.setBackArriveTime(null);
                tbIsChooseTraffic.toggleOn();
                initViewByData();
                resetData();
                break;
            // Choosing the customer tab stores type 3 with trafficTemp 1 and resets both hour
            // ranges to 0 to 24. Because the type is 3, initViewByData takes its type-3 branch and
            // shows llNoTraffic. Type 1 reaches the record only when the toggle later restores
            // trafficTemp.
            case R.id.ll_tab_choose_traffic_customer:
                linearLayoutAirplane.setVisibility(View.GONE);
                textViewAirplane.setTextColor(Color.parseColor("#787878"));
                textViewCustomer.setTextColor(Color.parseColor("#23C196"));
                plane.setImageResource(R.mipmap.icon_airplane_normal);
                custemer.setImageResource(R.mipmap.custom_press);
                llNoTraffic.setVisibility(View.VISIBLE);
                traffic.setTrafficType(3);
                trafficTemp = 1;
                traffic.setGoStartHour(0);
                traffic.setGoEndHour(24);
                traffic.setBackStartHour(0);
                traffic.setBackEndHour(24);
                tbIsChooseTraffic.toggleOn();
                initViewByData();
                resetData();
                break;
            // The tapped box is checked with true as its second setChecked argument and the others
            // with false. The go type becomes Plane, and the number row is relabelled for a flight
            // number.
            case R.id.scb_go_plane:
                scbGoPlane.setChecked(true, true);
                scbGoTrain.setChecked(false, false);
                scbGoCar.setChecked(false, false);
                scbGoOther.setChecked(false, false);
                traffic.setGoTrafficType("Plane");
                llGoTrafficNo.setVisibility(View.VISIBLE);
                tvGoTrafficType.setText("航班号");
                llGoStartAirport.setVisibility(View.VISIBLE);
                llGoEndAirport.setVisibility(View.VISIBLE);
                break;
            // Train shows the number row relabelled for a train number and hides the two airport
            // rows.
            case R.id.scb_go_train:
                scbGoPlane.setChecked(false, false);
                scbGoTrain.setChecked(true, true);
                scbGoCar.setChecked(false, false);
                scbGoOther.setChecked(false, false);
                traffic.setGoTrafficType("Train");
                llGoTrafficNo.setVisibility(View.VISIBLE);
                tvGoTrafficType.setText("车次");
                llGoStartAirport.setVisibility(View.GONE);
                llGoEndAirport.setVisibility(View.GONE);
                break;
            // Car needs no number or airports, so all three go rows are hidden; the stored number
            // and airports stay on the record.
            case R.id.scb_go_car:
                scbGoPlane.setChecked(false, false);
                scbGoTrain.setChecked(false, false);
                scbGoCar.setChecked(true, true);
                scbGoOther.setChecked(false, false);
                traffic.setGoTrafficType("Car");
                llGoTrafficNo.setVisibility(View.GONE);
                llGoStartAirport.setVisibility(View.GONE);
                llGoEndAirport.setVisibility(View.GONE);
                break;
            // Other behaves like Car for visibility and only changes the stored type string.
            case R.id.scb_go_other:
                scbGoPlane.setChecked(false, false);
                scbGoTrain.setChecked(false, false);
                scbGoCar.setChecked(false, false);
                scbGoOther.setChecked(true, true);
                traffic.setGoTrafficType("Other");
                llGoTrafficNo.setVisibility(View.GONE);
                llGoStartAirport.setVisibility(View.GONE);
                llGoEndAirport.setVisibility(View.GONE);
                break;
            // Lists the go start airports that queryGoStartAirport put in LineDataModel. An empty
            // list makes the tap do nothing. The picked position indexes back into the same list
            // to fetch the airport id, so the names array and the list must stay in the same
            // order.
            case R.id.rl_go_start_airport:
                if (!LineDataModel.getInstance().getGoStartPortList().isEmpty()) {
                    String dateArray[] = new String[LineDataModel.getInstance().getGoStartPortList().size()];
                    for (int i = 0; i < LineDataModel.getInstance().getGoStartPortList().size(); i++) {
                        dateArray[i] = LineDataModel.getInstance().getGoStartPortList().get(i).getAirportName();
                    }
                    OptionPicker picker = new OptionPicker(this, dateArray);
                    picker.setOffset(1);
                    picker.setSelectedIndex(0);
                    picker.setTextSize(11);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int position) {
                            tvGoStartAirport.setText(option);
                            traffic.setGoStartAirportName(option);
                            traffic.setGoStartAirportId(LineDataModel.getInstance().getGoStartPortList().get(position).getAirportId());
                        }
                    });
                    picker.show();
                }
                break;
            // Collects the province id of every requested destination, passes them through
            // BaseUtils.array_unique, and opens the city picker with them as the pIds extra.
            // Request code 2 routes the picked city to the go arrive branch of onActivityResult.
            case R.id.rl_choose_go_arrive_city:
                int pIds2[] = new int[LineDataModel.getInstance().getVoRequireDestinations().size()];
                for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
                    pIds2[i] = LineDataModel.getInstance().getVoRequireDestinations().get(i).getProvinceId();
                }
                pIds2 = BaseUtils.array_unique(pIds2);
                Intent intent2 = new Intent(this, HLCityPickerActivity.class);
                intent2.putExtra("pIds", pIds2);
                startActivityForResult(intent2, 2);
                break;
            // Same picker flow for go arrival airports, fed by queryGoEndAirport's list.
            case R.id.rl_go_end_airport:
                if (!LineDataModel.getInstance().getGoEndPortList().isEmpty()) {
                    String dateArray[] = new String[LineDataModel.getInstance().getGoEndPortList().size()];
                    for (int i = 0; i < LineDataModel.getInstance().getGoEndPortList().size(); i++) {
                        dateArray[i] = LineDataModel.getInstance().getGoEndPortList().get(i).getAirportName();
                    }
                    OptionPicker picker = new OptionPicker(this, dateArray);
                    picker.setOffset(1);
                    picker.setSelectedIndex(0);
                    picker.setTextSize(11);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int position) {
                            tvGoEndAirport.setText(option);
                            traffic.setGoArriveAirportName(option);
                            traffic.setGoArriveAirportId(LineDataModel.getInstance().getGoEndPortList().get(position).getAirportId());
                        }
                    });
                    picker.show();
                }
                break;
            // Sets the go departure time from hour and minute joined with a colon, so "08" and
            // "30" become "08:30". With no arrive time yet, any value is taken. Otherwise
            // MyDateUtils.compareTime(arrive, start) must return true, or a toast asks for a later
            // arrival and nothing is stored.
            case R.id.rl_go_start_time:
                final TimePicker arrivepicker = new TimePicker(ChooseTrafficActivity.this, 0);
                arrivepicker.setTopLineVisible(true);
                arrivepicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        if (!TextUtils.isEmpty(traffic.getGoArriveTime())) {
                            if (MyDateUtils.compareTime(traffic.getGoArriveTime(), hour + ":" + minute)) {
                                textViewGoStartTime.setText(hour + ":" + minute);
                                traffic.setGoStartTime(hour + ":" + minute);
                            } else {
                                showToast("亲，到达时间需晚于出发时间，请重新输入。");
                            }
                        } else {
                            textViewGoStartTime.setText(hour + ":" + minute);
                            traffic.setGoStartTime(hour + ":" + minute);
                        }
                    }
                });
                arrivepicker.show();
                break;
            // Sets the go arrival time. When a start time exists, compareTime is called with the
            // new arrival first and the stored start second, the same argument order as the
            // start-time check.
            case R.id.rl_go_arrive_time:
                final TimePicker backpicker = new TimePicker(ChooseTrafficActivity.this, 0);
                backpicker.setTopLineVisible(true);
                backpicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        if (!TextUtils.isEmpty(traffic.getGoStartTime())) {
                            if (MyDateUtils.compareTime(hour + ":" + minute, traffic.getGoStartTime())) {
                                textViewGoArriveTime.setText(hour + ":" + minute);
                                traffic.setGoArriveTime(hour + ":" + minute);
                            } else {
                                showToast("亲，到达时间需晚于出发时间，请重新输入。");
                            }
                        } else {
                            textViewGoArriveTime.setText(hour + ":" + minute);
                            traffic.setGoArriveTime(hour + ":" + minute);
                        }
                    }
                });
                backpicker.show();
                break;
            // Back-leg counterpart of the go Plane box: stores Plane and shows the number and both
            // airport rows.
            case R.id.scb_back_plane:
                scbBackPlane.setChecked(true, true);
                scbBackTrain.setChecked(false, false);
                scbBackCar.setChecked(false, false);
                scbBackOther.setChecked(false, false);
                traffic.setBackTrafficType("Plane");
                llBacTrafficNo.setVisibility(View.VISIBLE);
                tvBackTrafficType.setText("航班号");
                llBackStartAirport.setVisibility(View.VISIBLE);
                llBackEndAirport.setVisibility(View.VISIBLE);
                break;
            // Back Train shows only the number row, relabelled for a train number.
            case R.id.scb_back_train:
                scbBackPlane.setChecked(false, false);
                scbBackTrain.setChecked(true, true);
                scbBackCar.setChecked(false, false);
                scbBackOther.setChecked(false, false);
                traffic.setBackTrafficType("Train");
                llBacTrafficNo.setVisibility(View.VISIBLE);
                tvBackTrafficType.setText("车次");
                llBackStartAirport.setVisibility(View.GONE);
                llBackEndAirport.setVisibility(View.GONE);
                break;
            // Back Car hides the number and airport rows.
            case R.id.scb_back_car:
                scbBackPlane.setChecked(false, false);
                scbBackTrain.setChecked(false, false);
                scbBackCar.setChecked(true, true);
                scbBackOther.setChecked(false, false);
                traffic.setBackTrafficType("Car");
                llBacTrafficNo.setVisibility(View.GONE);
                llBackStartAirport.setVisibility(View.GONE);
                llBackEndAirport.setVisibility(View.GONE);
                break;
            // Back Other hides the same rows as Car.
            case R.id.scb_back_other:
                scbBackPlane.setChecked(false, false);
                scbBackTrain.setChecked(false, false);
                scbBackCar.setChecked(false, false);
                scbBackOther.setChecked(true, true);
                traffic.setBackTrafficType("Other");
                llBacTrafficNo.setVisibility(View.GONE);
                llBackStartAirport.setVisibility(View.GONE);
                llBackEndAirport.setVisibility(View.GONE);
                break;
            // Opens the city picker for the back start city, limited to the deduplicated
            // destination provinces, with request code 3.
            case R.id.rl_choose_back_start_city:
                int pIds3[] = new int[LineDataModel.getInstance().getVoRequireDestinations().size()];
                for (int i = 0; i < LineDataModel.getInstance().getVoRequireDestinations().size(); i++) {
                    pIds3[i] = LineDataModel.getInstance().getVoRequireDestinations().get(i).getProvinceId();
                }
                pIds3 = BaseUtils.array_unique(pIds3);
                Intent intent3 = new Intent(this, HLCityPickerActivity.class);
                intent3.putExtra("pIds", pIds3);
                startActivityForResult(intent3, 3);
                break;
            // Picker for back departure airports from the list queryBackStartAirport stored; an
            // empty list makes the tap a no-op.
            case R.id.rl_back_start_airport:
                if (!LineDataModel.getInstance().getBackStartPortList().isEmpty()) {
                    String dateArray[] = new String[LineDataModel.getInstance().getBackStartPortList().size()];
                    for (int i = 0; i < LineDataModel.getInstance().getBackStartPortList().size(); i++) {
                        dateArray[i] = LineDataModel.getInstance().getBackStartPortList().get(i).getAirportName();
                    }
                    OptionPicker picker = new OptionPicker(this, dateArray);
                    picker.setOffset(1);
                    picker.setSelectedIndex(0);
                    picker.setTextSize(11);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int position) {
                            tvBackStartAirport.setText(option);
                            traffic.setBackStartAirportName(option);
                            traffic.setBackStartAirportId(LineDataModel.getInstance().getBackStartPortList().get(position).getAirportId());
                        }
                    });
                    picker.show();
                }
                break;
            // Picker for back arrival airports from queryBackEndToAirport's list, with the same
            // index-to-id mapping.
            case R.id.rl_back_end_airport:
                if (!LineDataModel.getInstance().getBackEndPortList().isEmpty()) {
                    String dateArray[] = new String[LineDataModel.getInstance().getBackEndPortList().size()];
                    for (int i = 0; i < LineDataModel.getInstance().getBackEndPortList().size(); i++) {
                        dateArray[i] = LineDataModel.getInstance().getBackEndPortList().get(i).getAirportName();
                    }
                    OptionPicker picker = new OptionPicker(this, dateArray);
                    picker.setOffset(1);
                    picker.setSelectedIndex(0);
                    picker.setTextSize(11);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(String option, int position) {
                            tvBackEndAirport.setText(option);
                            traffic.setBackArriveAirportName(option);
                            traffic.setBackArriveAirportId(LineDataModel.getInstance().getBackEndPortList().get(position).getAirportId());
                        }
                    });
                    picker.show();
                }
                break;
            // Back departure time, logged and then accepted only when no back arrival exists or
            // compareTime(arrive, start) is true.
            case R.id.rl_back_start_time:
                final TimePicker backstartpicker = new TimePicker(ChooseTrafficActivity.this, 0);
                backstartpicker.setTopLineVisible(true);
                backstartpicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        PelvoBexLog.d(hour + ":" + minute);
                        if (!TextUtils.isEmpty(traffic.getBackArriveTime())) {
                            if (MyDateUtils.compareTime(traffic.getBackArriveTime(), hour + ":" + minute)) {
                                textViewBackStartTime.setText(hour + ":" + minute);
                                traffic.setBackStartTime(hour + ":" + minute);
                            } else {
                                showToast("亲，到达时间需晚于出发时间，请重新输入。");
                            }
                        } else {
                            textViewBackStartTime.setText(hour + ":" + minute);
                            traffic.setBackStartTime(hour + ":" + minute);
                        }
                    }
                });
                backstartpicker.show();
                break;
            // Back arrival time, checked against the stored back departure in the same way as the
            // go leg.
            case R.id.rl_back_arrive_time:
                final TimePicker backarrivepicker = new TimePicker(ChooseTrafficActivity.this, 0);
                backarrivepicker.setTopLineVisible(true);
                backarrivepicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        PelvoBexLog.d(hour + ":" + minute);
                        if (!TextUtils.isEmpty(traffic.getBackStartTime())) {
                            if (MyDateUtils.compareTime(hour + ":" + minute, traffic.getBackStartTime())) {
                                textViewBackArriveTime.setText(hour + ":" + minute);
                                traffic.setBackArriveTime(hour + ":" + minute);
                            } else {
                                showToast("亲，到达时间需晚于出发时间，请重新输入。");
                            }
                        } else {
                            textViewBackArriveTime.setText(hour + ":" + minute);
                            traffic.setBackArriveTime(hour + ":" + minute);
                        }
                    }
                });
                backarrivepicker.show();
                break;
            // Type 1 requires the go arrive city, back start city and all four clock times to be
            // non-null. The first missing one is reported in a toast and the save is skipped.
            // Empty strings pass, since only null is checked. Any other type saves at once.
            case R.id.bt_next_choose_traffic:

                if (traffic.getTrafficType() == 1) {
                    if (traffic.getGoArriveCityName() == null) {
                        Toast.makeText(this, "请选择去程到达城市", Toast.LENGTH_LONG).show();
                    } else if (traffic.getBackStartCityName() == null) {
                        Toast.makeText(this, "请选择回程出发城市", Toast.LENGTH_LONG).show();
                    } else if (traffic.getGoStartTime() == null) {
                        Toast.makeText(this, "请选择去程出发时间点", Toast.LENGTH_LONG).show();
                    } else if (traffic.getGoArriveTime() == null) {
                        Toast.makeText(this, "请选择去程到达时间点", Toast.LENGTH_LONG).show();
                    } else if (traffic.getBackStartTime() == null) {
                        Toast.makeText(this, "请选择回程出发时间点", Toast.LENGTH_LONG).show();
                    } else if (traffic.getBackArriveTime() == null) {
                        Toast.makeText(this, "请选择回程到达时间点", Toast.LENGTH_LONG).show();
                    } else if (traffic.getGoArriveTime() == null) {
                        Toast.makeText(this, "请选择回程到达城市", Toast.LENGTH_LONG).show();
                    } else {
                        SaveLineRequireTraffic();
                    }
                } else {
                    SaveLineRequireTraffic();
                }
                break;
        }
    }

    /**
     * 保存交通需求
     */
    private void SaveLineRequireTraffic() {
        // Builds a new record for the server holding the line id and only the fields that belong
        // to the current type. Type 0 sends the type and four hours. Type 1 sends the type,
        // cities, times, leg types, and the trip numbers and airports that fit each leg. Type 3
        // sends only the type. For any other type no type is set on the copy.
        traffic.setLineId(LineDataModel.getInstance().getLineId());
        VoLineRequireTraffic requireTraffic = new VoLineRequireTraffic();
        requireTraffic.setLineId(LineDataModel.getInstance().getLineId());
        if (traffic.getTrafficType() == 0) {
            requireTraffic.setTrafficType(traffic.getTrafficType());
            requireTraffic.setGoStartHour(traffic.getGoStartHour());
            requireTraffic.setGoEndHour(traffic.getGoEndHour());
            requireTraffic.setBackStartHour(traffic.getBackStartHour());
            requireTraffic.setBackEndHour(traffic.getBackEndHour());
        } else if (traffic.getTrafficType() == 1) {
            requireTraffic.setTrafficType(traffic.getTrafficType());
            requireTraffic.setGoStartCityName(traffic.getGoStartCityName());
            requireTraffic.setGoArriveCityId(traffic.getGoArriveCityId());
            requireTraffic.setGoArriveCityName(traffic.getGoArriveCityName());
            requireTraffic.setBackStartCityId(traffic.getBackStartCityId());
            requireTraffic.setBackStartCityName(traffic.getBackStartCityName());
            requireTraffic.setBackArriveCityName(traffic.getBackArriveCityName());
            requireTraffic.setGoStartTime(traffic.getGoStartTime());
            requireTraffic.setGoArriveTime(traffic.getGoArriveTime());
            requireTraffic.setBackStartTime(traffic.getBackStartTime());
            requireTraffic.setBackArriveTime(traffic.getBackArriveTime());
            requireTraffic.setGoTrafficType(traffic.getGoTrafficType());
            requireTraffic.setBackTrafficType(traffic.getBackTrafficType());
            // Plane legs send the cached flight number plus both airports, and Train legs send the
            // cached train number. Car, Other or a null type sends no number, because the equals
            // call is made on the literal.
            if ("Plane".equals(traffic.getGoTrafficType())) {
                requireTraffic.setGoTrafficId(goPlaneNo);
                requireTraffic.setGoStartAirportId(traffic.getGoStartAirportId());
                requireTraffic.setGoStartAirportName(traffic.getGoStartAirportName());
                requireTraffic.setGoArriveAirportId(traffic.getGoArriveAirportId());
                requireTraffic.setGoArriveAirportName(traffic.getGoArriveAirportName());
            } else if ("Train".equals(traffic.getGoTrafficType())) {
                requireTraffic.setGoTrafficId(goTrainNo);
            }
            if ("Plane".equals(traffic.getBackTrafficType())) {
                requireTraffic.setBackTrafficId(backPlaneNo);
                requireTraffic.setBackStartAirportId(traffic.getBackStartAirportId());
                requireTraffic.setBackStartAirportName(traffic.getBackStartAirportName());
                requireTraffic.setBackArriveAirportId(traffic.getBackArriveAirportId());
                requireTraffic.setBackArriveAirportName(traffic.getBackArriveAirportName());
            } else if ("Train".equals(traffic.getBackTrafficType())) {
                requireTraffic.setBackTrafficId(backTrainNo);
            }
        } else if (traffic.getTrafficType() == 3) {
            requireTraffic.setTrafficType(traffic.getTrafficType());
        }

        // On success the full working record, not the trimmed copy, is stored in LineDataModel
        // before moving to ChooseHotelActivity and finishing. On failure the server message is
        // shown and the user stays on this screen with the record unchanged.
        volineTrafficBiz.saveLineRequireTraffic(requireTraffic, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                LineDataModel.getInstance().setVoLineRequireTraffic(traffic);
                startActivity(new Intent(ChooseTrafficActivity.this, ChooseHotelActivity.class));
                finish();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                Toast.makeText(ChooseTrafficActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 查询去程出发城市的机场信息
     *
     * @param cityId 城市id
     */
    private void queryGoStartAirport(final int cityId) {
        // Fetches the airports of the picked go start city and stores the list in LineDataModel
        // for the airport picker. A non-empty list preselects its first airport on the label and
        // the record. An empty list only blanks the label. A failure clears the list, the label
        // and the record's airport, then shows the message.
        showLoadingDialog();
        lineBaseBiz.queryCityToAirport(cityId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                AirportOfCityModel model = (AirportOfCityModel) obj[1];
                if (model != null) {
                    LineDataModel.getInstance().setGoStartPortList(model.getData().getList());
                    if (model.getData().getList().isEmpty()) {
                        tvGoStartAirport.setText("");
                    } else {
                        tvGoStartAirport.setText(LineDataModel.getInstance().getGoStartPortList().get(0).getAirportName());
                        traffic.setGoStartAirportName(LineDataModel.getInstance().getGoStartPortList().get(0).getAirportName());
                        traffic.setGoStartAirportId(LineDataModel.getInstance().getGoStartPortList().get(0).getAirportId());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                LineDataModel.getInstance().getGoStartPortList().clear();
                tvGoStartAirport.setText("");
                traffic.setGoStartAirportId(null);
                traffic.setGoStartAirportName(null);
                showToast(message);
            }
        });
    }

    /**
     * 查询去程到达城市的airport信息
     *
     * @param cityId 城市id
     */
    private void queryGoEndAirport(final int cityId) {
        // Same query for the go arrive city: the list feeds the go arrival picker, and the first
        // entry becomes the default go arrival airport.
        showLoadingDialog();
        lineBaseBiz.queryCityToAirport(cityId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                AirportOfCityModel model = (AirportOfCityModel) obj[1];
                if (model != null) {
                    LineDataModel.getInstance().setGoEndPortList(model.getData().getList());
                    if (LineDataModel.getInstance().getGoEndPortList().isEmpty()) {
                        tvGoEndAirport.setText("");
                    } else {
                        tvGoEndAirport.setText(LineDataModel.getInstance().getGoEndPortList().get(0).getAirportName());
                        traffic.setGoArriveAirportId(LineDataModel.getInstance().getGoEndPortList().get(0).getAirportId());
                        traffic.setGoArriveAirportName(LineDataModel.getInstance().getGoEndPortList().get(0).getAirportName());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                LineDataModel.getInstance().getGoEndPortList().clear();
                tvGoEndAirport.setText("");
                traffic.setGoArriveAirportId(null);
                traffic.setGoArriveAirportName(null);
                showToast(message);
            }
        });
    }

    /**
     * 查询回程出发城市的机场信息
     *
     * @param cityId 城市id
     */
    private void queryBackStartAirport(final int cityId) {
        // Same query for the back start city, defaulting the back departure airport to the first
        // entry.
        showLoadingDialog();
        lineBaseBiz.queryCityToAirport(cityId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                AirportOfCityModel model = (AirportOfCityModel) obj[1];
                if (model != null) {
                    LineDataModel.getInstance().setBackStartPortList(model.getData().getList());
                    if (LineDataModel.getInstance().getBackStartPortList().isEmpty()) {
                        tvBackStartAirport.setText("");
                    } else {
                        tvBackStartAirport.setText(LineDataModel.getInstance().getBackStartPortList().get(0).getAirportName());
                        traffic.setBackStartAirportId(LineDataModel.getInstance().getBackStartPortList().get(0).getAirportId());
                        traffic.setBackStartAirportName(LineDataModel.getInstance().getBackStartPortList().get(0).getAirportName());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                LineDataModel.getInstance().getBackStartPortList().clear();
                tvBackStartAirport.setText("");
                traffic.setBackStartAirportId(null);
                traffic.setBackStartAirportName(null);
                showToast(message);
            }
        });
    }

    /**
     * 查询回程到达城市的机场信息
     *
     * @param cityId 城市id
     */
    private void queryBackEndToAirport(final int cityId) {
        // Same query for the back arrive city, defaulting the back arrival airport to the first
        // entry, or clearing it on failure.
        showLoadingDialog();
        lineBaseBiz.queryCityToAirport(cityId, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                dismissLoadingDialog();
                AirportOfCityModel model = (AirportOfCityModel) obj[1];
                if (model != null) {
                    LineDataModel.getInstance().setBackEndPortList(model.getData().getList());
                    if (LineDataModel.getInstance().getBackEndPortList().isEmpty()) {
                        tvBackEndAirport.setText("");
                    } else {
                        tvBackEndAirport.setText(LineDataModel.getInstance().getBackEndPortList().get(0).getAirportName());
                        traffic.setBackArriveAirportId(LineDataModel.getInstance().getBackEndPortList().get(0).getAirportId());
                        traffic.setBackArriveAirportName(LineDataModel.getInstance().getBackEndPortList().get(0).getAirportName());
                    }
                }
            }

            @Override
            public void onFailed(int resultCode, String message) {
                dismissLoadingDialog();
                LineDataModel.getInstance().getBackEndPortList().clear();
                tvBackEndAirport.setText("");
                traffic.setBackArriveAirportId(null);
                traffic.setBackArriveAirportName(null);
                showToast(message);
            }
        });
    }


    /**
     * Handles city picker results only when the result is RESULT_OK; a cancelled picker changes
     * nothing. Each request code writes the picked name to one leg and starts that city's airport
     * query. A missing city id extra falls back to 0. Codes 2 and 3 also store the city id, which
     * SaveLineRequireTraffic sends for type 1; codes 1 and 4 store only the name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    textViewGoStartCity.setText(data.getStringExtra("picked_city_name"));
                    traffic.setGoStartCityName(data.getStringExtra("picked_city_name"));
                    queryGoStartAirport(data.getIntExtra("picked_city_id", 0));
                    break;
                case 2:
                    textViewGoArriveCity.setText(data.getStringExtra("picked_city_name"));
                    traffic.setGoArriveCityName(data.getStringExtra("picked_city_name"));
                    traffic.setGoArriveCityId(data.getIntExtra("picked_city_id", 0));
                    queryGoEndAirport(data.getIntExtra("picked_city_id", 0));
                    break;
                case 3:
                    textViewBackStartCity.setText(data.getStringExtra("picked_city_name"));
                    traffic.setBackStartCityName(data.getStringExtra("picked_city_name"));
                    traffic.setBackStartCityId(data.getIntExtra("picked_city_id", 0));
                    queryBackStartAirport(data.getIntExtra("picked_city_id", 0));
                    break;
                case 4:
                    textViewBackArriveCity.setText(data.getStringExtra("picked_city_name"));
                    traffic.setBackArriveCityName(data.getStringExtra("picked_city_name"));
                    queryBackEndToAirport(data.getIntExtra("picked_city_id", 0));
                    break;
            }
        }
    }

    /**
     * Pairs with onPause so MobclickAgent sees when this screen comes to the front and when it
     * leaves.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
