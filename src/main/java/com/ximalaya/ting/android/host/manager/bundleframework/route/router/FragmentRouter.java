package com.ximalaya.ting.android.host.manager.bundleframework.route.router;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction;

/**
 * Shortcut to the main bundle's fragment factory ({@link Router#getMainActionRouter()}).
 */
public class FragmentRouter {
    private static final FragmentRouter INSTANCE = new FragmentRouter();

    private FragmentRouter() {
    }

    public static FragmentRouter getInstance() {
        return INSTANCE;
    }

    /**
     * The main bundle's fragment action, or null while the main bundle is not ready.
     */
    public IMainFragmentAction getFragmentAction() {
        com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter router = Router.getMainActionRouter();
        return router != null ? router.getFragmentAction() : null;
    }
}
