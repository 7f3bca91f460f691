/*
 * Replaces the audio service binder in the process's ServiceManager cache with a logging proxy.
 * hook reads the cache map and the raw binder by reflection, then stores an outer IBinder proxy
 * under the audio service name. When framework code calls queryLocalInterface on that proxy, it
 * gets back an inner proxy that implements IAudioService, logs each call by name and forwards it
 * to the real asInterface object. Only lookups made after hook has run see the replacement.
 */
package com.ximalaya.ting.android.host.util.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class AudioServiceHook {

    /**
     * Key used both to fetch the raw binder and to overwrite its cache entry, so the two refer to
     * the same service.
     */
    private static String PROXY_SERVICE = Context.AUDIO_SERVICE;

    /**
     * Failures along the way, from a missing class to a refused reflective access, are printed and
     * leave the cache untouched, because the put is the last step in the try block.
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static void hook(Context context) {
        try {
            Class<?> serviceManagerClazz = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClazz.getDeclaredMethod("getService", String.class);
            Map<String, IBinder> cache = (Map<String, IBinder>) FieldUtils.readStaticField(serviceManagerClazz, "sCache");


            // Fetched before the cache entry is replaced, so it holds the real binder that both
            // proxies forward to.
            IBinder rawBinder = (IBinder) getService.invoke(null, new Object[]{PROXY_SERVICE});
            Class<?> stub = null;
            Class<?> audioService = null;
            try {
                stub = Class.forName("android.media.IAudioService$Stub");
                audioService = Class.forName("android.media.IAudioService");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            Class<?> finalStub = stub;
            Class<?> finalAudioService = audioService;
            IBinder proxiedBinder = (IBinder)
                    Proxy.newProxyInstance(serviceManagerClazz.getClassLoader(), new Class[]{IBinder.class},
                            (proxy, method, args) -> {
                                // AIDL asInterface calls queryLocalInterface first and uses a
                                // non-null result that implements the interface as it is, so
                                // answering here with the inner proxy routes later IAudioService
                                // calls through it. A new inner proxy is built on each such query.
                                if ("queryLocalInterface".equals(method.getName())) {
                                    Logger.logToFile("AudioServiceHook hook queryLocalInterface");
                                    Object pObject = null;
                                    try {
                                        pObject = finalStub.getDeclaredMethod("asInterface", IBinder.class).invoke(null, rawBinder);
                                    } catch (Exception e) {
                                        Logger.logToFile("AudioServiceHook : Exception " + e);
                                    }
                                    Object finalPObject = pObject;
                                    // 返回代理的 IAudioService，转发调用并记录日志
                                    return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                                            new Class[]{IBinder.class, IInterface.class, finalAudioService}, (proxy1, method1, args1) -> {

                                                Logger.logToFile("AudioServiceHook method1:" + method1.getName());
                                                if ("adjustStreamVolume".equals(method1.getName()) || "setStreamVolume".equals(method1.getName())) {
                                                    // The full caller stack for volume changes is
                                                    // written only when Logger.isDebug is set.
                                                    if (Logger.isDebug) {
                                                        Logger.logToFile("AudioServiceHook " + method1.getName() + ":" + Log.getStackTraceString(new Throwable()));
                                                    }
                                                }
                                                // A failed forwarded call is logged and its
                                                // exception is passed on to the caller.
                                                try {
                                                    Object oinvoke = method1.invoke(finalPObject, args1);
                                                    Logger.logToFile("AudioServiceHook " + method1.getName() + "():" + oinvoke);
                                                    return oinvoke;
                                                } catch (Exception e) {
                                               Logger.logToFile("AudioServiceHook : Exception2 " + e);
                                                    // Unwrapping InvocationTargetException hands the
                                                    // caller the service's own exception rather than the
                                                    // reflection wrapper.
                                                    throw e instanceof InvocationTargetException ? e.getCause() : e;
                                                }
                                            });
                                }
                                // Other binder methods, such as transact, go straight to the raw
                                // binder with only their name logged.
                                Logger.logToFile("AudioServiceHook method:" + method.getName());
                                return method.invoke(rawBinder, args);
                            });
            // 使用 动态代理的Binder 替换 原有的Binder
            cache.put(PROXY_SERVICE, proxiedBinder);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
