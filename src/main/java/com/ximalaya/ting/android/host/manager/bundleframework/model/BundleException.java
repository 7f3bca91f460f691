/*
 * Checked exception for bundle failures; every constructor builds the message as "Bundle : ", the
 * bundle name, a space, then the given text.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.model;

public class BundleException extends Exception {

    public static int NOT_DL_BUNDLE_MODULE = 1;
    /**
     * Set only by the int constructor; the other two constructors leave it at 0.
     */
    public int errorId;

    public BundleException(String bundleName, String message) {
        super("Bundle : " + bundleName + " " + message);
    }

    public BundleException(String bundleName, String message, int errorId) {
        super("Bundle : " + bundleName + " " + message);
        this.errorId = errorId;
    }

    public BundleException(String bundleName, String message, Throwable cause) {
        super("Bundle : " + bundleName + " " + message, cause);
    }

}
