/*
 * Keeps per-tab display rules for bottom-tab dots, bubbles and skins, built from the latest
 * unread-message model. dealWithNoReadMessage stores that model, or clears all rules in elderly or
 * child mode. generateShowRule turns the model into a BottomTabShowRule per tab id, and
 * getTabShowRule reads it back. Daily flags, computed once when the object initializes, decide
 * whether a server-configured image dot may appear today.
 */
package com.ximalaya.ting.android.host.manager

import android.text.format.DateUtils
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.tabfragment.TabFragmentManager
import com.ximalaya.ting.android.host.model.user.NewestUnReadFollowFeedModel
import com.ximalaya.ting.android.host.model.user.NoReadModel
import com.ximalaya.ting.android.host.model.user.TabSettingModel
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

object BottomTabManager {
    private var mIsFirstOpenAppToday = false
    private var mTodayHasShowImageDot = false
    /**
     * Rules are keyed by tab id; entries are overwritten per tab and dropped all together in
     * elderly or child mode.
     */
    private val mShowRuleMap: HashMap<Int, BottomTabShowRule> = HashMap()

    init {
        calculateFirstOpen()
    }

    var mNoReadModel: NoReadModel? = null

    var mShowImageBubble: Boolean = false

    fun dealWithNoReadMessage(noReadModel: NoReadModel?) {
        val inElderlyMode =
            MMKVUtil.getInstance().getBoolean("key_is_elderly_mode", false)
        // In these modes the rules are cleared, but the previously stored model is kept.
        if (inElderlyMode || ChildProtectManager.isChildMode(BaseApplication.getMyApplicationContext())) {
            mShowRuleMap.clear()
            return
        }
        if (noReadModel == null) {
            return
        }
        mNoReadModel = noReadModel
        // This flag is reset here and set again only when a generated rule shows a setting-driven
        // bubble.
        mShowImageBubble = false
    }

    private fun generateShowRule(tabId: Int, tabLocation: Int, noReadModel: NoReadModel?) {
        if (noReadModel == null) {
            return
        }

        val hasSkin: Boolean = tabHasSkinIcon(tabId)
        BottomTabShowRule().apply {
            // A skin icon takes priority over every other decoration.
            if (hasSkin) {
                showSkin = true
            } else if (!mIsFirstOpenAppToday && !mTodayHasShowImageDot) {
                val tabSettingModel = getTabSettingModel(tabLocation)
                if (tabSettingModel != null) {
                    showImageDot = true
                    showImageBubble = !tabSettingModel.copywriting.isNullOrBlank()
                    bubbleMessage = tabSettingModel.copywriting?: ""
                    imageUrl = tabSettingModel.iconUrl?: ""
                    imageDotFromSetting = true
                    if(showImageBubble){
                        mShowImageBubble = true
                    }
                } else if (tabId == TabFragmentManager.TAB_FINDING && getTabSettingModel(2) == null && getTabSettingModel(
                        4
                    ) == null && noReadModel.unreadFollowFeedCount > 0
                ) {
                    // The follow-feed fallback applies only to the finding tab, when no setting
                    // exists for location 2 or 4 and unread follow feeds exist. It fills in the
                    // text and image but keeps both the dot and the bubble off.
                    val newestUnreadFollowFeed: NewestUnReadFollowFeedModel? =
                        noReadModel.newestUnreadFollowFeed
                    if (newestUnreadFollowFeed?.isValid() == true) {
                        showImageDot = false
                        showImageBubble = false
                        bubbleMessage = newestUnreadFollowFeed.copywriting?: ""
                        imageDotFromSetting = false
                        imageUrl = newestUnreadFollowFeed.middleLoggo?: ""
                        feedId = newestUnreadFollowFeed.feedId
                        uid = newestUnreadFollowFeed.uid
                    }
                }
            } else {
                showImageDot = false
                showImageBubble = false
            }
        }.let { mShowRuleMap[tabId] = it }
    }

    /**
     * Returns null for any tab that has no generated rule.
     */
    fun getTabShowRule(tabId: Int): BottomTabShowRule? = mShowRuleMap[tabId]

    private fun getTabSettingModel(tabLocation: Int): TabSettingModel? =
        mNoReadModel?.appBottomTabSettingList?.getOrNull(0)?.takeIf {
            it != null && it.tabLocation == tabLocation && it.isValid()
        }


    fun tabHasSkinIcon(tabId: Int): Boolean {
        return SkinManager.getSkinBottomIcon(tabId)?.isValid() ?: false
    }

    /**
     * 计算是否是每日首次启动
     */
    private fun calculateFirstOpen() {
        val mmkvUtil: MMKVUtil = MMKVUtil.getInstance()
        val timeOneDay: Long = mmkvUtil.getLong("key_open_app_time_one_day", 0L)
        // A stored time of 0 is never today, so the very first launch also counts as first of the
        // day. Saving the current time makes later launches today see false.
        if (!DateUtils.isToday(timeOneDay)) {
            mIsFirstOpenAppToday = true
            mmkvUtil.saveLong("key_open_app_time_one_day", System.currentTimeMillis())
        }
        // This is read only once at init, so a dot shown later the same day does not change the
        // flag until the process restarts.
        mTodayHasShowImageDot =
            DateUtils.isToday(mmkvUtil.getLong("key_tab_head_image_last_show_date"))
    }

}
