/*
 * Integer error codes for the live audio/video layer. Codes 1 to 10 are small sequential values,
 * and the join-room timeout stands apart at 100001.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

public interface ErrorCode {
    //内部错误码
    int INIT_APPID_WRONG = 1;
    int INIT_APPKEY_WRONG = 2;
    int JOIN_ROOM_FAILED = 3;
    int PUBLISH_FAILED   = 4;
    int PULL_FAILED      = 5;
    int STREAM_MIX_FAILED = 6;

    //声网相关错误码
    int AGORA_TOKEN_IS_EXPIRED = 7;
    int AGORA_TOKEN_WILL_EXIPRE= 8;
    int CREATE_RTCENGINE_FAIL  = 9;   //创建声网RtcEngine引擎失败

    int ERROR_SO_LOAD_FAILED = 10;


    int JOIN_ROOM_FAILED_TIME_OUT = 100001;
}
