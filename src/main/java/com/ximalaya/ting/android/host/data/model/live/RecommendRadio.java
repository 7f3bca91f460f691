/*
 * Radio entry for recommendation lists: the parent constructor parses the shared fields, then the
 * same string is parsed again for a recommend type and a single picture used as both covers.
 */
package com.ximalaya.ting.android.host.data.model.live;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRadio extends RadioM{
    private int recommendType;
    public RecommendRadio(String json) {
        super(json);
        try {
            JSONObject jObj = new JSONObject(json);
            // getLong throws when radioId is missing, so the catch skips the type and cover
            // updates.
            setDataId(jObj.getLong("radioId"));
            setRecommendType(jObj.optInt("recommendType"));
            setCoverUrlLarge(jObj.optString("picPath"));
            setCoverUrlSmall(jObj.optString("picPath"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }
}
