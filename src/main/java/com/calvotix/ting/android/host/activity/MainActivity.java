package com.calvotix.ting.android.host.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.XiMaLaYaService;
import com.calvotix.ting.android.host.activity.tab.HomeFragmentController;
import com.calvotix.ting.android.host.activity.theme.ActivityThemeContainer;
import com.calvotix.ting.android.host.activity.theme.IHomeTabThemeFragment;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.fragment.IMinimizeFragment;
import com.calvotix.ting.android.host.fragment.McManageFragment;
import com.calvotix.ting.android.host.fragment.RoomStackFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerCloseFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerConfirmPwdFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerModeDialogFragment;
import com.calvotix.ting.android.host.fragment.teenager.TeenagerSetPwdFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.DialogManager;
import com.calvotix.ting.android.host.manager.EventManager;
import com.calvotix.ting.android.host.manager.McVivo13NotificationFix;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.activity.ActivityManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.mc.McClipManager;
import com.calvotix.ting.android.host.manager.mc.McSchemeManager;
import com.calvotix.ting.android.host.manager.mc.McShareCommandManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.update.McUpdateManager;
import com.calvotix.ting.android.host.preinstall.PreInstallUtil;
import com.calvotix.ting.android.host.util.BaseUtil;
import com.calvotix.ting.android.host.util.MarketUtils;
import com.calvotix.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.util.trace.ConchTraceUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.calvotix.ting.android.host.view.other.HintFreeFlowDialog;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.detect.ILibLoader;
import com.ximalaya.ting.android.detect.PhoneGrade;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.manager.history.McHistoryManager;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.ActivityWindowFirstFocusRun;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.manager.LastAudioPlayListCache;
import com.ximalaya.ting.android.host.manager.PlanTerminateManager;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.account.NoReadManage;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.XmLoadLibrary;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.play.PlayerManager;
import com.ximalaya.ting.android.host.model.user.HomeUnRead;
import com.ximalaya.ting.android.host.model.user.NoReadModel;
import com.ximalaya.ting.android.host.service.TingLocalMediaService;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.hybrid.intercept.WebResInterceptManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.statistic.AppExitInfoManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.read.utils.LogUtils;
import com.ximalaya.ting.android.schema.AppSystemInterceptor;
import com.ximalaya.ting.android.schema.MessageDispatcher;
import com.ximalaya.ting.android.schema.SchemaHandler;
import com.ximalaya.ting.android.schema.message.ExitAppMessage;
import com.ximalaya.ting.android.schema.message.SchemaMessage;
import com.ximalaya.ting.android.thirdsdk.sina.XMWBAccessManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * Acts as the schema message interceptor through messageIntercepted and messageScope and as the
 * unread listener through empty update methods. The fragment-stack fields it owns are null until
 * the "main" bundle install callback in onCreate has run.
 */
public class MainActivity extends AppBaseFucActivity implements NoReadManage.INoReadUpdateListener, AppSystemInterceptor, IManagerFragmentActivity {

    public static final String TAG = "MAINACTIVITY";

    /**
     * Static, so the bundle update check in doBundleUpdate runs at most once per process, even if
     * the activity is destroyed and created again.
     */
    public static boolean mHasDoBundleUpdate = false;

    private static final String BUNDLE_TAG = "MainActivityBundle";
    /**
     * Set only by finishMy; onDestroy calls MainApplication.exit() only when it is true, so a
     * plain finish() leaves the application running.
     */
    public boolean isExit = false;

    /**
     * Toggled by the mConnDownload callbacks; onDestroy unbinds the download service only while it
     * is true, so a bind that never connected is not unbound.
     */
    private boolean hasBindToService = false;

    /**
     * Created on first use in doSomethingByIntent and reused for later intents.
     */
    private SchemaHandler mSchemaHandler;

    /**
     * Set by the player connect listener once the saved play list has been checked; the delayed
     * start-scheme task reads it to decide whether to handle the scheme now or wait another 2000
     * ms.
     */
    boolean hasOnConnectedFinish = false;
    /**
     * Lets onResume skip the notification dialog dismiss check on the first resume after creation
     * and run it on every later one.
     */
    private boolean isFirstResume = true;

    /**
     * Read only by onWindowFocusChanged, which logs the milliseconds elapsed since this timestamp.
     */
    public static long appStart;

    /**
     * Created in the bundle install success callback; showFragment, hideFragment, onBackPressed
     * and showHomeFragment dereference it without a null check, so they expect that callback to
     * have run.
     */
    private HomeFragmentController mHomeFragmentController;

    /**
     * Created in the install success callback, so both getters return null until then.
     */
    private McUpdateManager mUpdateManager;//更新管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        McLogger.debugLog("MainActivity生命周期：onCreate==");

        // Users who may not use statistics or have not logged in get the welcome screen; the
        // launch intent is cached first so dealInitLoadScheme can still act on its scheme after
        // login. super.onCreate must run before finish() because the platform throws if an
        // activity's onCreate skips super.
        if (!PreInstallUtil.canUseStatistics(this) || !UserInfoMannage.hasLogined()) {
            super.onCreate(savedInstanceState);
            McSchemeManager.getInstance().cacheAppStartSchemeOpenIntent(getIntent());
            startActivity(new Intent(this, WelComeActivity.class));
            finish();
            return;
        }

