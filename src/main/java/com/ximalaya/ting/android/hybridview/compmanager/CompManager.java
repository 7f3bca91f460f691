/*
 * Singleton registry of offline components that keeps two maps keyed by component id: the latest
 * configuration and the installed version. Both are loaded lazily from shared preferences by
 * presetComp() and written back as JSON arrays after each change. refreshComp() merges a new
 * configuration and, only while no HybridView is registered as open, starts downloads for
 * components whose installed version differs. If a page is open, onHybridViewDestroyed() starts
 * those downloads when the last open view goes. CompSyncExecutor calls onCompInstalled() after a
 * successful install, which records the version and removes the previous version's files unless an
 * open view is showing it.
 */
package com.ximalaya.ting.android.hybridview.compmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.hybridview.compmanager.sync.CompSyncExecutor;
import com.ximalaya.ting.android.hybridview.compmanager.sync.SyncResult;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the offline components: the latest configuration of each (from the host's refresh) and
 * the version installed on the device, both saved in shared preferences. A new configuration is
 * downloaded in the background, unless a hybrid page is open (then after it closes).
 */
public class CompManager {

    private static final String TAG = "CompManager";
    private static final String SP_NAME = "hybrid_comp_manager";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_INSTALLED = "installed";

    private static volatile CompManager sInstance;

    /** id -> latest configured component */
    private final Map<String, Component> mConfig = new HashMap<>();
    /** id -> installed component */
    private final Map<String, Component> mInstalled = new HashMap<>();
    /**
     * Weak keys mean a view that is never reported destroyed leaves the set once it is
     * garbage-collected; while the set is not empty, background downloads are held back.
     */
    private final Set<HybridView> mOpenViews =
            java.util.Collections.newSetFromMap(new WeakHashMap<HybridView, Boolean>());
    /**
     * Set once both lists have been read; reset() clears it so the next call reads them again.
     */
    private boolean mLoaded;

    public static CompManager getInstance() {
        // Double-checked locking; sInstance is volatile so other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (CompManager.class) {
                if (sInstance == null) {
                    sInstance = new CompManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean hasInit() {
        // True only once the instance exists and the saved lists have been read, which needs an
        // app context.
        return sInstance != null && sInstance.mLoaded;
    }

    private SharedPreferences sp() {
        Context context = HybridEnv.getAppContext();
        // Null before the host has given an app context; callers then skip reading or saving.
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Reads the saved component lists. */
    public synchronized void presetComp() {
        // Only the first successful call reads; with no context mLoaded stays false, so later
        // calls retry.
        if (mLoaded) {
            return;
        }
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        read(sp.getString(KEY_CONFIG, null), mConfig);
        read(sp.getString(KEY_INSTALLED, null), mInstalled);
        mLoaded = true;
    }

    private static void read(String json, Map<String, Component> into) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // An exception stops reading but keeps the components already put; entries that fromJson
        // turns into null are skipped.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Component c = Component.fromJson(array.optJSONObject(i));
                if (c != null) {
                    into.put(c.getID(), c);
                }
            }
        } catch (Exception e) {
            HybridViewLogger.e(TAG, "read components failed: " + e);
        }
    }

    private synchronized void save() {
        SharedPreferences sp = sp();
        if (sp == null) {
            return;
        }
        // Both lists are rewritten in full on each change; apply() writes to disk asynchronously.
        sp.edit().putString(KEY_CONFIG, write(mConfig)).putString(KEY_INSTALLED, write(mInstalled)).apply();
    }

    private static String write(Map<String, Component> comps) {
        JSONArray array = new JSONArray();
        for (Component c : comps.values()) {
            array.put(c.toJson());
        }
        return array.toString();
    }

    /** Takes a new configuration; changed components are downloaded in the background. */
    public void refreshComp(List<Component> components) {
        if (components == null) {
            return;
        }
        // Loads the saved lists first, so the installed versions below are compared against saved
        // state rather than an empty map.
        presetComp();
        List<Component> toDownload = new ArrayList<>();
        synchronized (this) {
            for (Component c : components) {
                if (c == null || TextUtils.isEmpty(c.getID())) {
                    continue;
                }
                mConfig.put(c.getID(), c);
                Component installed = mInstalled.get(c.getID());
                // Version strings are compared exactly: configured version 3 against installed
                // version 2, or nothing installed, queues a download, while equal versions are
                // skipped.
                if (installed == null || !TextUtils.equals(installed.getVersion(), c.getVersion())) {
                    toDownload.add(c);
                }
            }
            save();
        }
        // With a page open nothing starts now; onHybridViewDestroyed() works out the pending list
        // again from mConfig when the last view closes.
        if (mOpenViews.isEmpty()) {
            for (Component c : toDownload) {
                // Calls for the same id and version join one running download in CompSyncExecutor.
                CompSyncExecutor.getInstance().download(c, null);
            }
        }
    }

    /** The latest configured component with that id, or null. */
    public synchronized Component getConfiguredComp(String compId) {
        presetComp();
        return mConfig.get(compId);
    }

    /** The installed component with that id, else the configured one, else null. */
    public synchronized Component queryComp(String compId) {
        presetComp();
        Component installed = mInstalled.get(compId);
        // An installed entry that reports itself not installed falls back to the configuration, so
        // callers may get a component that still needs downloading.
        if (installed != null && installed.isInstalled()) {
            return installed;
        }
        return mConfig.get(compId);
    }

    public synchronized List<Component> queryComps() {
        presetComp();
        return new ArrayList<>(mInstalled.values());
    }

    /** Whether a version of the component is installed on the device. */
    public synchronized boolean existComps(String compId) {
        presetComp();
        Component installed = mInstalled.get(compId);
        return installed != null && installed.isInstalled();
    }

    /** Forgets the component (its files are the caller's). */
    public synchronized void removeComp(String compId) {
        presetComp();
        // Only the records are removed; CompSyncExecutor.delete() deletes the files and then calls
        // this.
        mInstalled.remove(compId);
        mConfig.remove(compId);
        save();
    }

    /** Called when a version was installed; older versions' files are removed. */
    public void onCompInstalled(Component component) {
        Component old;
        synchronized (this) {
            presetComp();
            // put returns the previously installed version, if any, which is used below to remove
            // its files.
            old = mInstalled.put(component.getID(), component);
            // A component installed without a configuration, such as a debug zip, is added to
            // mConfig so that later refreshes can replace it.
            if (!mConfig.containsKey(component.getID())) {
                mConfig.put(component.getID(), component);
            }
            save();
        }
        // Files are deleted outside the lock; reinstalling the same version deletes nothing, and a
        // version shown by an open view keeps its files.
        if (old != null && !TextUtils.equals(old.getVersion(), component.getVersion())
                && !isOpen(old)) {
            deleteFiles(new File(old.getInstallDir()));
        }
    }

    private boolean isOpen(Component component) {
        List<HybridView> views;
        synchronized (this) {
            // Copies the set under the lock so iteration does not race with views being added or
            // removed.
            views = new ArrayList<>(mOpenViews);
        }
        for (HybridView view : views) {
            Component c = view.getComp();
            if (c != null && TextUtils.equals(c.getID(), component.getID())
                    && TextUtils.equals(c.getVersion(), component.getVersion())) {
                return true;
            }
        }
        return false;
    }

    private static void deleteFiles(File file) {
        // listFiles() is null for a plain file or an unreadable directory, so a plain file is
        // simply deleted; failures are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    public void updateUsedTime(Component component) {
        if (component == null) {
            return;
        }
        synchronized (this) {
            // Stamps the caller's instance, and copies the time onto the stored installed instance
            // when they are different objects, so the saved list carries it.
            component.setLastUsedTime(System.currentTimeMillis());
            Component installed = mInstalled.get(component.getID());
            if (installed != null && installed != component) {
                installed.setLastUsedTime(component.getLastUsedTime());
            }
            save();
        }
    }

    /** The page to show instead when the component cannot be shown, may be null. */
    public synchronized String getDegradeUrl(String compId) {
        Component c = queryComp(compId);
        return c == null ? null : c.getDegradeUrl();
    }

    /** Downloads a component from a debug zip (no md5 check) and installs it. */
    public void downloadDebugComponent(String componentId, String zipUrl) {
        if (TextUtils.isEmpty(componentId) || TextUtils.isEmpty(zipUrl)) {
            return;
        }
        // The version is made unique with the current time, so each debug download gets its own
        // running-sync key and never matches the installed version.
        Component debug = new Component(componentId, zipUrl, null, "debug_" + System.currentTimeMillis(),
                Component.UPDATE_FORCE, null);
        CompSyncExecutor.getInstance().download(debug, new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncProgressChanged(String compId, int status, long current, long total) {
            }

            @Override
            public void onSyncComplete(String compId, boolean success, SyncResult failReason) {
                HybridViewLogger.i(TAG, "debug component " + compId + " installed: " + success + " " + failReason);
            }
        });
    }

    /** Drops the in-memory state (the app exits); saved lists are read again on next use. */
    public synchronized void reset() {
        mConfig.clear();
        mInstalled.clear();
        // Open views are forgotten too, so pages open before the reset no longer hold back
        // downloads from a later refresh.
        mOpenViews.clear();
        mLoaded = false;
    }

    public void onHybridViewCreated(HybridView view) {
        // Loads the lists before the view counts as open.
        presetComp();
        synchronized (this) {
            mOpenViews.add(view);
        }
    }

    public void onHybridViewDestroyed(HybridView view) {
        List<Component> pending = new ArrayList<>();
        synchronized (this) {
            mOpenViews.remove(view);
            // Only the last view closing triggers the catch-up downloads.
            if (!mOpenViews.isEmpty()) {
                return;
            }
            // Uses the same version test as refreshComp() over every configured component, so
            // refreshes that arrived while pages were open are caught up.
            for (Component c : mConfig.values()) {
                Component installed = mInstalled.get(c.getID());
                if (installed == null || !TextUtils.equals(installed.getVersion(), c.getVersion())) {
                    pending.add(c);
                }
            }
        }
        for (Component c : pending) {
            // Started outside the lock; each call joins any sync already running for that id and
            // version.
            CompSyncExecutor.getInstance().download(c, null);
        }
    }
}
