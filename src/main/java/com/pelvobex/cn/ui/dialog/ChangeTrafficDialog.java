/*
 * Edits the second customer traffic entry held by the LineDataModel singleton. onCreate binds that
 * same object to the inflated layout, fills in the two city labels and hooks every control to
 * onClick. The four checkboxes write a traffic type string into the entry. The two time labels
 * open a TimePicker whose result is checked against the other stored time before it is written.
 * Cancel dismisses and then notifies CancelListener, while save only notifies SaveListener and
 * leaves dismissing to the caller.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.databinding.DialogChangeTrafficBinding;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.ui.widget.TimePicker;
import com.pelvobex.cn.utils.MyDateUtils;

public class ChangeTrafficDialog extends Dialog implements View.OnClickListener {

    /**
     * Cast to Activity when a TimePicker is created, so the dialog must be built with an Activity
     * context or a time click throws ClassCastException.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private TextView tvStartCityChangeTrafficDialog;
    private TextView tvEndCityChangeTrafficDialog;
    private SmoothCheckBox scbCtdPlane;
    private SmoothCheckBox scbCtdTrain;
    private SmoothCheckBox scbCtdCar;
    private SmoothCheckBox scbCtdOther;
    private String startCity;
    private String endCity;
    private TextView tvStartTimeChangeTrafficDialog;
    private TextView tvEndTimeChangeTrafficDialog;
    private Button btCancelChangeTrafficDialog;
    private CancelListener cancelListener;
    private Button btSaveChangeTrafficDialog;
    private SaveListener saveListener;

    public ChangeTrafficDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public ChangeTrafficDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The values are copied into the labels only in onCreate, so call this before the dialog is
     * first shown. Either value may be left null to keep the layout's text.
     */
    public void setCity(String startCity, String endCity) {
        this.startCity = startCity;
        this.endCity = endCity;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root view's size comes from the dialog window.
        DialogChangeTrafficBinding dialogChangeTrafficBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_change_traffic, null, false);
        // The binding gets the same object that the click handlers below modify.
        dialogChangeTrafficBinding.setTraffic(LineDataModel.getInstance().getCustomerTrafficTwo());
        View view = dialogChangeTrafficBinding.getRoot();
        setContentView(view);
        tvStartCityChangeTrafficDialog = (TextView) view.findViewById(R.id.tv_start_city_change_traffic_dialog);
        if (startCity != null) {
            tvStartCityChangeTrafficDialog.setText(startCity);
        }
        tvEndCityChangeTrafficDialog = (TextView) view.findViewById(R.id.tv_end_city_change_traffic_dialog);
        if (endCity != null) {
            tvEndCityChangeTrafficDialog.setText(endCity);
        }
        scbCtdCar = (SmoothCheckBox) view.findViewById(R.id.scb_ctd_car);
        scbCtdCar.setOnClickListener(this);
        scbCtdOther = (SmoothCheckBox) view.findViewById(R.id.scb_ctd_other);
        scbCtdOther.setOnClickListener(this);
        scbCtdPlane = (SmoothCheckBox) view.findViewById(R.id.scb_ctd_plane);
        scbCtdPlane.setOnClickListener(this);
        scbCtdTrain = (SmoothCheckBox) view.findViewById(R.id.scb_ctd_train);
        scbCtdTrain.setOnClickListener(this);
        tvStartTimeChangeTrafficDialog = (TextView) view.findViewById(R.id.tv_start_time_change_traffic_dialog);
        tvStartTimeChangeTrafficDialog.setOnClickListener(this);
        tvEndTimeChangeTrafficDialog = (TextView) view.findViewById(R.id.tv_end_time_change_traffic_dialog);
        tvEndTimeChangeTrafficDialog.setOnClickListener(this);
        btCancelChangeTrafficDialog = (Button) view.findViewById(R.id.bt_cancel_change_traffic_dialog);
        btCancelChangeTrafficDialog.setOnClickListener(this);
        btSaveChangeTrafficDialog = (Button) view.findViewById(R.id.bt_save_change_traffic_dialog);
        btSaveChangeTrafficDialog.setOnClickListener(this);
        // With outside touches ignored and onKeyDown overridden, the buttons are how the dialog is
        // closed from inside it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returning false without calling super skips Dialog's own key handling. The back key
     * therefore never starts the tracking that Dialog.onKeyUp needs before it cancels the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each checkbox overwrites the single type field, so the last one tapped wins. Whether
            // the other boxes uncheck is left to the layout and binding.
            case R.id.scb_ctd_plane:
                LineDataModel.getInstance().getCustomerTrafficTwo().setTrafficType("Plane");
                break;
            case R.id.scb_ctd_train:
                LineDataModel.getInstance().getCustomerTrafficTwo().setTrafficType("Train");
                break;
            case R.id.scb_ctd_car:
                LineDataModel.getInstance().getCustomerTrafficTwo().setTrafficType("Car");
                break;
            case R.id.scb_ctd_other:
                LineDataModel.getInstance().getCustomerTrafficTwo().setTrafficType("Other");
                break;
            // The start label edits the departure time, although the picker is named as if for
            // arrival.
            case R.id.tv_start_time_change_traffic_dialog:
                TimePicker arrivepicker = new TimePicker((Activity) context, 0);
                arrivepicker.setTopLineVisible(true);
                arrivepicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        // When no arrival time is stored yet, any departure time is accepted as
                        // is.
                        if(!TextUtils.isEmpty(LineDataModel.getInstance().getCustomerTrafficTwo().getArriveTime())){
                            // The picked time is built by joining hour and minute with a colon, so
                            // "9" and "5" give "9:5". The departure is stored only when
                            // compareTime(arrival, picked) returns true; otherwise a toast asks
                            // for an arrival later than departure.
                            boolean isLate = MyDateUtils.compareTime(LineDataModel.getInstance().getCustomerTrafficTwo().getArriveTime(), hour + ":" + minute);
                            if(isLate){
                                LineDataModel.getInstance().getCustomerTrafficTwo().setStartTime(hour + ":" + minute);
                            }else{
                                Toast.makeText(context, "亲，到达时间需晚于出发时间，请重新输入。", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            LineDataModel.getInstance().getCustomerTrafficTwo().setStartTime(hour + ":" + minute);
                        }
                    }
                });
                arrivepicker.show();
                break;
            // The end label edits the arrival time and mirrors the start-time flow with the
            // arguments swapped.
            case R.id.tv_end_time_change_traffic_dialog:
                TimePicker backpicker = new TimePicker((Activity) context, 0);
                backpicker.setTopLineVisible(true);
                backpicker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        if (!TextUtils.isEmpty(LineDataModel.getInstance().getCustomerTrafficTwo().getStartTime())) {
                            // Here the picked time is the first argument, compareTime(picked,
                            // departure). The same true result is required before the arrival is
                            // saved.
                            boolean isLate = MyDateUtils.compareTime(hour + ":" + minute, LineDataModel.getInstance().getCustomerTrafficTwo().getStartTime());
                            if (isLate) {
                                LineDataModel.getInstance().getCustomerTrafficTwo().setArriveTime(hour + ":" + minute);
                            } else {
                                Toast.makeText(context, "亲，到达时间需晚于出发时间，请重新输入。", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // With no departure stored yet, the arrival is saved unchecked, so the
                            // two times can only be out of order if one was set elsewhere.
                            LineDataModel.getInstance().getCustomerTrafficTwo().setArriveTime(hour + ":" + minute);
                        }
                    }
                });
                backpicker.show();
                break;
            case R.id.bt_cancel_change_traffic_dialog:
                // The dialog is dismissed before the listener runs, so the listener sees a closed
                // dialog.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                break;
            case R.id.bt_save_change_traffic_dialog:
                // The dialog stays open after save, and the listener decides whether to dismiss
                // it.
                if (saveListener != null) {
                    saveListener.save();
                }
                break;
        }
    }

    public interface CancelListener {
        void cancel();
    }

    public interface SaveListener {
        void save();
    }
}
