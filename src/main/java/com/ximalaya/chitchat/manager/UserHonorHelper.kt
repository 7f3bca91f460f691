/*
 * Looks up a user's honor title in remote configuration and shows or hides a label for it.
 * updateHonorView calls fetchHonor for the uid, then either makes the parent visible with the
 * title or sets the parent to GONE.
 */
package com.ximalaya.chitchat.manager

import android.view.View
import android.widget.TextView
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import org.json.JSONArray
import org.json.JSONObject

class UserHonorHelper {

    /**
     * A null parent or label view leaves everything unchanged.
     */
    fun updateHonorView(parentViewO: View?, honorViewO: TextView?, uid: Long) {
        val parentView = parentViewO ?: return
        val honorView = honorViewO ?: return
        val honor = fetchHonor(uid)
        if (!honor.isNullOrEmpty()) {
            parentView.visibility = View.VISIBLE
            honorView.text = honor
        } else {
            parentView.visibility = View.GONE
        }
    }

    /**
     * The config is a JSON array of entries like {"uid":xxx,"honor":"..."}.
     */
    private fun fetchHonor(uid: Long): String? {
        // A missing or empty config means no honor, and an array that fails to parse also returns
        // null.
        val configStr =
            ConfigureCenter.getInstance().getString("my_club", "live_room_honor_user_list", "")
        if (!configStr.isNullOrEmpty()) {
            val list = runCatching {
                JSONArray(configStr)
            }.getOrNull()
            if (list == null) return null
            var matchUser:JSONObject? = null
            for (i in 0 until list.length()) {
                // Entries that are not objects are skipped. The first entry whose uid matches
                // wins, and an entry without a uid reads as -1.
                val user = runCatching {
                    list.getJSONObject(i)
                }.getOrNull()
                if (user != null && user.optLong("uid", -1) == uid) {
                    matchUser = user
                    break
                }
            }
            // An empty honor string counts as no honor, so the view gets hidden.
            val honor = matchUser?.optString("honor")
            if (!honor.isNullOrEmpty()) {
                return honor
            }
        }
        return null
    }


    companion object {
        @get:JvmStatic
        val instance: UserHonorHelper by lazy { UserHonorHelper() }
    }
}
