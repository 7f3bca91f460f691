/*
 * Looks up the current album and track IDs. Both methods first use IDs stored under history keys
 * in PlayListMMKVUtil and fall back to the live player. Each returns -1 when neither source gives
 * a usable ID.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.PlayListMMKVUtil;

public class CurrentPlayUtil {

    public static long getCurrentAlbumId() {
        long historyCurrentAlbumId = PlayListMMKVUtil.getInstance(BaseApplication.getMyApplicationContext()).getLong("history_play_album_id", -1L);
        // Only a positive stored ID is used. Zero or the -1 default falls through to the player.
        if (historyCurrentAlbumId > 0) {
            return historyCurrentAlbumId;
        }
        // A null player service is handled the same as having no current model.
        PlayableModel currentPlayModel = XmPlayerService.getPlayerSrvice() == null ? null : XmPlayerService.getPlayerSrvice().getCurrPlayModel();
        // Only a Track carries a SubordinatedAlbum. Any other PlayableModel, or a Track without an
        // album, gives -1.
        if (currentPlayModel != null && currentPlayModel instanceof Track) {
            SubordinatedAlbum album = ((Track) currentPlayModel).getAlbum();
            if (album != null) {
                return album.getAlbumId();
            }
        }
        return -1L;
    }

    public static long getCurrentTrackId() {
        long historyCurrentTrackId = PlayListMMKVUtil.getInstance(BaseApplication.getMyApplicationContext()).getLong("history_play_track_id", -1L);
        if (historyCurrentTrackId > 0) {
            return historyCurrentTrackId;
        }
        // The kind must equal "track". A Track of any other kind gives -1 even though it has an
        // ID.
        Track track = PlayTools.getCurTrack(ToolUtil.getCtx(),false);
        if (track != null && "track".equals(track.getKind())) {
            return track.getDataId();
        }
        return -1L;
    }
}
