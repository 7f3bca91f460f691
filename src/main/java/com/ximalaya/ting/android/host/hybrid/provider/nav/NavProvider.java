/*
 * Registers the navigation actions a hybrid page can call, mapping each action name to the class
 * that handles it.
 */
package com.ximalaya.ting.android.host.hybrid.provider.nav;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class NavProvider extends ActionProvider {

    /**
     * The set is fixed in the constructor. "onNavBack" is handled by SetBackBtnListener, the one
     * class here not named after its action.
     */
    public NavProvider() {
        addAction("showNavTitleLoading", ShowNavTitleLoadingAction.class);
        addAction("hideNavTitleLoading", HideNavTitleLoadingAction.class);
        addAction("setNavTitleDropButtons", SetNavTitleDropButtonsAction.class);
        addAction("setNavTitle", SetNavTitleAction.class);
        addAction("setNavTitleClickable", SetNavTitleClickableAction.class);
        addAction("back", BackAction.class);
        addAction("onNavClose", OnNavCloseAction.class);
        addAction("close", CloseAction.class);
        addAction("onNavBack", SetBackBtnListener.class);
    }
}
