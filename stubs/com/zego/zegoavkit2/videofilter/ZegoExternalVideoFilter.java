// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.videofilter;

public final class ZegoExternalVideoFilter {
    private static ZegoVideoFilterFactory sFactory;

    private ZegoExternalVideoFilter() {
    }

    /** Keeps the factory; with no camera capture in this build no filter is ever created from it. */
    public static boolean setVideoFilterFactory(ZegoVideoFilterFactory factory, int channelIndex) {
        sFactory = factory;
        return true;
    }
}
