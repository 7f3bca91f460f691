/*
 * Registers two built-in JS SDK actions by name, "prerequest" and "getXmRequestId", each mapped to
 * the action class that handles it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.inner;

import com.ximalaya.ting.android.host.fragment.web.prerequest.PreRequestAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

/**
 *
 * describe:内置jssdk模块
 *
 *
 */
public class JsSdkInnerProvider extends BaseJsSdkProvider {

    public JsSdkInnerProvider() {
        addAction("prerequest", PreRequestAction.class);
        addAction("getXmRequestId", GetXmRequestIdAction.class);
    }


}
