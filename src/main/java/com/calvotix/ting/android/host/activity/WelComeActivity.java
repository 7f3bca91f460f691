/*
 * Launch screen that gates startup on privacy consent and then routes the user into the app.
 * onCreate forces light mode and full screen, treats an upgrade as consent, then runs
 * doAfterPrivacyAgreed either directly or from the dialog's agree callback; disagreeing finishes
 * the activity. doAfterPrivacyAgreed captures a share command from the clipboard. On a first
 * install with statistics allowed, it jumps to the enter flow or the main activity. Otherwise it
 * optionally initializes the application, statistics and delayed push, then starts the enter flow
 * only if this activity is on top.
 */
package com.calvotix.ting.android.host.activity;

import android.Manifest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.activity.base.BaseFragmentActivity2;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.login.LoginManager;
import com.calvotix.ting.android.host.manager.mc.McClipManager;
import com.calvotix.ting.android.host.manager.mc.McSchemeManager;
import com.calvotix.ting.android.host.manager.mc.McShareCommandManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.preinstall.PreInstallUtil;
import com.calvotix.ting.android.host.privacy.PrivacyPolicyDialogFragment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.application.ApplicationManager;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.push.PushBadgeManager;
import com.ximalaya.ting.android.host.util.FullScreenUseNotchUtil;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.push.PushNotificationFilterManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.android.xmutil.Logger;

public class WelComeActivity extends BaseFragmentActivity2 {

