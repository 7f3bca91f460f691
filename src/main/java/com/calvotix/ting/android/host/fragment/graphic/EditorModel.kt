package com.calvotix.ting.android.host.fragment.graphic

import android.net.Uri

//实体
data class EditorModel(
        var type: Int,
        var text: String = "",//文字的时候有文字内容
        var loadStatus: Int = 0,//上传的状态
        var upLoadPb: Int = 0,//上传进度
        var uri: Uri = Uri.parse(""),//Uri
        var imgUrl: String = "",//图片的地址
        var hasLink: Boolean = false,//是否有链接
        var imgHeight: Int = 0,
        var imgWidth: Int = 0,
        var imgType: String = "png",
        var link: String? = null,
        var time: Long = System.currentTimeMillis(),
        var avatar: String = ""
)
