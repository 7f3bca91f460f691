package com.ximalaya.commonaspectj;

/** A click interceptor registered with {@link ClickHandleManager}. */
public interface IInterceptor {
}
