/*
 * Implements the IVoLineBaseBiz operations for line requirements, routes, hotels, traffic, orders
 * and together details as thin wrappers over HttpManager. Each method builds one request in one of
 * three ways: a GET whose URL comes from a UrlConstants getter, a form POST from a string map, or
 * a JSON POST of an entity or map. It then passes an anonymous OnGetDataListener that relays
 * onSuccess to the caller's OnBizListener.onSuccess and onFail to onFailed. Methods return nothing
 * and report only through that listener. The Context and one LoadingDialog are shared by all
 * methods; some show the dialog before sending and dismiss it in the callbacks.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.CalculateTrafficModel;
import com.pelvobex.cn.model.ConfirmOrderProductModel;
import com.pelvobex.cn.model.ConfirmRouteModel;
import com.pelvobex.cn.model.HotelDetailModel;
import com.pelvobex.cn.model.LineModel.AirportOfCityModel;
import com.pelvobex.cn.model.LineModel.DesignRoutesModel;
import com.pelvobex.cn.model.LineModel.FlightInfoModel;
import com.pelvobex.cn.model.LineModel.IsHavePlaneModel;
import com.pelvobex.cn.model.LineModel.PaiedRouteModel;
import com.pelvobex.cn.model.LineModel.QueryTibetTrafficModel;
import com.pelvobex.cn.model.LineModel.QueryTogtherDetailModel;
import com.pelvobex.cn.model.LineRouteModel;
import com.pelvobex.cn.model.OrderConfirmModel;
import com.pelvobex.cn.model.PerferenceModel;
import com.pelvobex.cn.model.QueryHotelRequireModel;
import com.pelvobex.cn.model.QueryRequireMoreModel;
import com.pelvobex.cn.model.QuerySightListModel;
import com.pelvobex.cn.model.SaveLineRequireModel;
import com.pelvobex.cn.model.SaveRoomPriceModel;
import com.pelvobex.cn.model.SaveSameRoomPriceModel;
import com.pelvobex.cn.model.SearchHotelModel;
import com.pelvobex.cn.model.StringListModel;
import com.pelvobex.cn.model.VoLineBaseRequireModel;
import com.pelvobex.cn.model.VoLineRequireShowModel;
import com.pelvobex.cn.model.VoLineRequireTrafficModel;
import com.pelvobex.cn.model.biz.IVoLineBaseBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.entity.line.CustomerTrafficTwo;
import com.pelvobex.cn.model.entity.line.TogetherListReqVo;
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
import com.pelvobex.cn.model.hotelModel.SelectHotelPriceModel;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.PelvoBexLog;
import com.pelvobex.cn.utils.UrlConstants;
import com.jalredex.chat.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method calls HttpManager.getInstance with the stored Context. The class keeps no
 * per-request fields, so one object can serve several calls, and the loading dialog is the only
 * thing those calls share.
 */
public class VoLineBaseImpl implements IVoLineBaseBiz {

    /**
     * Set once in the constructor, then passed to HttpManager.getInstance on every request and
     * used to build the loading dialog.
     */
    private Context context;

    /**
     * One dialog per instance, shared by every method that shows progress. Show and dismiss are
     * both guarded by isShowing, so a second show while it is open is skipped, and whichever
     * guarded call finishes first closes it for all of them.
     */
    private LoadingDialog loadingDialog;

    /**
     * Stores the context and builds the dialog up front, so the methods can call isShowing on it
     * without a null check.
     */
    public VoLineBaseImpl(final Context context) {
        this.context = context;
        // The field has no initializer, so on a new instance this test is always true and a dialog
        // is always built here.
        if (loadingDialog==null) {
            loadingDialog= new LoadingDialog(context);
        }
    }

    /**
     * GET of the base requirement for one line: the lineId is placed into the URL by the
     * UrlConstants getter, and a VoLineBaseRequireModel is handed to HttpManager as the last
     * argument.
     */
    @Override
    public void queryLineBaseRequire(final int lineId, final OnBizListener bizListener) {
        // A new model is created on every call, so two queries made one after another never share
        // one instance.
        VoLineBaseRequireModel voLineBaseRequireModel = new VoLineBaseRequireModel();
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryLineBaseRequire(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... obj) {
                bizListener.onSuccess(obj);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, voLineBaseRequireModel);
    }

