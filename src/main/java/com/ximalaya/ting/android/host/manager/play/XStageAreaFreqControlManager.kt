/*
 * Throttles the timeline, game and master cards in the player's stage area, using limits read from
 * the configure center and close/show records kept in MMKV. init copies the limits into each
 * card's FreqControlModel, turning intervals from seconds into milliseconds, and starts loading
 * the master-card records in the background. Timeline and game cards count consecutive user closes
 * across all albums; once the count reaches the limit, a card may show again only after
 * cardDimenInterval has passed since the last recorded show. The game card also hides itself for
 * one album for a while after a close there, and master cards keep per-album close counts in an
 * in-memory map that is saved asynchronously.
 */
package com.ximalaya.ting.android.host.manager.play

import android.text.TextUtils
import android.util.Log

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.model.FreqControlModel
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 * 关于播放页右下角阶段区的频次控制，包括互动卡片，游戏卡片以及大师卡片，相关的频次控制，以及数据保存
 */
object XStageAreaFreqControlManager {
    /**
     * 从配置中心读取各阶段区卡片的频控策略，间隔的配置单位为秒
     */
    fun init() {
        //初始化大师卡片 已本地磁盘map的方式记录关闭记录
        MasterCard.initMasterCardFrequencyCachedMapAsync()

        /**
         * 从configure center获取关于播放右下角阶段区卡片的频控策略
         */
        var freModelStr = ConfigureCenter.getInstance().getJsonString("toc", "player_stage_area_card_freq_control", "")
        // The master-card map load above runs on a background task, so the config parsing below
        // does not wait for the disk read.
        Logger.d("FreqControl", freModelStr)
        if (!TextUtils.isEmpty(freModelStr)) {
            try {
                // Only keys present in the JSON replace a model field; absent keys keep the values
                // the FreqControlModel already holds.
                val freModelObj = JSONObject(freModelStr)
                if(freModelObj.has("timeLineCard")){
                    val timeLineCardObj = freModelObj.getJSONObject("timeLineCard")
                    if(timeLineCardObj.has("albumDimenInterval")){
                        // Config intervals are in seconds and are stored in milliseconds. For
                        // example, 3600 becomes 3600000, which is compared directly against
                        // System.currentTimeMillis() differences.
                        TimeLineCard.timeLineCard.albumDimenInterval =
                            timeLineCardObj.optLong("albumDimenInterval") * 1000
                    }

                    if(timeLineCardObj.has("numberOfConsecutiveClick")){
                        TimeLineCard.timeLineCard.numberOfConsecutiveClick = timeLineCardObj.optInt("numberOfConsecutiveClick")
                    }

                    if(timeLineCardObj.has("cardDimenInterval")){
                        TimeLineCard.timeLineCard.cardDimenInterval =
                            timeLineCardObj.optLong("cardDimenInterval") * 1000
                    }
                }

                if(freModelObj.has("gameCard")){
                    val gameCardObj = freModelObj.getJSONObject("gameCard")


                    if(gameCardObj.has("albumDimenInterval")){
                        GameCard.gameCard.albumDimenInterval =
                            gameCardObj.optLong("albumDimenInterval") * 1000
                    }
                    if(gameCardObj.has("numberOfConsecutiveClick")){
                        GameCard.gameCard.numberOfConsecutiveClick = gameCardObj.optInt("numberOfConsecutiveClick")
                    }
                    if(gameCardObj.has("cardDimenInterval")){
                        GameCard.gameCard.cardDimenInterval =
                            gameCardObj.optLong("cardDimenInterval") * 1000
                    }
                }


                if(freModelObj.has("masterCard")){
                    val masterCardObj = freModelObj.getJSONObject("masterCard")
                    if(masterCardObj.has("albumDimenInterval")){
                        MasterCard.masterCard.albumDimenInterval = masterCardObj.optLong("albumDimenInterval") * 1000
                    }
                    if(masterCardObj.has("numberOfConsecutiveClick")){
                        MasterCard.masterCard.numberOfConsecutiveClick = masterCardObj.optInt("numberOfConsecutiveClick")
                    }
                    if(masterCardObj.has("cardDimenInterval")){
                        MasterCard.masterCard.cardDimenInterval =
                            masterCardObj.optLong("cardDimenInterval") * 1000
                    }
                }

            } catch (e: Exception) {
                // Fields assigned before the failure stay assigned. A non-object value under a
                // card key, or malformed JSON, therefore leaves a partly applied config rather
                // than rolling it back.
                e.printStackTrace()
            }
        }
    }


