/*
 * Parses a JSON array string into a list of SceneLiveBannerM, each built from the string form of
 * one array element, and getList returns that list.
 */
package com.ximalaya.ting.android.host.data.model.scenelive;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class RecommendSceneLiveList {
    private ArrayList<SceneLiveBannerM> list;

    public RecommendSceneLiveList(String jsonString) {
        // Null or empty input leaves list null, so getList returns null rather than an empty list.
        // A parse error partway keeps the entries already added.
        if (TextUtils.isEmpty(jsonString)) return;

        try {
            JSONArray array = new JSONArray(jsonString);
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new SceneLiveBannerM(array.optString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SceneLiveBannerM> getList() {
        return list;
    }
}
