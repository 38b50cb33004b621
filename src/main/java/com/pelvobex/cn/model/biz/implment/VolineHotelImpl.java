/*
 * Sends a travel line's hotel requests through the HttpManager singleton: reading and saving the
 * line's hotel requirement, listing star levels and hotels, saving an order, and fetching the room
 * list, room details and order data. Parameters go out in one of three ways: built into a GET URL,
 * as a form map of strings, or as an object or map posted as JSON. Seven of the eight calls also
 * hand HttpManager a new model object after the callback. Only the Context and the last listener
 * are kept between calls, so calls can be made in any order. getHotelOrderMsg is the one method
 * that reads outside state, the token held in ContentUrl.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.HotelListModel;
import com.pelvobex.cn.model.HotelStartModel;
import com.pelvobex.cn.model.PayOrderIdModel;
import com.pelvobex.cn.model.QueryHotelRequireModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.entity.hotel.OpHotelOrder;
import com.pelvobex.cn.model.entity.line.VoLineHotelRoom;
import com.pelvobex.cn.model.hotelModel.HotelOrderMsgModel;
import com.pelvobex.cn.model.hotelModel.HotelRoomInfoModel;
import com.pelvobex.cn.model.hotelModel.SingleHotelDetailModel;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.UrlConstants;
import com.pelvobex.cn.utils.UrlHotelConstants;
import com.pelvobex.cn.utils.UrlOrderConstants;
import com.jalredex.chat.utils.ContentUrl;
import com.jalredex.chat.utils.SharedPFUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hotel requests for a travel line. Every method first stores its OnBizListener in the shared
 * field. Both HttpManager callbacks then forward to that listener, passing the result array and the
 * error code and message through unchanged.
 */
public class VolineHotelImpl implements IVoLineHotelBiz {
    /**
     * Passed to HttpManager.getInstance on every request and kept for the object's whole lifetime.
     */
    private Context context;
    /**
     * Holds the callback of the most recent request only. If two requests overlap it names the
     * later one, but each request's own callbacks still reach the listener passed with that
     * request.
     */
    private OnBizListener listener;
    public VolineHotelImpl(Context context) {
        this.context=context;
    }

    @Override
    public void queryHotelRequire(int lineId, final OnBizListener onBizListener) {
        listener = onBizListener;
        // A fresh model per call, so concurrent queries share no model state.
        QueryHotelRequireModel model = new QueryHotelRequireModel();
        // lineId is built into the URL by UrlConstants, so this GET carries no parameter map.
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlConstants.getQueryHotelRequire(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, model);
    }

    @Override
    public void saveHotelRequire(int lineId, int hotelLevelType, int hotelLevelId, int hotelLevelValue, List<VoLineHotelRoom> roomList,final OnBizListener onBizListener) {
        listener = onBizListener;
        // Form values must be Strings, so each int is concatenated with an empty string:
        // hotelLevelType 3 becomes "3".
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("lineId", lineId+"");
        mapParam.put("hotelLevelType", hotelLevelType+"");
        mapParam.put("hotelLevelId", hotelLevelId+"");
        mapParam.put("hotelLevelValue",hotelLevelValue+"");
        // The room list travels as one JSON text field: an empty list gives "[]" and a null list
        // gives the text "null".
        mapParam.put("roomList", new Gson().toJson(roomList));
        // Logs the whole map, room JSON included, before the request is sent.
        PelvoBexLog.sout(mapParam.toString());
        // Posted as form fields, and unlike the other hotel calls no model object follows the
        // callback.
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlConstants.getSaveHotelRequire(), mapParam, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    @Override
    public void getHotelStarList(final OnBizListener onBizListener) {
        listener=onBizListener;
        Map<String, String> mapParam = new HashMap<>();
        // The star list needs no input, so only the URL and the HotelStartModel instance go to
        // HttpManager.
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlHotelConstants.getGetHotelStarList(), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new HotelStartModel());
    }

    @Override
    public void getHotelList(LineAppHotelParamVo lineAppHotelParamVo,final OnBizListener onBizListener) {
        listener=onBizListener;
        // The parameter object is posted whole as a JSON body rather than split into form fields.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlHotelConstants.getGetHotelList(), lineAppHotelParamVo, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new HotelListModel());
    }

    @Override
    public void saveHotelOrder(OpHotelOrder opHotel,final OnBizListener onBizListener) {
        listener=onBizListener;
        // The order object is posted as JSON, with a new PayOrderIdModel passed after the
        // callback.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlOrderConstants.getSaveHotelOrder(), opHotel, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new PayOrderIdModel());
    }

    @Override
    public void getHotelRoomList(String hotelId,String startTime,String endTime,final OnBizListener onBizListener) {
        listener=onBizListener;
        // HashMap accepts null values, so a null date or id is put in as it is rather than
        // rejected here.
        Map<String,String> params = new HashMap<>();
        params.put("hotelId",hotelId);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        // The map itself is the JSON body, so the three strings arrive as JSON fields, not form
        // fields.
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlHotelConstants.getGetHotelRoomList(),params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new SingleHotelDetailModel());
    }

    @Override
    public void getHotelRoomInfo(String priceId, String hotelId, String roomId, String orgId,String startTime,String endTime, final OnBizListener onBizListener) {
        listener=onBizListener;
        // Carries the same six keys that getHotelOrderMsg sends, but with no token in the URL.
        Map<String,String> params = new HashMap<>();
        params.put("priceId",priceId);
        params.put("hotelId",hotelId);
        params.put("roomId",roomId);
        params.put("orgId",orgId);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlHotelConstants.getGetHotelRoomInfo(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new HotelRoomInfoModel());
    }

    @Override
    public void getHotelOrderMsg(String priceId,String hotelId, String roomId, String orgId, String startTime, String endTime, final OnBizListener onBizListener) {
        listener = onBizListener;

        // Same keys and values as getHotelRoomInfo; what differs is the target URL, the token
        // query and the false first argument.
        Map<String,String> mapParam = new HashMap<>();
        mapParam.put("priceId",priceId);
        mapParam.put("hotelId",hotelId);
        mapParam.put("roomId",roomId);
        mapParam.put("orgId",orgId);
        mapParam.put("startTime",startTime);
        mapParam.put("endTime",endTime);
        // TextUtils.isEmpty is true for both null and "", so the token is reloaded from
        // SharedPFUtils whenever the in-memory copy is missing. The loaded value is then kept in
        // ContentUrl for later calls.
        if(TextUtils.isEmpty(ContentUrl.token)){
            ContentUrl.token=SharedPFUtils.getInstance(context).read("token");
        }
        // The token goes in the query string, not the JSON body. If it is still missing after the
        // reload, the URL ends in "?token=" for an empty string or "?token=null" for null.
        String url = UrlHotelConstants.getGetHotelOrderMsg() + "?token="+ ContentUrl.token;
        // Passes false here, where every other hotel call passes true.
        HttpManager.getInstance(context).NoHttpJsonPost(false, url, mapParam, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }
            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new HotelOrderMsgModel());
    }
}
