/*
 * Builds and queues HTTP requests for group chats, group notices, friend lists and related group
 * features. Each request method creates a token-carrying NoHttp request, fills it, and hands it to
 * the shared CallServer queue. Callers get the shared instance from getInstance and pass a
 * Context, a what code and an HttpListener. Results come back only through the listener, except
 * that the two friend-list methods also return the request they queued. Request data goes out in
 * one of three forms: a JSON body built with org.json, form parameters taken from a map, or values
 * placed in the URL path of a GET call.
 */
package com.jalredex.chat.rong;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.nohttp.CallServer;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.nohttp.TokenStringRequest;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongGroupMessage {

    private static String TAG = "-----------------------";

    /**
     * Lazily created single instance shared by all callers. The class keeps no other per-call
     * state, so one instance serves every request.
     */
    private static RongGroupMessage mInstance;

    public static RongGroupMessage getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each building their own instance.
        if (mInstance == null) {
            synchronized (RongGroupMessage.class) {

                if (mInstance == null) {

                    mInstance = new RongGroupMessage();
                }
            }
        }
        return mInstance;
    }


    /**
     * Posts a create-group request with type 0 and an explicit member array. The JSONArray is
     * nested as a real JSON array, not as a string.
     */
    public void creatGroupForUserIds(Context context, final int what, HttpListener listener, String userId, String groupId, String groupName,
                                     JSONArray userIds,
                                     String groupImg
    ) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/create", RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            // If groupImg or another value is null, JSONObject.put removes or omits that key, so
            // the server receives no such field.
            jsonObject.put("userIds", userIds);
            jsonObject.put("userId", userId);
            jsonObject.put("groupId", groupId);
            jsonObject.put("image", groupImg);
            jsonObject.put("groupName", groupName);
            jsonObject.put("type", 0);
            LogUtils.d("creatGroupForUserIds:"+jsonObject.toString());
            // Unlike the other create methods, this passes the JSONObject itself rather than its
            // string form, so it uses the other overload of setDefineRequestBodyForJson.
            stringRequest.setDefineRequestBodyForJson(jsonObject);
            // The request is queued only when every put succeeded. On a JSONException nothing is
            // sent and the listener is never called.
            CallServer.getRequestInstance().addNew(context,
                    what,
                    stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * only create groupChat for huZhu
     */
    public void creatGroupForHuzhu(Context context, final int what, HttpListener listener, String userid,
                                   String groupid, String groupname, String image, String plantime) {
        // Uses the same create endpoint as creatGroupForUserIds but sends no member list, a fixed
        // type of 2 and a fixed typeTxt label.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/create", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userid);
            jsonObject.put("groupId", groupid);
            jsonObject.put("groupName", groupname);
            // The value sent under "city" comes from the plantime parameter, so callers must pass
            // whatever the server expects in that field.
            jsonObject.put("city", plantime);
            jsonObject.put("type", 2);
            jsonObject.put("image", image);
            jsonObject.put("typeTxt", "旅友互助");

            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            LogUtils.d("creatGroupForHuzhu:" + jsonObject.toString());

            // Queued with add rather than addNew, the entry point most other methods here use.
            CallServer.getRequestInstance().add(context,
                    what,
                    stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void creatChatEvent(Context context, final int what, String userid, String groupid,
                               String groupname, String image, String plantime,
                               String typeEvent, String typeTxt,
                               HttpListener<String> listener) {
        // A general version of creatGroupForHuzhu in which the caller supplies the type and
        // typeTxt.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/create", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userid);
            jsonObject.put("groupId", groupid);
            jsonObject.put("groupName", groupname);
            jsonObject.put("city", plantime);
            // typeEvent is a String, so "type" is written as a JSON string (for example "3"), not
            // as the JSON number that the other create methods send.
            jsonObject.put("type", typeEvent);
            jsonObject.put("image", image);
            jsonObject.put("typeTxt", typeTxt);

            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            LogUtils.d("creatChatEvent:" + jsonObject.toString());
            CallServer.getRequestInstance().addNew(context,
                    what, stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * creat group Notify
     *
     * @param context
     * @param what
     * @param listener
     * @param userId
     * @param GroupId
     * @param content
     * @param recId    noticeId when editing, 0 when creating
     */
    public void creatGroupNotify(Context context, final int what, HttpListener listener, String userId, String GroupId, String content, int recId) {

        // One endpoint both creates and edits a notice. The presence of recId in the body tells
        // the two cases apart.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/notice/create", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            // A recId of 0 leaves the key out, which makes a new notice. A recId of 57 adds
            // "recId":57 so notice 57 is edited. A real notice id of 0 therefore cannot be edited
            // through this method.
            if (recId != 0) {
                jsonObject.put("recId", recId);
            }
            jsonObject.put("userId", userId);
            jsonObject.put("groupId", GroupId);
            jsonObject.put("content", content);

            String json = jsonObject.toString();
            LogUtils.d("creatGroupNotify:" + json);

            stringRequest.setDefineRequestBodyForJson(json);
            CallServer.getRequestInstance().addNew(context,
                    what,
                    stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * delby noticeId
     *
     * @param context
     * @param what
     * @param listener
     * @param userId
     * @param groupInfoId
     * @param recId
     */
    public void delGroupNotity(Context context, final int what, HttpListener listener, String userId, String groupInfoId, int recId) {

        // Deletes one notice. Unlike creatGroupNotify, recId is always sent, even when it is 0.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/notice/delete", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("recId", recId);
            jsonObject.put("userId", userId);
            // The groupInfoId parameter is sent under the key "groupId".
            jsonObject.put("groupId", groupInfoId);

            LogUtils.d("delGroupNotity:" + jsonObject.toString());

            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getRequestInstance().addNew(context,
                    what,
                    stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加入群聊
    public void joinGroup(Context context, final int what, HttpListener listener, JSONArray userIds, String groupId, String groupName) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/join", RequestMethod.POST);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userIds", userIds);
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
            LogUtils.d("joinGroupNew:" + jsonObject.toString());
            // The body is set with an explicit "application/json" type rather than through
            // setDefineRequestBodyForJson.
            stringRequest.setDefineRequestBody(jsonObject.toString(), "application/json");
            // Builds the same body as joinGroupNew, and even logs under the same tag. The two
            // differ only in queuing through add instead of addNew.
            CallServer.getRequestInstance().add(context, what, stringRequest, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //新加入群聊
    public void joinGroupNew(Context context, final int what, HttpListener listener, JSONArray userIds, String groupId, String groupName) {
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/join", RequestMethod.POST);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userIds", userIds);
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
            LogUtils.d("joinGroupNew:" + jsonObject.toString());
            stringRequest.setDefineRequestBody(jsonObject.toString(), "application/json");
            // The only difference from joinGroup is this addNew call.
            CallServer.getRequestInstance().addNew(context, what, stringRequest, listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * quit the help group
     *
     * @param context
     * @param what
     * @param userId
     * @param groupId
     * @param listener
     */
    public void exitHelpGroup(Context context, final int what, String userId, String groupId, HttpListener<String> listener) {
        // Sends its data as request parameters from a map, not as a JSON body. The call goes to a
        // different service port from the group endpoints.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28896/pelvobex-mutual/rest/mutual/exitHelpGroup", RequestMethod.POST);
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        // set(map) adds each entry as a request parameter. A null groupId or userId is passed into
        // the map unchecked.
        stringRequest.set(map);

        CallServer.getRequestInstance().addNew(context,
                what, stringRequest,
                listener, true, true);

    }

    /**
     * query all promises of a groupChat
     *
     * @param context
     * @param what
     * @param groupId
     * @param listener
     */
    public void getPormiseByGroupId(Context context, final int what, String groupId, HttpListener<String> listener) {

        // Fetches all promises for a group by posting groupId as a form parameter.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28896/pelvobex-mutual/rest/mutual/queryAllPormiseByGroupId", RequestMethod.POST);

        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        stringRequest.set(map);
        // The content type is set explicitly to form encoding, matching the parameter map rather
        // than a JSON body.
        stringRequest.setContentType("application/x-www-form-urlencoded;charset=utf-8");

        LogUtils.d("getPormiseByGroupId_event:", map);
        // This is the only method here that queues through addOriginal.
        CallServer.getRequestInstance().addOriginal(context,
                what, stringRequest,
                listener, true, true);
    }

    /**
     * quitGroup
     *
     * @param what
     * @param listener
     * @param userId
     * @param groupId
     */
    public void quitGroup(Context context, final int what, HttpListener listener, String userId, String groupId) {
        // Leaves the group for userId. The body holds only userId and groupId, and the request is
        // queued with add.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/quit", RequestMethod.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("groupId", groupId);

            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            LogUtils.d("quitGroup:" + jsonObject.toString());

            CallServer.getRequestInstance().add(context,
                    what,
                    stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼团成员购买列表
     */
    public void getWeekGroupMemberPurchase(Context context, int groupInfoId, HttpListener<String> listener) {
        // The numeric groupInfoId is appended to the path, so 42 becomes
        // ".../selectWeekGroupMemberPurchaseList/42".
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/selectWeekGroupMemberPurchaseList/" + groupInfoId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        // The what code is fixed at 0, so a listener shared with other requests cannot tell this
        // response apart by what alone.
        CallServer.getRequestInstance().addNew(context,
                0, stringRequest,
                listener, true, true);
    }

    /**
     * 解散
     *
     * @param context
     */
    public void dismissGroup(Context context, int what, String userId, String groupId, HttpListener<String> listener) {
        // Dismisses a group. Unlike most methods here, the try block covers only the puts.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/dismiss", RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            // After a JSONException the method still goes on and sends the body, holding whichever
            // fields were added before the failure.
            e.printStackTrace();
        }
        // Set after the body so the JSON content type with UTF-8 charset is the one carried by the
        // request.
        stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
        stringRequest.setContentType("application/json;charset=UTF-8");

        CallServer.getRequestInstance().addNew(context,
                what,
                stringRequest,
                listener, true, true);
    }

    public void groupRename(Context context, int what, String groupId, String groupName, HttpListener<String> listener) {
        // Renames a group through the refresh endpoint. No user id is sent, so who may rename is
        // decided only by the token the request carries.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/refresh", RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupId);
            jsonObject.put("groupName", groupName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in dismissGroup, the body is sent even if a put failed.
        stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
        stringRequest.setContentType("application/json;charset=UTF-8");

        CallServer.getRequestInstance().addNew(context,
                what,
                stringRequest,
                listener, true, true);
    }

    /**
     * get the helpGroupUserId
     *
     * @param context
     * @param what
     * @param groupid
     * @param listener
     */
    public void getGroupUserHuZhu(Context context, final int what, String groupid, HttpListener<String> listener) {
        // Posts groupId and a token as form parameters to the mutual-help service.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28896/pelvobex-mutual/rest/mutual/getMutualPromiseByActivityId", RequestMethod.POST);

        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupid);
        // The token is also placed in the parameters, read from Utils.getToken, on top of whatever
        // TokenStringRequest attaches.
        map.put("token", Utils.getToken(context));
        stringRequest.set(map);

        LogUtils.d("getGroupUserHuZhu:" + groupid);

        // Queued with add. The listener receives the result under the caller's what code.
        CallServer.getRequestInstance().add(context,
                what, stringRequest,
                listener, true, true);
    }

    /**
     * 周末去哪玩
     *
     * @param context
     * @param what
     * @param groupId
     * @param listener
     */
    public void getWeekedGroupUserInfo(Context context, final int what, String groupId, HttpListener<String> listener) {
        // A GET call with groupId as the last path segment on a separate service port. If groupId
        // is null, the path ends in the text "null".
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28902/weekend/group/member/" + groupId, RequestMethod.GET);
        CallServer.getRequestInstance().add(context,
                what, request,
                listener, true, true);
    }

    /**
     * 获取备注名等
     *
     * @param listener
     */
    public void getRemarkName(Context context, HttpListener<String> listener) {
        // Takes no user argument. The server resolves the current member from the request's token.
        Request<String> request = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28887/support/rest/member/selectMyMemberRemark", RequestMethod.POST);
        request.setContentType("application/json;charset=UTF-8");
        // Uses the fixed what code 0, like the other calls that take no what parameter.
        CallServer.getRequestInstance().addNew(context,
                0, request,
                listener, true, true);
    }


    /**
     * 获取用户信息(最新)
     *
     * @param listener
     */
    public void getUeserDetail(Context context, final int what, HttpListener listener, String userId) {
        // TextUtils.isEmpty is true for null or "", so in those cases no request is made and the
        // listener is never called back.
        if (!TextUtils.isEmpty(userId)) {
            // userId becomes a path segment, so "u123" gives ".../user/query/u123".
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/user/query/" + userId, RequestMethod.GET);
            stringRequest.setContentType("application/json;charset=UTF-8");
            CallServer.getRequestInstance().add(context,
                    what,
                    stringRequest,
                    listener, true, true);
        }
    }

    /**
     * 获取群聊信息
     *
     * @param groupId
     * @param listener
     */
    public void getGroupInfo2(Context context, String groupId, int groupInfoId, HttpListener<String> listener) {

        // Looks up one group by either of two keys. Exactly one key is sent.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/rest/searchGroupInfoList", RequestMethod.POST);

        Map<String, String> map = new HashMap<>();
        // A non-empty groupId wins. groupInfoId is then ignored, even when it is non-zero.
        if (!TextUtils.isEmpty(groupId)) {
            map.put("groupId", groupId);
        } else {
            // Used only when groupId is null or empty. The int is turned into text, so 37 is sent
            // as "37" and an unset 0 is sent as "0".
            map.put("groupInfoId", "" + groupInfoId);
        }

        LogUtils.d("getGroupInfo:map:", map);
        stringRequest.set(map);

        // Although the lookup uses a group id, the what code is fixed at 0.
        CallServer.getRequestInstance().addNew(context,
                0, stringRequest,
                listener, true, true);
    }

    /**
     * 查询所有群聊及成员
     *
     * @param what
     * @param listener
     * @param userId
     */
    public void getAllGroupInfo(Context context, final int what, String userId, HttpListener<String> listener) {

        // userId is appended as a path segment. An empty userId leaves the path ending in
        // "groupAndMember/".
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/query/own/groupAndMember/" + userId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context,
                what, stringRequest,
                listener, true, true);
    }

    /**
     * 查询全部群公告
     *
     * @param context
     * @param what
     * @param listener
     * @param userId
     * @param groupId
     */
    public void getGroupNotify(Context context, final int what, HttpListener listener, String userId, String groupId) {
        // Both ids go into the path in order, so userId "u1" and groupId "g9" give
        // ".../notice/u1/g9". A null id is written as the text "null".
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/query/notice/" + userId + "/" + groupId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context,
                what, stringRequest,
                listener, true, true);
    }


    /**
     * kick out the common user
     */

    public void getTquitGroup(Context context, final int what, HttpListener listener, String userId, String groupId, String toUserId) {
        try {
            // Removes toUserId from the group on behalf of userId. The request is created inside
            // the try, so a JSONException skips queuing altogether.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/tquit", RequestMethod.POST);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupId", groupId);
            jsonObject.put("userId", userId);
            jsonObject.put("toUserId", toUserId);
            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());

            // Concatenating the JSONObject itself calls its toString, so the log shows the same
            // JSON as the body.
            LogUtils.d("getTquitGroup:" + jsonObject);

            CallServer.getRequestInstance().addNew(context,
                    what, stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 好友关系http拉
     *
     * @param binlog
     * @param listener
     * @return
     */
    public Request<String> getFriendListBinlog(Context context, int binlog, HttpListener<String> listener) {

        // binlog is appended to the path, so 120 gives ".../selectContactBinlogVos/120".
        Request<String> stringRequest = TokenStringRequest.createStringRequest(
                context, "https://api.chatservice.example:28901/sns/rest/group/rest/selectContactBinlogVos/" + binlog, RequestMethod.GET);

        CallServer.getRequestInstance().addNew(context,
                0, stringRequest,
                listener, true, true);
        // The queued request is returned so the caller keeps a handle on it, while the response
        // still goes to the listener.
        return stringRequest;
    }

    /**
     * Posts userId in a JSON body with what fixed at 0, and returns the queued request.
     */
    public Request<String> getFriendList(Context context, String userId, HttpListener<String> listener) {

        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/user/selectFriends", RequestMethod.POST);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);

            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());
            LogUtils.d("getFriendList:map:" + jsonObject.toString());


            CallServer.getRequestInstance().addNew(context,
                    0, stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException nothing is queued and null is returned, so callers must check for
            // null before using the result.
            stringRequest = null;
        }
        return stringRequest;
    }

    /**
     * 未读人数
     *
     * @param context
     * @param listener
     * @param noticeId
     */
    public void getNoReadNotice(Context context, String groupInfoId, String noticeId, HttpListener<String> listener) {
        try {
            // Requests the list of members who have not read a notice.
            Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28901/sns/rest/group/notice/notReadNoticeMemberList", RequestMethod.POST);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("groupInfoId", groupInfoId);
            jsonObject.put("noticeId", noticeId);
            // userId is not a parameter. It is read from Utils.getChatActivityId for the given
            // context.
            jsonObject.put("userId", Utils.getChatActivityId(context));

            stringRequest.setDefineRequestBodyForJson(jsonObject.toString());

            CallServer.getRequestInstance().addNew(context,
                    0, stringRequest,
                    listener, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 踢除用户
     *
     * @param context
     * @param what
     * @param delUserId
     * @param groupId
     * @param listener
     */
    public void detTogetherUser(Context context, final int what, String delUserId, String groupId, HttpListener<String> listener) {

        // Both ids go into the GET path in order: delUserId first, then groupId. Swapping the
        // arguments would target the wrong user and group.
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28999/together/rest/togetherDetailApp/kickOutDiscuss/" + delUserId + "/" + groupId, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context,
                what, stringRequest,
                listener, true, true);
    }

    /**
     * 讨论组成员
     *
     * @param context
     * @param what
     * @param groupId
     * @param typeEvent
     * @param listener
     */
    public void getTogetherUser(Context context, final int what, String groupId, int typeEvent, HttpListener<String> listener) {

        // typeEvent is an int placed after groupId in the path, so groupId "d7" with typeEvent 1
        // gives ".../queryTogetherDetailByDiscussId/d7/1".
        Request<String> stringRequest = TokenStringRequest.createStringRequest(context, "https://api.chatservice.example:28999/together/rest/togetherDetailApp/queryTogetherDetailByDiscussId/" + groupId + "/" + typeEvent, RequestMethod.GET);
        stringRequest.setContentType("application/json;charset=UTF-8");
        CallServer.getRequestInstance().addNew(context,
                what, stringRequest,
                listener, true, true);
    }

}
