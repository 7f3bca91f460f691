package com.calvotix.ting.android.host.model.ad;

import org.json.JSONObject;

/**
 * A bubble ad of an album page or an ad list, kept as the JSON object the API sent (no screen
 * reads single fields of it yet).
 */
public class BubbleAd {
    private JSONObject source;

    /** Takes the ad's JSON object (null gives an empty ad) and returns this ad. */
    public BubbleAd initBubbleAd(JSONObject json) {
        source = json;
        return this;
    }

    public JSONObject getSource() {
        return source;
    }
}
