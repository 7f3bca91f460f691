/*
 * Lists the tracking codes reported through the push init callback, each constant holding an
 * integer code. log forwards a tagged message for a constant to XmPushManager.onCallback, and
 * safeValueOf maps a code back to its constant.
 */
package com.ximalaya.ting.android.xmpushservice;

/**
 * 模块埋点汇总
 */
public enum ModuleTrackType {
    INIT_FAIL(1002),   //初始化失败通用消息
    REGISTER_PUSH_SDK_FAIL(1004),  //注册push sdk失败
    BIND_XIAOMI_APP_FAIL(1006),    //推送绑定小米SDK结果
    BIND_GETUI_APP_FAIL(1007),     //推送绑定个推SDK结果
    BIND_APP_SUCC(1008),           //推送绑定appsucc日志
    BIND_XIAOMI_LOG(1009),         //推送绑定小米日志
    BIND_GETUI_LOG(1010),          //推送绑定个推日志
    BIND_MANUFACTURER_FAIL(1011),     //推送绑定厂商
    BIND_MANUFACTURER_HUAWEI_FAIL(1012),     //推送绑定华为厂商
    BIND_MANUFACTURER_XIAOMI_FAIL(1013),     //推送绑定小米厂商
    BIND_MANUFACTURER_OPPO_FAIL(1014),     //推送绑定OPPO厂商
    BIND_MANUFACTURER_VIVO_FAIL(1015),     //推送绑定VIVO厂商
    BIND_MANUFACTURER_JPUSH(1016),     //推送绑定极光厂商
    BIND_JPUSH_APP_FAIL(1017),     //推送绑定极光失败
    BIND_JPUSH_MANUFACTURER_MANI_TIMES(1018),     //推送极光多次绑定厂商

    UNKNOWN(-1);

    private final int code;

    ModuleTrackType(int code) {
        this.code = code;
    }

    ModuleTrackType() {
        this.code = -1;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans every constant in turn: 1008 gives BIND_APP_SUCC, while 42 or -1 give UNKNOWN.
     */
    public static ModuleTrackType safeValueOf(int code) {
        ModuleTrackType[] values = ModuleTrackType.values();
        for (ModuleTrackType value : values) {
            if (value.code == code) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * Compares codes rather than identity; the argument must be non-null.
     */
    public boolean isEqual(ModuleTrackType moduleTrackType) {
        return moduleTrackType.code == code;
    }

    public void log(String tag, String msg) {
        // The message is formatted as "tag : msg", so tag "Init" with msg "timeout" gives "Init :
        // timeout".
        XmPushManager.getInstance().onCallback(this, tag + " : " + msg);
    }
}
