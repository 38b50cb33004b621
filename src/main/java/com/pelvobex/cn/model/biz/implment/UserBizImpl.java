/*
 * Sends user-account requests to the server through the HttpManager singleton, which it gets from
 * the stored Context on each call. A request method builds its input as a form map, a URL, a value
 * object or a file path. It then picks a GET, form POST, JSON POST or upload call and passes an
 * anonymous OnGetDataListener. That listener forwards onSuccess as received and turns onFail into
 * the caller's OnBizListener.onFailed. No method returns a result; replies arrive only through the
 * callback, whose thread is set by HttpManager. Some calls also hand HttpManager a new response
 * model, and the others use the overload without one.
 */
package com.pelvobex.cn.model.biz.implment;

import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.cn.listener.OnGetDataListener;
import com.pelvobex.cn.model.IncUpdateSceneryModel;
import com.pelvobex.cn.model.IsCollectionModel;
import com.pelvobex.cn.model.OneValueModel;
import com.pelvobex.cn.model.SummeryWeekendModel;
import com.pelvobex.cn.model.UpdateModel;
import com.pelvobex.cn.model.UpdateSceneryModel;
import com.pelvobex.cn.model.UserModel.ComTravellerListModel;
import com.pelvobex.cn.model.UserModel.ComTravellerModel;
import com.pelvobex.cn.model.UserModel.LoginUserModel;
import com.pelvobex.cn.model.UserModel.PromoteCityModel;
import com.pelvobex.cn.model.UserModel.SaveLiveAnchorModel;
import com.pelvobex.cn.model.UserModel.SaveBargainModel;
import com.pelvobex.cn.model.UserModel.UserInfoModel;
import com.pelvobex.cn.model.biz.IUserBiz;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.entity.user.LiveAnchorVo;
import com.pelvobex.tribe.weekend.bean.VoComTraveller;
import com.pelvobex.cn.network.http.HttpManager;
import com.pelvobex.cn.utils.BaseUtils;
import com.pelvobex.cn.utils.Tags;
import com.pelvobex.cn.utils.UrlMMConstants;
import com.pelvobex.cn.utils.UrlUserConstants;
import com.jalredex.chat.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户
 */

