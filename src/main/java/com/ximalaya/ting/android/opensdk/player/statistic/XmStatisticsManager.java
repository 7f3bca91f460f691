/*
 * Keeps, in one shared instance, the three durations last given by updatePlayDuration, and zeroes
 * them whenever the player switches sound. The first addListenDateListener call registers a player
 * status listener with XmPlayerService. That listener turns the player's events into listen-date
 * calls, adding a background flag to start and progress. It reports pause, stop, error and
 * completion alike as onPlayStop. getMixRecordParams reads a mix player sound's ids for the play
 * records.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player's listening figures: the durations the player counts for the current sound, and the
 * player's events passed to the listen-time listeners (the user's listening of the day).
 */
public class XmStatisticsManager {
    private static final XmStatisticsManager INSTANCE = new XmStatisticsManager();

    /**
     * Copy-on-write, so the event loops can run while listeners are added or removed from another
     * thread.
     */
    private final List<IXmUserOneDateListener> mListenDateListeners = new CopyOnWriteArrayList<>();
    private long mPlayedDuration;
    private float mListenedNatureDuration;
    private long mVagueDuration;
    /**
     * Set once and never cleared, so the status listener is registered at most once and stays
     * registered after every listen-date listener is removed.
     */
    private boolean mRegistered;

    public static XmStatisticsManager getInstance() {
        return INSTANCE;
    }

    /** The durations counted for the sound playing: played (ms), listened (s) and vague. */
    public void updatePlayDuration(long playedDuration, float listenedNatureDuration, long vagueDuration) {
        mPlayedDuration = playedDuration;
        mListenedNatureDuration = listenedNatureDuration;
        mVagueDuration = vagueDuration;
    }

    public long getPlayedDuration() {
        return mPlayedDuration;
    }

    public float getListenedNatureDuration() {
        return mListenedNatureDuration;
    }

    public long getVagueDuration() {
        return mVagueDuration;
    }

    /**
     * Synchronized makes the test and set of mRegistered one step, so two first callers cannot
     * register twice; registration happens even when the listener passed is null.
     */
    public synchronized void addListenDateListener(IXmUserOneDateListener listener) {
        if (listener != null && !mListenDateListeners.contains(listener)) {
            mListenDateListeners.add(listener);
        }
        if (!mRegistered) {
            mRegistered = true;
            XmPlayerService.addPlayerStatusListenerOnPlayProcees(mStatusListener);
        }
    }

    public void removeListenDateListener(IXmUserOneDateListener listener) {
        mListenDateListeners.remove(listener);
    }

    private static boolean inBackground() {
        XmPlayerService service = XmPlayerService.getPlayerSrvice();
        // With no player service this is false, so listeners are told the app is in the
        // foreground.
        return service != null && !BaseUtil.isAppForeground(service);
    }

    private final IXmPlayerStatusListener mStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // Zeroed on each switch so the last sound's figures are not read as the new one's.
            mPlayedDuration = 0;
            mListenedNatureDuration = 0;
            mVagueDuration = 0;
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onSoundSwitch();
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

        @Override
        public void onPlayProgress(int position, int duration) {
            boolean background = inBackground();
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onPlayProgress(position, duration, background);
            }
        }

        @Override
        public void onPlayStart() {
            XmPlayerService service = XmPlayerService.getPlayerSrvice();
            // The start position comes from the player service, 0 when there is none.
            int position = service != null ? service.getPlayCurrPosition() : 0;
            boolean background = inBackground();
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onPlayStart(position, background);
            }
        }

        @Override
        public void onPlayPause() {
            // A pause ends a listening span just as a stop does.
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onPlayStop();
            }
        }

        @Override
        public void onPlayStop() {
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onPlayStop();
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onPlayStop();
            }
            // Never claims the error as handled.
            return false;
        }

        @Override
        public void onSoundPlayComplete() {
            for (IXmUserOneDateListener l : mListenDateListeners) {
                l.onPlayStop();
            }
        }
    };

    /**
     * The statistics ids (trackId, albumId ...) among the data source info of the mix player's
     * sound with that key, as numbers; null when the key has no sound.
     */
    public static java.util.Map<String, Long> getMixRecordParams(double key) {
        com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.IMixPlayerService service =
                com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService.getMixService();
        java.util.Map<String, Object> info = service != null ? service.getDataSourceInfo(key) : null;
        if (info == null) {
            return null;
        }
        java.util.Map<String, Long> params = new java.util.HashMap<>();
        // Only these two ids are read; other entries are ignored.
        for (String name : new String[]{"trackId", "albumId"}) {
            Object value = info.get(name);
            // A number is cut to a long (3.9 gives 3). A string is parsed, and one that is not a
            // whole number, such as "12a", is skipped. So the map can be empty, and it is null
            // only when there is no info.
            if (value instanceof Number) {
                params.put(name, ((Number) value).longValue());
            } else if (value instanceof String) {
                try {
                    params.put(name, Long.parseLong((String) value));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return params;
    }
}
