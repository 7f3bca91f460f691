/*
 * Declares what a main-module action offers the host: page launches, sharing, ad handling and
 * reporting, schedule pages, badges and permission checks, along with nested listener interfaces,
 * abstract fragment bases and a mutable data holder. It extends the same-named interface from the
 * other package, so members marked @Override restate inherited ones and the rest add new ones.
 * Many requests return void and hand their results to an IDataCallBack or a nested callback
 * instead.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.model.account.ImcTokenModel;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.user.UserModel;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.myclub.data.UserInfo;
import com.ximalaya.ting.android.myclub.manager.ICanShowTipEnableFunCallBack;
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager;
import com.ximalaya.ting.android.myclub.manager.ITipOpenCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IMainFunctionAction extends com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction {

    /**
     * fragment槽位类型
     */
    interface FragmentConstants {
        /**
         * The choose types use 1 to 3 while the TYPE_ values use 0 to 9, so the same number
         * appears in both groups; for example CHOOSE_TYPE_TRACK and TYPE_FREE_ALBUM are both 1,
         * and a value only makes sense together with the group it was taken from.
         */
        int CHOOSE_TYPE_TRACK = 1;//单声 选集
        int CHOOSE_TYPE_ALBUM = 2;//订阅专辑 选集
        int CHOOSE_TYPE_ANCHOR = 3;//关注主播 选集
        int TYPE_PAID_ALBUM = 0;//付费专辑
        int TYPE_FREE_ALBUM = 1;//免费专辑
        int TYPE_PAID_TRACK = 2;//付费单声or听单
        int TYPE_FREE_TRACK = 3;//免费单声or听单
        int TYPE_ANCHOR = 4;//主播
        int TYPE_PAID_VIDEO = 5;//付费视频
        int TYPE_FREE_VIDEO = 6;//免费视频
        int TYPE_COMMUNITY = 7;//社区动态
        int TYPE_COMMUNITY_ARTICLE = 8;//社区帖子
        int TYPE_DUB_VIDEO = 9; //配音秀
    }

    void initSomethingOnMainActivityCreate();

    void initSomethingBeforeAddHomeFragment();

    void doSomethingOnActivityResume(Activity activity);

    void updateSearchHotWord();

    /**
     * Two overloads open the same detail page, one from a bare club id and one from a ClubInfo
     * object.
     */
    void startClubDetailFragment(long clubId);
    void startClubDetailFragment(ClubInfo clubInfo);

    /**
     * Restates the inherited method; both ids are passed as strings.
     */
    @Override
    void putAdStateManagerAlearDownloadMap(String trackId, String taskId);

    /**
     * The return type is BaseFragment2 rather than AbstractMySpaceFragment, so callers get only
     * the base fragment API.
     */
    BaseFragment2 newMyspaceFragment(boolean createUserInfoPage);

    /**
     * Returning the abstract type declared below lets the host call clickRefresh and onRefresh
     * without knowing the concrete class.
     */
    AbstractListenNoteFragment newListenNoteFragment();
    /**
     * Has no members of its own; it only names a BaseFragment2 subtype.
     */
    abstract class AbstractMySpaceFragment extends BaseFragment2 {
    }

    abstract class AbstractFindingFragment extends BaseFragment2 {
        /**
         * Redeclaring the inherited onRefresh as abstract forces every concrete subclass to supply
         * its own body, whatever BaseFragment2 does.
         */
        @Override
        public abstract void onRefresh();
    }

    /**
     * Nothing is returned; the PlayingSoundInfo result arrives through noteCallback.
     */
    void getPlayPageInfo(HashMap<String, String> paramsMap, IDataCallBack<PlayingSoundInfo> noteCallback , String type);
    /**
     * The result is a String array delivered through callback.
     */
    void getVideoInfoById(long activityType, IDataCallBack<String[]> callback, Track track);

    /**
     * Returns nothing; a View goes to callback and a Pair of an Object and a String goes to
     * callbackForSkin, so callers handle the two results separately.
     */
    void requestFindHomePageDataAndReturnCalabashView(
            ViewGroup parent,
            BaseFragment2 fragment,
            IDataCallBack<View> callback,
            IDataCallBack<Pair<Object, String>> callbackForSkin,
            String calabashName);

    /**
     * Declares clickRefresh next to the re-abstracted onRefresh, so subclasses must implement
     * both.
     */
    abstract class AbstractListenNoteFragment extends BaseFragment2 {
        public abstract void clickRefresh();

        @Override
        public abstract void onRefresh();
    }

    abstract class AbstractHomePageFragment extends BaseFragment2 {

        public abstract void reloadTabData(List<String> tabList);

        @Override
        public abstract void onRefresh();
    }

    /**
     * Takes the same arguments as starCommunityShareDialog below, but that one returns a View
     * while this one returns nothing.
     */
    void communityShareDialog(Activity activity, int pageType, long objId, long momentType, ShareManager.Callback callback);

    View starCommunityShareDialog(Activity activity, int pageType, long objId, long momentType, ShareManager.Callback iShareSuccessCallback);

    void startUnknownTypeAlbumFragment(MainActivity mainActivity, long albumId, int position, int relatedId, String clickId,
                                       String srcTitle, int moduleType);

    void cacheHappyLifeIconFromConfigCenter(Activity mainActivity);

    boolean isPlayFragment(Fragment fragment);

    boolean isResumingRaidoContentFragment(BaseFragment fragment);

    @Override
    boolean isInChildProtectFragmentFlow(Fragment fragment);

    /**
     * The boolean return is the only outcome the caller sees.
     */
    boolean createQRImage(String content, int width, int height, int margin, Bitmap logo, String qrPath);

    /**
     * First of three shareDubbing overloads: this one takes a Track and no callback, while the
     * others add a ShareManager.Callback and take either a Track or a ShareWrapContentModel.
     */
    void shareDubbing(Activity mainActivity, Track track, boolean isPlaying);

    void clearShareCommand(Activity mainActivity);

    /**
     * Four-argument form; the six-argument overload restated below also takes traceCode and
     * interval.
     */
    void handlerAdClick(Context context, Advertis ad, String trace, String mCurrPageId);


    void adRecord(Context context, Advertis advertis, String traceInfoStr, String type);

    void playDubShow(Context context, View playStateView, Bundle bundle, boolean isInPlayPage);

    void shareDubbing(Activity mainActivity, ShareWrapContentModel track, boolean isPlaying, ShareManager.Callback callback);

    void getNextTrackInChannel(Track track, Context context);

    void shareDubbing(Activity mainActivity, Track track, boolean isPlaying, ShareManager.Callback callback);

    void initFlyVoice(Context context, String flyKey);

    /**
     * Both this and the album id getter take a plain Fragment, so the caller needs no compile-time
     * reference to the album fragment class.
     */
    boolean isAlbumFragmentNew(Fragment fragment);

    long getAlbumIdFromAlbumFragmentNew(Fragment fragment);

    void openPageToPlayTrack(long albumId, int index, Bundle bundle);

    /**
     * Returns a boolean and also takes a callback typed Void, which carries no result value.
     */
    boolean playListCompleteHint(Context context, IAction.ICallback<Void> callback);

    @Override
    boolean isAlbumAsc(Context context, long id);

    boolean isCurChitRoomTipEnabled();

    void checkCanShowMcTipFunEnable(ICanShowTipEnableFunCallBack callBack);
    void showMcTipFunEnableDialogFragment(ITipOpenCallBack onForceRegisterCallBack);
    /**
     * Two overloads: one takes a from id and a to id, the other a single id.
     */
    void showMcUserCommonTipDialog(List<UserModel> users, long fromMcuid, long toMcuid);
    void showMcUserCommonTipDialog(List<UserModel> users, long mcuid);
    interface ICommentTabFragment {
        View getInnerScrollView();
    }

    interface IScrollViewFragment {
        void scrollToPosition(int position);
    }

    void startScheduleSignUpListPage(long momentId);

    void showScheduleDetailFromSchema(Fragment fragment, long scheduleId, Bundle args);

    /**
     * The second overload takes an extra Bundle.
     */
    void showScheduleDetail(Fragment fragment, long scheduleId, ScheduleModel schedule);
    void showScheduleDetail(Fragment fragment, long scheduleId, ScheduleModel schedule, Bundle bundle);

    /**
     * Returns the raw adapter type, so callers get no element type check.
     */
    BaseQuickAdapter getNoticeAdapter(Fragment fragment, List<ScheduleModel> noticeList,boolean canEdit);

    /**
     * Plain holder with public mutable fields and no constructor, so a new instance has every int
     * and long at 0, isPraise and deleted false, and followAnchor true.
     */
    class DynamicCallbackData {
        public int commitCount;
        public int praiseCount;
        public boolean isPraise;
        public boolean deleted;

        /**
         * 社区首页时长
         */
        public int currentDuration;

        /**
         * 动态id
         */
        public long feedId;

        /**
         * Starts true, unlike the other booleans here, which start false.
         */
        public boolean followAnchor = true;
    }

    void updateFollowStatus(long scheduleId, boolean follow);

    void startPraiseStatisticsPage(long dynamicId);

    void playWifiDisconnectHint(Context context);

    void showChooseTrackQualityDialog(Context context, IDataCallBack<Object> callback);

    void showRoomUserProfileDialog(UserInfo mRoomUser, boolean isMcOrAdmin);

    @Override
    boolean isSameTrackId(BaseFragment baseFragment2,long trackId);

    void applyBadgeCount(Context context);

    void clearAppBadge();

    /**
     * Request parameters go in as a string map; results come back through the callback.
     */
    void getShareAd(Map<String,String> params,IDataCallBack<List<Advertis>> callback);

    void disLike(Map<String,String> params,IDataCallBack<JSONObject> callback);
    /**
     * Restated from the parent; the dialog takes separate ok and cancel callbacks.
     */
    @Override
    Dialog newAdAppDownloadRemindDialog(Activity context, String title, final IHandleOk okCallback, final IHandleOk cancelCallback);

    void getWelcomeMadAd(Map<String,String> params,IDataCallBack<List<Advertis>> callback);
    @Override
    Class getDubShowPPTPlayFragmentClass();

    @Override
    void onAddTrackList(Track track, boolean isFavorite, BaseJsSdkAction.AsyncCallback callback);

    void checkAndParseCommand(Activity mainActivity);

    void showRecommendSubscribeDialog(IDataCallBack<BaseDialogFragment> callback);

    /**
     * The permission callback types are not declared here; qualifying them with this interface
     * resolves to the nested types inherited from the parent.
     */
    @Override
    boolean hasPermissionAndRequest(Activity activity, IMainFunctionAction.ISetRequestPermissionCallBack requestCallBack, Map<String, Integer> requestPermsMap);

    @Override
    void checkPermission(Activity activity, IMainFunctionAction.ISetRequestPermissionCallBack requestCallBack, Map<String, Integer> requestPermsMap, IMainFunctionAction.IPermissionListener listener);

    /**
     * Matches the Activity permission result signature with the activity added as the first
     * argument.
     */
    interface IPermissionsResult {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    BaseFragment2 newVipTabsFragment();

    /**
     * Restated six-argument form of the four-argument handlerAdClick above.
     */
    @Override
    void handlerAdClick(Context context, Advertis ad, String traceInfoStr, String type, int traceCode, int interval);

    @Override
    boolean handleIting(Activity mainActivity, Uri uri);

    /**
     * Receives service lifecycle calls, ad loading and ad play events, and playback events
     * including track switches and progress.
     */
    interface IYaoyiYaoManager {
        void onServiceDestory();

        void onStartCommand();

        void onGetAdsInfo(AdvertisList advertisList);

        void onStartGetAdsInfo();

        void onStartPlayAds(Advertis ad, int adPlayIndex);

        void onPlayPause();

        void onPlayStart();

        void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel);

        void onPlayProgress(int currPos, int duration);
    }

    interface IRadioAdManager {
        void onPlayStart();

        void onPlayPause();

        void adCoverClick();

        void adCloseBtnClick();

        /**
         * Gets the old and new models plus the playSourceSwitch flag.
         */
        void playFragmentSoundOnSoundSwitch(PlayableModel oldModel,
                                            PlayableModel curModel,
                                            boolean playSourceSwitch);

        void playFragmentOnPause();

        void playFragmentOnResume();
    }

    /**
     * Reports the unread count together with the HTTP code of the query.
     */
    interface IQueryDynamicMessageUnreadCountCallback {
        void onQueryDynamicMessageUnreadCount(int unreadCount, int httpCode);
    }

    /**
     * Extending IHandleOk means an implementer must also provide that interface's methods
     * alongside onReady, which gets two bitmaps and two int arrays.
     */
    interface IDialogDismiss extends IHandleOk {
        void onReady(Bitmap bitmap, Bitmap bitmap1, int[] ptsFace, int[] ptsSogou);
    }

    interface IVideoPlayManager {
        void dispatchScrollStateChange(int state, int firstItem, int count, int allCount);

        void dispatchScrollChange(int firstItem, int count, int allCount);

        void stopListViewPlay(ListView listView);

        void restCurrentPlayPosition();
    }


    /**
     * Callback for startFlyVoice below; results arrive as strings with a last flag.
     */
    interface FlyCallback {

        void onVoiceResult(String result, boolean last);

        void onNoData();

        void onSayAgain();

        void onSpeechBegan();
    }

    /**
     * Audio goes in as a list of byte arrays and events come back through the FlyCallback.
     */
    void startFlyVoice(Context context, List<byte[]> data, FlyCallback callback);

    /**
     * Reports either an error message or an ImcTokenModel.
     */
    interface IChatTokenCallBack {
        void onError(String message);

        void onSuccess(ImcTokenModel imcTokenModel);
    }

    void setEverydayBadge();

    IHostMcBadgeManager getMcBadgeManager();
}
