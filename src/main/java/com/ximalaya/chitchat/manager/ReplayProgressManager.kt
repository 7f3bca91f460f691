package com.ximalaya.chitchat.manager

/**
 * The skip-head / skip-tail (seconds) of replays edited in this session, by room id. A value stored
 * here wins over the one of the room's event summary, which may predate the edit.
 */
object ReplayProgressManager {

    private val skipRanges = mutableMapOf<Long, Pair<Int, Int>>()

    @Synchronized
    fun update(roomId: Long, skipHead: Int, skipTail: Int) {
        skipRanges[roomId] = skipHead to skipTail
    }

    /** The stored skip-head of the room, or null if it was not edited. */
    @Synchronized
    fun getSkipHead(roomId: Long): Int? = skipRanges[roomId]?.first

    /** The stored skip-tail of the room, or null if it was not edited. */
    @Synchronized
    fun getSkipTail(roomId: Long): Int? = skipRanges[roomId]?.second
}
