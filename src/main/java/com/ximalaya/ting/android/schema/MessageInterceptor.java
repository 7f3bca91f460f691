package com.ximalaya.ting.android.schema;

import com.ximalaya.ting.android.schema.message.SchemaMessage;

/**
 * Kept one per scope in MessageDispatcher. Registering another with the same scope replaces it.
 */
public interface MessageInterceptor {

    /**
     *
     * @param message SchemaMessage
     * @return 是否已拦截，为 true 时不再分发给其他拦截器
     */
    boolean messageIntercepted(SchemaMessage message);

    /**
     * @return 拦截器负责的 scope
     */
    int messageScope();
}
