/*
 * Maps integer error codes to constants, each with a Chinese description. The values from -998 to
 * -1009 are the library's own codes, and the others are named after FFmpeg AVERROR codes.
 * valueOf(int) finds a constant by its code.
 */
package com.ximalaya.mediaprocessor;

public enum Error {

    kAudioRecordPermissionDenied(-998,"未取得录音权限"),
    kInnerError(-999, "内部错误"),
    kSampleRateNotSupport(-1000, "设置的音频采样率不被支持"),
    kChannelsNotSupport(-1001, "设置的音频声道数不被支持"),
    kSwitchError(-1002, "背景音、mic开关均是关闭的状态下，获取bgm解码数据"),
    kAacOpenError(-1003, "录音文件打开失败, 请允许存储读写权限"),
    kAddBgmInfoError(-1004, "添加背景音时，背景音文件路径为空"),
    kOpenLogFileError(-1005, "日志文件创建或打开失败"),
    kBufferSizeError(-1006, "缓存大小错误"),
    kBgmFileNameIsNull(-1007, "背景音文件路径为空"),
    kNullPointError(-1008, "空指针异常"),
    kInParamsInvalid(-1009, "函数的参数无效，包括文件地址、buffer地址为空，buffer长度小于0等"),
    AVERROR_BSF_NOT_FOUND(-1179861752, "找不到BSF"),
    AVERROR_BUG(-558323010, "ffmpeg错误"),
    AVERROR_DECODER_NOT_FOUND(-1128613112, "找不到解码器"),
    AVERROR_DEMUXER_NOT_FOUND(-1296385272, "找不到De混流器"),
    AVERROR_ENCODER_NOT_FOUND(-1129203192, "找不到编码器"),
    AVERROR_EOF(-541478725, "文件读到了末尾"),
    AVERROR_EXIT(-1414092869, "ffmpeg退出"),
    AVERROR_FILTER_NOT_FOUND(-1279870712, "找不到过滤器"),
    AVERROR_INVALIDDATA(-1094995529, "配乐解码错误,请更换配乐"),
    /**
     * Written in hex; -0xB equals -11.
     */
    AVERROR_EAGAIN(-0xB, "配乐解码错误,请更换配乐AGAIN"),
    AVERROR_MUXER_NOT_FOUND(-1481985528, "找不到混流器"),
    AVERROR_OPTION_NOT_FOUND(-1414549496, "找不到选项"),
    AVERROR_PATCHWELCOME(-1163346256, "欢迎补丁"),
    AVERROR_PROTOCOL_NOT_FOUND(-1330794744, "找不到协议"),
    AVERROR_STREAM_NOT_FOUND(-1381258232, "找不到音乐信息"),
    AVERROR_BUG2(-541545794, "ffmpeg错误2"),
    AVERROR_UNKNOWN(-1313558101, "ffmpeg未知错误");

    /**
     * errNum and detail are package-private and not final, so code in this package can reassign
     * them, which would change what valueOf(int) matches.
     */
    int errNum;

    String detail;

    Error(int errNum, String detail) {
        this.errNum = errNum;
        this.detail = detail;
    }

    public int getErrNum() {
        return errNum;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Overloads the generated valueOf(String). It scans values() in declaration order and returns
     * the first constant with that code, or null for any unknown code, so callers must check for
     * null; for example, valueOf(-1006) returns kBufferSizeError.
     */
    public static Error valueOf(int errNum) {
        for (Error e : Error.values()) {
            if (e.getErrNum() == errNum) {
                return e;
            }
        }
        return null;
    }
}
