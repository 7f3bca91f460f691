/*
 * Writes ad log lines through the shared Logger, each prefixed with "AdLogger".
 */
package com.ximalaya.ting.android.host.manager.ad;

import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 打印广告日志
 */
public class AdLogger {

    public static void log(Object o){
        Logger.log("AdLogger :  " + o);
    }


}
