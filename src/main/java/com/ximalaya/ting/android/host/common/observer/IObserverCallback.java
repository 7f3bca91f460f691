/*
 * TxlObserver calls this when the device contacts change, with calls at least two seconds apart.
 */
package com.ximalaya.ting.android.host.common.observer;

public interface IObserverCallback {
    /**
     * 回调方法
     */
    void onPeopleChange();
}
