/*
 * Hands out XmExoPlayer instances from a static queue of pre-built players, and builds one on the
 * spot when the queue is empty. When a queued player is taken and the global callback enables
 * caching, a refill is scheduled on the main handler.
 */
package com.ximalaya.ting.android.player.video.player.manager;

import android.content.Context;

import com.ximalaya.ting.android.manager.HandlerManager;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.player.video.player.XmExoPlayer;

import java.util.LinkedList;
import java.util.Queue;

public class VideoPlayerCacheManager {

    private static Queue<XmExoPlayer> sQueue = new LinkedList<>();

    public static XmExoPlayer getNewPlayer(Context context) {
        XmExoPlayer player = sQueue.poll();
        if (player == null) {
            player = createNewPlayer(context);
        } else {
            IVideoGlobalCallback callback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
            if (callback != null && callback.cacheVideoPlayer()) {
                createPlayerDelayed(context);
            }
        }
        return player;
    }

    private static void createPlayerDelayed(Context context) {
        HandlerManager.getMainHandler().postDelayed(() -> {
            // Each run, one second apart, adds a player while at most one is queued, and
            // reschedules itself until two are queued; e.g. from empty it adds one at 1 s and
            // another at 2 s, then stops.
            if (sQueue.size() <= 1) {
                sQueue.offer(createNewPlayer(context));
            }
            if (sQueue.size() <= 1) {
                createPlayerDelayed(context);
            }
        }, 1000);
    }

    private static XmExoPlayer createNewPlayer(Context context) {
        return new XmExoPlayer(context);
    }

}
