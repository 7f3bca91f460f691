/*
 * Wraps a list of BubbleAd objects that initItemAds builds from a JSON array.
 */
package com.calvotix.ting.android.host.model.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemAds {

    private List<BubbleAd> itemAds;

    public List<BubbleAd> getItemAds() {
        return itemAds;
    }

    public void setItemAds(List<BubbleAd> itemAds) {
        this.itemAds = itemAds;
    }

    /**
     * Replaces itemAds with one BubbleAd per element. A null or empty array leaves the current
     * list as it is, possibly null. An element that is not an object is passed to initBubbleAd as
     * null by optJSONObject. Returns this so parsing can be chained.
     */
    public ItemAds initItemAds(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            itemAds = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                BubbleAd ad = new BubbleAd().initBubbleAd(jsonObject);
                itemAds.add(ad);
            }
        }
        return this;
    }
}
