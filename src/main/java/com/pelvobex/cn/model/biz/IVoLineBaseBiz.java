/*
 * Declares the requests for a line's requirements, traffic, hotels and rooms, sights per day,
 * preferences, customer details, confirmation and together posts. Most methods key on an int
 * lineId, and many day-level ones add an int dateNo, so one day of a line is addressed by that
 * pair. Results come back through the OnBizListener passed last. Some steps come in paired forms
 * with matching inputs, such as save and saveOld, calculate and reCalculate, add and cancel order
 * product.
 */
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
 * lineId is an int throughout this interface.
 */
public interface IVoLineBaseBiz {
    void isHavePlane(int lineId, OnBizListener onBizListener);

    void queryLineBaseRequire(int lineId, OnBizListener onBizListener);

    void saveLineBaseRequire( VoLineBaseRequire voLineBaseRequire,OnBizListener onBizListener);

    void saveServiceRequire( VoBusRequire voBusRequire,OnBizListener onBizListener);

    void querySightList( VoSearchSight voSearchSight,OnBizListener onBizListener);

    /**
     * detailId is an int and status a String.
     */
    void updaterDetailStatus(int detailId,String status, OnBizListener onBizListener);

    void queryCityToAirport( int cityId,OnBizListener onBizListener);

    /**
     * The date is a String here, unlike the int dateNo used by the day-level calls.
     */
    void queryFlightInfo(String flightNum,String date,OnBizListener onBizListener);

    /**
     * Has the same inputs as saveLineBaseRequire, so only the method name chooses between them.
     */
    void saveLineBaseRequireOld( VoLineBaseRequire voLineBaseRequire,OnBizListener onBizListener);

    /**
     * Same signature as queryLineRequireTraffic in IVolineTrafficBiz.
     */
    void queryLineRequireTraffic(int lineId, OnBizListener onBizListener);

    void saveCustomTraffic(VoRequireCustom voRequireCustom, OnBizListener onBizListener);

    /**
     * Saves traffic from a CustomerTrafficTwo rather than the VoRequireCustom used by
     * saveCustomTraffic.
     */
    void saveCustomTrafficTwo(CustomerTrafficTwo customerTrafficTwo, OnBizListener onBizListener);

    /**
     * Same signature as queryHotelRequire in IVoLineHotelBiz.
     */
    void queryHotelRequire(int lineId, OnBizListener onBizListener);

    /**
     * dateNo is an int here, while IVoLineHotelBiz takes dates as Strings.
     */
    void queryHotelRoom(int lineId, int dateNo, int hotelId, int isSelected, OnBizListener onBizListener);

    /**
     * Sends the chosen rooms for one hotel on one day of the line, the same three ints as
     * queryHotelRoom.
     */
    void saveRoomPrice(int lineId, int dateNo, int hotelId, List<VoSelectedRoom> roomPrices,OnBizListener onBizListener);

    /**
     * Takes only the line and day, with no hotel or room ids.
     */
    void saveSameRoomPrice(int lineId,int dateNo,OnBizListener onBizListener);

    void updateSameHotel(int lineId,int dateNo,OnBizListener onBizListener);

    /**
     * All four are ints, so a mixed-up order still compiles.
     */
    void queryRoomPrice(int lineId,int dateNo, int roomId, int priceId, OnBizListener onBizListener);

    void saveAdjustRoute(int lineId,OnBizListener onBizListener);

    void queryTibetTraffic(int lineId,OnBizListener onBizListener);

    void saveTibetTraffic( VoTibetTraffic voTibetTraffic,OnBizListener onBizListener);

    /**
     * Keyed on a String memberId with int paging rather than on a lineId.
     */
    void getQueryDesignRoute(String memberId,int page,int pageSize,OnBizListener onBizListener);

    /**
     * Unpaged form; IVolineTrafficBiz has a queryLineRoute with paging and sort ints added.
     */
    void queryLineRoute(int lineId,int dateNo,OnBizListener onBizListener);

