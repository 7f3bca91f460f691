/*
 * Gives IMainFunctionAction a default implementation whose methods mostly have empty bodies or
 * return a fixed false, 0, 0f or null, so a caller gets a harmless answer and no work is done. A
 * smaller set of methods forwards its arguments to shared managers or static helpers: tip dialogs
 * and checks, the badge manager, chat-room state and profiles, adding tracks to the play list,
 * scheme links, IM login and tab red points. The class has no fields, so no state carries over
 * between calls and the class itself imposes no call order.
 */
package com.ximalaya.ting.android.main.manager.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.chitchat.manager.MainChitTrackRoomManager;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.manager.RoomUserDialogManager;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.andoid.host.common.chat.IMLoginManage;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.home.main.TabRedPointController;
import com.ximalaya.ting.android.host.IPromiseCallback;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.data.model.RnConfirmParam;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.listener.IBaseTempoListener;
import com.ximalaya.ting.android.host.listener.IFloatingPlayControlComponent;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.NewShowNotesManager;
import com.ximalaya.ting.android.host.manager.NickNameSettingManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.account.HomePageModelNew;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.play.PlayPageBridgeResult;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.main.payModule.McTipManager;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.myclub.manager.ICanShowTipEnableFunCallBack;
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager;
import com.ximalaya.ting.android.myclub.manager.ITipOpenCallBack;
import com.ximalaya.ting.android.myclub.manager.McBadgeManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseQuickAdapter;
import com.ximalaya.ting.android.schedule.records.ScheduleHomeAdapter;
import com.ximalaya.ting.android.schema.SchemaHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

// <editor-fold defaultstate="collapsed" desc="默认实现">
public class MainAbsFunction implements IMainFunctionAction {
    @Override
    public void adRecord(Context context, Advertis ad, String actionName, String url) {

    }

    @Override
    public void addOrRemoveTempoListener(boolean toAdd, IBaseTempoListener tempoListener) {

    }

    @Override
    public void applyBadgeCount(Context context) {

    }

    @Override
    public void cacheHappyLifeIconFromConfigCenter(Activity mActivity) {

    }

    @Override
    public void checkAndParseCommand(Activity context) {
    }

    @Override
    public void checkCanShowMcTipFunEnable(ICanShowTipEnableFunCallBack callBack) {
        // The callback is passed unchanged to McTipManager's static check; whether and when it is
        // invoked is decided there.
        McTipManager.checkCanShowMcTipFunEnable(callBack);
    }

    @Override
    public void checkPermission(Activity context,
            com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.ISetRequestPermissionCallBack granted,
            Map<String, Integer> permissionList,
            com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.IPermissionListener listener) {

    }

    @Override
    public void clearAppBadge() {

    }

    @Override
    public void clearShareCommand(Activity context) {

    }

    @Override
    public void communityShareDialog(Activity context, int shareType, long activityId, long dynamicId, ShareManager.Callback callback) {

    }

    @Override
    public boolean createQRImage(String text, int imgWidth, int imgHeight, int margin, Bitmap logo, String destPath) {
        // No image is produced and nothing is written to destPath; the false result lets a caller
        // treat QR creation as failed.
        return false;
    }

    @Override
    public void deleteAlbumDownloadTask(long id) {

    }

    @Override
    public void deleteDownloadTask() {

    }

    @Override
    public void deleteShortContentCacheFile() {

    }

    @Override
    public void disLike(Map<String, String> params, IDataCallBack<JSONObject> callback) {

    }

    @Override
    public void download() {

    }

    @Override
    public void engageBuyAction(BaseFragment2 fragment2, AlbumM albumM, IFragmentFinish fragmentFinish, IAction.ICallback<Boolean> callback) {

    }

    @Override
    public long getAlbumIdFromAlbumFragmentNew(Fragment f) {
        // The fragment is not read, and 0 comes back for every argument.
        return 0;
    }

    @Override
    public boolean getAutoOpenToListenStatus() {
        // Stays false whatever setAutoOpenToListenStatus or setAutoOpenStatus were given, because
        // those setters keep no state.
        return false;
    }

    @Override
    public Class getDubShowPPTPlayFragmentClass() {
        // A null class is returned, so callers must check before instantiating or comparing
        // against it.
        return null;
    }

