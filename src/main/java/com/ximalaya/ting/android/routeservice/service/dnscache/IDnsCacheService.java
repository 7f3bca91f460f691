/*
 * DNS cache service contract with an extra init taking app name and log host.
 */
package com.ximalaya.ting.android.routeservice.service.dnscache;

import android.content.Context;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IDnsCacheService extends IService {
    void init(Context context, String appName, String logServerHost);
}
