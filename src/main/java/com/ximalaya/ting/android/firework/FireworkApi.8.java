package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.AdShowInfo;
import com.ximalaya.ting.android.firework.model.BizLimit;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.timeutil.TimeService;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 烟花弹SDK
 */
public class FireworkApi {
    private Context context;
    // 正在检查的弹窗信息，按页面名保存
    private ConcurrentHashMap<String, CheckingInfo> checkingInfos = new ConcurrentHashMap<>();

    private boolean showDebug = false;
    private FireworkEarning earning;
    private ArrayList<Map<String, String>> unKnowCloseLogs = new ArrayList<>();
    private FireworkData fireworkData;
    private FireworkFqControl.GlobalControl globalControl;


    /**
     * The JVM creates INSTANCE the first time Inner is touched, which happens once and
     * thread-safely, so getInstance-style access needs no locking of its own.
     */
    private static class Inner {
        public final static FireworkApi INSTANCE = new FireworkApi();
    }


    static class ActionWrap {
        public String actionId;
        public String params;
        public String paramType;
        public String pageName;
        ActionWrap(String action, String params, String paramType, String pageName) {
            this.actionId = action;
            this.params = params;
            this.paramType = paramType;
            this.pageName = pageName;
        }
    }


    public static class CheckingInfo {
        @Nullable
        public Location location = null;
        @Nullable
        public Plan plan = null;
        @Nullable
        public Plan nextPlan = null;
        public int planPosition = 0;
        public int fireworkPosition = 0;
        @Nullable
        public FireworkShowInfo showInfo;
        public String pageName;
        // 是否隐藏
        public AtomicBoolean isHidden = new AtomicBoolean(false);
        public boolean isPageFirstAccess;
        public ActionWrap actionWrap;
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
         * The result has the form page&location&name_id_content-type_type. "locationNull" or
         * "fireworkNull" stands in for a missing part.
         */
        public String debugInfo() {
            String locationName = location != null ? location.name : "locationNull";
            String showInfoName = showInfo != null ? showInfo.getName() + "_" + showInfo.getId() + "_content-type_" + showInfo.getContentType() : "fireworkNull";
            return pageName + "&" + locationName + "&" + showInfoName;
        }
    }

    private long currTime;
    private IController controller;

    private IFireworkManager fireworkManager;

    private class FireworkHandler extends Handler {

        FireworkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    if(msg.obj instanceof NativeDialog) {
                        FireworkApi.getInstance().registerNativeDialog((NativeDialog) msg.obj);
                    }
                    break;
                case 5:
                    FireworkApi.getInstance().syncConfig();
                    break;
                case 1:
                    FireworkApi.getInstance().handleCacheAndRequest();
                    FireworkApi.getInstance().isShowDebug();
                    checkIfLossEnd();
                    break;
                case 8: {
                    // 记录广告展示，并保存全局控制
                    if (msg.obj instanceof AdModel) {
                        AdModel adModel = (AdModel) msg.obj;
                        AdShowInfo adShowInfo = new AdShowInfo();
                        adShowInfo.adId = adModel.getId();
                        adShowInfo.showTime = adModel.getRealStartTime();
                        adShowInfo.resMd5 = adModel.resMd5;
                        adShowInfo.destUrl = adModel.getCommonPath();
                        DBConnector.getInstance(FireworkApi.getInstance().getContext()).insertValues(adShowInfo);
                        // The cutoff is the show time minus the configured interval. For example,
                        // a start of 1,000,000 ms and an interval of 600,000 ms give 400,000.
                        DBConnector.getInstance(FireworkApi.getInstance().getContext())
                                .deleteOldData(adModel.getRealStartTime() - FireworkData.getResAndDestPageIntervals());
                    }
                    // The global control is written only when marked changed, and the mark is
                    // reset afterwards, so later messages skip the write.
                    if (globalControl != null && globalControl.isChange()) {
                        DBConnector.getInstance(context).replaceGlobalControl(globalControl);
                        globalControl.setChange(false);
                    }
                    FireworkApi.getInstance().checkAndReSaveData();
                    DBConnector.getInstance(context).deleteFireworkOldData();
                    break;
                }
                case 18:
                {
                    if (!(msg.obj instanceof Map))
                        return;
                    // arg1 of 1 stores under "earn_start_info". Any other value stores under
                    // "earn_play_start".
                    if (msg.arg1 == 1) {
                        FireworkCacheUtils.saveStartInfo(context, "earn_start_info", (Map) msg.obj);
                    } else {
                        FireworkCacheUtils.saveStartInfo(context, "earn_play_start", (Map) msg.obj);
                    }
                    break;
                }
                case 16: {
                    if (unKnowCloseLogs.size() > 0) {
                        // Logs are sent and cleared under one lock, so an entry is not cleared
                        // unless it has been sent in this pass.
                        synchronized (FireworkApi.getInstance()) {
                            for (Map<String, String> couts : unKnowCloseLogs) {
                                fireworkManager.onLog("firework", "close_type", couts);
                            }
                            clearUnKnowCloseLog();
                        }
                    }

                    break;
                }
                case 17:
                    FireworkApi.getInstance().getNativeDialog();
                    break;
                case 9: // EVENT_FIND_LOCATION
                    // The payload is [WeakReference to the page, page name]. The weak reference
                    // lets a queued message avoid keeping a closed page alive.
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
                        // The first-access visit is recorded before the showing and limit checks,
                        // so it counts even when nothing is shown.
                        if (location.hasFirstAccessLimit) {
                            FireworkCacheUtils.onFirstAccessLimitPageShow(context, pageName);
                        }

