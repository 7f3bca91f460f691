package com.ximalaya.ting.android.live.common.lib.base.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description 直播各个与 业务相关 的 id 统一在这边定义
 */
@Retention(RetentionPolicy.SOURCE)
public @interface IBusinessIdConstants {
    /**
     * 流量控制服务
     * 抢麦使用的 processId
     */
    int APPID_TYPE_VIDEO = 10000;

    /**
     * 热搜直播
     */
    int APPID_TYPE_LAMIA = 1;

    /**
     * 畅听
     */
    int APPID_TYPE_KARAOKETV = 5;

    /**
     * 娱乐大厅
     */
    int APPID_TYPE_ENTERTAINHALL = 5;

    /**
     * 聊天室专用， 所有的实时直播间都使用协议token绑定校验的时候使用这个，而且负责聊天室的礼物也是使用的此接口
     */
    int APPID_TYPE_LISTEN = 10030;

    /**
     * 社区直播校验 也是使用 协议token模式校验
     */
    int APPID_TYPE_UGC = 100;

    /**
     * These are compile-time constants inlined at use sites, so changing a value needs callers
     * recompiled.
     */
    int APPID_TYPE_CHITCHAT = 10040;
}
