/*
 * A debug screen that shows stored test flags as switches and writes each change back under the
 * same preference key. onCreate binds the layout and registers this activity as the click and
 * check listener. Each switch is seeded from SharedPreferencesUtil with its own default before its
 * listener is attached. onClick and onCheckedChanged then route every event by view id. Some
 * switches also drive live state directly: static fields on BannerView, BundleInfoManager and this
 * class, the HTTP config and the XMTraceApi singleton, whose regression auto-check has its own
 * checkbox and an ops-name check.
 */
package com.ximalaya.ting.android.main.activity.test;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.constant.PreferenceConstantsInHost;
import com.igexin.assist.control.oppo.ManufacturePushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.ximalaya.ting.android.detect.PhoneGrade;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.BundleInfoManager;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AndroidHack;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.RuntimeVariables;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.EncryptProxy;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.view.BannerView;
import com.ximalaya.ting.android.host.view.bar.SwitchButton;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Both listener interfaces are implemented once here, so each callback tells its sources apart by
 * view id; a new control needs both a listener registration in onCreate and a matching branch in
 * the callback.
 */
public class TestActivity extends BaseFragmentActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "TestActivity";

    private SwitchButton mLeakSwitchButton;

    private SwitchButton mBlockSwitchButton;

    private SwitchButton mUseHadrwareDecode;

    /**
     * Holds the block canary threshold as text; it is parsed and saved on every edit.
     */
    private EditText mEtBlockCanaryThreshold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call; mContainer is later handed to
        // TestManager, which adds more items to it.
        setContentView(R.layout.main_act_test);
        mContainer = findViewById(R.id.main_test_item_container);
        findViewById(R.id.main_btn_create_uuid).setOnClickListener(this);
        findViewById(R.id.main_btn_ali_auth).setOnClickListener(this);
        findViewById(R.id.main_btn_unregister_xiaomi_push).setOnClickListener(this);
        findViewById(R.id.main_btn_apply_skin).setOnClickListener(this);
        findViewById(R.id.main_btn_restore_skin).setOnClickListener(this);
        findViewById(R.id.main_btn_refresh_update_bundle).setOnClickListener(this);
        findViewById(R.id.main_btn_debug_rn).setOnClickListener(this);
        findViewById(R.id.main_btn_remove_sp).setOnClickListener(this);
        findViewById(R.id.main_btn_upload_tracer_pid).setOnClickListener(this);

        AutoTraceHelper.bindData(findViewById(R.id.main_btn_unregister_xiaomi_push), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_btn_apply_skin), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_btn_restore_skin), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_btn_refresh_update_bundle), "");

        mEtBlockCanaryThreshold = findViewById(R.id.main_et_block_canary_threshold);
        // Falls back to 500 when nothing is stored, so a fresh install shows "500" in the field.
        int threshold = SharedPreferencesUtil.getInstance(this).getInt("block_canary_threshold", 500);
        mEtBlockCanaryThreshold.setText(threshold + "");
        // The watcher is attached after setText, so filling in the stored value does not save it
        // again.
        mEtBlockCanaryThreshold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Parses the whole field rather than the changed span. Typing "800" saves 8,
                    // then 80, then 800. Empty text or "8a" throws NumberFormatException, so
                    // clearing the field shows a failure toast and leaves the last saved number in
                    // place.
                    int value = Integer.parseInt(mEtBlockCanaryThreshold.getText().toString());
                    SharedPreferencesUtil.getInstance(TestActivity.this).saveInt("block_canary_threshold", value);
                } catch (NumberFormatException e) {
                    CustomToast.showFailToast("格式不正确");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLeakSwitchButton = findViewById(R.id.main_test_sb_leak);
        // Each switch below follows the same order: read the key with its default, call
        // setChecked, then attach the listener. Attaching last keeps the seeding call from firing
        // onCheckedChanged and writing the value straight back.
        boolean isLeakOpen = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("TINGMAIN_KEY_LEAK_CANARY_ENABLE", false);
        mLeakSwitchButton.setChecked(isLeakOpen);
        mLeakSwitchButton.setOnCheckedChangeListener(this);

        mBlockSwitchButton = findViewById(R.id.main_test_sb_block);
        // Block canary defaults to on, while the leak switch above defaults to off.
        boolean isBlockOpen = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("TINGMAIN_KEY_BLOCK_CANARY_ENABLE", true);
        mBlockSwitchButton.setChecked(isBlockOpen);
        mBlockSwitchButton.setOnCheckedChangeListener(this);

        mUseHadrwareDecode = findViewById(R.id.main_sb_use_hardware_decode);
        boolean isUseHadrwareDecode = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("use_hardware_decode", true);
        mUseHadrwareDecode.setChecked(isUseHadrwareDecode);
        mUseHadrwareDecode.setOnCheckedChangeListener(this);

        // Local switches like this one are not kept as fields, because onCheckedChanged recognises
        // them by view id alone.
        SwitchButton mUseVideoDiskCache = findViewById(R.id.main_sb_video_disk_cache_enable);
        boolean isUseVideoDiskCache = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("video_disk_cache_enable", true);
        mUseVideoDiskCache.setChecked(isUseVideoDiskCache);
        mUseVideoDiskCache.setOnCheckedChangeListener(this);

        SwitchButton mUseExoPlayer = findViewById(R.id.main_sb_use_exo_player);
        boolean isUseExoPlayer = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("use_exo_player", false);
        mUseExoPlayer.setChecked(isUseExoPlayer);
        mUseExoPlayer.setOnCheckedChangeListener(this);

        SwitchButton mCheckAdContent = findViewById(R.id.main_test_check_ad_content);
        final boolean isCheckAdContentOn = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("check_ad_content", true);
        mCheckAdContent.setChecked(isCheckAdContentOn);
        mCheckAdContent.setOnCheckedChangeListener(this);

        SwitchButton mDebugWebView = findViewById(R.id.main_sb_debug_web_view);
        boolean isDebugWebView = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("enable_debug_web_view", false);
        mDebugWebView.setChecked(isDebugWebView);
        mDebugWebView.setOnCheckedChangeListener(this);

        SwitchButton mCheckPool = findViewById(R.id.main_test_sb_check_pool);
        boolean isOnCheckPool = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("check_pool", true);
        mCheckPool.setChecked(isOnCheckPool);
        mCheckPool.setOnCheckedChangeListener(this);

        SwitchButton mForceUpdateBuildInBundle = findViewById(R.id.main_sb_force_update_build_in_bundle);
        boolean isForceUpdateBuildInBundle = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("force_update_build_in_bundle", true);
        mForceUpdateBuildInBundle.setChecked(isForceUpdateBuildInBundle);
        mForceUpdateBuildInBundle.setOnCheckedChangeListener(this);

        findViewById(R.id.main_btn_tts_enter).setOnClickListener(this);
        findViewById(R.id.main_btn_one_key_enter).setOnClickListener(this);

        AutoTraceHelper.bindData(findViewById(R.id.main_btn_tts_enter), "");
        AutoTraceHelper.bindData(findViewById(R.id.main_btn_one_key_enter), "");

        ((TextView) findViewById(R.id.main_tv_support_oppo_push)).setText("是否支持oppo系统推送：" + new ManufacturePushManager(this).isSupport());

        // 是否检查html的url
        final SwitchButton mCheckWebUrl = findViewById(R.id.main_check_weburl);
        // Uses the shared host constant as its key, and onCheckedChanged writes to the same
        // constant.
        final boolean isCheckWebUrl = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean(PreferenceConstantsInHost.KEY_IS_CHECK_WEB_URL_HAS_TEST, true);
        mCheckWebUrl.setChecked(isCheckWebUrl);
        mCheckWebUrl.setOnCheckedChangeListener(this);

        SwitchButton mShowRaiseDialogWhenSoundSwitch = findViewById(R.id.main_sb_show_raise_dialog_when_sound_switch);
        // Uses the one-argument getBoolean overload, so the result on a missing key depends on
        // SharedPreferencesUtil rather than on a default given here.
        boolean isShowRaiseDialog = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("show_raise_when_sound_switch");
        mShowRaiseDialogWhenSoundSwitch.setChecked(isShowRaiseDialog);
        mShowRaiseDialogWhenSoundSwitch.setOnCheckedChangeListener(this);


        AutoTraceHelper.bindData(mLeakSwitchButton, "");
        AutoTraceHelper.bindData(mBlockSwitchButton, "");
        AutoTraceHelper.bindData(mDebugWebView, "");
        AutoTraceHelper.bindData(mCheckPool, "");
        AutoTraceHelper.bindData(mForceUpdateBuildInBundle, "");
        AutoTraceHelper.bindData(mCheckWebUrl, "");

        final SwitchButton mBannerAutoSwitch = (SwitchButton) findViewById(R.id.main_banner_auto_switch);
        // Reflects the static BannerView.settingCanScroll in memory rather than a stored
        // preference.
        mBannerAutoSwitch.setChecked(BannerView.settingCanScroll);
        mBannerAutoSwitch.setOnCheckedChangeListener(this);

        SwitchButton mUseNewHome = (SwitchButton) findViewById(R.id.main_use_new_home);
        boolean isUseNewHome = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("use_new_home");
        mUseNewHome.setChecked(isUseNewHome);
        mUseNewHome.setOnCheckedChangeListener(this);

        SwitchButton mUseNewPlay = (SwitchButton) findViewById(R.id.main_user_new_play);
        boolean isUseNewPlay = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("use_new_play_fra");
        mUseNewPlay.setChecked(isUseNewPlay);
        mUseNewPlay.setOnCheckedChangeListener(this);

        SwitchButton mUseOldRequest = (SwitchButton) findViewById(R.id.main_user_use_old_request);
        boolean useOldRequest = SharedPreferencesUtil.getInstance(TestActivity.this).getBoolean("use_old_request", false);
        mUseOldRequest.setChecked(useOldRequest);
        mUseOldRequest.setOnCheckedChangeListener(this);

        // Extra menu entries are added into the container after the fixed controls are wired.
        TestManager.getManager().inflateMenu(mContainer);

        // Sets up the trace auto-check checkbox, which uses its own anonymous listener rather than
        // this activity.
        switchXmtraceAutoCheck();
    }

    @Override
    public void onClick(View v) {
        // Each branch is selected by the id of the clicked view.
        int id = v.getId();
        if (id == R.id.main_btn_create_uuid) {
            // Each press stores a new random UUID, replacing the previous one.
            SharedPreferencesUtil.getInstance(this).saveString("uuid_for_test", UUID.randomUUID().toString());
        } else if (id == R.id.main_btn_tts_enter) {
            Button b = findViewById(R.id.main_btn_tts_enter);
            PhoneGrade phonegrade = PhoneGrade.getInstance();
            // Replaces the button's own label with the detected device type.
            b.setText("PhoneGrade " + phonegrade.getDeviceType());
        } else if (id == R.id.main_btn_unregister_xiaomi_push) {
            MiPushClient.unregisterPush(this);
        } else if (id == R.id.main_btn_apply_skin) {
            // no action
        } else if (id == R.id.main_btn_restore_skin) {
            CustomToast.showDebugFailToast("test from patch patchpatchpatchpatchpatch");
        } else if (id == R.id.main_btn_ali_auth) {
            checkResourceIsUpdate();
        } else if (id == R.id.main_btn_refresh_update_bundle) {
            // Only sets a static flag, which BundleInfoManager reads later.
            BundleInfoManager.isRefreshBundle = true;
        } else if (id == R.id.main_btn_remove_mock_proxy) {
            // Installs a fresh Config with useProxy false and clears the static isUsingProxy, so
            // the HTTP layer and readers of this class both see the proxy as off.
            Config httpConfig = new Config();
            httpConfig.useProxy = false;
            BaseCall.getInstanse().setHttpConfig(httpConfig);
            isUsingProxy = false;
        } else if (id == R.id.main_btn_remove_sp) {
            // Shown with an empty fragment tag.
            new ClearSpDialog().show(getSupportFragmentManager(), "");
        } else if (id == R.id.main_btn_upload_tracer_pid) {
            EncryptProxy.checkAndUploadTracerPid(true);
        }
    }

    /**
     * Walks a reflection chain: the activity thread, then the app's LoadedApk, then its
     * mResources, then their AssetManager and its isUpToDate method. The result is reported in a
     * debug toast. Any break in the chain, such as a missing field or method on the running
     * platform, ends in the catch block, which shows a generic toast instead.
     */
    private void checkResourceIsUpdate() {
        try {
            Object activityThread = AndroidHack.getActivityThread();

            Object lodedApk = AndroidHack.getLoadedApk(RuntimeVariables.androidApplication
                    , activityThread, RuntimeVariables.androidApplication.getPackageName());

            Resources resources = AtlasHacks.LoadedApk_mResources.get(lodedApk);

            // A LoadedApk without resources ends the check early with its own toast, rather than a
            // NullPointerException at getAssets.
            if (resources == null) {
                CustomToast.showDebugFailToast("resources is null");
                return;
            }

            AssetManager assetManager = resources.getAssets();

            Class<? extends AssetManager> aClass = assetManager.getClass();
            // getDeclaredMethod looks only at the exact runtime class. If that class inherits
            // isUpToDate instead of declaring it, NoSuchMethodException is thrown and caught
            // below.
            Method declaredMethod = aClass.getDeclaredMethod("isUpToDate");

            // The reflective result is a boxed Boolean, unboxed by the cast.
            boolean update = (boolean) declaredMethod.invoke(assetManager);

            CustomToast.showDebugFailToast("isUpdate: " + update);
        } catch (Exception e) {
            CustomToast.showDebugFailToast("exception occured");
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch persists isChecked under the same key that onCreate read for that switch.
        int id = buttonView.getId();
        if (id == R.id.main_test_sb_leak) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("TINGMAIN_KEY_LEAK_CANARY_ENABLE", isChecked);

        } else if (id == R.id.main_test_sb_block) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("TINGMAIN_KEY_BLOCK_CANARY_ENABLE", isChecked);

        } else if (id == R.id.main_sb_debug_web_view) {
            // Applies web view debugging right away, as well as storing it for later launches.
            DeviceUtil.switchDebugWebView(isChecked);
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("enable_debug_web_view", isChecked);

        } else if (id == R.id.main_sb_force_update_build_in_bundle) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("force_update_build_in_bundle", isChecked);

        } else if (id == R.id.main_test_sb_check_pool) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("check_pool", isChecked);

        } else if (id == R.id.main_check_weburl) {
            // 是否检查html的url
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean(PreferenceConstantsInHost.KEY_IS_CHECK_WEB_URL_HAS_TEST, isChecked);
        } else if (id == R.id.main_sb_use_hardware_decode) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("use_hardware_decode", isChecked);

        } else if (id == R.id.main_sb_video_disk_cache_enable) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("video_disk_cache_enable", isChecked);

        } else if (id == R.id.main_sb_use_exo_player) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("use_exo_player", isChecked);
        } else if (id == R.id.main_test_check_ad_content) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("check_ad_content", isChecked);
            // Also pushes the new value to the player at once, not only to storage.
            XmPlayerManager.getInstance(TestActivity.this).setCheckAdContent(isChecked);

        } else if (id == R.id.main_sb_show_raise_dialog_when_sound_switch) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("show_raise_when_sound_switch", isChecked);

        } else if (id == R.id.main_banner_auto_switch) {
            // Flips the static flag instead of copying isChecked; it stays matched to the switch
            // because the switch was seeded from this flag.
            BannerView.settingCanScroll = !BannerView.settingCanScroll;

        } else if (id == R.id.main_use_new_home) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("use_new_home", isChecked);
        } else if (id == R.id.main_user_new_play) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("use_new_play_fra", isChecked);
        } else if (id == R.id.main_user_use_old_request) {
            SharedPreferencesUtil.getInstance(TestActivity.this).saveBoolean("use_old_request", isChecked);
        }
    }

    private static boolean isSdkInit = false;

    public static void doVerify() {
    }


    private static void performVerity() {
        if (isSdkInit)
            return;
        isSdkInit = true;
    }

    /**
     * Reads the same "check_pool" key, with the same default of true, as the switch in onCreate.
     * It uses the application context, so it can be called without this activity.
     */
    public static boolean isCheckPoolOpen() {
        return SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("check_pool", true);
    }

    /**
     * Static and shared process-wide; onClick clears it when the proxy is removed.
     */
    public static boolean isUsingProxy = false;

    /**
     * The scroll item container found in onCreate and filled by TestManager.
     */
    private LinearLayout mContainer;

    /**
     * Syncs the checkbox with XMTraceApi's auto-check state. When auto-check is on but no ops id
     * is known, the box is shown unchecked. Because the listener is attached only afterwards, that
     * setChecked(false) does not turn the flag off inside XMTraceApi.
     */
    private void switchXmtraceAutoCheck() {
        boolean start = XMTraceApi.getInstance().isRegressionTestAutoCheck();
        final CheckBox xmTraceAutoCheckSwitch = this.findViewById(R.id.main_switch_ksh_auto_check);
        final TextView label = this.findViewById(R.id.main_tv_ksh_check_label);
        xmTraceAutoCheckSwitch.setChecked(start);
        if (start) {
            String opsId = XMTraceApi.getInstance().getOpsId();
            if (opsId == null) {
                xmTraceAutoCheckSwitch.setChecked(false);
            } else {
                label.setText("可视化回归自动校验：" + opsId);
            }
        }
        // Writes the new state to XMTraceApi first. When the feature is turned on without an ops
        // id, it asks XMTraceApi to check ops; otherwise it shows the known id in the label.
        xmTraceAutoCheckSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                XMTraceApi.getInstance().setRegressionTestAutoCheck(b);
                if (b) {
                    String opsId = XMTraceApi.getInstance().getOpsId();
                    if (opsId == null) {
                        showInputDialog(xmTraceAutoCheckSwitch);
                    } else {
                        label.setText("可视化回归自动校验：" + opsId);
                    }
                }
            }
        });
    }

    private void showInputDialog(final CheckBox checkBox) {
        // The callback's thread is not fixed here, so all view work is posted to the UI thread.
        XMTraceApi.getInstance().checkOps(new XMTraceApi.CheckOpsCallback() {
            @Override
            public void callback(final boolean success, final String opsName) {
                HandlerManager.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the box is unchecked. That fires the listener in
                        // switchXmtraceAutoCheck with false, which turns the auto-check flag in
                        // XMTraceApi back off.
                        if (!success || opsName == null) {
                            checkBox.setChecked(false);
                            CustomToast.showToast("开启此功能，ops 名称不能为空或者错误而的ops名称！");
                        } else {
                            final TextView textview = TestActivity.this.findViewById(R.id.main_tv_ksh_check_label);
                            // A further post onto the label's own queue sets the ops name after
                            // any pending work on that view.
                            textview.post(new Runnable() {
                                @Override
                                public void run() {
                                    textview.setText("可视化回归自动校验：" + opsName);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
