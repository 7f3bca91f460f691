/*
 * Holds the end-of-playback recommendation data and decides which album should play next.
 * getNextPlayAlbumId chooses between the AI result, the subscribe result and the recommendation
 * groups, and canPlay depends on it. toAlbumList flattens the recommendation groups into one
 * title-tagged list. getWarnTypeName turns warnSoundType into a tip-sound label, and for the
 * auto-play type it consults AutoPlaySwitchManager.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.manager.tolisten.AutoPlaySwitchManager

class YPlayEndDetailModel {
    var recList: List<YPlayEndDetailItemModel>? = null
        private set
    var subscribeAlbumResult: YPlayEndDetailItemModel? = null
        private set
    var aiAlbumResult: YPlayEndDetailItemModel? = null
        private set
    val warnSoundType: Int = WarnSoundTypeEnum.NO_TIPS.type
    var commonWarnSound: String? = null
        private set
    var addLoudness: Double? = null
        private set
    var xmRequestId: String = "-1"


    /**
     * The order of priority is a valid AI result, then a valid subscribe result, then the first
     * album of the first recommendation group. Any missing link yields 0. For example, an AI
     * result with an empty title falls through to the subscribe check.
     */
    fun getNextPlayAlbumId(): Long {

        if (aiValid()) {
            return aiAlbumResult?.recAlbumDto?.albumId ?: 0
        }
        if (subscribeValid()) {
            return subscribeAlbumResult?.albumList?.getOrNull(0)?.albumId ?: 0
        }
        return recList?.getOrNull(0)?.albumList?.getOrNull(0)?.albumId ?: 0
    }


    fun canPlay(): Boolean {
        return getNextPlayAlbumId() > 0
    }

    /**
     * Both checks also require a non-empty title, so a result that has albums but a blank title
     * counts as invalid.
     */
    fun aiValid(): Boolean = aiAlbumResult?.recAlbumDto != null && aiAlbumResult!!.title.isNotEmpty()
    fun subscribeValid(): Boolean = !subscribeAlbumResult?.albumList.isNullOrEmpty() && !subscribeAlbumResult?.title.isNullOrEmpty()

    /**
     * Changes the album objects in place. The first album of each group gets showModelTitle =
     * true, and every album gets its group's title. Groups with a null albumList are dropped, and
     * a null recList gives an empty list. For example, groups A(a1,a2) and B(b1) give [a1,a2,b1],
     * with titles shown on a1 and b1.
     */
    fun toAlbumList(): List<PlayEndRecAlbum> {
        val finalRecList = mutableListOf<PlayEndRecAlbum>()
        recList?.let {
            val zippedRecList = arrayListOf<List<PlayEndRecAlbum>>()
            it.forEach { item ->
                val recAlbumList = item.albumList
                if (recAlbumList != null) {
                    var isFirst = true
                    recAlbumList.forEach {
                        if (isFirst) {
                            it.showModelTitle = true
                            isFirst = false
                        }
                        it.modelTitle = item.title
                    }
                    zippedRecList.add(recAlbumList)
                }
            }
            zippedRecList.forEach { subList ->
                finalRecList.addAll(subList)
            }
        }
        return finalRecList
    }

    /**
     * SUBSCRIBE maps to its own name. AUTO_PLAY maps to its name only while auto play is switched
     * on, and otherwise to the NO_TIPS name. Any other type also falls back to NO_TIPS.
     */
    fun getWarnTypeName(): String {
        return if (warnSoundType == WarnSoundTypeEnum.SUBSCRIBE.type) {
            WarnSoundTypeEnum.SUBSCRIBE.warnSoundName
        } else if (warnSoundType == WarnSoundTypeEnum.AUTO_PLAY.type) {
            if (AutoPlaySwitchManager.isAutoPlay()) {
                WarnSoundTypeEnum.AUTO_PLAY.warnSoundName
            } else {
                WarnSoundTypeEnum.NO_TIPS.warnSoundName
            }
        } else {
            WarnSoundTypeEnum.NO_TIPS.warnSoundName
        }
    }

    companion object {
        /** 热门推荐位置的ItemType */
        const val ITEM_TYPE_HOT_RECOMMEND = 111
    }

    /**
     * type is the numeric code that getWarnTypeName compares against warnSoundType.
     */
    enum class WarnSoundTypeEnum(val type: Int, val warnSoundName: String) {
        /** 订阅提示音 */
        SUBSCRIBE(2, "订阅追更提示音"),

        /** 没有提示音 */
        NO_TIPS(3, "无自动续播提示音"),

        /** 自动继续播放 */
        AUTO_PLAY(4, "完播推荐提示音")
    }
}
