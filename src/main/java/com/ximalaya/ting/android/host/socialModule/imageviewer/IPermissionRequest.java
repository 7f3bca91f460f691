/*
 * The permission outcome comes back through the nested callback as one boolean instead of a return
 * value.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer;

public interface IPermissionRequest {
    void requestPermission(String permissionName, IPermissionRequest.IPermissionCallback callback);

    interface IPermissionCallback {
        void onPermissionResult(boolean enable);
    }
}
