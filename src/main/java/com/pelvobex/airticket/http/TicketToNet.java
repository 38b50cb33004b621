/*
 * Builds and queues HTTP requests for flight search and pricing, air and ticket orders, scenery
 * ticket queries and traveller records, all through one shared instance from getInstance. Each
 * method creates a TokenStringRequest for a fixed endpoint, attaches its inputs as a form map, a
 * JSON body string, or path and query segments, then hands it to CallServer's addNew together with
 * the caller's what code and HttpListener. The methods hold no state between calls; results reach
 * the caller only through the listener, where the what code tells concurrent requests apart.
 */
package com.pelvobex.airticket.http;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketToNet {

	private static final String TAG = "-----------------------";
	private Context mContext;
	
	/**
	 * Created lazily on the first getInstance call and then shared by all callers.
	 */
	private static TicketToNet mInstance;
	
	private TicketToNet(){}

	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both passed the outer test from each creating one.
	 */
	public static TicketToNet getInstance(){
		if(mInstance == null){
			synchronized(TicketToNet.class){
				if(mInstance == null){
					mInstance = new TicketToNet();
				}
			}
		}
		return mInstance;
	}
	
	
	/**
	 * 查询一段日期内的航班列表
	 * @param context
	 * @param what
	 * @param dptCityId
	 * @param dptAirPortCode3
	 * @param arrCityId
	 * @param arrAirPortCode3
	 * @param sDate
	 * @param eDate
	 * @param httpListener
	 */
	public void getFlightbyDate(Context context, int what, int dptCityId, String dptAirPortCode3, int arrCityId, String arrAirPortCode3, String sDate, String eDate, HttpListener<String> httpListener){
		// Sent as a POST form; the int ids become strings through + "", so a dptCityId of 12 is
		// sent as "12", while the date strings are passed through in whatever format the caller
		// gives.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/queryFlightbyDate", RequestMethod.POST);
		Map<String, String > map = new HashMap<String, String>();
		map.put("dptCityId", dptCityId + "");
		map.put("dptAirPortCode3", dptAirPortCode3);
		map.put("arrCityId", arrCityId + "");
		map.put("arrAirPortCode3", arrAirPortCode3);
		map.put("sDate", sDate);
		map.put("eDate", eDate);
		stringRequest.set(map);
		// Logs the whole parameter map before queuing, which helps match a request to its response
		// in the log.
		LogUtils.d("getFlightbyDate:map:" + map.toString());
		// Every method here passes the same two true flags to addNew, so changing what those flags
		// mean in CallServer affects every request built in this class.
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}

	
	/**
	 * 查询航班列表
	 * @param context
	 * @param what
	 * @param jsonObject
	 * @param httpListener
	 */
	public void getFlightList(Context context, int what, final String  jsonObject, HttpListener<String> httpListener){
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/queryFlight", RequestMethod.POST);

		// The caller builds the JSON; it is used as the request body unchanged, with no parsing or
		// checks here.
		stringRequest.setDefineRequestBodyForJson(jsonObject);
		LogUtils.d("getFlightList:jsonObject:" + jsonObject);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 航班报价查询
	 * @param context
	 * @param what
	 * @param dptFlightLineApiId
	 * @param arrFlightLineApiId
	 * @param httpListener
	 */
	public void getFlightPriceList(Context context, int what, int dptFlightLineApiId, int arrFlightLineApiId, HttpListener<String> httpListener){
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/queryPrice", RequestMethod.POST);
		
		// The body holds both ids as JSON numbers, for example dptFlightLineApiId 5 and
		// arrFlightLineApiId 7; the keys are constant strings, so the catch below is not expected
		// to run.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dptFlightLineApiId", dptFlightLineApiId);
			jsonObject.put("arrFlightLineApiId", arrFlightLineApiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is the JSON text of the object built above; if a put had failed, the fields
		// added before it would still be sent.
		stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
		LogUtils.d("getFlightPriceList:jsonObject:" + jsonObject.toString());
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 调用queryBk接口
	 * @param context
	 * @param what
	 * @param flightPriceApiId
	 * @param httpListener
	 */
	public void getFlightQueryBk(Context context, int what, int flightPriceApiId, HttpListener<String> httpListener){
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/queryBk", RequestMethod.POST);
		
		JSONObject jsonObject = new JSONObject();
		try {
			// A single-field body, for example {"flightPriceApiId":9}.
			jsonObject.put("flightPriceApiId", flightPriceApiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
		LogUtils.d("getFlightQueryBk:jsonObject:" + jsonObject.toString());
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 根据报价信息ID查询报价信息
	 * @param context
	 * @param what
	 * @param flightPriceApiId
	 * @param httpListener
	 */
	public void getPriceByFlightPriceApiId(Context context, int what, String flightPriceApiId, HttpListener<String> httpListener){
		// The id is appended as a path segment exactly as given, so it must already be safe to
		// place in a URL; the content type is set even though a GET carries no body.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/getPriceByFlightPriceApiId/" + flightPriceApiId, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 查询航班信息
	 * @param context
	 * @param what
	 * @param dptFlightLineApiId
	 * @param arrFlightLineApiId
	 * @param httpListener
	 */
	public void flightLine(Context context, int what, String dptFlightLineApiId, String arrFlightLineApiId, HttpListener<String> httpListener){
		// The query string is assembled by hand without encoding, so both ids must contain no
		// characters such as "&" or "="; for example ids "5" and "7" give
		// "?dptFlightLineApiId=5&arrFlightLineApiId=7".
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/flightLine" + "?"
					+ "dptFlightLineApiId=" + dptFlightLineApiId
					+ "&arrFlightLineApiId=" + arrFlightLineApiId , RequestMethod.GET);
		// Unlike the other GET requests here, this one declares a text/html content type.
		stringRequest.setContentType("text/html;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}

	/**
	 * 机票下单
	 * @param context
	 * @param what
	 * @param jsonObject
	 * @param httpListener
	 */
	public void saveAirOrder(Context context, int what, final String  jsonObject, HttpListener<String> httpListener){
		// The order call goes to a different service port from the flight queries and does not log
		// its body.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28893/order/rest/app/engine/saveAirOrder", RequestMethod.POST);
		
		stringRequest.setDefineRequestBodyForJson(jsonObject);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	
	
	public void querySceneryList(Context context, int what, final String  jsonObject, HttpListener<String> httpListener){
		// Same pattern as getFlightList: a caller-built JSON body posted unchanged and logged
		// before queuing.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/querySceneryList", RequestMethod.POST);
		
		stringRequest.setDefineRequestBodyForJson(jsonObject);
		LogUtils.d("querySceneryList:jsonObject:" + jsonObject);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}

	
	/**
	 * 门票下单
	 * @param context
	 * @param what
	 * @param jsonObject
	 * @param httpListener
	 */
	public void saveTicketOrder(Context context, int what, final String  jsonObject, HttpListener<String> httpListener){
		// The trailing slash is part of the endpoint path, so the URL is used exactly as written.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28893/order/rest/app/engine/saveTicketOrder/", RequestMethod.POST);
		
		stringRequest.setDefineRequestBodyForJson(jsonObject);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 查询门票详情信息
	 * @param context
	 * @param what
	 * @param ticketPriceId
	 * @param httpListener
	 */
	public void queryTicketScenery(Context context, int what, String ticketPriceId, HttpListener<String> httpListener){
		// The ticketPriceId string forms the last path segment; an empty string leaves the path
		// ending in a slash.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryTicketScenery/" + ticketPriceId, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	public void queryTicketSceneryByLine(Context context, int what, String sceneryApiId, String date, HttpListener<String> httpListener){
		// Two path segments in the order sceneryApiId then date, both inserted as given with no
		// encoding.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryTicketSceneryByLine/" + sceneryApiId + "/" + date, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	public void queryUserNotes(Context context, int what, String sceneryApiId, HttpListener<String> httpListener){
		// The scenery id is taken as a string and appended as the final path segment.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryUserNotes/" + sceneryApiId, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	public void queryScenery(Context context, int what, int sceneryApiId, HttpListener<String> httpListener){
		// Same endpoint family as the queries above but the id is an int, so it is always a plain
		// decimal number in the path.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryScenery/" + sceneryApiId, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 查询门票政策
	 * @param context
	 * @param ticketPriceId
	 * @param date
	 * @param httpListener
	 */
	public void queryTicketsTheater(Context context, int ticketPriceId, String date, HttpListener<String> httpListener){
		// This method takes no what parameter and always queues with what code 0, so a listener
		// handling several requests sees this response as 0.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryTicketsTheater/" + ticketPriceId + "/" + date, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 查询差异信息
	 * @param context
	 * @param what
	 * @param differentialId
	 * @param httpListener
	 */
	public void queryTicketType(Context context, int what, int differentialId, HttpListener<String> httpListener){
		// The int differentialId becomes the single path segment; its response arrives under the
		// caller's what code.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryTicketType/" + differentialId, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	
	public void queryCalendar(Context context, int what, int differentialId, String date, int num, HttpListener<String> httpListener){
		// Three path segments in order differentialId, date, num; for example 3, a date string d
		// and 30 give ".../3/d/30".
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28981/ticket/rest/ticketApp/queryTicketPriceMenology/" + differentialId + "/" + date + "/" + num, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	public void getRefundChangeInfo(final Context context, int what, int flightPriceApiId, HttpListener<String> httpListener){
		// The id is logged before the request is built, so it appears even if building or queuing
		// fails.
		LogUtils.d("getRefundChangeInfo:flightPriceApiId:" + flightPriceApiId);
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28889/airplane/rest/flight/getRefundChangeInfo", RequestMethod.POST);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Sent as a single form field, with the int converted to its decimal string, not as a JSON
		// body.
		hashMap.put("flightPriceApiId", flightPriceApiId + "");
		stringRequest.set(hashMap);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}

	/**
	 * 保存乘客信息
	 * @param context
	 * @param what
	 * @param jsonObject
	 * @param httpListener
	 */
	public void saveUserInfo(Context context, int what, String jsonObject, HttpListener<String> httpListener){
		// Saves or updates a traveller from a caller-built JSON body; nothing here checks its
		// content.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28887/support/rest/traveller/saveOrUpdateComTraveller", RequestMethod.POST);
		stringRequest.setDefineRequestBodyForJson(jsonObject);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	/**
	 * 获取我的乘客列表
	 * @param context
	 * @param what
	 * @param currentPage
	 * @param pageSize
	 * @param calculateAgeDate
	 * @param productType
	 * @param httpListener
	 */
	public void queryUserList(Context context, int what, int currentPage, int pageSize, String calculateAgeDate, String productType, HttpListener<String> httpListener){
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28887/support/rest/traveller/queryTravellerList", RequestMethod.POST);

		// currentPage and pageSize are always sent; for example page 1 with size 20 sends "1" and
		// "20".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage+"");
		map.put("pageSize", pageSize+"");
		// TextUtils.isEmpty is true for both null and "", so in either case the field is left out
		// of the form instead of being sent empty.
		if(!TextUtils.isEmpty(calculateAgeDate)){
			map.put("calculateAgeDate", calculateAgeDate);
		}
		if(!TextUtils.isEmpty(productType)){
			map.put("productType", productType);
		}

		stringRequest.set(map);
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	
	}
	
	/**
	 * 删除乘客信息
	 * @param context
	 * @param what
	 * @param comTravellerId
	 * @param httpListener
	 */
	public void delUserInfo(Context context, int what, int comTravellerId, HttpListener<String> httpListener){
		// Deletes by setting a status: the id and the literal DELETED are path segments of a GET,
		// for example id 42 gives ".../42/DELETED".
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28887/support/rest/traveller/updateComTravellerStatus/" + comTravellerId + "/DELETED", RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
	public void queryUserInfo(Context context, int what, int comTravellerId, HttpListener<String> httpListener){
		// Fetches one traveller by id; the result arrives through the listener under the given
		// what code.
		Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://admin.booking-host.example:28887/support/rest/traveller/queryComTraveller/" + comTravellerId, RequestMethod.GET);
		stringRequest.setContentType("application/json;charset=utf-8");
		CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
	}
	
}
