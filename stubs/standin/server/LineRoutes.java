/*
 * Each endpoint is a handler that register() adds to Routes, and all trip state lives in the
 * static lines map keyed by line id, so calls depend on order: saveLineBaseRequireLocal (or
 * saveLineBaseRequire) must create a line before the later save and query steps find it. The
 * day-by-day route, sight, traffic and confirm endpoints refuse a line, or answer empty, until
 * calculateRoute or reCalculateRoute has planned its days. Hotel orders, trip orders and
 * travel-together details all draw their numbers from the one orderNo counter.
 */
package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the custom-trip builder, the
 * hotel search and booking and the travel-together publisher (jobs 9 to 17 and 28): a trip's basic requirement is
 * kept as sent and answered with a line id, its hotel and car needs are kept as sent; hotels come from
 * data/hotels.json, cut to the asked city and keyword and priced night by night for the asked dates; an order is
 * checked for its guests and answered with an order id. The last request of each endpoint is kept in `last` for the
 * tests.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LineRoutes {

    /** The last request each endpoint got, by its last path part (e.g. "saveHotelOrder"). */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    private static final AtomicInteger orderNo = new AtomicInteger(1);

    /** The hotel and trip orders made, by their order id (H…, L…): orderNo, amount, productName. */
    public static final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    /** The trips being built, by line id. */
    static final Map<Integer, Line> lines = new ConcurrentHashMap<>();

    private static final AtomicInteger nextLine = new AtomicInteger(9001);

    private LineRoutes() {
    }

    public static void register() {
        // job 9 and 10: holidays of the destinations, the trip's basic requirement
        Routes.add("/base/rest/holiday/queryDestHoliday", req -> {
            keep("queryDestHoliday", req);
            JsonObject data = new JsonObject();
            data.add("destHolidayList", new JsonArray());
            return Routes.ok(data);
        });
        Routes.add("/base/rest/holiday/findHoliday/*", req -> {
            JsonObject holiday = new JsonObject();
            holiday.addProperty("holidayId", req.path.substring(req.path.lastIndexOf('/') + 1));
            holiday.addProperty("holidayName", "假日");
            JsonObject data = new JsonObject();
            data.add("holiday", holiday);
            return Routes.ok(data);
        });
        Routes.add("/services/require/saveLineBaseRequireLocal", req -> {
            keep("saveLineBaseRequireLocal", req);
            if (req.json == null || str(req.json, "startDate").isEmpty()) {
                return Routes.fail(1, "请选择出游日期");
            }
            if (!req.json.has("destinationList") || !req.json.get("destinationList").isJsonArray()
                    || req.json.getAsJsonArray("destinationList").size() == 0) {
                return Routes.fail(1, "请选择目的地");
            }
            int given = parse(str(req.json, "lineId"), 0);
            Line line = new Line(given > 0 ? given : nextLine.getAndIncrement(), req.json.deepCopy());
            lines.put(line.id, line);
            JsonObject data = new JsonObject();
            data.addProperty("lineId", line.id);
            data.addProperty("isHaveTibet", line.inTibet(line.base.getAsJsonArray("destinationList")) ? 1 : 0);
            data.addProperty("cityWide", line.cityWide());
            data.addProperty("isExistAirport", 0);
            return Routes.ok(data);
        });
        Routes.add("/services/require/queryLineBaseRequire/*", req -> {
            Line line = lines.get(lastInt(req.path));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            JsonObject data = new JsonObject();
            data.add("voLineBaseRequire", line.base);
            return Routes.ok(data);
        });
        // job 11: the hotel, traffic, Tibet, preference and further wishes of the trip, kept on the line
        Routes.add("/services/require/saveHotelRequire", req -> {
            keep("saveHotelRequire", req);
            Line line = lines.get(req.intParam("lineId", 0));
            if (line != null) {
                line.rooms = JsonParser.parseString(req.param("roomList").isEmpty() ? "[]" : req.param("roomList")).getAsJsonArray();
            }
            return Routes.ok(new JsonObject());
        });
        Routes.add("/services/require/saveLineRequireTraffic", req -> saveOnLine("saveLineRequireTraffic", req, "traffic"));
        Routes.add("/services/require/saveTibetTraffic", req -> saveOnLine("saveTibetTraffic", req, "tibet"));
        Routes.add("/services/require/saveRequireMore", req -> saveOnLine("saveRequireMore", req, "more"));
        Routes.add("/services/require/savePerference", req -> {
            keep("savePerference", req);
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            line.wishes.add("topicList", JsonParser.parseString(req.param("topicList").isEmpty() ? "[]" : req.param("topicList")));
            line.wishes.add("typeList", JsonParser.parseString(req.param("typeList").isEmpty() ? "[]" : req.param("typeList")));
            return Routes.ok(new JsonObject());
        });
        // resuming a saved trip (GoToLineTask): the base is saved again, the line keeps its later steps, and
        // each step's choices are read back as they were kept
        Routes.add("/services/require/saveLineBaseRequire", req -> {
            Line before = req.json == null ? null : lines.get(parse(str(req.json, "lineId"), 0));
            JsonObject answer = (JsonObject) Routes.find("/services/require/saveLineBaseRequireLocal").answer(req);
            Line after = before == null ? null : lines.get(before.id);
            if (after != null && after != before) {
                before.wishes.entrySet().forEach(e -> after.wishes.add(e.getKey(), e.getValue()));
                after.rooms = before.rooms;
                after.name = before.name;
            }
            return answer;
        });
        Routes.add("/services/require/queryLineRequireTraffic/*", req -> kept(req, "traffic", JsonObject::new));
        Routes.add("/services/require/queryTibetTraffic/*", req -> kept(req, "tibet", () -> {
            JsonObject plane = new JsonObject();
            plane.addProperty("enterType", "1");
            plane.addProperty("exitType", "1");
            return plane;
        }));
        Routes.add("/services/require/queryRequireMore/*", req -> kept(req, "more", () -> {
            JsonObject more = new JsonObject();
            more.addProperty("dateCount", 1);
            more.add("dislikeSightList", new JsonArray());
            return more;
        }));
        Routes.add("/services/require/queryPerference/*", req -> {
            Line line = lines.get(lastInt(req.path));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            JsonObject data = new JsonObject();
            data.add("topicList", line.wishes.has("topicList") ? line.wishes.get("topicList") : new JsonArray());
            data.add("typeList", line.wishes.has("typeList") ? line.wishes.get("typeList") : new JsonArray());
            return Routes.ok(data);
        });
        Routes.add("/services/route/calculateSchemeLine/*", req -> {
            keep("calculateSchemeLine", req);
            Line line = lines.get(lastInt(req.path));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("lineId", line.id);
            data.addProperty("dateCount", line.dayCount());
            return Routes.ok(data);
        });

        // job 12: the trip's traffic and day-by-day frame are worked out from the saved requirement
        // (calculateResult 1: flights found, 2: the trip goes by road), then read and edited day by day
        Routes.add("/services/route/calculateTraffic", req -> {
            keep("calculateTraffic", req);
            Line line = lines.get(req.intParam("lineId", 0));
            JsonObject data = new JsonObject();
            data.addProperty("calculateResult", line == null ? 0 : line.cityWide() == 0 ? 1 : 2);
            return Routes.ok(data);
        });
        Routes.add("/services/route/calculateRoute/*", req -> {
            keep("calculateRoute", req);
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            line.plan();
            return Routes.ok(new JsonObject());
        });
        Routes.add("/services/route/reCalculateRoute", req -> {
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            line.plan();
            return Routes.ok(new JsonObject());
        });
        Routes.add("/services/route/queryLineRoute/*", req -> {
            String[] parts = req.path.split("/");
            Line line = lines.get(parse(parts[parts.length - 2], 0));
            int dateNo = parse(parts[parts.length - 1], 0);
            if (line == null || line.days.isEmpty()) {
                return Routes.fail(1, "线路还未生成行程");
            }
            if (dateNo < 1 || dateNo > line.days.size()) {
                return Routes.fail(1, "没有第" + dateNo + "天");
            }
            return Routes.ok(line.days.get(dateNo - 1));
        });
        Routes.add("/services/route/saveRouteFrame", req -> lineStep("saveRouteFrame", req, line -> line.framed = true));
        Routes.add("/services/route/saveAdjustRoute", req -> lineStep("saveAdjustRoute", req, line -> line.framed = true));
        Routes.add("/services/lineSight/querySightList", req -> {
            keep("querySightList", req);
            String name = str(req.json, "sightName");
            Line line = lines.get(parse(str(req.json, "lineId"), 0));
            int page = Math.max(1, parse(str(req.json, "currentPage"), 1));
            int size = parse(str(req.json, "pageSize"), 0) > 0 ? parse(str(req.json, "pageSize"), 0) : 10;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : lineData().getAsJsonArray("sights")) {
                JsonObject s = e.getAsJsonObject();
                boolean near = line == null || line.provinces().contains(s.get("provinceId").getAsInt());
                if (near && (name.isEmpty() || s.get("sightName").getAsString().contains(name))) {
                    found.add(s);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
                JsonObject s = found.get(i);
                JsonObject row = new JsonObject();
                row.add("sightId", s.get("sightId"));
                row.add("sightName", s.get("sightName"));
                row.addProperty("isFree", s.get("ticket").getAsInt() == 0 ? 1 : 0);
                row.addProperty("teamTime", parse(s.get("takeTime").getAsString().replace("小时", ""), 3));
                JsonArray types = new JsonArray();
                types.add(s.get("sightType"));
                row.add("sightType", types);
                row.addProperty("sightLevel", s.get("sightLevel").getAsString() + "A");
                row.addProperty("address", s.get("cityName").getAsString());
                row.add("picUrl", new JsonArray());
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("sightList", list);
            return Routes.ok(data);
        });
        Routes.add("/services/lineSight/saveRouteSight", req -> {
            keep("saveRouteSight", req);
            Line line = lines.get(parse(str(req.json, "lineId"), 0));
            int dateNo = parse(str(req.json, "dateNo"), 0);
            JsonObject sight = sight(parse(str(req.json, "sightId"), 0));
            if (line == null || dateNo < 1 || dateNo > line.days.size() || sight == null) {
                return Routes.fail(1, "添加景点失败");
            }
            line.addSight(dateNo, parse(str(req.json, "period"), 1), parse(str(req.json, "productId"), 0),
                    parse(str(req.json, "isAfter"), 1), sight);
            return Routes.ok(line.days.get(dateNo - 1));
        });
        Routes.add("/services/lineSight/updateRouteSight", req -> {
            keep("updateRouteSight", req);
            JsonObject sight = sight(req.intParam("sightId", 0));
            int routeId = req.intParam("productId", 0);
            for (Line line : lines.values()) {
                JsonObject item = line.item(routeId);
                if (item != null && sight != null) {
                    item.add("sight", routeSight(sight));
                    item.add("cityId", sight.get("cityId"));
                    line.refresh(item.get("dateNo").getAsInt());
                    return Routes.ok(line.days.get(item.get("dateNo").getAsInt() - 1));
                }
            }
            return Routes.fail(1, "更换景点失败");
        });
        Routes.add("/services/lineSight/deleteRouteSight", req -> {
            Line line = lines.get(req.intParam("lineId", 0));
            int dateNo = req.intParam("dateNo", 0);
            if (line == null || line.item(req.intParam("productId", 0)) == null) {
                return Routes.fail(1, "删除景点失败");
            }
            line.remove(req.intParam("productId", 0));
            return Routes.ok(line.days.get(dateNo - 1));
        });
        Routes.add("/services/route/findTraffic", LineRoutes::flights);
        Routes.add("/services/route/findCityTraffic", LineRoutes::flights);
        Routes.add("/services/route/updateTraffic", req -> {
            keep("updateTraffic", req);
            Line line = lines.get(req.intParam("lineId", 0));
            int dateNo = req.intParam("dateNo", 0);
            int choice = req.intParam("newTrafficId", 0) - dateNo * 100 - 1;
            JsonArray airlines = lineData().getAsJsonArray("airlines");
            JsonObject item = line == null || dateNo < 1 || dateNo > line.days.size() ? null : line.trafficOf(dateNo);
            if (item == null || choice < 0 || choice >= airlines.size()) {
                return Routes.fail(1, "该航班不可选");
            }
            JsonObject t = item.getAsJsonObject("traffic");
            item.add("traffic", flight(airlines.get(choice).getAsJsonObject(), t.get("trafficId").getAsInt(), dateNo,
                    t.get("startCityId").getAsInt(), t.get("startCityName").getAsString(),
                    t.get("arriveCityId").getAsInt(), t.get("arriveCityName").getAsString()));
            return Routes.ok(new JsonObject());
        });
        Routes.add("/services/hotel/queryHotelRoom/*", req -> {
            String[] parts = req.path.split("/");
            Line line = lines.get(parse(parts[parts.length - 4], 0));
            int dateNo = parse(parts[parts.length - 3], 0);
            JsonObject h = hotel(parts[parts.length - 2]);
            if (line == null || h == null) {
                return Routes.fail(1, "酒店不存在");
            }
            JsonArray choose = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject room = new JsonObject();
                room.addProperty("roomId", r.get("roomId").getAsInt());
                room.addProperty("priceId", r.get("priceId").getAsInt());
                room.add("roomTypeName", r.get("roomName"));
                room.add("bedType", r.get("roomBedName"));
                room.add("capacity", r.get("peoplenum"));
                room.add("unitPrice", r.get("minPrice"));
                choose.add(room);
            }
            JsonObject stay = line.stay(dateNo);
            JsonObject data = new JsonObject();
            data.add("hotelName", h.get("hotelName"));
            data.addProperty("hotelLevel", h.get("hotelLevel").getAsString());
            data.add("address", h.get("hotelAddress"));
            data.add("telephone", h.get("telphone"));
            data.addProperty("startDate", line.date(dateNo));
            data.addProperty("endDate", line.date(dateNo + 1));
            data.addProperty("dateCount", 1);
            data.addProperty("latitude", h.get("latitude").getAsDouble());
            data.addProperty("longitude", h.get("longitude").getAsDouble());
            data.add("imageList", new JsonArray());
            data.add("selectedList", stay != null && str(stay, "hotelId").equals(h.get("hotelId").getAsString())
                    ? stay.getAsJsonArray("selected") : new JsonArray());
            data.add("chooseList", choose);
            return Routes.ok(data);
        });
        Routes.add("/services/hotel/queryRoomPrice/*", req -> {
            String[] parts = req.path.split("/");
            Line line = lines.get(parse(parts[parts.length - 4], 0));
            JsonArray prices = new JsonArray();
            for (JsonElement e : StandInServer.data("hotels.json").getAsJsonArray()) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rooms")) {
                    JsonObject room = r.getAsJsonObject();
                    if (line != null && room.get("roomId").getAsString().equals(parts[parts.length - 2])) {
                        JsonObject price = new JsonObject();
                        price.addProperty("priceId", room.get("priceId").getAsInt());
                        price.add("unitPrice", room.get("minPrice"));
                        price.addProperty("leftNum", parse(str(room, "stock"), 0));
                        price.addProperty("isHaveBreakfast", str(room, "breakfastNew").startsWith("含") ? 1 : 0);
                        price.addProperty("breakfastNum", str(room, "breakfastNew").contains("双") ? 2 : 0);
                        price.add("cancelTitle", room.get("cancelTitle"));
                        price.add("cancelMsg", room.get("cancelMsg"));
                        prices.add(price);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("dataList", prices);
            return Routes.ok(data);
        });
        Routes.add("/services/hotel/saveRoomPrice", req -> {
            keep("saveRoomPrice", req);
            Line line = lines.get(req.intParam("lineId", 0));
            int dateNo = req.intParam("dateNo", 0);
            JsonObject h = hotel(req.param("hotelId"));
            JsonArray rooms = JsonParser.parseString(req.param("roomPrices").isEmpty() ? "null" : req.param("roomPrices")).isJsonArray()
                    ? JsonParser.parseString(req.param("roomPrices")).getAsJsonArray() : new JsonArray();
            if (line == null || h == null || dateNo < 1 || dateNo >= line.dayCount() || rooms.size() == 0) {
                return Routes.fail(1, "请选择房型");
            }
            // the rooms as the hotel has them (the app sends a room added on the detail screen by its price only)
            for (JsonElement e : rooms) {
                JsonObject r = e.getAsJsonObject();
                JsonObject room = room(h.get("hotelId").getAsString(), str(r, "priceId"));
                if (room == null) {
                    return Routes.fail(1, "请选择房型");
                }
                r.addProperty("roomId", room.get("roomId").getAsInt());
                r.add("roomName", room.get("roomName"));
                r.add("unitPrice", room.get("minPrice"));
                r.addProperty("totalPrice", room.get("minPrice").getAsDouble() * parse(str(r, "num"), 1));
                r.add("cancelTitle", room.get("cancelTitle"));
                r.add("cancelMsg", room.get("cancelMsg"));
            }
            // the following nights at the hotel this night had: the app asks whether they change too
            JsonObject before = line.stay(dateNo);
            JsonArray days = new JsonArray();
            for (int d = dateNo + 1; before != null && d < line.dayCount() && line.stay(d) != null
                    && str(line.stay(d), "hotelId").equals(str(before, "hotelId")); d++) {
                days.add(d);
            }
            JsonObject stay = new JsonObject();
            stay.add("hotelId", h.get("hotelId"));
            stay.add("selected", rooms);
            stay.add("same", days);
            line.stays.put(dateNo, stay);
            JsonObject data = new JsonObject();
            data.add("dateNo", days);
            return Routes.ok(data);
        });
        // those nights take this night's rooms, but on the dates a room has too few left (answered in dateList)
        Routes.add("/services/hotel/saveSameRoomPrice", req -> {
            keep("saveSameRoomPrice", req);
            Line line = lines.get(req.intParam("lineId", 0));
            JsonObject stay = line == null ? null : line.stays.get(req.intParam("dateNo", 0));
            if (stay == null || !stay.has("same")) {
                return Routes.fail(1, "请选择房型");
            }
            JsonArray soldOut = new JsonArray();
            for (JsonElement d : stay.getAsJsonArray("same")) {
                boolean left = true;
                for (JsonElement r : stay.getAsJsonArray("selected")) {
                    JsonObject room = room(str(stay, "hotelId"), str(r.getAsJsonObject(), "priceId"));
                    left &= room != null && parse(str(r.getAsJsonObject(), "num"), 0) <= parse(str(room, "stock"), 0);
                }
                if (left) {
                    line.stays.put(d.getAsInt(), stay);
                } else {
                    soldOut.add(line.date(d.getAsInt()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("dateList", soldOut);
            return Routes.ok(data);
        });
        // the following nights keep their hotel
        Routes.add("/services/hotel/updateSameHotel", req -> lineStep("updateSameHotel", req, line -> { }));

        // job 13: the car and insurance the trip needs, the journey to confirm day by day
        Routes.add("/services/require/saveServiceRequire", req -> saveOnLine("saveServiceRequire", req, "service"));
        Routes.add("/services/route/removeAirportPick", req -> lineStep("removeAirportPick", req,
                line -> line.wishes.remove("service")));
        Routes.add("/services/route/findConfirmRoute/*", req -> {
            String[] parts = req.path.split("/");
            Line line = lines.get(parse(parts[parts.length - 2], 0));
            int dateNo = parse(parts[parts.length - 1], 0);
            if (line == null || dateNo < 1 || dateNo > line.days.size()) {
                return Routes.fail(1, "线路还未生成行程");
            }
            return Routes.ok(line.confirm(dateNo));
        });
        Routes.add("/services/route/saveConfirmRoute", req -> lineStep("saveConfirmRoute", req, line -> line.confirmed = true));

        // job 14: the products of the trip to order, the name, the travellers and the order
        Routes.add("/services/order/queryOrderConfirm/*", req -> {
            Line line = lines.get(lastInt(req.path));
            return line == null ? Routes.fail(1, "线路不存在") : Routes.ok(line.order());
        });
        Routes.add("/services/order/cancelOrderProduct", req -> {
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            line.unselected.add(req.intParam("type", 0));
            return Routes.ok(line.order());
        });
        Routes.add("/services/order/addOrderProduct", req -> {
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            line.unselected.remove(req.intParam("type", 0));
            return Routes.ok(line.order());
        });
        Routes.add("/mm/rest/app/bargain/saveBargain", req -> {
            keep("saveBargain", req);
            if (!lines.containsKey(req.intParam("lineId", 0))) {
                return Routes.fail(1, "缺少行程");
            }
            JsonObject data = new JsonObject();
            data.addProperty("bargainId", "B" + req.param("lineId"));
            return Routes.ok(data);
        });
        Routes.add("/services/route/updateRouteName", req -> {
            keep("updateRouteName", req);
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null || req.param("name").trim().isEmpty()) {
                return Routes.fail(1, "请输入线路名称");
            }
            line.name = req.param("name").trim();
            return Routes.ok(new JsonObject());
        });
        Routes.add("/services/order/isPlane", req -> {
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("isPlane", line.flies());
            data.addProperty("IsInternationalFlight", 0);
            return Routes.ok(data);
        });
        Routes.add("/services/order/saveCustomerInfo", req -> {
            keep("saveCustomerInfo", req);
            Line line = req.json == null ? null : lines.get(parse(str(req.json, "lineId"), 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            JsonArray customers = req.json.has("customerList") && req.json.get("customerList").isJsonArray()
                    ? req.json.getAsJsonArray("customerList") : new JsonArray();
            if (customers.size() != parse(str(req.json, "adultNum"), 0) + parse(str(req.json, "childNum"), 0)) {
                return Routes.fail(1, "游客人数与出游人数不符");
            }
            line.wishes.add("customers", req.json.deepCopy());
            return Routes.ok(new JsonObject());
        });
        Routes.add("/services/order/saveProductList", req -> {
            keep("saveProductList", req);
            Line line = lines.get(req.intParam("lineId", 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            // the products the user left out are kept for the line; those he picked are the ones answered
            line.unselected.clear();
            for (String type : req.param("unselectList").split(",")) {
                if (!type.isEmpty()) {
                    line.unselected.add(parse(type, 0));
                }
            }
            List<String> picked = Arrays.asList(req.param("selectedList").split(","));
            String[] kinds = {"", "trafficList", "hotelList", "transportList", "insureList"};
            JsonObject data = new JsonObject();
            for (int i = 1; i < kinds.length; i++) {
                data.add(kinds[i], new JsonArray());
            }
            for (JsonElement e : line.order().getAsJsonArray("selectedList")) {
                int type = e.getAsJsonObject().get("type").getAsInt();
                if (type > 0 && type < kinds.length && picked.contains(String.valueOf(type))) {
                    data.getAsJsonArray(kinds[type]).add(e);
                }
            }
            return Routes.ok(data);
        });
        Routes.add("/order/rest/app/engine/saveIntellOrder", req -> {
            keep("saveIntellOrder", req);
            Line line = req.json == null ? null : lines.get(parse(str(req.json, "lineId"), 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            JsonObject data = new JsonObject();
            if (!allGuests(line, req.json)) {
                JsonObject check = new JsonObject();
                check.addProperty("productType", "");
                check.addProperty("changePrice", false);
                check.addProperty("resultMsg", "请先填写全部游客信息");
                JsonArray checks = new JsonArray();
                checks.add(check);
                data.addProperty("resultCode", 0);
                data.add("list", checks);
                return Routes.ok(data);
            }
            data.addProperty("resultCode", 1);
            data.addProperty("orderId", tripOrder(line));
            data.add("list", new JsonArray());
            return Routes.ok(data);
        });
        // the bargain's order (the web bridge's payBargain): the same body, answered with the order id alone
        Routes.add("/order/rest/app/engine/saveIntellOrderCustomer", req -> {
            keep("saveIntellOrderCustomer", req);
            Line line = req.json == null ? null : lines.get(parse(str(req.json, "lineId"), 0));
            if (line == null) {
                return Routes.fail(1, "线路不存在");
            }
            if (!allGuests(line, req.json)) {
                return Routes.fail(1, "请先填写全部游客信息");
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderId", tripOrder(line));
            return Routes.ok(data);
        });

        // job 15: a day of a trip on the way (the days asked are counted for the tests), and the H5 bundle version
        Routes.add("/services/onway/queryRouteListByLineId/*", req -> {
            String[] parts = req.path.split("/");
            String date = parts[parts.length - 1];
            String lineId = parts[parts.length - 2];
            keep("queryRouteListByLineId/" + date, req);
            JsonObject day = new JsonObject();
            day.addProperty("lineName", lineId);
            day.addProperty("datetime", date);
            for (String list : new String[]{"morningList", "afternoonList", "nightList", "dayCityList"}) {
                day.add(list, new JsonArray());
            }
            JsonArray places = new JsonArray();
            Line line = lines.get(parse(lineId, 0));
            String start = null;
            if (line != null) {
                day.addProperty("lineId", line.id);
                day.addProperty("lineName", line.name);
                day.addProperty("dateCount", line.dayCount());
                start = line.date(1);
            } else {
                for (JsonElement e : StandInServer.data("shell.json").getAsJsonObject().getAsJsonArray("routes")) {
                    JsonObject trip = e.getAsJsonObject();
                    if (trip.get("lineId").getAsString().equals(lineId)) {
                        day.add("lineName", trip.get("name"));
                        day.add("dateCount", trip.get("dateCount"));
                        places.add(trip.get("destinationCityName"));
                        start = trip.get("startDate").getAsString();
                    }
                }
            }
            int dateNo = start == null ? 0 : daysBetween(start, date) + 1;
            if (line != null && dateNo >= 1 && dateNo <= line.days.size()) {
                places = line.days.get(dateNo - 1).getAsJsonArray("locationList");
            }
            day.addProperty("dateNo", dateNo);
            day.add("locationList", places);
            JsonObject data = new JsonObject();
            data.add("dataList", day);
            return Routes.ok(data);
        });
        Routes.add("/pelvobex_web_app/version.json", req -> {
            JsonObject version = new JsonObject();
            version.add("version", lineData().get("h5Version"));
            return version;
        });

        // job 16: hotels of a city
        Routes.add("/hotel/rest/lineAppHotel/getHotelList", req -> {
            keep("getHotelList", req);
            String city = str(req.json, "cityid");
            String keywords = str(req.json, "keywords");
            int page = Math.max(1, parse(str(req.json, "page"), 1));
            JsonArray found = new JsonArray();
            for (JsonElement e : StandInServer.data("hotels.json").getAsJsonArray()) {
                JsonObject h = e.getAsJsonObject();
                if ((city.isEmpty() || city.equals(h.get("cityid").getAsString()))
                        && (keywords.isEmpty() || h.get("hotelName").getAsString().contains(keywords)
                        || h.get("hotelAddress").getAsString().contains(keywords))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"hotelId", "hotelName", "hotelAddress", "hotelPicture", "hotelLevel", "hotelLowestPrice"}) {
                        row.add(key, h.get(key));
                    }
                    found.add(row);
                }
            }
            JsonArray paged = new JsonArray();
            for (int i = (page - 1) * 10; i < found.size() && i < page * 10; i++) {
                paged.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("hotelList", paged);
            return Routes.ok(data);
        });
        Routes.add("/hotel/rest/lineAppHotel/getHotelStarList", req -> {
            JsonObject data = new JsonObject();
            data.add("starList", new JsonArray());
            return Routes.ok(data);
        });
        // job 17: a hotel's rooms, a room's nightly prices, the booking notes, the order
        Routes.add("/hotel/rest/lineAppHotel/getHotelRoomList", req -> {
            keep("getHotelRoomList", req);
            JsonObject h = hotel(str(req.json, "hotelId"));
            if (h == null) {
                return Routes.fail(1, "酒店不存在");
            }
            JsonArray rooms = new JsonArray();
            for (JsonElement e : h.getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject room = new JsonObject();
                for (String key : new String[]{"roomId", "priceId", "orgId", "roomName", "roomBedName", "roomSize", "peoplenum", "minPrice"}) {
                    room.add(key, r.get(key));
                }
                rooms.add(room);
            }
            JsonArray images = new JsonArray();
            images.add(h.get("hotelPicture"));
            JsonObject hotelRoom = new JsonObject();
            hotelRoom.add("hotelId", h.get("hotelId"));
            hotelRoom.add("hotelName", h.get("hotelName"));
            hotelRoom.add("address", h.get("hotelAddress"));
            hotelRoom.add("telphone", h.get("telphone"));
            hotelRoom.addProperty("starValue", h.get("hotelLevel").getAsString());
            hotelRoom.add("latitude", h.get("latitude"));
            hotelRoom.add("longitude", h.get("longitude"));
            hotelRoom.addProperty("startTime", str(req.json, "startTime"));
            hotelRoom.addProperty("endTime", str(req.json, "endTime"));
            hotelRoom.add("hotelImageList", images);
            hotelRoom.add("lineAppResultRoomVoList", rooms);
            JsonObject data = new JsonObject();
            data.add("hotelRoom", hotelRoom);
            return Routes.ok(data);
        });
        Routes.add("/hotel/rest/lineAppHotel/getHotelRoomInfo", req -> {
            keep("getHotelRoomInfo", req);
            JsonObject room = room(str(req.json, "hotelId"), str(req.json, "priceId"));
            if (room == null) {
                return Routes.fail(1, "房型不存在");
            }
            JsonArray nights = new JsonArray();
            double price = room.get("minPrice").getAsDouble();
            Calendar day = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                day.setTime(format.parse(str(req.json, "startTime")));
                String end = format.format(format.parse(str(req.json, "endTime")));
                while (format.format(day.getTime()).compareTo(end) < 0) {
                    JsonObject night = new JsonObject();
                    night.addProperty("checkIN", format.format(day.getTime()));
                    night.addProperty("price", price);
                    nights.add(night);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            } catch (ParseException e) {
                return Routes.fail(1, "日期有误");
            }
            JsonObject info = new JsonObject();
            info.addProperty("sumPrice", String.valueOf((int) (price * nights.size())));
            for (String key : new String[]{"cancelTitle", "cancelMsg", "bedName", "breakfastNew", "stock"}) {
                info.add(key, room.get(key));
            }
            info.addProperty("bookState", 0);
            info.addProperty("isInstantConfirm", 1);
            info.add("lineAppResultHotelBookingInfoVoList", nights);
            JsonObject data = new JsonObject();
            data.add("hotelRoomInfo", info);
            return Routes.ok(data);
        });
        Routes.add("/hotel/rest/lineAppHotel/getHotelOrderMsg", req -> {
            keep("getHotelOrderMsg", req);
            JsonObject msg = new JsonObject();
            msg.addProperty("startTime", "14:00以后");
            msg.addProperty("endTime", "12:00以前");
            msg.addProperty("wifiMsg", "客房免费WiFi");
            msg.addProperty("lanMsg", "");
            msg.addProperty("parkMsg", "免费停车场");
            JsonObject data = new JsonObject();
            data.add("hotelOrderMsg", msg);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/app/engine/saveHotelOrder", req -> {
            keep("saveHotelOrder", req);
            if (req.json == null || !req.json.has("customerList") || req.json.getAsJsonArray("customerList").size() == 0) {
                return Routes.fail(1, "请填写入住人");
            }
            // the order's amount: each room's nightly price times the rooms booked, for each night
            JsonObject h = hotel(str(req.json, "hotelId"));
            double amount = 0;
            String rooms = "";
            JsonArray booked = req.json.has("roomList") && req.json.get("roomList").isJsonArray()
                    ? req.json.getAsJsonArray("roomList") : new JsonArray();
            for (JsonElement e : booked) {
                JsonObject room = room(str(req.json, "hotelId"), str(e.getAsJsonObject(), "priceId"));
                if (room != null) {
                    int nights = req.json.has("dateList") && req.json.get("dateList").isJsonArray()
                            ? req.json.getAsJsonArray("dateList").size() : 1;
                    amount += room.get("minPrice").getAsDouble() * parse(str(e.getAsJsonObject(), "bookNum"), 1) * nights;
                    rooms = room.get("roomName").getAsString();
                }
            }
            String id = "H" + (20000 + orderNo.getAndIncrement());
            JsonObject kept = new JsonObject();
            kept.addProperty("orderNo", "JD" + id.substring(1));
            kept.addProperty("amount", amount);
            kept.addProperty("productName", h == null ? "酒店" : h.get("hotelName").getAsString() + " " + rooms);
            orders.put(id, kept);
            JsonObject data = new JsonObject();
            data.addProperty("resultCode", 1);
            data.addProperty("orderId", id);
            return Routes.ok(data);
        });

        // job 28: my designed trips, the tags, the travel-together trip
        Routes.add("/services/route/queryDesignRoute/*", req -> {
            JsonObject route = new JsonObject();
            route.addProperty("lineId", 9001);
            route.addProperty("name", "四川5 日游");
            route.addProperty("startCityName", "成都市");
            route.addProperty("backCityName", "成都市");
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_MONTH, 30);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            route.addProperty("startDate", format.format(start.getTime()));
            start.add(Calendar.DAY_OF_MONTH, 4);
            route.addProperty("endDate", format.format(start.getTime()));
            route.addProperty("dateNum", 5);
            JsonArray list = new JsonArray();
            list.add(route);
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            return Routes.ok(data);
        });
        Routes.add("/together/rest/togetherDetailApp/queryTags", req -> {
            JsonArray tags = new JsonArray();
            for (String tag : new String[]{"摄影", "自驾", "美食", "徒步", "亲子"}) {
                tags.add(tag);
            }
            JsonObject data = new JsonObject();
            data.add("list", tags);
            return Routes.ok(data);
        });
        Routes.add("/together/rest/togetherDetailApp/saveTogetherDetail", req -> {
            keep("saveTogetherDetail", req);
            if (req.json == null || str(req.json, "title").isEmpty()) {
                return Routes.fail(1, "请填写标题");
            }
            JsonObject data = new JsonObject();
            data.addProperty("detailId", String.valueOf(5000 + orderNo.getAndIncrement()));
            data.addProperty("appointDiscussId", "7001");
            data.addProperty("commonDiscussId", "7002");
            return Routes.ok(data);
        });
    }

    /** Whether an order's body names as many guests as the line has, after the guests were saved. */
    private static boolean allGuests(Line line, JsonObject body) {
        JsonArray sent = body.has("customerList") && body.get("customerList").isJsonArray()
                ? body.getAsJsonArray("customerList") : new JsonArray();
        return line.wishes.has("customers") && sent.size() == line.persons();
    }

    /** An unpaid order of the trip at the line's total, kept where getPayableInfo reads it; its id (L…). */
    private static String tripOrder(Line line) {
        JsonObject order = line.order();
        String id = "L" + (30000 + orderNo.getAndIncrement());
        JsonObject kept = new JsonObject();
        kept.addProperty("orderNo", "DZ" + id.substring(1));
        kept.add("amount", order.get("totalAmount"));
        kept.add("productName", order.get("lineName"));
        orders.put(id, kept);
        return id;
    }

    private static void keep(String name, Req req) {
        last.put(name, req);
    }

    private static String str(JsonObject json, String key) {
        return json == null || !json.has(key) || json.get(key).isJsonNull() ? "" : json.get(key).getAsString();
    }

    private static int parse(String s, int absent) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    private static JsonObject hotel(String hotelId) {
        for (JsonElement e : StandInServer.data("hotels.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("hotelId").getAsString().equals(hotelId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject room(String hotelId, String priceId) {
        JsonObject h = hotel(hotelId);
        if (h != null) {
            for (JsonElement e : h.getAsJsonArray("rooms")) {
                if (e.getAsJsonObject().get("priceId").getAsString().equals(priceId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- the line server's helpers

    private static JsonObject lineData() {
        return StandInServer.data("lines.json").getAsJsonObject();
    }

    private static int lastInt(String path) {
        return parse(path.substring(path.lastIndexOf('/') + 1), 0);
    }

    /** Keeps a JSON body on its line under key; refused when the line is unknown. */
    private static JsonObject saveOnLine(String name, Req req, String key) {
        keep(name, req);
        Line line = req.json == null ? null : lines.get(parse(str(req.json, "lineId"), 0));
        if (line == null) {
            return Routes.fail(1, "线路不存在");
        }
        line.wishes.add(key, req.json.deepCopy());
        return Routes.ok(new JsonObject());
    }

    /** What a save step kept on the line named by the path's last part (or the unsaved step's start); refused when the line is unknown. */
    private static JsonObject kept(Req req, String key, java.util.function.Supplier<JsonObject> unsaved) {
        Line line = lines.get(lastInt(req.path));
        if (line == null) {
            return Routes.fail(1, "线路不存在");
        }
        JsonObject data = line.wishes.has(key) ? line.wishes.getAsJsonObject(key).deepCopy() : unsaved.get();
        data.addProperty("lineId", line.id);
        return Routes.ok(data);
    }

    /** A step on the line named by the form's lineId; refused when the line is unknown or has no route yet. */
    private static JsonObject lineStep(String name, Req req, java.util.function.Consumer<Line> step) {
        keep(name, req);
        Line line = lines.get(req.intParam("lineId", 0));
        if (line == null || line.days.isEmpty()) {
            return Routes.fail(1, "线路还未生成行程");
        }
        step.accept(line);
        return Routes.ok(new JsonObject());
    }

    private static JsonObject sight(int sightId) {
        for (JsonElement e : lineData().getAsJsonArray("sights")) {
            if (e.getAsJsonObject().get("sightId").getAsInt() == sightId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A sight as a route item shows it (VoRouteSight). */
    private static JsonObject routeSight(JsonObject s) {
        JsonObject sight = new JsonObject();
        sight.add("sightId", s.get("sightId"));
        sight.add("sightName", s.get("sightName"));
        JsonArray types = new JsonArray();
        types.add(s.get("sightType"));
        sight.add("sightType", types);
        sight.add("sightLevel", s.get("sightLevel"));
        sight.addProperty("commentNum", 0);
        sight.add("takeTime", s.get("takeTime"));
        sight.addProperty("imageUrl", "");
        sight.addProperty("descriptions", s.get("cityName").getAsString() + "·" + s.get("sightName").getAsString());
        sight.addProperty("recomSight", "");
        sight.add("aroundSight", new JsonArray());
        sight.addProperty("isAptitude", "No");
        sight.addProperty("explain", "");
        sight.add("holidayList", new JsonArray());
        sight.addProperty("islands", 0);
        return sight;
    }

    /** A flight of the given airline between two cities (VoRouteTraffic, with its fare). */
    private static JsonObject flight(JsonObject airline, int trafficId, int dateNo, int from, String fromName, int to, String toName) {
        JsonObject t = road("Plane", trafficId, from, fromName, to, toName);
        int minutes = airline.get("flightMinutes").getAsInt();
        String start = airline.get("start").getAsString();
        int arrive = Integer.parseInt(start.substring(0, 2)) * 60 + Integer.parseInt(start.substring(3)) + minutes;
        t.addProperty("startPort", fromName.replace("市", "") + "机场");
        t.addProperty("arrivePort", toName.replace("市", "") + "机场");
        t.addProperty("startTime", start);
        t.addProperty("arriveTime", String.format("%02d:%02d", arrive / 60 % 24, arrive % 60));
        t.add("flightName", airline.get("airLine"));
        t.addProperty("flightCode", airline.get("code").getAsString() + (4000 + (from / 100 + to / 100 + dateNo) % 5000));
        t.addProperty("takeTime", minutes / 60 + "小时" + minutes % 60 + "分");
        t.add("price", airline.get("price"));
        return t;
    }

    /** A trip by road, rail or on one's own between two cities (VoRouteTraffic, with its fare). */
    private static JsonObject road(String type, int trafficId, int from, String fromName, int to, String toName) {
        JsonObject t = new JsonObject();
        t.addProperty("trafficId", trafficId);
        t.addProperty("trafficIndex", 1);
        t.addProperty("trafficType", type);
        t.addProperty("calculateType", 0);
        t.addProperty("isCustomTraffic", 0);
        t.addProperty("startCityId", from);
        t.addProperty("startCityName", fromName);
        t.addProperty("arriveCityId", to);
        t.addProperty("arriveCityName", toName);
        t.addProperty("startPort", "");
        t.addProperty("arrivePort", "");
        t.addProperty("flightName", "");
        t.addProperty("flightCode", "");
        t.addProperty("isStop", 0);
        t.addProperty("stopCityArr", "");
        t.addProperty("takeTime", from == to ? "约1小时" : "约5小时");
        t.addProperty("isAptitude", "No");
        t.addProperty("explain", "");
        t.addProperty("price", "Car".equals(type) ? lineData().get("carPerDay").getAsInt() : 0);
        return t;
    }

    /** The flights that can replace a day's traffic, sorted by price or time as asked, paged. */
    private static JsonObject flights(Req req) {
        Line line = lines.get(req.intParam("lineId", 0));
        int dateNo = req.intParam("dateNo", 0);
        JsonObject item = line == null || dateNo < 1 || dateNo > line.days.size() ? null : line.trafficOf(dateNo);
        List<JsonObject> found = new ArrayList<>();
        if (item != null) {
            JsonObject t = item.getAsJsonObject("traffic");
            JsonArray airlines = lineData().getAsJsonArray("airlines");
            for (int i = 0; i < airlines.size(); i++) {
                JsonObject f = flight(airlines.get(i).getAsJsonObject(), dateNo * 100 + i + 1, dateNo,
                        t.get("startCityId").getAsInt(), t.get("startCityName").getAsString(),
                        t.get("arriveCityId").getAsInt(), t.get("arriveCityName").getAsString());
                JsonObject plane = new JsonObject();
                plane.add("trafficId", f.get("trafficId"));
                plane.addProperty("tag", "F" + i);
                plane.add("airLine", f.get("flightName"));
                plane.add("flightNo", f.get("flightCode"));
                plane.add("flightTime", f.get("takeTime"));
                plane.add("startPort", f.get("startPort"));
                plane.add("arrivePort", f.get("arrivePort"));
                plane.add("startTime", f.get("startTime"));
                plane.add("arriveTime", f.get("arriveTime"));
                plane.addProperty("isStop", 0);
                plane.addProperty("stopNum", 0);
                plane.addProperty("stopCityArr", "");
                plane.addProperty("price", f.get("price").getAsString());
                found.add(plane);
            }
        }
        if (req.intParam("isPriceAsc", 0) == 1) {
            found.sort((a, b) -> Integer.compare(a.get("price").getAsInt(), b.get("price").getAsInt()));
        } else if (req.intParam("isTimeAsc", 0) == 1) {
            found.sort((a, b) -> a.get("startTime").getAsString().compareTo(b.get("startTime").getAsString()));
        }
        int page = Math.max(1, req.intParam("pageNum", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return Routes.ok(data);
    }

    private static int daysBetween(String from, String to) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return (int) Math.round((format.parse(to.substring(0, 10)).getTime() - format.parse(from.substring(0, 10)).getTime()) / 86400000.0);
        } catch (ParseException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * One trip as it is built step by step: the basic requirement as saved, the wishes of the later steps, the
     * day-by-day route worked out from the destinations and days, the hotel stays and the products left out.
     */
    static final class Line {
        final int id;
        final JsonObject base;
        final JsonObject wishes = new JsonObject();
        JsonArray rooms = new JsonArray();
        String name;
        final List<JsonObject> days = new ArrayList<>();
        final Map<Integer, JsonObject> stays = new ConcurrentHashMap<>();
        final Set<Integer> unselected = ConcurrentHashMap.newKeySet();
        boolean framed;
        boolean confirmed;
        private int nextRoute;

        Line(int id, JsonObject base) {
            this.id = id;
            this.base = base;
            base.addProperty("lineId", id);
            nextRoute = id * 100;
            StringBuilder provinces = new StringBuilder();
            for (JsonElement e : base.getAsJsonArray("destinationList")) {
                String p = str(e.getAsJsonObject(), "provinceName");
                if (!provinces.toString().contains(p)) {
                    provinces.append(provinces.length() == 0 ? "" : "、").append(p);
                }
            }
            name = provinces + String.valueOf(dayCount()) + " 日游";
        }

        int dayCount() {
            int count = parse(str(base, "dateCount"), 0);
            int between = daysBetween(str(base, "startDate"), str(base, "endDate")) + 1;
            return between > 0 ? between : Math.max(1, count);
        }

        String date(int dateNo) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                c.setTime(format.parse(str(base, "startDate")));
                c.add(Calendar.DAY_OF_MONTH, dateNo - 1);
                return format.format(c.getTime());
            } catch (ParseException e) {
                return "";
            }
        }

        int persons() {
            return parse(str(base, "adultNum"), 0) + parse(str(base, "childNum"), 0);
        }

        Set<Integer> provinces() {
            Set<Integer> ids = new HashSet<>();
            for (JsonElement e : base.getAsJsonArray("destinationList")) {
                ids.add(parse(str(e.getAsJsonObject(), "provinceId"), 0));
            }
            return ids;
        }

        boolean inTibet(JsonArray destinations) {
            for (JsonElement e : destinations) {
                if (parse(str(e.getAsJsonObject(), "provinceId"), 0) == 540000) {
                    return true;
                }
            }
            return false;
        }

        /**
         * How far the destinations lie from the start: 1 all in the start city, 2 all in its province (both go
         * by road, no traffic step), 0 farther (the traffic step follows); with Tibet: 4 starting in Tibet
         * (only the way out), 5 ending there (only the way in), 6 passing through it.
         */
        int cityWide() {
            int start = parse(str(base, "startCityId"), 0);
            int back = parse(str(base, "backCityId"), 0);
            if (inTibet(base.getAsJsonArray("destinationList"))) {
                return start / 10000 == 54 ? 4 : back / 10000 == 54 ? 5 : 6;
            }
            boolean sameCity = true;
            boolean sameProvince = back / 10000 == start / 10000;
            for (JsonElement e : base.getAsJsonArray("destinationList")) {
                JsonObject d = e.getAsJsonObject();
                sameCity &= parse(str(d, "cityId"), 0) == start;
                sameProvince &= parse(str(d, "provinceId"), 0) / 10000 == start / 10000;
            }
            return sameCity ? 1 : sameProvince ? 2 : 0;
        }

        /** Plane when the trip leaves the province, train or on one's own when the traffic step said so, else car. */
        String mode() {
            JsonObject traffic = wishes.has("traffic") ? wishes.getAsJsonObject("traffic") : new JsonObject();
            if (parse(str(traffic, "trafficType"), 0) == 3) {
                return "Other";
            }
            if ("Train".equals(str(traffic, "goTrafficType"))) {
                return "Train";
            }
            return cityWide() == 0 ? "Plane" : "Car";
        }

        /** Works the route out: day 1 begins with the way there, the last day ends with the way back, the sights in between, a long one over two half-days. */
        void plan() {
            days.clear();
            stays.clear();
            List<JsonObject> sights = new ArrayList<>();
            for (JsonElement e : base.getAsJsonArray("destinationList")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject s = sight(parse(str(d, "sightId"), 0));
                if (s != null) {
                    sights.add(s);
                    continue;
                }
                int before = sights.size();
                for (JsonElement o : lineData().getAsJsonArray("sights")) {
                    if (o.getAsJsonObject().get("cityId").getAsInt() == parse(str(d, "cityId"), -1)) {
                        sights.add(o.getAsJsonObject());
                    }
                }
                if (sights.size() == before) {
                    JsonObject own = new JsonObject();
                    own.addProperty("sightId", parse(str(d, "sightId"), 0));
                    own.addProperty("sightName", str(d, "sightName"));
                    own.addProperty("cityId", parse(str(d, "cityId"), 0));
                    own.addProperty("cityName", str(d, "cityName"));
                    own.addProperty("provinceId", parse(str(d, "provinceId"), 0));
                    own.addProperty("sightType", "城市漫步");
                    own.addProperty("sightLevel", 4);
                    own.addProperty("takeTime", "3小时");
                    own.addProperty("days", 1);
                    own.addProperty("ticket", 0);
                    sights.add(own);
                }
            }
            // the half-days left over get other sights of the destinations' provinces, those of the preferred kinds first
            String liked = String.valueOf(wishes.get("typeList")) + wishes.get("topicList");
            List<JsonObject> more = new ArrayList<>();
            for (JsonElement o : lineData().getAsJsonArray("sights")) {
                JsonObject s = o.getAsJsonObject();
                if (provinces().contains(s.get("provinceId").getAsInt()) && !sights.contains(s)) {
                    more.add(s);
                }
            }
            more.sort((a, b) -> Boolean.compare(!liked.contains(a.get("sightType").getAsString()), !liked.contains(b.get("sightType").getAsString())));
            sights.addAll(more);
            int n = dayCount();
            int city = parse(str(base, "startCityId"), 0);
            String cityName = str(base, "startCityName");
            int next = 0;
            JsonObject going = null;
            for (int d = 1; d <= n; d++) {
                JsonObject day = new JsonObject();
                day.add("morning", new JsonArray());
                day.add("afternoon", new JsonArray());
                days.add(day);
                for (String period : new String[]{"morning", "afternoon"}) {
                    JsonArray items = day.getAsJsonArray(period);
                    if (d == 1 && period.equals("morning")) {
                        JsonObject first = sights.isEmpty() ? null : sights.get(0);
                        int to = first == null ? city : first.get("cityId").getAsInt();
                        String toName = first == null ? cityName : first.get("cityName").getAsString();
                        items.add(trafficItem(d, city, cityName, to, toName, 0));
                        city = to;
                        cityName = toName;
                    } else if (d == n && period.equals("afternoon")) {
                        items.add(trafficItem(d, city, cityName, parse(str(base, "backCityId"), 0), str(base, "backCityName"), 1));
                    } else if (going != null) {
                        items.add(sightItem(d, going, 1));
                        going = null;
                    } else if (next < sights.size()) {
                        JsonObject s = sights.get(next++);
                        items.add(sightItem(d, s, 0));
                        city = s.get("cityId").getAsInt();
                        cityName = s.get("cityName").getAsString();
                        going = s.get("days").getAsInt() > 1 ? s : null;
                    }
                }
                refresh(d);
            }
        }

        private JsonObject trafficItem(int dateNo, int from, String fromName, int to, String toName, int way) {
            JsonObject item = new JsonObject();
            item.addProperty("routeId", nextRoute++);
            item.addProperty("dateNo", dateNo);
            item.addProperty("type", 2);
            item.addProperty("cityId", to);
            item.addProperty("distance", "");
            item.addProperty("isContinue", 0);
            String mode = mode();
            item.add("traffic", mode.equals("Plane")
                    ? flight(lineData().getAsJsonArray("airlines").get(way).getAsJsonObject(), item.get("routeId").getAsInt(), dateNo, from, fromName, to, toName)
                    : road(mode, item.get("routeId").getAsInt(), from, fromName, to, toName));
            return item;
        }

        private JsonObject sightItem(int dateNo, JsonObject s, int isContinue) {
            JsonObject item = new JsonObject();
            item.addProperty("routeId", nextRoute++);
            item.addProperty("dateNo", dateNo);
            item.addProperty("type", 1);
            item.add("cityId", s.get("cityId"));
            item.addProperty("cityName", s.get("cityName").getAsString());
            item.addProperty("distance", "");
            item.addProperty("isContinue", isContinue);
            item.add("sight", routeSight(s));
            return item;
        }

        /** Rewrites a day's summary (date, week, cities, places, counts) from its items; empty half-days are left out. */
        void refresh(int dateNo) {
            JsonObject day = days.get(dateNo - 1);
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date(dateNo)));
            } catch (ParseException ignored) {
                // the week stays today's
            }
            day.addProperty("lineId", id);
            day.addProperty("dateNo", dateNo);
            day.addProperty("datetime", date(dateNo));
            day.addProperty("week", weeks[c.get(Calendar.DAY_OF_WEEK) - 1]);
            day.addProperty("startPeriod", 0);
            day.addProperty("endPeriod", 2);
            JsonArray citys = new JsonArray();
            JsonArray places = new JsonArray();
            int traffic = 0;
            for (String period : new String[]{"morning", "afternoon", "night"}) {
                JsonArray items = day.has(period) && day.get(period).isJsonArray() ? day.getAsJsonArray(period) : new JsonArray();
                boolean sight = false;
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    String place = item.has("sight") ? item.getAsJsonObject("sight").get("sightName").getAsString()
                            : item.getAsJsonObject("traffic").get("arriveCityName").getAsString();
                    String cityName = item.has("sight") ? str(item, "cityName") : place;
                    if (!cityName.isEmpty() && !citys.contains(new JsonPrimitive(cityName))) {
                        citys.add(cityName);
                    }
                    places.add(place);
                    sight |= item.has("sight");
                    traffic += item.has("traffic") ? 1 : 0;
                }
                if (!period.equals("night")) {
                    day.addProperty(period.equals("morning") ? "mornSightSeeing" : "afterSightSeeing", sight ? 1 : 2);
                }
                if (items.size() == 0) {
                    day.remove(period);
                } else {
                    day.add(period, items);
                }
            }
            day.add("citys", citys);
            day.add("locationList", places);
            day.addProperty("trafficCount", traffic);
        }

        JsonObject item(int routeId) {
            for (JsonObject day : days) {
                for (String period : new String[]{"morning", "afternoon", "night"}) {
                    if (day.has(period)) {
                        for (JsonElement e : day.getAsJsonArray(period)) {
                            if (e.getAsJsonObject().get("routeId").getAsInt() == routeId) {
                                return e.getAsJsonObject();
                            }
                        }
                    }
                }
            }
            return null;
        }

        void remove(int routeId) {
            JsonObject item = item(routeId);
            int dateNo = item.get("dateNo").getAsInt();
            for (String period : new String[]{"morning", "afternoon", "night"}) {
                if (days.get(dateNo - 1).has(period)) {
                    days.get(dateNo - 1).getAsJsonArray(period).remove(item);
                }
            }
            refresh(dateNo);
        }

        /** Puts a sight into a day's half-day (1 morning, 2 afternoon, 3 night), before or after the item given. */
        void addSight(int dateNo, int period, int productId, int isAfter, JsonObject s) {
            String key = period == 2 ? "afternoon" : period == 3 ? "night" : "morning";
            JsonObject day = days.get(dateNo - 1);
            JsonArray items = day.has(key) ? day.getAsJsonArray(key) : new JsonArray();
            JsonArray out = new JsonArray();
            JsonObject added = sightItem(dateNo, s, 0);
            for (JsonElement e : items) {
                boolean anchor = e.getAsJsonObject().get("routeId").getAsInt() == productId;
                if (anchor && isAfter == 0) {
                    out.add(added);
                }
                out.add(e);
                if (anchor && isAfter != 0) {
                    out.add(added);
                }
            }
            if (out.size() == items.size()) {
                out.add(added);
            }
            day.add(key, out);
            refresh(dateNo);
        }

        JsonObject trafficOf(int dateNo) {
            for (String period : new String[]{"morning", "afternoon", "night"}) {
                if (days.get(dateNo - 1).has(period)) {
                    for (JsonElement e : days.get(dateNo - 1).getAsJsonArray(period)) {
                        if (e.getAsJsonObject().has("traffic")) {
                            return e.getAsJsonObject();
                        }
                    }
                }
            }
            return null;
        }

        boolean flies() {
            for (int d = 1; d <= days.size(); d++) {
                JsonObject item = trafficOf(d);
                if (item != null && "Plane".equals(str(item.getAsJsonObject("traffic"), "trafficType"))) {
                    return true;
                }
            }
            return false;
        }

        /** The city a day ends in. */
        int nightCity(int dateNo) {
            int city = parse(str(base, "startCityId"), 0);
            for (int d = 1; d <= dateNo && d <= days.size(); d++) {
                for (String period : new String[]{"morning", "afternoon", "night"}) {
                    if (days.get(d - 1).has(period)) {
                        for (JsonElement e : days.get(d - 1).getAsJsonArray(period)) {
                            JsonObject item = e.getAsJsonObject();
                            city = item.has("traffic") ? item.getAsJsonObject("traffic").get("arriveCityId").getAsInt() : item.get("cityId").getAsInt();
                        }
                    }
                }
            }
            return city;
        }

        /**
         * The night's stay: the rooms saved for it, else the first hotel of the night's city with as many of its
         * cheapest room as the hotel step booked (two travellers a room when it booked none); null without a hotel.
         */
        JsonObject stay(int dateNo) {
            if (stays.containsKey(dateNo)) {
                return stays.get(dateNo);
            }
            String city = String.valueOf(nightCity(dateNo));
            for (JsonElement e : StandInServer.data("hotels.json").getAsJsonArray()) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("cityid").getAsString().equals(city)) {
                    int booked = 0;
                    for (JsonElement r : rooms) {
                        booked += parse(str(r.getAsJsonObject(), "bookNum"), 0);
                    }
                    JsonObject cheapest = null;
                    for (JsonElement r : h.getAsJsonArray("rooms")) {
                        if (cheapest == null || r.getAsJsonObject().get("minPrice").getAsDouble() < cheapest.get("minPrice").getAsDouble()) {
                            cheapest = r.getAsJsonObject();
                        }
                    }
                    JsonObject room = new JsonObject();
                    room.addProperty("priceId", cheapest.get("priceId").getAsInt());
                    room.addProperty("roomId", cheapest.get("roomId").getAsInt());
                    room.add("roomName", cheapest.get("roomName"));
                    room.addProperty("num", booked > 0 ? booked : Math.max(1, (persons() + 1) / 2));
                    room.add("unitPrice", cheapest.get("minPrice"));
                    room.addProperty("totalPrice", cheapest.get("minPrice").getAsDouble() * room.get("num").getAsInt());
                    room.add("cancelTitle", cheapest.get("cancelTitle"));
                    room.add("cancelMsg", cheapest.get("cancelMsg"));
                    JsonArray selected = new JsonArray();
                    selected.add(room);
                    JsonObject stay = new JsonObject();
                    stay.add("hotelId", h.get("hotelId"));
                    stay.add("selected", selected);
                    return stay;
                }
            }
            return null;
        }

        /** A day of the journey to confirm (VoLineConfirm): its legs and visits, and the night's hotel but on the last day. */
        JsonObject confirm(int dateNo) {
            JsonObject day = days.get(dateNo - 1);
            JsonObject c = new JsonObject();
            c.addProperty("lineId", id);
            c.addProperty("routeDate", date(dateNo));
            c.addProperty("datetime", date(dateNo));
            c.addProperty("dateNo", dateNo);
            c.add("mornSightSeeing", day.get("mornSightSeeing"));
            c.add("afterSightSeeing", day.get("afterSightSeeing"));
            c.add("locationList", day.get("locationList"));
            String place = dateNo == 1 ? str(base, "startCityName") : "";
            for (String period : new String[]{"morning", "afternoon"}) {
                if (!day.has(period)) {
                    continue;
                }
                JsonArray legs = new JsonArray();
                for (JsonElement e : day.getAsJsonArray(period)) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject leg = new JsonObject();
                    if (item.has("traffic")) {
                        JsonObject t = item.getAsJsonObject("traffic");
                        String mode = str(t, "trafficType");
                        leg.addProperty("type", 1);
                        leg.addProperty("travelType", mode.equals("Plane") ? "航班号 " + str(t, "flightCode")
                                : mode.equals("Train") ? "火车" : mode.equals("Car") ? "汽车" : "自行安排");
                        leg.add("startTime", t.get("startTime"));
                        leg.add("endTime", t.get("arriveTime"));
                        leg.add("startPlace", t.get("startCityName"));
                        leg.add("endPlace", t.get("arriveCityName"));
                        leg.add("travelTime", t.get("takeTime"));
                        leg.add("takeTime", t.get("takeTime"));
                        place = str(t, "arriveCityName");
                    } else {
                        JsonObject s = item.getAsJsonObject("sight");
                        leg.addProperty("type", 3);
                        leg.addProperty("travelType", "游览");
                        leg.addProperty("startPlace", place);
                        leg.add("endPlace", s.get("sightName"));
                        leg.add("travelTime", s.get("takeTime"));
                        leg.add("takeTime", s.get("takeTime"));
                        place = str(s, "sightName");
                    }
                    leg.addProperty("travelDistance", "");
                    legs.add(leg);
                }
                c.add(period + "List", legs);
            }
            int city = nightCity(dateNo);
            JsonArray citys = day.getAsJsonArray("citys");
            String cityName = citys.size() == 0 ? "" : citys.get(citys.size() - 1).getAsString();
            c.addProperty("cityId", city);
            c.addProperty("cityName", cityName);
            JsonObject stay = dateNo < dayCount() ? stay(dateNo) : null;
            JsonObject h = stay == null ? null : hotel(str(stay, "hotelId"));
            if (h != null) {
                JsonArray roomList = new JsonArray();
                for (JsonElement e : stay.getAsJsonArray("selected")) {
                    JsonObject r = e.getAsJsonObject();
                    JsonObject room = new JsonObject();
                    room.addProperty("roomId", parse(str(r, "roomId"), 0));
                    room.addProperty("roomName", str(r, "roomName"));
                    room.addProperty("num", parse(str(r, "num"), 1));
                    room.addProperty("price", str(r, "unitPrice"));
                    room.addProperty("cancelTitle", str(r, "cancelTitle"));
                    roomList.add(room);
                }
                JsonObject hotel = new JsonObject();
                hotel.addProperty("hotelId", h.get("hotelId").getAsInt());
                hotel.add("hotelName", h.get("hotelName"));
                hotel.addProperty("imageUrl", "");
                hotel.add("address", h.get("hotelAddress"));
                hotel.addProperty("distance", "");
                hotel.addProperty("checkinTime", "14:00以后");
                hotel.addProperty("cityId", city);
                hotel.addProperty("cityName", cityName);
                hotel.addProperty("starLevel", h.get("hotelLevel").getAsInt());
                hotel.addProperty("isAptitude", "No");
                hotel.addProperty("explain", "");
                hotel.add("roomList", roomList);
                c.add("hotel", hotel);
                JsonObject checkIn = new JsonObject();
                checkIn.addProperty("type", 4);
                checkIn.addProperty("travelType", "");
                checkIn.addProperty("startPlace", place);
                checkIn.add("endPlace", h.get("hotelName"));
                checkIn.addProperty("travelTime", "");
                checkIn.addProperty("takeTime", "");
                JsonArray night = new JsonArray();
                night.add(checkIn);
                c.add("nightList", night);
            }
            return c;
        }

        /** The products of the trip to order (VoOrderConfirm): 1 flights, 2 hotels, 3 car, 4 insurance, priced from the route. */
        JsonObject order() {
            JsonObject service = wishes.has("service") ? wishes.getAsJsonObject("service") : new JsonObject();
            double flights = 0;
            double cars = 0;
            for (int d = 1; d <= days.size(); d++) {
                JsonObject item = trafficOf(d);
                if (item != null) {
                    double price = item.getAsJsonObject("traffic").get("price").getAsDouble();
                    boolean plane = "Plane".equals(str(item.getAsJsonObject("traffic"), "trafficType"));
                    flights += plane ? price * persons() : 0;
                    cars += plane ? 0 : price;
                }
            }
            if ("2".equals(str(service, "busType"))) {
                cars += lineData().get("carPerDay").getAsInt();
            }
            double hotels = 0;
            int nights = 0;
            for (int d = 1; d < dayCount() && d <= days.size(); d++) {
                JsonObject stay = stay(d);
                if (stay != null) {
                    nights++;
                    for (JsonElement e : stay.getAsJsonArray("selected")) {
                        JsonObject r = e.getAsJsonObject();
                        hotels += parse(str(r, "num"), 1) * Double.parseDouble(str(r, "unitPrice").isEmpty() ? "0" : str(r, "unitPrice"));
                    }
                }
            }
            double insure = parse(str(service, "isInsure"), 0) == 1 ? lineData().get("insurePerPerson").getAsInt() * persons() : 0;
            Object[][] items = {{1, "往返机票 " + persons() + "人", flights}, {2, "酒店 " + nights + "晚", hotels},
                    {3, "用车", cars}, {4, "旅游保险 " + persons() + "人", insure}};
            JsonArray selected = new JsonArray();
            JsonArray unselect = new JsonArray();
            double total = 0;
            for (Object[] item : items) {
                if ((double) item[2] <= 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("type", (int) item[0]);
                row.addProperty("name", (String) item[1]);
                row.addProperty("amount", (double) item[2]);
                if (unselected.contains((int) item[0])) {
                    unselect.add(row);
                } else {
                    selected.add(row);
                    total += (double) item[2];
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("lineId", id);
            data.addProperty("lineName", name);
            data.addProperty("totalAmount", total);
            data.addProperty("trafficPercent", 0);
            data.addProperty("hotelPercent", 0);
            data.addProperty("singlePercent", 0);
            data.add("selectedList", selected);
            data.add("unselectList", unselect);
            data.addProperty("createrId", parse(str(base, "userId"), 0));
            boolean bargain = parse(str(base, "isBargainLine"), 0) == 1;
            data.addProperty("isBargain", bargain ? 1 : 0);
            data.addProperty("bargainExplain", bargain ? "该线路可申请免单" : "该线路不参加免单");
            return data;
        }
    }
}
