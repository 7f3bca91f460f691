package com.ximalaya.ting.android.host.manager.bundleframework.route.action.loan;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

/**
 * @description 借贷模块支持客户端功能的接口
 */
public interface ILoanFunctionRouter extends IAction {
    /**
     * 进入借贷sdk
     */
    void enterLoanSdk();

    /**
     * 进入借贷sdk
     */
    void enterLoanSdk(String shareUrl);
}
