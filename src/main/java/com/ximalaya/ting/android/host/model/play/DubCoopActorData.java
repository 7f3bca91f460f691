package com.ximalaya.ting.android.host.model.play;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DubCoopActorData {
}
