/*
 * Keeps, as a process-wide singleton, the user's eligibility for ad-unlock VIP and free listening,
 * and drives the play-page countdown, sound patches and unlock state for the current track.
 * Eligibility comes from a network config: requestIsTargetUser fetches a ReplaceConfig, and
 * updateReplaceConfigInfo persists its derived values to MMKV and sets the target-user flag, which
 * also reaches the player. FreeListenDurationCore keeps the remaining free-listen permission and
 * posts a delayed UI runnable for when it expires; UnLoginCore tracks ad watching by logged-out
 * users once per day. Player callbacks (start, progress, switch, play-URL results) feed mTrack,
 * mTrackUnlockState and isTryListenOver, and registered IPlayPageCallback listeners are told about
 * countdown and entry changes. init must run first to register the player, login and VIP-purchase
 * listeners, and release removes them.
 */
package com.ximalaya.ting.android.host.manager.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.NovelTabAbManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenLogManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.kidmode.KidsHelper;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.model.ad.AdAlbumUnLock;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.HostBundleMmkvUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.util.other.FrequencyUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListenerExtension;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalya.ting.android.statisticsservice.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdMakeVipLocalManager
        implements ILoginStatusChangeListener, IXmPlayerBaseInfoRequestListener,
        IXmPlayerStatusListenerExtension {


    /**
     * Lets the caller of AdUnlockVipLoginTipsDialog react to the two buttons; onGiveUp runs after
     * the main module has already been told that the user gave up.
     */
    public interface IDialogClickListener {

        void onGiveUp();

        void onGotoLogin();
    }

    /**
     * Centered dialog, with no title bar and a 60% dim, offering a choice between logging in and
     * giving up; tapping outside does not close it.
     */
    public static class AdUnlockVipLoginTipsDialog extends XmBaseDialog<AdUnlockVipLoginTipsDialog> implements View.OnClickListener {

        private final IDialogClickListener mListener;

        public AdUnlockVipLoginTipsDialog(@NonNull Context context, IDialogClickListener listener) {
            super(context, R.style.style_alert_confirm_dialog);
            this.mListener = listener;
            initUI();
        }

        /**
         * requestWindowFeature comes before setContentView because Android rejects window features
         * requested once content is set.
         */
        private void initUI() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View contentView = inflater.inflate(R.layout.host_dialog_ad_unlock_vip_login_tips, null);
            TextView btnLogin = contentView.findViewById(R.id.host_ad_unlock_vip_over_login);
            TextView btnGiveUp = contentView.findViewById(R.id.host_ad_unlock_vip_over_give_up);
            btnLogin.setOnClickListener(this);
            btnGiveUp.setOnClickListener(this);
            setCanceledOnTouchOutside(false);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(contentView);
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setDimAmount(0.6f);
                window.setBackgroundDrawableResource(R.color.host_transparent);
            }
        }

        /**
         * The dialog is dismissed before the listener check, so a click closes it even when no
         * listener was given; view ids that match neither button only dismiss.
         */
        @Override
        public void onClick(View v) {
            dismiss();
            if (mListener == null) {
                return;
            }
            if (v.getId() == R.id.host_ad_unlock_vip_over_login) {
                mListener.onGotoLogin();
            } else if (v.getId() == R.id.host_ad_unlock_vip_over_give_up) {
                notifyUserGiveUp(true);
                mListener.onGiveUp();
            }
        }
    }

    /**
     * 通知主模块用户是否放弃了看广告解锁
     */
    public static void notifyUserGiveUp(boolean value) {
        // Routes through the "main" bundle; when the route or action cannot be resolved, the
        // exception is printed and nothing is sent.
        try {
            IMainFunctionAction action = (IMainFunctionAction) Router.getActionRouter("main").getFunctionAction();
            action.notifyUserGiveUpAdUnlock(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles ad watching by a user who is not logged in. It keeps a once-per-day mark under a
     * single FrequencyUtil key, and all its methods do nothing, or return null or false, once the
     * user is logged in.
     */
    private static class UnLoginCore {

        @Nullable
        private Pair<String, String> getParamAdTimes() {
            if (UserInfoMannage.hasLogined()) {
                return null;
            }
            boolean watched = FrequencyUtil.EachDayWithNetTime.check("EachDayWithNetTime.KEY_UN_LOGIN_WATCH_AD_TO_UNLOCK_RECORD");
            String paramValue = watched ? "1" : "0";
            return new Pair<>(KEY_PARAM_AD_TIMES, paramValue);
        }

        /**
         * Adds the adTimes pair to the given map in place; a null map or a logged-in user leaves
         * the request parameters unchanged.
         */
        public void processRequestParamToAddAdTimes(Map<String, String> response) {
            if (response == null) {
                return;
            }
            Pair<String, String> adTimes = getParamAdTimes();
            if (adTimes != null && adTimes.first != null && adTimes.second != null) {
                response.put(adTimes.first, adTimes.second);
            }
        }

        /**
         * Returns true only for a logged-out user who already watched an ad today. With handleFlow
         * true, that same case also opens the login page from the application context.
         */
        public boolean needToGuideToLogin(boolean handleFlow) {
            if (UserInfoMannage.hasLogined()) {
                return false;
            }
            boolean watched = FrequencyUtil.EachDayWithNetTime.check("EachDayWithNetTime.KEY_UN_LOGIN_WATCH_AD_TO_UNLOCK_RECORD");
            if (watched && handleFlow) {
                UserInfoMannage.gotoLogin(BaseApplication.getMyApplicationContext());
            }
            return watched;
        }

        /**
         * Sets the daily mark that getParamAdTimes and needToGuideToLogin read later; logged-in
         * users are skipped, so the mark never records their views.
         */
        public void markHasWatchedAd() {
            if (UserInfoMannage.hasLogined()) {
                return;
            }
            FrequencyUtil.EachDayWithNetTime.mark("EachDayWithNetTime.KEY_UN_LOGIN_WATCH_AD_TO_UNLOCK_RECORD");
        }

        public void tryToRequestUnlockResult() {
        }

        private static final String UN_LOGIN_CORE_TAG = "UN_LOGIN_CORE_TAG";
        private static final String KEY_PARAM_AD_TIMES = "adTimes";
    }

    /**
     * Server config that decides ad-unlock and free-listen eligibility; the fields with int flags
     * are compared against 1 for "on" elsewhere in this manager.
     */
    public static class ReplaceConfig implements NoProguard {
        @SerializedName("popupType")
        public int popupType;

        /**
         * 是否在首页弹弹窗广告
         * 0 不弹
         * 1 弹
         */
        @SerializedName("popupInFirstPage")
        public int popupInFirstPage;

        /**
         * 是否在首页左滑出现免费听入口
         * 0 无 1 有
         */
        @SerializedName("showInFirstPage")
        public int showInFirstPage;

        @SerializedName("showInPlayPage")
        public int showInPlayPage;

        /**
         * 是否可以免费听
         * 0 不能 1 可以
         */
        @SerializedName("canFreeListen")
        public int canFreeListen;

        @SerializedName("signPosition")
        public int signPosition;

        @SerializedName("toReplaceSubscript")
        public int toReplaceSubscript;

        @SerializedName("newSubscriptURL")
        public String newSubscriptURL;

        /**
         * isStatusForActivity treats a value of 1 here as the active state.
         */
        @SerializedName("adFreeVersion")
        public long adFreeVersion;

        @SerializedName("newFreeCrowd")
        public String newFreeCrowd;

        @SerializedName("vipStatus")
        public int vipStatus;

        /**
         * When it equals 1, a non-VIP user becomes a target user in updateReplaceConfigInfo.
         */
        @SerializedName("canAdUnlockVip")
        public int canAdUnlockVip;

        /**
         * 分页标签样式，0 vip 1 经典小说
         */
        @SerializedName("freeListenTabStyle")
        public int freeListenTabStyle;

        /**
         * A value of 1 turns on free listen v2: it is saved as a boolean flag and triggers
         * FreeListenConfigManager.requestConfig; updateReplaceConfigInfo forces it to 0 when the
         * local AB switch is off.
         */
        @SerializedName("canFreeListenV2")
        public int canFreeListenV2;

        /**
         * Also persisted to a separate MMKV file, so that getAbExpScript can answer before any
         * config has loaded.
         */
        @SerializedName("abExpScript")
        public String abExpScript;

        @SerializedName("showFreeListenTag")
        public boolean showFreeListenTag;

        @SerializedName("freeListenExt")
        public String freeListenExt;

        /**
         * Expected in the form "expId_sceneId": for "12_34", updateReplaceConfigInfo fills expId
         * with "12" and sceneId with "34".
         */
        @SerializedName("sceneInfo")
        public String sceneInfo;

        /**
         * Not set by the server value's split itself; updateReplaceConfigInfo derives it from
         * sceneInfo, and it is cleared to null when sceneInfo is empty.
         */
        public String sceneId;

        public String expId;

        public boolean quitUser;

        public double payIntention;

        public String newSceneId;

        public String newExpGroupId;

    }

    /**
     * Free-listen permission state from the server, plus local fields refreshed each time
     * updateFreeListenInfo runs.
     */
    public static class FreeListenInfo implements Serializable {
        /**
         * 处于免听模式
         */
        public static final int STATUS_IN_FREE_LISTEN_MODE = 1;

        /**
         * 免听权限剩余秒数
         */
        @SerializedName("permissionExpireSecond")
        public long permissionExpireSecond;

        /**
         * 已解锁次数
         */
        @SerializedName("unlockTimes")
        public int unlockTimes;

        /**
         * 免听规则描述地址
         */
        @SerializedName("ruleUrl")
        public String ruleUrl;

        /**
         * 最大解锁次数
         */
        @SerializedName("unlockMaxTimes")
        public int unlockMaxTimes;

        /**
         * SystemClock.elapsedRealtime at the last update, in milliseconds, which wall-clock
         * changes do not affect.
         */
        public long localTimeStamp;

        /**
         * Unlocks still allowed, computed as unlockMaxTimes minus unlockTimes: with a maximum of 5
         * and 2 used, it is 3.
         */
        public int localRemainTimes;

        /**
         * 参见常量
         */
        @SerializedName("freeModeStatus")
        public int freeModeStatus;
    }

    /**
     * Wraps the unlock pre-check response; a missing data block counts as "may continue" but
     * reports the error status.
     */
    public static class UnlockPreCheckResult implements Serializable {

        /**
         * Sentinel returned by getStatus when data is null, so callers can tell it apart from any
         * server unlockStatus.
         */
        public static final int PRE_CHECK_STATUS_ERROR = -9527;

        /**
         * True for unlockStatus 0 or 1, and also when data is absent; any other status blocks the
         * unlock.
         */
        public boolean canContinueUnlock() {
            if (data == null) {
                return true;
            }
            return data.unlockStatus == 0 || 1 == data.unlockStatus;
        }

        public int getStatus() {
            if (data == null) {
                return PRE_CHECK_STATUS_ERROR;
            }
            return data.unlockStatus;
        }

        public String getToast() {
            if (data == null) {
                return null;
            }
            return data.toast;
        }

        @SerializedName("data")
        public UnlockPreCheckResultDetail data;

        @SerializedName("ret")
        public int ret;

        @SerializedName("responseId")
        public long responseId;

        @SerializedName("clientIp")
        public String clientIp;
    }

    public static class UnlockPreCheckResultDetail implements Serializable {
        /**
         * 0、1：可以继续解锁，其他值不能继续
         */
        @SerializedName("unlockStatus")
        public int unlockStatus;

        @SerializedName("positionName")
        public String positionName;

        @SerializedName("toast")
        public String toast;
    }


    /**
     * Permission source that setAsAuthorizedTrack stamps on a track; the checks here read it as
     * "unlocked by watching an ad".
     */
    public static final String COUNTED_PERMISSION = "5";

    /**
     * Reasons passed to requestIsTargetUser: login-in, logout and VIP purchase can force the novel
     * or VIP tab change, and login-in also triggers the logged-out unlock follow-up.
     */
    public static final int TYPE_ON_NOT_FREE_LISTEN = 103;
    public static final int TYPE_ON_BUY_VIP = 104;
    private static final int TYPE_ON_LOGIN_IN = 100;
    private static final int TYPE_ON_LOGIN_OUT = 101;
    public static final int TYPE_ON_LOGIN_OTHER = 102;
    /**
     * Unlock states of mTrack, in ascending order; willUnlock relies on that order, treating any
     * state above STATE_INIT as already handled.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_REQUEST = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;
    /**
     * Width of the countdown window in onPlayProgress: updates are sent only while less than 11
     * seconds of the sample remain.
     */
    public static final int COUNT_DOWN_TIME_MS = 11 * 1000;
    /**
     * MMKV keys that hold the last ad-unlocked track and album; cancelTrackPermission and
     * onSoundSwitch remove them together.
     */
    public static final String LAST_AD_UNLOCK_VIP_TRACK_ID = "last_ad_unlock_vip_track_id";

    private static final String LAST_AD_UNLOCK_VIP_ALBUM_ID = "last_ad_unlock_vip_album_id";

    private ReplaceConfig mReplaceConfig;
    private boolean isTargetUser;

    private final List<IPlayPageCallback> mPlayPageCallbacks = new ArrayList<>();
    private final List<IAlbumPageCallback> mAlbumPageCallbacks = new ArrayList<>();
    /**
     * The track the play page is showing, set by setCurrentTrack or addSoundPatch; most
     * eligibility checks and the countdown read it.
     */
    private Track mTrack;
    /**
     * Set once the sample of mTrack has ended or is empty; cleared on a sound switch and on player
     * errors.
     */
    private boolean isTryListenOver;
    private String mAdMakeVipSoundPatchUrl;
    private String mAdMakeVipNoAuditionSoundPatchUrl;
    private String mAlbumPageTagJumpUrl;
    /**
     * Maps a track id to a VIP purchase guide URL taken from the playing sound info;
     * cancelTrackPermission drops the entry of the last ad-unlocked track.
     */
    private final Map<Long, String> mVipGuideUrlMap = new ArrayMap<>();
    private Track mToUnlockTrack;

    /**
     * Unlock progress for mTrack; setCurrentTrack and addSoundPatch reset it to STATE_INIT
     * whenever the track changes.
     */
    private int mTrackUnlockState = STATE_INIT;
    private boolean mCanRequestRewardAfterLogin = false;

    /**
     * One-shot flag: needShowAuditionOverComponent returns true once for it and then clears it.
     */
    private boolean userGiveUp;

    /**
     * Lazy holder: the JVM builds the single instance on first use of getInstance, with
     * class-initialization locking and no explicit synchronization.
     */
    private static class Holder {
        private static final AdMakeVipLocalManager MANAGER = new AdMakeVipLocalManager();
    }

    private AdMakeVipLocalManager() {
    }

    public static AdMakeVipLocalManager getInstance() {
        return Holder.MANAGER;
    }

    /**
     * Unlike the raw field, which several checks below read directly, this also excludes child
     * protection, kids mode and elderly mode.
     */
    public boolean isTargetUser() {
        return isTargetUser && !isUnderSpecialMode();
    }

    private boolean isUnderSpecialMode() {
        return ChildProtectManager.isChildProtectOpen(ToolUtil.getCtx())
                || KidsHelper.isInKisMode(ToolUtil.getCtx())
                || ElderlyModeManager.getInstance().isElderlyMode();
    }

    @Nullable
    public ReplaceConfig getReplaceConfig() {
        return mReplaceConfig;
    }

    /**
     * Before the first config arrives it falls back to the value persisted last time, with "" as
     * the default; after that it returns the in-memory field, which may be null.
     */
    public String getAbExpScript() {
        if (mReplaceConfig == null) {
            return HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), MMKV_FILE_NAME, MMKV_KEY_AB_EXP_SCRIPT, "");
        }
        return mReplaceConfig.abExpScript;
    }

    public void requestIsTargetUser() {
        requestIsTargetUser(TYPE_ON_LOGIN_OTHER);
    }

    /**
     * Clears any pending expiry runnable first, so that a stale timer cannot fire while the config
     * is being refreshed. The uid is sent only when the user is logged in, and the last known tab
     * style is sent back to the server. Errors are ignored, and the previous mReplaceConfig stays
     * in effect.
     */
    private void requestIsTargetUser(int type) {
        freeListenDurationCore.removeDurationRunnable();
         Map<String, String> params = new ArrayMap<>();
        if (UserInfoMannage.hasLogined()) {
            params.put("uid", String.valueOf(UserInfoMannage.getUid()));
        }
        params.put("deviceId", DeviceUtil.getDeviceToken(ToolUtil.getCtx()));
         params.put("freeListenTabStyle", "" + MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt("key_free_listen_tab_style_ab_status", 0));

        CommonRequestM.getAdUnlockVipTargetUser(params, new IDataCallBack<ReplaceConfig>() {
            @Override
            public void onSuccess(ReplaceConfig o) {
                if (o == null) {
                    return;
                }
                // The tab style, VIP status and v2 flag are persisted before any further handling,
                // so other modules can read them without this manager.
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt("key_free_listen_tab_style_ab_status", o.freeListenTabStyle);
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt("key_free_listen_tab_vip_status", o.vipStatus);
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt("key_free_listen_tab_canfreelisten_v2", o.canFreeListenV2);
                // Only login, logout and VIP purchase may switch tabs; the switch is forced only
                // when the tab now shown differs from the server's choice (style 1 means the novel
                // tab).
                if (type == TYPE_ON_LOGIN_OUT || type == TYPE_ON_LOGIN_IN || type == TYPE_ON_BUY_VIP) {
                    boolean isShown = NovelTabAbManager.INSTANCE.showNovelTab();
                    if (isShown != (o.freeListenTabStyle == 1)) {
                        Logger.logToFile("changeNovelOrVipTabForce = " + (o.freeListenTabStyle == 1));
                        NovelTabAbManager.INSTANCE.changeNovelOrVipTabForce(o.freeListenTabStyle == 1);
                    }
                }
                // The config is stored before updateReplaceConfigInfo, which reads and changes
                // mReplaceConfig in place.
                mReplaceConfig = o;
                FreeListenConfigManagerCompat.getInstance().updateConfig(o);
                updateReplaceConfigInfo(type, true);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Turns the current ReplaceConfig into persisted flags and eligibility, and does nothing until
     * a config has loaded. isNeedUpdateListenConfig decides whether the free listen v2 config is
     * fetched again. The order matters: the AB switch may clear sceneInfo and canFreeListenV2
     * before they are parsed, persisted and used to pick the target-user state.
     */
    public void updateReplaceConfigInfo(int type, boolean isNeedUpdateListenConfig) {
        if (mReplaceConfig == null) {
            return;
        }
        FreeListenLogManager.writeLog("AdMakeVipLocalManager  updateReplaceConfigInfo type" + type + " isNeedUpdateListenConfig =" + isNeedUpdateListenConfig);
        Context context = ToolUtil.getCtx();
        // The local AB switch defaults to open; when it is off, v2 is hidden by clearing sceneInfo
        // and canFreeListenV2 on the in-memory config.
        boolean abOpen = MmkvCommonUtil.getInstance(context).getBoolean("free_listen_v2_ab_open_android", true);
        if (!abOpen) {
            mReplaceConfig.sceneInfo = null;
            mReplaceConfig.canFreeListenV2 = 0;
            FreeListenLogManager.writeLog("AdMakeVipLocalManager  updateReplaceConfigInfo ab close");
        } else {
            FreeListenLogManager.writeLog("AdMakeVipLocalManager  updateReplaceConfigInfo ab open");
        }
        // The scene id saved by the previous call, read before being overwritten, so that a change
        // of scene can be detected below.
        String sceneIdOld = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("key_replace_config_scene_id", "");
        String sceneIdCurrent = "";
        FreeListenLogManager.writeLog("AdMakeVipLocalManager  updateReplaceConfigInfo sceneInfo =" + mReplaceConfig.sceneInfo + " canFreeListenV2 = " + mReplaceConfig.canFreeListenV2 );

        if (!TextUtils.isEmpty(mReplaceConfig.sceneInfo)) {
            // With fewer than two parts, for example "12", expId and sceneId keep their previous
            // values, nothing is saved, and sceneIdCurrent stays "".
            String[] split = mReplaceConfig.sceneInfo.split("_");
            if (split.length >= 2) {
                mReplaceConfig.expId = split[0];
                mReplaceConfig.sceneId = split[1];
                sceneIdCurrent = mReplaceConfig.sceneId;
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_scene_id", mReplaceConfig.sceneId);
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_exp_id", mReplaceConfig.expId);
            }
        } else {
            mReplaceConfig.expId = null;
            mReplaceConfig.sceneId = null;
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_scene_id", "");
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_exp_id", "");
        }
        // The comparison is against "" whenever no scene was parsed: a stored "34" followed by an
        // empty sceneInfo resets all free-listen records below.
        if (sceneIdOld != null && !sceneIdOld.equals(sceneIdCurrent)) {
            // 场景ID 变更，重置免听相关的本地记录
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_free_listen_has_experience", false);
            MmkvCommonUtil.getInstance(context).saveInt("key_free_listen_add_listen_time_once_success", -1);
            MmkvCommonUtil.getInstance(context).saveInt("key_free_listen_add_listen_time_once_success_time", 0);
            MmkvCommonUtil.getInstance(context).saveInt("key_free_listen_add_listen_time_success" , -1);
            MmkvCommonUtil.getInstance(context).saveLong("key_free_listen_add_listen_time_increase_success_time" , -1);
            MmkvCommonUtil.getInstance(context).removeKeys("key_free_listen_add_listen_time_increase_success_json");
            MmkvCommonUtil.getInstance(context).saveLong("key_free_listen_show_botton_dialog_time" , -1);
        }
        // Saved on every call, even when the value is unchanged, so the persisted flag always
        // matches the in-memory config.
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_free_listen_v2_open", mReplaceConfig.canFreeListenV2 == 1);
        if (mReplaceConfig.abExpScript != null) {
            HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), MMKV_FILE_NAME, MMKV_KEY_AB_EXP_SCRIPT, mReplaceConfig.abExpScript);
        }
        if (!TextUtils.isEmpty(mReplaceConfig.sceneInfo)) {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_scene_info", mReplaceConfig.sceneInfo);
        } else {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_scene_info", "");
        }
        if (!TextUtils.isEmpty(mReplaceConfig.freeListenExt)) {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_free_listen_ext", mReplaceConfig.freeListenExt);
        } else {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString("key_replace_config_free_listen_ext", "");
        }
        if (mReplaceConfig.canFreeListenV2 == 1 && isNeedUpdateListenConfig) {
            FreeListenConfigManager.getInstance().requestConfig(mReplaceConfig.sceneId, mReplaceConfig.expId );
        }
        boolean isOpenFreeListenV2 = mReplaceConfig.canFreeListenV2 == 1;
        // VIP users are never target users; for others the flag comes from canAdUnlockVip, and the
        // free-listen info is fetched only when canFreeListen is 1.
        if (UserInfoMannage.isVipUser()) {
            setTargetUser(false);
        } else {
            setTargetUser(mReplaceConfig.canAdUnlockVip == 1);
            if (1 == mReplaceConfig.canFreeListen) {
                if (TYPE_ON_LOGIN_IN == type) {
                    unLoginCore.tryToRequestUnlockResult();
                }
                freeListenDurationCore.requestFreeListenInfo();
            }
        }
    }


    /**
     * Pushes the flag to the player as well, so the player side sees the same target state as this
     * manager.
     */
    public void setTargetUser(boolean isTargetUser) {
        this.isTargetUser = isTargetUser;
        XmPlayerManager.getInstance(ToolUtil.getCtx()).setAdMarkTargetUser(this.isTargetUser);
    }

    /**
     * Holds the free-listen permission info and schedules showLockSnackBarRunnable for when the
     * permission runs out.
     */
    private static class FreeListenDurationCore {

        @Nullable
        public FreeListenInfo getFreeListenInfo() {
            return mFreeListenInfo;
        }

        @Nullable
        private FreeListenInfo mFreeListenInfo;

        /**
         * Sends an empty GET; the IRequestCallBack parses only the "data" object, so a response
         * without it, or with bad JSON, yields null and onSuccess returns without changes.
         */
        public void requestFreeListenInfo() {

            CommonRequestM.baseGetRequest(UrlConstants.getInstanse().getQueryFreeListenInfoUrl(), new HashMap<>(),
                    new IDataCallBack<FreeListenInfo>() {

                        @Override
                        public void onSuccess(@Nullable FreeListenInfo object) {
                            if (object == null) {
                                return;
                            }
                            // The remaining count is computed here and passed on again;
                            // updateFreeListenInfo writes the same values back onto the object it
                            // just stored.
                            object.localRemainTimes = object.unlockMaxTimes - object.unlockTimes;
                            mFreeListenInfo = object;
                            updateFreeListenInfo(object.unlockMaxTimes - object.unlockTimes, object.permissionExpireSecond);
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    }, new CommonRequestM.IRequestCallBack<FreeListenInfo>() {

                        @Override
                        public FreeListenInfo success(String s) throws Exception {
                            FreeListenInfo freeListenInfo = null;
                            try {
                                JSONObject obj = new JSONObject(s);
                                if (obj.has("data")) {
                                    freeListenInfo = new Gson().fromJson(obj.optString("data"), FreeListenInfo.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return freeListenInfo;
                        }
                    });
        }

        /**
         * Cancels any scheduled expiry first so that only one runnable is ever pending. It creates
         * an empty info when none exists yet, stamps the update time and then notifies listeners.
         */
        public void updateFreeListenInfo(int localRemainTimes, long permissionExpireSecond) {
            Logger.d(LOCK_SNACK_BAR_TAG, "updateFreeListenInfo remove Runnable");
            HandlerManager.removeCallbacks(showLockSnackBarRunnable);
            if (mFreeListenInfo == null) {
                mFreeListenInfo = new FreeListenInfo();
            }
            if (mFreeListenInfo != null) {
                mFreeListenInfo.localTimeStamp = SystemClock.elapsedRealtime();
                mFreeListenInfo.permissionExpireSecond = permissionExpireSecond;
                mFreeListenInfo.localRemainTimes = localRemainTimes;
            }
            doOnFreeInfoUpdate();
        }

        private void doOnFreeInfoUpdate() {

            Logger.d(LOCK_SNACK_BAR_TAG, "doOnFreeInfoUpdate    1");
            // The local broadcast is sent on every update, before the config-center gate, so
            // listeners hear of changes even when the expiry prompt is disabled.
            Intent intent = new Intent("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_INFO_UPDATE");
            LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
            if (!canShowLockSnackBar()) {
                Logger.d(LOCK_SNACK_BAR_TAG, "doOnFreeInfoUpdate    forbid");
                return;
            }

            Logger.d(LOCK_SNACK_BAR_TAG, "doOnFreeInfoUpdate    2");
            if (mFreeListenInfo == null) {
                return;
            }
            Logger.d(LOCK_SNACK_BAR_TAG, "doOnFreeInfoUpdate    3   " + mFreeListenInfo.permissionExpireSecond);
            // Seconds are converted to milliseconds with a long multiply: 90 becomes a 90000 ms
            // delay. Zero or negative values schedule nothing.
            long delayMillis = mFreeListenInfo.permissionExpireSecond * 1000L;
            if (0 < delayMillis) {
                Logger.d(LOCK_SNACK_BAR_TAG, "doOnFreeInfoUpdate    4   " + delayMillis);
                HandlerManager.postOnUIThreadDelay(showLockSnackBarRunnable, delayMillis);
            }
        }

        /**
         * Reads the "canShowLockSnackBar" flag from the "toc" config group; a missing group or any
         * exception means false.
         */
        private boolean canShowLockSnackBar() {
            boolean canShowLockSnackBar = false;
            try {

                JSONObject jsonObject = ConfigureCenter.getInstance().getJson("toc", "free_unlock_tips_assemble_common");
                canShowLockSnackBar = jsonObject.optBoolean("canShowLockSnackBar", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return canShowLockSnackBar;
        }

        public void removeDurationRunnable() {
            Logger.d(LOCK_SNACK_BAR_TAG, "requestIsTargetUser remove Runnable");
            HandlerManager.removeCallbacks(showLockSnackBarRunnable);
        }

        // 免听权限到期后，尝试弹出引导看下一个广告的弹窗
        private static final Runnable showLockSnackBarRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.d(LOCK_SNACK_BAR_TAG, "showLockSnackBarRunnable    run 1");
                PlayableModel curSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
                if (curSound instanceof Track) {
                    Track curTrack = (Track) curSound;
                    IMainFunctionAction mainFunctionAction = null;
                    try {
                        mainFunctionAction = ((IMainFunctionAction) Router.getActionRouter("main").getFunctionAction());
                        mainFunctionAction.tryToShowFreeListenEndGuideToNextAdDialog(curTrack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Logger.d(LOCK_SNACK_BAR_TAG, "showLockSnackBarRunnable    run 2");
            }

        };

        private static final String LOCK_SNACK_BAR_TAG = "showLockSnackBar";
    }


    private final FreeListenDurationCore freeListenDurationCore = new FreeListenDurationCore();

    private final UnLoginCore unLoginCore = new UnLoginCore();

    public FreeListenInfo getFreeListenInfo() {
        return freeListenDurationCore.getFreeListenInfo();
    }

    public void updateFreeListenInfo(int localRemainTimes, long permissionExpireSecond) {
        freeListenDurationCore.updateFreeListenInfo(localRemainTimes, permissionExpireSecond);
    }

    public void processRequestParamToAddAdTimes(Map<String, String> response) {
        unLoginCore.processRequestParamToAddAdTimes(response);
    }

    public boolean needToGuideToLogin(boolean handleFlow) {
        return unLoginCore.needToGuideToLogin(handleFlow);
    }

    public void markHasWatchAdWhileUnLogin() {
        unLoginCore.markHasWatchedAd();
    }


    /**
     * Registers this manager for player status, base-info, login and VIP-purchase broadcasts, then
     * drops any leftover ad-unlock record; release undoes the registrations.
     */
    public void init() {
        XmPlayerManager.getInstance(ToolUtil.getCtx()).addPlayerStatusListener(this);
        XmPlayerManager.getInstance(ToolUtil.getCtx()).addBaseInfoRequestListener(this);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("commonpayment.payVipSuccess");
        LocalBroadcastManager.getInstance(ToolUtil.getCtx()).registerReceiver(mVipBuyReceiver, mIntentFilter);
        cancelTrackPermission();

        Logger.d("ad_vip_dev", "AdMakeVipLocalManager init");
    }

    private boolean isPlayPageVisible;

    /**
     * Acts only when visibility changes or when returning from login. The return-from-login path
     * only checks login (when shown) and leaves isPlayPageVisible unchanged. Otherwise, becoming
     * visible with an eligible mTrack calls willUnlock, whose result is not used here.
     */
    public void setPlayPageVisible(boolean showing) {
        if (isPlayPageVisible != showing || isBackFromLogin) {
            if (isBackFromLogin) {
                if (showing) {
                    checkUserLogin();
                    isBackFromLogin = false;
                }
                return;
            }
            isPlayPageVisible = showing;
            if (isPlayPageVisible) {
                if (mTrack != null && canShowUnlockAd(mTrack)) {
                    willUnlock();
                }
            }
            return;
        }
    }

    private boolean isBackFromLogin;

    /**
     * When an ad unlock was in progress but the user is still logged out, the unlock is marked
     * failed, the cover entry refreshed and the reward-after-login path disabled.
     */
    private void checkUserLogin() {
        if (mTrackUnlockState == STATE_REQUEST && !UserInfoMannage.hasLogined()) {
            mTrackUnlockState = STATE_FAILED;
            refreshCoverComponentEntryVisibility();
            mCanRequestRewardAfterLogin = false;
        }
    }

    /**
     * True only from STATE_INIT, and when the track has no sample (duration 0) or its sample has
     * already ended; a pending return-from-login consumes the call and returns false.
     */
    private boolean willUnlock() {
        if (isBackFromLogin) {
            isBackFromLogin = false;
            return false;
        }
        if (mTrackUnlockState > STATE_INIT) {
            return false;
        }
        return mTrack.getSampleDuration() == 0 || isTryListenOver;
    }

    /**
     * Applies only to the track being shown: a different id returns false even if that track would
     * be eligible.
     */
    public boolean canShowUnlockAd(long trackId) {
        return mTrack != null && mTrack.getDataId() == trackId && canShowUnlockAd(mTrack);
    }

    /**
     * A null argument falls back to mTrack. This requires a target, non-VIP user outside special
     * modes, and a track that shows video ads, is not authorized and was not already unlocked by
     * an ad.
     */
    public boolean canShowUnlockAd(Track track) {
        track = track == null ? mTrack : track;
        return track != null && !isUnderSpecialMode() && isTargetUser &&
                !UserInfoMannage.isVipUser() && track.isShowVideoAdverts() &&
                !track.isAuthorized() && !COUNTED_PERMISSION.equals(track.getPermissionSource());
    }

    public boolean isStatusForActivity() {
        return mReplaceConfig != null && 1 == mReplaceConfig.adFreeVersion;
    }

    public boolean isPlayingUnlockAd() {
        return mTrackUnlockState == STATE_REQUEST;
    }

    /**
     * Delegates with an empty UnlockMaterial, that is, no track list, no auto-perform and no
     * dialog listener.
     */
    public void unlockTrack(Track track, int type) {
        unlockTrack(track, type, new UnlockMaterial());
    }

    public synchronized void unlockTrack(final Track track, final int type, final UnlockMaterial material) {
    }

    private void rePlay() {
        rePlay(false);
    }

    /**
     * Acts only if isPlaying was set, and clears it after. With autoPlay, the position is read
     * before stop, then restored with seekTo and played, so playback restarts where it was.
     */
    private void rePlay(boolean autoPlay) {
        if (isPlaying) {
            if (autoPlay) {
                Context context = BaseApplication.getMyApplicationContext();
                int currPosition = XmPlayerManager.getInstance(context).getPlayCurrPositon();
                XmPlayerManager.getInstance(context).stop();
                XmPlayerManager.getInstance(context).seekTo(currPosition);
                XmPlayerManager.getInstance(context).play();
            } else {
                XmPlayerManager.getInstance(ToolUtil.getCtx()).play();
            }
            isPlaying = false;
        }
    }

    private boolean isPlaying;


    /**
     * Plays the rewarded track inside the supplied list when it is found there by id, keeping the
     * list as the play queue; otherwise it falls back to playing by track id alone.
     */
    private void playTrackOnRewardSuccess(long trackId, long albumId, UnlockMaterial material) {
        Context context = MainApplication.getMyApplicationContext();
        if (material != null && material.trackList != null) {
            CommonTrackList<TrackM> trackList = material.trackList;
            List<TrackM> trackMList = trackList.getTracks();
            int playIndex = -1;
            if (trackMList != null) {
                for (int i = 0; i < trackMList.size(); i++) {
                    TrackM t = trackMList.get(i);
                    if (t != null && trackId == t.getDataId()) {
                        playIndex = i;
                        break;
                    }
                }
            }
            if (playIndex >= 0) {
                PlayTools.playCommonList(context, trackList, playIndex, true, null);
            } else {
                PlayTools.goPlayByTrackId(context, trackId, null, 0, true);
            }
        } else {
            PlayTools.goPlayByTrackId(context, trackId, null, 0, true);
        }
    }

    private void showAdCloseTipsDialog(Activity activity) {
        getInstance().markHasWatchAdWhileUnLogin();
    }

    /**
     * Asks every registered play page to recompute whether its cover unlock entry should show;
     * called whenever mTrackUnlockState or the target state changes.
     */
    public void refreshCoverComponentEntryVisibility() {
        for (IPlayPageCallback it : mPlayPageCallbacks) {
            it.refreshCoverUnlockEntryVisibility();
        }
    }


    @Override
    public void onLogin(LoginInfoModelNew loginInfo) {
    }

    /**
     * Refreshes the entries, fetches the config again with the logout reason (which may switch
     * tabs), and drops any stored ad-unlock record.
     */
    @Override
    public void onLogout(LoginInfoModelNew loginInfo) {
        refreshCoverComponentEntryVisibility();
        requestIsTargetUser(TYPE_ON_LOGIN_OUT);
        cancelTrackPermission();
    }

    // 购买VIP成功后重新请求配置
    private final BroadcastReceiver mVipBuyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestIsTargetUser(TYPE_ON_BUY_VIP);
        }
    };

    @Override
    public void onUserChange(LoginInfoModelNew oldLoginInfo, LoginInfoModelNew newLoginInfo) {

    }

    @Override
    public void onTrackBaseInfoBackSuccess(Track track) {
        Logger.d("ad_vip_dev", "AdMakeVipLocalManager onTrackBaseInfoBackSuccess");
    }

    public void release() {
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
        XmPlayerManager.getInstance(ToolUtil.getCtx()).removePlayerStatusListener(this);
        XmPlayerManager.getInstance(ToolUtil.getCtx()).removeBaseInfoRequestListener(this);
        LocalBroadcastManager.getInstance(ToolUtil.getCtx()).unregisterReceiver(this.mVipBuyReceiver);
        mPlayPageCallbacks.clear();
        mVipGuideUrlMap.clear();
    }

    @Override
    public void onPlayStart() {
        PlayableModel sound = XmPlayerManager.getInstance(ToolUtil.getCtx()).getCurrSound();
        if (sound instanceof Track) {
            Track it = (Track) sound;
            if (canShowUnlockAd(it)) {
                playAdMakeVipSoundPatch(it.getDataId(), true);
            }
        }
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (!isTargetUser || mTrack == null || isUnderSpecialMode()) {
            return;
        }
        if (curModel != null) {
            isTryListenOver = false;
        }
        // 上一条是看广告解锁的声音时，清空看完广告解锁vip的记录
        if (lastModel instanceof Track) {
            Track track = (Track) lastModel;
            if (COUNTED_PERMISSION.equals(track.getPermissionSource()) && track.getAlbum() != null) {
                MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKeys(LAST_AD_UNLOCK_VIP_TRACK_ID, LAST_AD_UNLOCK_VIP_ALBUM_ID);
            }
        }
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    /**
     * gap is the milliseconds left in the sample: a 30 s sample at position 25000 gives 5000, and
     * callbacks get 5 seconds left. Outside the (0, 11000) ms window, and for tracks that are not
     * eligible or are already unlocked, the callbacks get tryListenProgressFinish.
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (mTrack != null && canShowUnlockAd(mTrack) && mTrackUnlockState != STATE_SUCCESS) {
            int gap = mTrack.getSampleDuration() * 1000 - currPos;
            Logger.d("ad_vip_dev", "gap = " + gap);
            if (gap > 0 && gap < COUNT_DOWN_TIME_MS) {
                for (IPlayPageCallback it : mPlayPageCallbacks) {
                    it.tryListenProgressUpdate(mTrack, gap / 1000);
                }
            } else {
                onTryListenOver();
            }
            return;
        }
        onTryListenOver();
    }

    @Override
    public boolean onError(XmPlayerException e) {
        isTryListenOver = false;
        return false;
    }

    /**
     * Chooses the audition or no-audition patch URL from the "toc" config. Each URL is read once
     * and cached, even when it is empty, in which case no patch is played.
     */
    public void playAdMakeVipSoundPatch(long soundId, boolean isHasTryListen) {
        if (isHasTryListen) {
            if (mAdMakeVipSoundPatchUrl == null) {
                mAdMakeVipSoundPatchUrl = ConfigureCenter.getInstance().getString("toc", "ad_unlock_vip_tips_audition", "");
            }
            if (!StringUtil.isEmpty(mAdMakeVipSoundPatchUrl)) {
                String soundPatchJson = SoundPatchHostManager.Util.buildParamsJsonString(soundId, mAdMakeVipSoundPatchUrl, 0, null);
                SoundPatchHostManager.getInstance().playAdMakeVipSoundPatch(soundPatchJson);
            }
        } else {
            if (mAdMakeVipNoAuditionSoundPatchUrl == null) {
                mAdMakeVipNoAuditionSoundPatchUrl = ConfigureCenter.getInstance().getString("toc", "ad_unlock_vip_tips", "");
            }
            if (!StringUtil.isEmpty(mAdMakeVipNoAuditionSoundPatchUrl)) {
                String soundPatchJson = SoundPatchHostManager.Util.buildParamsJsonString(soundId, mAdMakeVipNoAuditionSoundPatchUrl, 0, null);
                SoundPatchHostManager.getInstance().playAdMakeVipNoAuditionSoundPatch(soundPatchJson);
            }
        }
    }

    /**
     * Duplicate registrations are ignored, so each page gets each callback once.
     */
    public void addTryListenProgressUpdateListener(IPlayPageCallback listener) {
        if (!mPlayPageCallbacks.contains(listener)) {
            mPlayPageCallbacks.add(listener);
        }
    }

    public void removeTryListenProgressUpdateListener(IPlayPageCallback listener) {
        mPlayPageCallbacks.remove(listener);
    }

    public void addAlbumPageListener(IAlbumPageCallback listener) {
        if (!mAlbumPageCallbacks.contains(listener)) {
            mAlbumPageCallbacks.add(listener);
        }
    }

    public void removeAlbumPageListener(IAlbumPageCallback listener) {
        mAlbumPageCallbacks.remove(listener);
    }

    /**
     * A null track is ignored. A new id resets the unlock state and refreshes entries; the same id
     * only swaps in the new object and keeps the state.
     */
    public void setCurrentTrack(Track track) {
        if (track == null) {
            return;
        }
        if (mTrack == null || mTrack.getDataId() != track.getDataId()) {
            mTrackUnlockState = STATE_INIT;
            refreshCoverComponentEntryVisibility();
        }
        mTrack = track;
    }

    /**
     * Runs after the play URL request finishes, whether it succeeded or failed, and only while the
     * play page is hidden. It skips tracks covered by free listen v2, type 4 tracks, and tracks
     * that fit neither the ad-unlock nor the free-listen patch. It also skips when the player's
     * current sound no longer has the same id.
     */
    private void addSoundPatch() {
        if (isPlayPageVisible) {
            return;
        }
        PlayableModel curSound = XmPlayerManager.getInstance(ToolUtil.getCtx()).getCurrSound(false);
        if (curSound == null || !Track.class.isInstance(curSound)) {
            return;
        }
        Track cur = (Track) curSound;

        if (FreeListenConfigManager.isFreeListenV2Open()) {
            boolean supportFreeListen = cur != null && cur.getAlbum() != null && cur.getAlbum().supportFreeListen();
            Logger.w("z_freelisten", "AdMakeVipLocalManager addSoundPatch, supportFreeListen: " + supportFreeListen);
            if (supportFreeListen) {
                return;
            }
        }

        if (cur.getType() == 4) {
            return;
        }
        if (!canShowUnlockAd(cur) && !FreeListenSoundPatchManager.INSTANCE.shouldAddSoundPatch(cur)) {
            return;
        }
        PlayableModel sound = XmPlayerManager.getInstance(ToolUtil.getCtx()).getCurrSound();
        if (sound instanceof Track && sound.getDataId() == cur.getDataId()) {
            // The free-listen patch manager gets the first chance; if it adds its own patch, the
            // ad-unlock patch is not played.
            if (FreeListenSoundPatchManager.INSTANCE.addSoundPatch(cur)) {
                return;
            }
            if (needSetData(cur)) {
                mTrack = cur;
                mTrackUnlockState = STATE_INIT;
                refreshCoverComponentEntryVisibility();
            }
            int spTime = cur.getSampleDuration();
            playAdMakeVipSoundPatch(cur.getDataId(), spTime > 0);
            // A track with no sample counts as audition-over at once, so that later willUnlock
            // checks pass.
            isTryListenOver = spTime == 0;
        }
    }

    @Override
    public void onAudioAuditionOver(Track track) {
        if (track != null && mTrack != null && mTrack.getDataId() == track.getDataId() &&
                mTrack.getSampleDuration() != 0 && track.getSampleDuration() != track.getDuration()) {
            if (canShowUnlockAd(mTrack)) {
                isTryListenOver = true;
                onTryListenOver();
            }
        }
    }

    @Override
    public void onRequestPlayUrlBegin() {

    }

    @Override
    public void onRequestPlayUrlSuccess() {
        addSoundPatch();
    }

    @Override
    public void onRequestPlayUrlError(int i, String s) {
        addSoundPatch();
    }

    @Override
    public void onTrackBaseInfoBackError(BaseInfoOnErrorModel baseInfoOnErrorModel) {

    }

    private void onTryListenOver() {
        for (IPlayPageCallback it : mPlayPageCallbacks) {
            it.tryListenProgressFinish();
        }
    }

    /**
     * True when a different track arrives, when the new data is ad-unlocked while the held track
     * still shows ads, or when the new data is already authorized.
     */
    public boolean needSetData(Track data) {
        return mTrack == null || mTrack.getDataId() != data.getDataId()
                || (COUNTED_PERMISSION.equals(data.getPermissionSource()) && mTrack.isShowVideoAdverts())
                || data.isAuthorized();
    }

    public void changeTrackAuthorized(boolean authorized) {
        if (mTrack != null) {
            mTrack.setAuthorized(authorized);
        }
    }

    /**
     * Keeps the record while its track is the one being shown; any other id clears it.
     */
    public void cancelCurrPermission(long dataId) {
        if (mTrack != null && mTrack.getDataId() == dataId) {
            return;
        }
        cancelTrackPermission();
    }

    @Deprecated
    public void cancelTrackPermission() {
        // 0 is the default and means no record; otherwise both keys and the guide URL for that
        // track are removed.
        long trackId = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getLong(LAST_AD_UNLOCK_VIP_TRACK_ID, 0);
        if (trackId == 0) {
            return;
        }
        long albumId = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getLong(LAST_AD_UNLOCK_VIP_ALBUM_ID, 0);
        MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKeys(LAST_AD_UNLOCK_VIP_ALBUM_ID, LAST_AD_UNLOCK_VIP_TRACK_ID);
        mVipGuideUrlMap.remove(trackId);
    }

    /**
     * Shows the audition-over view once after a give-up; otherwise only while playback is stopped
     * for an eligible track whose unlock failed.
     */
    public boolean needShowAuditionOverComponent() {
        if (userGiveUp) {
            userGiveUp = false;
            return true;
        }
        return !XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying() && canShowUnlockAd(mTrack)
                && mTrackUnlockState == STATE_FAILED;
    }

    /**
     * True when an eligible target user is on a track that shows ads and is either ad-unlocked or
     * not authorized with a sample shorter than the full track.
     */
    public boolean blockThisFuncWithAdUnlockVip(Track track) {
        if (!isTargetUser()) {
            return false;
        }
        if (!track.isShowVideoAdverts()) {
            return false;
        }
        if (COUNTED_PERMISSION.equals(track.getPermissionSource())) {
            return true;
        }
        if (!track.isAuthorized() && track.getSampleDuration() < track.getDuration()) {
            return true;
        }
        return false;
    }

    /**
     * Checks only the ad-unlock marker; unlike isCurrTrackUnlocked, it does not require the track
     * to be authorized.
     */
    public boolean isUnlockTrack(AdAlbumUnLock.AdTip tip, Track track) {
        if (track == null) {
            return false;
        }
        return (isTargetUser && (tip != null || track.isShowVideoAdverts())) && COUNTED_PERMISSION.equals(track.getPermissionSource());
    }

    public boolean isCurrTrackUnlocked(AdAlbumUnLock.AdTip tip, Track track) {
        if (track == null) {
            return false;
        }
        return track.isAuthorized() && (isTargetUser && (tip != null || track.isShowVideoAdverts()))
                && COUNTED_PERMISSION.equals(track.getPermissionSource());
    }

    public boolean isCurrTrackUnlocked(Track track) {
        if (track == null) {
            return false;
        }
        return track.isAuthorized() && isTargetUser && track.isShowVideoAdverts()
                && COUNTED_PERMISSION.equals(track.getPermissionSource());
    }

    /**
     * Same check, but against mTrack by id, and without requiring authorization.
     */
    @Deprecated
    public boolean isCurrTrackUnlocked(long trackId) {
        return mTrack != null && mTrack.getDataId() == trackId && isTargetUser &&
                mTrack.isShowVideoAdverts() && COUNTED_PERMISSION.equals(mTrack.getPermissionSource());
    }

    /**
     * Marks the object in place as authorized with permission source "5"; the unlock checks above
     * then treat it as ad-unlocked.
     */
    public void setAsAuthorizedTrack(Track track) {
        if (track == null) {
            return;
        }
        track.setAuthorized(true);
        track.setPermissionSource(COUNTED_PERMISSION);
    }

    @Nullable
    public String getVipGuideUrl(long trackId) {
        return mVipGuideUrlMap.get(trackId);
    }

    /**
     * Later sources override earlier ones: the vertical VIP resource beats the new-user resource,
     * which beats the first button. The URL is stored under mTrack's id, not under the sound
     * info's own track.
     */
    public void setVipGuideUrl(PlayingSoundInfo soundInfo) {
        if (soundInfo == null) {
            return;
        }
        String guideUrl = null;
        if (soundInfo.vipResourceBtns != null && soundInfo.vipResourceBtns.size() > 0) {
            if (soundInfo.vipResourceBtns.get(0) != null) {
                guideUrl = soundInfo.vipResourceBtns.get(0).url;
            }
        }
        if (soundInfo.newUserVipResourceInfo != null && soundInfo.newUserVipResourceInfo.url != null) {
            guideUrl = soundInfo.newUserVipResourceInfo.url;
        }
        if (soundInfo.verticalVipResource != null && soundInfo.verticalVipResource.url != null) {
            guideUrl = soundInfo.verticalVipResource.url;
        }
        if (!TextUtils.isEmpty(guideUrl)) {
            mVipGuideUrlMap.put(mTrack.getDataId(), guideUrl);
        }
    }

    /**
     * Extra input for unlockTrack: an optional play list for playing after the reward, an
     * auto-perform flag and a dialog hook.
     */
    public static class UnlockMaterial {
        public CommonTrackList<TrackM> trackList;
        public boolean isAutoPerform = false;
        public IAdUnlockCallDialogListener callDialogListener;
    }


    public interface IAlbumPageCallback {
        void onAdUnlockVipRewardSuccess(Track track);

        void onAdUnlockVipRewardSuccess(long trackId, long albumId);
    }

    public interface IPlayPageCallback {
        void onAdUnlockVipRewardSuccess();

        void refreshCoverUnlockEntryVisibility();

        void tryListenProgressFinish();

        void tryListenProgressUpdate(Track track, int secondsLeft);
    }

    private IAdUnlockResultListener sAdLockResultListener;

    public void setAdLockListener(IAdUnlockResultListener listener) {
        sAdLockResultListener = listener;
    }

    /**
     * One-shot: the listener is cleared after each result, so each setAdLockListener call gets at
     * most one callback.
     */
    public void notifyAdLockResult(long trackId, boolean result, String msg) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d("FreeListenManager", "notifyAdLockResult: " + result + ", " + msg + ", trackId:" + trackId);
        }
        if (sAdLockResultListener != null) {
            sAdLockResultListener.onUnlockResult(trackId, result, msg);
        }
        sAdLockResultListener = null;
    }

    public interface IAdUnlockResultListener {
        void onUnlockResult(long currentTrackId, boolean result, String msg);
    }

    public interface IAdUnlockCallDialogListener {
        void onShowDialog(Activity activity, boolean isAutoPerform);

        void onAdFail();
    }


    /**
     * File and key used for the persisted AB script, apart from the default MMKV store the other
     * keys use.
     */
    private static final String MMKV_FILE_NAME = "HOST_MMKV_FILE_COMMON";

    private static final String MMKV_KEY_AB_EXP_SCRIPT = "AdMakeVipLocalManager.abExpScript";

    public interface IPreCheckCallBack {
        void onPreCheck(boolean canShow, int status, String toast);
    }

    public static int sPlayMethod;
}
