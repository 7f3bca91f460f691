/*
 * Gives host code access to the "game" bundle through Router. It loads or installs the bundle with
 * a callback and fetches its fragment, activity and function actions. The getters return null
 * whenever the lookup or cast throws. enable() reads a stored switch from MMKV once and caches it
 * in static fields.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameActivityAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.game.IGameFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.GameActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class GameRouterUtil {

    private static boolean sHasInit = false;
    private static boolean sEnable = false;

    public static void getGameBundle(boolean shouldInstall, Router.SimpleBundleInstallCallback callback) {

        // Only the last argument to getActionByCallback differs between the install and
        // non-install paths; what 2 and 1 select is defined by Router.
        if (shouldInstall) {
            Router.getActionByCallback("game", callback, true, 2);
        } else {
            Router.getActionByCallback("game", callback, true, 1);
        }

    }

    public static void getGameBundle(Router.SimpleBundleInstallCallback callback) {
        getGameBundle(false, callback);
    }

    public static IGameFragmentAction getFragAction() {

        try {
            // A missing router causes a NullPointerException and a router of another type causes a
            // ClassCastException; both are caught, so callers must check for null.
            return ((GameActionRouter) Router.getActionRouter("game")).getFragmentAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IGameActivityAction getActivityAction() {

        try {
            return ((GameActionRouter) Router.getActionRouter("game")).getActivityAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IGameFunctionAction getFunAction() {

        try {
            return ((GameActionRouter) Router.getActionRouter("game")).getFunctionAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean enable() {
        // The value is read once per process, so later changes to "item_open_qq_game" are not seen
        // until the next start; it defaults to false when the key is absent.
        if (!sHasInit) {
            sEnable = MMKVUtil.getInstance().getBoolean("item_open_qq_game", false);
            sHasInit = true;
        }
        return sEnable;
    }
}
