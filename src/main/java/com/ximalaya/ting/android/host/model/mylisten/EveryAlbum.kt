/*
 * Describes one album entry: its cover, title, id and last update time, plus paid, authorized,
 * VIP-free and chasing flags. Every field has a default, so a missing value falls back to an empty
 * string, zero or false.
 */
package com.ximalaya.ting.android.host.model.mylisten

data class EveryAlbum(val vipFreeType: String = "",
                      val albumCover: String = "",
                      val isPaid: Boolean = false,
                      val isAuthorized: Boolean = false,
                      val isVipFree: Boolean = false,
                      val albumId: Long = 0,
                      val albumTitle: String = "",
                      val lastUpdateAt: Long = 0,
                      val isChasing: Boolean = false)