    @Override
    public void getHomePage(Map<String, String> params, IDataCallBack<HomePageModel> callBack) {

    }

    @Override
    public void getHomePageNew(Map<String, String> params, IDataCallBack<HomePageModelNew> iDataCallBack) {
        // Unlike getHomePage, which never calls back, this completes at once on the calling thread
        // by handing null to onSuccess. The callback must therefore accept a null model, and a
        // null iDataCallBack throws NullPointerException here.
        iDataCallBack.onSuccess(null);
    }

    @Override
    public IHostMcBadgeManager getMcBadgeManager() {
        // Hands back whatever McBadgeManager.getInstance() yields; this class keeps no badge state
        // of its own.
        return McBadgeManager.getInstance();
    }

    @Override
    public void getNextTrackInChannel(Track track, Context context) {

    }

    @Override
    public String getPageNameByMsgType(int msgType) {
        return null;
    }

    @Override
    public void getPlayPageInfo(HashMap<String, String> hashMap, IDataCallBack<PlayingSoundInfo> callBack, String bookId) {

    }

    @Override
    public void getPlayPageInfo(long trackId, HashMap<String, String> hashMap, IDataCallBack<PlayingSoundInfo> callBack) {

    }

    @Override
    public int getPlayType() {
        return 0;
    }

    @Override
    public int getRealPlayProgress() {
        // Progress is always 0, because seekTo stores nothing that could be read back here.
        return 0;
    }

    @Override
    public void getShareAd(Map<String, String> map, IDataCallBack<List<Advertis>> callBack) {

    }

    @Override
    public View getSharePosterHeadView(SharePanelDialog dialog, ShareWrapContentModel ContentModel) {
        return null;
    }

    @Override
    public float getTempo() {
        // Returns 0f regardless of setTempoByNum, which discards its value, so the tempo never
        // changes as seen through this class.
        return 0;
    }

    @Override
    public void getVideoInfoById(long videoId, IDataCallBack<String[]> dataCallBack, Track model) {

    }

    @Override
    public Map<String, String> getVideoPlayInfo() {
        // null rather than an empty map, so a caller iterating the result must check for null
        // first.
        return null;
    }

    @Override
    public void getWelcomeMadAd(Map<String, String> params, IDataCallBack<List<Advertis>> callBack) {

    }

    @Override
    public void handlerAdClick(Context context, Advertis advertis, String businessCode, String url) {

    }

    @Override
    public void handlerAdClick(Context context, Advertis advertis, String businessCode, String url, int screenLevel, int key) {

    }

    @Override
    public boolean hasPermissionAndRequest(Activity context,
            com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.ISetRequestPermissionCallBack granted,
            Map<String, Integer> permissionList) {

        // Neither requests any permission nor invokes granted, so a caller waiting on that
        // callback receives no answer, only this false.
        return false;
    }

    @Override
    public boolean hasPlayPermission(long id) {
        // The only method here that returns a constant true. Every id counts as playable, so
        // playback gated on this check is never blocked.
        return true;
    }

    @Override
    public void initFlyVoice(Context context, String voiceAppId) {

    }

    /**
     * Sets up only the IM login manager, and passes it the application context from
     * MainApplication instead of the activity-level context other methods receive.
     */
    @Override
    public void initSomethingBeforeAddHomeFragment() {
        //IM登录
        IMLoginManage.getInstance().init(MainApplication.getMyApplicationContext());

    }

    @Override
    public void initSomethingOnMainActivityCreate() {

    }

    @Override
    public boolean isAlbumAsc(Context context, long albumId) {
        return false;
    }

