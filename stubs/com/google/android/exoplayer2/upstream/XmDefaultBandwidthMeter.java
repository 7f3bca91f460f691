// Stand-in for a class of the app's ExoPlayer fork (not in any ExoPlayer artifact). The app only
// takes the process singleton, which is the real ExoPlayer 2.14 DefaultBandwidthMeter's.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class XmDefaultBandwidthMeter {
    private XmDefaultBandwidthMeter() {
    }

    public static DefaultBandwidthMeter getSingletonInstance(Context context) {
        return DefaultBandwidthMeter.getSingletonInstance(context);
    }
}
