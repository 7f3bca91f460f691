/*
 * Adapts android.media.MediaPlayer to the IMediaPlayer interface. One MediaPlayer is created in
 * the constructor and wired to forward prepared, seek, info, completion and error events to the
 * listeners held by BasePlayer, reporting this wrapper as the source. The control methods then
 * call that same instance directly. The usual order is setDataSource or setAssertSource, then
 * prepareAsync, then waiting for onPrepared, then start.
 */
package com.ximalaya.ting.android.alphamovie

import com.ximalaya.ting.android.alphamovie.IMediaPlayer.*
import android.content.Context
import android.media.MediaPlayer
import android.view.Surface

class SystemMediaPlayer(val mContext: Context) : BasePlayer(){

     protected var mMediaPlayer: MediaPlayer? = null
    init {
        initSystemPlayer()
    }

    /**
     * Builds and wires the player only when none exists, so a second call keeps the current
     * instance and its callbacks.
     */
    protected fun initSystemPlayer(){
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setOnPreparedListener(object:MediaPlayer.OnPreparedListener{
                override fun onPrepared(mp: MediaPlayer?) {
                    mOnPreparedListener?.onPrepared(this@SystemMediaPlayer)
                }
            })
            mMediaPlayer!!.setOnSeekCompleteListener(object :
                MediaPlayer.OnSeekCompleteListener {
                override fun onSeekComplete(player: MediaPlayer?) {
                    mOnSeekCompleteListener?.onSeekComplete(this@SystemMediaPlayer)
                }
            })
            mMediaPlayer!!.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
                    var result: Boolean = false
                    // Rendering start is reported as the first frame and is still passed on to the
                    // info listener below.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        mOnFirstFrameListener?.onFirstFrame()
                    }
                        if (mOnInfoListener != null) {
                            result = mOnInfoListener?.onInfo(this@SystemMediaPlayer,what,extra)!!
                        }
                    // Returns false when no info listener is set, which tells MediaPlayer the
                    // event was not handled.
                    return result
                }
            })
            mMediaPlayer!!.setOnCompletionListener(object :
                MediaPlayer.OnCompletionListener {
                override fun onCompletion(player: MediaPlayer?) {
                    mOnCompletionListener?.onCompletion(this@SystemMediaPlayer)
                }
            })
            mMediaPlayer!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
                    var result=false
                    // Only one error listener is called. The IMediaPlayer listener takes priority,
                    // and the raw MediaPlayer listener is used only when it is unset. The
                    // IMediaPlayer listener receives null as the exception, since MediaPlayer
                    // gives only the what and extra codes.
                    if(mOnErrorListener!=null) {
                        result=mOnErrorListener?.onError(this@SystemMediaPlayer,what,extra,null)!!
                    }
                    else if(mMediaOnErrorListener!=null){
                        result=mMediaOnErrorListener?.onError(player,what,extra)!!
                    }
                    // Returning false, as happens when no listener is set, lets MediaPlayer go on
                    // to call the completion listener after the error.
                    return result
                }
            })
        }
    }

    override fun setDataSource(fileName: String) {
        mMediaPlayer!!.setDataSource(fileName)
    }

    override fun setAssertSource(assetName: String?) {
        assetName?.let {
            // Reads a descriptor for an uncompressed asset. openFd throws if the asset is missing
            // or compressed, before the player is touched.
            val descriptor=mContext.assets.openFd(assetName)
            try {
                mMediaPlayer!!.setDataSource(descriptor.fileDescriptor,descriptor.startOffset,descriptor.declaredLength)
            } finally {
                // Closed whether or not setDataSource succeeded, since MediaPlayer no longer needs
                // the descriptor once that call returns.
                descriptor.close()
            }
        }
    }

    override fun prepareAsync() {
        mMediaPlayer!!.prepareAsync()
    }

    override fun start() {
        mMediaPlayer!!.start()
    }

    override fun stop() {
        mMediaPlayer!!.stop()
    }

    override fun pause() {
        mMediaPlayer!!.pause()
    }

    override fun reset() {
        if(mMediaPlayer!=null) {
            mMediaPlayer!!.reset()
        }
    }

    override fun release() {
        if(mMediaPlayer!=null) {
            mMediaPlayer!!.release()
        }
    }

    override fun seekTo(msec: Int) {
        mMediaPlayer!!.seekTo(msec)
    }

    override fun setLooping(looping: Boolean) {
        mMediaPlayer!!.isLooping=looping
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        mMediaPlayer!!.setScreenOnWhilePlaying(screenOn)
    }

    override fun setSurface(surface: Surface) {
        mMediaPlayer!!.setSurface(surface)
    }

    override fun getCurrentPosition(): Int {
        return mMediaPlayer!!.getCurrentPosition()
    }

    override fun getDuration(): Int {
        return mMediaPlayer!!.duration
    }
    override fun setVolume(l: Float, r: Float) {
        super.setVolume(l, r)
        mMediaPlayer?.setVolume(l,r)

    }

    override fun isPlaying(): Boolean {
        // Returns false rather than throwing when no player exists.
        return mMediaPlayer != null && mMediaPlayer!!.isPlaying
    }

}
