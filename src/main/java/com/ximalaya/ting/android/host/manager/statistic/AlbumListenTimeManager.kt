/*
 * Keeps a running total of listened seconds for each logged-in user and album in encrypted MMKV
 * storage, and reports it rounded to minutes. saveDuration adds seconds to the total. getDuration
 * first asks the player side to update listen time, then reads the stored total.
 */
package com.ximalaya.ting.android.host.manager.statistic

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.util.BaseUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.math.roundToLong

object AlbumListenTimeManager {
    private const val ALBUM_LISTEN_TIME_MMKV_FILE_NAME = "album_listen_time"
    init {
        MMKVUtil.initialize(ToolUtil.getCtx())
    }
    /**
     * Created on first use, after init has initialized MMKV with the app context.
     */
    private val mmkvUtil: MMKVUtil by lazy { MMKVUtil.getEncryptedInstance(ALBUM_LISTEN_TIME_MMKV_FILE_NAME) }
    private const val REGEX = ":"
    fun saveDuration(albumId:Long,playTime:Long){
        if (UserInfoMannage.hasLogined()){
            // A missing key reads as 0, so the first save stores playTime itself.
            val time = mmkvUtil.getLong(obtainKey(albumId)) + playTime
            mmkvUtil.saveLong(obtainKey(albumId),time)
            Logger.log("AlbumListenTimeManager : saveDuration=$time")
        }
    }

    @JvmStatic
    fun getDuration(albumId:Long):Long{
        if (BaseUtil.isPlayerProcess(ToolUtil.getCtx())){
            XmPlayerService.getPlayerSrvice()?.updateOnGetListenTime()
        }else{
            XmPlayerManager.getInstance(ToolUtil.getCtx()).updateOnGetListenTime()
        }
        // The stored value is seconds; for example, 150 / 60f = 2.5, which roundToLong turns into
        // 3 minutes.
        return (mmkvUtil.getLong(obtainKey(albumId), 0) / 60f).roundToLong()
    }
    /**
     * The key has the form "<uid>:<albumId>", so the same album keeps a separate total for each
     * user.
     */
    private fun obtainKey(albumId: Long):String{
        return "${UserInfoMannage.getUid()}${REGEX}${albumId}"
    }

    fun onUserLogin(){
    }
}
