/*
 * Manages background music for a chat room as a process-wide singleton: it keeps the song list,
 * the current song, its index, the play mode, the volume and the play position, and saves each of
 * them to one MMKV store when it changes. init loads the saved state once, enterRoom records the
 * room and its filter flag, and the first play request gets the player from RoomStateManager.
 * Player events go to registered listeners, and the end-of-track and progress events also move the
 * queue forward and save the position. The current song and its index are kept in step, because
 * setting mCurBgm recomputes the index with indexOf.
 */
package com.ximalaya.chitchat.manager

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.model.live.BgSound
import com.ximalaya.ting.android.liveav.lib.audio.IXmLiveBGMPlayer
import com.ximalaya.ting.android.opensdk.util.AsyncGson
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

object ChitBgmManager {
    private val TAG = "ChitBgmManager"

    internal val mBgmList = mutableListOf<BgSound>()
    private val mAllDeleteCallbackList = mutableListOf<() -> Unit>()
    /**
     * Setting a different song recomputes mCurBgmIndex from its list position, which is -1 when
     * the song is null or not in the list.
     */
    private var mCurBgm: BgSound? = null
        set(value) {
            if (field == value) return
            field = value
            handleCurBgmChange(value)
        }
    /**
     * Each change is saved right away, so the restored index matches the last selection.
     */
    private var mCurBgmIndex = 0
        set(value) {
            if (field == value) return
            field = value
            saveCurIndex()
        }

    private var mCurRoomId = 0L
    private var mPlayProgress: Long = 0L
    private var mFilterMusic = false
    private var mMuteMicForWhileListUser: Boolean? = null
    private var mHasStartPublish2 = false

    private var mBgmPlayer: IXmLiveBGMPlayer? = null

    private val mBgmPlayerCallbackSet = mutableSetOf<IXmLiveBGMPlayer.IBGMPlayerCallback>()
    /**
     * Forwards every player event to the registered listeners; onPlayEnd and onProcessInterval
     * also update the manager's own state.
     */
    private val mBgmPlayerCallback = object : IXmLiveBGMPlayer.IBGMPlayerCallback {

        /**
         * 音频开始
         */
        override fun onAudioBegin() {
            Logger.i(TAG, "mBgmPlayerCallback onAudioBegin")
            mBgmPlayerCallbackSet.forEach { it.onAudioBegin() }
        }

        /**
         *音频缓冲开始
         */
        override fun onBufferBegin() {
            Logger.i(TAG, "mBgmPlayerCallback onBufferBegin")
            mBgmPlayerCallbackSet.forEach { it.onBufferBegin() }
        }

        /**
         *音频缓冲结束
         */
        override fun onBufferEnd() {
            Logger.i(TAG, "mBgmPlayerCallback onBufferEnd")
            mBgmPlayerCallbackSet.forEach { it.onBufferEnd() }
        }

        /**
         *音频播放开始
         */
        override fun onPlayStart() {
            Logger.i(TAG, "mBgmPlayerCallback onPlayStart")
            mBgmPlayerCallbackSet.forEach { it.onPlayStart() }
        }

        /**
         *音频播放暂停
         */
        override fun onPlayPause() {
            Logger.i(TAG, "mBgmPlayerCallback onPlayPause")
            mBgmPlayerCallbackSet.forEach { it.onPlayPause() }
        }

        /**
         *音频播放停止
         */
        override fun onPlayStop() {
            Logger.i(TAG, "mBgmPlayerCallback onPlayStop")
            mBgmPlayerCallbackSet.forEach { it.onPlayStop() }
        }

        /**
         *音频播放继续
         */
        override fun onPlayResume() {
            Logger.i(TAG, "mBgmPlayerCallback onPlayResume")
            mBgmPlayerCallbackSet.forEach { it.onPlayResume() }
        }

        /**
         *音频播放出错回调
         * @param code 错误码
         */
        override fun onPlayError(code: Int) {
            Logger.i(TAG, "mBgmPlayerCallback onPlayError code:$code")
            mBgmPlayerCallbackSet.forEach { it.onPlayError(code) }
        }

        /**
         *音频播放结束回调，按播放模式切换到下一首
         */
        override fun onPlayEnd() {
            Logger.i(TAG, "mBgmPlayerCallback onPlayEnd")
            mBgmPlayerCallbackSet.forEach { it.onPlayEnd() }
            // Example with 3 songs at index 2: LIST gives 3, which getOrNull rejects, so playback
            // stops; LIST_LOOP gives (2+1)%3 = 0, which wraps to the first song; SINGLE_LOOP keeps
            // 2.
            val curIndex = when (ChitBgmManager.playMode) {
                EPlayMode.LIST -> {
                    mCurBgmIndex + 1
                }
                EPlayMode.LIST_LOOP -> {
                    if (mBgmList.isEmpty()) -1 else (mCurBgmIndex + 1) % mBgmList.size
                }
                EPlayMode.SINGLE_LOOP -> {
                    mCurBgmIndex
                }
            }
            // Progress is reset before play because play() does not reset it when the same song
            // replays in SINGLE_LOOP, and start() would otherwise seek to the old end position.
            mPlayProgress = 0
            savePlayProgress()
            mBgmList.getOrNull(curIndex)?.let { playNextSong ->
                play(playNextSong)
                mCurBgmIndex = curIndex
            }
        }

        /**
         *seek完成回调
         * @param code 结果码
         * @param millisecond 进度
         */
        override fun onSeekComplete(code: Int, millisecond: Long) {
            Logger.i(TAG, "mBgmPlayerCallback onSeekComplete code:$code millisecond:$millisecond")
            mBgmPlayerCallbackSet.forEach { it.onSeekComplete(code, millisecond) }
        }

        /**
         * 定时回调当前播放进度
         * @param timestamp 毫秒
         */
        override fun onProcessInterval(timestamp: Long) {
            Logger.i(TAG, "mBgmPlayerCallback onProcessInterval $timestamp")
            mBgmPlayerCallbackSet.forEach { it.onProcessInterval(timestamp) }
            // Saving on every tick lets a later start() continue near where the song stopped, even
            // after a restart.
            mPlayProgress = timestamp
            savePlayProgress()
        }
    }


