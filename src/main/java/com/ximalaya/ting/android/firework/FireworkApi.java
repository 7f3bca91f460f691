/*
 * Decides when to show server-configured popups ("fireworks") on app pages and after user actions,
 * and reports what happens once one is shown. The singleton is set up by init, reads cached
 * configuration on a background HandlerThread, syncs plans and locations from the server, and when
 * a page shows it walks that location's plan ids to pick a plan and a firework that pass time,
 * frequency and optional server checks. Lookups and network follow-ups run as messages on
 * fireworkHandler on that thread, while the final show is posted to mainHandler on the main looper
 * and passed to the controller. A CheckingInfo carries one search's cursor, chosen plan and
 * showInfo from step to step, and hide sets its isHidden flag so pending steps stop at their next
 * check. Static change flags on the model classes tell checkAndReSaveData when to write
 * fireworkData back to cache, and the earning, play and buy methods track user activity after a
 * popup until the page it came from is shown again.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import com.ximalaya.ting.android.firework.base.DoAction;
import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireWorkInterceptCallback;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IFireworkPopPage;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.base.PopActionCallback;
import com.ximalaya.ting.android.firework.intercept.FireworkShowingInterceptor;
import com.ximalaya.ting.android.firework.intercept.IFireworkShowingInterceptor;
import com.ximalaya.ting.android.firework.log.LogToFileUtils;
import com.ximalaya.ting.android.firework.model.EventPlanShowInfo;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.AdShowInfo;
import com.ximalaya.ting.android.firework.model.BizLimit;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.Model;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.firework.utils.FireworkLog;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;
import com.ximalaya.ting.httpclient.Schedulers;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 烟花弹SDK
 */
public class FireworkApi {

    /**
     * Thirty seconds in milliseconds. startEarn, normalEnd, playPause and playEnd write the same
     * span as the literal 30000 when deciding whether a popup counted as a valid show, so changing
     * this constant alone does not move those thresholds.
     */
    static final long VALID_SHOW_TIME = 30 * 1000L;

    /**
     * Name of the SharedPreferences file written by saveShowData and read by checkShowBefore. Both
     * methods spell the same name out as a literal, so renaming this constant alone changes
     * neither of them.
     */
    private static final String FIREWORK_HAS_SHOW_INFO_SP_NAME = "firework_has_show_info_sp";

    /* package */  static String cacheDir;

    /**
     * Weak reference to the activity resumed most recently, updated from the lifecycle callbacks.
     * getPreviewFirework hands it to an intercept callback; being weak, it does not keep a
     * finished activity alive inside this long-lived singleton.
     */
    private WeakReference<Activity> topAct;
    /**
     * The whole configuration: plans, locations, business limits and global counters.
     * handleCacheAndRequest loads it from cache and parseNetData merges server data into it. It is
     * read from the handler thread, the main thread and network callback threads, and the code
     * that replaces it holds the lock on the singleton.
     */
    private FireworkData fireworkData;

    /**
     * Global frequency state mirrored in the database. handleCacheAndRequest reconciles it with
     * the cached counters by taking the larger value, parseNetData rebuilds it after each sync,
     * and EVENT_FIND_LOCATION and EVENT_FIND_ACTION_LOCATION ask it whether a popup should be
     * blocked.
     */
    private FireworkFqControl.GlobalControl globalControl;

    /**
     * Handler on the main looper. It receives EVENT_SHOW so the controller builds views on the UI
     * thread, and it runs the posted success and error callbacks and the 25 second delay in
     * normalEnd.
     */
    private FireworkHandler mainHandler;

    // 正在检查的弹窗信息，按页面名保存（按页面路由记录的烟花检查信息）
    private ConcurrentHashMap<String, CheckingInfo> checkingInfos = new ConcurrentHashMap<>();

    /**
     * Native dialog switches from the last successful getNativeDialog response. While it is null,
     * tryShowNativeDialog lets every dialog through and addNativeDialog drops newly registered
     * entries.
     */
    private List<NativeDialog> natives;

    /**
     * 环境
     */
    private int environment = 1;

    /**
     * Host hooks: whether the feature is open, which pages to ignore, logging and tracing sinks,
     * downloads and feature flags. Many public methods treat null here as not initialised and
     * return early.
     */
    private IFireworkManager fireworkManager;
    /**
     * Supplies request headers, request bodies, user and device ids, signatures and an optional
     * custom OkHttp client for the requests made here.
     */
    private IRequestPFactory requestPFactory;

    //当前页面
    private String currPageId;
    /**
     * Time snapshot taken when a page search starts in show or showHighPropertyFirework. Plan and
     * firework windows, timestamp detection in getCommonUrl and the stepLog timestamp compare
     * against this one value, so every step of an asynchronous search judges by the same instant
     * even after network delays.
     */
    private long currTime;

    /**
     * Built in init; null beforehand, which show, hide, onBackPressed and getCurrShowInfo use as
     * their not initialised test.
     */
    private IController controller;

    /**
     * Application id passed to UrlConstants for the config, event, native and register URLs and
     * sent with ad requests.
     */
    private int appId;

    /**
     * Set last in init, after handlers and controller exist. show and getPageId refuse to run
     * until it is true, and a second init call returns immediately once it is.
     */
    private AtomicBoolean initFinish = new AtomicBoolean(false);

    /**
     * Started minus stopped activities. It reaching zero on a stop marks the move to background,
     * and a start at zero marks the return to foreground.
     */
    private int actCount;
    private boolean ntDialogIsShowing = false;
    /**
     * Debug mode: when true, plan time windows, location, global and business limits and firework
     * expiry are skipped. setShowDebug only lets it become true while Util.isDebugAble(context)
     * holds.
     */
    private boolean showDebug = false;


    /**
     * Local switch set by setLocalEnableShow. show and showHighPropertyFirework consult it only
     * when controller.globalSwitch() returns true.
     */
    private AtomicBoolean enableShowing = new AtomicBoolean(true);

    /**
     * Page name prefix to the wall clock time in milliseconds until which shows on matching pages
     * are suppressed. Filled by addPageIgnoreTime and checked by prefix in show and
     * showHighPropertyFirework.
     */
    private Map<String, Long> ignorePageShowMap = new ConcurrentHashMap<>();

    /**
     * Message codes dispatched by FireworkHandler.handleMessage. Values must stay distinct; the
     * hex literals 0x10 to 0x15 are 16 to 21 and do not collide with 0x01 to 0x09.
     */
    private static final int EVENT_CHECK_FIREWORK = 0x3;
    private static final int EVENT_HANDLE_CACHE = 0x01;
    private static final int EVENT_SHOW = 0x02;
    private static final int EVENT_UPDATE = 0x05;
    private static final int EVENT_REGISTRY = 0x06;
    private static final int EVENT_DELETE_OLD_DATA = 0x07;
    private static final int EVENT_SAVE_SHOW_INFO = 0x08;
    private static final int EVENT_VALID_SHOW_START = 0x14;
    private static final int EVENT_FIND_LOCATION = 0x09;
    private static final int EVENT_FIND_HIGH_PROPERTY_PLAN = 0x15;
    private static final int EVENT_FIND_ACTION_LOCATION = 0x13;
    private static final int EVENT_SAVE_EARN_INFO = 0x12;
    private static final int EVENT_SYNC_NATIVE_DIALOG = 0x11;
    private static final int EVENT_DELAY_CLOSE_LOG = 0x10;
    private static final int EVENT_RE_SAVE_DATA = 0x4;

    /**
     * Background thread for loading cache, matching locations and plans and handling network
     * results. handleDynamicFirework, handleCheckResult and netFail compare Looper.myLooper()
     * against its looper to hop back onto it.
     */
    private HandlerThread handlerThread;//请求数据、处理逻辑线程
    /**
     * Handler on handlerThread that receives most messages; only EVENT_SHOW goes to mainHandler.
     */
    private FireworkHandler fireworkHandler;

    //烟花盈利统计器
    private FireworkEarning earning;

    /**
     * Show counts for event plans, keyed by the plan id as a string. Loaded from cache in
     * handleCacheAndRequest, bumped and saved by saveEventFireworkShowInfo and consulted against
     * plan.displayNum in handleEventFireworkPlan.
     */
    private ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap;

    /**
     * Time of the last successful config parse, set by saveLastUpdateTime inside parseNetData.
     */
    private long lastUpdateTime;

    /**
     * Context given to init, used for caches, SharedPreferences, the database and HTTP setup.
     * Lifecycle callbacks are registered only when it is an Application.
     */
    private Context context;

    /**
     * True when the activity that started was the first after the count reached zero. show then
     * delays its location lookup by 1500 ms, and the flag stays true until another activity
     * starts, so later shows in that same activity are delayed as well.
     */
    private boolean backToFore = false;

    private boolean foreToBack = false;

    private boolean foreGround = false;

    /**
     * One-shot override for popup callbacks set by setPreCallback. While set, popActionCallback
     * forwards to it instead of the controller.
     */
    private PopActionCallback preCallback;

    /**
     * Callback handed to popups. It forwards to preCallback when set, otherwise to the controller.
     * onClose, onJump and onLoadFail clear preCallback, while both onLoadSuccess forms keep it, so
     * a pre-callback that saw a successful load still receives the later close or jump.
     */
    private PopActionCallback popActionCallback = new PopActionCallback() {
        @Override
        public void onClose(Fragment fragment) {
            if (preCallback != null) {
                preCallback.onClose(fragment);
                // Cleared because the popup has ended; the next popup falls back to the controller
                // unless setPreCallback is called again.
                preCallback = null;
            } else {
                controller.onClose(fragment);
            }
        }

        @Override
        public void onJump(Fragment fragment, FireworkButton button) {
            if (preCallback != null) {
                preCallback.onJump(fragment, button);
                preCallback = null;
            } else {
                controller.onJump(fragment, button);
            }
        }

        @Override
        public void onLoadSuccess() {
            if (preCallback != null) {
                // Not cleared here, since a close, jump or failure still follows a successful load
                // and must reach the same callback.
                preCallback.onLoadSuccess();
            } else {
                controller.onLoadSuccess();
            }
        }

        @Override
        public void onLoadSuccess(FireworkShowInfo fireworkShowInfo) {
            if (preCallback != null) {
                preCallback.onLoadSuccess(fireworkShowInfo);
            } else {
                controller.onLoadSuccess(fireworkShowInfo);
            }
        }

        @Override
        public void onLoadFail() {
            if (preCallback != null) {
                preCallback.onLoadFail();
                // Cleared like close and jump, because a failed load also ends this popup.
                preCallback = null;
            } else {
                controller.onLoadFail();
            }
        }
    };

    //上次请求的时间，相同的事件id，限制两次请求的时间
    ArrayMap<String, Long> lastRequestTime = new ArrayMap<>(5);

    /**
     * 关闭回调状态未知的日志
     */
    private ArrayList<Map<String, String>> unKnowCloseLogs = new ArrayList<>();

    /**
     * Returns the holder's single instance. Nothing works until init has been called on it once.
     */
    public static FireworkApi getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Sets up the singleton once. If fireworkManager or requestPFactory is null the call is
     * silently ignored and may be retried later; after a successful call later calls return at
     * once and their arguments are dropped.
     */
    public void init(Context context, final IFireworkManager fireworkManager, IRequestPFactory requestPFactory, int appId) {
        if (fireworkManager != null && requestPFactory != null) {
            if (initFinish.get())
                return;
            // Synchronises the time service before anything reads TimeService.currentTimeMillis
            // for windows and counters.
            TimeService.sync();
            this.context = context;
            this.fireworkManager = fireworkManager;
            this.requestPFactory = requestPFactory;
            this.appId = appId;

            // The controller shows and closes popups and answers isShowing, isOpen and
            // globalSwitch for the gating checks in this class.
            controller = new FireworkController(context, fireworkManager);

            // Background thread at maximum priority; its looper backs fireworkHandler, so all work
            // sent there runs one message at a time in order.
            handlerThread = new HandlerThread("弹屏处理线程");
            handlerThread.setPriority(Thread.MAX_PRIORITY);
            handlerThread.start();
            fireworkHandler = new FireworkHandler(handlerThread.getLooper());
            mainHandler = new FireworkHandler(context.getMainLooper());
            // The first queued job loads the cache, applies the debug label and checks for a lost
            // earning end. Because it sits at the front of the queue, later page lookups see the
            // cached data once it is loaded.
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_HANDLE_CACHE));
            // Lifecycle tracking (activity count, top activity, foreground state) only works when
            // the given context is the Application.
            if (context instanceof Application) {
                registerActLifeLisn((Application) context);
            }
            cacheDir = context.getFilesDir().getAbsolutePath();
            // Marked finished only after handlers and controller exist, so show and getPageId
            // never see a half-built instance through this flag.
            initFinish.set(true);

