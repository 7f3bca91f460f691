/*
 * Defines the integer ids of every share panel; queryOrCreatePanel switches on them, and each
 * panel's getIndex returns its own id.
 */
package com.ximalaya.ting.android.host.manager.share.panel

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

/**
 * 每个panel对应着一个集合
 *
 * 如果需要新增：
 *
 * 1、在此类添加索引；
 * 2、继承ISharePanel 并把getIndex,getTopPanel，getBottomPanel根据具体情况写入；
 * 3、需要添加到queryOrCreatePanel方法中去；
 */
@IntDef(
    flag = true,
    value = [SharePanelType.BASE_1,
    SharePanelType.BASE_2,
    SharePanelType.BASE_3,
    SharePanelType.FUNCTION_1,
    SharePanelType.FUNCTION_2,
    SharePanelType.FUNCTION_3,
    SharePanelType.FUNCTION_4,
    SharePanelType.FUNCTION_5,
    SharePanelType.FUNCTION_6,
    SharePanelType.FUNCTION_7,
    SharePanelType.PICTURE_1]
)
/**
 * With SOURCE retention the annotation only guides compile-time checks; the ids themselves are
 * plain Int constants.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SharePanelType {
    companion object {
        /**
         * Each id must stay unique and above zero, because ISharePanel caches panels in a
         * SparseArray keyed by id and the debug override ignores values that are not above zero.
         */
        const val BASE_1 = 101
        const val BASE_2 = 102
        const val BASE_3 = 103

        const val PICTURE_1 = 201

        const val FUNCTION_1 = 301
        const val FUNCTION_2 = 302
        const val FUNCTION_3 = 303
        const val FUNCTION_4 = 304

        const val FUNCTION_5 = 305
        const val FUNCTION_6 = 306 // 播客分享面板播放页底部分享面板
        const val FUNCTION_7 = 307 // 播客分享面板专辑页底部分享面板
    }
}
