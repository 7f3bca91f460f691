/*
 * Runs the app's launch screen. onCreate fixes day mode and finishes early when a task-reset
 * launch finds the main or account activity still alive. It then proceeds at once if the privacy
 * agreement is stored or auto-agreed, and otherwise shows the privacy dialog, whose agreement
 * leads to the same doAfterPrivacyAgreed path. When isFirstInstallApp reports a first start and
 * AppLaunchChecker allows it, that path starts the user-info launch flow or goes to main.
 * Otherwise it can initialize the application, report push data in the background, and start the
 * launch flow only while this activity is on top.
 */
package com.ximalaya.ting.android.host.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.launch.AppLaunchChecker;
import com.ximalaya.ting.android.host.manager.AccountNavigator;
import com.ximalaya.ting.android.host.manager.ad.AdStartupManager;
import com.ximalaya.ting.android.host.manager.launch.LaunchFlowManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.privacy.PrivacyPolicyDialogFragment;
import com.ximalaya.ting.android.host.util.PrivacyHelper;
import com.ximalaya.ting.android.host.util.StatusBarUtil;
import com.ximalaya.ting.android.host.util.common.DeviceInfoReporter;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WelComeActivity extends BaseFragmentActivity2 {
    public static boolean configureCenterIsBack;

    public static boolean showNewVideo;
    public String currVersionName;
    public boolean mIsInit = true;
    /**
     * Reset to false on each pass through the normal start path, then isGoHere() flips it so only
     * the first call afterwards returns false.
     */
    private boolean isGoHere = false;
    public boolean willShowNewVideo = false;

    private void checkReflectedIsRight() {
        // Only debug builds run this check, which throws if CommonRequestM's class name no longer
        // equals the literal, and release builds never verify it.
        if (ConstantsOpenSdk.isDebug && !CommonRequestM.class.getName().equals("com.ximalaya.ting.android.host.manager.request.CommonRequestM")) {
            throw new RuntimeException("CommonRequestM 类路径发生改变了");
        }
    }

    private void doAfterPrivacyAgreed() {
        isFirstStart = ToolUtil.isFirstInstallApp(this);

        // Both conditions must hold, so a first start that AppLaunchChecker rejects takes the
        // normal path below.
        if (isFirstStart && AppLaunchChecker.canStart(this)) {
            try {
                // If the launch flow starts here, the method returns before
                // AdStartupManager.onPrivacyAgreed. An exception from either call is printed, and
                // the ad manager is still notified.
                if (checkUserInfoFillAndStartMain()) {
                    return;
                }
                AccountNavigator.goToMain(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdStartupManager.onPrivacyAgreed();
            return;
        } else {
            LogUtil.info("WelcomeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = WelcomeActivity onCreate start44");
            isGoHere = false;

            mIsInit = true;
            // Intent可指定跳过初始化
            if (getIntent() != null && !getIntent().getBooleanExtra("isInit", true)) {
                mIsInit = false;
            }
            // With init skipped, the push report and the release broadcast in requestData are
            // skipped too.
            if (mIsInit) {
                MainApplication.getInstance().init();
                MainApplication.getInstance().applicationManager.initManagers();
                requestData();
            }

            checkReflectedIsRight();
            startAppLauncherTasks();
        }
    }

    public boolean isActivityNewInstance = true;

    protected boolean checkUserInfoFillAndStartMain() {
        // isActivityNewInstance limits this to the first call per activity instance, and later
        // calls return false, so the caller goes to main.
        if (isActivityNewInstance && LaunchFlowManager.needsUserInfoFill()) {
            isActivityNewInstance = false;
            LaunchFlowManager.startLaunchFlow(this);
            return true;
        }
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    private void initXiaomiPush() {
        new MyAsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {

                // optString yields an empty string for a missing key, while a payload that is not
                // valid JSON is printed and skips the report.
                if (getIntent() != null && getIntent().hasExtra("payload")) {
                    String payload = getIntent().getStringExtra("payload");
                    try {
                        JSONObject jsonObject = new JSONObject(payload);
                        DeviceInfoReporter deviceInfoReporter = new DeviceInfoReporter(getApplicationContext(),
                                jsonObject.optString("msgId"), "xiaomi", jsonObject.optString("recSrc"),
                                jsonObject.optString("recTrack"));
                        deviceInfoReporter.report();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The broadcast is sent whether or not a payload was present or parsed.
                try {
                    Intent intent = new Intent("com.ximalaya.ting.android.ACTION_CONTROL_RELEASE_SERVICE");
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private boolean isFirstStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setDefaultNightMode is app-wide, so night mode is fixed off for every activity before
        // super.onCreate runs.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        StatusBarUtil.applyStatusBar(getWindow(), false);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            int flags = getIntent().getFlags();
            // A launch with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED while the main or account activity
            // exists only clears the flag and finishes, keeping the running task instead of
            // starting the launch again.
            if ((flags & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0) {
                if (BaseApplication.getMainActivity() != null || BaseApplication.isAccountActivityExist()) {
                    flags &= ~(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    getIntent().setFlags(flags);
                    finish();
                    return;
                }
            }
        }

        // 满足条件时默认同意隐私协议
        if (PrivacyHelper.shouldAutoAgree()) {
            SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                    .saveBoolean("key_privacy_policy_agreed_new", true);
        }
        // Defaults to false, so without a stored agreement the dialog is shown.
        boolean isPrivacyPolicyAgreed = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getBoolean("key_privacy_policy_agreed_new", false);
        if (isPrivacyPolicyAgreed) {
            doAfterPrivacyAgreed();
        } else {
            tryShowPrivacyPolicyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ToolUtil.fixInputMethodManagerLeak(this);
    }

    public void requestData() {
        initXiaomiPush();
    }

    private void startAppLauncherTasks() {
        // If another activity is on top by now, this screen finishes instead of starting the
        // launch flow.
        if (BaseApplication.getTopActivity() == this) {
            LaunchFlowManager.startLaunchFlow(this);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isGoHere() {
        // Check-and-set: returns false and sets the flag on the first call, then true on every
        // later call until doAfterPrivacyAgreed resets it.
        if (isGoHere) {
            return true;
        }
        isGoHere = true;
        return false;
    }

    @Override
    protected int getPadPaddingValue() {
        // Scales the shorter side by its ratio to the longer one and returns half the gap. For
        // example, padHeight 1000 and padWidth 800 give 800/1000*800 = 640, and (1000-640)/2 =
        // 180.
        int maxP = Math.max(padHeight, padWidth);
        int minP = Math.min(padHeight, padWidth);
        float hFinal = (float) minP / maxP * minP;
        return (int) (Math.abs(maxP - hFinal) / 2);
    }

    @Override
    public boolean isInitInThisActivity() {
        return AppLaunchChecker.canStart(this);
    }

    @Override
    public void onResume() {
        LogUtil.info("WelComeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = WelComeActivity onResume start");
        super.onResume();


        LogUtil.info("WelComeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = WelComeActivity onResume finish");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("WelcomeActivity", "app_start_time = " + (System.currentTimeMillis() - MainApplication.sApplication_start_time) + " , type = WelcomeActivity onPause finish");
    }

    private void tryShowPrivacyPolicyDialog() {
        // Refusal finishes the activity without running any initialization or launch work.
        PrivacyPolicyDialogFragment.newInstance(new PrivacyPolicyDialogFragment.DialogListener() {
            @Override
            public void onAgreed() {
                doAfterPrivacyAgreed();
            }

            @Override
            public void onDisagreed() {
                finish();
            }
        }).showDialog(getSupportFragmentManager(), "PrivacyPolicy", new PrivacyPolicyDialogFragment.Callback() {
            @Override
            public void onShow(boolean activityNotExist) {

            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_act_welcome_sea;
    }
}
