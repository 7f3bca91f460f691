package com.ximalaya.ting.android.downloadservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.database.TrackContentProvider;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

/**
 * A track's download from the app's start: its address from the server stand-in, the file, the download list, and the
 * track provider's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Test
    public void downloadedTrackIsInTheListAndTheProvider() throws Exception {
        MainActivity main = (MainActivity) AppSession.signIn().get();
        Fragment page = main.getTopFragment();
        // the device (with the start's free storage) is on Wi-Fi: the app downloads without asking
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Track track = new Track();
        track.setDataId(9101);
        track.setKind("track");

        DownloadTools.downloadSound(page, track, DownloadTools.NORMAL_SOUND_TYPE);
        IDownloadService downloads = RouteServiceUtil.getDownloadService();
        assertTrue(AppSession.idleUntil(() -> downloads.isDownloadedAndFileExist(track)));

        List<Track> list = downloads.getSortedDownloadedTrack();
        assertEquals(1, list.size());
        assertEquals(9101, list.get(0).getDataId());
        assertEquals("声音 9101", list.get(0).getTrackTitle());  // the track as the server answered it
        File file = new File(list.get(0).getDownloadedSaveFilePath());
        assertEquals(44 + 8000 * 2 * 5, file.length());

        // the track provider the manifest declares answers the download database's rows
        try (Cursor rows = main.getContentResolver().query(TrackContentProvider.CONTENT_URI, null, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(9101, rows.getLong(rows.getColumnIndexOrThrow("dataid")));
            assertEquals("声音 9101", rows.getString(rows.getColumnIndexOrThrow("tracktitle")));
            assertEquals(file.getPath(), rows.getString(rows.getColumnIndexOrThrow("downloadedsavefilepath")));
        }
    }
}
