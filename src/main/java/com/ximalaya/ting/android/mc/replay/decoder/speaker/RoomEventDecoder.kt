/*
 * Replays a room's membership over time from chunked recordings. render(ts) picks the chunk whose
 * start..end range holds ts and starts loading it through the DataLoader if needed. It then
 * rebuilds or advances a mutable per-role member snapshot by applying that chunk's events. Loaded
 * chunks are filtered first, dropping listeners with generated default nicknames from both the
 * chunk's stored snapshot and its join events. The working snapshot, current chunk and last
 * rendered timestamp carry over between calls, and init must supply the chunk list before render
 * can find anything.
 */
package com.ximalaya.ting.android.mc.replay.decoder.speaker

import android.util.Log
import com.ximalaya.ting.android.mc.replay.RoomEventListener
import com.ximalaya.ting.android.mc.replay.data.Chunk
import com.ximalaya.ting.android.mc.replay.data.RoomEvent
import com.ximalaya.ting.android.mc.replay.data.RoomEventChunk
import com.ximalaya.ting.android.mc.replay.data.RoomSnapshot
import com.ximalaya.ting.android.mc.replay.data.SnapShot
import com.ximalaya.ting.android.mc.replay.data.TReplayEventType
import com.ximalaya.ting.android.mc.replay.data.UserProfile
import com.ximalaya.ting.android.mc.replay.data.loader.DataLoader
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Chunk loads run on the supplied scope and store their result on the Chunk objects, so render
 * only sees a loaded chunk on a later call.
 */
class RoomEventDecoder(private val scope: CoroutineScope, private val dataLoader: DataLoader) {
    /**
     * Gets onLoading while a chunk is unloaded and onSnapShot when replayed events change members;
     * while null, render still updates state but notifies nobody.
     */
    internal var eventListener: RoomEventListener? = null
    private var chunks: List<Chunk> = emptyList()
    private var currentChunk: Chunk? = null
    /**
     * Working copy advanced in place between forward renders; null forces the next render to
     * rebuild from the chunk's stored snapshot.
     */
    private var currentSnapShot: RoomSnapshotInternal? = null
    /**
     * Timestamp of the last render that reached the event-applying step; -1 means none yet, which
     * blocks the forward-reuse path.
     */
    private var currentTs = -1

    //主播，连麦用户，关注用户，观众
    private data class RoomSnapshotInternal(
        var title: String = "",
        val hosts: MutableList<UserProfile> = mutableListOf<UserProfile>(),
        val speakers: MutableList<UserProfile> = mutableListOf<UserProfile>(),
        val followAudiences: MutableList<UserProfile> = mutableListOf<UserProfile>(),
        val audiences: MutableList<UserProfile> = mutableListOf<UserProfile>()
    )

    /**
     * A null or empty list returns early and keeps any earlier chunks; otherwise only the first
     * chunk is preloaded and the others load on demand in render.
     */
    internal fun init(chunkList: List<Chunk>?) {
        if (chunkList == null) {
            return
        }
        val firstChunk = chunkList.firstOrNull() ?: return
        chunks = chunkList
        loadChunk(firstChunk)
    }

    // Drops listeners with generated default nicknames, keeping hosts and speakers
    private fun filterHandSomeUser(eventChunk: RoomEventChunk): RoomEventChunk {
        val filteredUserList = eventChunk.snapShot?.userList?.filter {
            (fun(userProfile: UserProfile): Boolean {
                // Only role types above 2 can be removed, so hosts (1) and speakers (2) stay
                // whatever their nickname.
                if (userProfile.roleType > 2) {
                    if (pattern.matches(userProfile.nickname!!)) {
                        return false
                    }
                }
                return true
            }).invoke(it)
        } ?: emptyList()

        val filteredSnapShot = eventChunk.snapShot?.copy(userList = filteredUserList)

        // Non-join events always pass. A join passes when its role is 1 or 2, or when its nickname
        // exists and does not match; a join with no profile falls back to role 10, has no nickname
        // and is dropped.
        val filteredEvents = eventChunk.eventList.filter { it ->
            (fun(it: RoomEvent): Boolean {
                if (it.eventType != TReplayEventType.USER_JOIN.type) {
                    return true
                } else if (it.eventType == TReplayEventType.USER_JOIN.type) {
                    if ((it.profile?.roleType ?: 10) <= 2) {
                        return true
                    }
                    val nick = it.profile?.nickname
                    if (nick != null) {
                        if (!pattern.matches(nick)) {
                            return true
                        }
                    }
                }
                return false
            }).invoke(it)
        }

        return eventChunk.copy(
            snapShot = filteredSnapShot,
            eventList = filteredEvents
        )
    }

