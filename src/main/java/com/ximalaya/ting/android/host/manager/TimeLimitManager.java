/*
 * Counts how many times named events fire within a time window and says whether another fire is
 * allowed, keeping the records in a concurrent map that is loaded from and saved to a JSON file.
 * init() starts a background load; until it finishes, check() returns false and only calls
 * carrying a ReadyCallback are queued, then replayed on the main thread once the load sets
 * initiated. Each check finds or creates the record, applies either a calendar rule (days, weeks
 * or months) or a fixed millisecond window, and updates the count in memory; save() must be called
 * to persist the changes.
 */
package com.ximalaya.ting.android.host.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.TimeLimit;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeLimitManager {
    private TimeLimitManager() {
    }

    /**
     * Lazy holder: the instance is built the first time getInstance reads sManager, and class
     * loading makes that creation happen once.
     */
    static class Holder {
        static TimeLimitManager sManager = new TimeLimitManager();
    }

    /**
     * Reads the saved JSON array of records off the main thread and fills limitMap, keyed by each
     * record's event; entries that are null or have no event are dropped.
     */
    static class LoadTask extends MyAsyncTask<Void, Void, Void> {
        WeakReference<TimeLimitManager> managerRef;

        public LoadTask(TimeLimitManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (managerRef == null)
                return null;
            TimeLimitManager manager = managerRef.get();
            // If the manager is gone, nothing is marked ready, so queued checks stay queued.
            if (manager == null)
                return null;

            Gson gson = new Gson();
            String str = FileUtil.readStrFromFile(FILE_NAME);
            try {
                if (!TextUtils.isEmpty(str)) {
                    Logger.i(TAG, "LOAD: " + str);
                    List<TimeLimit> list = gson.fromJson(str, new TypeToken<List<TimeLimit>>() {
                    }.getType());
                    if (list != null) {
                        for (TimeLimit limit : list) {
                            if (limit == null || limit.event == null) {
                                continue;
                            }
                            manager.limitMap.put(limit.event, limit);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    throw new RuntimeException(e);
                }
            } finally {
                // The finally block marks the manager ready and replays queued checks even when
                // the file is missing, empty or fails to parse, so queued callers still get an
                // answer.
                manager.initiated = true;
                //执行任务
                Logger.i(TAG, "初始化完成，处理异步任务");
                // Replay is posted to the main thread so queued checks run there, in the order
                // they were queued.
                HandlerManager.obtainMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        manager.processDelayCallbacks();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Serializes every record in limitMap as one JSON array and writes it to FILE_NAME; an empty
     * map writes nothing.
     */
    static class SaveTask extends MyAsyncTask<Void, Void, Void> {
        WeakReference<TimeLimitManager> managerRef;

        public SaveTask(TimeLimitManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (managerRef == null)
                return null;
            TimeLimitManager manager = managerRef.get();
            if (manager == null || manager.limitMap == null || manager.limitMap.isEmpty()) {
                return null;
            }
            // isSaving lets save() skip starting another task while this one writes; the finally
            // block clears it even if serialization fails.
            manager.isSaving = true;

            Gson gson = new Gson();
            Collection<TimeLimit> list = manager.limitMap.values();
            try {
                String str = gson.toJson(list);
                Logger.i(TAG, "SAVE: " + str);
                FileUtil.writeStr2File(str, FILE_NAME);
            } catch (Exception e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    throw new RuntimeException(e);
                }
            } finally {
                manager.isSaving = false;
            }

            return null;
        }
    }

    public static TimeLimitManager getInstance() {
        return Holder.sManager;
    }

    public final static String TAG = "TimeLimitManager";
    /**
     * Values for TimeLimit.timeUnit in calendar-mode records; realCheck switches on them, and any
     * other value leaves the result false.
     */
    private final static int TIME_MONTH = 0;
    private final static int TIME_WEEK = 1;
    private final static int TIME_DAY = 2;

    /**
     * Event keys used in limitMap and in the saved file; insertEvent supplies the default rule for
     * each one the first time it is checked.
     */
    public final static String EVENT_GET_POINT_SHARE = "time_limit_get_point_share";
    public final static String EVENT_GET_POINT_SHARE_V2 = "time_limit_get_point_share_v2";
    public final static String EVENT_GET_POINT_COMMENT = "time_limit_get_point_comment";
    public final static String EVENT_GET_POINT_WITH_PRODUCT = "time_limit_get_point_with_product";
    public final static String EVENT_GLOBAL_FRIEND_RECOMMEND = "time_limit_global_friend_recommend";
    public final static String EVENT_GLOBAL_PUSH_GUIDE = "time_limit_global_push_guide";
    public final static String EVENT_NEW_USER_GUIDE = "time_limit_new_user_guide";
    public final static String EVENT_EVERYDAY_UPDATE_WEIXIN_HINT = "time_limit_everyday_update_weixin_hint";
    public final static String EVENT_CHILD_PROTECT_DIALOG = "time_limit_child_protect_dialog";
    public final static String EVENT_CHILD_PROTECT_DIALOG_DAY = "time_limit_child_protect_dialog_day";                // 一天是否展示过防沉迷弹窗
    public final static String EVENT_CHILD_PROTECT_DIALOG_LIVE = "time_limit_child_protect_dialog_live";
    public final static String EVENT_ALBUM_RATE_GUIDE = "time_limit_album_rate_guide";              // 听完专辑好评引导弹出频率

    /**
     * Resolved once when the class loads, so the application context must already be available
     * then.
     */
    private static final String FILE_NAME = BaseApplication.getMyApplicationContext().getFilesDir() + File.separator + "config" + File.separator + "time_limit.json";

    private volatile boolean isSaving;
    /**
     * Written on the load task's thread and read on callers' threads, hence volatile; false until
     * the first load finishes.
     */
    private volatile boolean initiated = false;
    /**
     * Checks made before loading finishes; the copy-on-write list lets any thread add while the
     * main thread iterates.
     */
    private List<DelayCheckTask> delayTasks = new CopyOnWriteArrayList<>();

    /**
     * Given the expired record when a fixed-duration window has passed; realCheck then counts
     * nothing, leaves the window as is and returns false.
     */
    public interface Callback {
        void onTimeout(TimeLimit limit);
    }

    /**
     * Receives the check result, always through a post to the main thread.
     */
    public interface ReadyCallback {
        void onReady(boolean result);
    }

    /**
     * 启动加载
     */
    public void init() {
        // initiated is set only when a load finishes, so a second call while the first load runs
        // starts another LoadTask.
        if (initiated) {
            //已初始化
            return;
        }
        new LoadTask(this).execute();
    }

    /**
     * 处理积压回调
     */
    private void processDelayCallbacks() {
        // Runs on the main thread after load finishes. Each ReadyCallback is still posted to the
        // main thread by realCheck.
        if (delayTasks != null && !delayTasks.isEmpty()) {
            for (DelayCheckTask task : delayTasks) {
                if (task == null || task.event == null || task.readyCallback == null) {
                    continue;
                }
                Logger.i(TAG, "处理任务: " + task.event);
                realCheck(task.event, task.nowTime, task.callback, task.readyCallback);
            }
            // Clearing after the loop stops these tasks from being replayed again.
            delayTasks.clear();
        }
    }

    /**
     * 保存
     */
    public void save() {
        // Skips while a save is writing; changes made meanwhile are written only by a later call.
        if (isSaving) {
            return;
        }
        new SaveTask(this).execute();
    }

    /**
     * 检查触发
     *
     * @param event 事件
     * @return 是否成功，触发以后就是失败
     */
    public boolean check(String event) {
        // Uses the current time and no callbacks; before loading finishes it returns false and
        // records nothing.
        return check(event, null);
    }

    public boolean check(String event, ReadyCallback callback) {
        return check(event, System.currentTimeMillis(), callback);
    }

    public boolean check(String event, long nowTime, ReadyCallback callback) {
        return check(event, nowTime, null, callback);
    }

    /**
     * While not ready the answer comes only through readyCallback, and a call without one is
     * dropped. The queued task keeps nowTime, so calendar rules judge the time of the call, not of
     * the replay.
     */
    public boolean check(String event, long nowTime, Callback callback, ReadyCallback readyCallback) {
        if (initiated) {
            return realCheck(event, nowTime, callback, readyCallback);
        } else {
            if (readyCallback != null) {
                Logger.i(TAG, "未就绪，添加异步任务");
                DelayCheckTask task = new DelayCheckTask();
                task.event = event;
                task.nowTime = nowTime;
                task.callback = callback;
                task.readyCallback = readyCallback;
                delayTasks.add(task);
            }
        }
        return false;
    }

    /**
     * An event with no stored record and no default in insertEvent gives false, and its
     * readyCallback is never called.
     */
    private boolean realCheck(String event, long nowTime, Callback callback, ReadyCallback readyCallback) {
        TimeLimit limit;
        if (!limitMap.containsKey(event)) {
            // insertEvent already stores the new record through addTimeLimit; the put here stores
            // the same object again.
            limit = insertEvent(event);
            if (limit != null) {
                limitMap.put(event, limit);
            }
        } else {
            limit = limitMap.get(event);
        }
        if (limit == null) {
            return false;
        }
        boolean result = false;
        // The fixed-duration branch compares against this clock reading, while the calendar branch
        // uses the nowTime argument.
        long now = System.currentTimeMillis();
        // A duration of -1 marks a record made by the calendar overload of addTimeLimit; time then
        // holds the number of units and timeUnit the unit.
        if (limit.duration == -1) {
            //按天/周/月区分
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(new Date(nowTime));
            // Weeks start on Monday for both dates, so WEEK_OF_YEAR changes between Sunday and
            // Monday.
            nowDate.setFirstDayOfWeek(Calendar.MONDAY);

            Calendar startDate = Calendar.getInstance();
            startDate.setTime(new Date(limit.start));
            startDate.setFirstDayOfWeek(Calendar.MONDAY);

            int nowYear = nowDate.get(Calendar.YEAR);
            int nowMonth = nowDate.get(Calendar.MONTH);
            int nowWeek = nowDate.get(Calendar.WEEK_OF_YEAR);

            int startYear = startDate.get(Calendar.YEAR);
            int startMonth = startDate.get(Calendar.MONTH);
            int startWeek = startDate.get(Calendar.WEEK_OF_YEAR);

            // Month and week gaps compare calendar fields, not elapsed milliseconds.
            int yearGap = nowYear - startYear;
            int monthGap = nowMonth - startMonth;
            int weekGap = nowWeek - startWeek;

            switch (limit.timeUnit) {
                case TIME_MONTH: {
                    // Example: start in December (month 11), now in January of the next year gives
                    // 1 * 12 + (0 - 11) = 1.
                    int gap = yearGap * 12 + monthGap;
                    result = checkGap(limit, gap, nowTime);
                }
                break;
                case TIME_WEEK: {
                    // Example: start in week 52, now in week 1 of the next year gives 1 * 52 + (1
                    // - 52) = 1.
                    int gap = yearGap * 52 + weekGap;
                    result = checkGap(limit, gap, nowTime);
                }
                break;
                case TIME_DAY: {
                    // Counts local calendar days between the dates, so Jan 31 to Feb 1 gives 1 day.
                    int gap = (int) (dayIndex(nowDate) - dayIndex(startDate));
                    result = checkGap(limit, gap, nowTime);
                }
                break;
            }
        } else if (now > limit.start + limit.duration) {
            // With a Callback the expiry is handed over and nothing is counted or reset, so result
            // stays false.
            if (callback != null) {
                callback.onTimeout(limit);
            } else {
                reset(limit, now);
                result = innerCheck(limit);
            }
        } else {
            result = innerCheck(limit);
        }
        if ((EVENT_CHILD_PROTECT_DIALOG.equals(event) || EVENT_CHILD_PROTECT_DIALOG_LIVE.equals(event)) && result) {
            //防沉迷弹窗需要同时限制每天只能弹1次
            result = check(EVENT_CHILD_PROTECT_DIALOG_DAY);
            if (!result) {
                reset(event);
            }
        }
        if (readyCallback != null) {
            TimeLimit finalLimit = limit;
            boolean finalResult = result;
            // Posted even when already on the main thread, so onReady runs only after this method
            // returns.
            HandlerManager.obtainMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "异步任务[" + finalLimit.event + "]: " + finalResult);
                    readyCallback.onReady(finalResult);
                }
            });
        }
        Logger.i(TAG, "同步结果[" + limit.event + "]: " + result);
        return result;
    }

    /**
     * 插入现有不在记录里面的事件
     *
     * @param event 事件
     * @return 时间
     */
    private TimeLimit insertEvent(String event) {
        // Each known event gets its default rule starting now, already stored in limitMap by
        // addTimeLimit; an unknown event gets null.
        Logger.i(TAG, "插入事件: " + event);
        if (EVENT_GLOBAL_FRIEND_RECOMMEND.equals(event)) {
            //全局推荐好友 每天触发次数上限3次
            return addTimeLimit(EVENT_GLOBAL_FRIEND_RECOMMEND, 3, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_GLOBAL_PUSH_GUIDE.equals(event)) {
            //全局推送引导统一收敛到一个机制，触发次数上限1次，每自然月最多触发一次
            return addTimeLimit(EVENT_GLOBAL_PUSH_GUIDE, 1, System.currentTimeMillis(), 1, TIME_MONTH);
        } else if (EVENT_GET_POINT_SHARE.equals(event)) {
            //分享获取积分：每天上限1次；
            return addTimeLimit(EVENT_GET_POINT_SHARE, 1, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_GET_POINT_SHARE_V2.equals(event)) {
            //分享获取积分v2：每天上限1次；积分规则需要和分享逻辑对齐，通过分享限制处增加判断；
            return addTimeLimit(EVENT_GET_POINT_SHARE_V2, 1, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_GET_POINT_COMMENT.equals(event)) {
            //评论获取积分：每天上限1次；
            return addTimeLimit(EVENT_GET_POINT_COMMENT, 1, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_GET_POINT_WITH_PRODUCT.equals(event)) {
            //购买获取积分：30天内上限1次；
            return addTimeLimit(EVENT_GET_POINT_WITH_PRODUCT, 1, System.currentTimeMillis(), 1000L * 60 * 60 * 24 * 30); //30天
        } else if (EVENT_EVERYDAY_UPDATE_WEIXIN_HINT.equals(event)) {
            //每天上传微信审核提示，每天上限2次
            return addTimeLimit(EVENT_EVERYDAY_UPDATE_WEIXIN_HINT, 2, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_CHILD_PROTECT_DIALOG.equals(event)) {
            // 防沉迷dialog 7天内上限7次
            return addTimeLimit(EVENT_CHILD_PROTECT_DIALOG, 7, System.currentTimeMillis(), 7, TIME_DAY);
        } else if (EVENT_CHILD_PROTECT_DIALOG_LIVE.equals(event)) {
            // 每天弹一次
            return addTimeLimit(EVENT_CHILD_PROTECT_DIALOG_LIVE, 1, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_CHILD_PROTECT_DIALOG_DAY.equals(event)) {
            // 一天内弹一次
            return addTimeLimit(EVENT_CHILD_PROTECT_DIALOG_DAY, 1, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_NEW_USER_GUIDE.equals(event)) {
            // 新用户兑换引导，每天最多弹出1次
            return addTimeLimit(EVENT_NEW_USER_GUIDE, 1, System.currentTimeMillis(), 1, TIME_DAY);
        } else if (EVENT_ALBUM_RATE_GUIDE.equals(event)) {
            // 听完专辑好评引导弹出频率, 每月只触发一次
            return addTimeLimit(EVENT_ALBUM_RATE_GUIDE, 1, System.currentTimeMillis(), 1, TIME_MONTH);
        }
        return null;
    }

    /**
     * 检查多实际间隔时间段
     *
     * @param limit   限制
     * @param gap     间隔时间
     * @param nowTime 当前时间
     * @return boolean 是否满足
     */
    private boolean checkGap(TimeLimit limit, int gap, long nowTime) {
        // Example for one per day (time 1, max 1): the same day gives gap 0, so innerCheck allows
        // it only while now is 0; the next day gives gap 1, which restarts the count at nowTime
        // and allows it.
        if (gap >= limit.time) {
            //重置
            reset(limit, nowTime);
            limit.now++;
            Logger.i(TAG, limit.event + ": 触发一次，已触发" + limit.now + "次");
            return true;
        } else {
            // A counted fire also moves start to nowTime, so later gaps are measured from the
            // latest counted fire rather than the first.
            return innerCheck(limit, nowTime);
        }
    }

    /**
     * Shifts epoch milliseconds by the zone and daylight offsets in effect at that moment, then
     * divides by a day's length, giving a local day number that changes at local midnight.
     */
    private static long dayIndex(Calendar date) {
        return (date.getTimeInMillis() + date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET)) / (1000L * 60 * 60 * 24);
    }

    /**
     * Starts a fresh window at start with no fires counted.
     */
    private void reset(TimeLimit limit, long start) {
        Logger.i(TAG, limit.event + ": 重置时间范围");
        limit.now = 0;
        limit.start = start;
    }

    /**
     * Takes back one counted fire of an event that has a record; start is left as is, and the
     * change stays in memory until save().
     */
    public void reset(String event) {
        TimeLimit limit = limitMap.get(event);
        if (limit != null) {
            limit.now -= 1;
        }
    }

    /**
     * Takes back one fire both of the given event and of the once-a-day child protect record.
     */
    public void resetChildProtectDialog(String event) {
        reset(event);
        TimeLimit limitDay = limitMap.get(TimeLimitManager.EVENT_CHILD_PROTECT_DIALOG_DAY);
        if (limitDay != null) {
            limitDay.now -= 1;
        }
    }

    /**
     * Used by the fixed-duration path; unlike the two-argument form it leaves start alone, so the
     * window stays anchored where it began.
     */
    private boolean innerCheck(TimeLimit limit) {
        if (limit.now < limit.max) {
            limit.now++;
            Logger.i(TAG, limit.event + ": 触发一次，已触发" + limit.now + "次");
            return true;
        } else {
            Logger.i(TAG, limit.event + ": 时间范围内不能再触发");
            return false;
        }
    }

    private boolean innerCheck(TimeLimit limit, long start) {
        if (limit.now < limit.max) {
            limit.now++;
            limit.start = start;
            Logger.i(TAG, limit.event + ": 触发一次，已触发" + limit.now + "次");
            return true;
        } else {
            Logger.i(TAG, limit.event + ": 时间范围内不能再触发");
            return false;
        }
    }

    /**
     * 添加时间限制
     *
     * @param event    事件key
     * @param max      上限
     * @param start    起始时间
     * @param duration 经历时间
     */
    public TimeLimit addTimeLimit(String event, int max, long start, long duration) {
        // An existing record is updated in place, keeping its count while max, start and duration
        // are replaced; a duration other than -1 selects the fixed-window rule.
        TimeLimit limit = limitMap.get(event);
        if (limit == null) {
            limit = new TimeLimit();
        }
        limit.event = event;
        limit.max = max;
        limit.start = start;
        limit.duration = duration;

        limitMap.put(event, limit);
        return limit;
    }

    /**
     * @param event    事件key
     * @param max      上限
     * @param start    起始时间
     * @param duration 间隔的时间单位数
     * @param timeUnit 时间单位
     */
    public TimeLimit addTimeLimit(String event, int max, long start, int duration, int timeUnit) {
        // Updates an existing record in place, keeping its count; the unit count goes into time
        // and duration is set to -1, the calendar marker realCheck tests.
        TimeLimit limit = limitMap.get(event);
        if (limit == null) {
            limit = new TimeLimit();
        }
        limit.event = event;
        limit.max = max;
        limit.start = start;
        limit.duration = -1;
        limit.time = duration;
        limit.timeUnit = timeUnit;

        limitMap.put(event, limit);
        return limit;
    }

    /**
     * Returns the live record, so changes to it affect later checks; null for an empty key or
     * unknown event.
     */
    public TimeLimit getTimeLimit(String event) {
        if (TextUtils.isEmpty(event) || limitMap == null) {
            return null;
        } else {
            return limitMap.get(event);
        }

    }

    /**
     * Only affects an event that already has a record, and holds until addTimeLimit sets max
     * again.
     */
    public void updateMax(String event, int max) {
        TimeLimit limit = limitMap.get(event);
        if (limit != null) {
            limit.max = max;
            Logger.i(TAG, "事件" + limit.event + "的上限次数修改为" + max);
        }
    }

    /**
     * Shared by the load task's thread and the checking threads, hence concurrent; keyed by event.
     */
    private Map<String, TimeLimit> limitMap = new ConcurrentHashMap<>();

    /**
     * A check made before loading finished, kept with its original time and callbacks for replay.
     */
    static class DelayCheckTask {
        String event;
        long nowTime;
        Callback callback;
        ReadyCallback readyCallback;
    }

}
