/*
 * Static helpers for the recorder: dp to pixel conversion, a peak level for a 16-bit PCM buffer
 * mapped through decibels, and the media stream volume as a fraction with a cached last value used
 * to detect changes.
 */
package com.ximalaya.ting.android.xmrecorder.tools;

import android.content.Context;
import android.media.AudioManager;

import java.nio.ByteOrder;

public class RecordTool {
    public static float sCurrentSysVolume;
    private static final boolean sBigEndian = ByteOrder.BIG_ENDIAN == ByteOrder.nativeOrder();

    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            // Without a context this assumes a density of 1.5 and truncates without rounding.
            return (int) (dpValue * 1.5);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * Only positive samples raise the peak, because the maximum starts at 0. E.g. peak 1036 →
     * 0.0316 → -30 dB → 1 + 18·99/48 ≈ 38 when amplitudeMaxIn is 100. A peak of 32767 gives
     * amplitudeMaxIn, and anything at or below -48 dB gives 1.
     */
    public static int getAmplitude(short[] recordBuffer, int bufferSize,int amplitudeMaxIn) {
        int highestAmplitude = 0;
        for (int i = 0; i < bufferSize; i++) {
            highestAmplitude = Math.max(highestAmplitude, recordBuffer[i]);
        }
        float percnt = highestAmplitude / 32767.0f;
        float db = float2DB(percnt);
        float relativedB = map2range(db, -48.0f, 0.0f, 1, amplitudeMaxIn);
        return (int) relativedB;
    }

    private static float map2range(float input, float inMin, float inMax, float outMin, float outMax) {
        return clamp(outMin + ((input - inMin) * (outMax - outMin) / (inMax - inMin)), outMin, outMax);
    }

    private static float clamp(float val, float min, float max) {
        return Math.max(min, Math.min(val, max));
    }

    private static float float2DB(float floatVal) {
        float absValue = Math.abs(floatVal);
        if (absValue > 0) {
            return (float) (20.0 * Math.log10(absValue));
        } else {
            // A silent buffer yields this very low value, which map2range clamps to outMin.
            return -9999.9f;
        }
    }

    /**
     * Compares against the shared sCurrentSysVolume and updates it only when it differs by 0.01 or
     * more. Since that value starts at 0, the first call reports a change unless the volume is 0.
     */
    public static boolean isSystemVolumeChanged(Context context) {
        if (context == null) {
            return true;
        }
        //获取当前系统音量
        float vol = getSystemVolume(context);
        if (Math.abs(vol - sCurrentSysVolume) < 0.01) {
            return false;
        }
        sCurrentSysVolume = vol;
        return true;
    }

    /**
     * Returns the STREAM_MUSIC level divided by its maximum, e.g. 9/15 = 0.6. A null context gives
     * 0.6, and a missing service, a zero maximum or an exception gives 0.
     */
    public static float getSystemVolume(Context context) {
        //获取当前系统音量
        float vol;
        if (context == null) {
            return 0.6f;
        }
        try {
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return 0;
            } else {
                int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                vol = maxVolume > 0 ? ((float) curVolume / maxVolume) : 0;
            }
        } catch (Exception e) {
            vol = 0;
            e.printStackTrace();
        }
        return vol;
    }
}
