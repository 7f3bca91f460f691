/*
 * Manages the minor-protection (少年模式) state: whether the mode is on, whether the account is bound
 * as a child, and the chosen age range. Each value is cached in a static field, persisted through
 * MMKV or SharedPreferences, and in the player process taken from values pushed by
 * CrossProcessTransferValueManager. Play entry points compare a track's or album's age level with
 * the mode and open a reminder fragment on MainActivity. Open, close and modify requests go
 * through ChildProtectRequest; open and close first run doSyncOldDataFinish so a local switch
 * value exists. While the mode is on, initTimeLimit starts a self-reposting runnable that counts
 * daytime usage and sets a persisted tip-showing flag at night or after the usage limit.
 */
package com.ximalaya.ting.android.host.manager.childprotect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.hybrid.utils.MD5Tool;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.play.PlayerManager;
import com.ximalaya.ting.android.host.model.SimpleResponse;
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectInfo;
import com.ximalaya.ting.android.host.model.childprotect.ChildProtectRsp;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 防沉迷
 */
public class ChildProtectManager {

    /**
     * Stores the getToday() string of the last day initTimeLimit ran; a different value on the
     * next run resets the daily counters.
     */
    private static final String KEY_CHILD_PROTECT_LAST_USE_DAY = "key_child_protect_last_use_day";
    /**
     * Persisted copy of mStartAppTime, so a restart on the same day resumes the count instead of
     * starting from zero.
     */
    private static final String KEY_CHILD_PROTECT_TODAY_HAS_USED_TIME = "key_child_protect_today_has_used_time";
    private static final String KEY_CHILD_PROTECT_TODAY_HAS_IS_IN_CONTINUE_TIP_MODE = "key_child_protect_today_has_is_in_continue_tip_mode";
    private static final String KEY_CHILD_PROTECT_TODAY_HAS_IS_IN_NIGHT_TIP_MODE = "key_child_protect_today_has_is_in_night_tip_mode";
    public static final String KEY_CHILD_PROTECT_TODAY_HAS_SHOW_LAST_TYPE_IS_40 = "key_child_protect_today_has_show_last_type_is_40";

    /**
     * Tick threshold for the continuous-use tip; mStartAppTime is compared against it, and one
     * tick is added per run of mCheckTimeRunnable.
     */
    private static final long mContinueTime = 40;
    /**
     * Interval passed to HandlerManager.postOnUIThreadDelay between runs of mCheckTimeRunnable (60
     * * 1000).
     */
    private static final long mDelayTime = 60 * 1000;

    /**
     * Error code handed to callbacks when the server reports a wrong password on close, so callers
     * can tell it apart from the generic -1 failures.
     */
    public static final int CODE_PWD_ERROR = -100;

    //年龄
    private static final int AGE_RANGE_FLAG_1 = 1;
    /**
     * Each age bucket has its own bit (1, 16, 256), so any set of buckets ORs into a distinct key
     * of sFriendlyAgeRange.
     */
    private static final int AGE_RANGE_FLAG_2 = 1 << 4;
    private static final int AGE_RANGE_FLAG_3 = 1 << 8;

    //内容
    private static final int AGE_LEVEL_NEED_PROTECT = 1;

    /**
     * Lookup from an OR of the age flags to display text; all seven non-empty combinations are
     * present, so only a flag value of 0 misses.
     */
    private static final SparseArray<String> sFriendlyAgeRange = new SparseArray<String>() {
        {
            put(AGE_RANGE_FLAG_1, "0-5岁");
            put(AGE_RANGE_FLAG_2, "6-11岁");
            put(AGE_RANGE_FLAG_2 | AGE_RANGE_FLAG_1, "0-11岁");
            put(AGE_RANGE_FLAG_3, "12-18岁");
            put(AGE_RANGE_FLAG_3 | AGE_RANGE_FLAG_1, "0-5岁、12-18岁");
            put(AGE_RANGE_FLAG_2 | AGE_RANGE_FLAG_3, "6-18岁");
            put(AGE_RANGE_FLAG_2 | AGE_RANGE_FLAG_3 | AGE_RANGE_FLAG_1, "0-18岁");
        }
    };

