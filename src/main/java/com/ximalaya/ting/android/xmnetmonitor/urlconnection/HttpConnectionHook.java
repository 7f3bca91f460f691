/*
 * Opens a URLConnection for a URL and, when the shared callback asks for it, returns a wrapped
 * connection built from a tracker factory and a rule service. The callback hears about each URL
 * before it is opened. The two helpers are created lazily, once, on the first hooked call.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.httpurl.HttpURLTransformerKt;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.InterceptionRuleServiceImpl;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnectionHook {
    /**
     * Written last in init and volatile, so a thread that reads true also sees both helper fields
     * assigned.
     */
    private static volatile boolean sHasInit = false;
    private static final Object SYNC_OBJECT = new Object();
    private static HttpTrackerFactoryImpl sHttpTrackerFactoryImpl;
    private static InterceptionRuleServiceImpl sInterceptionRuleServiceImpl;
    /**
     * Set from outside; while null, connect only logs and opens the connection unwrapped.
     */
    public static IUrlConnectionCallback sUrlConnectionCallback;

    private static void init() {
        if (!sHasInit) {
            synchronized (SYNC_OBJECT) {
                if (!sHasInit) {
                    sHttpTrackerFactoryImpl = new HttpTrackerFactoryImpl();
                    sInterceptionRuleServiceImpl = new InterceptionRuleServiceImpl();
                    sHasInit = true;
                }
            }
        }
    }

    public static URLConnection connect(URL url) throws IOException {
        Logger.i("HttpConnectionHook", "connect " + url);
        if (sUrlConnectionCallback != null) {
            sUrlConnectionCallback.onOpenConnection(url);
        }
        URLConnection connection = url.openConnection();
        // hook() is asked after opening, so the helpers are only built once wrapping is requested.
        if (sUrlConnectionCallback != null && sUrlConnectionCallback.hook()) {
            init();
            if (!(sHttpTrackerFactoryImpl == null || sInterceptionRuleServiceImpl == null)) {
                connection = HttpURLTransformerKt.wrapURLConnection(connection, sHttpTrackerFactoryImpl, sInterceptionRuleServiceImpl);
            }
        }
        return connection;
    }
}
