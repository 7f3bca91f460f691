/*
 * Process-wide singleton that implements IQuickLogin by forwarding each call to a backend set
 * through setQuickLoginImpl. Until a backend is set, every forwarded call does nothing and no
 * callback is invoked. isVerifySupport does not use the backend; it only checks the SIM state
 * through TelephonyManager.
 */
package com.ximalaya.ting.android.basequicklogin;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

/**
 * Uses the raw IQuickLogin type, so the parameter and callback types are not checked when calls
 * are forwarded.
 */
public class QuickLoginUtil implements IQuickLogin{

    /**
     * Null until setQuickLoginImpl is called; a later call replaces it.
     */
    private IQuickLogin mQuickLogin;

    /**
     * Holder idiom: the JVM creates UTIL when getInstance first touches this class, and class
     * loading makes that creation thread-safe without a lock.
     */
    private static final class Holder {
        private static final QuickLoginUtil UTIL = new QuickLoginUtil();
    }

    public static QuickLoginUtil getInstance() {
        return Holder.UTIL;
    }

    private QuickLoginUtil() {

    }

    public void setQuickLoginImpl(IQuickLogin quickLoginImpl) {
        mQuickLogin = quickLoginImpl;
    }

    @Override
    public void init(Context context, IInitParams initParams, IInitListener listener) {
        if (mQuickLogin != null) {
            mQuickLogin.init(context, initParams, listener);
        }
    }

    /**
     * True whenever a SIM card is present, even though the backend may not be set.
     */
    public boolean isVerifySupport(Context context) {
        return hasSimCard(context);
    }

    @Override
    public void preload(Context context, IPreVerifyResultCallback preVerifyResultCallback) {
        if (mQuickLogin != null) {
            mQuickLogin.preload(context, preVerifyResultCallback);
        }
    }

    @Override
    public void verify(Context context, IVerifyResultCallback verifyResultCallback) {
        if (mQuickLogin != null) {
            mQuickLogin.verify(context, verifyResultCallback);
        }
    }

    @Override
    public void oneKeyLoginGetPhoneNum(final VerifyResult mVerifyResult, IDataCallBackUseLogin callback) {
        if (mQuickLogin != null) {
            mQuickLogin.oneKeyLoginGetPhoneNum(mVerifyResult, callback);
        }
    }

    @Override
    public void toLogin(VerifyResult mVerifyResult, IDataCallBackUseLogin loginInfoModelNewDataCallBack) {
        if (mQuickLogin != null) {
            mQuickLogin.toLogin(mVerifyResult, loginInfoModelNewDataCallBack);
        }
    }

    /**
     * Returns false for a null context, for an error while getting the service, or when no
     * TelephonyManager is returned.
     */
    public static boolean hasSimCard(Context context) {
        if (context == null) return false;
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (telephonyManager == null) {
            return false;
        }

        //SIM卡状态为无卡或未知时视为没有SIM卡
        int simState = telephonyManager.getSimState();
        // Any other state counts as having a card, including states such as a locked SIM.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
