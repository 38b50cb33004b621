/*
 * Shows a departure time and an arrival time on either side of a direction icon, inflated from its
 * own layout into this container. The icon drawable declared by the layout is captured once during
 * setup, so isTransfer can switch between the transfer image and that original. setTime only
 * writes the two time labels.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.jalredex.percent.PercentRelativeLayout;

public class AirTicketTimeInfoView extends PercentRelativeLayout {
    private TextView leftTime;
    private TextView rightTime;
    private ImageView orientation;
    /**
     * The drawable the layout gave the icon at inflation, kept so a later non-transfer call can
     * put it back after the transfer image has replaced it.
     */
    private Drawable defaultOrientation;
    public AirTicketTimeInfoView(Context context) {
        this(context,null);
    }

    public AirTicketTimeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirTicketTimeInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs,defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View root = LayoutInflater.from(context).inflate(R.layout.air_ticket_time_info_view,this,true);
        orientation = (ImageView) root.findViewById(R.id.iv_air_orientation);
        // This must be read right after inflation, before any isTransfer(true) swaps the image, or
        // the layout's own icon could not be restored.
        defaultOrientation = orientation.getDrawable();
        leftTime = (TextView) root.findViewById(R.id.tv_left_time);
        rightTime = (TextView) root.findViewById(R.id.tv_right_time);

    }

    /**
     * Both texts are shown exactly as given, with no formatting or null check here.
     */
    public void setTime(String left,String right){
        leftTime.setText(left);
        rightTime.setText(right);
    }

    /**
     * Switches the icon to the transfer image. Passing false restores the icon
     * the layout started with.
     */
    public void isTransfer(boolean isTransfer){
        if (isTransfer) orientation.setImageResource(R.mipmap.air_transfer);
        else orientation.setImageDrawable(defaultOrientation);
    }
}