public class UserBizImpl implements IUserBiz {
    /**
     * Given once by the constructor and passed to HttpManager.getInstance on every request, so it
     * must stay valid for as long as requests may be sent.
     */
    private Context context;
    /**
     * Set by login, isLogin, summeryWeekend and getIsCollectionById. Every callback answers its own
     * call's bizListener argument, so a later call does not take over a reply still pending.
     */
    private OnBizListener listener;
    /**
     * Only stores the Context; no network work starts until a request method is called.
     */
    public UserBizImpl(Context mContext){
        context=mContext;
    }
    /**
     * Sends mobile and pwd as two form fields, both put in the map as given, and passes a new
     * LoginUserModel with the request; the caller learns the outcome only through bizListener.
     */
    @Override
    public void login(String mobile, String pwd, final OnBizListener bizListener) {
        listener=bizListener;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("pwd", pwd);
        // The first argument is false here and in isLogin, checkUpdate, checkUpdateFromJson,
        // upDateScenery and IncupDateScenery, while the other requests in this class pass true;
        // keep the same value when moving a call between groups.
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlUserConstants.getLogin(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                // The payload goes on unchanged, so whatever HttpManager puts in the varargs array
                // is exactly what the caller reads.
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                // HttpManager's onFail is renamed onFailed here; resultCode and the message pass
                // through untouched, so callers can branch on the same codes HttpManager reports.
                bizListener.onFailed(resultCode,erroMessage);
            }
        }, new LoginUserModel());
    }

    /**
     * Posts the token as the only field and passes no response model, unlike login, so the success
     * payload comes from HttpManager's model-less overload.
     */
    @Override
    public void isLogin(String token, final OnBizListener bizListener) {
        listener=bizListener;
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        HttpManager.getInstance(context).NoHttpStringPost(false, UrlUserConstants.getIsLogin(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        });
    }

    /**
     * Posts the same userId and weekendId pair that getIsCollectionById sends, but to the
     * save-or-update collection endpoint, and parses into SummeryWeekendModel.
     */
    @Override
    public void summeryWeekend(String userId, String weekendId, final OnBizListener bizListener) {
        listener=bizListener;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("weekendId", weekendId);
        HttpManager.getInstance(context).NoHttpStringPost(true, UrlUserConstants.getSaveOrUpdateCollection(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        }, new SummeryWeekendModel());
    }

    /**
     * Builds three fields: versionName goes under versionNo, chancel is kept as given, and
     * versionType is fixed to android; for example versionName 2.1.0 and chancel x give
     * versionNo=2.1.0, chancel=x, versionType=android.
     */
    @Override
    public void checkUpdate(final String versionName, String chancel, final OnBizListener bizListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionNo", versionName);
        map.put("chancel", chancel);
        map.put("versionType","android");
        // The endpoint is made by joining Tags.getBaseServerUlr() with a literal path instead of
        // taking it from a UrlUserConstants getter; a base ending in a slash would give a double
        // slash in the joined URL.
        HttpManager.getInstance(context).NoHttpStringPost(false,  Tags.getBaseServerUlr()+"/base/rest/versionManage/getVersionVO", map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {

                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        }, new UpdateModel());
    }

    /**
     * Offers a second way to check for updates: it fetches a JSON file with a GET and sends no
     * version fields, so the request is the same for every installed version.
     */
    @Override
    public void checkUpdateFromJson(final OnBizListener bizListener) {

        String baseUrl = Tags.getWebServerUrl() ;

        // Utils.getUUID() is added as the random query value so the request URL differs on each
        // call, which stops an HTTP cache from returning an earlier copy of the file.
        String urlGetScenery = baseUrl + "/pelvobex_data/app_data/androidData.json?random="+ Utils.getUUID();

        HttpManager.getInstance(context).NoHttpStringGet(false,  urlGetScenery, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {

                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        });
    }

    /**
     * Uses the same two fields as summeryWeekend but queries the collection-by-id endpoint and
     * parses into IsCollectionModel, so it reads state rather than changing it.
     */
    @Override
    public void getIsCollectionById(String userId, String weekendId, final OnBizListener bizListener) {
        listener=bizListener;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("weekendId", weekendId);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getGetIsCollectionById(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {

                // Failures pass through with their original code and message, the same way as in
                // the other methods.
                bizListener.onFailed(resultCode, erroMessage);
            }
        }, new IsCollectionModel());
    }

    /**
     * Fetches the full destination list; this host and path are written in the method instead of
     * coming from Tags or UrlUserConstants, so changing those settings does not move this request.
     */
    @Override
    public void upDateScenery(final OnBizListener bizListener) {

        String baseUrl="https://api.demo-host.example:28892";
        String urlGetScenery = baseUrl + "/sight/rest/sight/findAllDestination/V";

        // A plain GET with no parameter map; the reply is parsed into UpdateSceneryModel.
        HttpManager.getInstance(context).NoHttpStringGet(false, urlGetScenery, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        }, new UpdateSceneryModel());
    }

    /**
     * Pairs with upDateScenery, which loads the full list. Here the URL is built by
     * UrlUserConstants from maxBingLog, and the reply goes into IncUpdateSceneryModel instead of
     * UpdateSceneryModel.
     */
    @Override
    public void IncupDateScenery(String maxBingLog,final OnBizListener bizListener) {
        String urlGetScenery = UrlUserConstants.getFindDestinationSyncData(maxBingLog);

        HttpManager.getInstance(context).NoHttpStringGet(false, urlGetScenery, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        }, new IncUpdateSceneryModel());
    }


    /**
     * Passes path to UpLoadFile apart from the map, so uuid is the only form field built here; no
     * response model is given.
     */
    @Override
    public void uplodePic(String uuid, String path, final OnBizListener bizListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", uuid);
        HttpManager.getInstance(context).UpLoadFile(true,  UrlMMConstants.getUplodePic(), path, map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        });
    }

    @Override
    public void saveLiveAnchor(LiveAnchorVo vo, final OnBizListener bizListener) {
        // Hands the LiveAnchorVo object itself to NoHttpJsonPost instead of building a string map,
        // and passes a new SaveLiveAnchorModel for the reply.
        HttpManager.getInstance(context).NoHttpJsonPost(true,  UrlMMConstants.getSaveLiveAnchor(), vo, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        }, new SaveLiveAnchorModel());
    }

    @Override
    public void getAllPromoteCity(final OnBizListener bizListener) {
        // The map stays empty but is still passed, since NoHttpStringPost takes a map even for
        // requests with no parameters; the reply is parsed into PromoteCityModel.
        Map<String, String> map = new HashMap<String, String>();
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlMMConstants.getGetAllPromoteCity(),map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode,erroMessage);
            }
        },new PromoteCityModel());
    }

    @Override
    public void alertVoucherPic(String userId, OnBizListener bizListener) {
    }

    @Override
    public void queryComTravellerList(String userId, int currentPage, int pageSize, String calculateAgeDate,String productType, final OnBizListener bizListener) {
        // Paging numbers become strings by concatenation, so currentPage 2 and pageSize 20 are
        // sent as "2" and "20".
        Map<String, String> data= new HashMap<String, String>();
        data.put("currentPage",currentPage+"");
        data.put("pageSize",pageSize+"");
        // TextUtils.isEmpty is true for null and for "", so in either case the key is left out of
        // the request rather than sent blank. Without braces only the following put is
        // conditional; a second statement added below would run every time.
        if(!TextUtils.isEmpty(calculateAgeDate))
        data.put("calculateAgeDate",calculateAgeDate);
        if(!TextUtils.isEmpty(productType))
        data.put("productType",productType);

        // Posts to the "New" traveller-list endpoint and parses into ComTravellerListModel.
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getQueryComTravellerListNew(), data, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        },new ComTravellerListModel());
    }

    @Override
    public void saveOrUpdateComTraveller(VoComTraveller traveller, final OnBizListener bizListener) {
        // Sends the VoComTraveller as a JSON body through the same NoHttpJsonPost path that
        // saveLiveAnchor uses; no response model is passed, so the success payload is the
        // model-less one.
        HttpManager.getInstance(context).NoHttpJsonPost(true,  UrlUserConstants.getSaveOrUpdateComTraveller(), traveller, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });
    }

    @Override
    public void queryComTraveller(int recId, final OnBizListener bizListener) {
        // recId is put into the URL by getQueryComTraveller, so this GET has no body; the reply
        // goes into ComTravellerModel.
        HttpManager.getInstance(context).NoHttpStringGet(true,  UrlUserConstants.getQueryComTraveller(recId), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        },new ComTravellerModel());
    }

    @Override
    public void queryEnglishLanguage(String chinese, final OnBizListener bizListener){
        // The text is URL-encoded before it is used to build the GET URL, so non-ASCII and
        // reserved characters are escaped instead of breaking the query.
        String s = BaseUtils.toURLEncoded(chinese);
        String url=UrlUserConstants.getQueryEnglishLanguage(s);
        // The translated value comes back in a OneValueModel, as the single value that model type
        // holds.
        HttpManager.getInstance(context).NoHttpStringGet(true,  url, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        },new OneValueModel());
    }

    @Override
    public void checkCacheTag(OnBizListener bizListener) {

    }

    @Override
    public void saveBargain(int lineId, String lineName, final OnBizListener bizListener) {

        // lineId becomes a decimal string, for example 1024 becomes "1024"; lineName is stored as
        // given.
        Map<String, String> map= new HashMap<String, String>();
        map.put("lineId",lineId+"");
        map.put("lineName",lineName);
        // orderSource is fixed to APP_ANDROID for every bargain saved through this class.
        map.put("orderSource","APP_ANDROID");
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlMMConstants.getSaveBargain(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        },new SaveBargainModel());

    }

    /**
     * Shares its endpoint and UserInfoModel with the overload below; this one sends an empty map,
     * while the other adds userId.
     */
    @Override
    public void queryUserInfo(final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getQueryUserInfo(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        },new UserInfoModel());

    }

    /**
     * Same request as the no-argument overload plus a userId field; a null userId is put in the
     * map as a null value.
     */
    @Override
    public void queryUserInfo(String userId, final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("userId",userId);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getQueryUserInfo(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        },new UserInfoModel());

    }

    /**
     * Posts a sign-in record made of the token and a time string; both values come from the caller
     * unchanged apart from the concatenation below.
     */
    @Override
    public void saveMemberSign(String sericodeToken, String timeMillis, final OnBizListener bizListener) {
        Map<String, String> map= new HashMap<String, String>();
        // The +"" turns a null sericodeToken into the text "null" instead of a null map value,
        // while timeMillis is stored as is and can stay null.
        map.put("sericodeToken",sericodeToken+"");
        map.put("timeMillis",timeMillis);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSaveMemberSign(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Posts an empty map and passes no response model, so the total arrives in the model-less
     * success payload.
     */
    @Override
    public void selectTotalSignAmount(final OnBizListener bizListener) {
        Map<String, String> map= new HashMap<String, String>();
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSelectTotalSignAmount(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });
    }

    /**
     * Puts userId and voucherState into the map without checks and passes no response model.
     */
    @Override
    public void selectVoucherByState(String userId, String voucherState, final OnBizListener bizListener) {
        Map<String, String> map= new HashMap<String, String>();
        map.put("userId",userId);
        map.put("voucherState",voucherState);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSelectTotalSignAmount(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });


    }

    /**
     * A parameterless GET on getFindMemberSignInfo(); no response model is passed.
     */
    @Override
    public void findMemberSignInfo(final OnBizListener bizListener) {

        HttpManager.getInstance(context).NoHttpStringGet(true,  UrlUserConstants.getFindMemberSignInfo(), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Posts an empty map to its own endpoint; saveCover is the call that sends a picUrl.
     */
    @Override
    public void clearCover(final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getClearCover(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Same pattern as the no-argument queryUserInfo, but against the extra-info endpoint and with
     * no response model.
     */
    @Override
    public void queryUserInfoExtra(final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getQueryUserInfoExtra(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Adds userId to the extra-info request; otherwise it matches the overload above.
     */
    @Override
    public void queryUserInfoExtra(String userId, final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("userId",userId);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getQueryUserInfoExtra(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Unlike the other empty-map requests, the map goes to NoHttpJsonPost rather than
     * NoHttpStringPost, so it travels through the JSON send path.
     */
    @Override
    public void queryMemberAccount(final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();

        HttpManager.getInstance(context).NoHttpJsonPost(true,  UrlUserConstants.getQueryMemberAccount(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * A parameterless GET; the caller reads the answer from the model-less success payload.
     */
    @Override
    public void isShowTwOrder(final OnBizListener bizListener) {

        HttpManager.getInstance(context).NoHttpStringGet(true,  UrlUserConstants.getIsShowTwOrder(), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }
    /**
     * Another parameterless GET, handled in the same way as isShowTwOrder.
     */
    @Override
    public void queryOrderCountInfo(final OnBizListener bizListener) {

        HttpManager.getInstance(context).NoHttpStringGet(true,  UrlUserConstants.getQueryOrderCountInfo(), new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Reads the remark for one userId; modifyMemberRemark writes it through its own endpoint with
     * the same userId key.
     */
    @Override
    public void selectMemberRemark(String userId, final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("userId",userId);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSelectMemberRemark(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    @Override
    public void queryOwnShow(int page, int size, final OnBizListener bizListener) {

        // page and size are added after the prefix as path segments: page 1 and size 10 give
        // prefix + "1/10". The prefix must therefore end in a slash for page to start its own
        // segment.
        String url= UrlUserConstants.getQueryOwnShow()+page + "/" + size;
        HttpManager.getInstance(context).NoHttpStringGet(true, url, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    @Override
    public void queryFriendShow(String userId, int page, int size, final OnBizListener bizListener) {
        // Builds three path segments: userId u1, page 2 and size 15 give prefix + "u1/2/15"; a
        // null userId would be written as "null" by the string concatenation.
        String url= UrlUserConstants.getQueryFriendShow()+userId + "/" + page + "/" + size;
        HttpManager.getInstance(context).NoHttpStringGet(true,  url, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });
    }

    @Override
    public void modifyMemberRemark(String userId,String remark,final OnBizListener bizListener) {
        Map<String, String> map= new HashMap<String, String>();
        map.put("remark",remark);
        map.put("userId",userId);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getModifyMemberRemark(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    @Override
    public void selectTopTagList(int size,final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        // size is sent as its decimal string, for example 8 becomes "8".
        map.put("size",size+"");
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSelectTopTagList(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * The single tagName string is sent unchanged under the key tagNameList; nothing here splits
     * or joins tags.
     */
    @Override
    public void addDelMemberTag(String tagName,final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("tagNameList",tagName);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getAddDelMemberTag(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Asks for the tag list of one userId, posted as a form field.
     */
    @Override
    public void selectMemberTagList(String userId, final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("userId",userId);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSelectMemberTagList(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Posts the introduce text as its only field, without encoding it here.
     */
    @Override
    public void modifyIntroduce(String introduce, final OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("introduce",introduce);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getModifyIntroduce(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * bizListener is not declared final but is used in the anonymous class; this compiles only
     * because it is effectively final, so assigning to it in this method would break the build.
     */
    @Override
    public void saveCover(String picUrl, OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("picUrl",picUrl);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSaveCover(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }

    /**
     * Same body as saveCover apart from the getSavePic() endpoint; picUrl is the only field sent.
     */
    @Override
    public void savePic(String picUrl, OnBizListener bizListener) {

        Map<String, String> map= new HashMap<String, String>();
        map.put("picUrl",picUrl);
        HttpManager.getInstance(context).NoHttpStringPost(true,  UrlUserConstants.getSavePic(), map, new OnGetDataListener() {
            @Override
            public void onSuccess(Object... object) {
                bizListener.onSuccess(object);
            }

            @Override
            public void onFail(int resultCode, String erroMessage) {
                bizListener.onFailed(resultCode, erroMessage);
            }
        });

    }


}
