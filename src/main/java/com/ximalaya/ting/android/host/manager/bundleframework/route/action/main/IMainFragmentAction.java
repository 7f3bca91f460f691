/*
 * Declares the contract through which other code obtains the main bundle's screens and dialogs
 * without referring to their classes. Most methods are factories that return a host base type such
 * as Fragment, BaseFragment, BaseFragment2, BaseDialogFragment, BaseBottomDialog or Dialog. Some
 * return a Class object so the caller can do type checks or build the screen itself. A few act
 * directly on a fragment or FragmentManager to switch tabs or show a dialog. Several factories
 * declare the checked BundleException, and the interface also carries integer origin codes, a vote
 * callback type and a playback result holder that callers share with implementations.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.view.SlideView;
import com.ximalaya.ting.android.host.download.ActionCallBack;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseLoadDialogFragment;
import com.ximalaya.ting.android.host.fragment.web.js.JSPayModule;
import com.ximalaya.ting.android.host.listener.IBottomDialogItemClickListener;
import com.calvotix.ting.android.host.listener.IDataChangeCallback;
import com.ximalaya.ting.android.host.listener.IFollowDialogCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleException;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.share.model.QRShareModel;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.account.FollowAnchorModel;
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectInfo;
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel;
import com.ximalaya.ting.android.host.model.imchat.ImChatReportInfo;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.play.TalkCardDetail;
import com.ximalaya.ting.android.host.model.play.VoteCardDetail;
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo;
import com.ximalaya.ting.android.host.model.share.SharePosterModel;
import com.ximalaya.ting.android.host.view.BaseBottomDialog;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public interface IMainFragmentAction extends IAction {

    @Deprecated
    BaseFragment2 newCartoonPlayCommentFragment(long id, View dragView, RelativeLayout noDragView);

    /**
     * Interface fields are implicitly public static final, so these four codes, 1 through 4, are
     * compile-time constants inlined into callers. They must stay distinct for a receiver to tell
     * the origins apart.
     */
    int FROM_PLAYING_SOUND = 1;

    int FROM_LIVE_PLAYING_SOUND = 2;

    int FROM_NORMAL = 3;

    int FROM_RB_HOTSPOT = 4;

    /**
     * Takes no arguments, so anything this screen needs has to come from the implementation
     * itself.
     */
    BaseFragment2 MyDriveDeviceManageFragment();

    // 课程订单退款
    BaseFragment2 getRefundFragment(long albumId, long orderId);

    // 锦囊课订单退课
    BaseFragment2 getRefundFragmentForTrainingCamp(long orderId, long albumId);

    // 首单优惠
    BaseLoadDialogFragment getDiscountConfirmBuyDialogFragment(AlbumM album, boolean isFromMain, int position,
            String from);

    // 课程订单退款原因
    BaseFragment2 getAlbumRefundInfoFragment(long albumId, long orderId);

    // 课程评密评论
    BaseFragment2 getAlbumRateFragmentForCreate(long albumId, int pageType, int position, boolean isFromLive,
            int sourceType);

    // 更改密评
    BaseFragment2 getAlbumRateFragmentForEdit(int pageType, long albumId, int position, long commentId,
            String commentContent, int commentRate, boolean isPublicComment, AlbumCommentModel presentAward);

    /**
     * Declared as a plain Fragment rather than a host subtype, so callers must check the type
     * before using host-specific methods. The flag marks whether the request comes from the live
     * side.
     */
    Fragment getCurrentFragment(boolean isFromLive);

    /**
     * The returned screen is chosen from the FireworkShowInfo passed in, not from separate
     * arguments.
     */
    Fragment createFragmentByFirework(FireworkShowInfo mShowInfo);

    /**
     * Returns a raw Class keyed by an int fid. newFragmentByFid below takes the same kind of int
     * and returns an instance instead.
     */
    Class findClassByFid(int fid);

    /**
     * BundleException is checked, so every caller must catch or declare it, unlike most factories
     * here.
     */
    BaseFragment newFragmentByFid(int fid) throws BundleException;

    BaseFragment getBoutiqueFragment(boolean isFromLive);

    BaseFragment2 getCustomizeFragment(boolean isFromLive);

    BaseFragment2 newCustomizeFragmentForAppStart(InterestCardSwitchInfo switchInfo);

    BaseFragment2 getBatchFragment(boolean isFromMain, long albumId);

    /**
     * cost is a double. Callers pass the amount as a floating value, not as integer cents.
     */
    BaseFragment2 newRechargeFragment(int fromType, double cost);

    /**
     * hasPassword is an int rather than a boolean, and this factory, unlike newRechargeFragment
     * above, declares BundleException.
     */
    BaseFragment newRechargeDiamondFragment(int hasPassword, double cost) throws BundleException;

    BaseFragment2 newKaChaNoteFragment(String tabName);

    /**
     * 首页VIP更多中的推荐分类专区
     */
    BaseFragment2 getVipRecommendCategoryAlbumListFragment(int itemId, String cateId, String cateName);

    /**
     * This overload and the next differ only by a trailing isFromMain, so Java picks between them
     * by argument count.
     */
    BaseFragment newAlbumFragment(String bookname, long bookId, String fromTag, int type, int pageId, String tabName, String itemModule, int currentPage, AlbumEventManage.AlbumFragmentOption option);

    BaseFragment newAlbumFragment(String bookname, long bookId, String fromTag, int type, int pageId, String tabName, String itemModule, int currentPage, AlbumEventManage.AlbumFragmentOption option, boolean isFromMain);

    BaseFragment newTrainingCampFragment(long bookId, int fromType, boolean isFromLive, boolean mbMain, AlbumEventManage.AlbumFragmentOption option);

    @Deprecated
    BaseFragment newTrainingCampFragment(long bookId, int fromType, int pageId, String pageTitle, String tabName, int currentPage, AlbumEventManage.AlbumFragmentOption option);

    BaseFragment newBuyAlbumFragment(long trackId, int position);

    /**
     * Takes both a trackId and a uid/nick pair, so the success page can show the buyer alongside
     * the bought item.
     */
    BaseFragment newPayAlbumSuccessFragment(long trackId,
                                            long uid,
                                            String nick,
                                            String source,
                                            String from,
                                            boolean isFromLive);

    BaseFragment newAnchorSubscribeFragment(int type, long uid);

    /**
     * Returns the class rather than an instance, which is enough for checks such as
     * Class.isInstance against the fragment currently on screen.
     */
    Class getPlayFragmentClass();

    /**
     * Returns nothing. The given fragment acts as the starting point, and the video screen is
     * opened from it. trackId is an array, separate from the single Track.
     */
    void startVideoPlayFragment(BaseFragment2 fragment, Track track, long albumId, long uid, int playPosition,
            boolean isFromPlay, long[] trackId);

    /**
     * Takes the FragmentManager along with the message, so the caller supplies the manager the
     * dialog will belong to.
     */
    DialogFragment newRedEnvelopDialogFragment(String remainMsg, FragmentManager fragmentManager);

    BaseDialogFragment newMileStoneDialogFragment(SharePosterModel data);

    BaseDialogFragment newPayResultFailSimpleDialogFragment(String msg);

    BaseFragment newSimpleQRShareFragment(SharePosterModel shareData, int location);

    /**
     * Bounded to BaseFragment, unlike the raw Class values elsewhere here, so Class.newInstance
     * yields a value assignable to BaseFragment without a cast.
     */
    Class<? extends BaseFragment> getMySubscribeFragmentClass();

    /**
     * This and the following album-id factories come in pairs: a plain screen, and a variant whose
     * name says which buy or download action it carries.
     */
    BaseFragment newBatchActionFragmentWithBuyAction(long albumId);

    BaseFragment2 newBuyBatchActionFragment(long albumId);

    BaseFragment newBuyVipFragmentWithBuyAction(long albumId);

    BaseFragment2 newBatchDownloadFragment(long albumId, boolean isFromMain);

    BaseFragment newBatchDownloadFragmentWithDownloadAction(long albumId);

    BaseFragment newWholeAlbumFragmentForMultiVersion(int fromType, long bookId, int sortId, int position, String pageTitle, String tabName, int currentPage, AlbumEventManage.AlbumFragmentOption option);

    BaseFragment newBatchDownloadFragmentWithDownloadBuyAction(long albumId);

    BaseFragment newWholeAlbumFragment(boolean isFromMain, long bookId, int fromType, int sortId, String pageTitle, String tabName, int currentPage, AlbumEventManage.AlbumFragmentOption option);

    /**
     * Takes the starting position and the list of image strings together, so the zoom screen opens
     * at the requested entry.
     */
    BaseFragment2 newImageZoomFragment(int currentPosition, List<String> list);

    BaseFragment2 newAnchorAlbumFragment(long anchorId, int sortId);

    BaseFragment2 newAllRoleFragment(long bookId);

    BaseFragment2 newSimilarRecommendFragment(long trackId, String tabName);

    BaseFragment newMemberFragmentDetailIntro(long id);

    /**
     * Nine positional parameters, several of them int or boolean. Argument order must match
     * exactly, because swapped ints still compile.
     */
    BaseFragment2 newCommonCommentListFragment(long trackId, int fromType, boolean isFromLive, int commentType,
                                               int currentPage, boolean isFromMyTracksFragment,
                                               int commentSourceType, String binding,
                                               long commentSourceId);

    Fragment newTrackListFragment(long bookId, String pageTitle);

    BaseFragment2 newSketchCategoryFragment(long difficultyLevelId);

    BaseDialogFragment newDubPosterDialogFragment(QRShareModel shareData);

    BaseFragment newDubbingPlayFragment();

    BaseFragment2 newDubbingUserInfoFragment(long uid);

    /**
     * price and cost are separate doubles, and IPayInH5 is the channel through which the payment
     * result returns to the web page.
     */
    BaseDialogFragment newH5PayDialog(String h5url, double price, double cost, JSPayModule.IPayInH5 iPayInH5);

    /**
     * Has the same boolean signature as newPayResultSimpleDialogFragment further down. The two
     * exist side by side under different names.
     */
    BaseDialogFragment newPayResultSimpleDialog(boolean success);

    /**
     * Starts the report family: one factory per kind of reported content, each taking the ids that
     * identify that content.
     */
    BaseFragment newReportFragmentByKSONG(long songId, String tabName, long trackId);

    BaseFragment newReportFragmentByIm(ImChatReportInfo reportInfo);

    BaseFragment newReportFragmentByLiveListenId(long liveId, long trackId);

    /**
     * Overloaded below with tabName and resourceType added. The two-long form here is chosen when
     * only ids are known.
     */
    BaseFragment newReportFragmentByLiveId(long liveId, long trackId);

    BaseFragment newReportFragmentByUGCUid(long uid, long trackId, long anchorId);

    BaseFragment newReportFragmentByPerson(long uid, long trackId);

    BaseFragment newReportFragmentByLiveId(long liveId, long trackId, String tabName, int resourceType);

    BaseFragment newReportFragmentByEntHallId(long liveId, long trackId);

    BaseFragment newReportFragmentByPGCUid(long uid, long trackId);

    BaseFragment newReportFragmentByVideoLive(long liveId, long trackId);

    BaseFragment newReportFragmentByTrackComment(int dataId, long trackId, long commentId, long uid,
                                                 String tabName, long parentCommentUid, long categoryId);

    BaseFragment newReportFragmentByAlbumComment(int type, long uid, int dataId, double parentCommentUid, long trackId, String imageUrls, long commentId, long pageId, boolean isFromMain);

    /**
     * zoneReportImage is typed as ArrayList, not List, so callers holding another List
     * implementation must copy it first.
     */
    BaseFragment newReportFragmentByDynamic(long dynamicId, long uid, long anchorId, String reason, String imageUrls, ArrayList<String> zoneReportImage);

    /**
     * Unlike the dynamic report above, this returns BaseFragment2, and parameter order differs:
     * reason comes before anchorId.
     */
    BaseFragment2 newReportFragmentByDynamicComment(long dynamicId, long uid, String reason, long anchorId, long commentId, ArrayList<String> zoneReportImage);

    BaseFragment newReportFragmentByCourseLive(long liveId, long courseId, long uid, long anchorId);

    Fragment newCategoryDetailFragmentClassic(String categoryId, String categoryName);

    /**
     * isClose and isFirst are independent flags passed straight through. All four arguments are
     * required positionally.
     */
    BaseFragment2 newChooseLikeFragmentNewForAppStart(boolean isFromMain, boolean isClose, String tabName,
                                               boolean isFirst);

    BaseFragment2 newHistoryTodayPosterFragment(long albumId, String pageTitle, String cateKey, String tabName, int currentPage);

    BaseFragment2 newAIChatHomePageFragment();

    BaseFragment2 newKidsProtectionSettingsFragment(String from);

    /**
     * Switches tabs relative to the fragment given, by display name here and by id in the next
     * method.
     */
    void switchTabWithName(Fragment fragment, String name);

    void switchTabWithId(Fragment fragment, String id);

    /**
     * Unlike the two tab switches above, this reports through its boolean result whether a child
     * tab of the finding screen was selected.
     */
    boolean switchChildTabInFindingFragment(Fragment fragment, String tabName);

    BaseFragment2 newAccessibilityModeHomePageFragment();

    BaseFragment2 newAccessibilityModeImportFragment();

    BaseFragment2 newAccessibilityModeSubscribeFragment();

    BaseFragment newVipCardDetailFragment(long subInfoId);

    BaseFragment2 newAccessibilityModeMineFragment();

    BaseFragment newAlbumListFragment(long categoryId, int sortId);

    BaseFragment2 newNovelFragment();

    Class getBoughtVipFragmentClass();

    BaseFragment2 newElderlyEntryFragment();

    Fragment getRecommendAlbumCardNoPrivacyFragment();

    /**
     * The tab id is a String while albumId is a long. notShowClose and isFromMain are separate
     * trailing flags.
     */
    BaseFragment2 getRecommendAlbumCardFragment2023(int fromType, String tabId, long albumId, String title,
                                                    boolean notShowClose, boolean isFromMain);

    BaseFragment2 newDailyNewsFragment();

    /**
     * Overloaded below with notShowClose. This two-argument form leaves that choice to the
     * implementation.
     */
    BaseFragment2 newRecommendAlbumCardFragment(String title, String tabId);

    BaseFragment2 newRecommendAlbumCardFragment(String title, String tabId, boolean notShowClose);

    Fragment newAlbumListFragmentByCoupon(int couponId);

    BaseDialogFragment newNotificationOpenFragment();

    /**
     * bookId is an int here while albumId is a long, so the two ids are not interchangeable in
     * this call.
     */
    BaseFragment newQRShareFragment(int bookId, long albumId, long uid, boolean isFromMain,
                                    boolean isFromLive, String tabName, String cateKey, boolean isShare,
                                    int pageId, int currentPage, int pageNumber);

    /**
     * Three overloads: one tab, an array of tabs, or none. getFeedBackMainFragment below is a
     * separate entry point returning BaseFragment2.
     */
    BaseFragment newFeedBackMainFragment(String tabName);

    BaseFragment newFeedBackMainFragment(String[] tabNames);

    BaseFragment newFeedBackMainFragment();

    BaseFragment2 getFeedBackMainFragment();

    BaseFragment2 newFeedPlayFragment(long trackId);

    /**
     * Three overloads keyed by albumId: with a sort id, alone, or with a flag for switching the
     * top tab.
     */
    BaseFragment newAnchorSpaceFragment(long albumId, int sortId);

    BaseFragment newAnchorSpaceFragment(long albumId);

    BaseFragment newAnchorSpaceFragment(long albumId, boolean needSwitchTopTab);

    /**
     * Callback type passed to showVoteDialogFragment. It has two methods, one for a completed
     * monthly vote and one for a newly obtained vote count.
     */
    interface MonthlyVoteResultCallback {
        /**
         * Receives the monthly vote value after a successful vote.
         */
        void success(int monthlyVote);

        /**
         * Receives a new vote count as an int.
         */
        void onVoteGet(int newVote);
    }

    /**
     * A member class of an interface is implicitly public and static, so it can be created without
     * any outer instance. Its fields are plain mutable public values.
     */
    class VideoPlayCallbackData {
        /**
         * Like every field below, this starts at its Java default (false or 0) until someone
         * assigns it.
         */
        public boolean autoPlay;
        public boolean complete;
        public long currentComments;
        public long currentPlayCount;
        /**
         * A long, so it can hold positions beyond the int range.
         */
        public long currentPosition;
        public boolean paySuccess;
    }

    /**
     * This overload and the next differ only in the card type. A bare null third argument matches
     * both and fails to compile unless it is cast.
     */
    BaseFragment2 newLockScreenDiscussFragment(Track track, boolean isFromMain,
                                               VoteCardDetail talkCardDetail);

    BaseFragment2 newLockScreenDiscussFragment(Track track, boolean isFromMain,
                                               TalkCardDetail talkCardDetail);

    BaseFragment2 newPushSettingFragment();

    /**
     * Shows the dialog on the given FragmentManager and returns nothing. Results reach the caller
     * only through the MonthlyVoteResultCallback.
     */
    void showVoteDialogFragment(FragmentManager fm, String from, long trackId, long uid, long albumId,
                               int type, MonthlyVoteResultCallback cb);

    void showShareTipDialog(FragmentManager fm);

    /**
     * Returns the shown Dialog, so the caller keeps a handle to dismiss it.
     */
    Dialog showVipPriorListenDialog(Context context, PlayingSoundInfo soundInfo);

    BaseFragment newPostCommentFragment(AlbumM album);

    BaseFragment newCommentDetailFragment(long commentId, long trackId);

    BaseFragment newCommentListFragment(long trackId, int albumId);

    /**
     * Progress on the fragment comes back through IDataChangeCallback typed on Long. The SlideView
     * belongs to the caller.
     */
    BaseFragment newSearchDirectCommentFragment(long trackId, long albumId, String keyword, boolean isFromMain,
                                                IDataChangeCallback<Long> callback, SlideView slideView);

    /**
     * The overload below inserts an int type as the second argument. Call sites differ only by
     * that extra int.
     */
    BaseFragment2 newChooseShareResFragmentByChat(long uid, boolean isFromMain, int fromType, boolean isFromClose, boolean isFirst);

    BaseFragment2 newChooseShareResFragmentByChat(long uid, int type, boolean isFromMain, int fromType, boolean isFromClose, boolean isFirst);

    BaseFragment2 getVipFeedRankListDetailsFragment(int rankType, String title);

    /**
     * autoTraceBrowsePage is passed in by the caller, which decides whether the panel traces the
     * browse page itself.
     */
    BaseFragment2 newTopicPanelFragment(long topicId, long lastPrimaryKitId, long lastTrackId, int position, boolean autoTraceBrowsePage);

    BaseFragment2 newTalkPanelFragment(long talkId, long lastPrimaryKitId, int position, boolean autoTraceBrowsePage, long topicCount);

    /**
     * Overloaded at newMySubscribeFragment(String) further down, which drops the isFromMain flag.
     */
    BaseFragment newMySubscribeFragment(boolean isFromMain, String tabName);

    /**
     * isCheckPlayList is an int, not a boolean, so callers pass a numeric value.
     */
    BaseDialogFragment newPayDialogFragment(Track track, String from, int fromType, int isCheckPlayList);

    BaseDialogFragment newPayResultSimpleDialogFragment(boolean success);

    BaseDialogFragment newPayDialogFragmentInstanceFromSearch(Track track, String tabName, int fromType);

    BaseDialogFragment newFreshGiftDialog();

    BaseFragment2 newPlayCompleteFragment(Track track);

    BaseFragment2 newRoleDetailFragment(long bookId, long trackId, String tabName);

    BaseFragment2 newImportantUpdateInfoFragment();

    /**
     * Describes the given fragment as a String, so callers compare against text values rather than
     * classes.
     */
    String getFragmentType(Fragment fragment);

    /**
     * Returns the scanner class without creating it. newQrCodeScanFragment below builds an
     * instance and may throw BundleException.
     */
    Class<?> getQrCodeScanFragment();

    BaseFragment2 newChildPlatformFragment();

    BaseFragment2 newChildAchievementFragment(long uid, String name, long achievementId, boolean isFromMain,
                                              String from);

    BaseFragment newChildProtectForgetPwdFragment();

    BaseFragment2 newChildProtectionRemindFragment(ChildProtectInfo childProtectInfo);

    BaseFragment2 newChildProtectionSettingFragment();

    BaseFragment2 openChildProtectTipFragment();

    BaseFragment newQrCodeScanFragment() throws BundleException;

    BaseFragment2 newBlacklistFragment();

    /**
     * tingEntity is typed as Object, so the implementation must check its runtime type.
     */
    BaseFragment2 getSubscribeRecommendFragment(long bookId, AlbumM album, Object tingEntity, View dragView,
                                                boolean from, boolean tabName, int currentPage);

    BaseFragment2 newChooseResourcePageFragment(int fromType, boolean isScreenshot);

    /**
     * The second overload adds a from_str string. Both take the category as an int.
     */
    BaseFragment newCategoryContentFragment(int from_cat, String name);

    BaseFragment newCategoryContentFragment(int from_cat, String name, String from_str);

    BaseFragment newCategoryMetadataFragment(String cateId, String from);

    BaseFragment2 newListenMedalShareFragment(String from);

    BaseFragment2 newFindFriendSettingFragment();

    BaseFragment2 newMailDetailFragment(long mailId);

    BaseFragment2 newMasterClassNoteReplyFragment(long noteId, long albumId, long trackId, String title,
                                                  String content);

    BaseFragment2 newAlarmManagerFragment();

    /**
     * nextAction and position are plain ints passed positionally, and the IFollowDialogCallback
     * receives the dialog's outcome.
     */
    BaseDialogFragment newFollowAnchorFragment(String from, long uid, FollowAnchorModel followAnchorModel,
                                               int nextAction, int position, int type,
                                               IFollowDialogCallback callback);

    /**
     * Takes three FollowAnchorModel values in a fixed order, so several anchors can be offered in
     * one dialog.
     */
    BaseDialogFragment newFollowUnionAnchorDialogFragment(String from, long albumId, int type, int position,
                                                          FollowAnchorModel followAnchorModel,
                                                          FollowAnchorModel followAnchorModel2,
                                                          FollowAnchorModel followAnchorModel3,
                                                          IFollowDialogCallback callback);

    BaseDialogFragment newOpenMembershipDialogFragment(long trackId, int fromType,
                                                       IFollowDialogCallback callback);

    BaseDialogFragment newPrivilegeResultFragment(String arg);

    BaseFragment2 newCommentSettingFragment();

    BaseFragment2 newRegionSelectFragment();

    BaseDialogFragment getPlanTerminateFragmentNew(String from, String pagePath);

    BaseFragment2 newUserGuideFragment();

    BaseDialogFragment newNewUserLotteryDlgFragment();

    /**
     * Two overloads: this one builds the dialog's content from ids and text and reports through
     * IDataCallBack. The next one takes ready-made items and a click listener.
     */
    BaseBottomDialog newDislikeBottomDialog(Context context, String title, String description, long trackId, long albumId,
                                            String specialId, String categoryId, IDataCallBack<String> iDataCallBack);

    BaseBottomDialog newDislikeBottomDialog(Context context, List<BaseDialogModel> itemModels, IBottomDialogItemClickListener listener);

    BaseFragment newDownloadCacheFragment();

    /**
     * Reports through ActionCallBack, while newChooseTrackQualityDialog below uses a raw
     * IDataCallBack. Callers must pick the variant that matches their callback type.
     */
    BaseBottomDialog chooseTrackQualityDialog(Context mContext, Track mTrackInfo,
                                              ActionCallBack vipProgramDownloadCallback);

    BaseBottomDialog newChooseTrackQualityDialog(Context context, Track mCurTrack,
                                                 IDataCallBack downLoadCallback);

    BaseDialogFragment newChooseTrackSoundEffectAIDialogX(PlayingSoundInfo soundInfo);

    BaseBottomDialog newChooseTrackSoundEffectDialogX(BaseFragment2 fragment, PlayingSoundInfo soundInfo);

    BaseFragment newFindDubFragment(boolean isFromMain);

    BaseFragment newBuyPresentFragment(long trackId, String title, String tabId);

    /**
     * Declares BundleException, so callers opening settings must handle it.
     */
    BaseFragment newSettingFragment() throws BundleException;

    BaseFragment2 newShareAudienceFragment(String tabName);

    /**
     * Returns a plain Fragment, so callers needing host methods must check the type first.
     */
    Fragment newRankContentListFragment(int id, String title, String cateKey, int currentPage, int pageNumber, String tabName);

    BaseFragment newMyWalletFragment();

    BaseFragment newManageCenterFragment();

    BaseFragment newMySubscribeFragment(String tabName);

    BaseFragment newMyAttentionFragment();

    /**
     * 听单列表选择界面
     */
    BaseFragment2 newInstanceForTingListSelect();

    /**
     * Builds a screen from a radio id alone.
     */
    BaseFragment newInstanceByRadio(long radioId);

    BaseFragment2 newOneKeyFragment();

    BaseFragment newDailyRecommendFragment();

    BaseFragment2 newNewDailyRecommendFragment();

    /**
     * The int code is passed straight to the alarm setting screen.
     */
    BaseFragment newAlarmSettingFragment(int code);

    /**
     * Takes a finding-module id as a long.
     */
    BaseFragment2 newDailySignFragment(long mFindingModuleId);

    BaseDialogFragment newPlanTerminateFragment();

    /**
     * Built from a Track, not from an id, so the caller must already hold the track.
     */
    BaseFragment2 newHighlightsListFragment(Track track);

    /**
     * Uses the same SharePosterModel type as the milestone dialog and the simple QR share factory
     * above.
     */
    BaseFragment newCommentQRCodeShareFragment(SharePosterModel shareData);
}
