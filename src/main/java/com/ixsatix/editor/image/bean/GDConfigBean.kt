package com.ixsatix.editor.image.bean

/**sdk初始化配置*/
data class GDConfigBean(
    /**第三方申请的标识*/
    val thirdParty: String,
    val thirdCateId: String,
    val ak: String,
    val sk: String
)
