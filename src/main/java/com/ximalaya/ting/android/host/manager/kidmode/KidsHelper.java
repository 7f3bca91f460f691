/*
 * Static helpers for kids mode, storing all state in MMKV. The kids-mode flag lives in
 * MmkvCommonUtil. The anti-addiction flags and the password live in the default MMKVUtil instance,
 * under the same keys KidsAntiAddiction uses. Another helper decides from a track's age level and
 * announcer whether a forbid-play page must open.
 */
package com.ximalaya.ting.android.host.manager.kidmode;

import android.content.Context;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 儿童模式帮助类
 */

public class KidsHelper {
    // 需要儿童防护的内容等级
    private static final int AGE_LEVEL_NEED_PROTECT = 1;

    /**
     * 儿童模式密码的存储键
     */
    public static final String KIDS_PROTECT_PASSWORD = "kids_protect_password";

    /***
     * EnterKidsMode
     */
    public static void markModeFlag(Context context) {
        // isInKisMode reads this key; the flag stays set until clearModeFlag removes it.
        MmkvCommonUtil.getInstance(context).saveBoolean("kids.is_in_kids_mode", true);
    }

    /***
     * quit kids mode
     */
    public static void clearModeFlag(Context context) {
        // The key is removed rather than set to false, so isInKisMode falls back to its default of
        // false.
        MmkvCommonUtil.getInstance(context).removeKey("kids.is_in_kids_mode");
    }

    public static boolean isInKisMode(Context context) {
        return MmkvCommonUtil.getInstance(context).getBoolean("kids.is_in_kids_mode", false);
    }


    /*****
     *reset the play time
     **/
    public static void resetAntiAddiction() {
        // These literals must match the KidsAntiAddiction key constants. Clearing the password
        // here means the next kids entry sends the user to the protection settings screen.
        MMKVUtil.getInstance().saveLong("kids.anti.playing_duration", 0L);
        MMKVUtil.getInstance().saveBoolean("kids.anti.lifting_time_slot_restrictions", false);
        MMKVUtil.getInstance().saveBoolean("kids.anti.lifting_playing_duration_restrictions", false);
        MMKVUtil.getInstance().saveBoolean("kids.anti.reach_time_slot_restrictions", false);
        MMKVUtil.getInstance().saveBoolean("kids.anti.reach_playing_duration_restrictions", false);
        MMKVUtil.getInstance().removeByKey(KIDS_PROTECT_PASSWORD);
    }

    /**
     * KidsAntiAddiction skips both the time-window and the duration pause when either lifting flag
     * is true.
     */
    public static void liftTimeSlotRestrictions() {
        MMKVUtil.getInstance().saveBoolean(KidsAntiAddiction.KEY_LIFTING_TIME_SLOT_RESTRICTIONS, true);
    }

    public static void liftPlayingDurationRestrictions() {
        MMKVUtil.getInstance().saveBoolean(KidsAntiAddiction.KEY_LIFTING_PLAYING_DURATION_RESTRICTIONS, true);
    }

    /**
     * True after KidsAntiAddiction paused for the time window, until the next playback start
     * clears it.
     */
    public static boolean isTimeSlotRestrictionsReached() {
        return MMKVUtil.getInstance().getBoolean(KidsAntiAddiction.KEY_REACH_TIME_SLOT_RESTRICTIONS);
    }

    public static boolean isPlayingDurationRestrictionsReached() {
        return MMKVUtil.getInstance().getBoolean(KidsAntiAddiction.KEY_REACH_PLAYING_DURATION_RESTRICTIONS);
    }

    public static boolean isTimeSlotRestrictionsLifting() {
        return MMKVUtil.getInstance().getBoolean(KidsAntiAddiction.KEY_LIFTING_TIME_SLOT_RESTRICTIONS);
    }

    public static boolean isPlayingDurationRestrictionsLifting() {
        return MMKVUtil.getInstance().getBoolean(KidsAntiAddiction.KEY_LIFTING_PLAYING_DURATION_RESTRICTIONS);
    }

    /**
     * @return 获取儿童防沉迷累积播放时长 毫秒
     */
    public static long getPlayTimeByMs() {
        // Reads its own MMKV file and key, separate from the total KidsAntiAddiction keeps under
        // KEY_PLAYING_DURATION.
        long playTime = MMKVUtil.getInstance("Kids_mmkv_file_name").getLong("kids.play_time", 0);
        Logger.i("cf_test", "getPlayTimeByMs:" + playTime);
        return playTime;
    }


    /**
     * @param context
     * @param track
     * @return 是否跳转、弹出儿童特殊情况的页面
     */
    public static boolean isNeedOpenForbidPlayPage(Context context, Track track) {
        // A null track never needs the page.
        return track != null && isNeedOpenForbidPlayPage(context, track.getAgeLevel(), track.getAnnouncer());
    }

    /**
     * Example: a level-1 track in kids mode whose announcer is the logged-in user gives false. The
     * same track while logged out gives true.
     */
    public static boolean isNeedOpenForbidPlayPage(Context context, int ageLevelNeedProtect, Announcer announcer) {
        //判断内容是否是儿童内容
        return context != null && (ageLevelNeedProtect == AGE_LEVEL_NEED_PROTECT)
                && isInKisMode(context)//是否进入儿童模式
                && (announcer == null//没有主播ID，直接弹
                || !UserInfoMannage.hasLogined() //没有登录，或者是，登录了但是不是同一个人，需要弹
                || announcer.getAnnouncerId() != UserInfoMannage.getUid());
    }

    /**
     * @return 返回儿童模式密码
     */
    public static String getKidsPassword() {
        // A missing or empty stored value is returned as "" rather than null.
        String savePassword = MMKVUtil.getInstance().getString(KIDS_PROTECT_PASSWORD);
        if (!TextUtils.isEmpty(savePassword)) return savePassword;
        return "";
    }

    /**
     * @return 儿童模式密码是否是空的
     */
    public static boolean isKidsPasswordEmpty() {
        // The same emptiness test as getKidsPassword, so the two agree on what counts as no
        // password.
        return TextUtils.isEmpty(MMKVUtil.getInstance().getString(KIDS_PROTECT_PASSWORD));
    }

    /***
     * remove the password
     */
    public static void removeKidsPassword(){
        // Unlike resetAntiAddiction, this leaves the play-time total and all restriction flags as
        // they are.
        MMKVUtil.getInstance().removeByKey(KIDS_PROTECT_PASSWORD);
    }
}
