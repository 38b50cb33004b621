/*
 * Serves the travel-note endpoints from JSON kept in memory: register clears the shared state and
 * binds each path to a lambda or a private method, and each request then reads or changes that
 * state. The notes list is loaded from data/notes.json on its first use through all() and is
 * guarded by the class monitor, while the comments list's monitor guards the comments, the praise
 * keys, the collection keys and the post messages. Lists pass notes through at() for destination
 * matching and card() for the list shape, then through HomeRoutes.page. Both save endpoints end in
 * store(), which keeps the id of a note it already holds and otherwise gives one more than the
 * highest id. The detail, praise and message endpoints change the stored note objects in place, so
 * later lists show the new counts.
 */
package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the travel notes (jobs 56 to
 * 63): the note home's sections, the destination and keyword searches, a note's detail, comments and praise, the
 * upload of pictures and of a video's token, saving (publishing) a note, my notes, a recommended sight, the tribe
 * ranking and the legacy list of an author's posts. Notes, destinations, travel-together posts (each with the places
 * it passes), tips and the tribe ranking come from data/notes.json; a saved note is kept in memory (with the next free
 * superId, the signed-in member as its author) and is answered by the detail and my-notes lists afterwards; a member's
 * delete of his own note (the "me" tab's posts, job 25) takes it out of every list. A note matches a destination when
 * its destinationInfo holds that code at that level (0 country, 1 province, 2 city, 8 sight). Refusals: 202 a save or
 * delete without a valid session, 22100200 a note id that is not known (or, for a delete, not the member's).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class TravelerRoutes {

    private static final String SU = "/supers/rest/superApp1.4/";
    private static List<JsonObject> notes;
    private static final List<JsonObject> comments = new ArrayList<>();
    private static final Routes.Handler MINE = TravelerRoutes::mine;
    /** Praises ("member/bizType/id"), collections ("member/type/id") and the legacy posts' messages, in memory. */
    private static final List<String> praises = new ArrayList<>();
    private static final List<String> collections = new ArrayList<>();
    private static final List<JsonObject> leaves = new ArrayList<>();

    private TravelerRoutes() {
    }

    /** Registers the endpoints; the notes and comments start again from the data file. */
    public static void register() {
        synchronized (TravelerRoutes.class) {
            notes = null;
        }
        synchronized (comments) {
            comments.clear();
            praises.clear();
            collections.clear();
            leaves.clear();
        }
        Routes.add(SU + "queryUserIsCreateSuper", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("flag", false);
            return Routes.ok(data);
        });
        Routes.add(SU + "queryDestinationSumSupers", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("countSupers", at(req).size());
            return Routes.ok(data);
        });
        Routes.add(SU + "queryThemeSupersList", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject note : at(req)) {
                if (req.param("themeCode").equals(str(note, "theme"))) {
                    found.add(card(note));
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        Routes.add(SU + "querySeasonSupers", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject note : at(req)) {
                if (note.has("season") && note.getAsJsonArray("season").toString().contains("\"" + req.param("season") + "\"")) {
                    found.add(card(note));
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        // the editors' choice: the most praised notes first
        Routes.add(SU + "queryEverydaySelected", req -> {
            List<JsonObject> list = at(req);
            list.sort((a, b) -> b.get("praiseCount").getAsInt() - a.get("praiseCount").getAsInt());
            JsonArray found = new JsonArray();
            for (JsonObject note : list) {
                found.add(card(note));
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        // the authors of the notes at the destination, each once, with their note count and praise
        Routes.add(SU + "queryHotRecommendSupers", req -> {
            JsonArray found = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject note : at(req)) {
                JsonObject user = note.getAsJsonObject("userInfo");
                int userId = user.get("userId").getAsInt();
                if (seen.contains(userId) || !str(user, "nickName").contains(req.param("keyword"))) {
                    continue;
                }
                seen.add(userId);
                int count = 0;
                int praise = 0;
                JsonArray places = new JsonArray();
                for (JsonObject other : all()) {
                    if (other.getAsJsonObject("userInfo").get("userId").getAsInt() == userId) {
                        count++;
                        praise += other.get("praiseCount").getAsInt();
                        places.add(other.getAsJsonObject("destinationInfo").get("destinationName"));
                    }
                }
                JsonObject tourist = new JsonObject();
                tourist.addProperty("userId", userId);
                tourist.addProperty("nickname", str(user, "nickName"));
                tourist.addProperty("picImg", str(user, "headPic"));
                tourist.addProperty("sex", str(user, "sex"));
                tourist.addProperty("level", str(user, "grade"));
                tourist.addProperty("famousTile", str(note, "title"));
                tourist.add("destinationName", places);
                tourist.addProperty("superCount", count);
                tourist.addProperty("praiseCount", praise);
                tourist.addProperty("superId", note.get("superId").getAsInt());
                tourist.addProperty("type", str(note, "type"));
                found.add(tourist);
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        // newest first; each entry of the page is one day's notes (superList)
        Routes.add(SU + "queryLatest", req -> {
            List<JsonObject> list = at(req);
            list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray days = new JsonArray();
            String day = null;
            JsonArray superList = null;
            for (JsonObject note : list) {
                String date = str(note, "createTime").length() >= 10 ? str(note, "createTime").substring(0, 10) : "";
                if (!date.equals(day)) {
                    day = date;
                    superList = new JsonArray();
                    JsonObject entry = new JsonObject();
                    entry.add("superList", superList);
                    days.add(entry);
                }
                superList.add(card(note));
            }
            return Routes.ok(HomeRoutes.page(days, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        Routes.add("/together/rest/togetherDetailApp/seekTogetherDetailList", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("together")) {
                JsonObject post = e.getAsJsonObject();
                String seek = req.param("seekName");
                if (seek.isEmpty() || (post.get("places") + str(post, "title")).contains(seek)) {
                    found.add(post);
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        Routes.add("/source/rest/praiseApp/queryePraiseDetail/*", req -> praise(req, false));
        Routes.add("/source/rest/praiseApp/savePraiseDetail/*", req -> praise(req, true));
        // the hot destinations of the search page's grid (queryHotCity/1 at home, /0 abroad: all are at home here)
        Routes.add(SU + "queryHotDestination", TravelerRoutes::hot);
        Routes.add(SU + "queryHotCity/*", req -> req.path.endsWith("/0") ? hot(null, 0) : hot(req));
        // destinations whose name holds the asked one, at the asked level when one is given
        Routes.add("/sight/rest/sight/queryDestination", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("destinations")) {
                JsonObject place = e.getAsJsonObject();
                if (str(place, "destinationName").contains(req.param("destinationName"))
                        && (req.param("destinationLevel").isEmpty() || req.param("destinationLevel").equals(str(place, "destinationLevel")))) {
                    found.add(place);
                }
            }
            JsonObject data = new JsonObject();
            data.add("destinations", found);
            return Routes.ok(data);
        });
        // destinations, authors and notes whose name or title holds the keyword
        Routes.add(SU + "queryKeywordSupers", req -> {
            String key = req.param("keyword");
            JsonArray places = new JsonArray();
            for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("destinations")) {
                if (!key.isEmpty() && str(e.getAsJsonObject(), "destinationName").contains(key)) {
                    places.add(e);
                }
            }
            JsonArray users = new JsonArray();
            JsonArray found = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (JsonObject note : all()) {
                JsonObject user = note.getAsJsonObject("userInfo");
                if (!key.isEmpty() && str(user, "nickName").contains(key) && !seen.contains(user.get("userId").getAsInt())) {
                    seen.add(user.get("userId").getAsInt());
                    users.add(user);
                }
                if (!key.isEmpty() && str(note, "title").contains(key)) {
                    found.add(card(note));
                }
            }
            // a section with nothing found is left out (null), as the app reads "no result"
            JsonObject data = new JsonObject();
            data.addProperty("searchContent", key);
            if (places.size() > 0) {
                data.add("destinationInfo", places);
            }
            if (users.size() > 0) {
                data.add("superUser", users);
            }
            if (found.size() > 0) {
                data.add("superDetail", found);
            }
            return Routes.ok(data);
        });
        Routes.add(SU + "querySuperDetailByKeyId/*", req -> {
            JsonObject note = byId(lastInt(req.path));
            if (note == null) {
                return Routes.fail(22100200, "作品不存在");
            }
            JsonObject data = note.deepCopy();
            data.addProperty("praise", praised(req, "SuperDetail", note.get("superId").getAsInt()));
            data.addProperty("enshrine", collected(req, "4", note.get("superId").getAsString()));
            return Routes.ok(data);
        });
        Routes.add(SU + "queryRelevantRecommend/*", req -> {
            JsonObject data = new JsonObject();
            data.add("list", new JsonArray());
            return Routes.ok(data);
        });
        // the tips a note got (data/notes.json "rewards" by superId), with the sums in eggs and in money
        Routes.add("/source/rest/rewardApp/queryRewardDetailTwo", req -> {
            JsonObject rewards = StandInServer.data("notes.json").getAsJsonObject().getAsJsonObject("rewards");
            JsonElement given = rewards.get(req.param("articleId"));
            JsonArray list = given == null ? new JsonArray() : given.getAsJsonArray();
            double eggs = 0;
            double money = 0;
            for (JsonElement e : list) {
                double pay = e.getAsJsonObject().get("payMoney").getAsDouble();
                if ("cash".equals(str(e.getAsJsonObject(), "payUnit"))) {
                    money += pay;
                } else {
                    eggs += pay;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("countReward", list.size());
            data.addProperty("sumEggs", eggs);
            data.addProperty("sumMoney", money);
            data.add("detailList", list);
            return Routes.ok(data);
        });
        Routes.add("/base/rest/comment/queryCommentPageList", req -> {
            JsonArray found = new JsonArray();
            synchronized (comments) {
                for (JsonObject c : comments) {
                    if (req.param("bizId").equals(str(c, "bizId"))) {
                        found.add(c);
                    }
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", req.intParam("page", 1)),
                    req.intParam("pageSize", req.intParam("pagesize", 10))));
        });
        Routes.add("/base/rest/comment/saveComment", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject c = new JsonObject();
            for (String field : new String[]{"bizId", "bizType", "commentType", "content"}) {
                c.addProperty(field, req.param(field));
            }
            c.addProperty("nickName", str(member, "nickName"));
            c.addProperty("commentUserId", member.get("userId").getAsInt());
            c.addProperty("headPic", str(member, "portrait"));
            c.addProperty("sex", "1".equals(str(member, "gender")) ? "MALE" : "FEMALE");
            c.addProperty("grade", "COMMON");
            c.add("fileList", new JsonArray());
            c.add("replyList", new JsonArray());
            c.addProperty("commentTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            synchronized (comments) {
                c.addProperty("commentId", comments.size() + 1);
                comments.add(0, c);
            }
            return Routes.ok(c);
        });
        Routes.add("/base/rest/aliyun/video/getUploadSTStoken", req -> {
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", "standin-key");
            token.addProperty("accessKeySecret", "standin-secret");
            token.addProperty("secretToken", "standin-token");
            token.addProperty("expireTime", "2099-12-31T00:00:00Z");
            JsonObject data = new JsonObject();
            data.add("STStoken", token);
            return Routes.ok(data);
        });
        Routes.add("/base/rest/aliyun/video/getVideoInfo/*", req -> {
            JsonObject video = new JsonObject();
            video.addProperty("coverURL", "https://img.travel.example/images/video/" + req.path.substring(req.path.lastIndexOf('/') + 1) + ".jpg");
            JsonObject response = new JsonObject();
            response.add("video", video);
            JsonObject data = new JsonObject();
            data.add("response", response);
            return Routes.ok(data);
        });
        // a stored file's address for each upload
        Routes.add("/pelvobex-file/rest/file/uploadForApp", req -> {
            JsonArray files = new JsonArray();
            files.add("https://img.travel.example/images/upload/" + System.nanoTime() + ".jpg");
            JsonObject data = new JsonObject();
            data.add("fileList", files);
            return Routes.ok(data);
        });
        // a new note (superId 0) gets the next id and the member as author; a known one is replaced
        Routes.add(SU + "saveSuperDetail", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            return Routes.ok(store(member, req.json == null ? new JsonObject() : req.json.deepCopy()));
        });
        // the notes of a member (userId, else the signed-in one), newest first, of one status when asked ("publish",
        // "edit" drafts, …)
        Routes.add(SU + "queryMySuperDetail", MINE);
        Routes.add(SU + "queryMySuperDetailNoToken", MINE);
        Routes.add(SU + "updateSuperDelete", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            synchronized (TravelerRoutes.class) {
                JsonObject note = byId(req.intParam("superId", 0));
                if (note == null || !note.getAsJsonObject("userInfo").get("userId").getAsString().equals(member.get("userId").getAsString())) {
                    return Routes.fail(22100200, "作品不存在");
                }
                all().remove(note);
            }
            return Routes.ok(new JsonObject());
        });
        Routes.add("/sight/rest/recommendSight/saveRecommendSight", req ->
                MemberRoutes.byToken(req.param("token")) == null ? Routes.fail(202, "登录已失效，请重新登录") : Routes.ok(new JsonObject()));
        // the legacy editor's list of an author's posts (job 63): recId, title, picture and day, newest first
        Routes.add("/supers/rest/superDetailApp/querySuperDetailListByUser", req -> {
            String nickname = "";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject note : all()) {
                JsonObject user = note.getAsJsonObject("userInfo");
                if (user.get("userId").getAsString().equals(req.param("userId"))) {
                    nickname = str(user, "nickName");
                    list.add(note);
                }
            }
            list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            JsonArray details = new JsonArray();
            for (JsonObject note : list) {
                JsonObject item = new JsonObject();
                item.add("recId", note.get("superId"));
                item.addProperty("title", str(note, "title"));
                item.addProperty("imgUrl", str(note, "imgUrl"));
                item.addProperty("dateDay", str(note, "createTime").length() >= 10 ? str(note, "createTime").substring(0, 10) : "");
                details.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", req.intParam("userId", 0));
            data.addProperty("nickname", nickname);
            data.add("detailList", details);
            return Routes.ok(data);
        });
        Routes.add("/sns/rest/group/rest/getGroupRankingList", req ->
                Routes.ok(StandInServer.data("notes.json").getAsJsonObject().get("groupRanking")));
        Routes.add("/pelvobex-mutual/rest/mutual/queryAllMutualNotLogin", TravelerRoutes::mutuals);
        groups();
        legacy();
    }

    /**
     * The mutual-help posts of the feed, newest first: of the mutualType sent, at the serviceCity sent (a place the
     * post's places name; an empty city is everywhere).
     */
    private static Object mutuals(Req req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("mutuals")) {
            JsonObject post = e.getAsJsonObject();
            String city = req.param("serviceCity");
            if ((req.param("mutualType").isEmpty() || req.param("mutualType").equals(str(post, "mutualType")))
                    && (city.isEmpty() || post.getAsJsonArray("places").contains(new com.google.gson.JsonPrimitive(city)))
                    && str(post, "mutualTitle").contains(req.param("mutualTitle"))) {
                list.add(post);
            }
        }
        list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray found = new JsonArray();
        list.forEach(found::add);
        return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pagesize", req.intParam("pageSize", 10))));
    }

    /** Toggles (save) or reads a member's praise of a note, vote or message: path .../{id}/{bizType}. */
    private static Object praise(Req req, boolean save) {
        JsonObject member = MemberRoutes.byToken(req.param("token"));
        if (member == null && save) {
            return Routes.fail(202, "登录已失效，请重新登录");
        }
        String[] parts = req.path.split("/");
        String type = parts[parts.length - 1];
        int id = Integer.parseInt(parts[parts.length - 2]);
        boolean yes = praised(req, type, id);
        int count = 0;
        synchronized (comments) {
            if (save) {
                String key = member.get("userId").getAsString() + "/" + type + "/" + id;
                yes = !yes;
                if (yes) {
                    praises.add(key);
                } else {
                    praises.remove(key);
                }
            }
            for (String p : praises) {
                if (p.endsWith("/" + type + "/" + id)) {
                    count++;
                }
            }
        }
        JsonObject note = "SuperDetail".equals(type) ? byId(id) : null;
        if (note != null) {
            synchronized (TravelerRoutes.class) {
                if (save) {
                    note.addProperty("praiseCount", note.get("praiseCount").getAsInt() + (yes ? 1 : -1));
                }
                count = note.get("praiseCount").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isPraise", yes ? "Yes" : "No");
        data.addProperty("praiseCount", count);
        return Routes.ok(data);
    }

    private static boolean praised(Req req, String type, int id) {
        JsonObject member = MemberRoutes.byToken(req.param("token"));
        synchronized (comments) {
            return member != null && praises.contains(member.get("userId").getAsString() + "/" + type + "/" + id);
        }
    }

    private static boolean collected(Req req, String type, String id) {
        JsonObject member = MemberRoutes.byToken(req.param("token"));
        String userId = member != null ? member.get("userId").getAsString() : req.param("userId");
        synchronized (comments) {
            return collections.contains(userId + "/" + type + "/" + id);
        }
    }

    /**
     * The tribes' search by name or leader, the member's tribes with their rank in each score type (ranked among all
     * tribes by score; the change against the last ranking in data/notes.json "groups") and the tribes' score rules.
     */
    private static void groups() {
        Routes.add("/sns/rest/group/rest/searchGroupInfoByName", req -> {
            String key = req.param("nameOrLeaderName").trim();
            JsonArray found = new JsonArray();
            for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("groups")) {
                JsonObject group = e.getAsJsonObject();
                if (!key.isEmpty() && (str(group, "groupName").contains(key) || str(group, "leaderName").contains(key))) {
                    JsonObject item = new JsonObject();
                    item.add("groupInfoId", group.get("groupInfoId"));
                    item.add("groupName", group.get("groupName"));
                    item.add("leaderName", group.get("leaderName"));
                    found.add(item);
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 20)));
        });
        Routes.add("/sns/rest/group/rest/myGroupScoreInfo", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject all = StandInServer.data("notes.json").getAsJsonObject();
            JsonArray groups = all.getAsJsonArray("groups");
            JsonArray list = new JsonArray();
            for (JsonElement e : groups) {
                JsonObject group = e.getAsJsonObject();
                if (!group.getAsJsonArray("members").toString().matches(".*\\b" + member.get("userId").getAsString() + "\\b.*")) {
                    continue;
                }
                JsonArray ranks = new JsonArray();
                for (java.util.Map.Entry<String, JsonElement> type : all.getAsJsonObject("scoreTypes").entrySet()) {
                    JsonArray score = group.getAsJsonObject("scores").getAsJsonArray(type.getKey());
                    int ranking = 1;
                    for (JsonElement other : groups) {
                        if (other.getAsJsonObject().getAsJsonObject("scores").getAsJsonArray(type.getKey()).get(0).getAsInt()
                                > score.get(0).getAsInt()) {
                            ranking++;
                        }
                    }
                    JsonObject rank = new JsonObject();
                    rank.add("groupInfoId", group.get("groupInfoId"));
                    rank.add("groupName", group.get("groupName"));
                    rank.addProperty("groupScoreId", ranks.size() + 1);
                    rank.addProperty("scoreType", type.getKey());
                    rank.add("scoreTypeName", type.getValue());
                    rank.add("scoreValue", score.get(0));
                    rank.addProperty("ranking", ranking);
                    rank.addProperty("rankingChange", score.get(1).getAsInt() - ranking);
                    rank.addProperty("isNew", 0);
                    ranks.add(rank);
                }
                JsonObject item = new JsonObject();
                item.add("groupName", group.get("groupName"));
                item.add("groupRankingVos", ranks);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("amount", list.size());
            data.add("list", list);
            return Routes.ok(data);
        });
        Routes.add("/sns/rest/group/rest/getScoreRules/GROUP", req -> {
            JsonObject data = new JsonObject();
            data.add("list", StandInServer.data("notes.json").getAsJsonObject().get("groupScoreRules"));
            return Routes.ok(data);
        });
    }

    /**
     * The legacy post viewer and editor (job 63) on the same notes: a post's detail in the legacy shape (recId, items
     * with type, content and fileList), its messages and replies, its tips, the member's posts today, saving a post
     * from the legacy editor, and the collection check and toggle. Refusals: 202 without a valid session, 2 a post
     * that is not known, 1 an empty message or a reply to an unknown message.
     */
    private static void legacy() {
        String app = "/supers/rest/superDetailApp/";
        Routes.add(app + "querySuperDetailByKeyId", req -> {
            JsonObject note = byId(req.intParam("recId", 0));
            if (note == null) {
                return Routes.fail(2, "该旅咖说已被删除");
            }
            int id = note.get("superId").getAsInt();
            JsonObject author = note.getAsJsonObject("userInfo");
            JsonObject user = new JsonObject();
            user.addProperty("userId", author.get("userId").getAsString());
            user.addProperty("nickname", str(author, "nickName"));
            user.addProperty("picImg", str(author, "headPic"));
            user.addProperty("sex", str(author, "sex"));
            JsonArray items = new JsonArray();
            if (note.has("productInfoList")) {
                for (JsonElement e : note.getAsJsonArray("productInfoList")) {
                    JsonObject item = legacyItem(e.getAsJsonObject(), items.size() + 1);
                    if (!item.has("dateDay")) {
                        item.addProperty("dateDay", str(note, "createTime").length() >= 10 ? str(note, "createTime").substring(0, 10) : "");
                    }
                    items.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("recId", id);
            data.addProperty("title", str(note, "title"));
            data.addProperty("imgUrl", str(note, "imgUrl"));
            data.addProperty("status", str(note, "status"));
            data.addProperty("updatetime", str(note, "createTime"));
            for (String count : new String[]{"readCount", "praiseCount", "leaveCount"}) {
                data.add(count, note.get(count));
            }
            data.addProperty("collectCount", 0);
            data.addProperty("praise", praised(req, "SuperDetail", id));
            data.addProperty("enshrine", collected(req, "4", String.valueOf(id)));
            data.add("userInfo", user);
            data.add("productInfoList", items);
            return Routes.ok(data);
        });
        // the messages on a post, oldest first, each with its replies
        Routes.add(app + "querySuperLeaveDetail", req -> {
            JsonArray found = new JsonArray();
            synchronized (comments) {
                for (JsonObject leave : leaves) {
                    if (req.param("articleId").equals(str(leave, "articleId"))) {
                        found.add(leave.deepCopy());
                    }
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("currentPage", 1), req.intParam("pageSize", 10)));
        });
        // a message on a post, or with parentId a reply to one of its messages
        Routes.add(app + "saveSuperLeaveDetail", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject note = byId(req.intParam("articleId", 0));
            if (note == null) {
                return Routes.fail(2, "该旅咖说已被删除");
            }
            if (req.param("content").trim().isEmpty()) {
                return Routes.fail(1, "留言内容不能为空");
            }
            JsonObject leave = new JsonObject();
            leave.addProperty("articleId", note.get("superId").getAsString());
            leave.addProperty("content", req.param("content"));
            leave.addProperty("userId", member.get("userId").getAsInt());
            leave.addProperty("nickname", str(member, "nickName"));
            leave.addProperty("picImg", str(member, "portrait"));
            leave.addProperty("sex", str(member, "gender"));
            leave.addProperty("superUserId", note.getAsJsonObject("userInfo").get("userId").getAsString());
            leave.addProperty("addTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            synchronized (comments) {
                String parentId = req.param("parentId");
                if (!parentId.isEmpty() && !"0".equals(parentId)) {
                    JsonObject parent = null;
                    for (JsonObject l : leaves) {
                        if (str(l, "recId").equals(parentId)) {
                            parent = l;
                        }
                    }
                    if (parent == null) {
                        return Routes.fail(1, "留言不存在");
                    }
                    leave.addProperty("revertUserName", str(parent, "nickname"));
                    parent.getAsJsonArray("revertList").add(leave);
                } else {
                    leave.addProperty("recId", leaves.size() + 1);
                    leave.add("revertList", new JsonArray());
                    leaves.add(leave);
                }
            }
            synchronized (TravelerRoutes.class) {
                note.addProperty("leaveCount", note.get("leaveCount").getAsInt() + 1);
            }
            return Routes.ok(leave);
        });
        // the signed-in member's posts published today (the legacy editor's daily limit)
        Routes.add(app + "queryMySupersCount", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            String today = java.time.LocalDate.now().toString();
            int count = 0;
            for (JsonObject note : all()) {
                if (note.getAsJsonObject("userInfo").get("userId").getAsString().equals(member.get("userId").getAsString())
                        && "publish".equals(str(note, "status")) && str(note, "createTime").startsWith(today)) {
                    count++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("sumCount", count);
            return Routes.ok(data);
        });
        // a post of the legacy editor: its items become the note's items (both shapes), read back by both viewers
        Routes.add(app + "saveSuperDetail", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject post = req.json == null ? new JsonObject() : req.json;
            JsonObject note = new JsonObject();
            JsonObject old = post.has("recId") && !post.get("recId").isJsonNull() ? byId(post.get("recId").getAsInt()) : null;
            if (old != null) {
                for (String keep : new String[]{"superId", "readCount", "praiseCount", "leaveCount", "destinationInfo"}) {
                    if (old.has(keep)) {
                        note.add(keep, old.get(keep));
                    }
                }
            }
            note.addProperty("type", "Image");
            note.addProperty("status", post.has("status") ? str(post, "status") : "publish");
            note.addProperty("title", str(post, "title"));
            note.addProperty("imgUrl", str(post, "imgUrl"));
            JsonArray items = new JsonArray();
            if (post.has("productInfoList")) {
                for (JsonElement e : post.getAsJsonArray("productInfoList")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    JsonObject file = item.has("fileList") && item.getAsJsonArray("fileList").size() > 0
                            ? item.getAsJsonArray("fileList").get(0).getAsJsonObject() : new JsonObject();
                    item.addProperty("businessType", str(item, "type"));
                    item.addProperty("remark", item.has("content") ? str(item, "content") : str(file, "remark"));
                    if (file.has("fileUrl")) {
                        item.addProperty("fileUrl", str(file, "fileUrl"));
                    }
                    items.add(item);
                }
            }
            note.add("productInfoList", items);
            JsonObject saved = store(member, note);
            JsonObject data = new JsonObject();
            data.add("recId", saved.get("superId"));
            data.add("imgUrl", saved.get("imgUrl"));
            return Routes.ok(data);
        });
        Routes.add("/source/rest/rewardApp/queryRewardList", req -> {
            JsonObject note = byId(req.intParam("articleId", 0));
            JsonElement given = StandInServer.data("notes.json").getAsJsonObject().getAsJsonObject("rewards").get(req.param("articleId"));
            JsonArray list = given == null ? new JsonArray() : given.getAsJsonArray();
            JsonObject data = HomeRoutes.page(list, req.intParam("currentPage", 1), req.intParam("pageSize", 10));
            data.addProperty("countReward", list.size());
            data.addProperty("title", note == null ? "" : str(note, "title"));
            data.add("detailList", data.remove("dataList"));
            return Routes.ok(data);
        });
        // collections by type (4: a post) and id; the toggle answers cancelOrCollect "1" when now collected
        Routes.add("/app-mutual/rest/mutual/getIsCollectionById", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("isCollection", collected(req, req.param("type"), req.param("weekendId")));
            return Routes.ok(data);
        });
        Routes.add("/app-mutual/rest/mutual/saveOrUpdateCommonCollection", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            String key = member.get("userId").getAsString() + "/" + req.param("type") + "/" + req.param("weekendId");
            boolean now;
            synchronized (comments) {
                now = !collections.remove(key);
                if (now) {
                    collections.add(key);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("cancelOrCollect", now ? "1" : "0");
            return Routes.ok(data);
        });
    }

    /** Keeps a note: a new one (superId 0 or unknown) gets the next id; the member is its author. */
    private static JsonObject store(JsonObject member, JsonObject note) {
        synchronized (TravelerRoutes.class) {
            List<JsonObject> list = all();
            int id = note.has("superId") ? note.get("superId").getAsInt() : 0;
            JsonObject old = byId(id);
            if (old != null) {
                list.remove(old);
            } else {
                int max = 0;
                for (JsonObject n : list) {
                    max = Math.max(max, n.get("superId").getAsInt());
                }
                id = max + 1;
            }
            note.addProperty("superId", id);
            if (note.has("videojoinSightList")) {
                note.add("videojoinSight", note.remove("videojoinSightList"));
            }
            if (note.has("classifys")) {
                note.add("classify", note.remove("classifys"));
            }
            if (note.has("tags")) {
                JsonArray tags = new JsonArray();
                for (JsonElement t : note.getAsJsonArray("tags")) {
                    tags.add(t.isJsonObject() ? t.getAsJsonObject().get("tagName") : t);
                }
                note.add("tags", tags);
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", member.get("userId").getAsInt());
            user.addProperty("nickName", str(member, "nickName"));
            user.addProperty("headPic", str(member, "portrait"));
            user.addProperty("sex", "1".equals(str(member, "gender")) ? "MALE" : "FEMALE");
            user.addProperty("grade", "COMMON");
            note.add("userInfo", user);
            note.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            for (String count : new String[]{"readCount", "praiseCount", "leaveCount"}) {
                if (!note.has(count)) {
                    note.addProperty(count, 0);
                }
            }
            list.add(note);
        }
        return note;
    }

    /** A note's item in the legacy shape: type, content and fileList beside the item's own fields. */
    private static JsonObject legacyItem(JsonObject item, int recId) {
        JsonObject legacy = item.deepCopy();
        String type = item.has("type") ? str(item, "type") : str(item, "businessType");
        legacy.addProperty("recId", recId);
        legacy.addProperty("type", "Title".equals(type) ? "Character" : type);
        if (!item.has("content")) {
            legacy.addProperty("content", str(item, "remark"));
        }
        if (!item.has("fileList") && item.has("fileUrl")) {
            JsonObject file = new JsonObject();
            file.addProperty("fileUrl", str(item, "fileUrl"));
            file.addProperty("remark", str(item, "remark"));
            if (item.has("timeSecond")) {
                file.add("timeSecond", item.get("timeSecond"));
            }
            JsonArray files = new JsonArray();
            files.add(file);
            legacy.add("fileList", files);
        }
        return legacy;
    }

    private static Object hot(Req req) {
        return hot(req, 8);
    }

    private static Object hot(Req req, int most) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("destinations")) {
            if (list.size() < most) {
                list.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Routes.ok(data);
    }

    private static Object mine(Req req) throws Exception {
        String userId = req.param("userId");
        if (userId.isEmpty()) {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            userId = member == null ? "" : member.get("userId").getAsString();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject note : all()) {
            if (note.getAsJsonObject("userInfo").get("userId").getAsString().equals(userId)
                    && (req.param("status").isEmpty() || req.param("status").equals(str(note, "status")))) {
                list.add(note);
            }
        }
        list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray found = new JsonArray();
        for (JsonObject note : list) {
            found.add(card(note));
        }
        int currentPage = req.intParam("currentPage", req.intParam("page", 1));
        return Routes.ok(HomeRoutes.page(found, currentPage, req.intParam("pageSize", req.intParam("pagesize", 10))));
    }

    private static synchronized List<JsonObject> all() {
        if (notes == null) {
            notes = new ArrayList<>();
            for (JsonElement e : StandInServer.data("notes.json").getAsJsonObject().getAsJsonArray("notes")) {
                notes.add(e.getAsJsonObject());
            }
        }
        return notes;
    }

    private static synchronized JsonObject byId(int superId) {
        for (JsonObject note : all()) {
            if (note.get("superId").getAsInt() == superId) {
                return note;
            }
        }
        return null;
    }

    /** The published notes at the destination the request names (destinationCode at destinationLevel). */
    private static synchronized List<JsonObject> at(Req req) {
        int code = req.intParam("destinationCode", 0);
        int level = req.intParam("destinationLevel", 0);
        String key = level == 1 ? "provinceCode" : level == 2 ? "cityCode" : level == 8 ? "sightCode" : "countryCode";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject note : all()) {
            JsonObject place = note.getAsJsonObject("destinationInfo");
            if ("publish".equals(str(note, "status")) && place != null && place.has(key) && !place.get(key).isJsonNull()
                    && place.get(key).getAsInt() == code) {
                found.add(note);
            }
        }
        return found;
    }

    /** A note as the lists show it: the detail without its content, classifys as name objects. */
    private static JsonObject card(JsonObject note) {
        JsonObject card = note.deepCopy();
        card.remove("productInfoList");
        JsonArray classifys = new JsonArray();
        if (note.has("classify")) {
            for (JsonElement c : note.getAsJsonArray("classify")) {
                JsonObject item = new JsonObject();
                item.add("code", c);
                item.addProperty("name", "eat".equals(c.getAsString()) ? "吃" : "游");
                classifys.add(item);
            }
        }
        card.add("classifys", classifys);
        return card;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int lastInt(String path) {
        try {
            return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
