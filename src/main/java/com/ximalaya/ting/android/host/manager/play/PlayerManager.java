/*
 * Picks and hosts the player page for whatever sound XmPlayerManager is playing now. getPlayType
 * maps the current PlayableModel to one of the tag constants below. Sleep and live tags go through
 * the tryStart* helpers, which open a page in the "reactnative" or "live" bundle through Router,
 * either at once when the bundle is ready or later from an install callback; on success they
 * record the tag and mark the player fragment hidden. Other tags use the IPlayFragmentFactory
 * registered for that tag, and the fragment it builds is placed in the container with a replace
 * transaction and shown with optional slide animations. One singleton holds the shared state as
 * weak references to the activity, the current fragment and the last added fragment, plus a
 * visibility flag and the last play type; init supplies the activity and container id that later
 * calls read, and release resets that state and empties the factory map.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.StartRoomIntent;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RNActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 播放器管理类
 */
public class PlayerManager {
    /*直播标签*/
    public static final int ACTIVITY_LIVE_TAG = 0;

    /*电台标签*/
    public static final int LIVE_TAG = 1;

    /*单曲标签*/
    public static final int PLAY_TAG = 2;

    /*单曲列表标签*/
    public static final int PLAY_ONE_TAG = 6;

    /*微课*/
    public static final int WEIKE_LIVE_ROOM = 8;

    /**
     * getPlayType returns this instead of WEIKE_LIVE_ROOM when a weike model also has
     * isWeikeSimplePlay set.
     */
    public static final int WEIKE_SIMPLE_PLAY = 10;

    /*dubshow ppt*/
    public static final int DUBSHOW_PPT = 9;

    /*播放错误*/
    public static final int PLAY_ERROR = 3;

    /*当地正在播放的内容*/
    public static final int PLAY_CURRENT = 4;

    /*企业直播*/
    public static final int ENT_TAG = 12;

    public static final int MYCLUB_TAG = 16; // 我的俱乐部

    public static final int MYCLUB_REPLAY_TAG = 17; // 我的俱乐部回放

    /*会左线下课*/
    public static final int LIVE_COURSE_TAG = 18;

    /*有声书声音列表*/
    public static final int TING_READER_TAG = 19;

    /* 聊天专辑 */
    public static final int CHATXMLY_TAG = 20;

    /*催眠模式*/
    public static final int KTV_SLEEP = 13;

    /*ktv native页面*/
    public static final int KTV_NATIVE_TAG = 14;


    /*直播标签*/
    public static final int UGC_TAG = 15;

    /**
     * 播放器页面tag
     */
    public static final String PLAY_FRAGMENT_TAG = "play_fragment_tag";

    /**
     * Set only by init and held weakly so the process-wide singleton does not keep the activity
     * from being collected; get() yields null once it is gone.
     */
    private WeakReference<MainActivity> mActivity;

    /**
     * 上一次播放的页面类型
     */
    private int mLastPlayType;

    /**
     * 当前的播放器Fragment
     */
    private WeakReference<BaseFragment> mCurrentPlayFragment;

    /**
     * 可以自定义播放器fragment
     */
    private Map<Integer, IPlayFragmentFactory> mPlayerFragmentMap = new ArrayMap<>();

    /**
     * 上一次装载的播放器fragment
     */
    private WeakReference<BaseFragment> mLastFragment;
    /**
     * View id passed to init; addNewFragment uses it as the container that addFragment replaces
     * into.
     */
    private int mContainerId;

    /**
     * -1 turns the override off; any other value makes getPlayFragmentFactory ignore the requested
     * tag and look up this one instead. Neither init nor release resets it.
     */
    private int mPlayWithNoFragment = -1;

    public static final String BUNDLE_KEY_PLAY_CURRENT_FROM_BACK_PRESS = "back_press";
    private static final String TAG_LOG="PlayerManager";

    /**
     * Plain flag written through setPlayFragmentIsVisable; init and release reset it to false, and
     * each tryStart* helper sets it false once an external page opens.
     */
    private boolean isVis = false;

    /**
     * 单例
     */
    private static class HolderClass {
        /**
         * The holder class is initialized on the first getInstanse call, and JVM class
         * initialization runs once under a lock, so exactly one PlayerManager is created lazily
         * without explicit synchronization.
         */
        private static final PlayerManager instance = new PlayerManager();
    }

