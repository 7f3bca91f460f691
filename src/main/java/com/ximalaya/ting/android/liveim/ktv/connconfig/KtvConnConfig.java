/*
 * KTV chat connection settings; both heartbeat timings are overridden but return the parent values
 * unchanged, so behaviour matches CommonChatConnectConfig.
 */
package com.ximalaya.ting.android.liveim.ktv.connconfig;

import com.ximalaya.ting.android.liveim.lib.connconfig.CommonChatConnectConfig;

public class KtvConnConfig extends CommonChatConnectConfig {

    @Override
    public int getHeartBeatFrontTime() {
        return super.getHeartBeatFrontTime();
    }

    @Override
    public int getHeartBeatBackTime() {
        return super.getHeartBeatBackTime();
    }

}
