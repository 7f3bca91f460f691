/*
 * Wraps Router lookups for the "mylisten", "chat" and "main" bundles. It loads the my-listen
 * bundle through a callback, casts the action routers to get their fragment actions, and passes an
 * iting string to the main bundle's function action. Any lookup failure, including a missing
 * router or a wrong cast, is caught and printed, so the getters return null and handleIting does
 * nothing.
 */
package com.ximalaya.ting.android.host.util;

import android.net.Uri;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ChatActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MyListenActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

public class MyListenRouterUtil {

    public static void getMyListenBundle(boolean isPrepared, Router.SimpleBundleInstallCallback callback){
        if (isPrepared){
            Router.getActionByCallback("mylisten", callback, true, 2);
        }else {
            Router.getActionByCallback("mylisten", callback, true, 1);
        }
    }

    public static void getMyListenBundle(Router.SimpleBundleInstallCallback callback){
        // Same as passing isPrepared = false, which requests mode 1.
        getMyListenBundle(false, callback);
    }

    /**
     * Returns null when the router is absent or is not a MyListenActionRouter, so callers must
     * check for null.
     */
    public static IMyListenFragmentAction getFragAction(){
        try {
            return ((MyListenActionRouter) Router.getActionRouter("mylisten")).getFragmentAction();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static IChatFragmentAction getChatFragAction(){
        try {
            return ((ChatActionRouter) Router.getActionRouter("chat")).getFragmentAction();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The string is parsed as a Uri and handled against the main activity from BaseApplication.
     * Any exception is printed and swallowed, and the caller gets no signal.
     */
    public static void handleIting(String iting){
        try {
             ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().handleIting(BaseApplication.getMainActivity(), Uri.parse(iting));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A bundle callback that only needs the success case: onLoadCompleted runs once the
     * "mylisten" bundle is installed; install errors are only logged.
     */
    public interface OnBundleLoadCompleted extends Router.SimpleBundleInstallCallback {
        void onLoadCompleted(BundleModel bundleModel);

        @Override
        default void onInstallSuccess(BundleModel bundleModel) {
            onLoadCompleted(bundleModel);
        }
    }

}
