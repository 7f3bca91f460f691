/*
 * Compares the latest list of joined mic users with a caller-owned map of played streams, keyed by
 * uid as a decimal string with the stream id as the value. getAddStreams returns streams to start
 * and records them in the map. getDeleteStreams returns streams to stop and removes them from the
 * map, so the map stays in step across calls. Matching is by uid only, so a uid whose stream id
 * changes is neither added nor deleted.
 */
package com.ximalaya.ting.android.liveim.mic.utils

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
        // Example: the map holds "1", the users are uids 1, 2 and 3, and currentUid is 3, so only
        // uid 2 passes. The filter reads the map as it was on entry, so a uid listed twice gives
        // two StreamInfo entries.
        val addUserInfoList = joinMicUserInfos.filter { !playingStreams.keys.contains(it.uid.toString()) && it.uid != currentUid }
        val newPlayingStreams = HashMap<String, String>()
        val addStreamList = ArrayList<StreamInfo>()
        if (addUserInfoList.isNotEmpty()) {
            addUserInfoList.forEach { userInfo ->
                newPlayingStreams[userInfo.uid.toString()] = userInfo.streamId
                addStreamList.add(StreamInfo(userInfo.uid.toString(), userInfo.streamId, "", userInfo.isOnlyAudioPublish))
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
        // filterNot builds a separate map, so removing keys from playingStreams below never
        // changes what is being iterated. An empty user list deletes every played stream.
        val deletePlayingStreams = playingStreams.filterNot { filterIds.contains(it.key) }
        val deleteStreamList = ArrayList<StreamInfo>()
        deletePlayingStreams.entries.forEach {
            playingStreams.remove(it.key)
            deleteStreamList.add(StreamInfo(it.key, it.value, ""))
        }
        return deleteStreamList
    }
}
