/*
 * Acts as a lazily created shared holder for one hotel booking's working state: customer, level
 * id, price range and booking info lists, several hotel, room and booking result objects, a
 * contact, a hotel order, a parameter object, a room count and an order price. Since getInstance
 * hands every caller the same object, values written by one caller stay visible to all others
 * until overwritten. The four lists start empty, but their setters accept null. The contact, order
 * and parameter getters build an empty object whenever their field is null, so those three never
 * return null.
 */
package com.pelvobex.cn.model.hotelModel;

import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingInfoVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultRoomVo;
import com.pelvobex.cn.model.entity.hotel.OpHotelOrder;
import com.pelvobex.cn.model.entity.order.OpLinkman;

import java.util.ArrayList;
import java.util.List;

public class SingleHotelModel {
    /**
     * Filled by the first getInstance call and reused by every later one.
     */
    private static SingleHotelModel instance;

    private String orderPrice;
    private OpLinkman linkman;

    /**
     * Starts at 1; setRoomNum stores values above 15 as 15.
     */
    private int RoomNum = 1;
    private List<HotelCustomer> hotelCustomerList;
    private List<String> levelIdList;
    private List<String> priceRange;
    private LineAppResultHotelBookingVo lineAppResultHotelBookingVo;
    private LineAppResultHotelVo lineAppResultHotelVo;
    private List<LineAppResultHotelBookingInfoVo> lineAppResultHotelBookingInfoVoList;
    private LineAppResultRoomVo lineAppResultRoomVo;
    private SingleHotelDetailModel detailModel;
    private HotelOrderMsgModel hotelOrderMsgModel;
    private OpHotelOrder opHotel;
    private LineAppHotelParamVo hotelParamVo;

    public static SingleHotelModel getInstance(){
        if (instance == null){
            instance = new SingleHotelModel();
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance; the lists start empty so their getters
     * return a usable list before any setter runs.
     */
    private SingleHotelModel(){
        hotelCustomerList = new ArrayList<>();
        lineAppResultHotelBookingInfoVoList = new ArrayList<>();
        levelIdList = new ArrayList<>();
        priceRange = new ArrayList<>();
    }

    public int getRoomNum() {
        return RoomNum;
    }

    /**
     * Only the top is capped: 20 is stored as 15 and 15 stays 15, while 0 or a negative number is
     * stored as given.
     */
    public void setRoomNum(int roomNum) {
        if (roomNum>15){
            RoomNum = 15;
        }else{
            RoomNum = roomNum;
        }

    }

    /**
     * Creates and keeps an empty OpLinkman when none is held, even after setLinkman(null), so
     * callers can fill it in place and later calls see the same object.
     */
    public OpLinkman getLinkman() {
        if (linkman == null){
            linkman = new OpLinkman();
        }
        return linkman;
    }

    public List<String> getLevelIdList() {
        return levelIdList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to it show here, and
     * passing null makes the getter return null. The other list setters behave the same way.
     */
    public void setLevelIdList(List<String> levelIdList) {
        this.levelIdList = levelIdList;
    }

    public List<String> getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(List<String> priceRange) {
        this.priceRange = priceRange;
    }

    public List<LineAppResultHotelBookingInfoVo> getLineAppResultHotelBookingInfoVoList() {
        return lineAppResultHotelBookingInfoVoList;
    }

    public void setLineAppResultHotelBookingInfoVoList(List<LineAppResultHotelBookingInfoVo> lineAppResultHotelBookingInfoVoList) {
        this.lineAppResultHotelBookingInfoVoList = lineAppResultHotelBookingInfoVoList;
    }

    public void setLinkman(OpLinkman linkman) {
        this.linkman = linkman;
    }

    public List<HotelCustomer> getHotelCustomerList() {
        return hotelCustomerList;
    }

    public void setHotelCustomerList(List<HotelCustomer> hotelCustomerList) {
        this.hotelCustomerList = hotelCustomerList;
    }

    public HotelOrderMsgModel getHotelOrderMsgModel() {
        return hotelOrderMsgModel;
    }

    public void setHotelOrderMsgModel(HotelOrderMsgModel hotelOrderMsgModel) {
        this.hotelOrderMsgModel = hotelOrderMsgModel;
    }

    public LineAppResultHotelBookingVo getLineAppResultHotelBookingVo() {
        return lineAppResultHotelBookingVo;
    }

    /**
     * A null argument is ignored and the previous booking value kept, so this field cannot be
     * cleared through the setter.
     */
    public void setLineAppResultHotelBookingVo(LineAppResultHotelBookingVo lineAppResultHotelBookingVo) {
        if (lineAppResultHotelBookingVo != null) {
            this.lineAppResultHotelBookingVo = lineAppResultHotelBookingVo;
        }
    }


    public LineAppResultHotelVo getLineAppResultHotelVo() {
        return lineAppResultHotelVo;
    }

    public void setLineAppResultHotelVo(LineAppResultHotelVo lineAppResultHotelVo) {
        this.lineAppResultHotelVo = lineAppResultHotelVo;
    }

    public LineAppResultRoomVo getLineAppResultRoomVo() {
        return lineAppResultRoomVo;
    }

    public void setLineAppResultRoomVo(LineAppResultRoomVo lineAppResultRoomVo) {
        this.lineAppResultRoomVo = lineAppResultRoomVo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public SingleHotelDetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(SingleHotelDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    /**
     * Uses the same lazy rule as getLinkman: it builds and keeps an empty OpHotelOrder whenever
     * the field is null.
     */
    public OpHotelOrder getOpHotel() {
        if (opHotel == null){
            opHotel = new OpHotelOrder();
        }
        return opHotel;
    }

    public void setOpHotel(OpHotelOrder opHotel) {
        this.opHotel = opHotel;
    }

    /**
     * Uses the same lazy rule for the parameter object, so callers can set its fields without
     * creating it first.
     */
    public LineAppHotelParamVo getHotelParamVo() {
        if (hotelParamVo == null){
            hotelParamVo = new LineAppHotelParamVo();
        }
        return hotelParamVo;
    }

    public void setHotelParamVo(LineAppHotelParamVo hotelParamVo) {
        this.hotelParamVo = hotelParamVo;
    }
}
