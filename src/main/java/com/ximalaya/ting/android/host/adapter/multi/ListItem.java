package com.ximalaya.ting.android.host.adapter.multi;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ListItem {
}
