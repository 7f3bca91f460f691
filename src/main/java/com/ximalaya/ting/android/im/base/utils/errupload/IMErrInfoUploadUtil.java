/*
 * Decides whether an HTTP error code is reported: e.g. 302 is, while 404, 599 and 0 are not.
 */
package com.ximalaya.ting.android.im.base.utils.errupload;

public class IMErrInfoUploadUtil {

    /**
     * 是否是需要录入统计的http的错误码。正数且不在400到599之间的都会统计
     *
     * @param errCode
     * @return
     */
    public static boolean isIMHttpErrNeedReport(int errCode) {
        if (errCode >= 400 && errCode < 600 || errCode <= 0) {
            return false;
        }
        return true;
    }

}
