package com.calvotix.ting.android.host.view.image

object ImageUrlFormat {

    @JvmStatic
    var avatarTemplet: String? = ""

    /**
     * 根据提供格式化头像地址
     */
    @JvmStatic
    fun formatAvatar(avatar: String?): String {
        if (avatar.isNullOrBlank()) return ""
        if (avatar.startsWith("http", true) || avatar.startsWith("res:///", true)) {
            return avatar
        }
        // A bare key fills the template, so "p/{{REPLACE}}.png" with "a" gives "p/a.png".
        if (!avatarTemplet.isNullOrBlank()) {
           return avatarTemplet?.replace("{{REPLACE}}", avatar) ?: avatar
        }
        return avatar
    }

}
