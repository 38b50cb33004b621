package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the tribes and the weekend
 * events (jobs 46-55, com.pelvobex.tribe): the weekend event types, an event's detail, its dates and prices, its
 * team-up groups, the booking (an order; a free event's is paid at once, any other stays unpaid), favourites; the
 * tribe list and search, the name check and creation, joining (a tribe with a fee gives an unpaid fee order), tags,
 * tribe activities and arrangements. Events come from data/weekend.json (the home list) and data/tribe.json, the
 * rest from data/tribe.json. Each request that changes something is answered and kept in `last` under the last part
 * of its path (e.g. "saveWeekOrder"), so a test can read what the app sent.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TribeRoutes {

    /** The last request of each changing endpoint, by the last part of its path. */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    private static final String W = "/week/rest/activity/";
    private static final String E = "/sns/rest/ethnic/";
    private static final AtomicInteger ids = new AtomicInteger(9000);

    private TribeRoutes() {
    }

    public static void register() {
        // job 51: the event types (the list and the cities are the home list's)
        Routes.add("/base/rest/attrvalue/queryAttrValueList/WEEK_ACTIVITY_TYPE", req -> {
            JsonObject body = new JsonObject();
            body.add("attrValueList", data().get("weekendTypes"));
            return Routes.ok(body);
        });
        // job 52: an event's detail, favourites
        Routes.add(W + "getActivityDetail/", req -> {
            JsonObject event = event(req.intParam("activityId", 0));
            if (event == null) {
                return Routes.fail(1, "活动不存在");
            }
            JsonObject body = new JsonObject();
            body.add("activityVo", detail(event));
            return Routes.ok(body);
        });
        Routes.add(W + "getStatus/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("status", 1);
            return Routes.ok(body);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/getIsCollectionById", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("isCollection", 0);
            return Routes.ok(body);
        });
        Routes.add("/pelvobex-mutual/rest/mutual/saveOrUpdateCommonCollection", TribeRoutes::done);
        Routes.add("/pelvobex-mutual/rest/mutual/saveOrUpdateCollection", TribeRoutes::done);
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
            if (event == null || req.intParam("num", 0) < 1) {
                return Routes.fail(1, "订单信息有误");
            }
            JsonObject body = new JsonObject();
            body.addProperty("orderId", String.valueOf(ids.incrementAndGet()));
            body.addProperty("orderNo", "WK" + ids.get());
            body.addProperty("amount", event.get("minPrice").getAsDouble() * req.intParam("num", 0));
            return Routes.ok(body);
        });
        // job 54: team-up groups of an event
        Routes.add("/sns/rest/group/selectGroupListByRelaActivityId/*", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("teams")) {
                if (e.getAsJsonObject().get("relaActivityId").getAsString().equals(req.param("relaActivityId"))) {
                    found.add(e);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("totalCount", found.size());
            body.add("dataList", found);
            return Routes.ok(body);
        });
        Routes.add("/sns/rest/group/isCreateGroupforRelaActivityId/*", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("isCreate", 0);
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
                    found.add(tribe);
                }
            }
            return Routes.ok(HomeRoutes.page(found, req.intParam("page", 1), req.intParam("size", 10)));
        });
        Routes.add(E + "randomEthnicGroupList", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", data().getAsJsonArray("tribes"));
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
            return Routes.ok(body);
        });
        Routes.add("/files/rest/file/uploadForApp", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("url", "https://img.example/upload/" + ids.incrementAndGet() + ".jpg");
            return Routes.ok(body);
        });
        // job 48: joining; a tribe's fee is an order that stays unpaid
        Routes.add(E + "applyEthnicGroups", TribeRoutes::done);
        Routes.add("/order/rest/other/saveGroupFeeOrder", req -> {
            last.put("saveGroupFeeOrder", req);
            JsonObject body = new JsonObject();
            body.addProperty("orderId", String.valueOf(ids.incrementAndGet()));
            body.addProperty("orderNo", "GF" + ids.get());
            return Routes.ok(body);
        });
        // job 49: tribe activities
        Routes.add(E + "selectActivitiesList/*", req -> {
            JsonObject body = new JsonObject();
            body.add("dataList", data().get("activities"));
            return Routes.ok(body);
        });
        for (String path : new String[]{"initiatingActivities", "saveActivityJoin/", "cancelActivities", "updateActivities",
                "auditActivies"}) {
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
        vo.addProperty("address", event.get("cityName").getAsString());
        vo.addProperty("addressName", event.get("cityName").getAsString());
        vo.addProperty("coordinate", "23.13,113.26");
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

    private static synchronized JsonObject data() {
        return StandInServer.data("tribe.json").getAsJsonObject();
    }
}
