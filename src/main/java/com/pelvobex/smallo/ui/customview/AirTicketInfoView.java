/*
 * Renders the outbound leg of an air ticket as a compound view. The constructor chain inflates a
 * layout into this container and caches its children, then setDatas copies the departure flight
 * detail into them. The transfer state comes from the stop flag. This view shows or hides its own
 * transfer block and passes the same flag to the nested AirTicketTimeInfoView, which swaps its
 * icon.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.smallo.entity.net.response.SmallOResponse;
import com.jalredex.percent.PercentRelativeLayout;

public class AirTicketInfoView extends PercentRelativeLayout{

    private PercentRelativeLayout go;
    private AirTicketTimeInfoView goInfo;
    private PercentRelativeLayout transferRoot;
    private TextView startAirport;
    private TextView endAirport;

    public AirTicketInfoView(Context context) {
        this(context,null);
    }

    public AirTicketInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirTicketInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs,defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(
                PercentRelativeLayout.LayoutParams.MATCH_PARENT,
                PercentRelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Inflating with attachToRoot true makes this view the parent, so the returned root is
        // this view and the lookups below search its new children.
        View root = LayoutInflater.from(context).inflate(R.layout.air_ticket_info_view,this,true);
        go = (PercentRelativeLayout) root.findViewById(R.id.prl_go_info);
        transferRoot = (PercentRelativeLayout) root.findViewById(R.id.prl_transfer_airport);
        goInfo = (AirTicketTimeInfoView) root.findViewById(R.id.attiv_go_info);
        startAirport = (TextView) root.findViewById(R.id.tv_start_airport);
        endAirport = (TextView) root.findViewById(R.id.tv_reach_airport);
    }

    /**
     * Expects a non-null bean with a non-null departure detail and non-null airport names. A stop
     * flag of exactly 1 counts as a transfer; any other value counts as a direct flight.
     */
    public void setDatas(SmallOResponse.Data.ProductsBean.AirListBean airTicketBean){
        boolean isTransfer;
        SmallOResponse.Data.ProductsBean.AirListBean.DptFlightDetailVoBean dptFlightDetailVo = airTicketBean.getDptFlightDetailVo();
        isTransfer = dptFlightDetailVo.getIsStop() == 1;
        transferRoot.setVisibility(isTransfer ? View.VISIBLE:View.GONE);
        goInfo.isTransfer(isTransfer);
        goInfo.setTime(dptFlightDetailVo.getDpTime(),dptFlightDetailVo.getArrTime());

        String airPort = dptFlightDetailVo.getDptAirPortName();
        // Names longer than four characters are cut to their first four plus an ellipsis, so a
        // six-character name becomes four characters followed by "...". Names of four characters
        // or fewer are shown unchanged.
        if (airPort.length() > 4){
            airPort = airPort.substring(0,4) + "...";
        }
        String arrAirPort = dptFlightDetailVo.getArrAirPortName();
        if (arrAirPort.length() > 4){
            arrAirPort = arrAirPort.substring(0,4) + "...";
        }

        startAirport.setText(airPort);
        endAirport.setText(arrAirPort);
    }
}
