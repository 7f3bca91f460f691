/*
 * Callback with one no-argument method that is invoked when a tip-enable open succeeds.
 */
package com.ximalaya.ting.android.myclub.manager;

public interface ITipOpenCallBack {
    void onTipEnableOpenSuccess();
}
