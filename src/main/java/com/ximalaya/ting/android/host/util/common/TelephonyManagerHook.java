/*
 * Replaces the cached binder for the "phone" system service with a dynamic IBinder proxy, so later
 * lookups through ServiceManager's cache return the proxy. It reaches the hidden
 * android.os.ServiceManager class by reflection and its static sCache map. It runs only when the
 * device check passes or in debug builds. Any exception is printed and not rethrown.
 */
package com.ximalaya.ting.android.host.util.common;

import android.content.Context;
import android.os.IBinder;

import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class TelephonyManagerHook {
    public static void hookTelephony(Context context) {
        if (DeviceUtil.isMiui12() || ConstantsOpenSdk.isDebug) {
            try {
                Class<?> clazz = Class.forName("android.os.ServiceManager");
                Method method = clazz.getDeclaredMethod("getService", new Class[] { String.class });
                Map<String, IBinder> sCache = (Map<String, IBinder>) FieldUtils.readStaticField(clazz, "sCache");
                // The current binder is looked up before the put, so BinderProxyHookHandler
                // receives it as its constructor argument.
                IBinder iBinder = (IBinder) method.invoke(null, new Object[] { "phone" });
                // The proxy implements only the IBinder interface and uses ServiceManager's class
                // loader; storing it under the same "phone" key makes later cached lookups return
                // it.
                sCache.put("phone", (IBinder) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { IBinder.class }, new BinderProxyHookHandler(iBinder)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
