package com.calvotix.ting.android.host.model.ad;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ADCollectDataCloseTime {
}
