/*
 * Shared constants for sound effect handling: the default functional flag, an audition limit,
 * validity levels (none, try, normal), the no-effect id -1, on/off/error status codes, two scene
 * ids and a fixed uid passed when stored effect ids are read or written.
 */
package com.ximalaya.ting.android.opensdk.player.soundEffect;

public interface SoundEffectPlayerConstant {

    String TAG = "SoundEffectPlayerConstant";

    boolean SOUND_EFFECT_DEFAULT_FUNCTIONAL_STATUS = false;
    int DEFAULT_AUDITION_MAX_TIME = 10;

    int VALID_TYPE_NONE = 0;
    int VALID_TYPE_TRY = 100;
    int VALID_TYPE_NORMAL = 150;

    long EFFECT_ID_NONE = -1;

    int STATUS_ON = 1000;
    int STATUS_OFF = 2000;
    int STATUS_ERROR = 3000;

    /**
     * 智能降噪
     */
    int INTELLIGENT_NOISE_REDUCTION = 5;

    /**
     * 跳过片段场景
     */
    int SKIP_BLACK = 9;

    long UNKNOWN_UID = 6450;

}
