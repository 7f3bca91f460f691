/*
 * Gives ThirdPayManager a class it can load by name and instantiate by reflection; each call
 * builds a new AliPayAction for the activity.
 */
package com.ximalaya.ting.android.pay.alipay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;

public class ReflectAliPayActionFactory implements IPayActionFactory<AliPayRequest> {
    @Override
    public IPayAction<AliPayRequest> createPayAction(Activity activity) {
        return new AliPayAction(activity);
    }
}
