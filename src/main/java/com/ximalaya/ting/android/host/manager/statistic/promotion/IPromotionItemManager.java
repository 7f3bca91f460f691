/*
 * Declares the contract for a promotion item handler bound to one item type, with a refresh hook
 * and shared constants for the item type, a report id and category keys.
 */
package com.ximalaya.ting.android.host.manager.statistic.promotion;

import com.ximalaya.ting.android.host.model.promotion.PromotionBaseItem;

public interface IPromotionItemManager<T extends PromotionBaseItem> {

    int TYPE_SOUND = 1;
    int FAKE_REPORT_ID = -1;

    String CATEGORY_AUDITION_URL_FROM_BASE_INFO =  "CATEGORY_AUDITION_URL_FROM_BASE_INFO";

    String CATEGORY_TTS =  "tts";
    String CATEGORY_COMMENT =  "comment";
    String CATEGORY_COPY_RIGHT =  "copyright";
    String CATEGORY_ONE_CLICK =  "oneClick";

    String CATEGORY_XIMI_PRIORITY =  "ximi";
    String CATEGORY_TOP_PRIORITY =  "top_";

    /**
     * 刷新处理
     */
    void refresh();

    int getItemType();
}
