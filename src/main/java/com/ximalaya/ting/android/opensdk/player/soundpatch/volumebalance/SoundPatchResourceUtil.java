/*
 * Looks up volume-balance gain values for sound patches from a parsed resource kept in one static
 * field. Each lookup parses the content that saveContent stored in MMKV the first time the field
 * is null, then passes the call to SoundPatchAllResource. When no resource can be built, lookups
 * return 0 or null. init replaces the field, while saveContent only writes storage, so new content
 * takes effect only once init runs.
 */
package com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance;

import androidx.core.util.Pair;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 贴片音量均衡资源工具
 */
public class SoundPatchResourceUtil {
    private static final String TAG = "SoundPatchResourceUtil";
    /**
     * Parsed resource shared by every lookup. It stays null until init parses content while the
     * balance switch is on, and nothing in this class clears it.
     */
    private static SoundPatchAllResource sSoundPatchAllResource;
    /*缓存文件名*/
    public static final String FILE_SOUND_PATCH_RESOURCE = "sound_patch_resource_file";
    /*缓存key*/
    public static final String KEY = "SOUND_PATCH_RESOURCE_CONTENT";

    public static double getGain(String trackUrl) {
        Logger.d(TAG, "SoundPatchResourceUtil getGain url=" + trackUrl);
        // While the field is null, each call re-reads storage and tries to parse again, so a
        // missing or unparsable cache costs one storage read per lookup.
        if (sSoundPatchAllResource == null) {
            Logger.d(TAG, "SoundPatchResourceUtil getGain sSoundPatchAllResource=null");
            init(MMKVUtil.getInstance(FILE_SOUND_PATCH_RESOURCE).getString(KEY));
        }
        if (sSoundPatchAllResource != null) {
            return sSoundPatchAllResource.getGain(trackUrl);
        }
        Logger.d(TAG, "SoundPatchResourceUtil getGain sSoundPatchAllResource2=null");
        return 0;
    }

    public static double getGain(String[] key, String trackUrl) {
        Logger.d(TAG, "SoundPatchResourceUtil getGain key=" + key + ", url=" + trackUrl);
        if (key == null || key.length != 2) {
            Logger.d(TAG, "SoundPatchResourceUtil getGain key not valid");
            return 0;
        }
        // This is a reference comparison, so only the exact AUDITION array instance takes the
        // URL-based path. Another two-element array with equal contents is read as category and
        // subtype.
        if (key == SoundPatchResourceConstants.AUDITION) {
            Logger.d(TAG, "SoundPatchResourceUtil getGain AUDITION");
            Pair<Double, String> gainByUrl = getGainByUrl(key, trackUrl);
            // A missing pair, or a null gain inside it, yields 0, the same neutral result as an
            // invalid key.
            if (gainByUrl != null && gainByUrl.first != null) {
                return gainByUrl.first;
            }
            return 0;
        } else {
            Logger.d(TAG, "SoundPatchResourceUtil getGain COMMON");
            return getGain(key[0], key[1], trackUrl);
        }
    }

    private static double getGain(String category, String subType, String trackUrl) {
        Logger.d(TAG, "SoundPatchResourceUtil getGain category=" + category + ", subType=" + subType + ", url=" + trackUrl);
        if (sSoundPatchAllResource == null) {
            Logger.d(TAG, "SoundPatchResourceUtil getGain sSoundPatchAllResource=null");
            init(MMKVUtil.getInstance(FILE_SOUND_PATCH_RESOURCE).getString(KEY));
        }
        if (sSoundPatchAllResource != null) {
            return sSoundPatchAllResource.getGain(category, subType, trackUrl);
        }
        Logger.d(TAG, "SoundPatchResourceUtil getGain sSoundPatchAllResource2=null");
        return 0;
    }

    public static Pair<Double, String> getGainByUrl(String[] key, String trackUrl) {
        Logger.d(TAG, "SoundPatchResourceUtil getGainByUrl: " + trackUrl);
        if (sSoundPatchAllResource == null) {
            Logger.d(TAG, "SoundPatchResourceUtil getGainByUrl sSoundPatchAllResource=null");
            init(MMKVUtil.getInstance(FILE_SOUND_PATCH_RESOURCE).getString(KEY));
        }
        if (sSoundPatchAllResource != null) {
            return sSoundPatchAllResource.getGainByUrl(trackUrl);
        }
        Logger.d(TAG, "SoundPatchResourceUtil getGainByUrl sSoundPatchAllResource2=null");
        return null;
    }

    public static SoundPatchAllResource init(String content) {
        Logger.d(TAG, "SoundPatchResourceUtil init: " + content);
        // The switch defaults to true. When it is off, the field keeps its previous value, so a
        // resource that was never initialized keeps every lookup at 0.
        if (MMKVUtil.getInstance().getBoolean("key_sound_patch_volume_balance", true)) {
            sSoundPatchAllResource = SoundPatchAllResource.parse(content);
        }
        return sSoundPatchAllResource;
    }

    /**
     * Writes only to storage. The in-memory resource is replaced when init is called, or at the
     * next lookup if the field is still null.
     */
    public static void saveContent(String content) {
        Logger.d(TAG, "SoundPatchResourceUtil saveContent: " + content);
        MMKVUtil.getInstance(FILE_SOUND_PATCH_RESOURCE).saveString(KEY, content);
    }
}
