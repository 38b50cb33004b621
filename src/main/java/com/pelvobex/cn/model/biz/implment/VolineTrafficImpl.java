/*
 * Sends a travel line's traffic requests through the HttpManager singleton: saving and reading its
 * traffic requirement, paging transfer prices, booking a transfer, and finding, city-filtering and
 * replacing the traffic for one day of the line. The requirement, transfer-price and booking calls
 * show one per-instance LoadingDialog before sending. They dismiss it in either callback, after
 * the listener has run. findTraffic, findCityTraffic and updateTraffic send without touching the
 * dialog. Every request passes false as HttpManager's first argument, and results and error codes
 * reach the listener given with that call unchanged.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;

import com.google.gson.Gson;
import com.pelvobex.cn.common.widget.LoadingDialog;
import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.FindTrafficModel;
import com.pelvobex.cn.model.SaveLineRequireModel;
import com.pelvobex.cn.model.VoLineRequireTrafficModel;
import com.pelvobex.cn.model.biz.IVolineTrafficBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.entity.line.VoLineRequireTraffic;
import com.pelvobex.cn.model.entity.traffic.BusTransportRequireVo;
import com.pelvobex.cn.model.entity.traffic.PriceView;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.UrlConstants;
import com.pelvobex.cn.utils.UrlTrafficConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method answers only through the listener passed with it, so a caller can reuse one instance
 * for several requests.
 */
public class VolineTrafficImpl implements IVolineTrafficBiz {
    private Context context;
    /**
     * Set by the methods that show the dialog and by findTraffic, so it holds whichever of those
     * calls came last.
     */
    private OnBizListener listener;
    /**
     * One dialog shared by every method that shows it. Overlapping requests reuse it, and the
     * first callback to finish dismisses it while the other requests may still be running.
     */
    private LoadingDialog loadingDialog;

    /**
     * The dialog is built here with the same Context used for requests, so it exists before any
     * method calls isShowing on it.
     */
    public VolineTrafficImpl(Context context) {
        this.context = context;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    @Override
    public void saveLineRequireTraffic(VoLineRequireTraffic voLineRequireTraffic, OnBizListener onBizListener) {
        listener = onBizListener;
        // Guarded by isShowing so a second request does not call show on a dialog that is already
        // visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        SaveLineRequireModel model = new SaveLineRequireModel();
        // The requirement object is posted whole as a JSON body, with a new SaveLineRequireModel
        // after the callback.
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlConstants.getSaveLineRequireTraffic(), voLineRequireTraffic, new OnGetDataListener() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The listener runs before the dialog is dismissed, so anything it does
                        // happens while the dialog is still on screen.
                        onBizListener.onSuccess(result);
                        // Checked again because another request's callback may already have
                        // dismissed the shared dialog.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String errorMessage) {
                        onBizListener.onFailed(resultCode, errorMessage);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                },
                model);

    }

    @Override
    public void queryLineRequireTraffic(int lineId, OnBizListener onBizListener) {
        listener = onBizListener;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // lineId is built into the URL by UrlConstants, so this GET sends no parameter map.
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getQueryLineRequireTraffic(lineId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, new VoLineRequireTrafficModel());
    }

    @Override
    public void queryLineRoute(int lindId, int dateNo, int pageNum, int pageSize, int isPriceAsc, int isTimeAsc, int isDirect, OnBizListener onBizListener) {
        listener = onBizListener;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        Map<String, String> params = new HashMap<>();
        params.put("lindId", lindId + "");
        params.put("dateNo", dateNo + "");
        params.put("", pageNum + "");
        params.put("", pageSize + "");
        params.put("", isPriceAsc + "");
        params.put("", isTimeAsc + "");
        params.put("", isDirect + "");


    }

    @Override
    public void queryTransferPriceList(int currentPage, int pageSize,BusTransportRequireVo busTransportRequireVo,OnBizListener onBizListener) {
        listener = onBizListener;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        Map<String,String> params = new HashMap<>();
        // The request object becomes one JSON string nested as a single map value. The map is then
        // posted as JSON itself, so this data arrives as a string field beside the paging numbers.
        params.put("busTransportRequireVo",new Gson().toJson(busTransportRequireVo));
        // Paging values are sent as text: currentPage 1 and pageSize 20 become "1" and "20".
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        // No model object follows the callback here, unlike the GET finds.
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlTrafficConstants.getGetTransferPriceList(), params,new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void bookTransfer(PriceView priceView, OnBizListener onBizListener) {
        listener = onBizListener;
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The selected PriceView is posted whole as a JSON body.
        HttpManager.getInstance(context).NoHttpJsonPost(false, UrlTrafficConstants.getBookTransfer(), priceView,new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void findTraffic(int lineId, int dateNo, int pageNum, int pageSize, int isPriceAsc, int isTimeAsc, int isDirect, OnBizListener onBizListener) {
        listener = onBizListener;
        // All seven integers, including the three sort and direct-route flags, are placed in the
        // URL by UrlConstants.
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getFindTraffic(lineId, dateNo, pageNum, pageSize, isPriceAsc, isTimeAsc, isDirect), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new FindTrafficModel());
    }

    @Override
    public void findCityTraffic(int lineId, int dateNo, int pageNum, int pageSize, int isPriceAsc, int isTimeAsc, int isDirect, int startCityId, int arriveCityId,final OnBizListener onBizListener) {
        // Same request as findTraffic with the start and arrival city ids added to the URL. This
        // method leaves the listener field unchanged.
        HttpManager.getInstance(context).NoHttpStringGet(false, UrlConstants.getFindCityTraffic(lineId, dateNo, pageNum, pageSize, isPriceAsc, isTimeAsc, isDirect, startCityId, arriveCityId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... result) {
                onBizListener.onSuccess(result);
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                onBizListener.onFailed(resultCode, errorMessage);
            }
        }, new FindTrafficModel());
    }

    @Override
    public void updateTraffic(int lineId, int dateNo, int newTrafficId, int oldTrafficId, String tag, OnBizListener onBizListener) {
        // Form values are strings: ids such as newTrafficId 42 become "42", and tag + "" turns a
        // null tag into the text "null".
        Map<String, String> params = new HashMap<>();
        params.put("lineId", lineId + "");
        params.put("dateNo", dateNo + "");
        params.put("oldTrafficId", oldTrafficId + "");
        params.put("newTrafficId", newTrafficId + "");
        params.put("tag", tag + "");
        // Posted as form fields, with no model object and no loading dialog.
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlConstants.getUpdateTraffic(), params, new OnGetDataListener() {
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
}
