/*
 * Connects the SDK's network code to the free-flow service registered with RouterServiceManager,
 * with plain handling of a Config when no service is found. getProxy turns a Config into a
 * java.net.Proxy for the fallback paths of updateProxyToBuilder and getHttpURLConnection.
 * setUnicomAuthenticator installs a process-wide Authenticator that answers that proxy's
 * credential requests, and removeUnicomAuthenticator clears it. toHttpConfig copies proxy and
 * timeout fields for the player.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.player.model.HttpConfig;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Reaches the carrier free-flow service (registered with the router) from the sdk, and turns a
 * proxy config into what the http stack needs.
 */
public class FreeFlowServiceUtil {
    /** The unicom proxy's credentials, given by the unicom free-flow setup. */
    public static String UNICOM_APPKEY = "";
    /**
     * Both fields are read on each authentication request, so values set after
     * setUnicomAuthenticator still apply. A null secret is sent as an empty password.
     */
    public static String UNICOM_Sercet = "";

    public static IFreeFlowService getFreeFlowService() {
        // Any exception from the router lookup yields null. Every caller here treats null as "no
        // service" and takes its fallback path.
        try {
            return RouterServiceManager.getInstance().getService(IFreeFlowService.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The proxy a config names for http or https, or null when it names none. */
    public static Proxy getProxy(Config config, boolean isHttps) {
        if (config == null || !config.useProxy) {
            return null;
        }
        // The https host and port are used only when set (non-empty host, positive port);
        // otherwise the http ones apply. Example: httpsProxyPort 0 with proxyPort 8080 gives port
        // 8080 for https.
        String host = isHttps && !TextUtils.isEmpty(config.httpsProxyHost) ? config.httpsProxyHost : config.proxyHost;
        int port = isHttps && config.httpsProxyPort > 0 ? config.httpsProxyPort : config.proxyPort;
        if (TextUtils.isEmpty(host) || port <= 0) {
            return null;
        }
        // createUnresolved leaves resolving the proxy host to the connection. useSocketProxy picks
        // SOCKS, otherwise HTTP.
        return new Proxy(config.useSocketProxy ? Proxy.Type.SOCKS : Proxy.Type.HTTP,
                InetSocketAddress.createUnresolved(host, port));
    }

    /** Answers the unicom proxy's password request with the unicom key and secret. */
    public static void setUnicomAuthenticator(final Config config) {
        if (config == null || !config.useSocketProxy) {
            return;
        }
        // Authenticator.setDefault is JVM-wide, so this replaces any earlier default for every
        // connection in the process.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                String host = getRequestingHost();
                int port = getRequestingPort();
                // Credentials go only to requests from the configured http or https proxy host and
                // port. Any other host gets null, meaning no credentials.
                boolean isProxy = host != null
                        && ((host.equalsIgnoreCase(config.proxyHost) && port == config.proxyPort)
                        || (host.equalsIgnoreCase(config.httpsProxyHost) && port == config.httpsProxyPort));
                if (!isProxy) {
                    return null;
                }
                String secret = UNICOM_Sercet == null ? "" : UNICOM_Sercet;
                return new PasswordAuthentication(UNICOM_APPKEY, secret.toCharArray());
            }
        });
    }

    public static void removeUnicomAuthenticator() {
        Authenticator.setDefault(null);
    }

    public static boolean isUseKingCardFlow(Context context) {
        IFreeFlowService service = getFreeFlowService();
        return service != null && service.isUsingFreeFlow() && service.isKingCard();
    }

    /** The url with the king card host, or null when it is not to be changed. */
    public static String replaceUrlHostOnUseKingCard(Context context, String url) {
        IFreeFlowService service = getFreeFlowService();
        // isUseKingCardFlow looks up the service again. A null result means the caller keeps its
        // own url.
        if (service == null || !isUseKingCardFlow(context)) {
            return null;
        }
        return service.onUseKingCardFlowReplaceHost(context, url);
    }

    public static OkHttpClient.Builder updateProxyToBuilder(Context context, Config config, OkHttpClient.Builder builder, boolean useIp) {
        IFreeFlowService service = getFreeFlowService();
        if (service != null) {
            // With a service, proxy setup is fully delegated. The fallback applies only the http
            // proxy (isHttps false), even for https requests, and does not use useIp.
            return service.updateProxyToBuilder(context, config, builder, useIp);
        }
        Proxy proxy = getProxy(config, false);
        if (proxy != null && builder != null) {
            builder.proxy(proxy);
        }
        return builder;
    }

    /**
     * An HttpURLConnection for the url: through the free-flow service when there is one, else a
     * plain one through the config's proxy, with its timeouts and headers.
     */
    public static HttpURLConnection getHttpURLConnection(Config config, String url, String method,
                                                         IFreeFlowService.ISetHttpUrlConnectAttribute setAttribute) throws IOException {
        IFreeFlowService service = getFreeFlowService();
        if (service != null) {
            return service.getHttpURLConnection(config, url, method, setAttribute);
        }
        URL realUrl = new URL(url);
        // The proxy choice follows the url's scheme, so an https url can use httpsProxyHost and
        // httpsProxyPort.
        Proxy proxy = getProxy(config, "https".equalsIgnoreCase(realUrl.getProtocol()));
        HttpURLConnection connection = (HttpURLConnection) (proxy != null ? realUrl.openConnection(proxy) : realUrl.openConnection());
        if (config != null) {
            // Timeouts and headers come only from a non-null config; without one, the connection
            // keeps HttpURLConnection's defaults.
            connection.setConnectTimeout(config.connectionTimeOut);
            connection.setReadTimeout(config.readTimeOut);
            if (config.property != null) {
                for (Map.Entry<String, String> entry : config.property.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        // setAttribute runs last, so it can override the method, timeouts or headers set above.
        connection.setRequestMethod(TextUtils.isEmpty(method) ? "GET" : method);
        if (setAttribute != null) {
            setAttribute.setHttpUrlConnectAttributes(connection);
        }
        return connection;
    }

    /** The player's proxy settings from a config (null for none). */
    public static HttpConfig toHttpConfig(Config config) {
        if (config == null) {
            return null;
        }
        HttpConfig httpConfig = new HttpConfig();
        httpConfig.useProxy = config.useProxy;
        httpConfig.proxyType = config.proxyType;
        httpConfig.proxyHost = config.proxyHost;
        httpConfig.proxyPort = config.proxyPort;
        httpConfig.httpsProxyPort = config.httpsProxyPort;
        httpConfig.connectionTimeOut = config.connectionTimeOut;
        httpConfig.readTimeOut = config.readTimeOut;
        // The same map object is assigned, so later changes to config.property also show in the
        // player's HttpConfig.
        httpConfig.property = config.property;
        return httpConfig;
    }
}
