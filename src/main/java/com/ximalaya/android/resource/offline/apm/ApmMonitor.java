/*
 * Reports offline-resource cache misses to APM logging for a sampled share of devices. A lazily
 * created singleton owns a dedicated HandlerThread. Its constructor queues config loading and the
 * sampling decision, and reportMiss queues each report on the same looper, so reports run after
 * that setup in post order. Config supplies a sample rate and a host whitelist, and a report is
 * logged only when the device is sampled and the resource's host is listed. The sampled flag is
 * cached after its first computation and is also read by ReportTask.
 */
package com.ximalaya.android.resource.offline.apm;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ximalaya.android.resource.offline.bundle.BundleList;
import com.ximalaya.android.resource.offline.bundle.BundleManager;
import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.settings.LogManager2;
import com.ximalaya.android.resource.offline.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApmMonitor {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed monitor to
     * other threads.
     */
    private static volatile ApmMonitor instance;
    private List<String> domainWhiteList;
    public Handler handler;
    /**
     * Null until decided; once set to true or false, shouldSample returns it as is.
     */
    private Boolean sampled;
    private int sampleCount = -1;
    /**
     * Stays -1 unless config supplies samplerate; the sampling fraction is never negative, so -1
     * samples no device.
     */
    private double sampleRate = -1.0d;
    /**
     * Started in the constructor; its looper serialises all config and report work.
     */
    private HandlerThread thread = new HandlerThread("apm_service");

    private ApmMonitor() {
        List<String> domainWhiteList = new ArrayList<>();
        this.domainWhiteList = domainWhiteList;
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        // Posted first, so config is loaded before any later-posted report checks sampling, and
        // shouldSample then fixes the decision from the loaded rate.
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ApmMonitor.this.loadConfig();
                ApmMonitor.this.shouldSample();
            }
        });
    }

    public static ApmMonitor getInstance() {
        if (instance == null) {
            synchronized (ApmMonitor.class) {
                if (instance == null) {
                    instance = new ApmMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Builds preference keys; with env prefix dev_, withPrefix("refreshTime") gives
     * prefix_dev_refreshTime.
     */
    public static String withPrefix(String var) {
        return "prefix_" + ResourceEnv.getEnv().getPrefix() + var;
    }

    // Reads the sample rate and the domain whitelist; sampling is switched off when that fails.
    private void loadConfig() {
        IConfigCenterData configData = ResourceEnv.getConfigCenterData();
        if (configData != null) {
            String jsonStr = configData.apmSampleRate();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    this.sampleRate = json.optDouble("samplerate", -1.0d);
                    // A missing domainWhiteList makes array null, so the loop throws; the catch
                    // then falls through to sampled = false below.
                    JSONArray array = json.optJSONArray("domainWhiteList");
                    for (int i = 0; i < array.length(); i++) {
                        String domain = array.optString(i);
                        // Duplicates are skipped, so each host appears once.
                        if (!this.domainWhiteList.contains(domain)) {
                            this.domainWhiteList.add(domain);
                        }
                    }
                    // On success sampled stays null, so shouldSample computes it from the rate.
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        this.sampled = false;
    }

    /**
     * Matches only when the resource's URI host equals a listed entry exactly, so a subdomain or
     * different letter case does not match. A null host throws inside the loop, is caught, and the
     * next entry is tried, ending in false.
     */
    final boolean isWhitelisted(String resource) {
        List<String> list = this.domainWhiteList;
        if (list == null || list.isEmpty() || TextUtils.isEmpty(resource)) {
            return false;
        }
        for (String host : this.domainWhiteList) {
            try {
                String hostResource = Uri.parse(resource).getHost();
                if (hostResource.equals(host)) {
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    final boolean shouldSample() {
        Boolean bool = this.sampled;
        if (bool != null) {
            return bool.booleanValue();
        }
        Boolean valueOf = false;
        // Set to false before trying, so an exception while reading the device id leaves the
        // cached answer false.
        this.sampled = false;
        try {
            String deviceId = ResourceEnv.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                // The mask makes the hash non-negative, and mod 10000 then divide gives 0.0 to
                // 0.9999. For example, a masked hash of 123456 gives 3456, then 0.3456, which is
                // sampled at rate 0.5 but not at 0.3.
                if ((Integer.MAX_VALUE & deviceId.hashCode()) % 10000 / 10000.0d <= this.sampleRate) {
                    valueOf = true;
                }
            }
            this.sampled = valueOf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.sampled.booleanValue();
    }

    /**
     * type is written as miss.reason; the call returns at once and the work runs on the apm
     * thread.
     */
    public final void reportMiss(final int type, final String resource) {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                if (!ApmMonitor.this.shouldSample()) {
                    return;
                }
                if (!ApmMonitor.this.isWhitelisted(resource)) {
                    return;
                }
                try {
                    JSONObject root = new JSONObject();
                    root.put("resource", resource);
                    JSONObject miss = new JSONObject();
                    miss.put("reason", type);
                    // configUpdateTime is read from preferences under the prefixed refreshTime
                    // key.
                    miss.put("configUpdateTime", PrefUtils.getLong(ApmMonitor.withPrefix("refreshTime")));
                    JSONArray pendingLines = new JSONArray();
                    BundleList pendingBundles = BundleManager.Holder.getInstance().pendingBundles;
                    // Lists names of bundles still pending at report time; bundles with empty
                    // names are left out.
                    for (Resource resource2 : pendingBundles.items) {
                        String bundleName = resource2.getBundleName();
                        if (!TextUtils.isEmpty(bundleName)) {
                            pendingLines.put(bundleName);
                        }
                    }
                    miss.put("pendingLines", pendingLines);
                    root.put("miss", miss);
                    // Uses the same log type and subtype as ReportTask hits, so hits and misses
                    // land in one stream.
                    LogManager2.SingletonHolder.getInstance().log("apm_web", "offline_resource", root.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
