/*
 * An OkHttp interceptor that watches each call for socket timeouts and rethrows them unchanged
 * after recording them. Settings are read from MMKV into static fields when the single instance is
 * built, and that instance is reached through getInstance. When plan 1 is on, the request is HTTPS
 * and its host is listed, timeouts are counted per connection in a small LRU cache. Once that
 * count reaches sMaxCount, the connection is marked noNewStreams. Every timeout is written as JSON
 * to the "apm"/"sockettimeout" log.
 */
package okhttp3;

import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.timeout.SocketTimeoutModel;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.version.IVersion;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.internal.connection.RealConnection;

public class SocketTimeoutInterceptor implements Interceptor {

    /**
     * Hosts eligible for the per-connection fix, filled from a ';'-separated MMKV string.
     */
    private static final List<String> sDomains = new LinkedList<>();
    private static final String TAG = "SocketTimeoutInterceptorTAG";
    /**
     * Number of timeouts on one connection at which it stops taking new streams; defaults to 2.
     */
    private static int sMaxCount = 2;
    /**
     * Only plan 1 enables counting and retiring connections; any other value just logs the
     * timeout.
     */
    private static int sPlan = 0;// 完全没有修复
    private static Context sContext = null;
    private static boolean sUploadRepeatDomain = false;
    /**
     * URL substrings that, when found in a request URL and sUploadRepeatDomain is set, are
     * reported under "RepeatDomain".
     */
    private static Set<String> sRepeatSet = new HashSet<String>() {
        {
            add("/media-a.cdn.example/media-a.cdn.example/");
            add("/media-b.cdn.example/media-b.cdn.example/");
        }
    };

