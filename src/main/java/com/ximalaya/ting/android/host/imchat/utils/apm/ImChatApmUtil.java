/*
 * Decides whether a network APM record from either of two models is complete enough to upload, and
 * turns an ImNetApmInfo host and port into an address key. Both isAbleToUploadApm overloads apply
 * the same rules in the same order. A record must have a positive port and a non-empty host. A
 * successful record must also carry a known process tag with its timing field inside 0..5500. A
 * failed record needs a positive error code.
 */
package com.ximalaya.ting.android.host.imchat.utils.apm;

import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.liveim.lib.connpair.ConnPairApmInfo;

public class ImChatApmUtil {


    /**
     * Example: a successful "process_join" record with sendProcessTime 3000 passes, and the same
     * record with 6000 fails. The join branch checks sendProcessTime, not connectTime. A null
     * argument throws on the first field read.
     */
    public static boolean isAbleToUploadApm(ImNetApmInfo apmInfo) {
        if (apmInfo.currentPort <= 0 || TextUtils.isEmpty(apmInfo.currentHost)){
            return false;
        }
        if (apmInfo.isSuccess){
            if (TextUtils.equals(apmInfo.processTag, "process_connect")){
                if (apmInfo.connectTime < 0 || apmInfo.connectTime > 5500){
                    return false;
                }
            } else if (TextUtils.equals(apmInfo.processTag, "process_join")){
                if (apmInfo.sendProcessTime < 0 || apmInfo.sendProcessTime > 5500){
                    return false;
                }
            } else if (TextUtils.equals(apmInfo.processTag, "process_send")){
                if (TextUtils.isEmpty(apmInfo.sendMsgTypeName)){
                    return false;
                }
                if (apmInfo.sendProcessTime < 0 || apmInfo.sendProcessTime > 5500){
                    return false;
                }
            } else{
                // Success records with any other tag are rejected, including a null tag, because
                // TextUtils.equals only matches equal strings.
                return false;
            }
        } else {
            // Failed records are judged only by errCode; their timing fields and tag are not
            // checked.
            if (apmInfo.errCode <= 0){
                return false;
            }
        }
        return true;
    }

    /**
     * Same rules as the ImNetApmInfo overload, applied to the ConnPairApmInfo model, so a rule
     * change has to be made in both.
     */
    public static boolean isAbleToUploadApm(ConnPairApmInfo apmInfo) {
        if (apmInfo.currentPort <= 0 || TextUtils.isEmpty(apmInfo.currentHost)){
            return false;
        }
        if (apmInfo.isSuccess){
            if (TextUtils.equals(apmInfo.processTag, "process_connect")){
                if (apmInfo.connectTime < 0 || apmInfo.connectTime > 5500){
                    return false;
                }
            } else if (TextUtils.equals(apmInfo.processTag, "process_join")){
                if (apmInfo.sendProcessTime < 0 || apmInfo.sendProcessTime > 5500){
                    return false;
                }
            } else if (TextUtils.equals(apmInfo.processTag, "process_send")){
                if (TextUtils.isEmpty(apmInfo.sendMsgTypeName)){
                    return false;
                }
                if (apmInfo.sendProcessTime < 0 || apmInfo.sendProcessTime > 5500){
                    return false;
                }
            } else{
                return false;
            }
        } else {
            if (apmInfo.errCode <= 0){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取当前tcp连接的地址信息，点号替换为横线
     * 格式为：203-0-113-1:8080
     */
    public static String getImTCPUrl(ImNetApmInfo apmInfo) {
        if (TextUtils.isEmpty(apmInfo.currentHost)){
            return null;
        }
        return apmInfo.currentHost.replace(".", "-") + ":" + apmInfo.currentPort;
    }
}
