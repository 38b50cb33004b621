package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). The registry of the endpoints the stand-in
 * answers: each part of the app adds its own in its own class standin.server.<Part>Routes, whose static register()
 * StandInServer calls once at start, e.g. Routes.add("/support/rest/member/login", req -> ...). A path ending in '*'
 * answers every path it begins (the longest such path wins); an exact path wins over those. The host is not part of
 * the key: the same path on two hosts is the same endpoint. A path belongs to one *Routes class (adding it again
 * replaces its handler). ok() and fail() make the envelope the app's readers expect: retcode, retmsg, data.
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Routes {

    /** Answers one request: a String is sent as it is, anything else as Gson's JSON of it. */
    public interface Handler {
        Object answer(Req req) throws Exception;
    }

    private static final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private static final Map<String, Handler> prefixes = new TreeMap<>();

    private Routes() {
    }

    public static void add(String path, Handler handler) {
        if (path.endsWith("*")) {
            synchronized (prefixes) {
                prefixes.put(path.substring(0, path.length() - 1), handler);
            }
        } else {
            exact.put(path, handler);
        }
    }

    /** {"retcode":0,"retmsg":"success","data":data}; data is a JsonElement or an object Gson writes. */
    public static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", 0);
        answer.addProperty("retmsg", "success");
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return answer;
    }

    /** A refusal: {"retcode":code,"retmsg":message}. */
    public static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", code);
        answer.addProperty("retmsg", message);
        return answer;
    }

    /** The handler for a path, or null. */
    static Handler find(String path) {
        Handler handler = exact.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        synchronized (prefixes) {
            for (String prefix : prefixes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            return best == null ? null : prefixes.get(best);
        }
    }
}