    private fun loadChunk(chunk: Chunk) {
        // Skips a chunk whose load is in flight, so repeated renders during loading don't start
        // more requests.
        if (chunk.loading) {
            return
        }
        // On failure the flag is cleared so a later render reaching this chunk retries; eventChunk
        // stays null meanwhile.
        scope.launch(CoroutineExceptionHandler { _, _ ->
            chunk.loading = false
            Log.e("RoomEventDecoder", "load chunk ${chunk.id} failed")
        }) {
            chunk.loading = true
            val eventChunk = dataLoader.loadEventChunk(0, chunk.url)
            // Filtering runs before the result is stored on the chunk, so render never sees
            // unfiltered users.
            chunk.eventChunk = filterHandSomeUser(eventChunk)
            chunk.loading = false
        }
    }

    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Matches whole nicknames that are either the fixed prefix followed by word characters, or
     * seven or more digits followed by at most four Latin letters: "12345678ab" matches, while
     * "123456" (six digits) and "1234567abcde" (five letters) do not.
     */
    private val pattern = Regex("(^听友\\w*\$)|(^\\d{7,}[a-zA-Z]{0,4}\$)")

    private fun reset() {
        currentSnapShot = null
    }

    /**
     * Searches hosts, speakers, followed audiences, then audiences by uid and returns true as soon
     * as it replaces an entry that differs from the new profile; an entry that is already equal
     * does not stop the search. Returns false when no list holds a differing entry.
     */
    private fun updateUser(snapshot: RoomSnapshotInternal, userProfile: UserProfile): Boolean {
        val hostsIndex = snapshot.hosts.indexOfFirst {
            it.uid == userProfile.uid
        }
        if (hostsIndex > -1) {
            val item = snapshot.hosts[hostsIndex]
            if (item != userProfile) {
                snapshot.hosts[hostsIndex] = userProfile
                return true
            }
        }

        val speakersIndex = snapshot.speakers.indexOfFirst {
            it.uid == userProfile.uid
        }
        if (speakersIndex > -1) {
            val item = snapshot.speakers[speakersIndex]
            if (item != userProfile) {
                snapshot.speakers[speakersIndex] = userProfile
                return true
            }
        }

        val followAudiencesIndex = snapshot.followAudiences.indexOfFirst {
            it.uid == userProfile.uid
        }
        if (followAudiencesIndex > -1) {
            val item = snapshot.followAudiences[followAudiencesIndex]
            if (item != userProfile) {
                snapshot.followAudiences[followAudiencesIndex] = userProfile
                return true
            }
        }

        val audiencesIndex = snapshot.audiences.indexOfFirst {
            it.uid == userProfile.uid
        }
        if (audiencesIndex > -1) {
            val item = snapshot.audiences[audiencesIndex]
            if (item != userProfile) {
                snapshot.audiences[audiencesIndex] = userProfile
                return true
            }
        }

        return false
    }

