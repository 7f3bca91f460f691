/*
 * Callback contract with one method for starting a camera permission request.
 */
package com.ximalaya.ting.android.hybridview;

public interface ICameraPermissionRequest {

    void doCameraPermissionRequest();
}
