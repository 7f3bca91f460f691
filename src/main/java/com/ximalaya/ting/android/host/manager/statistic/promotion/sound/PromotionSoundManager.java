/*
 * Plugs sound patches into the promotion item framework, where per-item processing and refresh do
 * nothing. The real work is in customProcess, which rebuilds the model for the track now playing.
 * It runs four steps in a fixed order: one-click availability, then removal of the old audition
 * patch, then building a new one, then inserting it. The manager also remembers whether any
 * playback has started.
 */
package com.ximalaya.ting.android.host.manager.statistic.promotion.sound;

import com.ximalaya.ting.android.host.manager.statistic.promotion.PromotionItemBaseManager;
import com.ximalaya.ting.android.host.model.promotion.PromotionModel;
import com.ximalaya.ting.android.host.model.promotion.PromotionPhasedModel;
import com.ximalaya.ting.android.host.model.promotion.PromotionSound;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * 音效补丁相关逻辑都在这里
 */
public class PromotionSoundManager extends PromotionItemBaseManager<PromotionSound> {

    /**
     * Set on the first play start and never cleared in this class.
     */
    private boolean hasEverPlayedAnything = false;

    @Override
    protected boolean realProcessPromotionItem(
            PlayableModel old,
            long curTime,
            PromotionSound item,
            PromotionPhasedModel.PHASE process
    ) {
        // do-nothing
        return false;
    }

    @Override
    protected Class<PromotionSound> getItemClass() {
        return PromotionSound.class;
    }

    /**
     * Removal has to come before insertion. A leftover audition sound in END would tie at priority
     * 70 with the new one, and the tie keeps the old track's URL.
     */
    @Override
    public PromotionModel customProcess(PromotionModel promotionModel, PlayableModel nowPlay) {
        promotionModel = PromotionSoundHelper.OneClickSoundPatch.checkAndRemoveOneClickSoundPatch(promotionModel, nowPlay);
        // 去掉结束阶段中已有的试听音效补丁
        promotionModel = PromotionSoundHelper.NativeSoundPatch.removeNativeSoundPatch(promotionModel);
        // 根据现在播放的音频重新生成试听音效补丁
        PromotionSound promotionSound = PromotionSoundHelper.NativeSoundPatch.checkHasAuditionSoundPatchUrl(nowPlay);
        promotionModel = PromotionSoundHelper.NativeSoundPatch.setAuditionSoundPatchToPromotionModel(promotionModel, promotionSound);
        return promotionModel;
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        // The base handling runs first, then the flag records that playback has begun.
        hasEverPlayedAnything = true;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void refresh() {
        // do-nothing
    }

    /**
     * Static entry point that delegates reporting, so callers need no manager instance.
     */
    public static void reportPromotionSoundPatchRecord(
            long trackId,
            long sgId,
            long materialId
    ) {
        // 记录音效补丁展现
        PromotionSoundHelper.Util.reportPromotionSoundPatchRecord(trackId, sgId, materialId);
    }

}
