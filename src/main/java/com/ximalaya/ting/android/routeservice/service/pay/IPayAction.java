package com.ximalaya.ting.android.routeservice.service.pay;

/** One third-party way to pay (WeChat, Alipay...), for requests of type T. */
public interface IPayAction<T> {

    /** Told once with the end of the payment. */
    interface PayCallBack {
        void onPayResult(PayResult payResult);
    }

    void pay(T request, PayCallBack callBack);

    /** Whether this way can be used on the device (app installed...). */
    boolean isSupported();
}
