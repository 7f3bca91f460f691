package com.ximalaya.ting.android.routeservice.service.pay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.List;

/** The third-party pay ways known to the app, by pay type ("WxPay", "Alipay"). */
public interface IThirdPayManager extends IService {

    void registerPayCallBack(IPayAction.PayCallBack callBack);

    void unRegisterPayCallBack(IPayAction.PayCallBack callBack);

    IPayAction.PayCallBack getRegisterPayCallBack();

    List<String> getSupportPayTypeList();

    void addPayAction(String payType, IPayActionFactory payActionFactory);

    /** A new pay action of the type, or null when the type is unknown. */
    IPayAction getPayActionForType(Activity activity, String payType);
}
