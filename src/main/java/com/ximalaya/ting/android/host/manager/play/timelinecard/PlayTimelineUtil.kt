/*
 * Maps numeric timeline-card business types to display labels, theme ids and cache keys. It also
 * decides whether a card may be shown and fetches each card type's detail. getCardDetail
 * dispatches on the given card type to a CommonRequestM request and passes results through
 * PlayTimelineRequestUtil.getRequestCallBack, which wraps the caller's callback. The album-rate
 * type answers at once without a request, while the timbre type chains a quality-and-effect
 * request, a config lookup and async JSON parsing before calling back. filterCard combines
 * per-type checks with the label table, so a type without a label in getCardTag is filtered out.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.play.PlayPageAbUtil
import com.ximalaya.ting.android.host.manager.play.TimbreSelectManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.play.AlbumRateDetail
import com.ximalaya.ting.android.host.model.play.IPlayTimelineDetail
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.model.play.TimbreCardDetail
import com.ximalaya.ting.android.host.model.play.TrackQualityAndEffectInfo
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager
import com.ximalaya.ting.android.host.socialModule.talkcard.TimbreCardComponent
import com.ximalaya.ting.android.host.util.kt.isAvailable
import com.ximalaya.ting.android.host.util.kt.isNotAvailable
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.AsyncGson
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

/**
 * Business type codes carried in PlayTimelineCard.bizType; each is matched by the when-tables
 * below and is also passed as cardType to getCardDetail.
 */
const val CARD_TYPE_VOTE = 1
const val CARD_TYPE_TALK = 2
const val CARD_TYPE_MAIL = 3
const val CARD_TYPE_SEQUENTIAL_VOTE = 4
const val CARD_TYPE_PERSONA = 5
const val CARD_TYPE_LOTTERY = 6
const val CARD_TYPE_ALBUM_RATE = 7
const val CARD_TYPE_TOPIC = 8
const val CARD_TYPE_JUMP = 9
const val CARD_TYPE_TIMBRE = 10
const val CARD_TYPE_VIRTUAL_HUMAN = 11

object PlayTimelineUtil {

    /**
     * Short tag label per type; any other value, including null, yields an empty string, which
     * filterCard treats as an unsupported card.
     */
    fun getCardTag(bizType: Int?): String {
        return when (bizType) {
            CARD_TYPE_VOTE -> "投票"
            CARD_TYPE_SEQUENTIAL_VOTE -> "测评"
            CARD_TYPE_TALK -> "讨论"
            CARD_TYPE_MAIL -> "信箱"
            CARD_TYPE_PERSONA -> "主播人设"
            CARD_TYPE_LOTTERY -> "抽奖"
            CARD_TYPE_ALBUM_RATE -> "专辑评分"
            CARD_TYPE_TOPIC -> "话题"
            CARD_TYPE_TIMBRE -> "音色反馈"
            CARD_TYPE_JUMP -> "跳转卡片"
            CARD_TYPE_VIRTUAL_HUMAN -> "亲子波波"
            else -> ""
        }
    }

    /**
     * 详情卡片标题
     */
    fun getCardSmallTitle(playTimelineCard: PlayTimelineCard?): String {
        // Covers the same types as getCardTag but uses different labels for persona, album rate,
        // timbre and jump; an unknown type or a null card gives an empty string.
        return when (playTimelineCard?.bizType) {
            CARD_TYPE_VOTE -> "投票"
            CARD_TYPE_SEQUENTIAL_VOTE -> "测评"
            CARD_TYPE_TALK -> "讨论"
            CARD_TYPE_MAIL -> "信箱"
            CARD_TYPE_PERSONA -> "人设"
            CARD_TYPE_LOTTERY -> "抽奖"
            CARD_TYPE_ALBUM_RATE -> "评分"
            CARD_TYPE_TOPIC -> "话题"
            CARD_TYPE_TIMBRE -> "换声"
            CARD_TYPE_JUMP -> "跳转"
            CARD_TYPE_VIRTUAL_HUMAN -> "亲子波波"
            else -> ""
        }
    }

