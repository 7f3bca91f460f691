/*
 * Contract for a native listener that a web page registers per action name to receive payloads.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util;

/**
 * function: 用于native与h5的交互监听
 */
public interface IHybridActionListener {

    /**
     * @return true表示要重复监听，false表示只监听一次
     */
    boolean shouldRepeat();

    void doAction(Object object);

    String getAction();
}
