/*
 * Invocation handler that stands in for a system service interface and serves three device
 * identifier calls from a cache. The cache fields live in TelephonyManagerAspectJ and use the
 * string "un_init" to mean not yet fetched; the first successful call stores the service's answer,
 * and later calls return it without reaching the service. resetCache puts the marker back, so the
 * next call of each method asks the service again. Any other method is forwarded to the object
 * built from the binder in the constructor.
 */
package com.ximalaya.ting.android.host.util.common;

import android.os.Build;
import android.os.IBinder;

import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BinderHookHandler implements InvocationHandler {

    private static final String TAG = "BinderHookHandler";

    /**
     * Interface object returned by the stub's asInterface, and the target of every forwarded call.
     */
    Object base;

    public BinderHookHandler(IBinder binder, Class<?> stubClass) {
        try {
            base = stubClass.getDeclaredMethod("asInterface", IBinder.class).invoke(null, binder);
        } catch (Exception e) {
            // Any reflective failure becomes a RuntimeException, so no handler is built without a
            // target.
            throw new RuntimeException("hooked failed!");
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (null != method) {
            // 缓存设备标识相关方法的返回值，避免重复调用原始 service
            final String methodName = method.getName();
            if ("getDeviceId".equals(methodName)) {
                // If the service returns null, null is stored and no longer equals the marker, so
                // later calls return null without asking again.
                if ("un_init".equals(TelephonyManagerAspectJ.sDeviceId)) {
                    try {
                        TelephonyManagerAspectJ.sDeviceId = (String) method.invoke(base, args);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // The marker survives when the call threw; in that case null is returned and
                    // the next call tries again.
                    if ("un_init".equals(TelephonyManagerAspectJ.sDeviceId)) {
                        return null;
                    }
                }
                return TelephonyManagerAspectJ.sDeviceId;
            } else if ("getImei".equals(methodName)) {
                Logger.d("cf_test", "BinderHookHandler_____调用原始service的方法名：——————" + method.getName());
                // From Android Q on, getImei answers an empty string and getSubscriberId answers
                // null, without calling the service or touching the cache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return "";
                }
                if ("un_init".equals(TelephonyManagerAspectJ.sIMEI)) {
                    try {
                        TelephonyManagerAspectJ.sIMEI = (String) method.invoke(base, args);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    if ("un_init".equals(TelephonyManagerAspectJ.sIMEI)) {
                        return null;
                    }
                }
                return TelephonyManagerAspectJ.sIMEI;
            } else if ("getSubscriberId".equals(methodName)) {
                Logger.d("cf_test", "BinderHookHandler_____调用原始service的方法名：——————" + method.getName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return null;
                }
                if ("un_init".equals(TelephonyManagerAspectJ.sSubscriberId)) {
                    try {
                        TelephonyManagerAspectJ.sSubscriberId = (String) method.invoke(base, args);
                        Logger.d("cf_test", "BinderHookHandler_____调用原始service的方法名：TelephonyManagerAspectJ.sSubscriberId——————" + TelephonyManagerAspectJ.sSubscriberId);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    if ("un_init".equals(TelephonyManagerAspectJ.sSubscriberId)) {
                        return null;
                    }
                }
                return TelephonyManagerAspectJ.sSubscriberId;
            }
        }
        // Every other method is forwarded. Exceptions are printed and passed on to the caller.
        try {
            return method.invoke(base, args);
        } catch (Exception e) {
            e.printStackTrace();
            // The cause is unwrapped only when present; otherwise the InvocationTargetException
            // itself is thrown.
            throw e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
        }
    }

    public static void resetCache() {
        TelephonyManagerAspectJ.sDeviceId = "un_init";
        TelephonyManagerAspectJ.sIMEI = "un_init";
        TelephonyManagerAspectJ.sSubscriberId = "un_init";
    }
}
