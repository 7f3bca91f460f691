/*
 * Loads and replays the events of a room. Setting roomId cancels any running load and starts a
 * coroutine that fetches room info, reports it on the main thread, then sets up the speaker and
 * room-event decoders in parallel and reports speak points. A timer callback feeds the player
 * position to both decoders. Failures other than ReplayRequestError schedule a reload through the
 * same timer.
 */
package com.ximalaya.ting.android.mc.replay

import android.util.Log
import com.ximalaya.ting.android.mc.replay.data.ReplayRequestError
import com.ximalaya.ting.android.mc.replay.data.ReplayRoomError
import com.ximalaya.ting.android.mc.replay.data.loader.DataLoader
import com.ximalaya.ting.android.mc.replay.decoder.speaker.RoomEventDecoder
import com.ximalaya.ting.android.mc.replay.decoder.speaker.SpeakEventDecoder
import com.ximalaya.ting.android.mc.replay.utils.Timer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

class ReplayEventGenerator {

    val dataLoader = DataLoader()
    /**
     * SupervisorJob keeps one failed load from cancelling the scope, so later loads and the
     * error-reporting coroutines can still launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val speakDecoder = SpeakEventDecoder()
    val eventDecoder = RoomEventDecoder(scope = scope, dataLoader = dataLoader)
    var roomId: Long = -1
        set(value) {
            // Assigning the same id again does nothing. A new id resets firstFire so the new room
            // renders while paused, and drops any pending retry so it cannot start a second load
            // beside the new one.
            if (value != field) {
                field = value
                firstFire = false
                timer.removeCallback(reloadRunnable)
                loadJob?.cancel()
                loadJob = load(field)
            }
        }
    var replayEventListener: ReplayEventListener? = null
        set(value) {
            field = value
            // Both decoders call the listener directly, so it is pushed into them whenever it
            // changes.
            eventDecoder.eventListener = field
            speakDecoder.speakerListener = field
        }
    var playerStatus: PlayerStatus? = null
    private val timer = Timer()
    private var firstFire = false
    private var showRetry = false
    private var loadJob: Job? = null


    init {
        timer.setCallback {
            // Renders while playing, or until the room decoder first returns true even if paused.
            // With no playerStatus nothing renders.
            if ((playerStatus?.isPlaying() == true || !firstFire)) {
                playerStatus?.apply {
                    val position = currentPosition()
                    speakDecoder.render(position)
                    if (eventDecoder.render(position)) {
                        firstFire = true
                    }
                }
            }
        }
    }

    private fun load(roomId: Long): Job {
        return scope.launch(coroutineExceptionHandler) {
            dataLoader.loadRoomInfo(roomId)?.also {
                withContext(Dispatchers.Main) {
                    replayEventListener?.roomInfo(it)
                    it.replayError?.apply {
                        replayEventListener?.onError(this)
                        Log.e("ReplayEventGenerator", "continue load...")
                        // Cancelling makes withContext throw CancellationException, so a room with
                        // replayError never reaches the decoders, and the handler ignores
                        // cancellation.
                        this@withContext.cancel()
                    }
                }
            }?.also { replayRoom ->
                Log.e("ReplayEventGenerator", "continue load...")
                // combine waits until both single-emission flows have emitted, so collect runs
                // once. An exception is only logged: no speak points are reported and no retry is
                // scheduled.
                combine(
                    flow {
                        val ret = speakDecoder.init(dataLoader, replayRoom.speakEventUrl)
                        emit(ret)
                    },
                    flow {
                        eventDecoder.init(replayRoom.chunkList)
                        emit(Unit)
                    }
                ) { list, _ -> return@combine Pair(list, Unit) }.catch { cause: Throwable ->
                    // 上游 flow 抛出的异常在这里记录
                    Log.e("ReplayEventGenerator", cause.toString())
                }.collect {
                    // Unlike roomInfo, this callback runs on Dispatchers.Default.
                    replayEventListener?.onGetSpeakPoints(it.first)
                }
            }
        }
    }

    private val coroutineExceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is ReplayRequestError) {
                scope.launch {
                    withContext(Dispatchers.Main) {
                        replayEventListener?.onError(ReplayRoomError(exception.code, exception.msg))
                    }
                }
            } else {
                showRetry = true
                retryLoad()
            }
        }
    }

    fun start() {
        timer.start()
    }

    fun stop() {
        timer.stop()
    }

    private fun retryLoad() {
        showRetry = false
        timer.removeCallback(reloadRunnable)
        // Replaces any pending retry, so only one reload runs 2000 ms later.
        timer.postDelay(reloadRunnable, 2000)
    }

    /**
     * Reads roomId when it runs, so a retry loads the current room.
     */
    private val reloadRunnable = Runnable { loadJob = load(roomId) }
}
