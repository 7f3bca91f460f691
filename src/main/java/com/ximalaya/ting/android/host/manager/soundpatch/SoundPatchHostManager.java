/*
 * Keeps integer-typed sound-patch objects registered with the player service and with
 * SoundPatchArbitrateManager, and forwards play requests that carry a JSON parameter string for a
 * given type. The nested Util class builds those JSON strings under fixed key names, and its
 * decode methods read them back with sentinel defaults. Building the singleton sets it as the
 * player's sound-patch callback, so the player's reRegister call replays every patch kept in
 * mRecord. The play methods for the two unlock types and for end-play recommendation first
 * register a fresh empty patch of that type and then ask the player to play it.
 */
package com.ximalaya.ting.android.host.manager.soundpatch;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.model.soundpatch.PlayEndRecommendSoundPatch;
import com.ximalaya.ting.android.host.model.soundpatch.UnlockFreeSoundPatch;
import com.ximalaya.ting.android.host.model.soundpatch.UnlockFreeSoundPatchWithoutSample;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.SimpleSoundPatchInfo;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.soundpatch.ICommercialSoundPatchOperationCallBack;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchArbitrateManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SoundPatchHostManager implements ICommercialSoundPatchOperationCallBack {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile SoundPatchHostManager instance;
    /**
     * Maps each type constant to the last patch registered for it through the public path. It is a
     * ConcurrentHashMap, so reRegisterSoundPatch can iterate while other threads register. It
     * never receives a null key or value, because the type is a boxed int and registerSoundPatch
     * rejects null patches before the put.
     */
    private final Map<Integer, BaseSoundPatch> mRecord;
    /**
     * Application context read once in the constructor; every XmPlayerManager lookup in this class
     * passes it.
     */
    private Context mContext;

    public static final class Util {

        /**
         * Each call returns a new builder, so builders share no state between callers.
         */
        public static ParamBuilder createBuilder() {
            return new ParamBuilder();
        }

        public static class ParamBuilder {
            /**
             * Extra string pairs written as top-level keys after all fixed keys. A special key
             * with the same name as a fixed key therefore overwrites it:
             * setSpecialParam("KEY_TRACK_ID", "5") replaces the numeric track id with the string
             * "5".
             */
            private final Map<String, String> specialParam;
            private long trackId;
            private long sceneId;
            private String categoryName;
            private long channelId;
            private String url;
            //增益
            private double gain;
            //是否订阅该专辑
            private boolean subscribeAlbum;
            private String userExtType;
            //是否自动连播，默认不自动连播
            private boolean autoPlayNext;
            private long sgId;
            //物料id
            private long materialId;
            private String soundPatchCategory;
            private String recTrack;
            private String recSrc;

            /**
             * Every other field starts at its Java default (0, false or null), and build relies on
             * those defaults when deciding what to omit.
             */
            public ParamBuilder() {
                specialParam = new HashMap<>();
            }

            public ParamBuilder setTrackId(long trackId) {
                this.trackId = trackId;
                return this;
            }

            public ParamBuilder setSceneId(long sceneId) {
                this.sceneId = sceneId;
                return this;
            }

            public ParamBuilder setCategoryName(String categoryName) {
                this.categoryName = categoryName;
                return this;
            }

            public ParamBuilder setChannelId(long channelId) {
                this.channelId = channelId;
                return this;
            }

            public ParamBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public ParamBuilder setGain(double gain) {
                this.gain = gain;
                return this;
            }

            public ParamBuilder setSubscribeAlbum(boolean subscribeAlbum) {
                this.subscribeAlbum = subscribeAlbum;
                return this;
            }

            public ParamBuilder setUserExtType(String userExtType) {
                this.userExtType = userExtType;
                return this;
            }

            public ParamBuilder setAutoPlayNext(boolean autoPlayNext) {
                this.autoPlayNext = autoPlayNext;
                return this;
            }

            public ParamBuilder setSgId(long sgId) {
                this.sgId = sgId;
                return this;
            }

            public ParamBuilder setMaterialId(long materialId) {
                this.materialId = materialId;
                return this;
            }

            public ParamBuilder setSoundPatchCategory(String soundPatchCategory) {
                this.soundPatchCategory = soundPatchCategory;
                return this;
            }

            public ParamBuilder setRecTrack(String recTrack) {
                this.recTrack = recTrack;
                return this;
            }

            public ParamBuilder setRecSrc(String recSrc) {
                this.recSrc = recSrc;
                return this;
            }

            /**
             * A null key is ignored. A null value is stored but skipped in build. Calling again
             * with the same key keeps only the last value.
             */
            public ParamBuilder setSpecialParam(String key, String value) {
                if (key == null) {
                    return this;
                }
                specialParam.put(key, value);
                return this;
            }

            //最后构建出json字符串
            public String build() {
                // The track id is always written, even when it is 0. Null strings passed to put
                // remove the key in org.json, so an unset categoryName or userExtType is simply
                // absent. Example: a builder with only setTrackId(7) yields KEY_TRACK_ID 7,
                // KEY_VOLUME_GAIN 0.0, KEY_AUTO_PLAY_NEXT false, KEY_SG_ID 0, SUBSCRIBE_ALBUM
                // false and KEY_MATERIAL_ID 0.
                try {
                    JSONObject json = new JSONObject();
                    json.put("KEY_TRACK_ID", trackId);

                    // Only positive scene and channel ids are written. For 0 or a negative id the
                    // key is missing, and decodeSceneId or decodeChannelId then returns -100.
                    if (0 < sceneId) {
                        json.put("KEY_SCENE_ID", sceneId);
                    }

                    if (0 < channelId) {
                        json.put("KEY_CHANNEL_ID", channelId);
                    }

                    // An empty or null url leaves KEY_URL out, so decodeUrl returns null.
                    if (!StringUtil.isEmpty(url)) {
                        json.put("KEY_URL", url);
                    }

                    json.put("KEY_SOUND_PATCH_CATEGORY_NAME", categoryName);
                    // org.json rejects NaN or infinite doubles with an exception, so such a gain
                    // drops the whole result to the "{}" fallback.
                    json.put("KEY_VOLUME_GAIN", gain);

                    json.put("KEY_AUTO_PLAY_NEXT", autoPlayNext);
                    json.put("KEY_SG_ID", sgId);
                    json.put("SUBSCRIBE_ALBUM", subscribeAlbum);
                    json.put("USER_EXT_TYPE", userExtType);
                    json.put("KEY_MATERIAL_ID", materialId);

                    if (!StringUtil.isEmpty(url)) {
                        json.put("KEY_URL", url);
                    }

                    if (!StringUtil.isEmpty(recTrack)) {
                        json.put("KEY_REC_TRACK", recTrack);
                    }

                    if (!StringUtil.isEmpty(recSrc)) {
                        json.put("KEY_REC_SRC", recSrc);
                    }

                    if (!StringUtil.isEmpty(soundPatchCategory)) {
                        json.put("KEY_SOUND_PATCH_CATEGORY", soundPatchCategory);
                    }

                    // The special pairs are applied last, which is why they can override fixed
                    // keys.
                    if (!ToolUtil.isEmptyMap(specialParam)) {
                        Set<String> keys = specialParam.keySet();
                        for (String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            String value = specialParam.get(key);
                            if (value != null) {
                                json.put(key, value);
                            }
                        }

                    }

                    return json.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "{}";
                }
            }
        }

        /**
         * Writes only the track id and, when the url is non-empty, the url. An exception during
         * building gives null.
         */
        public static String buildParamsJsonString(long trackId, String url) {
            try {
                JSONObject json = new JSONObject();
                json.put("KEY_TRACK_ID", trackId);
                if (!StringUtil.isEmpty(url)) {
                    json.put("KEY_URL", url);
                }
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Same as the two-argument form, plus gain and category name. A null categoryName leaves
         * its key out.
         */
        public static String buildParamsJsonString(long trackId, String url, double gain, String categoryName) {
            try {
                JSONObject json = new JSONObject();
                json.put("KEY_TRACK_ID", trackId);
                if (!StringUtil.isEmpty(url)) {
                    json.put("KEY_URL", url);
                }
                json.put("KEY_VOLUME_GAIN", gain);
                json.put("KEY_SOUND_PATCH_CATEGORY_NAME", categoryName);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * An empty or null url returns null without building any JSON, so the result carries no
         * track id.
         */
        public static String buildParamsJsonString(String url) {
            if (StringUtil.isEmpty(url)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("KEY_URL", url);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns null for an empty url, as the single-argument form does. A non-finite gain also
         * leads to null through the catch.
         */
        public static String buildParamsJsonString(String url, double gain, String categoryName) {
            if (StringUtil.isEmpty(url)) {
                return null;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("KEY_URL", url);
                json.put("KEY_VOLUME_GAIN", gain);
                json.put("KEY_SOUND_PATCH_CATEGORY_NAME", categoryName);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Adds the auto-play flag to the four-argument track form. Scene id, channel id and
         * special pairs are never written here.
         */
        public static String buildParamsJsonString(long trackId, String url, boolean autoPlayNext, double gain, String categoryName) {
            try {
                JSONObject json = new JSONObject();
                json.put("KEY_TRACK_ID", trackId);
                if (!StringUtil.isEmpty(url)) {
                    json.put("KEY_URL", url);
                }
                json.put("KEY_AUTO_PLAY_NEXT", autoPlayNext);
                json.put("KEY_VOLUME_GAIN", gain);
                json.put("KEY_SOUND_PATCH_CATEGORY_NAME", categoryName);
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Writes the same fixed keys as ParamBuilder.build except scene, channel, rec and
         * category-code keys, so the decode methods read either output the same way.
         */
        public static String buildParamsJsonString(long trackId, String url, boolean autoPlayNext, long sgId, long materialId, double gain, boolean subscribeAlbum, String userExtType, String categoryName) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("KEY_TRACK_ID", trackId);
                if (!StringUtil.isEmpty(url)) {
                    jSONObject.put("KEY_URL", url);
                }
                jSONObject.put("KEY_VOLUME_GAIN", gain);
                jSONObject.put("KEY_AUTO_PLAY_NEXT", autoPlayNext);
                jSONObject.put("KEY_SG_ID", sgId);
                jSONObject.put("KEY_MATERIAL_ID", materialId);
                jSONObject.put("SUBSCRIBE_ALBUM", subscribeAlbum);
                jSONObject.put("USER_EXT_TYPE", userExtType);
                jSONObject.put("KEY_SOUND_PATCH_CATEGORY_NAME", categoryName);
                return jSONObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns -100 when params is null or the key is missing. optLong also converts numeric
         * strings, so a track id overridden by the special value "5" decodes as 5.
         */
        public static long decodeTrackId(JSONObject params) {
            if (params == null) {
                return -100;
            }
            return params.optLong("KEY_TRACK_ID", -100);
        }

        public static String decodeUrl(JSONObject params) {
            if (params == null) {
                return null;
            }
            // With a null fallback, a missing key yields null rather than an empty string.
            return params.optString("KEY_URL", null);
        }

        /**
         * Both a null object and a missing key read as false, the builder's default.
         */
        public static boolean decodeIsAutoPlayNext(JSONObject params) {
            if (params == null) {
                return false;
            }
            return params.optBoolean("KEY_AUTO_PLAY_NEXT", false);
        }

        /**
         * The -100 sentinel separates an absent key from the builder's default of 0, which is
         * always written.
         */
        public static long decodeSgId(JSONObject params) {
            if (params == null) {
                return -100;
            }
            return params.optLong("KEY_SG_ID", -100);
        }

        public static boolean decodeSubscribeAlbum(JSONObject params) {
            if (params == null) {
                return false;
            }
            return params.optBoolean("SUBSCRIBE_ALBUM", false);
        }

        public static String decodeUserExtType(JSONObject params) {
            if (params == null) {
                return null;
            }
            return params.optString("USER_EXT_TYPE", null);
        }

        public static long decodeMaterialId(JSONObject params) {
            if (params == null) {
                return -100;
            }
            return params.optLong("KEY_MATERIAL_ID", -100);
        }

        public static String decodeRecTrack(JSONObject data) {
            if (data == null) {
                return null;
            }
            return data.optString("KEY_REC_TRACK", null);
        }

        public static String decodeRecSrc(JSONObject data) {
            if (data == null) {
                return null;
            }
            return data.optString("KEY_REC_SRC", null);
        }

        /**
         * The category name is absent when the builder's categoryName was null, and then null is
         * returned.
         */
        public static String decodeCategoryName(JSONObject data) {
            if (data == null) {
                return null;
            }
            return data.optString("KEY_SOUND_PATCH_CATEGORY_NAME", null);
        }

        public static long decodeSceneId(JSONObject data) {
            if (data == null) {
                return -100;
            }
            return data.optLong("KEY_SCENE_ID", -100);
        }

        public static long decodeChannelId(JSONObject data) {
            if (data == null) {
                return -100;
            }
            return data.optLong("KEY_CHANNEL_ID", -100);
        }

        /**
         * Returns 0 for a null object or a missing key, matching an unset builder gain.
         */
        public static double decodeGain(JSONObject data) {
            if (data == null) {
                return 0;
            }
            return data.optDouble("KEY_VOLUME_GAIN", 0);
        }

        /**
         * Reads KEY_SOUND_PATCH_CATEGORY, a key separate from KEY_SOUND_PATCH_CATEGORY_NAME read
         * by decodeCategoryName.
         */
        public static String decodeSoundPatchCategory(JSONObject data) {
            if (data == null) {
                return null;
            }
            return data.optString("KEY_SOUND_PATCH_CATEGORY", null);
        }

        /**
         * Reads special pairs written through setSpecialParam. optString converts non-string
         * values, so a stored boolean true comes back as "true".
         */
        public static String decodeValueByKey(JSONObject data, String key) {
            if (data == null || key == null) {
                return null;
            }
            return data.optString(key, null);
        }
    }

    //VIP会员到期的语音提示
    public static final int SOUND_PATCH_VIP_EXPIRE = 1;
    //分享免流的语音提示
    public static final int SOUND_PATCH_SHARE_FREE = SOUND_PATCH_VIP_EXPIRE + 1;
    //试听结束的声音提示
    public static final int SOUND_PATCH_AUDITION_COMPLETE = SOUND_PATCH_SHARE_FREE + 1;
    //老人模式下，试听结束的声音提示
    public static final int SOUND_PATCH_AUDITION_COMPLETE_ELDER = SOUND_PATCH_AUDITION_COMPLETE + 1;
    //音效试听结束的声音提示
    public static final int SOUND_PATCH_SOUND_EFFECT_COMPLETE = SOUND_PATCH_AUDITION_COMPLETE_ELDER + 1;
    //评论回复引导语音提示
    public static final int SOUND_PATCH_COMMENT_LEAD = SOUND_PATCH_SOUND_EFFECT_COMPLETE + 1;
    //分享回复的语音提示
    public static final int SOUND_PATCH_SHARE_LEAD = SOUND_PATCH_COMMENT_LEAD + 1;
    //时间闹铃提醒
    public static final int SOUND_PATCH_ALBUM_REMINDER_UPDATE = SOUND_PATCH_SHARE_LEAD + 1;
    //促销活动引导语音提示
    public static final int SOUND_PATCH_SALE_PROMOTION_GUIDANCE = SOUND_PATCH_ALBUM_REMINDER_UPDATE + 1;
    //活动条目开始提示
    public static final int SOUND_PATCH_PROMOTION_ITEM_START = SOUND_PATCH_SALE_PROMOTION_GUIDANCE + 1;
    //活动条目结束提示
    public static final int SOUND_PATCH_PROMOTION_ITEM_END = SOUND_PATCH_PROMOTION_ITEM_START + 1;
    //活动条目在非播放状态下提示
    public static final int SOUND_PATCH_PROMOTION_ITEM_NOT_PLAYING = SOUND_PATCH_PROMOTION_ITEM_END + 1;
    //广告引导开通VIP
    public static final int SOUND_PATCH_AD_MAKE_VIP = SOUND_PATCH_PROMOTION_ITEM_NOT_PLAYING + 1;
    //完播推荐
    public static final int SOUND_PATCH_PLAY_END_RECOMMEND = SOUND_PATCH_AD_MAKE_VIP + 1;
    //时间闹铃预警
    public static final int SOUND_PATCH_ALBUM_WARN = SOUND_PATCH_PLAY_END_RECOMMEND + 1;
    //用于提示，试听免听搞的特殊服务 -- 那个解锁的过程
    public static final int SOUND_UNLOCK_BY_FREE_WITH_SAMPLE = SOUND_PATCH_ALBUM_WARN + 1;
    //自动解锁专辑成功提示
    public static final int SOUND_AUTO_UNLOCK_SUCCESS = SOUND_UNLOCK_BY_FREE_WITH_SAMPLE + 1;
    /**
     * The type constants run consecutively from 1, each one more than the one before, so this one
     * is 18 and SOUND_PATCH_NEXT_SOUND_TIPS is 27. Inserting a constant in the middle shifts every
     * later value.
     */
    public static final int SOUND_PATCH_LISTEN_DURATION_COMPLETE_SIMPLE_HINT = SOUND_AUTO_UNLOCK_SUCCESS + 1;
    //VIP优先提醒
    public static final int SOUND_PATCH_VIP_PRIORITY = SOUND_PATCH_LISTEN_DURATION_COMPLETE_SIMPLE_HINT + 1;
    //老人模式下的VIP优先提醒
    public static final int SOUND_PATCH_VIP_PRIORITY_ELDER = SOUND_PATCH_VIP_PRIORITY + 1;
    //喜马顶梁柱用户提醒
    public static final int SOUND_PATCH_XIMI_PRIORITY = SOUND_PATCH_VIP_PRIORITY_ELDER + 1;
    //广告引导开通VIP(无试听场景)
    public static final int SOUND_PATCH_AD_MAKE_VIP_NO_AUDITION = SOUND_PATCH_XIMI_PRIORITY + 1;
    //期望引导用户开通VIP
    public static final int SOUND_PATCH_NONE_AUDITION_GUIDE_VIP = SOUND_PATCH_AD_MAKE_VIP_NO_AUDITION + 1;
    //免听服务播放
    public static final int SOUND_UNLOCK_BY_FREE_WITHOUT_SAMPLE = SOUND_PATCH_NONE_AUDITION_GUIDE_VIP + 1;
    //儿童模式下，试听结束的声音提示
    public static final int SOUND_PATCH_KIDS_AUDITION_COMPLETE = SOUND_UNLOCK_BY_FREE_WITHOUT_SAMPLE + 1;
    //即将播放
    public static final int SOUND_PATCH_TO_LISTEN_START_PLAY = SOUND_PATCH_KIDS_AUDITION_COMPLETE + 1;
    //下一个声音提醒
    public static final int SOUND_PATCH_NEXT_SOUND_TIPS = SOUND_PATCH_TO_LISTEN_START_PLAY + 1;
    /**
     * Holds 28, one past the highest type constant.
     */
    private static int sTypeNum = SOUND_PATCH_NEXT_SOUND_TIPS + 1;

    public static SoundPatchHostManager getInstance() {
        // The unsynchronized first check avoids locking once the instance exists. The second check
        // inside the lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (SoundPatchHostManager.class) {
                if (instance == null) {
                    instance = new SoundPatchHostManager();
                }
            }
        }
        return instance;
    }

    private SoundPatchHostManager() {
        // The record map is created before the callback is handed to the player, so a reRegister
        // callback arriving at once finds a map to iterate.
        mRecord = new ConcurrentHashMap<>();
        mContext = BaseApplication.getMyApplicationContext();
        // After this line the player can call reRegister on this object.
        XmPlayerManager.getInstance(mContext).setCommercialSoundPatchOperationCallBack(this);
    }

    /**
     * 注册
     */
    public void registerSoundPatch(int type, BaseSoundPatch soundPatch) {
        // The public path always records the patch, so a later reRegisterSoundPatch replays it.
        registerSoundPatch(type, soundPatch, true);
    }

    private void registerSoundPatch(int type, BaseSoundPatch soundPatch, boolean saveToRecord) {
        // Null or invalid patches are neither recorded nor registered, so an invalid patch never
        // replaces a valid one already in the record.
        if (soundPatch == null || !soundPatch.isValid()) {
            return;
        }
        //保存到记录中，用于重新注册
        if (saveToRecord) {
            // A second registration of the same type replaces the earlier patch in the record.
            mRecord.put(type, soundPatch);
        }
        //工作进程为20001时，注册到播放器
        if (20001 == soundPatch.getWorkProcess()) {
            // For work process 20001 the player receives only the simple info built from the
            // patch, not the patch object.
            SimpleSoundPatchInfo wrapper = soundPatch.createSimpleInfo();
            XmPlayerManager.getInstance(mContext).registerCommercialSoundPatch(type, wrapper);
        }
        //工作进程为20002时，加入仲裁
        if (20002 == soundPatch.getWorkProcess()) {
            // These two checks are independent. A patch whose work process matches neither value
            // is recorded but registered nowhere.
            SoundPatchArbitrateManager.getInstance().registerSoundPatch(type, soundPatch);
        }
    }

    /**
     * 重新注册
     */
    public void reRegisterSoundPatch() {
        Logger.i("SoundPatchSystem", "SoundPatchHostManager: 请求重新注册，待注册的种类有" + (mRecord == null ? 0 : mRecord.size()) + "种");
        // A key-set view of the concurrent map. Types registered while this loop runs may or may
        // not be visited.
        Set<Integer> set = mRecord.keySet();
        if (ToolUtil.isEmptyCollects(set)) {
            return;
        }
        for (Integer integer : set) {
            if (integer == null) {
                continue;
            }
            int id = integer;
            BaseSoundPatch soundPatch = mRecord.get(integer);
            if (soundPatch != null) {
                // Passing false replays the registration without writing the record again.
                registerSoundPatch(id, soundPatch, false);
            }
        }
    }

    public void setWorkMode(int mode) {
        // The mode value goes to the player unchanged; this class keeps no copy of it.
        XmPlayerManager.getInstance(mContext).setCommercialSoundPatchWorkMode(mode);
    }

    //播放VIP会员到期的语音条
    @Deprecated
    public void playVipExpireSoundPatch(String data) {
        int type = SOUND_PATCH_VIP_EXPIRE;
        // Each play method forwards its fixed type and the caller's JSON string unchanged. Which
        // patch plays depends on what was registered for that type.
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //自动解锁成功的语音条
    public void playAutoUnlockSuccessSoundPatch(String data) {
        int type = SOUND_AUTO_UNLOCK_SUCCESS;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    public void playShareFreeSoundPatch(String data) {
        int type = SOUND_PATCH_SHARE_FREE;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放试听结束的语音条
    public void playAuditionComplete(String data) {
        int type = SOUND_PATCH_AUDITION_COMPLETE;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放老人模式下试听结束的语音条
    public void playElderAuditionComplete(String data) {
        int type = SOUND_PATCH_AUDITION_COMPLETE_ELDER;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放音效试听结束的语音条
     */
    public void playSoundEffectCompleteSoundPatch(String data) {
        int type = SOUND_PATCH_SOUND_EFFECT_COMPLETE;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放评论回复引导语音条
    public void playCommentLeadSoundPatch(String data) {
        int type = SOUND_PATCH_COMMENT_LEAD;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放闹铃时间提醒
    public void playAlbumReminderUpdateSoundPatch(String data) {
        int type = SOUND_PATCH_ALBUM_REMINDER_UPDATE;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放VIP优先提醒
    public void playVipPrioritySoundPatch(String data) {
        int type = SOUND_PATCH_VIP_PRIORITY;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放老人模式下的VIP优先提醒
    public void playElderVipPrioritySoundPatch(String data) {
        int type = SOUND_PATCH_VIP_PRIORITY_ELDER;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //播放喜马顶梁柱用户提醒
    public void playXimiPrioritySoundPatch(String data) {
        int type = SOUND_PATCH_XIMI_PRIORITY;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 儿童模式下，试听结束的声音提示
     */
    public void playKidsAuditionCompleteSoundPatch(String data) {
        int type = SOUND_PATCH_KIDS_AUDITION_COMPLETE;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放促销活动引导语音条
     */
    public void playSalePromotionGuidanceSoundPatch(String data) {
        int type = SOUND_PATCH_SALE_PROMOTION_GUIDANCE;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放广告引导开通VIP语音条
     */
    public void playAdMakeVipSoundPatch(String data) {
        int type = SOUND_PATCH_AD_MAKE_VIP;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放广告引导开通VIP语音条(无试听场景)
     */
    public void playAdMakeVipNoAuditionSoundPatch(String data) {
        int type = SOUND_PATCH_AD_MAKE_VIP_NO_AUDITION;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放引导VIP语音条
     */
    public void playNoneAuditionGuideVipSoundPatch(String data) {
        int type = SOUND_PATCH_NONE_AUDITION_GUIDE_VIP;
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    //用于提示，试听免听搞的特殊服务 -- 那个解锁的过程
    public void playFreeListenSoundPatchWithSample(String data) {
        // The empty sample is registered before the play request so the player already holds this
        // type's information when the request arrives. Each call replaces the recorded patch for
        // this type.
        int type = SOUND_UNLOCK_BY_FREE_WITH_SAMPLE;
        //这里主要先进性注册数据
        registerSoundPatch(type, UnlockFreeSoundPatch.Companion.emptySample());
        //在将免听类型的数据发送出去
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放免听但不要求试听的服务语音条
     */
    public void playFreeListenSoundPatchWithoutSample(String data) {
        int type = SOUND_UNLOCK_BY_FREE_WITHOUT_SAMPLE;
        // Registration here also goes through the recording path, so this type is replayed on
        // reRegister even though play is called separately.
        registerSoundPatch(type, UnlockFreeSoundPatchWithoutSample.emptySample());
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 播放完播推荐语音条
     */
    public void playEndPlayRecommendSoundPatch(long tid, String albumCover, double gain, long endPlayId, String recType, String soundPatchCategory) {
        int type = SOUND_PATCH_PLAY_END_RECOMMEND;
        registerSoundPatch(type, PlayEndRecommendSoundPatch.emptySoundPatch());
        // The end-play track id and recType go in as strings. A null recType becomes "". Example:
        // tid 100, endPlayId 200 and recType null give KEY_TRACK_ID 100, "playEndTrackId":"200"
        // and "warnTypeName":"". KEY_URL is left out when albumCover is empty.
        String data = Util.createBuilder().setTrackId(tid).setUrl(albumCover).setSpecialParam("playEndTrackId", endPlayId + "").setGain(gain).setCategoryName(soundPatchCategory).setSpecialParam("warnTypeName", recType != null ? recType : "").build();
        // Registration is done above, so this only sends the built string for playing.
        playEndPlayRecommendSoundPatch(data);
    }

    /**
     * 播放完播推荐语音条
     */
    public void playEndPlayRecommendSoundPatch(String data) {
        int type = SOUND_PATCH_PLAY_END_RECOMMEND;
        // Callers of this overload directly rely on the type having been registered earlier.
        XmPlayerManager.getInstance(mContext).playCommercialSoundPatchByType(type, data);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlayingSoundPatch() {
        // The answer comes from the player manager; this class tracks no playing state of its own.
        return XmPlayerManager.getInstance(mContext).isPlayingCommercialSoundPatch();
    }

    /**
     * 停止播放
     */
    public void stopSoundPatch() {
        // The stop request goes to the player manager with no type, and no record entry is
        // removed.
        XmPlayerManager.getInstance(mContext).stopCommercialSoundPatch();
    }

    @Override
    public void reRegister() {
        // Called back by the player because the constructor set this object as its callback; it
        // replays every recorded registration.
        Logger.i("SoundPatchSystem", "reRegister");
        reRegisterSoundPatch();
    }
}
