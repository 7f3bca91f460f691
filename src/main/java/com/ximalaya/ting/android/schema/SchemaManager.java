/*
 * Eagerly built singleton that only forwards to MessageDispatcher's singleton: register drops null
 * interceptors, and unregister passes its argument through as given.
 */
package com.ximalaya.ting.android.schema;

/** Registers the interceptors that receive the schema messages (see {@link MessageDispatcher}). */
public class SchemaManager {

    private static final SchemaManager INSTANCE = new SchemaManager();

    public static SchemaManager getInstance() {
        return INSTANCE;
    }

    public void register(MessageInterceptor interceptor) {
        if (interceptor != null) {
            MessageDispatcher.getInstance().addMessageInterceptor(interceptor);
        }
    }

    public void unregister(MessageInterceptor interceptor) {
        // Unlike register, this does not check for null before forwarding.
        MessageDispatcher.getInstance().removeMessageInterceptor(interceptor);
    }
}
