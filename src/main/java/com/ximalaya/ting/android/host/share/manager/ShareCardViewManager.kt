/*
 * Maps a share-card business-type string to a newly created card view and supplies the
 * LinearLayout params for placing such views. Each call builds a fresh view instance. A string
 * that matches none of the five ShareCardType values yields null, so callers must handle a missing
 * card.
 */
package com.ximalaya.ting.android.host.share.manager

import android.view.ViewGroup
import android.widget.LinearLayout
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.share.ui.BaseShareCardView
import com.ximalaya.ting.android.host.share.ui.CustomPosterShareCardView
import com.ximalaya.ting.android.host.share.ui.HighlightsShareCardView
import com.ximalaya.ting.android.host.share.ui.KaChaShareCardView
import com.ximalaya.ting.android.host.share.ui.ListenAchievementShareCardView
import com.ximalaya.ting.android.host.share.ui.NewPosterShareCardView
import com.ximalaya.ting.android.host.share.util.ShareCardType

object ShareCardViewManager {
    /**
     * Matching is exact string equality with each type's shareCardBizType, so any spelling or case
     * difference falls through to null.
     */
    fun getShareCardView(shareCardBizType: String): BaseShareCardView? {
        val shareCardView: BaseShareCardView?
        when (shareCardBizType) {
            ShareCardType.KA_CHA.shareCardBizType -> {
                shareCardView = KaChaShareCardView()
            }
            ShareCardType.POSTER.shareCardBizType -> {
                shareCardView = NewPosterShareCardView()
            }
            ShareCardType.HIGHLIGHTS.shareCardBizType -> {
                shareCardView = HighlightsShareCardView()
            }
            ShareCardType.LISTEN_ACHIEVEMENT.shareCardBizType -> {
                shareCardView = ListenAchievementShareCardView()
            }
            ShareCardType.CUSTOM_POSTER.shareCardBizType -> {
                shareCardView = CustomPosterShareCardView()
            }
            else -> {
                shareCardView = null
            }
        }
        return shareCardView
    }

    fun getShareCardViewLayoutParams(): LinearLayout.LayoutParams {
        // Uses the application context, so the margins depend only on screen density and not on
        // any activity.
        val context = MainApplication.getMyApplicationContext()
        return LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // With 8 dp on each side, two adjacent views get 16 dp between them; start and end
            // margins swap sides in right-to-left layouts.
            marginStart = BaseUtil.dp2px(context, 8F)
            marginEnd = BaseUtil.dp2px(context, 8F)
        }
    }

}
