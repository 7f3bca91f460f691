package com.ximalaya.ting.android.routeservice.service;

import com.ximalaya.ting.android.routeservice.base.IService;

/** Reads app constants for modules that can't see the host. */
public interface IConstantReadManager extends IService {

    boolean isPad();
}
