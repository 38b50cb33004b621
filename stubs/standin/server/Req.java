package standin.server;

/*
 * Part of the stand-in for the app's own servers (not the app's code). One request as a handler sees it: the host the
 * app asked for, the path, the query and form parameters in one map, and a JSON body parsed.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    public final String method;
    /** The host the app named, without the port. */
    public final String host;
    public final String path;
    /** Query and form parameters (a form value wins over a query value of the same name). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The body when it is a JSON object, else null. */
    public final JsonObject json;
    public final byte[] body;
    public final Headers headers;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        headers = exchange.getRequestHeaders();
        String hostHeader = headers.getFirst("Host");
        String h = exchange.getRequestURI().getHost() != null ? exchange.getRequestURI().getHost() : hostHeader;
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        body = exchange.getRequestBody().readAllBytes();
        String type = headers.getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject parsed = null;
        if (text.startsWith("{")) {
            try {
                JsonElement element = JsonParser.parseString(text);
                parsed = element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException notJson) {
                parsed = null;
            }
        }
        json = parsed;
        if (parsed != null) {
            for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if ((type == null || type.startsWith("application/x-www-form-urlencoded")) && !text.startsWith("{") && !text.startsWith("[")
                // form-encoded text only: a body with bytes that are not UTF-8 or a '%' that starts no escape (such as
                // Bugly's encrypted upload, which HttpURLConnection sends as a form) is left undecoded
                && !text.matches("(?s).*(\uFFFD|%(?![0-9A-Fa-f]{2})).*")) {
            parse(text);
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int absent) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return absent;
        }
    }
}
