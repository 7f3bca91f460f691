package com.ximalaya.ting.android.configurecenter;

import java.util.Map;

public interface IConfigCenterLog {
    /**
     *
     * @param module 配置中心模块
     *
     * @param event 事件
     *
     * @param data 事件数据
     */
    void onLog(String module, String event, Map<String,Object> data);
}
