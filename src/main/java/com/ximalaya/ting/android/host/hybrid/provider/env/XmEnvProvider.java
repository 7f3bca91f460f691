/*
 * Registers GetSystemInfoAction under the getSystemInfo name on top of the EnvProvider base.
 */
package com.ximalaya.ting.android.host.hybrid.provider.env;

import com.ximalaya.ting.android.hybridview.provider.env.EnvProvider;

public class XmEnvProvider extends EnvProvider{

    public XmEnvProvider() {
        addAction("getSystemInfo", GetSystemInfoAction.class);
    }
}
