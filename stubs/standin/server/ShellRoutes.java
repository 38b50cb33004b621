package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The endpoints of the app's shell and of the
 * "me" tab (jobs 4, 5, 8 and 18 to 27): resetting and changing the password with an SMS code, binding a third-party
 * login to a mobile, the member's profile and its edits, the order counts, coupons and daily check-in, the XO panel's
 * orders (each member's own), trips and weather, the member's orders by state, the member's own posts (mutual-aid
 * requests, travel-together trips; his notes are TravelerRoutes') and their deletion, and the anchor sign-up. The
 * stand-in sends no SMS: the code it accepts is data/shell.json's smsCode. Members are those of MemberRoutes (a
 * password change is made on that member, so a later login needs the new one); profiles, lists and the weather come
 * from data/shell.json. The last request of each endpoint is kept in `last`.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ShellRoutes {

    /** The last request of each endpoint, by path. */
    public static final Map<String, Req> last = new ConcurrentHashMap<>();

    private static JsonObject data;
    private static JsonArray mutuals;
    private static JsonArray togethers;
    /** The members who checked in today. */
    private static final Set<String> signed = new HashSet<>();

    private ShellRoutes() {
    }

    public static void register() {
        // password reset (job 5) and change (job 24)
        add("/support/rest/member/getSmsCodeFindPwd", req -> memberByMobile(req.param("mobile")) == null
                ? Routes.fail(22100103, "该手机号未注册") : Routes.ok(JsonNull.INSTANCE));
        add("/support/rest/member/findPwd", req -> {
            JsonObject member = memberByMobile(req.param("mobile"));
            if (member == null) {
                return Routes.fail(22100103, "该手机号未注册");
            }
            if (!smsCode().equals(req.param("smsCode"))) {
                return Routes.fail(22100104, "验证码错误");
            }
            member.addProperty("pwd", req.param("newPwd"));
            return Routes.ok(JsonNull.INSTANCE);
        });
        add("/support/rest/member/getSmsCodeModifyPwd", req -> MemberRoutes.byToken(req.param("token")) == null
                ? Routes.fail(202, "登录已失效，请重新登录") : Routes.ok(JsonNull.INSTANCE));
        add("/support/rest/member/modifyPwd", req -> {
            JsonObject member = MemberRoutes.byToken(req.param("token"));
            if (member == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            if (!smsCode().equals(req.param("smsCode"))) {
                return Routes.fail(22100104, "验证码错误");
            }
            member.addProperty("pwd", req.param("newPwd"));
            return Routes.ok(JsonNull.INSTANCE);
        });
        // third-party login (job 4): no openid is bound yet, so the app goes on to bind a mobile
        add("/support/rest/member/loginByPlatform", req -> Routes.fail(22100201, "请绑定手机号"));
        add("/support/rest/member/sendSmsCodeWithBind", req -> req.param("mobile").isEmpty()
                ? Routes.fail(22100100, "手机号不能为空") : Routes.ok(JsonNull.INSTANCE));
        add("/support/rest/member/bindAndLogin", req -> {
            JsonObject member = memberByMobile(req.param("mobile"));
            if (member == null) {
                return Routes.fail(22100103, "该手机号未注册");
            }
            if (!smsCode().equals(req.param("code"))) {
                return Routes.fail(22100104, "验证码错误");
            }
            JsonObject vo = member.deepCopy();
            vo.remove("pwd");
            vo.addProperty("token", "login-" + member.get("userId").getAsString());
            JsonObject body = new JsonObject();
            body.add("loginVo", vo);
            return Routes.ok(body);
        });
        // my page (job 18), the user home page (job 22), check-in and coupons (job 19)
        add("/support/rest/member/queryMemberInfo", req -> {
            JsonObject info = userInfo(req.param("userId").isEmpty() ? userId(req) : req.param("userId"));
            if (info == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            JsonObject body = new JsonObject();
            body.add("userInfo", info);
            return Routes.ok(body);
        });
        add("/support/rest/member/modifyIntroduce", req -> {
            JsonObject info = userInfo(userId(req));
            if (info == null) {
                return Routes.fail(202, "登录已失效，请重新登录");
            }
            info.addProperty("introduce", req.param("introduce"));
            return Routes.ok(JsonNull.INSTANCE);
        });
        add("/order/rest/app/engine/queryOrderCountInfo", req -> {
            JsonObject counts = new JsonObject();
            counts.addProperty("waitPaySize", myOrders(userId(req), "WAIT_PAY", "").size());
            counts.addProperty("waitGoSize", myOrders(userId(req), "WAIT_GO", "").size());
            counts.addProperty("refundSize", 0);
            JsonObject body = new JsonObject();
            body.add("orderCountInfoVo", counts);
            return Routes.ok(body);
        });
        add("/mm/rest/app/manage/findMemberSignInfo", req -> sign(userId(req)));
        add("/mm/rest/app/manage/saveMemberSign", req -> {
            synchronized (ShellRoutes.class) {
                if (!signed.add(userId(req))) {
                    return Routes.fail(1, "今天已经签到过了");
                }
            }
            return sign(userId(req));
        });
        add("/mm/rest/activity/selectVoucherByState", req -> {
            JsonObject body = new JsonObject();
            body.add("voucherViewList", data().getAsJsonArray("vouchers"));
            return Routes.ok(body);
        });
        // the XO panel (job 8)
        // the session's member's orders
        add("/order/rest/app/engine/queryAppIndexOrder", req -> {
            JsonArray orders = ofMember(data().getAsJsonArray("orders"), "userId", userId(req));
            for (JsonElement e : orders) {
                e.getAsJsonObject().addProperty("currentTime", System.currentTimeMillis() / 1000);
            }
            JsonObject body = new JsonObject();
            body.add("orderList", orders);
            return Routes.ok(body);
        });
        add("/services/onway/queryRouteByUserId/*", req -> {
            JsonArray routes = data().getAsJsonArray("routes").deepCopy();
            for (JsonElement e : routes) {
                e.getAsJsonObject().addProperty("currentTime", System.currentTimeMillis() / 1000);
            }
            JsonObject body = new JsonObject();
            body.add("list", routes);
            return Routes.ok(body);
        });
        add("/services/base/queryWeather", req -> {
            JsonObject weather = data().getAsJsonObject("weather").deepCopy();
            if (!req.param("cityName").isEmpty()) {
                weather.addProperty("cityName", req.param("cityName"));
            }
            return Routes.ok(weather);
        });
        // my orders (job 20): the order list by state ("" all, WAIT_PAY, WAIT_GO) and the refunds
        add("/order/rest/app/engine/queryOrderList", ShellRoutes::orders);
        add("/order/rest/app/engine/orderList", ShellRoutes::orders);
        add("/order/rest/app/engine/queryRefundList", req -> page(data().getAsJsonArray("refunds"), req.intParam("currentPage", 1), req.intParam("pageSize", 20)));
        // my posts (job 25)
        add("/pelvobex-mutual/rest/mutual/queryMutualByUserId/*", req -> {
            String[] parts = req.path.split("/");
            return page(mutuals(), Integer.parseInt(parts[parts.length - 3]), Integer.parseInt(parts[parts.length - 2]));
        });
        add("/pelvobex-mutual/rest/mutual/delMutualById/*", req ->
                remove(mutuals(), "recId", req.path.substring(req.path.lastIndexOf('/') + 1)));
        add("/together/rest/togetherDetailApp/myTogetherDetailList", req -> {
            int pageNo = req.json != null && req.json.has("pageNo") ? req.json.get("pageNo").getAsInt() : req.intParam("pageNo", 1);
            int pageSize = req.json != null && req.json.has("pageSize") ? req.json.get("pageSize").getAsInt() : req.intParam("pageSize", 8);
            return page(togethers(), pageNo, pageSize);
        });
        add("/together/rest/togetherDetailApp/updaterDetailStatus/*", req -> remove(togethers(), "detailId", req.param("detailId")));
        // anchor sign-up (job 27)
        add("/mm/rest/app/region/getAllPromoteCity", req -> {
            JsonObject body = new JsonObject();
            body.add("cityList", data().getAsJsonArray("promoteCities"));
            return Routes.ok(body);
        });
        add("/mm/rest/app/live/uplodePic", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("picUrl", "https://assets.app.example/images/live/" + System.nanoTime() + ".jpg");
            return Routes.ok(body);
        });
        add("/mm/rest/app/live/saveLiveAnchor", req -> {
            if (req.json == null || !req.json.has("name") || !req.json.has("mobile")) {
                return Routes.fail(22100100, "报名信息不完整");
            }
            JsonObject body = new JsonObject();
            body.addProperty("anchorId", "A" + req.json.get("mobile").getAsString());
            return Routes.ok(body);
        });
    }

    private static JsonObject orders(Req req) {
        if (userId(req).isEmpty()) {
            return Routes.fail(202, "登录已失效，请重新登录");
        }
        JsonArray list = myOrders(userId(req), req.param("unionOrderStatus"), req.param("orderType"));
        return page(list, req.intParam("currentPage", 1), req.intParam("pageSize", 20));
    }

    /** The member's orders of a state and a type ("" any). */
    private static JsonArray myOrders(String userId, String status, String type) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("myOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("userId").getAsString().equals(userId)
                    && (status.isEmpty() || status.equals(order.get("orderStatus").getAsString()))
                    && (type.isEmpty() || type.equals(order.get("orderType").getAsString()))) {
                list.add(order);
            }
        }
        return list;
    }

    /** The mutual-aid requests a member has posted (MeRoutes' user home page count). */
    static synchronized int mutualCount(String userId) {
        int count = 0;
        for (JsonElement e : mutuals()) {
            if (e.getAsJsonObject().get("createId").getAsString().equals(userId)) {
                count++;
            }
        }
        return count;
    }

    private static void add(String path, Routes.Handler handler) {
        String key = path.endsWith("*") ? path.substring(0, path.length() - 1) : path;
        Routes.add(path, req -> {
            last.put(key, req);
            return handler.answer(req);
        });
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            data = StandInServer.data("shell.json").getAsJsonObject();
        }
        return data;
    }

    private static String smsCode() {
        return data().get("smsCode").getAsString();
    }

    /** The member of the request's session token, or "" when there is none. */
    private static String userId(Req req) {
        JsonObject member = MemberRoutes.byToken(req.param("token"));
        return member == null ? "" : member.get("userId").getAsString();
    }

    /** A member of data/members.json by mobile, as MemberRoutes holds it (its password can be changed). */
    private static JsonObject memberByMobile(String mobile) {
        for (JsonElement e : StandInServer.data("members.json").getAsJsonArray()) {
            JsonObject member = e.getAsJsonObject();
            if (member.get("mobile").getAsString().equals(mobile)) {
                return MemberRoutes.byToken("login-" + member.get("userId").getAsString());
            }
        }
        return null;
    }

    /** Copies of the entries whose field names the member. */
    private static synchronized JsonArray ofMember(JsonArray list, String field, String userId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(field).getAsString().equals(userId)) {
                found.add(e.deepCopy());
            }
        }
        return found;
    }

    /** A member's profile as queryMemberInfo answers it (MeRoutes writes the cover into it), or null. */
    static synchronized JsonObject userInfo(String userId) {
        JsonObject infos = data().getAsJsonObject("userInfo");
        return infos.has(userId) ? infos.getAsJsonObject(userId) : null;
    }

    private static synchronized JsonObject sign(String userId) {
        JsonObject sign = data().getAsJsonObject("sign").deepCopy();
        if (signed.contains(userId)) {
            sign.addProperty("isSign", true);
            sign.addProperty("continuousSignDay", sign.get("continuousSignDay").getAsInt() + 1);
        }
        return Routes.ok(sign);
    }

    private static synchronized JsonArray mutuals() {
        if (mutuals == null) {
            mutuals = data().getAsJsonArray("mutuals").deepCopy();
        }
        return mutuals;
    }

    private static synchronized JsonArray togethers() {
        if (togethers == null) {
            togethers = data().getAsJsonArray("togethers").deepCopy();
        }
        return togethers;
    }

    /** One page of a list, as {"retcode":"0","data":{"dataList":[...],"totalCount":n}}. */
    private static synchronized JsonObject page(JsonArray list, int pageNo, int pageSize) {
        JsonArray pageList = new JsonArray();
        for (int i = (Math.max(pageNo, 1) - 1) * pageSize; i < list.size() && pageList.size() < pageSize; i++) {
            pageList.add(list.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("dataList", pageList);
        body.addProperty("totalCount", list.size());
        body.addProperty("currentPage", pageNo);
        body.addProperty("pageSize", pageSize);
        return Routes.ok(body);
    }

    private static synchronized JsonObject remove(JsonArray list, String idField, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get(idField).getAsString().equals(id)) {
                list.remove(i);
                return Routes.ok(JsonNull.INSTANCE);
            }
        }
        return Routes.fail(1, "内容不存在");
    }
}
