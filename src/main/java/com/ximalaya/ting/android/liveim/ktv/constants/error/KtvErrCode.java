package com.ximalaya.ting.android.liveim.ktv.constants.error;

public class KtvErrCode {

    // 主持人已存在
    public static final int CODE_PRESIDE_EXISTED = 2;
    // 队列已满
    public static final int CODE_WAITER_QUEUE_FULL = 3;
    // 无主持权限
    public static final int CODE_NO_AUTH_PRESIDE = 1;
    // 已被禁麦
    public static final int CODE_NO_AUTH_MUTE = 5;
    // 已被封麦
    public static final int CODE_NO_AUTH_LOCK = 6;
    // 成功
    public static final int CODE_OK = 0;
    // 未知错误
    public static final int CODE_UNKNOW_ERROR = 100;
    // 连接失败
    public static final int CODE_CONNECT_FAILED = 4;

    /** 初始化失败 */
    public static final int SDK_INIT_FAIL = -1;
    /** 服务为空 */
    public static final int SERVICE_NULL = -2;
    /** 加入房间失败 */
    public static final int JOIN_ROOM_FAILED = -3;
    /** 入参错误 */
    public static final int INPUT_PARAMS_WRONG = -4;
    /** 版权库未初始化 */
    public static final int COPYRIGHT_MUSIC_UNINIT = -100;
    /** 加载版权资源信息失败 */
    public static final int LOAD_MUSIC_RESINFO_FAIL = -101;
    /** 加载歌词信息失败 */
    public static final int LOAD_MUSIC_KRC_FAIL = -102;
    /** 加载版权歌曲失败 */
    public static final int LOAD_MUSIC_RES_FAIL = -103;
    /** 版权歌曲信息校验失败 */
    public static final int CHECK_SONGINFO_FAIL = -104;
}