    /**
     * Set to true once a status query returns data, and reset by setNextAutoSync.
     */
    private static boolean isSyncQueryStatusSuccess = false;
    /**
     * Cached mode value; null means it has not been loaded yet, and it is then filled from storage
     * on the first isChildMode call.
     */
    private static Boolean isChildMode = null;
    /**
     * Null until the first check; after that the process type is fixed for the life of the
     * process.
     */
    private static Boolean isPlayerProcess;
    /**
     * The two HasInit flags make the getters read storage only once; the setters set them so the
     * cache is not overwritten by a later lazy read.
     */
    private static boolean sAgeRangeHasInit;
    private static boolean sChildBindHasInit;
    private static String sAgeRange;
    private static boolean sIsChildBind;
    private static List<ChildProtectManager.IChildProtectStatusLoad> mChildProtectStatusListeners = new ArrayList<>();
    /**
     * Daytime ticks counted today; reset to 0 on a new day and while in night hours.
     */
    private static int mStartAppTime;
    private static boolean mHasShowContinueTip;
    private static boolean mHasShowNightTip;

    private static boolean mHasInit;
    public static boolean isSyncQueryStatusSuccess() {
        return isSyncQueryStatusSuccess;
    }

    /**
     * 在主线程、播放器进程均使用此方法进行少年模式判定
     */
    public static boolean isChildMode(Context mContext) {
        //当前进程是不是播放器进程
        if (isPlayerProcess == null){
            isPlayerProcess = BaseUtil.isPlayerProcess(mContext);
        }
        //判定区分进程
        if (isPlayerProcess && CrossProcessTransferValueManager.isChildModeForPlayer != null){
            isChildMode = CrossProcessTransferValueManager.isChildModeForPlayer;
            return isChildMode;
        }

        if(isChildMode == null){
            isChildMode = isChildProtectOpen(mContext);
        }
        return isChildMode;
    }


    /***
     * 少年模式是否开启
     */
    public static boolean isChildProtectOpen(Context context) {
        if(context==null){
            context=BaseApplication.getMyApplicationContext();
        }
        if (context == null) {
            return false;
        }
        //当前进程是不是播放器进程
        if (isPlayerProcess == null){
            isPlayerProcess = BaseUtil.isPlayerProcess(context);
        }
        //判定区分进程
        if (isPlayerProcess && CrossProcessTransferValueManager.isChildModeForPlayer != null){
            isChildMode = CrossProcessTransferValueManager.isChildModeForPlayer;
            return isChildMode;
        }
        return MmkvCommonUtil.getInstance(context).getBooleanCompat("key_sp_child_protect_is_open", false);
    }

    /**
     * Returns the cached bind flag, reading the stored value only on the first call;
     * setIsChildBind keeps the cache and storage in step.
     */
    public static boolean isChildBind(Context context){
        if(context==null){
            context=BaseApplication.getMyApplicationContext();
        }
        if (context == null) {
            return false;
        }
        if (!sChildBindHasInit) {
            sChildBindHasInit = true;
            sIsChildBind = MmkvCommonUtil.getInstance(context).getBooleanCompat("key_child_protect_is_bind", false);
        }
        return sIsChildBind;
    }

    /**
     * In the player process the age range pushed across processes is returned, but only when the
     * cross-process mode value is non-null; otherwise the stored value is read once and cached.
     */
    public static String getSelectedAgeRange(Context context){
        if (context == null) {
            context = BaseApplication.getMyApplicationContext();
        }
        if (context == null) {
            return null;
        }
        //当前进程是不是播放器进程
        if (isPlayerProcess == null){
            isPlayerProcess = BaseUtil.isPlayerProcess(context);
        }
        //判定区分进程
        if (isPlayerProcess && CrossProcessTransferValueManager.isChildModeForPlayer != null){
            return CrossProcessTransferValueManager.sChildModeSelectedAgeRange;
        }
        if (!sAgeRangeHasInit) {
            sAgeRangeHasInit = true;
            sAgeRange = SharedPreferencesUtil.getInstance(context).getString("key_child_protect_select_age_range");
        }
        return sAgeRange;
    }

    public static String getFriendlySelectedAgeRange(Context context) {
        String ageRange = getSelectedAgeRange(context);
        return getFriendlySelectedAgeRange(ageRange);
    }

