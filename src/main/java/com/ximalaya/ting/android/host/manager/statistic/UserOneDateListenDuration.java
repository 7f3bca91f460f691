/*
 * Keeps a per-user tally of seconds listened today in a key-value store, as a "yyyyMMdd@seconds"
 * record under the user id plus a running all-time total under the id with "-all" appended. Player
 * callbacks advance a millisecond counter from position or wall-clock deltas, and whole seconds
 * not yet written are flushed through saveDuration, which merges them into the stored record on a
 * background thread. The current day is the stored server date when there is one, else the device
 * date. A throttled server request can replace the local date and tally once its signature checks
 * out. getDataForJs reports today's minutes to a JS caller with an MD5 check value.
 */
package com.ximalaya.ting.android.host.manager.statistic;

import android.content.Context;
import android.os.Environment;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.constant.PreferenceConstantsInHost;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.account.SignInEntry;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.statistic.IXmUserOneDateListener;
import com.ximalaya.ting.android.opensdk.util.DigestUtils;
import com.ximalaya.ting.android.player.MD5;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A single instance is reached through getInstance, and init must run first: with a null context
 * the store ignores writes, so flushed seconds would be dropped.
 */
public class UserOneDateListenDuration implements IXmUserOneDateListener {
    /**
     * Separates the day from the seconds in a stored record; readers split on it and treat a value
     * without it, or with fewer than two parts, as having no data.
     */
    private static final String REGEX = "@";
    private static final boolean isUserNewSignature = false;//是否使用新的签名方式
    /**
     * User id whose record holds signed-out listening; onUserLogin folds that record into the
     * account and clears it.
     */
    public static long NO_LOGIN_UID;//未登录的标记
    //记录上一次位置
    private long mLastPosition;
    //最后一次保存的时间
    private long mLastSaveTime;
    //已播放时间
    private long mPlayedDuration;

    /**
     * Part of mPlayedDuration, in milliseconds, already handed to saveDuration; the difference
     * between the two is what is still pending.
     */
    private long mLastSaveDuration;

    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared formatter is wrapped in
     * synchronized (sdf).
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private Context mContext;

    public static boolean isDebug = false;


    //单例实现
    public static final class Holder {
        /**
         * The holder class is only initialized on the first getInstance call, which gives lazy,
         * JVM-guarded creation without explicit locking.
         */
        private static final UserOneDateListenDuration INSTANCE = new UserOneDateListenDuration();
    }

