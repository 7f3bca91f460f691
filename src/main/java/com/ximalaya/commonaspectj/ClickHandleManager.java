/*
 * Keeps one shared, ordered list of click interceptors. Plain adds go to the end and priority adds
 * go to the front. Null or already present entries are ignored, so each interceptor appears at
 * most once.
 */
package com.ximalaya.commonaspectj;

import java.util.ArrayList;
import java.util.List;

public class ClickHandleManager {
    /**
     * A public, unsynchronized ArrayList, so readers see additions and removals immediately.
     */
    public static final List<IInterceptor> INTERCEPTORS = new ArrayList<>(1);

    public static void addInterceptor(IInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if(INTERCEPTORS.contains(interceptor)) {
            return;
        }
        INTERCEPTORS.add(interceptor);
    }

    public static void addInterceptorPriority(IInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        if(INTERCEPTORS.contains(interceptor)) {
            return;
        }
        INTERCEPTORS.add(0, interceptor);
    }

    public static void removeInterceptor(IInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        INTERCEPTORS.remove(interceptor);
    }

}