            Log.d("LogToFileUtils", "init LogToFileUtils: " + getInstance().needSaveShowDetailLog());
            // File logging of show details is turned on only when the host asks for it.
            if (fireworkManager.needSaveShowDetailLog()) {
                LogToFileUtils.init(context);
            }
        }
    }

    /**
     * Hooks activity lifecycle events to keep actCount, backToFore, topAct and the foreground
     * flags up to date, and to settle pending close logs when the app goes to the background.
     */
    private void registerActLifeLisn(Application activity) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Clamps a negative count, which can arise when callbacks are registered after an
                // activity has already started and its stop is counted without a matching start.
                if (actCount < 0) {
                    actCount = 0;
                }
                // Starting with no visible activities means the app came back to the foreground;
                // show uses this to delay lookups by 1500 ms.
                if (actCount == 0) {
                    backToFore = true;
                } else {
                    backToFore = false;
                }
                actCount++;
                foreGround = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Remembers the latest resumed activity weakly for getPreviewFirework's intercept
                // path.
                topAct = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last visible activity stops the app is in the background: the newest
                // pending unknown close log is rewritten to close type 4 before its delayed flush,
                // and the foreground flags flip.
                actCount--;
                if (actCount <= 0) {
                    handleUnKnowCloseLog();
                    foreGround = false;
                    foreToBack = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Chooses the server environment passed to UrlConstants; the default is 1. Set it before init
     * so the first sync uses the intended URLs.
     */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /**
     * Registers an intercept callback with the wrapper registry; null is ignored.
     * getPreviewFirework looks these up by a button's jump type.
     */
    public  <T> void addFireWorkInterceptCallback(IFireWorkInterceptCallback<T>  fireWorkInterceptCallback){
        if(fireWorkInterceptCallback != null){
            FireWorkInterceptCallbackWrapper.addFireWorkInterceptCallback(fireWorkInterceptCallback);
        }
    }

    /**
     * Removes a previously added intercept callback; null is ignored.
     */
    public <T> void removeIFireWorkInterceptCallback(IFireWorkInterceptCallback<T> fireWorkInterceptCallback) {
        if (fireWorkInterceptCallback != null) {
            FireWorkInterceptCallbackWrapper.removeIFireWorkInterceptCallback(fireWorkInterceptCallback);
        }
    }

    /**
     * Registers a showing interceptor. checkValidFirework looks one up by content type and skips
     * the firework when shouldInterceptShow returns false for its plan and firework ids.
     */
    public void addFireworkShowingInterceptor(IFireworkShowingInterceptor showingInterceptor) {
        FireworkShowingInterceptor.getInstance().addShowingInterceptor(showingInterceptor);
    }

    public void removeFireworkShowingInterceptor(IFireworkShowingInterceptor showingInterceptor) {
        FireworkShowingInterceptor.getInstance().removeShowingInterceptor(showingInterceptor);
    }

    /**
     * Delegates to the wrapper registry to tell whether show interception is enabled for the given
     * type.
     */
    public boolean enableInterceptShowCallbackByType(int type){
        return FireWorkInterceptCallbackWrapper.enableInterceptShowCallbackByType(type);
    }

    public boolean enableInterceptJumpCallbackByType(int type){
        return FireWorkInterceptCallbackWrapper.enableInterceptJumpCallbackByType(type);
    }

    /**
     * Returns the registered wrapper for the type, cast to FireWorkInterceptCallbackWrapper.
     */
    public FireWorkInterceptCallbackWrapper getFireWorkInterceptCallbackByType(int type){
        return (FireWorkInterceptCallbackWrapper) FireWorkInterceptCallbackWrapper.getFireWorkInterceptCallbackByType(type);
    }

    /**
     * Returns what the controller is currently showing, or null before init.
     */
    public FireworkShowInfo getCurrShowInfo() {
        if (controller != null) {
            return controller.getCurrShowInfo();
        }
        return null;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe. The JVM creates INSTANCE the first time
     * Inner is touched, which happens once and thread-safely, so getInstance-style access needs no
     * locking of its own.
     */
    private static class Inner {
        public static final FireworkApi INSTANCE = new FireworkApi();
    }

    /**
     * Private so the holder's instance is the only one; all real setup happens in init.
     */
    private FireworkApi(){

    }

    /**
     * Environment last set by setEnvironment, or 1.
     */
    public int getEnvironment() {
        return environment;
    }

    /**
     * Turns local showing on or off; the call stack is logged so it is clear who switched it.
     */
    public void setLocalEnableShow(boolean enable) {
        FireworkDebugger.logStackTrace("setLocalEnableShow: " + enable);
        enableShowing.set(enable);
    }



    /**
     * Suppresses shows on pages whose name starts with pageId for time milliseconds from now.
     * Example: pageId "Home" and time 60000 at wall clock T store T + 60000, so "HomeFragment" is
     * skipped by show until then. A later call for the same prefix replaces the earlier end time.
     */
    public void addPageIgnoreTime(String pageId, long time) {
        long currTime = System.currentTimeMillis();
        currTime += time;
        ignorePageShowMap.put(pageId, currTime);
    }

    /**
     * Lifts a suppression set by addPageIgnoreTime at once.
     */
    public void removePageIgnoreTime(String pageId) {
        ignorePageShowMap.remove(pageId);
    }

    /**
     * Entry point when a page becomes visible. It runs the cheap gates on the caller's thread and,
     * if they pass, queues EVENT_FIND_LOCATION on the background thread, which finds the page's
     * location and starts the plan search. Early exits are silent, unlike
     * showHighPropertyFirework.
     */
    public void show(Object o) {
        if (controller == null || !initFinish.get())
            return;
        // popup pages themselves never trigger another firework
        if (o instanceof IFireworkPopPage)
            return;
        // Page name derived from the object; it is the key for locations, ignore rules,
        // checkingInfos and earning end pages.
        String pageId = Util.getPageName(o);
        FireworkDebugger.log("PageShow s1 >>> " + pageId + ", enableShowing: " + enableShowing.get());
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace("PageShow s1");
        }
        // Local switch and ignore rules apply only when the controller's global switch is on. A
        // failure while checking them is caught and printed, and the show continues.
        if (controller.globalSwitch()) {
            try {
                if (!enableShowing.get())
                    return;
                if (ignorePageShowMap != null && !ignorePageShowMap.isEmpty()) {
                    Set<Map.Entry<String, Long>> entries = ignorePageShowMap.entrySet();
                    Iterator<Map.Entry<String, Long>> iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Long> next = iterator.next();
                        String key = next.getKey();
                        // Prefix match: an ignore entry for "Home" also covers "HomeDetail", and
                        // only an entry whose end time is still ahead suppresses.
                        if (pageId.startsWith(key)) {
                            Long value = next.getValue();
                            if (System.currentTimeMillis() < value) {
                                FireworkDebugger.log("PageShow s5 return");
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The controller being closed or the host ignoring this page stops the show before any
        // data is read.
        if (!controller.isOpen()) {
            FireworkDebugger.log("show return, controller.isOpen : false");
            return;
        }
        if (fireworkManager.ignorePages(pageId)) {
            FireworkDebugger.log("show return, fireworkManager.ignorePages : true");
            return;
        }
        // Recorded before the data check, so getPageId falls back to this page even when no
        // configuration is loaded yet.
        currPageId = pageId;
        // Without at least one location and one plan there is nothing to match, so nothing is
        // queued.
        if (fireworkData == null || fireworkData.locations == null || fireworkData.locations.size() <= 0 ||
                fireworkData.plans == null || fireworkData.plans.size() <= 0) {
            FireworkDebugger.log("show return, fireworkManager.locations error");
            return;
        }

        if (!TextUtils.isEmpty(pageId)) {
            // Fixes the instant every later step of this search compares plan and firework windows
            // against.
            currTime = TimeService.currentTimeMillis();
            // A page shown again that is an earning end page may close the current earning;
            // normalEnd decides whether to wait or end now.
            if (earning != null) {
                if (earning.isEndPage(pageId)) {
                    normalEnd(pageId);
                }
            }
            // The queued message holds the page weakly, so a page closed before the lookup runs is
            // not retained and the lookup returns quietly.
            WeakReference<Object> weakReference = new WeakReference<>(o);
            FireworkDebugger.log("PageShow s2 >>> EVENT_FIND_LOCATION " + pageId + ", backToFore: " + backToFore);
            // Right after a return to the foreground the lookup waits 1500 ms; otherwise it is
            // queued at once.
            if (backToFore) {
                fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(EVENT_FIND_LOCATION,
                        new Object[]{weakReference, pageId}), 1500);
            } else {
                fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_LOCATION,
                        new Object[]{weakReference, pageId}));
            }
        }
    }

    /**
     * Stores the search state for a page so hide can find and cancel it. A new entry for the same
     * tag replaces the old one; null tag or info is ignored.
     */
    public void putCheckInfo(String tag, CheckingInfo info) {
        if (tag == null || info == null) {
            return;
        }
        checkingInfos.put(tag, info);
    }

    /**
     * Asks the host for the top page id; when it has none, the page last passed through show,
     * showHighPropertyFirework or an action call is returned. Null before init.
     */
    public String getPageId(Context context) {
        if (!initFinish.get())
            return null;
        String pid = fireworkManager.getTopPageId(context);
        if (pid == null) {
            return currPageId;
        }
        return pid;
    }

    /**
     * Installs a one-shot receiver for the next popup's callbacks; see popActionCallback for when
     * it is cleared.
     */
    public void setPreCallback(PopActionCallback preCallback) {
        this.preCallback = preCallback;
    }

    public Context getContext() {
        return context;
    }

    /**
     * False when the manager is missing or native dialogs are switched off.
     */
    public boolean isOpenNativeDialog() {
        return fireworkManager != null && fireworkManager.openNativeDialog();
    }

    public boolean needSaveShowDetailLog() {
        return fireworkManager != null && fireworkManager.needSaveShowDetailLog();
    }

    public boolean needSaveShowDetailFreqLog() {
        return fireworkManager != null && fireworkManager.needSaveShowDetailFreqLog();
    }

    public boolean fixRNFireworkRequestLogic() {
        return fireworkManager != null && fireworkManager.fixRNFireworkRequestLogic();
    }
    
    /**
     * Refreshes configuration. With no data yet it queues the full cache load plus sync, otherwise
     * only a server sync; nothing happens before init or while the manager reports closed.
     */
    public void update() {
        if (fireworkHandler == null || fireworkManager == null || !fireworkManager.isOpen()) {
            return;
        }
        if (fireworkData == null) {
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_HANDLE_CACHE));
        } else {
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_UPDATE));
        }
    }

    /**
     * Queues a fetch of native dialog switches that replaces natives on success.
     */
    public void syncNativeDialog() {
        if (fireworkHandler == null || fireworkManager == null || !fireworkManager.isOpen()) {
            return;
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SYNC_NATIVE_DIALOG));
    }

    /**
     * Shows a popup tied to an action from a fragment; see showFireworkByAction.
     */
    public void showFireworkOnAction(Fragment fragment, String actionId, String actionParam, String location) {
        showFireworkByAction(fragment, actionId, actionParam, location);
    }

    /**
     * Activity variant of the action entry point.
     */
    public void showFireworkOnAction(Activity activity, String actionId, String actionParam, String location) {
        showFireworkByAction(activity, actionId, actionParam, location);
    }

    /**
     * Like show, but limited to plans marked hasPriority and reporting the outcome through
     * callback. Every early exit calls onFireworkError; later steps report through onFireworkError
     * and onFireworkShowing, which post to the main thread. If both arguments are null the call is
     * silently ignored.
     */
    public void showHighPropertyFirework(Fragment fragment, IHighPropertyFireworkCallback callback) {
        if (fragment == null && callback == null) {
            FireworkDebugger.log("showHighPropertyFirework s1 return");
            return;
        }
        if (fragment == null) {
            callback.onFireworkError();
            return;
        }
        // Replaces a missing callback with a no-op so the rest of the method and the queued
        // message can call it without null checks.
        if (callback == null) {
            callback = new IHighPropertyFireworkCallback() {
                @Override
                public void onFireworkError() {

                }

                @Override
                public void onFireworkShowing() {

                }
            };
        }
        if (controller == null || !initFinish.get()) {
            FireworkDebugger.log("showHighPropertyFirework s2 return " + controller + ", initFinish: " + initFinish.get());
            callback.onFireworkError();
            return;
        }
        // A fragment that is itself a firework popup page must not trigger another popup.
        if (fragment instanceof IFireworkPopPage
                && ((IFireworkPopPage) fragment).isFirework()) {
            FireworkDebugger.log("showHighPropertyFirework s3 return");
            callback.onFireworkError();
            return;
        }
        String pageId = Util.getPageName(fragment);
        // Same local switch and ignore prefix gates as show, but each stop is reported to the
        // callback. A failure while checking is caught and printed and the request continues.
        if (controller.globalSwitch()) {
            try {
                if (!enableShowing.get()) {
                    FireworkDebugger.log("showHighPropertyFirework s4 return, enableShowing false");
                    callback.onFireworkError();
                    return;
                }
                if (ignorePageShowMap != null && !ignorePageShowMap.isEmpty()) {
                    Set<Map.Entry<String, Long>> entries = ignorePageShowMap.entrySet();
                    Iterator<Map.Entry<String, Long>> iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Long> next = iterator.next();
                        String key = next.getKey();
                        if (pageId.startsWith(key)) {
                            Long value = next.getValue();
                            if (System.currentTimeMillis() < value) {
                                FireworkDebugger.log("showHighPropertyFirework s5 return");
                                callback.onFireworkError();
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!controller.isOpen()) {
            FireworkDebugger.log("showHighPropertyFirework s6 return, controller not open");
            callback.onFireworkError();
            return;
        }
        if (fireworkManager.ignorePages(pageId)) {
            FireworkDebugger.log("showHighPropertyFirework s7 return, ignorePages");
            callback.onFireworkError();
            return;
        }
        // Recorded before the data check, as in show.
        currPageId = pageId;
        if (fireworkData == null || fireworkData.locations == null || fireworkData.locations.size() <= 0 ||
                fireworkData.plans == null || fireworkData.plans.size() <= 0) {
            FireworkDebugger.log("showHighPropertyFirework s8 return");
            callback.onFireworkError();
            return;
        }
        if (TextUtils.isEmpty(pageId)) {
            FireworkDebugger.log("showHighPropertyFirework s9 return");
            callback.onFireworkError();
            return;
        }
        // Fixes the comparison instant for this search, as in show.
        currTime = TimeService.currentTimeMillis();
        if (earning != null) {
            if (earning.isEndPage(pageId)) {
                normalEnd(pageId);
            }
        }
        // The page is held weakly while queued; the callback goes into the message strongly and is
        // wrapped in a SoftReference only once the CheckingInfo is built.
        WeakReference<Object> weakReference = new WeakReference<>((Object) fragment);
        FireworkDebugger.log("showHighPropertyFirework send EVENT_FIND_HIGH_PROPERTY_PLAN ");
        // Unlike show there is no 1500 ms foreground delay; the lookup is queued at once.
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_HIGH_PROPERTY_PLAN,
                new Object[]{weakReference, pageId, callback}));
    }

    /**
     * Queues an event lookup for an action on a page. It needs configuration, manager and handler
     * to exist and a resolvable page name; otherwise it returns silently.
     */
    private void showFireworkByAction(Object o, String actionId, String actionParam, String location) {
        if (o == null || actionId == null) {
            return;
        }
        if (fireworkData == null || fireworkManager == null || fireworkHandler == null) {
            return;
        }
        String pageId = Util.getPageName(o);
        if (pageId == null) {
            return;
        }
        currPageId = pageId;
        // The location argument is stored as paramType, which getActionFireworkFromNet sends as
        // involvedType, and actionParam is sent as involvedId.
        ActionWrap actionWrap = new ActionWrap(actionId, actionParam, location, pageId);
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_ACTION_LOCATION, actionWrap));
    }

    /**
     * Looks a registered action up by id in DoActionManager; returns null for a null id.
     */
    public DoAction findActionById(String actionId) {
        if (actionId == null) {
            return null;
        }
        return DoActionManager.getInstance().findActionById(actionId);
    }

    /**
     * Same as the action path, but the view id serves as the action id and no involved type is
     * sent.
     */
    public void showPopByViewId(String viewId, String pageId, String actionParam) {
        if (fireworkData == null || fireworkManager == null || fireworkHandler == null) {
            return;
        }
        currPageId = pageId;
        ActionWrap actionWrap = new ActionWrap(viewId, actionParam, null, pageId);
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_ACTION_LOCATION, actionWrap));
    }

    /**
     * Registers a host action in DoActionManager; null is ignored.
     */
    public void registerDoAction(DoAction doAction) {
        if (doAction != null) {
            DoActionManager.getInstance().putDoAction(doAction);
        }
    }

    public void removeDoAction(DoAction doAction) {
        if (doAction != null) {
            DoActionManager.getInstance().removeDoAction(doAction);
        }
    }

    public void removeDoAction(String actionId) {
        if (actionId != null) {
            DoActionManager.getInstance().removeDoAction(actionId);
        }
    }
    
    /**
     * Clears cached firework data through FireworkCacheUtils; the in-memory fireworkData is left
     * as is.
     */
    public void clearFireworkCache(Context context){
        FireworkCacheUtils.clearFireworkCache(context);
    }

    /**
     * Carries an action request from the caller's thread to EVENT_FIND_ACTION_LOCATION: actionId
     * must equal a location's value, params and paramType become involvedId and involvedType in
     * the event request, and pageName keys the CheckingInfo so hide can cancel it.
     */
    static class ActionWrap {
        public String actionId;
        public String params;
        public String paramType;
        public String pageName;

        ActionWrap(String actionId, String params, String paramType, String pageName) {
            this.actionId = actionId;
            this.params = params;
            this.paramType = paramType;
            this.pageName = pageName;
        }
    }



    private void register() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    // 开屏
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // 关屏
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    // 解锁
                }
            }
        };
        this.context.registerReceiver(receiver, screenFilter);
    }


    /**
     * Saves the debug label whenever the requested value differs from the current field, then
     * enables debug only if the app is debuggable. Example: on a non-debuggable build a call with
     * true saves true, yet showDebug stays false, so the next call with true saves again.
     */
    public void setShowDebug(boolean showDebug) {
        if (showDebug != this.showDebug) {
            FireworkCacheUtils.saveDebugLabel(context, showDebug);
        }
        this.showDebug = Util.isDebugAble(context) && showDebug;
    }


    /**
     * Rereads the persisted label and reapplies it on each call, so the result also tracks whether
     * the app is debuggable.
     */
    public boolean isShowDebug() {
        setShowDebug(FireworkCacheUtils.getDebugFromCache(context));
        return this.showDebug;
    }


    /**
     * Decides whether a host native dialog may show; true means allowed. Any missing setup,
     * missing ids or an unloaded natives list allows it. An unknown nativeId is queued for
     * registration and allowed; a known one that is off is refused; one under frequency control is
     * flagged and then needs fireworkData.inTimeLimit.
     */
    public boolean tryShowNativeDialog(NativeDialog ntDialog) {
        if (fireworkManager == null || !fireworkManager.openNativeDialog()) {
            return true;
        }

        if (ntDialog == null || !initFinish.get() || fireworkData == null) {
            return true;
        }
        if (TextUtils.isEmpty(ntDialog.dialogId) || TextUtils.isEmpty(ntDialog.nativeId)) {
            return true;
        }
        if (natives == null) {
            return true;
        }

        NativeDialog nt = null;
        // Linear search by nativeId; the first match wins.
        for (NativeDialog item : natives) {
            if (ntDialog.nativeId.equals(item.nativeId)) {
                nt = item;
                break;
            }
        }

        // Unknown dialogs are registered with the server on the background thread; after a success
        // addNativeDialog adds them locally, when natives exists.
        if (nt == null) {
            if (fireworkHandler != null) {
                fireworkHandler.sendMessage(
                        fireworkHandler.obtainMessage(EVENT_REGISTRY, ntDialog));
            }
            return true;
        }

        if (!nt.isOn()) {
            return false;
        }

        // Frequency-controlled dialogs share the popup time limit held in fireworkData.
        if (nt.inFrequency) {
            ntDialog.setInFrequency(true);
            return fireworkData.inTimeLimit(TimeService.currentTimeMillis());
        }

        return true;
    }


    public boolean isNtDialogIsShowing() {
        return ntDialogIsShowing;
    }


    public void setNtDialogIsShowing(boolean ntDialogIsShowing) {
        this.ntDialogIsShowing = ntDialogIsShowing;
    }


    /**
     * Finds a firework by id in a plan's list, or returns null. It is used to look up the
     * predecessor named by prevFireworkId.
     */
    private Firework getPreFirework(List<Firework> fireworks, int fireworkId) {
        for (Firework item : fireworks) {
            if (item.getId() == fireworkId) {
                return item;
            }
        }
        return null;
    }


    /**
     * Package-level access to the routing callback handed to popup views.
     */
    PopActionCallback getPopActionCallback() {
        return popActionCallback;
    }


    /**
     * 将该页面的检查标记为已隐藏
     *
     * @param storage 所在页面
     */
    public void hide(Object storage) {
        // Marks the page's current search as hidden. The CheckingInfo is removed from
        // checkingInfos and its isHidden flag set, so any step still queued or waiting on the
        // network ends at its next check. An earning started from this page is flagged so the
        // delayed normalEnd check skips.
        if (controller == null || !initFinish.get()) {
            return;
        }
        String pageName = Util.getPageName(storage);
        if (earning != null && pageName.equals(earning.pageName)) {
            earning.setHideIn2Dot5m(true);
        }
        CheckingInfo checkingInfo = checkingInfos.remove(pageName);
        if (checkingInfo != null) {
            checkingInfo.isHidden.set(true);
        }
        // Queues a save so state changed by the ended popup is written to cache.
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_RE_SAVE_DATA));
    }


    /**
     * Lets the controller handle back first; when it does not consume it, the popup container in
     * the activity's root view is hidden. A save is queued either way.
     */
    public void onBackPressed(Activity activity) {
        if (controller == null || !initFinish.get()) {
            return;
        }
        if (!controller.onBackPressed(activity)) {
            ViewGroup rootGroup = Util.getRootView(activity);
            if (rootGroup != null) {
                View fireworkView = rootGroup.findViewById(R.id.firework_container_id);
                if (fireworkView != null && mainHandler != null) {
                    fireworkView.setVisibility(View.GONE);
                }
            }
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_RE_SAVE_DATA));
    }



    /**
     * Writes fireworkData to cache only when one of the static change flags is set. The flags are
     * cleared before serialising, so a change made while the JSON is being built sets its flag
     * again and is saved on the next call. Synchronized so callers on different threads do not
     * interleave clearing and saving.
     */
    public synchronized void checkAndReSaveData() {
        if (FireworkShowInfo.changed || Firework.isChanged()
                || Plan.isChanged() || Location.isChanged()
                || FireworkData.isChanged() || BizLimit.isChanged()) {
            FireworkShowInfo.changed = false;
            Firework.setChanged(false);
            Plan.setChanged(false);
            Location.setChanged(false);
            BizLimit.setChanged(false);
            FireworkData.setChanged(false);
            Gson gson = new Gson();
            String json = gson.toJson(fireworkData);
            FireworkLog.e("fireworkData update:" + json);

            // Per-plan and per-firework counters are logged only in debug or log mode.
            if (FireworkDebugger.isDebugOrLog() && fireworkData.plans != null) {
                Iterator<Plan> planIterator = fireworkData.plans.iterator();
                while (planIterator.hasNext()) {
                    Plan plan = planIterator.next();
                    FireworkDebugger.e("checkAndReSaveData >>> save to cache: " + plan.name + ", " + plan.id + ", notClickedNum: " + plan.notClickedNum + ",notClickedCount: " + plan.notClickedCount + ",getHasShowNum: " + plan.getHasShowNum());

                    if (plan.getFireworks() != null) {
                        Iterator<Firework> fireworkIterator = plan.getFireworks().iterator();
                        while (fireworkIterator.hasNext()) {
                            Firework firework = fireworkIterator.next();
                            FireworkDebugger.e("    checkAndReSaveData >>> save to cache, firework: " + firework.getName() + ", " + firework.getId() + ", isHasShow:" + firework.isHasShow() + ", getStatus:" + firework.getStatus());
                        }
                    }
                }
            }


            FireworkCacheUtils.saveToCache(context, json);
        }
    }



    /**
     * Counts one more device-level show at currTime in both the cached data and the global
     * control, and writes the global control's counter and time to the database right away.
     * Example: showCount 2 becomes 3 in both places.
     */
    public void updateDeviceShowCount(long currTime) {
        if (fireworkData != null) {
            FireworkDebugger.getInstance().log("updateDeviceShowCount >>> 当前时间:" + currTime + "更新后展示次数： " + (fireworkData.getShowCount() + 1));

            fireworkData.setLastPopupTime(currTime);
            fireworkData.setShowCount(fireworkData.getShowCount() + 1);
        }
        if (globalControl != null) {
            globalControl.setLastPopupTime(currTime);
            globalControl.setShowCount(globalControl.getShowCount() + 1);

            DBConnector.getInstance(context).updateGlobalControl(
                    globalControl.getShowCount(), globalControl.getLastPopupTime());
        }
    }


    /**
     * Moves only the cached last popup time; the global control and the database are untouched.
     */
    public void updateLastPopupTime(long currTime) {
        if (fireworkData != null) {
            fireworkData.setLastPopupTime(currTime);
        }
    }


    /**
     * Saves cached data immediately on the caller's thread, then queues EVENT_SAVE_SHOW_INFO with
     * the plan id in arg1 and the shown item as obj; the handler records ad shows and persists the
     * global control. The info must have a plan.
     */
    public void saveShowInfo(CheckingInfo checkingInfo) {
        if (checkingInfo == null) {
            return;
        }
        if (FireworkDebugger.isDebugOrLog() && checkingInfo.showInfo != null) {
            FireworkDebugger.log("saveShowInfo to cache >>> " +
                    checkingInfo.debugInfo() + ", isHasShow:" + checkingInfo.showInfo.isHasShow());
        }
        checkAndReSaveData();
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SAVE_SHOW_INFO,
                checkingInfo.plan.id, 0, checkingInfo.showInfo));
    }


    /**
     * Counts a show of an event plan. Example: the first show of plan 42 stores entry "42" with
     * showNum 1 and lastShowTime currTime; the next makes it 2. The whole map is saved to cache
     * each time and limits later shows through inAllowShowLimit(displayNum).
     */
    public void saveEventFireworkShowInfo(long currTime, CheckingInfo checkingInfo) {
        if (checkingInfo == null) {
            return;
        }
        if (eventPlanShowInfoArrayMap == null) {
            eventPlanShowInfoArrayMap = new ArrayMap<>();
        }
        // The plan id string is the map key, matching the lookup in handleEventFireworkPlan.
        EventPlanShowInfo info = eventPlanShowInfoArrayMap.get("" + checkingInfo.plan.id);
        if (info == null) {
            info = new EventPlanShowInfo(checkingInfo.plan.id, checkingInfo.location.value, 0, 0L);
        }
        info.showNum = info.showNum + 1;
        info.lastShowTime = currTime;
        eventPlanShowInfoArrayMap.put("" + info.planId, info);
        FireworkCacheUtils.saveEventFireworkData(context, new Gson().toJson(eventPlanShowInfoArrayMap));
    }


    /**
     * 需要注意线程安全
     *
     * @param value 事件
     * @return 位置
     */
    private synchronized Location findLocation(String value) {
        // Exact match on the location's value against a page name. As a synchronized instance
        // method on the singleton it takes the same lock parseNetData holds while replacing
        // locations. fireworkData and its locations must be non-null; returns null when nothing
        // matches.
        Iterator<Location> locationIterator = fireworkData.locations.iterator();
        while (locationIterator.hasNext()) {
            Location lo = locationIterator.next();
            if (value.equals(lo.value)) {
                return lo;
            }
        }
        return null;
    }


    /**
     * Stamped when server data has been parsed.
     */
    private void saveLastUpdateTime() {
        this.lastUpdateTime = TimeService.currentTimeMillis();
    }


    /**
     * * 获取上一次更新 fireworkData 的时间
     *
     * @return long 毫秒
     */
    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }


    /**
     * A page can host a popup only while it is visible: an activity that is not finishing, or a
     * fragment that is added, not hidden, has the user visible hint and visible parents. Any other
     * object, including null, is rejected, so show never leads to a popup for other page types.
     */
    private boolean isValidPage(Object page) {
        if (page instanceof Activity) {
            return !((Activity) page).isFinishing();
        } else if (page instanceof Fragment) {
            Fragment fragment = (Fragment) page;
            return !fragment.isHidden() && fragment.isAdded() && fragment.getUserVisibleHint() && Util.isParentFraVisible(fragment);
        }
        return false;
    }


    /**
     * 查找忽略频控的弹窗并展示
     */
    private void findIgnoreFqFireworkAndShow(Object storage, CheckingInfo info) {
        //页面无效或已被隐藏
        if (!isValidPage(storage) || info.isHidden.get()) {
            FireworkDebugger.log("findIgnoreFqFireworkAndShow return s1 >>> isValidPage:" + isValidPage(storage) +
                    ", isHidden:" + info.isHidden.get());
            return;
        }

        // Fallback once a location or global limit is reached: only fireworks flagged
        // ignoreFrequencyControl may show. Plan ids are walked from planPosition, and for each one
        // the plan list is scanned for the matching id. Ad plans and fireworks needing a server
        // check are skipped, and a miss reports no error.
        int size1 = info.location.planIds.size();
        for (int i = info.planPosition; i < size1; i++) {
            Plan p = null;

            int size = fireworkData.plans.size();
            Iterator<Plan> plans = fireworkData.plans.iterator();
            for (int j = 0; j < size; j++) {
                p = plans.next();
                if (info.isHidden.get()) {
                    return;
                }


                // A plan passes when it is not terminated, its id matches the current plan id, it
                // is inside its start and end window (or debug is on) and its status is 2 or 3.
                if (p.isTerminated() || info.location.planIds.get(i) == null
                        || p.id != info.location.planIds.get(i)
                        || !((p.startAt <= currTime && p.endAt >= currTime || showDebug)
                        && (p.status == 3 || p.status == 2))) {
                    if (needSaveShowDetailFreqLog()) {
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow >>> plan 状态不对，不继续往后走 " + storage + ", " + p.name);
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow >>> 看看为什么不展示 >>>\n" +
                                " isTerminated: " + p.isTerminated() + "\ntype : " + p.type + "\nname : " + p.name +
                                "\nplanId : " + p.id + "\nhasPriority : " + ((info.highPropertyFireworkCallback == null) || p.hasPriority) +
                                "\np.hasPriority : " + p.hasPriority + "\ninfo.location.planIds.get(i) : " + info.location.planIds.get(i) +
                                "\nplanId equal: " + (p.id == info.location.planIds.get(i)) +
                                "\nnotExpire: " + (p.startAt <= currTime && p.endAt >= currTime) +
                                "\nnotExpireWithDebug: " + (p.startAt <= currTime && p.endAt >= currTime || showDebug) +
                                "\nstatus: " + p.status + "\nstatus valid: " + (p.status == 3 || p.status == 2));
                    }
                    continue;
                }

                // The cursor and plan are recorded even for plans skipped below, so a later show
                // uses the plan that matched last.
                info.planPosition = i;
                info.plan = p;
                info.nextPlan = getNextPlanInLocation(info.location.planIds, i + 1, fireworkData.plans);
                if (p.isAdPopup()) {
                    FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s2 >>> isAdPopup");
                    continue;
                }

                Firework findFirework = null;
                int size2 = p.getFireworks().size();
                for (int k = 0; k < size2; k++) {
                    Firework firework = p.getFireworks().get(k);

                    // Fireworks already shown, invalid, or not allowed to bypass frequency control
                    // are skipped.
                    if (firework.isHasShow() || !firework.isValidFirework() || !firework.ignoreFrequencyControl) {
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s3 >>> isHasShow:" + firework.isHasShow()
                                + ", isValidFirework: " + firework.isValidFirework() + ", ignoreFrequencyControl:" + firework.ignoreFrequencyControl);
                        continue;
                    }
                    FireworkFqControl.FireworkControl control = DBConnector.getInstance(context).queryFireworkControl(p.id, firework.getId());

                    // A database record marked as shown overrides the in-memory flag, and the flag
                    // is copied back so later scans skip it sooner.
                    if (control != null && control.isHasShow()) {
                        firework.setHasShow(true);
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s4 >>> control.isHasShow");
                    } else {
                        // In debug mode the firework is taken even when its own time checks below
                        // reject it.
                        if (showDebug) {
                            findFirework = firework;
                        }
                        // Without a predecessor the firework shows only while startAt <= currTime
                        // <= startAt + expireMilliseconds; example: startAt 1000 and expire 500
                        // make 1000 to 1500 valid.
                        if (firework.prevFireworkId == 0) {
                            if (currTime > firework.startAt + firework.expireMilliseconds) {
                                FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s5 >>> expire, currTime:" + currTime + ",startAt:" + firework.startAt + ", expireMilliseconds:" + firework.expireMilliseconds);
                                continue;
                            } else {
                                if (currTime < firework.startAt || currTime > firework.startAt + firework.expireMilliseconds) {
                                    continue;
                                }
                            }

                            info.fireworkPosition = k;
                            findFirework = firework;
                        } else {
                            // A firework with a predecessor but its own startAt uses its own
                            // window exactly like one without a predecessor.
                            if (firework.startAt != 0) {
                                if (currTime < firework.startAt || currTime > firework.startAt + firework.expireMilliseconds) {
                                    continue;
                                }
                                info.fireworkPosition = k;
                                findFirework = firework;
                            } else {
                                // With no own start time the deadline follows the predecessor: the
                                // predecessor's real end time, or startAt plus expire if none is
                                // recorded, plus preDelayMilliseconds plus expireMilliseconds.
                                Firework preFirework = getPreFirework(p.getFireworks(), firework.prevFireworkId);
                                if (preFirework != null) {
                                    if (preFirework.getRealEndTime() <= 0) {
                                        preFirework.setRealEndTime(preFirework.startAt + preFirework.expireMilliseconds);
                                        preFirework.setStatus(1);
                                    }
                                    // Example: predecessor ended at 10000, delay 2000 and expire
                                    // 5000 give 17000; at currTime 18000 the firework is marked
                                    // ended at 17000 with status 1 and skipped.
                                    long time = preFirework.getRealEndTime()
                                            + firework.preDelayMilliseconds + firework.expireMilliseconds;
                                    if (time < currTime) {
                                        firework.setRealEndTime(time);
                                        firework.setStatus(1);
                                        FireworkDebugger.log("findIgnoreFqFireworkAndShow expired, currTime:" + currTime + ",time:" + time + ", " + firework.getName());
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                            info.fireworkPosition = k;
                            findFirework = firework;
                        }
                    }

                }
                // The loop over fireworks does not stop at a match, so the last qualifying
                // firework in the plan is the one used, along with its fireworkPosition.
                if (findFirework != null) {
                    // Fireworks with a server check callback are not shown here; the scan moves on
                    // to further plans.
                    if (TextUtils.isEmpty(findFirework.httpCheckCallback)) {
                        info.showInfo = findFirework;
                        show(storage, info);
                        return;
                    } else {
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow continue, has httpCheckCallback");
                    }
                }
            }
        }

    }


    //从 info.planPosition 开始，按 location 中的 planId 顺序查找可展示的 plan 和弹屏
    private synchronized void checkValidPlan(Object o, CheckingInfo info) {
        // Main search from info.planPosition. Plans are matched by the location's plan ids in
        // order; shielded plans are skipped, ad plans go to getAdInfoFromNet, and others pick a
        // firework through checkValidFirework, then show it at once or after a server or dynamic
        // data request. Returning right after an asynchronous hand-off leaves the next step to its
        // callback; every other way out ends with onFireworkError.
        FireworkData fireworkData = this.fireworkData;
        if (fireworkData == null || fireworkData.plans == null || info == null) {
            FireworkDebugger.log("checkValidPlan s1 return >>> ");
            return;
        }
        // Page and location label used only in the debug logs of this method.
        String s = info != null
                ? new StringBuilder().append(info.pageName).append(", ")
                .append(info.location != null ? info.location.name : "locationNUll").toString() : "NullInfo";
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace("checkValidPlan >>> " + s);
        } else if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.log("checkValidPlan >>> " + s);
        }
        try {
            // An invisible page or a hidden search ends the attempt before any plan is looked at.
            if (isValidPage(o) && !info.isHidden.get()) {
                // Breaking out of this labelled block leaves both loops and skips the "not find
                // plan" step log, going straight to the error report at the end.
                searchPlans:
                {
                    // Outer loop over plan ids from the saved cursor, inner loop over all plans to
                    // find the one with that id, so the work grows with plan ids times plans.
                    for (int planPosition = info.planPosition; planPosition < info.location.planIds.size(); planPosition++) {
                        int size = this.fireworkData.plans.size();
                        for (int i = 0; i < size; i++) {
                            Plan plan = this.fireworkData.plans.get(i);
                            // Hidden is rechecked for every plan because hide can run on another
                            // thread while this scan is in progress.
                            if (info.isHidden.get()) {
                                stepLog("f_plan", null, null, null, null, null, false, "11",
                                        "find_plan_page_hidden", info.location);
                                FireworkDebugger.log("checkValidPlan s3 return hidden: " + info.isHidden.get());
                                break searchPlans;
                            }
                            // Eligible plans are not terminated, match the current plan id, are
                            // inside their time window or in debug, have status 2 or 3, and for a
                            // high priority search must have hasPriority.
                            if (!plan.isTerminated()
                                    && (info.highPropertyFireworkCallback == null || plan.hasPriority)
                                    && info.location.planIds.get(planPosition) != null
                                    && plan.id == info.location.planIds.get(planPosition).intValue()
                                    && (plan.startAt <= currTime && plan.endAt >= currTime || showDebug)
                                    && (plan.status == 3 || plan.status == 2)) {
                                // A shielded plan is passed over; the scan continues through the
                                // remaining plans and then the next plan id.
                                if (isShielded(plan)) {
                                    if (FireworkDebugger.isDebugOrLog()) {
                                        FireworkDebugger.e("isShielded \u56e0\u4e3a\u591a\u6b21\u6ca1\u70b9\u51fb\uff0c\u88ab\u5c4f\u853d\u4e86 >>> "
                                                + plan.type + ", " + plan.id + ", " + plan.name);
                                    }
                                    continue;
                                }
                                // The cursor is saved before any asynchronous step so netFail,
                                // tryToNextPlan and handleCheckResult resume from this plan.
                                info.planPosition = planPosition;
                                info.plan = plan;
                                info.nextPlan = getNextPlanInLocation(info.location.planIds,
                                        planPosition + 1, this.fireworkData.plans);
                                stepLog("f_plan", "" + plan.id, plan.name, null, null, "" + plan.type,
                                        false, null, "find", info.location);
                                // Ad plans fetch their content from the server; that request's
                                // callbacks either show an ad or move to the next plan id.
                                if (plan.isAdPopup()) {
                                    stepLog("f_plan", "" + plan.id, plan.name, null, null, "" + plan.type,
                                            false, null, "find_ad", info.location);
                                    FireworkDebugger.log("checkValidPlan s4 return, isAdPopup " + plan.name);
                                    getAdInfoFromNet(o, info, plan);
                                    return;
                                }
                                // Links single and merged float fireworks so the chosen one can
                                // carry its partner.
                                bindFloatFirework(plan);
                                // Picks the first showable firework from info.fireworkPosition
                                // onward.
                                Firework firework = checkValidFirework(info, plan);
                                FireworkDebugger.log("checkValidFirework result\uff0c\u68c0\u67e5\u53ef\u4ee5\u5c55\u793a\u7684\u5f39\u5c4f\u7ed3\u679c: "
                                        + (firework != null ? firework.getName() + ", " + firework.planId
                                        : "fireworkNull"));
                                // No firework in this plan: the firework cursor is reset so the
                                // next plan is scanned from its first firework.
                                if (firework == null) {
                                    info.fireworkPosition = 0;
                                    continue;
                                }
                                stepLog("f_firework", "" + plan.id, plan.name, "" + firework.getId(),
                                        null, "" + plan.type, false, null, "find_firework",
                                        info.location);
                                if (!TextUtils.isEmpty(firework.httpCheckCallback)) {
                                    //需要先请求服务端确认弹屏是否可用
                                    if (isValidUrl(firework.httpCheckCallback)) {
                                        // The server decides whether this firework may show;
                                        // handleCheckResult continues the search. If the request
                                        // cannot be started, the scan moves on.
                                        try {
                                            checkFireworkValidFromNet(o, info, plan, firework,
                                                    firework.httpCheckCallback);
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            FireworkDebugger.log("checkValidFirework continue, exception: "
                                                    + e);
                                        }
                                    } else {
                                        FireworkDebugger.log("checkValidFirework continue, \u6709 httpCheckCallback, but not valid: "
                                                + firework.httpCheckCallback);
                                    }
                                } else {
                                    // Content type 7 needs its dynamic data fetched before
                                    // showing; other types are shown directly.
                                    if (firework.getContentType() != 7) {
                                        info.showInfo = firework;
                                        FireworkDebugger.log("checkValidPlan \u51c6\u5907\u5c55\u793a\u5f39\u5c4f "
                                                + info.debugInfo());
                                        show(o, info);
                                        return;
                                    }
                                    //动态化弹屏，需要先拉取数据
                                    if (firework.resource != null
                                            && !TextUtils.isEmpty(firework.resource.templateId)
                                            && !TextUtils.isEmpty(firework.resource.resourceUrl)) {
                                        // Dynamic data is fetched and handleDynamicFirework shows
                                        // it or falls back to netFail. A failure to start the
                                        // request, or an incomplete resource, lets the scan
                                        // continue.
                                        try {
                                            checkDynamicFireworkFromNet(o, info, firework);
                                            return;
                                        } catch (Exception e) {
                                            FireworkDebugger.e("\u5012\u5728\u4e86 checkDynamicFireworkFromNet \u4e4b\u540e\uff0c"
                                                    + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    } else {
                                        FireworkDebugger.e("\u5012\u5728\u4e86 checkDynamicFireworkFromNet \u4e4b\u524d\uff0cresource \u6570\u636e\u4e0d\u5bf9"
                                                + firework.resource);
                                    }
                                }
                            } else if (FireworkDebugger.isDebugOrLogFreq()) {
                                FireworkDebugger.log("checkValidPlan >>> plan \u72b6\u6001\u4e0d\u5bf9\uff0c\u4e0d\u7ee7\u7eed\u5f80\u540e\u8d70 "
                                        + s + ", " + plan.name);
                                String reason = new StringBuilder()
                                        .append("checkValidPlan >>> \u770b\u770b\u4e3a\u4ec0\u4e48\u4e0d\u5c55\u793a >>>\n isTerminated: ")
                                        .append(plan.isTerminated()).append("\ntype : ").append(plan.type)
                                        .append("\nname : ").append(plan.name).append("\nplanId : ")
                                        .append(plan.id).append("\nhasPriority : ")
                                        .append(info.highPropertyFireworkCallback == null || plan.hasPriority)
                                        .append("\np.hasPriority : ")
                                        .append(plan.hasPriority).append("\ninfo.location.planIds.get(i) : ")
                                        .append(info.location.planIds.get(planPosition))
                                        .append("\nplanId equal: ")
                                        .append(plan.id == info.location.planIds.get(planPosition).intValue())
                                        .append("\nnotExpire: ")
                                        .append(plan.startAt <= currTime && plan.endAt >= currTime)
                                        .append("\nnotExpireWithDebug: ")
                                        .append(plan.startAt <= currTime && plan.endAt >= currTime || showDebug)
                                        .append("\nstatus: ").append(plan.status).append("\nstatus valid: ")
                                        .append(plan.status == 3 || plan.status == 2)
                                        .toString();
                                FireworkDebugger.log(reason);
                            }
                        }
                    }
                    stepLog("f_firework", null, null, null, null, null, false, null, "not find plan",
                            info.location);
                }
            } else {
                stepLog("f_plan", null, null, null, null, null, false, "11", "find_plan_page_hidden",
                        info.location);
                FireworkDebugger.log("checkValidPlan s2 return, isValidPage:" + isValidPage(o) + ", hidden: "
                        + info.isHidden.get());
            }
        } catch (Throwable e) {
            if (FireworkDebugger.isDebugOrLog()) {
                FireworkDebugger.e("\u6ca1\u6709\u627e\u5230\u53ef\u7528\u7684\u5f39\u5c4f\uff01\uff01\uff01\uff01");
            }
            onFireworkError(info);
            throw e;
        }
        if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.e("\u6ca1\u6709\u627e\u5230\u53ef\u7528\u7684\u5f39\u5c4f\uff01\uff01\uff01\uff01");
        }
        // Reached when the scan ends with no show and no asynchronous step pending.
        onFireworkError(info);
    }


    //浮层类 plan：把单独展示的弹屏与合并展示的弹屏互相关联
    private void bindFloatFirework(Plan plan) {
        // For plans of type 4, the last firework of the merged float type and the last other
        // firework are linked to each other through toMergeFirework. With several non-merged
        // fireworks only the last one gets the link.
        if (plan != null && plan.type == 4 && plan.getFireworks() != null) {
            FireworkDebugger.log("bindFloatFirework >>> " + plan.id);
            Firework singleFirework = null;
            Firework mergeFirework = null;
            for (Firework item : plan.getFireworks()) {
                if (item.getContentType() == FireworkShowInfo.CONTENT_TYPE_FLOAT_MERGE) {
                    mergeFirework = item;
                    continue;
                }
                singleFirework = item;
            }
            if (singleFirework != null) {
                singleFirework.toMergeFirework = mergeFirework;
                FireworkDebugger.log("\u4e3a\u5355\u72ec\u5c55\u793a\u7684\u5f39\u5c4f\u8bbe\u7f6e\u4e86 toMergeFirework: "
                        + mergeFirework);
            }
            if (mergeFirework != null) {
                mergeFirework.toMergeFirework = singleFirework;
                FireworkDebugger.log("\u4e3a\u5408\u5e76\u5c55\u793a\u7684\u5f39\u5c4f\u8bbe\u7f6e\u4e86 toMergeFirework: "
                        + singleFirework);
            }
        }
    }


    //周期性且有未点击限制的 plan，在屏蔽结束时间之前不展示
    private boolean isShielded(Plan plan) {
        // Only periodic plans with a not-clicked limit and a positive shieldedEndTime can be
        // shielded. Days left are the remaining time divided by 86,400,000 and rounded up.
        boolean shielded = false;
        if (plan == null) {
            return false;
        }
        if (plan.isPeriodic && plan.isNotClickedLimit) {
            if (plan.shieldedEndTime > 0L) {
                // Example: an end 1 hour ahead gives 0.04, rounded up to 1, so the plan is
                // shielded; an end 1 hour past gives -0.04, rounded up to 0, so it is not.
                long days = (long) Math.ceil((plan.shieldedEndTime - TimeService.currentTimeMillis()) / 24.0F / 60.0F
                        / 60.0F / 1000.0F);
                FireworkDebugger.e("isShielded \u8fd8\u6709\u51e0\u5929\u7ed3\u675f\u5c4f\u853d\uff1f >>> " + days
                        + ", shieldedEndTime: " + plan.shieldedEndTime + ", current: " + TimeService.currentTimeMillis());
                // In debug mode the days are recomputed from the device clock instead of the
                // synced time service, and that value decides.
                if (showDebug) {
                    days = (long) Math.ceil((plan.shieldedEndTime - System.currentTimeMillis()) / 24.0F / 60.0F / 60.0F
                            / 1000.0F);
                    FireworkDebugger.e("isShielded [debug \u73af\u5883\u4e0b] \u8fd8\u6709\u51e0\u5929\u7ed3\u675f\u5c4f\u853d\uff1f >>> "
                            + days + ", shieldedEndTime: " + plan.shieldedEndTime + ", current: "
                            + System.currentTimeMillis());
                }
                if (days > 0L) {
                    shielded = true;
                }
            }
            return shielded;
        }
        if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.e("isShielded s1 return, isPeriodic " + plan.isPeriodic + " ,isNotClickedLimit:  "
                    + plan.isNotClickedLimit);
        }
        return false;
    }


    /**
     * Returns the plan named at position in the location's plan ids. Example: ids [5, 9] with
     * position 1 return plan 9; position 2, a null id or an unknown id return null.
     */
    private Plan getNextPlanInLocation(List<Integer> planIds, int position, List<Plan> plans) {
        if (plans != null && planIds != null && position < planIds.size()) {
            Integer planId = planIds.get(position);
            if (planId == null) {
                return null;
            }
            for (Plan plan : plans) {
                if (plan.id == planId.intValue()) {
                    return plan;
                }
            }
        }
        return null;
    }


    /**
     * Linear lookup of a plan by id in the current data; returns null when the data or plans are
     * missing.
     */
    public Plan getPlanByPlanId(int planId) {
        FireworkData fireworkData = this.fireworkData;
        if (fireworkData != null && fireworkData.plans != null) {
            for (Plan plan : this.fireworkData.plans) {
                if (plan.id == planId) {
                    return plan;
                }
            }
        }
        return null;
    }


    /**
     * Fetches dynamic data for a type 7 firework. The page is held softly, or strongly when
     * checkNeedStrongRef says so; if it is gone when the response arrives only a step log is
     * written and no error callback runs. Any other failure goes to netFail, which moves to the
     * next plan.
     */
    private void checkDynamicFireworkFromNet(Object o, CheckingInfo info, Firework firework) {
        FireworkDebugger.log("checkDynamicFireworkFromNet >>> \u68c0\u67e5\u52a8\u6001\u5316\u5f39\u5c4f\u6570\u636e >>> ");
        SoftReference<Object> reference = new SoftReference<>(o);
        Object strongRef = checkNeedStrongRef(o);
        checkDynamicFireworkFromNet(firework, new HttpCallback() {
            @Override
            protected void onSuccess(int code, Object response) {
                FireworkDebugger.log("checkDynamicFireworkFromNet >>> onSuccess, \u8fd4\u56de\u503c:" + response);
                Object page = strongRef;
                if (page == null) {
                    page = reference.get();
                }
                if (page == null) {
                    FireworkApi.this.stepLog("checkDynamicFireworkFromNet", null, null, null, null, null, false, "11",
                            "onSuccess", null);
                    return;
                }
                // A non-string body counts as a failure.
                if (!(response instanceof String)) {
                    FireworkApi.this.netFail(page, info);
                    return;
                }
                // Parsing and showing continue on the background thread.
                FireworkApi.this.handleDynamicFirework((String) response, page, info, firework);
            }

            @Override
            protected void onFailure(int code, Object response) {
                Object page = strongRef;
                if (page == null) {
                    page = reference.get();
                }
                if (page == null) {
                    FireworkApi.this.stepLog("checkDynamicFireworkFromNet", null, null, null, null, null, false, "11",
                            "onFailure", null);
                    return;
                }
                FireworkDebugger.log("checkDynamicFireworkFromNet >>> onFailure, \u8fd4\u56de\u503c:" + code + ", " + response);
                FireworkApi.this.netFail(page, info);
            }

            @Override
            protected void onError(Exception e) {
                Object page = strongRef;
                if (page == null) {
                    page = reference.get();
                }
                if (page == null) {
                    FireworkApi.this.stepLog("checkDynamicFireworkFromNet", null, null, null, null, null, false, "11",
                            "onError", null);
                    return;
                }
                FireworkDebugger.log("checkDynamicFireworkFromNet >>> onError:" + e);
                FireworkApi.this.netFail(page, info);
            }
        });
    }


    //关闭 RN 内存泄漏修复时，请求期间对页面保持强引用
    private Object checkNeedStrongRef(Object o) {
        // Returns the page itself only when the host disables the memory leak fix, so the request
        // keeps the page alive; otherwise null, and callbacks fall back to the soft reference.
        IFireworkManager fireworkManager = this.fireworkManager;
        if (fireworkManager != null && fireworkManager.disableFixRnMemoryLeak()) {
            return o;
        }
        return null;
    }


    /**
     * Sends plan, firework, optional location and template ids to the resource URL and delivers
     * the result on an IO thread. With an incomplete resource no request is made and callback is
     * never called.
     */
    private void checkDynamicFireworkFromNet(Firework firework, HttpCallback callback) {
        if (firework != null && firework.resource != null && !TextUtils.isEmpty(firework.resource.templateId)
                && !TextUtils.isEmpty(firework.resource.resourceUrl)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("planId", String.valueOf(firework.planId));
            params.put("fireworkId", String.valueOf(firework.getId()));
            if (firework.getLocationId() != null) {
                params.put("locationId", String.valueOf(firework.getLocationId()));
            }
            params.put("templateId", firework.resource.templateId);
            initOkHttp();
            FireworkDebugger.log("checkDynamicFireworkFromNet >>> \u68c0\u67e5\u52a8\u6001\u5316\u5f39\u5c4f\u6570\u636e, url:"
                    + firework.resource.resourceUrl);
            HttpClient.getInstance()
                    .url(firework.resource.resourceUrl)
                    .headers(requestPFactory.getHeader())
                    .params(params)
                    .callbackOn(Schedulers.io())
                    .get(callback);
        }
    }


    //在弹屏线程中解析动态化弹屏数据并展示
    private void handleDynamicFirework(String data, Object page, CheckingInfo info, Firework firework) {
        // Re-posts itself when called off the background thread, so parsing and the show decision
        // happen there.
        if (Looper.myLooper() != handlerThread.getLooper()) {
            fireworkHandler.post(new Runnable() {
                @Override
                public void run() {
                    FireworkApi.this.handleDynamicFirework(data, page, info, firework);
                }
            });
            return;
        }
        try {
            JSONObject object = new JSONObject(data);
            // A missing ret or any value other than 0 is a failure and moves the search to the
            // next plan.
            if (object.optInt("ret", -1) != 0) {
                FireworkDebugger.log("handleDynamicFirework s1 return:" + object.optInt("ret", -1));
                netFail(page, info);
                return;
            }
            Object dataObject = object.opt("data");
            if (dataObject == null) {
                FireworkDebugger.log("handleDynamicFirework s2 return: dataObject is null");
                netFail(page, info);
                return;
            }
            // The data object is kept as a string on the firework for the popup to render.
            firework.dynamicData = dataObject.toString();
            info.showInfo = firework;
            FireworkDebugger.log(new StringBuilder()
                    .append("handleDynamicFirework >>> onSuccess \u51c6\u5907\u5c55\u793a\u52a8\u6001\u5316\u5f39\u5c4f:")
                    .append(info != null ? info.debugInfo() : "infoNull").toString());
            show(page, info);
        } catch (JSONException e) {
            FireworkDebugger.log("handleDynamicFirework s3 return: exception: " + e);
            e.printStackTrace();
            netFail(page, info);
        }
    }


    /**
     * Returns the first firework from checkingInfo.fireworkPosition onward that may show now and
     * stores its position; each rejection is step-logged with a reason. Null plan, fireworks or
     * info return null at once. Checks in order: valid, not merge-only, periodic reset, not shown,
     * no database shown record, debug shortcut, external interceptor, then predecessor or own time
     * window.
     */
    private synchronized Firework checkValidFirework(CheckingInfo checkingInfo, Plan plan) {
        if (plan == null || plan.getFireworks() == null || checkingInfo == null) {
            FireworkDebugger.log("checkValidFirework s1 return");
            reportFireworkNotValid(plan, null, checkingInfo, "s0, no fireworks");
            return null;
        }

        FireworkDebugger.log("checkValidFirework plan: " + plan.name + ", debug: " + showDebug);

        for (int i = checkingInfo.fireworkPosition; i < plan.getFireworks().size(); i++) {
            Firework firework = plan.getFireworks().get(i);
            if (firework == null || !firework.isValidFirework()) {
                FireworkDebugger.log("checkValidFirework s2 return, not valid");
                reportFireworkNotValid(plan, firework, checkingInfo, "s1, not valid");
                continue;
            }

            // Tags the firework with its plan id; interceptors, logs and later reports rely on it.
            firework.planId = plan.id;

            // Merge-only fireworks ride along with another popup and are never picked on their
            // own.
            if (firework.getContentType() == FireworkShowInfo.CONTENT_TYPE_FLOAT_MERGE) {
                //合并展示的，需要作为悬浮球挂在到其他弹屏上，不能单独展示
                FireworkDebugger.log("checkValidFirework，跳过需要合并展示的" + " " + firework.getName() + ", " + firework.getId());
                reportFireworkNotValid(plan, firework, checkingInfo, "s2, 跳过需要合并展示的");
                continue;
            }

            FireworkDebugger.log("checkValidFirework s2.1 isPeriodic: " + plan.isPeriodic + ", isHasShow: " + firework.toString());

            if (plan.isPeriodic && firework.isHasShow()) {
                //可展示多次，但是间隔day
                long time = firework.getRealStartTime();
                // A periodic firework becomes showable again once getOneDayOriginTime() exceeds
                // its real start by more than (displayIntervalDay - 1) days. Example: with an
                // interval of 3 days the gap must exceed 2 × 86,400,000 ms; with 1 day any
                // positive gap is enough.
                boolean isExpired = Model.getOneDayOriginTime() - time > (plan.displayIntervalDay - 1) * 86400000L;
                if (isExpired || showDebug) {
                    firework.setHasShow(false);
                    FireworkDebugger.log("checkValidFirework， 周期展示弹屏，重新设置状态，setHasShow false" + firework.getName() + ", " + firework.getId());
                }
            }

            if (firework.isHasShow()) {
                FireworkDebugger.log("checkValidFirework s3 continue, isHasShow: " + firework.getName());
                reportFireworkNotValid(plan, firework, checkingInfo, "s3, isHasShow");
                continue;
            }

            // The database record wins over the in-memory flag and is copied into it.
            FireworkFqControl.FireworkControl control = DBConnector.getInstance(context).queryFireworkControl(plan.id, firework.getId());
            if (control != null && control.isHasShow()) {
                firework.setHasShow(true);
                FireworkDebugger.log("checkValidFirework s4 continue, control.isHasShow: " + firework.getName());
                reportFireworkNotValid(plan, firework, checkingInfo, "s4, control.isHasShow");
                continue;
            }

            // Debug mode returns the first unshown valid firework without consulting interceptors
            // or time windows.
            if (showDebug) {
                FireworkDebugger.log("debug \uFF0C不检查过期， contentType: " + firework.getContentType() + ", " + firework.getId() + ", " + firework.getName());
                checkingInfo.fireworkPosition = i;
                return firework;
            }

            IFireworkShowingInterceptor showingInterceptor = FireworkShowingInterceptor.getInstance().getShowingInterceptor(firework.getContentType());
            // An interceptor registered for this content type that returns false blocks the
            // firework.
            if (showingInterceptor != null && !showingInterceptor.shouldInterceptShow(firework.planId, firework.getId())) {
                if (FireworkDebugger.isDebugOrLog()) {
                    FireworkDebugger.log("外部说不能弹出，跳过这个弹屏， contentType: " + firework.getContentType() + ", " + firework.getId());
                }
                reportFireworkNotValid(plan, firework, checkingInfo, "s5, 外部说不能弹出，跳过这个弹屏");
                continue;
            }

            //前置弹屏依赖逻辑，优先级比过期时间要高
            if (firework.prevFireworkId != 0 && firework.startAt == 0) {
                //依赖前置弹屏的，并且没有无依赖的弹屏兜底，只能拿前置弹屏的时间做过期判断
                Firework preFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);
                if (preFirework == null) {
                    continue;
                }

                // A predecessor without a recorded end gets startAt plus expire as its end, with
                // status 1.
                if (preFirework.getRealEndTime() <= 0) {
                    preFirework.setRealEndTime(preFirework.startAt + preFirework.expireMilliseconds);
                    preFirework.setStatus(1);
                }

                // Example: predecessor end 10000, delay 2000 and expire 5000 give 17000; up to
                // currTime 17000 this firework is returned, later it is marked ended at 17000 with
                // status 1.
                long adjustedEndTime = preFirework.getRealEndTime() + firework.preDelayMilliseconds + firework.expireMilliseconds;
                if (adjustedEndTime >= currTime) {
                    checkingInfo.fireworkPosition = i;
                    return firework;
                }

                firework.setRealEndTime(adjustedEndTime);
                firework.setStatus(1);
                FireworkDebugger.log("checkValidFirework s6 expire: " + firework.getName());
                reportFireworkNotValid(plan, firework, checkingInfo, "s8, 弹屏过期3");
                continue;
            }

            // Own window: past startAt + expireMilliseconds it is expired; notExpire below also
            // rejects times before startAt.
            if (currTime > firework.startAt + firework.expireMilliseconds) {
                //已过期
                reportFireworkNotValid(plan, firework, checkingInfo, "s6, 弹屏过期");
                continue;
            }

            if (notExpire(firework)) {
                checkingInfo.fireworkPosition = i;
                return firework;
            } else {
                FireworkDebugger.log("checkValidFirework s5 expire: " + firework.getName());
                reportFireworkNotValid(plan, firework, checkingInfo, "s7, 弹屏过期2");
            }
        }

        return null;
    }


    /**
     * Step-logs why a firework was rejected, with id -1 when there is no firework; nothing is
     * logged without a plan or info.
     */
    private void reportFireworkNotValid(Plan plan, Firework firework, CheckingInfo checkingInfo, String reason) {
        if (plan == null || checkingInfo == null) {
            return;
        }

        int fireworkId = firework != null ? firework.getId() : -1;
        stepLog("f_firework", plan.id + "", plan.name, fireworkId + "", null, plan.type + "", false, reason, "find_firework_not_valid", checkingInfo.location);
    }


    /**
     * 在当前计划下，找一下是否有青少年的悬浮弹屏，直接找有没有内容类型是12的
     *
     * @param firework
     * @param plan
     */
    private void findTeenagerMergeFirework(Firework firework, Plan plan) {
        // Only teenager fireworks get a float attached, and only from the next plan in the
        // location, which must not be shielded.
        if (firework == null || !firework.isTeenager() || plan == null) {
            return;
        }

        if (isShielded(plan)) {
            if (FireworkDebugger.isDebugOrLog()) {
                FireworkDebugger.e("findTeenagerMergeFirework 因为多次没点击，被屏蔽了 >>> " + plan.type + ", " + plan.id + ", " + plan.name);
            }
            return;
        }

        //先绑定悬浮球弹屏
        bindFloatFirework(plan);

        // First merge-type firework of the next plan that is inside its window.
        Firework mergeFirework = getNeedMergeFirework(plan.getFireworks());
        if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.log("寻找需要合并的弹窗结果" + (mergeFirework != null ? mergeFirework.getId() + ", " + mergeFirework.getName() : "fireworkNull"));
        }
        if (mergeFirework != null) {
            //看下里面有没有type=12的需要合并展示的，有的话放到toMergeFirework
            mergeFirework.planId = plan.id;
            // The float from the next plan is attached to the firework about to show, replacing
            // any link set earlier.
            firework.toMergeFirework = mergeFirework;
        }
    }


    /**
     * Inclusive window check against the search snapshot; example: startAt 1000 and expire 500
     * accept currTime 1000 through 1500.
     */
    private boolean notExpire(Firework firework) {
        return firework != null && (currTime >= firework.startAt) && currTime <= (firework.startAt + firework.expireMilliseconds);
    }


    /**
     * First merge-type firework still inside its window, or null; expired ones are only logged in
     * debug.
     */
    private Firework getNeedMergeFirework(List<Firework> fireworks) {
        if (fireworks == null || fireworks.isEmpty()) {
            return null;
        }

        for (int i = 0; i < fireworks.size(); i++) {
            Firework firework = fireworks.get(i);
            if (firework.getContentType() == FireworkShowInfo.CONTENT_TYPE_FLOAT_MERGE) {
                if (notExpire(firework)) {
                    return firework;
                } else if (FireworkDebugger.isDebug()) {
                    FireworkDebugger.getInstance();
                    FireworkDebugger.log("找到了需要合并的弹窗，但它过期了 " + firework.startAt + ", " + firework.expireMilliseconds + ", curr: " + currTime);
                }
            }
        }

        return null;
    }


    /**
     * 发起网络请求，对当前要展示的弹屏进行检测
     *
     * @param info
     * @param plan
     * @param firework 需要检测的弹屏
     */
    private void checkFireworkValidFromNet(final Object page, final CheckingInfo info,
                                           final Plan plan, final Firework firework, String url) throws Exception {
        // Asks the firework's callback URL whether it may show. The predecessor id and status are
        // sent (0 and -1 when there is none), uid only when non-zero, plus a timestamp. A string
        // response goes to handleCheckResult; failures go to netFail; a page that has gone away
        // ends the search without an error callback.
        if (plan == null || firework == null) {
            FireworkDebugger.log("checkFireworkValidFromNet s1 return: ");
            return;
        }

        final Firework preFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);

        Map<String, String> params = new HashMap<>();
        params.put("planId", plan.id + "");
        params.put("fireworkId", firework.getId() + "");
        params.put("prevFireworkId", preFirework == null ? "0" : preFirework.getId() + "");
        params.put("prevFireworkStatus", preFirework == null ? "-1" : preFirework.getStatus() + "");
        params.put("ts", TimeService.currentTimeMillis() + "");

        long uid = requestPFactory.getUserId();
        if (uid != 0) {
            params.put("uid", uid + "");
        }

        final SoftReference<Object> reference = new SoftReference<>(page);
        Object strongRef = checkNeedStrongRef(page);
        initOkHttp();

        if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.log("调用接口进行检查 checkFireworkValidFromNet >>> " + plan.name + ", " + firework.getId() + "&" + firework.getName());
            FireworkDebugger.log("调用接口进行检查 checkFireworkValidFromNet >>> " + url);
        }

        HttpClient.getInstance()
                .url(url)
                .headers(requestPFactory.getHeader())
                .params(params)
                .callbackOn(Schedulers.io())
                .post(new HttpCallback() {
                    @Override
                    protected void onSuccess(int code, Object resp) {
                        // The strong reference, when kept, wins over the soft one.
                        Object currPage = strongRef == null ? reference.get() : strongRef;
                        if (currPage == null) {
                            stepLog("checkFireworkValidFromNet", null, null, null, null, null, false, "11", "onSuccess", null);
                            FireworkDebugger.log("checkFireworkValidFromNet onSuccess s2 return, page is null ");
                            return;
                        }

                        if (!(resp instanceof String)) {
                            FireworkDebugger.log("checkFireworkValidFromNet onSuccess, resp not string");
                            netFail(currPage, info);
                            return;
                        }

                        handleCheckResult((String) resp, currPage, info, firework);
                    }

                    @Override
                    protected void onFailure(int code, Object resp) {
                        Object currPage = strongRef == null ? reference.get() : strongRef;
                        if (currPage == null) {
                            stepLog("checkFireworkValidFromNet", null, null, null, null, null, false, "11", "onFailure", null);
                            FireworkDebugger.log("checkFireworkValidFromNet onFailure s2 return, page is null ");
                            return;
                        }
                        FireworkDebugger.log("checkFireworkValidFromNet onFailure: " + code + ", " + resp);
                        netFail(currPage, info);
                    }

                    @Override
                    protected void onError(Exception e) {
                        Object currPage = strongRef == null ? reference.get() : strongRef;
                        if (currPage == null) {
                            stepLog("checkFireworkValidFromNet", null, null, null, null, null, false, "11", "onError", null);
                            FireworkDebugger.log("checkFireworkValidFromNet onError s2 return, page is null ");
                            return;
                        }
                        FireworkDebugger.log("checkFireworkValidFromNet onError: " + e);
                        netFail(currPage, info);
                    }
                });

    }


    /**
     * Moves a search to the next plan id after an ad plan could not produce an ad. A hidden search
     * or no plan ids left end with onFireworkError. A null page, possible when the weak reference
     * has cleared, makes checkValidPlan reject it and report the error.
     */
    private void tryToNextPlan(Object page, CheckingInfo checkingInfo) {
        FireworkDebugger.log("tryToNextPlan >>> " + page + ", info.planPosition: " + checkingInfo.planPosition);

        if (checkingInfo.isHidden.get()) {
            FireworkDebugger.log("tryToNextPlan return, isHidden");
            onFireworkError(checkingInfo);
            return;
        }

        checkingInfo.planPosition++;
        if (checkingInfo.planPosition >= checkingInfo.location.planIds.size()) {
            FireworkDebugger.log("tryToNextPlan return, last plan, planPosition: " + checkingInfo.planPosition + ", size: " + checkingInfo.location.planIds.size());
            onFireworkError(checkingInfo);
            return;
        }
        checkValidPlan(page, checkingInfo);
    }


    private void getAdInfoFromNet(final Object page, final CheckingInfo checkingInfo, final Plan plan) {
        // Ad request parameters: plan, free traffic flag, app id and the location id.
        Map<String, String> params = new HashMap<>(3);
        params.put("planId", "" + plan.id);
        params.put("isFreeTraffic", "" + requestPFactory.isFreeTraffic());
        params.put("appId", "" + appId);
        params.put("locationId", "" + checkingInfo.location.locationId);

        initOkHttp();
        // The page is held weakly only; the hidden flag is tested first, then a vanished page ends
        // the search with an error.
        final WeakReference<Object> weakReference = new WeakReference<>(page);
        FireworkDebugger.log("getAdInfoFromNet >>> " + params);
        HttpClient.getInstance()
                .url(UrlConstants.getAdCallbackUrl(environment))
                .headers(requestPFactory.getHeader())
                .params(params)
                .callbackOn(Schedulers.io())
                .get(new HttpCallback() {
                    @Override
                    protected void onSuccess(int code, Object resp) {
                        if (checkingInfo.isHidden.get()) {
                            FireworkDebugger.log("getAdInfoFromNet onSuccess s1 return, isHidden " + checkingInfo.debugInfo());
                            onFireworkError(checkingInfo);
                            return;
                        }

                        Object currPage = weakReference.get();
                        if (currPage == null) {
                            stepLog("f_plan", null, null, null, null, null, false, "11", "get_adinfo_page_hidden", checkingInfo.location);
                            FireworkDebugger.log("getAdInfoFromNet onSuccess s2 return, page is null " + checkingInfo.debugInfo());
                            onFireworkError(checkingInfo);
                            return;
                        }

                        // Each failure step below moves on to the next plan id rather than ending
                        // the search.
                        if (!(resp instanceof String)) {
                            stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "网络返回数据错误", checkingInfo.location);
                            FireworkDebugger.log("getAdInfoFromNet onSuccess s3 网络返回数据错误 " + resp);
                            tryToNextPlan(currPage, checkingInfo);
                            return;
                        }

                        try {
                            FireworkDebugger.log("getAdInfoFromNet onSuccess s3 网络返回数据 " + resp);

                            JSONObject jsonObject = new JSONObject((String) resp);
                            if (jsonObject.optInt("ret") != 0) {
                                FireworkDebugger.log("getAdInfoFromNet onSuccess s4 return " + jsonObject.optInt("ret"));
                                tryToNextPlan(currPage, checkingInfo);
                                stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "ret != 0", checkingInfo.location);
                                return;
                            }

                            String data = jsonObject.optString("data");
                            if (TextUtils.isEmpty(data)) {
                                FireworkDebugger.log("getAdInfoFromNet onSuccess s5 return, data is null ");
                                tryToNextPlan(currPage, checkingInfo);
                                stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "net data is null", checkingInfo.location);
                                return;
                            }

                            // The data field holds a JSON array of ad models.
                            List<AdModel> adModels = new Gson().fromJson(data, new TypeToken<List<AdModel>>() {
                            }.getType());

                            if (adModels == null || adModels.size() == 0) {
                                FireworkDebugger.log("getAdInfoFromNet onSuccess s6 return, adModels is null ");
                                tryToNextPlan(currPage, checkingInfo);
                                stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "ads list is null", checkingInfo.location);
                                return;
                            }

                            AdModel adModel = null;
                            // A single model is used if it passes checkIfRealValid; with several,
                            // the first that passes is used.
                            if (adModels.size() == 1) {
                                adModel = adModels.get(0);
                                if (!checkIfRealValid(currPage, checkingInfo, adModel)) {
                                    adModel = null;
                                }
                            } else {
                                for (int i = 0; i < adModels.size(); i++) {
                                    AdModel firework = adModels.get(i);
                                    if (checkIfRealValid(currPage, checkingInfo, firework)) {
                                        adModel = firework;
                                        break;
                                    }
                                }
                            }

                            if (adModel == null) {
                                FireworkDebugger.log("getAdInfoFromNet onSuccess s7 return, adModel is null ");
                                //本次没能找到合适的adModel，进行下一步
                                tryToNextPlan(currPage, checkingInfo);
                            } else {
                                //已找到合适的 adModel
                                adModel.responseId = jsonObject.optLong("responseId");
                                // The response id is copied onto the chosen ad before it is logged
                                // and shown.
                                stepLog("ad_callback", plan.id + "", plan.name, null, adModel.getId() + "", plan.type + "", false, null, "succ", checkingInfo.location);
                                checkingInfo.showInfo = adModel;
                                FireworkDebugger.log("getAdInfoFromNet onSuccess 准备展示广告弹屏 ");
                                show(currPage, checkingInfo);
                            }
                        } catch (Exception e) {
                            stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", e.getClass().getSimpleName(), checkingInfo.location);
                            FireworkDebugger.log("getAdInfoFromNet onSuccess Exception " + e);
                            tryToNextPlan(currPage, checkingInfo);
                        }
                    }

                    @Override
                    protected void onFailure(int code, Object resp) {
                        stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "3", "net fail " + code, checkingInfo.location);
                        FireworkDebugger.log("getAdInfoFromNet onFailure " + code + ", " + resp);
                        // The weak reference may be cleared here; tryToNextPlan then lets
                        // checkValidPlan report the error.
                        tryToNextPlan(weakReference.get(), checkingInfo);
                    }

                    @Override
                    protected void onError(Exception e) {
                        stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "3", "net error " + e.getClass().getSimpleName(), checkingInfo.location);
                        FireworkDebugger.log("getAdInfoFromNet onError " + e);
                        tryToNextPlan(weakReference.get(), checkingInfo);
                    }
                });
    }


    private void getActionFireworkFromNet(Location location, ActionWrap actionWrap) throws Exception {
        // Throttles an action for 10 minutes after a response that produced no popup. Example: no
        // popup at T means calls up to T + 10 min are dropped and one at T + 11 min requests
        // again. A popup clears the entry; an unsuccessful HTTP response leaves it unchanged.
        Long l = lastRequestTime.get(actionWrap.actionId);
        if (l != null && TimeService.currentTimeMillis() - l < 10 * 60 * 1000) {
            return;
        }

        final CheckingInfo info = new CheckingInfo(location, actionWrap.pageName);
        info.actionWrap = actionWrap;
        // Stored under the page so hide can cancel it while the request is in flight.
        putCheckInfo(actionWrap.pageName, info);

        Map<String, String> params = new HashMap<>(3);
        params.put("eventId", actionWrap.actionId);
        params.put("involvedId", actionWrap.params);
        params.put("involvedType", actionWrap.paramType);
        initOkHttp();

        // Synchronous request, so the background thread waits for the response before handling
        // further messages.
        Response response = HttpClient.getInstance()
                .url(UrlConstants.getEventFireworkUrl(environment, appId))
                .headers(requestPFactory.getHeader())
                .params(params)
                .callbackOn(Schedulers.io())
                .postImmediately();
        // A page hidden during the request discards the response.
        if (info.isHidden.get()) {
            closeResponse(response);
            return;
        }
        if (response != null && response.isSuccessful() && response.body() != null) {
            boolean isHandleSucc = handleEventFireworkPlan(info, response.body().string());
            if (isHandleSucc) {
                lastRequestTime.remove(actionWrap.actionId);
            } else {
                lastRequestTime.put(actionWrap.actionId, TimeService.currentTimeMillis());
            }
        }
        closeResponse(response);
    }


    /**
     * Closes the body so the connection is released; safe with a null response.
     */
    private void closeResponse(Response response) {
        if (response != null && response.body() != null) {
            response.body().close();
        }
    }


    /**
     * Reinitialises the shared HTTP client before each request, with the host's custom OkHttp
     * client when one is provided, otherwise the defaults.
     */
    private void initOkHttp() {
        if (requestPFactory != null && requestPFactory.getCustomHttpClient() != null) {
            HttpClient.getInstance().init(new HttpClientConfig.Builder(context)
                    .okHttpClient(requestPFactory.getCustomHttpClient())
                    .build());
        } else {
            HttpClient.getInstance().init(HttpClientConfig.createDefault(context));
        }
    }


    /**
     * 处理活动类型的弹屏计划
     *
     * @return true：找到可展示的弹屏并已展示
     */
    private boolean handleEventFireworkPlan(CheckingInfo checkingInfo, String content) {
        // Picks a firework for an action from the event response and shows it on the current
        // activity. Plans must be not terminated, inside their window (unless debug), status 2 or
        // 3, under their display count and not ads. Returns true once a plan yields a firework,
        // false otherwise.
        FireworkData eventFireworkData = FireworkData.parseEventFireworkData(content);
        if (eventFireworkData == null) {
            return false;
        }
        if (eventFireworkData.plans == null || eventFireworkData.plans.size() <= 0) {
            return false;
        }
        for (Plan plan : eventFireworkData.plans) {
            if (plan.isTerminated()) {
                continue;
            }
            if (plan.startAt > currTime || plan.endAt < currTime) {
                if (!showDebug) {
                    continue;
                }
            }
            if (plan.status != 3 && plan.status != 2) {
                continue;
            }

            Firework firework = null;

            // Set before the remaining filters, so when nothing shows the info still points at the
            // last plan examined.
            checkingInfo.plan = plan;

            EventPlanShowInfo eventPlanShowInfo = null;
            if (eventPlanShowInfoArrayMap != null) {
                eventPlanShowInfo = eventPlanShowInfoArrayMap.get("" + plan.id);
            }

            //检查活动弹屏展示次数限制
            if (eventPlanShowInfo != null && !eventPlanShowInfo.inAllowShowLimit(plan.displayNum)) {
                //已经达到最大值，直接跳过该计划，不应做逻辑处理
                continue;
            }

            // Ad plans are not handled on the event path.
            if (plan.isAdPopup()) {
                continue;//跳过广告弹屏
            }

            for (int i = 0; i < plan.getFireworks().size(); i++) {
                Firework tempFirework = plan.getFireworks().get(i);
                if (!tempFirework.isValidFirework()) {
                    continue;
                }
                // In debug mode a valid firework is taken even when the window checks below skip
                // it.
                if (showDebug) {
                    firework = tempFirework;
                }
                if (tempFirework.prevFireworkId == 0) {
                    // Valid from startAt through startAt + expireMilliseconds inclusive.
                    long rightBound = tempFirework.startAt + tempFirework.expireMilliseconds; // 有效期右边界
                    if (currTime > rightBound || currTime < tempFirework.startAt || currTime > rightBound) {
                        continue;
                    }
                } else if (tempFirework.startAt != 0) {

                    if (currTime < tempFirework.startAt || currTime > tempFirework.startAt + tempFirework.expireMilliseconds) {
                        continue;
                    }
                } else {
                    Firework preFirework = getPreFirework(plan.getFireworks(), tempFirework.prevFireworkId);
                    if (preFirework == null) {
                        continue;
                    }
                    if (preFirework.getRealEndTime() <= 0) {
                        preFirework.setRealEndTime(preFirework.startAt + preFirework.expireMilliseconds);
                        preFirework.setStatus(1);
                    }

                    // 以前一个弹屏的结束时间推算当前弹屏的过期时间
                    long expireTime = preFirework.getRealEndTime() + tempFirework.preDelayMilliseconds + tempFirework.expireMilliseconds;
                    if (expireTime < currTime) {
                        tempFirework.setRealEndTime(expireTime);
                        tempFirework.setStatus(1);
                        continue;
                    }
                }

                // No break follows, so the last qualifying firework in the plan wins.
                firework = tempFirework;
            }

            if (firework == null) {
                continue;
            }


            checkingInfo.showInfo = firework;
            // Shown on whatever activity is current rather than the page from the ActionWrap;
            // EVENT_SHOW does nothing if that is not an Activity or Fragment.
            show(Util.getCurrentActivity(), checkingInfo);

            return true;
        }
        return false;
    }


    /**
     * Normalises a URL for comparing ad destinations: the first path segment starting with "ts-"
     * or looking like a timestamp, and a "ts" query parameter, are replaced with "*", so links
     * differing only in those parts match in the ad show table. Example: a query part ts=123
     * becomes *.
     */
    private String getCommonUrl(Uri uri, String content) {
        Uri commonUri = Uri.parse(content);
        List<String> pathSegments = commonUri.getPathSegments();
        if (pathSegments != null) {
            for (String pathSegment : pathSegments) {
                if (TextUtils.isEmpty(pathSegment)) {
                    continue;
                }
                //以ts-开头的
                if (pathSegment.startsWith("ts-")) {
                    // Only the first matching segment is replaced, but String.replace changes
                    // every occurrence of that text in the URL.
                    content = content.replace(pathSegment, "*");
                    break;
                }

                //是否是时间戳
                if (pathSegment.length() == String.valueOf(currTime).length() && Character.isDigit(pathSegment.charAt(0)) && Character.isDigit(pathSegment.charAt(pathSegment.length() - 1))) {
                    // Segments are considered only when they have as many characters as currTime
                    // and start and end with digits, then range-checked by isTimestamp.
                    if (isTimestamp(pathSegment)) {
                        content = content.replace(pathSegment, "*");
                        break;
                    }
                }
            }
        }

        Set<String> queryParameterNames = commonUri.getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String queryParameterName : queryParameterNames) {
                if ("ts".equals(queryParameterName)) {
                    content = content.replace(queryParameterName + "=" + commonUri.getQueryParameter(queryParameterName), "*");
                    break;
                }
            }
        }
        return content;
    }


    /**
     * A number within ±2,592,000,000 ms, which is 30 × 86,400,000, of currTime counts as a
     * timestamp; non-numeric text does not.
     */
    private boolean isTimestamp(String pathSegment) {
        try {
            long time = Long.valueOf(pathSegment);
            if (time <= currTime + 2592000000L && time >= currTime - 2592000000L) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Requires java.net.URL to parse the string and the text to start with "http", which also
     * covers https; a string with another scheme may parse but fails the prefix test.
     */
    private boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            new URL(url); // this would check for the protocol
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        return url.startsWith("http") || url.startsWith("https");
    }


    /**
     * 判断当前的跳转链接或资源是否在状态表中存在，存在不用弹
     */
    private boolean checkIfRealValid(Object container, CheckingInfo checkingInfo, AdModel adModel) {
        // The destination link is decoded, and its "url" query parameter when present, otherwise
        // the link itself, is normalised with getCommonUrl (only for http links) to form the
        // common path.
        String realUrl = adModel.realLink;
        if (!adModel.isValidAd()) {
            FireworkDebugger.log("checkIfRealValid invalid ad: " + adModel.getContentType() + ", " + adModel.adid);
            return false;
        }
        try {
            if (realUrl != null) {
                realUrl = URLDecoder.decode(realUrl);
                Uri uri = Uri.parse(realUrl);
                String urlParameter = uri.getQueryParameter("url");
                if (urlParameter != null) {
                    adModel.setCommonPath(getCommonUrl(uri, urlParameter));
                } else if (realUrl.startsWith("http")) {
                    adModel.setCommonPath(getCommonUrl(uri, realUrl));
                } else {
                    adModel.setCommonPath(realUrl);
                }
            }
            // The resource hash compared is the H5 hash for content type 33 and the video hash for
            // types 32 and 39; other types keep whatever resMd5 already holds.
            if (adModel.getContentType() == 33) {
                adModel.resMd5 = adModel.h5MD5;
            } else if (adModel.getContentType() == 32 || adModel.getContentType() == 39) {
                adModel.resMd5 = adModel.videoMD5;
            }

            // No earlier show of this path and hash means the ad may show.
            AdShowInfo adShowInfo = DBConnector.getInstance(context).QueryValues(adModel.getCommonPath(), adModel.resMd5);
            if (adShowInfo == null) {
                FireworkDebugger.log("checkIfRealValid return true, showInfo is null");
                return true;
            }

            // An earlier show outside the resource and destination interval is allowed; within it
            // a same hash is blocked as a repeated resource, otherwise as the same destination
            // page.
            if (FireworkData.inResAndDestPageLimit(currTime, adShowInfo)) {
                FireworkDebugger.log("checkIfRealValid return true, inResAndDestPageLimit");
                return true;
            } else if (adModel.resMd5 != null && adModel.resMd5.equals(adShowInfo.resMd5)) {
                FireworkDebugger.log("checkIfRealValid return false, 资源相同被拦截");
                stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "",
                        checkingInfo.plan.type + "", false, "4", "resRepetition:(" + adShowInfo.resMd5 + " : " + adModel.resMd5 + ")", checkingInfo.location);
            } else {
                FireworkDebugger.log("checkIfRealValid return false, s2");
                stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "",
                        checkingInfo.plan.type + "", false, "5", "sameDestPage:(" + adShowInfo.destUrl + " : " + adModel.realLink + ")", checkingInfo.location);
            }
        } catch (Exception e) {
            // Any failure while decoding or querying blocks the ad.
            FireworkDebugger.log("checkIfRealValid return false, exception " + e);
            stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "",
                    checkingInfo.plan.type + "", false, "6", "jump url or res md5 error:" + adModel.realLink, checkingInfo.location);
        }
        return false;
    }


    /**
     * Acts on the server's verdict for a firework needing a check, on the background thread. ret
     * other than 0 or bad JSON go to netFail; terminatePlan ends the plan and moves to the next
     * plan id; showFirework false moves to the next firework or plan; otherwise the firework is
     * shown, after fetching dynamic data when that flag is on and the type is 7.
     */
    private void handleCheckResult(final String data, final Object container, final CheckingInfo checkingInfo, final Firework firework) {
        if (Looper.myLooper() != handlerThread.getLooper()) {
            fireworkHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleCheckResult(data, container, checkingInfo, firework);
                }
            });
            return;
        }

        try {
            if (FireworkDebugger.isDebugOrLog()) {
                FireworkDebugger.log("handleCheckResult s0, data\n " + data);
            }
            JSONObject jsonObject = new JSONObject(data);
            int ret = jsonObject.optInt("ret", -1);
            if (ret != 0) {
                FireworkDebugger.log("handleCheckResult s1 return " + jsonObject.optInt("ret", -1));
                netFail(container, checkingInfo);
                return;
            }
            if (jsonObject.optBoolean("terminatePlan", false)) {
                FireworkDebugger.e("handleCheckResult s2, terminatePlan ");
                // The plan is marked terminated in memory, so checkValidPlan passes over it from
                // now on.
                checkingInfo.plan.setTerminated(true);
                checkingInfo.fireworkPosition = 0;
                checkingInfo.planPosition++;
                if (checkingInfo.planPosition >= checkingInfo.location.planIds.size()) {
                    FireworkDebugger.log("handleCheckResult s3 return " + checkingInfo.planPosition + ", size: " + checkingInfo.location.planIds.size());
                    onFireworkError(checkingInfo);
                    return;
                }
                stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null,
                        checkingInfo.plan.type + "", false, "7", "terminate", checkingInfo.location);
                //终止计划，开始检查下一个计划的数据
                checkValidPlan(container, checkingInfo);
                return;
            }
            if (!jsonObject.optBoolean("showFirework", false)) {
                //不弹，判断下一个弹屏或计划
                FireworkDebugger.e("handleCheckResult s2, not showFirework ");

                stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null,
                        checkingInfo.plan.type + "", false, "8", "not show", checkingInfo.location);

                // checkValidFirework resumes at the cursor, so advancing it skips the refused
                // firework. Example: with 3 fireworks and the cursor at 2 it becomes 3, which
                // wraps to firework 0 of the next plan id.
                checkingInfo.fireworkPosition++;
                if (checkingInfo.fireworkPosition >= checkingInfo.plan.getFireworks().size()) {
                    checkingInfo.fireworkPosition = 0;
                    checkingInfo.planPosition++;
                    firework.setStatus(1);
                    if (checkingInfo.planPosition >= checkingInfo.location.planIds.size()) {
                        FireworkDebugger.e("handleCheckResult s2.1 , planPosition not valid " + checkingInfo.planPosition);
                        onFireworkError(checkingInfo);
                        return;
                    }
                }
                //继续检查
                checkValidPlan(container, checkingInfo);

                return;
            }

            if (FireworkDebugger.isDebug()) {
                FireworkDebugger.log("handleCheckResult > fixRNFireworkRequestLogic: "+fixRNFireworkRequestLogic()+", type: "+firework.getContentType());
            }

            // The dynamic data path after a server check applies only when the host enables this
            // flag and the firework is type 7; otherwise type 7 is shown directly here.
            if (fixRNFireworkRequestLogic() && firework.getContentType() == 7) {
                //动态模板弹屏请求动态数据，出错则继续检查
                if (firework.resource == null || TextUtils.isEmpty(firework.resource.templateId)
                        || TextUtils.isEmpty(firework.resource.resourceUrl)) {
                    FireworkDebugger.e("handleCheckResult s3, 倒在了 checkDynamicFireworkFromNet 之前，resource 数据不对" + firework.resource);
                    // With an incomplete resource the search is re-run from the current cursor.
                    checkValidPlan(container, checkingInfo);
                    return;
                }
                try {
                    checkDynamicFireworkFromNet(container, checkingInfo, firework);
                } catch (Exception e) {
                    FireworkDebugger.e("handleCheckResult s3,倒在了 checkDynamicFireworkFromNet 之后，" + e.getMessage());
                    e.printStackTrace();
                    checkValidPlan(container, checkingInfo);
                }
                return;
            }
            //处理完接口逻辑，准备展示弹屏
            FireworkDebugger.e("handleCheckResult s3, 非 RN 弹屏，showFirework，可以展示了！！！ ");
            stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null,
                    checkingInfo.plan.type + "", false, null, "succ", checkingInfo.location);

            checkingInfo.showInfo = firework;
            show(container, checkingInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            netFail(container, checkingInfo);
        }
    }


    /**
     * Startup job on the background thread: loads event show counts and cached configuration,
     * resets day counters, applies host clean-up of jump times, reconciles counters with the
     * database, publishes the result, then always asks the server for fresh configuration. A parse
     * failure is printed and leaves fireworkData unset, but the sync still runs.
     */
    private void handleCacheAndRequest() {
        String json = FireworkCacheUtils.getEventFireworkData(context);
        if (!TextUtils.isEmpty(json)) {
            eventPlanShowInfoArrayMap = new Gson().fromJson(json, new TypeToken<ArrayMap<String, EventPlanShowInfo>>() {
            }.getType());
        }

        // An empty or unparsable event cache still leaves a usable empty map.
        if (eventPlanShowInfoArrayMap == null) {
            eventPlanShowInfoArrayMap = new ArrayMap<>();
        }

        String content = FireworkCacheUtils.getFromCache(context);
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                FireworkData data = gson.fromJson(content, FireworkData.class);
                if (data != null) {
                    // Day-based show counters at every level are reset from their stored dates
                    // before use.
                    data.initDayShowCount();
                    if (data.locations != null) {
                        Location.initDayShowCount(data.locations);
                    }
                    if (data.bizLimits != null) {
                        BizLimit.initDayShowCount(data.bizLimits);
                    }
                    if (data.plans != null) {
                        for (Plan plan : data.plans) {
                            if (plan.getFireworks().size() <= 0) {
                                continue;
                            }
                            for (Firework firework : plan.getFireworks()) {
                                // Each cached firework is upgraded through compatibility(); if the
                                // host asks, its jump time is cleared without touching other
                                // state.
                                firework.compatibility();
                                long clickTime = firework.getJumpTime();
                                boolean shouldClear = fireworkManager != null && fireworkManager.clearJumpTime();
                                Log.e("z_firework", "handleCacheAndRequest: " + firework.planId + ", jumpTime: " + clickTime + ", clearJumpTime: " + shouldClear);
                                if (shouldClear) {
                                    firework.setJumpTimeOnly(0);
                                }
                            }
                            if (FireworkDebugger.isDebugOrLog()) {
                                FireworkDebugger.e("fireworkCache >>> read from cache: " + plan.name + ", " + plan.id + ", notClickedNum: "
                                        + plan.notClickedNum + ",notClickedCount: " + plan.notClickedCount + ",getHasShowNum: " + plan.getHasShowNum());
                                if (plan.getFireworks() != null) {
                                    for (Firework firework : plan.getFireworks()) {
                                        FireworkDebugger.e("    fireworkCache >>> read from cache, firework: "
                                                + firework.getName() + ", " + firework.getId() + ", isHasShow:" + firework.isHasShow() + ", getStatus:" + firework.getStatus());
                                    }
                                }
                            }
                        }
                    }
                }

                // The global control stored in the database is the other copy of the counters.
                FireworkFqControl.GlobalControl globalControl = DBConnector.getInstance(context).queryGlobalControl();
                if (globalControl != null) {
                    globalControl.initDayCount();
                }
                if (data != null && globalControl != null) {
                    if (globalControl.getShowCount() != data.getShowCount()) {
                        //cache 与 db 不一致时取大
                        int showCount = Math.max(data.getShowCount(), globalControl.getShowCount());
                        // Cache and database are reconciled by taking the larger value. Example:
                        // showCount 3 in cache and 5 in the database become 5 in both; the same
                        // applies to last popup time and interval.
                        data.setShowCount(showCount);
                        globalControl.setShowCount(showCount);
                    }
                    if (globalControl.getLastPopupTime() != data.getLastPopupTime()) {
                        //cache 与 db 不一致时取大
                        long lastPopupTime = Math.max(globalControl.getLastPopupTime(), data.getLastPopupTime());
                        globalControl.setLastPopupTime(lastPopupTime);
                        data.setLastPopupTime(lastPopupTime);
                    }
                    if (globalControl.getIntervalMilliseconds() != data.getIntervalMilliseconds()) {
                        //cache 与 db 不一致时取大
                        long interval = Math.max(globalControl.getIntervalMilliseconds(), data.getIntervalMilliseconds());
                        globalControl.setIntervalMilliseconds(interval);
                        data.setIntervalMilliseconds(interval);
                    }
                } else if (data != null) {
                    // Without a database row the global control is rebuilt from cached data; it is
                    // not written to the database here.
                    globalControl = new FireworkFqControl.GlobalControl(data.getIntervalMilliseconds(), data.getLastPopupTime(),
                            data.limitCount, data.resourceIntervals, data.getShowCount());
                }

                // Published under the singleton lock that findLocation and parseNetData also use.
                synchronized (getInstance()) {
                    this.globalControl = globalControl;
                    this.fireworkData = data;
                }
                // Writes back any reset counters flagged as changed.
                checkAndReSaveData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        syncConfig();
    }


    /**
     * Final checks before showing: a hidden search or a failed business limit ends with
     * onFireworkError. A teenager firework gets a float from the next plan, then the page and info
     * go to the main thread as EVENT_SHOW and a cache save is queued.
     */
    private void show(Object container, CheckingInfo checkingInfo) {
        FireworkDebugger.log("show 准备执行 EVENT_SHOW, isHidden: " + checkingInfo.isHidden.get());

        if (checkingInfo.isHidden.get()) {
            //页面已隐藏
            getInstance().stepLog("real_show", "" + checkingInfo.plan.id, checkingInfo.plan.name,
                    checkingInfo.showInfo.getId() + "", checkingInfo.showInfo.getId() + "", checkingInfo.plan.type + "", false, "11",
                    "page hidden", checkingInfo.location);
            onFireworkError(checkingInfo);
            return;
        }

        // The first business limit with the plan's bizId decides: within limit (or debug) attaches
        // it to the info, otherwise the show stops. A plan with no matching limit goes ahead
        // without one.
        if (checkingInfo.plan != null && fireworkData != null && fireworkData.bizLimits != null && !fireworkData.bizLimits.isEmpty()) {
            long bizId = checkingInfo.plan.bizId;
            for (BizLimit bizLimit : fireworkData.bizLimits) {
                if (bizId == bizLimit.bizId) {
                    if (bizLimit.inLimit(currTime) || showDebug) {
                        checkingInfo.bizLimit = bizLimit;
                        break;
                    } else {
                        FireworkDebugger.log("倒在了 show 之前，没有满足 bizLimit ");
                        onFireworkError(checkingInfo);
                        return;
                    }
                }
            }
        }

        if (FireworkDebugger.isDebugOrLog()) {
            String temp = "planNull";
            if (checkingInfo.nextPlan != null) {
                temp = checkingInfo.nextPlan.id + ", " + checkingInfo.nextPlan.name;
            }
            FireworkDebugger.log("检查是否青少年：" + checkingInfo.showInfo.isTeenager() + "，nextPlan: " + temp);
        }
        // Requires showInfo to be set, which each caller does just before calling show.
        if (checkingInfo.showInfo.isTeenager() && checkingInfo.nextPlan != null && checkingInfo.showInfo instanceof Firework) {
            findTeenagerMergeFirework((Firework) checkingInfo.showInfo, checkingInfo.nextPlan);
        }

        mainHandler.sendMessage(mainHandler.obtainMessage(EVENT_SHOW, new Object[]{container, checkingInfo}));
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_RE_SAVE_DATA));
    }


    /**
     * False before init.
     */
    boolean isShowing() {
        return controller != null && controller.isShowing();
    }


    boolean pageChanged() {
        return controller != null && controller.pageChanged();
    }


    /**
     * Moves to the next plan id after a failed network step, on the background thread. The
     * firework cursor is reset; when no plan ids remain the search ends with onFireworkError.
     */
    private void netFail(final Object container, final CheckingInfo checkingInfo) {
        if (Looper.myLooper() != handlerThread.getLooper()) {
            fireworkHandler.post(new Runnable() {
                @Override
                public void run() {
                    netFail(container, checkingInfo);
                }
            });
            return;
        }

        stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, null, null,
                checkingInfo.plan.type + "", false, "9", "net fail", checkingInfo.location);
        checkingInfo.fireworkPosition = 0;
        checkingInfo.planPosition++;
        if (checkingInfo.planPosition >= checkingInfo.location.planIds.size()) {
            onFireworkError(checkingInfo);
            return;
        }
        //检查下一个计划的数据
        checkValidPlan(container, checkingInfo);
    }


    /**
     * Posts the host's request body to the config URL and parses a string response in parseNetData
     * on the IO callback thread. Nothing is sent when setup is missing, the manager is closed or
     * the body is null; response headers go back to the factory first.
     */
    private void syncConfig() {
        if (requestPFactory == null || fireworkManager == null) {
            return;
        }
        if (!fireworkManager.isOpen()) {
            FireworkDebugger.log("syncConfig s1 return, fireworkManager.isOpen false");
            return;
        }
        String json = requestPFactory.createRequestParams();
        if (json == null) {
            return;
        }
        initOkHttp();
        stepLog("f_request", "", "", "", null, "", false, "", "before_request", null);
        HttpClient.getInstance().url(UrlConstants.getUrl(environment, appId))
                .jsonBody(json).headers(requestPFactory.getHeader()).
                callbackOn(Schedulers.io()).post(
                new HttpCallback() {
                    @Override
                    protected void onSuccess(int i, Object o) {
                        if (headers != null && requestPFactory != null) {
                            requestPFactory.onResponseHeaders(headers);
                        }
                        if (!(o instanceof String)) {
                            stepLog("f_request", "", "", "", null, "",
                                    false, "", "request_onSuccess_return", null);
                            return;
                        }
                        stepLog("f_request", "", "", "", null, "",
                                false, "", "request_onSuccess", null);
                        try {
                            // Parse failures are printed and the current data is kept.
                            parseNetData((String) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int i, Object o) {
                        stepLog("f_request", "", "", "", null, "", false, "" + i,
                                "request_onFailure", null);
                    }

                    @Override
                    protected void onError(Exception e) {
                        e.printStackTrace();
                        stepLog("f_request", "", "", "", null, "", false,
                                e.getMessage(), "request_onError", null);
                    }
                });
    }


    /**
     * Fetches native dialog switches and replaces natives wholesale on a parsable response;
     * failures keep the previous list.
     */
    private void getNativeDialog() {
        if (requestPFactory == null || fireworkManager == null) {
            return;
        }
        if (!fireworkManager.isOpen()) {
            return;
        }
        String json = requestPFactory.createRequestParams();
        if (json == null) {
            return;
        }
        initOkHttp();
        HttpClient.getInstance().url(UrlConstants.getFireworkNativeUrl(environment, appId))
                .jsonBody(json).headers(requestPFactory.getHeader()).
                callbackOn(Schedulers.io()).post(
                new HttpCallback() {
                    @Override
                    protected void onSuccess(int i, Object o) {
                        if (!(o instanceof String)) {
                            return;
                        }
                        if (requestPFactory == null) {
                            return;
                        }
                        FireworkData.WrapNativeDialog wrapNativeDialog = FireworkData.WrapNativeDialog.parse((String) o, requestPFactory);
                        if (wrapNativeDialog == null) {
                            return;
                        }
                        natives = wrapNativeDialog.natives;
                    }

                    @Override
                    protected void onFailure(int i, Object o) {

                    }

                    @Override
                    protected void onError(Exception e) {

                    }
                });
    }


    /**
     * Receives the previewed firework, or null when anything fails.
     */
    public interface OnPreviewFirework {
        void onPreviewFirework(Firework firework);
    }


    /**
     * Loads one firework from a preview URL. A matching intercept callback may take over and show
     * it on the top activity, in which case the listener is not called. Type 7 also fetches
     * dynamic data. Successes are delivered through mainHandler; null results come on the HTTP
     * callback thread.
     */
    public void getPreviewFirework(String url, OnPreviewFirework onPreviewFirework) {
        initOkHttp();
        HttpClient.getInstance().url(url).headers(requestPFactory.getHeader()).get(
                new HttpCallback() {
                    @Override
                    protected void onSuccess(int i, Object o) {
                        if (!(o instanceof String)) {
                            if (onPreviewFirework != null) {
                                onPreviewFirework.onPreviewFirework(null);
                            }
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            Firework.PreviewFirework previewFirework = gson.fromJson((String) o, Firework.PreviewFirework.class);
                            if (previewFirework != null && previewFirework.firework != null) {
                                ArrayList<FireworkButton> fireworkButtons = previewFirework.firework.fireworkButtons;
                                if (fireworkButtons != null && !fireworkButtons.isEmpty()) {
                                    // The first button's jump type selects the intercept callback.
                                    FireworkButton button = fireworkButtons.get(0);
                                    FireWorkInterceptCallbackWrapper callback
                                            = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(button.jumpType);
                                    if (callback != null) {
                                        callback.beforeShow(callback.convertModel(previewFirework.firework));
                                    }
                                    try {
                                        // When the callback intercepts and a top activity exists,
                                        // the preview is handed to it and the method returns
                                        // without calling the listener.
                                        if (callback != null && callback.enableInterceptShowCallback()) {
                                            Object currentValue = callback.getCurrentValue();
                                            if (topAct != null && topAct.get() != null) {
                                                callback.interceptShow(topAct.get(), currentValue);
                                                return;
                                            }
                                        }
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                                previewFirework.firework.compatibility();
                                // content type 7: dynamic firework, its data is loaded separately
                                if (previewFirework.firework.getContentType() == 7) {
                                    // Dynamic data must load before the preview can be delivered;
                                    // if the firework's resource is incomplete no request is made
                                    // and the listener is not called.
                                    checkDynamicFireworkFromNet(previewFirework.firework, new HttpCallback() {
                                        @Override
                                        protected void onSuccess(int i, Object o) {
                                            try {
                                                if (!(o instanceof String)) {
                                                    if (onPreviewFirework != null) {
                                                        onPreviewFirework.onPreviewFirework(null);
                                                    }
                                                    return;
                                                }
                                                JSONObject object = new JSONObject((String) o);
                                                if (object.optInt("ret", -1) == 0) {
                                                    Object data = object.opt("data");
                                                    if (data == null) {
                                                        if (onPreviewFirework != null) {
                                                            onPreviewFirework.onPreviewFirework(null);
                                                        }
                                                        return;
                                                    }
                                                    previewFirework.firework.dynamicData = data.toString();
                                                    mainHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (onPreviewFirework != null) {
                                                                onPreviewFirework.onPreviewFirework(previewFirework.firework);
                                                            }
                                                        }
                                                    });
                                                    return;
                                                }
                                                if (onPreviewFirework != null) {
                                                    onPreviewFirework.onPreviewFirework(null);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if (onPreviewFirework != null) {
                                                    onPreviewFirework.onPreviewFirework(null);
                                                }
                                            }

                                        }

                                        @Override
                                        protected void onFailure(int i, Object o) {
                                            if (onPreviewFirework != null) {
                                                onPreviewFirework.onPreviewFirework(null);
                                            }
                                        }

                                        @Override
                                        protected void onError(Exception e) {
                                            if (onPreviewFirework != null) {
                                                onPreviewFirework.onPreviewFirework(null);
                                            }
                                        }
                                    });

                                    return;
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onPreviewFirework != null) {
                                            onPreviewFirework.onPreviewFirework(previewFirework.firework);
                                        }
                                    }
                                });
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onPreviewFirework != null) {
                            onPreviewFirework.onPreviewFirework(null);
                        }
                    }

                    @Override
                    protected void onFailure(int i, Object o) {
                        if (onPreviewFirework != null) {
                            onPreviewFirework.onPreviewFirework(null);
                        }
                    }

                    @Override
                    protected void onError(Exception e) {
                        if (onPreviewFirework != null) {
                            onPreviewFirework.onPreviewFirework(null);
                        }
                    }
                });
    }


    /**
     * Merges a server response into fireworkData under the singleton lock. Empty plans or
     * locations replace the local ones and stop after saving. Otherwise plans, locations and
     * business limits are merged, the cache and event counts saved, and a new global control built
     * and written to the database.
     */
    private void parseNetData(String responseResult) throws NullPointerException, Exception {
        FireworkData requestResult = FireworkData.parseData(responseResult, requestPFactory);
        if (requestResult == null) {
            stepLog("f_request", "", "", "", null, "", false, "",
                    "parseNetData return s1", null);
            return;
        }
        synchronized (FireworkApi.getInstance()) {

            if (fireworkData == null) {
                fireworkData = new FireworkData();
            }
            // Limits and interval from the server replace the local ones outright.
            fireworkData.limitCount = requestResult.limitCount;
            fireworkData.intervalMilliseconds = requestResult.intervalMilliseconds;
            saveLastUpdateTime();
            if (requestResult.bizLimits == null || requestResult.bizLimits.isEmpty()) {
                fireworkData.bizLimits = requestResult.bizLimits;
            }
            // An empty plan or location list means the local data is replaced and no global
            // control is rebuilt.
            if (requestResult.plans == null || requestResult.plans.isEmpty() || requestResult.locations == null || requestResult.locations.isEmpty()) {
                FireworkDebugger.log("syncConfig parseNetData s1 return, data plans is null or empty");
                fireworkData.plans = requestResult.plans;
                fireworkData.locations = requestResult.locations;
                FireworkCacheUtils.saveToCache(context, new Gson().toJson(fireworkData));
                stepLog("f_request", "", "", "", null, "",
                        false, "", "parseNetData return s2", null);
                return;
            }
            if (fireworkData.plans != null && fireworkData.plans.size() > 0) {
                if (FireworkDebugger.isDebugOrLog()) {
                    FireworkDebugger.log("syncConfig parseNetData, before merge, local plans size: " + fireworkData.plans.size());
                    for (Plan item : fireworkData.plans) {
                        List<Firework> fireworks = item.getFireworks();
                        if (fireworks != null) {
                            for (Firework fireworkItem : fireworks) {
                                FireworkDebugger.e(" syncConfig parseNetData, before merge, local——firework: "
                                        + fireworkItem.getName() + ", " + fireworkItem.getId()
                                        + ", isHasShow:" + fireworkItem.isHasShow()
                                        + ", getStatus:" + fireworkItem.getStatus());
                            }
                        }

                    }
                    FireworkDebugger.log("syncConfig parseNetData, before merge, request result plans size: " + requestResult.plans.size());
                    for (Plan item : requestResult.plans) {
                        List<Firework> fireworks = item.getFireworks();
                        if (fireworks != null) {
                            for (Firework fireworkItem : fireworks) {
                                FireworkDebugger.e(" syncConfig parseNetData, before merge, requestResult firework: "
                                        + fireworkItem.getName() + ", " + fireworkItem.getId()
                                        + ", isHasShow:" + fireworkItem.isHasShow()
                                        + ", getStatus:" + fireworkItem.getStatus());
                            }
                        }
                    }
                }
                // Plans match by id. A matched plan takes the server copy when the server status
                // is not 8 and updateAt differs; status 8 copies only the status. Example: local
                // updateAt 100 and server 120 with status 2 update the plan; equal updateAt keeps
                // local counters untouched.
                fireworkData.plans = Util.merge(fireworkData.plans, requestResult.plans, new Util.IDataMergeHelper<Plan>() {
                    @Override
                    public boolean equals(Plan target, Plan other) {
                        return target.id == other.id;
                    }

                    @Override
                    public void update(Plan target, Plan other) {
                        if (target.type != 4) {
                            int type = other.type;
                        }
                        if (other.status != 8 && target.updateAt != other.updateAt) {
                            target.update(other);
                        } else {
                            if (FireworkDebugger.isDebug()) {
                                FireworkDebugger.log("status not need update, id: " + target.id + ", name: "
                                        + target.name + ", hasPriority: " + target.hasPriority);
                            }
                            if (other.status == 8) {
                                target.status = other.status;
                            }
                        }

                    }

                    @Override
                    public void delete(Plan oldItem) {
                        // Each firework of a plan handed to the delete hook is passed to the
                        // host's delete.
                        List<Firework> fireworks = oldItem.getFireworks();
                        for (Firework item : fireworks) {
                            fireworkManager.delete(item);
                        }
                    }
                });
                if (FireworkDebugger.isDebugOrLog()) {
                    FireworkDebugger.log("syncConfig parseNetData, after merge: " + fireworkData.plans.size());
                    for (Plan item : fireworkData.plans) {
                        List<Firework> fireworks = item.getFireworks();
                        if (fireworks != null) {
                            for (Firework fireworkItem : fireworks) {
                                FireworkDebugger.e(" syncConfig parseNetData, after merge, firework: "
                                        + fireworkItem.getName() + ", " + fireworkItem.getId()
                                        + ", isHasShow:" + fireworkItem.isHasShow()
                                        + ", getStatus:" + fireworkItem.getStatus());
                            }
                        }
                    }
                }
                upLog(requestResult);
                if (fireworkData.locations == null) {
                    fireworkData.locations = requestResult.locations;
                } else {
                    // Locations match by value. Event show counts for an action location handed to
                    // the delete hook are dropped; page locations keep theirs.
                    fireworkData.locations = Util.merge(fireworkData.locations, requestResult.locations, new Util.IDataMergeHelper<Location>() {
                        @Override
                        public boolean equals(Location target, Location other) {
                            return target.value.equals(other.value);
                        }

                        @Override
                        public void update(Location target, Location other) {
                            target.update(other);
                        }

                        @Override
                        public void delete(Location oldItem) {
                            if (eventPlanShowInfoArrayMap != null && eventPlanShowInfoArrayMap.size() > 0) {
                                if (oldItem.isPageLocation()) {
                                    return;
                                }
                                Iterator<Map.Entry<String, EventPlanShowInfo>> iterator
                                        = eventPlanShowInfoArrayMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, EventPlanShowInfo> next = iterator.next();
                                    if (next.getValue().actionId.equals(oldItem.value)) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                fireworkData.plans = requestResult.plans;
                fireworkData.locations = requestResult.locations;
                upLog(requestResult);
            }
            if (fireworkData.bizLimits == null
                    || fireworkData.bizLimits.isEmpty()) {
                fireworkData.bizLimits = requestResult.bizLimits;
            } else {
                // Business limits match by bizId; deleting one needs no extra clean-up.
                fireworkData.bizLimits = Util.merge(fireworkData.bizLimits,
                        requestResult.bizLimits, new Util.IDataMergeHelper<BizLimit>() {
                            @Override
                            public boolean equals(BizLimit target, BizLimit other) {
                                return target.bizId == other.bizId;
                            }

                            @Override
                            public void update(BizLimit target, BizLimit other) {
                                target.update(other);
                            }

                            @Override
                            public void delete(BizLimit oldItem) {
                            }
                        });
            }
            Gson gson = new Gson();
            FireworkCacheUtils.saveToCache(context, gson.toJson(fireworkData));
            if (eventPlanShowInfoArrayMap != null) {
                FireworkCacheUtils.saveEventFireworkData(context, gson.toJson(eventPlanShowInfoArrayMap));
            }
            // The global control is rebuilt from the merged data and replaces the database row.
            globalControl = new FireworkFqControl.GlobalControl(
                    fireworkData.getIntervalMilliseconds(),
                    fireworkData.getLastPopupTime(),
                    fireworkData.limitCount,
                    fireworkData.resourceIntervals,
                    fireworkData.getShowCount()
            );
            DBConnector.getInstance(context).replaceGlobalControl(globalControl);
        }
    }


    /**
     * 上报接收烟花计划
     */
    private void upLog(FireworkData fireworkData) {
        // Sends one "receive" log per plan with user, device, plan and time. The plans list must
        // be non-null.
        if (fireworkManager == null) {
            return;
        }
        if (fireworkData == null || fireworkData.plans.isEmpty()) {
            return;
        }
        for (Plan plan : fireworkData.plans) {
            //内部日志，上报烟花接收计划
            Map<String, String> logMap = new HashMap<>();
            logMap.put("uid", requestPFactory.getUserId() + "");
            logMap.put("deviceId", requestPFactory.getDeviceId());
            logMap.put("planId", plan.id + "");
            logMap.put("planName", plan.name);
            logMap.put("receiveAt", TimeService.currentTimeMillis() + "");
            fireworkManager.onLog("firework", "receive", logMap);
        }
    }


    /***
     * 下载未展示烟花的离线资源
     */
    public void downloadOffLineRes() {
        // Under the singleton lock, asks the host to download resources for fireworks not yet
        // shown, tagging each with its plan id and name first.
        synchronized (FireworkApi.getInstance()) {
            if (fireworkData == null || fireworkData.plans == null) {
                return;
            }
            for (Plan plan : fireworkData.plans) {
                if (plan.getFireworks() == null) {
                    continue;
                }
                for (Firework firework : plan.getFireworks()) {
                    if (firework == null) {
                        continue;
                    }
                    if (!firework.isHasShow()) {
                        firework.inPlanId = plan.id;
                        firework.inPlanName = plan.name;
                        fireworkManager.download(firework);
                    }
                }
            }
        }
    }


    /**
     * 反馈烟花弹窗结束，并在有首次访问限制时上报首次访问状态
     */
    public void feedbackFirework(CheckingInfo showInfo) {
        // Reports the end of a popup. The location reported is the action id for action popups,
        // else the page. An extra log names the current page when it differs from the popup's
        // page, then a trace follows; a location with a first-access limit also reports whether
        // this was the first access.
        if (showInfo == null || fireworkManager == null) {
            return;
        }
        if (requestPFactory == null) {
            return;
        }
        Map<String, String> fireworkLogMap = new HashMap<>();
        fireworkLogMap.put("uid", requestPFactory.getUserId() + "");
        fireworkLogMap.put("deviceId", requestPFactory.getDeviceId());
        fireworkLogMap.put("planId", showInfo.plan.id + "");
        fireworkLogMap.put("planName", showInfo.plan.name);
        fireworkLogMap.put("fireworkId", showInfo.showInfo.getId() + "");
        fireworkLogMap.put("fireworkName", showInfo.showInfo.getName());
        final String pageId
                = showInfo.actionWrap == null || showInfo.actionWrap.actionId == null ?
                showInfo.pageName : showInfo.actionWrap.actionId;
        fireworkLogMap.put("location", pageId);
        fireworkLogMap.put("closeAt", showInfo.showInfo.getRealEndTime() + "");
        fireworkLogMap.put("jumpAt", showInfo.showInfo.getJumpTime() + "");
        //内部日志，上报烟花弹窗结束
        fireworkManager.onLog("firework", "popupEnd", fireworkLogMap);
        //当前页面与弹窗所在页面不同时，上报结束页面
        if (currPageId != null && !currPageId.equals(showInfo.pageName)) {
            // Sent only when the user has moved to another page since the popup was shown.
            Map<String, String> logMap = new HashMap<>();
            logMap.put("pId", showInfo.plan.id + "");
            logMap.put("fId", showInfo.showInfo.getId() + "");
            logMap.put("endPage", currPageId);
            fireworkManager.onLog("firework", "endPage", logMap);
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("targetType", String.valueOf(showInfo.showInfo.getContentType()));
        logMap.put("planId", String.valueOf(showInfo.plan.id));
        logMap.put("description", showInfo.plan.deptName);
        logMap.put("style", showInfo.showInfo.getStyleForStat());
        fireworkManager.onTraceData(48837L, "dialogView", logMap);
        if (showInfo.location != null && showInfo.location.hasFirstAccessLimit) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("isFirst", String.valueOf(showInfo.isPageFirstAccess));
            paramsMap.put("locationId", String.valueOf(showInfo.location.locationId));
            String params = new Gson().toJson(paramsMap);
            initOkHttp();
            // A failed report, including ret other than 0 or an unreadable body, is traced with
            // numbers "0" for a first access and "1" otherwise.
            HttpClient.getInstance().url(UrlConstants.getReportFirstAccessUrl(environment))
                    .jsonBody(params).headers(requestPFactory.getHeader()).
                    callbackOn(Schedulers.io()).post(
                    new HttpCallback() {
                        @Override
                        protected void onSuccess(int i, Object o) {
                            if (o instanceof String) {
                                try {
                                    JSONObject object = new JSONObject((String) o);
                                    if (object.optInt("ret", -1) == 0) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("numbers", showInfo.isPageFirstAccess ? "0" : "1");
                            paramsMap.put("id", String.valueOf(showInfo.location.locationId));
                            fireworkManager.onTraceData(49153L, "others", paramsMap);
                        }

                        @Override
                        protected void onFailure(int i, Object o) {
                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("numbers", showInfo.isPageFirstAccess ? "0" : "1");
                            paramsMap.put("id", String.valueOf(showInfo.location.locationId));
                            fireworkManager.onTraceData(49153L, "others", paramsMap);
                        }

                        @Override
                        protected void onError(Exception e) {
                            Map<String, String> paramsMap = new HashMap<>();
                            paramsMap.put("numbers", showInfo.isPageFirstAccess ? "0" : "1");
                            paramsMap.put("id", String.valueOf(showInfo.location.locationId));
                            fireworkManager.onTraceData(49153L, "others", paramsMap);
                        }
                    });
        }
    }


    /**
     * 上报点击跳转
     */
    public void upJumpLog(CheckingInfo showInfo) {
        // Logs a click-through with plan, firework, jump time and location value, then traces it;
        // the info's location must be set.
        if (showInfo == null || fireworkManager == null || requestPFactory == null) {
            return;
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("pId", showInfo.plan.id + "");
        logMap.put("fId", showInfo.showInfo.getId() + "");
        logMap.put("jmpAt", showInfo.showInfo.getJumpTime() + "");
        logMap.put("location", showInfo.location.value);
        //烟花跳转时，上报计划ID、烟花ID与跳转时间
        fireworkManager.onLog("firework", "popJump", logMap);
        logMap = new HashMap<>();
        logMap.put("targetType", String.valueOf(showInfo.showInfo.getContentType()));
        logMap.put("planId", String.valueOf(showInfo.plan.id));
        logMap.put("description", showInfo.plan.deptName);
        logMap.put("style", showInfo.showInfo.getStyleForStat());
        fireworkManager.onTraceData(48838L, "dialogClick", logMap);
    }


    public void feedbackNativeLog(Map<String, String> feedbackMap) {
        // Adds uid and deviceId to the caller's map before logging it, so the caller's map is
        // changed.
        if (feedbackMap == null || requestPFactory == null || fireworkManager == null || !fireworkManager.openNativeDialog()) {
            return;
        }
        feedbackMap.put("uid", requestPFactory.getUserId() + "");
        feedbackMap.put("deviceId", requestPFactory.getDeviceId());

        fireworkManager.onLog("firework", "native", feedbackMap);
    }


    private void registerNativeDialog(NativeDialog dialog) {
        // The signature is computed over the map before the signature entry itself is added.
        Map<String, String> registerMap = new HashMap<>();
        registerMap.put("nativeName", dialog.dialogId);
        registerMap.put("nativeId", dialog.nativeId);

        if(!TextUtils.isEmpty(dialog.title)) {
            registerMap.put("title", dialog.title);
        }
        if(!TextUtils.isEmpty(dialog.dialogClass)) {
            registerMap.put("dialogClass", dialog.dialogClass);
        }

        registerMap.put("os", "android");
        registerMap.put("version", requestPFactory.getAppVersion());
        String signature = requestPFactory.createResultSignature(registerMap);
        registerMap.put("signature", signature);

        Gson gson = new Gson();
        String params = gson.toJson(registerMap);

        initOkHttp();
        HttpClient.getInstance().url(UrlConstants.getRegisterUrl(environment, appId))
                .headers(requestPFactory.getHeader())
                .jsonBody(params)
                .callbackOn(Schedulers.io())
                .post(new HttpCallback(){

                    @Override
                    protected void onSuccess(int status, Object response) {

                        if (!(response instanceof String)) {
                            return;
                        }
                        String res = (String) response;
                        try {
                            JSONObject resObj = new JSONObject(res);
                            int ret = resObj.optInt("ret", -1);
                            // After a success the dialog is added locally with only its nativeId,
                            // so tryShowNativeDialog finds it next time.
                            if (ret == 0) {
                                NativeDialog nd = new NativeDialog(dialog.nativeId);
                                addNativeDialog(nd);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(int status, Object response) {

                    }

                    @Override
                    protected void onError(Exception exception) {

                    }
                });
    }


    private void addNativeDialog(NativeDialog dialog) {
        // Ignored until the server list has loaded; duplicates are detected through
        // NativeDialog.equals.
        if (natives == null) {
            return;
        }
        if(natives.contains(dialog)) {
            return;
        }
        synchronized (getInstance()) {
            natives.add(dialog);
        }
    }


    /**
     * 忽略FQ限制检查并展示烟花
     * @param context
     * @param location
     * @param pageName
     */
    private synchronized void checkFqIgnoreAndShowFirework(Object context, Location location, String pageName) {
        // Starts a frequency-bypassing search and registers it under the page so hide can stop it.
        CheckingInfo checkingInfo = new CheckingInfo(location, pageName);

        checkingInfos.put(checkingInfo.pageName, checkingInfo);

        findIgnoreFqFireworkAndShow(context, checkingInfo);
    }


    private void checkFirstAccessLimit(Object context, String pageName, CheckingInfo checkingInfo) {
        // Asks the server whether a location with a first-access limit may show. The first access
        // today flag is stored on the info for feedbackFirework. Only ret 0 with showFirework true
        // continues to checkValidPlan on the background thread; anything else, or missing page,
        // info or location, ends with onFireworkError.
        if (context != null && checkingInfo != null) {
            Location location = checkingInfo.location;
            if (location != null) {
                int locationId = location.locationId;
                //是否是当天第一次进入
                boolean isFirst = FireworkCacheUtils.isFirstAccessToday(this.context, pageName);
                checkingInfo.isPageFirstAccess = isFirst;

                String url = UrlConstants.getFirstAccessUrl(environment);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("isFirst", String.valueOf(isFirst));
                paramsMap.put("locationId", String.valueOf(locationId));
                initOkHttp();

                final SoftReference<Object> reference = new SoftReference<>(context);
                final Object strongRef = checkNeedStrongRef(context);

                FireworkDebugger.log("checkFirstAccessLimit call ");
                HttpClient.getInstance()
                        .url(url)
                        .headers(requestPFactory.getHeader())
                        .params(paramsMap)
                        .callbackOn(Schedulers.io())
                        .get(new HttpCallback() {
                            @Override
                            protected void onSuccess(int status, Object response) {
                                if (response instanceof String) {
                                    try {
                                        // The target may be null by now; checkValidPlan then
                                        // rejects it and reports the error.
                                        final Object target = strongRef != null ? strongRef : reference.get();

                                        FireworkDebugger.log("checkFirstAccessLimit onSuccess: " + response + ", page: " + target);
                                        JSONObject result = new JSONObject((String) response);
                                        int ret = result.optInt("ret", -1);
                                        boolean show = result.optBoolean("showFirework", false);
                                        if (ret == 0 && show) {
                                            if (Looper.myLooper() == handlerThread.getLooper()) {
                                                checkValidPlan(target, checkingInfo);
                                            } else {
                                                fireworkHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        checkValidPlan(target, checkingInfo);
                                                    }
                                                });
                                            }
                                            return;
                                        } else {
                                            FireworkDebugger.log("checkFirstAccessLimit onSuccess, data error, ret: " + result.optInt("ret", -1) + ", showFirework: " + result.optBoolean("showFirework", false));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        FireworkDebugger.log("checkFirstAccessLimit onSuccess, exception: " + e);
                                    }
                                }

                                onFireworkError(checkingInfo);
                            }

                            @Override
                            protected void onFailure(int status, Object response) {
                                FireworkDebugger.log("checkFirstAccessLimit onFailure: " + status + ", " + response);
                                onFireworkError(checkingInfo);
                            }

                            @Override
                            protected void onError(Exception exception) {
                                FireworkDebugger.log("checkFirstAccessLimit onError: " + exception);
                                onFireworkError(checkingInfo);
                            }
                        });
                return;
            }
        }
        FireworkDebugger.log("checkFirstAccessLimit s1 return");
        onFireworkError(checkingInfo);
    }


    /**
     * Builds one trace entry and sends it to the host. The timestamp is the search snapshot
     * currTime, not the time of the call, and a failure building the detail part only drops that
     * part.
     */
    public void stepLog (String step,String planId,String planName,String fireworkId,String adId,String type,boolean result,String reason,String des,Location location)
    {
        if (fireworkManager == null)
        {
            return;
        }
        Map<String,String> map  = new HashMap<String,String>();
        map.put("step",step);
        map.put("planId",planId);
        map.put("planName",planName);
        map.put("fireworkId",fireworkId);
        map.put("adId",adId);
        map.put("type",type);
        map.put("result",String.valueOf(result));
        map.put("reason",reason);
        try {
            map.put("detail", getDetail(location));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        map.put("des",des);
        map.put("timestamp",currTime+"");
        if(location!=null){
            map.put("locationId",location.getLocationId()+"");
        }
        fireworkManager.onLog("firework", "fTrace",map);
        if (FireworkDebugger.getInstance().isDebug())
        {
            FireworkDebugger.getInstance().log(map.toString());
        }
    }


    /**
     * Describes the global and, when given, the location limits and counters as JSON; without data
     * it reports data null.
     */
    private String getDetail(Location location) throws Throwable
    {
        Map<String,String> detailMap = new HashMap<>();
        if (fireworkData == null)
        {
            detailMap.put("data","null");
            return new Gson().toJson(detailMap);
        }
        detailMap.put("totalLimit", fireworkData.limitCount+"");
        detailMap.put("lastShowTime",fireworkData.getLastPopupTime()+"");
        detailMap.put("showCount",fireworkData.getShowCount()+"");
        detailMap.put("tInterval",fireworkData.getIntervalMilliseconds()+"");
        if(location!=null){
            detailMap.put("pLimit",location.limitCount+"");
            detailMap.put("pShowCount",location.getShowCount()+"");
            detailMap.put("pInterval",location.getIntervalMilliSeconds()+"");
        }
        return new Gson().toJson(detailMap);
    }


    /**
     * Close type "10" logs are held back and sent 1600 ms later so they can be rewritten if the
     * app goes to the background; others are logged at once.
     */
    public void closeLog(Map<String, String> closeMap) {
        if (closeMap == null || fireworkManager == null) {
            return;
        }
        String closeType = closeMap.get("closeType");
        if ("10".equals(closeType)) {
            addUnKnowCloseLog(closeMap);
        } else {
            fireworkManager.onLog("firework", "close_type", closeMap);
        }
    }


    private synchronized void handleUnKnowCloseLog(){
        // Rewrites the newest pending log to close type "4", which the delayed flush then sends.
        if (unKnowCloseLogs.size() > 0) {
            Map<String, String> curLog = unKnowCloseLogs.get(unKnowCloseLogs.size() - 1);
            curLog.put("closeType", "4");
        }
    }


    /**
     * 缓存关闭状态未知的回调，1600ms 后再处理
     * @param unKnowLog
     */
    private void addUnKnowCloseLog(Map<String, String> unKnowLog) {
        // At most 11 logs are kept: up to size 10 one is added, at 11 the list is cleared first.
        // Each add schedules a flush in 1600 ms; the first flush sends and clears all, and later
        // ones find nothing.
        if (unKnowCloseLogs.size() <= 10) {
            synchronized (this) {
                unKnowCloseLogs.add(unKnowLog);
            }
        } else {
            clearUnKnowCloseLog();
            unKnowCloseLogs.add(unKnowLog);
        }

        fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(EVENT_DELAY_CLOSE_LOG), 1600);
    }


    private void clearUnKnowCloseLog(){
        if (unKnowCloseLogs.size() > 0) {
            synchronized (this) {
                unKnowCloseLogs.clear();
            }
        }
    }


    /**
     * True while an earning record exists, from startEarn until normalEnd or playEnd drops it.
     */
    public boolean isInFireworkEarning() {
        return earning != null;
    }


    /**
     * True while the earning has not reached normal stat 2, which normalEnd sets when the
     * page-return end is recorded.
     */
    public boolean isInNormalEarning() {
        if (earning != null && earning.getNormalStat() != 2) {
            return true;
        }

        return false;
    }


    /**
     * 开始烟花盈利统计
     * @param checkingInfo
     */
    void  startEarn (CheckingInfo checkingInfo) {
        // Starts tracking after a popup shows: a valid show is logged after 30 s unless an earlier
        // signal cancels it. The earning record is created, start logs sent, the host's default
        // end pages added and the start saved to cache so checkIfLossEnd can report it after a
        // restart.
        if (checkingInfo == null) {
            return;
        }
        fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(EVENT_VALID_SHOW_START, checkingInfo), 30000);


        earning = new FireworkEarning(checkingInfo.plan.id + "", checkingInfo.showInfo.getId() + "", checkingInfo.plan.type, checkingInfo.plan.name, checkingInfo.location.value, checkingInfo.pageName);
        //上报开始事件
        Map<String, String> startEarningInfo = new HashMap<>(6);

        startEarningInfo.put("startTime", earning.startTime + "");
        startEarningInfo.put("planId", earning.planId);
        startEarningInfo.put("fireworkId", earning.fireworkId);
        startEarningInfo.put("type", earning.type + "");
        startEarningInfo.put("planName", earning.planName);
        startEarningInfo.put("showPage", earning.location);

        List<String> defaultEndPage = fireworkManager.getDefaultEndPage();
        if (defaultEndPage != null) {
            for (String pageName : defaultEndPage) {
                earning.addEndPage(pageName);
            }

        }

        fireworkManager.onTraceData(6194, "dialogView", startEarningInfo);

        fireworkManager.onLog("firework", "startEarn", startEarningInfo);
        //保存开始统计
        Map<String, String> saveEarningInfo = new HashMap<>(3);
        saveEarningInfo.put("planId", earning.planId);
        saveEarningInfo.put("fireworkId", earning.fireworkId);
        saveEarningInfo.put("type", "" + earning.type);

        // arg1 1 saves under the start key that normalEnd and checkIfLossEnd remove.
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SAVE_EARN_INFO, 1, 0, saveEarningInfo));
    }


    /**
     * 检查是否异常关闭
     */
    private void checkIfLossEnd() {
        // A start record left in cache means the earlier session ended without a normal end; it is
        // removed first so it is reported only once, with end type 1 and the current page.
        String startEarnInfo = FireworkCacheUtils.getStartEarnInfo(context);
        if (startEarnInfo == null) {
            return;
        }
        FireworkCacheUtils.remove(context, "earn_start_info");
        try {
            JSONObject startInfo = new JSONObject(startEarnInfo);
            String planId = startInfo.getString("planId");
            String fireworkId = startInfo.getString("fireworkId");
            String type = startInfo.getString("type");

            Map<String, String> endEarningInfo = new HashMap<>(6);
            endEarningInfo.put("endTime", System.currentTimeMillis() + "");
            endEarningInfo.put("planId", planId);
            endEarningInfo.put("fireworkId", fireworkId);
            endEarningInfo.put("type", type);

            endEarningInfo.put("endType", "1");
            endEarningInfo.put("endPage", currPageId);

            fireworkManager.onTraceData(6195, "dialogView", endEarningInfo);
            fireworkManager.onLog("firework", "endEarn", endEarningInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 正常结束，即回到烟花拉起页进行结束
     */
    private void normalEnd(String pageName) {

        // Ends the earning when its source page shows again. The first return only marks it and
        // waits 25 s; if the page has not been hidden by then, the check repeats and ends it.
        // Example: back on the page at t, still visible at t + 25 s, end recorded then; a second
        // show of the page before t + 25 s ends it at once.
        if (!isInFireworkEarning()) {
            return;
        }
        if (earning.getNormalStat() == 2) {
            //已结束
            return;
        }

        //首次回到页面时延迟 25s 再判断
        if (!earning.isPageFirstReShow()) {
            // The delayed run skips when hide has flagged the page meanwhile.
            earning.setPageFirstReShow(true);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (earning != null) {
                        if (earning.isHideIn2Dot5m()) {
                            return;
                        }
                        normalEnd(pageName);
                    }
                }
            }, 25000);
        } else {
            // Records the end and removes the saved start so checkIfLossEnd does not report it
            // again.
            earning.setNormalEndPage(pageName);
            earning.setStat(2);
            sendEndTrace(1);
            FireworkCacheUtils.remove(context, "earn_start_info");

            if (!earning.isHasRecordValidShow()) {
                earning.setHasRecordValidShow(true);
                //判断是否超过30s
                if ((TimeService.currentTimeMillis() - earning.startTime) >= 30000) {
                    // A valid show is logged here when 30 s have passed since the start and none
                    // was recorded.
                    sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
                }
            }

            // The pending 30 s valid show message is no longer needed.
            fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);

            // Kept while audio is playing and not paused, so playEnd can send the end trace with
            // type 2 later.
            if (!(earning.isPlayStart() && !earning.isPlayPause())) {
                earning = null;
            }
        }
    }


    private void sendValidShowLog(String location,String pageName,String planId,String fireworkId) {
        Map<String, String> logInfo = new HashMap<>(6);
        logInfo.put("location", location);
        logInfo.put("pageName", pageName);
        logInfo.put("pId", planId);
        logInfo.put("fId", fireworkId);
        fireworkManager.onLog("firework", "pageValidStay", logInfo);
    }


    /**
     * 发送结束流程统计
     */
    private void sendEndTrace(int endType) {
        // Stamps the end time and sends trace and log with the given end type and the recorded end
        // page.
        if (!isInFireworkEarning()) {
            return;
        }
        if (fireworkManager == null) {
            return;
        }
        earning.setEndTime(TimeService.currentTimeMillis());

        Map<String, String> endEarningInfo = new HashMap<>(6);
        endEarningInfo.put("endTime", earning.endTime + "");
        endEarningInfo.put("planId", earning.planId);
        endEarningInfo.put("fireworkId", earning.fireworkId);
        endEarningInfo.put("type", earning.type + "");

        endEarningInfo.put("endType", endType + "");
        endEarningInfo.put("endPage", earning.getNormalEndPage());

        fireworkManager.onTraceData(6195, "dialogView", endEarningInfo);
        fireworkManager.onLog("firework", "endEarn", endEarningInfo);
    }


    /**
     * 目前不做任何处理
     */
    public void forceEnd() {
        if (!isInFireworkEarning()) {
            return;
        }

    }


    /**
     * Tracks playback for an active earning. After playEnd nothing more is tracked; a changed
     * album, or a changed track when albumId is 0, ends playback instead of starting it.
     */
    public void playStart(long albumId, long traceId) {
        if (!isInFireworkEarning()) {
            return;
        }
        if (fireworkManager == null) {
            return;
        }

        if (earning.isPlayEnd()) {
            return;
        }
        //判断是否切换音频
        if (albumId != 0) {
            // Example: playing album 10, then a start for album 11 calls playEnd(11) and returns
            // without starting.
            if (earning.isPlayChanged(albumId)) {
                //音频切换
                playEnd(albumId);
                return;
            }
        } else {
            if (earning.isPlayChanged(traceId)) {
                //音频切换
                playEnd(traceId);
                return;
            }
        }

        // The start is saved to cache under the play key with arg1 2, which playEnd removes.
        long currTime = TimeService.currentTimeMillis();
        earning.setPlayPause(false);
        earning.setPlayStart(true);
        earning.setPlayStartTime(currTime);
        earning.setPlayEndTime(0);
        earning.setAlbumId(albumId);
        earning.setMediaId(traceId);

        Map<String, Object> playStarted = new HashMap<>(6);
        playStarted.put("clientTime", currTime);
        playStarted.put("albumId", albumId);
        playStarted.put("mediaId", traceId);
        playStarted.put("type", earning.type);
        playStarted.put("byPlanId", earning.planId);
        playStarted.put("byFireworkId", earning.fireworkId);

        fireworkManager.onLog(playStarted, "firework", "playTime");


        Map<String, String> saveEarningInfo = new HashMap<>(3);
        saveEarningInfo.put("planId", "" + earning.planId);
        saveEarningInfo.put("fireworkId", earning.fireworkId);
        saveEarningInfo.put("type", "" + earning.type);

        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SAVE_EARN_INFO, 2, 0, saveEarningInfo));

    }


    /**
     * Marks a pause, may log a valid show, and reports the duration since the last start when one
     * exists.
     */
    public void playPause(long albumId) {
        if (!isInFireworkEarning()) {
            return;
        }
        if (fireworkManager == null) {
            return;
        }

        if (earning.isPlayEnd()) {
            return;
        }

        earning.setPlayPause(true);
        long currTime = TimeService.currentTimeMillis();
        //判断累积播放是否超过30s
        if (!earning.isHasRecordValidShow()) {
            // Thirty seconds since the first play counts as a valid show, reported once, and the
            // pending 30 s message is cancelled.
            if ((currTime - earning.firstPlayTime) >= 30000) {
                earning.setHasRecordValidShow(true);
                fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
                sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
            }
        }

        // Example: start at 1000 and pause at 61000 report 60000 ms played.
        if (earning.getPlayStartTime() > 0) {
            //暂停，则上报时长
            earning.setPlayEndTime(currTime);
            long playTime = earning.getPlayEndTime() - earning.getPlayStartTime();
            sendPlayPauseLog(albumId, currTime, playTime);
        }
    }


    /**
     * Ends playback for the earning; nothing happens unless playback started.
     */
    public void playEnd(long albumId) {
        if (!isInFireworkEarning()) {
            return;
        }
        if (fireworkManager == null) {
            return;
        }
        if (!earning.isPlayStart()) {
            return;
        }

        earning.setPlayPause(true);
        earning.setPlayEnd(true);
        long currTime = TimeService.currentTimeMillis();
        earning.setPlayEndTime(currTime);

        //累积播放超过30s, 则为有效
        if (!earning.isHasRecordValidShow()) {
            // Thirty seconds since the first play counts as a valid show, as in playPause.
            long playTime = currTime - earning.firstPlayTime;
            if (playTime >= 30000) {
                earning.setHasRecordValidShow(true);
                fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
                sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
            }
        }

        FireworkCacheUtils.remove(context, "earn_play_start");

        if (earning.getPlayStartTime() > 0) {
            long playTime = earning.getPlayEndTime() - earning.getPlayStartTime();
            sendPlayPauseLog(albumId, currTime, playTime);
        }

        // When the page-return end was already recorded the earning closes with end type 2 and is
        // dropped.
        if (earning.getNormalStat() == 2) {
            sendEndTrace(2);

            earning = null;
        }
    }


    /**
     * Logs a play duration for the current earning, which must be set.
     */
    private void sendPlayPauseLog(long albumId, long currTime, long playTime) {
        Map<String, Object> logInfo = new HashMap<>(6);

        logInfo.put("clientTime", currTime);
        logInfo.put("albumId", albumId);
        logInfo.put("playTime", playTime);
        logInfo.put("byPlanId", earning.planId);
        logInfo.put("type", earning.type);
        logInfo.put("byFireworkId", earning.fireworkId);

        fireworkManager.onLog(logInfo, "firework", "playDuration");
    }


    /**
     * A purchase during an earning counts as a valid show immediately and is logged with the
     * earning's plan and firework.
     */
    public void buyAction(String thingType, String thingId, String orderId, double money) {
        if (!isInFireworkEarning()) {
            return;
        }

        if (fireworkManager == null) {
            return;
        }
        //发生购买即记为有效展示
        if (!earning.isHasRecordValidShow()) {
            earning.setHasRecordValidShow(true);
            fireworkHandler.removeMessages(EVENT_VALID_SHOW_START);
            sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
        }

        Map<String, Object> buyInfo = new HashMap<>(7);
        buyInfo.put("clientTime", TimeService.currentTimeMillis());
        buyInfo.put("thingType", thingType);
        buyInfo.put("thingId", thingId);
        buyInfo.put("orderId", orderId);
        buyInfo.put("money", money);
        buyInfo.put("type", earning.type);
        buyInfo.put("byPlanId", earning.planId);
        buyInfo.put("byFireworkId", earning.fireworkId);
        fireworkManager.onLog(buyInfo, "firework", "buy");
    }


    /**
     * Forwards a close to the host; fireworkManager must be set by init.
     */
    public void onClose(Firework firework) {
        fireworkManager.onClose(firework);
    }


    /**
     * Marks a jump with status 3 and the current time, notifies the host with the first button if
     * any, logs it and then reports a close. onClose runs even for a null firework.
     */
    public void onJump(Firework firework) {
        if (firework != null) {
            firework.setStatus(3);
            firework.setJumpTime(TimeService.currentTimeMillis());
            FireworkButton button = null;
            if (firework.fireworkButtons != null && firework.fireworkButtons.size() > 0) {
                button = firework.fireworkButtons.get(0);
            }
            fireworkManager.onJump(firework, button);
            uploadJumpLog(firework);
        }
        onClose(firework);
    }


    /**
     * Logs the jump from the firework's own ids and location value.
     */
    private void uploadJumpLog(Firework firework) {
        if (firework == null || fireworkManager == null || requestPFactory == null) {
            return;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("pId", "" + firework.planId);
        extra.put("fId", "" + firework.getId());
        extra.put("jmpAt", "" + firework.getJumpTime());
        extra.put("location", firework.locationValue);
        fireworkManager.onLog("firework", "popJump", extra);
    }


    /**
     * Adds a page that may end the current earning; ignored when none is active.
     */
    public void addEndPage(String pageName) {
        if (!isInFireworkEarning()) {
            return;
        }
        earning.addEndPage(pageName);
    }


    /**
     * Only high priority searches hear about failures; the call is posted to the main thread and
     * skipped if the soft reference has been cleared. For regular searches this does nothing.
     */
    public void onFireworkError(CheckingInfo info) {
        if (info == null) {
            return;
        }
        if (info.highPropertyFireworkCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (info.highPropertyFireworkCallback != null) {
                        IHighPropertyFireworkCallback callback = info.highPropertyFireworkCallback.get();
                        if (callback != null) {
                            callback.onFireworkError();
                        }
                    }
                }
            });
            if (FireworkDebugger.isDebug()) {
                FireworkDebugger.getInstance().logStackTrace("onFireworkError >>> " + info.debugInfo());
            }
        }
    }


    /**
     * Posts the showing notice to a high priority caller on the main thread, when its callback is
     * still reachable.
     */
    public void onFireworkShowing(CheckingInfo info) {
        if (info == null) {
            return;
        }
        if (info.highPropertyFireworkCallback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (info.highPropertyFireworkCallback != null) {
                        IHighPropertyFireworkCallback callback = info.highPropertyFireworkCallback.get();
                        if (callback != null) {
                            callback.onFireworkShowing();
                        }
                    }
                }
            });
        }
    }


    /**
     * Stores a shown flag under "firework_" plus the id in the shared preferences file; failures
     * are logged only.
     */
    public void saveShowData(int id, boolean hasShow) {
        if (context == null) {
            FireworkDebugger.log("saveShowData s1 return, context: " + context + ",fireworkManager: " + fireworkManager);
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("firework_has_show_info_sp", Context.MODE_PRIVATE);
            sp.edit().putBoolean("firework_" + id, hasShow).apply();
            FireworkDebugger.log("saveShowData id: " + id + ", hasShow: " + hasShow);
        } catch (Throwable e) {
            FireworkDebugger.log("saveShowData error: " + e.getMessage());
        }
    }



    /**
     * State of one popup search for a page or action, passed between background steps, network
     * callbacks and the main thread show. isHidden is atomic because hide sets it from another
     * thread while steps check it.
     */
    public static class CheckingInfo {
        @Nullable
        public Location location = null;
        @Nullable
        public Plan plan = null;
        @Nullable
        public Plan nextPlan = null;
        /**
         * Index into location.planIds where the search is; netFail, tryToNextPlan and
         * handleCheckResult advance it.
         */
        public int planPosition = 0;
        /**
         * Index into the current plan's fireworks where checkValidFirework starts.
         */
        public int fireworkPosition = 0;
        @Nullable
        public FireworkShowInfo showInfo;
        /**
         * Key in checkingInfos that hide uses to find and cancel this search.
         */
        public String pageName;
        // 是否隐藏
        public AtomicBoolean isHidden = new AtomicBoolean(false);
        /**
         * Whether this was the first access today, reported back by feedbackFirework.
         */
        public boolean isPageFirstAccess;
        /**
         * Set for action searches; feedbackFirework reports its actionId as the location.
         */
        public ActionWrap actionWrap;
        /**
         * The business limit the show passed, attached by show.
         */
        public BizLimit bizLimit;
        // 高优先级弹窗回调
        public SoftReference<IHighPropertyFireworkCallback> highPropertyFireworkCallback;
        // 是否真实展示
        public AtomicBoolean realShow = new AtomicBoolean(false);
        public CheckingInfo(Location location, String pageName) {
            this.pageName = pageName;
            this.location = location;
        }

        /**
         * Debug label built as page, location name and the shown item's name, id and content type
         * joined by "&".
         */
        public String debugInfo() {
            String locationName = location != null ? location.name : "locationNull";
            String showInfoName = showInfo != null ? showInfo.getName() + "_" + showInfo.getId() + "_content-type_" + showInfo.getContentType() : "fireworkNull";
            return pageName + "&" + locationName + "&" + showInfoName;
        }
    }


    /**
     * One handler class serves both loopers; which work runs where depends on the sender.
     * EVENT_SHOW goes to mainHandler, and all other messages shown here are sent to
     * fireworkHandler.
     */
    private class FireworkHandler extends Handler {

        FireworkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_REGISTRY:
                    if(msg.obj instanceof NativeDialog) {
                        FireworkApi.getInstance().registerNativeDialog((NativeDialog) msg.obj);
                    }
                    break;
                case EVENT_UPDATE:
                    FireworkApi.getInstance().syncConfig();
                    break;
                // Cache load and sync first, then the debug label and the check for an earning
                // lost in an earlier session.
                case EVENT_HANDLE_CACHE:
                    FireworkApi.getInstance().handleCacheAndRequest();
                    FireworkApi.getInstance().isShowDebug();
                    checkIfLossEnd();
                    break;
                case EVENT_SAVE_SHOW_INFO: {
                    // 记录广告展示，并保存全局控制
                    if (msg.obj instanceof AdModel) {
                        // An ad show is recorded with its path and hash so checkIfRealValid can
                        // block repeats, and records older than the show time minus the resource
                        // and destination interval are deleted. Example: shown at 100000 with an
                        // interval of 60000 deletes records before 40000.
                        AdModel adModel = (AdModel) msg.obj;
                        AdShowInfo adShowInfo = new AdShowInfo();
                        adShowInfo.adId = adModel.getId();
                        adShowInfo.showTime = adModel.getRealStartTime();
                        adShowInfo.resMd5 = adModel.resMd5;
                        adShowInfo.destUrl = adModel.getCommonPath();
                        DBConnector.getInstance(FireworkApi.getInstance().getContext()).insertValues(adShowInfo);
                        DBConnector.getInstance(FireworkApi.getInstance().getContext())
                                .deleteOldData(adModel.getRealStartTime() - FireworkData.getResAndDestPageIntervals());
                    }
                    // The global control is written only when it reports a change, which is then
                    // cleared.
                    if (globalControl != null && globalControl.isChange()) {
                        DBConnector.getInstance(context).replaceGlobalControl(globalControl);
                        globalControl.setChange(false);
                    }
                    FireworkApi.getInstance().checkAndReSaveData();
                    DBConnector.getInstance(context).deleteFireworkOldData();
                    break;
                }
                case EVENT_SAVE_EARN_INFO:
                {
                    // arg1 1 saves the earning start, anything else the play start.
                    if (!(msg.obj instanceof Map))
                        return;
                    if (msg.arg1 == 1) {
                        FireworkCacheUtils.saveStartInfo(context, "earn_start_info", (Map) msg.obj);
                    } else {
                        FireworkCacheUtils.saveStartInfo(context, "earn_play_start", (Map) msg.obj);
                    }
                    break;
                }
                case EVENT_DELAY_CLOSE_LOG: {
                    if (unKnowCloseLogs.size() > 0) {
                        // Pending unknown close logs are sent with whatever close type they hold
                        // now, then cleared.
                        synchronized (FireworkApi.getInstance()) {
                            for (Map<String, String> couts : unKnowCloseLogs) {
                                fireworkManager.onLog("firework", "close_type", couts);
                            }
                            clearUnKnowCloseLog();
                        }
                    }

                    break;
                }
                case EVENT_SYNC_NATIVE_DIALOG:
                    FireworkApi.getInstance().getNativeDialog();
                    break;
                // Page lookup: the page must still exist and be visible and have a location with
                // plan ids. A popup already showing stops here. A reached location, global or
                // global control limit falls back to fireworks that ignore frequency control;
                // otherwise a new search is registered and started, via the first-access check
                // when the location has one.
                case EVENT_FIND_LOCATION:
                    if ( !(msg.obj instanceof Object[]) ) return;
                    Object[] arr = (Object[])msg.obj;
                    if (arr.length != 2) return;
                    WeakReference<Object> weakPage = (WeakReference<Object>) arr[0];
                    if (weakPage == null) return;
                    Object page = weakPage.get();
                    if (page == null) return;
                    if (!isValidPage(page)) {
                        FireworkDebugger.log("EVENT_FIND_LOCATION return, isValidPage: false, page:" + page);
                        return;
                    }
                    String pageName = (String) arr[1];
                    Location location = findLocation(pageName);
                    String logInfo = pageName + ", " + (location != null ? location.name : "locationNull");
                    FireworkDebugger.log("EVENT_FIND_LOCATION >>> 开始执行 >>> " + logInfo);
                    if (location != null && location.planIds != null && location.planIds.size() > 0) {
                        // The first-access visit is recorded before the showing check, so it
                        // counts even when nothing is shown.
                        if (location.hasFirstAccessLimit) {
                            FireworkCacheUtils.onFirstAccessLimitPageShow(context, pageName);
                        }

                        if (controller.isShowing()) {
                            FireworkDebugger.log("EVENT_FIND_LOCATION return >>> 正在显示弹屏 >>> " + logInfo);
                            return;
                        }

                        // Location limit reached: only fireworks allowed to bypass frequency
                        // control are tried.
                        if (!location.inLimit(currTime) && !showDebug) {

                            /**
                             * 到达位置频控
                             */
                            FireworkDebugger.log("EVENT_FIND_LOCATION >>> 触发 位置频控，寻找可展示的弹窗 >>> " + logInfo);
                            checkFqIgnoreAndShowFirework(page, location, pageName);
                            return;
                        }

                        stepLog("f_location", null, null, null, null, null, false, null, "find", location);

                        if (!fireworkData.inLimit(TimeService.currentTimeMillis()) && !showDebug) {

                            /**
                             * 到达全局频控
                             */
                            FireworkDebugger.log("EVENT_FIND_LOCATION >>> 触发全局限制，寻找可展示的弹窗 >>> " + logInfo);
                            checkFqIgnoreAndShowFirework(page, location, pageName);
                            stepLog("in_t_lmt", null, null, null, null, null, false, "1", "limit", location);
                            return;
                        }

                        /**
                         * 到达全局控制
                         */
                        if (globalControl != null && globalControl.beIntercepted(TimeService.currentTimeMillis()) && !showDebug) {
                            FireworkDebugger.log("EVENT_FIND_LOCATION >>> 触发 globalControl，寻找可展示的弹窗 >>> " + logInfo);
                            checkFqIgnoreAndShowFirework(page, location, pageName);
                            stepLog("in_t_lmt", null, null, null, null, null, false, "1", "global limit", location);
                            return;
                        }

                        // A new search replaces any earlier one for this page, so hide cancels the
                        // newest.
                        CheckingInfo info = new CheckingInfo(location, pageName);
                        checkingInfos.put(info.pageName, info);

                        if (location.hasFirstAccessLimit) {
                            FireworkDebugger.log("EVENT_FIND_LOCATION >>> 有首次展示限制，检查一下 >>> " + logInfo);
                            checkFirstAccessLimit(page, pageName, info);
                        } else {
                            checkValidPlan(page, info);
                        }
                    } else {
                        FireworkDebugger.log("EVENT_FIND_LOCATION return, location or planIds is null");
                    }
                    break;
                // Action lookup: the action id must equal a location's value. Global limits apply
                // unless the location ignores them, the location limit always applies (both
                // skipped in debug), then the event request runs synchronously on this thread.
                case EVENT_FIND_ACTION_LOCATION:
                    if (!(msg.obj instanceof ActionWrap))
                        return;
                    ActionWrap actionWrap = (ActionWrap) msg.obj;
                    if (fireworkData.locations == null || fireworkData.locations.size() <= 0) return;

                    Location location1 = null;
                    synchronized (FireworkApi.getInstance()) {
                        for (Location loc : fireworkData.locations) {
                            if (actionWrap.actionId.equals(loc.value)) {
                                location1 = loc;
                                break;
                            }
                        }
                    }

                    if (location1 == null) return;
                    if (!location1.isIgnoreGlobalFrequence()) {
                        /**
                         * 到达全局频控
                         */
                        if (!fireworkData.inLimit(TimeService.currentTimeMillis()) && !showDebug)
                            return;
                        if (globalControl != null && globalControl.beIntercepted(TimeService.currentTimeMillis()) && !showDebug)
                            return;
                    }

                    if (!location1.inLimit(currTime) && !showDebug)
                        return;
                    try {
                        getActionFireworkFromNet(location1, actionWrap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case EVENT_VALID_SHOW_START: {
                    // 记录有效展示
                    if (!(msg.obj instanceof CheckingInfo))
                        return;
                    // Thirty seconds after a show a valid show is logged, once per earning; with
                    // no earning it is logged unconditionally.
                    CheckingInfo validInfo = (CheckingInfo) msg.obj;
                    if (earning != null && !earning.isHasRecordValidShow()) {
                        earning.setHasRecordValidShow(true);
                        sendValidShowLog(validInfo.pageName, validInfo.location.value, "" + validInfo.plan.id, "" + validInfo.showInfo.getId());
                    } else if (earning == null) {
                        sendValidShowLog(validInfo.pageName, validInfo.location.value, "" + validInfo.plan.id, "" + validInfo.showInfo.getId());
                    }
                    break;
                }
                // High priority lookup: like EVENT_FIND_LOCATION but every stop calls the callback
                // and there is no fallback to frequency-bypassing fireworks. The callback is
                // stored in the info as a SoftReference; an unexpected failure reports the error
                // and is rethrown.
                case EVENT_FIND_HIGH_PROPERTY_PLAN: {
                    if (!(msg.obj instanceof Object[]))
                        return;
                    Object[] params = (Object[]) msg.obj;
                    if (params.length != 3) return;
                    WeakReference<Object> weakContext = (WeakReference) params[0];
                    String locName = (String) params[1];
                    IHighPropertyFireworkCallback callback = (IHighPropertyFireworkCallback) params[2];

                    Object targetPage;
                    Location loc;
                    CheckingInfo info;
                    try {
                        if (weakContext == null) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s1 return ");
                            callback.onFireworkError();
                            return;
                        }
                        targetPage = weakContext.get();
                        if (targetPage == null) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s1 return ");
                            callback.onFireworkError();
                            return;
                        }
                        if (!isValidPage(targetPage)) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s2 return ");
                            callback.onFireworkError();
                            return;
                        }

                        loc = findLocation(locName);

                        if (loc == null || loc.planIds == null || loc.planIds.size() <= 0) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s3 return ");
                            callback.onFireworkError();
                            return;
                        }

                        if (loc.hasFirstAccessLimit) {
                            FireworkCacheUtils.onFirstAccessLimitPageShow(context, locName);
                        }

                        if (controller.isShowing()) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s4 return, controller.isShowing ");
                            callback.onFireworkError();
                            return;
                        }

                        if (!loc.inLimit(currTime) && !showDebug) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s5 return, 页面次数限制，且不在debug条件下");
                            callback.onFireworkError();
                            return;
                        }

                        stepLog("f_location", null, null, null, null, null, false, null, "find", loc);

                        if (!fireworkData.inLimit(TimeService.currentTimeMillis()) && !showDebug) {
                            /**
                             * 到达全局频控
                             */
                            stepLog("in_t_lmt", null, null, null, null, null, false, "1", "limit", loc);
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s6 return, 全局判断限制");
                            callback.onFireworkError();
                            return;
                        }

                        if (globalControl != null && globalControl.beIntercepted(TimeService.currentTimeMillis()) && !showDebug) {
                            /**
                             * 到达全局控制
                             */
                            stepLog("in_t_lmt", null, null, null, null, null, false, "1", "global limit", loc);
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s7 return, globalControl.beIntercepted");
                            callback.onFireworkError();
                            return;
                        }

                        info = new CheckingInfo(loc, locName);
                        // The info keeps the callback softly, so later steps skip reporting if it
                        // has been collected.
                        info.highPropertyFireworkCallback = new SoftReference(callback);
                        checkingInfos.put(info.pageName, info);
                    } catch (Throwable err) {
                        callback.onFireworkError();
                        throw err;
                    }

                    // Every path that leaves loc, info or targetPage unset has already returned or
                    // thrown, so all three are assigned here.
                    if (loc.hasFirstAccessLimit) {
                        // With a first-access limit the server decides first; otherwise the plan
                        // search starts at once.
                        FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s8 return, hasFirstAccessLimit");
                        checkFirstAccessLimit(targetPage, locName, info);
                    } else {
                        FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN call checkValidPlan");
                        checkValidPlan(targetPage, info);
                    }
                    break;
                }
                // Runs on the main thread: a hidden search, a finishing activity or a fragment
                // with invisible parents end with onFireworkError; otherwise the controller shows
                // the popup. A page that is neither an Activity nor a Fragment gets neither a show
                // nor an error.
                case EVENT_SHOW:
                    if (!(msg.obj instanceof Object[]))
                        return;
                    Object[] objs = (Object[]) msg.obj;
                    if (objs.length != 2) return;
                    CheckingInfo checkingInfo = (CheckingInfo) objs[1];

                    if (FireworkDebugger.isDebugOrLog()) {
                        FireworkDebugger.log("EVENT_SHOW 准备展示 >>> " + checkingInfo.debugInfo() + ", isHidden: " + checkingInfo.isHidden.get());
                    }

                    if (checkingInfo.isHidden.get()) {
                        onFireworkError(checkingInfo);
                        return;
                    }

                    if (objs[0] instanceof Activity) {
                        Activity activity = (Activity) objs[0];
                        if (activity.isFinishing()) {
                            FireworkDebugger.log("EVENT_SHOW 准备展示 return >>> activity.isFinishing " + activity.getClass().getCanonicalName());
                            onFireworkError(checkingInfo);
                            return;
                        }
                        FireworkApi.getInstance().controller.show(activity, checkingInfo);
                    } else if (objs[0] instanceof Fragment) {
                        Fragment fragment = (Fragment) objs[0];
                        if (!Util.isParentFraVisible(fragment)) {
                            FireworkDebugger.log("EVENT_SHOW 准备展示 return >>> Util.isParentFraVisible " + fragment.getClass().getCanonicalName());
                            onFireworkError(checkingInfo);
                            return;
                        }
                        FireworkApi.getInstance().controller.show(fragment, checkingInfo);
                    }

                    break;
                // Writes cached data if any change flag is set.
                case EVENT_RE_SAVE_DATA:
                    FireworkApi.getInstance().checkAndReSaveData();
                    break;
            }
        }
    }


    /**
     * 检查是否已记录过该id的展示
     */
    public boolean checkShowBefore(int planId) {
        // Reads the shown flag for "firework_" plus planId, the key format saveShowData writes;
        // false when setup is missing, the host does not enable additional show info, or the read
        // fails.
        if (context == null || fireworkManager == null) {
            FireworkDebugger.log("checkShowBefore s1 return, context: " + context + "," +
                    "fireworkManager: " + fireworkManager);
            return false;
        }

        if (!fireworkManager.saveShowInfoAdditional()) {
            FireworkDebugger.log("checkShowBefore s2 return");
            return false;
        }

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("firework_has_show_info_sp", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("firework_" + planId, false);
        } catch (Throwable t) {
            FireworkDebugger.log("checkShowBefore error: " + t.getMessage());
        }

        return false;
    }
}
