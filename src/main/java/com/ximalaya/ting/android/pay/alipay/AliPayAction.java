/*
 * Starts an Alipay payment from the order string in an AliPayRequest and reports the outcome as a
 * PayResult. The blocking SDK call runs on a background thread, and the result comes back to the
 * caller's callback on the main thread. pay rejects a null request, and payInternal builds and
 * runs the AsyncTask. onPostExecute maps the SDK status string to the RESULT_ constants. Each
 * instance owns one PayActionLog, which is marked started once the task is queued and ended with
 * the same PayResult the callback receives.
 */
package com.ximalaya.ting.android.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ximalaya.ting.android.pay.log.PayActionLog;
import com.ximalaya.ting.android.pay.log.PayConstants;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

import java.util.Map;

public class AliPayAction implements IPayAction<AliPayRequest> {
    /**
     * 支付成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * 支付失败
     */
    public static final int RESULT_FAIL = -1;
    /**
     * 用户取消支付
     */
    public static final int RESULT_USER_CANCEL = -2;
    /**
     * 订单支付结果等待确认中
     */
    public static final int RESULT_WAIT_FOR_RESULT = -4;

    /**
     * Kept so the SDK's PayTask can be built with it later, when doInBackground runs.
     */
    private Activity mActivity;
    /**
     * Tagged with TYPE_ALI_PAY (1) so logged results carry this channel's number; it is shared by
     * every pay call made on this instance.
     */
    private PayActionLog mActionLog = new PayActionLog(PayConstants.TYPE_ALI_PAY);

    public AliPayAction(Activity activity){
        mActivity = activity;
    }

    @Override
    public void pay(AliPayRequest request, PayCallBack callBack) {
        // A null request fails at once with RESULT_FAIL and is never logged as started; the
        // failure is logged only when a callback exists.
        if(request != null){
            payInternal(request.getPayInfo(),callBack);
            if (mActionLog != null) {
                mActionLog.startPay();
            }
        } else {
            if (callBack != null) {
                PayResult payResult = new PayResult();
                payResult.retCode = RESULT_FAIL;
                payResult.errorMsg = "支付宝支付IPayRequest必须是AliPayRequest";
                callBack.onPayResult(payResult);
                if (mActionLog != null) {
                    mActionLog.endPay(payResult);
                }
            }
        }
    }


    private void payInternal(final String payInfo, final PayCallBack callBack){
        // Runs on the thread pool so the blocking payV2 call stays off the caller's thread;
        // onPostExecute then runs on the main thread.
        AsyncTask<String, Void, AliPayResult> asyncTask = new AsyncTask<String, Void, AliPayResult>(){
            @Override
            protected AliPayResult doInBackground(String... params) {
                PayTask alipay = new PayTask(mActivity);
                // Blocks until the Alipay flow finishes and returns the raw result map.
                Map<String, String> result = alipay.payV2(params[0], true);

                // Parsing failures are wrapped rather than thrown, so onPostExecute sees them
                // through getException instead of the task crashing.
                try {
                    AliPayResult aliPayResult = new AliPayResult(result);
                    return aliPayResult;
                }catch (Exception e){
                    e.printStackTrace();
                    return new AliPayResult(e);
                }
            }

            @Override
            protected void onPostExecute(AliPayResult aliPayResult) {
                PayResult payResult = null;
                // Only a parsed result with no exception is mapped by status; everything else
                // becomes RESULT_FAIL.
                if(aliPayResult != null && aliPayResult.getException() == null){
                    String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
                    int payStatus;
                    // Example: "9000" gives RESULT_SUCCESS (0), "6001" gives RESULT_USER_CANCEL
                    // (-2), and "8000" gives RESULT_WAIT_FOR_RESULT (-4); any other value,
                    // including null, gives RESULT_FAIL (-1).
                    if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
                        payStatus = RESULT_SUCCESS;
                    } else if (TextUtils.equals(aliPayResult.getResultStatus(), "6001")) {
                        payStatus = RESULT_USER_CANCEL;
                    } else if(TextUtils.equals(aliPayResult.getResultStatus(), "8000")){
                        payStatus = RESULT_WAIT_FOR_RESULT;
                    } else {
                        payStatus = RESULT_FAIL;
                    }
                    payResult = new PayResult();
                    payResult.retCode = payStatus;
                    // The SDK's memo is passed through as the message, whatever the status.
                    payResult.errorMsg = aliPayResult.getMemo();
                    payResult.payType = "Alipay";

                }else{
                    // Falls back to a fixed text when there is no exception message to report.
                    String tipText = aliPayResult == null || aliPayResult.getException() == null?"cause exception when create AliPayResult":aliPayResult.getException().getMessage();//reason
                    payResult = new PayResult();
                    payResult.retCode = RESULT_FAIL;
                    payResult.errorMsg = tipText;
                    payResult.payType = "Alipay";
                }
                // The log is ended before the callback runs, so the result is recorded even if the
                // callback throws.
                if (mActionLog != null) {
                    mActionLog.endPay(payResult);
                }
                if (callBack != null) {
                    callBack.onPayResult(payResult);
                }
            }
        };
        // payInfo arrives as params[0] in doInBackground.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payInfo);
    }

    /**
     * Always true; this method does not check whether the Alipay app is present.
     */
    @Override
    public boolean isSupported() {
        return true;
    }
}