    @Override
    public boolean isAlbumFragmentNew(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isCurChitRoomTipEnabled() {
        // Reads the current room from the RoomStateManager singleton; when no room is set, the tip
        // counts as disabled.
        ChitRoomDetail roomInfo = RoomStateManager.getInstance().getRoomInfo();
        if (roomInfo == null) {
            return false;
        }
        // Boolean.TRUE.equals treats a null getTipEnable result as false instead of failing on
        // unboxing: null gives false, TRUE gives true, FALSE gives false.
        return Boolean.TRUE.equals(roomInfo.getTipEnable());
    }

    @Override
    public boolean isInChildProtectFragmentFlow(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isPlayFragment(Fragment three) {
        return false;
    }

    @Override
    public boolean isPlayPagePlayingVideoWhilePaused() {
        return false;
    }

    @Override
    public void isPushSettingOpenIncludeLogoutState(String pushItem, IDataCallBack<Boolean> resultCallBack) {

    }

    @Override
    public boolean isRecommendFragmentVisible(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isResumingRaidoContentFragment(BaseFragment baseFragment2) {
        return false;
    }

    @Override
    public boolean isSameTrackId(BaseFragment baseFragment, long trackId) {
        return false;
    }

    @Override
    public boolean isXPlayFragmentRealVisible() {
        return false;
    }

    @Override
    public Dialog newAdAppDownloadRemindDialog(Activity act, String imgUrl, IHandleOk okOperate, IHandleOk cancelOperate) {
        return null;
    }

    @Override
    public IFloatingPlayControlComponent newFloatingPlayControlComponent(BaseFragment2 fragment2, IFloatingPlayControlComponent.IFloatingControlBarActionListener listener) {
        // This factory and the new...Fragment factories after it all return null, so a caller that
        // adds the result to a fragment transaction must null-check it first.
        return null;
    }

    @Override
    public com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.AbstractHomePageFragment newHomePageFragment() {
        return null;
    }

    @Override
    public AbstractListenNoteFragment newListenNoteFragment() {
        return null;
    }

    @Override
    public BaseFragment2 newMySpaceAndListenFragment() {
        return null;
    }

    @Override
    public com.calvotix.ting.android.host.fragment.BaseFragment2 newMyspaceFragment(boolean isFromRecommendFragmentFloatingPlayer) {
        return null;
    }

    @Override
    public com.calvotix.ting.android.host.fragment.BaseFragment2 newVipTabsFragment() {
        return null;
    }

    @Override
    public void notifyUserGiveUpAdUnlock(boolean giveUp) {

    }

    @Override
    public void onAddTrackList(Track track, boolean isPlay, BaseJsSdkAction.AsyncCallback asyncCallback) {
        // The second argument to PlayTools.addTrackBundle is fixed at false, while track, isPlay
        // and asyncCallback are forwarded exactly as received.
        PlayTools.addTrackBundle(track, false, isPlay, asyncCallback);
    }

    @Override
    public void onSoundSwitch(PlayableModel lastTrack, PlayableModel curTrack) {
        // Each track change goes with both the previous and the new model to the chat-room track
        // manager singleton; any null lastTrack is passed on as is.
        MainChitTrackRoomManager.getInstance().onSoundSwitch(lastTrack, curTrack);
    }

    @Override
    public BaseQuickAdapter getNoticeAdapter(Fragment fragment, List<ScheduleModel> list, boolean hasMore) {
        // A fresh ScheduleHomeAdapter is built from the given fragment, list and hasMore on every
        // call, so repeated calls never share one adapter.
        return new ScheduleHomeAdapter(fragment, list, hasMore);
    }

    @Override
    public void openPageToPlayTrack(long trackId, int playSource, Bundle updateConfig) {

    }

    @Override
    public void playDubShow(Context context, View view, Bundle bundle, boolean isPlay) {

    }

    @Override
    public boolean playListCompleteHint(Context context, IAction.ICallback<Void> callback) {
        // Returns false without ever invoking callback.
        return false;
    }

    @Override
    public void playWifiDisconnectHint(Context context) {

    }

    @Override
    public void preloadCommericalDialogResource(String dialogStyle, BaseFragment2 fragment2, Function0<Unit> onLoaded) {

    }

    @Override
    public void putAdStateManagerAlearDownloadMap(String adTrackId, String customUrl) {


    }

    @Override
    public void refresshPlayPageNextBtnStatus() {

    }

    @Override
    public void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment2, String musicType, long id, Track model, boolean isPlay) {

    }

    @Override
    public void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment2, String musicType, long id, UniversalPayment.PaymentMaterial material, String playSource, String searchId, boolean isPlay) {

    }

    @Override
    public void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment2, Track track, String source, boolean isPlay, boolean isArbitraryPayment) {

    }

