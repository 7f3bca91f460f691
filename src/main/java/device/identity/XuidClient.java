/*
 * Builds device-attribute requests and sends them to the "open" or "report" endpoint. The shared
 * state lives on the default XuidManager2 instance: the key list, the excluded-key list, the extra
 * event map and the last report date. init fills the key list and posts one open request in the
 * background, unless a switch turns it off or an identity is already cached. reportEvent checks
 * the switches, starts the gyroscope and light-sensor collection, and applies the once-a-day rule.
 * It then runs runStartupTasks, whose last step is sendReport. Both senders put JSON through
 * BodyEncoder, which must return a body byte array and a header JSON string.
 */
package device.identity;

import device.info.BaseElementProvider;
import device.info.ElementManager;
import xuid.sdk.core.collect.GyroscopeHelper;
import device.info.LightSensorValues;
import device.info.NetworkReceiverHolder;
import xuid.sdk.core.collect.XuidStore;
import app.exception.NativeException;
import app.http.DeviceUtil2;
import app.http.XuidReporter;
import app.concurrent.ThreadPools;
import device.identity.BodyEncoder;
import app.util.HeaderBuilder;
import app.util.Logger2;
import app.util.SpUtils;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.ximalaya.xuid.InitOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class XuidClient implements IdentityMarker {

    /**
     * Logging tag used by this class's own messages; shared-manager messages use manager.tag
     * instead.
     */
    public final String tag = XuidClient.class.getSimpleName();

    /**
     * Runs on the executor thread that reportEvent posts. Each step has its own try, so a
     * NativeException in one step is logged and the later steps still run.
     */
    private void runStartupTasks() {
        try {
            XuidManager2 manager = XuidManager2.getDefaultInstance();
            // The cache is loaded only when the store holds no xuid yet.
            if (TextUtils.isEmpty(XuidStore.getInstance().getXuid())) {
                manager.loadCache();
            }
            // The seed is fetched here only when the fingerprint info has neither an fp nor a
            // seed.
            if (TextUtils.isEmpty(XuidStore.getInstance().getFingerprintInfo(null).getFp())
                    && TextUtils.isEmpty(XuidStore.getInstance().getFingerprintInfo(null).getSeed())) {
                manager.fetchSeed();
            }
        } catch (NativeException e) {
            Logger2.logError(tag, e.getMessage());
        }

        try {
            // This fetchSeed call does not depend on the check above, so it runs on every pass.
            XuidManager2.getDefaultInstance().fetchSeed();
        } catch (NativeException e) {
            e.printStackTrace();
        }

        try {
            // The report is sent last, so it is built after the cache and seed steps have run.
            sendReport();
        } catch (NativeException e) {
            Logger2.logError(tag, e.getMessage());
        }
    }

    /**
     * A null options argument is replaced by a default-built one. The log flag is set before any
     * early return, so even the failure messages follow the caller's setting. Init stops without
     * sending when the context is null, when it is not an Application, or when manager init
     * throws.
     */
    public void init(Context application, InitOptions options) {
        if (options == null) {
            Logger2.logDebug(tag, "optoions is null");
            options = new InitOptions.Builder().build();
        }
        Logger2.debugEnabled = options.isEnableLog();
        if (application == null) {
            Logger2.logError(tag, "application is null******");
            return;
        }

        try {
            if (!(application instanceof Application)) {
                Logger2.logError(tag, "context is not application context");
                return;
            }
            XuidManager2
                    .getInstance(((Application) application))
                    .init(options);
        } catch (Exception e) {
            // A null exception message is logged as "err" so the log line always has text.
            Logger2.logError(tag, "init failed : " + ((e.getMessage() == null) ? "err" : e.getMessage()));
            return;
        }
        XuidManager2 manager = XuidManager2.getDefaultInstance();
        // A true result means the whole feature is switched off, and init then does nothing more.
        boolean globalClosed = XuidManager2.getDefaultInstance().checkGlobalStatus();
        boolean needRefresh = false;
        if (globalClosed) {
            Logger2.logInfo(manager.tag, "xuid global is closed");
        } else {
            boolean initClosed;
            try {
                // The stored "k_cint" value defaults to "open". Only a value equal to "close",
                // ignoring case, turns init off. A read failure counts as open.
                initClosed = "close".equalsIgnoreCase(SpUtils.getInstance().getString("k_cint", "open"));
            } catch (Exception e) {
                Logger2.logInfo(manager.tag, "init config value is wrong");
                initClosed = false;
            }
            if (initClosed) {
                Logger2.logInfo(manager.tag, "xuid init is closed");
            } else if (XuidStore.getInstance().getCachedIdentity() == null) {
                // The session starts and the status is set before the key list is rebuilt. The
                // list is cleared first, so calling init again does not add duplicate keys.
                manager.initSession();
                manager.setStatus("open");
                // fields requested by the "open" call
                manager.keys.clear();
                manager.keys.add("fp");
                manager.keys.add("xuid");
                manager.keys.add("lfp");
                manager.keys.add("install_id");
                manager.keys.add("request_id");
                manager.keys.add("action");
                manager.keys.add("ch_code");
                manager.keys.add("new_channel_id");
                manager.keys.add("pkg_name");
                manager.keys.add("app_name");
                manager.keys.add("app_version");
                manager.keys.add("install_time");
                manager.keys.add("update_time");
                manager.keys.add("os");
                manager.keys.add("os_version");
                manager.keys.add("api_version");
                manager.keys.add("sdk_version");
                manager.keys.add("sign");
                manager.keys.add("brand");
                manager.keys.add("model");
                manager.keys.add("manufacturer");
                manager.keys.add("screen_scale");
                manager.keys.add("screen_size");
                manager.keys.add("elapsed_time");
                manager.keys.add("boot_time");
                manager.keys.add("memory_size");
                manager.keys.add("batter_info");
                manager.keys.add("batter_power");
                manager.keys.add("batter_volume");
                manager.keys.add("batter_temp");
                manager.keys.add("batter_state");
                manager.keys.add("volumes");
                manager.keys.add("screen_brightness");
                manager.keys.add("language");
                manager.keys.add("country");
                manager.keys.add("timezone");
                manager.keys.add("client_time");
                manager.keys.add("sdk_init_time");
                manager.keys.add("last_request_id");
                manager.keys.add("last_send_time");
                manager.keys.add("last_recv_time");
                manager.keys.add("build_version");
                manager.keys.add("so_version");
                manager.keys.add("hardware");
                manager.keys.add("cpu_model");
                manager.keys.add("cpu_abi");
                manager.keys.add("cpu_core");
                manager.keys.add("cpu_freq");
                manager.keys.add("memory_total_size");
                manager.keys.add("memory_used_size");
                manager.keys.add("memory_free_size");
                manager.keys.add("disk_total_size");
                manager.keys.add("disk_used_size");
                manager.keys.add("disk_free_size");
                manager.keys.add("charge_state");
                manager.keys.add("hostname");
                manager.keys.add("linux_version");
                manager.keys.add("net_type");
                manager.keys.add("vpn");
                manager.keys.add("proxy");
                manager.keys.add("usb_debug");
                // This timing key is listed last, after the device keys that
                // ElementManager.buildMap is asked for.
                manager.keys.add("get_params_used_time");
                needRefresh = true;
            }
        }
        if (needRefresh) {
            // The request runs on the shared executor, so init returns without waiting for the
            // network; sendInitSafely logs any NativeException.
            ThreadPools.executor.execute(() -> sendInitSafely());
        }
    }

    /**
     * Asks ElementManager for exactly the keys in manager.keys and puts them under "main", with no
     * "ext" part. If filling the JSON fails, the trace is printed and the body is sent without
     * "main".
     */
    public final void sendInitRequest() throws NativeException {
        List<String> keys = XuidManager2.getDefaultInstance().keys;
        JSONObject params = new JSONObject();
        JSONObject mainParams = new JSONObject();
        Map<String, String> values = ElementManager.getInstance().buildMap(keys);
        try {
            HeaderBuilder.fillJson(mainParams, values);
            params.put("main", mainParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String body = params.toString();
        NetworkReceiverHolder.unregisterReceiver();

        // Mode 1 must give back exactly two elements: index 0 holds the body bytes and index 1 the
        // header JSON. Any other result throws NativeException to the caller.
        Object[] result = BodyEncoder.encodeBody(body, 1);
        if (result == null || result.length != 2) {
            Logger2.logError(tag, "encode init body failed");
            throw new NativeException("encode init body failed");
        }
        byte[] paramsData = getBodyBytes(result);

        // buildHeaders gets true here and false in sendReport. parseBodyInto then adds the
        // encoder's headers, overwriting any with the same name.
        Map<String, String> header = HeaderBuilder.buildHeaders(true);
        parseBodyInto(result, header);

        // The session start time is stored just before the request goes out.
        XuidReporter.saveSessionStartTime();
        XuidReporter.sendRequest(header, paramsData, DeviceUtil2.buildApiUrl("open"), "open", 5);
    }

    /**
     * Gathers values from every provider, leaving out any key named in manager.extList. Adds
     * manager.extMap under "ext", then encodes and sends to the "report" endpoint. Encoding
     * failures come back to the caller as NativeException.
     */
    public final void sendReport() throws NativeException {
        List<String> excludedKeys = XuidManager2.getDefaultInstance().extList;
        Map<String, String> extInfoMap = XuidManager2.getDefaultInstance().extMap;
        JSONObject params = new JSONObject();
        JSONObject mainParams = new JSONObject();
        JSONObject extParams = new JSONObject();
        ElementManager elementManager = ElementManager.getInstance();
        Object[] result = null;

        // Exclusions are read from a private copy, and a copy-on-write list iterates over a
        // snapshot. A null extList gives a null copy, and an empty one gives an empty copy; both
        // skip the exclusion branch below.
        CopyOnWriteArrayList<String> excludedCopy;
        if (excludedKeys != null) {
            excludedCopy = new CopyOnWriteArrayList<>();
            if (excludedKeys.size() > 0) {
                excludedCopy.addAll(excludedKeys);
            }
        } else {
            excludedCopy = null;
        }
        ArrayMap<String, String> buildMap = new ArrayMap<>();
        long startTime = System.currentTimeMillis();
        for (BaseElementProvider provider : elementManager.providers) {
            Map<String, String> providerValues;
            if (excludedCopy != null && excludedCopy.size() > 0) {
                // collect every key of the provider except the excluded ones
                try {
                    // Example: provider keys [a, b, c] with exclusions [b, x] gives [a, c].
                    // Removing x, which is not present, changes nothing, and null exclusions are
                    // skipped.
                    CopyOnWriteArrayList<String> providerKeys = new CopyOnWriteArrayList<>();
                    if (provider.elementKeys.size() > 0) {
                        providerKeys.addAll(provider.elementKeys);
                    }
                    for (String excluded : excludedCopy) {
                        if (excluded == null) {
                            continue;
                        }
                        providerKeys.remove(excluded);
                    }
                    providerValues = provider.collect(providerKeys);
                } catch (Exception e) {
                    // The first attempt failed, so the list is copied once more through the
                    // constructor. If that also throws, this provider adds nothing and the loop
                    // goes on to the next provider.
                    Logger2.logError(provider.tag, "Clone element list failed, try again");
                    try {
                        CopyOnWriteArrayList<String> providerKeys = new CopyOnWriteArrayList<>(provider.elementKeys);
                        for (String excluded : excludedCopy) {
                            if (excluded == null) {
                                continue;
                            }
                            providerKeys.remove(excluded);
                        }
                        providerValues = provider.collect(providerKeys);
                    } catch (Exception e1) {
                        Logger2.logError(provider.tag, "Clone element list failed too");
                        providerValues = null;
                    }
                }
            } else {
                // With no exclusions, the provider receives its own key list directly.
                providerValues = provider.collect(provider.elementKeys);
            }
            if (providerValues != null) {
                // putAll lets a later provider overwrite an earlier one's value for the same key.
                buildMap.putAll(providerValues);
            }
        }
        // Records the milliseconds spent across all providers, unless that key is excluded.
        // Example: start 1000 and now 1042 give "42".
        if (excludedCopy == null || !excludedCopy.contains("get_params_used_time")) {
            buildMap.put("get_params_used_time", String.valueOf(System.currentTimeMillis() - startTime));
        }
        try {
            // A failure in "main" or "ext" is logged on its own, and the body is still sent with
            // whichever part succeeded.
            HeaderBuilder.fillJson(mainParams, buildMap);
            params.put("main", mainParams);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(HeaderBuilder.TAG, "main json parse error");
        }
        try {
            HeaderBuilder.fillJson(extParams, extInfoMap);
            params.put("ext", extParams);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(HeaderBuilder.TAG, "ext json parse error");
        }
        String body = params.toString();

        // Cleanup runs after the body string exists and before encoding, so it happens even when
        // encoding then fails.
        XuidManager2.getDefaultInstance().cleanup();

        try {
            // A NativeException posts a Base64 copy of the body as a trace on the executor and is
            // then rethrown. Any other exception is swallowed and leaves result null, so the
            // length check below throws instead.
            result = BodyEncoder.encodeBody(body, 1);
        } catch (Exception e) {
            if (e instanceof NativeException) {
                try {
                    String base64Str = Base64.encodeToString(body.getBytes(), Base64.NO_WRAP);
                    JSONObject traceParams = new JSONObject();
                    traceParams.put("body", base64Str);
                    traceParams.put("error", "");
                    traceParams.put("message", "encode body error~");
                    // The trace upload runs asynchronously, so the rethrow below does not wait for
                    // it.
                    ThreadPools.executor.execute(() -> XuidReporter.uploadTrace(HeaderBuilder.buildPayload(traceParams)));
                } catch (Exception ignore) {
                }
                throw e;
            }
        }
        if (result == null || result.length != 2) {
            Logger2.logError(tag, "encode report body failed");
            throw new NativeException("encode report body failed");
        }
        byte[] paramsData = getBodyBytes(result);

        Map<String, String> header = HeaderBuilder.buildHeaders(false);
        parseBodyInto(result, header);

        XuidReporter.saveSessionStartTime();
        XuidReporter.sendRequest(header, paramsData, DeviceUtil2.buildApiUrl("report"), "report", 5);
    }

    /**
     * Wrapper for executor use: init's background task cannot propagate the checked exception, so
     * it is logged here.
     */
    private void sendInitSafely() {
        try {
            sendInitRequest();
        } catch (NativeException e) {
            Logger2.logError(tag, e.getMessage());
        }
    }

    /**
     * Native init is tried once per manager after the application is set. The flag stays false
     * when initNative throws, so the next call tries again.
     */
    @Override
    public void reportEvent(Map<String, String> eveMap) {
        XuidManager2 manager = XuidManager2.getDefaultInstance();
        Application application = manager.application;
        if (application != null && !manager.nativeInitialized) {
            try {
                manager.initNative();
                manager.nativeInitialized = true;
            } catch (NativeException e) {
                Logger2.logError(manager.tag, e.getMessage());
            }
        }

        boolean globalClosed = XuidManager2.getDefaultInstance().checkGlobalStatus();
        if (globalClosed) {
            Logger2.logInfo(manager.tag, "xuid global is closed");
            return;
        }

        boolean reportClosed;
        try {
            // The stored "k_crpt" value defaults to empty. Only "close", ignoring case, stops
            // reporting, and a read failure counts as open.
            reportClosed = "close".equalsIgnoreCase(SpUtils.getInstance().getString("k_crpt", ""));
        } catch (Exception e) {
            Logger2.logInfo(manager.tag, "report config value is wrong");
            reportClosed = false;
        }
        if (reportClosed) {
            Logger2.logInfo(manager.tag, "xuid report is closed");
            return;
        }

        try {
            // extMap is replaced only by a non-empty event map. A null or empty map leaves the
            // previous contents in place.
            if (eveMap != null && eveMap.size() != 0) {
                try {
                    manager.extMap.clear();
                    manager.extMap.putAll(eveMap);
                } catch (Exception ex) {
                    Logger2.logError(manager.tag, ex.getMessage());
                }
            }
            manager.initSession();

            // Sensor collection starts only for sensors whose key is not in the excluded list.
            if (!manager.extList.contains("gyroscope")) {
                GyroscopeHelper.registerGyroscope(manager.application);
            }

            if (!manager.extList.contains("light")) {
                Context context = manager.application;
                // Any earlier light listening is stopped before a new manager and listener are
                // stored on DeviceUtil2.
                DeviceUtil2.stopSensorListening();
                // failures to get the sensor service or to register the listener are ignored
                SensorManager sensorManager;
                try {
                    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    DeviceUtil2.sensorManager = sensorManager;
                } catch (Exception ignore) {
                    sensorManager = null;
                }
                if (sensorManager != null) {
                    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                    // A device with no light sensor clears the stored manager, so no listener is
                    // registered.
                    if (sensor == null) {
                        DeviceUtil2.sensorManager = null;
                    } else {
                        LightSensorValues sensorListener = new LightSensorValues();
                        DeviceUtil2.sensorListener = sensorListener;
                        try {
                            DeviceUtil2.sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while preparing the session cleans up the manager and returns without
            // reporting.
            Logger2.logError(manager.tag, ex.getMessage());
            manager.cleanup();
            return;
        }
        XuidManager2.getDefaultInstance().setStatus("report");
        // the "everyday" event is reported at most once per day
        if (eveMap != null && eveMap.size() > 0 && "everyday".equals(eveMap.get("event"))) {
            // extra holds the date of the last report that passed this check, formatted as
            // yyyy-MM-dd. A match with today's date skips the report.
            String lastDate = XuidManager2.getDefaultInstance().extra;
            String currentDate = "";
            try {
                currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            } catch (Exception ignore) {
            }
            if (lastDate.equals(currentDate)) {
                Logger2.logDebug(tag, "report event date is same as last report event");
                return;
            }
        }
        // The date is stored for every event that gets this far, not only "everyday". So an
        // earlier event of any kind blocks a later "everyday" event on the same day.
        XuidManager2 dateOwner = XuidManager2.getDefaultInstance();
        String nowDate = "";
        try {
            nowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        } catch (Exception ignore) {
        }
        dateOwner.extra = nowDate;
        // The cache, seed and report steps run off the calling thread.
        ThreadPools.executor.execute(() -> runStartupTasks());
    }

    /**
     * Reads index 1 only when it is a String and copies each top-level key into the header map as
     * text. If the JSON is malformed, the trace is printed and the keys already copied stay in the
     * map.
     */
    public final void parseBodyInto(Object[] bodyResult, Map<String, String> header) {
        if (bodyResult[1] instanceof String) {
            try {
                JSONObject jsonObject = new JSONObject(((String) bodyResult[1]));
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    header.put(next, jsonObject.optString(next));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Index 0 must be a byte array. Anything else, including null, throws NativeException, and the
     * request is not sent.
     */
    public final byte[] getBodyBytes(Object[] bodyResult) throws NativeException {
        if (bodyResult[0] instanceof byte[]) {
            return (byte[]) bodyResult[0];
        }
        Logger2.logError(tag, "body data is wrong");
        throw new NativeException("body data is wrong");
    }
}
