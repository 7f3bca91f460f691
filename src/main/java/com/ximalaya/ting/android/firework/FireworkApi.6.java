package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.firework.model.BizLimit;
import com.ximalaya.ting.android.firework.model.EventPlanShowInfo;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkApi {
    private Context context;
    private IFireworkManager fireworkManager;
    private IRequestPFactory requestPFactory;
    private FireworkHandler mainHandler;
    private int appId;
    private int environment = 1;
    private FireworkData fireworkData;
    private List<NativeDialog> natives;
    private String currPageId;
    /**
     * Keyed by string. Entries are pruned when a non-page location with a matching actionId is
     * dropped.
     */
    private ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap;
    /**
     * Held weakly so that the top activity is not kept alive by this object.
     */
    private WeakReference<Activity> topAct;
    private FireworkFqControl.GlobalControl globalControl;

    /**
     * Fetches the firework config and merges it into the local data. Nothing is sent unless both
     * the factory and the manager are set, the manager is open and the factory produces request
     * parameters.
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
        // The HTTP client is set up again before every request sent from this class.
        initOkHttp();
        stepLog("f_request", "", "", "", null, "", false, "", "before_request", null);
        HttpClient.getInstance().url(UrlConstants.getUrl(environment, appId))
                .jsonBody(json).headers(requestPFactory.getHeader()).
                callbackOn(Schedulers.io()).post(
                new HttpCallback() {
                    @Override
                    protected void onSuccess(int i, Object o) {
                        // Response headers go to the factory before the body is checked, so they
                        // are delivered even when the body is not a string.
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
                        // Parse failures are only printed. Whatever parseNetData changed before
                        // the exception stays in memory.
                        try {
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
     * Fetches the native dialog list. A successful parse replaces natives as a whole. Failures,
     * errors and unparsable bodies leave the previous list in place.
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
                        // The list is assigned from the io thread without taking the singleton
                        // lock.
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
     * Called with the firework to preview, or with null when the preview cannot be built.
     */
    public interface OnPreviewFirework {
        void onPreviewFirework(Firework firework);
    }

    /**
     * The result is posted to mainHandler only when a firework is found. Null results are passed
     * straight on the thread that runs the HTTP callback.
     */
    public void getPreviewFirework(String url, OnPreviewFirework onPreviewFirework) {
        initOkHttp();
        HttpClient.getInstance().url(url).headers(requestPFactory.getHeader()).get(
                new HttpCallback() {
                    @Override
                    protected void onSuccess(int i, Object o) {
                        if (!(o instanceof String)) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            Firework.PreviewFirework previewFirework = gson.fromJson((String) o, Firework.PreviewFirework.class);
                            if (previewFirework != null && previewFirework.firework != null) {
                                ArrayList<FireworkButton> fireworkButtons = previewFirework.firework.fireworkButtons;
                                if (fireworkButtons != null && !fireworkButtons.isEmpty()) {
                                    // Only the first button's jumpType selects the intercept
                                    // callback.
                                    FireworkButton button = fireworkButtons.get(0);
                                    FireWorkInterceptCallbackWrapper callback
                                            = FireworkApi.getInstance().getFireWorkInterceptCallbackByType(button.jumpType);
                                    if (callback != null) {
                                        callback.beforeShow(callback.convertModel(previewFirework.firework));
                                    }
                                    try {
                                        // When interception is enabled and the top activity is
                                        // still alive, the callback shows the firework itself and
                                        // the listener is not called. If the activity is gone, the
                                        // preview goes on as usual.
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
                                // compatibility() runs before the content type is read.
                                previewFirework.firework.compatibility();
                                // content type 7: dynamic firework, its data is loaded separately
                                if (previewFirework.firework.getContentType() == 7) {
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
                                                // Only ret 0 with a data field counts as success.
                                                // The data is kept as its JSON text in dynamicData.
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

                    }

                    @Override
                    protected void onError(Exception e) {

                    }
                });
    }

    /**
     * Merges a config response into fireworkData under the singleton lock, caches the result and
     * rebuilds the global frequency control.
     */
    private void parseNetData(String responseResult) throws NullPointerException, Exception {
        // A null parse result leaves local data and the cache untouched.
        FireworkData requestResult = FireworkData.parseData(responseResult, requestPFactory);
        if (requestResult == null) {
            stepLog("f_request", "", "", "", null, "", false, "",
                    "parseNetData return s1", null);
            return;
        }
        // All reads and writes of fireworkData lock the singleton, the same lock
        // downloadOffLineRes uses. This method runs on the io scheduler thread, not the main
        // thread.
        synchronized (FireworkApi.getInstance()) {

            if (fireworkData == null) {
                fireworkData = new FireworkData();
            }
            fireworkData.limitCount = requestResult.limitCount;
            fireworkData.intervalMilliseconds = requestResult.intervalMilliseconds;
            // This runs before any early return, so even a response without plans counts as an
            // update.
            saveLastUpdateTime();
            // An empty or null bizLimits in the response clears the local list here. The check
            // further down then finds it empty and assigns the same empty value again.
            if (requestResult.bizLimits == null || requestResult.bizLimits.isEmpty()) {
                fireworkData.bizLimits = requestResult.bizLimits;
            }
            // If the response lacks either plans or locations, both local lists are replaced
            // outright, possibly with null or empty values, and the cache is written. This path
            // skips the bizLimits merge, the event map save and the global control rebuild.
            if (requestResult.plans == null || requestResult.plans.isEmpty() || requestResult.locations == null || requestResult.locations.isEmpty()) {
                FireworkDebugger.log("syncConfig parseNetData s1 return, data plans is null or empty");
                fireworkData.plans = requestResult.plans;
                fireworkData.locations = requestResult.locations;
                FireworkCacheUtils.saveToCache(context, new Gson().toJson(fireworkData));
                stepLog("f_request", "", "", "", null, "",
                        false, "", "parseNetData return s2", null);
                return;
            }
            // The response is merged only when local plans already exist. Otherwise the plans and
            // locations in the response are taken as they are.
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
                // Plans are matched by id.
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
                        // A matched plan takes the server copy only when the server status is not
                        // 8 and updateAt differs. With status 8 only the status is copied, and all
                        // other local fields stay as they are.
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
                        // Dropping a plan deletes every firework it holds through the manager.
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
                    // Locations are matched by their value string.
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
                            // A removed page location leaves the event show map untouched. A
                            // removed non-page location drops every event entry whose actionId
                            // equals its value.
                            if (eventPlanShowInfoArrayMap != null && eventPlanShowInfoArrayMap.size() > 0) {
                                if (oldItem.isPageLocation()) {
                                    return;
                                }
                                Iterator<Map.Entry<String, EventPlanShowInfo>> iterator
                                        = eventPlanShowInfoArrayMap.entrySet().iterator();
                                // Entries are removed through the iterator so that the map is not
                                // changed under the loop.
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
                // Limits are matched by bizId. The delete callback does nothing, so local limits
                // missing from the response are kept.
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
            // The merged data is cached first. The event map is saved right after so that entries
            // pruned during the location merge stay pruned.
            FireworkCacheUtils.saveToCache(context, gson.toJson(fireworkData));
            if (eventPlanShowInfoArrayMap != null) {
                FireworkCacheUtils.saveEventFireworkData(context, gson.toJson(eventPlanShowInfoArrayMap));
            }
            // The global frequency control is rebuilt from the merged data, not the raw response,
            // and then stored through replaceGlobalControl.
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
        if (fireworkManager == null) {
            return;
        }
        // The parameter shadows the field: it is the server response, so one "receive" log is sent
        // for each plan received, not for each plan held locally.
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
        // The lock is held while each download is started.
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
                    // Only fireworks not yet shown are downloaded. The owning plan's id and name
                    // are stamped on the firework first, so the manager receives them with it.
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
        // Sends nothing without a showInfo, a manager and a factory. Past these checks,
        // showInfo.plan and showInfo.showInfo are read without null checks.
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
        // The event actionId, when present, names the location. Otherwise the page name does.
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
        // The dialog view trace is sent on every feedback, before any first-access report.
        fireworkManager.onTraceData(48837L, "dialogView", logMap);
        // The first-access state is reported only for locations that carry a first-access limit.
        if (showInfo.location != null && showInfo.location.hasFirstAccessLimit) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("isFirst", String.valueOf(showInfo.isPageFirstAccess));
            paramsMap.put("locationId", String.valueOf(showInfo.location.locationId));
            String params = new Gson().toJson(paramsMap);
            initOkHttp();
            HttpClient.getInstance().url(UrlConstants.getReportFirstAccessUrl(environment))
                    .jsonBody(params).headers(requestPFactory.getHeader()).
                    callbackOn(Schedulers.io()).post(
                    new HttpCallback() {
                        @Override
                        protected void onSuccess(int i, Object o) {
                            if (o instanceof String) {
                                try {
                                    JSONObject object = new JSONObject((String) o);
                                    // A string body with ret 0 ends the report quietly. A
                                    // non-string body, another ret, a parse error, a failure or an
                                    // error all send trace 49153 instead.
                                    if (object.optInt("ret", -1) == 0) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Map<String, String> paramsMap = new HashMap<>();
                            // numbers is "0" for a first access and "1" otherwise.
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
        // showInfo.location is read without a null check, unlike in feedbackFirework.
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
}
