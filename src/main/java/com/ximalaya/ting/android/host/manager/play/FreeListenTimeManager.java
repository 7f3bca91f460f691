/*
 * Keeps the free listening time balance and syncs it with the server through three request flows:
 * adding time after a reward, querying the remaining balance, and clearing all time. Reads combine
 * the player's live count with a copy cached in MMKV under REMAIN_TIME, and only the remote query
 * writes that copy. Each flow builds its request from scene and experiment ids stored in MMKV and
 * sends it through CommonRequestM. On failure a flow calls itself again with retry plus one, until
 * retry reaches 2. Server replies are parsed into TimeSyncResult by their Gson names, pushed into
 * the player through XmPlayerManager, and reported through the nested callback interfaces.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenLogManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.host.util.CurrentPlayUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.SceneInfoUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.hybridview.NoProguard;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IFreeListenTimeListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the only shared mutable state is the replay flag and whatever the
 * player and MMKV hold.
 */
public class FreeListenTimeManager {

    /**
     * Used as the last segment of the string hashed into the signature by both addListenTime and
     * clearAllListenTime.
     */
    private static String KEY = "YOUR_SIGNATURE_KEY";

    // 本地缓存的剩余收听时长的key
    private static final String REMAIN_TIME = "free_listen_remain_time";

    /**
     * Only the accessors below read or write this flag; nothing in this class acts on it.
     */
    private static boolean isNeedReplayWhenRewardTime;

    /**
     * Returns 0 when the v2 free listen switch is off; otherwise it returns the player's balance,
     * or the cached value when the player reports 0.
     */
    public static int getListenTime(Context context) {
        if (!FreeListenConfigManager.isFreeListenV2Open()) {
            return 0;
        }
        int listenTime;
        // Inside the player process the balance is read from the player-side singleton; from any
        // other process it goes through XmPlayerManager.
        if (BaseUtil.isPlayerProcess(context)) {
            listenTime = FreeListenTimeManagerForPlayer.getInstance().getListenTime(context);
        } else {
            listenTime = XmPlayerManager.getInstance(context).getListenTime();
        }

        int preferenceListenTime = MmkvCommonUtil.getInstance(context).getInt(REMAIN_TIME, 0);
        Logger.log("FreeListenTimeManager getListenTime listenTime =" + listenTime + " preferenceListenTime =" + preferenceListenTime);
        // The cache is used only when the live value is exactly 0. For example, live 0 and cached
        // 300 gives 300, while live 120 and cached 300 gives 120.
        if (listenTime == 0 && preferenceListenTime != 0) {
            listenTime = preferenceListenTime;
        }
        return listenTime;
    }

    /**
     * Buckets the balance against a tip threshold from MMKV, which defaults to 10 and is scaled by
     * 60. It returns 1 above the threshold, 2 when some time is left and 3 when none is.
     */
    public static int getListenTimeStatus(){
        int leftTimeForTips = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getInt("free_unlock_sound_patch_tip_left_time",10);
        int freeUnlockTime = getListenTime(ToolUtil.getCtx());
        // With the default threshold the cut-off is 600: a balance of 700 gives 1, 300 gives 2,
        // and 0 or less gives 3.
        if(freeUnlockTime > leftTimeForTips * 60){
            return 1;
        }else if(freeUnlockTime > 0){
            return 2;
        }else {
            return 3;
        }
    }

