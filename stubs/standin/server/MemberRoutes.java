package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The member endpoints of the start and of
 * logging in (jobs 2, 4, 5): login, the registration's SMS code and register, the session check, the coupon pop-up
 * check, and the IM token. Members come from data/members.json; a registered member is kept in memory and can log in
 * afterwards. A member's session token is "login-" + userId (a test stores a logged-in user with it); the IM token
 * follows the Rong stand-in's rule (io.rong.imlib.InProcessRongServer.tokenFor). Registering needs the code sent to
 * the mobile before (data/shell.json's smsCode). Refusals: 22100100 a missing field, 22100101 a wrong mobile or
 * password, 22100102 a mobile already registered, 22100104 a wrong code, 202 a session that is not valid.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.rong.imlib.InProcessRongServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MemberRoutes {

    private static List<JsonObject> members;
    /** The code sent to each mobile that asked for one to register. */
    private static final Map<String, String> codesSent = new HashMap<>();

    private MemberRoutes() {
    }

    public static void register() {
        Routes.add("/support/rest/member/login", req -> {
            if (req.param("mobile").isEmpty() || req.param("pwd").isEmpty()) {
                return Routes.fail(22100100, "手机号和密码不能为空");
            }
            JsonObject member = byMobile(req.param("mobile"));
            if (member == null || !member.get("pwd").getAsString().equals(req.param("pwd"))) {
                return Routes.fail(22100101, "手机号或密码错误");
            }
            return Routes.ok(loginVo(member));
        });
        // registration, step one: the code is sent to a mobile not yet registered (the gate screen's code button too)
        Routes.add("/support/rest/member/sendSmsCode", req -> {
            String mobile = req.param("mobile");
            if (mobile.isEmpty()) {
                return refuse(22100100, "手机号不能为空");
            }
            synchronized (MemberRoutes.class) {
                if (byMobile(mobile) != null) {
                    return refuse(22100102, "该手机号已注册");
                }
                codesSent.put(mobile, smsCode());
            }
            return Routes.ok(JsonNull.INSTANCE);
        });
        // step two: the code sent to the mobile, and a password
        Routes.add("/support/rest/member/register", req -> {
            for (String field : new String[]{"mobile", "pwd", "code"}) {
                if (req.param(field).isEmpty()) {
                    return refuse(22100100, field + "不能为空");
                }
            }
            synchronized (MemberRoutes.class) {
                if (byMobile(req.param("mobile")) != null) {
                    return refuse(22100102, "该手机号已注册");
                }
                if (!req.param("code").equals(codesSent.get(req.param("mobile")))) {
                    return refuse(22100104, "验证码错误");
                }
                codesSent.remove(req.param("mobile"));
                JsonObject member = new JsonObject();
                member.addProperty("userId", String.valueOf(2000 + members().size()));
                member.addProperty("mobile", req.param("mobile"));
                member.addProperty("nationalCode", req.params.getOrDefault("nationalCode", "86").replace("+", ""));
                member.addProperty("pwd", req.param("pwd"));
                member.addProperty("nickName", "游客" + req.param("mobile").substring(Math.max(0, req.param("mobile").length() - 4)));
                member.addProperty("name", "");
                member.addProperty("gender", "0");
                member.addProperty("email", "");
                member.addProperty("portrait", "");
                members().add(member);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("prizeCoin", 0);
            JsonObject data = new JsonObject();
            data.add("registerResp", resp);
            return Routes.ok(data);
        });
        Routes.add("/support/rest/member/isLogin", req ->
                byToken(req.param("token")) != null ? Routes.ok(JsonNull.INSTANCE) : Routes.fail(202, "登录已失效，请重新登录"));
        // code 744 would open the coupon pop-up; the stand-in has no coupon to show
        Routes.add("/support/rest/member/alertVoucherPic", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("code", 0);
            data.addProperty("alertUrl", "");
            return Routes.ok(data);
        });
        Routes.add("/sns/rest/user/getToken", req -> {
            if (req.param("userId").isEmpty()) {
                return Routes.fail(22100100, "userId不能为空");
            }
            JsonObject data = new JsonObject();
            data.addProperty("userId", req.param("userId"));
            data.addProperty("token", InProcessRongServer.tokenFor(req.param("userId")));
            return Routes.ok(data);
        });
    }

    /** The member a session token names, or null. */
    public static synchronized JsonObject byToken(String token) {
        for (JsonObject member : members()) {
            if (("login-" + member.get("userId").getAsString()).equals(token)) {
                return member;
            }
        }
        return null;
    }

    private static synchronized JsonObject byMobile(String mobile) {
        for (JsonObject member : members()) {
            if (member.get("mobile").getAsString().equals(mobile)) {
                return member;
            }
        }
        return null;
    }

    private static synchronized List<JsonObject> members() {
        if (members == null) {
            members = new ArrayList<>();
            for (JsonElement e : StandInServer.data("members.json").getAsJsonArray()) {
                members.add(e.getAsJsonObject());
            }
        }
        return members;
    }

    /** A refusal, its message also in data.message (where the gate screen's register reads it). */
    private static JsonObject refuse(int code, String message) {
        JsonObject answer = Routes.fail(code, message);
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    /** The code the stand-in "sends" (it sends no SMS): data/shell.json's smsCode. */
    private static String smsCode() {
        return StandInServer.data("shell.json").getAsJsonObject().get("smsCode").getAsString();
    }

    private static JsonObject loginVo(JsonObject member) {
        JsonObject vo = member.deepCopy();
        vo.remove("pwd");
        vo.addProperty("token", "login-" + member.get("userId").getAsString());
        JsonObject data = new JsonObject();
        data.add("loginVo", vo);
        return data;
    }
}
