package com.ximalaya.ting.android.firework;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkApi {

    private long currTime;

    private FireworkData fireworkData;

    private FireworkHandler fireworkHandler;

    private IFireworkManager fireworkManager;

    private HandlerThread handlerThread;

    private IRequestPFactory requestPFactory;

    private boolean showDebug = false;

    //从 info.planPosition 开始，按 location 中的 planId 顺序查找可展示的 plan 和弹屏
    private synchronized void checkValidPlan(Object o, CheckingInfo info) {
        // The fields are checked through this local copy, but the loops below read
        // this.fireworkData again, so both must point at the same data for the whole search.
        FireworkData fireworkData = this.fireworkData;
        if (fireworkData == null || fireworkData.plans == null || info == null) {
            FireworkDebugger.log("checkValidPlan s1 return >>> ");
            return;
        }
        String s = info != null
                ? new StringBuilder().append(info.pageName).append(", ")
                .append(info.location != null ? info.location.name : "locationNUll").toString() : "NullInfo";
        if (FireworkDebugger.isDebug()) {
            FireworkDebugger.logStackTrace("checkValidPlan >>> " + s);
        } else if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.log("checkValidPlan >>> " + s);
        }
        try {
            if (isValidPage(o) && !info.isHidden.get()) {
                searchPlans:
                {
                    // The outer loop walks the location's planIds in order, starting at
                    // info.planPosition so a later call can resume. The inner loop scans every
                    // plan for the one whose id matches that position.
                    for (int planPosition = info.planPosition; planPosition < info.location.planIds.size(); planPosition++) {
                        int size = this.fireworkData.plans.size();
                        for (int i = 0; i < size; i++) {
                            Plan plan = this.fireworkData.plans.get(i);
                            // Hiding is checked again for each plan, so a page hidden mid-scan
                            // stops the search. This break skips the "not find plan" step log but
                            // still reaches onFireworkError below.
                            if (info.isHidden.get()) {
                                stepLog("f_plan", null, null, null, null, null, false, "11",
                                        "find_plan_page_hidden", info.location);
                                FireworkDebugger.log("checkValidPlan s3 return hidden: " + info.isHidden.get());
                                break searchPlans;
                            }
                            // When a high-priority callback is set, only plans with hasPriority
                            // qualify. The time window includes both startAt and endAt, and
                            // showDebug ignores it. Only status 2 or 3 is accepted.
                            if (!plan.isTerminated()
                                    && (info.highPropertyFireworkCallback == null || plan.hasPriority)
                                    && info.location.planIds.get(planPosition) != null
                                    && plan.id == info.location.planIds.get(planPosition).intValue()
                                    && (plan.startAt <= currTime && plan.endAt >= currTime || showDebug)
                                    && (plan.status == 3 || plan.status == 2)) {
                                if (isShielded(plan)) {
                                    if (FireworkDebugger.isDebugOrLog()) {
                                        FireworkDebugger.e("isShielded \u56e0\u4e3a\u591a\u6b21\u6ca1\u70b9\u51fb\uff0c\u88ab\u5c4f\u853d\u4e86 >>> "
                                                + plan.type + ", " + plan.id + ", " + plan.name);
                                    }
                                    // This continues the inner loop, so other plans with the same
                                    // id are still tried before moving to the next planId.
                                    continue;
                                }
                                // Stored so that a later call can start again from this position.
                                info.planPosition = planPosition;
                                info.plan = plan;
                                // This looks only at the very next planId. It is null when that
                                // entry is null, missing or past the end of the list.
                                info.nextPlan = getNextPlanInLocation(info.location.planIds,
                                        planPosition + 1, this.fireworkData.plans);
                                stepLog("f_plan", "" + plan.id, plan.name, null, null, "" + plan.type,
                                        false, null, "find", info.location);
                                // Ad popups skip bindFloatFirework and checkValidFirework. The
                                // network call owns the rest of the flow, so onFireworkError is
                                // not called here.
                                if (plan.isAdPopup()) {
                                    stepLog("f_plan", "" + plan.id, plan.name, null, null, "" + plan.type,
                                            false, null, "find_ad", info.location);
                                    FireworkDebugger.log("checkValidPlan s4 return, isAdPopup " + plan.name);
                                    getAdInfoFromNet(o, info, plan);
                                    return;
                                }
                                bindFloatFirework(plan);
                                Firework firework = checkValidFirework(info, plan);
                                FireworkDebugger.log("checkValidFirework result\uff0c\u68c0\u67e5\u53ef\u4ee5\u5c55\u793a\u7684\u5f39\u5c4f\u7ed3\u679c: "
                                        + (firework != null ? firework.getName() + ", " + firework.planId
                                        : "fireworkNull"));
                                if (firework == null) {
                                    // No usable firework in this plan, so try the next plan in the
                                    // inner loop.
                                    continue;
                                }
                                stepLog("f_firework", "" + plan.id, plan.name, "" + firework.getId(),
                                        null, "" + plan.type, false, null, "find_firework",
                                        info.location);
                                if (!TextUtils.isEmpty(firework.httpCheckCallback)) {
                                    //需要先请求服务端确认弹屏是否可用
                                    if (isValidUrl(firework.httpCheckCallback)) {
                                        try {
                                            checkFireworkValidFromNet(o, info, plan, firework,
                                                    firework.httpCheckCallback);
                                            // Every return in this loop hands the result to a show
                                            // or network path, which must end the check itself.
                                            // Falling out of the loops ends with onFireworkError
                                            // instead.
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
                                    // Content type 7 is the dynamic kind and needs data fetched
                                    // first. Every other type is shown right away.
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
        onFireworkError(info);
    }

    //浮层类 plan：把单独展示的弹屏与合并展示的弹屏互相关联
    private void bindFloatFirework(Plan plan) {
        // Only plans of type 4 are linked. If there are several of a kind, the last firework of
        // content type 12 becomes the merge one and the last of any other type becomes the single
        // one.
        if (plan != null && plan.type == 4 && plan.getFireworks() != null) {
            FireworkDebugger.log("bindFloatFirework >>> " + plan.id);
            Firework singleFirework = null;
            Firework mergeFirework = null;
            for (Firework item : plan.getFireworks()) {
                if (item.getContentType() == 12) {
                    mergeFirework = item;
                    continue;
                }
                singleFirework = item;
            }
            // Each side gets the other's reference even when that reference is null, so an earlier
            // link is cleared.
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
        boolean shielded = false;
        if (plan == null) {
            return false;
        }
        // A shieldedEndTime of 0 or less means no shield. Plans that are not both periodic and
        // not-clicked-limited are never shielded.
        if (plan.isPeriodic && plan.isNotClickedLimit) {
            if (plan.shieldedEndTime > 0L) {
                // The remaining time is turned into days and rounded up, so any time left, even 1
                // ms, gives at least 1. For example, 1.5 days left gives 2 and the plan is
                // shielded. An end time half a day in the past gives ceil(-0.5) = 0 and the plan
                // is not shielded.
                long days = (long) Math.ceil((plan.shieldedEndTime - TimeService.currentTimeMillis()) / 24.0F / 60.0F
                        / 60.0F / 1000.0F);
                FireworkDebugger.e("isShielded \u8fd8\u6709\u51e0\u5929\u7ed3\u675f\u5c4f\u853d\uff1f >>> " + days
                        + ", shieldedEndTime: " + plan.shieldedEndTime + ", current: " + TimeService.currentTimeMillis());
                if (showDebug) {
                    // In debug mode the system clock replaces TimeService, and this result
                    // overrides the one above.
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

    private Plan getNextPlanInLocation(List<Integer> planIds, int position, List<Plan> plans) {
        // Returns null when the position is out of range, the entry is null, or no plan has that
        // id.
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
     * Returns the first plan with this id, or null when no data is loaded.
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

    private void checkDynamicFireworkFromNet(Object o, CheckingInfo info, Firework firework) {
        FireworkDebugger.log("checkDynamicFireworkFromNet >>> \u68c0\u67e5\u52a8\u6001\u5316\u5f39\u5c4f\u6570\u636e >>> ");
        // The pending request holds the page only through a soft reference, so it does not keep
        // the page alive. A strong reference is kept only when checkNeedStrongRef returns it.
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
                // If the page is gone, the callback only logs. Neither netFail nor show is called
                // for this check.
                if (page == null) {
                    FireworkApi.this.stepLog("checkDynamicFireworkFromNet", null, null, null, null, null, false, "11",
                            "onSuccess", null);
                    return;
                }
                if (!(response instanceof String)) {
                    FireworkApi.this.netFail(page, info);
                    return;
                }
                // Callbacks run on the io scheduler. handleDynamicFirework moves the work onto the
                // firework handler thread.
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
        IFireworkManager fireworkManager = this.fireworkManager;
        if (fireworkManager != null && fireworkManager.disableFixRnMemoryLeak()) {
            return o;
        }
        return null;
    }

    private void checkDynamicFireworkFromNet(Firework firework, HttpCallback callback) {
        // If the resource is incomplete, no request is sent and the callback is never called. The
        // caller checks the same fields first.
        if (firework != null && firework.resource != null && !TextUtils.isEmpty(firework.resource.templateId)
                && !TextUtils.isEmpty(firework.resource.resourceUrl)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("planId", String.valueOf(firework.planId));
            params.put("fireworkId", String.valueOf(firework.getId()));
            if (firework.getLocationId() != null) {
                params.put("locationId", String.valueOf(firework.getLocationId()));
            }
            params.put("templateId", firework.resource.templateId);
            // Runs before HttpClient is used, so the client is set up before the first request.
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
        // Anything not already on the handler thread's looper is re-posted, so parsing, the
        // firework changes and show all run on that thread.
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
            // A missing ret counts as -1, so only an explicit 0 continues.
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
            // This writes onto the shared Firework object, so the fetched data stays attached to
            // it after this call.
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
}
