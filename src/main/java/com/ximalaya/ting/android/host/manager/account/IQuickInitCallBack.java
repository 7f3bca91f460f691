/*
 * Reports the outcome of an initialization: initOk passes a PreVerifyResult, initFail an error
 * code and message.
 */
package com.ximalaya.ting.android.host.manager.account;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;

public interface IQuickInitCallBack {
    void initOk(PreVerifyResult result);
    void initFail(int errorCode, String errorMsg);
}
