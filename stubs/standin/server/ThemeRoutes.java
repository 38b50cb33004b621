/*
 * Registers, through Routes.add, one lambda per path for theme tours, small-group quotes, permits
 * and wifi. Most handlers find their item by a linear scan of the arrays fetched through
 * StandInServer.data, then build a fresh Gson answer and pass it to Routes.ok, or refuse through
 * Routes.fail. State shared across requests sits in the static concurrent maps and atomic
 * counters: quotes with askedAt, visaOrders, and nextOrder, which gives theme, permit and wifi
 * orders one shared id series before order() files them in TicketRoutes.orders. No timer changes a
 * quote. It turns answered only when getSmallDetail reads it while it is still PEND, at least
 * QUOTE_MILLIS after saveSmallQuote stored it.
 */
package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of one part of the app: Taiwan
 * entry permits and wifi (jobs 72 to 75, from data/visa_wifi.json) and theme tours (jobs 76 to 78),
 * from data/themes.json: cities, theme types and themes (searched by destination, start city, type, way of travel and
 * words of the title, paged), a theme's detail with its day-by-day route, its price calendar (one price version, a
 * price every third day of the next three months, from the theme's lowest price), small-group quotes kept in memory
 * (the stand-in's staff quote them two seconds after they are asked),
 * and saveThemeOrder, which checks the order's travellers and contact and answers with an order id that
 * getPayableInfo (TicketRoutes) shows, unpaid. Permits: the list (by words of the name, paged), a permit's detail,
 * saveVisaOrder (checks travellers, contact and amount against the price) and the documents of an order. Wifi: the
 * areas, the list (by product type and area, cheapest first on request), a product's detail with its pick-up and
 * return addresses, and saveWifiOrder (checks the dates against the product's rental days, the contact and the way of
 * taking). Orders go into TicketRoutes.orders, so getPayableInfo shows them, unpaid. The last request of each
 * endpoint is kept in `last` for the tests.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThemeRoutes {

    /** The last request each endpoint got, by its last path part that is not an id (e.g. "saveThemeOrder"). */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    /** The small-group quotes asked for, by smallConsultId. */
    public static final Map<String, JsonObject> quotes = new ConcurrentHashMap<>();

    private static final AtomicInteger nextQuote = new AtomicInteger(5001);

    /** When each quote was asked for; the stand-in's staff answer it QUOTE_MILLIS later. */
    private static final Map<String, Long> askedAt = new ConcurrentHashMap<>();

    public static final long QUOTE_MILLIS = 4000;

    private static final String P = "/theme/rest/app/purchase/";

    private static final AtomicInteger nextOrder = new AtomicInteger(660001);

    /** The documents of the permit orders made, by order id: the travellers' names. */
    private static final Map<Integer, JsonArray> visaOrders = new ConcurrentHashMap<>();

    private ThemeRoutes() {
    }

    private static JsonObject data() {
        return StandInServer.data("themes.json").getAsJsonObject();
    }

    public static void register() {
        Routes.add(P + "getCitys", req -> {
            keep("getCitys", req);
            int size = req.intParam("size", 8);
            boolean start = "startAddress".equals(req.param("place"));
            JsonArray hot = start ? data().getAsJsonArray("startCitys") : data().getAsJsonArray("hotCitys");
            JsonArray some = new JsonArray();
            for (int i = 0; i < hot.size() && i < size; i++) {
                some.add(hot.get(i));
            }
            JsonObject cities = new JsonObject();
            cities.add("hotCitys", some);
            cities.add("allCitys", start ? hot : data().getAsJsonArray("allCitys"));
            return Routes.ok(cities);
        });
        Routes.add(P + "queryAllCity/*", req -> {
            keep("queryAllCity", req);
            boolean start = "startAddress".equals(req.param("addressType"));
            JsonObject cities = new JsonObject();
            cities.add("hotCitys", start ? data().getAsJsonArray("startCitys") : data().getAsJsonArray("hotCitys"));
            cities.add("allCitys", start ? data().getAsJsonArray("startCitys") : data().getAsJsonArray("allCitys"));
            return Routes.ok(cities);
        });
        Routes.add(P + "queryThemeType", req -> {
            JsonObject types = new JsonObject();
            types.add("list", data().getAsJsonArray("themeTypes"));
            return Routes.ok(types);
        });
        Routes.add("/theme/rest/release/queryThemeEnum", req -> {
            JsonObject enums = new JsonObject();
            enums.add("tourWay", items("1", "跟团游", "2", "自由行"));
            enums.add("playArea", items("1", "港澳台", "2", "日韩", "3", "东南亚"));
            return Routes.ok(enums);
        });
        Routes.add(P + "searchHotTheme", req -> Routes.ok(page("list", req, null)));
        Routes.add(P + "indexThemes", req -> Routes.ok(page("list", req, null)));
        Routes.add(P + "recommendThemes", req -> Routes.ok(page("dataList", req, null)));
        Routes.add(P + "searchTheme", req -> {
            keep("searchTheme", req);
            return Routes.ok(page("list", req, req));
        });
        Routes.add(P + "queryThemeById/*", req -> {
            keep("queryThemeById", req);
            JsonObject theme = theme(req.param("themeId"));
            return theme == null ? Routes.fail(1, "主题不存在") : Routes.ok(detail(theme));
        });
        Routes.add(P + "queryPVersionById/*", req -> {
            JsonObject theme = theme(req.path.substring(req.path.lastIndexOf('/') + 1));
            return theme == null ? Routes.fail(1, "主题不存在") : Routes.ok(priceVersions(theme));
        });
        registerSmallQuotes();
        Routes.add("/order/rest/app/theme/saveThemeOrder", req -> {
            keep("saveThemeOrder", req);
            return saveOrder(req.json);
        });
        registerVisa();
        registerWifi();
    }

    // ---- job 76: lists

    /** The themes matching the asked filters (when filter is given), as list rows, one page of them. */
    private static JsonObject page(String listName, Req req, Req filter) {
        int page = Math.max(1, req.intParam("currentPage", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        JsonArray rows = new JsonArray();
        int skipped = 0;
        for (JsonElement e : data().getAsJsonArray("themes")) {
            JsonObject t = e.getAsJsonObject();
            if (filter != null && !matches(t, filter)) {
                continue;
            }
            if (skipped++ < (page - 1) * size) {
                continue;
            }
            if (rows.size() < size) {
                rows.add(row(t));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(listName, rows);
        return answer;
    }

    private static boolean matches(JsonObject t, Req req) {
        String destination = req.param("destination");
        String start = req.param("startAddress");
        String type = req.param("lineTypeId");
        String way = req.param("tourWay");
        String words = req.param("searchContent");
        return (destination.isEmpty() || str(t, "destination").contains(destination) || str(t, "themeTitle").contains(destination))
                && (start.isEmpty() || str(t, "startAddress").equals(start))
                && (type.isEmpty() || str(t, "typeId").equals(type))
                && (way.isEmpty() || str(t, "tourWay").equals(way))
                && (words.isEmpty() || str(t, "themeTitle").contains(words) || str(t, "destination").contains(words));
    }

    private static JsonObject row(JsonObject t) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"themeId", "themeTitle", "themeType", "tourWay", "tourWayName"}) {
            row.add(k, t.get(k));
        }
        row.addProperty("themePic", "");
        row.addProperty("isSmall", t.get("isSmall").getAsInt());
        row.addProperty("personalLowest", String.valueOf(t.get("personalLowest").getAsInt()));
        return row;
    }

    // ---- job 77: detail, calendar, order

    private static JsonObject theme(String id) {
        for (JsonElement e : data().getAsJsonArray("themes")) {
            if (str(e.getAsJsonObject(), "themeId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject detail(JsonObject t) {
        JsonObject d = t.deepCopy();
        d.remove("days");
        d.addProperty("personalLowest", t.get("personalLowest").getAsFloat());
        JsonArray starts = new JsonArray();
        starts.add(str(t, "startAddress"));
        d.add("startAddressList", starts);
        JsonArray dests = new JsonArray();
        dests.add(str(t, "destination"));
        d.add("destinationList", dests);
        JsonObject type = new JsonObject();
        type.addProperty("typeId", str(t, "typeId"));
        type.addProperty("typeName", str(t, "themeType"));
        d.add("themeTypeVo", type);
        d.add("themePicList", new JsonArray());
        JsonArray refunds = new JsonArray();
        refunds.add(str(t, "refundDesc"));
        d.add("refundDetailList", refunds);
        JsonArray routes = new JsonArray();
        JsonArray days = t.getAsJsonArray("days");
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = new JsonObject();
            day.addProperty("dayIndex", String.valueOf(i + 1));
            day.addProperty("routeDayId", str(t, "themeId") + (i + 1));
            day.addProperty("themeId", str(t, "themeId"));
            JsonObject stop = new JsonObject();
            stop.addProperty("routeId", str(t, "themeId") + (i + 1));
            stop.addProperty("routeName", days.get(i).getAsJsonArray().get(0).getAsString());
            stop.addProperty("introduce", days.get(i).getAsJsonArray().get(1).getAsString());
            stop.addProperty("routeIndex", "1");
            stop.addProperty("startTime", "09:00");
            stop.add("routePic", new JsonArray());
            JsonArray stops = new JsonArray();
            stops.add(stop);
            day.add("route", stops);
            routes.add(day);
        }
        d.add("routeList", routes);
        JsonArray prices = new JsonArray();
        JsonArray dates = priceVersions(t).getAsJsonArray("appPriceVersionVoList").get(0).getAsJsonObject().getAsJsonArray("appPriceVoList");
        for (int i = 0; i < dates.size() && i < 4; i++) {
            JsonObject day = dates.get(i).getAsJsonObject();
            for (String kind : new String[]{"ADULT", "CHILD"}) {
                JsonObject p = new JsonObject();
                p.addProperty("priceId", str(t, "themeId") + i + kind.charAt(0));
                p.add("priceVersionId", day.get("priceVersionId"));
                p.add("priceDate", day.get("priceDate"));
                p.add("stock", day.get("stock"));
                p.addProperty("priceType", kind);
                p.add("price", day.get("ADULT".equals(kind) ? "adultPrice" : "childPrice"));
                p.add("themeId", t.get("themeId"));
                prices.add(p);
            }
        }
        d.add("priceList", prices);
        return d;
    }

    /** One price version: a date every third day from a week after today for three months, 10 places each. */
    private static JsonObject priceVersions(JsonObject t) {
        String id = str(t, "themeId");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        Calendar c = Calendar.getInstance();
        JsonArray months = new JsonArray();
        for (int i = 0; i < 4; i++) {
            Calendar m = (Calendar) c.clone();
            m.add(Calendar.MONTH, i);
            months.add(month.format(m.getTime()));
        }
        JsonArray prices = new JsonArray();
        Calendar end = (Calendar) c.clone();
        end.add(Calendar.MONTH, 3);
        c.add(Calendar.DAY_OF_MONTH, 7);
        for (; c.before(end); c.add(Calendar.DAY_OF_MONTH, 3)) {
            JsonObject p = new JsonObject();
            p.addProperty("priceDate", day.format(c.getTime()));
            p.addProperty("adultPrice", t.get("personalLowest").getAsFloat());
            p.addProperty("childPrice", t.get("childPrice").getAsFloat());
            p.addProperty("singleRoomPrice", t.get("singleRoomPrice").getAsFloat());
            p.addProperty("stock", 10);
            p.addProperty("priceVersionId", id + "01");
            prices.add(p);
        }
        JsonObject version = new JsonObject();
        version.addProperty("priceVersionId", id + "01");
        version.addProperty("versionName", "标准版");
        version.addProperty("themeId", id);
        version.add("appPriceVoList", prices);
        JsonArray versions = new JsonArray();
        versions.add(version);
        JsonObject answer = new JsonObject();
        answer.add("appPriceVersionVoList", versions);
        answer.add("monthArr", months);
        JsonArray starts = new JsonArray();
        starts.add(str(t, "startAddress"));
        answer.add("startAddress", starts);
        answer.add("tourWay", t.get("tourWay"));
        answer.add("tourWayName", t.get("tourWayName"));
        return answer;
    }

    /** The order: travellers as many as adults and children, each named with a certificate, and a contact. */
    private static JsonObject saveOrder(JsonObject o) {
        JsonObject result = new JsonObject();
        JsonObject theme = o == null ? null : theme(str(o, "themeId"));
        int people = o == null ? 0 : o.get("adultNum").getAsInt() + (o.has("childNum") ? o.get("childNum").getAsInt() : 0);
        JsonArray customers = o == null || !o.has("customerList") ? new JsonArray() : o.getAsJsonArray("customerList");
        JsonArray links = o == null || !o.has("linkManList") ? new JsonArray() : o.getAsJsonArray("linkManList");
        String refused = null;
        if (theme == null) {
            refused = "主题不存在";
        } else if (people == 0 || customers.size() != people) {
            refused = "出游人数与游客不符";
        } else if (links.size() == 0 || str(links.get(0).getAsJsonObject(), "mobile").isEmpty()) {
            refused = "请填写联系人";
        } else {
            for (JsonElement c : customers) {
                if (str(c.getAsJsonObject(), "customerName").isEmpty() || str(c.getAsJsonObject(), "certNo").isEmpty()) {
                    refused = "游客信息不完整";
                }
            }
        }
        if (refused != null) {
            result.addProperty("resultCode", 0);
            result.addProperty("resultMessage", refused);
        } else {
            double amount = o.has("amount") ? o.get("amount").getAsDouble() : 0;
            int id = order(str(theme, "themeTitle"), amount);
            result.addProperty("resultCode", 1);
            result.addProperty("orderId", String.valueOf(id));
            result.addProperty("orderNo", "PB" + id);
            result.addProperty("amount", amount);
        }
        return Routes.ok(result);
    }

    // ---- job 78: small-group quotes

    /** The staff's answer to an asked quote: the asked people and date at the theme's own prices, valid for a week. */
    private static void quote(JsonObject quote) {
        JsonObject theme = theme(str(quote, "themeId"));
        int adults = quote.get("planAdultNum").getAsInt(), children = quote.get("planChildNum").getAsInt();
        quote.addProperty("agreeAdultNum", adults);
        quote.addProperty("agreeChildNum", children);
        quote.addProperty("agreeGoDate", str(quote, "planGoDate"));
        quote.addProperty("agreePrice", adults * theme.get("personalLowest").getAsFloat() + children * theme.get("childPrice").getAsFloat());
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.DAY_OF_MONTH, 7);
        quote.addProperty("agreeExpireDate", new SimpleDateFormat("yyyy-MM-dd").format(expire.getTime()));
        quote.addProperty("agreeExplain", "含行程内交通、门票与导游服务");
        quote.addProperty("consultStatus", "VALID");
        quote.addProperty("consultStatusName", "已报价");
        quote.addProperty("dealStatus", "DONE");
    }

    private static void registerSmallQuotes() {
        Routes.add(P + "saveSmallQuote", req -> {
            keep("saveSmallQuote", req);
            if (theme(req.param("themeId")) == null) {
                return Routes.fail(1, "主题不存在");
            }
            if (req.param("linkMan").isEmpty() || req.param("linkMobile").isEmpty()) {
                return Routes.fail(1, "请填写联系人和手机号");
            }
            String id = String.valueOf(nextQuote.getAndIncrement());
            JsonObject quote = new JsonObject();
            quote.addProperty("recId", id);
            for (String k : new String[]{"themeId", "linkMan", "linkMobile", "globalCode", "planGoDate", "smallRequire"}) {
                quote.addProperty(k, req.param(k));
            }
            quote.addProperty("planAdultNum", req.intParam("planAdultNum", 0));
            quote.addProperty("planChildNum", req.intParam("planChildNum", 0));
            JsonObject theme = theme(req.param("themeId"));
            quote.addProperty("themeTitle", str(theme, "themeTitle"));
            quote.addProperty("themeType", str(theme, "themeType"));
            quote.addProperty("consultStatus", "CONSULTING");
            quote.addProperty("consultStatusName", "报价中");
            quote.addProperty("dealStatus", "PEND");
            quote.addProperty("consultTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            quotes.put(id, quote);
            askedAt.put(id, System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.addProperty("smallConsultId", id);
            return Routes.ok(answer);
        });
        Routes.add("/theme/rest/release/getSmallDetail/*", req -> {
            String id = req.path.substring(req.path.lastIndexOf('/') + 1);
            JsonObject quote = quotes.get(id);
            if (quote != null && "PEND".equals(str(quote, "dealStatus"))
                    && System.currentTimeMillis() - askedAt.get(id) >= QUOTE_MILLIS) {
                quote(quote);
            }
            return quote == null ? Routes.fail(1, "定制方案不存在") : Routes.ok(quote);
        });
        Routes.add(P + "cancelConsult/*", req -> {
            keep("cancelConsult", req);
            JsonObject quote = quotes.get(req.param("smallConsultId"));
            if (quote == null) {
                return Routes.fail(1, "定制方案不存在");
            }
            quote.addProperty("consultStatus", "CANCEL");
            quote.addProperty("consultStatusName", "已取消");
            return Routes.ok(new JsonObject());
        });
        Routes.add(P + "getSmallRefundRule/*", req -> {
            JsonObject theme = theme(req.path.substring(req.path.lastIndexOf('/') + 1));
            JsonObject rule = new JsonObject();
            rule.addProperty("refundDesc", theme == null ? "" : str(theme, "refundDesc"));
            JsonArray rules = new JsonArray();
            rules.add("出发前7天以上取消，全额退款");
            rules.add("出发前3至7天取消，退款50%");
            rules.add("出发前3天内取消，不予退款");
            rule.add("refundRules", rules);
            return Routes.ok(rule);
        });
    }

    // ---- jobs 72 and 73: permits

    private static JsonObject visaData() {
        return StandInServer.data("visa_wifi.json").getAsJsonObject();
    }

    private static JsonObject visa(int id) {
        for (JsonElement e : visaData().getAsJsonArray("visas")) {
            if (e.getAsJsonObject().get("visaId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void registerVisa() {
        Routes.add("/single/rest/app/visaAPPFacade/findProductPageList", req -> {
            keep("findProductPageList", req);
            int page = Math.max(1, req.intParam("currentPage", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            String words = req.param("keyword");
            JsonArray rows = new JsonArray();
            int skipped = 0;
            for (JsonElement e : visaData().getAsJsonArray("visas")) {
                JsonObject v = e.getAsJsonObject();
                if ((!words.isEmpty() && !"null".equals(words) && !str(v, "visaName").contains(words))
                        || skipped++ < (page - 1) * size || rows.size() >= size) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String k : new String[]{"visaId", "visaName", "sendAddress", "createOrgName", "isContainInsure", "isCanQuick", "price"}) {
                    row.add(k, v.get(k));
                }
                row.add("visaFileList", new JsonArray());
                rows.add(row);
            }
            JsonObject list = new JsonObject();
            list.add("dataList", rows);
            list.addProperty("currentPage", page);
            list.addProperty("pageSize", size);
            return Routes.ok(list);
        });
        Routes.add("/single/rest/app/visaAPPFacade/getVisaDetailInfo", req -> {
            JsonObject v = visa(req.intParam("visaId", 0));
            if (v == null) {
                return Routes.fail(1, "签证不存在");
            }
            JsonObject info = v.deepCopy();
            info.remove("price");
            info.remove("quickPrice");
            JsonObject price = new JsonObject();
            price.add("visaId", v.get("visaId"));
            price.addProperty("priceId", v.get("visaId").getAsInt() * 10);
            price.addProperty("currency", "CNY");
            price.add("price", v.get("price"));
            price.add("quickPrice", v.get("quickPrice"));
            JsonArray prices = new JsonArray();
            prices.add(price);
            info.add("priceList", prices);
            JsonArray datums = new JsonArray();
            String[][] kinds = {{"EMPLOYEE", "在职人员", "身份证正反面、户口本、在职证明"}, {"STUDENT", "学生", "身份证、学生证、在读证明"},
                    {"CHILD", "学龄前儿童", "出生证明、户口本"}};
            for (String[] k : kinds) {
                JsonObject d = new JsonObject();
                d.add("visaId", v.get("visaId"));
                d.addProperty("peopleType", k[0]);
                d.addProperty("peopleTypeName", k[1]);
                d.addProperty("content", k[2]);
                datums.add(d);
            }
            info.add("datumList", datums);
            info.add("visaFile", new JsonArray());
            info.addProperty("bookNotice", "请在出行前至少 15 个工作日提交材料。");
            info.addProperty("visaFlow", "下单 → 提交材料 → 审核 → 出证 → 寄回");
            JsonObject data = new JsonObject();
            data.add("visaInfo", info);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/visa/saveVisaOrder", req -> {
            keep("saveVisaOrder", req);
            JsonObject o = req.json;
            JsonObject v = o == null || !o.has("visaId") ? null : visa(o.get("visaId").getAsInt());
            JsonArray customers = o == null || !o.has("customerList") ? new JsonArray() : o.getAsJsonArray("customerList");
            JsonArray links = o == null || !o.has("linkManList") ? new JsonArray() : o.getAsJsonArray("linkManList");
            if (v == null) {
                return Routes.fail(1, "签证不存在");
            }
            if (customers.size() == 0 || customers.size() != o.get("peopleNum").getAsInt()) {
                return Routes.fail(1, "请选择出行人");
            }
            if (links.size() == 0 || str(links.get(0).getAsJsonObject(), "mobile").isEmpty()) {
                return Routes.fail(1, "请填写联系人");
            }
            double each = v.get("price").getAsDouble() + (o.has("visaIsQuick") && o.get("visaIsQuick").getAsInt() == 1 ? v.get("quickPrice").getAsDouble() : 0);
            if (Math.abs(o.get("amount").getAsDouble() - each) > 0.001) {
                return Routes.fail(1, "价格有变动，请重新下单");
            }
            // the app sends the unit price; the order is the form's total: (price + quickPrice x express days) x people
            int days = o.has("visaQuickDayNum") ? o.get("visaQuickDayNum").getAsInt() : 0;
            int id = order(str(v, "visaName"), (v.get("price").getAsDouble() + v.get("quickPrice").getAsDouble() * days) * customers.size());
            JsonArray names = new JsonArray();
            for (JsonElement c : customers) {
                names.add(str(c.getAsJsonObject(), "customerName"));
            }
            visaOrders.put(id, names);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", id);
            data.addProperty("orderNo", "PB" + id);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/visa/app/findFileList", req -> {
            keep("findFileList", req);
            int id = req.intParam("orderId", 0);
            JsonArray names = visaOrders.get(id);
            if (names == null) {
                return Routes.fail(1, "订单不存在");
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < names.size(); i++) {
                JsonObject file = new JsonObject();
                file.addProperty("fileType", "PERMIT");
                file.addProperty("fileTypeName", "入台证");
                file.addProperty("fileName", "入台证-" + names.get(i).getAsString() + ".pdf");
                file.addProperty("fileUrl", "https://api.visa-service.example:28893/order/rest/visa/file/" + id + "-" + (i + 1) + ".pdf");
                file.addProperty("visaFileId", id * 10 + i + 1);
                file.addProperty("isDownload", "0");
                JsonArray files = new JsonArray();
                files.add(file);
                JsonObject customer = new JsonObject();
                customer.addProperty("customerId", i + 1);
                customer.addProperty("cutomerName", names.get(i).getAsString());
                customer.add("fileList", files);
                list.add(customer);
            }
            JsonObject data = new JsonObject();
            data.add("visaFileList", list);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/visa/file/*", req -> "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n");
        Routes.add("/order/rest/visa/app/getOrderDetail", req -> {
            JsonObject info = new JsonObject();
            info.addProperty("receiveMail", "visa@travel.example");
            JsonObject data = new JsonObject();
            data.add("orderInfo", info);
            return Routes.ok(data);
        });
        Routes.add("/order/rest/mail/sendEmailVisaTempletToUser", req -> {
            keep("sendEmailVisaTempletToUser", req);
            return req.param("email").contains("@") ? Routes.ok(new JsonObject()) : Routes.fail(1, "邮箱格式不正确");
        });
    }

    // ---- jobs 74 and 75: wifi

    private static JsonObject wifi(int id) {
        for (JsonElement e : visaData().getAsJsonArray("wifis")) {
            if (e.getAsJsonObject().get("productId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String areaName(int id) {
        for (JsonElement e : visaData().getAsJsonArray("areas")) {
            if (e.getAsJsonObject().get("attrValue").getAsInt() == id) {
                return str(e.getAsJsonObject(), "attrName");
            }
        }
        return "";
    }

    private static JsonArray addresses(String type, String typeName) {
        JsonArray list = new JsonArray();
        String[][] places = {{"上海市", "浦东新区", "浦东国际机场 T2 出发层 12 号柜台"}, {"北京市", "顺义区", "首都国际机场 T3 出发层 8 号柜台"}};
        for (String[] p : places) {
            JsonObject a = new JsonObject();
            a.addProperty("provinceName", p[0]);
            a.addProperty("cityName", p[0]);
            a.addProperty("countyName", p[1]);
            a.addProperty("address", p[2]);
            a.addProperty("serverTime", "06:00-23:00");
            a.addProperty("linkMan", "客服");
            a.addProperty("linkMobile", "4000000000");
            a.addProperty("serviceType", type);
            a.addProperty("serviceTypeName", typeName);
            list.add(a);
        }
        return list;
    }

    private static void registerWifi() {
        Routes.add("/base/rest/attrvalue/queryAttrValueList/WIFI_AREA", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : visaData().getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.add("attrId", a.get("attrValue"));
                list.add(a);
            }
            JsonObject data = new JsonObject();
            data.add("attrValueList", list);
            return Routes.ok(data);
        });
        Routes.add("/single/rest/wifi/purchase/findWifiPurchasePageList", req -> {
            keep("findWifiPurchasePageList", req);
            JsonObject q = req.json == null ? new JsonObject() : req.json;
            String type = str(q, "productType");
            JsonArray areas = q.has("areaIdList") ? q.getAsJsonArray("areaIdList") : new JsonArray();
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : visaData().getAsJsonArray("wifis")) {
                JsonObject w = e.getAsJsonObject();
                boolean inArea = areas.size() == 0;
                for (JsonElement a : areas) {
                    inArea |= a.getAsInt() == w.get("areaId").getAsInt();
                }
                if ((type.isEmpty() || type.equals(str(w, "productType"))) && inArea
                        && (!q.has("isPost") || q.get("isPost").isJsonNull() || str(q, "isPost").equals(str(w, "isPost")))
                        && (!q.has("isPickup") || q.get("isPickup").isJsonNull() || str(q, "isPickup").equals(str(w, "isPickup")))) {
                    found.add(w);
                }
            }
            if (q.has("sortForPrice") && q.get("sortForPrice").getAsInt() != 0) {
                int sign = q.get("sortForPrice").getAsInt() > 0 ? 1 : -1;
                found.sort((a, b) -> sign * Double.compare(a.get("price").getAsDouble(), b.get("price").getAsDouble()));
            }
            JsonArray rows = new JsonArray();
            for (JsonObject w : found) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"productId", "productName", "productType", "productTypeName", "isPost", "isPickup", "price", "bookBeforeDay", "createOrgName"}) {
                    row.add(k, w.get(k));
                }
                row.addProperty("channel", "PERSONAL");
                row.add("imageList", new JsonArray());
                row.add("wifiServiceAddressVoList", new JsonArray());
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", rows);
            return Routes.ok(data);
        });
        Routes.add("/single/rest/wifi/purchase/findWifiPurchaseDetail", req -> {
            keep("findWifiPurchaseDetail", req);
            JsonObject w = wifi(req.intParam("productId", 0));
            if (w == null) {
                return Routes.fail(1, "产品不存在");
            }
            JsonObject d = w.deepCopy();
            d.remove("areaId");
            d.addProperty("depositIsSpot", 0);
            d.addProperty("depositIsAdvance", w.get("deposit").getAsDouble() > 0 ? 1 : 0);
            d.addProperty("expressFeeType", "FIXED");
            d.addProperty("productDesc", "开机即用，支持 5 台设备同时上网。");
            d.addProperty("refundRuleDesc", "取件前可免费取消");
            d.addProperty("refundRuleDetailDesc", "取件前可免费取消，取件后不退租金；押金在归还设备后退回。");
            d.addProperty("bookNotice", "请至少提前 " + w.get("bookBeforeDay").getAsInt() + " 天预订。");
            d.add("pickupAddressList", w.get("isPickup").getAsInt() == 1 ? addresses("PICKUP", "自取") : new JsonArray());
            d.add("returnAddressList", w.get("isPickup").getAsInt() == 1 ? addresses("RETURN", "归还") : new JsonArray());
            d.add("imageList", new JsonArray());
            d.add("wifiNotSaleVoList", new JsonArray());
            JsonObject area = new JsonObject();
            area.add("productId", w.get("productId"));
            area.add("areaId", w.get("areaId"));
            area.addProperty("areaIdName", areaName(w.get("areaId").getAsInt()));
            JsonArray areas = new JsonArray();
            areas.add(area);
            d.add("wifiAreaVoList", areas);
            return Routes.ok(d);
        });
        Routes.add("/order/rest/wifi/app/saveWifiOrder", req -> {
            keep("saveWifiOrder", req);
            JsonObject o = req.json;
            JsonObject w = o == null || !o.has("wifiProductId") ? null : wifi(o.get("wifiProductId").getAsInt());
            if (w == null) {
                return Routes.fail(1, "产品不存在");
            }
            JsonObject link = o.has("purLinkMan") ? o.getAsJsonObject("purLinkMan") : null;
            if (link == null || str(link, "linkmanName").isEmpty() || str(link, "mobile").isEmpty()) {
                return Routes.fail(1, "请填写联系人");
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            boolean card = "PHONECARD".equals(str(w, "productType"));
            long days = 1;
            try {
                day.parse(str(o, "dateStart"));
                if (!card) {
                    // the take day counts, as the order screen counts it
                    days = (day.parse(str(o, "dateEnd")).getTime() - day.parse(str(o, "dateStart")).getTime()) / (24L * 3600 * 1000) + 1;
                }
            } catch (Exception e) {
                return Routes.fail(1, card ? "请选择取件日期" : "请选择取件和还件日期");
            }
            if (!card && (days < w.get("rentMinDay").getAsInt() || days > w.get("rentMaxDay").getAsInt())) {
                return Routes.fail(1, "租期应在 " + w.get("rentMinDay").getAsInt() + " 到 " + w.get("rentMaxDay").getAsInt() + " 天之间");
            }
            if ("POST".equals(str(o, "takeMode")) && str(o, "recipientAddress").isEmpty()) {
                return Routes.fail(1, "请填写收货地址");
            }
            int num = o.has("productNum") ? o.get("productNum").getAsInt() : 0;
            if (num < 1) {
                return Routes.fail(1, "请选择数量");
            }
            double amount = num * (w.get("price").getAsDouble() * days + w.get("deposit").getAsDouble())
                    + ("POST".equals(str(o, "takeMode")) ? w.get("expressFee").getAsDouble() : 0);
            int id = order(str(w, "productName"), amount);
            JsonObject inner = new JsonObject();
            inner.addProperty("orderId", id);
            inner.addProperty("orderNo", "PB" + id);
            JsonObject data = new JsonObject();
            data.add("data", inner);
            return Routes.ok(data);
        });
    }

    // ---- helpers

    /** An unpaid order that getPayableInfo (TicketRoutes) shows. */
    private static int order(String productName, double amount) {
        int id = nextOrder.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "PB" + id);
        order.addProperty("amount", amount);
        order.addProperty("productName", productName);
        TicketRoutes.orders.put(id, order);
        return id;
    }

    private static JsonArray items(String... codeAndName) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < codeAndName.length; i += 2) {
            JsonObject item = new JsonObject();
            item.addProperty("enumCode", codeAndName[i]);
            item.addProperty("enumName", codeAndName[i + 1]);
            list.add(item);
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static void keep(String name, Req req) {
        last.put(name, req);
    }
}
