/*
 * Describes one downloadable web component and finds its pages on disk. The package is unpacked
 * under hybrid_components/<id>/<version> in the app's files dir. The optional manifest is read
 * lazily and cached until onInstalled() clears it. getPage resolves a page name to an html file
 * through the manifest, or "<name>.html" without one. toJson and fromJson save and restore the
 * metadata, including lastUsedTime.
 */
package com.ximalaya.ting.android.hybridview.component;

import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * An offline web component: a zip package (url, md5, version) unpacked into its install
 * directory. Its pages are html files there; an optional "component.json" of the package may
 * name them ({"pages":{"index":{"path":"index.html","needLogin":false}},
 * "useDefaultUserAgent":false}); without one, page "x" is "x.html".
 */
public class Component {

    /** updateMode: the new version must be installed before a page is shown. */
    public static final int UPDATE_FORCE = 0;
    /** updateMode: the installed version may be shown while the new one downloads. */
    public static final int UPDATE_LAZY = 1;

    /**
     * Read from the install dir of the current version, not from the package url.
     */
    private static final String MANIFEST = "component.json";

    private final String id;
    private final String url;
    private final String md5;
    private final String version;
    private final int updateMode;
    private final String degradeUrl;
    /**
     * The only mutable metadata field; toJson saves it and fromJson restores it, defaulting to 0.
     */
    private long lastUsedTime;
    /**
     * Null means not read yet; getManifest fills it and onInstalled resets it to null.
     */
    private JSONObject manifest;

    public Component(String id, String url, String md5, String version, int updateMode, String degradeUrl) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.version = version;
        this.updateMode = updateMode;
        this.degradeUrl = degradeUrl;
    }

    public String getID() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getVersion() {
        return version;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public boolean isForceUpdate() {
        return updateMode == UPDATE_FORCE;
    }

    public String getDegradeUrl() {
        return degradeUrl;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    /** The root of all installed components. */
    public static File getComponentsRoot() {
        return new File(HybridEnv.getAppContext().getFilesDir(), "hybrid_components");
    }

    /** Where this version is unpacked. */
    public String getInstallDir() {
        // Each version gets its own folder, so an update never unpacks over the version in use.
        // For example, id "a/b" and version "1.0" give hybrid_components/a_b/1.0.
        return new File(new File(getComponentsRoot(), safe(id)), safe(version)).getAbsolutePath();
    }

    private static String safe(String s) {
        // A null value becomes "_". Any character outside letters, digits, '.', '_' and '-'
        // becomes '_', so a value cannot add folder levels through a separator.
        return s == null ? "_" : s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public boolean isInstalled() {
        File dir = new File(getInstallDir());
        String[] files = dir.list();
        // A directory that exists but is empty counts as not installed.
        return dir.isDirectory() && files != null && files.length > 0;
    }

    /**
     * On a missing or unparsable manifest the cache holds an empty object, so every opt call falls
     * back to its default and the file is not read again until onInstalled.
     */
    private synchronized JSONObject getManifest() {
        if (manifest == null) {
            manifest = new JSONObject();
            File file = new File(getInstallDir(), MANIFEST);
            if (file.isFile()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    manifest = new JSONObject(StreamUtils.copyStreamToString(in));
                } catch (Exception ignored) {
                    manifest = new JSONObject();
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }
        }
        return manifest;
    }

    /** Forget the read manifest (after a new install). */
    public synchronized void onInstalled() {
        // Call this after unpacking, or a manifest read before the install stays cached.
        manifest = null;
    }

    public boolean useDefaultUserAgent() {
        return getManifest().optBoolean("useDefaultUserAgent", false);
    }

    /** The page, or null when the component has no such page. */
    public CompPage getPage(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        JSONObject pages = getManifest().optJSONObject("pages");
        JSONObject pageInfo = pages == null ? null : pages.optJSONObject(name);
        // A page missing from the manifest, or listed without "path", maps to "<name>.html". For
        // example, "index" maps to index.html.
        String path = pageInfo != null ? pageInfo.optString("path", name + ".html") : name + ".html";
        File root = new File(getInstallDir());
        File file = new File(root, path);
        try {
            // The canonical path must lie below the install dir, so a manifest path such as
            // "../x.html" gives null instead of a file outside the component.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        if (!file.isFile()) {
            return null;
        }
        // needLogin comes only from the manifest entry; a page found by the default name never
        // needs login.
        return new CompPage(name, file, pageInfo != null && pageInfo.optBoolean("needLogin", false));
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("url", url);
            jo.put("md5", md5);
            jo.put("version", version);
            jo.put("updateMode", updateMode);
            // A null degradeUrl is saved as "", so after a round trip through fromJson it reads
            // back as "" and not null.
            jo.put("degradeUrl", degradeUrl == null ? "" : degradeUrl);
            jo.put("lastUsedTime", lastUsedTime);
        } catch (Exception ignored) {
            // values are plain
        }
        return jo;
    }

    public static Component fromJson(JSONObject jo) {
        // Entries without an id are dropped. A missing updateMode becomes UPDATE_LAZY, and a
        // missing degradeUrl becomes null.
        if (jo == null || TextUtils.isEmpty(jo.optString("id"))) {
            return null;
        }
        Component c = new Component(jo.optString("id"), jo.optString("url"), jo.optString("md5"),
                jo.optString("version"), jo.optInt("updateMode", UPDATE_LAZY), jo.optString("degradeUrl", null));
        c.lastUsedTime = jo.optLong("lastUsedTime", 0L);
        return c;
    }

    @Override
    public String toString() {
        return "Component{" + id + "@" + version + "}";
    }
}
