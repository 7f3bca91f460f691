// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.audioprocessing;

public final class ZegoAudioProcessing {
    private ZegoAudioProcessing() {
    }

    public static boolean setVoicePreset(ZegoVoiceChangerType changerType) {
        return true;
    }

    public static boolean setReverbPreset(ZegoVoiceReverbType reverbType) {
        return true;
    }
}
