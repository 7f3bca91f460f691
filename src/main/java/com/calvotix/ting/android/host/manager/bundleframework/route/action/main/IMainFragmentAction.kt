/*
 * Declares the main bundle's fragment-routing contract as a subinterface of the same-named
 * interface in the ximalaya package, so one implementation object hands out fragments, dialogs,
 * fragment classes and launch actions for the rest of the app. Its members come in three kinds:
 * inherited members given a body here, inherited members re-declared abstract so that every
 * implementer must supply them, and members written without override that exist only on this
 * interface. Callers that need the last kind must hold a reference typed as this interface, not as
 * the supertype. No state lives here, since a Kotlin interface cannot hold backing fields, and the
 * shown code imposes no order of calls.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.main

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.category.CategoryModel
import com.calvotix.ting.android.host.model.praise.PraiseStatisticsModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.view.SlideView
import com.ximalaya.ting.android.host.download.ActionCallBack
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule
import com.ximalaya.ting.android.host.listener.IBottomDialogItemClickListener
import com.calvotix.ting.android.host.listener.IDataChangeCallback
import com.ximalaya.ting.android.host.listener.IFollowDialogCallback
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException
import com.ximalaya.ting.android.host.manager.share.model.QRShareModel
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage
import com.ximalaya.ting.android.host.model.account.FollowAnchorModel
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectInfo
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel
import com.ximalaya.ting.android.host.model.imchat.ImChatReportInfo
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.model.play.TalkCardDetail
import com.ximalaya.ting.android.host.model.play.VoteCardDetail
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo
import com.ximalaya.ting.android.host.model.share.SharePosterModel
import com.ximalaya.ting.android.host.view.BaseBottomDialog
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track

/**
 * Main-bundle fragment routing. Inherited entries that have a body here are optional
 * and return null (or do nothing) unless an implementation overrides them.
 */
