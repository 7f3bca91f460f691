/*
 * Base application delegate that records the launch time, keeps weak references to the top and
 * main activities, and runs app initialization only after privacy consent. attachBaseContext
 * stamps startTime, which SafeStartManager uses for its ten-second crash window. onCreate has
 * SafeStartManager clear state according to the stored crash count, tracks activities in the main
 * process only, and registers history and storage services with the router. init and exit flip the
 * volatile hasInit flag around the subclass hooks initApp and exitApp, and the memory callbacks
 * act on that flag and the process type.
 */
package com.ximalaya.ting.android.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.StoragePathManager;
import com.ximalaya.ting.android.framework.manager.WelComePagePermissionManager;
import com.ximalaya.ting.android.framework.manager.history.HistoryManagerForMain;
import com.ximalaya.ting.android.framework.manager.history.HistoryManagerForPlay;
import com.ximalaya.ting.android.framework.util.ActivityManagerDetacher;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.MemoryUtil;
import com.ximalaya.ting.android.framework.util.reflection.ReflectionForTarget30;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.routeservice.service.storage.IStoragePathManager;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.lang.ref.WeakReference;

public abstract class BaseApplication extends ApplicationLike {

    // 记录app启动开始的时间
    public static long startTime;

    public static BaseApplication sInstance;
    public static Context mAppInstance;

    /**
     * Weak references let these activities be garbage collected; each getter treats a cleared
     * reference or a finishing activity as absent.
     */
    private static WeakReference<Activity> mTopActivityReference;
    private static WeakReference<Activity> mMainActivityReference;
    /**
     * Created only in the main process, so every method that uses it returns false or zero, or
     * does nothing, in other processes.
     */
    private ActivityManagerDetacher mActivityManagerDetacher;

    /**
     * 标记是否已经初始化
     */
    protected volatile boolean hasInit = false;

    public static final Context getMyApplicationContext() {
        return mAppInstance;
    }

    public static Activity getTopActivity() {
        if (mTopActivityReference == null) {
            return null;
        }

        Activity activity = mTopActivityReference.get();
        if(activity == null || activity.isFinishing()){
            return null;
        }

        return activity;
    }

    /**
     * Prefers the main activity and falls back to the top one; returns null when neither is alive
     * and not finishing.
     */
    public static Activity getOptActivity() {
        Activity activity = getMainActivity();
        if(activity != null && !activity.isFinishing()){
            return activity;
        }

        activity = getTopActivity();
        if(activity != null && !activity.isFinishing()){
            return activity;
        }
        return null;
    }

    public static Activity getMainActivity() {
        if (mMainActivityReference == null) {
            return null;
        }

        Activity activity = mMainActivityReference.get();
        if(activity == null || activity.isFinishing()){
            return null;
        }

        return activity;
    }

    public static void setTopActivity(Activity activity) {
        mTopActivityReference = new WeakReference<Activity>(activity);
    }

    public static void setMainActivity(Activity activity) {
        mMainActivityReference = new WeakReference<Activity>(activity);
    }

    /** Package of the account module's screens (login, phone input and the like). */
    private static final String ACCOUNT_ACTIVITY_PACKAGE = "com.ximalaya.ting.android.account.";

