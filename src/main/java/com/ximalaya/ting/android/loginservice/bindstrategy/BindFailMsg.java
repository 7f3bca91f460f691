package com.ximalaya.ting.android.loginservice.bindstrategy;

/**
 * Why binding a third-party account failed. The codes and texts are IBindCallBack's.
 */
public class BindFailMsg {
    private int code;
    private String message;

    public BindFailMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The message is the one IBindCallBack.ERROR_MAPS holds for the code (null for an unknown code).
     */
    public static BindFailMsg createBindFailMsgByCode(int code) {
        return new BindFailMsg(code, IBindCallBack.ERROR_MAPS.get(code));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BindFailMsg{code=" + code + ", message='" + message + "'}";
    }
}
