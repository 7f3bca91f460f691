/*
 * Holds one shared follow-heart ad configuration for the player process and answers questions from
 * it: whether an ad may be skipped and after how long, which prompt URL to use, and whether a
 * prompt should play for a given ad. The configuration arrives as JSON and is parsed
 * asynchronously, so the getters keep seeing the old value until parsing finishes. canPlayHint
 * both decides and records each play in player-process preferences, keyed by day, and the manager
 * also owns one shake detector that callers attach listeners to.
 */
package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.player.manager.OnlyUsePlayerProcessSharePreUtil;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.xmutil.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 粉粉心动广告
 */
public class FollowHeartManager {

    /**
     * Null until a parse succeeds or after an empty update; every getter treats null as disabled.
     */
    private              FollowHeartConfig mConfig;
    private              ShakeUtils        mShakeUtils;

    private FollowHeartManager() {

    }

    public static FollowHeartManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final FollowHeartManager INSTANCE = new FollowHeartManager();
    }

    public boolean canSkip() {
        return mConfig != null && mConfig.isEnable();
    }

    public void updateConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            mConfig = null;
            return;
        }
        // An empty string clears the config at once; otherwise the old config stays in use until
        // postResult replaces it, and stays for good if parsing fails, since postException does
        // nothing.
        AsyncGson<FollowHeartConfig> asyncGson = new AsyncGson<>();
        asyncGson.fromJson(jsonStr, FollowHeartConfig.class,
                new AsyncGson.IResult<FollowHeartConfig>() {
                    @Override
                    public void postResult(FollowHeartConfig result) {
                        mConfig = result;
                    }
                    @Override
                    public void postException(Exception e) { }
                });
    }

    public int getSkipTime() {
        return mConfig == null ? -1 : mConfig.getSkipTime();
    }

    /**
     * Checks run cheapest first: the ad's sound type must be 23, and the config must be enabled
     * with a prompt URL and a non-zero strategy. A true result also stores today's date and the
     * incremented play count.
     */
    public boolean canPlayHint(Advertis ad) {
        if (ad == null || ad.getSoundType() != 23) return false;
        if (mConfig == null) return false;
        if (!mConfig.isEnable()) return false;
        if (TextUtils.isEmpty(mConfig.getPromptUrl())) return false;
        if (mConfig.getPromptStrategy() == null) return false;
        if (mConfig.getPromptStrategy().getStrategy() == 0) return false;
        if (XmPlayerService.getPlayerSrvice() == null) return false;
        int size = OnlyUsePlayerProcessSharePreUtil
                .getInstance(XmPlayerService.getPlayerSrvice())
                .getInt("key_sp_play_follow_header_count", 0);
        String lastPlayTime = OnlyUsePlayerProcessSharePreUtil
                .getInstance(XmPlayerService.getPlayerSrvice())
                .getString("key_sp_play_follow_header_last_play_time");
        String curDay = getCurDayStr();
        // Only strategy 2 limits plays, and the check comes before the increment. With a prompt
        // size of 2, stored counts 0, 1 and 2 pass and become 1, 2 and 3, and the next call on the
        // same day is refused.
        if (mConfig.getPromptStrategy().getStrategy() == 2) {
            if (!TextUtils.equals(lastPlayTime, curDay)) {
                // a new day starts the count again
                size = 0;
            } else if (size > mConfig.getPromptStrategy().getPromptSize()) {
                Logger.log("FollowHeartManager : curDay " + curDay + "   " + lastPlayTime);
                return false;
            }
        }
        // Under other strategies the count is still saved and keeps growing, because it is reset
        // only on the strategy 2 path.
        OnlyUsePlayerProcessSharePreUtil
                .getInstance(XmPlayerService.getPlayerSrvice())
                .saveString("key_sp_play_follow_header_last_play_time", curDay);
        OnlyUsePlayerProcessSharePreUtil
                .getInstance(XmPlayerService.getPlayerSrvice())
                .saveInt("key_sp_play_follow_header_count", ++size);
        return true;
    }

    private String getCurDayStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date());
    }

    public String getHintAdUrl(){
        return mConfig == null ? null : mConfig.getPromptUrl();
    }

    /**
     * The detector is built once with the first context passed; later calls only swap the listener
     * and register with the sensor again.
     */
    public void registerShake(Context context,ShakeUtils.OnShakeListener listener) {
        if (mShakeUtils == null) {
            mShakeUtils = new ShakeUtils(context);
        }
        mShakeUtils.setOnShakeListener(listener);
        mShakeUtils.onResume();
    }

    /**
     * The detector is kept so that a later registerShake reuses it.
     */
    public void unregisterShake() {
        if (mShakeUtils == null) {
            return;
        }
        mShakeUtils.setOnShakeListener(null);
        mShakeUtils.onPause();
    }

}
