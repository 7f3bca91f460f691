package com.ximalaya.ting.android.framework.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** A generated route table of one group (ARouter$$Group$$name): path to route. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
