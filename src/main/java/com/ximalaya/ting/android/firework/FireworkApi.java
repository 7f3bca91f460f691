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

public class FireworkApi {

    /**
     * 30 * 1000 = 30000 ms, i.e. 30 seconds.
     */
    static final long VALID_SHOW_TIME = 30 * 1000L;

    private static final String FIREWORK_HAS_SHOW_INFO_SP_NAME = "firework_has_show_info_sp";

    /* package */  static String cacheDir;

    private WeakReference<Activity> topAct;
    private FireworkData fireworkData;

    private FireworkFqControl.GlobalControl globalControl;

    private FireworkHandler mainHandler;

    private ConcurrentHashMap<String, CheckingInfo> checkingInfos = new ConcurrentHashMap<>();

    private List<NativeDialog> natives;

    private int environment = 1;

    private IFireworkManager fireworkManager;
    private IRequestPFactory requestPFactory;

    private String currPageId;
    private long currTime;

    private IController controller;

    private int appId;

    private AtomicBoolean initFinish = new AtomicBoolean(false);

    private int actCount;
    private boolean ntDialogIsShowing = false;
    private boolean showDebug = false;


    private AtomicBoolean enableShowing = new AtomicBoolean(true);

    /**
     * Concurrent map, so show() can iterate it while another thread adds or removes pages without
     * a ConcurrentModificationException.
     */
    private Map<String, Long> ignorePageShowMap = new ConcurrentHashMap<>();

    /**
     * Handler message codes; each value must stay unique among these constants.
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

    private HandlerThread handlerThread;
    private FireworkHandler fireworkHandler;

    private FireworkEarning earning;

    private ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap;

    private long lastUpdateTime;

    private Context context;

    private boolean backToFore = false;

    private boolean foreToBack = false;

    private boolean foreGround = false;

    private PopActionCallback preCallback;

    /**
     * A registered preCallback takes precedence over the controller and is cleared after onClose,
     * onJump or onLoadFail. It is kept after either onLoadSuccess, so the close or jump that
     * follows a successful load still reaches it. Without a preCallback, events go to the
     * controller, which is only set by init.
     */
    private PopActionCallback popActionCallback = new PopActionCallback() {
        @Override
        public void onClose(Fragment fragment) {
            if (preCallback != null) {
                preCallback.onClose(fragment);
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
                preCallback = null;
            } else {
                controller.onLoadFail();
            }
        }
    };

    ArrayMap<String, Long> lastRequestTime = new ArrayMap<>(5);

    private ArrayList<Map<String, String>> unKnowCloseLogs = new ArrayList<>();

    public static FireworkApi getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Does nothing unless both the manager and the factory are non-null. After a successful run,
     * further calls return early. The handlers are created before EVENT_HANDLE_CACHE is sent, and
     * initFinish is set last, so show() and the other gated calls wait for a completed setup.
     */
    public void init(Context context, final IFireworkManager fireworkManager, IRequestPFactory requestPFactory, int appId) {
        if (fireworkManager != null && requestPFactory != null) {
            if (initFinish.get())
                return;
            TimeService.sync();
            this.context = context;
            this.fireworkManager = fireworkManager;
            this.requestPFactory = requestPFactory;
            this.appId = appId;

            controller = new FireworkController(context, fireworkManager);

            // All EVENT_ messages are processed on this single thread, in the order they were
            // sent.
            handlerThread = new HandlerThread("弹屏处理线程");
            handlerThread.setPriority(Thread.MAX_PRIORITY);
            handlerThread.start();
            fireworkHandler = new FireworkHandler(handlerThread.getLooper());
            // Same handler type, bound to the main looper, for work that must run on the UI
            // thread.
            mainHandler = new FireworkHandler(context.getMainLooper());
            fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_HANDLE_CACHE));
            // Lifecycle tracking (actCount, topAct, foreground flags) only works when an
            // Application context is passed.
            if (context instanceof Application) {
                registerActLifeLisn((Application) context);
            }
            cacheDir = context.getFilesDir().getAbsolutePath();
            initFinish.set(true);

