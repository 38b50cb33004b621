/*
 * Test screen that assembles a hotel order and submits it through the hotel biz object created in
 * onCreate. saveHotelOrder fills an OpHotelOrder with a hotel id, a stay range, a source tag and
 * one room. It then passes the order on with a listener that ignores both outcomes. The two create
 * methods return fresh contact and traveller fixtures built the same way.
 */
package com.pelvobex.cn.ui.activity.line;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.OpHotelOrder;
import com.pelvobex.cn.model.entity.order.OpCustomer;
import com.pelvobex.cn.model.entity.order.OpLinkman;
import com.pelvobex.cn.model.entity.order.OpRoom;

import java.util.ArrayList;
import java.util.List;

public class TestOrderActivity extends AppCompatActivity{
    IVoLineHotelBiz hotelBiz;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_order);
        hotelBiz = new VolineHotelImpl(this);
    }
    /**
     * Takes a View so its signature fits what Android requires of a handler named by a layout
     * onClick attribute.
     */
    public void saveHotelOrder(View view){
        OpHotelOrder opHotel = new OpHotelOrder();
        opHotel.setHotelId("1111");
        opHotel.setStartTime("2016-06-12");
        opHotel.setEndTime("2016-06-13");
        opHotel.setOrderSource("APP_ANDROID");
        // The loop runs once (j = 0 only), so the order carries exactly one room entry; raising
        // the bound would add one identical room per pass.
        for (int j = 0; j < 1; j++) {// 住房间
            OpRoom opRoom  = new OpRoom();
            opRoom.setPriceId(8888);
            opRoom.setBookNum(2);
            // Appends to the list the order already holds, which relies on getRoomList() returning
            // a list that accepts add.
            opHotel.getRoomList().add(opRoom);// 入住房间信息
        }
        hotelBiz.saveHotelOrder(opHotel, new OnBizListener() {
            @Override
            public void onSuccess(Object... obj) {

            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        });

    }
    /**
     * Returns a new OpLinkman on each call, filled with fixed name, mobile and email values.
     */
    public OpLinkman createLinkManData(){
        OpLinkman linkman = new OpLinkman();
        linkman.setLinkmanName("张三");
        linkman.setMobile("13800000000");
        linkman.setEmail("linkman@mail.example");
        return linkman;
    }
    public List<OpCustomer> createCustomerList(){
        List<OpCustomer> customerList = new ArrayList<>();
        // Builds three customers for i = 0..2. For i = 2, the name is "游客2", the family name is
        // "2" and the mobile is the fixed prefix followed by 2.
        for (int i = 0; i < 3; i++){
            OpCustomer  customer = new OpCustomer();
            customer.setCustomerName("游客"+i);
            customer.setGevenName("游客");
            customer.setFamilyName(i+"");
            customer.setMobile("1380000000"+i);
            customerList.add(customer);
        }
        return customerList;
    }

}
