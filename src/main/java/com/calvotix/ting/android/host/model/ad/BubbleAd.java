package com.calvotix.ting.android.host.model.ad;

import org.json.JSONObject;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BubbleAd {
    /*TODO*/ public void initBubbleAd(JSONObject arg0) {  }
}
