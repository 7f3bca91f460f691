/*
 * Process-wide holder for the PayActionLog of the payment in flight, so one component can start a
 * log and a separate result handler can end and clear it.
 */
package com.ximalaya.ting.android.pay.log;

public class PayActionManager {

    private PayActionLog mCurPayActionLog;

    private PayActionManager(){}

    public static PayActionManager getInstance() {
        return PayActionManagerInner.sPayActionManager;
    }

    public PayActionLog getCurPayActionLog() {
        return mCurPayActionLog;
    }

    public void setCurPayActionLog(PayActionLog curPayActionLog) {
        mCurPayActionLog = curPayActionLog;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static final class PayActionManagerInner {
        private static final PayActionManager sPayActionManager = new PayActionManager();
    }
}
