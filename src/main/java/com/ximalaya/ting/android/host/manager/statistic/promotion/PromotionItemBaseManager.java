/*
 * Abstract base for promotion item handlers. processPromotionItems walks the phased models, asks
 * each one for an item of the subclass's class, and passes that item with its phase to
 * realProcessPromotionItem. Subclasses also filter raw data in customProcess. The player status
 * callbacks are empty defaults for subclasses to override.
 */
package com.ximalaya.ting.android.host.manager.statistic.promotion;

import com.ximalaya.ting.android.host.model.promotion.PromotionBaseItem;
import com.ximalaya.ting.android.host.model.promotion.PromotionModel;
import com.ximalaya.ting.android.host.model.promotion.PromotionPhasedModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;

public abstract class PromotionItemBaseManager <T extends PromotionBaseItem> implements IPromotionItemManager<T>, IXmPlayerStatusListener {

    /**
     * 定向功能模块
     */
    public boolean processPromotionItems(PlayableModel playableModel, long trackId, List<PromotionPhasedModel> hirePhasedModels) {
        // Returns false only for a null or empty list; otherwise it returns true, even when no
        // item is handled or an exception stops the loop.
        if(ToolUtil.isEmptyCollects(hirePhasedModels)){
           return false;
        }
        try {
            for (PromotionPhasedModel promotionPhasedModel : hirePhasedModels){
                if(null == promotionPhasedModel){
                    continue;
                }
                // Phases with no item of the subclass's class are skipped.
                PromotionBaseItem promotionBaseItem = promotionPhasedModel.getTargetItem(getItemClass());
                if(null == promotionBaseItem){
                    continue;
                }

                // The cast is unchecked, so it relies on getTargetItem returning an instance of
                // getItemClass.
                realProcessPromotionItem(playableModel, trackId, (T) promotionBaseItem, promotionPhasedModel.phase);
            }
        }catch (Exception e){
            // An exception is printed and ends the loop, so the remaining phases are not
            // processed.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 具体处理
     */
    protected abstract boolean realProcessPromotionItem(PlayableModel playableModel, long trackId, T promotionBaseItem, PromotionPhasedModel.PHASE phase);


    protected abstract Class<T> getItemClass();

    /**
     * 供开发自定义筛选数据
     */
    public abstract PromotionModel customProcess(PromotionModel promotionModel, PlayableModel playableModel);

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }


}
