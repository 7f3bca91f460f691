/*
 * Picks the share panel for a share request and caches it. queryOrCreatePanel takes a
 * ShareWrapContentModel or a panel id. It may switch to a podcast panel, then maps the id to a
 * panel class and keeps one instance per id in a shared SparseArray. Each panel turns its list of
 * share names into AbstractShareType rows through toShareTypes and may override the two feature
 * flags.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import android.util.SparseArray
import com.ximalaya.ting.android.host.manager.share.ShareCommonUtil
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

/**
 * 分享面板
 */
interface ISharePanel {
    companion object {
        /**
         * Shared by all callers; entries are added but never removed, so each panel type is
         * created once and then reused.
         */
        private val map = SparseArray<ISharePanel>()

        fun queryOrCreatePanel(contentModel: ShareWrapContentModel): ISharePanel {
            var panelType = contentModel.sharePanelType

            if (ShareCommonUtil.usePodCast(contentModel)) {
                if (contentModel.isFromPlayPage && contentModel.soundInfo != null) {
                    panelType = SharePanelType.FUNCTION_6
                }
                // Checked after the play-page case, so a model that meets both conditions ends up
                // with FUNCTION_7.
                if (contentModel.isFromAlbumPage && contentModel.albumModel != null) {
                    panelType = SharePanelType.FUNCTION_7
                }
            }
            return queryOrCreatePanel(panelType)
        }

        fun queryOrCreatePanel(panelType: Int): ISharePanel {
            var realPanelType = panelType

            // 调试包可通过本地配置锁定面板类型
            if (ConstantsOpenSdk.isDebug) {
                // The stored value defaults to -1, so nothing is overridden when the key is
                // absent; for example, a stored 305 makes every debug call return FunctionPanel5.
                val tempPanelType = MMKVUtil.getInstance().getInt("key_test_share_lock_panel_index", -1)
                if (tempPanelType > 0) {
                    realPanelType = tempPanelType
                }
            }

            // Each branch builds a new panel object before getOrPut runs, and that object is
            // thrown away when a panel is already cached for that id.
            return when (realPanelType) {
                SharePanelType.BASE_1 -> getOrPut(realPanelType, BasePanel1())
                SharePanelType.BASE_2 -> getOrPut(realPanelType, BasePanel2())
                SharePanelType.BASE_3 -> getOrPut(realPanelType, BasePanel3())

                SharePanelType.PICTURE_1 -> getOrPut(realPanelType, PicturePanel())

                SharePanelType.FUNCTION_1 -> getOrPut(realPanelType, FunctionPanel1())
                SharePanelType.FUNCTION_2 -> getOrPut(realPanelType, FunctionPanel2())
                SharePanelType.FUNCTION_3 -> getOrPut(realPanelType, FunctionPanel3())
                SharePanelType.FUNCTION_4 -> getOrPut(realPanelType, FunctionPanel4())
                SharePanelType.FUNCTION_5 -> getOrPut(realPanelType, FunctionPanel5())
                SharePanelType.FUNCTION_6 -> getOrPut(realPanelType, FunctionPanel6())
                SharePanelType.FUNCTION_7 -> getOrPut(realPanelType, FunctionPanel7())
                else -> {
                    // An unknown id gets a fresh BasePanel1 that is not cached, and its getIndex
                    // still reports BASE_1.
                    BasePanel1()
                }
            }
        }

        fun getOrPut(key: Int, panel: ISharePanel): ISharePanel {
            if (map[key] == null) {
                map.put(key, panel)
            }
            return map[key] ?: BasePanel1()
        }
    }

    fun getIndex(): Int

    /**
     * 顶部分享项
     */
    fun getTopPanel(): List<AbstractShareType> {
        return listOf()
    }

    /**
     * 底部分享项
     */
    fun getBottomPanel(): List<AbstractShareType> {
        return listOf()
    }

    /***
     * 是否可以显示亲子模式
     */
    val canShowFamily: Boolean
        get() = false

    /***
     * 是否可以显示添加到桌面
     */
    val canAddToDesktop: Boolean
        get() = false

    /**
     * Keeps the input order and any duplicates, drops names for which ShareManager returns null,
     * and returns an empty list for empty input.
     */
    fun toShareTypes(list: List<String>): List<AbstractShareType> {
        val shareTypes = mutableListOf<AbstractShareType>()
        list.forEach {
            val shareType = ShareManager.queryAndAddShareTypeByName(it)

            if (shareType != null) {
                shareTypes.add(shareType)
            }
        }
        return shareTypes
    }


}
