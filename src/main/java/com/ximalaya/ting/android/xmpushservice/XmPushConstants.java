/*
 * Shared constants for the push module: numeric push-type and environment codes, the action, extra
 * keys and permission suffixes that carry push SDK callbacks from XmGeTuiIntentService to
 * XmGetuiLocalBroadCastReceiver, and meta-data key names with default values for vendor push
 * credentials. Sender and receiver read the same fields, so a key changed here changes both ends
 * together.
 */
package com.ximalaya.ting.android.xmpushservice;

public class XmPushConstants {
    /**
     * Source codes passed as the first argument of bindApp, onGuardSuccess and the push receiver
     * callbacks; every call shown in this module passes PUSH_TYPE_GETUI.
     */
    public static final int PUSH_TYPE_JPUSH = 0;
    public static final int PUSH_TYPE_GETUI = 1;
    public static final int PUSH_TYPE_ALL = 2;


    /**
     * 线上环境
     */
    public static final int ENV_TYPE_ONLINE = 1;

    /**
     * 测试环境
     */
    public static final int ENV_TYPE_TEST = 4;

    /**
     * uat 预发布环境
     */
    public static final int ENV_TYPE_UAT = 6;

    /**
     * Action of each broadcast XmGeTuiIntentService sends; XmGetuiLocalBroadCastReceiver ignores
     * any other action.
     */
    public static String GETUI_BROADCAST_ACTION = "com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiActionInMainService";
    /**
     * Extra naming the callback behind a broadcast, e.g. onReceiveClientId; the receiver compares
     * these names literally.
     */
    public static String GETUI_BROADCAST_ACTION_TYPE = "XmGeTuiActionInMainServiceActionType";
    public static String GETUI_BROADCAST_EXTRA_CLIENTID = "clientid";
    public static String GETUI_BROADCAST_EXTRA_RECEIVE_TITLE = "receiveTitle";
    public static String GETUI_BROADCAST_EXTRA_RECEIVE_CONTENT = "receiveContent";
    public static String GETUI_BROADCAST_EXTRA_TRANSMIT_MESSAGE = "TransmitMessage";
    public static String GETUI_SEND_BROADCAST_PERMISSION = ".XmGetuiLocalBroadCastReceiver.permission_send";
    /**
     * Appended to the package name to form a permission name; sendBroadcast is given the receive
     * one, so only receivers holding that permission get the callbacks.
     */
    public static String GETUI_RECEIVE_BROADCAST_PERMISSION = ".XmGetuiLocalBroadCastReceiver.permission_receive";

    public static final String MODULE = "xmpushservice";
    public static final String UPLOAD_TYPE = "push";
    public static final String UPLOAD_SUB_TYPE = "errormsg";

    ////////// vivo 相关数据 开始 ///////////////////////////////////////////////////////////////////////////
    public static final String VIVO_PUSH_APP_ID = "vivo_push_appid";
    /**
     * The _DEFAULT values, unlike the key names, are not final and may be assigned at run time.
     */
    public static String VIVO_PUSH_APP_ID_DEFAULT = "";
    public static final String VIVO_PUSH_APP_KEY = "vivo_push_appkey";
    public static String VIVO_PUSH_APP_KEY_DEFAULT = "";
    ////////// vivo 相关数据 结束 /////////////////////////////////////////////////////////////////////////

    ////////// 华为 相关数据 开始 ///////////////////////////////////////////////////////////////////////////
    public static final String HUAWEI_PUSH_APP_ID = "huawei_push_appid";
    public static String HW_PUSH_APP_ID_DEFAULT = "";

    public static final String HUAWEI_PUSH_APP_KEY = "huawei_push_appkey";
    ////////// 华为 相关数据 结束 /////////////////////////////////////////////////////////////////////////

    ////////// 小米 相关数据 开始 ///////////////////////////////////////////////////////////////////////////
    public static final String XIAO_MI_PUSH_APP_ID = "xiaomi_push_appid";
    public static String XIAO_MI_PUSH_APP_ID_DEFAULT = "";

    public static final String XIAO_MI_PUSH_APP_KEY = "xiaomi_push_appkey";
    public static String XIAO_MI_PUSH_APP_KEY_DEFAULT = "";
    ////////// 小米 相关数据 结束 /////////////////////////////////////////////////////////////////////////

    ////////// OPPO 相关数据 开始 ///////////////////////////////////////////////////////////////////////////
    public static final String OPPO_PUSH_APP_KEY = "oppo_push_appkey";
    public static final String OPPO_PUSH_APP_SECRET = "oppo_push_appsecret";
    public static String OPPO_PUSH_APP_SECRET_DEFAULT = "";
    public static String OPPO_PUSH_APP_KEY_DEFAULT = "";
    ////////// OPPO 相关数据 结束 /////////////////////////////////////////////////////////////////////////
}