    /**
     * Whether a screen of the account flow is alive and not finishing in this (main) process, that
     * is, the user is in the middle of signing in.
     */
    public static boolean isAccountActivityExist() {
        BaseApplication application = sInstance;
        if (application == null || application.mActivityManagerDetacher == null) {
            return false;
        }
        // The class-name prefix also matches subpackages of the account package; finishing
        // activities are skipped.
        for (Activity activity : application.mActivityManagerDetacher.getAliveActivities()) {
            if (!activity.isFinishing() && activity.getClass().getName().startsWith(ACCOUNT_ACTIVITY_PACKAGE)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isTopActivityAvaliable(){
        if(mTopActivityReference == null){
            return false;
        }
        Activity activity = mTopActivityReference.get();
        if(activity == null || activity.isFinishing()){
            return false;
        }
        return true;
    }

    @Override
    public void attachBaseContext(Context base) {
        ReflectionForTarget30.unseal(base);
        mAppInstance = this.realApplication;
        // Stamped in the earliest callback here, so the ten-second crash window starts as close to
        // process launch as this class sees.
        startTime = System.currentTimeMillis();
    }

    /**
     * Android L 以下的 :mini 进程直接返回，跳过初始化
     */
    public boolean quickStart() {
        // Only below API 21 can this return true, for a process whose name contains ":mini";
        // onCreate and onLowMemory then do no work.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            String curProcessName = BaseUtil.getCurProcessName(realApplication);
            if (!TextUtils.isEmpty(curProcessName) && curProcessName.contains(":mini")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        if (quickStart()) {
            return;
        }

        mAppInstance = this.realApplication;
        // Runs before the activity tracker and router services are set up, so state left by
        // repeated early crashes is wiped first.
        SafeStartManager.newInstance().clearCache(realApplication);

        if (quickStart()) {
            return;
        }

        // Sets the system property that asks java.util object sorting to use the legacy merge sort
        // instead of TimSort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        //只注册主进程的 activity回调
        if (BaseUtil.isMainProcess(realApplication)) {
            mActivityManagerDetacher = new ActivityManagerDetacher();
            realApplication.registerActivityLifecycleCallbacks(mActivityManagerDetacher);
        }

        registerFrameworkServiceClass();
    }

    private void registerFrameworkServiceClass() {
        RouterServiceManager.getInstance().init(realApplication);
        // The player process gets the play-side history manager and every other process the
        // main-side one; the storage path manager is registered in all of them.
        if (BaseUtil.isPlayerProcess(realApplication)) {
            RouterServiceManager.getInstance()
                    .registerService(IHistoryManagerForPlay.class, HistoryManagerForPlay.class);
        } else {
            RouterServiceManager.getInstance()
                    .registerService(IHistoryManagerForMain.class, HistoryManagerForMain.class);
        }
        RouterServiceManager.getInstance()
                .registerService(IStoragePathManager.class, StoragePathManager.class);
    }


    /**
     * 同意隐私政策后只初始化一次
     */
    public final void init() {
        // Does nothing before consent; a later call after consent can still initialize.
        if(!WelComePagePermissionManager.getInstance().isAgreedPrivacyPolicyAgreed()){
            return;
        }
        if(hasInit){
            return;
        }
        // Set before initApp runs, so a repeated call made during initApp returns early.
        hasInit = true;
        initApp();
    }

    public final void exit() {
        // Clearing the flag lets a later init call run initApp again.
        hasInit = false;
        // The size check and clearing run off the calling thread; 52428800 is 50 × 1024 × 1024
        // bytes.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //如果sd卡缓存超过50M，会把缓存清理掉
                if (FileUtil.getCachesSize() > 52428800) {
                    ImageManager.clearSDCardCache();
                }
            }
        });

        exitApp();
    }

    /**
     * app启动
     */
    public abstract void initApp();

    /**
     * app退出
     */
    protected abstract void exitApp();

    @Override
    public void onLowMemory() {
        if (quickStart()) {
            return;
        }

        if (BaseUtil.isMainProcess(realApplication)) {
            MemoryUtil.recycleImageView(realApplication);
        }

        // hasInit is false before consent or after exit, and in that state the main process
        // destroys the download service.
        if (!hasInit && BaseUtil.isMainProcess(realApplication)) {
            IDownloadService iDownloadService = RouterServiceManager.getInstance().getService(IDownloadService.class);
            iDownloadService.destroy();
        }

    }

    @Override
    public void onTrimMemory(int level) {
        // Copied into a final local so the anonymous Runnable can capture it; trimming runs on a
        // worker thread and only in the main process.
        final int finalLevel = level;
        if (BaseUtil.isMainProcess(realApplication)) {
            XmAppHelper.runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    MemoryUtil.trimImageViewByLevel(realApplication, finalLevel);
                }
            });
        }
    }

    public int getAppCount() {
        return mActivityManagerDetacher != null ? mActivityManagerDetacher.getAppCount() : 0;
    }

    /**
     * Outside the main process the listener is dropped silently, because no tracker exists there.
     */
    public void addAppStatusListener(ActivityManagerDetacher.AppStatusListener appStatusListenter) {
        if (mActivityManagerDetacher != null) {
            mActivityManagerDetacher.addAppStatusListener(appStatusListenter);
        }

    }

    public void removeAppStatusListener(
            ActivityManagerDetacher.AppStatusListener appStatusListenter) {
        if (mActivityManagerDetacher != null) {
            mActivityManagerDetacher.removeAppStatusListener(appStatusListenter);
        }
    }

    public void addActivityLifeListener(
            Application.ActivityLifecycleCallbacks activityLifeListener) {
        if (mActivityManagerDetacher != null) {
            mActivityManagerDetacher.addActivityLifeListener(activityLifeListener);
        }

    }

    public void removeActivityLifeListener(
            Application.ActivityLifecycleCallbacks activityLifeListener) {
        if (mActivityManagerDetacher != null) {
            mActivityManagerDetacher.removeActivityLifeListener(activityLifeListener);
        }
    }
}