            // getInstance() is this same singleton, so this logs the manager's flag that is
            // checked below.
            Log.d("LogToFileUtils", "init LogToFileUtils: " + getInstance().needSaveShowDetailLog());
            if (fireworkManager.needSaveShowDetailLog()) {
                LogToFileUtils.init(context);
            }
        }
    }

    private void registerActLifeLisn(Application activity) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Clamps a count that an unmatched stop pushed below zero. backToFore is true only
                // for the first start after no activity was started.
                if (actCount < 0) {
                    actCount = 0;
                }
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
                // A weak reference, so the remembered top activity is not kept alive after it is
                // destroyed.
                topAct = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last started activity stops, pending unknown-close logs are flushed and
                // the app is marked as backgrounded.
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

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /**
     * Null callbacks are ignored instead of being registered.
     */
    public  <T> void addFireWorkInterceptCallback(IFireWorkInterceptCallback<T>  fireWorkInterceptCallback){
        if(fireWorkInterceptCallback != null){
            FireWorkInterceptCallbackWrapper.addFireWorkInterceptCallback(fireWorkInterceptCallback);
        }
    }

    public <T> void removeIFireWorkInterceptCallback(IFireWorkInterceptCallback<T> fireWorkInterceptCallback) {
        if (fireWorkInterceptCallback != null) {
            FireWorkInterceptCallbackWrapper.removeIFireWorkInterceptCallback(fireWorkInterceptCallback);
        }
    }

    public void addFireworkShowingInterceptor(IFireworkShowingInterceptor showingInterceptor) {
        FireworkShowingInterceptor.getInstance().addShowingInterceptor(showingInterceptor);
    }

    public void removeFireworkShowingInterceptor(IFireworkShowingInterceptor showingInterceptor) {
        FireworkShowingInterceptor.getInstance().removeShowingInterceptor(showingInterceptor);
    }

    public boolean enableInterceptShowCallbackByType(int type){
        return FireWorkInterceptCallbackWrapper.enableInterceptShowCallbackByType(type);
    }

    public boolean enableInterceptJumpCallbackByType(int type){
        return FireWorkInterceptCallbackWrapper.enableInterceptJumpCallbackByType(type);
    }

    public FireWorkInterceptCallbackWrapper getFireWorkInterceptCallbackByType(int type){
        return (FireWorkInterceptCallbackWrapper) FireWorkInterceptCallbackWrapper.getFireWorkInterceptCallbackByType(type);
    }

    public FireworkShowInfo getCurrShowInfo() {
        if (controller != null) {
            return controller.getCurrShowInfo();
        }
        return null;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Inner {
        public static final FireworkApi INSTANCE = new FireworkApi();
    }

    private FireworkApi(){

    }

    public int getEnvironment() {
        return environment;
    }

    public void setLocalEnableShow(boolean b) {
        FireworkDebugger.logStackTrace("setLocalEnableShow: " + b);
        enableShowing.set(b);
    }



    /**
     * Stores an absolute expiry, not a duration. With time 5000 at now T, the page is suppressed
     * until T + 5000 ms. Expired entries stay in the map until removePageIgnoreTime, but no longer
     * match.
     */
    public void addPageIgnoreTime(String pageId, long time) {
        long currTime = System.currentTimeMillis();
        currTime += time;
        ignorePageShowMap.put(pageId, currTime);
    }

    public void removePageIgnoreTime(String pageId) {
        ignorePageShowMap.remove(pageId);
    }

    /**
     * Gates run in order: the popup-page check, then enableShowing and the ignore map (consulted
     * only while the global switch is on), then controller.isOpen, ignorePages, and loaded
     * locations and plans. Any Throwable from the ignore-map block is swallowed, and showing
     * continues.
     */
    public void show(Object o) {
        if (controller == null || !initFinish.get())
            return;
        // popup pages themselves never trigger another firework
        if (o instanceof IFireworkPopPage)
            return;
        String pageId = Util.getPageName(o);
        FireworkDebugger.log("PageShow s1 >>> " + pageId + ", enableShowing: " + enableShowing.get());
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace("PageShow s1");
        }
        if (controller.globalSwitch()) {
            try {
                boolean b = enableShowing.get();
                if (!b)
                    return;
                if (ignorePageShowMap != null && !ignorePageShowMap.isEmpty()) {
                    Set<Map.Entry<String, Long>> entries = ignorePageShowMap.entrySet();
                    Iterator<Map.Entry<String, Long>> iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Long> next = iterator.next();
                        String key = next.getKey();
                        // A prefix match: a key "ab" suppresses the pages "ab" and "abc" alike.
                        if (pageId.startsWith(key)) {
                            Long value = next.getValue();
                            // Both this check and addPageIgnoreTime read the device clock, so
                            // their times are comparable. TimeService is not used here.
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

        if (!controller.isOpen()) {
            FireworkDebugger.log("show return, controller.isOpen : false");
            return;
        }
        if (fireworkManager.ignorePages(pageId)) {
            FireworkDebugger.log("show return, fireworkManager.ignorePages : true");
            return;
        }
        // currPageId is recorded before the data check, so getPageId can fall back to it even when
        // nothing is loaded yet.
        currPageId = pageId;
        if (fireworkData == null || fireworkData.locations == null || fireworkData.locations.size() <= 0 ||
                fireworkData.plans == null || fireworkData.plans.size() <= 0) {
            FireworkDebugger.log("show return, fireworkManager.locations error");
            return;
        }

        if (!TextUtils.isEmpty(pageId)) {
            // Page-show time comes from TimeService, which init syncs, not from the device clock.
            currTime = TimeService.currentTimeMillis();
            if (earning != null) {
                if (earning.isEndPage(pageId)) {
                    normalEnd(pageId);
                }
            }
            // The queued message holds only a weak reference, so a page that closes before the
            // handler runs can still be collected.
            WeakReference<Object> weakReference = new WeakReference<>(o);
            FireworkDebugger.log("PageShow s2 >>> EVENT_FIND_LOCATION " + pageId + ", backToFore: " + backToFore);
            // On the first page after returning from background, the lookup is posted 1500 ms
            // later instead of at once.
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
     * Null tags and infos are dropped because ConcurrentHashMap rejects null keys and values.
     */
    public void putCheckInfo(String tag, CheckingInfo info) {
        if (tag == null || info == null) {
            return;
        }
        checkingInfos.put(tag, info);
    }

    /**
     * Returns null before init. If the manager reports no top page, the last page recorded by show
     * or the action calls is returned.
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

    public void setPreCallback(PopActionCallback preCallback) {
        this.preCallback = preCallback;
    }

    public Context getContext() {
        return context;
    }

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
     * With no data loaded yet, the cache is reloaded instead of running an update.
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

    public void syncNativeDialog() {
        if (fireworkHandler == null || fireworkManager == null || !fireworkManager.isOpen()) {
            return;
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_SYNC_NATIVE_DIALOG));
    }

    public void showFireworkOnAction(Fragment fragment, String actionId, String actionParam, String location) {
        showFireworkByAction(fragment, actionId, actionParam, location);
    }

    public void showFireworkOnAction(Activity activity, String actionId, String actionParam, String location) {
        showFireworkByAction(activity, actionId, actionParam, location);
    }

    /**
     * Reports onFireworkError on almost every early exit. When fragment and callback are both
     * null, it does nothing. A null fragment alone reports the error at once.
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
        // A null callback is replaced by a no-op, so every later path can call it without null
        // checks.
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
        // Unlike show(), a pop page is rejected only while it reports isFirework() as true.
        if (fragment instanceof IFireworkPopPage
                && ((IFireworkPopPage) fragment).isFirework()) {
            FireworkDebugger.log("showHighPropertyFirework s3 return");
            callback.onFireworkError();
            return;
        }
        String pageId = Util.getPageName(fragment);
        if (controller.globalSwitch()) {
            try {
                boolean b = enableShowing.get();
                if (!b) {
                    FireworkDebugger.log("showHighPropertyFirework s4 return, enableShowing false");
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
        currTime = TimeService.currentTimeMillis();
        if (earning != null) {
            if (earning.isEndPage(pageId)) {
                normalEnd(pageId);
            }
        }
        WeakReference<Object> weakReference = new WeakReference<>((Object) fragment);
        FireworkDebugger.log("showHighPropertyFirework send EVENT_FIND_HIGH_PROPERTY_PLAN ");
        // Posted immediately with no background-return delay. The callback travels in the message,
        // so it is invoked from the handler side.
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_HIGH_PROPERTY_PLAN,
                new Object[]{weakReference, pageId, callback}));
    }

    /**
     * Needs loaded data and a resolvable page name. Enable, ignore-map and open checks are not
     * applied before posting.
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
        // The location is carried in the paramType slot of ActionWrap.
        ActionWrap actionWrap = new ActionWrap(actionId, actionParam, location, pageId);
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_ACTION_LOCATION, actionWrap));
    }

    public DoAction findActionById(String actionId) {
        if (actionId == null) {
            return null;
        }
        return DoActionManager.getInstance().findActionById(actionId);
    }

    public void showPopByViewId(String viewId, String pageId, String actionParam) {
        if (fireworkData == null || fireworkManager == null || fireworkHandler == null) {
            return;
        }
        currPageId = pageId;
        // The view id travels in the actionId slot, with no location.
        ActionWrap actionWrap = new ActionWrap(viewId, actionParam, null, pageId);
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(EVENT_FIND_ACTION_LOCATION, actionWrap));
    }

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
    
    public void clearFireworkCache(Context context){
        FireworkCacheUtils.clearFireworkCache(context);
    }

    /**
     * Message payload for EVENT_FIND_ACTION_LOCATION. paramType holds the location, or null for
     * view-id pops.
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
}