    /**
     * 互动卡片相关的频控，保存相关的关闭记录
     */
    class TimeLineCard {
        companion object{

            /**
             * Limits for the timeline card. init fills them, and the checks below read them on
             * every call, so calls made before init use the model's own defaults.
             */
            var timeLineCard = FreqControlModel("TimeLineCard")
        /**
         * The MMKV counter of consecutive user closes. It counts across all albums and is reset
         * only by onTimeLineCardCloseByPositive.
         */
        var KEY_XTIMELINE_CARD_CONSECUTIVE_CLICK_TIMES = "key_time_line_card_consecutive_click_times"


        /**
         * MMKV time in milliseconds of the last show. It is written only by saveLastShowTime, so
         * it stays 0 until the caller reports a show.
         */
        var KEY_XTIMELINE_CARD_LAST_SHOW_TIME = "key_xtimeline_card_last_show_time"

        /**
         * 互动卡片被用户点击*连续点击次数*
         */
        fun onTimeLineCardCloseByUser() {
            // Read-increment-write on MMKV with no locking, so two simultaneous closes can both
            // read the same value.
            var preConsecutiveClickTimes =
                MMKVUtil.getInstance().getInt(KEY_XTIMELINE_CARD_CONSECUTIVE_CLICK_TIMES, 0)
            Logger.d("FreqControl", "准备保存互动卡片被关闭的次数" + preConsecutiveClickTimes)
            MMKVUtil.getInstance().saveInt(KEY_XTIMELINE_CARD_CONSECUTIVE_CLICK_TIMES, preConsecutiveClickTimes + 1)
        }

        /**
         * 互动卡片被用户点击*了去听*
         */
        fun onTimeLineCardCloseByPositive() {
            Logger.d("FreqControl", "准备清空互动卡片次数")
            var preConsecutiveClickTimes =
                MMKVUtil.getInstance().getInt(KEY_XTIMELINE_CARD_CONSECUTIVE_CLICK_TIMES, 0)
            // Skips the MMKV write when the counter is already 0 or below.
            if (preConsecutiveClickTimes <= 0) {
                return
            }
            MMKVUtil.getInstance().saveInt(KEY_XTIMELINE_CARD_CONSECUTIVE_CLICK_TIMES, 0)
        }

        /**
         * 是否能够展示互动卡片，通过判断用户被关闭的连续次数是否已经达到随着策略中的上限次数，以及上次展示卡片距离现在的时间
         * 互动卡片----true:可以展示卡片
         */
        fun canShowOnClickMultipleTimesToCloseByUser(): Boolean {
            var preConsecutiveClickTimes =
                MMKVUtil.getInstance().getInt(KEY_XTIMELINE_CARD_CONSECUTIVE_CLICK_TIMES, 0)
            // Below the limit the card always shows. At or above it, the card is gated by the time
            // since the last show, because the counter does not decay over time.
            if (preConsecutiveClickTimes >= timeLineCard.numberOfConsecutiveClick) {
                var lastShowTime =
                    MMKVUtil.getInstance().getLong(KEY_XTIMELINE_CARD_LAST_SHOW_TIME, 0)
                // No show has been recorded yet, so nothing can be measured against
                // cardDimenInterval.
                if (lastShowTime == 0L) {
                    return true
                } else {
                    //如果当前时间和lastShowTime 的间隔大于卡片维度的间隔，那么便可以展示卡片
                    if (System.currentTimeMillis() - lastShowTime > timeLineCard.cardDimenInterval) {
                        return true
                    } else {
                        return false
                    }
                }

            } else {
                return true
            }
        }

        /**
         * 记录上次成功展示卡片的时间
         */
        fun saveLastShowTime() {
            // Callers must call this after a successful show, or the time gate in
            // canShowOnClickMultipleTimesToCloseByUser never takes effect.
            MMKVUtil.getInstance().saveLong(KEY_XTIMELINE_CARD_LAST_SHOW_TIME, System.currentTimeMillis())
        }

        fun getAlbumInterval() :Long{
            // The fallback of 86400000 ms (24 hours) applies only if the expression before the
            // elvis operator yields null.
            return timeLineCard?.albumDimenInterval ?: 86400000L
        }
        }

    }

    /**
     * 游戏卡片相关的频控，保存相关的关闭记录
     */
    class GameCard {

