/*
 * Runs component installs and deletions on ThreadPool and reports back on the main thread.
 * download() registers the caller's listener under an "id@version" key, and a second call with the
 * same key only adds its listener, so one worker runs install(). install() fetches the zip into a
 * temp file, compares its md5 when the component has one, unpacks into a sibling ".tmp" directory
 * and renames that over the install directory. On success the component is marked installed and
 * CompManager records it before listeners hear the result; the temp zip is deleted whatever the
 * outcome.
 */
package com.ximalaya.ting.android.hybridview.compmanager.sync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.compmanager.CompManager;
import com.ximalaya.ting.android.hybridview.compmanager.CompSynchronizer;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.utils.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads (checking the md5), unpacks and deletes components in the background. Calls for a
 * component already being synced join the running sync.
 */
public class CompSyncExecutor {

    private static final String TAG = "CompSyncExecutor";
    private static volatile CompSyncExecutor sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps "id@version" to the listeners waiting on that running sync; an entry exists exactly
     * while a worker for that key runs, and the map is guarded by its own monitor.
     */
    private final Map<String, List<CompSynchronizer.SyncListener>> mRunning = new HashMap<>();

    public static CompSyncExecutor getInstance() {
        if (sInstance == null) {
            synchronized (CompSyncExecutor.class) {
                if (sInstance == null) {
                    sInstance = new CompSyncExecutor();
                }
            }
        }
        return sInstance;
    }