    private var mVolume = DEFAULT_VOLUME
        set(value) {
            if (field == value) return
            field = value
            saveVolume()
        }

    var playMode: EPlayMode = EPlayMode.LIST
        /**
         * Only switchPlayMode changes the mode from outside; each new value is saved as its
         * ordinal.
         */
        private set(value) {
            if (field == value) return
            field = value
            savePlayMode()
        }

    private var mHasInit = false

    /**
     * Loading runs only on the first call; later calls do nothing.
     */
    fun init() {
        if (!mHasInit) {
            loadData()
            mHasInit = true
        }
    }

    fun enterRoom(roomId: Long, filterMusic: Boolean) {
        // Progress is cleared only when moving between two different known rooms; the first entry
        // after launch (room 0) keeps the restored position.
        if (mCurRoomId != 0L && mCurRoomId != roomId) {
            mPlayProgress = 0
        }
        mCurRoomId = roomId
        mFilterMusic = filterMusic
    }

    fun hasBgm(): Boolean {
        return mBgmList.isNotEmpty()
    }

    /**
     * If the current song is missing from the new list, the first song (or null for an empty list)
     * becomes current and the player stops; otherwise only the index is realigned.
     */
    fun setBgmList(bgmList: List<BgSound>) {
        mBgmList.clear()
        mBgmList.addAll(bgmList)
        if (!mBgmList.contains(mCurBgm)) {
            mCurBgm = mBgmList.getOrNull(0)
            mBgmPlayer?.stop()
        } else {
            mCurBgmIndex = mBgmList.indexOf(mCurBgm)
        }
        saveBgmList()
    }

    fun getBgmList(): List<BgSound> {
        return mBgmList
    }

    fun deleteBgm(bgSound: BgSound) {
        val isPlaying = bgSound == mCurBgm
        // The index is capped at size-2 so that it is still valid after removal. In a list of 3,
        // deleting the current song at index 2 selects index 1 (the previous song), and deleting
        // index 0 selects the song that moves into slot 0.
        val index = if (isPlaying && mBgmList.size > 1) {
            mBgmList.indexOf(bgSound).coerceIn(0, mBgmList.size - 2)
        } else {
            -1
        }
        val removeResult = mBgmList.remove(bgSound)
        if (index >= 0) {
            mCurBgm = mBgmList.getOrNull(index)
            mBgmPlayer?.stop()
        } else {
            // When the removed song was not current, removing an earlier item shifts the current
            // song down, so its index is looked up again.
            mCurBgmIndex = mBgmList.indexOf(mCurBgm)
        }
        // Listeners are told when the list becomes empty, whether or not anything was removed.
        if (mBgmList.size <= 0) {
            mAllDeleteCallbackList.forEach { it() }
        }
        if (removeResult) {
            saveBgmList()
        }
    }

    fun getCurBgm(): BgSound? {
        return mCurBgm
    }

    fun getCurBgmIndex(): Int {
        return mCurBgmIndex
    }

