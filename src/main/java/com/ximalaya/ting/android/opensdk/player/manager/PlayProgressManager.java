/*
 * Saves and reads each track's playback position in an MMKV store keyed by the track id as a
 * string. An in-memory pair holds the latest position, so reads see positions that throttling has
 * not written yet. Stored values follow a convention: -1 means nothing saved, 0 means finished, -2
 * marks finished tracks of type 6 or play source 31, and any other value is a millisecond offset.
 * saveProgress sends a position either to a throttled save or to the completion path, while
 * syncMermoryProgressToMMKV and onSoundSwitch force pending or finished state to disk. A second
 * store keeps, per album, the ids of tracks heard past 40%.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

/**
 * 播放进度记录管理类
 */
public class PlayProgressManager {

    /**判断已经完整听完节目的偏移量标签*/
    private static final int COMPLETE_OFFSET = 1000;
    private Context mContext;
    private static volatile PlayProgressManager mInstance;
    private MMKVUtil mPlayOver40MMKV;
    private MMKVUtil mPlayProgressMMKV;

    public static final int DEFAULT_SAVE_PROGRESS_INTERVAL = 5;
    /**
     * Milliseconds between unforced writes; 5000 by default, changed through
     * setSaveProgressInterval.
     */
    private int saveProgressInterval = DEFAULT_SAVE_PROGRESS_INTERVAL * 1000;

    /**
     * Shared by all tracks, so a write for one track can delay an unforced write for another.
     */
    private long lastSaveTime;
    private static Handler mBackgroundHandler;

    /**
     * Positions within this many milliseconds of the end count as finished; read from settings
     * with COMPLETE_OFFSET as the default.
     */
    private int completeOffset;

