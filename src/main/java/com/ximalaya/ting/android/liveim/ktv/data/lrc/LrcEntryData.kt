/*
 * Models one lyric line as a list of timed tones, each a word with pitch, language and begin and
 * end times in the same unit.
 */
package com.ximalaya.ting.android.liveim.ktv.data.lrc

import java.util.ArrayList

class LrcEntryData {
    var tones: List<Tone>? = null

    constructor(tone: Tone) {
        tones = ArrayList()
        (tones as ArrayList<Tone>).add(tone)
    }

    constructor(tones: List<Tone>?) {
        this.tones = tones
    }

    class Tone {
        var lang: Lang = Lang.Chinese
        var pitch = 0
        var word: String? = null
        var begin: Long = 0
        var end: Long = 0
        /**
         * End minus begin, for example begin 1000 and end 1500 give 500.
         */
        val duration: Long
            get() = end - begin

        override fun toString(): String {
            return "Tone(word=$word)"
        }
    }

    enum class Lang {
        Chinese, English
    }

    /**
     * Begin of the first tone, or 0 when tones is null or empty.
     */
    val startTime: Long
        get() = if (tones != null && tones!!.size > 0) {
            tones!![0].begin
        } else 0

    override fun toString(): String {
        return "LrcEntryData(tones=$tones)"
    }
}
