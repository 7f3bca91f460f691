/*
 * Decides whether and when registered sound patches play, keyed by an integer type.
 * registerSoundPatch keeps one prototype per type and priority-ordered lists for basic type 1
 * (ImmediateSoundPatch) and basic type 3 (NotPlayingSoundPatch). playSoundPatchByType runs the
 * blocking check against higher priorities, checks readiness, clones the prototype with a
 * parameter and passes the clone to tryToPlay. tryToPlay weighs the work mode, the play source and
 * the patch already held for the current track in mCurrentInfo; type-3 patches are counted in
 * mPlayedPatchBeforeAnyTrack instead. init must be called so that player callbacks (onPlayStart,
 * onSoundPlayComplete) reset that state between tracks.
 */
package com.ximalaya.ting.android.opensdk.player.soundpatch;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.ImmediateSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.NotPlayingSoundPatch;
import com.ximalaya.ting.android.opensdk.model.soundpatch.SimpleSoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixTrack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 声音贴片仲裁：按照优先级决定注册过的声音贴片是否以及何时播放。
 */
public class SoundPatchArbitrateManager implements IXmPlayerStatusListener, IImmediateSoundPatchCheck {
    /**
     * Tag used by every Logger call in this class.
     */
    private static final String TAG = "SoundPatchSystem";
    /**
     * Process-wide flag set through setForceStop and reset to false by onPlayStart; within this
     * class it is only read through the getter.
     */
    private static boolean isForceStop = false;

    public static void setForceStop(boolean b) {
        isForceStop = b;
    }

    public static boolean isForceStop() {
        return isForceStop;
    }

