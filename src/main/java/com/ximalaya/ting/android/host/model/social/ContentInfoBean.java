/*
 * Groups the parts of one social item: text, pictures, video, album, track and live info. Each
 * part is set on its own and may stay null when the item has no such part.
 */
package com.ximalaya.ting.android.host.model.social;

import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ContentInfoBean {
    /**
     * The one part that can be read back from this object through a getter.
     */
    private VideoInfoBean videoInfo;
    private List<PicInfosBean> picInfos;
    private AlbumInfoBean albumInfo;
    private TrackInfoBean trackInfo;
    private LiveInfoBean liveInfo;
    private String text;

    public VideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    /**
     * The caller's list is stored by reference, so later changes to that list show up here too.
     */
    public void setPicInfos(List<PicInfosBean> picInfos) {
        this.picInfos = picInfos;
    }

    public void setAlbumInfo(AlbumInfoBean albumInfo) {
        this.albumInfo = albumInfo;
    }

    public void setTrackInfo(TrackInfoBean trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setLiveInfo(LiveInfoBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setVideoInfo(VideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setText(String text) {
        this.text = text;
    }
}
