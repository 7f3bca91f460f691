/*
 * Logs an offline-resource hit for APM. It is gated by the monitor's sampling decision and domain
 * whitelist, and writes JSON holding the resource, an optional bundleVersion and a hit object with
 * the line. The log type and subtype match ApmMonitor's miss reports.
 */
package com.ximalaya.android.resource.offline.apm;

import com.ximalaya.android.resource.offline.settings.LogManager2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportTask implements Runnable {
    final String bundleVersion;
    final String line;
    final ApmMonitor monitor;
    final String resource;

    public ReportTask(ApmMonitor monitor, String resource, String line, String bundleVersion) {
        this.monitor = monitor;
        this.resource = resource;
        this.line = line;
        this.bundleVersion = bundleVersion;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // shouldSample caches its first answer, so every task in the process gets the same
        // decision.
        if (!this.monitor.shouldSample()) {
            return;
        }
        if (!this.monitor.isWhitelisted(this.resource)) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            root.put("resource", this.resource);
            JSONObject hit = new JSONObject();
            hit.put("line", this.line);
            // bundleVersion sits on the root beside resource, not inside hit; a null version omits
            // the key.
            if (this.bundleVersion != null) {
                root.put("bundleVersion", this.bundleVersion);
            }
            root.put("hit", hit);
            LogManager2.SingletonHolder.getInstance().log("apm_web", "offline_resource", root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
