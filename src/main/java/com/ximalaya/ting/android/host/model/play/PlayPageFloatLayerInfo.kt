/*
 * Holds a nullable float layer URL, type and name, all mutable.
 */
package com.ximalaya.ting.android.host.model.play

data class PlayPageFloatLayerInfo(
    var floatLayerUrl: String? = null,
    var layerType: String? = null,
    var layerName: String? = null
)
