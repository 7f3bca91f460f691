package com.ximalaya.ting.android.im.core.utils.errupload;

/**
 * 功能：im一些错误的上报util
 */
public class IMErrInfoUploadUtil {

    /**
     * 判断im的http请求错误码是否需要上报
     * @param code: 错误码
     * @return true：上报，false：不上报
     */
    public static boolean isIMHttpErrNeedReport(int code){
        return !(code >= 400 && code < 600) && code > 0;
    }
}