        companion object{

            /**
             * The global game-card close counter. It is shared by all albums, like the timeline
             * counter.
             */
            var KEY_GAME_CARD_CONSECUTIVE_CLICK_TIMES = "key_game_card_consecutive_click_times"

            /**
             * Set only by saveLastShowTime below.
             */
            var KEY_GAME_CARD_LAST_SHOW_TIME = "key_game_card_last_show_time"

            /**
             * 游戏卡片关闭记录，
             * 作为记录关闭记录的**唯一标识 albumId 专辑**
             */
            var KEY_GAME_CARD_CLOSE_ALBUM_RECORD = "key_game_card_close_album_record"

            /**
             * Limits for the game card, filled by init.
             */
            var gameCard = FreqControlModel("GameCard")

            /**
             * 游戏卡片被用户点击*关闭*
             */
            fun onGameCardCloseByUser(albumId : Long) {
                // The global counter is incremented even when albumId is -1. Only the per-album
                // record below is skipped for that value.
                var preConsecutiveClickTimes =
                    MMKVUtil.getInstance().getInt(KEY_GAME_CARD_CONSECUTIVE_CLICK_TIMES, 0)
                Logger.d("FreqControl", "游戏卡片被手动关闭了" + preConsecutiveClickTimes + "次数")


                //记录全局关闭次数
                MMKVUtil.getInstance().saveInt(KEY_GAME_CARD_CONSECUTIVE_CLICK_TIMES, preConsecutiveClickTimes + 1)


                // Only -1 is treated as "no album"; other negative ids still get a record.
                if(albumId == -1L){
                    return
                }

                // The map holds the album id as a string mapped to the close time in milliseconds
                // as a string. Each close overwrites the previous time for that album, and the
                // whole map is rewritten on each close.
                var albumRecordMap = MMKVUtil.getInstance().getHashMap(KEY_GAME_CARD_CLOSE_ALBUM_RECORD) as MutableMap<String,String>?
                if(albumRecordMap == null){
                    albumRecordMap = mutableMapOf()
                }
                //保存该专辑下最新的一次关闭时间
                albumRecordMap[albumId.toString()] = "" + System.currentTimeMillis()

                MMKVUtil.getInstance().saveHashMap(KEY_GAME_CARD_CLOSE_ALBUM_RECORD, albumRecordMap)

            }

            /**
             * 游戏卡片被用户点击*了去听*
             */
            fun onGameCardCloseByPositive() {
                Logger.d("FreqControl", "重置游戏卡片关闭次数")
                var preConsecutiveClickTimes =
                    MMKVUtil.getInstance().getInt(KEY_GAME_CARD_CONSECUTIVE_CLICK_TIMES, 0)
                // Avoids rewriting a counter that is already 0 or below.
                if (preConsecutiveClickTimes <= 0) {
                    return
                }
                MMKVUtil.getInstance().saveInt(KEY_GAME_CARD_CONSECUTIVE_CLICK_TIMES, 0)
            }

            /**
             * true:可以展示卡片
             */
            fun canShowOnClickMultipleTimesToCloseByUser() : Boolean {
                var preConsecutiveClickTimes =
                    MMKVUtil.getInstance().getInt(KEY_GAME_CARD_CONSECUTIVE_CLICK_TIMES, 0)
                // This follows the same rule as the timeline card: at or above
                // numberOfConsecutiveClick, the card shows only if more than cardDimenInterval has
                // passed since the last show.
                if (preConsecutiveClickTimes >= gameCard.numberOfConsecutiveClick) {
                    var lastShowTime =
                        MMKVUtil.getInstance().getLong(KEY_GAME_CARD_LAST_SHOW_TIME, 0)
                    if (0L == lastShowTime) {
                        return true
                    } else {
                        //如果当前时间和lastShowTime 的间隔大于卡片维度的间隔，那么便可以展示卡片
                        if (System.currentTimeMillis() - lastShowTime > gameCard.cardDimenInterval) {
                            return true
                        } else {
                            return false
                        }
                    }

                } else {
                    return true
                }
            }

            /**
             * Must be called after the game card is shown, so that lastShowTime is non-zero for
             * the check above.
             */
            fun saveLastShowTime() {
                MMKVUtil.getInstance().saveLong(KEY_GAME_CARD_LAST_SHOW_TIME, System.currentTimeMillis())
            }


            /**
             * 当用户点击了叉叉，会记录这一次的时间，在专辑维度的间隔内是不再出现这个专辑的游戏卡片的
             */
            fun canShowOnAlbumDimension(albumId: Long): Boolean {
                // An album id of -1 has no record, so the album gate never blocks it.
                if(albumId == -1L){
                    return true
                }


                // A value that does not parse as a Long, or a map of a different type, lands in
                // the catch and allows the card.
                try {
                    var albumRecordMap =
                        MMKVUtil.getInstance().getHashMap(KEY_GAME_CARD_CLOSE_ALBUM_RECORD) as MutableMap<String,String>?

                    if (albumRecordMap == null) {
                        return true
                    }
                    // The card is blocked while the time since the last close is at most
                    // albumDimenInterval. For example, with an albumDimenInterval of 86400000 and
                    // a close 3600000 ms ago, 3600000 <= 86400000, so the result is false.
                    if (albumRecordMap.containsKey(albumId.toString())) {
                        //如果时间差在 频控范围内，便不展示卡片
                        return !(System.currentTimeMillis() - albumRecordMap[albumId.toString()]!!.toLong() <= gameCard.albumDimenInterval)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }

                return true
            }

        }
    }