    fun addAllDeleteCallback(callback: () -> Unit) {
        mAllDeleteCallbackList.add(callback)
    }

    fun removeAllDeleteCallback(callback: () -> Unit) {
        mAllDeleteCallbackList.remove(callback)
    }

    fun stop() {
        mBgmPlayer?.stop()
    }

    /**
     * Returns false when it pauses or when no player can be obtained. It returns true when it asks
     * to play, even if there is no current song.
     */
    fun playOrPauseCurBgm(): Boolean {
        initPlayer()
        val player = mBgmPlayer ?: return false
        return if (player.isPlaying) {
            player.pause()
            false
        } else {
            mCurBgm?.let {
                play(it)
            }
            true
        }
    }

    /**
     * There is no wrap-around: at either end of the list the call does nothing.
     */
    fun playNext() {
        val index = mCurBgmIndex + 1
        mBgmList.getOrNull(index)?.let { next ->
            mCurBgmIndex = index
            play(next)
        }
    }

    fun playPrev() {
        val index = mCurBgmIndex - 1
        mBgmList.getOrNull(index)?.let { prev ->
            mCurBgmIndex = index
            play(prev)
        }
    }

    /**
     * For the current song it resumes a paused player, or starts from the saved position if the
     * player is stopped, and leaves a playing player alone. A different song becomes current, and
     * its position restarts at 0.
     */
    fun play(bgSound: BgSound) {
        initPlayer()
        if (bgSound == mCurBgm) {
            val player = mBgmPlayer
            if (player != null && !player.isPlaying) {
                if (player.isPaused) {
                    player.resume()
                } else {
                    start()
                }
            }
        } else {
            mCurBgm = bgSound
            mPlayProgress = 0
            savePlayProgress()
            start()
        }
    }

    /**
     * Stopping first makes start() restart cleanly even if something is already loaded.
     */
    private fun start() {
        mBgmPlayer?.let {
            it.stop()
            it.start(mCurBgm?.path, mPlayProgress)
        }
    }

    /**
     * The player is fetched from RoomStateManager lazily and may be absent, in which case the play
     * methods quietly do nothing. With filterMusic set, it is initialised with 0 and publishing on
     * the aux channel starts once per player lifetime.
     */
    private fun initPlayer() {
        if (mBgmPlayer == null) {
            mBgmPlayer = RoomStateManager.getInstance().bgPlayer?.also {
                if (mFilterMusic) {
                    it.init(0)
                } else {
                    it.init()
                }
                it.setVolume(mVolume)
                it.setBGMPlayerCallback(mBgmPlayerCallback)
                if (!mHasStartPublish2 && mFilterMusic) {
                    mHasStartPublish2 = true
                    RoomStateManager.getInstance().startPublishOnAuxChannelForBgm()
                    Logger.i(TAG, "startPublishOnAuxChannelForBgm")
                }
            }
        }
    }

    private fun handleCurBgmChange(bgm: BgSound?) {
        if (bgm == null) {
            mCurBgmIndex = -1
        }
        mCurBgmIndex = mBgmList.indexOf(bgm)
    }

    /**
     * The callback is detached before unInit. Clearing the player and the publish flag makes the
     * next initPlayer fetch and configure a fresh player.
     */
    fun release() {
        mBgmPlayer?.let {
            it.setBGMPlayerCallback(null)
            it.unInit()
        }
        mBgmPlayer = null
        mHasStartPublish2 = false
    }

    fun getVolume(): Int {
        return mVolume
    }

    /**
     * The value is saved even when no player exists yet; initPlayer applies it later.
     */
    fun setVolume(volume: Int) {
        mVolume = volume
        mBgmPlayer?.setVolume(mVolume)
    }

    fun switchPlayMode() {
        playMode = playMode.next()
        Logger.i(TAG, "switchPlayMode $playMode")
    }

    fun addBgmPlayerCallback(callback: IXmLiveBGMPlayer.IBGMPlayerCallback?) {
        callback ?: return
        mBgmPlayerCallbackSet.add(callback)
    }

    fun removeBgmPlayerCallback(callback: IXmLiveBGMPlayer.IBGMPlayerCallback?) {
        callback ?: return
        mBgmPlayerCallbackSet.remove(callback)
    }

    fun isPlaying(): Boolean {
        return mBgmPlayer?.isPlaying ?: false
    }

    /**
     * The config value is read once and cached. It mutes only when mc_mic_volume is 0, and the
     * default of 100 means no mute.
     */
    fun needMuteMic(): Boolean {
        if (mMuteMicForWhileListUser == null) {
            mMuteMicForWhileListUser = ConfigureCenter.getInstance().getInt("client", "mc_mic_volume", 100) == 0
        }
        return mMuteMicForWhileListUser ?: false
    }

