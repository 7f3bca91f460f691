/*
 * Sends collected risk data to a collection server and to a device-id (xuid) endpoint over OkHttp,
 * and looks up the device's public IP through a list of lookup services. Each outgoing message
 * first passes through encryptData, which asks the config's callback for an encoded string and
 * gzips it; a null result stops the send and returns false. Every request runs synchronously on
 * the calling thread with 15-second connect and read timeouts, and uses the proxy's client when
 * one is supplied. A successful xuid reply is parsed and stored through RiskDataUtils, and
 * addHeaders attaches whatever xuid RiskDataCollector reports.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmriskdatacollector.RiskDataCollector;
import com.ximalaya.ting.android.xmriskdatacollector.RiskDataConfig;
import com.ximalaya.ting.android.xmriskdatacollector.network.NetworkUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RequestUtils {

    private static final String TAG = RequestUtils.class.getSimpleName();
    /**
     * Timeout in milliseconds, applied to both connect and read on every client built here, so a
     * call can block for up to 15 seconds at each stage.
     */
    private static final int TIME_OUT = 15000;
    private static final Pattern IP_PATTERN = Pattern
            .compile("(([0,1]?\\d?\\d|2[0-4]\\d|25[0-5])\\.){3}([0,1]?\\d?\\d|2[0-4]\\d|25[0-5])");
    /**
     * Lookup endpoints that requestIp tries in this order; a reply is read either as JSON with a
     * cip or query field or as a bare address.
     */
    private static final String[] IP_PLATFORMS = new String[]{
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip-api.com/json/?lang=zh-CN",
            "https://api.ip.sb/ip"
    };

    /**
     * Returns null when there is no config or callback, when the callback yields null, or when
     * compression throws, and request and requestXuid treat null as a failed send. The string is
     * turned into bytes with the platform default charset before gzip.
     */
    private static byte[] encryptData(RiskDataConfig config, String pStrMsg) {
        if (config == null || config.riskDataCallback == null) {
            return null;
        }
        try {
            String rc6Data = config.riskDataCallback.getRc6Data(pStrMsg);
            if (rc6Data == null) {
                return null;
            }
            return GzipUtils.compress(rc6Data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void decryptData(byte[] datas) {
        try {
            byte[] bytes = GzipUtils.decompress(datas);
            URLDecoder.decode(new String(bytes, "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the encoded message to the collection URL and returns true only on a 2xx response; an
     * exception, a non-success status or missing encoded data gives false. The call blocks, so on
     * Android it must not run on the main thread.
     */
    public static boolean request(String pStrMsg, RiskDataConfig config) {
        log(config, pStrMsg);
        byte[] data = encryptData(config, pStrMsg);
        if (data == null) {
            return false;
        }

        Response response = null;
        try {
            String url = getUrl();
            OkHttpClient client = null;
            // A proxy may override the server URL, and an empty one falls back to the default; the
            // proxy's client for that URL is then used.
            if (config != null && config.okHttpClientProxy != null) {
                url = config.okHttpClientProxy.getServerUrl();
                if (TextUtils.isEmpty(url)) {
                    url = getUrl();
                }
                client = config.okHttpClientProxy.getOkHttpClient(url);
            }
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .build();
            } else {
                // newBuilder keeps the proxy client's own settings, such as interceptors and the
                // connection pool, and changes only the timeouts.
                client = client.newBuilder()
                        .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                        .build();
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
            Request.Builder builder = new Request.Builder().url(url);
            addHeaders(builder, config, url);
            builder.post(requestBody);
            response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                // The body is read only in debug mode and only for logging; otherwise it stays
                // unread and is closed in finally.
                if (config != null && config.isDebug) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        log(config, url + " : " + body.string());
                    }
                }
                return true;
            }
        } catch (Exception e) {
            log(config, e.getMessage());
        } finally {
            // Closing releases the connection even when the body was never consumed.
            if (response != null) {
                response.close();
            }
        }
        return false;
    }

    /**
     * Logs only in debug mode and skips empty messages, so an exception with a null message is
     * dropped without output.
     */
    private static void log(RiskDataConfig config, String message) {
        if (config != null && config.isDebug && !TextUtils.isEmpty(message)) {
            Logger.d(TAG, "xmriskdatacollector:   " + message);
        }
    }

    /**
     * Cookie and User-Agent come only from the proxy; without a proxy, just the content type and
     * possibly the xuid are sent.
     */
    private static void addHeaders(Request.Builder builder, RiskDataConfig config, String url) {
        builder.addHeader("Content-Type", "text/json;charset=utf-8");
        if (config != null && config.okHttpClientProxy != null) {
            builder.addHeader("User-Agent", config.okHttpClientProxy.getUserAgent());
        }
        if (config != null && config.okHttpClientProxy != null) {
            builder.addHeader("Cookie", config.okHttpClientProxy.getCookie(url));
        }
        // The xuid header is left out while getDeviceXuid returns null or empty.
        String xuid = RiskDataCollector.getInstance().getDeviceXuid();
        if (!TextUtils.isEmpty(xuid)) {
            builder.addHeader("x-xuid", xuid);
        }
    }

    /**
     * Picks the client the same way request does: the proxy's client when it is non-null,
     * otherwise a new one, with the 15-second timeouts set in both cases.
     */
    private static OkHttpClient getOkHttpClient(RiskDataConfig config, String url) {
        OkHttpClient client = null;
        if (config != null && config.okHttpClientProxy != null) {
            client = config.okHttpClientProxy.getOkHttpClient(url);
        }
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            client = client.newBuilder()
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    public static String requestIp(RiskDataConfig config) {
        return requestIp(config, IP_PLATFORMS, 0);
    }

    // Tries each platform in turn; falls back to the Wi-Fi address when all of them fail.
    public static String requestIp(RiskDataConfig config, String[] platforms, int index) {
        // Both guards end the recursion. With the three default platforms, a failure at index 0,
        // then 1, then 2 recurses to index 3 and returns the Wi-Fi address.
        if (platforms == null || platforms.length == 0) {
            return NetworkUtils.getWifiIpAddress();
        }
        if (index >= platforms.length) {
            return NetworkUtils.getWifiIpAddress();
        }
        Response response = null;
        try {
            String url = platforms[index];
            OkHttpClient client = getOkHttpClient(config, url);
            Request.Builder builder = new Request.Builder().url(url);
            builder.get();
            response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    String resp = body.string();
                    log(config, url + " : " + resp);
                    if (!TextUtils.isEmpty(resp)) {
                        int start = resp.indexOf("{");
                        int end = resp.indexOf("}");
                        if (start != -1 && end != -1) {
                            String json = resp.substring(start, end + 1);
                            JSONObject jsonObject = new JSONObject(json);
                            // cip is checked before query. If cip is present but not a valid
                            // address, query is not consulted and the next platform is tried.
                            if (jsonObject.has("cip")) {
                                String ip = jsonObject.optString("cip");
                                if (!TextUtils.isEmpty(ip) && IP_PATTERN.matcher(ip).matches()) {
                                    return ip;
                                }
                            } else if (jsonObject.has("query")) {
                                String ip = jsonObject.optString("query");
                                if (!TextUtils.isEmpty(ip) && IP_PATTERN.matcher(ip).matches()) {
                                    return ip;
                                }
                            }
                        } else {
                            // A reply without braces is taken as a plain-text address once
                            // surrounding whitespace such as a trailing newline is trimmed.
                            resp = resp.trim();
                            if (IP_PATTERN.matcher(resp).matches()) {
                                return resp;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log(config, e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // Reached on every failure, including exceptions, bad statuses and invalid addresses,
        // after the response has been closed; the recursion depth is bounded by the number of
        // platforms.
        return requestIp(config, platforms, index + 1);
    }

    /**
     * Posts the encoded message to the xuid endpoint without calling addHeaders. It returns true
     * on any 2xx status, even when the reply holds no usable xuid.
     */
    public static boolean requestXuid(String pStrMsg, RiskDataConfig config) {
        log(config, pStrMsg);
        byte[] data = encryptData(config, pStrMsg);
        if (data == null) {
            return false;
        }

        Response response = null;
        try {
            String url = "http://mobile.example/zeus-web/v1/xuid";
            OkHttpClient client = getOkHttpClient(config, url);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
            Request.Builder builder = new Request.Builder().url(url);
            builder.post(requestBody);
            response = client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    String resp = body.string();
                    log(config, url + " : " + resp);
                    parseXuid(resp);
                }
                return true;
            }
        } catch (Exception e) {
            log(config, e.getMessage());
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return false;
    }

    /**
     * Stores the xuid only when ret is the string "0"; any parse error is caught by the Throwable
     * catch and leaves the stored value unchanged.
     */
    private static void parseXuid(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resp);
            boolean isSuccess = TextUtils.equals(jsonObject.optString("ret"), "0");
            if (isSuccess) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                String xuid = dataObj.optString("xuid");
                RiskDataUtils.updateXuid(xuid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Default collection endpoint, used when there is no proxy or the proxy gives an empty URL.
     */
    public static String getUrl() {
        return "http://collector.example/api/v1/endata";
    }
}
