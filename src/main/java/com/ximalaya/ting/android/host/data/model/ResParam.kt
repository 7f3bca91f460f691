package com.ximalaya.ting.android.host.data.model

//解析后的参数
data class ResParam (
    val buttonKey: String
)
