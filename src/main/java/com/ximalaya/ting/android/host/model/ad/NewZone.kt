/*
 * Wraps ad Data with scene, config and item ids, and classifies the zone by its header
 * contentType.
 */
package com.ximalaya.ting.android.host.model.ad

class NewZone constructor(var data: Data?, var sceneId: Int?, var dsConfigId: Int?, var id: Long?) {

    /**
     * Returns false when data, header or contentType is null.
     */
    fun isJingPin(): Boolean {
        val contentType = data?.header?.contentType
        return TYPE_JING_PIN == contentType
    }

    companion object {
        const val TYPE_JING_PIN = "jp"
        const val TYPE_HAI_LIANG = "hl"
    }

}
