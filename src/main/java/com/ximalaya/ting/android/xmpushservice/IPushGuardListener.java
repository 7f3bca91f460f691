package com.ximalaya.ting.android.xmpushservice;

/**
 * 推送守护结果监听
 */
public interface IPushGuardListener {

    /**
     * @param errorType    错误类型
     * @param defaultValue 守护结果对应的默认值
     */
    void onGuardSuccess(int errorType, int defaultValue);
}
