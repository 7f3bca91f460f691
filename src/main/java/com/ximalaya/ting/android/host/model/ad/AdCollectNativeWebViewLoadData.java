/*
 * Records timing and status data for one ad landing-page visit. This covers the click, first
 * completion, latest completion and close times, plus the real-link status and the related album
 * and track ids, all as primitives on top of BaseAdCollectData. It has only plain getters and
 * setters.
 */
package com.ximalaya.ting.android.host.model.ad;

public class AdCollectNativeWebViewLoadData extends BaseAdCollectData {
    // 广告应用id
    private int adAppId = 0;

    private long clickTime;                   // 点击时间

    /**
     * Separate from completeTime. Nothing here stops a later setter call from overwriting it, so
     * keeping the first value is up to the caller.
     */
    private long firstCompleteTime;          // 首次完成时间

    private long completeTime;               // 当前完成时间

    private long closeTime;                  // 关闭时间

    private int realLinkStatus;              // 真实落地页状态

    private long albumId;                    // 专辑id

    /**
     * A long here, while AdCollectData stores trackId as a String.
     */
    private long trackId;                    // 声音id

    public int getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(int adAppId) {
        this.adAppId = adAppId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getFirstCompleteTime() {
        return firstCompleteTime;
    }

    public void setFirstCompleteTime(long firstCompleteTime) {
        this.firstCompleteTime = firstCompleteTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public int getRealLinkStatus() {
        return realLinkStatus;
    }

    public void setRealLinkStatus(int realLinkStatus) {
        this.realLinkStatus = realLinkStatus;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
