/*
 * Loaded by name from ThirdPayManager and instantiated by reflection; each call returns a new
 * WxPayAction for the given activity.
 */
package com.ximalaya.ting.android.pay.wxpay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;

public class ReflectWXPayActionFactory implements IPayActionFactory<WxPayRequest> {

    @Override
    public IPayAction<WxPayRequest> createPayAction(Activity activity) {
        return new WxPayAction(activity);
    }
}
