/*
 * Callback contract for network events: a change of connection type, a loss of connectivity, and a
 * restored connection.
 */
package com.ximalaya.ting.android.im.base.netwatcher;

public interface IGetXChatNetChangeCallback {

    void onGetNetWorkTypeChanged(int netType,int lastType);

    void onGetNetWorkOff();

    void onGetNetWorkOpen(int netType);
}
