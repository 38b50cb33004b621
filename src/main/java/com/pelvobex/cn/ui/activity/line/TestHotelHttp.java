/*
 * Manual test screen for the hotel business layer. Each public View method sends one
 * VolineHotelImpl request with hard-coded parameters and logs the result through PelvoBexLog. The
 * methods take a View so layout buttons can call them. They share no state beyond the hotelBiz
 * created in onCreate, which must run before any of them.
 */
package com.pelvobex.cn.ui.activity.line;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.HotelStartModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.hotelModel.HotelOrderMsgModel;
import com.pelvobex.cn.model.hotelModel.HotelRoomInfoModel;
import com.pelvobex.cn.utils.PelvoBexLog;

public class TestHotelHttp extends AppCompatActivity {
    IVoLineHotelBiz hotelBiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_hotel_http);
        // Built with this activity as its context before any button can fire.
        hotelBiz=new VolineHotelImpl(this);
    }

    public void  getHotelStarList(View view)
    {
        hotelBiz.getHotelStarList(new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                // The result model is read from the second callback argument. The cast assumes
                // that slot holds a HotelStartModel, just as the later handlers assume their own
                // model types.
                HotelStartModel model= (HotelStartModel) obj[1];
                PelvoBexLog.d(model.toString());
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });
    }

    public void getHotelList(View view)
    {
        // Fixed query: a city id, a start and end date and the first page. The reply is dropped
        // because both callbacks are empty.
        LineAppHotelParamVo vo=new LineAppHotelParamVo();
        vo.setCityid("540100");
        vo.setEndtime("2016-06-03");
        vo.setStarttime("2016-06-01");
        vo.setPage("1");
        hotelBiz.getHotelList(vo, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {

            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });
    }


    public void  getHotelRoomInfo(View view){
        // Four fixed id strings followed by a two-date stay window. The room-info model again
        // comes from obj[1].
        hotelBiz.getHotelRoomInfo("17345","342285","24524","110969","2016-07-20","2016-07-21", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                HotelRoomInfoModel model= (HotelRoomInfoModel) obj[1];
                PelvoBexLog.d(model.toString());
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });
    }

    public void getHotelOrderMsg(View view)
    {
        // Same arguments as the room-info request, answered with the order message model.
        hotelBiz.getHotelOrderMsg("17345","342285","24524","110969","2016-07-20","2016-07-21", new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                HotelOrderMsgModel model= (HotelOrderMsgModel) obj[1];
                PelvoBexLog.d(model.toString());
            }

            @Override
            public void onFailed(int resultCode, String message) {
                PelvoBexLog.d(message);
            }
        });
    }
}
