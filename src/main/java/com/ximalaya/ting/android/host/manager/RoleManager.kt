/*
 * Sends a character "confess" vote for an album and, on success, tells every registered listener
 * about it. Before sending, it reads a locally stored share record and attaches an inviter id only
 * if that record matches this album and isTodayʼs check passes, removing a record for this album
 * when it does not. The caller's callback always runs before this object's own toast and listener
 * notifications. Listeners live in a set inside this singleton until removed explicitly.
 */
package com.ximalaya.ting.android.host.manager

import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.role.CharacterConfessResponse
import com.ximalaya.ting.android.host.util.common.TimeHelper
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object RoleManager {

    /**
     * A set, so adding the same listener twice still notifies it only once.
     */
    private val mListenerList : ArraySet<RoleLovePointChangeListener> by lazy {
        ArraySet()
    }

    fun addRoleLovePointChangeListener(listener: RoleLovePointChangeListener?){
        if(listener!=null){
            mListenerList.add(listener)
        }
    }
    fun removeRoleLovePointChangeListener(listener: RoleLovePointChangeListener?){
        if(listener!=null){
            mListenerList.remove(listener)
        }
    }
    private fun notify(albumId:Long,characterId:Long){
        for (listener in mListenerList){
            listener.onRoleChange(albumId, characterId)
        }
    }
    fun characterConfess(albumId:Long,characterId: Long){
        characterConfess(albumId, characterId,null)
    }
    /**
     * The stored record must be "inviter_album_time", split on "_" into exactly three parts.
     * Example: "123_456_t" with albumId 456 adds inviter=123 when isToday(t) holds. Any part that
     * fails to parse stays 0.
     */
    fun characterConfess(albumId:Long,characterId: Long,callBack: IDataCallBack<CharacterConfessResponse>?){
        val map = ArrayMap<String, String>()
        map["albumId"] = albumId.toString()
        map["characterId"] = characterId.toString()
        val infoFromLocal =
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_last_open_shared_role_page_info")
        if (!infoFromLocal.isNullOrEmpty()) {
            //先判断是否存在分享者
            val split = infoFromLocal.split("_")
            if (split.size == 3) {
                var sharedAlbumId: Long = 0
                try {
                    sharedAlbumId = split[1].toLong()
                } catch (ex: NumberFormatException) {
                }
                // A record for another album, or one with a different part count, is kept
                // unchanged.
                if (sharedAlbumId == albumId) {
                    var inviterMobileId: Long = 0
                    try {
                        inviterMobileId = split[0].toLong()
                    } catch (ex: NumberFormatException) {
                    }
                    // An inviter of 0 or less, including an unparsable one, adds nothing and
                    // leaves the record in place.
                    if (inviterMobileId > 0) {
                        var time: Long = 0
                        try {
                            time = split[2].toLong()
                        } catch (ex: NumberFormatException) {
                        }
                        //时间还在有效期内
                        if (TimeHelper.isToday(time)) {
                            map["inviter"] = inviterMobileId.toString()
                        } else {
                            //时间已经过期，remove本地数据
                            MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                                .removeKey("key_last_open_shared_role_page_info")
                        }
                    }
                }
            }
        }

        // On success with null data, the caller still receives null but no toast or notification
        // follows. Listeners get the request's albumId and characterId, not values from the
        // response.
        CommonRequestM.characterConfess(map,object :IDataCallBack<CharacterConfessResponse>{
            override fun onSuccess(data: CharacterConfessResponse?) {
                if (callBack != null) {
                    callBack.onSuccess(data)
                }
                data?.run {
                    if(!message.isNullOrEmpty()){
                        CustomToast.showSuccessToast(message)
                    }

                    notify(albumId, characterId)
                }

            }

            // A failure toast is always shown, with fixed fallback text when the server message is
            // empty.
            override fun onError(code: Int, message: String?) {
                if (callBack != null) {
                    callBack.onError(code, message)
                }
                if(!message.isNullOrEmpty()){
                    CustomToast.showFailToast(message)
                }else{
                    CustomToast.showFailToast("投票失败")
                }
            }
        })
    }
    interface RoleLovePointChangeListener{
        fun onRoleChange(albumId:Long,characterId: Long)
    }
}
