/*
 * Shows a dialog that makes one location request and lets the user accept or drop the result.
 * onCreateDialog inflates the view, sets up the location client and starts it. onLocationChanged
 * stores the address and coordinates, replaces the loading animation with a map image and sets the
 * title to success or failure. The OK and cancel buttons pass either the stored result or a
 * placeholder to the callback given to setCallback, then dismiss. onDestroy releases the client.
 */
package com.jalredex.chat.utils;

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
import com.jalredex.chat.widget.loadingdrawable.LevelLoadingRenderer;
import com.jalredex.chat.widget.loadingdrawable.LoadingDrawable;

public class DialogLocation extends DialogFragment implements AMapLocationListener, View.OnClickListener {

    private TextView mTitle;
    private ImageView mImageView;

    private LoadingDrawable mLevelDrawable;
    private AMapLocationClient client;
    private AMapLocationClientOption option;

    /**
     * Set only in onLocationChanged; all three stay null until a result arrives, so OK forwards
     * nothing before then.
     */
    private String mAddress;
    private Double mLongitude;
    private Double mLatitude;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(),R.style.dialog_location);
        View dialogVIew = View.inflate(getActivity(), R.layout.dialog_get_location,null);
        initView(dialogVIew);
        dialogBuilder.setView(dialogVIew);
        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        // initLocation creates the client and attaches this fragment as its listener, so it has to
        // run before startLocation is called on it.
        initLocation(getActivity());
        client.startLocation();
        return dialog;
    }

    private void initView(View view){
        mImageView = (ImageView) view.findViewById(R.id.dialog_location_image);
        LevelLoadingRenderer mLevelLoadingRenderer = new LevelLoadingRenderer(getActivity());

        mLevelLoadingRenderer.setColor(ContextCompat.getColor(getActivity(),R.color.aiyou_green));

        mLevelDrawable = new LoadingDrawable(mLevelLoadingRenderer);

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
        // The loading animation runs only between onStart and onStop; onLocationChanged also stops
        // it once a result arrives.
        mLevelDrawable.start();
    }

    @Override
    public void onStop() {
        mLevelDrawable.stop();
        super.onStop();
    }

    public void initLocation(Activity activity){
        //初始化client
        client = new AMapLocationClient(activity);
        option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // Asks for a single result with address lookup, in battery-saving mode and without
        // preferring GPS.
        option.setOnceLocation(true);
        option.setInterval(10000);
        option.setNeedAddress(true);
        option.setGpsFirst(false);
        client.setLocationOption(option);
        client.setLocationListener(this);   //设置定位监听
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        String result = UtilsLocation.getLocationStr(amapLocation);
        LogUtils.d(result);
        // The address decides the outcome: null or empty selects the failure title, while the
        // coordinates are stored either way.
        mAddress = amapLocation.getAddress();
        mLongitude = amapLocation.getLongitude();
        mLatitude = amapLocation.getLatitude();
        // 设置定位结果
        mLevelDrawable.stop();
        mImageView.setImageResource(R.mipmap.chat_map);
        if (TextUtils.isEmpty(mAddress)){
            mTitle.setText("定位失败!");
        }else {
            // 设置定位结果
            mTitle.setText("定位成功 当前位置:\n\n" + mAddress);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check skips the release when the client was never created or has already been
        // released.
        if(null != client){
            client.onDestroy();
            client = null;
            option = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_location_ok) {
            // OK forwards only a non-empty address; the dialog is dismissed below in every case.
            if (!TextUtils.isEmpty(mAddress) && callBackSetData != null){
                callBackSetData. getData(mAddress,mLongitude,mLatitude);
            }

        }else if (v.getId() == R.id.dialog_location_cancel){
            if (callBackSetData != null){
                // Cancel still calls back, with a fixed placeholder label and 0.00 for both
                // coordinates, even if a real fix was obtained.
                callBackSetData.getData("所在位置",0.00,0.00);
            }
        }
        dismiss();
    }

    /**
     * Optional; when it is null, both buttons only dismiss.
     */
    private CallBackSetData callBackSetData;
    public void setCallback(CallBackSetData callBackSetData) {
        this.callBackSetData = callBackSetData;
    }
    public interface CallBackSetData {
        void getData(String result,Double mLongitude,Double mLatitude);
    }
}
