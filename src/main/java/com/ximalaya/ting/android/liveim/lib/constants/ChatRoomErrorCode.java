/*
 * Integer error codes for chat-room failures, paired by name with Chinese user-facing messages
 * where one exists; codes 1000–1006 cover connection setup and login, and 2001–2008 cover sending,
 * receiving and decoding messages.
 */
package com.ximalaya.ting.android.liveim.lib.constants;

/**
 * Holds only constants, and the codes are not declared in numeric order; message constants pair
 * with codes by the rest of their name, not by position, and codes 1000, 1005, 1006 and 2001 have
 * no message constant.
 */
public class ChatRoomErrorCode {

    //未知异常
    public static final int ERROR_CODE_UNKNOWN = 1000;
    // 解码消息异常
    public static final int ERROR_CODE_DECODE = 2008;
    public static final String ERROR_MSG_SEND_CONN_DECODE = "解码消息异常，请稍后再试";
    //长连接资源缺失
    public static final int ERROR_CODE_CONTROL_CONNECTION_NULL = 1004;
    public static final String ERROR_CONTROL_CONNECTION_NULL = "长连接资源缺失，请稍后再试";
    //长连接登录无用户信息
    public static final int ERROR_CODE_LOGIN_NO_USER_INFO = 1001;
    public static final String ERROR_MSG_LOGIN_NO_USER_INFO = "登录聊天室参数缺失";
    //长连接登录用户信息错误
    public static final int ERROR_CODE_LOGIN_USER_INFO_WRONG = 1002;
    public static final String ERROR_MSG_LOGIN_USER_INFO_WRONG = "登录聊天室参数错误";
    //通过接口获取聊天室数据异常
    public static final int ERROR_CODE_LOGIN_PARAMS_WRONG = 1003;
    public static final String ERROR_MSG_LOGIN_PARAMS_WRONG = "登录聊天室接口数据异常，请稍后再试";
    //长连接连接超时
    public static final int ERROR_CODE_CONNECT_TIMEOUT = 1006;
    //长连接登录失败
    public static final String ERROR_MSG_SEND_CONTROL_CONN_FAIL = "登录聊天室失败，请稍后再试";
    // 推送连接池对象为空
    public static final int ERROR_CODE_PUSH_CONNECTION_NULL = 1005;
    // 未定义消息
    public static final int ERROR_CODE_SEND_MSG_TYPE_WRONG = 2001;
    //被踢下线
    public static final int ERROR_CODE_SEND_CONN_STATUS_KICK = 2002;
    public static final String ERROR_MSG_SEND_CONN_STATUS_KICK = "账号在其他设备登录";
    //网络问题，请稍后再试
    public static final int ERROR_CODE_SEND_CONN_STATUS_NO_NETWORK = 2004;
    public static final String ERROR_MSG_SEND_CONN_STATUS_NO_NETWORK = "网络不稳定";
    //长连接登录失败
    public static final int ERROR_CODE_SEND_CONTROL_CONN_FAIL = 2003;
    //连接中
    public static final int ERROR_CODE_SEND_CONN_STATUS_LOGGING = 2005;
    /**
     * A status text rather than a failure text: 2005 reports that the connection is still being
     * made.
     */
    public static final String ERROR_MSG_SEND_CONN_STATUS_LOGGING = "连接中";
    // 消息发送失败 ！
    public static final int ERROR_CODE_SEND_CONN_REQUEST_NULL = 2006;
    public static final String ERROR_MSG_SEND_CONN_REQUEST_NULL = "发送消息异常，请稍后再试";
    //消息接收失败异常
    public static final int ERROR_CODE_SEND_CONN_RESPONSE_NULL = 2007;
    public static final String ERROR_MSG_SEND_CONN_RESPONSE_NULL = "接收消息异常，请稍后再试";

}
