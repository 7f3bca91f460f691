package com.ximalaya.ting.android.xmpushservice;

/**
 * Push 模块初始化回调
 * <p>
 * 使用方通过 {@link #onCallback(ModuleTrackType, String)} 监听初始化、绑定过程中的状态和日志
 */
public interface IPushInitCallback {
    /**
     * Receives a ModuleTrackType state plus free-form log text.
     */
    void onCallback(ModuleTrackType state, String msg);
}
