package com.ximalaya.ting.android.host.data.model.message;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TalkModel {
}
