package com.ximalaya.chitchat.fragment.room.upload

//获取录音文件上传概况的返回数据
data class ChitUploadProgressModel(
    val duration: Float,
    val process: Int,
    val storeType: Int,
    val userAvatar: String?,
    val userId:Long?,
    val userName:String?,
)
