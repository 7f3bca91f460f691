/*
 * Builds one error line from the extra text, user id, network type, carrier code, error code and
 * message, and hands it to XDCSErrorUploadManager under a module tag.
 */
package com.calvotix.ting.android.host.util;

import android.content.Context;
import android.text.TextUtils;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.xdcs.upload.XDCSErrorUploadManager;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class ErrorUploadUtil {
    public static final String MODULE_LOGIN = "ConchLogin";
    public static final String MODULE_SPACE = "ConchSpace";
    public static final String MODULE_PIC_UPLOAD = "module_pic_upload";
    public static final String MODULE_SEND_MESSAGE = "module_send_message";
    public static final String MODULE_IM = "IM_CONNECT";

    /**
     * 基础网络请求上传
     */
    public static void uploadBaseHttpError(String module, int errorCode,
                                           String errorMsg, String... extra) {
        Context context = MainApplication.getMyApplicationContext();
        String netType = NetworkType.getNetWorkType(context).getName();
        int operator = NetworkType.getOperator(context);
        // The extras come first with no separator, followed by comma-separated key = value parts.
        String msg = getExt(extra) + ", uid = " + UserInfoManager.getUid()
                + ", netType = " + netType + ", operator(0中国移动|1中国联通|2中国电信) = "
                + operator + ", errorCode = " + errorCode + ", errorMsg = " + errorMsg;
        XDCSErrorUploadManager.getInstance().statErrorToXDCS(module, msg);
    }

    private static String getExt(String... extra) {
        if (extra != null && extra.length > 0) {
            StringBuilder builder = new StringBuilder();
            // Null and empty extras are skipped and the rest are joined directly: ("a", "", "b")
            // gives "ab", and no extras gives an empty string.
            for (String temp : extra) {
                if (!TextUtils.isEmpty(temp)) {
                    builder.append(temp);
                }
            }

            return builder.toString();
        }

        return "";
    }

    /**
     * @param code
     * @return code是否为需要上报的IM错误
     */
    public static boolean isIMErrNeedReport(int code) {
        // True for positive codes outside 400 to 599: 302 and 600 are reported, while 404, 500, 0
        // and -1 are not.
        return (code < 400 || code >= 600) && code > 0;
    }
}
