package com.ximalaya.ting.android.im.core.netwatcher;

/**
 * 获取网络变化
 */
public interface IGetXChatNetChangeCallback
{

    /**
     * 网络不通
     */
    void onGetNetWorkOff();

    /**
     * 网络打开
     */
    void onGetNetWorkOpen(int netType);

    /**
     * 网络变化
     */
    void onGetNetWorkTypeChanged(int newNetType,int lastNetType);
}
