/*
 * Records one payment attempt for one channel type, which is fixed at construction. startPay marks
 * the attempt as started and writes a debug line. endPay keeps the result and sends it as an
 * "apm"/"pay_res" event with the result code, channel type and message.
 */
package com.ximalaya.ting.android.pay.log;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.routeservice.service.pay.PayResult;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

public class PayActionLog {

    public static final int STATUS_START = 1;
    public static final int STATUS_STOP = 1;
    public static final int STATUS_END = 1;
    public static final int STATUS_INIT = 0;

    private int mType = -1;
    private int mStatus = STATUS_INIT;
    private PayResult mPayResult;

    private PayActionLog(){}

    public PayActionLog(int type) {
        mType = type;
    }


    public void startPay() {
        mStatus = STATUS_START;
        Logger.d("zimotag_pay", "PayActionLog startPay: " + mType);
    }

    public void endPay(PayResult result) {
        mPayResult = result;
        // A null result is stored, but nothing is logged.
        if (mPayResult == null) {
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("resultCode", String.valueOf(result.retCode));
        // This is the channel's number from PayConstants (for example 2 for WeChat), not the
        // PayResult.payType string.
        map.put("payType", String.valueOf(mType));
        map.put("msg", result.errorMsg);
        XmLogger.log(XmLogger.Builder.buildLog("apm", "pay_res").put(map));
        Logger.d("zimotag_pay", "PayActionLog endPay: code: " + result.retCode + ", type: " + mType + ", msg: " + result.errorMsg);
    }

    public int getType() {
        return mType;
    }
}
