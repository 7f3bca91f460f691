/*
 * Implements IHttpService only by storing the context passed to init; nothing else happens here.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;

import com.ximalaya.ting.android.routeservice.service.network.IHttpService;

public class HttpService implements IHttpService {
    private Context mContext;
    @Override
    public void init(Context context) {
        mContext = context;
    }
}
