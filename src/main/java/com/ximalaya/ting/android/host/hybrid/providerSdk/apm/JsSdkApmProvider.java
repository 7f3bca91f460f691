/*
 * Registers the JS bridge action name "uploadLog" so that JssdkApmUploadLogAction handles calls to
 * it.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.apm;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkApmProvider extends BaseJsSdkProvider {

    public JsSdkApmProvider() {
        addAction("uploadLog", JssdkApmUploadLogAction.class);
    }

}
