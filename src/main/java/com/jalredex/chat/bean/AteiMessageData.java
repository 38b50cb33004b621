/*
 * Message payload with a uuid, content, user ids and nicknames, and an extra field held as a raw
 * Object.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AteiMessageData {

    public String uuid;
    public String content;
    private Object extra;

    public ArrayList<String> userIds;
    public ArrayList<String> nicknames;

    /**
     * Extra may arrive as a String or as a JSONObject. A String is parsed into a new object on
     * every call; invalid JSON or any other type gives null.
     */
    public JSONObject getExtra() {
        if (extra != null) {
            if (extra instanceof String) {
                try {
                    return new JSONObject((String) extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (extra instanceof JSONObject) {
                return (JSONObject) extra;
            }
        }
        return null;
    }
}
