package com.ximalaya.ting.android.host.adapter.base.viewholder;

import android.view.View;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class BaseViewHolder {

    public BaseViewHolder() {
    }
    /*TODO ctor*/ public BaseViewHolder(View arg0) {
    }
}
