package com.ximalaya.ting.android.player.video.player;

/**
 * Host hooks for reporting a request by domain and path, and for reading named boolean switches.
 */
public interface IVideoDataCallback {

    /**
     * @param domain 域名
     * @param path   全路径格式: /dip/m?a=b&c=d
     */
    void uploadInfo(String domain, String path);

    /**
     * @param configType   配置项
     * @param defaultValue 默认值
     * @return
     */
    boolean getBoolConfig(String configType, boolean defaultValue);
}
