/*
 * Receives the outcome of fetching third-party binding credentials: a map of request parameters on
 * success, or a BindFailMsg on failure. Also defines the integer error codes and their user-facing
 * messages.
 */
package com.ximalaya.ting.android.loginservice.bindstrategy;

import java.util.HashMap;
import java.util.Map;

public interface IBindCallBack {
    void onBindInfoCallBack(Map<String, String> infoMap);

    void onBindError(BindFailMsg bindFailMsg);

    int BIND_ERROR_NO_ACTIVITY = 1;
    int BIND_ERROR_GET_QQ_INFO_ERROR = 2;
    int BIND_ERROR_PARSE_QQ_INFO_ERROR = 3;
    int BIND_ERROR_AUTHORIZATION_ERROR = 4;
    int BIND_ERROR_AUTHORIZATION_CANCLE = 5;
    int BIND_ERROR_START_QQ_FAIL = 6;
    int BIND_ERROR_GET_WEIBO_INFO_FAIL = 7;
    int BIND_ERROR_NO_INSTALL_WX = 8;
    int BIND_ERROR_WX_VERSION_LOW = 9;
    int BIND_ERROR_NO_INSTALL_WB = 10;

    /**
     * Filled by an instance initializer of an anonymous HashMap subclass, with one message for
     * each code from 1 to 10.
     */
    Map<Integer, String> ERROR_MAPS = new HashMap<Integer, String>() {
        {
            put(BIND_ERROR_NO_ACTIVITY, "activity不能为空");
            put(BIND_ERROR_GET_QQ_INFO_ERROR, "获取QQ信息失败，请稍候再试！");
            put(BIND_ERROR_PARSE_QQ_INFO_ERROR, "解析QQ信息失败，请稍候再试！");
            put(BIND_ERROR_AUTHORIZATION_ERROR, "授权失败");
            put(BIND_ERROR_AUTHORIZATION_CANCLE, "取消授权");
            put(BIND_ERROR_START_QQ_FAIL, "启动QQ失败");
            put(BIND_ERROR_GET_WEIBO_INFO_FAIL, "获取微博信息失败");
            put(BIND_ERROR_NO_INSTALL_WX, "请安装微信");
            put(BIND_ERROR_WX_VERSION_LOW, "微信版本过低");
            put(BIND_ERROR_NO_INSTALL_WB, "请安装微博");
        }
    };
}
