/*
 * Holds the free-listening feature configuration in a single lazily created instance. updateConfig
 * receives a replace config, persists it to MMKV and notifies registered callbacks; the getters
 * restore it from MMKV on demand. ConfigureCenter supplies the master switch, the home-page free
 * time, the tip texts and a group/image map. Most getters first apply debug system-property
 * overrides, then the replace config or remote JSON, and finally hard-coded defaults.
 * showVIPBuyDialog throttles repeated payment dialogs using the time and ids of the last show.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.util.commercial.Payment;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.freelisten.NewFreeListenLogManager;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Triple;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeListenConfigManagerCompat {
    public static final String TAG = "FreeListenConfig_";
    /**
     * MMKV key under which updateConfig stores the Gson JSON of the replace config and from which
     * initReplaceConfig restores it after a restart.
     */
    public static final String KEY_DATA_REPLACE_CONFIG = "KEY_DATA_REPLACE_CONFIG_2405";
    // 弹窗样式 新用户
    public static final int DIALOG_TYPE_NEW_USER = 1;
    // 弹窗样式 回流用户
    public static final int DIALOG_TYPE_RETURN_USER = 2;
    // 弹窗样式 延长使用时长
    public static final int DIALOG_TYPE_EXTEND_TIME = 3;

    //  新用户分组
    public static final int GROUP_TYPE_NEW_USER = 1;
    // 回流用户分组
    public static final int GROUP_TYPE_RECALL_USER = 2;
    /**
     * Local map used by getGroupIdMapConfigJSON when the remote key is absent and the environment
     * id is not 1. "group" is looked up by newExpGroupId in getGroupBusinessType, and "images" is
     * looked up by the dialog type as a string in getDialogUrl.
     */
    public static final String DEFAULT_CONFIG_OFFLINE =
            "{\n" +
                    "    \"group\": {\n" +
                    "        \"10010\": 1,\n" +
                    "        \"10012\": 2,\n" +
                    "        \"10043\": 1\n" +
                    "    },\n" +
                    "    \"scene\": {\n" +
                    "        \"3999\": 2,\n" +
                    "        \"4000\": 1,\n" +
                    "        \"4001\": 2,\n" +
                    "        \"4002\": 1\n" +
                    "    },\n" +
                    "    \"images\": {\n" +
                    "        \"1\": \"https://images.example/storages/free-listen/dialog_1.png\",\n" +
                    "        \"2\": \"https://images.example/storages/free-listen/dialog_2.png\",\n" +
                    "        \"3\": \"https://images.example/storages/free-listen/dialog_3.png\"\n" +
                    "    },\n" +
                    "    \"autoHideDuration\": {\n" +
                    "        \"1\": 5,\n" +
                    "        \"2\": 5,\n" +
                    "        \"3\": 5\n" +
                    "    }\n" +
                    "}";

    /**
     * Same layout as the offline map, chosen when BaseConstants.environmentId is 1.
     */
    public static final String DEFAULT_CONFIG_ONLINE =
            "{\n" +
                    "    \"group\": {\n" +
                    "        \"28381\": 2,\n" +
                    "        \"28382\": 2,\n" +
                    "        \"28384\": 1,\n" +
                    "        \"28385\": 1\n" +
                    "    },\n" +
                    "    \"scene\": {\n" +
                    "        \"5332\": 2,\n" +
                    "        \"5333 \": 1\n" +
                    "    },\n" +
                    "    \"images\": {\n" +
                    "        \"1\": \"https://images.example/storages/free-listen/dialog_1.png\",\n" +
                    "        \"2\": \"https://images.example/storages/free-listen/dialog_2.png\",\n" +
                    "        \"3\": \"https://images.example/storages/free-listen/dialog_3.png\"\n" +
                    "    },\n" +
                    "    \"autoHideDuration\": {\n" +
                    "        \"1\": 5,\n" +
                    "        \"2\": 5,\n" +
                    "        \"3\": 5\n" +
                    "    }\n" +
                    "}";
    /**
     * Master switch for the new free-listen logic. In debug builds a system property other than
     * "-1" forces the answer ("1" is true, anything else false); otherwise the remote boolean
     * decides, and each call writes it to the log.
     */
    public static boolean isSettingOpen() {
        try {
            if (ConstantsOpenSdk.isDebug) {
                String systemProperty = ToolUtil.getDebugSystemProperty("debug.shixin.new_freelisten_open", "-1");
                if (!"-1".equals(systemProperty)) {
                    return "1".equals(systemProperty);
                }
            }

            boolean enable = ConfigureCenter.getInstance().getBool("android", "new_freelisten_open_0517");
            writeLog(TAG + " isSettingOpen enable = " + enable);
            return enable;
        } catch (Exception e) {
            e.printStackTrace();
            writeLog(TAG + " isSettingOpen error:" + e.getMessage());

        }
        // Reached only after an exception, so a failed remote lookup leaves the feature switched
        // on.
        return true;
    }
    /**
     * Set only after the v7 tips JSON parses; while it stays false, every tip getter retries the
     * remote fetch.
     */
    private boolean hasInitFreeUnlockConfigV7;
    /**
     * Parsed tips config; null until a parse succeeds, in which case the tip getters use their
     * built-in texts.
     */
    private JSONObject configureJson;
    /**
     * Overwritten in the constructor, where the remote lookup also defaults to 60 when the key is
     * absent.
     */
    private int mHomePageFreeTimeM = 60;
    /**
     * Runs once, when Holder is first initialized, so remote values are read on the first
     * getInstance call.
     */
    private FreeListenConfigManagerCompat() {
        initFreeUnlockV7Configs();
        initHomePageFreeTime();
    }
    /**
     * The JVM initializes Holder only on first access to MANAGER, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class Holder {
        private static final FreeListenConfigManagerCompat MANAGER = new FreeListenConfigManagerCompat();
    }

    public static FreeListenConfigManagerCompat getInstance() {
        return FreeListenConfigManagerCompat.Holder.MANAGER;
    }

    /**
     * Copy-on-write lets notifyFreeListenConfigChanged iterate while callbacks add or remove
     * themselves, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IFreeListenConfigCallback> mFreeListenConfigCallbacks = new CopyOnWriteArrayList<>();
    public void addFreeListenConfigCallback(IFreeListenConfigCallback callback) {
        // Null and duplicate callbacks are ignored, so each registered callback hears a change
        // exactly once.
        if (callback!=null && !mFreeListenConfigCallbacks.contains(callback)) {
            mFreeListenConfigCallbacks.add(callback);
        }
    }

    public void removeFreeListenConfigCallback(IFreeListenConfigCallback callback) {
        if (callback != null && mFreeListenConfigCallbacks.contains(callback)) {
            mFreeListenConfigCallbacks.remove(callback);
        }
    }

    /**
     * Runs the callbacks synchronously on whatever thread called updateConfig.
     */
    private void notifyFreeListenConfigChanged() {
        for (IFreeListenConfigCallback callback : mFreeListenConfigCallbacks) {
            if (callback!=null) {
                callback.onConfigChange();
            }
        }
    }

    /**
     * In-memory replace config; null until updateConfig sets it or initReplaceConfig restores it
     * from MMKV.
     */
    private AdMakeVipLocalManager.ReplaceConfig replaceConfig;
    /**
     * Keeps data and splits newFreeCrowd on "_". For example, "a_b_0.5" gives newExpGroupId "a",
     * newSceneId "b" and payIntention 0.5; any other part count leaves those fields untouched. It
     * then persists the crowd and the whole config before notifying callbacks.
     */
    public void updateConfig(AdMakeVipLocalManager.ReplaceConfig data) {
        replaceConfig = data;
        writeLog(TAG + " updateConfig data: " + data);
        String newFreeCrowd = null;
        if (data!=null) {
            newFreeCrowd = data.newFreeCrowd;
            writeLog(TAG + " updateConfig newFreeCrowd =" + newFreeCrowd + " showFreeListenTag = " + data.showFreeListenTag);
            if (!TextUtils.isEmpty(newFreeCrowd)) {
                try {
                    String[] split = newFreeCrowd.split("_");
                    if (split.length == 3) {
                        replaceConfig.newExpGroupId = split[0];
                        replaceConfig.newSceneId = split[1];
                        // A non-numeric third part throws NumberFormatException after the first
                        // two fields are already set. The exception is rethrown in debug builds
                        // and swallowed otherwise.
                        replaceConfig.payIntention = Double.parseDouble(split[2]);
                    }

                } catch (Exception e) {
                    if (ConstantsOpenSdk.isDebug) {
                        throw e;
                    }
                }

            }
        }

        // The raw crowd string is saved under its own key; it is null when data is null or has no
        // crowd.
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .saveString("key_replace_config_new_free_listen_param_0515", newFreeCrowd);
        MMKVUtil.getInstance().saveString(KEY_DATA_REPLACE_CONFIG, new Gson().toJson(data));
        notifyFreeListenConfigChanged();
    }

    public static void writeLog(String content){
        NewFreeListenLogManager.writeLog(content);
    }
    /**
     * Last show as (time in ms, albumId, trackId); volatile so a call on another thread sees the
     * latest value.
     */
    private volatile Triple<Long, Long, Long> mLastShowVipParams = null;
    public void showVIPBuyDialog(BaseFragment2 fragment, String sourceName, Track track, long albumId, long trackId) {
        writeLog(TAG+" showVIPBuyDialog ,mLastShowVipParams="+mLastShowVipParams);
        long lastShowTime = 0L;
        if (mLastShowVipParams!=null) {
            lastShowTime = this.mLastShowVipParams.getFirst();
            // First throttle: any call within 1000 ms of the previous recorded show is dropped,
            // whatever its ids.
            if (System.currentTimeMillis() - lastShowTime < 1000L) {
                writeLog(TAG+" showVIPBuyDialog Failed , Try Show Dialog Twice Less Than 1000ms");
                return;
            }
        }
        long tempAlbumId = 0;
        long tempTrackId = 0;
        if (mLastShowVipParams!=null) {
            long lastAlbumId = this.mLastShowVipParams.getSecond();
            long lastTrackId = this.mLastShowVipParams.getThird();

            // Explicit ids win only when both are positive; otherwise the ids come from the
            // track's data id and album, and stay 0 when neither is available.
            if (albumId > 0 && trackId > 0) {
                tempAlbumId = albumId;
                tempTrackId = trackId;
            } else if (track != null){
                tempTrackId = track.getDataId();
                if (track.getAlbum() != null) {
                    tempAlbumId =  track.getAlbum().getAlbumId();
                }
            }

            // Second throttle, for the same ids within 5000 ms. Because the timestamp is refreshed
            // on a drop, repeated calls extend the window. Example: show at t=0 for album 5 and
            // track 9; the same call at t=1500 is dropped and stores 1500; a call at t=6000 gives
            // 4500 < 5000, so it is dropped too.
            if (lastAlbumId == tempAlbumId && lastTrackId == tempTrackId
                    && System.currentTimeMillis() - lastShowTime < 5000L) {
                writeLog(TAG+" showVIPBuyDialog Failed , Same Params and TimeCost Between Twice Show Less Than 5000ms");
                this.mLastShowVipParams = new Triple<>(System.currentTimeMillis(), tempAlbumId, tempTrackId);
                return;
            }
        } else {
            if (albumId > 0 && trackId > 0) {
                tempAlbumId = albumId;
                tempTrackId = trackId;
            } else if (track != null){
                tempTrackId = track.getDataId();
                if (track.getAlbum() != null) {
                    tempAlbumId =  track.getAlbum().getAlbumId();
                }
            }
        }

        // Recorded before the payment request, so the throttle window starts even if the dialog
        // never appears.
        mLastShowVipParams = new Triple<>(System.currentTimeMillis(), tempAlbumId, tempTrackId);
        writeLog(TAG+" showVIPBuyDialog sourceName = "+sourceName+", track="+(track == null ? "" : track.getDataId())+", albumId="+albumId +
                ", trackId="+trackId+", mLastShowVipParams="+mLastShowVipParams);
        // Passes the albumId argument as given, not the id derived from the track.
        Payment.requestAndShowUniversalPaymentActionsDialog(fragment, sourceName, albumId, track, false);
    }
    /**
     * 是否显示免费畅听标签
     */
    public boolean isShowFreeListenTag() {
        // In debug builds a property other than "-1" forces the tag on or off. Otherwise the tag
        // is hidden when no replace config can be loaded.
        if (ConstantsOpenSdk.isDebug) {
            String systemProperty = ToolUtil.getDebugSystemProperty("debug.shixin.sign_tag", "-1");
            if (!"-1".equals(systemProperty)) {
                return "1".equals(systemProperty);
            }
        }
        initReplaceConfig();

        if (replaceConfig==null) {
            writeLog(TAG+" isShowFreeListenTag replaceConfig is null");
            return false;
        }

        return replaceConfig.showFreeListenTag;
    }

    public boolean isVIPPopup() {
        // When isDebug() holds, only a second property decides, and it is true only for "1", so an
        // unset property yields false. Without a config the answer is true; otherwise it is
        // whether popupType is 1.
        if (isDebug()) {
            String showType = ToolUtil.getDebugSystemProperty("debug.shixin.freelisten_is_vip_popup", "-1");
            return showType.equals("1");
        }
        initReplaceConfig();
        if (replaceConfig==null) {
            writeLog(TAG+" isVIPPopup replaceConfig is null");
            return true;
        }

        return replaceConfig.popupType==1;
    }

    public int getHomePageFreeTimeM() {
        return mHomePageFreeTimeM;
    }

    public boolean isNewFreeListenUser() {
        // True for any non-empty crowd string, or whenever isDebug() holds, even with the master
        // switch closed.
        return !TextUtils.isEmpty(getNewFreeCrowd()) || isDebug();
    }

    public String getNewFreeListenUserPayWillingness() {
        // Returns the third "_" part unparsed, for example "0.5" from "a_b_0.5". It returns null
        // when the switch is off, no config exists, or the part count is not 3.
        String newFreeCrow = getNewFreeCrowd();
        if (TextUtils.isEmpty(newFreeCrow)) {
            return null;
        }
        String[] split = newFreeCrow.split("_");
        if (split!=null && split.length==3) {
            return split[2];
        }
        return null;
    }

    public static boolean isDebug(){
        // Unlike the other overrides, this one is not gated by ConstantsOpenSdk.isDebug; it is
        // true only when the property reads "1".
        String systemProperty = ToolUtil.getDebugSystemProperty("debug.shixin.new_freelisten", "-1");
        return systemProperty.equals("1");
    }

    public boolean isShowVIPBuyDialog() {
        return isNewFreeListenUser();
    }

    public String getNewFreeCrowd() {
        // With the switch off, this returns null even if a stored config holds a crowd, which also
        // makes isNewFreeListenUser false unless debug is on.
        if (!isSettingOpen()) {
            writeLog(TAG+" getNewFreeCrowd isSettingOpen = false");
            return null;
        }
        initReplaceConfig();
        if (replaceConfig==null) {
            writeLog(TAG+" getNewFreeCrowd replaceConfig is null");
            return null;
        }

        return replaceConfig.newFreeCrowd;
    }

    public int getSignPosition() {
        if (ConstantsOpenSdk.isDebug) {
            String systemProperty = ToolUtil.getDebugSystemProperty("debug.shixin.sign", "-1");
            if (!"-1".equals(systemProperty)) {
                // The debug override goes through Integer.parseInt, so a non-numeric property
                // throws.
                return Integer.parseInt(systemProperty);
            }

        }

        // Both the switch-off case and the missing-config case fall back to position 0.
        if (!isSettingOpen()) {
            writeLog(TAG+" getSignPosition isSettingOpen = false");
            return 0;
        }

        initReplaceConfig();

        if (replaceConfig==null) {
            writeLog(TAG+" getNewFreeCrowd replaceConfig is null");
            return 0;
        }
        return replaceConfig.signPosition;
    }

    public boolean isSignShowInOut() {
        // Also true in the fallback cases where getSignPosition returns 0 because the switch is
        // off or no config exists.
        return getSignPosition() == 0;
    }

    public interface IFreeListenConfigCallback {
        void onConfigChange();
    }

    /**
     * Loads at most once per successful parse. An empty stored string or a failed parse leaves
     * replaceConfig null, so the next getter tries again.
     */
    private void initReplaceConfig() {
        if (replaceConfig != null) {
            return;
        }

        String json = MMKVUtil.getInstance().getString(KEY_DATA_REPLACE_CONFIG);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            replaceConfig = new Gson().fromJson(json, AdMakeVipLocalManager.ReplaceConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHomePageFreeTime() {
        mHomePageFreeTimeM = ConfigureCenter.getInstance().getInt("toc", "homepage_free_time", 60);

    }
    private void initFreeUnlockV7Configs() {
        if (hasInitFreeUnlockConfigV7) return;
        try {
            String content = ConfigureCenter.getInstance().getString("toc", "free_unlock_tips_assemble_v7_0515");
            // Null or invalid content throws here, which keeps the flag false and the previous
            // configureJson in place.
            configureJson = new JSONObject(content);
            hasInitFreeUnlockConfigV7 = true;
        } catch (Exception e) {
            hasInitFreeUnlockConfigV7 = false;
            e.printStackTrace();
        }
    }

    /**
     * Reads PLAY_PAGE_DEFAULT.title_time_not_enough. optString yields "" for a missing key, which
     * the empty check below replaces with the built-in text; the sibling tip getters follow the
     * same pattern.
     */
    public String getPlayZoneTipTimeNotEnoughTitle() {
        initFreeUnlockV7Configs();
        String result = null;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("PLAY_PAGE_DEFAULT")) != null) {
            result = jsonObject.optString("title_time_not_enough");
        }
        if (TextUtils.isEmpty(result)) {
            result = "畅听时长不足30分钟";
        }
        return result;
    }

    public String getPlayZoneTipTimeExhaustedTitle() {
        initFreeUnlockV7Configs();
        String result = null;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("PLAY_PAGE_DEFAULT")) != null) {
            result = jsonObject.optString("title_time_exhausted");
        }
        if (TextUtils.isEmpty(result)) {
            result = "畅听时长已用完";
        }
        return result;
    }
    public String getPlayZoneTipTitle() {
        initFreeUnlockV7Configs();
        String result = null;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("PLAY_PAGE_DEFAULT")) != null) {
            result = jsonObject.optString("title");
        }
        if (TextUtils.isEmpty(result)) {
            result = "看视频领畅听时长";
        }
        return result;
    }

    /**
     * Value in seconds, 30 * 60 = 1800. A missing key, a missing section, or a configured value of
     * zero or less all end up as 1800.
     */
    public int getPlayZoneTipTimeEnoughConfig() {
        initFreeUnlockV7Configs();
        //可用时长大于等于 30min
        int timeEnoughConfig = 30 * 60;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("PLAY_PAGE_DEFAULT")) != null) {
            timeEnoughConfig = jsonObject.optInt("time_enough_config", 30*60);
        }
        if (timeEnoughConfig <= 0) {
            timeEnoughConfig = 30 * 60;
        }
        return timeEnoughConfig;
    }

    /**
     * Reads from the SETTING_PAGE section, not PLAY_PAGE_DEFAULT, with the same empty-text
     * fallback.
     */
    public String getSettingFreeListenModeTitle() {
        initFreeUnlockV7Configs();
        String result = null;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("SETTING_PAGE")) != null) {
            result = jsonObject.optString("free_listen_mode_title");
        }
        if (TextUtils.isEmpty(result)) {
            result = "免费畅听模式";
        }
        return result;
    }

    public String getSettingFreeListenModeOffSubTitle() {
        initFreeUnlockV7Configs();
        String result = null;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("SETTING_PAGE")) != null) {
            result = jsonObject.optString("free_listen_mode_off_subTitle_new");
        }
        if (TextUtils.isEmpty(result)) {
            result = "关闭后，将退出看广告听优质内容模式，且时长将清零";
        }
        return result;
    }

    public String getSettingFreeListenModeOnSubTitle() {
        initFreeUnlockV7Configs();
        String result = null;
        JSONObject jsonObject;
        if (configureJson!=null && (jsonObject = configureJson.optJSONObject("SETTING_PAGE")) != null) {
            result = jsonObject.optString("free_listen_mode_on_subTitle");
        }
        if (TextUtils.isEmpty(result)) {
            result = "开启后，将支持看广告听优质内容模式";
        }
        return result;
    }

    public int getGroupBusinessType() {
        // The debug override is parsed with Integer.parseInt, so it throws on a non-numeric value.
        if (isDebug()) {
            String debugSystemProperty = ToolUtil.getDebugSystemProperty(
                    "debug.shixin.freelisten_scene_id", "-1");
            return Integer.parseInt(debugSystemProperty);
        }
        String groupId = null;
        // Uses replaceConfig as it stands, without calling initReplaceConfig, so it returns -1
        // until updateConfig or another getter has loaded the config.
        if (replaceConfig!=null && !TextUtils.isEmpty(replaceConfig.newExpGroupId)) {
            groupId = replaceConfig.newExpGroupId;
            Logger.i(TAG, "getGroupBusinessType groupId: " + groupId);
            JSONObject json = getGroupIdMapConfigJSON();
            if (ConstantsOpenSdk.isDebug) {
                Log.d(TAG, "getGroupBusinessType, json: " + json);
            }
            if (json != null) {
                JSONObject jsonObject = json.optJSONObject("group");
                if (jsonObject != null) {
                    // optInt returns 0 when the group id is not a key in the map, which is
                    // distinct from the -1 returned when there is no group id or no "group"
                    // object.
                    return jsonObject.optInt(groupId);
                }
            } else {
                Logger.i(TAG, "getGroupBusinessType mPlanIdMapJson is null");
            }
        }

        return -1;
    }

    /**
     * Prefers the remote JSON; otherwise it parses the local default for the current environment.
     * It returns null only if that parse fails.
     */
    private JSONObject getGroupIdMapConfigJSON() {
        JSONObject json = ConfigureCenter.getInstance().getJson("toc",
                "new_freelisten_scene_map_2405");
        if (json != null) {
            return json;
        }
        boolean onlineEnv = BaseConstants.environmentId == 1;
        Logger.i(TAG, "getGroupIdMapConfigJSON from local, isOnline: " + onlineEnv);
        String defaultConfig = onlineEnv ? DEFAULT_CONFIG_ONLINE : DEFAULT_CONFIG_OFFLINE;
        try {
            return new JSONObject(defaultConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 弹窗图片的URL
     * @param type 弹窗类型
     */
    public String getDialogUrl(int type) {
        // In debug mode this returns the per-type property value, which is "-1" when unset, and
        // skips the config entirely.
        if (isDebug()) {
            return ToolUtil.getDebugSystemProperty("debug.shixin.freelisten_dialog_url_" + type,
                    "-1");
        }
        JSONObject json = getGroupIdMapConfigJSON();
        if (ConstantsOpenSdk.isDebug) {
            Log.d(TAG, "getDialogUrl, dialogType:" + type + " json: " + json);
        }
        if (json != null) {
            JSONObject images = json.optJSONObject("images");
            if (images != null) {
                // The type is used as a string key, so type 2 reads images["2"]; a missing key
                // gives "" and a missing "images" object gives null.
                String url = images.optString(type + "");
                Logger.i(TAG, "getSceneImageUrl dialogType:" + type + " url:" + url);
                return url;
            }
        }
        return null;
    }

    public FreeListenTimeManager.TimeSyncResult getRewardConfig(){

        // In debug mode, a mock is returned only when the property is "1"; any other value falls
        // through to the normal lookup.
        if (isDebug()) {
            String debugSystemProperty = ToolUtil.getDebugSystemProperty(
                    "debug.shixin.freelisten_ad_popup_data_mock", "-1");
            if (debugSystemProperty.equals("1")) {
                return getDebugRewardConfig();
            }
        }

        FreeListenTimeManager.TimeSyncResult result = FreeListenConfigManager.getInstance().getRewardConfig();
        // If the other manager has no result, the cached JSON from MMKV is tried. Parse errors are
        // swallowed, so the result can still be null.
        if (result == null) {
            try {
                String json = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_free_listen_add_listen_time_increase_success_json", "");
                Gson gson = new Gson();
                result = gson.fromJson(json, FreeListenTimeManager.TimeSyncResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The mock carries a PopUpData with only default field values, so getADRewardPopupType reads
     * its default popupType.
     */
    private FreeListenTimeManager.TimeSyncResult getDebugRewardConfig() {

        FreeListenTimeManager.TimeSyncResult timeSyncResult = new FreeListenTimeManager.TimeSyncResult();
        timeSyncResult.popUpData = new FreeListenTimeManager.PopUpData();
        return timeSyncResult;
    }

    public int getADRewardPopupType() {
        // The debug override is parsed with Integer.parseInt, so the unset value "-1" parses to
        // -1.
        if (isDebug()) {
            String debugSystemProperty = ToolUtil.getDebugSystemProperty(
                    "debug.shixin.freelisten_ad_popup_type", "-1");
            return Integer.parseInt(debugSystemProperty);
        }
        FreeListenTimeManager.TimeSyncResult rewardConfig = getRewardConfig();
        // Returns -1 when there is no reward config or it carries no popup data.
        if (rewardConfig!=null && rewardConfig.popUpData!=null) {
            return rewardConfig.popUpData.popupType;
        }
        return -1;
    }

}