                        // While a firework is on screen, no new check starts and the
                        // frequency-ignore path is not tried either.
                        if (controller.isShowing()) {
                            FireworkDebugger.log("EVENT_FIND_LOCATION return >>> 正在显示弹屏 >>> " + logInfo);
                            return;
                        }

                        // Checks run in this order: location limit, global frequency, then
                        // globalControl. showDebug skips all three. In this message a limit still
                        // goes on to checkFqIgnoreAndShowFirework instead of ending the check.
                        if (!location.inLimit(currTime) && !showDebug) {

                            /**
                             * 到达位置频控
                             */
                            FireworkDebugger.log("EVENT_FIND_LOCATION >>> 触发 位置频控，寻找可展示的弹窗 >>> " + logInfo);
                            checkFqIgnoreAndShowFirework(page, location, pageName);
                            return;
                        }

                        // "f_location" is logged only after the location limit has passed.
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

                        // Entries are keyed by page name, so a new check on the same page replaces
                        // the earlier one.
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
                case 19:
                    if (!(msg.obj instanceof ActionWrap))
                        return;
                    ActionWrap actionWrap = (ActionWrap) msg.obj;
                    if (fireworkData.locations == null || fireworkData.locations.size() <= 0) return;

                    Location location1 = null;
                    // This uses the same singleton lock as the close-log flush, so the locations
                    // walk and that flush never run at the same time.
                    synchronized (FireworkApi.getInstance()) {
                        for (Location loc : fireworkData.locations) {
                            // The first location whose value equals the action id wins. actionId
                            // must be non-null here.
                            if (actionWrap.actionId.equals(loc.value)) {
                                location1 = loc;
                                break;
                            }
                        }
                    }

                    if (location1 == null) return;
                    // A location marked to ignore global frequency skips the data and
                    // globalControl checks. Its own location limit still applies unless showDebug
                    // is on.
                    if (!location1.isIgnoreGlobalFrequence()) {
                        /**
                         * 到达全局频控
                         */
                        if (!fireworkData.inLimit(TimeService.currentTimeMillis()) && !showDebug)
                            return;
                        if (globalControl != null && globalControl.beIntercepted(TimeService.currentTimeMillis()) && !showDebug)
                            return;
                    }

