package com.ximalaya.ting.android.host.adapter;

import androidx.fragment.app.FragmentManager;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FlexiblePagerAdapter<T> {

    public FlexiblePagerAdapter() {
    }
    /*TODO ctor*/ public FlexiblePagerAdapter(FragmentManager arg0) {
    }
}
