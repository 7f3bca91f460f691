package com.calvotix.ting.android.host.model.base;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ListModeBase<T> {

    public ListModeBase() {
    }
    /*TODO ctor*/ public ListModeBase(String arg0, Class<T> arg1, String arg2, boolean arg3) {
    }
}