    private PlayProgressManager(Context context) {
        mContext = context.getApplicationContext();
        mPair = new Pair();
        MMKVUtil.initialize(context);
        mPlayOver40MMKV = MMKVUtil.getInstance("play_track_has_over_40");
        mPlayProgressMMKV = MMKVUtil.getInstance("play_track_progress_save_mmkv");
        // 将sp中保存的进度合并到mmkv，并清空sp
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    SharedPreferences sp = mContext.getSharedPreferences("play_history_record", Context.MODE_PRIVATE);
                    Map<String, Object> spMap = (Map<String, Object>) sp.getAll();
                    if(spMap != null && spMap.size()>0){
                        for(Map.Entry<String,Object> entry : spMap.entrySet()){
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if(key != null && value instanceof Integer){
                                mPlayProgressMMKV.saveInt(key, (Integer)value);
                            }
                        }
                    }
                    // Clearing after the copy leaves nothing to migrate on later constructions;
                    // non-Integer values are dropped without being copied.
                    sp.edit().clear().commit();
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        });

        completeOffset = MmkvCommonUtil.getInstance(XmPlayerService.getPlayerSrvice()).getInt("key_complete_offset", COMPLETE_OFFSET);
    }

    /**
     * Lazily starts one named HandlerThread; every 40% update runs on its looper in post order, so
     * their read-modify-write steps do not interleave.
     */
    private static Handler obtainBackgroundHandler() {
        if (mBackgroundHandler == null) {
            synchronized (Handler.class) {
                if (mBackgroundHandler == null) {
                    HandlerThread backgroundThread = new HandlerThread("play-progress-handler-thread");
                    backgroundThread.start();
                    mBackgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return mBackgroundHandler;
    }

    public static PlayProgressManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PlayProgressManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayProgressManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * With a duration of 300000 ms and an offset of 1000, position 150000 goes to the throttled
     * save, 299500 is at least 299000 and goes to the completion path, and 0 does neither. Nothing
     * is saved unless the list's current model equals the model in the player.
     */
    public void saveProgress(XmPlayListControl playListControl, XmPlayerControl playerControl, int currentPosition, int duration, boolean force) {
        //当前正在播放的音频跟播放器的音频，这两个可能不一样，可能前台的是直播，而播放器还在播放点播，所以这里需要进行判断；这里直接使用的brigde 里面的模块
        if (playListControl == null || playerControl == null)
            return;
        PlayableModel playableModel = playListControl.getCurrentPlayableModel();
        PlayableModel playableModelInPlayer = playerControl.getRealPlayableModelInPlayer();
        if (playableModel == null || playableModelInPlayer == null || !playableModel.equals(playableModelInPlayer)) {
            return;
        }
        Track track = (Track) playableModel;
        if (currentPosition > 0 && currentPosition < duration - completeOffset) {
            //当前播放位置大于1毫秒，才记录
            track.setLastPlayedMills(currentPosition);
            if(track.needSaveHistory()) {
                saveSoundHistoryPos(playableModel.getDataId(), currentPosition, force);
            }
        } else if(currentPosition >= duration - completeOffset) {
            saveProgressOnComplete(playListControl, playerControl);
        }
    }

    public void saveProgressOnComplete(XmPlayListControl playListControl, XmPlayerControl playerControl) {
        if (playListControl == null || playerControl == null)
            return;
        //当前正在播放的音频跟播放器的音频，这两个可能不一样，可能前台的是直播，而播放器还在播放点播，所以这里需要进行判断；这里直接使用的brigde 里面的模块
        PlayableModel playableModel = playListControl.getCurrentPlayableModel();
        PlayableModel playableModelInPlayer = playerControl.getRealPlayableModelInPlayer();
        if (playableModel == null || playableModelInPlayer == null || !playableModel.equals(playableModelInPlayer)) {
            return;
        }
        Track track = (Track) playableModel;
        // Type 6 or play source 31 tracks are stored as -2 even without needSaveHistory; others
        // store 0 only when needSaveHistory allows. Both are forced writes that then clear the
        // in-memory pair.
        if(track.getType() == 6 || track.getPlaySource() == 31) {
            track.setLastPlayedMills(-2);
            saveSoundHistoryPos(playableModel.getDataId(), -2, true);
            mPair.reset();
        } else {
            track.setLastPlayedMills(0);
            if(track.needSaveHistory()) {
                saveSoundHistoryPos(playableModel.getDataId(), 0, true);
                mPair.reset();
            }
        }
    }

    /**
     * 获取对应的声音保存的位置
     */
    public int getSoundHistoryPos(long trackId) {
        // The in-memory pair is checked first, whatever the breakpoint-resume setting; the store
        // is read only when that setting is on. A non-positive id or a missing key gives -1.
        int result = -1;
        if (trackId > 0 && mPair.trackId == trackId) {
            return mPair.position;
        }

        if(XmPlayerConfig.getInstance(mContext).isBreakpointResume() && trackId > 0) {
            try {
                if(mPair.trackId == trackId){
                    return mPair.position;
                }
                result = mPlayProgressMMKV.getInt(trackId+ "", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(Logger.isDebug) {
            Logger.logToFile("PlayProgressManager : getSoundHistoryPos " + XmPlayerConfig.getInstance(mContext).isBreakpointResume() +  "  trackId="+trackId + "   mPair.trackId=" + mPair.trackId + "result=" + result);
        }
        return result;
    }

    /**
     * 将某个声音播放历史的位置进行保存
     */
    public void saveSoundHistoryPos(long trackId, int currentPosition, boolean force) {
        // The pair is updated before the throttle check, so a skipped write is still seen by
        // getSoundHistoryPos and can be flushed by syncMermoryProgressToMMKV.
        mPair.update(trackId, currentPosition);

        if(Logger.isDebug){
            Logger.log("PlayProgressSaveManager : saveHistyory " + trackId + "   " + currentPosition+"    " + force + "    " + (System.currentTimeMillis() - lastSaveTime) +"    "+ saveProgressInterval
            );
        }

        // With the 5000 ms default, saves at 0 ms and 3000 ms write only the first, and one at
        // 6000 ms writes again; force skips this check.
        if(!force && System.currentTimeMillis() - lastSaveTime < saveProgressInterval) {
            return;
        }
        lastSaveTime = System.currentTimeMillis();
        saveSoundHistoryPosNow(trackId, currentPosition);
    }

    private void saveSoundHistoryPosNow(long trackId, int currentPosition) {
        // Non-positive ids are never stored.
        if (trackId <= 0) {
            return;
        }
        mPair.update(trackId, currentPosition);
        if(mPlayProgressMMKV != null) {
            mPlayProgressMMKV.saveInt(trackId+"", currentPosition);
            return;
        }
    }

    /**
     * Maps a comma-separated id list to positions in the same order; an entry that fails to parse
     * is left as it was, so "12,ab" can become "1500,ab".
     */
    public String getSoundHistoryPos(String idsStr) {
        if (TextUtils.isEmpty(idsStr)) {
            return null;
        }
        String[] ids;
        try {
            ids = idsStr.split(",");
            for (int i = 0; i < ids.length; i++) {
                try {
                    long soundId = Long.parseLong(ids[i]);
                    long position = getSoundHistoryPos(soundId);
                    ids[i] = String.valueOf(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String res = TextUtils.join(",", ids);
            return res;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把播放进度超过40%的track保存至mmkv
     */
    public void savePlayOver40TrackToMMKV(PlayableModel playableModel){
        if(mPlayOver40MMKV == null){
            return;
        }
        // Only models that are Tracks of kind "track" with a positive album id are recorded.
        if(!(playableModel instanceof Track) || !"track".equals(playableModel.getKind())){
            return;
        }
        Track track = (Track)playableModel;
        SubordinatedAlbum album = track.getAlbum();
        if(album == null){
            return;
        }
        final long albumId = album.getAlbumId();
        if(albumId <= 0){
            return;
        }
        final String dataId = playableModel.getDataId() + "";
        obtainBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                String originValue = null;
                try{
                    originValue = mPlayOver40MMKV.getString(albumId + "", null);
                }catch (Exception e){
                    e.printStackTrace();
                }

                String targetValue;
                if(TextUtils.isEmpty(originValue)){
                    targetValue = dataId;
                }else if(("," + originValue + ",").contains("," + dataId + ",")){
                    return;
                }else{
                    targetValue = originValue + "," + dataId;
                }
                final String value = targetValue;
                try{
                    mPlayOver40MMKV.saveString(albumId+"", value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 如果最后播放的trackId没有保存到mmkv，立即保存
     */
    public void syncMermoryProgressToMMKV(long trackId){
        // Writes only while the pair still holds this track, whose last position may have been
        // held back by the throttle, then clears the pair.
        if(mPair.trackId == trackId){
            saveSoundHistoryPosNow(trackId, mPair.position);
            mPair.reset();
        }
    }

    /**
     * 判断播放的音频，如果保存的进度为0（已播完）或者超过40%，则将这条音频保存至mmkv
     */
    public void checkAndSavePlayOver40(PlayableModel oldModel, PlayableModel newModel){
        if(mPlayOver40MMKV == null){
            return;
        }
        if(!(newModel instanceof Track) || !"track".equals(newModel.getKind())){
            return;
        }
        if(oldModel == null){
            return;
        }

        try{
            int lastPosition = getSoundHistoryPos(newModel.getDataId());
            // A 600 s track has the threshold 600*1000*0.4 = 240000 ms, so a saved 250000
            // qualifies; a finished track (0) also qualifies, while -1 and -2 do not.
            if(lastPosition == 0 || lastPosition > ((Track)newModel).getDuration()*1000*0.4f){
                savePlayOver40TrackToMMKV(newModel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setSaveProgressInterval(int seconds) {
        // Takes seconds and stores milliseconds; 0 or less lets every save write at once.
        saveProgressInterval = seconds * 1000;
    }

    /**
     * A trackId of -1 marks the pair as empty; reset also sets the position to 0.
     */
    private static class Pair {
        long trackId;
        int position;

        Pair() {
            trackId = -1;
        }

        public void update(long trackId, int position) {
            this.trackId = trackId;
            this.position = position;
        }

        public void reset() {
            this.trackId = -1;
            this.position = 0;
        }
    }

    private Pair mPair;

    /**
     * Set by callers and compared in onSoundSwitch; nothing here clears it.
     */
    private long lastNeedCompleteTrackId;

    public void setLastNeedCompleteTrackId(long lastNeedCompleteTrackId) {
        this.lastNeedCompleteTrackId = lastNeedCompleteTrackId;
    }

    public void onSoundSwitch(long newTrackId) {
        // When a different track starts, the remembered track is marked finished with a forced
        // save of 0; a non-positive remembered id or the same track does nothing.
        if (lastNeedCompleteTrackId > 0 && newTrackId != lastNeedCompleteTrackId) {
            //记录上一个播放完成，如果播放的不是此音频而播放的其他音频则更新到播放完成
            PlayProgressManager playProgressManager = PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice());
            playProgressManager.saveSoundHistoryPos(lastNeedCompleteTrackId, 0, true);
        }
    }
}
