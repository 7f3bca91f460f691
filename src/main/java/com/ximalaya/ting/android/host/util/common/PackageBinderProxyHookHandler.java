package com.ximalaya.ting.android.host.util.common;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for the "package" service binder in the ServiceManager cache. When the framework asks
 * the binder for its local interface, it gets an IPackageManager proxy whose calls go through
 * PackageBinderHookHandler; every other binder call goes to the real binder.
 */
public class PackageBinderProxyHookHandler implements InvocationHandler {

    private static final String INTERFACE = "android.content.pm.IPackageManager";
    private static final String STUB = "android.content.pm.IPackageManager$Stub";

    private final IBinder base;
    private final Class<?> stub;
    private final Class<?> iinterface;

    public PackageBinderProxyHookHandler(IBinder base) {
        this.base = base;
        Class<?> stubClass = null;
        Class<?> interfaceClass = null;
        try {
            stubClass = Class.forName(STUB);
            interfaceClass = Class.forName(INTERFACE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        this.stub = stubClass;
        this.iinterface = interfaceClass;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("queryLocalInterface".equals(method.getName()) && stub != null && iinterface != null) {
            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                    new Class[]{iinterface},
                    new PackageBinderHookHandler(base, stub));
        }
        try {
            return method.invoke(base, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
