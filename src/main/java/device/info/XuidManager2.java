/*
 * Keeps one shared instance that holds the xuid, fingerprint, last fingerprint, install id,
 * channel code and device id, and mirrors the current values into a shared XuInfo. Reads try three
 * places in order: the in-memory field, then the shared-preferences cache, then a dot-prefixed
 * file in external storage. A value found in the file is copied back into preferences. Setters
 * write the same layers, and they touch the file only when the SDK status is not "open" and the
 * storage permission is held. getXuInfo fills gaps from the cache, asks the SDK at most once per
 * flag to generate a xuid or fetch a seed, falls back to the option provider's device id and
 * returns a filtered copy.
 */
package device.info;

import xuid.sdk.core.XuidSdk;
import app.exception.NativeException;
import app.http.XuidReporter;
import app.util.IoUtils;
import app.util.Logger2;
import app.util.SpUtils;
import app.util.SystemUtils2;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.xuid.IOptionProvider;
import com.ximalaya.xuid.XuInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class XuidManager2 {

    public final static String TAG = "Oooo0";

    /**
     * Must be volatile so the double-checked lock in getInstance never lets another thread see a
     * partly built instance.
     */
    public volatile static XuidManager2 instance = null;

    /**
     * Takes the class lock only while the instance is still null, and checks again inside the lock
     * so two racing first callers create a single instance.
     */
    public static XuidManager2 getInstance() {
        if (null == instance) {
            synchronized (XuidManager2.class) {
                if (null == instance) {
                    instance = new XuidManager2();
                }
            }
        }
        return instance;
    }

    public IOptionProvider optionProvider;

    public String xuid;
    public String fingerprint;
    public String lastFingerprint;
    public String cachedDeviceId;

    public String installId;
    public String channelCode;

    /**
     * One shared, mutable snapshot that the load and set methods update. getXuInfo hands callers a
     * copy once the SDK is ready, but returns this object itself while it is still starting.
     */
    public final XuInfo xuInfo = new XuInfo();
    /**
     * Counts the empty-xuid reports sent by fillXuidFromDevice, which stops reporting after five.
     */
    public int xuidErrorCount;

    /**
     * Each flag is set under the instance lock before its SDK call, so the guarded generateXuid
     * and fetchSeed calls in getXuInfo run at most once per instance, even if the call throws.
     */
    public volatile boolean fingerprintRequested = false;
    public volatile boolean seedRequested = false;

    /**
     * Returns null when all three sources miss. hasCachedValue checks only that the key exists, so
     * a stored empty string counts as a hit and is returned without reading the file.
     */
    public String loadFingerprint() {
        if (fingerprint != null) {
            xuInfo.setFp(fingerprint);
            return fingerprint;
        }

        if (hasCachedValue("k_fp")) {
            fingerprint = readCachedValue("k_fp");
            xuInfo.setFp(fingerprint);
            return fingerprint;
        }

        // The file is read only outside "open" mode and with read permission. A read failure is
        // logged and the method falls through to return the field, which is still null.
        if (isNotOpenMode() && SystemUtils2.hasPermission(XuidSdk.getDefaultInstance().getApplication(), "android.permission.READ_EXTERNAL_STORAGE")) {
            try {
                final File file = new File(getBaseFilePath() + "_ring");
                final String fileFingerprint = IoUtils.readFileText(file);
                if (!TextUtils.isEmpty(fileFingerprint)) {
                    fingerprint = fileFingerprint;
                    // Writing the file value into preferences lets the next call stop at the cache
                    // step.
                    writeCachedValue("k_fp", fileFingerprint);
                    xuInfo.setFp(fingerprint);
                    return fingerprint;
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "read file err: " + (e.getMessage() == null ? "err" : e.getMessage()));
            }
        }

        return fingerprint;
    }

    /**
     * Same lookup as loadFingerprint, but it uses the key k_xuid and the file suffix "_ring2".
     */
    public String loadXuid() {
        if (xuid != null) {
            xuInfo.setXuid(xuid);
            return xuid;
        }

        if (hasCachedValue("k_xuid")) {
            xuid = readCachedValue("k_xuid");
            xuInfo.setXuid(xuid);
            return xuid;
        }

        if (isNotOpenMode() && SystemUtils2.hasPermission(XuidSdk.getDefaultInstance().getApplication(), "android.permission.READ_EXTERNAL_STORAGE")) {
            try {
                final File file = new File(getBaseFilePath() + "_ring2");
                final String fileXuid = IoUtils.readFileText(file);
                if (!TextUtils.isEmpty(fileXuid)) {
                    xuid = fileXuid;
                    writeCachedValue("k_xuid", fileXuid);
                    xuInfo.setXuid(xuid);
                    return xuid;
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "read file err: " + (e.getMessage() == null ? "err" : e.getMessage()));
            }
        }

        return xuid;
    }

    public final boolean isXuidEmpty() {
        // Reads the xuid from xuInfo, not from the xuid field, so a device id stored there by
        // fillXuidFromDevice counts as non-empty.
        final String xuId = xuInfo.getXuid();
        // this fixed value is treated like an empty xuid
        return TextUtils.isEmpty(xuId) || "XAU6PlJ9EclLAAtiQuZ2yV7ANZdBO3HfToI".equals(xuId);
    }

    public boolean isNotOpenMode() {
        // Any status other than exactly "open", including null, counts as not open.
        return !"open".equals(XuidSdk.getDefaultInstance().status);
    }

    /**
     * Builds root + separator + '.' + brand + "_" + Base64(package name). For example, brand "abc"
     * and package "a.b" give root/.abc_YS5i. A null package name drops the suffix, and a null
     * brand is joined in as the text "null".
     */
    public final String getBaseFilePath() {
        final String pkgName = ElementManager.getInstance().getValue("pkg_name", false);
        String commonFileSuffix = "";
        if (pkgName != null) {
            try {
                // Both branches encode the name as UTF-8. StandardCharsets only exists from API
                // 19, which is why the check is needed.
                if (Build.VERSION.SDK_INT >= 19) {
                    commonFileSuffix = "_" + Base64.encodeToString(pkgName.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } else {
                    commonFileSuffix = "_" + Base64.encodeToString(pkgName.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                }
            } catch (Exception e) {
                Logger2.logError(TAG, "fail to create common file suffix!");
            }
        }

        File root;
        // On Android Q and later the public Ringtones directory is used, and on earlier versions
        // the storage root. When no storage is mounted, the system root directory is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
            else
                root = Environment.getExternalStorageDirectory();
        } else {
            root = Environment.getRootDirectory();
        }
        final String brand = ElementManager.getInstance().getValue("brand", false);
        return root.toString() + File.separator + '.' + brand + commonFileSuffix;

    }

    /**
     * A null fingerprint is ignored. A new fingerprint also resets the last fingerprint to "" in
     * memory, in preferences and in xuInfo.
     */
    public void setFingerprint(final String fingerprint) {
        if (fingerprint == null) return;
        this.fingerprint = fingerprint;
        writeCachedValue("k_fp", fingerprint);
        if (isNotOpenMode() && SystemUtils2.hasPermission(XuidSdk.getDefaultInstance().getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                final File file = new File(getBaseFilePath() + "_ring");
                // The write runs asynchronously, so later file errors are not caught by this try
                // block.
                IoUtils.writeFileAsync(file, fingerprint);
            } catch (Exception e) {
                Logger2.logError(TAG, "read file err: " + (e.getMessage() == null ? "err" : e.getMessage()));
            }
        }
        xuInfo.setFp(fingerprint);

        this.lastFingerprint = "";
        writeCachedValue("k_lfp", "");
        xuInfo.setLfp("");
    }

    public final boolean hasCachedValue(String key) {
        final SpUtils spUtils = SpUtils.getDefault();

        // Sets up the default preferences on first use. If that setup fails, the && short-circuits
        // and the method returns false instead of reading a null prefs.
        return (spUtils.prefs != null || spUtils.initDefaultPrefs()) && spUtils.prefs.contains(key);
    }

    public final String readCachedValue(String key) {
        // A missing key gives "", never null.
        return SpUtils.getDefault().getString(key, "");
    }

    /**
     * cacheXuid controls only the file copy; preferences, the field and xuInfo are always updated.
     * The listener runs last so it sees the new xuid.
     */
    public void setXuid(final String xuid, boolean cacheXuid) {
        if (xuid == null) return;
        this.xuid = xuid;
        writeCachedValue("k_xuid", xuid);
        if (cacheXuid && isNotOpenMode() && SystemUtils2.hasPermission(XuidSdk.getDefaultInstance().getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                final File file = new File(getBaseFilePath() + "_ring2");
                IoUtils.writeFileAsync(file, xuid);
            } catch (Exception e) {
                Logger2.logError(TAG, "read file err: " + (e.getMessage() == null ? "err" : e.getMessage()));
            }
        }
        xuInfo.setXuid(xuid);

        final XuidSdk sdk = XuidSdk.getDefaultInstance();
        final XuInfo info = xuInfo;
        final XuidSdk.InfoListener listener = sdk.infoListener;
        if (listener != null) {
            listener.onInfoChanged(info);
        }
    }

    public final void writeCachedValue(final String key, final String value) {
        try {
            // Write errors are logged and swallowed, so callers carry on with the value held only
            // in memory.
            SpUtils.getDefault().putString2(key, value);
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }
    }

    public XuInfo getXuInfo(final Context context) {
        // While the SDK is not ready, this initialises preferences from the context, fills an
        // empty xuid from the cache, tries the provider's device id and returns the live xuInfo.
        if (!XuidSdk.getDefaultInstance().isReady()) {
            if (context != null) {
                Logger2.logDebug(TAG, "sdk is initialising, set xuid with cached value");
                if (SpUtils.getInstance(context, "", 0) == null) {
                    Logger2.logError(SpUtils.TAG, "initialize SPUTILS failed!!!!!");
                }

                if (isXuidEmpty() && hasCachedValue("k_xuid")) {
                    xuid = readCachedValue("k_xuid");
                    xuInfo.setXuid(xuid);
                }
            }

            fillXuidFromDevice(false);

            return xuInfo;
        }

        if (TextUtils.isEmpty(xuInfo.getFp())) {
            try {
                loadFingerprint();
            } catch (Exception ignored) {
            }
        }
        // without a fingerprint, either generate a xuid or fall back to the provider's device id
        if (TextUtils.isEmpty(xuInfo.getFp())) {
            // The k_dio_ct switch decides the fingerprint-less path: when true it loads or
            // generates a xuid, and when false it takes the provider's device id.
            if (SpUtils.getDefault().getBoolean("k_dio_ct", false)) {
                if (isXuidEmpty()) {
                    try {
                        loadXuid();
                    } catch (Exception ignored) {
                    }
                }
                if (isXuidEmpty()) {
                    try {
                        XuidSdk.getDefaultInstance().generateXuid();
                    } catch (NativeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (optionProvider != null) {
                    final String deviceId = optionProvider.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        xuInfo.setXuid(deviceId);
                    }
                }
            }
        }

        // This can still be empty after the branch above, for example when the provider gave no
        // device id. It retries in this order: load, one guarded generation, then the device-id
        // fallback.
        if (isXuidEmpty()) {
            try {
                loadXuid();
            } catch (Exception ignored) {
            }
            if (isXuidEmpty() && !fingerprintRequested) {
                synchronized (this) {
                    if (isXuidEmpty() && !fingerprintRequested) {
                        fingerprintRequested = true;
                        try {
                            XuidSdk.getDefaultInstance().generateXuid();
                        } catch (NativeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            fillXuidFromDevice(true);
        }

        // A seed is fetched only off the main thread, outside "open" mode, when neither a
        // fingerprint nor a seed exists, and only once.
        if (TextUtils.isEmpty(xuInfo.getFp()) && isNotOpenMode() && Looper.getMainLooper() != Looper.myLooper() && TextUtils.isEmpty(xuInfo.getSeed()) && !seedRequested) {
            synchronized (this) {
                if (!seedRequested) {
                    seedRequested = true;
                    try {
                        XuidSdk.getDefaultInstance().fetchSeed();
                    } catch (NativeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Callers get a copy, so they cannot change the shared xuInfo. The fingerprint and seed
        // are copied only when k_fp_ct or k_sd_ct is set.
        final XuInfo temp = new XuInfo();
        temp.setXuid(xuInfo.getXuid());
        temp.setLfp(xuInfo.getLfp());

        final SpUtils spUtils = SpUtils.getDefault();
        if (spUtils.getBoolean("k_fp_ct", false)) {
            temp.setFp(xuInfo.getFp());
        }
        if (spUtils.getBoolean("k_sd_ct", false)) {
            temp.setSeed(xuInfo.getSeed());
        }

        return temp;
    }

    /**
     * Used only when the xuid is empty or equals the fixed value, and only when a provider exists.
     * An empty device id sends either "xuid is empty" or "xuid is  default value, deviceId is
     * empty, isInit= <flag>".
     */
    public final void fillXuidFromDevice(boolean isRetriedBefore) {
        if (isXuidEmpty()) {
            if (optionProvider != null) {
                final String deviceId = optionProvider.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    xuInfo.setXuid(deviceId);
                } else {
                    if (xuidErrorCount < 5) {
                        xuidErrorCount++;
                        final String xuidErrMsg = TextUtils.isEmpty(xuInfo.getXuid()) ? "empty"
                                : " default value, deviceId is empty, isInit= " + isRetriedBefore;
                        XuidReporter.reportErrorAsync("XuidEmptyErr", "xuid is " + xuidErrMsg);
                    }
                }
            }
        }
    }
}
