package com.ximalaya.ting.android.host.service;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.player.PlayerSnapshot;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main activity's hold on the player: it binds the player service and keeps the pages' player
 * status listeners, so they are all taken off the player when the activity goes away.
 */
public class PlayerController {

    private static class InnerHolder {
        private static final PlayerController sInstance = new PlayerController();
    }

    public static PlayerController getInstance() {
        return InnerHolder.sInstance;
    }

    private final List<IXmPlayerStatusListener> mPlayerStatusListeners = new CopyOnWriteArrayList<>();
    private XmPlayerManager mPlayerManager;

    private PlayerController() {
    }

    /**
     * Remembers the player and registers on it the listeners pages added before it was known.
     */
    public void initListeners(Context context, XmPlayerManager playerManager) {
        if (playerManager == null) {
            return;
        }
        mPlayerManager = playerManager;
        for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
            playerManager.addPlayerStatusListener(listener);
        }
    }

    /** Starts and binds the player service; does nothing when it is bound or binding already. */
    public void initPlayer(Context context, XmPlayerManager playerManager) {
        if (playerManager == null) {
            return;
        }
        mPlayerManager = playerManager;
        playerManager.init();
    }

    /** A listener added twice is kept once. It goes to the player at once when the player is known. */
    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener == null) {
            return;
        }
        if (!mPlayerStatusListeners.contains(listener)) {
            mPlayerStatusListeners.add(listener);
        }
        XmPlayerManager playerManager = mPlayerManager;
        if (playerManager != null) {
            playerManager.addPlayerStatusListener(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener == null) {
            return;
        }
        mPlayerStatusListeners.remove(listener);
        XmPlayerManager playerManager = mPlayerManager;
        if (playerManager != null) {
            playerManager.removePlayerStatusListener(listener);
        }
    }

    /** Takes every listener added here off the player and forgets them. */
    public void clearListeners() {
        XmPlayerManager playerManager = mPlayerManager;
        if (playerManager != null) {
            for (IXmPlayerStatusListener listener : mPlayerStatusListeners) {
                playerManager.removePlayerStatusListener(listener);
            }
        }
        mPlayerStatusListeners.clear();
    }

    /**
     * The player's state now, or null when there is no player or nothing to play. Paused means
     * neither playing nor loading.
     */
    public PlayerSnapshot getPlayerSnapshot() {
        XmPlayerManager playerManager = mPlayerManager;
        if (playerManager == null) {
            Context context = BaseApplication.getMyApplicationContext();
            if (context == null) {
                return null;
            }
            playerManager = XmPlayerManager.getInstance(context);
        }
        PlayableModel currSound = playerManager.getCurrSound();
        if (currSound == null) {
            return null;
        }
        boolean isPlaying = playerManager.isPlaying();
        boolean isLoading = playerManager.isLoading();
        return new PlayerSnapshot(PlayerSnapshot.EVENT_FROM_NOT_PLAYER_EVENT, "track".equals(currSound.getKind()),
                currSound.getDataId(), isPlaying, isLoading, !isPlaying && !isLoading,
                playerManager.getPlayCurrPositon(), playerManager.getDuration());
    }
}
