// Stand-in for the native core of the xuid device-id SDK (xuid.sdk.core): not served by any registry; the real core
// is native code that generates the xuid and the device fingerprint. Here the core is never ready: it holds no
// xuid or fingerprint, and generating one fails with NativeException, so callers use their cached or fallback ids.
package xuid.sdk.core.collect;

/** What the native core has stored; it stores nothing here. */
public class XuidStore {
    /** Fingerprint and seed of the device. */
    public static class FingerprintInfo {
        private final String fp;
        private final String seed;

        FingerprintInfo(String fp, String seed) {
            this.fp = fp;
            this.seed = seed;
        }

        public String getFp() {
            return fp;
        }

        public String getSeed() {
            return seed;
        }
    }

    private static final XuidStore INSTANCE = new XuidStore();
    private static final FingerprintInfo EMPTY = new FingerprintInfo(null, null);

    private XuidStore() {
    }

    public static XuidStore getInstance() {
        return INSTANCE;
    }

    /** Null: no xuid was generated. */
    public String getXuid() {
        return null;
    }

    /** Never null; fp and seed are null when there is no fingerprint. */
    public FingerprintInfo getFingerprintInfo(String key) {
        return EMPTY;
    }

    /** Null: no identity is cached. */
    public Object getCachedIdentity() {
        return null;
    }
}
