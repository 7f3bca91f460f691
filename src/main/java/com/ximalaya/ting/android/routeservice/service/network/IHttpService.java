package com.ximalaya.ting.android.routeservice.service.network;

import com.ximalaya.ting.android.routeservice.base.IService;

/** The app's HTTP service. */
public interface IHttpService extends IService {
}
