/*
 * Exposes an integer item type that an entity reports.
 */
package com.ximalaya.ting.android.host.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
