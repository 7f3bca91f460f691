/*
 * Negative status codes passed to ConfigureCenter.uploadError. Configure uses
 * ERROR_RESPONSE_TOO_LARGE for oversize replies and the last three to tell unknown host, socket
 * timeout and other I/O failures apart.
 */
package com.ximalaya.ting.android.configurecenter;

public class ErrorConstants {

    public final static int ERROR_CAST_VALUE = -1;   //转型错误
    public final static int ERROR_LOCAL_JSON_PARSE = -2;   //本地Json解析失败
    public final static int ERROR_RESPONSE_TOO_LARGE = -10;   //返回数值太大
    public final static int ERROR_CATCH_EXCEPTION = -11;   //捕捉到异常
    public final static int ERROR_SERVER_CALL_FAILED = -12;   //服务端错误
    public final static int ERROR_RESPONSE_RET_WRONG = -13;   //ret不为0
    public final static int ERROR_LOCAL_AB_BUCKET_TOO_LARGE = -14;
    public static final int ERROR_UNKNOWN_HOST = -15;
    public static final int ERROR_SOCKET_TIMEOUT = -16;
    public static final int ERROR_IO_EXCEPTION = -17;

}
