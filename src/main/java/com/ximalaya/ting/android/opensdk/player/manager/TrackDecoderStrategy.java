/*
 * Decides whether the player should use a software decoder. It combines a CPU architecture check,
 * a stored integer switch, and a stored JSON strategy list keyed by device manufacturer and
 * Android SDK level. Callers reach the singleton through getInstance. updateDecoderState calls
 * useSoftDecoder and passes the result to an XmExoMediaPlayer, and useSoftDecoder defers to
 * isUseFfmepgExtensionDecoder only when the switch is 0. Both stored values are read through
 * MmkvCommonUtil on the running XmPlayerService, so the defaults apply when no service exists.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.xmutil.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackDecoderStrategy {
    /**
     * Cached URL-encoded Build.MANUFACTURER. It stays null while the device reports an empty name,
     * so getManufacturer reads the build value again on each call until it gets one.
     */
    private static String mManufacturer;

    private TrackDecoderStrategy() {

    }

    private static String getManufacturer() {
        if (!TextUtils.isEmpty(mManufacturer)) {
            return mManufacturer;
        }

        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                // URL-encoding turns spaces into "+" and non-ASCII bytes into %XX escapes, so
                // strategy "name" values must match the encoded form after the caller lowercases
                // it; for example "Sony Ericsson" is compared as "sony+ericsson".
                mManufacturer = URLEncoder.encode(manufacturer, "utf-8");
            }
        } catch (Exception e) {

        }
        return mManufacturer;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily without explicit locking.
     */
    public static TrackDecoderStrategy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TrackDecoderStrategy INSTANCE = new TrackDecoderStrategy();
    }

    /**
     * Returns true when the service is absent, the stored strategy is empty, the manufacturer is
     * unknown, or parsing throws (for example, a non-object array element leaves strategyJson
     * null). The JSON array is scanned in order and the first entry whose name is a substring of
     * the manufacturer decides. If an "other" entry comes first, it decides instead and later
     * entries are ignored.
     */
    public boolean isUseFfmepgExtensionDecoder() {
        boolean isUseFfmepgExtensionDecoder = true;
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            String itemUseFfmegExtensionStrategy = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getString(
                    "item_use_ffmeg_extension_strategy");
            LogUtil.p("XmMediaPlayerFactory : itemUseFfmegExtensionStrategy "
                    + itemUseFfmegExtensionStrategy + "   " + getManufacturer());
            if (!TextUtils.isEmpty(itemUseFfmegExtensionStrategy) && getManufacturer() != null) {
                try {
                    isUseFfmepgExtensionDecoder = true;
                    String currentManufacturer = getManufacturer().toLowerCase();
                    // Entries: manufacturer "name", SDK threshold "more" and extra SDK versions "single";
                    // an "other" entry applies to manufacturers not listed before it
                    JSONObject otherStrategyJson = null;
                    JSONArray jsonArray = new JSONArray(itemUseFfmegExtensionStrategy);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject strategyJson = jsonArray.optJSONObject(i);
                        // A missing "name" yields "", which every manufacturer string contains, so
                        // such an entry matches any device.
                        String manufacturer = strategyJson.optString("name");

                        if ("other".equals(manufacturer)) {
                            otherStrategyJson = strategyJson;
                            break;
                        }

                        // A missing "more" yields 0, and every SDK_INT is at least 0, so a matched
                        // entry without it always gives false.
                        int more = strategyJson.optInt("more");
                        List<Integer> singles = null;
                        JSONArray singlesJson = strategyJson.optJSONArray("single");
                        if (singlesJson != null && singlesJson.length() > 0) {
                            singles = new ArrayList<>();
                            for (int j = 0; j < singlesJson.length(); j++) {
                                singles.add(singlesJson.optInt(j));
                            }
                        }

                        if (!currentManufacturer.contains(manufacturer)) {
                            continue;
                        }
                        // Example: on a "HUAWEI" device with SDK_INT 29 and the entry
                        // {"name":"huawei","more":31,"single":[28,29]}, 29 >= 31 fails but 29 is
                        // in singles, so the result is false.
                        if ((Build.VERSION.SDK_INT >= more) || (singles != null && singles.contains(Build.VERSION.SDK_INT))) {
                            isUseFfmepgExtensionDecoder = false;
                        } else {
                            isUseFfmepgExtensionDecoder = true;
                        }
                        // Stopping at the first matching name means a later "other" entry is never
                        // read for this device.
                        break;
                    }
                    // Non-null only when the scan reached "other" before any named match, so the
                    // fallback entry applies only to unlisted manufacturers.
                    if (otherStrategyJson != null) {
                        int more = otherStrategyJson.optInt("more");
                        List<Integer> singles = null;
                        JSONArray singlesJson = otherStrategyJson.optJSONArray("single");
                        if (singlesJson != null && singlesJson.length() > 0) {
                            singles = new ArrayList<>();
                            for (int j = 0; j < singlesJson.length(); j++) {
                                singles.add(singlesJson.optInt(j));
                            }
                        }
                        if ((Build.VERSION.SDK_INT >= more) || (singles != null && singles.contains(Build.VERSION.SDK_INT))) {
                            isUseFfmepgExtensionDecoder = false;
                        } else {
                            isUseFfmepgExtensionDecoder = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isUseFfmepgExtensionDecoder;
    }

    public void updateDecoderState(XmExoMediaPlayer mdelPlayer) {
        if (mdelPlayer == null) return;
        mdelPlayer.setUseSoftDecoder(useSoftDecoder());
    }

    public boolean useSoftDecoder() {
        boolean useSoftDecoder = false;

        // Software decoding is considered only on ARMv7-or-newer, non-x86 CPUs; elsewhere the
        // result is false whatever is stored.
        boolean isX86Arch = PlayerUtil.isX86Arch();
        if (isX86Arch || !PlayerUtil.isArmV7Plus()) {
            useSoftDecoder = false;
        } else {
            useSoftDecoder = true;
            if (XmPlayerService.getPlayerSrvice() != null) {
                // Switch values: 0 (also the default) defers to the manufacturer strategy, 1
                // forces false, and any other value forces true. With no running service, the ARM
                // default of true is kept.
                int chooseDecoder = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("item_track_decoder_strategy", 0);
                LogUtil.v("TrackDecoderStrategy : chooseDecoder " +  chooseDecoder);
                if (chooseDecoder == 0) {
                    useSoftDecoder = isUseFfmepgExtensionDecoder();
                } else if (chooseDecoder == 1) {
                    useSoftDecoder = false;
                } else {
                    useSoftDecoder = true;
                }
            }
        }
        return useSoftDecoder;
    }
}
