package com.ximalaya.ting.android.loginservice.base;

import com.ximalaya.ting.android.loginservice.loginstrategy.AbLoginStrategy;

/**
 * Supplies the sign-in strategy for a login flag (ILogin.LOGIN_FLAG_*).
 */
public interface IThirdLoginStrategyFactory {
    AbLoginStrategy getLoginStrategyByType(int type);
}
