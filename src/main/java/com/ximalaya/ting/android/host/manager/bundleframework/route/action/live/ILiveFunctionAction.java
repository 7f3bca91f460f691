/*
 * Declares the live feature's general calls through IAction. These cover room entry and
 * recommendation, gift panels and animations, dialogs, and child mode and consume-limit checks,
 * plus the string keys that carry live parameters. Beside plain methods it defines interfaces that
 * callers work through instead of concrete live classes. Examples are ISvgView with
 * ISvgPlayCallback, ISuperGift with ISuperGiftCallback, and ISendGift with its receiver-list
 * providers. Several lookups return Object, leaving the concrete type to the caller.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.live.BookBean;
import com.ximalaya.ting.android.host.model.live.GiftReceiver;
import com.ximalaya.ting.android.host.model.live.LiveGiftInfo;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;

public interface ILiveFunctionAction extends IAction {

    /**
     * Values for the clickType argument of handClickEventByLive; only 0 and 1 are declared.
     */
    int CLICK_HOME_TAB_START_LIVE = 0;
    int CLICK_HOME_TAB_MINE_LIVE = 1;

    void handClickEventByLive(int clickType, View view, Fragment targetFragment);

    boolean notShowNotification(androidx.fragment.app.Fragment fragment);

    void onTabFragmentChanged(MainActivity mainActivity, int newTabFragment);

    /**
     * Shared key strings. Values mix camelCase and snake_case, e.g. KEY_ROOM_ID is "roomId" while
     * KEY_ROOM_SUB_TYPE is "room_sub_type", so writer and reader must both use the constant.
     */
    String KEY_LIVE_MODULE_TYPE = "live";
    String KEY_LIVE_ID = "liveId";
    String KEY_LIVE_TYPE = "liveType";
    String KEY_PLAY_SOURCE = "playSource";
    String KEY_LIVE_MEDIA_TYPE = "liveMediaType";
    String KEY_PLAY_URL = "playUrl";
    String KEY_ALBUM_ID = "albumId";
    String KEY_ITEM_ID = "itemId";

    String KEY_ROOM_SUB_TYPE = "room_sub_type";
    String KEY_ROOM_TOPIC_START_TOKEN = "roomTopicStartToken";
    String REC_SRC = "recSrc";
    String REC_CONTENT = "recContent";
    String REC_TRACK = "recTrack";
    String KEY_AUTO_CHANGE = "autoChange";
    String KEY_SHOW_BACK = "showBack";
    String KEY_SHOW_BACK_TIME = "showBackTime";
    String KEY_ROOM_TYPE = "room_type";

    String KEY_LIVE_CATEGORY_TYPE = "category_type";
    String KEY_SCREEN_SIZE = "screenSize";
    String KEY_IS_OFFICIAL_SOURCE = "isOfficialSource";
    String KEY_DISABLE_SCROLL = "disable_scroll";
    String KEY_VIDEO_PORT = "screen_port";
    String KEY_OPEN_TYPE = "open_type";
    String KEY_LIVESDK_IS_INIT = "sdk_is_init";
    String KEY_PUSH_PARAMS = "live_push_params";
    String KEY_OPEN_PAGE_OTHER_DELAY = "key_open_page_other_delay";

    String LIVE_AD_CID = "live_ad_cid";
    String KEY_ROOM_ID = "roomId";
    String REDIRECT_URL = "redirectUrl";

    boolean freezeRoomBottomBanner(Activity activity, int bannerType, int buttonType);

    /**
     * An android Point, so the anchor is given as integer x and y.
     */
    Point getRoomBottomBannerAnchor(Activity activity);

    void onLivePlayPause(boolean isPlayer);

    boolean isPublishingStream();

    void clearUGCGuideLocalConfig();

    /**
     * A flag pair: this reads it and resetCurrentUserSentGiftFlag clears it. A read meant to see
     * the old value must happen before the reset.
     */
    boolean hasCurrentUserSentGift();

    void resetCurrentUserSentGiftFlag();

    void updateOfficialFollowStatus(Activity activity, boolean isFollow);

    void openMineFunctionDialog(FragmentActivity activity);

    void clearPageOnLiveRoomTop(ManageFragment liveFragmentCenter);

    void showLiveKeyBoardAndDanMu(Activity activity, String danMuString);

    void leaveMic();

    /**
     * The callback is given at creation, and ISvgView's setSvgPlayCallback can replace it later.
     */
    ISvgView getSvgView(Activity activity, ISvgPlayCallback callback);

    void startSellSettingFragment(Activity activity, long roomId, long roomUid, int roomType, boolean mIsOneClickLotteryLive, long entHallItemId, String entHallItemPrice);

    void showLiveUserCard(FragmentActivity activity, long liveId, int guidFromChatRoom, int pkId);

    void showLiveKeyBoard(Activity activity);

    void closeVideoFloatWindow();

    void removeLiveListenOrLiveVideoPageFragment(MainActivity activity);

    boolean isMinimizeLivePublishing();

    boolean isExistPiaPreparedLiveRoom(ManageFragment liveFragmentCenter, boolean fromPIA);

    boolean isExistPiaLiveRoom(ManageFragment liveFragmentCenter);

    /**
     * Every event carries the long id of the gift it concerns, and onFail adds an int error code
     * and a message.
     */
    interface ISuperGiftCallback {
        void onStop(long giftId);

        void onStart(long giftId);

        void onFail(long giftId, int errorCode, String errorMessage);
    }

    /**
     * createSuperGiftLayout returns a View for the caller to place, and pause, resume and destroy
     * control it. addGiftTask takes an int gift id, while ISuperGiftCallback reports long ids, so
     * an id widens without loss on the way back.
     */
    interface ISuperGift {

        View createSuperGiftLayout(Activity activity);

        void pause();

        void resume();

        void addGiftTask(long receiverUid, String receiverName, int giftId, long giftQuantity, String receiverAvatarId);

        void destroy();
    }

    ISuperGift getSuperGift(MainActivity activity, ISuperGiftCallback callback);

    /**
     * onStep gives the current frame as an int against a double total, so progress is frameIndex /
     * totalFrame, e.g. 30 of 60.0 gives 0.5.
     */
    interface ISvgPlayCallback {
        void onStart();

        void onStep(int frameIndex, double totalFrame);

        void onPause();

        void onFinished();

        void onRepeat();

        void onError(String errorMessage);
    }

    /**
     * The source can be set three ways: an asset name, a path string, or a network URL.
     * setPlayLoop takes an int count, and getView returns the View to add to a layout.
     */
    public interface ISvgView {
        void setAssetName(String assetName);

        void setSvgPath(String svgPath);

        void setSvgPath(URL networkUrl);

        void setPlayLoop(int loopCount);

        void setSvgPlayCallback(ISvgPlayCallback svgPlayCallback);

        void playSvg();

        void stopSvg();

        void pauseSvg();

        View getView();
    }

    /**
     * The Boolean outcome arrives through callBack rather than as a return value.
     */
    void handleConsumeLimitWarning(Activity context, int roomType, String title, final IDataCallBack<Boolean> callBack);

    /**
     * Its one method takes and returns nothing; checkOpenCalling receives one as its action
     * argument.
     */
    interface IActionCallback {
        void action();
    }

    void pauseLiveVideo();

    boolean checkOpenCalling(Context context, IActionCallback action);

    /**
     * 判断是否开启儿童模式
     */
    boolean checkChildrenModeOpen(Context context);

    void onOpenChildProtectNotify();

    /**
     * SOURCE retention and an empty body, so it defines no constants and leaves nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CLICK_EVENT_INDEX {
    }

    boolean isNeedWarnConsumeLimit(final int livePlayType);

    int getBackgroundColor(Activity activity);

    void startVideoLiveListFragment(Activity activity, int liveMediaType, int playSource);

    String getLamiaPackageItemPath(long giftId);

    /**
     * These three return Object, so callers must cast. In the first two, isGiftIdShortVideoId
     * states how giftId is to be read.
     */
    Object getEntHallGiftInfoByGiftId(long giftId, boolean isGiftIdShortVideoId);

    Object getLiveGiftInfoByGiftId(long giftId, boolean isGiftIdShortVideoId);

    Object getGiftLoaderByRoomType(int roomType, boolean create);

    TrackM getLiveCoursePlaybarTrack();

    /**
     * 点击 消息里面 直播推送，走这部分逻辑
     */
    void handleITing(PushModel pushModel, MainActivity mainActivity);

    /**
     * StartRoomIntent is used without an import, so it resolves within this package.
     */
    boolean startLiveRoom(StartRoomIntent intent);

    void showLittleGiftDialog(Activity activity, long roomId, int type);

    void startRandomUGCRoom(MainActivity mainActivity, int roomType);

    void startChatRoomCreatePage(MainActivity mainActivity);

    /**
     * Takes the booked flag and ids, and the result arrives as a BookBean through callBack.
     */
    void requestBookLive(BaseFragment2 fragment, boolean booked, long liveId, long uid, int liveType, int onLineNum, IDataCallBack<BookBean> callBack);

    void queryRecommendLive(MainActivity mainActivity, String extra, int roomBizType, long roomId);

    void queryRecommendLiveWithLocate(MainActivity mainActivity, String extra, long liveId, long uid);

    void openGiftPackageItem(FragmentActivity activity, long roomId, long itemId);

    void openGiftPanel(FragmentActivity activity, long roomId, long liveId, long hostUid, long receiverUid, int roomType);

    void openGiftPanelWithLocate(FragmentActivity activity, long roomId, long hostUid, long giftId, int roomType);

    /**
     * Gift info and the clicked avatar id are typed Object, so implementations and listeners must
     * cast. setVisibility, setClipChildren and setLayoutParams share the names and argument types
     * of android View setters.
     */
    interface ISinglePopPresentLayout {
        void addGiftShowTask(Object giftInfo);

        void show();

        void initGiftQueue(long owner);

        void clearQueue();

        void setVisibility(int visibility);

        boolean isHidden();

        void setOnSinglePopPresentLayoutClickListener(IOnSinglePopPresentLayoutClickListener listener);

        void setClipChildren(boolean clipChildren);

        void setLayoutParams(ViewGroup.LayoutParams layoutParams);

        interface IOnSinglePopPresentLayoutClickListener {
            void onClickPopViewAvatar(Object id);
        }
    }

    void openMyPaidLiveList(FragmentActivity activity);

    /**
     * The chosen value arrives as an Integer through result; openCreateLiveSelectTypeDialog
     * reports the same way.
     */
    void openRecordAndLiveEntranceDialog(Activity activity, final IDataCallBack<Integer> result);

    void openCreateLiveSelectTypeDialog(Activity activity, IDataCallBack<Integer> result);

    void clearMinimizeVirtualRoom();

    /**
     * Supplies the target user both as a separate id and name and as a GiftReceiver object.
     */
    interface IReceiverInfoProvider {
        long getTargetUserId();

        String getTargetName();

        void showGuestInfoDialog();
        GiftReceiver getTargetUser();
    }

    interface IGiftPagerOperationCallback {
        void cleanRedPoint();
    }

    /**
     * The receiver list arrives as a raw String in onSuccess, so the caller must parse it. A
     * failure brings an int error id and a message.
     */
    interface IGetGiftReceiverListCallback {
        void onSuccess(String data);

        void onFail(int errorId, String msg);
    }

    interface IGiftReceiverListProvider {
        /**
         * liveId is an int here, while the other live ids in this file are long.
         */
        void getGiftReceiverList(int liveId, IGetGiftReceiverListCallback callback);
    }

    /**
     * Its provider and callback are attached through setters rather than a constructor; show,
     * dismiss and destroy control the panel itself.
     */
    interface ISendGift {
        void setGiftReceiverListProvider(IGiftReceiverListProvider giftReceiverListProvider);

        void setGiftPagerOperationCallback(IGiftPagerOperationCallback operationCallback);

        void show();

        void dismiss();

        void destroy();
    }

    interface ISendGiftCallback {

        /**
         * Values 1 to 5 that onButtonClick receives as buttonIndex; no 0 is declared.
         */
        int BUTTON_INDEX_SEND_GIFT = 1;
        int BUTTON_INDEX_CHARGE_DIAMOND = 2;
        int BUTTON_INDEX_CHARGE_COIN = 3;
        int BUTTON_INDEX_CHARGE_EXCHANGECOIN = 4;
        int BUTTON_INDEX_AD = 5;

        /**
         * giftId is an int and result a double, passed along with the sent gift's LiveGiftInfo and
         * the int quantity.
         */
        void onSendSuccess(int giftId, double result, int quantity, LiveGiftInfo giftInfo);

        void onButtonClick(int buttonIndex);

        void onSendFail(int errorId, String msg);

        /**
         * 是否需要内部处理错误信息
         */
        boolean handResultUiInGiftPanel();

    }
}
