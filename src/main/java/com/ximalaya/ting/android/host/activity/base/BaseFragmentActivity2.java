/*
 * When the bundle framework is on, this base activity replaces its own AssetManager, Resources and
 * Theme with merged ones that add every loaded bundle's resource file, the WebView package paths
 * and the app APK; getAssets, getResources and getTheme return the merged objects once they exist.
 * Paths are added through reflective AtlasHacks native calls, with reflective addAssetPath
 * fallbacks, and the AssetManager's string-block array is then grown to match. installResource
 * runs in onCreate before super.onCreate, while the two installResourceForHostActivity methods
 * rebuild later and record merged paths in assetPathList so repeat calls can return early. The
 * lifecycle callbacks also drive dark and night mode, elderly scaling, an accessibility report,
 * permission and activity-result callbacks, dialog monitoring and key handling, and CustomAdapt
 * sets a 375 dp width-based design size.
 */
package com.ximalaya.ting.android.host.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.fragment.app.Fragment;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.firework.dialog.monitor.IDialogMonitor;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.autosize.internal.CustomAdapt;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.PadAdaptUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.IDelayWork;
import com.ximalaya.ting.android.host.activity.UiDelayTask;
import com.ximalaya.ting.android.host.activity.VolumeEnhanceManager;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.activity.ActivityManager;
import com.ximalaya.ting.android.host.manager.bundleframework.classloader.ClassLoaderManager;
import com.ximalaya.ting.android.host.manager.bundleframework.hack.AtlasHacks;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.resource.ActivityResource;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.nightmode.NightModeManager;
import com.ximalaya.ting.android.host.util.DarkModeUtil;
import com.ximalaya.ting.android.host.util.DevelopHelperUtil;
import com.ximalaya.ting.android.host.util.common.ImageCropUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseFragmentActivity2 extends BaseFragmentActivity
        implements IMainFunctionAction.ISetRequestPermissionCallBack, ImageCropUtil.ISetActivityResult, IDelayWork, CustomAdapt {
    public final static String TAG = "BaseFragmentActivity2";
    /**
     * Resource file paths merged by the last successful installResourceForHostActivity call, with
     * the app APK source dir last; installResource does not fill it, and both install methods
     * compare against it to skip work.
     */
    private List<String> assetPathList = new LinkedList<>();
    /**
     * The merged AssetManager; once set, getAssets returns it, so a later install on API 21+
     * appends to this same instance instead of the framework one.
     */
    private AssetManager assetManager;
    public boolean isMainActivityResumed;

    /**
     * Merged Resources built over assetManager; getResources returns it when non-null and falls
     * back to the superclass otherwise.
     */
    private Resources resources;
    private IMainFunctionAction.IPermissionsResult mIPermissionsResult;
    /**
     * Theme created from the merged Resources; getTheme returns it when non-null.
     */
    private Resources.Theme theme;
    /**
     * Whether the night-mode mock view is currently attached; DarkModeUtil receives the old value
     * and returns the new one, so it must always be written back.
     */
    private boolean mIsMockViewAdded = false;

    private DarkModeUtil mDarkModeInstance;
    private View mMockView;
    /**
     * Registered in onStart and removed in onStop, so night-mode and mock-color changes reach this
     * activity only while it is started.
     */
    private NightModeManager.NightModeChangeListener mNightModeChangeListener = new NightModeManager.NightModeChangeListener() {
        @Override
        public void onNightModeChange(boolean isNightMode) {
            if (mDarkModeInstance != null) {
                // setNightModeView returns the new attached state, which is stored so the next
                // call knows whether the mock view must be added or removed.
                mIsMockViewAdded = mDarkModeInstance.setNightModeView(mMockView, mIsMockViewAdded, isNightMode);
            }
        }

        @Override
        public void onMockColorChange(int color) {
            if (mMockView != null) {
                mMockView.setBackgroundColor(color);
            }
        }
    };

    /**
     * True between onResume and onPause; read through isActivityResumed.
     */
    private boolean mIsResumed = false;

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        // Only entering multi-window mode shows the toast; leaving it shows nothing.
        if (isInMultiWindowMode) {
            CustomToast.showToast(R.string.host_not_adapt_fine_in_multi_window_mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Merging runs before super.onCreate so that getResources, getAssets and getTheme already
        // return the merged objects while the superclass sets up the activity.
        if (ConstantsOpenSdk.isBundleFrameWork) {
            installResource();
        }

        mDarkModeInstance = DarkModeUtil.getInstance();
        // Global dark-mode initialization runs only while sInitedDarkMode is false; setting it to
        // true afterwards keeps the initDarkMode call from repeating.
        if (!sInitedDarkMode) {
            // The stored source picks the context for initialization: a stored 1 uses this
            // activity, while any other value, including the default 0 when the key is absent,
            // uses the application context.
            int initFrom = MmkvCommonUtil.getInstance(BaseFragmentActivity2.this)
                    .getInt("key_dark_mode_init_source", 0);
            mDarkModeInstance.initDarkMode(
                    initFrom == 1 ? BaseFragmentActivity2.this : MainApplication.getMyApplicationContext());
            sInitedDarkMode = true;
        }

        // The activity is set up for dark mode and elderly text scaling before super.onCreate, so
        // both take effect before the superclass starts.
        DarkModeUtil.getInstance().initActivityDarkMode(this);
        mDarkModeInstance.setDarkMode(this);
        ElderlyModeManager.getInstance().updateScaleSize(this);
        super.onCreate(savedInstanceState);

        // Registered with ActivityManager here and removed in onDestroy.
        ActivityManager.addActivity(this);
        isMainActivityResumed = false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mDarkModeInstance != null) {
            mIsMockViewAdded = mDarkModeInstance.setDarkAndNightMode(mMockView, mIsMockViewAdded, this);
            mDarkModeInstance.addNightModeChangeListener(mNightModeChangeListener);
        }
    }

    @Override
    public void finish() {
        // A second finish call while already finishing returns early, so the transition override
        // below is not applied again.
        if (isFinishing()) {
            return;

        }
        super.finish();
        // Passing 0 for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "#########onResume:" + this);

        // Marked resumed before super.onResume so that code running inside the superclass resume
        // already sees isActivityResumed as true.
        mIsResumed = true;
        super.onResume();
        BaseUtil.clearScreenSizeCache();
        // Subclasses that return true defer doOnResume to a UiDelayTask; doDelayWork, the
        // IDelayWork callback, runs doOnResume. onPause cancels a task that has not run yet.
        if (doOnResumeNeedDelayToDrawFinish()) {
            mUiDelayTask = new UiDelayTask(this);
            mUiDelayTask.start();
        } else {
            doOnResume();
        }
        DevelopHelperUtil.onActivityResume(this);
    }

    /**
     * Pending deferred resume work, or null; replaced on each resume that defers and cleared in
     * onPause.
     */
    private UiDelayTask mUiDelayTask;

    /**
     * Hook for subclasses; the default false runs doOnResume directly inside onResume.
     */
    protected boolean doOnResumeNeedDelayToDrawFinish() {
        return false;
    }

    /**
     * Subclasses that override this should call super to keep the accessibility report, which is
     * posted 500 ms after resume.
     */
    protected void doOnResume() {
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                uploadAccessibilityOpenState();
            }
        }, 500);
    }

    private void uploadAccessibilityOpenState() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing AccessibilityManager counts as touch exploration being off, so nothing is
        // reported.
        boolean touchExplorationEnabled = (accessibilityManager != null) && accessibilityManager.isTouchExplorationEnabled();
        if (touchExplorationEnabled) {
            // 上报无障碍（TalkBack或Voice Assistant）开启状态
            new UserTracking().setID("5326").statIting("readScreen");
            new XMTraceApi.Trace().setMetaId(60260).setServiceId("others").createTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BaseUtil.clearScreenSizeCache();
        // Pads in multi-window mode on API 24+ let the superclass handle the new configuration
        // before the merged Resources are rebuilt; every other case rebuilds first, so the
        // superclass already sees the new configuration through getResources.
        if (PadAdaptUtil.isPad(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            super.onConfigurationChanged(newConfig);
            // The rebuild keeps the merged AssetManager and the previous display metrics but
            // applies newConfig; it only happens when a merge has already set both fields.
            if (resources != null && assetManager != null) {
                resources = new ActivityResource(assetManager, resources.getDisplayMetrics(), newConfig);
            }
        } else {
            if (resources != null && assetManager != null) {
                resources = new ActivityResource(assetManager, resources.getDisplayMetrics(), newConfig);
            }
            super.onConfigurationChanged(newConfig);
        }
        // Dark mode is re-evaluated on every configuration change, for example when the system
        // switches between light and dark.
        if (mDarkModeInstance != null) {
            mDarkModeInstance.onDarkModeChanged(newConfig, this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here pairs with the registration in onStart so a stopped activity receives
        // no night-mode callbacks.
        if (mDarkModeInstance != null) {
            mDarkModeInstance.removeNightModeChangeListener(mNightModeChangeListener);
        }
        // Logs elapsed milliseconds since application start; for example a start time of 1000 and
        // a current time of 4500 logs 3500.
        long time = System.currentTimeMillis() - MainApplication.sApplication_start_time;
        String msg = "BaseFragmentActivity2_app_start_time = " + time + " , type = " + "BaseFragmentActivity2 onStop finish";
        Logger.logToSd(msg);

    }

    @Override
    public void onPause() {
        Logger.i(TAG, "#########onPause:" + this);
        // Cleared before super.onPause, and any pending deferred resume work is cancelled so
        // doOnResume cannot run after the pause.
        mIsResumed = false;
        super.onPause();
        if (mUiDelayTask != null) {
            mUiDelayTask.cancel();
            mUiDelayTask = null;
        }
    }

    public boolean isActivityResumed() {
        return mIsResumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_UP is reported to the dialog monitor, so each tap reaches it once.
            if (ev != null && ev.getAction() == MotionEvent.ACTION_UP){
                IDialogMonitor.DEFAULT.onTouchEvent(this);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        // Any exception during dispatch is swallowed and the event is reported as consumed.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
        // Drops every activity-result handler registered through addActivityResultHandler.
        mIActivityResultHandler.clear();
    }

    /**
     * Reads the theme resource declared for this activity from the private Activity.mActivityInfo
     * field; any reflection failure yields 0, which the install methods treat as no style to
     * apply.
     */
    public int getThemeId() {
        int themeId;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            themeId = activityInfo.getThemeResource();
        } catch (Exception e) {
            themeId = 0;
        }
        return themeId;
    }

    /**
     * Merges resources for one bundle unless its resourceFilePath is already in assetPathList; the
     * bundle model is used only for that check, since every non-host loader path is re-added.
     * Failures outside the WebView step are thrown to the caller, and synchronized keeps merges
     * and the resource getters from overlapping.
     */
    public synchronized void installResourceForHostActivityFor(BundleModel bundleModel) throws Exception {
        if (!ConstantsOpenSdk.isBundleFrameWork) {
            return;
        }
        // With no loaded bundles there is nothing to merge and the current resources stay as they
        // are.
        if (ClassLoaderManager.getInstance().loaderMap.size() == 0) {
            return;
        }
        if (assetPathList.contains(bundleModel.resourceFilePath)) {
            return;
        }
        List<String> arrayList = new LinkedList<String>();
        Resources oldResources = getResources();
        int mThemeResource = getThemeId();
        // Below API 21 a fresh AssetManager is built and the app APK is added after the bundles;
        // from 21 on, the current AssetManager from getAssets is extended in place.
        if (Build.VERSION.SDK_INT < 21) {
            assetManager = AssetManager.class.newInstance();
        } else {
            assetManager = getAssets();
        }
        // Entries named host_bundle are skipped; every other loader's resource file is appended
        // and recorded.
        for (Map.Entry<String, BundleModel> entry : ClassLoaderManager.getInstance().loaderMap.entrySet()) {
            if ("host_bundle".equals(entry.getValue().bundleName)) {
                continue;
            }
            List<String> paths = new ArrayList<>();
            paths.add(entry.getValue().resourceFilePath);
            updateAssetManagerWithAppend(assetManager, entry.getValue().resourceFilePath, false);
            arrayList.add(entry.getValue().resourceFilePath);
        }
        if (Build.VERSION.SDK_INT < 21) {
            List<String> paths = new ArrayList<>();
            paths.add(getApplicationInfo().sourceDir);
            updateAssetManagerWithAppend(assetManager, getApplicationInfo().sourceDir, false);
        }
        int targetApi = Build.VERSION.SDK_INT;
        try {
            // From API 24 WebView paths are added as shared libraries, below it as ordinary paths;
            // errors here are swallowed so a WebView lookup failure never stops the merge.
            if (targetApi >= Build.VERSION_CODES.N) {
                ArrayList<String> webviewAssetPaths = getWebViewResourcePath(getApplicationContext().getAssets());
                for (String asset : webviewAssetPaths) {
                    updateAssetManagerWithAppend(assetManager, asset, true);
                }
            } else {
                ArrayList<String> webviewAssetPaths = getWebViewResourcePath(getApplicationContext().getAssets());
                for (String asset : webviewAssetPaths) {
                    updateAssetManagerWithAppend(assetManager, asset, false);
                }
            }
        } catch (Throwable e) {

        }
        // The app APK is always recorded last, whether or not it was appended above.
        arrayList.add(getApplicationInfo().sourceDir);
        // New Resources over the merged AssetManager reuse the old display metrics and
        // configuration, so only the set of loaded packages changes.
        resources = new ActivityResource(assetManager, oldResources.getDisplayMetrics(),
                oldResources.getConfiguration());
        // The new theme copies the current theme and then reapplies the activity's declared style
        // with force set, so merged resources resolve under the same attributes.
        theme = resources.newTheme();
        theme.setTo(super.getTheme());
        if (mThemeResource != 0) {
            try {
                // 拦截异常，兼容处理
                theme.applyStyle(mThemeResource, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The recorded list is replaced only after the merge completes, so a thrown failure leaves
        // the previous list untouched.
        assetPathList.clear();
        assetPathList.addAll(arrayList);
    }


    /**
     * Returns true when no merge is needed or the merge succeeds, and false only after a caught
     * failure has been reported.
     */
    public synchronized boolean installResourceForHostActivity() {
        if (!ConstantsOpenSdk.isBundleFrameWork) {
            return true;
        }
        if (ClassLoaderManager.getInstance().loaderMap.size() == 0) {
            return true;
        }
        // isFinish stays true only if every loader entry with a non-null resourceFilePath is
        // already in assetPathList; for example loaders with paths a and b against a list of a and
        // the APK path find b missing and rebuild.
        boolean isFinish = true;
        for (Map.Entry<String, BundleModel> entry : ClassLoaderManager.getInstance().loaderMap.entrySet()) {
            if (entry.getValue().resourceFilePath == null) {
                continue;
            }
            if (!assetPathList.contains(entry.getValue().resourceFilePath)) {
                isFinish = false;
                break;
            }
        }
        if (isFinish) {
            return true;
        }
        // Collects the paths merged in this pass; it becomes assetPathList only on success.
        List<String> arrayList = new LinkedList<String>();

        try {
            Resources oldResources = getResources();
            int mThemeResource = getThemeId();
            if (Build.VERSION.SDK_INT < 21) {
                // Same merge steps as installResourceForHostActivityFor, but any failure is caught
                // and reported instead of thrown.
                assetManager = AssetManager.class.newInstance();
            } else {
                assetManager = getAssets();
            }
            for (Map.Entry<String, BundleModel> entry : ClassLoaderManager.getInstance().loaderMap.entrySet()) {
                if ("host_bundle".equals(entry.getValue().bundleName)) {
                    continue;
                }
                List<String> paths = new ArrayList<>();
                paths.add(entry.getValue().resourceFilePath);
                updateAssetManagerWithAppend(assetManager, entry.getValue().resourceFilePath, false);
                arrayList.add(entry.getValue().resourceFilePath);
            }
            if (Build.VERSION.SDK_INT < 21) {
                List<String> paths = new ArrayList<>();
                paths.add(getApplicationInfo().sourceDir);
                updateAssetManagerWithAppend(assetManager, getApplicationInfo().sourceDir, false);
            }

            int targetApi = Build.VERSION.SDK_INT;
            try {
                if (targetApi >= Build.VERSION_CODES.N) {
                    ArrayList<String> webviewAssetPaths = getWebViewResourcePath(getApplicationContext().getAssets());
                    for (String asset : webviewAssetPaths) {
                        updateAssetManagerWithAppend(assetManager, asset, true);
                    }
                } else {
                    ArrayList<String> webviewAssetPaths = getWebViewResourcePath(getApplicationContext().getAssets());
                    for (String asset : webviewAssetPaths) {
                        updateAssetManagerWithAppend(assetManager, asset, false);
                    }
                }
            } catch (Throwable e) {

            }
            // The app APK path is recorded last, as in the per-bundle variant.
            arrayList.add(getApplicationInfo().sourceDir);
            resources = new ActivityResource(assetManager, oldResources.getDisplayMetrics(),
                    oldResources.getConfiguration());
            theme = resources.newTheme();
            theme.setTo(super.getTheme());
            if (mThemeResource != 0) {
                try {
                    // 拦截异常，兼容处理
                    theme.applyStyle(mThemeResource, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Saved only after the new Resources and theme exist, so a later call can return
            // early.
            assetPathList.clear();
            assetPathList.addAll(arrayList);
            return true;
        } catch (Throwable e) {
            try {
                // Reflective invoke wraps the real error in InvocationTargetException, so its
                // cause is reported instead of the wrapper.
                if (e instanceof InvocationTargetException) {
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module",
                            "class:" + "basefragmentactivity2" + ";" + "method:" + "installResourceForHostActivity" + ";" + "errorinfo:" + e.getCause());
                } else {
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module",
                            "class:" + "basefragmentactivity2" + ";" + "method:" + "installResourceForHostActivity" + ";" + "errorinfo:" + e);
                }
                // The failure is also posted to Bugly; errors from the reporting itself are
                // printed and ignored.
                CrashReport.postCatchedException(new Exception("class:" + "basefragmentactivity2" + ";" + "method:" + "installResourceForHostActivity" + ";" + "errorinfo:" + e));
            } catch (Throwable x) {
                x.printStackTrace();
            }

            e.printStackTrace();
        }
        // Reached only after a caught failure.
        return false;
    }


    /**
     * Runs from onCreate; merges every non-host bundle, the app APK below API 21 and the WebView
     * paths, then rebuilds the string blocks, Resources and theme. It does not record paths in
     * assetPathList, and failures are reported and swallowed, leaving whatever fields were already
     * set.
     */
    public synchronized void installResource() {
        if (!ConstantsOpenSdk.isBundleFrameWork) {
            return;
        }
        if (ClassLoaderManager.getInstance().loaderMap.size() == 0) {
            return;
        }
        Logger.i(TAG, "install resource " + this);
        String name = getClass().getName();
        try {

            // getResources is read before the AssetManager changes so the old metrics and
            // configuration can be carried into the new Resources.
            Resources oldResources = getResources();
            int mThemeResource = getThemeId();
            if (Build.VERSION.SDK_INT < 21) {
                assetManager = AssetManager.class.newInstance();
            } else {
                assetManager = getAssets();
            }
            // Unlike the other install methods, the merged paths here are not recorded.
            for (Map.Entry<String, BundleModel> entry : ClassLoaderManager.getInstance().loaderMap.entrySet()) {
                if ("host_bundle".equals(entry.getValue().bundleName)) {
                    continue;
                }
                List<String> paths = new ArrayList<>();
                paths.add(entry.getValue().resourceFilePath);
                updateAssetManagerWithAppend(assetManager, entry.getValue().resourceFilePath, false);
            }
            if (Build.VERSION.SDK_INT < 21) {
                List<String> paths = new ArrayList<>();
                paths.add(getApplicationInfo().sourceDir);
                updateAssetManagerWithAppend(assetManager, getApplicationInfo().sourceDir, false);
            }

            int targetApi = Build.VERSION.SDK_INT;
            try {
                if (targetApi >= Build.VERSION_CODES.N) {
                    ArrayList<String> webviewAssetPaths = getWebViewResourcePath(getApplicationContext().getAssets());
                    for (String asset : webviewAssetPaths) {
                        updateAssetManagerWithAppend(assetManager, asset, true);
                    }
                } else {
                    ArrayList<String> webviewAssetPaths = getWebViewResourcePath(getApplicationContext().getAssets());
                    for (String asset : webviewAssetPaths) {
                        updateAssetManagerWithAppend(assetManager, asset, false);
                    }
                }
            } catch (Throwable e) {

            }
            // An extra string-block sync after all paths are appended, so blocks for every added
            // cookie exist before the new Resources reads strings.
            updateStringBlock(assetManager);
            // Building ActivityResource here means getResources returns the merged resources from
            // this point on.
            resources = new ActivityResource(assetManager, oldResources.getDisplayMetrics(),
                    oldResources.getConfiguration());

            // The theme must be built from the new Resources, otherwise styles from bundle
            // packages would not resolve.
            theme = resources.newTheme();
            theme.setTo(super.getTheme());
            if (mThemeResource != 0) {
                try {
                    // 拦截异常，兼容处理
                    theme.applyStyle(mThemeResource, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // Reporting mirrors installResourceForHostActivity, with the method name in the
            // message.
            try {
                if (e instanceof InvocationTargetException) {
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:" + "basefragmentactivity2" + ";" + "method:" + "installResource" + ";" + "errorinfo:" + e.getCause());
                } else {
                    XDCSCollectUtil.statErrorToXDCS("dl-error-module", "class:" + "basefragmentactivity2" + ";" + "method:" + "installResource" + ";" + "errorinfo:" + e);
                }
                CrashReport.postCatchedException(new Exception("class:" + "basefragmentactivity2" + ";" + "method:" + "installResource" + ";" + "errorinfo:" + e));
            } catch (Throwable x) {
                x.printStackTrace();
            }

            e.printStackTrace();
        }
    }


    /**
     * Returns the merged AssetManager once an install has set it, otherwise the framework one.
     */
    @Override
    public synchronized AssetManager getAssets() {
        return assetManager == null ? super.getAssets() : assetManager;
    }

    /**
     * Prefers the merged Resources; when the superclass also returns null, the null is reported to
     * Bugly and still returned.
     */
    @Override
    public synchronized Resources getResources() {
        Resources res = resources;
        if (res == null) {
            res = super.getResources();
            // A null here is only reported; callers still receive null.
            if(res == null){
                CrashReport.postCatchedException(new Exception("BaseFragmentActivity2资源获取为空"));
            }
        }

        return res;
    }

    /**
     * Returns the merged theme once an install has built it.
     */
    @Override
    public Resources.Theme getTheme() {
        return this.theme == null ? super.getTheme() : this.theme;
    }

    @Override
    public void removeFramentFromManageFragment(Fragment fragment) {

    }

    /**
     * Holds a single pending permission callback; a later call replaces an earlier one that has
     * not fired.
     */
    @Override
    public void setPermission(IMainFunctionAction.IPermissionsResult iPermissionsResult) {
        this.mIPermissionsResult = iPermissionsResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The stored callback is invoked once and cleared, so it never receives a second result.
        if (mIPermissionsResult != null) {
            mIPermissionsResult.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            mIPermissionsResult = null;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog monitor is told after both the callback and the superclass have handled the
        // result.
        IDialogMonitor.DEFAULT.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Appends an asset path through the hidden native methods and rebuilds the string blocks;
     * falls back to the reflective addAssetPath methods on failure.
     */
    private void updateAssetManagerWithAppend(AssetManager assetManager, String assetDir, boolean isShared) throws
            Exception {
        // Allows at most two attempts at the native add call before giving up on a zero or
        // negative cookie.
        final int MAXTRY = 2;
        int tries = MAXTRY;
        retry:
        while (tries > 0) {
            tries--;
            try {
                int cooike = 0;
                // Ordinary paths prefer the one-argument native method, then the two-argument
                // variant with false, then the third hack called with 0; shared paths try the
                // two-argument variant with true first.
                if (!isShared) {
                    if (AtlasHacks.AssetManager_addAssetPathNative != null
                            && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
                        cooike = (Integer) AtlasHacks.AssetManager_addAssetPathNative.invoke(assetManager, assetDir);
                    } else if (AtlasHacks.AssetManager_addAssetPathNative24 != null
                            && AtlasHacks.AssetManager_addAssetPathNative24.getMethod() != null) {
                        cooike = (Integer) AtlasHacks.AssetManager_addAssetPathNative24.invoke(assetManager, assetDir,
                                false);
                    } else if (AtlasHacks.AssetManager_addAssetPathNativeSamSung != null
                            && AtlasHacks.AssetManager_addAssetPathNativeSamSung.getMethod() != null) {
                        cooike = (Integer) AtlasHacks.AssetManager_addAssetPathNativeSamSung.invoke(assetManager,
                                assetDir, 0);
                    } else {
                        throw new RuntimeException("no valid addassetpathnative method");
                    }
                } else {
                    // Shared libraries need the variant that takes the shared flag, so it is tried
                    // before the one-argument method.
                    if (AtlasHacks.AssetManager_addAssetPathNative24 != null
                            && AtlasHacks.AssetManager_addAssetPathNative24.getMethod() != null) {
                        cooike = (Integer) AtlasHacks.AssetManager_addAssetPathNative24.invoke(assetManager, assetDir,
                                true);
                    } else if (AtlasHacks.AssetManager_addAssetPathNative != null
                            && AtlasHacks.AssetManager_addAssetPathNative.getMethod() != null) {
                        cooike = (Integer) AtlasHacks.AssetManager_addAssetPathNative.invoke(assetManager, assetDir);
                    } else if (AtlasHacks.AssetManager_addAssetPathNativeSamSung != null
                            && AtlasHacks.AssetManager_addAssetPathNativeSamSung.getMethod() != null) {
                        cooike = (Integer) AtlasHacks.AssetManager_addAssetPathNativeSamSung.invoke(assetManager,
                                assetDir, 0);
                    } else {
                        throw new RuntimeException("no valid addassetpathnative method");
                    }
                }

                // A cookie of 0 or less on the first attempt retries; on the last attempt the
                // method returns without touching the string blocks.
                if (cooike <= 0 && tries > 0) {
                    continue;
                }

                // A positive cookie means a package was added, so the cached string-block array
                // must grow to cover it.
                if (cooike > 0) {
                    Object[] oldStringBlocks = (Object[]) AtlasHacks.AssetManager_mStringBlocks.get(assetManager);
                    int oldLength = oldStringBlocks.length;
                    int newCount = (Integer) AtlasHacks.AssetManager_getStringBlockCount.invoke(assetManager);

                    // Existing blocks are reused and only indices past the old length get new
                    // StringBlock objects; for example an old length of 3 and a new count of 5
                    // creates blocks for indices 3 and 4.
                    Object newStringBlocks = Array.newInstance(AtlasHacks.StringBlock.getmClass(), newCount);
                    for (int i = 0; i < newCount; i++) {

                        if (i < oldLength) {
                            Array.set(newStringBlocks, i, oldStringBlocks[i]);
                        } else {
                            Array.set(newStringBlocks, i,
                                    AtlasHacks.StringBlock_constructor.getInstance(
                                            AtlasHacks.AssetManager_getNativeStringBlock.invoke(assetManager, i), true));
                        }
                    }
                    // Writes the grown array back into AssetManager.mStringBlocks so string
                    // lookups for the new cookie find a block.
                    AtlasHacks.AssetManager_mStringBlocks.set(assetManager, newStringBlocks);
                }
                // Success, or a non-positive cookie on the last attempt, ends the method here.
                return;
            } catch (Throwable e) {
                Throwable lastError;
                // When the native calls throw, shared paths try addAssetPathAsSharedLibrary and
                // then plain addAssetPath, while ordinary paths try addAssetPath alone.
                if (isShared) {
                    try {
                        Method method = AssetManager.class.getDeclaredMethod(
                                "addAssetPathAsSharedLibrary", String.class);
                        method.setAccessible(true);
                        addAssetPath(assetManager, assetDir, method);
                        Logger.i(TAG, "addsharedpath addAssetPathAsSharedLibrary " + assetDir);
                        return;
                    } catch (Throwable throwable) {

                    }
                    // An error from addAssetPathAsSharedLibrary is ignored and plain addAssetPath
                    // is tried next.
                    try {
                        Logger.i(TAG, "addsharedpath addAssetPath" + assetDir);
                        Method method = AssetManager.class.getDeclaredMethod(
                                "addAssetPath", String.class);
                        method.setAccessible(true);
                        addAssetPath(assetManager, assetDir, method);
                        return;
                    } catch (Throwable throwable) {
                        lastError = throwable;
                    }
                } else {
                    try {
                        Method method = AssetManager.class.getDeclaredMethod(
                                "addAssetPath", String.class);
                        method.setAccessible(true);
                        addAssetPath(assetManager, assetDir, method);
                        return;
                    } catch (Throwable throwable) {
                        lastError = throwable;
                    }
                }
                // When every fallback throws, the last error is printed, the activity is finished
                // and the retry loop stops without rethrowing.
                lastError.printStackTrace();
                finish();
                break retry;

            }
        }
    }

    /**
     * Calls the given reflective add method up to 7 times until it returns a non-zero cookie; an
     * empty path returns at once. Invocation errors are thrown, while seven zero cookies are only
     * reported to XDCS and Bugly.
     */
    public static void addAssetPath(AssetManager assetManager, String newAssetPath, Method addAssetPath) throws
            Exception {
        // Null and empty paths are skipped before any reflective call.
        if(TextUtils.isEmpty(newAssetPath)){
            Logger.i(TAG, "newAssetPath is null ");
            return;
        }
        int cookie = 0;
        boolean success_flag = false;
        // The result is parsed through toString so any boxed numeric return converts to an int
        // cookie.
        for (int i = 0; i < 7; i++) {
            cookie = Integer.parseInt(addAssetPath.invoke(assetManager, newAssetPath).toString());
            if (cookie == 0) {
                continue;
            }
            success_flag = true;
            break;
        }

        // Reached when all seven attempts returned 0; the caller is not told.
        if (!success_flag) {
            try {
                XDCSCollectUtil.statErrorToXDCS("BundleFramework","addAssetPath error");
                CrashReport.postCatchedException(new Exception("addAssetPath error"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Combines the loaded WebView package path from getWebViewResourcePathN with every path
     * already in the AssetManager whose lowercase form contains webview or chrome.
     */
    public static ArrayList<String> getWebViewResourcePath(AssetManager assetManager) {
        ArrayList<String> assetsPaths = new ArrayList<String>();
        List<String> nLists = getWebViewResourcePathN(assetManager);
        if (nLists != null && nLists.size() > 0) {
            assetsPaths.addAll(nLists);
        }
        // Lists what the given AssetManager has loaded now; callers pass the application context's
        // assets.
        ArrayList<String> al = getAssetPath(assetManager);

        // The match ignores case, so a path containing WebView matches as well.
        for (String assetPath : al) {
            String lowerPath = assetPath.toLowerCase();
            if (lowerPath.contains("webview") || lowerPath.contains("chrome")) {
                assetsPaths.add(assetPath);
            }
        }
        return assetsPaths;
    }

    /**
     * Lists the loaded asset paths in cookie order and returns whatever was collected before any
     * reflection failure.
     */
    public static ArrayList<String> getAssetPath(AssetManager assetManager) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // From API 28 the paths are read through getApkAssets; before that through
            // getCookieName for each string block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Method getApkAssets = AssetManager.class.getDeclaredMethod("getApkAssets");
                getApkAssets.setAccessible(true);
                Object[] apkAssets = (Object[]) getApkAssets.invoke(assetManager);
                for (Object apkAsset : apkAssets) {
                    String str = (String) apkAsset.getClass().getMethod("getAssetPath").invoke(apkAsset);
                    paths.add(str);
                }

            } else {
                Method blockCountMethod = assetManager.getClass().getDeclaredMethod("getStringBlockCount");
                blockCountMethod.setAccessible(true);
                int count = (Integer) blockCountMethod.invoke(assetManager);
                // Cookies start at 1, so block index 0 maps to cookie 1; a count of 3 queries
                // cookies 1, 2 and 3.
                for (int i = 0; i < count; i++) {
                    String path = getGetCookieName(assetManager, i + 1);
                    paths.add(path);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return paths;
    }

    /**
     * Resolves a cookie to its asset path, using getApkAssets from API 28 and the hidden
     * getCookieName method before that.
     */
    public static String getGetCookieName(AssetManager assetManager, int cookie) throws IllegalAccessException,
            InvocationTargetException, NoSuchMethodException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Method getApkAssets = AssetManager.class.getDeclaredMethod("getApkAssets");
            getApkAssets.setAccessible(true);
            Object[] apkAssets = (Object[]) getApkAssets.invoke(assetManager);
            // Cookies are one-based while the array is zero-based, so cookie 1 reads element 0.
            Object apkAsset = apkAssets[cookie - 1];
            String assetPath = (String) apkAsset.getClass().getMethod("getAssetPath").invoke(apkAsset);
            return assetPath;

        } else {
            // getCookieName is looked up with getMethod, so only a public method of that name is
            // found.
            return (String) AssetManager.class.getMethod("getCookieName", int
                    .class).invoke(assetManager, cookie);
        }
    }


    /**
     * Returns the source path of the loaded WebView package, or an empty list if it is not available.
     */
    public static List<String> getWebViewResourcePathN(AssetManager assetManager) {
        // Below API 24 the list stays empty.
        List<String> list = new LinkedList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> cls = Class.forName("android.webkit.WebViewFactory");
                Method getLoadedPackageInfo = cls.getDeclaredMethod("getLoadedPackageInfo");
                // getLoadedPackageInfo is static, so it is invoked with a null receiver; a null
                // result leaves the list empty.
                PackageInfo pi = (PackageInfo) getLoadedPackageInfo.invoke(null);
                if (pi != null && pi.applicationInfo != null) {
                    list.add(pi.applicationInfo.sourceDir);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Grows AssetManager.mStringBlocks to the current native block count, keeping existing blocks
     * and creating new ones for added indices; any failure is printed and the array is left as it
     * was.
     */
    public void updateStringBlock(AssetManager assetManager) {
        try {
            Object[] oldStringBlocks = (Object[]) AtlasHacks.AssetManager_mStringBlocks.get(assetManager);
            int oldLength = oldStringBlocks.length;
            int newCount = (Integer) AtlasHacks.AssetManager_getStringBlockCount.invoke(assetManager);

            // Same growth as in updateAssetManagerWithAppend: for example 4 old blocks and a count
            // of 6 keeps 0 to 3 and creates 4 and 5.
            Object newStringBlocks = Array.newInstance(AtlasHacks.StringBlock.getmClass(), newCount);
            for (int i = 0; i < newCount; i++) {

                if (i < oldLength) {
                    Array.set(newStringBlocks, i, oldStringBlocks[i]);
                } else {
                    Array.set(newStringBlocks, i, AtlasHacks.StringBlock_constructor.getInstance(
                            AtlasHacks.AssetManager_getNativeStringBlock.invoke(assetManager, i), true));
                }
            }
            // The array is replaced only after every element is filled, so a failure inside the
            // loop leaves the old array in place.
            AtlasHacks.AssetManager_mStringBlocks.set(assetManager, newStringBlocks);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity-result handlers keyed by request code; registering the same code again replaces the
     * earlier handler, and all are cleared in onDestroy.
     */
    SparseArray<ImageCropUtil.IActivityResultHandler> mIActivityResultHandler = new SparseArray<>();

    @Override
    public void addActivityResultHandler(Integer key, ImageCropUtil.IActivityResultHandler iActivityResultHandler) {
        mIActivityResultHandler.put(key, iActivityResultHandler);
    }

    @Override
    public void clearActivityResultHandler(Integer key) {
        mIActivityResultHandler.remove(key);
    }

    /**
     * The superclass handles the result first; then the handler for requestCode, if any, receives
     * it, and the handler stays registered until it is cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mIActivityResultHandler != null && mIActivityResultHandler.get(requestCode) != null) {
            mIActivityResultHandler.get(requestCode).handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs doOnResume when the UiDelayTask started in onResume fires.
     */
    @Override
    public void doDelayWork() {
        doOnResume();
    }

    @Override
    public boolean delayToSecond() {
        return true;
    }


    /**
     * CustomAdapt settings: adaptation is on and scales against a 375 dp design width.
     */
    @Override
    public boolean enableAdapt() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public boolean useCustom() {
        return false;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getStatusBarBgRes() {
        return 0;
    }

    /**
     * Key events reach the dialog monitor first; if VolumeEnhanceManager consumes the key, the
     * superclass never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (ConstantsOpenSdk.isDebug) {
            Logger.e("z_dialog", "onKeyDown  keyCode: " + keyCode + ", event: " + event.getAction());
        }
        IDialogMonitor.DEFAULT.onKeyDown(keyCode, event);
        // A true return from VolumeEnhanceManager marks the key as handled and skips
        // super.onKeyDown.
        if (VolumeEnhanceManager.getInstance().onKeyDown(keyCode, this, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
