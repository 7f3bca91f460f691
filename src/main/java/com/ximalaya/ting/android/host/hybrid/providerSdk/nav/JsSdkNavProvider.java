/*
 * Registers the navigation actions that a hybrid page's JavaScript SDK can call, mapping each
 * action name to the class that handles it through the base provider's addAction; BackAction comes
 * from another package and the other seven handlers come from this one.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.nav;

import com.ximalaya.ting.android.host.hybrid.provider.nav.BackAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkNavProvider extends BaseJsSdkProvider {

    public JsSdkNavProvider() {
        addAction("setTitle", SetTitleAction.class);
        addAction("setLeft", SetLeftAction.class);
        addAction("setRight", SetRightAction.class);
        addAction("setMenu", SetMenuAction.class);
        addAction("close", JssdkCloseAction.class);
        addAction("closeWithData", JssdkCloseWithDataAction.class);
        addAction("back", BackAction.class);
        addAction("setImageTitle", SetImageTitleAction.class);
    }
}