    /**
     * 大师卡片相关的频控
     */
    class MasterCard {

        companion object{
            /**
             * 统计次数的key
             */
            private const val KEY_COUNT = "c"


            /**
             * Limits for the master card, filled by init. Here numberOfConsecutiveClick is
             * compared with a per-album count, not a global one.
             */
            var masterCard = FreqControlModel("MasterCard")

            /**
             * 大师卡片key：上次累计关闭时间
             */
            private const val KEY_LAST_TIME = "t"

            /**
             * 大师卡片关闭记录，以专辑维度记录了：卡片关闭记录
             */
            private const val KEY_MASTER_CARD_CLOSE_ALBUM_RECORD = "key_master_card_close_album_record"

            /**
             * In-memory copy of the persisted per-album records. Each value is a JSON string with
             * keys "c" (close count) and "t" (last close time in milliseconds). Loading replaces
             * the whole reference, so the field is volatile.
             */
            @Volatile
            private var cachedMap: MutableMap<String, String> = mutableMapOf();
            /**
             * Set while a background save is writing, so that further save requests are dropped
             * until it finishes.
             */
            private var isSaving: AtomicBoolean = AtomicBoolean(false)
            /**
             * Becomes true after the first load from MMKV. Saves and canShow depend on it.
             */
            private var hasInit: AtomicBoolean = AtomicBoolean(false)
            private var isInitializing: AtomicBoolean = AtomicBoolean(false)

            /**
             * 同步的方式，从本地读取磁盘数据到内存
             */
            private fun initCachedMapSync() {
                Logger.e("XStageAreaFreqControlManager", "MasterCard.initCachedMapSync1:hasInit:" + hasInit.get() + " isInitializing:" + isInitializing.get() + "}")

                // A call made while another thread is loading returns at once without waiting, so
                // hasInit may still be false when control returns.
                if (hasInit.get() || isInitializing.get()) {
                    return
                }
                isInitializing.compareAndSet(false, true)

                // A missing value, or one that is not a MutableMap, falls back to an empty map.
                var hashMap = MMKVUtil.getInstance().getHashMap(KEY_MASTER_CARD_CLOSE_ALBUM_RECORD) as? MutableMap<String, String>;
                cachedMap = hashMap ?: mutableMapOf()

                isInitializing.compareAndSet(true, false)
                hasInit.compareAndSet(false, true)

                Logger.e("XStageAreaFreqControlManager", "MasterCard.initCachedMapSync2:hasInit:" + hasInit.get() + " isInitializing:" + isInitializing.get() + ",cacheMap:" + cachedMap.toString() + "}")
            }

            /**
             * 异步的方式，从本地读取磁盘数据到内存
             */
            fun initMasterCardFrequencyCachedMapAsync(){
                Logger.e("XStageAreaFreqControlManager", "MasterCard.initCachedMapAsync:hasInit:" + hasInit.get() + " isInitializing:" + isInitializing.get() + "}")
                // The same guard as in the synchronous load, so repeated init calls start at most
                // one load once the flags are set.
                if (hasInit.get() || isInitializing.get()) {
                    return
                }
                MyAsyncTask.execute {
                    initCachedMapSync()
                }
            }


            private fun saveCachedMapAsync(){
                Logger.e("XStageAreaFreqControlManager", "MasterCard.saveCachedMapAsync:save:step1")
                // A request made while a write is running is dropped. The change stays in
                // cachedMap and is written by the next save that runs.
                if (isSaving.get()) {
                    return
                }

                // Before the first load finishes, nothing is written, so the empty map cannot
                // overwrite the stored records.
                if (hasInit.get()) {
                    Logger.e("XStageAreaFreqControlManager", "MasterCard.saveCachedMapAsync:save:step2")
                    MyAsyncTask.execute {
                        isSaving.compareAndSet(false, true)
                        MMKVUtil.getInstance().saveHashMap(KEY_MASTER_CARD_CLOSE_ALBUM_RECORD, cachedMap)
                        Logger.e("XStageAreaFreqControlManager", "MasterCard.saveCachedMapAsync:save:step3:\n " + cachedMap.toString())
                        isSaving.compareAndSet(true, false)
                    }
                }
            }

            /**
             * 以专辑维度记录大师卡片被用户关闭的次数和最后一次关闭时间
             */
            fun onMasterCardCloseByUser(albumId: Long) {
                // Ids of 0 or below are ignored here, while canShow only short-circuits -1.
                if (albumId <= 0) {
                    return
                }

                // Loads the records on the calling thread if the background load has not run yet.
                initCachedMapSync()

                try {
                    val cacheVal = cachedMap.get(albumId.toString())
                    val json = if (cacheVal != null) JSONObject(cacheVal) else JSONObject()


                    // Increments the per-album count and stamps the close time. For example,
                    // {"c":1,"t":T0} becomes {"c":2,"t":now}, and an album with no record starts
                    // at {"c":1,...}.
                    json.putOpt(KEY_COUNT, json.optInt(KEY_COUNT, 0) + 1)
                    json.putOpt(KEY_LAST_TIME, System.currentTimeMillis())


                    cachedMap.put(albumId.toString(), json.toString())
                    Logger.e("XStageAreaFreqControlManager", "MasterCard.closeRecord:" + json)

                    saveCachedMapAsync()
                } catch (e: JSONException) {
                    Logger.e("XStageAreaFreqControlManager", "MasterCard.onMasterCardCloseByUser: \n " + Log.getStackTraceString(e))
                    e.printStackTrace()
                }
            }


            fun canShow(albumId : Long): Boolean {
                Logger.e("XStageAreaFreqControlManager", "MasterCard.canShow:step1:albumId:" + albumId)
                if(albumId == -1L){
                    return true
                }
                // This may block on the MMKV read. If another thread is still loading, the check
                // below lets the card show.
                initCachedMapSync()
                if(!hasInit.get()){
                    return true
                }
                try {

                    val cachedResultValue = cachedMap.get(albumId.toString())

                    Logger.e("XStageAreaFreqControlManager", "MasterCard.canShow:step2:albumId:" + albumId + " , cachedResultValue:" + cachedResultValue)


                    // An album that has never been closed, or whose record was cleared, always
                    // shows.
                    if(cachedResultValue == null){
                        return true
                    }

                    val cacheValueObj = JSONObject(cachedResultValue)

                    // A missing key reads as 0. A record without "t" therefore measures from time
                    // 0, so the interval check passes.
                    val count = cacheValueObj?.optInt(KEY_COUNT) ?: 0
                    val optLong = cacheValueObj?.optLong(KEY_LAST_TIME) ?: 0


                    //根据关闭次数和上次关闭时间，判断大师卡片能否展示
                    var result = false

                    // Below the close limit, the album waits albumDimenInterval after its last
                    // close. For example, with a limit of 3, "c":2 and an interval of 86400000,
                    // the card shows once a full day has passed.
                    if(count < masterCard.numberOfConsecutiveClick){
                        result = System.currentTimeMillis() - optLong >= masterCard.albumDimenInterval
                    }else{
                        // At or above the limit, the longer cardDimenInterval applies. Both
                        // branches use >=, unlike the strict > in the other cards.
                        result = System.currentTimeMillis() - optLong >= masterCard.cardDimenInterval
                        //如果超过了卡片维度的间隔，那么移除该专辑的关闭记录
                        if (result) {
                            // Dropping the record resets this album's count to zero, so the next
                            // closes start the cycle again under albumDimenInterval.
                            cachedMap.remove(albumId.toString())
                            saveCachedMapAsync()
                        }
                    }

                    Logger.e("XStageAreaFreqControlManager", "MasterCard.canShow:step3:albumId:" + albumId + ", result:" + result
                            + " count:" + count
                            + ",lastCloseTime:" + optLong
                            + ",curTime:" + System.currentTimeMillis())
                    return result
                } catch (e: java.lang.Exception) {
                    // A stored value that is not valid JSON lands here and falls through to
                    // allowing the card.
                    e.printStackTrace()
                }
                return true
            }

        }

    }



}
