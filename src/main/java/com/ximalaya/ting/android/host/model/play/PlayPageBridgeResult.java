/*
 * Fixed results for play-page bridge calls. Each holds a numeric code, the same code as a string
 * and a message. isSuccess compares the numeric code with 0, so only RESULT_SUCCESS reports
 * success.
 */
package com.ximalaya.ting.android.host.model.play;

public enum PlayPageBridgeResult {
    RESULT_SUCCESS(0, "0", "success"),
    RESULT_INVALID_TRACK(-1, "-1", "声音数据无效"),
    RESULT_INVALID_PAGE(-2, "-2", "非半屏播放页"),
    RESULT_MONTHLY_TICKET_DISABLE(-3, "-3", "月票功能没有开启"),
    RESULT_MONTHLY_TICKET_EMPTY(-4, "-4", "个人月票数不足"),
    RESULT_UNKNOWN(-10000, "-10000", "未知错误");

    public int ret;
    public String retCode;
    public String msg;

    /**
     * Each value passes the number and its string form separately, so the two must be kept in step
     * by hand.
     */
    PlayPageBridgeResult(int ret, String retCode, String msg) {
        this.ret = ret;
        this.retCode = retCode;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return ret == 0;
    }
}
