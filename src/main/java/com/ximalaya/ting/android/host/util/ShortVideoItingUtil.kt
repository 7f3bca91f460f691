/*
 * Holds shared state for short-video entries: a flag fetched remotely by init, an A/B switch, and
 * the source and feed ids recorded by updateItingData. canShowNotLikeButton combines the switch
 * and the flag, and isContainerHome checks against the recorded data until resetItingData clears
 * it.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmabtest.ABTest
import org.json.JSONObject

object ShortVideoItingUtil {
    private var itingSource: String? = null
    private var itingFeedId: Long = 0
    private var itingIds: LongArray? = null
    var isInterNet = false
    private val videoFeedBack by lazy { ABTest.getBoolean("full_screen_video_feedback", false) }

    @JvmStatic
    fun init() {
        CommonRequestM.baseGetRequest("http://cms.vendor.example/mermaid-data-manager/api-public/deviceConfig",
            null,
            object : IDataCallBack<Boolean> {
                override fun onSuccess(boolean: Boolean?) {
                    isInterNet = boolean == true
                }

                override fun onError(code: Int, message: String) {
                    isInterNet = false
                }
            },
            {
                // A response counts as true only when its JSON field ret equals 0; a missing ret
                // defaults to -1 and gives false.
                JSONObject(it).optInt("ret", -1) == 0
            })
    }

    @JvmStatic
    fun canShowNotLikeButton(source: Int): Boolean {
        // Source 100 with either switch on gives true; source 99 is always false.
        return source >= 100 && (videoFeedBack || isInterNet)
    }

    @JvmStatic
    fun updateItingData(source: String, feedId: Long, ids: LongArray?) {
        itingSource = source
        itingFeedId = feedId
        itingIds = ids
    }

    @JvmStatic
    fun resetItingData() {
        itingSource = null
        itingFeedId = 0
        itingIds = null
    }

    @JvmStatic
    fun isContainerHome(source: String?, feedId: Long): Boolean {
        // After a reset, a null source matches only when feedId is 0.
        return source == itingSource && (itingFeedId == feedId || itingIds?.contains(feedId)==true)
    }
}
