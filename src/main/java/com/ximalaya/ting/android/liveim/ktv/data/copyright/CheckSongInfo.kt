/*
 * Holds one song's metadata: ids, names, singer and album image strings, language, has_accompany
 * and duration, with strings defaulting to empty and Ints to -1.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright

data class CheckSongInfo(
    val song_id: String = "",
    val song_name: String = "",
    val singer_id: String = "",
    val singer_img: String = "",
    val singer_name: String = "",
    val album_id :String = "",
    val album_name: String = "",
    val album_img: String = "",
    val album_img_medium:String = "",
    val album_img_mini: String ="",
    val album_img_small: String = "",
    val language :String = "",
    val has_accompany :Int = -1,
    val duration: Int = -1
)
