package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the tribes and the weekend
 * events (jobs 46-55, com.pelvobex.tribe): the weekend event types, an event's detail, its dates and prices, its
 * team-up groups, the booking (an order; a free event's is paid at once, any other stays unpaid), favourites; the
 * tribe list and search, the name check and creation, joining (a tribe with a fee gives an unpaid fee order), tags,
 * tribe activities and arrangements. Events come from data/weekend.json (the home list) and data/tribe.json, the
 * rest from data/tribe.json; an event's distance is from the userCoordinate sent to its coordinate. Each request
 * that changes something is answered and kept in `last` under the last part of its path (e.g. "saveWeekOrder"), so a
 * test can read what the app sent. Writes stay in memory: who joined or asked to join which tribe, favourites, new
 * activities and who wants to go, teams made by group/create, and the weekend orders (in TicketRoutes.orders, which
 * getPayableInfo and getPayResultShowInfo read). The user of a request is its userId, else the one its session token
 * ("login-" + userId) names.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class TribeRoutes {

    /** The last request of each changing endpoint, by the last part of its path. */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    private static final String W = "/week/rest/activity/";
    private static final String E = "/sns/rest/ethnic/";
    private static final AtomicInteger ids = new AtomicInteger(9000);

    /** Members who joined a tribe here, and those whose application waits, by groupInfoId. */
    static final Map<Integer, Set<String>> joined = new ConcurrentHashMap<>();
    static final Map<Integer, Set<String>> applied = new ConcurrentHashMap<>();
    /** Favourite weekend events, as user + ":" + activityId. */
    private static final Set<String> favorites = ConcurrentHashMap.newKeySet();
    /** Tribe activities started here, and who wants to go to an activity (recId + ":" + joinType). */
    private static final List<JsonObject> newActivities = new ArrayList<>();
    private static final Map<String, Set<String>> activityJoins = new ConcurrentHashMap<>();
    /** Teams made by group/create for a weekend event. */
    private static final List<JsonObject> newTeams = new ArrayList<>();

    /** The tribes created in the app, after data/tribe.json's. */
    private static final List<JsonObject> created = new CopyOnWriteArrayList<>();

    private TribeRoutes() {
    }

    public static void register() {
        // job 51: the event types (the list and the cities are the home list's)
        Routes.add("/base/rest/attrvalue/queryAttrValueList/WEEK_ACTIVITY_TYPE", req -> {
            JsonObject body = new JsonObject();
            body.add("attrValueList", data().get("weekendTypes"));
            return Routes.ok(body);
        });
        // job 52: an event's detail (its distance from the userCoordinate sent), favourites
        Routes.add(W + "getActivityDetail/", req -> {
            JsonObject event = event(req.intParam("activityId", 0));
            if (event == null) {
                return Routes.fail(1, "活动不存在");
            }
            JsonObject body = new JsonObject();
            body.add("activityVo", detail(seenFrom(event, req.param("userCoordinate"))));
            return Routes.ok(body);
        });
        Routes.add(W + "getStatus/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            return Routes.ok(body);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/getIsCollectionById", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("isCollection", favorites.contains(user(req) + ":" + req.param("weekendId")));
            return Routes.ok(body);
        });
        // a tap turns the favourite on or off: cancelOrCollect (type, for the legacy page) 1 is now a favourite, 2 no
        // longer
        Routes.add("/pelvobex-mutual/rest/mutual/saveOrUpdateCommonCollection", TribeRoutes::toggleFavorite);
        Routes.add("/pelvobex-mutual/rest/mutual/saveOrUpdateCollection", TribeRoutes::toggleFavorite);
        Routes.add("/supers/rest/superApp1.4/queryWeekSupers", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", new JsonArray());
            return Routes.ok(body);
        });
        // job 53: dates and prices, the booking
        Routes.add(W + "getStockOrderByDate/*", req -> {
            int id = Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1));
            JsonObject event = event(id);
            JsonArray days = new JsonArray();
            if (event != null) {
                for (String date : new String[]{"2027-01-09", "2027-01-16", "2027-01-23"}) {
                    JsonObject day = new JsonObject();
                    day.addProperty("activityId", id);
                    day.addProperty("priceDate", date);
                    day.addProperty("stocks", 20);
                    day.addProperty("leftStocks", 20);
                    JsonArray prices = new JsonArray();
                    JsonObject price = price(event);
                    price.addProperty("priceDate", date);
                    prices.add(price);
                    day.add("stockPrice", prices);
                    days.add(day);
                }
            }
            JsonObject body = new JsonObject();
            body.add("dataList", days);
            return Routes.ok(body);
        });
        Routes.add("/order/rest/app/engine/saveWeekOrder", req -> {
            last.put("saveWeekOrder", req);
            JsonObject event = event(req.intParam("eventId", 0));
            int num = req.intParam("num", 0);
            if (event == null || num < 1) {
                return Routes.fail(1, "订单信息有误");
            }
            int people = req.json != null && req.json.has("customerList") && req.json.get("customerList").isJsonArray()
                    ? req.json.getAsJsonArray("customerList").size() : 0;
            if (event.get("isNeed").getAsInt() == 1 && people < num) {
                return Routes.fail(1, "参与人不足");
            }
            int id = order(event.get("title").getAsString(), event.get("minPrice").getAsDouble() * num);
            JsonObject body = new JsonObject();
            body.addProperty("orderId", String.valueOf(id));
            body.addProperty("orderNo", TicketRoutes.orders.get(id).get("orderNo").getAsString());
            body.addProperty("amount", TicketRoutes.orders.get(id).get("amount").getAsDouble());
            return Routes.ok(body);
        });
        // job 55: the legacy page's order (the path UrlOrderConstants names), answered with its order id
        Routes.add("/weekend/order/create/xxx", req -> {
            last.put("weekendOrderCreate", req);
            JsonObject event = event(req.intParam("activityId", 0));
            double amount;
            try {
                amount = Double.parseDouble(req.param("amount"));
            } catch (NumberFormatException e) {
                amount = -1;
            }
            if (event == null || amount < 0 || req.param("userId").isEmpty()) {
                return Routes.fail(1, "订单信息有误");
            }
            JsonObject body = new JsonObject();
            body.addProperty("orderId", String.valueOf(order(event.get("title").getAsString(), amount)));
            return Routes.ok(body);
        });
        // job 53: the payment-result screen of an order made here (or by another part)
        Routes.add("/order/rest/app/engine/getPayResultShowInfo/*", req -> {
            // numeric ids are kept in TicketRoutes.orders, the hotel and trip orders' (H…, L…) in LineRoutes.orders
            String id = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject order = id.matches("\\d{1,9}") ? TicketRoutes.orders.get(Integer.parseInt(id)) : LineRoutes.orders.get(id);
            if (order == null) {
                return Routes.fail(1, "订单不存在");
            }
            JsonObject item = new JsonObject();
            item.addProperty("productName", order.get("productName").getAsString());
            item.addProperty("productType", order.has("productType") ? order.get("productType").getAsString() : "WEEKEND");
            item.addProperty("amount", order.get("amount").getAsDouble());
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject body = new JsonObject();
            body.addProperty("productName", order.get("productName").getAsString());
            body.addProperty("orderNo", order.get("orderNo").getAsString());
            body.addProperty("amount", order.get("amount").getAsDouble());
            body.addProperty("checkInTime", 0);
            body.addProperty("isInstantConfirm", "1");
            body.add("productItemList", items);
            return Routes.ok(body);
        });
        // job 54: team-up groups of an event
        Routes.add("/sns/rest/group/selectGroupListByRelaActivityId/*", req -> {
            JsonArray found = new JsonArray();
            JsonArray all = data().getAsJsonArray("teams").deepCopy();
            synchronized (newTeams) {
                for (JsonObject team : newTeams) {
                    all.add(team);
                }
            }
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("relaActivityId").getAsString().equals(req.param("relaActivityId"))) {
                    found.add(e);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("totalCount", found.size());
            body.add("dataList", found);
            return Routes.ok(body);
        });
        // .../isCreateGroupforRelaActivityId/{relaActivityId}/{userId}: 1 once the user made a team for the event
        Routes.add("/sns/rest/group/isCreateGroupforRelaActivityId/*", req -> {
            String[] parts = req.path.split("/");
            String key = parts[parts.length - 2] + ":" + parts[parts.length - 1];
            int made = 0;
            synchronized (newTeams) {
                for (JsonObject team : newTeams) {
                    made |= key.equals(team.get("relaActivityId").getAsString() + ":" + team.get("creatorId").getAsString()) ? 1 : 0;
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("isCreate", made);
            return Routes.ok(body);
        });
        // job 46: the tribe list and search
        Routes.add(E + "selectEthnicGroupList", req -> {
            String query = req.param("query");
            int type = req.intParam("groupType", 0);
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("tribes")) {
                JsonObject tribe = e.getAsJsonObject();
                if (tribe.get("groupName").getAsString().contains(query)
                        && (type == 0 || tribe.get("type").getAsInt() == type)) {
                    found.add(asSeenBy(tribe, user(req)));
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("page", 1), req.intParam("size", 10)));
        });
        // a tap on a row's visit or join button is counted (the app ignores the answer)
        Routes.add("/recmd/rest/share/log", TribeRoutes::done);
        Routes.add(E + "randomEthnicGroupList", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("tribes")) {
                list.add(asSeenBy(e.getAsJsonObject(), user(req)));
            }
            JsonObject body = new JsonObject();
            body.add("dataList", list);
            body.add("list", list); // the tribe square's floating tags read data.list
            return Routes.ok(body);
        });
        // job 47: the name check, tags, creation
        Routes.add(E + "groupNameIsExist", req -> {
            last.put("groupNameIsExist", req);
            boolean taken = false;
            for (JsonElement e : data().getAsJsonArray("tribes")) {
                taken |= e.getAsJsonObject().get("groupName").getAsString().equals(req.param("name").trim());
            }
            JsonObject body = new JsonObject();
            body.addProperty("isExist", taken ? 1 : 0);
            return Routes.ok(body);
        });
        Routes.add(E + "selectAllTag", req -> {
            JsonObject body = new JsonObject();
            body.add("list", data().get("tags"));
            return Routes.ok(body);
        });
        Routes.add(E + "createEthnicGroups", req -> {
            last.put("createEthnicGroups", req);
            if (req.param("groupName").isEmpty()) {
                return Routes.fail(1, "部落名称不能为空");
            }
            JsonObject body = new JsonObject();
            int id = ids.incrementAndGet();
            body.addProperty("groupInfoId", id);
            body.addProperty("groupId", "zmq_e" + id);
            JsonObject tribe = body.deepCopy();
            tribe.addProperty("groupName", req.param("groupName"));
            tribe.addProperty("image", req.param("image"));
            tribe.addProperty("userId", user(req));
            ChatRoutes.addTribe(tribe);
            // from now on the new tribe is one of the tribes (listed, found, its detail read), its creator a member
            JsonObject made = req.json == null ? new JsonObject() : req.json.deepCopy();
            for (String key : tribe.keySet()) {
                made.add(key, tribe.get(key));
            }
            JsonArray picked = made.has("groupType") ? made.getAsJsonArray("groupType") : new JsonArray();
            int type = picked.isEmpty() ? 0 : picked.get(0).getAsJsonObject().get("typeId").getAsInt();
            JsonObject creator = MemberRoutes.byToken(req.param("token"));
            made.addProperty("recId", id);
            made.addProperty("type", type);
            made.addProperty("typeTxt", RaceRoutes.typeName(type));
            made.addProperty("userCount", 1);
            made.addProperty("isAllowVisit", 1);
            made.addProperty("createUserName", creator == null ? "" : creator.get("nickName").getAsString());
            made.addProperty("status", "NORMAL");
            created.add(made);
            joined.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(user(req));
            return Routes.ok(body);
        });
        Routes.add("/files/rest/file/uploadForApp", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("url", "https://img.example/images/upload/" + ids.incrementAndGet() + ".jpg");
            // the tribe and note editors read the stored address from data.fileList
            JsonArray files = new JsonArray();
            files.add(body.get("url"));
            body.add("fileList", files);
            return Routes.ok(body);
        });
        // job 48: joining; a tribe's fee is an order that stays unpaid
        // a tribe without the chief's check is joined at once, else the application waits
        Routes.add(E + "applyEthnicGroups", req -> {
            last.put("applyEthnicGroups", req);
            int id = req.intParam("groupInfoId", 0);
            String user = user(req);
            JsonObject tribe = tribe(id, user);
            if (tribe == null) {
                tribe = RaceRoutes.tribeOf(id, user);
            }
            if (tribe == null || user.isEmpty()) {
                return Routes.fail(1, "族群不存在");
            }
            if (tribe.get("isJoin").getAsInt() > 0) {
                return Routes.fail(1, "你已是族群成员");
            }
            boolean audit = tribe.getAsJsonObject("detail").get("isManualAudit").getAsInt() == 1;
            (audit ? applied : joined).computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(user);
            return Routes.ok(new JsonObject());
        });
        Routes.add("/order/rest/other/saveGroupFeeOrder", req -> {
            last.put("saveGroupFeeOrder", req);
            int id = order("部落会费", req.json == null || !req.json.has("amount") ? 0 : req.json.get("amount").getAsDouble());
            JsonObject body = new JsonObject();
            body.addProperty("orderId", String.valueOf(id));
            body.addProperty("orderNo", "WK" + id);
            return Routes.ok(body);
        });
        // job 49: tribe activities
        // .../selectActivitiesList/{groupInfoId}/{page}/{size}
        Routes.add(E + "selectActivitiesList/*", req -> {
            String[] parts = req.path.substring((E + "selectActivitiesList/").length()).split("/");
            int groupInfoId = number(parts, 0);
            JsonArray found = new JsonArray();
            for (JsonObject activity : activities()) {
                if (activity.get("groupInfoId").getAsInt() == groupInfoId) {
                    found.add(activity(activity, user(req)));
                }
            }
            return Routes.ok(HomeRoutes.page(found, number(parts, 1), number(parts, 2)));
        });
        Routes.add(E + "selectActivities/*", req -> {
            int recId = number(new String[]{req.path.substring(req.path.lastIndexOf('/') + 1)}, 0);
            for (JsonObject activity : activities()) {
                if (activity.get("recId").getAsInt() == recId) {
                    return Routes.ok(activity(activity, user(req)));
                }
            }
            return Routes.fail(1, "活动不存在");
        });
        Routes.add(E + "initiatingActivities", req -> {
            last.put("initiatingActivities", req);
            int groupInfoId = req.intParam("groupInfoId", 0);
            if (req.param("activityName").trim().isEmpty() || groupInfoId == 0 || user(req).isEmpty()) {
                return Routes.fail(1, "活动信息不完整");
            }
            JsonObject activity = new JsonObject();
            activity.addProperty("recId", ids.incrementAndGet());
            activity.addProperty("groupInfoId", groupInfoId);
            for (String key : new String[]{"activityName", "activityNotes", "activityPic", "relaActivityType", "relaActivityId"}) {
                activity.addProperty(key, req.param(key));
            }
            activity.addProperty("startTime", req.intParam("startTime", 0));
            activity.addProperty("endTime", req.intParam("endTime", 0));
            activity.addProperty("createTime", (int) (System.currentTimeMillis() / 1000));
            activity.addProperty("status", "DOING");
            activity.addProperty("creatorId", Integer.parseInt(user(req)));
            activity.addProperty("creatorNickName", "");
            activity.addProperty("creatorHeadPic", "");
            synchronized (newActivities) {
                newActivities.add(activity);
            }
            return Routes.ok(new JsonObject());
        });
        // joinType WANT (想去) or SIGN, for the user of the request
        Routes.add(E + "saveActivityJoin/", req -> {
            last.put("saveActivityJoin", req);
            String recId = req.param("activityId");
            boolean known = false;
            for (JsonObject activity : activities()) {
                known |= activity.get("recId").getAsString().equals(recId) && "DOING".equals(activity.get("status").getAsString());
            }
            if (!known || user(req).isEmpty() || req.param("joinType").isEmpty()) {
                return Routes.fail(1, "活动不存在或已结束");
            }
            activityJoins.computeIfAbsent(recId + ":" + req.param("joinType"), k -> new LinkedHashSet<>()).add(user(req));
            return Routes.ok(new JsonObject());
        });
        for (String path : new String[]{"cancelActivities", "updateActivities", "auditActivies"}) {
            Routes.add(E + path, TribeRoutes::done);
        }
        // job 50: arrangements
        Routes.add(E + "selectMyAgreeList/*", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", data().get("arrangements"));
            return Routes.ok(body);
        });
        Routes.add(E + "selectAgree/*", req -> {
            JsonObject agree = data().getAsJsonArray("arrangements").get(0).getAsJsonObject().deepCopy();
            agree.add("pendList", new JsonArray());
            agree.add("successList", new JsonArray());
            agree.add("failList", new JsonArray());
            JsonObject body = new JsonObject();
            body.add("agreeAndAgreeUser", agree);
            return Routes.ok(body);
        });
        for (String path : new String[]{"createAgree", "auditAgree", "cancelAgree"}) {
            Routes.add(E + path, TribeRoutes::done);
        }
    }

    private static Object done(Req req) {
        last.put(req.path.substring(req.path.lastIndexOf('/', req.path.length() - 2) + 1).replace("/", ""), req);
        return Routes.ok(new JsonObject());
    }

    /** The user a request is made for: its userId, else the one its session token names, else "". */
    static String user(Req req) {
        if (!req.param("userId").isEmpty()) {
            return req.param("userId");
        }
        String token = req.param("token");
        return token.startsWith("login-") ? token.substring("login-".length()) : "";
    }

    private static Object toggleFavorite(Req req) {
        String user = user(req);
        int id = req.intParam("weekendId", 0);
        if (user.isEmpty() || event(id) == null) {
            return Routes.fail(1, "收藏失败");
        }
        boolean now = favorites.add(user + ":" + id) || !favorites.remove(user + ":" + id);
        JsonObject body = new JsonObject();
        body.addProperty("cancelOrCollect", now ? 1 : 2);
        body.addProperty("type", now ? 1 : 2);
        return Routes.ok(body);
    }

    /** An unpaid order in TicketRoutes.orders (which getPayableInfo shows); its id. */
    private static int order(String productName, double amount) {
        int id = ids.incrementAndGet();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "WK" + id);
        order.addProperty("amount", amount);
        order.addProperty("productName", productName);
        order.addProperty("productType", "WEEKEND");
        TicketRoutes.orders.put(id, order);
        return id;
    }

    /** A tribe of data/tribe.json as this user sees it (joined, applied), or null. */
    static JsonObject tribe(int groupInfoId, String user) {
        for (JsonElement e : data().getAsJsonArray("tribes")) {
            if (e.getAsJsonObject().get("groupInfoId").getAsInt() == groupInfoId) {
                return asSeenBy(e.getAsJsonObject(), user);
            }
        }
        return null;
    }

    private static JsonObject asSeenBy(JsonObject tribe, String user) {
        JsonObject seen = tribe.deepCopy();
        int id = tribe.get("groupInfoId").getAsInt();
        seen.addProperty("isJoin", joined.getOrDefault(id, Set.of()).contains(user) ? 1 : 0);
        seen.addProperty("isApply", applied.getOrDefault(id, Set.of()).contains(user) ? 1 : 0);
        seen.addProperty("name", tribe.get("groupName").getAsString());
        JsonObject type = new JsonObject();
        type.addProperty("groupInfoId", id);
        type.addProperty("typeId", tribe.get("type").getAsInt());
        type.addProperty("typeName", tribe.get("typeTxt").getAsString());
        JsonArray types = new JsonArray();
        types.add(type);
        seen.add("groupType", types);
        return seen;
    }

    /** The activities of data/tribe.json and those started since. */
    private static List<JsonObject> activities() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("activities")) {
            all.add(e.getAsJsonObject());
        }
        synchronized (newActivities) {
            all.addAll(newActivities);
        }
        return all;
    }

    /** An activity as this user sees it: who wants to go, who signed up, the user's role. */
    private static JsonObject activity(JsonObject activity, String user) {
        JsonObject seen = activity.deepCopy();
        String recId = activity.get("recId").getAsString();
        JsonArray want = users(activityJoins.getOrDefault(recId + ":WANT", Set.of()));
        JsonArray signed = users(activityJoins.getOrDefault(recId + ":SIGN", Set.of()));
        seen.add("wantJoinList", want);
        seen.add("signedList", signed);
        seen.addProperty("wantCount", activity.get("wantCount") == null ? want.size() : activity.get("wantCount").getAsInt() + want.size());
        seen.addProperty("isSigned", signed.toString().contains("\"" + user + "\"") ? 1 : 0);
        seen.addProperty("userRoles", activity.get("creatorId").getAsString().equals(user) ? "CREATOR" : "COMMON");
        return seen;
    }

    private static JsonArray users(Set<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", id);
            user.addProperty("nickName", "游友" + id);
            user.addProperty("portraitUri", "");
            list.add(user);
        }
        return list;
    }

    private static int number(String[] parts, int index) {
        try {
            return Integer.parseInt(parts[index]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A team for a weekend event (group/create without a groupId): its new ids, listed with the event's teams. */
    public static JsonObject newTeam(Req req) {
        int id = ids.incrementAndGet();
        JsonObject team = new JsonObject();
        team.addProperty("groupId", "zmq_t" + id);
        team.addProperty("groupName", req.param("groupName"));
        team.addProperty("image", req.param("image"));
        team.addProperty("userCount", 1);
        team.addProperty("groupInfoId", id);
        team.addProperty("relaActivityId", req.param("relaActivityId"));
        team.addProperty("creatorId", req.param("userId"));
        synchronized (newTeams) {
            newTeams.add(team);
        }
        return team;
    }

    /** The event of the home list or of data/tribe.json with this id, or null. */
    private static JsonObject event(int id) {
        for (String[] source : new String[][]{{"weekend.json", null}, {"tribe.json", "events"}}) {
            JsonElement all = StandInServer.data(source[0]);
            JsonArray list = source[1] == null ? all.getAsJsonArray() : all.getAsJsonObject().getAsJsonArray(source[1]);
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("activityId").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The one price set of an event: one person, its minPrice. */
    private static JsonObject price(JsonObject event) {
        JsonObject price = new JsonObject();
        int id = event.get("activityId").getAsInt();
        price.addProperty("activityId", id);
        price.addProperty("priceId", id * 10 + 1);
        price.addProperty("priceName", "单人票");
        price.addProperty("price", event.get("minPrice").getAsDouble());
        price.addProperty("pricePeople", 1);
        price.addProperty("stocks", 20);
        price.addProperty("leftStocks", 20);
        price.addProperty("status", 1);
        price.addProperty("isOneDay", 1);
        return price;
    }

    /** The detail (activityVo) of a list entry. */
    private static JsonObject detail(JsonObject event) {
        JsonObject vo = event.deepCopy();
        vo.addProperty("cityId", event.get("city").getAsInt());
        vo.addProperty("address", (event.has("address") ? event.get("address") : event.get("cityName")).getAsString());
        vo.addProperty("addressName", event.get("cityName").getAsString());
        String[] place = latLng(event).split(",");
        vo.addProperty("coordinate", place[1] + "," + place[0]);
        vo.addProperty("tel", "020-12345678");
        vo.addProperty("sellingPoint", event.get("subTitle").getAsString());
        vo.addProperty("tips", "请提前十分钟到达");
        vo.addProperty("refundRule", "活动开始前一天可退");
        vo.addProperty("status", 1);
        vo.addProperty("isExpire", 0);
        JsonArray prices = new JsonArray();
        prices.add(price(event));
        vo.add("packPrice", prices);
        vo.add("guessYouLike", new JsonArray());
        return vo;
    }

    /** The event's place, "lat,lng": its own coordinate, else its city's in data/cities.json. */
    private static String latLng(JsonObject event) {
        if (event.has("coordinate")) {
            return event.get("coordinate").getAsString();
        }
        for (JsonElement e : StandInServer.data("cities.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == event.get("city").getAsInt()) {
                return e.getAsJsonObject().get("coordinate").getAsString();
            }
        }
        return "";
    }

    /**
     * An event as seen from the userCoordinate the app sends ("lat,lng"): its great-circle distance in metres, which
     * the list and the detail show; without a coordinate it keeps the data's.
     */
    static JsonObject seenFrom(JsonObject event, String userCoordinate) {
        JsonObject seen = event.deepCopy();
        if (!userCoordinate.isEmpty()) {
            String[] from = userCoordinate.split(","), to = latLng(event).split(",");
            seen.addProperty("distance", Math.round(1000 * TicketRoutes.km(Double.parseDouble(from[0].trim()),
                    Double.parseDouble(from[1].trim()), Double.parseDouble(to[0]), Double.parseDouble(to[1]))));
        }
        return seen;
    }

    private static synchronized JsonObject data() {
        JsonObject data = StandInServer.data("tribe.json").getAsJsonObject();
        for (JsonObject tribe : created) {
            data.getAsJsonArray("tribes").add(tribe.deepCopy());
        }
        return data;
    }
}
