/*
 * Holds a tab's icon, text and location; tabLocation defaults to 0, which matches none of the
 * companion constants.
 */
package com.ximalaya.ting.android.host.model.user

class TabSettingModel {


    companion object {
        const val TAB_LOCATION_HOME = 1
        const val TAB_LOCATION_LISTEN = 2
        const val TAB_LOCATION_FIND = 3
        const val TAB_LOCATION_MY = 4
    }

    var iconUrl: String? = null

    var copywriting: String? = null

    var tabLocation: Int = 0


    /**
     * Only iconUrl decides validity, so a blank copywriting or a tabLocation of 0 still passes.
     */
    fun isValid(): Boolean {
        return !iconUrl.isNullOrBlank()
    }


}