        // Sends the dispatcher's back event into the custom onBackPressed chain below; because
        // that override does not call super, it does not loop back into the dispatcher.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MainActivity.this.onBackPressed();
            }
        });

        McLogger.debugLog("MainActivity生命周期：onCreate1==");

        if (!PreInstallUtil.canUseStatistics(this)) {
            //无法使用统计时，跳转到启动页处理
            super.onCreate(savedInstanceState);
            PreInstallUtil.getCompanyNameFromNotificationIntent(getIntent());
            ActivityStarter.startWelComActivity(this, null);
            finish();
            return;
        }
        McLogger.debugLog("MainActivity生命周期：onCreate2==");

        // The activity is registered and the router's pre-home setup runs before super.onCreate;
        // router failures are only printed, so a missing action router does not stop the screen
        // from being created.
        BaseApplication.setMainActivity(this);
        try {
            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().initSomethingBeforeAddHomeFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // The layout must be in place before the install callback adds fragments into
        // host_main_root.
        setContentView(R.layout.host_act_main);
        MainApplication.getInstance().init();
        doOnCreate();
        // A non-null saved state means the system recreated the activity; doSomethingByIntent then
        // clears this flag once and skips scheme handling for that intent.
        mIsRestoreFromBackground = savedInstanceState != null;

        XmPlayerManager.getInstance(this).setIfInAppInitialization(false);
        XmPlayerManager.getInstance(this).init(true);
        TingLocalMediaService.getInstance().init(getApplicationContext(), XmPlayerManager.getInstance(getApplicationContext()));

        // Everything that builds the UI is in onInstallSuccess; both error callbacks are empty, so
        // a failed install leaves the home controller, the stacks and the update manager null.
        Router.getActionByCallback("main", new Router.IBundleInstallCallback() {

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {

            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

            }

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                mHomeFragmentController = new HomeFragmentController(MainActivity.this, getSupportFragmentManager());
                mActivityThemeContainer = new ActivityThemeContainer(MainActivity.this);

                AppExitInfoManager.getSingleInstance().initialize(getApplicationContext());

                // The manage stack and the room stack are added to the same container, and each
                // gets a listener that adjusts mini-bar margins and bottom padding as its stack
                // grows or shrinks; onDestroy removes both listeners.
                mManageFragment = new McManageFragment();
                mManageFragment.setArguments(new Bundle());
                addFragment(R.id.host_main_root, mManageFragment);
                mManageFragment.addStackChangeListener(mManageStackChangeListener);

                mRoomStackFragment = new RoomStackFragment();
                mRoomStackFragment.setArguments(new Bundle());
                addFragment(R.id.host_main_root, mRoomStackFragment);
                mRoomStackFragment.addStackChangeListener(mRoomStackChangeListener);

                // A stored keyboard height above zero switches the window to resize mode so input
                // fields move above the keyboard.
                if (EmotionUtil.getKeyboardHeight(getApplicationContext()) > 0) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                // Start-scheme handling waits 5000 ms; if the player service has connected by then
                // it runs at once, otherwise it runs after another 2000 ms whatever the connection
                // state, for example at 7000 ms after this call.
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        //播放服务已连接则直接处理启动scheme，否则再延迟2000毫秒处理
                        if (hasOnConnectedFinish) {
                            dealInitLoadScheme();
                        } else {
                            HandlerManager.postOnUIThreadDelay(new Runnable() {
                                @Override
                                public void run() {
                                    dealInitLoadScheme();
                                }
                            }, 2000);
                        }
                    }
                }, 5000);

                showHomeFragment();

                startWatchingExternalStorage();

                HintFreeFlowDialog.haveShowing = false;

                // Saved bind-phone info sends the user to the login flow.
                if (ToolUtil.getLastBindPhoneInfo() != null) {
                    UserInfoManager.gotoLogin(MainActivity.this);
                }

                // User info is requested again when the cached detail is missing, not verified, or
                // belongs to another uid; the request is made only for a positive uid, so a uid of
                // 0 or below does nothing.
                if (UserInfoManager.getInstance().getUserDetailInfo() == null || !UserInfoManager.getInstance().getUserDetailInfo().isVerified() || UserInfoManager.getInstance().getUserDetailInfo().getUid() != UserInfoManager.getUid()) {
                    long uid = UserInfoManager.getUid();
                    if (uid > 0) {
                        CommonRequestM.getUserInfo(uid, null);
                    }
                }

                PlanTerminateManager.init();
                CommonRequestM.checkInRecordPlayWhitelist();//白名单请求

                // Makes messageIntercepted see schema messages; onDestroy removes this interceptor
                // again.
                MessageDispatcher.getInstance().addMessageInterceptor(MainActivity.this);

                //初始化更新
                mUpdateManager = new McUpdateManager(MainActivity.this);
                // Starts an update check as soon as the manager exists.
                mUpdateManager.checkUpdata(null, true);

                try {
                    ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().initSomethingOnMainActivityCreate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //播放服务连接后恢复上次的播放列表
        McHistoryManager.loadMMKVPlayList(this, (trackList, curPlayIndex) -> XmPlayerManager.getInstance(this).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                McLogger.debugLog("播放列表需求：","loadMMKVPlayList==冷启动恢复列表==");
                // The saved list is pushed into the player only when it has at least one track,
                // and the play page is then checked.
                if (trackList != null && !trackList.isEmpty()) {
                    McLogger.debugLog("播放列表需求：","loadMMKVPlayList==恢复成功==");
                    XmPlayerManager.getInstance(MainActivity.this).setPlayList(trackList, curPlayIndex);
                    PlayTools.checkToPlayFragment(false, null);
                }
                // Set even when no list was restored, so the delayed scheme task waits only for
                // the player connection, not for a successful restore.
                hasOnConnectedFinish = true;
            }
        }));

        // The first launch time is written once; containsKey keeps later launches from overwriting
        // it.
        if (UserInfoManager.hasLogined() && !MmkvCommonUtil.getInstance(this).containsKey("key_chit_first_launch_time")) {
            MmkvCommonUtil.getInstance(this).saveLong("key_chit_first_launch_time", System.currentTimeMillis());
        }

        // When the notification prompt is shown, the teenager tip and dialog management are
        // skipped for this creation; onRestart starts dialog management again later.
        if (McVivo13NotificationFix.checkNeedShowVivo13Notification(this)) {
            McVivo13NotificationFix.showVivo13NotificationShow(this);
        } else {
            checkShowTeenagerTip();
            DialogManager.getInstance(this).startManagingDialogs();
        }
    }

    /**
     * Chooses the intent to act on: the activity's own intent when it carries extras or data,
     * otherwise the start scheme intent cached in McSchemeManager when that has data or extras. It
     * acts only if lastIntent is still null, meaning onNewIntent has not already handled an
     * intent; with no usable intent it falls back to the cached clipboard command URI. Both caches
     * are cleared at the end whether or not anything was handled.
     */
    private void dealInitLoadScheme() {
        // This runs from a delayed post, so the activity may already be finishing.
        if (isFinishing()) {
            return;
        }
        Intent dealIntent = null;
        Intent curIntent = getIntent();
        // While handling a data-carrying launch intent, the clipboard is checked too, and any
        // non-empty command found there is cleared so it is not acted on again later.
        if (curIntent != null && (curIntent.getExtras() != null || curIntent.getData() != null)) {
            //启动intent带有数据时，检查剪切板中的口令
            McShareCommandManager.obtainRealXmCommandForClip(new McShareCommandManager.ObtainClipXmCommandCallBack() {
                @Override
                public void onObtainClipXmCommandFinish(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        McClipManager.clearClipboard();//只要是小雅口令都需要清除剪切板
                    }
                }
            });
            dealIntent = curIntent;
        }

        if (dealIntent == null) {
            Intent startAppSchemeIntent = McSchemeManager.getInstance().getCacheStartAppSchemeIntent();
            if (startAppSchemeIntent != null) {
                if (startAppSchemeIntent.getData() != null || startAppSchemeIntent.getExtras() != null) {
                    dealIntent = startAppSchemeIntent;
                }
            }
        }

        // A non-null lastIntent means doSomethingByIntent already ran for an intent, so the start
        // scheme is not handled a second time.
        if (lastIntent == null) {
            if (dealIntent != null && (dealIntent.getData() != null || dealIntent.getExtras() != null)) {
                doSomethingByIntent(dealIntent);
            } else {
                //处理启动时缓存的口令scheme
                Uri uri = McSchemeManager.getInstance().getCacheStartAppClipCommandSchemeUri();
                if (uri != null) {
                    SchemaHandler.getInstance().handSchema(uri);
                }
            }
        }

        // Clearing both caches here keeps a later call from replaying the same start scheme.
        McSchemeManager.getInstance().clearCacheStartAppSchemeIntent();
        McSchemeManager.getInstance().clearStartAppClipCommandSchemeUri();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the incoming data and extras.
        if (intent != null) {
            McLogger.debugLog("微信分享McWXEntryActivity=", "MainActivity==onNewIntent=data=" + intent.getDataString() + ",extras=" + intent.getExtras());
        } else {
            McLogger.debugLog("微信分享McWXEntryActivity=", "MainActivity=onNewIntent==intent=null");
        }
        if (intent == null) {
            return;
        }
        // A fresh intent must be handled even if the activity was recreated from saved state, so
        // the restore flag is dropped first. The platform does not update getIntent() here, so
        // dealInitLoadScheme still sees the launch intent.
        mIsRestoreFromBackground = false;
        doSomethingByIntent(intent);
    }

    /**
     * The last intent passed to doSomethingByIntent; it blocks quick repeats of the same object
     * and tells dealInitLoadScheme that a scheme was already handled.
     */
    private Intent lastIntent;
    private long lastLastIntentOpenTs = 0L;//免得同一个intent，短时间内被多次处理

    /**
     * When set, dispatchKeyEvent offers each key event to this listener first.
     */
    public void setKeyDispatch(IKeyDispatch keyDispatch) {
        iKeyDispatch = keyDispatch;
    }

    private IKeyDispatch iKeyDispatch;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Logs the milliseconds since appStart when focus is gained.
            Log.e("app启动时间=11=", "1:" + (System.currentTimeMillis() - appStart));
        }
        // The first-focus task is posted only on the first focus gain and only after doOnCreate
        // has run.
        if (hasFocus && !hasWindowFocusBefore() && isDoOnCreate) {
            HandlerManager.postOnUIThread(new ActivityWindowFirstFocusRun(this));
        }

        //将焦点变化分发给顶部fragment
        Fragment tempFragment = getTopFragment();
        if (tempFragment instanceof BaseFragment) {
            ((BaseFragment) tempFragment).onWindowFocusChanged(hasFocus);
        }
        if (hasFocus) {
            Log.e("app启动时间=11=", "2:" + (System.currentTimeMillis() - appStart));
        }
    }

    /**
     * Runs at most once per instance; initXiaoMiPush and initAfterViewDraw are called again from
     * doOnFirstWindowFocusChanged, but both have their own guards and do nothing the second time.
     */
    private void doOnCreate() {
        if (isDoOnCreate) {
            return;
        }
        isDoOnCreate = true;

        Logger.i(TAG, "onWindowFocusChanged 初始化小米SDK");
        initXiaoMiPush();

        initAfterViewDraw();
    }

    /**
     * Marks the first page as drawn for Router and starts the one-per-process bundle update; the
     * push and post-draw setup calls return early if doOnCreate already ran them.
     */
    @Override
    public void doOnFirstWindowFocusChanged() {
        Router.setFirstPageDrawn(true);
        initXiaoMiPush();
        doBundleUpdate();
        initAfterViewDraw();
    }

    private void doBundleUpdate() {
        if (mHasDoBundleUpdate) {
            return;
        }
        mHasDoBundleUpdate = true;

        // The bundle check runs only when the bundle framework is enabled, but the
        // once-per-process flag is set either way.
        if (ConstantsOpenSdk.isBundleFrameWork) {
            BundleInfoManager.getInstance().checkAndUpdateAllBundle();
        }
    }

    /**
     * Guarded by hasInitAfterViewDraw so it runs once per instance. When the current sound is of
     * kind "track", it reopens the track page when getLiveRoomId() is 0 and the replay page for
     * that room id otherwise; router errors are printed and skipped.
     */
    private void initAfterViewDraw() {
        if (!hasInitAfterViewDraw) {
            hasInitAfterViewDraw = true;
            Track curSound = PlayTools.getCurTrack(MainActivity.this);

            if (curSound != null && "track".equals(curSound.getKind())) {
                if (curSound.getLiveRoomId() == 0) {
                    //恢复上次退出时播放的声音页
                    try {
                        MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                        startFragment(mainActionRouter.getFragmentAction().newTrackFragment(true), -1, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//直播回放
                    try {
                        LogUtils.d("myclub", "MainActivity--->initAfterViewDraw");
                        startFragment(((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newReplayFragment(curSound.getLiveRoomId(), true, null), -1, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            TingLocalMediaService.getInstance().init(getApplicationContext(), XmPlayerManager.getInstance(getApplicationContext()));

            StatusBarManager.transparencyBar(MainActivity.this);

            try {
                // XiMaLaYaService is started here and stopped in onDestroy; the download service
                // is bound with BIND_AUTO_CREATE, and hasBindToService becomes true only when
                // mConnDownload reports a connection.
                Intent intent = new Intent().setClass(this, XiMaLaYaService.class);
                startService(intent);
                bindService(new Intent(this, DownloadService.class), mConnDownload, Context.BIND_AUTO_CREATE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The loader ignores the library name it is given and loads "detect" every time.
            PhoneGrade.getInstance().init(getApplicationContext(), new ILibLoader() {
                @Override
                public void loadLib(Context paramContext, String paramString) {
                    XmLoadLibrary.loadLibrary("detect");
                }
            });
            WebResInterceptManager.getInstance().fetchTheStaticResource();
        }
    }

    /**
     * Set from savedInstanceState in onCreate, cleared by onNewIntent and by the first
     * doSomethingByIntent call that sees it true.
     */
    private boolean mIsRestoreFromBackground = false; // 从后台恢复

    /**
     * Null intents are ignored. Notification entries are handled first and end processing;
     * otherwise the restore flag, if set, is consumed and the intent skipped, and any other intent
     * goes to the shared SchemaHandler.
     */
    private void doSomethingByIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        //简单解决相同onNewIntent被执行两次
        if (lastIntent != null && lastIntent == intent && System.currentTimeMillis() - lastLastIntentOpenTs < 1000) {
            return;
        }

        lastIntent = intent;
        lastLastIntentOpenTs = System.currentTimeMillis();

        if (doNotificationIntent(intent)) return;
        if (mIsRestoreFromBackground) {
            mIsRestoreFromBackground = false;
        } else {
            if (mSchemaHandler == null) {
                mSchemaHandler = new SchemaHandler();
            }
            mSchemaHandler.handSchema(intent);
        }
    }

    //处理从通知栏打开
    protected boolean doNotificationIntent(Intent intent) {
        // Returns true and opens a page only for a current sound of kind "live_flv",
        // "ent_live_flv", or a Track of kind "track". For "live_flv" a room id of 0 or below still
        // returns true but opens nothing. Any other sound only leaves the room fragment's mini
        // mode and returns false, so the caller goes on to scheme handling.
        if (intent.hasExtra("notification_entry") && intent.getStringExtra("notification_entry").equals("com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY")) {
            //根据当前播放内容打开对应页面
            PlayableModel currMusic = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
            if (currMusic != null && "live_flv".equals((currMusic.getKind()))) {
                long roomId = PlayTools.getLiveRoomId(currMusic);
                if (roomId > 0) {
                    PlayTools.playLiveAudioByRoomId(this, roomId);
                }
                return true;
            } else if (currMusic != null && "ent_live_flv".equals((currMusic.getKind()))) {
                long roomId = PlayTools.getEntRoomId(currMusic);
                PlayTools.playEntHallByRoomId(MainActivity.this, roomId);
                return true;
            } else if (currMusic instanceof Track && "track".equals((currMusic.getKind()))) {
                Track music = (Track) currMusic;
                PlayTools.checkToPlayFragment(true, null, null, music.getLiveRoomId() > 0, music.getLiveRoomId());
                return true;
            } else {

                IMinimizeFragment fragment = getRoomFragment();
                if (fragment != null) {
                    fragment.exitMini();
                }
            }
        }
        return false;
    }

    /**
     * Returns false in every case, so the message keeps being dispatched after these side effects.
     */
    @Override
    public boolean messageIntercepted(SchemaMessage message) {
        if (isFinishing()) {
            return false;
        }

        // An exit message finishes the activity through finishMy, which makes onDestroy exit the
        // application.
        if (message instanceof ExitAppMessage) {
            finishMy();
        }
        // Any message without keepWeb closes the manage stack's web page and web activities before
        // it is handled.
        if (!message.keepWeb) {
            closeWebFragment();
        }
        return false;
    }

    /**
     * Set by doOnCreate; onWindowFocusChanged posts the first-focus task only when it is true.
     */
    private boolean isDoOnCreate = false;

    @Override
    public void onResume() {
        super.onResume();
        McLogger.debugLog("MainActivity生命周期：onResume==");

        // The user tick is sent only for a positive uid.
        if (UserInfoManager.getUid() > 0) {
            CommonRequestM.userTick();
        }
        MarketUtils.recordUserActive(this);

        // Skipped on the first resume, then checked on every later resume.
        if (!isFirstResume) {
            McVivo13NotificationFix.checkDismissVivo13FixDialog(this);
        }
        isFirstResume = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        McLogger.debugLog("MainActivity生命周期：onRestart==");
        // Dialog management starts again each time the activity returns from being stopped.
        DialogManager.getInstance(this).startManagingDialogs();
    }

    @Override
    public void onResumeMy() {
        super.onResumeMy();
        McLogger.debugLog("MainActivity生命周期：onResumeMy==");

        // Logged-in users get their profile refreshed with the false argument on each resume.
        if (UserInfoMannage.hasLogined()) {
            UserInfoMannage.getInstance().updatePersonInfo(false);
        }

        try {
            MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
            mainActionRouter.getFunctionAction().doSomethingOnActivityResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With teenager mode on and the "forbid_teenager_mode" config true (its default), the
        // blocking dialog is shown on each resume, unless the user is already on a teenager close
        // or password page or a web page. That early return also skips the user info reload below.
        boolean isOpenTeenager = MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false);
        if (isOpenTeenager && ConfigureCenter.getInstance().getBool("my_club", "forbid_teenager_mode", true)) {
            Fragment topFragment = getTopFragment();
            if (topFragment instanceof TeenagerCloseFragment
                    || topFragment instanceof TeenagerSetPwdFragment
                    || topFragment instanceof TeenagerConfirmPwdFragment
                    || topFragment instanceof NativeHybridFragment) {
                return;
            }
            showTeenagerDialog();
        }

        // A reload flagged by UserInfoManager is requested only for a positive uid.
        if (UserInfoManager.getInstance().needReloadUserInfo()) {
            long mUid = UserInfoManager.getUid();
            if (mUid > 0) {
                CommonRequestM.getUserInfo(mUid, null);
            }
        }
    }

    //初始化小米推送
    public void initXiaoMiPush() {

        // Returns at once after the first successful init; the init config is built through the
        // application manager only when it is missing, then init uses BaseCall's OkHttp client.
        if (XmPushManager.getInstance().hasInit()) {
            return;
        }
        if (XmPushManager.getInstance().getInitConfig() == null) {
            MainApplication.getInstance().applicationManager.initXmPush();
        }
        XmPushManager.getInstance().init(this, BaseCall.getInstanse().getOkHttpClient());
    }

    /**
     * After the base class shows its content, the current home tab is shown too: with animation by
     * making its view visible, without it through FragmentUtil. A missing tab only shows a failure
     * toast in debug builds.
     */
    @Override
    public void showFragment(boolean doAnim) {
        super.showFragment(doAnim);
        Fragment fragment = mHomeFragmentController.getCurrentActiveFragment();
        if (fragment != null) {//防止空指针
            if (doAnim) {
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.VISIBLE);
                }
            } else {
                FragmentUtil.hideOrShowFragment(fragment, false);
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                NotifyBar.showFailToast("Tab页面空指针啦！showFragment");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The "pre_iting" fragment is removed each time the screen pauses; commitAllowingStateLoss is
     * used because a plain commit throws IllegalStateException once state has been saved.
     */
    @Override
    public void onPauseMy() {
        super.onPauseMy();

        //移除tag为pre_iting的fragment
        Fragment preIting = getSupportFragmentManager().findFragmentByTag("pre_iting");
        if (preIting != null) {
            getSupportFragmentManager().beginTransaction().remove(preIting).commitAllowingStateLoss();
        }
    }

    /**
     * Mirrors showFragment: with animation the tab view becomes GONE, without it FragmentUtil
     * hides the fragment; a missing tab only raises a debug toast.
     */
    @Override
    public void hideFragment(boolean doAnim) {
        super.hideFragment(doAnim);

        Fragment fragment = mHomeFragmentController.getCurrentActiveFragment();
        if (fragment != null) {//防止空指针
            if (doAnim) {
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.GONE);
                }
            } else {
                FragmentUtil.hideOrShowFragment(fragment, true);
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                NotifyBar.showFailToast("Tab页面空指针啦！hideFragment");
            }
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_act_main;
    }

    /**
     * 执行返回键
     */
    @Override
    public void onBackPressed() {
        // Back is offered in order: landscape mode is turned back to portrait, then the room
        // stack, the manage stack and the current home tab each get a chance to consume it. If
        // none does, the home screen is launched, so the activity goes to the background instead
        // of finishing.
        if (isFinishing()) {
            return;
        }
        if (DeviceUtil.isLandscape(this)) {
            //全屏状态，退出全屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        if (mRoomStackFragment != null && mRoomStackFragment.onBackPressed()) {
            return;
        }

        if (mManageFragment != null && mManageFragment.onBackPressed()) {
            return;
        }

        // The current tab fragment is cast to BaseFragment, so every tab held by the controller
        // must extend it.
        BaseFragment fragment = (BaseFragment) mHomeFragmentController.getCurrentActiveFragment();
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the whole app should close, as for an exit message; isExit makes onDestroy call
     * MainApplication.exit().
     */
    public void finishMy() {
        isExit = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the instance as destroyed before the remaining cleanup.
        isDestroyed = true;
        try {
            // Stops the service that initAfterViewDraw started; any failure is only printed.
            Intent intent = new Intent().setClass(this, XiMaLaYaService.class);
            stopService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (isExit) {
            MainApplication.getInstance().exit();
        }

        ToolUtil.fixInputMethodManagerLeak(this);
        ToolUtil.clearTextLineCache();

        ViewUtil.flushStackLocalLeaks(Looper.getMainLooper());

        try {
            // Unbinds only when the connection actually came up, and a failing unbind is caught.
            if (hasBindToService) {
                unbindService(mConnDownload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopWatchingExternalStorage();

        // Listeners added in the install callback are removed here; the null checks cover a failed
        // install where the stacks were never created.
        if (mRoomStackFragment != null) {
            mRoomStackFragment.removeStackChangeListener(mRoomStackChangeListener);
        }

        if (mManageFragment != null) {
            mManageFragment.removeStackChangeListener(mManageStackChangeListener);
        }

        // The teenager tip callback unregisters itself after its first successful fetch, but it is
        // unregistered again here in case no fetch succeeded while the activity lived.
        if (mTeenagerTipCallback != null) {
            ConfigureCenter.getInstance().unRegisterConfigFetchCallback(mTeenagerTipCallback);
        }

        PlayerManager.release();

        BaseUtil.hasReadStart = false;

        removeActions();
        // Stops schema messages from reaching a destroyed activity.
        MessageDispatcher.getInstance().removeMessageInterceptor(this);

        ConchTraceUtil.appExit();
    }

    private void removeActions() {
        // Drops the "ContinuePlayTip" action registered with EventManager.
        EventManager.getInstance().removeAction("ContinuePlayTip");
    }

    @Override
    public void removeFramentFromManageFragment(Fragment f) {
        // When f is the room stack's current page it is closed through the normal back chain and
        // nothing else is checked. Otherwise f is removed from the room stack if it is there, and
        // the manage stack is handled the same way: current page goes back, other pages are
        // removed; with no manage stack the back chain runs.
        if (mRoomStackFragment != null) {
            if (mRoomStackFragment.getCurrentFragment() == f) {
                onBackPressed();
                return;
            } else {
                mRoomStackFragment.removeFragmentFromStacks(f, false);
            }
        }
        if (mManageFragment != null) {
            if (mManageFragment.getCurrentFragment() == f) {
                onBackPressed();
            } else {
                mManageFragment.removeFragmentFromStacks(f, false);
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void clearFragmentsAbove(Fragment fragment) {
        // For the current home tab, everything above it is dropped: the room is hidden, the manage
        // stack is emptied and the tab is shown. For any other fragment the room stack gets the
        // first try; only when the manage stack cleared above it is the room hidden as well.
        // Neither stack is null-checked, so this needs the install callback to have run.
        if (getCurrentHomeFragment() == fragment) {
            mRoomStackFragment.hideRoomAndRemoveTopFragments();
            mManageFragment.clearAllFragmentFromStacks();
            FragmentUtil.hideOrShowFragment(fragment, false);
        } else {
            if (!mRoomStackFragment.clearTopFragment(fragment)) {
                if (mManageFragment.clearTopFragment(fragment)) {
                    mRoomStackFragment.hideRoomAndRemoveTopFragments();
                }
            }
        }
    }

    /**
     * Returns 0 before the install callback creates the manage stack.
     */
    public int getManageFragmentSize() {
        if (mManageFragment != null) {
            return mManageFragment.getStackNum();
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 before the install callback creates the room stack.
     */
    public int getRoomStackSize() {
        if (mRoomStackFragment != null) {
            return mRoomStackFragment.getStackNum();
        }
        return 0;
    }

    public void closeRoom() {
        McLogger.debugLog("RoomStackFragment=", "MainActivity=执行真实closeRoom=getRoomFragment打印当前堆栈=");

        // The room is read before the stacks are cleared, so its type can still be checked
        // afterwards.
        IMinimizeFragment room = getRoomFragment();
        if (room != null) {
            McLogger.debugLog("RoomStackFragment=", "MainActivity=执行真实closeRoom=当前获取到的room=" + room.getClass().getName());
        } else {
            McLogger.debugLog("RoomStackFragment=", "MainActivity=执行真实closeRoom=当前获取到的room=null=");
        }
        // Logs the calling stack trace to show where the close came from.
        McLogger.debugLog("RoomStackFragment=", "MainActivity=执行真实closeRoom=" + Log.getStackTraceString(new Throwable()));

        // Once the room stack is emptied, the manage stack's top page is shown; if it has none to
        // show, the current home tab is shown instead.
        if (mRoomStackFragment != null && mRoomStackFragment.clearAllFragmentFromStacks()) {
            if (mManageFragment != null && !mManageFragment.showTopFragment(false)) {
                FragmentUtil.hideOrShowFragment(getCurrentHomeFragment(), false);
            }
        }
        // For a closed room of type 3 or 1, after 300 ms the main player is restored if no room
        // exists by then and LastAudioPlayListCache allows it; if a new room was opened in the
        // meantime, only a log line is written.
        if (room != null) {
            if (room.getType() == 3 || room.getType() == 1) {
                McLogger.debugLog("RoomStackFragment=", "MainActivity=检测是否需要恢复==close=" + LastAudioPlayListCache.INSTANCE.isCloseRoomAfterCanRestoreToMainPlayer());
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        McLogger.debugLog("RoomStackFragment=", "MainActivity=当前关闭的页面是声音页==检测是否需要恢复==500毫秒==：isCloseRoomAfterCanRestoreToMainPlayer=" + LastAudioPlayListCache.INSTANCE.isCloseRoomAfterCanRestoreToMainPlayer());
                        IMinimizeFragment tempRoom = getRoomFragment();
                        if (tempRoom != null) {
                            McLogger.debugLog("RoomStackFragment=", "MainActivity=检测是否需要恢复==" + tempRoom.getClass().getName());
                        } else {
                            if (LastAudioPlayListCache.INSTANCE.isCloseRoomAfterCanRestoreToMainPlayer()) {
                                //没有房间时恢复到主播放器
                                PlayTools.restoreToMainPlayer(MainActivity.this);
                            }
                            McLogger.debugLog("RoomStackFragment=", "MainActivity=检测是否需要恢复==null=");
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Starts the fragment with 0 for both animation ids.
     */
    public void startFragment(Fragment fragment, View shareView) {
        this.startFragment(fragment, shareView, 0, 0);
    }

    /**
     * 指定进出动画启动fragment
     *
     * @param fragment
     * @param shareView
     * @param inAnamidId
     * @param exitAnamidId
     */
    public void startFragment(Fragment fragment, View shareView, int inAnamidId, int exitAnamidId) {
        // Routing rule shared by every overload: while the room stack is added, a minimizable room
        // fragment goes to it only when it holds at most one entry and is dropped otherwise; any
        // other fragment goes to it when it has a full-screen top page. Everything else goes to
        // the manage stack if added. For example, with two room entries a new room fragment is
        // ignored.
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fragment instanceof IMinimizeFragment) {
                if (mRoomStackFragment.getStackNum() <= 1) {
                    mRoomStackFragment.startFragment(fragment, shareView, inAnamidId, exitAnamidId);
                }
                return;
            }
            if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                mRoomStackFragment.startFragment(fragment, shareView, inAnamidId, exitAnamidId);
                return;
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            mManageFragment.startFragment(fragment, shareView, inAnamidId, exitAnamidId);
        }
    }

    /**
     * 不经过intent中转创建Fragment使用
     *
     * @param fragmentClass
     * @param bundle
     * @param inAnamidId
     * @param exitAnamidId
     */
    @Deprecated
    public Fragment startFragment(Class<?> fragmentClass, Bundle bundle, View shareView, int inAnamidId, int exitAnamidId) {
        // A null bundle becomes an empty one before use, unlike the two-argument overload.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Fragment fragment;
        try {
            // Non-Fragment classes return null; NativeHybridFragment is built through its
            // newInstance(bundle), and any other class needs a public no-argument constructor,
            // since newInstance failures return null.
            if (!Fragment.class.isAssignableFrom(fragmentClass)) {
                return null;
            }

            BaseFragment f = null;
            if (fragmentClass == NativeHybridFragment.class) {
                f = NativeHybridFragment.newInstance(bundle);
            }
            if (f == null) {
                fragment = (Fragment) fragmentClass.newInstance();
            } else {
                fragment = f;
            }

        } catch (Exception e) {
            return null;
        }

        // Same routing as the Fragment overloads; the return value is whatever the chosen stack
        // returns, or null when the fragment is dropped or neither stack is added.
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fragment instanceof IMinimizeFragment) {
                if (mRoomStackFragment.getStackNum() <= 1) {
                    return mRoomStackFragment.startFragment(fragment, bundle, shareView, inAnamidId, exitAnamidId);
                }
                return null;
            }
            if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                return mRoomStackFragment.startFragment(fragment, bundle, shareView, inAnamidId, exitAnamidId);
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.startFragment(fragment, bundle, shareView, inAnamidId, exitAnamidId);
        }
        return null;
    }

    /**
     * 不经过intent中转创建Fragment使用
     *
     * @param fragmentClass Fragment的类
     * @param bundle        参数
     * @return
     */
    public Fragment startFragment(Class<?> fragmentClass, Bundle bundle) {
        // The bundle is passed on as given and may be null; creation and routing follow the
        // deprecated overload above.
        Fragment fragment;
        try {
            if (!Fragment.class.isAssignableFrom(fragmentClass)) {
                return null;
            }
            Fragment f = null;
            if (fragmentClass == NativeHybridFragment.class) {
                f = NativeHybridFragment.newInstance(bundle);
            }
            if (f == null) {
                f = (Fragment) fragmentClass.newInstance();
            }
            fragment = f;
        } catch (Exception e) {
            return null;
        }

        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fragment instanceof IMinimizeFragment) {
                if (mRoomStackFragment.getStackNum() <= 1) {
                    return mRoomStackFragment.startFragment(fragment, bundle);
                }
                return null;
            }
            if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                return mRoomStackFragment.startFragment(fragment, bundle);
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.startFragment(fragment, bundle);
        }
        return null;
    }


    /**
     * 不经过intent中转创建Fragment使用
     *
     * @param fragmentClass
     * @param tag
     * @param bundle
     * @param inAnamidId
     * @param exitAnamidId
     */
    public Fragment startFragment(Class<?> fragmentClass, String tag, Bundle bundle, int inAnamidId, int exitAnamidId) {
        // Same creation and routing as the overloads above, with the tag passed through to the
        // chosen stack.
        Fragment fragment;
        try {
            if (!Fragment.class.isAssignableFrom(fragmentClass)) {
                return null;
            }
            Fragment f = null;
            if (fragmentClass == NativeHybridFragment.class) {
                f = NativeHybridFragment.newInstance(bundle);
            }
            if (f == null) {
                f = (Fragment) fragmentClass.newInstance();
            }
            fragment = f;
        } catch (Exception e) {
            return null;
        }

        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fragment instanceof IMinimizeFragment) {
                if (mRoomStackFragment.getStackNum() <= 1) {
                    return mRoomStackFragment.startFragment(fragment, bundle, tag, inAnamidId, exitAnamidId);
                }
                return null;
            }
            if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                return mRoomStackFragment.startFragment(fragment, bundle, tag, inAnamidId, exitAnamidId);
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.startFragment(fragment, bundle, tag, inAnamidId, exitAnamidId);
        }
        return null;
    }

    /**
     * An empty tag is passed on; the next overload turns it into null.
     */
    public void startFragment(Fragment fragment, int inAnamidId, int exitAnamidId) {
        startFragment(fragment, "", inAnamidId, exitAnamidId);
    }

    /**
     * @param fragment
     * @param tag
     * @param inAnamidId
     * @param exitAnamidId
     */
    public void startFragment(Fragment fragment, String tag, int inAnamidId, int exitAnamidId) {
        // An empty or null tag becomes null so the stacks receive no tag at all.
        if (android.text.TextUtils.isEmpty(tag)) {
            tag = null;
        }
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fragment instanceof IMinimizeFragment) {
                if (mRoomStackFragment.getStackNum() <= 1) {
                    mRoomStackFragment.startFragment(fragment, tag, inAnamidId, exitAnamidId);
                }
                return;
            }
            if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                mRoomStackFragment.startFragment(fragment, tag, inAnamidId, exitAnamidId);
                return;
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            mManageFragment.startFragment(fragment, tag, inAnamidId, exitAnamidId);
        }
    }

    @Override
    public void startFragment(Fragment fragment) {
        // Goes through the animation overload with 0 for both ids, then through the tag overload
        // with an empty tag.
        startFragment(fragment, 0, 0);
    }

    @Override
    public void showPreFragment(boolean doAnim) {
        // Order: a room stack with two or more entries shows its own previous page; a full-size
        // room with at least one manage entry shows the manage top page; a manage stack with two
        // or more entries shows its previous page; otherwise the home tab is shown unless the
        // activity is finishing. For example, one full-size room above three manage pages brings
        // back the third manage page.
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (mRoomStackFragment.getStackNum() >= 2) {
                mRoomStackFragment.showPreFragment(doAnim);
                return;
            }

            IMinimizeFragment fragment = mRoomStackFragment.getRoomFragment();
            if (fragment != null && !fragment.isMini()) {
                if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 1) {
                    mManageFragment.showTopFragment(doAnim);
                    return;
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 2) {
            mManageFragment.showPreFragment(doAnim);
            return;
        }

        if (!isFinishing()) {
            showFragment(doAnim);
        }
    }

    @Override
    public void hidePreFragment(boolean doAnim) {
        // Mirrors showPreFragment with the same counts, hiding instead of showing.
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (mRoomStackFragment.getStackNum() >= 2) {
                mRoomStackFragment.hidePreFragment(doAnim);
                return;
            }

            IMinimizeFragment fragment = mRoomStackFragment.getRoomFragment();
            if (fragment != null && !fragment.isMini()) {
                if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 1) {
                    mManageFragment.hideTopFragment(doAnim);
                    return;
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 2) {
            mManageFragment.hidePreFragment(doAnim);
            return;
        }

        if (!isFinishing()) {
            hideFragment(doAnim);
        }
    }

    /**
     * Returns the room stack's full-screen fragment when there is one, else the manage stack's
     * current fragment.
     */
    public Fragment getCurrentFragmentInManage() {
        // Returns null when neither stack is added.
        Fragment current = null;
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            current = mRoomStackFragment.getFullScreenTopFragment();
        }
        //房间栈有全屏fragment时不返回管理栈中的fragment
        if (current == null && mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.getCurrentFragment();
        }
        return current;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public McManageFragment getMcManageFragment() {
        return mManageFragment;
    }

    /**
     * Both stacks are created in the install success callback and stay null if the install never
     * succeeds.
     */
    private McManageFragment mManageFragment;
    private RoomStackFragment mRoomStackFragment;

    /**
     * Keeps the mini bar and the home container's padding in step with the manage stack: pages
     * over the home tab need no space for the tab bar, an empty stack does.
     */
    private final McManageFragment.StackChangeListener mManageStackChangeListener = new McManageFragment.StackChangeListener() {

        @Override
        public void onEntryAdd(Fragment root, Fragment entry) {
            // When the first page is pushed over the home tab, a present room's mini bar drops its
            // bottom margin to 0 and the home container loses its bottom padding.
            if (mManageFragment.getStackNum() == 1) {
                IMinimizeFragment minimizeFragment = getRoomFragment();
                if (minimizeFragment != null) {
                    minimizeFragment.updateMiniBarBottomMargin(0, null);
                    mHomeFragmentController.getFragmentContainer().setPadding(0, 0, 0,
                            0);
                }
            }
            // A null entry means the home tab itself, so its dialog fragments are dismissed
            // instead.
            if (entry == null) {
                entry = mHomeFragmentController.getCurrentActiveFragment();
            }
            if (entry instanceof BaseFragment2) {
                ((BaseFragment2) entry).autoDismissDialogFragments();
            }

        }

        @Override
        public void onEntryRemove(Fragment entry) {
            // When the last manage page goes, the mini bar moves up by the nav bar height, and the
            // home container's bottom padding is set to the mini bar height only after the margin
            // update has finished.
            if (mManageFragment.getStackNum() == 0) {
                final IMinimizeFragment minimizeFragment = getRoomFragment();
                if (minimizeFragment != null) {
                    int bottomMargin = getResources().getDimensionPixelOffset(R.dimen.host_nav_bar_height);
                    minimizeFragment.updateMiniBarBottomMargin(bottomMargin, new Runnable() {
                        @Override
                        public void run() {
                            mHomeFragmentController.getFragmentContainer().setPadding(0, 0, 0,
                                    getResources().getDimensionPixelOffset(R.dimen.host_minibar_height));
                        }
                    });
                }
            }
        }
    };

    /**
     * Uses the same listener type as the manage stack but reacts to room stack changes.
     */
    private final McManageFragment.StackChangeListener mRoomStackChangeListener = new McManageFragment.StackChangeListener() {

        @Override
        public void onEntryAdd(Fragment root, Fragment entry) {
            // Dialog fragments are dismissed only for entries pushed above an existing room entry.
            if (mRoomStackFragment.getStackNum() > 1) {
                if (entry instanceof BaseFragment2) {
                    ((BaseFragment2) entry).autoDismissDialogFragments();
                }
            }
        }

        @Override
        public void onEntryRemove(Fragment entry) {
            // When the room stack empties, the bottom padding that
            // updatePaddingBottomOnRoomCreated added is removed from the home container and the
            // manage stack's view.
            if (mRoomStackFragment.getStackNum() == 0) {
                mHomeFragmentController.getFragmentContainer().setPadding(0, 0, 0, 0);
                if (mManageFragment.getView() != null) {
                    mManageFragment.getView().setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    private Animator mAddTrackAnimator;
    /**
     * Set at the start of onDestroy's cleanup.
     */
    boolean isDestroyed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The SSO handler is given the result first, and its exceptions are printed so the base
        // dispatch below still runs.
        if (XMWBAccessManager.getInstance().getSsoHandler(this) != null) {
            try {
                XMWBAccessManager.getInstance().getSsoHandler(this).authorizeCallBack(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dispatchResult(requestCode, resultCode, data);

        // The share result is reported as finished and successful for this request code whatever
        // resultCode is.
        if (requestCode == AppConstants.REQUEST_CODE_MESSAGE_SHARE) {
            ShareResultManager.getInstance().shareFinish("message", true);
        }
    }

    /**
     * Records only whether the download service is connected, for onDestroy's unbind check.
     */
    private final ServiceConnection mConnDownload = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            hasBindToService = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            hasBindToService = true;
        }

    };

    /**
     * Started from the install success callback and stopped in onDestroy.
     */
    private void startWatchingExternalStorage() {
        RouteServiceUtil.getStoragePathManager().startWatchingExternalStorage();
    }

    private void stopWatchingExternalStorage() {
        RouteServiceUtil.getStoragePathManager().stopWatchingExternalStorage();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs only at TRIM_MEMORY_BACKGROUND (40) or higher and when another app is in the
        // foreground, so UI_HIDDEN (20) is ignored. A room of type 1 then has its room pages and
        // all manage pages dropped, and the top fragment is shown again; mRoomStackFragment is not
        // null-checked.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND && !BaseUtil.isForegroundIsMyApplication(this)) {
            IMinimizeFragment fragment = mRoomStackFragment.getRoomFragment();
            if (fragment != null && fragment.getType() == 1) {
                mRoomStackFragment.removeTopFragments();
                mManageFragment.clearAllFragmentFromStacks();
                FragmentUtil.hideOrShowFragment(getTopFragment(), false);
            }
        }
        Logger.e(TAG, "onTrimMemory level = " + level);
    }

    /**
     * Built once by show() and reused for every volume key press.
     */
    private Toast volumeToast;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the cast state is active the volume keys are consumed here and only the volume
        // toast is shown, so the system stream volume is left alone.
        if (PlayTools.isDLNAState(getApplicationContext())) { //投屏状态下自行处理音量键
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                showVolumeDialog(true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                showVolumeDialog(false);
                return true;
            }
        } else {//本地音频播放
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                AudioManager localAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                // Without wired headphones, volume up is checked at most once per 24 h window,
                // counted from the last stored time.
                if (!localAudioManager.isWiredHeadsetOn()) {
                    long last = SharedPreferencesUtil.getInstance(this).getLong("time_last_show_volume_hint", 0);
                    if (System.currentTimeMillis() - last > 24 * 60 * 60 * 1000) {
                        int ID = AudioManager.STREAM_MUSIC;
                        int maxVolume = localAudioManager.getStreamMaxVolume(ID);
                        int currentVolume = localAudioManager.getStreamVolume(ID);
                        // The volume becomes a percentage of the stream maximum, for example 13 of
                        // 15 gives 1300 / 15 = 86; the timestamp is stored only above 80, which
                        // starts a new 24 h window.
                        int progress = (int) ((float) (currentVolume * 100) / maxVolume);
                        if (progress > 80) {
                            SharedPreferencesUtil.getInstance(this).saveLong("time_last_show_volume_hint", System.currentTimeMillis());
                        }
                    }
                }
            }
        }
        // Every key not consumed above goes to the base handler.
        return super.onKeyDown(keyCode, event);
    }

    private void showVolumeDialog(boolean increase) {
        if (increase) {
            show(R.drawable.host_volumeincrease);
        } else {
            show(R.drawable.host_volumedecrease);
        }
    }

    /**
     * The toast view is inflated once and placed 200 px above the center; each call swaps the
     * image and shows the toast only when its view exists.
     */
    private void show(int imgID) {
        if (volumeToast == null) {
            volumeToast = new Toast(getApplicationContext());
            View volumeToastView = LayoutInflater.from(this).inflate(R.layout.host_toast_volume, null);
            volumeToast.setView(volumeToastView);
            volumeToast.setGravity(Gravity.CENTER, 0, -200);
            volumeToast.setDuration(Toast.LENGTH_SHORT);
        }

        View view = volumeToast.getView();
        if (view != null) {
            ImageView toastIv = (ImageView) view.findViewById(R.id.main_volumnView1);
            toastIv.setImageResource(imgID);
            volumeToast.show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        /**
         * 当前如果存在Activity级别的键盘监听事件，则让开发者处理dispatchKeyEvent事件
         */
        if (iKeyDispatch != null && iKeyDispatch.dispatchKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        // Every ENTER event is consumed here: the soft keyboard is hidden and focus cleared when a
        // focused view has a window token, so ENTER does not reach the views.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        getCurrentFocus().clearFocus();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Makes initAfterViewDraw run once per instance.
     */
    private boolean hasInitAfterViewDraw = false;

    /**
     * When the manage stack's current page is a web page, the previous page is shown without
     * animation before the web page closes; web activities are finished in any case.
     */
    public void closeWebFragment() {
        if (mManageFragment != null) {
            Fragment fragment = mManageFragment.getCurrentFragment();
            if (fragment instanceof NativeHybridFragment) {
                mManageFragment.showPreFragment(false);
                ((NativeHybridFragment) fragment).close();
            }
        }
        ActivityManager.finishWebActivity();
    }

    public McUpdateManager getMcUpdateManager() {
        return mUpdateManager;
    }

    public void showHomeFragment() {
        // Needs the home controller from the install callback.
        mHomeFragmentController.showCurrentFragment();
    }

    /**
     * Empties the manage stack, selects the host_tab_room tab with the bundle, hides the room,
     * then shows the tab without animation; it needs both stacks to exist.
     */
    public void bringChHomeFragmentToFront(Bundle bundle) {
        mManageFragment.clearAllFragmentFromStacks();

        mHomeFragmentController.checkRadio(R.id.host_tab_room, bundle);
        mRoomStackFragment.hideRoomAndRemoveTopFragments();

        showFragment(false);
    }

    public BaseFragment getCurrentHomeFragment() {
        // Null until the install callback creates the controller.
        if (mHomeFragmentController == null) {
            return null;
        }
        return (BaseFragment) mHomeFragmentController.getCurrentActiveFragment();
    }

    /**
     * Finds the visible page in the same order as the back chain: the room stack's full-screen
     * page, then the manage stack's current page, then the current home tab.
     */
    public Fragment getTopFragment() {
        Fragment fragment = null;
        if (mRoomStackFragment != null) {
            fragment = mRoomStackFragment.getFullScreenTopFragment();
            if (fragment != null) {
                return fragment;
            }
        }
        if (mManageFragment != null) {
            fragment = mManageFragment.getCurrentFragment();
            if (fragment != null) {
                return fragment;
            }
        }
        return getCurrentHomeFragment();
    }

    /**
     * Created in the install callback and handed to theme-aware fragments in onAttachFragment.
     */
    private ActivityThemeContainer mActivityThemeContainer;

    public IMinimizeFragment getRoomFragment() {
        if (mRoomStackFragment != null) {
            return mRoomStackFragment.getRoomFragment();
        }
        return null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments implementing IHomeTabThemeFragment are joined to the shared theme container as
        // they attach.
        if (fragment instanceof IHomeTabThemeFragment) {
            ((IHomeTabThemeFragment) fragment).attachToThemeContainer(mActivityThemeContainer);
        }
    }

    //创建房间时，为首页和管理栈设置底部padding
    public void updatePaddingBottomOnRoomCreated() {
        // Both the home container and the manage stack view get a bottom padding of the mini bar
        // height; the room stack listener sets them back to 0 when the room stack empties.
        int paddingBottom = getResources().getDimensionPixelOffset(R.dimen.host_minibar_height);
        mHomeFragmentController.getFragmentContainer().setPadding(0, 0, 0, paddingBottom);
        if (mManageFragment.getView() != null) {
            mManageFragment.getView().setPadding(0, 0, 0, paddingBottom);
        }
    }

    /**
     * Kept so repeat calls show the same dialog; it is dismissed and cleared only when the close
     * page reports that teenager mode was turned off.
     */
    private AlertDialog teenagerDialog;

    /**
     * Stored so onDestroy can unregister it if no fetch succeeded.
     */
    private IConfigureCenter.ConfigFetchCallback mTeenagerTipCallback;

    public void showTeenagerDialog() {
        // The room is closed and the player stopped and cleared before the dialog appears, so
        // nothing keeps playing behind it.
        closeRoom();

        XmPlayerManager playerManager = XmPlayerManager.getInstance(this);
        if (playerManager != null) {
            playerManager.stop();
            playerManager.resetPlayer();
            playerManager.resetPlayList();
            playerManager.clearCurTrackCache();
        }

        if (teenagerDialog != null) {
            teenagerDialog.show();
            return;
        }

        teenagerDialog = new AlertDialog.Builder(MainActivity.this).create();
        View dialogView = LayoutInflater.from(getBaseContext()).inflate(R.layout.host_dialog_teenager, null, false);
        dialogView.findViewById(R.id.tv_close_teenager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden, not dismissed, while the close page is open, so it can be
                // shown again if the user leaves that page without closing the mode.
                teenagerDialog.hide();
                TeenagerCloseFragment closeFragment = new TeenagerCloseFragment();
                closeFragment.setOnCloseTeenagerModeCallback(new TeenagerCloseFragment.OnCloseTeenagerModeCallback() {
                    @Override
                    public void onClose() {
                        teenagerDialog.dismiss();
                        teenagerDialog = null;
                    }
                });
                startFragment(closeFragment);
            }
        });
        teenagerDialog.setView(dialogView);
        // Back can cancel the dialog only when the "forbid_teenager_mode" config is false.
        teenagerDialog.setCancelable(!ConfigureCenter.getInstance().getBool("my_club", "forbid_teenager_mode", true));

        Window window = teenagerDialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.5f;
            // Decor padding was set to 0 above, so the width is the screen width minus 104 dp; for
            // example, 1080 px at density 3 gives 1080 - 312 = 768 px.
            attributes.width = BaseUtil.getScreenWidth(MainActivity.this) - BaseUtil.dp2px(104.0f) + window.getDecorView().getPaddingLeft() * 2;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(com.ximalaya.ting.android.framework.R.color.framework_transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            StatusBarManager.hideStatusBar(window, false);
        }
        teenagerDialog.show();
    }


    /*
     * 检查是否展示青少年模式引导弹窗
     * */
    private void checkShowTeenagerTip() {
        // No tip while teenager mode is already on. Otherwise the tip waits for the config fetch,
        // and the callback unregisters itself after its first success, so the check runs once per
        // registration.
        boolean isOpen = MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false);
        if (isOpen) {
            return;
        }

        ConfigureCenter.getInstance().registerConfigFetchCallback(mTeenagerTipCallback = new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An interval of 0 days, the default, turns the tip off.
                        int tipInterval = ConfigureCenter.getInstance().getInt("my_club", "teenager_tip_interval", 0);
                        if (tipInterval == 0) {
                            return;
                        }
                        long lastTime = MMKVUtil.getInstance().getLong("key_chit_teenager_lasttime", -1);
                        long now = System.currentTimeMillis();
                        // A missing last time (-1) gives a difference of 0, so the tip shows on
                        // the first check and stores the current time.
                        long diffTime = now - (lastTime == -1 ? now : lastTime);
                        // The long literals make the day count grow as a long: 30 days gives
                        // 2,592,000,000 ms, which would not fit in an int. With an interval of 3,
                        // the tip shows again once 259,200,000 ms have passed.
                        if (diffTime >= tipInterval * 24L * 3600L * 1000L || diffTime == 0) {
                            MMKVUtil.getInstance().saveLong("key_chit_teenager_lasttime", now);
                            TeenagerModeDialogFragment.newInstance().show(getSupportFragmentManager());
                        }
                    }
                });
                ConfigureCenter.getInstance().unRegisterConfigFetchCallback(this);
            }

            @Override
            public void onRequestError() {

            }
        });

    }

    protected String getPreBundleName() {
        return "";
    }

    public void selectTabMinePage() {
        // Does nothing before the home controller exists.
        if (mHomeFragmentController != null) {
            mHomeFragmentController.checkMinePage();
        }
    }

    public void update(HomeUnRead homeUnRead) {
    }

    @Override
    public void update(NoReadModel priMsg) {

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    public TitleBar getTitleBar() {
        return null;
    }

    /**
     * 根据名称跳转对应的Activity
     *
     * @param context
     * @return
     */
    public static Intent getMainActivityIntent(Context context) {
        // The class is looked up by name; clear-top is added only when a main activity is
        // registered, and FLAG_ACTIVITY_NEW_TASK is added because the platform needs it when
        // starting an activity from a non-activity context. If the class cannot be found, an empty
        // Intent with no target is returned.
        try {
            Intent intent = new Intent(context, Class.forName("com.calvotix.ting.android.host.activity.MainActivity"));
            //如果已经存在这个Activity，则清除top
            if (com.ximalaya.ting.android.host.MainApplication.getMainActivity() != null) {
                com.ximalaya.ting.android.framework.util.BaseUtil.addIntentFlagClearTop(intent);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } catch (ClassNotFoundException e) {
            return new Intent();
        }
    }

    public McUpdateManager getUpdateManager() {
        return mUpdateManager;
    }

    @Override
    public int messageScope() {
        return 0;
    }
}
