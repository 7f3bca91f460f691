/*
 * Fans out playback events to every registered IXmRecordPlayListener through a lazily created
 * singleton. Creating the instance resets the play control's duration when the player service and
 * its control both exist. Listeners live in a CopyOnWriteArraySet, so each dispatch loop walks a
 * snapshot: adding a listener mid-dispatch cannot break the loop, and adding the same listener
 * twice keeps one entry. Each callback passes its arguments unchanged to every listener.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XmRecordManager implements IXmRecordPlayListener {
    private final static String TAG = "XmRecordManager";
    private Context mContext;
    private Set<IXmRecordPlayListener> mRecordPlayListener = new CopyOnWriteArraySet<>();

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from each building one. It relies
     * on sInstance being volatile.
     */
    public static XmRecordManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new XmRecordManager();
                }
            }
        }
        return sInstance;
    }

    private static volatile XmRecordManager sInstance = null;
    /**
     * A zero-length array whose only job is to act as the monitor for creating the singleton.
     */
    private static byte[] sLock = new byte[0];

    private XmRecordManager() {
        init();
    }

    /**
     * Runs once, from the private constructor. If the player service or its control is not
     * available yet, nothing is reset and no retry follows.
     */
    private void init() {
        XmPlayerService xmPlayerService = XmPlayerService.getPlayerSrvice();
        if (xmPlayerService != null) {
            XmPlayerControl xmPlayerControl = xmPlayerService.getPlayControl();
            if (xmPlayerControl != null) {
                xmPlayerControl.resetDuration();
            }
        }
    }

    /**
     * Null is ignored. Because the set drops duplicates, registering the same listener twice still
     * delivers each event once.
     */
    public void addListenDateListener(IXmRecordPlayListener listener) {
        if (listener != null) {
            mRecordPlayListener.add(listener);
        }

    }

    // !!!!!!!!!!!!!!统计接口不要轻易修改 ！！！！！！！！！！！！！
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onPlayPause() {
        if (mRecordPlayListener != null) {
            // Iterates a snapshot of the set, so a listener added during this loop first hears the
            // next event.
            for (IXmRecordPlayListener listener : mRecordPlayListener) {
                listener.onPlayPause();
            }
        }
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        if (mRecordPlayListener != null) {
            for (IXmRecordPlayListener listener : mRecordPlayListener) {
                listener.onPlayProgress(currPos, duration);
            }
        }
    }

    @Override
    public void onPlayStart(Track track) {
        if (mRecordPlayListener != null) {
            for (IXmRecordPlayListener listener : mRecordPlayListener) {
                listener.onPlayStart(track);
            }
        }
    }

    @Override
    public void onPlayStop() {
        if (mRecordPlayListener != null) {
            for (IXmRecordPlayListener listener : mRecordPlayListener) {
                listener.onPlayStop();
            }
        }
    }

    @Override
    public void onSoundPlayComplete() {
        if (mRecordPlayListener != null) {
            for (IXmRecordPlayListener listener : mRecordPlayListener) {
                listener.onSoundPlayComplete();
            }
        }
    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (mRecordPlayListener != null) {
            for (IXmRecordPlayListener listener : mRecordPlayListener) {
                listener.onSoundSwitch(lastModel, curModel);
            }
        }
    }

    //  !!!!!!!!!!!!!!统计接口不要轻易修改 ！！！！！！！！！！！！！

}
