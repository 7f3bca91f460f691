/*
 * Acts as the third-party login strategy factory: for any requested type, including TYPE_WEIXIN,
 * it returns a new WXLogin instance.
 */
package com.ximalaya.ting.android.account.util

import com.ximalaya.ting.android.loginservice.base.IThirdLoginStrategyFactory
import com.ximalaya.ting.android.loginservice.loginstrategy.AbLoginStrategy
import com.ximalaya.ting.android.loginservice.loginstrategy.WXLogin

class MyThirdLoginFactory : IThirdLoginStrategyFactory {
    override fun getLoginStrategyByType(type: Int): AbLoginStrategy {
        return WXLogin()
    }

    companion object {
        const val TYPE_WEIXIN = 1
    }
}
