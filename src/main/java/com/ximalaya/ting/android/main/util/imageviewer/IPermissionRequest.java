/*
 * Asks the host for a runtime permission and reports the granted result through a callback.
 */
package com.ximalaya.ting.android.main.util.imageviewer;

public interface IPermissionRequest {
    interface IPermissionCallback {
        void onPermissionResult(boolean granted);
    }
    void requestPermission(String permission , IPermissionCallback callback);
}
