package com.ximalaya.ting.android.routeservice.base;

import android.content.Context;

/** A service reached through {@link com.ximalaya.ting.android.routeservice.RouterServiceManager}. */
public interface IService {

    /** Called once, right after the service is created, with the application context. */
    void init(Context context);
}
