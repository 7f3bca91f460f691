/*
 * Holds game fields read from JSON, all nullable and defaulting to null. isValid reports whether
 * icon, appid and name are all non-empty, and the parser in this package uses it to drop
 * incomplete entries.
 */
package com.ximalaya.ting.android.host.model.game

import android.text.TextUtils
import org.json.JSONArray

class GameModel (
    val appIcon:String? = null,
    val appName:String? = null,
    val appType:Int? = null,
    val appid:String? = null,
    val appDesc:String? = null,
    val baselibMiniVersion:String? = null,
    val serviceCategory:JSONArray? = null,
    val serviceCategoryString:String? = null,
    val fakeUrl:String? = null,
    val platform:Int? = null,
    val status:Int? = null,
    val recentPlayTime:String? = null
){
    //是否是合法数据
    fun isValid() = !TextUtils.isEmpty(appIcon) && !TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appName)
}