    /**
     * 卡片tag
     */
    fun getCardTag(playTimelineCard: PlayTimelineCard?): String {
        return getCardTag(playTimelineCard?.bizType)
    }

    /**
     * 获取卡片完整信息
     * [trackId] 声音id
     * [card] 时间轴卡片信息
     * [requestCallBack] 回调数据
     */
    fun getCardDetail(
        trackId: Long,
        cardType: Int,
        cardId: String,
        card: PlayTimelineCard,
        currentSoundInfo: PlayingSoundInfo?,
        requestCallBack: IDataCallBack<IPlayTimelineDetail>?
    ) {
        // Dispatches on the cardType argument rather than card.bizType; a value matching no branch
        // starts nothing and the callback is not invoked.
        when (cardType) {
            CARD_TYPE_VOTE -> CommonRequestM.getVoteCardDetail(
                cardId,
                trackId,
                card.getThemeId(),
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_TALK -> {
                // Last time talk comments were queried for this theme, stored per theme id in the
                // talk_query_history MMKV store; it is 0 when never saved and is sent along with
                // the talk detail request.
                val cardAttribute = MMKVUtil.getInstance("talk_query_history")
                    .getLong("key_last_query_talk_comments_time_" + card.getThemeId(), 0)
                CommonRequestM.getTalkCardDetail(
                    cardId,
                    trackId,
                    card.getThemeId(),
                    cardAttribute,
                    PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
                )
            }
            CARD_TYPE_MAIL -> CommonRequestM.getMailCardDetail(
                cardId,
                trackId,
                card.getThemeId(),
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_SEQUENTIAL_VOTE -> CommonRequestM.getSequentialVoteCardDetail(
                cardId,
                trackId,
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_PERSONA -> CommonRequestM.getPersonaCardDetail(
                trackId,
                cardId,
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_LOTTERY -> CommonRequestM.getLotteryCardDetail(
                card.getThemeId(),
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_ALBUM_RATE -> {
                // No request here: the detail is built locally from the theme id (bizId for this
                // type) and delivered synchronously before getCardDetail returns.
                val origin = PlayTimelineRequestUtil.getRequestCallBack<AlbumRateDetail>(card, requestCallBack)
                val data = AlbumRateDetail(card.getThemeId())
                origin.onSuccess(data)
            }
            CARD_TYPE_TOPIC -> CommonRequestM.getTopicCardDetail(
                cardId,
                trackId,
                card.voteId,
                card.talkId,
                card.bizId,
                card.title,
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_JUMP -> CommonRequestM.getJumpCardDetail(
                trackId,
                cardId,
                PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
            )
            CARD_TYPE_TIMBRE -> {
                val originCallBack = PlayTimelineRequestUtil.getRequestCallBack<TimbreCardDetail>(card, requestCallBack)
                // Proceeds only when both track and album info exist; the request uses the playing
                // sound's album and track ids, while the timbre match below uses the trackId
                // argument.
                val sound = currentSoundInfo?.takeIf { it.trackInfo != null && it.albumInfo != null }
                sound?.let { soundInfo ->
                    CommonRequestM.getPlayPageQualityAndEffectList(
                        soundInfo.albumInfo?.albumId ?: 0,
                        soundInfo.trackInfo?.trackId ?: 0,
                        object : IDataCallBack<TrackQualityAndEffectInfo> {
                            override fun onSuccess(trackQualityAndEffectInfo: TrackQualityAndEffectInfo?) {
                                // Picks the timbre entry whose timbre equals the one currently
                                // played for trackId; an empty or missing list yields null.
                                val targetTimbre = trackQualityAndEffectInfo
                                    ?.takeIf { it.trackTimbreInfo?.timbreInfoList.isNullOrEmpty().not() }
                                    ?.trackTimbreInfo
                                    ?.timbreInfoList
                                    ?.find {
                                        it?.timbre == TimbreCardComponent.getCurPlayTimbre(trackId)
                                    }
                                // All three feedback pictures must pass isAvailable, otherwise the
                                // callback gets onError(0, ...). When they do, the timbre_feedback
                                // JSON is read from the toc config group, with the inline literal
                                // as the default, and parsed off the calling thread.
                                targetTimbre?.timbreFeedBack?.takeIf {
                                    it.badPic.isAvailable() && it.goodPic.isAvailable() && it.normalPic.isAvailable()
                                }?.let { timbreFeedBack ->
                                    ConfigureCenter.getInstance().getJsonString("toc", "timbre_feedback", """
                {
                  "show": true,
                  "title": "您对当前演绎音色满意吗",
                  "cancel_cd": 7,
                  "maxtimes_day": 2,
                  "options": [
                    {
                      "type": 0,
                      "name": "😃\n满意，继续听",
                      "isSwitch": false,
                      "name_v2": "满意"
                    },
                    {
                      "type": 1,
                      "name": "😊\n去尝试别的",
                      "isSwitch": true,
                      "name_v2": "试试别的"
                    },
                    {
                      "type": 2,
                      "name": "😞\n不满意，去切换",
                      "isSwitch": true,
                      "name_v2": "不满意"
                    }
                  ]
                }
            """
                                    )?.let { json ->
                                        AsyncGson<TimbreCardDetail>().fromJson(json, TimbreCardDetail::class.java, object : AsyncGson.IResult<TimbreCardDetail> {
                                            override fun postResult(result: TimbreCardDetail?) {
                                                result?.takeIf {
                                                    // Rejects the config only when the first option's
                                                    // nameV2 is present and isNotAvailable returns true;
                                                    // a null options list or a null nameV2 still passes.
                                                    // A rejected or null result is reported through
                                                    // onError with code 604.
                                                    it.options?.first()?.nameV2?.isNotAvailable() != true
                                                }?.let {
                                                    // Sets each option's icon from the matched timbre's
                                                    // pictures. Type 0 gets goodPic, type 1 gets
                                                    // normalPic, and any other type (2 in the default
                                                    // config) gets badPic.
                                                    result.options?.filterNotNull()?.forEach { option ->
                                                        option.iconUrl = when (option.type) {
                                                            0 -> timbreFeedBack.goodPic
                                                            1 -> timbreFeedBack.normalPic
                                                            else -> timbreFeedBack.badPic
                                                        }
                                                    }
                                                    originCallBack.onSuccess(result)
                                                } ?: originCallBack.onError(604, "失败了")
                                            }

                                            // Parse failures report the exception message, or the
                                            // fallback text when the exception has none.
                                            override fun postException(e: Exception?) {
                                                originCallBack.onError(604, e?.message ?: "失败了")
                                            }
                                        })
                                    }
                                } ?: originCallBack.onError(0, "错误")

                            }

                            // Request errors pass straight through with their original code and
                            // message.
                            override fun onError(code: Int, message: String?) {
                                originCallBack.onError(code, message)
                            }

                        }
                    )
                }
            }
            CARD_TYPE_VIRTUAL_HUMAN -> {
                CommonRequestM.getVirtualHumanCardDetail(
                    card.bizId,
                    PlayTimelineRequestUtil.getRequestCallBack(card, requestCallBack)
                )
            }
        }
    }

    /**
     * Theme id used by detail requests: vote, talk, mail, sequential vote and persona use their
     * type-specific id, and every other type uses bizId. Null ids and a null card give 0. For
     * example, a talk card with a null talkId returns 0 even if bizId is set.
     */
    fun PlayTimelineCard?.getThemeId(): Long {
        return when (this?.bizType) {
            CARD_TYPE_VOTE -> this.voteId ?: 0
            CARD_TYPE_TALK -> this.talkId ?: 0
            CARD_TYPE_MAIL -> this.mailId ?: 0
            CARD_TYPE_SEQUENTIAL_VOTE -> this.sequentialVoteId ?: 0
            CARD_TYPE_PERSONA -> this.personaId ?: 0
            else -> this?.bizId ?: 0
        }
    }

    /**
     * 获取卡片key
     */
    fun obtainCardKey(card: PlayTimelineCard?): String {
        // Key built from a type prefix and id; for example, a vote card with voteId 12 gives
        // "vote_12". Types without their own branch use the numeric type and bizId, so a jump card
        // with bizId 5 gives "9_5". A null card or id is rendered as the text null.
        return when (card?.bizType) {
            CARD_TYPE_VOTE -> "vote_${card.voteId}"
            CARD_TYPE_TALK -> "talk_${card.talkId}"
            CARD_TYPE_MAIL -> "mail_${card.mailId}"
            CARD_TYPE_SEQUENTIAL_VOTE -> "sequential_vote_${card.sequentialVoteId}"
            CARD_TYPE_PERSONA -> "persona_${card.personaId}"
            CARD_TYPE_LOTTERY -> "lottery_${card.bizId}"
            CARD_TYPE_TOPIC -> "topic_${card.bizId}"
            else -> "${card?.bizType}_${card?.bizId}"
        }
    }

    /**
     * Returns whether a card may be shown. Persona cards are decided solely by personaCardCanShow
     * and skip the label check. Closed jump cards are rejected, as are timbre cards with no select
     * options for the album and current timbre; missing album or track ids fall back to 0.
     */
    fun filterCard(card: PlayTimelineCard, playingSoundInfo: PlayingSoundInfo?): Boolean {
        if (card.bizType == CARD_TYPE_PERSONA) {
            return personaCardCanShow(playingSoundInfo, card)
        }
        if (card.bizType == CARD_TYPE_JUMP && PlayTimelineCardActionRecordManager.jumpCardHasClose(card)) {
            return false
        }
        if (card.bizType == CARD_TYPE_TIMBRE) {
            val selectOptions = TimbreSelectManager.getTimbreSelectOptions(playingSoundInfo?.albumInfo?.albumId
                    ?: 0, TimbreCardComponent.getCurPlayTimbre(playingSoundInfo?.trackInfo?.trackId
                    ?: 0))
            if (selectOptions == null) {
                return false
            }
        }
        if (getCardTag(card.bizType).isAvailable().not()) {
            return false
        }
        return true
    }

    private fun personaCardCanShow(playingSoundInfo: PlayingSoundInfo?, playTimelineCard: PlayTimelineCard): Boolean {
        Logger.log("PlayTimelineCardManager : personaCardCanShow   canShowPersona = ${PlayTimelineCardManager.PersonaAb.canShowPersona}")
        // Hidden when the persona switch is off, on the new audio page, or when the current user's
        // uid equals the sound's user uid. Otherwise it is shown if the track and persona match
        // the mNoCheckFollowState pair, if the sound's user is not the card's anchor, or if the
        // user does not follow them. Because && binds tighter than ||, a matching anchor who is
        // followed hides the card only outside the exempted pair.
        return if (!PlayTimelineCardManager.PersonaAb.canShowPersona) {
            false
        } else if (PlayPageAbUtil.isNewAudioPage(playingSoundInfo)) {
            false
        } else if (playingSoundInfo?.userInfo != null && playingSoundInfo.userInfo?.uid == UserInfoMannage.getUid()) {
            false
        } else playingSoundInfo?.trackInfo?.trackId == PlayTimelineCardManager.mNoCheckFollowState?.first
                && playTimelineCard.personaId == PlayTimelineCardManager.mNoCheckFollowState?.second
                || playingSoundInfo?.userInfo?.uid != playTimelineCard.anchorId
                || (playingSoundInfo != null && playingSoundInfo.otherInfo?.isFollowed == true).not()
    }
}
