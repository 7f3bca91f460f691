package com.ximalaya.ting.android.framework.arouter.facade.template;

import java.util.Map;

/** A generated root table (ARouter$$Root$$module): group name to its group table. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
