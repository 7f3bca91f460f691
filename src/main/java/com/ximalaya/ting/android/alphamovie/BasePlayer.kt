/*
 * Holds the callbacks registered through the IMediaPlayer setters in protected fields, so each
 * engine subclass can forward its own events to them. The setters only store the listener and
 * replace any earlier one. Nothing here fires them.
 */
package com.ximalaya.ting.android.alphamovie

import com.ximalaya.ting.android.alphamovie.IMediaPlayer.*
import android.media.MediaPlayer

abstract class BasePlayer:IMediaPlayer {

    override fun setOnErrorListener(listener: OnErrorListener) {
        mOnErrorListener=listener
    }

    /**
     * Kept separate from the IMediaPlayer error listener. SystemMediaPlayer calls it only when
     * that listener is unset.
     */
    override fun setOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        mMediaOnErrorListener=listener
    }

    override fun setOnSeekCompleteListener(listener: OnSeekCompleteListener) {
        mOnSeekCompleteListener=listener
    }

    override fun setOnCompletionListener(listener: OnCompletionListener) {
        mOnCompletionListener=listener
    }

    override fun setOnPreparedListener(listener: OnPreparedListener) {
        mOnPreparedListener=listener
    }

    override fun setOnInfoListener(listener: OnInfoListener) {
        mOnInfoListener=listener
    }

    override fun setOnFirstFrameListener(listener: OnFirstFrameListener) {
        mOnFirstFrameListener=listener
    }
    protected var mMediaOnErrorListener:MediaPlayer.OnErrorListener?=null
    protected var mOnErrorListener:OnErrorListener?=null
    protected var mOnSeekCompleteListener:OnSeekCompleteListener?=null
    protected var mOnCompletionListener:OnCompletionListener?=null
    protected var mOnPreparedListener:OnPreparedListener?=null
    protected var mOnInfoListener:OnInfoListener?=null
    protected var mOnFirstFrameListener:OnFirstFrameListener?=null
    /**
     * Does nothing here. Subclasses call super and then apply the volume to their engine.
     */
    override fun setVolume(l: Float, r: Float) {
  }
}
