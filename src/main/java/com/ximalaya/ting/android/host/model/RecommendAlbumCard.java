/*
 * Holds the state of one recommended album card: the album, two display flags, optional play-card,
 * skip-setting and hot-comment data, and a cached theme colour. RecommendAlbumModel creates these
 * and fills them from one response entry. The colour cache is meant to be read only after
 * hasSetCachedThemeColor reports true.
 */
package com.ximalaya.ting.android.host.model;

import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.playcard.AlbumSkipSetting;
import com.ximalaya.ting.android.host.model.playcard.HotCommentBean;
import com.ximalaya.ting.android.host.model.playcard.TrackResult;

import java.util.List;

public class RecommendAlbumCard {

    private AlbumM albumM;
    /**
     * RecommendAlbumModel sets this and isShowAll to false on every card it builds.
     */
    private boolean isShowSubscribe;
    private boolean isShowAll;
    private TrackResult trackResult;
    private List<HotCommentBean> hotCommentList;
    private AlbumSkipSetting albumSkipSetting;

    /**
     * Transient, so Java serialization and Gson both skip it; the default 0xff000000 is opaque
     * black in ARGB.
     */
    private transient int cachedThemeColor = 0xff000000;

    /**
     * Separates "no colour cached yet" from a computed colour that happens to equal the black
     * default; a reader should check this flag before using getCachedThemeColor.
     */
    private transient boolean hasSetCachedThemeColor = false;

    public boolean isShowSubscribe() {
        return isShowSubscribe;
    }

    public void setShowSubscribe(boolean showSubscribe) {
        isShowSubscribe = showSubscribe;
    }

    public AlbumM getAlbumM() {
        return albumM;
    }

    public void setAlbumM(AlbumM albumM) {
        this.albumM = albumM;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    public TrackResult getTrackResult() {
        return trackResult;
    }

    public void setTrackResult(TrackResult trackResult) {
        this.trackResult = trackResult;
    }

    public List<HotCommentBean> getHotCommentList() {
        return hotCommentList;
    }

    public void setHotCommentList(List<HotCommentBean> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public AlbumSkipSetting getAlbumSkipSetting() {
        return albumSkipSetting;
    }

    public void setAlbumSkipSetting(AlbumSkipSetting albumSkipSetting) {
        this.albumSkipSetting = albumSkipSetting;
    }

    public int getCachedThemeColor() {
        return cachedThemeColor;
    }

    public void setCachedThemeColor(int cachedThemeColor) {
        this.cachedThemeColor = cachedThemeColor;
    }

    public boolean hasSetCachedThemeColor() {
        return hasSetCachedThemeColor;
    }

    public void setHasSetCachedThemeColor(boolean hasSetCachedThemeColor) {
        this.hasSetCachedThemeColor = hasSetCachedThemeColor;
    }
}
