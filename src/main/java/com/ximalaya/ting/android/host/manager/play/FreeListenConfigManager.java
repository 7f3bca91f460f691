/*
 * Holds the free-listen reward configuration as a lazily created singleton. requestConfig fetches
 * the server ListenConfig and the dialog cover list. It copies selected ListenConfig fields into
 * MMKV, and the static checks such as isFreeListenV2Open and isFreeListenAllDay read them back
 * from there. Tip and setting texts come from a ConfigureCenter JSON blob, parsed once, with
 * built-in Chinese defaults. A reward timeline (rewardInfos, timeIndex, maxArrayShowCount) is
 * rebuilt by initTimeArray, advanced by increaseTimeIndex and cleared daily by resetTimeIndex,
 * with its progress persisted in MMKV. initTimeArray does nothing until a config response has set
 * mListenConfig.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.manager.HomeRecommendPageLoadingOptimizationManager;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenLogManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.freelisten.RewardInfo;
import com.ximalaya.ting.android.host.util.common.SceneInfoUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 免费收听时长奖励的配置
 * 内容包括时间限制 奖励时间等
 *
 */
public class FreeListenConfigManager {

    public static final String AUTO_PLAY_PAGE_DIALOG = "durationLayerDialog";
    public static final String AUTO_PLAY_PAGE_POP_DIALOG = "durationLayerPop";
    public static final String PLAY_PAGE_DIALOG = "playPage";
    public static final String ALBUM_PAGE_DIALOG = "albumPageDialog";
    /**
     * Latest server config, or null before the first response. A null response also lands here.
     * While it is null, initTimeArray and increaseTimeIndex do nothing and getCurrentRewardTime
     * returns 60.
     */
    private ListenConfig mListenConfig;
    private FreeListenTimeManager.TimeSyncResult mRewardConfig;
    private boolean mHasRequestRewardConfig;
    private IHandleOk mRewardConfigCallBack;
    /**
     * Filled only by the cover response. getDialogCovers hands out this same list instance, so
     * callers see later refills.
     */
    private List<String> mDialogCovers;
    /**
     * Set only after a successful parse. On failure it stays false, so every text getter retries
     * the parse.
     */
    private boolean hasInitFreeUnlockConfigV6;
    private JSONObject configureJson;
    private boolean hasInitDialogCovers;

    /**
     * The holder class is loaded on the first getInstance call. Class initialization then creates
     * the single instance exactly once, even when several threads call at the same time.
     */
    private static class Holder {
        final private static FreeListenConfigManager MANAGER = new FreeListenConfigManager();
    }

    public static FreeListenConfigManager getInstance() {
        return Holder.MANAGER;
    }

    /**
     * Parses the ConfigureCenter tips eagerly. If that fails, the getters retry lazily.
     */
    private FreeListenConfigManager() {
        mDialogCovers = new ArrayList<>();
        initFreeUnlockV6Configs();
    }

    /**
     * Gson-mapped server response. Durations are in seconds; getCurrentRewardTime divides
     * rewardDuration by 60 to get minutes. showTimeLine is overwritten locally by initTimeArray
     * from the length of the reward list.
     */
    public static class ListenConfig implements Serializable {
        @SerializedName("giftedDuration")
        public int giftedDuration;
        @SerializedName("rewardDuration")
        public int rewardDuration;//奖励增长时长 单位秒
        @SerializedName("continueCount")
        public int continueCount;//连续播放到 多长时间后开始奖励
        @SerializedName("adViewDuration")
        public int adViewDuration;//观看广告时长
        @SerializedName("adFreezeTime")
        public int adFreezeTime;//冻结时长
        @SerializedName("barDisplayDuration")
        public int barDisplayDuration;//显示 倒计时 入口时长
        @SerializedName("syncTime")
        public int syncTime;//接口 每次重拉过后，需要与本地时间做一次校准
        @SerializedName("playDecr")
        public boolean playDecr;//是否需要播放时间递减-是需要展示倒计时，否不需要显示
        @SerializedName("needConflictSoundPatch")
        public boolean needConflictSoundPatch;//根据这个字段，是否显示音频冲突时播放的声音
        @SerializedName("playDurationLimit")
        public int playDurationLimit;//用户剩余免听时间的提醒阈值
        @SerializedName("clickRewardDuration")
        public int clickRewardDuration;//点击立刻奖励时长
        @SerializedName("showEntry")
        public boolean showEntry;//倒计时入口是否显示
        @SerializedName("showTimeLine")//是否时间轴的形式
        public boolean showTimeLine;
        @SerializedName("addedDuration")//本次自动奖励时长，单位秒
        public int addedDuration;
        @SerializedName("freeListenDeadline")//全天免费收听截止时间
        public long freeListenDeadline;
        @SerializedName("popupPicture")
        public PopUpPicture popupPicture;
        @SerializedName("giftNumber")
        public int giftNumber;

    }

