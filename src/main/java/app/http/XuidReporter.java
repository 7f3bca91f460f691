/*
 * Sends device-ID requests and error traces and handles their responses. On success it persists
 * the success time, turns single-valued response headers into a JSON string, decodes the body with
 * it and applies the resulting xuid, fingerprint and configuration. On failure it classifies the
 * error text: unknown hosts advance the shared DeviceUtil2.urlParity and retry on the other host,
 * timeouts either retry or are queued in shared preferences, and other errors retry when retryTime
 * allows. Queued errors live as a JSON array under one preference key; flushStoredErrors uploads
 * the first one, and a successful uploadTrace removes it and flushes again, draining the queue one
 * entry at a time.
 */
package app.http;

import app.XuidCore;
import app.concurrent.ThreadPools;
import app.exception.JavaException;
import app.exception.NativeException;
import device.identity.BodyEncoder;
import app.util.HeaderBuilder;
import app.util.Logger2;
import app.util.SpUtils;
import app.util.SystemUtils2;
import device.identity.XuidManager2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuidReporter {

    public static final String TAG = XuidReporter.class.getSimpleName();

    /**
     * Created when the class loads, so the default XuidCore instance must already hold an
     * Application; otherwise class initialisation fails.
     */
    public static final Handler mainHandler;
    static {
        mainHandler = new Handler(XuidCore.getDefaultInstance().getApplication().getMainLooper());
    }

    /**
     * The delay is retryTime seconds, for example retryTime 3 schedules the RetryTask after 3000
     * ms on the main looper.
     */
    public static void postRetryDelayed(final Map<String, String> headers, final byte[] payload, final String url, final String backupUrl, final int retryTime) {
        mainHandler.postDelayed(new RetryTask(headers, payload, url, backupUrl, retryTime), 1000L * retryTime);
    }

    /**
     * A retryTime of -1 or less disables retries; timeouts in that case are queued instead of
     * retried.
     */
    public static void sendRequest(final Map<String, String> headers, final byte[] payload, final String url, final String backupUrl, final int retryTime) {

        HttpPoster.request(url, payload, headers, new HttpPoster.HttpCallback2() {

            @Override
            public void onSuccess(final Map<String, List<String>> headers, final byte[] data) {

                XuidCore core = XuidCore.getDefaultInstance();
                core.lastSucReportTime = System.currentTimeMillis();
                SpUtils spUtils = SpUtils.getDefault();
                long sucReportTime = core.lastSucReportTime;
                // The success time is only persisted when preferences are ready or init()
                // succeeds; the in-memory value on the core is set either way.
                if (spUtils.sharedPreferences != null || spUtils.init()) {
                    spUtils.sharedPreferences.edit().putLong("k_lsrctm", sucReportTime).apply();
                }

                //nullable
                if (headers != null) {

                    Logger2.logDebug(TAG, "response suc");

                    // Builds a flat JSON object from headers with a non-empty key and exactly one
                    // value, for example {"A":"1","B":"2"}; null keys and multi-valued headers are
                    // skipped and values are inserted without escaping.
                    StringBuilder sb = new StringBuilder("{");
                    for (String key : headers.keySet()) {
                        final List<String> values = headers.get(key);
                        if (!TextUtils.isEmpty(key) && values != null && values.size() == 1) {
                            if (sb.length() > 1) {
                                sb.append(",");
                            }
                            sb.append("\"");
                            sb.append(key);
                            sb.append("\"");
                            sb.append(":");
                            sb.append("\"");
                            sb.append(values.get(0));
                            sb.append("\"");
                        }
                    }
                    sb.append("}");
                    String headString = sb.toString();

                    String result = null;
                    try {
                        result = BodyEncoder.decodeBody(headString, data);
                    } catch (JavaException jEx) {
                        jEx.printStackTrace();
                    } catch (NativeException nEx) {
                        // A native decode failure is uploaded as a trace carrying the Base64 of
                        // both the header string and the body, so the failing input can be
                        // reproduced.
                        nEx.printStackTrace();
                        if (data != null) {
                            try {
                                String h64 = Base64.encodeToString(headString.getBytes(), Base64.NO_WRAP);
                                String b64 = Base64.encodeToString(data, Base64.NO_WRAP);
                                if (h64 != null && b64 != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("body", b64);
                                    jsonObject.put("head", h64);
                                    jsonObject.put("error", "");
                                    jsonObject.put("message", "decode body error~");
                                    ThreadPools.executor.execute(() -> XuidReporter.uploadTrace(HeaderBuilder.buildPayload(jsonObject)));
                                }
                            } catch (Exception e) {
                                //do nothing
                            }
                        }
                    }

                    // When decoding yields nothing, the callback returns here, before
                    // flushStoredErrors and cleanup run.
                    if (result == null) {
                        Logger2.logError(TAG, "decode failed");
                        return;
                    }
                    try {
                        parseConfig(result);
                    } catch (JavaException jEx) {
                        Logger2.logError(TAG, jEx.getMessage());
                    }

                }

                // A successful request is taken as a sign the network works, so queued errors are
                // uploaded now.
                flushStoredErrors();

                XuidCore.getDefaultInstance().cleanup();

            }

            @Override
            public void onFailure(Map<String, List<String>> responseHeaders, final String err) {

                // err may be null; tempErr keeps the log line and stored message non-null.
                final String tempErr = err == null ? "" : err;
                Logger2.logError(TAG, "request api failed : err = " + tempErr);

                boolean retry = false;
                boolean unKnownHost = false;

                //host error or timeout error
                if (!TextUtils.isEmpty(err) && err.contains("UnknownHostException")) {
                    unKnownHost = true;
                } else if (err != null && err.contains("SocketTimeoutException")) {
                    // With retries disabled, a timeout on a network that reports as connected and
                    // validated is queued for later upload rather than dropped.
                    if (retryTime <= -1) {
                        boolean networkConnected = false;
                        Context context = XuidCore.getDefaultInstance().getApplication();
                        // Without the network-state permission networkConnected stays false and
                        // the timeout is not queued.
                        if (context != null && SystemUtils2.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                            try {
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    // From API 23 the active network must have both internet and
                                    // validated capabilities; older releases only check that the
                                    // active NetworkInfo is connected.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        Network activeNetwork = connectivityManager.getActiveNetwork();
                                        if (activeNetwork != null) {
                                            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                                            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                                networkConnected = true;
                                            }
                                        }
                                    } else {
                                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                            networkConnected = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                //do nothing
                            }
                        }

                        if (networkConnected) {
                            JSONObject curError = buildErrorJson("TimeOutErr", tempErr);
                            // A null array means the stored text failed to parse, and the timeout
                            // is then neither queued nor reported.
                            JSONArray storedErrors = loadStoredErrors();
                            if (storedErrors != null) {
                                // The check runs before appending, so the queue can reach eleven
                                // entries; once it holds more than ten, a StoreErr trace is sent
                                // instead.
                                if (storedErrors.length() > 10) {
                                    reportErrorAsync("StoreErr", "failed to store, errs are too much");
                                } else {
                                    storedErrors.put(curError);
                                    SpUtils.getDefault().putString2("k_lcster", storedErrors.toString());
                                }
                            }
                        }

                    } else {
                        retry = true;
                    }
                } else {
                    if (retryTime > -1) {
                        retry = true;
                    }
                }

                if (unKnownHost) {
                    boolean tempCanRetry = false;
                    // Locking on DeviceUtil2.class keeps concurrent failures from pushing
                    // urlParity past 3; at most three host switches are allowed in total, after
                    // which unknown hosts no longer retry.
                    synchronized (DeviceUtil2.class) {
                        if (DeviceUtil2.urlParity < 3) {
                            DeviceUtil2.urlParity += 1;
                            tempCanRetry = true;
                        }
                    }
                    if(tempCanRetry && retryTime > -1) {
                        // backupUrl is passed as the path key to buildApiUrl, so it must be one of
                        // the keys buildUrl maps; the new parity picks the host.
                        String newUrl = DeviceUtil2.buildApiUrl(backupUrl);
                        // The original request headers and payload are reused; the delay is
                        // unchanged across retries.
                        XuidReporter.postRetryDelayed(headers, payload, newUrl, backupUrl, retryTime);
                    }
                } else if(retry) {
                    XuidReporter.postRetryDelayed(headers, payload, url, backupUrl, retryTime);
                }

                // Runs on every failure path, whether or not a retry was scheduled.
                XuidCore.getDefaultInstance().cleanup();

            }
        });

    }

    /**
     * Runs on the shared executor, so the caller never blocks on the upload.
     */
    public static void reportErrorAsync(final String error, final String msg) {
        ThreadPools.executor.execute(() -> uploadTrace(HeaderBuilder.buildPayload(buildErrorJson(error, msg))));
    }

    /**
     * JSON errors are only printed, so a partially filled object can be returned; datetime is
     * epoch milliseconds at build time.
     */
    public static JSONObject buildErrorJson(final String error, final String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            final String tempMsg = msg == null ? "" : msg;
            jsonObject.put("error", error);
            jsonObject.put("message", tempMsg);
            jsonObject.put("datetime", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Any parsing or storage error, including a missing or wrongly typed field, is rethrown as a
     * JavaException with the original message.
     */
    public static void parseConfig(String result) throws JavaException {

        try {

            Logger2.logDebug(TAG, "decoded data: " + result);

            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");

                String xuid = data.optString("xuid");
                if (!TextUtils.isEmpty(xuid)) {
                    // Empty or missing xuid and fp values leave the stored ones unchanged.
                    XuidManager2.getInstance().setXuid(xuid, true);
                }

                String fp = data.optString("fp");
                if (!TextUtils.isEmpty(fp)) {
                    XuidManager2.getInstance().setFingerprint(fp);
                }
            }

            if (jsonObject.has("conf")) {
                JSONObject conf = jsonObject.getJSONObject("conf");

                // optString returns an empty string for a missing key, so these null checks always
                // pass and each of these five keys is written on every conf object, empty when
                // absent.
                String global = conf.optString("global");
                if (global != null) {
                    SpUtils.getDefault().putString2("k_cgbl", global);
                }
                String init = conf.optString("init");
                if (init != null) {
                    SpUtils.getDefault().putString2("k_cint", init);
                }
                String report = conf.optString("report");
                if (report != null) {
                    SpUtils.getDefault().putString2("k_crpt", report);
                }
                String ticket = conf.optString("ticket");
                if (ticket != null) {
                    SpUtils.getDefault().putString2("k_crtck", ticket);
                }
                String tracking = conf.optString("tracking");
                if (tracking != null) {
                    SpUtils.getDefault().putString2("k_ctakg", tracking);
                }

                String headerFp = conf.optString("header_fp");
                if (!TextUtils.isEmpty(headerFp)) {
                    // Each switch is stored as true only for the text "open" in any case; any
                    // other non-empty value stores false, and an empty value keeps the old
                    // setting.
                    SpUtils.getDefault().putBoolean("k_fp_ct", "open".equalsIgnoreCase(headerFp));
                }
                String headerSeed = conf.optString("header_seed");
                if (!TextUtils.isEmpty(headerSeed)) {
                    SpUtils.getDefault().putBoolean("k_sd_ct", "open".equalsIgnoreCase(headerSeed));
                }
                String offlineDeviceId = conf.optString("device_id_offline");
                if (!TextUtils.isEmpty(offlineDeviceId)) {
                    SpUtils.getDefault().putBoolean("k_dio_ct", "open".equalsIgnoreCase(offlineDeviceId));
                }

                // Each listed name is removed from the core's collectItems; a non-string array
                // element throws ClassCastException, which ends parsing with a JavaException.
                JSONArray collectArray = conf.optJSONArray("collect");
                if (collectArray != null) {
                    String[] collects = new String[collectArray.length()];
                    for (int i = 0; i < collectArray.length(); i++) {
                        collects[i] = (String) collectArray.get(i);
                    }
                    XuidCore core = XuidCore.getDefaultInstance();
                    for (String collect : collects) {
                        core.collectItems.remove(collect);
                    }
                }

            }

            Logger2.logDebug(TAG, "parse data suc");
        } catch (Exception e) {
            throw new JavaException(e.getMessage());
        }

    }

    /**
     * Sets the session start time on the core and persists it only when preferences are ready or
     * can be initialised.
     */
    public static void saveSessionStartTime() {
        XuidCore core = XuidCore.getDefaultInstance();
        core.sessionStartTime = System.currentTimeMillis();
        SpUtils spUtils = SpUtils.getDefault();
        long startTime = core.sessionStartTime;
        if (spUtils.sharedPreferences != null || spUtils.init()) {
            spUtils.sharedPreferences.edit().putLong("k_lssdtm", startTime).apply();
        }
    }

    /**
     * Counts flush calls; each call that does not clear the queue adds one.
     */
    public static int retryCount;

    public static void flushStoredErrors() {

        int maxRetryCount = 10;

        // Once more than ten flushes have run, further calls empty the stored queue instead of
        // uploading.
        if (retryCount > maxRetryCount) {
            SpUtils.getDefault().putString2("k_lcster", "");
        } else {
            retryCount += 1;
            final JSONArray jsonArray = loadStoredErrors();
            // Only the first queued entry is uploaded; uploadTrace's success handler removes it
            // and calls back here for the next.
            if (jsonArray != null && jsonArray.length() != 0) {
                ThreadPools.executor.execute(() -> {
                    try {
                        String payload = HeaderBuilder.buildPayload(jsonArray.getJSONObject(0));
                        uploadTrace(payload);
                    } catch (Exception e) {
                        reportErrorAsync("TraceErr", e.getMessage());
                    }
                });
            }
        }

    }

    /**
     * Returns an empty array when nothing is stored and null when the stored text is not a valid
     * JSON array, so callers must handle both.
     */
    public static JSONArray loadStoredErrors() {

        JSONArray jsonArray;

        String storedErr = SpUtils.getDefault().getString("k_lcster", "");
        if (TextUtils.isEmpty(storedErr)) {
            jsonArray = new JSONArray();
        } else {
            try {
                jsonArray = new JSONArray(storedErr);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = null;
            }
        }

        return jsonArray;

    }

    /**
     * Sends a trace payload unless the global switch is closed or the stored tracking setting
     * equals "close"; the URL comes from the current urlParity.
     */
    public static void uploadTrace(final String payload) {
        if (XuidCore.getDefaultInstance().isGlobalClosed()) {
            Logger2.logWarn(TAG, "xuid global is closed");
            return;
        }

        XuidCore core = XuidCore.getDefaultInstance();
        boolean trackingClosed;
        try {
            trackingClosed = "close".equalsIgnoreCase(SpUtils.getDefault().getString("k_ctakg", ""));
        } catch (Exception e) {
            Logger2.logWarn(core.logTag, "tracking config value is wrong");
            trackingClosed = false;
        }
        if (trackingClosed) {
            Logger2.logWarn(TAG, "xuid tracking is closed");
            return;
        }

        String apiUrl = DeviceUtil2.buildApiUrl("trace");
        // If encoding fails the payload is sent as an empty body.
        byte[] data = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                data = payload.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                //do nothing
            }
        } else {
            try {
                data = payload.getBytes("utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No request headers are sent with traces, and there is no retry on failure.
        HttpPoster.request(apiUrl, data, null, new HttpPoster.HttpCallback2() {
            @Override
            public void onSuccess(Map<String, List<String>> headers, byte[] data) {

                // Removes every queued entry whose rebuilt payload equals the one just sent,
                // relying on buildPayload giving the same text for the same entry.
                final JSONArray jsonArray = loadStoredErrors();
                if (jsonArray != null && jsonArray.length() != 0) {
                    boolean uploadSuc = false;
                    boolean completed = true;
                    int len = jsonArray.length();
                    JSONArray tempJsonArray = new JSONArray();
                    for (int i = 0; i < len; i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String tempPayload = HeaderBuilder.buildPayload(jsonObject);
                            if (tempPayload.equals(payload)) {
                                uploadSuc = true;
                            } else {
                                tempJsonArray.put(jsonObject);
                            }
                        } catch (Exception e) {
                            reportErrorAsync("TraceErr", e.getMessage());
                            // On any entry error the store is left untouched, so a partial rewrite
                            // never drops entries.
                            completed = false;
                            break;
                        }
                    }
                    if (completed) {
                        SpUtils.getDefault().putString2("k_lcster", tempJsonArray.toString());
                        // Only when a queued entry was matched is the next one flushed; uploading
                        // an unqueued payload does not start a flush.
                        if(uploadSuc) {
                            flushStoredErrors();
                        }
                    }
                }

                XuidCore.getDefaultInstance().cleanup();
            }

            @Override
            public void onFailure(Map<String, List<String>> headers, String err) {

                XuidCore.getDefaultInstance().cleanup();
            }
        });
    }

}
