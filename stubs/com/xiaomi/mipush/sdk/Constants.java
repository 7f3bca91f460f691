// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): not served by any registry; the real SDK keeps a
// connection to the MiPush service. Here there is no push service: nothing is delivered and tokens are only kept
// in memory, while the registration calls still work.
package com.xiaomi.mipush.sdk;

public class Constants {
    /** Delays (ms) between retries of a maker push registration. */
    public static final int[] ASSEMBLE_PUSH_RETRY_DELAY = {2000, 4000, 8000};

    private Constants() {
    }
}