    @Override
    public void requestAndShowUniversalPaymentActionsDialog(Track track, String playSource) {

    }

    @Override
    public void requestAndShowUniversalPaymentActionsNonePurchaseDialog(BaseFragment2 fragment2, String payProductType, String material, String trackId) {

    }

    @Override
    public void requestAndShowUniversalPaymentCombineActionsDialog(BaseFragment2 fragment2, String albumId, long trackId, UniversalPayment.PaymentMaterial material, String playSource, String source) {

    }

    @Override
    public void requestAndShowUniversalPaymentCombineActionsDialogForITing(BaseFragment2 fragment2, String payProductType, long productId, HashMap<String, String> otherParams, boolean isPlay) {
    }

    @Override
    public void requestFindHomePageDataAndReturnCalabashView(ViewGroup container, com.calvotix.ting.android.host.fragment.BaseFragment2 parentFragment, IDataCallBack<View> iDataCallBack, IDataCallBack<Pair<Object, String>> iDataCallBack1, String openUrlFromTrack) {
    }


    @Override
    public void seekTo(Context context, int progress) {

    }

    @Override
    public void setAutoOpenStatus(boolean status) {

    }

    @Override
    public void setAutoOpenToListenDeleteMode(boolean deleteMode) {

    }

    @Override
    public void setAutoOpenToListenStatus(boolean status) {

    }

    @Override
    public void setEverydayBadge() {

    }

    @Override
    public void setPushSettingOpenIncludeLogoutState(String pushItem, boolean state) {

    }

    @Override
    public void setTempoByNum(float num) {

    }

    @Override
    public void shareAlbum(FragmentActivity activity, AlbumM album, int type) {

    }

    @Override
    public void shareDubbing(Activity act, Track model, boolean isPlaying) {

    }

    @Override
    public void shareDubbing(Activity act, Track model, boolean isPlaying, ShareManager.Callback callback) {

    }

    @Override
    public void shareDubbing(Activity act, ShareWrapContentModel ContentModel, boolean isPlaying, ShareManager.Callback callback) {

    }

    @Override
    public void shareMyTrack(Activity act, Track model, int from, int locateFrom) {

    }

    @Override
    public void shareTrack(FragmentActivity activity, Track rightTrackInfo, int from) {

    }

    @Override
    public void showChooseTrackQualityDialog(Context context, IDataCallBack<Object> callBack) {

    }

    @Override
    public PlayPageBridgeResult showFollowSnackBarIfNeed(long albumId, int status, String albumCoverUrl) {
        // Returns no bridge result, so callers must null-check before reading it.
        return null;
    }

    @Override
    public void showFreeListenRewardDialogWithTrack(String dialogStyle, Track trackInfo, long startTime, long endTime, BaseFragment2 fragment2, int trackPosition) {

    }

    @Override
    public void showMcTipFunEnableDialogFragment(ITipOpenCallBack callBack) {
        // Forwards to McTipManager; any dialog shown and the callback timing are handled there.
        McTipManager.showMcTipFunEnableDialogFragment(callBack);
    }

    @Override
    public void showMcUserCommonTipDialog(List<UserModel> users, long roomId, long giftId) {
        // Forwards users, roomId and giftId to McTipManager's matching overload; the two-argument
        // version below omits giftId.
        McTipManager.showMcUserCommonTipDialog(users, roomId, giftId);
    }

    @Override
    public void showMcUserCommonTipDialog(List<UserModel> users, long roomId) {
        McTipManager.showMcUserCommonTipDialog(users, roomId);
    }

    @Override
    public void showNickNameSettingDialog(BaseFragment2 fragment2, int fromWhere, NickNameSettingManager.INickNameDialogListener nickNameDialogListener) {


    }

    @Override
    public boolean showNotePanelInXPlayFragment() {
        // Returns false, so the note panel is never requested here and
        // showPlayListWhileInXPlayPage does nothing either.
        return false;
    }

    @Override
    public void showPlayListWhileInXPlayPage() {

    }

    @Override
    public void showRecommendSubscribeDialog(IDataCallBack<BaseDialogFragment> iDataCallBack) {
    }

    @Override
    public void showRnCommonDialog(RnConfirmParam rnConfirmParam, IPromiseCallback iPromiseCallback) {

    }

