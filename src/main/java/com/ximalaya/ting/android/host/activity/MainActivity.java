/*
 * Hosts the app's main screen as three fragment layers in one root container: the home tab
 * fragments at the bottom, a ManageFragment stack for pages opened above them, and a
 * RoomStackFragment on top for room pages. Every startFragment overload sends a new fragment to
 * the room stack or the manage stack by the same rules, and back presses, show and hide calls, and
 * clear calls walk the layers from top to bottom. onCreate builds the layers and starts app-wide
 * initialisation, the first window focus runs deferred player and service setup, and onDestroy
 * undoes those registrations. A teenager-mode flag in shared preferences drives a timed tip and a
 * blocking dialog on resume. Two stack listeners move the mini bar and the bottom paddings as the
 * stacks grow and shrink.
 */
package com.ximalaya.ting.android.host.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ximalaya.ting.android.apm.ICustomOkhttpFactory;
import com.ximalaya.ting.android.apm.XmApm;
import com.ximalaya.ting.android.apm.data.ApmInitConfig;
import com.ximalaya.ting.android.config.ConfigCenterManager;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.detect.ILibLoader;
import com.ximalaya.ting.android.detect.PhoneGrade;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.IManagerFragmentActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.fragment.IMinimizeFragment;
import com.ximalaya.ting.android.framework.fragment.ManageFragment;
import com.ximalaya.ting.android.framework.fragment.RoomStackFragment;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.FragmentUtil;
import com.ximalaya.ting.android.framework.view.dialog.CommonProgressDialog;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBarButton;
import com.ximalaya.ting.android.framework.view.notifybar.OnButtonClickListener;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.XiMaLaYaService;
import com.ximalaya.ting.android.host.activity.tab.HomeFragmentController;
import com.ximalaya.ting.android.host.activity.theme.ActivityThemeContainer;
import com.ximalaya.ting.android.host.activity.theme.IHomeTabThemeFragment;
import com.ximalaya.ting.android.host.fragment.teenager.TeenagerCloseFragment;
import com.ximalaya.ting.android.host.fragment.teenager.TeenagerConfirmPwdFragment;
import com.ximalaya.ting.android.host.fragment.teenager.TeenagerFragment;
import com.ximalaya.ting.android.host.fragment.teenager.TeenagerSetPwdFragment;
import com.ximalaya.ting.android.track.TrackPlayFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.launch.AppLaunchChecker;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.manager.AccountNavigator;
import com.ximalaya.ting.android.host.manager.EventManager;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.account.NoReadManage;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.activity.ActivityManager;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleLoader;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.init.AppInitManager;
import com.ximalaya.ting.android.host.manager.play.PlayStateManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.update.AppUpdateManager;
import com.ximalaya.ting.android.host.model.user.NoReadModel;
import com.ximalaya.ting.android.host.service.PlayerController;
import com.ximalaya.ting.android.host.util.ExternalStorageWatcher;
import com.ximalaya.ting.android.host.util.common.DeviceInfoReporter;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.host.util.leak.LocalLeakCleaner;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.host.view.other.ViewFlags;
import com.ximalaya.ting.android.hybrid.intercept.HybridInterceptManager;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.schema.AppSystemInterceptor;
import com.ximalaya.ting.android.schema.SchemaHandler;
import com.ximalaya.ting.android.schema.SchemaManager;
import com.ximalaya.ting.android.schema.message.ExitAppMessage;
import com.ximalaya.ting.android.schema.message.SchemaMessage;
import com.ximalaya.ting.android.thirdsdk.sina.SinaShareManager;
import com.ximalaya.ting.android.xmlymmkv.util.SharedPrefsManager;
import com.ximalaya.ting.android.xmpushservice.XiaoMiPushManager;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.LogUtil;
import com.ximalaya.ting.android.xmutil.NetworkInfoUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.Random;

import okhttp3.OkHttpClient;

/**
 * Registered under a route path so the router library can open it by path. It is also the schema
 * interceptor, the bundle install handler and the fragment-managing activity for the app's pages.
 */
@Route(path = "/host/mainactivity")
public class MainActivity extends AppBaseFucActivity implements NoReadManage.INoReadUpdateListener, Router.IBundleInstallHandler, AppSystemInterceptor, IManagerFragmentActivity {
    /**
     * Tag used for the onTrimMemory debug log.
     */
    public static final String TAG = "MAINACTIVITY";

    /**
     * Created lazily on the first intent that reaches schema handling, then reused for later
     * intents.
     */
    private SchemaHandler mSchemaHandler;
    /**
     * Top layer. It receives every IMinimizeFragment, and any other fragment while it already has
     * a full-screen top fragment, so the new page stays above the room.
     */
    private RoomStackFragment mRoomStackFragment;//最上层界面 （房间层）
    /**
     * Set only by finishMy. When onDestroy sees it true, it also exits the application.
     */
    public boolean isExit = false;
    /**
     * Set by the download service connection callbacks. onDestroy unbinds only while this is true.
     */
    private boolean hasBindToService = false;
    /**
     * True when onCreate got a saved state. doSomethingByIntent then skips schema handling once
     * and clears it, and onNewIntent also clears it.
     */
    private boolean mIsRestoreFromBackground = false;//是否是从后台回到前台
    /**
     * Bottom layer that owns the home tab fragments and the container the padding code adjusts.
     */
    private HomeFragmentController mHomeFragmentController;//最底层
    /**
     * Middle layer for ordinary pages above the home tabs.
     */
    private ManageFragment mManageFragment;
    /**
     * Static, so the bundle update check runs at most once per process, even across activity
     * re-creation.
     */
    public static boolean mHasDoBundleUpdate;
    /**
     * Log tag for the pre-bundle install messages.
     */
    private static final String BUNDLE_TAG = "MainActivityBundle";
    /**
     * Given to every attached fragment that implements IHomeTabThemeFragment.
     */
    private ActivityThemeContainer mActivityThemeContainer;
    /**
     * Guards initAfterViewDraw so it runs once per activity instance, although focus changes call
     * it repeatedly.
     */
    private boolean hasInitAfterViewDraw = false;
    /**
     * Created in onCreate, which starts an update check, and exposed through getUpdateManager.
     */
    private AppUpdateManager mUpdateManager;
    private Animator mAddTrackAnimator;
    /**
     * Reference to the last intent handled, so the same Intent object delivered twice is processed
     * only once.
     */
    private Intent lastIntent;
    /**
     * Optional hook that sees key events before this activity does. It is set through
     * setKeyDispatch.
     */
    private IKeyDispatch iKeyDispatch;

    /**
     * Built on the first volume hint and reused, so repeated key presses update one toast rather
     * than stacking new ones.
     */
    private Toast volumeToast;

