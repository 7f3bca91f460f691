package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

/** What the host patch check last recorded (shown in the patch load info). */
public class PatchToken {
    public static volatile String mHostPatchCheckIfValidData;

    private PatchToken() {
    }
}
