/*
 * Keeps the app-side record of which sound effect the player is using, and drives changes to it.
 * One lazily created instance registers itself in three places: as a login listener, as a local
 * receiver for the VIP-payment-success action, and as a sound-effect status listener on the player
 * manager. The player's start, end and error callbacks update the cached status, valid type and
 * effect ids, and are fanned out to registered ISoundEffectStatusCallBack listeners. Requests to
 * apply an effect go through setSoundEffect, which resets on id -1, checks audition rights, then
 * either hands an on-disk source directory to the player or downloads it. A config-center switch
 * plus id and name blacklists, read once at construction, can force a reset to no effect, and
 * login changes and payment success re-check the current effect.
 */
package com.ximalaya.ting.android.host.manager.play.soundEffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager;
import com.ximalaya.ting.android.host.model.play.EnjoyingInfo;
import com.ximalaya.ting.android.host.model.play.TrackQualityAndEffectInfo;
import com.ximalaya.ting.android.host.model.play.soundEffect.SoundEffectItem;
import com.ximalaya.ting.android.host.model.soundpatch.SoundEffectCompleteSoundPatch;
import com.ximalaya.ting.android.host.util.HostBundleMmkvUtil;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.soundEffect.ISoundEffectStatusCallBackForMainManager;
import com.ximalaya.ting.android.opensdk.util.SoundEffectMmkvUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音效播放管理器
 */
