/*
 * Defines the contract through which other modules reach the main module's features. It is a
 * single IAction type whose methods cover playback speed and seeking, push settings, sharing, vote
 * and payment dialogs, iting link handling, downloads and fragment factories. Nested interfaces
 * are the callback shapes callers implement or receive, such as ad hooks fed playback events,
 * permission listeners, an input bar and a list video player. Nested abstract fragments fix the
 * methods that returned fragments must offer. Permission handling runs in two hops: a method
 * receives an ISetRequestPermissionCallBack, which is handed an IPermissionsResult that carries
 * the Android result back. Queries that answer later return nothing and reply through
 * IDataCallBack.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.IPromiseCallback;
import com.ximalaya.ting.android.host.data.model.RnConfirmParam;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.listener.IBaseTempoListener;
import com.ximalaya.ting.android.host.listener.IFloatingPlayControlComponent;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.NewShowNotesManager;
import com.ximalaya.ting.android.host.manager.NickNameSettingManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.account.HomePageModelNew;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.payment.UniversalPayment;
import com.ximalaya.ting.android.host.model.play.PlayPageBridgeResult;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.view.other.EmotionSelector;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 主模块对外提供的功能接口
 */
public interface IMainFunctionAction extends IAction {

    /**
     * 我的空间
     */
    abstract class AbstractMySpaceFragment extends BaseFragment2 {
    }

    /**
     * Playback and play-page lifecycle hooks; unlike IRadioAdManager it has no click handlers and
     * its sound-switch callback has no success flag, so the two are not interchangeable and a
     * class must implement both to serve both roles.
     */
    interface IRadioAdManagerNew {

        /**
         * Takes no arguments, like onPlayPause, so any playing state or current model must be kept
         * by the implementer itself.
         */
        void onPlayStart();

        /**
         * 此方法当声音播放暂停时调用
         */
        void onPlayPause();

        /**
         * 此方法当切换播放的曲目时会进行调用
         *
         * @param oldPlayableModel 上个播放的model
         * @param newPlayableModel 当前的Model
         */
        void onSoundSwitch(PlayableModel oldPlayableModel, PlayableModel newPlayableModel);

        /**
         * playfragment 生命周期对应放法
         */
        void playFragmentOnResume();

        void playFragmentOnPause();

        void playFragmentOnDestroy();

    }


    /**
     * This hook set also takes the ad cover and close-button clicks directly, and learns through a
     * success flag whether a sound switch worked.
     */
    interface IRadioAdManager {
        void onPlayStart();

        void onPlayPause();

        void adCoverClick();

        void adCloseBtnClick();

        void playFragmentOnPause();

        void playFragmentOnResume();

        /**
         * 播放fragment中对声音换声中的处理
         */
        void playFragmentSoundOnSoundSwitch(PlayableModel oldModel, PlayableModel newModel, boolean success);
    }

    /**
     * showDialog takes no arguments, so whatever the dialog needs must already be held by the
     * implementing object.
     */
    interface IBuyAlbumTip {
        void showDialog();
    }

    /**
     * Receives the ad cycle (request start, list received, ad play start and completion) alongside
     * track play, pause, progress and switch events and service start and stop; playType is a
     * plain int shared by onStartGetAdsInfo and onStartPlayAds.
     */
    interface IYaoyiYaoManager {
        void onStartPlayAds(Advertis advertis, int playType);

        void onGetAdsInfo(AdvertisList advertisList);

        void onStartGetAdsInfo(int playType, boolean isTrackPlay, boolean isRingPlay);

        void onCompletePlayAds();

        void onPlayPause();

        void onPlayStart();

        void onPlayProgress(int currPos, int duration);

        void onSoundSwitch(PlayableModel last, PlayableModel current);

        void onStartCommand();

        void onServiceDestory();
    }


    /**
     * 评论tab板块的Fragment接口
     */
    interface ICommentTabFragment {

        View getInnerScrollView();
    }

    interface IRecommendFriendView {
        void update();
    }


    abstract class AbstractFindingFragment extends BaseFragment2 {

        public abstract void setTabClicked(boolean isFragmentClicked);

        public abstract void loadNetData();

        @Override
        public abstract boolean onBackPressed();

        @Override
        public abstract void onRefresh();

    }

    /**
     * onRefresh is re-abstracted the same way; clickRefresh matches IClickRefresh's signature, but
     * this class does not implement that interface, so its instances are not assignable to
     * IClickRefresh unless a subclass adds it.
     */
    abstract class AbstractListenNoteFragment extends BaseFragment2 {
        @Override
        public abstract void onRefresh();

        public abstract void clickRefresh();
    }


    interface IClickRefresh {
        void clickRefresh();
    }

