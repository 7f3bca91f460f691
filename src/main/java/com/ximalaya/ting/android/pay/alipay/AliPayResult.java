package com.ximalaya.ting.android.pay.alipay;

import java.util.Map;

/**
 * What PayTask.payV2 answered: resultStatus ("9000" paid, "8000" waiting, "6001" cancelled, else
 * failed), result (the signed answer) and memo; or the exception that stopped the call.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private Exception exception;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            throw new IllegalArgumentException("no Alipay result");
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public AliPayResult(Exception exception) {
        this.exception = exception;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
