package com.calvotix.ting.android.host.listener;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * Actions an implementer performs on one Track: edit, status update, delete, share and download.
 */
public interface ITrackCallBack {
    void editRecord(Track track);
    void updateStatus(Track track);
    void deleteTrack(Track track);
    void share(Track track);
    void download(Track track);
}