    /**
     * Binds the singleton to a new activity and resets the per-page state, then registers the two
     * default factories. The map is not cleared, so factories added for other tags survive a
     * second init, while the PLAY_TAG and LIVE_TAG entries are overwritten each time.
     */
    public void init(MainActivity activity, int containerId) {
        mActivity = new WeakReference<>(activity);
        mContainerId = containerId;
        mCurrentPlayFragment = null;
        mLastPlayType = -1;
        mLastFragment = null;
        isVis = false;

        // put replaces any earlier entry, so a custom factory registered under PLAY_TAG or
        // LIVE_TAG before init is lost; register overrides after init.
        addPlayFragmentFactory(PlayerManager.PLAY_TAG, new MainPlayFragmentFactory());
        addPlayFragmentFactory(PlayerManager.LIVE_TAG, new RadioPlayFragmentFactory());
    }

    /**
     * 播放器是可替换的，
     * @param playTag 播放器页面的标志， 不同的标志加载不同的Fragment容器
     * @param factory 生成Fragment的工厂类
     */
    public void addPlayFragmentFactory(int playTag, IPlayFragmentFactory factory) {
        // One factory per tag; a later call for the same tag replaces the earlier factory.
        mPlayerFragmentMap.put(playTag, factory);
    }

    /**
     * Pass -1 to go back to normal per-tag lookup.
     */
    public void setPlayWithNoFragment(int playWithNoFragment) {
        mPlayWithNoFragment = playWithNoFragment;
    }

    private PlayerManager() {
    }

    /**
     * 不论处于什么状态，都必须清空掉保存的数据
     */
    public static void release() {
        if (getInstanse() != null) {
            getInstanse().mCurrentPlayFragment = null;
            getInstanse().mLastPlayType = -1;
            getInstanse().mLastFragment = null;
            // Goes through the setter so the visibility flag ends up false like the other reset
            // fields.
            getInstanse().setPlayFragmentIsVisable(false);
            if (getInstanse().mPlayerFragmentMap != null) {
                // Removing every factory includes the defaults, so getPlayFragmentFactory returns
                // null for every tag until init or addPlayFragmentFactory runs again; mActivity
                // and mContainerId are kept.
                getInstanse().mPlayerFragmentMap.clear();
            }
        }
    }

    public static PlayerManager getInstanse() {
        return HolderClass.instance;
    }

    /**
     * The checks run in a fixed order and the first match wins: weike flag, Track type 4,
     * activity-live radio or "live_flv", then the other kind strings, then the chat check. For
     * example a Radio of kind "radio" with isActivityLive() true gives ACTIVITY_LIVE_TAG, the same
     * Radio with it false skips to the "radio" test and gives LIVE_TAG, and no current sound gives
     * PLAY_ERROR.
     */
    public static int getPlayType(Activity activity) {
        PlayableModel model = XmPlayerManager.getInstance(activity).getCurrSound();
        if (model == null) {
            return PlayerManager.PLAY_ERROR;
        }

        // Tested before any kind string, so a weike model yields a weike tag whatever its kind.
        boolean isWeike = model.isWeikeTrack;
        if (isWeike) {
            if (model.isWeikeSimplePlay) {
                return PlayerManager.WEIKE_SIMPLE_PLAY;
            }
            return PlayerManager.WEIKE_LIVE_ROOM;
        }

        // A Track whose getType() is 4 maps to DUBSHOW_PPT before the kind is looked at.
        if (model instanceof Track && ((Track) model).getType() == 4) {
            return PlayerManager.DUBSHOW_PPT;
        }

        boolean isLiveRadio = false;
        // Kinds are compared as "literal".equals(kind), so a null kind fails every string test and
        // the model falls through to the chat check and then PLAY_TAG.
        if ("radio".equals(model.getKind()) && (model instanceof Radio) && ((Radio) model).isActivityLive()) {
            isLiveRadio = true;
        }
        boolean isLive = "live_flv".equals(model.getKind());
        if (isLiveRadio || isLive) {
            return PlayerManager.ACTIVITY_LIVE_TAG;
        }

        if ("schedule".equals(model.getKind()) || "radio".equals(model.getKind())) {
            return PlayerManager.LIVE_TAG;
        }

        if ("ent_live_flv".equals(model.getKind())) {
            return PlayerManager.ENT_TAG;
        }

        if ("ugc_live_flv".equals(model.getKind())) {
            return PlayerManager.UGC_TAG;
        }

        if ("sleep_mode".equals(model.getKind())) {
            return PlayerManager.KTV_SLEEP;
        }

        if ("myclub_flv".equals(model.getKind())) {
            return PlayerManager.MYCLUB_TAG;
        }

        if ("myclub_replay_track".equals(model.getKind())) {
            return PlayerManager.MYCLUB_REPLAY_TAG;
        }

        if ("live_course".equals(model.getKind())) {
            return PlayerManager.LIVE_COURSE_TAG;
        }

        // Checked after every kind string, so an earlier kind match takes precedence over this
        // flag.
        if (model.isKindOfChatXmly()){
            return PlayerManager.CHATXMLY_TAG;
        }

        // Default for any playable model that matched nothing above.
        return PlayerManager.PLAY_TAG;
    }

