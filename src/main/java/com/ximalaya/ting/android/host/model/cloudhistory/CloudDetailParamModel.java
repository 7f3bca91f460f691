package com.ximalaya.ting.android.host.model.cloudhistory;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class CloudDetailParamModel {

    public CloudDetailParamModel() {
    }
    /*TODO ctor*/ public CloudDetailParamModel(long arg0, long arg1, int arg2) {
    }
}
