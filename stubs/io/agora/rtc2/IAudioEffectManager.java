// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc:full-sdk, native engine, not served). The
// engine is not rebuilt: no audio/video is captured, sent or received.
package io.agora.rtc2;

public interface IAudioEffectManager {
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    int stopAllEffects();

    int pauseAllEffects();

    int resumeAllEffects();

    int setEffectsVolume(double volume);

    double getEffectsVolume();
}