    /**
     * Fields are implicitly public static final. TYPE_ values run 0 to 9 and CHOOSE_TYPE_ values 1
     * to 6, so the ranges overlap: 1 is both TYPE_FREE_ALBUM and CHOOSE_TYPE_TRACK, and 2 both
     * TYPE_PAID_TRACK and CHOOSE_TYPE_ALBUM. A stored int is only meaningful once its family is
     * known.
     */
    public interface FragmentConstants {
        //分类
        int TYPE_PAID_ALBUM = 0;
        int TYPE_FREE_ALBUM = 1;
        int TYPE_PAID_TRACK = 2;
        int TYPE_FREE_TRACK = 3;
        int TYPE_ANCHOR = 4;
        int TYPE_PAID_VIDEO = 5;
        int TYPE_FREE_VIDEO = 6;
        int TYPE_COMMUNITY = 7;
        int TYPE_COMMUNITY_ARTICLE = 8;
        int TYPE_DUB_VIDEO = 9;
        /**
         * The selection family starts at 1, not 0 as the TYPE_ family does.
         */
        int CHOOSE_TYPE_TRACK = 1;
        int CHOOSE_TYPE_ALBUM = 2;
        int CHOOSE_TYPE_ANCHOR = 3;
        int CHOOSE_TYPE_LISTEN_NOTE = 4;
        int CHOOSE_TYPE_MC_SCHEDULE = 5;
        int CHOOSE_TYPE_MC_ROOM = 6;

    }

    abstract class AbstractVipFragment extends BaseFragment2 {

    }


    /**
     * Extends IHandleOk, so an implementer supplies that interface's method as well as onReady;
     * the signature fixes no length for the point and area arrays.
     */
    public interface IDialogDismiss extends IHandleOk {
        void onReady(Bitmap orBitmap, Bitmap bitmap, int[] point, int[] diaLogAreas);
    }

    /**
     * getCurTabFragment is typed as the plain androidx Fragment, so callers must check and cast
     * before using BaseFragment2 members; onRefresh is re-abstracted here too.
     */
    abstract class AbstractHomePageFragment extends BaseFragment2 {
        public abstract void reloadTabData(boolean pageChanged);

        public abstract void notifyCustomizeDialogFinish();

        public abstract boolean recommendFragmentIsShowing();

        public abstract boolean recommendFragmentStaggeredIsShowing();

        public abstract boolean isRefreshBecauseOfTabClick();

        public abstract boolean change2RecommendWhileInVipTab();

        public abstract Fragment getCurTabFragment();

        /**
         * 判断当前Fragment是否处于顶部
         */
        public abstract boolean isFragmentOnTop();

        public abstract void checkToShowNewTabGuideView();

        public abstract void tryToShowChatXmlyBubble();

        @Override
        public abstract void onRefresh();
    }

    /**
     * Receiving side of the permission flow: the two permission methods below take one of these,
     * and it is handed the IPermissionsResult that gets the outcome.
     */
    public interface ISetRequestPermissionCallBack {
        void setPermission(IPermissionsResult listener);
    }

    /**
     * Parameters match Android's Activity.onRequestPermissionsResult, with the activity passed in
     * as well.
     */
    public interface IPermissionsResult {
        /**
         * 实现Activity设置该方法 返回结果
         *
         * @param activity
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }


    /**
     * Outcome listener for checkPermission; the refusal method receives a map of the same
     * Map<String, Integer> type that the request took.
     */
    interface IPermissionListener {
        /**
         * 有权限 || 自定义组件用户同意权限申请弹窗
         */
        void havedPermissionOrUseAgree();

        /**
         * 用户拒绝
         *
         * @param permissions 权限
         */

        void userReject(Map<String, Integer> permissions);
    }


    /**
     * @param activity          activity
     * @param setRequestUtilFun 回调方法的重设
     * @param permissions       申请权限
     * @return 有无权限
     */
    boolean hasPermissionAndRequest(Activity activity, ISetRequestPermissionCallBack setRequestUtilFun, Map<String, Integer> permissions);

    /**
     * Unlike hasPermissionAndRequest, which answers with a boolean, this returns nothing and
     * reports only through iPermissionListener.
     */
    void checkPermission(Activity activity, ISetRequestPermissionCallBack setRequestUtilFun, Map<String, Integer> permissions, IPermissionListener iPermissionListener);

    Class getDubShowPPTPlayFragmentClass();

    void startFragmentOnPlayPage(BaseFragment2 sourceFragment);

    /**
     * 添加或删除 当前 listener
     */
    void addOrRemoveTempoListener(boolean isAdd, IBaseTempoListener listener);

    /**
     * 是否是同一个 Track
     */
    boolean isSameTrackId(BaseFragment fragment, long trackId);

    /**
     * 获取声音当前的 Track 播放速度
     */
    float getTempo();

    /**
     * 倍速
     *
     * @param tempo 实际播放的速率
     */
    void setTempoByNum(float tempo);

