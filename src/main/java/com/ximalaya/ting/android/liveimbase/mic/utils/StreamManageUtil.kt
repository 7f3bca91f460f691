/*
 * Computes the same uid-keyed stream diff as the liveim helper against a caller-owned map of
 * played streams. Added streams are recorded in that map, and streams whose uid has left the user
 * list are removed from it. Every StreamInfo built here gets false as its last argument instead of
 * a per-user audio-only flag. A uid whose stream id changes is neither added nor deleted, since
 * only uids are compared.
 */
package com.ximalaya.ting.android.liveimbase.mic.utils

import com.ximalaya.ting.android.liveav.lib.data.StreamInfo
import com.ximalaya.ting.android.liveim.mic.data.JoinMicUserInfo

class StreamManageUtil private constructor() {

    companion object {
        @JvmStatic
        val instance = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = StreamManageUtil()
    }

    /**
     * 函数说明：处理添加流列表
     * @param joinMicUserInfos 接收到的已连麦列表
     * @param playingStreams 当前正在播放的列表
     */
    fun getAddStreams(
        joinMicUserInfos: List<JoinMicUserInfo>,
        playingStreams: HashMap<String, String>,
        currentUid: Long,
    ): List<StreamInfo> {
        // Skips uids already keyed in the map and the current user. For example, map {"5"}, users
        // 5 and 6, and currentUid 7 add only uid 6. New entries are merged into playingStreams
        // only after the whole list has been built.
        val addUserInfoList = joinMicUserInfos.filter { !playingStreams.keys.contains(it.uid.toString()) && it.uid != currentUid }
        val newPlayingStreams = HashMap<String, String>()
        val addStreamList = ArrayList<StreamInfo>()
        if (addUserInfoList.isNotEmpty()) {
            addUserInfoList.forEach { userInfo ->
                newPlayingStreams[userInfo.uid.toString()] = userInfo.streamId
                addStreamList.add(StreamInfo(userInfo.uid.toString(), userInfo.streamId, "", false))
            }
        }
        playingStreams.putAll(newPlayingStreams)
        return addStreamList
    }

    /**
     * 函数说明：处理删除流列表
     * @param joinMicUserInfos 接收到的已连麦列表
     * @param playingStreams 当前正在播放的列表
     */
    fun getDeleteStreams(
        joinMicUserInfos: List<JoinMicUserInfo>,
        playingStreams: HashMap<String, String>,
    ): List<StreamInfo> {
        val filterIds = ArrayList<String>(joinMicUserInfos.size).apply {
            joinMicUserInfos.forEach {
                add(it.uid.toString())
            }
        }
        // Iterating this filtered copy lets the loop remove keys from the live map safely. For
        // example, map {"1","2"} with only uid 1 listed removes and returns "2".
        val deletePlayingStreams = playingStreams.filterNot { filterIds.contains(it.key) }
        val deleteStreamList = ArrayList<StreamInfo>()
        deletePlayingStreams.entries.forEach {
            playingStreams.remove(it.key)
            deleteStreamList.add(StreamInfo(it.key, it.value, "", false))
        }
        return deleteStreamList
    }
}
