/*
 * Filters network APM records before upload and maps send error codes to result codes; both
 * methods are static and keep no state.
 */
package com.ximalaya.ting.android.im.base.utils.apm;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;

/**
 * 构建apm的工具类
 */
public class ImApmUtil {

    /**
     * 判断传入的netApmInfo对象是否满足指定格式 能否上传apm
     *
     * @param netApmInfo
     * @return
     */
    public static boolean isAbleToUploadApm(ImNetApmInfo netApmInfo) {
        // Every record needs a positive port and a non-empty host, whatever its outcome.
        if (netApmInfo.currentPort <= 0 || TextUtils.isEmpty(netApmInfo.currentHost)) {
            return false;
        }
        // Successful records must carry one of three process tags and a duration from 0 to 5500
        // inclusive; any other tag is rejected.
        if (netApmInfo.isSuccess) {
            if (TextUtils.equals(netApmInfo.processTag, "process_connect")) {
                if (netApmInfo.connectTime < 0 || netApmInfo.connectTime > 5500) {
                    return false;
                }
            } else if (TextUtils.equals(netApmInfo.processTag, "process_join")) {
                // Join and send both check sendProcessTime; only connect uses connectTime.
                if (netApmInfo.sendProcessTime < 0 || netApmInfo.sendProcessTime > 5500) {
                    return false;
                }
            } else if (TextUtils.equals(netApmInfo.processTag, "process_send")) {
                if (TextUtils.isEmpty(netApmInfo.sendMsgTypeName)) {
                    return false;
                }
                if (netApmInfo.sendProcessTime < 0 || netApmInfo.sendProcessTime > 5500) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            // Failed records only need a positive error code.
            if (netApmInfo.errCode <= 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * 出错码转化：小于10000的原样返回，其余映射为对应的结果码
     * @param errCode
     * @return
     */
    public static int convertSendImErrToResCode(int errCode) {
        if (errCode < 10000) {
            return errCode;
        }
        // Codes of 10000 and above that no case lists, such as 10013, fall back to 7000; e.g.
        // 10011 gives 7003.
        int resCode = 7000;
        switch (errCode) {
            case 10008:
            case 10009:
                resCode = 7004;
                break;
            case 10010:
            case 10011:
                resCode = 7003;
                break;
            case 10012:
            case 10014:
            case 10015:
                resCode = 7002;
                break;
            default:
                break;
        }
        return resCode;
    }

}
