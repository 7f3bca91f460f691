package com.ximalaya.ting.android.host.manager.bundleframework.BundleManager;

/** No usable local copy of a bundle was found to install. */
public class LocalInstallException extends Exception {
    public LocalInstallException(String message) {
        super(message);
    }
}
