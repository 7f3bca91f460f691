// Stand-in for the native core of the xuid device-id SDK (xuid.sdk.core): not served by any registry; the real core
// is native code that generates the xuid and the device fingerprint. Here the core is never ready: it holds no
// xuid or fingerprint, and generating one fails with NativeException, so callers use their cached or fallback ids.
package xuid.sdk.core;

import android.app.Application;

import app.exception.NativeException;
import com.ximalaya.xuid.XuInfo;

public class XuidSdk {
    /** Told when the xuid information changes. */
    public interface InfoListener {
        void onInfoChanged(XuInfo info);
    }

    private static final XuidSdk INSTANCE = new XuidSdk();

    /** "open" on the first start of a session, then "report". */
    public volatile String status;
    public volatile String sessionId;
    public volatile InfoListener infoListener;

    private XuidSdk() {
    }

    public static XuidSdk getDefaultInstance() {
        return INSTANCE;
    }

    /** The application of this process (null before it is created). */
    public Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** The native core never loads here. */
    public boolean isReady() {
        return false;
    }

    public void generateXuid() throws NativeException {
        throw new NativeException("xuid native core is not available");
    }

    public void fetchSeed() throws NativeException {
        throw new NativeException("xuid native core is not available");
    }
}
