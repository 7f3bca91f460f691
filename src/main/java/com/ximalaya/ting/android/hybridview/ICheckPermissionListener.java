package com.ximalaya.ting.android.hybridview;

/**
 * The host's permission checks.
 */
public interface ICheckPermissionListener {

    boolean hasPermission(String permission);

    /** Asks the user for storage access; the answer goes to the callback. */
    void applySdPermission(ICheckPermissionCallback callback);
}
