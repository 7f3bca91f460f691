/*
 * Bundles timbre choices with optional floating and pop-up ads and a produce URL; floatingAd has
 * no default, so every construction must pass it, even as null.
 */
package com.ximalaya.ting.android.host.model.play

data class KidAiSoundRoleModel(
    val timbreList:List<KidAiSoundBean>? = emptyList(),
    val floatingAd:KidAiSoundFloatingAdModel?,
    val produceSkipUrl:String? = "",
    val popAd:KidVipPopAdModel? = null
)
