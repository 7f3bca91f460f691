/*
 * Declares build queries: release status, a unique id, and whether CDN requests carry it.
 */
package com.ximalaya.ting.android.routeservice.service.version;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IVersion extends IService {
    boolean isReleaseVersion();

    String uniqueId();

    boolean addUniqueIdForCdn();
}