    /**
     * Sends status to every dispatcher in the player service's RemoteCallbackList and does nothing
     * when the service is null. Each callback's RemoteException is caught on its own, so one dead
     * client does not skip the rest. The outer catch swallows anything else, such as a null
     * dispatcher list.
     */
    public static void onSoundPatchEvent(int status) {
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            try {
                RemoteCallbackList<ISoundPatchStatusDispatcher> soundPatchDispatcher = playerSrvice.getSoundPatchDispatcher();
                // beginBroadcast returns the callback count and must be matched by finishBroadcast
                // before the next broadcast can begin.
                final int I = soundPatchDispatcher.beginBroadcast();
                for (int i = 0; i < I; ++i) {
                    final ISoundPatchStatusDispatcher item = soundPatchDispatcher.getBroadcastItem(i);
                    try {
                        item.onCommercialSoundPatchStatusChange(status);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                soundPatchDispatcher.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The holder class creates the single instance on the first call.
     */
    public static SoundPatchArbitrateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SoundPatchArbitrateManager() {

    }

    /**
     * Adds this manager as a player status listener, then broadcasts
     * onCommercialSoundPatchNeedReRegister to each remote dispatcher, using the same pairing and
     * exception handling as onSoundPatchEvent.
     */
    public void init() {
        XmPlayerService.addPlayerStatusListenerOnPlayProcees(this);
        XmPlayerService playerSrvice = XmPlayerService.getPlayerSrvice();
        if (playerSrvice != null) {
            try {
                RemoteCallbackList<ISoundPatchStatusDispatcher> soundPatchDispatcher = playerSrvice.getSoundPatchDispatcher();
                final int I = soundPatchDispatcher.beginBroadcast();
                for (int i = 0; i < I; ++i) {
                    final ISoundPatchStatusDispatcher item = soundPatchDispatcher.getBroadcastItem(i);
                    try {
                        item.onCommercialSoundPatchNeedReRegister();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                soundPatchDispatcher.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only detaches the listener; registered prototypes, ordered lists and current-track state
     * stay as they are.
     */
    public void release() {
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(this);
    }

    /**
     * Builds the patch from the info object. A null info is ignored, and the created patch is
     * still checked for validity by the other overload.
     */
    public void registerSoundPatch(int type, SimpleSoundPatchInfo simpleSoundPatchInfo) {
        if (null == simpleSoundPatchInfo) {
            return;
        }
        BaseSoundPatch baseSoundPatch = simpleSoundPatchInfo.createSoundPatch();
        registerSoundPatch(type, baseSoundPatch);
    }

    /**
     * Null or invalid patches are dropped. A second registration for the same type replaces the
     * prototype and removes the old one from both ordered lists, so each type has at most one
     * entry.
     */
    public void registerSoundPatch(int type, BaseSoundPatch baseSoundPatch) {
        if (null == baseSoundPatch || !baseSoundPatch.isValid()) {
            return;
        }

        BaseSoundPatch oldSoundPatch = mSoundPatchInstanceMap.put(type, baseSoundPatch);
        if (null != oldSoundPatch) {
            mOrderedImmediateSoundPatchList.remove(oldSoundPatch);
            mOrderedNotPlayingSoundPatch.remove(oldSoundPatch);
        }

        // The registered instance is only a template. playSoundPatchByType plays a clone of it,
        // never this object.
        baseSoundPatch.releaseSoundPatch();

        // Only basic type 1 joins the immediate list, kept in descending priority; for priorities
        // 5, 9 and 1 the order becomes 9, 5, 1. Patches of other basic types live only in the map.
        if (1 == baseSoundPatch.getBasicType() && baseSoundPatch instanceof ImmediateSoundPatch) {
            mOrderedImmediateSoundPatchList.add((ImmediateSoundPatch) baseSoundPatch);
            Collections.sort(mOrderedImmediateSoundPatchList, COMPARATOR);
        }

        // The copy-on-write list is sorted through a plain copy that then replaces its contents,
        // rather than by sorting the list in place.
        if (3 == baseSoundPatch.getBasicType() && baseSoundPatch instanceof NotPlayingSoundPatch) {
            mOrderedNotPlayingSoundPatch.add((NotPlayingSoundPatch) baseSoundPatch);
            List<NotPlayingSoundPatch> copy = new ArrayList<>(mOrderedNotPlayingSoundPatch);
            Collections.sort(copy, COMPARATOR);
            mOrderedNotPlayingSoundPatch.clear();
            mOrderedNotPlayingSoundPatch.addAll(copy);
        }
    }

    /**
     * Mode 2001 makes isNoSoundPatchCircumstance treat every track as ad mode; the field starts at
     * 2000.
     */
    public void setWorkMode(int mode) {
        mMode = mode;
    }

    /**
     * One-shot switch: the next onPlayStart does nothing except clear it again.
     */
    public void setSkipHandlerOnPlayStart(boolean skipHandlerOnPlayStart) {
        this.skipHandlerOnPlayStart = skipHandlerOnPlayStart;
    }

    /**
     * Returns true when the patch must not play. Mix playback or a "sleep_mode" model always
     * blocks. In ad mode (work mode 2001, or a Track with play source 7001 or 7002), only patches
     * whose environment is 10002 may play. Otherwise, a Track with play source 34 blocks, and any
     * other model, including none, allows. Example: mode 2000 with a source-34 track gives true,
     * so the patch is released.
     */
    private boolean isNoSoundPatchCircumstance(BaseSoundPatch baseSoundPatch) {
        boolean flag = true;

        // The model is null whenever the player service is not running.
        PlayableModel currentModel =
                XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();

        // 混播或睡眠模式下不播放贴片
        MixTrack currentMixModel = MixPlayerService.getMixService().getPlaySource();
        if (currentMixModel != null || (currentModel != null && "sleep_mode".equals(currentModel.getKind()))) {
            return true;
        }

        // 贴片的判断决策逻辑
        boolean isModePlayAd = false;

        // Work mode 2001 takes precedence over the track's play source.
        if(2001 == mMode) {
            isModePlayAd = true;
        } else if (currentModel != null && currentModel instanceof Track) {
            Track track = (Track) currentModel;
            if (7002 == track.getPlaySource() || 7001 == track.getPlaySource()) {
                isModePlayAd = true;
            }
        }

        if(isModePlayAd) {
            if(10002 == baseSoundPatch.getEnvironment()) {
                flag = false;
            }
        } else {
            boolean isNotImmediate = currentModel != null && currentModel instanceof Track && 34 == ((Track) currentModel).getPlaySource();
            flag = isNotImmediate;
        }

        return flag;
    }

    /**
     * Applies the play rules to an already cloned patch. Most paths that do not play it release
     * it. When there is no current model it simply returns.
     */
    private void tryToPlay(long trackId, BaseSoundPatch baseSoundPatch) {

        // The circumstance check comes before the null check, so a blocked patch is released here
        // and never reaches the rules below.
        if (isNoSoundPatchCircumstance(baseSoundPatch)) {
            if (null != baseSoundPatch) {
                baseSoundPatch.releaseSoundPatch();
            }
            return;
        }

        if (null == baseSoundPatch) {
            return;
        }

        // Type-3 patches skip the track rules and are limited by how many have played since the
        // last onPlayStart. With tolerance 1, the first (count 0) and second (count 1) play, and
        // the third (count 2) is released.
        if (3 == baseSoundPatch.getBasicType() && baseSoundPatch instanceof NotPlayingSoundPatch) {
            NotPlayingSoundPatch patch = (NotPlayingSoundPatch) baseSoundPatch;
            if (patch.getAllowTolerance() >= mPlayedPatchBeforeAnyTrack.size()) {
                mPlayedPatchBeforeAnyTrack.add(patch);
                baseSoundPatch.playSoundPatch();
            } else {
                baseSoundPatch.releaseSoundPatch();
            }
            return;
        }

        PlayableModel currentModel =
                XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if (null == currentModel) {
            return;
        }

        // A patch requested for a track that is no longer current is dropped. This can happen when
        // the caller supplied its own model to playSoundPatchByType.
        if (currentModel.getDataId() != trackId) {
            baseSoundPatch.releaseSoundPatch();
            return;
        }

        // Empty means trackId is 0 or no patch is held; the first patch for a track plays
        // unconditionally.
        if (mCurrentInfo.isEmpty()) {
            //如果是空的，就赋值，并播放传进来的SoundPatch
            mCurrentInfo.setInfo(trackId, baseSoundPatch);
            baseSoundPatch.playSoundPatch();

            Logger.d(TAG, "mCurrentInfo is Empty: " + baseSoundPatch);

            return;
        }

        // On a new track the previous patch is released (not removed) and the new one takes over.
        if (!mCurrentInfo.isCurrentInfo(trackId)) {
            //Track不一致，释放旧的并播放传进来的SoundPatch
            BaseSoundPatch baseSoundPatchForRelease = mCurrentInfo.soundPatch;
            if(null != baseSoundPatchForRelease) {
                baseSoundPatchForRelease.releaseSoundPatch();
            }
            mCurrentInfo.setInfo(trackId, baseSoundPatch);
            baseSoundPatch.playSoundPatch();

            Logger.d(TAG, "mCurrentInfo is CurrentInfo: " + baseSoundPatch);

            return;
        }

        // Once per track, a new patch wins only with strictly higher priority, and only if the
        // held one is not playing, complete or paused. Example: held priority 5 idle, new 8, so
        // the held one is removed and the new one plays; a new patch of priority 5 is released
        // because ties keep the held one.
        if (true == baseSoundPatch.shouldPlayOnlyOncePerTrack()) {
            //对于每个Track，只播放在规定级别内最高优先级的那个SoundPatch

            if (baseSoundPatch.getPriority() <= mCurrentInfo.soundPatch.getPriority()) {
                //已经有不低于它优先级的了，直接释放传进来的SoundPatch
                baseSoundPatch.releaseSoundPatch();

                Logger.d(TAG, "mCurrentInfo is priority release: " + baseSoundPatch + " " + baseSoundPatch.getPriority() + " " + mCurrentInfo.soundPatch + " " + mCurrentInfo.soundPatch.getPriority());

                return;
            } else {
                //如果已经播放过了，或者正在播放中，那么就直接抛弃
                if (mCurrentInfo.soundPatch.isPlaying() || mCurrentInfo.soundPatch.isComplete()) {
                    baseSoundPatch.releaseSoundPatch();

                    Logger.d(TAG, "mCurrentInfo drop for only " + baseSoundPatch);

                    return;
                }

                //当前的SoundPatch处于暂停状态，那么就不要停止并释放了。
                if (mCurrentInfo.soundPatch instanceof ImmediateSoundPatch) {
                    // A paused immediate patch keeps its slot so that it can still be resumed
                    // through resumeImmediateSoundPatch.
                    if (((ImmediateSoundPatch) mCurrentInfo.soundPatch).isPaused()) {
                        baseSoundPatch.releaseSoundPatch();
                        return;
                    }
                }

                //首先移除一下
                mCurrentInfo.soundPatch.removeSoundPatch();
                //赋值并播放传进来的SoundPatch
                mCurrentInfo.setInfo(trackId, baseSoundPatch);
                // The old patch is removed before mCurrentInfo is overwritten, because afterwards
                // nothing here still refers to it.
                baseSoundPatch.playSoundPatch();
            }
        } else {
            //Track相同，移除当前的SoundPatch
            mCurrentInfo.soundPatch.removeSoundPatch();
            //赋值并播放传进来的SoundPatch
            mCurrentInfo.setInfo(trackId, baseSoundPatch);
            // Patches not limited to once per track always replace the held patch for the same
            // track, even while it plays.
            baseSoundPatch.playSoundPatch();
        }

        Logger.d(TAG, "soundPatch playSoundPatch");
    }

    /**
     * Returns the registered prototype when the type may proceed, and null when it is unknown or
     * blocked. In the immediate path, any type with an empty immediate list passes, and a type
     * missing from that list passes only if no listed patch blocks.
     */
    private BaseSoundPatch isBlockedByHighPriorityPatched(int type) {
        if (Util.isEmptyMap(mSoundPatchInstanceMap)) {
            return null;
        }

        BaseSoundPatch baseSoundPatch = mSoundPatchInstanceMap.get(type);

        if (null == baseSoundPatch) {
            return null;
        }

        // For type 3, patches are checked in descending priority. The first higher one that can
        // block stops the walk with null. On reaching itself, the patch's own answer decides.
        if (3 == baseSoundPatch.getBasicType()) {
            if (Util.isEmptyCollects(mOrderedNotPlayingSoundPatch) || !mOrderedNotPlayingSoundPatch.contains(baseSoundPatch)) {
                return null;
            }

            for (NotPlayingSoundPatch soundPatch : mOrderedNotPlayingSoundPatch) {
                if (null == soundPatch) {
                    continue;
                }

                if (soundPatch == baseSoundPatch) {
                    // Only the self-check map carries the "KEY_SELF" key (value null);
                    // higher-priority patches here receive an empty map.
                    Map<String, Object> enviromentVariables = new HashMap<>();
                    enviromentVariables.put("KEY_SELF", null);
                    return soundPatch.isAbleToBlockLowPriorities(enviromentVariables) ? baseSoundPatch : null;
                }

                if (soundPatch.isAbleToBlockLowPriorities(new HashMap<String, Object>())) {
                    break;
                }
            }

            return null;
        }

        // Immediate checks need a current model; without one the type is treated as blocked.
        PlayableModel currentModel =
                XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        if (null == currentModel) {
            return null;
        }

        if (Util.isEmptyCollects(mOrderedImmediateSoundPatchList)) {
            return baseSoundPatch;
        }

        // One map is shared across the loop. "KEY_SELF" is added only when the requested patch is
        // reached, so the higher-priority patches see only the current model.
        Map<String, Object> enviromentVariables = new HashMap<>();
        enviromentVariables.put("KEY_CURRENT_PLAYABLEMODEL", currentModel);

        for (ImmediateSoundPatch soundPatch : mOrderedImmediateSoundPatchList) {
            if (null == soundPatch) {
                continue;
            }

            // Example: list A(9), B(5) and B is requested. If A can block, the result is null.
            // Otherwise B is asked with KEY_SELF and its answer decides.
            if (baseSoundPatch == soundPatch) {
                enviromentVariables.put("KEY_SELF", null);
                return soundPatch.isAbleToBlockLowPriorities(enviromentVariables) ? baseSoundPatch : null;
            }

            if (soundPatch.isAbleToBlockLowPriorities(enviromentVariables)) {
                return null;
            }
        }

        return baseSoundPatch;
    }

    /**
     * Uses the player's current model, resolved later inside the other overload.
     */
    public void playSoundPatchByType(int type, String param) {
        playSoundPatchByType(null, type, param);
    }

    /**
     * Readiness is asked of the prototype, but a fresh clone made with param is what tryToPlay
     * receives.
     */
    public void playSoundPatchByType(PlayableModel currentModel ,int type, String param) {
        if (!mSoundPatchInstanceMap.containsKey(type)) {
            Logger.e(TAG, "SoundPatchHostManager: 声音贴片类（编号为：" + type + "）未被注册在管理器中，请检查类编号是否正确，以及是否已经进行了注册");
            return;
        }

        Logger.d(TAG, "SoundPatchArbitrateManager: playSoundPatchByType 执行， 声音贴片类（编号为：" + type + "）");

        BaseSoundPatch baseSoundPatch = isBlockedByHighPriorityPatched(type);
        if (null == baseSoundPatch) {
            return;
        }

        if (false == baseSoundPatch.isReadyToPlay()) {
            return;
        }

        if(null == currentModel) {
            currentModel =
                    XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        }

        Logger.d(TAG, "playSoundPatchByType trackId " + (currentModel != null ? currentModel.getDataId() : 0));

        // Only type-3 patches may go on without a current model.
        if(3 != baseSoundPatch.getBasicType() && null == currentModel) {
            return;
        }

        // The prototype is read from the map again because isBlockedByHighPriorityPatched returned
        // it only as a go/no-go signal.
        BaseSoundPatch baseSoundPatchForCopy = mSoundPatchInstanceMap.get(type);
        if (null == baseSoundPatchForCopy) {
            return;
        }

        baseSoundPatch = baseSoundPatchForCopy.cloneSoundPatch(param);

        Logger.d(TAG, "SoundPatchArbitrateManager playSoundPatchByType: " + baseSoundPatch);

        // 不依赖Track的贴片在没有当前声音时也可以播放
        tryToPlay(currentModel != null ? currentModel.getDataId() : 0, baseSoundPatch);
    }

    /**
     * 停止所有声音贴片
     */
    public void stopSoundPatch() {
        // Stops the held patch and every before-track patch; mCurrentInfo and the list are left
        // unchanged.
        if (mCurrentInfo != null && mCurrentInfo.isEmpty() == false && mCurrentInfo.soundPatch != null) {
            mCurrentInfo.soundPatch.stopSoundPatch();
        }

        for (NotPlayingSoundPatch patch : mPlayedPatchBeforeAnyTrack) {
            if (null != patch) {
                patch.stopSoundPatch();
            }
        }
    }

    /**
     * 若最后播放的贴片在视频广告播放时需要重置，则将其移除
     */
    public void resetOnVideoAdPlay() {
        // Only the most recently added before-track patch is considered. Removing it lowers the
        // count that tolerances compare against, so another type-3 patch may play.
        if (mPlayedPatchBeforeAnyTrack.size() != 0) {
            NotPlayingSoundPatch patch = mPlayedPatchBeforeAnyTrack.get(mPlayedPatchBeforeAnyTrack.size() - 1);
            if (null != patch && patch.resetOnVideoAdPlay()){
                mPlayedPatchBeforeAnyTrack.remove(patch);
            }
        }
    }

    /**
     * True if the held patch or any before-track patch is playing.
     */
    public boolean isPlayingSoundPatch() {
        if(mCurrentInfo != null && mCurrentInfo.isEmpty() == false && mCurrentInfo.soundPatch != null) {
            if(mCurrentInfo.soundPatch.isPlaying()) {
                return true;
            }
        }

        for (NotPlayingSoundPatch patch : mPlayedPatchBeforeAnyTrack) {
            if (null != patch && patch.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first playing patch decides, checking the held one before the before-track list; with
     * nothing playing, nothing is blocked.
     */
    public boolean needBlockPlayNextOrPrevBtn() {
        if(mCurrentInfo != null && mCurrentInfo.isEmpty() == false && mCurrentInfo.soundPatch != null) {
            if(mCurrentInfo.soundPatch.isPlaying()) {
                return mCurrentInfo.soundPatch.blockPlayNextOrPrevBtn();
            }
        }

        for (NotPlayingSoundPatch patch : mPlayedPatchBeforeAnyTrack) {
            if (null != patch && patch.isPlaying()) {
                return patch.blockPlayNextOrPrevBtn();
            }
        }
        return false;
    }

    /**
     * Orders by descending priority, and a null on either side compares as equal; priorities 3 and
     * 7 give 4, so 7 sorts first.
     */
    private static final Comparator<BaseSoundPatch> COMPARATOR = new Comparator<BaseSoundPatch>() {
        @Override
        public int compare(BaseSoundPatch lhs, BaseSoundPatch rhs) {
            return null == lhs || null == rhs ? 0 : rhs.getPriority() - lhs.getPriority();
        }
    };

    /**
     * Work mode read by isNoSoundPatchCircumstance.
     */
    private int mMode = 2000;

    /**
     * Holds the track id and the patch chosen for it, where trackId 0 counts as empty. Its check
     * methods act only when the held patch is an ImmediateSoundPatch, and otherwise return false
     * or do nothing.
     */
    private static class CurrentTrackWithSoundPatchInfo implements IImmediateSoundPatchCheck {
        public long trackId;
        public BaseSoundPatch soundPatch;

        public void setInfo(long trackId, BaseSoundPatch soundPatch) {
            this.trackId = trackId;
            this.soundPatch = soundPatch;
        }

        public boolean isCurrentInfo(long trackId) {
            return this.trackId == trackId;
        }

        public boolean isEmpty() {
            return 0 == trackId || null == soundPatch;
        }

        /**
         * Called on sound completion, so the next patch for any track is treated as the first one.
         */
        public void clear() {
            trackId = 0;
            soundPatch = null;
        }

        @Override
        public boolean isImmediateSoundPatchPlaying() {
            if(soundPatch instanceof ImmediateSoundPatch) {
                return soundPatch.isPlaying();
            }
            return false;
        }

        @Override
        public boolean isImmediateSoundPatchPaused() {
            if(soundPatch instanceof ImmediateSoundPatch) {
                return ((ImmediateSoundPatch)soundPatch).isPaused();
            }
            return false;
        }

        @Override
        public boolean pauseImmediateSoundPatch() {
            if(soundPatch instanceof ImmediateSoundPatch) {
                return ((ImmediateSoundPatch)soundPatch).pause();
            }
            return false;
        }

        @Override
        public boolean resumeImmediateSoundPatch() {
            if(soundPatch instanceof ImmediateSoundPatch) {
                return ((ImmediateSoundPatch)soundPatch).resumePlay();
            }
            return false;
        }

        @Override
        public void stopAndClearImmediateSoundPatch() {
            // Only stops the patch; trackId and soundPatch stay set.
            if(soundPatch instanceof ImmediateSoundPatch) {
                soundPatch.stopSoundPatch();
            }
        }
    }

    /**
     * Prototype per type, registered through registerSoundPatch and read by the play path.
     */
    private final Map<Integer, BaseSoundPatch> mSoundPatchInstanceMap = new ConcurrentHashMap<>();
    /**
     * Basic-type-1 prototypes in descending priority, used for blocking checks.
     */
    private final List<ImmediateSoundPatch> mOrderedImmediateSoundPatchList = new ArrayList<>();
    /**
     * Basic-type-3 prototypes in descending priority.
     */
    private final List<NotPlayingSoundPatch> mOrderedNotPlayingSoundPatch = new CopyOnWriteArrayList<>();
    /**
     * Type-3 clones played since the last onPlayStart, in play order; its size is compared against
     * getAllowTolerance.
     */
    private final List<NotPlayingSoundPatch> mPlayedPatchBeforeAnyTrack = new CopyOnWriteArrayList<>();
    /**
     * The patch tied to the current track, shared by tryToPlay, the stop and query methods, and
     * the interface delegates below.
     */
    private final CurrentTrackWithSoundPatchInfo mCurrentInfo = new CurrentTrackWithSoundPatchInfo();

    /**
     * Each IImmediateSoundPatchCheck method delegates to mCurrentInfo.
     */
    @Override
    public boolean isImmediateSoundPatchPlaying() {
        return mCurrentInfo.isImmediateSoundPatchPlaying();
    }

    @Override
    public boolean isImmediateSoundPatchPaused() {
        return mCurrentInfo.isImmediateSoundPatchPaused();
    }

    @Override
    public boolean pauseImmediateSoundPatch() {
        return mCurrentInfo.pauseImmediateSoundPatch();
    }

    @Override
    public boolean resumeImmediateSoundPatch() {
        return mCurrentInfo.resumeImmediateSoundPatch();
    }

    @Override
    public void stopAndClearImmediateSoundPatch() {
        mCurrentInfo.stopAndClearImmediateSoundPatch();
    }

    /**
     * Cleared by onPlayStart after it has skipped one call.
     */
    private boolean skipHandlerOnPlayStart;

    /**
     * Unless skipped once, stops all patches, releases and forgets the before-track patches so
     * type-3 tolerances start over, and clears the force-stop flag. mCurrentInfo is not cleared
     * here.
     */
    @Override
    public void onPlayStart() {
        if (skipHandlerOnPlayStart) {
            skipHandlerOnPlayStart = false;
            return;
        }

        Logger.d(TAG, "onPlayStart");

        stopSoundPatch();
        if (mPlayedPatchBeforeAnyTrack != null) {
            for (NotPlayingSoundPatch patch : mPlayedPatchBeforeAnyTrack) {
                if (null != patch) {
                    patch.releaseSoundPatch();
                }
            }
            mPlayedPatchBeforeAnyTrack.clear();
        }

        setForceStop(false);
    }

    /**
     * Clears the held track and patch without stopping or releasing the patch.
     */
    @Override
    public void onSoundPlayComplete() {
        Logger.d(TAG, "onSoundPlayComplete");

        mCurrentInfo.clear();
    }

    /**
     * Progress, error, pause, stop, prepared and buffering callbacks do nothing, and onError
     * reports false.
     */
    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPrepared() {

    }

    /**
     * Marks a track change whenever the new model is non-null.
     */
    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        Logger.d(TAG, "onSoundSwitch " + (null == lastModel ? -1 : lastModel.getDataId()) + "   " + (null == curModel ? -1 : curModel.getDataId()));
        if(null != curModel) {
            hasChangedTrack = true;
        }
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int percent) {

    }

    /**
     * Set by onSoundSwitch; nothing in this class reads or resets it.
     */
    private boolean hasChangedTrack = false;

    /**
     * Treats null and empty collections or maps alike.
     */
    private static class Util {
        public static <T> boolean isEmptyCollects(Collection<T> collection) {
            return null == collection || collection.isEmpty();
        }

        public static <K, V> boolean isEmptyMap(Map<K, V> map) {
            return null == map || map.isEmpty();
        }
    }

    /**
     * Class initialization of the holder creates the instance once.
     */
    private static class SingletonHolder {
        private static final SoundPatchArbitrateManager INSTANCE = new SoundPatchArbitrateManager();
    }
}
