package com.ximalaya.ting.android.host.adapter;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TabFragmentPagerAdapter {

    public TabFragmentPagerAdapter() {
    }
    /*TODO ctor*/ public TabFragmentPagerAdapter(FragmentManager arg0) {
    }
}
