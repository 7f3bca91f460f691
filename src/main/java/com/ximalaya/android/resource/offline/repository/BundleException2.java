package com.ximalaya.android.resource.offline.repository;

/**
 * A bundle or file record that could not be parsed from its JSON.
 */
public final class BundleException2 extends Exception {
    public BundleException2(Throwable cause) {
        super(cause);
    }
}
