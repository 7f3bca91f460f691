/*
 * Declares tracing calls for service launch counts and sound-patch play starts, plus getTicket,
 * which returns a string for a given int source.
 */
package com.ximalaya.ting.android.routeservice.service.trace;

import com.ximalaya.ting.android.routeservice.base.IService;

/**
 * @description 统计数据服务
 */

public interface ITrace extends IService {

    void traceOnStartServiceLaunchCount();

    void traceOnSoundPatchPlayStart(String iting, long dataId, String soundpatch, String jsonData);

    String getTicket(int from);
}