public class TrackPlaySoundEffectManager extends BroadcastReceiver
        implements ISoundEffectStatusCallBackForMainManager, ILoginStatusChangeListener {

    /**
     * Config-center item and group names: the watch-dog item holds the on/off switch and both
     * blacklists, and the sound-patch item holds the URL used for the audition completion patch.
     */
    private static final String ITEM_NAME_SOUND_PATCH = "attempt_sound_effect_audition";
    private static final String ITEM_NAME_WATCH_DOG = "sound_effect_watch_dog_for_android";
    private static final String GROUP_NAME_SOUND_PATCH = "fufei";
    private static final String GROUP_NAME_WATCH_DOG = "fufei";
    /**
     * AB-test key read by isSoundEffectFunctional, with false used when the test gives no value.
     */
    private static final String KEY_AB_NAME_SWITCH = "vip_soundeffect_ab";

    /**
     * The only place value for which the show, red-dot and new-icon checks can answer true; every
     * other place returns false or does nothing.
     */
    public static final int PLACE_PLAY_PAGE_ENTRY = 1000;
    public static final String TOAST_RUN_OUT_OF_AUDITION = "您今日的试听资格已用完";
    public static final String TOAST_CAN_NOT_USE_ON_CONTAIN_AUDITION = "当前声音不支持音效试听，\n请更换";
    public static final String TOAST_CAN_NOT_USE_ON_NONE_AUDITION = "当前声音无播放权限，请更换";
    public static final String TOAST_DOWN_LOAD_ERROR = "音质文件下载失败";
    /**
     * Keys for one-shot entry badges in the frequency file; both read as true until the matching
     * markShow…Done method stores false, so each badge shows until it is marked.
     */
    private static final String KEY_NEW_ICON_PLAY_PAGE_ENTRY = "TrackPlaySoundEffectManager_KEY_NEW_ICON_PLAY_PAGE_ENTRY";
    private static final String KEY_RED_DOT_PLAY_PAGE_ENTRY = "TrackPlaySoundEffectManager_KEY_RED_DOT_PLAY_PAGE_ENTRY_1";
    private static final String MMKD_FILE = "HOST_MMKV_FILE_FREQUENCY";
    private static final String TOAST_SOUND_EFFECT_NOT_AVAILABLE = "当前音效不可用";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile TrackPlaySoundEffectManager instance;
    /**
     * Copy-on-write, so notifyListeners can iterate while callbacks register or unregister without
     * a ConcurrentModificationException; adding the same callback twice stores it and notifies it
     * twice.
     */
    private final List<ISoundEffectStatusCallBack> listenerList = new CopyOnWriteArrayList<>();
    /**
     * Only ever holds 2000 (no effect, or after an end) or 1000 (after a start or a restored
     * effect); the error status 3000 is sent to listeners but never stored.
     */
    private int currentStatus = 2000;
    private int currentValidType = 0;
    /**
     * -1 means no effect. currentNormalValidEffectId follows it on start, end and init, but the
     * setter can move it separately, and getStatusForMarkPoint compares the two.
     */
    private long currentEffectId = -1;
    private long currentNormalValidEffectId = -1;
    private String soundPatchUrl = null;
    /**
     * Stays false when the watch-dog config is missing or cannot be parsed, which makes
     * isSoundEffectFunctional return false and leads to a reset to no effect.
     */
    private boolean localIsFunctional = false;
    /**
     * Filled once in parseFromConfigCenter and only read afterwards by isForbiddenUse.
     */
    private List<Long> localIdBlackList = new ArrayList<>();
    private List<String> localNameBlackList = new ArrayList<>();

    /**
     * Accepts names ending in .json and rejects a null name.
     */
    private final FilenameFilter filenameFilter = (dir, name) -> name != null && name.endsWith(".json");

    /**
     * Creates the manager on the first call. The second null check inside the lock stops two
     * threads that both saw null from each building one, which matters because the constructor
     * registers receivers and listeners.
     */
    public static TrackPlaySoundEffectManager getInstance() {
        if (instance == null) {
            synchronized (TrackPlaySoundEffectManager.class) {
                if (instance == null) {
                    instance = new TrackPlaySoundEffectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters here: the config is parsed before the player's initial state is read, so the
     * switch and blacklists are already known when deciding whether the restored effect may stay.
     */
    private TrackPlaySoundEffectManager() {
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only the payment-success action reaches onReceive through this local broadcast
        // registration.
        intentFilter.addAction("commonpayment.payVipSuccess");
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).registerReceiver(this, intentFilter);

        parseFromConfigCenter();

        XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext());
        // Without a player manager, no status listener is attached and the cached fields keep
        // their defaults: status 2000, valid type 0 and both ids -1.
        if (xmPlayerManager != null) {
            xmPlayerManager.addSoundEffectStatusListener(this);
            // The player is asked for its effect given the uid and VIP state; a null answer
            // returns with the defaults untouched.
            SoundEffectInfo initialInfo = xmPlayerManager.requireInitialSoundEffectInfo(UserInfoMannage.getUid(), UserInfoMannage.isVipUser());
            if (initialInfo == null) return;
            // Same mapping as onMangerInPlayerInitialed: id -1 stores the no-effect state with
            // valid type 150. Any other id is cached as active, then cleared if the switch is off
            // or the id is blacklisted; no name is known here, so only the id list applies.
            if (-1 == initialInfo.currentEffectId) {
                currentValidType = 150;
                currentEffectId = -1;
                currentNormalValidEffectId = -1;
                currentStatus = 2000;
            } else {
                currentValidType = initialInfo.currentValidType;
                currentEffectId = initialInfo.currentEffectId;
                currentNormalValidEffectId = initialInfo.currentEffectId;
                currentStatus = 1000;
                if (localIsFunctional) {
                    if (isForbiddenUse(currentEffectId, null)) {
                        // The reset is only a request to the player; the cached fields set just
                        // above are left as they are in this method.
                        resetToNoneSoundEffect();
                    }
                } else {
                    resetToNoneSoundEffect();
                }
            }
        }
    }

    /**
     * Reads the watch-dog JSON keys isFunction, idBlackList and nameBlackList. Any error is
     * printed and swallowed, keeping whatever was added before it. For example, an idBlackList
     * holding a non-numeric string stops there, with localIsFunctional already set and the name
     * list left empty.
     */
    private void parseFromConfigCenter() {

        try {
            String watchDogConfig = ConfigureCenter.getInstance().getString(GROUP_NAME_WATCH_DOG, ITEM_NAME_WATCH_DOG);
            JSONObject object = new JSONObject(watchDogConfig);
            localIsFunctional = object.optBoolean("isFunction", false);
            JSONArray idBlackListArray = object.optJSONArray("idBlackList");
            if (idBlackListArray != null) {
                for (int i = 0; i < idBlackListArray.length(); ++i) {
                    localIdBlackList.add(idBlackListArray.getLong(i));
                }
            }

            JSONArray nameBackList = object.optJSONArray("nameBlackList");
            if (nameBackList != null) {
                for (int i = 0; i < nameBackList.length(); ++i) {
                    localNameBlackList.add(nameBackList.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a parse failure, so a missing or broken config always ends with a
        // request to clear the effect.
        if (!localIsFunctional) {
            resetToNoneSoundEffect();
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getCurrentValidType() {
        return currentValidType;
    }

    public long getTrackSoundEffectId() {
        return currentEffectId;
    }

    /**
     * This is the id getStatusForMarkPoint treats as the normally applied effect.
     */
    public long getNormalValidTrackSoundEffectId() {
        return currentNormalValidEffectId;
    }

    /**
     * Lets a caller make this id differ from currentEffectId, which getStatusForMarkPoint then
     * reports as an audition; the next start, end or init callback overwrites it.
     */
    public void setNormalValidTrackSoundEffectId(long soundEffectId) {
        currentNormalValidEffectId = soundEffectId;
    }

    /**
     * Name, VIP and product-free flags come from SoundEffectMmkvUtil by effect id, so they reflect
     * only what that store has saved for the id.
     */
    public String getNameById(long id) {
        return SoundEffectMmkvUtil.getSoundEffectNameInfoByEffectId(BaseApplication.getMyApplicationContext(), id);
    }

    public boolean getIsVipByName(long id) {
        return SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(BaseApplication.getMyApplicationContext(), id);
    }

    public boolean getIsProductFreeByEffectId(long id) {
        return SoundEffectMmkvUtil.getSoundEffectNewProductFreeInfoByEffectId(BaseApplication.getMyApplicationContext(), id);
    }

    /**
     * Returns the cached URL; otherwise it reads the sound-patch config again and caches its url
     * field. While the cache is empty, every call re-reads the config. A missing or unparsable
     * config yields null, which makes setSoundEffect skip the audition patch.
     */
    private String getSoundPatchUrl() {

        if (!StringUtil.isEmpty(soundPatchUrl)) {
            return soundPatchUrl;
        }

        String configString = ConfigureCenter.getInstance().getString(
                GROUP_NAME_SOUND_PATCH,
                ITEM_NAME_SOUND_PATCH,
                null
        );

        try {
            JSONObject object = new JSONObject(configString);
            soundPatchUrl = object.optString("url", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return soundPatchUrl;
    }

    public void registerStatusListener(ISoundEffectStatusCallBack callBack) {
        registerStatusListener(callBack, false);
    }

    /**
     * A null callback is ignored. With needInvokeNow, the new callback immediately receives the
     * cached status, valid type and id with isInitialStatus true; later notifications always pass
     * false.
     */
    public void registerStatusListener(ISoundEffectStatusCallBack callBack, boolean needInvokeNow) {
        if (null == callBack) return;
        listenerList.add(callBack);
        if (needInvokeNow) {
            callBack.onStatus(getCurrentStatus(), getCurrentValidType(), getTrackSoundEffectId(), true);
        }
    }

    /**
     * Removes one registration of the callback; null is ignored.
     */
    public void unregisterStatusListener(ISoundEffectStatusCallBack callBack) {
        if (null == callBack) return;
        listenerList.remove(callBack);
    }

    /**
     * Called by the player once its effect manager is ready. It maps the player's state into the
     * cached fields without notifying listeners, then asks for a reset if the switch is off or the
     * id is blacklisted.
     */
    @Override
    public void onMangerInPlayerInitialed(SoundEffectInfo sfInfo) {
        if (sfInfo == null)return;
        if (-1 == sfInfo.currentEffectId) {
            currentValidType = 150;
            currentEffectId = -1;
            currentNormalValidEffectId = -1;
            currentStatus = 2000;
        } else {
            currentValidType = sfInfo.currentValidType;
            currentEffectId = sfInfo.currentEffectId;
            currentNormalValidEffectId = sfInfo.currentEffectId;
            currentStatus = 1000;
            if (localIsFunctional) {
                if (isForbiddenUse(currentEffectId, null)) {
                    resetToNoneSoundEffect();
                }
            } else {
                resetToNoneSoundEffect();
            }
        }
    }

    /**
     * Caches the started effect, treating a null info as id -1 with valid type 150. Status 1000 is
     * set before any listener is told. Valid type 100 additionally increments the stored count of
     * auditions listened.
     */
    @Override
    public void onEffectStart(SoundEffectInfo sfInfo) {

        int validType = sfInfo == null ? 150 : sfInfo.currentValidType;
        long effectId = sfInfo == null ? -1 : sfInfo.currentEffectId;
        currentEffectId = effectId;
        currentValidType = validType;
        currentStatus = 1000;
        currentNormalValidEffectId = currentEffectId;
        // Listeners are notified only after every field is updated, so a callback that reads the
        // getters sees consistent values.
        notifyListeners(currentStatus, currentValidType, currentEffectId);

        if (100 == validType) {
            SoundEffectMmkvUtil.increaseHasListenedAuditionTime(BaseApplication.getMyApplicationContext());
        }
    }

    /**
     * Clears the cache to id -1, valid type 0 and status 2000, but passes listeners the valid type
     * and id of the effect that ended, so they can tell which one stopped.
     */
    @Override
    public void onEffectEnd(SoundEffectInfo sfInfo) {
        int validType = sfInfo == null ? 150 : sfInfo.currentValidType;
        long effectId = sfInfo == null ? -1 : sfInfo.currentEffectId;
        currentEffectId = -1;
        currentNormalValidEffectId = -1;
        currentValidType = 0;
        currentStatus = 2000;
        notifyListeners(currentStatus, validType, effectId);
    }

    /**
     * An error changes no cached state; listeners get status 3000 with the failing effect's type
     * and id.
     */
    @Override
    public void onEffectError(SoundEffectInfo sfInfo) {
        int validType = sfInfo == null ? 150 : sfInfo.currentValidType;
        long effectId = sfInfo == null ? -1 : sfInfo.currentEffectId;
        notifyListeners(3000, validType, effectId);
    }

    /**
     * Null entries are skipped; a callback that throws ends the loop, so later callbacks are not
     * reached.
     */
    private void notifyListeners(int status, int validType, long effectId) {
        for (ISoundEffectStatusCallBack callBack : listenerList) {
            if (null == callBack) continue;
            callBack.onStatus(status, validType, effectId, false);
        }
    }

    /**
     * 音效功能是否可用（看AB+配置中心开关）
     *
     * @return true, 可用
     */
    public boolean isSoundEffectFunctional() {
        // Both branches persist the decision through SoundEffectMmkvUtil. The config switch must
        // be on before the AB value is read. Only the AB-false case resets here; the config-off
        // case already requested a reset in parseFromConfigCenter.
        if (!localIsFunctional) {
            SoundEffectMmkvUtil.saveIsSoundEffectFunctionalInfo(BaseApplication.getMyApplicationContext(), false);
            return false;
        }

        boolean isFunctional = ABTest.getBoolean(KEY_AB_NAME_SWITCH, false);
        SoundEffectMmkvUtil.saveIsSoundEffectFunctionalInfo(BaseApplication.getMyApplicationContext(), isFunctional);
        if (!isFunctional) {
            resetToNoneSoundEffect();
        }
        return isFunctional;
    }

    /**
     * 是否被本地黑名单禁用
     */
    public boolean isForbiddenUse(SoundEffectItem item) {
        // A null item is never forbidden; otherwise both its id and its name are checked against
        // the blacklists.
        if ((item == null)) {
            return false;
        }
        if (isForbiddenUse(item.id, item.name)) {
            return true;
        }
        return false;
    }

    /**
     * Name matching is exact and is skipped for a null name, so the id list alone decides when no
     * name is known. effectId is autoboxed for contains, so ids compare by value.
     */
    private boolean isForbiddenUse(long effectId, String name) {
        if (localIdBlackList.contains(effectId)) {
            return true;
        }
        if (name != null && localNameBlackList.contains(name)) {
            return true;
        }
        return false;
    }

    /**
     * Only the play-page entry can show the function. The answer then comes from
     * isSoundEffectFunctional, which also persists it and may reset the effect.
     */
    public boolean canShowSoundEffectFunction(int place, Object placeExtra) {
        if (PLACE_PLAY_PAGE_ENTRY != place) {
            return false;
        }
        return isSoundEffectFunctional();
    }

    /**
     * Reads the red-dot flag, which is true until markShowRedDotDone stores false.
     */
    public boolean needShowRedDot(int place, Object placeExtra) {
        if (PLACE_PLAY_PAGE_ENTRY != place) {
            return false;
        }

        return HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), MMKD_FILE, KEY_RED_DOT_PLAY_PAGE_ENTRY, true);
    }

    /**
     * Reads the new-icon flag, which is true until markShowNewIconDone stores false.
     */
    public boolean needShowNewIcon(int place) {
        if (PLACE_PLAY_PAGE_ENTRY != place) {
            return false;
        }

        return HostBundleMmkvUtil.get(BaseApplication.getMyApplicationContext(), MMKD_FILE, KEY_NEW_ICON_PLAY_PAGE_ENTRY, true);
    }

    /**
     * Stores false so needShowNewIcon stops answering true for the play-page entry; any other
     * place is ignored.
     */
    public void markShowNewIconDone(int place) {
        if (PLACE_PLAY_PAGE_ENTRY != place) {
            return;
        }

        HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), MMKD_FILE, KEY_NEW_ICON_PLAY_PAGE_ENTRY, false);
    }

    /**
     * Stores false so needShowRedDot stops answering true for the play-page entry; any other place
     * is ignored.
     */
    public void markShowRedDotDone(int place) {
        if (PLACE_PLAY_PAGE_ENTRY != place) {
            return;
        }

        HostBundleMmkvUtil.save(BaseApplication.getMyApplicationContext(), MMKD_FILE, KEY_RED_DOT_PLAY_PAGE_ENTRY, false);
    }

    /**
     * Only an effect that the store marks as VIP is cleared; a non-VIP effect is kept after
     * logout.
     */
    @Override
    public void onLogout(LoginInfoModelNew oldInfo) {
        // 用户退出时，当前使用vip音效需重置为无音效
        if (!SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId)) {
            return;
        }
        resetToNoneSoundEffect();
    }

    /**
     * A null login info is treated like a non-VIP user, and VIP users keep any effect.
     */
    @Override
    public void onLogin(LoginInfoModelNew userInfo) {
        // 登录时，如果已登录用户非vip，那么当前使用vip音效需重置为无音效
        if (userInfo == null || !userInfo.isVip()) {
            if (!SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId)) {
                return;
            }
            resetToNoneSoundEffect();
        }
    }

    /**
     * A null new user is treated like a non-VIP user, and a VIP user keeps any effect.
     */
    @Override
    public void onUserChange(LoginInfoModelNew oldInfo, LoginInfoModelNew newInfo) {
        // 用户变更时，如果新用户非vip，那么当前使用vip音效需重置为无音效
        if (newInfo == null || !newInfo.isVip()) {
            if (!SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId)) {
                return;
            }
            resetToNoneSoundEffect();
        }
    }

    /**
     * On payment success while the current effect runs with valid type 100, a VIP effect is
     * applied again with valid type 150 at the stored current version. The rebuilt item carries
     * only the id, so every other field setSoundEffect reads, such as the version or download URL,
     * comes from a fresh SoundEffectItem.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if ("commonpayment.payVipSuccess".equals(action) && 100 == currentValidType) {
            long effectId = currentEffectId;
            if (getIsVipByName(effectId)) {
                SoundEffectItem newItem = new SoundEffectItem();
                newItem.id = effectId;
                SoundEffectMaterial material = new SoundEffectMaterial(
                        150,
                        newItem,
                        SoundEffectMmkvUtil.getCurrentSoundEffectVersion(BaseApplication.getMyApplicationContext())
                );
                // Goes through the full setSoundEffect path, including a download if the files are
                // gone, with no callbacks attached.
                setSoundEffect(material);
            }
        }
    }


    /**
     * Delegates to the player; no cached field changes here.
     */
    public void resetToNormalSoundEffect() {
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).resetToNormalSoundEffect();
    }

    /**
     * Requests id -1 with valid type 150 and no directory, the same state setSoundEffect applies
     * for an id of -1.
     */
    public void resetToNoneSoundEffect() {
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                .useSoundEffect(150, -1L, null);
    }

    /**
     * Applies an already stored effect directory with valid type 150, skipping audition checks and
     * downloading. It returns quietly on a null path or a directory without effect.json. A toast
     * follows if the player then reports the config unusable.
     */
    private void setSingleSoundEffect(String sourceDir, long effectId) {
        if (sourceDir == null) return;
        File sourceDirFile = new File(sourceDir);
        if (!checkSaveSourceDirValid(sourceDirFile)) {
            return;
        }
        Logger.i("SoundEffectPlayerConstant", "setSoundEffect info effectId: " + effectId + " sourceDir: " + sourceDir);
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                .useSoundEffect(150, effectId, sourceDir);
        if (!isCurEffectConfigCanUsed()) {
            CustomToast.showToast(TOAST_SOUND_EFFECT_NOT_AVAILABLE);
            Logger.logToFile("setSoundEffect isCurEffectConfigCanUsed = false");
        }
    }

    /**
     * Entry point for applying an effect: id -1 resets, a blocked audition stops, then the stored
     * directory for the id and effectVersion is either applied or downloaded. For example, a
     * non-VIP user picking a VIP-only item while the current Track reports isAudition() gets a
     * toast, and nothing is applied.
     */
    public void setSoundEffect(SoundEffectMaterial material) {

        if (material == null) return;
        SoundEffectItem item = material.item;
        if (item == null) return;

        // id = -1时，则重置为无音效
        if (-1 == item.id) {
            resetToNoneSoundEffect();
            Logger.logToFile("setSoundEffect id = -1");
            return;
        }

        // Blocks only VIP-needing items for non-VIP users, and only when the current track cannot
        // be played or is flagged as audition.
        if (!checkAuditionCanBeUsed(material)) {
            Logger.logToFile("setSoundEffect checkAuditionCanBeUsed = false");
            return;
        }

        String sourceDir = SoundEffectMmkvUtil.getSourceDirByEffectId(
                BaseApplication.getMyApplicationContext(),
                item.id,
                item.effectVersion
        );
        // A recorded path counts only if the directory still holds effect.json at its top level or
        // one folder down; otherwise the files are fetched again.
        boolean isValid = sourceDir != null && checkSaveSourceDirValid(new File(sourceDir));
        // 磁盘中有该音质的文件，直接使用，否则，下载文件
        if (isValid) {
            Logger.i("SoundEffectPlayerConstant", "setSoundEffect info id: " + item.id + "  sourceDir: " + sourceDir);
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                    .useSoundEffect(material.validType, item.id, sourceDir);
            // The check comes after the player call, so the toast is the only signal of an
            // unusable config, and the audition patch is then skipped.
            if (!isCurEffectConfigCanUsed()) {
                CustomToast.showToast(TOAST_SOUND_EFFECT_NOT_AVAILABLE);
                Logger.logToFile("setSoundEffect isCurEffectConfigCanUsed = false");
                return;
            }
            // Valid type 100 also plays the completion sound patch for the current track. This
            // needs both a configured URL and a current sound; if either is missing the patch is
            // skipped, but the effect stays applied.
            if (100 == material.validType) {
                String url = getSoundPatchUrl();
                if (url == null) {
                    return;
                }

                PlayableModel model = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
                if (model == null) {
                    return;
                }

                long trackId = model.getDataId();
                // 试听音效时注册并播放音效试听贴片
                SoundPatchHostManager.getInstance().registerSoundPatch(
                        SoundPatchHostManager.SOUND_PATCH_SOUND_EFFECT_COMPLETE,
                        new SoundEffectCompleteSoundPatch()
                );
                SoundPatchHostManager.getInstance().playSoundEffectCompleteSoundPatch(
                        SoundPatchHostManager.Util.buildParamsJsonString(trackId, url, 0d, null)
                );
            }
        } else {
            // Without a download URL, the caller's download callback gets onError with a null url;
            // unlike a failed download, no toast or error report is made.
            String url = item.getDecodedDownloadUrl();
            if (url == null) {
                if (material.downloadCallback != null) {
                    material.downloadCallback.onError(item.id, null);
                }
                return;
            }
            // 下载文件
            SoundEffectDownloadManager downloadManager = SoundEffectDownloadManager.getInstance();
            // Files go under the manager's save directory, with transition and source names built
            // from the id and effectVersion; item.md5 is handed to the download manager alongside
            // them.
            downloadManager.download(
                    item.id,
                    url,
                    downloadManager.getSaveDirPath(),
                    downloadManager.getTransitionFileName(item.id, item.effectVersion),
                    downloadManager.getSourceDirName(item.id, item.effectVersion),
                    item.md5,
                    new SoundEffectDownloadManager.IDownloadCallback() {

                        private final int fVersion = material.version;
                        // 音效版本在发起下载时确定
                        private final int curSoundEffectVersion = item.effectVersion;
                        // The caller's callback is captured once; each event is forwarded to it
                        // when present, after this manager's own logging.
                        private final SoundEffectDownloadManager.IDownloadCallback customDownloadCallback = material.downloadCallback;
                        private final SoundEffectMaterial fMaterial = material;

                        @Override
                        public void onStart(long id, String url) {
                            Logger.i("SoundEffectPlayerConstant", "downloadManager.download   onStart info id: " + id + "  url: " + url);
                            if (customDownloadCallback != null) {
                                customDownloadCallback.onStart(id, url);
                            }
                        }

                        // A failure shows a toast, is passed to the caller's callback, and is then
                        // reported with the effect id and url through the XDCS service when that
                        // service is available.
                        @Override
                        public void onError(long id, String url) {
                            Logger.i("SoundEffectPlayerConstant", "downloadManager.download   onError info id: " + id + "  url: " + url);
                            CustomToast.showToast(TOAST_DOWN_LOAD_ERROR);
                            if (customDownloadCallback != null) {
                                customDownloadCallback.onError(id, url);
                            }
                            IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                            if (iXdcsPost != null) {
                                StringBuilder block = new StringBuilder();
                                block.append("effectId = ")
                                        .append(id)
                                        .append(";")
                                        .append("url = ")
                                        .append(url);
                                iXdcsPost.statErrorToXDCS("downloadSoundEffectFail", block.toString());
                            }
                        }

                        @Override
                        public void onProgressUpdate(long id, String url, int percent) {
                            Logger.i("SoundEffectPlayerConstant", "downloadManager.download   onProgressUpdate info id: " + id + "  url: " + url);
                            if (customDownloadCallback != null) {
                                customDownloadCallback.onProgressUpdate(id, url, percent);
                            }
                        }

                        // The path is saved first, so the re-entrant setSoundEffect below finds it
                        // and takes the apply branch instead of downloading again. The auto-use
                        // flag is cleared before re-entry, so if the new directory still fails the
                        // check, the second pass downloads without applying again, and the chain
                        // ends.
                        @Override
                        public void onSuccess(long id, String url, String path) {
                            Logger.i("SoundEffectPlayerConstant", "downloadManager.download   onSuccess info id: " + id + "  url: " + url);
                            SoundEffectMmkvUtil.saveSourceDirAndEffectId(BaseApplication.getMyApplicationContext(), id, curSoundEffectVersion, path);
                            if (customDownloadCallback != null) {
                                customDownloadCallback.onSuccess(id, url, path);
                            }
                            if (fMaterial != null && fMaterial.autoUseOnDownloadSuccess) {
                                fMaterial.autoUseOnDownloadSuccess = false;
                                setSoundEffect(fMaterial);
                            }
                        }
                    }
            );
        }
    }

    private boolean isCurEffectConfigCanUsed() {
        return XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isCurEffectConfigCanUsed();
    }

    /**
     * A directory is valid when it contains effect.json directly or inside any immediate
     * subfolder. For example, dir/effect.json and dir/v1/effect.json pass, while
     * dir/v1/sub/effect.json and an empty dir do not. A null or missing path, a plain file, or a
     * listing that returns null all give false.
     */
    public boolean checkSaveSourceDirValid(File sourceDirFile) {
        if (sourceDirFile == null
                || !sourceDirFile.exists()
                || !sourceDirFile.isDirectory()) {
            return false;
        }
        File[] versionFiles = sourceDirFile.listFiles();
        if (versionFiles != null && versionFiles.length > 0) {
            File effectJsonFile = null;
            for (File versionFile : versionFiles) {
                if (versionFile != null && versionFile.isDirectory()) {

                    File[] effectFiles = versionFile.listFiles();
                    if (effectFiles != null && effectFiles.length > 0) {
                        for (File effectFile: effectFiles) {
                            if(effectFile !=null){
                                if("effect.json".equals(effectFile.getName())){
                                    effectJsonFile = effectFile;
                                    break;
                                }
                            }
                        }
                    }
                }

                if(versionFile !=null){
                    if("effect.json".equals(versionFile.getName())){
                        effectJsonFile = versionFile;
                        break;
                    }
                }
            }

            if(effectJsonFile !=null){
                return true;
            }
        }

        return false;
    }

    /**
     * True only while the given item is the current effect and that effect was started with valid
     * type 100.
     */
    public boolean isSoundEffectAuditionEnjoying(SoundEffectItem item) {
        if (item == null) return false;
        if (item.id != currentEffectId) return false;
        return currentValidType == 100;
    }

    /**
     * isInitialStatus is true only for the immediate replay in registerStatusListener.
     */
    public interface ISoundEffectStatusCallBack {
        void onStatus(int playStatus, int validType, long effectId, boolean isInitialStatus);
    }

    /**
     * checkAuditionLeftTime calls this for audition materials with whether any audition times
     * remain.
     */
    public interface IAuditionCheckCallBack {
        void onCheck(boolean canBeAudition);
    }

    /**
     * Request for setSoundEffect: validType, item and version are fixed at construction, while the
     * callbacks and the auto-use flag are set by the caller afterwards. The download callback
     * writes autoUseOnDownloadSuccess back to false when it applies the material again.
     */
    public static class SoundEffectMaterial {
        public IAuditionCheckCallBack auditionCheckCallBack;
        public SoundEffectDownloadManager.IDownloadCallback downloadCallback;
        public boolean autoUseOnDownloadSuccess = false;

        private final int validType;
        private final SoundEffectItem item;
        private final int version;

        public SoundEffectMaterial(int validType, SoundEffectItem item, int version) {
            this.validType = validType;
            this.item = item;
            this.version = version;
        }

        /**
         * Builds the material whose item id -1 makes setSoundEffect reset to no effect.
         */
        public static SoundEffectMaterial getResetMaterial() {
            SoundEffectItem item = new SoundEffectItem();
            item.id = -1;
            return new SoundEffectMaterial(150, item, 0);
        }
    }

    /**
     * Non-audition materials always pass. For valid type 100, or a null material, the stored
     * left-times count must be above zero, and the audition callback hears the result before it is
     * returned. For example, a left count of 0 reports false and 1 reports true.
     */
    private boolean checkAuditionLeftTime(SoundEffectMaterial material) {
        // 正常使用，直接返回有效
        if (material != null && 100 != material.validType) {
            return true;
        }

        boolean hasLeftTimes = SoundEffectMmkvUtil.getAuditionLeftTimes(BaseApplication.getMyApplicationContext()) > 0;
        if (material != null && material.auditionCheckCallBack != null) {
            material.auditionCheckCallBack.onCheck(hasLeftTimes);
        }

        return hasLeftTimes;
    }

    /**
     * VIP users and items flagged isValidMasterClassVip pass at once. A VIP-needing item otherwise
     * depends on the current Track. Everything else passes, including a null material or a current
     * sound that is not a Track.
     */
    private boolean checkAuditionCanBeUsed(SoundEffectMaterial material) {
        if (material != null && (UserInfoMannage.isVipUser()
                || (material.item != null && material.item.isValidMasterClassVip))) {
            return true;
        }
        if (material != null && material.item != null && material.item.isNeedVip) {
            PlayableModel playableModel = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
            if (playableModel instanceof Track) {
                return checkTrackIsValid((Track) playableModel, true);
            }
        }
        return true;
    }

    /**
     * Rejects a null track silently, then an unplayable track, then one flagged as audition, each
     * with its own toast when showToast is set. The order decides the toast for a track that is
     * both unplayable and flagged.
     */
    public boolean checkTrackIsValid(Track track, boolean showToast) {
        if (track == null) {
            return false;
        }
        if (!track.canPlayTrack()) {
            if (showToast) {
                CustomToast.showToast(TOAST_CAN_NOT_USE_ON_NONE_AUDITION);
            }
            return false;
        }
        if (track.isAudition()) {
            if (showToast) {
                CustomToast.showToast(TOAST_CAN_NOT_USE_ON_CONTAIN_AUDITION);
            }
            return false;
        }
        return true;
    }

    /**
     * A difference between the two ids is checked before the -1 test. So normal id -1 with current
     * id 7 gives the audition label, both -1 gives off, and both 7 gives on.
     */
    public String getStatusForMarkPoint() {
        // 普通音效id与当前音效id不同时视为试听
        if (currentNormalValidEffectId != currentEffectId) {
            return "试听";
        } else if (currentNormalValidEffectId == -1) {
            return "off";
        } else {
            return "on";
        }
    }

    /**
     * Sends a trace event with the effect id plus its stored name and VIP flag;
     * refreshCurSoundEffect calls it once, even when the id is -1.
     */
    private void traceAppStartSoundEffectInfo(long effectId) {
        String name = SoundEffectMmkvUtil.getSoundEffectNameInfoByEffectId(BaseApplication.getMyApplicationContext(), effectId);
        boolean isVip = SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(BaseApplication.getMyApplicationContext(), effectId);
        new XMTraceApi.Trace()
                .setMetaId(51129)
                .setServiceId("others")
                .put("effectid", String.valueOf(effectId))
                .put("Item", name)
                .put("isVIP", String.valueOf(isVip))
                .createTrace();
    }

    /**
     * Restores the last valid effect from storage and applies it again against the current track.
     * Id -1 stops early, and id 9 is reset by resetSkipEmptyEffect. Otherwise the play-page list
     * for the current album and track is requested. Exceptions thrown before or while issuing the
     * request are printed and swallowed.
     */
    public void refreshCurSoundEffect() {
        try {
            // Only currentEffectId is overwritten here; status, valid type and the normal id keep
            // their previous values.
            currentEffectId = SoundEffectMmkvUtil.getLastValidEffectId(BaseApplication.getMyApplicationContext(), 6450l);
            traceAppStartSoundEffectInfo(currentEffectId);
            Logger.log(" TrackPlaySoundEffectManager currentEffectId " + currentEffectId);
            if (-1 == currentEffectId) {
                return;
            }
            if(resetSkipEmptyEffect()){
                return;
            }
            PlayableModel currSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
            Logger.log(" TrackPlaySoundEffectManager currSound " + currSound);
            if (currSound == null || !(currSound instanceof Track)) {
                return;
            }
            Track track = (Track) currSound;

            long albumId = -1;
            long trackId = -1;
            if (track != null) {
                trackId = track.getDataId();
                if (track.getAlbum() != null) {
                    albumId = track.getAlbum().getAlbumId();
                }
            }
            // Both ids must be positive, so a track without an album never triggers the request.
            if (trackId > 0 && albumId > 0) {
                // Captured before the request; onSuccess reads the value again and takes the
                // re-apply path only if the stored version differs by then.
                int lastSoundEffectVersion = SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId);
                Logger.log("TrackPlaySoundEffectManager lastSoundEffectVersion " + lastSoundEffectVersion + " , currentEffectId " + currentEffectId);
                CommonRequestM.getPlayPageQualityAndEffectList(albumId, trackId, new IDataCallBack<TrackQualityAndEffectInfo>() {
                    @Override
                    public void onSuccess(TrackQualityAndEffectInfo object) {
                        if (object == null) {
                            return;
                        }
                        int curSingleSoundEffectVersion = SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId);
                        Logger.log("TrackPlaySoundEffectManager currSound " + curSingleSoundEffectVersion + "，" + lastSoundEffectVersion);
                        if (curSingleSoundEffectVersion != lastSoundEffectVersion) {//最新版本发生了变化
                            if (object.getSoundEffectInfo() != null) {
                                List<SoundEffectItem> effectList = object.getSoundEffectInfo().soundEffects;
                                if (!UserInfoMannage.isVipUser()) {
                                    boolean vipInfoByEffectId = SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId);
                                    EnjoyingInfo enjoyingInfo = object.getEnjoyingInfo();
                                    //非VIP且使用的是vip音效时，仅在enjoying时才使用音效
                                    if (!vipInfoByEffectId || (enjoyingInfo != null && enjoyingInfo.getEnjoying())) {
                                        setSoundEffect(effectList);
                                    }
                                } else {
                                    setSoundEffect(effectList);
                                }
                            }
                        } else if (VersionUtil.isNewVersion()) {//最新版本没发生变化
                            // With an unchanged version, and only when VersionUtil reports a new
                            // version, the effect is applied again from its stored directory for
                            // the current version, without audition or VIP checks.
                            String sourceDirByEffectId = SoundEffectMmkvUtil.getSourceDirByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId, SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(BaseApplication.getMyApplicationContext(), currentEffectId));
                            setSingleSoundEffect(sourceDirByEffectId, currentEffectId);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.logToFile("getPlayPageQualityAndEffectList onError ");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //页面上预览试用音效后需要，触发为设置音效
    public void requestAndSetSoundEffect(WeakReference<BaseFragment2> fraRef, long trackId, int effectId, String effectName, IDataCallBack<Boolean> callBack) {
        // Blacklisted ids or names return without calling callBack. So do a non-Track sound, a
        // missing album, and a trackId that is not the current one; in all these cases the caller
        // hears nothing.
        if (isForbiddenUse(effectId, effectName)) {
            return;
        }
        PlayableModel currSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        Logger.log(" TrackPlaySoundEffectManager currSound " + currSound);
        if (currSound == null || !(currSound instanceof Track)) {
            return;
        }
        Track track = (Track) currSound;
        long albumId = -1;
        long currTrackId = -1;
        if (track != null) {
            currTrackId = track.getDataId();
            if (track.getAlbum() != null) {
                albumId = track.getAlbum().getAlbumId();
            }
        }
        if (currTrackId > 0 && albumId > 0) {
            if (currTrackId != trackId) {
                return;
            }
            // Results are used only while the fragment can still update its UI; otherwise both
            // success and error are dropped.
            CommonRequestM.getPlayPageQualityAndEffectList(albumId, currTrackId, new IDataCallBack<TrackQualityAndEffectInfo>() {
                @Override
                public void onSuccess(TrackQualityAndEffectInfo object) {
                    if (object == null) {
                        return;
                    }
                    if (fraRef == null || fraRef.get() == null || !fraRef.get().canUpdateUi()) {
                        return;
                    }
                    // A response without effect info calls neither callback method. Each matching
                    // choosable item is applied with valid type 150, the response's version, no
                    // download callback and auto-use on, so a missing download is fetched and then
                    // applied. callBack gets true if any was applied, and false otherwise,
                    // including for an empty list.
                    if (object.getSoundEffectInfo() != null) {
                        List<SoundEffectItem> effectList = object.getSoundEffectInfo().soundEffects;
                        boolean hasChoose = false;
                        if (effectList != null && !effectList.isEmpty()) {//有音效
                            for (SoundEffectItem item : effectList) {
                                if (item.id == effectId) {
                                    if (item.getCanChoose()) {
                                        SoundEffectMaterial material = new SoundEffectMaterial(150, item, object.getSoundEffectInfo().version);
                                        material.downloadCallback = null;
                                        material.autoUseOnDownloadSuccess = true;
                                        setSoundEffect(material);
                                        hasChoose = true;
                                    }
                                }
                            }
                            if (callBack != null) {
                                callBack.onSuccess(hasChoose);
                            }
                        } else {
                            if (callBack != null)
                                callBack.onSuccess(hasChoose);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    Logger.logToFile("getPlayPageQualityAndEffectList onError ");
                    if (fraRef == null || fraRef.get() == null || !fraRef.get().canUpdateUi()) {
                        return;
                    }
                    if (callBack != null) {
                        callBack.onError(code, message);
                    }
                }
            });
        }
    }

    /**
     * Applies the first non-null item whose id equals currentEffectId, with valid type 150, the
     * stored current version and auto-use on. A null or empty list, or no match, does nothing.
     */
    private void setSoundEffect(List<SoundEffectItem> effectList) {
        if (effectList != null && effectList.size() > 0) {
            for (SoundEffectItem item : effectList) {
                if (item != null) {
                    if (item.id == currentEffectId) {
                        SoundEffectMaterial material = new SoundEffectMaterial(150, item, SoundEffectMmkvUtil.getCurrentSoundEffectVersion(BaseApplication.getMyApplicationContext()));
                        material.autoUseOnDownloadSuccess = true;
                        setSoundEffect(material);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 当前音效id为9时重置为无音效，并记录到MMKV
     *
     * @return 是否进行了重置
     */
    private boolean resetSkipEmptyEffect() {
        // The removal flag is written on every call: true after resetting id 9, false otherwise.
        // showSoundEffectTipToast reads it later.
        boolean isResetSkipEmptyEffect = false;
        if (currentEffectId == 9) {
            resetToNoneSoundEffect();
            MMKVUtil.getInstance().saveBoolean("key_remove_effect_skip_black", true);
            isResetSkipEmptyEffect = true;
        } else {
            MMKVUtil.getInstance().saveBoolean("key_remove_effect_skip_black", false);
            isResetSkipEmptyEffect = false;
        }
        return isResetSkipEmptyEffect;
    }

    /**
     * 根据当前普通音效id弹出音效升级提示吐司，并清除提示标记
     */
    public void showSoundEffectTipToast() {
        // Reads through the singleton, which is this same instance. Each toast branch needs its
        // flag true (the default when unset), then stores false for all three flags, so later
        // calls stay silent until something writes them again. With no effect, the toast also
        // needs the removal flag that resetSkipEmptyEffect sets after clearing id 9.
        long soundEffectId = TrackPlaySoundEffectManager.getInstance().getNormalValidTrackSoundEffectId();
        if (soundEffectId == -1) {//当前无音效
            if (MMKVUtil.getInstance().getBoolean("key_remove_effect_skip_black", false)
                    && MMKVUtil.getInstance().getBoolean("key_effect_skip_black", true)) {
                CustomToast.showToast("跳过空白音效已升级为快节奏音效，快点击音效按钮体验一下吧～");
                MMKVUtil.getInstance().saveBoolean("key_effect_skip_black", false);
                MMKVUtil.getInstance().saveBoolean("key_intelligent_noise_reduction", false);
                MMKVUtil.getInstance().saveBoolean("key_remove_effect_skip_black", false);
            }
        } else if (soundEffectId == 9) {
            // Id 9 shows the same toast as the cleared case without needing the removal flag.
            if (MMKVUtil.getInstance().getBoolean("key_effect_skip_black", true)) {
                CustomToast.showToast("跳过空白音效已升级为快节奏音效，快点击音效按钮体验一下吧～");
                MMKVUtil.getInstance().saveBoolean("key_effect_skip_black", false);
                MMKVUtil.getInstance().saveBoolean("key_intelligent_noise_reduction", false);
                MMKVUtil.getInstance().saveBoolean("key_remove_effect_skip_black", false);
            }
        } else if (soundEffectId == 5) {
            // Id 5 shows its own toast under a separate flag, but still clears all three flags.
            if (MMKVUtil.getInstance().getBoolean("key_intelligent_noise_reduction", true)) {
                CustomToast.showToast("轻降噪音效已帮您自动升级为智能降噪音效");
                MMKVUtil.getInstance().saveBoolean("key_effect_skip_black", false);
                MMKVUtil.getInstance().saveBoolean("key_intelligent_noise_reduction", false);
                MMKVUtil.getInstance().saveBoolean("key_remove_effect_skip_black", false);
            }
        } else {//其他音效清空提示缓存数据
            // Any other id clears all three flags, so no upgrade toast appears for it later.
            MMKVUtil.getInstance().saveBoolean("key_effect_skip_black", false);
            MMKVUtil.getInstance().saveBoolean("key_intelligent_noise_reduction", false);
            MMKVUtil.getInstance().saveBoolean("key_remove_effect_skip_black", false);
        }
    }

}