    /**
     * Dates are Strings while adultNum and childNum are ints. The contact and the traveller list
     * follow as objects.
     */
    void saveCustomerInfo( int lineId,String lineName,String startDate,String endDate,int adultNum,int childNum,VoRouteLinkman linkman,List<VoRouteCustomerNoID> customerList,  OnBizListener onBizListener);

    void findConfirmRoute(int lineId,int dateNo,OnBizListener onBizListener);

    void saveConfirmRoute( int lineId,OnBizListener onBizListener);

    void calculateSchemeLine(int lineId,OnBizListener onBizListener);

    /**
     * The only call here pairing lineId with a String userId.
     */
    void getCalculateTraffic(int lineId,String userId,OnBizListener onBizListener);

    /**
     * id, lineId and dateNo are all ints; the compiler cannot catch them passed in the wrong
     * order.
     */
    void deleteHotelRoom(int id,int lineId,int dateNo,OnBizListener onBizListener);

    void deleteHotel(int lineId,int dateNo,OnBizListener onBizListener);

    void queryRouteByUserId(String userId,OnBizListener onBizListener);

    /**
     * togetherId is a String here but an int in removeTogetherDetail, so callers hold it in both
     * forms.
     */
    void queryTogetherDetail( String togetherId,OnBizListener onBizListener);

    void queryTags(OnBizListener onBizListener);

    void removeTogetherDetail( int togetherId,OnBizListener onBizListener);

    void saveTogetherDetail(VoTogetherDetailResp voTogetherDetailResp,OnBizListener onBizListener);

    /**
     * Two paging ints come first, then type and userId as Strings.
     */
    void myTogetherDetailList(int currentPage,int pageSize,String type,String userId,OnBizListener onBizListener);

    /**
     * Six ints in a row: lineId, dayNo, period, productId, isAfter, sightId. Callers must keep
     * this order, since mistakes compile silently.
     */
    void saveRouteSight(int lineId,int dayNo,int period,int productId,int isAfter,int sightId,OnBizListener onBizListener);

    /**
     * Addresses a route entry by routeId alone, without lineId or dateNo.
     */
    void updateRouteSight(int routeId,int sightId, OnBizListener onBizListener);

    /**
     * Deleting needs the line and day as well as the routeId.
     */
    void deleteRouteSight(int lineId,int dateNo,int routeId, OnBizListener onBizListener);

    void updateRouteName(int lineId,String name, OnBizListener onBizListener);

    /**
     * The selected and unselected products are passed as Strings rather than lists.
     */
    void saveProductList(int lineId,String selectedList,String unselectList, OnBizListener onBizListener);

    /**
     * Topic preferences come before type preferences, both as VoLinePreference lists.
     */
    void savePerference(int lineId,List<VoLinePreference> topicList,List<VoLinePreference> typeList,OnBizListener onBizListener);

    void saveRouteFrame(int lineId,OnBizListener onBizListener);

    void calculateRoute(int lineId,OnBizListener onBizListener);

    void reCalculateRoute(int lineId,OnBizListener onBizListener);

    /**
     * Same inputs as cancelOrderProduct, lineId then an int type.
     */
    void addOrderProduct(int lineId,int type,OnBizListener onBizListener);

    void removeAirportPick(int lineId,OnBizListener onBizListener);

    void queryOrderConfirm(int lineId,OnBizListener onBizListener);

    void queryLineRequireShow(int lineId,OnBizListener onBizListener);

    void queryPerference(int lineId,OnBizListener onBizListener);

    /**
     * Search inputs are gathered in one condition object instead of separate arguments.
     */
    void queryHotelList( VoHotelCondition voHotelCondition,OnBizListener onBizListener);

    void queryRequireMore(int lineId,OnBizListener onBizListener);

    void saveRequireMore( VoLineMoreSetting voLineMoreSetting,OnBizListener onBizListener);

    void cancelOrderProduct(int lineId,int type,OnBizListener onBizListener);
}
