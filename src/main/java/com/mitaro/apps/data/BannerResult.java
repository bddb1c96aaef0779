/*
 * Extends the common Result parsing by collecting each non-empty "imgurl" from the "data" array,
 * in array order.
 */
package com.mitaro.apps.data;

import com.mitaro.apps.data.base.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The banner list: {"code":0,"data":[{"imgurl":"http://..."}, ...]}. Items without an image URL
 * are skipped.
 */
public class BannerResult extends Result {
    private List<String> bannerUrls = new ArrayList<String>();

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // Cleared first, so parsing a second reply replaces the list instead of adding to it.
        bannerUrls.clear();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // A missing key gives "" from optString, and a non-object entry is set to "", so both
            // are skipped.
            String url = item != null ? item.optString("imgurl") : "";
            if (url.length() > 0) {
                bannerUrls.add(url);
            }
        }
    }

    public List<String> getBannerUrls() {
        return bannerUrls;
    }
}
