/*
 * Reads the music stream's volume as a fraction of its maximum, rounded to two decimals. If the
 * audio service call throws, it logs a warning and returns 0.5 instead.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class AudioUtils {
    private static final String TAG = "AudioUtils";

    public static float getMusicVolume(Context context) {
        // This default is returned unchanged if any step below throws.
        float volume = 0.5f;
        try {
            AudioManager audioManager = SystemServiceManager.getAudioManager(context);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume = ((float) curVolume) / maxVolume;
            // Rounds to two decimals: curVolume 7 and maxVolume 15 give 0.4667, then
            // Math.round(46.67) is 47, which gives 0.47.
            volume = Math.round(volume * 100) / 100f;
            try {
                Log.i(TAG, "getMusicVolume curVolume=" + curVolume + ";maxVolume=" + maxVolume + "；volume=" + volume);
            } catch (Exception e) {
                Log.w(TAG, "getMusicVolume context: " + context + ", error", e);
            }
        } catch (Exception e) {
            Log.w(TAG, "getMusicVolume context: " + context + ", error", e);
        }
        return volume;
    }
}
