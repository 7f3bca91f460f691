/*
 * Holds one atmosphere skin setting: its type, flags, light and dark top-background and material
 * image URLs, a name, a title color and a request id. Equality covers only the visual fields.
 */
package com.ximalaya.ting.android.host.model.skin

class AtmosphereInfo {
    var configType = 0
    var isExist = false
    var isSetTopBackground = false
    var topBackgroundUrl = ""
    var materialPicUrl = ""
    var darkTopBackgroundUrl = ""
    var darkMaterialPicUrl = ""
    var configName = ""
    var topTabTitleColor = 0
    var xmRequestId: String? = null

    override fun equals(other: Any?): Boolean {
        if (other !is AtmosphereInfo) {
            return false
        }
        // Equality holds only when isExist and isSetTopBackground are true on both objects and the
        // type, the four URLs and the title color match. configName and xmRequestId are ignored.
        return configType == other.configType && isExist && other.isExist
                && isSetTopBackground && other.isSetTopBackground
                && topBackgroundUrl == other.topBackgroundUrl
                && materialPicUrl == other.materialPicUrl
                && darkTopBackgroundUrl == other.darkTopBackgroundUrl
                && darkMaterialPicUrl == other.darkMaterialPicUrl
                && topTabTitleColor == other.topTabTitleColor
    }

    override fun hashCode(): Int {
        // Hashes the fields equals compares, leaving out the two flags, so equal objects hash
        // alike.
        return listOf(configType, topBackgroundUrl, materialPicUrl, darkTopBackgroundUrl,
                darkMaterialPicUrl, topTabTitleColor).hashCode()
    }
}