    int getRealPlayProgress();


    void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel);

    void seekTo(Context context, int progress);

    boolean getAutoOpenToListenStatus();

    /**
     * 自动开通入口状态开关
     */
    void setAutoOpenToListenStatus(boolean enabled);

    /**
     * 自动开通操作开关
     *
     * @param enabled 是否开启
     */
    void setAutoOpenStatus(boolean enabled);

    /**
     * One of three separate boolean switches for auto-open; setting one does not set the others
     * through this contract, and only the entry status has a getter, getAutoOpenToListenStatus.
     */
    void setAutoOpenToListenDeleteMode(boolean enabled);

    void putAdStateManagerAlearDownloadMap(String url, String downLoadUrl);

    /**
     * 设置推送开关状态
     *
     * @param key
     * @param status true为开启
     */
    void setPushSettingOpenIncludeLogoutState(String key, boolean status);

    /**
     * The boolean arrives through callback rather than as a return value, keyed by the same string
     * passed to setPushSettingOpenIncludeLogoutState.
     */
    void isPushSettingOpenIncludeLogoutState(String key, IDataCallBack<Boolean> callback);


    /**
     * getHomePage and getHomePageNew take the same kind of parameter map but deliver different
     * models, HomePageModel and HomePageModelNew.
     */
    void getHomePage(Map<String, String> params, IDataCallBack<HomePageModel> callback);

    void getHomePageNew(Map<String, String> params, IDataCallBack<HomePageModelNew> callback);

    /**
     * params is declared as HashMap, so a caller holding another Map implementation must copy it
     * into a HashMap first.
     */
    void getPlayPageInfo(long trackId, HashMap<String, String> params, IDataCallBack<PlayingSoundInfo> callback);

    boolean showNotePanelInXPlayFragment();

    void shareMyTrack(Activity activity, Track track, int type, int pageId);

    /**
     * 分享专辑
     */
    void shareAlbum(FragmentActivity activity, AlbumM albumM, int pageId);

    /**
     * The outcome comes back through IPromiseCallback, not a return value.
     */
    void showRnCommonDialog(RnConfirmParam confirmParam, IPromiseCallback callback);

    void shareTrack(FragmentActivity activity, Track track, int type);

    void handlerAdClick(Context context, Advertis ad, String adjsonStr, String tag, int position, int streamType);

    PlayPageBridgeResult showFollowSnackBarIfNeed(long trackId, int newFollowStatus, String trackName);

    boolean isXPlayFragmentRealVisible();

    void startVotePanelFragment(long albumId, long trackId, int showType, boolean fromSound, long noShowVoteId, Runnable dismissListener);

    /**
     * @param source
     * @param voteId
     * @param albumId
     * @param noShowVoteId
     * @param targetTabIndex 初始展示的tab
     */
    void showVoteDialogWithInitialTab(String source, long voteId, long albumId, long noShowVoteId, int targetTabIndex);

    /**
     * There are four link entry points: three handleITing overloads and handleIting, which Java
     * treats as a separate method because of letter case even though its parameters equal this
     * first overload's.
     */
    boolean handleITing(Activity activity, Uri uri);

    boolean handleITing(Activity activity, Uri uri, String str);

    /**
     * Takes a PushModel in place of a Uri.
     */
    boolean handleITing(Activity activity, PushModel pushModel);

    boolean handleIting(Activity activiy, Uri uri);

    View getSharePosterHeadView(SharePanelDialog sharePanelDialog, ShareWrapContentModel shareModel2);

    boolean isAlbumAsc(Context context, long albumId);

    boolean hasPlayPermission(long trackId);

    /**
     * 是否在儿童保护模式中
     */
    boolean isInChildProtectFragmentFlow(Fragment fragment);

    boolean isRecommendFragmentVisible(Fragment fragment);

    abstract class AbstractMySpaceAndListenFragment extends BaseFragment2 {
    }


    Map<String, String> getVideoPlayInfo();

    boolean isPlayPagePlayingVideoWhilePaused();

    int getPlayType();

    BaseDialogFragment tryToShowFreeListenEndGuideToNextAdDialog(Track createADTrackItem);

    void deleteShortContentCacheFile();

    void showSubscribeUnlockSnackBar(long id);

    void showFreeListenRewardDialogWithTrack(String albumId, Track track, long recordId, long albumID, BaseFragment2 fragment, int resetIndex);


    void refresshPlayPageNextBtnStatus();

    /**
     * 获取推送跳转对应页面名
     *
     * @param msgType 推送消息类型
     */
    String getPageNameByMsgType(int msgType);

    void onAddTrackList(Track track, boolean isPlay, BaseJsSdkAction.AsyncCallback asyncCallback);

