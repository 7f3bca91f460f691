package com.ximalaya.ting.android.host.adapter.track.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RecordDialog {
}
