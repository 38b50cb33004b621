/*
 * Shows an order's detail as a web page and bridges that page to native screens. onCreate builds
 * the page address from the order id, order type and the logged-in user's token, and loads it into
 * the WebView. The page talks back through the OrderJS object, which is registered under
 * "huilvapp". LoadindHandler runs the loading indicator: it shows it, hides it, or after a
 * 30-second timeout hides the whole web area. The private rebooking helpers look up hotels,
 * flights, airports and themes and then open the matching booking activity.
 */
package com.pelvobex.cn.ui.activity.line;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.pelvobex.airticket.activity.TesseraDetailActivity;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.activity.TicketTwoActivity;
import com.pelvobex.airticket.http.TicketToNet;
import com.pelvobex.aiyou.bean.AirInfoData;
import com.pelvobex.cn.PelvoBexApplication;
import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.Share;
import com.pelvobex.cn.model.HotelListModel;
import com.pelvobex.cn.model.biz.IVoLineHotelBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.VolineHotelImpl;
import com.pelvobex.cn.model.entity.hotel.LineAppHotelParamVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.BaseActivity;
import com.pelvobex.cn.ui.activity.LoginRegisterActivity;
import com.pelvobex.cn.ui.activity.hotel.HotelMainActivity;
import com.pelvobex.cn.ui.activity.hotel.SingleHotelDetailActivity;
import com.pelvobex.cn.ui.widget.AgainOrderDetail;
import com.pelvobex.cn.ui.widget.CityPicker.utils.ToastUtils;
import com.pelvobex.cn.update.DownloadFileService;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.MyDateUtils;
import com.pelvobex.cn.utils.ShareSDKUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.huzhu.http.HuZhuPublishJS;
import com.pelvobex.keyun.activity.BaoCheSearchActivity;
import com.pelvobex.keyun.activity.ChooseJeiSongActivity;
import com.pelvobex.keyun.bean.AirInfo;
import com.pelvobex.keyun.bean.SearchInfo;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AssetsUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.IOWebViewClient;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LineOrderDetailWebActivity extends BaseActivity {

	/**
	 * Receives the JavaScript bridge and both web clients; the refresh button and the timeout
	 * message show and hide it.
	 */
	private WebView webView;
	/**
	 * Read from the "orderId" intent extra and put unescaped into every page address.
	 */
	private String orderId;
	private ImageView ivOnRefresh;
	private GifImageView gifLoading;
	private RelativeLayout rlWeb;

	private ShareSDKUtils shareSDKUtils;

	/**
	 * Read from the "orderType" intent extra with default 0; it picks the switch branch in
	 * onCreate.
	 */
	private int OrderType;
	/**
	 * Set after the first page finish and never cleared, so later page starts, including a refresh
	 * reload, skip the loading indicator and the timeout.
	 */
	private boolean loadFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_order_detail_web);
		webView = findViewById(R.id.wv_travel_framework);
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setDefaultTextEncodingName("utf-8");
		orderId = getIntent().getStringExtra("orderId");
		OrderType = getIntent().getIntExtra("orderType",0);

		// The page reaches the OrderJS methods under the global name "huilvapp"; only methods
		// marked @JavascriptInterface are callable from script.
		webView.addJavascriptInterface(new OrderJS(this, webView), "huilvapp");
		webView.setWebViewClient(new IOWebViewClient(this, webView));
		ivOnRefresh = findViewById(R.id.iv_on_refresh);
		gifLoading = findViewById(R.id.gif_loading);
		rlWeb = findViewById(R.id.rl_web);
		// Undoes the hiding done by the timeout or by a load error, then reloads the current page.
		ivOnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlWeb.setVisibility(View.VISIBLE);
				webView.setVisibility(View.VISIBLE);
				webView.reload();
			}
		});
		// This anonymous subclass replaces the client set a few lines above, so its overrides are
		// the ones in effect.
		webView.setWebViewClient(new IOWebViewClient(this,webView){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shows the indicator and arms message 3 as a 30-second timeout. Only
				// pageLoadFinished from the page or onReceivedError removes it.
				if (!loadFinish) {
					LoadindHandler.sendEmptyMessage(1);
					LoadindHandler.sendEmptyMessageDelayed(3, 30000);
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadFinish = true;

			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hides the web area and cancels the pending timeout so it cannot fire later.
				webView.setVisibility(View.GONE);
				rlWeb.setVisibility(View.GONE);
				LoadindHandler.sendEmptyMessage(2);
				LoadindHandler.removeMessages(3);
			}
		});
		shareSDKUtils = new ShareSDKUtils(this);
		// Appends the token only for a logged-in user. For a known order type, the switch below
		// then loads a different page over this one.
		if (PelvoBexApplication.getUser_2()==null) {
			webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/intelligentOrderDetail.html?orderId=" + orderId);
		}else {
			webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/intelligentOrderDetail.html?orderId=" + orderId + "&token=" + PelvoBexApplication.getUser_2().getToken());
		}
		// Remote WebView debugging is turned on only on API 19+ and only in builds flagged
		// debuggable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Stays empty when nobody is logged in, so those addresses end in "&token=" with no value.
		String token="";
		if (PelvoBexApplication.getUser_2()==null) {
			token = "";
		}else {
			token = PelvoBexApplication.getUser_2().getToken();

		}
		// Each known type maps to a page and an orderType query value. Case 18 uses a fixed host
		// rather than Tags.getWebServerUrl(). Any other value, including the default 0, leaves the
		// first page loaded.
		switch (OrderType){
			case 3:
				//酒店
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=HOTEL&token=" + token);
				PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=HOTEL");
				break;
			case 5:
				//国内机票
				webView.loadUrl(Tags.getWebServerUrl()  + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId+"&orderType=AIR"+"&token=" + token);
				PelvoBexLog.d(Tags.getWebServerUrl()  + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId+"&orderType=AIR");
				break;
			case 17:
				//主题游
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=THEME&token=" + token);
				break;
			case 15:
				//签证
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=VISA&token=" + token);
				break;
			case 18:
				//玩乐
				webView.loadUrl("https://admin.travelsite.example:18811/pelvobex_web_app/webApp/view/enjoyable/e_orderDetail.html?appFrom=android&orderId="+ orderId+"&token="+token);
				break;
			case 6:
				//门票
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/ticketOrderDetail.html?orderId=" + orderId + "&orderType=TICKET&token="+ token);
				PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/ticketOrderDetail.html?orderId=" + orderId + "&orderType=TICKET");
				break;
			case 2:
				//交通
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=TRANSPORT&token="+ token);
				PelvoBexLog.d(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=TRANSPORT");
				break;
			case 14:
				//高铁
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=HIGH&token=" + token);
				break;
			case 22:
				//周边游
				webView.loadUrl(Tags.getWebServerUrl() + "/pelvobex_web_app/webApp/view/myorder/orderDetail.html?orderId=" + orderId + "&orderType=WEEKEND&token=" + token);
				break;
			default:
				break;
		}
		LogUtils.d("LineOrderDetailWebActivity:url:" + webView.getUrl());
	}

    /**
     * Created on the main thread when the activity is built, so its messages run there even when
     * they are sent from a JavaScript bridge thread. Message 1 shows the GIF, 2 hides it, and 3 is
     * the timeout that hides the GIF, the WebView and rlWeb. The null checks cover messages that
     * arrive before the views are found.
     */
    private Handler LoadindHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    if (gifLoading != null) {
                        gifLoading.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (rlWeb != null) {
                        rlWeb.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    };


	/**
	 * Methods called from script run on a WebView background thread, not the UI thread. For that
	 * reason, view changes and finishing are routed through the handlers.
	 */
	class OrderJS extends HuZhuPublishJS {

		public OrderJS(Activity mActivity, WebView mWebView) {
			super(mActivity, mWebView);
		}

		@JavascriptInterface
		@Override
		public void finish() {
			// Finishing is posted to the main-thread handler rather than done directly on the
			// bridge thread.
			handler.sendEmptyMessage(0);
		}

		@Override
		@JavascriptInterface
		public void telephone(final String phone) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user must place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@JavascriptInterface
		@Override
		public void downloadFile(String url) {
			// The download itself is left to DownloadFileService, which receives the address in
			// the "url" extra.
			PelvoBexLog.d("downloadFile ---> " + url);
			Intent intent = new Intent(LineOrderDetailWebActivity.this, DownloadFileService.class);
			intent.putExtra("url", url);
			startService(intent);
		}

		@JavascriptInterface
		@Override
		public void sharelistV2V3V4V5V6V7V8(String json) {
			// The page's JSON is mapped onto Share by field name, and the eight fields are passed
			// in a fixed order to ShareSDKUtils.share.
			Gson gson = new Gson();
			Share share = gson.fromJson(json, Share.class);
			PelvoBexLog.d(share.toString());
			shareSDKUtils.share(share.getTitle(),share.getTitleUrl(),share.getText(),share.getUrl(),share.getComment(),share.getSite(),share.getSiteUrl(),share.getImageUrl());
		}

		@JavascriptInterface
		@Override
		public void shareLineId(String json,int lineId) {
			PelvoBexLog.d("shareLineId ---> "+ json +" lineId: "+lineId);
			Gson gson = new Gson();
			Share share = gson.fromJson(json, Share.class);
			PelvoBexLog.d(share.toString());
			// Same as the plain share, plus "DZ" and the line id turned into a string as two more
			// arguments.
			shareSDKUtils.share(share.getTitle(),share.getTitleUrl(),share.getText(),share.getUrl(),share.getComment(),share.getSite(),share.getSiteUrl(),share.getImageUrl(),"DZ",lineId+"");
		}

		@JavascriptInterface
		public void callPhone(final String phoneNo) {
			PelvoBexLog.d("takePhone --->" + phoneNo);
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@JavascriptInterface
		@Override
		public String getUserId() {
			PelvoBexLog.d("getUserId");
			String result = "";
			if (PelvoBexApplication.getUser_2() != null) {
				result = PelvoBexApplication.getUser_2().getUserId()+"";
			}
			return result;
		}

		@JavascriptInterface
		@Override
		public String getUser() {
			PelvoBexLog.d("getUser");
			// Logged-out fallback: a JSON object with the same keys as a user, all empty, so the
			// page can read fields without checking for null.
			String result ="{\"userName\":\"\",\"mobile\":\"\",\"userId\":\"\",\"imageUrl\":\"\",\"gender\":\"\",\"nickName\":\"\"}";
			if (PelvoBexApplication.getUser_2() != null) {
				result = PelvoBexApplication.getUser_2Json();
			}
			return result;
		}

		@JavascriptInterface
		@Override
		public void gotoLogin(){
			PelvoBexLog.d("gotoLogin");
			startActivity(new Intent(LineOrderDetailWebActivity.this,LoginRegisterActivity.class));
		}

		@JavascriptInterface
		@Override
		public String getToken() {
			PelvoBexLog.d("getToken");
			// Unlike the address built in onCreate, this gives the page null rather than an empty
			// string when logged out.
			return PelvoBexApplication.getUser_2()==null ? null :PelvoBexApplication.getUser_2().getToken();
		}

		@JavascriptInterface
		public void openBrowser(String url){
			PelvoBexLog.d("openBrowser --->"+url);
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}

		@JavascriptInterface
		@Override
		public void pageLoadFinished(){
			PelvoBexLog.d("pageLoadFinished");
			// The page's own "ready" signal; it hides the indicator and cancels the 30-second
			// timeout from onPageStarted.
			LoadindHandler.sendEmptyMessage(2);
			LoadindHandler.removeMessages(3);
		}

		@JavascriptInterface
		@Override
		public void loadingShow() {
			PelvoBexLog.d("H5调用: loadingShow");
			LoadindHandler.sendEmptyMessage(1);
		}

		@JavascriptInterface
		public void detailTypeAndContent(String type, String json){
			//拿到数据去下单
			new AgainOrderDetail().againBook(LineOrderDetailWebActivity.this, type, json);
		}
	}

	/**
	 * Dispatches on the product type string. The JSON is parsed only for branches that need it,
	 * and LINE and INTELL share one branch. A malformed JSON or a missing key throws
	 * JSONException, which is only printed, so nothing opens. An unknown type does nothing.
	 */
	private void againBook(String type, String json) {
		try {
			LogUtils.d("detailTypeAndContent:type:" + type + "  json:" + json);
			if(TextUtils.equals(type, "HOTEL")){//产品类型：HOTEL（酒店）
				hotel(new JSONObject(json));
			}else if(TextUtils.equals(type, "AIR")){//产品类型：AIR（机票）
				air(new JSONObject(json));
			}else if(TextUtils.equals(type, "CAR")){//产品类型：CAR天天豪车游（接送机）
				car();
			}else if(TextUtils.equals(type, "SENDCAR")){ //送机
				sendCar(new JSONObject(json));
			}else if(TextUtils.equals(type, "LINE") || TextUtils.equals("INTELL", type)){//产品类型：LINE（国内、境外跟团游） INTELL(智能游)
				line();
			}else if(TextUtils.equals(type, "SIGHT")){//产品类型：SIGHT（门票）
				sight(new JSONObject(json));
			}else if(TextUtils.equals(type, "THEME")){//产品类型：主题游
				theme(new JSONObject(json));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches for the hotel by name in its city for a one-night stay starting today. It opens the
	 * hotel detail if the list is non-empty, otherwise the hotel main screen with a toast message.
	 * The search parameters are the shared object held by SingleHotelModel, so these changes stay
	 * visible to other hotel screens.
	 */
	private void hotel(JSONObject json) throws JSONException{
		//去下单接口
		LogUtils.d("testlog", json.toString());
		final LineAppResultHotelVo hotel = new LineAppResultHotelVo();
		hotel.setHotelId(json.getString("hotelId"));
		hotel.setHotelName(json.getString("hotelName"));
		final IVoLineHotelBiz hotelBiz = new VolineHotelImpl(PelvoBexApplication.context);
		final LineAppHotelParamVo param = SingleHotelModel.getInstance().getHotelParamVo();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final String totay = sdf.format(date);
		// The end date is derived by MyDateUtils from today's yyyy-MM-dd string with an offset of
		// 1.
		String tomor = MyDateUtils.getDateAfter(totay, 1);
		param.setKeywords(json.getString("hotelName"));
		param.setStarttime(totay);
		param.setEndtime(tomor);
		param.setPage("1");
		final String cityId = json.getString("cityId");
		param.setCityid(cityId);
		// Shows the indicator before the request; both callbacks hide it again with message 2.
		LoadindHandler.sendEmptyMessage(1);
		hotelBiz.getHotelList(param, new OnBizListener() {
			@Override
			public void onSuccess(Object... obj) {
				LoadindHandler.sendEmptyMessage(2);
				// The hotel list model is expected as the second callback argument.
				HotelListModel model = (HotelListModel) obj[1];
				if (model != null && model.getData() != null && !model.getData().getHotelList().isEmpty()) {
					// The cached detail is cleared and the chosen hotel stored in the singleton so
					// the detail screen loads this hotel, told by "fromWebView" where it came
					// from.
					SingleHotelModel.getInstance().setDetailModel(null);
					Intent intent = new Intent(PelvoBexApplication.context, SingleHotelDetailActivity.class);
					intent.putExtra("fromWebView",true);
					SingleHotelModel.getInstance().setLineAppResultHotelVo(hotel);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(PelvoBexApplication.context, HotelMainActivity.class);
					intent.putExtra("startTime", totay);
					intent.putExtra("cityId", cityId);
					// Clears the name keyword on the shared parameters so the hotel main screen
					// does not open filtered to the missing hotel.
					param.setKeywords("");
					intent.putExtra("key_toast", "亲，该酒店不见啦，换个酒店试试吧！");
					PelvoBexApplication.context.startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailed(int resultCode, String message) {
				LoadindHandler.sendEmptyMessage(2);
				ToastUtils.showToast(PelvoBexApplication.context, "服务器忙晕啦，请稍后再试");
			}
		});
	}

	private void car() throws JSONException{
		Intent intentBaoChe = new Intent(PelvoBexApplication.context, BaoCheSearchActivity.class);
		// Passes the id from Utils.getChatActivityId under the "userId" extra.
		intentBaoChe.putExtra("userId",Utils.getChatActivityId(this));
		startActivity(intentBaoChe);
	}

	/**
	 * Requires three non-empty keys; getString throws for a missing key, which ends in againBook's
	 * catch. journeyType "once" means one-way, and any other value means a round trip.
	 */
	private void air(JSONObject json) throws JSONException{
		//去下单接口
		String  startAirdrome = json.getString("startAirdrome");
		String  endAirdrome = json.getString("endAirdrome");
		String journeyType = json.getString("journeyType");

		if(!TextUtils.isEmpty(startAirdrome) && !TextUtils.isEmpty(endAirdrome) && !TextUtils.isEmpty(journeyType)){
			try {
				searchSingleList(TextUtils.equals(journeyType, "once"), startAirdrome, endAirdrome);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Toasts are posted to the UI thread because this path can be reached from a non-UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.toast(LineOrderDetailWebActivity.this, "参数错误!");
				}
			});
		}
	}

	/**
	 * Builds a search whose start and end are the same airport record, taken from the bundled
	 * airport list by exact name. If the name is not found, nothing is opened and no message is
	 * shown.
	 */
	private void sendCar(JSONObject json) throws JSONException{
		//去下单接口
		String type = json.getString("type");
		String airport = json.getString("airport");
		AirInfoData airData = getAirInfo(airport);
		if(airData != null){
			SearchInfo  searchInfo = new SearchInfo();
		    searchInfo.type = type;
			searchInfo.endAddress = airData.name;
			searchInfo.endLongitude = Utils.parseDouble(airData.longitude);
			searchInfo.endLatitude = Utils.parseDouble(airData.latitude);
			searchInfo.endCityId = airData.cityId;
			searchInfo.endCity= airData.cityName;
			searchInfo.startAddress = airData.name;
			searchInfo.startLongitude = Utils.parseDouble(airData.longitude);
			searchInfo.startLatitude = Utils.parseDouble(airData.latitude);
			searchInfo.startCityId = airData.cityId;
			searchInfo.startCity= airData.cityName;
			Intent intent = new Intent(this, ChooseJeiSongActivity.class);
			// ChooseJeiSongActivity receives the search as JSON in the "json" extra, not as
			// separate extras.
			intent.putExtra("json", GsonUtils.toJson(searchInfo));
			startActivity(intent);
		}
	}

	private void sight(JSONObject json) throws JSONException{
		//去下单接口
		Intent intent = new Intent(this, TesseraDetailActivity.class);
		// The scenery id is turned into an int by Utils.parseInt before it is passed as "id".
		intent.putExtra("id", Utils.parseInt(json.getString("sceneryID")));
		startActivity(intent);
	}

	private void line(){
		//去下单接口
		startActivity(new Intent(PelvoBexApplication.context, SelectSceneryActivity.class).putExtra("clearLineId", true));
	}

	/**
	 * An empty themeId shows a toast and stops. If the key is missing, the exception is only
	 * printed and the launch below still runs with themeId empty.
	 */
	private void theme(JSONObject json){
		//去下单接口
		String themeId = "";
		try {
			themeId = json.getString("themeId");
			if(TextUtils.isEmpty(themeId)){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.toast(LineOrderDetailWebActivity.this, "参数错误!");
					}
				});
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ThemeInfoActivity.startActivity(PelvoBexApplication.context, themeId);
	}

	/**
	 * Reads and parses airport.txt from the assets on every call, then returns the first entry
	 * whose name equals airName exactly. It returns null when nothing matches or when the asset
	 * does not parse into a list.
	 */
	private AirInfoData getAirInfo(String airName){
		String json = AssetsUtils.getStringFromAssetsBig("airport.txt", this);
		AirInfo airInfo =GsonUtils.fromJson(json, AirInfo.class);
		if (airInfo!=null && airInfo.dataList!=null) {
			for (int i = 0; i < airInfo.dataList.size(); i++) {
				AirInfoData info = airInfo.dataList.get(i);
				if(TextUtils.equals(airName, info.name)){
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Takes 0 to 6 with 0 as Sunday, which is Calendar.DAY_OF_WEEK minus 1. For example, Wednesday
	 * is DAY_OF_WEEK 4, becomes 3 and gives "三". Any value outside 0 to 5 falls through to "六".
	 */
	private String getWeek(int dayOfWeek){
		String result = "";
		result = dayOfWeek == 0 ? "日" :
				 dayOfWeek == 1 ? "一" :
				 dayOfWeek == 2 ? "二" :
				 dayOfWeek == 3 ? "三" :
				 dayOfWeek == 4 ? "四" :
				 dayOfWeek == 5 ? "五" : "六";
		return result;
	}

	/**
	 * 机票搜索（单程或往返）
	 * @param once 是否单程
	 * @throws JSONException
	 */
	private void searchSingleList(final boolean once, String  startAirdrome, String  endAirdrome) throws  JSONException{
		// Each lookup reads the airport asset again. Both airports must resolve before any request
		// is sent.
		final AirInfoData startInfo = getAirInfo(startAirdrome);
		final AirInfoData endInfo = getAirInfo(endAirdrome);
		if(startInfo == null || endInfo == null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.toast(LineOrderDetailWebActivity.this, "参数错误!机场没找到");
				}
			});
			return;
		}

		LoadindHandler.sendEmptyMessage(1);

		final int mAirCityIdStart = startInfo.cityId;
		final String mCode3Start = startInfo.code;

		final String startCity = startInfo.cityShortName;

		final int mAirCityIdEnd = endInfo.cityId;
		final String mCode3End = endInfo.code;

		final String endCity = endInfo.cityShortName;
		LogUtils.d("getAirInfo:startInfo:",startInfo);
		LogUtils.d("getAirInfo:endInfo:",endInfo);

		// Captured once, so the date in the request and the dates shown in the callback come from
		// the same instant.
		final long millis = System.currentTimeMillis();
		String simpleDate = Utils.getSimpleDate(millis);

		// The request carries both city ids, both three-letter airport codes and today's departure
		// date. The return date is never sent; only the one-way list is fetched.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("dptCityId", mAirCityIdStart);
		jsonObject.put("dptAirPortCode3", mCode3Start);
		jsonObject.put("arrCityId", mAirCityIdEnd);
		jsonObject.put("arrAirPortCode3", mCode3End);
		jsonObject.put("dptDate", simpleDate);
		TicketToNet.getInstance().getFlightList(this, 0, jsonObject.toString(), new HttpListener<String>() {
			@Override
			public void onSucceed(int what, Response<String> response) throws JSONException {
				String json = response.get();
				LogUtils.d("getFlightList:" + json);
				// Hides the indicator before the empty check so it is cleared on every success
				// path.
				LoadindHandler.sendEmptyMessage(2);
				if (TextUtils.isEmpty(json)) {
					Utils.toast(LineOrderDetailWebActivity.this, "不能获取数据");
					return;
				}
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(millis);
				int mYearStart = c.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so the display strings add 1. The raw value goes
				// into the "month" extra unchanged.
				int mMonthStart = c.get(Calendar.MONTH);
				int mDayStart = c.get(Calendar.DAY_OF_MONTH);
				int mWeekStart = c.get(Calendar.DAY_OF_WEEK);
				// Built from the same Calendar, so the weekday always matches the displayed date.
				String week = "周" + getWeek(mWeekStart -1);

				if (once) {
					String dateStart = mYearStart + "年" + (mMonthStart + 1) + "月" + mDayStart + "日  " + week;
					LogUtils.d("searchSingleList:"+dateStart);
					Intent intent = new Intent(LineOrderDetailWebActivity.this, TicketSingleActivity.class);
					// The one-way screen gets a month-day-weekday label without the year, plus
					// year, month and day as separate ints.
					intent.putExtra("dateStart",(mMonthStart + 1) + "月" + mDayStart + "日  " + week);
					intent.putExtra("address", startCity + "," + endCity);
					intent.putExtra("json", json);
					intent.putExtra("Code3Start", mCode3Start);
					intent.putExtra("Code3End", mCode3End);
					intent.putExtra("AirCityIdStart", mAirCityIdStart);
					intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
					intent.putExtra("year", mYearStart);
					intent.putExtra("month", mMonthStart);
					intent.putExtra("day", mDayStart);
					startActivity(intent);
				} else {
					// The return date is the day after departure. Adding to DAY_OF_YEAR rolls the
					// month over at month end and the year over at year end.
					c.add(Calendar.DAY_OF_YEAR, 1);
					int mYearStart2 = c.get(Calendar.YEAR);
					int mMonthStart2 = c.get(Calendar.MONTH);
					int mDayStart2 = c.get(Calendar.DAY_OF_MONTH);
					int mWeekStart2 = c.get(Calendar.DAY_OF_WEEK);
					String week2 = "周" + getWeek(mWeekStart2 -1);

					String dateStart = mYearStart + "年" + (mMonthStart + 1) + "月" + mDayStart + "日  " + week;
					String dateEnd = mYearStart2 + "年" + (mMonthStart2 + 1) + "月" + mDayStart2 + "日  " + week2;

					LogUtils.d("searchSingleList:dateStart:"+dateStart);
					LogUtils.d("searchSingleList:dateEnd:"+dateEnd);

					Intent intent = new Intent(LineOrderDetailWebActivity.this, TicketTwoActivity.class);
					intent.putExtra("dateStart", dateStart);
					intent.putExtra("dateEnd", dateEnd);
					intent.putExtra("Code3Start", mCode3Start);
					intent.putExtra("Code3End", mCode3End);
					// Both dates are passed again in Utils.getSimpleDate's format, built from the
					// zero-based month values.
					intent.putExtra("dateSimpleStart", Utils.getSimpleDate(mYearStart, mMonthStart, mDayStart));
					intent.putExtra("dateSimpleEnd", Utils.getSimpleDate(mYearStart2, mMonthStart2, mDayStart2));
					intent.putExtra("address", startCity + "," + endCity);
					intent.putExtra("json", json);
					intent.putExtra("AirCityIdStart", mAirCityIdStart);
					intent.putExtra("AirCityIdEnd", mAirCityIdEnd);
					startActivity(intent);
				}
			}
			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				// On network failure the user sees the same toast as for an empty response.
				Utils.toast(LineOrderDetailWebActivity.this, "不能获取数据");
				LoadindHandler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * Finishes the activity on any message. OrderJS.finish uses it to end the activity on the main
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			finish();
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so MobclickAgent can track how long this screen is in the
		// foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
