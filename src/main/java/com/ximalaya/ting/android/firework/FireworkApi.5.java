package com.ximalaya.ting.android.firework;
import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.AdShowInfo;
import com.ximalaya.ting.android.firework.model.BizLimit;
import com.ximalaya.ting.android.firework.model.EventPlanShowInfo;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.HttpClientConfig;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkApi {

    private Context context;
    private FireworkData fireworkData;
    private FireworkFqControl.GlobalControl globalControl;

    private IRequestPFactory requestPFactory;
    private HandlerThread handlerThread;//请求数据、处理逻辑线程
    private FireworkHandler fireworkHandler;
    private FireworkHandler mainHandler;
    private boolean showDebug = false;
    private IFireworkManager fireworkManager;
    private IController controller;
    private long currTime;
    private ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap;

    /**
     * A client supplied by the factory takes priority; otherwise the default config is used.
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
            // A plan outside its start and end window is skipped, unless showDebug is set.
            if (plan.startAt > currTime || plan.endAt < currTime) {
                if (!showDebug) {
                    continue;
                }
            }
            // Only plans with status 2 or 3 are considered.
            if (plan.status != 3 && plan.status != 2) {
                continue;
            }

            Firework firework = null;

            checkingInfo.plan = plan;

            EventPlanShowInfo eventPlanShowInfo = null;
            if (eventPlanShowInfoArrayMap != null) {
                // Keys are plan ids as strings, matching the map read from cache in
                // handleCacheAndRequest.
                eventPlanShowInfo = eventPlanShowInfoArrayMap.get("" + plan.id);
            }

            //检查活动弹屏展示次数限制
            if (eventPlanShowInfo != null && !eventPlanShowInfo.inAllowShowLimit(plan.displayNum)) {
                //已经达到最大值，直接跳过该计划，不应做逻辑处理
                continue;
            }

            if (plan.isAdPopup()) {
                continue;//跳过广告弹屏
            }

            // The firework is overwritten on every match, so the last qualifying entry in the list
            // is the one shown. In debug mode, any valid firework is kept even if the time checks
            // below reject it.
            for (int i = 0; i < plan.getFireworks().size(); i++) {
                Firework tempFirework = plan.getFireworks().get(i);
                if (!tempFirework.isValidFirework()) {
                    continue;
                }
                if (showDebug) {
                    firework = tempFirework;
                }
                // This firework has no earlier one, so it is live only from startAt to startAt +
                // expireMilliseconds. Example: startAt 1000 and expire 500 give a window of 1000
                // to 1500.
                if (tempFirework.prevFireworkId == 0) {
                    long rightBound = tempFirework.startAt + tempFirework.expireMilliseconds; // 有效期右边界
                    if (currTime > rightBound || currTime < tempFirework.startAt || currTime > rightBound) {
                        continue;
                    }
                } else if (tempFirework.startAt != 0) {

                    if (currTime < tempFirework.startAt || currTime > tempFirework.startAt + tempFirework.expireMilliseconds) {
                        continue;
                    }
                } else {
                    // The firework follows another one and has no start time of its own, so its
                    // window is worked out from the earlier firework. If the earlier one has no
                    // recorded end, it is assumed to have run its full expiry and is marked status
                    // 1. Example: the earlier one ends at 10000, preDelay is 2000 and expire is
                    // 5000, so the window closes at 17000.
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
                    // When the derived window has already closed, its end time and status 1 are
                    // recorded here. A firework chained after this one can then work out its own
                    // window from it.
                    if (expireTime < currTime) {
                        tempFirework.setRealEndTime(expireTime);
                        tempFirework.setStatus(1);
                        continue;
                    }
                }

                firework = tempFirework;
            }

            if (firework == null) {
                continue;
            }


            checkingInfo.showInfo = firework;
            // Event plans are shown in the current activity, not in a caller-supplied container.
            show(Util.getCurrentActivity(), checkingInfo);

            return true;
        }
        return false;
    }

    /**
     * This maps links that differ only by a timestamp onto one key. The first path segment that
     * starts with "ts-" or looks like a timestamp is replaced by "*", and so is the first
     * "ts=value" query pair. The replacement is plain text over the whole string, so the same text
     * anywhere else is replaced too.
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
                    content = content.replace(pathSegment, "*");
                    break;
                }

                //是否是时间戳
                if (pathSegment.length() == String.valueOf(currTime).length() && Character.isDigit(pathSegment.charAt(0)) && Character.isDigit(pathSegment.charAt(pathSegment.length() - 1))) {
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
                    content = content.replace(queryParameterName + "=" + uri.getQueryParameter(queryParameterName), "*");
                    break;
                }
            }
        }
        return content;
    }

    private boolean isTimestamp(String pathSegment) {
        try {
            long time = Long.valueOf(pathSegment);
            // 2592000000 ms is 30 days, so any number within 30 days either side of currTime
            // counts as a timestamp. A value that fails to parse returns false.
            if (time <= currTime + 2592000000L && time >= currTime - 2592000000L) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The URL constructor rejects an unknown protocol. After that the text must also start with
     * "http".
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
        String realUrl = adModel.realLink;
        if (!adModel.isValidAd()) {
            FireworkDebugger.log("checkIfRealValid invalid ad: " + adModel.getContentType() + ", " + adModel.adid);
            return false;
        }
        try {
            if (realUrl != null) {
                // The stored link is decoded before parsing. If it carries a "url" query
                // parameter, that inner link is normalised instead of the outer one.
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
            // Content type 33 is checked by its H5 MD5 and types 32 and 39 by their video MD5. All
            // other types keep the resMd5 they already have.
            if (adModel.getContentType() == 33) {
                adModel.resMd5 = adModel.h5MD5;
            } else if (adModel.getContentType() == 32 || adModel.getContentType() == 39) {
                adModel.resMd5 = adModel.videoMD5;
            }

            AdShowInfo adShowInfo = DBConnector.getInstance(context).QueryValues(adModel.getCommonPath(), adModel.resMd5);
            if (adShowInfo == null) {
                FireworkDebugger.log("checkIfRealValid return true, showInfo is null");
                return true;
            }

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
            FireworkDebugger.log("checkIfRealValid return false, exception " + e);
            stepLog("check_url", checkingInfo.plan.id + "", checkingInfo.plan.name, null, adModel.getId() + "",
                    checkingInfo.plan.type + "", false, "6", "jump url or res md5 error:" + adModel.realLink, checkingInfo.location);
        }
        return false;
    }

    private void handleCheckResult(final String data, final Object container, final CheckingInfo checkingInfo, final Firework firework) {
        // Every call is redirected onto the handler thread so that plan, firework position and
        // terminated state are only changed there. Callers on other threads return as soon as the
        // post is queued.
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
            // The server ended the plan. It is marked terminated and checking moves to the first
            // firework of the next plan. If no plan is left, this reports an error.
            if (jsonObject.optBoolean("terminatePlan", false)) {
                FireworkDebugger.e("handleCheckResult s2, terminatePlan ");
                checkingInfo.plan.setTerminated(true);
                checkingInfo.fireworkPosition = 0;
                checkingInfo.planPosition++;
                if (checkingInfo.planPosition >= checkingInfo.location.planIds.size()) {
                    FireworkDebugger.log("handleCheckResult s3 return " + checkingInfo.planPosition + ", size: " + checkingInfo.location.planIds.size());
                    onFireworkError(checkingInfo);
                    return;
                }
                //终止计划，开始检查下一个计划的数据
                checkValidPlan(container, checkingInfo);
                stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null,
                        checkingInfo.plan.type + "", false, "7", "terminate", checkingInfo.location);
                return;
            }
            // This firework is declined, so checking moves to the next one in the plan. After the
            // last one it wraps to the next plan and marks this firework status 1.
            if (!jsonObject.optBoolean("showFirework", false)) {
                //不弹，判断下一个弹屏或计划
                FireworkDebugger.e("handleCheckResult s2, not showFirework ");

                stepLog("callback", checkingInfo.plan.id + "", checkingInfo.plan.name, firework.getId() + "", null,
                        checkingInfo.plan.type + "", false, "8", "not show", checkingInfo.location);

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

            // A type 7 firework needs a templateId and a resourceUrl before its dynamic data is
            // requested. Missing data or a failed request goes back to checkValidPlan.
            if (fixRNFireworkRequestLogic() && firework.getContentType() == 7) {
                //动态模板弹屏请求动态数据，出错则继续检查
                if (firework.resource == null || TextUtils.isEmpty(firework.resource.templateId)
                        || TextUtils.isEmpty(firework.resource.resourceUrl)) {
                    FireworkDebugger.e("handleCheckResult s3, 倒在了 checkDynamicFireworkFromNet 之前，resource 数据不对" + firework.resource);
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
     * This loads the per-plan show counts and the cached plan data, and resets the day counters.
     * It clears jump times when the manager asks for it. It then reconciles the cached data with
     * the DB global control.
     */
    private void handleCacheAndRequest() {
        String json = FireworkCacheUtils.getEventFireworkData(context);
        if (!TextUtils.isEmpty(json)) {
            eventPlanShowInfoArrayMap = new Gson().fromJson(json, new TypeToken<ArrayMap<String, EventPlanShowInfo>>() {
            }.getType());
        }

        // After this point the map is never null, even if the cache was empty or Gson returned
        // null.
        if (eventPlanShowInfoArrayMap == null) {
            eventPlanShowInfoArrayMap = new ArrayMap<>();
        }

        String content = FireworkCacheUtils.getFromCache(context);
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                FireworkData data = gson.fromJson(content, FireworkData.class);
                if (data != null) {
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

                FireworkFqControl.GlobalControl globalControl = DBConnector.getInstance(context).queryGlobalControl();
                if (globalControl != null) {
                    globalControl.initDayCount();
                }
                if (data != null && globalControl != null) {
                    if (globalControl.getShowCount() != data.getShowCount()) {
                        //cache 与 db 不一致时取大
                        int showCount = Math.max(data.getShowCount(), globalControl.getShowCount());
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
                    // When the DB has no global control yet, one is built from the cached values.
                    globalControl = new FireworkFqControl.GlobalControl(data.getIntervalMilliseconds(), data.getLastPopupTime(),
                            data.limitCount, data.resourceIntervals, data.getShowCount());
                }

                // Both fields are set together under the instance lock, so code that locks on the
                // instance never sees the control from one load paired with the data from another.
                synchronized (getInstance()) {
                    this.globalControl = globalControl;
                    this.fireworkData = data;
                }
                checkAndReSaveData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs even when the cache is empty or failed to parse.
        syncConfig();
    }

    private void show(Object container, CheckingInfo checkingInfo) {
        FireworkDebugger.log("show 准备执行 EVENT_SHOW, isHidden: " + checkingInfo.isHidden.get());

        // If the page was hidden while the checks ran, nothing is shown and this reports an error.
        if (checkingInfo.isHidden.get()) {
            //页面已隐藏
            getInstance().stepLog("real_show", "" + checkingInfo.plan.id, checkingInfo.plan.name,
                    checkingInfo.showInfo.getId() + "", checkingInfo.showInfo.getId() + "", checkingInfo.plan.type + "", false, "11",
                    "page hidden", checkingInfo.location);
            onFireworkError(checkingInfo);
            return;
        }

        if (checkingInfo.plan != null && fireworkData != null && fireworkData.bizLimits != null && !fireworkData.bizLimits.isEmpty()) {
            long bizId = checkingInfo.plan.bizId;
            // Only the first bizLimit whose bizId matches decides. Being over that limit cancels
            // the show unless showDebug is set.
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
        // Merging is only tried for teenager content when a next plan exists and the item is a
        // Firework.
        if (checkingInfo.showInfo.isTeenager() && checkingInfo.nextPlan != null && checkingInfo.showInfo instanceof Firework) {
            findTeenagerMergeFirework((Firework) checkingInfo.showInfo, checkingInfo.nextPlan);
        }

        // The container and checking info travel together in the message object, in that order.
        mainHandler.sendMessage(mainHandler.obtainMessage(2, new Object[]{container, checkingInfo}));
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(4));
    }

    boolean isShowing() {
        return controller != null && controller.isShowing();
    }

    boolean pageChanged() {
        return controller != null && controller.pageChanged();
    }

    /**
     * A failed check drops the rest of this plan's fireworks and moves on to the next plan. If no
     * plan is left, this reports an error.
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

}