    private fun updateSnapshot(
        snapShot: RoomSnapshotInternal,
        eventList: List<RoomEvent>,
        startTs: Int,
        toTs: Int
    ): Boolean {
        // Replaying from 0 is a rebuild, so it counts as a change even when no event is in range,
        // which makes render always emit after rebuilding.
        var changed = false
        if (startTs == 0) {
            Log.d("RoomEventDecoder", "changed init")
            changed = true
        }
        // Both bounds are inclusive, and the loop ends at the first event after toTs, so it relies
        // on eventList being in ascending ts order.
        for (event in eventList) {
            if (event.ts < startTs) {
                continue
            }
            if (event.ts > toTs) {
                break
            }
            if (event.eventType == TReplayEventType.ROOM_TOPIC.type) {
                snapShot.title = snapShot.title
                changed = true
            } else if (event.eventType == TReplayEventType.USER_LEAVE.type) {
                val profile = event.profile
                if (profile != null) {
                    var hasRemoved = false
                    hasRemoved =
                        hasRemoved || snapShot.hosts.removeAll { it.uid == profile.uid }
                    hasRemoved =
                        hasRemoved || snapShot.speakers.removeAll { it.uid == profile.uid }
                    hasRemoved =
                        hasRemoved || snapShot.followAudiences.removeAll { it.uid == profile.uid }
                    hasRemoved =
                        hasRemoved || snapShot.audiences.removeAll { it.uid == profile.uid }
                    if (hasRemoved) {
                        Log.d("RoomEventDecoder", "changed leave $profile")
                        changed = true
                    }
                }
            } else if (event.eventType == TReplayEventType.USER_JOIN.type) {
                val profile = event.profile
                if (profile != null) {
                    // Role 1 goes to hosts, 2 to speakers, 3 to followed audiences and any other
                    // value to audiences, the same split as Snapshot2RoomSnapshot.
                    val joinTarget = when (profile.roleType) {
                        1 -> snapShot.hosts
                        2 -> snapShot.speakers
                        3 -> snapShot.followAudiences
                        else -> snapShot.audiences
                    }
                    // A uid already in the target list is not added twice, but the event still
                    // counts as a change.
                    val isJoin = joinTarget.none { it.uid == profile.uid }
                    if (isJoin) {
                        joinTarget.add(profile)
                    }
                    Log.d("RoomEventDecoder", "changed join $profile")
                    changed = true
                }
            } else if (event.eventType == TReplayEventType.USER_NAME.type ||
                event.eventType == TReplayEventType.USER_LOGO.type
            ) {
                val profile = event.profile
                if (profile != null) {
                    if (updateUser(snapShot, profile)) {
                        Log.d("RoomEventDecoder", "changed update;  $profile")
                        changed = true
                    }
                }
            } else if (event.eventType == TReplayEventType.USER_ROLE.type) {
                val profile = event.profile
                if (profile != null) {
                    // The uid is removed from every list before it is re-added, so a role change
                    // moves the user instead of leaving a copy under the old role.
                    snapShot.hosts.removeAll { it.uid == profile.uid }
                    snapShot.speakers.removeAll { it.uid == profile.uid }
                    snapShot.followAudiences.removeAll { it.uid == profile.uid }
                    snapShot.audiences.removeAll { it.uid == profile.uid }

                    val joinTarget = when (profile.roleType) {
                        1 -> snapShot.hosts
                        2 -> snapShot.speakers
                        3 -> snapShot.followAudiences
                        else -> snapShot.audiences
                    }
                    val isJoin = joinTarget.none { it.uid == profile.uid }
                    if (isJoin) {
                        joinTarget.add(profile)
                    }
                    Log.d("RoomEventDecoder", "changed role changed $profile")
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Builds a fresh working snapshot from a chunk's stored snapshot, placing each user by role
     * type in new lists, so updateSnapshot can change those lists without altering the chunk's
     * userList.
     */
    private fun Snapshot2RoomSnapshot(snapShot: SnapShot): RoomSnapshotInternal {
        val roomSnapshot = RoomSnapshotInternal(
            title = snapShot.roomInfo.title,
        )
        for (user in snapShot.userList!!) {
            when (user.roleType) {
                1 -> roomSnapshot.hosts.add(user)
                2 -> roomSnapshot.speakers.add(user)
                3 -> roomSnapshot.followAudiences.add(user)
                else -> roomSnapshot.audiences.add(user)
            }
        }
        return roomSnapshot
    }

    fun render(ts: Int): Boolean {
        // Chunk ranges are inclusive at both ends; if no chunk holds ts, nothing changes and false
        // is returned.
        val chunk = chunks.firstOrNull {
            return@firstOrNull (it.start <= ts && ts <= it.end)
        } ?: return false
        // Entering another chunk drops the old working snapshot because its events belong to the
        // other chunk; currentTs is kept, but seekForward then fails on the null snapshot.
        if (chunk != currentChunk) {
            currentChunk = chunk
            currentSnapShot = null
        }
        val eventChunk = chunk.eventChunk
        // While the chunk is unloaded, the listener is told to show loading and render must be
        // called again later; currentTs is left unchanged.
        if (eventChunk == null) {
            reset()
            eventListener?.onLoading()
            loadChunk(chunk)
            return false
        }
        val currentSnapShot1 = currentSnapShot
        // Moving forward reuses the current snapshot; otherwise rebuild from the chunk's snapshot
        val seekForward =
            currentSnapShot1 != null && ts >= currentTs && currentTs >= 0
        val snapshot = if (seekForward && currentSnapShot1 != null) {
            currentSnapShot1
        } else if (eventChunk.snapShot != null) {
            val snapShot2RoomSnapshot = Snapshot2RoomSnapshot(eventChunk.snapShot)
            currentSnapShot = snapShot2RoomSnapshot
            snapShot2RoomSnapshot
        } else {
            null
        } ?: return false
        // Example: after a render at 5000, a render at 6000 applies events with ts 5000..6000 to
        // the kept snapshot, while seeking back to 3000 rebuilds and applies 0..3000.
        val fromTs = if (seekForward) currentTs else 0
        currentTs = ts
        val updateSnapShot =
            updateSnapshot(snapshot, eventChunk.eventList, fromTs, ts)
        if (updateSnapShot) {
            // The lists are copied, so later in-place updates don't alter what the listener
            // received.
            eventListener?.onSnapShot(
                RoomSnapshot(
                    snapshot.title,
                    snapshot.hosts.toList(),
                    snapshot.speakers.toList(),
                    snapshot.followAudiences.toList(),
                    snapshot.audiences.toList()
                )
            )
        }
        // True exactly when a snapshot was emitted.
        return updateSnapShot
    }
}
