package com.ximalaya.ting.android.apmbase.service;

import android.content.Context;

/** Registers and hands out APM services by interface and tag (see {@link ServiceProvider}). */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** Which class makes the service of the tag. */
    public static class Provider<T extends IService> extends ServiceProvider.Provider<T> {
        public Provider(String tag, Class<? extends T> clazz) {
            super(tag, clazz);
        }
    }

    public <T extends IService> void registerProvider(Class<T> interfaceClass, Provider<T> provider) {
        ServiceProvider.getInstance().registerProvider(interfaceClass, provider);
    }

    /** The service of the tag, made (with the context when it takes one) on first use. */
    public <T extends IService> T getService(Class<T> interfaceClass, String tag, Context context) {
        return ServiceProvider.getInstance().get(interfaceClass, tag, context);
    }

    public <T extends IService> void putService(Class<T> interfaceClass, String tag, T service) {
        ServiceProvider.getInstance().addImpl(interfaceClass, tag, service);
    }
}
