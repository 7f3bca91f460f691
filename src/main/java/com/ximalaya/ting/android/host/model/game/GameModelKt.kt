/*
 * Parses a JSON response into games: convert checks ret, maps each gameInfo object through
 * convertGameModel and keeps only entries passing isValid; any exception is printed and yields
 * null.
 */
@file:JvmName("GameModelKt")

package com.ximalaya.ting.android.host.model.game

import java.util.LinkedList
import org.json.JSONObject

fun convert(content: String?): List<GameModel>? {

    content ?: return null

    runCatching {

        val jsonObject = JSONObject(content)
        // A missing ret reads as 0 here, so it counts as success.
        if (jsonObject.optInt("ret") == 0){
            // No gameInfo array gives null; an empty one gives an empty list.
            val gameInfoJson = jsonObject.optJSONArray("gameInfo")?: return null
            val gameList = LinkedList<GameModel>()
            for(i in 0 until gameInfoJson.length()){
                // A non-object element becomes null here and is skipped by the check below.
                val model = gameInfoJson.optJSONObject(i).convertGameModel()
                if (model?.isValid() == true){
                    gameList.add(model)
                }
            }

            return gameList
        }
    }.exceptionOrNull()?.printStackTrace()

    return null
}

fun JSONObject?.convertGameModel(): GameModel? {

    this?: return null

    // Missing int fields become 0 rather than null.
    return GameModel(
        appIcon = optString("appIcon" , null),
        appName = optString("appName" , null),
        appType = optInt("appType"),
        appid = optString("appid" , null),
        appDesc = optString("appDesc" , null),
        baselibMiniVersion = optString("baselibMiniVersion" , null),
        serviceCategory = optJSONArray("serviceCategory"),
        serviceCategoryString = optString("serviceCategoryString" , ""),
        fakeUrl = optString("fakeUrl" , null),
        platform = optInt("platform"),
        status = optInt("status"),
        recentPlayTime = optString("recentPlayTime" , null)
    )
}
