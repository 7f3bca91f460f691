/*
 * Carries per-track AI sound permission flags, the role number and name, album and track IDs, an
 * error message and a conversion status code.
 */
package com.ximalaya.ting.android.host.model.play

data class KidAiSoundRoleStateModel(
    val canAiConvertTrack:Boolean,
    val canAiProduce:Boolean,
    val canUseAiTrack:Boolean,
    val soundRole:Int,
    val soundRoleName:String? = "",
    val xmlyAlbumId:Long,
    val xmlyTrackId:Long,
    val errorMsg:String? = "",
    val aiTrackConvertStatus:Int
)
