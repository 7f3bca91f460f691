/*
 * Describes one bottom-tab icon read by Gson, with light and dark checked and unchecked image URLs
 * and text colors. The public URL getters read the global dark-mode flag on each call. They return
 * the dark URL when dark mode is on and that URL is not blank, and the light URL otherwise.
 * equals, hashCode and isValid all go through these getters, so their results can change when the
 * mode changes.
 */
package com.ximalaya.ting.android.host.model.skin

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity

class SkinBottomIcon {
    /**选中icon url*/
    @SerializedName("checkedUrl")
    private var _checkedUrl: String? = null

    var checkedUrl: String?
        get() = if (BaseFragmentActivity.sIsDarkMode && !darkCheckedUrl.isNullOrBlank())
            darkCheckedUrl
        else
            _checkedUrl
        set(value) {
            _checkedUrl = value
        }

    /** 深色模式选中icon url*/
    @SerializedName("darkCheckedUrl")
    var darkCheckedUrl: String? = null

    /**非选中icon url  */
    @SerializedName("unCheckedUrl")
    private var _unCheckedUrl: String? = null

    var unCheckedUrl: String?
        get() = if (BaseFragmentActivity.sIsDarkMode && !darkUnCheckedUrl.isNullOrBlank())
            darkUnCheckedUrl
        else
            _unCheckedUrl
        set(value) {
            _unCheckedUrl = value
        }

    /** 深色模式非选中icon url  */
    @SerializedName("darkUnCheckedUrl")
    var darkUnCheckedUrl: String? = null

    /** 选中字体色 */
    @SerializedName("charactersCheckedColor")
    var charactersCheckedColor: String? = null

    /**非选中字体色 */
    @SerializedName("charactersUnCheckedColor")
    var charactersUnCheckedColor: String? = null

    override fun equals(other: Any?): Boolean {
        if (other !is SkinBottomIcon) {
            return false
        }
        // Compares the URLs for the current mode only. Text colors are ignored.
        return checkedUrl == other.checkedUrl && unCheckedUrl == other.unCheckedUrl
    }

    override fun hashCode(): Int {
        var result = checkedUrl?.hashCode() ?: 0
        result = 31 * result + (unCheckedUrl?.hashCode() ?: 0)
        return result
    }

    fun isValid(): Boolean {
        // A blank dark URL does not fail this check, because the getters fall back to the light
        // URLs.
        return !checkedUrl.isNullOrBlank() && !unCheckedUrl.isNullOrBlank()
    }

    fun hasValidTextColor(): Boolean {
        val unCheckedTextColor = charactersUnCheckedColor
        val checkedTextColor = charactersCheckedColor
        if (unCheckedTextColor.isNullOrBlank() || checkedTextColor.isNullOrBlank()) {
            return false
        }
        // Both colors must be non-blank and start with "#". For example, "#FFFFFF" with "red"
        // gives false.
        return unCheckedTextColor.startsWith("#") && checkedTextColor.startsWith("#")
    }
}
