package com.ximalaya.ting.android.liveim.ktv.data.copyright

data class SearchSong(
        val album_id: String = "",
        val album_img: String = "",
        val album_img_medium: String = "",
        val album_img_mini: String = "",
        val album_img_small: String = "",
        val album_name: String = "",
        val copyright: Copyright?,
        val has_accompany: Int = -1,
        val singer_id: String = "",
        val singer_img: String = "",
        val singer_name: String = "",
        val song_id: String = "",
        val song_name: String = ""
) {

}
