package com.ximalaya.ting.android.host.util.common;

import android.os.IBinder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for the "phone" service binder in the ServiceManager cache. When the framework asks
 * the binder for its local interface, it gets an ITelephony proxy whose device id lookups go
 * through BinderHookHandler; every other call goes to the real binder.
 */
public class BinderProxyHookHandler implements InvocationHandler {

    private static final String INTERFACE = "com.android.internal.telephony.ITelephony";
    private static final String STUB = "com.android.internal.telephony.ITelephony$Stub";

    private final IBinder base;
    private final Class<?> stub;
    private final Class<?> iinterface;

    public BinderProxyHookHandler(IBinder base) {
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
                    new BinderHookHandler(base, stub));
        }
        try {
            return method.invoke(base, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
