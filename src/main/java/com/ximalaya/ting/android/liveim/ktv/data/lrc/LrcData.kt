/*
 * Holds one song's lyrics: song name, singer, lyric lines and their format Type.
 */
package com.ximalaya.ting.android.liveim.ktv.data.lrc

class LrcData(var type: Type) {

    var songName: String? = null
    var singer: String? = null
    var entrys: List<LrcEntryData>? = null

    enum class Type {
        Default,
        Migu
    }
}
