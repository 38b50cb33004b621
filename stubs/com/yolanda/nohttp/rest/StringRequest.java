// Stand-in replacement for NoHttp (com.yolanda.nohttp.rest): a request whose answer is text, decoded in the charset
// the answer names (UTF-8 otherwise). valueMap is the field this app keeps its own notes about a request in.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.Map;

public class StringRequest extends RestRequest<String> {
    public Map<String, String> valueMap;

    public StringRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) {
        return parseResponseString(responseHeaders, responseBody);
    }

    public static String parseResponseString(Headers responseHeaders, byte[] responseBody) {
        if (responseBody == null || responseBody.length == 0) return "";
        String charset = "UTF-8";
        String type = responseHeaders == null ? null : responseHeaders.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) charset = part.substring(8).replace("\"", "").trim();
            }
        }
        try {
            return new String(responseBody, Charset.forName(charset));
        } catch (RuntimeException e) {
            return new String(responseBody, Charset.forName("UTF-8"));
        }
    }
}