    /**
     * Set in onDestroy. startAddTrackAnim calls Activity.isDestroyed(), not this field.
     */
    boolean isDestroyed = false;

    /**
     * Kept so repeated resumes in teenager mode show the same dialog again. It is nulled when the
     * close fragment reports teenager mode closed.
     */
    private AlertDialog teenagerDialog;

    /**
     * Kept so onDestroy can unregister it if no successful fetch has removed it yet.
     */
    private IConfigureCenter.ConfigFetchCallback mTeenagerTipCallback;

    /**
     * Connection for the DownloadService bind made in initAfterViewDraw. The binder is not kept;
     * the callbacks only record whether the binding is live.
     */
    private final ServiceConnection mConnDownload = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
            hasBindToService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentname) {
            hasBindToService = false;
        }

    };

    /**
     * Moves the mini bar and the home container padding when the manage stack changes between
     * empty and non-empty.
     */
    private final ManageFragment.StackChangeListener mManageStackChangeListener = new ManageFragment.StackChangeListener() {
        @Override
        public void onEntryAdd(@NonNull Fragment newFragment, @Nullable Fragment lastTopFragment) {
            // Size 1 means this add is the first page above the home tabs. The mini bar drops to
            // margin 0 and the home container loses its bottom padding, but only when a room
            // fragment exists.
            if (mManageFragment.getStackNum() == 1){
                IMinimizeFragment miniBarFragment = getRoomFragment();
                if (miniBarFragment != null) {
                    miniBarFragment.updateMiniBarBottomMargin(0, null);
                    mHomeFragmentController.getFragmentContainer().setPadding(0, 0, 0, 0);
                }
            }

            // A null previous top means the home tab was on top, so the active home fragment has
            // its dialog fragments dismissed instead.
            if (lastTopFragment == null) {
                lastTopFragment = mHomeFragmentController.getCurrentActiveFragment();
            }
            if (lastTopFragment instanceof BaseFragment){
                ((BaseFragment) lastTopFragment).autoDismissDialogFragments();
            }
        }

        @Override
        public void onEntryRemove(@NonNull Fragment removedFragment) {
            // Size 0 means the home tabs are visible again. The mini bar goes back above the nav
            // bar height, and once that margin change completes, the callback restores the home
            // container's bottom padding to the mini bar height.
            if (mManageFragment.getStackNum() == 0)
                {
                IMinimizeFragment miniBarFragment = getRoomFragment();
                if (miniBarFragment != null) {
                    miniBarFragment.updateMiniBarBottomMargin(getResources().getDimensionPixelOffset(R.dimen.host_nav_bar_height), new Runnable() {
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
     * Dismisses dialogs of the page covered by a new room entry and clears the mini bar paddings
     * when the room stack empties.
     */
    private final ManageFragment.StackChangeListener mRoomStackChangeListener = new ManageFragment.StackChangeListener() {
        @Override
        public void onEntryAdd(@NonNull Fragment newFragment, @Nullable Fragment lastTopFragment) {
            // A count above 1 after the add means the previous top was itself in the room stack.
            // The first room entry leaves dialogs of the page beneath untouched.
            if (mRoomStackFragment.getStackNum() > 1 && lastTopFragment instanceof BaseFragment){
                ((BaseFragment) lastTopFragment).autoDismissDialogFragments();
            }
        }

        @Override
        public void onEntryRemove(@NonNull Fragment removedFragment) {
            // With no room left there is no mini bar, so the bottom padding set by
            // updatePaddingBottomOnRoomCreated is removed from both the home container and the
            // manage view.
            if (mRoomStackFragment.getStackNum() == 0){
                mHomeFragmentController.getFragmentContainer().setPadding(0,0,0,0);
                if (mManageFragment.getView() != null) {
                    mManageFragment.getView().setPadding(0, 0, 0, 0);
                }
            }
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // When launch is refused, super.onCreate must still run before finishing, because an
        // Activity that skips it fails. The intent is saved for later and the account flow is
        // started instead. Every field set below stays null on this path.
        if (!AppLaunchChecker.isLaunchAllowed(this)) {
            super.onCreate(savedInstanceState);
            AppLaunchChecker.saveLaunchIntent(getIntent());
            AccountNavigator.start(this, null);
            finish();
            return;
        }

        // Registered and pre-home initialisation done before super.onCreate, which is where
        // FragmentActivity restores saved fragments. A failure in the routed call is only printed,
        // so startup continues.
        BaseApplication.setMainActivity(this);
        try {
            Router.getMainActionRouter().getFunctionAction().initSomethingBeforeAddHomeFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.host_act_main);
        MainApplication.getInstance().init();
        // A non-null saved state marks a re-creation rather than a fresh launch.
        mIsRestoreFromBackground = !(savedInstanceState == null);
        PlayerController.getInstance().initListeners(getApplicationContext(), XmPlayerManager.getInstance(getApplicationContext()));
        AppInitManager.getInstance().init(MainApplication.getInstance());


        // The home controller must exist before the stack fragments are added, because their
        // listeners and showHomeFragment use it.
        mHomeFragmentController = new HomeFragmentController(this, getSupportFragmentManager());

        mActivityThemeContainer = new ActivityThemeContainer(this);

        {
            // Added first, so the room stack added next to the same container sits above it. Each
            // stack gets an empty arguments Bundle before being added.
            mManageFragment = new ManageFragment();
            mManageFragment.setArguments(new Bundle());
            addFragment(R.id.host_main_root, mManageFragment);
            mManageFragment.addStackChangeListener(mManageStackChangeListener);
        }

        {
            // Added after the manage stack in the same container, so its views are drawn above
            // every page.
            mRoomStackFragment = new RoomStackFragment();
            mRoomStackFragment.setArguments(new Bundle());
            addFragment(R.id.host_main_root, mRoomStackFragment);
            mRoomStackFragment.addStackChangeListener(mRoomStackChangeListener);
        }

        // Resize mode is used only once a keyboard height has been recorded.
        if (BaseUtil.getKeyboardHeight(getApplicationContext()) > 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Intents are handled before the home fragment is shown, so notification and schema
        // routing can open pages first.
        doSomethingByIntent(getIntent());

        showHomeFragment();

        // 检查sdcard挂载状态
        startWatchingExternalStorage();
        // A global view flag is switched off for this run.
        ViewFlags.enabled = false;

        //需要判断上次是否登录过
        if (ToolUtil.getLastBindPhoneInfo() != null) {
            // A stored bound-phone record sends the user to the login flow.
            UserInfoManager.gotoLogin(this);
        }

        // User details are fetched again when they are missing or not verified, but only for a
        // logged-in uid above 0.
        if (UserInfoManager.getInstance().getUserDetailInfo() == null || !UserInfoManager.getInstance().getUserDetailInfo().isVerified()) {
            long uid = UserInfoManager.getUid();
            if (uid > 0) {
                CommonRequestM.getUserInfo(uid, null);
            }
        }

        CommonRequestM.checkInRecordPlayWhitelist();
        // Registers this activity as a schema interceptor. onDestroy unregisters it, and
        // messageIntercepted is the callback.
        SchemaManager.getInstance().register(this);



        mUpdateManager = new AppUpdateManager(this);
        mUpdateManager.checkUpdate(null, true);

        try {
            Router.getMainActionRouter().getFunctionAction().initSomethingOnMainActivityCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Despite its name, this call initialises APM with a device config built by getApmConfig.
        checkShouldUploadLog();

        if (UserInfoManager.getUid() > 0) {
            CommonRequestM.userTick();
        }

        // Runs last, after the config center and user state have been set up.
        checkShowTeenagerTip();
    }

    /**
     * This activity has no title bar of its own, so callers get null.
     */
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        // Same layout as setContentView in onCreate.
        return R.layout.host_act_main;
    }

    /**
     * Does nothing once teenager mode is already on. Otherwise it waits for a config fetch, then
     * decides on the UI thread whether to show the teenager tip.
     */
    private void checkShowTeenagerTip() {
        if (SharedPrefsManager.getInstance().getBoolean("key_chit_teenager_open", false)) {
            return;
        }
        // The callback unregisters itself after the first successful fetch, so the check runs once
        // per registration. A failed fetch leaves it registered for the next success, until
        // onDestroy unregisters it.
        ConfigCenterManager.getInstance().registerConfigFetchCallback(mTeenagerTipCallback = new IConfigureCenter.ConfigFetchCallback() {
            @Override
            public void onUpdateSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int tipInterval = ConfigCenterManager.getInstance()
                                .getInt("my_club","teenager_tip_interval", 0);
                        // The interval is in days. A value of 0, which is also the fallback, turns
                        // the tip off.
                        if (tipInterval == 0) return;
                        long lastTime = SharedPrefsManager.getInstance().getLong("key_chit_teenager_lasttime", -1);
                        long curTime = System.currentTimeMillis();
                        // With no saved time, diffTime is 0, so the first check shows the tip at
                        // once.
                        long diffTime = curTime - (lastTime == -1 ? curTime : lastTime);
                        // The long cast keeps the product from overflowing int. For example, 25
                        // days is 2,160,000,000 ms, which is more than Integer.MAX_VALUE. With an
                        // interval of 7 and a last show 3 days ago, 259,200,000 < 604,800,000, so
                        // nothing is shown.
                        if (diffTime >= (long)tipInterval * 24 * 60 * 60 * 1000 || diffTime == 0) {
                            // Saved before showing, so the next interval counts from this display.
                            SharedPrefsManager.getInstance().saveLong("key_chit_teenager_lasttime", curTime);
                            // A bar that auto-dismisses after 10 s. The first button only
                            // dismisses, and the second opens TeenagerFragment.
                            new NotifyBar().setActivity(MainActivity.this)
                                    .setBackgroundColor(Color.parseColor("#3C3C46"))
                                    .setAutoDismiss(true)
                                    .setAutoDismissInterval(10000)
                                    .setTitle("MyClub已推出未成年人模式，该模式下平台功能受限，请监护人主动选择，并设置监护密码")
                                    .addButton(new NotifyBarButton().setTitle("忽略"))
                                    .addButton(new NotifyBarButton()
                                            .setTitle("查看详情").setOnButtonClickListener(new OnButtonClickListener() {
                                                @Override
                                                public void onClick(View view, int buttonPosition) {
                                                    startFragment(new TeenagerFragment());
                                                }
                                            })
                                    ).show();
                        }

                    }
                });
                ConfigCenterManager.getInstance().unRegisterConfigFetchCallback(this);
            }

            @Override
            public void onRequestError() {
            }
        });
    }

    /**
     * Fragments that follow the home theme get the shared theme container as they attach.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof IHomeTabThemeFragment) {
            ((IHomeTabThemeFragment) childFragment).attachToThemeContainer(mActivityThemeContainer);
        }
    }

    /**
     * Called on every window focus change, but the static flag limits it to once per process. The
     * flag is set even when the bundle framework is off, so no check happens later.
     */
    private void doBundleUpdate() {
        if (mHasDoBundleUpdate) {
            return;
        }
        mHasDoBundleUpdate = true;
        if (ConstantsOpenSdk.isBundleFrameWork) {
            BundleInfoManager.getInstance().checkBundleUpdate();
        }
    }


    /**
     * The intent must be non-null, because doNotificationIntent reads its extras. Both onCreate
     * and onNewIntent route intents here.
     */
    private void doSomethingByIntent(Intent intent) {
        // Compares references, not contents, so only the very same Intent object is skipped.
        if (intent != null && lastIntent != null) {
            if (lastIntent == intent) {
                return;
            }
        }
        lastIntent = intent;
        // A handled notification intent skips schema handling.
        if (doNotificationIntent(intent)) {
            return;
        }
        if (!mIsRestoreFromBackground) {
            if (mSchemaHandler == null) {
                // Besides the default state click handling, this handler builds a
                // DeviceInfoReporter from a fresh random integer and fixed arguments, then
                // reports.
                mSchemaHandler = new SchemaHandler() {
                    @Override
                    public void stateClick() {
                        super.stateClick();
                        DeviceInfoReporter deviceInfoReporter = new DeviceInfoReporter(BaseApplication.getMyApplicationContext(),
                                "" + new Random().nextInt(), "xiaomi", null, null);

                        deviceInfoReporter.report();
                    }
                };
            }
            mSchemaHandler.handSchema(intent);
        } else {
            // A restore skips this one pass and clears the flag, so the next intent is handled
            // normally.
            mIsRestoreFromBackground = false;
        }
    }

    private void startWatchingExternalStorage() {
        // Started in onCreate and stopped in onDestroy.
        ExternalStorageWatcher.getInstance().startWatchingExternalStorage();
    }

    private void stopWatchingExternalStorage() {
        ExternalStorageWatcher.getInstance().stopWatchingExternalStorage();
    }


    private void removeActions() {
        // Called from onDestroy to drop the action registered under this key.
        EventManager.getInstance().removeAction("ContinuePlayTip");
    }

    @Override
    public boolean messageIntercepted(SchemaMessage schemaMessage) {
        // Ignored once finishing. An exit message finishes through finishMy, so onDestroy also
        // exits the application. Web pages are closed unless keepWeb is set.
        if (!isFinishing()) {
            //离开
            if (schemaMessage instanceof ExitAppMessage) {
                finishMy();
            }
            if (!schemaMessage.keepWeb) {
                closeWebFragment();
            }
        }
        return false;
    }

    @Override
    public int messageScope() {
        return 0;
    }

    /**
     * Sets the flag before finish, so onDestroy also exits the application.
     */
    public void finishMy() {
        isExit = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share manager's SSO handler gets the result first when one exists, and its
        // exceptions are only printed. The base class dispatch follows either way.
        if (SinaShareManager.getInstance().getSsoHandler(MainActivity.this) != null) {
            try {
                SinaShareManager.getInstance().getSsoHandler(MainActivity.this).authorizeCallBack(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dispatchResult(requestCode, resultCode, data);
        // A result for REQUEST_CODE_MESSAGE_SHARE is reported as a successful "message" share, whatever
        // resultCode is.
        if (requestCode == AppConstants.REQUEST_CODE_MESSAGE_SHARE) {
            ShareResultManager.getInstance().shareFinish("message", true);
        }

    }


    /**
     * Builds the volume toast on first use, centred and 200 px above the centre, then swaps the
     * icon and shows it. Nothing is shown if the toast has no view.
     */
    private void show(int resID) {
        if (volumeToast == null) {
            volumeToast = new Toast(getApplicationContext());
            View view1 = LayoutInflater.from(this).inflate(R.layout.host_toast_volume, null);
            volumeToast.setView(view1);
            volumeToast.setGravity(Gravity.CENTER, 0, -200);
            volumeToast.setDuration(Toast.LENGTH_SHORT);
        }
        View view = volumeToast.getView();
        if (view != null) {
            ImageView child = view.findViewById(R.id.main_volumnView1);
            child.setImageResource(resID);
            volumeToast.show();
        }
    }

    /**
     * Reacts only to the bundle named by getPreBundleName, and only logs.
     */
    @Override
    public void onInstallError(Throwable ex, BundleModel bundle) {
        if (getPreBundleName().equals(bundle.bundleName)) {
            LogUtil.info(BUNDLE_TAG, getPreBundleName() + " bundle install error");
        }
    }

    /**
     * When the named bundle installs, the home fragment is shown again and ads are initialised.
     */
    @Override
    public void onInstallSuccess(BundleModel bundle) {
        if (getPreBundleName().equals(bundle.bundleName)) {
            LogUtil.info(BUNDLE_TAG, getPreBundleName() + " bundle install success");
            showHomeFragment();
            AdManager.init(MainActivity.this);
        }
    }

    /**
     * Protected so a subclass can name the bundle whose install events this activity reacts to.
     */
    protected String getPreBundleName() {
        return "";
    }


    /**
     * 显示音量的Toast
     *
     * @param isLarge 音量是否变大
     */
    private void showVolumeDialog(boolean isLarge) {
        if (isLarge) {
            show(R.drawable.host_volumeincrease);
        } else {
            show(R.drawable.host_volumedecrease);
        }

    }

    /**
     * Key events go to the registered hook first. Even when the hook handles an event, super still
     * receives it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (iKeyDispatch != null && iKeyDispatch.dispatchKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        }
        // Enter hides the soft keyboard and clears focus when a focused view has a window token.
        // The event is consumed in every case, so views here never receive Enter.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //收起键盘
            final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                if (manager.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        getCurrentFocus().clearFocus();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Holds one hook at a time. Passing null removes it.
     */
    public void setKeyDispatch(IKeyDispatch iKeyDispatch) {
        this.iKeyDispatch = iKeyDispatch;
    }

    /** Created on first show and reused, so pages share one loading dialog. */
    private CommonProgressDialog mProgressDialog;

    /**
     * Shows a cancelable, delayed loading dialog that keeps any dismiss listener already set.
     */
    public void showProgressDialog() {
        showProgressDialog(true, true, null);
    }

    /**
     * Cancelable is set on every call; a null dismiss listener keeps the one set before. With delay
     * the dialog appears after a short wait, so quick work never shows it.
     */
    public void showProgressDialog(boolean cancelable, boolean delay, DialogInterface.OnDismissListener dismissListener) {
        // Nothing is shown while the activity finishes. A dialog that is already showing is left
        // as it is.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new CommonProgressDialog(this);
        }
        mProgressDialog.setCancelable(cancelable);
        if (dismissListener != null) {
            mProgressDialog.setOnDismissListener(dismissListener);
        }
        if (!mProgressDialog.isShowing()) {
            if (delay) {
                mProgressDialog.delayShow();
            } else {
                mProgressDialog.show();
            }
        }
    }

    public void hideProgressDialog() {
        // Does nothing before the first show.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 分发收到的通知
     */
    protected boolean doNotificationIntent(Intent intent) {
        // Only intents carrying the matching notification entry extra are handled. The current
        // sound's kind picks the page: "live_flv" opens its live room if the room id is above 0,
        // "ent_live_flv" opens its hall, and a Track of kind "track" opens the play screen with
        // its live room id. Each of these returns true, even when no room opens.
        if (intent.hasExtra("notification_entry")) {
            String entry = intent.getStringExtra("notification_entry");
            if (entry.equals("com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY")) {
                PlayableModel currSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
                if (currSound != null && "live_flv".equals(currSound.getKind())) {
                    long roomId = PlayTools.getLiveRoomId(currSound);
                    if (roomId > 0) {
                        PlayTools.playLiveAudioByRoomId(this, roomId);
                    }
                    return true;
                } else if (currSound != null && "ent_live_flv".equals(currSound.getKind())) {
                    long roomId = PlayTools.getEntRoomId(currSound);
                    PlayTools.playEntHallByRoomId(this, roomId);
                    return true;
                } else if (currSound instanceof Track && "track".equals(currSound.getKind())) {
                    Track track = (Track) currSound;
                    PlayTools.checkToPlayFragment(true, null, null, track.getLiveRoomId() > 0, track.getLiveRoomId());
                    return true;
                } else {
                    // 退出小窗
                    IMinimizeFragment miniBarFragment = getRoomFragment();
                    if (miniBarFragment != null) {
                        miniBarFragment.exitMini();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onResumeMy() {
        // Routed resume work runs first. Failures are only printed, so they do not block the rest
        // of resume.
        super.onResumeMy();
        try {
            Router.getMainActionRouter().getFunctionAction().doSomethingOnActivityResume(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (UserInfoManager.hasLogined()) {
                Router.getMainActionRouter().getFunctionAction().checkAndParseCommand(MainActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While teenager mode is on, the dialog is shown unless a teenager close or password page,
        // or a hybrid web page, is on top. That early return also skips the user info reload
        // below.
        if (SharedPrefsManager.getInstance().getBoolean("key_chit_teenager_open", false)) {
            Fragment fragment = getTopFragment();
            if (fragment instanceof TeenagerCloseFragment || fragment instanceof TeenagerSetPwdFragment
                    || fragment instanceof TeenagerConfirmPwdFragment || fragment instanceof NativeHybridFragment) {
                return;
            }
            showTeenagerDialog();
        }
        // Reloads user details when the user manager asks for it and a uid above 0 exists.
        if (UserInfoManager.getInstance().needReloadUserInfo()) {
            long uid = UserInfoManager.getUid();
            if (uid > 0) {
                CommonRequestM.getUserInfo(uid, null);
            }
        }
    }

    /**
     * The superclass chain is not called, so view and fragment state are not written into outState
     * here. SuppressLint silences the lint check for the missing super call.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Acts only at TRIM_MEMORY_BACKGROUND (40) or higher, so MODERATE (60) and COMPLETE (80)
        // count and UI_HIDDEN (20) does not. It also acts only while another app is in the
        // foreground.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND && !BaseUtil.isForegroundIsMyApplication(this)) {
            IMinimizeFragment miniBarFragment = mRoomStackFragment.getRoomFragment();
            // For a room fragment of type 1, the room and manage stacks are cleared and the top
            // fragment, which is now the home fragment, is shown (false means show).
            if (miniBarFragment != null && miniBarFragment.getType() == 1) {
                mRoomStackFragment.removeTopFragments();
                mManageFragment.clearAllFragmentFromStacks();
                FragmentUtil.hideOrShowFragment(getTopFragment(), false);
            }
        }
        LogUtil.debug(TAG, "onTrimMemory level = " + level);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every gain and loss of focus. Each of the three init calls guards itself, so
        // only the first call does work.
        super.onWindowFocusChanged(hasFocus);
        initXiaoMiPush();
        initAfterViewDraw();
        doBundleUpdate();
        Fragment fragment = getTopFragment();
        // The top page is told about focus changes too.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Runs once, after the first window focus. It restores the play screen for a current track, or
     * loads the saved playlist into the player when there is none. Player listeners were set in
     * onCreate, and the player itself is started here.
     */
    private void initAfterViewDraw() {
        if (!hasInitAfterViewDraw) {
            hasInitAfterViewDraw = true;
        } else {
            return;
        }
        Track curTrack = PlayTools.getCurTrack(this);
        if (curTrack != null) {
            if ("track".equals(curTrack.getKind())) {  // 声音
                if (curTrack.getLiveRoomId() == 0) {
                    // A plain track opens the play fragment. A track with a live room id opens the
                    // replay fragment instead. Both pass -1 for the enter and exit animations.
                    startFragment(TrackPlayFragment.newInstance(true), -1, -1);
                } else {
                    try {
                        startFragment(Router.getMainActionRouter().getFragmentAction()
                                .newReplayFragment(curTrack.getLiveRoomId(), true, new Bundle()), -1, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            XmPlayerManager.getInstance(this).setSavedPlayListToPlayer();
        }

        PlayerController.getInstance().initPlayer(getApplicationContext(), XmPlayerManager.getInstance(getApplicationContext()));

        StatusBarManager.transparencyBar(this);

        // startService can throw when the app may not start services, so it and the download bind
        // are wrapped, and failures are only printed.
        try {
            Intent intent = new Intent();
            intent.setClass(this, XiMaLaYaService.class);
            startService(intent);
            bindService(new Intent(MainActivity.this, DownloadService.class), mConnDownload, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The library loader ignores the requested name and loads the "detect" library through the
        // bundle loader.
        PhoneGrade.getInstance().init(getApplicationContext(), new ILibLoader() {
            @Override
            public void loadLib(Context context, String libName) {
                BundleLoader.loadLibrary("detect");
            }
        });

        HybridInterceptManager.getInstance().init();
    }

    @SuppressLint("StaticFieldLeak")
    public void initXiaoMiPush() {
        // Safe to call on every focus change: it returns at once after the first successful init
        // and shares the base HTTP client.
        if (XiaoMiPushManager.getInstance().isInited()) {
            return;
        }
        XiaoMiPushManager.getInstance().init(this, BaseCall.getInstanse().getOkHttpClient(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A new intent is handled even right after a restore, because the one-time skip is cleared
        // first.
        mIsRestoreFromBackground = false;
        doSomethingByIntent(intent);
    }

    void checkShouldUploadLog() {
        ApmInitConfig apmInitConfig = getApmConfig(getBaseContext());
        // The factory hands APM the shared OkHttp client, and the debug flag follows the SDK
        // setting.
        XmApm.getInstance().init(getApplication(), ConstantsOpenSdk.isDebug, apmInitConfig, new ICustomOkhttpFactory() {
            @Override
            public OkHttpClient getCustomOkhttpClient() {
                return BaseCall.getInstanse().getOkHttpClient();
            }
        });
    }

    /**
     * Fills the APM config from the build, the device and network state, and the user. The carrier
     * lookup depends on whether the current network kind is Wi-Fi.
     */
    private ApmInitConfig getApmConfig(Context context) {
        ApmInitConfig apmInitConfig = new ApmInitConfig();
        apmInitConfig.appId = 2048;
        apmInitConfig.channel = BaseDeviceUtil.getChannelInApk(context);
        apmInitConfig.os = Build.VERSION.RELEASE;
        apmInitConfig.version = DeviceUtil.getVersionFour(context);
        int netWorkType = NetworkInfoUtil.getNetworkType(context);
        boolean isWifi = NetworkType.getNetworkTypeKind(context, netWorkType) == NetworkType.NetworkTypeKind.NETWORKTYPE_WIFI;
        apmInitConfig.carrierOperator = DeviceUtil.getCarrierOperatorNew(context, isWifi);
        apmInitConfig.deviceId = DeviceUtil.getDeviceToken(context);
        apmInitConfig.deviceName = Build.MODEL;
        apmInitConfig.deviceType = AppConstants.isPad ? "androidpad" : "android";
        apmInitConfig.manufacturer = DeviceUtil.getManufacturer();
        apmInitConfig.networkMode = DeviceUtil.getNetworkMode(context);
        // The uid is set only for a logged-in user. Otherwise the config keeps its default.
        if (UserInfoManager.getUid() > 0) {
            apmInitConfig.uid = UserInfoManager.getUid();
        }
        return apmInitConfig;
    }


    @Override
    public void update(NoReadModel object) {

    }

    /**
     * Pads the home container and the manage view by the mini bar height so their content stays
     * above the mini bar. The room stack listener removes this padding when the room stack
     * empties.
     */
    public void updatePaddingBottomOnRoomCreated() {
        //fix 小窗位置
        int miniBarHeight = getResources().getDimensionPixelOffset(R.dimen.host_minibar_height);
        mHomeFragmentController.getFragmentContainer().setPadding(0, 0, 0, miniBarHeight);
        if (mManageFragment.getView() != null) {
            mManageFragment.getView().setPadding(0, 0, 0, miniBarHeight);
        }
    }

    /**
     * Clears the manage stack, selects the room tab with the extra bundle, hides the room and
     * removes its top pages, then shows the home fragment in full.
     */
    public void bringChHomeFragmentToFront(Bundle extraBundle) {
        mManageFragment.clearAllFragmentFromStacks();
        mHomeFragmentController.checkRadio(R.id.host_tab_room, extraBundle);
        mRoomStackFragment.hideRoomAndRemoveTopFragments();
        showFragment(false);
    }


    /**
     * 开始新界面
     */
    public void startFragment(Fragment fra, View sharedElementView) {
        // Uses 0 for both animations.
        startFragment(fra, sharedElementView, 0, 0);
    }

    /**
     * A hybrid page on top of the manage stack is closed after the page below it is shown. Web
     * activities are finished in every case.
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

    /**
     * 关闭所有房间和 manage中的 topfragment
     */
    public void closeRoom() {
        // Each step stops the chain. Nothing more happens if the room stack had nothing to clear,
        // or if the manage stack shows its own top page. Otherwise the home fragment is shown.
        if (mRoomStackFragment == null) {
            return;
        }
        if (!mRoomStackFragment.clearAllFragmentFromStacks()) {
            return;
        }

        if (mManageFragment == null) {
            return;
        }

        if (mManageFragment.showTopFragment(false)) {
            return;
        }

        FragmentUtil.hideOrShowFragment(getCurrentHomeFragment(), false);
    }

    /**
     * Routing used by every overload. An IMinimizeFragment goes to the room stack only while it
     * holds at most one entry, and is otherwise dropped; with 2 entries a new room is ignored.
     * Other fragments join the room stack when it has a full-screen top page. Anything else goes
     * to the manage stack, if that stack is added.
     */
    public void startFragment(Fragment fra, View sharedElementView, int inAnim, int outAnim) {
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fra instanceof IMinimizeFragment) {
                //防止存在多个房间
                if (mRoomStackFragment.getStackNum() <= 1) {
                    mRoomStackFragment.startFragment(fra, sharedElementView, inAnim, outAnim);
                }
                return;
            } else {
                if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                    mRoomStackFragment.startFragment(fra, sharedElementView, inAnim, outAnim);
                    return;
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            mManageFragment.startFragment(fra, sharedElementView, inAnim, outAnim);
        }
    }


    public void startFragment(Fragment fra, int inAnim, int outAnim) {

        // The empty header argument is turned into null by the overload it calls.
        startFragment(fra, "", inAnim, outAnim);
    }

    public void startFragment(Fragment fra, String noHeader, int inAnim, int outAnim) {
        // An empty header string is passed on as null.
        if (TextUtils.isEmpty(noHeader)) {
            noHeader = null;
        }
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fra instanceof IMinimizeFragment) {
                //防止存在多个房间
                if (mRoomStackFragment.getStackNum() <= 1) {
                    mRoomStackFragment.startFragment(fra, noHeader, inAnim, outAnim);
                }
                return;
            } else {
                if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                    mRoomStackFragment.startFragment(fra, noHeader, inAnim, outAnim);
                    return;
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            mManageFragment.startFragment(fra, noHeader, inAnim, outAnim);
        }
    }

    @Override
    public void startFragment(Fragment fra) {
        // Uses 0 for both animations.
        startFragment(fra, 0, 0);
    }


    /**
     * Builds the fragment from its class. A class that is not a Fragment, or a failed
     * construction, returns null. A NativeHybridFragment comes from its bundle factory, and any
     * other class needs a public no-argument constructor. The result is whatever the chosen stack
     * returns, or null when the fragment is dropped or no stack is added.
     */
    public Fragment startFragment(Class<?> fragment, String tag, Bundle bundle, int inAnim, int outAnim) {
        Fragment fa;
        try {
            if (!Fragment.class.isAssignableFrom(fragment)) {
                return null;
            }

            if (fragment == NativeHybridFragment.class) {
                fa = NativeHybridFragment.newInstance(bundle);
            } else {
                fa = null;
            }

            if (fa == null) {
                fa = (Fragment) fragment.newInstance();
            }
        } catch (Exception e) {
            return null;
        }

        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fa instanceof IMinimizeFragment) {
                //防止存在多个房间
                if (mRoomStackFragment.getStackNum() <= 1) {
                    return mRoomStackFragment.startFragment(fa, bundle, tag, inAnim, outAnim);
                }
                return null;
            } else {
                if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                    return mRoomStackFragment.startFragment(fa, bundle, tag, inAnim, outAnim);
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.startFragment(fa, bundle, tag, inAnim, outAnim);
        }
        return null;

    }


    /**
     * Same construction and routing as the tagged overload, with the bundle passed straight to the
     * stack.
     */
    public Fragment startFragment(Class<?> fragment, Bundle bundle) {

        Fragment fa;
        try {
            if (!Fragment.class.isAssignableFrom(fragment)) {
                return null;
            }

            if (fragment == NativeHybridFragment.class) {
                fa = NativeHybridFragment.newInstance(bundle);
            } else {
                fa = null;
            }

            if (fa == null) {
                fa = (Fragment) fragment.newInstance();
            }
        } catch (Exception e) {
            return null;
        }

        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fa instanceof IMinimizeFragment) {
                //防止存在多个房间
                if (mRoomStackFragment.getStackNum() <= 1) {
                    return mRoomStackFragment.startFragment(fa, bundle);
                }
                return null;
            } else {
                if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                    return mRoomStackFragment.startFragment(fa, bundle);
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.startFragment(fa, bundle);
        }
        return null;
    }


    @Deprecated
    public Fragment startFragment(Class<?> fragment, Bundle bundle, View sharedElementView, int inAnim, int outAnim) {
        Fragment fa;
        // A null bundle is replaced with an empty one, so the hybrid factory and the stacks
        // receive a Bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }
        try {
            if (!Fragment.class.isAssignableFrom(fragment)) {
                return null;
            }

            if (fragment == NativeHybridFragment.class) {
                fa = NativeHybridFragment.newInstance(bundle);
            } else {
                fa = null;
            }

            if (fa == null) {
                fa = (Fragment) fragment.newInstance();
            }
        } catch (Exception e) {
            return null;
        }

        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (fa instanceof IMinimizeFragment) {
                //防止存在多个房间
                if (mRoomStackFragment.getStackNum() <= 1) {
                    return mRoomStackFragment.startFragment(fa, bundle, sharedElementView, inAnim, outAnim);
                }
                return null;
            } else {
                if (mRoomStackFragment.getFullScreenTopFragment() != null) {
                    return mRoomStackFragment.startFragment(fa, bundle, sharedElementView, inAnim, outAnim);
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.startFragment(fa, bundle, sharedElementView, inAnim, outAnim);
        }
        return null;
    }


    public boolean startAddTrackAnim(final String coverpic) {
        // Calls Activity.isDestroyed(). The result is true only while the activity is neither
        // finishing nor destroyed.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * 清空该fragment上面的所有fragment，不包括本身
     *
     * @param fra
     */
    @Override
    public void clearFragmentsAbove(Fragment fra) {

        // For the current home fragment, the room is hidden, the manage stack is cleared and the
        // home fragment is shown. Otherwise the room stack is tried first; if the fragment is in
        // the manage stack instead, the room is hidden after clearing there.
        Fragment currentHomeFragent = getCurrentHomeFragment();
        if (currentHomeFragent == fra) {
            mRoomStackFragment.hideRoomAndRemoveTopFragments();
            mManageFragment.clearAllFragmentFromStacks();
            FragmentUtil.hideOrShowFragment(fra, false);
        } else {
            if (!mRoomStackFragment.clearTopFragment(fra)) {
                if (mManageFragment.clearTopFragment(fra)) {
                    mRoomStackFragment.hideRoomAndRemoveTopFragments();
                }
            }
        }
    }

    @Override
    public void removeFramentFromManageFragment(Fragment fragment) {
        //如果在栈中，将fragment移除栈
        if (mRoomStackFragment != null) {
            // When the fragment is the visible top of a stack, it leaves through onBackPressed, so
            // the normal back flow closes it. Otherwise it is removed from the stack in place.
            if (mRoomStackFragment.getCurrentFragment() == fragment) {
                onBackPressed();
                return;
            } else {
                mRoomStackFragment.removeFragmentFromStacks(fragment, false);
            }
        }
        if (mManageFragment != null) {
            if (mManageFragment.getCurrentFragment() == fragment) {
                onBackPressed();
                return;
            } else {
                mManageFragment.removeFragmentFromStacks(fragment, false);
            }
        } else {
            // With no manage stack, a back press is used.
            onBackPressed();
        }
    }

    /**
     * Returns the room's full-screen top or the manage stack's current page. Unlike
     * getTopFragment, it does not fall back to the home fragment, so it can return null.
     */
    public Fragment getCurrentFragmentInManage() {
        Fragment fragment = null;
        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            fragment = mRoomStackFragment.getFullScreenTopFragment();
        }

        if (fragment == null && mManageFragment != null && mManageFragment.isAdded()) {
            return mManageFragment.getCurrentFragment();
        }
        return fragment;
    }

    /**
     * Looks up the topmost visible page in this order: room full-screen top, then manage top, then
     * the active home fragment.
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

    public AppUpdateManager getUpdateManager() {
        return mUpdateManager;
    }

    public int getRoomStackSize() {
        // Reports 0 before the stack is created.
        return mRoomStackFragment != null ? mRoomStackFragment.getStackNum() : 0;
    }

    public int getManageFragmentSize() {
        return mManageFragment != null ? mManageFragment.getStackNum() : 0;
    }

    @Nullable
    public IMinimizeFragment getRoomFragment() {
        // Null when the room stack is missing or holds no room fragment.
        return mRoomStackFragment != null ? mRoomStackFragment.getRoomFragment() : null;
    }

    /**
     * After the base class, the active home fragment is shown. With isOnlyShowView only its view
     * becomes visible; otherwise the fragment itself is shown. A missing fragment raises a toast
     * only in debug builds.
     */
    @Override
    public void showFragment(boolean isOnlyShowView) {
        super.showFragment(isOnlyShowView);
        Fragment currentSelectedItem = mHomeFragmentController.getCurrentActiveFragment();
        if (currentSelectedItem != null) {
            if (isOnlyShowView) {
                if (currentSelectedItem.getView() != null) {
                    currentSelectedItem.getView().setVisibility(View.VISIBLE);
                }
            } else {
                FragmentUtil.hideOrShowFragment(currentSelectedItem, false);
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                NotifyBar.showFailToast("Tab页面空指针啦！showFragment");
            }
        }
    }

    /**
     * Mirror of showFragment: either the view goes GONE or the fragment is hidden.
     */
    @Override
    public void hideFragment(boolean isOnlyHideView) {
        super.hideFragment(isOnlyHideView);
        Fragment currentSelectedItem = mHomeFragmentController.getCurrentActiveFragment();
        if (currentSelectedItem != null) {
            if (isOnlyHideView) {
                if (currentSelectedItem.getView() != null) {
                    currentSelectedItem.getView().setVisibility(View.GONE);
                }
            } else {
                FragmentUtil.hideOrShowFragment(currentSelectedItem, true);
            }
        } else {
            if (ConstantsOpenSdk.isDebug) {
                NotifyBar.showFailToast("Tab页面空指针啦！hideFragment");
            }
        }
    }

    public void showHomeFragment() {
        // Shows the controller's current tab fragment. It runs at startup and after the pre bundle
        // installs.
        mHomeFragmentController.showCurrentFragment();
    }

    public BaseFragment getCurrentHomeFragment() {
        // Null before onCreate builds the controller, as on a refused launch.
        if (mHomeFragmentController == null) {
            return null;
        } else {
            return (BaseFragment) mHomeFragmentController.getCurrentActiveFragment();
        }
    }

    public ManageFragment getManageFragment() {
        return mManageFragment;
    }

    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }

        // In landscape, a back press first returns to portrait and does nothing else.
        if (DeviceUtil.isLandscape(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // Each layer gets the back press in turn, top first, and the first one that handles it
        // stops the chain.
        if (mRoomStackFragment != null && mRoomStackFragment.onBackPressed()) {
            return;
        }

        if (mManageFragment != null && mManageFragment.onBackPressed()) {
            return;
        }

        BaseFragment currentSelectedItem = (BaseFragment) mHomeFragmentController.getCurrentActiveFragment();
        if (currentSelectedItem != null && currentSelectedItem.onBackPressed()) {
            return;
        }

        // When no layer handles it, the home screen is launched, so the app goes to the background
        // instead of finishing.
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 除去RoomFragment 将这部分Fragment全部隐藏
     *
     * @param isOnlyHideView
     */
    @Override
    public void hidePreFragment(boolean isOnlyHideView) {

        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (mRoomStackFragment.getStackNum() >= 2) {
                mRoomStackFragment.hidePreFragment(isOnlyHideView);
                return;
            } else {
                IMinimizeFragment miniBarFragment = mRoomStackFragment.getRoomFragment();
                if (miniBarFragment != null && !miniBarFragment.isMini()) {
                    if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 1) {
                        mManageFragment.hideTopFragment(isOnlyHideView);
                        return;
                    }
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 2) {
            mManageFragment.hidePreFragment(isOnlyHideView);
            return;
        }

        if (!isFinishing()) {
            hideFragment(isOnlyHideView);
        }

    }

    /**
     * 除去RoomFragment 将这部分Fragment全部显示
     *
     * @param isOnlyshoweView
     */
    @Override
    public void showPreFragment(boolean isOnlyshoweView) {


        if (mRoomStackFragment != null && mRoomStackFragment.isAdded()) {
            if (mRoomStackFragment.getStackNum() >= 2) {
                mRoomStackFragment.showPreFragment(isOnlyshoweView);
                return;
            } else {
                IMinimizeFragment miniBarFragment = mRoomStackFragment.getRoomFragment();
                if (miniBarFragment != null && !miniBarFragment.isMini()) {
                    if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 1) {
                        mManageFragment.showTopFragment(isOnlyshoweView);
                        return;
                    }
                }
            }
        }

        if (mManageFragment != null && mManageFragment.isAdded() && mManageFragment.getStackNum() >= 2) {
            mManageFragment.showPreFragment(isOnlyshoweView);
            return;
        }

        if (!isFinishing()) {
            showFragment(isOnlyshoweView);
        }

    }


    @Override
    protected void onDestroy() {
        // Teardown in reverse of the setup in onCreate and initAfterViewDraw. The service is
        // stopped before the application exits, and the download connection is unbound only while
        // bound.
        super.onDestroy();
        isDestroyed = true;
        try {
            Intent intent = new Intent();
            intent.setClass(this, XiMaLaYaService.class);
            stopService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Set only by finishMy, so a plain finish leaves the application running.
        if (isExit) {
            MainApplication.getInstance().exit();
        }
        ToolUtil.fixInputMethodManagerLeak(this);
        ToolUtil.clearTextLineCache();
        //清理主线程的ThreadLocal
        ViewUtil.flushStackLocalLeaks(Looper.getMainLooper());
        try {
            if (hasBindToService) {
                unbindService(mConnDownload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopWatchingExternalStorage();

        // Listeners are removed so the stacks do not call back into a destroyed activity.
        if (mRoomStackFragment != null) {
            mRoomStackFragment.removeStackChangeListener(mRoomStackChangeListener);
        }

        if (mManageFragment != null) {
            mManageFragment.removeStackChangeListener(mManageStackChangeListener);
        }

        if (mTeenagerTipCallback != null) {
            ConfigCenterManager.getInstance().unRegisterConfigFetchCallback(mTeenagerTipCallback);
        }

        PlayStateManager.release();
        BaseUtil.hasReadStart = false;
        removeActions();
        SchemaManager.getInstance().unregister(this);
        LocalLeakCleaner.clear();
        PlayerController.getInstance().clearListeners();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onPauseMy() {
        super.onPauseMy();
        // commitAllowingStateLoss keeps the removal from throwing when state has already been
        // saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("pre_iting");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While DLNA output is active, the volume keys are consumed and show only the volume
        // toast, so local volume does not change.
        if (PlayTools.isDLNAState(getApplicationContext())) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                showVolumeDialog(true);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                showVolumeDialog(false);
                return true;
            }
        } else {
            // Volume up without a wired headset saves a hint time when more than 24 h have passed
            // and volume is above 80%. For example, 13 of 15 is 86.67%, which truncates to 86 and
            // saves; 12 of 15 is exactly 80 and does not.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                AudioManager audio = (AudioManager) getSystemService(
                        Context.AUDIO_SERVICE);
                boolean ret = audio.isWiredHeadsetOn();
                if (!ret) {//插了耳机就不提示
                    long lastShowTime = SharedPreferencesUtil.getInstance(this).getLong(
                            "time_last_show_volume_hint", 0L);
                    if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000) {
                        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float percent = (float) current * 100 / (float) max;
                        if ((int) (percent) > 80) {
                            SharedPreferencesUtil.getInstance(this).saveLong(
                                    "time_last_show_volume_hint", System.currentTimeMillis());
                        }
                    }
                }
            }

        }

        // Outside DLNA, every key, including the volume keys, still goes to super.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the room and fully stops and clears the player, then shows the dialog again if one
     * exists. onResumeMy calls this on each resume while teenager mode is on.
     */
    public void showTeenagerDialog() {
        closeRoom();
        XmPlayerManager playerManager = XmPlayerManager.getInstance(this);
        if (playerManager != null) {
            playerManager.stop();
            playerManager.resetPlayer();
            playerManager.resetPlayList();
            playerManager.clearCurTrackCache();
            playerManager.clearPlayList();
        }
        if (teenagerDialog != null) {
            teenagerDialog.show();
            return;
        }
        teenagerDialog = new AlertDialog.Builder(this).create();
        View teenagerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.host_dialog_teenager, null, false);
        // The close button hides the dialog and opens the close fragment. Its callback dismisses
        // and drops the dialog, so a later call builds a new one.
        teenagerView.findViewById(R.id.tv_close_teenager).setOnClickListener(v -> {
            teenagerDialog.hide();
            TeenagerCloseFragment closeFragment = new TeenagerCloseFragment();
            closeFragment.setCloseCallback(new TeenagerCloseFragment.OnCloseTeenagerModeCallback() {
                @Override
                public void onClose() {
                    teenagerDialog.dismiss();
                    teenagerDialog = null;
                }
            });
            startFragment(closeFragment);
        });

        teenagerDialog.setView(teenagerView);
        // Not cancelable, so back and outside taps do not close it.
        teenagerDialog.setCancelable(false);
        Window teenagerDialogWindow = teenagerDialog.getWindow();
        if (teenagerDialogWindow != null) {
            teenagerDialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = teenagerDialogWindow.getAttributes();
            lp.dimAmount = 0.5f;
            // Decor padding was just set to 0, so the width is the screen width minus 104 dp. If
            // dp2px scales by density, a 1080 px screen at 3x gives 1080 − 312 = 768 px.
            lp.width = BaseUtil.getScreenWidth() - BaseUtil.dp2px(104.0f) + teenagerDialogWindow.getDecorView().getPaddingLeft() * 2;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            teenagerDialogWindow.setAttributes(lp);
            teenagerDialogWindow.setBackgroundDrawableResource(com.ximalaya.ting.android.framework.R.color.framework_transparent);
            teenagerDialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            StatusBarManager.hideStatusBar(teenagerDialogWindow, false);
        }
        teenagerDialog.show();
    }


    @Override
    public boolean onMenuOpened(int featureId, final Menu menu) {
        // Returning false stops the options menu panel from opening.
        return false;
    }
}
