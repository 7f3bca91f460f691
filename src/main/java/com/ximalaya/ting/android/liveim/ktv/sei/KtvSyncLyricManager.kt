/*
 * Turns JSON SEI messages that carry a singer's playback position into lyric time updates on the
 * main thread. receiveSEI parses each message. A type 2 content with singStatus 0 stops the
 * display thread and posts a pause. Any other status starts the thread if it is not running and
 * records the position together with the time it arrived. Every 100 ms the display thread adds the
 * elapsed time to that position and posts the result through mHandler. mHandler forwards it to the
 * callback only while display is on, so setCallback must come first or the messages are dropped.
 */
package com.ximalaya.ting.android.liveim.ktv.sei

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.Gson
import com.ximalaya.ting.android.liveim.ktv.data.sei.KtvPlaySEI

class KtvSyncLyricManager {

    private val mGson: Gson = Gson()
    /**
     * True while no display thread should run; it starts true, so the first playing SEI starts
     * one.
     */
    private var mStopDisplayLrc = true
    private var mDisplayThread: Thread? = null
    /**
     * This position and mLastRecvPlayPosTime are written and read under the lock on this manager,
     * so the display thread always sees a matching pair.
     */
    private var mRecvedPlayPosition: Long = 0L
    private var mLastRecvPlayPosTime: Long? = null
    private var mCallback: ISyncLyricCallback? = null
    private var mSingerUid: Long = 0
    private var mSongCode: String = ""

    protected val ACTION_UPDATE_TIME: Int = 100

    protected val ACTION_PAUSE_MUSIC: Int = ACTION_UPDATE_TIME + 1


    /**
     * Bound to the main looper, so onUpdateTime and onPause both run on the UI thread.
     */
    private var mHandler: Handler? =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == ACTION_UPDATE_TIME) {
                    if (!mStopDisplayLrc && mCallback != null) {
                        mCallback!!.onUpdateTime(
                            msg.obj as Long,
                            mSongCode,
                            mSingerUid
                        )
                    }
                } else if (msg.what == ACTION_PAUSE_MUSIC) {
                    if (mCallback != null) {
                        mCallback!!.onPause(mSongCode, mSingerUid)
                    }
                }
            }
        }

    fun setCallback(callback: ISyncLyricCallback) {
        mCallback = callback
    }

    fun receiveSEI(content: String?) {
        try {
            val sei: KtvPlaySEI? = mGson.fromJson(content,KtvPlaySEI::class.java)
            // Only type 2 is handled, and its content is parsed a second time from its string
            // form.
            if (sei!=null&&sei.type== 2) {
                val ktvPlaySEIContent: KtvPlaySEI.KtvPlaySEIContent =
                    mGson.fromJson(sei.content.toString(), KtvPlaySEI.KtvPlaySEIContent::class.java)
                mSingerUid = ktvPlaySEIContent.singerUid
                mSongCode = ktvPlaySEIContent.songCode
                //0：暂停中 1: 播放中
                if (ktvPlaySEIContent.singStatus==0){
                    // Stops the display thread before the pause is posted, so no further time
                    // updates are sent after onPause.
                    if (!mStopDisplayLrc){
                        stopDisplayLrc()
                    }
                    if (mHandler != null) {
                        val message: Message? =
                            mHandler!!.obtainMessage(ACTION_PAUSE_MUSIC)
                        if (message != null) {
                            message.sendToTarget()
                        }
                    }
                }else {
                    // A running thread is reused; only the position and arrival time are refreshed
                    // below.
                    if (mStopDisplayLrc) {
                        startDisplayLrc()
                    }
                    synchronized(this) {
                        mLastRecvPlayPosTime = System.currentTimeMillis()
                        mRecvedPlayPosition = ktvPlaySEIContent.playTimePos.toLong()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun stopDisplayLrc() {
        mStopDisplayLrc = true
        try {
            mDisplayThread?.interrupt()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun startDisplayLrc() {
        mStopDisplayLrc = false
        mDisplayThread = Thread(object : Runnable {
            override fun run() {
                while (!mStopDisplayLrc) {
                    synchronized(this@KtvSyncLyricManager) { if (mLastRecvPlayPosTime!=null) {
                        val now = System.currentTimeMillis()
                        val interval = now - mLastRecvPlayPosTime!!
                        //3s后未收到眼坐标，直接停止更新歌词
                        if (interval <= 3 * 1000) {

                            if (mHandler != null) {
                                val message: Message? = mHandler!!.obtainMessage(ACTION_UPDATE_TIME, mRecvedPlayPosition + interval)
                                if (message != null) {
                                    message.sendToTarget()
                                }
                            }
                        }
                    } }
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        // An interrupt from stopDisplayLrc lands here and ends the loop at once,
                        // without waiting for the flag check.
                        break
                    }
                }
            }
        })
        mDisplayThread?.name = "Thread-Display"
        mDisplayThread?.start()
    }


    interface ISyncLyricCallback {
        fun onUpdateTime(time: Long?, songCode:String, singerUid:Long?)
        fun onPause(songCode:String, singerUid:Long?)
    }
}
