package com.ximalaya.ting.android.xmpushservice;

/**
 * 推送自动初始化前的守护监听
 */
public interface IPushProcessWorkListener<T> {


    /**
     * 推送自动初始化之前回调
     * 业务方通过 {@link IPushDataCallback#onSuccess(Object)} 方法把处理结果交回推送 SDK
     */
    void onGuardBeforePushAutoInit(IPushDataCallback<T> registerPushCallback);
}
