/*
 * One callback interface for the results of loading cached configuration and A/B data, and for
 * whether fetching the configure center succeeded.
 */
package com.ximalaya.ting.android.configurecenter;

/**
 * 监听配置中心状态的接口(集中式，不是原本的发散式，但不需要使用者自行判断是否为指定模块的回调，在回调中对各业务区分)
 *
 */
public interface IConfigureCallbackNew {

    void onConfigureCacheLoadSuccess();

    void onConfigureCacheLoadFailed(Exception e);

    void onAbTestCacheLoadSuccess();

    void onAbTestCacheLoadFailed(Exception e);

    void onConfigureCenterFetchSuccess(ConfigureCenter configureCenter);

    void onConfigureCenterFetchFailed(Exception e);

}
