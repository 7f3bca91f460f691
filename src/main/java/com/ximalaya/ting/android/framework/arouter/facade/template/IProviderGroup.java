package com.ximalaya.ting.android.framework.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** A generated provider table (ARouter$$Providers$$module): provider class name to route. */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
