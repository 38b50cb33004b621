package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the chat part (jobs 38-40):
 * publishing chat messages (handed to the Rong stand-in, io.rong.imlib.InProcessRongServer, which stores them and
 * delivers them to the receiver), a member's details (read by the single chat's info and by the order forms that
 * prefill their contact), group info, members (one or all), rename and notices; the event groups' settings (a weekend
 * event's members and buyers, a help request's promises, a travel-together appointment); whether a user is a friend,
 * chat file uploads and saving a shared line; and the app's public account ("iotour") that the Rong stand-in finds
 * (the gold-egg account is MeRoutes'). Groups, friends and the public account come from data/chat.json, members'
 * details also from data/members.json (MemberRoutes) and data/aiyou.json; the tribes and the weekend events' teams of
 * data/tribe.json are groups too (a tribe's creator its chief, then the members chat.json's tribeMembers lists for
 * it), and so is a tribe created in the app (its creator its chief). A rename changes the group's name for later
 * answers and is remembered in lastRename.
 */

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.InProcessRongServer;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ChatRoutes {

    /** The last rename asked for, as "groupId=groupName"; null before any. */
    public static volatile String lastRename;

    private static JsonObject data;

    private ChatRoutes() {
    }

    public static void register() {
        JsonObject service = data().getAsJsonObject("publicService");
        InProcessRongServer.addPublicService(service.get("targetId").getAsString(), service.get("name").getAsString(),
                service.get("introduction").getAsString(), service.get("portraitUri").getAsString());
        Routes.add("/sns/rest/message/private/publish", req -> publish(req, Conversation.ConversationType.PRIVATE));
        Routes.add("/sns/rest/message/group/publish", req -> publish(req, Conversation.ConversationType.GROUP));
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
            JsonObject me = MemberRoutes.byToken(req.param("token"));
            extra.addProperty("attention", me != null && MeRoutes.follows(me.get("userId").getAsString(), req.param("userId")));
            JsonObject body = new JsonObject();
            body.add("memberExtra", extra);
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/group/rest/searchGroupInfoList", req -> {
            JsonObject group = group(req.param("groupId"), req.intParam("groupInfoId", 0));
            JsonArray list = new JsonArray();
            if (group != null) {
                JsonObject detail = group.deepCopy();
                detail.remove("members");
                // roles: the asking member's own role in the group (a tribe's chief 族长)
                String role = role(group, MemberRoutes.byToken(req.param("token")));
                if (role != null) {
                    detail.addProperty("roles", role);
                }
                list.add(detail);
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/group/rest/selectGroupMemberList", ChatRoutes::members);
        Routes.add("/sns/rest/group/rest/selectGroupMemberBinlogVos", ChatRoutes::members);
        Routes.add("/sns/rest/group/refresh", req -> {
            String groupId = req.param("groupId");
            String groupName = req.param("groupName");
            lastRename = groupId + "=" + groupName;
            JsonObject group = group(groupId, 0);
            if (group == null) {
                return Routes.fail(1, "群不存在");
            }
            synchronized (ChatRoutes.class) {
                group.addProperty("name", groupName);
            }
            return Routes.ok(null);
        });
        Routes.add("/sns/rest/group/query/notice/*", req -> {
            JsonObject body = new JsonObject();
            body.add("list", new JsonArray());
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/group/notice/selectNoticeList/*", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", new JsonArray());
            return Routes.ok(body);
        });
        // a member as the contact forms and the single chat's info read him: flat in data (the listener unwraps
        // it); an unknown member gets a code the listener passes on to no caller
        Routes.add("/sns/rest/user/query/*", req -> {
            JsonObject user = user(last(req.path, 1));
            return user == null ? Routes.fail(2, "用户不存在") : Routes.ok(user);
        });
        // one member of a group, as HttpGetSingleMember reads it: .../group/user/query/{groupId}/{userId}
        Routes.add("/sns/rest/group/user/query/*", req -> {
            String groupId = last(req.path, 2);
            String userId = last(req.path, 1);
            for (JsonElement e : members(groupId)) {
                JsonObject member = e.getAsJsonObject();
                if (member.get("userId").getAsString().equals(userId)) {
                    JsonObject single = new JsonObject();
                    single.addProperty("userId", userId);
                    single.addProperty("groupId", groupId);
                    single.addProperty("portraitUri", text(member, "portraitUri"));
                    single.addProperty("groupNickName", text(member, "groupNickName"));
                    JsonObject user = user(userId);
                    single.addProperty("nickName", user != null ? text(user, "nickName") : text(member, "tag"));
                    single.addProperty("remark", "");
                    return Routes.ok(single);
                }
            }
            return Routes.fail(1, "不是群成员");
        });
        // the event groups' settings screens (job 39): members who confirmed (paid, promised) and who have not yet
        Routes.add("/weekend/group/member/*", req -> {
            JsonObject group = group(last(req.path, 1), 0);
            if (group == null) {
                return Routes.fail(1, "群不存在");
            }
            JsonObject body = new JsonObject();
            body.add("confirmedList", confirmed(group, true, "4"));
            body.add("unconfirmList", confirmed(group, false, "2"));
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/group/selectWeekGroupMemberPurchaseList/*", req -> {
            JsonObject group = group("", Integer.parseInt("0" + last(req.path, 1).replaceAll("\\D", "")));
            if (group == null) {
                return Routes.fail(1, "群不存在");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : confirmed(group, true, "NORMAL")) {
                JsonObject member = e.getAsJsonObject();
                member.addProperty("groupId", group.get("groupId").getAsString());
                member.addProperty("groupInfoId", group.get("groupInfoId").getAsInt());
                member.addProperty("isPayment", 1);
                list.add(member);
            }
            JsonObject body = new JsonObject();
            body.add("list", list);
            return Routes.ok(body);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/getMutualPromiseByActivityId", req -> {
            JsonObject group = group(req.param("groupId"), 0);
            if (group == null || !group.has("mutual")) {
                return Routes.fail(1, "互助不存在");
            }
            JsonObject map = group.getAsJsonObject("mutual").deepCopy();
            map.remove("state");
            JsonArray all = new JsonArray();
            JsonArray sure = new JsonArray();
            JsonArray wait = new JsonArray();
            for (JsonElement e : members(group.get("groupId").getAsString())) {
                JsonObject member = e.getAsJsonObject();
                JsonObject user = user(member.get("userId").getAsString());
                JsonObject promise = new JsonObject();
                promise.addProperty("userId", member.get("userId").getAsString());
                promise.addProperty("name", user == null ? "" : text(user, "name"));
                promise.addProperty("nickName", text(member, "groupNickName"));
                promise.addProperty("pic", text(member, "portraitUri"));
                promise.addProperty("promiseState", confirmed(member) ? 1 : 0);
                all.add(promise);
                if (!member.get("userId").getAsString().equals(text(group, "creatorId"))) {
                    (confirmed(member) ? sure : wait).add(promise);
                }
            }
            map.add("allMember", all);
            map.add("sureMember", sure);
            map.add("waitMember", wait);
            map.addProperty("allMemberCount", all.size());
            map.addProperty("sureMemberCount", sure.size());
            map.addProperty("waitMemberCount", wait.size());
            JsonObject body = new JsonObject();
            body.add("resultMap", map);
            return Routes.ok(body);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/queryAllPormiseByGroupId", req -> {
            JsonObject group = group(req.param("groupId"), 0);
            if (group == null || !group.has("mutual")) {
                return Routes.fail(1, "互助不存在");
            }
            JsonObject mutualVo = group.getAsJsonObject("mutual").deepCopy();
            mutualVo.addProperty("groupId", group.get("groupId").getAsString());
            mutualVo.addProperty("mutualTitle", group.get("name").getAsString());
            JsonObject body = new JsonObject();
            body.add("mutualVo", mutualVo);
            return Routes.ok(body);
        });
        // a travel-together group's appointment: .../queryTogetherDetailByDiscussId/{groupId}/{type}
        Routes.add("/together/rest/togetherDetailApp/queryTogetherDetailByDiscussId/*", req -> {
            JsonObject group = group(last(req.path, 2), 0);
            if (group == null || !group.has("together")) {
                return Routes.fail(1, "应约不存在");
            }
            JsonObject detail = group.getAsJsonObject("together").deepCopy();
            detail.addProperty("creatorUserId", group.get("creatorId").getAsInt());
            JsonArray appoints = new JsonArray();
            for (JsonElement e : members(group.get("groupId").getAsString())) {
                JsonObject member = e.getAsJsonObject();
                if (member.get("userId").getAsString().equals(text(group, "creatorId"))) {
                    continue;
                }
                JsonObject user = user(member.get("userId").getAsString());
                JsonObject appoint = new JsonObject();
                appoint.addProperty("appointId", detail.get("detailId").getAsInt() * 100 + appoints.size() + 1);
                appoint.addProperty("userId", member.get("userId").getAsInt());
                appoint.addProperty("portrait", text(member, "portraitUri"));
                appoint.addProperty("contacts", text(member, "groupNickName"));
                appoint.addProperty("contactsPhone", user == null ? "" : text(user, "mobile"));
                appoint.addProperty("payMoney", 0);
                appoint.addProperty("appointStatus", confirmed(member) ? "appointPass" : "appointWait");
                appoints.add(appoint);
            }
            detail.add("appointList", appoints);
            return Routes.ok(detail);
        });
        Routes.add("/services/onway/saveRouteUser/*", req -> Routes.ok(null));
        Routes.add("/file-service/rest/file/uploadDFSForApp", req -> upload());
        Routes.add("/file-service/rest/file/uploadForApp", req -> upload());
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = StandInServer.data("chat.json").getAsJsonObject();
            JsonObject tribe = StandInServer.data("tribe.json").getAsJsonObject();
            for (String kind : new String[]{"tribes", "teams"}) {
                for (JsonElement e : tribe.getAsJsonArray(kind)) {
                    data.getAsJsonArray("groups").add(group(e.getAsJsonObject(), "tribes".equals(kind)));
                }
            }
        }
        return data;
    }

    /** A tribe made in the app (TribeRoutes' createEthnicGroups: ids, groupName, image, userId) is a group too. */
    static synchronized void addTribe(JsonObject tribe) {
        data().getAsJsonArray("groups").add(group(tribe, true));
    }

    /** A tribe (type 5) or a weekend team (type 0) of data/tribe.json as a group: its creator, then its members. */
    private static JsonObject group(JsonObject from, boolean tribe) {
        String groupId = from.get("groupId").getAsString();
        JsonArray ids = new JsonArray();
        if (tribe) {
            ids.add(from.get("userId").getAsString());
        }
        if (data.getAsJsonObject("tribeMembers").has(groupId)) {
            ids.addAll(data.getAsJsonObject("tribeMembers").getAsJsonArray(groupId));
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", groupId);
        group.add("groupInfoId", from.get("groupInfoId"));
        group.add("name", from.get("groupName"));
        group.addProperty("type", tribe ? 5 : 0);
        group.addProperty("creatorId", ids.size() == 0 ? 0 : ids.get(0).getAsInt());
        group.add("image", from.get("image"));
        group.addProperty("status", "NORMAL");
        group.addProperty("roles", "成员");
        JsonArray members = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = user(id.getAsString());
            JsonObject member = new JsonObject();
            member.add("userId", id);
            member.addProperty("groupNickName", user != null ? text(user, "nickName") : text(from, "createUserName"));
            member.addProperty("portraitUri", user != null ? text(user, "portraitUri") : text(from, "creatorImage"));
            member.addProperty("groupRoles", members.size() == 0 ? "族长" : "成员");
            member.addProperty("createTime", 1500000000000L + members.size() * 1000L);
            member.addProperty("tag", text(member, "groupNickName"));
            members.add(member);
        }
        group.add("members", members);
        return group;
    }

    /**
     * A message RongSendMessage sends: {"fromUserId", "toUserId": [...], "objectName", "content": JSON text}. Each
     * receiver (a user, or the group) gets it through the Rong stand-in; a kind it does not carry is only accepted.
     * The answer's data names the receivers it went to (DialogApplyFriend takes a request without data as failed).
     */
    private static Object publish(Req req, Conversation.ConversationType type) {
        if (req.json == null || !req.json.has("fromUserId") || !req.json.has("toUserId")) {
            return Routes.fail(1, "参数错误");
        }
        String from = req.json.get("fromUserId").getAsString();
        JsonObject content = req.json.has("content")
                ? JsonParser.parseString(req.json.get("content").getAsString()).getAsJsonObject() : new JsonObject();
        MessageContent message = content(req.param("objectName"), content);
        if (message != null) {
            for (JsonElement to : req.json.getAsJsonArray("toUserId")) {
                InProcessRongServer.publish(type, from, to.getAsString(), message);
            }
        }
        return Routes.ok(req.json.getAsJsonArray("toUserId"));
    }

    private static MessageContent content(String objectName, JsonObject c) {
        String extra = text(c, "extra");
        switch (objectName) {
            case "RC:TxtMsg": {
                TextMessage text = new TextMessage(text(c, "content"));
                text.setExtra(extra);
                return text;
            }
            case "RC:ImgTextMsg": {
                RichContentMessage image = new RichContentMessage("", "", text(c, "imageUri"), text(c, "url"));
                image.setExtra(extra);
                return image;
            }
            case "RC:FileMsg": {
                FileMessage file = new FileMessage(text(c, "name"), c.has("size") ? c.get("size").getAsLong() : 0,
                        Uri.parse(text(c, "fileUrl")));
                file.setExtra(extra);
                return file;
            }
            case "RC:LBSMsg": {
                LocationMessage location = new LocationMessage(c.get("latitude").getAsDouble(),
                        c.get("longitude").getAsDouble(), text(c, "poi"));
                location.setExtra(extra);
                return location;
            }
            case "RC:CmdMsg":
                return new CommandMessage(text(c, "name"), text(c, "data"));
            default:
                return null;
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** The group with this id (or, for an empty id, this groupInfoId), or null. */
    static JsonObject group(String groupId, int groupInfoId) {
        if (groupId != null && RaceRoutes.dismissed.contains(groupId)) {
            return null;
        }
        for (JsonElement e : data().getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (groupId != null && !groupId.isEmpty() ? groupId.equals(group.get("groupId").getAsString())
                    : group.get("groupInfoId").getAsInt() == groupInfoId) {
                return group;
            }
        }
        return groupId == null || groupId.isEmpty() ? null : AiyouRoutes.createdGroup(groupId);
    }

    private static Object members(Req req) {
        JsonObject group = group(req.param("groupId"), req.intParam("groupInfoId", 0));
        if (group == null) {
            return Routes.fail(1, "群不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : members(group.get("groupId").getAsString())) {
            JsonObject member = e.getAsJsonObject();
            member.remove("confirmed");
            member.addProperty("groupId", group.get("groupId").getAsString());
            member.addProperty("groupInfoId", group.get("groupInfoId").getAsInt());
            member.addProperty("status", "NORMAL");
            list.add(member);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        body.addProperty("maxBinlog", 0);
        return Routes.ok(body);
    }

    /**
     * The members of a group (copies, with "confirmed" where the data gives it): those of data/chat.json, or for a
     * group made in the app (AiyouRoutes) its creator; then those who joined it (or its tribe) since, named from their
     * member data.
     * Empty for an unknown group.
     */
    private static JsonArray members(String groupId) {
        JsonArray list = new JsonArray();
        JsonObject group = group(groupId, 0);
        if (group == null) {
            return list;
        }
        Set<String> ids = new HashSet<>();
        if (group.has("members")) {
            for (JsonElement e : group.getAsJsonArray("members")) {
                list.add(e.getAsJsonObject().deepCopy());
                ids.add(e.getAsJsonObject().get("userId").getAsString());
            }
        }
        long time = System.currentTimeMillis();
        Set<String> joined = new LinkedHashSet<>(AiyouRoutes.memberIds(groupId));
        joined.addAll(TribeRoutes.joined.getOrDefault(group.get("groupInfoId").getAsInt(), Set.of()));
        for (String userId : joined) {
            if (ids.add(userId)) {
                JsonObject user = user(userId);
                JsonObject member = new JsonObject();
                member.addProperty("userId", userId);
                member.addProperty("groupNickName", user == null ? "" : text(user, "nickName"));
                member.addProperty("tag", user == null ? "" : text(user, "tag"));
                member.addProperty("portraitUri", user == null ? "" : text(user, "portraitUri"));
                member.addProperty("groupRoles", userId.equals(text(group, "creatorId")) ? "群主" : "成员");
                member.addProperty("createTime", time++);
                list.add(member);
            }
        }
        return list;
    }

    /** This member's role (groupRoles) in the group, or null when he is none of its members. */
    private static String role(JsonObject group, JsonObject me) {
        for (JsonElement e : members(group.get("groupId").getAsString())) {
            if (me != null && me.get("userId").getAsString().equals(e.getAsJsonObject().get("userId").getAsString())) {
                return text(e.getAsJsonObject(), "groupRoles");
            }
        }
        return null;
    }

    /** The tribes this member is in, as his group list (AiyouRoutes) gives them: his role in each as roles. */
    static JsonArray tribes(JsonObject me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            String role = group.get("type").getAsInt() == 5 ? role(group, me) : null;
            if (role != null) {
                JsonObject tribe = group.deepCopy();
                tribe.remove("members");
                tribe.addProperty("roles", role);
                list.add(tribe);
            }
        }
        return list;
    }

    /** Whether a member of data/chat.json has confirmed (paid for the event, promised help); a joined one has. */
    private static boolean confirmed(JsonObject member) {
        return !member.has("confirmed") || member.get("confirmed").getAsBoolean();
    }

    /** A group's members who have (or have not) confirmed, as the settings screens' UserInfo, with this status. */
    private static JsonArray confirmed(JsonObject group, boolean confirmed, String status) {
        JsonArray list = new JsonArray();
        for (JsonElement e : members(group.get("groupId").getAsString())) {
            JsonObject member = e.getAsJsonObject();
            if (confirmed(member) == confirmed) {
                JsonObject info = member.deepCopy();
                info.remove("confirmed");
                JsonObject user = user(member.get("userId").getAsString());
                info.addProperty("nickName", user == null ? text(member, "tag") : text(user, "nickName"));
                info.addProperty("remark", "");
                info.addProperty("status", status);
                list.add(info);
            }
        }
        return list;
    }

    /**
     * A member as RongGroupMessage.getUeserDetail's callers read him (userId, name, nickName, tag, portraitUri, mobile,
     * email), or null: the account (MemberRoutes: data/members.json and those registered since) wins over the users
     * of data/aiyou.json, then over the names the groups of data/chat.json give him.
     */
    static JsonObject user(String userId) {
        JsonObject user = new JsonObject();
        boolean found = false;
        for (JsonElement e : data().getAsJsonArray("groups")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) {
                JsonObject member = m.getAsJsonObject();
                if (member.get("userId").getAsString().equals(userId)) {
                    user.addProperty("nickName", text(member, "groupNickName"));
                    user.addProperty("portraitUri", text(member, "portraitUri"));
                    found = true;
                }
            }
        }
        JsonObject aiyou = StandInServer.data("aiyou.json").getAsJsonObject();
        for (JsonElement e : aiyou.getAsJsonArray("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("userId").getAsString().equals(userId)) {
                for (String key : new String[]{"name", "nickName", "mobile"}) {
                    user.addProperty(key, text(other, key));
                }
                if (!text(other, "pic").isEmpty()) {
                    user.addProperty("portraitUri", text(other, "pic"));
                }
                found = true;
            }
        }
        // the member part's session token is "login-" + userId
        JsonObject account = MemberRoutes.byToken("login-" + userId);
        if (account != null) {
            for (String key : new String[]{"name", "nickName", "mobile", "email"}) {
                user.addProperty(key, text(account, key));
            }
            if (!text(account, "portrait").isEmpty()) {
                user.addProperty("portraitUri", text(account, "portrait"));
            }
            found = true;
        }
        if (!found) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", userId);
        for (String key : new String[]{"name", "nickName", "mobile", "email"}) {
            answer.addProperty(key, text(user, key));
        }
        // tag: the name the asking member sees him by (his nickname; the app puts a remark over it)
        answer.addProperty("tag", text(user, "nickName"));
        answer.addProperty("portraitUri", user.has("portraitUri") && !text(user, "portraitUri").isEmpty()
                ? text(user, "portraitUri") : data().getAsJsonObject("publicService").get("portraitUri").getAsString());
        answer.addProperty("intro", "");
        return answer;
    }

    /** The path's n-th segment from the end (1: the last). */
    private static String last(String path, int n) {
        String[] parts = path.split("/");
        return parts.length >= n ? parts[parts.length - n] : "";
    }

    /** A stored name for the uploaded file, as the app reads it from data.fileList. */
    private static Object upload() {
        JsonArray files = new JsonArray();
        files.add("https://assets.app.example/images/upload/" + System.nanoTime() + ".jpg");
        JsonObject body = new JsonObject();
        body.add("fileList", files);
        return Routes.ok(body);
    }
}
