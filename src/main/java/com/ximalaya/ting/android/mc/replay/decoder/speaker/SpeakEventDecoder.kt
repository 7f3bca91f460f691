/*
 * Loads speak and mic events through a DataLoader, then on each render call tells the
 * SpeakerListener which speaker uids and mic uids are active at that playback timestamp. init must
 * run first; it stores both lists, clears the cached scan indices and returns the speak points, or
 * an empty list when loading or unpacking fails. render keeps the previous timestamp and one
 * cached start index per list, so forward playback resumes scanning from the last match. A
 * backward jump clears the indices and falls back to a full search.
 */
package com.ximalaya.ting.android.mc.replay.decoder.speaker

import com.ximalaya.ting.android.mc.replay.SpeakerListener
import com.ximalaya.ting.android.mc.replay.data.SpeakEvent
import com.ximalaya.ting.android.mc.replay.data.SpeakEventContainer
import com.ximalaya.ting.android.mc.replay.data.SpeakPoint
import com.ximalaya.ting.android.mc.replay.data.loader.DataLoader
import kotlin.collections.emptyList
import kotlin.coroutines.cancellation.CancellationException

internal class SpeakEventDecoder {
    private var speakEvents: List<SpeakEvent>? = null
    private var mics: List<SpeakEvent>? = null
    var speakerListener: SpeakerListener? = null
    /**
     * A value of -1 means no cached position, so the next scan searches the whole list with
     * indexOfFirst.
     */
    private var currentSpeakerIndex = -1
    private var currentMicIndex = -1
    private var lastTs = -1

    suspend fun init(
        dataLoader: DataLoader,
        url: String
    ): List<SpeakPoint> {
        val speakEventContainer = try {
            dataLoader.loadSpeakInfo(url)
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops; any other load error is
            // reported as no speak points.
            if (e is CancellationException) throw e
            return emptyList()
        }
        return try {
            speakEvents = speakEventContainer.speakEvents
            mics = speakEventContainer.mics
            resetRenderIndex()
            lastTs = -1
            speakEventContainer.speakPoints

        } catch (e: Exception) {
            emptyList()
        }
    }

    internal fun render(ts: Int) {
        // For example, render(5000) then render(3000): the cached indices may point past events
        // active at 3000, so they are cleared.
        if (lastTs > ts) {
            // 发生了快退，需要将索引值重置
            resetRenderIndex()
        }
        lastTs = ts

        val speaks = renderInternal(ts)
        // Null when the list is missing or empty, or when no event covers ts. With a cached index
        // and no event still covering ts, an empty list is passed on.
        val speakIds = speaks?.map { it.uid }
        val mics = renderMicInternal(ts)
        val micIds = mics?.map { it.uid }
        speakerListener?.onSpeak(speakIds, micIds)
    }

    private fun resetRenderIndex() {
        currentSpeakerIndex = -1
        currentMicIndex = -1
    }

    private fun renderMicInternal(ts: Int): List<SpeakEvent>? {
        val mics = this.mics?.takeUnless { it.isEmpty() } ?: return null
        //检索标识
        var indexSave = false
        //如果之前已经赋值索引就一直使用，否则再重新查询索引
        val startIndex = if (currentMicIndex >= 0) currentMicIndex else {
            mics.indexOfFirst { it.startTs <= ts && ts <= it.endTs }
        }

        if (startIndex < 0) {
            //无开始index，即未开麦
            return null
        }
        val size = mics.size

        val micEvents = mutableListOf<SpeakEvent>()
        var index = startIndex
        // The break below stops at the first event starting after ts, which relies on the list
        // being ordered by startTs.
        while (index >= startIndex && size > index) {
            val micEvent = mics[index]
            if (micEvent.startTs <= ts && ts <= micEvent.endTs) {
                // Only the first match is cached. Earlier entries are skipped on every later call
                // until a backward jump resets the index.
                if (!indexSave) {
                    currentMicIndex = index
                    indexSave = true
                }
                micEvents.add(micEvent)
            }
            if (micEvent.startTs > ts) break
            index++
        }

        return micEvents
    }

    private fun renderInternal(ts: Int): List<SpeakEvent>? {
        val speakEvents = speakEvents?.takeUnless { it.isEmpty() } ?: return null
        //检索标识
        var indexSave = false
        //如果之前已经赋值索引就一直使用，否则再重新查询索引
        val startIndex = if (currentSpeakerIndex >= 0) currentSpeakerIndex else {
            speakEvents.indexOfFirst { it.startTs <= ts && ts <= it.endTs }
        }

        if (startIndex < 0) {
            //无开始index，即未开麦
            return null
        }
        val size = speakEvents.size

        val speakerEvents = mutableListOf<SpeakEvent>()
        var index = startIndex
        var speakEvent: SpeakEvent? = null
        while (index >= startIndex && size > index) {
            speakEvent = speakEvents[index]
            if (speakEvent.startTs <= ts && ts <= speakEvent.endTs) {
                if (!indexSave) {
                    currentSpeakerIndex = index
                    indexSave = true
                }
                speakerEvents.add(speakEvent)
            }
            if (speakEvent.startTs > ts) break
            index++
        }

        return speakerEvents
    }
}
