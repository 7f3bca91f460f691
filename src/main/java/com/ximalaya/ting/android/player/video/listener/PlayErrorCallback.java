package com.ximalaya.ting.android.player.video.listener;

/**
 * Provide callbacks for PlayError.
 *
 * <P>All callbacks are based on the remote thread callback,can fire in background,and you cann't do long-time things.
 *
 * <p>It's not recommended that you notify UI here.if want to notify UI should
 * look forward to calling handle from the UI thread, such as MyViewModel.postValue or LiveData.postValue.
 */
public interface PlayErrorCallback {

    /**
     * Named for an HTTP 403 playback error. It may run on a background thread, as noted above, so
     * the returned flag should be computed quickly.
     */
    boolean onPlayError403();
}
