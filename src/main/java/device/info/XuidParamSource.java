/*
 * Supplies nine named string parameters to the element-provider base. Each one is read through a
 * getter backed by the XuidManager2 singleton or by SDK state. registerKeys lists the names, and
 * registerCallables maps the same names to method references. Both clear their collection first,
 * so calling them again never adds duplicates. Every getter returns "" in place of null.
 */
package device.info;

import xuid.sdk.core.XuidSdk;

import android.app.Application;
import android.text.TextUtils;

import com.ximalaya.xuid.IOptionProvider;

import java.util.UUID;

public class XuidParamSource extends BaseElementProvider {

    /**
     * Uses the SDK's current session id as the request id.
     */
    public final String getRequestId() {
        final String requestId = XuidSdk.getDefaultInstance().sessionId;
        return requestId != null ? requestId : "";
    }

    @Override
    public void registerKeys() {
        supportedKeys.clear();
        supportedKeys.add("ch_code");
        supportedKeys.add("new_channel_id");
        supportedKeys.add("fp");
        supportedKeys.add("xuid");
        supportedKeys.add("lfp");
        supportedKeys.add("install_id");
        supportedKeys.add("request_id");
        supportedKeys.add("action");
        supportedKeys.add("device_id");
    }

    public final String getAction() {
        // Returns the SDK status, the same value isNotOpenMode compares with "open".
        final String status = XuidSdk.getDefaultInstance().status;
        return status != null ? status : "";
    }

    /**
     * readCachedValue returns "" for a missing key, so after the first call the field is never
     * null and preferences are read only once, even when the key is absent.
     */
    public final String getChannelCode() {
        final XuidManager2 manager = XuidManager2.getInstance();
        if (manager.channelCode == null) {
            manager.channelCode = manager.readCachedValue("k_canl");
        }
        return manager.channelCode;
    }

    /**
     * A non-empty cached k_odvi value wins. If it is empty, the provider is asked on every call,
     * because the cached "" is stored and never reloaded.
     */
    public final String getDeviceId() {
        final XuidManager2 manager = XuidManager2.getInstance();
        if (manager.cachedDeviceId == null) {
            manager.cachedDeviceId = manager.readCachedValue("k_odvi");
        }
        final String deviceId;
        if (!TextUtils.isEmpty(manager.cachedDeviceId)) {
            deviceId = manager.cachedDeviceId;
        } else {
            final IOptionProvider provider = manager.optionProvider;
            if (provider != null) {
                deviceId = provider.getDeviceId();
            } else {
                deviceId = "";
            }
        }
        return deviceId != null ? deviceId : "";
    }

    /**
     * The install id is read from k_istid or, when the key is absent, created as a random UUID and
     * saved, so it stays the same across calls and restarts while preferences persist.
     */
    public final String getInstallId() {
        final XuidManager2 manager = XuidManager2.getInstance();
        String installId = manager.installId;
        if (installId == null) {
            if (manager.hasCachedValue("k_istid")) {
                installId = manager.readCachedValue("k_istid");
                manager.installId = installId;
            } else {
                // first run: create a new install id and cache it
                installId = UUID.randomUUID().toString();
                manager.installId = installId;
                manager.writeCachedValue("k_istid", installId);
            }
        }
        return installId != null ? installId : "";
    }

    /**
     * Uses the full memory, preferences and file lookup, which may also repopulate xuInfo.
     */
    public final String getFingerprint() {
        final String fp = XuidManager2.getInstance().loadFingerprint();
        return fp != null ? fp : "";
    }

    /**
     * Unlike the fingerprint, the last fingerprint comes only from memory or preferences, never
     * from a file. When both are absent it returns "" and leaves xuInfo unchanged.
     */
    public final String getLastFingerprint() {
        final XuidManager2 manager = XuidManager2.getInstance();
        if (manager.lastFingerprint != null) {
            manager.xuInfo.setLfp(manager.lastFingerprint);
        } else if (manager.hasCachedValue("k_lfp")) {
            manager.lastFingerprint = manager.readCachedValue("k_lfp");
            manager.xuInfo.setLfp(manager.lastFingerprint);
        }
        final String lastFingerprint = manager.lastFingerprint;
        return lastFingerprint != null ? lastFingerprint : "";
    }

    public final String getPreloadedChannelId() {
        // With no provider set, the preloaded channel id is "".
        final IOptionProvider provider = XuidManager2.getInstance().optionProvider;
        final String preloadedChannelId = provider != null ? provider.getPreloadedChannelCode() : null;
        return preloadedChannelId != null ? preloadedChannelId : "";
    }

    public final String getXuid() {
        final String xuid = XuidManager2.getInstance().loadXuid();
        return xuid != null ? xuid : "";
    }

    @Override
    public void registerCallables(Application factoryApp) {
        // Each key registered in registerKeys has a factory here with the same name; adding a
        // parameter means updating both methods.
        elementFactories.clear();

        elementFactories.put("ch_code", this::getChannelCode);
        elementFactories.put("new_channel_id", this::getPreloadedChannelId);
        elementFactories.put("fp", this::getFingerprint);
        elementFactories.put("xuid", this::getXuid);
        elementFactories.put("lfp", this::getLastFingerprint);
        elementFactories.put("install_id", this::getInstallId);
        elementFactories.put("request_id", this::getRequestId);
        elementFactories.put("action", this::getAction);
        elementFactories.put("device_id", this::getDeviceId);
    }
}
