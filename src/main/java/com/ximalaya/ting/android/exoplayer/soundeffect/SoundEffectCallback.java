/*
 * Lets a listener learn, through one boolean callback, whether a sound effect is in use.
 */
package com.ximalaya.ting.android.exoplayer.soundeffect;

/**
 * 是否使用了音效， 使用了音效后应该进行重置（传递缓存等）
 */
public interface SoundEffectCallback {
    void onEffectUsed(boolean isUse);
}
