/*
 * Builds option sets for a "more" or dislike panel: each companion factory creates a
 * MoreFuncBuild, sets a fixed subset of its public mutable fields and returns it, leaving every
 * other field at its declared default. Callers can still change any field afterwards.
 * createCommonLongClickModel chooses the album or the track factory from refType, and falls back
 * to a generic long-click model.
 */
package com.ximalaya.ting.android.host.feedback.model

import com.ximalaya.ting.android.host.feedback.inter.IMoreFuncListener
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.opensdk.model.track.Track

class MoreFuncBuild {
    companion object {
        /**
         * The values that createCommonLongClickModel compares refType against.
         */
        const val TYPE_ALBUM = 1
        const val TYPE_TRACK = 2

        /**
         * Turns on only the level-2 dislike, so vibratorEnable stays false and both albumId and
         * trackId stay 0.
         */
        @JvmStatic
        fun createOnlyDisLikeLeve2Model(
            fragment2: BaseFragment2?,
            listener: IMoreFuncListener?,
            disLikeLeve2Build: DisLikeLeve2Build? = null
        ): MoreFuncBuild {
            return MoreFuncBuild().apply {
                this.fragment2 = fragment2
                isShowLevel2Dislike = true
                this.disLikeLeve2Build = disLikeLeve2Build
                this.listener = listener
            }
        }

        /**
         * Dispatches on refType and refId. For example, refType 1 with refId 5 gives an album
         * model with albumId 5, while refType 2 with a null refId, or any other refType, falls
         * through to the generic model.
         */
        @JvmStatic
        fun createCommonLongClickModel(
            fragment2: BaseFragment2?,
            refType: Int? = null,
            refId: Long? = null,
            listener: IMoreFuncListener?,
            isShowLevel2Dislike: Boolean = false,
            disLikeLeve2Build: DisLikeLeve2Build? = null
        ): MoreFuncBuild {
            // Both branches also require a non-null refId, so it smart-casts to Long for the
            // id-taking factories.
            if (refType == TYPE_ALBUM && refId != null) {
                return createAlbumLongClickModel(
                    fragment2,
                    refId,
                    listener,
                    isShowLevel2Dislike,
                    disLikeLeve2Build
                )
            } else if (refType == TYPE_TRACK && refId != null) {
                return createTrackLongClickModel(
                    fragment2,
                    refId,
                    listener,
                    isShowLevel2Dislike,
                    disLikeLeve2Build
                )
            } else {
                // The generic fallback sets no id, so albumId and trackId stay 0, but vibration is
                // still enabled.
                return MoreFuncBuild().apply {
                    this.fragment2 = fragment2
                    vibratorEnable = true
                    this.isShowLevel2Dislike = isShowLevel2Dislike
                    this.disLikeLeve2Build = disLikeLeve2Build
                    this.listener = listener
                }
            }
        }

        /**
         * Same as the generic long-click model, except that it also records albumId.
         */
        @JvmStatic
        fun createAlbumLongClickModel(
            fragment2: BaseFragment2?,
            albumId: Long,
            listener: IMoreFuncListener?,
            isShowLevel2Dislike: Boolean = false,
            disLikeLeve2Build: DisLikeLeve2Build? = null
        ): MoreFuncBuild {
            return MoreFuncBuild().apply {
                this.fragment2 = fragment2
                this.albumId = albumId
                vibratorEnable = true
                this.isShowLevel2Dislike = isShowLevel2Dislike
                this.disLikeLeve2Build = disLikeLeve2Build
                this.listener = listener
            }
        }

        /**
         * Same as the generic long-click model, except that it also records trackId.
         */
        @JvmStatic
        fun createTrackLongClickModel(
            fragment2: BaseFragment2?,
            trackId: Long,
            listener: IMoreFuncListener?,
            isShowLevel2Dislike: Boolean = false,
            disLikeLeve2Build: DisLikeLeve2Build? = null
        ): MoreFuncBuild {
            return MoreFuncBuild().apply {
                this.fragment2 = fragment2
                this.trackId = trackId
                vibratorEnable = true
                this.isShowLevel2Dislike = isShowLevel2Dislike
                this.disLikeLeve2Build = disLikeLeve2Build
                this.listener = listener
            }
        }

        /**
         * Shows the level-1 dislike with the caller's title and a header model, and leaves
         * vibration off.
         */
        @JvmStatic
        fun createSceneListenModel(
            fragment2: BaseFragment2?,
            titleModel: MoreTitleModel?,
            level1DisLikeTitle: String,
            listener: IMoreFuncListener?
        ): MoreFuncBuild {
            return MoreFuncBuild().apply {
                this.fragment2 = fragment2
                this.titleModel = titleModel
                isShowLevel1Dislike = true
                this.level1DisLikeTitle = level1DisLikeTitle
                this.listener = listener
            }
        }

        /**
         * The only factory that sets isModuleDialog; showMoreText may stay null.
         */
        @JvmStatic
        fun createSocialListenMoreModel(
            fragment2: BaseFragment2?,
            isShowMore: Boolean,
            level1DisLikeTitle: String,
            listener: IMoreFuncListener?,
            showMoreText: String? = null
        ): MoreFuncBuild {
            return MoreFuncBuild().apply {
                this.fragment2 = fragment2
                isShowLevel1Dislike = true
                isModuleDialog = true
                this.isShowMore = isShowMore

                this.level1DisLikeTitle = level1DisLikeTitle
                this.showMoreText = showMoreText
                this.listener = listener
            }
        }

        fun createToListenMoreModel(fragment: BaseFragment2?, track: Track, sourceFrom: String?): MoreFuncBuild {
            return MoreFuncBuild().apply {
                this.fragment2 = fragment
                trackId = track.getDataId()
                isShowAddToListen = true
                isShowDownload = true
                isShowSubscription = false
                isShowShare = true
                this.track = track
                mSourceFrom = sourceFrom
            }
        }
    }

