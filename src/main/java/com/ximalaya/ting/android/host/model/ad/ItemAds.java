/*
 * Wraps a list of BubbleAd items built from a JSON array.
 */
package com.ximalaya.ting.android.host.model.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ItemAds {
    private List<BubbleAd> itemAds;

    public List<BubbleAd> getItemAds() {
        return itemAds;
    }

    public void setItemAds(List<BubbleAd> itemAds) {
        this.itemAds = itemAds;
    }

    /**
     * Replaces the list with one BubbleAd per array entry, each built from optJSONObject, which
     * yields null for a non-object entry. A null or empty array leaves the current list untouched.
     * Returns this for chaining.
     */
    public ItemAds initItemAds(JSONArray items) {
        if (items != null && items.length() > 0) {
            itemAds = new ArrayList<>(items.length());
            for (int i = 0; i < items.length(); i++) {
                BubbleAd item = new BubbleAd().initBubbleAd(items.optJSONObject(i));
                itemAds.add(item);
            }
        }
        return this;
    }
}
