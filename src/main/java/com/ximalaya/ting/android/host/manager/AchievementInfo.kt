/*
 * Reads an album achievement record out of the nested "achievementInfo" object of a JSON response
 * and builds a mutable data object from it.
 */
package com.ximalaya.ting.android.host.manager

import org.json.JSONObject

data class AchievementInfo(var albumId:Long, var albumRank:Int, var albumListenDuration:Int, var albumFinishDate:Long, var shareUid:Long, var shareUserNickname:String) {


    companion object {
        @JvmStatic
        fun parse(json: JSONObject): AchievementInfo? {
            // Returns null only when the nested object is absent; each missing numeric field
            // becomes -1 and a missing nickname becomes an empty string.
            val jsonObject = json.optJSONObject("achievementInfo") ?: return null

            val albumId = jsonObject.optLong("albumId",-1)
            val albumRank = jsonObject.optInt("albumRank",-1)
            val albumListenDuration = jsonObject.optInt("albumListenDuration",-1)
            val albumFinishDate = jsonObject.optLong("albumFinishDate",-1)
            val shareUid = jsonObject.optLong("shareUid",-1)
            val shareUserNickname = jsonObject.optString("shareUserNickname")

            return AchievementInfo(albumId, albumRank, albumListenDuration, albumFinishDate, shareUid, shareUserNickname)
        }
    }
}
