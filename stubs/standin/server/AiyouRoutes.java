package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the friends, shows, mutual-aid
 * and small-O part (jobs 29-37): the IM tab's group, friend, remark and unread-show lists; friend requests, user
 * search and the friends' map; creating and joining groups (who joined is kept); the photo-show feed, a show's
 * detail, posting, praising and deleting; posting a help request or an appeal and its labels; small-O's
 * recommendations and "not interested"; the preference questionnaire (query and save), the mobile number's location
 * and the hot destinations.
 * Lists come from data/aiyou.json (the member's friends, requests, users, shows, small-O's answer), the groups also
 * from data/chat.json. Created groups, posted shows, posted help requests and appeals, and the saved preferences are
 * kept in memory: later answers include them, and tests read them (lastMutual, lastAppeal, lastUserLike). Refusals:
 * 1 a missing field.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AiyouRoutes {

    /** The last help request posted (its form fields), or null. */
    public static volatile JsonObject lastMutual;
    /** The last appeal posted (its form fields), or null. */
    public static volatile JsonObject lastAppeal;
    /** The last preferences saved (the JSON body), or null. */
    public static volatile JsonObject lastUserLike;
    /** The last "not interested" feedback (the JSON body), or null. */
    public static volatile JsonObject lastUserBack;

    private static JsonObject data;
    private static final List<JsonObject> createdGroups = new ArrayList<>();
    private static final List<JsonObject> postedShows = new ArrayList<>();
    /** The members who joined each group, by groupId. */
    private static final Map<String, Set<String>> joined = new HashMap<>();

    private AiyouRoutes() {
    }

    public static void register() {
        // IM tab (job 31)
        Routes.add("/sns/rest/group/rest/selectMyGroupInfoList", req -> groups(req));
        Routes.add("/sns/rest/group/rest/selectMygroupBinlogvos/*", req -> binlog());
        Routes.add("/sns/rest/user/selectFriends", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("friends")) {
                JsonObject info = e.getAsJsonObject().deepCopy();
                info.addProperty("actionType", "A");
                list.add(info);
            }
            JsonObject body = new JsonObject();
            body.addProperty("maxBinlog", 1);
            body.add("list", list);
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/group/rest/selectContactBinlogVos/*", req -> binlog());
        Routes.add("/support/rest/member/selectMyMemberRemark", req -> {
            JsonObject body = new JsonObject();
            body.add("remarkVos", new JsonArray());
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/show/interact/interactCount/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("count", 0);
            body.addProperty("userUri", "");
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/show/interact/interactList/*", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", new JsonArray());
            return Routes.ok(body);
        });

        // contacts and friends (job 32)
        Routes.add("/sns/rest/contact/selectAllContactRecords/*", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", data().getAsJsonArray("friendRecords"));
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/user/query/list", req -> {
            String query = req.param("query").trim();
            if (query.isEmpty()) {
                return Routes.fail(1, "query不能为空");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("nickName").getAsString().contains(query) || user.get("name").getAsString().contains(query)
                        || user.get("mobile").getAsString().equals(query) || user.get("userId").getAsString().equals(query)) {
                    list.add(user);
                }
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return Routes.ok(body);
        });
        // the phone's contacts (job 33): each number asked, with the member who has it (registered; status "TY" a
        // friend already, "" not yet)
        Routes.add("/sns/rest/user/directory", req -> {
            if (req.json == null || !req.json.has("phoneNums")) {
                return Routes.fail(1, "参数错误");
            }
            JsonArray list = new JsonArray();
            for (JsonElement num : req.json.getAsJsonArray("phoneNums")) {
                JsonObject info = new JsonObject();
                info.addProperty("phoneNum", num.getAsString());
                info.addProperty("status", "");
                for (JsonElement e : data().getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (user.get("mobile").getAsString().equals(num.getAsString())) {
                        info.addProperty("userId", user.get("userId").getAsString());
                        info.addProperty("portraitUri", user.get("pic").getAsString());
                        info.addProperty("registered", true);
                        info.addProperty("status", data().getAsJsonArray("friends").toString()
                                .contains("\"userId\":\"" + user.get("userId").getAsString() + "\"") ? "TY" : "");
                    }
                }
                list.add(info);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.add("list", list);
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/lbs/friends/location/*", req -> Routes.ok(data().getAsJsonObject("friendsMap")));
        Routes.add("/sns/rest/user/friendFrist", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonObject("friendsMap").getAsJsonArray("all")) {
                JsonObject all = e.getAsJsonObject();
                JsonObject info = new JsonObject();
                info.addProperty("userId", all.get("userId").getAsString());
                info.addProperty("tag", all.get("nickName").getAsString());
                info.addProperty("portraitUri", all.get("portraitUri").getAsString());
                list.add(info);
                break;
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return Routes.ok(body);
        });

        // groups (jobs 30, 34)
        Routes.add("/sns/rest/group/create", req -> {
            // a weekend event's team (job 54) names the event instead of a groupId: the stand-in issues its ids
            boolean team = req.param("groupId").isEmpty() && !req.param("relaActivityId").isEmpty();
            if ((req.param("groupId").isEmpty() && !team) || req.param("userId").isEmpty()
                    || (team && req.param("groupName").trim().isEmpty())) {
                return Routes.fail(1, "参数错误");
            }
            JsonObject made = team ? TribeRoutes.newTeam(req) : null;
            JsonObject group = new JsonObject();
            group.addProperty("groupId", team ? made.get("groupId").getAsString() : req.param("groupId"));
            group.addProperty("groupInfoId", team ? made.get("groupInfoId").getAsInt() : 0);
            group.addProperty("name", req.param("groupName"));
            group.addProperty("image", req.param("image"));
            group.addProperty("type", req.intParam("type", 0));
            group.addProperty("creatorId", req.intParam("userId", 0));
            group.addProperty("status", "NORMAL");
            group.addProperty("roles", "群主");
            synchronized (createdGroups) {
                createdGroups.add(group);
            }
            // the members picked at creation are in the group from the start
            if (req.json != null && req.json.has("userIds") && req.json.get("userIds").isJsonArray()) {
                synchronized (joined) {
                    Set<String> members = joined.computeIfAbsent(group.get("groupId").getAsString(), k -> new LinkedHashSet<>());
                    for (JsonElement userId : req.json.getAsJsonArray("userIds")) {
                        members.add(userId.getAsString());
                    }
                }
            }
            JsonObject ids = new JsonObject();
            ids.add("groupId", group.get("groupId"));
            ids.add("groupInfoId", group.get("groupInfoId"));
            return Routes.ok(ids);
        });
        // joining: the members a group made in the app has (ChatRoutes names them)
        Routes.add("/sns/rest/group/join", req -> {
            if (req.json == null || req.param("groupId").isEmpty() || !req.json.has("userIds")) {
                return Routes.fail(1, "参数错误");
            }
            synchronized (joined) {
                Set<String> members = joined.computeIfAbsent(req.param("groupId"), k -> new LinkedHashSet<>());
                for (JsonElement userId : req.json.getAsJsonArray("userIds")) {
                    members.add(userId.getAsString());
                }
            }
            return Routes.ok(null);
        });

        // photo shows (job 35)
        Routes.add("/sns/rest/show/query/index/*", req -> {
            JsonArray list = new JsonArray();
            synchronized (postedShows) {
                for (int i = postedShows.size() - 1; i >= 0; i--) {
                    list.add(postedShows.get(i));
                }
            }
            for (JsonElement e : data().getAsJsonArray("shows")) {
                list.add(e);
            }
            JsonObject page = new JsonObject();
            page.add("dataList", list);
            page.addProperty("currentPage", 1);
            page.addProperty("pageSize", list.size());
            page.addProperty("totalCount", list.size());
            page.addProperty("totalPage", 1);
            return Routes.ok(page);
        });
        Routes.add("/sns/rest/show/query/*", req -> {
            String id = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject show = show(id);
            return show == null ? Routes.fail(1, "图片秀不存在") : Routes.ok(show);
        });
        Routes.add("/sns/rest/show/picture/create", req -> {
            if (req.param("userId").isEmpty() || req.param("imageUrl").isEmpty()) {
                return Routes.fail(1, "参数错误");
            }
            JsonObject show = new JsonObject();
            show.addProperty("recId", 600 + postedShows.size());
            for (String key : new String[]{"userId", "imageUrl", "description", "longitude", "latitude", "location", "link", "linkTitle"}) {
                show.addProperty(key, req.param(key));
            }
            show.addProperty("nickName", "");
            show.addProperty("createTime", System.currentTimeMillis());
            JsonObject interact = new JsonObject();
            interact.add("praise", new JsonArray());
            interact.add("goldegg", new JsonArray());
            interact.add("comment", new JsonArray());
            show.add("interact", interact);
            synchronized (postedShows) {
                postedShows.add(show);
            }
            return Routes.ok(null);
        });
        Routes.add("/sns/rest/show/interact/praise/*", req -> Routes.ok(null));
        Routes.add("/sns/rest/show/interact/goldenegg/*", req -> show(req.path.substring(req.path.lastIndexOf('/') + 1)) == null
                ? Routes.fail(1, "图片秀不存在") : Routes.ok(null));
        Routes.add("/sns/rest/show/delete/*", req -> Routes.ok(null));

        // mutual aid (job 30): an answer without data is the app's success
        Routes.add("/pelvobex-mutual/rest/mutual/queryLabel", req -> {
            JsonObject body = new JsonObject();
            body.add("listLabels", data().getAsJsonArray("labels"));
            return Routes.ok(body);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/saveAndReleaseMutual", req -> {
            if (req.param("mutualTitle").isEmpty() || req.param("groupId").isEmpty()) {
                return Routes.fail(1, "参数错误");
            }
            lastMutual = fields(req);
            return Routes.ok(null);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/saveMutualAppeal", req -> {
            if (req.param("mobile").isEmpty() || req.param("reason").isEmpty()) {
                return Routes.fail(1, "参数错误");
            }
            lastAppeal = fields(req);
            return Routes.ok(null);
        });

        // small-O (job 36) and the questionnaire (job 37)
        Routes.add("/recmd/rest/fetchLikeResult", req -> Routes.ok(data().getAsJsonObject("smallO")));
        Routes.add("/recmd/rest/user/saveUserBack", req -> {
            lastUserBack = req.json;
            return Routes.ok(null);
        });
        Routes.add("/recmd/rest/user/queryUserLike", req -> {
            JsonObject like = data().getAsJsonObject("userLike").deepCopy();
            JsonObject saved = lastUserLike;
            if (saved != null) {
                for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                    like.add(e.getKey(), e.getValue());
                }
            }
            JsonObject body = new JsonObject();
            body.add("userLikeInfo", like);
            return Routes.ok(body);
        });
        Routes.add("/recmd/rest/user/saveUserLike", req -> {
            if (req.json == null) {
                return Routes.fail(1, "参数错误");
            }
            lastUserLike = req.json;
            return Routes.ok(null);
        });
        Routes.add("/base/rest/mobileLocation/getMobileLocation", req -> {
            JsonObject body = new JsonObject();
            body.add("mobileLocation", data().getAsJsonObject("mobileLocation"));
            return Routes.ok(body);
        });
        Routes.Handler hot = req -> {
            JsonObject body = new JsonObject();
            body.add("hotDestinationVos", data().getAsJsonArray("hotDestinations"));
            return Routes.ok(body);
        };
        Routes.add("/sight/rest/sight/findIoHotDestination", hot);
        Routes.add("//sight/rest/sight/findIoHotDestination", hot);
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = StandInServer.data("aiyou.json").getAsJsonObject();
        }
        return data;
    }

    /** The user's groups: those of data/chat.json, the tribes he is in and those created since, as GroupAllInfo reads them. */
    private static Object groups(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.data("chat.json").getAsJsonObject().getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            group.remove("members");
            list.add(group);
        }
        list.addAll(ChatRoutes.tribes(MemberRoutes.byToken(req.param("token"))));
        synchronized (createdGroups) {
            for (JsonObject group : createdGroups) {
                list.add(group);
            }
        }
        // a dismissed group is no longer listed: the IM tab drops its conversation
        list.asList().removeIf(group -> RaceRoutes.dismissed.contains(group.getAsJsonObject().get("groupId").getAsString()));
        JsonObject body = new JsonObject();
        body.addProperty("maxBinlog", 1);
        body.addProperty("isPacketMessage", 0);
        body.add("list", list);
        return Routes.ok(body);
    }

    /** A group made in the app (group/create), or null. */
    static JsonObject createdGroup(String groupId) {
        synchronized (createdGroups) {
            for (JsonObject group : createdGroups) {
                if (group.get("groupId").getAsString().equals(groupId)) {
                    return group;
                }
            }
        }
        return null;
    }

    /** The ids of a group's members: its creator (for a group made in the app), then those who joined it. */
    public static List<String> memberIds(String groupId) {
        Set<String> ids = new LinkedHashSet<>();
        JsonObject group = createdGroup(groupId);
        if (group != null) {
            ids.add(group.get("creatorId").getAsString());
        }
        synchronized (joined) {
            if (joined.containsKey(groupId)) {
                ids.addAll(joined.get(groupId));
            }
        }
        return new ArrayList<>(ids);
    }

    /** No change since the last full list. */
    private static Object binlog() {
        JsonObject body = new JsonObject();
        body.addProperty("maxBinlog", 1);
        body.add("list", new JsonArray());
        return Routes.ok(body);
    }

    private static JsonObject show(String id) {
        synchronized (postedShows) {
            for (JsonObject show : postedShows) {
                if (show.get("recId").getAsString().equals(id)) {
                    return show;
                }
            }
        }
        for (JsonElement e : data().getAsJsonArray("shows")) {
            if (e.getAsJsonObject().get("recId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject fields(Req req) {
        return JsonParser.parseString(new com.google.gson.Gson().toJson(req.params)).getAsJsonObject();
    }
}