    {
        // This instance initializer runs when HOLDER builds the one instance, so the settings load
        // on the first getInstance call.
        sPlan = MMKVUtil.getInstance().getInt("item_fix_socket_timeout_for_player_int", 0);
        sMaxCount = MMKVUtil.getInstance().getInt("item_fix_socket_timeout_max_count", 2);

        String s = MMKVUtil.getInstance().getString("item_fix_socket_timeout_domain_for_player", null);
        if (s != null) {
            try {
                // Empty pieces are skipped, so "a.example;;b.example" adds two hosts.
                String[] split = s.split(";");
                if (split != null && split.length > 0) {
                    for (String item : split) {
                        if (item != null && item.length() > 0) {
                            sDomains.add(item);
                            Logger.d(TAG, "SocketTimeoutInterceptor add domain=" + item);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d(TAG, "SocketTimeoutInterceptor sPlan=" + sPlan + ", sMaxCount=" + sMaxCount);

        sUploadRepeatDomain = MMKVUtil.getInstance().getBoolean("item_upload_repeat_domain", false);

    }

    /**
     * 连接 hashCode -> 该连接上的超时次数
     */
    private final LruCache<Integer, Integer> mConnectionTimeoutCache = new LruCache<>(5);
    /**
     * Domain to number of timeouts seen since a connection for that domain was first retired; an
     * entry exists only after such a retirement.
     */
    private final Map<String, Integer> mFailCountAfterFixedMap = new ArrayMap<>();

    private SocketTimeoutInterceptor() {

    }

    /**
     * The holder class is loaded on first access, so the instance and its settings are created
     * lazily and only once.
     */
    private static final class HOLDER{
        private static final SocketTimeoutInterceptor INSTANCE = new SocketTimeoutInterceptor();
    }

    public static SocketTimeoutInterceptor getInstance(Context context) {
        // The first context passed in is kept and later ones are ignored; it is used only for the
        // network-connected check when logging.
        if (sContext == null) {
            sContext = context;
        }
        return SocketTimeoutInterceptor.HOLDER.INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Start time lets the log record how long the call ran before timing out.
        long startTime = System.currentTimeMillis();
        try {
            // Runs before proceeding, so every request is screened even if it later fails.
            checkRepeatDomain(chain);

            Request request = chain.request();
            Response response = chain.proceed(request);

            return response;
        } catch (SocketTimeoutException exception) {
            processTimeoutException(chain, chain.request(), exception, System.currentTimeMillis() - startTime);
            // Rethrown so callers and retry logic still see the original failure.
            throw exception;
        }
    }

    private void checkRepeatDomain(Chain chain) {
        if (!sUploadRepeatDomain) {
            return;
        }

        // Skipped entirely unless the MMKV flag enabled it.
        if (chain != null && chain.request() != null && chain.request().url != null) {
            String host = chain.request().url.host;
            if (host == null) {
                return;
            }
            //过滤掉自有域名
            if (host.endsWith(".app.example") || host.equals("images-a.cdn.example") || host.equals("images-b.cdn.example")) {
                return;
            }

            Logger.d(TAG, "SocketTimeoutInterceptor checkRepeatDomain: " + host);

            // Matching is on the whole URL string, and each pattern that matches posts its own
            // report with the headers and the current stack.
            String url = chain.request().url.toString();
            for (String item : sRepeatSet) {
                if (url.contains(item)) {
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("RepeatDomain", chain.request().url + "," + "header=" + chain.request().headers.toString() + ",trace=" + Log.getStackTraceString(new Throwable()));
                    }
                    Logger.d(TAG, "SocketTimeoutInterceptor checkRepeatDomain " + url);
                }
            }
        }
    }

    /**
     * Synchronized because the LRU cache and fail-count map are shared by all calls going through
     * the one instance.
     */
    private synchronized void processTimeoutException(Interceptor.Chain chain, Request request, SocketTimeoutException e, long interval) {
        if (request == null || chain == null) {
            return;
        }

        HttpUrl url = request.url();
        if (url == null) {
            return;
        }

        boolean https = url.isHttps();
        String domain = url.host();

        SocketTimeoutModel model = new SocketTimeoutModel();
        model.plan = sPlan;
        model.domain = domain;
        model.isHttps = https;
        model.intervalTime = interval;

        model.netConnect = NetworkType.isConnectTONetWork(sContext);

        // The counting path needs both HTTPS and plan 1; otherwise the model is logged with curFix
        // false.
        if (https && (sPlan == 1)) {
            boolean needFix = false;
            int failCountAfterFix = -1;

            for (String s : sDomains) {
                Call call = chain.call();
                if (s != null && s.equals(domain) && call instanceof RealCall) {
                    RealCall realCall = (RealCall) call;
                    if (realCall.streamAllocation() != null && realCall.streamAllocation().connection() != null) {
                        RealConnection realConnection = realCall.streamAllocation().connection();

                        // A connection is identified by its hashCode. The cache holds 5 entries,
                        // so an evicted connection starts counting again from scratch.
                        int key = realConnection.hashCode();
                        Integer timeOutCount = mConnectionTimeoutCache.get(key);

                        String realConnectionMsg = "release";
                        // Debug builds only: reads the rawSocket field by reflection for the log,
                        // and any reflection failure is printed and ignored.
                        if (ConstantsOpenSdk.isDebug) {
                            Socket socket = realConnection.socket();
                            if (socket != null) {
                                realConnectionMsg = "socket=" + socket.hashCode();
                            }

                            try {
                                Field declaredField = realConnection.getClass().getDeclaredField("rawSocket");
                                declaredField.setAccessible(true);
                                Socket rawSocket = (Socket) declaredField.get(realConnection);
                                realConnectionMsg += ", rawSocket code=" + rawSocket.hashCode() + ", " + rawSocket;
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        Logger.d(TAG, "SocketTimeoutInterceptor processTimeoutException key=" + key + ", timeOutCount=" + timeOutCount + ", socket=" + realConnectionMsg + ", url=" + request.url);
                        Logger.d("SocketTimeoutInterceptor", "SocketTimeoutInterceptor processTimeoutException key=" + key + ", timeOutCount=" + timeOutCount + ", url=" + request.url, e);

                        // With sMaxCount 2, the first timeout stores 1 and the second satisfies
                        // 1+1>=2, which retires the connection and drops its key. With sMaxCount
                        // 3, the count goes 1, then 2, and the third timeout retires it. The first
                        // timeout never retires a connection, even if sMaxCount is 1.
                        if (timeOutCount == null) {
                            mConnectionTimeoutCache.put(key, 1);
                        } else if (timeOutCount + 1 >= sMaxCount) {
                            // The pool stops handing this connection to new exchanges, so later
                            // requests open a fresh socket.
                            realConnection.noNewStreams = true;
                            needFix = true;
                            mConnectionTimeoutCache.remove(key);

                            Logger.d(TAG, "SocketTimeoutInterceptor processTimeoutException noNewStreams");

                            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                            if (service != null) {
                                service.statErrorToXDCS("FixSocketTimeoutError", "host=" + domain + ", url=" + url);
                            }

                        } else {
                            mConnectionTimeoutCache.put(key, timeOutCount + 1);
                        }

                        // failCountAfterFix stays -1 while the domain has never been fixed and
                        // becomes 0 on its first fix. After that it rises by one on each later
                        // timeout for that domain, so the next timeout gives 1.
                        final Integer failCount = mFailCountAfterFixedMap.get(domain);
                        if (failCount != null) {
                            failCountAfterFix = failCount + 1;
                            mFailCountAfterFixedMap.put(domain, failCount + 1);
                        } else if (needFix) {
                            failCountAfterFix = 0;
                            mFailCountAfterFixedMap.put(domain, 0);
                        }

                        Logger.d(TAG, "SocketTimeoutInterceptor processTimeoutException: " + failCountAfterFix);

                        IVersion versionService = RouterServiceManager.getInstance().getService(IVersion.class);
                        // The stack trace is attached only when the version service reports a
                        // non-release build.
                        if (versionService != null && !versionService.isReleaseVersion()) {
                            String msg = Log.getStackTraceString(e);
                            model.msg = msg;
                        }
                    }
                }
            }

            // Outside a match these keep -1 and false, so the log still records the timeout.
            model.count = failCountAfterFix;
            model.curFix = needFix;

            String json = model.toJson();
            XmLogger.log("apm", "sockettimeout", json);
        } else {
            model.curFix = false;

            String json = model.toJson();
            // Unlike the plan-1 branch, this path skips logging when toJson returns null.
            if (json != null) {
                XmLogger.log("apm", "sockettimeout", json);
            }
        }
    }

}
