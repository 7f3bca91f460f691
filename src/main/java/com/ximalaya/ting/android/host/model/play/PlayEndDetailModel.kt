/*
 * Builds the end-of-playback model from a JSON string, keeping default values for any key that is
 * missing and for every field when the string fails to parse. Nested JSON objects become
 * sub-models, some built from the JSON object directly and some parsed by GsonUtils from their
 * JSON text. The three detail-item sources are tagged with types 1, 2 and 3. After construction,
 * changeXmRequest can push one request id into this model and into the nested models that exist.
 * canShowDetail and getWarnTypeName only read the parsed state.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.manager.tolisten.AutoPlaySwitchManager
import com.ximalaya.ting.android.host.util.GsonUtils
import org.json.JSONObject

class PlayEndDetailModel(json: String) {

    /**
     * Stays NO_TIPS (3) when the key is absent or the JSON does not parse.
     */
    var warnSoundType: Int = WarnSoundTypeEnum.NO_TIPS.type

    var pageStyle: String = ""

    var commonWarnSound: String? = null

    var whiteListAlbum: PlayEndGuideModel? = null

    var autoPlayAlbumDto: AutoPlayAlbumModel? = null

    var subscribeGuideResult: PlayCompleteSubscribeGuideInfo? = null

    var subscribeTrackResult: PlayEndDetailItemModel? = null

    var listenAlbumResult: PlayEndDetailItemModel? = null

    var recommendRank: PlayEndDetailItemModel? = null

    var priorShow: Boolean = false

    var addLoudness: Double? = null

    var xmRequestId: String? = "-1"

    /**
     * Null sub-models are skipped through safe calls, and subscribeGuideResult is not updated
     * here.
     */
    fun changeXmRequest(value: String) {
        this.xmRequestId = value
        subscribeTrackResult?.xmRequestId = value
        listenAlbumResult?.xmRequestId = value
        recommendRank?.xmRequestId = value
        autoPlayAlbumDto?.xmRequestId = value
        whiteListAlbum?.xmRequestId = value
    }

    init {
        // If parsing throws, the stack trace is printed and jsonObject stays null, so the whole
        // block below is skipped.
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (jsonObject != null) {
            if (jsonObject.has("warnSoundType")) {
                this.warnSoundType = jsonObject.optInt("warnSoundType")
            }
            if (jsonObject.has("pageStyle")) {
                this.pageStyle = jsonObject.optString("pageStyle")
            }
            if (jsonObject.has("commonWarnSound")) {
                this.commonWarnSound = jsonObject.optString("commonWarnSound")
            }
            // optJSONObject returns null when the key is missing or is not an object, so
            // whiteListAlbum is then left null.
            val jsonWhiteList = jsonObject.optJSONObject("whiteListAlbum")
            if (jsonWhiteList != null) {
                this.whiteListAlbum = PlayEndGuideModel(jsonWhiteList)
            }
            // This check reads pageStyle, which is set above, so it must stay after that step;
            // with any style other than "v2", autoPlayAlbumDto stays null.
            if ("v2" == this.pageStyle) {
                if (jsonObject.has("autoPlayAlbumDto")) {
                    // optString gives the nested value as JSON text, which GsonUtils then parses
                    // into the model class.
                    this.autoPlayAlbumDto = GsonUtils.parseJson(jsonObject.optString("autoPlayAlbumDto"), AutoPlayAlbumModel::class.java)
                }
            }
            if (jsonObject.has("subscribeGuideResult")) {
                this.subscribeGuideResult = GsonUtils.parseJson(jsonObject.optString("subscribeGuideResult"), PlayCompleteSubscribeGuideInfo::class.java)
            }
            val jsonSubTrack = jsonObject.optJSONObject("subscribeTrackResult")
            if (jsonSubTrack != null) {
                this.subscribeTrackResult = PlayEndDetailItemModel(jsonSubTrack)
                // The type tag tells the three item sources apart: 1 for subscribed tracks, 2 for
                // listened albums and 3 for the recommend rank.
                this.subscribeTrackResult?.type = 1
            }
            val jsonHearAlbum = jsonObject.optJSONObject("listenAlbumResult")
            if (jsonHearAlbum != null) {
                this.listenAlbumResult = PlayEndDetailItemModel(jsonHearAlbum)
                this.listenAlbumResult?.type = 2
            }
            val jsonHot = jsonObject.optJSONObject("recommendRank")
            if (jsonHot != null) {
                this.recommendRank = PlayEndDetailItemModel(jsonHot)
                this.recommendRank?.type = 3
            }
            if (jsonObject.has("priorShow")) {
                this.priorShow = jsonObject.optBoolean("priorShow")
            }
        }
    }

    /**
     * Returns true if any item source has a non-empty list or the auto-play model reports canShow;
     * for example, when all four are null the result is false.
     */
    fun canShowDetail(): Boolean {
        return (subscribeTrackResult?.tracks?.isNullOrEmpty() == false) || (listenAlbumResult?.albums?.isNullOrEmpty() == false) || (recommendRank?.albums?.isNullOrEmpty() == false) || (autoPlayAlbumDto?.canShow() == true)
    }

    /**
     * For AUTO_PLAY (4), the NO_TIPS name is returned while auto-play is switched off, and any
     * unknown type, such as 0, also falls back to NO_TIPS.
     */
    fun getWarnTypeName() = when (warnSoundType) {
        WarnSoundTypeEnum.WHITE_LIST.type -> WarnSoundTypeEnum.WHITE_LIST.warnSoundName
        WarnSoundTypeEnum.SUBSCRIBE.type -> WarnSoundTypeEnum.SUBSCRIBE.warnSoundName
        WarnSoundTypeEnum.AUTO_PLAY.type -> (if (AutoPlaySwitchManager.isAutoPlay()) WarnSoundTypeEnum.AUTO_PLAY else WarnSoundTypeEnum.NO_TIPS).warnSoundName
        else -> WarnSoundTypeEnum.NO_TIPS.warnSoundName
    }


    /**
     * The type values match the integers read into warnSoundType.
     */
    enum class WarnSoundTypeEnum(val type: Int, val warnSoundName: String) {
        WHITE_LIST(1, "白名单统一提示音"),
        SUBSCRIBE(2, "订阅追更提示音"),
        NO_TIPS(3, "无自动续播提示音"),
        AUTO_PLAY(4, "完播推荐提示音")
    }
}
