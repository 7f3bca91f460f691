/*
 * Guards and caches requests for timeline card details, keyed first by bizType and then by card
 * id. loadCardDetail refuses cards without an id, cards already in flight and cards with too many
 * failures. Otherwise it marks the card as loading and hands off to
 * PlayTimelineUtil.getCardDetail. The callback built by getRequestCallBack routes results to
 * onRequestSuccess or onRequestError, which clear the loading mark and then either cache valid
 * data or count a failure. The three maps are shared object state that persists until the clear
 * methods empty them.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.host.model.play.IPlayTimelineDetail
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmutil.Logger

object PlayTimelineRequestUtil {
    /**
     * 当请求详情时走失败回调，超过此值将不再请求
     */
    private const val QUERY_DETAIL_MAX_RETRY_COUNT: Int = 3
    private const val TAG = "PlayTimelineRequestUtil"

    /**
     * <bizType,<cardId, CardDetail>>
     */
    private val mCardDetailMap: MutableMap<Int, MutableMap<String, IPlayTimelineDetail?>> = mutableMapOf()

    /**
     * <bizType, <CardId>>
     */
    private val mLoadingCardMap: MutableMap<Int, MutableSet<String>> = mutableMapOf()

    /**
     * 详情请求失败次数记录，超 [QUERY_DETAIL_MAX_RETRY_COUNT] 不再请求
     * <bizType,<cardId,重试次数>>
     */
    private val mCardDetailRetryCountMap: MutableMap<Int, MutableMap<String, Int>> = mutableMapOf()

    fun loadCardDetail(
        timelineCard: PlayTimelineCard,
        trackId: Long,
        playingSoundInfo: PlayingSoundInfo?,
        callBack: IDataCallBack<IPlayTimelineDetail>?
    ) {
        val cardId = timelineCard.id ?: return
        val bizType = timelineCard.bizType
        // A card already in flight is not requested again until a result arrives or
        // clearLoadingCard runs.
        if (mLoadingCardMap[bizType]?.contains(cardId) == true) {
            return
        }
        val cardFailCount = mCardDetailRetryCountMap[bizType]?.get(cardId) ?: 0
        // Requests go ahead while the failure count is 0 to 3, so a card stops being fetched after
        // its fourth failure until resetCardRetryCount or clearRetryCountCard runs.
        if (cardFailCount > QUERY_DETAIL_MAX_RETRY_COUNT) {
            return
        }
        if (null == mLoadingCardMap[bizType]) {
            mLoadingCardMap[bizType] = mutableSetOf()
        }
        // The mark is set before the request starts, so a repeat call made in the meantime hits
        // the in-flight check above.
        mLoadingCardMap[bizType]?.add(cardId)
        PlayTimelineUtil.getCardDetail(trackId, bizType, cardId, timelineCard, playingSoundInfo, callBack)
    }

    /**
     * Setting the count to 0 lets loadCardDetail request the card again after it has hit the
     * failure limit.
     */
    fun resetCardRetryCount(timelineCard: PlayTimelineCard) {
        val cardId = timelineCard.id ?: return
        if (null == mCardDetailRetryCountMap[timelineCard.bizType]) {
            mCardDetailRetryCountMap[timelineCard.bizType] = mutableMapOf()
        }
        mCardDetailRetryCountMap[timelineCard.bizType]?.put(cardId, 0)
    }

    /**
     * Returns null for a card without an id or with no cached entry; only data that passed
     * isValid() is ever stored.
     */
    fun getCardDetailFromCache(timelineCard: PlayTimelineCard): IPlayTimelineDetail? {
        return timelineCard.id?.let {
            mCardDetailMap[timelineCard.bizType]?.get(it)
        }
    }

    /**
     * Each clear method empties one map only, so clearing the cache leaves loading marks and
     * failure counts intact.
     */
    fun clearCardDetail() {
        mCardDetailMap.clear()
    }

    fun clearLoadingCard() {
        mLoadingCardMap.clear()
    }

    fun clearRetryCountCard() {
        mCardDetailRetryCountMap.clear()
    }

    /**
     * Generic in T, so a request for a concrete detail type can share the same success and error
     * handling.
     */
    fun <T : IPlayTimelineDetail> getRequestCallBack(timelineCard: PlayTimelineCard, callBack: IDataCallBack<IPlayTimelineDetail>?): IDataCallBack<T> {
        return object : IDataCallBack<T> {
            override fun onSuccess(data: T?) {
                onRequestSuccess(timelineCard, data, callBack)
            }

            override fun onError(code: Int, message: String?) {
                onRequestError(timelineCard, code, message, callBack)
            }
        }
    }

    private fun onRequestError(timelineCard: PlayTimelineCard, code: Int, message: String?, callBack: IDataCallBack<IPlayTimelineDetail>?) {
        val cardId = timelineCard.id ?: return
        val bizType = timelineCard.bizType
        // Clearing the loading mark lets the next loadCardDetail call retry, subject to the
        // failure count.
        mLoadingCardMap[bizType]?.remove(cardId)
        val cardFailCount = mCardDetailRetryCountMap[bizType]?.get(cardId) ?: 0
        val newFailCount = cardFailCount + 1
        if(null == mCardDetailRetryCountMap[bizType]){
            mCardDetailRetryCountMap[bizType] = mutableMapOf()
        }
        mCardDetailRetryCountMap[bizType]?.put(cardId, newFailCount)
        callBack?.onError(code, message)
        Logger.i(TAG, "load failed $code $message")
    }

    private fun onRequestSuccess(timelineCard: PlayTimelineCard, data: IPlayTimelineDetail?, callBack: IDataCallBack<IPlayTimelineDetail>?) {
        val cardId = timelineCard.id ?: return
        val bizType = timelineCard.bizType
        mLoadingCardMap[bizType]?.remove(cardId)
        // Invalid or null data is neither cached nor reported to callBack, and it does not raise
        // the failure count.
        if (data?.isValid() == true) {
            if (null == mCardDetailMap[bizType]) {
                mCardDetailMap[bizType] = mutableMapOf()
            }
            mCardDetailMap[bizType]?.put(cardId, data)
            callBack?.onSuccess(data)
        } else {
            Logger.i(TAG, "load success, but data is empty")
        }
    }
}
