/*
 * Sends requests for product lists, area values, product detail, visa files and order saving. Each
 * method builds a TokenStringRequest from HEADER_URL plus a port and path, attaches either a JSON
 * body or form parameters, and queues it through CallServer. Results go to the given HttpListener.
 * Only getWifiList lets the caller choose the what id; the other methods pass 0.
 */
package com.pelvobex.wifi.http;

import android.content.Context;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

public class WifiHttp {

    private static final String HEADER_URL = "https://admin.travel.example";

    /**
     * The json string is logged first, then sent unchanged as the raw POST body.
     */
    public void getWifiList(Context context, int what, String json, HttpListener<String> httpListener) {

        LogUtils.d("getWifiList:json:" + json);
        Request<String> request = TokenStringRequest.createStringRequest(context, HEADER_URL + ":28883/single/rest/wifi/purchase/findWifiPurchasePageList", RequestMethod.POST);

        request.setDefineRequestBodyForJson(json);
        CallServer.getRequestInstance().addNew(context, what, request, httpListener, true, true);

    }


    /**
     * This is a GET with no parameters; the attribute group is fixed in the path.
     */
    public void getWifiArea(Context context, HttpListener<String> httpListener) {
        Request<String> request = TokenStringRequest.createStringRequest(context, HEADER_URL + ":28891/base/rest/attrvalue/queryAttrValueList/WIFI_AREA", RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, request, httpListener, true, true);
    }

    public void getWifiDetail(Context context, String productId, String channel, HttpListener<String> httpListener) {
        Request<String> request = TokenStringRequest.createStringRequest(context, HEADER_URL + ":28883/single/rest/wifi/purchase/findWifiPurchaseDetail", RequestMethod.POST);
        // These two values go out as request parameters rather than as a JSON body, and the whole
        // map is logged.
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("channel", channel);
        request.set(map);
        LogUtils.d("getWifiDetail:" + "map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, 0, request, httpListener, true, true);
    }


    public void getVisaDocument(Context context, int orderId, HttpListener<String> httpListener) {
        Request<String> request = TokenStringRequest.createStringRequest(context, HEADER_URL + ":28893/order/rest/visa/app/findFileList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // Concatenation turns the int id into a string, so 42 becomes "42".
        map.put("orderId", orderId + "");
        request.set(map);
        LogUtils.d("getVisaDocument:" + "map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, 0, request, httpListener, true, true);
    }


    public void wifiSaveOrder(Context context, String json, HttpListener<String> httpListener) {
        // Same shape as getWifiList, but it logs after setting the body and always uses what 0.
        Request<String> request = TokenStringRequest.createStringRequest(context, HEADER_URL + ":28893/order/rest/wifi/app/saveWifiOrder", RequestMethod.POST);
        request.setDefineRequestBodyForJson(json);
        LogUtils.d("wifiSaveOrder:" + "json:" + json);
        CallServer.getRequestInstance().addNew(context, 0, request, httpListener, true, true);
    }
}
