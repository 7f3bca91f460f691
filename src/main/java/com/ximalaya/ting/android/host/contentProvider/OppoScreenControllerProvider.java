/*
 * Answers content-resolver requests for login state, album subscription state, subscribing to an
 * album, and starting playback of an album, track or live radio. query matches the URI path
 * against a static UriMatcher and branches on the code. The two status checks return a one-column
 * cursor holding 1 or 0. Subscribing and the play requests start asynchronous work and return null
 * at once. Play requests make sure the player service is connected first, deferring through a
 * connect listener plus init when it is not, then parse the id and hand it to the playback
 * helpers. call adds one method, play_sound, which resumes the player.
 */
package com.ximalaya.ting.android.host.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ximalaya.ting.android.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OppoScreenControllerProvider extends ContentProvider {
    public static final String TAG = "OppoScreen_";
    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.ximalaya.chitchat.host.contentProvider.OppoScreenControllerProvider";
    /**
     * Request URIs are this base followed by one of the paths registered in the static block, for
     * example the base plus "/is_login".
     */
    public static final String CONTENT_URI = CONTENT + AUTHORITY;
    /**
     * The only column name in every cursor this provider builds.
     */
    public static final String CURSOR_COLUMN_VALUE = "cursor_value";

    /**
     * Match codes that uriMatcher returns for each registered path; query compares against them,
     * so each value must stay distinct.
     */
    public static final int IS_LOGIN = 1;
    public static final int IS_SUBED = 2;
    public static final int SUB = 3;
    public static final int PLAY_ALBUM = 4;
    public static final int PLAY_TRACKS = 5;
    public static final int PLAY_RADIO = 6;
    public static final int RECENT_ALBUMS = 7;

    /**
     * Static and filled once when the class loads, so all instances share it; an unregistered URI
     * yields NO_MATCH (-1), which no branch handles.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "is_login", IS_LOGIN);
        uriMatcher.addURI(AUTHORITY, "is_subed", IS_SUBED);
        uriMatcher.addURI(AUTHORITY, "sub", SUB);
        uriMatcher.addURI(AUTHORITY, "play_album", PLAY_ALBUM);
        uriMatcher.addURI(AUTHORITY, "play_tracks", PLAY_TRACKS);
        uriMatcher.addURI(AUTHORITY, "play_radio", PLAY_RADIO);
        uriMatcher.addURI(AUTHORITY, "recent_albums", RECENT_ALBUMS);
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate >>>>> ");
        // Returning true reports a successful load; nothing is prepared here because each request
        // looks up its managers when it runs.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d(TAG, "query: " + uri.toString() + ",projection: " + Arrays.toString(projection)
                + ", selection:" + selection + ", selectionArgs:" + Arrays.toString(selectionArgs));
        // Each branch either returns a cursor or falls through to the final return null; codes
        // without a branch, and unmatched URIs, also get null.
        int code = uriMatcher.match(uri);
        if (code == IS_LOGIN) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CURSOR_COLUMN_VALUE});
            // One row, one column: 1 when a user is logged in, otherwise 0.
            cursor.addRow(new Object[]{UserInfoMannage.hasLogined() ? 1 : 0});
            return cursor;
        } else if (code == IS_SUBED) {
            try {
                MatrixCursor cursor = new MatrixCursor(new String[]{CURSOR_COLUMN_VALUE});
                // Without selectionArgs the cursor has the column but no rows, so the caller gets
                // an empty result rather than 0; if the first argument does not parse as a long,
                // the exception is caught and the method ends with null.
                if (null != selectionArgs) {
                    // The album counts as subscribed only when the local collection cache holds
                    // it, so selectionArgs {"123"} yields 1 only if album 123 is cached.
                    cursor.addRow(new Object[]{AlbumCollectManager.getInstance(getContext()).getAlbum(Long.parseLong(selectionArgs[0])) == null ? 0 : 1});
                }
                return cursor;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (code == SUB) {
            try {
                if (null != selectionArgs) {
                    // Declared final because both nested callbacks capture it.
                    final long albumId = Long.parseLong(selectionArgs[0]);
                    Map<String, String> params = new HashMap<>();
                    params.put("albumId", albumId + "");
                    params.put("autoFollow", AlbumEventManage.getAutoFollow() + "");
                    // The request is asynchronous, so query returns null before the server answers
                    // and the caller cannot read the outcome from the result.
                    CommonRequestM.collectAlbumAddOrDel(params, new IDataCallBack<String>() {
                        @Override
                        public void onSuccess(String object) {
                            Map<String, String> params = new HashMap<>();
                            params.put("albumId", albumId + "");
                            // Once the server accepts the change, the album's summary is fetched
                            // and stored in the local collection cache, which the IS_SUBED branch
                            // reads; errors in either request are ignored and leave the cache
                            // unchanged.
                            CommonRequestM.getAlbumSimpleInfo(params, new IDataCallBack<AlbumM>() {
                                @Override
                                public void onSuccess(AlbumM albumM) {
                                    AlbumCollectManager.getInstance(getContext()).putAlbum(albumM);
                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            }, true);
                        }

                        @Override
                        public void onError(int code, String message) {

                        }
                    }, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == PLAY_ALBUM) {
            if (null != selectionArgs) {
                // Playback needs the player service connection; when it is already up, play
                // immediately.
                if (XmPlayerManager.getInstance(getContext()).isConnected()) {
                    playAlbum(selectionArgs[0]);
                } else {
                    // The listener is registered before init(true), so the connection that init
                    // starts triggers the deferred play; the callback captures selectionArgs and
                    // reads element 0 when it fires.
                    XmPlayerManager.getInstance(getContext()).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                        @Override
                        public void onConnected() {
                            playAlbum(selectionArgs[0]);
                        }
                    });

                    XmPlayerManager.getInstance(getContext()).init(true);
                }
            }
        } else if (code == PLAY_TRACKS) {
            // Same connect-or-defer sequence as the album branch, passing a track id instead.
            if (null != selectionArgs) {
                if (XmPlayerManager.getInstance(getContext()).isConnected()) {
                    playTrack(selectionArgs[0]);
                } else {
                    XmPlayerManager.getInstance(getContext()).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                        @Override
                        public void onConnected() {
                            playTrack(selectionArgs[0]);
                        }
                    });

                    XmPlayerManager.getInstance(getContext()).init(true);
                }
            }
        } else if (code == PLAY_RADIO) {
            // Same connect-or-defer sequence again, passing a radio id.
            if (null != selectionArgs) {
                if (XmPlayerManager.getInstance(getContext()).isConnected()) {
                    playRadio(selectionArgs[0]);
                } else {
                    XmPlayerManager.getInstance(getContext()).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                        @Override
                        public void onConnected() {
                            playRadio(selectionArgs[0]);
                        }
                    });

                    XmPlayerManager.getInstance(getContext()).init(true);
                }
            }
        }
        return null;
    }

    /**
     * Builds a Radio carrying only the parsed id and asks PlayTools to start it; a non-numeric id
     * is caught, printed, and nothing plays.
     */
    private void playRadio(String radioId) {
        try {
            long id = Long.parseLong(radioId);
            Radio radio = new Radio();
            radio.setDataId(id);
            PlayTools.PlayLiveRadio(getContext(), radio, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts one numeric track id: a value such as "1,2" fails Long.parseLong and is only
     * printed.
     */
    private void playTrack(String trackIds) {
        try {
            long id = Long.parseLong(trackIds);
            PlayTools.goPlayByTrackId(getContext(), id, null, 99, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the album from its history track when one exists, otherwise fetches the album and
     * plays its track list from the start; if the router returns no history manager, trackHistory
     * stays null and the fetch path is taken.
     */
    private void playAlbum(String albumId) {
        try {
            long albumId2 = Long.parseLong(albumId);
            IHistoryManagerForMain historyM = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
            Track trackHistory = null;
            if (null != historyM) {
                trackHistory = historyM.getTrackByHistory(albumId2);
            }
            if (trackHistory != null) {
                // 播放历史播放
                PlayTools.playTrackHistoy(getContext(), true, trackHistory, null);
            } else {
                //播放专辑
                Map<String, String> map = new HashMap<String, String>();
                // Requests page 1 with pageSize 20 in ascending order, so index 0 below is the
                // first track of that page.
                map.put("page", "1");
                map.put("pre_page", "0");
                map.put("url_from", "tracklist");
                map.put("pageSize", "20");
                map.put("albumId", albumId2 + "");
                map.put("isAsc", String.valueOf(true));
                map.put("device", "android");
                CommonRequestM.getAlbumInfo(map, new IDataCallBack<AlbumM>() {
                    @Override
                    public void onSuccess(AlbumM albumM) {
                        // A null album, like a failed request, ends with nothing played and
                        // nothing reported.
                        if (albumM != null) {
                            PlayTools.playCommonList(getContext(), albumM.getCommonTrackList(), 0,
                                    false, null);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getType, insert, delete and update do no work: they return null or 0 and change no data.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.d(TAG, "call method: " + method + ",arg: " + arg + ", extras:" + extras);
        Bundle bundle;
        // Only "play_sound" is recognised; any other method name throws IllegalArgumentException
        // back to the caller.
        if (method.equals("play_sound")) {
            XmPlayerManager.getInstance(getContext()).play();
            bundle = new Bundle();
            // The flag is set to true without checking whether playback actually started.
            bundle.putBoolean("success", true);
            return bundle;
        } else {
            throw new IllegalArgumentException("Unknown method: " + method);
        }

    }
}
