/*
 * Holds a user's comment decorations read from JSON. It uses the app-wide dark-mode flag to pick
 * the dark or normal image box and comment skin. hasShownImageBox is Transient, so Gson skips it
 * and it only keeps state in memory.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity

data class CommentDecoratorInfo(
    @SerializedName("uid")
        val uid: Long = 0L,//使用人的id
    @SerializedName("darkImageBox")
        val darkImageBox: String? = null,
    @SerializedName("darkCommentSkin")
        val darkCommentSkin: String? = null,
    @SerializedName("commentSkinUrl")
        val commentSkinUrl: String? = null,
    @Transient var hasShownImageBox: Boolean = false
) {
    /**
     * Private, so callers outside the class reach it only through getCommentSkin.
     */
    @SerializedName("commentSkin")
    private var commentSkin: String? = null

    @SerializedName("imageBox")
    private var imageBox: String? = null

    /**
     * In dark mode, darkImageBox wins unless it is null or empty, in which case imageBox is used.
     * For example, dark mode with a null darkImageBox and an imageBox of "a" returns "a".
     */
    fun getImageBox(): String? {
        return if (BaseFragmentActivity.sIsDarkMode) {
            if (darkImageBox.isNullOrEmpty()) imageBox else darkImageBox
        } else {
            imageBox
        }
    }

    /**
     * Applies the same dark-mode fallback as getImageBox, here for the skin.
     */
    fun getCommentSkin(): String? {
        return if (BaseFragmentActivity.sIsDarkMode) {
            if (darkCommentSkin.isNullOrEmpty()) commentSkin else darkCommentSkin
        } else {
            commentSkin
        }
    }
}