    public static class PopupConfig implements Serializable{

        @SerializedName("backgroundSkin")
        public String backgroundSkin;

        @SerializedName("buttonColor")
        public String buttonColor;

        @SerializedName("buttonText")
        public String buttonText;

        @SerializedName("buttonGiftText")
        public String buttonGiftText;

        @SerializedName("titleSkin")
        public String titleSkin;

    }


    public static class PopUpPicture implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("url")
        public String url;
    }


    /**
     * Does nothing unless free listen V2 is open. Otherwise it fires two independent requests with
     * the same params map: the ListenConfig request and the dialog-cover request. Their callbacks
     * may arrive in either order.
     */
    public void requestConfig(String sceneId, String groupId) {
        if (!isFreeListenV2Open()) {
            return;
        }

        FreeListenTimeManager.getRemainTimeFromRemote(0);

        Map<String, String> params = new ArrayMap<>();
        params.put("sceneId", sceneId);
        params.put("groupId", groupId);
        // Optional override text stored under the ext key. An empty value means no ext param is
        // sent. A non-empty value is URL-encoded as UTF-8.
        String extension = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_free_listen_ext", "");

        if (!TextUtils.isEmpty(extension)) {
            try {
                String replaceContent = URLEncoder.encode(extension, "utf-8");
                params.put("ext", replaceContent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs after ext is added, and both requests below share this map, so the added params go
        // to both.
        SceneInfoUtil.addNewFreeCrowdToParams(params);

        CommonRequestM.getFreeListenConfig(params, new IDataCallBack<ListenConfig>() {
            @Override
            public void onSuccess(ListenConfig listenConfig) {
                // Assigned before the null check, so a null response clears the held config. The
                // MMKV values from the previous response then stay as they were.
                mListenConfig = listenConfig;
                if (mListenConfig != null) {
                    //记录下同步时间，用来做本地累加计时的校准
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt("key_free_listen_remote_sync_time", mListenConfig.syncTime);
                    //要不要 需要倒计时展示
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_free_listen_need_count_down_time", mListenConfig.playDecr);
                    //是否展示声音冲突
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_free_listen_need_conflict_sound_patch", mListenConfig.needConflictSoundPatch);
                    //用户剩余时间的提醒阈值
                    MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt("key_free_listen_time_limit", mListenConfig.playDurationLimit);

                    // Only a deadline still in the future is stored. A past or non-positive
                    // deadline is stored as 0, which isFreeListenAllDay reads as "no all-day
                    // period". For example, a deadline two hours ahead is saved as is; one from an
                    // hour ago is saved as 0.
                    if (listenConfig.freeListenDeadline > 0) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime > listenConfig.freeListenDeadline) {
                            //截止时间已过，清零
                            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveLong("key_free_listen_all_day_dead_line", 0L);
                        } else {
                            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveLong("key_free_listen_all_day_dead_line", listenConfig.freeListenDeadline);
                        }
                    } else {
                        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveLong("key_free_listen_all_day_dead_line", 0L);
                    }
                    // While the home recommend page is loading, checkFreeReward is moved to a
                    // background thread. The runnable re-reads mListenConfig because a later
                    // response may have replaced it, or set it to null, before the runnable runs.
                    if (HomeRecommendPageLoadingOptimizationManager.INSTANCE.isHomeRecommendPageLoading()) {
                        HandlerManager.postOnBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListenConfig != null) {
                                    checkFreeReward(mListenConfig.giftedDuration);
                                }
                            }
                        });
                    } else {
                        checkFreeReward(mListenConfig.giftedDuration);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.d("test", "onError");
            }
        });

        // Expects a JSON body with ret 0 and data.cover as an array of strings. An empty body, a
        // non-zero ret, or a missing data or cover field returns early and leaves the previous
        // covers in place.
        CommonRequestM.getFreeListenDialogCoverConfig(params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        return;
                    }
                    if (!jsonObject.has("data")) {
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        if (!data.has("cover")) {
                            return;
                        } else {
                            JSONArray ads = data.optJSONArray("cover");
                            if (ads != null) {
                                // The list is cleared, then refilled from this response. If an
                                // element fails partway, the ones before it stay
                                // added.
                                mDialogCovers.clear();
                                for (int i = 0; i < ads.length(); i++) {
                                    String adRes = ads.getString(i);
                                    mDialogCovers.add(adRes);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    private void checkFreeReward(int giftedDuration) {
    }

    /**
     * Idempotent after the first success. Any exception, such as a missing key giving a null
     * string or malformed JSON, is caught and leaves the flag false, so the next call tries again.
     */
    private void initFreeUnlockV6Configs() {
        if (hasInitFreeUnlockConfigV6) {
            return;
        }
        try {
            String configString = ConfigureCenter.getInstance().getString("toc", "free_unlock_tips_assemble_v6");
            configureJson = new JSONObject(configString);
            hasInitFreeUnlockConfigV6 = true;
        } catch (Exception e) {
            hasInitFreeUnlockConfigV6= false;
            e.printStackTrace();
        }
    }

    /**
     * Reads PLAY_PAGE_DEFAULT.title. optString yields an empty string for a missing key, so the
     * isEmpty check covers a missing config, a missing section and a missing key, and all three
     * fall back to the default text.
     */
    public String getPlayPageDefaultTipTitle(){
        initFreeUnlockV6Configs();
        String title = null;
        if (configureJson != null) {
            JSONObject jsonObj = configureJson.optJSONObject("PLAY_PAGE_DEFAULT");
            if (jsonObj != null) {
                title = jsonObj.optString("title");
            }
        }
        if (TextUtils.isEmpty(title)) {
            title ="优质内容收听不中断";
        }
        return title;
    }

    /**
     * Same lookup as the title, reading the button key of PLAY_PAGE_DEFAULT, with its own default.
     */
    public String getPlayPageDefaultTipButton(){
        initFreeUnlockV6Configs();
        String button = null;
        if (configureJson != null) {
            JSONObject jsonObj = configureJson.optJSONObject("PLAY_PAGE_DEFAULT");
            if (jsonObj != null) {
                button = jsonObj.optString("button");
            }
        }
        if (TextUtils.isEmpty(button)) {
            button ="提前领时长";
        }
        return button;
    }

    /**
     * Reads time_enough_toast from PLAY_PAGE_DEFAULT and falls back the same way.
     */
    public String getPlayPageDefaultTimeEnoughToast(){
        initFreeUnlockV6Configs();
        String timeEnoughToast = null;
        if (configureJson != null) {
            JSONObject jsonObj = configureJson.optJSONObject("PLAY_PAGE_DEFAULT");
            if (jsonObj != null) {
                timeEnoughToast = jsonObj.optString("time_enough_toast");
            }
        }
        if (TextUtils.isEmpty(timeEnoughToast)) {
            timeEnoughToast ="收听时长充足，收听节目放松一下吧";
        }
        return timeEnoughToast;
    }

    /**
     * Reads from the SETTING_PAGE section instead of PLAY_PAGE_DEFAULT, using the same
     * empty-means-default rule.
     */
    public String getSettingFreeListenModeTitle(){
        initFreeUnlockV6Configs();
        String freeListenModeTitle = null;
        if (configureJson != null) {
            JSONObject jsonObj = configureJson.optJSONObject("SETTING_PAGE");
            if (jsonObj != null) {
                freeListenModeTitle = jsonObj.optString("free_listen_mode_title");
            }
        }
        if (TextUtils.isEmpty(freeListenModeTitle)) {
            freeListenModeTitle ="好书免费听模式";
        }
        return freeListenModeTitle;
    }

    /**
     * Subtitle shown when the mode is off, taken from SETTING_PAGE.free_listen_mode_off_subTitle.
     */
    public String getSettingFreeListenModeOffSubTitle(){
        initFreeUnlockV6Configs();
        String freeListenModeOffSubTitle = null;
        if (configureJson != null) {
            JSONObject jsonObj = configureJson.optJSONObject("SETTING_PAGE");
            if (jsonObj != null) {
                freeListenModeOffSubTitle = jsonObj.optString("free_listen_mode_off_subTitle");
            }
        }
        if (TextUtils.isEmpty(freeListenModeOffSubTitle)) {
            freeListenModeOffSubTitle ="关闭后，将不支持观看广告收听优质内容";
        }
        return freeListenModeOffSubTitle;
    }

    /**
     * Subtitle shown when the mode is on, taken from SETTING_PAGE.free_listen_mode_on_subTitle.
     */
    public String getSettingFreeListenModeOnSubTitle(){
        initFreeUnlockV6Configs();
        String freeListenModeOnSubTitle = null;
        if (configureJson != null) {
            JSONObject jsonObj = configureJson.optJSONObject("SETTING_PAGE");
            if (jsonObj != null) {
                freeListenModeOnSubTitle = jsonObj.optString("free_listen_mode_on_subTitle");
            }
        }
        if (TextUtils.isEmpty(freeListenModeOnSubTitle)) {
            freeListenModeOnSubTitle ="开启后，将支持观看广告收听优质内容";
        }
        return freeListenModeOnSubTitle;
    }

    /**
     * If the flag is already set, the callback runs immediately on the caller's thread. Otherwise
     * only one callback is kept: a later call replaces an earlier one that has not run.
     */
    public void setOnReplaceConfigCallback(IHandleOk callBack) {
        if (mHasRequestRewardConfig) {
            if (callBack != null) {
                callBack.onReady();
            }
        } else {
            mRewardConfigCallBack = callBack;
        }
    }


    public ListenConfig getListenConfig() {
        return mListenConfig;
    }

    public FreeListenTimeManager.TimeSyncResult getRewardConfig() {
        return mRewardConfig;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<String> getDialogCovers() {
        return mDialogCovers;
    }

    /**
     * Working copy of the reward steps. initTimeArray and increaseTimeIndex may append padding
     * entries to it, so it can be longer than the server list.
     */
    private List<RewardInfo> rewardInfos = new ArrayList<>();//缓存的奖励时间列表
    /**
     * Step the user is on. It is restored from MMKV only when the server list signature has not
     * changed.
     */
    private int timeIndex = 0;//当前的索引位置  默认0
    /**
     * Size of the visible window in getTimeArrayToShow. It starts at 8 and grows by one with each
     * advance, so the window slides along as steps are claimed.
     */
    private int maxArrayShowCount = 8;//最大的索引展示位置
    /**
     * Duration in seconds of the last server entry. Padding entries reuse it.
     */
    private int lastTime;

    /**
     * Both MMKV flags must be true. The AB switch defaults to true, but the open flag defaults to
     * false, so the feature stays off until the open key is written as true.
     */
    public static boolean isFreeListenV2Open() {
        Context context = BaseApplication.getMyApplicationContext();
        boolean isOpen = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("free_listen_v2_ab_open_android", true);
        if (!isOpen) return false;
        return MmkvCommonUtil.getInstance(context).getBoolean("key_free_listen_v2_open", false);
    }

    /**
     * Always false while V2 is closed. Otherwise it returns the value last saved from a
     * ListenConfig response, defaulting to false.
     */
    public static boolean isNeedConflictSoundPatch() {
        if (!isFreeListenV2Open()) return false;
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_free_listen_need_conflict_sound_patch", false);
    }

    /**
     * Requires that the current sound is a Track, that V2 is open and that the album supports free
     * listen. Under those conditions it is true when the track is not authorized or its permission
     * source is exactly "107".
     */
    public static boolean isCurrentTrackNeedListenTime() {
        PlayableModel currentModel = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        Track track = currentModel instanceof Track ? (Track) currentModel : null;
        if (track == null) return false;
        if (isFreeListenV2Open() && track.getAlbum() != null && track.getAlbum().supportFreeListen())
        {
            return !track.isAuthorized() || "107".equals(track.getPermissionSource());
        }else {
            return false;
        }
    }

    /**
     * True only when a non-zero deadline lies in the future and less than 24 hours away. For
     * example, with the deadline 5 hours ahead the result is true; 30 hours ahead it is false; 1
     * ms past it is false. 24*3600*1000 = 86,400,000 fits in an int.
     */
    public static boolean isFreeListenAllDay() {
        long deadLineTime = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getLong("key_free_listen_all_day_dead_line");
        if (deadLineTime == 0) {
            return false;
        }
        long curentTime = System.currentTimeMillis();
        if (curentTime < deadLineTime) {
            if ((deadLineTime - curentTime) < 24 * 3600 * 1000) {
                FreeListenLogManager.writeLog("FreeListenConfigManager isFreeListenAllDay = true curentTime" + curentTime + " deadLineTime=" + deadLineTime);
                return true;
            }
            return false;
        }
        return false;
    }

    //初始化时间数组索引
    public void initTimeArray(List<RewardInfo> rewardDurationList) {
        // Rebuilds the timeline from the server list. Without a config it returns before touching
        // rewardInfos, so the earlier timeline stays.
        if (mListenConfig == null) {
            return;
        }
        if (ToolUtil.isEmptyCollects(rewardDurationList)) {
            rewardInfos.clear();
        } else {
            rewardInfos.clear();
            rewardInfos.addAll(rewardDurationList);
        }
        // Compares a signature of the new list with the one stored last time. A change resets
        // progress to step 0 and the window to 8 and stores the new signature. An identical list
        // restores the saved index and window, so progress survives restarts only while the server
        // list stays the same.
        String preference = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_free_listen_time_array", "");
        String nowPreference = getPreferenceToString(rewardInfos);
        //比较上次数组和这一次数组  如果相同 则取上次缓存的序号 不同的话则重置为0
        if (!preference.equals(nowPreference)) {
            timeIndex = 0;
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_free_listen_time_array_index", timeIndex);
            maxArrayShowCount = 8;
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_free_listen_time_array_max_show_count", maxArrayShowCount);
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("key_free_listen_time_array", nowPreference);
        } else {
            timeIndex = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("key_free_listen_time_array_index", 0);
            maxArrayShowCount = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("key_free_listen_time_array_max_show_count", 8);
        }
        // Taken before any padding, so it is the last server-provided duration.
        if (!ToolUtil.isEmptyCollects(rewardInfos)) {
            lastTime = rewardInfos.get(rewardInfos.size() - 1).getRewardDuration();//最后一个的时长保存起来 超过数组的情况需要使用
        }

        //当前索引超出数组大小时 用最后一项的时长进行填充
        int maxSize = rewardInfos.size();
        // Pads with type-1 entries of lastTime until the list reaches timeIndex + 2 entries, so
        // the current step and one after it exist. For example, with 3 entries and a restored
        // index of 4, entries 3, 4 and 5 are added, giving 6. Lists of one entry and an all-day
        // current step get no padding.
        if (timeIndex >= maxSize - 1) {
            if (maxSize > 1) {
                if (!isCurrentAllDayIndex()) {
                    for (int i = maxSize; i <= timeIndex + 1; i++) {
                        RewardInfo rewardInfo = new RewardInfo();
                        rewardInfo.setType(1);
                        rewardInfo.setRewardDuration(lastTime);
                        rewardInfos.add(rewardInfo);
                    }
                }
            }
        }


        // Labels are derived from the index. A type-3 entry reads as claimed only when the index
        // is on the last entry and all-day is active. Other entries before the index read as
        // claimed. Minutes are integer-divided, so 90 s shows as 1 minute.
        for (int i = 0; i < rewardInfos.size(); i++) {
            if (rewardInfos.get(i).getType() == 3) {
                if ((timeIndex == rewardInfos.size() - 1) && isFreeListenAllDay()) {
                    rewardInfos.get(i).setRewardStr("已领全天权益");
                } else {
                    rewardInfos.get(i).setRewardStr("领全天权益");
                }
            } else {
                if (i < timeIndex) {
                    rewardInfos.get(i).setRewardStr("已领" + (rewardInfos.get(i).getRewardDuration() / 60) + "分钟");
                } else {
                    rewardInfos.get(i).setRewardStr("领" + (rewardInfos.get(i).getRewardDuration() / 60) + "分钟");
                }
            }

        }

        // Decided from the original argument, not the padded copy. The timeline shows only for
        // server lists of two or more entries.
        if (!ToolUtil.isEmptyCollects(rewardDurationList) && rewardDurationList.size() != 1) {
            mListenConfig.showTimeLine = true;
        } else {
            mListenConfig.showTimeLine = false;
        }

    }

    /**
     * Returns the internal list itself when it is empty or shorter than the window. Otherwise it
     * returns a new list of the first maxArrayShowCount entries; for example, 10 entries with a
     * window of 8 yields entries 0 to 7.
     */
    public List<RewardInfo> getTimeArrayToShow() {
        List<RewardInfo> tempRewardInfos = new ArrayList<>();
        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return rewardInfos;
        }

        if (rewardInfos.size() < maxArrayShowCount) {
            return rewardInfos;
        }

        for (int i = 0; i < maxArrayShowCount; i++) {
            tempRewardInfos.add(rewardInfos.get(i));
        }
        return tempRewardInfos;
    }

    //获取当前要奖励的时间
    public int getCurrentRewardTime() {
        // Result is in minutes. In timeline mode it is the current entry's minutes plus the type-2
        // extra; for example, 300 s with addedDuration 120 gives 5 + 2 = 7. An index past the end
        // uses the last entry with no extra. Without a timeline it is rewardDuration / 60.
        if (mListenConfig == null) {
            return 60;
        }
        if (mListenConfig.showTimeLine && !ToolUtil.isEmptyCollects(rewardInfos)) {
            if (timeIndex >= rewardInfos.size()) {
                return rewardInfos.get(rewardInfos.size() - 1).getRewardDuration() / 60;
            }
            return rewardInfos.get(timeIndex).getRewardDuration() / 60 + getExtraTime(timeIndex);
        }
        return mListenConfig.rewardDuration / 60;
    }

    /**
     * Clamps to the last valid position, and returns 0 for an empty list.
     */
    public int getCurrentTimeIndex() {
        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return 0;
        }
        if (timeIndex < rewardInfos.size()) {
            return timeIndex;
        }
        return rewardInfos.size() - 1;
    }

    public int getCurrentRewardInfoType() {
        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return 0;
        }
        //不以时间轴展示时 取第一项配置
        if (mListenConfig != null && !mListenConfig.showTimeLine) {
            // Without a timeline, only the first entry's type matters, whatever the index is.
            return rewardInfos.get(0).getType();
        }
        if (timeIndex < rewardInfos.size()) {
            return rewardInfos.get(timeIndex).getType();
        }
        return rewardInfos.get(rewardInfos.size() - 1).getType();
    }

    //增加当前阶段索引
    public void increaseTimeIndex() {
        // Marks the current step as claimed, then advances unless that step is type 3. A type-3
        // step keeps the index where it is on every later call. Advancing persists the index and
        // grows the window by one.
        if (mListenConfig == null || !mListenConfig.showTimeLine) {
            return;
        }

        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return;
        }
        if (timeIndex >= rewardInfos.size()) {
            return;
        }
        if (rewardInfos.get(timeIndex).getType() == 3) {
            rewardInfos.get(timeIndex).setRewardStr("已领全天权益");
        } else {
            rewardInfos.get(timeIndex).setRewardStr("已领" + (rewardInfos.get(timeIndex).getRewardDuration() / 60) + "分钟");
        }

        if (rewardInfos.get(timeIndex) != null) {
            if (rewardInfos.get(timeIndex).getType() == 3) {
                return;
            }
        }
        timeIndex++;
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_free_listen_time_array_index", timeIndex);
        maxArrayShowCount++;
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_free_listen_time_array_max_show_count", maxArrayShowCount);
        // Keeps one unclaimed entry ahead of the index. For example, with 4 entries and the index
        // moving from 2 to 3, a lastTime entry is appended, giving 5. Nothing is appended when the
        // new current entry is type 3.
        if (timeIndex >= rewardInfos.size() - 1) {//当超出数组大小后进行追加
            if (rewardInfos.get(timeIndex).getType() != 3) {//当前项为非全天模式才进行填充
                RewardInfo rewardInfo = new RewardInfo();
                rewardInfo.setType(1);
                rewardInfo.setRewardDuration(lastTime);
                rewardInfo.setRewardStr("领" + (lastTime / 60) + "分钟");
                rewardInfos.add(rewardInfo);
            }

        }
    }

    //重置阶段索引
    public void resetTimeIndex(boolean isFullDay) {
        // Returns only when a config exists with showTimeLine off. A null config does not stop the
        // reset.
        if (mListenConfig != null && !mListenConfig.showTimeLine) {
            return;
        }

        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return;
        }

        //全天状态且非强制重置时 不重置
        if (isFreeListenAllDay() && !isFullDay) {
            return;
        }

        // Dates are formatted in the device's default time zone. A stored date that differs from
        // today, including one never stored, triggers a reset once per day. A forced call resets
        // regardless of the date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");

        String curTimePattern = sdf.format(new Date());

        String timeIndexValidDate = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_free_listen_time_array_index_valid_date");

        //日期不同或强制重置时 重置为0
        if (!TextUtils.equals(timeIndexValidDate, curTimePattern) || isFullDay) {
            timeIndex = 0;
            maxArrayShowCount = 8;
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_free_listen_time_array_index", timeIndex);
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveInt("key_free_listen_time_array_max_show_count", maxArrayShowCount);
            MmkvCommonUtil.getInstance(ToolUtil.getCtx()).saveString("key_free_listen_time_array_index_valid_date", curTimePattern);
            // Only non-type-3 labels are rewritten. Padding entries beyond the server list stay in
            // rewardInfos after the reset.
            for (int i = 0; i < rewardInfos.size(); i++) {
                if (rewardInfos.get(i).getType() != 3) {
                    rewardInfos.get(i).setRewardStr("领" + (rewardInfos.get(i).getRewardDuration() / 60) + "分钟");
                }

            }
        }
    }

    //获取提速额外时间
    public int getExtraTime(int position) {
        // Only type-2 entries carry extra minutes, taken from addedDuration in seconds divided by
        // 60. Any other type, or a position out of range, gives 0.
        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return 0;
        }
        if (position < rewardInfos.size() && rewardInfos.get(position).getType() == 2) {
            return rewardInfos.get(position).getAddedDuration() / 60;
        }
        return 0;
    }

    /**
     * Builds the change-detection signature, with no separator between entries. For example, 60 s
     * type 1 followed by 300 s type 3 gives "i=0 rewardDuration=60 type=1i=1 rewardDuration=300
     * type=3". An empty list gives "", which matches the stored default, so an empty list counts
     * as unchanged.
     */
    private String getPreferenceToString(List<RewardInfo> timeArrays) {
        if (ToolUtil.isEmptyCollects(timeArrays)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < timeArrays.size(); i++) {
            sb.append("i=" + i + " rewardDuration=" + timeArrays.get(i).getRewardDuration() + " type=" + timeArrays.get(i).getType());
        }
        return sb.toString();
    }


    /**
     * True only when the index points at an existing type-3 entry. An index past the end gives
     * false, which is why initTimeArray pads in that case.
     */
    public boolean isCurrentAllDayIndex() {
        if (ToolUtil.isEmptyCollects(rewardInfos)) {
            return false;
        }

        if (timeIndex >= rewardInfos.size()) {
            return false;
        }

        return rewardInfos.get(timeIndex).getType() == 3;
    }

}
