/*
 * Filters IM network performance records before upload, and maps IM send error codes onto a
 * smaller set of result codes. isAbleToUploadApm is a pure check on one record.
 * convertSendImErrToResCode is a pure lookup. Neither keeps state.
 */
package com.ximalaya.ting.android.im.core.utils.apm;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;

/**
 * 说明：im性能监控worker类
 */
public class ImApmUtil {

    /**
     * 作用是否可以上报
     * @return
     */
    public static boolean isAbleToUploadApm(ImNetApmInfo netApmInfo) {
        // Records with no port or no host are never uploaded, whether they succeeded or failed.
        if(netApmInfo.currentPort <= 0 || TextUtils.isEmpty(netApmInfo.currentHost)){
            return false;
        }
        if(netApmInfo.isSuccess){
            if(TextUtils.equals(netApmInfo.processTag, "process_connect")){
                // The accepted range is 0 to 5500 inclusive, so 5500 passes while 5501 or -1
                // returns false.
                if(netApmInfo.connectTime < 0 || netApmInfo.connectTime > 5500){ // connect过慢的，也不上报
                    return false;
                }
            } else if(TextUtils.equals(netApmInfo.processTag, "process_join")){
                if(netApmInfo.sendProcessTime < 0 || netApmInfo.sendProcessTime > 5500){ // join过慢的，也不上报
                    return false;
                }
            } else if(TextUtils.equals(netApmInfo.processTag, "process_send")){
                if(TextUtils.isEmpty(netApmInfo.sendMsgTypeName)){ // 业务类型没有添加
                    return false;
                }
                if(netApmInfo.sendProcessTime < 0 || netApmInfo.sendProcessTime > 5500){ // send过慢的，也不上报
                    return false;
                }
            } else {
                // A successful record whose processTag matches none of the three known tags is
                // rejected.
                return false;
            }
        } else {
            // Failed records need a positive errCode; 0 or a negative code is rejected.
            if(netApmInfo.errCode <= 0){
                return false;
            }
        }
        return true;
    }
    /**
     * im错误码转换成netapi错误码
     * @param imErrCode: im错误码
     * @return netapi错误码
     */
    public static int convertSendImErrToResCode(int imErrCode) {
        // Codes below 10000 pass through unchanged. For example, 10012 returns 7002, while a code
        // such as 10013 that matches no branch falls through to 7000.
        if(imErrCode < 10000){
            return imErrCode;
        } else if(imErrCode == 10008 || imErrCode == 10009){
            return 7004;
        } else if(imErrCode == 10010 || imErrCode == 10011){
            return 7003;
        } else if(imErrCode == 10014 || imErrCode == 10012 || imErrCode == 10015){
            return 7002;
        }
        return 7000;
    }

}
