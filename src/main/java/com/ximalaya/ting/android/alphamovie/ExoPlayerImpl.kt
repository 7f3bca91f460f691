/*
 * Adapts an ExoPlayer instance to the IMediaPlayer interface. The player is built at construction,
 * and its video and state events become the listener calls stored by BasePlayer. Control calls
 * pass straight through to the player. The caller sets a source, calls prepareAsync and then
 * start. Prepared fires when the player reaches the ready state, not when preparation is
 * requested. Times cross the interface as Int milliseconds.
 */
package com.ximalaya.ting.android.alphamovie

import com.ximalaya.ting.android.alphamovie.IMediaPlayer.*
import android.content.Context
import android.net.Uri
import android.view.Surface

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoListener

open class ExoPlayerImpl(private val mContext: Context):BasePlayer() {
     /**
      * Built eagerly, so every instance holds a player from construction until release is called.
      */
     private var mExoplayer: SimpleExoPlayer = SimpleExoPlayer.Builder(mContext).build()

    init {
        mExoplayer.addVideoListener(object : VideoListener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                if (mOnFirstFrameListener != null) {
                    mOnFirstFrameListener?.onFirstFrame()
                }
            }
        })
        mExoplayer.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // The exception is passed on, but what and extra are always 0, so handlers must
                // read the cause from the error object.
                mOnErrorListener?.onError(this@ExoPlayerImpl, 0, 0,error)
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                if (state == Player.STATE_ENDED) {
                    mOnCompletionListener?.onCompletion(this@ExoPlayerImpl)
                } else if (state == Player.STATE_READY) {
                    mOnPreparedListener?.onPrepared(this@ExoPlayerImpl)
                }
            }
        })
    }

    /**
     * Wraps the parsed URI in a progressive source built on a default data source factory. The
     * media is not loaded until prepareAsync.
     */
    override fun setDataSource(url: String?) {
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSourceFactory(mContext)
        // Create a progressive media source pointing to a stream uri.
        val mediaSource: MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        mExoplayer.setMediaSource(mediaSource)
    }

    override fun setAssertSource(assetName:String?) {
        assetName?.let {
            if (assetName.startsWith("")) {
                setDataSource(assetName)
            }
            else{
                setDataSource("asset:///$assetName")
            }
        }
    }

    override fun prepareAsync() {
        mExoplayer.prepare()
        // Holds playback at the start until start is called, which keeps the prepare-then-start
        // order of MediaPlayer.
        mExoplayer.setPlayWhenReady(false)
    }

    override fun start() {
        mExoplayer.play()
    }

    override fun stop() {
        mExoplayer.stop()
    }

    override fun pause() {
        mExoplayer.pause()
    }

    override fun reset() {
    }

    override fun release() {
        mExoplayer.release()
    }

    override fun seekTo(msec: Int) {
        // Widens the Int milliseconds to the Long position ExoPlayer expects.
        mExoplayer.seekTo(msec.toLong())
    }

    override fun setLooping(looping: Boolean) {
       // REPEAT_MODE_ONE replays the current item, and false turns repeating off.
       mExoplayer.repeatMode= if(looping)Player.REPEAT_MODE_ONE else  Player.REPEAT_MODE_OFF
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
       mExoplayer.setHandleAudioBecomingNoisy(screenOn)
    }

    override fun setSurface(surface: Surface?) {
       mExoplayer.setVideoSurface(surface)
    }

    override fun getCurrentPosition(): Int {
        // ExoPlayer reports Long milliseconds, which are narrowed to Int here.
        return mExoplayer.currentPosition.toInt()
    }

    override fun getDuration(): Int {
        return mExoplayer.duration.toInt()
    }
    override fun setVolume(l: Float, r: Float) {
        super.setVolume(l, r)
        mExoplayer.volume=l
        //暂不处理右声道
    }

    override fun isPlaying(): Boolean {
        return mExoplayer.isPlaying
    }

}
