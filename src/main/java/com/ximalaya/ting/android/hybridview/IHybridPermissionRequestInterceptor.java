package com.ximalaya.ting.android.hybridview;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * Lets the host ask for system permissions a page needs (e.g. location) in its own way.
 */
public interface IHybridPermissionRequestInterceptor {

    /** The answer goes to the page through callback.invoke(origin, allow, retain). */
    void requestPermissions(String[] permissions, int requestCode, GeolocationPermissionsCallback callback);
}
