/*
 * Declares XDCS log upload: posting JSON to a given URL with a callback, filtering which logs may
 * be sent, and reading the settings switch. It also posts offline, traffic, iting and error
 * records built as XdcsRecord.
 */
package com.ximalaya.ting.android.routeservice.service.xdcs;

import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.base.IService;

/**
 * xdcs
 */
public interface IXdcsPost extends IService {

    /**
     * The outcome is reported through iPostCallback, typed to String, rather than returned.
     */
    void postXdcsJsonData(String postJson, String xdcsUrl, IPostCallback<String> iPostCallback);

    /**
     * 是否允许上传这类日志
     */
    boolean shouldPostThisXdcsInfo(String json);

    /**
     * 获得此时设置页的开关状态
     */
    boolean getItemSettingValue();

    void statErrorToXDCS(String statValue, String errorXdcsFlag);

    void postOfflineData(XdcsRecord offlineXdcsRecord);

    void postTraffic(XdcsRecord xdcsRecord);

    void postIting(XdcsRecord xdcsRecord,boolean isUser);

    void postError(XdcsRecord firstRecord);
}
