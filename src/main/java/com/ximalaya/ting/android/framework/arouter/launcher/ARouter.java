/*
 * Routes string paths of the form /group/name to activities or fragments using generated tables.
 * init loads the app module's root table (group name to group table class), provider table and
 * interceptor table into the shared Warehouse maps, once per process. build turns a path into a
 * Postcard that carries its group. navigation resolves the postcard through findRoute, which loads
 * a group's route table on first lookup, and then starts an activity or creates a fragment. init
 * must run before any route can be found, because an empty group index resolves nothing.
 */
package com.ximalaya.ting.android.framework.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.ximalaya.ting.android.framework.arouter.core.Warehouse;
import com.ximalaya.ting.android.framework.arouter.facade.Postcard;
import com.ximalaya.ting.android.framework.arouter.facade.template.IInterceptorGroup;
import com.ximalaya.ting.android.framework.arouter.facade.template.IProviderGroup;
import com.ximalaya.ting.android.framework.arouter.facade.template.IRouteGroup;
import com.ximalaya.ting.android.framework.arouter.facade.template.IRouteRoot;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

/**
 * Loads the app's generated route tables (com.ximalaya.ting.android.ARouter$$Root$$TingMainApp
 * and its siblings) into {@link Warehouse} and opens the routes postcards name.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    /** Package of the generated tables of the app. */
    public static final String ROUTE_ROOT_PACKAGE = "com.ximalaya.ting.android";
    /** Module name in the generated table names of the app. */
    public static final String APP_MODULE_NAME = "TingMainApp";

    private static volatile ARouter sInstance;
    private static volatile boolean sHasInit;
    private static Application sApplication;

    private ARouter() {
    }

    public static ARouter getInstance() {
        // Double-checked singleton: volatile makes the fully built instance visible to other
        // threads after the unlocked null check.
        if (sInstance == null) {
            synchronized (ARouter.class) {
                if (sInstance == null) {
                    sInstance = new ARouter();
                }
            }
        }
        return sInstance;
    }

    /** Loads the app module's root, provider and interceptor tables once. */
    public static synchronized void init(Application application) {
        // Repeat calls do nothing; the method is synchronized, so two threads cannot load the
        // tables twice.
        if (sHasInit) {
            return;
        }
        sApplication = application;
        // Each generated class name is this prefix plus the table kind plus the module name, e.g.
        // Root$$TingMainApp, and each is created through its public no-argument constructor.
        String prefix = ROUTE_ROOT_PACKAGE + ".ARouter$$";
        try {
            IRouteRoot root = (IRouteRoot) Class.forName(prefix + "Root$$" + APP_MODULE_NAME).getConstructor().newInstance();
            root.loadInto(Warehouse.groupsIndex);
        } catch (Exception e) {
            // A missing or broken table is logged and skipped, so the other tables still load.
            Log.w(TAG, "no route root table: " + e);
        }
        try {
            IProviderGroup providers = (IProviderGroup) Class.forName(prefix + "Providers$$" + APP_MODULE_NAME).getConstructor().newInstance();
            providers.loadInto(Warehouse.providersIndex);
        } catch (Exception e) {
            Log.w(TAG, "no provider table: " + e);
        }
        try {
            IInterceptorGroup interceptors = (IInterceptorGroup) Class.forName(prefix + "Interceptors$$" + APP_MODULE_NAME).getConstructor().newInstance();
            interceptors.loadInto(Warehouse.interceptorsIndex);
        } catch (Exception e) {
            // the app has no interceptor table
        }
        // Set even when tables failed to load, so a failed load is not retried.
        sHasInit = true;
    }

    /** A postcard for a path of the form /group/name. */
    public Postcard build(String path) {
        // Requires a leading slash and a second slash: "/main/home" passes, while "/main" and
        // "main/home" throw.
        if (TextUtils.isEmpty(path) || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            throw new IllegalArgumentException("bad route path: " + path);
        }
        // The group is the text between the first two slashes: "/main/home" gives group "main".
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    /** The route of a path, loading its group's table on first use; null when unknown. */
    public static RouteMeta findRoute(String path, String group) {
        // Routes that are already loaded are answered from the cache without locking.
        RouteMeta meta = Warehouse.routes.get(path);
        if (meta != null) {
            return meta;
        }
        Class<? extends IRouteGroup> groupClass = Warehouse.groupsIndex.get(group);
        if (groupClass == null) {
            return null;
        }
        // The group table is instantiated and merged into the shared route map under the class
        // lock.
        synchronized (ARouter.class) {
            try {
                groupClass.getConstructor().newInstance().loadInto(Warehouse.routes);
            } catch (Exception e) {
                Log.w(TAG, "cannot load route group " + group + ": " + e);
                // On failure the group stays in the index, so a later lookup tries to load it
                // again.
                return null;
            }
            // Removing the group marks its table as loaded: a later unknown path in this group
            // stops at the index check and returns null instead of reloading.
            Warehouse.groupsIndex.remove(group);
        }
        // Still null when the group table has no entry for this path.
        return Warehouse.routes.get(path);
    }

    /**
     * Opens an activity route (an activity context opens it in its task, any other context in a new
     * task) or creates a fragment route. Returns the fragment, or null.
     */
    public Object navigation(Context context, Postcard postcard) {
        RouteMeta meta = findRoute(postcard.getPath(), postcard.getGroup());
        if (meta == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        // With no context given, falls back to the application that init saved.
        Context ctx = context != null ? context : sApplication;
        RouteType type = meta.getType();
        if (type == RouteType.ACTIVITY) {
            if (ctx == null) {
                return null;
            }
            Intent intent = new Intent(ctx, meta.getDestination());
            intent.putExtras(postcard.getExtras());
            // -1 means the postcard set no flags; otherwise they replace the intent's flags before
            // NEW_TASK is added.
            if (postcard.getFlags() != -1) {
                intent.setFlags(postcard.getFlags());
            }
            if (!(ctx instanceof Activity)) {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an activity, such as the application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return null;
        }
        if (type == RouteType.FRAGMENT) {
            try {
                Object fragment = meta.getDestination().getConstructor().newInstance();
                // Extras become arguments only for androidx fragments; other destination types are
                // returned without them.
                if (fragment instanceof androidx.fragment.app.Fragment) {
                    ((androidx.fragment.app.Fragment) fragment).setArguments(postcard.getExtras());
                }
                return fragment;
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + meta.getDestination() + ": " + e);
                return null;
            }
        }
        // Route types other than activity and fragment are not handled here and give null.
        return null;
    }
}
