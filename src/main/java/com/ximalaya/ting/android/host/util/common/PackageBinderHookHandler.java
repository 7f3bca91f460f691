/*
 * Wraps the package manager's service interface so that app-list queries can be intercepted. The
 * constructor turns a raw IBinder into the interface object by calling the stub class's static
 * asInterface. invoke routes getInstalledPackages, queryIntentActivities and
 * getInstalledApplications to PackageManagerHook.onPackageGet, and forwards every other call to
 * the wrapped object.
 */
package com.ximalaya.ting.android.host.util.common;

import android.os.IBinder;
import android.util.Log;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageBinderHookHandler implements InvocationHandler {
    private static final String TAG = "BinderHookHandler";

    //将要hook的对象
    Object base;

    /**
     * stubClass must declare a static asInterface(IBinder); any reflective failure becomes a
     * RuntimeException, so construction either yields a usable base or throws.
     */
    public PackageBinderHookHandler(IBinder base, Class<?> stubClass) {
        try {
            Method asInterface = stubClass.getDeclaredMethod("asInterface", IBinder.class);
            //拿到IPackageManager对象
            this.base = asInterface.invoke(null, base);
        } catch (Exception e) {
            throw new RuntimeException("hooked failed!");
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 获取app列表的方法交给PackageManagerHook处理
        if ("getInstalledPackages".equals(method.getName()) || "queryIntentActivities".equals(method.getName()) || "getInstalledApplications".equals(method.getName())) {
            Log.e("hook--app列表==","=name=1==="+method.getName()+",堆栈:"+ Log.getStackTraceString(new Throwable()));
            return PackageManagerHook.onPackageGet(base, method, args);
        }
        try {
            return method.invoke(base, args);
        } catch (Exception e) {
            // Forwarding errors are passed on to the caller, and only methods other
            // than these two are reported.
            if (!"getInstallerPackageName".equals(method.getName())&&!"setComponentEnabledSetting".equals(method.getName())) {
                XDCSCollectUtil.statErrorToXDCS("PackageManagerHook", "出现异常，——————"+method.getName()+"__"+
                        e.getMessage()+"__"+ Log.getStackTraceString(e));
            }
            // Unwrapping InvocationTargetException lets callers see the exception the real service
            // method threw, as a direct call would; without a cause the reflection exception
            // itself is rethrown.
            throw e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
        }
    }
}
