package com.ximalaya.ting.android.hybridview.provider.env;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

/**
 * The "env" provider of the hybrid container: the host registers its environment actions
 * (system info, app version...) in its subclass.
 */
public class EnvProvider extends ActionProvider {

    public EnvProvider() {
    }
}
