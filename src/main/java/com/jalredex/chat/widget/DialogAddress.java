/*
 * A dialog fragment that asks the AMap location client for one battery-saving, address-resolving
 * fix while a loading animation runs, then shows the resolved address or a failure text.
 * onCreateDialog builds the view, creates and configures the client and starts it. The result
 * arrives in onLocationChanged, which fills the address and coordinate fields, and onClick later
 * hands those to the registered CallBackSetData. The client is released in onDestroy.
 */
package com.jalredex.chat.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.UtilsLocation;
import com.jalredex.chat.widget.loadingdrawable.LevelLoadingRenderer;
import com.jalredex.chat.widget.loadingdrawable.LoadingDrawable;

public class DialogAddress extends DialogFragment implements AMapLocationListener, View.OnClickListener {

    /**
     * Started in onStart, stopped in onStop and again as soon as a location arrives.
     */
    private LoadingDrawable mLevelDrawable;
    private ImageView mImageView;
    private TextView mTitle;
    private AMapLocationClient client;
    private AMapLocationClientOption option;
    /**
     * Result of the fix; null until onLocationChanged runs, so pressing OK before then only
     * dismisses.
     */
    private String mAddress;
    private Double mLongitude;
    private Double mLatitude;
    private CallBackSetData callBackSetData;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_location);
        View view = View.inflate(getActivity(), R.layout.dialog_get_location, null);
        initView(view);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(true);
        // initLocation must run first because it creates client; calling startLocation on a null
        // client would throw.
        initLocation(getActivity());
        client.startLocation();
        return alertDialog;
    }

    private void initView(View view) {
        mImageView = (ImageView) view.findViewById(R.id.dialog_location_image);
        LevelLoadingRenderer levelLoadingRenderer = new LevelLoadingRenderer(getActivity());
        levelLoadingRenderer.setColor(ContextCompat.getColor(getActivity(),
                R.color.aiyou_green));
        mLevelDrawable = new LoadingDrawable(levelLoadingRenderer);
        mImageView.setImageDrawable(mLevelDrawable);
        TextView mOk = (TextView) view.findViewById(R.id.dialog_location_ok);
        mTitle = (TextView) view.findViewById(R.id.dialog_location_title);
        TextView mCancel = (TextView) view.findViewById(R.id.dialog_location_cancel);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLevelDrawable.start();
    }

    @Override
    public void onStop() {
        mLevelDrawable.stop();
        super.onStop();
    }

    public void initLocation(Activity context) {
        client = new AMapLocationClient(context);
        option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // One-shot mode: a single result is requested rather than repeated updates.
        option.setOnceLocation(true);
        option.setInterval(10000);
        option.setNeedAddress(true);
        option.setGpsFirst(false);
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String locationStr = UtilsLocation.getLocationStr(aMapLocation);
        LogUtils.d(locationStr);
        mAddress = aMapLocation.getAddress();
        mLongitude = aMapLocation.getLongitude();
        mLatitude = aMapLocation.getLatitude();
        mLevelDrawable.stop();
        mImageView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mAddress)) {
            mTitle.setText("定位失败!");
        } else {
            mTitle.setText("定位成功 当前位置:\n\n" + mAddress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second onDestroy harmless, so the client is destroyed
        // only once.
        if (client != null) {
            client.onDestroy();
            client = null;
            option = null;
        }
    }

    @Override
    public void onClick(View v) {
        // OK forwards only a non-empty address; cancel always sends a fixed placeholder text with
        // 0.0, 0.0 coordinates. Every click dismisses the dialog.
        if (v.getId() == R.id.dialog_location_ok) {
            if (!TextUtils.isEmpty(mAddress) && callBackSetData != null) {
                callBackSetData.getData(mAddress, mLongitude, mLatitude);
            }
        } else if (v.getId() == R.id.dialog_location_cancel) {
            if (callBackSetData != null)
                callBackSetData.getData("所在位置", 0.0, 0.0);
        }
        dismiss();
    }

    /**
     * Without a callback, both buttons only dismiss.
     */
    public void setCallback(CallBackSetData callBackSetData) {
        this.callBackSetData = callBackSetData;
    }

    /**
     * Receives the chosen location; longitude and latitude are 0.0 when the user cancels.
     */
    public interface CallBackSetData {
        void getData(String address, Double longitude, Double latitude);
    }
}
