/*
 * Callback a listener implements to hear about one track's download: progress, cancel, completion,
 * track updates, a new task starting, errors and deletion.
 */
package com.ximalaya.ting.android.downloadservice.base;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/** Told how a track's download goes. */
public interface IDownloadCallback {
    void onDownloadProgress(Track track);

    void onCancel(Track track);

    void onComplete(Track track);

    void onUpdateTrack(Track track);

    void onStartNewTask(Track track);

    void onError(Track track);

    void onDelete();
}
