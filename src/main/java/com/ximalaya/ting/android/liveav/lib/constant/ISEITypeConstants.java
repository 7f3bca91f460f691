package com.ximalaya.ting.android.liveav.lib.constant;

/**
 * sei 服务端数据类型
 */
public interface ISEITypeConstants {
    /**
     * This is the only SEI type declared, so any new type needs a value other than 1000.
     */
    int SEI_TYPE_DELAY = 1000; //延时发送的sei
}
