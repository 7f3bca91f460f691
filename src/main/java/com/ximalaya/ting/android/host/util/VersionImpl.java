/*
 * Implements the IVersion route service by passing release detection to VersionUtil and CDN
 * unique-id calls to CdnUtil; init needs no setup.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.ximalaya.ting.android.routeservice.service.version.IVersion;

public class VersionImpl implements IVersion {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isReleaseVersion() {
        return VersionUtil.isReleaseVersion();
    }

    @Override
    public boolean addUniqueIdForCdn() {
        return CdnUtil.addUniqueIdForCdn();
    }

    @Override
    public String uniqueId() {
        return CdnUtil.uniqueId();
    }

}
