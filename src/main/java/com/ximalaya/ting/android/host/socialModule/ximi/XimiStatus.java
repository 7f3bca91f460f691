package com.ximalaya.ting.android.host.socialModule.ximi;

/**
 * Ximi (fan club) vip state of a user as last known, kept by XimiStatusCache under the uid. It
 * overrides the state carried by feed data.
 */
public class XimiStatus {
    public long uid;
    public boolean isVip;

    public XimiStatus(long uid, boolean isVip) {
        this.uid = uid;
        this.isVip = isVip;
    }
}
