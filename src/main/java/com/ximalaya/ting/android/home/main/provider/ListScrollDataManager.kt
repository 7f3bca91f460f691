/*
 * Process-wide store of horizontal scroll state for home cards, keyed by each card's position in
 * the home list. Providers write the first visible item when scrolling stops and read it back on
 * bind. Missing entries read as -1.
 */
package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.home.model.HomeItemScrollData
import java.util.concurrent.ConcurrentHashMap

class ListScrollDataManager {

    companion object {
        /**
         * Created on first access under a lock, so every caller shares one map.
         */
        private val sInstance: ListScrollDataManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ListScrollDataManager() }

        @JvmStatic
        fun getInstance() = sInstance
    }

    private val map = ConcurrentHashMap<Int,HomeItemScrollData>()

    fun reset() {
        map.clear()
    }

    fun getHomeItemScrollData(position: Int):HomeItemScrollData?{
        return map[position]
    }

    fun getHomeItemScrollDataPosition(position: Int):Int {
        return getHomeItemScrollData(position)?.rvPosition?:-1
    }

    fun getHomeItemScrollDataOffset(position: Int):Int {
        return getHomeItemScrollData(position)?.rvOffset?:-1
    }

    /**
     * The first write for an index creates an empty entry, so position and offset can be set
     * independently.
     */
    fun updateScrollDataPosition(index:Int,position:Int){
        if (map[index]==null){
            map[index] = HomeItemScrollData()
        }
        map[index]!!.rvPosition = position
    }

    fun updateScrollDataOffset(index:Int,offset:Int){
        if (map[index]==null){
            map[index] = HomeItemScrollData()
        }
        map[index]!!.rvOffset = offset
    }

    fun updateScrollData(index:Int,data: HomeItemScrollData) {
        map[index] = data
    }
}
