/*
 * Test screen that requests transfer prices through the traffic biz object created in onCreate.
 * listTransferPrice fills a BusTransportRequireVo with fixed addresses, ids and zero coordinates.
 * It sends the request with the literals 1 and 10. A short toast reports success or failure
 * without reading any returned data.
 */
package com.pelvobex.cn.ui.activity.line;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.biz.IVolineTrafficBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineTrafficImpl;
import com.pelvobex.cn.model.entity.traffic.BusTransportRequireVo;

import java.math.BigDecimal;

public class TestTrafficActivity extends AppCompatActivity{

    private IVolineTrafficBiz trafficBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_traffic);

        trafficBiz = new VolineTrafficImpl(this);
    }

    public void bookTransfer(View v){

    }

    public void listTransferPrice(View v){
        // Every latitude and longitude is new BigDecimal(0), so the airport, start and end points
        // all carry 0,0.
        BusTransportRequireVo vo = new BusTransportRequireVo();
        vo.setAirport("白云机场");
        vo.setAirportLatitude(new BigDecimal(0));
        vo.setAirportLongitude(new BigDecimal(0));
        vo.setCreator("tester");
        vo.setOrgId(0);
        vo.setDepId(0);
        vo.setDistance(0);
        vo.setEndAddress("中大");
        vo.setEndCity("白云");
        vo.setEndCityId(0);
        vo.setEndLatitude(new BigDecimal(0));
        vo.setEndLongitude(new BigDecimal(0));
        vo.setStartLatitude(new BigDecimal(0));
        vo.setStartLongitude(new BigDecimal(0));
        vo.setFlightNo("1");
        vo.setIsDriverGuide(0);
        vo.setStartAddress("白云");
        // type is "PICK". useDates takes a float (2f), while useAmount and useTime take ints.
        vo.setType("PICK");
        vo.setUseAmount(5);
        vo.setUseDate("2016-05-20");
        vo.setUseDates(2f);
        vo.setUseTime(1);
        vo.setStartCityId(2);
        vo.setStartCity("白云");

        // The toasts use TestTrafficActivity.this because a bare this inside the anonymous
        // OnBizListener would refer to the listener, which is not a Context.
        trafficBiz.queryTransferPriceList(1,10,vo,new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {
                Toast.makeText(TestTrafficActivity.this,"请求成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int resultCode, String message) {
                Toast.makeText(TestTrafficActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
