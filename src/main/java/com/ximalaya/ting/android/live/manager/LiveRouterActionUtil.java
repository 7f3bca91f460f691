/*
 * Keeps a static list of live components, each wrapping an IApplication created by reflection from
 * a class name, and forwards the app lifecycle calls to them in list order. init() creates each
 * component's delegate, and callAttachBaseContext, callOnCreate, callInitApp and callExitApp then
 * loop over the same shared list. A component whose delegate could not be created ignores every
 * call.
 */
package com.ximalaya.ting.android.live.manager;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IApplication;
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;

public class LiveRouterActionUtil {

    private static final String TAG = LiveRouterActionUtil.class.getName();

    /**
     * Shared by init and every call method; each one iterates the list in its stored order.
     */
    private static ArrayList<LiveComponent> components = new ArrayList<LiveComponent>();

    /**
     * Stores a class name and the IApplication created from it, and forwards lifecycle calls only
     * while that instance is non-null.
     */
    private static final class LiveComponent implements IApplication {

        private String applicationClass;

        private IApplication application;

        /**
         * A ClassNotFoundException is caught and leaves the delegate null, which turns the later
         * lifecycle calls into no-ops.
         */
        private void instanceApp() {
            try {
                application = instance(Class.forName(applicationClass));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void attachBaseContext(Context base) {
            if (application != null) {
                application.attachBaseContext(base);
            }
        }

        @Override
        public void onCreate(IActionRouter actionRouter) {
            if (application != null) {
                application.onCreate(null);
            }
        }

        @Override
        public void initApp() {
            if (application != null) {
                application.initApp();
            }
        }

        @Override
        public void exitApp() {
            if (application != null) {
                application.exitApp();
            }
        }

        @Override
        public Class onCreateAction() {
            return null;
        }
    }

    static {
        LiveComponent liveCommonActionRouter = new LiveComponent();
    }

    /**
     * Has to run before the call methods; until then every delegate is null and those calls do
     * nothing.
     */
    public static void init() {
        for (LiveComponent component : components) {
            Logger.i(TAG, "LiveRouterActionUtil, init " + component.applicationClass);
            component.instanceApp();
        }
    }

    /**
     * Uses the class's no-argument constructor and returns null on access or instantiation errors;
     * the unchecked cast is checked only where the result is assigned to an IApplication.
     */
    private static <T> T instance(Class cl) {
        try {
            T instance = (T) cl.newInstance();
            return instance;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void callAttachBaseContext(Context context) {
        for (LiveComponent component : components) {
            LiveHelper.Log.i("zsx-debug s3 LiveRouterActionUtil callAttachBaseContext " + component.applicationClass);
            component.attachBaseContext(context);
        }
    }

    public static void callOnCreate() {
        for (LiveComponent component : components) {
            component.onCreate(null);
        }
    }

    public static void callInitApp() {
        for (LiveComponent component : components) {
            component.initApp();
        }
    }

    public static void callExitApp() {
        for (LiveComponent component : components) {
            component.exitApp();
        }
    }

}
