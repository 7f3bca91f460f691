package com.ximalaya.ting.android.host.manager.abtest;

import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable;

/**
 * Keeps the experiment ids the AB test library reports, for the requests and logs that carry them.
 */
public class ABTestObservable implements IXAbTestIdObservable {

    private static volatile String sXAbTestIds = "";

    @Override
    public void update(String xAbTestIds) {
        sXAbTestIds = xAbTestIds == null ? "" : xAbTestIds;
    }

    /** The latest reported ids, "" before the first report. */
    public static String getXAbTestIds() {
        return sXAbTestIds;
    }
}
