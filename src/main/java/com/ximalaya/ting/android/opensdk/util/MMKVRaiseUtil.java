/*
 * Stores the wake-up dialog bookkeeping in a BaseMmkvUtil store named "app_raise_mmkv", shared
 * through a lazily created singleton. The store holds a show counter, a flag set when another
 * entry point triggered the wake-up, the total play time in milliseconds, and the play time
 * recorded since the last show. Each getter returns a default when its key is absent, and resetKV
 * sets all four values back to zero or false.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

/**
 * mmkv 工具类，唤醒拉起使用
 */
public class MMKVRaiseUtil extends BaseMmkvUtil{

    private static volatile MMKVRaiseUtil INSTANCE;

    //唤醒拉起相关的 key 和数据部分
    public static final String OTHER_TRIGGER_TOUCHED = "other_trigger_touched";
    public static final String SHOWED_TIME_RECORD_KEY = "raise_dialog_show_times";
    public static final String LAST_SHOW_PLAY_TIME = "last_show_play_time";

    private MMKVRaiseUtil(Context context, String name) {
        super(context, name);
    }

    /**
     * Double-checked creation; the context from the first call that creates the instance is the
     * one used.
     */
    public static MMKVRaiseUtil getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MmkvCommonUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MMKVRaiseUtil(context, "app_raise_mmkv");
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Clears all four keys together; the total play time key is the same literal used by
     * getPlayTimeMs and savePlayTimeMs, so all three must use identical text.
     */
    public void resetKV () {
        saveShowedTimes(0);
        saveBoolean(OTHER_TRIGGER_TOUCHED, false);
        saveLong("opensdk_key_total_play_millisec", 0L);
        savePlayTimeOnCurrShow(0);
    }

    /***
     * 获取显示次数
     * @return
     */
    public int getShowTimes() {
        return getInt(SHOWED_TIME_RECORD_KEY, 0);
    }

    /***
     * 保存显示次数
     */
    public void saveShowedTimes(int times) {
        saveInt(SHOWED_TIME_RECORD_KEY, times);
    }

    /***
     * 其他触发点是否已经点击唤醒
     * @return
     */
    public boolean hasOtherTriggerTouched() {
        return getBoolean(OTHER_TRIGGER_TOUCHED, false);
    }

    /***
     * 其他触发入口已点击
     */
    public void otherTriggerTouched() {
        saveBoolean(OTHER_TRIGGER_TOUCHED, true);
    }

    /***
     * 总播放毫秒数
     * @param defaultInterval
     * @return
     */
    public long getPlayTimeMs(long defaultInterval) {
        // Returns defaultInterval only when no total has been saved; after resetKV the stored
        // value is 0, not the default.
        return getLong("opensdk_key_total_play_millisec", defaultInterval);
    }

    /***
     * 保存总播放毫秒数
     */
    public void savePlayTimeMs(long playMillTime) {
        saveLong("opensdk_key_total_play_millisec", playMillTime);
    }

    /***
     * 上一次显示后，经过的播放时间
     * @return
     */
    public long getPlayTimeOnLastShow() {
        return getLong(LAST_SHOW_PLAY_TIME, 0);
    }

    /***
     * 保存本次弹窗后播放了多少ms
     */
    public void savePlayTimeOnCurrShow(long playLength) {
        saveLong(LAST_SHOW_PLAY_TIME, playLength);
    }
}
