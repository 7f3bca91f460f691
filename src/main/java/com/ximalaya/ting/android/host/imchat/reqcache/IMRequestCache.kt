/*
 * Holds a shared map of request records keyed by cacheKey, so a record pushed when a request
 * starts can later be read, tagged with extra info through addExternInfo, or popped. Only pushes
 * clean up: once the map has more than 50 entries, each push sweeps out records older than ten
 * seconds.
 */
package com.ximalaya.ting.android.host.imchat.reqcache

import java.util.concurrent.ConcurrentHashMap

object IMRequestCache {
    const val TIME_DELETE_INTERVAL = 10*1000
    const val NUM_CHECK_THRESHOLD = 50
    private val reqCahce: ConcurrentHashMap<String, ImReqCahceInfo> by lazy {
        ConcurrentHashMap<String, ImReqCahceInfo>(NUM_CHECK_THRESHOLD)
    }

    /**
     * 往缓存中添加请求信息
     */
    fun pushReqCacheInfo(cacheInfo: ImReqCahceInfo?) {
        //当前时间
        val curTimeStamp = System.currentTimeMillis()
        //过滤数据入参不合理数据
        val realPushData = if (cacheInfo != null && cacheInfo.uniqueId > 0 &&!cacheInfo.type.isBlank()) {
            cacheInfo
        }else{
            null
        }
        // A null record, a uniqueId of 0 or less, or a blank type skips storing, yet the threshold
        // sweep below still runs; a record with an equal cacheKey overwrites the older one.
        realPushData?.let {
            //更新时间戳,存入缓存
            it.pushTimeStamp = curTimeStamp
            reqCahce[it.cacheKey] = it
        }

        //如果内部元素超过指定个数,检查并清理过期数据
        if (reqCahce.size > NUM_CHECK_THRESHOLD){
            val deleteTempData = mutableMapOf<String, ImReqCahceInfo>()
            reqCahce.forEach {
                // With more than 50 entries, a record pushed 12000 ms ago is removed (12000 >
                // 10000), while one pushed exactly 10000 ms ago stays.
                if (curTimeStamp - it.value.pushTimeStamp > TIME_DELETE_INTERVAL) {
                    deleteTempData[it.key] = it.value
                }
            }
            deleteTempData.forEach {
                reqCahce.remove(it.key)
            }
        }
    }

    /**
     * 获取请求信息
     * @param key 请求唯一标识
     * @noted 不删除缓存
     */
    fun getReqCacheInfo(key: String): ImReqCahceInfo? {
        return reqCahce[key]
    }

    /**
     * 获取请求信息
     * @param key 请求唯一标识
     * @noted 将对应的缓存删除
     */
    fun popReqCacheInfo(key: String): ImReqCahceInfo? {
        return reqCahce.remove(key)
    }

    /**
     * 添加额外信息
     */
    fun addExternInfo(key: String, infokey: String, info: String) {
        reqCahce[key]?.let {
            it.externInfo[infokey] = info
        }
    }

    fun clearAll(){
        reqCahce.clear()
    }
}