    @Override
    public void showRoomUserProfileDialog(UserInfo userInfo, boolean isSelf) {
        // Forwards to RoomUserDialogManager's static method, passing userInfo and isSelf
        // unchanged.
        RoomUserDialogManager.showUserProfile(userInfo, isSelf);
    }

    @Override
    public void showScheduleDetail(Fragment fragment, long trackId, ScheduleModel data) {
    }

    @Override
    public void showScheduleDetail(Fragment fragment, long trackId, ScheduleModel data, Bundle bundle) {

    }

    @Override
    public void showScheduleDetailFromSchema(Fragment fragment, long trackId, Bundle bundle) {
    }

    @Override
    public void showSubscribeUnlockSnackBar(long albumId) {

    }

    @Override
    public void showVoteDialogWithInitialTab(String trackId, long voteId, long voteItemId, long processTime, int trackTime) {


    }

    @Override
    public View starCommunityShareDialog(Activity context, int shareType, long activityId, long dynamicId, ShareManager.Callback callback) {
        // Returns null and ignores the callback, so no share dialog view is produced.
        return null;
    }

    @Override
    public void startClubDetailFragment(ClubInfo data) {

    }

    @Override
    public void startClubDetailFragment(long anchorId) {

    }

    @Override
    public void startFlyVoice(Context context, List<byte[]> audioSource, FlyCallback flyCallback) {

    }

    @Override
    public void startFragmentOnPlayPage(BaseFragment2 fragment2) {

    }

    @Override
    public void startPraiseStatisticsPage(long uid) {

    }

    @Override
    public void startRankHomePage() {

    }

    @Override
    public void startScheduleSignUpListPage(long trackId) {
    }

    @Override
    public void startShowNotesDetailFragment(String trackId, String title, long moduleType, long currentUid, long showNotesId, boolean fromXplayFragmentCurTrack, boolean isPlaying,
                                             Track anchorId, NewShowNotesManager.IShowNotesOnPlayClickHandler showNoticeHandler) {

    }

    @Override
    public void startTimelineCardFragmentOnPlayPage(boolean isRecentChapter, int isPremium, long autoTrackId) {
    }

    @Override
    public void startUnknownTypeAlbumFragment(MainActivity mainActivity, long albumId, int albumStatus, int isFavorite, String url, String contentType, int albumIntro) {

    }

    @Override
    public void startVideoPlayPage(BaseFragment2 baseFragment2, Bundle bundle, View videoView) {

    }

    @Override
    public void startVideoPlayPage(MainActivity rootActivity, Bundle bundle, View videoView) {

    }

    @Override
    public void startVotePanelFragment(long voteItemId, long trackId, int processTime, boolean fromAlbumVote, long voteId, Runnable trackTime) {
    }

    @Override
    public void tryToCommitMission(int type, Map<String, Object> data) {

    }

    @Override
    public BaseDialogFragment tryToShowFreeListenEndGuideToNextAdDialog(Track momTrack) {
        // No dialog is created; callers receive null and must check for it.
        return null;
    }

    @Override
    public boolean handleIting(Activity activity, Uri data) {
        // Passes the URI to SchemaHandler but still returns false, so a caller cannot learn from
        // the result whether the link was handled; activity is not used.
        SchemaHandler.getInstance().handSchema(data);
        return false;
    }

    @Override
    public boolean handleITing(Activity activity, Uri data) {
        // This overload, spelled with a capital T, does not touch SchemaHandler; only handleIting
        // above forwards the URI.
        return false;
    }

    @Override
    public boolean handleITing(Activity activity, Uri data, String source) {
        return false;
    }

    @Override
    public boolean handleITing(Activity activity, PushModel pushModel) {
        // The push payload is ignored and reported as not handled.
        return false;
    }

    @Override
    public void updateFollowStatus(long followUserId, boolean isFollow) {


    }

    @Override
    public void updateSearchHotWord() {


    }

    @Override
    public void doSomethingOnActivityResume(Activity activity) {
        // On every resume the neighbor tab's red point is checked through the
        // TabRedPointController singleton; the activity argument is not read.
        TabRedPointController.INSTANCE.checkNeighborTabRedPoint();
    }

}
// </editor-fold>
