// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom / com.zego.zegoavkit2, native engine,
// not served). The engine is not rebuilt: nothing is captured, published or played.
package com.zego.zegoavkit2.audioaux;

public class ZegoAudioAux {
    private boolean enabled;
    private int auxVolume = 100;
    private Object auxCallbackEx;

    public boolean enableAux(boolean enable) {
        enabled = enable;
        return true;
    }

    public void setAuxVolume(int volume) {
        auxVolume = volume;
    }

    public void setZegoAuxCallbackEx(Object callback) {
        auxCallbackEx = callback;
    }
}
