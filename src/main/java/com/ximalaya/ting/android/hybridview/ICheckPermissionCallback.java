package com.ximalaya.ting.android.hybridview;

/**
 * Result of asking the host for a permission.
 */
public interface ICheckPermissionCallback {

    /** @param response why it was refused (null when granted) */
    void onResult(boolean granted, NativeResponse response);
}
