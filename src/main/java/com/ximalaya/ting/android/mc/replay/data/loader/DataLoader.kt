/*
 * Loads replay data with HTTP GET requests through commonDeps.networkRequest and decodes the JSON
 * bodies with the shared json instance. Each load method passes a URL and a decoding lambda to
 * requestGet, which turns the callback-based request into a suspending call. Room info is
 * unwrapped from a NetworkResult envelope, while speak and chunk payloads are decoded directly.
 * Decoding and request failures reach the caller as exceptions thrown from the suspending call.
 */
package com.ximalaya.ting.android.mc.replay.data.loader

import com.ximalaya.ting.android.mc.replay.commonDeps
import com.ximalaya.ting.android.mc.replay.data.NetworkResult
import com.ximalaya.ting.android.mc.replay.data.ReplayRequestError
import com.ximalaya.ting.android.mc.replay.data.RoomEventChunk
import com.ximalaya.ting.android.mc.replay.data.RoomEventSummary
import com.ximalaya.ting.android.mc.replay.data.SpeakEventContainer
import com.ximalaya.ting.android.mc.replay.json
import com.ximalaya.ting.android.mc.replay.utils.NetworkCallback

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString

class DataLoader {
    suspend fun loadRoomInfo(roomId: Long): RoomEventSummary? {
        return requestGet("/api/v1/replay/info?id=${roomId}") {
            // The envelope's data field is returned, so a response without data yields null rather
            // than an error.
            return@requestGet json.decodeFromString<NetworkResult<RoomEventSummary>>(it).data
        }
    }

    internal suspend fun loadSpeakInfo(url: String): SpeakEventContainer {
        return requestGet(url) {
            return@requestGet json.decodeFromString<SpeakEventContainer>(it)
        }
    }

    internal suspend fun loadEventChunk(id: Int, url: String): RoomEventChunk {
        return requestGet(url) {
            // The chunk id is not read from the body; it is overwritten with the caller's id after
            // decoding.
            return@requestGet json.decodeFromString<RoomEventChunk>(it).apply {
                this.id = id
            }
        }
    }

    // Resumes with the converted body, or with ReplayRequestError on failure; stays suspended if no network request is configured.
    private suspend fun <T> requestGet(
        url: String, convert: (String) -> T
    ): T {
        return suspendCancellableCoroutine { continuation ->
            commonDeps.networkRequest?.get(
                url,
                object : NetworkCallback {
                    override fun onSuccess(content: String?) {
                        val result = try {
                            // A null body reaches convert as an empty string, so any decoding
                            // failure is caught below.
                            convert(content ?: "")
                        } catch (e: Exception) {
                            continuation.resumeWithException(e)
                            // Returning here keeps the continuation from being resumed a second
                            // time, which would throw.
                            return
                        }
                        continuation.resume(result)
                    }

                    override fun onFail(code: Int, message: String?) {
                        // A null failure message becomes an empty string, and the callback's code
                        // is kept.
                        continuation.resumeWithException(
                            ReplayRequestError(code, message ?: "")
                        )
                    }
                }
            )
        }
    }
}
