/*
 * Shares its state across all requests through static maps that nothing here clears: flightLine,
 * queryPrice, getPriceByFlightPriceApiId and saveAirOrder find a flight only after a queryFlight
 * call has stored it, bookTransfer needs the requireId that an earlier getTransferInfo issued, and
 * getPayableInfo and gotopay read the orders that the save endpoints recorded, so the calls must
 * come in that order. Each price or ticket id carries its own lookup: dividing it by ten gives the
 * flight line or the scenery, and its last digit gives the index of the cabin or ticket kind.
 */
package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of flights, scenic tickets, car
 * hire and Taiwan rail (jobs 64 to 71), from data/tickets.json and data/scenery.json: flights are made for the asked
 * route and day (one per entry of "flights"), their cabins priced from the flight's price, scenic tickets priced from
 * the scenery's minPrice day by day, a car's price from its level and the trip's distance, a rail single fare from the
 * number of stations between the two. Orders (saveAirOrder, saveTicketOrder, saveTranOrder, saveHighOrder) are checked
 * for their passengers and answered with an order id that getPayableInfo then shows, unpaid; gotopay answers what the
 * pay SDK is handed for an order (it stays unpaid). The last request of each endpoint is kept in `last` for the tests.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class TicketRoutes {

    /** The last request each endpoint got, by its last path part that is not an id (e.g. "saveAirOrder"). */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    /** The orders made, by order id: orderNo, amount, productName. */
    public static final Map<Integer, JsonObject> orders = new ConcurrentHashMap<>();

    private static final AtomicInteger nextOrder = new AtomicInteger(880001);

    /** The flights made by queryFlight, by dptFlightLineApiId. */
    private static final Map<Integer, JsonObject> flights = new ConcurrentHashMap<>();
    private static final AtomicInteger nextLine = new AtomicInteger(70001);

    /** The trips asked by getTransferInfo, by the requireId issued for them. */
    private static final Map<Integer, JsonObject> trips = new ConcurrentHashMap<>();
    private static final AtomicInteger nextRequire = new AtomicInteger(9101);

    /** A car's priceId is this plus its index in "cars". */
    private static final int FIRST_PRICE_ID = 9201;

    private TicketRoutes() {
    }

    private static JsonObject data() {
        return StandInServer.data("tickets.json").getAsJsonObject();
    }

    public static void register() {
        registerFlights();
        registerScenery();
        registerCars();
        registerRail();
        Routes.add("/order/rest/app/engine/getPayableInfo/*", req -> {
            // numeric ids are kept here, the hotel and trip orders' (H…, L…) in LineRoutes.orders
            String id = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject order = id.matches("\\d{1,9}") ? orders.get(Integer.parseInt(id)) : LineRoutes.orders.get(id);
            JsonObject info = new JsonObject();
            info.addProperty("orderId", id);
            info.addProperty("orderNo", order == null ? "NO" + id : order.get("orderNo").getAsString());
            double amount = order == null ? 0 : order.get("amount").getAsDouble();
            info.addProperty("amount", amount);
            info.addProperty("payableAmount", amount);
            info.addProperty("productName", order == null ? "" : order.get("productName").getAsString());
            info.addProperty("orderStatus", "UNPAID");
            info.add("voucherList", new JsonArray());
            info.add("deductItemList", new JsonArray());
            return Routes.ok(info);
        });
        // what the pay SDK is handed for an order: Alipay's order string, or WeChat's pay request
        Routes.add("/order/rest/app/engine/gotopay", req -> {
            keep("gotopay", req);
            String id = req.param("orderId");
            JsonObject order = id.matches("\\d{1,9}") ? orders.get(Integer.parseInt(id)) : LineRoutes.orders.get(id);
            if (order == null) {
                return Routes.fail(1, "订单不存在");
            }
            String orderNo = order.get("orderNo").getAsString();
            String amount = String.format("%.2f", order.get("amount").getAsDouble());
            if ("ALIPAY".equals(req.param("payment"))) {
                // an object, as the app reads every answer of gotopay into PaymentModel; its text is what PayTask gets
                JsonObject ali = new JsonObject();
                ali.addProperty("out_trade_no", orderNo);
                ali.addProperty("subject", order.get("productName").getAsString());
                ali.addProperty("total_amount", amount);
                ali.addProperty("product_code", "QUICK_MSECURITY_PAY");
                return Routes.ok(ali);
            }
            Map<String, String> pay = new TreeMap<>();
            pay.put("appid", "WX_APP_ID_PLACEHOLDER");
            pay.put("partnerid", "1900000109");
            pay.put("prepayid", "wx" + orderNo);
            pay.put("noncestr", Integer.toHexString((orderNo + amount).hashCode()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : pay.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            pay.put("sign", Integer.toHexString(signed.toString().hashCode()).toUpperCase());
            pay.remove("package");
            return Routes.ok(pay);
        });
    }

    // ---- job 64 to 66: flights

    private static void registerFlights() {
        Routes.add("/airplane/rest/flight/queryFlight", req -> {
            keep("queryFlight", req);
            String from = req.param("dptAirPortCode3");
            String to = req.param("arrAirPortCode3");
            String day = req.param("dptDate");
            JsonArray list = new JsonArray();
            if (!from.isEmpty() && !from.equals(to) && day.length() >= 10) {
                for (JsonElement e : data().getAsJsonArray("flights")) {
                    JsonObject f = e.getAsJsonObject();
                    int lineId = nextLine.getAndIncrement();
                    JsonObject ticket = flight(lineId, f, req, day);
                    flights.put(lineId, ticket);
                    list.add(ticket);
                }
            }
            return Routes.ok(list);
        });
        // one flight by its line id, with the server's returnCode and returnMessage ("…已过期" once it has left)
        Routes.add("/airplane/rest/flight/flightLine", req -> {
            keep("flightLine", req);
            JsonObject ticket = flights.get(req.intParam("dptFlightLineApiId", 0));
            if (ticket == null) {
                return Routes.fail(1, "航班不存在");
            }
            JsonObject line = ticket.deepCopy();
            JsonObject detail = line.getAsJsonObject("dptFlightDetailVo");
            String leaves = detail.get("dptDate").getAsString() + " " + detail.get("dptTime").getAsString();
            boolean gone = leaves.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0;
            line.addProperty("returnCode", gone ? 1 : 0);
            line.addProperty("returnMessage", gone ? "该航班已过期" : "查询成功");
            return Routes.ok(line);
        });
        Routes.add("/airplane/rest/flight/queryPrice", req -> {
            keep("queryPrice", req);
            JsonObject ticket = flights.get(req.intParam("dptFlightLineApiId", 0));
            JsonArray prices = new JsonArray();
            if (ticket != null) {
                JsonArray cabins = data().getAsJsonArray("cabins");
                for (int i = 0; i < cabins.size(); i++) {
                    prices.add(price(ticket, i));
                }
            }
            return Routes.ok(prices);
        });
        Routes.add("/airplane/rest/flight/getPriceByFlightPriceApiId/*", req -> {
            int id = Integer.parseInt(req.path.substring(req.path.lastIndexOf('/') + 1));
            JsonObject ticket = flights.get(id / 10);
            if (ticket == null || id % 10 >= data().getAsJsonArray("cabins").size()) {
                return Routes.fail(1, "舱位不存在");
            }
            return Routes.ok(price(ticket, id % 10));
        });
        Routes.add("/airplane/rest/flight/getRefundChangeInfo", req -> {
            JsonObject info = new JsonObject();
            info.addProperty("changeText", "起飞前2小时以外免费改期");
            info.addProperty("modifText", "不得签转");
            info.addProperty("returnText", "起飞前2小时以外收取票面价20%退票费");
            info.addProperty("flightPriceApiId", req.intParam("flightPriceApiId", 0));
            info.addProperty("canRefund_b", true);
            info.add("refundChangeFeeVoList", new JsonArray());
            return Routes.ok(info);
        });
        Routes.add("/order/rest/app/engine/saveAirOrder", req -> {
            keep("saveAirOrder", req);
            JsonArray customers = req.json == null ? null : array(req.json, "customerList");
            if (customers == null || customers.size() == 0) {
                return orderRefused("请添加乘机人", "-104");
            }
            double amount = fare(req.intParam("priceId", 0), customers) + fare(req.intParam("backPriceId", 0), customers);
            JsonObject data = new JsonObject();
            data.addProperty("resultCode", 1);
            data.addProperty("orderId", order("机票", amount));
            return Routes.ok(data);
        });
    }

    private static JsonObject flight(int lineId, JsonObject f, Req req, String day) throws ParseException {
        JsonObject detail = new JsonObject();
        String dpt = f.get("dptTime").getAsString();
        String arr = f.get("arrTime").getAsString();
        int minutes = minutes(arr) - minutes(dpt);
        detail.addProperty("dptDate", day.substring(0, 10));
        // a flight landing before the hour it left lands the next day
        detail.addProperty("arrDate", minutes < 0 ? plusDays(day.substring(0, 10), 1) : day.substring(0, 10));
        detail.addProperty("dptTime", dpt);
        detail.addProperty("arrTime", arr);
        detail.addProperty("dptCityId", req.intParam("dptCityId", 0));
        detail.addProperty("arrCityId", req.intParam("arrCityId", 0));
        detail.addProperty("dptAirPortCode3", req.param("dptAirPortCode3"));
        detail.addProperty("arrAirPortCode3", req.param("arrAirPortCode3"));
        detail.addProperty("dptAirPortName", airportName(req.param("dptAirPortCode3")));
        detail.addProperty("arrAirPortName", airportName(req.param("arrAirPortCode3")));
        detail.addProperty("dptCityShortName", airportCity(req.param("dptAirPortCode3")));
        detail.addProperty("arrCityShortName", airportCity(req.param("arrAirPortCode3")));
        detail.addProperty("dptAirPortNationCode", airportNation(req.param("dptAirPortCode3")));
        detail.addProperty("arrAirPortNationCode", airportNation(req.param("arrAirPortCode3")));
        detail.addProperty("flightTimes", minutes < 0 ? minutes + 24 * 60 : minutes);
        detail.addProperty("isStop", 0);
        detail.addProperty("stopNum", 0);
        for (String key : new String[]{"flightNum", "companyName", "companyShortName", "planeType", "companyCode2"}) {
            JsonArray one = new JsonArray();
            one.add(f.get(key).getAsString());
            detail.add(key, one);
        }
        JsonArray full = new JsonArray();
        full.add("波音" + f.get("planeType").getAsString());
        detail.add("planeTypeFullName", full);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("dptFlightLineApiId", lineId);
        ticket.addProperty("arrFlightLineApiId", 0);
        ticket.addProperty("adult", true);
        ticket.addProperty("arf", 50);
        ticket.addProperty("tof", 0);
        ticket.addProperty("adultBarePrice", f.get("price").getAsDouble());
        ticket.addProperty("adultSalePrice", f.get("price").getAsDouble());
        ticket.addProperty("returnCode", 0);
        ticket.addProperty("returnMessage", "查询成功");
        ticket.add("dptFlightDetailVo", detail);
        return ticket;
    }

    /** The i-th cabin of a flight; its flightPriceApiId is the flight's line id times ten plus i. */
    private static JsonObject price(JsonObject ticket, int i) {
        JsonObject cabin = data().getAsJsonArray("cabins").get(i).getAsJsonObject();
        double adult = Math.round(ticket.get("adultSalePrice").getAsDouble() * cabin.get("factor").getAsDouble());
        JsonObject p = new JsonObject();
        p.addProperty("flightPriceApiId", ticket.get("dptFlightLineApiId").getAsInt() * 10 + i);
        p.addProperty("cabin", cabin.get("cabin").getAsString());
        p.addProperty("cabinType", cabin.get("cabinType").getAsString());
        p.addProperty("cabinTypeName", cabin.get("cabinTypeName").getAsString());
        p.addProperty("adultAmount", cabin.get("adultAmount").getAsInt());
        p.addProperty("childAmount", cabin.get("adultAmount").getAsInt());
        p.addProperty("adultSalePrice", adult);
        p.addProperty("adultBarePrice", adult);
        p.addProperty("childSalePrice", Math.round(adult / 2));
        p.addProperty("childBarePrice", Math.round(adult / 2));
        p.addProperty("arf", 50);
        p.addProperty("tof", 0);
        p.addProperty("domain", "1");
        return p;
    }

    /** What a leg's fare rules ask, as the order form sums it: an adult the bare fare, airport fee and fuel, a child his fare. */
    private static double fare(int priceId, JsonArray customers) {
        JsonObject ticket = flights.get(priceId / 10);
        if (ticket == null) {
            return 0;
        }
        JsonObject p = price(ticket, priceId % 10);
        double sum = 0;
        for (JsonElement c : customers) {
            String type = c.getAsJsonObject().has("customerType") ? c.getAsJsonObject().get("customerType").getAsString() : "";
            sum += "ADULT".equals(type) ? number(p, "adultBarePrice") + number(p, "arf") + number(p, "tof")
                    : "CHILD".equals(type) ? number(p, "childSalePrice") : 0;
        }
        return sum;
    }

    private static JsonObject airport(String code) {
        for (JsonElement e : data().getAsJsonArray("airports")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String airportName(String code) {
        JsonObject a = airport(code);
        return a == null ? code : a.get("name").getAsString();
    }

    private static String airportNation(String code) {
        JsonObject a = airport(code);
        return a == null || !a.has("nationCode") ? "CN" : a.get("nationCode").getAsString();
    }

    private static String airportCity(String code) {
        JsonObject a = airport(code);
        return a == null ? "" : a.get("cityShortName").getAsString();
    }

    // ---- job 67 and 68: scenic tickets

    private static void registerScenery() {
        // the scenery with its introduction page, an HTML text in the nested "data"
        Routes.add("/ticket/rest/ticketApp/queryScenery/*", req -> {
            keep("queryScenery", req);
            JsonObject answer = scenery(lastInt(req.path));
            if (answer.has("data")) {
                JsonObject s = answer.getAsJsonObject("data");
                answer.getAsJsonObject("data").addProperty("data", "<html><body><h3>" + s.get("sceneryName").getAsString()
                        + "</h3><p>" + s.get("scenerySummary").getAsString() + "</p><p>开放时间 "
                        + s.get("businessHours").getAsString() + "</p></body></html>");
            }
            return answer;
        });
        // the booking notes of one scenery
        Routes.add("/ticket/rest/ticketApp/queryUserNotes/*", req -> {
            keep("queryUserNotes", req);
            JsonObject s = sceneryData(lastInt(req.path));
            if (s == null) {
                return Routes.fail(1, "景点不存在");
            }
            JsonObject notes = new JsonObject();
            notes.addProperty("businessHours", "08:30-17:30");
            notes.addProperty("getTicketAddress", s.get("sceneryAddress").getAsString() + "售票处，凭短信换票");
            notes.addProperty("ruYuanVoucher", "电子票或身份证");
            notes.addProperty("favouredPolicy", "1.2米以下儿童免票");
            notes.addProperty("reminder", "请在游玩前一天预订");
            notes.addProperty("sceneryTrafficGuide", "乘公交或地铁到" + s.get("sceneryName").getAsString() + "站");
            return Routes.ok(notes);
        });
        Routes.add("/ticket/rest/ticketApp/queryTicketScenery/*", req -> scenery(lastInt(req.path)));
        // one price a day for num days from the asked date; the ticket id is the scenery id times ten plus its kind
        Routes.add("/ticket/rest/ticketApp/queryTicketPriceMenology/*", req -> {
            String[] parts = req.path.split("/");
            int ticketId = Integer.parseInt(parts[parts.length - 3]);
            int num = Integer.parseInt(parts[parts.length - 1]);
            JsonObject ticket = ticket(ticketId);
            JsonArray list = new JsonArray();
            if (ticket != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar day = Calendar.getInstance();
                day.setTime(format.parse(parts[parts.length - 2]));
                for (int i = 0; i < num; i++) {
                    JsonObject price = new JsonObject();
                    price.addProperty("date", format.format(day.getTime()));
                    price.addProperty("tcAmount", ticket.get("tcAmountPrice").getAsDouble());
                    list.add(price);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/app/engine/saveTicketOrder*", req -> {
            keep("saveTicketOrder", req);
            JsonArray linkmen = req.json == null ? null : array(req.json, "linkManList");
            if (linkmen == null || linkmen.size() == 0) {
                return Routes.fail(1, "请填写联系人");
            }
            JsonObject ticket = ticket((int) number(req.json, "priceId"));
            double amount = ticket == null ? 0 : ticket.get("tcAmountPrice").getAsDouble() * number(req.json, "num");
            JsonObject data = new JsonObject();
            data.addProperty("orderId", order("门票", amount));
            return Routes.ok(data);
        });
    }

    private static JsonObject sceneryData(int id) {
        for (JsonElement e : StandInServer.data("scenery.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("sceneryID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ticket(int ticketId) {
        JsonObject s = sceneryData(ticketId / 10);
        JsonArray kinds = data().getAsJsonArray("sceneryTickets");
        if (s == null || ticketId % 10 >= kinds.size()) {
            return null;
        }
        JsonObject kind = kinds.get(ticketId % 10).getAsJsonObject();
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", ticketId);
        t.addProperty("sceneryName", s.get("sceneryName").getAsString());
        t.addProperty("ticketName", kind.get("ticketName").getAsString());
        t.addProperty("tcAmountPrice", Math.round(s.get("minPrice").getAsDouble() * kind.get("factor").getAsDouble()));
        t.addProperty("marketPrice", Math.round(s.get("maxPrice").getAsDouble() * kind.get("factor").getAsDouble()));
        t.addProperty("minSaleQty", 1);
        t.addProperty("maxSaleQty", 10);
        t.addProperty("reservecheckWay", "0");
        t.addProperty("getTicketMode", "ELEC_CERT");
        t.add("exceptDate", new JsonArray());
        return t;
    }

    private static JsonObject scenery(int id) {
        JsonObject s = sceneryData(id);
        if (s == null) {
            return Routes.fail(1, "景点不存在");
        }
        JsonObject info = s.deepCopy();
        JsonArray images = new JsonArray();
        if (!s.get("imageUrl").getAsString().isEmpty()) {
            images.add(s.get("imageUrl").getAsString());
        }
        info.add("imageUrl", images);
        info.addProperty("businessHours", "08:30-17:30");
        info.addProperty("scenerySummary", s.get("sceneryName").getAsString() + "，" + s.get("sceneryAddress").getAsString());
        JsonArray kinds = data().getAsJsonArray("sceneryTickets");
        for (int i = 0; i < kinds.size(); i++) {
            JsonArray tickets = new JsonArray();
            tickets.add(ticket(id * 10 + i));
            info.add(kinds.get(i).getAsJsonObject().get("kind").getAsString(), tickets);
        }
        return Routes.ok(info);
    }

    // ---- job 69 and 70: charter, airport pickup and drop-off

    private static void registerCars() {
        Routes.add("/pelvobex-bus/rest/busApp/queryAirPortList", req -> {
            keep("queryAirPortList", req);
            int cityId = req.intParam("cityId", 0);
            String name = req.param("name");
            JsonArray list = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("airports")) {
                JsonObject a = e.getAsJsonObject();
                if ((cityId <= 0 || a.get("cityId").getAsInt() == cityId) && a.get("name").getAsString().contains(name)) {
                    list.add(a);
                }
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            return Routes.ok(data);
        });
        Routes.add("/pelvobex-bus/rest/busApp/queryAddressList", req -> {
            keep("queryAddressList", req);
            String word = req.param("address");
            // the app sends the city's id under the name "cityName"; places lie around that city's centre
            JsonObject city = carCity(req.intParam("cityName", 0));
            JsonArray list = new JsonArray();
            String[] names = {"中心", "东站", "西路"};
            for (int i = 0; i < names.length && city != null; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("name", word + names[i]);
                a.addProperty("address", city.get("cityName").getAsString() + word + names[i] + (i + 1) + "号");
                a.addProperty("latitude", city.get("latitude").getAsDouble() + i * 0.05);
                a.addProperty("longtitude", city.get("longitude").getAsDouble() + i * 0.05);
                list.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", list);
            return Routes.ok(data);
        });
        // the trip as asked, with its distance and the cheapest price of each car level
        Routes.add("/pelvobex-bus/rest/busRest/getTransferInfo", req -> {
            keep("getTransferInfo", req);
            JsonObject trip = req.json == null ? new JsonObject() : req.json.deepCopy();
            double km = distance(trip);
            trip.addProperty("distance", km);
            int minutes = (int) Math.round(km * 60 / 40);
            trip.addProperty("distanceInfo", String.format("全程约为%.1f公里,%d小时%d分钟", km, minutes / 60, minutes % 60));
            trip.addProperty("startPlace", trip.has("startAddress") ? trip.get("startAddress").getAsString() : "");
            trip.addProperty("endPlace", trip.has("endAddress") ? trip.get("endAddress").getAsString() : "");
            // a charter of n days ends on the n-th day (the same as useDate for one day or less)
            String useDate = trip.has("useDate") ? trip.get("useDate").getAsString() : "";
            int days = (int) Math.ceil(number(trip, "useDates"));
            trip.addProperty("useEndDate", useDate.length() >= 10 && days > 1 ? plusDays(useDate.substring(0, 10), days - 1) : useDate);
            int requireId = nextRequire.getAndIncrement();
            trip.addProperty("requireId", requireId);
            trips.put(requireId, trip);
            // one entry a level (the screen shows four), with the cheapest car of that level
            Map<String, JsonObject> byLevel = new LinkedHashMap<>();
            for (JsonElement e : data().getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject();
                double price = carPrice(car, km, trip);
                JsonObject level = byLevel.get(car.get("level").getAsString());
                if (level == null || price < level.get("minPrice").getAsDouble()) {
                    level = new JsonObject();
                    level.addProperty("level", car.get("level").getAsString());
                    level.addProperty("levelName", car.get("levelName").getAsString());
                    level.addProperty("minPrice", String.valueOf((long) price));
                    byLevel.put(car.get("level").getAsString(), level);
                }
            }
            JsonArray levels = new JsonArray();
            byLevel.values().forEach(levels::add);
            trip.add("levelList", levels);
            return Routes.ok(trip);
        });
        Routes.add("/pelvobex-bus/rest/busRest/listTransferPrice", req -> {
            keep("listTransferPrice", req);
            JsonObject asked = req.json == null ? new JsonObject() : req.json;
            JsonObject trip = trips.getOrDefault((int) number(asked, "requireId"), asked);
            double km = trip.has("distance") ? trip.get("distance").getAsDouble() : distance(trip);
            String level = asked.has("level") && !asked.get("level").isJsonNull() ? asked.get("level").getAsString() : "";
            JsonArray list = new JsonArray();
            int priceId = FIRST_PRICE_ID;
            for (JsonElement e : data().getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (level.isEmpty() || level.equals(car.get("level").getAsString())) {
                    JsonObject p = new JsonObject();
                    for (String key : new String[]{"level", "levelName", "priceName", "transport", "companyId"}) {
                        p.add(key, car.get(key));
                    }
                    // carType is the kind of hire asked (HIRE, HALF_HIRE, PICK …), as the order screen reads it
                    p.addProperty("carType", trip.has("type") ? trip.get("type").getAsString() : "");
                    p.addProperty("seat", car.get("seat").getAsInt());
                    p.addProperty("priceId", priceId);
                    p.addProperty("unitPrice", car.get("unitPrice").getAsDouble());
                    p.addProperty("price", carPrice(car, km, trip));
                    p.addProperty("requireId", (int) number(trip, "requireId"));
                    p.addProperty("introduce", car.get("carType").getAsString());
                    list.add(p);
                }
                priceId++;
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return Routes.ok(data);
        });
        // the booking of one priced car for the trip it was priced for, with the texts the order screen shows
        Routes.add("/pelvobex-bus/rest/busRest/bookTransfer", req -> {
            keep("bookTransfer", req);
            JsonObject car = req.json == null ? new JsonObject() : req.json;
            JsonObject trip = trips.get((int) number(car, "requireId"));
            if (trip == null) {
                return Routes.fail(1, "询价已失效，请重新查询");
            }
            JsonObject book = new JsonObject();
            book.addProperty("bookId", 9301);
            for (String key : new String[]{"priceId", "price", "priceName", "level", "levelName", "seat", "requireId", "transport"}) {
                if (car.has(key)) {
                    book.add(key, car.get(key));
                }
            }
            book.addProperty("useDates", number(trip, "useDates"));
            book.addProperty("dateEnd", trip.get("useEndDate").getAsString());
            book.addProperty("endCity", trip.has("endCity") ? trip.get("endCity").getAsString() : "");
            book.addProperty("startCityId", (int) number(trip, "startCityId"));
            book.addProperty("endCityId", (int) number(trip, "endCityId"));
            double km = distance(trip);
            book.addProperty("distance", km);
            book.addProperty("distanceInfo", String.format("%.1f公里", km));
            book.addProperty("deadHeadDistance", 0);
            book.addProperty("isDriverGuide", 0);
            book.addProperty("driverGuidePrice", 0);
            book.addProperty("total", number(car, "price"));
            book.addProperty("startCity", trip.has("startCity") ? trip.get("startCity").getAsString() : "");
            book.addProperty("startPlace", trip.has("startAddress") ? trip.get("startAddress").getAsString() : "");
            book.addProperty("endPlace", trip.has("endAddress") ? trip.get("endAddress").getAsString() : "");
            book.addProperty("date", trip.has("useDate") ? trip.get("useDate").getAsString() : "");
            book.addProperty("priceExplain", "含司机、油费、过路费");
            book.addProperty("bookExplain", "请提前3小时预订");
            book.addProperty("debookExplain", "用车前24小时可免费取消");
            return Routes.ok(book);
        });
        Routes.add("/order/rest/app/engine/saveTranOrder", req -> {
            keep("saveTranOrder", req);
            JsonObject answer = new JsonObject();
            JsonArray linkmen = req.json == null ? null : array(req.json, "linkManList");
            if (linkmen == null || linkmen.size() == 0) {
                answer.addProperty("resultCode", 0);
                JsonArray checks = new JsonArray();
                JsonObject check = new JsonObject();
                check.addProperty("resultMsg", "请填写联系人");
                checks.add(check);
                answer.add("checkResultList", checks);
                return Routes.ok(answer);
            }
            // the app leaves the price out: the car's price for the trip's distance and days is worked out again
            JsonArray cars = data().getAsJsonArray("cars");
            int index = (int) number(req.json, "priceId") - FIRST_PRICE_ID;
            JsonObject days = new JsonObject();
            days.addProperty("useDates", number(req.json, "dayNum"));
            double amount = index < 0 || index >= cars.size() ? 0
                    : carPrice(cars.get(index).getAsJsonObject(), number(req.json, "distance"), days);
            answer.addProperty("resultCode", 1);
            answer.addProperty("orderId", order("用车", amount));
            return Routes.ok(answer);
        });
    }

    private static JsonObject carCity(int cityId) {
        for (JsonElement e : data().getAsJsonArray("carCities")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == cityId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Straight-line kilometres between the trip's start and end (40 when they are not given). */
    static double distance(JsonObject trip) {
        double lat1 = number(trip, "startLatitude"), lon1 = number(trip, "startLongitude");
        double lat2 = number(trip, "endLatitude"), lon2 = number(trip, "endLongitude");
        if (lat1 == 0 || lat2 == 0) {
            return 40;
        }
        return Math.round(km(lat1, lon1, lat2, lon2) * 10) / 10.0;
    }

    /** Great-circle kilometres between two points given in degrees. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A car's base price plus its price per kilometre, times the days of a charter (at least one). */
    static double carPrice(JsonObject car, double km, JsonObject trip) {
        double days = Math.max(1, number(trip, "useDates"));
        return Math.round((car.get("basePrice").getAsDouble() + car.get("unitPrice").getAsDouble() * km) * days);
    }

    // ---- job 71: Taiwan rail

    private static void registerRail() {
        Routes.add("/single/rest/high/app/highTicketHome", req -> {
            JsonObject data = new JsonObject();
            data.add("highTicketList", data().getAsJsonArray("highTickets"));
            return Routes.ok(data);
        });
        Routes.add("/single/rest/high/release/queryHighStation", req -> {
            JsonObject data = new JsonObject();
            data.add("highStationList", data().getAsJsonArray("highStations"));
            return Routes.ok(data);
        });
        Routes.add("/single/rest/high/app/queryHighTicket", req -> {
            keep("queryHighTicket", req);
            String type = req.param("ticketType");
            for (JsonElement e : data().getAsJsonArray("highTickets")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("ticketType").getAsString().equals(type)) {
                    JsonObject view = new JsonObject();
                    view.addProperty("highTicketId", "HT-" + type);
                    view.addProperty("ticketTypeName", t.get("ticketTypeName").getAsString());
                    view.addProperty("ticketDesc", "<p>" + t.get("ticketName").getAsString() + "</p>");
                    view.addProperty("bookNotice", "购票后凭护照到站取票<br/>儿童为6至11岁");
                    JsonObject rule = new JsonObject();
                    rule.addProperty("refundDesc", "未使用可退<br/>退票收取10%手续费");
                    view.add("refundRuleVo", rule);
                    JsonObject price = new JsonObject();
                    price.addProperty("adultPrice", t.has("childPrice") ? t.get("adultPrice").getAsString() : "0");
                    price.addProperty("childPrice", t.has("childPrice") ? t.get("childPrice").getAsString() : "0");
                    view.add("highPriceVo", price);
                    JsonObject data = new JsonObject();
                    data.add("highTicketView", view);
                    return Routes.ok(data);
                }
            }
            return Routes.fail(1, "没有该车票");
        });
        // a single fare: highStationFare per station between the two, a child half of it
        Routes.add("/single/rest/high/app/queryHighTicketPrice", req -> {
            int from = stationIndex(req.param("startStationId"));
            int to = stationIndex(req.param("endStationId"));
            if (from < 0 || to < 0 || from == to) {
                return Routes.fail(1, "站点错误");
            }
            int fare = data().get("highStationFare").getAsInt() * Math.abs(to - from);
            JsonObject price = new JsonObject();
            price.addProperty("ticketId", "HS-" + req.param("startStationId") + "-" + req.param("endStationId"));
            price.addProperty("adultPrice", String.valueOf(fare));
            price.addProperty("childPrice", String.valueOf(fare / 2));
            JsonObject data = new JsonObject();
            data.add("highTicketPrice", price);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/app/engine/saveHighOrder", req -> {
            keep("saveHighOrder", req);
            JsonArray customers = req.json == null ? null : array(req.json, "customerList");
            if (customers == null || customers.size() == 0) {
                return Routes.fail(1, "请选择乘车人");
            }
            int adults = 0;
            for (JsonElement c : customers) {
                JsonObject customer = c.getAsJsonObject();
                if (!customer.has("customerType") || "ADULT".equalsIgnoreCase(customer.get("customerType").getAsString())) {
                    adults++;
                }
            }
            double amount = number(req.json, "adultPrice") * adults + number(req.json, "childPrice") * (customers.size() - adults);
            int id = order("台湾高铁", amount);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", id);
            data.addProperty("orderNo", orders.get(id).get("orderNo").getAsString());
            return Routes.ok(data);
        });
    }

    private static int stationIndex(String id) {
        JsonArray stations = data().getAsJsonArray("highStations");
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).getAsJsonObject().get("stationId").getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    // ---- helpers

    private static int order(String productName, double amount) {
        int id = nextOrder.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "PB" + id);
        order.addProperty("amount", amount);
        order.addProperty("productName", productName);
        orders.put(id, order);
        return id;
    }

    private static JsonObject orderRefused(String message, String boCode) {
        JsonObject check = new JsonObject();
        check.addProperty("resultMsg", message);
        check.addProperty("boCode", boCode);
        JsonArray checks = new JsonArray();
        checks.add(check);
        JsonObject data = new JsonObject();
        data.addProperty("resultCode", 0);
        data.add("checkResultList", checks);
        return Routes.ok(data);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : null;
    }

    private static double number(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }

    /** Minutes since midnight of "HH:mm". */
    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
    }

    /** A day (yyyy-MM-dd, anything after it kept) plus some days. */
    static String plusDays(String day, int days) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(day.substring(0, 10)));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format.format(c.getTime()) + day.substring(10);
    }

    private static int lastInt(String path) {
        return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
    }

    private static void keep(String name, Req req) {
        last.put(name, req);
    }
}