    /**
     * @param ageRange 逗号分隔的年龄段，如 1,3
     * @return 可读的年龄范围文案
     */
    public static String getFriendlySelectedAgeRange(String ageRange) {
        // Starts as an empty string, so null or empty input returns "" without touching the lookup
        // table.
        String name = "";
        if (!TextUtils.isEmpty(ageRange)) {
            String[] split = ageRange.split(",");
            if (split.length > 0) {
                int ageRangeFlag = 0;
                // Each token is matched exactly; unknown or space-padded tokens add no bits, and
                // duplicates OR the same bit. For example, "1,3" gives 1 | 256 = 257, which maps
                // to "0-5岁、12-18岁"; "1,1" maps to "0-5岁".
                for (String age : split) {
                    switch (age) {
                        case "1":
                            ageRangeFlag |= AGE_RANGE_FLAG_1;
                            break;
                        case "2":
                            ageRangeFlag |= AGE_RANGE_FLAG_2;
                            break;
                        case "3":
                            ageRangeFlag |= AGE_RANGE_FLAG_3;
                            break;
                    }
                }
                // A flag value of 0 (for example, input "4") is not in the table, so get returns
                // null and the method falls through to "".
                name = sFriendlyAgeRange.get(ageRangeFlag);
                if (name != null) {
                    return name;
                }
            }
        }
        return name == null ? "" : name;
    }

    /**
     * 专辑播放需先判断是否需要进入禁播页
     */
    public static boolean isNeedOpenForbidPlayPage(Context context, Album album) {
        // A null album never needs the forbid page.
        return album != null && isNeedOpenForbidPlayPage(context, album.getAgeLevel(),album.getAnnouncer());
    }

    /**
     * 声音播放需先判断是否需要进入禁播页
     */
    public static boolean isNeedOpenForbidPlayPage(Context context, Track track) {
        return track != null && isNeedOpenForbidPlayPage(context, track.getAgeLevel(),track.getAnnouncer());
    }

    /**
     * 是否需要打开禁播页
     */
    private static boolean isNeedOpenForbidPlayPage(Context context, int ageLevel,Announcer announcer) {
        if (context == null) {
            return false;
        }
        if (ageLevel == AGE_LEVEL_NEED_PROTECT) {
            // Content is blocked only at age level 1 with the mode on; it is still played when a
            // logged-in user is the announcer of that content.
            return isChildProtectOpen(context)&&(announcer==null||!UserInfoMannage.hasLogined()||announcer.getAnnouncerId()!=UserInfoMannage.getUid());//自己的内容不屏蔽

        }
        return false;
    }