    fun getRoomId(): Long {
        return mCurRoomId
    }

    /**
     * The list is serialized asynchronously and written when the result arrives; serialization
     * errors are ignored.
     */
    private fun saveBgmList() {
        AsyncGson<List<BgSound>>().toJson(mBgmList, object : AsyncGson.IResult<String> {
            override fun postResult(result: String?) {
                mmkv().saveString("key_chit_bgm_list", result)
            }

            override fun postException(e: java.lang.Exception?) {
            }
        })
    }

    /**
     * Parsing is asynchronous: the parsed songs are appended, and the current song is picked using
     * mCurBgmIndex as it stands when the callback runs.
     */
    private fun loadBgmList() {
        val jsonString = mmkv().getString("key_chit_bgm_list", "") ?: return
        if (jsonString.isNullOrEmpty()) return
        val listType = object : TypeToken<List<BgSound>>() {}.type
        AsyncGson<List<BgSound>>().fromJson(jsonString, listType, object : AsyncGson.IResult<List<BgSound>> {
            override fun postResult(result: List<BgSound>?) {
                result?.let {
                    mBgmList.addAll(it)
                    mCurBgm = mBgmList.getOrNull(mCurBgmIndex)
                }
            }

            override fun postException(e: Exception?) {
            }
        })
    }

    private fun saveCurIndex() {
        mmkv().saveInt("key_chit_cur_bgm_index", mCurBgmIndex)
    }

    private fun loadCurIndex() {
        mCurBgmIndex = mmkv().getInt("key_chit_cur_bgm_index", 0)
    }

    private fun savePlayMode() {
        mmkv().saveInt("KEY_CHIT_BGM_PLAY_MODE", playMode.ordinal)
    }

    private fun loadPlayMode() {
        val playModeOrdinal = mmkv().getInt("KEY_CHIT_BGM_PLAY_MODE", EPlayMode.LIST.ordinal)
        // The stored ordinal indexes straight into values(), so the enum order must stay the same
        // for saved data to map back correctly.
        playMode = EPlayMode.values().get(playModeOrdinal)
    }

    private fun savePlayProgress() {
        // The progress is stored together with its room, for example "123|45000" for room 123 at
        // 45 seconds.
        val content = "$mCurRoomId|$mPlayProgress"
        mmkv().saveString("key_chit_bgm_progress", content)
    }

    private fun loadPlayProgress() {
        val playProgress = mmkv().getString("key_chit_bgm_progress", "")
        if (playProgress.isNullOrEmpty()) return
        val fields = playProgress.split("|")
        // The first field restores the room id, so enterRoom can tell whether the saved position
        // belongs to the room being entered.
        mCurRoomId = fields.get(0).toLong()
        mPlayProgress = fields.get(1).toLong()
    }

    private fun saveVolume() {
        mmkv().saveInt("key_chit_bgm_volume", mVolume)
    }

    private fun loadVolume() {
        mVolume = mmkv().getInt("key_chit_bgm_volume", DEFAULT_VOLUME)
    }

    /**
     * All five values are read from the same chit_bgm store.
     */
    private fun loadData() {
        loadBgmList()
        loadCurIndex()
        loadPlayMode()
        loadPlayProgress()
        loadVolume()
    }

    private fun mmkv(): MMKVUtil {
        return MMKVUtil.getInstance("chit_bgm")
    }

    private const val DEFAULT_VOLUME = 20

    /**
     * next() cycles LIST → LIST_LOOP → SINGLE_LOOP → LIST, because (2+1)%3 wraps back to 0.
     */
    enum class EPlayMode {
        LIST, LIST_LOOP, SINGLE_LOOP;

        fun next(): EPlayMode {
            return values()[(ordinal + 1) % values().size]
        }
    }

    /**
     * Every method is a no-op, so a listener overrides only the events it needs before passing
     * itself to addBgmPlayerCallback.
     */
    open class SimpleBGMPlayerCallback : IXmLiveBGMPlayer.IBGMPlayerCallback {
        override fun onAudioBegin() {}

        override fun onBufferBegin() {}

        override fun onBufferEnd() {}

        override fun onPlayStart() {}

        override fun onPlayPause() {}

        override fun onPlayStop() {}

        override fun onPlayResume() {}

        override fun onPlayError(code: Int) {}

        override fun onPlayEnd() {}

        override fun onSeekComplete(code: Int, millisecond: Long) {}

        override fun onProcessInterval(timestamp: Long) {}
    }
}
