package com.ximalaya.ting.android.host.model.play

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CopyrightExtendInfo(
    val isDownHimalayaApp: Boolean = false,//是否导流到下载喜马拉雅APP页面
    val currentPositionFrom: Int = 0, //0：无特殊含义；1：点击更多中的推荐页面；2:兴趣调节
    val msg: String = "",
    val downHimalayaAppUrl: String = "",
    val pageStyle: String? = null,//页面样式（"MENTORSHIP"：为师徒特有样式，{"extraInfo":{"code":年龄1-4岁区间码}}）
) : Parcelable {

    var code = 0

    fun isValid(): Boolean {
        // An empty msg always gives false. With msg set, isDownHimalayaApp false and
        // currentPositionFrom 1 give false, while currentPositionFrom 0 or 2 give true.
        if (msg.isNotEmpty() && (isDownHimalayaApp || currentPositionFrom != 1)) {
            return true
        }
        return false
    }
}
