/*
 * Decides whether the ExoPlayer wrapper should decode with the FFmpeg software extension, and
 * pushes that choice into a player. updateDecoderState calls useSoftDecoder, which first rules out
 * x86 and non-ARMv7 devices. It then reads a stored decoder type, and only the default type falls
 * through to a JSON rule keyed by manufacturer and SDK level. The manufacturer string is cached in
 * a static field shared by all calls.
 */
package com.ximalaya.ting.android.exoplayer.decode;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.exoplayer.XmExoMediaPlayer;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackDecoderStrategy {

    /**
     * Holds the URL-encoded manufacturer. It stays null when Build.MANUFACTURER is empty or
     * encoding throws, so later calls try again.
     */
    private static String mManufacturer = null;

    private TrackDecoderStrategy() {

    }

    /**
     * The instance is built when getInstance first loads this holder class, which happens once.
     */
    private static class SingletonHolder {
        private static final TrackDecoderStrategy INSTANCE = new TrackDecoderStrategy();
    }

    public static TrackDecoderStrategy getInstance() {
        return TrackDecoderStrategy.SingletonHolder.INSTANCE;
    }

    /**
     * Architecture wins over settings: x86 or pre-ARMv7 always gives false. A null context skips
     * the stored setting and gives true. Stored type 2, or any unknown value, also gives true.
     */
    public boolean useSoftDecoder(Context context) {
        if (isX86Arch() || !isArmV7Plus()) {
            return false;
        }
        if (context != null) {
            int type = MMKVUtil.getInstance().getInt(DecodeStrategyConstant.ITEM_TRACK_DECODER_STRATEGY, DecodeStrategyConstant.TRACK_DECORDER_TYPE_DEFAULT);
            Logger.logToFile("TrackDecoderStrategy : chooseDecoder " + type);
            if (type == DecodeStrategyConstant.TRACK_DECORDER_TYPE_DEFAULT) {
                return isUseFfmepgExtensionDecoder(context);
            } else {
                return type != DecodeStrategyConstant.TRACK_DECORDER_TYPE_HARD;
            }
        }

        return true;
    }

    /**
     * Expects an array of objects with "name", "more" and "single". For example,
     * [{"name":"xiaomi","more":29,"single":[26]}] with manufacturer "Xiaomi" gives false on SDK 30
     * (30 ≥ 29) and on SDK 26 (listed), but true on SDK 28. No match, or any parse exception,
     * leaves true.
     */
    public boolean isUseFfmepgExtensionDecoder(Context context) {
        boolean result = true;
        if (context != null) {
            String itemUseFfmegExtensionStrategy = MMKVUtil.getInstance().getString(DecodeStrategyConstant.ITEM_USE_FFMEG_EXTENSION_STRATEGY);
            Logger.log("XmMediaPlayerFactory : itemUseFfmegExtensionStrategy " + itemUseFfmegExtensionStrategy + "   " + getManufacturer());
            if (!TextUtils.isEmpty(itemUseFfmegExtensionStrategy) && getManufacturer() != null) {
                try {
                    String manufacturer = getManufacturer().toLowerCase();
                    JSONArray jsonArray = new JSONArray(itemUseFfmegExtensionStrategy);
                    JSONObject targetItem = null;
                    String name;
                    // The first entry named "other" or matching the manufacturer decides
                    for (int i = 0; i < jsonArray.length(); i++) {
                        targetItem = jsonArray.optJSONObject(i);
                        name = targetItem.optString("name");
                        if ("other".equals(name)) {
                            break;
                        }
                        // Matching is by substring in array order, so an earlier "other" entry
                        // shadows later specific names.
                        if (manufacturer.contains(name)) {
                            break;
                        }
                        // Cleared so that a loop with no match leaves targetItem null and the
                        // default stands.
                        targetItem = null;
                    }
                    if (targetItem != null) {
                        // optInt yields 0 when "more" is absent, so such an entry disables FFmpeg
                        // at every SDK level.
                        int more = targetItem.optInt("more");
                        JSONArray singleArray = targetItem.optJSONArray("single");
                        List<Integer> springList = null;
                        if (singleArray != null && singleArray.length() > 0) {
                            springList = new ArrayList<>();
                            for (int i = 0; i < singleArray.length(); i++) {
                                springList.add(singleArray.optInt(i));
                            }
                        }
                        // The threshold is tested first; the "single" list only matters for levels
                        // below "more".
                        if (android.os.Build.VERSION.SDK_INT >= more) {
                            return false;
                        }

                        if (springList != null && springList.contains(android.os.Build.VERSION.SDK_INT)) {
                            return false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Names in the JSON rule must match this lowercased, URL-encoded form, for example
     * "some+brand" for "Some Brand".
     */
    private static String getManufacturer() {
        if (!TextUtils.isEmpty(mManufacturer)) {
            return mManufacturer;
        }
        try {
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                mManufacturer = URLEncoder.encode(manufacturer, "utf-8");
            }
        } catch (Exception e) {

        }
        return mManufacturer;
    }
    /**
     * A null player is ignored; otherwise the player's FFmpeg flag follows useSoftDecoder.
     */
    public void updateDecoderState(Context context, XmExoMediaPlayer xmMediaPlayer) {
        if (xmMediaPlayer == null) {
            return;
        }
        xmMediaPlayer.setFfmpegDecodeEnable(useSoftDecoder(context));
    }
    /**
     * 判断当前的设置是不是 x86架构
     * */
    public static boolean isX86Arch() {
        String cpu = System.getProperty("os.arch");
        Log.i("os.arch",cpu + "000");
        // Any architecture string containing "86" counts, such as "x86_64" or "i686".
        if (cpu != null && cpu.contains("86")) {
            Log.i("os.arch",cpu + "111");
            return true;
        }
        return false;
    }

    /**
     * 是不是armv7以上,包括armv7
     */
    public static boolean isArmV7Plus(){
        String supportAbi = null;
        // From Lollipop on, the whole supported-ABI list is searched as text; before that, the
        // primary and secondary ABIs are concatenated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            String[] abis = Build.SUPPORTED_ABIS;
            supportAbi = Arrays.toString(abis);
        } else {
            supportAbi = Build.CPU_ABI + Build.CPU_ABI2;
        }

        Log.i("os.arch", "supportAbi:" + supportAbi);

        if (supportAbi != null && (supportAbi.contains("armeabi-v7a") || supportAbi.contains("arm64-v8a"))) {
            return true;
        }
        return false;
    }
}
