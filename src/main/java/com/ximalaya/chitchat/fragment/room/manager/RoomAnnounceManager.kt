/*
 * Keeps, per room id, the local-only announcement and the one before it as a (previous, current)
 * pair in memory.
 */
package com.ximalaya.chitchat.fragment.room.manager

class RoomAnnounceManager {

    private val mAnnounces = mutableMapOf<Long, Pair<String, String>>()

    companion object {
        val instance by lazy { RoomAnnounceManager() }
    }

    /**
     * 存放仅作本地展示用的公告，同时保留上一次的公告
     */
    fun saveLocalAnnounce(roomId: Long, announce: String) {
        if (mAnnounces.containsKey(roomId)) {
            val old = mAnnounces[roomId]?.second ?: ""
            mAnnounces[roomId] = Pair(old, announce)
        } else {
            mAnnounces[roomId] = Pair("", announce)
        }
    }

    /**
     * 恢复为上一次的公告
     */
    fun backToLastAnnounce(roomId: Long) {
        // Re-saving the previous text swaps the pair: saving A then B gives (A, B), and going back
        // gives (B, A).
        if (!mAnnounces.containsKey(roomId)) return
        val old = mAnnounces[roomId]?.first ?: ""
        saveLocalAnnounce(roomId, old)
    }

    /**
     * 获取本地公告
     * 只作为暂存公告使用
     */
    fun getAnnounce(roomId: Long) = mAnnounces[roomId]?.second ?: ""
}
