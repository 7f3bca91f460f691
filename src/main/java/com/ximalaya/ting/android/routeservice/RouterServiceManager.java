/*
 * Process-wide registry that maps a service interface to its implementation class and lazily
 * creates one shared instance per interface. registerService records the class under the interface
 * name. getService returns the cached instance, or builds one through the no-argument constructor,
 * calls init with the stored app context and caches it. init should run before the first
 * getService, or services get a null context. exitApp clears both maps, so later lookups need a
 * fresh registration.
 */
package com.ximalaya.ting.android.routeservice;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RouterServiceManager {
    private ArrayMap<String, Class<? extends IService>> mRouteClassMap = new ArrayMap<>();
    private ArrayMap<String, IService> mRouteServiceMap = new ArrayMap<>();
    private Context mAppContext;

    private static class InnerHolder {
        /**
         * The holder delays creation until getInstance first runs, and JVM class initialization
         * creates it exactly once.
         */
        private final static RouterServiceManager xmRouter = new RouterServiceManager();
    }

    private RouterServiceManager() {
    }


    public static RouterServiceManager getInstance() {
        return InnerHolder.xmRouter;
    }

    public void init(Context appContext) {
        this.mAppContext = appContext;
    }

    public synchronized void exitApp() {
        if (mRouteClassMap != null) {
            mRouteClassMap.clear();
        }

        if (mRouteServiceMap != null) {
            mRouteServiceMap.clear();
        }
    }

    public synchronized void registerService(Class<? extends IService> targetClass, Class<? extends IService> realImplClass) {
        if (mRouteClassMap == null || targetClass == null) {
            return;
        }
        // Keyed by the interface's fully qualified name. A second registration replaces the class,
        // but an instance that is already cached stays in use.
        mRouteClassMap.put(targetClass.getName(), realImplClass);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<? extends T> targetClass) {
        if (targetClass == null || mRouteServiceMap == null || mRouteClassMap == null) {
            return null;
        }

        IService iService = mRouteServiceMap.get(targetClass.getName());
        if (iService == null) {
            Class<? extends IService> realImplClass = mRouteClassMap.get(targetClass.getName());
            if (realImplClass != null) {
                try {
                    // Needs a no-argument constructor, which may be private. Reflection failures
                    // are printed and the method returns null, with nothing cached, so the next
                    // call tries again.
                    Constructor<? extends IService> declaredConstructor = realImplClass.getDeclaredConstructor();
                    declaredConstructor.setAccessible(true);
                    iService = declaredConstructor.newInstance();
                    iService.init(mAppContext);
                    mRouteServiceMap.put(targetClass.getName(), iService);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }
        }

        if (iService != null) {
            return (T) iService;
        }

        return null;
    }


}