    var fragment2: BaseFragment2? = null
    var track: Track? = null
    /**
     * Stays 0 unless an album factory sets it.
     */
    var albumId: Long = 0
    var trackId: Long = 0
    var titleModel: MoreTitleModel? = null

    /**
     * 点击更多是否显示【不感兴趣】弹窗
     */
    var isShowMore = false
    var isShowLevel1Dislike = false
    /**
     * Non-null and empty unless a level-1 factory supplies a title.
     */
    var level1DisLikeTitle = ""
    //是否显示二级菜单【不感兴趣】的反馈
    var isShowLevel2Dislike = false
    var level2DisLikeTitle: String? = null
    //二级title dial由模块自带
    var level2DisLikeDialogTitle: String? = null
    var disLikeLeve2Build: DisLikeLeve2Build? = null
    var showMoreText: String? = null
    /**
     * Defaults to true, and no factory turns it off.
     */
    var isShowAddToListen = true
    /**
     * True by default; createToListenMoreModel is the only factory that sets it to false.
     */
    var isShowSubscription = true

    //是否显示专辑 主播名点击事件及样式-依需求
    var isShowAlbumAnchorName = true

    //是否显示专辑 标题点击事件及样式-依需求
    var isShowTrackAlbumTitle = true

    /**
     * Only createToListenMoreModel turns this on.
     */
    var isShowDownload = false
    /**
     * Only createToListenMoreModel turns this on.
     */
    var isShowShare = false
    var isShowLevel1DisLikeToast = true
    var body: Body? = null
    var disLikeReqList: List<Map<String, String>>?= null
    var trackMap: Map<String, String>? = null
    var listener: IMoreFuncListener? = null
    /**
     * True in every model that createCommonLongClickModel, createAlbumLongClickModel or
     * createTrackLongClickModel returns.
     */
    var vibratorEnable = false
    var isModuleDialog = false
    /**
     * Defaults to "home"; createToListenMoreModel overwrites it with the caller's value, even when
     * that value is null.
     */
    var mSourceFrom: String? = "home"
}
