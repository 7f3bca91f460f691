/*
 * Prepares the sound patches held in a PromotionModel's phases and reports when one is shown. Util
 * ranks patch categories by priority and sends a display record to both the sync log and the
 * network manager. OneClickSoundPatch marks the first "oneClick" sound as usable or forbidden,
 * based on the playing track and the player service. NativeSoundPatch clears an audition sound
 * from the END phase, builds a fresh one from the current track's template URL, and puts it into
 * the END phase. It replaces an existing END sound only when that sound ranks lower. The model
 * methods change the given model in place and return it, except that a null model gets a new one
 * when there is a sound to insert.
 */
package com.ximalaya.ting.android.host.manager.statistic.promotion.sound;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.statistic.promotion.PromotionNetManager;
import com.ximalaya.ting.android.host.model.promotion.PromotionModel;
import com.ximalaya.ting.android.host.model.promotion.PromotionPhasedModel;
import com.ximalaya.ting.android.host.model.promotion.PromotionSound;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceConstants;
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Only static helpers, grouped into nested classes by patch kind; the one piece of shared state is
 * the cached device id in Util.
 */
class PromotionSoundHelper {

    public static class Util {

        /**
         * Type and subtype under which each display record is written to the sync log.
         */
        private static final String TYPE = "soundGuide";
        private static final String SUB_TYPE = "display";
        /**
         * Device token cached across calls once a lookup returns a non-empty value.
         */
        private static String sDeviceId;

        /**
         * 根据音效补丁类型获取优先级
         *
         * @param category 音效补丁类型
         * @return 优先级
         */
        public static int convertPriority(String category) {
            // 数值越大，优先级越高

            if (category != null) {
                // Unknown categories fall through to the prefix check and then to -1, as does
                // null. Example: against an existing "comment" sound (40), the audition category
                // (70) wins, but it never displaces "ximi" (210) or "tts" (300).
                switch (category) {
                    case "ximi":
                        return 210;
                    case "tts":
                    case "oneClick":
                        return 300;
                    case "comment":
                        return 40;
                    case "CATEGORY_AUDITION_URL_FROM_BASE_INFO":
                        return 70;
                }

                // Reached only when no exact case matched, so for example "top_banner" ranks 300,
                // equal to "oneClick".
                if (category.startsWith("top_")) {
                    return 300;
                }
            }
            return -1;
        }