                    // Location limits are judged against currTime, while the global checks read
                    // TimeService.currentTimeMillis() when they run.
                    if (!location1.inLimit(currTime) && !showDebug)
                        return;
                    // Exceptions from the network request are caught so the handler keeps
                    // processing later messages.
                    try {
                        getActionFireworkFromNet(location1, actionWrap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 20: {
                    // 记录有效展示
                    if (!(msg.obj instanceof CheckingInfo))
                        return;
                    CheckingInfo validInfo = (CheckingInfo) msg.obj;
                    // While earning exists, the valid show is logged at most once, until its flag
                    // is cleared. Without earning, it is logged for every message.
                    if (earning != null && !earning.isHasRecordValidShow()) {
                        earning.setHasRecordValidShow(true);
                        // location, plan and showInfo are declared nullable, but this branch reads
                        // all three, so a sender must fill them in first.
                        sendValidShowLog(validInfo.pageName, validInfo.location.value, "" + validInfo.plan.id, "" + validInfo.showInfo.getId());
                    } else if (earning == null) {
                        sendValidShowLog(validInfo.pageName, validInfo.location.value, "" + validInfo.plan.id, "" + validInfo.showInfo.getId());
                    }
                    break;
                }
                case 21: { // EVENT_FIND_HIGH_PROPERTY_PLAN
                    if (!(msg.obj instanceof Object[]))
                        return;
                    Object[] params = (Object[]) msg.obj;
                    // The payload is [WeakReference to the page, location name, callback].
                    if (params.length != 3) return;
                    WeakReference<Object> weakContext = (WeakReference) params[0];
                    String locName = (String) params[1];
                    IHighPropertyFireworkCallback callback = (IHighPropertyFireworkCallback) params[2];

                    Object context1;
                    Location loc;
                    CheckingInfo info;
                    try {
                        if (weakContext == null) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s1 return ");
                            callback.onFireworkError();
                            return;
                        }
                        context1 = weakContext.get();
                        if (context1 == null) {
                            FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s1 return ");
                            callback.onFireworkError();
                            return;
                        }
                        if (!isValidPage(context1)) {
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

                        // Unlike the page flow, a location limit here ends with an error and does
                        // not look for frequency-ignoring fireworks.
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

                        // For high-priority checks the location name is also used as the page key.
                        info = new CheckingInfo(loc, locName);
                        // The callback is held softly, so this entry does not keep it alive on its
                        // own.
                        info.highPropertyFireworkCallback = new SoftReference(callback);
                        checkingInfos.put(info.pageName, info);
                    } catch (Throwable err) {
                        callback.onFireworkError();
                        throw err;
                    }

                    // Every path that leaves loc, info or context1 unset has already returned or
                    // thrown, so all three are assigned here.
                    if (loc.hasFirstAccessLimit) {
                        FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN s8 return, hasFirstAccessLimit");
                        checkFirstAccessLimit(context1, locName, info);
                    } else {
                        FireworkDebugger.log("EVENT_FIND_HIGH_PROPERTY_PLAN call checkValidPlan");
                        checkValidPlan(context1, info);
                    }
                    break;
                }
                case 2: // EVENT_SHOW
                    if (!(msg.obj instanceof Object[]))
                        return;
                    Object[] objs = (Object[]) msg.obj;
                    if (objs.length != 2) return;
                    // The payload is [Activity or Fragment, CheckingInfo]. The hidden flag is read
                    // first, so a check hidden while queued ends in onFireworkError.
                    CheckingInfo checkingInfo = (CheckingInfo) objs[1];

                    if (FireworkDebugger.isDebugOrLog()) {
                        FireworkDebugger.log("EVENT_SHOW 准备展示 >>> " + checkingInfo.debugInfo() + ", isHidden: " + checkingInfo.isHidden.get());
                    }

                    if (checkingInfo.isHidden.get()) {
                        onFireworkError(checkingInfo);
                        return;
                    }

                    // Any other page type falls through without showing or reporting.
                    if (objs[0] instanceof Activity) {
                        Activity activity = (Activity) objs[0];
                        // A finishing activity can no longer host the dialog, so the check ends as
                        // an error.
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
                case 4:
                    FireworkApi.getInstance().checkAndReSaveData();
                    break;
            }
        }
    }

    /**
     * 检查是否已记录过该id的展示
     */
    public boolean checkShowBefore(int planId) {
        // false means "not known to be shown". It is returned when context or manager is missing,
        // when extra saving is off, or on any read error.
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
            // The key is per plan, for example planId 42 reads "firework_42".
            return sharedPreferences.getBoolean("firework_" + planId, false);
        } catch (Throwable t) {
            FireworkDebugger.log("checkShowBefore error: " + t.getMessage());
        }

        return false;
    }

    public interface OnPreviewFirework {
        void onPreviewFirework(Firework firework);
    }
}
