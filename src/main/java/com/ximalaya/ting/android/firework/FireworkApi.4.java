package com.ximalaya.ting.android.firework;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.firework.intercept.FireworkShowingInterceptor;
import com.ximalaya.ting.android.firework.intercept.IFireworkShowingInterceptor;
import com.ximalaya.ting.android.firework.model.AdModel;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.Model;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import org.json.JSONObject;

public class FireworkApi {

    private Context context;
    private IRequestPFactory requestPFactory;

    private int environment = 1;
    private boolean showDebug = false;
    /**
     * Every expiry comparison in this class reads this field rather than the clock, so it must be
     * set before a check runs.
     */
    private long currTime;
    private int appId;

    /**
     * Scans the plan's fireworks starting at checkingInfo.fireworkPosition and returns the first
     * usable one, or null. On success the position is set to that same index, not index + 1, so a
     * later call resumes at the returned firework. The method is synchronized because it mutates
     * shared Firework and Plan state.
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

            firework.planId = plan.id;

            if (firework.getContentType() == 12) {
                //合并展示的，需要作为悬浮球挂在到其他弹屏上，不能单独展示
                FireworkDebugger.log("checkValidFirework，跳过需要合并展示的" + " " + firework.getName() + ", " + firework.getId());
                reportFireworkNotValid(plan, firework, checkingInfo, "s2, 跳过需要合并展示的");
                continue;
            }

            FireworkDebugger.log("checkValidFirework s2.1 isPeriodic: " + plan.isPeriodic + ", isHasShow: " + firework.toString());

            if (plan.isPeriodic && firework.isHasShow()) {
                //可展示多次，但是间隔day
                long time = firework.getRealStartTime();
                // A periodic firework becomes eligible again once the start of today is more than
                // (displayIntervalDay - 1) days after its real start. With displayIntervalDay = 3
                // the threshold is 2 * 86,400,000 = 172,800,000 ms; with 1 it is 0, so any earlier
                // day qualifies. The L literal makes the product a long.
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

            // The persisted control record takes precedence over the in-memory flag. Copying it
            // into hasShow lets a later pass skip this firework at the isHasShow check without
            // another database query.
            FireworkFqControl.FireworkControl control = DBConnector.getInstance(context).queryFireworkControl(plan.id, firework.getId());
            if (control != null && control.isHasShow()) {
                firework.setHasShow(true);
                FireworkDebugger.log("checkValidFirework s4 continue, control.isHasShow: " + firework.getName());
                reportFireworkNotValid(plan, firework, checkingInfo, "s4, control.isHasShow");
                continue;
            }

            // Debug mode returns the first firework that has not been shown, before the
            // interceptor and all time checks. Together with the reset above, this ignores the
            // periodic interval.
            if (showDebug) {
                FireworkDebugger.log("debug \uFF0C不检查过期， contentType: " + firework.getContentType() + ", " + firework.getId() + ", " + firework.getName());
                checkingInfo.fireworkPosition = i;
                return firework;
            }

            IFireworkShowingInterceptor showingInterceptor = FireworkShowingInterceptor.getInstance().getShowingInterceptor(firework.getContentType());
            // A false result from shouldInterceptShow skips this firework; true, or no registered
            // interceptor, lets it through.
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
                // A dependent firework whose predecessor is not in this plan is skipped without a
                // not-valid report.
                if (preFirework == null) {
                    continue;
                }

                // If the predecessor has no real end time yet, one is derived from its own startAt
                // + expireMilliseconds and it is marked status 1. This changes the shared
                // predecessor object, which is later sent as prevFireworkStatus.
                if (preFirework.getRealEndTime() <= 0) {
                    preFirework.setRealEndTime(preFirework.startAt + preFirework.expireMilliseconds);
                    preFirework.setStatus(1);
                }

                // The dependent window runs from the predecessor's real end. For example, an end
                // of 1,000,000 plus a preDelay of 60,000 plus an expire of 300,000 gives
                // 1,360,000, and the firework is returned while currTime <= 1,360,000. There is no
                // lower bound, so it can be returned before the delay has passed.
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

            if (currTime > firework.startAt + firework.expireMilliseconds) {
                //已过期
                reportFireworkNotValid(plan, firework, checkingInfo, "s6, 弹屏过期");
                continue;
            }

            // At this point currTime is already known to be no later than startAt +
            // expireMilliseconds, so notExpire can only fail when the firework has not started yet
            // (currTime < startAt); "s7" therefore marks a firework that is not yet live, not one
            // that has ended.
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
     * Does nothing when plan or checkingInfo is null; a null firework is reported with id -1.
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

        Firework mergeFirework = getNeedMergeFirework(plan.getFireworks());
        if (FireworkDebugger.isDebugOrLog()) {
            FireworkDebugger.log("寻找需要合并的弹窗结果" + (mergeFirework != null ? mergeFirework.getId() + ", " + mergeFirework.getName() : "fireworkNull"));
        }
        if (mergeFirework != null) {
            //看下里面有没有type=12的需要合并展示的，有的话放到toMergeFirework
            mergeFirework.planId = plan.id;
            // A type-12 firework is shown only attached to another firework, which is why
            // checkValidFirework skips it when it stands alone.
            firework.toMergeFirework = mergeFirework;
        }
    }

    /**
     * Both bounds are inclusive. With startAt 1000 and expire 500, currTime from 1000 through 1500
     * counts as live.
     */
    private boolean notExpire(Firework firework) {
        return firework != null && (currTime >= firework.startAt) && currTime <= (firework.startAt + firework.expireMilliseconds);
    }