        /**
         * One timestamp is shared by two payloads. The sync log gets every id as a string, and the
         * network report gets numbers plus uid and deviceId.
         */
        public static void reportPromotionSoundPatchRecord(long trackId, long sgId, long materialId) {
            // 记录音效补丁展现
            long mClientTimeStamp = System.currentTimeMillis();
            long mUid = UserInfoMannage.getUid();
            String mDeviceId = getsDeviceId();

            JSONObject item = new JSONObject();
            // A put failure is only printed, so a partially filled item is still logged.
            try {
                item.put("sgId", "" + sgId);
                item.put("materialId", "" + materialId);
                item.put("trackId", "" + trackId);
                item.put("clientTime", "" + mClientTimeStamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            XmLogger.syncLog(TYPE, SUB_TYPE, item.toString());
            try {
                // A fresh object is used so that uid and deviceId reach only the network report,
                // not the sync log.
                item = new JSONObject();
                item.put("clientTime", mClientTimeStamp);
                item.put("trackId", trackId);
                item.put("uid", mUid);
                // An empty string stands in when no device token could be obtained.
                item.put("deviceId", mDeviceId != null ? mDeviceId : "");
                item.put("sgId", sgId);
                item.put("materialId", materialId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PromotionNetManager.reportPromotionSoundItemRecord(item);
        }

        /**
         * The token is fetched from the player service only while the cache is empty, so a failed
         * lookup is retried on the next report.
         */
        private static String getsDeviceId() {
            if (!StringUtil.isEmpty(sDeviceId)) {
                return sDeviceId;
            } else {
                sDeviceId = DeviceTokenUtil.getDeviceToken(XmPlayerService.getPlayerSrvice());
                return sDeviceId;
            }
        }
    }

    public static class OneClickSoundPatch {

        /**
         * 标记一键成片音效补丁是否可用
         *
         * @param promotionModel    音效补丁数据
         * @param nowPlayOtherTrack 现在播放的音频
         */
        public static PromotionModel checkAndRemoveOneClickSoundPatch(
                PromotionModel promotionModel,
                PlayableModel nowPlayOtherTrack
        ) {
            // A null model or one with no phases is returned untouched.
            if (promotionModel == null || ToolUtil.isEmptyCollects(promotionModel.phasedModels)) {
                return promotionModel;
            }

            PromotionPhasedModel phasedModel = null;
            // Only the first phase whose sound has category "oneClick" is examined; any later ones
            // keep their flag.
            for (PromotionPhasedModel p : promotionModel.phasedModels) {
                if (p != null && p.sound != null && "oneClick".equals(p.sound.category)) {
                    phasedModel = p;
                    break;
                }
            }
            if (phasedModel == null) {
                return promotionModel;
            }

            // A Track with channel scene type -99 is marked usable without asking the player
            // service.
            if (nowPlayOtherTrack instanceof Track) {
                // 渠道场景类型为 -99 的音频，补丁始终可用
                if (((Track) nowPlayOtherTrack).getChannelSceneType() == -99) {
                    phasedModel.sound.isForbiddenToUes = false;
                    return promotionModel;
                }
            }

            // 其他情况由播放服务决定是否可用
            phasedModel.sound.isForbiddenToUes = !canPlayOneClickSoundPatch();

            return promotionModel;
        }

        private static boolean canPlayOneClickSoundPatch() {
            // With no running player service, the patch counts as not playable, so the sound is
            // marked forbidden.
            if (XmPlayerService.getPlayerSrvice() == null) {
                return false;
            }
            return XmPlayerService.getPlayerSrvice().isCanPlayOneKeyPatch();
        }
    }

    public static class NativeSoundPatch {

        public static PromotionModel removeNativeSoundPatch(PromotionModel promotionModel) {
            if (promotionModel == null || ToolUtil.isEmptyCollects(promotionModel.phasedModels)) {
                return promotionModel;
            }

            // Only the first END phase is checked. If its sound is an audition patch, the phase
            // stays in the list with a null sound, and the insert step can fill it again.
            PromotionPhasedModel end = null;
            for (PromotionPhasedModel p : promotionModel.phasedModels) {
                if (p != null && PromotionPhasedModel.PHASE.END == p.phase) {
                    end = p;
                    break;
                }
            }

            if (end != null && end.sound != null && "CATEGORY_AUDITION_URL_FROM_BASE_INFO".equals(end.sound.category)) {
                end.sound = null;
            }

            return promotionModel;
        }

        /**
         * 检查现在播放的音频是否带有试听音效补丁地址（且未授权）；
         * 如果有，则生成对应的试听音效补丁
         */
        public static PromotionSound checkHasAuditionSoundPatchUrl(PlayableModel nowPlay) {
            // A sound is produced only for an unauthorized Track whose template URL is non-empty;
            // every other input yields null.
            if (nowPlay instanceof Track) {
                Track track = (Track) nowPlay;
                if (StringUtil.isEmpty(track.getTemplateUrl())) {
                    return null;
                }
                if (track.isAuthorized()) {
                    return null;
                }
            } else {
                return null;
            }

            PromotionSound promotionSound = new PromotionSound();
            promotionSound.url = ((Track) nowPlay).getTemplateUrl();
            if (!TextUtils.isEmpty(((Track) nowPlay).getTemplateUrl())) {
                // Gain and category name are looked up by URL among audition resources. Gain
                // defaults to 0 and the name to null when the lookup or its gain is null.
                Pair<Double, String> gainResult = SoundPatchResourceUtil.getGainByUrl(
                        SoundPatchResourceConstants.AUDITION,
                        ((Track) nowPlay).getTemplateUrl()
                );
                double gain = 0D;
                String categoryName = null;
                if (gainResult != null && gainResult.first != null) {
                    gain = gainResult.first;
                }
                if (gainResult != null) {
                    categoryName = gainResult.second;
                }
                promotionSound.gain = gain;
                promotionSound.categoryName = categoryName;
            }
            promotionSound.category = "CATEGORY_AUDITION_URL_FROM_BASE_INFO";
            promotionSound.isPlayingType = true;    // 音效补丁是属于 “播放中”的类型
            promotionSound.isAutoPlayNext = false;
            // Ximi tracks and tracks of paid type 1 continue to the next track after the patch;
            // all others do not.
            if (((Track) nowPlay).isXimiTrack
                    || ((Track) nowPlay).getPaidType() == 1) {
                promotionSound.isAutoPlayNext = true;
            }
            // Both ids are -1 because this sound is built from the track rather than from a served
            // record.
            promotionSound.sgId = -1L;
            promotionSound.materialId = -1L;
            return promotionSound;
        }

        // 把试听音效补丁放入结束阶段
        public static PromotionModel setAuditionSoundPatchToPromotionModel(
                PromotionModel promotionModel,
                PromotionSound promotionSound
        ) {
            Logger.d("SoundPatchSystem", "PromotionSoundManager -- customProcess - promotionSound's existence: " + (promotionSound != null));
            if (promotionSound == null) {
                return promotionModel;
            }

            if (promotionModel != null) {
                PromotionPhasedModel end = null;
                // When the model is non-null, its phasedModels must be non-null, because the loop
                // iterates it without a check.
                for (PromotionPhasedModel p : promotionModel.phasedModels) {
                    if (p != null && PromotionPhasedModel.PHASE.END == p.phase) {
                        end = p;
                        break;
                    }
                }

                if (end == null) {
                    end = new PromotionPhasedModel();
                    end.phase = PromotionPhasedModel.PHASE.END;
                    end.sound = promotionSound;
                    promotionModel.phasedModels.add(end);
                } else {
                    if (end.sound == null) {
                        end.sound = promotionSound;
                    } else {
                        // The existing sound is replaced only when strictly lower. Example:
                        // "comment" (40) or an unknown category (-1) is replaced, "ximi" (210) is
                        // kept, and another audition sound (70) is kept because the values tie.
                        if (Util.convertPriority("CATEGORY_AUDITION_URL_FROM_BASE_INFO") > Util.convertPriority(end.sound.category)) {
                            end.sound = promotionSound;
                        }
                    }
                }

            } else {
                // With no model, one is created stamped with the current time, holding just this
                // END phase.
                promotionModel = new PromotionModel(System.currentTimeMillis());
                PromotionPhasedModel phasedModel = new PromotionPhasedModel();
                phasedModel.phase = PromotionPhasedModel.PHASE.END;
                phasedModel.sound = promotionSound;
                promotionModel.phasedModels.add(phasedModel);
            }

            return promotionModel;
        }
    }
}
