package com.ximalaya.ting.android.routeservice.service.pay;

/** The end of a third-party payment: its code (0 paid), message and pay type. */
public class PayResult {

    public int retCode;
    public String errorMsg;
    public String payType;

    @Override
    public String toString() {
        return "PayResult{retCode=" + retCode + ", errorMsg='" + errorMsg + "', payType='" + payType + "'}";
    }
}
