/*
 * Looks up a track id in the download database and returns the local path of its downloaded file.
 * init must run first, because getDownloadUrl opens the database with the stored application
 * context.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.content.Context;

import com.ximalaya.ting.android.downloadservice.database.DBConnector;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.service.downloadurl.IDownloadUrlForPlayService;

public class DownloadUrlServiceForPlay implements IDownloadUrlForPlayService {

    /**
     * Application context only, so holding it does not pin an Activity; it stays null if init was
     * never called or was given null.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    @Override
    public String getDownloadUrl(long trackId) {
        DBConnector.initDatabase(mContext);
        Track track = DBDataSupport.findTrackById(trackId);
        if (track != null) {
            return track.getDownloadedSaveFilePath();
        }
        // A track with no row in the download database yields null, so callers must treat null as
        // "not downloaded".
        return null;
    }
}
