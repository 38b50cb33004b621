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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LineRoutes {

    /** The last request each endpoint got, by its last path part (e.g. "saveHotelOrder"). */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    private static final AtomicInteger orderNo = new AtomicInteger(1);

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
            if (req.json == null || !req.json.has("startDate") || req.json.get("startDate").getAsString().isEmpty()) {
                return Routes.fail(1, "请选择出游日期");
            }
            JsonObject data = new JsonObject();
            data.addProperty("lineId", req.json.has("lineId") && req.json.get("lineId").getAsInt() > 0
                    ? req.json.get("lineId").getAsInt() : 9001);
            data.addProperty("isHaveTibet", 0);
            data.addProperty("cityWide", 1);
            data.addProperty("isExistAirport", 0);
            return Routes.ok(data);
        });
        Routes.add("/services/require/queryLineBaseRequire/*", req -> {
            Req saved = last.get("saveLineBaseRequireLocal");
            JsonObject data = new JsonObject();
            data.add("voLineBaseRequire", saved == null ? new JsonObject() : saved.json);
            return Routes.ok(data);
        });
        // job 11: hotel level and rooms of the trip
        Routes.add("/services/require/saveHotelRequire", req -> {
            keep("saveHotelRequire", req);
            return Routes.ok(new JsonObject());
        });

        // job 12: the trip's traffic and day-by-day frame are worked out (1: flights found, the frame follows)
        Routes.add("/services/route/calculateTraffic", req -> {
            keep("calculateTraffic", req);
            JsonObject data = new JsonObject();
            data.addProperty("calculateResult", req.param("lineId").isEmpty() ? 0 : 1);
            return Routes.ok(data);
        });
        Routes.add("/services/route/calculateRoute/*", req -> {
            keep("calculateRoute", req);
            return Routes.ok(new JsonObject());
        });

        // job 13: the car and insurance the trip needs
        Routes.add("/services/require/saveServiceRequire", req -> {
            keep("saveServiceRequire", req);
            return Routes.ok(new JsonObject());
        });

        // job 14: the products of the trip to order, and a bargain (free-trip) line saved as a bargain instead
        Routes.add("/services/order/queryOrderConfirm/*", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("lineId", parse(req.path.substring(req.path.lastIndexOf('/') + 1), 0));
            data.addProperty("lineName", "四川5 日游");
            data.addProperty("totalAmount", 2576);
            data.addProperty("trafficPercent", 0.5);
            data.addProperty("hotelPercent", 0.5);
            data.addProperty("singlePercent", 0);
            JsonArray selected = new JsonArray();
            String[][] items = {{"1", "成都-九寨沟 包车", "1200"}, {"2", "成都锦江宾馆 2晚", "1376"}};
            for (String[] item : items) {
                JsonObject row = new JsonObject();
                row.addProperty("type", Integer.parseInt(item[0]));
                row.addProperty("name", item[1]);
                row.addProperty("amount", Double.parseDouble(item[2]));
                selected.add(row);
            }
            data.add("selectedList", selected);
            data.add("unselectList", new JsonArray());
            data.addProperty("isBargain", 1);
            data.addProperty("bargainExplain", "该线路可申请免单");
            return Routes.ok(data);
        });
        Routes.add("/mm/rest/app/bargain/saveBargain", req -> {
            keep("saveBargain", req);
            if (req.param("lineId").isEmpty()) {
                return Routes.fail(1, "缺少行程");
            }
            JsonObject data = new JsonObject();
            data.addProperty("bargainId", "B" + req.param("lineId"));
            return Routes.ok(data);
        });

        // job 15: a day of a trip on the way (the days asked are counted for the tests)
        Routes.add("/services/onway/queryRouteListByLineId/*", req -> {
            String[] parts = req.path.split("/");
            String date = parts[parts.length - 1];
            keep("queryRouteListByLineId/" + date, req);
            JsonObject day = new JsonObject();
            day.addProperty("lineName", parts[parts.length - 2]);
            day.addProperty("datetime", date);
            for (String list : new String[]{"locationList", "morningList", "afternoonList", "nightList", "dayCityList"}) {
                day.add(list, new JsonArray());
            }
            JsonObject data = new JsonObject();
            data.add("dataList", day);
            return Routes.ok(data);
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
            images.add("");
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
            JsonObject data = new JsonObject();
            data.addProperty("resultCode", 1);
            data.addProperty("orderId", "H" + (20000 + orderNo.getAndIncrement()));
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
}
