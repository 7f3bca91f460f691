package com.ximalaya.ting.android.xmpushservice;

/**
 * IPushDataCallback 通知数据回调，可用于业务方把处理结果交回推送 SDK
 */
public interface IPushDataCallback<T> {


    /**
     * 将业务方处理的结果通过此方法回调出来
     *
     * @param message 业务方处理后的数据
     */
    void onSuccess(T message);
}