    /**
     * A listener is registered only from a non-player process. In the player process nothing is
     * registered; debug builds throw and immediately catch an exception so the misuse shows as a
     * printed stack trace.
     */
    public static void addListenTimeListener(Context context, IFreeListenTimeListener listener) {
        try {
            if (BaseUtil.isPlayerProcess(context)) {
                if (ConstantsOpenSdk.isDebug) {
                    throw new Exception("addListenTimeListener方法不应该在非主进程调用");
                }
            } else {
                XmPlayerManager.getInstance(context).addFreeTimeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same process rule as addListenTimeListener: removal happens only outside the player process.
     */
    public static void removeListenTimeListener(Context context, IFreeListenTimeListener listener) {
        try {
            if (BaseUtil.isPlayerProcess(context)) {
                if (ConstantsOpenSdk.isDebug) {
                    throw new Exception("removeListenTimeListener方法不应该在非主进程调用");
                }
            } else {
                XmPlayerManager.getInstance(context).removeFreeTimeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that sends 0 for both fallBackReq and rewardDurType.
     */
    public static void addListenTime(Context context, String requestId, int adId, long responseId, String positionName, long startTime, long endTime, int type, int retry, int duration, long ts, String sourceName, IRewardResultCallback callback){
        addListenTime(context, requestId,adId,responseId, positionName,startTime,endTime,type,retry,duration,ts,sourceName,0,0,callback);
    }

    /**
     * Reports a reward to the server and applies the returned balance to the player. It retries
     * while retry is below 2, reusing the same requestId, and ends by calling the callback's
     * success or fail method. Does nothing when the v2 switch is off.
     */
    public static void addListenTime(Context context, String requestId, int adId, long responseId, String positionName, long startTime, long endTime, int type, int retry, int duration, long ts, String sourceName, int fallBackReq,int rewardDurType,IRewardResultCallback callback) {
        if (!FreeListenConfigManager.isFreeListenV2Open()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The original duration is kept so each retry passes it back in and the type 5 rule below
        // is applied again on every attempt.
        int realRewardTime = duration;
        // For type 5, the all-day case per the comment further down, the duration sent and signed
        // is 0.
        if(type == 5){
            duration = 0;
        }
        try {
            jsonObject.put("requestId", requestId);
            // Sends the client's current balance, as getListenTime resolves it, next to the
            // reward.
            jsonObject.put("localDuration", FreeListenTimeManager.getListenTime(context));
            jsonObject.put("adId", adId);
            // responseId and fallBackReq are sent as strings; the other numbers are sent as JSON
            // numbers.
            jsonObject.put("responseId", "" + responseId);
            jsonObject.put("fallbackReq", "" + fallBackReq);
            jsonObject.put("rewardDurType", rewardDurType);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("ts", ts);
            jsonObject.put("type", type);
            jsonObject.put("retry",retry);
            // The ticket is scoped by a string that carries the user id, and it is also the first
            // part of the signature below.
            String ticket = XuidManager.INSTANCE.getTicketForAllProcess("b=incentives&s=time_reward&u=" + UserInfoMannage.getUid());
            jsonObject.put("ticket", ticket);
            // The hash input is ticket, device token, type, duration after the type 5 zeroing,
            // requestId and KEY, joined with '&'. Changing any field or its order changes the MD5.
            jsonObject.put("signature", MD5.md5(ticket + "&" + DeviceUtil.getDeviceToken(context) + "&" + type + "&" + duration + "&" + requestId + "&" + KEY));
            jsonObject.put("duration", duration);
            // Logging only; the request does not depend on these lines.
            FreeListenLogManager.writeLog("FreeListenTimeManager replaceConfig =" + AdMakeVipLocalManager.getInstance().getReplaceConfig() + " isMainProcess="+ BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext()));
            if (AdMakeVipLocalManager.getInstance().getReplaceConfig() != null){
                FreeListenLogManager.writeLog("FreeListenTimeManager sceneId =" + AdMakeVipLocalManager.getInstance().getReplaceConfig().sceneId + " expId="+ AdMakeVipLocalManager.getInstance().getReplaceConfig().expId);
            }
            // The stored scene id is parsed to an int. A non-numeric value throws inside the try,
            // so the fields after it are left out but the request is still sent.
            String sceneId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_id", "");
    	    if(!TextUtils.isEmpty(sceneId)){
                jsonObject.put("sceneId", Integer.parseInt(sceneId));
            }
            // The stored experiment id is sent under the name groupId.
            String expId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_exp_id", "");
            if(!TextUtils.isEmpty(expId)){
                jsonObject.put("groupId", Integer.parseInt(expId));
            }
            if (FreeListenConfigManager.getInstance().getListenConfig() != null) {
                jsonObject.put("adViewDuration", FreeListenConfigManager.getInstance().getListenConfig().adViewDuration);
            }
            if (!TextUtils.isEmpty(sourceName)) {
                jsonObject.put("sourceName", sourceName);
            }

            // The current album id is sent as a one-element array, and only when it is positive.
            long currentAlbumId = CurrentPlayUtil.getCurrentAlbumId();
            if (currentAlbumId > 0) {
                JSONArray array = new JSONArray();
                array.put(currentAlbumId);
                jsonObject.put("albumIds", array);
            }
            jsonObject.put("newFreeCrowd", SceneInfoUtil.getNewFreeCrowd());
            jsonObject.put("ext", MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_free_listen_ext", ""));
            jsonObject.put("positionName", positionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Computed once, so every callback path retries with the same next count.
        int finalRetry = retry + 1;
        CommonRequestM.requestAddListenTime(jsonObject, new IDataCallBack<TimeSyncResult>() {
            @Override
            public void onSuccess(TimeSyncResult result) {
                if (result != null) {
                    // The returned balance is applied whenever a result arrives, before success is
                    // checked, so even a rejected reward updates the player's balance.
                    XmPlayerManager.getInstance(context).addListenTime(result.balance);
                    if (result.success) {
                        // 全天畅听:保存失效时间并开始倒计时
                        if(type == 5){
                            // A positive deadline from the server wins; otherwise the end of the
                            // current local day is used.
                            long deadLineTime = result.freeListenDeadline > 0 ?  result.freeListenDeadline : getDeadLineTime();
                            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveLong("key_free_listen_all_day_dead_line", deadLineTime);
                            // The countdown starts only when the all-day config is on, but the
                            // player is always told it has entered all-day mode for type 5.
                            if (FreeListenConfigManager.isFreeListenAllDay()) {
                                XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).startAllDayListenTimeOutCountDown();
                            }
                            XmPlayerManager.getInstance(context).onEnterAllDayFreeListen();
                        }
                        // The callback is called without a null check, so callers must pass one.
                        callback.onRewardSuccess(result);
                    } else {
                        // A failed result is retried only when the server sets its retry flag.
                        // Starting from 0, attempts run with retry 0, 1 and 2; the third failure
                        // calls onRewardFail.
                        if (result.retry && retry < 2) {
                            addListenTime(context, requestId, adId,responseId, positionName, startTime, endTime, type, finalRetry, realRewardTime, ts, sourceName,fallBackReq,rewardDurType, callback);
                        } else {
                            callback.onRewardFail();
                        }
                    }
                } else {
                    // A null result is retried under the same limit without any server hint.
                    if (retry < 2) {
                        addListenTime(context, requestId, adId,responseId, positionName, startTime, endTime, type, finalRetry, realRewardTime, ts, sourceName,fallBackReq,rewardDurType, callback);
                    } else {
                        callback.onRewardFail();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Network errors follow the same retry limit; onRewardError is never called from
                // this class.
                if (retry < 2) {
                    addListenTime(context, requestId, adId,responseId, positionName, startTime, endTime, type, finalRetry, realRewardTime, ts, sourceName,fallBackReq,rewardDurType, callback);
                } else {
                    callback.onRewardFail();
                }
            }
        });
    }

    /**
     * Fetches the server balance and caches it under REMAIN_TIME. It reports to no caller, and
     * after the last retry fails it stops quietly, leaving the cache as it was.
     */
    public static void getRemainTimeFromRemote(int retry) {
        if (!FreeListenConfigManager.isFreeListenV2Open()) {
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        // A fresh requestId is made on every attempt, retries included, unlike addListenTime.
        params.put("requestId", UUID.randomUUID().toString());
        int listenTime = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt(REMAIN_TIME, 0);
        params.put("localDuration", "" + listenTime);
        String sceneId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_id", "");
		// Scene and group ids go out as raw strings, even when empty, because these are query
		// parameters rather than the parsed JSON fields used elsewhere.
		params.put("sceneId",sceneId);
        String expId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_exp_id", "");
        params.put("groupId",expId);

        String ext = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_free_listen_ext", "");
        if(!TextUtils.isEmpty(ext)){
            try {
                // ext is URL-encoded as UTF-8 and added only when non-empty; if encoding throws,
                // ext is left out.
                params.put("ext", URLEncoder.encode(ext,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        int finalRetry = retry + 1;
        CommonRequestM.requestQueryListenTime(params, new IDataCallBack<TimeSyncResult>() {
            @Override
            public void onSuccess(TimeSyncResult timeSyncResult) {
                if (timeSyncResult != null) {
                    if (timeSyncResult.success) {
                        // This is the only write to REMAIN_TIME in this class, and getListenTime
                        // falls back to it.
                        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt(REMAIN_TIME, timeSyncResult.balance);
                    } else {
                        // A failed or null result and an error each retry while retry is below 2,
                        // then stop without side effects.
                        if (retry < 2) {
                            getRemainTimeFromRemote(finalRetry);
                        }
                    }
                } else {
                    if (retry < 2) {
                        getRemainTimeFromRemote(finalRetry);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (retry < 2) {
                    getRemainTimeFromRemote(finalRetry);
                }
            }
        });
    }

    /**
     * Asks the server to clear the whole balance, then resets the time index and empties the
     * player's time. It reports true or false once through the callback, which may be null. It
     * does not check the v2 switch.
     */
    public static void clearAllListenTime(int type, int retry, IClearTimeCallBack callBack) {
        Context arStaticContext = BaseApplication.getMyApplicationContext();
        // The duration sent is the balance from getListenTime, which may be the cached fallback.
        long listenTime = FreeListenTimeManager.getListenTime(arStaticContext);
        JSONObject jsonObject = new JSONObject();
        try {
            // Each call, and so each retry, gets a new requestId.
            String requestId = UUID.randomUUID().toString();
            jsonObject.put("requestId", requestId);
            jsonObject.put("duration", listenTime);
            String sceneId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_id", "");
            if (!TextUtils.isEmpty(sceneId)) {
                jsonObject.put("sceneId", Integer.parseInt(sceneId));
            }
            String expId = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_exp_id", "");
            if (!TextUtils.isEmpty(expId)) {
                jsonObject.put("groupId",Integer.parseInt(expId));
            }
            // trackId and albumId are added only when the player service exists and its current
            // model is a Track.
            PlayableModel mPlayableModel = XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            if (mPlayableModel != null && mPlayableModel instanceof Track) {
                Track mTrack = ((Track) mPlayableModel);
                jsonObject.put("trackId", mTrack.getDataId());
                jsonObject.put("albumId", mTrack.getAlbum().getAlbumId());
            }
            jsonObject.put("type", type);
            jsonObject.put("ts", System.currentTimeMillis());
            // The hash input is device token, balance, requestId, the raw scene id string (empty
            // when unset) and KEY, joined with '&'.
            jsonObject.put("signature", MD5.md5(DeviceUtil.getDeviceToken(BaseApplication.getMainActivity()) + "&" + listenTime + "&" + requestId + "&" + sceneId + "&" + KEY));
            if (FreeListenConfigManager.getInstance().getListenConfig() != null) {
                jsonObject.put("adViewDuration", FreeListenConfigManager.getInstance().getListenConfig().adViewDuration);
            }
            // 删除所有时长的标记
            jsonObject.put("clearAllTime", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int finalRetry = retry + 1;
        CommonRequestM.requestDecreaseListenTime(jsonObject, new IDataCallBack<TimeSyncResult>() {
            @Override
            public void onSuccess(TimeSyncResult result) {
                // Success needs a non-null result with success set; anything else counts as a
                // failure and goes to the retry logic.
                if (result != null && result.success) {
                    // The time index is reset before the player's time is cleared, and both happen
                    // before the callback reports true.
                    FreeListenConfigManager.getInstance().resetTimeIndex(true);
                    // 清除所有时间
                    XmPlayerManager.getInstance(arStaticContext).clearAllListenTime();
                    if (callBack != null) {
                        callBack.onClearBack(true);
                    }
                } else {
                    if (retry < 2) {
                        clearAllListenTime(type, finalRetry, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onClearBack(false);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (retry < 2) {
                    clearAllListenTime(type, finalRetry, callBack);
                } else {
                    if (callBack != null) {
                        callBack.onClearBack(false);
                    }
                }
            }
        });
    }

    /**
     * Returns the last millisecond of today in the device's default time zone. A call at 14:05
     * gives 23:59:59.999 on the same date.
     */
    private static long getDeadLineTime() {
        long time = System.currentTimeMillis();
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(time);
        dateTime.set(Calendar.HOUR_OF_DAY, 23);
        dateTime.set(Calendar.MINUTE, 59);
        dateTime.set(Calendar.SECOND, 59);
        dateTime.set(Calendar.MILLISECOND, 999);
        return dateTime.getTimeInMillis();
    }

    /**
     * Results of addListenTime. The success method gets the parsed result, and the fail method is
     * called once retries run out.
     */
    public interface IRewardResultCallback {

        void onRewardSuccess(TimeSyncResult result);

        void onRewardError();

        void onRewardFail();
    }

    /**
     * Result of clearAllListenTime: true after a confirmed clear, false after the final failed
     * attempt.
     */
    public interface IClearTimeCallBack {
        void onClearBack(boolean result);
    }

    public static boolean isIsNeedReplayWhenRewardTime() {
        return isNeedReplayWhenRewardTime;
    }

    public static void setIsNeedReplayWhenRewardTime(boolean isNeedReplayWhenRewardTime) {
        FreeListenTimeManager.isNeedReplayWhenRewardTime = isNeedReplayWhenRewardTime;
    }

    /**
     * Server reply shared by all three requests and filled by Gson from the names given. success,
     * balance and retry drive the flows above, and freeListenDeadline is used for type 5 rewards.
     */
    public static class TimeSyncResult implements NoProguard{
        @SerializedName(value = "success") boolean success;
        @SerializedName(value = "balance") int balance;
        @SerializedName(value = "retry") boolean retry;
        @SerializedName(value = "failCode") int failCode;
        @SerializedName(value = "isGiftedDaily") boolean isGiftedDaily;
        @SerializedName(value = "toast") String toast;
        @SerializedName(value = "freeListenDeadline") public long freeListenDeadline;
        @SerializedName(value = "popupData") public PopUpData popUpData;
        @SerializedName(value = "duration") public int duration;

    }

    /**
     * Popup content that arrives in a reward reply; nothing in this class reads it.
     */
    public static class PopUpData implements NoProguard {
        @SerializedName(value = "popupType") public int popupType;
        @SerializedName(value = "giftDuration") public int giftDuration;
        @SerializedName(value = "upgradeCopy") public String upgradeCopy;
        @SerializedName(value = "snackBarCopy") public String snackBarCopy;
        @SerializedName(value = "buttonCopy") public String buttonCopy;
        @SerializedName(value = "subTitle") public String subTitle;
        @SerializedName(value = "jumpUrl") public String jumpUrl;
        @SerializedName(value = "mainTitle") public HighlightTitle mainTitle;
        @SerializedName(value = "vipButton") public VipButton vipButton;
        @SerializedName(value = "albumCoverUrls") public List<String> albumCoverUrls;

        @Override
        public String toString() {
            return "PopUpData{" +
                    "popupType=" + popupType +
                    ", giftDuration=" + giftDuration +
                    ", upgradeCopy='" + upgradeCopy + '\'' +
                    ", snackBarCopy='" + snackBarCopy + '\'' +
                    ", buttonCopy='" + buttonCopy + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    ", mainTitle='" + mainTitle + '\'' +
                    ", vipButton=" + vipButton +
                    ", albumCoverUrls=" + albumCoverUrls +
                    '}';
        }
    }

    /**
     * A title split into a plain prefix and a part to highlight.
     */
    public static class HighlightTitle implements NoProguard {
        @SerializedName(value = "prefix") public String prefix;
        @SerializedName(value = "highlight") public String highlight;

        @Override
        public String toString() {
            return "HighlightTitle{" +
                    "prefix='" + prefix + '\'' +
                    ", highlight='" + highlight + '\'' +
                    '}';
        }
    }

    /**
     * Button label and the link it points to.
     */
    public static class VipButton implements NoProguard{
        @SerializedName(value = "text") public String text;
        @SerializedName(value = "jumpUrl") public String jumpUrl;

        @Override
        public String toString() {
            return "VipButton{" +
                    "text='" + text + '\'' +
                    ", jumpUrl='" + jumpUrl + '\'' +
                    '}';
        }
    }
}
