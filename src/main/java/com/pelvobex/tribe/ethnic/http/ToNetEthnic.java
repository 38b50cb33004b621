/*
 * Builds and queues the app's HTTP calls for ethnic groups (tribes), their activities and agree
 * votes, share logs, file uploads, member data, themes and banners, all through one lazily created
 * shared instance. Each method picks a fixed endpoint and creates a token-carrying string request
 * through TokenStringRequest. It fills that request in one of three ways: a request object
 * serialized by Gson, a small map or hand-built JSON string, or values appended as URL path
 * segments. It then hands the request to CallServer with the caller's what code and HttpListener.
 * No method returns data; results reach the caller only through the listener, keyed by what, and
 * since the instance keeps no other state, calls may come in any order.
 */
package com.pelvobex.tribe.ethnic.http;

import android.content.Context;
import android.text.TextUtils;

import com.pelvobex.tribe.ethnic.bean.req.ApplyEthnicGroupReqVo;
import com.pelvobex.tribe.ethnic.bean.req.ArrangementCreateReqVo;
import com.pelvobex.tribe.ethnic.bean.req.ArrangementReplyReqVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicAtyJoinReqVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCancelActivityReqVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCreateActivityReqVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicCreateReqVo;
import com.pelvobex.tribe.ethnic.bean.req.EthnicListReqVo;
import com.pelvobex.tribe.ethnic.bean.req.LogStatistics;
import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds nothing but the singleton reference, and every public method builds exactly one request
 * and queues it. A new endpoint fits in by following the same steps: create the request, set its
 * body or parameters, log, then queue it.
 */
public class ToNetEthnic {
    /**
     * Private so that getInstance is the only way to get an object.
     */
    private ToNetEthnic() {
    }

    /**
     * Public label prefixes, one for failed and one for successful request output.
     */
    public static final String TAG_FAIL = "请求错误:";
    public static final String TAG_SUCCESS = "请求结果:";

