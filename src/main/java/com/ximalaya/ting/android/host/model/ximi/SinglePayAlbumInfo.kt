package com.ximalaya.ting.android.host.model.ximi

/**
 * 单个专辑付费信息
 */
data class SinglePayAlbumInfo(
        var albumId : Long = 0,
        var buttonUrl : String?,
        var buttonValue : String?,
        var coverPath : String?,
        var priceContents : List<String>?,
        var title : String?,
        var anchorId:Long?
)
