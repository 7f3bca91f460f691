package com.ximalaya.ting.android.framework.arouter.facade.template;

import java.util.Map;

/** A generated interceptor table (ARouter$$Interceptors$$module): priority to interceptor class. */
public interface IInterceptorGroup {
    void loadInto(Map<Integer, Class<?>> interceptors);
}
