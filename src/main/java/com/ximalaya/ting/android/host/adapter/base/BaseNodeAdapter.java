package com.ximalaya.ting.android.host.adapter.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BaseNodeAdapter {
}
