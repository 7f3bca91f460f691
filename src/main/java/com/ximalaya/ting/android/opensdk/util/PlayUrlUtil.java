/*
 * Turns a Track's stored play addresses into playable URLs, picking them by quality level, by an
 * ordered list of levels, by list order or by type name. Addresses in the PlayUrlInfo lists are
 * encrypted and go through decrypt(url, version), which tries the V2 scheme, the key-based AES V1
 * scheme, or both, depending on the version and a stored flag. The plain URL fields on Track are
 * returned without decryption. getDecodedUrl caches each decoded result on its info, so later
 * lookups skip decryption. Stored boolean settings decide whether the info list is searched before
 * the direct fields and whether decrypt failures are reported.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.track.ChildAiTimbrePlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlInfo;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.nio.charset.Charset;
import java.util.List;

public class PlayUrlUtil {
    private static final String TAG = "PlayUrlUtil";


    /**
     * Same chain as decrypt(url, version): version 2 tries V2 first, then V1. V2 runs as a last
     * resort only when the stored flag is on, and that flag defaults to off. For example, version
     * 1 with a failing V1 and the flag off returns null.
     */
    public static String decryptDownload(String url, int version) {
        if (version == 2) {
            String ret = decryptV2(url);
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        }
        String ret = decrypt(url);
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        if (canUseDecryptV2()) {
            ret = decryptV2(url);
            return ret;
        }
        return null;
    }

    /**
     * Used by getDecodedUrl. A V2 failure for version 2 is not final, because V1 is still tried
     * afterwards, so an input in either format may decode.
     */
    public static String decrypt(String url, int version) {
        if (version == 2) {
            String ret = decryptV2(url);
            if (!TextUtils.isEmpty(ret)) {
                return ret;
            }
        }
        String ret = decrypt(url);
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        if (canUseDecryptV2()) {
            ret = decryptV2(url);
            return ret;
        }
        return null;
    }

    /**
     * Returns null for empty input or for any exception from the encrypt service. Failures are
     * written to the log file and are also reported as a decrypt_exception stat unless the stored
     * setting turns reporting off.
     */
    public static String decryptV2(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String playUrl = EncryptUtil.getInstance(null).urlDecrypt(url);
            return playUrl;
        } catch (Exception e) {
            String msg = "decrypt_exception,decryptV2-error,data=" + url + "," + Log.getStackTraceString(e);
            Logger.logToFile(msg);
            if (uploadErrorMsg()) {
                CdnUtil.statToXDCSError("decrypt_exception", msg);
            }
        }
        return null;
    }

    public static String decrypt(final String url) {
        if (!TextUtils.isEmpty(url)) {
            // In debug builds this logs the caller's stack on every call, not only on failure, so
            // it shows where decryption is requested from.
            if (ConstantsOpenSdk.isDebug) {
                String trace = Log.getStackTraceString(new Throwable());
                Logger.i(TAG, "decrypt_exception,data=" + url + ",trace=" + trace);
            }

            String str = null;
            String privacyStr = EncryptUtil.getInstance(null).getPrivacyStr(null, "play_url_key");

            try {
                // The input is URL-safe Base64 of the AES cipher text, and the key comes from the
                // hex string stored under play_url_key. Any Base64, hex or AES failure leaves str
                // null, and that null is what gets returned.
                byte[] decode = Base64.decode(url, Base64.URL_SAFE);

                byte[] keyBytes = Hex.decodeHex(privacyStr.toCharArray());
                byte[] bytes = EncryptUtil.getInstance(null).aesDecrypt(keyBytes, decode);
                str = new String(bytes, Charset.forName("UTF-8"));
            } catch (Exception e) {
                String msg = "decrypt_exception,V1-error,data=" + url + "," + Log.getStackTraceString(e);
                Logger.logToFile(msg);
                if (uploadErrorMsg()) {
                    CdnUtil.statToXDCSError("decrypt_exception", msg);
                }
            }

            return str;
        }
        return null;
    }

    private static boolean canUseDecryptV2() {
        return MMKVUtil.getInstance().getBoolean("item_use_android2_for_decrypt", false);
    }

    /**
     * Defaults to true, so failures are reported unless the setting has been stored as false.
     */
    private static boolean uploadErrorMsg() {
        return MMKVUtil.getInstance().getBoolean("item_upload_error_for_decrypt_exception", true);
    }

    /**
     * Caches the decoded address on the info. A null or empty result is cached too, but it fails
     * the empty check, so the next call tries decryption again.
     */
    public static String getDecodedUrl(PlayUrlInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return null;
        }
        if (!TextUtils.isEmpty(info.getDecodeUrl())) {
            return info.getDecodeUrl();
        }
        String decodedUrl = decrypt(info.getUrl(), info.getVersion());
        info.setDecodeUrl(decodedUrl);
        return decodedUrl;
    }

    /**
     * Uses the same caching and decrypt chain as the PlayUrlInfo overload, applied to the child
     * timbre info type.
     */
    public static String getDecodedUrl(ChildAiTimbrePlayUrlInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return null;
        }
        if (!TextUtils.isEmpty(info.getDecodeUrl())) {
            return info.getDecodeUrl();
        }
        String decodedUrl = decrypt(info.getUrl(), info.getVersion());
        info.setDecodeUrl(decodedUrl);
        return decodedUrl;
    }

    /**
     * Returns a model for every non-null track, but its url may be null or empty when no source
     * exists for the level, so callers must check it. gain, playList and playUrl carry info-list
     * values only when the url came from an info.
     */
    public static PlayUrlModel getTrackUrlByQualityLevel(Track trackInfo, int quality) {
        if (trackInfo == null)
            return null;

        String url = null;
        String playList = null;
        String playUrl = null;
        float gain = 0;

        // This first pass runs only when the setting allows it. The first info of the requested
        // level whose address decodes to a non-empty url wins.
        if (getUrlFromInfoList() && trackInfo.getPlayUrlInfoList() != null && trackInfo.getPlayUrlInfoList().size() > 0) {
            for (PlayUrlInfo info : trackInfo.getPlayUrlInfoList()) {
                if (info == null) {
                    continue;
                }
                if (info.getQualityLevel() != quality) {
                    continue;
                }
                if (!isTextEmpty(info.getUrl())){
                    url = getDecodedUrl(info);
                    // These fields are taken before the decoded url is checked. If no info
                    // succeeds, the fallback below clears them.
                    gain = info.getVolumeGain();
                    playList = info.getType();
                    playUrl = info.getUrl();
                    if (info.isHuaweiSound()) {
                        if (!isTextEmpty(url)) {
                            try {
                                // Flagged infos get a vivid=1 query parameter. If parsing throws,
                                // url keeps the decoded value unchanged.
                                url = Uri.parse(url).buildUpon().appendQueryParameter("vivid", "1").build().toString();
                                Logger.d("zimotag", "PlayUrlUtil getTrackUrlByQualityLevel " + url + ", huawei vivid: " + true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!isTextEmpty(url)) {
                        break;
                    }
                }
            }
        }

        // Fallback to the plain Track fields by level. Level 1 tries the 64 m4a address and then
        // the 64 mp3 one, level 2 the HQ path, and level 3 has no field. Any other level tries the
        // 24 m4a address and then the 32 one. For example, quality 0 with an empty 24 m4a field
        // returns the 32 field.
        if (isTextEmpty(url)) {
            gain = 0;
            playList = null;
            playUrl = null;
            switch (quality) {
                case 1:
                    url = trackInfo.getPlayUrl64M4a();
                    if (TextUtils.isEmpty(url)) {
                        url = trackInfo.getPlayUrl64();
                    }
                    break;
                case 2:
                    url = trackInfo.getPlayPathHq();
                    break;
                case 3:
                    // level 3 has no direct url field, only the info list below
                    break;
                default:
                    url = trackInfo.getPlayUrl24M4a();
                    if (TextUtils.isEmpty(url)) {
                        url = trackInfo.getPlayUrl32();
                    }
                    break;
            }
            // If the url is still empty, the info list is scanned with the same rules, even when
            // the first pass was turned off.
            if (isTextEmpty(url) && trackInfo.getPlayUrlInfoList() != null && trackInfo.getPlayUrlInfoList().size() > 0) {
                for (PlayUrlInfo info : trackInfo.getPlayUrlInfoList()) {
                    if (info == null) {
                        continue;
                    }
                    if (info.getQualityLevel() != quality) {
                        continue;
                    }
                    if (!isTextEmpty(info.getUrl())) {
                        url = getDecodedUrl(info);
                        gain = info.getVolumeGain();
                        playList = info.getType();
                        playUrl = info.getUrl();
                        if (info.isHuaweiSound()) {
                            if (!isTextEmpty(url)) {
                                try {
                                    url = Uri.parse(url).buildUpon().appendQueryParameter("vivid", "1").build().toString();
                                    Logger.d("zimotag", "PlayUrlUtil getTrackUrlByQualityLevel " + url + ", huawei vivid: " + true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!isTextEmpty(url)) {
                            break;
                        }
                    }
                }
            }
        }
        return new PlayUrlModel(trackInfo.getDataId(), url, gain, playList, playUrl);
    }

    /**
     * In debug builds the system property debug.xmly.urlFromList overrides the setting: 1 forces
     * true and 2 forces false. Any other value falls through to the stored setting, which defaults
     * to true.
     */
    private static boolean getUrlFromInfoList() {
        if (ConstantsOpenSdk.isDebug) {
            String tag = SystemUtil.getSystemProperty("debug.xmly.urlFromList", "0");
            if ("1".equals(tag)) {
                return true;
            } else if ("2".equals(tag)) {
                return false;
            }
        }
        return MMKVUtil.getInstance().getBoolean("key_get_url_from_info_list", true);
    }

    /**
     * Unlike TextUtils.isEmpty, this also treats the literal string null as empty.
     */
    public static boolean isTextEmpty(String text) {
        return text == null || text.length() == 0 || text.equals("null");
    }

    /**
     * 根据清晰度优先级获取播放地址的方法
     *
     * @param trackInfo 节目信息对象
     * @param qualityLevelList 清晰度优先级集合
     * @return PlayUrlModel
     */
    public static PlayUrlModel getTrackUrlByQualityOrder(Track trackInfo, List<Integer> qualityLevelList) {
        if (trackInfo == null || qualityLevelList == null || qualityLevelList.isEmpty()) {
            return null;
        }
        // Levels are tried in the given order, and null entries are skipped. For example, [2, 1]
        // with no level-2 source returns the level-1 model and stores 1 as the track's current
        // play level. Returns null if no level yields a url.
        for (Integer qualityLevel : qualityLevelList) {
            if (qualityLevel == null) {
                continue;
            }
            PlayUrlModel tempModel = getTrackUrlByQualityLevel(trackInfo, qualityLevel);

            String tempUrl = null;
            if (tempModel != null) {
                tempUrl = tempModel.url;
                float gain = tempModel.gain;
            }

            if (!TextUtils.isEmpty(tempUrl)) {
                trackInfo.setTrackCurPlayQualityLevel(qualityLevel);
                return tempModel;
            }
        }
        return null;
    }

    /**
     * 如果playUrlInfoList不为空,就根据playUrlInfoList进行信息流获取播放地址,不做清晰度降级
     *
     * @return 第一个可解码的播放地址
     */
    public static String getTrackUrlByListOrder(List<PlayUrlInfo> playUrlInfoList) {
        // Takes list entries in order with no quality filter. Decoding also caches the result on
        // every info it tries.
        if (playUrlInfoList != null && playUrlInfoList.size() > 0) {
            for (PlayUrlInfo info : playUrlInfoList) {
                if (info == null || TextUtils.isEmpty(info.getUrl())) {
                    continue;
                }
                String url = getDecodedUrl(info);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getTrackUrlByListOrder, but it returns the info itself, whose decoded url is
     * then cached on it and readable through getDecodeUrl.
     */
    public static PlayUrlInfo getTrackByListOrder(List<PlayUrlInfo> playUrlInfoList) {
        if (playUrlInfoList != null && playUrlInfoList.size() > 0) {
            for (PlayUrlInfo info : playUrlInfoList) {
                if (info == null || TextUtils.isEmpty(info.getUrl())) {
                    continue;
                }
                String url = getDecodedUrl(info);
                if (!TextUtils.isEmpty(url)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 根据播放地址类型获取指定类型的播放音质地址
     *
     * @param trackInfo       节目对象
     * @param targetPlayModel 播放音质类型
     * @return 指定音质的播放地址
     */
    public static String getTrackUrlByType(Track trackInfo, String targetPlayModel) {
        if (trackInfo == null || TextUtils.isEmpty(targetPlayModel)) {
            return null;
        }
        String url = null;
        // Known type names map to plain Track fields, which are returned without decryption.
        // Unknown names skip straight to the info list.
        switch (targetPlayModel) {
            case "m4a_64":
                url = trackInfo.getPlayUrl64M4a();
                break;
            case "mp3_64":
                url = trackInfo.getPlayUrl64();
                break;
            case "mp3_32":
                url = trackInfo.getPlayUrl32();
                break;
            case "m4a_24":
                url = trackInfo.getPlayUrl24M4a();
                break;
            case "fhq":
                url = trackInfo.getPlayPathHq();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (trackInfo.getPlayUrlInfoList() != null && !trackInfo.getPlayUrlInfoList().isEmpty()) {
            for (PlayUrlInfo info : trackInfo.getPlayUrlInfoList()) {
                if (info == null) {
                    continue;
                }
                // Matching ignores case. The first matching info with a non-empty address is
                // decoded and returned even if decoding yields null, so later matches are never
                // tried.
                if (!targetPlayModel.equalsIgnoreCase(info.getType())) {
                    continue;
                }
                if (!isTextEmpty(info.getUrl())) {
                    return getDecodedUrl(info);
                }
            }
        }
        return null;
    }
}
