/*
 * Declares the host-side contract for live features: room launchers, gift panels and gift sending,
 * super-gift playback, SVG animation views, video-live auth checks and floating-window control,
 * plus string keys and int codes. Callers get back handles such as ISendGift, ISuperGift or
 * ISinglePopPresentLayout and drive them through show, resume, pause, dismiss and destroy. Results
 * come back through ISendGiftCallback, ISuperGiftCallback, IDataCallBack and IActionCallback
 * rather than as return values. Several launchers have overloads, and some of these are marked
 * deprecated.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.model.live.GiftReceiver;
import com.calvotix.ting.android.host.model.live.LiveGiftInfo;
import com.calvotix.ting.android.host.model.live.PersonalLiveM;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;

public interface ILiveFunctionAction extends IAction{

    boolean canShowCurrent(BaseFragment fragment, PlayableModel playableModel, Bundle args);

    boolean startLiveNormalRoom(Activity activity, PlayableModel playableModel, Bundle args);

    ISinglePopPresentLayout getSinglePopPresentLayout(Context ctx);

    void onPlayLiveAudioError(); // 播放内容详情页直播间获取流信息错误

    boolean checkOpenCalling(Context context, IActionCallback openCorrectCallback);

    void callSyncSuperGift();

    void handClickEventByLive(int type, View view, Fragment fragment);

    void openVideLiveCreatePage(Activity rootActivity, long categoryId);

    /**
     * The outcome is handed to the IDataCallBack as a VideoLiveAuthCheckRes, not returned. Its
     * code field is compared with the CODE_AUTH_* constants declared below.
     */
    void requestVideoLiveAuthCheck(long bussId, long categoryId, IDataCallBack<VideoLiveAuthCheckRes> callback);

    void closeVideoFloatWindow();

    void clearMinimizeVirtualRoom();

    void leaveMic();

    void switchToHomePageSpecifiedTabByCategoryId(BaseFragment2 fragment, long categoryId);

    void onLivePlayPause(boolean isInInterceptList);

    void pauseLiveVoideo();

    String encryptAppKeyForAVService(byte[] data);

    void queryMyLiveRoomInfo(Activity rootActivity);

    void queryMyLiveRoomInfo(Activity rootActivity, boolean forEnterLiveRoom);

    /**
     * This five-argument form identifies the room, the live session, the sending user and the
     * receiving user by id. The one-argument form below passes only the activity.
     */
    void openGiftPanel(FragmentActivity rootActivity, long roomId, long liveId, long myUid, long targetUid);

    void openGiftPanel(FragmentActivity rootActivity);

    boolean hasCurrentUserSentGift();

    //Object为LiveGiftInfo
    Object getLiveGiftInfoByGiftId(long giftId, boolean updateFlag);

    /**
     * Pairs with hasCurrentUserSentGift above: after this call, that check reads the cleared
     * state.
     */
    void resetCurrentUserSentGiftFlag();

    @Deprecated
    void preUpdateKSongGiftList();

    @Deprecated
    void updateKSongGiftList();

    /**
     * Returns an ISuperGift handle whose lifecycle the caller drives through
     * createSuperGiftLayout, addGiftTask, resume, pause and destroy. Start, failure and stop
     * events for each gift go to the supplied ISuperGiftCallback, keyed by gift id.
     */
    ISuperGift getSuperGift(MainActivity mainActivity, ISuperGiftCallback superGiftCallback);

    @Deprecated
    void updateKSongPackageList();

    void showLiveUserCard(FragmentActivity fragmentActivity, long liveUid);

    boolean isUserOnSeat(long liveUid);

    void openGiftPackageItem(FragmentActivity fragmentActivity, long giftId, long liveId);

    BaseFragment generatePlayFragment(PlayableModel currentPlayableModel, Bundle args);

    void getAnchorPersonalLive(long uid, IDataCallBack<PersonalLiveM> callBack);

    boolean checkChildrenModeOpen(Context context);

    @Deprecated
    ISendGift sendKtvGift(BaseFragment fragment, long uid, long ktvRoomId, long ktvGiftId, IReceiverInfoProvider iReceiverInfoProvider, ISendGiftCallback sendGiftCallback);

    /**
     * Each send*Gift factory returns an ISendGift that the caller shows, dismisses and destroys.
     * The send outcome and panel button taps come back through the ISendGiftCallback passed in.
     */
    ISendGift sendTrackGift(Activity activity, long trackId, long trackUid, String trackTitle, String albumCoverPath, boolean noFilledGuideExist, ISendGiftCallback iSendGiftCallback);

    ISendGift sendHomePageGift(Activity activity, long feedId, String albumTitle, String albumCoverPath, boolean noFilledGuideExist, ISendGiftCallback iSendGiftCallback);

    ISendGift sendGroupChatGift(Activity activity, long targetUserId, long categoryId, String targetUserName, String targetUserAvatar, boolean noFilledGuideExist, String groupName, ISendGiftCallback iSendGiftCallback);

    ISendGift sendAnchorGift(Activity activity, long targetUserId, ISendGiftCallback iSendGiftCallback);

    BaseFragment newLiveAlbumFragment(long albumId);

    //没有直播间的时候显示的界面(直播电商)
    void removeNoPlayerPageFragment(MainActivity mainActivity);

    //陪看页界面(直播电商)(针对单个直播间)
    void removeLiveListenOrLiveVideoPageFragment(MainActivity mainActivity);

    void startListenRoomFragment(Activity fragmentActivity, long specialId);

    @Deprecated
    void startLiveAudioPlayFragment(Activity fragmentActivity, long liveId, long anchorUid);

    @Deprecated
    void startLiveAudioPlayFragment(Activity fragmentActivity, long roomId, long liveId, long anchorUid);

    /**
     * Pass an ILivePlaySource value here, e.g. SOURCE_RADIO_PLAY_PAGE (4015). The parameter is a
     * plain int, so any value compiles.
     */
    void startLiveAudioPlayFragmentWithPlaySource(Activity fragmentActivity, long liveId, long anchorUid, int playSource);

    void startVideoLiveFragment(Activity fragmentActivity, long liveId);

    void startPersonalVideoLiveFragment(Activity fragmentActivity, long anchorUid);

    void startVideoLiveListFragment(Activity fragmentActivity, int type, int position);

    boolean notShowNotification(Fragment fragment);

    void handHomePageLiveViewVisible(BaseFragment2 fragment,View tab,View floatLiveContainer);

    /**
     * Interface for a gift pop-up layout. initGiftQueue takes a group id, addGiftShowTask queues
     * an untyped entry, clearQueue empties the queue, and show, setVisibility and isHidden handle
     * display.
     */
    interface ISinglePopPresentLayout {
        void setLayoutParams(ViewGroup.LayoutParams layoutParams);

        boolean isHidden();

        interface IOnSinglePopPresentLayoutClickListener {
            void onClickPopViewAvatar(Object model);
        }

        void setOnSinglePopPresentLayoutClickListener(IOnSinglePopPresentLayoutClickListener listener);

        void addGiftShowTask(Object object);

        void setClipChildren(boolean clipChildren);

        void initGiftQueue(long groupId);

        void setVisibility(int visibility);

        void clearQueue();

        void show();
    }

    interface IActionCallback {
        void action();
    }

    /**
     * Result holder delivered to the callback of requestVideoLiveAuthCheck. Its code holds one of
     * the CODE_AUTH_* values: the negative values -1 and -2, 0 for a pass, and the positive values
     * 50 and 10001.
     */
    class VideoLiveAuthCheckRes {
        public static final int CODE_AUTH_PASS = 0;
        public static final int CODE_AUTH_SYS_FAIL = -1;
        public static final int CODE_AUTH_PARAM_FAIL = -2;
        public static final int CODE_AUTH_NO_LOGIN = 50;
        public static final int CODE_AUTH_NO_PAY = 10001;

        public int code;
        /**
         * 主态售票页面链接
         */
        public String mSitePreSalePageUrl;

        /**
         * iting售票页面链接
         */
        public String itingPreSalePageUrl;
    }

    /**
     * CLICK_EVENT_INDEX has source retention and no members. The ints 0 and 1 below match the int
     * type parameter of handClickEventByLive.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CLICK_EVENT_INDEX {
    }

    int CLICK_HOME_TAB_START_LIVE = 0;
    int CLICK_HOME_TAB_MINE_LIVE = 1;

    /**
     * These string keys are interface fields, so they are implicitly public static final.
     */
    String KEY_LIVESDK_IS_INIT = "sdk_is_init";

    String KEY_ROOM_ID = "roomId";
    String KEY_LIVE_ID = "liveId";
    String KEY_LIVE_PARAMS = "includeLiveParams";

    String KEY_INVITE_ID = "inviteUid";

    /**
     * 当前用户id
     */
    String KEY_USER_ID = "userId";

    String KEY_LIVE_TYPE = "liveType";

    String KEY_ROOM_DETAIL = "roomDetail";

    //直播推送推流参数
    String KEY_PUSH_PARAMS = "live_push_params";
    //主播端开播设置
    String KEY_VIDEO_SETTING = "live_video_setting";

    /**
     * A fixed action string written in reverse-domain form on a host fragment class name. Because
     * it is a literal, renaming that class does not change it.
     */
    String RESERVE_ACTION = "com.calvotix.ting.android.host.fragment.play.NativeLivePlayerFragment.RESERVE_ACTIVITY";

    String KEY_PLAY_SOURCE = "playSource";

    /**
     * Callback pair for paged receiver lists. onSuccess carries the whole list as one String, and
     * onFail carries an int code and a message.
     */
    interface IGetGiftReceiverListCallback {
        void onSuccess(String receiverList);

        void onFail(int code, String message);
    }

    /**
     * The provider receives a page number together with the callback above, which it reports into.
     */
    interface IGiftReceiverListProvider {
        void getGiftReceiverList(int page, IGetGiftReceiverListCallback getGiftReceiverListCallback);
    }

    interface IGiftPagerOperationCallback {
        void cleanRedPoint();
    }

    interface IReceiverInfoProvider {

        String getTargetName();

        long getTargetUserId();

        GiftReceiver getTargetUser();

        void showGuestInfoDialog();

    }

    /**
     * onButtonClick takes an int index, and these constants name its values: 1 sends the gift, and
     * 2 to 5 are the top-up, exchange and ad buttons.
     */
    interface ISendGiftCallback {

        //充值钻石/充值开通蓝钻dialog的弹出
        int BUTTON_INDEX_CHARGE_DIAMOND = 2;

        //充值金币/充值开通VIP
        int BUTTON_INDEX_CHARGE_COIN = 3;

        //充值金币/兑换金币
        int BUTTON_INDEX_CHARGE_EXCHANGECOIN = 4;

        //广告赢金币
        int BUTTON_INDEX_AD = 5;

        int BUTTON_INDEX_SEND_GIFT = 1;

        void onSendSuccess(int giftId, double itemPrice, int giftNum, LiveGiftInfo selectedGiftInfo);

        void onSendFail(int giftId, String giftName);

        void onButtonClick(int buttonIndex);

        /**
         * 是否处理结果在dialog中处理了
         */
        boolean handResultUiInGiftPanel();

    }

    /**
     * This is the handle returned by the send*Gift factories. The two setters attach the
     * receiver-list provider and the pager callback declared above.
     */
    interface ISendGift {

        void show();

        void destroy();

        void dismiss();

        void setGiftReceiverListProvider(IGiftReceiverListProvider iGiftReceiverListProvider);

        void setGiftPagerOperationCallback(IGiftPagerOperationCallback giftPagerOperationCallback);

    }

    String KEY_EVENT_TYPE = "eventType";

    interface ISuperGift {

        View createSuperGiftLayout(Activity activity);

        /**
         * Queues one super gift by id, name, coin count, receiver uid and icon URL.
         * ISuperGiftCallback later reports back using the same giftId.
         */
        void addGiftTask(long giftId, String giftName, int coinNum, long receiverUid, String iconUrl);

        void resume();

        void pause();

        void destroy();

    }

    interface ISuperGiftCallback {

        void onStart(long giftId);

        void onFail(long giftId, int code, String msg);

        void onStop(long giftId);

    }

    /**
     * Controls an SVG animation whose source is set by a path string, a URL or an asset name.
     * Playback events go to the ISvgPlayCallback given to setSvgPlayCallback.
     */
    interface ISvgView {
        /**
         * Set svg path
         */
        void setSvgPath(String path);

        void setSvgPath(URL url);

        /**
         * Start playing svg animation
         */
        void playSvg();

        /**
         * Stop running svg animation
         */
        void stopSvg();

        void pauseSvg();

        /**
         * get svg view
         */
        View getView();

        void setAssetName(String name);

        /**
         * Set loop count of animation
         */
        void setPlayLoop(int count);

        void setSvgPlayCallback(ISvgPlayCallback playCallback);
    }

    /**
     * Playback callback for ISvgView. Besides start, finish, pause and repeat, onError carries a
     * message and onStep carries the frame number with the frame rate as a double.
     */
    interface ISvgPlayCallback {
        void onStart();
        void onFinished();
        void onError(String msg);
        void onRepeat();
        void onPause();
        void onStep(int frame, double frameRate);
    }

    /**
     * startKtvRoomFragment and startEntHallRoomFragment each come in two overloads. One is void
     * and takes a liveId; the other returns a boolean and takes a PlayableModel and Bundle args,
     * the same shape as startLiveNormalRoom.
     */
    void startKtvRoomFragment(Activity fragmentActivity, long liveId);

    //新直播间打开方法
    boolean startEntHallRoomFragment(Activity fragmentActivity, PlayableModel currentPlayableModel, Bundle args);

    void startEntHallRoomFragment(Activity fragmentActivity, long liveId);

    //K歌厅新房间打开方法
    boolean startKtvRoomFragment(Activity fragmentActivity, PlayableModel currentPlayableModel, Bundle args);
}
