package com.ximalaya.ting.android.framework.arouter.core;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.ximalaya.ting.android.framework.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/** Route tables loaded from the generated ARouter$$... classes. */
public class Warehouse {
    /** Group name to the group's table, filled by the root tables. */
    public static final Map<String, Class<? extends IRouteGroup>> groupsIndex = new ConcurrentHashMap<>();
    /** Path to route, filled group by group on first use of a group. */
    public static final Map<String, RouteMeta> routes = new ConcurrentHashMap<>();
    /** Provider class name to route. */
    public static final Map<String, RouteMeta> providersIndex = new HashMap<>();
    /** Interceptor priority to interceptor class, lowest first. */
    public static final Map<Integer, Class<?>> interceptorsIndex = new TreeMap<>();

    private Warehouse() {
    }
}
