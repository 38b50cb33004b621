package com.pelvobex.cn.model.biz;

import com.pelvobex.cn.model.entity.line.CustomerTrafficTwo;
import com.pelvobex.cn.model.entity.line.VoBusRequire;
import com.pelvobex.cn.model.entity.line.VoHotelCondition;
import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;
import com.pelvobex.cn.model.entity.line.VoLineMoreSetting;
import com.pelvobex.cn.model.entity.line.VoLinePreference;
import com.pelvobex.cn.model.entity.line.VoRequireCustom;
import com.pelvobex.cn.model.entity.line.VoRouteCustomerNoID;
import com.pelvobex.cn.model.entity.line.VoRouteLinkman;
import com.pelvobex.cn.model.entity.line.VoSearchSight;
import com.pelvobex.cn.model.entity.line.VoSelectedRoom;
import com.pelvobex.cn.model.entity.line.VoTibetTraffic;
import com.pelvobex.cn.model.entity.line.VoTogetherDetailResp;

import java.util.List;

/**
 * routeId is an int throughout this interface, except in saveProductList where it is a String.
 */
public interface IVoLineBaseBiz {
    void isHavePlane(int routeId, OnBizListener onBizListener);

    void queryLineBaseRequire(int routeId, OnBizListener onBizListener);

    /**
     * saveLineBaseRequire and saveLineBaseRequireOld take the same VoLineBaseRequire, so only the
     * name tells them apart.
     */
    void saveLineBaseRequire( VoLineBaseRequire voLineBaseRequire,OnBizListener onBizListener);

    void saveServiceRequire( VoBusRequire voBusRequire,OnBizListener onBizListener);

    void querySightList( VoSearchSight voSearchSight,OnBizListener onBizListener);

    void updaterDetailStatus(int sightId,String remark, OnBizListener onBizListener);

    void queryCityToAirport( int cityId,OnBizListener onBizListener);

    void queryFlightInfo(String flightNum,String date,OnBizListener onBizListener);

    void saveLineBaseRequireOld( VoLineBaseRequire voLineBaseRequire,OnBizListener onBizListener);

    /**
     * Same signature as IVolineTrafficBiz.queryLineRequireTraffic, so one method in a class
     * implementing both interfaces satisfies both.
     */
    void queryLineRequireTraffic(int routeId, OnBizListener onBizListener);

    void saveCustomTraffic(VoRequireCustom voRequireCustom, OnBizListener onBizListener);

    void saveCustomTrafficTwo(CustomerTrafficTwo customerTrafficTwo, OnBizListener onBizListener);

    /**
     * Same signature as IVoLineHotelBiz.queryHotelRequire, so one method in a class implementing
     * both serves both.
     */
    void queryHotelRequire(int routeId, OnBizListener onBizListener);

    /**
     * checkInDate and checkOutDate are ints here, while IVoLineHotelBiz takes dates as Strings.
     */
    void queryHotelRoom(int cityId, int checkInDate, int checkOutDate, int routeId, OnBizListener onBizListener);

    void saveRoomPrice(int interactiveId, int hotelType, int routeId, List<VoSelectedRoom> voSelectedRooms,OnBizListener onBizListener);

    void saveSameRoomPrice(int like,int subImag,OnBizListener onBizListener);

    void updateSameHotel(int routeId,int hotelId,OnBizListener onBizListener);

    /**
     * routeId comes first and cityId last, unlike queryHotelRoom. All five are ints, so a mixed-up
     * order still compiles.
     */
    void queryRoomPrice(int routeId,int checkInDate, int checkOutDate, int cityId, OnBizListener onBizListener);

    void saveAdjustRoute(int routeId,OnBizListener onBizListener);

    void queryTibetTraffic(int routeId,OnBizListener onBizListener);

    void saveTibetTraffic( VoTibetTraffic voTibetTraffic,OnBizListener onBizListener);

    void getQueryDesignRoute(String memberId,int page,int pageSize,OnBizListener onBizListener);

    void queryLineRoute(int day,int cityId,OnBizListener onBizListener);

    void saveCustomerInfo( int routeId,String arriveDate,String flightNum,String remark,int adult,int kids,VoRouteLinkman voRouteLinkman,List<VoRouteCustomerNoID> voRouteCustomer,  OnBizListener onBizListener);

    void findConfirmRoute(int routeId,int routeType,OnBizListener onBizListener);

    void saveConfirmRoute( int routeId,OnBizListener onBizListener);

    void calculateSchemeLine(int routeId,OnBizListener onBizListener);

    void getCalculateTraffic(int routeId,String cityId,OnBizListener onBizListener);

    /**
     * mainId, subId and routeId are all ints; the compiler cannot catch them passed in the wrong
     * order.
     */
    void deleteHotelRoom(int mainId,int subId,int routeId,OnBizListener onBizListener);

    void deleteHotel(int mainId,int routeId,OnBizListener onBizListener);

    void queryRouteByUserId(String userId,OnBizListener onBizListener);

    void queryTogetherDetail( String togetherId,OnBizListener onBizListener);

    void queryTags(OnBizListener onBizListener);

    void removeTogetherDetail( int togetherId,OnBizListener onBizListener);

    void saveTogetherDetail(VoTogetherDetailResp voTogetherDetailResp,OnBizListener onBizListener);

    void myTogetherDetailList(int currentPage,int isShowZhiTrip,String sightIdStr,String keyName,OnBizListener onBizListener);

    /**
     * Six ints in a row: dayIndex, routeId, time, sightId, qty, type. Callers must keep this
     * order, since mistakes compile silently.
     */
    void saveRouteSight(int dayIndex,int routeId,int time,int sightId,int qty,int type,OnBizListener onBizListener);

    void updateRouteSight(int sightId,int travelCount, OnBizListener onBizListener);

    /**
     * The order here is sightId, dayIndex, routeId, which differs from saveRouteSight's.
     */
    void deleteRouteSight(int sightId,int dayIndex,int routeId, OnBizListener onBizListener);

    void updateRouteName(int routeId,String routeName, OnBizListener onBizListener);

    /**
     * routeId is a String here, unlike the rest of this interface.
     */
    void saveProductList(int ProductId,String orderNumber,String routeId, OnBizListener onBizListener);

    void savePerference(int customerId,List<VoLinePreference> voLinePreferenceRestraint,List<VoLinePreference> voLinePreferenceExpansion,OnBizListener onBizListener);

    void saveRouteFrame(int routeId,OnBizListener onBizListener);

    void calculateRoute(int routeId,OnBizListener onBizListener);

    void reCalculateRoute(int routeId,OnBizListener onBizListener);

    void addOrderProduct(int orderId,int productId,OnBizListener onBizListener);

    void removeAirportPick(int orderId,OnBizListener onBizListener);

    void queryOrderConfirm(int routeId,OnBizListener onBizListener);

    void queryLineRequireShow(int routeId,OnBizListener onBizListener);

    void queryPerference(int routeId,OnBizListener onBizListener);

    void queryHotelList( VoHotelCondition voHotelCondition,OnBizListener onBizListener);

    void queryRequireMore(int routeId,OnBizListener onBizListener);

    void saveRequireMore( VoLineMoreSetting voLineMoreSetting,OnBizListener onBizListener);

    void cancelOrderProduct(int orderId,int productId,OnBizListener onBizListener);
}
