/*
 * Holds a user's grade display data; the one behavior, isValid, depends only on the jump url.
 */
package com.ximalaya.ting.android.host.model.account

data class UserGradeInfo(
    /**
     * 用户等级背景色
     */
    val backgroundColor: String? = "",

    /**
     * 用户等级暗模式图标
     */
    val darkIcon: String? = "",

    /**
     * 成长分
     */
    val growthScore: Long = 0,

    /**
     * 用户等级图标
     */
    val icon: String = "",

    /**
     * 用户等级图标高度
     */
    val iconHeight: Int,

    /**
     * 用户等级图标宽度
     */
    val iconWidth: Int,

    /**
     * 用户等级
     */
    val level: Int? = 0,

    /**
     * 用户等级展示状态
     */
    val status: Int,

    /**
     * 总听书时长
     */
    val totalListenDuration: Long,

    /**
     * 用户id
     */
    val uid: Long,

    /**
     * 等级跳转url
     */
    val url: String? = ""
){
    /**
     * True only when url is non-null and non-empty: null or "" gives false, "x" gives true; icon,
     * level and status are not checked.
     */
    fun isValid(): Boolean {
        return url.isNullOrEmpty().not()
    }
}
