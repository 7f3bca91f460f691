/*
 * Maps each UI bridge method name a page may call to the action class that handles it, six in all.
 */
package com.ximalaya.ting.android.host.hybrid.provider.ui;

import com.ximalaya.ting.android.hybridview.provider.ui.UIProvider;

public class XMUiProvider extends UIProvider {
    public XMUiProvider(){
        addAction("showToast", ShowToastAction.class);
        // "hideToast" maps to hideTostAction, whose doAction only runs the base implementation.
        addAction("hideToast", hideTostAction.class);
        addAction("showLoading", ShowLoadingAction.class);
        addAction("hideLoading", HideLoadingAction.class);
        addAction("showModal", ShowModalAction.class);
        addAction("showActionSheet", ShowActionSheetAction.class);
    }
}
