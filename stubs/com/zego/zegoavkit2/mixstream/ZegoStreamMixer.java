// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.mixstream;

import android.os.Handler;
import android.os.Looper;

public class ZegoStreamMixer {
    /** Stream mixing runs on the Zego servers for published streams; this build publishes none. */
    public static final int MIX_ERROR_NOT_SUPPORTED = 82000001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMixStreamExCallback callback;

    public void setMixStreamExCallback(IZegoMixStreamExCallback callback) {
        this.callback = callback;
    }

    public boolean mixStreamEx(ZegoMixStreamConfig config, String mixStreamID) {
        mainHandler.post(() -> {
            IZegoMixStreamExCallback cb = callback;
            if (cb != null) {
                cb.onMixStreamExConfigUpdate(MIX_ERROR_NOT_SUPPORTED, mixStreamID, new ZegoMixStreamResultEx());
            }
        });
        return true;
    }
}