    public String currVersionName;
    /**
     * Defaults to true and is overwritten in doAfterPrivacyAgreed from the intent extra isInit,
     * which stays true when there is no intent or no extra.
     */
    public boolean mIsInit = true;
    /**
     * Backs the one-shot isGoHere() check; it is reset to false each time doAfterPrivacyAgreed
     * reaches the normal path.
     */
    private boolean isGoHere = false;
    public boolean willShowNewVideo = false;
    /**
     * Ensures checkUserInfoFillAndStartMain starts the enter flow at most once per activity
     * instance.
     */
    public boolean isActivityNewInstance = true;
    public static boolean showNewVideo = false;
    public static boolean configureCenterIsBack = false;
    private boolean isFirstStart = false;

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_act_welcome_sea;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode and the full-screen window are set before super.onCreate, so the base
        // activity is created with them already in place.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        FullScreenUseNotchUtil.setFullScreenWithSystemUi(getWindow(), false);
        super.onCreate(savedInstanceState);
        // After a version upgrade the agreement flag is stored as true, so the check below skips
        // the dialog for upgraded installs.
        if (VersionUtil.isNewVersion()) {
            // 如果升级了，需要让它直接进入
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_privacy_policy_agreed_new", true);
        }
        boolean privacyPolicyAgreed = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_privacy_policy_agreed_new", false);
        if (privacyPolicyAgreed) {
            doAfterPrivacyAgreed();
        }
        else {
            tryShowPrivacyPolicyDialog();
        }
    }

    private void tryShowPrivacyPolicyDialog() {
        // Agreeing continues the same startup path as a stored agreement. Disagreeing only
        // finishes this activity, and the show callback is ignored.
        PrivacyPolicyDialogFragment.newInstance(new PrivacyPolicyDialogFragment.DialogListener() {
            @Override
            public void onAgreed() {
                doAfterPrivacyAgreed();
            }

            @Override
            public void onDisagreed() {
                finish();
            }
        }).show(getSupportFragmentManager(), "PrivacyPolicy", new PrivacyPolicyDialogFragment.Callback() {
            @Override
            public void onShow(boolean isShow) {
                // do nothing
            }
        });
    }

    private void doAfterPrivacyAgreed() {
        // The clipboard command arrives through a callback. A non-empty command is cached as a
        // start scheme URI, and the clipboard is cleared so a later read does not find it again.
        McShareCommandManager.obtainRealXmCommandForClip(new McShareCommandManager.ObtainClipXmCommandCallBack() {
            @Override
            public void onObtainClipXmCommandFinish(String xmCommand) {
                if (!TextUtils.isEmpty(xmCommand)) {
                    McSchemeManager.getInstance().cacheStartAppClipCommandSchemeUri(xmCommand);
                    McClipManager.clearClipboard();
                }
            }
        });
        isFirstStart = ToolUtil.isFirstInstallApp(this);
        // On the first-install path the method always returns here. Application init, push setup
        // and startAppLauncherTasks are skipped, and exceptions from starting the next screen are
        // only printed.
        if (isFirstStart && PreInstallUtil.canUseStatistics(this)) {
            try {
                if (checkUserInfoFillAndStartMain()) {
                    return;
                }
                ActivityStarter.startMainActivity(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Logger.i("WelcomeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = " + "WelcomeActivity onCreate start44");
        isGoHere = false;
        // Example: a launch with no isInit extra gives true, so init, statistics and push setup
        // run. An intent carrying isInit=false skips them but still reaches startAppLauncherTasks.
        mIsInit = getIntent() == null || getIntent().getBooleanExtra("isInit", true);
        if (mIsInit) {
            MainApplication.getInstance().init();
            MainApplication.getInstance().chitApplicationManager.initStatistics();
            requestData();
        }

        startAppLauncherTasks();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startAppLauncherTasks() {
        // Proceeds only when this activity is the current top activity; otherwise it finishes
        // itself instead of starting the enter flow.
        if (BaseApplication.getTopActivity() == this) {
            LoginManager.startAppEnterFlow(this);
        } else {
            finish();
        }
    }

    protected boolean checkUserInfoFillAndStartMain() {

        // Returns true only on the first call for this instance with a logged-in user. The caller
        // then returns without starting the main activity.
        if (isActivityNewInstance && LoginManager.hasLogin()) {
            isActivityNewInstance = false;
            LoginManager.startAppEnterFlow(this);
            return true;
        }
        return false;
    }

    /**
     * Badge init and hot-start marking happen immediately, and the child-protection state is
     * captured now for the delayed task. After 3000 ms on the UI thread, push setup is skipped if
     * child protection is open or the static flag is already set. The flag is set before init, so
     * later calls in the same process do nothing.
     */
    private void initXiaomiPush() {
        PushBadgeManager.getInstance().init();
        PushArrivedTraceManager.INSTANCE.setHotStart(true);
        boolean isOpen = ChildProtectManager.isChildProtectOpen(this);
        Logger.e("miPush", "onwindowfocuschanged childProtect open: " + isOpen);
        Logger.logToFile("miPushonwindowfocuschanged childProtect open: " + isOpen);
        HandlerManager.postOnUIThreadDelay(() -> {
            if (!isOpen && !ApplicationManager.hasInitXiaoMiPush) {
                ApplicationManager.hasInitXiaoMiPush = true;
                // Push initialization config is created through the application manager only when
                // none exists yet.
                if (XmPushManager.getInstance().getInitConfig() == null) {
                    MainApplication.getInstance().applicationManager.initXmPush();
                }
                if (!XmPushManager.getInstance().hasInit()) {
                    Logger.d("miPush", "initXiaoMiPush init");
                    Logger.logToFile("miPushinitXiaoMiPush init");
                    // Whether READ_PHONE_STATE is granted is recorded in a tracking event just
                    // before push init. A callback that logs init results is registered, and a
                    // content filter list is added when the pipe config is open.
                    boolean hasPermission = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED;
                    new UserTracking().putParam("hasPermission", hasPermission + "").setId(8071).statIting("event", "miPush");
                    XmPushManager.getInstance().addPushInitCallback((i, s) -> {
                        Logger.d("miPush", "type = " + i + "   msg = " + s);
                    });
                    if (PushNotificationFilterManager.isXiMaPipeConfigOpen(this)) {
                        XmPushManager.getInstance().addGeTuiFilterList(this, PushNotificationFilterManager.getPushContentFilterList());
                    }
                    XmPushManager.getInstance().init(BaseApplication.getMyApplicationContext(), BaseCall.getInstanse().getOkHttpClient());
                }
            }
        }, 3000);
    }

    @Override
    public void onResume() {
        Logger.i("WelComeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = " + "WelComeActivity onResume start");
        super.onResume();
        Logger.i("WelComeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = " + "WelComeActivity onResume finish");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToolUtil.fixInputMethodManagerLeak(this);
    }

    @Override
    public boolean isInitInThisActivity() {
        return PreInstallUtil.canUseStatistics(this);
    }

    /**
     * Test-and-set: the first call after a reset returns false and marks the flag; later calls
     * return true.
     */
    public boolean isGoHere() {
        if (isGoHere) {
            return true;
        }
        isGoHere = true;
        return false;
    }

    public void requestData() {
        initXiaomiPush();
    }

    /**
     * In debug builds only, throws a RuntimeException when the runtime name of CommonRequestM
     * differs from the fixed literal. Release builds skip the check.
     */
    private void checkReflectedIsRight() {
        if (ConstantsOpenSdk.isDebug) {
            String currentUsedClass = CommonRequestM.class.getName();
            String proguardUsedClass = "com.ximalaya.ting.android.host.manager.request.CommonRequestM";
            if (!proguardUsedClass.equals(currentUsedClass)) {
                throw new RuntimeException("CommonRequestM 类路径发生改变了");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("WelcomeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = " + "WelcomeActivity onPause finish");
    }

    @Override
    protected int getPadPaddingValue() {
        // Pads by half the gap between the long edge and the short edge scaled by the short/long
        // ratio. For 2000x1200: ratio 0.6, 0.6*1200=720, (2000-720)/2=640. The result is truncated
        // to int.
        int screenWidthGreaterThanHeight = Math.max(padWidth, padHeight); // pad屏幕宽边
        int screenHeightLessThanWidth = Math.min(padWidth, padHeight); // pad屏幕窄边
        float currentRatio = 1F * screenHeightLessThanWidth / screenWidthGreaterThanHeight; // 当前屏幕的比例
        int padding = (int)(Math.abs(screenWidthGreaterThanHeight - currentRatio * screenHeightLessThanWidth) / 2F);
        return padding;
    }
}
