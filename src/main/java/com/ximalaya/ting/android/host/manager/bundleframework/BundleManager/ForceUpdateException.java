package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

/** A bundle must be updated (downloaded again) before it can be installed. */
public class ForceUpdateException extends Exception {
    public ForceUpdateException(String message) {
        super(message);
    }
}
