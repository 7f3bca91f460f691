package com.ximalaya.ting.android.host.adapter;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PhotoGridAdapter {
    /*TODO*/ public void notifyDataSetChanged() {  }
}