    /**
     * 拉起购买dialog
     */
    void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment, Track track, String source, boolean isFromList, boolean isFromPlayList);

    /**
     * The overloads are told apart by parameter count and order: the two five-argument forms
     * differ in whether a Track or the source String comes second, and only the seven-argument
     * form takes a PaymentMaterial with product type and id.
     */
    void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment, String source, long id, Track track, boolean isFreeToListen);

    void requestAndShowUniversalPaymentActionsDialog(Track track, String source);

    void requestAndShowUniversalPaymentActionsDialog(BaseFragment2 fragment, String source, long id, UniversalPayment.PaymentMaterial paymentMaterial, String productType, String productId, boolean isFreeToListen);

    void requestAndShowUniversalPaymentCombineActionsDialogForITing(BaseFragment2 fragment, String source, long id, HashMap<String, String> params, boolean isFreeToListen);

    @Deprecated
    void requestAndShowUniversalPaymentCombineActionsDialog(BaseFragment2 fragment, String source, long id, UniversalPayment.PaymentMaterial paymentMaterial, String should_package, String packageTracks4IT);

    void requestAndShowUniversalPaymentActionsNonePurchaseDialog(BaseFragment2 baseFragment, String source, String trackTitle, String categoryTitle);

    /**
     * init receives both listeners, the image limit, a View and options; show takes options again,
     * so they can differ per showing, and setMaxImgNum changes the limit apart from init.
     */
    interface IInputBar {
        void init(EmotionSelector.IKeyboardListener2 callBack, EmotionSelector.OnSendButtonClickListener listener, int maxImgNum, View view, EmotionSelector.Options options);

        void show(String hint, EmotionSelector.Options options);

        void hide();

        boolean isSyncTing();

        /**
         * Comment input bar sent finish call
         */
        void onCommentSent();

        void setMaxImgNum(int maxImgNum);

        void clear(boolean sussess);

        EmotionSelector.InputInfo getInputInfo();
    }

    /**
     * The scroll methods carry the first visible item index, the visible count and the total item
     * count, and dispatchScrollStateChange adds the scroll state.
     */
    interface IVideoPlayManager {

        void dispatchScrollStateChange(int currentScrollState, int firstVisChild, int visChildCount, int itemCount);

        void dispatchScrollChange(int firstVisChild, int visChildCount, int itemCount);

        /**
         * restCurrentPlayPosition takes no arguments, so any tracked position has to live in the
         * implementer.
         */
        void stopListViewPlay(ListView listView);

        void restCurrentPlayPosition();
    }

    /**
     * One overload starts the page from a fragment, the other from a MainActivity, and both pass
     * the same Bundle and shared View.
     */
    void startVideoPlayPage(BaseFragment2 fragment, Bundle bundle, View sharePopView);

    void startVideoPlayPage(MainActivity activity, Bundle bundle, View sharePopView);

    void tryToCommitMission(int missionID, Map<String, Object> args);

    void showPlayListWhileInXPlayPage();

    void startRankHomePage();

    void engageBuyAction(BaseFragment2 fragment, AlbumM album, IFragmentFinish listener, ICallback<Boolean> function);

    /**
     * Returns the Dialog instead of showing it; ok and cancel are separate IHandleOk callbacks.
     */
    Dialog newAdAppDownloadRemindDialog(Activity activity, String text, IHandleOk ok, IHandleOk cancel);

    void startShowNotesDetailFragment(String itemTitle, String source, long userId, long uid, long traceId, boolean isCurrentTrack, boolean isPayStateOK, Track track, NewShowNotesManager.IShowNotesOnPlayClickHandler listener);

    void showNickNameSettingDialog(BaseFragment2 fragment, final int reqCode, final NickNameSettingManager.INickNameDialogListener callback);

    /**
     * Function0<Unit> is Kotlin's no-argument function type; a Java caller implements invoke() and
     * returns Unit.INSTANCE.
     */
    void preloadCommericalDialogResource(String generalDialogAdUrl, BaseFragment2 fragment, Function0<Unit> unitFunction0);

    void startTimelineCardFragmentOnPlayPage(boolean isServiceDestroyed, int cardType, long albumId);

    /**
     * deleteDownloadTask and download take no arguments, while deleteAlbumDownloadTask is scoped
     * by album id.
     */
    void deleteDownloadTask();

    void download();

    void deleteAlbumDownloadTask(long albumId);

    IFloatingPlayControlComponent newFloatingPlayControlComponent(BaseFragment2 baseFragment2, IFloatingPlayControlComponent.IFloatingControlBarActionListener listener);

    /**
     * Typed as the AbstractHomePageFragment above, while newMySpaceAndListenFragment is declared
     * as plain BaseFragment2 rather than AbstractMySpaceAndListenFragment.
     */
    AbstractHomePageFragment newHomePageFragment();

    BaseFragment2 newMySpaceAndListenFragment();

    void notifyUserGiveUpAdUnlock(boolean giveUp);

}
