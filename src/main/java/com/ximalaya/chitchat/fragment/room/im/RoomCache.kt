/*
 * Process-wide singleton mapping Long keys to last-read message ids.
 */
package com.ximalaya.chitchat.fragment.room.im

import androidx.collection.LruCache

object RoomCache {

    /**
     * With the default entry size of one, it keeps at most 100 entries and drops the least
     * recently used first.
     */
    val lastReadMessageIds = LruCache<Long, Long>(100)
}
