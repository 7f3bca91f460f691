/*
 * Pairs a server tab type code with its bottom icon. getTabType turns the code into a
 * TabFragmentManager tab constant, and the mapping depends on whether the novel tab experiment is
 * on.
 */
package com.ximalaya.ting.android.host.model.skin

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.manager.NovelTabAbManager
import com.ximalaya.ting.android.host.manager.tabfragment.TabFragmentManager

class SkinBottomIconInfo {
    @SerializedName("type")
    var type: Long = 0

    @SerializedName("appBottomIcon")
    var bottomIcon: SkinBottomIcon? = null

    // Tab列表类型
    fun getTabType(): Int  {
        // Only the VIP code differs: 18 when the novel tab shows, 15 otherwise. Any unmapped code,
        // such as 15 with the novel tab on, gives 0.
        return if (NovelTabAbManager.showNovelTab()) {
            when (type) {
                16L -> TabFragmentManager.TAB_MY_AND_LISTEN
                18L -> TabFragmentManager.TAB_VIP
                19L -> TabFragmentManager.TAB_FINDING
                11L -> TabFragmentManager.TAB_HOME_PAGE
                else -> 0
            }
        } else {
            when (type) {
                16L -> TabFragmentManager.TAB_MY_AND_LISTEN
                15L -> TabFragmentManager.TAB_VIP
                19L -> TabFragmentManager.TAB_FINDING
                11L -> TabFragmentManager.TAB_HOME_PAGE
                else -> 0
            }
        }
    }
}
