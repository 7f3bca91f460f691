package com.ximalaya.ting.android.host.model.free;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class AdFreeItem {
}
