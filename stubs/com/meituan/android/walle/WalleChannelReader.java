// Stand-in for Walle (com.meituan.android:walle), which no registry here serves. Walle reads a
// channel written into the APK signing block by its packaging plugin; this build writes none, so
// there is no channel and getChannel answers null (callers fall back to their default).
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
