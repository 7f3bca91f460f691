package com.ximalaya.ting.android.hybridview.provider;

/**
 * A provider of the hybrid container's own bridge (ya.js), registered through
 * {@link com.ximalaya.ting.android.hybridview.InitProviderOrActionsHelper}.
 */
public class ActionProvider extends BaseJsSdkProvider {

    public ActionProvider() {
    }
}
