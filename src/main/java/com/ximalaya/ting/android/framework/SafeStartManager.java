/*
 * Clears app state in stages when the app keeps crashing soon after launch. crash increments a
 * persisted counter only for crashes within ten seconds of BaseApplication.startTime, and
 * resetCrashTimes zeroes it once more than ten seconds have passed. On the next launch,
 * BaseApplication.onCreate calls clearCache, which reads the counter through level and picks the
 * stages to run. Stage one clears ad, push, feed, image and skin caches, stage two clears login
 * data and play history, and stage three clears all default preferences and the plugin
 * directories.
 */
package com.ximalaya.ting.android.framework;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.OtherSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SafeStartManager {
    private static SafeStartManager instance;

    public static SafeStartManager newInstance() {
        if (instance == null) {
            synchronized (SafeStartManager.class) {
                instance = new SafeStartManager();
            }
        }
        return instance;
    }

    public void crash(Context context) {
        // Example: a crash 4 s after start gives diff 4000, under the 10000 ms limit, so a stored
        // count of 1 becomes 2; a crash at 12 s leaves the count unchanged.
        long diff = System.currentTimeMillis() - BaseApplication.startTime;
        Logger.log("SafeStartManager___crash diff" + diff / 1000 + "s");
        if (diff > 1000 * 10) {
            // 已经超过10s了，这里不处理。
            return;
        }
        int times = level(context);
        times += 1;
        Logger.log("SafeStartManager___crash 第" + times + "次");
        Logger.log("SafeStartManager_________________________________________________");
        SharedPreferencesUtil
                .getInstance(context)
                .saveInt("crash_times_in_ten", times);
    }

    public void resetCrashTimes(Context context) {
        long diff = System.currentTimeMillis() - BaseApplication.startTime;
        // An earlier call, inside the ten-second window, does nothing.
        if (diff > 1000 * 10) {
            Logger.log("SafeStartManager___resetCrashTimes");
            SharedPreferencesUtil.getInstance(context)
                    .saveInt(
                            "crash_times_in_ten", 0);
        }
    }

    public void clearCache(Context context) {
        Logger.log("SafeStartManager___clear cache level" + level(context));
        // A count of 0 clears nothing, and 1, 2 or 3 runs only that stage. Any other value, such
        // as 4, runs all three stages in order. clearCache never resets the counter, so each
        // further early crash moves the next launch on to the next stage. Example: two early
        // crashes leave 2, so only login data and history are cleared.
        switch (level(context)) {
            case 0:
                break;
            case 1:
                clearLevelOne(context);
                break;
            case 2:
                clearLevelTwo(context);
                break;
            case 3:
                clearLevelThree(context);
                break;
            default:
                clearLevelOne(context);
                clearLevelTwo(context);
                clearLevelThree(context);
                break;
        }
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public int level(Context context) {
        return SharedPreferencesUtil
                .getInstance(context)
                .getInt("crash_times_in_ten", 0);
    }

    @SuppressWarnings("unchecked")
    private void clearLevelOne(Context context) {
        SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(context);

        // 广告缓存
        FileUtil.deleteDir(new File(context.getFilesDir(), "loading_request_file"));
        spu.removeByKey("loadingAd_list");
        spu.removeByKey("home_bottom_ad");
        spu.removeByKey("home_pop");
        spu.removeByKey("jingpin_pop");
        Logger.log("SafeStartManager___广告缓存");

        // Removes the stored push notification settings.
        spu.removeByKey("is_push_all_v2");
        spu.removeByKey("exclusivePush");
        spu.removeByKey("pushHotNews");
        spu.removeByKey("pushReservation");
        spu.removeByKey("pushSubscribe");
        spu.removeByKey("pushSignIn");
        spu.removeByKey("pushPrivateMsg");
        spu.removeByKey("pushComment");
        spu.removeByKey("pushLive");
        spu.removeByKey("isPush");
        spu.removeByKey("pushQura");
        spu.removeByKey("editorPush");

        Logger.log("SafeStartManager___推送设置");

        // 听友圈的缓存
        SharedPreferencesUtil.getInstance(context).removeByKey("will_post_dynamic_list");
        SharedPreferencesUtil.getInstance(context).removeByKey("sina_access_token");

        Logger.log("SafeStartManager___清除听友圈发布动态的缓存");

        // 推荐流的缓存
        new OtherSharedPreferencesUtil(context, "recommend_flow_data").clear();

        Logger.log("SafeStartManager___推荐流缓存清除");

        // Clears the image cache on external storage whatever its size, unlike the 50 MB check in
        // BaseApplication.exit.
        ImageManager.clearSDCardCache();

        Logger.log("SafeStartManager___图片缓存");

        clearSkin(context);

        // Deletes cache-directory entries named by the MD5 hash of each request address.
        com.ximalaya.ting.android.framework.util
                .FileUtil.deleteDir(new File(context.getCacheDir(), com.ximalaya.ting.android.player.MD5
                .md5("http://mobile.app.example/mobile/discovery/v4/recommend")));

        com.ximalaya.ting.android.framework.util
                .FileUtil.deleteDir(new File(context.getCacheDir(), com.ximalaya.ting.android.player.MD5
                .md5("http://mobile.app.example/discovery-feed/v3/mix")));

        com.ximalaya.ting.android.framework.util
                .FileUtil.deleteDir(new File(context.getCacheDir(), com.ximalaya.ting.android.player.MD5
                .md5("http://mobile.app.example/discovery-feed/v4/mix")));

        com.ximalaya.ting.android.framework.util
                .FileUtil.deleteDir(new File(context.getCacheDir(), com.ximalaya.ting.android.player.MD5
                .md5("http://mobile.app.example/social-web/lists/welfareSquare")));

        //适老化清除崩溃标识
        try {
            // Turns elderly mode off and sets its crash flag; any Throwable here is swallowed, so
            // the rest of the cleanup still runs.
            if (MMKVUtil.getInstance().getBoolean("key_is_elderly_mode", false)) {
                MMKVUtil.getInstance().saveBoolean("key_is_elderly_mode", false);
                MMKVUtil.getInstance().saveBoolean("key_elderly_mode_crash_flag", true);
            }
        } catch (Throwable e) {

        }


    }

    @SuppressWarnings("unchecked")
    private void clearLevelTwo(Context context) {
        SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(context);

        /*
         * 登录信息
         */
        spu.removeByKey("loginforesult");
        spu.removeByKey("loginforesult_new");
        spu.removeByKey("account");
        spu.removeByKey("password");
        spu.removeByKey("timeline");
        // The login account is also removed from MMKV-backed storage, not only from the
        // preferences above.
        MmkvCommonUtil.getInstance(context).removeKey("login_account");

        Logger.log("SafeStartManager___用户信息");

        // The null check skips history clearing when no main-side history service is available.
        IHistoryManagerForMain historyseManager = RouterServiceManager.getInstance()
                .getService(IHistoryManagerForMain.class);
        if (historyseManager != null) {
            historyseManager.clearAllLocalHistory();
        }

        Logger.log("SafeStartManager___清除声音的播放记录");

        spu.removeByKey("history_radio_track_data");
        spu.removeByKey("history_listener_data");

        Logger.log("SafeStartManager___清除播放历史");
    }

    @SuppressWarnings("unchecked")
    private void clearLevelThree(Context context) {
        // clear() 会清除掉level字段，先保存下来，清除后再写回
        int level = level(context);

        SharedPreferencesUtil.getInstance(context).clear();

        // 插件共享配置
        context.getSharedPreferences("plugin_share_file", Context.MODE_MULTI_PROCESS)
                .edit().clear().apply();

        //清除所有的插件bundle及文件
        try {
            // Each plugin directory is deleted in its own try block, so one failure does not stop
            // the others; Context.getDir creates a missing directory, so exists() is normally
            // true.
            File bundle_download = context.getDir("bundle_download", Context.MODE_PRIVATE);
            if (bundle_download.exists()) {
                FileUtil.deleteFileDir(bundle_download);
            }
        } catch (Throwable throwable) {
            // do nothing
        }

        try {
            File dex = context.getDir("dex", Context.MODE_PRIVATE);
            if (dex.exists()) {
                FileUtil.deleteFileDir(dex);
            }
        } catch (Throwable throwable) {
            // do nothing
        }

        try {
            File outdex = context.getDir("outdex", Context.MODE_PRIVATE);
            if (outdex.exists()) {
                FileUtil.deleteFileDir(outdex);
            }
        } catch (Throwable throwable) {
            // do nothing
        }

        try {
            File bundle_dir = context.getDir("bundle_dir", Context.MODE_PRIVATE);
            if (bundle_dir.exists()) {
                FileUtil.deleteFileDir(bundle_dir);
            }
        } catch (Throwable throwable) {
            // do nothing
        }

        // Writes the saved count back, so later early crashes keep moving to the next stage.
        SharedPreferencesUtil.getInstance(context)
                .saveInt("crash_times_in_ten", level);
        Logger.log("SafeStartManager___剩下的所有缓存");
    }

    /**
     * Finds the skin manager and SkinInfo classes by name at run time. If a class or method is
     * missing, or a call throws, the exception goes to CrashReport and the remaining steps are
     * skipped.
     */
    private void clearSkin(Context context) {
        try {
            Class<?> subClazz = Class.forName("cn.feng.skin.manager.loader.SkinManager");
            Method getInstance = subClazz.getMethod("getInstance");
            Object subObj = getInstance.invoke(null);
            Method clearSkin = subClazz.getMethod("clearSkin", Context.class);
            clearSkin.invoke(subObj,context);


            Class<?> skinInfoClazz = Class.forName("com.ximalaya.ting.android.host.data.model.setting.SkinInfo");
            Method clearMethod = skinInfoClazz.getMethod("clear", Context.class);
            clearMethod.invoke(null, context);
            return;
        } catch (ClassNotFoundException e) {
            CrashReport.postCatchedException(e);
        } catch (NoSuchMethodException e) {
            CrashReport.postCatchedException(e);
        } catch (IllegalAccessException e) {
            CrashReport.postCatchedException(e);
        } catch (InvocationTargetException e) {
            CrashReport.postCatchedException(e);
        }
    }
}
