// Stand-in for the native core of the xuid device-id SDK (xuid.sdk.core): not served by any registry; the real core
// is native code that generates the xuid and the device fingerprint. Here the core is never ready: it holds no
// xuid or fingerprint, and generating one fails with NativeException, so callers use their cached or fallback ids.
package xuid.sdk.core.collect;

import android.content.Context;

/** Feeds gyroscope readings to the native fingerprint; with no native core there is nothing to feed. */
public class GyroscopeHelper {
    private GyroscopeHelper() {
    }

    public static void registerGyroscope(Context context) {
    }
}
