/*
 * Carries the fields of a share-command parse result, including a link, title and picture, plus
 * raw extData JSON that extraData decodes on demand.
 */
package com.ximalaya.chit.sharecommand.model

import com.google.gson.Gson

data class SchemeCodeParseModel(val ret: Int,
                                val shareContentType: String,
                                val updateAt: Long,
                                val msg: String,
                                val link: String,
                                val createdAt: Long,
                                val command: String,
                                val showPicUrl: String,
                                val showTitle: String,
                                val extData: String) {
    /**
     * Each read runs Gson on extData again and returns a new ExtraData, or null when extData is
     * empty.
     */
    var extraData: ExtraData? = null
        get() = if (this.extData.isNullOrEmpty()) null else Gson().fromJson(extData, ExtraData::class.java)
}
