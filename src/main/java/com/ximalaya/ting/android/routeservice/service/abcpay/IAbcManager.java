/*
 * Contract for a pay service that registers and unregisters an IAbcCallback and reports each
 * result as a success string or as an error code with a message.
 */
package com.ximalaya.ting.android.routeservice.service.abcpay;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface IAbcManager extends IService {

    void registerAbcCallback(IAbcCallback paramICcbCallback);

    void unRegisterAcbCallBack(IAbcCallback paramICcbCallback);

    /**
     *  获得等待中的回调结果
     */
    IAbcCallback getCallback();

    interface IAbcCallback {

        void onSuccess(String result);

        void onError(String errorCode, String errorMsg);
    }
}