    /**
     * Posts the VoLineBaseRequire as JSON to the older save URL without the loading dialog. Apart
     * from the URL and the dialog, it matches saveLineBaseRequire.
     */
    @Override
    public void saveLineBaseRequireOld(VoLineBaseRequire voLineBaseRequire, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveLineBaseRequireOld(), voLineBaseRequire, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... obj) {
                // Logs how many result values arrived before relaying them to the caller.
                PelvoBexLog.d("Object count --->"+obj.length);
                bizListener.onSuccess(obj);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new SaveLineRequireModel());
    }

    /**
     * Same JSON post as saveLineBaseRequireOld, but sent to the current save URL and wrapped in
     * the loading dialog.
     */
    @Override
    public void saveLineBaseRequire(VoLineBaseRequire voLineBaseRequire, final OnBizListener bizListener) {
        // Guarded so that a dialog already opened by another call is not shown a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveLineBaseRequire(), voLineBaseRequire, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... obj) {
                PelvoBexLog.d("Object count --->"+obj.length);
                // The caller's listener runs before the dialog closes, so the dialog is still
                // visible while the listener handles the result.
                bizListener.onSuccess(obj);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The failure path also closes the dialog, so it does not stay open after an error
                // is reported through onFailed.
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new SaveLineRequireModel());
    }

    /**
     * GET built from lineId by UrlConstants.getQueryPerference, with a fresh PerferenceModel
     * passed along. No dialog is shown.
     */
    @Override
    public void queryPerference(int lineId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryPerference(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new PerferenceModel());
    }

    /**
     * Form POST of both preference lists while the dialog is up. Gson serializes each list into a
     * single string field.
     */
    @Override
    public void savePerference(int lineId, List<VoLinePreference> topicList, List<VoLinePreference> typeList, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // All values are strings. A lineId of 12 becomes "12", and each list becomes JSON text, so
        // an empty list is sent as [] and a null list as null.
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("topicList", new Gson().toJson(topicList));
        params.put("typeList", new Gson().toJson(typeList));
        // Unlike queryPerference, nothing is passed after the listener.
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSavePerference(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * GET for the line's requirement display data, with the loading dialog shown before the
     * request and closed on both success and failure.
     */
    @Override
    public void queryLineRequireShow(int lineId, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryLineRequireShow(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new VoLineRequireShowModel());
    }

    /**
     * Posts the VoLineMoreSetting entity as JSON behind the dialog and relays the outcome. No
     * model is passed after the listener.
     */
    @Override
    public void saveRequireMore(VoLineMoreSetting voLineMoreSetting, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveRequireMore(), voLineMoreSetting, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * GET of the extra settings for a line. It never opens the dialog itself. On success it closes
     * the shared dialog if another call left it showing, while the failure path leaves the dialog
     * untouched.
     */
    @Override
    public void queryRequireMore(int lineId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryRequireMore(lineId),
                new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        },
                new QueryRequireMoreModel());
    }

    /**
     * Form POST with only lineId as text. No dialog is shown and no model is passed.
     */
    @Override
    public void calculateRoute(int lineId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getCalculateRoute(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Form POST of lineId and userId. The userId goes in unchanged, so a null userId is stored as
     * a null map value rather than as text.
     */
    @Override
    public void getCalculateTraffic(int lineId, String userId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("userId", userId);
        // A fresh CalculateTrafficModel is passed last, as the other query-style calls do.
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getCalculateTraffic(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new CalculateTrafficModel());
    }

    /**
     * GET of the route for one day of a line. Both lineId and dateNo go into the URL through
     * UrlConstants.getQueryLineRoute.
     */
    @Override
    public void queryLineRoute(int lineId, int dateNo, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryLineRoute(lineId, dateNo), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new LineRouteModel());
    }

    /**
     * Adds a sight to a line's day and period behind the dialog. The string map is sent with
     * NoHttpJsonPost rather than the NoHttpStringPost that most other map-based methods use, and a
     * LineRouteModel is passed last.
     */
    @Override
    public void saveRouteSight(int lineId, int dayNo, int period, int productId, int isAfter, int sightId, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        // The dayNo parameter is sent under the key dateNo, the key the other route methods use.
        params.put("dateNo", "" + dayNo);
        params.put("period", "" + period);
        // A productId of 0 means neither productId nor isAfter is sent, so isAfter is ignored in
        // that case. For example, productId 0 with sightId 9 sends only lineId, dateNo, period and
        // sightId. productId 5 with isAfter 1 also adds productId=5 and isAfter=1.
        if (productId!=0) {
            params.put("productId", "" + productId);
            params.put("isAfter", "" + isAfter);
        }
        params.put("sightId", "" + sightId);
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveRouteSight(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new LineRouteModel());
    }

    /**
     * Form POST that removes a route entry for a line and day, with the dialog shown until either
     * callback runs.
     */
    @Override
    public void deleteRouteSight(int lineId, int dateNo, int routeId, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("dateNo", "" + dateNo);
        // The routeId parameter is sent under the key productId, as updateRouteSight also does.
        params.put("productId", "" + routeId);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getDeleteRouteSight(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new LineRouteModel());
    }

    /**
     * Posts the whole VoSearchSight as a JSON body and passes a fresh QuerySightListModel. No
     * dialog is shown.
     */
    @Override
    public void querySightList(VoSearchSight voSearchSight, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getQuerySightList(), voSearchSight, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new QuerySightListModel());
    }

    /**
     * Replaces the sight on one route entry behind the dialog. The routeId goes out as productId
     * and the sightId as sightId, and a LineRouteModel is passed last.
     */
    @Override
    public void updateRouteSight(int routeId, int sightId, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("productId", "" + routeId);
        params.put("sightId", "" + sightId);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getUpdateRouteSight(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new LineRouteModel());
    }

    /**
     * Form POST of lineId with no dialog and no model.
     */
    @Override
    public void saveRouteFrame(int lineId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSaveRouteFrame(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                // Calls onSuccess with no arguments and drops whatever HttpManager delivered, so
                // callers of this method get only the signal that it succeeded.
                bizListener.onSuccess();
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * GET for lineId and dateNo, paired with a ConfirmRouteModel. deleteHotel and deleteHotelRoom
     * pass the same model type.
     */
    @Override
    public void findConfirmRoute(int lineId, int dateNo, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getFindConfirmRoute(lineId, dateNo), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new ConfirmRouteModel());
    }

    /**
     * JSON POST of trip dates, head counts, the contact and the traveller list in one map. Values
     * keep their types here, so adultNum and childNum are boxed Integers rather than the text used
     * in the form POSTs.
     */
    @Override
    public void saveCustomerInfo(int lineId, String lineName, String startDate, String endDate, int adultNum, int childNum, VoRouteLinkman linkman, List<VoRouteCustomerNoID> customerList, final OnBizListener bizListener) {
        // Changes the caller's linkman before sending: customerName becomes familyName followed
        // directly by gevenName with no separator, so Li and Wei give LiWei. A null part is joined
        // as the text null, and a null linkman throws NullPointerException here before any request
        // is made.
        linkman.setCustomerName(linkman.getFamilyName()+linkman.getGevenName());
        Map<String, Object> param = new HashMap<>();
        param.put("lineId", lineId);
        param.put("lineName", lineName);
        param.put("startDate", startDate);
        param.put("endDate", endDate);
        param.put("adultNum", adultNum);
        param.put("childNum", childNum);
        param.put("linkman", linkman);
        param.put("customerList", customerList);
        // Logs the whole map, including the contact and traveller objects, before the request is
        // made.
        LogUtils.d("saveCustomerInfo:", param);
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveCustomerInfo(), param, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * GET of order confirmation data for lineId with an OrderConfirmModel. cancelOrderProduct and
     * addOrderProduct pass the same model type.
     */
    @Override
    public void queryOrderConfirm(int lineId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryOrderConfirm(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new OrderConfirmModel());
    }

    /**
     * Form POST in which selectedList and unselectList are already strings and are sent as given,
     * with no Gson step like the one in savePerference. Null values stay as null map entries.
     */
    @Override
    public void saveProductList(int lineId, String selectedList, String unselectList, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("selectedList", selectedList);
        params.put("unselectList", unselectList);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSaveProductList(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new ConfirmOrderProductModel());
    }

    /**
     * JSON POST of the VoBusRequire entity behind the dialog. No model is passed after the
     * listener.
     */
    @Override
    public void saveServiceRequire(VoBusRequire busRequire, final OnBizListener bizListener) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveServiceRequire(), busRequire, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * JSON POST of the hotel search condition, so the filters travel in the body rather than the
     * URL. A fresh SearchHotelModel is passed last.
     */
    @Override
    public void queryHotelList(VoHotelCondition hotelCondition, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getQueryHotelList(), hotelCondition, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new SearchHotelModel());
    }

    /**
     * JSON POST of the VoRequireCustom entity with no dialog. Nothing is passed after the
     * listener.
     */
    @Override
    public void saveCustomTraffic(VoRequireCustom requireCustom, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveCustomTraffic(), requireCustom, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * GET with all four ints placed in the URL by UrlConstants.getQueryHotelRoom. isSelected is an
     * int, not a boolean, and is passed through unchanged.
     */
    @Override
    public void queryHotelRoom(int lineId, int dateNo, int hotelId, int isSelected, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryHotelRoom(lineId, dateNo, hotelId, isSelected), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new HotelDetailModel());
    }

    /**
     * GET for one room's prices, keyed by lineId, dateNo, roomId and priceId in the URL and paired
     * with a SelectHotelPriceModel.
     */
    @Override
    public void queryRoomPrice(int lineId, int dateNo, int roomId, int priceId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryRoomPrice(lineId, dateNo, roomId, priceId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new SelectHotelPriceModel());
    }

    /**
     * Form POST of the chosen room prices for one hotel on one day. Gson serializes the list into
     * the roomPrices field, so an empty list gives [] and a null list gives null.
     */
    @Override
    public void saveRoomPrice(int lineId, int dateNo, int hotelId, List<VoSelectedRoom> roomPrices, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("dateNo", "" + dateNo);
        params.put("hotelId", "" + hotelId);
        params.put("roomPrices", new Gson().toJson(roomPrices));
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSaveRoomPrice(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new SaveRoomPriceModel());
    }

    /**
     * JSON POST of the VoTibetTraffic entity with no dialog. Nothing is passed after the listener.
     */
    @Override
    public void saveTibetTraffic(VoTibetTraffic voTibetTraffic, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveTibetTraffic(), voTibetTraffic, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * GET keyed only by lineId in the URL, with a QueryTibetTrafficModel passed last.
     */
    @Override
    public void queryTibetTraffic(int lineId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryTibetTraffic(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new QueryTibetTrafficModel());
    }

    /**
     * Form POST of lineId and dateNo. Both ints become decimal text, so a dateNo of 3 is sent as
     * "3".
     */
    @Override
    public void deleteHotel(int lineId, int dateNo, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("dateNo", "" + dateNo);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getDeleteHotel(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new ConfirmRouteModel());
    }

    /**
     * Form POST of lineId alone. It has the same request shape as calculateRoute but goes to a
     * different URL.
     */
    @Override
    public void reCalculateRoute(int lineId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getReCalculateRoute(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Sends id in addition to the lineId and dateNo that deleteHotel sends, and passes the same
     * ConfirmRouteModel type.
     */
    @Override
    public void deleteHotelRoom(int id, int lineId, int dateNo, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);
        params.put("lineId", "" + lineId);
        params.put("dateNo", "" + dateNo);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getDeleteHotelRoom(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new ConfirmRouteModel());
    }

    /**
     * Form POST of lineId only. lineId+"" produces the same text as the ""+lineId used elsewhere.
     */
    @Override
    public void saveAdjustRoute(int lineId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSaveAdjustRoute(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Form POST of lineId only, with no dialog and nothing passed after the listener.
     */
    @Override
    public void removeAirportPick(int lineId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getRemoveAirportPick(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Form POST of lineId and type as text. The type is passed through with no range check in this
     * method.
     */
    @Override
    public void cancelOrderProduct(int lineId, int type, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId+"");
        params.put("type", type+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getCancelOrderProduct(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new OrderConfirmModel());
    }

    /**
     * Same request as cancelOrderProduct with the same OrderConfirmModel type, sent to a different
     * URL.
     */
    @Override
    public void addOrderProduct(int lineId, int type, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId+"");
        params.put("type", type+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getAddOrderProduct(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new OrderConfirmModel());
    }

    /**
     * Form POST of lineId and the new name. name+"" turns a null name into the text null instead
     * of leaving the field out.
     */
    @Override
    public void updateRouteName(int lineId, String name, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId+"");
        params.put("name", name+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getUpdateRouteName(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Form POST of lineId alone, with nothing passed after the listener.
     */
    @Override
    public void saveConfirmRoute(int lineId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSaveConfirmRoute(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);

            }
        });
    }

    /**
     * Form POST of lineId and dateNo with a SaveSameRoomPriceModel. updateSameHotel sends the same
     * two fields without a model.
     */
    @Override
    public void saveSameRoomPrice(int lineId, int dateNo, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("dateNo", "" + dateNo);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getSaveSameRoomPrice(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new SaveSameRoomPriceModel());
    }

    /**
     * Form POST of lineId and dateNo to the same-hotel URL, with nothing passed after the
     * listener.
     */
    @Override
    public void updateSameHotel(int lineId, int dateNo, final OnBizListener bizListener){
        Map<String, String> params = new HashMap<>();
        params.put("lineId", "" + lineId);
        params.put("dateNo", "" + dateNo);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getUpdateSameHotel(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Form POST of lineId to UrlConstants.getIsPlane, paired with an IsHavePlaneModel. bizListener
     * is not declared final but is never reassigned, so the anonymous listener can still capture
     * it.
     */
    @Override
    public void isHavePlane(int lineId, OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getIsPlane(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new IsHavePlaneModel());
    }

    /**
     * GET with lineId in the URL and a VoLineRequireTrafficModel. Like isHavePlane, it captures a
     * bizListener that is not declared final but is never reassigned.
     */
    @Override
    public void queryLineRequireTraffic(int lineId,OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryLineRequireTraffic(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new VoLineRequireTrafficModel());
    }

    /**
     * GET keyed by lineId in the URL, with a QueryHotelRequireModel passed last.
     */
    @Override
    public void queryHotelRequire(int lineId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryHotelRequire(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new QueryHotelRequireModel());
    }

    /**
     * Form POST keyed by cityId as text rather than by lineId, with an AirportOfCityModel passed
     * last.
     */
    @Override
    public void queryCityToAirport(int cityId, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityId+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getQueryCityToAirport(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }
            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new AirportOfCityModel());
    }

    /**
     * Form POST of flightCode and dateInfo. Appending "" leaves a string unchanged but turns null
     * into the text null, so a missing code is sent as null rather than left out.
     */
    @Override
    public void queryFlightInfo(String flightCode, String dateInfo, final OnBizListener bizListener) {
        Map<String, String> params = new HashMap<>();
        params.put("flightCode", flightCode+"");
        params.put("dateInfo", dateInfo+"");
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getQueryFlightInfo(), params, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }
            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode,errorMessage);
            }
        }, new FlightInfoModel());
    }

    /**
     * Sent as a GET, unlike the POST-based calculateRoute. lineId goes in the URL and nothing is
     * passed after the listener.
     */
    @Override
    public void calculateSchemeLine(int lineId, OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getCalculateSchemeLine(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * Paged GET: userId, currentPage and pageSize all go into the URL as given, and a
     * DesignRoutesModel is passed last.
     */
    @Override
    public void getQueryDesignRoute(String userId, int currentPage, int pageSize, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryDesignRoute(userId, currentPage, pageSize), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new DesignRoutesModel());
    }

    /**
     * GET with no parameters. This method and the five after it that deal with together details
     * pass true as HttpManager's first argument, except saveCustomTrafficTwo and
     * queryRouteByUserId. Every earlier method passes false.
     */
    @Override
    public void queryTags(final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlConstants.getQueryTags(), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new StringListModel());
    }

    /**
     * GET with the string detailId in the URL and a QueryTogtherDetailModel, using the true flag
     * as queryTags does.
     */
    @Override
    public void queryTogetherDetail(String detailId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlConstants.getQueryTogetherDetail(detailId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new QueryTogtherDetailModel());
    }

    /**
     * JSON POST of the VoTogetherDetailResp with the true flag, and nothing passed after the
     * listener.
     */
    @Override
    public void saveTogetherDetail(VoTogetherDetailResp detailResp, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlConstants.getSaveTogetherDetail(), detailResp,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... result) {
                        bizListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                        bizListener.onFailed(resultCode, errorMessage);
                    }
                });
    }

    /**
     * JSON POST of CustomerTrafficTwo with the false flag. A LineRouteModel is passed last, the
     * same model type the route sight methods use.
     */
    @Override
    public void saveCustomTrafficTwo(CustomerTrafficTwo customerTrafficTwo, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveCustomTrafficTwo(), customerTrafficTwo, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        }, new LineRouteModel());
    }

    /**
     * GET whose URL is built from userId and the fixed value "Paied", so only that one value is
     * ever requested here. A PaiedRouteModel is passed last.
     */
    @Override
    public void queryRouteByUserId(String userId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryRouteByUserId(userId, "Paied")
                , new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        },
                new PaiedRouteModel());
    }

    /**
     * Wraps the paging and filter arguments in a TogetherListReqVo and posts it as JSON with the
     * true flag.
     */
    @Override
    public void myTogetherDetailList(int currentPage, int pageSize, String type, String userId, final OnBizListener bizListener) {
        // The constructor arguments run in the order currentPage, pageSize, type, userId, the same
        // order as this method's own parameters.
        TogetherListReqVo reqVo = new TogetherListReqVo(currentPage, pageSize, type, userId);
        HttpManager.getInstance(context).NoHttpJsonPost(true, UrlConstants.getMyTogetherDetailList(), reqVo,
                new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... result) {
                        bizListener.onSuccess(result);
                    }

                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                        bizListener.onFailed(resultCode, errorMessage);
                    }
                });
    }

    /**
     * Sent as a GET even though it removes a detail. The int detailId is appended straight onto
     * the base URL with no separator added here, so an id of 15 adds the digits 15 to the end.
     */
    @Override
    public void removeTogetherDetail(int detailId, final OnBizListener bizListener) {
        HttpManager.getInstance(context).NoHttpStringGet(true, UrlConstants.getRemoveTogetherDetail()+detailId, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }

    /**
     * GET whose URL carries detailId and status twice: once as path segments and once as query
     * parameters.
     */
    @Override
    public void updaterDetailStatus(int detailId, String status, final OnBizListener bizListener) {
        // For example, detailId 7 and status done give the base followed by
        // 7/done?detailStatus=done&detailId=7. The status text is inserted as given, with no URL
        // encoding applied here.
        String url =UrlConstants.getUpdaterDetailStatus()+detailId+"/"+status+"?detailStatus="+status+"&detailId="+detailId;
        // Logs the full URL before the request is made.
        LogUtils.d("testlog", "updaterDetailStatus url："+url);
        HttpManager.getInstance(context).NoHttpStringGet(true, url, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                bizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                bizListener.onFailed(resultCode, errorMessage);
            }
        });
    }
}