    /** Downloads and installs the component unless that version is installed. */
    public void download(final Component component, CompSynchronizer.SyncListener listener) {
        if (component == null || TextUtils.isEmpty(component.getUrl())) {
            // With no component or no URL it fails at once through notifyComplete, passing a null
            // id when there is no component.
            notifyComplete(listener, component == null ? null : component.getID(), false,
                    new SyncResult(SyncResult.BAD_COMPONENT, "no url"));
            return;
        }
        // Different versions of one id get different keys and can run at the same time.
        final String key = component.getID() + "@" + component.getVersion();
        synchronized (mRunning) {
            List<CompSynchronizer.SyncListener> listeners = mRunning.get(key);
            if (listeners != null) {
                // When joining a running sync, a null listener is not stored, but the call still
                // returns without starting a second worker.
                if (listener != null) {
                    listeners.add(listener);
                }
                return;
            }
            listeners = new ArrayList<>();
            if (listener != null) {
                listeners.add(listener);
            }
            // An empty list still marks the key as running, so background downloads without
            // listeners are de-duplicated too.
            mRunning.put(key, listeners);
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SyncResult result = install(component, key);
                List<CompSynchronizer.SyncListener> listeners;
                synchronized (mRunning) {
                    // Removed before the callbacks, so a download() made from a listener, or
                    // arriving now, starts a fresh sync instead of joining a finished one.
                    listeners = mRunning.remove(key);
                }
                boolean ok = result.getCode() == SyncResult.OK;
                if (ok) {
                    // Install bookkeeping runs on the worker thread before any listener callback
                    // is posted, so a listener that queries CompManager sees the new version.
                    component.onInstalled();
                    CompManager.getInstance().onCompInstalled(component);
                }
                if (listeners != null) {
                    for (CompSynchronizer.SyncListener l : listeners) {
                        notifyComplete(l, component.getID(), ok, result);
                    }
                }
            }
        });
    }

    /** Deletes the installed files of the component and forgets it. */
    public void delete(final Component component, final CompSynchronizer.SyncListener listener) {
        if (component == null) {
            notifyComplete(listener, null, false, new SyncResult(SyncResult.BAD_COMPONENT, "no component"));
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The parent of the install directory is removed, not just the install directory
                // itself.
                File dir = new File(component.getInstallDir()).getParentFile();
                boolean ok = deleteDir(dir);
                // Records are dropped even when deleting the files failed; the listener is then
                // told DELETE_FAILED.
                CompManager.getInstance().removeComp(component.getID());
                notifyComplete(listener, component.getID(), ok,
                        ok ? SyncResult.ok() : new SyncResult(SyncResult.DELETE_FAILED, "delete failed"));
            }
        });
    }

    private SyncResult install(Component component, String key) {
        File root = Component.getComponentsRoot();
        // nanoTime in the name keeps concurrent downloads from sharing one temp file.
        File zip = new File(root, "tmp_" + System.nanoTime() + ".zip");
        try {
            if (!root.exists() && !root.mkdirs()) {
                return new SyncResult(SyncResult.DOWNLOAD_FAILED, "cannot create " + root);
            }
            SyncResult download = downloadTo(component, key, zip);
            if (download.getCode() != SyncResult.OK) {
                return download;
            }
            // A component without an md5 skips the check; md5() returns an empty string when
            // hashing fails, which never equals a non-empty md5, so the install is rejected.
            if (!TextUtils.isEmpty(component.getMd5()) && !component.getMd5().equalsIgnoreCase(md5(zip))) {
                return new SyncResult(SyncResult.MD5_MISMATCH, "md5 mismatch");
            }
            File dir = new File(component.getInstallDir());
            // Unpacking into a sibling directory leaves the current install untouched if the zip
            // is bad; for example, install dir .../abc gives .../abc.tmp.
            File tmpDir = new File(dir.getParentFile(), dir.getName() + ".tmp");
            // Clears leftovers from an earlier interrupted attempt.
            deleteDir(tmpDir);
            try {
                unzip(zip, tmpDir);
            } catch (IOException e) {
                deleteDir(tmpDir);
                return new SyncResult(SyncResult.UNZIP_FAILED, String.valueOf(e.getMessage()));
            }
            // The old directory is removed just before the rename, so renameTo is not relied on to
            // replace an existing directory.
            deleteDir(dir);
            if (!tmpDir.renameTo(dir)) {
                deleteDir(tmpDir);
                return new SyncResult(SyncResult.UNZIP_FAILED, "cannot move into " + dir);
            }
            return SyncResult.ok();
        } finally {
            zip.delete();
        }
    }

    private SyncResult downloadTo(Component component, String key, File target) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(component.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any 2xx code counts as success; for example 206 passes, while 304 fails with "http
            // 304".
            if (code / 100 != 2) {
                return new SyncResult(SyncResult.DOWNLOAD_FAILED, "http " + code);
            }
            // The length is -1 when the server sends none; then done never equals total and
            // progress is reported only every 32 KB.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            long done = 0;
            long lastNotify = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // Throttles main-thread posts to one per more than 32 KB received, plus one when
                // the last byte of a known length arrives.
                if (done - lastNotify > 32 * 1024 || done == total) {
                    lastNotify = done;
                    notifyProgress(key, component.getID(), done, total);
                }
            }
            return SyncResult.ok();
        } catch (Exception e) {
            HybridViewLogger.e(TAG, "download " + component + " failed: " + e);
            return new SyncResult(SyncResult.DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator makes the prefix test exact, so a sibling such as abc.tmpX cannot
        // pass as being inside abc.tmp.
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // An entry whose path resolves outside the target, such as "../x", aborts the
                // unzip, and install() then removes the partial directory.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // Copies only the current entry, because ZipInputStream reports end of stream
                    // at the end of each entry.
                    StreamUtils.copy(in, out);
                } finally {
                    StreamUtils.closeQuietly(out);
                }
            }
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so a 16-byte digest gives 32 characters;
                // install() compares ignoring case.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // The empty string returned on any error is the failure signal that install() checks.
            return "";
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * Returns true when there is nothing to delete; failures on children are ignored, and only the
     * final delete of dir decides the result.
     */
    static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    private void notifyProgress(String key, final String compId, final long current, final long total) {
        final List<CompSynchronizer.SyncListener> listeners;
        synchronized (mRunning) {
            List<CompSynchronizer.SyncListener> l = mRunning.get(key);
            // Copies the list so the main-thread loop does not see listeners added later; it is
            // null once the sync has ended.
            listeners = l == null ? null : new ArrayList<>(l);
        }
        if (listeners == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CompSynchronizer.SyncListener l : listeners) {
                    l.onSyncProgressChanged(compId, CompSynchronizer.STATUS_DOWNLOADING, current, total);
                }
            }
        });
    }

    private void notifyComplete(final CompSynchronizer.SyncListener listener, final String compId,
                                final boolean success, final SyncResult result) {
        // A null listener gets nothing; each callback is posted to the main looper, even when
        // called from the main thread, so it always runs later.
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSyncComplete(compId, success, result);
            }
        });
    }
}
