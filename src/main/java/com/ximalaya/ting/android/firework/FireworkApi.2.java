package com.ximalaya.ting.android.firework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ximalaya.ting.android.firework.base.IController;
import com.ximalaya.ting.android.firework.base.IFireworkManager;
import com.ximalaya.ting.android.firework.base.PopActionCallback;
import com.ximalaya.ting.android.firework.db.DBConnector;
import com.ximalaya.ting.android.firework.model.BizLimit;
import com.ximalaya.ting.android.firework.model.EventPlanShowInfo;
import com.ximalaya.ting.android.firework.model.Firework;
import com.ximalaya.ting.android.firework.model.FireworkData;
import com.ximalaya.ting.android.firework.model.FireworkFqControl;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;
import com.ximalaya.ting.android.firework.model.Location;
import com.ximalaya.ting.android.firework.model.NativeDialog;
import com.ximalaya.ting.android.firework.model.Plan;
import com.ximalaya.ting.android.firework.utils.FireworkLog;
import com.ximalaya.ting.android.timeutil.TimeService;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class FireworkApi {
    private IFireworkManager fireworkManager;
    private FireworkHandler fireworkHandler;
    private ConcurrentHashMap<String, CheckingInfo> checkingInfos = new ConcurrentHashMap<>();
    private Context context;

    private AtomicBoolean initFinish = new AtomicBoolean(false);

    private FireworkData fireworkData;
    private FireworkFqControl.GlobalControl globalControl;
    private ArrayMap<String, EventPlanShowInfo> eventPlanShowInfoArrayMap;
    private List<NativeDialog> natives;


    private long currTime;
    private long lastUpdateTime;

    private FireworkHandler mainHandler;

    private IController controller;

    private FireworkEarning earning;
    private boolean ntDialogIsShowing = false;
    private boolean showDebug = false;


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
     * The requested value is cached when it differs from the effective one. The field itself can
     * be true only on a debuggable build.
     */
    public void setShowDebug(boolean showDebug) {
        if (showDebug != this.showDebug) {
            FireworkCacheUtils.saveDebugLabel(context, showDebug);
        }
        this.showDebug = Util.isDebugAble(context) && showDebug;
    }

    /**
     * Each call reloads the flag from cache, which can also rewrite the cache.
     */
    public boolean isShowDebug() {
        setShowDebug(FireworkCacheUtils.getDebugFromCache(context));
        return this.showDebug;
    }

    /**
     * True means the native dialog may be shown. A disabled feature, unfinished init, missing ids
     * or an unknown native id all allow it.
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
        for (NativeDialog item : natives) {
            if (ntDialog.nativeId.equals(item.nativeId)) {
                nt = item;
                break;
            }
        }

        // An unknown native id is handed to the handler as message 6 and still allowed.
        if (nt == null) {
            if (fireworkHandler != null) {
                fireworkHandler.sendMessage(
                        fireworkHandler.obtainMessage(6, ntDialog));
            }
            return true;
        }

        if (!nt.isOn()) {
            return false;
        }

        // A dialog under frequency control is marked as such, and the answer comes from the global
        // time limit at the current time.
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
     * Linear search by id. Returns null when no firework in the plan has that id.
     */
    private Firework getPreFirework(List<Firework> fireworks, int fireworkId) {
        for (Firework item : fireworks) {
            if (item.getId() == fireworkId) {
                return item;
            }
        }
        return null;
    }

    PopActionCallback getPopActionCallback() {
        return popActionCallback;
    }

    /**
     * 将该页面的检查标记为已隐藏
     *
     * @param storage 所在页面
     */
    public void hide(Object storage) {
        if (controller == null || !initFinish.get()) {
            return;
        }
        String pageName = Util.getPageName(storage);
        if (earning != null && pageName.equals(earning.pageName)) {
            earning.setHideIn2Dot5m(true);
        }
        // Removing the entry and setting isHidden stops any search still running for this page,
        // since those loops check the flag.
        CheckingInfo checkingInfo = checkingInfos.remove(pageName);
        if (checkingInfo != null) {
            checkingInfo.isHidden.set(true);
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(4));
    }

    public void onBackPressed(Activity activity) {
        if (controller == null || !initFinish.get()) {
            return;
        }
        // When the controller does not consume back, the firework container is hidden. This
        // happens only once mainHandler is set.
        if (!controller.onBackPressed(activity)) {
            ViewGroup rootGroup = Util.getRootView(activity);
            if (rootGroup != null) {
                View fireworkView = rootGroup.findViewById(R.id.firework_container_id);
                if (fireworkView != null && mainHandler != null) {
                    fireworkView.setVisibility(View.GONE);
                }
            }
        }
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(4));
    }


    /**
     * The change flags are static, so a change to any plan, firework, location or limit triggers a
     * full rewrite of fireworkData as JSON. The flags are cleared before serializing. The method
     * is synchronized so two saves do not interleave.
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
     * Both in-memory counters advance by one, for example from 2 to 3. Only the global control is
     * written to the database here.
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

    public void updateLastPopupTime(long currTime) {
        if (fireworkData != null) {
            fireworkData.setLastPopupTime(currTime);
        }
    }

    public void saveShowInfo(CheckingInfo checkingInfo) {
        if (checkingInfo == null) {
            return;
        }
        if (FireworkDebugger.isDebugOrLog() && checkingInfo.showInfo != null) {
            FireworkDebugger.log("saveShowInfo to cache >>> " +
                    checkingInfo.debugInfo() + ", isHasShow:" + checkingInfo.showInfo.isHasShow());
        }
        // Data is persisted before message 8 carries the plan id and firework to the handler.
        checkAndReSaveData();
        fireworkHandler.sendMessage(fireworkHandler.obtainMessage(8,
                checkingInfo.plan.id, 0, checkingInfo.showInfo));
    }

    /**
     * Entries are keyed by the plan id as a string. A new entry starts at 0, so its first save
     * stores showNum 1. The whole map is rewritten to cache on every call.
     */
    public void saveEventFireworkShowInfo(long currTime, CheckingInfo checkingInfo) {
        if (checkingInfo == null) {
            return;
        }
        if (eventPlanShowInfoArrayMap == null) {
            eventPlanShowInfoArrayMap = new ArrayMap<>();
        }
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
        Iterator<Location> locationIterator = fireworkData.locations.iterator();
        while (locationIterator.hasNext()) {
            Location lo = locationIterator.next();
            if (value.equals(lo.value)) {
                return lo;
            }
        }
        return null;
    }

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
     * Only an Activity or a Fragment can be valid. Any other object gives false.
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

        int size1 = info.location.planIds.size();
        // The search resumes at the plan slot stored in the checking info, not at the first slot.
        for (int i = info.planPosition; i < size1; i++) {
            Plan p = null;

            int size = fireworkData.plans.size();
            Iterator<Plan> plans = fireworkData.plans.iterator();
            for (int j = 0; j < size; j++) {
                p = plans.next();
                // Hiding the page during the scan stops it at once.
                if (info.isHidden.get()) {
                    return;
                }


                // Skip a plan that is terminated, does not match this location slot, lies outside
                // its start and end (unless debugging), or has a status other than 2 or 3. A null
                // slot never matches.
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

                // Position, plan and next plan are recorded before the ad check, so they change
                // even when an ad plan is then skipped.
                info.planPosition = i;
                info.plan = p;
                info.nextPlan = getNextPlanInLocation(info.location.planIds, i + 1, fireworkData.plans);
                if (p.isAdPopup()) {
                    FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s2 >>> isAdPopup");
                    continue;
                }

                Firework findFirework = null;
                int size2 = p.getFireworks().size();
                // The loop does not stop at a match, so the last qualifying firework in the list
                // is the one kept.
                for (int k = 0; k < size2; k++) {
                    Firework firework = p.getFireworks().get(k);

                    // Only fireworks that are unshown, valid and flagged to ignore frequency
                    // control can be picked here.
                    if (firework.isHasShow() || !firework.isValidFirework() || !firework.ignoreFrequencyControl) {
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s3 >>> isHasShow:" + firework.isHasShow()
                                + ", isValidFirework: " + firework.isValidFirework() + ", ignoreFrequencyControl:" + firework.ignoreFrequencyControl);
                        continue;
                    }
                    FireworkFqControl.FireworkControl control = DBConnector.getInstance(context).queryFireworkControl(p.id, firework.getId());

                    // A shown record in the database overrides the in-memory flag, so the firework
                    // is not offered again.
                    if (control != null && control.isHasShow()) {
                        firework.setHasShow(true);
                        FireworkDebugger.log("findIgnoreFqFireworkAndShow continue s4 >>> control.isHasShow");
                    } else {
                        // In debug mode any unshown candidate is kept before the time-window
                        // checks, so a firework outside its window can still be shown.
                        if (showDebug) {
                            findFirework = firework;
                        }
                        // A firework without a predecessor is picked only while startAt <=
                        // currTime <= startAt + expireMilliseconds. For example, startAt 1000 and
                        // expire 500 allow 1000 to 1500.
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
                            // A chained firework with its own start time uses only its own window
                            // and ignores the predecessor.
                            if (firework.startAt != 0) {
                                if (currTime < firework.startAt || currTime > firework.startAt + firework.expireMilliseconds) {
                                    continue;
                                }
                                info.fireworkPosition = k;
                                findFirework = firework;
                            } else {
                                // A chained firework with no start time takes its window from its
                                // predecessor. If the predecessor has no real end time, it gets
                                // startAt + expireMilliseconds and is marked status 1.
                                Firework preFirework = getPreFirework(p.getFireworks(), firework.prevFireworkId);
                                if (preFirework != null) {
                                    if (preFirework.getRealEndTime() <= 0) {
                                        preFirework.setRealEndTime(preFirework.startAt + preFirework.expireMilliseconds);
                                        preFirework.setStatus(1);
                                    }
                                    // This is the deadline. For example, a predecessor ending at
                                    // 10000 with preDelay 2000 and expire 5000 gives 17000. Past
                                    // that, the firework is closed with that end time and skipped.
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
                if (findFirework != null) {
                    // A firework with an HTTP check callback is not shown here, and the search
                    // goes on with the next plan.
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
}