    public static UserOneDateListenDuration getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context ctx) {
        // The application context is kept so that the long-lived singleton does not hold an
        // Activity.
        mContext = ctx.getApplicationContext();
    }


    @Override
    public void onSoundSwitch() {
        // Pending time is flushed before the counters are zeroed, so one track's remainder is not
        // carried into the next; both counters are reset together to keep their difference at
        // zero.
        long duration = getSaveDuartion() / 1000;

        if (isDebug) {
            logToSd("onSoundSwitch == " + UserInfoMannage.getUid() + "    " + duration);
        }

        saveDuration(mContext, UserInfoMannage.getUid(), duration,false);
        mPlayedDuration = 0;
        mLastSaveDuration = 0;
    }

    @Override
    public void onPlayStart(int progress, boolean taskBackground) {
        // mLastPosition holds wall-clock milliseconds for background tasks and player position
        // otherwise, so onPlayProgress must be called with the same taskBackground value, or the
        // deltas mix the two clocks.
        if (taskBackground) {
            mLastPosition = System.currentTimeMillis();
        } else {
            mLastPosition = progress;
        }
        if (isDebug) {
            logToSd("onPlayStart == " + mLastPosition);
        }
    }

    @Override
    public void onPlayStop() {
        long duration = getSaveDuartion() / 1000;

        if (isDebug) {
            logToSd("onPlayStop == " + UserInfoMannage.getUid() + "    " + duration);
        }

        saveDuration(mContext, UserInfoMannage.getUid(), duration,false);

        mPlayedDuration = 0;
        mLastSaveDuration = 0;
    }

    /**
     * Returns the unflushed milliseconds truncated to whole seconds and marks them as flushed,
     * carrying the remainder forward; for example, played 12700 with 5000 saved gives 7700,
     * returns 7000 and sets the saved mark to 12000, leaving 700 ms for later.
     */
    public long getSaveDuartion() {
        long duration = (mPlayedDuration - mLastSaveDuration) / 1000 * 1000;
        mLastSaveDuration += duration;
        if (duration > 0) {
            return duration;
        } else {
            return 0;
        }
    }

    @Override
    public void onSeekComplete(int progress) {
        // Resets the baseline to the new position so that the jump made by a seek is not counted
        // as listening.
        mLastPosition = progress;
    }

    @Override
    public void onPlayProgress(int progress, int totalLength, boolean taskBackground) {
        if (!taskBackground) {
            long thisTimeFromStart = progress - mLastPosition;
            // Only deltas in (0, 4000] ms are counted: 27500 to 30000 adds 2500, while a drag from
            // 5000 to 60000 adds nothing. The baseline still moves on the next line, so counting
            // resumes from the new position.
            if (thisTimeFromStart > 0 && thisTimeFromStart <= 4000) { //防止手动拖拽进度条，以及急速播放，计算时间不准，暂时先用4s来做兼容处理
                mPlayedDuration += (progress - mLastPosition);
            }

            mLastPosition = progress;
        } else {
            long thisTimeFromStart = System.currentTimeMillis() - mLastPosition;
            if (thisTimeFromStart > 0 && thisTimeFromStart <= 4000) {
                mPlayedDuration += thisTimeFromStart;
            }

            mLastPosition = System.currentTimeMillis();
        }

        // Writes at most once per 10 s of wall clock; the else branch resets the mark if the clock
        // went backwards, which would otherwise hold off saves until the clock caught up.
        if ((System.currentTimeMillis() - mLastSaveTime) > 10000) {
            long duration = getSaveDuartion() / 1000;

            if (isDebug) {
                logToSd("onPlayProgress == " + UserInfoMannage.getUid() + "    " + duration);
            }


            saveDuration(mContext, UserInfoMannage.getUid()
                    , duration,false);
            mLastSaveTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() < mLastSaveTime) {
            mLastSaveTime = System.currentTimeMillis();
        }
    }

    @Override
    public void release() {
        // Nothing is flushed here, so milliseconds still pending are discarded.
        mLastPosition = 0;
        mPlayedDuration = 0;
        mLastSaveDuration=0;
    }

    /**
     * A stored server date wins; when it is missing, blank or unreadable, the device's today in
     * yyyyMMdd is used instead.
     */
    public static String getCurrentDate(Context ctx) {
        String date = null;
        try {
            date = UserOneDateMMKV.getOneDateValue(ctx, PreferenceConstantsInHost.KEY_SERVICE_DATE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(date)) {
            synchronized (sdf) {
                return sdf.format(new Date());
            }
        } else {
            return date;
        }
    }

    public static void saveServiceDate(Context ctx, String serviceDate) {
        try {
            UserOneDateMMKV.saveOneDateValue(ctx, PreferenceConstantsInHost.KEY_SERVICE_DATE, serviceDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls back synchronously with today's minutes: a record whose date matches gives its seconds
     * divided by 60 (150 gives 2.5), while a record that is missing, malformed or from another day
     * gives 0. An exception is swallowed, and then the callback is not called.
     */
    public static void getPlayDuration(final Context ctx, final long uid, final IGetUserDurationCallBack callBack) {
        if (callBack == null) {
            return;
        }
        try {
            String value = UserOneDateMMKV.getOneDateValue(ctx, uid + "", "");
            String date = null;
            if (isDebug) {
                logToSd("getPlayDuration == " + uid + "    " + value);
            }
            date = getCurrentDate(ctx);
            //如果本地没有存储数据，或数据格式不对则直接返回0
            if (TextUtils.isEmpty(value) || !value.contains(REGEX)) {
                callBack.getDuration(toTimeMinute(0));
                return;
            }
            String[] data = value.split(REGEX);
            if (data.length < 2) {
                callBack.getDuration(toTimeMinute(0));
                return;
            }

            if (date.equals(data[0])) {
                callBack.getDuration(toTimeMinute(longStringTolong(data[1])));
            } else {
                callBack.getDuration(toTimeMinute(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long lastRequestTime = 0;

    /**
     * The date is taken on the calling thread before posting, so a flush uses the day on which it
     * was requested. The class lock serializes the read-modify-write across queued posts.
     */
    public static void saveDuration(final Context ctx, final long uid, final long duration, boolean needCover) {
        String date = getCurrentDate(ctx);

        //文件操作，放子线程
        HandlerManager.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                synchronized (UserOneDateListenDuration.class) {
                    String value = null;
                    try {
                        value = UserOneDateMMKV.getOneDateValue(ctx, uid + "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long saveDuration = 0;

                    // needCover false adds to a same-day value (stored 100 plus 30 gives 130), and
                    // any other case starts the day over at duration. needCover true always
                    // replaces the value and leaves the all-time total untouched.
                    if (TextUtils.isEmpty(value) || !value.contains(REGEX)) {
                        saveDuration = duration;
                    } else {
                        String[] data = value.split(REGEX);
                        if (data.length < 2) {
                            saveDuration = duration;
                        } else if (date.equals(data[0]) && !needCover) {
                            saveDuration = longStringTolong(data[1]) + duration;
                        } else {
                            saveDuration = duration;
                        }
                    }

                    if (isDebug) {
                        logToSd("saveDuration ==     " + saveDuration);
                    }

                    try {
                        UserOneDateMMKV.saveOneDateValue(ctx, uid + "", date + REGEX + saveDuration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!needCover) {
                        saveAllDuration(ctx, uid, duration);
                    }
                }
            }
        });
    }

    /**
     * The all-time total is a plain seconds string with no date. It is called only from inside
     * saveDuration's class lock, which keeps concurrent additions from being lost.
     */
    private static void saveAllDuration(Context ctx, long uid, long duration) {

        String value = null;
        try {
            value = UserOneDateMMKV.getOneDateValue(ctx, uid + "-all", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(value)) {
            duration += longStringTolong(value);
        }
        if (isDebug) {
            logToSd("saveDuration ==     " + duration);
        }

        try {
            UserOneDateMMKV.saveOneDateValue(ctx, uid + "-all", duration + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the all-time total in minutes; unlike the other readers, errors from the store are
     * thrown to the caller.
     */
    public static float getLocalSaveDuration(Context ctx, long uid) throws Exception {
        String value = UserOneDateMMKV.getOneDateValue(ctx, uid + "-all", "");
        if (!TextUtils.isEmpty(value)) {
            return toTimeMinute(longStringTolong(value));
        }
        return 0;
    }

    /**
     * 秒转分钟
     */
    public static float toTimeMinute(float mm) {
        return mm / 60;
    }

    /**
     * Input that does not parse as a long, including null, yields 0 instead of throwing.
     */
    public static long longStringTolong(String string) {
        long l;
        try {
            l = Long.valueOf(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            l = 0;
        }
        return l;
    }

    public static class OneDateListenerModel {

        private long userId;
        private String date;
        private float duration;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getDuration() {
            return duration;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }
    }

    /**
     * 用户登陆的时候，合并游客身份的数据
     */
    public static void onUserLogin(Context ctx, long uid) {
        // Today's signed-out seconds are added to the account's today seconds (40 plus 60 gives
        // 100), and the result is written with the current date. A guest record with a separator
        // is cleared even when it is from another day, and an account record from another day is
        // replaced.
        try {
            String value = UserOneDateMMKV.getOneDateValue(ctx, uid + "", "");
            String date = getCurrentDate(ctx);
            long duration = 0;

            String noLoginValue = UserOneDateMMKV.getOneDateValue(ctx, NO_LOGIN_UID + "", "");

            if (!TextUtils.isEmpty(noLoginValue) && noLoginValue.contains(REGEX)) {
                String[] data = noLoginValue.split(REGEX);
                if (data.length >= 2) {
                    if (date.equals(data[0])) {
                        duration = longStringTolong(data[1]);
                    } else {
                        duration = 0;
                    }
                }
                UserOneDateMMKV.saveOneDateValue(ctx, NO_LOGIN_UID + "", "");
            }
            if (!TextUtils.isEmpty(value) && value.contains(REGEX)) {
                String[] data = value.split(REGEX);
                if (data.length >= 2) {
                    if (date.equals(data[0])) {
                        duration += longStringTolong(data[1]);
                    }
                }
            }
            UserOneDateMMKV.saveOneDateValue(ctx, uid + "", date + REGEX + duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 获取一日收听时间回调接口
     */
    public interface IGetUserDurationCallBack {
        /**
         * Receives minutes as a float, for example 2.5 for 150 seconds.
         */
        void getDuration(float duration);
    }

    /**
     * 获取加密后的回调接口
     */
    public interface IGetDataCallBack {
        void getData(String data);
    }

    /**
     * 获取jsbridge的接口数据
     */
    public static void getDataForJs(final Context context, final IGetDataCallBack iGetDataCallBack) {
        // Refreshes the server date and tally when a request is due, then reads today's minutes,
        // truncated to an int, so the signed value matches what the server will recompute.
        onActivityResumeUpdateServiceTime(context, new IHandleOk() {
            @Override
            public void onReady() {
                UserOneDateListenDuration.getPlayDuration(context, UserInfoMannage.getUid(), new IGetUserDurationCallBack() {
                    @Override
                    public void getDuration(float duration) {
                        oldSignature((int) duration, context, iGetDataCallBack);
                    }
                });
            }
        });
    }

    /**
     * 原有的数据签名方式，跟服务端约定好的签名
     */
    private static void oldSignature(int listenTime, Context context, IGetDataCallBack iGetDataCallBack) {
        StringBuilder builder = new StringBuilder();
        // checkData is the MD5 of "date=...&listenTime=...&secret=..." built with the same date
        // and whole minutes that go into the JSON, so the receiver can recompute it; the date is
        // written without quotes.
        String check = MD5.md5("date=" + getCurrentDate(context) + "&" + "listenTime=" + listenTime + "&secret=YOUR_SIGN_SECRET");

        builder.append("{")
                .append("\"date\"").append(":").append(getCurrentDate(context))
                .append(",")
                .append("\"listenTime\"").append(":").append(listenTime)
                .append(",")
                .append("\"checkData\"").append(":").append("\"").append(check).append("\"")
                .append("}");
        if(iGetDataCallBack != null){
            iGetDataCallBack.getData(builder.toString());
        }
    }



    /**
     * Logs to logcat and appends to a file on external storage; getLogFilePath can return null
     * when storage is unavailable.
     */
    public static void logToSd(String msg) {
        long time = System.currentTimeMillis();
        Logger.log("UserOneDate = " + msg);
        Logger.logToSd(time + " - " + msg, getLogFilePath());
    }

    /**
     * Returns null when the storage state can't be read or storage is not mounted; otherwise it
     * creates the parent directories and an empty file if needed, and returns the file even if
     * creation failed.
     */
    public static File getLogFilePath() {
        String status = null;
        try {
            status = Environment.getExternalStorageState();
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory()
                + "/ting/errorLog/userInfo" + ".log";
        File file = new File(path);
        try {
            //创建文件路径
            //将文件的上一级路径作为文件路径
            File parentFile = file.getParentFile();
            if (parentFile != null) {//判断parentFile是否存在，不然createNewFile方法会抛异常
                //如果目录存在，mkdirs方法不会用做任何操作；如果目录不存在，mkdirs方法会创建该目录
                //如果创建失败，mkdirs方法会返回false
                parentFile.mkdirs();
            }
            //因为创建文件时，如果其父目录不存在会抛异常，所以我们创建文件之前，
            //一定要保证它的父目录存在
            //如果文件存在，createNewFile方法什么都不做；如果文件不存在，createNewFile
            //方法则创建该文件
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * 检查是否需要向服务端请求时间
     */
    private static boolean checkLocalSaveServiceTime(Context ctx) {
        if (!UserInfoMannage.hasLogined()) {
            return false;
        }

        //每5秒钟最多请求一次接口
        if (System.currentTimeMillis() - lastRequestTime < 5 * 1000) {
            return false;
        }

        try {
            String value = UserOneDateMMKV.getOneDateValue(ctx, PreferenceConstantsInHost.KEY_SERVICE_DATE_FOR_REQUEST, "");
            String today;
            synchronized (sdf) {
                today = sdf.format(new Date());
            }
            if (today.equals(value)) {
                return false;
            }

            lastRequestTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新服务端的时间 （更新本地存储的时间）
     */
    public static void onActivityResumeUpdateServiceTime(Context ctx, IHandleOk iHandleOk) {
        // Without a request due, onReady runs at once; otherwise it runs after the response
        // arrives, on success or error.
        if (checkLocalSaveServiceTime(ctx)) {
            forceUpdateServerTime(ctx, iHandleOk);
        }else if(iHandleOk != null){
            iHandleOk.onReady();
        }
    }

    /**
     * 获取服务端时间
     */
    public static void forceUpdateServerTime(final Context ctx, final IHandleOk iHandleOk) {
        // When no user is logged in, it returns without calling iHandleOk.
        if (!UserInfoMannage.hasLogined()) {
            return;
        }
        Map<String, String> map = new HashMap<>();

        map.put("clientDate", getCurrentDate(ctx));
        // The same timestamp is sent with the request and later fed into the signature check,
        // tying the response to this request.
        final long timestamp = System.currentTimeMillis();
        map.put("timestamp", timestamp + "");

        CommonRequestM.getListenTime(map, new IDataCallBack<SignInEntry>() {
            @Override
            public void onSuccess(final SignInEntry object) {
                // Local minutes are read before any overwrite, so that updateServiceData can
                // compare them with the server's value.
                UserOneDateListenDuration.getPlayDuration(ctx, UserInfoMannage.getUid(), new IGetUserDurationCallBack() {
                    @Override
                    public void getDuration(float duration) {
                        updateServiceData(ctx, object, timestamp, duration);
                        if (iHandleOk != null) {
                            iHandleOk.onReady();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                // On error the caller proceeds with local data, and the request-check date stays
                // unsaved, so a later resume can retry.
                if (iHandleOk != null) {
                    iHandleOk.onReady();
                }
            }
        });
    }

    /**
     * 验签并处理
     *
     * @param localDuration 本地的时长
     */
    public static void updateServiceData(Context ctx, SignInEntry signInEntry, long timestamp, float localDuration) {
        // The server duration is in minutes and is stored as seconds by multiplying by 60; for
        // example, 12.5 minutes against 10 local minutes on the same day saves 750 with needCover
        // true.
        if (ctx == null || signInEntry == null) {
            return;
        }

        String date = getCurrentDate(ctx);

        //同一天，或服务端时长大于本地时长时，需要验签
        if (date.equals(signInEntry.getServerDate()) 
            || signInEntry.getPlayDuration()>localDuration) {
            //对服务端返回的时间验签
            Map<String, String> map = new HashMap<>();
            map.put("uid", UserInfoMannage.getUid() + "");
            map.put("serverDate", signInEntry.getServerDate());
            map.put("playDuration", signInEntry.getPlayDuration() + "");
            map.put("timestamp", timestamp + "");

            // Keys are sorted, so the signed text is
            // "playDuration=..&serverDate=..&timestamp=..&uid=..&", with the trailing &,
            // lowercased before the MD5 hex digest.
            Object[] keys = map.keySet().toArray();
            Arrays.sort(keys);

            StringBuilder chName = new StringBuilder();
            for (Object key : keys) {
                chName.append(key);
                chName.append("=");
                Object o = map.get(key);
                chName.append((o != null ? String.valueOf(o) : ""));
                chName.append("&");
            }

            String value = DigestUtils.md5Hex(chName.toString().toLowerCase(Locale.getDefault()));

            // A mismatch abandons the whole update, including the request-check date, so a later
            // call can request again.
            if (!signInEntry.getSignature().equals(value)) {
                return;
            }
        }
        // On the same day, only a larger server total replaces the local one; on a different day,
        // the server date is adopted and its total overwrites the record.
        if (date.equals(signInEntry.getServerDate())) {
            if (signInEntry.getPlayDuration() > localDuration) {
                UserOneDateListenDuration.saveDuration(ctx, UserInfoMannage.getUid(), signInEntry.getPlayDuration() * 60, true);
            }
        } else {
            //如果不是同一天时
            UserOneDateListenDuration.saveServiceDate(ctx, signInEntry.getServerDate());
            UserOneDateListenDuration.saveDuration(ctx, UserInfoMannage.getUid(), signInEntry.getPlayDuration() * 60, true);
        }
        // Saving the server date stops checkLocalSaveServiceTime from requesting again while the
        // device's today equals that date.
        saveServiceDataForRequestCheck(ctx, signInEntry.getServerDate());
    }

    private static void saveServiceDataForRequestCheck(Context ctx, String date) {
        try {
            UserOneDateMMKV.saveOneDateValue(ctx, PreferenceConstantsInHost.KEY_SERVICE_DATE_FOR_REQUEST, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
