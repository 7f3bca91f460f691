/*
 * Starts short audio clips ("sound patches") through one shared instance, and decides when the
 * follow-ad clip is due. Each play method returns early when no player service exists. Otherwise
 * it packs album id, track id, url, category name and gain into a JSON string. It then registers
 * an empty sample of the matching patch class with SoundPatchArbitrateManager under an int type
 * number, and asks that manager to play the type. tryToProduceFollowAdFunction runs a chain of
 * gates (VIP status, paid track, switch, play counter, cached config, daily limit, position list)
 * before calling playFollowAdSoundPatch.
 */
package com.ximalaya.ting.android.opensdk.player.soundpatch;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.soundpatch.specific.FollowAdSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.specific.FreeListenV2TenMinLeftSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.specific.FreeListenV2TimeRunOutSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.specific.UnlockTimeOutSoundPatch;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceConstants;
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceUtil;
import com.ximalaya.ting.android.opensdk.util.SoundPatchMmkvUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SoundPatchFrameworkManager {

    /**
     * Type numbers handed to SoundPatchArbitrateManager; they count down from 0, so these four get
     * 0, -1, -2 and -3.
     */
    public static final int SOUND_PATCH_FOLLOW_AD;
    public static final int SOUND_PATCH_UNLOCK_TIME_OUT;
    public static final int SOUND_PATCH_FREE_LISTEN_V2_TEN_MIN_LEFT;
    public static final int SOUND_PATCH_FREE_LISTEN_V2_TIME_RUN_OUT;

    static {
        SOUND_PATCH_FOLLOW_AD = 0;
    }
    /**
     * Running counter for the next type number, starting one below SOUND_PATCH_FOLLOW_AD. This
     * initializer must stay after the first static block, because a blank final cannot be read
     * before it is assigned.
     */
    private static int sTypeNum = SOUND_PATCH_FOLLOW_AD - 1;

    static {
        //int类型声明，类型编号从0开始，后一个减去前一个。
        SOUND_PATCH_UNLOCK_TIME_OUT = sTypeNum--;
        // Trace: the counter starts at -1, so unlock time-out takes -1 and leaves -2; this takes
        // -2 and leaves -3; the next line takes -3.
        SOUND_PATCH_FREE_LISTEN_V2_TEN_MIN_LEFT = sTypeNum--;
        SOUND_PATCH_FREE_LISTEN_V2_TIME_RUN_OUT = sTypeNum--;
    }

    /**
     * Private so that the holder below is the only place an instance is made.
     */
    private SoundPatchFrameworkManager() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when InstanceHolder is first touched by this
     * call.
     */
    public static SoundPatchFrameworkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final SoundPatchFrameworkManager INSTANCE = new SoundPatchFrameworkManager();
    }

    /**
     * Unlike the other play methods, an empty url does not stop this one; only the download
     * request is skipped, and the url is also left out of the JSON.
     */
    public void playFollowAdSoundPatch(long albumId,
                                       long trackId,
                                       String url,
                                       double gain,
                                       String followAdSoundPatchCategoryName) {
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }
        XmAdsManager xmAdsManager = XmPlayerService.getPlayerSrvice().getAdManager();
        if (xmAdsManager != null && !TextUtils.isEmpty(url)) {
            // A non-empty url goes to the ad manager's onlyDownloadFile before the play request is
            // made.
            xmAdsManager.onlyDownloadFile(url);
        }

        String paramsJsonString = buildParamsJsonString(albumId,
                trackId,
                url,
                gain,
                followAdSoundPatchCategoryName);
        int type = SOUND_PATCH_FOLLOW_AD;
        // Registration comes before every play call, and the play request names the patch only by
        // its type number.
        SoundPatchArbitrateManager.getInstance().registerSoundPatch(
                type, FollowAdSoundPatch.emptySample());
        SoundPatchArbitrateManager
                .getInstance()
                .playSoundPatchByType(type, paramsJsonString);
    }

    /**
     * Returns before doing anything when the url is empty or the service is missing. The gain and
     * category name come from the ("freeUnlockSoundPatch", "unlockedSample") key pair.
     */
    public void playUnlockTimeOutSoundPatch(long albumId,
                                            long trackId,
                                            String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }

        String paramsJsonString = buildParamsJsonString(albumId,
                trackId,
                url,
                SoundPatchResourceUtil.getGain(
                        SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_UNLOCKED_SAMPLE,
                        url),
                SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_UNLOCKED_SAMPLE[0]);
        int type = SOUND_PATCH_UNLOCK_TIME_OUT;
        SoundPatchArbitrateManager.getInstance().registerSoundPatch(
                type,
                UnlockTimeOutSoundPatch.emptySample()
        );
        SoundPatchArbitrateManager.getInstance().playSoundPatchByType(
                type,
                paramsJsonString
        );
    }

    /**
     * Passes gain 0 and the "changtingV2" category name, so no gain lookup is made for this clip.
     */
    public void playFreeListenV2TimeRunOut(long albumId,
                                           long trackId,
                                           String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }

        String paramsJsonString = buildParamsJsonString(albumId,
                trackId,
                url,
                0,
                SoundPatchResourceConstants.FREE_LISTEN_V2_TIME_OUT[0]);
        int type = SOUND_PATCH_FREE_LISTEN_V2_TIME_RUN_OUT;
        SoundPatchArbitrateManager.getInstance().registerSoundPatch(
                type,
                FreeListenV2TimeRunOutSoundPatch.emptySample()
        );
        SoundPatchArbitrateManager.getInstance().playSoundPatchByType(
                type,
                paramsJsonString
        );
    }

    /**
     * Same shape as playFreeListenV2TimeRunOut, including the "changtingV2" category, but it
     * registers under type -2 with a different patch sample.
     */
    public void playFreeListenV2TenMinLeft(long albumId,
                                           long trackId,
                                           String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }

        String paramsJsonString = buildParamsJsonString(albumId,
                trackId,
                url,
                0,
                SoundPatchResourceConstants.FREE_LISTEN_V2_TIME_OUT[0]);
        int type = SOUND_PATCH_FREE_LISTEN_V2_TEN_MIN_LEFT;
        SoundPatchArbitrateManager.getInstance().registerSoundPatch(
                type,
                FreeListenV2TenMinLeftSoundPatch.emptySample()
        );
        SoundPatchArbitrateManager.getInstance().playSoundPatchByType(
                type,
                paramsJsonString
        );
    }

    /**
     * Returns null if any put throws. For example, a NaN or infinite gain makes JSONObject.put
     * throw, and the play call then gets null params. An empty url is left out rather than stored
     * as "".
     */
    private String buildParamsJsonString(long albumId,
                                         long trackId,
                                         String url,
                                         double gain,
                                         String followAdSoundPatchCategoryName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("KEY_ALBUM_ID", albumId);
            jsonObject.put("KEY_TRACK_ID", trackId);
            if (!TextUtils.isEmpty(url)) {
                jsonObject.put("KEY_URL", url);
            }
            // On Android, putting a null value removes the key, so a null category name simply
            // leaves it absent.
            jsonObject.put("KEY_SOUND_PATCH_CATEGORY_NAME",
                    followAdSoundPatchCategoryName);
            jsonObject.put("KEY_VOLUME_GAIN",
                    gain);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to returnValueDefault when there is no service, no dispatcher, or the remote call
     * fails. tryToProduceFollowAdFunction passes true, so an unknown status blocks the ad.
     */
    private boolean isVipUser(boolean returnValueDefault) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            try {
                IXmCommonBusinessDispatcher commonDispatcher = playerSrvice.
                        getIXmCommonBusinessDispatcher();
                if (commonDispatcher != null) {
                    return commonDispatcher.userIsVip();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return returnValueDefault;
    }

    /**
     * Built lazily on the first call that gets past the play-counter gate, then reused. This class
     * rebuilds it only while it is still null.
     */
    private FollowAdFunctionMaterial followAdFunctionMaterial;

    /**
     * Follow-ad settings parsed from the stored JSON string. maxTime is the daily cap and
     * positions holds play-count indexes as strings.
     */
    private static class FollowAdFunctionMaterial {
        public int maxTime = 0;
        public String soundPatchUrl;
        public List<String> positions = null;

        /**
         * Returns null when there is no service or no stored string. When parsing fails partway,
         * it still returns the object with whatever fields were already set. A missing
         * "maxSoundPatchTimeEachDay" leaves maxTime at 0, which blocks every play at the
         * daily-limit check.
         */
        public static FollowAdFunctionMaterial buildMaterial() {
            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            if (playerService == null) {
                return null;
            }

            String followAdFunctionParam = SoundPatchMmkvUtil.getFollowAdFunctionParam(playerService);
            if (followAdFunctionParam == null) {
                return null;
            }

            FollowAdFunctionMaterial followAdFunctionMaterial = new FollowAdFunctionMaterial();
            try {
                JSONObject jsonObject = new JSONObject(followAdFunctionParam);
                followAdFunctionMaterial.maxTime = jsonObject.optInt("maxSoundPatchTimeEachDay", 0);
                followAdFunctionMaterial.soundPatchUrl = jsonObject.optString("soundPatchUrl", null);

                String soundPatchPositions = jsonObject.optString("soundPatchPositions", null);
                if (soundPatchPositions != null) {
                    // Only the whole string is trimmed; each comma-separated piece is stored as
                    // written, so "1,3" yields "1" and "3".
                    soundPatchPositions = soundPatchPositions.trim();
                    if (soundPatchPositions.length() > 0) {
                        String[] split = soundPatchPositions.split(",");
                        if (split != null && split.length > 0) {
                            followAdFunctionMaterial.positions = new ArrayList<String>();
                            for (String s : split) {
                                if (s != null) {
                                    followAdFunctionMaterial.positions.add(s);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return followAdFunctionMaterial;
        }
    }

    /**
     * The gates run in a fixed order, and each one returns quietly. The play counter is bumped
     * before the cached config is checked, so a call that stops at a later gate has still been
     * counted.
     */
    public void tryToProduceFollowAdFunction(Context context, PlayableModel playableModel) {
        com.ximalaya.ting.android.xmutil.Logger.d("SoundPatchSystem", "tryToProduceFollowAdFunction");
        if (isVipUser(true)) {
            return;
        }

        if (playableModel == null || context == null) {
            return;
        }
        boolean isTrack = playableModel instanceof Track;
        if (isTrack) {
            if (((Track) playableModel).isPaid()) {
                return;
            }
        }
        if (!SoundPatchMmkvUtil.isSwitchOfFollowAdFunctionEnable(context)) {
            return;
        }
        // The returned index is matched against the configured positions below; -100 means this
        // call must stop.
        int positionIndex = SoundPatchMmkvUtil.increaseAdPlayTimes(context);
        if (-100 == positionIndex) {
            return;
        }

        // Lazily built once and then cached; if building returns null it is retried on the next
        // call.
        if (followAdFunctionMaterial == null) {
            followAdFunctionMaterial = FollowAdFunctionMaterial.buildMaterial();
        }
        FollowAdFunctionMaterial followAdFunctionMaterial = this.followAdFunctionMaterial;
        if (followAdFunctionMaterial == null) {
            return;
        }
        if (followAdFunctionMaterial.positions == null) {
            return;
        }
        if (followAdFunctionMaterial.soundPatchUrl == null) {
            return;
        }
        //是否到达最大播放次数
        int followAdSoundPatchTimes = SoundPatchMmkvUtil.getFollowAdSoundPatchTimes(context);
        // For example, with maxTime 2 and a stored count of 2, the clip is not played again.
        if (followAdSoundPatchTimes >= followAdFunctionMaterial.maxTime) {
            return;
        }

        //最近配置的位置里面是否需要播放
        if (!followAdFunctionMaterial.positions.contains("" + positionIndex)) {
            return;
        }

        // Stays 0 when the model is not a Track or the track has no album.
        long albumId = 0;
        if (isTrack) {
            SubordinatedAlbum album = ((Track) playableModel).getAlbum();
            if (album != null) {
                albumId = album.getAlbumId();
            }
        }
        long trackId = playableModel.getDataId();
        // The gain comes from the ("adFree", "default") key pair, checked against the configured
        // url; "adFree" also becomes the category name.
        double gain = SoundPatchResourceUtil.getGain(SoundPatchResourceConstants.AD_FREE, followAdFunctionMaterial.soundPatchUrl);
        playFollowAdSoundPatch(albumId,
                trackId,
                followAdFunctionMaterial.soundPatchUrl,
                gain,
                SoundPatchResourceConstants.AD_FREE[0]);
    }

}
