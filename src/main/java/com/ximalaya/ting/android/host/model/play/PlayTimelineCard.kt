/*
 * Holds one timeline card placed on a playback progress range, filled by Gson, and exposes fields
 * of its ext JSON string through getters that parse it on first use. Every ext-backed getter calls
 * parseExt while parsedExt is null, then reads the parsed PlayDiscussCardExt, falling back to 0,
 * null or false when ext is empty or fails to parse. The start and end getters prefer
 * localStartAt/localEndAt over startAt/endAt only while both local values are positive.
 * resetLocalTime zeroes the local values so startAt/endAt apply again.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.xmutil.Logger

data class PlayTimelineCard(
    @SerializedName("landingPage")
    var id: String? = null,
    var bizId: Long = 0,
    var bizType: Int = 0,
    var ext: String? = null,
    var title: String? = null,
    var startAt: Long = 0,
    var endAt: Long = 0,
    @Expose
    private var parsedExt: PlayDiscussCardExt? = null,
    @Expose
    private var hasParseExt: Boolean = false,
    var localStartAt: Long = 0,
    var localEndAt: Long = 0,
    // 卡对应的进度条分段, 不知道是哪个分段就传-1
    var localIndex: Int = -1,
    @Transient
    var xmRequestId: String? = null
){

    // 优先用本地推算的, 该时间为播放进度开始时间
    fun getValidStartAt(findByLocal: Boolean = true): Long {
        // Both local bounds must be positive: localStartAt 5000 with localEndAt 0 and startAt 3000
        // returns 3000, as does any call with findByLocal false.
        return if (findByLocal && localStartAt > 0 && localEndAt > 0) {
            localStartAt
        } else {
            startAt
        }
    }

    fun getValidEndAt(findByLocal: Boolean = true): Long {
        // Uses the same both-positive test as getValidStartAt, so for the same findByLocal the
        // start and end come from the same pair.
        return if (findByLocal && localStartAt > 0 && localEndAt > 0) {
            localEndAt
        } else {
            endAt
        }
    }


    fun resetLocalTime() {
        localStartAt = 0
        localEndAt = 0
    }

    val talkId: Long
        get() {
            // A failed or skipped parse leaves parsedExt null, so each later getter call tries
            // parseExt again.
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.talkId ?: 0
        }

    val voteId: Long
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.voteId ?: 0
        }

    val mailId: Long
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.mailBoxId ?: 0
        }

    val personaId: Long
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.personaId ?: 0
        }

    val anchorId: Long
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.anchorId ?: 0
        }

    val sequentialVoteId: Long
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.sequentialVoteId ?: 0
        }

    val sourceType: Int
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.sourceType ?: 0
        }

    val interactiveUserCount: Int
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.interactiveUserCount ?: 0
        }

    val confessing: Int
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.confessing ?: 0
        }
    val subType: String?
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.subType
        }

    val isHighLightTime: Boolean
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.isHighLightTime == true
        }


    val isPKVOte: Boolean
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            return parsedExt?.isPKVote == true
        }


    val imageUrl:String?
        get() {
            if (parsedExt == null) {
                parseExt()
            }
            // Finds the first node whose nodeType is IMAGE and returns the url of its first meta;
            // a missing list, node or metas, or an empty metas list, yields null.
            val list = GsonUtils.parseList(parsedExt?.watchingContentNodes, WatchingContentNode::class.java)
                ?: return null
            val firstOrNull = list.firstOrNull { node -> node?.nodeType == "IMAGE" }
                ?: return null

            val metas = firstOrNull.metas ?: return null
            return metas.getOrNull(0)?.url
        }

    private fun parseExt() {
        // A null or empty ext leaves parsedExt untouched, and a parse exception is logged rather
        // than thrown, so the getters never see it.
        if (!hasParseExt && !ext.isNullOrEmpty()) {
            try {
                parsedExt = Gson().fromJson(ext, PlayDiscussCardExt::class.java)
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    fun isAnchorConfig():Boolean{
         // Also true when ext is missing or unparsable, since sourceType then falls back to 0.
         return  sourceType== 0
    }

    override fun toString(): String {
        // Reports the valid start and end computed with local times preferred, next to the raw
        // startAt and endAt.
        return "PlayTimelineCard(id=$id, bizType=$bizType, ext=$ext, title=$title, startAt=$startAt, endAt=$endAt, validStartAt=${getValidStartAt()}, validEndAt=${getValidEndAt()})"
    }
}
