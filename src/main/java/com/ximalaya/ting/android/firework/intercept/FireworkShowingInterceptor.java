/*
 * Keeps one process-wide registry of show interceptors, at most one per content type, created on
 * the first getInstance() call. Callers register and unregister interceptors, and the showing
 * logic looks up the interceptor for the content type it is about to display.
 */
package com.ximalaya.ting.android.firework.intercept;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FireworkShowingInterceptor {

    /**
     * The key is the interceptor's getContentType() value read at add time, and the concurrent map
     * lets registration and lookup run on different threads.
     */
    private Map<Integer, IFireworkShowingInterceptor> interceptorMap = new ConcurrentHashMap<>();

    private FireworkShowingInterceptor() {
    }

    private static class SingleTonHolder {
        private static final FireworkShowingInterceptor INSTANCE = new FireworkShowingInterceptor();
    }

    public static FireworkShowingInterceptor getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public void addShowingInterceptor(IFireworkShowingInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // A second interceptor with the same content type replaces the first one.
        interceptorMap.put(interceptor.getContentType(), interceptor);
    }

    public void removeShowingInterceptor(IFireworkShowingInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // Removes the entry for this content type only if it is still this same instance.
        interceptorMap.remove(interceptor.getContentType(), interceptor);
    }

    public IFireworkShowingInterceptor getShowingInterceptor(int contentType) {
        // Returns null when no interceptor is registered for this content type.
        return interceptorMap.get(contentType);
    }

}