    /**
     * For every tag outside the four live tags checked by isLivePlayerPage, asks the live bundle
     * to clear its minimized virtual room; for live tags it does nothing. A missing router or
     * failed cast is printed and swallowed.
     */
    protected void handleLiveLogic(int playType , MainActivity dualTabFragmentActivity) {
        //不是直播播放器页面时，清除悬浮窗
        if(!isLivePlayerPage(playType)) {
            try {
                ((LiveActionRouter) Router.getActionRouter("live")).getFunctionAction().clearMinimizeVirtualRoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only KTV_SLEEP and returns false for any other tag. Returns the direct start result
     * when the RN bundle is ready and the start does not throw; otherwise registers an install
     * callback and returns true, which means the start was handed off, not that the page is open.
     */
    private boolean tryStartSleepMode(final int playType) {
        boolean bool = false;
        if (playType == KTV_SLEEP) {
            final Bundle data = new Bundle();
            bool = ConstantsOpenSdk.isBundleFrameWork;
            // Direct start needs the bundle framework plus an RN bundle that is downloaded and has
            // its bundle file generated.
            bool = bool && (Configure.rnBundleModel.isDl && Configure.rnBundleModel.hasGenerateBundleFile);
            PlayableModel currentSound = XmPlayerManager.getInstance(mActivity.get()).getCurrSound();
            // With no current sound nothing is started and the caller gets false, even for the
            // sleep tag.
            if (currentSound == null) {
                return false;
            }
            data.putString("bundle", "rn_asmr");
            // Narrows the long data id to int; values past Integer.MAX_VALUE wrap, so 2147483648
            // becomes -2147483648.
            data.putInt("trackId", Long.valueOf(currentSound.getDataId()).intValue());
            data.putInt("themeId", currentSound.getThemeId());

            if (bool) {
                try {
                    RNActionRouter rnActionRouter = (RNActionRouter) Router.getActionRouter("reactnative");
                    bool = rnActionRouter.getFunctionAction().startRNPage(mActivity.get(), data);
                    // The state is recorded only when the page opened: the player fragment counts
                    // as hidden and KTV_SLEEP becomes the last play type.
                    if (bool) {
                        PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                        PlayerManager.getInstanse().setLastPlayType(playType);
                    }
                    // Returning here skips the callback path; an exception in the try block falls
                    // through to it instead.
                    return bool;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same start runs again inside onInstallSuccess. Both error callbacks are empty,
            // so a failed install leaves the flag and last play type unchanged.
            Router.getActionByCallback("reactnative", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        RNActionRouter rnActionRouter = (RNActionRouter) Router.getActionRouter("reactnative");
                        // mActivity is read when the callback fires, so it uses whatever activity
                        // init last stored, or null if that one was collected.
                        boolean isSuccess = rnActionRouter.getFunctionAction().startRNPage(mActivity.get(), data);
                        if (isSuccess) {
                            PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                            PlayerManager.getInstanse().setLastPlayType(playType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }
            });
            // True here only means the request was registered, not that the page opened.
            return true;
        }
        return false;
    }

    /**
     * Same ready-or-callback pattern as tryStartSleepMode, for ACTIVITY_LIVE_TAG only: starts a
     * live room of type 1 for the current sound, forwarding the caller's bundle. Any other tag
     * gives false.
     */
    private boolean tryStartLiveNormalRoom(final int playType, final Bundle bundle) {
        boolean bool;
        if (playType == ACTIVITY_LIVE_TAG) {
            bool = ConstantsOpenSdk.isBundleFrameWork;
            // Readiness here depends on the live bundle model, not the RN one.
            bool = bool && (Configure.liveBundleModel.isDl && Configure.liveBundleModel.hasGenerateBundleFile);
            if (bool) {
                try {
                    // The sound comes from the application-level XmPlayerManager instead of the
                    // stored activity, so it does not depend on mActivity still being alive.
                    PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                    LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                    bool = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                            .setPlayableModel(playableModel)
                            .setActivity(mActivity.get())
                            .setRoomType(1)
                            .setBundle(bundle));
                    if (bool) {
                        PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                        PlayerManager.getInstanse().setLastPlayType(playType);
                    }
                    // Reports the live bundle's own result; the state changes above happen only
                    // when it is true.
                    return bool;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Fallback taken when the bundle is not ready or the direct start threw; the room
            // starts only if the install succeeds.
            Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                        LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                        boolean isSuccess = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                        .setPlayableModel(playableModel)
                        .setActivity(mActivity.get())
                        .setRoomType(1)
                        .setBundle(bundle));
                        if (isSuccess) {
                            PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                            PlayerManager.getInstanse().setLastPlayType(playType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }
            });
            // Returned before any install outcome is known.
            return true;
        }
        return false;
    }

    /**
     * Same flow as tryStartLiveNormalRoom but for ENT_TAG, with room type 5; the builder calls are
     * in a different order but set the same four fields.
     */
    private boolean tryStartEntHallRoom(final int playType, final Bundle bundle) {
        boolean bool;
        if (playType == ENT_TAG) {
            bool = ConstantsOpenSdk.isBundleFrameWork;
            bool = bool && (Configure.liveBundleModel.isDl && Configure.liveBundleModel.hasGenerateBundleFile);
            if (bool) {
                try {
                    PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                    LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                    bool = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                            .setActivity(mActivity.get())
                            .setPlayableModel(playableModel)
                            .setBundle(bundle)
                            .setRoomType(5));

                    // Only a successful start hides the player fragment and records ENT_TAG.
                    if (bool) {
                        PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                        PlayerManager.getInstanse().setLastPlayType(playType);
                    }

                    return bool;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Deferred start through the live bundle install callback; install errors are ignored.
            Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                        LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                        boolean isSuccess = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                                .setActivity(mActivity.get())
                                .setPlayableModel(playableModel)
                                .setBundle(bundle)
                                .setRoomType(5));
                        if (isSuccess) {
                            PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                            PlayerManager.getInstanse().setLastPlayType(playType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same flow as tryStartLiveNormalRoom but for UGC_TAG, with room type 6.
     */
    private boolean tryStartUGCRoom(final int playType, final Bundle bundle) {
        boolean bool;
        if (playType == UGC_TAG) {
            bool = ConstantsOpenSdk.isBundleFrameWork;
            bool = bool && (Configure.liveBundleModel.isDl && Configure.liveBundleModel.hasGenerateBundleFile);
            if (bool) {
                try {
                    PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                    LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                    bool = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                            .setActivity(mActivity.get())
                            .setPlayableModel(playableModel)
                            .setBundle(bundle)
                            .setRoomType(6));

                    if (bool) {
                        PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                        PlayerManager.getInstanse().setLastPlayType(playType);
                    }

                    return bool;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Deferred start once the live bundle installs; both error callbacks are empty.
            Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                        LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                        boolean isSuccess = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                                .setActivity(mActivity.get())
                                .setPlayableModel(playableModel)
                                .setBundle(bundle)
                                .setRoomType(6));
                        if (isSuccess) {
                            PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                            PlayerManager.getInstanse().setLastPlayType(playType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same flow as tryStartLiveNormalRoom but for LIVE_COURSE_TAG, with room type 10000.
     */
    private boolean tryStartLiveCourseRoom(final int playType, final Bundle bundle) {
        boolean bool;
        if (playType == LIVE_COURSE_TAG) {
            bool = ConstantsOpenSdk.isBundleFrameWork;
            bool = bool && (Configure.liveBundleModel.isDl && Configure.liveBundleModel.hasGenerateBundleFile);
            if (bool) {
                try {
                    PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                    LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                    bool = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                            .setActivity(mActivity.get())
                            .setPlayableModel(playableModel)
                            .setBundle(bundle)
                            .setRoomType(10000));
                    if (bool) {
                        PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                        PlayerManager.getInstanse().setLastPlayType(playType);
                    }
                    return bool;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Deferred start once the live bundle installs; nothing changes on install failure.
            Router.getActionByCallback("live", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    try {
                        PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.mAppInstance).getCurrSound();
                        LiveActionRouter actionRouter = (LiveActionRouter) Router.getActionRouter("live");
                        boolean isSuccess = actionRouter.getFunctionAction().startLiveRoom(new StartRoomIntent()
                                .setActivity(mActivity.get())
                                .setPlayableModel(playableModel)
                                .setBundle(bundle)
                                .setRoomType(10000));
                        if (isSuccess) {
                            PlayerManager.getInstanse().setPlayFragmentIsVisable(false);
                            PlayerManager.getInstanse().setLastPlayType(playType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Returns null when the "main" router is absent or the lookup or cast throws, so callers must
     * check for null before use.
     */
    private IMainFunctionAction getMainFunctionAction(){
        try {
            MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            if (actionRouter != null) {
                return actionRouter.getFunctionAction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * True only for a fragment whose arguments hold a positive live room id while the simple-play
     * flag is false. For example, room id 12 with flag false gives true, and a fragment with no
     * arguments keeps roomId at -1 and gives false.
     */
    private boolean isCurrentWeikePlay(BaseFragment fragment) {
        if (fragment == null) {
            return false;
        }

        boolean isWeikeSimplePlay = false;
        long roomId = -1;
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            roomId = arguments.getLong("key_live_roomid", -1);
            isWeikeSimplePlay = arguments.getBoolean("key_is_weike_simpleplay", false);
        }

        return roomId > 0 && !isWeikeSimplePlay;
    }

    /**
     * Mirror of isCurrentWeikePlay with the flag required to be true, so for any fragment at most
     * one of the two returns true.
     */
    private boolean isCurrentWeikeSimplePlay(BaseFragment fragment) {
        if (fragment == null) {
            return false;
        }

        boolean isWeikeSimplePlay = false;
        long roomId = -1;
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            roomId = arguments.getLong("key_live_roomid", -1);
            isWeikeSimplePlay = arguments.getBoolean("key_is_weike_simpleplay", false);
        }

        return roomId > 0 && isWeikeSimplePlay;
    }

    /**
     * 由于播放器是可替换的，因此没有播放model时，播放器也不知道该加载哪个播放器，所以默认单曲播放器上来处理这种状态
     *
     * @param playTag
     * @return
     */
    private IPlayFragmentFactory getPlayFragmentFactory(int playTag) {
        // Swaps in the override tag before the lookup, so with the override set every request goes
        // to the same factory.
        if (mPlayWithNoFragment != -1) {
            playTag = mPlayWithNoFragment;
        }
        // Null when no factory is registered for the tag, for example after release and before
        // init.
        IPlayFragmentFactory factory = mPlayerFragmentMap.get(playTag);
        return factory;
    }

    public int getLastPlayType() {
        return mLastPlayType;
    }

    public void setLastPlayType(int lastPlayType) {
        mLastPlayType = lastPlayType;
    }

    /**
     * Null both when nothing is tracked and when the tracked fragment has been collected.
     */
    public BaseFragment getCurrentFragment() {
        return mCurrentPlayFragment != null ? mCurrentPlayFragment.get() : null;
    }

    /**
     * Returns the stored flag only; it is not derived from the fragment's real visibility.
     */
    public boolean isPlayFragmentVisable() {
        return isVis;
    }

    public void setPlayFragmentIsVisable(boolean play) {
        isVis = play;
    }

    /**
     * Needs a fragment that is still referenced and also reports isAdded().
     */
    public boolean isPlayFragmentAdded() {
        return getCurrentFragment() != null && getCurrentFragment().isAdded();
    }

    /**
     * Shows an already attached fragment. It does nothing for a null argument or a finishing or
     * destroyed activity, so no transaction starts on a dead activity.
     */
    private void showFragment(FragmentActivity activity, BaseFragment fragment, int enterAnim, int exitAnim) {
        if (activity == null || fragment == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // isDestroyed only exists from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Animations apply only when both ids are non-zero, and the same pair is also used for
        // back-stack pop; passing 0, 0 shows the fragment without animation.
        if (enterAnim != 0 && exitAnim != 0) {
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        ft.show(fragment);
        // commitAllowingStateLoss does not throw when called after the activity saved its state,
        // but such a commit may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Drops the tracked fragment and removes it from the activity. It returns early with the
     * reference intact when the activity is null, finishing or destroyed, or when nothing is
     * tracked.
     */
    public void removeCurrentFragment(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mCurrentPlayFragment == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        BaseFragment fragment = getCurrentFragment();
        // The reference is cleared before the removal commits, so getCurrentFragment returns null
        // at once even though the fragment leaves later; if it was already collected, only the
        // reference is dropped.
        mCurrentPlayFragment.clear();
        mCurrentPlayFragment = null;
        if (fragment != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * @param activity
     * @param fragment
     * @param enterAnim
     * @param exitAnim
     * @param containerViewId
     */
    private void addFragment(FragmentActivity activity, BaseFragment fragment, int enterAnim, int exitAnim, int containerViewId) {
        // The isAddFix flag stops the same fragment from being added twice. This check comes
        // before the activity guards, so an early return leaves every flag unchanged.
        if (fragment == null || fragment.isAddFix()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        // Only one fragment at a time carries the added flag: the previous one is cleared before
        // the new one is marked, and both flags change before the transaction commits.
        if (mLastFragment != null) {
            BaseFragment lastFragment = mLastFragment.get();
            if (lastFragment != null) {
                lastFragment.setIsAdd(false);
            }
        }
        fragment.setIsAdd(true);
        mLastFragment = new WeakReference<BaseFragment>(fragment);
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (enterAnim != 0 && exitAnim != 0) {
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        // replace removes every fragment currently in the container and tags the new one with
        // PLAY_FRAGMENT_TAG so it can be found by tag.
        ft.replace(containerViewId, fragment, PLAY_FRAGMENT_TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示已经装入容器的fragment, 可以实现动画
     */
    private void showAddedFragment(boolean needAnim, MainActivity activity, BaseFragment fragment) {
        // A fragment whose fid is 29 also sets the player-showing flag on XmPlayerManager before
        // the show transaction.
        if (fragment != null && fragment.fid == 29) {
            XmPlayerManager.getInstance(activity).setPlayFragmentIsShowing(true);
        }
        if (needAnim) {
            // Animated show slides the fragment up on entry and down on exit; the non-animated
            // branch passes 0, 0 so showFragment skips animations.
            showFragment(activity, fragment, R.anim.host_player_push_up_in, R.anim.host_player_push_down_out);
        } else {
            showFragment(activity, fragment, 0, 0);
        }
    }

    /**
     * 把fragment装载到容器中去
     */
    private void addNewFragment(boolean needAnim, MainActivity activity, BaseFragment fragment) {
        // Same fid 29 check as showAddedFragment, done before the fragment is added.
        if (fragment != null && fragment.fid == 29) {
            XmPlayerManager.getInstance(activity).setPlayFragmentIsShowing(true);
        }
        if (needAnim) {
            int animEnterRes = R.anim.host_player_push_up_in;
            // A fragment whose simple class name is exactly "PlayFragmentNew" gets the short
            // push-up enter animation; the exit animation is the same for all fragments.
            if (fragment != null && fragment.getClass().getSimpleName().equals("PlayFragmentNew")) {
                animEnterRes = R.anim.host_player_push_up_in_short;
            }
            // Places the fragment in the container id stored by init.
            addFragment(activity, fragment, animEnterRes, R.anim.host_player_push_down_out, mContainerId);
        } else {
            addFragment(activity, fragment, 0, 0, mContainerId);
        }
    }

    /**
     * 判断当前是不是一个直播播放器页面
     *
     * @param playType
     * @return
     */
    private boolean isLivePlayerPage(int playType) {
        // The four tags that open a live room; handleLiveLogic clears the minimized room for every
        // tag outside this set.
        return (playType == ACTIVITY_LIVE_TAG || playType == ENT_TAG || playType == UGC_TAG || playType == LIVE_COURSE_TAG) ? true : false;
    }
}
