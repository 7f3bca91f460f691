package com.ximalaya.ting.android.host.model.album;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class LiteAppInfo {
}
