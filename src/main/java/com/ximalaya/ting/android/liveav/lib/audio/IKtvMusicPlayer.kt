package com.ximalaya.ting.android.liveav.lib.audio

/**
 * Does not extend IMusicPlayer, so an implementation must declare both interfaces to be used as
 * either. Naming hasAccompany selects the resourceId overload; without it, a call resolves to the
 * path overload.
 */
interface IKtvMusicPlayer {
    /**
     * 打开资源并播放
     * songCode不能为空
     * @param songCode 歌曲code
     * @param resourceId 资源id
     * @param isAutoPlay 打开后是否自动开始播放
     * @param hasAccompany 是否有伴奏
     * @param startPosition 开始播放的位置
     */
    fun openAndPlay(
        songCode: String,
        resourceId: String,
        isAutoPlay: Boolean = false,
        hasAccompany: Boolean,
        startPosition: Long = 0L
    ): Int

    /**
     * 打开一个资源
     */
    fun openAndPlay(
        songCode: String,
        path: String,
        isAutoPlay: Boolean = false,
        startPosition: Long
    ): Int

    /**
     * 重置
     */
    fun reset()

    /**
     * 播放
     */
    fun play()

    /**
     * 调节音量
     */
    fun adjustVolume(volume: Int)

    /**
     * 恢复播放
     */
    fun resume()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 设置播放回调
     */
    fun setMusicPlayerCallback(callback: IMusicCallback?)

    /**
     * 获取播放回调
     */
    fun getMusicPlayerCallback(): IMusicCallback?

    /**
     * 析构
     */
    fun destroy()

    /**
     * [isOriginal]true：原唱 false：伴奏
     */
    fun selectAudioTrack(isOriginal: Boolean)
    /**
     * 切换单声道策略
     * [isOriginal]true：左右声道都播放原唱音轨 false：左声道播放原唱，右声道播放伴奏
     */
    fun setAudioDualMonoMode(isOriginal: Boolean)

    /**
     * 设置歌曲状态变化回调
     */
    fun setSongStatusReportCallback(callback: SongStatusReportCallback?)

    /**
     * A separate type from IMusicPlayer.IMusicCallback despite identical members. A listener for
     * both players must implement both interfaces.
     */
    interface IMusicCallback {
        /**
         * 打开中
         */
        fun onMusicOpening()

        /**
         * 打开完成
         */
        fun onMusicOpenCompleted(duration: Long)

        /**
         * 打开失败
         */
        fun onMusicOpenError(error: Int)

        /**
         * 正在播放
         */
        fun onMusicPlaying()

        /**
         * 停止播放
         */
        fun onMusicStop()

        /**
         * 暂停播放
         */
        fun onMusicPause(position: Long)

        /**
         * 播放完成
         */
        fun onMusicCompleted()

        /**
         * 播放时间变更回调
         */
        fun onMusicPositionChanged(position: Long)

        /**
         * 歌词时间更新
         */
        fun onLrcUpdateTime(time: Long)
    }

    /**
     * Also a separate type from IMusicPlayer.SongStatusReportCallback.
     */
    interface SongStatusReportCallback{
        /**
         * 歌曲状态发生变化(播放中 to 暂停中 或者 暂停中 to 播放中)
         * @param songCode 歌曲code
         * @param isPlay 是否播放中
         * @param playTime 当前进度
         */
        fun onSongStatusChanged(songCode: String, isPlay: Boolean, playTime: Long)
    }
}
