/*
 * Keeps a registry that maps payment-type names to factories that build IPayAction objects, plus
 * one shared callback slot. init creates the map and then tries to load the built-in WeChat and
 * Alipay factories by class name. A channel whose class cannot be loaded is simply not registered.
 * Callers list the available types with getSupportPayTypeList, and getPayActionForType returns a
 * new action on each call. The callback slot serves channels whose result arrives later through
 * another component: the paying side registers a callback, and the result handler reads it and
 * unregisters it.
 */
package com.ximalaya.ting.android.pay.basepay;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;

import java.util.ArrayList;
import java.util.List;

public class ThirdPayManager implements IThirdPayManager {

    /**
     * Null until init runs; keys are type names such as "WxPay" and "Alipay".
     */
    private ArrayMap<String, IPayActionFactory> mPayFactoryMap;
    /**
     * Holds only one callback, so a later registerPayCallBack replaces an earlier one.
     */
    private IPayAction.PayCallBack mCallBack;
    private static final String WXPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.wxpay.ReflectWXPayActionFactory";
    private static final String ALIPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.alipay.ReflectAliPayActionFactory";

    private ThirdPayManager(){}

    @Override
    public void init(Context context) {
        mPayFactoryMap = new ArrayMap<>();
        initPayMode();
    }

    public void initPayMode() {
        //微信核心模块
        IPayActionFactory iPayActionFactory = createPayFactory(WXPAY_MODE_CONTROL_CLASS);
        if (iPayActionFactory != null) {
            addPayActionInternal("WxPay", iPayActionFactory);
        }
        //支付宝核心模块
        IPayActionFactory iPayActionFactory1 = createPayFactory(ALIPAY_MODE_CONTROL_CLASS);
        if (iPayActionFactory1 != null) {
            addPayActionInternal("Alipay", iPayActionFactory1);
        }
    }

    @Override
    public void registerPayCallBack(IPayAction.PayCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void unRegisterPayCallBack(IPayAction.PayCallBack callBack) {
        // Clears the slot only for the same object, so an older caller cannot remove a newer
        // registration.
        if(mCallBack == callBack){
            mCallBack = null;
        }
    }

    @Override
    public IPayAction.PayCallBack getRegisterPayCallBack() {
        return mCallBack;
    }

    @Override
    public List<String> getSupportPayTypeList() {
        // Empty before init; otherwise a copy of the keys, so changing the list does not touch the
        // map.
        List<String> list = new ArrayList<>();
        if (mPayFactoryMap != null) {
            list = new ArrayList<>(mPayFactoryMap.keySet());
        }
        return list;
    }

    @Override
    public void addPayAction(String payType, IPayActionFactory payActionFactory) {
        // Built-in names are reserved and throw, including GooglePay, which this class never
        // loads; a repeated custom name replaces the earlier factory.
        if ("Alipay".equals(payType) ||
                "WxPay".equals(payType) ||
                "GooglePay".equals(payType)) {
            throw new RuntimeException("can't add PayActionFactory " + payType + "is exist");
        }
        addPayActionInternal(payType, payActionFactory);
    }

    private void addPayActionInternal(String payType, IPayActionFactory payActionFactory) {
        // Null factories are ignored, and so is every call made before init creates the map.
        if(payActionFactory != null && mPayFactoryMap != null){
            mPayFactoryMap.put(payType, payActionFactory);
        }
    }

    @Override
    public IPayAction getPayActionForType(Activity activity, String payType) {
        // Requires init to have run first; an unknown type returns null.
        IPayActionFactory iPayActionFactory = mPayFactoryMap.get(payType);
        if (iPayActionFactory != null) {
            IPayAction iPayAction = iPayActionFactory.createPayAction(activity);
            return iPayAction;
        }
        return null;
    }

    private IPayActionFactory createPayFactory(String path) {
        try {
            Class factoryClass = Class.forName(path);
            // newInstance needs a public no-argument constructor; any failure is printed and
            // returns null.
            IPayActionFactory iPayAction = (IPayActionFactory) factoryClass.newInstance();
            return iPayAction;
        } catch (ClassNotFoundException classe) {
            classe.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