public interface IMainFragmentAction :
    com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction {

    public override fun MyDriveDeviceManageFragment(): BaseFragment2? = null

    /**
     * Not linked to newChooseTrackQualityDialog: this variant takes a nullable ActionCallBack, and
     * the other takes a non-null IDataCallBack, so overriding one leaves the other on its default.
     */
    public override fun chooseTrackQualityDialog(context: Context, track: Track, callBack: ActionCallBack?):
        BaseBottomDialog? = null

    /**
     * Re-declared abstract with a non-null Class result, so each implementation must return a
     * class for every fid it receives. The signature offers no null for an unknown fid, so that
     * case can only end in some returned class or a thrown exception.
     */
    public abstract override fun findClassByFid(fid: kotlin.Int): Class<*>

    public override fun getAlbumRateFragmentForCreate(
        albumId: kotlin.Long,
        categoryId: kotlin.Int,
        rateChannel: kotlin.Int,
        isPaid: kotlin.Boolean,
        rate: kotlin.Int
    ): BaseFragment2? = null

    /**
     * Takes the existing comment's id, text and AlbumCommentModel on top of the create variant's
     * album, category, channel and paid inputs. The two factories are separate members, so an
     * implementation that overrides only one leaves the other returning null.
     */
    public override fun getAlbumRateFragmentForEdit(
        value: kotlin.Int,
        albumId: kotlin.Long,
        categoryId: kotlin.Int,
        commentId: kotlin.Long,
        content: kotlin.String,
        rateChannel: kotlin.Int,
        isPaid: kotlin.Boolean,
        albumCommentModel: AlbumCommentModel
    ): BaseFragment2? = null

    public override fun getAlbumRefundInfoFragment(albumId: kotlin.Long, refundId: kotlin.Long): BaseFragment2? = null

    public override fun getBatchFragment(isPaid: kotlin.Boolean, albumId: kotlin.Long): BaseFragment2? = null

    /**
     * Returns a Class rather than an instance, so the caller must create the fragment from the
     * class itself.
     */
    public override fun getBoughtVipFragmentClass(): Class<*>? = null

    public override fun getBoutiqueFragment(showTitle: kotlin.Boolean): BaseFragment? = null

    /**
     * With this default, a null result cannot tell a caller whether no fragment is current or
     * whether the implementation never overrode this member.
     */
    public override fun getCurrentFragment(isNeedCheckHomePage: kotlin.Boolean): Fragment? = null

    public override fun getCustomizeFragment(showRecommendAlbumCardFra: kotlin.Boolean): BaseFragment2? = null

    public override fun getDiscountConfirmBuyDialogFragment(
        album: AlbumM,
        hasBack: kotlin.Boolean,
        type: kotlin.Int,
        activityParam: kotlin.String
    ): BaseLoadDialogFragment? = null

    public override fun getFeedBackMainFragment(): BaseFragment2? = null

    public override fun getFragmentType(fragment: Fragment): kotlin.String? = null

    /**
     * The upper bound on the Class makes newInstance on it typed as BaseFragment, so callers need
     * no unchecked cast.
     */
    public override fun getMySubscribeFragmentClass(): Class<out BaseFragment>? = null

    /**
     * Takes a cover URL and track title, while newPlanTerminateFragment takes nothing; the two are
     * independent members with their own defaults.
     */
    public override fun getPlanTerminateFragmentNew(
        coverUrl: kotlin.String,
        trackTitle: kotlin.String
    ): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    /**
     * Abstract, so every implementation must supply the play fragment's class. The non-null Class
     * type rules out returning null.
     */
    public abstract override fun getPlayFragmentClass(): Class<*>

    /**
     * Despite its name, this returns a Class and must be implemented, while newQrCodeScanFragment
     * further down returns an instance and defaults to null.
     */
    public abstract override fun getQrCodeScanFragment(): Class<*>

    /**
     * Only source and channelId are nullable here; the other five arguments must be given real
     * values.
     */
    public override fun getRecommendAlbumCardFragment2023(
        categoryId: kotlin.Int,
        source: kotlin.String?,
        firstAlbumId: kotlin.Long,
        channelId: kotlin.String?,
        autoPlay: kotlin.Boolean,
        isInPrivacyHintActivity: kotlin.Boolean
    ): BaseFragment2? = null

    public override fun getRecommendAlbumCardNoPrivacyFragment(): Fragment? = null

    public override fun getRefundFragment(refundId: kotlin.Long, albumId: kotlin.Long): BaseFragment2? = null

    public override fun getRefundFragmentForTrainingCamp(
        albumId: kotlin.Long,
        refundId: kotlin.Long
    ): BaseFragment2? = null

    /**
     * The non-null View parameter means the caller must always pass the view that triggered the
     * request, even when data is null.
     */
    public override fun getSubscribeRecommendFragment(
        albumId: kotlin.Long,
        album: AlbumM,
        data: kotlin.Any?,
        triggerView: View,
        transparentTheme: kotlin.Boolean,
        showTitleArea: kotlin.Boolean,
        type: kotlin.Int
    ): BaseFragment2? = null

    public override fun getVipFeedRankListDetailsFragment(
        rankRuleId: kotlin.Int,
        rankName: kotlin.String?
    ): BaseFragment2? = null

    public override fun getVipRecommendCategoryAlbumListFragment(
        categoryId: kotlin.Int,
        categoryType: kotlin.String,
        name: kotlin.String
    ): BaseFragment2? = null

    public override fun newAIChatHomePageFragment(): BaseFragment2? = null

    public override fun newAlarmSettingFragment(source: kotlin.Int): BaseFragment? = null

    /**
     * Declared without override, so it exists only on this interface. The result is the fully
     * qualified calvotix BaseFragment2, which by package is a different type from the imported
     * ximalaya BaseFragment2 returned by most inherited factories.
     */
    public abstract fun newAlbumDetailsFragment(albumId: kotlin.Long): com.calvotix.ting.android.host.fragment.BaseFragment2

    /**
     * Nine-argument overload. The ten-argument form below adds ignoreCircleViewTab, and Kotlin
     * picks between them by argument count. Each has its own default, so overriding one leaves the
     * other returning null.
     */
    public override fun newAlbumFragment(
        title: kotlin.String,
        albumId: kotlin.Long,
        cover: kotlin.String,
        from: kotlin.Int,
        playSource: kotlin.Int,
        recSrc: kotlin.String,
        recTrack: kotlin.String,
        unreadTrackNumber: kotlin.Int,
        option: AlbumEventManage.AlbumFragmentOption
    ): BaseFragment? = null

    public override fun newAlbumFragment(
        title: kotlin.String,
        albumId: kotlin.Long,
        cover: kotlin.String,
        from: kotlin.Int,
        playSource: kotlin.Int,
        recSrc: kotlin.String,
        recTrack: kotlin.String,
        unreadTrackNumber: kotlin.Int,
        option: AlbumEventManage.AlbumFragmentOption,
        ignoreCircleViewTab: kotlin.Boolean
    ): BaseFragment? = null

    public override fun newAlbumListFragment(uid: kotlin.Long, type: kotlin.Int): BaseFragment? = null

    /**
     * Abstract with a non-null Fragment result, so each implementation must build one for any
     * coupon id passed in.
     */
    public abstract override fun newAlbumListFragmentByCoupon(couponId: kotlin.Int): Fragment

    public override fun newAllRoleFragment(albumId: kotlin.Long): BaseFragment2? = null

    public override fun newAnchorAlbumFragment(uid: kotlin.Long, from: kotlin.Int): BaseFragment2? = null

    /**
     * The one-argument form must be implemented, while the overload that also takes playSource
     * keeps its null default unless it is overridden too.
     */
    public abstract override fun newAnchorSpaceFragment(uid: kotlin.Long): BaseFragment

    public override fun newAnchorSpaceFragment(uid: kotlin.Long, playSource: kotlin.Int): BaseFragment? = null

    public override fun newAnchorSubscribeFragment(type: kotlin.Int, uid: kotlin.Long): BaseFragment? = null

    /**
     * This overload and the next both exist only on this interface and both must be implemented.
     * The second also receives a read-only List of UserModel, so a caller can pass its own list
     * without exposing mutation through this signature.
     */
    public abstract fun newBaseFollowGuideListFragment(isFromHome: kotlin.Boolean):
        com.calvotix.ting.android.host.fragment.BaseFragment2

    public abstract fun newBaseFollowGuideListFragment(
        isFromHome: kotlin.Boolean,
        list: List<UserModel>
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newBatchActionFragmentWithBuyAction(albumId: kotlin.Long): BaseFragment? = null

    /**
     * Takes an isPaid flag next to the album id, unlike the neighbouring batch factories, which
     * take only an id.
     */
    public override fun newBatchDownloadFragment(albumId: kotlin.Long, isPaid: kotlin.Boolean): BaseFragment2? = null

    public override fun newBatchDownloadFragmentWithDownloadAction(id: kotlin.Long): BaseFragment? = null

    public override fun newBatchDownloadFragmentWithDownloadBuyAction(albumId: kotlin.Long): BaseFragment? = null

    public override fun newBlacklistFragment(): BaseFragment2? = null

    public override fun newBuyAlbumFragment(albumId: kotlin.Long, priceTypeEnum: kotlin.Int): BaseFragment? = null

    public override fun newBuyBatchActionFragment(albumId: kotlin.Long): BaseFragment2? = null

    public override fun newBuyPresentFragment(
        albumId: kotlin.Long,
        albumTitle: kotlin.String,
        coverUrl: kotlin.String
    ): BaseFragment? = null

    public override fun newBuyVipFragmentWithBuyAction(albumId: kotlin.Long): BaseFragment? = null

    /**
     * Abstract and without override, so every implementation of this interface must return a
     * non-null calvotix BaseFragment2.
     */
    public abstract fun newCHomeFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    /**
     * The caller passes its own header View and RelativeLayout root into the factory, together
     * with the track id.
     */
    public override fun newCartoonPlayCommentFragment(
        trackId: kotlin.Long,
        header: View,
        root: RelativeLayout
    ): BaseFragment2? = null

    /**
     * A call with an Int and one String resolves to this overload, and a call with an added
     * contentType String resolves to the next one.
     */
    public override fun newCategoryContentFragment(categoryId: kotlin.Int, categoryTitle: kotlin.String): BaseFragment? =
        null

    public override fun newCategoryContentFragment(
        id: kotlin.Int,
        title: kotlin.String,
        contentType: kotlin.String
    ): BaseFragment? = null

    /**
     * The category id is a String here, while the other category factories in this interface take
     * an Int.
     */
    public override fun newCategoryDetailFragmentClassic(categoryId: kotlin.String, title: kotlin.String): Fragment? =
        null

    public override fun newCategoryMetadataFragment(category: kotlin.String, categoryTitle: kotlin.String):
        BaseFragment? = null

    public override fun newChildAchievementFragment(
        albumId: kotlin.Long,
        albumName: kotlin.String,
        listenDuration: kotlin.Long,
        isForParent: kotlin.Boolean,
        albumCover: kotlin.String
    ): BaseFragment2? = null

    public override fun newChildPlatformFragment(): BaseFragment2? = null

    public override fun newChildProtectForgetPwdFragment(): BaseFragment? = null

    public override fun newChildProtectionRemindFragment(protectInfo: ChildProtectInfo): BaseFragment2? = null

    public override fun newChildProtectionSettingFragment(): BaseFragment2? = null

    /**
     * Like newClubDetailFragment, this takes a club id Long and must be implemented with a
     * non-null calvotix BaseFragment2.
     */
    public abstract fun newChooseClubFragment(clubId: kotlin.Long): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newChooseLikeFragmentNewForAppStart(
        isShowRecommendAlbumCard: kotlin.Boolean,
        halfScreenGenderAge: kotlin.Boolean,
        clientAb: kotlin.String,
        skipShowPlayCard: kotlin.Boolean
    ): BaseFragment2? = null

    public override fun newChooseResourcePageFragment(
        type: kotlin.Int,
        isRecordModuleInstalled: kotlin.Boolean
    ): BaseFragment2? = null

    /**
     * Six-argument form keyed by toUid and sessionType. The next overload is keyed by groupId and
     * has five arguments, so argument count alone selects between them.
     */
    public override fun newChooseShareResFragmentByChat(
        toUid: kotlin.Long,
        sessionType: kotlin.Int,
        isShowDialog: kotlin.Boolean,
        type: kotlin.Int,
        isRecordModuleInstalled: kotlin.Boolean,
        onlyData: kotlin.Boolean
    ): BaseFragment2? = null

    public override fun newChooseShareResFragmentByChat(
        groupId: kotlin.Long,
        isShowDialog: kotlin.Boolean,
        type: kotlin.Int,
        isRecordModuleInstalled: kotlin.Boolean,
        onlyData: kotlin.Boolean
    ): BaseFragment2? = null

    public override fun newChooseTrackQualityDialog(
        context: Context,
        track: Track,
        dataCallBack: IDataCallBack<*>
    ): BaseBottomDialog? = null

    /**
     * Returns a dialog fragment from the sound info alone. The non-AI variant returns a
     * BaseBottomDialog and also needs the host BaseFragment2.
     */
    public override fun newChooseTrackSoundEffectAIDialogX(soundInfo: PlayingSoundInfo):
        BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newChooseTrackSoundEffectDialogX(
        mFragment: BaseFragment2,
        soundInfo: PlayingSoundInfo
    ): BaseBottomDialog? = null

    public abstract fun newClubDetailFragment(clubId: kotlin.Long): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newCommentDetailFragment(trackId: kotlin.Long, parentId: kotlin.Long): BaseFragment? = null

    public override fun newCommentListFragment(trackId: kotlin.Long, type: kotlin.Int): BaseFragment? = null

    public override fun newCommentQRCodeShareFragment(model: SharePosterModel): BaseFragment? = null

    public override fun newCommentSettingFragment(): BaseFragment2? = null

    /**
     * All nine arguments are non-null, so the caller must supply a title String and uid even when
     * the list has no use for them.
     */
    public override fun newCommonCommentListFragment(
        trackId: kotlin.Long,
        allowCommentType: kotlin.Int,
        showDoc: kotlin.Boolean,
        contentType: kotlin.Int,
        from: kotlin.Int,
        hasHot: kotlin.Boolean,
        business: kotlin.Int,
        title: kotlin.String,
        uid: kotlin.Long
    ): BaseFragment2? = null

    public abstract fun newContactsFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newCustomizeFragmentForAppStart(cardSwitchInfo: InterestCardSwitchInfo): BaseFragment2? = null

    public override fun newDailyNewsFragment(): BaseFragment2? = null

    public override fun newDailyRecommendFragment(): BaseFragment? = null

    public override fun newDailySignFragment(id: kotlin.Long): BaseFragment2? = null

    /**
     * Abstract with a non-null plain Fragment result, so every implementation must provide a debug
     * fragment.
     */
    public abstract fun newDebugFragment(): Fragment

    public abstract fun newDiscoverTabFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newDislikeBottomDialog(
        context: Context,
        data: MutableList<BaseDialogModel>,
        listener: IBottomDialogItemClickListener
    ): BaseBottomDialog? = null

    public override fun newDownloadCacheFragment(): BaseFragment? = null

    /**
     * Re-declared abstract with a non-null star-projected BaseDialogFragment, a wider type than
     * the out-projected nullable results of the defaulted dialog factories.
     */
    public abstract override fun newDubPosterDialogFragment(model: QRShareModel): BaseDialogFragment<*>

    public abstract override fun newDubbingPlayFragment(): BaseFragment

    public override fun newDubbingUserInfoFragment(uid: kotlin.Long): BaseFragment2? = null

    public override fun newElderlyEntryFragment(): BaseFragment2? = null

    /**
     * The no-argument form must be implemented. The two single-argument overloads take a String?
     * or an Array<String>?, so a bare null literal matches both and fails to resolve; Kotlin
     * callers must type it, for example null as String?.
     */
    public abstract override fun newFeedBackMainFragment(): BaseFragment

    /**
     * Each overload has its own default, so overriding only the no-argument form leaves this one
     * returning null.
     */
    public override fun newFeedBackMainFragment(url: kotlin.String?): BaseFragment? = null

    public override fun newFeedBackMainFragment(selectedPics: Array<kotlin.String>?): BaseFragment? = null

    public override fun newFeedPlayFragment(trackId: kotlin.Long): BaseFragment2? = null

    public override fun newFindDubFragment(showTitle: kotlin.Boolean): BaseFragment? = null

    public override fun newFindFriendSettingFragment(): BaseFragment2? = null

    public override fun newFollowAnchorFragment(
        currPage: kotlin.String,
        albumId: kotlin.Long,
        anchorModel: FollowAnchorModel,
        subscribeCount: kotlin.Int,
        followBizType: kotlin.Int,
        followSubBizType: kotlin.Int,
        followDialogCallback: IFollowDialogCallback
    ): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newFollowUnionAnchorDialogFragment(
        currPage: kotlin.String,
        albumId: kotlin.Long,
        followBizType: kotlin.Int,
        followSubBizType: kotlin.Int,
        anchorModel: FollowAnchorModel,
        unionModel2: FollowAnchorModel,
        unionModel3: FollowAnchorModel,
        followDialogCallback: IFollowDialogCallback
    ): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    @Throws(BundleException::class)
    public abstract override fun newFragmentByFid(fid: kotlin.Int): BaseFragment

    public override fun newFreshGiftDialog(): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    /**
     * Exists only on this interface and returns the framework BaseFragment. The two Boolean flags
     * choose between a get-code page and an email-login path.
     */
    public abstract fun newGetAndVerifyFragment(
        uid: kotlin.Long,
        bizKey: kotlin.String,
        getCodePage: kotlin.Boolean,
        isLoginByEmail: kotlin.Boolean
    ): BaseFragment

    /**
     * Must be implemented. The dialog receives a display string, a price and a difference as
     * Doubles, and an IPayInH5 from JSPayModule to report back through.
     */
    public abstract override fun newH5PayDialog(
        info: kotlin.String,
        price: kotlin.Double,
        difference: kotlin.Double,
        iPayInH5: JSPayModule.IPayInH5
    ): BaseDialogFragment<*>

    public override fun newHighlightsListFragment(track: Track): BaseFragment2? = null

    public override fun newHistoryTodayPosterFragment(
        mId: kotlin.Long,
        cover: kotlin.String,
        subTitle: kotlin.String,
        desc: kotlin.String,
        targetColor: kotlin.Int
    ): BaseFragment2? = null

    /**
     * The list is a MutableList of image strings, and the Int is the starting index into it.
     */
    public override fun newImageZoomFragment(postion: kotlin.Int, list: MutableList<kotlin.String>): BaseFragment2? =
        null

    public override fun newImportantUpdateInfoFragment(): BaseFragment2? = null

    public override fun newInstanceByRadio(radioId: kotlin.Long): BaseFragment? = null

    public override fun newInstanceForTingListSelect(): BaseFragment2? = null

    public abstract fun newInvitePosterFragment(inviteUrl: kotlin.String):
        com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newKaChaNoteFragment(className: kotlin.String): BaseFragment2? = null

    public override fun newKidsProtectionSettingsFragment(scheme: kotlin.String): BaseFragment2? = null

    public override fun newListenMedalShareFragment(trackCover: kotlin.String): BaseFragment2? = null

    /**
     * This overload and the next differ only in the type of their third argument, TalkCardDetail
     * or VoteCardDetail. Kotlin resolves the call by that argument's static type, so the caller
     * must hold it as one of those two types.
     */
    public override fun newLockScreenDiscussFragment(
        track: Track,
        isInputBarClick: kotlin.Boolean,
        talkCardDetail: TalkCardDetail
    ): BaseFragment2? = null

    public override fun newLockScreenDiscussFragment(
        track: Track,
        isInputBarClick: kotlin.Boolean,
        voteCardDetail: VoteCardDetail
    ): BaseFragment2? = null

    public override fun newMailDetailFragment(mailId: kotlin.Long): BaseFragment2? = null

    public override fun newManageCenterFragment(): BaseFragment? = null

    public override fun newMasterClassNoteReplyFragment(
        commentId: kotlin.Long,
        trackId: kotlin.Long,
        albumId: kotlin.Long,
        toUid: kotlin.String,
        userName: kotlin.String
    ): BaseFragment2? = null

    public override fun newMemberFragmentDetailIntro(anchorId: kotlin.Long): BaseFragment? = null

    public override fun newMileStoneDialogFragment(model: SharePosterModel):
        BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newMyAttentionFragment(): BaseFragment? = null

    /**
     * Written without override, so this defaulted member belongs to this interface alone and
     * cannot be reached through a reference typed as the supertype.
     */
    public fun newMyDetailFragment(): BaseFragment? = null

    public override fun newMySubscribeFragment(from: kotlin.String): BaseFragment? = null

    /**
     * The showTitle flag is the only difference from the one-argument overload above; both default
     * separately.
     */
    public override fun newMySubscribeFragment(showTitle: kotlin.Boolean, from: kotlin.String): BaseFragment? = null

    public override fun newMyWalletFragment(): BaseFragment? = null

    public override fun newNewDailyRecommendFragment(): BaseFragment2? = null

    public override fun newNewUserLotteryDlgFragment(): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newNotificationOpenFragment(): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newOneKeyFragment(): BaseFragment2? = null

    public override fun newOpenMembershipDialogFragment(
        albumId: kotlin.Long,
        followBizType: kotlin.Int,
        followDialogCallback: IFollowDialogCallback
    ): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    /**
     * Abstract and specific to this interface, with a non-null calvotix BaseFragment2 result.
     */
    public abstract fun newOpenNotificationsGuideFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newPayAlbumSuccessFragment(
        albumId: kotlin.Long,
        albumUid: kotlin.Long,
        content: kotlin.String,
        albumTitle: kotlin.String,
        albumPrice: kotlin.String,
        isAutoSubscribe: kotlin.Boolean
    ): BaseFragment? = null

    public override fun newPayDialogFragment(
        track: Track,
        dialogTitle: kotlin.String,
        from: kotlin.Int,
        priceTypeEnum: kotlin.Int
    ): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    /**
     * Unlike newPayDialogFragment, this form takes no from value and names its track
     * curBuyingTrack; the two are separate members.
     */
    public override fun newPayDialogFragmentInstanceFromSearch(
        curBuyingTrack: Track,
        dialogTitle: kotlin.String,
        priceTypeEnum: kotlin.Int
    ): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newPayResultFailSimpleDialogFragment(fail: kotlin.String?):
        BaseDialogFragment<out BaseDialogFragment<*>>? = null

    /**
     * Must be implemented and returns non-null. newPayResultSimpleDialogFragment two members below
     * also takes a single Boolean but keeps a null default, so implementing this one does not fill
     * that one.
     */
    public abstract override fun newPayResultSimpleDialog(b: kotlin.Boolean): BaseDialogFragment<*>

    public override fun newPayResultSimpleDialogFragment(isSuccess: kotlin.Boolean):
        BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newPlanTerminateFragment(): BaseDialogFragment<out BaseDialogFragment<*>>? = null

    /**
     * The track is nullable here, unlike most track-taking factories in this interface.
     */
    public override fun newPlayCompleteFragment(track: Track?): BaseFragment2? = null

    public override fun newPostCommentFragment(albumM: AlbumM): BaseFragment? = null

    /**
     * Exists only on this interface; it takes a room id and a PraiseStatisticsModel and must
     * return non-null.
     */
    public abstract fun newPraiseListFragment(
        roomId: kotlin.Long,
        model: PraiseStatisticsModel
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newPrivilegeResultFragment(realUrl: kotlin.String):
        BaseDialogFragment<out BaseDialogFragment<*>>? = null

    public override fun newPushSettingFragment(): BaseFragment2? = null

    /**
     * The six-argument form is abstract and must be implemented. The eleven-argument overload
     * below, which adds cover, custom flag, share point, subtype and page index, defaults to null.
     */
    public abstract fun newQRShareFragment(
        type: kotlin.Int,
        id: kotlin.Long,
        articleId: kotlin.Long,
        isCps: kotlin.Boolean,
        isSelectFirst: kotlin.Boolean,
        content: kotlin.String
    ): BaseFragment

    public override fun newQRShareFragment(
        type: kotlin.Int,
        id: kotlin.Long,
        articleId: kotlin.Long,
        isCps: kotlin.Boolean,
        isSelectFirst: kotlin.Boolean,
        content: kotlin.String,
        cover: kotlin.String,
        isCustom: kotlin.Boolean,
        sharePoint: kotlin.Int,
        shareSubType: kotlin.Int,
        pageIndex: kotlin.Int
    ): BaseFragment? = null

    public override fun newQrCodeScanFragment(): BaseFragment? = null

    public override fun newRankContentListFragment(
        rankingListid: kotlin.Int,
        main: kotlin.String,
        title: kotlin.String,
        typeAlbum: kotlin.Int,
        playFromRank: kotlin.Int,
        rankingRulePlayed: kotlin.String
    ): Fragment? = null

    @Throws(BundleException::class)
    public abstract override fun newRechargeDiamondFragment(fragmentId: kotlin.Int, difference: kotlin.Double):
        BaseFragment

    /**
     * This overload returns the fully qualified calvotix BaseFragment2, and the no-argument
     * overload returns the imported ximalaya BaseFragment2. The two results are different types,
     * even though both methods share a name.
     */
    public abstract override fun newRechargeFragment(
        toRechargeChoose: kotlin.Int,
        amount: kotlin.Double
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    public abstract fun newRechargeFragment(): BaseFragment2

    /**
     * The three-argument overload adds isFromSkip, and each form keeps its own null default.
     */
    public override fun newRecommendAlbumCardFragment(newCodes: kotlin.String, style: kotlin.String): BaseFragment2? =
        null

    public override fun newRecommendAlbumCardFragment(
        newCodes: kotlin.String,
        style: kotlin.String,
        isFromSkip: kotlin.Boolean
    ): BaseFragment2? = null

    /**
     * Takes read-only category models and two origin flags, and must be implemented by every
     * implementation.
     */
    public abstract fun newRecommendCategoriesFragment(
        isFromSetting: kotlin.Boolean,
        categoryModels: List<CategoryModel>,
        isFromMainActivityCheck: kotlin.Boolean
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    /**
     * Receives a raw JSON string and the FragmentManager to use, and returns an androidx
     * DialogFragment rather than the host BaseDialogFragment family.
     */
    public override fun newRedEnvelopDialogFragment(json: kotlin.String, fmg: FragmentManager): DialogFragment? = null

    public override fun newRegionSelectFragment(): BaseFragment2? = null

    public abstract fun newRegisterFragment(): BaseFragment

    /**
     * The trace Bundle is optional, so callers may pass null when they have nothing to trace.
     */
    public abstract fun newReplayFragment(
        roomId: kotlin.Long,
        isMiniState: kotlin.Boolean,
        traceBundle: Bundle?
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    /**
     * isPaid is an Int here, while the other paid flags in this interface are Booleans.
     */
    public override fun newReportFragmentByAlbumComment(
        reportType: kotlin.Int,
        albumId: kotlin.Long,
        isPaid: kotlin.Int,
        albumScore: kotlin.Double,
        commentId: kotlin.Long,
        commentContent: kotlin.String,
        uid: kotlin.Long,
        createTime: kotlin.Long,
        isReply: kotlin.Boolean
    ): BaseFragment? = null

    public override fun newReportFragmentByCourseLive(
        liveId: kotlin.Long,
        targetUid: kotlin.Long,
        uid: kotlin.Long,
        roomId: kotlin.Long
    ): BaseFragment? = null

    public override fun newReportFragmentByDynamic(
        dynamicId: kotlin.Long,
        dynamicUid: kotlin.Long,
        businessId: kotlin.Long,
        businessIdType: kotlin.String,
        content: kotlin.String,
        pictureUrl: ArrayList<kotlin.String>
    ): BaseFragment? = null

    public override fun newReportFragmentByDynamicComment(
        dynamicId: kotlin.Long,
        dynamicCommentId: kotlin.Long,
        commentContent: kotlin.String,
        uid: kotlin.Long,
        createTime: kotlin.Long,
        pictureUrl: ArrayList<kotlin.String>
    ): BaseFragment2? = null

    public override fun newReportFragmentByEntHallId(entHallRoomId: kotlin.Long, targetUid: kotlin.Long):
        BaseFragment? = null

    public override fun newReportFragmentByIm(imChatReportInfo: ImChatReportInfo): BaseFragment? = null

    public override fun newReportFragmentByKSONG(
        roomId: kotlin.Long,
        title: kotlin.String,
        targetUid: kotlin.Long
    ): BaseFragment? = null

    /**
     * The two-argument form takes only ids. The four-argument overload below also takes content
     * and a mediaType Int, and both default to null separately.
     */
    public override fun newReportFragmentByLiveId(liveId: kotlin.Long, targetUid: kotlin.Long): BaseFragment? = null

    public override fun newReportFragmentByLiveId(
        liveId: kotlin.Long,
        targetUid: kotlin.Long,
        content: kotlin.String,
        mediaType: kotlin.Int
    ): BaseFragment? = null

    public override fun newReportFragmentByLiveListenId(liveListenRoomId: kotlin.Long, targetUid: kotlin.Long):
        BaseFragment? = null

    public override fun newReportFragmentByPGCUid(pgcRoomId: kotlin.Long, targetUid: kotlin.Long): BaseFragment? = null

    public override fun newReportFragmentByPerson(targetUid: kotlin.Long, trackId: kotlin.Long): BaseFragment? = null

    public override fun newReportFragmentByTrackComment(
        reportType: kotlin.Int,
        albumId: kotlin.Long,
        trackId: kotlin.Long,
        commentId: kotlin.Long,
        commentContent: kotlin.String,
        uid: kotlin.Long,
        createTime: kotlin.Long
    ): BaseFragment? = null

    public override fun newReportFragmentByUGCUid(
        ugcRoomId: kotlin.Long,
        ugcRecordId: kotlin.Long,
        targetUid: kotlin.Long
    ): BaseFragment? = null

    public override fun newReportFragmentByVideoLive(liveId: kotlin.Long, targetUid: kotlin.Long): BaseFragment? = null

    @Throws(BundleException::class)
    public abstract fun newRichPlayFragment(dataId: kotlin.Long): BaseFragment

    public override fun newRoleDetailFragment(
        albumId: kotlin.Long,
        roleId: kotlin.Long,
        source: kotlin.String
    ): BaseFragment2? = null

    /**
     * Takes a read-only list of UserMultiModel with the caller's own uid and nickname; it must be
     * implemented.
     */
    public abstract fun newRoomPosterFragment(
        url: kotlin.String,
        topic: kotlin.String,
        userList: List<UserMultiModel>,
        myUid: kotlin.Long,
        nickName: kotlin.String
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    public abstract fun newScheduleTabFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    /**
     * The change callback is optional, typed to deliver Long values, while the SlideView must
     * always be given.
     */
    public override fun newSearchDirectCommentFragment(
        trackId: kotlin.Long,
        commentCount: kotlin.Long,
        keyword: kotlin.String,
        showCommentList: kotlin.Boolean,
        callback: IDataChangeCallback<kotlin.Long>?,
        slideView: SlideView
    ): BaseFragment? = null

    public abstract fun newSearchFragment(canBack: kotlin.Boolean): com.calvotix.ting.android.host.fragment.BaseFragment2

    /**
     * Both DialogBuilder callbacks are non-null, so the caller must supply a cancel handler as
     * well as an OK handler.
     */
    public abstract fun newSelectChannelFragment(
        okCallback: DialogBuilder.DialogCallback,
        cancelCallback: DialogBuilder.DialogCallback
    ): com.calvotix.ting.android.host.fragment.BaseFragment2

    public abstract fun newSessionListFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newSettingFragment(): BaseFragment? = null

    public override fun newShareAudienceFragment(shareContent: kotlin.String): BaseFragment2? = null

    public abstract fun newShowNotesFragment(trackId: kotlin.Long): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newSimilarRecommendFragment(albumId: kotlin.Long, title: kotlin.String): BaseFragment2? = null

    public override fun newSimpleQRShareFragment(
        model: SharePosterModel,
        type: kotlin.Int
    ): BaseFragment? = null

    public abstract fun newSubscribeListFragment(): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newTalkPanelFragment(
        trackId: kotlin.Long,
        talkId: kotlin.Long,
        srcPage: kotlin.Int,
        showKeyboard: kotlin.Boolean,
        anchorCommentId: kotlin.Long
    ): BaseFragment2? = null

    public override fun newTopicPanelFragment(
        trackId: kotlin.Long,
        tagId: kotlin.Long,
        talkId: kotlin.Long,
        srcPage: kotlin.Int,
        showKeyboard: kotlin.Boolean
    ): BaseFragment2? = null

    /**
     * Abstract and specific to this interface, with the mini-state flag as its only input.
     */
    public abstract fun newTrackFragment(isMiniState: kotlin.Boolean): com.calvotix.ting.android.host.fragment.BaseFragment2

    public override fun newTrackListFragment(uid: kotlin.Long, type: kotlin.String): Fragment? = null

    public override fun newTrainingCampFragment(
        albumId: kotlin.Long,
        from: kotlin.Int,
        playSource: kotlin.Int,
        recSrc: kotlin.String,
        recTrack: kotlin.String,
        unreadTrackNumber: kotlin.Int,
        option: AlbumEventManage.AlbumFragmentOption
    ): BaseFragment? = null

    public override fun newUserGuideFragment(): BaseFragment2? = null

    public override fun newVipCardDetailFragment(memberProductId: kotlin.Long): BaseFragment? = null

    public override fun newWholeAlbumFragment(
        openNew: kotlin.Boolean,
        albumId: kotlin.Long,
        from: kotlin.Int,
        playSource: kotlin.Int,
        recSrc: kotlin.String,
        recTrack: kotlin.String,
        unreadTrackNumber: kotlin.Int,
        option: AlbumEventManage.AlbumFragmentOption
    ): BaseFragment? = null

    /**
     * Takes a version Int in place of newWholeAlbumFragment's openNew flag and otherwise matches
     * its inputs; each member defaults separately.
     */
    public override fun newWholeAlbumFragmentForMultiVersion(
        version: kotlin.Int,
        albumId: kotlin.Long,
        from: kotlin.Int,
        playSource: kotlin.Int,
        recSrc: kotlin.String,
        recTrack: kotlin.String,
        unreadTrackNumber: kotlin.Int,
        option: AlbumEventManage.AlbumFragmentOption
    ): BaseFragment? = null

    public override fun openChildProtectTipFragment(): BaseFragment2? = null

    /**
     * Receives a read-only list of ChUserInfo and reports the outcome through an IDataCallBack
     * carrying a MutableList of ChUserInfo. Any result therefore arrives through the callback,
     * since the method returns Unit.
     */
    public abstract fun showChoosePeopleFragment(
        fragment: Fragment,
        list: List<ChUserInfo>,
        callBack: IDataCallBack<MutableList<ChUserInfo>>
    ): kotlin.Unit

    public abstract fun showMcRechargeDialogFragment(): kotlin.Unit

    /**
     * With this default a caller gets no sign that nothing was shown, because the method returns
     * Unit either way.
     */
    public override fun showShareTipDialog(fragmentManager: FragmentManager) {}

    public override fun showVipPriorListenDialog(context: Context, info: PlayingSoundInfo): Dialog? = null

    /**
     * Inside this file the simple name IMainFragmentAction resolves to this interface, so the
     * callback type spells out the supertype's package to name its nested
     * MonthlyVoteResultCallback.
     */
    public override fun showVoteDialogFragment(
        manager: FragmentManager,
        sourcePage: kotlin.String,
        trackId: kotlin.Long,
        albumId: kotlin.Long,
        anchorId: kotlin.Long,
        initialTabIndex: kotlin.Int,
        callback: com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction.MonthlyVoteResultCallback
    ) {}

    /**
     * Two-argument form; the four-argument overload adds an inviting uid and a non-null extra
     * Bundle. Both must be implemented.
     */
    public abstract fun startChitChatRoomFragment(activity: Context, roomId: kotlin.Long): kotlin.Unit

    public abstract fun startChitChatRoomFragment(
        activity: Context,
        roomId: kotlin.Long,
        inviteUid: kotlin.Long,
        extraData: Bundle
    ): kotlin.Unit

    /**
     * This and the next member both take an Activity and a String-to-String HashMap. They are told
     * apart only by name, so a caller picks the dialog or the no-fragment path explicitly.
     */
    public abstract fun startCreateRoomDialogFragment(
        activity: Activity,
        params: HashMap<kotlin.String, kotlin.String>
    ): kotlin.Unit

    public abstract fun startCreateRoomWithoutFragment(
        activity: Activity,
        params: HashMap<kotlin.String, kotlin.String>
    ): kotlin.Unit

    /**
     * Takes both a Track and separate track and album ids, a current position and a primitive
     * LongArray of track ids.
     */
    public override fun startVideoPlayFragment(
        fragment: BaseFragment2,
        track: Track,
        trackId: kotlin.Long,
        albumId: kotlin.Long,
        curPos: kotlin.Int,
        playDownloadVideo: kotlin.Boolean,
        trackIdArray: kotlin.LongArray
    ) {}

    /**
     * The false default means a caller that branches on the result treats an unimplemented member
     * the same as a failed switch.
     */
    public override fun switchChildTabInFindingFragment(fragment: Fragment, tabType: kotlin.String): kotlin.Boolean =
        false

    /**
     * This and switchTabWithName have the same parameter types and differ only by name, so a tab
     * id String passed to the name variant still compiles.
     */
    public override fun switchTabWithId(fragment: Fragment, tabId: kotlin.String) {}

    public override fun switchTabWithName(fragment: Fragment, tabName: kotlin.String) {}

    /**
     * Takes no input and returns Unit, so all of its work happens inside the implementation.
     */
    public abstract fun toFlutterAlbums(): kotlin.Unit
}
