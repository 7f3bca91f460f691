/*
 * Data holder extending ShareModel for share targets. It holds a numeric customShareType, anchor,
 * live and room ids, and optional album, listen-note, track and share-data objects. It has no
 * logic; callers set the public fields directly.
 */
package com.ximalaya.ting.android.host.manager.share.model;

import com.ximalaya.ting.android.host.model.album.AlbumListenNote;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.share.MCShareData;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.shareservice.ShareModel;

public class TingCircleShareModel extends ShareModel {

    public int customShareType;
    public long anchorUid;
    public long liveId;
    public long roomId;
    public AlbumListenNote albumListenNote;
    public AlbumM albumModel;
    public Track soundInfo;
    public SimpleShareData simpleShareData;
    public MCShareData mcShareData;

}
