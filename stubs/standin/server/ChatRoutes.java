package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the chat part (jobs 38-40):
 * group info, members, rename and notices, the gold-egg account, whether a user is a friend, chat file uploads and
 * saving a shared line. Groups and the account come from
 * data/chat.json; a rename changes the group's name for later answers and is remembered in lastRename.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatRoutes {

    /** The last rename asked for, as "groupId=groupName"; null before any. */
    public static volatile String lastRename;

    private static JsonObject data;

    private ChatRoutes() {
    }

    public static void register() {
        Routes.add("/support/rest/member/queryMemberAccount", req -> {
            JsonObject body = new JsonObject();
            body.add("memberAccount", data().getAsJsonObject("account"));
            return ok(body);
        });
        Routes.add("/sns/rest/group/rest/searchGroupInfoList", req -> {
            JsonObject group = group(req.param("groupId"), req.intParam("groupInfoId", 0));
            JsonArray list = new JsonArray();
            if (group != null) {
                JsonObject detail = group.deepCopy();
                detail.remove("members");
                list.add(detail);
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return ok(body);
        });
        Routes.add("/sns/rest/group/rest/selectGroupMemberList", req -> members(req));
        Routes.add("/sns/rest/group/rest/selectGroupMemberBinlogVos", req -> members(req));
        Routes.add("/sns/rest/group/refresh", req -> {
            String groupId = req.param("groupId");
            String groupName = req.param("groupName");
            lastRename = groupId + "=" + groupName;
            JsonObject group = group(groupId, 0);
            if (group == null) {
                return fail("群不存在");
            }
            synchronized (ChatRoutes.class) {
                group.addProperty("name", groupName);
            }
            return ok(null);
        });
        Routes.add("/sns/rest/group/query/notice/*", req -> {
            JsonObject body = new JsonObject();
            body.add("list", new JsonArray());
            return ok(body);
        });
        Routes.add("/sns/rest/group/notice/selectNoticeList/*", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", new JsonArray());
            return ok(body);
        });
        Routes.add("/support/rest/member/queryMemberInfoExtra", req -> {
            JsonObject extra = new JsonObject();
            extra.addProperty("friend", false);
            for (JsonElement e : data().getAsJsonArray("friends")) {
                JsonObject friend = e.getAsJsonObject();
                if (friend.get("userId").getAsString().equals(req.param("userId"))) {
                    extra = friend.deepCopy();
                    extra.addProperty("friend", true);
                }
            }
            JsonObject body = new JsonObject();
            body.add("memberExtra", extra);
            return ok(body);
        });
        Routes.add("/services/onway/saveRouteUser/*", req -> ok(null));
        Routes.add("/file-service/rest/file/uploadDFSForApp", req -> upload());
        Routes.add("/file-service/rest/file/uploadForApp", req -> upload());
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = StandInServer.data("chat.json").getAsJsonObject();
        }
        return data;
    }

    /** The group with this id (or, for an empty id, this groupInfoId), or null. */
    private static JsonObject group(String groupId, int groupInfoId) {
        for (JsonElement e : data().getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (groupId != null && !groupId.isEmpty() ? groupId.equals(group.get("groupId").getAsString())
                    : group.get("groupInfoId").getAsInt() == groupInfoId) {
                return group;
            }
        }
        return null;
    }

    private static Object members(Req req) {
        JsonObject group = group(req.param("groupId"), req.intParam("groupInfoId", 0));
        if (group == null) {
            return fail("群不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject().deepCopy();
            member.addProperty("groupId", group.get("groupId").getAsString());
            member.addProperty("groupInfoId", group.get("groupInfoId").getAsInt());
            member.addProperty("status", "NORMAL");
            list.add(member);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.addProperty("maxBinlog", 0);
        return ok(body);
    }

    /** A stored name for the uploaded file, as the app reads it from data.fileList. */
    private static Object upload() {
        JsonArray files = new JsonArray();
        files.add("https://assets.app.example/upload/" + System.nanoTime() + ".jpg");
        JsonObject body = new JsonObject();
        body.add("fileList", files);
        return ok(body);
    }

    private static Map<String, Object> ok(JsonObject data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", "0");
        answer.put("retmsg", "success");
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", "1");
        answer.put("retmsg", message);
        return answer;
    }
}
