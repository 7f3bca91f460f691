/*
 * Records the user entering a live room as a footprint. record builds a footprint item from the
 * track, and saveLocal merges it into the list kept as text in shared preferences. A POST with the
 * room id, live id and type is then sent to the footprint URL. recordLive and recordMyClubLive
 * differ only in the type they store and send.
 */
package com.ximalaya.ting.android.host.manager.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * "My footprints": the lives the user has been in. Each one is kept in the local list
 * ({@link MyFootPrintLocalModel}, newest first, at most {@link #MAX_COUNT}) and sent to the
 * server's footprint list.
 */
public class AlbumFootPrintUtil {

    private static final String SP_NAME = "host_my_footprint";
    private static final String KEY_LOCAL = "local_footprints";
    private static final int MAX_COUNT = 100;

    private AlbumFootPrintUtil() {
    }

    public static void recordLive(Track track) {
        record(track, MyFootPrintAlbum.TYPE_LIVE);
    }

    public static void recordMyClubLive(Track track) {
        record(track, MyFootPrintAlbum.TYPE_MYCLUB_LIVE);
    }

    /**
     * Synchronized so two records cannot both read the stored list and then lose each other's
     * entry when writing it back. Tracks without a positive live room id are skipped.
     */
    private static synchronized void record(Track track, int type) {
        if (track == null || track.getLiveRoomId() <= 0) {
            return;
        }
        MyFootPrintAlbum item = new MyFootPrintAlbum();
        item.itemId = track.getLiveRoomId();
        item.childId = track.getLiveId();
        item.type = type;
        item.itemTitle = track.getTrackTitle() == null ? "" : track.getTrackTitle();
        item.itemCoverUrl = track.getValidCover() == null ? "" : track.getValidCover();
        if (track.getAnnouncer() != null) {
            item.uid = track.getAnnouncer().getAnnouncerId();
        }
        item.createdAt = System.currentTimeMillis();
        saveLocal(item);

        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(item.itemId));
        params.put("childId", String.valueOf(item.childId));
        params.put("type", String.valueOf(type));
        CommonRequestM.basePostRequest(UrlConstants.getInstanse().getAddMyFootPrintQueryUrl(), params, null, null);
    }

    private static void saveLocal(MyFootPrintAlbum item) {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        MyFootPrintLocalModel model = MyFootPrintLocalModel.parse(sp.getString(KEY_LOCAL, null));
        if (model == null) {
            model = new MyFootPrintLocalModel();
        }
        // The id is boxed so remove drops the matching element rather than the element at that
        // index. Together with the push to the front, a repeated room moves up instead of
        // appearing twice: [5, 3, 9] plus 3 gives [3, 5, 9].
        model.ids.remove(Long.valueOf(item.itemId));
        model.ids.add(0, item.itemId);
        model.albumMap.put(item.itemId, item);
        // Trims the oldest ids from the end, along with their map entries, so at most 100 are
        // kept.
        while (model.ids.size() > MAX_COUNT) {
            Long last = model.ids.remove(model.ids.size() - 1);
            model.albumMap.remove(last);
        }
        sp.edit().putString(KEY_LOCAL, MyFootPrintLocalModel.convert(model)).apply();
    }
}