    /**
     * Returns the first type-12 firework in list order that is live right now; later live ones are
     * never considered.
     */
    private Firework getNeedMergeFirework(List<Firework> fireworks) {
        if (fireworks == null || fireworks.isEmpty()) {
            return null;
        }

        for (int i = 0; i < fireworks.size(); i++) {
            Firework firework = fireworks.get(i);
            if (firework.getContentType() == 12) {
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
        if (plan == null || firework == null) {
            FireworkDebugger.log("checkFireworkValidFromNet s1 return: ");
            return;
        }

        final Firework preFirework = getPreFirework(plan.getFireworks(), firework.prevFireworkId);

        Map<String, String> params = new HashMap<>();
        params.put("planId", plan.id + "");
        params.put("fireworkId", firework.getId() + "");
        // Without a predecessor the server receives "0" for the id and "-1" for its status.
        params.put("prevFireworkId", preFirework == null ? "0" : preFirework.getId() + "");
        params.put("prevFireworkStatus", preFirework == null ? "-1" : preFirework.getStatus() + "");
        params.put("ts", TimeService.currentTimeMillis() + "");

        long uid = requestPFactory.getUserId();
        // A uid of 0 is left out of the request entirely.
        if (uid != 0) {
            params.put("uid", uid + "");
        }

        // The page is held softly unless checkNeedStrongRef returns a strong reference. The
        // callbacks prefer that strong reference. If the page is gone, the flow stops after a log
        // entry and netFail is not called.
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
                        Object currPage = strongRef == null ? reference.get() : strongRef;
                        if (currPage == null) {
                            stepLog("checkFireworkValidFromNet", null, null, null, null, null, false, "11", "onSuccess", null);
                            FireworkDebugger.log("checkFireworkValidFromNet onSuccess s2 return, page is null ");
                            return;
                        }

                        // A response body that is not a String is handled the same way as a
                        // network failure.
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
     * The hidden check comes first, so a hidden page ends the flow even if plans remain.
     * planPosition is incremented before the bound check. When it reaches planIds.size(), the
     * chain ends in onFireworkError; otherwise checkValidPlan starts over with the next plan.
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
        Map<String, String> params = new HashMap<>(3);
        params.put("planId", "" + plan.id);
        params.put("isFreeTraffic", "" + requestPFactory.isFreeTraffic());
        params.put("appId", "" + appId);
        params.put("locationId", "" + checkingInfo.location.locationId);

        initOkHttp();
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
                        // Order matters here. A hidden page ends the flow before anything else. A
                        // collected page also ends it. Only data problems fall through to the next
                        // plan.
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

                            List<AdModel> adModels = new Gson().fromJson(data, new TypeToken<List<AdModel>>() {
                            }.getType());

                            if (adModels == null || adModels.size() == 0) {
                                FireworkDebugger.log("getAdInfoFromNet onSuccess s6 return, adModels is null ");
                                tryToNextPlan(currPage, checkingInfo);
                                stepLog("ad_callback", plan.id + "", plan.name, null, null, plan.type + "", false, "2", "ads list is null", checkingInfo.location);
                                return;
                            }

                            AdModel adModel = null;
                            // Both branches pick the first ad that passes checkIfRealValid.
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
                        // The page may already be collected here, so tryToNextPlan can receive
                        // null.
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

    //上次请求的时间，相同的事件id，限制两次请求的时间
    ArrayMap<String, Long> lastRequestTime = new ArrayMap<>(5);

    private void getActionFireworkFromNet(Location location, ActionWrap actionWrap) throws Exception {
        Long l = lastRequestTime.get(actionWrap.actionId);
        // 10 * 60 * 1000 = 600,000 ms, so a failed action id is not requested again for ten
        // minutes.
        if (l != null && TimeService.currentTimeMillis() - l < 10 * 60 * 1000) {
            return;
        }

        final CheckingInfo info = new CheckingInfo(location, actionWrap.pageName);
        info.actionWrap = actionWrap;
        // The CheckingInfo is registered under the page name before the request, so the page can
        // mark it hidden while the request is in flight.
        putCheckInfo(actionWrap.pageName, info);

        Map<String, String> params = new HashMap<>(3);
        params.put("eventId", actionWrap.actionId);
        params.put("involvedId", actionWrap.params);
        params.put("involvedType", actionWrap.paramType);
        initOkHttp();

        // postImmediately returns the Response directly, so this method waits for the request on
        // the calling thread.
        Response response = HttpClient.getInstance()
                .url(UrlConstants.getEventFireworkUrl(environment, appId))
                .headers(requestPFactory.getHeader())
                .params(params)
                .callbackOn(Schedulers.io())
                .postImmediately();
        // If the page was hidden meanwhile, the result is dropped and the throttle is left
        // unchanged.
        if (info.isHidden.get()) {
            return;
        }
        // A failed or empty response does not touch the throttle, so the same action can be
        // requested again right away.
        if (response != null && response.isSuccessful() && response.body() != null) {
            boolean isHandleSucc = handleEventFireworkPlan(info, response.body().string());
            if (isHandleSucc) {
                lastRequestTime.remove(actionWrap.actionId);
            } else {
                lastRequestTime.put(actionWrap.actionId, TimeService.currentTimeMillis());
            }
        }
    }
}
