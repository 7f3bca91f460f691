/*
 * Keeps two timestamps in shared preferences: the last successful payment and the last check. A
 * payment counts as unchecked while the first is later.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * 记录支付成功时间与检查时间
 */
public class PayStatusUtil {

    private Context ctx;

    private PayStatusUtil() {
        ctx = BaseApplication.getMyApplicationContext();
    }

    /**
     * Created eagerly at class load, so the application context must already exist at first use.
     */
    private static final PayStatusUtil instance = new PayStatusUtil();

    public static PayStatusUtil getInstance() {
        return instance;
    }

    /**
     * 支付结果返回后调用，成功时记录时间
     */
    public void onPayResult(int payTypeId, Object... params) {
        // Every type but 5 counts as success. Type 5 reads params[1] as a Boolean, so it needs at
        // least two params.
        boolean state = true;
        if (payTypeId == 5) {
            state = (boolean) params[1];
        }
        if (state) {
            setLastPaySuccessTime(System.currentTimeMillis());
        }
    }

    private static final String KEY_LAST_PAY_SUCCESS_TIME = "lastPaySuccessTime";
    private static final String KEY_CHECK_PAY_TIME = "checkTimePay";

    public void setLastPaySuccessTime(long time) {
        SharedPreferencesUtil.getInstance(ctx).saveLong(KEY_LAST_PAY_SUCCESS_TIME, time);
    }

    public void setCheckTime(long time) {
        SharedPreferencesUtil.getInstance(ctx).saveLong(KEY_CHECK_PAY_TIME, time);
    }

    /**
     * Strictly greater. Paying at 1000 and checking at 900 gives true; a later setCheckTime(1000)
     * gives false.
     */
    public boolean hasUnCheckPay() {
        return SharedPreferencesUtil.getInstance(ctx).getLong(KEY_LAST_PAY_SUCCESS_TIME)
                > SharedPreferencesUtil.getInstance(ctx).getLong(KEY_CHECK_PAY_TIME);
    }
}
