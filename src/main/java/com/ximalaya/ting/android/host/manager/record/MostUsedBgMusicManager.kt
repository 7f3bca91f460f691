/*
 * Keeps a saved list of background sounds ordered by how often each was used. On first access the
 * object reads a JSON string from MMKV and parses it asynchronously. Until parsing reports either
 * a result or an exception, public calls are queued in mWaitTasks and then replayed in order. Each
 * recorded use bumps a count, re-sorts the list in descending order and writes a JSON snapshot
 * back under the same key.
 */
package com.ximalaya.ting.android.host.manager.record

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.android.host.model.live.BgSound
import com.ximalaya.ting.android.opensdk.util.AsyncGson
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

object MostUsedBgMusicManager {
    /**
     * Stays false until the asynchronous load finishes; doAfterSavedLoaded checks it to decide
     * whether to run or queue.
     */
    private var mHasLoadedFromSaved = false
    private val mWaitTasks = mutableListOf<() -> Unit>()
    private const val MMKV_FILENAME = "most_used_bg_music"
    private const val KEY_MOST_USED_BG_MUSIC = "most_used_bg_music"

    /** 曾经使用过的背景音乐列表 */
    private val mUsedBgList = mutableListOf<BgSound>()


    private fun setMHasLoadedFromSaved(mHasLoadedFromSaved: Boolean) {
        this.mHasLoadedFromSaved = mHasLoadedFromSaved
        // The flag is set before the queue is drained, so a queued task that calls
        // doAfterSavedLoaded again runs at once instead of adding to the list being iterated.
        mWaitTasks.forEach { it.invoke() }
        mWaitTasks.clear()
    }

    init {
        loadSavedUsedBgList()
    }

    /**
     * 从 MMKV 里加载数据
     */
    private fun loadSavedUsedBgList() {
        val mostUsedBgMusic = MMKVUtil.getInstance(MMKV_FILENAME).getString(KEY_MOST_USED_BG_MUSIC, "")
        if (!mostUsedBgMusic.isNullOrEmpty()) {
            AsyncGson<List<BgSound>>().fromJson(
                mostUsedBgMusic,
                object : TypeToken<List<BgSound>>() {}.type,
                object : AsyncGson.IResult<List<BgSound>> {
                    override fun postResult(result: List<BgSound>?) {
                        // A null result leaves the list empty but still marks loading as done.
                        result?.let { mUsedBgList.addAll(it) }
                        setMHasLoadedFromSaved(true)
                    }

                    override fun postException(e: Exception?) {
                        // A parse failure still releases the queued tasks, which then work on an
                        // empty list.
                        setMHasLoadedFromSaved(true)
                    }
                })
        } else {
            setMHasLoadedFromSaved(true)
        }
    }

    /**
     * MMKV 加载数据之后。才执行任务
     * @param task 任务
     */
    private fun doAfterSavedLoaded(task: () -> Unit) {
        if (mHasLoadedFromSaved) {
            task()
        } else {
            mWaitTasks.add(task)
        }
    }

    /**
     * 按使用次数降序排列
     */
    private fun sort() {
        if (mUsedBgList.size > 1) {
            mUsedBgList.sortByDescending { it.usedTimes }
        }
    }

    /**
     * 将数据保存到 MMKV 中
     */
    private fun saveToFile() {
        // toList() gives the serializer a separate copy, so later changes to mUsedBgList do not
        // affect the JSON being built.
        AsyncGson<String>().toJson(mUsedBgList.toList(), object : AsyncGson.IResult<String?> {
            override fun postResult(result: String?) {
                result?.let {
                    MMKVUtil.getInstance(MMKV_FILENAME).saveString(KEY_MOST_USED_BG_MUSIC, result)
                }
            }
            override fun postException(e: java.lang.Exception?) {}
        });

    }

    /**
     * 标记此背景音乐为使用过，并加加次数
     */
    fun markBgMusicUsed(bgMusic: BgSound) {
        // Sounds of type -1 or 0 are never counted or saved.
        if (bgMusic.type == -1 || bgMusic.type == 0) {
            return
        }
        doAfterSavedLoaded {
            // Matching uses BgSound equality, so an equal but different instance increments the
            // stored entry, not the one passed in.
            val existsMusic = mUsedBgList.find { it == bgMusic }
            if (existsMusic != null) {
                existsMusic.usedTimes++
            } else {
                // The passed object itself is stored, so its usedTimes field is changed by later
                // calls.
                bgMusic.usedTimes = 1
                mUsedBgList.add(bgMusic)
            }

            sort()
            saveToFile()
        }
    }

    /**
     * 获取使用次数最多的背景音乐
     * @param atLeastUsedTimes 至少使用过多少次
     * @param maxBgNum 最多获取多少个背景音乐
     * @param callback 完成之后的回调
     */
    fun getMostUsedBgMusic(atLeastUsedTimes: Int, maxBgNum: Int, callback: (List<BgSound>) -> Unit) {
        doAfterSavedLoaded {
            // Relies on the list already being in descending order; with counts [5, 3, 1],
            // atLeastUsedTimes 2 and maxBgNum 1, the callback gets only the entry with 5.
            callback(mUsedBgList.filter { it.usedTimes >= atLeastUsedTimes }.take(maxBgNum))
        }
    }
}
