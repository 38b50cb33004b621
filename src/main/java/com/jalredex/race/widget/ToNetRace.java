/*
 * Builds and queues server calls for group features: each method creates a token-bearing request
 * through TokenStringRequest, fills it with path segments, form parameters, a JSON body or file
 * parts, and hands it to CallServer's shared queue. No method returns a value. Every outcome
 * reaches the caller only through the HttpListener it passes in, and the caller parses the raw
 * String response itself. Apart from the lazily created singleton there is no shared state: each
 * call builds a fresh request, so methods can be called in any order. The certification callback
 * is the exception, since it uses a request without a token and reads its query string from
 * ShareUtils.sParams.
 */
package com.jalredex.race.widget;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.ShareUtils;
import com.jalredex.race.activity.RaceFavoriteHome;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only field is the singleton reference. Every method builds and queues an independent
 * request, so calls share no fields through this class.
 */
public class ToNetRace {

    /**
     * Holds the single instance handed out by getInstance. It stays null until the first call and
     * is never reset afterwards.
     */
    private static ToNetRace mInstance;

    /**
     * Private, so instances can only be obtained from getInstance.
     */
    private ToNetRace() {

    }

    public static ToNetRace getInstance() {
        // This unlocked check lets every call after the first return without taking the class
        // lock.
        if (mInstance == null) {
            synchronized (ToNetRace.class) {
                // The check is repeated under the lock so that a thread which waited on the lock
                // does not replace an instance that another thread created in the meantime.
                if (mInstance == null) {
                    mInstance = new ToNetRace();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取族徽列表
     */
    public void getMedalList(Context context, String groupInfoId, HttpListener<String> httpListener) {
        // groupInfoId is appended directly as the last path segment of a GET with no body, so "7"
        // requests .../selectGroupHonorAwardList/7. The JSON content type is set anyway. The
        // request id passed to addNew is fixed at 0 here, as in most methods of this class.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectGroupHonorAwardList/" + groupInfoId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 根据群id获取族群详情
     *
     * @param context
     * @param httpListener
     */
    public void getInfoDetail(Context context, int groupid, String uid, HttpListener<String> httpListener) {
        try {
            // Posts a JSON body rather than form parameters. groupid is an int, so it serialises
            // as a JSON number, while uid stays a JSON string: for 12 and "u9" the body holds
            // groupInfoId 12 and userId "u9".
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectEthnicGroups/", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupid);
            object.put("userId", uid);
            LogUtils.d("getInfoDetail:" + object.toString());
            stringRequest.setDefineRequestBodyForJson(object.toString());
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取族徽接口
     *
     * @param context
     * @param groupInfoId  群id
     * @param honorId      族徽id
     * @param httpListener
     */
    public void takeMedal(Context context, String groupInfoId, String honorId, HttpListener<String> httpListener) {
        try {
            // Both ids arrive as Strings and are sent as JSON strings, e.g. groupInfoId "3" and
            // honorId "8". Methods that take int ids send JSON numbers instead, so the caller's
            // argument type decides the wire type.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/getGroupUserHonor", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupInfoId);
            object.put("honorId", honorId);
            LogUtils.d("takeMedal:" + object.toString());
            // The body and its media type are set in one call here, without the charset suffix
            // that other methods add through setContentType.
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除族徽
     *
     * @param context
     * @param groupInfoId
     * @param recId
     * @param httpListener
     */
    public void delMedal(Context context, String groupInfoId, String recId, HttpListener<String> httpListener) {
        try {
            // The record to remove is identified by recId together with its group; both go as JSON
            // strings in the POST body.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/deteleGroupHonor", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupInfoId);
            object.put("recId", recId);
            LogUtils.d("delMedal:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改否有群红包信息
     *
     * @param context
     * @param httpListener
     */
    public void updateIsPacketMessage(Context context, HttpListener<String> httpListener) {
        // A POST with no body and no parameters. Only the content type is set, so this method
        // sends nothing that names a group or a user.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/updateIsPacketMessage", RequestMethod.POST);
        stringRequest.setContentType("application/json;charset=utf-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 创建族徽
     *
     * @param context
     * @param groupInfoId
     * @param honorDesc
     * @param honorName
     * @param httpListener
     */
    public void createMedal(Context context, String groupInfoId, String honorDesc, String honorName, String picUrl, HttpListener<String> httpListener) {
        try {
            // The whole medal definition goes in one JSON body. A null argument is left out rather
            // than sent as null, because Android's JSONObject.put with a null value removes the
            // key instead of storing it.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/createGroupHonor", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupInfoId);
            object.put("honorDesc", honorDesc);
            object.put("honorName", honorName);
            object.put("picUrl", picUrl);
            LogUtils.d("createMedal:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑族徽
     *
     * @param context
     * @param groupInfoId
     * @param honorDesc
     * @param honorName
     * @param httpListener
     */
    public void editMedal(Context context, String groupInfoId, String honorDesc, String honorName, String picUrl, String recId, HttpListener<String> httpListener) {
        try {
            // Carries the same fields as createMedal plus recId, which selects the existing record
            // that the server updates.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/updateGroupHonor", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupInfoId);
            object.put("honorDesc", honorDesc);
            object.put("honorName", honorName);
            object.put("picUrl", picUrl);
            object.put("recId", recId);
            LogUtils.d("createMedal:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 管家获取群成员
     *
     * @param context
     * @param groupId
     * @param httpListener
     */
    public void getRaceGroupMember(Context context, String groupId, int groupInfoId, HttpListener<String> httpListener) {
        // The member query is sent as form parameters through set(map), not as a JSON body.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/group/rest/selectGroupMemberList", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        // Exactly one identifier is sent: groupId when it is non-empty, otherwise groupInfoId
        // converted to text. With groupId null or "" and groupInfoId 12 the map is
        // {groupInfoId="12"}; with groupId "g5" the int argument is ignored.
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        } else {
            map.put("groupInfoId", groupInfoId + "");
        }
        LogUtils.d("getRaceGroupMember:map:", map);
        stringRequest.set(map);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * Chooses the identifier the same way as getRaceGroupMember and also sends binlog as a text
     * parameter. For example, groupId "" with groupInfoId 12 and binlog 40 sends groupInfoId=12
     * and binlog=40 to a separate endpoint.
     */
    public void getRaceGroupMemberBinlog(Context context, String groupId, int groupInfoId, int binlog, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/group/rest/selectGroupMemberBinlogVos", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        } else {
            map.put("groupInfoId", groupInfoId + "");
        }
        map.put("binlog", binlog + "");
        LogUtils.d("getRaceGroupMemberBinlog:map:", map);
        stringRequest.set(map);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 根据名称校验 群是否存在
     *
     * @param context
     * @param httpListener
     */
    public void groupNameIsExist(Context context, int what, String name, HttpListener<String> httpListener) {
        // Forwards the caller's what to the queue instead of 0, so a listener shared by several
        // requests can tell this response apart.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/groupNameIsExist", RequestMethod.POST);
        // The body is built by hand. JSONObject.quote adds the surrounding quotes and escapes the
        // value, so the name a"b yields {"name":"a\"b"} rather than broken JSON.
        String json = "{\"name\":" + JSONObject.quote(name) + "}";
        stringRequest.setDefineRequestBodyForJson(json);
        stringRequest.setContentType("application/json;charset=UTF-8");
        LogUtils.d("testlog", "groupNameIsExist json:" + json);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 获取群列表
     *
     * @param context
     * @param httpListener
     */
    public void getGroupList(Context context, HttpListener<String> httpListener) {
        // A bare GET: the list is chosen by the request's token, and no parameters are added.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/group/rest/selectMyGroupInfoList", RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * binlog is appended as the final path segment, so 40 requests .../selectMygroupBinlogvos/40.
     */
    public void getGroupListBinlog(Context context, int binlog, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/group/rest/selectMygroupBinlogvos/" + binlog, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 改变群角色
     *
     * @param context
     * @param groupid
     * @param toUserIds
     * @param httpListener
     */
    public void setGroupRole(Context context, String groupid, String toUserIds, HttpListener<String> httpListener) {
        try {
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/setGroupRoles", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupid);
            // The single toUserIds string is wrapped in a one-element array, so "u1" is sent as
            // ["u1"]. A comma-joined string stays a single element, e.g. ["u1,u2"].
            JSONArray array = new JSONArray();
            array.put(toUserIds);
            object.put("toUserIds", array);
            LogUtils.d("setGroupRole:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 改变管家角色
     *
     * @param context
     * @param groupid
     * @param toUserIds
     * @param httpListener
     */
    public void setBoss(Context context, String groupid, String type, JSONArray toUserIds, HttpListener<String> httpListener) {
        try {
            // toUserIds already arrives as a JSONArray and is nested in the body as given, next to
            // identifyType, which carries the caller's type string unchanged.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/setBoss", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupid);
            object.put("toUserIds", toUserIds);
            object.put("identifyType", type);
            LogUtils.d("setBoss:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改族长
     *
     * @param context
     * @param groupid
     * @param toUserIds
     * @param httpListener
     */
    public void setGroupleader(Context context, String groupid, String toUserIds, HttpListener<String> httpListener) {
        try {
            // Although the parameter name is plural, the value is sent under the singular key
            // toUserId as one plain string, not as an array.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/updateGroupLeader", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupid);
            object.put("toUserId", toUserIds);
            LogUtils.d("setGroupleader:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改我的群昵称
     *
     * @param context
     * @param groupid
     * @param name
     * @param httpListener
     */
    public void setGroupNickname(Context context, String groupid, String name, HttpListener<String> httpListener) {
        try {
            // The new nickname goes under groupNickName. A null name drops that key from the body,
            // because of how JSONObject.put treats null.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/updateInGroupNickName", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupid);
            object.put("groupNickName", name);
            LogUtils.d("setGroupNickname:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑族规
     */
    public void setGroupRule(Context context, String groupid, String rule, HttpListener<String> httpListener) {
        try {
            // The rule text is sent under the key rules in a JSON POST body, with the group id
            // beside it.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/updateGroupRules", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupid);
            object.put("rules", rule);
            LogUtils.d("setGroupRule:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退款
     */
    public void setRefundFee(Context context, int feeRecordId, String refundReason, HttpListener<String> httpListener) {
        // Sent as form parameters with feeRecordId converted to text: 15 and "dup" give
        // feeRecordId=15 and refundReason=dup. The map is serialised with GsonUtils only to
        // produce the log line.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/refundGroupFee", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("feeRecordId", feeRecordId + "");
        map.put("refundReason", refundReason);
        stringRequest.set(map);
        LogUtils.d("setRefundFee:" + GsonUtils.toJson(map));
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 审核群收藏
     */
    public void setFavorite(Context context, int msgId, String status, String auditContent, HttpListener<String> httpListener) {
        try {
            // The msgId argument is sent under the key recId.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/auditGroupCollect", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("recId", msgId);
            // auditContent is added only when it is non-empty (TextUtils treats null and ""
            // alike), while status is always written. An empty content therefore yields a body
            // with just recId and status.
            if (!TextUtils.isEmpty(auditContent)) {
                object.put("auditContent", auditContent);
            }
            object.put("status", status);

            LogUtils.d("setFavorite:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除收藏
     */
    public void delFavorite(Context context, RaceFavoriteHome.PostDel postDel, HttpListener<String> httpListener) {
        // The body is whatever GsonUtils produces for the PostDel object. It is serialised once
        // for the body and again for the log.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/deteleGroupCollect", RequestMethod.POST);
        stringRequest.setDefineRequestBody(GsonUtils.toJson(postDel), "application/json");
        LogUtils.d("delFavorite:" + GsonUtils.toJson(postDel));
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 置顶群收藏内容
     */
    public void topFavorite(Context context, int recId, int groupId, HttpListener<String> httpListener) {
        try {
            // Both ids are ints and are sent as JSON numbers, with groupId placed under the key
            // groupInfoId.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/groupCollectTop", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("recId", recId);
            object.put("groupInfoId", groupId);

            LogUtils.d("delFavorite:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启访问
     */
    public void setVisit(Context context, int group, HttpListener<String> httpListener) {
        try {
            // The body holds only groupInfoId. No on or off value is sent with it.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/isAllowVisit", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", group);
            LogUtils.d("setVisit:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");

            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 代办记录
     */
    public void getApplyRecord(Context context, String groupInfoId, String status, String page, String size, HttpListener<String> httpListener) {
        try {
            // page, size and status arrive as Strings, so they are sent as JSON strings, e.g.
            // "page":"1", not as numbers.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectThisGroupApply", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupInfoId);
            object.put("page", page);
            object.put("size", size);
            object.put("status", status);
            LogUtils.d("getApplyRecord:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");

            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的入群验证消息
     */
    public void Race_apply_auth(Context context, HttpListener<String> httpListener) {
        // A GET whose only inputs are the fixed trailing path segments 1 and 1000.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectMyJoinGroupValidateMessage/1/1000", RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 收藏搜索
     */
    public void getSearchFavorite(Context context, int collectTagId, String content, String type, int group, String current,
                                  String pageSize, HttpListener<String> httpListener) {
        try {
            // Only groupInfoId, page and size are always present in the body; the filters below
            // are optional.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/queryGroupCollectList", RequestMethod.POST);
            JSONObject object = new JSONObject();
            // Each filter is skipped when unset: type when empty, collectTagId when 0, content
            // when empty. With type "", tag 0 and content "cat", the body carries query "cat" plus
            // the three fixed fields.
            if (!TextUtils.isEmpty(type)) {
                object.put("collectType", type);
            }
            if (collectTagId != 0) {
                object.put("collectTagId", collectTagId);
            }
            if (!TextUtils.isEmpty(content)) {
                object.put("query", content);
            }
            object.put("groupInfoId", group);
            object.put("page", current);
            object.put("size", pageSize);
            LogUtils.d("getSearchFavorite:" + object.toString());
            stringRequest.setDefineRequestBody(object.toString(), "application/json");

            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交群费用订单
     */
    public void saveOrderGroupFee(Context context, String json,
                                  HttpListener<String> httpListener) {
        // The caller supplies the complete JSON text, which is sent unchanged as the body. This
        // call goes to a different service path from the group calls.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28893/order/rest/other/saveGroupFeeOrder", RequestMethod.POST);
        LogUtils.d("saveOrderGroupFee:" + json);
        stringRequest.setDefineRequestBody(json, "application/json");

        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 提交红包订单
     */
    public void saveOrderBonus(Context context, String json,
                               HttpListener<String> httpListener) {
        // Follows the same pattern as saveOrderGroupFee: the caller's JSON string is sent
        // unchanged as the body.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28893/order/rest/other/saveRedPacketOrder", RequestMethod.POST);
        LogUtils.d("saveOrderBonus:" + json);
        stringRequest.setDefineRequestBody(json, "application/json");

        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /* *
     * 获取群分类
     */
    public void getDetailType(Context context, int what, HttpListener<String> httpListener) {
        // Forwards what, like groupNameIsExist. The attribute code is fixed in the path, so the
        // only varying input is the request id.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28891/base/rest/attrvalue/queryAttrValueList/SNS_GROUP_TYPE", RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 获取群成员单个个体
     *
     * @param context
     * @param gId
     * @param uId
     * @param httpListener
     */
    public void getGroupMemberSingle(Context context, String gId, String uId, HttpListener<String> httpListener) {
        // Both ids are concatenated into the path, group first and then user, so "g5" and "u9"
        // give .../query/g5/u9.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/group/user/query/" + gId + "/" + uId, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取费用详情
     */
    public void getFeeDetail(Context context, int recId, HttpListener<String> httpListener) {
        // recId is the only input and is sent as the final path segment of a GET.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/selectFeeDetailVo/" + recId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获得群公告
     *
     * @param context
     * @param httpListener
     */
    public void getNoticeList(Context context, int gId, int page, int size, HttpListener<String> httpListener) {
        // Paging is carried in the path: gId 3, page 2 and size 20 request
        // .../selectNoticeList/3/2/20.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/group/notice/selectNoticeList/" + gId + "/" + page + "/" + size, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 检查是否可以抢红包.
     *
     * @param context
     * @param recordId
     * @param httpListener
     */
    public void getCheckBonus(Context context, int recordId, HttpListener<String> httpListener) {
        // recordId goes in the path of a GET. The grab itself is the separate POST built by
        // getGrabbingBonus.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/checkPacket/" + recordId, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取我的群费用
     *
     * @param context
     * @param groupInfoId
     */
    public void getGroupFee(Context context, int groupInfoId, HttpListener<String> httpListener) {
        // A POST that combines an id in the path with form parameters. Paging is fixed at
        // currentPage 1 and pageSize 1000 rather than taken from the caller.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/selectMyGroupFees/" + groupInfoId, RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "1");
        map.put("pageSize", "1000");
        stringRequest.set(map);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 抢红包.
     *
     * @param context
     * @param groupInfoId
     * @param recordId
     * @param httpListener
     */
    public void getGrabbingBonus(Context context, int groupInfoId, int recordId, HttpListener<String> httpListener) {
        // The recordId argument is sent under the key packetId. Both values are converted to text
        // form parameters.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/grabbingPacket", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("groupInfoId", groupInfoId + "");
        map.put("packetId", recordId + "");
        stringRequest.set(map);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 申请加群
     *
     * @param context
     * @param groupInfoId          族群id
     * @param httpListener
     */
    public void applyGroup(Context context, int groupInfoId, HttpListener<String> httpListener) {
        try {
            // The body is {"groupInfoId":N} with N as a JSON number. Only the bare id is logged,
            // not the body.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/applyEthnicGroups", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("groupInfoId", groupInfoId);
            LogUtils.d("applyGroup:" + groupInfoId);
            stringRequest.setDefineRequestBodyForJson(object.toString());
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭群费用
     *
     * @param context
     * @param recordId
     * @param httpListener
     */
    public void closeOutlay(Context context, int recordId, HttpListener<String> httpListener) {
        // A POST with the id in the path and neither a body nor parameters.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/closeGroupFee/" + recordId, RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取族群收藏列表
     *
     * @param context
     * @param groupInfoId
     * @param currentPage
     * @param pageSize
     * @param httpListener
     */
    public void getGroupFavorite(Context context, int groupInfoId, int currentPage, int pageSize, HttpListener<String> httpListener) {
        // The path holds groupInfoId, currentPage and pageSize in that order, so 3, 1 and 20
        // request .../3/1/20.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selsectGroupCollectList/" + groupInfoId + "/" + currentPage + "/" + pageSize, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取加入族帮的数量
     */
    public void getJoinCount(Context context, String userId, HttpListener<String> httpListener) {
        // userId goes straight into the path. Through string concatenation, a null value becomes
        // the literal segment "null".
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/countJoinHelpTribe/" + userId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取族帮榜单
     */
    public void getStarList(Context context, HttpListener<String> httpListener) {
        // Builds the same path as getStarList(context, 1, 1000) below, which takes the two
        // segments from its arguments.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectAllHelpTribe/1/1000", RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 芝麻认证回调
     */
    public void zhimaCallBack(Context context, HttpListener<String> httpListener) {
        // Unlike every other method here, this builds the request with createStringRequestNoToken.
        // The query string is whatever ShareUtils.sParams holds at the moment of the call, so it
        // must be set first; a null value is concatenated as the text "null".
        Request<String> stringRequest = TokenStringRequest.createStringRequestNoToken(context, "https://api.example:28887/support/rest/member/zhimaCertificationCallback?" + ShareUtils.sParams, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取榜单列表
     *
     * @param context
     * @param page
     * @param size
     * @param httpListener
     */
    public void getStarList(Context context, int page, int size, HttpListener<String> httpListener) {
        // Caller-controlled paging version of the no-argument getStarList overload above.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectAllHelpTribe/" + page + "/" + size, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取邀请信息
     */
    public void getInvitaInfo(Context context, int invitaCode, HttpListener<String> httpListener) {
        // The int invitaCode is placed in the path of a GET.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectInvitationInfo/" + invitaCode, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取邀请加入
     *
     * @param context
     * @param invitationCode
     * @param httpListener
     */

    public void getInvitaJoinList(Context context, int invitationCode, HttpListener<String> httpListener) {
        // The invitation code is followed by the fixed segments 1 and 1000, so code 55 requests
        // .../55/1/1000.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectByInvitationApplyHelpTribe/" + invitationCode + "/1/1000", RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取群成员信息
     *
     * @param context
     * @param groupId
     * @param userId
     * @param httpListener
     */
    public void getMemberInfo(Context context, int groupId, String userId, HttpListener<String> httpListener) {
        // groupId and then userId go in the path, the same order as getGroupMemberSingle, but this
        // method takes an int group id and calls a different endpoint.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectGroupMemberInfo/" + groupId + "/" + userId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取小贴示列表
     *
     * @param context
     * @param groupInfoId
     * @param httpListener
     */
    public void getAlert(Context context, int groupInfoId, HttpListener<String> httpListener) {
        // A single GET keyed only by groupInfoId in the path.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectEthnicGroupAlert/" + groupInfoId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取所有标签
     *
     * @param context
     * @param httpListener
     */
    public void getTag(Context context, int groupInfoId, HttpListener<String> httpListener) {
        // Tags are looked up only by groupInfoId in the path.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectCollectTagByGroupInfoId/" + groupInfoId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取 群规
     *
     * @param context
     * @param groupInfoId
     * @param httpListener
     */
    public void getGroupRule(Context context, int groupInfoId, HttpListener<String> httpListener) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/selectGroupRules/" + groupInfoId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 获取 红包详情
     *
     * @param context
     * @param groupInfoId
     * @param packetId
     * @param httpListener
     */
    public void getBonusDetail(Context context, int groupInfoId, int packetId, HttpListener<String> httpListener) {
        // Both ids go in the path, group first and then packet, e.g. 3 and 8 give
        // .../getPacketDetail/3/8.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/getPacketDetail/" + groupInfoId + "/" + packetId, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }


    /**
     * update 群信息
     *
     * @param context
     * @param json
     * @param httpListener
     */
    public void updateGroupInfo(Context context, int what, String json, HttpListener<String> httpListener) {
        // Forwards what. The caller's JSON text becomes the body unchanged, so the caller decides
        // which group fields it contains.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/updateEthnicGroups", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(json);
        LogUtils.d("updateGroupInfo:" + json);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /**
     * 创建红包
     *
     * @param context
     * @param map
     * @param httpListener
     */
    public void createPacket(Context context, HashMap<String, String> map, HttpListener<String> httpListener) {
        // The entries of the caller's map become form parameters. This class does not check which
        // keys are present.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/createBeanPacket", RequestMethod.POST);
        stringRequest.set(map);
        LogUtils.d("createPacket:Post:", map);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }


    /**
     * 审核加入
     */
    public void auditApply(Context context, String json, HttpListener<String> httpListener) {
        // The caller's JSON text is sent unchanged, and the UTF-8 JSON content type is set after
        // the body.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/auditApply", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(json);
        stringRequest.setContentType("application/json;charset=UTF-8");
        LogUtils.d("auditApply:" + json);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 颁发族徽
     */
    public void awardMedal(Context context, String json, HttpListener<String> httpListener) {
        // Same pass-through of caller JSON as auditApply, sent to a different endpoint.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/setGroupUserHonor", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(json);
        stringRequest.setContentType("application/json;charset=UTF-8");
        LogUtils.d("awardMedal:" + json);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 添加收藏
     */
    public void applyGroupFavorite(Context context, String json, HttpListener<String> httpListener) {
        // Same pass-through of caller JSON as auditApply.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/applyGroupCollect", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(json);
        stringRequest.setContentType("application/json;charset=UTF-8");
        LogUtils.d("applyGroupFavorite:" + json);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }


    /**
     * 设置标签
     *
     * @param context
     * @param json
     * @param httpListener
     */
    public void setTags(Context context, String json, HttpListener<String> httpListener) {
        // Same pass-through of caller JSON as auditApply.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/setGroupCollectTag", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(json);
        stringRequest.setContentType("application/json;charset=UTF-8");
        LogUtils.d("setTags:" + json);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * GET 活动详情
     *
     * @param context
     * @param aid
     * @param httpListener
     */
    public void getWeekendDetail(Context context, int aid, HttpListener<String> httpListener) {
        try {
            // Sends activityId as a JSON number in a POST body to a service path outside the group
            // calls.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28897/week/rest/activity/getActivityDetail", RequestMethod.POST);
            JSONObject object = new JSONObject();
            object.put("activityId", aid);
            stringRequest.setDefineRequestBodyForJson(object.toString());
            stringRequest.setContentType("application/json;charset=UTF-8");
            LogUtils.d("getWeekendDetail:" + object.toString());
            CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建群费用
     *
     * @param context
     * @param map
     * @param httpListener
     */
    public void createFee(Context context, HashMap<String, String> map, HttpListener<String> httpListener) {
        // Sends the caller's map as form parameters and logs it as JSON through GsonUtils.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28901/sns/rest/ethnic/trade/insertGroupFee", RequestMethod.POST);
        stringRequest.set(map);
        LogUtils.d("createFee:" + GsonUtils.toJson(map));
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * 上传文件
     *
     * @param context
     * @param filePath
     * @param httpListener
     */

    public void uploadFile(Context context, int what, String filePath, HttpListener<String> httpListener, OnUploadListener mOnUploadListener) {
        // Sends one multipart part named file. The caller's what is forwarded, and the upload
        // listener is registered with id 0, so progress callbacks for this file report 0.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28919/pelvobex-file/rest/file/uploadForApp", RequestMethod.POST);
        File file = new File(filePath);
        FileBinary fileBinary = new FileBinary(file);
        fileBinary.setUploadListener(0, mOnUploadListener);
        stringRequest.add("file", fileBinary);
        // Both trailing flags are false here and in uploadFiles, whereas every other request in
        // this class passes true.
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, false, false);
    }

    /**
     * Returns without queuing anything for a null or empty list, and in that case the listener
     * receives no callback.
     */
    public void uploadFiles(Context context, int what, List<String> filePath, HttpListener<String> httpListener, OnUploadListener onUploadListener) {
        if (filePath == null || filePath.size() == 0) {
            return;
        }
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28919/pelvobex-file/rest/file/uploadForApp", RequestMethod.POST);
        List<Binary> files = new ArrayList<>();
        // Each file's upload listener id is its list index. For three paths, progress arrives with
        // ids 0, 1 and 2, so the caller can match each callback to a list position.
        for (int i = 0, len = filePath.size(); i < len; i++) {
            File file = new File(filePath.get(i));
            FileBinary fileBinary = new FileBinary(file);
            fileBinary.setUploadListener(i, onUploadListener);
            files.add(fileBinary);
        }
        // All binaries go under the same part name, file, within a single request.
        stringRequest.add("file", files);

        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, false, false);
    }

    /**
     * 获取个人信息
     *
     * @param context
     * @param httpListener
     */
    public void getUserInfo(Context context, int what, HttpListener<String> httpListener) {
        // Forwards what. A POST with no parameters, so the member is identified only by the
        // request's token.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.example:28887/support/rest/member/queryMemberInfo", RequestMethod.POST);
        CallServer.getRequestInstance().addNew(context, what, stringRequest, httpListener, true, true);
    }

    /*获取群排行*/
    public void getGroupRanking(Context context, int groupInfoId, HttpListener<String> httpListener) {
        // A GET with groupInfoId as the last path segment.
        String url = "https://api.example:28901/sns/rest/group/rest/selectGroupRankingVos/" + groupInfoId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /*统计群的数量*/
    public void getGroupTotalNumber(Context context, HttpListener<String> httpListener) {
        // The local constant 5 is appended as the last path segment, so this method always
        // requests .../countGroupInfos/5.
        int type = 5;
        String url = "https://api.example:28901/sns/rest/group/rest/countGroupInfos/" + type;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /*获取推荐的成员等级列表*/
    public void getMemberGradeRecommendList(Context context, HttpListener<String> httpListener) {
        // Uses the same attribute lookup path as getDetailType but with a different fixed code and
        // without setting a content type.
        String url = "https://api.example:28891/base/rest/attrvalue/queryAttrValueList/RECOMMEND_MEMBER_GRADE";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /*获取群等级列表*/
    public void getMemberGradeVosList(Context context, int groupInfoId, HttpListener<String> httpListener) {
        String url = "https://api.example:28901/sns/rest/group/rest/getMemberGradeVos/" + groupInfoId;
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /*开启或关闭群成员等级*/
    public void updateMemberGradeOpen(Context context, boolean isOpen, int groupInfoId, HttpListener<String> httpListener) {
        String url = "https://api.example:28901/sns/rest/group/rest/updateMemberGradeOpen";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        // The boolean is sent as 1 or 0: true and 42 send the parameters isOpen=1 and
        // groupInfoId=42.
        stringRequest.add("isOpen", isOpen ? 1 : 0);
        stringRequest.add("groupInfoId", groupInfoId);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /**
     * jsObject must be non-null, because toString is called on it directly. Its text becomes the
     * JSON body, with an array at the top level.
     */
    public void updateMemberGradeName(Context context, JSONArray jsObject, HttpListener<String> httpListener) {
        String url = "https://api.example:28901/sns/rest/group/rest/updateMemberGradeName";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(jsObject.toString());
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

    /*获取群等级对应的积分规则　*/
    public void getMemberLevelRules(Context context, HttpListener<String> httpListener) {
        // The MEMBER scope is fixed in the path, so this call takes no input from the caller.
        String url = "https://api.example:28901/sns/rest/group/rest/getScoreRules/MEMBER";
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, url, RequestMethod.GET);
        CallServer.getRequestInstance().addNew(context, 0, stringRequest, httpListener, true, true);
    }

}
