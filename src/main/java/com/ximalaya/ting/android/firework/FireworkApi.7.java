package com.ximalaya.ting.android.firework;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.IRequestPFactory;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.timeutil.TimeService;
import com.ximalaya.ting.httpclient.HttpCallback;
import com.ximalaya.ting.httpclient.HttpClient;
import com.ximalaya.ting.httpclient.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FireworkApi {
    private int appId;
    private Context context;
    //按页面路由记录的烟花检查信息
    private ConcurrentHashMap<String, CheckingInfo> checkingInfos = new ConcurrentHashMap<>();
    private List<NativeDialog> natives;
    private IFireworkManager fireworkManager;
    //烟花盈利统计器
    private FireworkEarning earning;
    //当前页面
    private String currPageId;
    private long currTime;

    private FireworkData fireworkData;

    private HandlerThread handlerThread;
    private FireworkHandler fireworkHandler;
    private FireworkHandler mainHandler;

    private IRequestPFactory requestPFactory;
    /**
     * 环境
     */
    private int environment = 1;

    /**
     * 关闭回调状态未知的日志
     */
    private ArrayList<Map<String, String>> unKnowCloseLogs = new ArrayList<>();

    public void feedbackNativeLog(Map<String, String> feedbackMap) {
        if (feedbackMap == null || requestPFactory == null || fireworkManager == null || !fireworkManager.openNativeDialog()) {
            return;
        }
        // This writes uid and deviceId into the caller's map. Nothing is logged unless the manager
        // has native dialogs turned on.
        feedbackMap.put("uid", requestPFactory.getUserId() + "");
        feedbackMap.put("deviceId", requestPFactory.getDeviceId());

        fireworkManager.onLog("firework", "native", feedbackMap);
    }

    private void registerNativeDialog(NativeDialog dialog) {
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
        // The signature is computed before the "signature" key is added, so it covers only the
        // other fields. Adding it earlier would sign the signature itself.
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
                            // The dialog is added to natives only when the server answers ret 0,
                            // and it is stored by nativeId alone.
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
        if (natives == null) {
            return;
        }
        // An entry already reported by contains is not added again.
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
        CheckingInfo checkingInfo = new CheckingInfo(location, pageName);

        // Replaces any earlier checking info kept for the same page name.
        checkingInfos.put(checkingInfo.pageName, checkingInfo);

        findIgnoreFqFireworkAndShow(context, checkingInfo);
    }

    private void checkFirstAccessLimit(Object context, String pageName, CheckingInfo checkingInfo) {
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

                // Keeps the page object reachable for the callback without holding it strongly,
                // unless checkNeedStrongRef returns an object.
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
                                        // The strong reference from checkNeedStrongRef wins when
                                        // present; otherwise the soft reference may have been
                                        // cleared by now, so target can be null.
                                        final Object target = strongRef != null ? strongRef : reference.get();

                                        FireworkDebugger.log("checkFirstAccessLimit onSuccess: " + response + ", page: " + target);
                                        JSONObject result = new JSONObject((String) response);
                                        int ret = result.optInt("ret", -1);
                                        boolean show = result.optBoolean("showFirework", false);
                                        if (ret == 0 && show) {
                                            // The callback runs on the io scheduler, so plan
                                            // checking is moved onto the firework handler thread
                                            // unless this is already that thread's looper. Success
                                            // returns here; every other path falls through to
                                            // onFireworkError below.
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
                // Skips the trailing error report once a request has been sent; its callbacks
                // report errors themselves.
                return;
            }
        }
        FireworkDebugger.log("checkFirstAccessLimit s1 return");
        onFireworkError(checkingInfo);
    }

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
        // The detail is optional. A failure here still lets the rest of the step be logged.
        try {
            map.put("detail", getDetail(location));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        map.put("des",des);
        // This is the currTime field, not the clock at the moment of the call.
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

    private String getDetail(Location location) throws Throwable
    {
        Map<String,String> detailMap = new HashMap<>();
        // With no firework data, the detail is {"data":"null"}.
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

    public void closeLog(Map<String, String> closeMap) {
        if (closeMap == null || fireworkManager == null) {
            return;
        }
        String closeType = closeMap.get("closeType");
        // Close type "10" is not logged right away; it is cached and handled after a delay.
        if ("10".equals(closeType)) {
            addUnKnowCloseLog(closeMap);
        } else {
            fireworkManager.onLog("firework", "close_type", closeMap);
        }
    }

    private synchronized void handleUnKnowCloseLog(){
        if (unKnowCloseLogs.size() > 0) {
            // Only the newest cached log is changed. The older entries keep closeType "10".
            Map<String, String> curLog = unKnowCloseLogs.get(unKnowCloseLogs.size() - 1);
            curLog.put("closeType", "4");
        }
    }

    /**
     * 缓存关闭状态未知的回调，1600ms 后再处理
     * @param unKnowLog
     */
    private void addUnKnowCloseLog(Map<String, String> unKnowLog) {
        // The check runs before the add, so the list can hold 11 entries. The 12th log clears all
        // of them and leaves only itself.
        if (unKnowCloseLogs.size() <= 10) {
            synchronized (this) {
                unKnowCloseLogs.add(unKnowLog);
            }
        } else {
            clearUnKnowCloseLog();
            unKnowCloseLogs.add(unKnowLog);
        }

        // Every cached log schedules its own message 16 after 1600 ms, so several quick closes
        // queue several messages.
        fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(16), 1600);
    }

    private void clearUnKnowCloseLog(){
        if (unKnowCloseLogs.size() > 0) {
            synchronized (this) {
                unKnowCloseLogs.clear();
            }
        }
    }

    public boolean isInFireworkEarning() {
        return earning != null;
    }

    public boolean isInNormalEarning() {
        // True while an earning exists and its normal end has not happened yet.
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
        if (checkingInfo == null) {
            return;
        }
        // Message 20 carries the checkingInfo and fires 30000 ms later unless a valid show removes
        // it first.
        fireworkHandler.sendMessageDelayed(fireworkHandler.obtainMessage(20, checkingInfo), 30000);


        // This replaces any current earning. plan, showInfo and location must be non-null here.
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

        // Message 18 uses arg1 1 here; playStart sends the same message with arg1 2.
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(18, 1, 0, saveEarningInfo));
    }

    /**
     * 检查是否异常关闭
     */
    private void checkIfLossEnd() {
        String startEarnInfo = FireworkCacheUtils.getStartEarnInfo(context);
        if (startEarnInfo == null) {
            return;
        }
        // The stored start info is removed before parsing, so it is reported only once, even if
        // the JSON turns out to be unreadable.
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

            // This end is reported with type "1", the current page, and the system clock rather
            // than TimeService.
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

        if (!isInFireworkEarning()) {
            return;
        }
        // Stat 2 means the normal end has already happened.
        if (earning.getNormalStat() == 2) {
            //已结束
            return;
        }

        //首次回到页面时延迟 25s 再判断
        if (!earning.isPageFirstReShow()) {
            earning.setPageFirstReShow(true);
            fireworkHandler.postDelayed(new Runnable() {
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
            earning.setNormalEndPage(pageName);
            earning.setStat(2);
            sendEndTrace(1);
            FireworkCacheUtils.remove(context, "earn_start_info");

            if (!earning.isHasRecordValidShow()) {
                earning.setHasRecordValidShow(true);
                //判断是否超过30s
                if ((TimeService.currentTimeMillis() - earning.startTime) >= 30000) {
                    sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
                }
            }

            // Drops the delayed message 20 that startEarn scheduled, so it does not fire after the
            // earning has ended.
            fireworkHandler.removeMessages(20);

            // The earning is kept while play has started and is not paused, so a later playEnd can
            // still see stat 2, send end trace type 2 and clear it.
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

    public void playStart(long albumId, long traceId) {
        if (!isInFireworkEarning()) {
            return;
        }
        if (fireworkManager == null) {
            return;
        }

        // Once play has ended for this earning, later starts are ignored.
        if (earning.isPlayEnd()) {
            return;
        }
        //判断是否切换音频
        if (albumId != 0) {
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

        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(18, 2, 0, saveEarningInfo));

    }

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
            // The 30000 ms is measured from firstPlayTime, not from the current start, so it
            // covers the time since the first play.
            if ((currTime - earning.firstPlayTime) >= 30000) {
                earning.setHasRecordValidShow(true);
                fireworkHandler.removeMessages(20);
                sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
            }
        }

        // Duration is reported only after a start was recorded. For example, a start at 5000 and a
        // pause at 12000 logs a playTime of 7000.
        if (earning.getPlayStartTime() > 0) {
            //暂停，则上报时长
            earning.setPlayEndTime(currTime);
            long playTime = earning.getPlayEndTime() - earning.getPlayStartTime();
            sendPlayPauseLog(albumId, currTime, playTime);
        }
    }

    public void playEnd(long albumId) {
        if (!isInFireworkEarning()) {
            return;
        }
        if (fireworkManager == null) {
            return;
        }
        // Ending without a recorded start does nothing.
        if (!earning.isPlayStart()) {
            return;
        }

        earning.setPlayPause(true);
        earning.setPlayEnd(true);
        long currTime = TimeService.currentTimeMillis();
        earning.setPlayEndTime(currTime);

        //累积播放超过30s, 则为有效
        if (!earning.isHasRecordValidShow()) {
            long playTime = currTime - earning.firstPlayTime;
            if (playTime >= 30000) {
                earning.setHasRecordValidShow(true);
                fireworkHandler.removeMessages(20);
                sendValidShowLog(earning.location, earning.pageName, earning.planId, earning.fireworkId);
            }
        }

        FireworkCacheUtils.remove(context, "earn_play_start");

        if (earning.getPlayStartTime() > 0) {
            long playTime = earning.getPlayEndTime() - earning.getPlayStartTime();
            sendPlayPauseLog(albumId, currTime, playTime);
        }

        // If the page-return end already happened, playing was the last thing holding the earning
        // open, so the earning is finished and released here.
        if (earning.getNormalStat() == 2) {
            sendEndTrace(2);

            earning = null;
        }
    }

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
            fireworkHandler.removeMessages(20);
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

    public void onClose(Firework firework) {
        fireworkManager.onClose(firework);
    }

    public void onJump(Firework firework) {
        if (firework != null) {
            firework.setStatus(3);
            firework.setJumpTime(TimeService.currentTimeMillis());
            FireworkButton button = null;
            // Only the first button is passed on; with no buttons it is null.
            if (firework.fireworkButtons != null && firework.fireworkButtons.size() > 0) {
                button = firework.fireworkButtons.get(0);
            }
            fireworkManager.onJump(firework, button);
            uploadJumpLog(firework);
        }
        // onClose runs even when firework is null, and after the jump log.
        onClose(firework);
    }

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

    public void addEndPage(String pageName) {
        if (!isInFireworkEarning()) {
            return;
        }
        earning.addEndPage(pageName);
    }

    public void onFireworkError(CheckingInfo info) {
        if (info == null) {
            return;
        }
        // The callback is held by reference and read on the main handler, so it may already be
        // gone when the runnable runs.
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

    public void onFireworkShowing(CheckingInfo info) {
        if (info == null) {
            return;
        }
        // As with the error callback, showing is reported on the main handler and only if a
        // callback is still reachable.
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

    public void saveShowData(int id, boolean hasShow) {
        if (context == null) {
            FireworkDebugger.log("saveShowData s1 return, context: " + context + ",fireworkManager: " + fireworkManager);
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences("firework_has_show_info_sp", Context.MODE_PRIVATE);
            // The key is "firework_" plus the id, so id 42 is stored as "firework_42". apply
            // writes to disk asynchronously.
            sp.edit().putBoolean("firework_" + id, hasShow).apply();
            FireworkDebugger.log("saveShowData id: " + id + ", hasShow: " + hasShow);
        } catch (Throwable e) {
            FireworkDebugger.log("saveShowData error: " + e.getMessage());
        }
    }

}
