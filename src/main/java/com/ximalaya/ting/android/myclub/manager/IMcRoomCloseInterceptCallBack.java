/*
 * Callback interface with a single no-argument notification method, onNeedDealWithNext.
 */
package com.ximalaya.ting.android.myclub.manager;

public interface IMcRoomCloseInterceptCallBack {
    void onNeedDealWithNext();
}
