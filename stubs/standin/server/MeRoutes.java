package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the "me" tab's screens
 * (jobs 18 to 24) that MemberRoutes and ShellRoutes don't answer: the member's balances (cash, coins, gold eggs, red
 * packets), the cover photo, the user home page's tags, remarks, mutual-aid count, led tribes, photo shows and following,
 * the star upgrade order, the third-party bindings and the notification and privacy switches. Balances, tags, led tribes
 * and bindings come from the member's entry in data/members.json (a member without them has none), shows from
 * data/aiyou.json; the member is the one of the request's session token (MemberRoutes.byToken), or the userId asked
 * for. Writes are kept in memory per member: the cover goes into the profile queryMemberInfo answers; tags, remarks,
 * follows, bindings and switches are read back by the next query. The upgrade order and the unpaid orders of
 * data/shell.json's myOrders are put in TicketRoutes.orders, so that getPayableInfo shows them, unpaid. Refusal: 202
 * with no session.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MeRoutes {

    /** The price of the star upgrade (StarMedalActivity.pay99). */
    private static final double UPGRADE_PRICE = 99;

    private static final String[] NOTIFY_CODES = {"ORDER", "TRAVEL", "WEALTH", "SYSEM", "TOUR_SHOW", "ITRAVEL_CHAT"};
    private static final String[] PRIVATE_CODES = {"MOBILE_SEARCH", "REAL_NAME_SEARCH", "RECOMMAND_MOBILE_FRIEND", "FRIENDS_VERIFY"};

    /** Who follows whom: userId to the ids he follows. */
    private static final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** The remarks given: "userId>otherId" to the remark. */
    private static final Map<String, String> remarks = new ConcurrentHashMap<>();
    /** The switches saved, by userId, then code to state (0 on, 1 off). */
    private static final Map<String, Map<String, Integer>> notifySets = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Integer>> privateSets = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(990001);

    private MeRoutes() {
    }

    public static void register() {
        // the unpaid orders of my orders (job 20) can be paid from the list: getPayableInfo shows them
        for (JsonElement e : StandInServer.data("shell.json").getAsJsonObject().getAsJsonArray("myOrders")) {
            JsonObject order = e.getAsJsonObject();
            if ("WAIT_PAY".equals(order.get("orderStatus").getAsString())) {
                JsonObject payable = new JsonObject();
                payable.add("orderNo", order.get("orderNo"));
                payable.add("amount", order.get("amount"));
                payable.add("productName", order.get("productName"));
                TicketRoutes.orders.put(order.get("orderId").getAsInt(), payable);
            }
        }
        // my page's balances (jobs 18, 21)
        Routes.add("/support/rest/member/queryMemberAccount", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject body = new JsonObject();
            body.add("memberAccount", account(member));
            return Routes.ok(body);
        });
        // the cover photo (job 19)
        Routes.add("/support/rest/member/saveCover", req -> cover(req, req.param("picUrl")));
        Routes.add("/support/rest/member/clearCover", req -> cover(req, ""));
        // the user home page (job 22)
        Routes.add("/support/rest/member/selectMemberTagList", req -> {
            JsonObject member = member(req.param("userId"), req);
            JsonObject body = new JsonObject();
            body.add("list", member == null ? new JsonArray() : tags(member).deepCopy());
            return Routes.ok(body);
        });
        Routes.add("/support/rest/member/addDelMemberTag", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            // each name given is added when the member lacks it, else removed
            synchronized (MeRoutes.class) {
                JsonArray tags = tags(member);
                for (String name : req.param("tagNameList").split(",")) {
                    if (name.trim().isEmpty()) {
                        continue;
                    }
                    JsonElement tag = new JsonPrimitive(name.trim());
                    if (!tags.remove(tag)) {
                        tags.add(tag);
                    }
                }
            }
            return Routes.ok(JsonNull.INSTANCE);
        });
        // the remark a member gives another (shown on that one's page)
        Routes.add("/support/rest/member/selectMemberRemark", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject body = new JsonObject();
            body.addProperty("remark", remarks.getOrDefault(member.get("userId").getAsString() + ">" + req.param("userId"), ""));
            return Routes.ok(body);
        });
        Routes.add("/support/rest/member/modifyMemberRemark", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            if (req.param("userId").isEmpty()) {
                return Routes.fail(22100100, "userId不能为空");
            }
            remarks.put(member.get("userId").getAsString() + ">" + req.param("userId"), req.param("remark"));
            return Routes.ok(JsonNull.INSTANCE);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/getMutualCountByIdOrToken", req -> {
            JsonObject member = member(req.param("userId"), req);
            if (member == null) {
                return Routes.fail(22100103, "用户不存在");
            }
            JsonObject body = new JsonObject();
            body.addProperty("num", ShellRoutes.mutualCount(member.get("userId").getAsString()));
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/ethnic/selectLeaderTheEthnicGroupByUserIdOrToken", req -> {
            JsonObject member = member(req.param("userId"), req);
            if (member == null) {
                return Routes.fail(22100103, "用户不存在");
            }
            JsonArray list = new JsonArray();
            JsonArray led = member.has("leaderOf") ? member.getAsJsonArray("leaderOf") : new JsonArray();
            for (JsonElement e : StandInServer.data("tribe.json").getAsJsonObject().getAsJsonArray("tribes")) {
                if (led.contains(e.getAsJsonObject().get("groupInfoId"))) {
                    JsonObject tribe = e.getAsJsonObject().deepCopy();
                    tribe.remove("detail");
                    list.add(tribe);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("count", list.size());
            body.add("list", list);
            return Routes.ok(body);
        });
        // the member's photo shows on his page: /owner/{page}/{size} (the session's member), /friend/{userId}/{page}/{size}
        Routes.add("/sns/rest/show/query/owner/*", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            String[] parts = req.path.substring("/sns/rest/show/query/owner/".length()).split("/");
            return shows(member.get("userId").getAsString(), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        });
        Routes.add("/sns/rest/show/query/friend/*", req -> {
            String[] parts = req.path.substring("/sns/rest/show/query/friend/".length()).split("/");
            return shows(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        });
        Routes.add("/sns/rest/weibo/attention", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            String target = req.param("targetId");
            if (target.isEmpty() || target.equals(member.get("userId").getAsString())) {
                return Routes.fail(22100100, "不能关注自己");
            }
            Set<String> mine = follows.computeIfAbsent(member.get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet());
            boolean now = mine.add(target) || !mine.remove(target);
            JsonObject body = new JsonObject();
            body.addProperty("attention", now);
            return Routes.ok(body);
        });
        // the lists behind a member's page (job 22): /attention/list/{userId}/{page}/{size} whom he follows,
        // /fans/list/{userId}/{page}/{size} who follow him, as weibo/attention keeps them
        Routes.add("/sns/rest/weibo/attention/list/*", req -> followList(req.path.substring("/sns/rest/weibo/attention/list/".length()), false));
        Routes.add("/sns/rest/weibo/fans/list/*", req -> followList(req.path.substring("/sns/rest/weibo/fans/list/".length()), true));
        // the star upgrade (job 23): the order's answer nests its own retcode and data, as the bean reads it
        Routes.add("/order/rest/other/saveUpGradeRechargeOrder", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            int id = nextOrder.getAndIncrement();
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "UG" + id);
            order.addProperty("amount", UPGRADE_PRICE);
            order.addProperty("productName", "星球特权升级");
            TicketRoutes.orders.put(id, order);
            JsonObject inner = new JsonObject();
            inner.addProperty("orderId", String.valueOf(id));
            inner.addProperty("userId", member.get("userId").getAsInt());
            inner.addProperty("orderNo", "UG" + id);
            inner.addProperty("amount", UPGRADE_PRICE);
            JsonObject result = new JsonObject();
            result.addProperty("retcode", "0");
            result.addProperty("retmsg", "success");
            result.add("data", inner);
            return Routes.ok(result);
        });
        // settings (job 24): bindings, notifications, privacy
        Routes.add("/support/rest/member/queryPlatformBind", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject vo = new JsonObject();
            JsonObject bind = member.has("platformBind") ? member.getAsJsonObject("platformBind").deepCopy() : new JsonObject();
            vo.addProperty("isBindWx", bind.has("wxNickName") ? 1 : 0);
            vo.addProperty("wxNickName", bind.has("wxNickName") ? bind.get("wxNickName").getAsString() : "");
            vo.addProperty("isBindQQ", bind.has("qqNickName") ? 1 : 0);
            vo.addProperty("qqNickName", bind.has("qqNickName") ? bind.get("qqNickName").getAsString() : "");
            JsonObject body = new JsonObject();
            body.add("platformBindVo", vo);
            return Routes.ok(body);
        });
        Routes.add("/support/rest/member/platformBind", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            String key = platformKey(req.param("platform"));
            if (key == null || req.param("openid").isEmpty()) {
                return Routes.fail(22100100, "platform和openid不能为空");
            }
            synchronized (MeRoutes.class) {
                if (!member.has("platformBind")) {
                    member.add("platformBind", new JsonObject());
                }
                member.getAsJsonObject("platformBind").addProperty(key, req.param("nickName"));
            }
            return Routes.ok(JsonNull.INSTANCE);
        });
        Routes.add("/support/rest/member/removePlatformBind", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            String key = platformKey(req.param("platform"));
            synchronized (MeRoutes.class) {
                if (key == null || !member.has("platformBind") || member.getAsJsonObject("platformBind").remove(key) == null) {
                    return Routes.fail(22100502, "未绑定该账号");
                }
            }
            return Routes.ok(JsonNull.INSTANCE);
        });
        Routes.add("/support/rest/member/selectNotifyByUserId", req -> switches(req, notifySets, NOTIFY_CODES));
        Routes.add("/support/rest/member/addOrUpdateNotifySet", req -> saveSwitches(req, notifySets, NOTIFY_CODES));
        Routes.add("/support/rest/member/selectPrivateNotifyByUserId", req -> switches(req, privateSets, PRIVATE_CODES));
        Routes.add("/support/rest/member/addOrUpdatePrivateNotifySet", req -> saveSwitches(req, privateSets, PRIVATE_CODES));
    }

    /** Whether userId follows targetId (weibo/attention toggles it). */
    public static boolean follows(String userId, String targetId) {
        Set<String> mine = follows.get(userId);
        return mine != null && mine.contains(targetId);
    }

    /** One page (from 0) of "{userId}/{page}/{size}": whom userId follows, or (fans) who follow him. */
    private static JsonObject followList(String args, boolean fans) {
        String[] parts = args.split("/");
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (fans && e.getValue().contains(parts[0])) {
                ids.add(e.getKey());
            } else if (!fans && e.getKey().equals(parts[0])) {
                ids.addAll(e.getValue());
            }
        }
        Collections.sort(ids);
        int from = Math.min(ids.size(), Integer.parseInt(parts[1]) * Integer.parseInt(parts[2]));
        JsonArray list = new JsonArray();
        for (String id : ids.subList(from, Math.min(ids.size(), from + Integer.parseInt(parts[2])))) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", id);
            user.addProperty("targetId", id);
            user.addProperty("nickName", nickName(id));
            list.add(user);
        }
        JsonObject body = new JsonObject();
        body.add("dataList", list);
        return Routes.ok(body);
    }

    /** A member's or chat friend's nickname (data/members.json, data/chat.json), else his id. */
    private static String nickName(String userId) {
        JsonArray people = StandInServer.data("members.json").getAsJsonArray().deepCopy();
        people.addAll(StandInServer.data("chat.json").getAsJsonObject().getAsJsonArray("friends"));
        for (JsonElement e : people) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId) && e.getAsJsonObject().has("nickName")) {
                return e.getAsJsonObject().get("nickName").getAsString();
            }
        }
        return userId;
    }

    /** The key of a platform's nickname in a member's "platformBind" ("WX" or "QQ"), or null. */
    private static String platformKey(String platform) {
        return "WX".equals(platform) ? "wxNickName" : "QQ".equals(platform) ? "qqNickName" : null;
    }

    /** One page (from 0) of a member's shows in data/aiyou.json. */
    private static JsonObject shows(String userId, int pageNo, int pageSize) {
        JsonArray all = new JsonArray();
        for (JsonElement e : StandInServer.data("aiyou.json").getAsJsonObject().getAsJsonArray("shows")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                all.add(e);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(pageNo, 0) * pageSize; i < all.size() && list.size() < pageSize; i++) {
            list.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("dataList", list);
        body.addProperty("currentPage", pageNo);
        body.addProperty("pageSize", pageSize);
        body.addProperty("totalCount", all.size());
        return Routes.ok(body);
    }

    /** The member asked for by id, or the session's member when the id is empty; null when there is none. */
    private static JsonObject member(String userId, Req req) {
        return userId.isEmpty() ? MemberRoutes.byToken(req.param("token")) : MemberRoutes.byToken("login-" + userId);
    }

    private static synchronized JsonObject account(JsonObject member) {
        JsonObject account = member.has("account") ? member.getAsJsonObject("account") : new JsonObject();
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"cash", "coin", "bean", "packet", "money"}) {
            answer.add(key, account.has(key) ? account.get(key) : new JsonPrimitive(0));
        }
        return answer;
    }

    private static synchronized JsonArray tags(JsonObject member) {
        if (!member.has("tags")) {
            member.add("tags", new JsonArray());
        }
        return member.getAsJsonArray("tags");
    }

    private static JsonObject cover(Req req, String url) {
        JsonObject member = MemberRoutes.byToken(req.param("token"));
        JsonObject info = member == null ? null : ShellRoutes.userInfo(member.get("userId").getAsString());
        if (info == null) {
            return Routes.fail(202, "登录已失效，请重新登录");
        }
        synchronized (ShellRoutes.class) {
            info.addProperty("cover", url);
        }
        return Routes.ok(JsonNull.INSTANCE);
    }

    /** {"notifyView":{"notifyObjectViewList":[{"notifyCode":..,"state":0|1}]}}, every code on until saved off. */
    private static JsonObject switches(Req req, Map<String, Map<String, Integer>> sets, String[] codes) {
        JsonObject member = member(req.param("userId"), req);
        if (member == null) {
            return Routes.fail(202, "登录已失效，请重新登录");
        }
        Map<String, Integer> saved = sets.getOrDefault(member.get("userId").getAsString(), new LinkedHashMap<>());
        JsonArray list = new JsonArray();
        for (String code : codes) {
            JsonObject item = new JsonObject();
            item.addProperty("notifyCode", code);
            item.addProperty("state", saved.getOrDefault(code, 0));
            list.add(item);
        }
        JsonObject view = new JsonObject();
        view.add("notifyObjectViewList", list);
        JsonObject body = new JsonObject();
        body.add("notifyView", view);
        return Routes.ok(body);
    }

    private static JsonObject saveSwitches(Req req, Map<String, Map<String, Integer>> sets, String[] codes) {
        JsonObject member = MemberRoutes.byToken(req.param("token"));
        if (member == null) {
            return Routes.fail(202, "登录已失效，请重新登录");
        }
        if (req.json == null || !req.json.has("notifyObjectViewList")) {
            return Routes.fail(22100100, "notifyObjectViewList不能为空");
        }
        Map<String, Integer> saved = new LinkedHashMap<>(sets.getOrDefault(member.get("userId").getAsString(), new LinkedHashMap<>()));
        for (JsonElement e : req.json.getAsJsonArray("notifyObjectViewList")) {
            JsonObject item = e.getAsJsonObject();
            String code = item.get("notifyCode").getAsString();
            if (Arrays.asList(codes).contains(code)) {
                saved.put(code, item.get("state").getAsInt());
            }
        }
        sets.put(member.get("userId").getAsString(), saved);
        return Routes.ok(JsonNull.INSTANCE);
    }
}
