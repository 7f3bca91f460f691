package com.ximalaya.ting.android.host.model.community;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "frequently visited" authors row of the following feed, read from the feed's
 * "frequentlyVisit" JSON: either the array of entries or an object holding it under "list".
 */
public class DyncFollowingItemsNew {
    public List<FrequentlyVisited> list;
    public String ubtRequestId;

    /** The row of the JSON text, or null when the text holds no readable entries. */
    public static DyncFollowingItemsNew parseData(String json, String ubtRequestId) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            String array = json.trim();
            if (array.startsWith("{")) {
                array = new JSONObject(array).optString("list", "[]");
            }
            List<FrequentlyVisited> entries = new Gson().fromJson(array, new TypeToken<List<FrequentlyVisited>>() {
            }.getType());
            DyncFollowingItemsNew items = new DyncFollowingItemsNew();
            items.list = entries != null ? entries : new ArrayList<FrequentlyVisited>();
            items.ubtRequestId = ubtRequestId;
            return items;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
