package com.ximalaya.ting.android.liveav.lib.beauty;

/**
 * Camera beauty settings of the AV room; each returns false when the engine could not apply it.
 */
public interface IXmBeautyManager {
    /**
     * Skin smoothing step.
     */
    boolean setPolishStep(float value);

    /**
     * Skin smoothing strength.
     */
    boolean setPolishFactor(float value);

    boolean setWhitenFactor(float value);

    boolean setSharpenFactor(float value);
}
