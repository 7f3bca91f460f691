/*
 * Service contract for registering and unregistering an ICcbCallback, fetching the pending
 * callback, and clearing through clear().
 */
package com.ximalaya.ting.android.routeservice.service.ccbpay;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface ICcbManager extends IService {

    void registerCcbCallback(ICcbCallback paramICcbCallback);

    void unRegisterCcbCallBack(ICcbCallback paramICcbCallback);

    /**
     *  获得等待中的回调结果
     */
    ICcbCallback getCallback();

    void clear();
}
