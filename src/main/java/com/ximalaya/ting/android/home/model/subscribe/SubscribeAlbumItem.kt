package com.ximalaya.ting.android.home.model.subscribe

/**
 * 订阅专辑记录实体类
 */
data class SubscribeAlbumItem(
    // 专辑id
    val albumId: Int = 0,
    // 专辑标题 (可能有)
    val albumTitle: String? = null,
    // 专辑封面大图 (可能有)
    val coverLarge: String? = null,
    // 专辑封面中图
    val coverMiddle: String? = null,
    // 专辑封面小图
    val coverSmall: String? = null,
    // 订阅创建时间
    val createdAt: Long = 0,
    // 订阅类型
    val kind: String? = null,
    // 订阅时间
    val subscribedAt: Long = 0,
    // 是否有更新
    var unread: Boolean = false,
    // 订阅更新时间
    val updatedAt: Long = 0
) {
    /**
     * A negative value, kept apart from the default albumId of 0.
     */
    companion object {
        const val ALBUM_ALL = -100
    }
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString.
     */
    var isSel: Boolean = false
}