    /**
     * Created on the first getInstance call and then kept, so later calls return the same object.
     */
    private static ToNetEthnic mInstance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, taken under
     * the class lock, stops two threads that both saw null from each creating their own instance.
     */
    public static ToNetEthnic getInstance() {
        if (mInstance == null) {
            synchronized (ToNetEthnic.class) {
                if (mInstance == null) {
                    mInstance = new ToNetEthnic();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取标签
     *
     * @param httpListener
     */
    public void queryAttrValueList(Context context, int what, HttpListener<String> httpListener) {
        // Fetches the attribute values for the fixed type code at the end of the path. The GET
        // carries no body and no parameters.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                "https://api.tribe.example:28891/base/rest/attrvalue/queryAttrValueList/SNS_GROUP_TYPE",
                RequestMethod.GET);
        // Queued with addNew and both flags true, as in nearly every method here. The response
        // comes back to httpListener tagged with what, so callers sharing one listener must use
        // distinct what values.
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 查询所有标签列表
     *
     * @param httpListener
     */
    public void selectAllTag(Context context, int what, HttpListener<String> httpListener) {
        // Uses the same service and port as most tribe endpoints below.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectAllTag";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        // JSON content type declared although this GET sends no body, the same as the other GET
        // methods in this class.
        stringRequest.setContentType("application/json;charset=UTF-8");
        // The only method in the class queued with add rather than addNew; the flags passed are
        // the same as elsewhere.
        CallServer.getRequestInstance().add(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 创建部落
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void createEthnicGroups(Context context, int what, EthnicCreateReqVo req, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/createEthnicGroups";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        // The whole request object is serialized by the shared Gson instance, so the JSON keys
        // follow the fields of EthnicCreateReqVo and any settings held in GsonUtils.
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        // Logs the exact body under the testlog tag before sending, which lets a server-side
        // rejection be matched to the payload that caused it.
        LogUtils.d("testlog", "createEthnicGroups json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 部落列表
     *
     * @param context
     * @param what
     * @param groupType
     * @param userId
     * @param query
     * @param sort
     * @param page
     * @param size
     * @param isIndex
     * @param httpListener
     */
    public void selectEthnicGroupList(Context context, int what,
                                      int groupType, String userId, String query, int sort, int page, int size, int isIndex,
                                      HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectEthnicGroupList";
        // Packs the loose arguments into EthnicListReqVo. The constructor order (query, groupType,
        // page, size, sort, userId, isIndex) differs from this method's parameter order, so
        // swapped ints of the same type would compile silently; check the order when editing
        // either signature.
        EthnicListReqVo req = new EthnicListReqVo(query, groupType, page, size, sort, userId, isIndex);
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "selectEthnicGroupList json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 图片上传
     *
     * @param context
     * @param what
     * @param files
     * @param httpListener
     */
    public void uploadFileList(Context context, int what, ArrayList<String> files, HttpListener<String> httpListener, OnUploadListener onUploadListener) {
        // A null list does nothing at all: no request is built and httpListener is never called,
        // so the caller gets no callback. An empty list still creates the request, adds an empty
        // binary list and queues it.
        if (files != null) {
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                    "https://api.tribe.example:28919/files/rest/file/uploadForApp",
                    RequestMethod.POST);
            List<Binary> binarys = new ArrayList<>();
            // Turns each path into one FileBinary, keeping the list order.
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                FileBinary fileBinary = new FileBinary(file);
                // Tags each binary with its list index i, so the single shared onUploadListener
                // can tell which file a callback concerns; for example, the third path in the list
                // reports with index 2.
                fileBinary.setUploadListener(i, onUploadListener);
                binarys.add(fileBinary);
            }
            // Every binary goes under the one form field name file as a single multipart list.
            stringRequest.add("file", binarys);
            // The only call in the class that passes false for both CallServer flags; every other
            // method passes true.
            CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, false, false);
        }
    }

    /**
     * 发起活动
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void initiatingActivities(Context context, int what, EthnicCreateActivityReqVo req, HttpListener<String> httpListener) {
        // Creation and updateActivities send the same request type, EthnicCreateActivityReqVo, to
        // different endpoints.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/initiatingActivities";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "initiatingActivities json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 申请加入部落
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void applyEthnicGroups(Context context, int what, ApplyEthnicGroupReqVo req, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/applyEthnicGroups";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "applyEthnicGroups json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 记录分享log
     *
     * @param context
     * @param what
     * @param logStatistics
     * @param httpListener
     */
    public void logStatistics(Context context, int what, LogStatistics logStatistics, HttpListener<String> httpListener) {
        // Sent to a separate service on its own port, not the tribe service the other tribe calls
        // use.
        String url = "https://api.tribe.example:28894/recmd/rest/share/log";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(logStatistics);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "logStatistics json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 部落详情
     *
     * @param context
     * @param groupInfoId
     * @param userId
     * @param what
     * @param httpListener
     */
    public void selectEthnicGroups(Context context, int groupInfoId, String userId, int what, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectEthnicGroups/";
        // Body built by string concatenation rather than Gson, with both values placed inside
        // quotes as they are. So groupInfoId goes out as a JSON string: userId u1 and groupInfoId
        // 12 give { "userId":"u1", "groupInfoId":"12" }. A null userId becomes the text null
        // inside the quotes.
        String body = "{ \"userId\":\"" + userId + "\", \"groupInfoId\":\"" + groupInfoId + "\" }";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(body);
        LogUtils.d("testlog", "selectEthnicGroups json:" + body);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 部落-活动列表
     *
     * @param context
     * @param groupInfoId
     * @param pageNo
     * @param pageSize
     * @param what
     * @param httpListener
     */
    public void selectActivitiesList(Context context, int groupInfoId, int pageNo, int pageSize, int what, HttpListener<String> httpListener) {
        // All three values become path segments in fixed order. Group 5, page 1 and size 20 give
        // .../selectActivitiesList/5/1/20.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectActivitiesList/" + groupInfoId + "/" + pageNo + "/" + pageSize;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 活动详情
     *
     * @param context
     * @param recId
     * @param what
     * @param httpListener
     */
    public void selectActivities(Context context, int recId, int what, HttpListener<String> httpListener) {
        // recId is the only path segment, so 88 requests .../selectActivities/88.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectActivities/" + recId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 我赞同的活动列表
     *
     * @param context
     * @param groupInfoId
     * @param pageNo
     * @param pageSize
     * @param what
     * @param httpListener
     */
    public void selectMyAgreeList(Context context, int groupInfoId, int pageNo, int pageSize, int what, HttpListener<String> httpListener) {
        // Same path layout as selectActivitiesList (group, page, size), but for the list of
        // activities the user agreed to.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectMyAgreeList/" + groupInfoId + "/" + pageNo + "/" + pageSize;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 赞同详情
     *
     * @param context
     * @param recId
     * @param what
     * @param httpListener
     */
    public void selectAgree(Context context, int recId, int what, HttpListener<String> httpListener) {
        // recId is appended as the only path segment, as in selectActivities.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectAgree/" + recId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 参与活动
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void saveActivityJoin(Context context, int what, EthnicAtyJoinReqVo req, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/saveActivityJoin/";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "saveActivityJoin json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 修改活动
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void updateActivities(Context context, int what, EthnicCreateActivityReqVo req, HttpListener<String> httpListener) {
        // Sends the same EthnicCreateActivityReqVo type as initiatingActivities, so a field added
        // for creation is also sent on update; only the endpoint differs.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/updateActivities";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "updateActivities json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 取消活动
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void cancelActivities(Context context, int what, EthnicCancelActivityReqVo req, HttpListener<String> httpListener) {
        // Takes EthnicCancelActivityReqVo, the same request type cancelAgree sends; the two
        // methods differ only in endpoint.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/cancelActivities";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "cancelActivities json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 取消赞同
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void cancelAgree(Context context, int what, EthnicCancelActivityReqVo req, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/cancelAgree";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "cancelActivities json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 创建赞同票
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void createAgree(Context context, int what, ArrangementCreateReqVo req, HttpListener<String> httpListener) {
        // createAgree sends ArrangementCreateReqVo, while auditAgree sends ArrangementReplyReqVo
        // to its own endpoint.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/createAgree";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "createAgree json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 审核赞同票
     *
     * @param context
     * @param what
     * @param req
     * @param httpListener
     */
    public void auditAgree(Context context, int what, ArrangementReplyReqVo req, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/auditAgree";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        String json = GsonUtils.getGson().toJson(req);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("testlog", "auditAgree json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 一起去详情
     *
     * @param context
     * @param id
     * @param what
     * @param httpListener
     */
    public void queryTogetherDetail(Context context, int id, int what, HttpListener<String> httpListener) {
        // Goes to a different service and port from the tribe calls; id is the only path segment.
        String url = "https://api.tribe.example:28999/together/rest/togetherDetailApp/queryTogetherDetail/" + id;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 一起玩详情
     * @param context
     * @param id
     * @param what
     * @param httpListener
     */
    public void queryMutualById(Context context, int id, int what, HttpListener<String> httpListener) {
        // POST without a body: the id travels only in the path.
        String url = "https://api.tribe.example:28896/mutual/rest/mutual/queryMutualById/" + id;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 主题数据详情
     * @param context
     * @param what
     * @param themeId
     * @param httpListener
     */
    public void queryThemeById(Context context, int what, String themeId, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28791/theme/rest/app/purchase/queryThemeById/";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        // themeId is sent as a form parameter through set(map), not as a JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("themeId", themeId);
        stringRequest.set(map);
        // Form encoding is declared to match the parameters set just above.
        stringRequest.setContentType("application/x-www-form-urlencoded");
        // Logs the map through its toString, not as JSON.
        LogUtils.d("testlog", "queryThemeById:map:" + map.toString());
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 随机部落列表
     *
     * @param context
     */
    public void randomEthnicGroupList(Context context, String userIdOrToken, int what, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/randomEthnicGroupList";
        // Despite the parameter name, the value goes into the userId key. It is concatenated in as
        // it is, so abc gives {"userId":"abc"}.
        String body = "{\"userId\":\"" + userIdOrToken + "\"}";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(body);
        // Sets the JSON content type explicitly after the body.
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 部落名称是否存在
     *
     * @param context
     * @param what
     * @param name
     * @param httpListener
     */
    public void groupNameIsExist(Context context, int what, String name, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/groupNameIsExist";
        Map<String, String> param = new HashMap<>();
        // Prefixing with an empty string turns a null name into the text null, so the name key is
        // always present.
        param.put("name", "" + name);
        // Serialized with GsonUtils.toJson, which escapes quotes inside the name, giving
        // {"name":"..."}.
        String body = GsonUtils.toJson(param);
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(body);
        stringRequest.setContentType("application/json;charset=UTF-8");
        LogUtils.d("testlog", "groupNameIsExist json:" + body);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 查询部落和部落长
     *
     * @param context
     * @param userId
     * @param myUserId 为空时传 "0"
     * @param what
     */
    public void selectMyFirstHelpTribeInfo(Context context, String userId, String myUserId, int what, HttpListener<String> httpListener) {
        // An empty or null myUserId is replaced by 0 in the path. userId 42 with an empty myUserId
        // requests .../selectMyFirstHelpTribeInfo/42/0.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectMyFirstHelpTribeInfo/" + userId + "/" + (TextUtils.isEmpty(myUserId) ? "0" : myUserId);
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 退款
     *
     * @param context
     * @param groupInfoId
     * @param what
     */
    public void returnApplyFee(Context context, String groupInfoId, int what, HttpListener<String> httpListener) {
        // groupInfoId is a String here, unlike the int used by the other tribe methods, and goes
        // into the path unchanged; the POST has no body.
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/trade/returnApplyFee/" + groupInfoId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 查询个人信息
     *
     * @param context
     * @param userIdOrToken
     * @param what
     */
    public void queryUserInfo(Context context, String userIdOrToken, int what, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28887/support/rest/member/queryMemberInfo";
        Map<String, String> map = new HashMap<>();
        // Despite its name, userIdOrToken is sent under the key userId.
        map.put("userId", userIdOrToken);
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        // Sent as request parameters with no explicit content type, unlike queryThemeById and
        // getBanner, which also declare form encoding.
        stringRequest.set(map);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }


    /**
     * 查询部落长的部落列表
     *
     * @param context
     * @param userIdOrToken
     * @param what
     * @param httpListener
     */
    public void selectLeaderTheEthnicGroup(Context context, String userIdOrToken, int what, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/selectLeaderTheEthnicGroupByUserIdOrToken";
        // Built the same way as in randomEthnicGroupList: the raw value is quoted into the userId
        // key.
        String req = "{\"userId\":\"" + userIdOrToken + "\"}";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(req);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 生成支付订单
     * @param context
     * @param what
     * @param httpListener
     */
    public void saveUpGradeRechargeOrder(Context context, int what, HttpListener<String> httpListener) {
        // Carries no parameters or body of its own, only whatever TokenStringRequest attaches.
        String url = "https://api.tribe.example:28893/order/rest/other/saveUpGradeRechargeOrder";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 审核活动
     * @param context
     * @param what
     * @param recId
     * @param status 状态
     * @param auditContent 审核内容(非必填)
     * @param httpListener
     */
    public void auditActivies(Context context, int what, int recId, String status, String auditContent, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28901/sns/rest/ethnic/auditActivies";
        Map<String, String> param = new HashMap<>();
        // String prefixing turns the int recId into text, so 7 becomes "7" in the JSON.
        param.put("recId", ""+recId);
        // A null status is sent as the text null rather than left out.
        param.put("status", ""+status);
        // auditContent is optional: when it is null or empty the key is left out. For recId 7,
        // status 1 and no content, the body holds only the recId and status keys.
        if (!TextUtils.isEmpty(auditContent)) {
            param.put("auditContent", ""+auditContent);
        }
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The map is serialized twice, once for the body and once for the log. Both runs see the
        // same unchanged map, so the logged text matches what is sent.
        stringRequest.setDefineRequestBodyForJson(GsonUtils.toJson(param));
        LogUtils.d("testlog", "auditActivies json:" + GsonUtils.toJson(param));
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 查询我的账号
     * @param context
     * @param what
     * @param httpListener
     */
    public void queryMemberAccount(Context context, int what, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28887/support/rest/member/queryMemberAccount";
        // POST with no parameters or body of its own.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 获取banner
     * @param context
     * @param params
     * @param what
     * @param httpListener
     */
    public void getBanner(Context context, String params, int what, HttpListener<String> httpListener) {
        String url = "https://api.tribe.example:28891/base/rest/sysAdvert/findSysAdvertList";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context,
                url,
                RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // params goes in as the adType form field. A null params is stored in the map as a null
        // value.
        map.put("adType", params);
        stringRequest.set(map);
        // Form encoding is declared to match the parameter map, as in queryThemeById.
        stringRequest.setContentType("application/x-www-form-urlencoded");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }
}
