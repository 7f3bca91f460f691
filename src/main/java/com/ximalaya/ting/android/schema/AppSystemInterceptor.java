package com.ximalaya.ting.android.schema;

/**
 * App系统层消息拦截器
 */
public interface AppSystemInterceptor extends MessageInterceptor{
}
