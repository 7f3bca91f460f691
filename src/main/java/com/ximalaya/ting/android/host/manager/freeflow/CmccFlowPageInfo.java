package com.ximalaya.ting.android.host.manager.freeflow;

/**
 * The China Mobile free-traffic status of the user's card: whether it is a free-flow card and the
 * traffic left (as text, a whole number).
 */
public class CmccFlowPageInfo {
    private boolean freeFlow;
    private String threshold;

    public boolean isFreeFlow() {
        return freeFlow;
    }

    public String getThreshold() {
        return threshold;
    }
}
