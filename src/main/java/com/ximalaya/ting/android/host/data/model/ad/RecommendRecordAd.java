package com.ximalaya.ting.android.host.data.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RecommendRecordAd {
}
