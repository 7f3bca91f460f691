package com.ximalaya.ting.android.host.manager.autoRecharge;

import java.util.Map;

/**
 * One request for an automatic recharge, as AutoRechargeManager takes it: what to do after a
 * success or a failure (1 = show the toast named in params under "s_toast" / "f_toast", any other
 * value nothing), the caller's options (the recharge's own request params under "params") and
 * the callback that hears the result.
 */
public class AutoRechargeCaller {

    public interface RechargeCallBack {
        void onSuccess(Object optionInfo);

        void onFail(int errorCode, String errorMsg, Object optionInfo);
    }

    public final int onSuccessMovementType;
    public final int onFailMovomentType;
    public final Map<String, Object> params;
    private RechargeCallBack mResultCallBack;

    public AutoRechargeCaller(int onSuccessMovementType, int onFailMovementType, Map<String, Object> params) {
        this.onSuccessMovementType = onSuccessMovementType;
        this.onFailMovomentType = onFailMovementType;
        this.params = params;
    }

    public RechargeCallBack getResultCallBack() {
        return mResultCallBack;
    }

    public void setResultCallBack(RechargeCallBack resultCallBack) {
        mResultCallBack = resultCallBack;
    }
}
