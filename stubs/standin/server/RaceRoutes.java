package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the tribe management in chat
 * (jobs 41-45, com.jalredex.race): the tribe's detail, ranking, kinds and rules, quitting and dismissing it (its
 * owner only); applications, roles, member levels and medals; group fees; red packets (an egg packet is made here, a
 * cash packet becomes an order that stays unpaid); favourites and their tags. The tribe and its lists come from
 * data/race.json. Each other request that changes something is answered with success and kept in `last` under the
 * last part of its path (e.g. "insertGroupFee"), so a test can read what the app sent.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RaceRoutes {

    /** The last request of each changing endpoint, by the last part of its path. */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    /** A ranking a test sets in place of data/race.json's for a while (null: that one). */
    public static volatile JsonArray ranking;
    /** While a test sets this, the list of tribe kinds (data/race.json's types) is refused. */
    public static volatile boolean typesDown;

    private static final String E = "/sns/rest/ethnic/";
    private static final AtomicInteger ids = new AtomicInteger(500);
    /** Members of the tribe who left it. */
    private static final java.util.Set<String> left = ConcurrentHashMap.newKeySet();
    /** The groups dismissed by their owner, by groupId. */
    static final java.util.Set<String> dismissed = ConcurrentHashMap.newKeySet();
    private static JsonObject data;

    private RaceRoutes() {
    }

    public static void register() {
        // job 41: the tribe, its ranking, kinds and rules
        Routes.add(E + "selectEthnicGroups/", RaceRoutes::tribe);
        Routes.add(E + "selectEthnicGroups", RaceRoutes::tribe);
        Routes.add("/sns/rest/group/rest/selectGroupRankingVos/*", req -> list("list", ranking != null ? ranking : data().getAsJsonArray("ranking")));
        Routes.add("/sns/rest/group/rest/countGroupInfos/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("size", data().get("groupCount").getAsInt());
            return ok(body);
        });
        Routes.add("/base/rest/attrvalue/queryAttrValueList/SNS_GROUP_TYPE", req -> typesDown ? fail("系统繁忙")
                : list("attrValueList", data().getAsJsonArray("types")));
        Routes.add(E + "selectGroupRules/*", req -> list("list", data().getAsJsonArray("rules")));
        Routes.add(E + "selectEthnicGroupAlert/*", req -> ok(new JsonObject()));
        Routes.add(E + "countJoinHelpTribe/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("count", 0);
            return ok(body);
        });
        // leaving the tribe: the envelope HttpResponseListener reads, with the code RaceInformation checks in data
        // (200 left, 403 not a member)
        Routes.add("/sns/rest/group/quit", req -> {
            last.put("quit", req);
            String userId = req.param("userId");
            JsonObject tribe = data().getAsJsonObject("tribe");
            boolean member = tribe.get("groupId").getAsString().equals(req.param("groupId"))
                    && tribe.getAsJsonObject("members").has(userId) && !left.contains(userId);
            if (member) {
                left.add(userId);
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", member ? 200 : 403);
            return ok(body);
        });
        // dismissing: only the group's owner (its creator) may; a group dismissed is gone (403 when asked again)
        Routes.add("/sns/rest/group/dismiss", req -> {
            last.put("dismiss", req);
            JsonObject group = ChatRoutes.group(req.param("groupId"), 0);
            if (dismissed.contains(req.param("groupId"))) {
                Map<String, Object> gone = fail("已经解散");
                gone.put("retcode", "403");
                return gone;
            }
            if (group == null || !group.has("creatorId") || !group.get("creatorId").getAsString().equals(req.param("userId"))) {
                return fail(group == null ? "群不存在" : "只有群主才能解散群组");
            }
            dismissed.add(req.param("groupId"));
            return ok(null);
        });
        for (String path : new String[]{"updateEthnicGroups", "updateInGroupNickName", "updateGroupRules", "isAllowVisit",
                "updateIsPacketMessage"}) {
            Routes.add(E + path, RaceRoutes::done);
        }
        // job 42: applications, roles, levels and medals
        Routes.add(E + "selectThisGroupApply", req -> list("dataList", data().getAsJsonArray("applies")));
        Routes.add(E + "selectMyJoinGroupValidateMessage/*", req -> list("dataList", new JsonArray()));
        Routes.add(E + "selectGroupMemberInfo/*", req -> ok(new JsonObject()));
        Routes.add("/sns/rest/group/rest/getMemberGradeVos/*", req -> list("list", data().getAsJsonArray("levels")));
        Routes.add("/base/rest/attrvalue/queryAttrValueList/RECOMMEND_MEMBER_GRADE", req -> list("attrValueList", data().getAsJsonArray("levelSets")));
        Routes.add("/sns/rest/group/rest/getScoreRules/MEMBER", req -> list("list", data().getAsJsonArray("levelRules")));
        Routes.add("/sns/rest/group/rest/updateMemberGradeOpen", RaceRoutes::done);
        Routes.add("/sns/rest/group/rest/updateMemberGradeName", RaceRoutes::done);
        Routes.add(E + "selectGroupHonorAwardList/*", req -> list("list", data().getAsJsonArray("medals")));
        for (String path : new String[]{"auditApply", "setGroupRoles", "setBoss", "updateGroupLeader", "createGroupHonor",
                "updateGroupHonor", "deteleGroupHonor", "setGroupUserHonor", "getGroupUserHonor"}) {
            Routes.add(E + path, RaceRoutes::done);
        }
        // job 43: group fees
        Routes.add(E + "trade/selectMyGroupFees/*", req -> list("dataList", data().getAsJsonArray("fees")));
        Routes.add(E + "trade/selectFeeDetailVo/*", req -> {
            JsonObject fee = data().getAsJsonArray("fees").get(0).getAsJsonObject();
            JsonObject body = new JsonObject();
            body.addProperty("groupFeeId", fee.getAsJsonObject("groupFeeVo").get("groupFeeId").getAsInt());
            body.add("groupFeeVo", fee.get("groupFeeVo"));
            body.add("waitPayMembers", new JsonArray());
            body.add("payedMembers", new JsonArray());
            body.add("refundMembers", new JsonArray());
            return ok(body);
        });
        Routes.add(E + "trade/insertGroupFee", RaceRoutes::done);
        Routes.add(E + "trade/closeGroupFee/*", RaceRoutes::done);
        Routes.add(E + "trade/refundGroupFee", RaceRoutes::done);
        // job 44: red packets
        Routes.add(E + "trade/createBeanPacket", req -> {
            last.put("createBeanPacket", req);
            JsonObject body = new JsonObject();
            body.addProperty("packetId", ids.incrementAndGet());
            return ok(body);
        });
        Routes.add("/order/rest/other/saveRedPacketOrder", req -> {
            last.put("saveRedPacketOrder", req);
            JsonObject body = new JsonObject();
            body.addProperty("orderId", ids.incrementAndGet());
            body.addProperty("orderNo", "RP" + ids.get());
            body.addProperty("amount", req.json == null || !req.json.has("totalAmount") ? 0 : req.json.get("totalAmount").getAsDouble());
            body.addProperty("productName", "现金红包 " + req.param("packetCount") + "个");
            // kept where getPayableInfo and gotopay read orders
            TicketRoutes.orders.put(ids.get(), body);
            return ok(body);
        });
        Routes.add(E + "trade/checkPacket/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("retCode", 200);
            body.addProperty("message", "");
            return ok(body);
        });
        Routes.add(E + "trade/grabbingPacket", RaceRoutes::done);
        Routes.add(E + "trade/getPacketDetail/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("packetType", "BEAN");
            body.addProperty("sendWay", "TOTAL");
            body.addProperty("message", "福利到!");
            body.add("packetReceiveVos", new JsonArray());
            return ok(body);
        });
        // job 45: favourites and tags
        // .../selsectGroupCollectList/{groupInfoId}/{page}/{size}: that tribe's favourites
        Routes.add(E + "selsectGroupCollectList/*", req -> {
            String id = req.path.substring((E + "selsectGroupCollectList/").length()).split("/")[0];
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("favorites")) {
                if (e.getAsJsonObject().get("groupInfoId").getAsString().equals(id)) {
                    found.add(e);
                }
            }
            return list("dataList", found);
        });
        Routes.add(E + "queryGroupCollectList", RaceRoutes::searchFavorites);
        Routes.add(E + "selectCollectTagByGroupInfoId/*", req -> list("list", data().getAsJsonArray("tags")));
        for (String path : new String[]{"applyGroupCollect", "auditGroupCollect", "deteleGroupCollect", "groupCollectTop",
                "setGroupCollectTag"}) {
            Routes.add(E + path, RaceRoutes::done);
        }
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = StandInServer.data("race.json").getAsJsonObject();
        }
        return data;
    }

    /** The name of a tribe type (data/race.json's types), or "" for an unknown one. */
    static String typeName(int value) {
        for (JsonElement e : data().getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("attrValue").getAsInt() == value) {
                return e.getAsJsonObject().get("attrName").getAsString();
            }
        }
        return "";
    }

    /** The tribe asked for (this one or one of data/tribe.json) as the asking user sees it. */
    private static Object tribe(Req req) {
        String userId = req.param("userId");
        int id = req.intParam("groupInfoId", data().getAsJsonObject("tribe").get("groupInfoId").getAsInt());
        JsonObject tribe = tribeOf(id, userId);
        if (tribe == null) {
            tribe = TribeRoutes.tribe(id, userId);
        }
        return tribe == null ? fail("族群不存在") : ok(tribe);
    }

    /** This tribe as a user sees it (their role and nickname in groupMemberVo), or null for another id. */
    static JsonObject tribeOf(int groupInfoId, String userId) {
        JsonObject tribe = data().getAsJsonObject("tribe").deepCopy();
        if (tribe.get("groupInfoId").getAsInt() != groupInfoId || dismissed.contains(tribe.get("groupId").getAsString())) {
            return null;
        }
        JsonObject roles = tribe.remove("members").getAsJsonObject();
        JsonObject names = tribe.remove("nickNames").getAsJsonObject();
        boolean joined = roles.has(userId) && !left.contains(userId);
        tribe.addProperty("isJoin", joined ? 1 : 0);
        tribe.addProperty("isApply", TribeRoutes.applied.getOrDefault(groupInfoId, java.util.Set.of()).contains(userId) ? 1 : 0);
        if (joined) {
            JsonObject member = new JsonObject();
            member.addProperty("groupId", tribe.get("groupId").getAsString());
            member.addProperty("groupInfoId", tribe.get("groupInfoId").getAsInt());
            member.addProperty("userId", userId);
            member.addProperty("groupRoles", roles.get(userId).getAsString());
            member.addProperty("groupNickName", names.get(userId).getAsString());
            member.addProperty("status", "AGREE");
            tribe.add("groupMemberVo", member);
        }
        return tribe;
    }

    /** The asked tribe's favourites whose text holds the query and, for a tag id, that carry the tag's name. */
    private static Object searchFavorites(Req req) {
        String query = req.param("query");
        String tag = null;
        for (JsonElement e : data().getAsJsonArray("tags")) {
            if (e.getAsJsonObject().get("recId").getAsInt() == req.intParam("collectTagId", 0)) {
                tag = e.getAsJsonObject().get("collectTagName").getAsString();
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("favorites")) {
            JsonObject favorite = e.getAsJsonObject();
            String text = favorite.get("title").getAsString() + favorite.get("content").getAsString();
            if (favorite.get("groupInfoId").getAsString().equals(req.param("groupInfoId"))
                    && text.contains(query) && (tag == null || favorite.getAsJsonArray("groupCollectTags").toString().contains("\"" + tag + "\""))) {
                found.add(favorite);
            }
        }
        return list("dataList", found);
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("retcode", "1");
        answer.put("retmsg", message);
        return answer;
    }

    private static Object done(Req req) {
        String path = req.path.endsWith("/") ? req.path.substring(0, req.path.length() - 1) : req.path;
        String[] parts = path.split("/");
        String name = parts[parts.length - 1].matches("\\d+") ? parts[parts.length - 2] : parts[parts.length - 1];
        last.put(name, req);
        return ok(null);
    }

    private static Object list(String key, JsonElement list) {
        JsonObject body = new JsonObject();
        body.add(key, list);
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
}