    /**
     * 打开禁播页
     */
    public static void openForbidPlayPage(Album album) {
        // The fragment can only be pushed on MainActivity; with no main activity, or another
        // activity type, nothing happens.
        Activity activity = BaseApplication.getMainActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {
            // Skips opening a second reminder page when the flow check reports one is already in
            // progress.
            if (isInChildProtectFragmentFlow(activity)) {
                return;
            }
            try {
                IMainFragmentAction iMainFragmentAction = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction();
                ChildProtectInfo info = new ChildProtectInfo();
                info.title = album == null ? "" : album.getAlbumTitle();
                // form tells the reminder fragment the source: 1 track, 2 album, 3 live room, 4
                // passed through from handChildProtectIting, 5 ToB entry.
                info.form = 2;
                BaseFragment2 baseFragment2 = iMainFragmentAction.newChildProtectionRemindFragment(info);
                ((MainActivity) activity).startFragment(baseFragment2);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 声音禁播页打开逻辑
     */
    public static void openForbidPlayPage(Track track) {
        Activity activity = BaseApplication.getMainActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof MainActivity) {

            XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(activity);
            // Playback is paused before the flow check, so even when no new page is pushed the
            // audio stops.
            if (mPlayerManager.isPlaying()) { //禁播页需暂停音频
                mPlayerManager.pause();
            }

            boolean isInChildProtectFragmentFlow = isInChildProtectFragmentFlow(activity);
            //已在禁播页流程中且播放页不可见时不再弹出
            if (isInChildProtectFragmentFlow && !PlayerManager.getInstanse().isPlayFragmentVisable()) {
                return;
            }

            try {
                IMainFragmentAction iMainFragmentAction = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction();
                ChildProtectInfo info = new ChildProtectInfo();
                info.title = (track == null ? "" : track.getTrackTitle());
                info.form = 1;
                BaseFragment2 baseFragment2 = iMainFragmentAction.newChildProtectionRemindFragment(info);
                ((MainActivity) activity).startFragment(baseFragment2);
            } catch (Exception e) {
            }
        }
    }

    public static void openForbidPlayPage(ChildProtectInfo info) {
        Activity activity = BaseApplication.getMainActivity();
        if (activity == null) {
            return;
        }
        // A null info becomes a default ChildProtectInfo, so the fragment always gets a non-null
        // argument.
        if(info==null){
            info = new ChildProtectInfo();
        }

        if (activity instanceof MainActivity) {
            if (isInChildProtectFragmentFlow(activity)) {
                return;
            }
            try {
                IMainFragmentAction iMainFragmentAction = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction();
                BaseFragment2 baseFragment2 = iMainFragmentAction.newChildProtectionRemindFragment(info);
                ((MainActivity) activity).startFragment(baseFragment2);
            } catch (Exception e) {
            }
        }

    }

    /**
     * 2B相关使用的禁播页
     */
    public static boolean checkChildrenModeOpenFromToB(Context context) {
        // Opens the page with form 5 whenever the mode is on, with no content age check; returns
        // true when the page was requested.
        if (isChildProtectOpen(context)) {

            ChildProtectInfo info=new ChildProtectInfo();
            info.form=5;
            openForbidPlayPage(info);
            return true;
        }
        return false;
    }

    /**
     * 专辑播放时先检测是否需要进入禁播页
     */
    public static boolean checkAlbumAndStartChildProtect(Context context, Album album) {
        // Returns true when the forbid page was requested, so the caller can stop starting
        // playback.
        if (isNeedOpenForbidPlayPage(context, album)) {
            openForbidPlayPage(album);
            return true;
        }
        return false;
    }

    /**
     * 播放声音时检测是否需要进入禁播页
     */
    public static boolean checkCurrentSoundAndStartChildProtect(Context context, List<Track> trackList, int position) {
        // An empty or null list, or a position out of range, returns false without checking
        // anything.
        if (trackList == null || trackList.isEmpty()
                || position < 0 || position >= trackList.size()) {
            return false;
        }
        Track track = trackList.get(position);
        if (track != null) {
            if (checkCurrentSoundAndStartChildProtect(context, track)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The given track must be non-null, since its data id is read directly. The check runs only
     * when it is the player's current sound, compared by data id, and the player's copy is what
     * gets tested.
     */
    public static boolean checkCurrentSoundAndStartChildProtect(Context context, Track track) {

        PlayableModel playableModel = XmPlayerManager
                .getInstance(context)
                .getCurrSound(false);
        //只是在播放音频的情况下需要判定
        if (playableModel != null && playableModel instanceof Track) {
            Track oldTrack = (Track) playableModel;
            if (track.getDataId() == oldTrack.getDataId()) {
                if (isNeedOpenForbidPlayPage(context, oldTrack)) {
                    openForbidPlayPage(oldTrack);
                    return true;
                } else {
                    //直播间声音在少年模式下也进入禁播页
                    if (PlayTools.getLiveRoomId(track) > 0) {
                        if (isChildProtectOpen(context)) {
                            ChildProtectInfo info = new ChildProtectInfo();
                            info.form=3;
                            openForbidPlayPage(info);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks whatever track the player currently holds; a non-Track playable, or no sound at all,
     * returns false.
     */
    public static boolean checkCurrentSoundAndStartChildProtect(Context context) {
        PlayableModel playableModel = XmPlayerManager
                .getInstance(context)
                .getCurrSound(false);
        //只是在播放音频的情况下需要判定
        if (playableModel != null && playableModel instanceof Track) {
            if (checkCurrentSoundAndStartChildProtect(context, (Track) playableModel))
                return true;
        }
        return false;
    }

    /**
     * Always returns false as written, so every caller proceeds to open its page.
     */
    public static boolean isInChildProtectFragmentFlow(Activity activity) {
        if (activity != null) {
            try {
                boolean isMainActivity = activity instanceof MainActivity;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 同步少年模式状态
     */
    public static void queryChildProtectStatus(IDataCallBack<ChildProtectRsp> callBack) {
        // On success, the server values are written in this order: switch, cache, age range, bind
        // flag. Clearing the timer when the mode is off stops tick counting right away.
        ChildProtectRequest.queryChildProtectStatus(new IDataCallBack<ChildProtectRsp>() {
            @Override
            public void onSuccess(ChildProtectRsp rsp) {
                if (rsp == null || rsp.data == null) {
                    if (callBack != null) {
                        callBack.onError(-1, "数据服务异常，请稍后重试");
                    }
                    return;
                }

                // The query is marked successful before the context check, so a null context
                // leaves the flag true but never invokes the callback.
                isSyncQueryStatusSuccess = true; // 先标记查询成功

                Context context = BaseApplication.getMyApplicationContext();
                if (context == null) {
                    return;
                }
                // setIsChildMode persists the switch and notifies the player and listeners, but
                // does not touch the static cache, so the next line assigns it separately.
                setIsChildMode(context, rsp.data.isMinorProtectionOpen);
                isChildMode = rsp.data.isMinorProtectionOpen;
                setChildAgeRange(context, rsp.data.age);
                setIsChildBind(context, rsp.data.isChild);
                if (!isChildMode) {
                    HandlerManager.removeCallbacks(mCheckTimeRunnable);
                    MMKVUtil.getInstance().saveBoolean("key_child_protect_tip_is_showing", false);
                }

                if (callBack != null) {
                    callBack.onSuccess(rsp);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }

    /**
     * 设置少年模式状态
     */
    private static void setIsChildMode(Context context, boolean isOpen) {
        // Writes the key that isChildProtectOpen and doSyncOldDataFinish read, pushes the value to
        // the player service, then sends a local broadcast with action
        // "key_send_child_protect_change_action".
        MmkvCommonUtil.getInstance(context).saveBoolean("key_sp_child_protect_is_open", isOpen);
        XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
        playerManager.isChildMode(isOpen);

        // 发广播
        Intent intent = new Intent("key_send_child_protect_change_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void setIsChildBind(Context context, boolean isChild) {
        sChildBindHasInit = true;
        sIsChildBind = isChild;
        MmkvCommonUtil.getInstance(context)
                .saveBoolean("key_child_protect_is_bind", isChild);
    }


    /**
     * Updates the cache, SharedPreferences and the player in one step; a null range is stored as
     * given.
     */
    private static void setChildAgeRange(Context context, String ageRange) {
        sAgeRangeHasInit = true;
        sAgeRange = ageRange;
        SharedPreferencesUtil.getInstance(context).saveString("key_child_protect_select_age_range", ageRange);
        XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
        playerManager.setChildModeSelectedAgeRange(ageRange);
    }


    /**
     * 开启少年模式
     *
     * @param ignoreMd5OldPwd 为true时密码已是MD5值，不再加密
     * @param oldPwd          密码明文/密码MD5值
     * @param ageRange        年龄范围，逗号分隔
     * @param callback        回调
     */
    public static void doFixOldDataOpenChildProtectStatus(boolean ignoreMd5OldPwd, String oldPwd, String ageRange, IDataCallBack<ChildProtectRsp> callback) {
        // Sync runs first, so a device with no stored switch value fetches the server state before
        // attempting to open; a sync error goes straight to the callback.
        doSyncOldDataFinish(new IDataCallBack<ChildProtectRsp>() {
            @Override
            public void onSuccess(ChildProtectRsp result) {
                openChildProtectStatus(ignoreMd5OldPwd, oldPwd, ageRange, callback);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    private static void openChildProtectStatus(boolean ignoreMd5OldPwd, String oldPwd, String ageRange, IDataCallBack<ChildProtectRsp> callback) {
        // An empty password fails with -1 without any request.
        if (TextUtils.isEmpty(oldPwd)) {
            if (callback != null) {
                callback.onError(-1, "数据异常，请稍后再试。");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Hashes the UTF-16 string's bytes in the platform default charset unless the caller says
        // it is already an MD5 value.
        params.put("password", !ignoreMd5OldPwd ? MD5Tool.md5(oldPwd
                .getBytes()) : oldPwd);
        if (!TextUtils.isEmpty(ageRange)) {
            params.put("age", ageRange);
        }
        ChildProtectRequest.openChildProtectStatus(params, new IDataCallBack<ChildProtectRsp>() {
            @Override
            public void onSuccess(ChildProtectRsp result) {
                // The response body is not inspected. Any success sets the mode on and stores the
                // age range; if the application context is null, the callback is never called.
                Context context = BaseApplication.getMyApplicationContext();
                if (context == null) {
                    return;
                }
                setIsChildMode(context, true);
                isChildMode = true;
                setChildAgeRange(context, ageRange);

                if (callback != null) {
                    callback.onSuccess(result);
                }

                // Starts the usage timer only after the caller has been notified; initTimeLimit
                // reads the now-cached mode, which is true.
                initTimeLimit(context);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * @param context context，为空时使用应用context
     * @param ageRange ageRange
     * @param callback 回调
     */
    public static void modifyAgeRange(final Context context, String ageRange, IDataCallBack<SimpleResponse> callback) {
        // Falls back to the application context, which is used later in the success callback.
        final Context finalContext = context == null ? BaseApplication.getMyApplicationContext() : context;
        Map<String, String> params = new HashMap<>();
        params.put("age", ageRange);
        ChildProtectRequest.modifyChildProtectAgeRange(params, new IDataCallBack<SimpleResponse>() {
            @Override
            public void onSuccess(SimpleResponse result) {
                // Local state changes only when the server returns ret 0, but the callback gets
                // onSuccess for any response, so callers must check getRet themselves.
                if (result != null && result.getRet() == 0) {
                    setChildAgeRange(finalContext, ageRange);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 关闭防沉迷
     *
     * @param password 密码明文
     * @param callback 回调
     */
    public static void doFixOldDataCloseChildProtectStatus(String password, IDataCallBack<ChildProtectRsp> callback) {
        // Same sync-then-act pattern as opening, so the close request is never sent before local
        // switch state exists.
        doSyncOldDataFinish(new IDataCallBack<ChildProtectRsp>() {
            @Override
            public void onSuccess(ChildProtectRsp result) {
                closeChildProtectStatus(password, callback);
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Expects a plaintext password and always hashes it, unlike open, which can take a precomputed
     * MD5.
     */
    private static void closeChildProtectStatus(String password, IDataCallBack<ChildProtectRsp> callback) {
        if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(-1, "数据异常，请稍后再试。");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", MD5Tool.md5(password
                .getBytes()));
        ChildProtectRequest.closeChildProtectStatus(params, new IDataCallBack<ChildProtectRsp>() {
            @Override
            public void onSuccess(ChildProtectRsp result) {
                if (result == null || result.data == null) {
                    if (callback != null) {
                        callback.onError(-1, "数据解析异常，请稍后再试。");
                    }
                    return;
                }
                // A wrong password is reported through onError with CODE_PWD_ERROR, and mode state
                // is left unchanged.
                if (!result.data.isPWCorrect) {
                    if (callback != null) {
                        callback.onError(CODE_PWD_ERROR, "密码错误");
                    }
                    return;
                }
                // Timer and tip flag are cleared before the context check, so usage limits stop
                // even if the context lookup then fails.
                HandlerManager.removeCallbacks(mCheckTimeRunnable);
                MMKVUtil.getInstance().saveBoolean("key_child_protect_tip_is_showing", false);

                Context context = BaseApplication.getMyApplicationContext();
                if (context == null) {
                    return;
                }
                setIsChildMode(context, false);
                isChildMode = false;


                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     *
     * @param callBack 同步完成时的回调
     */
    public static void doSyncOldDataFinish(IDataCallBack<ChildProtectRsp> callBack){
        // With no application context the method returns without calling back, so the open or
        // close chain that depends on it stops silently.
        Context context=BaseApplication.getMyApplicationContext();
        if (context == null) {
            return;
        }
        // Checks only whether the switch key exists, not its value; once any value has been saved,
        // the server is not asked again here.
        boolean isMMkvKeyExitChildProtect=MmkvCommonUtil.getInstance(context).containsKeyCompat("key_sp_child_protect_is_open");
        if(!isMMkvKeyExitChildProtect){
            //本地没有存过开关状态时先向服务端同步
            queryChildProtectStatus(new IDataCallBack<ChildProtectRsp>() {
                @Override
                public void onSuccess(ChildProtectRsp result) {
                    if(callBack!=null){
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if(callBack!=null){
                        callBack.onError(code, message);
                    }
                }
            });
        }else{
            // The stored-state branch calls back synchronously with a null result, so onSuccess
            // implementations must not rely on the result.
            if(callBack!=null){
                callBack.onSuccess(null);
            }
        }
    }

    /**
     * Does nothing unless the mode is on. Forms 1 and unknown forms take the track path, which
     * also pauses playback; form 2 takes the album path; forms 3 and 4 pass the form through in a
     * ChildProtectInfo.
     */
    public static void handChildProtectIting(int form) {
        boolean isOpen = isChildProtectOpen(BaseApplication.getMyApplicationContext());
        if (!isOpen) {
            return;
        }
        switch (form) {
            case 1:
                openForbidPlayPage((Track) null);
                break;
            case 2:
                openForbidPlayPage((Album) null);
                break;
            case 3:
            case 4:
                ChildProtectInfo childProtectInfo = new ChildProtectInfo();
                childProtectInfo.form = form;
                openForbidPlayPage(childProtectInfo);
                break;
            default:
                openForbidPlayPage((Track) null);
                break;
        }
    }

    /**
     * Clears the success flag so isSyncQueryStatusSuccess reports false until the next query
     * returns data.
     */
    public static void setNextAutoSync() {
        isSyncQueryStatusSuccess = false;
    }

    public static void showFeatureCannotUseToast() {
        CustomToast.showToast(R.string.host_underage_mode_cannot_use_this_feature);
    }

    public interface IChildProtectStatusLoad {
        void onChildProtectStatusLoaded();
    }

    /**
     * The static list has no duplicate check; removing a listener drops only its first occurrence.
     */
    public static void addChildProtectStatusListener(ChildProtectManager.IChildProtectStatusLoad listener) {
        mChildProtectStatusListeners.add(listener);
    }

    public static void removeChildProtectStatusListener(ChildProtectManager.IChildProtectStatusLoad listener) {
        mChildProtectStatusListeners.remove(listener);
    }

    /**
     * Notifies listeners in order, skipping null entries; an empty or null list returns
     * immediately.
     */
    private static void notifyChildProtectStatusLoaded() {
        if (ToolUtil.isEmptyCollects(mChildProtectStatusListeners)) {
            return;
        }

        for (IChildProtectStatusLoad listener : mChildProtectStatusListeners) {
            if (listener != null) {
                listener.onChildProtectStatusLoaded();
            }
        }
    }

    /**
     * Pauses playback once the player service reports a connection.
     */
    private static final XmPlayerManager.IConnectListener sIConnectListener = new XmPlayerManager.IConnectListener() {
        @Override
        public void onConnected() {
            pausePlay();
        }
    };

    /**
     * Each run adds one daytime tick, or resets the count to 0 during night hours. It persists the
     * count, re-evaluates the tip, then reposts itself.
     */
    private static final Runnable mCheckTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isInNightProtectTime()) {
                mStartAppTime++; // 只在日间时段累计使用时长
            } else {
                // 一旦进入夜间时间，则直接改为0
                mStartAppTime = 0;
            }
            Logger.d("ChildProtectManager", "mCheckTimeRunnable mStartAppTime = " + mStartAppTime);
            MMKVUtil.getInstance().saveInt(KEY_CHILD_PROTECT_TODAY_HAS_USED_TIME, mStartAppTime);
            handleProtectLogic(true);

            // Removing the callback before posting keeps at most one instance pending, even when
            // initTimeLimit has already scheduled it.
            HandlerManager.removeCallbacks(mCheckTimeRunnable);
            HandlerManager.postOnUIThreadDelay(mCheckTimeRunnable, mDelayTime);
        }
    };

    /**
     * 获取今天日期，凌晨6点前算作前一天
     */
    private static String getToday() {
        // Hours 0 to 5 count as the previous day, so usage from 22:00 to 06:00 belongs to one key.
        // The month is zero-based in Calendar, hence +1. Parts are not zero-padded, which is fine
        // because the string is only compared for equality.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        return calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Updates memory and storage together, so a restart on the same day restores the flag in
     * initTimeLimit.
     */
    public static void setHasShowContinueTip(boolean mHasShowContinueTip) {
        ChildProtectManager.mHasShowContinueTip = mHasShowContinueTip;
        MMKVUtil.getInstance().saveBoolean(KEY_CHILD_PROTECT_TODAY_HAS_IS_IN_CONTINUE_TIP_MODE, mHasShowContinueTip);
    }

    public static void setHasShowNightTip(boolean mHasShowNightTip) {
        ChildProtectManager.mHasShowNightTip = mHasShowNightTip;
        MMKVUtil.getInstance().saveBoolean(KEY_CHILD_PROTECT_TODAY_HAS_IS_IN_NIGHT_TIP_MODE, mHasShowNightTip);
    }


    /**
     * 初始化防沉迷相关数据，仅在少年模式打开时生效
     *
     * @param context context
     */
    public static void initTimeLimit(Context context) {
        // Does nothing while the mode is off, so no timer is started. Open and query-success paths
        // must set the cache first.
        if (!isChildMode(context)) {
            return;
        }
        String lastUseDay = MMKVUtil.getInstance().getString(KEY_CHILD_PROTECT_LAST_USE_DAY);
        String today = getToday();
        // The first run ever, and the first run on a new day, both reset the count and both tip
        // flags, and persist the reset values.
        if (TextUtils.isEmpty(lastUseDay)) {
            mStartAppTime = 0;
            setHasShowContinueTip(false);
            setHasShowNightTip(false);
            MMKVUtil.getInstance().saveInt(KEY_CHILD_PROTECT_TODAY_HAS_USED_TIME, mStartAppTime);
        } else {
            if (lastUseDay.equals(today)) {
                //同一天则恢复已使用时长和提示状态
                mStartAppTime = MMKVUtil.getInstance().getInt(KEY_CHILD_PROTECT_TODAY_HAS_USED_TIME, 0);
                mHasShowContinueTip = MMKVUtil.getInstance().getBoolean(KEY_CHILD_PROTECT_TODAY_HAS_IS_IN_CONTINUE_TIP_MODE, false);
                mHasShowNightTip = MMKVUtil.getInstance().getBoolean(KEY_CHILD_PROTECT_TODAY_HAS_IS_IN_NIGHT_TIP_MODE, false);
            } else {
                mStartAppTime = 0;
                setHasShowContinueTip(false);
                setHasShowNightTip(false);
                MMKVUtil.getInstance().saveInt(KEY_CHILD_PROTECT_TODAY_HAS_USED_TIME, mStartAppTime);
            }
        }
        // Today is saved and mHasInit is set before handleProtectLogic runs; the order matters,
        // because with mHasInit false that method would call back into initTimeLimit.
        MMKVUtil.getInstance().saveString(KEY_CHILD_PROTECT_LAST_USE_DAY, today);
        mHasInit = true;
        handleProtectLogic(true);

        HandlerManager.removeCallbacks(mCheckTimeRunnable);
        HandlerManager.postOnUIThreadDelay(mCheckTimeRunnable, mDelayTime);
    }

    /**
     * 是否在夜间时间内
     */
    public static boolean isInNightProtectTime() {
        // Night covers hours 22 and 23 and 0 to 5, in local time.
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 22 || hour < 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理时间限制的逻辑
     */
    public static void handleProtectLogic(boolean isShowDialog) {
        if (!isChildMode(BaseApplication.getMyApplicationContext())) {
            MMKVUtil.getInstance().saveBoolean("key_child_protect_tip_is_showing", false);
            return;
        }
        // A call before initTimeLimit has run triggers it, and initTimeLimit then re-enters this
        // method with mHasInit set.
        if (!mHasInit) {
            initTimeLimit(BaseApplication.getMyApplicationContext());
            return;
        }
        if (isInNightProtectTime()) {
            if (!mHasShowNightTip) {
                showTipFragment(isShowDialog);
                MMKVUtil.getInstance().saveBoolean("key_child_protect_tip_is_showing", true);
                return;
            }
        } else if (!mHasShowContinueTip && mStartAppTime >= mContinueTime) {
            showTipFragment(isShowDialog);
            MMKVUtil.getInstance().saveBoolean("key_child_protect_tip_is_showing", true);
            return;
        }
        // Reached when the mode is on but no tip applies, including night hours after the night
        // tip has been marked shown.
        MMKVUtil.getInstance().saveBoolean("key_child_protect_tip_is_showing", false);
    }

    private static void showTipFragment(boolean isShowDialog) {
    }

    /**
     * Uses the application context; if it is null, the player lookup receives null.
     */
    private static void pausePlay() {
        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        if (xmPlayerManager != null) {
            xmPlayerManager.pause();
        }
    }

    /**
     * 是否有弹窗
     */
    public static boolean isShowingProtectTip() {
        // Re-evaluates first so the flag reflects the current time. This can trigger initTimeLimit
        // and start the timer as a side effect.
        handleProtectLogic(false);
        return MMKVUtil.getInstance().getBoolean("key_child_protect_tip_is_showing", false);
    }

    /**
     * Same age-level test that isNeedOpenForbidPlayPage uses, without checking whether the mode is
     * on.
     */
    public static boolean isAgeLevelMatchChildProtect(int ageLevel) {
        return ageLevel == AGE_LEVEL_NEED_PROTECT;
    }

    /**
     * 少年模式分类
     */
    public static boolean isChildCategory(int id) {
        return id == 6 || id == 92;
    }
}
