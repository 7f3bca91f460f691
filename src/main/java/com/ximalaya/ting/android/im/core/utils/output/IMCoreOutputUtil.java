/*
 * Maps IM core error codes to user-facing Chinese messages that the UI can show directly. The
 * lookup uses a fixed table filled once when the class loads.
 */
package com.ximalaya.ting.android.im.core.utils.output;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：给ui返回的错误信息code，返回错误码对应的errMsg，方便ui直接显示
 */
public class IMCoreOutputUtil {
    static Map<Integer, String> map = new HashMap<Integer, String>() {{
        put(10001, "系统初始化异常！");
        put(10002, "网络异常，无法连接！");
        put(10003, "连接中无法重复建链！");
        put(10004, "建链输入参数异常！");
        put(10005, "业务鉴权失败！");
        put(10006, "业务鉴权服务异常！");
        put(10007, "建链尝试超时！");
        put(10014, "发送消息等待超时！");
        put(10008, "连接服务被踢出！");
        put(10015, "网络异常断链！");
        put(10013, "不能重复发送同一消息！");
        put(10016, "服务负载过大，等待空间已满！");
        put(10009, "连接服务负载过大，异常登出！");
        put(-100, "网络服务异常！");
    }};

    public static String getMsgByCode(int errCode){
        String msg = map.get(errCode);
        // Any code not in the table, including 10010 to 10012, gets a default network error
        // message.
        return msg == null ? "网络服务异常!" : msg;
    }
}
