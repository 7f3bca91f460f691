/*
 * Process-wide registry that maps each service interface to a Node holding its implementation
 * classes and the instances created from them. Classes are added by tag through registerProvider,
 * and ready objects through addImpl. get looks up the cached instance for a tag and, if there is
 * none, builds one by reflection from the registered class, then caches it. getCache only reads
 * the cache and never builds anything.
 */
package com.ximalaya.ting.android.apmbase.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务提供者，接口实现类的对象构建入口
 *
 */
public class ServiceProvider {
    /**
     * Volatile so that the lock-free check in getInstance sees a fully built object.
     */
    private static volatile ServiceProvider instance = null;
    private Map<Class<?>, Node<?>> serviceProviders = new ConcurrentHashMap();

    private ServiceProvider() {

    }

    public static ServiceProvider getInstance() {
        // Fast path with no lock; the second check inside the lock stops two threads from each
        // creating an instance.
        if (instance != null) return instance;
        synchronized (ServiceProvider.class) {
            if (instance == null) instance = new ServiceProvider();
        }
        return instance;
    }

    /**
     * 注册服务接口的具体实现类
     *
     */
    public synchronized <T extends IService> void registerProvider(Class<T> interfaceClass, Provider<T> provider) {
        // Creating the Node and putting it in the map happen under this method's lock, so two
        // registrations for the same interface share one Node.
        Node<T> value = (Node<T>) serviceProviders.get(interfaceClass);
        if (value == null) {
            value = new Node<>();
            serviceProviders.put(interfaceClass, value);
        }
        value.put(provider);
    }

    /**
     * 手动添加接口实现类的对象
     *
     */
    public synchronized <T extends IService> void addImpl(Class<T> interfaceClass, String tag, T provider) {
        Node<T> value = (Node<T>) serviceProviders.get(interfaceClass);
        if (value == null) {
            value = new Node<>();
            serviceProviders.put(interfaceClass, value);
        }
        value.add(tag, provider);
    }

    /**
     * Returns null when the interface or the tag has no cached instance; it never builds one.
     */
    public <T extends IService> T getCache(Class<T> interfaceClass, String tag) {
        Node<T> value = (Node<T>) serviceProviders.get(interfaceClass);
        if (value == null) return null;
        return value.getNullable(tag);
    }

    /**
     * 获取服务接口的实现类的对象
     * @param interfaceClass 服务接口类
     * @param tag            服务
     * @param context        context 对象不为空时以其为构造参数创建实现对象
     * @return               实现类的对象
     */
    public <T extends IService> T get(Class<T> interfaceClass, String tag, Context context) {
        Node<T> value = (Node<T>) serviceProviders.get(interfaceClass);
        if (value == null) return null;
        // Returns null when nothing is registered for the interface.
        return value.get(context, tag);
    }

    public static class Provider<T extends IService> {
        private String tag;
        private Class<? extends T > providerClass;
        public Provider(String tag, Class<? extends T> clazz) {
            this.tag = tag;
            this.providerClass = clazz;
        }
    }

    /**
     * Holds, for one interface, the registered class for each tag and the instances already
     * created; every method locks on the Node.
     */
    private static class Node<T extends IService>{
        Map<String, Class<? extends T>> clazz;
        /**
         * Weak keys: an entry can be cleared once nothing else holds a strong reference to its tag
         * string, and the next get then builds a new instance.
         */
        Map<String, T> cachePool = new WeakHashMap<>();

        public synchronized void put(Provider<T> provider) {
            if (clazz == null) clazz = new ConcurrentHashMap<>();
            clazz.put(provider.tag, provider.providerClass);
        }

        public synchronized void add(String tag, T instance) {
            cachePool.put(tag, instance);
        }

        public synchronized T getNullable(String tag) {
            return cachePool.get(tag);
        }

        public synchronized T get(Context context, String tag) {
            // A null context goes straight to the no-argument path.
            if (context == null) return get(tag);
            T instance = getNullable(tag);
            if (instance != null) return instance;
            if (clazz == null) clazz = new ConcurrentHashMap<>();
            Class<? extends T> instanceClass = clazz.get(tag);
            try {
                // If no class is registered for the tag, instanceClass is null and this call
                // throws; the catch below then tries the no-argument path, which fails the same
                // way and returns null.
                Constructor<? extends T> constructor = instanceClass.getDeclaredConstructor(Context.class);
                T impl = constructor.newInstance(context);
                cachePool.put(tag, impl);
                return impl;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here, such as a class with no (Context) constructor, falls back to
                // the no-argument constructor.
                return get(tag);
            }
        }

        /**
         * Also reached from get(Context, String) while the Node lock is held; Java locks are
         * reentrant, so this does not deadlock.
         */
        public synchronized T get(String tag) {
            T instance = getNullable(tag);
            if (instance != null) return instance;
            if (clazz == null) clazz = new ConcurrentHashMap<>();
            Class<? extends T> instanceClass = clazz.get(tag);
            try {
                Constructor<? extends T> constructor = instanceClass.getDeclaredConstructor();
                T impl = constructor.newInstance();
                cachePool.put(tag, impl);
                return impl;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
