/*
 * Parses a response string into a JSONObject. It returns null for null or empty input, malformed
 * JSON, or an empty object such as "{}".
 */
package com.mitaro.json;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject parseJsonObject (String responseString) {
        if(!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject jo = new JSONObject(responseString);
                if(jo.length() > 0)
                    return jo;
            } catch (JSONException je) {
            }
        }
        return null;
    }
}
