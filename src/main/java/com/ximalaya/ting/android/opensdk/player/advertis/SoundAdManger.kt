/*
 * Base for the inserted sound-ad managers. It holds the task, data handle and listener that the
 * helper injects, plus a cooling flag. Subclasses report their kind through soundAdType and begin
 * their work in startPlay.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.track.Track

abstract class SoundAdManger {
    open var isInCoolingTime: Boolean = false
    var lastTask: XmAdsManager.TaskWrapper? = null
    var dataHandle: IXmAdsDataHandle? = null
    var insertAdListener: OnInsertSoundAdListener? = null

    companion object {
        //ai中插
        const val TYPE_AI_INSERT = 0

        //主播中插
        const val TYPE_ANCHOR_INSERT = 1

        //头插
        const val TYPE_HEAD_INSERT = 2

        //尾插
        const val TYPE_TAIL_INSERT = 3
    }

    /**
     * Drops the injected references; subclasses extend it to stop their own work.
     */
    open fun clearData() {
        lastTask = null
        dataHandle = null
        insertAdListener = null
    }

    abstract val soundAdType: Int
    abstract fun startPlay(track: Track?)

    interface OnInsertSoundAdListener {
        fun onSoundAdLoaded(soundAdType: Int, tw: XmAdsManager.TaskWrapper?, ad: Advertis?)
    }

    fun setOnInsertSoundAdListener(listener: OnInsertSoundAdListener?) {
        insertAdListener = listener
    }

    /**
     * Wraps the whole list and copies the client IP and response id from the given ad.
     */
    fun createAdvertisList(ad: Advertis, data: List<Advertis>): AdvertisList {
        val adList = AdvertisList()
        adList.setAdvertisList(data)
        adList.setClientIp(ad.getClientIp())
        adList.setResponseId(ad.getResponseId())
        return adList
    }

    /**
     * Returns the first ad, or null when the list, its inner list, or the inner list's contents
     * are missing or empty.
     */
    fun getAdvertisFromList(list: AdvertisList?): Advertis? {
        if (list == null || list.getAdvertisList() == null) {
            return null
        }
        for (ad in list.getAdvertisList()) {
            return ad
        }
        return null
    }
}
