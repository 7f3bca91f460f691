/*
 * Keeps one process-wide record of the active sound effect, applies it through
 * XmPlayerControl.setSoundEffect, persists normal choices with SoundEffectMmkvUtil, and broadcasts
 * initial, start, error and end status to the dispatchers held by XmPlayerService. The singleton
 * builds a SoundEffectCurrentRecord that restores the saved effect, or defers that restore to the
 * first onPlayStart when the service is not up yet. Once init registers it, player callbacks apply
 * the rules: a try effect falls back to the last normal effect on track completion, track switch
 * or release, and VIP effects are dropped when use status or track eligibility calls for it.
 */
package com.ximalaya.ting.android.opensdk.player.soundEffect;

import static com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerConstant.EFFECT_ID_NONE;
import static com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerConstant.TAG;
import static com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerConstant.UNKNOWN_UID;
import static com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerConstant.VALID_TYPE_NONE;
import static com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerConstant.VALID_TYPE_NORMAL;
import static com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerConstant.VALID_TYPE_TRY;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IUseStatusChangeCallBackForPlayProcess;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListenerExtension;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.SoundEffectMmkvUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoundEffectPlayerManager implements IXmPlayerStatusListenerExtension,
        IUseStatusChangeCallBackForPlayProcess {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees it is created once.
     */
    private static class SingletonHolder {
        private static final SoundEffectPlayerManager INSTANCE = new SoundEffectPlayerManager();
    }

    public static SoundEffectPlayerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 创建时通知当前的音效状态
     */
    private SoundEffectPlayerManager() {
        // Instance field initializers run before this body, so record has already tried to restore
        // the saved effect; listeners then receive that starting state. If the service is absent,
        // nothing is broadcast.
        notifyInitialSoundEffectStatus(record.getCurrentSoundEffectInfo());
    }

    /**
     * Sends info to every registered dispatcher, and does nothing while the player service is not
     * running.
     */
    private static void notifyInitialSoundEffectStatus(SoundEffectInfo info) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (null == playerSrvice) {
            return;
        }
        try {
            RemoteCallbackList<ISoundEffectStatusDispatcher> soundEffectDispatcher = playerSrvice.getSoundEffectDispatcher();
            // beginBroadcast must be paired with finishBroadcast before another broadcast on the
            // same list can begin; N is the number of callbacks captured for this pass.
            int N = soundEffectDispatcher.beginBroadcast();
            for (int i = 0; i < N; i++) {
                ISoundEffectStatusDispatcher dispatcher = soundEffectDispatcher
                        .getBroadcastItem(i);
                // Catching per callback keeps one dead remote process from stopping delivery to
                // the rest.
                try {
                    dispatcher.onMangerInPlayerInitialed(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            soundEffectDispatcher.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same broadcast pattern, calling onEffectStart; the log shows -100 when info is null.
     */
    private static void notifySoundEffectStart(SoundEffectInfo info) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (null == playerSrvice) {
            return;
        }
        Logger.i(TAG, "notifySoundEffectStart  " + (info == null ? -100 : info.currentEffectId));
        try {
            RemoteCallbackList<ISoundEffectStatusDispatcher> soundEffectDispatcher = playerSrvice.getSoundEffectDispatcher();
            int N = soundEffectDispatcher.beginBroadcast();
            for (int i = 0; i < N; i++) {
                ISoundEffectStatusDispatcher dispatcher = soundEffectDispatcher
                        .getBroadcastItem(i);
                try {
                    dispatcher.onEffectStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            soundEffectDispatcher.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same broadcast pattern, calling onEffectError.
     */
    private static void notifySoundEffectError(SoundEffectInfo info) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (null == playerSrvice) {
            return;
        }
        Logger.i(TAG, "notifySoundEffectError  " + (info == null ? -100 : info.currentEffectId));
        try {
            RemoteCallbackList<ISoundEffectStatusDispatcher> soundEffectDispatcher = playerSrvice.getSoundEffectDispatcher();
            int N = soundEffectDispatcher.beginBroadcast();
            for (int i = 0; i < N; i++) {
                ISoundEffectStatusDispatcher dispatcher = soundEffectDispatcher
                        .getBroadcastItem(i);
                try {
                    dispatcher.onEffectError(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            soundEffectDispatcher.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same broadcast pattern, calling onEffectEnd.
     */
    private static void notifySoundEffectEnd(SoundEffectInfo info) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (null == playerSrvice) {
            return;
        }
        Logger.i(TAG, "notifySoundEffectEnd  " + (info == null ? -100 : info.currentEffectId));
        try {
            RemoteCallbackList<ISoundEffectStatusDispatcher> soundEffectDispatcher = playerSrvice.getSoundEffectDispatcher();
            int N = soundEffectDispatcher.beginBroadcast();
            for (int i = 0; i < N; i++) {
                ISoundEffectStatusDispatcher dispatcher = soundEffectDispatcher
                        .getBroadcastItem(i);
                try {
                    dispatcher.onEffectEnd(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            soundEffectDispatcher.finishBroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音效维护的状态
     */
    private final SoundEffectCurrentRecord record = new SoundEffectCurrentRecord();

    /**
     * Holds the active validType and effectId and performs every apply, revert and restore against
     * the player; setEffect and resetSoundEffect change the two fields only after the player
     * accepts the change.
     */
    private static class SoundEffectCurrentRecord {
        /**
         * 当前音效的有效类型
         */
        private int validType;
        /**
         * 当前的音效Id(设置成功才更新值)
         */
        private long effectId;

        /**
         * 是否是初始化情况(应用刚启动)
         */
        private boolean isInitial = true;

        /**
         * 构造时是否已读取存储的音效Id
         */
        private boolean isLoaded;

        /**
         * Restores the last normal effect at startup. Without a running service it returns early,
         * leaving isLoaded false, effectId 0 and validType 0, so initialLastTimeSoundEffect
         * repeats the load later.
         */
        public SoundEffectCurrentRecord() {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            Logger.i(TAG, "SoundEffectCurrentRecord  null " + (playerSrvice == null));
            if (null == playerSrvice) {
                return;
            }
            isLoaded = true;
            effectId = SoundEffectMmkvUtil.getNormalValidEffectId(playerSrvice, UNKNOWN_UID);
            // The loaded id is copied into the last-valid slot before any reset below can
            // overwrite the stored normal id with -1.
            SoundEffectMmkvUtil.saveLastValidEffectId(playerSrvice, UNKNOWN_UID, effectId);
            //应用更新后重置音效
            if ((effectId != EFFECT_ID_NONE) && SoundEffectMmkvUtil.getIsAppUpdate(playerSrvice)) {
                // After an app update the saved effect is dropped. For example, with id 7 and the
                // update flag set, a successful reset clears the flag and sets effectId to -1, so
                // the next branch resets again; if the reset fails, id 7 remains and is restored
                // below.
                resetSoundEffect();
            }
            if (EFFECT_ID_NONE == effectId) {
                validType = VALID_TYPE_NONE;
                resetSoundEffect();
            } else {
                validType = VALID_TYPE_NORMAL;
                // The source directory is looked up for the effect's current version. A missing
                // directory, or one with no effect.json at depth one or two, leads to a reset
                // instead of an apply.
                int curSingleSoundEffectVersion = SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(playerSrvice, effectId);
                String sourceDir = SoundEffectMmkvUtil.getSourceDirByEffectId(playerSrvice, effectId, curSingleSoundEffectVersion);
                if (null == sourceDir) {
                    resetSoundEffect();
                } else {
                    File sourceDirFile = new File(sourceDir);
                    if (containsJsonFile(sourceDirFile)) {
                        setEffect(validType, effectId, sourceDir);
                    } else {
                        resetSoundEffect();
                    }
                }
            }
        }

        /**
         * Applies effect eId with validity vType from sourceDir, where id -1 means turning effects
         * off. Returns the player's result; on every failure path listeners get onEffectError with
         * the requested info and the record keeps its old values.
         */
        public boolean setEffect(int vType, long eId, String sourceDir) {
            if (EFFECT_ID_NONE == eId) {
                return resetSoundEffect();
            }
            String jsonPath = getJsonFileDir(sourceDir);
            // A null path means sourceDir is missing, is not a directory, or is empty.
            if (null == jsonPath) {
                Logger.logToFile("SoundEffectPlayerManager null == jsonPath ");
                notifySoundEffectError(new SoundEffectInfo(vType, eId));
                return false;
            }
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (null == playerSrvice) {
                Logger.i(TAG, "SoundEffectCurrentRecord   setEffect()   service  is null");
                notifySoundEffectError(new SoundEffectInfo(vType, eId));
                return false;
            }
            XmPlayerControl controller = playerSrvice.getPlayControl();
            if (null == controller) {
                Logger.i(TAG, "SoundEffectCurrentRecord   setEffect()   controller  is null");
                notifySoundEffectError(new SoundEffectInfo(vType, eId));
                return false;
            }
            File jsonFile = new File(jsonPath);
            // The player receives the directory that actually holds the chosen JSON file, which
            // may be a subdirectory of sourceDir.
            String dirPath = jsonFile.getParent();

            boolean setEffectResult = controller.setSoundEffect(dirPath, jsonPath);
            if (setEffectResult) {
                // Listeners are told before the record changes. Only normal effects are persisted,
                // so a try effect is never what a restart restores.
                notifySoundEffectStart(new SoundEffectInfo(vType, eId));
                if (VALID_TYPE_NORMAL == vType) {
                    SoundEffectMmkvUtil.saveNormaValidEffectId(playerSrvice, UNKNOWN_UID, eId);
                }
                effectId = eId;
                validType = vType;
            } else {
                notifySoundEffectError(new SoundEffectInfo(vType, eId));
                // A failed apply is also reported as a stat event carrying both paths.
                IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                if (null != service) {
                    service.statErrorToXDCS("SetSoundEffectFail", "dirPath = " + dirPath + ";jsonPath = " + jsonPath);
                }
            }
            return setEffectResult;
        }

        /**
         * True only for VALID_TYPE_TRY (100).
         */
        private boolean isCurrentTryValidSoundEffect() {
            return VALID_TYPE_TRY == validType ? true : false;
        }

        /**
         * True exactly when a try effect is active; callers then revert to the saved normal
         * effect.
         */
        private boolean needToResetOnSoundSwitch(PlayableModel newSoundModel) {
            //需要切换到非试听音效
            return isCurrentTryValidSoundEffect();
        }

        /**
         * Reapplies the last stored normal effect, or turns effects off when no id or no source
         * directory is stored. Example: try effect 12 is active and stored normal id 5 has a
         * directory, so setEffect(150, 5, dir) runs and the record becomes id 5, normal.
         */
        private boolean resetToNormalSoundEffect() {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (null == playerSrvice) {
                notifySoundEffectError(SoundEffectInfo.getResetInfo());
                return false;
            }
            XmPlayerControl controller = playerSrvice.getPlayControl();
            if (null == controller) {
                notifySoundEffectError(SoundEffectInfo.getResetInfo());
                return false;
            }
            long lastNormalEffectId = SoundEffectMmkvUtil.getLastNormalValidEffectId(playerSrvice);
            if (EFFECT_ID_NONE == lastNormalEffectId) {
                return resetSoundEffect();
            } else {
                int curSingleSoundEffectVersion = SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(playerSrvice, lastNormalEffectId);
                String sourcedir = SoundEffectMmkvUtil.getSourceDirByEffectId(playerSrvice, lastNormalEffectId, curSingleSoundEffectVersion);
                if (null == sourcedir) {
                    return resetSoundEffect();
                } else {
                    return setEffect(VALID_TYPE_NORMAL, lastNormalEffectId, sourcedir);
                }
            }
        }

        /**
         * Turns effects off by passing null paths to the player. On success it clears the
         * app-update flag, sends onEffectEnd, stores -1 as the normal id and sets the record to -1
         * and VALID_TYPE_NONE; on failure it only sends onEffectError.
         */
        private boolean resetSoundEffect() {
            XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
            if (null == playerSrvice) {
                Logger.i(TAG, "SoundEffectCurrentRecord   setEffect()   service  is null");
                notifySoundEffectError(SoundEffectInfo.getResetInfo());
                return false;
            }
            XmPlayerControl controller = playerSrvice.getPlayControl();
            if (null == controller) {
                Logger.i(TAG, "SoundEffectCurrentRecord   setEffect()   controller  is null");
                notifySoundEffectError(SoundEffectInfo.getResetInfo());
                return false;
            }
            boolean setEffectResult = controller.setSoundEffect(null, null);
            if (setEffectResult) {
                SoundEffectMmkvUtil.saveIsAppUpdate(playerSrvice, false);
                notifySoundEffectEnd(SoundEffectInfo.getResetInfo());
                SoundEffectMmkvUtil.saveNormaValidEffectId(playerSrvice, UNKNOWN_UID, EFFECT_ID_NONE);
                effectId = EFFECT_ID_NONE;
                validType = VALID_TYPE_NONE;
            } else {
                notifySoundEffectError(SoundEffectInfo.getResetInfo());
            }
            return setEffectResult;
        }

        private final FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return null == name ? false : name.endsWith(".json");
            }
        };

        /**
         * Looks for effect.json among dirPath's children and grandchildren and returns its
         * absolute path. The inner break leaves only the inner loop, so a later subdirectory match
         * replaces an earlier one, while a direct child named effect.json ends the search. With no
         * match it returns the first listed entry, whatever it is; it returns null for a missing,
         * non-directory or empty dirPath.
         */
        private String getJsonFileDir(String dirPath) {
            File sourceFile = new File(dirPath);
            if (sourceFile.exists() && sourceFile.isDirectory()) {
                File[] files = sourceFile.listFiles();
                if (files != null && files.length > 0) {
                    File jsonFile = null;
                    for (int i = 0; i < files.length; i++) {
                        File child = files[i];
                        if (null != child && child.isDirectory()) {
                            File[] childFiles = child.listFiles();
                            if (childFiles != null && childFiles.length > 0) {
                                for (int j = 0; j < childFiles.length; j++) {
                                    File child1 = childFiles[j];
                                    if (null != child1 && "effect.json".equals(child1.getName())) {
                                        jsonFile = child1;
                                        break;
                                    }
                                }
                            }
                        }
                        if (null != child && "effect.json".equals(child.getName())) {
                            jsonFile = child;
                            break;
                        }
                    }
                    if (null != jsonFile) {
                        return jsonFile.getAbsolutePath();
                    } else {
                        return files[0].getAbsolutePath();
                    }
                }
            }
            return null;
        }

        /**
         * Checks direct children only: returns dirPath's own path when it holds effect.json,
         * otherwise the first listed entry's path, or null when there is nothing to list.
         */
        private String getJsonFileParentDir(String dirPath) {
            File sourceFile = new File(dirPath);
            if (sourceFile.exists() && sourceFile.isDirectory()) {
                File[] files = sourceFile.listFiles();
                if (files != null && files.length > 0) {
                    File jsonFile = null;
                    for (int i = 0; i < files.length; i++) {
                        File child = files[i];
                        if (null != child && "effect.json".equals(child.getName())) {
                            jsonFile = child;
                            break;
                        }
                    }
                    if (null != jsonFile) {
                        return jsonFile.getParent();
                    } else {
                        return files[0].getAbsolutePath();
                    }
                }
            }
            return null;
        }

        /**
         * Runs the same two-level search as getJsonFileDir but only reports whether an effect.json
         * was found, with no first-entry fallback; restore logic uses it to choose between
         * applying and resetting.
         */
        private boolean containsJsonFile(File sourceFile) {
            if (sourceFile != null && sourceFile.exists() && sourceFile.isDirectory()) {
                File[] files = sourceFile.listFiles();
                if (files != null && files.length > 0) {
                    File jsonFile = null;
                    for (int i = 0; i < files.length; i++) {
                        File child = files[i];
                        if (null != child && child.isDirectory()) {
                            File[] childFiles = child.listFiles();
                            if (childFiles != null && childFiles.length > 0) {
                                for (int j = 0; j < childFiles.length; j++) {
                                    File child1 = childFiles[j];
                                    if (null != child1 && "effect.json".equals(child1.getName())) {
                                        jsonFile = child1;
                                        break;
                                    }
                                }
                            }
                        }
                        if (null != child && "effect.json".equals(child.getName())) {
                            jsonFile = child;
                            break;
                        }
                    }
                    return null == jsonFile ? false : true;
                }
            }
            return false;
        }


        /**
         * Both paths return a new SoundEffectInfo built from the current validType and effectId.
         */
        private SoundEffectInfo getCurrentSoundEffectInfoWithCheck(long uid, boolean needToCheckDownLoadFile) {
            if (EFFECT_ID_NONE == effectId) {
                return new SoundEffectInfo(validType, effectId);
            }
            XmPlayerService.getPlayerSrvice();
            return new SoundEffectInfo(validType, effectId);
        }

        private SoundEffectInfo getCurrentSoundEffectInfo() {
            return new SoundEffectInfo(validType, effectId);
        }

        /**
         * Reads the stored VIP flag for the current effectId.
         */
        private boolean isCurrentVipSoundEffect() {
            return SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(XmPlayerService.getPlayerSrvice(), effectId);
        }
    }

    /**
     * 是否已检测过音效功能是否开启
     */
    private final AtomicBoolean checkIsFunctional = new AtomicBoolean(false);

    /**
     * Registers for player status and use status callbacks. Without a running service nothing is
     * registered, so it must be called once the service exists.
     */
    public void init() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (null == playerSrvice) {
            return;
        }
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        playerSrvice.addUseStatusChangeCallBackForPlayProcess(this);
    }

    /**
     * Unregisters the callbacks and, if a try effect is active, restores the saved normal effect;
     * when the service is gone that revert returns false without broadcasting anything.
     */
    public void release() {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (null != playerSrvice) {
            XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
            playerSrvice.removeUseStatusChangeCallBackForPlayProcess(this);
        }
        if (record.needToResetOnSoundSwitch(null)) {
            record.resetToNormalSoundEffect();
        }
    }

    /**
     * Returns a fresh SoundEffectInfo holding the record's current validType and effectId.
     */
    public SoundEffectInfo requireInitialSoundEffectInfo(long uid, boolean needToCheckDownload) {
        return record.getCurrentSoundEffectInfoWithCheck(uid, needToCheckDownload);
    }

    /**
     * Clearing isInitial first stops the first onPlayStart from replacing this explicit choice
     * with the restored one.
     */
    public boolean setSoundEffect(int vType, long eId, String dirPath) {
        record.isInitial = false;
        return record.setEffect(vType, eId, dirPath);
    }

    /**
     * 当前是否是试听有效的音效
     */
    public boolean isCurrentTryValidSoundEffect() {
        return record.isCurrentTryValidSoundEffect();
    }

    public boolean isCurrentVipSoundEffect() {
        return record.isCurrentVipSoundEffect();
    }

    @Override
    public void useStatusChange(boolean inUseChange, boolean isInUse) {
        // When inUseChange is false and a VIP effect is active, effects are turned off completely
        // rather than reverted to the saved normal effect.
        if (!inUseChange && record.isCurrentVipSoundEffect()) {
            // 重置为BGM
            record.resetSoundEffect();
        }
    }

    /**
     * Runs once, on the first play start after creation. It loads the saved id if the record
     * constructor could not, then applies the same restore rules: reset after an app update or for
     * id -1, apply when the source directory holds effect.json, reset otherwise.
     */
    private void initialLastTimeSoundEffect() {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (null == service) {
            return;
        }
        if (record.isInitial) {
            record.isInitial = false;
            if (!record.isLoaded) {
                record.isLoaded = true;
                record.effectId = SoundEffectMmkvUtil.getNormalValidEffectId(service, UNKNOWN_UID);
                SoundEffectMmkvUtil.saveLastValidEffectId(service, UNKNOWN_UID, record.effectId);
                // Loaded ids are treated as normal effects, since setEffect stores only normal
                // ids.
                record.validType = EFFECT_ID_NONE == record.effectId ? VALID_TYPE_NONE : VALID_TYPE_NORMAL;
            }
            if (record.effectId != EFFECT_ID_NONE && SoundEffectMmkvUtil.getIsAppUpdate(service)) {
                record.resetSoundEffect();
            }
            if (EFFECT_ID_NONE == record.effectId) {
                record.resetSoundEffect();
            } else {
                String jsonDir = SoundEffectMmkvUtil.getSourceDirByEffectId(service, record.effectId, SoundEffectMmkvUtil.getCurSingleSoundEffectVersionByEffectId(service, record.effectId));
                if (null == jsonDir) {
                    record.resetSoundEffect();
                } else {
                    File file = new File(jsonDir);
                    if (record.containsJsonFile(file)) {
                        record.setEffect(record.validType, record.effectId, jsonDir);
                    } else {
                        record.resetSoundEffect();
                    }
                }
            }
        }
    }

    /**
     * On the first play start only, turns effects off when the stored functional flag is false;
     * compareAndSet keeps concurrent or later calls from repeating the check.
     */
    private void checkOnPlayStart() {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (null == service) {
            return;
        }
        //检测是功能是否开启
        if (checkIsFunctional.compareAndSet(false, true)) {
            boolean vipTrack = SoundEffectMmkvUtil.getIsSoundEffectFunctionalInfo(service);
            if (!vipTrack) {
                record.resetSoundEffect();
            }
        }
    }

    @Override
    public void onPlayStart() {
        // Restoring before the functional check lets a disabled feature clear what was just
        // restored; in the reverse order the restore would reapply an effect the check had
        // removed.
        initialLastTimeSoundEffect();
        checkOnPlayStart();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {
        // A completed track ends any try effect.
        if (record.needToResetOnSoundSwitch(null)) {
            //需要切换到严选音效
            record.resetToNormalSoundEffect();
        }
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        //先去验证是否要切换到严选
        if (null != lastModel && null != curModel && lastModel.getDataId() == curModel.getDataId() && 0 != lastModel.getDataId()) {
            return;
        }
        if (record.needToResetOnSoundSwitch(curModel)) {
            //需要切换到严选音效
            record.resetToNormalSoundEffect();
        }
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    /**
     * Asks the main-process dispatcher whether the user is VIP. It returns true when the service
     * or dispatcher is missing or the remote call fails, and when such a failure happens with a
     * VIP effect active it also posts a stat event.
     */
    public boolean isVipUser() {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (service != null) {
            try {
                IXmCommonBusinessDispatcher dispatcher = service.getIXmCommonBusinessDispatcher();
                if (dispatcher != null) {
                    return dispatcher.userIsVip();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                //拿到是否是会员信息失败
                if (isCurrentVipSoundEffect()) {
                    IXdcsPost service1 = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (null != service1) {
                        service1.statErrorToXDCS("SoundEffectGetVipError", e.getMessage());
                    }
                }
            }
        }
        return true;
    }

    /**
     * 还原到BGM音效
     */
    public void resetToNormalSoundEffect() {
        record.resetToNormalSoundEffect();
    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int position, int duration) {

    }

    @Override
    public void onRequestPlayUrlBegin() {

    }

    @Override
    public void onRequestPlayUrlError(int code, String message) {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onRequestPlayUrlSuccess() {
        // Only non-VIP users are checked further; because isVipUser answers true when the status
        // is unknown, those cases also stop here.
        if (isVipUser()) {//剔除会员
            return;
        }
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        if (null == service) {
            return;
        }
        //检测是会员音效
        if (!SoundEffectMmkvUtil.getSoundEffectVipInfoByEffectId(service, record.effectId)) {
            return;
        }
        PlayableModel model = service.getPlayableModel();
        // A track not marked as effect-valid gets the VIP effect replaced by the saved normal
        // effect.
        if (null != model && Track.class.isInstance(model)) {
            Track track = (Track) model;
            //如果是非音效音频，改回bgm
            if (!track.isSoundEffectValid()) {
                resetToNormalSoundEffect();
            }
        }
    }

    @Override
    public void onAudioAuditionOver(Track track) {

    }
}
