package com.ximalaya.chitchat.util

import android.content.Context
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmutil.Logger
import java.io.File

/**
 * Small helpers of the room: file clean-up and playing once the player service is bound.
 */
object RoomUtils {

    private const val TAG = "RoomUtils"

    /** Deletes the file if it exists; a null/empty path or a failing delete is only logged. */
    fun safeDeleteFile(path: String?) {
        if (path.isNullOrEmpty()) return
        try {
            val file = File(path)
            if (file.exists() && !file.delete()) {
                Logger.w(TAG, "safeDeleteFile: could not delete $path")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "safeDeleteFile: " + e.message)
        }
    }

    /**
     * Runs [action] (which drives the player) at once if the player service is bound; otherwise
     * binds it and runs [action] once, when it connects.
     */
    @JvmStatic
    fun safePlayTrack(context: Context, action: () -> Unit) {
        val playerManager = XmPlayerManager.getInstance(context)
        if (playerManager.isConnected) {
            action()
            return
        }
        playerManager.addOnConnectedListerner(object : XmPlayerManager.IConnectListener {
            override fun onConnected() {
                playerManager.removeOnConnectedListerner(this)
                action()
            }
        })
        playerManager.init()
    }
}
