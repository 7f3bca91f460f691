/*
 * Decides whether live playback may use H.265. isUseH265LivePlay requires four checks to pass: a
 * non-software HEVC decoder on Android N or later, no saved force-close flag, the device model
 * absent from a remote blacklist, and no recorded playback exception. Decoder support and the
 * blacklist are computed once and cached in static fields for the life of the process. The two
 * flags are read from shared preferences on every call and are changed through their save methods.
 */
package com.ximalaya.ting.android.host.live;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LiveH265SwitchSetting {
    public static final String LIVE_H265_FORCE_CLOSE_SWITCH = "live_h265_force_close_switch";
    public static final String LIVE_H265_EXCEPTION_RECORD = "live_h265_exception_record";
    /**
     * Null means the decoder has not been probed yet; after the first call this field holds the
     * cached result.
     */
    private static Boolean sIsDeviceSupportH265;
    private static List<String> sDeviceBlackListForH265;

    public static boolean isUseH265LivePlay() {
        // The checks short-circuit from left to right, so on devices without support the
        // preference and config lookups are skipped.
        return isDeviceSupportH265() && !isForceCloseLivePlayH265() && !isInBlacklistForH265() && !isDeviceLivePlayH265Exception();
    }

    /**
     * 判断当前机型，系统是否支持硬解码H.265
     */
    public static boolean isDeviceSupportH265() {
        if (sIsDeviceSupportH265 != null) {
            return sIsDeviceSupportH265;
        }

        try {
            // Below Android N the answer is false without probing, and an exception while probing
            // is also cached as false, so the probe is never retried.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sIsDeviceSupportH265 = false;
            } else {
                sIsDeviceSupportH265 = isH265HWDecoderSupport();
            }
        } catch (Exception e) {
            sIsDeviceSupportH265 = false;
        }

        return sIsDeviceSupportH265;
    }


    /**
     * android 是否支持H.265硬件解码器
     * @return bool
     */
    public static boolean isH265HWDecoderSupport(){
        // Returns true on the first decoder whose lowercased name contains "hevc" and which
        // isSWCodec does not classify as software; encoders and null entries are skipped.
        MediaCodecList allMediaCodecLists = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] mediaCodecInfos = allMediaCodecLists.getCodecInfos();
        if (mediaCodecInfos == null || mediaCodecInfos.length <= 0) {
            return false;
        }
        for (MediaCodecInfo codecInfo : mediaCodecInfos) {
            if (codecInfo == null || codecInfo.getName() == null) {
                continue;
            }
            if (codecInfo.isEncoder()) {
                continue;
            }
            String codecName = codecInfo.getName().toLowerCase();
            if (!codecName.contains("hevc")) {
                continue;
            }
            if (isSWCodec(codecInfo.getName())) {
                continue;
            }
            return true;
        }
        return false;
    }


    /**
     * 是否是软解码器
     */
    private static boolean isSWCodec(String codecName) {
        // Example: "OMX.google.hevc.decoder" counts as software, "OMX.qcom.video.decoder.hevc" as
        // hardware, and "c2.android.hevc.decoder" as software because it lacks the "OMX." prefix.
        if (codecName.startsWith("OMX.google.")) {
            return true;
        }
        // 硬件编解码器有很多种命名，但高通的“OMX.qcom.”可以认为一定是硬编，以此类推
        return !codecName.startsWith("OMX.");
    }


    public static boolean isForceCloseLivePlayH265() {
        boolean forceClose = false;
        try {
            forceClose = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                    .getBoolean(LIVE_H265_FORCE_CLOSE_SWITCH, false);
        }catch (Exception e){}
        return forceClose;
    }

    public static void saveForceCloseLivePlayH265(boolean isForceClose) {
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).
                saveBoolean(LIVE_H265_FORCE_CLOSE_SWITCH, isForceClose);
    }


    public static boolean isDeviceLivePlayH265Exception() {
        boolean isException = false;
        try {
            isException = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                    .getBoolean(LIVE_H265_EXCEPTION_RECORD, false);
        }catch (Exception e){}
        return isException;
    }

    public static void saveDeviceLivePlayH265Exception(boolean isException) {
        SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).
                saveBoolean(LIVE_H265_EXCEPTION_RECORD, isException);
    }


    public static boolean isInBlacklistForH265() {
        // The list is loaded once, so a config change made after the first call is not seen until
        // the process restarts.
        if (sDeviceBlackListForH265 == null) {
            sDeviceBlackListForH265 = getDeviceBlackListForH265();
        }
        // Matching is exact and case-sensitive against Build.MODEL. Entries are not trimmed, so
        // "A, B" stores " B" with a leading space.
        return sDeviceBlackListForH265.contains(Build.MODEL);
    }

    private static List<String> getDeviceBlackListForH265() {
        ArrayList<String> deviceModelBlacklist = new ArrayList<>(1);
        try {
            String global = ConfigureCenter.getInstance().getString("live", "device_blacklist_for_h265");
            if (!TextUtils.isEmpty(global)) {
                // An empty or missing config value, or an exception, leaves the list empty, so no
                // model is blacklisted.
                Collections.addAll(deviceModelBlacklist, global.split(","));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModelBlacklist;
    }

}
